/*
 * Shows food rows as a flat list sorted by sort letters, with a letter header on the first row of
 * each letter. Before drawing a row, getView applies any pending edit stored in the shared
 * Constants.changedList under the key "foodID&type". When an edit was applied, getView clears the
 * row's new flag, scans Constants.softReference for the entry with the same key and removes the
 * edit, so each edit is consumed on the row's first draw. The row is then bound: servings trimmed,
 * badges shown unless they match the page id, and the background grey for obsolete or deleted
 * items.
 */
package com.belvarex.wwtrackerem.app.uiviews.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.details.DetailChangeModel;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.BaseSortAdapter;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.SortModel;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FoodSortByCharactorAdapter extends BaseSortAdapter {


	private int thisPageID = 0;
	public FoodSortByCharactorAdapter(Context mContext, int pageID){
		super(mContext);
		this.thisPageID = pageID;
	}
	public FoodSortByCharactorAdapter(Context mContext) {
		super(mContext);
	}

	public FoodSortByCharactorAdapter(Context mContext, List<SortModel> list) {
		super(mContext);
		this.list = list;
	}

	@Override
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// Applies pending changes (favorite / recently added) from Constants.changedList to the model
	private FoodSortModel refreshCache(FoodSortModel mContent) {
		// For food 42 of type 1 the lookup key is "42&1".
		long foodID = mContent.getFoodID();
		int type = mContent.getFoodType();
		boolean isRecent = mContent.isRecentlyAdded();
		// The favorite flag is always overwritten from the edit. Recently-added can only be
		// raised: a row already marked recent stays recent. setNew(true) signals getView to
		// consume the edit.
		if (Constants.changedList.containsKey(foodID + "&" + type)) {
			DetailChangeModel oldModel = Constants.changedList.get(foodID + "&" + type);
			mContent.setFavorite(oldModel.isFav);
			if (!isRecent) {
				mContent.setRecentlyAdded(oldModel.isRecent);
			}
			mContent.setNew(true);
		}
		// This returns the same object it received, so newModel and mContent refer to one
		// instance.
		return mContent;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;

		FoodSortModel mContent = (FoodSortModel) list.get(position);
		FoodSortModel newModel = refreshCache(mContent);

		LogUtils.e("######=" + newModel.getName() + "; changedList ="
				+ Constants.changedList.size() + "; position=" + position);

		if (newModel.isNew()) {
			LogUtils.e("##$$=" + newModel.getName() + "; changedList ="
					+ Constants.changedList.size() + "; position=" + position);
			mContent = newModel;
			mContent.setNew(false);
			int index = 0;
			// Finds the first entry whose key equals this row's key and writes that entry back at
			// its own index.
			for (SortModel model : Constants.softReference.get()) {
				if (model.getKey().equals(mContent.getKey())) {
					Constants.softReference.get().set(index, model);
					break;
				}
				index++;
			}
			// Removing the edit stops later redraws of this row from applying it again.
			Constants.changedList.remove(mContent.getFoodID() + "&" + mContent.getFoodType());
		}

		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.food_list_item, null);
			holder.tvTitle = (TextView) view.findViewById(R.id.food_item_title);
			holder.tvLetter = (TextView) view.findViewById(R.id.food_item_catalog);
			holder.tvPoints = (TextView) view.findViewById(R.id.food_item_points);
			holder.ivTriangle = (ImageView) view.findViewById(R.id.iv_right);
			holder.ivFavorite = (ImageView) view.findViewById(R.id.food_item_favorite);
			holder.ivMyFood = (ImageView) view.findViewById(R.id.food_item_my_food);
			holder.ivRecentlyAdded = (ImageView) view.findViewById(R.id.food_item_recently_added);
			holder.tvServings = (TextView) view.findViewById(R.id.food_item_tvServings);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// 根据position获取首字母的Char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(mContent.getSortLetters());
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}

		// Servings are null-checked here before trimming. "1.0 cup" becomes "1 cup". A leading
		// zero is then cut once, so "0.5 cup" becomes ".5 cup".
		String servings = ((FoodSortModel) list.get(position)).getServings();
		if (servings != null) {
			servings = servings.replace(".0 ", " ");
			if (!StringUtils.isEmpty(servings)) {
				if (servings.startsWith("0")) {//当servings有0的时候将0截掉
					servings = servings.replaceFirst("0", "");
				}
				holder.tvServings.setVisibility(View.VISIBLE);
				holder.tvServings.setText(servings);
			} else {
				holder.tvServings.setVisibility(View.GONE);
			}

		} else {
			holder.tvServings.setVisibility(View.GONE);
		}
		holder.tvTitle.setText(list.get(position).getName());
		holder.tvPoints.setText(mContent.getPoints());
		if (mContent.isTriangle()) {// 如果是input，就给input的触发器
			// In express mode an input row shows only the triangle marker and no points.
			if (Constants.isExpress) {
				holder.tvPoints.setText("");
			}
			holder.ivTriangle.setVisibility(View.VISIBLE);
		} else {
			holder.ivTriangle.setVisibility(View.GONE);
		}

		// thisPageID is compared with string resource ids, so the page named by that id hides its
		// own badge.
		if (mContent.isFavorite() && thisPageID != R.string.Favorites) {// 如果是favarite，就给favarite的触发器
			holder.ivFavorite.setVisibility(View.VISIBLE);
		} else {
			holder.ivFavorite.setVisibility(View.GONE);
		}
		if (mContent.isMyFood() && thisPageID != R.string.Items_I_Created) {// MyFoods场次的触发器
			holder.ivMyFood.setVisibility(View.VISIBLE);
		} else {
			holder.ivMyFood.setVisibility(View.GONE);
		}

		if (mContent.isRecentlyAdded() && thisPageID != R.string.Recently_Added) {// 如果是最近添加的，就是显示触发器
			holder.ivRecentlyAdded.setVisibility(View.VISIBLE);
		} else {
			holder.ivRecentlyAdded.setVisibility(View.GONE);
		}
		// Both branches set the colour because a recycled row keeps its last background.
		// 0xFF888888 is opaque grey and 0x00000000 is fully transparent.
		if (mContent.isObsolete()) {//与同名的不同点值的食物颜色与其他食物颜色区分开
			//如果是灰色
			view.setBackgroundColor(0xFF888888);
		}else{
			view.setBackgroundColor(0x00000000);
		}

		// Gray background for deleted items
		if (mContent.isDeleted()) {
			view.setBackgroundColor(0xFF888888);
		}else if (!mContent.isObsolete()) {
			view.setBackgroundColor(0x00000000);
		}

		return view;
	}

	static final class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		TextView tvPoints;
		ImageView ivTriangle;//是否是input
		ImageView ivFavorite;//是否是favorite
		ImageView ivRecentlyAdded;//是否是recent
		ImageView ivMyFood ;//我创建的食物
		TextView tvServings;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the first character unchanged as an int. An empty sort string throws
		// StringIndexOutOfBoundsException.
		return list.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// This is a linear scan that compares each row's uppercased first letter with section. It
		// returns the first matching index, or -1 when no row matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Turns " apple" into "A" and "3 eggs" into "#". A blank string throws, because substring(0,
	 * 1) needs at least one character.
	 */
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	/**
	 * Returning null gives the list no section labels to display.
	 */
	@Override
	public Object[] getSections() {
		return null;
	}
}

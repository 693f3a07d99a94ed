/*
 * Shows scanned foods as a flat list sorted by their sort letters. A letter header appears on the
 * first row of each letter, and each row carries badges and an optional remote picture loaded
 * through xUtils BitmapUtils. getView decides on headers by pairing getSectionForPosition with
 * getPositionForSection. The page id given at construction hides the badge that matches that page.
 * removeItem deletes a row by food id and refreshes the view.
 */
package com.belvarex.wwtrackerem.app.uiviews.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.extutils.BitmapHelp;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.BaseSortAdapter;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.SortModel;

import java.util.List;

public class FoodScannedSortByCharactorAdapter extends BaseSortAdapter {


	private int thisPageID = 0;

	public FoodScannedSortByCharactorAdapter(Context mContext, int pageID) {
		super(mContext);
		this.thisPageID = pageID;
		// The helper receives the application context rather than the caller's context.
		bitmapUtils = BitmapHelp.getBitmapUtils(mContext.getApplicationContext());

	}

	/**
	 * Every constructor assigns this, and getView uses it to load food pictures.
	 */
	private BitmapUtils bitmapUtils;
	
	public FoodScannedSortByCharactorAdapter(Context mContext) {
		super(mContext);
		bitmapUtils = BitmapHelp.getBitmapUtils(mContext.getApplicationContext());
	}

	public FoodScannedSortByCharactorAdapter(Context mContext,
			List<SortModel> list) {
		super(mContext);
		this.list = list;
		bitmapUtils = BitmapHelp.getBitmapUtils(mContext.getApplicationContext());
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


	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		ViewHolder holder;
		// Each item must be a FoodSortModel, or the cast throws ClassCastException.
		FoodSortModel mContent = (FoodSortModel) list.get(position);
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.food_scanned_list_item, null);
			holder.tvTitle = (TextView) view.findViewById(R.id.food_item_title);
			holder.tvLetter = (TextView) view.findViewById(R.id.food_item_catalog);
			holder.tvPoints = (TextView) view.findViewById(R.id.food_item_points);
			holder.ivTriangle = (ImageView) view.findViewById(R.id.food_item_triangle);
			holder.ivFavorite = (ImageView) view.findViewById(R.id.food_item_favorite);
			holder.ivMyFood = (ImageView) view.findViewById(R.id.food_item_my_food);
			holder.ivRecentlyAdded = (ImageView) view.findViewById(R.id.food_item_recently_added);
			holder.ivFoodImage = (ImageView) view.findViewById(R.id.food_item_ivFoodImage);
			holder.tvServings = (TextView) view.findViewById(R.id.food_item_servings);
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

		holder.tvTitle.setText(this.list.get(position).getName());
		holder.tvPoints.setText(((FoodSortModel) this.list.get(position)).getPoints());

		if (((FoodSortModel) this.list.get(position)).isTriangle()) {// 如果是input，就给input的触发器

			holder.ivTriangle.setVisibility(View.VISIBLE);

		} else {

			holder.ivTriangle.setVisibility(View.GONE);

		}

		// thisPageID is compared with string resource ids, so a page built with R.string.Favorites
		// hides the star on every row.
		if (((FoodSortModel) this.list.get(position)).isFavorite() && thisPageID != R.string.Favorites) {// 如果是favarite，就给favarite的触发器

			holder.ivFavorite.setVisibility(View.VISIBLE);

		} else {

			holder.ivFavorite.setVisibility(View.GONE);

		}
		if (((FoodSortModel) this.list.get(position)).isMyFood() && thisPageID != R.string.Items_I_Created) {// MyFoods场次的触发器

			holder.ivMyFood.setVisibility(View.VISIBLE);

		} else {

			holder.ivMyFood.setVisibility(View.GONE);

		}

		if (((FoodSortModel) this.list.get(position)).isRecentlyAdded() && thisPageID != R.string.Recently_Added) {// 如果是最近添加的，就是显示触发器

			holder.ivRecentlyAdded.setVisibility(View.VISIBLE);

		} else {

			holder.ivRecentlyAdded.setVisibility(View.GONE);

		}


		// Without a picture the drawable is cleared, so a recycled row does not keep the previous
		// food's image.
		if (((FoodSortModel) this.list.get(position)).isHasPic()) {
            bitmapUtils.display(holder.ivFoodImage, mContent.getPicURL());
		} else {
			holder.ivFoodImage.setImageDrawable(null);
		}
		// Servings are shown exactly as stored, with no trimming and no hiding when empty.
		holder.tvServings.setText(((FoodSortModel) this.list.get(position)).getServings());
		return view;

	}

	static final class ViewHolder {
		ImageView ivFoodImage;
		TextView tvLetter;
		TextView tvTitle;
		TextView tvPoints;
		ImageView ivTriangle;//是否是input
		ImageView ivFavorite;//是否是favorite
		ImageView ivRecentlyAdded;//是否是recent
		ImageView ivMyFood;//我创建的食物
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
		// This is a linear scan that compares each row's uppercased first letter with section. For
		// rows "A", "B", "B" and section 66 it returns 1. It returns -1 when no row matches.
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
	 * 1) needs at least one character after trim.
	 */
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * The row is only remembered during the loop and removed afterwards, because removing while
	 * iterating with for-each would throw ConcurrentModificationException. If several rows share
	 * the id, the last match is removed. The view is notified even when nothing matched.
	 */
	public void removeItem(long foodID) {
		SortModel removeItem = null;
		for (SortModel model :list) {
			if (model instanceof FoodSortModel) {
				FoodSortModel foodSortModel = (FoodSortModel) model;
				if (foodSortModel.getFoodID() == foodID) {
					removeItem = model;
				}
			}
		}
		if (removeItem != null) {
			list.remove(removeItem);
		}
		notifyDataSetChanged();
	}
}

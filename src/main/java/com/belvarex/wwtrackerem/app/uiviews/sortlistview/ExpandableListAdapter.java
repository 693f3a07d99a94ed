/*
 * Backs an expandable food list stored as a list of lists, where the outer index is the group and
 * the inner index is the child. Group headers are built fresh on every call as centred bold white
 * labels on the action bar colour. Child rows inflate food_list_item and reuse a ViewHolder kept
 * in the view's tag. updateListView swaps in a whole new list and notifies the view. The
 * section-index methods return fixed values, and sort only logs.
 */
package com.belvarex.wwtrackerem.app.uiviews.sortlistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.BaseExpandableListSortAdapter;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.SortModel;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ExpandableListAdapter extends BaseExpandableListSortAdapter {


	private int thisPageID = 0;

	public ExpandableListAdapter(Context mContext ,int pageID){
		super(mContext);
		this.thisPageID = pageID;
	}
	public ExpandableListAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public void sort() {
		LogUtils.e("****** FoodSortByDateAdapter - sort ******");
	}

	/**
	 * getGroupCount calls list.size() directly, so a null list passed here fails as soon as the
	 * view first asks for counts.
	 */
	public ExpandableListAdapter(Context mContext, List<List<SortModel>> list) {
		super(mContext);
		this.list = list;
	}

	@Override
	public void updateListView(List<List<SortModel>> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return list.get(groupPosition).size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child id is only its position within its group, so child 0 of group 0 and child 0 of
		// group 1 both get id 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Builds a full-width row 64 px high with 36 px left padding and black 20sp text. getGroupView
	 * then replaces the height, colour, gravity and size.
	 */
	TextView getTextView() {
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 64);
		TextView textView = new TextView(mContext);
		textView.setLayoutParams(lp);
		// Center the text vertically
		textView.setGravity(Gravity.CENTER_VERTICAL);
		// Set the text starting position
		textView.setPadding(36, 0, 0, 0);
		textView.setTextSize(20);
		textView.setTextColor(Color.BLACK);
		return textView;
	}


	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new layout is built on every call and convertView is ignored, so header views are
		// never recycled.
		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		TextView textView = getTextView();
		textView.setTextColor(Color.BLACK);
		// Only groups 0 and 1 receive a title, so any further group shows an empty header.
		if (groupPosition == 0) {
			textView.setText(mContext.getString(R.string.Alimentos));
		} else if (1 == groupPosition) {
			textView.setText(mContext.getString(R.string.Alimentos_Industrializados));
		}
		// Plain ViewGroup params 80 px high replace the 64 px params set in getTextView, and the
		// white text replaces the black set a few lines above.
		textView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 80));
		textView.setTextColor(Color.WHITE);
		textView.setBackgroundColor(mContext.getResources().getColor(R.color.actionbar_bg));
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(15);
		// The bold font is loaded from the assets again for each header that is built.
		textView.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
				"fonts/arialbd.ttf"));
		ll.addView(textView);
		return ll;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {
		ViewHolder holder;
		// Every child must be a FoodSortModel; any other SortModel here throws ClassCastException.
		FoodSortModel mContent = (FoodSortModel) list.get(groupPosition).get(childPosition);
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
		// 不显示首字母分类
        holder.tvLetter.setVisibility(View.GONE);
		// A value such as "1.0 cup" becomes "1 cup". getServings must not return null here, or
		// this line throws NullPointerException.
		String servings = mContent.getServings().replace(".0 ", " ");
		// An empty servings string hides its view, so the row keeps no text from a recycled item.
		if(!StringUtils.isEmpty(servings)){
			holder.tvServings.setVisibility(View.VISIBLE);
			holder.tvServings.setText(servings);
		}else{
			holder.tvServings.setVisibility(View.GONE);
		}

		holder.tvTitle.setText(mContent.getName());
		holder.tvPoints.setText(mContent.getPoints());
		if (mContent.isTriangle()) {// 如果是input，就给input的触发器
		    // In express mode an input row shows only the triangle marker and no points.
		    if(Constants.isExpress){
		    	holder.tvPoints.setText("");
		    }
			holder.ivTriangle.setVisibility(View.VISIBLE);
		} else {
			holder.ivTriangle.setVisibility(View.GONE);
		}
		if (mContent.isFavorite()) {//favorite图标
			holder.ivFavorite.setVisibility(View.VISIBLE);
		} else {
			holder.ivFavorite.setVisibility(View.GONE);
		}
		if (mContent.isMyFood()) {//MyFoods场次图标
			holder.ivMyFood.setVisibility(View.VISIBLE);
		} else {
			holder.ivMyFood.setVisibility(View.GONE);
		}
		if (mContent.isRecentlyAdded()) {// 如果是最近添加的，显示大红箭头
			holder.ivRecentlyAdded.setVisibility(View.VISIBLE);
		} else {
			holder.ivRecentlyAdded.setVisibility(View.GONE);
		}
		if(mContent.isSearchFood()&&mContent.isRecentlyAdded() ){
			holder.ivRecentlyAdded.setVisibility(View.VISIBLE);
		}
		// Both branches set the colour because a recycled row keeps its last background.
		// 0xFF888888 is opaque grey and 0x00000000 is fully transparent.
		if ( mContent.isObsolete()) {//与同名的不同点值的食物颜色与其他食物颜色区分开
			//如果是灰色
			view.setBackgroundColor(0xFF888888);
		}else{
			view.setBackgroundColor(0x00000000);
		}
		return view;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * These fixed results (0, 0 and null) give the list no usable section index.
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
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
}

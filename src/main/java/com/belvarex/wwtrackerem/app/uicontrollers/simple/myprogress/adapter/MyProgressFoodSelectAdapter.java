/*
 * Turns a map of group names to meal lists into one flat list for a pinned-section list view. Each
 * key becomes a header row of type 1, followed by one row of type 0 per meal. getView draws
 * headers in bold on gray. Child rows get a check or add icon, depending on whether the meal's id
 * is in the selected-id list. setData appends rows to whatever the adapter already holds, while
 * setSelectedItem swaps only the selection and redraws.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.myprogress.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.myprogress.MyProgressMealBean;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.myprogress.MyProgressSubMealItem;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.myprogress.PinnedSectionListView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MyProgressFoodSelectAdapter extends ArrayAdapter<MyProgressSubMealItem> implements PinnedSectionListView.PinnedSectionListAdapter {


	/**
	 * Ids of the selected meals; while null, every child row shows the add icon.
	 */
	List<Long> idList;
	/**
	 * Only the value 4 makes child rows show the servings and points line.
	 */
	int mealTimeId = 0;

	public void setData(HashMap<String, List<MyProgressMealBean>> packListData, List<Long> idlist, int mealTag){
		this.idList = idlist;
		this.mealTimeId = mealTag;
		prepareSections(packListData.keySet().size());
		int position = 0;
		int count = 0;
		// Section order follows HashMap key iteration, so it is not sorted.
		Iterator iterator = packListData.keySet().iterator();
		while (iterator.hasNext()){
			String string = (String) iterator.next();
			// type 1 marks a pinned section header
			MyProgressSubMealItem item = new MyProgressSubMealItem(1, string, null);
			// For keys A with two meals and B with one, listPosition runs 0..4 across headers and
			// children and sectionPosition runs 0,0,0,1,1.
			item.sectionPosition = position;
			item.listPosition = count++;
			onSectionAdded(item, position);
			add(item);
			// A null meal list still yields a header, just with no children under it.
			if (packListData.get(string) != null) {
				for (int i = 0; i < packListData.get(string).size(); i++) {
					MyProgressSubMealItem itemChild = new MyProgressSubMealItem(0,packListData.get(string).get(i).getMeal_name(), packListData.get(string).get(i));
					itemChild.sectionPosition = position;
					itemChild.listPosition = count++;
					add(itemChild);

				}
			}
			position++;
		}
		this.notifyDataSetChanged();
	}

	public void setSelectedItem(List<Long> selectedIds){
		idList = selectedIds;
		this.notifyDataSetChanged();
	}

	/**
	 * Both hooks do nothing here, so setData depends only on add for building rows.
	 */
	protected void prepareSections(int sectionsNumber) {
	}
	protected void onSectionAdded(MyProgressSubMealItem item, int sectionPosition) {}



	public MyProgressFoodSelectAdapter(Context context) {

		// getView inflates this layout itself rather than relying on the superclass.
		super(context, R.layout.myprogress_selectmeal_item);
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two type values 0 and 1 that getItemViewType returns, so the list recycles
		// rows per type.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).type;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only header rows stay pinned at the top while scrolling.
		return viewType == 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout layout = null;
		if (convertView == null) {
			// A new row wraps the inflated layout in a fresh LinearLayout; a recycled row is cast
			// back to one.
			layout = new LinearLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater li;
			li = (LayoutInflater) getContext().getSystemService(inflater);
			li.inflate(R.layout.myprogress_selectmeal_item, layout, true);
		} else {
			layout = (LinearLayout) convertView;
			
		}
		TextView tv_name = (TextView) layout.findViewById(R.id.tv_foodname);
		ImageView right_img = (ImageView) layout.findViewById(R.id.iv_right);
		TextView tv_points = (TextView)layout.findViewById(R.id.tv_point);
				
		MyProgressSubMealItem mealItem = getItem(position);
		tv_name.setTextColor(Color.DKGRAY);
		tv_name.setTag("" + position);
		// Each branch sets the background, text color, typeface and icon visibility, so a reused
		// row carries none of these over from its previous item.
		if (mealItem.type == 1) {
			layout.setBackgroundColor(getContext().getResources().getColor(R.color.lightGray));
			tv_name.setTextColor(getContext().getResources().getColor(R.color.myprogress_red));
			tv_name.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			right_img.setVisibility(View.GONE);
			tv_name.setText(mealItem.text);
			
		} else {
			
			if(mealTimeId ==4){
				tv_points.setVisibility(View.VISIBLE);
				String serbingString;
				// A null or empty unit name falls back to the generic servings string.
				if(TextUtils.isEmpty(mealItem.meal.getUomName())){
					serbingString = parent.getContext().getString(R.string.serving_s);
				}else{
					serbingString = mealItem.meal.getUomName();
				}
				// With 2 servings, unit "cup" and 3 points, the text reads "2 cup 3 " followed by
				// the indulgence string and a trailing space.
				tv_points.setText(Html.fromHtml(mealItem.meal.getServings()+" "+serbingString+" " + mealItem.meal.getPv2_point()+" "+parent.getContext().getString(R.string.my_progress_Indulgence)+" "));
			}else{
				tv_points.setVisibility(View.GONE);
			}
			
			layout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
			tv_name.setTextColor(getContext().getResources().getColor(R.color.black));
			tv_name.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			right_img.setVisibility(View.VISIBLE);
			// List.contains compares Long ids with equals, so they match by value.
			if(idList!=null&&idList.contains(mealItem.meal.getId())){
				right_img.setImageResource(R.drawable.myprogress_checked_btn);
			}else{
				right_img.setImageResource(R.drawable.myprogress_add_to_butn);
			}
			tv_name.setText(mealItem.meal.getMeal_name());
			
		}
		return layout;
	}

}

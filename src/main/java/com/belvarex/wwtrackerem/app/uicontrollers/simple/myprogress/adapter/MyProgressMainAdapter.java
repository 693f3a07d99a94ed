package com.belvarex.wwtrackerem.app.uicontrollers.simple.myprogress.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.myprogress.MyProgressMealItem;

import java.util.List;

/**
 * The five meal-time rows of one My Progress day. The list is shared with the fragment, which
 * refills it and calls notifyDataSetChanged.
 */
public class MyProgressMainAdapter extends BaseAdapter {

	private List<MyProgressMealItem> list;

	public MyProgressMainAdapter(List<MyProgressMealItem> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MyProgressMealItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.myprogress_main_item, parent, false);
		}
		MyProgressMealItem item = getItem(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_food);
		// A meal time with something ticked that day shows its "selected" icon.
		icon.setImageResource(item.getSelectIds().isEmpty() ? item.getIconResource()
				: item.getIconSelectedResource());
		((TextView) convertView.findViewById(R.id.tv_foodname)).setText(item.getMealName());
		// Comma-joined names of the ticked meals; null (none) shows nothing.
		((TextView) convertView.findViewById(R.id.tv_ingredients)).setText(item.getMealContent());
		return convertView;
	}
}

package com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet.sub;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet.WWCheat;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the choices of one typed group of a cheat sheet (e.g. the pizza crusts). A tap hands the
 * chosen cheat to the listener and closes the dialog. The caller fills adapter before show().
 */
public class CheatSheetSelectDialog extends Dialog {

	public interface OnDialogListViewItemClick {
		void onItemClick(WWCheat cheat, int position);
	}

	public CheatAdapter adapter;

	public CheatSheetSelectDialog(Context context, final OnDialogListViewItemClick listener) {
		super(context);
		adapter = new CheatAdapter();
		ListView listView = new ListView(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(adapter.getItem(position), position);
				dismiss();
			}
		});
		setContentView(listView);
	}

	public class CheatAdapter extends BaseAdapter {

		private List<WWCheat> cheats = new ArrayList<WWCheat>();

		public void setData(List<WWCheat> cheats) {
			this.cheats = cheats;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return cheats.size();
		}

		@Override
		public WWCheat getItem(int position) {
			return cheats.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						android.R.layout.simple_list_item_1, parent, false);
			}
			((TextView) convertView).setText(getItem(position).getName());
			return convertView;
		}
	}
}

/*
 * Binds a list of scanned foods to list rows and reports delete taps to a listener given at
 * construction. setData and setMode each replace one piece of state and call notifyDataSetChanged,
 * so the list redraws with the new rows or with delete buttons shown or hidden. The list passed to
 * setData is held as given, not copied.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.barcode;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.R;

import java.util.List;

/**
 * Rows of the scanned-foods screen: name, serving and points, plus a delete button shown in edit
 * mode. A null list (nothing scanned) shows no rows.
 */
public class BarcodeScannedAdapter extends BaseAdapter {

	/**
	 * The adapter removes nothing itself, so a deleted row stays on screen until setData is called
	 * with a new list.
	 */
	public interface DeleteListener {
		/**
		 * @param barcodeId food_barcode id of the scanned row
		 * @param foodId    the food it names
		 */
		void delete(long barcodeId, long foodId);
	}

	private final DeleteListener deleteListener;
	private List<BarCodeItem> data;
	private boolean editMode;

	public BarcodeScannedAdapter(DeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public void setData(List<BarCodeItem> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public void setMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public BarCodeItem getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an id stops naming the same food once the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Recycled rows are refilled field by field, and the click listener is set again each
		// time, so a reused row never deletes the food it showed before.
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.barcode_scanned_list_item, parent, false);
		}
		final BarCodeItem item = getItem(position);
		((TextView) view.findViewById(R.id.food_item_title)).setText(item.getFoodName());
		((TextView) view.findViewById(R.id.food_item_servings)).setText(item.getServings());
		((TextView) view.findViewById(R.id.food_item_points)).setText(item.getPoint() + "");
		Button btnDelete = (Button) view.findViewById(R.id.btnDelete);
		btnDelete.setVisibility(editMode ? View.VISIBLE : View.GONE);
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteListener.delete(item.getFoodScannedId(), item.getFoodId());
			}
		});
		return view;
	}
}

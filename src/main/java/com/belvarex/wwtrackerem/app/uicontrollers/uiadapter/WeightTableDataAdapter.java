/*
 * Binds a list of WeightData records to list rows, one tracker_weight_item layout per record.
 * getView inflates a row only when no recycled view is supplied and caches its child views in a
 * ViewHolder stored as the view's tag. It then fills the row either with formatted weight figures
 * and a milestone icon or with the grey no-entry state. getCount follows the size of the list
 * given to the constructor.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.uiadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.models.View.WeightData;
import com.belvarex.wwtrackerem.app.uiviews.MultilanguageTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * This is custom data adapter Class
 * 
 */
public class WeightTableDataAdapter extends BaseAdapter {

	/**
	 * The constructor always replaces this empty list with the caller's list reference, so the
	 * adapter reads the caller's list itself.
	 */
	List<WeightData> mCurContentDataList = new ArrayList<WeightData>();
	private Context mContext;

	public WeightTableDataAdapter(Context context, List<WeightData> listDatas) {
		this.mContext = context;
		mCurContentDataList = listDatas;
	}

	@Override
	public int getCount() {
		return mCurContentDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A null convertView means there is no recycled row to reuse; otherwise the holder saved
		// by setTag is reused, which skips the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.tracker_weight_item, null);
			holder.dateTx = ((TextView) convertView.findViewById(R.id.dateTx));
			holder.weightTx = ((MultilanguageTextView) convertView.findViewById(R.id.weightTx));
			holder.changeTx = ((MultilanguageTextView) convertView.findViewById(R.id.changeTx));
			holder.sinceStartTx = ((MultilanguageTextView) convertView.findViewById(R.id.sinceStartTx));
			holder.noWeightEnterTx = ((TextView) convertView.findViewById(R.id.noWeightEnterTx));
			holder.milestoneIm = (ImageView) convertView.findViewById(R.id.milestoneIm);
			holder.tableRel = (TableLayout) convertView.findViewById(R.id.tableRel);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WeightData data = this.mCurContentDataList.get(position);
		holder.dateTx.setText(data.date);
		holder.id = data.id;
		// Both branches reset visibility and background colour, because a recycled row may still
		// show the other state.
		if (data.hasData) // enter weight date.
		{
			holder.hasWeightData();
			holder.weightTx.setText(CustomAppUtils.formatFloat(data.weight.floatValue()));
			holder.changeTx.setText(CustomAppUtils.formatFloat(data.change.floatValue()));
			holder.sinceStartTx.setText(CustomAppUtils.formatFloat(data.sinceStart.floatValue()));
			// hasWeightData has just made the icon visible, so a flag of zero or below hides it
			// again. A flag of exactly 100 shows the goal star, and any other positive flag, e.g.
			// 3, is mapped to a drawable by milestoneResouceId.
			if (data.milestoneFlag.intValue() <= 0) {
				holder.milestoneIm.setVisibility(View.GONE);
			} else if (data.milestoneFlag.intValue() != 100) {
				holder.milestoneIm.setImageResource(CustomAppUtils.milestoneResouceId(data.milestoneFlag));
			} else {
				holder.milestoneIm.setImageResource(R.drawable.icon_star_goal);
			}
		} else // no weight date
		{
			holder.noWeightData();
		}
		return convertView;
	}

	/**
	 * Holds one row's child views and its record id; noWeightData and hasWeightData switch between
	 * the grey no-entry row and the white filled row.
	 */
	public class ViewHolder {
		public TextView dateTx;
		TextView noWeightEnterTx;
		public Long id;
		MultilanguageTextView weightTx, changeTx, sinceStartTx;
		ImageView milestoneIm;
		TableLayout tableRel;

		void noWeightData() {
			weightTx.setVisibility(View.GONE);
			changeTx.setVisibility(View.GONE);
			sinceStartTx.setVisibility(View.GONE);
			milestoneIm.setVisibility(View.GONE);
			noWeightEnterTx.setVisibility(View.VISIBLE);
			tableRel.setBackgroundColor(Color.GRAY);
		}

		void hasWeightData() {
			weightTx.setVisibility(View.VISIBLE);
			changeTx.setVisibility(View.VISIBLE);
			sinceStartTx.setVisibility(View.VISIBLE);
			milestoneIm.setVisibility(View.VISIBLE);
			noWeightEnterTx.setVisibility(View.GONE);
			tableRel.setBackgroundColor(Color.WHITE);
		}
	}

}

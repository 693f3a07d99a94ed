/*
 * Displays stored weight records as a table, newest row first, and opens an editor for any row
 * except the last. initUI injects views, runs initDB1, fills the shared datas list and binds it to
 * a WeightTableDataAdapter; onResume refills that same list and notifies the adapter.
 * prepareWeightData loads up to Constants.MAX_WEIGHT_RECORDS recent records and puts the earliest
 * stored record in the oldest slot. For each row it derives the tracking-day label, the change
 * from the previous row and the difference from Constants.sinceStartW.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belvarex.wwtrackerem.app.MizarApp;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.components.TitleBarActivity;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.models.MizarModel.Weights;
import com.belvarex.wwtrackerem.app.models.View.WeightData;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.uiadapter.WeightTableDataAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;

public class ReviewWeight extends TitleBarActivity {
	
	/**
	 * Null until ViewUtils.inject runs in initUI, which fills it from this annotation.
	 */
	@ViewInject(R.id.weightDataTableLv)
	ListView weightDataTableLv;
	
	WeightTableDataAdapter dataAdapter;
	
	/**
	 * Owned by this activity and shared with dataAdapter; prepareWeightData clears and refills
	 * this same instance, so assigning a new list here would leave the adapter showing old rows.
	 */
	List<WeightData> datas = new ArrayList<WeightData>();
	DateUtils dateUtils = new DateUtils();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tracker_weight_tracker_table);
        
        setTitleBarText(getString(R.string.weight_tracker));
        
        initUI();
        
        ((MizarApp)getApplication()).trackUIEvent("act_weight_home_switch_table");
        
    }

	@Override
	protected void initUI() {
		// Must come before the ListView is used below, since it is what assigns weightDataTableLv.
		ViewUtils.inject(this);
		
		// Runs before prepareWeightData, which queries dbUtilsForFood.
		initDB1();
		
		prepareWeightData();
		
		dataAdapter = new WeightTableDataAdapter(this, datas);
		
		weightDataTableLv.setAdapter(dataAdapter);
		
		weightDataTableLv.setOnItemClickListener(new WeightDataTableOnItemClick());
		
	}

	@Override
	protected void initUIData() {
		
	}

	@Override
	protected void initUIAction() {
		
	}

	@Override
	protected void initEnd() {
		
	}
	
	private void prepareWeightData(){
		
		SimpleDateFormat   sdf   =   new   SimpleDateFormat( "dd/MM" );
		
		DateUtils dateUtils = new DateUtils();
	    
		datas.clear();
	    
	    float sinceStartW = Constants.sinceStartW;
	    
	    try {
	    	
	    	Date weekend = Calendar.getInstance().getTime();
			
			Calendar calendar2 = Calendar.getInstance();
			// Field 2 is Calendar.MONTH, so this steps back eighteen months from now.
			calendar2.add(2, -18);
			Date date18monthAgo = calendar2.getTime();
	    	
	    	Weights lastWeight = dbUtilsForFood.findFirst(Selector.from(Weights.class).orderBy("date", false).limit(1));
	    	
			// The true flag orders newest first, so the limit keeps the most recent records; the
			// reverse below then puts them oldest first.
			List<Weights> weightslist = dbUtilsForFood.findAll(Selector.from(Weights.class).orderBy("date", true).limit(Constants.MAX_WEIGHT_RECORDS));
			
			weightslist = CustomAppUtils.checkWeightList(weightslist);
	    	
	    	Collections.reverse(weightslist);
			
	    	// replace the first entry with the record ordered first by date ascending
	    	if(weightslist != null && weightslist.size() >1){
		    	weightslist.remove(0);
		    	weightslist.add(0, lastWeight);
	    	}
	    	
			
	    	// With no records, datas stays cleared and the table shows no rows.
	    	if(weightslist.isEmpty()){
	    		return;
	    	}
	    	Weights latestWeight = weightslist.get(weightslist.size()-1);
	    	
	    	Date currentTrackDate = latestWeight.getDate();
	    	
	    	LogUtils.e("[table] currentTrackDate : " + sdf.format(currentTrackDate));
	    	
	    	currentTrackDate = CustomAppUtils.getTrackingDayFromWeekEnd(currentTrackDate, Constants.TRACKING_DAY);
	    	
	    	LogUtils.e("[table] currentTrackDate : " + sdf.format(currentTrackDate));
	    	
	    	int adddays = 0;
	    	if(new Date().before(currentTrackDate)){
	    		LogUtils.e("[table] " + "currentDate.before(currentTrackDate), adddays = -7");
	    	}
	    	LogUtils.e("[table] " + "adddays " + adddays);
	    	
			if(!weightslist.isEmpty()){
				
				for (int i = 0; i < weightslist.size(); i++) {
					WeightData weightData = new WeightData();
					LogUtils.e("[table] " + "CustomAppUtils.getTrackingDayFromWeekEnd(weightslist.get(i).getDate(), Constants.TRACKING_DAY):" + sdf.format(CustomAppUtils.getTrackingDayFromWeekEnd(weightslist.get(i).getDate(), Constants.TRACKING_DAY)));
					// adddays is 0 here, so pp is the date that getTrackingDayFromWeekEnd returns
					// for this record with Constants.TRACKING_DAY.
					Date pp = org.apache.commons.lang3.time.DateUtils.addDays(CustomAppUtils.getTrackingDayFromWeekEnd(weightslist.get(i).getDate(), Constants.TRACKING_DAY), adddays);
					weightData.date = CustomAppUtils.getFormatedDateString(pp);
					weightData.weight = Float.parseFloat(String.valueOf(weightslist.get(i).getTotalValue()));
					weightData.milestoneFlag = Integer.parseInt(weightslist.get(i).getMilestoneType());
					
					weightData.id = weightslist.get(i).getId();
					
					// Example: a stored 82.0 with sinceStartW 85.0 gives sinceStart -3.0.
					weightData.sinceStart = Float.parseFloat(weightslist.get(i).getTotalValue()) - sinceStartW;
					
					// A zero or negative stored value marks the row as having no weight entered.
					if(weightData.weight<=0){
						weightData.hasData = false;
					}else{
						weightData.hasData = true;
					}
					
					if(i==0){
						weightData.change = 0f;
					}else{
						float lastWeight1 = Float.parseFloat(weightslist.get(i-1).getTotalValue());
						// When the previous row has no positive weight, search the database for
						// the newest record dated before this one whose totalValue is not empty,
						// 0, -1 or -2, and fall back to sinceStartW if that is not positive
						// either.
						if(lastWeight1 <=0 ) {
							Weights lastWeight2 = dbUtilsForFood.findFirst(Selector.from(Weights.class)
									.where("totalValue", " <> ", " '' ")
									.and("totalValue", " <> ", " 0 ")
									.and("totalValue", " <> ", " -1 ")
									.and("totalValue", " <> ", " -2 ")
									.and("date", " < ", weightslist.get(i).getDate().getTime())
									.orderBy("date", true).limit(1));
							if(lastWeight2 == null){
								lastWeight2 = new Weights();
							}
							lastWeight1 = Float.parseFloat(lastWeight2.getTotalValue());
							if(lastWeight1 <=0 ) {
								lastWeight1 = Constants.sinceStartW;
							}
						}
						// Example: previous row 0, nearest earlier stored record 80.5, this row
						// 79.5 gives change -1.0.
						weightData.change = Float.parseFloat(weightslist.get(i).getTotalValue()) - lastWeight1;
					}
					
					datas.add(weightData);
				}
				
				// Rows are built oldest first so each change can look back one row; reversing
				// shows newest first and leaves the earliest record as the last row.
				Collections.reverse(datas);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Rebuilds on every resume so records changed while away are shown; on first start this
		// repeats the load already done in initUI.
		prepareWeightData();
		dataAdapter.notifyDataSetChanged();
	}

	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

	class WeightDataTableOnItemClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
			// After the reversal the last position holds the earliest record, which is only
			// reported as the start weight and is not opened for editing.
			if(arg2==datas.size()-1){
				String msg = String.format(getString(R.string.your_start_weight_is), Constants.sinceStartW);
				UIUtil.alert(ReviewWeight.this, msg, getString(R.string.you_can_only_edit_this_weight_from_website));
			}else{
				WeightTableDataAdapter.ViewHolder holdView = (WeightTableDataAdapter.ViewHolder)v.getTag();
				// Opens EditWeight with request code 13, passing the row's record id and its
				// displayed date text as trackday.
				loadNextForResult(EditWeight.class, 13, new String[]{"id",String.valueOf(holdView.id)}, new String[]{"trackday", holdView.dateTx.getText().toString()});
			}
			
		}
		
	}
	
}

/*
 * Shows a weight history table built from 50 generated entries. onProcessContentView injects the
 * ListView, prepareWeightData fills datas, and WeightTableDataAdapter binds them to the list. Item
 * clicks are routed to WeightDataTableOnItemClick.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.components.BaseFragment;
import com.belvarex.wwtrackerem.app.models.View.WeightData;
import com.belvarex.wwtrackerem.app.uicontrollers.uiadapter.WeightTableDataAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class WeightTrackerTable extends BaseFragment {
    /**
     * Filled by prepareWeightData, which must run before the adapter is created in
     * onProcessContentView.
     */
    List<WeightData> datas;
    WeightTableDataAdapter dataAdapter;
    @ViewInject(R.id.weightDataTableLv)
    ListView weightDataTableLv;

    @Override
    protected int onInitLoadContentView() {
        return R.layout.tracker_weight_tracker_table;
    }

    @Override
    protected void onProcessContentView(View v) {
        ViewUtils.inject(this,v);
        prepareWeightData();
        dataAdapter=new WeightTableDataAdapter(this.getContext(),datas);
        weightDataTableLv.setAdapter(dataAdapter);
        weightDataTableLv.setOnItemClickListener(new WeightDataTableOnItemClick());
    }

    @Override
    protected void onInitFragment(Bundle savedInstanceState) {

    }

    /**
     * Builds entries one week apart going back from the current time, so the first entry is dated
     * seven days ago and the last 350 days ago. weight, change and sinceStart are random floats in
     * [0, 1) and hasData is random. id is a random int widened to long, so it may be negative or
     * repeat.
     */
    private void prepareWeightData()
    {
        datas=new ArrayList<WeightData>();
        Calendar calendar= Calendar.getInstance();
        Date date=calendar.getTime();
        Random r = new Random();
        for(int i=0;i<50;i++)
        {
            // Date.setDate carries out-of-range days across months. For example, on March 3 of a
            // non-leap year, setDate(3 - 7) = setDate(-4) gives February 24.
            date.setDate(date.getDate()-7);
            WeightData w=new WeightData();
            w.date= CustomAppUtils.getFormatedDateString(date);
            w.weight=r.nextFloat();
            w.change=r.nextFloat();
            w.milestoneFlag=null;
            w.sinceStart=r.nextFloat();
            w.hasData=r.nextBoolean();
            w.id=(long) r.nextInt();
            datas.add(w);

        }
    }
    /**
     * Attached in onProcessContentView; its onItemClick body is empty, so tapping a row has no
     * effect.
     */
    class WeightDataTableOnItemClick implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        }
    }
}

/*
 * Shows the splash layout and, in onCreate, builds a Date from a fixed millisecond value, reads
 * the DST offset of the default calendar's time zone and logs through LogUtils.e. It overrides the
 * four BaseActivity init hooks with empty bodies.
 */
package com.belvarex.wwtrackerem.app;

import android.os.Bundle;

import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.components.BaseActivity;
import com.belvarex.wwtrackerem.app.components.PointTrackerCalucator;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang3.time.DateUtils;

public class TestActivity extends BaseActivity {
    PointTrackerCalucator pointTrackerCalucator;
    DateUtils dateUtils = new DateUtils();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        Date today = new Date(1425006000000L);

        Calendar calendar = Calendar.getInstance();


        TimeZone timeZone = calendar.getTimeZone();
        // getDSTSavings gives the daylight-saving shift in milliseconds, and 0 for zones without
        // daylight saving.
        int dstValue = timeZone.getDSTSavings();

        LogUtils.e("");

    }

    @Override
    protected void initUI() {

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
}

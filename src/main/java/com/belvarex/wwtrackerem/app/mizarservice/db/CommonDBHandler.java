/*
 * Works out numeric ids for rows in the local food_member, food_tracker, activity_member,
 * activity_tracker and food_fav tables, all through the DbUtils handed to the constructor. One
 * group of methods reads the largest id stored in a table. A second group looks only at ids that
 * fall inside the bounds CustomAppUtils.convertDateToLongRangeArray gives for a date, and returns
 * one more than the largest of them. When a table is empty or a query throws DbException, the
 * error is printed and the method falls back to defaultID or to a value built from the date passed
 * in. The only state is what the constructor sets, so the methods need no particular call order.
 */
package com.belvarex.wwtrackerem.app.mizarservice.db;

import android.content.Context;
import android.database.Cursor;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityTracker;

import java.util.Date;

public class CommonDBHandler {

    /**
     * Every query in this class goes through this handle, whatever the table; the field name does
     * not limit which tables it serves.
     */
    private DbUtils dbUtilsForFood;
    private Context context;

    /**
     * Fixed once, at construction time, so every fallback from the same instance returns the same
     * value.
     */
    private long defaultID;

    public CommonDBHandler(Context context, DbUtils dbUtilsForFood) {
        this.dbUtilsForFood = dbUtilsForFood;
        this.context = context;

        defaultID = System.currentTimeMillis();
    }


    /**
     * Reads ids in descending order and keeps only the first row, which holds the largest id; an
     * empty table leaves defaultID.
     */
    public long getID_FoodMember_LastData() {
        long id = defaultID;
        Cursor cursor = null;
        try {
            cursor = dbUtilsForFood.execQuery("select id from food_member order by id desc");
            // getCount guards the empty case; moveToNext then puts the cursor on the first row,
            // because a new cursor starts before it.
            if (cursor.getCount() != 0 && cursor.moveToNext()) {
                id = cursor.getLong(cursor.getColumnIndex("id"));
            }
            cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return id;
    }


    /**
     * Same steps as getID_FoodMember_LastData, run against food_tracker.
     */
    public long getID_FoodTracker_LastData() {
        long id = defaultID;
        Cursor cursor = null;
        try {
            cursor = dbUtilsForFood.execQuery("select id from food_tracker order by id desc");
            if (cursor.getCount() != 0 && cursor.moveToNext()) {
                id = cursor.getLong(cursor.getColumnIndex("id"));
            }
            cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Same steps as getID_FoodMember_LastData, run against activity_member.
     */
    public long getID_ActivityMember_LastData() {
        long id = defaultID;
        Cursor cursor = null;
        try {
            cursor = dbUtilsForFood.execQuery("select id from activity_member order by id desc");
            if (cursor.getCount() != 0 && cursor.moveToNext()) {
                id = cursor.getLong(cursor.getColumnIndex("id"));
            }
            cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return id;
    }

    @Deprecated
    public long getID_ActivityTracker_LastData() {
        long id = defaultID;
        Cursor cursor = null;
        try {
            cursor = dbUtilsForFood.execQuery("select id from activity_tracker order by id desc");
            if (cursor.getCount() != 0 && cursor.moveToNext()) {
                id = cursor.getLong(cursor.getColumnIndex("id"));
            }
            cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Returns one more than the largest food_tracker id strictly between the two day bounds. If no
     * such id exists, or the value read is below 1, the result is trackerDate + 1.
     */
    public long getMaxFoodTrackerIdByDate(long trackerDate) {
        long maxId = trackerDate;

        long[] time = CustomAppUtils.convertDateToLongRangeArray(new Date(trackerDate));
        // Both comparisons are strict, so an id equal to time[0] or time[1] is not counted.
        String sqlString = "select max(id) id from food_tracker where id >" + time[0] + " and id<" + time[1];
        LogUtils.v(sqlString);
        Cursor cursor = null;
        try {
            cursor = dbUtilsForFood.execQuery(sqlString);
            // If the query returns no rows, this branch adds 1 and the loop below has nothing to
            // change, so the result is trackerDate + 1.
            if (cursor.getCount() == 0) {
                cursor.close();
                maxId += 1;
            }
            LogUtils.v("count " + cursor.getCount());
            // An aggregate query gives a single row, so the loop sets maxId at most once.
            while (cursor.moveToNext()) {
                // A value below 1 means no usable id was found in the range, so the result is
                // built from the date instead of from the stored ids.
                if (cursor.getLong(cursor.getColumnIndex("id")) < 1L) {
                    maxId = trackerDate + 1;
                } else {
                    // Worked example: if the largest id in the range is 5000, the next id handed
                    // out is 5001.
                    maxId = cursor.getLong(cursor.getColumnIndex("id")) + 1;
                }
            }
            cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        LogUtils.v("maxId" + maxId);
        return maxId;
    }

    /**
     * Same steps as getMaxFoodTrackerIdByDate, applied to food_member.
     */
    public long getMaxFoodMemberIdByDate(long trackerDate) {
        long maxId = trackerDate;

        Cursor cursor = null;
        long[] time = CustomAppUtils.convertDateToLongRangeArray(new Date(trackerDate));
        String sqlString = "select max(id) id from food_member where id >" + time[0] + " and id<" + time[1];
        LogUtils.v(sqlString);
        try {
            cursor = dbUtilsForFood.execQuery(sqlString);
            if (cursor.getCount() == 0) {
                cursor.close();
                maxId += 1;
            }
            LogUtils.v("count " + cursor.getCount());
            while (cursor.moveToNext()) {
                if (cursor.getLong(cursor.getColumnIndex("id")) < 1L) {
                    maxId = trackerDate + 1;
                } else {
                    maxId = cursor.getLong(cursor.getColumnIndex("id")) + 1;
                }
            }
            cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        LogUtils.v("maxId" + maxId);
        return maxId;
    }

    /**
     * Same steps as getMaxFoodTrackerIdByDate, applied to activity_tracker.
     */
    public long getMaxActivityTrackerIdByDate(long trackerDate) {
        long maxId = trackerDate;

        Cursor cursor = null;
        long[] time = CustomAppUtils.convertDateToLongRangeArray(new Date(trackerDate));
        String sqlString = "select max(id) id from activity_tracker where id >" + time[0] + " and id<" + time[1];
        LogUtils.v(sqlString);
        try {
            cursor = dbUtilsForFood.execQuery(sqlString);
            if (cursor.getCount() == 0) {
                cursor.close();
                maxId += 1;
            }
            LogUtils.v("count " + cursor.getCount());
            while (cursor.moveToNext()) {
                if (cursor.getLong(cursor.getColumnIndex("id")) < 1L) {
                    maxId = trackerDate + 1;
                } else {
                    maxId = cursor.getLong(cursor.getColumnIndex("id")) + 1;
                }
            }
            cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        LogUtils.v("maxId" + maxId);
        return maxId;
    }

    /**
     * Same steps as getMaxFoodTrackerIdByDate, applied to activity_member.
     */
    public long getMaxActivityMemberIdByDate(long trackerDate) {
        long maxId = trackerDate;

        Cursor cursor = null;
        long[] time = CustomAppUtils.convertDateToLongRangeArray(new Date(trackerDate));
        String sqlString = "select max(id) id from activity_member where id >" + time[0] + " and id<" + time[1];
        LogUtils.v(sqlString);
        try {
            cursor = dbUtilsForFood.execQuery(sqlString);
            if (cursor.getCount() == 0) {
                cursor.close();
                maxId += 1;
            }
            LogUtils.v("count " + cursor.getCount());
            while (cursor.moveToNext()) {
                if (cursor.getLong(cursor.getColumnIndex("id")) < 1L) {
                    maxId = trackerDate + 1;
                } else {
                    maxId = cursor.getLong(cursor.getColumnIndex("id")) + 1;
                }
            }
            cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        LogUtils.v("maxId" + maxId);
        return maxId;
    }

    /**
     * Finds the activity_tracker row with the highest id whose record_date lies inclusively
     * between the day bounds of trackDate, or of the current time when trackDate is null. It
     * returns that row's record_date in milliseconds plus 1.
     */
    public long getID_ActivityTracker_LastData(Date trackDate) {
        LogUtils.e(" trackDate is " + (trackDate == null ? null : trackDate.getTime()));
        // Stays 0 only when findFirst throws, because both branches below assign a value.
        long trackId = 0;
        long[] range = CustomAppUtils.convertDateToLongRangeArray(trackDate == null ? new Date() : trackDate);
        long defaultID = this.defaultID;
        try {
            ActivityTracker activityTracker = dbUtilsForFood
                    .findFirst(Selector.from(ActivityTracker.class).
                            where("record_date", ">=", range[0]).and("record_date", "<=", range[1]).orderBy("id", true));

            if (activityTracker == null) {
                // If no row falls in the day range, the result is the start bound plus 1.
                trackId = range[0] + 1;
            }else{
                trackId = activityTracker.getRecordDate().getTime()+1;
            }

        } catch (DbException e1) {
            e1.printStackTrace();
        }

        return trackId;
    }


    /**
     * Unlike the other last-id readers, this adds 1, so an empty food_fav table gives defaultID +
     * 1.
     */
    public long getMaxFavoriteFoodId() {
        long id = defaultID;
        Cursor cursor = null;
        try {
            cursor = dbUtilsForFood.execQuery("select id from food_fav order by id desc");
            if (cursor.getCount() != 0 && cursor.moveToNext()) {
                id = cursor.getLong(cursor.getColumnIndex("id"));
            }
            cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return id + 1;
    }


}

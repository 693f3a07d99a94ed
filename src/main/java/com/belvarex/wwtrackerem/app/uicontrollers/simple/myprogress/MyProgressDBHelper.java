/*
 * Runs raw SQL through a shared DbUtils instance. It lists meals and indulgence foods for a meal
 * time, tags each with the id of that day's tracker row, and archives or inserts food_tracker
 * rows. It also folds one day's tracker rows into a summary map keyed by meal time. Every day
 * filter uses CustomAppUtils.convertDateToLongRangeArray, with element 0 as the inclusive start
 * and element 1 as the exclusive end. The readers catch DbException and fall back to null, 0 or
 * "", while the two writers pass it on to the caller.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.myprogress;

import android.database.Cursor;
import android.text.TextUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodTracker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MyProgressDBHelper {
    DbUtils db;

    public MyProgressDBHelper(DbUtils db) {
        this.db = db;
    }

    /**
     * Lists every indulgence food regardless of date; the date only selects which tracker id each
     * row gets. It returns null, not an empty list, when there are no rows or the query fails.
     */
    public List<MyProgressMealBean> getIndulgence(Date date) {
        List<MyProgressMealBean> mList = null;
        // The left joins keep foods that have no unit or fraction row; uom_name and display are
        // then null.
        String sqlString = "SELECT a.*,b.name uom_name,c.display from express_indulgence_food a left join uom_def b on b.id=a.uom_id left join fraction_def c on c.id=a.serving_fraction_id";
        try {
            Cursor cursor = db.execQuery(sqlString);
            if (cursor.getCount() == 0) {
                cursor.close();
            } else {
                mList = new ArrayList<MyProgressMealBean>();
                MyProgressMealBean mb = null;
                while (cursor.moveToNext()) {
                    mb = new MyProgressMealBean();
                    mb.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    mb.setMeal_name(cursor.getString(cursor
                            .getColumnIndex("name")));
                    mb.setImage_url(cursor.getString(cursor
                            .getColumnIndex("image_url")));
                    mb.setPv2_point(cursor.getInt(cursor
                            .getColumnIndex("pv2_point")));
                    mb.setServing_whole(cursor.getInt(cursor
                            .getColumnIndex("serving_whole")));
                    mb.setServing_fraction_id(cursor.getInt(cursor
                            .getColumnIndex("serving_fraction_id")));
                    mb.setUom_id(cursor.getInt(cursor.getColumnIndex("uom_id")));
                    // Runs one extra query per row to find that day's tracker entry for this food.
                    mb.setTrackId(getTrackIdByFoodId(date, mb.getId()));
                    // The fraction display text is appended straight after the whole number with
                    // no separator, and only when it is non-empty.
                    String servings = mb.getServing_whole() + "";
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("display")))) {
                        servings = servings + cursor.getString(cursor.getColumnIndex("display"));
                    }
                    mb.setServings(servings);
                    mb.setUomName(cursor.getString(cursor.getColumnIndex("uom_name")));
                    // Type 501 marks indulgence rows; getFoodTracker uses the same value to read
                    // names from express_indulgence_food and file them under meal time 4.
                    mb.setType(501);
                    mList.add(mb);
                }
                cursor.close();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Meal time 4 is served from the indulgence table; any other id merges system meals and member
     * meals. The result is null when nothing matches or the query fails.
     */
    public List<MyProgressMealBean> getMeal(int meal_time_id, Date date) {
        List<MyProgressMealBean> list = null;
        String sqlString;
        if (meal_time_id == 4) {
            list = getIndulgence(date);
        } else {
            // meal_ww rows are limited to simple_start=1 and given the literal type 205.
            // meal_member rows get simple_start 1 and keep their own type, and pv2_points is
            // aliased to pv2_point so both halves share column names. union all keeps duplicates,
            // and archived rows are excluded from both halves.
            sqlString = "SELECT id,meal_name,image_url,pv2_point,simple_start,archived,created_date,last_modified_date,'205' type "
                    + " FROM meal_ww where simple_start=1 and meal_time_id=" + meal_time_id
                    + " and archived <> 1 "
                    + "union all "
                    + "SELECT id,meal_name,image_url,pv2_points pv2_point,'1' simple_start,archived,created_date,last_modified_date,type"
                    + " FROM meal_member where meal_time_id=" + meal_time_id
                    + " and archived <> 1";

            try {
                Cursor cursor = db.execQuery(sqlString);
                if (cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    list = new ArrayList<MyProgressMealBean>();
                    MyProgressMealBean mb = null;
                    while (cursor.moveToNext()) {
                        mb = new MyProgressMealBean();
                        mb.setId(cursor.getLong(cursor.getColumnIndex("id")));
                        mb.setMeal_name(cursor.getString(cursor
                                .getColumnIndex("meal_name")));
                        mb.setImage_url(cursor.getString(cursor
                                .getColumnIndex("image_url")));
                        mb.setPv2_point(cursor.getInt(cursor
                                .getColumnIndex("pv2_point")));
                        mb.setSimple_start(cursor.getInt(cursor
                                .getColumnIndex("simple_start")));
                        mb.setArchived(cursor.getInt(cursor
                                .getColumnIndex("archived")));
                        mb.setCreated_date(cursor.getLong(cursor
                                .getColumnIndex("created_date")));
                        mb.setLast_modified_date(cursor.getLong(cursor
                                .getColumnIndex("last_modified_date")));
                        mb.setType(cursor.getInt(cursor
                                .getColumnIndex("type")));
                        mb.setTrackId(getTrackIdByFoodId(date, mb.getId()));
                        list.add(mb);
                    }
                    cursor.close();
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * Returns 0 when the food has no tracked row with tracker_mode 1 whose id falls inside the
     * day, or when the query fails. The day filter runs on the id column, not on record_Date.
     */
    private long getTrackIdByFoodId(Date date, long foodId) {
        String sqlString = null;
        long trackId = 0l;
        long[] dateRange = CustomAppUtils.convertDateToLongRangeArray(date);
        sqlString = "SELECT " + "* FROM food_tracker"
                + " WHERE id>=" + "'" + dateRange[0]
                + "'" + " AND id<" + "'" + dateRange[1]
                + "'" + " And tracker_mode = 1 And food_id=" + foodId;
        try {
            Cursor cursor = db.execQuery(sqlString);
            if (cursor.getCount() == 0) {
                cursor.close();
                return trackId;
            } else {
                // With several matches the id of the last row read wins; the query has no ORDER
                // BY, so which row that is depends on the database.
                while (cursor.moveToNext()) {
                    trackId = cursor.getLong(cursor.getColumnIndex("id"));
                }
                cursor.close();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return trackId;

    }

    /**
     * Soft-deletes rather than removing. It sets archived=1 and stamps the current time in
     * milliseconds on rows for this food and type whose record_Date lies in the day. Unlike the
     * readers, this filters on record_Date.
     */
    public void updateFoodTracker(long fid, Date date, int simple_meal_type) throws DbException {
        long[] dateRange = CustomAppUtils.convertDateToLongRangeArray(date);
        String sql = "update food_tracker"
                + " set archived=1,"
                + "last_modify_date"
                + " = " + new Date().getTime()
                + " where food_id=" + fid
                + " and record_Date>=" + "'" + dateRange[0] + "'"
                + " and record_Date<" + "'" + dateRange[1] + "'"
                + " and type = " + "'" + simple_meal_type + "'";

        LogUtils.v(sql);
        db.execNonQuery(sql);
    }

    /**
     * Every value is written as a quoted literal. getRecordDate and getLastModifiedDate must be
     * non-null because getTime is called on them. The username column receives the fixed text
     * username.
     */
    public void insertFoodTracker(FoodTracker foodTracker) throws DbException {
        String sql = "INSERT INTO food_tracker("
                + "id,food_id,portion_id"
                + ",Type,servings,"
                + "servings_whole,servings_fraction_id"
                + ",meal_time_id,pv1_points"
                + ",pv2_points,record_Date"
                + ",last_modify_date,username"
                + ",archived,tracker_mode"
                + ") " + "VALUES(" + "'" + foodTracker.getId() + "'," + "'"
                + foodTracker.getFoodId() + "'," + "'" + foodTracker.getPortionId()
                + "'," + "'" + foodTracker.getType() + "'," + "'"
                + foodTracker.getServings() + "'," + "'"
                + foodTracker.getServingsWhole() + "'," + "'"
                + foodTracker.getServingsFractionId() + "',"
                + "'" + foodTracker.getMealTimeId() + "'," + "'"
                + foodTracker.getPv1Points() + "'," + "'"
                + foodTracker.getPv2Points() + "'," + "'"
                + foodTracker.getRecordDate().getTime() + "'," + "'"
                + foodTracker.getLastModifiedDate().getTime() + "'," + "'"
                + "username" + "'," + "'" + foodTracker.getArchived() + "'," + "'"
                + foodTracker.getTrackerMode() + "') ";

        LogUtils.v(sql);
        db.execNonQuery(sql);
    }

    /**
     * Searches member meals and system meals together by id. It returns "" when nothing matches or
     * the query fails; if both tables hold the id, the row read last wins.
     */
    public String getFoodNameById(long id) {
        String name = "";
        String sqlString = "select id,meal_name from (select id,meal_name from meal_member union all select id,meal_name from meal_ww) a where a.id=" + id;
        try {
            Cursor cursor = db.execQuery(sqlString);
            if (cursor.getCount() == 0) {
                cursor.close();
            } else {
                while (cursor.moveToNext()) {
                    name = cursor.getString(cursor.getColumnIndex("meal_name"));
                }
                cursor.close();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Same lookup pattern as getFoodNameById, but over indulgence foods only; it returns "" when
     * not found.
     */
    public String getIndulgenceNaemById(long id) {
        String name = "";
        String sqlString = "SELECT name from express_indulgence_food where id=" + id;
        try {
            Cursor cursor = db.execQuery(sqlString);
            if (cursor.getCount() == 0) {
                cursor.close();
            } else {
                while (cursor.moveToNext()) {
                    name = cursor.getString(cursor.getColumnIndex("name"));
                }
                cursor.close();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Builds a day summary of tracked rows with tracker_mode 1 and returns null only on
     * DbException. Key "trackerId" holds the last id read, or the day start when there are no
     * rows. Key "points" holds the sum of pv2_points over non-archived rows, and "point" holds the
     * pv2_points of the last such row. For each meal time id m, key m holds comma-joined food
     * names and key m+"ids" holds a List<Long> of food ids. For example, non-archived rows A (meal
     * 1, 3 pts), B (meal 1, 2 pts) and C (type 501, 4 pts) give "1"="A,B", "1ids"=[A,B], "4"="C",
     * "4ids"=[C], "points"=9 and "point"=4.
     */
    public HashMap<String, Object> getFoodTracker(Date date) {
        String sqlString = null;
        long[] dateRange = CustomAppUtils.convertDateToLongRangeArray(date);
        sqlString = "SELECT * FROM food_tracker"
                + " WHERE id>=" + "'" + dateRange[0] + "'"
                + " AND id<" + "'" + dateRange[1] + "'"
                + " And tracker_mode = 1 ORDER BY id " + "asc";
        try {
            Cursor cursor = db.execQuery(sqlString);
            HashMap<String, Object> map = new HashMap<String, Object>();
            if (cursor.getCount() == 0) {
                // With no rows, "points", "point" and the meal keys are absent, so callers must
                // handle missing keys.
                map.put("trackerId", dateRange[0]);
                cursor.close();
            } else {
                int point = 0;
                int archived = 0;
                while (cursor.moveToNext()) {
                    archived = cursor.getInt(cursor.getColumnIndex("archived"));
                    // Rows are read in ascending id, so this ends as the largest id, archived rows
                    // included.
                    map.put("trackerId", cursor.getLong(cursor.getColumnIndex("id")));
                    if (archived != 1) {
                        map.put("point", cursor.getInt(cursor.getColumnIndex("pv2_points")));
                        point += cursor.getInt(cursor.getColumnIndex("pv2_points"));
                        int type = cursor.getInt(cursor.getColumnIndex("type"));
                        int meal_time_id = cursor.getInt(cursor.getColumnIndex("meal_time_id"));
                        Long foodId = cursor.getLong(cursor.getColumnIndex("food_id"));
                        String foodName = "";
                        // Indulgence rows are moved to meal time 4 whatever meal_time_id they were
                        // stored with.
                        if (type == 501) {
                            meal_time_id = 4;
                            foodName = getIndulgenceNaemById(foodId);
                        } else {
                            foodName = getFoodNameById(foodId);
                        }
                        // A food whose name is not found is left out of the name list but still
                        // added to the ids list below.
                        if(!TextUtils.isEmpty(foodName)){
                            if (map.containsKey(meal_time_id + ""))
                                map.put(meal_time_id + "", map.get(meal_time_id + "") + "," + foodName);
                            else
                                map.put(meal_time_id + "", foodName);
                        }
                        if (map.containsKey(meal_time_id + "ids") && map.get(meal_time_id + "ids") != null) {
                            List<Long> ids = (List<Long>) map.get(meal_time_id + "ids");
                            ids.add(foodId);
                            map.put(meal_time_id + "ids", ids);
                        } else {
                            List<Long> ids = new ArrayList<Long>();
                            ids.add(foodId);
                            map.put(meal_time_id + "ids", ids);
                        }
                    }
                }
                // Archived rows are skipped above, so a day with only archived rows still gets
                // "points"=0.
                map.put("points", point);
                cursor.close();
            }
            return map;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }
}

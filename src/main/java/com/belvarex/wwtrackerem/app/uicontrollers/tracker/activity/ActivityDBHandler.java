/*
 * Reads activity rows from the app's SQLite database through the DbUtils handle passed to the
 * constructor and turns each row into an ActivitySortModel that carries an ActivityWWBean. Every
 * list draws on two sources: activity_ww rows, keyed by the WW type, and activity_member rows of
 * the calculator or quick-add types. Favorite, recent and tracker state come from activity_fav,
 * activity_recent and activity_tracker, matched by activity id and type, with archived rows
 * skipped. getActivitiesFromDB and the keyword search do this in one UNION query, while the older,
 * recent and favorite readers run one query per source plus lookups for each row. setTitle uses
 * the filter fetched at construction to give models a sort letter, and getMaxTrackerIdByDate
 * derives the next tracker id for a given time.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.activity;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.ActivityWWBean;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.filter.FilterManager;
import com.belvarex.wwtrackerem.app.uicontrollers.filter.FilterName;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.food.DBHandler;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.ActivitySortModel;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.SortModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Caches no query results: each getter queries the tables afresh, so every call reflects the
 * current rows.
 */
public class ActivityDBHandler {

    private Context context;
    /**
     * Every query in this class runs through this handle's execQuery; the caller keeps ownership
     * of it and this class never closes it.
     */
    private DbUtils dbUtilsForFood;
    /**
     * Fetched once at construction and read only by setTitle, which turns the first character of a
     * name into the candidate sort letter.
     */
    private FilterName filterName;

    public ActivityDBHandler(Context context, DbUtils dbUtilsForFood) {
        this.dbUtilsForFood = dbUtilsForFood;
        this.context = context;
        // Resolved once here so that setTitle does not ask FilterManager for the filter on every
        // row.
        filterName = FilterManager.getInstance().getFilter(context);
    }

    //All activities
    //INCLUDE QUICK ADD & CALCULATOR

    public List<SortModel> getActivitiesFromDBOld() {

        // Built in two passes, activity_ww rows and then activity_member rows, each with two extra
        // queries per row for recent and tracker state. Each pass has its own try block, so a
        // DbException in the first pass still lets the second run, and the method returns whatever
        // was collected rather than null.
        List<SortModel> activityPageModelList = new ArrayList<SortModel>();

        try {
            // The fav conditions sit in the ON clause rather than in WHERE, so a missing or
            // archived favorite leaves favId NULL instead of dropping the activity. Archived and
            // obsolete activities are excluded.
            Cursor cursor = dbUtilsForFood.execQuery("SELECT ww.id as activityId, ww" +
                    ".name as name, ww.created_date as addDate,ww.last_modify_date as modifyDate," +
                    " ww" +
                    ".points as point, ww.intensity as intensity, ww.type as type, " +
                    "fav.id as favId FROM activity_ww ww LEFT JOIN activity_fav fav ON ww.id = fav" +
                    ".activity_id  AND fav.type=" + Constants.Activity_Type.WW.getDBValue() +
                    " AND fav.archived = 0 " +
                    "WHERE ww.archived = 0 AND ww.obsolete = 0");
            // One row per non-archived, non-obsolete activity, since the left join with favorites
            // is the only join in this query.
            while (cursor.getCount() != 0 && cursor.moveToNext()) {

                // Only this cursor's row count is used: any non-archived WW recent row for the
                // activity marks it as recently added.
                Cursor cursor1 = dbUtilsForFood.execQuery("SELECT rec.id as recId FROM " +
                        "activity_recent " +
                        "rec WHERE rec.type =" + Constants.Activity_Type.WW.getDBValue() + " AND rec" +
                        ".archived = 0 AND rec" +
                        ".activity_id = " +
                        cursor.getLong(cursor.getColumnIndex("activityId")));

                // Tracker rows for the same activity and type; only the first row returned
                // supplies the points and date below.
                Cursor cursor2 = dbUtilsForFood.execQuery("SELECT tracker.points as point," +
                        " tracker.record_date as trackDate FROM " +
                        "activity_tracker " +
                        "tracker WHERE tracker.type =" + Constants.Activity_Type.WW.getDBValue() +
                        " " +
                        "AND tracker.archived = 0 AND tracker.activity_id = " +
                        cursor.getLong(cursor.getColumnIndex("activityId")));

                ActivitySortModel activityModel = new ActivitySortModel();

                activityModel.setName(cursor.getString(cursor.getColumnIndex("name")));
                // A NULL favId from the left join reads as 0 through Cursor.getLong, so 0 means
                // the activity is not a favorite.
                activityModel.setFavorite(0L != cursor.getLong(cursor
                        .getColumnIndex("favId")) ? true : false);
                activityModel.setRecentlyAdded(cursor1.getCount() != 0 ? true : false);

                if (cursor2.getCount() != 0 && cursor2.moveToNext()) {
                    // Rounds the tracked points half-up to a whole-number string, e.g. 2.5 gives
                    // "3" and 1.49 gives "1".
                    activityModel.setPoints("" + new BigDecimal(cursor2.getDouble(cursor2.getColumnIndex("point"))).setScale(0, BigDecimal.ROUND_HALF_UP));
                    activityModel.setAddDate(new Date(cursor2.getLong(cursor2.getColumnIndex("trackDate"))));
                } else {
                    activityModel.setPoints("0");
                    // With no tracker row, the activity's creation date stands in as the add date
                    // and the points show 0.
                    activityModel.setAddDate(new Date(cursor.getLong(cursor.getColumnIndex("addDate"))));
                }

                // Keys have the form type:id, e.g. activity 42 gives the WW DB value, a colon,
                // then 42; the type prefix separates equal ids that come from different sources.
                String key = (Constants.Activity_Type.WW.getDBValue() + ":" + cursor.getLong(cursor
                        .getColumnIndex("activityId")));
                activityModel.setKey(key);

                ActivityWWBean activityWW = new ActivityWWBean();
                activityWW.setName(cursor.getString(cursor.getColumnIndex("name")));
                activityWW.setIntensity(cursor.getInt(cursor.getColumnIndex("intensity")));
                activityWW.setLastModifyDate(new Date(cursor.getLong(cursor.getColumnIndex("modifyDate"))));
                // The bean's points and duration are zeroed here; tracked points reach only the
                // list model's text.
                activityWW.setPoints(0);
                activityWW.setDuration(0);
                activityWW.setDescription(cursor.getString(cursor.getColumnIndex("name")));
                activityWW.setArchived(0);
                activityWW.setId(cursor.getLong(cursor.getColumnIndex("activityId")));
                activityWW.setFavorite(0L != cursor.getLong(cursor
                        .getColumnIndex("favId")) ? true : false);
                activityWW.setType(Constants.Activity_Type.WW.getDBValue());
                activityWW.setCreatedDate(new Date(cursor.getLong(cursor.getColumnIndex("addDate"))));

                activityModel.setActivityWW(activityWW);

                activityPageModelList.add(activityModel);


                // Both per-row cursors are closed on every iteration so they do not pile up across
                // a long activity list.
                cursor1.close();
                cursor2.close();
            }

            cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }

        // A separate try block, so the member pass still runs when the WW pass threw.
        try {
            // Second pass over activity_member: its record_date stands in as addDate and point is
            // a constant 0; favorites of either the calculator or the quick-add type count.
            Cursor cursor = dbUtilsForFood.execQuery("SELECT ww.id as activityId, ww" +
                    ".name as name, ww" +
                    ".record_date as addDate,ww.last_modify_date as modifyDate, 0 as point, ww" +
                    ".intensity as intensity, ww.type as type, " +
                    "fav.id as favId FROM activity_member ww LEFT JOIN activity_fav fav ON ww.id" +
                    " = fav" +
                    ".activity_id  AND (fav" +
                    ".type=" + Constants.Activity_Type.CALCULATOR.getDBValueStr() + " OR fav.type=" + Constants.Activity_Type.QUICK_ADD.getDBValueStr() + ") AND fav.archived = 0 " +
                    "WHERE ww.archived = 0");
            while (cursor.getCount() != 0 && cursor.moveToNext()) {
                Cursor cursor1 = dbUtilsForFood.execQuery("SELECT rec.id as recId " +
                        "FROM activity_recent rec " +
                        "WHERE (rec.type =" + Constants.Activity_Type.CALCULATOR.getDBValue() + " OR rec.type = " + Constants.Activity_Type.QUICK_ADD.getDBValue() + ") " +
                        "AND rec.archived = 0 " +
                        "AND rec.activity_id = " + cursor.getLong(cursor.getColumnIndex("activityId")));

                // Tracker lookup for calculator or quick-add rows of this activity; only the first
                // row is read.
                Cursor cursor2 = dbUtilsForFood.execQuery("SELECT tracker.points as point, tracker.record_date as trackDate FROM activity_tracker tracker WHERE (tracker.type =" + Constants.Activity_Type.CALCULATOR.getDBValue() + " OR tracker.type = " + Constants.Activity_Type.QUICK_ADD.getDBValue() + ") AND tracker.archived = 0 AND tracker.activity_id = " + cursor.getLong(cursor.getColumnIndex("activityId")));

                ActivitySortModel activityModel = new ActivitySortModel();

                activityModel.setName(cursor.getString(cursor.getColumnIndex("name")));
                activityModel.setFavorite(0L != cursor.getLong(cursor
                        .getColumnIndex("favId")) ? true : false);
                activityModel.setRecentlyAdded(cursor1.getCount() != 0 ? true : false);
                int points = 0;
                if (cursor2.getCount() != 0 && cursor2.moveToNext()) {
                    // Read as an int, so the cursor has already dropped any fraction and the
                    // BigDecimal rounding below has nothing to round; the first pass reads a
                    // double instead.
                    points = cursor2.getInt(cursor2.getColumnIndex("point"));
                    activityModel.setPoints("" + new BigDecimal(points).setScale(0, BigDecimal
                            .ROUND_HALF_UP));
                    activityModel.setAddDate(new Date(cursor2.getLong(cursor2.getColumnIndex("trackDate"))));
                } else {
                    activityModel.setPoints("0");
                    activityModel.setAddDate(new Date(cursor.getLong(cursor.getColumnIndex("addDate"))));
                }

                // The key's type comes from the row's own type column, which keeps calculator and
                // quick-add entries with the same id apart.
                String key = (cursor.getInt(cursor.getColumnIndex("type")) + ":" + cursor.getLong(cursor
                        .getColumnIndex("activityId")));
                activityModel.setKey(key);

                ActivityWWBean activityWW = new ActivityWWBean();
                activityWW.setName(cursor.getString(cursor.getColumnIndex("name")));
                activityWW.setIntensity(cursor.getInt(cursor.getColumnIndex("intensity")));
                activityWW.setLastModifyDate(new Date(cursor.getLong(cursor.getColumnIndex("modifyDate"))));
                activityWW.setId(cursor.getLong(cursor.getColumnIndex("activityId")));
                activityWW.setFavorite(0L != cursor.getLong(cursor
                        .getColumnIndex("favId")) ? true : false);
                activityWW.setType(cursor.getInt(cursor.getColumnIndex("type")));
                activityWW.setCreatedDate(new Date(cursor.getLong(cursor.getColumnIndex("addDate"))));
                // Unlike the first pass, the bean here carries the tracked points, or 0 when no
                // tracker row matched.
                activityWW.setPoints(points);

                activityModel.setActivityWW(activityWW);

                activityPageModelList.add(activityModel);

                cursor1.close();
                cursor2.close();
            }

            cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }

        // Entries stay in query order, WW rows first; nothing here sorts them or sets sort
        // letters.
        return activityPageModelList;
    }

    /**
     * Single-query form of the two passes: a UNION ALL of the activity_ww and activity_member
     * selections, each left-joined to favorite, recent and tracker rows and ordered by name.
     * Because every join is a left join, an activity with several matching favorite, recent or
     * tracker rows appears once per combination of matches.
     */
    public ArrayList<SortModel> getActivitiesFromDB() {

        ArrayList<SortModel> activityPageModelList = new ArrayList<SortModel>();

        try {
            // keyType is the literal WW value in the first branch and the row's type in the
            // second, so one key expression below serves both. UNION ALL pairs columns by
            // position, so the two branches must keep the same column order.
            Cursor cursor = dbUtilsForFood.execQuery("" +
                    "SELECT * FROM ( " +
                    "" +
                    "SELECT ww.id as activityId, " +
                    "ww.name as name, " +
                    Constants.Activity_Type.WW.getDBValue() + " as keyType, " +
                    "ww.created_date as addDate," +
                    "ww.last_modify_date as modifyDate, " +
                    "ww.points as point, " +
                    "ww.intensity as intensity, " +
                    "ww.type as type, " +
                    "fav.id as favId, " +
                    "rec.id as recId, " +
                    "tracker.id as trackId, " +
                    "tracker.points as point, " +
                    "tracker.record_date as trackDate " +
                    "FROM activity_ww ww " +
                    "LEFT JOIN activity_fav fav ON ww.id = fav.activity_id  " +
                    "AND fav.type=" + Constants.Activity_Type.WW.getDBValue() + " " +
                    "AND fav.archived = 0 " +
                    "LEFT JOIN activity_recent rec ON rec.archived = 0 AND rec.activity_id = ww.id " +
                    "AND rec.type =" + Constants.Activity_Type.WW.getDBValue() + " " +
                    "LEFT JOIN activity_tracker tracker ON tracker.archived = 0 AND tracker.activity_id = ww.id " +
                    "AND tracker.type =" + Constants.Activity_Type.WW.getDBValue() + " " +
                    "WHERE ww.archived = 0 AND ww.obsolete = 0 " +
                    "" +
                    "UNION ALL  " +
                    "" +
                    "SELECT ww.id as activityId, " +
                    "ww.name as name, " +
                    "ww.type as keyType, " +
                    "ww.record_date as addDate," +
                    "ww.last_modify_date as modifyDate, " +
                    "0 as point, " +
                    "ww.intensity as intensity, " +
                    "ww.type as type, " +
                    "fav.id as favId, " +
                    "rec.id as recId, " +
                    "tracker.id as trackId, " +
                    "tracker.points as point, " +
                    "tracker.record_date as trackDate " +
                    "FROM activity_member ww " +
                    "LEFT JOIN activity_fav fav ON ww.id = fav.activity_id  " +
                    "AND (fav.type=" + Constants.Activity_Type.CALCULATOR.getDBValueStr() + " " +
                    "OR fav.type=" + Constants.Activity_Type.QUICK_ADD.getDBValueStr() + ") " +
                    "AND fav.archived = 0 " +
                    "LEFT JOIN activity_recent rec ON rec.archived = 0 AND rec.activity_id = ww.id " +
                    "AND (rec.type =" + Constants.Activity_Type.CALCULATOR.getDBValueStr() + " " +
                    "OR rec.type=" + Constants.Activity_Type.QUICK_ADD.getDBValueStr() + ") " +
                    "LEFT JOIN activity_tracker tracker ON tracker.archived = 0 AND tracker.activity_id = ww.id " +
                    "AND (tracker.type =" + Constants.Activity_Type.CALCULATOR.getDBValueStr() + " " +
                    "OR tracker.type=" + Constants.Activity_Type.QUICK_ADD.getDBValueStr() + ") " +
                    "WHERE ww.archived = 0 " +
                    ") ORDER BY name");

            // Each row is mapped on its own, with no extra queries; the cursor is closed after the
            // loop.
            while (cursor.getCount() != 0 && cursor.moveToNext()) {
                ActivitySortModel activityModel = new ActivitySortModel();

                activityModel.setName(cursor.getString(cursor.getColumnIndex("name")));
                // Assigns the sort letter before the model is added, so callers can group the
                // returned list by it.
                setTitle(activityModel);
                activityModel.setFavorite(0L != cursor.getLong(cursor
                        .getColumnIndex("favId")) ? true : false);
                // recId is NULL, and so reads as 0, when the recent join found no row.
                activityModel.setRecentlyAdded(0L != cursor.getLong(cursor
                        .getColumnIndex("recId")) ? true : false);

                // A non-zero trackId means the tracker join matched; only then are the tracker
                // points and record date used.
                if (0L != cursor.getLong(cursor.getColumnIndex("trackId"))) {
                    activityModel.setPoints("" + new BigDecimal(cursor.getDouble(cursor.getColumnIndex("point"))).setScale(0, BigDecimal.ROUND_HALF_UP));
                    activityModel.setAddDate(new Date(cursor.getLong(cursor.getColumnIndex("trackDate"))));
                } else {
                    activityModel.setPoints("0");
                    activityModel.setAddDate(new Date(cursor.getLong(cursor.getColumnIndex("addDate"))));
                }

                // e.g. a member row whose type is t and whose id is 7 gives the key "t:7".
                String key = (cursor.getInt(cursor.getColumnIndex("keyType")) + ":" + cursor.getLong(cursor
                        .getColumnIndex("activityId")));
                activityModel.setKey(key);

                ActivityWWBean activityWW = new ActivityWWBean();
                activityWW.setName(cursor.getString(cursor.getColumnIndex("name")));
                activityWW.setIntensity(cursor.getInt(cursor.getColumnIndex("intensity")));
                activityWW.setLastModifyDate(new Date(cursor.getLong(cursor.getColumnIndex("modifyDate"))));
                // Bean points stay 0 for both sources in this method, including calculator or
                // quick-add rows that have tracked points.
                activityWW.setPoints(0);
                activityWW.setDuration(0);
                activityWW.setDescription(cursor.getString(cursor.getColumnIndex("name")));
                activityWW.setArchived(0);
                activityWW.setId(cursor.getLong(cursor.getColumnIndex("activityId")));
                activityWW.setFavorite(0L != cursor.getLong(cursor
                        .getColumnIndex("favId")) ? true : false);
                // The bean type comes from the type column in both branches, while the key uses
                // keyType.
                activityWW.setType(cursor.getInt(cursor.getColumnIndex("type")));
                activityWW.setCreatedDate(new Date(cursor.getLong(cursor.getColumnIndex("addDate"))));

                activityModel.setActivityWW(activityWW);

                activityPageModelList.add(activityModel);
            }

            cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }

        return activityPageModelList;
    }

    /**
     * Runs the same UNION as getActivitiesFromDB with an extra nameC column, filtered by LIKE
     * against the caller's keyword. No % is added, so the keyword is the whole pattern: "run"
     * matches only a nameC equal to it, case-insensitively for ASCII in SQLite, while "%run%"
     * matches any name containing it. No sort letters are set here.
     */
    public List<SortModel> getActivitiesFromDBByKeyword(String keyword) {

        List<SortModel> activityPageModelList = new ArrayList<SortModel>();

        // Quotes are doubled so the keyword stays inside the SQL string literal
        String escapedKeyword = keyword == null ? null : keyword.replace("'", "''");

        try {
            Cursor cursor = dbUtilsForFood.execQuery("" +
                    "SELECT * FROM ( " +
                    "" +
                    "SELECT ww.id as activityId, " +
                    "ww.name as name, " +
                    DBHandler.doAccentInsensitiveFilter("ww.name") + " as nameC, " +
                    Constants.Activity_Type.WW.getDBValue() + " as keyType, " +
                    "ww.created_date as addDate," +
                    "ww.last_modify_date as modifyDate, " +
                    "ww.points as point, " +
                    "ww.intensity as intensity, " +
                    "ww.type as type, " +
                    "fav.id as favId, " +
                    "rec.id as recId, " +
                    "tracker.id as trackId, " +
                    "tracker.points as point, " +
                    "tracker.record_date as trackDate " +
                    "FROM activity_ww ww " +
                    "LEFT JOIN activity_fav fav ON ww.id = fav.activity_id  " +
                    "AND fav.type=" + Constants.Activity_Type.WW.getDBValue() + " " +
                    "AND fav.archived = 0 " +
                    "LEFT JOIN activity_recent rec ON rec.archived = 0 AND rec.activity_id = ww.id " +
                    "AND rec.type =" + Constants.Activity_Type.WW.getDBValue() + " " +
                    "LEFT JOIN activity_tracker tracker ON tracker.archived = 0 AND tracker.activity_id = ww.id " +
                    "AND tracker.type =" + Constants.Activity_Type.WW.getDBValue() + " " +
                    "WHERE ww.archived = 0 AND ww.obsolete = 0 " +
                    "" +
                    "UNION ALL  " +
                    "" +
                    "SELECT ww.id as activityId, " +
                    "ww.name as name, " +
                    DBHandler.doAccentInsensitiveFilter("ww.name") + " as nameC, " +
                    "ww.type as keyType, " +
                    "ww.record_date as addDate," +
                    "ww.last_modify_date as modifyDate, " +
                    "0 as point, " +
                    "ww.intensity as intensity, " +
                    "ww.type as type, " +
                    "fav.id as favId, " +
                    "rec.id as recId, " +
                    "tracker.id as trackId, " +
                    "tracker.points as point, " +
                    "tracker.record_date as trackDate " +
                    "FROM activity_member ww " +
                    "LEFT JOIN activity_fav fav ON ww.id = fav.activity_id  " +
                    "AND (fav.type=" + Constants.Activity_Type.CALCULATOR.getDBValueStr() + " " +
                    "OR fav.type=" + Constants.Activity_Type.QUICK_ADD.getDBValueStr() + ") " +
                    "AND fav.archived = 0 " +
                    "LEFT JOIN activity_recent rec ON rec.archived = 0 AND rec.activity_id = ww.id " +
                    "AND (rec.type =" + Constants.Activity_Type.CALCULATOR.getDBValueStr() + " " +
                    "OR rec.type=" + Constants.Activity_Type.QUICK_ADD.getDBValueStr() + ") " +
                    "LEFT JOIN activity_tracker tracker ON tracker.archived = 0 AND tracker.activity_id = ww.id " +
                    "AND (tracker.type =" + Constants.Activity_Type.CALCULATOR.getDBValueStr() + " " +
                    "OR tracker.type=" + Constants.Activity_Type.QUICK_ADD.getDBValueStr() + ") " +
                    "WHERE ww.archived = 0 " +
                    ") WHERE nameC like '" + escapedKeyword + "' ORDER BY name");
            // The row mapping matches getActivitiesFromDB except that setTitle is not called.
            while (cursor.getCount() != 0 && cursor.moveToNext()) {
                ActivitySortModel activityModel = new ActivitySortModel();

                activityModel.setName(cursor.getString(cursor.getColumnIndex("name")));
                activityModel.setFavorite(0L != cursor.getLong(cursor
                        .getColumnIndex("favId")) ? true : false);
                activityModel.setRecentlyAdded(0L != cursor.getLong(cursor
                        .getColumnIndex("recId")) ? true : false);

                if (0L != cursor.getLong(cursor.getColumnIndex("trackId"))) {
                    activityModel.setPoints("" + new BigDecimal(cursor.getDouble(cursor.getColumnIndex("point"))).setScale(0, BigDecimal.ROUND_HALF_UP));
                    activityModel.setAddDate(new Date(cursor.getLong(cursor.getColumnIndex("trackDate"))));
                } else {
                    activityModel.setPoints("0");
                    activityModel.setAddDate(new Date(cursor.getLong(cursor.getColumnIndex("addDate"))));
                }

                String key = (cursor.getInt(cursor.getColumnIndex("keyType")) + ":" + cursor.getLong(cursor
                        .getColumnIndex("activityId")));
                activityModel.setKey(key);

                ActivityWWBean activityWW = new ActivityWWBean();
                activityWW.setName(cursor.getString(cursor.getColumnIndex("name")));
                activityWW.setIntensity(cursor.getInt(cursor.getColumnIndex("intensity")));
                activityWW.setLastModifyDate(new Date(cursor.getLong(cursor.getColumnIndex("modifyDate"))));
                activityWW.setPoints(0);
                activityWW.setDuration(0);
                activityWW.setDescription(cursor.getString(cursor.getColumnIndex("name")));
                activityWW.setArchived(0);
                activityWW.setId(cursor.getLong(cursor.getColumnIndex("activityId")));
                activityWW.setFavorite(0L != cursor.getLong(cursor
                        .getColumnIndex("favId")) ? true : false);
                activityWW.setType(cursor.getInt(cursor.getColumnIndex("type")));
                activityWW.setCreatedDate(new Date(cursor.getLong(cursor.getColumnIndex("addDate"))));

                activityModel.setActivityWW(activityWW);

                activityPageModelList.add(activityModel);


            }

            cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }

        // Returns an empty list when nothing matches or the query throws.
        return activityPageModelList;
    }


    //Recent activities
    //INCLUDE QUICK ADD & CALCULATOR

    public List<SortModel> getRecentActivitiesFromDB() {

        // Cutoff taken from CustomAppUtils.get15DaysBefore; both passes keep only recent rows
        // whose record_date is strictly later than it.
        long dateLine = CustomAppUtils.get15DaysBefore();

        List<SortModel> activityPageModelList = new ArrayList<SortModel>();

        Cursor cursor;
        try {
            // Starts from activity_recent and left-joins activity_ww, so a recent row whose
            // activity is missing still appears with a NULL name and id; setTitle then gives it
            // "#". The dates come from the recent row, not from the activity.
            cursor = dbUtilsForFood.execQuery("SELECT ww.id as activityId, ww.name as name, rec" +
                    ".record_date as addDate,rec.last_modify_date as modifyDate, 0 as point, ww" +
                    ".intensity as intensity, " +
                    "ww.type as type, fav.id as favId, rec.id as recID FROM activity_recent rec  " +
                    "LEFT JOIN activity_ww ww ON ww.id = rec.activity_id " +
                    "LEFT JOIN activity_fav fav ON rec.activity_id = fav.activity_id " +
                    " AND fav.type=" + Constants.Activity_Type.WW.getDBValueStr() + " AND fav" +
                    ".archived = 0 " +
                    "WHERE rec.archived = 0 AND rec.type = " + Constants.Activity_Type.WW
                    .getDBValueStr() + " AND rec.record_date > " + dateLine);
            // Each recent row triggers one more query below for its tracker points.
            while (cursor.getCount() != 0 && cursor.moveToNext()) {

                // Matches the tracker row whose id equals the recent row's id (recID), not the
                // activity id, within the WW type.
                Cursor cursor1 = dbUtilsForFood.execQuery("SELECT tracker.points as point, tracker" +
                        ".record_date as trackDate FROM activity_tracker tracker WHERE tracker.type" +
                        " =" + Constants.Activity_Type.WW.getDBValue() + " AND tracker.archived = 0" +
                        " AND tracker.id = " +
                        cursor.getLong(cursor.getColumnIndex("recID")));

                ActivitySortModel activityModel = new ActivitySortModel();
                activityModel.setName(cursor.getString(cursor.getColumnIndex("name")));
                setTitle(activityModel);
                activityModel.setFavorite(0L != cursor.getLong(cursor
                        .getColumnIndex("favId")) ? true : false);
                // Every entry from this method is marked recently added, since each one comes from
                // a recent row.
                activityModel.setRecentlyAdded(true);

                if (cursor1.getCount() != 0 && cursor1.moveToNext()) {
                    activityModel.setPoints("" + new BigDecimal(cursor1.getDouble(cursor1.getColumnIndex("point"))).setScale(0, BigDecimal.ROUND_HALF_UP));

                } else {
                    activityModel.setPoints("0");
                }
                // The add date is the recent row's record date whether or not a tracker row
                // matched.
                activityModel.setAddDate(new Date(cursor.getLong(cursor.getColumnIndex("addDate"))));

                String key = (Constants.Activity_Type.WW.getDBValue() + ":" + cursor.getLong(cursor
                        .getColumnIndex("activityId")));
                activityModel.setKey(key);

                ActivityWWBean activityWW = new ActivityWWBean();
                activityWW.setName(cursor.getString(cursor.getColumnIndex("name")));
                activityWW.setIntensity(cursor.getInt(cursor.getColumnIndex("intensity")));
                activityWW.setLastModifyDate(new Date(cursor.getLong(cursor.getColumnIndex("modifyDate"))));
                activityWW.setPoints(0);
                activityWW.setDuration(0);
                activityWW.setDescription(cursor.getString(cursor.getColumnIndex("name")));
                activityWW.setArchived(0);
                activityWW.setId(cursor.getLong(cursor.getColumnIndex("activityId")));
                activityWW.setFavorite(0L != cursor.getLong(cursor
                        .getColumnIndex("favId")) ? true : false);
                activityWW.setType(Constants.Activity_Type.WW.getDBValue());
                activityWW.setCreatedDate(new Date(cursor.getLong(cursor.getColumnIndex("addDate"))));

                activityModel.setActivityWW(activityWW);

                activityPageModelList.add(activityModel);

                cursor1.close();

            }
            cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }


        try {
            // Second pass: calculator and quick-add recent rows joined to activity_member, with
            // the same cutoff.
            cursor = dbUtilsForFood.execQuery("SELECT ww.id as activityId, ww.name as name, rec" +
                    ".record_date as addDate,rec.last_modify_date as modifyDate, 0 as point, ww" +
                    ".intensity as intensity, " +
                    "ww.type as type, fav.id as favId, rec.id as recID FROM activity_recent rec  " +
                    "LEFT JOIN activity_member ww ON ww.id = rec.activity_id  " +
                    "LEFT JOIN activity_fav fav ON rec.activity_id = fav.activity_id " +
                    " AND (fav.type=" + Constants.Activity_Type.CALCULATOR.getDBValueStr() + " OR fav.type = " + Constants.Activity_Type.QUICK_ADD.getDBValueStr() + ")" +
                    "  AND fav" +
                    ".archived = 0 " +
                    "WHERE rec.archived = 0 AND (rec.type = " + Constants.Activity_Type.CALCULATOR
                    .getDBValueStr() + " OR rec.type = " + Constants.Activity_Type.QUICK_ADD.getDBValueStr() + ")" +
                    "  AND rec.record_date > " + dateLine);
            while (cursor.getCount() != 0 && cursor.moveToNext()) {

                // Same id-to-recID match as the WW pass, widened to the calculator and quick-add
                // types.
                Cursor cursor1 = dbUtilsForFood.execQuery("SELECT tracker.points as point, tracker" +
                        ".record_date as trackDate FROM activity_tracker tracker WHERE (tracker.type" +
                        " =" + Constants.Activity_Type.CALCULATOR.getDBValue() + " OR tracker.type = " + Constants.Activity_Type.QUICK_ADD.getDBValue() +
                        ")  AND " +
                        "tracker.archived = 0" +
                        " AND tracker.id = " +
                        cursor.getLong(cursor.getColumnIndex("recID")));

                ActivitySortModel activityModel = new ActivitySortModel();
                activityModel.setName(cursor.getString(cursor.getColumnIndex("name")));
                setTitle(activityModel);
                activityModel.setFavorite(0L != cursor.getLong(cursor
                        .getColumnIndex("favId")) ? true : false);
                activityModel.setRecentlyAdded(true);
                int points = 0;
                if (cursor1.getCount() != 0 && cursor1.moveToNext()) {
                    activityModel.setPoints("" + new BigDecimal(cursor1.getDouble(cursor1.getColumnIndex("point"))).setScale(0, BigDecimal.ROUND_HALF_UP));
                    // The rounded value is also kept as an int for the bean, e.g. 3.6 gives "4" on
                    // the model and 4 on the bean.
                    points = new BigDecimal(cursor1.getDouble(cursor1.getColumnIndex("point"))).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                } else {
                    activityModel.setPoints("0");
                }
                activityModel.setAddDate(new Date(cursor.getLong(cursor.getColumnIndex("addDate"))));

                // The key type comes from activity_member's type column; when the member row is
                // missing, its NULL reads as 0.
                String key = (cursor.getInt(cursor.getColumnIndex("type")) + ":" + cursor.getLong(cursor
                        .getColumnIndex("activityId")));
                activityModel.setKey(key);

                ActivityWWBean activityWW = new ActivityWWBean();
                activityWW.setName(cursor.getString(cursor.getColumnIndex("name")));
                activityWW.setIntensity(cursor.getInt(cursor.getColumnIndex("intensity")));
                activityWW.setLastModifyDate(new Date(cursor.getLong(cursor.getColumnIndex("modifyDate"))));
                activityWW.setId(cursor.getLong(cursor.getColumnIndex("activityId")));
                activityWW.setFavorite(0L != cursor.getLong(cursor
                        .getColumnIndex("favId")) ? true : false);
                activityWW.setType(cursor.getInt(cursor.getColumnIndex("type")));
                activityWW.setCreatedDate(new Date(cursor.getLong(cursor.getColumnIndex("addDate"))));
                activityWW.setPoints(points);

                activityModel.setActivityWW(activityWW);

                activityPageModelList.add(activityModel);

                cursor1.close();
            }
            cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }


        // WW recent entries come first, then calculator and quick-add ones; no ordering by date is
        // applied.
        return activityPageModelList;
    }

    //Favorites activities
    //INCLUDE QUICK ADD & CALCULATOR

    public List<SortModel> getFavoriteActivitiesFromDB() {

        // Lists favorites in two passes, activity_ww then activity_member. Inner joins drop
        // favorites whose activity row is missing or archived. No tracker table is read, so every
        // entry shows 0 points.
        List<SortModel> activityPageModelList = new ArrayList<SortModel>();

        Cursor cursor;
        try {
            // Dates come from the favorite row: its record_date becomes the bean's created date
            // and its last_modify_date the model's add date.
            cursor = dbUtilsForFood.execQuery("SELECT ww.id as activityId, ww.name as name, fav" +
                    ".record_date as addDate,fav.last_modify_date as modifyDate, 0 as point, ww" +
                    ".intensity as intensity, " +
                    "ww.type as type, fav.id as favId  FROM activity_fav fav  " +
                    "JOIN activity_ww ww ON ww.id = fav.activity_id " +
                    "WHERE fav.archived = 0 AND ww.archived = 0 AND fav.type = " + Constants
                    .Activity_Type.WW.getDBValueStr());
            while (cursor.getCount() != 0 && cursor.moveToNext()) {
                ActivitySortModel activityModel = new ActivitySortModel();
                activityModel.setName(cursor.getString(cursor.getColumnIndex("name")));
                // favId comes from the matched favorite row itself rather than from a left join.
                activityModel.setFavorite(0L != cursor.getLong(cursor
                        .getColumnIndex("favId")) ? true : false);
                // Every favorite is marked recently added, whatever activity_recent holds.
                activityModel.setRecentlyAdded(true);
                activityModel.setPoints("0");
                // The add date is the favorite's last modify date, not its record date.
                activityModel.setAddDate(new Date(cursor.getLong(cursor.getColumnIndex("modifyDate"))));

                String key = (Constants.Activity_Type.WW.getDBValue() + ":" + cursor.getLong(cursor
                        .getColumnIndex("activityId")));
                activityModel.setKey(key);

                ActivityWWBean activityWW = new ActivityWWBean();
                activityWW.setName(cursor.getString(cursor.getColumnIndex("name")));
                activityWW.setIntensity(cursor.getInt(cursor.getColumnIndex("intensity")));
                activityWW.setLastModifyDate(new Date(cursor.getLong(cursor.getColumnIndex("modifyDate"))));
                activityWW.setPoints(0);
                activityWW.setDuration(0);
                activityWW.setDescription(cursor.getString(cursor.getColumnIndex("name")));
                activityWW.setArchived(0);
                activityWW.setId(cursor.getLong(cursor.getColumnIndex("activityId")));
                activityWW.setFavorite(0L != cursor.getLong(cursor
                        .getColumnIndex("favId")) ? true : false);
                activityWW.setType(Constants.Activity_Type.WW.getDBValue());
                activityWW.setCreatedDate(new Date(cursor.getLong(cursor.getColumnIndex("addDate"))));

                activityModel.setActivityWW(activityWW);

                activityPageModelList.add(activityModel);
            }

            cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }


        try {
            // Calculator and quick-add favorites; unlike the WW pass, the key type and bean type
            // come from the member row's type column.
            cursor = dbUtilsForFood.execQuery("SELECT ww.id as activityId, ww.name as name, fav" +
                    ".record_date as addDate,fav.last_modify_date as modifyDate, 0 as point, ww" +
                    ".intensity as intensity, " +
                    "ww.type as type, fav.id as favId  FROM activity_fav fav  " +
                    "JOIN activity_member ww ON ww.id = fav.activity_id " +
                    " WHERE (fav.type=" + Constants.Activity_Type.CALCULATOR.getDBValueStr() + " OR fav.type = " + Constants.Activity_Type.QUICK_ADD.getDBValueStr() + ") " +
                    " AND fav" +
                    ".archived = 0 AND ww.archived = 0 ");
            while (cursor.getCount() != 0 && cursor.moveToNext()) {
                ActivitySortModel activityModel = new ActivitySortModel();
                activityModel.setName(cursor.getString(cursor.getColumnIndex("name")));
                activityModel.setFavorite(0L != cursor.getLong(cursor
                        .getColumnIndex("favId")) ? true : false);
                activityModel.setRecentlyAdded(true);
                int points = 0;
                // Points are the constant 0 in both the model text and the bean.
                activityModel.setPoints("" + points);
                activityModel.setAddDate(new Date(cursor.getLong(cursor.getColumnIndex("modifyDate"))));

                String key = (cursor.getInt(cursor.getColumnIndex("type")) + ":" + cursor.getLong(cursor
                        .getColumnIndex("activityId")));
                activityModel.setKey(key);

                ActivityWWBean activityWW = new ActivityWWBean();
                activityWW.setName(cursor.getString(cursor.getColumnIndex("name")));
                activityWW.setIntensity(cursor.getInt(cursor.getColumnIndex("intensity")));
                activityWW.setLastModifyDate(new Date(cursor.getLong(cursor.getColumnIndex("modifyDate"))));
                activityWW.setId(cursor.getLong(cursor.getColumnIndex("activityId")));
                activityWW.setFavorite(0L != cursor.getLong(cursor
                        .getColumnIndex("favId")) ? true : false);
                activityWW.setType(cursor.getInt(cursor.getColumnIndex("type")));
                activityWW.setCreatedDate(new Date(cursor.getLong(cursor.getColumnIndex("addDate"))));
                activityWW.setPoints(points);

                activityModel.setActivityWW(activityWW);

                activityPageModelList.add(activityModel);
            }
            cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }


        // No sorting or sort letters: callers get WW favorites, then member favorites, in query
        // order.
        return activityPageModelList;
    }

    //Helper
    public boolean isFavorite(long activityID, int type) {
        // True only when the first activity_fav row returned for this id and type is not archived;
        // with no row, or on a DbException, the result is false. When several rows match, only the
        // first one decides.
        boolean flag = false;

        Cursor cursor;
        try {
            cursor = dbUtilsForFood.execQuery("SELECT fav.archived as archived  FROM activity_fav" +
                    " fav  WHERE fav.activity_id = " + activityID + " AND fav.type = " + type);
            if (cursor.getCount() != 0 && cursor.moveToNext()) {
                int archived = cursor.getInt(cursor.getColumnIndex("archived"));
                if (archived == 0) {
                    flag = true;
                }
            }
            cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return flag;
    }


    /**
     * Produces a tracker id for a record at the given time: one more than the largest
     * activity_tracker id strictly inside the range that
     * CustomAppUtils.convertDateToLongRangeArray gives for that date, or time + 1 when that range
     * holds no id. Ids are compared with the range bounds, so this relies on tracker ids lying on
     * the same scale as the times. E.g. time 1000 with a largest in-range id of 1005 gives 1006.
     */
    public long getMaxTrackerIdByDate(long time) {
        // Starts at time itself, which is the result left when the query throws a DbException.
        long id = time;
        // Only elements 0 and 1 are used, as exclusive lower and upper bounds on the id.
        long[] timeRange = CustomAppUtils.convertDateToLongRangeArray(new Date(time));
        String sql = "select " +
                "max(id) id " +
                "from " +
                "activity_tracker " +
                "where " +
                "id >" + timeRange[0] + " " +
                "and id<" + timeRange[1];
        LogUtils.v(sql);
        try {
            Cursor cursor = dbUtilsForFood.execQuery(sql);

            if (cursor.getCount() == 0) {
                cursor.close();
                id += 1;
            }
            LogUtils.v("count " + cursor.getCount());
            while (cursor.moveToNext()) {
                // max(id) over no rows still returns one row holding NULL, which getLong reads as
                // 0, so the fallback is time + 1, e.g. 1000 gives 1001.
                if (cursor.getLong(cursor.getColumnIndex("id")) < 1) {
                    id = time + 1;
                } else {
                    id = cursor.getLong(cursor.getColumnIndex("id")) + 1;
                }

            }
            cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }

        LogUtils.v("maxId" + id);

        return id;
    }


    /**
     * Sets the model's sort letter from the first character of its name: that character is
     * lower-cased, passed through filterName and upper-cased, and used if the result is exactly
     * one letter from A to Z; otherwise the letter is "#". E.g. "running" gives "R" when the
     * filter returns "r", and an empty or null name gives "#".
     */
    public void setTitle(SortModel food) {
        String sortString;
        String pinyin = food.getName();
        // TextUtils.isEmpty covers both null and empty names, so substring never runs on them.
        if (TextUtils.isEmpty(pinyin))
            sortString = "";
        else
            sortString = filterName.filterName(pinyin.substring(0, 1).toLowerCase());
        // matches requires the whole string to be one A–Z letter, so an empty, multi-character or
        // accented result falls through to "#".
        if ( sortString.toUpperCase().matches("[A-Z]")) {
            food.setSortLetters(sortString.toUpperCase());
        } else {
            food.setSortLetters("#");
        }
    }


}

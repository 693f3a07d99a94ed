/*
 * Recalculates the stored daily point balances for the current tracking cycle from the food and
 * activity entries logged on each day. calculator asks CustomAppUtils for the days of the cycle,
 * drops those before the getting-started date and passes the rest to beginFirstTracker. For each
 * day, beginFirstTracker loads or creates a PointTrackerContext whose id is that day's midnight
 * timestamp. The day's food entries, grouped by meal, and its activity entries are collected into
 * the shared list field, and calculateTrackBean combines their point sums with the context of the
 * day before into a TrackBean. The remaining weekly and activity points from that bean are written
 * back, so the record saved in one loop pass becomes the starting balance the next pass reads.
 */
package com.belvarex.wwtrackerem.app.components;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityTracker;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodTracker;
import com.belvarex.wwtrackerem.app.models.MizarModel.PointTrackerContext;
import com.belvarex.wwtrackerem.app.models.MizarModel.SyncLogs;
import com.belvarex.wwtrackerem.app.models.View.TrackBean;
import com.belvarex.wwtrackerem.app.models.View.TrackerItem;
import com.belvarex.wwtrackerem.app.models.View.TrakerList;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;

public class PointTrackerCalucator {

    /**
     * One database handle for every table this class touches: point contexts, food entries,
     * activity entries and sync logs.
     */
    private DbUtils dbUtilsForFood;
    private Context context;
    /**
     * Read once in the constructor from settings, so a later change to that setting is not seen by
     * this instance. It bounds which days calculator recalculates and when
     * getPrevPointTrackerContext saves a filler record for the previous day.
     */
    private Date gettingStartDate;
    /**
     * Buffer shared between convertToTrakerLists, which appends five TrakerList entries to it, and
     * calculateTrackBean, which sums them. beginFirstTracker clears it before each day so one
     * day's sums do not carry into the next.
     */
    private List<TrakerList> list;
    /**
     * Held as an instance, but addDays and isSameDay are static methods of the commons-lang
     * DateUtils, so this object's state plays no part.
     */
    private DateUtils dateUtils;
    /**
     * Set to a point priority at the end of each context lookup: from settings in
     * getPointTrackerContextByDate and from the returned context in getPrevPointTrackerContext. It
     * therefore holds whichever lookup ran last.
     */
    private int calcuateModeCode;




    public PointTrackerCalucator(DbUtils dbUtilsForFood, Context context){
        this.dbUtilsForFood = dbUtilsForFood;
        this.context = context;
        list = new ArrayList<TrakerList>();
        dateUtils = new DateUtils();
        gettingStartDate = new Date(CommonSettingProvider.PersonalInfo.getGettingStartFinishDate(context));
    }


    /**
     * Passes trackerDay and the current time to CustomAppUtils.getCurrentTrackingDayCircle to get
     * the days of the cycle, and trims that list with afterGettingStartDate before any record is
     * touched.
     */
    public void calculator(int trackerDay) throws DbException {
        List<Date> trackerDayListRAW = CustomAppUtils.getCurrentTrackingDayCircle(new Date(), trackerDay);
        List<Date> trackerDayList = this.afterGettingStartDate(trackerDayListRAW, this.gettingStartDate);
        // When the filtered list is empty, nothing is read or written.
        if (trackerDayList.size() != 0){
            LogUtils.e(" Point calculate trackerDayList:");
            beginFirstTracker(trackerDayList);
        }
    }

    /**
     * Only the first date decides whether filtering happens. If it is on or after the start (gap 0
     * or more), the same list instance is returned without checking the other dates. Otherwise
     * each date is checked, and a new list keeps those with a non-negative day count from the
     * start. An empty origin list makes origin.get(0) throw IndexOutOfBoundsException.
     */
    private List<Date> afterGettingStartDate(List<Date> origin, Date gettingStartDate){
        int gap = CustomAppUtils.daysBetween(gettingStartDate, origin.get(0));
        if (gap < 0){
            List<Date> returnList = new ArrayList<Date>();
            for (Date date : origin ) {
                int daysFromStart = CustomAppUtils.daysBetween(gettingStartDate,date);
                // A count of zero is kept, so a day equal to the start date is recalculated.
                if (daysFromStart >= 0){
                    returnList.add(date);
                }
            }
            return returnList;
        }
        return origin;
    }

    /**
     * Days are handled in list order, and each pass saves its context before the next pass runs.
     * This matters because calculateTrackBean reads the previous day's balance from the database
     * through getPrevPointTrackerContext, not from memory.
     */
    private void beginFirstTracker(List<Date> dates) throws DbException {
        for (int i = 0; i < dates.size(); i++) {
            PointTrackerContext pointTrackerContext = getPointTrackerContextByDate(dates.get(i));
            // A null context leaves that day unchanged. getPointTrackerContextByDate returns null
            // when its earlier-record search finds rows but none with weekly points set, or when a
            // database error occurs first.
            if (pointTrackerContext == null) {
                continue;
            }
            // The first day of the list is re-seeded from the profile settings and saved before
            // its totals are computed: full weekly allowance, zero activity points, and the
            // settings daily points, weekly points and priority.
            if (i == 0){
                pointTrackerContext.setWeeklyPointRemain(CommonSettingProvider.PersonalInfo.getWeeklyPoint(context));
                pointTrackerContext.setWeeklyActivityPointEnrned(0);
                pointTrackerContext.setWeeklyActivityPointRemain(0);
                pointTrackerContext.setDailyPoint(CommonSettingProvider.PersonalInfo.getDPT(context));
                pointTrackerContext.setWeeklyPoint(CommonSettingProvider.PersonalInfo.getWeeklyPoint(context));
                pointTrackerContext.setPointPriority(CommonSettingProvider.PersonalInfo.getPointPriority(context));
                // A mode already stored on the record wins, and the settings switch mode is used
                // only when the record has none. The calculateTrackBean call below repeats the
                // same fallback.
                pointTrackerContext.setMode(pointTrackerContext.getMode() != null ? pointTrackerContext.getMode() : CommonSettingProvider.PersonalInfo.getSwitchMode(context).getValue());
                dbUtilsForFood.saveOrUpdate(pointTrackerContext);
            }
            // Must run before convertToTrakerLists, which appends to list rather than replacing
            // it. Without it, every day after the first would also sum the entries of the days
            // before.
            list.clear();
            this.convertToTrakerLists(getFoodTracker(dates.get(i)),getActivityTracker(dates.get(i)));
            // The boolean passed as isExpressMode is true when the effective mode equals
            // Constants.Switcher.SIMPLE's value.
            TrackBean bean = calculateTrackBean(list, (pointTrackerContext.getMode() != null ? pointTrackerContext.getMode() : CommonSettingProvider.PersonalInfo.getSwitchMode(context).getValue()) == Constants.Switcher.SIMPLE.getValue(),dates.get(i));
            // Each day stores Constants.DPT as its daily point. For the first day, this replaces
            // the settings value written above.
            pointTrackerContext.setDailyPoint(Constants.DPT);
            pointTrackerContext.setWeeklyPointRemain(bean.wpt);
            // Both activity fields receive the same bean.wap value.
            pointTrackerContext.setWeeklyActivityPointRemain(bean.wap);
            pointTrackerContext.setWeeklyActivityPointEnrned(bean.wap);
            pointTrackerContext.setLastModifiedDate(new Date());
            dbUtilsForFood.saveOrUpdate(pointTrackerContext);
        }

    }


    /**
     * Returns the stored context whose id equals the day's midnight timestamp. When none exists,
     * it builds one and saves it: a copy of the most recent earlier record since the last point
     * sync that has weekly points set, or else profile and constant defaults. It can return null
     * when that copy search finds rows but none with weekly points, unless the tracking-day branch
     * below then creates one.
     */
    private PointTrackerContext getPointTrackerContextByDate(Date date){
        PointTrackerContext pointTrackerContext = null;
        try {
            pointTrackerContext = dbUtilsForFood.findFirst(Selector.from(PointTrackerContext.class)
                    .where("id", " = ", CustomAppUtils.setDateHHmmssTo0(date).getTime() + ""));
            if (pointTrackerContext == null ) {
                Date currentDate = new Date();
                Date prevDate = dateUtils.addDays(date, -1);
                // The latest sync timestamp is the lower bound of the copy search. A value of 0 or
                // less sends control to the constant-default branch instead.
                long lastTrackingDayTimestamp = CustomAppUtils.getPointSyncLogs(dbUtilsForFood).getLatestSyncTimestamp();
                if (lastTrackingDayTimestamp > 0) {
                    // In xUtils, the second argument of orderBy requests descending order, which
                    // is what lets the loop below stop at its first match.
                    List<PointTrackerContext> prevPointsContexts = dbUtilsForFood.findAll(Selector.from(PointTrackerContext.class)
                            .where("id", " >= ", lastTrackingDayTimestamp + "")
                            .and("id"," <= ", CustomAppUtils.setDateHHmmssTo0(prevDate).getTime() + "")
                            .orderBy("id", true));
                    if (prevPointsContexts != null && prevPointsContexts.size() > 0) {
                        // copy the latest earlier context that has weekly points set
                        for (PointTrackerContext trackerContext : prevPointsContexts) {
                            if (trackerContext.getWeeklyPoint() != null){
                                pointTrackerContext = new PointTrackerContext();
                                pointTrackerContext.setId(CustomAppUtils.setDateHHmmssTo0(date).getTime());
                                pointTrackerContext.setArchived(0);
                                pointTrackerContext.setDailyPoint(trackerContext.getDailyPoint());
                                pointTrackerContext.setLastModifiedDate(new Date());
                                pointTrackerContext.setPointPriority(CommonSettingProvider.PersonalInfo.getPointPriority(context));
                                pointTrackerContext.setRecordDate(date);
                                pointTrackerContext.setWeeklyPoint(trackerContext.getWeeklyPoint());
                                pointTrackerContext.setWeeklyActivityPointEnrned(trackerContext.getWeeklyActivityPointEnrned());
                                pointTrackerContext.setWeeklyPointRemain(trackerContext.getWeeklyPointRemain());
                                // The remaining activity points are taken from the earlier
                                // record's earned value, not from its remaining value.
                                pointTrackerContext.setWeeklyActivityPointRemain(trackerContext.getWeeklyActivityPointEnrned());
                                pointTrackerContext.setLastModifiedDate(new Date());
                                pointTrackerContext.setMode(trackerContext.getMode());
                                // If the loop ends without a match, pointTrackerContext stays null
                                // and nothing is saved.
                                dbUtilsForFood.save(pointTrackerContext);
                                break;
                            }
                        }
                    } else {
                        // No record exists between the last sync and the day before. The new
                        // record starts from the profile weekly allowance, zero activity points
                        // and the settings switch mode.
                        pointTrackerContext = new PointTrackerContext();
                        pointTrackerContext.setId(CustomAppUtils.setDateHHmmssTo0(date).getTime());
                        pointTrackerContext.setArchived(0);
                        pointTrackerContext.setDailyPoint(Constants.DPT);
                        pointTrackerContext.setLastModifiedDate(new Date());
                        pointTrackerContext.setPointPriority(CommonSettingProvider.PersonalInfo.getPointPriority(context));
                        pointTrackerContext.setRecordDate(date);
                        pointTrackerContext.setWeeklyPoint(CommonSettingProvider.PersonalInfo.getWeeklyPoint(context));
                        pointTrackerContext.setWeeklyActivityPointEnrned(0);
                        pointTrackerContext.setWeeklyPointRemain(CommonSettingProvider.PersonalInfo.getWeeklyPoint(context));
                        pointTrackerContext.setWeeklyActivityPointRemain(0);
                        pointTrackerContext.setMode(CommonSettingProvider.PersonalInfo.getSwitchMode(context).getValue());
                        // Looks up the id again just before saving, so save is skipped if a row
                        // for this day already exists.
                        PointTrackerContext tempPointTrackerContext = dbUtilsForFood.findFirst(Selector.from(PointTrackerContext.class)
                                .where("id", "=", pointTrackerContext.getId() + ""));
                        if (tempPointTrackerContext == null) {
                            dbUtilsForFood.save(pointTrackerContext);
                        }
                    }
                } else {
                    // Without a positive sync timestamp, the new record uses
                    // Constants.POINT_PRIORITY instead of the settings priority and leaves mode
                    // unset. beginFirstTracker then falls back to the settings mode for it.
                    pointTrackerContext = new PointTrackerContext();
                    pointTrackerContext.setArchived(0);
                    pointTrackerContext.setDailyPoint(Constants.DPT);
                    pointTrackerContext.setId(CustomAppUtils.setDateHHmmssTo0(date).getTime());
                    pointTrackerContext.setLastModifiedDate(new Date());
                    pointTrackerContext.setPointPriority(Constants.POINT_PRIORITY);
                    pointTrackerContext.setRecordDate(date);
                    pointTrackerContext.setWeeklyPoint(CommonSettingProvider.PersonalInfo.getWeeklyPoint(context));
                    pointTrackerContext.setWeeklyActivityPointEnrned(0);
                    pointTrackerContext.setWeeklyPointRemain(CommonSettingProvider.PersonalInfo.getWeeklyPoint(context));
                    pointTrackerContext.setWeeklyActivityPointRemain(0);
                    PointTrackerContext tempPointTrackerContext = dbUtilsForFood.findFirst(Selector.from(PointTrackerContext.class)
                            .where("id", "=", pointTrackerContext.getId() + ""));
                    if (tempPointTrackerContext == null) {
                        dbUtilsForFood.save(pointTrackerContext);
                    }
                }
                // Reached only when no record existed for the day at first, and applies only if
                // the date is today and falls on the tracking day. The weekly allowance is then
                // reset to Constants.WEEKLY_POINTS with zero activity points, whichever branch
                // above produced the record.
                if (dateUtils.isSameDay(date,currentDate) && CustomAppUtils.getDayOfWeek(date) == Constants.TRACKING_DAY){
                    if (pointTrackerContext != null) {
                        pointTrackerContext.setArchived(0);
                        pointTrackerContext.setDailyPoint(Constants.DPT);
                        pointTrackerContext.setId(CustomAppUtils.setDateHHmmssTo0(date).getTime());
                        pointTrackerContext.setLastModifiedDate(new Date());
                        pointTrackerContext.setPointPriority(CommonSettingProvider.PersonalInfo.getPointPriority(context));
                        pointTrackerContext.setRecordDate(date);
                        pointTrackerContext.setWeeklyPoint(Constants.WEEKLY_POINTS);
                        pointTrackerContext.setWeeklyActivityPointEnrned(0);
                        pointTrackerContext.setWeeklyPointRemain(Constants.WEEKLY_POINTS);
                        pointTrackerContext.setWeeklyActivityPointRemain(0);
                        // update fits here because every branch above that yields a non-null
                        // context has either saved a row with this id or found one already
                        // present.
                        dbUtilsForFood.update(pointTrackerContext);
                    } else {
                        pointTrackerContext = new PointTrackerContext();
                        pointTrackerContext.setArchived(0);
                        pointTrackerContext.setDailyPoint(Constants.DPT);
                        pointTrackerContext.setId(CustomAppUtils.setDateHHmmssTo0(date).getTime());
                        pointTrackerContext.setLastModifiedDate(new Date());
                        pointTrackerContext.setPointPriority(CommonSettingProvider.PersonalInfo.getPointPriority(context));
                        pointTrackerContext.setRecordDate(date);
                        pointTrackerContext.setWeeklyPoint(Constants.WEEKLY_POINTS);
                        pointTrackerContext.setWeeklyActivityPointEnrned(0);
                        pointTrackerContext.setWeeklyPointRemain(Constants.WEEKLY_POINTS);
                        pointTrackerContext.setWeeklyActivityPointRemain(0);
                        PointTrackerContext tempPointTrackerContext = dbUtilsForFood.findFirst(Selector.from(PointTrackerContext.class)
                                .where("id", "=", pointTrackerContext.getId() + ""));
                        if (tempPointTrackerContext == null) {
                            dbUtilsForFood.save(pointTrackerContext);
                        }
                    }
                    // Stores this day's id in settings as the last tracking date. This happens
                    // only on the tracking-day reset above.
                    CommonSettingProvider.PersonalInfo.setLastTrackingDate(context,pointTrackerContext.getId());
                }
            }
        } catch (DbException e) {
            // On a database error, the stack trace is printed and whatever was assigned before the
            // failure, possibly null, is returned.
            e.printStackTrace();
        }
        calcuateModeCode = CommonSettingProvider.PersonalInfo.getPointPriority(context);
        return pointTrackerContext;
    }

    /**
     * Computes a daily point target from the profile: age from the birthday, gender, height, and
     * the weight CustomAppUtils.lastWeightValue returns for the current time. The pregnancy and
     * athlete flags come from constants, not settings. CustomAppUtils.constantDPT then adjusts the
     * raw value using gender and birthday.
     */
    private int dptByAge(){
        int returnValueDPT;
        String str = CommonSettingProvider.PersonalInfo.getBirthday(context);
        Date birthday = CustomAppUtils.formatToDate(str);
        int sex = CommonSettingProvider.PersonalInfo.getGender(context);
        int initialAge = CustomAppUtils.getAgeByBirthday(birthday);
        float lastestWeight = CustomAppUtils.lastWeightValue(dbUtilsForFood, new Date().getTime());
        boolean isPregnant = Constants.IS_NURSING;
        boolean isAthlete = Constants.IS_FULLTIME;
        // Float.parseFloat throws NumberFormatException for a non-numeric height and
        // NullPointerException for a null one. The parsed value is passed on as centimetres
        // unchanged.
        float heightValue = Float.parseFloat(CommonSettingProvider.PersonalInfo.getHeight(context));
        float heightInCentMeter = heightValue;
        int dpt = CustomAppUtils.calculateDPT(sex, initialAge, heightInCentMeter, lastestWeight, isPregnant, isAthlete);
        returnValueDPT =  CustomAppUtils.constantDPT(sex,birthday,dpt);
        return returnValueDPT;
    }

    /**
     * Uses the same inputs as dptByAge, but reads the weight through the passed database handle.
     * It returns CustomAppUtils.calculateDPT's result without the constantDPT adjustment.
     */
    private int sysDpt(DbUtils dbUtilsForFood){
        String str = CommonSettingProvider.PersonalInfo.getBirthday(context);
        Date birthday = CustomAppUtils.formatToDate(str);
        int sex = CommonSettingProvider.PersonalInfo.getGender(context);
        int initialAge = CustomAppUtils.getAgeByBirthday(birthday);
        float lastestWeight = CustomAppUtils.lastWeightValue(dbUtilsForFood, new Date().getTime());
        boolean isPregnant = Constants.IS_NURSING;
        boolean isAthlete = Constants.IS_FULLTIME;
        float heightValue = Float.parseFloat(CommonSettingProvider.PersonalInfo.getHeight(context));
        float heightInCentMeter = heightValue;
        int dpt = CustomAppUtils.calculateDPT(sex, initialAge, heightInCentMeter, lastestWeight, isPregnant, isAthlete);
        return dpt;
    }

    /**
     * Appends five TrakerList entries to the list field in a fixed order: breakfast, lunch,
     * dinner, snack, then activities. Each holds its items, their summed points and an item count.
     * Only mealTimeId values 0 to 3 are placed; an entry with any other meal id is dropped and
     * adds to no sum.
     */
    private void convertToTrakerLists(List<FoodTracker> foodTrackerList, List<ActivityTracker> activityTrackerList) throws DbException {
        // An alias of the field, not a copy, so appends land in list and the caller must clear it
        // first.
        List<TrakerList> returnList = list;
        TrakerList breakfastTrakerList = new TrakerList();
        ArrayList<TrackerItem> breakfastTrakerItemList = new ArrayList<TrackerItem>();
        TrakerList lunchTrakerList = new TrakerList();
        ArrayList<TrackerItem> lunchTrakerItemList = new ArrayList<TrackerItem>();
        TrakerList dinnerTrakerList = new TrakerList();
        ArrayList<TrackerItem> dinnerTrakerItemList = new ArrayList<TrackerItem>();
        TrakerList snackTrakerList = new TrakerList();
        ArrayList<TrackerItem> snackTrakerItemList = new ArrayList<TrackerItem>();

        if (foodTrackerList != null && foodTrackerList.size() > 0 ){
            for (int i = 0; i < foodTrackerList.size() ; i++) {
                FoodTracker foodTracker = foodTrackerList.get(i);
                TrackerItem item = new TrackerItem();
                item.foodId = foodTracker.getFoodId();
                item.id = foodTracker.getId();
                item.foodPoints = foodTracker.getPv2Points();
                // Servings are stored as text with a trailing space.
                item.foodServing = foodTracker.getServings() + " ";
                switch (foodTracker.getMealTimeId()) {
                    case 0:{
                        breakfastTrakerList.pointSum += item.foodPoints;
                        breakfastTrakerList.itemsNum ++;
                        breakfastTrakerItemList.add(item);
                        break;
                    }
                    case 1:{
                        lunchTrakerList.pointSum += item.foodPoints;
                        lunchTrakerList.itemsNum ++;
                        lunchTrakerItemList.add(item);
                        break;
                    }
                    case 2:{
                        dinnerTrakerList.pointSum += item.foodPoints;
                        dinnerTrakerList.itemsNum ++;
                        dinnerTrakerItemList.add(item);
                        break;
                    }
                    case 3:{
                        snackTrakerList.pointSum += item.foodPoints;
                        snackTrakerList.itemsNum ++;
                        snackTrakerItemList.add(item);
                        break;
                    }
                }

            }
        }
        breakfastTrakerList.setList(breakfastTrakerItemList);
        dinnerTrakerList.setList(dinnerTrakerItemList);
        lunchTrakerList.setList(lunchTrakerItemList);
        snackTrakerList.setList(snackTrakerItemList);

        // The blank TrackerItem is appended after sums and counts are done, so it does not change
        // pointSum or itemsNum. With three breakfast entries, the list holds four items while
        // itemsNum is 3.
        breakfastTrakerList.getList().add(new TrackerItem());
        returnList.add(breakfastTrakerList);


        lunchTrakerList.getList().add(new TrackerItem());
        returnList.add(lunchTrakerList);


        dinnerTrakerList.getList().add(new TrackerItem());
        returnList.add(dinnerTrakerList);


        snackTrakerList.getList().add(new TrackerItem());
        returnList.add(snackTrakerList);
/**-------------------------activityTracker-------------------------*/
        TrakerList activityTrakerList = new TrakerList();
        // Only the activity list sets this iconId. calculateTrackBean counts every list without it
        // as food.
        activityTrakerList.iconId = Constants.ContentType.ACTIVITIES;
        ArrayList<TrackerItem> activityTrakerItemList = new ArrayList<TrackerItem>();

        if (activityTrackerList != null && activityTrackerList.size() > 0){
            for (int i = 0; i < activityTrackerList.size() ; i++) {
                ActivityTracker activityTracker = activityTrackerList.get(i);
                TrackerItem item = new TrackerItem();
                item.foodId = activityTracker.getActivityId();
                // foodOrActivity 2 marks the item as an activity; the food items above leave it
                // unset.
                item.foodOrActivity = 2;
                item.foodPoints = activityTracker.getPoints();
                item.duration = activityTracker.getDuration();
                item.id = activityTracker.getId();
                activityTrakerList.pointSum += item.foodPoints;
                activityTrakerList.itemsNum ++;
                activityTrakerItemList.add(item);
            }

        }
        activityTrakerList.setList(activityTrakerItemList);
        activityTrakerList.getList().add(new TrackerItem());
        returnList.add(activityTrakerList);

    }

    /**
     * Returns the unarchived food entries whose record_date falls inside the day's range from
     * CustomAppUtils.convertDateToLongRangeArray, excluding type 503. On a database error, it
     * returns the empty list created here.
     */
    private List<FoodTracker> getFoodTracker(Date date){
        // find food items here
        List<FoodTracker> foodTrackerList = new ArrayList<FoodTracker>();
        long[] circle = {};
        circle = CustomAppUtils.convertDateToLongRangeArray(date);
        try {
            foodTrackerList = dbUtilsForFood.findAll(Selector.from(FoodTracker.class).where("record_date"," >= ",circle[0] + "")
                    .and(" record_date "," <= ",circle[1] + "").and(" archived "," = ","0").and("type", "<>", "503"));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return  foodTrackerList;
    }
    /**
     * Applies the same day range and archived filter as getFoodTracker, without the type filter,
     * and logs each activity name before returning.
     */
    private List<ActivityTracker> getActivityTracker(Date date){
        //## get activity items here
        List<ActivityTracker> activityTrackerList = new ArrayList<ActivityTracker>();
        long[] circle = {};
        circle = CustomAppUtils.convertDateToLongRangeArray(date);
        try {
            activityTrackerList = dbUtilsForFood.findAll(Selector.from(ActivityTracker.class)
                    .where("record_date"," >= ",circle[0] + "")
                    .and(" record_date "," <= ",circle[1] + "")
                    .and(" archived "," = ","0"));
            for (ActivityTracker activityTracker : activityTrackerList){
                LogUtils.e(activityTracker.getActivityName()); //## here is to debug for test the activity item's existence.
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return  activityTrackerList;
    }

    /**
     * Builds the day's bean from the previous day's context, not the current one. Food points of
     * all non-activity lists form dptUsed, and activity points form dapt.
     * CustomAppUtils.calculateTrackBean then computes the final balances.
     */
    private TrackBean calculateTrackBean(List<TrakerList> trakerList, Boolean isExpressMode, Date date) {
        PointTrackerContext pointTrackerContext = getPrevPointTrackerContext(date);
        int dailyUsed = 0;
        int dapt = 0;
        for (TrakerList tr : trakerList) {
            if(tr.iconId != Constants.ContentType.ACTIVITIES){
                dailyUsed += tr.pointSum;
            }else {
                dapt += tr.pointSum;
            }
        }
        TrackBean bean = new TrackBean(pointTrackerContext.getDailyPoint(),pointTrackerContext.getWeeklyPoint());
        bean.wap = pointTrackerContext.weeklyActivityPointRemain;
        // The starting weekly balance is capped at the weekly allowance. With weeklyPoint 49 and
        // weeklyPointRemain 55 the bean starts from 49; with a remain of 30 it starts from 30.
        if(pointTrackerContext.weeklyPointRemain > pointTrackerContext.getWeeklyPoint()){
            bean.wpt = pointTrackerContext.getWeeklyPoint();
        }else {
            bean.wpt = pointTrackerContext.weeklyPointRemain;
        }
        bean.dptUsed = dailyUsed;
        bean.dapt = dapt;

        return (CustomAppUtils.calculateTrackBean(bean, isExpressMode));
    }

    /**
     * Finds the balance a given day starts from. On any day except the tracking day, it takes the
     * newest stored record up to the previous day, searching only within the current cycle when
     * the date lies in it. When nothing is found, it builds defaults and, for a date in the
     * current cycle after the getting-started date, saves them as the previous day's record. On
     * the tracking day, earlier records are ignored and a fresh, unsaved record is returned.
     */
    private PointTrackerContext getPrevPointTrackerContext(Date date){
        PointTrackerContext pointTrackerContext = null;
        Date prevDate = dateUtils.addDays(date, -1);
        long dateInM = CustomAppUtils.setDateHHmmssTo0(prevDate).getTime();
        if (canGetPrevPointTracker(date)) {
            try {
                // Reads the first SyncLogs row. Its timestamp matters only for dates outside the
                // current cycle.
                SyncLogs syncLogs = dbUtilsForFood.findFirst(SyncLogs.class);
                long lastTrackingDayTimestamp = syncLogs.getLatestSyncTimestamp();
                List<Date> thisWeekList = CustomAppUtils.getCurrentTrackingDayCircle(new Date(),Constants.TRACKING_DAY);
                // Inside the current cycle, the search starts at the cycle's first day, so a
                // record from an earlier cycle cannot supply the balance.
                if (CustomAppUtils.dateInWeek(date, thisWeekList)) {
                    try {
                        List<PointTrackerContext> afterPointsContexts = dbUtilsForFood.findAll(Selector.from(PointTrackerContext.class)
                                .where("id", " >= ", CustomAppUtils.setDateHHmmssTo0(thisWeekList.get(0)).getTime() + "")
                                .and("id", " <= ", dateInM + "")
                                .orderBy("id", true));
                        if (afterPointsContexts != null && afterPointsContexts.size() > 0) {
                            pointTrackerContext = afterPointsContexts.get(0);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Outside the current cycle the search has no lower bound, but it runs only
                    // when a positive sync timestamp exists.
                    if (lastTrackingDayTimestamp > 0) {
                        List<PointTrackerContext> prevPointsContexts = dbUtilsForFood.findAll(Selector.from(PointTrackerContext.class)
                                .where("id", " <= ", dateInM + "")
                                .orderBy("id", true));
                        if (prevPointsContexts != null && prevPointsContexts.size() > 0) {
                            pointTrackerContext = prevPointsContexts.get(0);
                        }
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            // Fallback when no earlier record was found or a database error occurred: profile
            // weekly allowance, Constants.DPT and zero activity points.
            if (pointTrackerContext == null) {
                pointTrackerContext = new PointTrackerContext();
                pointTrackerContext.dailyPoint = Constants.DPT;
                pointTrackerContext.weeklyPointRemain = CommonSettingProvider.PersonalInfo.getWeeklyPoint(context);
                pointTrackerContext.setWeeklyActivityPointRemain(0);
                pointTrackerContext.pointPriority = CommonSettingProvider.PersonalInfo.getPointPriority(context);
                pointTrackerContext.weeklyActivityPointEnrned = 0;
                pointTrackerContext.weeklyPoint = CommonSettingProvider.PersonalInfo.getWeeklyPoint(context);
                List<Date> nextWeekList = CustomAppUtils.getCurrentTrackingDayCircle(new Date(),Constants.TRACKING_DAY);
                // Only here is the default given the previous day's midnight id and saved, so
                // later lookups find it. In other cases it is returned with no id and nothing is
                // stored.
                if (CustomAppUtils.dateInWeek(date, nextWeekList) && prevDate.after(gettingStartDate) ) {
                    pointTrackerContext.setId(dateInM);
                    pointTrackerContext.setRecordDate(new Date(dateInM));
                    pointTrackerContext.setLastModifiedDate(new Date());
                    pointTrackerContext.setUsername(Constants.USERNAME);
                    try {
                        dbUtilsForFood.saveOrUpdate(pointTrackerContext);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else {
            // On the tracking day, the record is built for the day itself rather than the previous
            // day, and it is not saved.
            pointTrackerContext = new PointTrackerContext();
            pointTrackerContext.setArchived(0);
            pointTrackerContext.setDailyPoint(Constants.DPT);
            pointTrackerContext.setId(CustomAppUtils.setDateHHmmssTo0(date).getTime());
            pointTrackerContext.setLastModifiedDate(new Date());
            pointTrackerContext.setPointPriority(CommonSettingProvider.PersonalInfo.getPointPriority(context));
            pointTrackerContext.setRecordDate(date);
            // The allowance comes from settings when inCurrentTrackingDay holds for the date, and
            // from Constants.WEEKLY_POINTS otherwise.
            if(CustomAppUtils.inCurrentTrackingDay(date,new Date(),Constants.TRACKING_DAY)){
               pointTrackerContext.setWeeklyPoint(CommonSettingProvider.PersonalInfo.getWeeklyPoint(context));
               pointTrackerContext.setWeeklyPointRemain(CommonSettingProvider.PersonalInfo.getWeeklyPoint(context));
            }else {
               pointTrackerContext.setWeeklyPoint(Constants.WEEKLY_POINTS);
               pointTrackerContext.setWeeklyPointRemain(Constants.WEEKLY_POINTS);
            }
            pointTrackerContext.setWeeklyActivityPointEnrned(0);
            pointTrackerContext.setWeeklyActivityPointRemain(0);
        }
        calcuateModeCode = pointTrackerContext.getPointPriority();
        return pointTrackerContext;
    }


    /**
     * True on every day except TRACKING_DAY. Calendar.DAY_OF_WEEK numbers days from
     * Calendar.SUNDAY (1) to Calendar.SATURDAY (7), so the constant is compared in that numbering
     * here.
     */
    private boolean canGetPrevPointTracker(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK) != Constants.TRACKING_DAY;
    }



}

/*
 * Moves weight and point-tracker data between the local database behind dbUtilsForFood and
 * WWEMWebservice. doSync is the entry point and runs its steps in a fixed order. First
 * weightTrackerSync exchanges weights. Then the user and base payloads are built from records
 * changed since each SyncLogs timestamp, and the time zone is sent. Last, two worker threads send
 * the payloads and write the replies. A two-party CyclicBarrier makes the base-data reply be
 * written only after the user-data reply, and each reply is applied in one SQLite transaction
 * together with its sync timestamp. The deprecated sync and dealResponse build and apply a
 * combined point payload in the same way.
 */
package com.belvarex.wwtrackerem.app.components;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfoBuilder;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityFav;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityMember;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityRecent;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityTracker;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityWW;
import com.belvarex.wwtrackerem.app.models.MizarModel.ExpressMealMemberIngredient;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodBarCode;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodFav;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodItemWW;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodMember;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodPortion;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodRecent;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodScanned;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodTracker;
import com.belvarex.wwtrackerem.app.models.MizarModel.MealFavoritesBoosts;
import com.belvarex.wwtrackerem.app.models.MizarModel.MealIngredient;
import com.belvarex.wwtrackerem.app.models.MizarModel.MealMember;
import com.belvarex.wwtrackerem.app.models.MizarModel.MealWW;
import com.belvarex.wwtrackerem.app.models.MizarModel.PointTrackerContext;
import com.belvarex.wwtrackerem.app.models.MizarModel.RecipeIngredient;
import com.belvarex.wwtrackerem.app.models.MizarModel.RecipeWw;
import com.belvarex.wwtrackerem.app.models.MizarModel.SyncLogs;
import com.belvarex.wwtrackerem.app.models.MizarModel.SyncLogsInit;
import com.belvarex.wwtrackerem.app.models.MizarModel.UomDef;
import com.belvarex.wwtrackerem.app.models.MizarModel.WeightMilestoneCollection;
import com.belvarex.wwtrackerem.app.models.MizarModel.Weights;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.Milestone;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.SyncWeightTrackerRequest;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.TimeZoneBean;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.WeightTracker;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.BaseUserData;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.BaseWWData;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncActivityTrackerVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncActivityVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncBarCodeVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncFavoriteActivityVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncFavoriteFoodVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncFoodTrackerVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncFoodVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncMealIngredient;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncMealIngredientVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncMealVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncMemberActivityVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncMemberFoodVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncMemberMeal;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncPointTracker;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncPointTrackerContextVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncPortionVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncRecentActivityVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncRecentFoodVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncRecipeIngredientVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncRecipeVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncScannedFoodVO;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.SyncWeightTrackerResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.pointsync.BaseUserDataResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.pointsync.BaseWWDataResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.pointsync.FlavorBoostsImage;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.pointsync.SyncPointTrackerResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.pointsync.SyncUOM;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * <p>
 * 数据库查询时候使用xutils提供的Selector，<br>
 * 数据库更新返回时候使用xutils自带的SqlInfoBuilder<br>
 */
public class WeightAndPointSync {
    /**
     * Cutoff for the weight sync: weights whose dateEntered is after it are sent. The constructor
     * seeds it, and weightTrackerSync moves it to the server's currentDate after a successful
     * reply, so a long-lived instance keeps advancing without rereading the log.
     */
    private Long lastSync = null;

    /**
     * The literal value written into the username column of every user record this class stores.
     * Member meals and their ingredients take Constants.USERNAME instead.
     */
    private String username = "username";

    /**
     * One DbUtils shared by every method here and handed to both worker threads. All transactions
     * begin on its SQLiteDatabase, so the user-data and base-data writes run on the same database,
     * ordered by the barrier in doSync.
     */
    private DbUtils dbUtilsForFood;

    /**
     * Receives four blocking calls from this class: weight tracker, base user data, base WW data
     * and time zone. Each returns a ResultEntity whose reply is read under the key
     * GET_RESPONSE_OBJ_KEY.
     */
    private WWEMWebservice wwemWebservice;

    /**
     * Used for the CommonSettingProvider preference reads and writes in the weight and time-zone
     * steps, and for opening the database file in foodDBinit.
     */
    private Context mContext;


    /**
     * Takes the database and web service from the caller and reads the weight cutoff at once. The
     * getSyncLogs result is used without a null check, so a sync log must already exist before
     * construction.
     */
    public WeightAndPointSync(Context context, DbUtils dbUtilsForFood, WWEMWebservice wwemWebservice) {
        this.dbUtilsForFood = dbUtilsForFood;
        this.wwemWebservice = wwemWebservice;
        this.mContext = context;
        lastSync = CustomAppUtils.getSyncLogs(dbUtilsForFood).getLatestSyncTimestamp();
    }

    /**
     * Builds the base-data request, which needs only the last sync date from the SyncLogs row
     * named WWOfficial. If that row is missing, it is created with id 3 and type 3 and seeded from
     * the SyncLogsInit row of the same name, so dealBaseWWDataResponse later finds a row to
     * update. A DbException is printed and swallowed, and the request then goes out with whatever
     * default last sync date BaseWWData holds.
     */
    private BaseWWData initBaseWWData() {
        BaseWWData baseWWData = new BaseWWData();
        try {
            SyncLogs syncLogs = dbUtilsForFood.findFirst(Selector.from(SyncLogs.class).where("sync_name", "=", "WWOfficial"));
            if (syncLogs == null) {
                syncLogs = new SyncLogs();
                // The seed timestamp is read from SyncLogsInit without a null check, so this
                // branch requires that row to exist.
                SyncLogsInit init = dbUtilsForFood.findFirst(Selector.from(SyncLogsInit.class).where("sync_name", "=", "WWOfficial"));
                syncLogs.setId(3l);
                syncLogs.setSyncName("WWOfficial");
                syncLogs.setType(3);
                syncLogs.setLatestSyncTimestamp(init.getLatestSyncTimestamp());
                // saveOrUpdate writes the new row at once, outside any transaction, so it stays
                // even if the later base-data apply rolls back.
                dbUtilsForFood.saveOrUpdate(syncLogs);
            }
            baseWWData.setLastSyncDate(syncLogs.getLatestSyncTimestamp());
        } catch (DbException e) {
            e.printStackTrace();
        }
        return baseWWData;
    }

    /**
     * Reports whether the next user-data sync would send anything. It builds the full request with
     * initBaseUserData and adds up the sizes of its eleven record lists. Every list is non-null
     * because initBaseUserData assigns an empty list when a query finds nothing. Meal ingredients
     * are not counted on their own, as they travel inside their meals. This runs every payload
     * query, so it costs as much as the build in doSync, and database errors reach the caller.
     */
    public boolean hasUnSyncData() throws DbException,Exception{
        boolean hasData = false;
        BaseUserData userData = initBaseUserData();

        int count = 0;
        count += userData.getActivityTrackers().size();
        count += userData.getFavoriteActivities().size();
        count += userData.getFavoriteFoods().size();
        count += userData.getFoodTrackers().size();
        count += userData.getMemberActivities().size();
        count += userData.getRecentFoods().size();
        count += userData.getScannedFoods().size();
        count += userData.getMemberMeals().size();
        count += userData.getMemberFoods().size();
        count += userData.getPointTrackerContexts().size();
        count += userData.getRecentActivities().size();

        // Example: two changed food trackers and one changed favourite food give count 3, so the
        // result is true. Only all-empty lists give false.
        if(count > 0){
            hasData = true;
        }

        return hasData;
    }

    /**
     * use to sync UserData
     */
    private BaseUserData initBaseUserData() throws DbException,Exception {
        // The point sync log gives the cutoff. Every query below keeps rows whose modification
        // column is strictly greater than it, so a row stamped exactly at the cutoff millisecond
        // is not resent. The same value is sent as lastSyncDate, and dealBaseUserDataResponse
        // replaces it with the server's currentDate once the reply has been applied.
        SyncLogs syncLogs = CustomAppUtils.getPointSyncLogs(dbUtilsForFood);
        long lastSyncTime = syncLogs.getLatestSyncTimestamp();

        BaseUserData userData = new BaseUserData();

        userData.setLastSyncDate(lastSyncTime);

        LogUtils.e("lastSyncTime = " + lastSyncTime + "时间是=" + new Date(lastSyncTime));

        //sync activityFav
        List<SyncFavoriteActivityVO> favoriteActivities = new ArrayList<SyncFavoriteActivityVO>();
        // Favourite activities changed after the cutoff. Unlike most types below, the created date
        // here comes from getCreatedDate, not getRecordDate.
        List<ActivityFav> fav_activities = dbUtilsForFood.findAll(Selector.from(ActivityFav.class).where("last_modify_date", ">", lastSyncTime));
        if (fav_activities != null && fav_activities.size() > 0) {
            for (ActivityFav activity_fav : fav_activities) {
                SyncFavoriteActivityVO favoriteActivity = new SyncFavoriteActivityVO();
                favoriteActivity.setId(activity_fav.getId());
                favoriteActivity.setActivityId(activity_fav.getActivityId());
                favoriteActivity.setType(activity_fav.getType());
                // Dates travel as epoch milliseconds in decimal strings. A Date of 1500 ms becomes
                // "1500", and the reply side turns it back with Long.parseLong. Every selected row
                // must have both dates set, since getTime is called on them directly.
                favoriteActivity.setLastModifiedDate(activity_fav.getLastModifiedDate().getTime() + "");
                favoriteActivity.setCreatedDate(activity_fav.getCreatedDate().getTime() + "");
                favoriteActivity.setArchived(activity_fav.getArchived());
                favoriteActivities.add(favoriteActivity);
            }
        }
        userData.setFavoriteActivities(favoriteActivities);

        //sync foodfav
        List<SyncFavoriteFoodVO> favoriteFoods = new ArrayList<SyncFavoriteFoodVO>();
        // Favourite foods changed after the cutoff. Their created date is the row's record date.
        List<FoodFav> foodFavs = dbUtilsForFood.findAll(Selector.from(FoodFav.class).where("last_modify_date", ">", lastSyncTime));
        if (foodFavs != null && foodFavs.size() > 0) {
            for (FoodFav food : foodFavs) {
                SyncFavoriteFoodVO favorite_food = new SyncFavoriteFoodVO();
                favorite_food.setArchived(food.getArchived());
                favorite_food.setFoodId(food.getFoodId());
                favorite_food.setId(food.getId());
                favorite_food.setType(food.getType());
                favorite_food.setLastModifiedDate(food.getLastModifiedDate().getTime() + "");
                favorite_food.setCreatedDate(food.getRecordDate().getTime() + "");
                favoriteFoods.add(favorite_food);
            }
        }
        userData.setFavoriteFoods(favoriteFoods);

        //sync ActivityMember
        List<SyncMemberActivityVO> memberActivities = new ArrayList<SyncMemberActivityVO>();
        // Member-defined activities changed after the cutoff.
        List<ActivityMember> activityMembers = dbUtilsForFood.findAll(Selector.from(ActivityMember.class).where("last_modify_date", ">", lastSyncTime));
        if (activityMembers != null && activityMembers.size() > 0) {
            for (ActivityMember amember : activityMembers) {
                SyncMemberActivityVO memberActivity = new SyncMemberActivityVO();
                memberActivity.setArchived(amember.getArchived());
                memberActivity.setDescription(amember.getDescription());
                memberActivity.setId(amember.getId());
                // A null intensity is sent as -1, so the request always carries a number.
                memberActivity.setIntensity(amember.getIntensity() == null ? -1 : amember.getIntensity());
                memberActivity.setName(amember.getName());
                memberActivity.setType(amember.getType());
                memberActivity.setLastModifiedDate(amember.getLastModifiedDate().getTime() + "");
                memberActivity.setCreatedDate(amember.getRecordDate().getTime() + "");
                memberActivities.add(memberActivity);
            }
        }
        userData.setMemberActivities(memberActivities);

        //sync ActivityTracker
        List<SyncActivityTrackerVO> activityTrackers = new ArrayList<SyncActivityTrackerVO>();
        // Activity tracker entries changed after the cutoff. Each row is logged before it is
        // mapped.
        List<ActivityTracker> atrackers = dbUtilsForFood.findAll(Selector.from(ActivityTracker.class).where("last_modify_date", ">", lastSyncTime));
        if (atrackers != null && atrackers.size() > 0) {
            for (ActivityTracker atracker : atrackers) {
                LogUtils.e(atracker.toString());
                SyncActivityTrackerVO tracker = new SyncActivityTrackerVO();
                tracker.setActivityId(atracker.getActivityId());
                tracker.setActivityName(atracker.getActivityName());
                tracker.setArchived(atracker.getArchived());
                tracker.setDuration(atracker.getDuration());
                tracker.setId(atracker.getId());
                tracker.setIntensity(atracker.getIntensity());
                tracker.setPoint(atracker.getPoints());
                tracker.setType(atracker.getType());
                tracker.setWeight(atracker.getWeight());
                tracker.setLastModifiedDate(atracker.getLastModifiedDate().getTime() + "");
                tracker.setCreatedDate(atracker.getRecordDate().getTime() + "");
                activityTrackers.add(tracker);
            }
        }
        userData.setActivityTrackers(activityTrackers);

        //sync FoodMember
        List<SyncMemberFoodVO> memberFoods = new ArrayList<SyncMemberFoodVO>();
        // Member-defined foods changed after the cutoff.
        List<FoodMember> foodMembers = dbUtilsForFood.findAll(Selector.from(FoodMember.class).where("last_modify_date", ">", lastSyncTime));
        if (foodMembers != null && foodMembers.size() > 0) {
            for (FoodMember fmember : foodMembers) {
                SyncMemberFoodVO fm = new SyncMemberFoodVO();
                fm.setArchived(fmember.getArchived());
                // Each nutrient value that is null locally (carbs, fat, fiber, protein) is sent as
                // 0.0f, so the request never carries a null for them.
                fm.setCarbs((fmember.getCarbs() == null) ? 0.0f : fmember.getCarbs());
                fm.setFat(fmember.getFat() == null ? 0.0f : fmember.getFat());
                fm.setFoodName(fmember.getFoodName());
                fm.setFiber(fmember.getFiber() == null ? 0.0f : fmember.getFiber());
                fm.setId(fmember.getId());
                fm.setPoint(fmember.getPoints());
                fm.setType(fmember.getType());
                fm.setProtein(fmember.getProtein() == null ? 0.0f : fmember.getProtein());
                fm.setLastModifiedDate(fmember.getLastModifiedDate().getTime() + "");
                fm.setCreatedDate(fmember.getRecordDate().getTime() + "");
                memberFoods.add(fm);
            }
        }
        userData.setMemberFoods(memberFoods);

        //sync FoodRecent
        List<SyncRecentFoodVO> recentFoods = new ArrayList<SyncRecentFoodVO>();
        // Recent foods changed after the cutoff. Portion and whole/fraction serving ids are copied
        // as stored.
        List<FoodRecent> foodRecents = dbUtilsForFood.findAll(Selector.from(FoodRecent.class).where("last_modify_date", ">", lastSyncTime));
        if (foodRecents != null && foodRecents.size() > 0) {
            for (FoodRecent frecent : foodRecents) {
                SyncRecentFoodVO recentFood = new SyncRecentFoodVO();
                recentFood.setAskedFavorite(frecent.getAskedFavorite());
                recentFood.setFoodId(frecent.getFoodId());
                recentFood.setId(frecent.getId());
                recentFood.setPortionId(frecent.getPortionId());
                recentFood.setType(frecent.getType());
                recentFood.setLastModifiedDate(frecent.getLastModifiedDate().getTime() + "");
                recentFood.setCreatedDate(frecent.getRecordDate().getTime() + "");
                recentFood.setPoint(frecent.getPoints());
                recentFood.setServingsWhole(frecent.getServing_whole());
                recentFood.setServingsFractionId(frecent.getServing_fraction_id());
                recentFoods.add(recentFood);
            }
        }
        userData.setRecentFoods(recentFoods);


        //sync activityrecent
        List<SyncRecentActivityVO> recentActivities = new ArrayList<SyncRecentActivityVO>();
        // Recent activities changed after the cutoff. The asked-favourite flag and points are
        // copied unchanged.
        List<ActivityRecent> activityRecents = dbUtilsForFood.findAll(Selector.from(ActivityRecent.class).where("last_modify_date", ">", lastSyncTime));
        if (activityRecents != null && activityRecents.size() > 0) {
            for (ActivityRecent arecent : activityRecents) {
                SyncRecentActivityVO ar = new SyncRecentActivityVO();
                ar.setActivityId(arecent.getActivityId());
                ar.setAskedFavorite(arecent.getAskedFavorite());
                ar.setId(arecent.getId());
                ar.setType(arecent.getType());
                ar.setPoint(arecent.getPoints());
                ar.setLastModifiedDate(arecent.getLastModifiedDate().getTime() + "");
                ar.setCreatedDate(arecent.getRecordDate().getTime() + "");
                recentActivities.add(ar);
            }
        }
        userData.setRecentActivities(recentActivities);

        //sync foodScanned
        List<SyncScannedFoodVO> scannedFoods = new ArrayList<SyncScannedFoodVO>();
        // Scanned foods carry only the barcode id, archive flag and the two dates.
        List<FoodScanned> foodScanneds = dbUtilsForFood.findAll(Selector.from(FoodScanned.class).where("last_modify_date", ">", lastSyncTime));
        if (foodScanneds != null && foodScanneds.size() > 0) {
            for (FoodScanned fs : foodScanneds) {
                SyncScannedFoodVO sf = new SyncScannedFoodVO();
                sf.setBarCodeId(fs.getBarcodeId());
                sf.setId(fs.getId());
                sf.setArchived(fs.getArchived());
                sf.setLastModifiedDate(fs.getLastModifiedDate().getTime() + "");
                sf.setCreatedDate(fs.getRecordDate().getTime() + "");
                scannedFoods.add(sf);
            }
        }
        userData.setScannedFoods(scannedFoods);

        //sync FoodTracker
        List<SyncFoodTrackerVO> foodTrackers = new ArrayList<SyncFoodTrackerVO>();
        // Food tracker entries changed after the cutoff. Points come from getPv2Points, and the
        // tracker mode and scanned flag are copied as stored.
        List<FoodTracker> ftrackers = dbUtilsForFood.findAll(Selector.from(FoodTracker.class).where("last_modify_date", ">", lastSyncTime));
        if (ftrackers != null && ftrackers.size() > 0) {
            for (FoodTracker frecent : ftrackers) {
                SyncFoodTrackerVO ft = new SyncFoodTrackerVO();
                ft.setLastModifiedDate(frecent.getLastModifiedDate().getTime() + "");
                ft.setArchived(frecent.getArchived());
                ft.setFoodId(frecent.getFoodId());
                ft.setType(frecent.getType());
                ft.setId(frecent.getId());
                ft.setLastModifiedDate(frecent.getLastModifiedDate().getTime() + "");
                ft.setMealTime(frecent.getMealTimeId());
                ft.setPoint(frecent.getPv2Points());
                ft.setPortionId(frecent.getPortionId());
                // A null servings value is sent as 0. The branch below sets the same value again.
                ft.setServings(frecent.getServings() == null ? 0.0f : frecent.getServings());
                ft.setServingsFractionId(frecent.getServingsFractionId());
                ft.setServingsWhole(frecent.getServingsWhole());
                ft.setTrackerMode(frecent.getTrackerMode());
                ft.setScanned(frecent.getScanned());
                if (frecent.getServings() == null) {
                    ft.setServings(0);
                } else {
                    ft.setServings(frecent.getServings());
                }
                ft.setCreatedDate(frecent.getRecordDate().getTime() + "");
                LogUtils.e(ft.toString());
                foodTrackers.add(ft);
            }
        }
        userData.setFoodTrackers(foodTrackers);

        //sync pointtrackercontext
        List<SyncPointTrackerContextVO> pointTrackerContextVOs = new ArrayList<SyncPointTrackerContextVO>();
        // Point tracker contexts changed after the cutoff. This type sends no created date and no
        // archive flag. The weekly earned activity points are read through
        // getWeeklyActivityPointEnrned.
        List<PointTrackerContext> pointTrackerContexts = dbUtilsForFood.findAll(Selector.from(PointTrackerContext.class).where("last_modify_date", ">", lastSyncTime));
        if (pointTrackerContexts != null && pointTrackerContexts.size() > 0) {
            for (PointTrackerContext ptc : pointTrackerContexts) {
                SyncPointTrackerContextVO trackerContextVO = new SyncPointTrackerContextVO();
                trackerContextVO.setDailyPoint(ptc.getDailyPoint());
                trackerContextVO.setId(ptc.getId());
                trackerContextVO.setPointPriority(ptc.getPointPriority());
                trackerContextVO.setWeeklyActivityPointEarned(ptc.getWeeklyActivityPointEnrned());
                trackerContextVO.setWeeklyActivityPointRemain(ptc.getWeeklyActivityPointRemain());
                trackerContextVO.setWeeklyPoint(ptc.getWeeklyPoint());
                trackerContextVO.setWeeklyPointRemain(ptc.getWeeklyPointRemain());
                trackerContextVO.setLastModifiedDate(ptc.getLastModifiedDate().getTime() + "");
                trackerContextVO.setMode(ptc.getMode());
                trackerContextVO.setMy_success_history(ptc.getMySuccessHistory());
                pointTrackerContextVOs.add(trackerContextVO);
            }
        }
        userData.setPointTrackerContexts(pointTrackerContextVOs);

        //sync member Meal
        List<SyncMemberMeal> syncMemberMeals = new ArrayList<SyncMemberMeal>();
        // Member meals use the column last_modified_date, not last_modify_date as above, and send
        // their dates as raw long milliseconds rather than strings. Ingredients are found only
        // through a selected meal, so a meal is sent only when its own row has a later
        // modification date.
        List<MealMember> mealMembers = dbUtilsForFood.findAll(Selector.from(MealMember.class).where("last_modified_date", ">", lastSyncTime));
        if (mealMembers != null && mealMembers.size() > 0) {
            for (MealMember mealMember : mealMembers) {
                SyncMemberMeal memberMeal = new SyncMemberMeal();
                memberMeal.setId(mealMember.getId());

                memberMeal.setCreatedDate(mealMember.getCreated_date().getTime());
                memberMeal.setMealTime(mealMember.getMeal_time_id());
                // The user id is left null in the request.
                memberMeal.setUserId(null);
                memberMeal.setName(mealMember.getMeal_name());
                memberMeal.setType(mealMember.getType());
                memberMeal.setArchived(mealMember.getArchived());

                memberMeal.setCreatedDate(mealMember.getCreated_date().getTime());
                memberMeal.setLastModifiedDate(mealMember.getLast_modified_date().getTime());


                //add ingredient
                List<SyncMealIngredient> syncMealIngredients = new ArrayList<SyncMealIngredient>();

                // One query per selected meal loads all its ingredient rows, matched on meal_id as
                // the meal id in text form.
                List<ExpressMealMemberIngredient> mealIngredients = dbUtilsForFood.findAll(Selector.from(ExpressMealMemberIngredient.class).where("meal_id", "=", "" + mealMember.getId()));
                if (mealIngredients != null && mealIngredients.size() > 0) {
                    LogUtils.e("====================== request ExpressMealMemberIngredient========================");
                    for (ExpressMealMemberIngredient mealIngredient : mealIngredients) {
                        SyncMealIngredient ingredient = new SyncMealIngredient();

                        ingredient.setMealId(mealMember.getId());
                        ingredient.setIngredientId(mealIngredient.getIngredient_id());
                        // Ingredient names are not sent, only ids, type and serving amounts.
                        ingredient.setName(null);
                        ingredient.setServeringFractionId(mealIngredient.getServering_fraction_id());
                        ingredient.setServeringWhole(mealIngredient.getServering_whole());
                        ingredient.setType(mealIngredient.getIngredient_type());
                        syncMealIngredients.add(ingredient);
                        LogUtils.e(mealIngredient.toString());
                    }

                    LogUtils.e("================================================================");
                }

                // The list is attached even when empty, so the server receives an explicit empty
                // ingredient list for a meal with none.
                memberMeal.setIngredient(syncMealIngredients);

                syncMemberMeals.add(memberMeal);
            }
        }

        userData.setMemberMeals(syncMemberMeals);

        return userData;
    }

    /**
     * Runs one full sync and blocks until it ends: weights first, then both point payloads are
     * built, then the time zone, then the two concurrent point requests. Both payloads are built
     * before any reply is applied, so rows written by this run's replies are not sent back in the
     * same run. Failures inside the worker threads are logged there and never reach the caller.
     * Errors while building the payloads, and interrupted joins, do propagate.
     */
    public void doSync() throws DbException, IllegalAccessException, InvocationTargetException,Exception {
        // The weight exchange finishes, including its own transaction, before any point data is
        // read.
        weightTrackerSync();
        LogUtils.e("begin user data and base data sync !");
        long startTime = System.currentTimeMillis();
        // The point cutoff is read here, before any reply can move it.
        BaseUserData baseUserData = initBaseUserData();
        // Building the base request also ensures the WWOfficial sync log row exists, which
        // dealBaseWWDataResponse updates at its end.
        BaseWWData baseWWData = initBaseWWData();

        LogUtils.e("===need sync Timezone =====");
        // The time-zone request runs on its own thread but is joined at once, so it always
        // finishes before the point requests start. It is sent on every doSync, whatever the saved
        // zone is.
        Thread timezone = new Thread(new SyncTimeZone());
        timezone.start();
        timezone.join();

        //the barrier makes the base data be stored only after the user data has been stored
        CyclicBarrier cyclicBarrier = new CyclicBarrier(2);
        ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock(true);
        // Each worker takes the shared barrier and its prebuilt payload. They take the database by
        // reference, so both write through the same DbUtils instance.
        Thread request_basedata_thread = new Thread(new RequestBaseData(cyclicBarrier, dbUtilsForFood, readWriteLock, baseWWData));

        Thread request_userdata_thread = new Thread(new RequestUserData(cyclicBarrier, dbUtilsForFood, readWriteLock, baseUserData));

        // Start order does not matter: the base worker cannot write until the user worker has
        // reached the barrier.
        request_basedata_thread.start();
        request_userdata_thread.start();


        // Both threads end together after the second barrier trip, so these joins return once both
        // replies have been applied or have failed.
        request_basedata_thread.join();
        request_userdata_thread.join();

        // Logs the elapsed milliseconds from payload building to the end of both workers.
        LogUtils.e(" 同步总时间 是 ： " + (System.currentTimeMillis() - startTime));
    }


    /**
     * Marked deprecated. Builds the same eleven record lists as initBaseUserData, field for field,
     * into a SyncPointTracker. The cutoff comes from the SyncLogs row named PointTracker, read
     * with a direct query. That row must exist, since its timestamp is read without a null check.
     */
    @Deprecated
    public SyncPointTracker sync( ) throws DbException, IllegalAccessException, InvocationTargetException {
        SyncLogs syncLogs = dbUtilsForFood.findFirst(Selector.from(SyncLogs.class).
                where("sync_name", "=", "PointTracker"));
        long lastSyncTime = syncLogs.getLatestSyncTimestamp();

        SyncPointTracker pointTracker = new SyncPointTracker();

        // The PointTracker cutoff is sent as lastSyncDate. Every query below keeps rows changed
        // strictly after it.
        pointTracker.setLastSyncDate(lastSyncTime);

        LogUtils.e("lastSyncTime = " + lastSyncTime + "时间是=" + new Date(lastSyncTime));


        //sync activityFav
        List<SyncFavoriteActivityVO> favoriteActivities = new ArrayList<SyncFavoriteActivityVO>();
        // Each block from here to the member meals matches its counterpart in initBaseUserData,
        // with the same null defaults and the same string forms for dates.
        List<ActivityFav> fav_activities = dbUtilsForFood.findAll(Selector.from(ActivityFav.class).where("last_modify_date", ">", lastSyncTime));
        if (fav_activities != null && fav_activities.size() > 0) {
            for (ActivityFav activity_fav : fav_activities) {
                SyncFavoriteActivityVO favoriteActivity = new SyncFavoriteActivityVO();
                favoriteActivity.setId(activity_fav.getId());
                favoriteActivity.setActivityId(activity_fav.getActivityId());
                favoriteActivity.setType(activity_fav.getType());
                favoriteActivity.setLastModifiedDate(activity_fav.getLastModifiedDate().getTime() + "");
                favoriteActivity.setCreatedDate(activity_fav.getCreatedDate().getTime() + "");
                favoriteActivity.setArchived(activity_fav.getArchived());
                favoriteActivities.add(favoriteActivity);
            }
        }
        pointTracker.setFavoriteActivities(favoriteActivities);

        //sync foodfav
        List<SyncFavoriteFoodVO> favoriteFoods = new ArrayList<SyncFavoriteFoodVO>();
        List<FoodFav> foodFavs = dbUtilsForFood.findAll(Selector.from(FoodFav.class).where("last_modify_date", ">", lastSyncTime));
        if (foodFavs != null && foodFavs.size() > 0) {
            for (FoodFav food : foodFavs) {
                SyncFavoriteFoodVO favorite_food = new SyncFavoriteFoodVO();
                favorite_food.setArchived(food.getArchived());
                favorite_food.setFoodId(food.getFoodId());
                favorite_food.setId(food.getId());
                favorite_food.setType(food.getType());
                favorite_food.setLastModifiedDate(food.getLastModifiedDate().getTime() + "");
                favorite_food.setCreatedDate(food.getRecordDate().getTime() + "");
                favoriteFoods.add(favorite_food);
            }
        }
        pointTracker.setFavoriteFoods(favoriteFoods);


        //sync ActivityMember
        List<SyncMemberActivityVO> memberActivities = new ArrayList<SyncMemberActivityVO>();
        List<ActivityMember> activityMembers = dbUtilsForFood.findAll(Selector.from(ActivityMember.class).where("last_modify_date", ">", lastSyncTime));
        if (activityMembers != null && activityMembers.size() > 0) {
            for (ActivityMember amember : activityMembers) {
                SyncMemberActivityVO memberActivity = new SyncMemberActivityVO();
                memberActivity.setArchived(amember.getArchived());
                memberActivity.setDescription(amember.getDescription());
                memberActivity.setId(amember.getId());
                memberActivity.setIntensity(amember.getIntensity() == null ? -1 : amember.getIntensity());
                memberActivity.setName(amember.getName());
                memberActivity.setType(amember.getType());
                memberActivity.setLastModifiedDate(amember.getLastModifiedDate().getTime() + "");
                memberActivity.setCreatedDate(amember.getRecordDate().getTime() + "");
                memberActivities.add(memberActivity);
            }
        }
        pointTracker.setMemberActivities(memberActivities);

        //sync ActivityTracker
        List<SyncActivityTrackerVO> activityTrackers = new ArrayList<SyncActivityTrackerVO>();
        List<ActivityTracker> atrackers = dbUtilsForFood.findAll(Selector.from(ActivityTracker.class).where("last_modify_date", ">", lastSyncTime));
        if (atrackers != null && atrackers.size() > 0) {
            for (ActivityTracker atracker : atrackers) {
                LogUtils.e(atracker.toString());
                SyncActivityTrackerVO tracker = new SyncActivityTrackerVO();
                tracker.setActivityId(atracker.getActivityId());
                tracker.setActivityName(atracker.getActivityName());
                tracker.setArchived(atracker.getArchived());
                tracker.setDuration(atracker.getDuration());
                tracker.setId(atracker.getId());
                tracker.setIntensity(atracker.getIntensity());
                tracker.setPoint(atracker.getPoints());
                tracker.setType(atracker.getType());
                tracker.setWeight(atracker.getWeight());
                tracker.setLastModifiedDate(atracker.getLastModifiedDate().getTime() + "");
                tracker.setCreatedDate(atracker.getRecordDate().getTime() + "");
                activityTrackers.add(tracker);
            }
        }
        pointTracker.setActivityTrackers(activityTrackers);

        //sync FoodMember
        List<SyncMemberFoodVO> memberFoods = new ArrayList<SyncMemberFoodVO>();
        List<FoodMember> foodMembers = dbUtilsForFood.findAll(Selector.from(FoodMember.class).where("last_modify_date", ">", lastSyncTime));
        if (foodMembers != null && foodMembers.size() > 0) {
            for (FoodMember fmember : foodMembers) {
                SyncMemberFoodVO fm = new SyncMemberFoodVO();
                fm.setArchived(fmember.getArchived());
                fm.setCarbs((fmember.getCarbs() == null) ? 0.0f : fmember.getCarbs());
                fm.setFat(fmember.getFat() == null ? 0.0f : fmember.getFat());
                fm.setFoodName(fmember.getFoodName());
                fm.setFiber(fmember.getFiber() == null ? 0.0f : fmember.getFiber());
                fm.setId(fmember.getId());
                fm.setPoint(fmember.getPoints());
                fm.setType(fmember.getType());
                fm.setProtein(fmember.getProtein() == null ? 0.0f : fmember.getProtein());
                fm.setLastModifiedDate(fmember.getLastModifiedDate().getTime() + "");
                fm.setCreatedDate(fmember.getRecordDate().getTime() + "");
                memberFoods.add(fm);
            }
        }
        pointTracker.setMemberFoods(memberFoods);


        //sync FoodRecent
        List<SyncRecentFoodVO> recentFoods = new ArrayList<SyncRecentFoodVO>();
        List<FoodRecent> foodRecents = dbUtilsForFood.findAll(Selector.from(FoodRecent.class).where("last_modify_date", ">", lastSyncTime));
        if (foodRecents != null && foodRecents.size() > 0) {
            for (FoodRecent frecent : foodRecents) {
                SyncRecentFoodVO recentFood = new SyncRecentFoodVO();
                recentFood.setAskedFavorite(frecent.getAskedFavorite());
                recentFood.setFoodId(frecent.getFoodId());
                recentFood.setId(frecent.getId());
                recentFood.setPortionId(frecent.getPortionId());
                recentFood.setType(frecent.getType());
                recentFood.setLastModifiedDate(frecent.getLastModifiedDate().getTime() + "");
                recentFood.setCreatedDate(frecent.getRecordDate().getTime() + "");
                recentFood.setPoint(frecent.getPoints());
                recentFood.setServingsWhole(frecent.getServing_whole());
                recentFood.setServingsFractionId(frecent.getServing_fraction_id());
                recentFoods.add(recentFood);
            }
        }
        pointTracker.setRecentFoods(recentFoods);


        //sync activityrecent
        List<SyncRecentActivityVO> recentActivities = new ArrayList<SyncRecentActivityVO>();
        List<ActivityRecent> activityRecents = dbUtilsForFood.findAll(Selector.from(ActivityRecent.class).where("last_modify_date", ">", lastSyncTime));
        if (activityRecents != null && activityRecents.size() > 0) {
            for (ActivityRecent arecent : activityRecents) {
                SyncRecentActivityVO ar = new SyncRecentActivityVO();
                ar.setActivityId(arecent.getActivityId());
                ar.setAskedFavorite(arecent.getAskedFavorite());
                ar.setId(arecent.getId());
                ar.setType(arecent.getType());
                ar.setPoint(arecent.getPoints());
                ar.setLastModifiedDate(arecent.getLastModifiedDate().getTime() + "");
                ar.setCreatedDate(arecent.getRecordDate().getTime() + "");
                recentActivities.add(ar);
            }
        }
        pointTracker.setRecentActivities(recentActivities);

        //sync foodScanned
        List<SyncScannedFoodVO> scannedFoods = new ArrayList<SyncScannedFoodVO>();
        List<FoodScanned> foodScanneds = dbUtilsForFood.findAll(Selector.from(FoodScanned.class).where("last_modify_date", ">", lastSyncTime));
        if (foodScanneds != null && foodScanneds.size() > 0) {
            for (FoodScanned fs : foodScanneds) {
                SyncScannedFoodVO sf = new SyncScannedFoodVO();
                sf.setBarCodeId(fs.getBarcodeId());
                sf.setId(fs.getId());
                sf.setArchived(fs.getArchived());
                sf.setLastModifiedDate(fs.getLastModifiedDate().getTime() + "");
                sf.setCreatedDate(fs.getRecordDate().getTime() + "");
                scannedFoods.add(sf);
            }
        }
        pointTracker.setScannedFoods(scannedFoods);

        //sync FoodTracker
        List<SyncFoodTrackerVO> foodTrackers = new ArrayList<SyncFoodTrackerVO>();
        // As in initBaseUserData, a null servings value is sent as 0, and points come from
        // getPv2Points.
        List<FoodTracker> ftrackers = dbUtilsForFood.findAll(Selector.from(FoodTracker.class).where("last_modify_date", ">", lastSyncTime));
        if (ftrackers != null && ftrackers.size() > 0) {
            for (FoodTracker frecent : ftrackers) {
                SyncFoodTrackerVO ft = new SyncFoodTrackerVO();
                ft.setLastModifiedDate(frecent.getLastModifiedDate().getTime() + "");
                ft.setArchived(frecent.getArchived());
                ft.setFoodId(frecent.getFoodId());
                ft.setType(frecent.getType());
                ft.setId(frecent.getId());
                ft.setLastModifiedDate(frecent.getLastModifiedDate().getTime() + "");
                ft.setMealTime(frecent.getMealTimeId());
                ft.setPoint(frecent.getPv2Points());
                ft.setPortionId(frecent.getPortionId());
                ft.setServings(frecent.getServings() == null ? 0.0f : frecent.getServings());
                ft.setServingsFractionId(frecent.getServingsFractionId());
                ft.setServingsWhole(frecent.getServingsWhole());
                ft.setTrackerMode(frecent.getTrackerMode());
                ft.setScanned(frecent.getScanned());
                if (frecent.getServings() == null) {
                    ft.setServings(0);
                } else {
                    ft.setServings(frecent.getServings());
                }
                ft.setCreatedDate(frecent.getRecordDate().getTime() + "");
                LogUtils.e(ft.toString());
                foodTrackers.add(ft);
            }
        }
        pointTracker.setFoodTrackers(foodTrackers);


        //sync pointtrackercontext
        List<SyncPointTrackerContextVO> pointTrackerContextVOs = new ArrayList<SyncPointTrackerContextVO>();
        List<PointTrackerContext> pointTrackerContexts = dbUtilsForFood.findAll(Selector.from(PointTrackerContext.class).where("last_modify_date", ">", lastSyncTime));
        if (pointTrackerContexts != null && pointTrackerContexts.size() > 0) {
            for (PointTrackerContext ptc : pointTrackerContexts) {
                SyncPointTrackerContextVO trackerContextVO = new SyncPointTrackerContextVO();
                trackerContextVO.setDailyPoint(ptc.getDailyPoint());
                trackerContextVO.setId(ptc.getId());
                trackerContextVO.setPointPriority(ptc.getPointPriority());
                trackerContextVO.setWeeklyActivityPointEarned(ptc.getWeeklyActivityPointEnrned());
                trackerContextVO.setWeeklyActivityPointRemain(ptc.getWeeklyActivityPointRemain());
                trackerContextVO.setWeeklyPoint(ptc.getWeeklyPoint());
                trackerContextVO.setWeeklyPointRemain(ptc.getWeeklyPointRemain());
                trackerContextVO.setLastModifiedDate(ptc.getLastModifiedDate().getTime() + "");
                trackerContextVO.setMode(ptc.getMode());
                trackerContextVO.setMy_success_history(ptc.getMySuccessHistory());
                pointTrackerContextVOs.add(trackerContextVO);
            }
        }
        pointTracker.setPointTrackerContexts(pointTrackerContextVOs);


        //sync member Meal
        List<SyncMemberMeal> syncMemberMeals = new ArrayList<SyncMemberMeal>();
        // Member meals again use last_modified_date and send long millisecond dates, each with its
        // ingredient rows loaded by a separate query.
        List<MealMember> mealMembers = dbUtilsForFood.findAll(Selector.from(MealMember.class).where("last_modified_date", ">", lastSyncTime));
        if (mealMembers != null && mealMembers.size() > 0) {
            for (MealMember mealMember : mealMembers) {
                SyncMemberMeal memberMeal = new SyncMemberMeal();
                memberMeal.setId(mealMember.getId());
                memberMeal.setCreatedDate(mealMember.getCreated_date().getTime());
                memberMeal.setMealTime(mealMember.getMeal_time_id());
                memberMeal.setUserId(null);
                memberMeal.setName(mealMember.getMeal_name());
                memberMeal.setType(mealMember.getType());
                memberMeal.setArchived(mealMember.getArchived());
                memberMeal.setCreatedDate(mealMember.getCreated_date().getTime());
                memberMeal.setLastModifiedDate(mealMember.getLast_modified_date().getTime());


                //add ingredient
                List<SyncMealIngredient> syncMealIngredients = new ArrayList<SyncMealIngredient>();

                List<ExpressMealMemberIngredient> mealIngredients = dbUtilsForFood.findAll(Selector.from(ExpressMealMemberIngredient.class).where("meal_id", "=", "" + mealMember.getId()));
                if (mealIngredients != null && mealIngredients.size() > 0) {
                    LogUtils.e("====================== request ExpressMealMemberIngredient========================");
                    for (ExpressMealMemberIngredient mealIngredient : mealIngredients) {
                        SyncMealIngredient ingredient = new SyncMealIngredient();

                        ingredient.setMealId(mealMember.getId());
                        ingredient.setIngredientId(mealIngredient.getIngredient_id());
                        ingredient.setName(null);
                        ingredient.setServeringFractionId(mealIngredient.getServering_fraction_id());
                        ingredient.setServeringWhole(mealIngredient.getServering_whole());
                        ingredient.setType(mealIngredient.getIngredient_type());
                        syncMealIngredients.add(ingredient);
                        LogUtils.e(mealIngredient.toString());
                    }

                    LogUtils.e("================================================================");
                }

                memberMeal.setIngredient(syncMealIngredients);

                syncMemberMeals.add(memberMeal);
            }
        }

        // The filled request is returned unsent; this method makes no network call.
        pointTracker.setMemberMeals(syncMemberMeals);

        return pointTracker;
    }

    /**
     * Worker that posts the user-data payload and applies the reply. It is one of the two parties
     * on the barrier. It writes its reply first and then reaches the barrier, which releases the
     * base-data worker to write. Its second await holds it until the base worker has also finished
     * writing, so both threads end together.
     */
    class RequestUserData implements Runnable {
        /**
         * Shared with RequestBaseData. It must be built for exactly two parties, or the paired
         * awaits in both workers would never trip.
         */
        CyclicBarrier cyclicBarrier;
        BaseUserData baseUserData;
        DbUtils dbUtilsForFood;
        ReentrantReadWriteLock readWriteLock;

        public RequestUserData(CyclicBarrier cyclicBarrier, DbUtils dbUtilsForFood, ReentrantReadWriteLock readWriteLock, BaseUserData baseUserData) {
            this.cyclicBarrier = cyclicBarrier;
            this.baseUserData = baseUserData;
            this.dbUtilsForFood = dbUtilsForFood;
            this.readWriteLock = readWriteLock;
        }


        /**
         * The network call runs on this worker thread, not the caller's. Whatever happens to the
         * reply, the code below reaches the barrier twice, so the base worker is never left
         * waiting.
         */
        @Override
        public void run() {

            ResultEntity resultEntity = wwemWebservice.syncBaseUserData(baseUserData);

            BaseUserDataResponse baseUserDataResponse = null;
            if (resultEntity.isSuccess()) {
                // The reply object is read under the key the web service uses for its parsed
                // response.
                baseUserDataResponse = resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                try {
                    // dealBaseUserDataResponse catches its own exceptions, so even a failed apply
                    // falls through to the awaits below.
                    dealBaseUserDataResponse(baseUserDataResponse,dbUtilsForFood);

                    // First rendezvous: the base worker is held at its first await until this
                    // point, so user-data writes always come before base-data writes.
                    cyclicBarrier.await();
                    // Second rendezvous, matching the base worker's await after its write. A
                    // CyclicBarrier resets after each trip, so the same barrier can be used twice.
                    cyclicBarrier.await();
                } catch (IllegalMonitorStateException e) {
                    LogUtils.e(e.getMessage());
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    LogUtils.e(e.getMessage());
                    e.printStackTrace();
                } catch (BrokenBarrierException e) {
                    LogUtils.e(e.getMessage());
                    e.printStackTrace();
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                    e.printStackTrace();
                }
            } else {
                // A failed request still makes both awaits, without which the base worker would
                // block at its first await and doSync's join would never return.
                try {
                    cyclicBarrier.await();
                    cyclicBarrier.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (BrokenBarrierException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Worker that posts the base-data payload at once but waits at the barrier before writing its
     * reply, then meets the user worker again once the write is done.
     */
    class RequestBaseData implements Runnable {
        CyclicBarrier cyclicBarrier;
        DbUtils dbUtilsForFood;
        BaseWWData baseWWData;
        ReentrantReadWriteLock readWriteLock;

        public RequestBaseData(CyclicBarrier cyclicBarrier, DbUtils dbUtilsForFood, ReentrantReadWriteLock readWriteLock,BaseWWData baseWWData) {
            this.cyclicBarrier = cyclicBarrier;
            this.dbUtilsForFood = dbUtilsForFood;
            this.baseWWData = baseWWData;
            this.readWriteLock = readWriteLock;
        }


        @Override
        public void run() {

            // The base request is sent at the same time as the user request. Only the writing is
            // ordered, not the network calls.
            ResultEntity resultEntity = wwemWebservice.syncBaseWWData(baseWWData);

            BaseWWDataResponse bwResponse = null;
            if (resultEntity.isSuccess()) {
                bwResponse = resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                try {
                    // Blocks until the user worker has applied its reply or given up on it.
                    cyclicBarrier.await();
                    // dealBaseWWDataResponse handles its own exceptions, so the second await below
                    // is still reached when the apply fails.
                    dealBaseWWDataResponse(bwResponse,dbUtilsForFood);
                    // Releases the user worker, which has been waiting since its own write ended.
                    cyclicBarrier.await();
                } catch (IllegalMonitorStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // A failed base request still makes both awaits, so the user worker is never
                    // left blocked.
                    cyclicBarrier.await();
                    cyclicBarrier.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (BrokenBarrierException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Applies the server's user-data reply in one transaction. Each of the eleven record kinds is
     * written with a replace statement keyed on its server id, except favourites, which are
     * matched on their activity or food id plus type and then updated or inserted. Last, the point
     * sync log takes the reply's currentDate, and only then is the transaction marked successful.
     * Any exception is logged and swallowed, and the finally block ends the transaction without
     * success, so every write, the timestamp included, is dropped and the next sync resends the
     * same local changes.
     */
    public void dealBaseUserDataResponse(BaseUserDataResponse baseUserDataResponse,DbUtils dbUtils) {
        // True while the transaction is open and must be ended by the finally block. It is cleared
        // just before the normal endTransaction, so the transaction is never ended twice.
        boolean transactionOpen = false;
        try {
            LogUtils.e("dealBaseUserDataResponse 方法进入 ");
            // The return value is not used. A null reply throws here, before the transaction
            // begins, and is caught below with nothing to roll back.
            baseUserDataResponse.getCurrentDate();
            // Running total of items received, used only for the log at the end.
            int count = 0;
            dbUtils.configDebug(true);
            dbUtils.getDatabase().beginTransaction();
            transactionOpen = true;
            long startTime = System.currentTimeMillis();

            // Favourite activities are matched on activity id and type, not on the server id. An
            // existing local row is updated in place and keeps its own id.
            List<SyncFavoriteActivityVO> syncFavoriteActivityVOs = baseUserDataResponse.getFavoriteActivities();
            if (syncFavoriteActivityVOs != null && syncFavoriteActivityVOs.size() > 0) {
                count += syncFavoriteActivityVOs.size();
                for (SyncFavoriteActivityVO vo : syncFavoriteActivityVOs) {
                    ActivityFav activityFav = dbUtils.findFirst(Selector.from(ActivityFav.class)
                            .where("activity_id", " = ", "" + vo.getActivityId())
                                    .and("type", "=", "" + vo.getType())
                    );
                    //如果更新的记录不存在的，就insert新记录，如果有，就update原来的数据
                    if (activityFav != null) {
                        activityFav.setLastModifiedDate(new Date(Long.parseLong(vo.getLastModifiedDate())));
                        activityFav.setCreatedDate(new Date(Long.parseLong(vo.getCreatedDate())));
                        activityFav.setUsername(username);
                        activityFav.setType(vo.getType());
                        activityFav.setArchived(vo.getArchived());
                        // The update statement is built from the found row, so its local id and
                        // activity id stay as they were. Only dates, username, type and archive
                        // flag change.
                        dbUtils.execNonQuery(SqlInfoBuilder.buildUpdateSqlInfo(dbUtils, activityFav));
                    } else {
                        // With no local match the row is inserted with the server's id.
                        activityFav = new ActivityFav();

                        activityFav.setId(vo.getId());
                        activityFav.setActivityId(vo.getActivityId());
                        activityFav.setType(vo.getType());
                        activityFav.setUsername(username);
                        activityFav.setArchived(vo.getArchived());
                        activityFav.setLastModifiedDate(new Date(Long.parseLong(vo.getLastModifiedDate())));
                        activityFav.setCreatedDate(new Date(Long.parseLong(vo.getCreatedDate())));
                        dbUtils.execNonQuery(SqlInfoBuilder.buildInsertSqlInfo(dbUtils, activityFav));
                    }
                }
            }
            // Favourite foods follow the same pattern, matched on food id and type.
            List<SyncFavoriteFoodVO> favoriteFoodVOs = baseUserDataResponse.getFavoriteFoods();
            if (favoriteFoodVOs != null && favoriteFoodVOs.size() > 0) {
                count += favoriteFoodVOs.size();
                for (SyncFavoriteFoodVO vo : favoriteFoodVOs) {
                    FoodFav foodFav = new FoodFav();
                    foodFav = dbUtils.findFirst(Selector.from(FoodFav.class)
                                    .where("food_id", " = ", "" + vo.getFoodId())
                                    .and("type", "=", "" + vo.getType())
                    );
                    if (foodFav != null) {
                        //如果有数据，直接update
                        foodFav.setArchived(vo.getArchived());
                        foodFav.setUsername(username);
                        foodFav.setLastModifiedDate(new Date(Long.parseLong(vo.getLastModifiedDate())));
                        foodFav.setRecordDate(new Date(Long.parseLong(vo.getCreatedDate())));
                        // An existing match keeps its own id and food id. Archive flag, username
                        // and both dates come from the reply.
                        dbUtils.execNonQuery(SqlInfoBuilder.buildUpdateSqlInfo(dbUtils, foodFav));
                    } else {
                        //如果没有，插入
                        foodFav = new FoodFav();
                        foodFav.setId(vo.getId());
                        foodFav.setArchived(vo.getArchived());
                        foodFav.setFoodId(vo.getFoodId());
                        foodFav.setUsername(username);
                        foodFav.setType(vo.getType());
                        foodFav.setLastModifiedDate(new Date(Long.parseLong(vo.getLastModifiedDate())));
                        foodFav.setRecordDate(new Date(Long.parseLong(vo.getCreatedDate())));

                        dbUtils.execNonQuery(SqlInfoBuilder.buildInsertSqlInfo(dbUtils, foodFav));
                    }
                }
            }
            // Member activities are written whole by server id with no lookup, so the server copy
            // replaces any local row with that id.
            List<SyncMemberActivityVO> memberActivityVOs = baseUserDataResponse.getMemberActivities();
            if (memberActivityVOs != null && memberActivityVOs.size() > 0) {
                count += memberActivityVOs.size();
                for (SyncMemberActivityVO vo : memberActivityVOs) {
                    ActivityMember amember = new ActivityMember();
                    amember.setId(vo.getId());
                    amember.setDescription(vo.getDescription());
                    amember.setArchived(vo.getArchived());
                    amember.setIntensity(vo.getIntensity());
                    amember.setType(vo.getType());
                    amember.setName(vo.getName());
                    amember.setUsername(username);
                    amember.setLastModifiedDate(new Date(Long.parseLong(vo.getLastModifiedDate())));
                    amember.setRecordDate(new Date(Long.parseLong(vo.getCreatedDate())));
                    dbUtils.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtils, amember));
                }
            }
            List<SyncActivityTrackerVO> activityTrackerVOs = baseUserDataResponse.getActivityTrackers();
            if (activityTrackerVOs != null && activityTrackerVOs.size() > 0) {
                count += activityTrackerVOs.size();
                for (SyncActivityTrackerVO vo : activityTrackerVOs) {
                    ActivityTracker atracker = new ActivityTracker();
                    atracker.setId(vo.getId());
                    atracker.setActivityId(vo.getActivityId());
                    atracker.setActivityName(vo.getActivityName());
                    atracker.setArchived(vo.getArchived());
                    atracker.setDuration(vo.getDuration());
                    atracker.setIntensity(vo.getIntensity());
                    atracker.setPoints(vo.getPoint());
                    atracker.setType(vo.getType());
                    atracker.setWeight(vo.getWeight());
                    atracker.setUsername(username);
                    atracker.setLastModifiedDate(new Date(Long.parseLong(vo.getLastModifiedDate())));
                    atracker.setRecordDate(new Date(Long.parseLong(vo.getCreatedDate())));
                    dbUtils.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtils, atracker));
                }
            }

            List<SyncMemberFoodVO> memberFoodVOs = baseUserDataResponse.getMemberFoods();
            if (memberFoodVOs != null && memberFoodVOs.size() > 0) {
                count += memberFoodVOs.size();
                for (SyncMemberFoodVO vo : memberFoodVOs) {
                    FoodMember fmember = new FoodMember();
                    fmember.setId(vo.getId());
                    fmember.setPoints(vo.getPoint());
                    fmember.setArchived(vo.getArchived());
                    // The reply's values are narrowed to float and boxed for the entity.
                    fmember.setCarbs( Float.valueOf((float) vo.getCarbs()) );
                    fmember.setFat( Float.valueOf( (float)vo.getFat()) );

                    fmember.setFiber( Float.valueOf((float) vo.getFiber()) );
                    fmember.setProtein( Float.valueOf((float) vo.getProtein()));
                    fmember.setFoodName(vo.getFoodName());
                    fmember.setUsername(username);
                    // A missing type becomes the QUICK_FOOD database value, so every stored member
                    // food has a type.
                    fmember.setType(vo.getType() == null ? Constants.Food_Type.QUICK_FOOD.getDBValue() : vo.getType());
                    fmember.setLastModifiedDate(new Date(Long.parseLong(vo.getLastModifiedDate())));
                    fmember.setRecordDate(new Date(Long.parseLong(vo.getCreatedDate())));
                    dbUtils.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtils, fmember));
                }
            }
            // Recent foods are replaced by id. Their archive flag is always stored as 0, whatever
            // the server sent.
            List<SyncRecentFoodVO> recentFoodVOs = baseUserDataResponse.getRecentFoods();
            if (recentFoodVOs != null && recentFoodVOs.size() > 0) {
                count += recentFoodVOs.size();
                for (SyncRecentFoodVO vo : recentFoodVOs) {
                    FoodRecent fr = new FoodRecent();
                    fr.setArchived(0);
                    fr.setPortionId(vo.getPortionId());
                    fr.setAskedFavorite(vo.getAskedFavorite());
                    fr.setFoodId(vo.getFoodId());
                    fr.setId(vo.getId());
                    fr.setType(vo.getType());
                    fr.setUsername(username);
                    fr.setPoints(vo.getPoint());
                    fr.setServing_fraction_id(vo.getServingsFractionId());
                    fr.setServing_whole(vo.getServingsWhole());
                    fr.setLastModifiedDate(new Date(Long.parseLong(vo.getLastModifiedDate())));
                    fr.setRecordDate(new Date(Long.parseLong(vo.getCreatedDate())));
                    dbUtils.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtils, fr));
                }
            }

            // Recent activities follow the same rule, also stored with archive flag 0.
            List<SyncRecentActivityVO> recentActivityVOs = baseUserDataResponse.getRecentActivities();

            if (recentActivityVOs != null && recentActivityVOs.size() > 0) {
                count += recentActivityVOs.size();
                for (SyncRecentActivityVO vo : recentActivityVOs) {
                    ActivityRecent ar = new ActivityRecent();
                    ar.setActivityId(vo.getActivityId());
                    ar.setArchived(0);
                    ar.setId(vo.getId());
                    ar.setType(vo.getType());
                    ar.setUsername(username);
                    ar.setPoints(vo.getPoint());
                    ar.setAskedFavorite(vo.getAskedFavorite());
                    ar.setLastModifiedDate(new Date(Long.parseLong(vo.getLastModifiedDate())));
                    ar.setRecordDate(new Date(Long.parseLong(vo.getCreatedDate())));
                    dbUtils.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtils, ar));
                }
            }
            // Scanned foods are replaced by id with their barcode id and dates.
            List<SyncScannedFoodVO> scannedFoodVOs = baseUserDataResponse.getScannedFoods();
            if (scannedFoodVOs != null && scannedFoodVOs.size() > 0) {
                count += scannedFoodVOs.size();
                for (SyncScannedFoodVO vo : scannedFoodVOs) {
                    FoodScanned fs = new FoodScanned();
                    fs.setArchived(vo.getArchived());
                    fs.setId(vo.getId());
                    fs.setUsername(username);
                    fs.setBarcodeId(vo.getBarCodeId());
                    fs.setLastModifiedDate(new Date(Long.parseLong(vo.getLastModifiedDate())));
                    fs.setRecordDate(new Date(Long.parseLong(vo.getCreatedDate())));
                    dbUtils.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtils, fs));
                }
            }
            // Food tracker entries are replaced by id. The reply's points go into the pv2 points
            // column.
            List<SyncFoodTrackerVO> foodTrackerVOs = baseUserDataResponse.getFoodTrackers();
            if (foodTrackerVOs != null && foodTrackerVOs.size() > 0) {
                count += foodTrackerVOs.size();
                for (SyncFoodTrackerVO vo : foodTrackerVOs) {
                    FoodTracker ft = new FoodTracker();
                    ft.setArchived(vo.getArchived());
                    ft.setFoodId(vo.getFoodId());
                    ft.setId(vo.getId());
                    ft.setMealTimeId(vo.getMealTime());
                    ft.setPortionId(vo.getPortionId());
                    ft.setPv2Points(vo.getPoint());
                    // The serving ids are cast to int. Fractional parts, if any, are dropped.
                    ft.setServingsFractionId((int) vo.getServingsFractionId());
                    ft.setServingsWhole((int) vo.getServingsWhole());
                    ft.setType(vo.getType());
                    ft.setServings(Float.valueOf((float) vo.getServings()));
                    ft.setLastModifiedDate(new Date(Long.parseLong(vo.getLastModifiedDate())));
                    // A null tracker mode or scanned flag is stored as 0.
                    ft.setTrackerMode(vo.getTrackerMode()==null ? 0:vo.getTrackerMode());
                    ft.setRecordDate(new Date(Long.parseLong(vo.getCreatedDate())));
                    ft.setScanned(vo.getScanned()==null? 0:vo.getScanned());
                    dbUtils.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtils, ft));
                }
            }
            // Point tracker contexts are replaced by id with archive flag 0. The reply sends no
            // created date for them.
            List<SyncPointTrackerContextVO> pointTrackerContextVOs = baseUserDataResponse.getPointTrackerContexts();
            if (pointTrackerContextVOs != null && pointTrackerContextVOs.size() > 0) {
                count += pointTrackerContextVOs.size();
                for (SyncPointTrackerContextVO vo : pointTrackerContextVOs) {
                    PointTrackerContext ptc = new PointTrackerContext();
                    ptc.setId(vo.getId());
                    ptc.setArchived(0);
                    ptc.setDailyPoint(vo.getDailyPoint());
                    ptc.setPointPriority(vo.getPointPriority());
                    ptc.setUsername(username);
                    ptc.setWeeklyActivityPointEnrned(vo.getWeeklyActivityPointEarned());
                    ptc.setWeeklyActivityPointRemain(vo.getWeeklyActivityPointRemain());
                    ptc.setWeeklyPoint(vo.getWeeklyPoint());
                    ptc.setWeeklyPointRemain(vo.getWeeklyPointRemain());
                    ptc.setLastModifiedDate(new Date(Long.parseLong(vo.getLastModifiedDate())));
                    ptc.setMode(vo.getMode());
                    ptc.setMySuccessHistory(vo.getMy_success_history());
                    dbUtils.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtils, ptc));
                }
            }

            // Member meals are replaced by id and their ingredients rebuilt. nextIngredientId
            // starts at 0, so the first meal with ingredients always takes its first id from the
            // clock.
            List<SyncMemberMeal> syncMemberMealVOs = baseUserDataResponse.getMemberMeals();
            long nextIngredientId = 0;
            if (syncMemberMealVOs != null && syncMemberMealVOs.size() > 0) {
                count += syncMemberMealVOs.size();
                for (SyncMemberMeal vo : syncMemberMealVOs) {
                    MealMember mm = new MealMember();
                    mm.setId(vo.getId());
                    mm.setMeal_name(vo.getName());
                    // Member meal dates arrive as long milliseconds and are wrapped directly, with
                    // no string parsing.
                    mm.setLast_modified_date(new Date(vo.getLastModifiedDate()));
                    mm.setType(vo.getType());
                    mm.setMeal_time_id(vo.getMealTime());
                    // Member meals and their ingredients are stored under Constants.USERNAME, not
                    // the username field.
                    mm.setUsername(Constants.USERNAME);
                    mm.setArchived(vo.getArchived());
                    mm.setCreated_date(new Date(vo.getCreatedDate()));
                    dbUtils.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtils, mm));

                    // All stored ingredients of the meal are deleted whether or not the reply
                    // lists any, so a meal sent with no ingredients is left with none.
                    dbUtils.delete(ExpressMealMemberIngredient.class,
                            WhereBuilder.b("meal_id", "=", "" + vo.getId()));

                    List<SyncMealIngredient> ingredient = vo.getIngredient();

                    LogUtils.e("同步返回的 MealMember:" + mm.getId() + "  name : " + mm.getMeal_name() + " Archived :  " + mm.getArchived());
                    LogUtils.e("====================response ExpressMealMemberIngredient ===============================");
                    // Only a non-empty list inserts rows, and it moves the id counter.
                    if (ingredient != null && ingredient.size() > 0) {

                        // Ingredient ids come from the clock, one per ingredient, rising by 1
                        // each. If the clock reads 1000, three ingredients get ids 1000, 1001 and
                        // 1002. The next meal takes a fresh clock reading, or continues after the
                        // last id used if the clock has not moved past it.
                        long newid = Math.max(System.currentTimeMillis(), nextIngredientId);
                        for (SyncMealIngredient syncMealIngredient : ingredient) {
                            ExpressMealMemberIngredient memberIngredient = new ExpressMealMemberIngredient();
                            // Ingredient ids are made locally, as described above. The server's
                            // ingredient entries carry no row id.
                            memberIngredient.setId(newid);

                            memberIngredient.setIngredient_id(syncMealIngredient.getIngredientId());
                            memberIngredient.setMeal_id(vo.getId());
                            memberIngredient.setUsername(Constants.USERNAME);
                            memberIngredient.setIngredient_type(syncMealIngredient.getType());
                            memberIngredient.setServering_whole(syncMealIngredient.getServeringWhole());
                            memberIngredient.setServering_fraction_id(syncMealIngredient.getServeringFractionId());
                            dbUtils.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtils, memberIngredient));
                            newid++;
                        }
                        nextIngredientId = newid;
                    }


                    LogUtils.e("=========================================================================================");
                }

            }


            //finally,update sync record
            SyncLogs syncLogs = CustomAppUtils.getPointSyncLogs(dbUtils);
            // The point sync log takes the server's currentDate, not the device clock. This write
            // is inside the transaction, so it is kept only if every record above was written.
            syncLogs.setLatestSyncTimestamp(baseUserDataResponse.getCurrentDate());

            // The getPointSyncLogs result is used without a null check, so a missing log row
            // throws here and the whole transaction rolls back.
            dbUtils.update(syncLogs);


            // Marks success before ending, so endTransaction commits rather than rolls back.
            dbUtils.getDatabase().setTransactionSuccessful();
            // Cleared before endTransaction, so the finally block does not end the transaction a
            // second time.
            transactionOpen = false;
            dbUtils.getDatabase().endTransaction();
            LogUtils.e("事务提交了！" + "  BaseUserDataResponse : " + (System.currentTimeMillis() - startTime));
            LogUtils.e("======= BaseUserDataResponse 总数量是 :==" + count);
        } catch (DbException e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());
        } finally {
            // Ends the transaction only when an exception skipped the normal end. Without success,
            // SQLite rolls the transaction back.
            if (transactionOpen) {
                dbUtils.getDatabase().endTransaction();
            }
        }
    }


    /**
     * Applies the base-data reply in one transaction. It writes foods with their portions and
     * barcodes, activities, recipes with ingredients, meals with ingredients and flavor-boost
     * images, and units of measure. Last it stores the reply's currentDate in the WWOfficial sync
     * log. Child rows are cleared per parent before new ones are written, but the condition for
     * clearing differs per table, as noted at each step. Exceptions are logged and swallowed, and
     * the finally block then ends the transaction without success, so nothing is kept, the
     * timestamp included.
     */
    public void dealBaseWWDataResponse(BaseWWDataResponse bwResponse,DbUtils dbUtils) {
        boolean transactionOpen = false;
        try {
            int count = 0;
            // Debug mode is set on the field's instance, which in doSync is the same object passed
            // in as dbUtils.
            dbUtilsForFood.configDebug(true);
            dbUtils.getDatabase().beginTransaction();
            transactionOpen = true;
            long startTime = System.currentTimeMillis();

            //Handle Food data and Portion data, BarCode data
            List<SyncFoodVO> foodVOs = bwResponse.getFoods();
            if (foodVOs != null && foodVOs.size() > 0) {
                count += foodVOs.size();
                for (SyncFoodVO vo : foodVOs) {
                    List<SyncPortionVO> portionVOs = vo.getPortions();
                    final FoodItemWW foodItemWW = new FoodItemWW();

                    // Foods are replaced by id. The id goes through intValue before being widened
                    // to long.
                    foodItemWW.setId((long) vo.getId().intValue());
                    foodItemWW.setArchived(vo.getArchived());
                    foodItemWW.setBrandId(vo.getBrandId());
                    foodItemWW.setCategoryId(vo.getCategoryId());
                    foodItemWW.setSubCategoryId(vo.getSubCategoryId());
                    foodItemWW.setColor(vo.getColor());
                    foodItemWW.setCreatedDate(new Date(Long.parseLong(vo.getCreatedDate())));
                    // The reply has one cuisine id, and it is stored in both cuisine slots.
                    foodItemWW.setCuisine1Id(vo.getCuisineId());
                    foodItemWW.setCuisine2Id(vo.getCuisineId());
                    foodItemWW.setCupboardIngredient(vo.getCupboardIngredient());
                    foodItemWW.setFoodItemName(vo.getName());
                    foodItemWW.setLastModifiedDate(new Date(Long.parseLong(vo.getLastModifiedDate())));
                    foodItemWW.setGenericFlag(vo.getGenericFlag());
                    foodItemWW.setSuperGeneric(vo.getSuperGeneric());
                    foodItemWW.setSupplierId(vo.getSupplierId());
                    foodItemWW.setImageUrl(vo.getImageUrl());
                    foodItemWW.setIsPower(vo.getIsPower());
                    foodItemWW.setIsZeroPoint(vo.getIsZeroPoint());
                    foodItemWW.setObsolete(vo.getObsolete());

                    dbUtils.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtils, foodItemWW));

                    // Stored portions are cleared only when the reply lists at least one portion
                    // for this food. A food sent with no portions keeps the ones already stored.
                    if (portionVOs != null && portionVOs.size() > 0) {
                        //先删除portion表中相同foodId的数据，然后再插入新更新的数据
                        dbUtils.delete(FoodPortion.class,
                                WhereBuilder.b("food_id", "=", "" + foodItemWW.getId()));
                        // Reset for each food, so each food's barcodes are cleared at most once
                        // within this call.
                        boolean barCodesCleared = false;


                        // Logs the portion count for foods whose name contains a fixed substring.
                        // It does not affect what is stored.
                        if (StringUtils.contains(foodItemWW.getFoodItemName(), "Fabbrica")) {
                            LogUtils.e(foodItemWW.getFoodItemName() + " has foodportion portionVOs : " + portionVOs.size());
                        }
                        count += portionVOs.size();
                        for (SyncPortionVO pvo : portionVOs) {
                            final FoodPortion fp = new FoodPortion();
                            fp.setId((long) pvo.getId().intValue());
                            fp.setAlcohol(pvo.getAlcohol());
                            fp.setCalories(pvo.getCalories());
                            fp.setArchived(pvo.getArchived());
                            fp.setFiber(pvo.getFiber());
                            fp.setFoodId(pvo.getFoodId());
                            fp.setCreatedDate(new Date(Long.parseLong(pvo.getCreatedDate())));
                            fp.setLastModifiedDate(new Date(Long.parseLong(pvo.getLastModifiedDate())));
                            fp.setMetricType(pvo.getMetricType());
                            fp.setMetricWt(pvo.getMetricWt());
                            fp.setNonSearchable(pvo.getNonSearchable());
                            // The reply's single point value fills both the points and the pv2
                            // points columns.
                            fp.setPoints(pvo.getPoint());
                            fp.setProtein(pvo.getProtein());
                            fp.setUomId(pvo.getUomId());
                            fp.setIsDefault(pvo.getIsDefault());
                            fp.setTotalFat(pvo.getTotalFat());
                            fp.setTotalCarb(pvo.getTotalCarb());
                            fp.setSugarTotal(pvo.getSugarTotal());
                            fp.setSugarAlcohol(pvo.getSugarAlcohol());
                            fp.setSodium(pvo.getSodium());
                            fp.setPointsPv2(pvo.getPoint());
                            fp.setSatFat(pvo.getSatFat());
                            fp.setServingSize(pvo.getServingSize());

                            // For one fixed food id, the barcode stored before this write is read
                            // and logged. Nothing is changed.
                            if (pvo.getFoodId().intValue() == 6177) {
                                LogUtils.e("================6177==========");
                                FoodBarCode foodBarCode = dbUtils.findFirst(
                                        Selector.from(FoodBarCode.class).where("food_id", "==", 6177));
                                if (foodBarCode != null) {
                                    LogUtils.e(foodBarCode.toString());
                                }

                            }
                            dbUtils.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtils, fp));

                            //如果有条形码，就插入到数据库
                            List<SyncBarCodeVO> barCodeVOs = pvo.getBarCodes();
                            // Barcode rows are touched only for portions that list barcodes. If no
                            // portion of a food has any, its stored barcodes stay.
                            if (barCodeVOs != null && barCodeVOs.size() > 0) {
                                count += barCodeVOs.size();
                                // Barcodes are deleted by food id, not by portion id, once per
                                // food before the first portion's barcodes are inserted.
                                if (!barCodesCleared) {
                                    dbUtils.delete(FoodBarCode.class,
                                            WhereBuilder.b("food_id", "=", "" + pvo.getFoodId()));
                                    barCodesCleared = true;
                                }

                                for (SyncBarCodeVO bcvo : barCodeVOs) {
                                    if(pvo.getFoodId().intValue() == 6177){
                                        LogUtils.e("================ FoodBarCode 6177 new getUomId ==========");
                                        LogUtils.e("====" + bcvo.getUomId());
                                    }

                                    FoodBarCode foodBarCode = new FoodBarCode();
                                    foodBarCode.setBarCode(bcvo.getBarCode());
                                    // Each barcode is tied to the portion just written and to that
                                    // portion's food id.
                                    foodBarCode.setFoodId((long) pvo.getFoodId().intValue());
                                    foodBarCode.setId(bcvo.getId());
                                    foodBarCode.setLastModifiedDate(new Date(Long.parseLong(bcvo.getLastModifiedDate())));
                                    foodBarCode.setPortionId(fp.getId());
                                    foodBarCode.setRecordDate(new Date(Long.parseLong(bcvo.getCreatedDate())));
                                    foodBarCode.setServingWhole(bcvo.getAmountWhole());
                                    foodBarCode.setUomId(bcvo.getUomId());
                                    foodBarCode.setServingFractionId(bcvo.getAmountFractionId());
                                    dbUtils.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtils, foodBarCode));

                                }
                            }
                        }
                    }
                }

            }


            // Activities are replaced by id with their name, note as description, intensity and
            // flags.
            List<SyncActivityVO> activityVOs = bwResponse.getActivities();
            if (activityVOs != null && activityVOs.size() > 0) {


                count += activityVOs.size();
                for (SyncActivityVO vo : activityVOs) {
                    final ActivityWW activityWW = new ActivityWW();
                    activityWW.setId((long) vo.getId().intValue());
                    activityWW.setArchived(vo.getArchived());
                    activityWW.setIntensity(vo.getIntensity());
                    // The modification date is the device's current time, not a date from the
                    // server.
                    activityWW.setLastModifiedDate(new Date());
                    activityWW.setName(vo.getName());
                    activityWW.setDescription(vo.getNote());
                    activityWW.setObsolete(vo.getObsolete());

                    dbUtils.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtils, activityWW));
                }
            }


            //recipe
            List<SyncRecipeVO> recipes = bwResponse.getRecipes();
            // Recipes are replaced by id. Their ingredients are rebuilt below.
            if (recipes != null && recipes.size()>0)
            {
                count += recipes.size();
                for(SyncRecipeVO syncRecipeVO:recipes){
                    RecipeWw recipeWw = new RecipeWw();
                    recipeWw.setId(syncRecipeVO.getId());
                    // The recipe name is stored both as the note and as the recipe name.
                    recipeWw.setNote(syncRecipeVO.getName());
                    recipeWw.setImage_url(syncRecipeVO.getImagePath());
                    recipeWw.setCourse_id(syncRecipeVO.getCourseId());
                    recipeWw.setCreated_date(Long.parseLong(syncRecipeVO.getCreatedDate()));
                    recipeWw.setLast_modify_date(Long.parseLong(syncRecipeVO.getLastModifiedDate()));
                    recipeWw.setCuisine1_id(syncRecipeVO.getCuisineId());
                    recipeWw.setArchived(syncRecipeVO.getArchived());
                    recipeWw.setServing_size(syncRecipeVO.getServingSize());
                    recipeWw.setDietary_pref_id(syncRecipeVO.getDietaryPrefId());
                    recipeWw.setDifficulty_level_id(syncRecipeVO.getDifficultyLevelId());
                    recipeWw.setInstructions(syncRecipeVO.getInstruction());
                    recipeWw.setOccasion_id(syncRecipeVO.getOccasionId());
                    recipeWw.setObsolete(syncRecipeVO.getObsolete());
                    recipeWw.setTotal_time(syncRecipeVO.getTotalTime());
                    recipeWw.setCook_time(syncRecipeVO.getCookTime());
                    recipeWw.setPre_time(syncRecipeVO.getPreTime());
                    recipeWw.setPv2_points(syncRecipeVO.getPoint());
                    recipeWw.setRecipe_name(syncRecipeVO.getName());

                    dbUtils.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtils, recipeWw));

                    //如果有ingredients，就插入到数据库
                    dbUtils.delete(RecipeIngredient.class,
                            WhereBuilder.b("recipe_id", "=", "" + syncRecipeVO.getId()));
                    // The recipe's stored ingredients were deleted before this list is checked, so
                    // a recipe sent with none ends up with none, unlike meal ingredients below.
                    List<SyncRecipeIngredientVO> ingredientVOs = syncRecipeVO.getIngredients();
                    if(ingredientVOs!=null && ingredientVOs.size()>0){
                        count += ingredientVOs.size();
                        for(SyncRecipeIngredientVO recipeIngredientVO:ingredientVOs){
                            RecipeIngredient recipeIngredient = new RecipeIngredient();
                            // Ingredient and recipe ids are cast to int for this table.
                            recipeIngredient.setId((int)recipeIngredientVO.getId());
                            recipeIngredient.setFood_item_id(recipeIngredientVO.getFoodId());
                            recipeIngredient.setPoints(recipeIngredientVO.getPoint());
                            recipeIngredient.setFood_item_portion_id(recipeIngredientVO.getPortionId());
                            // Food item type and sequence are always stored as 0.
                            recipeIngredient.setFood_item_type(0);
                            recipeIngredient.setRecipe_id((int)recipeIngredientVO.getRecipeId());
                            recipeIngredient.setPreparation(recipeIngredientVO.getPreparation());
                            recipeIngredient.setServings_fraction_id(recipeIngredientVO.getServingsFractionId());
                            recipeIngredient.setServings_whole(recipeIngredientVO.getServingsWhole());
                            recipeIngredient.setIngra_seq(0);
                            // The power-food flag is stored as 1 for true and 0 for false.
                            recipeIngredient.setPowerFood( recipeIngredientVO.getPowerFood() == true ? 1 : 0 );

                            dbUtils.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtils, recipeIngredient));
                        }
                    }
                }
            }


            // Meals are replaced by id. Their ingredients and flavor-boost images are rebuilt only
            // when the reply lists some.
            List<SyncMealVO> mealVOs = bwResponse.getMeals();
            if (mealVOs != null && mealVOs.size() > 0) {
                count += mealVOs.size();

                for (SyncMealVO vo : mealVOs) {
                    final MealWW mealWW = new MealWW();
                    mealWW.setId((long) vo.getId().intValue());
                    mealWW.setArchived(vo.getArchived());
                    mealWW.setCreated_date(Long.parseLong(vo.getCreatedDate()));
                    mealWW.setLast_modified_date(Long.parseLong(vo.getLastModifiedDate()));
                    mealWW.setDietary_pref_id(vo.getDietaryPrefId());
                    mealWW.setImage_url(vo.getImage());
                    mealWW.setInstructions(vo.getInstruction());
                    mealWW.setMeal_name(vo.getName());
                    mealWW.setMeal_time_id(vo.getMealTimeId());
                    mealWW.setObsolete(vo.getObsolete());
                    mealWW.setPv2_point(vo.getPoint());
                    mealWW.setInstructions(vo.getInstruction());
                    mealWW.setSwaps(vo.getSwaps());
                    mealWW.setSimple_start(vo.getSimpleStart());
                    mealWW.setV_flag(vo.getvFlag());

                    dbUtils.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtils, mealWW));

                    //如果有ingredients，就插入到数据库
                    List<SyncMealIngredientVO> ingredientVOs = vo.getIngredients();
                    // Stored meal ingredients are deleted only when the reply lists at least one.
                    // An empty or missing list keeps the old rows.
                    if (ingredientVOs != null && ingredientVOs.size() > 0) {
                        dbUtils.delete(MealIngredient.class,
                                WhereBuilder.b("meal_id", "=", "" + mealWW.getId()));
                        count += ingredientVOs.size();
                        for (SyncMealIngredientVO ivo : ingredientVOs) {
                            MealIngredient mi = new MealIngredient();
                            mi.setId(ivo.getId());

                            // A null portion id is stored as -1, and a null ingredient id below
                            // likewise becomes -1.
                            if(ivo.getFoodPortionId() == null){
                                mi.setFood_item_portion_id(-1);
                            }else{
                                mi.setFood_item_portion_id(ivo.getFoodPortionId());
                            }
                            mi.setIngra_seq(ivo.getIngraSeq());
                            mi.setIngredient_id(ivo.getIngredientId() == null? -1 : ivo.getIngredientId());
                            mi.setIngredient_type( ivo.getIngredientType() );
                            mi.setMeal_id(ivo.getMealId());
                            // The reply's single point value fills both the pv1 and pv2 point
                            // columns.
                            mi.setPv1_points(ivo.getPoint());
                            mi.setPv2_points(ivo.getPoint());
                            // The servering-all value is unboxed with floatValue, so it must be
                            // present.
                            mi.setServering_all(ivo.getServeringAll().floatValue());
                            mi.setServering_fraction_id(ivo.getServeringFractionId());
                            mi.setServering_whole(ivo.getServeringWhole());

                            dbUtils.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtils, mi));
                        }

                    }

                    //如果有flavorBoosts，就插入到数据库
                    List<FlavorBoostsImage> flavorBoostsImages = vo.getFlavorBoostsImages();
                    // Flavor-boost images are replaced only when the reply lists some, each tied
                    // to the current meal's id.
                    if (flavorBoostsImages != null && flavorBoostsImages.size() > 0) {
                        dbUtils.delete(MealFavoritesBoosts.class,
                                WhereBuilder.b("meal_id", "=", "" + mealWW.getId()));
                        for (FlavorBoostsImage flvo : flavorBoostsImages) {
                            MealFavoritesBoosts mfb = new MealFavoritesBoosts();
                            mfb.setId(flvo.getId());
                            mfb.setName(flvo.getName());
                            mfb.setMeal_id(mealWW.getId());
                            mfb.setImage_url(flvo.getImagePath());
                            dbUtils.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtils, mfb));
                        }
                    }

                }
            }

            //UOM
            List<SyncUOM> umos = bwResponse.getUOMs();
            // Units of measure are replaced by id.
            if (umos != null && umos.size() > 0) {
                count += umos.size();
                for (SyncUOM syncUOM : umos) {

                    UomDef uomDef = new UomDef();
                    uomDef.setId(syncUOM.getId());
                    uomDef.setArchived(syncUOM.getArchived());
                    uomDef.setLast_modify_date(syncUOM.getLastModifyDate());
                    uomDef.setFull_name(syncUOM.getFullName());
                    uomDef.setName(syncUOM.getName());
                    uomDef.setNote(syncUOM.getNote());
                    uomDef.setObsolete(syncUOM.getObsolete());
                    // No created date arrives for units, so the last modify date fills both
                    // columns.
                    uomDef.setCreated_date(syncUOM.getLastModifyDate());

                    LogUtils.d(" SyncUOM : " + syncUOM.getFullName() + "  " + syncUOM.getName());

                    dbUtils.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtils, uomDef));
                }
            }

            //finally, update WWOfficial sync record
            SyncLogs syncLogs = dbUtils.findFirst(Selector.from(SyncLogs.class)
                    .where("sync_name", " = ", "WWOfficial"));
            // The WWOfficial row is normally created by initBaseWWData earlier in doSync. A
            // missing row throws here, and every write of this call is rolled back.
            syncLogs.setLatestSyncTimestamp(bwResponse.getCurrentDate());
            dbUtils.update(syncLogs);


            // Commit path: success mark, flag cleared, then the single endTransaction.
            dbUtils.getDatabase().setTransactionSuccessful();
            transactionOpen = false;
            dbUtils.getDatabase().endTransaction();
            LogUtils.e(" 事务提交了！dealBaseDataResponse : " + (System.currentTimeMillis() - startTime));
            LogUtils.e("======= BaseDataResponse 总数量是 :==" + count);
        } catch (DbException e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());
        } finally {
            if (transactionOpen) {
                dbUtils.getDatabase().endTransaction();
            }
        }
    }


    /**
     * DEPRECATED.
     *
     * @param pointTrackerResponse
     */
    @Deprecated
    public void dealResponse(SyncPointTrackerResponse pointTrackerResponse) throws IllegalAccessException, InvocationTargetException {
        // Marked deprecated. Applies a combined reply holding both user records and base data in
        // one transaction, writing each kind as dealBaseUserDataResponse and
        // dealBaseWWDataResponse do, with the differences noted below. It then stores currentDate
        // in the SyncLogs row named PointTracker. The finally block always ends the transaction,
        // which is marked successful only at the end. Only NumberFormatException and DbException
        // are caught here; other exceptions leave the method after the rollback.
        try {
            int count = 0;
            dbUtilsForFood.configDebug(true);
            dbUtilsForFood.getDatabase().beginTransaction();
            long startTime = System.currentTimeMillis();

            List<SyncFavoriteActivityVO> syncFavoriteActivityVOs = pointTrackerResponse.getFavoriteActivities();
            if (syncFavoriteActivityVOs != null && syncFavoriteActivityVOs.size() > 0) {
                count += syncFavoriteActivityVOs.size();
                for (SyncFavoriteActivityVO vo : syncFavoriteActivityVOs) {
                    // Favourites are matched on activity or food id plus type and then updated or
                    // inserted, as in the user-data apply.
                    ActivityFav activityFav = dbUtilsForFood.findFirst(Selector.from(ActivityFav.class)
                                    .where("activity_id", " = ", "" + vo.getActivityId())
                                    .and("type", "=", "" + vo.getType())
                    );
                    //如果更新的记录不存在的，就insert新记录，如果有，就update原来的数据
                    if (activityFav != null) {
                        activityFav.setLastModifiedDate(new Date(Long.parseLong(vo.getLastModifiedDate())));
                        activityFav.setCreatedDate(new Date(Long.parseLong(vo.getCreatedDate())));
                        activityFav.setUsername(username);
                        activityFav.setType(vo.getType());
                        activityFav.setArchived(vo.getArchived());
                        dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildUpdateSqlInfo(dbUtilsForFood, activityFav));
                    } else {
                        activityFav = new ActivityFav();

                        activityFav.setId(vo.getId());
                        activityFav.setActivityId(vo.getActivityId());
                        activityFav.setType(vo.getType());
                        activityFav.setUsername(username);
                        activityFav.setArchived(vo.getArchived());
                        activityFav.setLastModifiedDate(new Date(Long.parseLong(vo.getLastModifiedDate())));
                        activityFav.setCreatedDate(new Date(Long.parseLong(vo.getCreatedDate())));
                        dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildInsertSqlInfo(dbUtilsForFood, activityFav));
                    }
                }
            }
            List<SyncFavoriteFoodVO> favoriteFoodVOs = pointTrackerResponse.getFavoriteFoods();
            if (favoriteFoodVOs != null && favoriteFoodVOs.size() > 0) {
                count += favoriteFoodVOs.size();
                for (SyncFavoriteFoodVO vo : favoriteFoodVOs) {
                    FoodFav foodFav = new FoodFav();
                    foodFav = dbUtilsForFood.findFirst(Selector.from(FoodFav.class)
                                    .where("food_id", " = ", "" + vo.getFoodId())
                                    .and("type", "=", "" + vo.getType())
                    );
                    if (foodFav != null) {
                        //如果有数据，直接update
                        foodFav.setArchived(vo.getArchived());
                        foodFav.setUsername(username);
                        foodFav.setLastModifiedDate(new Date(Long.parseLong(vo.getLastModifiedDate())));
                        foodFav.setRecordDate(new Date(Long.parseLong(vo.getCreatedDate())));
                        dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildUpdateSqlInfo(dbUtilsForFood, foodFav));
                    } else {
                        //如果没有，插入
                        foodFav = new FoodFav();
                        foodFav.setId(vo.getId());
                        foodFav.setArchived(vo.getArchived());
                        foodFav.setFoodId(vo.getFoodId());
                        foodFav.setUsername(username);
                        foodFav.setType(vo.getType());
                        foodFav.setLastModifiedDate(new Date(Long.parseLong(vo.getLastModifiedDate())));
                        foodFav.setRecordDate(new Date(Long.parseLong(vo.getCreatedDate())));

                        dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildInsertSqlInfo(dbUtilsForFood, foodFav));
                    }
                }
            }
            List<SyncMemberActivityVO> memberActivityVOs = pointTrackerResponse.getMemberActivities();
            if (memberActivityVOs != null && memberActivityVOs.size() > 0) {
                count += memberActivityVOs.size();
                for (SyncMemberActivityVO vo : memberActivityVOs) {
                    ActivityMember amember = new ActivityMember();
                    amember.setId(vo.getId());
                    amember.setDescription(vo.getDescription());
                    amember.setArchived(vo.getArchived());
                    amember.setIntensity(vo.getIntensity());
                    amember.setType(vo.getType());
                    amember.setName(vo.getName());
                    amember.setUsername(username);
                    amember.setLastModifiedDate(new Date(Long.parseLong(vo.getLastModifiedDate())));
                    amember.setRecordDate(new Date(Long.parseLong(vo.getCreatedDate())));
                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, amember));
                }
            }
            List<SyncActivityTrackerVO> activityTrackerVOs = pointTrackerResponse.getActivityTrackers();
            if (activityTrackerVOs != null && activityTrackerVOs.size() > 0) {
                count += activityTrackerVOs.size();
                for (SyncActivityTrackerVO vo : activityTrackerVOs) {
                    ActivityTracker atracker = new ActivityTracker();
                    atracker.setId(vo.getId());
                    atracker.setActivityId(vo.getActivityId());
                    atracker.setActivityName(vo.getActivityName());
                    atracker.setArchived(vo.getArchived());
                    atracker.setDuration(vo.getDuration());
                    atracker.setIntensity(vo.getIntensity());
                    atracker.setPoints(vo.getPoint());
                    atracker.setType(vo.getType());
                    atracker.setWeight(vo.getWeight());
                    atracker.setUsername(username);
                    atracker.setLastModifiedDate(new Date(Long.parseLong(vo.getLastModifiedDate())));
                    atracker.setRecordDate(new Date(Long.parseLong(vo.getCreatedDate())));
                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, atracker));
                }
            }

            List<SyncMemberFoodVO> memberFoodVOs = pointTrackerResponse.getMemberFoods();
            if (memberFoodVOs != null && memberFoodVOs.size() > 0) {
                count += memberFoodVOs.size();
                for (SyncMemberFoodVO vo : memberFoodVOs) {
                    FoodMember fmember = new FoodMember();
                    fmember.setId(vo.getId());
                    fmember.setPoints(vo.getPoint());
                    fmember.setArchived(vo.getArchived());
                    // Nutrients are cast straight to float here, with no explicit boxing.
                    fmember.setCarbs((float) vo.getCarbs());
                    fmember.setFat( (float)vo.getFat() );

                    fmember.setFiber((float) vo.getFiber());
                    fmember.setProtein((float) vo.getProtein());
                    fmember.setFoodName(vo.getFoodName());
                    fmember.setUsername(username);
                    fmember.setType(vo.getType() == null ? Constants.Food_Type.QUICK_FOOD.getDBValue() : vo.getType());
                    fmember.setLastModifiedDate(new Date(Long.parseLong(vo.getLastModifiedDate())));
                    fmember.setRecordDate(new Date(Long.parseLong(vo.getCreatedDate())));
                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, fmember));
                }
            }
            List<SyncRecentFoodVO> recentFoodVOs = pointTrackerResponse.getRecentFoods();
            if (recentFoodVOs != null && recentFoodVOs.size() > 0) {
                count += recentFoodVOs.size();
                for (SyncRecentFoodVO vo : recentFoodVOs) {
                    FoodRecent fr = new FoodRecent();
                    fr.setArchived(0);
                    fr.setPortionId(vo.getPortionId());
                    fr.setAskedFavorite(vo.getAskedFavorite());
                    fr.setFoodId(vo.getFoodId());
                    fr.setId(vo.getId());
                    fr.setType(vo.getType());
                    fr.setUsername(username);
                    fr.setPoints(vo.getPoint());
                    fr.setServing_fraction_id(vo.getServingsFractionId());
                    fr.setServing_whole(vo.getServingsWhole());
                    fr.setLastModifiedDate(new Date(Long.parseLong(vo.getLastModifiedDate())));
                    fr.setRecordDate(new Date(Long.parseLong(vo.getCreatedDate())));
                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, fr));
                }
            }

            List<SyncRecentActivityVO> recentActivityVOs = pointTrackerResponse.getRecentActivities();

            if (recentActivityVOs != null && recentActivityVOs.size() > 0) {
                count += recentActivityVOs.size();
                for (SyncRecentActivityVO vo : recentActivityVOs) {
                    ActivityRecent ar = new ActivityRecent();
                    ar.setActivityId(vo.getActivityId());
                    ar.setArchived(0);
                    ar.setId(vo.getId());
                    ar.setType(vo.getType());
                    ar.setUsername(username);
                    ar.setPoints(vo.getPoint());
                    ar.setAskedFavorite(vo.getAskedFavorite());
                    ar.setLastModifiedDate(new Date(Long.parseLong(vo.getLastModifiedDate())));
                    ar.setRecordDate(new Date(Long.parseLong(vo.getCreatedDate())));
                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, ar));
                }
            }
            List<SyncScannedFoodVO> scannedFoodVOs = pointTrackerResponse.getScannedFoods();
            if (scannedFoodVOs != null && scannedFoodVOs.size() > 0) {
                count += scannedFoodVOs.size();
                for (SyncScannedFoodVO vo : scannedFoodVOs) {
                    FoodScanned fs = new FoodScanned();
                    fs.setArchived(vo.getArchived());
                    fs.setId(vo.getId());
                    fs.setUsername(username);
                    fs.setBarcodeId(vo.getBarCodeId());
                    fs.setLastModifiedDate(new Date(Long.parseLong(vo.getLastModifiedDate())));
                    fs.setRecordDate(new Date(Long.parseLong(vo.getCreatedDate())));
                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, fs));
                }
            }
            List<SyncFoodTrackerVO> foodTrackerVOs = pointTrackerResponse.getFoodTrackers();
            if (foodTrackerVOs != null && foodTrackerVOs.size() > 0) {
                count += foodTrackerVOs.size();
                for (SyncFoodTrackerVO vo : foodTrackerVOs) {
                    FoodTracker ft = new FoodTracker();
                    ft.setArchived(vo.getArchived());
                    ft.setFoodId(vo.getFoodId());
                    ft.setId(vo.getId());
                    ft.setMealTimeId(vo.getMealTime());
                    ft.setPortionId(vo.getPortionId());
                    ft.setPv2Points(vo.getPoint());
                    ft.setServingsFractionId((int) vo.getServingsFractionId());
                    ft.setServingsWhole((int) vo.getServingsWhole());
                    ft.setType(vo.getType());
                    ft.setServings((float) vo.getServings());
                    ft.setLastModifiedDate(new Date(Long.parseLong(vo.getLastModifiedDate())));
                    ft.setTrackerMode(vo.getTrackerMode()==null ? 0:vo.getTrackerMode());
                    ft.setRecordDate(new Date(Long.parseLong(vo.getCreatedDate())));
                    // The scanned flag is copied with no null default here.
                    ft.setScanned(vo.getScanned());
                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, ft));
                }
            }
            List<SyncPointTrackerContextVO> pointTrackerContextVOs = pointTrackerResponse.getPointTrackerContexts();
            if (pointTrackerContextVOs != null && pointTrackerContextVOs.size() > 0) {
                count += pointTrackerContextVOs.size();
                for (SyncPointTrackerContextVO vo : pointTrackerContextVOs) {
                    PointTrackerContext ptc = new PointTrackerContext();
                    ptc.setId(vo.getId());
                    ptc.setArchived(0);
                    ptc.setDailyPoint(vo.getDailyPoint());
                    ptc.setPointPriority(vo.getPointPriority());
                    ptc.setUsername(username);
                    ptc.setWeeklyActivityPointEnrned(vo.getWeeklyActivityPointEarned());
                    ptc.setWeeklyActivityPointRemain(vo.getWeeklyActivityPointRemain());
                    ptc.setWeeklyPoint(vo.getWeeklyPoint());
                    ptc.setWeeklyPointRemain(vo.getWeeklyPointRemain());
                    ptc.setLastModifiedDate(new Date(Long.parseLong(vo.getLastModifiedDate())));
                    ptc.setMode(vo.getMode());
                    ptc.setMySuccessHistory(vo.getMy_success_history());
                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, ptc));
                }
            }


            // Foods and portions are written as in the base-data apply, with portions cleared only
            // when the reply lists some.
            List<SyncFoodVO> foodVOs = pointTrackerResponse.getFoods();
            if (foodVOs != null && foodVOs.size() > 0) {
                count += foodVOs.size();
                for (SyncFoodVO vo : foodVOs) {
                    List<SyncPortionVO> portionVOs = vo.getPortions();
                    final FoodItemWW foodItemWW = new FoodItemWW();
                    foodItemWW.setId((long) vo.getId().intValue());
                    foodItemWW.setArchived(vo.getArchived());
                    foodItemWW.setBrandId(vo.getBrandId());
                    foodItemWW.setCategoryId(vo.getCategoryId());
                    foodItemWW.setSubCategoryId(vo.getSubCategoryId());
                    foodItemWW.setColor(vo.getColor());
                    foodItemWW.setCreatedDate(new Date(Long.parseLong(vo.getCreatedDate())));
                    foodItemWW.setCuisine1Id(vo.getCuisineId());
                    foodItemWW.setCuisine2Id(vo.getCuisineId());
                    foodItemWW.setCupboardIngredient(vo.getCupboardIngredient());
                    foodItemWW.setFoodItemName(vo.getName());
                    foodItemWW.setLastModifiedDate(new Date(Long.parseLong(vo.getLastModifiedDate())));
                    foodItemWW.setGenericFlag(vo.getGenericFlag());
                    foodItemWW.setSuperGeneric(vo.getSuperGeneric());
                    foodItemWW.setSupplierId(vo.getSupplierId());
                    foodItemWW.setImageUrl(vo.getImageUrl());
                    foodItemWW.setIsPower(vo.getIsPower());
                    foodItemWW.setIsZeroPoint(vo.getIsZeroPoint());
                    foodItemWW.setObsolete(vo.getObsolete());

                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, foodItemWW));

                    if (portionVOs != null && portionVOs.size() > 0) {
                        //先删除portion表中相同foodId的数据，然后再插入新更新的数据
                        dbUtilsForFood.delete(FoodPortion.class,
                                WhereBuilder.b("food_id", "=", "" + foodItemWW.getId()));

                        count += portionVOs.size();
                        for (SyncPortionVO pvo : portionVOs) {
                            final FoodPortion fp = new FoodPortion();
                            fp.setId((long) pvo.getId().intValue());
                            fp.setAlcohol(pvo.getAlcohol());
                            fp.setCalories(pvo.getCalories());
                            fp.setArchived(pvo.getArchived());
                            fp.setFiber(pvo.getFiber());
                            fp.setFoodId(pvo.getFoodId());
                            fp.setCreatedDate(new Date(Long.parseLong(pvo.getCreatedDate())));
                            fp.setLastModifiedDate(new Date(Long.parseLong(pvo.getLastModifiedDate())));
                            fp.setMetricType(pvo.getMetricType());
                            fp.setMetricWt(pvo.getMetricWt());
                            fp.setNonSearchable(pvo.getNonSearchable());
                            fp.setPoints(pvo.getPoint());
                            fp.setProtein(pvo.getProtein());
                            fp.setUomId(pvo.getUomId());
                            fp.setIsDefault(pvo.getIsDefault());
                            fp.setTotalFat(pvo.getTotalFat());
                            fp.setTotalCarb(pvo.getTotalCarb());
                            fp.setSugarTotal(pvo.getSugarTotal());
                            fp.setSugarAlcohol(pvo.getSugarAlcohol());
                            fp.setSodium(pvo.getSodium());
                            fp.setPointsPv2(pvo.getPoint());
                            fp.setSatFat(pvo.getSatFat());
                            fp.setServingSize(pvo.getServingSize());

                            dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, fp));

                            //如果有条形码，就插入到数据库
                            List<SyncBarCodeVO> barCodeVOs = pvo.getBarCodes();
                            // Barcodes are cleared by portion id, separately for each portion that
                            // lists barcodes, rather than once per food.
                            if (barCodeVOs != null && barCodeVOs.size() > 0) {
                                count += barCodeVOs.size();
                                dbUtilsForFood.delete(FoodBarCode.class,
                                        WhereBuilder.b("portion_id", "=", "" + fp.getId()));

                                for (SyncBarCodeVO bcvo : barCodeVOs) {
                                    FoodBarCode foodBarCode = new FoodBarCode();
                                    foodBarCode.setBarCode(bcvo.getBarCode());
                                    foodBarCode.setFoodId((long) pvo.getFoodId().intValue());
                                    foodBarCode.setId(bcvo.getId());
                                    foodBarCode.setLastModifiedDate(new Date(Long.parseLong(bcvo.getLastModifiedDate())));
                                    foodBarCode.setPortionId(fp.getId());
                                    foodBarCode.setRecordDate(new Date(Long.parseLong(bcvo.getCreatedDate())));
                                    foodBarCode.setServingWhole(bcvo.getAmountWhole());
                                    foodBarCode.setUomId(bcvo.getUomId());
                                    foodBarCode.setServingFractionId(bcvo.getAmountFractionId());
                                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, foodBarCode));

                                }
                            }
                        }
                    }
                }

            }

            List<SyncActivityVO> activityVOs = pointTrackerResponse.getActivities();
            if (activityVOs != null && activityVOs.size() > 0) {


                count += activityVOs.size();
                for (SyncActivityVO vo : activityVOs) {
                    final ActivityWW activityWW = new ActivityWW();
                    activityWW.setId((long) vo.getId().intValue());
                    activityWW.setArchived(vo.getArchived());
                    activityWW.setIntensity(vo.getIntensity());
                    // The modification date is the device's current time, and the obsolete flag is
                    // not copied in this method.
                    activityWW.setLastModifiedDate(new Date());
                    activityWW.setName(vo.getName());
                    activityWW.setDescription(vo.getNote());

                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, activityWW));
                }
            }


            //recipe
            List<SyncRecipeVO> recipes = pointTrackerResponse.getRecipes();
            if (recipes != null && recipes.size()>0)
            {
                count += recipes.size();
                for(SyncRecipeVO syncRecipeVO:recipes){
                    RecipeWw recipeWw = new RecipeWw();
                    recipeWw.setId(syncRecipeVO.getId());
                    recipeWw.setNote(syncRecipeVO.getName());
                    recipeWw.setImage_url(syncRecipeVO.getImagePath());
                    recipeWw.setCourse_id(syncRecipeVO.getCourseId());
                    recipeWw.setCreated_date(Long.parseLong(syncRecipeVO.getCreatedDate()));
                    recipeWw.setLast_modify_date(Long.parseLong(syncRecipeVO.getLastModifiedDate()));
                    recipeWw.setCuisine1_id(syncRecipeVO.getCuisineId());
                    recipeWw.setArchived(syncRecipeVO.getArchived());
                    recipeWw.setServing_size(syncRecipeVO.getServingSize());
                    recipeWw.setDietary_pref_id(syncRecipeVO.getDietaryPrefId());
                    recipeWw.setDifficulty_level_id(syncRecipeVO.getDifficultyLevelId());
                    recipeWw.setInstructions(syncRecipeVO.getInstruction());
                    recipeWw.setOccasion_id(syncRecipeVO.getOccasionId());
                    recipeWw.setObsolete(syncRecipeVO.getObsolete());
                    recipeWw.setTotal_time(syncRecipeVO.getTotalTime());
                    recipeWw.setCook_time(syncRecipeVO.getCookTime());
                    recipeWw.setPre_time(syncRecipeVO.getPreTime());
                    recipeWw.setPv2_points(syncRecipeVO.getPoint());
                    recipeWw.setRecipe_name(syncRecipeVO.getName());

                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, recipeWw));

                    //如果有ingredients，就插入到数据库
                    dbUtilsForFood.delete(RecipeIngredient.class,
                            WhereBuilder.b("recipe_id", "=", "" + syncRecipeVO.getId()));
                    // Recipe ingredients were deleted unconditionally above. The power-food flag
                    // is not set in this method.
                    List<SyncRecipeIngredientVO> ingredientVOs = syncRecipeVO.getIngredients();
                    if(ingredientVOs!=null && ingredientVOs.size()>0){
                        count += ingredientVOs.size();
                        for(SyncRecipeIngredientVO recipeIngredientVO:ingredientVOs){
                            RecipeIngredient recipeIngredient = new RecipeIngredient();
                            recipeIngredient.setId((int)recipeIngredientVO.getId());
                            recipeIngredient.setFood_item_id(recipeIngredientVO.getFoodId());
                            recipeIngredient.setPoints(recipeIngredientVO.getPoint());
                            recipeIngredient.setFood_item_portion_id(recipeIngredientVO.getPortionId());
                            recipeIngredient.setFood_item_type(0);
                            recipeIngredient.setRecipe_id((int)recipeIngredientVO.getRecipeId());
                            recipeIngredient.setPreparation(recipeIngredientVO.getPreparation());
                            recipeIngredient.setServings_fraction_id(recipeIngredientVO.getServingsFractionId());
                            recipeIngredient.setServings_whole(recipeIngredientVO.getServingsWhole());
                            recipeIngredient.setIngra_seq(0);

                            dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, recipeIngredient));
                        }
                    }
                }
            }


            List<SyncMealVO> mealVOs = pointTrackerResponse.getMeals();
            if (mealVOs != null && mealVOs.size() > 0) {
                count += mealVOs.size();

                for (SyncMealVO vo : mealVOs) {
                    final MealWW mealWW = new MealWW();
                    mealWW.setId((long) vo.getId().intValue());
                    mealWW.setArchived(vo.getArchived());
                    mealWW.setCreated_date(Long.parseLong(vo.getCreatedDate()));
                    mealWW.setLast_modified_date(Long.parseLong(vo.getLastModifiedDate()));
                    mealWW.setDietary_pref_id(vo.getDietaryPrefId());
                    mealWW.setImage_url(vo.getImage());
                    mealWW.setInstructions(vo.getInstruction());
                    mealWW.setMeal_name(vo.getName());
                    mealWW.setMeal_time_id(vo.getMealTimeId());
                    mealWW.setObsolete(vo.getObsolete());
                    mealWW.setPv2_point(vo.getPoint());
                    mealWW.setInstructions(vo.getInstruction());
                    mealWW.setSwaps(vo.getSwaps());
                    mealWW.setSimple_start(vo.getSimpleStart());
                    mealWW.setV_flag(vo.getvFlag());

                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, mealWW));

                    //如果有ingredients，就插入到数据库
                    List<SyncMealIngredientVO> ingredientVOs = vo.getIngredients();
                    // Meal ingredients are cleared only when the reply lists some, with null
                    // portion and ingredient ids stored as -1.
                    if (ingredientVOs != null && ingredientVOs.size() > 0) {
                        dbUtilsForFood.delete(MealIngredient.class, WhereBuilder.b("meal_id", "=", "" + mealWW.getId()));
                        count += ingredientVOs.size();
                        for (SyncMealIngredientVO ivo : ingredientVOs) {
                            MealIngredient mi = new MealIngredient();
                            mi.setId(ivo.getId());

                            if(ivo.getFoodPortionId() == null){
                                mi.setFood_item_portion_id(-1);
                            }else{
                                mi.setFood_item_portion_id(ivo.getFoodPortionId());
                            }
                            mi.setIngra_seq(ivo.getIngraSeq());
                            mi.setIngredient_id(ivo.getIngredientId() == null? -1 : ivo.getIngredientId());
                            mi.setIngredient_type( ivo.getIngredientType() );
                            mi.setMeal_id(ivo.getMealId());
                            mi.setPv1_points(ivo.getPoint());
                            mi.setPv2_points(ivo.getPoint());
                            mi.setServering_all(ivo.getServeringAll().floatValue());
                            mi.setServering_fraction_id(ivo.getServeringFractionId());
                            mi.setServering_whole(ivo.getServeringWhole());

                            dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, mi));
                        }

                    }

                    //如果有flavorBoosts，就插入到数据库
                    List<FlavorBoostsImage> flavorBoostsImages = vo.getFlavorBoostsImages();
                    if (flavorBoostsImages != null && flavorBoostsImages.size() > 0) {
                        dbUtilsForFood.delete(MealFavoritesBoosts.class,
                                WhereBuilder.b("meal_id", "=", "" + mealWW.getId()));
                        for (FlavorBoostsImage flvo : flavorBoostsImages) {
                            MealFavoritesBoosts mfb = new MealFavoritesBoosts();
                            mfb.setId(flvo.getId());
                            mfb.setName(flvo.getName());
                            mfb.setMeal_id(mealWW.getId());
                            mfb.setImage_url(flvo.getImagePath());
                            dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, mfb));
                        }
                    }

                }
            }

            //UOM
            List<SyncUOM> umos = pointTrackerResponse.getUOMs();
            if (umos != null && umos.size() > 0) {
                count += umos.size();
                for (SyncUOM syncUOM : umos) {

                    UomDef uomDef = new UomDef();
                    uomDef.setId(syncUOM.getId());
                    uomDef.setArchived(syncUOM.getArchived());
                    uomDef.setLast_modify_date(syncUOM.getLastModifyDate());
                    uomDef.setFull_name(syncUOM.getFullName());
                    uomDef.setName(syncUOM.getName());
                    uomDef.setNote(syncUOM.getNote());
                    uomDef.setObsolete(syncUOM.getObsolete());
                    uomDef.setCreated_date(syncUOM.getLastModifyDate());
                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, uomDef));
                }
            }


            List<SyncMemberMeal> syncMemberMealVOs = pointTrackerResponse.getMemberMeals();
            if (syncMemberMealVOs != null && syncMemberMealVOs.size() > 0) {
                count += syncMemberMealVOs.size();
                // One clock reading, taken before the loop, numbers ingredients across all meals.
                // Starting at 1000, meals with 2, 0 and 3 ingredients get ids 1000–1001 and
                // 1002–1004.
                long newid = System.currentTimeMillis();
                for (SyncMemberMeal vo : syncMemberMealVOs) {
                    MealMember mm = new MealMember();
                    mm.setId(vo.getId());
                    mm.setMeal_name(vo.getName());
                    mm.setLast_modified_date(new Date(vo.getLastModifiedDate()));
                    mm.setType(vo.getType());
                    mm.setMeal_time_id(vo.getMealTime());
                    mm.setUsername(Constants.USERNAME);
                    mm.setArchived(vo.getArchived());
                    mm.setCreated_date(new Date(vo.getCreatedDate()));
                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, mm));

                    // Each meal's stored ingredients are deleted before the reply's are inserted,
                    // even when the reply lists none.
                    dbUtilsForFood.delete(ExpressMealMemberIngredient.class,
                            WhereBuilder.b("meal_id", "=", "" + vo.getId()));

                    List<SyncMealIngredient> ingredient = vo.getIngredient();

                    LogUtils.e("====================response ExpressMealMemberIngredient ===============================");
                    if (ingredient != null && ingredient.size() > 0) {

                        for (SyncMealIngredient syncMealIngredient : ingredient) {
                            ExpressMealMemberIngredient memberIngredient = new ExpressMealMemberIngredient();
                            memberIngredient.setId(newid);

                            memberIngredient.setIngredient_id(syncMealIngredient.getIngredientId());
                            memberIngredient.setMeal_id(vo.getId());
                            memberIngredient.setUsername(Constants.USERNAME);
                            memberIngredient.setIngredient_type(syncMealIngredient.getType());
                            memberIngredient.setServering_whole(syncMealIngredient.getServeringWhole());
                            memberIngredient.setServering_fraction_id(syncMealIngredient.getServeringFractionId());
                            dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, memberIngredient));
                            newid++;
                        }
                    }


                    LogUtils.e("=========================================================================================");
                }

            }


            //finally,update sync record
            SyncLogs syncLogs = dbUtilsForFood.findFirst(Selector.from(SyncLogs.class)
                    .where("sync_name", " = ", "PointTracker"));
            // The PointTracker row must exist, since its result is used without a null check, and
            // its timestamp becomes the reply's currentDate.
            syncLogs.setLatestSyncTimestamp(pointTrackerResponse.getCurrentDate());

            dbUtilsForFood.update(syncLogs);


            dbUtilsForFood.getDatabase().setTransactionSuccessful();
            LogUtils.e("dealresponse: " + (System.currentTimeMillis() - startTime));
            LogUtils.e("=======总数量是==" + count);

        } catch (NumberFormatException e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());
        } catch (DbException e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());
        } finally {
            // Always ends the transaction. Without the success mark, as after any caught
            // exception, the writes are rolled back.
            dbUtilsForFood.getDatabase().endTransaction();
        }
    }


    /**
     * Sends the weights entered after lastSync, each with its week's milestones, and merges the
     * weights the server returns. On a successful reply it first stores the server's currentDate
     * in preferences and in lastSync. Then, in one transaction, it writes each returned weight
     * onto the local row for the same week, replaces that week's milestones, runs three
     * CustomAppUtils weight steps and stores lastSync in the WeightTracker sync log. A failed
     * reply changes nothing locally, so the same weights are sent next time.
     */
    private void weightTrackerSync() {
        DateUtils dateUtils = new DateUtils();
        // When the static TRACKING_DAY is 1, it is reloaded as the stored track day plus one. A
        // stored 3 gives 4, while a stored 0 gives 1 again, so the reload repeats on the next
        // call.
        if (Constants.TRACKING_DAY == 1) {
            int trackday = CommonSettingProvider.PersonalInfo.getTrackDay(mContext);
            Constants.TRACKING_DAY = trackday + 1;
        }

        SyncWeightTrackerRequest bean = new SyncWeightTrackerRequest();
        // The request cutoff is the constructor's value or the server date kept from an earlier
        // successful call.
        bean.setLastSyncDate(lastSync);
        LogUtils.e("[weight tracker] setLastSyncDate :  " + lastSync);

        try {
            // Weights are chosen by strict comparison on dateEntered, so an entry stamped exactly
            // at lastSync is not resent.
            List<Weights> weights_f = dbUtilsForFood.findAll(Selector.from(Weights.class)
                    .where("dateEntered", " > ", lastSync));
            List<WeightTracker> weightTrackers = new ArrayList<WeightTracker>();
            if (weights_f != null && weights_f.size() != 0) {
                WeightTracker weightTracker;
                for (Weights wbean : weights_f) {
                    weightTracker = new WeightTracker();
                    weightTracker.setNote(wbean.getNote());
                    // The milestone type and weight are stored as text and parsed here. A
                    // non-numeric value throws NumberFormatException, which the DbException
                    // handler does not catch, so it leaves this method and doSync.
                    weightTracker.setMilestonType(Integer.parseInt(wbean.getMilestoneType()));

                    // The date-of-week date is optional and left unset when the local row has
                    // none.
                    if (wbean.getDateOfWeekDate() != null) {
                        weightTracker.setDateOfWeekDate(CustomAppUtils.setDateHHmmssTo0(wbean.getDateOfWeekDate()).getTime());
                    }
                    weightTracker.setWeight(Float.parseFloat(wbean.getTotalValue()));
                    // The week date goes through setDateHHmmssTo0 before use, and the milestone
                    // lookup below keys on this resulting millisecond value.
                    weightTracker.setWeekDate(CustomAppUtils.setDateHHmmssTo0(wbean.getDate()).getTime());

                    weightTracker.setEnterDate(wbean.getDateEntered().getTime());
                    weightTrackers.add(weightTracker);

                    // A week's milestones are matched on week_date equal to the week date in text
                    // form.
                    List<WeightMilestoneCollection> collections = dbUtilsForFood.findAll(Selector.from(WeightMilestoneCollection.class)
                            .where("week_date", "=", "" + weightTracker.getWeekDate()));

                    List<Milestone> milestones = new ArrayList<Milestone>();
                    if (collections != null && collections.size() > 0) {
                        for (WeightMilestoneCollection milestoneCollection : collections) {
                            Milestone milestone = new Milestone();
                            milestone.setGoalWeight(milestoneCollection.getGoal_weight());
                            milestone.setMilestoneId(milestoneCollection.getMilestone_id());
                            milestone.setWeight(milestoneCollection.getWeight());
                            milestone.setWeekDate(milestoneCollection.getWeek_date());
                            milestones.add(milestone);
                        }
                    }
                    // Each weight carries a list even when empty, so the server always receives an
                    // explicit milestone list.
                    weightTracker.setMilestones(milestones);
                }
            }

            // Only reached when every query succeeded. After a DbException the request is still
            // sent, without this list having been set.
            bean.setWeightTrackers(weightTrackers);
        } catch (DbException e) {
            e.printStackTrace();
        }

        LogUtils.e("[weight tracker] bean is null " + (bean == null));
        LogUtils.e("[weight tracker] wwemWebservice is null " + (wwemWebservice == null));
        // The call blocks the caller's thread until the server answers.
        ResultEntity resultEntity = wwemWebservice.syncWeightTracker(bean);

        if (resultEntity.isSuccess()) {

            // Same open-transaction flag pattern as in the reply handlers: cleared before the
            // normal end, so the finally block does not end the transaction twice.
            boolean transactionOpen = false;
            try {
                dbUtilsForFood.getDatabase().beginTransaction();
                transactionOpen = true;

                WWEMWebservice syncWeightTrackerRequestoneRCorded = wwemWebservice;
                SyncWeightTrackerResponse syncWeightTrackerRespones = resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");

                //update latest sync time. if it's failed, would do next sync automatically.
                CommonSettingProvider.PersonalInfo.setLastSyncDate(mContext, syncWeightTrackerRespones.getCurrentDate());
                // These two updates happen outside the database transaction, so they stay even if
                // a later step rolls back.
                lastSync = syncWeightTrackerRespones.getCurrentDate();

                // The reply list is reversed in place before merging. When two entries share a
                // week, the one later in the server list is written first and the earlier one
                // overwrites it.
                List<WeightTracker> updateWeights = syncWeightTrackerRespones.getWeightTrackers();
                if (updateWeights != null) {
                    Collections.reverse(updateWeights);
                }

                if (updateWeights != null && updateWeights.size() > 0) {

                    // Counts returned weeks that fall before the fixed cutoff below. Those weeks
                    // are not stored.
                    int countDirty = 0;

                    if( CommonSettingProvider.PersonalInfo.getGettingStartFinishDate(mContext) == 0 ){
                        //do not exist time
                    }else if(CommonSettingProvider.PersonalInfo.getGettingStartFinishDate(mContext) > 1388534400000l)
                    {
                        CommonSettingProvider.PersonalInfo.getGettingStartFinishDate(mContext);
                    }
                    // Weeks earlier than this fixed threshold are skipped and counted as dirty
                    // instead of being written.
                    long cantbefore = 1388534400000l;

                    for (WeightTracker updateWeight : updateWeights) {
                        LogUtils.e(new Date(updateWeight.getWeekDate()).toString());

                        if(updateWeight.getWeekDate() < cantbefore){
                            countDirty += 1;
                        } else {
                            // The local row is found by its date equal to the week's milliseconds.
                            // If none exists, a new row for that week is started.
                            Weights weightLocal = dbUtilsForFood.findFirst(Selector.from(Weights.class).where("date", " = ", updateWeight.getWeekDate()));

                            if (weightLocal == null) {
                                weightLocal = new Weights();
                                weightLocal.setDate(new Date(updateWeight.getWeekDate()));
                            }

                            // The weight is stored as the text of the float, so 72.5 becomes
                            // "72.5".
                            weightLocal.setTotalValue("" + updateWeight.getWeight());
                            // The date-of-week date is read without a null check, so the reply
                            // must carry one for every stored week.
                            Date mDate = new Date(updateWeight.getDateOfWeekDate());

                            weightLocal.setDateOfWeekDate(mDate);
                            weightLocal.setMilestoneType("" + updateWeight.getMilestonType());
                            weightLocal.setNote(updateWeight.getNote());
                            weightLocal.setDateEntered(new Date(updateWeight.getEnterDate()));

                            // All stored milestones for this week are deleted with raw SQL, so
                            // afterwards the week holds exactly the server's milestones.
                            dbUtilsForFood.execNonQuery("delete from weight_milestone_collection where week_date = " + updateWeight.getWeekDate());
                            List<Milestone> milestones = updateWeight.milestones;
                            // Tracks the highest milestone id seen. It replaces the milestone type
                            // set above: ids 2, 5 and 3 give "5", and a week with no milestones
                            // gives "0".
                            int milestoneId = 0;
                            if (milestones != null && milestones.size() > 0) {
                                for (Milestone milesone : milestones) {
                                    WeightMilestoneCollection localMilestone = new WeightMilestoneCollection();
                                    localMilestone.setGoal_weight(milesone.getGoalWeight());
                                    // Each milestone id is narrowed from long to int for storage.
                                    localMilestone.setMilestone_id(new Long(milesone.getMilestoneId()).intValue());
                                    localMilestone.setWeek_date(milesone.getWeekDate());
                                    localMilestone.setWeight(milesone.getWeight());
                                    dbUtilsForFood.save(localMilestone);
                                    if (milestoneId < localMilestone.getMilestone_id()) {
                                        //to mark max milestone id
                                        milestoneId = localMilestone.getMilestone_id();
                                    }
                                }
                            }
                            weightLocal.setMilestoneType(milestoneId + "");    //put max
                            // Inserts a new week row or updates the one found above.
                            dbUtilsForFood.saveOrUpdate(weightLocal);
                        }

                        // This check sits inside the loop. Once two or more weeks have been
                        // skipped, every later pass tries to add a placeholder weight for the week
                        // end of the getting-started finish date, using the stored profile weight,
                        // milestone type "0" and an empty note.
                        if( countDirty > 1){

                            Weights weightLocal = new Weights();
                            Date mDate =  CustomAppUtils.setDateHHmmssTo0( CustomAppUtils.getWeekEnd( new Date(CommonSettingProvider.PersonalInfo.getGettingStartFinishDate(mContext))));
                            weightLocal.setDate(mDate);
                            weightLocal.setTotalValue(CommonSettingProvider.PersonalInfo.getWeight(mContext));
                            weightLocal.setMilestoneType("0");
                            weightLocal.setNote("");
                            weightLocal.setDateOfWeekDate(mDate);
                            weightLocal.setDateEntered(new Date());

                            // The placeholder is saved only while the query finds at most one
                            // stored row with that date.
                            List<Weights> lists  = dbUtilsForFood.findAll(Selector.from(Weights.class).where("date","=", mDate.getTime()));

                            if(lists.size()<=1){
                                dbUtilsForFood.save(weightLocal);
                            }
                        }
                    }
                }

                LogUtils.e("===========timeZoneWeightRecord==========");
                // These three CustomAppUtils steps run inside the same transaction, after the
                // returned weights are written and before the sync log moves.
                CustomAppUtils.timeZoneWeightRecord(dbUtilsForFood);

                LogUtils.e("===========checkFirstWeightRecoder==========");
                CustomAppUtils.checkFirstWeightRecoder(dbUtilsForFood,mContext);

                LogUtils.e("===========updateFirstWeightRecord==========");
                CustomAppUtils.updateFirstWeightRecord(dbUtilsForFood,mContext);

                // The WeightTracker row must exist, since its result is used without a null check.
                SyncLogs syncLogs1 = dbUtilsForFood.findFirst(Selector.from(SyncLogs.class)
                        .where("sync_name", " = ", "WeightTracker"));
                // The log takes the server date already held in lastSync. It is committed only
                // with the weight writes.
                syncLogs1.setLatestSyncTimestamp(lastSync);
                dbUtilsForFood.update(syncLogs1);

                dbUtilsForFood.getDatabase().setTransactionSuccessful();
                transactionOpen = false;
                dbUtilsForFood.getDatabase().endTransaction();

            } catch (DbException e) {
                e.printStackTrace();
                LogUtils.e(e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(e.getMessage());
            } finally {
                // Ends the transaction only when an exception skipped the normal end. Without a
                // success mark, SQLite rolls back the weight writes and the log update, though the
                // preference and lastSync updates remain.
                if (transactionOpen) {
                    dbUtilsForFood.getDatabase().endTransaction();
                }
            }
        }
    }

    /**
     * Replaces dbUtilsForFood with a DbUtils bound to food.db in the app's database directory. It
     * first opens or creates the file to read its SQLite version, then passes that version to the
     * DaoConfig, so DbUtils is configured with the file's current version. Worker threads built
     * later in doSync take the new instance from the field.
     */
    protected void foodDBinit() {
        DbUtils.DaoConfig daoConfigForfood = new DbUtils.DaoConfig(mContext);

        SQLiteDatabase topicsDB = mContext.openOrCreateDatabase(mContext.getDatabasePath("food.db").toString(), 0, null);
        daoConfigForfood.setDbVersion(topicsDB.getVersion());
        daoConfigForfood.setDbName("food.db");
        dbUtilsForFood = DbUtils.create(daoConfigForfood);
        dbUtilsForFood.configDebug(true);
    }



    /**
     * Returns true when no zone id is saved or the saved id differs from the device's default
     * zone. A saved "Europe/Paris" on a device set to "Asia/Shanghai" gives true; identical ids
     * give false.
     */
    private boolean needSyncTimeZone(){
        boolean need = false;

        String savedTimeZoneId = CommonSettingProvider.PersonalInfo.getTimeZone(mContext);

        // StringUtils.isEmpty is true for both null and "", so a missing preference also counts as
        // needing a sync.
        if(StringUtils.isEmpty(savedTimeZoneId)){
            need = true;
        }else{
            TimeZone timezone = TimeZone.getDefault();
            String localTimeZoneId = timezone.getID();

            if(!StringUtils.equals(savedTimeZoneId,localTimeZoneId) ){
                need = true;
            }
        }

        return need;
    }

    /**
     * Runnable that sends the device's default time-zone id to the server and stores it in
     * preferences only when the call succeeds.
     */
    class  SyncTimeZone implements Runnable{

        public SyncTimeZone(){
        }

        @Override
        public void run() {
            TimeZoneBean timeZoneBean = new TimeZoneBean();
            TimeZone timezone = TimeZone.getDefault();

            timeZoneBean.setTimezoneId( timezone.getID() );

            // The request blocks this thread, and doSync joins the thread at once, so the sync
            // waits for this call.
            ResultEntity resultEntity = wwemWebservice.syncTimezone(timeZoneBean);

            if(resultEntity.isSuccess()){
                LogUtils.e("timezone has updated!");
                // The saved id changes only on success. After a failure the old value stays, and
                // needSyncTimeZone keeps reporting a mismatch.
                CommonSettingProvider.PersonalInfo.setTimezone( mContext , TimeZone.getDefault().getID() );
            }else{
                LogUtils.e("timezone has failed!");
            }
        }
    }
}

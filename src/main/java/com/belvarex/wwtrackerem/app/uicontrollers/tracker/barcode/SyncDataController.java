/*
 * Runs a two-way sync between the local tracker tables, reached through the xUtils DbUtils handle,
 * and a web service. SyncData reads the cut-off timestamp from the SyncLogs row with id 1 and
 * collects every row changed after it into one SyncPointTracker payload. doSync sends that payload
 * through a CustomAppUtils.NetWorkHandler and passes the returned SyncPointTrackerResponse to
 * dealResponse. dealResponse writes the server's records into the local tables inside one SQLite
 * transaction and finally moves the stored timestamp to the server's current date. Both steps
 * share the db and context handed to the constructor, and the payload is built before any server
 * data is written.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.barcode;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfoBuilder;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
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
import com.belvarex.wwtrackerem.app.models.MizarModel.UomDef;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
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
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.pointsync.FlavorBoostsImage;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.pointsync.SyncPointTrackerResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.pointsync.SyncUOM;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SyncDataController{
	/**
	 * Written into the username column of most rows that dealResponse saves. Member meals and
	 * their ingredients use Constants.USERNAME instead, so the two kinds of rows can carry
	 * different owner values.
	 */
	private final String username = "username";

	/**
	 * Stores the two handles that every later call uses. Both SyncData and dealResponse read the
	 * SyncLogs row with id 1 and call methods on it, so that row must already exist before either
	 * runs.
	 */
	public SyncDataController(DbUtils db, Context context){
		this.db = db;
		this.context = context;
	}

	/**
	 * Used for both queries and writes; dealResponse also reaches the raw SQLiteDatabase through
	 * it to open and close its transaction.
	 */
	DbUtils db;
	/**
	 * Only passed on to the network handler; nothing in this class reads it directly.
	 */
	Context context;

	/**
	 * Performs one full round trip: it collects local changes, posts them, and on success applies
	 * the server's answer. Nothing is retried, and a failed call leaves local data untouched.
	 */
	public void doSync(){
		new CustomAppUtils.NetWorkHandler(context){
			@Override
			protected ResultEntity executeCall(){
				// Failures while reading the local tables are printed here and not rethrown, so
				// the handler carries on to the web call with whatever value this variable holds.
				SyncPointTracker syncPointTracker = null;
				try {
					syncPointTracker = SyncData();
				} catch (DbException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
				// Posts the collected changes to the point-tracker sync endpoint and hands the
				// service's ResultEntity back to the handler.
				ResultEntity resultEntity = wwemWebservice.syncPointTrackerData(syncPointTracker);
				return resultEntity;
			}

			@Override
			protected void afterSuccess(ResultEntity result){
				// The response payload is stored under a string key and has to be cast, because
				// dealResponse works only on a SyncPointTrackerResponse.
				SyncPointTrackerResponse syncData = (SyncPointTrackerResponse) result.getResponseObject("GET_RESPONSE_OBJ_KEY");
				try {
					// Writes the server data locally. dealResponse catches its own DbException and
					// NumberFormatException, so only the two reflection exceptions it declares
					// reach this block.
					dealResponse(syncData);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}

			// These callbacks do nothing. After a failure the local tables and the SyncLogs
			// timestamp stay as they were, so the next doSync collects and uploads the same
			// changed rows again.
			@Override
			protected void afterFail(){

			}

			@Override
			protected void handlerSuccess(){

			}

			@Override
			protected void handlerFail(){

			}
		}.begin();
	}

	/**
	 * Builds the upload by running one query per table: eleven entity tables, plus the ingredients
	 * of each changed member meal. Each query keeps rows whose modify date is strictly later than
	 * the stored cut-off, maps them field by field into request VOs, and always sets a list on the
	 * payload, even an empty one. Most dates become strings of epoch milliseconds, which
	 * dealResponse parses back with Long.parseLong. Member meals are the exception and carry their
	 * dates as plain long values.
	 */
	public SyncPointTracker SyncData() throws DbException, IllegalAccessException, InvocationTargetException{
		// The cut-off comes from the single SyncLogs row with id 1. dealResponse writes it at the
		// end of a successful download, using the server's current date.
		SyncLogs syncLogs = db.findFirst(Selector.from(SyncLogs.class).where("id", "=", "1"));
		// The filter below uses ">" and not ">=". With a cut-off of 1000, a row whose modify date
		// is 1000 is not sent, and a row at 1001 is.
		long lastSyncTime = syncLogs.latestSyncTimestamp;
		SyncPointTracker syncPointTracker = new SyncPointTracker();
		// The cut-off is also sent in the payload along with the changed rows.
		syncPointTracker.setLastSyncDate(lastSyncTime);
		//==============================ActivityFav==============================
		List<SyncFavoriteActivityVO> favoriteActivities = new ArrayList<>();

		List<ActivityFav> activityFavs = null;
		activityFavs = db.findAll(Selector.from(ActivityFav.class).where("last_modify_date", ">", lastSyncTime));
		// If findAll gives null or an empty list, the loop is skipped and an empty list is still
		// set on the payload below.
		if(activityFavs != null && activityFavs.size() > 0){
			for (ActivityFav activityFav : activityFavs){

				SyncFavoriteActivityVO favoriteActivityVO = new SyncFavoriteActivityVO();
				favoriteActivityVO.setId(activityFav.getId());
				favoriteActivityVO.setActivityId(activityFav.getActivityId());
				favoriteActivityVO.setType(activityFav.getType());
				// Dates travel as decimal strings of epoch milliseconds. A date at 1500 ms becomes
				// "1500", and dealResponse turns it back into new Date(1500).
				favoriteActivityVO.setLastModifiedDate(activityFav.getLastModifiedDate().getTime() + "");
				favoriteActivityVO.setCreatedDate(activityFav.getCreatedDate().getTime() + "");
				favoriteActivityVO.setArchived(activityFav.getArchived());
				favoriteActivities.add(favoriteActivityVO);
			}
		}
		syncPointTracker.setFavoriteActivities(favoriteActivities);

		//==============================FoodFav==============================
		List<SyncFavoriteFoodVO> favoriteFoods = new ArrayList<>();
		List<FoodFav> foodFavs = db.findAll(Selector.from(FoodFav.class).where("last_modify_date", ">", lastSyncTime));
		if(foodFavs != null && foodFavs.size() > 0){
			for (FoodFav foodFav : foodFavs){

				SyncFavoriteFoodVO favoriteFoodVO = new SyncFavoriteFoodVO();
				favoriteFoodVO.setArchived(foodFav.getArchived());
				favoriteFoodVO.setFoodId(foodFav.getFoodId());
				favoriteFoodVO.setId(foodFav.getId());
				favoriteFoodVO.setType(foodFav.getType());
				favoriteFoodVO.setLastModifiedDate(foodFav.getLastModifiedDate().getTime() + "");
				// Here the created date comes from the row's record date. ActivityFav above uses
				// its own created-date field for the same thing.
				favoriteFoodVO.setCreatedDate(foodFav.getRecordDate().getTime() + "");
				favoriteFoods.add(favoriteFoodVO);
			}
		}
		syncPointTracker.setFavoriteFoods(favoriteFoods);
		//==============================ActivityMember==============================
		List<SyncMemberActivityVO> memberActivities = new ArrayList<>();
		List<ActivityMember> activityMembers = db.findAll(Selector.from(ActivityMember.class).where("last_modify_date", ">", lastSyncTime));
		if(activityMembers != null && activityMembers.size() > 0){
			for (ActivityMember activityMember : activityMembers){

				SyncMemberActivityVO memberActivityVO = new SyncMemberActivityVO();
				memberActivityVO.setArchived(activityMember.getArchived());
				memberActivityVO.setDescription(activityMember.getDescription());
				memberActivityVO.setId(activityMember.getId());
				// A missing intensity is sent as -1 and not as null, so the VO always gets a
				// number.
				memberActivityVO.setIntensity(activityMember.getIntensity() == null ? -1 : activityMember.getIntensity());
				memberActivityVO.setName(activityMember.getName());
				memberActivityVO.setType(activityMember.getType());
				memberActivityVO.setLastModifiedDate(activityMember.getLastModifiedDate().getTime() + "");
				memberActivityVO.setCreatedDate(activityMember.getRecordDate().getTime() + "");
				memberActivities.add(memberActivityVO);
			}
		}
		syncPointTracker.setMemberActivities(memberActivities);

		//==============================ActivityTracker==============================
		List<SyncActivityTrackerVO> activityTrackers = new ArrayList<>();
		List<ActivityTracker> activityTrackerRows = db.findAll(Selector.from(ActivityTracker.class).where("last_modify_date", ">", lastSyncTime));
		if(activityTrackerRows != null && activityTrackerRows.size() > 0){
			for (ActivityTracker activityTracker : activityTrackerRows){

				// Each changed activity-tracker row is written to the log at error level before it
				// is mapped.
				LogUtils.e(activityTracker.toString());
				SyncActivityTrackerVO activityTrackerVO = new SyncActivityTrackerVO();
				activityTrackerVO.setActivityId(activityTracker.getActivityId());
				activityTrackerVO.setActivityName(activityTracker.getActivityName());
				activityTrackerVO.setArchived(activityTracker.getArchived());
				activityTrackerVO.setDuration(activityTracker.getDuration());
				activityTrackerVO.setId(activityTracker.getId());
				activityTrackerVO.setIntensity(activityTracker.getIntensity());
				activityTrackerVO.setPoint(activityTracker.getPoints());
				activityTrackerVO.setType(activityTracker.getType());
				activityTrackerVO.setWeight(activityTracker.getWeight());
				activityTrackerVO.setLastModifiedDate(activityTracker.getLastModifiedDate().getTime() + "");
				activityTrackerVO.setCreatedDate(activityTracker.getRecordDate().getTime() + "");

				activityTrackers.add(activityTrackerVO);
			}
		}
		syncPointTracker.setActivityTrackers(activityTrackers);

		//==============================FoodMember==============================
		List<SyncMemberFoodVO> memberFoods = new ArrayList<>();
		List<FoodMember> foodMembers = db.findAll(Selector.from(FoodMember.class).where("last_modify_date", ">", lastSyncTime));
		if(foodMembers != null && foodMembers.size() > 0){
			for (FoodMember foodMember : foodMembers){

				SyncMemberFoodVO memberFoodVO = new SyncMemberFoodVO();
				memberFoodVO.setArchived(foodMember.getArchived());
				// Missing nutrient values (carbs, fat, fiber and protein) are sent as 0 so that
				// the VO setters always receive numbers.
				memberFoodVO.setCarbs(foodMember.getCarbs() == null ? 0 : foodMember.getCarbs());
				memberFoodVO.setFat(foodMember.getFat() == null ? 0 : foodMember.getFat());
				memberFoodVO.setFoodName(foodMember.getFoodName());
				memberFoodVO.setFiber(foodMember.getFiber() == null ? 0 : foodMember.getFiber());
				memberFoodVO.setId(foodMember.getId());
				memberFoodVO.setPoint(foodMember.getPoints());
				memberFoodVO.setType(foodMember.getType());
				memberFoodVO.setProtein(foodMember.getProtein() == null ? 0 : foodMember.getProtein());
				memberFoodVO.setLastModifiedDate(foodMember.getLastModifiedDate().getTime() + "");
				memberFoodVO.setCreatedDate(foodMember.getRecordDate().getTime() + "");

				memberFoods.add(memberFoodVO);
			}
		}
		syncPointTracker.setMemberFoods(memberFoods);

		//==============================FoodRecent==============================
		List<SyncRecentFoodVO> recentFoods = new ArrayList<>();
		List<FoodRecent> foodRecents = db.findAll(Selector.from(FoodRecent.class).where("last_modify_date", ">", lastSyncTime));
		if(foodRecents != null && foodRecents.size() > 0){
			for (FoodRecent foodRecent : foodRecents){

				SyncRecentFoodVO recentFoodVO = new SyncRecentFoodVO();
				recentFoodVO.setAskedFavorite(foodRecent.getAskedFavorite());
				recentFoodVO.setFoodId(foodRecent.getFoodId());
				recentFoodVO.setId(foodRecent.getId());
				recentFoodVO.setPortionId(foodRecent.getPortionId());
				recentFoodVO.setType(foodRecent.getType());
				recentFoodVO.setLastModifiedDate(foodRecent.getLastModifiedDate().getTime() + "");
				recentFoodVO.setCreatedDate(foodRecent.getRecordDate().getTime() + "");
				recentFoodVO.setPoint(foodRecent.getPoints());
				// The whole and fractional parts of the serving are sent as two separate fields;
				// the fraction is sent as an id.
				recentFoodVO.setServingsWhole(foodRecent.getServing_whole());
				recentFoodVO.setServingsFractionId(foodRecent.getServing_fraction_id());

				recentFoods.add(recentFoodVO);
			}
		}
		syncPointTracker.setRecentFoods(recentFoods);

		//==============================ActivityRecent==============================
		List<SyncRecentActivityVO> recentActivities = new ArrayList<>();
		List<ActivityRecent> activityRecents = db.findAll(Selector.from(ActivityRecent.class).where("last_modify_date", ">", lastSyncTime));
		if(activityRecents != null && activityRecents.size() > 0){
			for (ActivityRecent activityRecent : activityRecents){
				SyncRecentActivityVO recentActivityVO = new SyncRecentActivityVO();
				recentActivityVO.setActivityId(activityRecent.getActivityId());
				recentActivityVO.setAskedFavorite(activityRecent.getAskedFavorite());
				recentActivityVO.setId(activityRecent.getId());
				recentActivityVO.setType(activityRecent.getType());
				recentActivityVO.setPoint(activityRecent.getPoints());
				recentActivityVO.setLastModifiedDate(activityRecent.getLastModifiedDate().getTime() + "");
				recentActivityVO.setCreatedDate(activityRecent.getRecordDate().getTime() + "");

				recentActivities.add(recentActivityVO);
			}
		}
		syncPointTracker.setRecentActivities(recentActivities);

		//==============================ScannedFood==============================
		List<SyncScannedFoodVO> scannedFoods = new ArrayList<>();
		List<FoodScanned> foodScanneds = db.findAll(Selector.from(FoodScanned.class).where("last_modify_date", ">", lastSyncTime));
		if(foodScanneds != null && foodScanneds.size() > 0){
			for (FoodScanned foodScanned : foodScanneds){

				SyncScannedFoodVO scannedFoodVO = new SyncScannedFoodVO();
				// A scanned-food record only links to a barcode id, plus its archive flag and its
				// dates.
				scannedFoodVO.setBarCodeId(foodScanned.getBarcodeId());
				scannedFoodVO.setId(foodScanned.getId());
				scannedFoodVO.setArchived(foodScanned.getArchived());
				scannedFoodVO.setLastModifiedDate(foodScanned.getLastModifiedDate().getTime() + "");
				scannedFoodVO.setCreatedDate(foodScanned.getRecordDate().getTime() + "");
				scannedFoods.add(scannedFoodVO);
			}
		}
		syncPointTracker.setScannedFoods(scannedFoods);

		//==============================FoodTracker==============================
		List<SyncFoodTrackerVO> foodTrackers = new ArrayList<>();
		List<FoodTracker> foodTrackerRows = db.findAll(Selector.from(FoodTracker.class).where("last_modify_date", ">", lastSyncTime));
		if(foodTrackerRows != null && foodTrackerRows.size() > 0){
			for (FoodTracker foodTracker : foodTrackerRows){

				SyncFoodTrackerVO foodTrackerVO = new SyncFoodTrackerVO();
				foodTrackerVO.setLastModifiedDate(foodTracker.getLastModifiedDate().getTime() + "");
				foodTrackerVO.setArchived(foodTracker.getArchived());
				foodTrackerVO.setFoodId(foodTracker.getFoodId());
				foodTrackerVO.setType(foodTracker.getType());
				foodTrackerVO.setId(foodTracker.getId());
				foodTrackerVO.setLastModifiedDate(foodTracker.getLastModifiedDate().getTime() + "");
				foodTrackerVO.setMealTime(foodTracker.getMealTimeId());
				// The food tracker's pv2 points are what the server receives as the single point
				// value.
				foodTrackerVO.setPoint(foodTracker.getPv2Points());
				foodTrackerVO.setPortionId(foodTracker.getPortionId());
				foodTrackerVO.setServings(foodTracker.getServings() == null?0:foodTracker.getServings());
				foodTrackerVO.setServingsFractionId(foodTracker.getServingsFractionId());
				foodTrackerVO.setServingsWhole(foodTracker.getServingsWhole());
				// Records the mode the entry was tracked in. dealResponse stores 0 when the server
				// leaves this field null.
				foodTrackerVO.setTrackerMode(foodTracker.getTrackerMode());
				foodTrackerVO.setServings(foodTracker.getServings() == null? 0 : foodTracker.getServings());
				foodTrackerVO.setCreatedDate(foodTracker.getRecordDate().getTime() + "");
				LogUtils.e(foodTrackerVO.toString());
				foodTrackers.add(foodTrackerVO);
			}
		}
		syncPointTracker.setFoodTrackers(foodTrackers);

		//==============================PointTrackerContext==============================
		List<SyncPointTrackerContextVO> pointTrackerContextVOs = new ArrayList<>();
		// Point-tracker contexts send no created date, only the last-modified date, and unlike the
		// download direction they send no mode.
		List<PointTrackerContext> pointTrackerContexts = db.findAll(Selector.from(PointTrackerContext.class).where("last_modify_date", ">", lastSyncTime));
		if(pointTrackerContexts != null && pointTrackerContexts.size() > 0){
			for (PointTrackerContext pointTrackerContext : pointTrackerContexts){

				SyncPointTrackerContextVO pointTrackerContextVO = new SyncPointTrackerContextVO();
				pointTrackerContextVO.setDailyPoint(pointTrackerContext.getDailyPoint());
				pointTrackerContextVO.setId(pointTrackerContext.getId());
				pointTrackerContextVO.setPointPriority(pointTrackerContext.getPointPriority());
				pointTrackerContextVO.setWeeklyActivityPointEarned(pointTrackerContext.getWeeklyActivityPointEnrned());
				pointTrackerContextVO.setWeeklyActivityPointRemain(pointTrackerContext.getWeeklyActivityPointRemain());
				pointTrackerContextVO.setWeeklyPoint(pointTrackerContext.getWeeklyPoint());
				pointTrackerContextVO.setWeeklyPointRemain(pointTrackerContext.getWeeklyPointRemain());
				pointTrackerContextVO.setLastModifiedDate(pointTrackerContext.getLastModifiedDate().getTime() + "");
				pointTrackerContextVOs.add(pointTrackerContextVO);
			}
		}
		syncPointTracker.setPointTrackerContexts(pointTrackerContextVOs);

		//==============================MemberMeal==============================
		List<SyncMemberMeal> memberMeals = new ArrayList<>();
		// This table names its column last_modified_date, not last_modify_date like the others, so
		// the filter must keep this spelling if either table changes.
		List<MealMember> mealMembers = db.findAll(Selector.from(MealMember.class).where("last_modified_date", ">", lastSyncTime));
		if(mealMembers != null && mealMembers.size() > 0){
			for (MealMember mealMember : mealMembers){

				SyncMemberMeal syncMemberMeal = new SyncMemberMeal();

				syncMemberMeal.setId(mealMember.getId());
				// Member-meal dates are sent as long milliseconds and not as strings, which
				// matches how dealResponse reads them back with new Date(long).
				syncMemberMeal.setCreatedDate(mealMember.getCreated_date().getTime());
				syncMemberMeal.setMealTime(mealMember.getMeal_time_id());
				// The user id and, further down, the ingredient name are left null in the upload.
				syncMemberMeal.setUserId(null);
				syncMemberMeal.setName(mealMember.getMeal_name());
				syncMemberMeal.setType(mealMember.getType());
				syncMemberMeal.setArchived(mealMember.getArchived());
				syncMemberMeal.setCreatedDate(mealMember.getCreated_date().getTime());
				syncMemberMeal.setLastModifiedDate(mealMember.getLast_modified_date().getTime());

				List<SyncMealIngredient> syncMealIngredients = new ArrayList<>();
				// The ingredients are chosen by meal id only, not by modify date, so every
				// ingredient of a changed meal is sent. For example, if one ingredient is edited
				// in a meal with four, all four go out.
				List<ExpressMealMemberIngredient> expressMealMemberIngredients = db.findAll(Selector.from(ExpressMealMemberIngredient.class).where("meal_id", "=",  mealMember.getId() + ""));
				if(expressMealMemberIngredients != null && expressMealMemberIngredients.size() > 0){
					LogUtils.e("====================== request ExpressMealMemberIngredient========================");
					for (ExpressMealMemberIngredient expressMealMemberIngredient : expressMealMemberIngredients){
						SyncMealIngredient syncMealIngredient = new SyncMealIngredient();
						// The meal id is taken from the parent meal and not from the ingredient
						// row, and the local ingredient id itself is never sent. This matters
						// because dealResponse assigns those ids from the clock.
						syncMealIngredient.setMealId(mealMember.getId());
						syncMealIngredient.setIngredientId(expressMealMemberIngredient.getIngredient_id());
						syncMealIngredient.setName(null);
						syncMealIngredient.setServeringFractionId(expressMealMemberIngredient.getServering_fraction_id());
						syncMealIngredient.setServeringWhole(expressMealMemberIngredient.getServering_whole());
						syncMealIngredient.setType(expressMealMemberIngredient.getIngredient_type());
						syncMealIngredients.add(syncMealIngredient);
						LogUtils.e(expressMealMemberIngredient.toString());
					}
					LogUtils.e("================================================================");
				}

				// A meal with no stored ingredients still gets an empty ingredient list set on it.
				syncMemberMeal.setIngredient(syncMealIngredients);

				memberMeals.add(syncMemberMeal);
			}
		}
		syncPointTracker.setMemberMeals(memberMeals);
		return syncPointTracker;
	}

	/**
	 * Applies the server's records section by section inside one SQLite transaction and then
	 * stores the server's current date as the new cut-off. A DbException or a
	 * NumberFormatException is caught and logged before the commit mark is set, so endTransaction
	 * rolls back every write from this response, the timestamp update included. Any other runtime
	 * exception also passes through the finally block and rolls back, but it then propagates to
	 * the caller.
	 */
	public void dealResponse(SyncPointTrackerResponse pointTrackerResponse) throws IllegalAccessException, InvocationTargetException{

		try{
			// A running total of incoming records, including nested portions, barcodes and recipe
			// and meal ingredients. It is used only for the log line at the end. Flavor-boost
			// images and member-meal ingredients are not added to it.
			int count = 0;
			// Turns on the library's SQL debug logging for this DbUtils handle, and it stays on
			// after this method returns.
			db.configDebug(true);
			// Opens the transaction on the underlying database. The finally block must close it on
			// every path, or the connection is left holding an open transaction.
			db.getDatabase().beginTransaction();
			long startTime = System.currentTimeMillis();
			//==============================FavioriteActivities==============================
			List<SyncFavoriteActivityVO> favoriteActivities;
			favoriteActivities = pointTrackerResponse.getFavoriteActivities();
			if(favoriteActivities != null && favoriteActivities.size() > 0){
				count += favoriteActivities.size();
				for (SyncFavoriteActivityVO favoriteActivityVO : favoriteActivities){

					// Favourite activities are matched by the pair of activity id and type, not by
					// server id. An existing row is updated in place and keeps its local id; only
					// a missing pair inserts a row under the server id.
					ActivityFav activityFav = db.findFirst(Selector.from(ActivityFav.class).where("activity_id", " = ", "" + favoriteActivityVO.getActivityId()).and("type", "=", "" + favoriteActivityVO.getType()));
					if(activityFav != null){
						//update
						activityFav.setLastModifiedDate(new Date(Long.parseLong(favoriteActivityVO.getLastModifiedDate())));
						activityFav.setCreatedDate(new Date(Long.parseLong(favoriteActivityVO.getCreatedDate())));
						activityFav.setUsername(username);
						activityFav.setType(favoriteActivityVO.getType());
						activityFav.setArchived(favoriteActivityVO.getArchived());
						// The update statement is keyed on the id of the row that was found, so
						// the server's id for this favourite is not applied to an existing row.
						db.execNonQuery(SqlInfoBuilder.buildUpdateSqlInfo(db, activityFav));
					}else{
						//insert
						ActivityFav activityFav1 = new ActivityFav();
						activityFav1.setId(favoriteActivityVO.getId());
						activityFav1.setActivityId(favoriteActivityVO.getActivityId());
						activityFav1.setType(favoriteActivityVO.getType());
						activityFav1.setUsername(username);
						activityFav1.setArchived(favoriteActivityVO.getArchived());
						activityFav1.setLastModifiedDate(new Date(Long.parseLong(favoriteActivityVO.getLastModifiedDate())));
						activityFav1.setCreatedDate(new Date(Long.parseLong(favoriteActivityVO.getCreatedDate())));
						// A plain insert is used here, not a replace. If it raises a DbException,
						// for example on a clash with an existing id, the catch below rolls back
						// everything written so far in this response.
						db.execNonQuery(SqlInfoBuilder.buildInsertSqlInfo(db, activityFav1));
					}
				}
			}
			//==============================FavioriteFoods==============================
			List<SyncFavoriteFoodVO> favoriteFoods;
			favoriteFoods = pointTrackerResponse.getFavoriteFoods();

			if(favoriteFoods != null && favoriteFoods.size() > 0){
				count += favoriteFoods.size();
				for (SyncFavoriteFoodVO syncFavoriteFoodVO : favoriteFoods){

					FoodFav foodFav = new FoodFav();
					// The new FoodFav on the line above is thrown away at once. Lookup and update
					// follow the same pairing as activities above, using food id and type.
					foodFav = db.findFirst(Selector.from(FoodFav.class).where("food_id", " = ", "" + syncFavoriteFoodVO.getFoodId()).and("type", "=", "" + syncFavoriteFoodVO.getType()));
					if(foodFav != null){
						foodFav.setArchived(syncFavoriteFoodVO.getArchived());
						foodFav.setUsername(username);
						foodFav.setLastModifiedDate(new Date(Long.parseLong(syncFavoriteFoodVO.getLastModifiedDate())));
						foodFav.setRecordDate(new Date(Long.parseLong(syncFavoriteFoodVO.getCreatedDate())));
						db.execNonQuery(SqlInfoBuilder.buildUpdateSqlInfo(db, foodFav));
					}else{
						//insert
						foodFav = new FoodFav();
						foodFav.setId(syncFavoriteFoodVO.getId());
						foodFav.setArchived(syncFavoriteFoodVO.getArchived());
						foodFav.setFoodId(syncFavoriteFoodVO.getFoodId());
						foodFav.setUsername(username);
						foodFav.setType(syncFavoriteFoodVO.getType());
						foodFav.setLastModifiedDate(new Date(Long.parseLong(syncFavoriteFoodVO.getLastModifiedDate())));
						foodFav.setRecordDate(new Date(Long.parseLong(syncFavoriteFoodVO.getCreatedDate())));
						db.execNonQuery(SqlInfoBuilder.buildInsertSqlInfo(db, foodFav));
					}

				}
			}

			//==============================MemberActivities==============================
			List<SyncMemberActivityVO> memberActivities = pointTrackerResponse.getMemberActivities();
			if(memberActivities != null && memberActivities.size() > 0){
				count += memberActivities.size();
				for (SyncMemberActivityVO memberActivityVO : memberActivities){
					ActivityMember activityMember = new ActivityMember();
					activityMember.setId(memberActivityVO.getId());
					activityMember.setDescription(memberActivityVO.getDescription());
					activityMember.setArchived(memberActivityVO.getArchived());
					activityMember.setIntensity(memberActivityVO.getIntensity());
					activityMember.setType(memberActivityVO.getType());
					activityMember.setName(memberActivityVO.getName());
					activityMember.setUsername(username);
					activityMember.setLastModifiedDate(new Date(Long.parseLong(memberActivityVO.getLastModifiedDate())));
					activityMember.setRecordDate(new Date(Long.parseLong(memberActivityVO.getCreatedDate())));
					// Member activities are matched by id alone. A REPLACE overwrites the whole
					// row with that id, or inserts it if none exists, so any local column not set
					// here is reset.
					db.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(db, activityMember));
				}
			}

			//==============================ActivityTrackers==============================
			List<SyncActivityTrackerVO> activityTrackers = pointTrackerResponse.getActivityTrackers();

			if(activityTrackers != null && activityTrackers.size() > 0){
				count += activityTrackers.size();
				for (SyncActivityTrackerVO activityTrackerVO : activityTrackers){
					ActivityTracker activityTracker = new ActivityTracker();
					activityTracker.setId(activityTrackerVO.getId());
					activityTracker.setActivityId(activityTrackerVO.getActivityId());
					activityTracker.setActivityName(activityTrackerVO.getActivityName());
					activityTracker.setArchived(activityTrackerVO.getArchived());
					activityTracker.setDuration(activityTrackerVO.getDuration());
					activityTracker.setIntensity(activityTrackerVO.getIntensity());
					activityTracker.setPoints(activityTrackerVO.getPoint());
					activityTracker.setType(activityTrackerVO.getType());
					activityTracker.setWeight(activityTrackerVO.getWeight());
					activityTracker.setUsername(username);
					activityTracker.setLastModifiedDate(new Date(Long.parseLong(activityTrackerVO.getLastModifiedDate())));
					activityTracker.setRecordDate(new Date(Long.parseLong(activityTrackerVO.getCreatedDate())));
					db.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(db, activityTracker));
				}
			}
			//==============================MemberFoods==============================
			List<SyncMemberFoodVO> memberFoods = pointTrackerResponse.getMemberFoods();

			if(memberFoods != null && memberFoods.size() > 0){
				count += memberFoods.size();
				for (SyncMemberFoodVO memberFoodVO : memberFoods){
					FoodMember foodMember = new FoodMember();
					foodMember.setId(memberFoodVO.getId());
					foodMember.setPoints(memberFoodVO.getPoint());
					foodMember.setArchived(memberFoodVO.getArchived());
					// The nutrient values are narrowed from double to float for the local columns,
					// so very precise values lose digits.
					foodMember.setCarbs(new Double(memberFoodVO.getCarbs()).floatValue());
					foodMember.setFat(new Double(memberFoodVO.getFat()).floatValue());
					foodMember.setFiber(new Double(memberFoodVO.getFiber()).floatValue());
					foodMember.setProtein(new Double(memberFoodVO.getProtein()).floatValue());
					foodMember.setFoodName(memberFoodVO.getFoodName());
					foodMember.setUsername(username);
					// A food with no type from the server is stored as the quick-food type value.
					foodMember.setType(memberFoodVO.getType() == null ? Constants.Food_Type.QUICK_FOOD.getDBValue() : memberFoodVO.getType());
					foodMember.setLastModifiedDate(new Date(Long.parseLong(memberFoodVO.getLastModifiedDate())));
					foodMember.setRecordDate(new Date(Long.parseLong(memberFoodVO.getCreatedDate())));
					db.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(db, foodMember));
				}
			}

			//==============================RecentFoods==============================
			List<SyncRecentFoodVO> recentFoods = pointTrackerResponse.getRecentFoods();

			if(recentFoods != null && recentFoods.size() > 0){
				count += recentFoods.size();
				for (SyncRecentFoodVO recentFoodVO : recentFoods){
					FoodRecent foodRecent = new FoodRecent();
					// Recent foods are always saved as not archived, because the response's
					// archive flag is not read for them. Recent activities below do the same.
					foodRecent.setArchived(0);
					foodRecent.setPortionId(recentFoodVO.getPortionId());
					foodRecent.setAskedFavorite(recentFoodVO.getAskedFavorite());
					foodRecent.setFoodId(recentFoodVO.getFoodId());
					foodRecent.setId(recentFoodVO.getId());
					foodRecent.setType(recentFoodVO.getType());
					foodRecent.setUsername(username);
					foodRecent.setPoints(recentFoodVO.getPoint());
					foodRecent.setServing_fraction_id(recentFoodVO.getServingsFractionId());
					foodRecent.setServing_whole(recentFoodVO.getServingsWhole());
					foodRecent.setLastModifiedDate(new Date(Long.parseLong(recentFoodVO.getLastModifiedDate())));
					foodRecent.setRecordDate(new Date(Long.parseLong(recentFoodVO.getCreatedDate())));
					db.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(db, foodRecent));
				}
			}

			//==============================RecentActivities==============================
			List<SyncRecentActivityVO> recentActivities = pointTrackerResponse.getRecentActivities();

			if(recentActivities != null && recentActivities.size() > 0){
				count += recentActivities.size();
				for (SyncRecentActivityVO recentActivityVO : recentActivities){
					ActivityRecent activityRecent = new ActivityRecent();
					activityRecent.setActivityId(recentActivityVO.getActivityId());
					activityRecent.setArchived(0);
					activityRecent.setId(recentActivityVO.getId());
					activityRecent.setType(recentActivityVO.getType());
					activityRecent.setUsername(username);
					activityRecent.setPoints(recentActivityVO.getPoint());
					activityRecent.setAskedFavorite(recentActivityVO.getAskedFavorite());
					activityRecent.setLastModifiedDate(new Date(Long.parseLong(recentActivityVO.getLastModifiedDate())));
					activityRecent.setRecordDate(new Date(Long.parseLong(recentActivityVO.getCreatedDate())));
					db.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(db, activityRecent));
				}
			}

			//==============================ScannedFoods==============================
			List<SyncScannedFoodVO> scannedFoods = pointTrackerResponse.getScannedFoods();

			if(scannedFoods != null && scannedFoods.size() > 0){
				count += scannedFoods.size();
				for (SyncScannedFoodVO scannedFoodVO : scannedFoods){
					FoodScanned foodScanned = new FoodScanned();
					foodScanned.setArchived(scannedFoodVO.getArchived());
					foodScanned.setId(scannedFoodVO.getId());
					foodScanned.setUsername(username);
					foodScanned.setBarcodeId(scannedFoodVO.getBarCodeId());
					foodScanned.setLastModifiedDate(new Date(Long.parseLong(scannedFoodVO.getLastModifiedDate())));
					foodScanned.setRecordDate(new Date(Long.parseLong(scannedFoodVO.getCreatedDate())));
					db.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(db, foodScanned));
				}
			}
			//==============================FoodTrackers==============================
			List<SyncFoodTrackerVO> foodTrackers = pointTrackerResponse.getFoodTrackers();

			if(foodTrackers != null && foodTrackers.size() > 0){
				count += foodTrackers.size();
				for (SyncFoodTrackerVO foodTrackerVO : foodTrackers){
					FoodTracker foodTracker = new FoodTracker();
					foodTracker.setArchived(foodTrackerVO.getArchived());
					foodTracker.setFoodId(foodTrackerVO.getFoodId());
					foodTracker.setId(foodTrackerVO.getId());
					foodTracker.setMealTimeId(foodTrackerVO.getMealTime());
					// The boxed portion id is unboxed and widened to long for the local column.
					foodTracker.setPortionId(foodTrackerVO.getPortionId().longValue());
					foodTracker.setPv2Points(foodTrackerVO.getPoint());
					// The serving fraction id and the whole servings are cast to int before they
					// are stored.
					foodTracker.setServingsFractionId((int) foodTrackerVO.getServingsFractionId());
					foodTracker.setServingsWhole((int)foodTrackerVO.getServingsWhole());
					foodTracker.setType(foodTrackerVO.getType());
					foodTracker.setServings(new Double(foodTrackerVO.getServings()).floatValue());
					foodTracker.setLastModifiedDate(new Date(Long.parseLong(foodTrackerVO.getLastModifiedDate())));
					// A null tracker mode from the server is stored as 0.
					foodTracker.setTrackerMode(foodTrackerVO.getTrackerMode() == null ? 0 : foodTrackerVO.getTrackerMode());
					foodTracker.setRecordDate(new Date(Long.parseLong(foodTrackerVO.getCreatedDate())));
					db.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(db, foodTracker));
				}
			}
			//==============================PointTrackerContexts=========================
			List<SyncPointTrackerContextVO> pointTrackerContexts = pointTrackerResponse.getPointTrackerContexts();

			if(pointTrackerContexts != null && pointTrackerContexts.size() > 0){
				count += pointTrackerContexts.size();
				for (SyncPointTrackerContextVO pointTrackerContextVO : pointTrackerContexts){
					PointTrackerContext pointTrackerContext = new PointTrackerContext();
					pointTrackerContext.setId(pointTrackerContextVO.getId());
					pointTrackerContext.setArchived(0);
					pointTrackerContext.setDailyPoint(pointTrackerContextVO.getDailyPoint());
					pointTrackerContext.setPointPriority(pointTrackerContextVO.getPointPriority());
					pointTrackerContext.setUsername(username);
					pointTrackerContext.setWeeklyActivityPointEnrned(pointTrackerContextVO.getWeeklyActivityPointEarned());
					pointTrackerContext.setWeeklyActivityPointRemain(pointTrackerContextVO.getWeeklyActivityPointRemain());
					pointTrackerContext.setWeeklyPoint(pointTrackerContextVO.getWeeklyPoint());
					pointTrackerContext.setWeeklyPointRemain(pointTrackerContextVO.getWeeklyPointRemain());
					pointTrackerContext.setLastModifiedDate(new Date(Long.parseLong(pointTrackerContextVO.getLastModifiedDate())));
					// The mode is taken from the download only; SyncData never sends it upward.
					pointTrackerContext.setMode(pointTrackerContextVO.getMode());
					db.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(db, pointTrackerContext));
				}
			}

			//==============================Food(Food & Portion==================================
			List<SyncFoodVO> foods = pointTrackerResponse.getFoods();

			if(foods != null && foods.size() > 0){
				count += foods.size();
				for (SyncFoodVO syncFoodVO : foods){

					// The portions are read before the food row is written, so the food and its
					// portions are saved together in this one pass.
					List<SyncPortionVO> portionVOs = syncFoodVO.getPortions();
					//Food
					FoodItemWW foodItemWW = new FoodItemWW();
					foodItemWW.setId(syncFoodVO.getId());
					foodItemWW.setArchived(syncFoodVO.getArchived());
					foodItemWW.setBrandId(syncFoodVO.getBrandId());
					foodItemWW.setCategoryId(syncFoodVO.getCategoryId());
					foodItemWW.setSubCategoryId(syncFoodVO.getSubCategoryId());
					foodItemWW.setColor(syncFoodVO.getColor());
					foodItemWW.setCreatedDate(new Date(Long.parseLong(syncFoodVO.getCreatedDate())));
					foodItemWW.setCuisine1Id(syncFoodVO.getCuisineId());
					// Both cuisine columns receive the same single cuisine id from the response.
					foodItemWW.setCuisine2Id(syncFoodVO.getCuisineId());
					foodItemWW.setCupboardIngredient(syncFoodVO.getCupboardIngredient());
					foodItemWW.setFoodItemName(syncFoodVO.getName());
					foodItemWW.setLastModifiedDate(new Date(Long.parseLong(syncFoodVO.getLastModifiedDate())));
					foodItemWW.setGenericFlag(syncFoodVO.getGenericFlag());
					foodItemWW.setSuperGeneric(syncFoodVO.getSuperGeneric());
					foodItemWW.setSupplierId(syncFoodVO.getSupplierId());
					foodItemWW.setImageUrl(syncFoodVO.getImageUrl());
					foodItemWW.setIsPower(syncFoodVO.getIsPower());
					foodItemWW.setIsZeroPoint(syncFoodVO.getIsZeroPoint());
					foodItemWW.setObsolete(syncFoodVO.getObsolete());

					// The food row is replaced before its portions, so the delete and reinsert
					// below always refer to a food that is already present.
					db.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(db, foodItemWW));

					if(portionVOs != null && portionVOs.size() > 0){
						// Portions are replaced as a whole set, but only when the response carries
						// at least one portion. If food 7 had portions 1, 2 and 3 and the response
						// lists 2 and 4, food 7 ends with 2 and 4. A null or empty list leaves the
						// old portions as they were.
						db.delete(FoodPortion.class, WhereBuilder.b("food_id", "=", "" + foodItemWW.getId()));
						count += portionVOs.size();
						Iterator vos = portionVOs.iterator();
						while (vos.hasNext()){
							SyncPortionVO syncPortionVO = (SyncPortionVO) vos.next();
							//Portion
							FoodPortion foodPortion = new FoodPortion();
							// The id passes through int before it is widened to long, so only its
							// low 32 bits are kept.
							foodPortion.setId((long) syncPortionVO.getId().intValue());
							foodPortion.setAlcohol(syncPortionVO.getAlcohol());
							foodPortion.setCalories(syncPortionVO.getCalories());
							foodPortion.setArchived(syncPortionVO.getArchived());
							foodPortion.setFiber(syncPortionVO.getFiber());
							foodPortion.setFoodId(syncPortionVO.getFoodId());
							foodPortion.setCreatedDate(new Date(Long.parseLong(syncPortionVO.getCreatedDate())));
							foodPortion.setLastModifiedDate(new Date(Long.parseLong(syncPortionVO.getLastModifiedDate())));
							foodPortion.setMetricType(syncPortionVO.getMetricType());
							foodPortion.setMetricWt(syncPortionVO.getMetricWt());
							foodPortion.setNonSearchable(syncPortionVO.getNonSearchable());
							foodPortion.setPoints(syncPortionVO.getPoint());
							foodPortion.setProtein(syncPortionVO.getProtein());
							foodPortion.setUomId(syncPortionVO.getUomId());
							foodPortion.setIsDefault(syncPortionVO.getIsDefault());
							foodPortion.setTotalFat(syncPortionVO.getTotalFat());
							foodPortion.setTotalCarb(syncPortionVO.getTotalCarb());
							foodPortion.setSugarTotal(syncPortionVO.getSugarTotal());
							foodPortion.setSugarAlcohol(syncPortionVO.getSugarAlcohol());
							foodPortion.setSodium(syncPortionVO.getSodium());
							// The one point value from the server fills both the points column and
							// the pv2 points column.
							foodPortion.setPointsPv2(syncPortionVO.getPoint());
							foodPortion.setSatFat(syncPortionVO.getSatFat());
							foodPortion.setServingSize(syncPortionVO.getServingSize());
							db.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(db, foodPortion));
							List<SyncBarCodeVO> barCodeVOs = syncPortionVO.getBarCodes();

							if((barCodeVOs != null && barCodeVOs.size() > 0)){
								count += barCodeVOs.size();
								// Barcodes are replaced per portion in the same way: rows with
								// this portion id are deleted and then reinserted, but only when
								// the portion carries at least one barcode.
								db.delete(FoodBarCode.class, WhereBuilder.b("portion_id", "=", "" + foodPortion.getId()));
								Iterator bars = barCodeVOs.iterator();
								while (bars.hasNext()){
									SyncBarCodeVO syncBarCodeVO = (SyncBarCodeVO) bars.next();
									FoodBarCode barCode = new FoodBarCode();
									barCode.setBarCode(syncBarCodeVO.getBarCode());
									// The barcode's food id is taken from the portion record, not
									// from the enclosing food.
									barCode.setFoodId((long) syncPortionVO.getFoodId());
									barCode.setId(syncBarCodeVO.getId());
									barCode.setLastModifiedDate(new Date(Long.parseLong(syncBarCodeVO.getLastModifiedDate())));
									barCode.setPortionId(foodPortion.getId());
									barCode.setRecordDate(new Date(Long.parseLong(syncBarCodeVO.getCreatedDate())));
									barCode.setServingWhole(syncBarCodeVO.getAmountWhole());
									barCode.setUomId(syncBarCodeVO.getUomId());
									barCode.setServingFractionId(syncBarCodeVO.getAmountFractionId());
									db.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(db, barCode));
								}
							}
						}
					}
				}
			}
			//==============================Activity==============================
			List<SyncActivityVO> activities = pointTrackerResponse.getActivities();

			if(activities != null && activities.size() > 0){
				count += activities.size();
				for (SyncActivityVO syncActivityVO : activities){
					ActivityWW activityWW = new ActivityWW();
					activityWW.setId(syncActivityVO.getId());
					activityWW.setArchived(syncActivityVO.getArchived());
					activityWW.setIntensity(syncActivityVO.getIntensity());
					// The modify date here is the device's current time, not a value from the
					// response.
					activityWW.setLastModifiedDate(new Date());
					activityWW.setName(syncActivityVO.getName());
					// The server's note is stored in the description column.
					activityWW.setDescription(syncActivityVO.getNote());
					db.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(db, activityWW));
				}
			}
			//==============================Recipe==============================
			List<SyncRecipeVO> recipes = pointTrackerResponse.getRecipes();

			if(recipes != null && recipes.size() > 0){
				count += recipes.size();
				for (SyncRecipeVO syncRecipeVO : recipes){
					RecipeWw recipeWw = new RecipeWw();
					recipeWw.setId(syncRecipeVO.getId());
					// The recipe name fills both the note column here and the recipe_name column
					// further down.
					recipeWw.setNote(syncRecipeVO.getName());
					recipeWw.setImage_url(syncRecipeVO.getImagePath());
					recipeWw.setCourse_id(syncRecipeVO.getCourseId());
					// Recipe dates are stored as raw long milliseconds, not as Date objects.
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
					// The three time values are boxed numbers that are narrowed to int.
					recipeWw.setTotal_time(syncRecipeVO.getTotalTime().intValue());
					recipeWw.setCook_time(syncRecipeVO.getCookTime().intValue());
					recipeWw.setPre_time(syncRecipeVO.getPreTime().intValue());
					recipeWw.setPv2_points(syncRecipeVO.getPoint());
					recipeWw.setRecipe_name(syncRecipeVO.getName());

					db.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(db, recipeWw));
					// Unlike portions, a recipe's ingredients are deleted every time. A recipe
					// that arrives with a null or empty ingredient list ends up with no local
					// ingredients.
					db.delete(RecipeIngredient.class, WhereBuilder.b("recipe_id", "=", "" + syncRecipeVO.getId()));

					List<SyncRecipeIngredientVO> ingredientVOs = syncRecipeVO.getIngredients();
					//Ingredients
					if(ingredientVOs != null && ingredientVOs.size() > 0){
						count += ingredientVOs.size();
						Iterator ingredit = ingredientVOs.iterator();
						while (ingredit.hasNext()){
							SyncRecipeIngredientVO recipeIngredientVO = (SyncRecipeIngredientVO) ingredit.next();

							RecipeIngredient recipeIngredient = new RecipeIngredient();
							// The ingredient id and recipe id are cast to int. The recipe id comes
							// from the ingredient record and not from the enclosing recipe.
							recipeIngredient.setId((int) recipeIngredientVO.getId());
							recipeIngredient.setFood_item_id(recipeIngredientVO.getFoodId());
							recipeIngredient.setPoints(recipeIngredientVO.getPoint());
							recipeIngredient.setFood_item_portion_id(recipeIngredientVO.getPortionId());
							// The food item type and the ingredient sequence are always stored as
							// 0, because neither is read from the response.
							recipeIngredient.setFood_item_type(0);
							recipeIngredient.setRecipe_id((int) recipeIngredientVO.getRecipeId());
							recipeIngredient.setPreparation(recipeIngredientVO.getPreparation());
							recipeIngredient.setServings_fraction_id(recipeIngredientVO.getServingsFractionId());
							recipeIngredient.setServings_whole(recipeIngredientVO.getServingsWhole());
							recipeIngredient.setIngra_seq(0);
							db.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(db, recipeIngredient));

						}
					}
				}
			}
			//==============================MealWW==============================
			List<SyncMealVO> meals = pointTrackerResponse.getMeals();

			if(meals != null && meals.size() > 0){
				count += meals.size();
				for (SyncMealVO syncMealVO : meals){
					MealWW mealWW = new MealWW();
					// The meal id also passes through int before it is widened to long.
					mealWW.setId((long) syncMealVO.getId().intValue());
					mealWW.setArchived(syncMealVO.getArchived());
					mealWW.setCreated_date(Long.parseLong(syncMealVO.getCreatedDate()));
					mealWW.setLast_modified_date(Long.parseLong(syncMealVO.getLastModifiedDate()));
					mealWW.setDietary_pref_id(syncMealVO.getDietaryPrefId());
					mealWW.setImage_url(syncMealVO.getImage());
					mealWW.setInstructions(syncMealVO.getInstruction());
					mealWW.setMeal_name(syncMealVO.getName());
					mealWW.setMeal_time_id(syncMealVO.getMealTimeId());
					mealWW.setObsolete(syncMealVO.getObsolete());
					mealWW.setPv2_point(syncMealVO.getPoint());
					mealWW.setInstructions(syncMealVO.getInstruction());
					mealWW.setSwaps(syncMealVO.getSwaps());
					mealWW.setSimple_start(syncMealVO.getSimpleStart());
					mealWW.setV_flag(syncMealVO.getvFlag());
					db.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(db, mealWW));
					List<SyncMealIngredientVO> mealIngredientVOs = syncMealVO.getIngredients();
					//Ingredients
					if(mealIngredientVOs != null && mealIngredientVOs.size() > 0){
						// Meal ingredients are replaced only when the meal carries at least one.
						// An empty or null list keeps the ingredients that were stored before.
						db.delete(MealIngredient.class, WhereBuilder.b("meal_id", "=", "" + mealWW.getId()));
						count += mealIngredientVOs.size();
						Iterator mealit = mealIngredientVOs.iterator();
						while (mealit.hasNext()){
							SyncMealIngredientVO syncMealIngredientVO = (SyncMealIngredientVO) mealit.next();
							MealIngredient mealIngredient = new MealIngredient();
							mealIngredient.setId(syncMealIngredientVO.getId());
							// A missing portion id or ingredient id is stored as -1, the same
							// sentinel SyncData uses for a missing intensity.
							if(syncMealIngredientVO.getFoodPortionId() == null){
								mealIngredient.setFood_item_portion_id(-1);
							}else{
								mealIngredient.setFood_item_portion_id(syncMealIngredientVO.getFoodPortionId());
							}
							mealIngredient.setIngra_seq(syncMealIngredientVO.getIngraSeq());
							mealIngredient.setIngredient_id(syncMealIngredientVO.getIngredientId() == null ? -1 : syncMealIngredientVO.getIngredientId());
							mealIngredient.setIngredient_type(syncMealIngredientVO.getIngredientType());
							mealIngredient.setMeal_id(syncMealIngredientVO.getMealId());
							// The one point value from the server fills both the pv1 column and
							// the pv2 column.
							mealIngredient.setPv1_points(syncMealIngredientVO.getPoint());
							mealIngredient.setPv2_points(syncMealIngredientVO.getPoint());
							mealIngredient.setServering_all(syncMealIngredientVO.getServeringAll().floatValue());
							mealIngredient.setServering_fraction_id(syncMealIngredientVO.getServeringFractionId());
							mealIngredient.setServering_whole(syncMealIngredientVO.getServeringWhole());
							db.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(db, mealIngredient));
						}
					}

					//MealFavoritesBoosts
					List<FlavorBoostsImage> flavorBoostsImages = syncMealVO.getFlavorBoostsImages();
					if(flavorBoostsImages != null && flavorBoostsImages.size() > 0){
						// Flavor-boost images follow the same rule: they are replaced per meal id
						// only when at least one arrives, and each one is linked to the saved
						// meal's id.
						db.delete(MealFavoritesBoosts.class,WhereBuilder.b("meal_id", "=", "" + mealWW.getId()));
						Iterator boosts = flavorBoostsImages.iterator();
						while (boosts.hasNext()){
							FlavorBoostsImage flavorBoostsImage = (FlavorBoostsImage) boosts.next();
							MealFavoritesBoosts mealFavoritesBoost = new MealFavoritesBoosts();
							mealFavoritesBoost.setId(flavorBoostsImage.getId());
							mealFavoritesBoost.setName(flavorBoostsImage.getName());
							mealFavoritesBoost.setMeal_id(mealWW.getId());
							mealFavoritesBoost.setImage_url(flavorBoostsImage.getImagePath());

							db.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(db, mealFavoritesBoost));
						}
					}
				}
			}
			//==============================UOMs==============================
			List<SyncUOM> umos = pointTrackerResponse.getUOMs();

			if(umos != null && umos.size() > 0){
				count += umos.size();
				for (SyncUOM syncUOM : umos){
					UomDef uomDef = new UomDef();
					uomDef.setId(syncUOM.getId().longValue());
					uomDef.setArchived(syncUOM.getArchived());
					uomDef.setLast_modify_date(syncUOM.getLastModifyDate());
					uomDef.setFull_name(syncUOM.getFullName());
					uomDef.setName(syncUOM.getName());
					uomDef.setNote(syncUOM.getNote());
					uomDef.setObsolete(syncUOM.getObsolete());
					// The created date is filled from the last-modify value, because the UOM
					// record supplies no separate creation date.
					uomDef.setCreated_date(syncUOM.getLastModifyDate());
					db.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(db, uomDef));
				}
			}
			//==============================MemberMeals==============================
			List<SyncMemberMeal> memberMeals = pointTrackerResponse.getMemberMeals();

			if(memberMeals != null && memberMeals.size() > 0){
				count += memberMeals.size();
				// This base id is taken once, before the loop, so the ids assigned below increase
				// steadily through the whole member-meal section.
				long timeId = System.currentTimeMillis();
				for (SyncMemberMeal syncMemberMeal : memberMeals){
					MealMember mealMember = new MealMember();

					mealMember.setId(syncMemberMeal.getId());
					mealMember.setMeal_name(syncMemberMeal.getName());
					mealMember.setLast_modified_date(new Date(syncMemberMeal.getLastModifiedDate()));
					mealMember.setType(syncMemberMeal.getType());
					mealMember.setMeal_time_id(syncMemberMeal.getMealTime());
					// Member meals are stored with Constants.USERNAME and not with this class's
					// username field.
					mealMember.setUsername(Constants.USERNAME);
					mealMember.setArchived(syncMemberMeal.getArchived());
					mealMember.setCreated_date(new Date(syncMemberMeal.getCreatedDate()));
					db.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(db, mealMember));

					// All of the meal's express ingredients are deleted before the incoming ones
					// are written. A meal that arrives with no ingredients therefore ends up with
					// none locally.
					db.delete(ExpressMealMemberIngredient.class, WhereBuilder.b("meal_id", "=", "" + syncMemberMeal.getId()));
					// save meal's ingredient

					List<SyncMealIngredient> ingredients = syncMemberMeal.getIngredient();

					LogUtils.e("====================response ExpressMealMemberIngredient ===============================");
					if(ingredients != null && ingredients.size() > 0){
						// These rows get local ids taken from the clock, and the ids go up by one
						// per ingredient. Starting at 5000, three ingredients get ids 5000, 5001
						// and 5002. The count carries on across meals, so no two meals share an id.
						for (SyncMealIngredient syncMealIngredient : ingredients){
							ExpressMealMemberIngredient expressMealMemberIngredient = new ExpressMealMemberIngredient();
							expressMealMemberIngredient.setId(timeId);
							// The ingredient is linked to the meal id from the response. The id
							// from the clock is local only and never goes back to the server.
							expressMealMemberIngredient.setIngredient_id(syncMealIngredient.getIngredientId());
							expressMealMemberIngredient.setMeal_id(syncMemberMeal.getId());
							expressMealMemberIngredient.setUsername(Constants.USERNAME);
							expressMealMemberIngredient.setIngredient_type(syncMealIngredient.getType());
							expressMealMemberIngredient.setServering_whole(syncMealIngredient.getServeringWhole());
							expressMealMemberIngredient.setServering_fraction_id(syncMealIngredient.getServeringFractionId());
							db.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(db, expressMealMemberIngredient));
							timeId++;
						}
					}
					LogUtils.e("=========================================================================================");
				}
			}

			//===============================update sync logs time=======================
			SyncLogs syncLogs = db.findFirst(Selector.from(SyncLogs.class).where("id", " = ", "1"));

			// The new cut-off is the server's current date, not the device clock. The next
			// SyncData uploads only rows modified after it.
			syncLogs.setLatestSyncTimestamp(pointTrackerResponse.getCurrentDate());
			db.update(syncLogs);
			// This mark is reached only when every section above finished without an exception.
			// Without it, endTransaction discards all the writes.
			db.getDatabase().setTransactionSuccessful();
			// Logs how long the download took to apply, in milliseconds, followed by the running
			// record count.
			LogUtils.e("dealresponse: " + (System.currentTimeMillis() - startTime));
			LogUtils.e("=======总数量是==" + count);
		} catch (NumberFormatException e){
			e.printStackTrace();
			LogUtils.e(e.getMessage());
		} catch (DbException e){
			e.printStackTrace();
			LogUtils.e(e.getMessage());
		} finally {
			// This always runs. It commits if setTransactionSuccessful was called, and otherwise
			// it rolls back every change made since beginTransaction.
			db.getDatabase().endTransaction();
		}
	}

}

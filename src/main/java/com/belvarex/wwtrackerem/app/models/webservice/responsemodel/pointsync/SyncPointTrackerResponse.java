/*
 * Combines in one object the user-data lists of BaseUserDataResponse and the catalog lists of
 * BaseWWDataResponse. It declares every one of those fields itself and extends only BaseBean, not
 * either of those classes. Each accessor stores or returns the list reference directly, and every
 * list starts as null. The only other difference from the two Base classes is that currentDate is
 * a nullable Long here.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel.pointsync;

import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncActivityTrackerVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncActivityVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncFavoriteActivityVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncFavoriteFoodVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncFoodTrackerVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncFoodVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncMealVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncMemberActivityVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncMemberFoodVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncMemberMeal;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncPointTrackerContextVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncRecentActivityVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncRecentFoodVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncRecipeVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncScannedFoodVO;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.BaseBean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class SyncPointTrackerResponse extends BaseBean {

    /**
     * A boxed Long, so unlike the two Base response classes an unset date stays null; unboxing it
     * to long without a check throws NullPointerException.
     */
    private Long currentDate;
    private List<SyncFavoriteActivityVO> favoriteActivities;
    private List<SyncFavoriteFoodVO> favoriteFoods;
    private List<SyncMemberActivityVO> memberActivities;
    private List<SyncActivityTrackerVO> activityTrackers;
    private List<SyncMemberFoodVO> memberFoods;
    private List<SyncRecentFoodVO> recentFoods;
    private List<SyncRecentActivityVO> recentActivities;
    private List<SyncScannedFoodVO> scannedFoods;
    private List<SyncFoodTrackerVO> foodTrackers;
    private List<SyncPointTrackerContextVO> pointTrackerContexts;

    /**
     * From here through meals, the lists match BaseWWDataResponse; the ones above match
     * BaseUserDataResponse.
     */
    private List<SyncFoodVO> foods;
    private List<SyncActivityVO> activities;
    private List<SyncRecipeVO> recipes;
    private List<SyncMealVO> meals;
    /**
     * Member meals sits after the catalog lists here, although BaseUserDataResponse groups it with
     * the user data.
     */
    private List<SyncMemberMeal> memberMeals;

    /**
     * The same key mapping as in BaseWWDataResponse: Jackson binds this list to UOMs.
     */
    @JsonProperty("UOMs")
    private List<SyncUOM> uoms;

    public List<SyncMemberMeal> getMemberMeals() {
        return memberMeals;
    }

    public void setMemberMeals(List<SyncMemberMeal> memberMeals) {
        this.memberMeals = memberMeals;
    }

    public List<SyncUOM> getUoms() {
        return uoms;
    }

    /**
     * The parameter is named UOMs, but it writes the uoms field.
     */
    public void setUoms(List<SyncUOM> UOMs) {
        this.uoms = UOMs;
    }

    /**
     * Reads the field directly instead of delegating to getUoms as BaseWWDataResponse does; both
     * getters here return the same reference.
     */
    public List<SyncUOM> getUOMs() {
        return uoms;
    }


    /**
     * Returns null when no date was set, so check for null before doing date arithmetic.
     */
    public Long getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(Long currentDate) {
        this.currentDate = currentDate;
    }

    public List<SyncFavoriteActivityVO> getFavoriteActivities() {
        return favoriteActivities;
    }

    public void setFavoriteActivities(List<SyncFavoriteActivityVO> favoriteActivities) {
        this.favoriteActivities = favoriteActivities;
    }

    public List<SyncFavoriteFoodVO> getFavoriteFoods() {
        return favoriteFoods;
    }

    public void setFavoriteFoods(List<SyncFavoriteFoodVO> favoriteFoods) {
        this.favoriteFoods = favoriteFoods;
    }

    public List<SyncMemberActivityVO> getMemberActivities() {
        return memberActivities;
    }

    public void setMemberActivities(List<SyncMemberActivityVO> memberActivities) {
        this.memberActivities = memberActivities;
    }

    public List<SyncActivityTrackerVO> getActivityTrackers() {
        return activityTrackers;
    }

    public void setActivityTrackers(List<SyncActivityTrackerVO> activityTrackers) {
        this.activityTrackers = activityTrackers;
    }

    public List<SyncMemberFoodVO> getMemberFoods() {
        return memberFoods;
    }

    public void setMemberFoods(List<SyncMemberFoodVO> memberFoods) {
        this.memberFoods = memberFoods;
    }

    public List<SyncRecentFoodVO> getRecentFoods() {
        return recentFoods;
    }

    public void setRecentFoods(List<SyncRecentFoodVO> recentFoods) {
        this.recentFoods = recentFoods;
    }

    public List<SyncRecentActivityVO> getRecentActivities() {
        return recentActivities;
    }

    public void setRecentActivities(List<SyncRecentActivityVO> recentActivities) {
        this.recentActivities = recentActivities;
    }

    /**
     * Returns null when no scanned foods list was set; check before iterating.
     */
    public List<SyncScannedFoodVO> getScannedFoods() {
        return scannedFoods;
    }

    public void setScannedFoods(List<SyncScannedFoodVO> scannedFoods) {
        this.scannedFoods = scannedFoods;
    }

    public List<SyncFoodTrackerVO> getFoodTrackers() {
        return foodTrackers;
    }

    public void setFoodTrackers(List<SyncFoodTrackerVO> foodTrackers) {
        this.foodTrackers = foodTrackers;
    }

    public List<SyncPointTrackerContextVO> getPointTrackerContexts() {
        return pointTrackerContexts;
    }

    public void setPointTrackerContexts(List<SyncPointTrackerContextVO> pointTrackerContexts) {
        this.pointTrackerContexts = pointTrackerContexts;
    }

    /**
     * Returns the list reference unchanged, or null when no foods list was set.
     */
    public List<SyncFoodVO> getFoods() {
        return foods;
    }

    public void setFoods(List<SyncFoodVO> foods) {
        this.foods = foods;
    }

    public List<SyncActivityVO> getActivities() {
        return activities;
    }

    public void setActivities(List<SyncActivityVO> activities) {
        this.activities = activities;
    }

    public List<SyncRecipeVO> getRecipes() {
        return recipes;
    }

    public void setRecipes(List<SyncRecipeVO> recipes) {
        this.recipes = recipes;
    }


    /**
     * Like every getter here, this returns the stored reference, so editing the returned list
     * changes this object's data.
     */
    public List<SyncMealVO> getMeals() {
        return meals;
    }

    public void setMeals(List<SyncMealVO> meals) {
        this.meals = meals;
    }
}

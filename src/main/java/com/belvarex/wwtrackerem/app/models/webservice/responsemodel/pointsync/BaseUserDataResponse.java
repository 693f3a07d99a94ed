/*
 * Carries one batch of a user's own tracking data: eleven lists covering scanned, favorite,
 * member, recent and tracked foods and activities, point tracker contexts and member meals, plus a
 * currentDate value. The class extends BaseBean and adds only field storage. Each getter returns
 * the very list object its setter received, with no copy, and each list stays null until it is
 * set. The element types are imported from the request-model package.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel.pointsync;

import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncActivityTrackerVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncFavoriteActivityVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncFavoriteFoodVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncFoodTrackerVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncMemberActivityVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncMemberFoodVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncMemberMeal;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncPointTrackerContextVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncRecentActivityVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncRecentFoodVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncScannedFoodVO;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.BaseBean;

import java.util.List;

/**
 * Holds the user-data half of the fields that SyncPointTrackerResponse declares all together.
 */
public class BaseUserDataResponse extends BaseBean {
    private List<SyncScannedFoodVO> scannedFoods;
    private List<SyncFavoriteActivityVO> favoriteActivities;
    private List<SyncFavoriteFoodVO> favoriteFoods;
    private List<SyncMemberActivityVO> memberActivities;
    private List<SyncActivityTrackerVO> activityTrackers;
    private List<SyncMemberFoodVO> memberFoods;
    private List<SyncRecentFoodVO> recentFoods;
    private List<SyncRecentActivityVO> recentActivities;
    private List<SyncFoodTrackerVO> foodTrackers;
    private List<SyncPointTrackerContextVO> pointTrackerContexts;
    private List<SyncMemberMeal> memberMeals;
    /**
     * A primitive long, so an object whose date was never set reads as 0, not null.
     * SyncPointTrackerResponse keeps the same value as a nullable Long.
     */
    private long currentDate;

    public long getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(long currentDate) {
        this.currentDate = currentDate;
    }

    /**
     * Returns the stored list itself, so changes made through it are visible to every other holder
     * of this object.
     */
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

    /**
     * Returns null when no member foods list was set; check before iterating.
     */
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

    public List<SyncScannedFoodVO> getScannedFoods() {
        return scannedFoods;
    }

    /**
     * Stores the reference as is. Null is accepted and later returned as null, so code that
     * iterates the result must check for it.
     */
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

    public List<SyncMemberMeal> getMemberMeals() {
        return memberMeals;
    }

    /**
     * Like the other setters, this keeps the caller's list rather than a copy, so later edits to
     * that list show through this object.
     */
    public void setMemberMeals(List<SyncMemberMeal> memberMeals) {
        this.memberMeals = memberMeals;
    }
}

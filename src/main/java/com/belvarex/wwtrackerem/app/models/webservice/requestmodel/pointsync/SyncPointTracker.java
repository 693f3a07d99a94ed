/*
 * Bundles eleven lists of sync records, one list per kind of tracked item, with a single
 * lastSyncDate value into one object that is built empty and then filled field by field. Each
 * field is reached through a plain get/set pair with no checks, copying or defaults. Whatever a
 * setter receives, including null or an empty list, is what the matching getter later returns.
 * Because getters hand back the stored list itself, a caller that adds to or clears a returned
 * list also changes the contents of this object.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync;

import java.util.List;

public class SyncPointTracker {

    private List<SyncActivityTrackerVO> activityTrackers;
    private List<SyncFavoriteActivityVO> favoriteActivities;
    private List<SyncFavoriteFoodVO> favoriteFoods;
    private List<SyncFoodTrackerVO> foodTrackers;
    private List<SyncMemberActivityVO> memberActivities;
    private List<SyncMemberFoodVO> memberFoods;
    private List<SyncMemberMeal> memberMeals;
    private List<SyncPointTrackerContextVO> pointTrackerContexts;
    private List<SyncRecentActivityVO> recentActivities;
    private List<SyncRecentFoodVO> recentFoods;
    private List<SyncScannedFoodVO> scannedFoods;
    /**
     * Boxed Long, so it reads null until setLastSyncDate is called, rather than defaulting to 0 as
     * a primitive long would.
     */
    private Long lastSyncDate;

    /**
     * Leaves every list and lastSyncDate null, and no getter substitutes an empty list, so callers
     * must set each part they need before reading it or be ready to handle null.
     */
    public SyncPointTracker() {
    }

    public List<SyncMemberMeal> getMemberMeals() {
        return memberMeals;
    }

    /**
     * Stores the caller's list reference directly, so later changes the caller makes to that list
     * show up here; every other setter in this class works the same way.
     */
    public void setMemberMeals(List<SyncMemberMeal> memberMeals) {
        this.memberMeals = memberMeals;
    }

    public Long getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(Long lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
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
}

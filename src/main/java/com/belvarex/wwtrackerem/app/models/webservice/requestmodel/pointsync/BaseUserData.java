/*
 * Groups one user's data for a points sync: a lastSyncDate timestamp plus eleven lists. The lists
 * cover favorite, member, recent and scanned items, food and activity trackers, point tracker
 * contexts and member meals. Each list is stored and returned through plain accessors, with no
 * copying, filtering or null handling. lastSyncDate reads 0 until it is set, and every list stays
 * null until its setter is called.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync;

import java.util.List;

public class BaseUserData {
    /**
     * This is a primitive long, so a fresh instance reports 0 rather than null. Code that needs to
     * tell "never set" apart from a real timestamp can only go by the value 0.
     */
    private long lastSyncDate;
    /**
     * Every list here is held by reference. A setter keeps the caller's list and the matching
     * getter returns that same object, so mutating the list from either side changes what this
     * instance carries. A getter returns null if its setter was never called.
     */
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
    private List<SyncMemberMeal> memberMeals;

    public long getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(long lastSyncDate) {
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

    public List<SyncMemberMeal> getMemberMeals() {
        return memberMeals;
    }

    public void setMemberMeals(List<SyncMemberMeal> memberMeals) {
        this.memberMeals = memberMeals;
    }
}

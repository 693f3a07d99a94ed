/*
 * Holds the catalog side of a sync result: lists of foods, activities, recipes, meals and units of
 * measure, plus a currentDate. It adds plain getters and setters on top of BaseBean, and they
 * store and return list references with no copying.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel.pointsync;

import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncActivityVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncFoodVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncMealVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncRecipeVO;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.BaseBean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class BaseWWDataResponse extends BaseBean {

    private List<SyncFoodVO> foods;
    private List<SyncActivityVO> activities;
    private List<SyncRecipeVO> recipes;
    private List<SyncMealVO> meals;
    /**
     * A primitive long, so an unset date reads as 0.
     */
    private long currentDate;

    /**
     * Jackson binds this field to the JSON key UOMs rather than uoms.
     */
    @JsonProperty("UOMs")
    private List<SyncUOM> uoms;

    public long getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(long currentDate) {
        this.currentDate = currentDate;
    }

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

    public List<SyncMealVO> getMeals() {
        return meals;
    }

    public void setMeals(List<SyncMealVO> meals) {
        this.meals = meals;
    }

    public List<SyncUOM> getUoms() {
        return uoms;
    }

    public void setUoms(List<SyncUOM> uoms) {
        this.uoms = uoms;
    }

    /**
     * A second accessor for the same list; it delegates to getUoms, so both return the same
     * reference.
     */
    public List<SyncUOM> getUOMs() {
        return getUoms();
    }

}

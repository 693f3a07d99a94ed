/*
 * Describes one ingredient line of a meal. It ties the line to a meal by mealId, names the
 * ingredient by id, name and type, and gives a serving as a whole count plus a fraction id. Each
 * field has a plain getter and setter.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync;

/**
 * One ingredient of a member meal in a sync.
 */
public class SyncMealIngredient {

    /**
     * mealId is boxed and may be null. By contrast, ingredientId is a primitive long that defaults
     * to 0 when unset.
     */
    private Long mealId;

    private long ingredientId;

    private String name;

    private int type;

    /**
     * The serving is kept as two values that this class never combines. A whole count of 1 and its
     * fraction id always stay separate.
     */
    private int serveringWhole;

    private long serveringFractionId;

    public Long getMealId() {
        return mealId;
    }

    public void setMealId(Long mealId) {
        this.mealId = mealId;
    }

    public long getIngredientId() {
        return ingredientId;
    }

    public void setIngredientId(long ingredientId) {
        this.ingredientId = ingredientId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getServeringWhole() {
        return serveringWhole;
    }

    public void setServeringWhole(int serveringWhole) {
        this.serveringWhole = serveringWhole;
    }

    public long getServeringFractionId() {
        return serveringFractionId;
    }

    public void setServeringFractionId(long serveringFractionId) {
        this.serveringFractionId = serveringFractionId;
    }
}

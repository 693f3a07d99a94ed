/*
 * Maps one ingredient line of a recipe to the recipe_ingredient table: the recipe it belongs to,
 * the food item and portion it uses, its position, its points, its servings as a whole part, a
 * fraction id and an overall figure, plus preparation text and a note. The caller must assign the
 * id, because @NoAutoIncrement stops it from being generated. Getters and setters mirror the
 * public fields one for one, and toString prints every field for logging.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "recipe_ingredient")
public class RecipeIngredient {

    @Id(column = "id")
    @NoAutoIncrement
    public Integer id;

    public Integer recipe_id;
    /**
     * This is a primitive long, so an unset food item id reads as 0 rather than null; the same
     * holds for food_item_portion_id.
     */
    public long food_item_id;
    public Integer food_item_type;
    public long food_item_portion_id;
    public Integer ingra_seq;
    public Integer points;


    /**
     * The whole servings and servings_fraction_id are held apart from servings_all. No method here
     * converts between them, so each must be set on its own.
     */
    public Integer servings_whole;
    public String preparation;
    public Float servings_all;
    public Integer servings_fraction_id;
    public String note;
    public Integer power_food;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {

        this.id = id;
    }

    public Integer getRecipe_id() {

        return recipe_id;
    }

    public void setRecipe_id(Integer recipe_id) {
        this.recipe_id = recipe_id;
    }

    public long getFood_item_id() {
        return food_item_id;
    }

    public void setFood_item_id(long food_item_id) {
        this.food_item_id = food_item_id;
    }

    public Integer getFood_item_type() {

        return food_item_type;
    }

    public void setFood_item_type(Integer food_item_type) {
        this.food_item_type = food_item_type;
    }

    public long getFood_item_portion_id() {
        return food_item_portion_id;
    }

    public void setFood_item_portion_id(long food_item_portion_id) {
        this.food_item_portion_id = food_item_portion_id;
    }

    public Integer getIngra_seq() {
        return ingra_seq;
    }

    public void setIngra_seq(Integer ingra_seq) {
        this.ingra_seq = ingra_seq;
    }

    public Integer getPoints() {
        return points;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public Integer getServings_whole() {
        return servings_whole;
    }

    public void setServings_whole(Integer servings_whole) {
        this.servings_whole = servings_whole;
    }

    public String getPreparation() {
        return preparation;
    }

    public void setPreparation(String preparation) {

        this.preparation = preparation;
    }

    public Float getServings_all() {
        return servings_all;
    }

    public void setServings_all(Float servings_all) {
        this.servings_all = servings_all;
    }

    public Integer getServings_fraction_id() {
        return servings_fraction_id;
    }

    public void setServings_fraction_id(Integer servings_fraction_id) {
        this.servings_fraction_id = servings_fraction_id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Exposes power_food under a camelCase name, unlike the other accessors; toString also labels
     * it powerFood.
     */
    public Integer getPowerFood() {
        return power_food;
    }

    public void setPowerFood(Integer powerFood) {
        this.power_food = powerFood;
    }

    @Override
    public String toString() {
        // Wraps preparation and note in single quotes. Null fields print as the word null, so an
        // unset preparation shows as preparation='null' and a null id as id=null.
        return "RecipeIngredient{" +
                "id=" + id +
                ", recipe_id=" + recipe_id +
                ", food_item_id=" + food_item_id +
                ", food_item_type=" + food_item_type +
                ", food_item_portion_id=" + food_item_portion_id +
                ", ingra_seq=" + ingra_seq +
                ", points=" + points +
                ", servings_whole=" + servings_whole +
                ", preparation='" + preparation + '\'' +
                ", servings_all=" + servings_all +
                ", servings_fraction_id=" + servings_fraction_id +
                ", note='" + note + '\'' +
                ", powerFood=" + power_food +
                '}';
    }
}

/*
 * Maps one recipe to the recipe_ww table. A row holds a name and description, four image URLs of
 * different sizes and ids for course, difficulty, two cuisines, occasion and dietary preference.
 * It also holds preparation, cooking, other and total times, two point values, instructions,
 * ordering and status flags, two timestamps and a serving size. As with the ingredient model, the
 * id is not generated and must be assigned before saving. Each accessor only reads or writes its
 * field, so nothing here checks ranges or keeps related values consistent.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "recipe_ww")
public class RecipeWw {

    @Id(column = "id")
    @NoAutoIncrement
    public Integer id;

    public String recipe_name;
    public String recipe_desc;
    public Integer type;
    /**
     * There are four separate URL fields. None falls back to another when it is null, so a caller
     * that wants a given size must check that field itself.
     */
    public String image_url;
    public String lg_image_url;
    public String sm_image_url;
    public String xlarge_image_url;
    public Integer course_id;
    public Integer difficulty_level_id;
    /**
     * The four time fields are independent Integers. total_time is stored as given and is not
     * summed here from pre_time, cook_time and other_time.
     */
    public Integer pre_time;
    public Integer cook_time;
    public Integer other_time;
    public Integer total_time;
    /**
     * Two point figures are held side by side. Each getter returns only its own field, with no
     * logic that picks between them.
     */
    public Integer pv1_points;
    public Integer pv2_points;
    public String instructions;
    public String note;
    public Integer sequence;
    /**
     * obsolete and archived are Integer flags and may be null when unset, so unboxing either into
     * an int without a check throws NullPointerException.
     */
    public Integer obsolete;
    public Integer archived;
    /**
     * These primitive long timestamps default to 0 when never set, so an unset value cannot be
     * told apart from a stored 0.
     */
    public long created_date;
    public long last_modify_date;
    /**
     * cuisine1_id and cuisine2_id are two independent slots; nothing here orders them or removes
     * duplicates.
     */
    public Integer cuisine1_id;
    public Integer cuisine2_id;
    public Integer occasion_id;
    public Integer dietary_pref_id;
    /**
     * This is a primitive float, so an unset serving size reads as 0.0f rather than null.
     */
    public float serving_size;

    public float getServing_size() {
        return serving_size;
    }

    public void setServing_size(float serving_size) {
        this.serving_size = serving_size;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {

        this.id = id;
    }

    public String getRecipe_name() {
        return recipe_name;
    }

    public void setRecipe_name(String recipe_name) {

        this.recipe_name = recipe_name;
    }

    public String getRecipe_desc() {
        return recipe_desc;
    }

    public void setRecipe_desc(String recipe_desc) {

        this.recipe_desc = recipe_desc;
    }

    public Integer getType() {

        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getLg_image_url() {
        return lg_image_url;
    }

    public void setLg_image_url(String lg_image_url) {
        this.lg_image_url = lg_image_url;
    }

    public String getSm_image_url() {
        return sm_image_url;
    }

    public void setSm_image_url(String sm_image_url) {
        this.sm_image_url = sm_image_url;
    }

    public String getXlarge_image_url() {
        return xlarge_image_url;
    }

    public void setXlarge_image_url(String xlarge_image_url) {
        this.xlarge_image_url = xlarge_image_url;
    }

    public Integer getCourse_id() {
        return course_id;
    }

    public void setCourse_id(Integer course_id) {
        this.course_id = course_id;
    }

    public Integer getDifficulty_level_id() {
        return difficulty_level_id;
    }

    public void setDifficulty_level_id(Integer difficulty_level_id) {

        this.difficulty_level_id = difficulty_level_id;
    }

    public Integer getCuisine1_id() {
        return cuisine1_id;
    }

    public void setCuisine1_id(Integer cuisine1_id) {
        this.cuisine1_id = cuisine1_id;
    }

    public Integer getCuisine2_id() {
        return cuisine2_id;
    }

    public void setCuisine2_id(Integer cuisine2_id) {

        this.cuisine2_id = cuisine2_id;
    }

    public Integer getOccasion_id() {
        return occasion_id;
    }

    public void setOccasion_id(Integer occasion_id) {
        this.occasion_id = occasion_id;
    }

    public Integer getDietary_pref_id() {
        return dietary_pref_id;
    }

    public void setDietary_pref_id(Integer dietary_pref_id) {

        this.dietary_pref_id = dietary_pref_id;
    }

    public Integer getPre_time() {
        return pre_time;
    }

    public void setPre_time(Integer pre_time) {

        this.pre_time = pre_time;
    }

    public Integer getCook_time() {

        return cook_time;
    }

    public void setCook_time(Integer cook_time) {

        this.cook_time = cook_time;
    }

    public Integer getOther_time() {

        return other_time;
    }

    public void setOther_time(Integer other_time) {

        this.other_time = other_time;
    }

    public Integer getTotal_time() {

        return total_time;
    }

    public void setTotal_time(Integer total_time) {

        this.total_time = total_time;
    }

    public Integer getPv1_points() {
        return pv1_points;
    }

    public void setPv1_points(Integer pv1_points) {
        this.pv1_points = pv1_points;
    }

    public Integer getPv2_points() {
        return pv2_points;
    }

    public void setPv2_points(Integer pv2_points) {

        this.pv2_points = pv2_points;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {

        this.instructions = instructions;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {

        this.sequence = sequence;
    }

    public Integer getObsolete() {
        return obsolete;
    }

    public void setObsolete(Integer obsolete) {
        this.obsolete = obsolete;
    }

    public Integer getArchived() {
        return archived;
    }

    public void setArchived(Integer archived) {
        this.archived = archived;
    }

    public long getCreated_date() {
        return created_date;
    }

    public void setCreated_date(long created_date) {
        this.created_date = created_date;
    }

    public long getLast_modify_date() {
        return last_modify_date;
    }

    public void setLast_modify_date(long last_modify_date) {
        this.last_modify_date = last_modify_date;
    }
}

/*
 * Holds one meal entry as plain fields with getters and setters and no logic: name, image URL,
 * unit name, servings text, tracker id, point value, flags, type and timestamps. A new bean starts
 * with one whole serving and a fraction id of -1, and every other numeric field starts at 0.
 * MyProgressSubMealItem carries one of these as the meal behind a list row.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.myprogress;

public class MyProgressMealBean {
    /**
     * Boxed, so it stays null until an id is assigned, unlike the primitive fields.
     */
    private Long id;
    private String meal_name, image_url;
    private String uomName;
    private String servings;
    private long trackId;
    private int pv2_point, simple_start, archived, type;

    /**
     * Defaults for a new bean: one whole serving and a fraction id of -1 until a setter changes
     * them.
     */
    private int serving_whole = 1;
    /**
     * Package-visible as well as exposed through the accessors below, so code in this package can
     * set these two directly.
     */
    int serving_fraction_id = -1, uom_id;

    /**
     * Creation and last-change times, stored as long values exactly as set, with no conversion.
     */
    private long created_date, last_modified_date;

    public void setUomName(String uomName) {
        this.uomName = uomName;
    }

    public String getUomName() {
        return uomName;
    }

    public void setServings(String servings) {
        this.servings = servings;
    }

    public String getServings() {
        return servings;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setServing_whole(int serving_whole) {
        this.serving_whole = serving_whole;
    }

    public int getServing_whole() {
        return serving_whole;
    }

    public void setServing_fraction_id(int serving_fraction_id) {
        this.serving_fraction_id = serving_fraction_id;
    }

    public int getServing_fraction_id() {
        return serving_fraction_id;
    }

    public void setUom_id(int uom_id) {
        this.uom_id = uom_id;
    }

    public int getUom_id() {
        return uom_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMeal_name() {
        return meal_name;
    }

    public void setMeal_name(String meal_name) {
        this.meal_name = meal_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getPv2_point() {
        return pv2_point;
    }

    public void setPv2_point(int pv2_point) {
        this.pv2_point = pv2_point;
    }

    public int getSimple_start() {
        return simple_start;
    }

    public void setSimple_start(int simple_start) {
        this.simple_start = simple_start;
    }

    public int getArchived() {
        return archived;
    }

    public void setArchived(int archived) {
        this.archived = archived;
    }

    public long getCreated_date() {
        return created_date;
    }

    public void setCreated_date(long created_date) {
        this.created_date = created_date;
    }

    public long getLast_modified_date() {
        return last_modified_date;
    }

    public void setLast_modified_date(long last_modified_date) {
        this.last_modified_date = last_modified_date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


}

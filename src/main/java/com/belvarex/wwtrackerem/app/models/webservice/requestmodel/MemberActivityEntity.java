/*
 * Collects a member-created activity as a request body. Each setter stores its value unchanged,
 * with no parsing or checks, and nothing can be read back.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

/**
 * Body of POST /user/activities. Apart from type, the values are sent as text.
 */
public class MemberActivityEntity {

    private String name;

    private String note;

    private int type;

    /**
     * Because these fields are strings, the caller formats the numbers itself. For example, a
     * duration of 30 is passed as "30".
     */
    private String intensity;

    private String duration;

    private String point;

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIntensity(String intensity) {
        this.intensity = intensity;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setPoint(String point) {
        this.point = point;
    }
}

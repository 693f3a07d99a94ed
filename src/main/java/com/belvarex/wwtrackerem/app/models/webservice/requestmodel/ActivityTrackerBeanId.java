/*
 * Adds a single primitive id to the inherited tracker fields. An id that is never set stays 0, and
 * setting it changes nothing else.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

/**
 * Body of PUT /activities/trackers: the tracker fields plus the id of the entry to change.
 */
public class ActivityTrackerBeanId extends ActivityTrackerBean {

    private long id;

    public void setId(long id) {
        this.id = id;
    }
}

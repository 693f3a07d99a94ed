/*
 * Read-only tracker entry with getters only: the ids and dates are primitive longs that read 0
 * when the reply omits them, while activityName is the only text and reads null.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

import java.io.Serializable;

/**
 * The tracker entry in the reply of POST /activities/trackers.
 */
public class ActivityTrackerRes implements Serializable {

    private long id;

    private long activityId;

    private String activityName;

    private long createdDate;

    private long lastModifiedDate;

    public long getId() {
        return id;
    }

    public long getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public long getLastModifiedDate() {
        return lastModifiedDate;
    }
}

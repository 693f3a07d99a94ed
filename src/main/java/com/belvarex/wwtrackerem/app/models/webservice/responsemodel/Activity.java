/*
 * Read-only reply holding three primitive longs with getters only; a field the reply omits reads
 * as 0, and dates are numbers, not text.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

import java.io.Serializable;

/**
 * The member activity in the reply of POST /user/activities.
 */
public class Activity implements Serializable {

    private long id;

    private long createdDate;

    private long lastModifiedDate;

    public long getId() {
        return id;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public long getLastModifiedDate() {
        return lastModifiedDate;
    }
}

/*
 * Member food reply with primitive long fields that read 0 when absent; setId is its only setter,
 * so only the id can be changed after the reply is read.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

import java.io.Serializable;

/**
 * The member food in the reply of POST /user/foods.
 */
public class Food implements Serializable {

    private long id;

    private long createdDate;

    private long lastModifiedDate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public long getLastModifiedDate() {
        return lastModifiedDate;
    }
}

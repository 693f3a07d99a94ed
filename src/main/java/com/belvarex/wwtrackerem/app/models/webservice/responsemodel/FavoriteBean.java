/*
 * Read-only favourite with getters only; every number, the date included, is a boxed Long, so
 * absent values read null rather than 0 as in Food and Activity.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

import java.io.Serializable;

/**
 * The favourite in the reply of POST /user/favorites.
 */
public class FavoriteBean implements Serializable {

    private Long id;

    private Long itemId;

    private String itemType;

    private Long createdDate;

    public Long getId() {
        return id;
    }

    public Long getItemId() {
        return itemId;
    }

    public String getItemType() {
        return itemType;
    }

    public Long getCreatedDate() {
        return createdDate;
    }
}

/*
 * Names one item by id and type, both kept as strings. Numeric ids must therefore be converted to
 * text by the caller.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

/**
 * Body of POST /user/favorites.
 */
public class FavoriteBean {

    private String itemId;

    private String itemType;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }
}

/*
 * Extends the member food body with one primitive id. All other fields and setters are inherited
 * unchanged.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

/**
 * Body of PUT /user/foods: the member food fields plus the id of the food to change.
 */
public class MemberFoodUpdateEntity extends MemberFoodEntity {

    private long id;

    public void setId(long id) {
        this.id = id;
    }
}

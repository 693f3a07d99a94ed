/*
 * Adds one Food to BaseBean; getFood returns null when the reply omits it.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

/**
 * Reply of POST /user/foods.
 */
public class MemberFoodResponse extends BaseBean {

    private Food food;

    public Food getFood() {
        return food;
    }
}

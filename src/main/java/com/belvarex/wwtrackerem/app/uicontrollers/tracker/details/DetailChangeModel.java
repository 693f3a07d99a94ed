/*
 * Plain holder for a food's id and type, plus its favorite and recent flags.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.details;

public class DetailChangeModel {
    public boolean isFav;
    public boolean isRecent;
    public long foodId;
    public int foodType;
}

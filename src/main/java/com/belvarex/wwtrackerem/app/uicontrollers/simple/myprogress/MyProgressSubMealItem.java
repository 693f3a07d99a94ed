/*
 * A list row that is either a section header or a meal entry, marked by type ITEM or SECTION, with
 * its display text, its positions and an optional meal bean; toString returns the text.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.myprogress;

public class MyProgressSubMealItem {
    public static final int ITEM = 0;
    public static final int SECTION = 1;

    public final int type;
    public final String text;
    public int sectionPosition;
    public int listPosition;
    public MyProgressMealBean meal;

    public MyProgressSubMealItem(int type, String text, MyProgressMealBean meal) {
        this.type = type;
        this.text = text;
        this.meal = meal;
    }

    @Override
    public String toString() {
        return text;
    }
}

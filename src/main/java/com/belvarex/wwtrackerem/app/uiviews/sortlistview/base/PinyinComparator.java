/*
 * Orders rows by sort letters with "@" before everything else and "#" after everything else; other
 * letters compare by String.compareTo, e.g. "A" before "B". Rows with null letters come after rows
 * with letters, and two null rows compare equal.
 */
package com.belvarex.wwtrackerem.app.uiviews.sortlistview.base;

import android.content.Context;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

    private Context context;

    public PinyinComparator(Context context) {
        this.context = context;
    }

    @Override
    public int compare(SortModel sm1, SortModel sm2) {
        int flag = 0;
        if (sm1.getSortLetters() != null && sm2.getSortLetters() != null) {
            // Equal letters are checked first, so "@" against "@" gives 0.
            if (sm1.getSortLetters().equals(sm2.getSortLetters())) {
                flag = 0;
            } else if (sm1.getSortLetters().equals("@")
                    || sm2.getSortLetters().equals("#")) {
                // Either case puts sm1 first, so "@" against "Z" and "Z" against "#" both give -1.
                flag = -1;
            } else if (sm1.getSortLetters().equals("#")
                    || sm2.getSortLetters().equals("@")) {
                flag = 1;
            } else {
                flag = sm1.getSortLetters().compareTo(sm2.getSortLetters());
            }
        } else if (sm1.getSortLetters() != null) {
            flag = -1;
        } else if (sm2.getSortLetters() != null) {
            flag = 1;
        }

        return flag;
    }
}

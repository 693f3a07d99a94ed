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
        int flag = 1;
        if (sm1.getSortLetters() != null && sm2.getSortLetters() != null) {
            // This branch is checked first, so "@" against "@" gives -1.
            if (sm1.getSortLetters().equals("@")
                    || sm2.getSortLetters().equals("#")) {
                flag = -1;
            } else if (sm1.getSortLetters().equals("#")
                    || sm2.getSortLetters().equals("@")) {
                flag = 1;
            } else {
                flag = sm1.getSortLetters().compareTo(sm2.getSortLetters());
            }
        }

        return flag;
    }
}

/*
 * Orders rows newest first by comparing the second row's add date to the first's; a null add date
 * throws.
 */
package com.belvarex.wwtrackerem.app.uiviews.sortlistview.base;

import java.util.Comparator;

public class DateComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        return o2.getAddDate().compareTo(o1.getAddDate());
    }
}

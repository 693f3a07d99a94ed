/*
 * Wraps a Date so that equality and hashing go by calendar day instead of by instant. Only mydate
 * is used; the inherited Date value is the moment the wrapper was built.
 */
package com.belvarex.wwtrackerem.app.uiviews.sortlistview.base;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

public class DayWrapper extends Date {

    private Date mydate;

    public Date getMydate() {
        return mydate;
    }

    public DayWrapper(Date mydate) {

        this.mydate = mydate;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Date &&  DateUtils.isSameDay(mydate, ((Date)o));
    }

    @Override
    public int hashCode() {
        // Formatting to yyyy-MM-dd and parsing back yields midnight of that day, so any two times
        // on the same day fold to the same high and low 32-bit hash.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String strDate= simpleDateFormat.format(mydate);
        long ht = 0;
        try {
            ht = simpleDateFormat.parse(strDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (int) ht ^ (int) (ht >> 32);
    }
}

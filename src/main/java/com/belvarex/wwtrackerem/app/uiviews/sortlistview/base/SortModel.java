/*
 * Holds one list row's display name, grouping letters, add date, key, tracker id and favorite
 * flag; each field starts as null, 0 or false until set.
 */
package com.belvarex.wwtrackerem.app.uiviews.sortlistview.base;

import java.util.Date;

public class SortModel {

    private String name;
    /**
     * Adapters read its first character as the section, so it must be non-empty for any row they
     * show; "@" and "#" sort first and last.
     */
    private String sortLetters;
    /**
     * DateComparator dereferences it, so it must be set before sorting by date.
     */
    private Date addDate;
    private String key;
    private long trackerID;
    private boolean isFavorite;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public Date getAddDate() {
        return addDate;
    }

    public void setAddDate(Date addDate) {
        this.addDate = addDate;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getTrackerID() {
        return trackerID;
    }

    public void setTrackerID(long trackerID) {
        this.trackerID = trackerID;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavourite) {
        this.isFavorite = isFavourite;
    }
}

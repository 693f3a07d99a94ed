/*
 * Holds only a lastSyncDate timestamp as a primitive long, which reads 0 until it is set.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync;

public class BaseWWData {
    private long lastSyncDate;

    public long getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(long lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }
}

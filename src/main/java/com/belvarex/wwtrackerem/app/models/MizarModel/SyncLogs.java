/*
 * Stores, for each named sync, its type and the time of its latest synchronisation in the
 * sync_logs table. The class extends IdEntity.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 同步参考表
 */

@Table(name = "sync_logs")
public class SyncLogs extends IdEntity {

    /**
     * Names the sync this row tracks. Nothing here enforces uniqueness, so two rows may share a
     * name.
     */
    @Column(column = "sync_name")
    public String syncName;

    /**
     * 同步的类型
     */
    public Integer type;

    /**
     * 最新同步时间
     */
    @Column(column = "latest_sync_timestamp")
    public long latestSyncTimestamp;



    public String getSyncName() {
        return syncName;
    }

    public void setSyncName(String syncName) {
        this.syncName = syncName;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Returns 0 when no timestamp was ever set, because the field is a primitive long; type, an
     * Integer, would be null instead.
     */
    public long getLatestSyncTimestamp() {
        return latestSyncTimestamp;
    }

    public void setLatestSyncTimestamp(long latestSyncTimestamp) {
        this.latestSyncTimestamp = latestSyncTimestamp;
    }
}

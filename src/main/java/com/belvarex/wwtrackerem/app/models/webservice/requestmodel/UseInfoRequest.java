/*
 * Wraps a single SyncUserInfo in a user field that is reachable both directly, because it is
 * public, and through its accessors.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

public class UseInfoRequest {
    public SyncUserInfo user;

    public SyncUserInfo getUser() {
        return user;
    }

    public void setUser(SyncUserInfo user) {
        this.user = user;
    }
}

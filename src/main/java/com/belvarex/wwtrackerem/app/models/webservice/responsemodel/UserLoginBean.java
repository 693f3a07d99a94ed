/*
 * Adds one UserInfo to BaseBean; getUserInfo returns null when the reply omits it.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

/**
 * Reply of GET /user/info.
 */
public class UserLoginBean extends BaseBean {

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }
}

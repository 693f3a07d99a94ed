/*
 * Adds one read-only token string to BaseBean, null when the reply has none.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

/**
 * Reply carrying a session token.
 */
public class TokenBean extends BaseBean {

    private String token;

    public String getToken() {
        return token;
    }
}

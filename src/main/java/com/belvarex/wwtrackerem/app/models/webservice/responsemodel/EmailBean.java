/*
 * Adds one read-only email string to BaseBean; it reads null when the reply has none.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

/**
 * Reply of retrieve-password and retrieve-email.
 */
public class EmailBean extends BaseBean {

    private String email;

    public String getEmail() {
        return email;
    }
}

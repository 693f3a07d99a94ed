/*
 * Holds only the first name, read-only; it reads null when the reply has no such field.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

import java.io.Serializable;

/**
 * The user part of a failed authenticate reply.
 */
public class UserName implements Serializable {

    private String firstName;

    public String getFirstName() {
        return firstName;
    }
}

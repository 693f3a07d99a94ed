/*
 * Holds one public Error, reachable by field, getter or setter.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

import java.io.Serializable;

/**
 * Body of a failed call: {"status": 0, "error": {...}}. getMessage gives the error's message.
 */
public class ErrorBean implements Serializable {

    public Error error;

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    /**
     * Requires error to be non-null; with no error object the dereference throws
     * NullPointerException.
     */
    public String getMessage() {
        return error.message;
    }
}

/*
 * Two public strings with setters but no getters; ErrorBean.getMessage reads message directly as a
 * field.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

import java.io.Serializable;

/**
 * The error object of a failed call: {"code": ..., "message": ...}.
 */
public class Error implements Serializable {

    public String code;

    public String message;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

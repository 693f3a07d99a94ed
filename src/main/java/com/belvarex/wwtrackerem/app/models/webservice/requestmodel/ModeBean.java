/*
 * Wraps a single int mode. A mode that is never set stays 0.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

/**
 * Body of PUT /user/mode.
 */
public class ModeBean {

    private int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }
}

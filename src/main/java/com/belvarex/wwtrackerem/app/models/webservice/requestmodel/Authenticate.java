/*
 * Collects login credentials and device details into one request object. Each setter stores its
 * argument as given, and nothing can be read back, so a caller must fill every field it needs
 * before the object is sent.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

/**
 * Body of POST /authenticate.
 */
public class Authenticate {

    private String email;

    private String password;

    private String deviceId;

    private String deviceOS;

    private String deviceType;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}

/*
 * Holds OFFLINE_LIMIT, a shared int constant set to 100.
 */
package com.belvarex.wwtrackerem.app.apputils;

public class TrackingHelper {
    public final static int OFFLINE_LIMIT = 100;
}

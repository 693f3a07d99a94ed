package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

/**
 * Body of addActivityToTracker, which no screen calls; it carries no fields.
 */
public class TrackerMemberActivity {
}

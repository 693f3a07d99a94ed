/*
 * Adds one Reminder to BaseBean; getReminder returns null when the reply has none.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

/**
 * Reply of GET /user/reminder/settings.
 */
public class ReminderResponse extends BaseBean {

    private Reminder reminder;

    public Reminder getReminder() {
        return reminder;
    }
}

/*
 * Turns an alarm broadcast into a notification: it reads the id, type and sound flag, finds the
 * Reminder_Type whose value matches, and passes the reminders title, that type's message and the
 * sound flag to NotificationTool.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.NotificationTool;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;

/**
 * Receives the alarms armed by AlarmTool and posts the reminder's notification.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra(AlarmTool.EXTRA_ID, 0);
        // A missing type falls back to the id, and a missing id to 0.
        int typeValue = intent.getIntExtra(AlarmTool.EXTRA_TYPE, id);
        boolean isSound = intent.getBooleanExtra(AlarmTool.EXTRA_SOUND, false);

        Constants.Reminder_Type type = null;
        // There is no break, so if two types share a value the last one in declaration order wins.
        for (Constants.Reminder_Type t : Constants.Reminder_Type.values()) {
            if (t.getValue() == typeValue) {
                type = t;
            }
        }
        // An unknown type posts nothing.
        if (type == null) {
            return;
        }

        // A new NotificationTool is made for each broadcast; nothing is kept between alarms.
        NotificationTool notificationTool = new NotificationTool(context);
        notificationTool.showCustomNotification(id, context.getString(R.string.reminders),
                context.getString(getMessageId(type)), isSound, type);
    }

    private int getMessageId(Constants.Reminder_Type type) {
        switch (type) {
            case MeetingDay:
                return R.string.reminder_title_meeting_day;
            case WeightTrack:
                return R.string.reminder_title_weight_track;
            case MealTracking_Breakfast:
                return R.string.reminder_breakfast;
            case MealTracking_Lunch:
                return R.string.reminder_lunch;
            case MealTracking_Dinner:
                return R.string.reminder_dinner;
            case MealTracking_Snacks:
                return R.string.reminder_snacks;
            case FavoritePrompt:
                return R.string.reminder_message_favorites;
            // Every type not listed above gets the drink-water message.
            default:
                return R.string.drink_water;
        }
    }
}

/*
 * Posts and cancels status-bar notifications through the system NotificationManager fetched once
 * in the constructor. showNotification builds a standard builder-based notification. The three
 * public showCustomNotification overloads each turn their time arguments into an epoch-millisecond
 * timestamp and pass it to a private overload, which builds a custom RemoteViews layout. That
 * private overload also chooses which screen TrackerMainPage should open, records the choice as
 * the last screen in CommonSettingProvider, and routes to LoginFirst instead when the stored
 * logout flag is set. Notifications are keyed by no_id, so posting again with the same id replaces
 * the earlier one, and removeNotification cancels it.
 */
package com.belvarex.wwtrackerem.app.apputils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.account.LoginFirst;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * To  show alarm at specified time
 */
public class NotificationTool {

    /**
     * Every post and cancel in this class goes through this one manager.
     */
    private NotificationManager mNotificationManager;
    private Context context;


    public NotificationTool(Context context) {

        this.context = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    }

    /**
     * Posts the notification at once; hour and minute only set its displayed time, today's date at
     * hour:minute. Example: hour 7 and minute 15 give today's 07:15 with the current seconds kept,
     * since only those two fields are set. The title argument becomes the content text, and
     * content becomes both the title and the ticker.
     */
    public void showNotification(int no_id, String content, String title, int hour, int minute, boolean isSound) {

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        long delay = cal.getTimeInMillis();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(true)
                .setContentText(title)
                .setContentTitle(content)
                .setTicker(content)
                .setWhen(delay)
                .setSmallIcon(R.drawable.ic_logo_launcher);
        Notification notification = builder.getNotification();
        if (isSound) {
            // Assigning here replaces any other defaults rather than adding to them, so only the
            // default sound is requested.
            notification.defaults = Notification.DEFAULT_SOUND;
        }
        mNotificationManager.notify(no_id, notification);


    }

    /**
     * Uses the same today-at-hour:minute rule as showNotification, except that isNow replaces the
     * computed time with the current clock before the private overload is called.
     */
    public void showCustomNotification(int no_id, String message, String eventSummary, int hour, int minute, boolean isSound, boolean isNow, Constants.Reminder_Type type) {

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        long delay = cal.getTimeInMillis();
        if (isNow) {

            delay = System.currentTimeMillis();
        }

        showCustomNotification(no_id, message, eventSummary, delay, isSound, type);


    }

    /**
     * Takes the timestamp straight from date, so a null date throws before anything is posted;
     * isNow again overrides it.
     */
    public void showCustomNotification(int no_id, String message, String eventDetail, Date date, boolean isSound, boolean isNow, Constants.Reminder_Type type) {
        long delay = date.getTime();
        if (isNow) {

            delay = System.currentTimeMillis();
        }
        showCustomNotification(no_id, message, eventDetail, delay, isSound, type);
    }

    public void showCustomNotification(int no_id, String message, String eventDetail, boolean isSound, Constants.Reminder_Type type) {

        // Always stamps the notification with the current time.
        long delay = System.currentTimeMillis();
        showCustomNotification(no_id, message, eventDetail, delay, isSound, type);
    }


    /**
     * delay is an absolute epoch-millisecond timestamp used as the notification's when value. The
     * layout's time text shows the clock at posting, so the two differ when a past or future time
     * was passed in.
     */
    private void showCustomNotification(int no_id, String message, String eventDetail, long delay, boolean isSound, Constants.Reminder_Type type) {


        Calendar current = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String timeShow = format.format(current.getTime());
        // Read before the switch can overwrite it, so the MeetingDay branch forwards the screen
        // stored by earlier activity, not one set in this call.
        int lastScreen = CommonSettingProvider.PersonalInfo.getLastScreen(context);
        LogUtils.d("[NotificationTool***lastScreen]"+lastScreen);
        //Create the notification layout
        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                R.layout.notification_layout_one);
        contentView.setTextViewText(R.id.time, timeShow);
        contentView.setTextViewText(R.id.content, eventDetail);
        Intent notiIntent;
        // Meal, weight and any unlisted reminder type each store the screen they target as the new
        // last screen; MeetingDay leaves the stored value as it was.
        switch (type) {
            case MealTracking_Breakfast:
            case MealTracking_Lunch:
            case MealTracking_Dinner:
            case MealTracking_Snacks:
                notiIntent = new Intent(context, TrackerMainPage.class);
                notiIntent
                .putExtra(Constants.SWITCH_FROM_NOTIFICATION, Constants.Last_Screen.ProPontos_Tracker.getValue());
                CommonSettingProvider.PersonalInfo.setLastScreen(context,Constants.Last_Screen.ProPontos_Tracker.getValue());
                break;
            case WeightTrack:
                LogUtils.d("[NotificationTool******WeightTrack]");
                notiIntent = new Intent(context, TrackerMainPage.class);
                notiIntent
                        .putExtra(Constants.SWITCH_FROM_NOTIFICATION, Constants.Last_Screen.Weight_Tracker.getValue());
                CommonSettingProvider.PersonalInfo.setLastScreen(context, Constants.Last_Screen.Weight_Tracker.getValue());
                break;
            case MeetingDay:
                LogUtils.d("[NotificationTool******MeetingDay]");
                notiIntent = new Intent(context, TrackerMainPage.class);
                LogUtils.d("[NotificationTool***lastScreen2]" + lastScreen);
                notiIntent
                        .putExtra(Constants.SWITCH_FROM_NOTIFICATION, lastScreen);
                break;
            default:
                notiIntent = new Intent(context, TrackerMainPage.class);
                notiIntent
                        .putExtra(Constants.SWITCH_FROM_NOTIFICATION, Constants.Last_Screen.ProPontos_Tracker.getValue());
                CommonSettingProvider.PersonalInfo.setLastScreen(context,Constants.Last_Screen.ProPontos_Tracker.getValue());
                break;

        }
        boolean isLogout = CommonSettingProvider.PersonalInfo.getIsLogout(context);
        // A logged-out user gets a plain LoginFirst intent, which drops the screen extra chosen
        // above, though the last-screen value written in the switch stays stored.
        if (isLogout){

            notiIntent = new Intent(context,LoginFirst.class);

        }
        // Flags, action and category are set after the logout swap so they apply to whichever
        // intent was chosen.
        notiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notiIntent.setAction(Intent.ACTION_MAIN);
        notiIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // The request code is random in 0 to 9999, so separate notifications usually get distinct
        // PendingIntents instead of FLAG_UPDATE_CURRENT overwriting the extras of one shared
        // intent; a collision is still possible.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                (int) (Math.random() * 10000), notiIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification = new Notification(
                R.drawable.ic_logo_launcher_1, eventDetail, delay);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.contentView = contentView;

        notification.contentIntent = contentIntent;

        if (isSound) {
            notification.defaults = Notification.DEFAULT_SOUND;
        }

        mNotificationManager.notify(no_id, notification);

    }

    /**
     * Cancels whatever was posted under no_id; the null check guards a manager the system did not
     * provide.
     */
    public void removeNotification(int no_id) {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(no_id);
        }
    }


}

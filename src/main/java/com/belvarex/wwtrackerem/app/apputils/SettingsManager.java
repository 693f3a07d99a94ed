/*
 * Wraps the app's default SharedPreferences under fixed string keys. Each getter reads one key
 * with a built-in default. edit() returns an Editor whose chainable put and remove calls are
 * staged on a single SharedPreferences.Editor until commit or apply writes them, so a chain that
 * ends without either call changes nothing. Because this is the default preferences file, any
 * other code that uses PreferenceManager's defaults reads and writes the same keys.
 */
package com.belvarex.wwtrackerem.app.apputils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * A set of operations for accessing and modifying the shared preferences
 * of the Application
 */
public class SettingsManager {

    /**
     * These strings are the stored key names. Renaming one leaves existing values under the old
     * name unread, so the getter falls back to its default.
     */
    private static final String PREFS_INDULGENCE = "indulgence";
    private static final String PREFS_MOTIVATION = "motivation";
    private static final String PREFS_LAST_VERSIONCHECK = "lastVersionCheck";
    private static final String PREFS_START_TIME = "startTime";
    private static final String PREFS_LAST_LOGIN = "lastSuccesfulLogin";
    private static final String PREFS_SHOW_DAILY_MESSAGE = "dailyMessage";
    private static final String PREFS_SHOW_RATE_APP = "rateApp";
    private static final String PREFS_LAST_DAILY_MESSAGE_SHOWN = "lastDailyMessageShown";
    private static final String PREFS_INTRO_POSITION = "introPosition";
    private static final String PREFS_LOGGED = "isLogged";
    private static final String PREFS_LAST_TRACK_REMINDER_SHOWN = "lastTrackReminderShown";
    private static final String PREFS_TRACK_REMINDER = "trackReminder";
    private static final String PREFS_DEVICE_INFO_SAVE = "isDeviceInfoSaved";
    private static final String PREFS_DB_VERSION_CODE = "dbVersionCode";
    private static final String PREFS_FIRST_RUN = "firstRun";
    private static final String PREFS_USER_INFO_CALLED = "userInfo";

    /**
     * Fetched once per instance; each getter reads the current values from it.
     */
    private final SharedPreferences defPreferences;


    public SettingsManager(Context context) {
        this.defPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    // Getters
    public String getMotivation() {
        // null when never stored or after removeMotivation.
        return defPreferences.getString(PREFS_MOTIVATION, null);
    }

    public boolean hasMotivation() {
        // Reads the key twice and is true only for a stored non-empty string, so a stored empty
        // string counts as absent.
        return getMotivation() != null && !getMotivation().isEmpty();
    }

    public long getIndulgenceId() {
        // -1 is the not-set sentinel that hasIndulgenceId tests, so storing -1 itself also reads
        // as absent.
        return defPreferences.getLong(PREFS_INDULGENCE, -1);
    }

    public boolean hasIndulgenceId() {
        return getIndulgenceId() != -1;
    }

    public int getIntroPosition() {
        return defPreferences.getInt(PREFS_INTRO_POSITION, 0);
    }

    public long getStartTime() {
        // 0 when unset; hasStartTime treats zero and negative values alike as missing.
        return defPreferences.getLong(PREFS_START_TIME, 0);
    }

    public boolean hasStartTime() {
        return getStartTime() > 0;
    }

    /**
     * This timestamp and the last-login time below both read 0 when they were never written.
     */
    public long getLastVersionCheck() {
        return defPreferences.getLong(PREFS_LAST_VERSIONCHECK, 0);
    }

    public long getLastLoginTime() {
        return defPreferences.getLong(PREFS_LAST_LOGIN, 0);
    }

    public boolean showDailyMessage() {
        // Defaults to true, so the daily message and the rate-app prompt below stay on until they
        // are turned off explicitly.
        return defPreferences.getBoolean(PREFS_SHOW_DAILY_MESSAGE, true);
    }

    public boolean showRateApp() {
        return defPreferences.getBoolean(PREFS_SHOW_RATE_APP, true);
    }

    public int lastDailyMessageShown() {
        // -1 means no day has been recorded yet.
        return defPreferences.getInt(PREFS_LAST_DAILY_MESSAGE_SHOWN, -1);
    }

    public boolean isLoggedIn() {
        // false until putLoggedIn(true) is committed or applied.
        return defPreferences.getBoolean(PREFS_LOGGED, false);
    }

    public long getLastTrackReminderShown() {
        return defPreferences.getLong(PREFS_LAST_TRACK_REMINDER_SHOWN, 0);
    }

    public boolean getTrackReminder() {
        // Defaults to true, like the other show flags.
        return defPreferences.getBoolean(PREFS_TRACK_REMINDER, true);
    }
    public boolean getDeviceInfoSaved(){ return defPreferences.getBoolean(PREFS_DEVICE_INFO_SAVE,false);}
    /**
     * 0 when no database version has been stored.
     */
    public int getDBVersionCode(){ return defPreferences.getInt(PREFS_DB_VERSION_CODE,0);}

    /**
     * Both flags default to true, so before either is written false, a fresh install reads as a
     * first run and user info reads as already called.
     */
    public boolean isFirstRun() {return  defPreferences.getBoolean(PREFS_FIRST_RUN,true);}
    public boolean isUserInfoCalled() {return  defPreferences.getBoolean(PREFS_USER_INFO_CALLED,true);}


    // Setters
    public Editor edit() {
        // Each call creates a new Editor with its own pending changes; changes staged on one are
        // not visible anywhere until it commits or applies.
        return new Editor(defPreferences);
    }

    /**
     * Every put and remove stages one key on the wrapped editor and returns this, so calls chain
     * into one batch ending in commit or apply.
     */
    public class Editor {

        private SharedPreferences.Editor defaultEditor = null;

        public Editor(SharedPreferences preferences) {
            defaultEditor = preferences.edit();
        }

        public boolean commit() {
            // Writes synchronously and returns false if storing failed.
            return defaultEditor.commit();
        }

        public void apply() {
            // Updates the in-memory values at once and writes to disk in the background, without
            // reporting a result.
            defaultEditor.apply();
        }

        public Editor putMotivation(String motivation) {
            defaultEditor.putString(PREFS_MOTIVATION, motivation);
            return this;
        }

        public Editor removeMotivation() {
            defaultEditor.remove(PREFS_MOTIVATION);
            return this;
        }

        public Editor putIndulgenceId(long indulgenceId) {
            defaultEditor.putLong(PREFS_INDULGENCE, indulgenceId);
            return this;
        }

        public Editor removeIndulgenceId() {
            defaultEditor.remove(PREFS_INDULGENCE);
            return this;
        }

        public Editor putStartTime(long startTime) {
            defaultEditor.putLong(PREFS_START_TIME, startTime);
            return this;
        }

        public Editor removeStartTime() {
            defaultEditor.remove(PREFS_START_TIME);
            return this;
        }

        public Editor putLastVersionCheck(long time) {
            defaultEditor.putLong(PREFS_LAST_VERSIONCHECK, time);
            return this;
        }

        public Editor removeLastVersionCheck() {
            defaultEditor.remove(PREFS_LAST_VERSIONCHECK);
            return this;
        }

        public Editor putLastLoginTime(long time) {
            defaultEditor.putLong(PREFS_LAST_LOGIN, time);
            return this;
        }

        public Editor removeLastLoginTime() {
            defaultEditor.remove(PREFS_LAST_LOGIN);
            return this;
        }

        public Editor putShowDailyMessage(boolean showDailyMessage) {
            defaultEditor.putBoolean(PREFS_SHOW_DAILY_MESSAGE, showDailyMessage);
            return this;
        }

        public Editor removeShowDailyMessage() {
            defaultEditor.remove(PREFS_SHOW_DAILY_MESSAGE);
            return this;
        }

        public Editor putShowRateApp(boolean showRateApp) {
            defaultEditor.putBoolean(PREFS_SHOW_RATE_APP, showRateApp);
            return this;
        }

        public Editor removeShowRateApp() {
            defaultEditor.remove(PREFS_SHOW_RATE_APP);
            return this;
        }

        public Editor putLastDailyMessageShown(int day) {
            defaultEditor.putInt(PREFS_LAST_DAILY_MESSAGE_SHOWN, day);
            return this;
        }

        public Editor removeLastDailyMessageShown() {
            defaultEditor.remove(PREFS_LAST_DAILY_MESSAGE_SHOWN);
            return this;
        }

        public Editor putIntroPosition(int introPosition) {
            defaultEditor.putInt(PREFS_INTRO_POSITION, introPosition);
            return this;
        }

        public Editor removeIntroPosition() {
            defaultEditor.remove(PREFS_INTRO_POSITION);
            return this;
        }

        public Editor putLoggedIn(boolean loggedIn) {
            defaultEditor.putBoolean(PREFS_LOGGED, loggedIn);
            return this;
        }

        public Editor removeLoggedIn() {
            defaultEditor.remove(PREFS_LOGGED);
            return this;
        }

        public Editor putLastTrackReminderShown(long lastLaunch) {
            defaultEditor.putLong(PREFS_LAST_TRACK_REMINDER_SHOWN, lastLaunch);
            return this;
        }

        public Editor removeLastLaunch() {
            // Removes the same key that putLastTrackReminderShown writes.
            defaultEditor.remove(PREFS_LAST_TRACK_REMINDER_SHOWN);
            return this;
        }

        public Editor putTrackReminder(boolean trackReminder) {
            defaultEditor.putBoolean(PREFS_TRACK_REMINDER, trackReminder);
            return this;
        }

        public Editor removeTrackReminder() {
            defaultEditor.remove(PREFS_TRACK_REMINDER);
            return this;
        }

        public Editor putIsDeviceInfoSaved(boolean isDeviceInfoSaved) {
            defaultEditor.putBoolean(PREFS_DEVICE_INFO_SAVE, isDeviceInfoSaved);
            return this;
        }

        public Editor removeIsDeviceInfoSaved() {
            defaultEditor.remove(PREFS_DEVICE_INFO_SAVE);
            return this;
        }

        public Editor putDBVersionCode(int dbVersionCode) {
            defaultEditor.putInt(PREFS_DB_VERSION_CODE, dbVersionCode);
            return this;
        }

        public Editor removeDBVersionCode() {
            defaultEditor.remove(PREFS_DB_VERSION_CODE);
            return this;
        }

        public Editor putFirstRun(boolean isFirstRun) {
            defaultEditor.putBoolean(PREFS_FIRST_RUN,isFirstRun);
            return this;
        }
        public Editor removeFirstRun(){
            defaultEditor.remove(PREFS_FIRST_RUN);
            return this;
        }
        public Editor putUserInfoCalled(boolean isCalled){
            defaultEditor.putBoolean(PREFS_USER_INFO_CALLED,isCalled);
            return  this;
        }
        public Editor removeUserInfoCalled(){
            defaultEditor.remove(PREFS_USER_INFO_CALLED);
            return this;
        }

        public Editor clear() {
            // The clear is applied before any puts staged in the same editor, whatever the call
            // order, so clear().putX(...) keeps the new value; it empties the whole default
            // preferences file, not only the keys listed here.
            defaultEditor.clear();
            return this;
        }
    }
}

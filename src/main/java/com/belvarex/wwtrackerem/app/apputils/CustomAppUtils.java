/*
 * Static helpers for a weight-tracking app: date formatting and week arithmetic around a
 * configurable tracking weekday, daily points (DPT) and food or activity points from body data,
 * milestone detection over weight rows stored through xUtils DbUtils, and UI, sharing, reminder
 * and sync helpers. Many calculations read static Constants fields such as GENDER, AGE, HEIGHT,
 * IS_NURSING, TRACKING_DAY, GOAL_Weight and sinceStartW, so initConstantsDataFromSharePrefrence
 * must fill them first. Weight rows holding -1 are filler weeks that timeZoneWeightRecord inserts,
 * and the milestone and last-weight code skip them. The nested NetWorkHandler, ServiceRunnable and
 * RunnableHandler run a call on a new thread and report its outcome to a Handler.
 */
package com.belvarex.wwtrackerem.app.apputils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.extutils.DeviceUtil;
import com.belvarex.wwtrackerem.app.extutils.IOUtil;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.models.MizarModel.DBInfo;
import com.belvarex.wwtrackerem.app.models.MizarModel.EndUser;
import com.belvarex.wwtrackerem.app.models.MizarModel.EndUserSync;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodFav;
import com.belvarex.wwtrackerem.app.models.MizarModel.SyncLogs;
import com.belvarex.wwtrackerem.app.models.MizarModel.WeightMilestoneCollection;
import com.belvarex.wwtrackerem.app.models.MizarModel.Weights;
import com.belvarex.wwtrackerem.app.models.View.TrackBean;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.SyncUserInfo;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ErrorBean;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.reminder.AlarmTool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.text.WordUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.http.util.EncodingUtils;

public class CustomAppUtils {

    private static final String APP_VERSION       = "";
    public static final int     TEL_SPLIT         = 2;
    public static final int     PHONE_SPLIT       = 2;
    public static final int     Mobile_SPLIT      = 2;
    public static final int     ZIPCODE_SPLIT     = 5;
    public static final int     CPF_SPLIT         = 9;
    /**
     * Recipient entry and subject used by sendMailByIntent when it builds the feedback mail
     * intent.
     */
    private static final String EMAIL_TO          = "contato@app.example";
    private static final String EMAIL_SUBJECT     = "Aplicativo Exemplo";

    /**
     * Patterns for the shared formatters below; quoted text such as 'hoje' and 'Week of' is copied
     * literally into the output rather than read as pattern letters.
     */
    private static final String datePattern       = "dd/MM/yyyy";
    private static final String enDatePattern    = "dd MMMM yyyy";
    private static final String timePattern       = "hh:mm";
    private static final String superLongDate     = "EEEEE MMM d";
    private static final String longDate          = "EEEE, d MMMM";
    private static final String longDateToday     = "'hoje', d MMMM";
    private static final String weekof            = "'Week of' MMMMM dd, yyyy";
    private static final String actionBarPattern  = "EEE d MMM";
    private static final String FOOD_LIST_PATTERN = "dd/MM";
    private static final String weekOnly          = "EEE";

    /**
     * Instance kept only to reach DateUtils helpers such as isSameDay and addDays; those are
     * static, so the instance carries no state.
     */
    private static final DateUtils dateUtils = new DateUtils();

    /**
     * Formatters are built once, with the default locale and time zone in force when the class
     * loads, and every caller shares these same instances. format and formatStandard use purely
     * numeric patterns, so their output does not depend on the locale.
     */
    private static SimpleDateFormat format            = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat formatStandard    = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat dateFormat  = new SimpleDateFormat(datePattern);
    /**
     * Pinned to English so that 'dd MMMM yyyy' birthdays parse and format with English month names
     * whatever the device locale; the resource-based month names come from formatToEnglishDateStr
     * with a Context instead.
     */
    private static final SimpleDateFormat enDateFormat  = new SimpleDateFormat(enDatePattern,
            Locale.ENGLISH);
    private static final SimpleDateFormat timeFormat  = new SimpleDateFormat(timePattern);
    private static final SimpleDateFormat superLongDateFormat = new SimpleDateFormat(superLongDate);
    private static final SimpleDateFormat weekofFormat = new SimpleDateFormat(weekof);
    private static final SimpleDateFormat longDateFormat = new SimpleDateFormat(longDate);
    private static final SimpleDateFormat longDateTodayFormat = new SimpleDateFormat(longDateToday);
    private static final SimpleDateFormat actionBarDateFormat = new SimpleDateFormat(
            actionBarPattern);
    private static final SimpleDateFormat foodListDateFormat = new SimpleDateFormat(
            FOOD_LIST_PATTERN);
    private static final SimpleDateFormat weekOnlyFormat = new SimpleDateFormat(weekOnly);

    /**
     * Parallel arrays: the i-th separator pairs with the i-th position in CPF_SPLITE_INDEX, whose
     * entries evaluate to 4, 8 and 12 because CPF_SPLIT - 1 is 8.
     */
    public static final String[] CPF_SPLITE_STR = { ".", ".", "-" };
    public static final int[]    CPF_SPLITE_INDEX = { 4, CPF_SPLIT - 1, 12 };

    /**
     * Abbreviated Portuguese weekday names indexed by Calendar.DAY_OF_WEEK - 1, so Sunday (1) maps
     * to index 0 and Saturday (7) to index 6.
     */
    public static String[]       pt_day              = { "Dom", "Seg", "Ter", "Qua", "Qui", "Sex",
                                                             "Sab" };
    /**
     * Month abbreviations indexed directly by Calendar.MONTH, which runs from 0 for January to 11
     * for December.
     */
    public static String[]       pt_month            = { "Jan", "Fev", "Mar", "Abr", "Mai", "Jun",
                                                             "Jul", "Ago", "Set", "Out", "Nov",
                                                             "Dez" };
    /**
     * These assignments share the same array objects as pt_day and pt_month, so writing an element
     * through either name changes both.
     */
    public static String[]       day_week            = pt_day;
    public static String[]       months_strs         = pt_month;
    /**
     * Templates for String.format: each %s receives a weekday or month abbreviation and %d the day
     * of the month.
     */
    private static String        format_pt_week_of_date  = "Semana de %s, %d de %s";
    private static String        format_pt_date          = "%s, %d de %s";
    private static String        format_myprogress_pt_date = "%d de %s";

    /**
     * Formats with the 24-hour yyyy-MM-dd HH:mm:ss pattern, the same one getStringDateToLong
     * parses, so the two round-trip to the second.
     */
    public static String getFormatedStandardDate(Date date){
        return formatStandard.format(date);
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss text into epoch milliseconds in the default time zone. Text that
     * does not match leaves timeMill at 0, so callers receive the epoch instead of an exception.
     */
    public static Long getStringDateToLong(String str_date){
        Date date = null;
        long timeMill = 0;
        try {
            date = formatStandard.parse(str_date);
            timeMill = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeMill;
    }

    /**
     * dd/MM/yyyy formatting; the String overload below parses the same pattern and, unlike most
     * parsers in this class, lets ParseException reach the caller.
     */
    public static String getFormatedDateString(Date date) {
        return dateFormat.format(date);
    }

    public static Date getFormatedDateString(String dateStr) throws ParseException {
        return dateFormat.parse(dateStr);
    }

    public static String getSuperLongDateFormatString(Date date) {
        return superLongDateFormat.format(date);
    }

    public static String getWeekofFormatString(Date date) {
        return weekofFormat.format(date);
    }

    /**
     * Uses the 'hoje' pattern when the date falls on the current calendar day and the weekday
     * pattern otherwise. It then removes the '-feira' suffix that Portuguese weekday names carry
     * and capitalizes the first letter of each space-separated word, so a lowercase weekday or
     * month name starts with a capital.
     */
    public static String getLongDateFormatString(Date date) {
        String dt = dateUtils.isSameDay(date, new Date())
                ? longDateTodayFormat.format(date)
                : longDateFormat.format(date);
        return WordUtils.capitalize(dt.replace("-feira", ""));
    }

    public static String getWeekOnlyFormatString(Date date) {
        return weekOnlyFormat.format(date);
    }

    /**
     * Builds the label from the fixed Portuguese arrays rather than from the locale: DAY_OF_WEEK 2
     * (Monday) selects pt_day[1], 'Seg', and a date on day 5 of its month puts 5 into %d.
     */
    public static String getPTWeekOfDate(Date date) {
        Calendar cl = Calendar.getInstance();
        cl.setTime(date);
        String week = pt_day[ (cl.get(Calendar.DAY_OF_WEEK) - 1) ];
        int date_month = cl.get(Calendar.DATE);
        String month = pt_month[ (cl.get(Calendar.MONTH)) ];
        String pt_date = String.format(format_pt_week_of_date, week, date_month, month);
        return pt_date;
    }
    /**
     * Same lookup as getPTWeekOfDate, but the 'weekday, day de month' template has no leading
     * 'Semana de'.
     */
    public static String getPTDate(Date date) {
        Calendar cl = Calendar.getInstance();
        cl.setTime(date);
        String week = pt_day[ (cl.get(Calendar.DAY_OF_WEEK) - 1) ];
        int date_month = cl.get(Calendar.DATE);
        String month = pt_month[ (cl.get(Calendar.MONTH)) ];
        String pt_date = String.format(format_pt_date, week, date_month, month);
        return pt_date;
    }
    /**
     * Leaves out the weekday: only the day of the month and the pt_month abbreviation go into the
     * template.
     */
    public static String getMyProgressPTDate(Date date) {
        Calendar cl = Calendar.getInstance();
        cl.setTime(date);
        int date_month = cl.get(Calendar.DATE);
        String month = pt_month[ (cl.get(Calendar.MONTH)) ];
        String pt_date = String.format(format_myprogress_pt_date, date_month, month);
        return pt_date;
    }
    /**
     * Maps each DAY_OF_WEEK constant to a string resource so the label follows the app's resources
     * instead of the formatter's locale; the default branch falls back to the EEE pattern.
     */
    public static String getWeekOnlyFormatString(Date date, Context mContext) {
        Calendar cl = Calendar.getInstance();
        cl.setTime(date);
        int week = cl.get(Calendar.DAY_OF_WEEK);
        com.lidroid.xutils.util.LogUtils.d("[获得的week=]" + week);
        switch (week) {
            case Calendar.SUNDAY:
                return mContext.getString(R.string.spinner_item_sunday);
            case Calendar.MONDAY:
                return mContext.getString(R.string.spinner_item_monday);
            case Calendar.TUESDAY:
                return mContext.getString(R.string.spinner_item_tuesday);
            case Calendar.WEDNESDAY:
                return mContext.getString(R.string.spinner_item_wednesday);
            case Calendar.THURSDAY:
                return mContext.getString(R.string.spinner_item_thursday);
            case Calendar.FRIDAY:
                return mContext.getString(R.string.spinner_item_friday);
            case Calendar.SATURDAY:
                return mContext.getString(R.string.spinner_item_saturday);
            default:
                return weekOnlyFormat.format(date);
        }
    }

    /**
     * 验证Email
     *
     * @param email email地址，验证成功返回true，验证失败返回false
     */
    public static boolean validateEmail(String email) {
        // The pattern allows whitespace around the address, a local part of word characters
        // optionally joined by single dots or hyphenated runs, and a domain of letters or digits
        // separated by '-' or '.' that ends with a dot and letters. matches() requires the whole
        // string to fit, and a null email makes matcher() throw.
        String regx = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
        Pattern p = Pattern.compile(regx);
        return p.matcher(email).matches();
    }

    /**
     * 验证是否输入为8位数字或字母
     */
    public static boolean validateActivateCode(String activateCode) {
        // Exactly eight ASCII letters or digits; together with matches(), anything longer, shorter
        // or containing other characters is rejected.
        String regx = "^[a-zA-Z0-9]{8}$";
        Pattern p = Pattern.compile(regx);
        return p.matcher(activateCode).matches();
    }

    /**
     * 检测设备唯一编号联系设备唯一编号通过IMEI编号，遇到编号为null的情况下默认为android ID
     *
     * @return 设备唯一编号
     */
    public static String deviceID(Context ctx) {
        // Tries the telephony device id first, then the ANDROID_ID setting when that is blank, and
        // returns the text '0' only when both give null, so callers always get a non-null string.
        // getDeviceId requires the READ_PHONE_STATE permission.
        final TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        if (StringUtils.isBlank(deviceId)) {
            deviceId = Settings.Secure.getString(ctx.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        if (null == deviceId)
            deviceId = "0";
        return deviceId;
    }

    /**
     * 设备类型
     *
     * @return android
     *
     */
    public static String deviceType() {
        return "android";
    }

    /**
     * 设备系统版本
     *
     * @return 设备系统版本
     *
     */
    public static String deviceOS(Context ctx) {
        // Returns the platform release string; ctx is not used.
        return Build.VERSION.RELEASE;
    }

    /**
     * 通过错误编码，从strings中取得错误信息
     *
     * @param errorCode
     *            错误编码
     * @return 错误code对应的错误信息
     *
     */
    public static String errorMessage(Context ctx, String errorCode) {
        // Builds a resource name from 'error_code_' followed by the code and looks it up in the
        // app package. An unknown code gives identifier 0, getString then throws, and the catch
        // turns that into an empty message.
        String tempErrorCodePrefix = "error_code_";
        String errorMsg = "";
        try {
            errorMsg = ctx
                    .getString(ctx.getResources().getIdentifier(tempErrorCodePrefix + errorCode,
                            "string", ctx.getPackageName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return errorMsg;
    }

    public static int dip2px(Context context, float dpValue) {
        // Multiplies by the screen density and adds 0.5 before truncating, which rounds to the
        // nearest pixel for positive values: 7 dp at density 1.5 is 10.5, plus 0.5 gives 11.0, so
        // 11.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        // Inverse of dip2px with the same add-0.5 rounding: 16 px at density 1.5 is 10.67, plus
        // 0.5 gives 11.17, truncated to 11.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(pxValue / scale + 0.5f);
    }

    /**
     * Produces a SQL BETWEEN fragment for the week of date as Calendar numbers it. Stepping 1 -
     * DAY_OF_WEEK days reaches DAY_OF_WEEK 1 (Sunday) and 7 - DAY_OF_WEEK days reaches 7
     * (Saturday): for a Wednesday (4) that is 3 days back and 3 days forward. Only the yyyy-MM-dd
     * part is printed, with fixed start and end times appended and a space before each closing
     * quote.
     */
    public static String convertToSqlThisWeek(Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        Date monday = DateUtils.addDays(calendar.getTime(), 1 - calendar.get(Calendar.DAY_OF_WEEK));

        Date sunday = DateUtils.addDays(calendar.getTime(), 7 - calendar.get(Calendar.DAY_OF_WEEK));

        return "between '" + format.format(monday) + " 00:00:00 ' and '"
                + format.format(sunday) + " 23:59:59 '";
    }

    /**
     * Seven consecutive days starting at the Sunday on or before date, reached by stepping 1 -
     * DAY_OF_WEEK days; each keeps the input's time of day, index 0 is Sunday and index 6
     * Saturday.
     */
    public static List<Date> getWeekDayList(Date date) {
        List<Date> dates = new ArrayList<Date>();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        Date monday = DateUtils.addDays(calendar.getTime(), 1 - calendar.get(Calendar.DAY_OF_WEEK));

        for (int i = 0; i < 7; i++) {
            dates.add(DateUtils.addDays(monday, i));

        }
        return dates;
    }

    /**
     * dayIndex is a 0-based index into the current week's Sunday-first list, so 0 means this
     * week's Sunday; values outside 0..6 throw IndexOutOfBoundsException.
     */
    public static Date getDateFromWeekDay(int dayIndex) {
        List<Date> dates = getWeekDayList(Calendar.getInstance().getTime());

        return dates.get(dayIndex);
    }

    /**
     * Same day choice as the one-argument overload with hour and minute replaced; seconds and
     * milliseconds keep the values of the moment of the call. startAlarm passes its stored meeting
     * and weigh-in days here.
     */
    public static Date getDateFromWeekDay(int dayIndex, int hour, int minute) {
        List<Date> dates = getWeekDayList(Calendar.getInstance().getTime());

        Date date = dates.get(dayIndex);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);

        return cal.getTime();
    }

    /**
     * Seven consecutive days starting with date itself, unlike getWeekDayList, which starts at the
     * week's Sunday.
     */
    public static List<Date> getDayListFromCurrentDay(Date date) {
        List<Date> dates = new ArrayList<Date>();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Date startDate = date;

        for (int i = 0; i < 7; i++) {
            dates.add(DateUtils.addDays(startDate, i));

        }
        return dates;
    }

    /**
     * True when any date in the list falls on the same calendar day as currentDate; times of day
     * are ignored and an empty list gives false.
     */
    public static boolean dateInWeek(Date currentDate, List<Date> dates){
        new DateUtils();
        boolean isSame = false;
        for (Date date : dates) {
            if(dateUtils.isSameDay(currentDate, date)){
                isSame = true;
                break;
            }
        }
        return isSame;
    }

    /**
     * Get weight tracking day based on date
     *
     * @param date
     * @param CONSTANTS day of week (Calendar.DAY_OF_WEEK)
     * @return
     */
    public static Date getCustomTrackingDay(Date date, int CONSTANTS) {

        // Finds the most recent day on or before date whose DAY_OF_WEEK equals CONSTANTS, keeping
        // the time of day. Earlier in the week it steps back 7 - (CONSTANTS - dayOfWeek) days: a
        // Wednesday (4) with CONSTANTS Friday (6) goes back 5 days to the previous Friday. Later
        // in the week it steps back the plain difference: a Saturday (7) with Monday (2) also goes
        // back 5.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Returns the argument itself, not a copy, when it already falls on the requested weekday.
        if (dayOfWeek == CONSTANTS) {
            return date;
        }
        else if (dayOfWeek < CONSTANTS) {
            calendar.add(Calendar.DATE, (-(7 - (CONSTANTS - dayOfWeek))));
            return calendar.getTime();

        } else {
            calendar.add(Calendar.DATE, (-(dayOfWeek - CONSTANTS)));
            return calendar.getTime();
        }
    }

    /**
     * Get weight tracking day based on date
     *
     * @param date
     * @param CONSTANTS
     * @return
     */
    public static Date getCurrentWeekTrackingDay(Date date, int CONSTANTS) {
        // Calendar.set(DAY_OF_WEEK) moves within the week as the Calendar's locale defines it, so
        // the result can lie after date: with a Sunday-first week, a Wednesday and CONSTANTS
        // Friday (6) give the Friday two days later. getCustomTrackingDay, by contrast, only moves
        // backwards.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_WEEK, CONSTANTS);
        return calendar.getTime();
    }

    /**
     * @param date1 tracking date
     * @param date2 current date
     * @return true if date2 falls within the 7 days starting at date1
     */
    public static boolean isDateInThisWeek_1(Date date1, Date date2) {

        // 两个日期是否有这个周内？；
        boolean ret = false;
        // Builds date1 through date1 plus six days and compares each with date2 by calendar day,
        // so date2 counts when it falls anywhere in that seven-day span, whatever its time of day;
        // a date2 before date1 gives false.
        List<Date> dates = new ArrayList<Date>();
        for (int i = 0; i < 7; i++) {
            dates.add(dateUtils.addDays(date1, i));
        }
        for (Date date : dates) {
            if (dateUtils.isSameDay(date, date2)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * important! if date2 is not after date1 it returns true
     *
     * @param date1 tracking date
     * @param date2 current date
     * @return
     */
    public static boolean isDateInThisWeek(Date date1, Date date2) {
        // timeZoneWeightRecord uses this method as its loop exit test, where the early return ends
        // the loop once the current moment is at or before the tracking date;
        // getCurrentTrackingDayCircle uses the _1 variant, which has no such shortcut.
        if (date2.getTime() <= date1.getTime()) {
            return true;
        }
        // 两个日期是否有这个周内？；
        boolean ret = false;
        List<Date> dates = new ArrayList<Date>();
        for (int i = 0; i < 7; i++) {
            dates.add(dateUtils.addDays(date1, i));
        }
        for (Date date : dates) {
            if (dateUtils.isSameDay(date, date2)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * @param trackingDay
     * @param currentDay
     * @return true if currentDay falls within the 7 days starting at trackingDay
     */
    public static boolean isDateInThisWeek_New(Date trackingDay, Date currentDay) {

        // 两个日期是否有这个周内？；
        boolean ret = false;
        // Performs the same seven-day span check as isDateInThisWeek_1, without the early return
        // of isDateInThisWeek.
        List<Date> dates = new ArrayList<Date>();
        for (int i = 0; i < 7; i++) {
            dates.add(dateUtils.addDays(trackingDay, i));
        }
        for (Date date : dates) {
            if (dateUtils.isSameDay(date, currentDay)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Get weight tracking day based on date
     *
     * @param date
     * @param trackingDay
     * @return
     */
    public static Date getCustomTrackingDayWeekEnd(Date date, int trackingDay) {
        // Composes two steps: the tracking weekday on or before date, then the Sunday that starts
        // that day's week through getWeekEnd. With tracking day Friday (6) and a Wednesday date,
        // the first step reaches the previous Friday and the second moves back five more days to
        // that week's Sunday.
        Date trackingZeroDate = getCustomTrackingDay(date, trackingDay);
        Date trackingLastDate = getWeekEnd(trackingZeroDate);
        return trackingLastDate;
    }

    /**
     * Steps back DAY_OF_WEEK - 1 days to the Sunday (DAY_OF_WEEK 1) on or before date, keeping the
     * time of day: a Thursday (5) moves back 4 days and a Sunday stays where it is.
     */
    public static Date getWeekEnd(Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -calendar.get(Calendar.DAY_OF_WEEK) + 1);
        return calendar.getTime();
    }

    /**
     * 返回下一个weekend
     * @param date
     * @return
     */
    public static Date getWeekEndLater(Date date) {

        // Same Sunday as getWeekEnd plus seven days, so the result is always strictly after date:
        // a Sunday input yields the following Sunday and a Saturday input the next day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -calendar.get(Calendar.DAY_OF_WEEK) + 1);
        calendar.add(Calendar.DATE, 7);
        return calendar.getTime();
    }

    /**
     * Get weight tracking day based on date
     *
     * @param date
     * @param CONSTANTS
     * @return
     */
    public static Date getCustomTrackingDayZero(Date date, int CONSTANTS) {
        // CONSTANTS is 0-based here, 0 for Sunday, so it is incremented to match
        // Calendar.DAY_OF_WEEK before the Sunday-first week of date is scanned. The matching day
        // from getWeekDayList is returned, or null when the incremented value lies outside 1..7.
        CONSTANTS++;
        List<Date> dates = getWeekDayList(date);
        Date ppp = null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        for (Date xDate : dates) {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(xDate);
            if (CONSTANTS == calendar1.get(Calendar.DAY_OF_WEEK)) {
                ppp = xDate;
            }
        }
        return ppp;
    }

    /**
     * @return int[0] int part, int[1] float part
     */
    public static Integer[] splitFloat2IntegerArray(String floatString) {
        // Strips 'kg', turns a decimal comma into a dot and splits on the dot, parsing each side
        // as an integer: '72,5 kg' becomes [72, 5] and '72' becomes [72, 0]. Null or empty input
        // gives [0, 0]; text that is not numeric throws NumberFormatException.
        Integer[] ret = new Integer[2];
        if (StringUtils.isEmpty(floatString)) {
            ret[0] = 0;
            ret[1] = 0;
        } else {
            String weightTemp = StringUtils.replace(floatString, "kg", "");
            weightTemp = weightTemp.replace(",", ".");
            weightTemp = weightTemp.trim();
            String[] tempWeightValue = weightTemp.split("\\.");

            ret[0] = Integer.parseInt(tempWeightValue[0]);
            if (tempWeightValue.length == 1) {
                ret[1] = 0;
            } else {
                ret[1] = Integer.parseInt(tempWeightValue[1]);
            }
        }

        return ret;
    }

    /**
     * 23 times height squared, rounded to a whole number: height 1.70 gives 23 × 2.89 = 66.47,
     * returned as 66.
     */
    public static float calucateBestWeight(float height) {
        return Math.round(23 * height * height);
    }

    /**
     * Rounded lower and upper bounds at factors 20 and 25: height 1.70 gives 57.8, rounded to 58,
     * and 72.25, rounded to 72.
     */
    public static float[] calucateBestWeightRange(float height) {
        float[] ret = new float[2];
        ret[0] = Math.round(20 * height * height);
        ret[1] = Math.round(25 * height * height);

        return ret;
    }

    /**
     * Factor 20 rounded up rather than to the nearest value, so the result never falls below the
     * exact product: 57.8 becomes 58, and 57.1 would also give 58.
     */
    public static float calucateMinGoalWeight(float height) {

        return (float)Math.ceil(20 * height * height);
    }

    /*
     * 计算维持阶段的DPT
     */
    public static int calculateMaintainanceDPT(DbUtils dbUtilsForFood, Context context) {
        {
            // Starts from the goal weight stored on the EndUser row, takes its DPT clamped by
            // limitDPT and adds 6, then shifts that base by 3 points for every full 0.5 the latest
            // weight before now lies away from the goal: fewer points when heavier, more when
            // lighter. The result is clamped again and passed through constantDPT with the stored
            // birthday and Constants.GENDER. It depends on Constants being filled by
            // initConstantsDataFromSharePrefrence.
            int maintanceDPT = 0;

            com.lidroid.xutils.util.LogUtils.e(" calculateMaintainanceDPT ===");
            float fisrtMaintanceWeight = CustomAppUtils.getReachGoalWeight(dbUtilsForFood);

            com.lidroid.xutils.util.LogUtils.e(" fisrtMaintanceWeight  " + fisrtMaintanceWeight);

            // The +6 is added after limitDPT, so the base can exceed the range maximum until the
            // second clamp further down.
            int MaintanceWeightDPT = CustomAppUtils.limitDPT(CustomAppUtils
                    .calculateDPT(fisrtMaintanceWeight)) + 6;

            com.lidroid.xutils.util.LogUtils.e(" CustomAppUtils.calculateDPT(fisrtMaintanceWeight) :  "+CustomAppUtils.calculateDPT(fisrtMaintanceWeight) );
            com.lidroid.xutils.util.LogUtils.e(" MaintanceWeightDPT :  "+MaintanceWeightDPT );

            // 得到上次维持体重
            float get_last_weight = CustomAppUtils.lastWeightValue(dbUtilsForFood, new Date().getTime());

            com.lidroid.xutils.util.LogUtils.e(" get_last_weight :  "+get_last_weight );

            // Positive when the latest weight is above the goal. Example: goal 60.0 and last
            // weight 61.2 give 1.2; 1.2 / 0.5 = 2.4, truncated to 2 steps, so 6 points come off
            // the base.
            float deltaWeightValue = get_last_weight
                    - fisrtMaintanceWeight;

            com.lidroid.xutils.util.LogUtils.e(" deltaWeightValue :  "+deltaWeightValue );

            // 每偏离0.5KG调整3点
            if (deltaWeightValue >= 0.5f) {
                maintanceDPT = MaintanceWeightDPT - (((int)(Math.abs(deltaWeightValue) / 0.5f))) * 3;
            } else if (deltaWeightValue <= -0.5f) {
                maintanceDPT = MaintanceWeightDPT + (((int)(Math.abs(deltaWeightValue) / 0.5f))) * 3;
            }

            // A difference smaller than 0.5 in either direction leaves maintanceDPT at 0, and this
            // line then picks the unadjusted base.
            if (maintanceDPT == 0) {
                maintanceDPT = MaintanceWeightDPT;
            }

            String birthday = CommonSettingProvider.PersonalInfo.getBirthday(context);
            Date birthdayDate = CustomAppUtils.formatToDate(birthday);
            // formatToDate expects the dd/MM/yyyy birthday kept in preferences; constantDPT then
            // replaces the value with a fixed table entry for ages 10 to 15, and for 16 or 17 only
            // on the birthday itself.
            maintanceDPT = CustomAppUtils.constantDPT(Constants.GENDER, birthdayDate,
                    CustomAppUtils.limitDPT(maintanceDPT));

            com.lidroid.xutils.util.LogUtils.e(" dpt :  "+maintanceDPT );
            com.lidroid.xutils.util.LogUtils.e(" calculateMaintainanceDPT ===");
            return maintanceDPT;
        }
    }

    /**
     * Adds the nursing bonus chosen by the two flags to personDPT and clamps to the DPTRange for
     * the same flags. Example without nursing: a raw 24 from personDPT is raised to the range
     * minimum 26.
     */
    public static int calculateDPT(int gender, int age, float height, float weight,
                                   boolean IS_NURSING, boolean IS_FULLTIME) {
        int dpt = personDPT(gender, age, height, weight);
        if (IS_NURSING) {
            if (IS_FULLTIME) {
                dpt += Constants.DPT_NURSING_FULLTIME;
            } else {
                dpt += Constants.DPT_NURSING_NOT_FULLTIME;
            }
        }

        DPTRange dDptRange = new DPTRange(false, IS_NURSING, IS_FULLTIME);

        return limitDPT(dpt, dDptRange);
    }

    /**
     * according different case to change the low limit
     *
     * @param gender
     * @param age
     * @return
     */
    public static int constantDPT(int gender, int age, String birthday, int mdpt) {
        // Replaces mdpt with a fixed per-age value for ages 10 to 16 of a Male or Female gender,
        // and at 17 only on the birthday; other ages keep mdpt, and any other Gender constant
        // gives 0. The age argument picks the row, and birthday matters only for the 17 check. It
        // is parsed first with the English 'dd MMMM yyyy' pattern and then with dd/MM/yyyy; if
        // both fail, birthdayDate stays at the current moment.
        com.lidroid.xutils.util.LogUtils.e("(********age*********)=" + age);
        int dpt = mdpt;
        Date birthdayDate = new Date();
        try {
            birthdayDate = enDateFormat.parse(birthday);
        } catch (ParseException e) {
            try {
                birthdayDate = dateFormat.parse(birthday);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
        switch (Constants.Gender.getInstance(gender)) {
            case Male:
                switch (age) {
                    case 10:
                        dpt = 36;
                        break;
                    case 11:
                        dpt = 39;
                        break;
                    case 12:
                        dpt = 42;
                        break;
                    case 13:
                        dpt = 46;
                        break;
                    case 14:
                        dpt = 51;
                        break;
                    case 15:
                        dpt = 55;
                        break;
                    case 16:
                        dpt = 58;
                        break;
                    case 17:
                        // if birthday is today
                        if (isBirthDay(birthdayDate)) {
                            dpt = 58;
                        }
                        break;
                }
                break;
            case Female:
                switch (age) {
                    case 10:
                        dpt = 32;
                        break;
                    case 11:
                        dpt = 35;
                        break;
                    case 12:
                        dpt = 37;
                        break;
                    case 13:
                        dpt = 39;
                        break;
                    case 14:
                        dpt = 40;
                        break;
                    case 15:
                        dpt = 41;
                        break;
                    case 16:
                        dpt = 41;
                        break;
                    case 17:
                        if (isBirthDay(birthdayDate)) {
                            dpt = 41;
                        }
                        break;
                }
                break;
            default:
                dpt = 0;
                break;
        }

        return dpt;
    }

    /**
     * according different case to change the low limit
     *
     * @param gender
     * @param birthdayDate
     *            , 日期变更低限
     * @return
     */
    public static int constantDPT(int gender, Date birthdayDate, int mdpt) {
        // Same table as the String overload, but age is computed here from birthdayDate by
        // formatting and reparsing it through dd/MM/yyyy, and both 16 and 17 are gated on the
        // birthday: on other days those ages keep mdpt. Ages 10 to 15 always take the table value.
        int dpt = mdpt;
        int age = calculateAge(dateFormat.format(birthdayDate));
        switch (Constants.Gender.getInstance(gender)) {
            case Male:
                switch (age) {
                    case 10:
                        dpt = 36;
                        break;
                    case 11:
                        dpt = 39;
                        break;
                    case 12:
                        dpt = 42;
                        break;
                    case 13:
                        dpt = 46;
                        break;
                    case 14:
                        dpt = 51;
                        break;
                    case 15:
                        dpt = 55;
                        break;
                    case 16:
                        // if birthday is today
                        if (isBirthDay(birthdayDate)) {
                            dpt = 55;
                        }
                        break;
                    case 17:
                        // if birthday is today
                        if (isBirthDay(birthdayDate)) {
                            dpt = 58;
                        }
                        break;
                }
                break;
            case Female:
                switch (age) {
                    case 10:
                        dpt = 32;
                        break;
                    case 11:
                        dpt = 35;
                        break;
                    case 12:
                        dpt = 37;
                        break;
                    case 13:
                        dpt = 39;
                        break;
                    case 14:
                        dpt = 40;
                        break;
                    case 15:
                        dpt = 41;
                        break;
                    case 16:
                        // if birthday is today
                        if (isBirthDay(birthdayDate)) {
                            dpt = 41;
                        }
                        break;
                    case 17:
                        // if birthday is today
                        if (isBirthDay(birthdayDate)) {
                            dpt = 41;
                        }
                        break;
                }
                break;
            default:
                dpt = 0;
                break;
        }
        return dpt;
    }

    /**
     * Unclamped variant: adds the nursing bonus from the static Constants flags instead of
     * parameters and skips limitDPT, so results can fall outside DPTRange.
     */
    public static int calculateDPT(int gender, int age, float height, float weight) {
        int dpt = personDPT(gender, age, height, weight);
        if (Constants.IS_NURSING) {
            if (Constants.IS_FULLTIME) {
                dpt += Constants.DPT_NURSING_FULLTIME;
            } else {
                dpt += Constants.DPT_NURSING_NOT_FULLTIME;
            }
        }
        return dpt;
    }

    /**
     * Fills every input except weight from Constants, so the result depends on what
     * initConstantsDataFromSharePrefrence loaded; the six-argument overload it calls clamps the
     * result.
     */
    public static int calculateDPT(float weight) {

        return calculateDPT(Constants.GENDER, Constants.AGE, Constants.HEIGHT, weight,
                Constants.IS_NURSING, Constants.IS_FULLTIME);
    }

    /**
     * Clamps with a range built from the static nursing flags; the false first argument does not
     * affect the bounds that init sets.
     */
    public static int limitDPT(int dpt) {
        DPTRange dptr = new DPTRange(false, Constants.IS_NURSING, Constants.IS_FULLTIME);
        return limitDPT(dpt, dptr);
    }

    /**
     * Clamps into [min, max] inclusive: with the default 26..71 range, 80 becomes 71, 20 becomes
     * 26 and 50 is left unchanged.
     */
    public static int limitDPT(int dpt, DPTRange range) {
        if (dpt < range.getMinValue()) {
            dpt = range.getMinValue();
        } else if (dpt > range.getMaxValue()) {
            dpt = range.getMaxValue();
        }
        return dpt;
    }

    /**
     * Takes 90% of calcuateTEE, subtracts 1200 and divides by 35, adding 0.5 before truncation to
     * round. Example with gender 0, age 30, height 1.65 and weight 70: the TEE is about 2280.3,
     * 90% of it is 2052.3, (2052.3 - 1200) / 35 = 24.35, and 24.85 truncates to 24.
     */
    public static int personDPT(int gender, int age, float height, float weight) {
        int dpt;
        float bef = calcuateTEE(gender, age, height, weight);
        bef = bef - 0.1f * bef;
        dpt = (int)((bef - 1200) / 35 + 0.5);
        return dpt;
    }

    /**
     * Percentage of startPointWeight relative to lastTimeWeight, rounded: start 76 and last 80
     * give (1 - 0.95) × 100 = 5, while swapping the arguments gives -5.
     */
    public static int lostRate(float startPointWeight, float lastTimeWeight) {
        return Math.round((1 - (startPointWeight / lastTimeWeight)) * 100);
    }

    /**
     * Rounded difference of start minus last: 80.4 and 76.0 give 4.4, returned as 4.
     */
    public static int diffWeight(float startPointWeight, float lastTimeWeight) {
        int weight = Math.round(startPointWeight - lastTimeWeight);
        return weight;
    }

    /**
     * Two linear formulas chosen by gender code 0 versus any other value, each combining age,
     * weight and height with fixed coefficients. Example for gender 0, age 30, weight 70 and
     * height 1.65: 387 - 219.3 + 1.14 × (763 + 1090.2) ≈ 2280.3.
     */
    public static float calcuateTEE(int gender, int age, float height, float weight) {
        float bef;
        if (gender == 0) {
            bef = 387 - 7.31f * age + 1.14f * (10.9f * weight + 660.7f * height);
        } else {
            bef = 864 - 9.72f * age + 1.12f * (14.2f * weight + 503 * height);
        }
        return bef;
    }

    /**
     * @param year
     * @param month 0 = Jan,1 = Feb,....11 = Dec
     * @param day   1 ~ 31
     */
    public static String formatToEnglishDateStr(int year, int month, int day) {
        // Calendar.set with year, month and day leaves the current time of day in place, and the
        // lenient calendar rolls overflow forward: day 32 of month 0 becomes day 1 of month 1. The
        // English 'dd MMMM yyyy' pattern prints day 5 of month 0 as '05 January' followed by the
        // year.
        Calendar cale = Calendar.getInstance();
        cale.set(year, month, day);
        String ret = enDateFormat.format(cale.getTime());
        return ret;
    }

    /**
     * @param year
     * @param month 0 = Jan,1 = Feb,....11 = Dec
     * @param day   1 ~ 31
     */
    public static String formatToEnglishDateStr(int year, int month, int day, Context context) {
        // Takes the month name from string resources by its 0-based index, so it follows the app
        // language; a month outside 0..11 leaves strMonth empty. The day is printed without zero
        // padding: day 5 of month 0 gives '5', a space, the january resource, a space and the
        // year.
        Calendar cale = Calendar.getInstance();
        cale.set(year, month, day);
        enDateFormat.format(cale.getTime());
        String strMonth = "";
          switch (month) {
            case 0:
                strMonth = context.getString(R.string.january);
                break;
            case 1:
                strMonth = context.getString(R.string.february);
                break;
            case 2:
                strMonth = context.getString(R.string.march);

                break;
            case 3:
                strMonth = context.getString(R.string.april);

                break;
            case 4:
                strMonth = context.getString(R.string.may);

                break;
            case 5:
                strMonth = context.getString(R.string.june);

                break;
            case 6:
                strMonth = context.getString(R.string.july);

                break;
            case 7:
                strMonth = context.getString(R.string.august);

                break;
            case 8:
                strMonth = context.getString(R.string.september);

                break;
            case 9:
                strMonth = context.getString(R.string.october);

                break;
            case 10:
                strMonth = context.getString(R.string.november);

                break;
            case 11:
                strMonth = context.getString(R.string.december);

                break;
        }

        return new StringBuilder(day + "").append(" ").append(strMonth).append(" ").append(year + "").toString();
    }

    /**
     * Returns null when the text does not match dd/MM/yyyy.
     */
    public static Date formatToDate(String birthday) {
        Date dBirth = null;
        try {
            dBirth = dateFormat.parse(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dBirth;
    }

    /**
     * English 'dd MMMM yyyy' counterpart of formatToDate, also returning null when parsing fails.
     */
    public static Date formatToEnglishDate(String birthday) {
        Date dBirth = null;
        try {
            dBirth = enDateFormat.parse(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dBirth;
    }

    /**
     * Converts a dd/MM/yyyy string to the English pattern; input that fails to parse reaches
     * format as null, which throws.
     */
    public static String formatToEnglishDateStr(String birthday) {
        Date dBirth = formatToDate(birthday);
        String formatedBirth = enDateFormat.format(dBirth);
        return formatedBirth;
    }

    /**
     * Converts a dd/MM/yyyy string to the resource-localized form by splitting the parsed date
     * into year, 0-based month and day for the Context overload.
     */
    public static String formatToEnglishDateStr(String birthday, Context context) {
        Date dBirth = formatToDate(birthday);
        String formatedBirth = enDateFormat.format(dBirth);
        Calendar cale = Calendar.getInstance();
        cale.setTime(dBirth);
        int year = cale.get(Calendar.YEAR);
        int month = cale.get(Calendar.MONTH);
        int day = cale.get(Calendar.DATE);

        return formatToEnglishDateStr(year, month, day, context);
    }

    /**
     * Reverse of formatToEnglishDateStr(String): English 'dd MMMM yyyy' text in, dd/MM/yyyy text
     * out.
     */
    public static String formatEnglishDateStrTo(String birthday) {
        Date dBirth = formatToEnglishDate(birthday);
        String formatedBirth = dateFormat.format(dBirth);
        return formatedBirth;
    }

    /**
     * Counts only calendar years, ignoring month and day: someone born in December counts a year
     * older from January on, whereas getAgeByBirthday waits for the birthday itself. The text must
     * match dd/MM/yyyy.
     */
    public static int calculateAgeYear(String birthday) {
        Date dBirth = null;
        try {
            dBirth = dateFormat.parse(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calBirth = Calendar.getInstance();
        calBirth.setTime(dBirth);
        Calendar calCurrent = Calendar.getInstance();

        int age = calCurrent.get(Calendar.YEAR) - calBirth.get(Calendar.YEAR);
        return age;
    }

    /**
     * Date-based form of the same year-only difference.
     */
    public static int calculateAgeYear(Date dBirth) {
        Calendar calBirth = Calendar.getInstance();
        calBirth.setTime(dBirth);
        Calendar calCurrent = Calendar.getInstance();

        int age = calCurrent.get(Calendar.YEAR) - calBirth.get(Calendar.YEAR);
        return age;
    }

    /**
     * Year difference plus one, from an English 'dd MMMM yyyy' birthday: a gap of 30 calendar
     * years returns 31.
     */
    public static int calculateAgeFromEnFormatYear(String birthday) {
        Date dBirth = null;
        try {
            dBirth = enDateFormat.parse(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calBirth = Calendar.getInstance();
        calBirth.setTime(dBirth);
        Calendar calCurrent = Calendar.getInstance();
        int age = calCurrent.get(Calendar.YEAR) - calBirth.get(Calendar.YEAR) + 1;
        return age;
    }

    /**
     * Age counted to the exact birthday from a dd/MM/yyyy string; text that fails to parse hands
     * null to getAgeByBirthday.
     */
    public static int calculateAge(String birthday) {
        Date dBirth = null;
        try {
            dBirth = dateFormat.parse(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return getAgeByBirthday(dBirth);
    }

    public static int calculateAgeFromEnFormat(String birthday) {
        Date dBirth = null;
        try {
            dBirth = enDateFormat.parse(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return getAgeByBirthday(dBirth);
    }

    /**
     * Subtracts the birth year from the current year, then takes one off when the current month is
     * earlier than the birth month, or is the same month with an earlier day. Example with a
     * 40-year gap and a birthday on day 20 of month 8: on day 19 of month 8 the result is 39, on
     * day 20 it is 40.
     */
    public static int getAgeByBirthday(Date birthDay) {
        Calendar cal = Calendar.getInstance();

        if (cal.before(birthDay)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = cal.get(Calendar.YEAR); // 当前年份

        int monthNow = cal.get(Calendar.MONTH) + 1; // 当前月份，如果不加1，必须记住范围0~11

        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); // 当前日期

        cal.setTime(birthDay);

        int yearBirth = cal.get(Calendar.YEAR);

        int monthBirth = cal.get(Calendar.MONTH) + 1;

        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth; // 计算整岁数

        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                // monthNow==monthBirth
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;// 当前日期在生日之前，年龄减一
                }
            } else {
                // monthNow<monthBirth
                age--;// 当前月份在生日之前，年龄减一
            }
        }
        return age;
    }

    /**
     * Copies the current moment, sets its year to the birth year and compares both as yyyy-MM-dd
     * text, so the result is true exactly when the birthday's month and day match today's.
     */
    public static boolean isBirthDay(Date birthday) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar birthDay = Calendar.getInstance();
        birthDay.setTime(birthday);
        String strBirth = format.format(birthday);
        Calendar currentDay = Calendar.getInstance();
        currentDay.set(Calendar.YEAR, birthDay.get(Calendar.YEAR));
        String strCurrent = format.format(currentDay.getTime());
        com.lidroid.xutils.util.LogUtils.d("[*****strBirth=]" + strBirth);
        com.lidroid.xutils.util.LogUtils.d("[*****strCurrent=]" + strCurrent);
        if (strBirth.equals(strCurrent)) {
            return true;
        }
        return false;

    }

    /**
     * 计算里程碑ID
     *
     * @param currentWeight 当前体重
     * @param weights       用户体重记录
     * @return 里程碑ID
     */
    @Deprecated
    public static int milestoneId(float currentWeight, List<Weights> weights) {
        // Loss since the starting weight kept in Constants.sinceStartW; positive means lighter
        // now.
        float dvalue = Constants.sinceStartW - currentWeight;

        float percent5 = Constants.sinceStartW * 0.05f;
        float percent10 = Constants.sinceStartW * 0.10f;
        int milesId = 0;
        // 触发第一次减重
        if (dvalue > 0) {
            milesId = 1;
        }

        /**
         * 里程碑 连续2次减重
         */
        int size = weights.size();
        // With exactly two rows, the start is compared with the first row and the second row with
        // currentWeight; with more rows only the last two rows and currentWeight are compared.
        if (size == 2) { // 只有两次记录的时候
            if (Constants.sinceStartW - Float.parseFloat(weights.get(0).getTotalValue()) > 0
                    && Float.parseFloat(weights.get(1).getTotalValue()) - currentWeight > 0) {
                milesId = 2;
            }
        } else if (size > 2) {
            if (Float.parseFloat(weights.get(size - 2).getTotalValue())
                    - Float.parseFloat(weights.get(size - 1).getTotalValue()) > 0
                    && Float.parseFloat(weights.get(size - 1).getTotalValue()) - currentWeight > 0) {
                milesId = 2;
            }
        }

        // Any loss of 2 or more replaces 1 or 2 with 12 before the band checks below can override
        // it again.
        if (dvalue >= 2) {
            milesId = 12;
        }

        /***
         * 里程碑 减去10KG,20KG,35KG,50KG,70KG,90KG
         */
        if (10 <= dvalue && dvalue < 20) {
            milesId = 4;
        }
        if (20 <= dvalue && dvalue < 35) {
            milesId = 5;
        }
        if (35 <= dvalue && dvalue < 50) {
            milesId = 6;
        }
        if (50 <= dvalue && dvalue < 70) {
            milesId = 7;
        }
        if (70 <= dvalue && dvalue < 90) {
            milesId = 8;
        }
        if (90 <= dvalue) {
            milesId = 9;
        }

        // Each flag stops its check after the first examined row that settles it; once all five
        // are cleared, the loop below breaks early.
        boolean checkMilesId = true;

        boolean checkThreeFlag = true;

        boolean checkTen = true;

        boolean checkEleven = true;

        boolean checkTwelve = true;

        // 已获得减重5%
        boolean has5 = false;
        // 已获得减重10%
        boolean has10 = false;

        // Band ids 4 to 9; a candidate in this set is never turned into 3 by the rule for rows
        // already marked 3.
        HashSet<Integer> set = new HashSet<Integer>();
        set.add(4);
        set.add(5);
        set.add(6);
        set.add(7);
        set.add(8);
        set.add(9);

        // Walks the rows from the end of the list backwards, so the last element is examined
        // first.
        for (int i = weights.size() - 1; i >= 0; i--) {
            Weights bean = weights.get(i);
            float historyWeight = Float.parseFloat(bean.totalValue);
            int historyMilesId = Integer.parseInt(bean.getMilestoneType());
            // 过滤掉读取不到体重的时候
            if (historyWeight <= 0)
                continue;
            // Rows with weight 0 or below, such as -1 fillers, have already been skipped here. The
            // first examined row carrying the same id as the candidate cancels it, so a milestone
            // is not reported twice.
            if (checkMilesId) {
                // 历史记录中已有相同里程碑
                if (historyMilesId == milesId) {
                    milesId = 0;
                    checkMilesId = false;
                }
            }
            // Any examined row that carries a milestone and is at least 2 heavier than
            // currentWeight turns a candidate of 0 or 12 into 3.
            if (historyMilesId != 0) {
                if (historyWeight - currentWeight >= 2 && milesId == 0) {
                    milesId = 3;
                }
                if (historyWeight - currentWeight >= 2 && milesId == 12) {
                    milesId = 3;
                }
            }

            // A row already marked 3 can also turn a 0 candidate into 3 when it is at least 2
            // heavier, unless the candidate is one of the band ids.
            if (checkThreeFlag) {
                if (historyMilesId == 3) {
                    if (historyWeight - currentWeight >= 2 && !(set.contains(milesId))) {
                        if (milesId == 0) {
                            milesId = 3;
                            checkThreeFlag = false;
                        }
                    }
                }
            }

            // 验证是否已获得减重5%
            if (checkTen) {
                if (historyMilesId == 10) {
                    has5 = true;
                    checkTen = false;
                }
            }

            // 验证是否已获得减重10%
            if (checkEleven) {
                if (historyMilesId == 11) {
                    has10 = true;
                    checkEleven = false;
                }
            }

            // 验证第一次减2Kg是否重复
            if (checkTwelve) {
                // A first-2 milestone already present in history cancels a new 12.
                if (historyMilesId == 12 && milesId == 12) {
                    milesId = 0;
                    checkTwelve = false;
                }
            }

            // 所有验证都已完成
            if (!checkMilesId && !checkThreeFlag && !checkTen && !checkEleven && !checkTwelve) {
                break;
            }
        }

        // The choice of 3 is decided again against the nearest examined row that carries any
        // milestone: at least 2 heavier keeps 3, otherwise it becomes 0; rows without a milestone
        // are passed over.
        if (milesId == 3) {
            // 最后判断。 判断数据数据是否是连续梯度减重2
            for (int i = weights.size() - 1; i >= 0; i--) {
                Weights bean = weights.get(i);
                float historyWeight = Float.parseFloat(bean.totalValue);
                int historyMilesId = Integer.parseInt(bean.getMilestoneType());
                // 过滤掉读取不到体重的时候
                if (historyWeight <= 0)
                    continue;
                if (historyMilesId != 0) {
                    if (historyWeight - currentWeight >= 2) {
                        milesId = 3;
                    } else {
                        milesId = 0;
                    }
                    break;
                }
            }
        }

        // 减重5%
        if (!has5 && !has10 && (dvalue >= percent5 && dvalue < percent10)) {
            // The 5% id applies only when neither percentage id is in history and the loss lies in
            // [5%, 10%) of the start: a start of 80 means a loss from 4 up to but not including 8.
            milesId = 10;
        }

        // 减重10%
        if (!has10) {
            if (dvalue >= percent10) {
                milesId = 11;
            }
        }

        // Ending 0 to 2 above the goal overrides every other result with 100: goal 60 and current
        // 61.5 give 1.5.
        float reachGoal = currentWeight - Constants.GOAL_Weight;
        /**
         * 测试达标
         */
        if (reachGoal <= 2 && reachGoal >= 0) {
            milesId = 100;
        }
        return milesId;
    }

    /**
     * Looks up the resource id mapped to a milestone id in Constants.milestones; the id must be a
     * key there, since a missing key yields null and unboxing it throws.
     */
    public static int milestoneResouceId(Integer milestoneId) {
        return Constants.milestones.get(milestoneId).intValue();
    }

    /**
     * One decimal place in the default locale, so the separator may be a comma; 72.46 prints as
     * 72.5.
     */
    public static String formatFloat(float value) {
        return String.format("%.1f", value);
    }

    public int adjustDPT() {
        return 0;
    }

    /**
     * Allowed DPT bounds: 26..71 by default, 40..85 for full-time nursing and 33..78 for other
     * nursing; each range spans 45 points.
     */
    public static class DPTRange {
        private int maxValue;
        private int minValue;

        /**
         * Reads the nursing flags from stored preferences instead of taking them as arguments.
         */
        public DPTRange(boolean isMaintance, Context text) {
            boolean IS_NURSING = CommonSettingProvider.PersonalInfo.getIsNursing(text);
            boolean IS_FULLTIME = CommonSettingProvider.PersonalInfo.getIsFullTime(text);
            init(isMaintance, IS_NURSING, IS_FULLTIME);
        }

        public DPTRange(boolean isMaintance, boolean IS_NURSING, boolean IS_FULLTIME) {
            init(isMaintance, IS_NURSING, IS_FULLTIME);
        }

        private void init(boolean isMaintance, boolean IS_NURSING, boolean IS_FULLTIME) {
            maxValue = 71;
            minValue = 26;
            if (IS_NURSING) {
                if (IS_FULLTIME) {
                    maxValue = 85;
                    minValue = 40;
                } else {
                    maxValue = 78;
                    minValue = 33;
                }
            }
        }

        public int getMaxValue() {
            return maxValue;
        }

        public int getMinValue() {
            return minValue;
        }
    }

    /**
     * Runs a web service call on a background thread and reports the result on the UI thread.
     * Message arg1: 1 = success, 2 = failure.
     */
    public static abstract class NetWorkHandler {
        /**
         * begin() must run on a thread with a Looper, because the no-argument Handler binds to the
         * calling thread's Looper. executeCall and then afterSuccess or afterFail run on a new
         * worker thread; handlerSuccess or handlerFail run afterwards on the Looper thread.
         * executeCall must return a non-null ResultEntity.
         */
        protected Handler handler;
        private Context context;
        protected WWEMWebservice wwemWebservice;

        /**
         * context is kept for the failure alert; it has to be an Activity whenever a failure
         * carries an ErrorBean, because the handler casts it to check isFinishing.
         */
        public NetWorkHandler(Context context) {
            this.context = context;
            wwemWebservice = WWEMWebservice.getInstance(context);
        }

        /**
         * Optional hook called after the no-argument handlerSuccess; the message's bundle holds
         * the ResultEntity under the key 'serial'.
         */
        protected void handlerSuccess(Message msg) {
        }

        /**
         * Each call creates a fresh Handler on the calling thread and starts a new worker thread.
         */
        public void begin() {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.arg1) {
                        case 1:
                            NetWorkHandler.this.handlerSuccess();
                            NetWorkHandler.this.handlerSuccess(msg);
                            break;
                        case 2: {
                            NetWorkHandler.this.handlerFail();
                            ErrorBean errorBean = (ErrorBean)msg.getData().getSerializable("ERROR_BEAN");
                            // The Activity cast is only evaluated when an ErrorBean is present,
                            // and no alert is shown once the Activity is finishing.
                            if (errorBean != null && !((Activity)NetWorkHandler.this.context).isFinishing()) {
                                UIUtil.alert(NetWorkHandler.this.context, errorBean.getMessage());
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            };
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ResultEntity resultEntity = NetWorkHandler.this.executeCall();
                    // afterSuccess runs on the worker thread before the message is queued, so it
                    // can prepare data but must not touch views; UI updates belong in
                    // handlerSuccess.
                    if (resultEntity.isSuccess()) {
                        Message message = new Message();
                        message.arg1 = 1;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("serial", resultEntity);
                        message.setData(bundle);
                        NetWorkHandler.this.afterSuccess(resultEntity);
                        NetWorkHandler.this.handler.sendMessage(message);
                    } else {
                        NetWorkHandler.this.afterFail();
                        // The ErrorBean travels under 'ERROR_BEAN'; a null one makes the receiving
                        // side skip the alert.
                        ErrorBean errorBean = resultEntity.errorBean;
                        Message message = new Message();
                        message.arg1 = 2;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ERROR_BEAN", errorBean);
                        message.setData(bundle);
                        NetWorkHandler.this.handler.sendMessage(message);
                    }
                }
            };
            new Thread(runnable).start();
        }

        protected abstract void afterFail();

        protected abstract void afterSuccess(ResultEntity resultEntity);

        protected abstract ResultEntity executeCall();

        protected abstract void handlerFail();

        protected abstract void handlerSuccess();
    }

    /**
     * Runs a web service call on a background thread and posts the result to the given handler.
     */
    public static abstract class ServiceRunnable {
        /**
         * Worker half of a pair: it runs executeCall on a new thread, calls afterSuccess or
         * afterFail there, and then sends to a Handler supplied by the caller, such as the one
         * from RunnableHandler.getHandler(), with the same arg1 codes and bundle keys as
         * NetWorkHandler.
         */
        protected WWEMWebservice wwemWebservice;
        private Handler handler;

        /**
         * The supplied handler decides which thread receives the result; one made by
         * RunnableHandler delivers on the thread that constructed it.
         */
        public ServiceRunnable(Context context, Handler handler) {
            wwemWebservice = WWEMWebservice.getInstance(context);
            this.handler = handler;
        }

        public void begin() {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ResultEntity resultEntity = ServiceRunnable.this.executeCall();
                    if (resultEntity.isSuccess()) {
                        Message message = new Message();
                        message.arg1 = 1;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("serial", resultEntity);
                        message.setData(bundle);
                        ServiceRunnable.this.afterSuccess(resultEntity);
                        ServiceRunnable.this.handler.sendMessage(message);
                    } else {
                        ServiceRunnable.this.afterFail();
                        ErrorBean errorBean = resultEntity.errorBean;
                        Message message = new Message();
                        message.arg1 = 2;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ERROR_BEAN", errorBean);
                        message.setData(bundle);
                        ServiceRunnable.this.handler.sendMessage(message);
                    }
                }
            };
            new Thread(runnable).start();
        }

        protected abstract void afterFail();

        protected abstract void afterSuccess(ResultEntity resultEntity);

        protected abstract ResultEntity executeCall();
    }

    /**
     * Handler for ServiceRunnable results. Message arg1: 1 = success, 2 = failure.
     */
    public static abstract class RunnableHandler {
        /**
         * Receiving half paired with ServiceRunnable: construct it on a Looper thread and pass
         * getHandler() to the runnable; arg1 then selects handlerSuccess or handlerFail. context
         * must be an Activity when a failure carries an ErrorBean, since the alert check casts it.
         */
        private Handler handler;

        public Handler getHandler() {
            return handler;
        }

        protected void handlerSuccess(Message msg) {
        }

        public RunnableHandler(final Context context) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.arg1) {
                        case 1:
                            RunnableHandler.this.handlerSuccess();
                            RunnableHandler.this.handlerSuccess(msg);
                            break;
                        case 2: {
                            RunnableHandler.this.handlerFail();
                            ErrorBean errorBean = (ErrorBean)msg.getData().getSerializable("ERROR_BEAN");
                            if (errorBean != null && !((Activity)context).isFinishing()) {
                                UIUtil.alert(context, errorBean.getMessage());
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            };
        }

        protected abstract void handlerFail();

        protected abstract void handlerSuccess();
    }

    /**
     * Copies the stored profile into the Constants fields that the DPT, milestone and tracking-day
     * helpers read. The weight, goal and height strings must parse as floats and the birthday as
     * dd/MM/yyyy. The stored tracking day is 0-based, so adding 1 makes it match
     * Calendar.DAY_OF_WEEK: 0 for Sunday becomes 1. currentWeight is reset to the starting weight,
     * and any non-zero maintenance value counts as true.
     */
    public static void initConstantsDataFromSharePrefrence(Context context) {
        Constants.sinceStartW = Float.parseFloat(CommonSettingProvider.PersonalInfo
                .getWeight(context));
        Constants.GOAL_Weight = Float.parseFloat(CommonSettingProvider.PersonalInfo
                .getGoalWeight(context));
        Constants.currentWeight = Constants.sinceStartW;
        Constants.HEIGHT = Float
                .parseFloat(CommonSettingProvider.PersonalInfo.getHeight(context));
        Constants.GENDER = CommonSettingProvider.PersonalInfo.getGender(context);
        String birthday = CommonSettingProvider.PersonalInfo.getBirthday(context);
        Date birthdayDate = formatToDate(birthday);
        int age = getAgeByBirthday(birthdayDate);
        Constants.AGE = age;
        Constants.DPT = CommonSettingProvider.PersonalInfo.getDPT(context);
        Constants.IS_FULLTIME = CommonSettingProvider.PersonalInfo.getIsFullTime(context);
        Constants.IS_NURSING = CommonSettingProvider.PersonalInfo.getIsNursing(context);
        Constants.MAINTANCE = (CommonSettingProvider.PersonalInfo.getMaintance(context)) == 0 ? false
                : true;

        Constants.TRACKING_DAY = CommonSettingProvider.PersonalInfo.getTrackDay(context) + 1;
        Constants.POINT_PRIORITY = CommonSettingProvider.PersonalInfo.getPointPriority(context);
    }

    /**
     * Writes back only height, goal weight and DPT; the other Constants fields loaded above are
     * not saved.
     */
    public static void syncConstantsData2SharePrefrence(Context context) {
        CommonSettingProvider.PersonalInfo.setHeight(context, Float.toString(Constants.HEIGHT));
        CommonSettingProvider.PersonalInfo.setGoalWeight(context,
                Float.toString(Constants.GOAL_Weight));
        CommonSettingProvider.PersonalInfo.setDPT(context, Constants.DPT);
    }

    /**
     * Recomputes milestones for the weight row dated exactly time: rows up to that date are
     * loaded, this week's collection rows are deleted before history is read, the weight row's
     * milestoneType is reset, and each new id is saved to weight_milestone_collection with the
     * highest also written back to the weight row. A weight row dated exactly time has to exist
     * whenever milestones are found. Database errors are only printed.
     */
    public static void flushMilestone(DbUtils dbUtilsForFood, long time) {
        try {

            Date currentTime = new Date();
            // The latest MAX_WEIGHT_RECORDS rows dated on or before this week, oldest first.
            List<Weights> weights = dbUtilsForFood.findAll(Selector.from(Weights.class)
                    .where("date", "<=", time).limit(Constants.MAX_WEIGHT_RECORDS)
                    .orderBy("date", true));
            // Reversal gives the oldest-first order getMilestones expects: index 0 is the baseline
            // and the last element the current weight.
            Collections.reverse(weights);

            // Deleting before userMilestones is read keeps this week's earlier results out of the
            // history, so running again for the same week can earn them again instead of being
            // blocked by them.
            dbUtilsForFood.execNonQuery("delete from weight_milestone_collection where week_date = "
                    + time);

            List<WeightMilestoneCollection> userMilestones = dbUtilsForFood.findAll(Selector
                    .from(WeightMilestoneCollection.class).orderBy("week_date", false));
            List<Integer> specialMilestones = CustomAppUtils.getMilestones(weights,
                    userMilestones, Constants.GOAL_Weight);

            // clear milestone column in weights
            dbUtilsForFood.configDebug(true);
            dbUtilsForFood.execNonQuery("update weights set milestoneType = 0 where date = " + time);

            Weights currweight = dbUtilsForFood.findFirst(Selector.from(Weights.class)
                    .where("date", "=", time));
            if (specialMilestones != null && specialMilestones.size() > 0) {
                int targetMilestoneId = 0;
                for (Integer mId : specialMilestones) {
                    WeightMilestoneCollection weightMilestone = new WeightMilestoneCollection();
                    weightMilestone.setGoal_weight(Constants.GOAL_Weight);
                    weightMilestone.setUsername(Constants.USERNAME);
                    weightMilestone.setMilestone_id(mId);
                    // Tracks the largest id: [1, 4, 100] ends with 100, which MilestoneTypes
                    // assigns to REACH_GOAL, so reaching the goal outranks every loss milestone on
                    // the weight row.
                    if (targetMilestoneId == 0) {
                        targetMilestoneId = mId;
                    } else {
                        if (targetMilestoneId < mId) {
                            targetMilestoneId = mId;
                        }
                    }

                    weightMilestone.setWeek_date(time);
                    // Every saved collection row records the current weight row's value and the
                    // global goal at the moment of the calculation.
                    weightMilestone.setWeight(Float.parseFloat(currweight.getTotalValue()));
                    dbUtilsForFood.save(weightMilestone);
                }

                currweight.setMilestoneType("" + targetMilestoneId);
                dbUtilsForFood.update(currweight);
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得上次lost 2KG的weight 为里程碑做计算
     *
     * @param maxWeight
     * @param milestones
     * @return
     */
    private static float getLastLost2KgWeight(float maxWeight, List<WeightMilestoneCollection> milestones) {
        // userMilestones arrive ordered by week_date ascending, so scanning from the end finds the
        // newest INTERVAL_2 entry and returns the weight stored with it; without one, maxWeight,
        // the oldest weight in the window, is the reference.
        float lost2KgWeight = maxWeight;
        if (milestones == null || milestones.size() == 0) {
            return lost2KgWeight;
        }
        int size = milestones.size();
        for (int i = size - 1; i >= 0; i--) {
            WeightMilestoneCollection milestone = milestones.get(i);
            if (milestone.getMilestone_id() == MilestoneTypes.INTERVAL_2.value()) {
                lost2KgWeight = milestones.get(i).getWeight();
                break;
            }
        }
        return lost2KgWeight;
    }

    /**
     * Compares the oldest (index 0) and newest (last) weights of an oldest-first list against the
     * stored milestone history and returns the newly earned ids. userHistoryMilestoneID grows as
     * ids are granted, so each one-time milestone appears once. Every check requires the newest
     * weight above 0, which excludes -1 fillers. Example with no history, oldest 90, newest 87.5
     * and a lower goal: FIRST_LOST and INTERVAL_2 are added, then FIRST_LOST_2 removes INTERVAL_2,
     * giving [1, 4]; 2.5 / 90 stays below 5%.
     */
    public static List<Integer> getMilestones(List<Weights> wts,
                                              List<WeightMilestoneCollection> userMilestones, float goalWeight) {
        // Fewer than two weights give null rather than an empty list; flushMilestone checks for
        // both.
        if (wts == null || (wts != null && wts.size() <= 1)) {
            return null;
        }
        List<Integer> milestoneID = new ArrayList<Integer>();
        List<Integer> userHistoryMilestoneID = new ArrayList<Integer>();
        for (WeightMilestoneCollection milestone : userMilestones) {
            userHistoryMilestoneID.add(milestone.getMilestone_id());
        }
        milestoneID = new ArrayList<Integer>();
        int wtsSize = wts.size();

        // 首次减重
        if (!userHistoryMilestoneID.contains(MilestoneTypes.FIRST_LOST.value())
                && Float.parseFloat(wts.get(wtsSize - 1).getTotalValue()) > 0
                && Float.parseFloat(wts.get(0).getTotalValue())
                - Float.parseFloat(wts.get(wtsSize - 1).getTotalValue()) > 0) {
            milestoneID.add(MilestoneTypes.FIRST_LOST.value());
            userHistoryMilestoneID.add(MilestoneTypes.FIRST_LOST.value());
        }

        // 连续两次减重
        if (!userHistoryMilestoneID.contains(MilestoneTypes.STREAK_LOST.value())
                && wtsSize > 2
                && Float.parseFloat(wts.get(wtsSize - 1).getTotalValue()) > 0
                && Float.parseFloat(wts.get(wtsSize - 2).getTotalValue()) > 0
                && Float.parseFloat(wts.get(wtsSize - 3).getTotalValue()) > 0
                && Float.parseFloat(wts.get(wtsSize - 3).getTotalValue()) > Float.parseFloat(wts
                .get(wtsSize - 2).getTotalValue())
                && Float.parseFloat(wts.get(wtsSize - 2).getTotalValue()) > Float.parseFloat(wts
                .get(wtsSize - 1).getTotalValue())) {
            // Reached when at least three weights exist and the last three are all positive and
            // strictly decreasing, such as 82, 81.4 and 80.9.
            milestoneID.add(MilestoneTypes.STREAK_LOST.value());
            userHistoryMilestoneID.add(MilestoneTypes.STREAK_LOST.value());
        }

        // 距上次减重2KG后再减重2KG
        float lastLost2Kg = getLastLost2KgWeight(Float.parseFloat(wts.get(0).getTotalValue()), userMilestones);
        if (Float.parseFloat(wts.get(wtsSize - 1).getTotalValue()) > 0
                && lastLost2Kg
                - Float.parseFloat(wts.get(wtsSize - 1).getTotalValue()) >= 2) {
            milestoneID.add(MilestoneTypes.INTERVAL_2.value());
            if (!userHistoryMilestoneID.contains(MilestoneTypes.INTERVAL_2.value())) {
                userHistoryMilestoneID.add(MilestoneTypes.INTERVAL_2.value());
            }
        }

        // 第一次累计减重2KG
        if (!userHistoryMilestoneID.contains(MilestoneTypes.FIRST_LOST_2.value())
                && Float.parseFloat(wts.get(wtsSize - 1).getTotalValue()) > 0
                && Float.parseFloat(wts.get(0).getTotalValue())
                - Float.parseFloat(wts.get(wtsSize - 1).getTotalValue()) >= 2) {
            milestoneID.add(MilestoneTypes.FIRST_LOST_2.value());
            userHistoryMilestoneID.add(MilestoneTypes.FIRST_LOST_2.value());
            // Passing an Integer object makes remove() delete by value; an int argument would
            // select List.remove(int index) and drop whatever sits at that position.
            if (milestoneID.contains(MilestoneTypes.INTERVAL_2.value)) {
                milestoneID.remove(new Integer(MilestoneTypes.INTERVAL_2.value));
            }
            if (userHistoryMilestoneID.contains(MilestoneTypes.INTERVAL_2.value)) {
                userHistoryMilestoneID.remove(new Integer(MilestoneTypes.INTERVAL_2.value));
            }
        }

        // 第一次累计减重10KG
        if (!userHistoryMilestoneID.contains(MilestoneTypes.LOST_10.value())
                && Float.parseFloat(wts.get(wtsSize - 1).getTotalValue()) > 0
                && Float.parseFloat(wts.get(0).getTotalValue())
                - Float.parseFloat(wts.get(wtsSize - 1).getTotalValue()) >= 10) {
            // The cumulative thresholds compare against the oldest weight in the loaded window of
            // up to MAX_WEIGHT_RECORDS rows, not the stored starting weight, and several can be
            // granted in one call: a loss of 22 earns both LOST_10 and LOST_20 at once.
            milestoneID.add(MilestoneTypes.LOST_10.value());
            userHistoryMilestoneID.add(MilestoneTypes.LOST_10.value());
        }

        // 第一次累计减重20KG
        if (!userHistoryMilestoneID.contains(MilestoneTypes.LOST_20.value())
                && Float.parseFloat(wts.get(wtsSize - 1).getTotalValue()) > 0
                && Float.parseFloat(wts.get(0).getTotalValue())
                - Float.parseFloat(wts.get(wtsSize - 1).getTotalValue()) >= 20) {
            milestoneID.add(MilestoneTypes.LOST_20.value());
            userHistoryMilestoneID.add(MilestoneTypes.LOST_20.value());
        }

        // 第一次累计减重35KG
        if (!userHistoryMilestoneID.contains(MilestoneTypes.LOST_35.value())
                && Float.parseFloat(wts.get(wtsSize - 1).getTotalValue()) > 0
                && Float.parseFloat(wts.get(0).getTotalValue())
                - Float.parseFloat(wts.get(wtsSize - 1).getTotalValue()) >= 35) {
            milestoneID.add(MilestoneTypes.LOST_35.value());
            userHistoryMilestoneID.add(MilestoneTypes.LOST_35.value());
        }

        // 第一次累计减重50KG
        if (!userHistoryMilestoneID.contains(MilestoneTypes.LOST_50.value())
                && Float.parseFloat(wts.get(wtsSize - 1).getTotalValue()) > 0
                && Float.parseFloat(wts.get(0).getTotalValue())
                - Float.parseFloat(wts.get(wtsSize - 1).getTotalValue()) >= 50) {
            milestoneID.add(MilestoneTypes.LOST_50.value());
            userHistoryMilestoneID.add(MilestoneTypes.LOST_50.value());
        }

        // 第一次累计减重70KG
        if (!userHistoryMilestoneID.contains(MilestoneTypes.LOST_70.value())
                && Float.parseFloat(wts.get(wtsSize - 1).getTotalValue()) > 0
                && Float.parseFloat(wts.get(0).getTotalValue())
                - Float.parseFloat(wts.get(wtsSize - 1).getTotalValue()) >= 70) {
            milestoneID.add(MilestoneTypes.LOST_70.value());
            userHistoryMilestoneID.add(MilestoneTypes.LOST_70.value());
        }

        // 第一次累计减重90KG
        if (!userHistoryMilestoneID.contains(MilestoneTypes.LOST_90.value())
                && Float.parseFloat(wts.get(wtsSize - 1).getTotalValue()) > 0
                && Float.parseFloat(wts.get(0).getTotalValue())
                - Float.parseFloat(wts.get(wtsSize - 1).getTotalValue()) >= 90) {
            milestoneID.add(MilestoneTypes.LOST_90.value());
            userHistoryMilestoneID.add(MilestoneTypes.LOST_90.value());
        }

        // 第一次累计减重5%
        if (!userHistoryMilestoneID.contains(MilestoneTypes.LOST_PER_5.value())
                && Float.parseFloat(wts.get(wtsSize - 1).getTotalValue()) > 0
                && BigDecimal.valueOf(Double.valueOf(wts.get(0).getTotalValue()).doubleValue())
                .subtract(
                        BigDecimal.valueOf(Double.valueOf(wts.get(wtsSize - 1).getTotalValue())
                                .doubleValue()))
                .divide(BigDecimal.valueOf(Double.valueOf(wts.get(0).getTotalValue()).doubleValue()),
                        4, BigDecimal.ROUND_HALF_EVEN).doubleValue() >= 0.05) {
            // The fraction (oldest - newest) / oldest is rounded to four places with HALF_EVEN
            // before the comparison: oldest 80 and newest 76 give 0.0500, which qualifies.
            milestoneID.add(MilestoneTypes.LOST_PER_5.value());
            userHistoryMilestoneID.add(MilestoneTypes.LOST_PER_5.value());
        }

        // 第一次累计减重10%
        if (!userHistoryMilestoneID.contains(MilestoneTypes.LOST_PER_10.value())
                && Float.parseFloat(wts.get(wtsSize - 1).getTotalValue()) > 0
                && BigDecimal.valueOf(Double.valueOf(wts.get(0).getTotalValue()).doubleValue())
                .subtract(
                        BigDecimal.valueOf(Double.valueOf(wts.get(wtsSize - 1).getTotalValue())
                                .doubleValue()))
                .divide(BigDecimal.valueOf(Double.valueOf(wts.get(0).getTotalValue()).doubleValue()),
                        4, BigDecimal.ROUND_HALF_EVEN).doubleValue() >= 0.1) {
            // Same fraction compared with 0.1; a loss of 10% or more can therefore add LOST_PER_5
            // and LOST_PER_10 in the same call when neither is in history yet.
            milestoneID.add(MilestoneTypes.LOST_PER_10.value());
            userHistoryMilestoneID.add(MilestoneTypes.LOST_PER_10.value());
        }

        // 第一次达标
        if (Float.parseFloat(wts.get(wtsSize - 1).getTotalValue()) > 0
                && Float.parseFloat(wts.get(wtsSize - 1).getTotalValue()) <= goalWeight
                && !userHistoryMilestoneID.contains(MilestoneTypes.REACH_GOAL.value())) {
            // Granted once, when the newest weight is at or below goalWeight.
            milestoneID.add(MilestoneTypes.REACH_GOAL.value());
            userHistoryMilestoneID.add(MilestoneTypes.REACH_GOAL.value());
        }

        return milestoneID;
    }

    /**
     * These values are stored in weight_milestone_collection.milestone_id and in the weight row's
     * milestoneType, so changing one changes the meaning of saved rows. They do not follow
     * declaration order, since FIRST_LOST_2 is 4 and INTERVAL_2 is 3, and flushMilestone ranks
     * them numerically.
     */
    public enum MilestoneTypes {
        NONE(-1), // 无
        FIRST_LOST(1), // 首次减重
        STREAK_LOST(2), // 连续两次减重
        FIRST_LOST_2(4), // 第一次累计减重2KG
        INTERVAL_2(3), // 每再减重2KG
        LOST_10(5), // 第一次累计减重10KG
        LOST_20(6), // 第一次累计减重20KG
        LOST_35(7), // 第一次累计减重35KG
        LOST_50(8), // 第一次累计减重50KG
        LOST_70(9), // 第一次累计减重70KG
        LOST_90(10), // 第一次累计减重90KG
        LOST_PER_5(11), // 第一次累计减重5%
        LOST_PER_10(12), // 第一次累计减重10%
        REACH_GOAL(100); // 第一次达标
        private int value;

        MilestoneTypes(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * Newest weight row whose totalValue is not '', 0, -1 or -2: orderBy with true sorts date
     * descending and limit(1) keeps the first. Without such a row the starting weight in
     * Constants.sinceStartW is returned.
     */
    public static float lastWeightValue(DbUtils dbUtilsForFood) {
        float weightValue = Constants.sinceStartW;
        try {

            Weights currentWeights = dbUtilsForFood.findFirst(Selector.from(Weights.class)
                    .where("totalValue", " <> ", " '' ").and("totalValue", " <> ", " 0 ")
                    .and("totalValue", " <> ", " -1 ").and("totalValue", " <> ", " -2 ")
                    .orderBy("date", true).limit(1)); // 最后一次记录，

            if (currentWeights != null) {
                weightValue = Float.parseFloat(currentWeights.getTotalValue());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return weightValue;
    }


    /**
     * Adds a strict date < datetime filter, so a row dated exactly datetime is excluded, and falls
     * back to Constants.sinceStartW when the value found is 0 or below as well as when no row is
     * found.
     */
    public static float lastWeightValue(DbUtils dbUtilsForFood, Long datetime) {
        float weightValue = Constants.sinceStartW;
        try {

            Weights currentWeights = dbUtilsForFood.findFirst(Selector.from(Weights.class)
                    .where("totalValue", " <> ", " '' ").and("totalValue", " <> ", " 0 ")
                    .and("totalValue", " <> ", " -1 ").and("totalValue", " <> ", " -2 ")
                    .and("date", " < ", datetime).orderBy("date", true).limit(1)); // 最后一次记录，

            if (currentWeights != null) {
                weightValue = Float.parseFloat(currentWeights.getTotalValue());
            }

            if (weightValue <= 0) {
                weightValue = Constants.sinceStartW;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return weightValue;
    }

    /**
     * Collects the keys of Constants.milestones, that is, every milestone id that has a mapped
     * resource.
     */
    public static HashSet<Integer> getHashSetOfMilestone() {
        HashSet<Integer> allMilestone = new HashSet<Integer>();
        for (Map.Entry<Integer, Integer> entry : Constants.milestones.entrySet()) {
            allMilestone.add(entry.getKey());
        }

        return allMilestone;
    }

    /**
     * Reads a raw resource into a string and loads it as UTF-8 HTML with a null base URL; a read
     * failure leaves the page empty. JavaScript is enabled before loading.
     */
    public static void loadWebView(Activity acitvity, int webViewID, int htmlFileID) {
        WebView webView = (WebView)acitvity.findViewById(webViewID);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        InputStream in = acitvity.getResources().openRawResource(htmlFileID);
        String data = "";
        try {
            data = IOUtil.readAsString(in);
        } catch (IOException e) {
        }
        webView.getSettings().setJavaScriptEnabled(true); // 设置webSiteView的属性。
        webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
    }

    /**
     * Same as the Activity overload, looking the WebView up inside a View.
     */
    public static void loadWebView(View acitvity, int webViewID, int htmlFileID) {
        WebView webView = (WebView)acitvity.findViewById(webViewID);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        InputStream in = acitvity.getResources().openRawResource(htmlFileID);
        String data = "";
        try {
            data = IOUtil.readAsString(in);
        } catch (IOException e) {
        }
        webView.getSettings().setJavaScriptEnabled(true); // 设置webSiteView的属性。
        webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
    }

    /**
     * Treats LangType as the URL to load; only the default text encoding is configured.
     */
    public static void loadWebView(Activity acitvity, int webViewID, String LangType) {
        WebView webView = (WebView)acitvity.findViewById(webViewID);

        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.loadUrl(LangType);
    }
    /**
     * Returns the raw resource as a string, or an empty string when reading fails.
     */
    public static String transToString(View activity, int htmlFileID){
        InputStream in = activity.getResources().openRawResource(htmlFileID);
        String data = "";
        try {
            data = IOUtil.readAsString(in);
        } catch (IOException e) {
        }
        return data;
    }
    /**
     * Loads a URL with single-column layout, wide viewport, overview mode, zoom controls and
     * JavaScript enabled, so wide pages are fitted to the screen width and can be zoomed.
     */
    public static void loadWebView(View acitvity, int webViewID, String LangType) {
        WebView webView = (WebView)acitvity.findViewById(webViewID);

        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings()
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8"); // 设置默认为utf-8

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置这个属性,webView才能正确显示javascript脚本效果
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true); // 设置出现缩放工具
        webView.getSettings().setSupportZoom(true); // 支持缩放
        webView.loadUrl(LangType);
    }

    /**
     *
     * 判断网络是否可用
     *
     *
     * @param context
     * @return boolean
     */
    public static boolean hasConnectivity(Context context) {
        // True only when an active network exists and reports itself both available and connected;
        // no active network gives false. Reading the active network needs the ACCESS_NETWORK_STATE
        // permission.
        ConnectivityManager cm = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        if (info != null && info.isAvailable() && info.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Midnight at the start of the same day in the default time zone; daysBetween and the
     * weight-record checks compare against this to detect rows at Sunday 00:00:00.000.
     */
    public static Date setDateHHmmssTo0(Date date) {
        Calendar cale = Calendar.getInstance();
        cale.setTime(date);
        cale.set(Calendar.HOUR_OF_DAY, 0);
        cale.set(Calendar.MINUTE, 0);
        cale.set(Calendar.SECOND, 0);
        cale.set(Calendar.MILLISECOND, 0);
        return cale.getTime();
    }

    /**
     * 发送反馈邮件
     *
     * @param context
     */
    public static int sendMailByIntent(Context context) {

        // Opens a mail chooser prefilled with recipient, subject and a body naming the app
        // version. The HTML body goes through Html.fromHtml(...).toString(), so the markup is
        // removed and the <br> tags become line breaks. The return value is always 1.
        final String[] reciver = { EMAIL_TO };
        final String[] subject = { EMAIL_SUBJECT };
        final String myCc = "cc";
        String version = DeviceUtil.getAppVersion(context);

        String mybody = "<html>" + context.getString(R.string.product_ww_mobile) + "<br>\n"
                + context.getString(R.string.version_colon) + " " + version + "<br><br>\n\n"
                + context.getString(R.string.please_enter_your_feed_back_below) + "<br>\n"
                + context.getString(R.string.thank_you) + "</html>";

        Intent myIntent = new Intent(android.content.Intent.ACTION_SEND);
        myIntent.setType("plain/text;plain/html");
        myIntent.putExtra(android.content.Intent.EXTRA_EMAIL, reciver);
        myIntent.putExtra(android.content.Intent.EXTRA_CC, myCc);
        myIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, EMAIL_SUBJECT);
        myIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(mybody).toString());

        context.startActivity(Intent.createChooser(myIntent, "WW Mobile"));

        return 1;
    }

    /**
     *
     * 读取assets下的assets
     *
     *
     * @param context
     * @param fileName
     * @return String
     */
    public static String getFromAssets(Context context, String fileName) {
        // Reads an asset as UTF-8 text, sizing the buffer by available() and filling it with one
        // read call; any failure is printed and yields an empty string, and the stream is closed
        // in the finally block.
        InputStream in = null;
        String result = "";
        try {

            in = context.getResources().getAssets().open(fileName);
            // 获取文件的字节数
            int lenght = in.available();
            // 创建byte数组
            byte[] buffer = new byte[lenght];
            // 将文件中的数据读到byte数组中
            in.read(buffer);
            result = EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     *
     * 读取assets下的assets
     *
     * @param context
     * @param rootPath
     *            根目录
     * @param fileName
     *            要获取的assets名
     * @return String
     */
    public static String getAssetsFileContent(Context context, String rootPath, String fileName) {
        // Searches the asset tree depth-first under rootPath for an entry whose path contains
        // fileName and returns the first non-empty content. A path whose list() is empty is
        // treated as a file, so 'html/a.html' matches fileName 'a.html'. rootPath gains one
        // segment per child and is cut back after each recursive call, and later children are not
        // searched once result is non-empty.
        String result = "";
        try {
            String str[] = context.getAssets().list(rootPath);
            if (str.length > 0) {// 如果是目录
                for (String string : str) {
                    rootPath += "/" + string;
                    if (result.length() == 0) result = getAssetsFileContent(context, rootPath, fileName);
                    rootPath = rootPath.substring(0, rootPath.lastIndexOf('/'));
                }
            } else {// 如果是文件
                if (rootPath.contains(fileName)) {
                    String Path = rootPath;
                    result = getFromAssets(context, Path);
                }
            }

        } catch (IOException e) {

            e.printStackTrace();
        }
        return result;
    }

    /**
     * Shares the asset's HTML as plain text through a chooser; FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context start it.
     */
    public static void shareHtml(Context context, String asset_file_name, String subject) {
        Intent mIntent = new Intent(android.content.Intent.ACTION_SEND);
        mIntent.setType("text/html");
        mIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        mIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(
                CustomAppUtils.getFromAssets(context, asset_file_name)).toString());
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 在非Activity中启动Share
        context.startActivity(Intent.createChooser(mIntent, ""));
    }

    /**
     * @param context  current content
     * @param asset_file_name html file in assets folder
     * @param pics
     *            ID of the pictures you want to share ,any other format except Bmp
     */
    public static void shareHtmlAttachedPic(Context context, String asset_file_name,
                                            String subject, int[] pics) {
        // Each resource id is written by UIUtil to a PNG named after the id and attached as a file
        // Uri in the EXTRA_STREAM list; the text part is the asset HTML converted to plain text.
        Intent mIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        mIntent.setType("text/*;image/*");
        mIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        mIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(
                CustomAppUtils.getFromAssets(context, asset_file_name)).toString());
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (int pic : pics) {
            String pngPath = UIUtil.persistTmpResImgPathWithoutRewritePng(pic, context, pic
                    + ".png");
            uris.add(Uri.fromFile(new File(pngPath)));
        }
        mIntent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, uris);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 在非Activity中启动Share
        context.startActivity(Intent.createChooser(mIntent, ""));
    }

    /**
     * @param context  current content
     * @param asset_file_name html file in assets folder
     * @param pics
     *            ID of the pictures you want to share ,Bmp format
     */
    public static void shareHtmlAttachedPic(Context context, String asset_file_name,
                                            String subject, int[] pics, String files[]) {
        // files supplies the PNG file name for each entry of pics by position, so it needs at
        // least as many elements as pics. The read-Uri grant flag is set together with
        // FLAG_ACTIVITY_NEW_TASK.
        Intent mIntent = new Intent(android.content.Intent.ACTION_SEND);
        mIntent.setType("text/html;image/*");
        mIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        mIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(
                CustomAppUtils.getFromAssets(context, asset_file_name)).toString());

        int i = 0;
        for (int pic : pics) {
            String pngPath = UIUtil.persistTmpResImgPathWithoutRewritePng(pic, context, files[i]
                    + ".png");
            mIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(pngPath)));
            i++;
        }
        mIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK); // 在非Activity中启动Share
        context.startActivity(Intent.createChooser(mIntent, ""));
    }

    /**
     * 读取WW字体
     *
     * @param context
     * @return
     */
    public static Typeface getWWFont(Context context) {
        // Loads a new Typeface from the assets font folder on every call.
        return Typeface.createFromAsset(context.getAssets(), "fonts/arial.ttf");
    }

    /**
     * 读取WW字体
     *
     * @param context
     * @return
     */
    public static Typeface getWWBold2Font(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/arialbd.ttf");
    }

    /**
     * 读取Black字体
     *
     * @param context
     * @return
     */
    public static Typeface getBoldWWFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/ariblk.ttf");
    }

    /**
     * Copy the stream to a private file in the app's files directory.
     *
     * @param in       , the source stream.
     * @param name     , the target file name.
     * @param context
     */
    public static void copyPrivateRawResourceToPubliclyAccessibleFile(InputStream in, String name,
                                                                      Context context) {
        // Copies the stream into a file in the app's internal files directory opened with
        // MODE_PRIVATE, in 1024-byte chunks until read returns 0 or -1, then closes both streams
        // and ignores close errors.
        FileOutputStream out = null;
        try {
            out = context.openFileOutput(name, Context.MODE_PRIVATE);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        byte[] buff = new byte[1024];
        int read = 0;
        try {
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {

            }
            try {
                out.close();
            } catch (IOException e) {

            }
        }
    }

    /**
     * @param currentWeight
     * @return 当前体重距离就近的目标里程碑的ID
     */
    public static Integer getApprovachMilestoneId(float currentWeight) {

        // Returns the id of the highest threshold currentWeight reaches: thresholds 10, 20, 35,
        // 50, 70 and 90 map to ids 4 to 9, so 37 gives 6 and anything under 10 gives 0. These ids
        // match the band ids of milestoneId.
        int[] milestoneId = { 0, // 0
                4,// 1
                5,// 2
                6,// 3
                7,// 4
                8,// 5
                9,// 6
        };

        float[] milestoneWeight = {
                0,// 0
                10,// 1
                20,// 2
                35,// 3
                50,// 4
                70,// 5
                90,// 6
        };

        int id = milestoneId[0];

        for (int i = 1; i < milestoneWeight.length; i++) {
            if (currentWeight - milestoneWeight[i] >= 0) {
                id = milestoneId[i];
            }
        }
        return id;
    }

    /**
     * Returns an array as long as milestoneIds, keeping each id at or below milestoneId and
     * putting 0 elsewhere: 6 gives [4, 5, 6, 0, 0, 0] and 3 gives all zeros.
     */
    public static int[] noneedMilestonId(int milestoneId) {
        int[] milestoneIds = {
                4,// 1
                5,// 2
                6,// 3
                7,// 4
                8,// 5
                9,// 6
        };
        int[] selectedIds = new int[milestoneIds.length];
        for (int i = 0; i < milestoneIds.length; i++) {
            // 去掉离当前里程碑比较远的id
            if (milestoneId >= milestoneIds[i]) {
                selectedIds[i] = milestoneIds[i];
            }
        }
        return selectedIds;
    }

    /**
     * Rounds the float result of foodPointsV2Float half up and returns it as text.
     */
    public static String foodPointsV1(float protein_gm, float totalCarbohydrates_gm,
                                      float dietaryFiber_gm, float totalFat_gm, float alcohol_gm, float sugarAlcohol_gm) {
        float points = foodPointsV2Float(protein_gm, totalCarbohydrates_gm, dietaryFiber_gm,
                totalFat_gm, alcohol_gm, sugarAlcohol_gm);
        int intPoints = wwMathRound(points);
        return "" + intPoints;
    }

    /**
     * Example: 20 g carbohydrate with 10 g sugar alcohol becomes (10 × 4 + 10 × 2.4) / 4 = 16
     * effective grams. The weighted energy sum is then divided by 35 and floored at 0: protein 10,
     * carbohydrate 16 and fat 5 give (32 + 60.8 + 45) / 35 ≈ 3.94.
     */
    public static float foodPointsV2Float(float protein_gm, float totalCarbohydrates_gm,
                                          float dietaryFiber_gm, float totalFat_gm, float alcohol_gm, float sugarAlcohol_gm) {
        float carbohydrateAdjustment = 0.0f;
        float totalCarbohydratesFinal_gm = totalCarbohydrates_gm;
        if (sugarAlcohol_gm > 0) {
            // sugar alcohol is counted at 2.4 kcal per gram instead of 4
            totalCarbohydratesFinal_gm = (float)(((totalCarbohydrates_gm - sugarAlcohol_gm) * 4
                    + sugarAlcohol_gm * 2.4) / 4);
        }
        totalCarbohydratesFinal_gm -= carbohydrateAdjustment;

        final double PROTEIN_FACTOR = 0.8;
        final double CARB_FACTOR = 0.95;
        final double FIBER_FACTOR = 0.25;
        final double FAT_GRAM_FACTOR = 1.0;
        final double DIVISOR = 35.0;
        double points = Math.max(
                0.0,
                (float)((4 * protein_gm * PROTEIN_FACTOR + CARB_FACTOR * totalCarbohydratesFinal_gm * 4
                        + 4 * dietaryFiber_gm * FIBER_FACTOR + FAT_GRAM_FACTOR * totalFat_gm * 9 + 1.0 * alcohol_gm * 9)
                        / DIVISOR));

        return (float)points;
    }

    /**
     * Math.round rounds halves towards positive infinity: 2.5 gives 3 and -2.5 gives -2.
     */
    public static int wwMathRound(double x) {
        return (int)Math.round(x);
    }

    /**
     * mode 1, 2 or 3 picks the factor; any other mode leaves it at 0 and returns '0'. Example:
     * mode 2, weight 70 and weightFactor 30 give 0.0711 × 70 × 30 / 52.5 ≈ 2.84, returned as '3'.
     */
    public static String activityPointsV2(int mode, double weight, float weightFactor) {
        /* 1=light, 2=mod; 3=vigorous */
        float FP = 0.0f;
        switch (mode) {
            case 1:
                FP = 0.0510f;
                break;
            case 2:
                FP = 0.0711f;
                break;
            case 3:
                FP = 0.1783f;
                break;
        }
        double points = FP * weight * weightFactor / 52.5;
        return "" + wwMathRound(points);
    }

    /**
     * Formats the current moment with the 'EEE d MMM' pattern in the default locale.
     */
    public static String getActionBarCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        return actionBarDateFormat.format(calendar.getTime());
    }

    public static String getActionBarCurrentDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return actionBarDateFormat.format(calendar.getTime());
    }

    /**
     * Day and month only, as dd/MM.
     */
    public static String formatFoodListDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return foodListDateFormat.format(calendar.getTime());
    }

    /**
     * V2_NEW_FORMULA
     *
     * The USA formula to calculate Points Normal values for protein, carb, fiber, and fat are as
     * follows: Protein = X * 3.2 (g) Carb = X * 3.8 (g) Fiber = X * 1.0 (g) Fat = X * 9.0 (g)
     *
     * Final value = (protein + carb + fiber + fat)/35
     */

    public static String foodPointsV2(float protien, float carb, float fiber, float fat,
                                      float fiberKcal, float portionWeight) {
        // Rounded per-portion points: protein, carbohydrate, fat and fiber grams use the same
        // weights as foodPointsV2Float, fiberKcal takes the factor 9, and the sum is divided by
        // 35. Protein 10, carb 20 and fat 5 give (32 + 76 + 45) / 35 ≈ 4.37, returned as '4'.
        float temp = (0.8f * protien * 4 + 0.95f * carb * 4 + fat * 9 * 1.0f + 0.25f * fiber * 4 + fiberKcal * 1.0f * 9)
                / 35f;
        int foodPoint = Math.round(temp);
        return String.valueOf(foodPoint);
    }

    /**
     * Same coefficients written out (0.8 × 4 = 3.2, 0.95 × 4 = 3.8, 0.25 × 4 = 1), so this is the
     * per-unit value of the String overload scaled by portionWeight and left unrounded.
     */
    public static float foodPointsV2(float protien, float carb, float fiber, float fat,
                                     float fiberKcal, float sugarAlcohol_gm, float portionWeight) {
        float temp = (protien * 3.2f + carb * 3.8f + fat * 9.0f + fiber + fiberKcal * 9) / 35f;
        return temp * portionWeight;
    }

    /**
     * Divides the weighted sum by 35 to four decimals with HALF_DOWN, then by the number of
     * servings, treating 0 servings as 1 so a zero count divides by 1. A sum of 153 gives 4.3714,
     * and two servings give 2.1857.
     */
    public static float recipesPointsV2(float protien, float carb, float fiber, float fat,
                                        float fiberKcal, float sugarAlcohol_gm, float numberofServices) {
        float temp = (0.8f * protien * 4 + 0.95f * carb * 4 + fat * 9 * 1.0f + 0.25f * fiber * 4 + fiberKcal * 1.0f * 9);
        BigDecimal tempBig = new BigDecimal(temp);

        tempBig = tempBig.divide(new BigDecimal(35f), 4, BigDecimal.ROUND_HALF_DOWN);

        LogUtils.e("serving_gm:" + numberofServices);
        numberofServices = numberofServices == 0 ? 1 : numberofServices;
        tempBig = tempBig.divide(new BigDecimal(numberofServices), 4, BigDecimal.ROUND_HALF_DOWN);

        return tempBig.floatValue();
    }

    /**
     * The formula to calculate Programme Points Normal values for activity is as follows: MET Value
     * = Activity Specific MET Value SP Value = Activity Specific SP Value WTK = User Weight in
     * Kg(User Weight in lbs converted to Weight in Kg)
     *
     * SP Value = MET Value * (WTK/52.5) LOW Intensity: Activity Points = 0.051 * WTK * Duration
     * (mins) MEDIUM Intensity: Activity Points (AP) = 0.0711 * WTK * Duration (mins) HIGH
     * Intensity: Activity Points (AP) = 0.1783 * WTK * Duration (mins)
     *
     * 1mile=1.60934km
     */
    public static String getActivityPoints(int intensity, float weight, float duration) {
        // Computes intensity × weight × duration / 70 and rounds it: intensity 3, weight 70 and
        // duration 30 give 90.
        float temp = intensity * weight * duration / 70;
        int value = Math.round(temp);
        return String.valueOf(value);
    }

    /**
     * Truncates both dates to midnight and divides the millisecond difference by 86,400,000 with
     * integer division, so times of day never matter and the result is negative when expDate is
     * before startDate.
     */
    public static int daysBetween(Date startDate, Date expDate) {
        startDate = setDateHHmmssTo0(startDate);
        expDate = setDateHHmmssTo0(expDate);
        long start = startDate.getTime();
        long exp = expDate.getTime();
        long between_days = (exp - start) / (1000 * 3600 * 24);
        return Integer.parseInt(String.valueOf(between_days));
    }

    /**
     * @param trackBean
     * @param isExpress
     * @return
     */
    public static TrackBean calculateTrackBean(TrackBean trackBean, Boolean isExpress) {
        /***
         * 只要使用express功能之后，当天的dpt中，USED点为0
         */
        int dPTRemain = 0;
        // Updates and returns the same bean. The daily remainder is dpt minus used, or just minus
        // used in express mode; the weekly value is first capped at globeWpt, and any negative
        // remainder is taken from it so dptRemain never drops below 0. If the weekly value turns
        // negative and changeFitPoints is set, the added points absorb it. Example: dpt 30, used
        // 35, wpt 3, wap 4, dapt 1 give remainder -5 and wpt -2, then wap 5 - 2 = 3 and wpt 0.
        if (isExpress) {
            dPTRemain = 0 - trackBean.dptUsed;
        } else {
            dPTRemain = trackBean.dpt - trackBean.dptUsed;
        }
        int dailyActivity = trackBean.dapt;
        int weekActivity = trackBean.wpt;
        int weekAddActivity = trackBean.wap;

        // 包含了以前的额外的AddPoints
        weekAddActivity = weekAddActivity + dailyActivity;

        // 无论在任何情况下的超出globeWpt，返回存在globeWpt即可。
        if (weekActivity > trackBean.globeWpt) {
            weekActivity = trackBean.globeWpt;
        }

        // 无论在任何情况下，DPTReamin最小值保持为0.
        if (dPTRemain < 0) {
            int absDptRemain = dPTRemain;

            weekActivity = weekActivity - Math.abs(absDptRemain);

            dPTRemain = 0;
        }

        // weekActivity为负数时，用AddPoints抵扣
        if (weekActivity < 0 && trackBean.changeFitPoints) {
            if (weekAddActivity > 0) {
                weekAddActivity = weekAddActivity + weekActivity;

                weekActivity = 0;
            }
        }

        // Assign to bean.
        trackBean.wpt = weekActivity;

        trackBean.wap = weekAddActivity;

        trackBean.dptRemain = dPTRemain;

        return trackBean;
    }

    /**
     * Start and end of the date's day in the default time zone as epoch milliseconds, the end
     * being 23:59:59.000; a parse failure leaves both at 0.
     */
    public static long[] convertDateToLongRangeArray(Date curDate) {
        String b_date = " 00:00:00";
        String e_date = " 23:59:59";
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String str[] = sdf.format(curDate).split(" ");
        Date date1 = null;
        Date date2 = null;
        String tmp1 = str[0] + b_date;
        String tmp2 = str[0] + e_date;
        long longArr[] = new long[2];
        try {
            date1 = sdf.parse(tmp1);
            date2 = sdf.parse(tmp2);
            longArr[0] = date1.getTime();
            longArr[1] = date2.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return longArr;
    }

    /**
     * Calendar numbering: 1 for Sunday through 7 for Saturday.
     */
    public static int getDayOfWeek(Date date) {
        Calendar cale = Calendar.getInstance();
        cale.setTime(date);
        return cale.get(Calendar.DAY_OF_WEEK);
    }

    // 因为在显示上面有跨周的现象，所以增加一个固定周七天的方法。
    // 一周一期获取
    public static List<Date> getTrackingDayCircle(Date lastOne) {
        // Seven consecutive days starting at lastOne, regardless of calendar week boundaries.
        List<Date> trackdates = new ArrayList<Date>();

        for (int i = 0; i < 7; i++) {
            trackdates.add(dateUtils.addDays(lastOne, i));
        }

        return trackdates;
    }

    /**
     * 获得周的展示日期
     *
     * @param showDate
     * @param currentDate
     * @param tracking_day
     * @return
     */
    public static boolean inCurrentTrackingDay(Date showDate, Date currentDate, int tracking_day) {
        // True when showDate falls on one of the seven days of the tracking cycle that contains
        // currentDate.
        List<Date> days = getCurrentTrackingDayCircle(currentDate, tracking_day);
        boolean inCurrentWeek = false;
        for (Date date : days) {
            if (dateUtils.isSameDay(showDate, date)) {
                inCurrentWeek = true;
                break;
            }
        }
        return inCurrentWeek;
    }

    /**
     * Returns the seven-day cycle that starts on the tracking weekday and contains currentDate. If
     * today is the tracking day, the cycle starts today. Otherwise the tracking day of the
     * Sunday-first week is located; when it is already past the cycle starts there, else one week
     * earlier. Example with tracking day Friday (6) on a Wednesday: this week's Friday is two days
     * ahead, so the cycle runs from the previous Friday to tomorrow, Thursday.
     */
    public static List<Date> getCurrentTrackingDayCircle(Date currentDate, int tracking_day) {
        List<Date> trackdates = new ArrayList<Date>();

        Calendar cale = Calendar.getInstance();
        cale.setTime(currentDate);
        int currentDay = cale.get(Calendar.DAY_OF_WEEK);
        if (currentDay != tracking_day) {
            List<Date> dates = CustomAppUtils.getWeekDayList(currentDate);

            Date trackerDate = null;

            for (Date date : dates) {
                cale.setTime(date);
                if (cale.get(Calendar.DAY_OF_WEEK) == tracking_day) {
                    trackerDate = date;
                    break;
                }
            }

            // if the tracker day is not yet reached this week, display last week's dates

            if (CustomAppUtils.isDateInThisWeek_1(trackerDate, currentDate)) {
                for (int i = 0; i < 7; i++) {
                    trackdates.add(dateUtils.addDays(trackerDate, i));
                }
            } else {
                Date lastweekTracker = dateUtils.addDays(trackerDate, -7);
                for (int i = 0; i < 7; i++) {
                    trackdates.add(dateUtils.addDays(lastweekTracker, i));
                }
            }
        } else {
            for (int i = 0; i < 7; i++) {
                trackdates.add(dateUtils.addDays(currentDate, i));
            }
        }
        return trackdates;
    }

    /**
     * 查询食物是否为添加到常用的。 食物的单位在 TheFoodFav中的。 如果食物的类型为Mealrecipe不能用这个方法
     *
     * @param dbFoodUtils 食物数据库
     * @param foodId 食物的ID
     * @param type 食物的类型。
     */
    public static boolean isFoodFav(DbUtils dbFoodUtils, long foodId, int type) {
        // Looks for a non-archived favourite row with this food id and type; a database error is
        // printed and reported as false.
        boolean flag = false;
        try {
            FoodFav foodFav = dbFoodUtils.findFirst(Selector.from(FoodFav.class)
                    .where("food_id", " = ", foodId + "").and("type", "=", type + "")
                    .and("archived", "=", "0"));
            if (foodFav != null) {
                flag = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 查询食物是否为添加到常用的。 食物的单位在 TheFoodFav中的。 如果食物的类型为Mealrecipe不能用这个方法
     *
     * @param dbFoodUtils 食物数据库
     * @param foodId 食物的ID
     * @param type 食物的类型。
     */
    public static boolean isFoodFav(DbUtils dbFoodUtils, long foodId, int... type) {
        // Same lookup over several types, built as an extra 'and type in (…)' expression after the
        // trailing comma is removed; at least one type must be passed. A call with a single int
        // argument resolves to the non-varargs overload above, because Java prefers it to a
        // varargs match.
        boolean flag = false;
        try {
            // 封装type
            StringBuilder strb = new StringBuilder();
            strb.append("and type in (");
            for (int x : type) {
                strb.append(x + "");
                strb.append(",");
            }
            strb.delete(strb.length() - 1, strb.length());
            strb.append(")");

            FoodFav foodFav = dbFoodUtils.findFirst(Selector.from(FoodFav.class)
                    .where("food_id", " = ", foodId + "").and("archived", "=", "0")
                    .expr(strb.toString()));
            if (foodFav != null) {
                flag = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * Hours above 12 have 12 subtracted and get 'PM'; hour and minute are zero-padded to two
     * digits. Example: 15 and 5 give '03:05 PM', and 9 and 30 give '09:30 AM'.
     */
    public static String getTwelveHourFormat(int hour, int minute) {
        String mHour = String.valueOf(hour);
        String mMinute = String.valueOf(minute);
        String clock = "AM";
        if (hour > 12) {
            mHour = "" + (hour - 12);
            clock = "PM";
        }
        if (mHour.length() == 1)
            mHour = "0" + mHour;
        if (mMinute.length() == 1)
            mMinute = "0" + mMinute;
        return mHour + ":" + mMinute + " " + clock;
    }

    /**
     * Maps meal indexes 0, 1, 2 and 3 to the string resources mealsNavigating1, 2, 3 and 5, and
     * any other index to the first one.
     */
    public static String getMealTimeString(int mealtimeint, Context context){
        String mealtimeText = "";
        switch (mealtimeint){
            case 0:
                mealtimeText = context.getString(R.string.mealsNavigating1);
                break;
            case 1:
                mealtimeText = context.getString(R.string.mealsNavigating2);
                break;
            case 2:
                mealtimeText = context.getString(R.string.mealsNavigating3);
                break;
            case 3:
                mealtimeText = context.getString(R.string.mealsNavigating5);
                break;
            default:
                mealtimeText = context.getString(R.string.mealsNavigating1);
                break;
        }
        return mealtimeText;
    }

    /**
     * Sets the Resources configuration locale from the stored language: US English for ENGLISH and
     * Brazilian Portuguese for BRAZIL or any other value. The change applies to resources looked
     * up afterwards, not to text already shown.
     */
    public static void switchLanguage( Context context ) {
        String language = CommonSettingProvider.PersonalInfo.getLanguage(context);
        //设置应用语言类型
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        switch (Constants.Language_Switch.getInstance(language)) {
            case  ENGLISH:
                config.locale = Locale.US;
                resources.updateConfiguration(config, dm);
                break;
            case BRAZIL:
                config.locale = new Locale("pt", "BR");
                resources.updateConfiguration(config, dm);
                break;
            default:
                config.locale = new Locale("pt", "BR");
                resources.updateConfiguration(config, dm);
                break;
        }
    }

    //判断是否有数字和字母（正则） 有 true  ，没有 false
    public static boolean checkPasswordNumChar(String pwd){
        // Letters and digits only, and the two lookaheads reject strings made entirely of digits
        // or entirely of letters: 'abc123' passes, 'abc' and '123' fail, and 'abc-123' fails on
        // the hyphen.
        String reg="^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]*$";
        return pwd.matches(reg);
    }

    /**
     * Text before the first '@'; input without '@' makes indexOf return -1 and substring throw
     * StringIndexOutOfBoundsException.
     */
    public static String getEmailUserName(String email){
        return email.substring(0, email.indexOf("@"));
    }

    //30天前
    public static long get30DaysBefore(){
        // Current moment minus 30 calendar days, keeping the time of day, as epoch milliseconds.
        Calendar calendar= Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        return calendar.getTimeInMillis();
    }

    //15天前
    public static long get15DaysBefore(){
        Calendar calendar= Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -15);
        return calendar.getTimeInMillis();
    }

    //启动闹钟开关
    public static void startAlarm(Context mContext){
        // Schedules every reminder enabled in preferences through AlarmTool, each with its stored
        // hour, minute and sound setting. Meeting and weigh-in reminders also pass a date in the
        // current Sunday-first week from getDateFromWeekDay, so their stored day must be a 0..6
        // index; meal and drink reminders pass only the time. Each reminder type value is passed
        // twice, in the first and the fifth argument positions.
        AlarmTool mAlarmTool = new AlarmTool(mContext);
        int meetingDay;
        int hour;
        int minute;
        int soundSetting;
        boolean isSound;
        if(Constants.Reminder_Enable_Switch.getBooleanValue(CommonSettingProvider.PersonalInfo.getMeetingEnabled(mContext))){
            meetingDay = CommonSettingProvider.PersonalInfo.getMeetingDay(mContext);
            // The stored meeting day is converted by getPreviousDayValue before it selects the
            // date.
            meetingDay = Constants.Meeting_Day.getPreviousDayValue(meetingDay);
            hour = CommonSettingProvider.PersonalInfo.getMeetingHour(mContext);
            minute = CommonSettingProvider.PersonalInfo.getMeetingMinute(mContext);
            soundSetting = CommonSettingProvider.PersonalInfo.getMeetingSound(mContext);
            isSound = Constants.Reminder_Sound_Switch.getBooleanValue(soundSetting);
            mAlarmTool.startAlarm(Constants.Reminder_Type.MeetingDay.getValue(), getDateFromWeekDay(meetingDay, hour, minute), hour, minute, Constants.Reminder_Type.MeetingDay.getValue(), isSound);
        }

        if(Constants.Reminder_Enable_Switch.getBooleanValue(CommonSettingProvider.PersonalInfo.getWeightEnabled(mContext))){
            meetingDay = CommonSettingProvider.PersonalInfo.getTrackDay(mContext);
            hour = CommonSettingProvider.PersonalInfo.getWeightHour(mContext);
            minute = CommonSettingProvider.PersonalInfo.getWeightMinute(mContext);
            soundSetting = CommonSettingProvider.PersonalInfo.getWeightSound(mContext);
            isSound = Constants.Reminder_Sound_Switch.getBooleanValue(soundSetting);
            mAlarmTool.startAlarm(Constants.Reminder_Type.WeightTrack.getValue(), getDateFromWeekDay(meetingDay, hour, minute), hour, minute, Constants.Reminder_Type.WeightTrack.getValue(), isSound);
        }

        if(Constants.Reminder_Enable_Switch.getBooleanValue(CommonSettingProvider.PersonalInfo.getBreakfastEnabled(mContext))){

            hour = CommonSettingProvider.PersonalInfo.getBreakfastHour(mContext);
            minute = CommonSettingProvider.PersonalInfo.getBreakfastMinute(mContext);
            soundSetting = CommonSettingProvider.PersonalInfo.getBreakfastSound(mContext);
            isSound = Constants.Reminder_Sound_Switch.getBooleanValue(soundSetting);
            mAlarmTool.startAlarm (Constants.Reminder_Type.MealTracking_Breakfast.getValue(), hour, minute, Constants.Reminder_Type.MealTracking_Breakfast.getValue(), isSound);
        }

        if(Constants.Reminder_Enable_Switch.getBooleanValue(CommonSettingProvider.PersonalInfo.getLunchEnabled(mContext))){
            hour = CommonSettingProvider.PersonalInfo.getLunchHour(mContext);
            minute = CommonSettingProvider.PersonalInfo.getLunchMinute(mContext);
            soundSetting = CommonSettingProvider.PersonalInfo.getLunchSound(mContext);
            isSound = Constants.Reminder_Sound_Switch.getBooleanValue(soundSetting);
            mAlarmTool.startAlarm (Constants.Reminder_Type.MealTracking_Lunch.getValue(), hour, minute, Constants.Reminder_Type.MealTracking_Lunch.getValue(), isSound);
        }

        if(Constants.Reminder_Enable_Switch.getBooleanValue(CommonSettingProvider.PersonalInfo.getDinnerEnabled(mContext))){

            hour = CommonSettingProvider.PersonalInfo.getDinnerHour(mContext);
            minute = CommonSettingProvider.PersonalInfo.getDinnerMinute(mContext);
            soundSetting = CommonSettingProvider.PersonalInfo.getDinnerSound(mContext);
            isSound = Constants.Reminder_Sound_Switch.getBooleanValue(soundSetting);
            mAlarmTool.startAlarm(Constants.Reminder_Type.MealTracking_Dinner.getValue(), hour, minute, Constants.Reminder_Type.MealTracking_Dinner.getValue(), isSound);
        }

        if(Constants.Reminder_Enable_Switch.getBooleanValue(CommonSettingProvider.PersonalInfo.getSnacksEnabled(mContext))){
            hour = CommonSettingProvider.PersonalInfo.getSnacksHour(mContext);
            minute = CommonSettingProvider.PersonalInfo.getSnacksMinute(mContext);
            soundSetting = CommonSettingProvider.PersonalInfo.getSnacksSound(mContext);
            isSound = Constants.Reminder_Sound_Switch.getBooleanValue(soundSetting);
            mAlarmTool.startAlarm (Constants.Reminder_Type.MealTracking_Snacks.getValue(), hour, minute, Constants.Reminder_Type.MealTracking_Snacks.getValue(), isSound);
        }

        if(Constants.Reminder_Enable_Switch.getBooleanValue(CommonSettingProvider.PersonalInfo.getCopo1Enabled(mContext))){
            hour = CommonSettingProvider.PersonalInfo.getCopo1Hour(mContext);
            minute = CommonSettingProvider.PersonalInfo.getCopo1Minute(mContext);
            soundSetting = CommonSettingProvider.PersonalInfo.getCopo1Sound(mContext);
            isSound = Constants.Reminder_Sound_Switch.getBooleanValue(soundSetting);
            mAlarmTool.startAlarm (Constants.Reminder_Type.Drinking_1.getValue(), hour, minute, Constants.Reminder_Type.Drinking_1.getValue(), isSound);
        }

        if(Constants.Reminder_Enable_Switch.getBooleanValue(CommonSettingProvider.PersonalInfo.getCopo2Enabled(mContext))){
            hour = CommonSettingProvider.PersonalInfo.getCopo2Hour(mContext);
            minute = CommonSettingProvider.PersonalInfo.getCopo2Minute(mContext);
            soundSetting = CommonSettingProvider.PersonalInfo.getCopo2Sound(mContext);
            isSound = Constants.Reminder_Sound_Switch.getBooleanValue(soundSetting);
            mAlarmTool.startAlarm (Constants.Reminder_Type.Drinking_2.getValue(), hour, minute, Constants.Reminder_Type.Drinking_2.getValue(), isSound);
        }

        if(Constants.Reminder_Enable_Switch.getBooleanValue(CommonSettingProvider.PersonalInfo.getCopo3Enabled(mContext))){
            hour = CommonSettingProvider.PersonalInfo.getCopo3Hour(mContext);
            minute = CommonSettingProvider.PersonalInfo.getCopo3Minute(mContext);
            soundSetting = CommonSettingProvider.PersonalInfo.getCopo3Sound(mContext);
            isSound = Constants.Reminder_Sound_Switch.getBooleanValue(soundSetting);
            mAlarmTool.startAlarm(Constants.Reminder_Type.Drinking_3.getValue(), hour, minute, Constants.Reminder_Type.Drinking_3.getValue(), isSound);
        }

        if(Constants.Reminder_Enable_Switch.getBooleanValue(CommonSettingProvider.PersonalInfo.getCopo4Enabled(mContext))){
            hour = CommonSettingProvider.PersonalInfo.getCopo4Hour(mContext);
            minute = CommonSettingProvider.PersonalInfo.getCopo4Minute(mContext);
            soundSetting = CommonSettingProvider.PersonalInfo.getCopo4Sound(mContext);
            isSound = Constants.Reminder_Sound_Switch.getBooleanValue(soundSetting);
            mAlarmTool.startAlarm(Constants.Reminder_Type.Drinking_4.getValue(), hour, minute, Constants.Reminder_Type.Drinking_4.getValue(), isSound);
        }

        if(Constants.Reminder_Enable_Switch.getBooleanValue(CommonSettingProvider.PersonalInfo.getCopo5Enabled(mContext))){
            hour = CommonSettingProvider.PersonalInfo.getCopo5Hour(mContext);
            minute = CommonSettingProvider.PersonalInfo.getCopo5Minute(mContext);
            soundSetting = CommonSettingProvider.PersonalInfo.getCopo5Sound(mContext);
            isSound = Constants.Reminder_Sound_Switch.getBooleanValue(soundSetting);
            mAlarmTool.startAlarm (Constants.Reminder_Type.Drinking_5.getValue(), hour, minute, Constants.Reminder_Type.Drinking_5.getValue(), isSound);
        }

        if(Constants.Reminder_Enable_Switch.getBooleanValue(CommonSettingProvider.PersonalInfo.getCopo6Enabled(mContext))){
            hour = CommonSettingProvider.PersonalInfo.getCopo6Hour(mContext);
            minute = CommonSettingProvider.PersonalInfo.getCopo6Minute(mContext);
            soundSetting = CommonSettingProvider.PersonalInfo.getCopo6Sound(mContext);
            isSound = Constants.Reminder_Sound_Switch.getBooleanValue(soundSetting);
            mAlarmTool.startAlarm (Constants.Reminder_Type.Drinking_6.getValue(), hour, minute, Constants.Reminder_Type.Drinking_6.getValue(), isSound);
        }

    }

    /**
     * 初始化所有同步键的修改时间
     *
     * @param db
     * @throws DbException
     */
    public static void initEndUserSync(DbUtils db) throws DbException {
        // Saves one EndUserSync row per key in Constants.userInfoSyncKey, all stamped with the
        // same current time and Constants.USERNAME.
        long currentTimeStamp = new Date().getTime();
        for (String key : Constants.userInfoSyncKey) {
            EndUserSync endUserSynce = new EndUserSync();
            endUserSynce.key = key;
            endUserSynce.setLast_modified_date(currentTimeStamp);
            endUserSynce.setUsername(Constants.USERNAME);
            db.save(endUserSynce);
        }

    }

    /**
     * Local db保存endUser信息
     *
     * @param db
     * @param endUser
     */
    public static void setEndUser(DbUtils db, EndUser endUser) {
        // Copies only the fields of endUser that carry a real value into the stored row: -1 marks
        // an unset ask flag, DPT or maintenance value, -2 an unset track mode, and a goal below 10
        // is ignored. Each copied field also stamps its EndUserSync row with the current time,
        // using key index 0 for maintenance, 1 DPT, 2 goal, 3 ask flag and 4 mode, the same order
        // getSyncUserInfo reads. Errors, including a missing sync row, are printed rather than
        // thrown.
        try {
            long currentTimeStamp = new Date().getTime();

            EndUser endUserLocal = db.findFirst(Selector.from(EndUser.class));
            if (endUserLocal == null) {
                db.saveOrUpdate(endUserLocal);
            }

            if (endUser.getAsked_select_weight_mode() != -1) {
                endUserLocal.setAsked_select_weight_mode(endUser.getAsked_select_weight_mode());
                EndUserSync endUserSynce = db.findFirst(Selector
                        .from(EndUserSync.class).where("key", "=", Constants.userInfoSyncKey
                                .get(3)));
                endUserSynce.setLast_modified_date(currentTimeStamp);
                db.saveOrUpdate(endUserSynce);
            }
            if (endUser.getCommon_DPT() != -1) {
                endUserLocal.setCommon_DPT(endUser.getCommon_DPT());
                EndUserSync endUserSynce = db.findFirst(Selector
                        .from(EndUserSync.class).where("key", "=", Constants.userInfoSyncKey
                                .get(1)));
                endUserSynce.setLast_modified_date(currentTimeStamp);
                db.saveOrUpdate(endUserSynce);
            }
            if (endUser.getGoal_weight() >= 10) {
                endUserLocal.setGoal_weight(endUser.getGoal_weight());
                EndUserSync endUserSynce = db.findFirst(Selector
                        .from(EndUserSync.class).where("key", "=", Constants.userInfoSyncKey
                                .get(2)));
                endUserSynce.setLast_modified_date(currentTimeStamp);
                db.saveOrUpdate(endUserSynce);
            }
            if (endUser.getIs_maintain() != -1) {
                endUserLocal.setIs_maintain(endUser.getIs_maintain());
                EndUserSync endUserSynce = db.findFirst(Selector
                        .from(EndUserSync.class).where("key", "=", Constants.userInfoSyncKey
                                .get(0)));
                endUserSynce.setLast_modified_date(currentTimeStamp);
                db.saveOrUpdate(endUserSynce);
            }
            if (endUser.getTrack_mode() != -2) {
                endUserLocal.setTrack_mode(endUser.getTrack_mode());
                EndUserSync endUserSynce = db.findFirst(Selector
                        .from(EndUserSync.class).where("key", "=", Constants.userInfoSyncKey
                                .get(4)));
                endUserSynce.setLast_modified_date(currentTimeStamp);
                db.saveOrUpdate(endUserSynce);
            }

            // Every save sets username to the literal text 'username'.
            endUserLocal.username = "username";
            db.saveOrUpdate(endUserLocal);
            // The exception raised for a stored track mode of 0 is caught by the handler below
            // after the row has been saved, so it only produces a log entry and a stack trace.
            if (endUserLocal.getTrack_mode() == 0) {
                com.lidroid.xutils.util.LogUtils.e("endUser.getTrack_mode():" + endUser.getTrack_mode());
                throw new Exception("mode changeto = 0 !!!");
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 特别注意，第一次取不到则默认的EndUser 的Track_Mode设置为最后一次切换状态
     *
     * @param db
     * @return
     */
    public static EndUser getEndUser(DbUtils db) {
        // Returns the stored EndUser, or on first use builds one from preferences (id 1, DPT, goal
        // weight, last switch mode as track mode, maintenance flag, ask flag 1) and stores it
        // through setEndUser. The goal weight preference must parse as a float.
        EndUser endUser = null;
        try {
            endUser = db.findFirst(Selector.from(EndUser.class));
            if (endUser == null) {
                // 如果未查询到该用户信息，说明是第一次使用此功能。
                endUser = new EndUser();
                Context context = db.getDaoConfig().getContext();
                endUser.setId(1l);
                endUser.setCommon_DPT(CommonSettingProvider.PersonalInfo.getDPT(context));
                endUser.setAsked_select_weight_mode(1);
                endUser.setGoal_weight(Float.parseFloat(CommonSettingProvider.PersonalInfo
                        .getGoalWeight(context)));
                // 切换开关改为之前存储在SharedPreference的最后一次切换状态的信息
                endUser.setTrack_mode(CommonSettingProvider.PersonalInfo.getLastSwitchMode(context)
                        .getValue());
                endUser.setUsername("username");
                endUser.setIs_maintain(CommonSettingProvider.PersonalInfo.getMaintance(context));
                setEndUser(db, endUser);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return endUser;
    }

    /**
     * Returns null when no EndUser row exists. A goal weight of 0 throws inside the try, so the
     * object returned then has only the ask flag and DPT filled. Each last-modified time defaults
     * to 1 when its sync row is missing, and the switch maps key index 0 to maintenance, 1 to DPT,
     * 2 to goal, 3 to the ask flag and 4 to mode.
     */
    public static SyncUserInfo getSyncUserInfo(DbUtils dbUtilsForFood) {
        SyncUserInfo syncUserInfo = null;
        try {
            syncUserInfo = new SyncUserInfo();
            EndUser endUser = dbUtilsForFood.findFirst(Selector.from(EndUser.class));
            if (endUser == null) {
                return null;
            }
            syncUserInfo.setAskedSelectWeightMode(endUser.getAsked_select_weight_mode());
            syncUserInfo.setDpt(endUser.getCommon_DPT());
            if (endUser.getGoal_weight() == 0.0f) {
                throw new Exception("endUser.getGoal_weight() = 0f !!!!");
            }
            syncUserInfo.setGoalWeight(endUser.getGoal_weight());
            syncUserInfo.setMaintance(endUser.getIs_maintain());
            com.lidroid.xutils.util.LogUtils.d("[endUser.getTrack_mode()=]" + endUser.getTrack_mode());
            syncUserInfo.setMode(endUser.getTrack_mode());

            for (int i = 0; i < Constants.userInfoSyncKey.size(); i++) {
                EndUserSync endUserSync = dbUtilsForFood.findFirst(Selector
                        .from(EndUserSync.class).where("key", "=",
                                Constants.userInfoSyncKey.get(i)));
                long lastSyncDate = 1;
                try {
                    lastSyncDate = endUserSync.getLast_modified_date();
                } catch (NullPointerException e) {
                    // 没有记录时为空，赋值为1
                }
                switch (i) {
                    case 0:
                        syncUserInfo.setMaintanceLMD(lastSyncDate);// 0
                        break;
                    case 1:
                        syncUserInfo.setDptLMD(lastSyncDate);// 1
                        break;
                    case 2:
                        syncUserInfo.setGoalWeightLMD(lastSyncDate);// 2
                        break;
                    case 3:
                        syncUserInfo.setAskedSelectWeightModeLMD(lastSyncDate);// 3
                        break;
                    case 4:
                        syncUserInfo.setModeLMD(lastSyncDate);// 4
                        break;
                    default:
                        break;
                }
            }

        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return syncUserInfo;
    }

    /**
     * Fetches the 'WeightTracker' sync log or creates and saves one with id 2, type 2 and latest
     * timestamp -1. A non-database exception returns an unsaved default instead, and a database
     * error can return null.
     */
    public static SyncLogs getSyncLogs(DbUtils db) {
        SyncLogs syncLogs = null;
        try {
            syncLogs = db
                    .findFirst(Selector.from(SyncLogs.class).where("sync_name", "=",
                            "WeightTracker"));
            if (syncLogs == null) {
                syncLogs = new SyncLogs();
                syncLogs.setId(2l);
                syncLogs.setSyncName("WeightTracker");
                syncLogs.setType(2);
                // WeightTracker的默认值为-1.
                syncLogs.setLatestSyncTimestamp(-1l);
                db.saveOrUpdate(syncLogs);
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            syncLogs = new SyncLogs();
            syncLogs.setId(2l);
            syncLogs.setSyncName("WeightTracker");
            syncLogs.setType(2);
            // WeightTracker的默认值为-1.
            syncLogs.setLatestSyncTimestamp(-1l);
        }
        return syncLogs;

    }

    /**
     * Same pattern for the 'MemberPointTracker' log with id 4 and type 4; only DbException is
     * caught, and a database error can return null.
     */
    public static SyncLogs getPointSyncLogs(DbUtils db) {
        SyncLogs syncLogs = null;
        try {
            syncLogs = db.findFirst(Selector.from(SyncLogs.class).where(
                    "sync_name", "=", "MemberPointTracker"));
            if (syncLogs == null) {
                syncLogs = new SyncLogs();
                syncLogs.setId(4l);
                syncLogs.setType(4);
                syncLogs.setLatestSyncTimestamp(-1l);
                syncLogs.setSyncName("MemberPointTracker");
                db.saveOrUpdate(syncLogs);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return syncLogs;

    }

    /**
     * 获得达标阶段维持的体重，直接获取数据库本地数据
     *
     * @param db
     * @return
     */
    public static float getReachGoalWeight(DbUtils db) {
        // Goal weight from the EndUser row, which getEndUser creates from preferences on first
        // use.
        EndUser endUser = getEndUser(db);
        return endUser.getGoal_weight();
    }

    /**
     * In test mode always 5; otherwise the whole days from today to date, negative when date is in
     * the past.
     */
    public static int daysFromToday(Date date, boolean isTestModel) {
        if (isTestModel) {
            return 5;
        } else {
            return daysBetween(new Date(), date);
        }
    }

    /**
     * 判断是否为用户生日。需要判断的时间为今天且今天是用户生日时返回true。
     *
     * @param context
     * @param currentTimeDate
     * @return
     */
    public static boolean userBirthday(Context context, Date currentTimeDate) {
        // True only when currentTimeDate falls on today and today's month and day equal those of
        // the stored dd/MM/yyyy birthday.
        new DateUtils();
        String birthday = CommonSettingProvider.PersonalInfo.getBirthday(context);
        Date birthdayDate = formatToDate(birthday);
        if (dateUtils.isSameDay(new Date(), currentTimeDate)) {
            if (isBirthDay(birthdayDate)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Takes the newest weight date, or this week's Sunday when no rows exist, moves to the
     * tracking weekday of that week with Calendar.set, and steps back seven days if that day is
     * still in the future. currentTrackDate is returned unchanged only when the query fails.
     * Constants.TRACKING_DAY must hold a DAY_OF_WEEK value.
     */
    public static Date getTrackDayNewLogic(DbUtils dbUtilsForFood, Date currentTrackDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentTrackDate);
        try {
            List<Weights> weightslist = dbUtilsForFood.findAll(Selector.from(Weights.class)
                    .orderBy("date", true).limit(1));
            Date lastWeekEndDate;
            if (weightslist == null || weightslist.size() <= 0) {
                lastWeekEndDate = CustomAppUtils.getWeekEnd(new Date());
            } else {
                Weights lastWeighta = weightslist.get(weightslist.size() - 1);
                lastWeekEndDate = lastWeighta.getDate();

            }

            Date currentTrackDay = CustomAppUtils.getCurrentWeekTrackingDay(lastWeekEndDate,
                    Constants.TRACKING_DAY);

            // 获取当前时间
            Date currentDate = new Date();

            int adddays = 0;
            if (currentDate.before(currentTrackDay)) {
                adddays = -7;
            }
            calendar.setTime(currentTrackDay);
            calendar.add(Calendar.DATE, adddays);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return calendar.getTime();
    }

    /**
     * 获得sd卡的缓存地址 ，直接放在sdcard/wwem/imagecache
     */
    public static String getDiskCachePath() {
        // Returns a directory under external storage, creating it when absent, or null when
        // external storage is not mounted.
        String cachePath = null;
        com.lidroid.xutils.util.LogUtils.e("Environment.getExternalStorageState()：" + Environment.getExternalStorageState());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            com.lidroid.xutils.util.LogUtils.e("存在sd卡---------------------");

            File cacheFile = new File(Environment.getExternalStorageDirectory() + "/wwem/imagecache");
            if (cacheFile.isDirectory()) {
                cachePath = cacheFile.getAbsolutePath();
            } else {
                cacheFile.mkdirs();
                cachePath = cacheFile.getAbsolutePath();
            }
            com.lidroid.xutils.util.LogUtils.e("file .isDirectory() : " + cacheFile.isDirectory() + " ,path:" + cachePath);
        } else {
            com.lidroid.xutils.util.LogUtils.e("不存在sd卡---------------------");
        }
        return cachePath;
    }

    /**
     * Shared tap-detection state for showSystemMessage: the time of the previous call and the
     * number of quick calls counted so far.
     */
    private static long firstTime = 0;
    private static int clickCount = 0;

    // 快速连续点击后显示内部系统信息
    public static void showSystemMessage(Context context, DbUtils dbUtilsForFood) {

        // Counts calls that come within 800 ms of the previous one; slower calls neither count nor
        // reset the counter. Once five quick calls have accumulated, the next call shows a dialog
        // with memory, app version, API and database details plus switches for test flags, and
        // resets the counter to 0.
        com.lidroid.xutils.util.LogUtils.d("************ clickCount =" + clickCount);

        long secondTime = System.currentTimeMillis();
        if (clickCount == 5) {

            List<DBInfo> dbInfoList = null;
            try {
                dbInfoList = dbUtilsForFood.findAll(DBInfo.class);
            } catch (DbException e) {
                e.printStackTrace();
            }// 取出数据库初始化相关信息

            LayoutInflater layoutInflater;
            layoutInflater = LayoutInflater.from(context);
            View view = null;
            view = layoutInflater.inflate(R.layout.system_message, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(view);
            builder.create();

            final AlertDialog dialog2 = builder.show();
            dialog2.setCanceledOnTouchOutside(false);

            TextView mName1 = (TextView)view.findViewById(R.id.name1);
            mName1.setText("Available Memory: ");
            TextView value1 = (TextView)view.findViewById(R.id.value1);
            value1.setText(transtoM(getAvailMemory(context)) + "M");

            TextView mName2 = (TextView)view.findViewById(R.id.name2);
            mName2.setText("Current APP Version Name: ");
            TextView value2 = (TextView)view.findViewById(R.id.value2);
            value2.setText(DeviceUtil.getAppVersion(context));

            TextView mName3 = (TextView)view.findViewById(R.id.name3);
            mName3.setText("Current APP Version Number: ");
            TextView value3 = (TextView)view.findViewById(R.id.value3);
            value3.setText(DeviceUtil.getAppVersionNumber(context));

            TextView mName4 = (TextView)view.findViewById(R.id.name4);
            mName4.setText("Current API Type: ");
            TextView value4 = (TextView)view.findViewById(R.id.value4);
            value4.setText(WWEMWebservice.serverType.getName());

            // Entries whose key contains 'ver' fill the DB version row; every other entry fills
            // the DB type row, so the last such entry in the list is the one shown.
            if (dbInfoList != null) {
                for (DBInfo dbInfo : dbInfoList) {
                    if (dbInfo.getKey().contains("ver")) {
                        TextView mName6 = (TextView)view.findViewById(R.id.name6);
                        mName6.setText("Current DB Version: ");
                        TextView value6 = (TextView)view.findViewById(R.id.value6);
                        value6.setText(dbInfo.getValue());
                    } else if (dbInfo.getKey().contains("env")) {
                        TextView mName5 = (TextView)view.findViewById(R.id.name5);
                        mName5.setText("Current DB Type: ");
                        TextView value5 = (TextView)view.findViewById(R.id.value5);
                        value5.setText(dbInfo.getValue());
                    } else {
                        TextView mName5 = (TextView)view.findViewById(R.id.name5);
                        mName5.setText("Current DB Type: ");
                        TextView value5 = (TextView)view.findViewById(R.id.value5);
                        value5.setText(dbInfo.getValue());
                    }
                }
            }

            TextView mName7 = (TextView)view.findViewById(R.id.name7);
            mName7.setText("Maintain: ");
            TextView value7 = (TextView)view.findViewById(R.id.value7);
            value7.setText((1 == CommonSettingProvider.PersonalInfo.getMaintance(context)) ? "yes"
                    : "no");

            final Button onbtn;
            final Button offbtn;

            TextView mName8 = (TextView)view.findViewById(R.id.name8);
            mName8.setText("TestAPIFail: ");
            onbtn = (Button)view.findViewById(R.id.onButton);
            offbtn = (Button)view.findViewById(R.id.offButton);
            // The on and off buttons mirror a shared static flag: exactly one is enabled at a
            // time, and pressing it flips Constants.isTestCallAPIFailCase, which
            // testCallAPIFailCase reads for every later result.
            if (Constants.isTestCallAPIFailCase == true) {
                onbtn.setEnabled(false);
                offbtn.setEnabled(true);
            } else {
                onbtn.setEnabled(true);
                offbtn.setEnabled(false);
            }

            onbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Constants.isTestCallAPIFailCase = true;
                    onbtn.setEnabled(false);
                    offbtn.setEnabled(true);
                }
            });

            offbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Constants.isTestCallAPIFailCase = false;
                    onbtn.setEnabled(true);
                    offbtn.setEnabled(false);
                }
            });

            TextView mName9 = (TextView)view.findViewById(R.id.name9);
            mName9.setText("Language Switcher: ");
            final Button onbtnLan = (Button)view.findViewById(R.id.onButtonLan);
            final Button offbtnLan = (Button)view.findViewById(R.id.offButtonLan);
            // Same two-button toggle for the language switch flag.
            if (Constants.isShowLanguageSwitch == true) {
                onbtnLan.setEnabled(false);
                offbtnLan.setEnabled(true);
            } else {
                onbtnLan.setEnabled(true);
                offbtnLan.setEnabled(false);
            }

            onbtnLan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Constants.isShowLanguageSwitch = true;
                    onbtnLan.setEnabled(false);
                    offbtnLan.setEnabled(true);
                }
            });
            offbtnLan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Constants.isShowLanguageSwitch = false;
                    onbtnLan.setEnabled(true);
                    offbtnLan.setEnabled(false);
                }
            });

            TextView mName10 = (TextView)view.findViewById(R.id.name10);
            mName10.setText("Track Day Switcher: ");
            final Button onbtnTrack = (Button)view.findViewById(R.id.onButtonTrackDay);
            final Button offbtnTrack = (Button)view.findViewById(R.id.offButtonTrackDay);
            // Same two-button toggle for the tracking-day setting flag.
            if (Constants.isShowTrackDaySetting == true) {
                onbtnTrack.setEnabled(false);
                offbtnTrack.setEnabled(true);
            } else {
                onbtnTrack.setEnabled(true);
                offbtnTrack.setEnabled(false);
            }

            onbtnTrack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Constants.isShowTrackDaySetting = true;
                    onbtnTrack.setEnabled(false);
                    offbtnTrack.setEnabled(true);
                }
            });
            offbtnTrack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Constants.isShowTrackDaySetting = false;
                    onbtnTrack.setEnabled(true);
                    offbtnTrack.setEnabled(false);
                }
            });

            TextView mName11 = (TextView)view.findViewById(R.id.name11);
            mName11.setText("Tracking Day: ");
            TextView value11 = (TextView)view.findViewById(R.id.value11);
            value11.setText(Constants.Meeting_Day.getName(context,
                    CommonSettingProvider.PersonalInfo.getTrackDay(context).intValue()));

            Button btn = (Button)view.findViewById(R.id.closeButton);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog2.dismiss();
                }
            });

            clickCount = 0;
        } else {
            if ((secondTime - firstTime) < 800) {
                clickCount++;
            }
        }

        // Updated on every call, so the 800 ms window is always measured from the immediately
        // preceding call.
        firstTime = secondTime;
    }

    /**
     * Available memory in bytes as reported by ActivityManager.
     */
    private static long getAvailMemory(Context context) {
        // 获取android当前可用内存大小
        ActivityManager am = (ActivityManager)context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * Shifts right by 20 bits, dividing by 1,048,576 and dropping the remainder: 1,610,612,736
     * bytes give 1536.
     */
    private static long transtoM(long availMem) {
        return availMem >> 20;
    }

    public static Drawable getDrawableById(Context context, int id) {
        Resources res = context.getResources();
        // 获取资源文件中图片
        Drawable drawable = res.getDrawable(id);
        return drawable;
    }

    /**
     * False without any network check when needSync is false; otherwise the connectivity result
     * decides.
     */
    public static boolean isNeedSync(boolean needSync, Context context) {
        boolean result = false;
        if (!needSync) {
            result = false;
        } else {
            result = CustomAppUtils.hasConnectivity(context);
        }
        return result;
    }

    /**
     * 判定ping
     *
     * @param ipAddress
     * @return
     */
    private static final String pingWebSite   = "www.google.com";
    /**
     * Runs the system ping once with a 10-second deadline and treats exit status 0 as reachable;
     * waitFor blocks the calling thread until the process ends, and an I/O error or interruption
     * returns false.
     */
    public static boolean Ping(String ipAddress) {
        boolean isReachable = false;
        Runtime runtime = Runtime.getRuntime();
        try {
            Process process = runtime.exec(new String[] { "ping", "-c", "1", "-w", "10", ipAddress });
            int status = process.waitFor();
            if (status == 0) {
                isReachable = true;
            } else {
                isReachable = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return isReachable;
    }

    // 得到用户之前跟踪的记录日期。
    public static Date getTrackingDayFromWeekEnd(Date weekEndDate, int tracking_day) {

        // Scans weekEndDate and the six following days for the one whose DAY_OF_WEEK equals
        // tracking_day, returning null when tracking_day lies outside 1..7.
        List<Date> dates = new ArrayList<Date>();
        dates.add(weekEndDate);
        for (int i = 1; i < 7; i++) {
            dates.add(dateUtils.addDays(weekEndDate, i));
        }

        Date trackingDate = null;
        for (Date date : dates) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            if (calendar.get(Calendar.DAY_OF_WEEK) == tracking_day) {
                trackingDate = date;
                break;
            }
        }
        return trackingDate;
    }

    /**
     * While the test flag from the system dialog is on, forces each result passed in to failure
     * with a test ErrorBean carrying code '404', so the handlers take their failure path and show
     * its message.
     */
    public static void testCallAPIFailCase(ResultEntity result) {
        if (Constants.isTestCallAPIFailCase) {
            result.setSuccess(false);
            // errorBean是报错返回信息。
            ErrorBean errorBean = new ErrorBean();
            // error是具体错误信息。
            com.belvarex.wwtrackerem.app.models.webservice.responsemodel.Error error = new com.belvarex.wwtrackerem.app.models.webservice.responsemodel.Error();

            error.setCode("404");
            error.setMessage("This is a test error");
            errorBean.setError(error);

            // 最后存入ResultEntitiy.
            result.errorBean = errorBean;
        }
    }

    /**
     * Walks up to MAX_WEIGHT_RECORDS rows newest first. prev starts at the newest date; for each
     * older row dated Sunday at midnight, prev moves back one week, and when that expected Sunday
     * is still later than the row, a -1 filler dated there is queued. The last filler is dropped
     * when it is older than the oldest loaded row, and the rest are saved.
     */
    public static void checkAllHistoryWeightDate(DbUtils dbUtilsForFood2) {

        try {
            new DateUtils();
            List<Weights> lists = dbUtilsForFood2.findAll(Selector.from(Weights.class)
                    .where("id", "<>", 0).orderBy("date", true)// 按时间排序
                    .limit(Constants.MAX_WEIGHT_RECORDS));

            List<Weights> lackData = new ArrayList<Weights>();
            List<Weights> deleteData = new ArrayList<Weights>();
            if (lists != null && lists.size() > 1) {
                Weights last = lists.get(0);
                Date prev = last.getDate();
                for (int i = 1; i < lists.size(); i++) {
                    Weights weights = lists.get(i);
                    Date d = weights.getDate();

                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.setTime(d);
                    // 时间是周日
                    if (calendar1.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {

                        // 0点整点
                        if (d.getTime() == setDateHHmmssTo0(d).getTime()) {
                            Date temp = setDateHHmmssTo0(dateUtils.addDays(prev, -7));

                            prev = temp;

                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(temp);
                            if ((temp.getTime() > d.getTime())
                                    && (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)) {
                                Weights weights2 = new Weights();

                                weights2.setDate(temp);
                                weights2.setDateOfWeekDate(temp);
                                weights2.setTotalValue("-1");
                                weights2.setMilestoneType("0");
                                weights2.setDateEntered(new Date());
                                lackData.add(weights2);
                            }
                        }
                    }
                }
                // 需要去掉一条，不超出本来的size
                if (lackData.size() > 0) {

                    Weights last1 = lackData.get(lackData.size() - 1);
                    Weights last2 = lists.get(lists.size() - 1);
                    if (last1.getDate().getTime() < last2.getDate().getTime()) {
                        lackData.remove(lackData.size() - 1);
                    }

                    dbUtilsForFood2.saveAll(lackData);
                }

                if (deleteData.size() > 0) {
                    dbUtilsForFood2.deleteAll(deleteData);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only rows dated exactly Sunday 00:00:00.000 in the default time zone; a null list or
     * one with at most one row is returned as the same object without filtering.
     */
    public static List<Weights> checkWeightList(List<Weights> weightslist) {
        List<Weights> targetList = new ArrayList<Weights>();
        if (weightslist == null || (weightslist != null && weightslist.size() <= 1)) {
            targetList = weightslist;
        } else {
            Map<Long, Weights> maps = new HashMap<Long, Weights>();

            for (Iterator<Weights> iterator = weightslist.iterator(); iterator.hasNext();) {
                Weights weights = iterator.next();

                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTime(weights.getDate());
                // 时间是周日
                if (calendar1.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {

                    // 0点整点
                    if (calendar1.getTime().getTime() == setDateHHmmssTo0(calendar1.getTime())
                            .getTime()) {
                        targetList.add(weights);
                    }
                }
            }
        }

        return targetList;
    }

    /**
     * Brings the weekly weight rows into a regular Sunday-midnight series. The newest row is moved
     * to the next Sunday midnight when it is not on one and that day is not in the future. Filler
     * rows of -1 are then added week by week until the current tracking cycle is reached, missing
     * weeks between the oldest and newest rows are filled the same way, and rows sharing a date
     * are reduced to one. An empty table only prints a message.
     */
    public static void timeZoneWeightRecord(DbUtils dbUtilsForFood) throws DbException {
        List<Weights> weightslist = dbUtilsForFood.findAll(Selector.from(Weights.class)
                .orderBy("date", true) // 按时间排序
                .limit(1));

        if (weightslist.isEmpty()) {
            System.out.println("Nenhum registro encontrado");
        } else {
            Date currentDay = new Date();
            Weights lastWeights = weightslist.get(0);
            LogUtils.e("currentDay : " + currentDay);
            Date lastDate = lastWeights.getDate();
            LogUtils.e("lastDate1 : " + lastDate);
            Calendar calendar = Calendar.getInstance();

            calendar.setTime(lastDate);
            // 不是周日0点整点
            if (!(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && calendar.getTime()
                    .getTime() == setDateHHmmssTo0(calendar.getTime()).getTime())) {
                LogUtils.e("calendar.get(Calendar.DAY_OF_WEEK) == 1 : "
                        + (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY));
                LogUtils.e("calendar.getTime().getTime() : " + calendar.getTime().getTime());
                LogUtils.e("CustomAppUtils.setDateHHmmssTo0(calendar.getTime()).getTime()) : "
                        + setDateHHmmssTo0(calendar.getTime()).getTime());
                // getWeekEndLater always moves forward, so the row can only shift later, and only
                // when the new date is not after now.
                Date temp = setDateHHmmssTo0(getWeekEndLater(lastDate));
                if (!temp.after(currentDay)) {
                    lastDate = temp;
                    lastWeights.setDate(lastDate);
                    dbUtilsForFood.update(lastWeights);
                }

            }
            LogUtils.e("lastDate2 : " + lastDate + " " + lastDate.getTime());

            Date trackDate = getCurrentWeekTrackingDay(lastDate, Constants.TRACKING_DAY);
            LogUtils.e("trackDate : " + trackDate);

            // isDateInThisWeek returns true once the current moment is at or before trackDate or
            // within the seven days starting there, which ends the loop; each pass adds one filler
            // seven days after the previous row and recomputes the tracking day from it.
            if (!lastDate.after(currentDay)) {

                Date oldDate = lastDate;
                while (!isDateInThisWeek(trackDate, currentDay)) {

                    LogUtils.e("CustomAppUtils.isDateInThisWeek(trackDate, currentDay) "
                            + isDateInThisWeek(trackDate, currentDay) + " trackDate: " + trackDate
                            + " currentDay :" + currentDay);

                    Weights weights = new Weights();

                    Date newDate = setDateHHmmssTo0(dateUtils.addDays(oldDate, 7));
                    weights.setTotalValue("-1");// 冲正记录设置为-1
                    weights.setDate(newDate);
                    LogUtils.e("newDate : " + newDate + " " + newDate.getTime());
                    weights.setDateOfWeekDate(newDate);
                    // A filler's dateEntered is the tracking weekday of the week that starts at
                    // the Sunday on or before its date.
                    weights.setDateEntered(getCurrentWeekTrackingDay(getWeekEnd(weights.getDate()),
                            Constants.TRACKING_DAY));
                    dbUtilsForFood.save(weights);

                    oldDate = newDate;
                    lastDate = newDate;// last date
                    trackDate = getCurrentWeekTrackingDay(lastDate, Constants.TRACKING_DAY);

                }
                List<Weights> weightslist2 = dbUtilsForFood.findAll(Selector.from(Weights.class)
                        .orderBy("date", true) // 按时间排序
                        .limit(1));
                Weights lastWeights1 = weightslist2.get(0);
            }
            List<Weights> weightslist2 = dbUtilsForFood.findAll(Selector.from(Weights.class)
                    .orderBy("date", true) // 按时间排序
                    .limit(1));
            Weights lastWeights1 = weightslist2.get(0);// 最后一条记录

            lastDate = lastWeights1.getDate();// 最后一条日期

            // orderBy with false sorts ascending, so this query finds the oldest row.
            List<Weights> weightslist3 = dbUtilsForFood.findAll(Selector.from(Weights.class)
                    .orderBy("date", false) // 按时间排序
                    .limit(1));
            Weights lastWeights3 = weightslist3.get(0);
            Date firstRecordDate = lastWeights3.getDate();

            Date tmp = lastDate;
            // Steps back from the newest date one week at a time while still after the oldest row,
            // inserting a -1 filler wherever no row has exactly that date in milliseconds.
            while ((dateUtils.addDays(tmp, -7).getTime() > firstRecordDate.getTime())) {

                tmp = dateUtils.addDays(tmp, -7);

                List<Weights> w_tmp = dbUtilsForFood.findAll(Selector.from(Weights.class).where(
                        "date", "=", tmp.getTime()));

                if (w_tmp.size() == 0) {
                    // 缺少的周补一条冲正记录
                    Weights weights = new Weights();
                    weights.setTotalValue("-1");// 冲正记录设置为-1
                    weights.setDate(tmp);
                    weights.setDateOfWeekDate(tmp);
                    weights.setDateEntered(new Date());
                    dbUtilsForFood.save(weights);

                }
            }

            // 同一天有2条或以上记录时只保留一条
            List<Weights> wLists = dbUtilsForFood.findAll(Selector.from(
                    Weights.class).orderBy("date", true));

            // Re-queries each date and keeps one row per date, ordered by dateEntered descending
            // so the latest entry becomes the first anchor. Rows whose dateEntered differs from
            // the anchor's are deleted; with an equal dateEntered, a non-negative value replaces a
            // negative anchor, and otherwise the anchor stays. Empty values count as -1.
            for (Weights weights : wLists) {
                List<Weights> subList = dbUtilsForFood.findAll(Selector.from(Weights.class)
                        .where("date", "=", weights.getDate().getTime() + "")
                        .orderBy("dateEntered", true));

                if (subList.size() > 1) {
                    Weights anchor = subList.get(0);
                    long anchorTime = anchor.getDateEntered().getTime();

                    for (int index = 1; index < subList.size(); index++) {
                        Weights samplingElement = subList.get(index);
                        if (anchorTime == samplingElement.getDateEntered().getTime()) {
                            // 选取保留anchor还是samplingElement
                            Float v1 = new Float(
                                    (StringUtils.isEmpty(anchor.getTotalValue())) ? "-1" : anchor
                                            .getTotalValue());
                            Float v2 = new Float((StringUtils.isEmpty(samplingElement
                                    .getTotalValue())) ? "-1" : samplingElement.getTotalValue());

                            boolean isV1Positive = (v1 >= 0);
                            boolean isV2Positive = (v2 >= 0);

                            boolean canDropV1 = false;

                            if (!isV1Positive && !isV2Positive) {
                                canDropV1 = false; // 两次都是负数，取第一次
                            } else if (!isV1Positive && isV2Positive) {
                                canDropV1 = true; // v1重置，v2正数
                            } else if (isV1Positive && !isV2Positive) {
                                canDropV1 = false; // v1正数，v2重置
                            } else if (isV1Positive && isV2Positive) {
                                canDropV1 = false; // 两次记录都是正数，则取第一次数值
                            }

                            if (canDropV1) {
                                dbUtilsForFood.deleteById(Weights.class, anchor.getId());
                                anchor = samplingElement;
                                continue;
                            }
                            dbUtilsForFood.deleteById(Weights.class, samplingElement.getId());
                        } else {
                            dbUtilsForFood.deleteById(Weights.class, samplingElement.getId());
                        }
                    }
                }

            }

        }
    }


    /**
     * Finds the oldest weight row by ascending date and, when its value is empty or negative,
     * replaces it with the first-loss weight stored in preferences.
     */
    public static void checkFirstWeightRecoder(DbUtils dbUtilsForFood, Context context) throws DbException {

        List<Weights> weight_1st = dbUtilsForFood.findAll(Selector.from(Weights.class)
                .orderBy("date", false) // 按时间正序
                .limit(1));

        if(weight_1st.isEmpty()){
            System.out.println("Nenhum registro encontrado");
        }else{
            Float v1 = new Float(
                    (StringUtils.isEmpty(weight_1st.get(0).getTotalValue())) ? "-1" : weight_1st.get(0)
                            .getTotalValue());
            if(v1 < 0.0f){
                weight_1st.get(0).setTotalValue(CommonSettingProvider.PersonalInfo.getFirstLostWeight(context)+"");
                dbUtilsForFood.update(weight_1st.get(0));
            }
        }



    }


    /**
     * Overwrites the oldest weight row's value with the stored starting weight unless that
     * preference is the text '0'; any failure is only printed.
     */
    public static void updateFirstWeightRecord(DbUtils dbUtilsForFood, Context context){

        try {
            List<Weights> weight_1st = dbUtilsForFood.findAll(Selector.from(Weights.class)

                    .orderBy("date", false) // 按时间正序
                    .limit(1));
            if(weight_1st.size()==1){
                String startWeight = CommonSettingProvider.PersonalInfo.getWeight(context);
                if(!StringUtils.equals("0", startWeight)){
                    weight_1st.get(0).setTotalValue(startWeight);
                    dbUtilsForFood.update(weight_1st.get(0));
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Static singleton around a DatePickerDialog: every field is static and shared, so settings
     * made by one caller carry into the next. Typical order is buildDatePickerDialog, optionally
     * setListener or setDefault, then createDialog. Without a custom listener, the dialog reports
     * to the ValueSetHandler and remembers the chosen date as the next initial date.
     */
    public static class DatePickerDialogManager{


        /**
         * Initial picker date: 17 years before the current date, keeping month and day.
         */
        private static Calendar calendar = Calendar.getInstance();
        private static  int cyear = calendar.get(Calendar.YEAR)-17 ;
        private static  int cmonth = calendar.get(Calendar.MONTH) ;
        private static  int cday = calendar.get(Calendar.DATE) ;
        private static Context context;
        private static DatePickerDialog datePickerDialog;
        private static ValueSetHandler handler;
        private static DatePickerDialog.OnDateSetListener listener;

        /**
         * Subtracts 17 years from the given calendar's year, as the static initializer does.
         */
        public static void updateCalendar(Calendar calendar){
            DatePickerDialogManager.calendar = calendar;
            DatePickerDialogManager.cyear = calendar.get(Calendar.YEAR) - 17;
            DatePickerDialogManager.cmonth = calendar.get(Calendar.MONTH) ;
            DatePickerDialogManager.cday = calendar.get(Calendar.DATE);
        }

        /**
         * Unlike the Calendar overload, keeps the year of date unchanged.
         */
        public static void updateCalendar(Date date){
            DatePickerDialogManager.calendar = Calendar.getInstance();
            DatePickerDialogManager.calendar.setTime(date);
            DatePickerDialogManager.cyear = calendar.get(Calendar.YEAR);
            DatePickerDialogManager.cmonth = calendar.get(Calendar.MONTH) ;
            DatePickerDialogManager.cday = calendar.get(Calendar.DATE);
        }

        public static abstract class ValueSetHandler{
            public abstract void handler(int year, int monthOfYear, int dayOfMonth);
        }


        /**
         * Sets the shared context and an initial date 17 years before calendar, then returns the
         * single instance.
         */
        public static DatePickerDialogManager buildDatePickerDialog(Context context, Calendar calendar){
            DatePickerDialogManager.context = context;
            updateCalendar(calendar);
            return DatePickerDialogManager.InstanceHolder.datePickerDialogManager ;
        }

        /**
         * Keeps the previous initial date; only the shared context changes.
         */
        public static DatePickerDialogManager buildDatePickerDialog(Context context){
            DatePickerDialogManager.context = context;
            return DatePickerDialogManager.InstanceHolder.datePickerDialogManager ;
        }

        /**
         * A listener set here stays in effect for later dialogs until setDefault clears it, and
         * while it is set the ValueSetHandler is not called.
         */
        public DatePickerDialogManager setListener(DatePickerDialog.OnDateSetListener listener){
            DatePickerDialogManager.listener = listener;
            return this;
        }

        public DatePickerDialogManager setDefault(){
            DatePickerDialogManager.listener = null;
            return this;
        }


        /**
         * Creates and shows a new dialog on the stored context at cyear, cmonth and cday; the
         * month is 0-based, as DatePickerDialog expects.
         */
        public void createDialog(ValueSetHandler valueSetHandler){
            DatePickerDialogManager.handler = valueSetHandler;
            datePickerDialog =
                    new DatePickerDialog(
                            context,(DatePickerDialogManager.listener == null ? new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                            if(handler!=null) handler.handler(year,monthOfYear,dayOfMonth);
                            cyear = year;
                            cmonth = monthOfYear;
                            cday = dayOfMonth;
                        }
                    }: DatePickerDialogManager.listener),cyear ,cmonth ,cday );
            datePickerDialog.show();
        }




       /**
        * Holder idiom: the single instance is created when InstanceHolder is first used, through
        * JVM class initialization.
        */
       private static class InstanceHolder{
           private static DatePickerDialogManager datePickerDialogManager = new DatePickerDialogManager();
       }

       private DatePickerDialogManager(){}

       private DatePickerDialogManager(Calendar calendar){
           DatePickerDialogManager.calendar =  calendar;
           cyear = calendar.get(Calendar.YEAR)-17 ;
           cmonth = calendar.get(Calendar.MONTH) ;
           cday = calendar.get(Calendar.DATE) ;
       }
    }

}

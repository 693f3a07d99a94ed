/*
 * Shared static state for the whole app in three kinds: compile-time codes, mutable public static
 * fields for the member's profile and the current screen, and enums that turn stored ints or
 * strings into typed values and back. The profile and screen fields start at Java defaults (0,
 * 0.0f, false, null) until code assigns them, except WEEKLY_POINTS, the two dates and the maps.
 * The two icon maps are filled once by the static initializer when the class loads. Most enum
 * lookups scan values() in declaration order and fall back to a fixed constant.
 */
package com.belvarex.wwtrackerem.app.shareddataset;

import android.app.Activity;
import android.content.Context;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.details.DetailChangeModel;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.SortModel;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide values: the codes stored in the database, preferences and intents, and the profile
 * values loaded from the preferences at start (CustomAppUtils.initConstantsDataFromSharePrefrence).
 * Every getInstance returns a constant, never null, because callers switch on the result.
 */
public class Constants {

    /** Value of LastModifyDate.getUsername(); every user row is stored under it. */
    public static final String USERNAME = "username";

    /** Intent extra keys. */
    public static final String EXPRESS_MENU = "EXPRESS_MENU";
    public static final String SWITCH_FROM_SIMPLE_MENU = "SWITCH_FROM_SIMPLE_MENU";
    public static final String SWITCH_FROM_TRACKER_MENU = "SWITCH_FROM_TRACKER_MENU";
    /** Extra holding a Last_Screen value. */
    public static final String SWITCH_FROM_NOTIFICATION = "SWITCH_FROM_NOTIFICATION";

    /** meal_ww.simple_start of the meals shown in simple mode (the hard-coded SQL uses 1 too). */
    public static final int SIMPLE_START_FLAG = 1;

    /** Daily points added while nursing (see CustomAppUtils.DPTRange: 33..78 and 40..85). */
    public static final int DPT_NURSING_NOT_FULLTIME = 7;
    public static final int DPT_NURSING_FULLTIME = 14;
    public static final int WEEKLY_POINT_DEFAULT = 49;
    /** Row limit of the weight history queries; large enough to read the whole history. */
    public static final int MAX_WEIGHT_RECORDS = 1000;

    /** point_tracker_context.point_priority; 0 is what a new account stores. */
    public static final int WAPFRIST = 0;
    /**
     * Stored ints for the priority; the same two names also exist as CalculateModel constants.
     */
    public static final int WPAFIRST = 1;

    /**
     * Same text as Language_Switch.BRAZIL.getValue(), the language Language_Switch.getInstance
     * falls back to.
     */
    public static final String Language_Default = "pt_BR";

    /** Keys of the end_user_sync rows; the order is the one CustomAppUtils reads them in. */
    public static final List<String> userInfoSyncKey = Arrays.asList("maintance", "dpt",
            "goalWeight", "askedSelectWeightMode", "mode");

    // Profile values, loaded from the preferences.
    public static int DPT;
    /**
     * The only profile field with a non-default start, so it reads 49, not 0, before the
     * preferences load.
     */
    public static int WEEKLY_POINTS = WEEKLY_POINT_DEFAULT; // until the settings screen sets the member's own
    /**
     * Day in the 0-based Sunday-first form of Meeting_Day, so its default 0 reads as Sunday before
     * it is loaded.
     */
    public static int TRACKING_DAY;
    /**
     * Holds WAPFRIST or WPAFIRST; the default 0 equals WAPFRIST.
     */
    public static int POINT_PRIORITY;
    /**
     * The default 0 equals Gender.Female.value, so before loading, Gender.getInstance(GENDER)
     * gives Female, not the Male fallback.
     */
    public static int GENDER;
    public static int AGE;
    public static float HEIGHT;
    public static float GOAL_Weight;
    public static float sinceStartW;
    public static float currentWeight;
    public static boolean IS_NURSING;
    public static boolean IS_FULLTIME;
    public static boolean MAINTANCE;

    // Screen state.
    public static boolean isExpress;
    public static boolean isKeepSearchWordWhenChangeTab;
    public static boolean isShowLanguageSwitch;
    public static boolean isShowTrackDaySetting;
    public static boolean isTestCallAPIFailCase;
    /**
     * Both dates are taken once when the class loads, not on each read, so they hold that moment
     * until code assigns new ones; Date is mutable, so changing one in place changes it for every
     * reader.
     */
    public static Date currentDate = new Date();
    public static Date pointHomePageSelectDate = new Date();
    /** Login values kept for a second authenticate after the activation code is renewed. */
    public static String TMP_EMAIL;
    public static String TMP_PSW;

    /** Favourite and recent changes made on a details screen, keyed "foodId&type". */
    public static Map<String, DetailChangeModel> changedList = new HashMap<String, DetailChangeModel>();
    /**
     * Null until first assigned; once set, the garbage collector may clear the list under memory
     * pressure, so get() can return null and readers must be ready to rebuild it.
     */
    public static SoftReference<ArrayList<SortModel>> softReference;
    /** The running tracker main page, under the key "trackerMainPage". */
    public static Map<String, Activity> trackerMainPage = new HashMap<String, Activity>();

    /** Milestone id (CustomAppUtils.MilestoneTypes) to its badge. */
    public static final Map<Integer, Integer> milestones = new HashMap<Integer, Integer>();
    /** express_category_def id to its icon, and id * 100 to the icon of a category with picks. */
    public static final Map<Integer, Integer> categoryImgResource = new HashMap<Integer, Integer>();

    static {
        // Ids 1 through 12 all map to one badge, so get(5) and get(12) give the same drawable; any
        // id other than 1..12 and 100 gives null from get.
        for (int id = 1; id <= 12; id++) {
            milestones.put(id, R.drawable.ic_milestone);
        }
        // Put after the loop; 100 lies outside 1..12, so its star icon is not overwritten.
        milestones.put(100, R.drawable.icon_star_goal);
        // Each id 1..20 gets the plain icon under its own key and the selected icon under id *
        // 100, e.g. 3 and 300; the keys 100..2000 never meet 1..20, so neither put overwrites the
        // other.
        for (int id = 1; id <= 20; id++) {
            categoryImgResource.put(id, R.drawable.express_category_icon);
            categoryImgResource.put(id * 100, R.drawable.express_category_icon_selected);
        }
    }

    /** food_tracker / food_fav / food_recent type column. */
    public enum Food_Type {
        /**
         * Codes are not contiguous: 201..207, then 501 and 503; 502 or any other number falls back
         * in getInstance.
         */
        WW_FOOD(201), CALCULATE_FOOD(202), QUICK_FOOD(203), WW_RECIPE(204), WW_MEAL(205),
        CHEAT_SHEET(206), expressWWfooditem(207), INDULGENCE(501), expressMemberMeal(503);

        private int dbValue;

        Food_Type(int dbValue) {
            this.dbValue = dbValue;
        }

        public int getDBValue() {
            return dbValue;
        }

        /**
         * Decimal text of the code, e.g. "204" for WW_RECIPE.
         */
        public String getDBValueStr() {
            return String.valueOf(dbValue);
        }

        /** Unknown types give WW_FOOD, which opens the same screen as the callers' default. */
        public static Food_Type getInstance(Integer dbValue) {
            // The null check comes before the comparison, so a null argument is never unboxed; it
            // matches nothing and returns WW_FOOD. For example, 501 gives INDULGENCE and 502 gives
            // WW_FOOD.
            for (Food_Type type : values()) {
                if (dbValue != null && type.dbValue == dbValue) {
                    return type;
                }
            }
            return WW_FOOD;
        }
    }

    /** activity type column: 101 opens the editor, 102 and 103 cannot be edited. */
    public enum Activity_Type {
        WW(101), CALCULATOR(102), QUICK_ADD(103);

        private int dbValue;

        Activity_Type(int dbValue) {
            this.dbValue = dbValue;
        }

        public int getDBValue() {
            return dbValue;
        }

        public String getDBValueStr() {
            return String.valueOf(dbValue);
        }

        /**
         * Same scan as Food_Type: 102 gives CALCULATOR, while null or an unlisted code such as 104
         * gives WW, the type that opens the editor.
         */
        public static Activity_Type getInstance(Integer dbValue) {
            for (Activity_Type type : values()) {
                if (dbValue != null && type.dbValue == dbValue) {
                    return type;
                }
            }
            return WW;
        }
    }

    /** Tracking mode: stored pref "mode", end_user.track_mode, sent to the server. */
    public enum Switcher {
        /**
         * Values 0..2 follow declaration order, so getValue() equals ordinal(); there is no
         * reverse lookup, so a stored int must be compared against getValue().
         */
        NONE(0), SIMPLE(1), TRACKER(2);

        private int value;

        Switcher(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Tracker groups: getDBValue is the meal_time_id, getValue the group icon. */
    public enum ContentType {
        /**
         * getDBValue 0..3 line up with MyPorgress_MealType Breakfast..Snack; at 4 this enum has
         * ACTIVITIES where MyPorgress_MealType has Indulgence.
         */
        BREAKFAST(0, R.drawable.myprogress_breakfast_default),
        LUNCH(1, R.drawable.myprogress_lunch_default),
        DINNER(2, R.drawable.myprogress_dinner_default),
        SNACK(3, R.drawable.myprogress_snack_default),
        ACTIVITIES(4, R.drawable.ic_sports_gray);

        private int dbValue;
        private int value;

        ContentType(int dbValue, int value) {
            this.dbValue = dbValue;
            this.value = value;
        }

        public int getDBValue() {
            return dbValue;
        }

        public int getValue() {
            return value;
        }
    }

    /** Screen reopened by TrackerMainPage; stored in pref "lastScreen". */
    public enum Last_Screen {
        /**
         * Values 1..9 follow declaration order, so getValue() is ordinal() + 1.
         */
        Weight_Tracker(1), ProPontos_Tracker(2), Reminders(3), Express_Mode(4), Settings(5),
        Help(6), Contact_us(7), Terms_Conditions(8), Meeting_Finder(9);

        private int value;

        Last_Screen(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** An unset (0) or unknown value gives the points tracker, the page shown by default. */
        public static Last_Screen getInstance(int value) {
            for (Last_Screen screen : values()) {
                if (screen.value == value) {
                    return screen;
                }
            }
            return ProPontos_Tracker;
        }
    }

    /** Reminder kinds; the value is also the alarm id. */
    public enum Reminder_Type {
        /**
         * Values 1..13 are distinct and follow declaration order, with Drinking_n at n + 6
         * (Drinking_1 is 7, Drinking_6 is 12); since each doubles as an alarm id, a new type needs
         * a value no other alarm uses.
         */
        MeetingDay(1), WeightTrack(2), MealTracking_Breakfast(3), MealTracking_Lunch(4),
        MealTracking_Dinner(5), MealTracking_Snacks(6), Drinking_1(7), Drinking_2(8),
        Drinking_3(9), Drinking_4(10), Drinking_5(11), Drinking_6(12), FavoritePrompt(13);

        private int value;

        Reminder_Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Stored reminder switches: 1 is on. */
    public enum Reminder_Switch {
        Enabled(1), Disabled(0);

        private int value;

        Reminder_Switch(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Only 1 gives Enabled; 0, 2 or -1 all give Disabled.
         */
        public static Reminder_Switch getInstance(int value) {
            return value == Enabled.value ? Enabled : Disabled;
        }

        /**
         * Same test without the enum: 1 is true, every other int false.
         */
        public static boolean getBooleanValue(int value) {
            return value == Enabled.value;
        }
    }

    /** Same encoding as Reminder_Switch, for the reminder's enabled flag. */
    public enum Reminder_Enable_Switch {
        /**
         * No constants, so the enum has no instances and is only a holder for the static method;
         * delegating keeps the 1-is-on rule in Reminder_Switch alone.
         */
        ;

        public static boolean getBooleanValue(int value) {
            return Reminder_Switch.getBooleanValue(value);
        }
    }

    /** Same encoding as Reminder_Switch, for the reminder's sound flag. */
    public enum Reminder_Sound_Switch {
        ;

        public static boolean getBooleanValue(int value) {
            return Reminder_Switch.getBooleanValue(value);
        }
    }

    /** Favourite prompt after three trackings; getIndex is the row in the settings dialog. */
    public enum Favorites_Prompt {
        /**
         * Value and index are equal for all three (0, 1, 2), so a dialog row number and a stored
         * code currently coincide.
         */
        Off(0, 0), Ask(1, 1), Always(2, 2);

        private int value;
        private int index;

        Favorites_Prompt(int value, int index) {
            this.value = value;
            this.index = index;
        }

        public int getValue() {
            return value;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Unknown values such as 3 or -1 give Off.
         */
        public static Favorites_Prompt getInstance(int value) {
            for (Favorites_Prompt prompt : values()) {
                if (prompt.value == value) {
                    return prompt;
                }
            }
            return Off;
        }
    }

    /**
     * Week days. getValue is the 0-based day (Sunday 0 .. Saturday 6), the form stored for the
     * meeting and tracking day (Calendar.DAY_OF_WEEK - 1, position in CustomAppUtils.getWeekDayList);
     * getIndex is the position in the Monday..Saturday lists of the settings day dialogs.
     */
    public enum Meeting_Day {
        Sunday(0, R.string.spinner_item_sunday), Monday(1, R.string.spinner_item_monday),
        Tuesday(2, R.string.spinner_item_tuesday), Wednesday(3, R.string.spinner_item_wednesday),
        Thursday(4, R.string.spinner_item_thursday), Friday(5, R.string.spinner_item_friday),
        Saturday(6, R.string.spinner_item_saturday);

        private int value;
        private int nameRes;

        Meeting_Day(int value, int nameRes) {
            this.value = value;
            this.nameRes = nameRes;
        }

        public int getValue() {
            return value;
        }

        /**
         * value - 1 puts Monday at 0 and Saturday at 5; Sunday yields -1, which is no position in
         * those lists.
         */
        public int getIndex() {
            return value - 1;
        }

        /** An unset or unknown day gives Sunday. */
        public static Meeting_Day getInstance(Integer value) {
            // The null check runs before the comparison, so a null value is never unboxed;
            // getInstance(7) also gives Sunday.
            for (Meeting_Day day : values()) {
                if (value != null && day.value == value) {
                    return day;
                }
            }
            return Sunday;
        }

        /** Name of the day with this value; "" when no day has it. */
        public static String getName(Context context, Integer value) {
            // Unlike getInstance there is no Sunday fallback: getName(context, 7) or a null value
            // gives "", and context is used only once a day matches.
            for (Meeting_Day day : values()) {
                if (value != null && day.value == value) {
                    return context.getString(day.nameRes);
                }
            }
            return "";
        }

        /**
         * The day before (Sunday gives Saturday), as a 0-based index into the Sunday-first week,
         * the form CustomAppUtils.getDateFromWeekDay takes.
         */
        public static int getPreviousDayValue(int value) {
            // Trace: Wednesday 3 gives (3 + 6) % 7 = 2, Tuesday; Sunday 0 gives 6, Saturday.
            // Adding 6 instead of subtracting 1 keeps the result non-negative, since Java's %
            // keeps the sign of the dividend. An unknown value such as 9 first becomes Sunday, so
            // it also gives 6.
            return (getInstance(value).value + 6) % 7;
        }

        /** Name of the day given as getPreviousDayValue returns it. */
        public static String getPreviousDayName(Context context, int previousDayValue) {
            // Only forwards to getName; pass it the result of getPreviousDayValue, since given the
            // original day it names that day itself.
            return getName(context, previousDayValue);
        }
    }

    /** PersonalInfo gender: 1 male, 0 female. */
    public enum Gender {
        Male(1), Female(0);

        private int value;

        Gender(int value) {
            this.value = value;
        }

        /** An unset or unknown gender gives Male, the callers' default text and table. */
        public static Gender getInstance(int value) {
            return value == Female.value ? Female : Male;
        }
    }

    /** App language, stored in pref "language". */
    public enum Language_Switch {
        BRAZIL("pt_BR"), ENGLISH("en_US");

        private String value;

        Language_Switch(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /** Anything but English gives BRAZIL, the default language. */
        public static Language_Switch getInstance(String value) {
            // equalsIgnoreCase, so "EN_US" matches too; a null value makes it false, giving BRAZIL
            // without an exception.
            return ENGLISH.value.equalsIgnoreCase(value) ? ENGLISH : BRAZIL;
        }
    }

    /** food_item_ww.is_zero_point. */
    public enum IsZeroPoint {
        NOT(0), IS(1);

        private int value;

        IsZeroPoint(int value) {
            this.value = value;
        }

        /**
         * Only 1 gives IS; 0, 2 or -1 give NOT.
         */
        public static IsZeroPoint getInstance(int value) {
            return value == IS.value ? IS : NOT;
        }
    }

    /** Serving fractions of the portion picker, with their fraction_def id. */
    public enum Fraction_Def {
        /**
         * The fraction_def ids do not follow size order: 1/8 is 1, 1/4 is 2, 1/3 is 3, 1/2 is 5
         * and 3/4 is 8, while NONE uses -1, which no listed fraction has.
         */
        NONE(-1, "0"), ONE_HALF(5, "1/2"), ONE_THIRD(3, "1/3"), ONE_QUARTER(2, "1/4"),
        ONE_EIGHTH(1, "1/8"), THREE_QUARTERS(8, "3/4");

        private int dbValue;
        private String display;

        Fraction_Def(int dbValue, String display) {
            this.dbValue = dbValue;
            this.display = display;
        }

        public int getDBValue() {
            return dbValue;
        }

        /**
         * Exact, case-sensitive match on the display text: "1/2" gives ONE_HALF (5), while "2/4",
         * " 1/2" or null give NONE. A null argument does not throw, because equals is called on
         * the constant's string and equals(null) is false.
         */
        public static Fraction_Def getInstance(String display) {
            for (Fraction_Def fraction : values()) {
                if (fraction.display.equals(display)) {
                    return fraction;
                }
            }
            return NONE;
        }
    }

    /** Order in which the weekly and activity points are used up. */
    public enum CalculateModel {
        /**
         * Declaration order gives ordinals 0 and 1, the same numbers as the int constants WAPFRIST
         * and WPAFIRST, so reordering here breaks any code relying on that match.
         */
        WAPFRIST, WPAFIRST
    }

    /** Meal reminder opened by ReminderMealTrackingDetailActivity. */
    public enum Reminder_Meal {
        Breakfast, Lunch, Dinner, EndOfDay
    }

    /** Water reminder opened by ReminderDrinkWaterDetailActivity. */
    public enum Reminder_Drink_Water {
        copo1, copo2, copo3, copo4, copo5, copo6
    }

    public enum ActionType {
        ActivityAdd, ActivityEdit
    }

    /** Simple-mode meal times (meal_time_id 0..4) with their section names. */
    public enum MyPorgress_MealType {
        Breakfast(0, R.string.myProgressSectionBreakfast), Lunch(1, R.string.myProgressSectionLunch),
        Dinner(2, R.string.myProgressSectionDinner), Snack(3, R.string.myProgressSectionSnack),
        Indulgence(4, R.string.myProgressSectionIndulgence);

        private int mealTimeId;
        private int nameRes;

        MyPorgress_MealType(int mealTimeId, int nameRes) {
            this.mealTimeId = mealTimeId;
            this.nameRes = nameRes;
        }

        /** String resource of the meal time's name; an unknown id gives the breakfast name. */
        public static int getMealName(int mealTimeId) {
            // Linear scan over the five meal times: getMealName(4) gives the indulgence section
            // name, and 5 or -1 give the breakfast one.
            for (MyPorgress_MealType type : values()) {
                if (type.mealTimeId == mealTimeId) {
                    return type.nameRes;
                }
            }
            return Breakfast.nameRes;
        }
    }
}

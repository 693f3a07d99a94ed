/*
 * Turns a WWEmApi constant into a full request URL: the server host, then a fixed path for that
 * call. Callers pick an api, pass any path values as varargs, and get back a string that starts
 * with WWEMWebservice.getHOST(). Paths that contain placeholders are filled in order from arg by
 * String.format, so those calls must pass enough arguments. The class keeps no state.
 */
package com.belvarex.wwtrackerem.app.mizarservice.network.webserviceres;

import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;

/**
 * Description:  maps webservice apis to their request urls
 */
public class WebServiceManager {
    /**
     * Description: Distinguish different restful client to send api request
     */
    public enum WWEmApi {
        /**
         * The switch below gives these constants no case: updateMaintance, updateMemberFood,
         * updateFoodTracker, deleteFoodTracker and deleteActivity. For them, returnApiUrl keeps
         * url null, and string concatenation then returns the host followed by the literal text
         * "null".
         */
        checkCPF,
        checkActivationCode,
        checkEmail,
        checkBackEndMessage,
        signUp,
        authenticate,
        retrievePassword,
        retrieveEmail,
        checkZipcode,
        bindActivationCode,
        verifyToken,
        getUserInfo,
        updateBaseInfo,
        updateMode,
        updateGoalWeight,
        addWeightTracker,
        updateWeightTracker,
        updatePoint,
        updateMaintance,
        syncWeightTracker,
        updateFirstLoseWeight,
        updateDailyPoint,
        addActivityTracker,
        updateActivityTracker,
        deleteActivityTracker,
        addMemberFood,
        updateMemberFood,
        deleteMemberFood,
        addFoodTracker,
        updateFoodTracker,
        deleteFoodTracker,
        addActivity,
        deleteActivity,
        addFavority,
        deleteFavority,
        syncPointTrackerData,
        searchSimpleStartMeal,
        getSimpleStartMeal,
        resetPassword,
        updateUserSettings,
        deleteMemberActivity,
        updateReminderSetting,
        getReminderSetting,
        addMemberMeal,
        deleteMemberMeal,
        updateSelectedMeals,
        syncUserInfo,
        syncBaseWWData,
        syncBaseUserData,
        syncTimezone
    }

    /**
     * Only checkZipcode, deleteFavority, deleteActivityTracker, searchSimpleStartMeal,
     * getSimpleStartMeal, deleteMemberFood, deleteMemberActivity and deleteMemberMeal read arg.
     * Passing too few values for these throws ArrayIndexOutOfBoundsException, and any extra values
     * are ignored.
     */
    public static String returnApiUrl(WWEmApi api, String... arg) {
        String url = null;
        switch (api) {
            case checkCPF:
                url = "/check-cpf";
                break;
            case checkActivationCode:
                url = "/check-activation-code";
                break;
            case checkEmail:
                url = "/check-email";
                break;
            case checkBackEndMessage:
                url = "/getBackEndMessage";
                break;
            case signUp:
                url = "/sign-up";
                break;
            case authenticate:
                url = "/authenticate";
                break;
            case retrievePassword:
                url = "/retrieve-password";
                break;
            case retrieveEmail:
                url = "/retrieve-email";
                break;
            case checkZipcode:
                url = "/check-zip-code/%s";
                // Example: checkZipcode with "12345" gives host + "/check-zip-code/12345".
                url = String.format(url, arg[0]);
                break;
            case bindActivationCode:
                url = "/bind-activation-code";
                break;
            case verifyToken:
                url = "/user/token";
                break;
            // getUserInfo and updateBaseInfo return the same path, so the URL alone does not tell
            // the two calls apart.
            case getUserInfo:
                url = "/user/info";
                break;
            case updateBaseInfo:
                url = "/user/info";
                break;
            case updateMode:
                url = "/user/mode";
                break;
            case updateGoalWeight:
                url = "/weights";
                break;
            case addWeightTracker:
                url = "/weights/trackers";
                break;
            case updateWeightTracker:
                url = "/weights/trackers";
                break;
            case syncWeightTracker:
                url = "/weights/trackers/sync";
                break;
            case updatePoint:
                url = "/points";
                break;
            case updateFirstLoseWeight:
                url = "/user/settings/first-lose-weight";
                break;
            case addFavority:
                url = "/user/favorites";
                break;
            case deleteFavority:
                // Needs two arguments, filled in order. For example, ("food", "42") gives
                // "/user/favorites/type/food/42".
                url = "/user/favorites/type/%s/%s";
                url = String.format(url, arg[0], arg[1]);
                break;
            case addActivityTracker:
                url = "/activities/trackers";
                break;
            case syncPointTrackerData:
                url = "/points/sync";
                break;
            case addMemberFood:
                url = "/user/foods";
                break;
            case addActivity:
                url = "/user/activities";
                break;
            case addFoodTracker:
                url = "/foods/trackers";
                break;
            case deleteActivityTracker:
                // arg[0] is the tracker id.
                url = "/activities/trackers/%s";
                url = String.format(url, arg[0]);
                break;
            case updateActivityTracker:
                url = "/activities/trackers";
                break;
            case searchSimpleStartMeal:
                url = "/user/simple-start/meals/meal-time/%s";
                url = String.format(url, arg[0]);
                break;
            case getSimpleStartMeal:
                url = "/user/simple-start/meals/%s";
                url = String.format(url, arg[0]);
                break;
            case resetPassword:
                url = "/user/reset-password";
                break;
            case updateUserSettings:
                url = "/user/settings";
                break;
            case deleteMemberFood:
                url = "/user/foods/%s";
                url = String.format(url, arg[0]);
                break;
            case deleteMemberActivity:
                url = "/user/activities/%s";
                url = String.format(url, arg[0]);
                break;
            case updateReminderSetting:
                url = "/user/reminder/settings";
                break;
            case getReminderSetting:
                url = "/user/reminder/settings";
                break;
            case addMemberMeal:
                // This path ends with a slash, unlike deleteMemberMeal, which puts the id straight
                // after the same prefix.
                url = "/meals/user/simple-start/meamber-meals/";
                break;
            case deleteMemberMeal:
                url = "/meals/user/simple-start/meamber-meals/%s";
                url = String.format(url, arg[0]);
                break;
            case updateSelectedMeals:
                url = "/user/meal-progresses/ios";
                break;
            case syncUserInfo:
                url = "/user/sync";
                break;
            case updateDailyPoint:
                url = "/points/daily";
                break;
            case syncBaseWWData:
                url = "/points/base/sync";
                break;
            case syncBaseUserData:
                url = "/points/user/sync";
                break;
            case syncTimezone:
                url = "/user/timezone";
                break;
            // Any constant that reaches here leaves url null, and it is still prefixed with the
            // host below.
            default:
                break;
        }
        // The host comes from WWEMWebservice, so each call builds its URL against whatever host
        // that method returns at that moment.
        return WWEMWebservice.getHOST() + url;
    }
}

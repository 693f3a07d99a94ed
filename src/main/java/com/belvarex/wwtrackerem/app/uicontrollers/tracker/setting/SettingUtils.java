/*
 * Copies a UserInfo received from the server into the PersonalInfo settings of
 * CommonSettingProvider, one setter per field, using the Context given at construction. Several
 * values are converted on the way: gender, daily and weekly points and mode are parsed to int,
 * height is scaled, and the nursing and breast-milk flags become booleans.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.setting;

import android.content.Context;

import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.UserInfo;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;

public class SettingUtils {
    private Context context;

    public SettingUtils(Context context) {
        this.context = context;
    }

    /**
     * Gender, daily point, weekly point and mode must be decimal integer strings, since
     * Integer.parseInt throws NumberFormatException otherwise, including on null. The setters run
     * in order, so if a parse throws partway, the setters before it have already run and the later
     * ones do not.
     */
    public void sharedPreferencesSettingInfo(UserInfo userInfo) {
        CommonSettingProvider.PersonalInfo.setCPF(context, userInfo.getCpf());
        CommonSettingProvider.PersonalInfo.setEmail(context, userInfo.getEmail());
        CommonSettingProvider.PersonalInfo.setBirthday(context, userInfo.getBirthday());
        CommonSettingProvider.PersonalInfo.setGender(context, Integer.parseInt(userInfo.getGender()));
        // Weight is stored here in its string form and again, unchanged, as the first lost weight
        // further down.
        CommonSettingProvider.PersonalInfo.setWeight(context, userInfo.getWeight() + "");
        // Height is parsed as a float and divided by 100 before being stored as a string; for
        // example "170" becomes 1.7f and is stored as "1.7".
        CommonSettingProvider.PersonalInfo.setHeight(context, Float.parseFloat(userInfo.getHeight()) / 100 + "");
        CommonSettingProvider.PersonalInfo.setGoalWeight(context, userInfo.getGoalWeight());
        LogUtils.e("**************Setting - Get daily point from server = "+userInfo.getDailyPoint());
        CommonSettingProvider.PersonalInfo.setDPT(context, Integer.parseInt(userInfo.getDailyPoint()));
        CommonSettingProvider.PersonalInfo.setWeeklyPoint(context, Integer.parseInt(userInfo.getWeeklyPoint()));
        CommonSettingProvider.PersonalInfo.setFirstName(context, userInfo.getFirstName());
        CommonSettingProvider.PersonalInfo.setLastName(context, userInfo.getLastName());
        CommonSettingProvider.PersonalInfo.setStateId(context, userInfo.getStateId());
        CommonSettingProvider.PersonalInfo.setCityId(context, userInfo.getCityId());
        CommonSettingProvider.PersonalInfo.setNeighborhood(context, userInfo.getNeighborhood());
        CommonSettingProvider.PersonalInfo.setZipCode(context, userInfo.getZipCode());
        CommonSettingProvider.PersonalInfo.setExpirationDate(context, userInfo.getExpirationDate());

        CommonSettingProvider.PersonalInfo.setSwitchMode(context, Integer.parseInt(userInfo.getMode()));

        CommonSettingProvider.PersonalInfo.setSwitchMode(context, Integer.parseInt(userInfo.getMode()));
        CommonSettingProvider.PersonalInfo.setTrackDay(context, userInfo.getTrackDay());
        CommonSettingProvider.PersonalInfo.setFirstLostWeight(context, userInfo.getWeight());
        CommonSettingProvider.PersonalInfo.setFirstLostWeightWeekDate(context, userInfo.getWeekDate());
        CommonSettingProvider.PersonalInfo.setDateOfWeekDate(context, userInfo.getDateOfWeekDate());
        CommonSettingProvider.PersonalInfo.setPointPriority(context, userInfo.getPointPriority());
        CommonSettingProvider.PersonalInfo.setShowOnlyPowerFood(context, userInfo.getShowOnlyPowerFood());
        CommonSettingProvider.PersonalInfo.setRememberEmail(context, userInfo.getRememberEmail());
        CommonSettingProvider.PersonalInfo.setRememberLastScreen(context, userInfo.getRememberLastScreen());
        CommonSettingProvider.PersonalInfo.setLanguage(context, userInfo.getLanguage());
        CommonSettingProvider.PersonalInfo.setMeetingDay(context, userInfo.getMeetingDayOfWeek());
        String value = userInfo.getExpressReason();
        CommonSettingProvider.PersonalInfo.setExpressReason(context, value);
        // Only a value of exactly 1 stores true; 0 or any other number stores false. The full-time
        // flag on the next line follows the same rule.
        CommonSettingProvider.PersonalInfo.setIsNursing(context, userInfo.getNursing() == 1 ? true : false);
        CommonSettingProvider.PersonalInfo.setIsFullTime(context, userInfo.getOnlyBreastMilk() == 1 ? true : false);


    }
}

/*
 * Hands out one lazily created FilterManager, which picks a FilterName from the language stored in
 * the user's personal settings.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.filter;

import android.content.Context;

import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;

public class FilterManager {

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates the manager only once.
     */
    private static class InstanceHolder {
        /**
         * 单例
         */
        private static FilterManager manager = new FilterManager();
    }

    private FilterManager() {
    }

    public static FilterManager getInstance() {
        return InstanceHolder.manager;
    }

    /**
     * 根据国家语言获取相应的过滤器。
     */
    public FilterName getFilter(Context context) {
        FilterName fileter;
        Constants.Language_Switch languageSwitch;

        String language = CommonSettingProvider.PersonalInfo.getLanguage(context);
        languageSwitch = Constants.Language_Switch.getInstance(language);
        // BRAZIL and the default branch both build a new FilterNamePt, so every stored language
        // gets the same filter type, and each call returns a fresh instance.
        switch (languageSwitch) {
            case BRAZIL:
                fileter = new FilterNamePt();
                break;
            default:
                fileter = new FilterNamePt();
                break;
        }
        return fileter;
    }
}

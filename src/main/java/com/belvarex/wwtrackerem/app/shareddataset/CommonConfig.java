package com.belvarex.wwtrackerem.app.shareddataset;

/**
 * Static final primitives and Strings are constant expressions, so callers inline their values and
 * must be recompiled when one of these changes.
 */
public class CommonConfig {
    public static final boolean TestAutoFillAccount = true;       //for test use, to auto fill the com.belvarex.wwtrackerem.app accout and password fields
    public static final String TestUser = "abc";                  //for test user
    public static final String TestPsw = "123456";                //for the password

    public static final String Pack_Name = "";
    public static final int LAUCHER_SPLASH_DELAY = 2000;          // SplashActivity will delay this period before load MainActivity;
    public static final int LOG_LEVEL = 1;                        // log level

		/* Cache Size */
    public static final int ActivitiesCacheSize = 10;
    public static final int ActivityCacheSize = 10;
    public static final int StoreCacheSize = 10;
    public static final int ProductCacheSize = 20;
    public static final int PromotionProductCacheSize = 10;
}

/*
 * Hands out xUtils BitmapUtils image loaders. One shared instance is created lazily and kept in a
 * static field. Fresh instances keep their disk cache in an imgCache folder under the app's
 * private cache directory. Configuration calls set the loading and failure placeholder images and
 * the cache options, and the clear methods wipe the caches of both kinds.
 */
package com.belvarex.wwtrackerem.app.extutils;

import android.content.Context;
import android.graphics.Bitmap;

import com.lidroid.xutils.BitmapUtils;

public class BitmapHelp {

    /**
     * Shared by getBitmapUtils and getBitmapUtilsWithDefaultImgRes; whichever of them runs first
     * decides its cache directory.
     */
    private static BitmapUtils bitmapUtils;

    private BitmapHelp() {
    }

    /**
     * 返回默认的bitmapUtil
     */
    public static BitmapUtils getBitmapUtils(Context appContext) {
       if(bitmapUtils == null){
           bitmapUtils = new BitmapUtils(appContext, EnvUtils.getAppCacheStorageDir(appContext, "imgCache"));
       }
        return bitmapUtils;
    }

    public static BitmapUtils getBitmapUtilsWithDefaultImgRes(Context appContext,int defaultResid,int failedResId){
        if(bitmapUtils == null){
          bitmapUtils = new BitmapUtils(appContext, EnvUtils.getAppSimpleCacheDir(appContext, "imgCache"));
        }
        // These settings are applied to the shared instance on every call, so the latest
        // placeholder ids apply to every holder of it.
        bitmapUtils.configDefaultLoadingImage(defaultResid);
        bitmapUtils.configDefaultLoadFailedImage(failedResId);
        bitmapUtils.configDiskCacheEnabled(true);
        bitmapUtils.configThreadPoolSize(6);
        bitmapUtils.configMemoryCacheEnabled(true);
        return bitmapUtils;
    }
    /**
     * 返回默认使用私有缓存目录的bitmapUtil
     */
    private static BitmapUtils getPrivateBitmapUtils(Context appContext){

        // A new loader is built on each call, pointed at the private imgCache folder.
        BitmapUtils bitmapUtils = new BitmapUtils(appContext, EnvUtils.getAppCachePrivateDir(appContext, "imgCache"));
        return bitmapUtils;
    }
    /**
     * 返回默认使用私有缓存目录的bitmapUtil
     */
    public static BitmapUtils getPrivateBitmapUtilsWithDefaultImgRes(Context appContext,int defaultResid,int failedResId){


        BitmapUtils bitmapUtils = new BitmapUtils(appContext, EnvUtils.getAppCachePrivateDir(appContext, "imgCache"));

         initBitmapUtils(bitmapUtils, appContext, defaultResid, failedResId);
        return bitmapUtils;
    }


    private static void initBitmapUtils(BitmapUtils bitmapUtils, Context appContext, int defaultImgResId, int failedImageResId){
        // bitmapUtil配置, show default image.
        bitmapUtils.configDefaultLoadingImage(defaultImgResId);
        bitmapUtils.configDefaultLoadFailedImage(failedImageResId);
        // RGB_565 stores two bytes per pixel instead of four, with no alpha channel.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtils.configDiskCacheEnabled(true);
    }

    public static void clearBitmapUtilsCache(Context appContext){
        clearBitmapUtilsExtCache(appContext);
        clearBitmapUtilsPrivateCache(appContext);
    }
    private static void clearBitmapUtilsExtCache(Context appContext){
        BitmapUtils bitmapUtils = getBitmapUtils(appContext);
        bitmapUtils.clearCache();
    }
    private static void clearBitmapUtilsPrivateCache(Context appContext){
        BitmapUtils bitmapUtils = getPrivateBitmapUtils(appContext);
        bitmapUtils.clearCache();
    }
}

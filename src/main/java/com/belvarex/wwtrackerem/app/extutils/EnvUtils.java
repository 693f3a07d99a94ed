/*
 * Static helpers for the device and app environment: package version lookup, camera and emulator
 * checks, running-task queries, choice of cache directory and free-space measurement. The
 * cache-path methods choose between the context's external and internal cache directories by
 * external storage mount state. getAppCacheStorageDir(Context, String) and getAppCacheDir also
 * call checkOrRebaseAppExtCacheDir, which probes writability through getFilePath and
 * makeRootDirectory and creates the external cache folder first. Errors are mostly swallowed or
 * printed and turned into fallback values.
 */
package com.belvarex.wwtrackerem.app.extutils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;

public class EnvUtils {

    /** Returns true if the device has a camera and is not an emulator. */
    public static boolean hasCamera(Context context) {
        // Both conditions must hold; on a product reported as google_sdk the result is false even
        // when the feature is declared.
        return (context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA) && !EnvUtils.isEmulator());
    }

    /** Returns true if a task of the application has running activities. */
    public static boolean isApplicationRunning(Context context) {
        return isApplicationRunning(context, context.getPackageName());
    }

    /** Returns true if a task of the given package has running activities. */
    public static boolean isApplicationRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 128 tasks are scanned, and the first task whose base activity belongs to the
        // package decides the answer; if none matches, false.
        for (ActivityManager.RunningTaskInfo task : am.getRunningTasks(128)) {
            if (task.baseActivity.getPackageName().equals(packageName)) {
                // numRunning counts activities currently running in the task, so a task whose
                // activities are all stopped gives false.
                return task.numRunning > 0;
            }
        }
        return false;
    }
    public static String getAppVersionName(Context context) {
        // The default is returned only when the package lookup throws NameNotFoundException; the
        // same holds for 0 in getAppVersionCode.
        String versionName = "Unknown";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // No worries, Can't happen if it's your own package.
        }
        return versionName;
    }

    public static int getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // No worries, Can't happen if it's your own package.
        }
        return versionCode;
    }

    public static boolean isEmulator() {
        return "google_sdk".equals(Build.PRODUCT);
    }

    /** Reads the current network state. Debugging only; nothing is logged. */
    public static void logNetworkState(Context context) {
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
            conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        }
        if (conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
            conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        }

        NetworkInfo activeNetwork = conMan.getActiveNetworkInfo();
        if (activeNetwork != null) {
            activeNetwork.getSubtypeName();
            activeNetwork.getTypeName();
        }
    }
    static public String getExternalStorageDir(Context context) {
        // getExternalCacheDir can return null when shared storage is unavailable, so callers need
        // storage mounted before calling this.
        return context.getExternalCacheDir().getPath();
    }
    static public File getExternalStorageDirFile(Context context){
            return context.getExternalCacheDir();
    }
    @Deprecated
    static public File getExternalStorageDirFileSafe(Context context){
        // Checking the mount state first yields null instead of calling getExternalCacheDir on
        // absent storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return context.getExternalCacheDir();
        }
        return null;
    }

    static public String getAppCachePrivateDir(Context context) {
        return context.getCacheDir().getPath();
    }
    static public String getAppCachePrivateDir(Context context, String subDirName) {
        // For example a cache dir of <cache> and subDirName imgCache gives <cache>/imgCache; the
        // folder is not created here.
        return context.getCacheDir().getPath() + File.separator + subDirName;
    }
    static public String getAppSimpleCacheDir(Context context, String subDirName) {
        // Only the mount state decides here; unlike getAppCacheStorageDir, no writability probe or
        // folder creation runs.
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if(sdCardExist){
            return context.getExternalCacheDir().getPath() + File.separator + subDirName;
        }else{
            return context.getCacheDir().getPath() + File.separator + subDirName;
        }
    }
    static public String getAppCacheStorageDir(Context context, String dirName) {
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if(sdCardExist) {
            // Falls back to the internal cache when the probe or folder creation in
            // checkOrRebaseAppExtCacheDir fails, even though storage reports mounted.
            if(EnvUtils.checkOrRebaseAppExtCacheDir(context)){
                return context.getExternalCacheDir().getPath() + File.separator + dirName;
            }else{
                return context.getCacheDir().getPath() + File.separator + dirName;
            }
        }
        else{
            return context.getCacheDir().getPath() + File.separator + dirName;
        }

    }


    static public String getAppCacheDir(Context context) {
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if(sdCardExist) {
            if(EnvUtils.checkOrRebaseAppExtCacheDir(context)){
                return context.getExternalCacheDir().getPath();
            }else{
                return context.getCacheDir().getPath();
            }
        }
        else{
            return context.getCacheDir().getPath();
        }
    }
    /**
     * use getAppCacheDir
     */
    @Deprecated
    static public String getAppCacheStorageDirUnsafe(Context context, String dirName) {
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            return context.getExternalCacheDir().getPath() + File.separator + dirName;
        }else{
            return context.getCacheDir().getPath() + File.separator + dirName;
        }

    }
    /**
     * use getAppCacheDir
     */
    @Deprecated
        static public String getAppCacheStorageDir(Context context) {
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            return context.getExternalCacheDir().getPath();
        }else{
            return context.getCacheDir().getPath();
        }
    }

    @Deprecated
    static public String getAppCacheExtStorageDirSafe(Context context) {
        String appCacheExtStorageDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            appCacheExtStorageDir = context.getExternalCacheDir().getPath();
        }
        if (null == appCacheExtStorageDir)
            appCacheExtStorageDir = null;
        return appCacheExtStorageDir;
    }

    //创建一个目录
    public static boolean checkOrRebaseAppExtCacheDir(Context context){
        // Stays false unless the probe succeeds and the cache folder then exists or is created;
        // every early return hands back this false value.
        boolean haveParentPath = false;
        String sdPath;
        // The path is built by hand as <external storage>/Android/data/<package>/cache rather than
        // taken from getExternalCacheDir.
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            //获取SD卡的目录
            sdPath = Environment.getExternalStorageDirectory().getPath() +File.separator + "Android" +File.separator + "data" +File.separator + context.getPackageName() + File.separator + "cache";
        } else {
            sdPath = null;
        }
        // Probes whether the external cache location is writable
        File testFile = getFilePath(sdPath, "testfile.tst");
        try
        {
            // createNewFile returns false without throwing when the file already exists, so only
            // an IOException counts as failure; the test file is left in place.
            testFile.createNewFile();
            // With no mounted storage the method returns false here, after the probe attempt.
            if (sdPath == null)
            {
                return haveParentPath;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return haveParentPath;
        }

        //如果不存在就创建一个目录
        File dirFile = new File(sdPath);
        // True when the folder already exists or mkdirs creates every missing level; false if
        // creation fails.
        haveParentPath = !dirFile.exists() ? dirFile.mkdirs() : true;
        return haveParentPath;
    }

    public static File getFilePath(String path, String fileName){
        File myFile = null;
        // Runs before the file is built; any failure inside it is swallowed.
        makeRootDirectory(path);
        // No separator is inserted, so path must end with one for the file to land inside it.
        String strFilePath = path + fileName; //fileName="testfile.tst"; path="/mnt/sdcard/photo/"
        try
        {
            myFile = new File( strFilePath );
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return myFile;
    }

    /**
     * 创建目录
     */
    public static void makeRootDirectory(String filePath){
        File file = null;
        try
        {
            file = new File(filePath);
            // mkdir creates only the last path element, so the parent must already exist; a null
            // path throws inside the try and is ignored like any other failure.
            if (!file.exists())
            {
                file.mkdir();
            }
        } catch (Exception e)
        {
        }
    }

    // Runs a shell chmod on the app's external cache path and its parents
    @Deprecated
    public static void getPermissionForAppExtCacheDir(Context context) {
        // The four paths run from the Android folder down to the package's cache folder, separated
        // by spaces in one command.
        String command = "chmod 777 " + Environment.getExternalStorageDirectory().getPath() +File.separator + "Android" + " "
                + Environment.getExternalStorageDirectory().getPath() +File.separator + "Android" +File.separator + "data" + " "
                + Environment.getExternalStorageDirectory().getPath() +File.separator + "Android" +File.separator + "data" +File.separator + context.getPackageName() + " "
                + Environment.getExternalStorageDirectory().getPath() +File.separator + "Android" +File.separator + "data" +File.separator + context.getPackageName() +File.separator + "cache";
        Runtime runtime = Runtime.getRuntime();
        try {
            // exec starts the process without waiting for it or checking its exit status; only a
            // failure to start is printed.
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public static long getAvailableSpace(File path) {
        // -1 signals any failure, such as a path StatFs cannot read.
        final long ERROR = -1L;

        long res = ERROR;
        try {
            StatFs stats = new StatFs(path.getPath());
            long blockSize = stats.getBlockSize();
            long availableBlocks = stats.getAvailableBlocks();
            // Bytes free to the app, e.g. 1000 available blocks of 4096 bytes give 4,096,000; both
            // values are long before multiplying, so large volumes do not overflow int.
            res = availableBlocks * blockSize;
        }catch (Exception e){
            e.printStackTrace();
            res = ERROR;
        }
        return res;
    }

}

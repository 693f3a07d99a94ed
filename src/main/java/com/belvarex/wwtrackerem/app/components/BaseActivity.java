/*
 * Shared base for the app's screens. On creation it applies the language, hides the title bar,
 * connects the shared web service and opens two local SQLite databases through DbUtils. It also
 * offers helpers for starting activities with string extras, returning results, showing one
 * loading dialog at a time and posting error messages to handlers. For favourites, after an item
 * is tracked the check methods count recent non-archived tracking rows from the last 30 days; at
 * three or more they either ask the user or add the favourite directly, depending on the stored
 * prompt setting. Adding or removing a favourite calls the web service when online and copies the
 * server's reply into the local favourite tables; offline, the activity path and the four-argument
 * food path write the local row directly. Food and activity tables are all read and written
 * through dbUtilsForFood, so initDB1, run in onCreate, must come before any of these helpers.
 */
package com.belvarex.wwtrackerem.app.components;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDiskIOException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.SplashActivity;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.extutils.NetUtils;
import com.belvarex.wwtrackerem.app.extutils.SLog;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityFav;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodFav;
import com.belvarex.wwtrackerem.app.models.View.ActivityFavEntity;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.FavoriteBean;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.ReminderRequest;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ErrorBean;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.Favorite;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.details.SearchFoodFav;

import java.io.Serializable;
import java.util.Date;

public abstract class BaseActivity extends Activity {

    /**
     * Static, so one value is shared by all instances: each constructor overwrites it with its own
     * class's simple name, and onCreate logs with whatever value it holds at that moment.
     */
    protected static String TAG;
    /**
     * Per-instance logger built in the constructor from TAG's value at that time, so it keeps this
     * class's name even after a later activity overwrites TAG.
     */
    protected SLog mSLog;
    /** activity context */
    protected Context mContext;

    /**
     * Handle to food.db, set by foodDBinit; every favourite and recent-tracking query in this
     * class, for activities as well as food, goes through it.
     */
    protected DbUtils dbUtilsForFood;
    protected DbUtils.DaoConfig daoConfigForfood;
    /**
     * Handle and config for reginrelatedinfo.db, built by reginRelatedInfoInit with debug output
     * off.
     */
    protected DbUtils dbUtilsForReginRelatedInfo;
    protected DbUtils.DaoConfig daoConfigForReginRelatedInfo;

    /**
     * Cached typefaces, null until the matching getter first loads them from assets; they are
     * public, so code that assigns one directly bypasses the lazy load.
     */
    public Typeface wwFont;
    public Typeface wwBoldFont;
    public Typeface wwBold2Font;

    protected WWEMWebservice wwemWebservice;

    /**
     * Runs before onCreate, so TAG and mSLog are ready for logging in every lifecycle method.
     */
    public BaseActivity() {
        super();
        TAG = this.getClass().getSimpleName();
        mSLog = new SLog(TAG);
    }

    /**
     * Loads the regular asset font on the first call and returns the same instance afterwards;
     * each activity instance keeps its own cache, so every new screen reads the asset once.
     */
    public Typeface getWWFont() {
        if (wwFont == null) {
            this.wwFont = Typeface.createFromAsset(this.getAssets(),
                    "fonts/arial.ttf");
        }
        return this.wwFont;
    }

    /**
     * Same lazy pattern as getWWFont, filled from arialbd.ttf.
     */
    public Typeface getWWBold2Font() {
        if (wwBold2Font == null) {
            this.wwBold2Font = Typeface.createFromAsset(this.getAssets(),
                    "fonts/arialbd.ttf");
        }
        return this.wwBold2Font;
    }

    /**
     * Filled from ariblk.ttf, while the arialbd.ttf asset feeds getWWBold2Font instead.
     */
    public Typeface getBoldWWFont() {
        if (wwBoldFont == null) {
            this.wwBoldFont = Typeface.createFromAsset(this.getAssets(),
                    "fonts/ariblk.ttf");
        }
        return this.wwBoldFont;
    }

    /** progress dialog */
    protected ProgressDialog mProgressDlg;

    /*****************************
     * init UI start
     *****************************/
    /** get control and view */
    protected abstract void initUI();

    /** init the data for current page */
    protected abstract void initUIData();

    /**
     * Nothing in this class calls initUI, initUIData, initUIAction or initEnd, so each subclass
     * must invoke these hooks itself and choose their order.
     */
    protected abstract void initUIAction();

    protected abstract void initEnd();
    /*****************************
     * init UI end
     *****************************/

    /*****************************
     * load activity start
     *****************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //change language
        CustomAppUtils.switchLanguage(this);

        Log.i(TAG, "onCreate");
        // Android requires requestWindowFeature before a content view is set, so a subclass must
        // call super.onCreate before its own setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mContext = this;

        // G_AppContext is set only when still null; every activity gets the shared web service.
        if (WWEMWebservice.G_AppContext == null) {
            WWEMWebservice.G_AppContext = this.getApplicationContext();
        }
        // The service is given the application context rather than this activity.
        wwemWebservice = WWEMWebservice.getInstance(this.getApplicationContext());
        // Both databases are opened on every creation, so the DbUtils fields are set before the
        // subclass's own onCreate code continues.
        initDB1();
    }
    /*****************************
     * load activity end  
     *****************************/

    /*****************************
     * jump start
     *****************************/

    /** jump back to last activity */
    protected void jumpBack() {
        this.finish();
    }

    /**
     * Returns RESULT_OK with the given string pairs and finishes; the pair format is the one
     * finishForResultOK reads.
     */
    protected void jumpBackForResultOK(String[]... pairs) {
        finishForResultOK(pairs);
    }

    /** jump to next activity */
    protected void jump2Next(Class<?> cls, String key, Serializable object) {
        // Puts a single Serializable extra, starts the target and finishes this screen, so Back
        // from the target skips it.
        Intent intent = new Intent(this, cls);
        intent.putExtra(key, object);
        this.startActivity(intent);
        this.finish();
    }

    /** jump to next activity */
    protected void jump2Next(Class<?> cls) {
        // Starts cls with no extras, then finishes this activity.
        loadNext(cls);
        this.finish();
    }

    /**
     * jump to next activity with the data
     *
     * @param cls the activity to jump
     * @param pairs the key and value
     */
    protected void jump2Next(Class<?> cls, String[]... pairs) {
        loadNext(cls, pairs);
        this.finish();
    }

    /**
     * load next activity without finish self
     *
     * @param cls the activity to jump
     */
    protected void loadNext(Class<?> cls) {
        // Unlike jump2Next, this leaves the current activity on the back stack.
        Intent intent = new Intent(this, cls);
        this.startActivity(intent);
    }

    /**
     * load next activity without finish self
     *
     * @param cls the activity to jump
     * @param pairs the key and value
     */
    protected void loadNext(Class<?> cls, String[]... pairs) {
        Intent intent = new Intent(this, cls);
        // Each pair is read as key at index 0 and value at index 1. Extra elements are ignored, a
        // shorter array throws ArrayIndexOutOfBoundsException, and a repeated key keeps the last
        // value: pairs {"id","5"},{"id","7"} leave the extra id as "7".
        for (String[] pair : pairs) {
            intent.putExtra(pair[0], pair[1]);
        }
        this.startActivity(intent);
    }

    /**
     * load next activity for the result
     *
     * @param cls the activity to jump
     * @param requestCode
     */
    protected void loadNextForResult(Class<?> cls, int requestCode) {
        // requestCode is handed back to this activity's onActivityResult when the started screen
        // finishes.
        Intent intent = new Intent(this, cls);
        this.startActivityForResult(intent, requestCode);
    }

    /**
     * load next activity for the result
     *
     * @param cls the activity to jump
     * @param requestCode
     * @param key
     * @param object
     */
    protected void loadNextForResult(Class<?> cls, int requestCode,
            String key, Serializable object) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(key, object);
        this.startActivityForResult(intent, requestCode);
    }

    /**
     * Two Serializable extras; if key2 equals key, value2 replaces object.
     */
    protected void loadNextForResult(Class<?> cls, int requestCode,
            String key, Serializable object, String key2, Serializable value2) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(key, object);
        intent.putExtra(key2, value2);
        this.startActivityForResult(intent, requestCode);
    }

    /**
     * load next activity for the result
     *
     * @param cls the activity to jump
     * @param requestCode
     * @param pairs the key and value
     */
    protected void loadNextForResult(Class<?> cls, int requestCode,
            String[]... pairs) {
        // Same pair rules as loadNext: index 0 is the key, index 1 the value.
        Intent intent = new Intent(this, cls);
        for (String[] pair : pairs) {
            intent.putExtra(pair[0], pair[1]);
        }
        this.startActivityForResult(intent, requestCode);
    }

    /**
     * output result from current activity
     *
     * @param pairs the key and value
     */
    protected void finishForResultOK(String[]... pairs) {
        Intent intent = new Intent();
        // A null or empty varargs array still returns RESULT_OK, with an intent that carries no
        // extras.
        if (pairs != null && pairs.length > 0) {
            for (String[] pair : pairs) {
                intent.putExtra(pair[0], pair[1]);
            }
        }
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * output result from current activity
     *
     * @param resultCode
     * @param pairs the key and value
     */
    protected void finishForResult(int resultCode, String[]... pairs) {
        Intent intent = new Intent();
        // Only null is guarded; an empty array simply skips the loop.
        if (pairs != null) {
            for (String[] pair : pairs) {
                intent.putExtra(pair[0], pair[1]);
            }
        }
        this.setResult(resultCode, intent);
        this.finish();
    }

    public void beginLoading() {
        // A dialog is created only when none is showing, so nested calls do not stack dialogs. A
        // dismissed dialog stays referenced, but its isShowing is false, so the next call creates
        // a fresh one.
        if (mProgressDlg == null || !mProgressDlg.isShowing()) {
            mProgressDlg = UIUtil.loadingDialog(mContext);
        }
    }

    public void beginLoading(String title, String msg) {
        if (mProgressDlg == null || !mProgressDlg.isShowing()) {
            mProgressDlg = UIUtil.loadingDialog(mContext, title, msg);
        }
    }

    /**
     * Does nothing when no dialog was created or it is already dismissed, so both success and
     * failure callbacks can call it.
     */
    public void endLoading() {
        if (mProgressDlg != null && mProgressDlg.isShowing()) {
            mProgressDlg.dismiss();
        }
    }

    /**
     * jump back and clear the current top activity
     *
     * @param cls the activity to jump
     */
    protected void jumpBackClearTop(Class<?> cls) {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of cls forward and removes the
        // activities above it in the task; this activity is then finished as well.
        Intent intent = new Intent(this, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
        this.finish();
    }

    /*****************************  
     * jump end  
     *****************************/

    /*****************************
     * log print
     *****************************/
    protected void logv(String msg) {
        // Logging wrappers that all go through mSLog, tagged with this class's simple name.
        mSLog.v(msg);
    }

    protected void logd(String msg) {
        mSLog.d(msg);
    }

    protected void logi(String msg) {
        mSLog.i(msg);
    }

    protected void logw(String msg) {
        mSLog.w(msg);
    }

    protected void loge(String msg) {
        mSLog.e(msg);
    }
    /*****************************  
     * log print end
     *****************************/

    /*****************************
     * achieve base method
     *****************************/

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the MobclickAgent.onResume call in onResume; a subclass overriding either
        // method must call super to keep the pair.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /*****************************  
     * achieve base method  
     *****************************/
    public void sendErrorMessage(Handler handler, ErrorBean bean) {
        // arg1 = 2 marks the message as an error and the ErrorBean travels in the data bundle
        // under ERROR_BEAN; a receiving handler has to read both the same way.
        Message msg = new Message();
        msg.arg1 = 2;
        Bundle bundle = new Bundle();
        bundle.putSerializable("ERROR_BEAN", bean);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    protected void sendErrorMessage(Handler handler, String error) {
        Message msg = new Message();
        msg.arg1 = 2;
        // Wraps a plain string in an ErrorBean, using the same text for code and message, so
        // handlers get the same message shape as from the ErrorBean overload.
        ErrorBean errorBean = new ErrorBean();
        com.belvarex.wwtrackerem.app.models.webservice.responsemodel.Error er =
                new com.belvarex.wwtrackerem.app.models.webservice.responsemodel.Error();
        er.setCode(error);
        er.setMessage(error);
        errorBean.setError(er);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ERROR_BEAN", errorBean);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Here the activity itself is stored, whereas onCreate stores the application context;
        // this branch runs only if the field is null again at resume.
        if (WWEMWebservice.G_AppContext == null) {
            WWEMWebservice.G_AppContext = this;
        }
        // umeng
        MobclickAgent.onResume(this);
    }

    /**
     * init all dbs
     */
    protected void initDB1() {
        // Food database first, then the region database; each call replaces both handles and both
        // configs.
        foodDBinit();
        reginRelatedInfoInit();
    }

    /**
     * 初始化食物数据库
     */
    protected synchronized void foodDBinit() {
        // Synchronized on this activity instance, so two threads of the same screen cannot rebuild
        // the food handle at once; other activities use their own lock.
        try {
            daoConfigForfood = new DbUtils.DaoConfig(this.getApplicationContext());
            // openOrCreateDatabase creates food.db if absent, and getVersion reads the file's
            // current version (0 for a new file), so the DaoConfig version matches what is on disk
            // rather than a fixed number.
            daoConfigForfood.setDbVersion(openOrCreateDatabase(
                    getDatabasePath("food.db").toString(), MODE_PRIVATE, null).getVersion());
            daoConfigForfood.setDbName("food.db");
            dbUtilsForFood = DbUtils.create(daoConfigForfood);
            // Debug logging is on for food.db but off for reginrelatedinfo.db.
            dbUtilsForFood.configDebug(true);

        } catch (SQLiteDiskIOException e) {
            e.printStackTrace();
            try {
                // Recovery needs a handle from an earlier call: if the exception came before any
                // handle was ever assigned, nothing restarts and dbUtilsForFood stays null.
                // Otherwise the old handle is closed, the splash screen starts and this activity
                // finishes.
                if (dbUtilsForFood != null && dbUtilsForFood.getDatabase() != null) {
                    dbUtilsForFood.close();
                    Intent in = new Intent(this, SplashActivity.class);
                    startActivity(in);
                    this.finish();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Unlike foodDBinit there is no catch here, so a disk error while opening reginrelatedinfo.db
     * propagates out of initDB1 and onCreate.
     */
    protected void reginRelatedInfoInit() {
        daoConfigForReginRelatedInfo = new DbUtils.DaoConfig(this.getApplicationContext());
        daoConfigForReginRelatedInfo.setDbVersion(openOrCreateDatabase(
                getDatabasePath("reginrelatedinfo.db").toString(), MODE_PRIVATE, null).getVersion());
        daoConfigForReginRelatedInfo.setDbName("reginrelatedinfo.db");
        dbUtilsForReginRelatedInfo = DbUtils.create(daoConfigForReginRelatedInfo);
        dbUtilsForReginRelatedInfo.configDebug(false);
    }

    protected void trackEvent(String category, String action, String label,
            Long value) {
    }

    /**
     * Counts non-archived food_recent rows for this food and type whose last_modify_date is after
     * the cutoff from CustomAppUtils.get30DaysBefore; three or more gives true. Example: three
     * matching rows inside the window give count 3 and true, while two inside plus one older give
     * count 2 and false. A DbException yields false.
     */
    protected boolean isFoodTracked3Times(long foodID, Constants.Food_Type type) {
        long last30DaysTime = CustomAppUtils.get30DaysBefore();
        boolean flag = false;

        try {
            Cursor cursor = dbUtilsForFood.execQuery("SELECT rec.food_id  FROM food_recent rec  WHERE rec.archived = 0 "
                    + "AND rec.type=" + type.getDBValueStr()
                    + " AND rec.food_id = " + foodID
                    + " AND rec.last_modify_date > " + last30DaysTime);
            int count = cursor.getCount();
            LogUtils.d("[isFoodTracked3Times - count = ]" + count);
            if (count >= 3) {
                flag = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * Same count-and-threshold rule as isFoodTracked3Times, over activity_recent, also read
     * through dbUtilsForFood; a DbException yields false.
     */
    protected boolean isActivityTracked3Times(long activityID, Constants.Activity_Type type) {
        long last30DaysTime = CustomAppUtils.get30DaysBefore();
        boolean flag = false;
        try {
            Cursor cursor = dbUtilsForFood.execQuery("SELECT rec.activity_id  FROM activity_recent rec  WHERE rec.archived = 0 "
                    + "AND rec.type=" + type.getDBValueStr()
                    + " AND rec.activity_id = " + activityID
                    + " AND rec.last_modify_date > " + last30DaysTime);
            int count = cursor.getCount();
            if (count >= 3) {
                flag = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * Looks up food_fav by food id only, ignoring type and archived state. If several rows match,
     * each loop pass overwrites fav, so the last row read wins. Returns null when no row matches
     * or the query throws.
     */
    private SearchFoodFav getIsFavoriteByFoodID1(long fodID) {
        String sqlString = "SELECT * from food_fav where food_id='" + fodID + "'";
        Cursor cursor = null;
        SearchFoodFav fav = null;
        try {
            cursor = this.dbUtilsForFood.execQuery(sqlString);
            if (cursor.getCount() == 0) {
                cursor.close();
            } else {
                fav = new SearchFoodFav();
                while (cursor.moveToNext()) {
                    fav.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    fav.setFood_id(cursor.getLong(cursor.getColumnIndex("food_id")));
                    fav.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    fav.setRecordDate(cursor.getLong(cursor.getColumnIndex("record_date")));
                    fav.setLastModifyDate(cursor.getLong(cursor.getColumnIndex("last_modify_date")));
                    fav.setArchived(cursor.getInt(cursor.getColumnIndex("archived")));
                }
                cursor.close();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return fav;
    }

    /**
     * Unlike getIsFavoriteByFoodID1, this requires both the type and archived = 0, so an archived
     * row does not count; the cursor is closed in finally on every path.
     */
    protected boolean isFoodFavorite(long foodID, Constants.Food_Type type) {
        String sqlString = "SELECT * from food_fav where food_id='" + foodID + "'"
                + " and type =" + "'" + type.getDBValue() + "'"
                + " and archived = '0'";
        Cursor cursor = null;
        boolean flag = false;
        try {
            cursor = this.dbUtilsForFood.execQuery(sqlString);
            if (cursor.getCount() == 0) {
                flag = false;
            } else {
                flag = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return flag;
    }

    /**
     * Activity counterpart of isFoodFavorite, reading activity_fav in food.db.
     */
    protected boolean isActivityFavorite(long activityID, Constants.Activity_Type type) {
        String sqlString = "SELECT * from activity_fav where activity_id='" + activityID + "'"
                + " and type =" + "'" + type.getDBValue() + "'"
                + " and archived = '0'";
        Cursor cursor = null;
        boolean flag = false;
        try {
            cursor = this.dbUtilsForFood.execQuery(sqlString);
            if (cursor.getCount() == 0) {
                flag = false;
            } else {
                flag = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return flag;
    }

    protected void checkFoodTracked3Times(final long foodID, final Constants.Food_Type type) {

        int favoritePrompt = CommonSettingProvider.PersonalInfo
                .getFavoritePrompt(this);
        LogUtils.d("[isFoodTracked3Times - favoritePrompt = ]" + favoritePrompt);
        // Fetched before the switch for both Ask and Always; its archived flag comes from
        // whichever matching row was read last, of any type.
        SearchFoodFav searchFoodFav = getIsFavoriteByFoodID1(foodID);

        // Off, or any other setting, reaches default and does nothing.
        switch (Constants.Favorites_Prompt.getInstance(favoritePrompt)) {
            case Ask: {
                boolean trackedThreeTimes = isFoodTracked3Times(foodID, type);
                if (trackedThreeTimes) {
                    // Prompts only when there is no favourite row or the found one is archived, so
                    // an active favourite is not added again.
                    if (searchFoodFav == null || searchFoodFav.getArchived() == 1) {

                        // Yes adds this food as a favourite. Always changes only the prompt
                        // setting, on the server and then locally, and does not add this food. The
                        // third button gets no listener here.
                        UIUtil.confirm3Buttons(mContext,
                                "",
                                mContext.getString(R.string.you_have_tracked_3_times),
                                mContext.getString(R.string.alert_yes),
                                mContext.getString(R.string.dialog_always),
                                mContext.getString(R.string.alert_no),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setFoodFavoriteOnServer(true, foodID, type);
                                    }
                                },
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //change remind setting to always
                                        if (NetUtils.hasConnectivity(mContext)) {
                                            beginLoading();
                                            new CustomAppUtils.NetWorkHandler(mContext) {

                                                @Override
                                                protected void handlerSuccess() {
                                                    BaseActivity.this.endLoading();
                                                }

                                                @Override
                                                protected void handlerFail() {
                                                    BaseActivity.this.endLoading();
                                                }

                                                @Override
                                                protected ResultEntity executeCall() {
                                                    ReminderRequest reminderRequest = new ReminderRequest();
                                                    reminderRequest.setFavoritePrompt(Constants.Favorites_Prompt.Always.getValue());
                                                    return wwemWebservice.updateReminderSetting(reminderRequest);
                                                }

                                                @Override
                                                protected void afterSuccess(ResultEntity resultEntity) {
                                                    //save preference
                                                    CommonSettingProvider.PersonalInfo.setFavoritePrompt(BaseActivity.this.mContext, Constants.Favorites_Prompt.Always.getValue());
                                                    // The local preference is written only after the
                                                    // server call succeeds; afterFail is empty, so on
                                                    // failure neither side changes.
                                                    CustomAppUtils.initConstantsDataFromSharePrefrence(BaseActivity.this.mContext);
                                                }

                                                @Override
                                                protected void afterFail() {
                                                }
                                            }.begin();
                                        } else {
                                            UIUtil.alert(mContext, getString(R.string.There_is_no_network));
                                        }
                                    }
                                },
                                null);
                    }
                }
            }
            break;
            // Adds the favourite without asking, under the same three-times and not-active checks
            // as Ask.
            case Always: {
                boolean trackedThreeTimes = isFoodTracked3Times(foodID, type);
                if (trackedThreeTimes) {
                    if (searchFoodFav == null || searchFoodFav.getArchived() == 1) {
                        setFoodFavoriteOnServer(true, foodID, type);
                    }
                } else {
                    break;
                }
            }
            default:
                break;
        }

    }

    /**
     * @param activityID
     * @param type
     * @param trackDay the day this activity becomes a favorite; in offline mode its timestamp is used as the id
     * @return if return true, the tracking can go on, if not, it means need to wait for the user
     */
    protected boolean checkActivityTracked3Times(final long activityID, final Constants.Activity_Type type, final Date trackDay) {
        // Result rule: true lets tracking go on now, false means the caller waits. Off and Always
        // give true; Ask gives false whether or not a dialog is shown, and any other setting gives
        // false.
        boolean canGoOn = false;
        int favoritePrompt = CommonSettingProvider.PersonalInfo
                .getFavoritePrompt(this);
        LogUtils.d("[checkActivityTracked3Times - favoritePrompt = ]" + favoritePrompt);

        // Unlike the food check, this uses the type- and archived-aware query, so only an active
        // favourite of this type suppresses the prompt.
        final boolean isFav = isActivityFavorite(activityID, type);

        switch (Constants.Favorites_Prompt.getInstance(favoritePrompt)) {
            case Off: {
                canGoOn = true;
            }
            break;
            case Ask: {
                canGoOn = false;
                boolean trackedThreeTimes = isActivityTracked3Times(activityID, type);
                if (trackedThreeTimes) {
                    if (!isFav) {
                        // Same three-button dialog as the food path; Yes passes trackDay on to
                        // setActivityFavoriteOnServer.
                        UIUtil.confirm3Buttons(mContext,
                                "",
                                mContext.getString(R.string.you_have_tracked_3_times),
                                mContext.getString(R.string.alert_yes),
                                mContext.getString(R.string.dialog_always),
                                mContext.getString(R.string.alert_no),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setActivityFavoriteOnServer(true, activityID, type, trackDay);
                                    }
                                },
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //change remind setting to always
                                        if (NetUtils.hasConnectivity(mContext)) {
                                            beginLoading();
                                            new CustomAppUtils.NetWorkHandler(mContext) {

                                                @Override
                                                protected void handlerSuccess() {
                                                    BaseActivity.this.endLoading();
                                                }

                                                @Override
                                                protected void handlerFail() {
                                                    BaseActivity.this.endLoading();
                                                }

                                                @Override
                                                protected ResultEntity executeCall() {
                                                    ReminderRequest reminderRequest = new ReminderRequest();
                                                    reminderRequest.setFavoritePrompt(Constants.Favorites_Prompt.Always.getValue());
                                                    return wwemWebservice.updateReminderSetting(reminderRequest);
                                                }

                                                @Override
                                                protected void afterSuccess(ResultEntity resultEntity) {
                                                    //save preference
                                                    CommonSettingProvider.PersonalInfo.setFavoritePrompt(BaseActivity.this.mContext, Constants.Favorites_Prompt.Always.getValue());
                                                    CustomAppUtils.initConstantsDataFromSharePrefrence(BaseActivity.this.mContext);
                                                }

                                                @Override
                                                protected void afterFail() {
                                                }
                                            }.begin();
                                        } else {
                                            UIUtil.alert(mContext, getString(R.string.There_is_no_network));
                                        }
                                    }
                                },
                                null);
                    }
                }
            }
            break;
            case Always: {
                // Set before the count, so the result is true whether or not a favourite gets
                // added.
                canGoOn = true;
                boolean isTracked3Times = isActivityTracked3Times(activityID, type);
                if (isTracked3Times) {
                    if (!isFav) {
                        setActivityFavoriteOnServer(true, activityID, type, trackDay);
                    }
                }
            }
            break;
            default:
                break;
        }

        return canGoOn;
    }

    /**
     * Online only: without connectivity this overload does nothing, unlike the four-argument one.
     * The server call runs through a NetWorkHandler whose success and failure hooks both end the
     * loading dialog.
     */
    protected void setFoodFavoriteOnServer(final boolean mIsFav, final long foodID,
            final Constants.Food_Type type) {
        if (NetUtils.hasConnectivity(this)) {
            beginLoading();
            new CustomAppUtils.NetWorkHandler(this) {

                @Override
                protected void handlerSuccess() {
                    BaseActivity.this.endLoading();
                }

                @Override
                protected void handlerFail() {
                    BaseActivity.this.endLoading();
                }

                @Override
                protected ResultEntity executeCall() {
                    ResultEntity entity = null;
                    if (mIsFav) {
                        FavoriteBean favoriteBean = new FavoriteBean();
                        favoriteBean.setItemId(String.valueOf(foodID));
                        favoriteBean.setItemType(type.getDBValueStr());

                        entity = wwemWebservice.addFavorite(favoriteBean);
                    } else {
                        // Removal sends the CALCULATE_FOOD type value whatever type was passed,
                        // while the local row written afterwards still uses type.
                        entity = wwemWebservice.deleteFavorite(Constants.Food_Type.CALCULATE_FOOD.getDBValue() + "", String.valueOf(foodID));
                    }
                    return entity;
                }

                @Override
                protected void afterSuccess(ResultEntity resultEntity) {
                    // The reply's Favorite is read under GET_RESPONSE_OBJ_KEY; if it is absent,
                    // nothing is written locally.
                    Favorite favorite = (Favorite) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                    if (favorite != null) {
                        if (mIsFav) {
                            // The local row copies the server's id, item id and creation date,
                            // with archived 0 after adding; saveOrUpdate on that id means a
                            // repeated reply updates the same row.
                            FoodFav entity = new FoodFav();
                            entity.setFoodId(Long.valueOf(favorite.getFavorite().getItemId()));
                            entity.setLastModifiedDate(new Date());
                            entity.setRecordDate(new Date(favorite.getFavorite().getCreatedDate()));
                            entity.setType(type.getDBValue());
                            entity.setArchived(0);
                            entity.setId(Long.valueOf(favorite.getFavorite().getId()));
                            try {
                                BaseActivity.this.dbUtilsForFood.saveOrUpdate(entity);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Removal keeps the row but marks it archived 1, which isFoodFavorite
                            // and the prompt check both treat as not a favourite.
                            FoodFav entity = new FoodFav();
                            entity.setFoodId(Long.valueOf(favorite.getFavorite().getItemId()));
                            entity.setLastModifiedDate(new Date());
                            entity.setRecordDate(new Date(favorite.getFavorite().getCreatedDate()));
                            entity.setType(type.getDBValue());
                            entity.setArchived(1);
                            entity.setId(Long.valueOf(favorite.getFavorite().getId()));
                            try {
                                BaseActivity.this.dbUtilsForFood.saveOrUpdate(entity);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                protected void afterFail() {
                }
            }.begin();
        }
    }

    /**
     * Same online flow as the three-argument overload; trackDay is read only in the offline
     * branch.
     */
    protected void setFoodFavoriteOnServer(final boolean mIsFav, final long foodID,
            final Constants.Food_Type type, Date trackDay) {
        if (NetUtils.hasConnectivity(this)) {
            beginLoading();
            new CustomAppUtils.NetWorkHandler(this) {

                @Override
                protected void handlerSuccess() {
                    BaseActivity.this.endLoading();
                }

                @Override
                protected void handlerFail() {
                    BaseActivity.this.endLoading();
                }

                @Override
                protected ResultEntity executeCall() {
                    ResultEntity entity = null;
                    if (mIsFav) {
                        FavoriteBean favoriteBean = new FavoriteBean();
                        favoriteBean.setItemId(String.valueOf(foodID));
                        favoriteBean.setItemType(type.getDBValueStr());

                        entity = wwemWebservice.addFavorite(favoriteBean);
                    } else {
                        entity = wwemWebservice.deleteFavorite(Constants.Food_Type.CALCULATE_FOOD.getDBValue() + "", String.valueOf(foodID));
                    }
                    return entity;
                }

                @Override
                protected void afterSuccess(ResultEntity resultEntity) {
                    Favorite favorite = (Favorite) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                    if (favorite != null) {
                        if (mIsFav) {
                            FoodFav entity = new FoodFav();
                            entity.setFoodId(Long.valueOf(favorite.getFavorite().getItemId()));
                            entity.setLastModifiedDate(new Date());
                            entity.setRecordDate(new Date(favorite.getFavorite().getCreatedDate()));
                            entity.setType(type.getDBValue());
                            entity.setArchived(0);
                            entity.setId(Long.valueOf(favorite.getFavorite().getId()));
                            try {
                                BaseActivity.this.dbUtilsForFood.saveOrUpdate(entity);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        } else {
                            FoodFav entity = new FoodFav();
                            entity.setFoodId(Long.valueOf(favorite.getFavorite().getItemId()));
                            entity.setLastModifiedDate(new Date());
                            entity.setRecordDate(new Date(favorite.getFavorite().getCreatedDate()));
                            entity.setType(type.getDBValue());
                            entity.setArchived(1);
                            entity.setId(Long.valueOf(favorite.getFavorite().getId()));
                            try {
                                BaseActivity.this.dbUtilsForFood.saveOrUpdate(entity);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                protected void afterFail() {
                }
            }.begin();
        } else {
            //save to local DB
            FoodFav foodFav = new FoodFav();
            // The id is the current time in milliseconds. trackDay must be non-null here.
            foodFav.setId(new Date().getTime());
            foodFav.setFoodId(foodID);
            foodFav.setType(type.getDBValue());
            foodFav.setRecordDate(trackDay);
            // Offline, an added favourite is stored active (archived 0), a removed one archived.
            foodFav.setArchived(mIsFav ? 0 : 1);
            foodFav.setLastModifiedDate(new Date());
            try {
                // Since the id is new on each call, this adds a row instead of updating an earlier
                // row for the same food.
                dbUtilsForFood.saveOrUpdate(foodFav);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Matches activity id and type but not archived state, so it can return an archived row; with
     * several matches the last one read wins. Null when none match or the query throws.
     */
    protected ActivityFavEntity getActivityFavorite(long activityID, Constants.Activity_Type type) {
        String sqlString = "SELECT * from activity_fav where activity_id='" + activityID + "'"
                + " and type =" + "'" + type.getDBValue() + "'";
        Cursor cursor = null;
        ActivityFavEntity fav = null;
        try {
            cursor = this.dbUtilsForFood.execQuery(sqlString);
            if (cursor.getCount() == 0) {
                cursor.close();
            } else {
                fav = new ActivityFavEntity();
                while (cursor.moveToNext()) {
                    fav.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    fav.setActivityID(cursor.getLong(cursor.getColumnIndex("activity_id")));
                    fav.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    fav.setArchived(cursor.getInt(cursor.getColumnIndex("archived")));
                }
                cursor.close();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return fav;
    }

    protected void setActivityFavoriteOnServer(final boolean mIsFav, final long activityID,
            final Constants.Activity_Type type, Date trackDay) {
        // With connectivity the server decides the row's id; without it the favourite is recorded
        // only locally and no loading dialog is shown.
        if (NetUtils.hasConnectivity(this)) {
            beginLoading();
            new CustomAppUtils.NetWorkHandler(this) {

                @Override
                protected void handlerSuccess() {
                    BaseActivity.this.endLoading();
                }

                @Override
                protected void handlerFail() {
                    BaseActivity.this.endLoading();
                }

                @Override
                protected ResultEntity executeCall() {
                    ResultEntity entity = null;
                    if (mIsFav) {
                        FavoriteBean favoriteBean = new FavoriteBean();
                        favoriteBean.setItemId(String.valueOf(activityID));
                        favoriteBean.setItemType(type.getDBValueStr());

                        entity = wwemWebservice.addFavorite(favoriteBean);
                    } else {
                        // For activities, removal sends this type's own value.
                        entity = wwemWebservice.deleteFavorite(type.getDBValueStr(), String.valueOf(activityID));
                    }
                    return entity;
                }

                @Override
                protected void afterSuccess(ResultEntity resultEntity) {
                    Favorite favorite = (Favorite) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                    if (favorite != null) {

                        // One row shape serves add and remove; only archived differs, 0 after
                        // adding and 1 after removing, with the server's id as key.
                        ActivityFav entity = new ActivityFav();
                        entity.setActivityId(Long.valueOf(favorite.getFavorite().getItemId()));
                        entity.setCreatedDate(new Date(favorite.getFavorite().getCreatedDate()));
                        entity.setLastModifiedDate(new Date());
                        entity.setType(type.getDBValue());
                        if (mIsFav) {
                            entity.setArchived(0);
                        } else {
                            entity.setArchived(1);
                        }
                        entity.setId(Long.valueOf(favorite.getFavorite().getId()));
                        try {
                            BaseActivity.this.dbUtilsForFood.saveOrUpdate(entity);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                protected void afterFail() {
                }
            }.begin();
        } else {
            //save to local DB
            ActivityFav fav = new ActivityFav();
            fav.setActivityId(activityID);
            fav.setCreatedDate(new Date());
            fav.setLastModifiedDate(new Date());
            fav.setType(type.getDBValue());
            if (mIsFav) {
                fav.setArchived(0);
            } else {
                fav.setArchived(1);
            }
            // Reuses the id of an active favourite, so removing it offline archives that same row;
            // when there is none, or only an archived one, a new clock-based id adds a row.
            // Example: an active row with id 42 and mIsFav false is saved as id 42 with archived
            // 1.
            ActivityFavEntity activityFavEntity = getActivityFavorite(activityID, type);
            if (activityFavEntity == null || activityFavEntity.getArchived() == 1) {
                fav.setId(new Date().getTime());
            } else {
                fav.setId(activityFavEntity.getId());
            }

            try {
                dbUtilsForFood.saveOrUpdate(fav);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * dbUtilsForFood is used without a null check, so initDB1 must have run. endTransaction ends
     * one nesting level of an open transaction on food.db, and then both databases are reopened
     * through initDB1.
     */
    protected void checkAndRestartDB() {
        if (dbUtilsForFood.getDatabase() != null) {
            if (dbUtilsForFood.getDatabase().inTransaction()) {
                dbUtilsForFood.getDatabase().endTransaction();
            }
        }

        //reopen the db
        initDB1();
    }
}

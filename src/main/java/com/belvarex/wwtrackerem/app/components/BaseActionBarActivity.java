/*
 * Base screen for ActionBarSherlock fragment activities. On creation it applies a light theme and
 * the launcher icon, binds the shared WWEMWebservice to the application context, and opens two
 * xUtils databases, food.db and reginrelatedinfo.db. Subclasses reach those databases through the
 * protected DbUtils fields. It also builds one SettingsManager per activity on first use and shows
 * a single reusable progress dialog through beginLoading and endLoading. Subclasses that override
 * onCreate must call super first, because the database fields are null until initDB1 has run
 * there.
 */
package com.belvarex.wwtrackerem.app.components;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDiskIOException;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.lidroid.xutils.DbUtils;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.SplashActivity;
import com.belvarex.wwtrackerem.app.apputils.SettingsManager;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;

public class BaseActionBarActivity extends SherlockFragmentActivity {

    /**
     * Config and handle pairs for the two databases, filled by initDB1; on a first init that fails
     * with SQLiteDiskIOException the handle stays null.
     */
    protected DbUtils.DaoConfig daoConfigForfood;
    protected DbUtils dbUtilsForFood;
    protected DbUtils.DaoConfig daoConfigForReginRelatedInfo;
    protected DbUtils dbUtilsForReginRelatedInfo;

    protected ProgressDialog mProgressDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(R.style.Sherlock___Theme_Light);

        getSupportActionBar().setIcon(getResources().getDrawable(R.drawable.simple_launcher));

        // WWEMWebservice is a singleton class, it has implemented appContext
        // need to check whether appcontex has been initially
        if (WWEMWebservice.G_AppContext == null) {
            WWEMWebservice.G_AppContext = this.getApplicationContext();
        }
        // The application context is used rather than the activity, so the webservice does not
        // keep this screen alive after it finishes.
        wwemWebservice = WWEMWebservice.getInstance(this.getApplicationContext());

        // Runs after the webservice binding, so subclass code that follows super.onCreate can use
        // both the webservice and the databases.
        initDB1();

    }

    // 初始化DB
    protected void initDB1() {

        foodDBinit();

        reginRelatedInfoInit();

    }

    /**
     * The version given to DaoConfig is read from food.db itself, so the config carries the
     * version already stored on disk; a newly created file reports 0.
     */
    protected void foodDBinit() {

        try {

            daoConfigForfood = new DbUtils.DaoConfig(this.getApplicationContext());

            daoConfigForfood
                    .setDbVersion(this
                            .openOrCreateDatabase(
                                    this.getDatabasePath("food.db")
                                            .toString(), Context.MODE_PRIVATE,
                                    null).getVersion());

            daoConfigForfood.setDbName("food.db");

            dbUtilsForFood = DbUtils.create(daoConfigForfood);

            dbUtilsForFood.configDebug(true);

        } catch (SQLiteDiskIOException e) {

            // On a disk I/O failure with an open food handle, the handle is closed, SplashActivity
            // is started and this activity finishes; with no open handle the error is only
            // printed.
            e.printStackTrace();

            try {

                if (dbUtilsForFood != null
                        && dbUtilsForFood.getDatabase() != null) {

                    dbUtilsForFood.close();

                    Intent intent = new Intent(this, SplashActivity.class);

                    startActivity(intent);

                    this.finish();

                }

            } catch (Exception ex) {

                ex.printStackTrace();
            }
        }

    }

    /**
     * Opens reginrelatedinfo.db the same way foodDBinit opens food.db, taking the version stored
     * in the file.
     */
    protected void reginRelatedInfoInit() {

        try {

            daoConfigForReginRelatedInfo = new DbUtils.DaoConfig(
                    this.getApplicationContext());

            daoConfigForReginRelatedInfo
                    .setDbVersion(this
                            .openOrCreateDatabase(
                                    this.getDatabasePath(
                                            "reginrelatedinfo.db")
                                            .toString(),
                                    Context.MODE_PRIVATE, null).getVersion());

            daoConfigForReginRelatedInfo
                    .setDbName("reginrelatedinfo.db");

            dbUtilsForReginRelatedInfo = DbUtils
                    .create(daoConfigForReginRelatedInfo);

            dbUtilsForReginRelatedInfo.configDebug(true);

        } catch (SQLiteDiskIOException e) {

            e.printStackTrace();

            try {

                if (dbUtilsForFood != null
                        && dbUtilsForFood.getDatabase() != null) {

                    dbUtilsForFood.close();

                    Intent intent = new Intent(this, SplashActivity.class);

                    startActivity(intent);

                    this.finish();

                }

            } catch (Exception ex) {

                ex.printStackTrace();
            }
        }

    }

    private SettingsManager sm;

    /**
     * Created on the first call and the same instance is returned for the rest of this activity's
     * life.
     */
    public SettingsManager getSettingsManager() {
        if (sm == null)
            sm = new SettingsManager(this);
        return sm;
    }

    protected WWEMWebservice wwemWebservice;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    /**
     * Creates a dialog only when none exists or the last one is no longer showing, so back-to-back
     * calls before endLoading leave one dialog on screen rather than a stack.
     */
    public void beginLoading() {
        if (mProgressDlg == null || !mProgressDlg.isShowing()) {
            mProgressDlg = UIUtil.loadingDialog(this);
        }
    }

    public void beginLoading(String title, String msg) {
        if (mProgressDlg == null || !mProgressDlg.isShowing()) {
            mProgressDlg = UIUtil.loadingDialog(this, title, msg);
        }
    }

    /**
     * Does nothing when no dialog was created or it is already gone, so it can be called after any
     * piece of work without checking first.
     */
    public void endLoading() {
        if (mProgressDlg != null && mProgressDlg.isShowing()) {
            mProgressDlg.dismiss();
        }
    }
}

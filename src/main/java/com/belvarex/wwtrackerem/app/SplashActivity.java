/*
 * Picks the app's first screen one second after the splash layout appears. doOnCreateThings first
 * replaces the bundled food database when its stored version is old. It then branches on
 * connectivity, stored token length, expiration date and order status to reach LoginFirst, an
 * expiry warning, the activation-code screen, or the last used page via goToLastPage or
 * resolveOffline. initAppLocalDB and initAppMetaDB restore bundled database copies through
 * WWemDBUtil before a fresh login. Screens opened with loadNextForResult use request code 13 and
 * are followed by finish().
 */
package com.belvarex.wwtrackerem.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.apputils.WWemDBUtil;
import com.belvarex.wwtrackerem.app.models.MizarModel.Weights;
import com.belvarex.wwtrackerem.app.components.MizarBaseActivity;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.uicontrollers.account.ActivationCode;
import com.belvarex.wwtrackerem.app.uicontrollers.account.LoginFirst;
import com.belvarex.wwtrackerem.app.uicontrollers.gettingstarted.Wellcome20Activity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.CyclicBarrier;

public class SplashActivity extends MizarBaseActivity {
    private CyclicBarrier cyclicBarrier;
    /**
     * Created on the main thread in onCreate; it schedules the delayed routing and initAppMetaDB
     * also posts to it, so it must exist before either runs.
     */
    private Handler SplashDelayHandler;
    private Button StartBtn;

    /**
     * Tells showExpirationAlertDialog whether the warning came from the online or the offline
     * branch.
     */
    private enum Next_Page_Mode {
        ON_LINE, OFF_LINE;  // login mode
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        this.setTitleBarDisplay(false);  // no window title bar
        // These are static LogUtils switches, so info, debug and error logging stays off for the
        // whole process once the splash runs.
        LogUtils.allowI = false;
        LogUtils.allowD = false;
        LogUtils.allowE = false;
        SplashDelayHandler = new Handler();
        // Routing is posted to the main-thread handler with a 1000 ms delay, so the splash layout
        // is drawn before any database work or navigation starts.
        SplashDelayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doOnCreateThings();
            }
        }, 1000);
    }

    /**
     * Opens the page matching the last used mode.
     */
    private void goToLastPage() {
        // NONE opens the welcome flow; TRACKER and SIMPLE open the tracker page with the needSync
        // extra set to 1.
        switch (CommonSettingProvider.PersonalInfo.getLastSwitchMode(this)) {
            case NONE: {
                this.loadNextForResult(Wellcome20Activity.class, 13);
                this.finish();
                break;
            }
            case TRACKER:
            case SIMPLE: {
                // Clears the static content reference on TrackerMainPage before starting it.
                TrackerMainPage.mContent = null;
                this.loadNextForResult(TrackerMainPage.class, 13, "needSync", new Integer(1));
                this.finish();
                break;
            }
        }
    }

    /**
     * Verifies the stored token when online, otherwise opens the last page.
     */
    private void autoLogin(){
        // With a connection the token goes to LoginFirst under the verifytoken extra; offline, the
        // stored last mode decides the page.
        if (CustomAppUtils.hasConnectivity(this))
            jump2Next(LoginFirst.class, "verifytoken", null);
        else {
            goToLastPage();
        }
    }

    /**
     * Warns that the activation code is about to expire.
     *
     * @param content the warning message
     * @param nextPage where to continue after the warning
     */
    private void showExpirationAlertDialog(String content,  final Next_Page_Mode nextPage){
        // confirmYesNo gets a title, the message, two button labels and two listeners. The first
        // switches language again and continues through autoLogin for either mode. The second
        // opens ActivationCode with checkNewActivation 2 plus the stored email and first name,
        // then finishes.
        UIUtil.confirmYesNo(SplashActivity.this,
                getString(R.string.errorMessageAfter9LoginAttemptsHeader),
                content,
                getString(R.string.ok),
                getString(R.string.enter_ac),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        CustomAppUtils.switchLanguage(SplashActivity.this);
                        switch (nextPage) {
                            case ON_LINE: {
                                autoLogin();
                                break;
                            }
                            case OFF_LINE: {
                                autoLogin();
                                break;
                            }
                        }
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        loadNextForResult(ActivationCode.class, 13,
                                new String[]{"checkNewActivation", "2"},
                                new String[]{"email", CommonSettingProvider.PersonalInfo.getEmail(SplashActivity.this)},
                                new String[]{"firstName", CommonSettingProvider.PersonalInfo.getFirstName(SplashActivity.this)});
                        dialogInterface.dismiss();
                        finish();
                    }
                });
    }
    private void doOnCreateThings(){
        CustomAppUtils.switchLanguage(this);
        // A stored token counts only when it is longer than 10 characters; an empty token, for
        // example, leads to fresh databases and a plain LoginFirst.
        String token = CommonSettingProvider.MainSet.getToken(this);
        boolean dbExist = WWemDBUtil.checkLocalDB(this);
        if (dbExist) {
            Cursor cursor = null;
            try {
                // Row 1 of db_info holds the food database version. A value below 27, such as 26,
                // makes initAppLocalDB(true) replace the file, while 27 or more keeps it. A
                // DbException is printed and startup continues.
                cursor = dbUtilsForFood.execQuery("select value from db_info where id = 1");
                cursor.moveToFirst();

                int db_version = cursor.getInt(0);
                if (27 > db_version) {
                    initAppLocalDB(true);
                }

            } catch (DbException e) {

                e.printStackTrace();

            }
        }

        boolean hasConnectivity = CustomAppUtils.hasConnectivity(this.getApplication());
        if (hasConnectivity) {
            // An expiration of 0 means none is stored, and the order counts as active only when
            // the stored flag equals 1.
            long expirationDateLong = CommonSettingProvider.PersonalInfo.getExpirationDate(this);
            Boolean isOrderActive = (CommonSettingProvider.PersonalInfo.getOrderActive(this) == 1);
            if (token.length() > 10) {
                // With a token but no expiration date, the local database is checked without a
                // forced overwrite and the meta database is replaced, then a plain LoginFirst
                // opens.
                if (0 == expirationDateLong) {
                    initAppLocalDB(false);
                    initAppMetaDB(true);
                    jump2Next(LoginFirst.class);
                } else {
                    // Without an active order, days of 1 to 7 show the one-week warning, 8 to 14
                    // the two-week warning, and 0 or less the expired dialog; days = 10, for
                    // example, gives the two-week text. An active order or more than 14 days falls
                    // through to token verification.
                    int days = CustomAppUtils.daysFromToday(new Date(expirationDateLong), false);
                    // one or two weeks before expiration date
                    if ((!isOrderActive) && days > 0 && days <= 7)
                        showExpirationAlertDialog(getString(R.string.one_week_expire), Next_Page_Mode.ON_LINE);
                    else if ( ( !isOrderActive ) && days <= 14 && days > 7 )
                        showExpirationAlertDialog( getString( R.string.two_week_expire ), Next_Page_Mode.ON_LINE );
                    else if ((!isOrderActive) && days <= 0){
                        // Copied into final locals so the anonymous listeners below can read them.
                        final String storedEmail = CommonSettingProvider.PersonalInfo.getEmail(SplashActivity.this);
                        final String firstName = CommonSettingProvider.PersonalInfo.getFirstName(SplashActivity.this);
                        // Digitar opens ActivationCode with the stored email and first name and
                        // finishes; OK sends the user to LoginFirst without the verifytoken extra.
                        AlertDialog builder = new AlertDialog.Builder(this)
                                .setTitle("Warning")
                                .setMessage(getString(R.string.your_activation_code_expired))
                                .setPositiveButton("Digitar", new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int whichButton)
                                    {
                                        loadNextForResult(ActivationCode.class, 13,
                                                new String[]{"checkNewActivation", "2"},
                                                new String[]{"email", storedEmail},
                                                new String[]{"firstName", firstName});
                                        finish();
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("OK", new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int whichButton)
                                    {
                                        jump2Next(LoginFirst.class);
                                        dialog.dismiss();
                                    }
                                }).show();
                    }

                    else {
                        jump2Next(LoginFirst.class, "verifytoken", null);
                    }
                }
            } else {
                initAppLocalDB(false);
                initAppMetaDB(true);
                jump2Next(LoginFirst.class);
            }
        } else {
            // offline Case
            if ( token.length() > 10 ) {
                long expirationDateLong = CommonSettingProvider.PersonalInfo.getExpirationDate( this );
                // No expiration and an empty activation code go to resolveOffline; no expiration
                // with an activation code present resets the databases and opens LoginFirst.
                if ( 0 == expirationDateLong && CommonSettingProvider.PersonalInfo.getActivationCode(this).isEmpty()){
                    resolveOffline();
                }else if ( 0 == expirationDateLong ) {
                    initAppLocalDB( false );
                    initAppMetaDB( true );
                    jump2Next( LoginFirst.class );
                } else {
                    // The 7- and 14-day windows match the online ones but skip the order check, so
                    // an active order still gets the warning offline. More than 14 days, e.g. 30,
                    // goes to resolveOffline.
                    int days = CustomAppUtils.daysFromToday( new Date( expirationDateLong ), false );
                    // one or two weeks before expiration date
                    if ( days > 0 && days <= 7 )
                        showExpirationAlertDialog( getString( R.string.one_week_expire ), Next_Page_Mode.OFF_LINE );
                    else if ( days <= 14 && days > 7 )
                        showExpirationAlertDialog( getString( R.string.two_week_expire ), Next_Page_Mode.OFF_LINE );
                    else if ( days > 0 ) {
                        resolveOffline();
                    }
                }
            } else {
                initAppLocalDB( false );
                initAppMetaDB( true );
                jump2Next( LoginFirst.class );
            }
        }
    }

    /**
     * Unlike goToLastPage, NONE and any other mode besides TRACKER and SIMPLE fall to the default
     * branch, which restores the databases and opens LoginFirst.
     */
    private void resolveOffline() {
        switch (CommonSettingProvider.PersonalInfo.getLastSwitchMode(this)) {
            case TRACKER:
            case SIMPLE: {
                TrackerMainPage.mContent = null;
                this.loadNextForResult(TrackerMainPage.class, 13,
                        "needSync", new Integer(1) );
                this.finish();
                break;
            }

            default:
                initAppLocalDB( false );
                initAppMetaDB( true );
                jump2Next( LoginFirst.class );
                break;
        }
    }



    private void doThingsAfterCreate() {

    }

    /**
     * Every caller in this class passes true, so the bundled meta database is copied each time;
     * with false, a present meta database is kept. An IOException from the copy is printed and not
     * rethrown.
     */
    private void initAppMetaDB( boolean OverWrite ) {
        Boolean result = WWemDBUtil.checkMetaDB(this);
        if ( !OverWrite && result ) {
            SplashDelayHandler.postDelayed( new Runnable() {
                @Override
                public void run() {

                }
            }, 1000 );
        }
        else {
            try {
                WWemDBUtil.copyInitMetaDataBase(this);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * With OverWrite true an existing database is replaced; otherwise replacement depends only on
     * the file and its Weight table.
     */
    private void initAppLocalDB( boolean OverWrite ) {
        boolean result = WWemDBUtil.checkLocalDB( this );

        // an existing database is replaced when OverWrite is set or its weights table is missing or unreadable
        if ( result ) {
            // foodDBinit runs before dbUtilsForFood is queried for the Weights table.
            foodDBinit();
            boolean flag = false;
            try {
                flag = dbUtilsForFood.tableIsExist( Weights.class );
                if ( OverWrite || !flag ) {
                    try {
                        WWemDBUtil.copyInitDataBase( this );
                    } catch ( IOException e1 ) {
                        e1.printStackTrace();
                    }
                }
            } catch ( DbException e ) {
                e.printStackTrace();
            } catch ( Exception e ) {
                try {
                    WWemDBUtil.copyInitDataBase( this );
                } catch ( IOException e1 ) {
                    e1.printStackTrace();
                }
            }

        } else {
            // When no local database file exists, the bundled copy is installed.
            try {
                WWemDBUtil.copyInitDataBase( this );
            } catch ( IOException e ) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}

/*
 * Side-menu fragment for the host SimpleTabSlideMenuActivity. It greets the user with a
 * gender-specific image and their first name. Each navigation item stores a last-screen value in
 * the personal settings, starts TrackerMainPage and finishes the host activity. The
 * return-to-login item first checks for unsynced weight and point data. It syncs when a connection
 * exists, or otherwise asks for confirmation, then runs doLogout, which clears settings, reloads
 * the initial database and opens LoginFirst. One `lock` flag is shared by every click handler and
 * the dialog so that only one menu action runs at a time.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.apputils.WWemDBUtil;
import com.belvarex.wwtrackerem.app.components.BaseFragment;
import com.belvarex.wwtrackerem.app.components.WeightAndPointSync;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.account.LoginFirst;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;

import java.io.IOException;

public class SimpleMenuFragment extends BaseFragment {

    SimpleTabSlideMenuActivity mainPage;

    @ViewInject(R.id.settingsRel)
    RelativeLayout settingsRel;

    @ViewInject(R.id.userNameTx)
    TextView userNameTx;

    @ViewInject(R.id.genderImg)
    ImageView genderImg;

    ActionBar actionBar;

    private boolean lock = false;

    private WWEMWebservice wwemWebservice;

    @Override
    protected int onInitLoadContentView() {
        // The cast requires the host to be a SimpleTabSlideMenuActivity, or it throws
        // ClassCastException. mainPage is reused later as the context for setLastScreen and as the
        // source of the action bar.
        mainPage = (SimpleTabSlideMenuActivity) getActivity();
        checkAndRestartDB();
        // Each newly created view starts unlocked, even if an earlier menu action left lock set to
        // true.
        lock = false;

        return R.layout.frag_simple_menu_list;
    }

    @Override
    protected void onProcessContentView(View v) {

        // Injection must run before any @ViewInject field is touched, or settingsRel, userNameTx
        // and genderImg are still null.
        ViewUtils.inject(this, v);
        settingsRel.setVisibility(View.VISIBLE);

        int gender = CommonSettingProvider.PersonalInfo.getGender(getApp());
        // Only a stored gender of 0 selects the female greeting image; every other value,
        // including unexpected ones, shows the male image.
        if(gender == 0){
            genderImg.setImageResource(R.drawable.iocn_hello_female);
        }else{
            genderImg.setImageResource(R.drawable.iocn_hello_male);
        }
        // The first name is substituted into the hello_username format string, so that string must
        // contain exactly one placeholder that accepts a String.
        userNameTx.setText(String.format(getString(R.string.hello_username), CommonSettingProvider.PersonalInfo.getFirstName(getAppContext())));

        // The action bar is captured once per view creation from the host activity cast above.
        actionBar = mainPage.getSupportActionBar();
    }

    @OnClick(R.id.systemMessageImgRel)
    public void showSystemMessage(View v) {
        CustomAppUtils.showSystemMessage(mainPage, dbUtilsForFood);
    }


    @Override
    protected void onInitFragment(Bundle savedInstanceState) {


    }


    /**
     * The navigation handlers differ only in the Last_Screen value they store. Every one starts
     * the same TrackerMainPage with the same EXPRESS_MENU extra, so the stored value is the only
     * thing that tells the destinations apart.
     */
    @OnClick(R.id.settingsRel)
    public void weightTrackerRel(View view) {
        if (!lock) {
            lock = true;
            CommonSettingProvider.PersonalInfo.setLastScreen(mainPage, Constants.Last_Screen.Weight_Tracker.getValue());
            Intent intent = new Intent(getActivity(), TrackerMainPage.class);
            intent.putExtra(Constants.EXPRESS_MENU, Constants.EXPRESS_MENU);
            startActivity(intent);
            // Finishing the host removes the menu activity from the back stack, so Back from the
            // tracker does not return here.
            getActivity().finish();
            // startActivity returns without waiting for the new activity, so the lock is released
            // as soon as the intent is dispatched.
            lock = false;
        }
    }

    @OnClick(R.id.settingsRel)
    public void weightTrackerTx(View view) {
        if (!lock) {
            lock = true;
            CommonSettingProvider.PersonalInfo.setLastScreen(mainPage, Constants.Last_Screen.Weight_Tracker.getValue());
            Intent intent = new Intent(getActivity(), TrackerMainPage.class);
            intent.putExtra(Constants.EXPRESS_MENU, Constants.EXPRESS_MENU);
            startActivity(intent);
            getActivity().finish();
            lock = false;
        }
    }

    @OnClick(R.id.clickTermsAndConditions)
    public void clickTermsAndConditions(View view) {

        if (!lock) {
            lock = true;
            CommonSettingProvider.PersonalInfo.setLastScreen(mainPage, Constants.Last_Screen.Terms_Conditions.getValue());
            Intent intent = new Intent(getActivity(), TrackerMainPage.class);
            intent.putExtra(Constants.EXPRESS_MENU, Constants.EXPRESS_MENU);
            startActivity(intent);
            getActivity().finish();
            lock = false;
        }
    }

    @OnClick(R.id.clickContactUs)
    public void clickContactUs(View view) {
        if (!lock) {
            lock = true;
            CommonSettingProvider.PersonalInfo.setLastScreen(mainPage, Constants.Last_Screen.Contact_us.getValue());
            Intent intent = new Intent(getActivity(), TrackerMainPage.class);
            intent.putExtra(Constants.EXPRESS_MENU, Constants.EXPRESS_MENU);
            startActivity(intent);
            getActivity().finish();
            lock = false;
        }
    }


    @OnClick(R.id.clickMeetingFinderApp)
    public void clickMeetingFinderApp(View view) {

        if (!lock) {
            lock = true;
            CommonSettingProvider.PersonalInfo.setLastScreen(mainPage, Constants.Last_Screen.Meeting_Finder.getValue());
            Intent intent = new Intent(getActivity(), TrackerMainPage.class);
            intent.putExtra(Constants.EXPRESS_MENU, Constants.EXPRESS_MENU);
            startActivity(intent);
            getActivity().finish();
            lock = false;
        }


    }

    @OnClick(R.id.clickRemindersApp)
    public void clickRemindersApp(View view) {
        if (!lock) {
            lock = true;
            CommonSettingProvider.PersonalInfo.setLastScreen(mainPage, Constants.Last_Screen.Reminders.getValue());
            Intent intent = new Intent(getActivity(), TrackerMainPage.class);
            intent.putExtra(Constants.EXPRESS_MENU, Constants.EXPRESS_MENU);
            startActivity(intent);
            getActivity().finish();
            lock = false;
        }

    }

    @OnClick(R.id.expressRel)
    public void expressRel(View view) {
        if (!lock) {
            lock = true;
            // The host activity is cast again here rather than reusing mainPage. This path
            // requires the same host type.
            SimpleTabSlideMenuActivity simpleTabSlideMenuActivity = (SimpleTabSlideMenuActivity) getActivity();
            // The menu-click flag is true only while onBackPressed and toggle run and is reset to
            // false straight after, so the host sees these two calls as coming from the menu.
            simpleTabSlideMenuActivity.setMenuClick(true);
            simpleTabSlideMenuActivity.onBackPressed();
            simpleTabSlideMenuActivity.toggle();
            simpleTabSlideMenuActivity.setMenuClick(false);
            lock = false;
        }
    }

    @OnClick(R.id.clickSettingsApp)
    public void clickSettingsApp(View view) {
        if (!lock) {
            lock = true;
            CommonSettingProvider.PersonalInfo.setLastScreen(mainPage, Constants.Last_Screen.Settings.getValue());
            Intent intent = new Intent(getActivity(), TrackerMainPage.class);
            intent.putExtra(Constants.EXPRESS_MENU, Constants.EXPRESS_MENU);
            startActivity(intent);
            getActivity().finish();
            lock = false;
        }
    }

    /**
     * Paths: with no unsynced data it logs out at once. With unsynced data and a connection it
     * shows the loading view, syncs, and then logs out. Offline, or on any exception from the
     * check or the sync, it shows the confirmation dialog. The lock is released only by the
     * dialog's cancel button; the logout path finishes the activity instead.
     */
    @OnClick(R.id.clickReturnLogin)
    public void clickReturnLogin(View view) {

        if (!lock) {
            lock = true;
            // The web service instance is fetched on each logout click and kept in the field. The
            // sync object is built from it and the shared food database.
            wwemWebservice = WWEMWebservice.getInstance(getApp());
            WeightAndPointSync pointSync = new WeightAndPointSync(getActivity(), dbUtilsForFood, wwemWebservice);
            try {
                boolean hasUnSyncData = pointSync.hasUnSyncData();
                if (hasUnSyncData) {

                    LogUtils.e("hasUnSyncData" + hasUnSyncData);
                    if (CustomAppUtils.hasConnectivity(getApp())) {
                        LogUtils.e("hasUnSyncData  有网络执行同步");
                        beginLoading();
                        pointSync.doSync();
                        endLoading();
                        doLogout();
                    } else {
                        LogUtils.e("hasUnSyncData  没有网络弹对话框");
                        popUpDialog();
                    }

                } else {
                    LogUtils.e("hasUnSyncData" + hasUnSyncData);
                    doLogout();
                }

            } catch (DbException e) {
                // endLoading is called even when the exception came from hasUnSyncData, before
                // beginLoading ever ran.
                endLoading();
                LogUtils.e("hasUnSyncData  同步失败弹对话框");
                popUpDialog();
                e.printStackTrace();
            } catch (Exception e) {
                endLoading();
                LogUtils.e("hasUnSyncData  同步失败弹对话框");
                popUpDialog();
                e.printStackTrace();
            }
        }
    }

    /**
     * The positive button logs out even though data is still unsynced or the sync failed. Cancel
     * only dismisses the dialog and clears the lock, so the menu responds to clicks again.
     */
    private void popUpDialog() {
        AlertDialog alertLogout = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.logout_msg)
                .setPositiveButton(R.string.log_out, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        doLogout();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        lock = false;
                    }
                })
                .create();

        alertLogout.show();
    }

    /**
     * Five values are read before the personal settings are wiped and written back afterwards, so
     * they survive logout: first-build flag, email, language, remember-email setting and last
     * switch mode. Everything else in PersonalInfo and all of MainSet is cleared.
     */
    private void doLogout() {
        LogUtils.e("执行 doLogout");
        boolean isFirstBuild = CommonSettingProvider.PersonalInfo.getIsFirstBuild(getApp());
        String email = CommonSettingProvider.PersonalInfo.getEmail(getApp());
        String language = CommonSettingProvider.PersonalInfo.getLanguage(getApp());
        int isRemmberEmail = CommonSettingProvider.PersonalInfo.getRememberEmail(getApp());
        // mode is dereferenced below with getValue(), so getLastSwitchMode must not return null
        // here.
        Constants.Switcher mode = CommonSettingProvider.PersonalInfo.getLastSwitchMode(getApp());


        LogUtils.d("==========================================");
        LogUtils.d("=======switcher======" + mode.getValue());
        LogUtils.d("==========================================");


        // keep the login-related values across clearing the personal settings
        CommonSettingProvider.PersonalInfo.clearAll(getApp());

        CommonSettingProvider.PersonalInfo.setIsFirstBuild(getApp(), isFirstBuild);
        CommonSettingProvider.PersonalInfo.setEmail(getApp(), email);
        CommonSettingProvider.PersonalInfo.setLanguage(getApp(), language);
        CommonSettingProvider.PersonalInfo.setRememberEmail(getApp(), isRemmberEmail);
        CommonSettingProvider.PersonalInfo.setLastSwitchMode(getApp(), mode.getValue());

        // MainSet is cleared completely, with nothing carried over.
        CommonSettingProvider.MainSet.clearAll(getApp());

        // The food database handle is closed before copyInitDataBase2 runs, so the copy does not
        // happen while this fragment's handle is still open.
        dbUtilsForFood.close();

        try {
            beginLoading();
            WWemDBUtil.copyInitDataBase2(getApp());
            endLoading();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Both the reference and its referent are checked, because a soft reference can be
        // non-null while the garbage collector has already cleared its target.
        if (Constants.softReference != null && Constants.softReference.get() != null) Constants.softReference.get().clear();
        // The logout flag is written after clearAll, so the earlier wipe does not erase it.
        CommonSettingProvider.PersonalInfo.setIsLogout(getApp(), true);
        Intent intent = new Intent(getActivity(), LoginFirst.class);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * On any message it hides the loading view, stores ProPontos_Tracker as the last screen and
     * starts TrackerMainPage with the SWITCH_FROM_SIMPLE_MENU extra. It then finishes the host and
     * releases the lock.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            endLoading();
            super.handleMessage(msg);
            CommonSettingProvider.PersonalInfo.setLastScreen(mainPage, Constants.Last_Screen.ProPontos_Tracker.getValue());
            Intent intent = new Intent(getActivity(), TrackerMainPage.class);
            intent.putExtra(Constants.SWITCH_FROM_SIMPLE_MENU, Constants.SWITCH_FROM_SIMPLE_MENU);
            startActivity(intent);
            getActivity().finish();
            lock = false;
        }
    };

}

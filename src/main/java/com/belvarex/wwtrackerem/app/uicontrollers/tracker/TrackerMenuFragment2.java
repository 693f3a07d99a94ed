/*
 * Drives the tracker-mode slide menu inside TrackerMainPage. xUtils injects the content view,
 * which is then styled from stored preferences: the logo follows the last switch mode, the
 * greeting icon follows gender and the greeting text uses the first name. Each menu row is an
 * @OnClick handler that records the last screen, swaps the activity's content fragment and closes
 * the menu, with the lock flag guarding against overlapping clicks. Logout first checks for
 * unsynced weight and point data, then syncs when online or asks through a dialog; after that it
 * resets stored settings and the database before opening LoginFirst. Switching modes sends a
 * server update on a background thread and finishes on the main thread through a Handler.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker;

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
import com.belvarex.wwtrackerem.app.MizarApp;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.apputils.WWemDBUtil;
import com.belvarex.wwtrackerem.app.components.BaseFragment;
import com.belvarex.wwtrackerem.app.components.SlideMenuBaseActivity;
import com.belvarex.wwtrackerem.app.components.WeightAndPointSync;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.models.MizarModel.EndUser;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.ModeBean;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.account.LoginFirst;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.SimpleTabSlideMenuActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.helper.HelpActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.reminder.ReminderActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.setting.SettingActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.visitor.VisitorMeetingFinderFragment;
import com.belvarex.wwtrackerem.app.uicontrollers.visitor.VisitorTermsAndConditionsFragment;

import java.io.IOException;

/**
 * Must be hosted by a TrackerMainPage, since onInitLoadContentView casts the activity to it; the
 * handlers also cast getActivity() to SlideMenuBaseActivity to toggle the menu.
 */
public class TrackerMenuFragment2 extends BaseFragment {

    /**
     * These injected views stay null until ViewUtils.inject runs in onProcessContentView, so the
     * click handlers and changeTextColor depend on that call having happened.
     */
    @ViewInject(R.id.logoMenu)
    ImageView logoMenu;

    @ViewInject(R.id.expressRel)
    RelativeLayout expressRel;

    @ViewInject(R.id.settingsRel)
    RelativeLayout settingsRel;

    @ViewInject(R.id.weightTrackerRel)
    RelativeLayout weightTrackerRel;

    @ViewInject(R.id.genderImg)
    ImageView genderImg;

    @ViewInject(R.id.meetingFinderTx)
    TextView meetingFinderTx;

    @ViewInject(R.id.settingsTx)
    TextView settingsTx;

    @ViewInject(R.id.contactUsTx)
    TextView contactUsTx;

    @ViewInject(R.id.termsAndConditionsTx)
    TextView termsAndConditionsTx;

    @ViewInject(R.id.logOutTx)
    TextView logOutTx;

    @ViewInject(R.id.remindersTx)
    TextView remindersTx;

    @ViewInject(R.id.userNameTx)
    TextView userNameTx;

    /**
     * The hosting activity, captured in onInitLoadContentView. Several handlers also declare a
     * local mainPage from getActivity(), which refers to the same activity.
     */
    TrackerMainPage mainPage;

    /**
     * Captured at the end of onProcessContentView and reused by the handlers to swap the title bar
     * layout.
     */
    ActionBar actionBar;

    /**
     * Obtained from WWEMWebservice.getInstance only in the logout and mode-switch paths, not at
     * creation.
     */
    private WWEMWebservice wwemWebservice;




    /**
     * Completes handleSimple's online path: the background thread sends message 0 once updateMode
     * returns. A no-argument Handler binds to the looper of the thread that constructs the
     * fragment, so the UI work below runs there and not on the background thread. It stops the
     * loading indicator, records the tracker as the last screen, relaunches TrackerMainPage with
     * the switch-from-simple extra and finishes the current activity.
     */
    private Handler simpleHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            endLoading();
            super.handleMessage(msg);
            CommonSettingProvider.PersonalInfo.setLastScreen(mainPage, Constants.Last_Screen.ProPontos_Tracker.getValue());
            Intent intent = new Intent(getActivity(), TrackerMainPage.class);
            intent.putExtra(Constants.SWITCH_FROM_SIMPLE_MENU, Constants.SWITCH_FROM_SIMPLE_MENU);
            startActivity(intent);
            getActivity().finish();
        }
    };

    /**
     * Picks where handler sends the user: 0 reopens TrackerMainPage and any other value opens
     * SimpleTabSlideMenuActivity; it starts at 0.
     */
    private int how2goSimple = 0;
    /**
     * Stops a second menu click from being handled while one is in progress. Each handler sets it,
     * does its work and clears it. The logout path is the exception: it leaves the flag set while
     * the unsynced-data dialog is open and clears it only on Cancel.
     */
    private boolean lock = false;
    /**
     * Does the same navigation as simpleHandler without recording the last screen, and clears lock
     * once the new activity has been started.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            endLoading();
            super.handleMessage(msg);
            if (how2goSimple == 0){
                Intent intent = new Intent(getApp(),TrackerMainPage.class);
                intent.putExtra(Constants.SWITCH_FROM_SIMPLE_MENU,Constants.SWITCH_FROM_SIMPLE_MENU);
                startActivity(intent);
                getActivity().finish();
            }else{
                Intent in=new Intent(getActivity(), SimpleTabSlideMenuActivity.class);
                in.putExtra(Constants.SWITCH_FROM_TRACKER_MENU, Constants.SWITCH_FROM_TRACKER_MENU);
                startActivity(in);
                getActivity().finish();
            }

            lock = false;
        }
    };

    /**
     * Runs before the view is built, so mainPage is ready for onProcessContentView; lock is reset
     * here so that a recreated view never starts locked.
     */
    @Override
    protected int onInitLoadContentView() {
        mainPage = (TrackerMainPage) getActivity();
        lock = false;
        return R.layout.frag_menu_list;
    }

    @Override
    protected void onProcessContentView(View v) {
        ViewUtils.inject(this, v);




        // The logo follows the stored switch mode, but changeTextColor is always passed TRACKER,
        // so the labels get the menu_text color whatever that mode is.
        Constants.Switcher switcher = CommonSettingProvider.PersonalInfo.getLastSwitchMode(getAppContext());
        settingsRel.setVisibility(View.VISIBLE);
        if(switcher == Constants.Switcher.SIMPLE){
            logoMenu.setImageResource(R.drawable.logo_vigilantesdopeso_red);
        }else{
            logoMenu.setImageResource(R.drawable.logo_nav_vp);
        }
        changeTextColor(Constants.Switcher.TRACKER);

        // A stored gender of 0 selects the female greeting icon; any other value selects the male
        // one.
        int gender = CommonSettingProvider.PersonalInfo.getGender(getApp());
        if(gender == 0){
            genderImg.setImageResource(R.drawable.iocn_hello_female);
        }else{
            genderImg.setImageResource(R.drawable.iocn_hello_male);
        }

        // hello_username is a format string, and the stored first name fills its placeholder.
        userNameTx.setText(String.format(getString(R.string.hello_username), CommonSettingProvider.PersonalInfo.getFirstName(getAppContext())));
        actionBar = mainPage.getSupportActionBar();

    }

    /**
     * Tapping the logo shows system messages, read through the food database handle.
     */
    @OnClick(R.id.logoMenu)
    public void showSystemMessage(View v) { CustomAppUtils.showSystemMessage(mainPage,dbUtilsForFood);}

    /**
     * Opens the simple-mode tab menu, then finishes this activity so that it is removed from the
     * back stack.
     */
    @OnClick(R.id.expressRel)
    public void expressRel(View view){
        loadNext(SimpleTabSlideMenuActivity.class);
        getActivity().finish();
    }

    @Override
    protected void onInitFragment(Bundle savedInstanceState) {

    }


    /**
     * Unlike the other items, this sets up the weight-tracker title bar itself (ww_bar with the
     * bold font) and does not toggle the slide menu. It sets fragment index 0 before switching to
     * a new TrackerFragment.
     */
    @OnClick(R.id.weightTrackerTx)
    public void weightTrackerTx(View view){
        if(!lock){
            lock = true;
            CommonSettingProvider.PersonalInfo.setLastScreen(mainPage, Constants.Last_Screen.Weight_Tracker.getValue());
            TrackerMainPage mainPage = (TrackerMainPage) getActivity();
            mainPage.setFragmentIndex(0);
            mainPage.switchContent(new TrackerFragment());
            actionBar.setCustomView(R.layout.ww_bar);
            TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.barTitleTx);
            title.setText(getString(R.string.weight_tracker));
            title.setTypeface(mainPage.getWWBold2Font());
            actionBar.show();
            lock = false;
        }
    }

    /**
     * This is the pattern shared by the visitor-style screens: record the last screen, swap in the
     * generic title bar, clear the activity's menu1 items, switch content with the localized
     * title, then toggle the slide menu closed.
     */
    @OnClick(R.id.termsAndConditionsTx)
    public void clickTermsAndConditions(View view) {
        if(!lock){
            lock = true;
            CommonSettingProvider.PersonalInfo.setLastScreen(mainPage, Constants.Last_Screen.Terms_Conditions.getValue());
            actionBar.setCustomView(R.layout.visitor_menu_title_bar);
            mainPage.menu1.clear();
            actionBar.setDisplayShowCustomEnabled(true);
            TrackerMainPage mainPage = (TrackerMainPage) getActivity();
            VisitorTermsAndConditionsFragment fragment = new VisitorTermsAndConditionsFragment();
            mainPage.switchContent(fragment, getString(R.string.terms_and_conditions), false);
            ((SlideMenuBaseActivity) getActivity()).toggle();
            lock = false;
        }
    }

    /**
     * Records the screen and resets the title bar like the other items, but opens a mail intent
     * through CustomAppUtils instead of switching content.
     */
    @OnClick(R.id.contactUsTx)
    public void clickContactUs(View view){
        if(!lock){
            lock = true;
            CommonSettingProvider.PersonalInfo.setLastScreen(mainPage, Constants.Last_Screen.Contact_us.getValue());
            actionBar.setCustomView(R.layout.visitor_menu_title_bar);
            mainPage.menu1.clear();
            actionBar.setDisplayShowCustomEnabled(true);
            CustomAppUtils.sendMailByIntent(view.getContext());
            ((SlideMenuBaseActivity) getActivity()).toggle();
            lock = false;
        }
    }

    /**
     * With no unsynced data, this logs out at once. With unsynced data and a connection, it runs
     * the sync on the click thread between beginLoading and endLoading, then logs out. With no
     * connection, or if the check or the sync throws, it shows popUpDialog so the user can log out
     * anyway or cancel.
     */
    @OnClick(R.id.logOutTx)
    public void clickReturnLogin(View view) {
        if(!lock){
            lock = true;
            wwemWebservice = WWEMWebservice.getInstance(getApp());
            final WeightAndPointSync task=new WeightAndPointSync(getActivity(),dbUtilsForFood,wwemWebservice);

            // 再次判断是否需要做同步操作
            try {
                boolean hasUnSyncData = task.hasUnSyncData();
                if(hasUnSyncData){
                    LogUtils.e("hasUnSyncData"+hasUnSyncData);
                    if(CustomAppUtils.hasConnectivity(getApp())){
                        LogUtils.e("hasUnSyncData  有网络执行同步");
                        beginLoading();
                        // doSync has to finish before doLogout, because doLogout closes
                        // dbUtilsForFood, the handle this task was given.
                        task.doSync();
                        endLoading();
                        doLogout();
                    }else{
                        LogUtils.e("hasUnSyncData  没有网络弹对话框");

                        popUpDialog();
                    }
                }else{
                    LogUtils.e("hasUnSyncData"+hasUnSyncData);

                    doLogout();
                }
            } catch (DbException e) {
                // endLoading is also called here because the exception may come from doSync after
                // beginLoading has already run.
                endLoading();
                LogUtils.e("hasUnSyncData  同步失败弹对话框");

                popUpDialog();
                e.printStackTrace();
            } catch (Exception e){
                endLoading();
                LogUtils.e("hasUnSyncData  同步失败弹对话框");

                popUpDialog();
                e.printStackTrace();
            }
        }

    }

    /**
     * Only Cancel clears lock. Log out goes on to doLogout, which finishes the activity, so the
     * flag stays set.
     */
    private void popUpDialog(){

        AlertDialog dialog =  new AlertDialog.Builder(getActivity()).setMessage(R.string.logout_msg)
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
        dialog.show();

    }
    /**
     * Reads the settings that must survive logout before PersonalInfo.clearAll and writes them
     * back after it, so the first-build flag, remembered email, language and last switch mode are
     * kept. Reordering these steps would lose them.
     */
    private void doLogout(){
        LogUtils.e("执行 doLogout");
        boolean isFirstBuild = CommonSettingProvider.PersonalInfo.getIsFirstBuild(getApp());
        String email = CommonSettingProvider.PersonalInfo.getEmail(getApp());
        String language = CommonSettingProvider.PersonalInfo.getLanguage(getApp());
        int isRemmberEmail = CommonSettingProvider.PersonalInfo.getRememberEmail(getApp());
        Constants.Switcher mode = CommonSettingProvider.PersonalInfo.getLastSwitchMode(getApp());
        LogUtils.d("==========================================");
        LogUtils.d("=======switcher======"+mode.getValue());
        LogUtils.d("==========================================");


        // 清除 Tracker 的数据
        CommonSettingProvider.PersonalInfo.clearAll(getApp());
        CommonSettingProvider.PersonalInfo.setIsFirstBuild(getApp(), isFirstBuild);
        CommonSettingProvider.PersonalInfo.setEmail(getApp(), email);
        CommonSettingProvider.PersonalInfo.setLanguage(getApp(), language);
        CommonSettingProvider.PersonalInfo.setRememberEmail(getApp(), isRemmberEmail);
        CommonSettingProvider.PersonalInfo.setLastSwitchMode(getApp(), mode.getValue());

        // After the settings are cleared, the food database handle is closed before the initial
        // database is copied in. An IOException from the copy is only printed, and logout
        // continues.
        CommonSettingProvider.MainSet.clearAll(getApp());
        dbUtilsForFood.close();
        try {
            beginLoading();
            WWemDBUtil.copyInitDataBase2(getApp());
            endLoading();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Clears the shared soft-referenced cache only when both the reference and its target
        // still exist, because the target may already have been collected.
        if (Constants.softReference != null && Constants.softReference.get() != null) Constants.softReference.get().clear();

        // The logout flag is stored before LoginFirst starts, and finishing this activity removes
        // it from the back stack.
        CommonSettingProvider.PersonalInfo.setIsLogout(getApp(), true);
        Intent intent = new Intent(getActivity(), LoginFirst.class);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Follows the same pattern as the other visitor-style items, and also shows the action bar and
     * sends a UI tracking event through the application object.
     */
    @OnClick(R.id.meetingFinderTx)
    public void clickMeetingFinderApp(View view){
        if(!lock){
            lock = true;
            CommonSettingProvider.PersonalInfo.setLastScreen(mainPage, Constants.Last_Screen.Meeting_Finder.getValue());
            actionBar.setCustomView(R.layout.visitor_menu_title_bar);
            mainPage.menu1.clear();
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.show();

            TrackerMainPage mainPage = (TrackerMainPage) getActivity();
            VisitorMeetingFinderFragment fragment = new VisitorMeetingFinderFragment();
            mainPage.switchContent(fragment, getString(R.string.meeting_finder), false);

            ((SlideMenuBaseActivity) getActivity()).toggle();
            ((MizarApp)(getActivity().getApplication())).trackUIEvent("act_meeting_finder_member");
            lock = false;
        }
    }

    @OnClick(R.id.settingsTx)
    public void clickSettingsApp(View view) {
        if(!lock){
            lock = true;
            CommonSettingProvider.PersonalInfo.setLastScreen(mainPage, Constants.Last_Screen.Settings.getValue());
            actionBar.setCustomView(R.layout.visitor_menu_title_bar);
            mainPage.menu1.clear();
            actionBar.setDisplayShowCustomEnabled(true);
            TrackerMainPage mainPage = (TrackerMainPage) getActivity();
            SettingActivity fragment = new SettingActivity();
            mainPage.switchContent(fragment, getString(R.string.title_settings), false);
            ((SlideMenuBaseActivity) getActivity()).toggle();
            lock = false;
        }
    }

    /**
     * Like meeting finder, this shows the action bar before switching to the reminders screen.
     */
    @OnClick(R.id.remindersTx)
    public void clickRemindersApp(View view) {
        if(!lock){
            lock = true;
            CommonSettingProvider.PersonalInfo.setLastScreen(mainPage, Constants.Last_Screen.Reminders.getValue());
            actionBar.setCustomView(R.layout.visitor_menu_title_bar);
            mainPage.menu1.clear();
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.show();

            TrackerMainPage mainPage = (TrackerMainPage) getActivity();
            ReminderActivity fragment = new ReminderActivity();
            mainPage.switchContent(fragment, getString(R.string.title_reminders), false);
            ((SlideMenuBaseActivity) getActivity()).toggle();
            lock = false;
        }
    }

    @OnClick(R.id.helpTx)
    public void clickHelpApp(View view) {
        if(!lock){
            lock = true;
            CommonSettingProvider.PersonalInfo.setLastScreen(mainPage, Constants.Last_Screen.Help.getValue());
            actionBar.setCustomView(R.layout.visitor_menu_title_bar);
            mainPage.menu1.clear();
            actionBar.setDisplayShowCustomEnabled(true);
            mainPage.switchContent(new HelpActivity(), getString(R.string.title_help), false);
            ((SlideMenuBaseActivity) getActivity()).toggle();
            lock = false;
        }
    }


    /**
     * Switches from simple to tracker mode. It stores TRACKER as the switch mode, sets the stored
     * end user's track_mode to 2 and saves it, then either reports the mode to the server or
     * relaunches immediately. rememberLastScreen is only logged.
     */
    private void handleSimple() {
        int rememberLastScreen = CommonSettingProvider.PersonalInfo.getRememberLastScreen(getApp());
        LogUtils.d("[rememberLastScreen=]" + rememberLastScreen);

        CommonSettingProvider.PersonalInfo.setLastSwitchMode(getApp(),
                Constants.Switcher.TRACKER.getValue());
        checkAndRestartDB();
        EndUser endUser = CustomAppUtils.getEndUser(dbUtilsForFood);
        endUser.setTrack_mode(2);
        CustomAppUtils.setEndUser(dbUtilsForFood, endUser);
        // Report the new mode to the server when online, otherwise switch right away
        if (CustomAppUtils.hasConnectivity(getApp())) {
            wwemWebservice = WWEMWebservice.getInstance(getApp());
            // The network call runs off the main thread, and simpleHandler is signalled once
            // updateMode returns, whatever it returned.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ModeBean mod = new ModeBean();
                    mod.setMode(Constants.Switcher.TRACKER.getValue());
                    wwemWebservice.updateMode(mod);
                    simpleHandler.sendEmptyMessage(0);
                }
            }).start();
            // beginLoading runs after start(). When handleSimple runs on the main thread,
            // simpleHandler cannot process the message until this method returns, so endLoading
            // still comes after beginLoading.
            beginLoading();
        } else {
            {
                // The offline path does the same steps as simpleHandler without the loading
                // indicator, and the server is not told about the mode change.
                CommonSettingProvider.PersonalInfo.setLastScreen(mainPage, Constants.Last_Screen.ProPontos_Tracker.getValue());
                Intent intent = new Intent(getActivity(), TrackerMainPage.class);
                intent.putExtra(Constants.SWITCH_FROM_SIMPLE_MENU, Constants.SWITCH_FROM_SIMPLE_MENU);
                startActivity(intent);
                getActivity().finish();
            }
        }
    }



    /**
     * SIMPLE gives the greeting and the six menu labels simple_menu_font; any other switch mode
     * gives them menu_text.
     */
    private void changeTextColor(Constants.Switcher switcher) {
        if (switcher == Constants.Switcher.SIMPLE) {
            userNameTx.setTextColor(getAppContext().getResources().getColor(R.color.simple_menu_font));
            remindersTx.setTextColor(getAppContext().getResources().getColor(R.color.simple_menu_font));
            meetingFinderTx.setTextColor(getAppContext().getResources().getColor(R.color.simple_menu_font));
            settingsTx.setTextColor(getAppContext().getResources().getColor(R.color.simple_menu_font));
            contactUsTx.setTextColor(getAppContext().getResources().getColor(R.color.simple_menu_font));
            termsAndConditionsTx.setTextColor(getAppContext().getResources().getColor(R.color.simple_menu_font));
            logOutTx.setTextColor(getAppContext().getResources().getColor(R.color.simple_menu_font));
        } else {
            userNameTx.setTextColor(getAppContext().getResources().getColor(R.color.menu_text));
            remindersTx.setTextColor(getAppContext().getResources().getColor(R.color.menu_text));
            meetingFinderTx.setTextColor(getAppContext().getResources().getColor(R.color.menu_text));
            settingsTx.setTextColor(getAppContext().getResources().getColor(R.color.menu_text));
            contactUsTx.setTextColor(getAppContext().getResources().getColor(R.color.menu_text));
            termsAndConditionsTx.setTextColor(getAppContext().getResources().getColor(R.color.menu_text));
            logOutTx.setTextColor(getAppContext().getResources().getColor(R.color.menu_text));
        }
    }


}

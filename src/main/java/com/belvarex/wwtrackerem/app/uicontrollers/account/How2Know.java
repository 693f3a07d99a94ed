/*
 * Runs a sign-up step where the user picks a vehicle category and a vehicle from two linked
 * spinners, both filled from dbUtilsForReginRelatedInfo, and then submits the SignUp passed in by
 * intent. Picking a category reloads the vehicle list. When the incoming SignUp already has a
 * category, both spinners are preselected until the user picks a different category. Only the
 * accept checkbox enables Continue, which copies the chosen ids and the newsletter flag into
 * SignUp and runs CommitSignUpInfo on a worker thread. That worker posts success or failure to the
 * Handler, which on success resets the stored profile and local tables, saves the new user, opens
 * Wellcome20Activity and finishes.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.components.BaseActivity;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityFav;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityMember;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityRecent;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityTracker;
import com.belvarex.wwtrackerem.app.models.MizarModel.EndUser;
import com.belvarex.wwtrackerem.app.models.MizarModel.EndUserSync;
import com.belvarex.wwtrackerem.app.models.MizarModel.ExpressMealMemberIngredient;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodFav;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodMember;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodRecent;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodScanned;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodTracker;
import com.belvarex.wwtrackerem.app.models.MizarModel.MealMember;
import com.belvarex.wwtrackerem.app.models.MizarModel.PointTrackerContext;
import com.belvarex.wwtrackerem.app.models.MizarModel.SyncLogs;
import com.belvarex.wwtrackerem.app.models.MizarModel.SyncLogsInit;
import com.belvarex.wwtrackerem.app.models.MizarModel.VehicleCategoryEntity;
import com.belvarex.wwtrackerem.app.models.MizarModel.VehicleEntity;
import com.belvarex.wwtrackerem.app.models.MizarModel.WeightMilestoneCollection;
import com.belvarex.wwtrackerem.app.models.MizarModel.Weights;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.SignUp;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ErrorBean;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.TokenBean;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.gettingstarted.Wellcome20Activity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class How2Know extends BaseActivity {

    @ViewInject(R.id.activity_how2_know_notHaveCB)
    CheckBox notHaveCB;

    @ViewInject(R.id.listOfHowSp)
    Spinner listOfHowSp;

    @ViewInject(R.id.activity_how2_know_listOfHowDetailSp)
    Spinner listOfHowDetailSp;

    @ViewInject(R.id.recievceCB)
    CheckBox recievceCB;

    @ViewInject(R.id.acceptCB)
    CheckBox acceptCB;

    @ViewInject(R.id.acceptTx)
    TextView acceptTx;

    @ViewInject(R.id.vpTx)
    TextView vpTx;

    @ViewInject(R.id.continueBtn)
    Button continueBtn;

    /**
     * Mirrors acceptCB through setButtonStatus; onContinueButtonClicked does nothing while it is
     * false, so the button is only styled as disabled, never disabled at the view level.
     */
    private boolean continueBtnEnable;

    /**
     * Read from the "signUp" intent extra in initUIData, filled with vehicle ids and the
     * newsletter flag on Continue, and read again by saveUserInfo after a successful submission.
     */
    private SignUp signUp;

    /**
     * Entries are in the same order as the category spinner's adapter, so a selected position maps
     * straight to an entity and its id on Continue.
     */
    List<VehicleCategoryEntity> vehicleCategoryEntityList = new ArrayList<>();

    /**
     * Replaced on every category selection; its order matches the vehicle spinner's adapter. If a
     * query throws DbException, the list from the previous category is kept.
     */
    List<VehicleEntity> vehicleEntityList = new ArrayList<>();

    /**
     * Built with the no-argument Handler constructor, so it is tied to the thread that creates the
     * activity and runs its branches on that thread. It receives the arg1 codes posted by
     * CommitSignUpInfo.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Stops the loading indicator started in onContinueButtonClicked; this runs before the
            // switch, so it happens for both outcomes.
            endLoading();
            super.handleMessage(msg);
            switch (msg.arg1){
                case failed:
                    ErrorBean errorBean  =(ErrorBean) msg.getData().getSerializable("ERROR_BEAN");
                    // Only for error code "100203", the server's message is replaced with the
                    // localized errorcode_100203 string before it is shown.
                    if(StringUtils.equals(errorBean.error.code,"100203")){
                      errorBean.error.setMessage(getString(R.string.errorcode_100203));
                    }
                    UIUtil.alert(How2Know.this, errorBean.getMessage());
                    break;
                case success:
                    // The first-build flag is read before clearAll and written back after it, so
                    // it survives the wipe of PersonalInfo.
                    boolean isbuild = CommonSettingProvider.PersonalInfo.getIsFirstBuild(How2Know.this.mContext);
                    CommonSettingProvider.PersonalInfo.clearAll(How2Know.this.mContext);
                    CommonSettingProvider.PersonalInfo.setIsFirstBuild(How2Know.this.mContext, isbuild);

                    // This must come after clearAll, or the new user's values would be erased
                    // along with the old ones.
                    saveUserInfo();
                    deleteAllData(); //clear localDB
                    Intent intent = new Intent();
                    // Other components listening for the CLOSE_BRIEF action are notified that
                    // sign-up has completed.
                    intent.setAction("CLOSE_BRIEF");
                    sendBroadcast(intent);
                    loadNext(Wellcome20Activity.class);
                    // Returns result code 30 with no data to the caller, then the activity
                    // finishes itself explicitly below.
                    finishForResult(30, null);

                    LogUtils.d("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
                    LogUtils.d(getClass().getName() + " finishForResult(Constants.RESULT_CLOSE,null)   !!!!!!!!!!!!");
                    LogUtils.d(" How2Know.this.finish()");
                    LogUtils.d("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
                    How2Know.this.finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how2_know);
        wwemWebservice = WWEMWebservice.getInstance(this);
        initUI();
        initUIData();
    }

    /**
     * Only acceptCB's state is read here. The notHaveCB click handler calls this method too, but
     * its checked state never changes the result.
     */
    private void setButtonStatus() {
        if (acceptCB.isChecked()) {
            continueBtn.setBackgroundResource(R.drawable.button_blue_rounded);
            continueBtnEnable = true;
        } else {
            continueBtn.setBackgroundResource(R.drawable.button_disabled_rounded);
            continueBtnEnable = false;
        }
    }


    @Override
    protected void initUI() {
        // Injection fills the @ViewInject fields; every later use of these views depends on this
        // running first.
        ViewUtils.inject(this);
        // The newsletter box starts checked, so the request sends 1 unless the user unchecks it.
        recievceCB.setChecked(true);
        setButtonStatus();
    }

    /**
     * Finds the first category whose name equals the selected spinner text and loads the vehicles
     * whose vehicle_category_id matches its id. It then rebuilds the vehicle spinner from their
     * names; for example, three vehicles give a three-name adapter. A null list gives a single
     * empty entry.
     */
    private void initSpinnerHowDetails() {
        try {
            VehicleCategoryEntity vehicleCategoryEntity = dbUtilsForReginRelatedInfo.findAll(Selector.from(VehicleCategoryEntity.class).where("name", "=", listOfHowSp.getSelectedItem().toString())).get(0);
            long id = vehicleCategoryEntity.getId();
            vehicleEntityList = dbUtilsForReginRelatedInfo.findAll(Selector.from(VehicleEntity.class).where("vehicle_category_id", "=", id));
        } catch (DbException e) {
            e.printStackTrace();
        }
        String[] arrayList;
        if (vehicleEntityList == null) {
            arrayList = new String[]{""};
        } else {
            arrayList = new String[vehicleEntityList.size()];
            int i = 0;
            for (VehicleEntity vehicle : vehicleEntityList) {
                arrayList[i] = vehicle.getName();
                i++;
            }
        }

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrayList);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        listOfHowDetailSp.setAdapter(adapter1);
        listOfHowDetailSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Child 0 is the view that shows the selected item; it can be null before layout,
                // hence the check.
                TextView adp = (TextView) parent.getChildAt(0);
                if (adp != null) {
                    adp.setGravity(Gravity.CENTER);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Position of the category that matched the incoming SignUp; stays -1 when nothing matched.
     */
    private int changedPosition = -1;
    /**
     * Set once the user selects a category other than changedPosition; from then on neither
     * spinner is forced back to the SignUp's earlier choices.
     */
    private boolean changed = false;

    /**
     * Chooses between two setups: a vehicle category id other than -1 in the incoming SignUp means
     * earlier choices are restored, and -1 means the spinners start from their first entries.
     */
    @Override
    protected void initUIData() {
        initDB1();
        signUp = (SignUp) getIntent().getSerializableExtra("signUp");
        if(signUp.getVehicleCategoryId() != -1L){
            try {
                vehicleCategoryEntityList = dbUtilsForReginRelatedInfo.findAll(Selector.from(VehicleCategoryEntity.class));
                String[] vehicleCategoryArray = new String[vehicleCategoryEntityList.size()];
                int i = 0, index = 0;
                for(VehicleCategoryEntity vehicleCategoryEntity : vehicleCategoryEntityList){
                    vehicleCategoryArray[i] = vehicleCategoryEntity.getName();
                    // If several entries had the same id, the last matching position would win,
                    // since index is overwritten on each match.
                    if(vehicleCategoryEntity.getId().longValue() == signUp.getVehicleCategoryId().longValue()){
                        index = i;
                        changedPosition = i;
                    }
                    i++;
                }
                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, vehicleCategoryArray);
                adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                listOfHowSp.setAdapter(adapter1);
                // Preselection happens before the listener is attached; the spinner still reports
                // the selected position to the listener once it lays out, which then fills the
                // vehicle spinner.
                if(!changed)    listOfHowSp.setSelection(index);
                listOfHowSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        ((TextView) parent.getChildAt(0)).setGravity(Gravity.CENTER);
                        // Example: the preselected category is at 2. The first callback with
                        // position 2 leaves changed false, so the SignUp's vehicle is preselected.
                        // Picking position 0 sets changed to true, and the vehicle spinner stays
                        // on its first entry.
                        if(changedPosition != position) changed = true;
                        try {
                            VehicleCategoryEntity vehicleCategoryEntity = dbUtilsForReginRelatedInfo.findAll(Selector.from(VehicleCategoryEntity.class).where("name", "=", listOfHowSp.getSelectedItem().toString())).get(0);
                            long vcId = vehicleCategoryEntity.getId();
                            vehicleEntityList = dbUtilsForReginRelatedInfo.findAll(Selector.from(VehicleEntity.class).where("vehicle_category_id", "=", vcId));
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        String[] vehicleEntityArray = new String[vehicleEntityList.size()];
                        int i = 0, index = 0;
                        for(VehicleEntity vehicleEntity : vehicleEntityList){
                            vehicleEntityArray[i] = vehicleEntity.getName();
                            // Long.equals compares by value; a null vehicle id in SignUp never
                            // matches, so index stays 0.
                            if(vehicleEntity.getId().equals(signUp.getVehicleId())){
                                index = i;
                            }
                            i++;
                        }
                        ArrayAdapter<String> vehicleAdapter = new ArrayAdapter<String>(How2Know.this, android.R.layout.simple_spinner_item, vehicleEntityArray);
                        vehicleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        listOfHowDetailSp.setAdapter(vehicleAdapter);
                        if(!changed) listOfHowDetailSp.setSelection(index);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {}
                });

                listOfHowDetailSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        TextView adp = (TextView) parent.getChildAt(0);
                        if (adp != null) {
                            adp.setGravity(Gravity.CENTER);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        else {
            try {
                vehicleCategoryEntityList = dbUtilsForReginRelatedInfo.findAll(Selector.from(VehicleCategoryEntity.class));
                String[] vehicleCategoryArray = new String[vehicleCategoryEntityList.size()];
                int i = 0;
                for(VehicleCategoryEntity vehicleCategoryEntity : vehicleCategoryEntityList){
                    vehicleCategoryArray[i] = vehicleCategoryEntity.getName();
                    i++;
                }
                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, vehicleCategoryArray);
                adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                listOfHowSp.setAdapter(adapter1);
                // Each category selection rebuilds the vehicle spinner through
                // initSpinnerHowDetails.
                listOfHowSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        ((TextView) parent.getChildAt(0)).setGravity(Gravity.CENTER);
                        initSpinnerHowDetails();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {}
                });
                // Fills the vehicle spinner right away from the category spinner's initial
                // selection, without waiting for the first callback.
                initSpinnerHowDetails();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initUIAction() {
    }

    @Override
    protected void initEnd() {

    }


    @OnClick(R.id.continueBtn)
    public void onContinueButtonClicked(View view) {
        if (continueBtnEnable) {

            // A Spinner reports -1 when nothing is selected, for example when the vehicle list is
            // empty.
            int catagoryPos = listOfHowSp.getSelectedItemPosition();
            int vechilePos = listOfHowDetailSp.getSelectedItemPosition();
            // The positions must index into the lists that back the adapters; otherwise the click
            // returns without submitting and without any message.
            if (vehicleCategoryEntityList == null || vehicleEntityList == null
                    || catagoryPos < 0 || catagoryPos >= vehicleCategoryEntityList.size()
                    || vechilePos < 0 || vechilePos >= vehicleEntityList.size()) {
                return;
            }
            Long vechileCatagoryId = vehicleCategoryEntityList.get(catagoryPos).getId();
            Long vechileId = vehicleEntityList.get(vechilePos).getId();

            signUp.setVehicleCategoryId(vechileCatagoryId);
            signUp.setVehicleId(vechileId);
            // The newsletter flag is sent as 1L or 0L, not as a boolean.
            if(recievceCB.isChecked()){
                signUp.setReceiveNewsletter(1L);
            }else {
                signUp.setReceiveNewsletter(0L);
            }

            // The network call runs off the UI thread; the result comes back to the UI only
            // through the handler.
            CommitSignUpInfo commitSignUpInfo = new CommitSignUpInfo(signUp);
            Thread thread = new Thread(commitSignUpInfo);
            thread.start();
            // The indicator starts after the thread is started; the handler ends it whichever
            // branch runs.
            beginLoading();
        }
    }

    @OnClick(R.id.activity_how2_know_notHaveCB)
    public void onNotHaveCBClicked(View view) {
        setButtonStatus();
    }

    @OnClick(R.id.acceptCB)
    public void onAcceptCBClicked(View view) {
        setButtonStatus();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Values placed in Message.arg1 by CommitSignUpInfo and switched on by the handler.
     */
    private static final int success = 1;
    private static final int failed = 2;

    /**
     * Calls the sign-up service with a blocking call on a worker thread. On success it stores the
     * returned token in MainSet before posting success; on failure it posts the service's
     * ErrorBean under "ERROR_BEAN", the key the handler reads.
     */
    class CommitSignUpInfo implements Runnable {

        SignUp signUp;

        CommitSignUpInfo(SignUp signUp) {
            this.signUp = signUp;
        }

        @Override
        public void run() {
            ResultEntity resultEntity = wwemWebservice.signUp(signUp);
            if (resultEntity.isSuccess()) {
                Message message = new Message();
                message.arg1 = success;
                Bundle b = new Bundle();
                TokenBean tokenBean = (TokenBean) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                // The token is written here on the worker thread, so it is already saved by the
                // time the handler's success branch runs.
                CommonSettingProvider.MainSet.setToken(How2Know.this, tokenBean.getToken());
                b.putSerializable("token", tokenBean);
                message.setData(b);
                handler.sendMessage(message);
            }else {
                Message msg = new Message();
                msg.arg1 = failed;
                Bundle data = new Bundle();
                data.putSerializable("ERROR_BEAN", resultEntity.errorBean);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Copies the submitted profile fields from signUp into PersonalInfo and sets switch mode to
     * NONE; called only after PersonalInfo has been cleared.
     */
    private void saveUserInfo() {
        CommonSettingProvider.PersonalInfo.setActivationCode(this, signUp.getActivationCode());
        CommonSettingProvider.PersonalInfo.setFirstName(this, signUp.getFirstName());
        CommonSettingProvider.PersonalInfo.setLastName(this, signUp.getLastName());
        CommonSettingProvider.PersonalInfo.setBirthday(this, signUp.getBirthday());
        CommonSettingProvider.PersonalInfo.setEmail(this, signUp.getEmail());
        CommonSettingProvider.PersonalInfo.setGender(this, signUp.getGender());
        CommonSettingProvider.PersonalInfo.setHeight(this, signUp.getHeight());
        CommonSettingProvider.PersonalInfo.setWeight(this, signUp.getWeight());
        CommonSettingProvider.PersonalInfo.setPassword(this, signUp.getPassword());
        CommonSettingProvider.PersonalInfo.setSwitchMode(this, Constants.Switcher.NONE);
    }

    /**
     * Inflates the terms layout, loads the raw terms_and_conditions resource into its web view,
     * and shows it in a dialog whose only button dismisses it.
     */
    @OnClick(R.id.acceptTx)
    public void clickAccept(View view){
        AlertDialog.Builder b = new AlertDialog.Builder(How2Know.this);
        View termsConditionsView = LayoutInflater.from(How2Know.this).inflate(R.layout.visitor_frag_terms_and_conditions, null);
        CustomAppUtils.loadWebView(termsConditionsView, R.id.visitor_frag_vfContent, R.raw.terms_and_conditions);
        b.setView(termsConditionsView);
        b.setPositiveButton(getString(R.string.close_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        b.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After destruction the content is swapped for the view_null layout.
        super.setContentView(R.layout.view_null);
        LogUtils.d("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
        LogUtils.d(getClass().getName() + " destoryed!!!!");
        LogUtils.d("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
    }

    /**
     * Empties the tracking, favourites, member and user tables in dbUtilsForFood. It then resets
     * SyncLogs rows 1 to 3 to the timestamps of the SyncLogsInit rows at the same list positions;
     * row 0 is left as is. Any DbException skips all remaining steps, and it is only printed.
     */
    public void deleteAllData() {
        try {
            dbUtilsForFood.deleteAll(Weights.class);
            dbUtilsForFood.deleteAll(WeightMilestoneCollection.class);
            dbUtilsForFood.deleteAll(ActivityRecent.class);
            dbUtilsForFood.deleteAll(FoodRecent.class);
            dbUtilsForFood.deleteAll(FoodMember.class);
            dbUtilsForFood.deleteAll(ActivityTracker.class);
            dbUtilsForFood.deleteAll(FoodTracker.class);
            dbUtilsForFood.deleteAll(PointTrackerContext.class);
            dbUtilsForFood.deleteAll(FoodFav.class);
            dbUtilsForFood.deleteAll(FoodScanned.class);
            dbUtilsForFood.deleteAll(ExpressMealMemberIngredient.class);
            dbUtilsForFood.deleteAll(MealMember.class);
            dbUtilsForFood.deleteAll(ActivityMember.class);
            dbUtilsForFood.deleteAll(ActivityFav.class);
            dbUtilsForFood.deleteAll(EndUser.class);
            dbUtilsForFood.deleteAll(EndUserSync.class);
            // The two lists are paired by their position in findAll order, not by any key.
            List<SyncLogs> syncLogsList = dbUtilsForFood.findAll(SyncLogs.class);
            List<SyncLogsInit> initSyncLogsList = dbUtilsForFood.findAll(SyncLogsInit.class);
            SyncLogs syncLogs = syncLogsList.get(1);
            syncLogs.setLatestSyncTimestamp(initSyncLogsList.get(1).getLatestSyncTimestamp());

            SyncLogs syncLogs2 = syncLogsList.get(2);
            syncLogs2.setLatestSyncTimestamp(initSyncLogsList.get(2).getLatestSyncTimestamp());

            SyncLogs syncLogs3 = syncLogsList.get(3);
            syncLogs3.setLatestSyncTimestamp(initSyncLogsList.get(3).getLatestSyncTimestamp());
            LogUtils.e("初始化 MemberSyncTimestamp :"+initSyncLogsList.get(3).getLatestSyncTimestamp());
            // The three rows are written back only after all three timestamps have been set in
            // memory.
            dbUtilsForFood.update(syncLogs);
            dbUtilsForFood.update(syncLogs2);
            dbUtilsForFood.update(syncLogs3);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}

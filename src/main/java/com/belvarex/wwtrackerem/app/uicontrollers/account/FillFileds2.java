/*
 * Second sign-up step: collects street address, building number, complement and phone numbers,
 * plus a state, city and neighbourhood chosen from three linked spinners filled from the local
 * region database, then passes the SignUp object on to How2Know. onCreate runs initUI for view
 * binding, then initListeners, then initUIData. initUIData prefills fields from the incoming
 * SignUp and, when a ZipCode extra carries a state, preselects its state, city and neighbourhood.
 * Each spinner's name list lines up index by index with an entity list whose index 0 is a
 * placeholder, and the position fields let the selection listeners skip reloads when the choice
 * has not changed. A CLOSE_BRIEF broadcast, or result code 10 or 30 from the next step, closes
 * this screen.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.account;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.ShakeAnimation;
import com.belvarex.wwtrackerem.app.apputils.WWEMEditTextWatcher;
import com.belvarex.wwtrackerem.app.components.BaseActivity;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.models.MizarModel.CityEntity;
import com.belvarex.wwtrackerem.app.models.MizarModel.NeighborhoodEntity;
import com.belvarex.wwtrackerem.app.models.MizarModel.StateEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.SignUp;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ZipCode;

import java.util.ArrayList;
import java.util.List;

// 注册填写个人信息 第2步：填写地址，联系电话等
public class FillFileds2 extends BaseActivity {

    /**
     * Sign-up data carried in from the previous step; initUIData reads it from the "signUp" extra,
     * and continueBtn writes the form back into it before passing it on.
     */
    private SignUp signUp;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private ReceiveBroadCast receiveBroadCast;

    private ArrayAdapter<String> neighbourhoodsAdapter;
    private ArrayAdapter<String> citysAdapter;
    private ArrayAdapter<String> statesAdapter;

    @ViewInject(R.id.inputAddressEd)
    EditText inputAddressEd;//地址
    @ViewInject(R.id.inputNumberEd)
    EditText inputNumberEd;//序号
    @ViewInject(R.id.inputComplementoEd)
    EditText inputComplementoEd;//补充
    @ViewInject(R.id.inputMobileEd)
    EditText inputMobileEd;//移动电话
    @ViewInject(R.id.inputPhoneEd)
    EditText inputPhoneEd;//电话

    @ViewInject(R.id.enterStateRel)
    RelativeLayout enterStateRel;//州
    @ViewInject(R.id.enterCityRel)
    RelativeLayout enterCityRel;//城市
    @ViewInject(R.id.enterNeighbourhoodRel)
    RelativeLayout enterNeighbourhoodRel;//邻接

    @ViewInject(R.id.continueBtn)
    Button continueBtn;

    /**
     * Ids taken from the ZipCode extra in initUIData and used there to preselect spinner entries;
     * the path without a zip code leaves them null.
     */
    private Long stateId;
    private Long cityId;
    private Long neighborhoodId;

    /**
     * The spinners are bound by findViewById in initUI, not by ViewUtils annotations.
     */
    Spinner inputStateSp, inputNeighbourhoodSp, inputCitySp;

    /**
     * Display names shown by the spinners; position i names the entity at index i of the matching
     * entity list below, so a spinner position can index either list.
     */
    private List<String> neighbourhoods = new ArrayList<String>();
    private List<String> citys = new ArrayList<String>();
    private List<String> states = new ArrayList<String>();

    /**
     * Rebuilt on each load with a placeholder at index 0 (id 0, or -2 for the zip-code state
     * list); continueBtn maps the selected spinner position to an id through these lists.
     */
    private List<NeighborhoodEntity> neighborhoodEntityList = new ArrayList<NeighborhoodEntity>();
    private List<CityEntity> cityEntityList = new ArrayList<CityEntity>();
    private List<StateEntity> stateEntityList = new ArrayList<StateEntity>();

    /**
     * Position of the last state and city whose child list was loaded. The listeners return early
     * when a spinner reports the same position, so a selection made in code does not rebuild the
     * list below it.
     */
    private int statePosition = 0;
    private int cityPosition = 0;
    private int neighborhoodPosition = 0;

    /**
     * initUIData resets this to false just before reading it, so the zip-code branch selects the
     * matched state rather than the placeholder.
     */
    private boolean changed = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before listeners are attached and data is loaded, because both of those
        // steps use the spinners.
        setContentView(R.layout.activity_fill_fileds2);
        initUI();
        initListeners();
        initUIData();

        // Lets a CLOSE_BRIEF broadcast finish this screen; the receiver stays registered until
        // onDestroy.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("CLOSE_BRIEF");
        registerReceiver(receiveBroadCast, filter);
    }

    @Override
    protected void initUI() {
        // Only the spinners are looked up here; the EditTexts, layouts and button are filled by
        // ViewUtils.inject from their @ViewInject annotations, so inject must run before the text
        // watchers are added.
        inputStateSp = (Spinner) findViewById(R.id.inputStateSp);
        inputNeighbourhoodSp = (Spinner) findViewById(R.id.inputNeighbourhoodSp);
        inputCitySp = (Spinner) findViewById(R.id.inputCitySp);

        ViewUtils.inject(this);
        inputMobileEd.addTextChangedListener(new WWEMEditTextWatcher(2));
        inputPhoneEd.addTextChangedListener(new WWEMEditTextWatcher(2));
        initDB1();

        try {
            // The count result is discarded, and a DbException is only printed.
            dbUtilsForReginRelatedInfo.count(StateEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void initUIData() {
        signUp = (SignUp) getIntent().getSerializableExtra("signUp");
        // Positions and the flag are reset so a fresh load starts with placeholder selections.
        // Fields from the SignUp are copied only when non-empty; otherwise the layout's own text
        // stays.
        statePosition = 0;
        cityPosition = 0;
        neighborhoodPosition = 0;
        changed = false;
        if (!TextUtils.isEmpty(signUp.getApartmentNumber())) {
            inputComplementoEd.setText(signUp.getApartmentNumber());
        }
        if (!TextUtils.isEmpty(signUp.getBuildingNumber())) {
            inputNumberEd.setText(signUp.getBuildingNumber());
        }
        if (!TextUtils.isEmpty(signUp.getAddress())) {
            inputAddressEd.setText(signUp.getAddress());
        }
        if (!TextUtils.isEmpty(signUp.getCellphone())) {
            inputMobileEd.setText(signUp.getCellphone());
        }
        if (!TextUtils.isEmpty(signUp.getTelephone())) {
            inputPhoneEd.setText(signUp.getTelephone());
        }

        // A ZipCode extra with a state id other than -1 takes the preselect path. Without one, the
        // spinners get the state list plus city and neighbourhood lists holding only their
        // placeholders, because position 0 skips both queries.
        ZipCode zipcodeObject = (ZipCode) getIntent().getSerializableExtra("serial");
        try {
            if (zipcodeObject == null || zipcodeObject.getStateId() == -1) {
                inputStateSp();
                inputCity(0,null);
                inputNerb(0,null);
            } else {
                inputAddressEd.setText(zipcodeObject.getAddress());
                this.neighborhoodId = zipcodeObject.getNeighborhoodId();
                this.cityId = zipcodeObject.getCityId();
                this.stateId = zipcodeObject.getStateId();
                // The placeholder here gets id -2. continueBtn treats any id at or below zero as
                // no state, so it acts like the id 0 used by inputStateSp.
                stateEntityList = dbUtilsForReginRelatedInfo.findAll(StateEntity.class);
                StateEntity stateEntity = new StateEntity();
                stateEntity.setId(-2L);
                stateEntity.setName(getResources().getString(R.string.enter_your_state));
                stateEntityList.add(0, stateEntity);
                int stateIndex = 0;
                // Each long id is compared with the int value of stateId; if no state matches,
                // stateIndex stays 0 and the placeholder is selected. Example: database states
                // with ids 5 and 7 and a zip stateId of 7 give the list [placeholder, 5, 7] and
                // stateIndex 2.
                for (int i = 0; i < stateEntityList.size(); i++) {
                    states.add(i,stateEntityList.get(i).getName());
                    if (stateEntityList.get(i).getId().longValue() == this.stateId.intValue()) {
                        stateIndex = i;
                    }
                }
                statesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, states);
                statesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                inputStateSp.setAdapter(statesAdapter);
                // This selects the matched state and records it in statePosition. When the spinner
                // later reports that position, the state listener finds it equal to statePosition
                // and returns, so it does not rebuild the cities with none chosen.
                if(!changed){
                    inputStateSp.setSelection(stateIndex);
                    statePosition=stateIndex;
                }else{
                    inputStateSp.setSelection(0);
                }
                // inputCity sets cityPosition only when cityId is found. inputNerb then receives
                // that index, or 0 (placeholder only) when the city is missing.
                inputCity(statePosition,cityId.intValue());
                inputNerb(cityPosition,neighborhoodId.intValue());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initUIAction() {

    }

    @Override
    protected void initEnd() {

    }

    @OnClick(R.id.continueBtn)
    public void continueBtn(View view) {
        Long state;
        try{
            // Any failure here counts as no selection, including an index out of range when
            // nothing is selected. Ids of zero (the placeholders) or below count as no selection too.
            state = stateEntityList.get(inputStateSp.getSelectedItemPosition()).getId();
            if(state<=0)state=null;
        }catch(Exception e){
            e.printStackTrace();
            state=null;
        }
        if (state == null) {
            UIUtil.alert(this, getString(R.string.select_your_state), enterStateRel);
            return;
        }

        Long city;
        try{
            // Same rule as for the state: the placeholder's id 0 fails, and the user is pointed at
            // the city row.
            city = cityEntityList.get(inputCitySp.getSelectedItemPosition()).getId();
            if(city<=0)city=null;
        }catch(Exception e){
            e.printStackTrace();
            city=null;
        }

        if (city == null) {
            UIUtil.alert(this, getString(R.string.select_your_city), enterCityRel);
            return;
        }

        Long neighbourhood;
        try{
            // The neighbourhood is optional. Only a negative id becomes null, so the placeholder's
            // id 0 is kept, and no alert is shown when nothing is chosen.
            neighbourhood = neighborhoodEntityList.get(inputNeighbourhoodSp.getSelectedItemPosition()).getId();
            if(neighbourhood<0)neighbourhood=null;
        }catch(Exception e){
            e.printStackTrace();
            neighbourhood=null;
        }

        String address = UIUtil.getEditTextSafe(inputAddressEd);
        String number = UIUtil.getEditTextSafe(inputNumberEd);
        String complementoEd = UIUtil.getEditTextSafe(inputComplementoEd);
        String mobile = UIUtil.getEditTextSafe(inputMobileEd);
        String phone = UIUtil.getEditTextSafe(inputPhoneEd);
        // Address and building number are required; the complement may be empty.
        if (TextUtils.isEmpty(address)) {
            UIUtil.alert(this, getString(R.string.address_not_empty), inputAddressEd);
            return;
        }
        if (TextUtils.isEmpty(number)) {
            UIUtil.alert(this, getString(R.string.number_building_not_empty), inputNumberEd);
            return;
        }

        // At least one of the two phone numbers must be filled. With neither, a dialog is shown,
        // and pressing OK shakes both fields.
        int phonenum = 0;
        if (!TextUtils.isEmpty(mobile)) phonenum++;
        if (!TextUtils.isEmpty(phone)) phonenum++;
        if (phonenum == 0) {
            new AlertDialog.Builder(FillFileds2.this)
                    .setMessage(getString(R.string.just_one_number_required))
                    .setPositiveButton(getString(R.string.alert_ok),new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ShakeAnimation.shakeView(FillFileds2.this,inputMobileEd);
                            ShakeAnimation.shakeView(FillFileds2.this,inputPhoneEd);
                            dialog.dismiss();
                        }
                    }).create().show();
            return;
        }

        // A missing zip code is stored as the string "-1".
        if (signUp.getZipCode() == null) {
            signUp.setZipCode("-1");
        }

        signUp.setBuildingNumber(number);
        signUp.setAddress(address);
        signUp.setApartmentNumber(complementoEd);
        signUp.setApartmentNumber(complementoEd);


        signUp.setStateId(state);
        signUp.setCityId(city);

        // A null neighbourhood, from an index failure or a negative id, is stored as -1.
        signUp.setNeighborhoodId(neighbourhood==null?-1:neighbourhood);

        signUp.setCellphone(mobile);
        signUp.setTelephone(phone);


        // Passes the filled SignUp to How2Know with 13 under the "signUp" key; its result comes
        // back in onActivityResult.
        loadNextForResult(How2Know.class, 13, "signUp", signUp);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This switches on resultCode, not requestCode. Codes 10 and 30 are passed up to this
        // screen's caller before it finishes, so closing the later step also closes this one; any
        // other code leaves the form open for editing.
        switch (resultCode) {
            case 10:
                finishForResult(resultCode, null);

                LogUtils.d("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
                LogUtils.d(this.getClass().getName() + " finishForResult(Constants.RESULT_CLOSE,null)   !!!!!!!!!!!!");
                LogUtils.d("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");

                finish();
                break;
            case 30:
                finishForResult(30, null);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Loads every state and puts a placeholder with id 0 at the front, so a null query result
     * still yields a one-item list. Selecting 0 matches statePosition 0, so the listener loads no
     * cities for it.
     */
    private void inputStateSp() {
        try {
            stateEntityList = dbUtilsForReginRelatedInfo.findAll(StateEntity.class);
            StateEntity stateEntity = new StateEntity();
            stateEntity.setId(0L);
            stateEntity.setName(getResources().getString(R.string.enter_your_state));
            if(stateEntityList==null)stateEntityList = new ArrayList<StateEntity>();
            stateEntityList.add(0, stateEntity);
            for (int i = 0; i < stateEntityList.size(); i++) {
                states.add(stateEntityList.get(i).getName());
            }
            statesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, states);
            statesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            inputStateSp.setAdapter(statesAdapter);
            inputStateSp.setSelection(0);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the city list for the state at spinner position stId, and selects the city whose id
     * equals ctId when one is given. The state id is found by matching the name at states[stId]
     * against stateEntityList, so with duplicate names the last match wins. Example: states
     * [placeholder, North, South] with South as id 7 and stId 2 query cities where state_id = "7".
     */
    private void inputCity(int stId,Integer ctId) {
        try {
            // The name list is cleared and cityEntityList starts empty; it is filled only when a query runs.
            citys.clear();
            CityEntity cityEntity = new CityEntity();
            cityEntity.setName(getResources().getString(R.string.enter_your_city));
            cityEntity.setId(0L);
            int cityIndex = 0;
            long stateId = 0;
            cityEntityList = new ArrayList<CityEntity>();
            // Position 0, or a name with no match, skips the query and leaves only the placeholder
            // city.
            if (stId != 0) {
                for (int i = 0; i < stateEntityList.size(); i++) {
                    if (stateEntityList.get(i).getName().equals(states.get(stId))) {
                        stateId = stateEntityList.get(i).getId();
                    }
                }
                if (stateId != 0) {
                    cityEntityList = dbUtilsForReginRelatedInfo.findAll(Selector.from(CityEntity.class).where("state_id", " = ", stateId + ""));
                    if(cityEntityList==null)cityEntityList = new ArrayList<CityEntity>();
                }
            }
            // The placeholder is inserted at index 0 after the query, shifting each city up one
            // place so spinner positions line up with cityEntityList.
            cityEntityList.add(0, cityEntity);
            for (int i = 0; i < cityEntityList.size(); i++) {
                citys.add(cityEntityList.get(i).getName());
                // cityPosition is updated here only on a match; the city listener also records
                // each city it loads.
                if(ctId!=null && cityEntityList.get(i).getId().longValue()==ctId.intValue()){
                    cityIndex=i;
                    cityPosition=cityIndex;
                }
            }
            citysAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, citys);
            citysAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // After the new adapter and selection, the city listener reloads neighbourhoods only
            // if the reported position differs from cityPosition.
            inputCitySp.setAdapter(citysAdapter);
            inputCitySp.setSelection(cityIndex);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the neighbourhood list for the city at spinner position ctId the same way inputCity
     * does for states: a name lookup in citys, a query by city_id, a placeholder with id 0 at
     * index 0, and selection of neighborId when it matches. ctId is a position, not an id; 0
     * leaves only the placeholder.
     */
    private void inputNerb(int ctId,Integer neighborId) {
        try {
            neighbourhoods.clear();
            NeighborhoodEntity neighborhoodEntity = new NeighborhoodEntity();
            neighborhoodEntity.setName(getResources().getString(R.string.enter_your_neighbourhood));
            neighborhoodEntity.setId(0L);
            int neighborhoodIndex=0;
            long cityId = 0;
            neighborhoodEntityList = new ArrayList<NeighborhoodEntity>();
            if (ctId != 0) {
                for (int i = 0; i < cityEntityList.size(); i++) {
                    if (cityEntityList.get(i).getName().equals(citys.get(ctId))) {
                        cityId = cityEntityList.get(i).getId();
                    }
                }
                if (cityId != 0) {
                    neighborhoodEntityList = dbUtilsForReginRelatedInfo.findAll(Selector.from(NeighborhoodEntity.class).where("city_id", " = ", cityId + ""));
                    if(neighborhoodEntityList==null)neighborhoodEntityList = new ArrayList<NeighborhoodEntity>();
                }
            }
            neighborhoodEntityList.add(0, neighborhoodEntity);

            for (int i = 0; i < neighborhoodEntityList.size(); i++) {
                neighbourhoods.add(neighborhoodEntityList.get(i).getName());
                if(neighborId!=null && neighborhoodEntityList.get(i).getId().longValue()==neighborId.intValue()){
                    neighborhoodIndex=i;
                    neighborhoodPosition=neighborhoodIndex;
                }
            }
            neighbourhoodsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, neighbourhoods);
            neighbourhoodsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            inputNeighbourhoodSp.setAdapter(neighbourhoodsAdapter);
            inputNeighbourhoodSp.setSelection(neighborhoodIndex);

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the city names and refreshes the spinner, but only once an adapter exists;
     * cityEntityList is left as it is.
     */
    private void cityAdapterSourceClear() {
        if (citysAdapter != null) {
            citys.clear();
            citysAdapter.notifyDataSetChanged();
            inputCitySp.invalidate();
        }
    }

    /**
     * Same as cityAdapterSourceClear, for the neighbourhood spinner; neighborhoodEntityList is
     * left as it is.
     */
    private void neighbourhoodsAdapterSourceClear() {
        if (neighbourhoodsAdapter != null) {
            neighbourhoods.clear();
            neighbourhoodsAdapter.notifyDataSetChanged();
            inputNeighbourhoodSp.invalidate();
        }
    }

    private void initListeners() {

        inputStateSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Centers the text of the spinner's selected view; the cast relies on
                // android.R.layout.simple_spinner_item being a single TextView.
                if (parent.getChildCount() > 0) {
                    ((TextView) parent.getChildAt(0)).setGravity(Gravity.CENTER);
                }
                // Reload cities only when the selection differs from the last loaded state
                if(position==statePosition)return;
                statePosition=position;
                // A new state rebuilds the cities with no preselection, and the city selection
                // that follows in turn drives the neighbourhood reload.
                inputCity(position,null);
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        inputCitySp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getChildCount() > 0) {
                    ((TextView) parent.getChildAt(0)).setGravity(Gravity.CENTER);
                }
                // Picking the last loaded city again keeps the loaded neighbourhoods and their
                // selection.
                if(position==cityPosition)return;
                cityPosition=position;
                inputNerb(position,null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        inputNeighbourhoodSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A neighbourhood choice needs no further load; continueBtn reads the spinner
                // position directly.
                if (parent.getChildCount() > 0) {
                    ((TextView) parent.getChildAt(0)).setGravity(Gravity.CENTER);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Finishes the activity for each intent it receives; onCreate registers it only for the
     * CLOSE_BRIEF action.
     */
    class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("data");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate. Afterwards the content is swapped for the
        // view_null layout and the destruction is logged.
        unregisterReceiver(receiveBroadCast);
        super.onDestroy();
        super.setContentView(R.layout.view_null);

        LogUtils.d("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
        LogUtils.d(this.getClass().getName() + " destoryed!!!!");
        LogUtils.d("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");

    }
}

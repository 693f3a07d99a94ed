/*
 * Shows a four-page flipper of introduction images and text, then moves on to
 * MotivationExpressModeActivity or BriefIntroductionActivity. onCreate reads the GettingStartModel
 * from the intent extra "gettingStartModel" and forwards that same object to whichever screen
 * comes next. It then adds one image per page through the base class, sets up the flipper, dots
 * and scroll view, and styles the text. A "CLOSE_BRIEF" broadcast finishes this screen, and a
 * result code of 30 from a launched screen is passed back up before it closes.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.gettingstarted;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.components.ViewFlipperBaseActivity;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.GettingStartModel;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;

public class SimpleBriefIntroductionActivity extends ViewFlipperBaseActivity {

    @ViewInject(R.id.frag_simple_brief_introductioin_1_tvWelcome)
    private TextView tvWelcome;

    @ViewInject(R.id.frag_simple_brief_introductioin_1_tvIntro)
    private TextView tvIntro;

    @ViewInject(R.id.frag_simple_brief_introductioin_2_tvIntro)
    private TextView tvIntro2;

    @ViewInject(R.id.frag_simple_brief_introductioin_3_tvIntro)
    private TextView tvIntro3;

    @ViewInject(R.id.frag_simple_brief_introductioin_4_tvIntro)
    private TextView tvIntro4;

    private BroadcastReceiver receiveBroadCast;
    private GettingStartModel gettingstart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_brief_introduction);
        wwemWebservice = WWEMWebservice.getInstance(this);
        // If the caller put no model under this key, the field stays null and is passed on
        // unchanged.
        gettingstart = (GettingStartModel) getIntent().getSerializableExtra(
                "gettingStartModel");

        // These four layouts match getLayoutIDs in the same order. doSomeThing uses the length of
        // that array to detect the last page.
        super.dynamicAddImage(R.layout.frag_simple_brief_introduction_1,
                R.id.frag_simple_brief_introductioin_1_ivIntro,
                R.drawable.ic_simple_intro_1);
        super.dynamicAddImage(R.layout.frag_simple_brief_introduction_2,
                R.id.frag_simple_brief_introductioin_2_ivIntro,
                R.drawable.ic_simple_intro_2);
        super.dynamicAddImage(R.layout.frag_simple_brief_introduction_3,
                R.id.frag_simple_brief_introductioin_3_ivIntro,
                R.drawable.ic_simple_intro_3);
        super.dynamicAddImage(R.layout.frag_simple_brief_introduction_4,
                R.id.frag_simple_brief_introductioin_4_ivIntro,
                R.drawable.ic_simple_intro_4);

        super.initFlipper(R.id.activity_simple_brief_introduction_flipper);
        super.initDots(R.id.activity_simple_brief_introduction_dotGroup);
        super.setScrollViewID(R.id.frag_scrollview);
        // initUI runs after the pages are set up, because the injected text views use ids from the
        // page layouts.
        initUI();

        // The receiver is registered here and unregistered in onDestroy. Any "CLOSE_BRIEF"
        // broadcast received in between finishes this activity.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("CLOSE_BRIEF");
        this.registerReceiver(receiveBroadCast, filter);
    }

    @Override
    protected int[] getLayoutIDs() {
        // Array order is page order. With four entries, the last page index is 3.
        return new int[]{
                R.layout.frag_simple_brief_introduction_1,
                R.layout.frag_simple_brief_introduction_2,
                R.layout.frag_simple_brief_introduction_3,
                R.layout.frag_simple_brief_introduction_4
        };
    }

    /**
     * 初始化界面组件
     */
    @Override
    protected void initUI() {
        ViewUtils.inject(this);
        tvWelcome.setTypeface(getBoldWWFont());

        tvIntro.setTypeface(getWWFont());
        tvIntro2.setTypeface(getWWFont());
        tvIntro3.setTypeface(getWWFont());
        tvIntro4.setTypeface(getWWFont());

        // Male selects the _m text and Female the _f text. Any other stored value falls back to
        // the male text.
        Constants.Gender gender = Constants.Gender.getInstance(CommonSettingProvider.PersonalInfo.getGender(this));
        switch (gender) {
            case Male:
                tvWelcome.setText(getString(R.string.welcome_to_simple_start_m));
                break;
            case Female:
                tvWelcome.setText(getString(R.string.welcome_to_simple_start_f));
                break;
            default:
                tvWelcome.setText(getString(R.string.welcome_to_simple_start_m));
                break;
        }
    }

    @Override
    protected void initUIData() {

    }

    @Override
    protected void initUIAction() {

    }

    @Override
    protected void initEnd() {

    }

    @OnClick(R.id.activity_simple_brief_introduction_btnStartExpress)
    public void clickStartExpressButton(View view) {

        // Every forward launch uses request code 13. onActivityResult looks only at the result
        // code, never at the request code.
        loadNextForResult(MotivationExpressModeActivity.class, 13, "gettingStartModel", gettingstart);

    }

    @OnClick(R.id.activity_simple_brief_introduction_btnLearnMorePropontos)
    public void clickLearnMorePropontosButton(View view) {

        Intent it = new Intent(this, BriefIntroductionActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        it.putExtra("gettingStartModel", gettingstart);

        // This activity finishes right away, so it does not stay to receive the result of this
        // request.
        this.startActivityForResult(it, 13);
        this.finish();
        System.gc();

    }

    /*
          在最后一页完成时跳到下一Acitivity。
      */
    @Override
    public void doSomeThing() {
        // Child indexes start at 0. With 4 layouts, only index 3 starts the next screen, and
        // swiping on earlier pages does nothing here.
        int currentDotIndex = flipper.getDisplayedChild();
        if (currentDotIndex == layoutIDs.length - 1) {
            loadNextForResult(MotivationExpressModeActivity.class, 13, "gettingStartModel", gettingstart);
        }
    }


    @Override
    protected void onDestroy() {
        unregisterReceiver(receiveBroadCast);

        super.onDestroy();
        super.setContentView(com.belvarex.wwtrackerem.app.R.layout.view_null);

        LogUtils.e("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");

        LogUtils.e(this.getClass().getName() + " destoryed!!!!");

        LogUtils.e("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtils.e("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");

        LogUtils.e(this.getClass().getName() + " onLowMemory!!!!");

        LogUtils.e("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);

        // Only result code 30 is handled. It is passed on to this screen's own caller, and then
        // the screen closes; other codes leave it open.
        switch (resultCode) {
            case 30:
                finishForResult(30, null);
                this.finish();
                break;
        }
    }

    class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "data" extra is read but not kept, so finishing does not depend on the
            // broadcast's payload.
            intent.getStringExtra("data");
            finish();
        }
    }


}

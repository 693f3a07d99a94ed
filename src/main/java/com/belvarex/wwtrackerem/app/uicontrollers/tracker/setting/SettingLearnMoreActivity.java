/*
 * Shows the Learn More settings page: a title bar with a back image and title, plus a raw resource
 * rendered through CustomAppUtils.loadWebView. In express mode onCreate swaps the header and
 * back-image views; otherwise they keep the visibility set in the layout. The other init hooks do
 * nothing.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.components.TitleBarActivity;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;

public class SettingLearnMoreActivity extends TitleBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_learn_more);
        // Binds the @OnClick handler below to btCusServ_Back; it must run after setContentView so
        // the button exists.
        ViewUtils.inject(this);
        super.setBackButtonImage(R.drawable.ic_back_button);
        super.setTitleBarDisplay(true);
        super.setBarBackBtn(false);
        super.setTitleBarText(getResources().getString(R.string.title_Learn_More));
        LinearLayout layout_header_express = (LinearLayout) findViewById(R.id.layout_top_header_express);
        LinearLayout layout_header = (LinearLayout) findViewById(R.id.layout_top_header);
        ImageView trckr_bck = (ImageView) findViewById(R.id.trckr_bck);
        ImageView smpl_bck = (ImageView) findViewById(R.id.smpl_bck);

        if (Constants.isExpress) {
            layout_header_express.setVisibility(View.VISIBLE);
           layout_header.setVisibility(View.GONE);
            trckr_bck.setVisibility(View.GONE);
            smpl_bck.setVisibility(View.VISIBLE);
        }
        // Called last so the content view that loadWebView looks up by id is already inflated.
        initUI();
    }


    @Override
    protected void initUI() {
        CustomAppUtils.loadWebView(this, R.id.visitor_frag_vfContent, R.raw.setting_learn_more);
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

    @OnClick(R.id.btCusServ_Back)
    public void btRecBackClick(View view) {
        super.onBackPressed();
    }
}

/*
 * Shows the registered-member screen: after setting the layout, initUI injects the annotated
 * views, underlines the two forgot texts by wrapping their string resources in HTML u tags, and
 * gives two labels the regular and bold app fonts. onCreate calls only initUI.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.account;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.components.BaseActivity;

public class RegisteredMember extends BaseActivity {

    @ViewInject(R.id.forgotPass)
    TextView forgotPass;

    @ViewInject(R.id.forgotMail)
    TextView forgotMail;
    @ViewInject(R.id.registered_member_tvRegisteredMember)
    TextView tvRegisteredMember;
    @ViewInject(R.id.registered_member_tvIama)
    TextView registered_member_tvIama;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered_member);
        initUI();
    }

    @Override
    protected void initUI() {
        ViewUtils.inject(this);
        // Html.fromHtml turns the u tags into underline spans, so the text looks like a link
        // without any extra styling code.
        forgotPass.setText(Html.fromHtml("<u>" + getResources().getString(R.string.forgot_your_password) + "</u>"));
        forgotMail.setText(Html.fromHtml("<u>" + getResources().getString(R.string.forgot_your_mail) + "</u>"));
        registered_member_tvIama.setTypeface(getWWFont());
        tvRegisteredMember.setTypeface(getBoldWWFont());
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
}

package com.belvarex.wwtrackerem.app.uicontrollers.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.apputils.WWEMEditTextWatcher;
import com.belvarex.wwtrackerem.app.components.BaseActivity;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.ActivationCodeBean;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.CPFActivation;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.Email;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.SignUp;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ErrorBean;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.TokenBean;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ZipCode;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;

/**
 * Entering an activation code. Two uses:
 * - sign-up (extra "signUp"): the code is checked for the CPF with checkActivationCode, the
 *   e-mail with checkMail; then code, e-mail and password go into the SignUp and FillFileds2
 *   follows (with the zip code lookup as "serial" when there is a zip code). Results 10 and 30
 *   coming back are passed up.
 * - renewal (extra "checkNewActivation", with "email" and "firstName"): the code is bound to the
 *   CPF with bindActivationCode; then LoginFirst is started with the extra "activationCode".
 * The server decides in both cases; a refusal is shown with the server's message.
 */
public class ActivationCode extends BaseActivity {

    @ViewInject(R.id.activity_activation_code_tvTitle)
    TextView tvTitle;

    @ViewInject(R.id.activity_activation_code_etCode)
    EditText etCode;

    @ViewInject(R.id.activity_activation_code_etCPF)
    EditText etCPF;

    @ViewInject(R.id.activity_activation_code_llSignUp)
    LinearLayout llSignUp;

    @ViewInject(R.id.activity_activation_code_etEmail)
    EditText etEmail;

    @ViewInject(R.id.activity_activation_code_etPassword)
    EditText etPassword;

    @ViewInject(R.id.continueBtn)
    Button continueBtn;

    private ReceiveBroadCast receiveBroadCast;

    /** Set in the sign-up flow, null in the renewal flow. */
    private SignUp signUp;
    private String email;
    private String firstName;

    private String activationCode;
    private String password;

    private final int after = 13;

    private static final int signUpSuccess = 1;
    private static final int failed = 2;
    private static final int bindSuccess = 3;

    /**
     * Created on the main thread, so the worker threads' replies are handled there. A failure
     * (arg1 2, from sendErrorMessage) carries the ErrorBean under "ERROR_BEAN".
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            endLoading();
            switch (msg.arg1) {
                case signUpSuccess:
                    signUp.setActivationCode(activationCode);
                    signUp.setEmail(email);
                    signUp.setPassword(password);
                    ZipCode zipCode = (ZipCode) msg.getData().getSerializable("serial");
                    if (zipCode == null) {
                        loadNextForResult(FillFileds2.class, after, "signUp", signUp);
                    } else {
                        loadNextForResult(FillFileds2.class, after, "signUp", signUp, "serial", zipCode);
                    }
                    break;
                case bindSuccess:
                    // An open login screen below is replaced by this one.
                    Intent intent = new Intent(ActivationCode.this, LoginFirst.class);
                    intent.putExtra("activationCode", activationCode);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;
                case failed:
                    ErrorBean errorBean = (ErrorBean) msg.getData().getSerializable("ERROR_BEAN");
                    UIUtil.alert(ActivationCode.this, errorBean.getMessage(), etCode);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_code);
        wwemWebservice = WWEMWebservice.getInstance(this);

        initUI();
        initUIData();

        // Sign-up ends in How2Know, which sends "CLOSE_BRIEF" to close the screens behind it.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("CLOSE_BRIEF");
        registerReceiver(receiveBroadCast, filter);
    }

    @Override
    protected void initUI() {
        ViewUtils.inject(this);
        etCPF.addTextChangedListener(new WWEMEditTextWatcher(CustomAppUtils.CPF_SPLITE_INDEX,
                CustomAppUtils.CPF_SPLITE_STR));
    }

    @Override
    protected void initUIData() {
        signUp = (SignUp) getIntent().getSerializableExtra("signUp");
        if (signUp != null) {
            email = signUp.getEmail();
            firstName = signUp.getFirstName();
            // The CPF is already known from LoginFirst's check.
            etCPF.setVisibility(View.GONE);
            llSignUp.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(email)) {
                etEmail.setText(email);
            }
        } else {
            email = getIntent().getStringExtra("email");
            firstName = getIntent().getStringExtra("firstName");
            etCPF.setVisibility(View.VISIBLE);
            llSignUp.setVisibility(View.GONE);
            etCPF.setText(CommonSettingProvider.PersonalInfo.getCPF(this));
        }

        String name = !TextUtils.isEmpty(firstName) ? firstName : email;
        if (!TextUtils.isEmpty(name)) {
            tvTitle.setText(String.format(getString(R.string.activation_code_hello), name));
        }
    }

    @Override
    protected void initUIAction() {

    }

    @Override
    protected void initEnd() {

    }

    @OnClick(R.id.continueBtn)
    public void continueBtn(View v) {
        activationCode = UIUtil.getEditTextSafe(etCode).trim();
        if (TextUtils.isEmpty(activationCode)) {
            UIUtil.alert(this, getString(R.string.activate_code_not_empty), etCode);
            return;
        }

        if (signUp != null) {
            email = UIUtil.getEditTextSafe(etEmail).trim();
            password = UIUtil.getEditTextSafe(etPassword).trim();
            if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
                UIUtil.alert(this, getString(R.string.email_or_pwd_not_empty));
                return;
            }
            if (!CustomAppUtils.validateEmail(email)) {
                UIUtil.alert(this, getString(R.string.email_not_correct), etEmail);
                return;
            }
            // Same password rule as the login screen: 6 to 20 characters.
            if (password.length() < 6 || password.length() > 20) {
                UIUtil.alert(this, getString(R.string.password_not_correct), etPassword);
                return;
            }
            beginLoading();
            new Thread(new CheckSignUpCode(signUp.getCpf(), activationCode, email)).start();
        } else {
            // The CPF is sent as typed, with the mask's dots and dash.
            String cpf = etCPF.getText().toString().trim();
            if (TextUtils.isEmpty(cpf)) {
                UIUtil.alert(this, getString(R.string.cpf_not_empty), etCPF);
                return;
            }
            beginLoading();
            new Thread(new BindActivationCode(cpf, activationCode)).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // FillFileds2 passes these up; they close every sign-up screen down to LoginFirst.
            case 10:
            case 30:
                finishForResult(resultCode, (String[][]) null);
                break;
            default:
                break;
        }
    }

    /**
     * Sign-up: code, then e-mail, then (when known) the zip code. Runs on a worker thread and
     * answers through handler.
     */
    class CheckSignUpCode implements Runnable {
        String cpf;
        String code;
        String mail;

        CheckSignUpCode(String cpf, String code, String mail) {
            this.cpf = cpf;
            this.code = code;
            this.mail = mail;
        }

        @Override
        public void run() {
            ActivationCodeBean activationCodeBean = new ActivationCodeBean();
            activationCodeBean.setCpf(cpf);
            activationCodeBean.setActivationCode(code);
            ResultEntity resultEntity = wwemWebservice.checkActivationCode(activationCodeBean);
            if (!resultEntity.isSuccess()) {
                sendErrorMessage(handler, resultEntity.errorBean);
                return;
            }

            Email emailBean = new Email();
            emailBean.setEmail(mail);
            emailBean.setCpf(cpf);
            resultEntity = wwemWebservice.checkMail(emailBean);
            if (!resultEntity.isSuccess()) {
                sendErrorMessage(handler, resultEntity.errorBean);
                return;
            }

            Message message = new Message();
            message.arg1 = signUpSuccess;
            Bundle bundle = new Bundle();
            // The address lookup only fills FillFileds2's fields; without it the member picks
            // them by hand.
            String zip = signUp.getZipCode();
            if (!TextUtils.isEmpty(zip) && !"-1".equals(zip)) {
                resultEntity = wwemWebservice.checkZipcode(zip);
                if (resultEntity.isSuccess()) {
                    bundle.putSerializable("serial",
                            (ZipCode) resultEntity.getResponseObject(WWEMWebservice.GET_RESPONSE_OBJ_KEY));
                }
            }
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    /**
     * Renewal: binds the code to the CPF; the token the server returns is stored.
     */
    class BindActivationCode implements Runnable {
        String cpf;
        String code;

        BindActivationCode(String cpf, String code) {
            this.cpf = cpf;
            this.code = code;
        }

        @Override
        public void run() {
            CPFActivation cpfActivation = new CPFActivation();
            cpfActivation.setCpf(cpf);
            cpfActivation.setActivationCode(code);
            ResultEntity resultEntity = wwemWebservice.bindActivationCode(cpfActivation);
            if (resultEntity.isSuccess()) {
                TokenBean tokenBean = (TokenBean) resultEntity.getResponseObject(WWEMWebservice.GET_RESPONSE_OBJ_KEY);
                CommonSettingProvider.MainSet.setToken(ActivationCode.this, tokenBean.getToken());
                Message message = new Message();
                message.arg1 = bindSuccess;
                handler.sendMessage(message);
            } else {
                sendErrorMessage(handler, resultEntity.errorBean);
            }
        }
    }

    class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiveBroadCast);
        super.onDestroy();
    }
}

/*
 * Requests a password reset by CPF. A Go click checks that the field is non-empty, then
 * validateCPF verifies the length and both check digits and, on success, starts a SendCPF thread
 * and the loading indicator. SendCPF calls the web service and posts one Message with arg1 1 or 2
 * to a UI-thread Handler. On success the handler shows a dialog naming the e-mail and, on OK,
 * returns result code 17 and closes. On failure it maps known error codes to localized alerts or
 * shows the server's HTML message with an option to open a recovery page in the browser.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.CPFBaseBean;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.EmailBean;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ErrorBean;

import org.apache.commons.lang3.StringUtils;

public class ForgotYourPassword extends BaseActivity {

    /**
     * This field takes a CPF: it gets the same CPF formatting watcher, and its text is what
     * validateCPF checks.
     */
    @ViewInject(R.id.activity_forgot_your_mail_etEnterYourEmail)
    EditText etEnterYourEmail;

    @ViewInject(R.id.imgGo)
    RelativeLayout imgGo;

    /**
     * Field text as read by UIUtil.getEditTextSafe at the last click; cpfDot keeps the raw
     * formatted text, which is what the request sends.
     */
    String email = null;
    String cpfDot = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_your_password);

        initUI();

        wwemWebservice = WWEMWebservice.getInstance(this);
    }

    @Override
    protected void initUI() {
        ViewUtils.inject(this);
        etEnterYourEmail.addTextChangedListener(new WWEMEditTextWatcher(CustomAppUtils.CPF_SPLITE_INDEX,
                CustomAppUtils.CPF_SPLITE_STR));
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

    @OnClick(R.id.imgGo)
    public void imgGo(View v) {
        // The raw text is stored before validation because validateCPF reads cpfDot, not its
        // argument, when it starts the request.
        cpfDot = etEnterYourEmail.getText().toString();
        email = UIUtil.getEditTextSafe(etEnterYourEmail);
        // An empty field gets its own alert; otherwise validateCPF both raises any alert and
        // starts the request, so neither of its outcomes needs more work here.
        if (TextUtils.isEmpty(email)) {
            UIUtil.alert(this, getString(R.string.cpf_not_empty), etEnterYourEmail);
        } else if(!validateCPF(email)) {
        } else {
            return;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added; returning true still lets the (empty) options menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    /**
     * Bound to the UI thread because it is created while the activity is constructed; cases 1 and
     * 2 must match the arg1 values SendCPF sets.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // Runs before the switch, so the indicator goes away for every message, including an
            // unrecognized code or a missing error bean.
            endLoading();
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    AlertDialog.Builder builder = new AlertDialog.Builder(ForgotYourPassword.this);
                    // The e-mail string put by SendCPF is inserted through the format resource's
                    // placeholder.
                    builder.setMessage(String.format(getString(R.string.you_will_recevie_your_email),msg.getData().get("email")));
                    builder.setPositiveButton(ForgotYourPassword.this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The screen returns result code 17 and closes only when the user
                            // presses OK; cancelling the dialog leaves this screen open.
                            Intent intent = new Intent(ForgotYourPassword.this, LoginFirst.class);
                            setResult(17, intent);
                            finish();
                            dialog.dismiss();
                        }
                    }).show();
                    break;
                case 2:
                    // Read under the key SendCPF uses; if it is null, nothing is shown beyond
                    // hiding the loading indicator.
                    ErrorBean errorBean = (ErrorBean) msg.getData().getSerializable("ERROR_BEAN");
                    if(errorBean != null){
                        // StringUtils.equals treats a null code as no match instead of throwing,
                        // so an unknown or absent code falls through to the generic branch.
                        if(StringUtils.equals(errorBean.getError().code, "100601")){
                            UIUtil.alert(ForgotYourPassword.this, getString(R.string.errorcode_100601),etEnterYourEmail);
                        } else if(StringUtils.equals(errorBean.getError().code, "100602")){
                            UIUtil.alert(ForgotYourPassword.this, getString(R.string.errorcode_100602),etEnterYourEmail);
                        } else if(StringUtils.equals(errorBean.getError().code, "100603")){
                            UIUtil.alert(ForgotYourPassword.this, getString(R.string.errorcode_100603),etEnterYourEmail);
                        } else if(StringUtils.equals(errorBean.getError().code, "100604")){
                            UIUtil.alert(ForgotYourPassword.this, getString(R.string.errorcode_100604),etEnterYourEmail);
                        } else if(StringUtils.equals(errorBean.getError().code, "100605")){
                            // For this code, SendCPF copies a "name" entry from the response map
                            // when one exists, and the message is formatted with it; otherwise a
                            // fixed text is used.
                            if(msg.getData().containsKey("name")){
                                UIUtil.alert(ForgotYourPassword.this, String.format(getString(R.string.we_recognize_your_email_address_noname),msg.getData().get("name")),etEnterYourEmail);
                            } else {
                                UIUtil.alert(ForgotYourPassword.this, getString(R.string.we_recognize_your_email_address),etEnterYourEmail);
                            }
                        } else {
                            // Any other code shows the server's message parsed as HTML in a custom
                            // view; LinkMovementMethod plus setClickable make links inside that
                            // message tappable.
                            TextView tvmessage = new TextView(ForgotYourPassword.this);

                            SpannableString s = new SpannableString(Html.fromHtml(errorBean.getMessage()));
                            tvmessage.setText(s);
                            tvmessage.setGravity(Gravity.CENTER);
                            tvmessage.setMovementMethod(LinkMovementMethod.getInstance());
                            tvmessage.setClickable(true);

                            AlertDialog.Builder dialog = new AlertDialog.Builder(ForgotYourPassword.this);
                            // Back and outside touches cannot dismiss it, so the user must pick
                            // OK, which opens the recovery page through ACTION_VIEW, or Cancel,
                            // which only closes the dialog.
                            dialog.setCancelable(false);
                            dialog.setPositiveButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String url = "http://account-recovery.example/recoverUserInfos/startRecoverPass";
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(url));
                                    startActivity(i);
                                }
                            });
                            dialog.setNegativeButton("Cancel", null);
                            dialog.setView(tvmessage);
                            dialog.create();
                            dialog.show();
                        }
                    }
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Valida o CPF enviado por parâmetro
     *
     * @param strCPF CPF formatado, com 12 caracteres
     * @return true caso o CPF seja válido, ou false caso seja inválido.
     */
    private boolean validateCPF(String strCPF) {
        // Returns true only after every check passes; each failing step shows an alert on the
        // field, and a passing CPF also starts SendCPF from here.
        boolean result = false;
        if(TextUtils.isEmpty(strCPF)) {
            UIUtil.alert(this,getString(R.string.cpf_not_empty),etEnterYourEmail);
        } else if(strCPF.length() != 12) {
            UIUtil.alert(this,getString(R.string.cpf_not_vaild),etEnterYourEmail);
        } else {
            // "123456789-09" splits into ["123456789", "09"]; empty pieces from adjacent
            // separators add nothing, and text with no digits gives an empty array.
            String[] s_cpf = strCPF.split("[^\\d]");
            if(s_cpf.length == 0) {
                UIUtil.alert(this,getString(R.string.cpf_not_vaild),etEnterYourEmail);
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                for (String s : s_cpf) {
                    stringBuilder.append(s);
                }
                String unformatCPF = stringBuilder.toString();
                if(unformatCPF.length() != 11) {
                    UIUtil.alert(this,getString(R.string.cpf_not_vaild),etEnterYourEmail);
                } else {
                    String firstpart = unformatCPF.substring(0, 9);
                    String secondpart = unformatCPF.substring(9);

                    int sum = 0;
                    for (int i = 0; i < 9; i++) {
                        // Weights run 10 down to 2; for 123456789 the sum is 210. Every character
                        // is a digit here, so parseInt cannot fail.
                        sum += Integer.parseInt(String.valueOf(firstpart.charAt(i))) * (10 - i);
                    }
                    //invaild if cpf = 000-000-000-00
                    if (sum == 0) {
                        UIUtil.alert(this,getString(R.string.cpf_not_vaild),etEnterYourEmail);
                    } else {
                        // 210 % 11 = 1 gives 10; results above 9 (remainder 0 or 1) become 0, so
                        // the first check digit for 123456789 is 0.
                        int verifyfirstnum = 11 - (sum % 11);

                        if (verifyfirstnum > 9) {
                            verifyfirstnum = 0;
                        }

                        if (Integer.parseInt(String.valueOf(secondpart.charAt(0))) != verifyfirstnum) {
                            UIUtil.alert(this,getString(R.string.cpf_not_vaild),etEnterYourEmail);
                        } else {
                            // The first check digit is weighted 2 and the base digits 11 down to
                            // 3: for 123456789, 0 + 255 = 255, 255 % 11 = 2, giving 9, so
                            // 12345678909 passes.
                            sum = verifyfirstnum * 2;
                            for (int i = 0; i < 9; i++) {
                                sum += Integer.parseInt(String.valueOf(firstpart.charAt(i))) * (11 - i);
                            }
                            int verifysecondnum = 11 - (sum % 11);
                            if (verifysecondnum > 9) {
                                verifysecondnum = 0;
                            }

                            if (Integer.parseInt(String.valueOf(secondpart.charAt(1))) != verifysecondnum) {
                                //invaild
                                UIUtil.alert(this,getString(R.string.cpf_not_vaild),etEnterYourEmail);
                            } else {
                                //vaild
                                result = true;
                                // Sends cpfDot, the text as typed with its separator, not the
                                // eleven-digit form built above. beginLoading after start still
                                // precedes the reply, which the UI thread handles only after this
                                // call chain returns.
                                Thread t = new Thread(new SendCPF(cpfDot));
                                t.start();
                                beginLoading();
                            }
                        }
                    }
                 }
              }
            }
        return result;
    }



    /**
     * Runs the blocking retrievePassword call off the UI thread and sends exactly one handler
     * message, whichever branch is taken.
     */
    class SendCPF implements Runnable {

        String cpf;
        public SendCPF(String cpf) {
            this.cpf = cpf;
        }

        @Override
        public void run() {
            Message msg = new Message();

            CPFBaseBean bean = new CPFBaseBean();
            bean.setCpf(cpf);
            ResultEntity resultEntity = wwemWebservice.retrievePassword(bean);
            if(resultEntity.isSuccess()) {
                msg.arg1 = 1;
                // The response object is cast to EmailBean, and only its e-mail string is
                // forwarded, in a Bundle sized for one entry.
                EmailBean emailBean  = (EmailBean)resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                Bundle b = new Bundle(1);
                b.putString("email",emailBean.getEmail());
                msg.setData(b);
            } else {
                msg.arg1 = 2;
                ErrorBean errorBean = resultEntity.errorBean;
                Bundle bundle = new Bundle();
                // The error bean goes under "ERROR_BEAN", the key the handler reads for case 2.
                bundle.putSerializable("ERROR_BEAN", resultEntity.errorBean);
                // The optional name is copied as a string so the handler can format its text for
                // code 100605; when the key is absent the handler uses its fixed message.
                if(resultEntity.map.containsKey("name")){
                    bundle.putString("name", resultEntity.map.get("name").toString());
                }
                msg.setData(bundle);
            }
            handler.sendMessage(msg);
        }

    }

}

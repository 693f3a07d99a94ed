/*
 * Lets the user recover the e-mail tied to a CPF. A Go click validates the typed CPF's length and
 * both check digits. A background Runnable then asks the web service for the e-mail and posts the
 * outcome to a Handler on the UI thread. The Handler hides the loading indicator and either
 * returns the e-mail to the caller through the activity result and closes, or shows the server's
 * error message. The formatted text, not the digit-only form, is what gets sent, and initUIData
 * sets up the web service in onCreate before any click.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

public class ForgotYourMail extends BaseActivity {

    @ViewInject(R.id.activity_forgot_your_mail_tvForgotYourMail)
    TextView tvForgotYourMail;

    @ViewInject(R.id.activity_forgot_your_mail_etEnterYourCPF)
    EditText etEnterYourCPF;

    @ViewInject(R.id.imgGo)
    RelativeLayout imgGo;

    TextView knowMoreAboutUsTx;

    /**
     * Raw field text as typed, separators included; captured on each Go click and handed to the
     * request, while validation works on the separately read copy.
     */
    String cpfDot = "";


    /**
     * Codes carried in Message.arg1 from RetrieveEmail to the handler; both sides must use these
     * same values for the switch to match.
     */
    private static final int success = 1;
    private static final int failed = 2;
    /**
     * Created with no Looper argument while the activity is constructed, so it is bound to the UI
     * thread and its callback may touch views and finish the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs first for every message, so the indicator started in imgGo is cleared whatever
            // the outcome.
            endLoading();
            switch (msg.arg1) {
                case success:
                    // Both outcomes travel under the same "email" key; only arg1 tells whether it
                    // holds an EmailBean or an ErrorBean.
                    EmailBean emailBean = (EmailBean) msg.getData().getSerializable("email");
                    Intent intent = new Intent(ForgotYourMail.this, LoginFirst.class);
                    intent.putExtra("email", emailBean.getEmail());
                    // The e-mail rides back to the calling screen in the result intent with result
                    // code 17, then this screen closes.
                    setResult(17, intent);
                    finish();
                    break;
                case failed:
                    ErrorBean errorBean = (ErrorBean) msg.getData().getSerializable("email");
                    UIUtil.alert(ForgotYourMail.this, errorBean.getMessage(), etEnterYourCPF);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_your_mail);

        initUI();
        initUIData();
    }

    @Override
    protected void initUI() {
        // Fills the @ViewInject fields and binds the @OnClick handler; it must run before the
        // watcher is attached, since etEnterYourCPF is null until then.
        ViewUtils.inject(this);

        // Inserts the configured separator at the configured position while typing, producing the
        // formatted text whose length validateCPF later checks.
        etEnterYourCPF.addTextChangedListener(new WWEMEditTextWatcher(CustomAppUtils.CPF_SPLITE_INDEX,
                CustomAppUtils.CPF_SPLITE_STR));
    }

    @OnClick(R.id.imgGo)
    public void imgGo(View v) {
        cpfDot = etEnterYourCPF.getText().toString();
        String cpf = UIUtil.getEditTextSafe(etEnterYourCPF);
            // validateCPF shows its own alert on every failure, so nothing else happens here when
            // it returns false.
            if (validateCPF(cpf)) {
                RetrieveEmail retrieveEmail = new RetrieveEmail(cpfDot);
                new Thread(retrieveEmail).start();
                // Called after the thread starts, yet always seen before endLoading: the handler's
                // message can only be handled on the UI thread once this click callback returns.
                beginLoading();
            }
    }


    @Override
    protected void initUIData() {
        wwemWebservice = WWEMWebservice.getInstance(this);
    }

    @Override
    protected void initUIAction() {

    }

    @Override
    protected void initEnd() {

    }

    /**
     * Performs the blocking retrieveEmail call for one CPF and turns the ResultEntity into exactly
     * one message for the handler.
     */
    class RetrieveEmail implements Runnable {
        String cpf;

        RetrieveEmail(String cpf) {
            this.cpf = cpf;
        }


        @Override
        public void run() {
            CPFBaseBean cpfBaseBean = new CPFBaseBean();
            cpfBaseBean.setCpf(cpf);
            ResultEntity resultEntity = wwemWebservice.retrieveEmail(cpfBaseBean);
            if (resultEntity.isSuccess()) {
                Message message = new Message();
                message.arg1 = success;
                Bundle bundle = new Bundle();
                // The response object is cast to EmailBean here, which is the type the handler
                // expects for the success code.
                bundle.putSerializable("email", (EmailBean) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY"));
                message.setData(bundle);
                handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.arg1 = failed;
                Bundle bundle = new Bundle();
                bundle.putSerializable("email", resultEntity.errorBean);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        }
    }


    /**
     * Valida o CPF enviado por parâmetro
     *
     * @param strCPF CPF formatado, com 12 caracteres
     * @return true caso o CPF seja válido, ou false caso seja inválido.
     */
    private boolean validateCPF(String strCPF) {
        // Starts false and turns true only when every check below passes; each failing branch
        // shows an alert anchored to the CPF field.
        boolean result = false;
        if(TextUtils.isEmpty(strCPF)) {
            UIUtil.alert(this,getString(R.string.cpf_not_empty),etEnterYourCPF);
        } else if(strCPF.length() != 12) {
            UIUtil.alert(this,getString(R.string.cpf_not_vaild),etEnterYourCPF);
        } else {
            // Splitting on each non-digit leaves only digit runs: "123456789-09" gives
            // ["123456789", "09"]. Adjacent separators produce empty pieces that add nothing, and
            // text with no digits yields an empty array.
            String[] s_cpf = strCPF.split("[^\\d]");
            if(s_cpf.length == 0) {
                UIUtil.alert(this,getString(R.string.cpf_not_vaild),etEnterYourCPF);
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                for (String s : s_cpf) {
                    stringBuilder.append(s);
                }
                String unformatCPF = stringBuilder.toString();
                if(unformatCPF.length() != 11) {
                    UIUtil.alert(this,getString(R.string.cpf_not_vaild),etEnterYourCPF);
                } else {
                    // The first nine digits are the base number; the last two are the check digits
                    // recomputed below.
                    String firstpart = unformatCPF.substring(0, 9);
                    String secondpart = unformatCPF.substring(9);

                    int sum = 0;
                    for (int i = 0; i < 9; i++) {
                        // Weights run 10 down to 2; for 123456789 the sum is 210. Every character
                        // is a digit after the split, so parseInt cannot fail.
                        sum += Integer.parseInt(String.valueOf(firstpart.charAt(i))) * (10 - i);
                    }
                    //invaild if cpf = 000-000-000-00
                    if (sum == 0) {
                        UIUtil.alert(this,getString(R.string.cpf_not_vaild),etEnterYourCPF);
                    } else {
                        // For 123456789, 210 % 11 = 1 gives 10. Any result above 9 (remainder 0 or
                        // 1) becomes 0, so the first check digit is 0.
                        int verifyfirstnum = 11 - (sum % 11);

                        if (verifyfirstnum > 9) {
                            verifyfirstnum = 0;
                        }

                        if (Integer.parseInt(String.valueOf(secondpart.charAt(0))) != verifyfirstnum) {
                            UIUtil.alert(this,getString(R.string.cpf_not_vaild),etEnterYourCPF);
                        } else {
                            // The second pass weights the first check digit by 2 and the base
                            // digits by 11 down to 3. For 123456789 that is 0 + 255; 255 % 11 = 2
                            // gives 9, so 12345678909 passes.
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
                                UIUtil.alert(this,getString(R.string.cpf_not_vaild),etEnterYourCPF);
                            } else {
                                //vaild
                                result = true;
                            }
                        }
                    }
                 }
              }
            }
        return result;
    }

}

/*
 * Fetches the user's info from the web service off the UI thread, stores its fields through
 * SettingUtils on success, then reports back on the UI thread. doInBackground encodes the outcome
 * in a Message (arg1 1 for success, 2 for failure with an ErrorBean in its data bundle), and
 * onPostExecute decodes it. Subclasses supply only handleSuccessLogic, which runs after the
 * settings have been written.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.setting;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.belvarex.wwtrackerem.app.components.BaseActivity;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ErrorBean;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.UserLoginBean;

public abstract class AsyncSettingInfo extends AsyncTask<Void, Message, Message> {
    private BaseActivity baseActivity;
    private WWEMWebservice wwemWebservice;


    public AsyncSettingInfo(BaseActivity baseActivity, WWEMWebservice wwemWebservice) {
        this.baseActivity = baseActivity;
        this.wwemWebservice = wwemWebservice;
    }

    @Override
    protected Message doInBackground(Void... params) {
        ResultEntity re = wwemWebservice.getUserInfo();
        Message msg = new Message();
        if (re.isSuccess()) {
            UserLoginBean UserLoginBean = (UserLoginBean) re.getResponseObject("GET_RESPONSE_OBJ_KEY");

            SettingUtils settingUtils = new SettingUtils(baseActivity);
            settingUtils.sharedPreferencesSettingInfo(UserLoginBean.getUserInfo());
            msg.arg1 = 1;
        } else {
            // On failure the ErrorBean travels in the bundle under "ERROR_BEAN", the same key
            // onPostExecute reads back.
            ErrorBean eb = re.errorBean;
            msg.arg1 = 2;
            Bundle res = new Bundle();
            res.putSerializable("ERROR_BEAN", eb);
            msg.setData(res);
        }
        return msg;
    }

    @Override
    protected void onPostExecute(Message result) {
        super.onPostExecute(result);
        // The loading indicator is ended before either branch, so it closes on success and failure
        // alike.
        baseActivity.endLoading();

        // doInBackground only produces codes 1 and 2; any other value would reach neither the
        // subclass handler nor the alert.
        switch (result.arg1) {
            case 1:
                handleSuccessLogic(result);
                break;
            case 2:
                Bundle b = result.getData();
                ErrorBean error = (ErrorBean) b.getSerializable("ERROR_BEAN");
                UIUtil.alert(baseActivity, error.getMessage());
                break;
        }
    }

    /**
     * 子类需要实现的逻辑
     *
     * @param msg
     */
    public abstract void handleSuccessLogic(Message msg);
}

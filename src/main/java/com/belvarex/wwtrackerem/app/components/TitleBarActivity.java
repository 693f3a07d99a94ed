/*
 * Base activity that drives a shared title bar found by the id main_titlebar: a centre slot that
 * shows text, an image or a spinner, a left back image, right-side views, a progress dialog and a
 * broadcast receiver. Every setter and getter looks up main_titlebar again and skips its work, or
 * returns null, when the current layout has none. Each centre setter shows one of text, image or
 * spinner and hides the other two, so the last call wins. The view fields are overwritten on each
 * lookup rather than cached. The loading dialog is dismissed in onPause, and broadcasts reach
 * subclasses through commReceiverResult once CommonReceiver.registerAction has run.
 */
package com.belvarex.wwtrackerem.app.components;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;

public abstract class TitleBarActivity extends BaseActivity {

    private RelativeLayout mMainTitleBar;
    private TextView mBarTitleTxt;
    private ImageView mBarTitleImg;
    private Spinner mBarTitleSpinner;

    private TextView mLeftBarTxt;
    private ImageView mLeftBarImg;
    private Button mLeftBarBtn;

    private TextView mRightBarTxt;
    private ImageView mRightBarImg;
    private Button mRightBarBtn;

    protected ProgressDialog mProgressDlg;

    /**
     * Read only when setBarBackBtn(true) runs, so setBackButtonImage has to be called before that
     * to take effect.
     */
    private int backButtonID = R.drawable.arrow_white_left;

    /**
     * Inner-class instance tied to this activity; subclasses register actions on it and override
     * commReceiverResult to handle them.
     */
    public CommonReceiver commonReceiver = new CommonReceiver();


    protected void setBackButtonImage(int id) {
        backButtonID = id;
    }

    /**
     * 设置titleBar显隐
     */
    protected void setTitleBarDisplay(boolean visible) {
        // Looked up on each call; without a title bar in the layout, visibility is left unchanged.
        mMainTitleBar = (RelativeLayout) findViewById(R.id.main_titlebar);
        if (mMainTitleBar != null) {
            if (visible) {
                mMainTitleBar.setVisibility(View.VISIBLE);
            } else {
                mMainTitleBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Empty hook that the back image's click listener runs before jumpBack, so subclasses can act
     * before the screen is left.
     */
    protected void backButtonAction(View v){

    }

    /**
     * 设置返回按钮
     */

    protected ImageView setBarBackBtn(boolean isEnable) {
        mMainTitleBar = (RelativeLayout) findViewById(R.id.main_titlebar);
        if (mMainTitleBar == null) {
            return null;
        }
        mLeftBarImg = getBarLeftImg();
        if (isEnable) {
            mLeftBarImg.setVisibility(View.VISIBLE);
            // The drawable is applied as the background, not via setImageResource, unlike the
            // right image.
            mLeftBarImg.setBackgroundResource(backButtonID);
            mLeftBarImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The hook runs first and jumpBack second, so any work in backButtonAction
                    // happens before navigation.
                    TitleBarActivity.this.backButtonAction(v);
                    jumpBack();
                }
            });
        } else {
            mLeftBarImg.setVisibility(View.GONE);
        }

        return mLeftBarImg;
    }

    /**
     * 设置保存按钮
     */
    protected ImageView setBarSaveBtn(View.OnClickListener l) {
        // The save button is the right image slot with the save drawable, so it replaces any other
        // right image.
        return setBarRightImgAction(R.drawable.save_button, l);
    }

    /**
     * 标题栏右边图片
     */
    protected ImageView setBarRightImg(int resid) {
        // Returns null without a title bar; otherwise it makes the right image visible and keeps
        // any listener set earlier.
        mMainTitleBar = (RelativeLayout) findViewById(R.id.main_titlebar);
        if (mMainTitleBar == null) {
            return null;
        }
        mRightBarImg = getBarRightImg();
        mRightBarImg.setVisibility(View.VISIBLE);
        mRightBarImg.setImageResource(resid);
        return mRightBarImg;
    }

    /**
     * 标题栏右边图片
     */
    protected ImageView setBarRightImgAction(int resid, View.OnClickListener l) {
        mMainTitleBar = (RelativeLayout) findViewById(R.id.main_titlebar);
        if (mMainTitleBar == null) {
            return null;
        }
        // setBarRightImg also stores the same view in mRightBarImg, so img and the returned field
        // are one object.
        ImageView img = setBarRightImg(resid);
        img.setOnClickListener(l);
        return mRightBarImg;
    }

    /**
     * 设置TitleBar Text
     */
    protected void setTitleBarText(String title) {
        mMainTitleBar = (RelativeLayout) findViewById(R.id.main_titlebar);
        if (mMainTitleBar != null) {
            mBarTitleTxt = (TextView) findViewById(R.id.bar_title_txt);
            // The bold font is applied on every call, not once.
            mBarTitleTxt.setTypeface(getWWBold2Font());
            mBarTitleImg = (ImageView) findViewById(R.id.bar_title_img);
            mBarTitleImg.setVisibility(View.GONE);
            mBarTitleTxt.setVisibility(View.VISIBLE);
            mBarTitleTxt.setText(title);
            mBarTitleSpinner = (Spinner) findViewById(R.id.bar_title_spinner);
            mBarTitleSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * 设置TitleBar Image
     */
    protected void setTitleBarImg(int resid) {
        mMainTitleBar = (RelativeLayout) findViewById(R.id.main_titlebar);
        if (mMainTitleBar != null) {
            mBarTitleTxt = (TextView) findViewById(R.id.bar_title_txt);
            mBarTitleImg = (ImageView) findViewById(R.id.bar_title_img);
            mBarTitleTxt.setVisibility(View.GONE);
            mBarTitleImg.setVisibility(View.VISIBLE);
            mBarTitleImg.setImageResource(resid);
            mBarTitleSpinner = (Spinner) findViewById(R.id.bar_title_spinner);
            mBarTitleSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * Shows whatever drawable bar_title_img already holds, hiding text and spinner.
     */
    protected void setTitleBarImg() {
        mMainTitleBar = (RelativeLayout) findViewById(R.id.main_titlebar);
        if (mMainTitleBar != null) {
            mBarTitleTxt = (TextView) findViewById(R.id.bar_title_txt);
            mBarTitleImg = (ImageView) findViewById(R.id.bar_title_img);
            mBarTitleTxt.setVisibility(View.GONE);
            mBarTitleImg.setVisibility(View.VISIBLE);
            mBarTitleSpinner = (Spinner) findViewById(R.id.bar_title_spinner);
            mBarTitleSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * 设置TitleBar Spinner selct event
     */
    protected void setTitleBarSpinner(String[] data, final AdapterView.OnItemSelectedListener l) {
        mMainTitleBar = (RelativeLayout) findViewById(R.id.main_titlebar);
        if (mMainTitleBar != null) {
            mBarTitleTxt = (TextView) findViewById(R.id.bar_title_txt);
            mBarTitleImg = (ImageView) findViewById(R.id.bar_title_img);
            mBarTitleTxt.setVisibility(View.GONE);
            mBarTitleImg.setVisibility(View.GONE);
            mBarTitleSpinner = (Spinner) findViewById(R.id.bar_title_spinner);

            // Builds a fresh adapter each call, so the spinner's items are fully replaced by data
            // and the previous listener by l.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                    data);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mBarTitleSpinner.setAdapter(adapter);
            mBarTitleSpinner.setOnItemSelectedListener(l);
            mBarTitleSpinner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置TitleBar Spinner selct event
     */
    protected void setTitleBarSpinner(String[] data, int layoutID, int selected,
            final AdapterView.OnItemSelectedListener l) {
        mMainTitleBar = (RelativeLayout) findViewById(R.id.main_titlebar);
        if (mMainTitleBar != null) {
            mBarTitleTxt = (TextView) findViewById(R.id.bar_title_txt);
            mBarTitleImg = (ImageView) findViewById(R.id.bar_title_img);
            mBarTitleTxt.setVisibility(View.GONE);
            mBarTitleImg.setVisibility(View.GONE);
            mBarTitleSpinner = (Spinner) findViewById(R.id.bar_title_spinner);

            // layoutID styles the closed spinner's item while the dropdown keeps the platform
            // layout; selected is an index into data.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, layoutID,
                    data);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            mBarTitleSpinner.setAdapter(adapter);
            mBarTitleSpinner.setSelection(selected);

            mBarTitleSpinner.setOnItemSelectedListener(l);
            mBarTitleSpinner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each getter repeats the title-bar check, returns null when it is absent, and otherwise
     * stores the found view in its field before returning it.
     */
    protected TextView getBarLeftTxt() {
        mMainTitleBar = (RelativeLayout) findViewById(R.id.main_titlebar);
        if (mMainTitleBar == null) {
            return null;
        }
        mLeftBarTxt = (TextView) findViewById(R.id.bar_txt_left);
        return mLeftBarTxt;
    }

    protected ImageView getBarLeftImg() {
        mMainTitleBar = (RelativeLayout) findViewById(R.id.main_titlebar);
        if (mMainTitleBar == null) {
            return null;
        }
        mLeftBarImg = (ImageView) findViewById(R.id.bar_img_left);

        return mLeftBarImg;
    }

    public Button getBarLeftBtn() {
        mMainTitleBar = (RelativeLayout) findViewById(R.id.main_titlebar);
        if (mMainTitleBar == null) {
            return null;
        }
        mLeftBarBtn = (Button) findViewById(R.id.bar_btn_left);

        return mLeftBarBtn;
    }

    protected TextView getBarRightTxt() {
        mMainTitleBar = (RelativeLayout) findViewById(R.id.main_titlebar);
        if (mMainTitleBar == null) {
            return null;
        }
        mRightBarTxt = (TextView) findViewById(R.id.bar_txt_right);
        return mRightBarTxt;
    }

    protected ImageView getBarRightImg() {
        mMainTitleBar = (RelativeLayout) findViewById(R.id.main_titlebar);
        if (mMainTitleBar == null) {
            return null;
        }
        mRightBarImg = (ImageView) findViewById(R.id.bar_img_right);
        return mRightBarImg;
    }

    public Button getBarRightBtn() {
        mMainTitleBar = (RelativeLayout) findViewById(R.id.main_titlebar);
        if (mMainTitleBar == null) {
            return null;
        }
        mRightBarBtn = (Button) findViewById(R.id.bar_btn_right);
        return mRightBarBtn;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses any showing dialog when the activity leaves the foreground, so a dialog
        // started by beginLoading does not stay up across onPause.
        endLoading();
    }

    @Override
    public void beginLoading() {
        // A new dialog is built only when none exists or the last one is hidden; two beginLoading
        // calls in a row give one dialog, and one endLoading closes it.
        if (mProgressDlg == null || !mProgressDlg.isShowing()) {
            mProgressDlg = UIUtil.loadingDialog(this);
        }
    }

    /**
     * Same rule, but the dialog is built on the given context instead of this activity.
     */
    public void beginLoading(Context context) {
        if (mProgressDlg == null || !mProgressDlg.isShowing()) {
            mProgressDlg = UIUtil.loadingDialog(context);
        }
    }

    @Override
    public void beginLoading(String title, String msg) {
        if (mProgressDlg == null || !mProgressDlg.isShowing()) {
            mProgressDlg = UIUtil.loadingDialog(this, title, msg);
        }
    }

    @Override
    public void endLoading() {
        // Does nothing when no dialog was created or it is already hidden.
        if (mProgressDlg != null && mProgressDlg.isShowing()) {
            mProgressDlg.dismiss();
        }
    }

    /**
     * Empty hook that CommonReceiver.onReceive calls with each broadcast.
     */
    protected void commReceiverResult(Context context, Intent intent) {

    }

    /**
     * 通用receiver，所有派生activity
     */
    public class CommonReceiver extends BroadcastReceiver {

        /**
         * All given actions go into a single filter registered on the outer activity; an empty
         * array registers a filter with no actions.
         */
        public void registerAction(String[] action) {
            IntentFilter intentFilter = new IntentFilter();
            for (String string : action) {
                intentFilter.addAction(string);
            }
            registerReceiver(this, intentFilter);
        }

        public void unRegisterAction() {
            // Android's unregisterReceiver throws IllegalArgumentException if this receiver is not
            // registered, so call it only after registerAction.
            unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            commReceiverResult(context, intent);
        }

    }


}

package com.belvarex.wwtrackerem.app.uicontrollers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.extutils.SLog;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;

/**
 * Base Fragment that loads the content view and offers helpers for navigation,
 * logging, loading dialogs and the main title bar.
 */
public abstract class MainTemplateFragment extends Fragment {

    int mNum;  // "num" argument, 1 when no arguments are given

    protected static String TAG;       // Simple name of the most recently constructed fragment's class, shared by all sub-classes.
    protected SLog mSLog;                          // logger

    private Context mContext;                      // Use "getContext()" to access this field outside this package
    private Context mAppContext;                      // Use "getAppContext()" to access this field outside this package
    private Context mApp;

    private View mContentView;                      // The loaded content view for current Fragment.
    protected ProgressDialog mProgressDlg; //  progress dialog

    /* for Main Title Bar Objects */
    private RelativeLayout mMainTitleBar;
    private TextView mLeftBarTxt;
    private ImageView mLeftBarImg;
    private Button mLeftBarBtn;
    private TextView mRightBarTxt;
    private ImageView mRightBarImg;
    private Button mRightBarBtn;

    private ImageView mBarTitleImg;
    private TextView mBarTitleTxt;

    public MainTemplateFragment() {
        // The logger takes the tag now, so it keeps this class's name even after a later fragment
        // overwrites the shared TAG.
        TAG = this.getClass().getSimpleName();
        mSLog = new SLog(TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These are captured in onCreate, which runs before onCreateView, so the fallback
        // LinearLayout can use mContext. Before onCreate all three getters return null.
        mContext = getActivity();
        mAppContext = getActivity().getApplicationContext();
        mApp = getActivity().getApplication();

        // The default of 1 applies only when there is no Bundle at all. A Bundle without a "num"
        // key yields 0 from getInt.
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view;

        int layoutId = onInitLoadContentView();
        if (layoutId != 0) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            view = inflater.inflate(layoutId, container, false);
        }else {
            view = new LinearLayout(mContext);
        }
        // onProcessContentView runs before mContentView is stored, so subclasses must use the view
        // passed to it there, not findViewById().
        return onEndLoadContentView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has stored the content view, so findViewById() and the title bar
        // helpers work from here on.
        onInitFragment(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private View onEndLoadContentView(View contentView)

    {
        onProcessContentView(contentView);
        mContentView = contentView;
        return contentView;
    }

    /**
     * Override this method to do some initialization. Such as set content view's style, set some Listeners and call some methods.
     *
     */
    protected abstract void onInitFragment(Bundle savedInstanceState);

    /**
     * Override this method to process "View" Object before you display it. Such as set some color or add some options.
     *
     * @param view current fragment's content view
     */
    protected abstract void onProcessContentView(View view);

    /**
     * @return layout resource id of the content view, or 0 to use an empty LinearLayout
     */
    protected abstract int onInitLoadContentView();

    public Context getContext() {
        return mContext;
    }

    protected Context getAppContext() {
        return mAppContext;
    }

    protected Context getApp() {
        return mApp;
    }

    /**
     * Only valid after onCreateView; before that mContentView is null and this call throws
     * NullPointerException.
     */
    protected View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    protected void jumpBack() {
        // Finishes the whole host Activity, not just this fragment.
        getActivity().finish();
    }

    /**
     * see {@link #loadNext(Class, String[])}
     * @param nextActivityCls
     */
    protected void loadNext(Class<?> nextActivityCls) {
        Intent go = new Intent(mContext, nextActivityCls);
        startActivity(go);
    }

    /**
     * Combine "startActivity()" method and "putExtra()" method together.<br/>
     * e.g. value1 and value2 are all Strings. you can do like this:
     * <pre>{@code
     * loadNext(nextActivityCls, new String[]{"key1", value1}, new String[]{"key2",value2});
     * }</pre>
     * (IMPORTANT!!!) Note: Only String type data are supported now.
     *
     * @param nextActivityCls
     * @param stringExtras all extra infos which need to send
     */
    @SuppressWarnings("unchecked")
    protected void loadNext(Class<?> nextActivityCls, String[]... stringExtras) {
        Intent go = new Intent(mContext, nextActivityCls);
        // Each array is {key, value}. Elements past index 1 are ignored, and an array shorter than
        // 2 throws ArrayIndexOutOfBoundsException. A repeated key keeps the last value, e.g.
        // {"k","a"},{"k","b"} sends k="b".
        for (String[] extra : stringExtras) {
            go.putExtra(extra[0], extra[1]);
        }
        startActivity(go);
    }

    /**
     * Start the next Activity and wait for its result.<br/>
     * @param nextActivityCls
     * @param requestCode
     */
    protected void loadNextForResult(Class<?> nextActivityCls, int requestCode) {
        Intent go = new Intent(mContext, nextActivityCls);
        // Going through the Fragment routes the result to this fragment's onActivityResult. The
        // support library accepts only request codes that fit in the lower 16 bits.
        startActivityForResult(go, requestCode);
    }

    /**
     * Jump to the next Activity and destroy current Activity;
     * see {@link #jump2Next(Class, String[])}
     * @param nextActivityCls
     */
    protected void jump2Next(Class<?> nextActivityCls) {
        // The next Activity is started before this one finishes, so the task never passes through
        // a state with no new Activity requested.
        loadNext(nextActivityCls);
        getActivity().finish();
    }

    /**
     * Jump to the next Activity and destroy current Activity, with needed extra data.
     * see {@link #loadNext(Class, String[])}
     *
     * @param nextActivityCls
     * @param stringExtras all extra infos which need to send
     */
    protected void jump2Next(Class<?> nextActivityCls, String[]... stringExtras) {
        loadNext(nextActivityCls, stringExtras);
        getActivity().finish();
    }

        @SuppressWarnings({"UnusedDeclaration"})
    protected void logv(String str) {
        mSLog.v(str);
    }

        @SuppressWarnings({"UnusedDeclaration"})
    protected void logd(String str) {
        mSLog.d(str);
    }

        @SuppressWarnings({"UnusedDeclaration"})
    protected void logi(String str) {
        mSLog.i(str);
    }

        @SuppressWarnings({"UnusedDeclaration"})
    protected void logw(String str) {
        mSLog.w(str);
    }

        @SuppressWarnings({"UnusedDeclaration"})
    protected void loge(String str) {
        mSLog.e(str);
    }

    protected void setTitleBarDisplay(boolean visible) {
        // Every title bar helper looks up main_titlebar again and quietly does nothing, or returns
        // null, when the layout has no such view.
        mMainTitleBar = (RelativeLayout) findViewById(R.id.main_titlebar);
        if (mMainTitleBar == null) {
            return;
        }

        if (visible) {
            mMainTitleBar.setVisibility(View.VISIBLE);
        }else {
            mMainTitleBar.setVisibility(View.GONE);
        }
    }

    protected void setBarBackBtn(boolean displayBack) {
        mMainTitleBar = (RelativeLayout) findViewById(R.id.main_titlebar);
        if (mMainTitleBar == null) {
            return;
        }
        // Once main_titlebar exists, the layout is assumed to also contain bar_img_left; otherwise
        // the calls below throw NullPointerException.
        mLeftBarImg = getBarLeftImg();
        if (displayBack) {
            mLeftBarImg.setVisibility(View.VISIBLE);
            mLeftBarImg.setImageResource(R.drawable.arrow_white_left);
            mLeftBarImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jumpBack();
                }
            });
        }else {
            mLeftBarImg.setVisibility(View.GONE);
        }
    }

    protected ImageView setBarRightImg(int imgResId) {
        mMainTitleBar = (RelativeLayout) findViewById(R.id.main_titlebar);
        if (mMainTitleBar == null) {
            return null;
        }
        mRightBarImg = getBarRightImg();
        mRightBarImg.setVisibility(View.VISIBLE);
        mRightBarImg.setImageResource(imgResId);
        return mRightBarImg;
    }

    protected ImageView setBarRightImgAction(int imgResId, View.OnClickListener listener) {
        mMainTitleBar = (RelativeLayout) findViewById(R.id.main_titlebar);
        if (mMainTitleBar == null) {
            return null;
        }
        // Cannot be null here, since setBarRightImg returns null only when the title bar is
        // missing, which was checked above.
        setBarRightImg(imgResId).setOnClickListener(listener);
        return mRightBarImg;
    }

    protected void setTitleBarText(String title) {
        mMainTitleBar = (RelativeLayout) findViewById(R.id.main_titlebar);
        if (mMainTitleBar == null) {
            return;
        }
        mBarTitleTxt = (TextView) findViewById(R.id.bar_title_txt);
        mBarTitleImg = (ImageView) findViewById(R.id.bar_title_img);

        // Title text and title image are mutually exclusive. Showing one always hides the other.
        mBarTitleImg.setVisibility(View.GONE);
        mBarTitleTxt.setVisibility(View.VISIBLE);
        mBarTitleTxt.setText(title);
    }

    protected void setTitleBarImg(int imgResId) {
        mMainTitleBar = (RelativeLayout) findViewById(R.id.main_titlebar);
        if (mMainTitleBar == null) {
            return;
        }
        mBarTitleTxt = (TextView) findViewById(R.id.bar_title_txt);
        mBarTitleImg = (ImageView) findViewById(R.id.bar_title_img);

        mBarTitleTxt.setVisibility(View.GONE);
        mBarTitleImg.setVisibility(View.VISIBLE);
        mBarTitleImg.setImageResource(imgResId);
    }

    /**
     * Shows the title image without setting a drawable, so it displays whatever the layout or an
     * earlier setTitleBarImg(int) call left there.
     */
    protected void setTitleBarImg() {
        mMainTitleBar = (RelativeLayout) findViewById(R.id.main_titlebar);
        if (mMainTitleBar == null) {
            return;
        }
        mBarTitleTxt = (TextView) findViewById(R.id.bar_title_txt);
        mBarTitleImg = (ImageView) findViewById(R.id.bar_title_img);

        mBarTitleTxt.setVisibility(View.GONE);
        mBarTitleImg.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings({"UnusedDeclaration"})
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

        @SuppressWarnings({"UnusedDeclaration"})
    protected Button getBarLeftBtn() {
        mMainTitleBar = (RelativeLayout) findViewById(R.id.main_titlebar);
        if (mMainTitleBar == null) {
            return null;
        }
        mLeftBarBtn = (Button) findViewById(R.id.bar_btn_left);
        return mLeftBarBtn;
    }

        @SuppressWarnings({"UnusedDeclaration"})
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

    protected Button getBarRightBtn() {
        mMainTitleBar = (RelativeLayout) findViewById(R.id.main_titlebar);
        if (mMainTitleBar == null) {
            return null;
        }
        mRightBarBtn = (Button) findViewById(R.id.bar_btn_right);
        return mRightBarBtn;
    }

    protected void beginLoading() {
        // A new dialog is created only when none is showing, so repeated calls do not stack
        // dialogs. One endLoading() closes it however many times this was called.
        if (mProgressDlg == null || !mProgressDlg.isShowing()) {
            mProgressDlg = UIUtil.loadingDialog(mContext);
        }
    }

        @SuppressWarnings({"UnusedDeclaration"})
    protected void beginLoading(String title, String content) {
        if (mProgressDlg == null || !mProgressDlg.isShowing()) {
            mProgressDlg = UIUtil.loadingDialog(mContext, title, content);
        }
    }

        @SuppressWarnings({"UnusedDeclaration"})
    protected void endLoading() {
        // Does nothing when no dialog exists or it is already closed, so calling it extra times
        // does no harm.
        if (mProgressDlg != null && mProgressDlg.isShowing()) {
            mProgressDlg.dismiss();
        }
    }
}

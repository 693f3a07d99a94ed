/*
 * An EditText whose input filter and getText work together so that Brazil-language users type
 * decimal commas while callers still read dots. Every constructor installs the filter with
 * setFilters, replacing any filters set before. Both the filter and getText read the saved
 * language on each call, so a language change applies to the next keystroke and the next read.
 */
package com.belvarex.wwtrackerem.app.uiviews;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;

/**
 * For the Brazil language setting, typed dots are shown as commas and getText turns commas back into
 * dots, so callers parsing numbers see "1.5".
 */
public class MultilanguageEditText extends EditText {

    public MultilanguageEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addFilter();
    }

    public MultilanguageEditText(Context context) {
        super(context);
        addFilter();
    }

    public MultilanguageEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addFilter();
    }

    private void addFilter() {
        // This filter only swaps dots for commas under the Brazil language setting.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String result = source.toString();
                if (source.toString().contains(".") && Constants.Language_Switch.BRAZIL.getValue().equals(CommonSettingProvider.PersonalInfo.getLanguage(getContext()))) {
                    result = source.toString().replace(".", ",");
                    LogUtils.d("[addTextChangedListener() changed value] =" + result);
                }
                return result;
            }
        };

        this.setFilters(new InputFilter[]{filter});
    }

    @Override
    public void setText(final CharSequence text, final TextView.BufferType type) {
        super.setText(text, type);
    }

    /**
     * When converting, a new Editable is built from the converted string, so edits made on the
     * returned object do not reach the field; otherwise the field's own Editable is returned. E.g.
     * "1,5" reads as "1.5".
     */
    @Override
    public Editable getText() {
        Editable editRet = super.getText();

        if (Constants.Language_Switch.BRAZIL.getValue().equals(CommonSettingProvider.PersonalInfo.getLanguage(getContext()))) {
            if (editRet.toString().contains(",")) {
                String retString = editRet.toString().replace(",", ".");
                return Editable.Factory.getInstance().newEditable(retString);

            }
        }
        return editRet;
    }

}

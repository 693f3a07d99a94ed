/*
 * A TextView that, under the Brazil language setting, displays decimal numbers with commas instead
 * of dots. Both setText overloads pass the text through onSetResultText before display. getText
 * returns the saved unconverted string whenever one is stored.
 */
package com.belvarex.wwtrackerem.app.uiviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;

public class MultilanguageTextView extends TextView {

    /**
     * Assigned only in the Brazil branch of onSetResultText; whenever it is non-null, getText
     * returns it instead of the displayed text.
     */
    String originalText;

    public MultilanguageTextView(Context context) {
        super(context);
    }

    public MultilanguageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultilanguageTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(final CharSequence text, final TextView.BufferType type) {
        super.setText(((CharSequence) onSetResultText(text)), type);
    }

    public void setText(String text){
        setText(text, TextView.BufferType.NORMAL);
    }

    private Object onSetResultText(CharSequence text) {
        if (Constants.Language_Switch.BRAZIL.getValue().equals(CommonSettingProvider.PersonalInfo.getLanguage(getContext()))) {
            originalText = text.toString();
            String newText = text.toString();
            // A lone dot becomes a lone comma.
            if(text.toString().length() == 1 && text.toString().equals(".")){
                newText=",";
            } else {
                // Splits on runs of characters other than digits, dots and plus signs. Each piece
                // that contains a dot has its dots turned into commas everywhere it occurs. E.g.
                // "Total 1.5 pts" gives pieces "" and "1.5", so the result is "Total 1,5 pts".
                String[] texts = originalText.split("[^\\d+.\\d+]+");
                if (texts != null) {
                    for (int i = 0; i < texts.length; i++) {
                        if (newText.contains(texts[i]) && texts[i].contains(".")) {
                            String tempText = texts[i].replace(".", ",");
                            newText = newText.replace(texts[i], tempText);
                        }
                    }
                }
            }
            return newText;
        } else {
            return text;
        }
    }

    @Override
    public CharSequence getText() {
        CharSequence charseqRet = super.getText();
        if (originalText == null) {
            return charseqRet;
        } else {
            return originalText;
        }
    }
}

package com.belvarex.wwtrackerem.app.uicontrollers.simple.myprogress;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view that uses the Display font, so it can be set from within the
 * layout xml.
 */
public class Headings extends TextView {

    /**
     * Path inside the app's assets. createFromAsset throws if the file is absent.
     */
    private static final String fontName = "Fonts/WWDisplay-Extrabold.otf";

    /**
     * Every constructor loads the typeface again, so each instance reads the asset once, outside
     * the layout editor.
     */
    public Headings(final Context context) {
        super(context);
        // skip in the graphical layout editor
        if (!isInEditMode()) {
            this.setTypeface(Typeface.createFromAsset(context.getAssets(),
                    fontName));
        }
    }

    public Headings(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // skip in the graphical layout editor
        if (!isInEditMode()) {
            this.setTypeface(Typeface.createFromAsset(context.getAssets(),
                    fontName));
        }
    }

    public Headings(final Context context, final AttributeSet attrs,
                    final int defStyle) {
        super(context, attrs, defStyle);
        // skip in the graphical layout editor
        if (!isInEditMode()) {
            this.setTypeface(Typeface.createFromAsset(context.getAssets(),
                    fontName));
        }
    }

}

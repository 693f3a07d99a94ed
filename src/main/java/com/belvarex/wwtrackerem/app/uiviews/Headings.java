/*
 * A TextView that draws in the bundled extra-bold display font, which each of its three
 * constructors loads from assets. Outside the layout editor's preview, each instance creates its
 * own Typeface from the asset file, with no caching. In the editor the default typeface is kept.
 */
package com.belvarex.wwtrackerem.app.uiviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class Headings extends TextView {

    private static final String fontName = "fonts/WWDisplay-Extrabold.otf";

    public Headings(final Context context) {
        super(context);
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(context.getAssets(), fontName));
        }
    }

    public Headings(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(context.getAssets(), fontName));
        }
    }

    public Headings(final Context context, final AttributeSet attributeSet, final int defStyle) {
        super(context, attributeSet, defStyle);
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(context.getAssets(), fontName));
        }
    }
}

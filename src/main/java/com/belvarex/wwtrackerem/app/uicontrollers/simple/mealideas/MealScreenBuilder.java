/*
 * Base for screens that show one hero meal per position. Subclasses fill a content view for a
 * position and return the meal model for it. This class supplies the default hero layout and looks
 * up the title and image views on first use, then keeps them.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.mealideas;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.models.MizarModel.IdNoAutoInrement;

//------------------------------------------------------------------------------

public abstract class MealScreenBuilder {
    //--------------------------------------------------------------------------

    ImageView image = null;
    TextView title = null;

    //--------------------------------------------------------------------------

    public abstract void OnBuildView(View content, int position);

    //--------------------------------------------------------------------------

    public abstract <T extends IdNoAutoInrement> T getMeal(int position);

    //--------------------------------------------------------------------------

    public int getLayoutResourceId() {
        return R.layout.screen_hero_meal;
    }

    //--------------------------------------------------------------------------

    public TextView getTitleView(View content) {
        // The view is looked up once and cached. Later calls ignore their content argument, so a
        // builder reused with a different inflated view keeps returning the first view's TextView.
        if (title == null) {
            title = (TextView) content.findViewById(R.id.text_hero_title);
        }

        return title;
    }

    //--------------------------------------------------------------------------

    public ImageView getImageView(View content) {
        // The image view is cached the same way as the title, so it is bound to the first content
        // view passed in.
        if (image == null) {
            image = (ImageView) content.findViewById(R.id.image_hero);
        }

        return image;
    }
}

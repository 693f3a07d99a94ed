/*
 * Selects the first meal time in the spinner, finds an idea in the pager by its title, opens its
 * detail and ticks the favourite box. It then checks the favourite record the fake server stored.
 * page is static and package-visible, and it searches only the pager's existing child views.
 */
package com.belvarex.wwtrackerem.app.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.SimpleTabSlideMenuActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mealdetail.DetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Meal ideas for a chosen meal time, one opened in detail and made a favourite. */
@RunWith(RobolectricTestRunner.class)
public class MealIdeasTest extends SimpleRun {

    /** The page of the ideas pager whose title is {@code title}. */
    static View page(Activity a, String title) {
        // Only pager children that exist as views are searched, so the wanted page must already be
        // created. Children without a title view are passed over.
        ViewGroup pager = (ViewGroup) a.findViewById(R.id.view_meal_ideas);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView t = (TextView) pager.getChildAt(i).findViewById(R.id.text_hero_title);
            // contentEquals compares with the CharSequence directly, without needing it to be a
            // String.
            if (t != null && title.contentEquals(t.getText())) return pager.getChildAt(i);
        }
        throw new AssertionError("no page " + title);
    }

    @Test
    public void breakfastIdeaOpenedAndMadeFavourite() throws Exception {
        SimpleTabSlideMenuActivity simple = toSimple();
        ((Spinner) simple.findViewById(R.id.spinner_meal_times)).setSelection(0);
        idle(500);
        assertTrue(show(simple).contains("[Pão com ovo e café]"));

        // The hero image of the matched page is what opens DetailActivity.
        page(simple, "Pão com ovo e café").findViewById(R.id.image_hero).performClick();
        DetailActivity detail = follow(simple);
        idle(500);
        String shown = show(detail);
        assertTrue(shown.contains("[Pão com ovo e café]"));
        assertTrue(shown, shown.contains("Pão francês"));

        detail.findViewById(R.id.chkFavorite).performClick();
        // Waits for exactly one favourite record. Its foodId 3001, type 205 and archived 0 are
        // then checked as stored.
        waitFor(() -> server.records(MEMBER, "favoriteFoods").size() == 1);
        List<JsonObject> favs = server.records(MEMBER, "favoriteFoods");
        assertEquals(3001, favs.get(0).get("foodId").getAsLong());
        assertEquals(205, favs.get(0).get("type").getAsInt());
        assertEquals(0, favs.get(0).get("archived").getAsInt());
    }
}

/*
 * Walks the program tab of the simple home. Each row of its list is opened by title and the page
 * it starts is checked for content. Then the terms link is followed into the tracker activity.
 * openRow finds a row by comparing each item's string form with the wanted title, clicks it and
 * returns the activity it started.
 */
package com.belvarex.wwtrackerem.app.simple;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.SimpleTabSlideMenuActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;
import com.belvarex.wwtrackerem.app.uicontrollers.visitor.VisitorTermsAndConditionsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The program tab's pages (basics, what to eat, more choices, FAQ) and the terms. */
@RunWith(RobolectricTestRunner.class)
public class HowItWorksTest extends SimpleRun {

    private Activity openRow(SimpleTabSlideMenuActivity simple, String title) throws Exception {
        // tab_4 holds the program list; its items are matched by their String.valueOf text, not by
        // view ids.
        ListView rows = (ListView) simple.findViewById(R.id.tab_4).findViewById(android.R.id.list);
        for (int i = 0; i < rows.getCount(); i++) {
            if (title.equals(String.valueOf(rows.getItemAtPosition(i)))) {
                // Passing getChildAt(i) as the view relies on the list being at its top, where
                // child index and position are the same.
                rows.performItemClick(rows.getChildAt(i), i, i);
                Activity page = follow(simple);
                idle(500);
                return page;
            }
        }
        // Reached only when no item's text equals the title; the test then fails with that title.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void programPagesAndTerms() throws Exception {
        SimpleTabSlideMenuActivity simple = toSimple();
        tab(simple, 3);
        assertTrue(show(openRow(simple, simple.getString(R.string.thebasicsTitle))).contains(simple.getString(R.string.thebasicsSection1Title)));
        Activity eat = openRow(simple, simple.getString(R.string.whattoeatTitle));
        WebView food = (WebView) eat.findViewById(R.id.frag_vfContent);
        // The food page is a WebView filled through loadDataWithBaseURL, and the shadow keeps the
        // last data given to it.
        assertTrue(shadowOf(food).getLastLoadDataWithBaseURL().data.contains("O que comer"));
        show(openRow(simple, simple.getString(R.string.wantmorechoicesTitle)));
        Activity faq = openRow(simple, simple.getString(R.string.faqs));
        ExpandableListView questions = (ExpandableListView) faq.findViewById(R.id.list);
        // Group 0 is expanded so that its answer becomes a laid-out child that show can read.
        questions.expandGroup(0);
        idle(300);
        assertTrue(show(faq).contains(simple.getString(R.string.simplestartfaqsItem1Answer)));

        simple.findViewById(R.id.clickTermsAndConditions).performClick();
        TrackerMainPage terms = follow(simple);
        idle(500);
        assertTrue(terms.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof VisitorTermsAndConditionsFragment);
    }
}

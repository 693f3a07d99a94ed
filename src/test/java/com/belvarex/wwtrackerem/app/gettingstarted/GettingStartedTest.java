package com.belvarex.wwtrackerem.app.gettingstarted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.AppRun;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.UserInfo;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.UserLoginBean;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider.PersonalInfo;
import com.belvarex.wwtrackerem.app.uicontrollers.gettingstarted.FitPointsGoalActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.gettingstarted.FitPointsQuestionsActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.gettingstarted.InputBodyInformationActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.gettingstarted.Wellcome20Activity;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.SimpleTabSlideMenuActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerFragment;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;
import com.belvarex.wwtrackerem.app.uicontrollers.visitor.VisitorMeetingFinderFragment;
import com.belvarex.wwtrackerem.app.uicontrollers.visitor.VisitorTermsAndConditionsFragment;

import net.simonvt.numberpicker.NumberPicker;

import com.lidroid.xutils.DbUtils;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Getting started after the first login, the express shell and the visitor pages. */
@RunWith(RobolectricTestRunner.class)
public class GettingStartedTest extends AppRun {

    /** The web client keeps the first context it saw (static): a new test's app needs its own. */
    @Before
    public void freshContext() throws Exception {
        WWEMWebservice.G_AppContext = null;
        Field daos = DbUtils.class.getDeclaredField("daoMap"); // open databases of the last test's app
        daos.setAccessible(true);
        ((Map<?, ?>) daos.get(null)).clear();
    }

    /** A member with an order who has not done getting started logs in: the welcome screen. */
    private Wellcome20Activity welcome() throws Exception {
        server.seedMember("bia@example.com", "segredo1");
        server.grantOrder("bia@example.com", System.currentTimeMillis() + 365L * 86400000L);
        Activity a = signIn("bia@example.com", "segredo1");
        assertTrue(show(a), a instanceof Wellcome20Activity);
        return (Wellcome20Activity) a;
    }

    private void pressOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    /** Opens one of the screen's pickers, turns its wheels and presses "set". */
    private void pick(Activity a, int box, int whole, int tenths) {
        a.findViewById(box).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker w = (NumberPicker) d.findViewById(box == R.id.activity_input_body_information_etHeight
                ? R.id.heightIntPicker : R.id.weightIntPicker);
        w.setValue(whole);
        if (tenths >= 0) ((NumberPicker) d.findViewById(R.id.weightdecimalsPicker)).setValue(tenths);
        pressOk();
    }

    /** Fills the body screen: born on 1 January (age), 1.70 m, weight, goal, female, meets on Wednesday. */
    private void fillBody(Activity in, int age, int weight, int weightTenths, int goal) {
        in.findViewById(R.id.activity_input_body_information_tvBirthday).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(Calendar.getInstance().get(Calendar.YEAR) - age, 0, 1);
        pressOk();
        pick(in, R.id.activity_input_body_information_etHeight, 170, -1);
        pick(in, R.id.activity_input_body_information_etWeight, weight, weightTenths);
        pick(in, R.id.activity_input_body_information_etGoalWeight, goal, 0);
        in.findViewById(R.id.activity_input_body_information_ivFemale).performClick();
        ((Spinner) in.findViewById(R.id.activity_input_body_information_spMeetingDay)).setSelection(3);
        idle(100);
    }

    private InputBodyInformationActivity toBodyScreen() throws Exception {
        Wellcome20Activity w = welcome();
        pressOk(); // "this can take a few minutes"
        w.findViewById(R.id.btn_lets).performClick();
        waitFor(() -> shadowOf(w).peekNextStartedActivity() != null);
        return follow(w);
    }

    /** Answers the FitPoints questions (the given intensity, 3 days of 30 min) and opens the goal screen. */
    private FitPointsGoalActivity answer(FitPointsQuestionsActivity q, int intensity) throws Exception {
        ((android.widget.RadioButton) q.findViewById(intensity)).setChecked(true);
        ((SeekBar) q.findViewById(R.id.seekBarDays)).setProgress(3);
        ((SeekBar) q.findViewById(R.id.seekBarMinutes)).setProgress(30);
        q.findViewById(R.id.btnSkip).performClick();
        return follow(q);
    }

    @Test
    public void gettingStartedLandsOnTrackerWithDailyPoints() throws Exception {
        InputBodyInformationActivity in = toBodyScreen();
        in.findViewById(R.id.activity_input_body_information_continueBtn).performClick();
        assertEquals(in.getString(R.string.birthday_not_empty), dialogText()); // empty screen: asks, stays open
        assertTrue(!in.isFinishing() && shadowOf(in).getNextStartedActivity() == null);
        pressOk();
        fillBody(in, 41, 85, 5, 72);
        in.findViewById(R.id.activity_input_body_information_continueBtn).performClick();

        FitPointsGoalActivity g = answer(follow(in), R.id.motiv_intence2);
        // 0.0711 x 3 days x 30 min x 85.5 kg / 46.5 = 11.8 -> 12 FitPoints a week
        assertEquals("12", ((TextView) g.findViewById(R.id.textPercentage)).getText().toString());
        g.findViewById(R.id.start_access_tracker).performClick();
        waitFor(() -> shadowOf(g).peekNextStartedActivity() != null);

        // female, 41, 1.70 m, 85.5 kg, not nursing: 28 daily points, kept here and on the server
        assertEquals(28, PersonalInfo.getDPT(g));
        assertEquals(12, (int) PersonalInfo.getFitPointsGoal(g));
        UserInfo u = ((UserLoginBean) WWEMWebservice.getInstance(g).getUserInfo()
                .getResponseObject("GET_RESPONSE_OBJ_KEY")).getUserInfo();
        assertEquals("28", u.getDailyPoint());
        assertEquals(12, (int) u.getFit_points_goal());
        assertEquals("170", u.getHeight());
        assertEquals("49", u.getWeeklyPoint());
        assertEquals("2", u.getMode()); // tracker
        TrackerMainPage t = follow(g);
        waitFor(() -> show(t).contains("[28]")); // after the sync that getting started asks for
    }

    private String dialogText() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        return d.isShowing() ? ((TextView) d.findViewById(android.R.id.message)).getText().toString() : "";
    }

    /** The body screen refuses a child under ten and an adult too close to the healthy minimum; 10-17 need consent. */
    @Test
    public void bodyScreenRefusesChildAndTooLowWeight() throws Exception {
        InputBodyInformationActivity in = toBodyScreen();
        fillBody(in, 6, 85, 5, 72);
        in.findViewById(R.id.activity_input_body_information_continueBtn).performClick();
        assertEquals(in.getString(R.string.you_can_not_follow_vp_plan), dialogText());
        pressOk();

        // 1.70 m: 59.5 kg is less than 2 kg above 20 x 1.70 x 1.70 = 57.8 kg
        fillBody(in, 41, 59, 5, 58);
        in.findViewById(R.id.activity_input_body_information_continueBtn).performClick();
        assertEquals(in.getString(R.string.you_can_not_join), dialogText());
        assertEquals(null, shadowOf(in).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // 15 years old: goes on only once the consent question is answered yes
        fillBody(in, 15, 70, 0, 60);
        in.findViewById(R.id.activity_input_body_information_continueBtn).performClick();
        assertEquals(in.getString(R.string.i_am_aware_that_i_can), dialogText());
        assertEquals(null, shadowOf(in).getNextStartedActivity());
        pressOk();
        // the highest intensity: 0.1783 x 3 days x 30 min x 70 kg / 46.5 = 24.2 -> 24 FitPoints a week
        FitPointsGoalActivity g = answer(follow(in), R.id.motiv_intence3);
        assertEquals("24", ((TextView) g.findViewById(R.id.textPercentage)).getText().toString());
    }

    /** The tracker menu's express entry opens the simple-mode shell. */
    @Test
    public void expressEntryOpensSimpleShell() throws Exception {
        TrackerMainPage t = toTracker();
        t.findViewById(R.id.expressRel).performClick();
        SimpleTabSlideMenuActivity simple = follow(t);
        assertTrue(t.isFinishing());
        show(simple);
    }

    /** The meeting finder (web page) and the terms (bundled text) open from the tracker menu. */
    @Test
    public void visitorPagesOpenFromTrackerMenu() throws Exception {
        TrackerMainPage t = toTracker();
        t.findViewById(R.id.meetingFinderTx).performClick();
        idle(300);
        Fragment f = t.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(f), f instanceof VisitorMeetingFinderFragment);
        WebView web = (WebView) f.getView().findViewById(R.id.visitor_frag_vfContent);
        assertEquals("https://meetings.example/reunioes", shadowOf(web).getLastLoadedUrl());

        t.findViewById(R.id.termsAndConditionsTx).performClick();
        idle(300);
        f = t.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(f), f instanceof VisitorTermsAndConditionsFragment);
        web = (WebView) f.getView().findViewById(R.id.visitor_frag_vfContent);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Termos e condi"));

        // the page's bottom bar leads back to the weight tracker
        f.getView().findViewById(R.id.simple_wwbar_btmyweight).performClick();
        idle(300);
        assertTrue(t.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TrackerFragment);
    }
}

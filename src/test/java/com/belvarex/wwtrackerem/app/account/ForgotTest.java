/*
 * Drives the two recovery screens from the login screen: type a formatted CPF and press go, with
 * the server answering from the member seeded at the start of each test. The e-mail test sends the
 * recovery screen's result back to the login screen by hand and reads its e-mail box. The password
 * test first checks the error dialog for a CPF that is not seeded, then the success dialog for the
 * seeded one.
 */
package com.belvarex.wwtrackerem.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.belvarex.wwtrackerem.app.AppRun;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uicontrollers.account.ForgotYourMail;
import com.belvarex.wwtrackerem.app.uicontrollers.account.ForgotYourPassword;
import com.belvarex.wwtrackerem.app.uicontrollers.account.LoginFirst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Forgotten password and e-mail, answered by CPF from the server's data. */
@RunWith(RobolectricTestRunner.class)
public class ForgotTest extends AppRun {

    /**
     * Both screens use imgGo as their send button; only the input field id differs.
     */
    private static void sendCpf(Activity a, int field, String cpf) {
        ((EditText) a.findViewById(field)).setText(cpf);
        a.findViewById(R.id.imgGo).performClick();
    }

    /** The e-mail found for the CPF comes back to the login screen's e-mail box. */
    @Test
    public void forgotEmailFillsLogin() throws Exception {
        server.seedMember(MEMBER, PASSWORD, CPF, "Ana");
        LoginFirst login = follow(launch());
        login.findViewById(R.id.forgotMail).performClick();
        ForgotYourMail forgot = follow(login);
        // The typed CPF has dots and a dash, while the seeded one is digits only.
        sendCpf(forgot, R.id.activity_forgot_your_mail_etEnterYourCPF, "529.982.247-25");
        // isFinishing turns true once the screen calls finish after the web answer.
        waitFor(forgot::isFinishing);
        ShadowActivity s = shadowOf(forgot);
        // The same result code the password test expects after its dialog.
        assertEquals(17, s.getResultCode());
        // Screens built one by one get no results from each other, so the login screen's pending
        // request is answered with the recovery screen's code and data.
        shadowOf(login).receiveResult(shadowOf(login).peekNextStartedActivityForResult().intent,
                s.getResultCode(), s.getResultIntent());
        assertEquals(MEMBER, ((EditText) login.findViewById(R.id.inputMail)).getText().toString());
    }

    /** The password reset names the member's e-mail; an unknown CPF gets the server's code text. */
    @Test
    public void forgotPasswordNamesEmail() throws Exception {
        server.seedMember(MEMBER, PASSWORD, CPF, "Ana");
        LoginFirst login = follow(launch());
        login.findViewById(R.id.forgotPass).performClick();
        ForgotYourPassword forgot = follow(login);
        // This CPF was never seeded, so the server answers with an error.
        sendCpf(forgot, R.id.activity_forgot_your_mail_etEnterYourEmail, "111.444.777-35");
        waitFor(() -> openDialog() != null);
        assertTrue(show(forgot).contains(forgot.getString(R.string.errorcode_100601)));
        // Dismissed so that the next waitFor waits for a new dialog instead of seeing this one.
        openDialog().dismiss();

        sendCpf(forgot, R.id.activity_forgot_your_mail_etEnterYourEmail, "529.982.247-25");
        waitFor(() -> openDialog() != null);
        assertTrue(show(forgot).contains(MEMBER));
        // Pressing the positive button is what finishes the screen with its result; idle lets the
        // click run.
        openDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(17, shadowOf(forgot).getResultCode());
    }
}

/*
 * Drives the sign-up screens through the UI under Robolectric: a CPF typed on the first login
 * screen either opens the activation-code screen or is rejected with a dialog, and an expired
 * member is sent to the same screen in renewal mode. The helpers type and enterCode hold the steps
 * every path ends with, and each test checks the dialog text that show returns. Where a member
 * must already exist, the AppRun server is seeded before login.
 */
package com.belvarex.wwtrackerem.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.belvarex.wwtrackerem.app.AppRun;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uicontrollers.account.ActivationCode;
import com.belvarex.wwtrackerem.app.uicontrollers.account.LoginFirst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-up and renewal both reach the activation code, which the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends AppRun {

    /**
     * Sets the text of the view found by id; the cast throws ClassCastException if that id names a
     * view that is not an EditText.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Every path types the same code, so each flow is judged by the refusal message in the dialog
     * rather than by a new screen.
     */
    private String enterCode(Activity code) throws Exception {
        type(code, R.id.activity_activation_code_etCode, "ABCD-1234");
        code.findViewById(R.id.continueBtn).performClick();
        // The server's answer arrives asynchronously, so the dialog is polled for before its text
        // is read.
        waitFor(() -> openDialog() != null);
        return show(code);
    }

    /** A new CPF passes the check, the code screen asks for code, e-mail and password. */
    @Test
    public void newCpfReachesActivationCodeAndIsRefused() throws Exception {
        LoginFirst login = follow(launch());
        type(login, R.id.cpfEd, "111.444.777-35");
        login.findViewById(R.id.imgGo).performClick();
        proceed(login);
        ActivationCode code = follow(login);
        // The CPF typed on the login screen reaches the code screen inside the serialized SignUp
        // extra; it is not typed again.
        assertEquals("111.444.777-35", ((com.belvarex.wwtrackerem.app.models.webservice.requestmodel.SignUp)
                code.getIntent().getSerializableExtra("signUp")).getCpf());
        type(code, R.id.activity_activation_code_etEmail, "novo@example.com");
        type(code, R.id.activity_activation_code_etPassword, "senha123");
        assertTrue(enterCode(code).contains("Código de ativação inválido."));
    }

    /** A malformed CPF is refused on the phone, before any call. */
    @Test
    public void wrongCpfCheckDigitsAreRefused() throws Exception {
        LoginFirst login = follow(launch());
        // Same digits as the accepted CPF except the last check digit, so only the check-digit
        // test can refuse it.
        type(login, R.id.cpfEd, "111.444.777-36");
        login.findViewById(R.id.imgGo).performClick();
        waitFor(() -> openDialog() != null);
        assertTrue(show(login).contains(login.getString(R.string.cpf_not_vaild)));
    }

    /** An expired code stops the login; "Digitar" opens the renewal, which is refused. */
    @Test
    public void expiredMemberRenewsAndIsRefused() throws Exception {
        server.seedMember(MEMBER, PASSWORD, CPF, "Ana");
        // Expiry set one day (86 400 000 ms) before now, so the login sees a lapsed code.
        server.setExpiry(MEMBER, System.currentTimeMillis() - 86400000L);
        LoginFirst login = typeLogin(MEMBER, PASSWORD);
        waitFor(() -> openDialog() != null);
        assertTrue(show(login).contains(login.getString(R.string.your_activation_code_expired)));
        proceed(login);
        ActivationCode code = follow(login);
        // The string extra "1" marks the renewal form; here the CPF field is filled instead of
        // e-mail and password.
        assertEquals("1", code.getIntent().getStringExtra("checkNewActivation"));
        type(code, R.id.activity_activation_code_etCPF, "529.982.247-25");
        assertTrue(enterCode(code).contains("Código de ativação inválido."));
    }
}

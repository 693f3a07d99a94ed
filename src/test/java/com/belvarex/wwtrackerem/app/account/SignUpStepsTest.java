/*
 * Builds FillFileds2 straight from an intent with a SignUp extra and fills the text fields.
 * Continuing without a state must show a prompt. After a state and a city are picked, it follows
 * to How2Know, ticks the accept box and continues, which sends the sign-up. The test ends when the
 * refusal text shows in a dialog. launch runs first only for what it leaves in local data.
 */
package com.belvarex.wwtrackerem.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.belvarex.wwtrackerem.app.AppRun;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.SignUp;
import com.belvarex.wwtrackerem.app.uicontrollers.account.FillFileds2;
import com.belvarex.wwtrackerem.app.uicontrollers.account.How2Know;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sign-up steps after an accepted code (the stand-in accepts none, so the test hands FillFileds2
 * the SignUp as ActivationCode would): address with a real state and city, then How2Know with the
 * member's "how did you hear" category; the server refuses the sign-up's code.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpStepsTest extends AppRun {

    /**
     * Compares each entry with equals, so it matches only entries that are Strings equal to item.
     * A missing item fails the test at once.
     */
    private static int position(Spinner s, String item) {
        for (int i = 0; i < s.getCount(); i++) {
            if (item.equals(s.getItemAtPosition(i))) return i;
        }
        throw new AssertionError("no " + item);
    }

    @Test
    public void addressNeedsStateThenHowToKnowSendsSignUp() throws Exception {
        launch(); // the first start copies the region database the address step reads
        SignUp signUp = new SignUp();
        signUp.setCpf("111.444.777-35");
        signUp.setEmail("novo@example.com");
        signUp.setPassword("senha123");
        signUp.setActivationCode("ABCD-1234");
        signUp.setFirstName("Bia");
        signUp.setStateId(0L);
        signUp.setCityId(0L);
        signUp.setNeighborhoodId(0L);
        signUp.setVehicleCategoryId(2L);
        signUp.setVehicleId(4L);
        // The SignUp goes in as an extra under the key "signUp", the only input this screen gets.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), FillFileds2.class).putExtra("signUp", signUp);
        FillFileds2 address = Robolectric.buildActivity(FillFileds2.class, in).setup().get();
        ((EditText) address.findViewById(R.id.inputAddressEd)).setText("Rua A");
        ((EditText) address.findViewById(R.id.inputNumberEd)).setText("10");
        ((EditText) address.findViewById(R.id.inputMobileEd)).setText("81999990000");

        address.findViewById(R.id.continueBtn).performClick();
        // Screen text from show includes the open dialog, where the prompt appears.
        assertTrue(show(address).contains(address.getString(R.string.select_your_state)));
        // Dismissed so that the later waitFor and openDialog see only new dialogs.
        openDialog().dismiss();

        Spinner state = address.findViewById(R.id.inputStateSp);
        // idle runs any selection work posted by the state choice before the city spinner is
        // searched.
        state.setSelection(position(state, "Pernambuco"));
        idle(100);
        Spinner city = address.findViewById(R.id.inputCitySp);
        city.setSelection(position(city, "Recife"));
        idle(100);
        address.findViewById(R.id.continueBtn).performClick();
        How2Know how = follow(address);

        Spinner category = how.findViewById(R.id.listOfHowSp);
        // Read before any choice is made, so this is the spinner's initial selection.
        assertEquals("Internet", category.getSelectedItem());
        // Ticks the accept box before continue is pressed.
        how.findViewById(R.id.acceptCB).performClick();
        how.findViewById(R.id.continueBtn).performClick();
        waitFor(() -> openDialog() != null);
        // A literal text rather than a string resource, so it must match the dialog's words
        // exactly.
        assertTrue(show(how).contains("Código de ativação inválido."));
    }
}

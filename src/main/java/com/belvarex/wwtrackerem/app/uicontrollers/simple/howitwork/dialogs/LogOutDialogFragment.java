/*
 * Shows a logout confirmation dialog built with WWDialog and the dialog_logout layout. Both
 * buttons share one listener. Confirming dismisses the dialog, closes the hosting activity and
 * opens LoginFirst. Cancelling only dismisses it.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.howitwork.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uicontrollers.account.LoginFirst;
import com.belvarex.wwtrackerem.app.uiviews.WWDialog;

import java.util.Hashtable;

public class LogOutDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		WWDialog dialog = new WWDialog(getActivity());
		dialog.setView(R.layout.dialog_logout);
		dialog.setTitle(R.string.logout);
		dialog.setNegativeButton(R.string.cancel, logoutListener);
		dialog.setPositiveButton(R.string.logout, logoutListener);
		return dialog.create();
	}

	/**
	 * One listener serves both buttons, so onClick tells them apart by the button constant passed
	 * in as which.
	 */
	private DialogInterface.OnClickListener logoutListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == dialog.BUTTON_POSITIVE) {
				new Hashtable<String, String>();
				dismiss();
				Intent intent = new Intent(getActivity(), LoginFirst.class);
				// Finishing the host takes it off the back stack, so Back from LoginFirst does not
				// return here; getActivity() is still usable for startActivity because finish()
				// does not detach the fragment at once.
				getActivity().finish();
				startActivity(intent);
			} else if (which == dialog.BUTTON_NEGATIVE) {
				// Any other which value falls through and leaves the dialog open.
				dismiss();
			}
		}
	};
}

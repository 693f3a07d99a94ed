/*
 * A two-button confirmation dialog for the meal builder. The positive button finishes the host
 * activity outright. The negative button dismisses the dialog and replays a click on the
 * MealBuilderActivity's save button, so the meal goes through that button's own save handler. The
 * stored context is used only for that cast.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Button;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.MealBuilderActivity;
import com.belvarex.wwtrackerem.app.uiviews.WWDialog;

public class CancelMealDialogFragment extends DialogFragment {
	
	/**
	 * Set by the one-argument constructor; otherwise null until onCreateDialog replaces it with
	 * the host activity.
	 */
	private Context context;
	
	public CancelMealDialogFragment(){
	}
	
	public CancelMealDialogFragment(Context context){
		this.context =  context;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Covers the no-argument constructor, which the framework also uses when it re-creates the
		// fragment; without this the cast in the listener would get a null context.
		if (context == null) {
			context = getActivity();
		}
		WWDialog alertDialogCreator = new WWDialog(getActivity());
		alertDialogCreator.setTitle(R.string.errorMessageAfter9LoginAttemptsHeader);
		alertDialogCreator.setView(R.layout.dialog_cancel_mymeal);
		alertDialogCreator.setNegativeButton(R.string.cancel_salvar,cancelListener);
		alertDialogCreator.setPositiveButton(R.string.buttonYes_cancel_dialog, cancelListener);
					
		return alertDialogCreator.create();
	}
	/**
	 * One listener serves both buttons and branches on the button constant passed as which.
	 */
	private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(which==Dialog.BUTTON_POSITIVE){
				getActivity().finish();
				dismiss();				
			}
			else if (which==Dialog.BUTTON_NEGATIVE){
				// The context passed to the constructor (or the host activity when none was passed)
				// must be a MealBuilderActivity, or this cast throws ClassCastException.
				MealBuilderActivity mealBuilderActivity = ((MealBuilderActivity)context);
				Button saveBtn = mealBuilderActivity.getSaveBtn();
				// Dismisses first so this dialog is already closed when the save button's handler
				// runs.
				dismiss();
				saveBtn.performClick();
			}
			
		}

	};

}

/*
 * Asks for a meal name and hands the trimmed name to the fragment tagged "MealBuilderFragment"
 * through SaveMealDialogListener. onCreateDialog inflates the layout and stores its name field in
 * edtName, which the shared button listener later reads. The listener therefore relies on
 * onCreateDialog having run first. The negative button performs the save, and the positive button
 * only dismisses.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.Globals;
import com.belvarex.wwtrackerem.app.uiviews.WWDialog;

public class SaveMealDialogFragment extends DialogFragment {

	/* Implemented by the meal builder fragment to receive the entered meal name. */
    public interface SaveMealDialogListener {
        public void onSaveMealListener(String name);
    }
	 
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		WWDialog alertDialogCreator = new WWDialog(getActivity());
		LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_save_meal, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// Kept in a field because the click listener needs the field's text after the dialog is
		// built.
		edtName = (EditText) view.findViewById(R.id.edtMealName);
		alertDialogCreator.setView(view);
		alertDialogCreator.setPositiveButton(R.string.cancel, saveListener);
		alertDialogCreator.setNegativeButton(R.string.buildMealSave, saveListener);
		Dialog rDialog = alertDialogCreator.create();
		return rDialog;
	}
	private EditText edtName; 
	private DialogInterface.OnClickListener saveListener = new DialogInterface.OnClickListener(){

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(which==Dialog.BUTTON_NEGATIVE){
				// The tagged fragment must implement SaveMealDialogListener. The lookup and cast
				// run before the name check, so they happen even when the name is empty.
				SaveMealDialogListener uiListener = (SaveMealDialogListener) getFragmentManager().findFragmentByTag("MealBuilderFragment");
				// Whitespace-only input counts as empty: "   " trims to length 0 and goes to the
				// error branch.
				if(edtName.getText().toString().trim().length()>0){
					uiListener.onSaveMealListener(edtName.getText().toString().trim());
					dismiss();
				}else{
					// On an empty name this shows an error dialog and does not call dismiss
					// itself.
					Globals.simpleOkDialog(getActivity(), R.string.errorMessageAfter9LoginAttemptsHeader, R.string.invalidName, null).show();
				}
			}
			else if (which==Dialog.BUTTON_POSITIVE){
				dismiss();
			}
			
		}
		
	};

}

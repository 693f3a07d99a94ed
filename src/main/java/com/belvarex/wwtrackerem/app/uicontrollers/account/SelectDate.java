/*
 * An activity whose only button opens a dialog for choosing an amount of food: a whole number, a
 * fraction from a fixed list and a serving unit. onCreate sets the layout and then lets xUtils
 * bind the annotated button field and its click handler. Pressing Set shows a short toast built
 * from the three pickers' values.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;

public class SelectDate extends Activity {

	@ViewInject(R.id.dialogBtn)
	Button dialogBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_date);
		// Injection runs after setContentView because it looks up R.id.dialogBtn in the inflated
		// layout, and the @OnClick binding below depends on the same lookup.
		ViewUtils.inject(this);
	}

	@OnClick(R.id.dialogBtn)
	public void dialogBtn(View v) {
		String[] strArrPrticPaizeArray = { "0", "1/2", "1/3", "1/4", "1/8", "3/4" };
		String[] strArrFoodSeringArray = { "serving(s)" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.select_weight));

		LayoutInflater factory = LayoutInflater.from(this);
		// The layout is inflated with no parent because the AlertDialog supplies the container
		// through setView.
		final View textEntryView = factory.inflate(R.layout.food_serving_picker_dialog, null);
		final net.simonvt.numberpicker.NumberPicker numberPicker = (net.simonvt.numberpicker.NumberPicker) textEntryView
				.findViewById(R.id.numPicker);
		final net.quavovik.arraypicker.ArraysPicker numberPartisePiacker = (net.quavovik.arraypicker.ArraysPicker) textEntryView
				.findViewById(R.id.portionPicker);
		final net.quavovik.arraypicker.ArraysPicker foodSeringPiacker = (net.quavovik.arraypicker.ArraysPicker) textEntryView
				.findViewById(R.id.servingPicker);

		// The whole-number part ranges from 0 to 999 inclusive.
		numberPicker.setMaxValue(999);
		numberPicker.setMinValue(0);
		numberPicker.setFocusable(true);
		numberPicker.setFocusableInTouchMode(true);
		numberPartisePiacker.setArray(strArrPrticPaizeArray);
		foodSeringPiacker.setArray(strArrFoodSeringArray);
		builder.setView(textEntryView);

		builder.setPositiveButton(getString(R.string.set), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				// The toast joins the three values in order, so a whole number of 2 gives text
				// starting with '2 portion:', followed by the portion picker's value and then '
				// serving:' with the unit picker's value. Nothing is stored.
				Toast.makeText(SelectDate.this,
						numberPicker.getValue() + " portion:" + numberPartisePiacker.getValue() + " serving:" + foodSeringPiacker.getValue(),
						Toast.LENGTH_SHORT).show();
				arg0.dismiss();
			}
		});

		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		builder.create().show();
	}
}

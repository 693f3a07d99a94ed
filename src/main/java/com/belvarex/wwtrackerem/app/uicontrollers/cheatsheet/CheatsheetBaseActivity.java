/*
 * Base activity for cheat-sheet screens, built on TitleBarActivity with empty init hooks. onCreate
 * keeps an optional cheat-sheet string and a FoodItemEdit from the launching intent. initActivity
 * then sets up the title bar, binds annotated views and points the bar's right image at an
 * add-to-tracker confirmation dialog, whose OK calls doAddToTracker. startQuickAdd passes a food
 * item on to QuickAddActivity for a result, and readBitMap decodes raw image resources at reduced
 * colour depth.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.lidroid.xutils.ViewUtils;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.components.TitleBarActivity;
import com.belvarex.wwtrackerem.app.models.View.FoodItemEdit;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.quickadd.QuickAddActivity;

public class CheatsheetBaseActivity extends TitleBarActivity {
	protected ActionBar actionBar;

	public FoodItemEdit foodItemEdit;
	protected String data;
	private boolean initialResume = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra key is the package name plus '.checksheet'. An empty string is treated like a
		// missing extra and leaves data null.
		if (getIntent().hasExtra(getPackageName() + ".checksheet")
				&& !TextUtils.isEmpty(getIntent().getStringExtra(getPackageName() + ".checksheet"))) {
			data = getIntent().getStringExtra(getPackageName() + ".checksheet");
		}
		// The 'serial' extra is cast to FoodItemEdit, so any other Serializable stored under that
		// key fails with ClassCastException.
		if (getIntent().hasExtra("serial")) {
			foodItemEdit = (FoodItemEdit) getIntent().getSerializableExtra("serial");
		}
	}


	@Override
	protected void initUI() {
	}

	@Override
	protected void initUIData() {
	}

	@Override
	protected void initUIAction() {
	}

	@Override
	protected void initEnd() {
	}

	/**
	 * init abstract class title bar UI
	 * @param title String
	 */
	public void initActivity(String title) {
		super.setBackButtonImage(R.drawable.arrow_white_left);
		super.setTitleBarDisplay(true);
		super.setBarBackBtn(false);
		super.setTitleBarText(title);
		// Binds the subclasses' @OnClick handlers (their back buttons) to the content view set above.
		ViewUtils.inject(this);

		super.setBarRightImgAction(R.drawable.ic_add_1_button, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddToTrackerDialog();
			}
		});
	}

	public void showAddToTrackerDialog() {
		// The OK label is attached as the negative button and runs doAddToTracker before
		// dismissing. The cancel label is the positive button and only dismisses.
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.Add_to_Tracker))
				.setNegativeButton(getResources().getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						doAddToTracker();
						dialog.dismiss();
					}

				})
				.setPositiveButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create()
				.show();
	}

	/**
	 * Does nothing here, so confirming the dialog has no effect unless a subclass overrides this
	 * method.
	 */
	public void doAddToTracker() {

	}

	public void startQuickAdd(FoodItemEdit foodItemEdit) {
		// The caller's own item is marked as coming from a search list before it is sent as the
		// 'serial' extra with request code 13.
		foodItemEdit.fromSearchList = true;
		loadNextForResult(QuickAddActivity.class, 13, "serial", foodItemEdit);
	}

	/**
	 * Decodes a raw resource as an RGB_565 bitmap to save memory.
	 * @param context
	 * @param resId
	 * @return
	 */
	public Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inScaled = true;
		return BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, opt);
	}



}

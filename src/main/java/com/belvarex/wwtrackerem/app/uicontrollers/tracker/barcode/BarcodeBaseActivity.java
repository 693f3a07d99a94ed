/*
 * Base screen for the barcode flow. It reads an optional serialized FoodItemEdit from the
 * launching intent and marks it as a WW food, then builds a BarcodeDBHelper over dbUtilsForFood
 * once initDB1 has run. Its UI setup injects annotated views and shows the title bar without a
 * back button.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.barcode;

import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.belvarex.wwtrackerem.app.components.TitleBarActivity;
import com.belvarex.wwtrackerem.app.models.View.FoodItemEdit;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;

public class BarcodeBaseActivity extends TitleBarActivity {

	public FoodItemEdit foodItemEdit;
	public BarcodeDBHelper barcodeDBHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().hasExtra("serial")) {
			foodItemEdit = (FoodItemEdit) getIntent().getSerializableExtra("serial");
			foodItemEdit.type = Constants.Food_Type.WW_FOOD.getDBValue();
		}
		initDB1();
		barcodeDBHelper = new BarcodeDBHelper(dbUtilsForFood, getApplicationContext());
	}

	@Override
	protected void initUI() {
		ViewUtils.inject(this);
		super.setTitleBarDisplay(true);
		super.setBarBackBtn(false);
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
}

/*
 * Looks up a typed barcode and, on a match, records the scan, copies the food's id, serving and
 * unit into foodItemEdit, and opens FoodDetailsActivity for a result. The scan is recorded before
 * the details screen opens, so it stays in the scanned list even if the user backs out without
 * tracking the food.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.barcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.details.FoodDetailsActivity;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.ClearEditText;

/**
 * Finds a food by a barcode typed in by hand, for codes the camera cannot read. A match is
 * recorded as scanned and opens its details like a camera scan; once the food is tracked, result
 * 100 closes the scanner behind this screen too.
 */
public class BarcodeSearchActivity extends BarcodeBaseActivity {

	@ViewInject(R.id.filter_edit)
	private ClearEditText etBarcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_barcode_search);
		initUI();
		super.setTitleBarText(getResources().getString(R.string.search));
	}

	@OnClick(R.id.btn_search)
	public void doSearch(View v) {
		// Spaces around the typed code are trimmed before the lookup; with no match the screen
		// stays open so another code can be tried.
		BarCodeItem barCodeItem = barcodeDBHelper.getFoodByBarCode(etBarcode.getText().toString().trim());
		if (barCodeItem == null) {
			UIUtil.alert(this, getResources().getString(R.string.barcode_noresult));
			return;
		}
		barcodeDBHelper.addScannedFoodWithBarcodeId(barCodeItem.getFoodScannedId());
		foodItemEdit.id = barCodeItem.getFoodId();
		foodItemEdit.serving_whole = barCodeItem.getServing_whole();
		foodItemEdit.serving_fraction_id = barCodeItem.getServing_fraction_id();
		foodItemEdit.servings_decimal = barCodeItem.getServing_decimal();
		foodItemEdit.uom_id = barCodeItem.getUomId();
		// Request 13 sends the prefilled food under "serial" and marks it with "scanned" = "1".
		loadNextForResult(FoodDetailsActivity.class, 13, "serial", foodItemEdit, "scanned", "1");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 30: the food was added to the tracker.
		if (resultCode == 30) {
			setResult(100);
			finish();
		}
	}
}

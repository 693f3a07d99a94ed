/*
 * Lists the foods recorded by scans, with a name filter, an edit mode for deleting entries, and a
 * tap that opens food details. The full list is read from barcodeDBHelper on every resume and
 * whenever a delete completes, and the filter narrows a copy of it into the adapter. A delete
 * removes the local record at once. When online, a WeightAndPointSync runs on a worker thread, and
 * only on success is the "delete_scaned_food" broadcast sent and the list reloaded. Offline, the
 * broadcast and reload happen straight away.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.barcode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.components.WeightAndPointSync;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.details.FoodDetailsActivity;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.ClearEditText;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class BarcodeScanedActivity extends BarcodeBaseActivity {

	@ViewInject(R.id.btn_scan)
	private LinearLayout layout;

	@ViewInject(R.id.lv_scannedfood)
	private ListView listView;

	@ViewInject(R.id.filter_edit)
	private ClearEditText clearEditText;

	@ViewInject(R.id.layout_top_header)
	LinearLayout layout_header;

	@ViewInject(R.id.layout_top_header_express)
	LinearLayout layout_header_express;

	BarcodeScannedAdapter adapter;
	/**
	 * Toggled by the title-bar button and passed to the adapter, which receives deleteListener for
	 * its delete actions.
	 */
	boolean editMode = false;
	/**
	 * position indexes the adapter's current data, which may be the filtered list rather than
	 * list. The item's id, serving and unit fields are copied into the shared foodItemEdit before
	 * the details screen opens.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			foodItemEdit.id = adapter.getItem(position).getFoodId();
			foodItemEdit.serving_whole = adapter.getItem(position)
					.getServing_whole();
			foodItemEdit.serving_fraction_id = adapter.getItem(position)
					.getServing_fraction_id();
			foodItemEdit.servings_decimal = adapter.getItem(position)
					.getServing_decimal();
			foodItemEdit.uom_id = adapter.getItem(position).getUomId();
			loadNextForResult(FoodDetailsActivity.class, 13, "serial", foodItemEdit, "scanned", "1");
		}

	};
	/**
	 * The full, unfiltered result of the last database read; the filter always searches this and
	 * never the adapter's data.
	 */
	List<BarCodeItem> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode_scanned);

		initUI();

		super.setTitleBarText(getResources().getString(
				R.string.scanned_foods));
		super.setBarRightImgAction(R.drawable.edit_button1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editMode = !editMode;
				if (editMode) {
					setBarRightImg(R.drawable.edit_button1_done);
				} else {
					setBarRightImg(R.drawable.edit_button1);
				}
				adapter.setMode(editMode);
			}
		});

		// deleteListener is a field initializer declared further down, but it is already set when
		// onCreate runs because field initializers run at construction.
		adapter = new BarcodeScannedAdapter(deleteListener);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemClickListener);

		clearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// The filter does nothing while nothing is loaded. Matching is a case-sensitive
				// substring test, so "Milk" keeps "Skim Milk" but drops "milk shake", and empty
				// text keeps every item.
				if (list == null || list.size() == 0) {
					return;
				}

				String trim = clearEditText.getText().toString();
				List<BarCodeItem> resultList = new ArrayList<BarCodeItem>();
				for (BarCodeItem item : list) {
					if (item.getFoodName().contains(trim)) {
						resultList.add(item);
					}
				}

				adapter.setData(resultList);
			}
		});
		layout_header_express = (LinearLayout) findViewById(R.id.layout_top_header_express);
		layout_header = (LinearLayout) findViewById(R.id.layout_top_header);
		ImageView trckr_bck = (ImageView) findViewById(R.id.trckr_bck);
		ImageView smpl_bck = (ImageView) findViewById(R.id.smpl_bck);
		if (Constants.isExpress) {
			layout_header_express.setVisibility(View.VISIBLE);
			layout_header.setVisibility(View.GONE);
			trckr_bck.setVisibility(View.GONE);
			smpl_bck.setVisibility(View.VISIBLE);
		}
	}

	BarcodeScannedAdapter.DeleteListener deleteListener = new BarcodeScannedAdapter.DeleteListener() {
		@Override
		public void delete(long barcodeId, long foodId) {
			barcodeDBHelper.deleteScannedFoodbyBarcodeId(barcodeId);
			if (CustomAppUtils.hasConnectivity(BarcodeScanedActivity.this)) {
				// The deleted food's id is stored in a field because newSyncHandler builds the
				// broadcast later and has no other way to reach it.
				tempFoodId = foodId;
				syncNew();
			}else {
				// Offline path: the broadcast carries food_id right away and the list is reread
				// without syncing.
				Intent intent = new Intent();
				intent.putExtra("food_id", foodId);
				intent.setAction("delete_scaned_food");
				sendBroadcast(intent);
				initData();
			}

		}
	};

	/**
	 * Zero means no id; the success branch then sends the broadcast without a food_id extra.
	 */
	private long tempFoodId = 0;
	/**
	 * Works like the scan screen's sync: one worker thread posts arg1 1 on success or 2 on any
	 * exception, and beginLoading runs on the main thread before that reply can be handled.
	 */
	private void syncNew() {
		if (wwemWebservice == null) {
			wwemWebservice = WWEMWebservice.getInstance(BarcodeScanedActivity.this);
		}
		final WeightAndPointSync weightAndPointSync = new WeightAndPointSync(BarcodeScanedActivity.this,
				dbUtilsForFood, wwemWebservice);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					weightAndPointSync.doSync();
					msg.arg1 = 1;
					newSyncHandler.sendMessage(msg);
				} catch (DbException e) {
					msg.arg1 = 2;
					newSyncHandler.sendMessage(msg);
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					msg.arg1 = 2;
					newSyncHandler.sendMessage(msg);
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					msg.arg1 = 2;
					newSyncHandler.sendMessage(msg);
					e.printStackTrace();
				} catch (Exception e) {
					msg.arg1 = 2;
					newSyncHandler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		});
		t.start();
		beginLoading();
	}
	
	/**
	 * Runs on the main looper. Success ends loading, broadcasts the deleted id and rereads the
	 * list. Failure ends loading and shows a fixed network message; the local record is already
	 * gone, and the list is reread on the next resume.
	 */
	private Handler newSyncHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			checkAndRestartDB();
			switch (msg.arg1) {
				case 1:
					endLoading();
					Intent intent = new Intent();
					if (tempFoodId != 0) {
						intent.putExtra("food_id", tempFoodId);
					}
					intent.setAction("delete_scaned_food");
					sendBroadcast(intent);
					initData();
					break;
				case 2:
					endLoading();
					UIUtil.alert(BarcodeScanedActivity.this, "A rede não está disponível");
					break;
				default:
					break;
			}
		}
	};

	@OnClick(R.id.btn_scan)
	public void doScan(View v) {
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rereading on each resume picks up changes made in the details screen.
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The filter text stays in the edit box, but the adapter is reset to the full list until the
	 * text changes again.
	 */
	private void initData() {
		list = barcodeDBHelper.getScannedFoods();
		adapter.setData(list);
	}

	@OnClick(R.id.trckr_bck)
	public void btRecBackClick(View view) {
		super.onBackPressed();
	}
}

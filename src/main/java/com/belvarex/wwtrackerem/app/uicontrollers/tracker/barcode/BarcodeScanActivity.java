/*
 * Runs a camera barcode scanner and shows nutrition for any food it recognises. onResume opens the
 * camera through CameraManager, either at once or from surfaceCreated once the preview surface
 * exists, and a CaptureActivityHandler is then built for the open driver. handleDecode looks the
 * decoded text up in barcodeDBHelper. A match fills the nutrition panel in initUIData, records the
 * scan and, when online, runs WeightAndPointSync on a worker thread whose outcome returns through
 * newSyncHandler on the main thread. A miss offers a three-way dialog. onPause quits the handler
 * and closes the driver, and the inactivity timer is rebuilt on every resume.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.barcode;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.components.WeightAndPointSync;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.barcode.camera.CameraManager;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.barcode.decoding.CaptureActivityHandler;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.barcode.decoding.InactivityTimer;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.barcode.view.ViewfinderView;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.calculator.CalculatorActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.details.FoodDetailsActivity;
import com.belvarex.wwtrackerem.app.uiviews.MultilanguageTextView;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.Vector;

public class BarcodeScanActivity extends BarcodeBaseActivity implements
		SurfaceHolder.Callback {
	/**
	 * Null until a decode finds a match, and set back to null by a decode that misses; initUIData
	 * shows an empty zero panel whenever it is null.
	 */
	BarCodeItem barCodeItem;
	/**
	 * Built only in initCamera after the driver opens, and set to null in onPause and on camera
	 * failure, so code that runs later must check it.
	 */
	private CaptureActivityHandler handler;
	@ViewInject(R.id.viewfinder_view)
	private ViewfinderView viewfinderView;
	/**
	 * True once initCamera has been reached for the current surface; surfaceCreated reads it so
	 * the camera is not opened twice.
	 */
	private boolean hasSurface;
	/**
	 * Neither decodeFormats nor characterSet is assigned anything but null in this class, so
	 * CaptureActivityHandler is always constructed with null for both.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	@ViewInject(R.id.tv_foodname)
	private TextView tvFoodname;
	@ViewInject(R.id.tv_serving)
	private MultilanguageTextView tvServing;
	@ViewInject(R.id.tv_fat)
	private MultilanguageTextView tvFat;
	@ViewInject(R.id.tv_fiber)
	private MultilanguageTextView tvFiber;
	@ViewInject(R.id.tv_protein)
	private MultilanguageTextView tvProtein;
	@ViewInject(R.id.tv_carbs)
	private MultilanguageTextView tvCarbs;
	@ViewInject(R.id.tvPoint)
	private TextView tvPoints;
	@ViewInject(R.id.ly_scan)
	private LinearLayout ly_scan;
	@ViewInject(R.id.ly_light)
	private LinearLayout ly_light;
	@ViewInject(R.id.img_light)
	private ImageView img_light;
	@ViewInject(R.id.iv_food)
	private ImageView ivFood;
	@ViewInject(R.id.layout_top_header)
	LinearLayout layout_header;
	@ViewInject(R.id.layout_top_header_express)
	LinearLayout layout_header_express;
	/**
	 * Starts false, matching the off icon set in onCreate, and is flipped before each flashlight
	 * call.
	 */
	private boolean light_on;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_qrcode_zxing);
		super.setTitleBarText(getResources().getString(
				R.string.pop_menu_barcode_scan));
		super.setBarBackBtn(false);
		initUI();
		// No scan has run yet at this point, so barCodeItem is null and the panel starts at zeros
		// with the no-photo image.
		initUIData();

		img_light.setImageResource(R.drawable.pt_scan_light_off);
		layout_header_express = (LinearLayout) findViewById(R.id.layout_top_header_express);
		layout_header = (LinearLayout) findViewById(R.id.layout_top_header);
		ImageView trckr_bck = (ImageView) findViewById(R.id.trckr_bck);
		ImageView smpl_bck = (ImageView) findViewById(R.id.smpl_bck);
		// Express mode swaps in the express header and its back button and hides the tracker ones.
		if (Constants.isExpress) {
			layout_header_express.setVisibility(View.VISIBLE);
			layout_header.setVisibility(View.GONE);
			trckr_bck.setVisibility(View.GONE);
			smpl_bck.setVisibility(View.VISIBLE);
		}
	}

	@OnClick(R.id.btn_search)
	public void doSearch(View v) {
		// Every screen launched from here uses request code 13 and passes the shared foodItemEdit
		// under "serial"; onActivityResult looks only at the result code.
		loadNextForResult(BarcodeSearchActivity.class, 13, "serial", foodItemEdit);
	}

	@OnClick(R.id.ly_light)
	public void lightControl(View v) {
		switchSplash();
	}

	@OnClick(2131624345)
	public void toScannedView(View v) {
		loadNextForResult(BarcodeScanedActivity.class, 13, "serial", foodItemEdit);
	}

	public CaptureActivityHandler getHandler() {
		return handler;
	}

	@Override
	protected void initUIData() {
		// Each nutrient is rounded to one decimal with HALF_UP before formatting, e.g. a fat value
		// of 0.25 becomes 0.3 and 1.04 becomes 1.0.
		if (barCodeItem != null) {
			tvFoodname.setText(barCodeItem.getFoodName());
			tvServing.setText(String.format(
					getResources().getString(R.string.barcode_serving),
					barCodeItem.getServings()));
			tvFat.setText(String.format(
					getResources().getString(R.string.barcode_fat),
					new BigDecimal(barCodeItem.getFat()).setScale(1,
							BigDecimal.ROUND_HALF_UP)));
			tvFiber.setText(String.format(
					getResources().getString(R.string.barcode_fiber),
					new BigDecimal(barCodeItem.getFiber()).setScale(1,
							BigDecimal.ROUND_HALF_UP)));
			tvProtein.setText(String.format(
					getResources().getString(R.string.barcode_protein),
					new BigDecimal(barCodeItem.getProtein()).setScale(1,
							BigDecimal.ROUND_HALF_UP)));
			tvCarbs.setText(String.format(
					getResources().getString(R.string.barcode_carbs),
					new BigDecimal(barCodeItem.getCarbs()).setScale(1,
							BigDecimal.ROUND_HALF_UP)));
			if (!TextUtils.isEmpty(barCodeItem.getFoodImage())) {
				BitmapUtils bitmapUtils = new BitmapUtils(this);
				bitmapUtils.display(ivFood, barCodeItem.getFoodImage());
			}
			tvPoints.setText(barCodeItem.getPoint() + "");
			// The scan is recorded locally first; the sync runs only when connectivity is present,
			// so offline scans stay local.
			barcodeDBHelper.addScannedFoodWithBarcodeId(barCodeItem
					.getFoodScannedId());

			if (CustomAppUtils.hasConnectivity(this)) {
				syncNew();
			}

		} else {
			// With no item, every format string receives the integer 0 and the image falls back to
			// the no-photo drawable.
			tvFoodname.setText("");
			tvServing.setText(String.format(
					getResources().getString(R.string.barcode_serving), 0));
			tvFat.setText(String.format(
					getResources().getString(R.string.barcode_fat), 0));
			tvFiber.setText(String.format(
					getResources().getString(R.string.barcode_fiber), 0));
			tvProtein.setText(String.format(
					getResources().getString(R.string.barcode_protein), 0));
			tvCarbs.setText(String.format(
					getResources().getString(R.string.barcode_carbs), 0));
			ivFood.setImageResource(R.drawable.pt_food_no_photo);
		}
	}

	/**
	 * The sync object shares dbUtilsForFood with this screen, and the webservice is created lazily
	 * on first use. doSync runs on a new thread and posts exactly one message: arg1 1 on success,
	 * or 2 for any exception. beginLoading runs after start() but still on the main thread, so the
	 * reply, which is queued to that same thread, cannot end the loading state before it begins.
	 */
	private void syncNew() {
		if (wwemWebservice == null) {
			wwemWebservice = WWEMWebservice.getInstance(BarcodeScanActivity.this);
		}
		final WeightAndPointSync weightAndPointSync = new WeightAndPointSync(BarcodeScanActivity.this,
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
	 * Created during activity construction, so it is bound to the main looper and handleMessage
	 * runs on the UI thread. checkAndRestartDB runs for every reply, and both outcomes only end
	 * the loading state here.
	 */
	private Handler newSyncHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			checkAndRestartDB();
			switch (msg.arg1) {
				case 1:
					endLoading();
					break;
				case 2:
					endLoading();
					break;
				default:
					break;
			}
		}
	};

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * If the driver fails to open, the handler, timer and driver are all torn down and the screen
	 * closes; the return keeps a handler from being built for a closed camera.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder,
					findViewById(R.id.viewfinder_view));
		} catch (Exception ioe) {
			if (handler != null) {
				handler.quitSynchronously();
				handler = null;
			}
			inactivityTimer.shutdown();
			CameraManager.get().closeDriver();
			finish();
			return;
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@OnClick(R.id.food_details_ly)
	public void toFoodDetail(View v) {
		// Does nothing until a scan has matched; otherwise it copies the item's id, serving and
		// unit fields into foodItemEdit and opens the details screen with "scanned" set to "1".
		if (barCodeItem != null) {
			foodItemEdit.id = barCodeItem.getFoodId();
			foodItemEdit.serving_whole = barCodeItem.getServing_whole();
			foodItemEdit.serving_fraction_id = barCodeItem
					.getServing_fraction_id();
			foodItemEdit.servings_decimal = barCodeItem.getServing_decimal();
			foodItemEdit.uom_id = barCodeItem.getUomId();
			loadNextForResult(FoodDetailsActivity.class, 13, "serial", foodItemEdit, "scanned", "1");
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child screen finishing with result code 100 closes this screen as well, whatever the
		// request code was.
		if (resultCode == 100) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@OnClick(R.id.trckr_bck)
	public void btRecBackClick(View view) {
		super.onBackPressed();
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	/**
	 * The inactivity timer is reset and a preview restart is queued for 2000 ms later, whether or
	 * not the barcode matched, so the result stays on screen before scanning resumes. The restart
	 * checks handler because onPause may have cleared it during the delay. The lookup key is
	 * result.toString().
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		Handler handle = new Handler();
		handle.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (handler != null) {
					handler.restartPreviewAndDecode();
				}
			}
		}, 2000);

		LogUtils.e(result + "");
		barCodeItem = barcodeDBHelper.getFoodByBarCode(result.toString());
		if (barCodeItem == null) {
			// OK only dismisses, Search closes this screen, and the calculator button opens
			// CalculatorActivity with the usual request code 13.
			new AlertDialog.Builder(this)
					.setMessage(
							getResources().getString(
									R.string.barcode_noresult))
					.setNegativeButton(
							getResources().getString(R.string.ok),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							})
					.setNeutralButton(
							getResources().getString(R.string.search),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
									dialog.dismiss();
								}
							})
					.setPositiveButton(
							getResources().getString(
									R.string.title_calculator),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									loadNextForResult(CalculatorActivity.class, 13, "serial", foodItemEdit);
									dialog.dismiss();
								}
							}).show();
		}
		// Runs on both outcomes; after a miss barCodeItem is null, so the previous food's panel is
		// cleared back to zeros.
		initUIData();
	}

	/**
	 * The flag and icon change before the flashlight call, so an exception from CameraManager
	 * leaves the icon showing the new state.
	 */
	protected void switchSplash() {
		try {
			light_on = !light_on;
			if (light_on) {
				img_light.setImageResource(R.drawable.pt_scan_light_on);
			} else {
				img_light.setImageResource(R.drawable.pt_scan_light_off);
			}
			CameraManager.get().openFlashlight(light_on);
		} catch (Exception e) {

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// CameraManager is initialised on every resume before initCamera calls
		// CameraManager.get().
		CameraManager.init(getApplication());
		// hasSurface follows whether the preview surface is still valid. When it is not,
		// initCamera is reached through surfaceCreated.
		hasSurface = surfaceHolder.getSurface() != null
				&& surfaceHolder.getSurface().isValid();
		// A new timer is built each resume; it is shut down in onDestroy or when the camera fails
		// to open.
		inactivityTimer = new InactivityTimer(this);
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

	}

	@Override
	public void onPause() {
		super.onPause();
		// The handler is quit before the driver closes; clearing it makes the next resume build a
		// fresh one and makes any pending delayed restart skip.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Opens the camera only if onResume found no valid surface, so a surface that was already
		// valid does not lead to a second open.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}



}

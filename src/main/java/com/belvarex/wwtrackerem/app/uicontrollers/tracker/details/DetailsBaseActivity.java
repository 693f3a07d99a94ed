/*
 * Shows one food item's details and lets the user choose an amount as a whole number, a fraction
 * and a unit of measure. It turns that choice into a point value and saves a tracker entry and the
 * item's favorite status, through a web service when online and to the local database otherwise. A
 * subclass calls init(), which runs in order: set up the database, read the intent extras, bind
 * the views, then work out the starting selection from the item's units, any barcode defaults and
 * any existing tracker row. Many fields (servingsWhole, servingsFraction, fractionId, portionId
 * and the index caches) hold the current selection. The picker dialog writes these fields, and
 * addToTracker and insertLocalTracker read them. After a save, the screen always returns to
 * TrackerMainPage.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.details;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.components.TitleBarActivity;
import com.belvarex.wwtrackerem.app.extutils.NetUtils;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodTracker;
import com.belvarex.wwtrackerem.app.models.MizarModel.FractionDef;
import com.belvarex.wwtrackerem.app.models.MizarModel.IngredientBean;
import com.belvarex.wwtrackerem.app.models.View.FoodItemEdit;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.FavoriteBean;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.FoodTrackerRequest;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.FoodTrackerUpdateRequest;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.ReminderRequest;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.Favorite;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.FoodTrackerRes;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.FoodTrackerResponse;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.quavovik.arraypicker.ArraysPicker;
import net.simonvt.numberpicker.NumberPicker;

import org.apache.commons.lang3.StringUtils;

public class DetailsBaseActivity extends TitleBarActivity {
	/**
	 * Created in initDB1 over the food database; every lookup and local write in this class goes
	 * through it, so init() must run initDB1 before anything else.
	 */
	DetailResultController detailResultController;

	/**
	 * Timestamp picked by addToFavorite and addToTracker so that it is always later than the
	 * latest sync timestamp; it becomes the last-modified date of entries saved offline.
	 */
	long createDate;

	/**
	 * The barcode_ fields use -100 as "not set"; initUIData2 and initSelectedValue compare against
	 * -100 to decide whether barcode defaults override the unit's own default.
	 */
	int barcode_fractionId = -100;
	int barcode_servingsWhole = 1;
	float barcode_servingsDecimal = 0;
	int barcode_uomId = -100;
	/**
	 * -1 means no fraction chosen yet; initUIData2 skips the fraction-index lookup while it is -1.
	 */
	int fractionId = -1;
	int servingsWhole = 0;
	float servingsFraction = 0;
	/**
	 * Holds the fractional part of the chosen unit's serving size; initSelectedValue selects the
	 * fraction whose true value lies closest to it.
	 */
	float lastFraction = 100;
	/**
	 * Parallel arrays indexed like the fraction picker; initSelectedValue replaces both from
	 * fracionList whenever that list loaded.
	 */
	String[] decimalStrings = { "0", "1/2", "1/3", "1/4", "1/8", "3/4" };
	float[] trueValue = { 0, 0, 0, 0, 0, 0 };
	/**
	 * The index caches are the positions last shown in the number, fraction and unit pickers, and
	 * selectValueDialog opens the pickers at these positions.
	 */
	int integerIndexCache = 1;
	int decimalIndexCache = 0;
	int uomIndexCache = 0;
	/**
	 * Parallel to portionids and uomPoints when built from beans; otherwise it holds the single
	 * localized entry set in onCreate.
	 */
	String[] uomStrings;
	/**
	 * Stays empty until initSelectedValue finds servingsWhole above zero or the dialog's Set
	 * button writes the picked number.
	 */
	String IntegerString = "";
	String decimalString = "0";
	String uomString = "serving(s)";
	/**
	 * Id of the selected unit bean, taken from portionids at uomIndexCache; it stays -1 if no
	 * beans gave ids.
	 */
	int portionId = -1;
	int[] portionids;
	int[] fractionIds;
	List<IngredientBean> beans;
	float servingSize = 1;
	Button btn;
	LinearLayout favorite;
	List<FractionDef> fracionList;
	/**
	 * Item data read for "foodname" in the favorite prompt and for "points" when no units exist;
	 * while it is null the dialog skips the point calculation.
	 */
	HashMap<String, Object> dataMap;
	/**
	 * Row of the existing tracker entry; non-null (and not from the search list) makes a save
	 * update that row instead of adding one.
	 */
	HashMap<String, Object> trackMap;
	FoodItemEdit foodItemEdit;
	FoodTracker foodTracker;
	ImageView iv_Favorite;
	ImageView iv_showFav;
	ImageView iv_showPower;
	TextView tvPoint;
	TextView tvServings;
	/**
	 * An entry whose archived value is 1 is treated as not favorite in the same way as null,
	 * everywhere in this class.
	 */
	SearchFoodFav searchFoodFav; // if this obj is null ,it means this food is
									// not favorite

	protected void setBtn(Button btn) {
		// Kept so that a failed tracker request can re-enable the button through enableBtn.
		this.btn = btn;
	}

	protected void setFavorite(LinearLayout lin) {
		this.favorite = lin;

	}


	protected void enableBtn() {
		// Both toggles do nothing if no button was registered.
		if (this.btn != null) {
			this.btn.setEnabled(true);
		}
	}

	protected void disableBtn() {
		if (this.btn != null) {
			this.btn.setEnabled(false);
		}
	}
	protected void enableFavorite() {
		if (this.favorite != null) {
			// Posted to the UI thread so that callers need not be on it, such as the
			// NetWorkHandler callbacks in addToFavorite.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DetailsBaseActivity.this.favorite.setEnabled(true);
				}
			});
		}
	}

	protected void disableFavorite() {
		if (this.favorite != null) {
			// Changes the view directly, so callers must already be on the UI thread.
			this.favorite.setEnabled(false);
		}
	}
	/**
	 * Set from the "scanned" extra in getIntentData and sent as the scanned flag, 1 or 0, with
	 * every tracker entry saved.
	 */
	boolean from_barcode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		// Switches the language before any resource string is read, so the default unit name below
		// comes out localized.
		CustomAppUtils.switchLanguage(this);

		// Gives the pickers and the servings text one unit to work with until initUIData2 builds
		// the list from beans.
		uomStrings = new String[] { getResources().getString(R.string.unit_servings) };
	}

	/**
	 * init
	 */
	public void init() {
		// The order of these calls matters: getIntentData needs the controller from initDB1, and
		// initUIData2 writes to views bound in initUI.
		super.setTitleBarDisplay(true);
		super.setBarBackBtn(false);
		String curDateString = CustomAppUtils.getActionBarCurrentDate();
		super.setTitleBarText(curDateString);
		
		initDB1();// get Db instance;
		getIntentData();// get data from intent;
		initUI(); // inject Ui;
		initUIAction(); // set eventHandler;
		initUIData(); // Data;
		initUIData2();
		// Sets portionId from whichever unit index the steps above selected, provided that index
		// lies within portionids.
		if (portionids != null && portionids.length > uomIndexCache) {
			portionId = portionids[uomIndexCache];
		}

	}

	@Override
	protected void initDB1() {
		// The base class supplies dbUtilsForFood, which the controller below wraps.
		super.initDB1();

		detailResultController = new DetailResultController(dbUtilsForFood, this);
		// Loaded once here; each call to initSelectedValue rebuilds the fraction arrays from this
		// list.
		fracionList = detailResultController.getFraction();
	}

	/**
	 * Copies the FoodItemEdit from the "serial" extra and its stored serving choice into the
	 * barcode_ fields. If a "scanned" extra is present, it replaces those fields with the barcode
	 * defaults from the database. The window title shows the track date.
	 */
	private void getIntentData() {

		if (getIntent().hasExtra("serial")) {

			foodItemEdit = (FoodItemEdit) getIntent().getSerializableExtra("serial");
			detailResultController.setFoodItemEdit(foodItemEdit);
			LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
			LogUtils.e("FoodDetailsActivity get from intent  trackdate:"
					+ (foodItemEdit.trackDate == null ? null : foodItemEdit.trackDate.toGMTString())
					+ "  object hashcode:" + foodItemEdit.hashCode());
			LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
			// A trackId of 0 means the item has no tracker entry yet.
			if (foodItemEdit.trackId != 0) {
				foodTracker = detailResultController.getFoodTrackerByID(foodItemEdit.trackId);
			}
			barcode_servingsWhole = foodItemEdit.serving_whole;
			integerIndexCache = servingsWhole;
			barcode_fractionId = foodItemEdit.serving_fraction_id;
			barcode_servingsDecimal = foodItemEdit.servings_decimal;
			barcode_uomId = foodItemEdit.uom_id;
			LogUtils.v("fractionId : " + fractionId + " barcode_uomId : " + barcode_uomId);
			// Without a track date, the date selected on the home page is used, so later steps
			// that read trackDate find one.
			if (foodItemEdit.trackDate == null) {
				foodItemEdit.trackDate = Constants.pointHomePageSelectDate;
			}

			if (foodItemEdit.trackDate != null) {

				super.setTitleBarText(CustomAppUtils.getLongDateFormatString(foodItemEdit.trackDate));
			}
		}
		if (getIntent().hasExtra("scanned")) {
			this.from_barcode = true;
			LogUtils.e("[detail]set scanned to true :" + from_barcode);
			// Relies on the "serial" extra having set foodItemEdit. The query joins scanned
			// barcodes to barcode defaults for this food and reads the unit, the whole servings
			// and the fraction id.
			String sql = "select fb.uom_id,fb.serving_whole,fb.serving_fraction_id from food_scanned fs inner "
					+ " JOIN food_barcode fb on  fs.barcode_id  = fb.id and fb.food_id = " + foodItemEdit.id;
			Cursor cursor = null;
			try {
				cursor = dbUtilsForFood.execQuery(sql);
				LogUtils.v(sql);
				// With no matching row, the values copied from the "serial" extra stay in place
				// and from_barcode stays true.
				if (cursor.getCount() == 0) {
					cursor.close();
					return;
				}
				// Only the first matching row is used.
				cursor.moveToNext();
				barcode_uomId = cursor.getInt(0);
				barcode_servingsWhole = cursor.getInt(1);
				integerIndexCache = barcode_servingsWhole;
				barcode_fractionId = cursor.getInt(2);
				LogUtils.e("find barcode uom_id : " + barcode_uomId);
			} catch (DbException e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else {
			LogUtils.e("[detail]set scanned to false : " + from_barcode);
			this.from_barcode = false;
		}
	}
	@Override
	protected void initUI() {
		// Runs annotation-based view injection first, then binds the widgets this class uses by
		// id.
		ViewUtils.inject(this);
		iv_Favorite = (ImageView) findViewById(R.id.ivFavorite);
		tvPoint = (TextView) findViewById(R.id.tvPoint);
		tvServings = (TextView) findViewById(R.id.tvServings);
		iv_showFav = (ImageView) findViewById(R.id.iv_showFav);
		iv_showPower = (ImageView) findViewById(R.id.iv_showpow);

	}

	/**
	 * Hook for subclasses; init() calls it before initUIData2.
	 */
	@Override
	protected void initUIData() {

	}

	/**
	 * Hook for subclasses to recompute points; called at the end of initSelectedValue and after
	 * the dialog's Set button.
	 */
	public void setPoints() {


	}

	/**
	 * Builds the unit arrays from beans and picks a starting unit: the one matching the barcode
	 * unit if one was set, otherwise the bean marked default. It then restores the amount, unit
	 * and fraction of an existing tracker row. It finishes with initSelectedValue, except when
	 * that row has no "pv2_points".
	 */
	public void initUIData2() {

		if (beans != null && beans.size() > 0) {
			uomStrings = new String[beans.size()];
			uomPoints = new float[beans.size()];
			portionids = new int[beans.size()];
			for (int j = 0; j < beans.size(); j++) {
				uomStrings[j] = beans.get(j).getUom();
				uomPoints[j] = beans.get(j).getPoints();
				portionids[j] = beans.get(j).getId();
				// When several beans match, the last match wins because the loop never breaks.
				// Example: a matching unit with servings 2.5 gives lastFraction 0.5, while the
				// whole part comes from the barcode.
				if (barcode_uomId != -100) {
					if (beans.get(j).getUomId() == barcode_uomId) {
						LogUtils.e("++++++++++++++");
						LogUtils.e("barcode_uomId : " + barcode_uomId);
						LogUtils.e("beans.get(j)   " + j + "   " + beans.get(j).toString());
						servingSize = beans.get(j).getServings();
						uomIndexCache = j;
						uomString = beans.get(j).getUom();
						servingsWhole =barcode_servingsWhole;
						integerIndexCache = servingsWhole;
						lastFraction = servingSize - (int) servingSize;
						servingsFraction = lastFraction;
					}
				} else {
					// Example: a default unit with servings 1.5 gives servingsWhole 1 and
					// lastFraction 0.5, so initSelectedValue later picks the fraction nearest 0.5.
					if (beans.get(j).getIs_default() == 1) {
						servingSize = beans.get(j).getServings();
						uomIndexCache = j;
						uomString = beans.get(j).getUom();
						servingsWhole = (int) servingSize;
						integerIndexCache = servingsWhole;
						lastFraction = servingSize - servingsWhole;
						
						servingsFraction = lastFraction;

					}
				}

				
			}
			

		}

		if (foodItemEdit.trackId > 0) {
			LogUtils.e("!!!!foodItemEdit.trackId=" + foodItemEdit.trackId);
			trackMap = detailResultController.getFoodTrackerDicByID(foodItemEdit.trackId);
			if (trackMap != null && trackMap.containsKey("pv2_points")) {
				// An empty stored point value shows as 0.
				if (TextUtils.isEmpty(trackMap.get("pv2_points").toString())) {
					tvPoint.setText("0");
				} else
					tvPoint.setText(trackMap.get("pv2_points").toString());
				// Integer.valueOf throws if "servings_whole" is not numeric text; a value of 0
				// leaves integerIndexCache as the unit default set above.
				servingsWhole = Integer.valueOf(trackMap.get("servings_whole").toString());
				if (servingsWhole > 0) {

					integerIndexCache = servingsWhole;
				}

				String uom = trackMap.get("uom_name").toString();
				// Matches the stored unit name exactly against the unit list; with no match, the
				// unit chosen above stays.
				for (int i = 0; i < uomStrings.length; i++) {
					if (uom.equals(uomStrings[i])) {
						uomString = uomStrings[i];
						uomIndexCache = i;
					}

				}

				// fractionIds is filled only by initSelectedValue, so on the first pass through
				// init() it is null and this takes the else branch, resetting the index to 0.
				fractionId = Integer.valueOf(trackMap.get("fraction_id").toString());
				if (fractionIds != null && fractionId != -1) {

					for (int i = 0; i < fractionIds.length; i++) {

						if (fractionId == fractionIds[i]) {
							decimalIndexCache = i;
							decimalString = decimalStrings[i];

							break;
						}
					}
				}else{
					decimalIndexCache = 0;
				}
				LogUtils.v("fraction_id :" + fractionId + " decimalIndexCache : " + decimalIndexCache);
				if (portionids != null && portionids.length > uomIndexCache) {
					portionId = portionids[uomIndexCache];
				}

				tvServings.setText(String.format(getResources().getString(R.string.servings_s_uom),
						trackMap.get("servings").toString() + " " + uomString));
			} else {
				tvPoint.setText("0");
				return;
			}
		}
		initSelectedValue();
	}

	/**
	 * Rebuilds the fraction arrays from fracionList, picks fractionId, and then sets
	 * servingsFraction, decimalIndexCache and decimalString to match it. It updates the servings
	 * text and calls setPoints.
	 */
	private  void initSelectedValue() {

		if (fracionList != null) {
			decimalStrings = new String[fracionList.size()];
			trueValue = new float[fracionList.size()];
			fractionIds = new int[fracionList.size()];
			// Starts at distance 1, so only fractions closer than 1 to lastFraction can win;
			// because the test is strict, the first of two equal distances is kept.
			float lastValue = 1;
			for (int j = 0; j < fracionList.size(); j++) {
				decimalStrings[j] = fracionList.get(j).getDisplay();
				trueValue[j] = fracionList.get(j).getTrueValue();
				fractionIds[j] = fracionList.get(j).getId();
				// A barcode fraction id, once set, overrides the nearest-fraction search on every
				// pass.
				if(barcode_fractionId!=-100){
					fractionId = barcode_fractionId;
				}else{
					// pick the fraction closest to the remainder of the serving size
					if (Math.abs(lastFraction - fracionList.get(j).getTrueValue()) < lastValue) {
						lastValue = Math.abs(lastFraction - fracionList.get(j).getTrueValue());
						fractionId = fracionList.get(j).getId();
						LogUtils.v("lastFraction :"+lastFraction+" lastValue : " + lastValue + " fraction id :"+ fractionId);
					}
				}
				// Runs on every pass, so the entry matching fractionId sets servingsFraction even
				// when it comes before the one closest to lastFraction.
				if (fractionId == fracionList.get(j).getId()) {
					servingsFraction = fracionList.get(j).getTrueValue();
					decimalIndexCache = j;
					decimalString = fracionList.get(j).getDisplay();

				}

			}
			// With zero whole servings, IntegerString keeps its previous value.
			if (servingsWhole > 0) {
				IntegerString = "" + servingsWhole;
			}

		}

		if (uomStrings.length > 0) {

			// uomIndexCache must be within uomStrings here, or this throws.
			uomString = uomStrings[uomIndexCache];
			// When neither a whole nor a fractional amount is chosen, the text falls back to "1"
			// of the unit.
			if(servingsWhole>0 || servingsFraction>0){
				tvServings.setText(String.format(getResources().getString(R.string.servings_s_uom),
						getServings() + " " + uomString));
			}else{
				tvServings.setText(String.format(getResources().getString(R.string.servings_s_uom),
						"1" + " "  + uomString));
			}

		}
		
		 setPoints();
	}

	@Override
	protected void initUIAction() {
	
	}

	@Override
	protected void initEnd() {

	}

	/**
	 * Toggles the favorite: if the item is a favorite that is not archived, it asks the server to
	 * delete it, otherwise to add it. The local record is then updated from the response. Offline
	 * or on failure, the local record is written from the food item instead.
	 */
	public void addToFavorite() {

			
			// If the clock is at or before the latest sync timestamp, one millisecond past that
			// timestamp is used, so the new record always sorts after the last sync.
			if (new Date().getTime() <= CustomAppUtils.getPointSyncLogs(dbUtilsForFood).latestSyncTimestamp) {
				createDate = CustomAppUtils.getPointSyncLogs(dbUtilsForFood).latestSyncTimestamp + 1;
			} else
				createDate = new Date().getTime();
			if (CustomAppUtils.hasConnectivity(this)) {
				beginLoading();
				new CustomAppUtils.NetWorkHandler(this) {

					@Override
					protected void handlerSuccess() {
						// The loading indicator is closed in afterSuccess, which also runs the
						// local update.
						enableFavorite();
					}

					@Override
					protected void handlerFail() {
						endLoading();
						enableFavorite();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// On failure the favorite is still written locally, with no server
								// response.
								updatelocalFav(null);
							}
						});
					}

					@Override
					protected ResultEntity executeCall() {
						ResultEntity result;
						if (searchFoodFav != null && searchFoodFav.getArchived() != 1) {
							result = wwemWebservice.deleteFavorite("" + foodItemEdit.type, "" + foodItemEdit.id);
						} else {
							FavoriteBean bean = new FavoriteBean();
							bean.setItemId("" + foodItemEdit.id);
							bean.setItemType("" + foodItemEdit.type);
							result = wwemWebservice.addFavorite(bean);
						}

						return result;
					}

					@Override
					protected void afterSuccess(final ResultEntity resultEntity) {

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								endLoading();
								// The response object is read under this key and passed on, so
								// updatelocalFav takes its server ids from it.
								Favorite resp = (Favorite) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
								updatelocalFav(resp);
							}
						});
					}

					@Override
					protected void afterFail() {
					}
				}.begin();

			} else {
				// Offline, the favorite is recorded locally at once and the control is re-enabled.
				updatelocalFav(null);
				enableFavorite();

			}

		
	}

	public void initIvFavorites() {
		// Re-reads the favorite state from the database each time, so the icons follow whatever
		// updatelocalFav last stored.
		if (foodItemEdit != null) {
			searchFoodFav = detailResultController.getIsFavoriteByFoodID1(foodItemEdit.id);

		}

		if (searchFoodFav == null) {
			iv_Favorite.setImageResource(R.drawable.ac_fav_unchecked);
			iv_showFav.setVisibility(View.GONE);
		} else if (searchFoodFav.getArchived() == 1) {
			iv_Favorite.setImageResource(R.drawable.ac_fav_unchecked);
			iv_showFav.setVisibility(View.GONE);
		} else {
			iv_Favorite.setImageResource(R.drawable.ac_fav_checked);
			iv_showFav.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stores the favorite locally, from the server response or, without one,
	 * from the current food item.
	 */
	private void updatelocalFav(Favorite resp) {
		SearchFoodFav fav = new SearchFoodFav();
		if (resp != null) {
			// Server ids and the item type are parsed with Long.valueOf and Integer.valueOf, which
			// throw on non-numeric text.
			fav.setId(Long.valueOf(resp.getFavorite().getId()));
			fav.setFood_id(Long.valueOf(resp.getFavorite().getItemId()));
			fav.setType(Integer.valueOf(resp.getFavorite().getItemType()));
			fav.setRecordDate((resp.getFavorite().getCreatedDate().longValue()));
			fav.setLastModifyDate(new Date().getTime());
			fav.setArchived(0);
		} else {

			// Without a server response, the current time serves as the favorite id and the track
			// date as the record date.
			fav.setId(new Date().getTime());
			fav.setFood_id(foodItemEdit.id);
			fav.setType(foodItemEdit.type);
			// Relies on trackDate being set, which getIntentData ensures when the "serial" extra
			// is present.
			fav.setRecordDate(foodItemEdit.trackDate.getTime());
			fav.setArchived(0);
			fav.setLastModifyDate(new Date().getTime());
		}
		// A database error is only logged; the caller is still told the result and the icons are
		// still refreshed.
		try {
			detailResultController.insertFoodFavorite(fav);
		} catch (DbException e) {
			e.printStackTrace();
		}
		tellPrePageAboutFavorite(fav);
		initIvFavorites();
	}

	/**
	 * 
	 * Tell previous page about favorite or not
	 * 
	 */
	private void tellPrePageAboutFavorite(SearchFoodFav fav) {
		boolean isFavorite = true;
		// Reads the stored state back from the database rather than trusting the argument; only an
		// archived record counts as not favorite.
		SearchFoodFav searchFoodFav = detailResultController.getIsFavoriteByFoodID1(fav.getFood_id());
		if (searchFoodFav != null && searchFoodFav.getArchived() == 1) {
			isFavorite = false;
		}
		// Passes back the row positions from the previous list so that it can update the row for
		// this item.
		Intent intent = new Intent();
		intent.putExtra("position", foodItemEdit.curPosition);
		intent.putExtra("group_position", foodItemEdit.curGroupPosition);
		intent.putExtra("child_position", foodItemEdit.curChildPosition);
		intent.putExtra("isFromExpandList", foodItemEdit.isFromExpandList);
		intent.putExtra("isFavorite", isFavorite);
		setResult(38, intent);

	}

	/**
	 * Ask favorite for a food item
	 * 
	 */
	public void askFavorite() {
		// Blocks saving a zero amount; getServings returns "0" only when the whole part is "0" and
		// there is no fraction.
		if ("0".equals(getServings().trim())) {
			UIUtil.alert(this, getResources().getString(R.string.serving_zero_warning));
		} else {
			if (foodItemEdit == null)
				return;
			
				
			
				long cur30Date = CustomAppUtils.get30DaysBefore();
				// True when the controller finds this food at least three times since the date
				// thirty days back; reminder uses it to decide whether to offer a favorite.
				boolean isAppear3Time = detailResultController.IsFoodFavoriteIn30days(cur30Date, foodItemEdit.id);
				detailResultController.IsAsked_favorite(cur30Date, foodItemEdit.id);
			
				reminder(isAppear3Time);
			
		}

	}

	/**
	 * Branches on the stored favorite-prompt setting. Off always tracks. Ask shows the dialog only
	 * for a food seen three times that is not yet a favorite, and tracks otherwise. Always adds
	 * such a food to favorites and then tracks. Any other value does nothing, so no entry is
	 * saved.
	 */
	private void reminder(boolean isAppear3Time) {
		int favoritePrompt = CommonSettingProvider.PersonalInfo.getFavoritePrompt(this);
		LogUtils.d("[isFoodTracked3Times - favoritePrompt = ]" + favoritePrompt);
		LogUtils.d("[isFoodTracked3Times - isAppear3Time = ]" + isAppear3Time);

		switch (Constants.Favorites_Prompt.getInstance(favoritePrompt)) {
		case Off:
			addToTracker();
			break;
		case Ask:
			if (isAppear3Time && (searchFoodFav == null || searchFoodFav.getArchived() == 1)) {
				showAppear3TimeDialog();
			} else {
				addToTracker();
			}

			break;
		case Always:
			if (isAppear3Time && (searchFoodFav == null || searchFoodFav.getArchived() == 1)) {
				// Both requests start one after the other; the favorite request does not finish
				// before addToTracker begins.
				addToFavorite();
				addToTracker();
			} else {
				addToTracker();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * If this food track 3 times in 30 days, ask user whether to add to
	 * favorite.
	 */
	private void showAppear3TimeDialog() {
		// Without dataMap there is no food name for the message, so the dialog is skipped and the
		// entry is tracked directly.
		if (dataMap == null) {
			System.out.println(">>> dataMap not filled, can't show message. Adding anyway...");
			addToTracker();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setMessage(
							String.format(getResources().getString(R.string.track_3time), dataMap.get("foodname")
									.toString()))
					.setPositiveButton(getResources().getString(R.string.alert_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Yes marks the item as a favorite and tracks it.
									addToFavorite();
									addToTracker();
									dialog.dismiss();
								}
							})
					.setNeutralButton(getResources().getString(R.string.dialog_always),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Always saves the setting first; the favorite and tracker
									// saves happen only after the server accepts the setting.
									setAlwaysAddToFav();
									dialog.dismiss();
								}
							})
					.setNegativeButton(getResources().getString(R.string.alert_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// No tracks the item without changing favorites.
									addToTracker();
									dialog.dismiss();
								}
							});
			AlertDialog b = builder.create();
			b.show();
		}
	}

	/**
	 * Sets the favorite prompt to "always" on the server, then adds the food
	 * to favorites and to the tracker.
	 */
	private void setAlwaysAddToFav() {
		// Offline, this only alerts the user and returns, so nothing is tracked.
		if (!NetUtils.hasConnectivity(this)) {
			UIUtil.alert(this, getString(R.string.There_is_no_network));
			return;
		}

		beginLoading();
		new CustomAppUtils.NetWorkHandler(this) {

			@Override
			protected void handlerSuccess() {
				endLoading();

			}

			@Override
			protected void handlerFail() {
				endLoading();
			}

			@Override
			protected ResultEntity executeCall() {
				ReminderRequest request = new ReminderRequest();
				request.setFavoritePrompt(Constants.Favorites_Prompt.Always.getValue());
				return wwemWebservice.updateReminderSetting(request);
			}

			@Override
			protected void afterSuccess(ResultEntity resultEntity) {
				// refresh the stored favorite prompt setting
				CommonSettingProvider.PersonalInfo.setFavoritePrompt(DetailsBaseActivity.this, Constants.Favorites_Prompt.Always.getValue());
				// Reloads the shared constants so that the new setting is used for later prompts.
				CustomAppUtils.initConstantsDataFromSharePrefrence(DetailsBaseActivity.this);

				// Runs on the UI thread because both calls update views and can start an activity.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						addToFavorite();
						addToTracker();
					}
				});
			}

			@Override
			protected void afterFail() {

			}
		}.begin();
	}

	/**
	 * Builds the servings text from the whole and fraction parts, e.g. "1 1/2".
	 */
	public String getServings() {
		// Examples: "0" and "1/2" give "1/2"; "2" and "0" give "2"; "2" and "1/3" give "2 1/3". A
		// fraction of "-" is treated like "0".
		if ("0".equals(IntegerString)) {
			if (!"0".equals(decimalString) && !"-".equals(decimalString)) {
				return decimalString;
			} else {
				return "0";
			}
		} else {
			if (!"0".equals(decimalString) && !"-".equals(decimalString)) {
				return IntegerString + " " + decimalString;
			} else {
				return IntegerString;
			}
		}
	}

	/**
	 * show select dialog
	 * 
	 */
	public void selectValueDialog() {
		// Builds a dialog with three pickers: a whole number from 0 to 999, a fraction and a unit.
		// The pickers open at the cached indexes, and Set writes the choice back into the shared
		// fields.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.select_weight));
		View settingView = LayoutInflater.from(this).inflate(R.layout.food_serving_picker_dialog, null);
		final NumberPicker numberPicker = (NumberPicker) settingView.findViewById(R.id.numPicker);
		final ArraysPicker portionPicker = (ArraysPicker) settingView.findViewById(R.id.portionPicker);
		final ArraysPicker servingPicker = (ArraysPicker) settingView.findViewById(R.id.servingPicker);
		numberPicker.setMaxValue(999);
		numberPicker.setMinValue(0);
		numberPicker.setFocusable(true);
		numberPicker.setFocusableInTouchMode(true);
		portionPicker.setArray(decimalStrings);
		servingPicker.setArray(uomStrings);
		servingPicker.setValue(uomIndexCache);
		portionPicker.setValue(decimalIndexCache);

		numberPicker.setValue(integerIndexCache);
		// Changing the unit resets the amount to that unit's serving size and reruns
		// initSelectedValue to pick the nearest fraction. It then moves the other two pickers to
		// the new values.
		servingPicker.setOnValueChangedListener(new ArraysPicker.OnValueChangeListener() {
			public void onValueChange(ArraysPicker picker, int oldVal, int newVal) {
				// newVal indexes beans directly, so the unit list must have been built from beans.
				servingSize = beans.get(newVal).getServings();
				uomIndexCache = newVal;
				uomString = beans.get(newVal).getUom();
				servingsWhole = (int) servingSize;
				integerIndexCache = servingsWhole;
				lastFraction = servingSize -servingsWhole;
				
				initSelectedValue();
				portionPicker.setValue(decimalIndexCache);
				numberPicker.setValue(integerIndexCache);
				LogUtils.e("########### portionId [before] = "+portionId);
			}
		});

		builder.setView(settingView);
		builder.setPositiveButton(getString(R.string.set), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Set copies the picked number, fraction and unit into the selection fields.
				IntegerString = String.valueOf(numberPicker.getValue());
				decimalString = portionPicker.getValue();
				uomString = servingPicker.getValue();
				integerIndexCache = numberPicker.getValue();
				servingsWhole = numberPicker.getValue();
				// The first entry that the picked text ends with, ignoring case, gives the index.
				for (int i = 0; i < decimalStrings.length; i++) {
					if (StringUtils.endsWithIgnoreCase(decimalString, decimalStrings[i])) {
						decimalIndexCache = i;
						break;
					}

				}
				for (int j = 0; j < uomStrings.length; j++) {
					if (StringUtils.endsWithIgnoreCase(uomString, uomStrings[j])) {
						uomIndexCache = j;
						break;
					}

				}
				// Keeps portionId in step with the chosen unit.
				if (portionids != null && portionids.length > uomIndexCache) {
					portionId = portionids[uomIndexCache];
				}
				LogUtils.e("########### portionId [set] = "+portionId);
				tvServings.setText(String.format(getResources().getString(R.string.servings_s_uom),
						getServings() + " " + uomString));
				float point = 0;
				float uomPoint = 0;
				// Points are only computed when dataMap is present; otherwise point stays 0 and
				// the point text becomes "0".
				if (dataMap != null && trueValue != null) {

					if (beans != null && beans.size() > 0) {
						for (int i = 0; i < uomStrings.length; i++) {

							if (StringUtils.endsWithIgnoreCase(servingPicker.getValue(), uomStrings[i])) {
								uomPoint = uomPoints[i];
								break;
							}
						}
						// Example: whole 2, fraction true value 0.5 and 3 points per unit give (2
						// + 0.5) × 3 = 7.5, shown as 8.
						point = (numberPicker.getValue() + trueValue[decimalIndexCache]) * uomPoint;
					} else {
						// Without units, the item's single "points" value from dataMap is
						// multiplied by the amount instead.
						point = (numberPicker.getValue() + trueValue[decimalIndexCache])
								* Float.valueOf(dataMap.get("points").toString());
					}

					// Updates the fraction value and id that a later save sends.
					servingsFraction = trueValue[decimalIndexCache];
					if (fractionIds != null) {
						fractionId = fractionIds[decimalIndexCache];
					}
					setPoints();
				}
				// Rounds half up to a whole number, because the saves parse this text with
				// Integer.valueOf.
				tvPoint.setText("" + (new BigDecimal(point).setScale(0, BigDecimal.ROUND_HALF_UP)));
				dialog.dismiss();

			}
		});
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog b = builder.create();
		b.show();

	}

	/**
	 * insert or update foodtracker
	 * 
	 */
	public void addToTracker() {
		// Keeps createDate strictly after the latest sync timestamp, as addToFavorite does.
		if (new Date().getTime() <= CustomAppUtils.getPointSyncLogs(dbUtilsForFood).latestSyncTimestamp) {
			createDate = CustomAppUtils.getPointSyncLogs(dbUtilsForFood).latestSyncTimestamp + 1;
		} else
			createDate = new Date().getTime();
		if (CustomAppUtils.hasConnectivity(this)) {
			beginLoading();
			new CustomAppUtils.NetWorkHandler(this) {
				
				@Override
				protected void handlerSuccess() {
					endLoading();
					
				}

				@Override
				protected void handlerFail() {
					// On failure the button is re-enabled so that the user can retry; no local
					// entry is written.
					endLoading();
					enableBtn();
				}

				@Override
				protected ResultEntity executeCall() {
					ResultEntity result;
					// an existing tracker entry not opened from the search list
					// is updated, otherwise a new one is added
					if (trackMap != null && !foodItemEdit.fromSearchList) {

						FoodTrackerUpdateRequest foodTrackerRequest = new FoodTrackerUpdateRequest();
						foodTrackerRequest.setId(foodItemEdit.trackId);
						foodTrackerRequest.setFoodId(foodItemEdit.id);
						foodTrackerRequest.setMealTime(foodItemEdit.contentType.getDBValue());
						// The point value comes from the displayed text, which must be an integer
						// string.
						foodTrackerRequest.setPoint(Integer.valueOf(tvPoint.getText().toString()) );
						foodTrackerRequest.setServingsFractionId(fractionId);
						foodTrackerRequest.setServingsWhole(servingsWhole);
						foodTrackerRequest.setServings(servingsFraction );
						foodTrackerRequest.setType(foodItemEdit.type);
						foodTrackerRequest.setPortionId(portionId);

						result = wwemWebservice.updateFoodTracker(foodTrackerRequest);
					} else {
						FoodTrackerRequest foodTrackerRequest = new FoodTrackerRequest();
						foodTrackerRequest.setFoodId(foodItemEdit.id);
						foodTrackerRequest.setMealTime(foodItemEdit.contentType.getDBValue());
						foodTrackerRequest.setPoint(Integer.valueOf(tvPoint.getText().toString()));
						foodTrackerRequest.setServingsFractionId(fractionId);
						foodTrackerRequest.setServingsWhole(servingsWhole);
						foodTrackerRequest.setServings(servingsFraction );
						foodTrackerRequest.setType(foodItemEdit.type);
						// Only new entries send a created date, taken from the track date.
						foodTrackerRequest.setCreatedDate(foodItemEdit.trackDate.getTime());
						foodTrackerRequest.setPortionId(portionId);
						if (from_barcode) {
							LogUtils.e("[detail]set foodTrackerRequest.setScanned(1) :" + from_barcode);
							foodTrackerRequest.setScanned(1);
						} else {
							LogUtils.e("[detail]set foodTrackerRequest.setScanned(0) :" + from_barcode);
							foodTrackerRequest.setScanned(0);
						}

						result = wwemWebservice.addFoodTracker(foodTrackerRequest);
					}
					CustomAppUtils.testCallAPIFailCase(result);
					return result;
				}

				@Override
				protected void afterSuccess(ResultEntity resultEntity) {
					// Copies the server's entry into a local record. The meal time and
					// last-modified date come from the item being edited, and both point fields
					// hold the server's single point value.
					FoodTrackerResponse responseObject = (FoodTrackerResponse) resultEntity
							.getResponseObject("GET_RESPONSE_OBJ_KEY");
					FoodTrackerRes foodTrackerSearchItem = responseObject.getFoodTracker();
					FoodTracker foodTrackerres = new FoodTracker();
					foodTrackerres.setId(foodTrackerSearchItem.getId());
					foodTrackerres.setFoodId(foodTrackerSearchItem.getFoodId());
					foodTrackerres.setType(foodTrackerSearchItem.getType());

					foodTrackerres.setServings(foodTrackerSearchItem.getServings());
					foodTrackerres.setServingsWhole(foodTrackerSearchItem.getServingsWhole());
					foodTrackerres.setServingsFractionId((int) foodTrackerSearchItem.getServingsFractionId());
					foodTrackerres.setMealTimeId(foodItemEdit.contentType.getDBValue());
					foodTrackerres.setLastModifiedDate(foodItemEdit.trackDate);
					foodTrackerres.setPv1Points(foodTrackerSearchItem.getPoint());
					foodTrackerres.setPv2Points(foodTrackerSearchItem.getPoint());
					foodTrackerres.setRecordDate(new Date(foodTrackerSearchItem.getCreatedDate()));
					foodTrackerres.setUsername("username");
					foodTrackerres.setArchived(0);
					// portionId is the unit chosen on screen, not a value returned by the server.
					foodTrackerres.setPortionId((long) portionId);

					if (from_barcode) {
						LogUtils.e("[detail]set after sccuesss.setScanned(1) :" + from_barcode);
						foodTrackerres.setScanned(1);
					} else {
						LogUtils.e("[detail]set after sccuesss.setScanned(0) :" + from_barcode);
						foodTrackerres.setScanned(0);
					}
					LogUtils.e("########### portionId [toDB] = "+portionId);
					insertLocalTracker(foodTrackerres);

				}

				@Override
				protected void afterFail() {

				}
			}.begin();
		} else {
			// Offline, the entry is built from the on-screen selection and saved locally only.
			insertLocalTracker(null);
		}
	}

	/**
	 * Saves the tracker entry locally (building one from the current selection
	 * when none is given) and returns to the tracker main page.
	 */
	private void insertLocalTracker(FoodTracker foodTrackerres) {

		// With no server record, a local one is built from the current selection.
		if (foodTrackerres == null) {
			foodTrackerres = new FoodTracker();
			// One value from the controller serves as the new entry's id and, through new
			// Date(id), as its record date.
			long id = detailResultController.getMaxTrackerIdByDate(foodItemEdit.trackDate.getTime());
			// New entries take the id from the controller; edits of an existing row keep its
			// trackId.
			foodTrackerres.setId((trackMap == null || foodItemEdit.fromSearchList) ? id : foodItemEdit.trackId);

			foodTrackerres.setFoodId(foodItemEdit.id);
			foodTrackerres.setType(foodItemEdit.type);
			foodTrackerres.setServings(servingsFraction);
			foodTrackerres.setServingsWhole(servingsWhole);
			foodTrackerres.setServingsFractionId(fractionId);
			foodTrackerres.setMealTimeId(foodItemEdit.contentType.getDBValue());
			// createDate, set at the start of addToTracker, is the last-modified date.
			foodTrackerres.setLastModifiedDate(new Date(createDate));
			LogUtils.e("***DetailsBaseActivity.java - foodItemEdit.trackDate = " + foodItemEdit.trackDate);
			foodTrackerres.setPv1Points(Integer.valueOf(tvPoint.getText().toString()));
			foodTrackerres.setPv2Points(Integer.valueOf(tvPoint.getText().toString()));
			foodTrackerres.setRecordDate(new Date(id));
			foodTrackerres.setUsername("username");
			foodTrackerres.setArchived(0);
			foodTrackerres.setPortionId((long) portionId);
			if (from_barcode) {
				LogUtils.e("[detail]set insertLocalTracker .setScanned(1) :" + from_barcode);
				foodTrackerres.setScanned(1);
			} else {
				LogUtils.e("[detail]set insertLocalTracker .setScanned(0) :" + from_barcode);
				foodTrackerres.setScanned(0);
			}
		}
		/*
		 * add change list
		 */
		DetailChangeModel dlcm = new DetailChangeModel();
		// Records the change under the key foodId & type in Constants.changedList, for example
		// "42&1"; a later change to the same food replaces the earlier one.
		dlcm.isRecent = true;
		dlcm.foodId = foodTrackerres.getFoodId();
		dlcm.foodType = foodTrackerres.getType();
		// Stores the same favorite rule as elsewhere: only a record that is present and not
		// archived counts.
		if (searchFoodFav == null) {
			dlcm.isFav = false;
		} else if (searchFoodFav.getArchived() == 1) {
			dlcm.isFav = false;
		} else {
			dlcm.isFav = true;
		}
		Constants.changedList.put(dlcm.foodId + "&" + dlcm.foodType, dlcm);

		// A database error is only logged; the screen still returns to the main page.
		try {
			updateFoodTracker(foodTrackerres);

		} catch (DbException e) {

			e.printStackTrace();
		}
		// Returns to the tracker main page for the track date, clearing the activities above it,
		// and asks it to recalculate.
		Intent intent = new Intent(this, TrackerMainPage.class);
		intent.putExtra("trackDate", foodItemEdit.trackDate);
		intent.putExtra("needRecalc", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		setResult(30, intent);
		startActivity(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes any loading indicator left open when the activity goes to the background.
		endLoading();
	}

	/**
	 * Inserts or updates the local tracker row, using the same new-or-existing rule as
	 * addToTracker; does nothing when given null.
	 */
	private void updateFoodTracker(FoodTracker foodTrackerres) throws DbException {
		if (foodTrackerres != null) {
			// Entries opened from the search list, or with nothing tracked yet, are inserted as new
			// rows; others update the existing row.
			if (foodItemEdit.fromSearchList || trackMap == null) {
				detailResultController.insertFoodTracker(foodTrackerres);
			} else {
				detailResultController.updateFoodTracker(foodTrackerres);
			}
		}

	}

	/**
	 * Points per unit, parallel to uomStrings; filled only when beans has entries, and only read
	 * in that case.
	 */
	float[] uomPoints;

}

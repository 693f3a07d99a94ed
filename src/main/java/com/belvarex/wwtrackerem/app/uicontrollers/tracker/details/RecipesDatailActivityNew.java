/*
 * Shows a recipe's details, lets the user choose how much was eaten, computes the points for that
 * amount, and records it as a food tracker entry, while also switching the recipe's favorite
 * state. onCreate binds the layout and buttons, then runs initDB1, getIntentData, initUIData and
 * initUIData2 in that order: the intent supplies the edited item and any preset serving values,
 * initUIData loads the recipe map, and initUIData2 builds the unit arrays and restores an already
 * tracked entry before initSelectedValue builds the fraction arrays. The serving dialog writes the
 * shared selection fields (servingsWhole, fractionId, servingsFraction, portionId) and the points
 * text, which addToTracker sends to the web service or, offline, insertLocalTracker writes
 * straight to the local database. Favorite changes go to the server when there is connectivity,
 * and updatelocalFav stores the local record after a server reply, after handlerFail, or offline.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.details;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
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
import com.belvarex.wwtrackerem.app.uiviews.IngredientList;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.quavovik.arraypicker.ArraysPicker;
import net.simonvt.numberpicker.NumberPicker;

import org.apache.commons.lang3.StringUtils;

/**
 * Extends TitleBarActivity, which provides dbUtilsForFood, wwemWebservice, beginLoading/endLoading
 * and the title bar methods used throughout this class.
 */
public class RecipesDatailActivityNew extends TitleBarActivity {
	@ViewInject(R.id.bt_rec_back)
	RelativeLayout bt_rec_back;
	private Button btnAdd, btnPorcao;
	@ViewInject(R.id.btnFavorite)
	Button tvFavorite;
	@ViewInject(R.id.tv_point)
	TextView tvPoint;
	@ViewInject(R.id.tvServings)
	TextView tvServings;
	@ViewInject(R.id.tv_prep_time)
	TextView tv_prep_time;
	@ViewInject(R.id.tv_foodname)
	private TextView tvFoodName;
	@ViewInject(R.id.btn_ingredients)
	private TextView btn_ingredients;
	@ViewInject(R.id.btn_ingredients_notes)
	private TextView btn_ingredients_notes;
	@ViewInject(R.id.tv_ingredients)
	private TextView tv_ingredients;
	@ViewInject(R.id.lv_ingredients)
	ListView lv_ingredients;
	@ViewInject(R.id.tv_diffculty_level)
	private TextView tv_diffculty_level;
	@ViewInject(R.id.iv_food)
	private ImageView iv_food;
	@ViewInject(R.id.layout_ingrediente)
	private LinearLayout layout_ingredient = null;
	@ViewInject(R.id.layout_ingrediente_notes)
	private LinearLayout layout_ingredient_notes = null;
	@ViewInject(R.id.image_ingrediente)
	private ImageView image_ingrediente = null;
	@ViewInject(R.id.image_ingrediente_notes)
	private ImageView image_ingrediente_notes = null;
	/**
	 * -100 means no preset fraction; initSelectedValue runs its nearest-fraction search only while
	 * this is still -100, otherwise it forces fractionId to this value.
	 */
	int barcode_fractionId = -100;
	/**
	 * Preset whole-serving count from the intent or the barcode row; initUIData2 uses it only when
	 * barcode_uomId matches one of the units.
	 */
	int barcode_servingsWhole = 1;
	float barcode_servingsDecimal = 0.0f;
	/**
	 * -100 means no preset unit, so initUIData2 selects the bean flagged is_default; any other
	 * value selects the bean with this uom id.
	 */
	int barcode_uomId = -100;

	/**
	 * Mirrors the favorite button state and is set only by initIvFavorites.
	 */
	boolean flagFavorite = false;
	/**
	 * Timestamp computed before every add, update or favorite call and kept greater than the
	 * latest sync timestamp; insertLocalTracker stores it as the last modified date of offline
	 * entries.
	 */
	long createDate;
	@ViewInject(R.id.bb_image_plusButton)
	ImageView bb_image_plusButton;
	/**
	 * Picker positions used to preset the serving dialog: the whole-number picker value, the index
	 * into uomStrings, and the index into decimalStrings.
	 */
	int integerIndexCache = 1;
	int uomIndexCache = 0;
	int decimalIndexCache = 0;
	/**
	 * Serving fraction id sent with the tracker entry; it stays -1 until initSelectedValue,
	 * trackMap or the dialog sets it.
	 */
	int fractionId = -1;
	int servingsWhole = 0;
	/**
	 * Id of the selected unit bean taken from portionids; -1 when no unit list is available.
	 */
	int portionId = -1;
	/**
	 * True only when the intent carries "scanned"; it is stored as scanned 1 on both the server
	 * request and the local row.
	 */
	boolean from_barcode = false;

	/**
	 * Recipe values from getReceiptByID, read by key ("foodname", "points", "serving_size", "ins",
	 * "photo" and others); null when the item was not found or no item was passed.
	 */
	HashMap<String, Object> dataMap;
	/**
	 * The stored tracker row for an edited entry; when it is null the entry counts as new, which
	 * decides between insert and update in addToTracker, insertLocalTracker and updateFoodTracker.
	 */
	HashMap<String, Object> trackMap;
	FoodTracker foodTracker;
	List<IngredientBean> beans;
	/**
	 * Default serving size of the selected unit; its whole part seeds servingsWhole and its
	 * fractional part seeds lastFraction.
	 */
	float servingSize = 1.0f;
	String uomString = "serving(s)";
	float servingsFraction = 0;
	/**
	 * Fractional part that initSelectedValue matches against the fraction table; for example, a
	 * serving size of 1.5 gives 0.5.
	 */
	float lastFraction = 100;
	String decimalString = "0";
	int[] fractionIds;
	int[] portionids;
	/**
	 * uomPoints, portionids and uomStrings are parallel arrays with one entry per bean, so a unit
	 * picker position i points to the same bean in each of them.
	 */
	float uomPoints[];
	/**
	 * trueValue, decimalStrings and fractionIds are parallel by fraction index; initSelectedValue
	 * replaces these defaults with arrays sized to fracionList.
	 */
	float trueValue[] = { 0.00f, 0.00f, 0.00f, 0.00f, 0.00f, 0.00f };
	String[] decimalStrings = { "0", "1/2", "1/3", "1/4", "1/8", "3/4" };
	String uomStrings[];

	/**
	 * Whole part of the serving label built by getServings; it changes only when a tracked entry
	 * is loaded or the dialog is confirmed.
	 */
	String IntegerString = "1";
	DetailResultController detailResultController;
	FoodItemEdit foodItemEdit;
	List<FractionDef> fracionList;
	SearchFoodFav searchFoodFav;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both layouts have to contain every id looked up below, because the lookups do not depend
		// on the express flag.
		if (Constants.isExpress) {
			setContentView(R.layout.activity_recipesdetails_express);
		} else {
			setContentView(R.layout.activity_recipesdetails);
		}
		// A one-entry unit list so the serving dialog has something to show; initUIData2 replaces
		// it when beans holds entries.
		uomStrings = new String[] { getResources().getString(R.string.unit_servings) };
		super.setTitleBarDisplay(true);
		super.setBarBackBtn(true);
		super.setTitleBarText(CustomAppUtils.getActionBarCurrentDate());

		tvFavorite = (Button) this.findViewById(R.id.btnFavorite);
		tvPoint = (TextView) this.findViewById(R.id.tvPoint);
		tvServings = (TextView) this.findViewById(R.id.tvServings);
		tv_prep_time = (TextView) this.findViewById(R.id.tv_prep_time);
		tvFoodName = (TextView) this.findViewById(R.id.tvFoodName);
		btn_ingredients = (TextView) this.findViewById(R.id.btn_ingredients);
		btn_ingredients_notes = (TextView) this.findViewById(R.id.btn_ingredients_notes);
		tv_ingredients = (TextView) this.findViewById(R.id.tv_ingredients);
		lv_ingredients = (ListView) this.findViewById(R.id.lv_ingredients);
		tv_diffculty_level = (TextView) this.findViewById(R.id.tv_diffculty_level);
		iv_food = (ImageView) this.findViewById(R.id.iv_food);
		layout_ingredient = (LinearLayout) this.findViewById(R.id.layout_ingrediente);
		layout_ingredient_notes = (LinearLayout) this.findViewById(R.id.layout_ingrediente_notes);
		image_ingrediente = (ImageView) this.findViewById(R.id.image_ingrediente);
		image_ingrediente_notes = (ImageView) this.findViewById(R.id.image_ingrediente_notes);
		btnAdd = (Button) this.findViewById(R.id.btnAdd);
		btnPorcao = (Button) this.findViewById(R.id.btnPorcao);

		// The portion button opens the serving picker, the favorite button toggles the favorite,
		// and the add button runs the favorite prompt before tracking.
		btnPorcao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				selectValueDialog();
			}
		});

		tvFavorite.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				favoriteClick(view);
			}
		});

		btnAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				askFavorite();
			}
		});

		// The order matters: initDB1 creates detailResultController and fracionList, which
		// getIntentData and initSelectedValue use; initUIData fills dataMap before initUIData2
		// reads it, and initUIData2 fills portionids for the lookup below.
		initDB1();
		getIntentData();
		initUI();
		initUIAction();
		initUIData();
		initUIData2();

		// The bounds check keeps the cached unit index from reading past the array when fewer
		// units exist.
		if (portionids != null && portionids.length > uomIndexCache) {
			portionId = portionids[uomIndexCache];
		}

		// The ingredients tab starts selected; the shared listener swaps the two tabs on click.
		layout_ingredient.setSelected(true);
		layout_ingredient_notes.setSelected(false);
		layout_ingredient.setOnClickListener(ingClickListener);
		layout_ingredient_notes.setOnClickListener(ingClickListener);

	}

	@Override
	protected void initDB1() {
		super.initDB1();
		detailResultController = new DetailResultController(dbUtilsForFood, this);
		fracionList = detailResultController.getFraction();
	}

	private void getIntentData() {
		// The edited item arrives as a serialized FoodItemEdit under "serial"; the controller gets
		// the same instance so both work on one object.
		if (getIntent().hasExtra("serial")) {
			foodItemEdit = (FoodItemEdit) getIntent().getSerializableExtra("serial");
			detailResultController.setFoodItemEdit(foodItemEdit);
			LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
			LogUtils.e("FoodDetailsActivity get from intent  trackdate:"
					+ (foodItemEdit.trackDate != null ? foodItemEdit.trackDate.toGMTString() : null)
					+ "  object hashcode:" + foodItemEdit.hashCode());
			LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");

			// A nonzero trackId means an existing entry is being edited, so the stored
			// whole-serving count becomes the label's whole part.
			if (foodItemEdit.trackId != 0) {
				foodTracker = detailResultController.getFoodTrackerByID(foodItemEdit.trackId);
				IntegerString = foodTracker.getServingsWhole().toString();
			}
			// The item's serving values are copied into the barcode_* presets so initUIData2 and
			// initSelectedValue select the same unit and fraction again.
			barcode_servingsWhole = foodItemEdit.serving_whole;
			integerIndexCache = servingsWhole;
			barcode_fractionId = foodItemEdit.serving_fraction_id;
			barcode_servingsDecimal = foodItemEdit.servings_decimal;
			barcode_uomId = foodItemEdit.uom_id;
			LogUtils.v("fractionId : " + fractionId + " barcode_uomId : " + barcode_uomId);
			// Falls back to the date selected on the points home page so later getTime calls on
			// trackDate have a value.
			if (foodItemEdit.trackDate == null) {
				foodItemEdit.trackDate = Constants.pointHomePageSelectDate;
			}
			if (foodItemEdit.trackDate != null) {
				super.setTitleBarText(CustomAppUtils.getLongDateFormatString(foodItemEdit.trackDate));
			}

		}
		// For a scanned item, the first barcode row joined to this food id overrides the unit,
		// whole count and fraction preset taken from the item.
		if (getIntent().hasExtra("scanned")) {
			from_barcode = true;
			LogUtils.e("[detail]set scanned to true :" + from_barcode);
			String sql = "select fb.uom_id,fb.serving_whole,fb.serving_fraction_id from food_scanned fs inner  JOIN food_barcode fb on  fs.barcode_id  = fb.id and fb.food_id = "
					+ foodItemEdit.id;

			Cursor cursor = null;
			try {
				cursor = dbUtilsForFood.execQuery(sql);
				LogUtils.v(sql);

				// An empty result leaves the presets from the intent unchanged; the finally block
				// closes the cursor on every path.
				if (cursor.getCount() == 0) {
					cursor.close();
				} else {
					cursor.moveToNext();
					barcode_uomId = cursor.getInt(0); // uom_id
					barcode_servingsWhole = cursor.getInt(1); // serving_whole
					integerIndexCache = barcode_servingsWhole;
					barcode_fractionId = cursor.getInt(2); // serving_fraction_id
					LogUtils.e("find barcode uom_id : " + barcode_uomId);
				}
			} catch (DbException e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else {
			LogUtils.e("[detail]set scanned to false : " + from_barcode);
			from_barcode = false;
		}

	}

	public void initUIData2() {
		// Builds the parallel unit arrays, one slot per bean, and chooses which unit starts
		// selected.
		if (beans != null && beans.size() > 0) {
			uomStrings = new String[beans.size()];
			uomPoints = new float[beans.size()];
			portionids = new int[beans.size()];
			for (int i = 0; i < beans.size(); i++) {
				uomStrings[i] = beans.get(i).getUom();
				uomPoints[i] = beans.get(i).getPoints();
				portionids[i] = beans.get(i).getId();
				// With no preset unit, the bean flagged is_default wins; the loop does not break,
				// so if several are flagged the last one is used. Example: default servings 1.5
				// give servingsWhole 1 and lastFraction 0.5.
				if (barcode_uomId == -100) {
					// default selected when it's a new (not tracked yet) food
					if (beans.get(i).getIs_default() == 1) {
						servingSize = beans.get(i).getServings();
						uomIndexCache = i;
						uomString = beans.get(i).getUom();
						servingsWhole = (int) servingSize;
						integerIndexCache = servingsWhole;
						lastFraction = servingSize - servingsWhole;
						servingsFraction = lastFraction;
					}
				} else {
					// selected when it's food was tracked from barcode
					if (beans.get(i).getUomId() == barcode_uomId) {
						LogUtils.e("++++++++++++++");
						LogUtils.e("barcode_uomId : " + barcode_uomId);
						LogUtils.e("beans.get(j)   " + i + "   " + beans.get(i).toString());
						servingSize = beans.get(i).getServings();
						uomIndexCache = i;
						uomString = beans.get(i).getUom();
						servingsWhole = barcode_servingsWhole;
						integerIndexCache = servingsWhole;
						lastFraction = servingSize - (int) servingSize;
						servingsFraction = lastFraction;
					}
				}
			}
		}
		// For an edited entry the stored selection overrides the defaults chosen above.
		if (foodItemEdit.trackId > 0) {
			LogUtils.e("!!!!foodItemEdit.trackId=" + foodItemEdit.trackId);
			trackMap = detailResultController.getFoodTrackerDicByID(foodItemEdit.trackId);

			float fractionValue = 0;
			float points = 0;
			if (trackMap != null && trackMap.containsKey("pv2_points")) {
				if (TextUtils.isEmpty(trackMap.get("pv2_points").toString())) {
					tvPoint.setText("0");
				} else {
					points = Float.valueOf(dataMap.get("points").toString());
				}
				servingsWhole = Integer.parseInt(trackMap.get("servings_whole").toString());
				fractionId = Integer.parseInt(trackMap.get("fraction_id").toString());
				boolean hasFrag = true;
				try {
					// fractionId is used as a list position in fracionList, not matched against
					// the ids; any failed lookup leaves fractionValue 0 and hasFrag false, so the
					// label leaves out the fraction text.
					fractionValue = fracionList.get(fractionId).getTrueValue();
				} catch (Exception e) {
					e.printStackTrace();
					hasFrag = false;
				}

				// Points equal (whole + fraction) times points per serving, rounded half up to an
				// integer. Example: 2 servings plus 0.5 at 3 points gives 7.5, shown as 8.
				tvPoint.setText("" + new BigDecimal((servingsWhole + fractionValue) * points)
				.setScale(0, BigDecimal.ROUND_HALF_UP));
				// A stored whole count of zero keeps the picker index chosen earlier.
				if (servingsWhole > 0) {
					integerIndexCache = servingsWhole;
				}
				// Selects the unit whose name equals the stored uom_name; the loop does not break,
				// so a repeated name resolves to its last position.
				String uom = trackMap.get("uom_name").toString();
				for (int i = 0; i < uomStrings.length; i++) {
					if (uom.equals(uomStrings[i])) {
						uomString = uomStrings[i];
						uomIndexCache = i;
					}
				}
				// fractionIds is filled only by initSelectedValue, so before that has run this
				// falls back to index 0, and initSelectedValue, called at the end of this method,
				// sets decimalIndexCache again from fractionId.
				if (fractionIds != null && fractionId != -1) {
					for (int i = 0; i < fractionIds.length; i++) {
						if (fractionId == fractionIds[i]) {
							decimalIndexCache = i;
							decimalString = decimalStrings[i];
							break;
						}
					}
				} else {
					decimalIndexCache = 0;
				}
				LogUtils.v("fraction_id :" + fractionId + " decimalIndexCache : " + decimalIndexCache);
				if (portionids != null && portionids.length > uomIndexCache) {
					portionId = portionids[uomIndexCache];
				}
				btnPorcao.setText(getResources().getString(R.string.portion)
						+ getServings()
						+ " "
						+ (hasFrag ? fracionList.get(fractionId).getDisplay() : ""));
			} else {
				// Without stored points the method shows 0 and returns early, so initSelectedValue
				// is skipped and the fraction arrays keep their defaults.
				tvPoint.setText("0");
				return;
			}

		}

		// Builds the fraction arrays and settles the selected fraction from the preset or from
		// lastFraction.
		initSelectedValue();
	}

	private void initSelectedValue() {
		if (fracionList != null) {
			// Rebuilds the fraction arrays in fracionList order, so a picker index i refers to the
			// same row in decimalStrings, trueValue and fractionIds.
			decimalStrings = new String[fracionList.size()];
			trueValue = new float[fracionList.size()];
			fractionIds = new int[fracionList.size()];
			// Smallest distance found so far; starting at 1 means a fraction is only picked when
			// it lies closer than 1 to lastFraction, and the strict comparison keeps the first of
			// two equally close rows.
			float lastValue = 1;
			for (int i = 0; i < fracionList.size(); i++) {
				decimalStrings[i] = fracionList.get(i).getDisplay();
				trueValue[i] = fracionList.get(i).getTrueValue();
				fractionIds[i] = fracionList.get(i).getId();
				if (barcode_fractionId != -100) {
					fractionId = barcode_fractionId;
				} else if (Math.abs(lastFraction - fracionList.get(i).getTrueValue()) < lastValue) {
					lastValue = Math.abs(lastFraction - fracionList.get(i).getTrueValue());
					fractionId = fracionList.get(i).getId();
					LogUtils.v("lastFraction :" + lastFraction + " lastValue : " + lastValue + " fraction id :"
							+ fractionId);
				}
				// The row whose id equals fractionId sets the fraction value, picker index and
				// label; as the search can move fractionId to a later row, the last update
				// decides, and if no row matches the previous values stay.
				if (fractionId == fracionList.get(i).getId()) {
					servingsFraction = fracionList.get(i).getTrueValue();
					decimalIndexCache = i;
					decimalString = fracionList.get(i).getDisplay();
				}
			}

		}
	}

	/**
	 * Combines the whole and fraction parts, treating "0" or "-" as no fraction. Examples: "0" and
	 * "1/2" give "1/2", "2" and "0" give "2", "1" and "1/4" give "1 1/4", and "0" with "0" gives
	 * "0", which askFavorite rejects.
	 */
	public String getServings() {
		return "0".equals(IntegerString) ? ("0".equals(decimalString) || "-".equals(decimalString)) ? "0"
				: decimalString
				: ("0".equals(decimalString) || "-".equals(decimalString)) ? IntegerString
				: IntegerString + " " + decimalString;
	}

	@Override
	protected void initUI() {

	}

	@Override
	protected void initUIData() {

		int num;

		// The recipe map is loaded by food id, and the favorite button state is set from the
		// stored favorite record.
		if (foodItemEdit != null) {
			dataMap = detailResultController.getReceiptByID(foodItemEdit.id);
			initIvFavorites();
		}

		if (dataMap != null) {
			// The recipe serving size is rounded for display; a missing or unparsable value,
			// including the exception from a null map value, falls back to 1. Example: "3.6" shows
			// as 4.
			try {
				num = Math.round(Float.parseFloat(dataMap.get("serving_size").toString()));
			} catch (Exception e) {
				num = 1;
			}

			// Uses the servingSize field, still its default of 1.0 during onCreate because
			// initUIData2 runs later, so this step sets servingsWhole 1 and lastFraction 0.
			servingsWhole = (int) servingSize;
			integerIndexCache = servingsWhole;
			lastFraction = servingSize - servingsWhole;
			servingsFraction = lastFraction;

			tvServings.setText("" + num);
			btnPorcao.setText(getResources().getString(R.string.portion) + getServings());
			tvFoodName.setText(dataMap.containsKey("foodname") ? dataMap.get("foodname").toString() : "");
			// The ingredient list is passed to the adapter as a raw List.
			if (dataMap.containsKey("ingList") && dataMap.get("ingList") != null) {
				IngredientList iList = new IngredientList(this, (List) dataMap.get("ingList"));
				lv_ingredients.setAdapter(iList);
			}
			if (dataMap.containsKey("level") && dataMap.get("level") != null) {
				tv_diffculty_level.setText(dataMap.get("level").toString());
			}
			if (dataMap.containsKey("prep") && dataMap.get("prep") != null) {
				tv_prep_time.setText(dataMap.get("prep").toString() + " " + getResources().getString(R.string.min));
			}
			if (dataMap.containsKey("note") && dataMap.get("note") != null) {
			}

			// The image is shown only when the photo value is present and not empty; BitmapUtils
			// loads it into iv_food.
			if (dataMap.containsKey("photo") && dataMap.get("photo") != null
					&& !TextUtils.isEmpty(dataMap.get("photo").toString())) {
				BitmapUtils bitmapUtils = new BitmapUtils(this);
				bitmapUtils.display(iv_food, dataMap.get("photo").toString());
			}
			// Shows points per serving rounded half up; an unparsable value shows 0. Example: 2.5
			// shows as 3.
			if (dataMap.containsKey("points") && dataMap.get("points") != null) {
				float points = 0;
				try {
					points = Float.valueOf(dataMap.get("points").toString());
				} catch (Exception e) {
				}
				tvPoint.setText("" + new BigDecimal(points).setScale(0, BigDecimal.ROUND_HALF_UP));
			}
		}

	}

	@Override
	protected void initUIAction() {

	}

	@Override
	protected void initEnd() {

	}

	/**
	 * Switches between the ingredient list and the HTML instructions text, swapping colors and
	 * icons so only one tab looks selected and only one content view is visible.
	 */
	View.OnClickListener ingClickListener = new View.OnClickListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.layout_ingrediente: // ingredientes
				btn_ingredients.setTextColor(Color.WHITE);
				image_ingrediente.setImageDrawable(getResources().getDrawable(R.drawable.ic_basket_white));

				btn_ingredients_notes.setTextColor(getResources().getColor(R.color.button_blue));
				image_ingrediente_notes.setImageDrawable(getResources().getDrawable(R.drawable.ic_book_cian));

				layout_ingredient.setSelected(true);
				layout_ingredient_notes.setSelected(false);
				tv_ingredients.setText("");
				tv_ingredients.setVisibility(View.GONE);
				lv_ingredients.setVisibility(View.VISIBLE);
				break;
			case R.id.layout_ingrediente_notes: // notes
				btn_ingredients_notes.setTextColor(Color.WHITE);
				image_ingrediente_notes.setImageDrawable(getResources().getDrawable(R.drawable.ic_book_white));

				btn_ingredients.setTextColor(getResources().getColor(R.color.button_blue));
				image_ingrediente.setImageDrawable(getResources().getDrawable(R.drawable.ic_basket_cian));

				layout_ingredient.setSelected(false);
				layout_ingredient_notes.setSelected(true);
				if (dataMap != null) {
					if (dataMap.containsKey("ins") && dataMap.get("ins") != null) {
						// Instructions are stored as HTML under "ins" and rendered with
						// Html.fromHtml; a missing value clears the text.
						tv_ingredients.setText(Html.fromHtml(dataMap.get("ins").toString()));
					} else {
						tv_ingredients.setText("");
					}

				} else {
					tv_ingredients.setText("");
				}
				tv_ingredients.setVisibility(View.VISIBLE);
				lv_ingredients.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * The food counts as a favorite when a record exists and its archived flag is not 1;
	 * searchFoodFav is cached here and later decides add versus delete, the reminder condition and
	 * the isFav flag in insertLocalTracker.
	 */
	public void initIvFavorites() {
		if (foodItemEdit != null) {
			searchFoodFav = detailResultController.getIsFavoriteByFoodID1(foodItemEdit.id);
		}
		if (searchFoodFav != null && searchFoodFav.getArchived() != 1) {
			tvFavorite.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_star_white),
					null, null, null);
			tvFavorite.setTextColor(getResources().getColor(R.color.white));
			tvFavorite.setBackground(getResources().getDrawable(R.drawable.border_solid_button_favorite_refeicao));
			flagFavorite = true;
		} else {
			tvFavorite.setTextColor(getResources().getColor(R.color.text_favorites));
			tvFavorite.setBackground(getResources().getDrawable(R.drawable.border_solid_button_no_favorite_refeicao));
			tvFavorite.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_star_fill),
					null, null, null);
			flagFavorite = false;
		}
	}

	@OnClick(R.id.btnFavorite)
	public void favoriteClick(View v) {

		// Keeps createDate after the last sync. Example: latest sync 1000 and current time 990
		// give 1001; a current time of 1200 is used as is.
		long newDate = new Date().getTime();
		if (newDate <= CustomAppUtils.getPointSyncLogs(dbUtilsForFood).latestSyncTimestamp) {
			createDate = CustomAppUtils.getPointSyncLogs(dbUtilsForFood).latestSyncTimestamp + 1;
		} else {
			createDate = new Date().getTime();
		}
		// With connectivity the server decides the toggle: add when no active favorite is cached,
		// delete when one is.
		if (CustomAppUtils.hasConnectivity(this)) {
			beginLoading();
			new CustomAppUtils.NetWorkHandler(this) {
				@Override
				protected void handlerSuccess() {
				}

				@Override
				protected void handlerFail() {
					endLoading();
					RecipesDatailActivityNew.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							updatelocalFav(null);
						}
					});
				}

				@Override
				protected ResultEntity executeCall() {
					ResultEntity resultEntity;
					if (searchFoodFav == null || searchFoodFav.getArchived() == 1) { // no
						// favorite
						// set
						FavoriteBean favoriteBean = new FavoriteBean();
						favoriteBean.setItemId(foodItemEdit.id + "");
						favoriteBean.setItemType(foodItemEdit.type + "");
						resultEntity = wwemWebservice.addFavorite(favoriteBean);
					} else {
						// already favorite
						resultEntity = wwemWebservice.deleteFavorite(foodItemEdit.type + "", foodItemEdit.id + "");
					}
					return resultEntity;
				}

				@Override
				protected void afterSuccess(final ResultEntity resultEntity) {
					RecipesDatailActivityNew.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							endLoading();
							// The server's favorite is read under the response key, and
							// updatelocalFav builds the local record from it.
							Favorite favorite = (Favorite) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
							updatelocalFav(favorite);
						}
					});
				}

				@Override
				protected void afterFail() {

				}
			}.begin();
		} else {
			// Offline, only the local record is written, using values from the edited item.
			updatelocalFav(null);
		}

	}

	/**
	 * Uses the server's favorite fields when a response is given. Otherwise the id is the current
	 * time and the record date the track date, in milliseconds. The record is written with archived 0, then
	 * the result is reported to the caller and the button is redrawn.
	 */
	private void updatelocalFav(Favorite favorite) {
		SearchFoodFav fav = new SearchFoodFav();
		if (favorite != null) {
			// Server ids and type arrive as strings and are parsed to numbers here.
			fav.setId(Long.valueOf(favorite.getFavorite().getId()));
			fav.setFood_id(Long.valueOf(favorite.getFavorite().getItemId()));
			fav.setType(Integer.valueOf(favorite.getFavorite().getItemType()));
			fav.setRecordDate(Long.valueOf(favorite.getFavorite().getCreatedDate().longValue()));
			fav.setLastModifyDate(new Date().getTime());
			fav.setArchived(0);
		} else {
			// Offline records use the current time in milliseconds as their id.
			fav.setId(new Date().getTime());
			fav.setFood_id(foodItemEdit.id);
			fav.setType(foodItemEdit.type);
			fav.setRecordDate(foodItemEdit.trackDate.getTime());
			fav.setArchived(0);
			fav.setLastModifyDate(new Date().getTime());
		}
		try {
			// A failed insert is only printed; the caller is still told the state and the button
			// is still redrawn.
			detailResultController.insertFoodFavorite(fav);
		} catch (DbException e) {
			e.printStackTrace();
		}
		tellPrePageAboutFavorite(fav);

		// Reads the stored record again so the button reflects what was written.
		initIvFavorites();
	}

	private void tellPrePageAboutFavorite(SearchFoodFav fav) {
		// Reads the stored record again and returns result code 38 with the list position extras,
		// so the previous screen can update the matching row.
		SearchFoodFav foodFav = detailResultController.getIsFavoriteByFoodID1(fav.getFood_id());
		Intent intent;
		// With no stored record the result reports isFavorite true.
		if (foodFav == null) {
			intent = new Intent();
			intent.putExtra("position", foodItemEdit.curPosition);
			intent.putExtra("group_position", foodItemEdit.curGroupPosition);
			intent.putExtra("child_position", foodItemEdit.curChildPosition);
			intent.putExtra("isFromExpandList", foodItemEdit.isFromExpandList);
			intent.putExtra("isFavorite", true);
			setResult(38, intent);
		} else {
			// With a stored record, archived 1 reports not favorite and any other value reports
			// favorite.
			boolean isFavorite = (foodFav.getArchived() == 1) ? false : true;

			intent = new Intent();
			intent.putExtra("position", foodItemEdit.curPosition);
			intent.putExtra("group_position", foodItemEdit.curGroupPosition);
			intent.putExtra("child_position", foodItemEdit.curChildPosition);
			intent.putExtra("isFromExpandList", foodItemEdit.isFromExpandList);
			intent.putExtra("isFavorite", isFavorite);
			setResult(38, intent);

		}

	}

	/** DIALOG CHOOSE SERVING **/
	public void selectValueDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.select_weight));
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.food_serving_picker_dialog, null);
		final NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.numPicker);
		final ArraysPicker portionPicker = (ArraysPicker) view.findViewById(R.id.portionPicker);
		final ArraysPicker servingPicker = (ArraysPicker) view.findViewById(R.id.servingPicker);
		// The whole-number picker covers 0 to 999, and all three pickers start at the cached
		// indexes.
		numberPicker.setMaxValue(999);
		numberPicker.setMinValue(0);
		numberPicker.setFocusable(true);
		numberPicker.setFocusableInTouchMode(true);
		// The fraction and unit arrays come from initSelectedValue and initUIData2, so the dialog
		// shows whatever those last built.
		portionPicker.setArray(decimalStrings);
		servingPicker.setArray(uomStrings);
		servingPicker.setValue(uomIndexCache);
		portionPicker.setValue(decimalIndexCache);
		numberPicker.setValue(integerIndexCache);

		// Changing the unit resets the whole count and fraction to that unit's default serving
		// size, reruns initSelectedValue (where a preset fraction still takes priority) and moves
		// the other pickers to match; beans must line up with uomStrings by position. Example:
		// servings 0.5 give whole 0 and the fraction nearest 0.5.
		servingPicker.setOnValueChangedListener(new ArraysPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(ArraysPicker picker, int oldVal, int newVal) {
				servingSize = beans.get(newVal).getServings();
				uomIndexCache = newVal;
				uomString = beans.get(newVal).getUom();
				servingsWhole = (int) servingSize;
				integerIndexCache = servingsWhole;
				lastFraction = servingSize - servingsWhole;
				initSelectedValue();
				portionPicker.setValue(decimalIndexCache);
				numberPicker.setValue(integerIndexCache);
				LogUtils.e("########### portionId [before] = " + portionId);
			}
		});

		builder.setView(view);
		builder.setPositiveButton(getString(R.string.set), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Confirming copies the picker values into the shared selection fields that
				// addToTracker and insertLocalTracker read.
				IntegerString = String.valueOf(numberPicker.getValue());
				decimalString = portionPicker.getValue();
				uomString = servingPicker.getValue();
				integerIndexCache = numberPicker.getValue();
				servingsWhole = numberPicker.getValue();
				int i;
				// Picker values are mapped back to indexes by case-insensitive suffix match, and
				// the first match wins. Example: "1/4" against "0", "1/2", "1/3", "1/4" gives
				// index 3.
				for (i = 0; i < decimalStrings.length; i++) {
					if (StringUtils.endsWithIgnoreCase(decimalString, decimalStrings[i])) {
						decimalIndexCache = i;
						break;
					}
				}
				for (i = 0; i < uomStrings.length; i++) {
					if (StringUtils.endsWithIgnoreCase(uomString, uomStrings[i])) {
						uomIndexCache = i;
						break;
					}
				}
				// Updates portionId from the unit index found above.
				if (portionids != null && portionids.length > uomIndexCache) {
					portionId = portionids[uomIndexCache];
				}
				LogUtils.e("########### portionId [set] = " + portionId);
				btnPorcao.setText(getResources().getString(R.string.portion) + getServings());
				float points = 0;
				// Points per serving start from the default bean and are replaced by the selected
				// unit's points when its name matches; the total is then (whole + fraction value)
				// times that. Example: 1 whole plus 0.5 at 4 points gives 6.
				if (dataMap != null && trueValue != null) {
					if (beans != null) {
						for (i = 0; i < beans.size(); i++) {
							if (beans.get(i).getIs_default() == 1) {
								points = beans.get(i).getPoints();
								uomIndexCache = i;
								break;
							}
						}
						for (i = 0; i < uomStrings.length; i++) {
							if (StringUtils.endsWithIgnoreCase(servingPicker.getValue(), uomStrings[i])) {
								points = uomPoints[i];
								uomIndexCache = i;
								break;
							}
						}
						points = (numberPicker.getValue() + trueValue[decimalIndexCache]) * points;
					} else {
						points = (numberPicker.getValue() + trueValue[decimalIndexCache])
								* Float.valueOf(dataMap.get("points").toString());
					}
					// The confirmed fraction index sets the fraction value and id that are sent
					// with the entry.
					servingsFraction = trueValue[decimalIndexCache];
					if (fractionIds != null) {
						fractionId = fractionIds[decimalIndexCache];
					}
				}
				// Rounded half up to an integer so that addToTracker and insertLocalTracker can
				// parse the text with Integer.valueOf; without dataMap the text becomes 0.
				tvPoint.setText("" + new BigDecimal(points).setScale(0, BigDecimal.ROUND_HALF_UP));
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();

			}
		});
		builder.create().show();
	}

	public void askFavorite() {
		// A serving of "0" blocks tracking with a warning; otherwise the thirty-day check decides
		// whether reminder offers to favorite the food. With no edited item nothing happens.
		if ("0".equals(getServings().trim())) {
			UIUtil.alert(this, getResources().getString(R.string.serving_zero_warning));
			return;
		} else {
			if (foodItemEdit != null) {
				long cur30Date = CustomAppUtils.get30DaysBefore();
				boolean isAppear3Time = detailResultController.IsFoodFavoriteIn30days(cur30Date, foodItemEdit.id);
				detailResultController.IsAsked_favorite(cur30Date, foodItemEdit.id);
				reminder(isAppear3Time);
			}
		}
	}

	private void reminder(boolean isAppear3Time) {
		// Branches on the stored favorite prompt setting: Off only tracks; Ask shows a dialog when
		// isAppear3Time is true and no active favorite is cached; Always adds the favorite and
		// tracks without asking under that same condition.
		int favoritePrompt = CommonSettingProvider.PersonalInfo.getFavoritePrompt(RecipesDatailActivityNew.this);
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
				addToFavorite();
				addToTracker();
			} else {
				addToTracker();
			}
			break;
		}
	}

	public void addToTracker() {
		// Same createDate rule as favoriteClick, so the entry's timestamp stays after the last
		// sync.
		long newDate = new Date().getTime();
		if (newDate <= CustomAppUtils.getPointSyncLogs(dbUtilsForFood).latestSyncTimestamp) {
			createDate = CustomAppUtils.getPointSyncLogs(dbUtilsForFood).latestSyncTimestamp + 1;
		} else {
			createDate = new Date().getTime();
		}

		if (CustomAppUtils.hasConnectivity(this)) {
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
					ResultEntity resultEntity;

					// A new entry, with no stored row or opened from the search list, is added
					// with the track date as its created date; otherwise the stored entry is
					// updated under its trackId.
					if (trackMap == null || foodItemEdit.fromSearchList == true) {

						FoodTrackerRequest foodTrackerRequest = new FoodTrackerRequest();
						foodTrackerRequest.setFoodId(foodItemEdit.id);
						foodTrackerRequest.setMealTime(foodItemEdit.contentType.getDBValue());
						// Points are parsed from the displayed text, which is always written as a
						// whole number by BigDecimal with scale 0.
						foodTrackerRequest.setPoint(Integer.valueOf(tvPoint.getText().toString()));
						foodTrackerRequest.setServingsFractionId(fractionId);
						foodTrackerRequest.setServingsWhole(servingsWhole);
						foodTrackerRequest.setServings(servingsFraction);
						foodTrackerRequest.setType(foodItemEdit.type);
						foodTrackerRequest.setCreatedDate(foodItemEdit.trackDate.getTime());
						foodTrackerRequest.setPortionId(portionId);
						if (from_barcode) {
							LogUtils.e("[detail]set foodTrackerRequest.setScanned(1) :" + from_barcode);
							foodTrackerRequest.setScanned(1);
						} else {
							LogUtils.e("[detail]set foodTrackerRequest.setScanned(0) :" + from_barcode);
							foodTrackerRequest.setScanned(0);
						}

						resultEntity = wwemWebservice.addFoodTracker(foodTrackerRequest);
					} else {
						FoodTrackerUpdateRequest foodTrackerRequest = new FoodTrackerUpdateRequest();
						foodTrackerRequest.setId(foodItemEdit.trackId);
						foodTrackerRequest.setFoodId(foodItemEdit.id);
						foodTrackerRequest.setMealTime(foodItemEdit.contentType.getDBValue());
						foodTrackerRequest.setPoint(Integer.valueOf(tvPoint.getText().toString()));
						foodTrackerRequest.setServingsFractionId(fractionId);
						foodTrackerRequest.setServingsWhole(servingsWhole);
						foodTrackerRequest.setServings(servingsFraction);
						foodTrackerRequest.setType(foodItemEdit.type);
						foodTrackerRequest.setPortionId(portionId);
						resultEntity = wwemWebservice.updateFoodTracker(foodTrackerRequest);
					}
					CustomAppUtils.testCallAPIFailCase(resultEntity);
					return resultEntity;
				}

				@Override
				protected void afterSuccess(ResultEntity resultEntity) {
					// The local row is built from the server response, while meal time, portion id
					// and the scanned flag come from this screen and the last modified date is the
					// track date.
					FoodTrackerResponse foodTrackerResponse = (FoodTrackerResponse) resultEntity
							.getResponseObject("GET_RESPONSE_OBJ_KEY");
					FoodTrackerRes foodTrackerRes = foodTrackerResponse.getFoodTracker();
					FoodTracker foodTracker = new FoodTracker();
					foodTracker.setId(foodTrackerRes.getId());
					foodTracker.setFoodId(foodTrackerRes.getFoodId());
					foodTracker.setType(foodTrackerRes.getType());
					foodTracker.setServings(foodTrackerRes.getServings());
					foodTracker.setServingsWhole(foodTrackerRes.getServingsWhole());
					foodTracker.setServingsFractionId((int) foodTrackerRes.getServingsFractionId());
					foodTracker.setMealTimeId(foodItemEdit.contentType.getDBValue());
					foodTracker.setLastModifiedDate(foodItemEdit.trackDate);
					foodTracker.setPv1Points(foodTrackerRes.getPoint());
					foodTracker.setPv2Points(foodTrackerRes.getPoint());
					foodTracker.setRecordDate(new Date(foodTrackerRes.getCreatedDate()));
					foodTracker.setUsername("username");
					foodTracker.setArchived(0);
					foodTracker.setPortionId((long) portionId);
					if (from_barcode) {
						LogUtils.e("[detail]set after sccuesss.setScanned(1) :" + from_barcode);
						foodTracker.setScanned(1);
					} else {
						LogUtils.e("[detail]set after sccuesss.setScanned(0) :" + from_barcode);
						foodTracker.setScanned(0);
					}
					LogUtils.e("########### portionId [toDB] = " + portionId);
					insertLocalTracker(foodTracker);
				}

				@Override
				protected void afterFail() {
				}
			}.begin();
		} else {
			// Offline, the entry is built locally from the current selection.
			insertLocalTracker(null);
		}

	}

	@OnClick(R.id.bt_rec_back)
	public void btRecBackClick(View view) {
		// The back control behaves like the system back button.
		super.onBackPressed();
	}

	private void showAppear3TimeDialog() {
		// The prompt message needs the food name from dataMap, so without it the food is tracked
		// without asking.
		if (dataMap == null) {
			System.out.println(">>> dataMap not filled, can't show message. Adding anyway...");
			addToTracker();
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(RecipesDatailActivityNew.this)
		.setMessage(String.format(getResources().getString(R.string.track_3time), dataMap.get("foodname").toString()))
		.setPositiveButton(getResources().getString(R.string.alert_yes), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Yes adds the favorite and tracks; Always calls setAlwaysAddToFav, which tracks
				// only after its server call succeeds; No only tracks.
				addToFavorite();
				addToTracker();
				dialog.dismiss();
			}
		})
		.setNeutralButton(getResources().getString(R.string.dialog_always), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				setAlwaysAddToFav();
				dialog.dismiss();

			}
		})
		.setNegativeButton(getResources().getString(R.string.alert_no), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				addToTracker();
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	public void addToFavorite() {
		long newDate = new Date().getTime();
		// Same createDate rule as addToTracker.
		if (newDate <= CustomAppUtils.getPointSyncLogs(dbUtilsForFood).latestSyncTimestamp) {
			createDate = CustomAppUtils.getPointSyncLogs(dbUtilsForFood).latestSyncTimestamp + 1;
		} else {
			createDate = new Date().getTime();
		}

		// Callers in this class reach this method only when no active favorite is cached, so the
		// add branch is taken; the network, fallback and offline paths match favoriteClick.
		if (CustomAppUtils.hasConnectivity(this)) {
			beginLoading();
			new CustomAppUtils.NetWorkHandler(this) {
				@Override
				protected void handlerSuccess() {

				}

				@Override
				protected void handlerFail() {
					endLoading();
					RecipesDatailActivityNew.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							updatelocalFav(null);
						}
					});
				}

				@Override
				protected ResultEntity executeCall() {
					ResultEntity resultEntity;
					if (searchFoodFav == null || searchFoodFav.getArchived() == 1) { // no
						// favorite
						// set
						FavoriteBean favoriteBean = new FavoriteBean();
						favoriteBean.setItemId(foodItemEdit.id + "");
						favoriteBean.setItemType(foodItemEdit.type + "");
						resultEntity = wwemWebservice.addFavorite(favoriteBean);
					} else {
						// already favorite
						resultEntity = wwemWebservice.deleteFavorite(foodItemEdit.type + "", foodItemEdit.id + "");
					}
					return resultEntity;
				}

				@Override
				protected void afterSuccess(final ResultEntity resultEntity) {
					RecipesDatailActivityNew.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							endLoading();
							Favorite favorite = (Favorite) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
							updatelocalFav(favorite);
						}
					});
				}

				@Override
				protected void afterFail() {

				}
			}.begin();
		} else {
			updatelocalFav(null);
		}

	}

	/**
	 * A null tracker means offline. The id is the entry's trackId when an existing entry is edited,
	 * and otherwise comes from getMaxTrackerIdByDate. The record date reuses the max id as
	 * milliseconds.
	 */
	private void insertLocalTracker(FoodTracker foodTracker) {
		if (foodTracker == null) {
			foodTracker = new FoodTracker();
			// Largest tracker id for the track date, used as the id of a new entry and also as its
			// record date in milliseconds.
			long id = detailResultController.getMaxTrackerIdByDate(foodItemEdit.trackDate.getTime());

			// An edited entry keeps its trackId; a new entry, or one opened from the search list,
			// takes the id read above.
			foodTracker.setId((trackMap == null || foodItemEdit.fromSearchList) ? id : foodItemEdit.trackId);
			foodTracker.setFoodId(foodItemEdit.id);
			foodTracker.setType(foodItemEdit.type);
			// Serving values come from the shared selection fields set by initUIData2 and the
			// dialog.
			foodTracker.setServings(servingsFraction);
			foodTracker.setServingsWhole(servingsWhole);
			foodTracker.setServingsFractionId(fractionId);
			foodTracker.setMealTimeId(foodItemEdit.contentType.getDBValue());
			foodTracker.setLastModifiedDate(new Date(createDate));
			LogUtils.e("***DetailsBaseActivity.java - foodItemEdit.trackDate = " + foodItemEdit.trackDate);
			foodTracker.setPv1Points(Integer.valueOf(tvPoint.getText().toString()));
			foodTracker.setPv2Points(Integer.valueOf(tvPoint.getText().toString()));
			foodTracker.setRecordDate(new Date(id));
			foodTracker.setUsername("username");
			foodTracker.setArchived(0);
			foodTracker.setPortionId((long) portionId);
			if (from_barcode) {
				LogUtils.e("[detail]set insertLocalTracker .setScanned(1) :" + from_barcode);
				foodTracker.setScanned(1);
			} else {
				LogUtils.e("[detail]set insertLocalTracker .setScanned(0) :" + from_barcode);
				foodTracker.setScanned(0);
			}
		}

		DetailChangeModel changeModel = new DetailChangeModel();
		// Records the change in Constants.changedList keyed "foodId&type", so a later change to
		// the same food replaces this entry; isFav reflects searchFoodFav as it stands at this
		// call.
		changeModel.isRecent = true;
		changeModel.foodId = foodTracker.getFoodId();
		changeModel.foodType = foodTracker.getType();
		if (searchFoodFav == null || searchFoodFav.getArchived() == 1) {
			changeModel.isFav = false;
		} else {
			changeModel.isFav = true;
		}
		// key is unique identifier for the item changed
		Constants.changedList.put(changeModel.foodId + "&" + changeModel.foodType, changeModel);
		// A database failure is only printed, and navigation to the tracker still happens.
		try {
			updateFoodTracker(foodTracker);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// CLEAR_TOP brings back an existing TrackerMainPage with the track date, and result code
		// 30 is set before it starts.
		Intent intent = new Intent(RecipesDatailActivityNew.this, TrackerMainPage.class);
		intent.putExtra("trackDate", foodItemEdit.trackDate);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		setResult(30, intent);
		startActivity(intent);
	}

	private void setAlwaysAddToFav() {
		// Needs connectivity: the prompt setting changes only after the server accepts it, and
		// only then are the favorite and the entry added, on the UI thread; a failure only ends
		// loading, and offline only an alert is shown, so in either case nothing is tracked.
		if (NetUtils.hasConnectivity(this)) {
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
					ReminderRequest reminder = new ReminderRequest();
					reminder.setFavoritePrompt(Constants.Favorites_Prompt.Always.getValue());
					ResultEntity newResultEntity = wwemWebservice.updateReminderSetting(reminder);
					return newResultEntity;
				}

				@Override
				protected void afterSuccess(ResultEntity resultEntity) {
					// Saves Always locally and reloads the constants from preferences, so later
					// reminder calls skip the dialog.
					CommonSettingProvider.PersonalInfo.setFavoritePrompt(RecipesDatailActivityNew.this,
							Constants.Favorites_Prompt.Always.getValue());
					CustomAppUtils.initConstantsDataFromSharePrefrence(RecipesDatailActivityNew.this);
					RecipesDatailActivityNew.this.runOnUiThread(new Runnable() {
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
		} else {
			UIUtil.alert(this, getString(R.string.There_is_no_network));
		}
	}

	/**
	 * Inserts when the screen came from the search list or nothing was tracked yet, and updates
	 * otherwise. A null tracker does nothing.
	 */
	private void updateFoodTracker(FoodTracker foodTracker) throws DbException {
		if (foodTracker != null) {
			// Uses the same new-versus-edit test as addToTracker and insertLocalTracker, so an
			// edited entry is updated under its existing id.
			if (foodItemEdit.fromSearchList || trackMap == null) {
				detailResultController.insertFoodTracker(foodTracker);
			} else {
				detailResultController.updateFoodTracker(foodTracker);
			}
		}
	}

}

/*
 * Reads and writes food tracker, favorite, recent-food, recipe and meal rows through one DbUtils
 * handle using raw SQL, and hands results to callers as HashMaps keyed by strings. Food, recipe
 * and meal lookups fill maps from a header query and then from a detail query over portions or
 * ingredients. getMealByID calls getReceiptByID for every ingredient whose type is not 0.
 * insertFoodTracker gives the food_tracker row and the food_recent row the same millisecond id,
 * and updateFoodTracker depends on that to reach both rows. setFoodItemEdit must be called before
 * the tracker lookups reach their food_id fallback.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.details;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodTracker;
import com.belvarex.wwtrackerem.app.models.MizarModel.FractionDef;
import com.belvarex.wwtrackerem.app.models.MizarModel.IngredientBean;
import com.belvarex.wwtrackerem.app.models.View.FoodItemEdit;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DetailResultController {

	/**
	 * Database handle shared by every method: execQuery returns a Cursor for reads, execNonQuery
	 * runs writes, and findFirst is used with Selector for entity lookups.
	 */
	DbUtils db;
	/**
	 * Used only to resolve the R.string.unit_servings label, which stands in when a portion has no
	 * unit name.
	 */
	Context context;
	/**
	 * Must be called before getFoodTrackerByID or getFoodTrackerDicByID fall through to their
	 * food_id lookup, because that step reads foodItemEdit.id.
	 */
	public void setFoodItemEdit(FoodItemEdit foodItemEdit) {
		this.foodItemEdit = foodItemEdit;
	}

	/**
	 * Stays null until setFoodItemEdit is called; only the last fallback in the two tracker
	 * lookups reads it.
	 */
	FoodItemEdit foodItemEdit;
	
	public DetailResultController(DbUtils db,Context context) {
		this.db = db;
		this.context = context;
	}
	
	/**
	 * Tracker ids are millisecond timestamps, so this returns one past the largest id that lies
	 * strictly inside the day range built from trackerDate. Example: if the largest id in range is
	 * 1000, the result is 1001. The aggregate max() returns one row even when nothing matches,
	 * with a NULL id. The check against 1 sends that row, and any non-positive id, to trackerDate
	 * + 1. If the query fails, maxId keeps trackerDate unchanged.
	 */
	public long getMaxTrackerIdByDate(long trackerDate){
		long maxId=trackerDate;
		long time[] = CustomAppUtils.convertDateToLongRangeArray(new Date(trackerDate));
		// Both bounds are exclusive, so ids equal to time[0] or time[1] are not counted.
		String sqlString = "select max(id) id from food_tracker where id >"+time[0]+" and id<"+time[1];
		LogUtils.v(sqlString);
		Cursor cursor;
		try {
			cursor = this.db.execQuery(sqlString);
			if(cursor.getCount() == 0)
			{
				cursor.close();
				maxId = maxId +1;
			}
			
			LogUtils.v("count "+cursor.getCount());
			
			while (cursor.moveToNext()) {
				if(cursor.getLong(cursor.getColumnIndex("id")) < 1)
					maxId = trackerDate +1;
				else
					maxId = cursor.getLong(cursor.getColumnIndex("id"))+1;					
			}
			cursor.close();
		}catch (DbException e) {
			e.printStackTrace();
		}	
		LogUtils.v("maxId"+maxId);
		return maxId;
	}
	/**
	 * Returns null when pid matches no row in food_member or food_item_ww, or when the first query
	 * fails. Otherwise the map holds foodname, is_power, is_memberfood and is_fav, plus UomArr, a
	 * list of IngredientBean portions with their points. Each row the cursor reads overwrites the
	 * same keys, so if pid is in both tables the last row read wins.
	 */
	public HashMap<String, Object> getFoodByID(long pid){
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		
		// food_member rows are tagged with is_power 0, is_memberfood 1 and is_zero_point 0.
		// food_item_ww rows take their own is_power and is_zero_point and get is_memberfood 0.
		// is_fav is 1 when a non-archived food_fav row exists for the id; otherwise ifnull makes
		// it 0.
		String sqlString = "select food_name,'0' is_power,'1' is_memberfood,ifnull(b.fav,0) is_fav,'0' as is_zero_point from food_member a " +
				" left join (select food_id,'1' fav from food_fav where archived=0) b on a.id=b.food_id " +
				"where id='"+pid+"' "
				+" union select food_item_name food_name,is_power,'0' is_memberfood,ifnull(d.fav,0) is_fav,is_zero_point " +
				"from food_item_ww c" +
				" left join (select food_id,'1' fav from food_fav where archived=0) d on c.id=d.food_id " +
				"where c.id='"+pid+"' ";

		// Keeps the value from the last header row and applies it to every portion's points below.
		int is_zero_point = 0;
		try {
			Cursor cursor1 = this.db.execQuery(sqlString);
			if(cursor1.getCount() == 0)
			{
				cursor1.close();
				return null;
			}
			while (cursor1.moveToNext()) {
				hashMap.put("foodname",cursor1.getString(cursor1.getColumnIndex("food_name")));
				hashMap.put("is_power",cursor1.getInt(cursor1.getColumnIndex("is_power")));
				hashMap.put("is_memberfood",cursor1.getInt(cursor1.getColumnIndex("is_memberfood")));
				hashMap.put("is_fav",cursor1.getInt(cursor1.getColumnIndex("is_fav")));
				is_zero_point = cursor1.getInt(cursor1.getColumnIndex("is_zero_point"));
			}
			cursor1.close();
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}

		// The union adds one synthetic row from food_member: id -1, name '-1', serving size 1,
		// default flag 1, uom_id -1. The '-1' name is turned into the unit_servings label below.
		// Ordering by a.id places that row ahead of any portion row with a larger id.
		sqlString = "select a.id id,total_fat,fiber,protein,total_carb,alcohol,name," +
				"serving_size,is_default," +
				"uom_id from food_item_portion a " +
				"left join (select id,name from uom_def ) b on a.uom_id=b.id " +
				"where a.archived=0 and a.food_id='"+pid+"' " +
				"union select '-1' id,fat total_fat,fiber,protein,carbs total_carb,0 alcohol," +
				"'-1' name,1 serving_size,1 is_default,-1 as uom_id from food_member where id='"+pid+"' order by a.id";

		LogUtils.v(sqlString);
		try {
			Cursor cursor2 = this.db.execQuery(sqlString);
			List<IngredientBean> array = new ArrayList<IngredientBean>();
			// With no portion rows, a single zeroed placeholder with an empty unit and uom id -1
			// is stored, so UomArr is never empty once this query succeeds. Alcohol, id and the
			// default flag are left unset on it.
			if(cursor2.getCount() == 0)
			{
				IngredientBean ingredientBean = new IngredientBean();
				ingredientBean.setFat(0);
				ingredientBean.setFiber(0);
				ingredientBean.setProtein(0);
				ingredientBean.setCarbs(0);
				ingredientBean.setUom("");
				ingredientBean.setUomId(-1);
				ingredientBean.setServings(0);
				ingredientBean.setPoints(0);
				array.add(ingredientBean);
				hashMap.put("UomArr",array);
				cursor2.close();
			}
			else
			{
				while (cursor2.moveToNext()) {
					IngredientBean ingredientBean = new IngredientBean();
					ingredientBean.setFat(cursor2.getDouble(cursor2.getColumnIndex("total_fat")));
					ingredientBean.setFiber(cursor2.getDouble(cursor2.getColumnIndex("fiber")));
					ingredientBean.setProtein(cursor2.getDouble(cursor2.getColumnIndex("protein")));
					ingredientBean.setCarbs(cursor2.getDouble(cursor2.getColumnIndex("total_carb")));
					ingredientBean.setAlcohol(cursor2.getDouble(cursor2.getColumnIndex("alcohol")));

					String uom = cursor2.getString(cursor2.getColumnIndex("name"));
					// An empty name or the synthetic '-1' name is shown as the localized servings
					// label instead of a raw value.
					if(TextUtils.isEmpty(uom) || "-1".equals(uom))
					{
						ingredientBean.setUom(this.context.getResources().getString(R.string.unit_servings));
					}
					else
					{
						ingredientBean.setUom(cursor2.getString(cursor2.getColumnIndex("name")));
					}

					// The serving size is read as a float and later becomes the last argument of
					// the points calculation.
					ingredientBean.setServings(cursor2.getFloat(cursor2.getColumnIndex("serving_size")));
					ingredientBean.setIs_default(cursor2.getInt(cursor2.getColumnIndex("is_default")));
					ingredientBean.setId(cursor2.getInt(cursor2.getColumnIndex("id")));
					ingredientBean.setUomId(cursor2.getInt(cursor2.getColumnIndex("uom_id")));
					// Zero-point foods get 0 on every portion. All others are computed by
					// CustomAppUtils.recipesPointsV2 from protein, carbs, fiber, fat, alcohol, a
					// fixed 0 and the portion's serving size.
					if(is_zero_point == 1){
						ingredientBean.setPoints(0);
					}else{
						ingredientBean.setPoints(CustomAppUtils.recipesPointsV2((float)ingredientBean.getProtein(), (float)ingredientBean.getCarbs(), (float)ingredientBean.getFiber(),(float) (ingredientBean.getFat()), (float)ingredientBean.getAlcohol(), 0, ingredientBean.getServings()));
					}
					LogUtils.v("uom -----" + ingredientBean.getUom() + " point -----" + ingredientBean.getPoints() + " servings ---- " + ingredientBean.getServings());
					array.add(ingredientBean);
				}
				hashMap.put("UomArr",array);
				cursor2.close();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return hashMap;
	}
	/**
	 * Returns null when no non-archived recipe_ww row has this id, or when the header query fails.
	 * Otherwise the map holds the header fields. It also holds ingList (IngredientBean per
	 * ingredient), ing (one display line per ingredient, joined by newlines) and points (summed
	 * ingredient points divided by serving_size).
	 */
	public HashMap<String, Object> getReceiptByID(long pid){
		HashMap<String, Object> hashMap = new HashMap<String, Object>();

		String sqlString = "SELECT a.*,b.difficulty_level_desc level_name from recipe_ww a" +
					" left join difficulty_level b on a.difficulty_level_id=b.difficulty_level_id " +
					" where a.id="+pid+" and a.archived=0 order by a.sequence";
		LogUtils.v(sqlString);
		float serving_size=1;
		try {
			Cursor cursor1 = this.db.execQuery(sqlString);
			if(cursor1.getCount() == 0)
			{
				cursor1.close();
				return null;
			}
			while (cursor1.moveToNext()) {
				hashMap.put("id",cursor1.getInt(cursor1.getColumnIndex("id")));
				hashMap.put("foodname",cursor1.getString(cursor1.getColumnIndex("recipe_name")));
				hashMap.put("prep",cursor1.getInt(cursor1.getColumnIndex("pre_time")));
				hashMap.put("cooking",cursor1.getInt(cursor1.getColumnIndex("cook_time")));
				hashMap.put("level",cursor1.getString(cursor1.getColumnIndex("level_name")));
				hashMap.put("note",cursor1.getString(cursor1.getColumnIndex("note")));
				// Any exception while reading instructions stores an empty string, so the other
				// header keys are still filled.
				try {
					hashMap.put("ins",cursor1.getString(cursor1.getColumnIndex("instructions")));	
				} catch (Exception e) {
					hashMap.put("ins","");
				}
				hashMap.put("photo",cursor1.getString(cursor1.getColumnIndex("image_url")));
				// A non-positive serving size becomes 1, so the points division later never
				// divides by zero or flips sign. Example: a stored 0 gives 1, and a stored 4 stays
				// 4.
				if(cursor1.getFloat(cursor1.getColumnIndex("serving_size")) <= 0)
					serving_size = 1;
				else
					serving_size = cursor1.getFloat(cursor1.getColumnIndex("serving_size"));
				hashMap.put("serving_size",serving_size);
			}
			cursor1.close();
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
		
		// a.* supplies servings_whole, power_food, points and preparation from recipe_ingredient.
		// b gives the fraction display as fname, c gives the non-archived portion's nutrients, d
		// gives the unit name and f gives the food name. Rows come in ingra_seq order, then by id.
		sqlString = "SELECT a.*,b.display fname,cast(b.molecular as double)/cast(b.denominator as double) fvalue,c.total_fat,c.fiber,c.protein," +
				"c.total_carb,c.alcohol,c.serving_size,d.name uom_name,f.food_item_name name,f.is_zero_point," +
				"c.serving_size from recipe_ingredient a " +
				"left join fraction_def b on a.servings_fraction_id=b.id " +
				"left join (select * from food_item_portion where archived=0 ) c on a.food_item_portion_id=c.id " +
				"left join uom_def d on c.uom_id=d.id" +
				" left join food_item_ww f on a.food_item_id=f.id " +
				"where a.recipe_id='"+pid+"' order by a.ingra_seq,a.id";
		LogUtils.v(sqlString);
		try {
			Cursor cursor2 = this.db.execQuery(sqlString);
			if(cursor2.getCount() == 0)
			{
				cursor2.close();
			}

			// trcPoints sums every ingredient's points. expPoint leaves out power foods when
			// Constants.isExpress is set. tmppoint takes whichever total matches the current mode.
			Float tmppoint = 0.0f;
			Float trcPoints = 0.0f;
			Float expPoint = 0.0f;
			String tmp = "";
			String temp_note = "";
			List<IngredientBean> ingList = new ArrayList<IngredientBean>();
			while (cursor2.moveToNext()) {
				IngredientBean ingredientBean = new IngredientBean();
				ingredientBean.setFat(cursor2.getDouble(cursor2.getColumnIndex("total_fat")));
				ingredientBean.setFiber(cursor2.getDouble(cursor2.getColumnIndex("fiber")));
				ingredientBean.setProtein(cursor2.getDouble(cursor2.getColumnIndex("protein")));
				ingredientBean.setCarbs(cursor2.getDouble(cursor2.getColumnIndex("total_carb")));
				ingredientBean.setAlcohol(cursor2.getFloat(cursor2.getColumnIndex("alcohol")));
				ingredientBean.setServings(cursor2.getFloat(cursor2.getColumnIndex("servings_whole")));
				ingredientBean.setFname(cursor2.getString(cursor2.getColumnIndex("fname")));
				ingredientBean.setIsPowerFood(cursor2.getInt(cursor2.getColumnIndex("power_food")));
				ingredientBean.setName(cursor2.getString(cursor2.getColumnIndex("name")));
				// Points are the stored integer column, not recomputed from the nutrient fields
				// read above.
				ingredientBean.setPoints(cursor2.getInt(cursor2.getColumnIndex("points")));
				ingredientBean.setUom(cursor2.getString(cursor2.getColumnIndex("uom_name")));
				trcPoints = trcPoints + ingredientBean.getPoints();
				// This condition reduces to: not express mode, or not a power food. Example in
				// express mode: a 3-point power food plus a 2-point ordinary food gives trcPoints
				// 5 and expPoint 2.
				if((Constants.isExpress && ingredientBean.getIsPowerFood() !=1)||!Constants.isExpress)
				expPoint = expPoint + ingredientBean.getPoints();
				ingList.add(ingredientBean);
				tmp = cursor2.getString(cursor2.getColumnIndex("fname"));

				String fraction="";
				String unit= "";
				String servingwhole="";
				String prepaStr;
				if(TextUtils.isEmpty(tmp))
				{
					fraction = "";
				}
				else
				{
					fraction = " "+tmp;
				}

				// A zero whole-serving count is left out of the text, so a fraction-only amount
				// shows just the fraction.
				if(cursor2.getInt(cursor2.getColumnIndex("servings_whole")) == 0)
				{
					servingwhole = "";
				}
				else
				{
					servingwhole=""+cursor2.getInt(cursor2.getColumnIndex("servings_whole"));
				}

				if(TextUtils.isEmpty(cursor2.getString(cursor2.getColumnIndex("name"))))
					unit = "";
				else
					unit = cursor2.getString(cursor2.getColumnIndex("name"));

				prepaStr = cursor2.getString(cursor2.getColumnIndex("preparation"));
				// Any preparation text that contains the substring "null" anywhere is dropped, not
				// just the literal value null.
				if(!TextUtils.isEmpty(prepaStr) && !prepaStr.contains("null"))
					prepaStr = ", "+prepaStr;
				else
					prepaStr = "";
				// Builds the display line from whole servings, a space and the fraction, the unit,
				// the food name and the preparation. Example: 2, "1/2", "cup", "Rice", "cooked"
				// gives "2 1/2, cup, Rice, cooked".
				tmp = servingwhole+fraction+", "+cursor2.getString(cursor2.getColumnIndex("uom_name"))+", "+unit+prepaStr;

				// Lines are joined by newlines with no leading newline before the first one.
				if(temp_note.length()>0)
					temp_note = temp_note+"\n"+tmp;
				else
					temp_note = temp_note+tmp;
				if(Constants.isExpress)
				tmppoint = expPoint;
				else 
				tmppoint = trcPoints;
			}
			hashMap.put("ingList",ingList);
			hashMap.put("ing",temp_note);
			// Points per serving: a total of 12 with serving_size 4 stores 3.0 under points.
			hashMap.put("points",(float)tmppoint/serving_size);
			cursor2.close();
		} catch (DbException e) {
			e.printStackTrace();
		}


		return hashMap;

	}
	/**
	 * Returns null when no non-archived meal_ww row has this id, or when the header query fails.
	 * Otherwise the map holds meal_name, instructions and points, plus arritemlist, which is null
	 * when the meal has no ingredients or the ingredient query fails. Each list entry holds name,
	 * servings text, isPower and points. Recipe entries also hold isFav. Entries without a name
	 * are left out.
	 */
	public HashMap<String, Object> getMealByID(long pid){
		HashMap<String, Object> hashMap = new HashMap<String, Object>();

		String sqlString = "SELECT a.id meal_id,a.meal_name,a.instructions,a.pv2_point" +
				" from meal_ww a" +
				" where a.id='"+pid+"' and a.archived=0 ";
		try {
			Cursor cursor = this.db.execQuery(sqlString);
			if(cursor.getCount() == 0)
			{
				cursor.close();
				return null;
			}
			while (cursor.moveToNext()) {
				hashMap.put("meal_name",cursor.getString(cursor.getColumnIndex("meal_name")));
				hashMap.put("instructions",cursor.getString(cursor.getColumnIndex("instructions")));
				hashMap.put("points",cursor.getInt(cursor.getColumnIndex("pv2_point")));
			}
			cursor.close();
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
		float pointsCalc = 0.0f;

		List<HashMap<String, Object>> arritemlist = new ArrayList<HashMap<String,Object>>();
		// Outer ingredient query in ingra_seq order. Its portion join keeps only default portions,
		// and it supplies the unit and fraction text used for recipe ingredients.
		sqlString = "SELECT a.pv2_points,a.ingredient_type,a.id,a.ingredient_id,a.servering_whole,c.name uom_name,d.display fname," +
				"cast(d.molecular as double)/cast(d.denominator as double) fvalue from meal_ingredient a " +
				"left join (select * from food_item_portion where archived=0 and is_default=1) b on a.food_item_portion_id=b.id " +
				"left join uom_def c on b.uom_id=c.id " +
				"left join fraction_def d on a.servering_fraction_id=d.id " +
				"where a.meal_id='"+pid+"' order by a.ingra_seq"; 
		try {
			Cursor cursor2 = this.db.execQuery(sqlString);

			if(cursor2.getCount() == 0)
			{
				hashMap.put("arritemlist",null);
				cursor2.close();
			}
			else
			{
				while (cursor2.moveToNext()) {
					// Type 0 is a food item, which needs its own detail query. Every other type is
					// treated as a recipe and resolved through getReceiptByID.
					if(cursor2.getInt(cursor2.getColumnIndex("ingredient_type")) == 0)
					{
						// Re-reads the same meal_ingredient row by its id, this time joined to any
						// non-archived portion and to the non-archived food_item_ww row. If that
						// food row is missing, food_name is null and the entry is dropped at the
						// name check.
						sqlString = " SELECT a.ingra_seq,a.servering_whole,b.total_fat,b.fiber,b.protein,b.total_carb," +
								"c.name uom_name,d.display fname,cast(d.molecular as double)/cast(d.denominator as double) fvalue," +
								"f.food_name,f.is_power,f.id as ptid,f.is_zero_point from meal_ingredient a " +
								"left join (select * from food_item_portion where archived=0) b on a.food_item_portion_id=b.id " +
								"left join uom_def c on b.uom_id=c.id " +
								"left join fraction_def d on a.servering_fraction_id=d.id " +
								"left join (select x1.id,x1.is_power,x1.food_item_name food_name,is_zero_point from food_item_ww x1 where x1.archived=0) f on a.ingredient_id=f.id " +
								"where a.meal_id="+pid+" and a.ingredient_type=0 " +
								"and a.id="+cursor2.getInt(cursor2.getColumnIndex("id"));

						Cursor i0c= this.db.execQuery(sqlString);
						if(i0c!=null)
						{
							while (i0c.moveToNext()) {
								HashMap<String, Object> food2 = new HashMap<String, Object>();
								String fraction = "";
								String uom = "";
								String serving = "";

								String tmp = i0c.getString(i0c.getColumnIndex("fname"));
								if(TextUtils.isEmpty(tmp))
								{
									fraction = "";
								}
								else
								{
									fraction = tmp;
								}
								tmp = i0c.getString(i0c.getColumnIndex("uom_name"));
								if(TextUtils.isEmpty(tmp))
								{
									uom = "";
								}
								else
								{
									uom = tmp;
								}
								food2.put("name", i0c.getString(i0c.getColumnIndex("food_name")));

								// The whole-serving count comes from the outer cursor and the
								// fraction text from the inner one. Example: whole 2, no fraction,
								// unit "cup" gives "2 cup"; whole 0, fraction "1/2" gives "1/2
								// cup".
								if(cursor2.getInt(cursor2.getColumnIndex("servering_whole")) == 0)
								{
									serving = "";
								}
								else
								{
									serving=""+cursor2.getInt(cursor2.getColumnIndex("servering_whole"));
								}

								food2.put("servings", serving+fraction+" "+uom);
								food2.put("isPower", i0c.getInt(i0c.getColumnIndex("is_power")));
								if(i0c.getInt(i0c.getColumnIndex("is_power"))==0) {}
								IngredientBean _bean = new IngredientBean();
								_bean.setFat(i0c.getDouble(i0c.getColumnIndex("total_fat")));
								_bean.setFiber(i0c.getDouble(i0c.getColumnIndex("fiber")));
								_bean.setProtein(i0c.getDouble(i0c.getColumnIndex("protein")));
								_bean.setCarbs(i0c.getDouble(i0c.getColumnIndex("total_carb")));
								_bean.setServings(i0c.getInt(i0c.getColumnIndex("servering_whole"))+i0c.getFloat(i0c.getColumnIndex("fvalue")));
								pointsCalc = pointsCalc + cursor2.getInt(cursor2.getColumnIndex("pv2_points"));
								// Zero-point foods show 0. Others show the stored pv2_points as a
								// BigDecimal rounded to scale 0, half up.
								if(i0c.getInt(i0c.getColumnIndex("is_zero_point")) == 1)
								{
									food2.put("points",0);
								}
								else
								{
									food2.put("points",new BigDecimal(cursor2.getInt(cursor2.getColumnIndex("pv2_points"))).setScale(0,BigDecimal.ROUND_HALF_UP));
								}
								// Rows whose food could not be found have a null name and are
								// skipped.
								if(food2.get("name") != null)
									arritemlist.add(food2);
							}
						}
					}
					else
					{
						// recpDic is null when the recipe is missing or archived. In that case
						// food2 gets no name and is not added to the list.
						HashMap<String, Object> recpDic = getReceiptByID(cursor2.getLong(cursor2.getColumnIndex("ingredient_id")));

						HashMap<String, Object> food2 = new HashMap<String, Object>();

						String fraction = "";
						String uom = "";
						String serving = "";

						String tmp = cursor2.getString(cursor2.getColumnIndex("fname"));
						if(TextUtils.isEmpty(tmp))
						{
							fraction = "";
						}
						else
						{
							fraction =tmp;
						}
						if(recpDic != null)
						{
							food2.put("name", recpDic.containsKey("foodname")?recpDic.get("foodname"):"");
							tmp = cursor2.getString(cursor2.getColumnIndex("uom_name"));
							if(TextUtils.isEmpty(tmp))
							{
								uom = "";
							}
							else
							{
								uom = tmp;
							}

							if(cursor2.getInt(cursor2.getColumnIndex("servering_whole")) == 0)
								serving = "";
							else
								serving = ""+cursor2.getInt(cursor2.getColumnIndex("servering_whole"));

							food2.put("servings", serving+fraction+" "+uom);
							food2.put("isPower", 0);
							food2.put("isFav", getIsFavoriteByFoodID(pid));

							// The stored points are read as a float and rounded half up for
							// display, so 2.5 shows as 3 and 2.4 as 2.
							float recipePoints = cursor2.getFloat(cursor2.getColumnIndex("pv2_points"));
							food2.put("points", new BigDecimal(recipePoints).setScale(0,BigDecimal.ROUND_HALF_UP));
							pointsCalc = pointsCalc + recipePoints;

						}
						if(food2.get("name") != null)
							arritemlist.add(food2);
					}

				}
				hashMap.put("arritemlist",arritemlist);
				cursor2.close();
			}
		} catch (DbException e) {
			e.printStackTrace();
			// On failure, arritemlist is set to null even if some entries were already built.
			hashMap.put("arritemlist",null);
		}

		return hashMap;
	}

	/**
	 * The record date in milliseconds serves as both the food_tracker id and the food_recent id,
	 * so each entry needs a distinct record time. getMaxTrackerIdByDate yields one past the day's
	 * largest id. The two inserts run as separate statements, so a DbException from the second one
	 * leaves the food_tracker row in place.
	 */
	public void insertFoodTracker(FoodTracker foodTracker) throws DbException{

		String sqlString = "INSERT INTO food_tracker(id,food_id,portion_id,Type,servings,servings_whole,servings_fraction_id," +
				"meal_time_id,pv1_points,pv2_points,record_Date,last_modify_date,username,archived,scanned) " +
				"VALUES('"+foodTracker.getRecordDate().getTime()+"','"+foodTracker.getFoodId()+"','"+foodTracker.getPortionId()+"','"+foodTracker.getType()+
				"','"+foodTracker.getServings()+"','"+foodTracker.getServingsWhole()+"','"+foodTracker.getServingsFractionId()+
				"','"+foodTracker.getMealTimeId()+"','"+foodTracker.getPv1Points()+"','"+foodTracker.getPv2Points()+
				"','"+foodTracker.getRecordDate().getTime()+"','"+foodTracker.getLastModifiedDate().getTime()+"','username','"+foodTracker.getArchived()+
				"','"+foodTracker.getScanned()+"') ";
		LogUtils.d(sqlString);
		this.db.execNonQuery(sqlString);

		//food_recent
		sqlString = "INSERT INTO food_recent (id,food_id,type,username,record_date,last_modify_date,asked_favorite,portion_id," +
				"serving_whole,serving_fraction_id,points) VALUES('"+foodTracker.getRecordDate().getTime()+"','"+foodTracker.getFoodId()+"','"+foodTracker.getType()+"','"+foodTracker.getUsername()+
				"','"+foodTracker.getRecordDate().getTime()+"','"+foodTracker.getLastModifiedDate().getTime()+"','0',"+foodTracker.getPortionId()+
				","+foodTracker.getServingsWhole()+","+foodTracker.getServingsFractionId()+","+foodTracker.getPv2Points()+")";
		LogUtils.d(sqlString);
		this.db.execNonQuery(sqlString);
	}
	/**
	 * Returns 1 when at least one non-archived food_fav row has this food id, and 0 otherwise,
	 * including when the query throws DbException.
	 */
	public int getIsFavoriteByFoodID(long pid){
		String sqlString = "SELECT count(food_id) ct from food_fav where cast(food_id as long)="+pid+" and archived=0 ";
		int ct = 0;
		try {
			Cursor cursor = this.db.execQuery(sqlString);
			if(cursor.getCount() == 0)
			{
				cursor.close();
			}
			else
			{
				while (cursor.moveToNext()) {
					ct = cursor.getInt(cursor.getColumnIndex("ct"));
				}
				if(ct>0)
				{
					cursor.close();
					return 1;
				}
			}

		} catch (DbException e) {
			e.printStackTrace();
		}

		return 0;
	}
	/**
	 * Returns null when fraction_def is empty or the query fails. Otherwise a sentinel with id -1,
	 * display "-" and value 0 comes first, so index 0 means no fraction, followed by the table
	 * rows in id order with fvalue equal to molecular divided by denominator.
	 */
	public List<FractionDef> 	getFraction(){
		List<FractionDef> list ;
		try {
			String sqlString = "SELECT id,display,molecular,denominator,cast(molecular as double)/cast(denominator as double) fvalue from fraction_def order by id ";
			Cursor cursor = this.db.execQuery(sqlString);
			if(cursor.getCount() == 0)
			{
				cursor.close();
				return null;
			}
			list = new ArrayList<FractionDef>();
			FractionDef def = new FractionDef();
			def.setId(-1);
			def.setMolecular(0);
			def.setDenominator(1);
			def.setDisplay("-");
			def.setTrueValue(0);
			list.add(def);
			while (cursor.moveToNext()) {
				FractionDef fractionDef = new FractionDef();
				fractionDef.setId(cursor.getInt(cursor.getColumnIndex("id")));
				fractionDef.setMolecular(cursor.getInt(cursor.getColumnIndex("molecular")));
				fractionDef.setDenominator(cursor.getInt(cursor.getColumnIndex("denominator")));
				fractionDef.setDisplay(cursor.getString(cursor.getColumnIndex("display")));
				fractionDef.setTrueValue(cursor.getFloat(cursor.getColumnIndex("fvalue")));
				list.add(fractionDef);
			}
			cursor.close();

		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}

		return list;
	}
	/**
	 * Toggles favorite state. With no food_fav row for the food, it inserts one with archived 0
	 * using the given id and dates. An existing row with archived 1 is set to 0 (favorite), and
	 * one with archived 0 is set to 1 (not favorite), each stamped with the current time. The
	 * change is then stored in Constants.changedList under foodId&foodType, for example "42&1",
	 * replacing any earlier change for that key.
	 */
	public void insertFoodFavorite(SearchFoodFav fav) throws DbException{
		
		SearchFoodFav foodFav = getIsFavoriteByFoodID1(fav.getFood_id());
		DetailChangeModel changeModel = new DetailChangeModel();
		changeModel.isRecent = false;
		changeModel.foodId=fav.getFood_id();
		changeModel.foodType=fav.getType();
		if(foodFav == null)
		{
			String sqlString = "INSERT INTO food_fav (id,food_id,type,username,record_date,last_modify_date,archived) VALUES ('"+fav.getId()+"','"+fav.getFood_id()+"','"+fav.getType()+"','username','"+fav.getRecordDate()+"','"+fav.getLastModifyDate()+"','0')";			
			changeModel.isFav = true;
			this.db.execNonQuery(sqlString);
		}
		else
		{
			int archive =  0;
			if(foodFav.getArchived() == 1)
			{
				archive =0;
			}
			else
			{
				archive =1;
			}

			if(archive == 0)
				changeModel.isFav = true;
			else
				changeModel.isFav = false;

			String sqlString = "update food_fav set archived="+ archive+",last_modify_date="+new Date().getTime()+" where id='"+foodFav.getId()+"'";
			this.db.execNonQuery(sqlString);
		}
		Constants.changedList.put(changeModel.foodId+"&"+changeModel.foodType, changeModel);

	}	
	/**
	 * Archives every food_fav row for this food id, not just one row.
	 */
	public void deleteFoodFavorite(long id) throws DbException{
		String sqlString = "update food_fav set archived=1 where food_id='"+id+"'";
		this.db.execNonQuery(sqlString);
	}

	/**
	 * Includes archived rows. When several rows share the food id, the fields of the last row read
	 * win. Returns null when there are no rows or the query fails.
	 */
	public SearchFoodFav getIsFavoriteByFoodID1(long id){
		String sqlString = "SELECT * from food_fav where food_id='"+id+"'";
		SearchFoodFav fav ;
		try {
			Cursor cursor = this.db.execQuery(sqlString);
			if(cursor.getCount() == 0)
			{
				cursor.close();
				return null;
			}
			fav = new SearchFoodFav();
			while (cursor.moveToNext()) {
				fav.setId(cursor.getLong(cursor.getColumnIndex("id")));
				fav.setFood_id(cursor.getLong(cursor.getColumnIndex("food_id")));
				fav.setType(cursor.getInt(cursor.getColumnIndex("type")));
				fav.setRecordDate(cursor.getLong(cursor.getColumnIndex("record_date")));
				fav.setLastModifyDate(cursor.getLong(cursor.getColumnIndex("last_modify_date")));
				fav.setArchived(cursor.getInt(cursor.getColumnIndex("archived")));
			}
			cursor.close();
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
		return fav;
	}

	/**
	 * Counts food_recent rows for fid recorded at or after cur30Date. ct*10 >= 20 holds exactly
	 * when ct is at least 2: a count of 2 gives 20 and returns true, while 1 gives 10 and returns
	 * false. A query failure returns false.
	 */
	public boolean IsFoodFavoriteIn30days(long cur30Date,long fid){
		String sqlString = "SELECT count(Food_Id) ct from food_recent where Food_Id='"+fid+"' " +
				"and cast(record_Date as long)>='"+cur30Date+"' ";		
		try {
			Cursor cursor = this.db.execQuery(sqlString);
			int ct =0 ;
			if(cursor.getCount() == 0)
			{
				cursor.close();
			}
			else
			{
				while (cursor.moveToNext()) {
					ct = cursor.getInt(cursor.getColumnIndex("ct"));
				}
				if(ct*10>=20)
				{
					cursor.close();
					return true;
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false; 
	}
	public boolean IsFavoritedIn30days(){
		long cur30Date = new Date().getTime()-2592000000L;//30 days in milliseconds
		long curDate = new Date().getTime();

		String sqlString = "SELECT record_Date,asked_favorite from food_recent where cast(record_Date as long)>='"+cur30Date+"' " +
				"and asked_favorite=1 ";

		//recent look back 30 days.  
		long redDateB=0,redDateE=0;
		try {
			Cursor cursor = this.db.execQuery(sqlString);
			if(cursor.getCount() == 0)
			{
				cursor.close();
			}
			else
			{
				// With no ORDER BY, the window start is taken from whichever matching row the
				// cursor yields last. The window runs from that record date to 30 days after it.
				while (cursor.moveToNext()) {

					redDateB = cursor.getLong(cursor.getColumnIndex("record_Date"));	
					redDateE = redDateB + 2592000000L;//30 days in milliseconds
				}
				//check if the last record date lies within the past 30 days
				if(curDate>=redDateB && curDate<=redDateE)
				{
					cursor.close();
					return true; 
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Counts food_recent rows for fid since cur30Date whose username is the literal 'username'.
	 * Returns true only when the count exceeds 2, that is at least 3; otherwise, or on failure, it
	 * returns false.
	 */
	public boolean IsAsked_favorite(long cur30Date,long fid){
		String sqlString = "SELECT count(Food_Id) ct from food_recent where Food_Id='"+fid+"' " +
				"and cast(record_Date as long)>='"+cur30Date+"' and username='username'";
		try {
			Cursor cursor = this.db.execQuery(sqlString);
			int ct =0 ;
			if(cursor.getCount() == 0)
			{
				cursor.close();
			}
			else
			{
				while (cursor.moveToNext()) {
					ct = cursor.getInt(cursor.getColumnIndex("ct"));
					if(ct>2)
					{
						cursor.close();
						return true;
					}

				}
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		return false; 
	}

	/**
	 * Tries three lookups in order: by id, then by record_date, then by the food_id of
	 * foodItemEdit. If all three miss, it returns a new empty FoodTracker. If the first lookup
	 * throws, the result stays null.
	 */
	public FoodTracker getFoodTrackerByID(long trackId){
		FoodTracker where = null;
		try {
			 where = this.db.findFirst(Selector.from(FoodTracker.class).where("id", "=",trackId));
			 if(where== null){
				 where = this.db.findFirst(Selector.from(FoodTracker.class).where("record_date", "=",trackId));
				 if(where== null){
					 where = this.db.findFirst(Selector.from(FoodTracker.class).where("food_id", "=",foodItemEdit.id));
					 if(where== null)
						 where = new FoodTracker();
				 }
			 }		
		} catch (DbException e) {
			e.printStackTrace();
		}
		 return where;
	}
	/**
	 * Uses the same id, record_date, then foodItemEdit food_id fallback as getFoodTrackerByID,
	 * with raw SQL. It returns an empty map when all three find nothing and null when a query
	 * throws. Several matching rows overwrite the same keys, so the last row read wins.
	 */
	public HashMap<String, Object> getFoodTrackerDicByID(long trackId){
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		String sqlString = "SELECT a.pv2_points,a.servings_whole,a.servings_fraction_id,b.display," +
				"d.name uom_name,d.id uom_id from food_tracker a " +
				"left join fraction_def b on a.servings_fraction_id=b.id " +
				"left join food_item_portion c on a.portion_id=c.id " +
				"left join uom_def d on c.uom_id=d.id where a.id='"+trackId+"' ";	 
		LogUtils.v(sqlString);
		Cursor cursor;
		try {
			cursor = this.db.execQuery(sqlString);		
			if(cursor.getCount() == 0)
			{
				LogUtils.e("@@@@@@@@@@@@@@@@@@@@@@@@trackId="+trackId);
				cursor.close();
				
				 sqlString = "SELECT a.pv2_points,a.servings_whole,a.servings_fraction_id,b.display," +
							"d.name uom_name,d.id uom_id from food_tracker a " +
							"left join fraction_def b on a.servings_fraction_id=b.id " +
							"left join food_item_portion c on a.portion_id=c.id " +
							"left join uom_def d on c.uom_id=d.id where a.record_date='"+trackId+"' ";	
				 LogUtils.e("@@@@@@@@@@@@@@@@@@@@@@@@ sqlString1="+sqlString);
				 cursor = this.db.execQuery(sqlString);		
				if(cursor.getCount() == 0)
				{
					
						 sqlString = "SELECT a.pv2_points,a.servings_whole,a.servings_fraction_id,b.display," +
									"d.name uom_name,d.id uom_id from food_tracker a " +
									"left join fraction_def b on a.servings_fraction_id=b.id " +
									"left join food_item_portion c on a.portion_id=c.id " +
									"left join uom_def d on c.uom_id=d.id where a.food_id='"+foodItemEdit.id+"' ";	
						 cursor = this.db.execQuery(sqlString);	
				}
			}
			
			while (cursor.moveToNext()) {
				String uom = "";
				String tmp = cursor.getString(cursor.getColumnIndex("uom_name"));
				// A portion without a unit name is shown with the localized servings label.
				if(TextUtils.isEmpty(tmp)){
					uom = this.context.getResources().getString(R.string.unit_servings);
				}else{
				uom =tmp;
				}
				
				String fraction = "";
				tmp = cursor.getString(cursor.getColumnIndex("display"));
				if(TextUtils.isEmpty(tmp)){
					fraction ="";
				}else{
					fraction = tmp;
				}
				
				int ser_whole=0;			
				ser_whole = cursor.getInt(cursor.getColumnIndex("servings_whole"));
				// Servings text keeps trailing spaces: whole 0 with fraction "1/2" gives "1/2 ",
				// and whole 2 with no fraction gives "2  ".
				if(ser_whole == 0)
				{
					hashMap.put("servings", fraction+" ");
				}
				else
				{
					hashMap.put("servings", ser_whole+ " "+ fraction +" ");
				}
				hashMap.put("servings_whole", cursor.getInt(cursor.getColumnIndex("servings_whole")));
				LogUtils.v("fraction_id : "+cursor.getInt(cursor.getColumnIndex("servings_fraction_id")));
				hashMap.put("fraction_id", cursor.getInt(cursor.getColumnIndex("servings_fraction_id")));
				hashMap.put("uom_id", cursor.getInt(cursor.getColumnIndex("uom_id")));
				hashMap.put("pv2_points", cursor.getInt(cursor.getColumnIndex("pv2_points")));
				hashMap.put("uom_name", uom);	
			}
			cursor.close();
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}	
		return hashMap;
	}
	/**
	 * The food_tracker update matches both id and food_id, so a wrong food id changes nothing
	 * there. The food_recent update matches only id, which insertFoodTracker set equal to the
	 * tracker id. type is written only to food_recent.
	 */
	public void updateFoodTracker(FoodTracker foodTk) throws DbException{
		String sqlString = "update food_tracker set servings='"+foodTk.getServings()
				+"',servings_whole='"+foodTk.getServingsWhole()
				+"',servings_fraction_id='"+foodTk.getServingsFractionId()
				+"',pv1_points='"+foodTk.getPv1Points()
				+"',pv2_points='"+foodTk.getPv2Points()
				+"',last_modify_date='"+foodTk.getLastModifiedDate().getTime()
				+"',portion_id='"+foodTk.getPortionId()
				+"' where id='"+foodTk.getId()+"' and food_id='"+foodTk.getFoodId()+"'" ;
		this.db.execNonQuery(sqlString);
		
		//food_recent
		sqlString = "update food_recent set portion_id ='"+foodTk.getPortionId()+"' ,type='"+foodTk.getType()+"' , " +
				"points='"+foodTk.getPv2Points()+"' ,serving_whole='"+foodTk.getServingsWhole()+"' ," +
				"serving_fraction_id='"+foodTk.getServingsFractionId()+"' , last_modify_date='"+foodTk.getLastModifiedDate().getTime()+"' where id="+foodTk.getId();
		LogUtils.d(sqlString);
		this.db.execNonQuery(sqlString);
	}
}

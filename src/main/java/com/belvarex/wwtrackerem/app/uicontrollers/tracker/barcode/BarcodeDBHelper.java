/*
 * Reads and writes the barcode tables through xUtils DbUtils with raw SQL. getFoodByBarCode joins
 * a barcode with its food, portion, unit, fraction, favourite and recent rows into a BarCodeItem,
 * deriving points and serving text; getScannedFoods walks the unarchived food_scanned rows and
 * resolves each through getFoodByBarCode. The scanned list uses soft deletion: adding either
 * revives an existing row or inserts one, deleting sets archived to 1, and both stamp
 * last_modify_date above the latest sync timestamp. A DbException is printed and turned into null
 * or a no-op rather than rethrown.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.barcode;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BarcodeDBHelper {

	DbUtils db;
	Context context;
	SyncDataController syncDataController;
	
	public BarcodeDBHelper(DbUtils dbUtils,Context context) {
		db=dbUtils;
		this.context=context;
		syncDataController=new SyncDataController(dbUtils,context);
	}
	
	/**
	 * Returns null when no row matches, when the joined food has no name, or on a DbException;
	 * otherwise returns one filled item.
	 */
	public BarCodeItem getFoodByBarCode(String barcode){
		
		BarCodeItem barCodeItem=new BarCodeItem();
		
		// count(g.id) with no GROUP BY makes SQLite return one aggregate row even when no barcode
		// matches, with the other columns null. That makes the empty-name check below the step
		// that turns an unknown barcode into null.
		String sqlstring="select"+
			" a.id barcodeId"+
			",a.food_id"+
			",a.portion_id"+
			",a.bar_code"+
			",a.serving_all"+
			",a.serving_whole"+
			",a.serving_fraction_id"+
			",c.uom_id"+
			",b.is_power"+
			",b.food_item_name"+
			",b.imageUrl"+
			",b.is_zero_point"+
			",c.points_pv2"+
			",c.total_fat"+
			",c.total_carb"+
			",c.protein"+
			",c.fiber"+
			",c.serving_size"+
			",d.name uom_name"+
			",d.full_name uom_full_name"+
			",e.molecular"+
			",e.denominator"+
			",e.display"+
			",ifnull(f.id,0) is_fav"+
			",count(g.id) num"+
			" from food_barcode a"+
			" left join food_item_ww b on a.food_id=b.id"+
			" left join food_item_portion c on a.food_id=c.food_id and c.id = a.portion_id"+
			" left join uom_def d on c.uom_id=d.id"+
			" left join fraction_def e on a.serving_fraction_id=e.id"+
			" left join (select 1 as id,food_id from food_fav where archived = " + 0 + ") f on a.food_id=f.food_id"+
			" left join food_recent g on g.archived=0 and g.food_id=a.food_id"+
			" where a.bar_code=?";

		LogUtils.v(sqlstring);
		
		Cursor cursor;
		try {
			cursor = db.execQuery(new SqlInfo(sqlstring, String.valueOf(barcode)));
			if(cursor.getCount()==0){
				cursor.close();
				return null;
			}
			else
			{
				while(cursor.moveToNext())
				{
					barCodeItem.setFoodScannedId(cursor.getLong(cursor.getColumnIndex("barcodeId")));

					barCodeItem.setFoodId(cursor.getLong(cursor.getColumnIndex("food_id")));
					barCodeItem.setFoodName(cursor.getString(cursor.getColumnIndex("food_item_name")));
					// A null food_item_name means the left join found no food_item_ww row, so the
					// barcode is treated as unknown.
					if(TextUtils.isEmpty(barCodeItem.getFoodName()))
					{
						cursor.close();
						return null;
					}
					barCodeItem.setBarCode(cursor.getString(cursor.getColumnIndex("bar_code")));
					barCodeItem.setCarbs(cursor.getFloat(cursor.getColumnIndex("total_carb")));
					barCodeItem.setProtein(cursor.getFloat(cursor.getColumnIndex("protein")));
					barCodeItem.setFat(cursor.getFloat(cursor.getColumnIndex("total_fat")));
					barCodeItem.setFiber(cursor.getFloat(cursor.getColumnIndex("fiber")));
					barCodeItem.setFoodImage(cursor.getString(cursor.getColumnIndex("imageUrl")));
					barCodeItem.setInRecent(cursor.getInt(cursor.getColumnIndex("num")));
					barCodeItem.setPortionId(cursor.getLong(cursor.getColumnIndex("portion_id")));
					
					// The base value comes from the nutrients alone and is then scaled by the
					// amount. serving starts at serving_whole, gains numerator/denominator when a
					// fraction is set, and is divided by serving_size when that is positive. For
					// serving_whole 1, fraction 1/2 and serving_size 3, serving is 1.5 / 3 = 0.5,
					// so a base of 4 gives 2 points.
					float point= CustomAppUtils.foodPointsV2(barCodeItem.getProtein(),barCodeItem.getCarbs(),barCodeItem.getFiber(),barCodeItem.getFat(), 0,0,1);
					float serving=cursor.getInt(cursor.getColumnIndex("serving_whole"));
					barCodeItem.setServing(cursor.getInt(cursor.getColumnIndex("serving_whole")));
					String uomname=cursor.getString(cursor.getColumnIndex("uom_name"));
					if(TextUtils.isEmpty(uomname))
					{
						uomname=context.getResources().getString(R.string.unit_servings);
					}
					barCodeItem.setUomId(cursor.getInt(cursor.getColumnIndex("uom_id")));
					String display="";
					// A fraction id of -1 means whole servings only, which leaves serving_decimal
					// at 0 and the item's fraction id at its default.
					if(cursor.getInt(cursor.getColumnIndex("serving_fraction_id"))==-1)
					{
						serving=cursor.getInt(cursor.getColumnIndex("serving_whole"));
						barCodeItem.setServing_whole(cursor.getInt(cursor.getColumnIndex("serving_whole")));
					}
					else
					{
						barCodeItem.setServing_whole(cursor.getInt(cursor.getColumnIndex("serving_whole")));
						
						float denominator=cursor.getInt(cursor.getColumnIndex("denominator"));
						float numerator=cursor.getInt(cursor.getColumnIndex("molecular"));
						barCodeItem.setServing_decimal( numerator/denominator);
						serving=serving+barCodeItem.getServing_decimal();
						display=cursor.getString(cursor.getColumnIndex("display"));
						barCodeItem.setServing_fraction_id(cursor.getInt(cursor.getColumnIndex("serving_fraction_id")));
					}
					float servingSize=cursor.getFloat(cursor.getColumnIndex("serving_size"));
					if(servingSize>0)
					{
						serving=serving/servingSize;
					}
					
					point =point* serving;
					// An is_zero_point of 1 replaces the computed value with 0; otherwise the
					// scaled value is rounded to the nearest whole number.
					if(cursor.getInt(cursor.getColumnIndex("is_zero_point"))==1)
					{
						barCodeItem.setPoint(0l);
					}
					else
					{
						barCodeItem.setPoint((long)Math.round(point));
					}
					
					barCodeItem.setIsFav(cursor.getInt(cursor.getColumnIndex("is_fav")));
					barCodeItem.setIspower(cursor.getInt(cursor.getColumnIndex("is_power")));
					// Uses the raw whole count, not the scaled serving; when no unit row joins,
					// the unit_servings resource string is used as the unit name.
					barCodeItem.setServings(cursor.getInt(cursor.getColumnIndex("serving_whole"))+" "+display+uomname);
				}
				
			}
			cursor.close();
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
		return barCodeItem;
	}
	
	/**
	 * Returns null when no unarchived scanned row exists or the query fails. Otherwise it runs one
	 * getFoodByBarCode query per row and skips barcodes that resolve to null, so the list can be
	 * empty.
	 */
	public List<BarCodeItem> getScannedFoods()
	{
		String sqlString="select a.barcode_id,b.bar_code from food_scanned a join food_barcode b"+
							" on a.barcode_id=b.id"+
							" where a.archived = "+0;

		LogUtils.v(sqlString);

		List<BarCodeItem> barCodeItems=null;
		Cursor cursor;
		try {
			cursor = db.execQuery(sqlString);
		if (cursor.getCount() == 0) {
			cursor.close();
		} else {
			barCodeItems = new ArrayList<BarCodeItem>();
			while (cursor.moveToNext()) {
				BarCodeItem barCodeItem=getFoodByBarCode(cursor.getString(cursor.getColumnIndex("bar_code")));
				if(barCodeItem!=null)
					barCodeItems.add(barCodeItem);
			}
			cursor.close();
		}
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}

		return barCodeItems;

	}


	/**
	 * Reuses any existing row for the barcode whatever its archived state, so scanning the same
	 * barcode again does not add a second row.
	 */
	public void addScannedFoodWithBarcodeId(long barcodeId)
	{
		// One past the latest sync timestamp, so the change compares as newer than the last sync.
		long last_modify_date = CustomAppUtils.getPointSyncLogs(db).latestSyncTimestamp + 1;
		HashMap<String, Object> lastSavedBarcodeFood = getScannedFoodbyBarcodeId(barcodeId);
		if (lastSavedBarcodeFood != null) {
			String sqlString = "update food_scanned set "+
			"archived = " + 0 + "," +
			"last_modify_date = " + last_modify_date +
			" where id = '"+ lastSavedBarcodeFood.get("id") + "'";
			LogUtils.v(sqlString);
			try {
				db.execNonQuery(sqlString);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		else
		{
			// The new row's id is the current time in milliseconds; archived is not listed, so it
			// takes the table default.
			String sqlString="insert into food_scanned(id"+
					",barcode_id"+
					",username"+
					",record_date"+
					",last_modify_date)"+
					"values("+new Date().getTime()+","+
					barcodeId+","+
					"'"+"username"+"',"+
					last_modify_date+","+
					last_modify_date+")";
			
			LogUtils.v(sqlString);
			// Insert data into database.
			try {
				db.execNonQuery(sqlString);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the id and archived values of the last row read for the barcode, or null when none
	 * exists or the query fails.
	 */
	public HashMap<String, Object> getScannedFoodbyBarcodeId(long barcodeId)
	{
		String sqlString = "select * from food_scanned where 1=1 and barcode_id = " + barcodeId;
		LogUtils.v(sqlString);

		HashMap<String, Object> map = null;
		Cursor cursor;
		try {
			cursor = db.execQuery(sqlString);
			if (cursor.getCount() == 0) {
				cursor.close();
			} else {
				map = new HashMap<String, Object>();
				while (cursor.moveToNext()) {
					map.put("id", cursor.getLong(cursor.getColumnIndex("id")));
					map.put("archived", cursor.getInt(cursor.getColumnIndex("archived")));
				}
				cursor.close();
			}
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
		return map;
	}
	
	/**
	 * Soft-deletes every food_scanned row for the barcode by setting archived to 1, so
	 * addScannedFoodWithBarcodeId can later revive it.
	 */
	public void deleteScannedFoodbyBarcodeId(long barcodeId)
	{
		long last_modify_date = new Date().getTime();
		// If the clock is behind the latest sync, e.g. now 1000 and sync 1500, the stamp becomes
		// 1501 so the deletion still sorts after that sync.
		if(last_modify_date < CustomAppUtils.getPointSyncLogs(db).latestSyncTimestamp){
			last_modify_date = CustomAppUtils.getPointSyncLogs(db).latestSyncTimestamp + 1;
		}
		String sqlString="update food_scanned set archived = " + 1 +
						", last_modify_date = " + last_modify_date +
						" where 1=1 and barcode_id = " + barcodeId;

		LogUtils.v(sqlString);

		// update data into database.
		try {
			db.execNonQuery(sqlString);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Reads the food tracker's SQLite tables through one shared DbUtils and turns the rows into
 * FoodSortModel entries for the food screens: the whole catalogue, power foods only, meals,
 * recipes, favorites, recents, items the member created, scanned items and keyword search results.
 * Each loader builds its SQL with a StringBuilder, walks the cursor row by row, and fills the
 * model's flags, points text, servings text and key. Most loaders also call setTitle to pick an
 * index letter, and many run one small extra query per row for favorite, recent, unit or fraction
 * data. The two keyword searches pass their cursor to searchByKeyWords, which files each result
 * into buckets stored under Level names. getAllWWFoodMultiThread splits the catalogue union into
 * LIMIT slices that FindByCursor tasks convert on a fixed pool. Most methods catch DbException,
 * print it and return whatever was collected, so callers get a possibly partial list instead of an
 * exception.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.food;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.extutils.StringUtils;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodMember;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.filter.FilterManager;
import com.belvarex.wwtrackerem.app.uicontrollers.filter.FilterName;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.barcode.BarCodeItem;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.barcode.BarcodeDBHelper;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.FoodSortModel;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.SortModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

/**
 * Holds the food DbUtils plus the context, name filter and barcode helper built in the
 * constructor; every loader reads these shared fields and none of them change after construction,
 * so one handler keeps no state from call to call.
 */
public class DBHandler {
    /**
     * Selects which bucket set searchByKeyWords fills: TYPE_AHEAD fills the TH_ lists and the
     * TH_FLAG value, EXTEND fills the ET_ lists, and the two kinds of list are never filled by the
     * same call.
     */
    public enum Search_Type {
        TYPE_AHEAD,
        EXTEND
    }

    /**
     * The constant names, read through name(), are the keys of the map that searchByKeyWords
     * returns; TH_FLAG maps to a Boolean and each of the other keys maps to a List of SortModel,
     * so a reader must cast according to the key.
     */
    public enum Level {
        /**
         * Set to true when any type-ahead row is a super generic, even one that is filed as a
         * favorite or a recent.
         */
        TH_FLAG,

        TH_FAVORITE,
        TH_RECENT,
        TH_SUPER_GENERICS,
        TH_GENERICS,

        /**
         * ET_ keys split EXTEND results by generic status; in the EXTEND branch meals and recipes
         * always go to the generic side, next to generic WW foods.
         */
        ET_FAVORITE_GENERICS,
        ET_RECENT_GENERICS,
        ET_SUPER_GENERICS,
        ET_FAVORITE_NONE_GENERICS,
        ET_RECENT_NONE_GENERICS,
        ET_GENERICS,
        ET_NONE_GENERICS
    }

    /**
     * Every query in this class goes through this instance, and the constructor hands the same
     * instance to the BarcodeDBHelper, so scanned items are read from the same database.
     */
    private DbUtils dbUtilsForFood;

    /**
     * Used only to read localized strings, chiefly the serving word that ends most servings texts.
     */
    private Context context;

    /**
     * Obtained once from FilterManager; setTitle passes it the lowercase first character of a name
     * and tests what comes back for a single A–Z letter.
     */
    private FilterName filterName;

    /**
     * Source of the scanned items that getScannedFoodFromDB turns into list entries.
     */
    private BarcodeDBHelper barcodeDBHelper;

    /**
     * Sizes both the fixed thread pool in getAllWWFoodMultiThread and the divisor getLimit uses to
     * turn a row count into a slice size.
     */
    private int devide_num = 3;

    /**
     * The barcode helper is built on the same DbUtils and the filter is fetched from the context
     * here, so the handler needs a usable context at construction time and not only when a loader
     * runs.
     */
    public DBHandler(Context context, DbUtils dbUtils) {
        this.dbUtilsForFood = dbUtils;
        this.context = context;
        barcodeDBHelper = new BarcodeDBHelper(dbUtils, context);
        filterName = FilterManager.getInstance().getFilter(context);
    }

    /**
     * 设置title文字
     *
     * @param foodModel
     */
    public void setTitle(SortModel foodModel) {
        // Despite the variable name, this is the item's display name; only its first character is
        // used.
        String pinyin = foodModel.getName();
        String sortString = "";
        // TextUtils.isEmpty is true for both null and "", so such names skip the filter and keep
        // an empty sortString, which fails the letter test below and gets '#'.
        if (!TextUtils.isEmpty(pinyin)) {
            sortString = filterName.filterName(pinyin.substring(0, 1).toLowerCase());
        }
        // matches requires the whole string to be one letter. If the filter returns "b" for a name
        // starting with 'b', the sort letter is "B"; an empty result, a digit, a symbol or a
        // result longer than one character all give '#'.
        if (sortString.toUpperCase().matches("[A-Z]")) {
            foodModel.setSortLetters(sortString.toUpperCase());
        } else {
            foodModel.setSortLetters("#");
        }
    }

    /**
     * 设置search Food title
     *
     * @param foodModel
     */
    public void setSearchFoodTitle(SortModel foodModel) {
        // Every search result gets the same literal sort letter, so results sit under one section
        // instead of being split by initial letter as the catalogue lists are.
        foodModel.setSortLetters("NULL");
    }

    /**
     * Builds "limit offset,size" clauses for getAllWWFoodMultiThread, with size = count /
     * devide_num and offsets stepping by that size while they stay below count. For count 30 the
     * size is 10; the loop runs ten times, but only offsets 0, 10 and 20 pass the check, giving
     * "limit 0,10", "limit 10,10" and "limit 20,10". A count below 3 gives size 0, no iterations
     * and an empty list.
     */
    private List<String> getLimit(int count) {
        String pattern = "limit %d,%d";
        int page_max_num = count / devide_num;
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < page_max_num; i++) {
            // This offset test is what cuts the ten passes in the count 30 example down to three
            // clauses; with a larger size it still lets through only offsets below count.
            if (i * page_max_num < count) {
                String limit = String.format(pattern, i * page_max_num, page_max_num);
                list.add(limit);
            }
        }
        return list;
    }

    /**
     * 取出所有的Food Item
     *
     * @return
     */
    public List<SortModel> getAllWWFood() {
        // Loads every live WW food (archived = 0 and obsolete = 0) with its default portion's
        // nutrients and any live favorite, then runs one recent query per food; the time taken is
        // logged at the end.
        long mm = System.currentTimeMillis();
        List<SortModel> foodPageModelList = new ArrayList<SortModel>();

        try {
            StringBuilder foodSQLBuilder = new StringBuilder();
            // The point alias is selected twice, but the loop never reads it: displayed points
            // come from the nutrient columns.
            foodSQLBuilder.append("SELECT ").append(" ww.id").append(" as foodID, ").append(" ww.food_item_name").append(" as name, ").append(" ww.created_date").append(" as addDate, ").append(" ww.pv2_point_off")
                    .append(" as point, ").append(" ww.is_power").append(" as isPower, ").append(" ww.imageUrl").append(" as imageUrl, ").append(" ww.is_zero_point").append(" as isZeroPoint, ").append(" fav.id").append(" as favID, ")
                    .append(" portion.points_pv2").append(" as point, ").append(" portion.protein").append(" as protein, ").append(" portion.total_carb").append(" as total_carb, ").append(" portion.total_fat")
                    .append(" as total_fat, ").append(" portion.fiber").append(" as fiber, ").append(" portion.sugar_alcohol").append(" as sugar_alcohol, ").append(" portion.alcohol").append(" as alcohol, ")
                    .append(" portion.serving_size").append(" as serving_size ");

            // Both LEFT JOINs keep foods that lack a favorite or a default portion. Because the
            // portion conditions sit in the ON clause, such a food still yields a row, with NULL
            // nutrient columns, instead of dropping out of the list.
            foodSQLBuilder.append(" FROM food_item_ww ww LEFT JOIN food_fav fav ON ww.id = fav.food_id AND fav.type=").append(Constants.Food_Type.WW_FOOD.getDBValueStr()).append(" AND fav.archived = 0 ")
                    .append("LEFT JOIN food_item_portion portion ON portion.food_id = ww.id AND portion.archived = 0 AND portion.is_default = 1 ");

            // archived and obsolete are both required to be 0, so only current catalogue foods are
            // listed; recents and favorites use their own loaders, which keep removed items.
            foodSQLBuilder.append(" WHERE ww.archived = 0 AND ww.obsolete = 0");

            // The whole catalogue comes back in one cursor, and the loop below issues a further
            // query for every row of it.
            Cursor foodCursor = dbUtilsForFood.execQuery(foodSQLBuilder.toString());

            // The count test ends the loop at once on an empty result; otherwise moveToNext visits
            // each row exactly once and returns false after the last.
            while (0 != foodCursor.getCount() && foodCursor.moveToNext()) {

                StringBuilder recentSQLBuilder = new StringBuilder();
                // One query per food: any live recent row of the WW food type, with no date limit,
                // marks the food as recently added; only the row count of this cursor is used.
                recentSQLBuilder.append("SELECT rec.id as recID ").append(" FROM food_recent rec ").append(" WHERE rec.food_id = ").append(foodCursor.getLong(foodCursor.getColumnIndex("foodID")))
                        .append(" AND rec.archived = 0 AND rec.type=").append(Constants.Food_Type.WW_FOOD.getDBValueStr());
                Cursor recentCursor = dbUtilsForFood.execQuery(recentSQLBuilder.toString());

                // 计算单位数量的point
                float protein = foodCursor.getFloat(foodCursor.getColumnIndex("protein"));
                float carbs = foodCursor.getFloat(foodCursor.getColumnIndex("total_carb"));
                float fiber = foodCursor.getFloat(foodCursor.getColumnIndex("fiber"));
                float fat = foodCursor.getFloat(foodCursor.getColumnIndex("total_fat"));
                float alcohol = foodCursor.getFloat(foodCursor.getColumnIndex("alcohol"));
                float sugarAlcohol_gm = foodCursor.getFloat(foodCursor.getColumnIndex("sugar_alcohol"));
                float serving_gm = foodCursor.getFloat(foodCursor.getColumnIndex("serving_size"));
                // Points are rebuilt from the default portion's nutrients through foodPointsV2,
                // with 1 as the last argument, instead of being read from the stored point
                // columns.
                float foodPoint = CustomAppUtils.foodPointsV2(protein, carbs, fiber, fat, alcohol, sugarAlcohol_gm, 1);

                FoodSortModel foodModel = new FoodSortModel();
                // created_date is handed to Date as milliseconds since the epoch.
                foodModel.setAddDate(new Date(foodCursor.getLong(foodCursor.getColumnIndex("addDate"))));
                foodModel.setName(foodCursor.getString(foodCursor.getColumnIndex("name")));
                // A non-zero favID means a live favorite row of the WW food type was joined; the
                // LEFT JOIN leaves the column NULL when there is none.
                foodModel.setFavorite((0L == foodCursor.getLong(foodCursor.getColumnIndex("favID"))) ? false : true);
                // is_power non-zero turns on the triangle marker used for power foods.
                foodModel.setTriangle((0L == foodCursor.getLong(foodCursor.getColumnIndex("isPower"))) ? false : true);
                foodModel.setMyFood(false);
                // Any row in the per-food recent cursor counts; its contents are never read.
                foodModel.setRecentlyAdded(0 == recentCursor.getCount() ? false : true);
                // Only an exact empty string counts as having no picture; the same URL is then
                // stored as the picture path below.
                foodModel.setHasPic(("".equals(foodCursor.getString(foodCursor.getColumnIndex("imageUrl")))) ? false : true);
                // 设置图片路径
                foodModel.setPicURL(foodCursor.getString(foodCursor.getColumnIndex("imageUrl")));

                // Zero-point foods show "0"; every other flag value, including anything outside
                // the two named ones, shows the computed points rounded half up, so 2.5 becomes
                // "3" and 2.49 becomes "2".
                switch (Constants.IsZeroPoint.getInstance(foodCursor.getInt(foodCursor.getColumnIndex("isZeroPoint")))) {
                    case NOT:
                        foodModel.setPoints("" + (new BigDecimal(foodPoint)).setScale(0, BigDecimal.ROUND_HALF_UP));
                        break;
                    case IS:
                        foodModel.setPoints("0");
                        break;
                    default:
                        foodModel.setPoints("" + (new BigDecimal(foodPoint)).setScale(0, BigDecimal.ROUND_HALF_UP));
                        break;
                }
                // Keys are the food type value, a colon and the food id; the union loaders and the
                // search build the same shape for WW foods.
                String key = Constants.Food_Type.WW_FOOD.getDBValue() + ":" + foodCursor.getLong(foodCursor.getColumnIndex("foodID"));
                foodModel.setKey(key);
                foodModel.setFoodID(foodCursor.getLong(foodCursor.getColumnIndex("foodID")));
                foodModel.setFoodType(Constants.Food_Type.WW_FOOD.getDBValue());
                // setTitle runs after setName because it reads the name to choose the index
                // letter.
                setTitle(foodModel);
                foodPageModelList.add(foodModel);
                // Closed on every pass because each row opens its own recent cursor.
                recentCursor.close();
            }
            // Closed only after the loop has read the last row.
            foodCursor.close();
        } catch (DbException e) {
            // A query failure ends the walk; foods converted before it are still returned.
            e.printStackTrace();
        }
        LogUtils.e("==========================================");
        // Logs the elapsed milliseconds, measured from the start of the method.
        LogUtils.e("============= getAllWWFood()  single thread :" + (System.currentTimeMillis() - mm));
        return foodPageModelList;
    }

    /**
     * 取出所有的Food,meal,Recipe Item
     *
     * @return
     */
    public List<SortModel> getAllFood_Meal_Recipe() {
        // Loads WW foods, meals and recipes in one UNION ALL query instead of one recent query per
        // row; a constant type column records which branch each row came from, and the loop below
        // dispatches on it.
        long mm = System.currentTimeMillis();
        // 20000 is only an initial capacity to limit regrowth on a large catalogue; it does not
        // cap the number of rows.
        List<SortModel> foodPageModelList = new ArrayList<SortModel>(20000);

        try {
            StringBuilder unionSQLBuilder = new StringBuilder();
            // The recent LEFT JOIN adds no date limit, so any live recent row of the matching type
            // sets recID.
            unionSQLBuilder.append("SELECT ").append(" ww.id").append(" as foodID, ").append(Constants.Food_Type.WW_FOOD.getDBValueStr()).append(" as type, ").append(" rec.id").append(" as recID, ")
                    .append(" ww.food_item_name").append(" as name, ").append(" ww.created_date").append(" as addDate, ").append(" ww.pv2_point_off").append(" as point, ").append(" ww.is_power")
                    .append(" as isPower, ").append(" ww.imageUrl").append(" as imageUrl, ").append(" ww.is_zero_point").append(" as isZeroPoint, ").append(" fav.id").append(" as favID, ")
                    .append(" portion.protein").append(" as protein, ").append(" portion.total_carb").append(" as total_carb, ").append(" portion.total_fat").append(" as total_fat, ").append(" portion.fiber")
                    .append(" as fiber, ").append(" portion.sugar_alcohol").append(" as sugar_alcohol, ").append(" portion.alcohol").append(" as alcohol, ").append(" portion.serving_size")
                    .append(" as serving_size ");

            // Favorite and recent joins both filter on type, so a meal or recipe sharing a numeric
            // id with a food does not mark the food.
            unionSQLBuilder.append(" FROM food_item_ww ww LEFT JOIN food_fav fav ON ww.id = fav.food_id AND fav.type=").append(Constants.Food_Type.WW_FOOD.getDBValueStr()).append(" AND fav.archived = 0 ")
                    .append("LEFT JOIN food_recent rec ON ww.id = rec.food_id AND rec.type=").append(Constants.Food_Type.WW_FOOD.getDBValueStr()).append(" AND rec.archived = 0 ")
                    .append("LEFT JOIN food_item_portion portion ON portion.food_id = ww.id AND portion.archived = 0 AND portion.is_default = 1 ");

            // Only current foods are kept, as in getAllWWFood.
            unionSQLBuilder.append(" WHERE ww.archived = 0 AND ww.obsolete = 0");

            // Each UNION ALL branch must return the same number of columns under the same aliases,
            // so meal and recipe branches supply 0 for the power flag, the zero-point flag and
            // every nutrient.
            unionSQLBuilder.append(" UNION ALL ").append(" SELECT ww.id").append(" as foodID,").append(Constants.Food_Type.WW_MEAL.getDBValueStr()).append(" as type, ").append(" rec.id").append(" as recID, ")
                    .append(" ww.meal_name").append(" as name, ").append(" ww.created_date").append(" as addDate, ").append(" ww.pv2_point").append(" as point, ").append(" 0").append(" as isPower, ")
                    .append(" ww.image_url").append(" as imageUrl, ").append(" 0").append(" as isZeroPoint, ").append(" fav.id").append(" as favID, ").append(" 0").append(" as protein, ").append(" 0")
                    .append(" as total_carb, ").append(" 0").append(" as total_fat, ").append(" 0").append(" as fiber, ").append(" 0").append(" as sugar_alcohol, ").append(" 0").append(" as alcohol, ")
                    .append(" 0").append(" as serving_size ");

            // Meals take their point value from the stored pv2_point column, unchanged.
            unionSQLBuilder.append(" FROM meal_ww ww LEFT JOIN food_fav fav ON ww.id = fav.food_id  AND fav.type=").append(Constants.Food_Type.WW_MEAL.getDBValueStr()).append(" AND fav.archived = 0 ")
                    .append("LEFT JOIN food_recent rec ON ww.id = rec.food_id AND rec.type=").append(Constants.Food_Type.WW_MEAL.getDBValueStr()).append(" AND rec.archived = 0 ");

            unionSQLBuilder.append(" WHERE ww.archived = 0 AND ww.obsolete = 0");

            // Recipe points are per serving: multiplying by 1.0 forces real division before SQLite
            // round, so 10 points over 4 servings is 2.5 and rounds to 3, where integer division
            // would give 2; a stored total of 0 short-circuits to 0 without dividing.
            unionSQLBuilder.append(" UNION ALL ").append(" SELECT ww.id").append(" as foodID, ").append(Constants.Food_Type.WW_RECIPE.getDBValueStr()).append(" as type, ").append(" rec.id")
                    .append(" as recID, ").append(" ww.recipe_name").append(" as name, ").append(" ww.created_date").append(" as addDate, ")
                    .append(" case ww.pv2_points when 0 then 0 else round(ww.pv2_points*1.0/ww.serving_size) end").append(" as point, ").append(" 0").append(" as isPower, ").append(" ww.image_url")
                    .append(" as imageUrl, ").append(" 0").append(" as isZeroPoint, ").append(" fav.id").append(" as favID, ").append(" 0").append(" as protein, ").append(" 0").append(" as total_carb, ")
                    .append(" 0").append(" as total_fat, ").append(" 0").append(" as fiber, ").append(" 0").append(" as sugar_alcohol, ").append(" 0").append(" as alcohol, ").append(" 0")
                    .append(" as serving_size ");

            unionSQLBuilder.append(" FROM recipe_ww ww LEFT JOIN food_fav fav ON ww.id = fav.food_id AND fav.type=").append(Constants.Food_Type.WW_RECIPE.getDBValueStr()).append(" AND fav.archived = 0 ")
                    .append("LEFT JOIN food_recent rec ON ww.id = rec.food_id AND rec.type=").append(Constants.Food_Type.WW_RECIPE.getDBValueStr()).append(" AND rec.archived = 0 ");

            unionSQLBuilder.append(" WHERE ww.archived = 0 AND ww.obsolete = 0");

            // UNION ALL keeps every row from the three branches; nothing is removed as a
            // duplicate.
            Cursor unionCursor = dbUtilsForFood.execQuery(unionSQLBuilder.toString());

            // Logs the total number of rows before conversion starts.
            LogUtils.e("***************cursor.getCount()=" + unionCursor.getCount());
            while (0 != unionCursor.getCount() && unionCursor.moveToNext()) {
                // 计算单位数量的point
                if (unionCursor.getInt(unionCursor.getColumnIndex("type")) == Constants.Food_Type.WW_FOOD.getDBValue()) {
                    float protein = unionCursor.getFloat(unionCursor.getColumnIndex("protein"));
                    float carbs = unionCursor.getFloat(unionCursor.getColumnIndex("total_carb"));
                    float fiber = unionCursor.getFloat(unionCursor.getColumnIndex("fiber"));
                    float fat = unionCursor.getFloat(unionCursor.getColumnIndex("total_fat"));
                    float alcohol = unionCursor.getFloat(unionCursor.getColumnIndex("alcohol"));
                    float sugarAlcohol_gm = unionCursor.getFloat(unionCursor.getColumnIndex("sugar_alcohol"));
                    float serving_gm = unionCursor.getFloat(unionCursor.getColumnIndex("serving_size"));
                    // Food rows recompute points from nutrients exactly as getAllWWFood does; the
                    // SQL point column is ignored for this type.
                    float foodPoint = CustomAppUtils.foodPointsV2(protein, carbs, fiber, fat, alcohol, sugarAlcohol_gm, 1);

                    FoodSortModel foodModel = new FoodSortModel();
                    foodModel.setAddDate(new Date(unionCursor.getLong(unionCursor.getColumnIndex("addDate"))));
                    foodModel.setName(unionCursor.getString(unionCursor.getColumnIndex("name")));
                    foodModel.setFavorite((0L == unionCursor.getLong(unionCursor.getColumnIndex("favID"))) ? false : true);
                    foodModel.setTriangle((0L == unionCursor.getLong(unionCursor.getColumnIndex("isPower"))) ? false : true);
                    foodModel.setMyFood(false);
                    // Here the recent flag comes from the joined recID, so no extra query runs per
                    // row.
                    foodModel.setRecentlyAdded((0 == unionCursor.getLong(unionCursor.getColumnIndex("recID"))) ? false : true);
                    foodModel.setHasPic(("".equals(unionCursor.getString(unionCursor.getColumnIndex("imageUrl")))) ? false : true);
                    // 设置图片路径
                    foodModel.setPicURL(unionCursor.getString(unionCursor.getColumnIndex("imageUrl")));

                    // Same zero-point rule as getAllWWFood: IS shows "0", any other flag shows the
                    // rounded computed value.
                    switch (Constants.IsZeroPoint.getInstance(unionCursor.getInt(unionCursor.getColumnIndex("isZeroPoint")))) {
                        case NOT:
                            foodModel.setPoints("" + (new BigDecimal(foodPoint)).setScale(0, BigDecimal.ROUND_HALF_UP));
                            break;
                        case IS:
                            foodModel.setPoints("0");
                            break;
                        default:
                            foodModel.setPoints("" + (new BigDecimal(foodPoint)).setScale(0, BigDecimal.ROUND_HALF_UP));
                            break;
                    }
                    String key = Constants.Food_Type.WW_FOOD.getDBValue() + ":" + unionCursor.getLong(unionCursor.getColumnIndex("foodID"));
                    foodModel.setKey(key);
                    foodModel.setFoodID(unionCursor.getLong(unionCursor.getColumnIndex("foodID")));
                    foodModel.setFoodType(Constants.Food_Type.WW_FOOD.getDBValue());
                    // Each branch sets the name before calling setTitle, so the index letter
                    // reflects the row's own name.
                    setTitle(foodModel);
                    foodPageModelList.add(foodModel);
                } else if (unionCursor.getInt(unionCursor.getColumnIndex("type")) == Constants.Food_Type.WW_MEAL.getDBValue()) {
                    // Meal rows carry no power flag, so the triangle stays off; their points are
                    // the stored pv2_point rounded half up, with no nutrient calculation.
                    FoodSortModel foodModel = new FoodSortModel();
                    foodModel.setAddDate(new Date(unionCursor.getLong(unionCursor.getColumnIndex("addDate"))));
                    foodModel.setName(unionCursor.getString(unionCursor.getColumnIndex("name")));
                    foodModel.setFavorite((0L == unionCursor.getLong(unionCursor.getColumnIndex("favID"))) ? false : true);
                    foodModel.setTriangle(false);
                    foodModel.setMyFood(false);
                    foodModel.setRecentlyAdded((0 == unionCursor.getLong(unionCursor.getColumnIndex("recID"))) ? false : true);
                    foodModel.setHasPic(("".equals(unionCursor.getString(unionCursor.getColumnIndex("imageUrl")))) ? false : true);
                    // 设置图片路径
                    foodModel.setPicURL(unionCursor.getString(unionCursor.getColumnIndex("imageUrl")));
                    // 计算单位数量的point
                    foodModel.setPoints("" + (new BigDecimal(unionCursor.getDouble(unionCursor.getColumnIndex("point")))).setScale(0, BigDecimal.ROUND_HALF_UP));
                    // The meal type value prefixes the key, so equal ids from the food and meal
                    // tables give different keys as long as the two type values differ.
                    String key = Constants.Food_Type.WW_MEAL.getDBValue() + ":" + unionCursor.getLong(unionCursor.getColumnIndex("foodID"));
                    foodModel.setKey(key);
                    foodModel.setFoodID(unionCursor.getLong(unionCursor.getColumnIndex("foodID")));
                    foodModel.setFoodType(Constants.Food_Type.WW_MEAL.getDBValue());
                    setTitle(foodModel);
                    foodPageModelList.add(foodModel);
                } else if (unionCursor.getInt(unionCursor.getColumnIndex("type")) == Constants.Food_Type.WW_RECIPE.getDBValue()) {
                    // Recipe rows read the per-serving point already computed in SQL and round it
                    // half up once more, which leaves a whole number as it was.
                    FoodSortModel foodModel = new FoodSortModel();
                    foodModel.setAddDate(new Date(unionCursor.getLong(unionCursor.getColumnIndex("addDate"))));
                    foodModel.setName(unionCursor.getString(unionCursor.getColumnIndex("name")));
                    foodModel.setFavorite((0L == unionCursor.getLong(unionCursor.getColumnIndex("favID"))) ? false : true);
                    foodModel.setTriangle(false);
                    foodModel.setMyFood(false);
                    foodModel.setRecentlyAdded((0 == unionCursor.getLong(unionCursor.getColumnIndex("recID"))) ? false : true);
                    foodModel.setHasPic(("".equals(unionCursor.getString(unionCursor.getColumnIndex("imageUrl")))) ? false : true);
                    // 设置图片路径
                    foodModel.setPicURL(unionCursor.getString(unionCursor.getColumnIndex("imageUrl")));
                    // 计算单位数量的point
                    foodModel.setPoints("" + (new BigDecimal(unionCursor.getDouble(unionCursor.getColumnIndex("point")))).setScale(0, BigDecimal.ROUND_HALF_UP));
                    String key = Constants.Food_Type.WW_RECIPE.getDBValue() + ":" + unionCursor.getLong(unionCursor.getColumnIndex("foodID"));
                    foodModel.setKey(key);
                    foodModel.setFoodID(unionCursor.getLong(unionCursor.getColumnIndex("foodID")));
                    foodModel.setFoodType(Constants.Food_Type.WW_RECIPE.getDBValue());
                    setTitle(foodModel);
                    foodPageModelList.add(foodModel);
                }
            }
            // Closed after the last row; the list is returned even when the query threw, holding
            // whatever was added before the failure.
            unionCursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        LogUtils.e("==========================================");
        LogUtils.e("============= getAllFood_Meal_Recipe()  single thread :" + (System.currentTimeMillis() - mm));
        return foodPageModelList;
    }

    /**
     * 取出所有的Power Food Item
     *
     * @return
     */
    public List<SortModel> getAllWWFood_OnlyPowerFood() {
        // Same conversion as getAllWWFood, but the WHERE clause keeps only rows with is_power = 1,
        // so every entry returned has the triangle turned on.
        long mm = System.currentTimeMillis();
        List<SortModel> foodPageModelList = new ArrayList<SortModel>();

        try {
            StringBuilder foodSQLBuilder = new StringBuilder();
            foodSQLBuilder.append("SELECT ").append(" ww.id").append(" as foodID, ").append(" ww.food_item_name").append(" as name, ").append(" ww.created_date").append(" as addDate, ").append(" ww.pv2_point_off")
                    .append(" as point, ").append(" ww.is_power").append(" as isPower, ").append(" ww.imageUrl").append(" as imageUrl, ").append(" ww.is_zero_point").append(" as isZeroPoint, ").append(" fav.id")
                    .append(" as favID, ").append(" portion.points_pv2").append(" as point, ").append(" portion.protein").append(" as protein, ").append(" portion.total_carb").append(" as total_carb, ")
                    .append(" portion.total_fat").append(" as total_fat, ").append(" portion.fiber").append(" as fiber, ").append(" portion.sugar_alcohol").append(" as sugar_alcohol, ").append(" portion.alcohol")
                    .append(" as alcohol, ").append(" portion.serving_size").append(" as serving_size ");

            foodSQLBuilder.append(" FROM food_item_ww ww LEFT JOIN food_fav fav ON ww.id = fav.food_id AND fav.type=").append(Constants.Food_Type.WW_FOOD.getDBValueStr()).append(" AND fav.archived = 0 ")
                    .append("LEFT JOIN food_item_portion portion ON portion.food_id = ww.id AND portion.archived = 0 AND portion.is_default = 1 ");

            // is_power = 1 is the only extra condition compared with getAllWWFood.
            foodSQLBuilder.append(" WHERE ww.archived = 0 AND ww.is_power = 1 AND ww.obsolete = 0");

            Cursor foodCursor = dbUtilsForFood.execQuery(foodSQLBuilder.toString());

            // Like getAllWWFood, this loop runs a separate recent query for each power food.
            while (0 != foodCursor.getCount() && foodCursor.moveToNext()) {

                StringBuilder recentSQLBuilder = new StringBuilder();
                recentSQLBuilder.append("SELECT rec.id as recID ").append(" FROM food_recent rec ").append(" WHERE rec.food_id = ").append(foodCursor.getLong(foodCursor.getColumnIndex("foodID")))
                        .append(" AND rec.archived = 0 AND rec.type=").append(Constants.Food_Type.WW_FOOD.getDBValueStr());
                Cursor recentCursor = dbUtilsForFood.execQuery(recentSQLBuilder.toString());

                // 计算单位数量的point
                float protein = foodCursor.getFloat(foodCursor.getColumnIndex("protein"));
                float carbs = foodCursor.getFloat(foodCursor.getColumnIndex("total_carb"));
                float fiber = foodCursor.getFloat(foodCursor.getColumnIndex("fiber"));
                float fat = foodCursor.getFloat(foodCursor.getColumnIndex("total_fat"));
                float alcohol = foodCursor.getFloat(foodCursor.getColumnIndex("alcohol"));
                float sugarAlcohol_gm = foodCursor.getFloat(foodCursor.getColumnIndex("sugar_alcohol"));
                float serving_gm = foodCursor.getFloat(foodCursor.getColumnIndex("serving_size"));
                // Points come from nutrients with the same foodPointsV2 call, so a power food and
                // the same food in the full list show the same value.
                float foodPoint = CustomAppUtils.foodPointsV2(protein, carbs, fiber, fat, alcohol, sugarAlcohol_gm, 1);

                FoodSortModel foodModel = new FoodSortModel();
                foodModel.setAddDate(new Date(foodCursor.getLong(foodCursor.getColumnIndex("addDate"))));
                foodModel.setName(foodCursor.getString(foodCursor.getColumnIndex("name")));
                foodModel.setFavorite((0L == foodCursor.getLong(foodCursor.getColumnIndex("favID"))) ? false : true);
                foodModel.setTriangle((0L == foodCursor.getLong(foodCursor.getColumnIndex("isPower"))) ? false : true);
                foodModel.setMyFood(false);
                foodModel.setRecentlyAdded(0 == recentCursor.getCount() ? false : true);
                foodModel.setHasPic(("".equals(foodCursor.getString(foodCursor.getColumnIndex("imageUrl")))) ? false : true);
                // 设置图片路径
                foodModel.setPicURL(foodCursor.getString(foodCursor.getColumnIndex("imageUrl")));

                switch (Constants.IsZeroPoint.getInstance(foodCursor.getInt(foodCursor.getColumnIndex("isZeroPoint")))) {
                    case NOT:
                        foodModel.setPoints("" + (new BigDecimal(foodPoint)).setScale(0, BigDecimal.ROUND_HALF_UP));
                        break;
                    case IS:
                        foodModel.setPoints("0");
                        break;
                    default:
                        foodModel.setPoints("" + (new BigDecimal(foodPoint)).setScale(0, BigDecimal.ROUND_HALF_UP));
                        break;
                }
                String key = Constants.Food_Type.WW_FOOD.getDBValue() + ":" + foodCursor.getLong(foodCursor.getColumnIndex("foodID"));
                foodModel.setKey(key);
                foodModel.setFoodID(foodCursor.getLong(foodCursor.getColumnIndex("foodID")));
                foodModel.setFoodType(Constants.Food_Type.WW_FOOD.getDBValue());
                setTitle(foodModel);
                foodPageModelList.add(foodModel);
                recentCursor.close();
            }
            // The power-food cursor is closed after the last row; per-row recent cursors are
            // closed inside the loop.
            foodCursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        LogUtils.e("==========================================");
        LogUtils.e("============= getAllWWFood_OnlyPowerFood()  single thread :" + (System.currentTimeMillis() - mm));
        return foodPageModelList;
    }

    /**
     * Returns SQL text, not a value: lower(column) wrapped in nested replace calls, each swapping
     * one accented lowercase letter for its plain letter. Passing "x.name" gives
     * replace(...replace(lower(x.name),...)...) with one layer per call below. Callers alias the
     * result as nameC and match LIKE against it, so names that differ only in the listed accents
     * compare alike; letters not listed pass through unchanged.
     */
    public static String doAccentInsensitiveFilter(String colName) {
        // lower is applied first so the replacements only need lowercase forms.
        String res = "replace(lower(" + colName + "),'\u00e3','a')";
        res = "replace(" + res + ",'\u00e1','a')";
        res = "replace(" + res + ",'\u00e0','a')";
        res = "replace(" + res + ",'a','a')";
        res = "replace(" + res + ",'\u00e7','c')";
        res = "replace(" + res + ",'\u00e9','e')";
        res = "replace(" + res + ",'\u00ea','e')";
        res = "replace(" + res + ",'\u00ed','i')";
        res = "replace(" + res + ",'\u00f4','o')";
        res = "replace(" + res + ",'\u00f3','o')";
        res = "replace(" + res + ",'\u00f5','o')";
        res = "replace(" + res + ",'\u00fa','u')";
        res = "replace(" + res + ",'\u00fc','u')";
        // The outermost replace is the last one added, so the replacements run innermost first.
        return res;
    }

    /**
     * Keyword search over live power foods: an inner query flags favorites and recents, the outer
     * query adds the default portion's nutrients and unit name, and searchByKeyWords files the
     * rows. The keyword is wrapped as %keyword% and bound as a parameter, so it matches anywhere
     * in the accent-folded name and is never spliced into the SQL text.
     */
    public HashMap<String, Object> searchAllWWFood_OnlyPowerFood_ByKeyWords(String keyWords, Search_Type searchType) {
        HashMap<String, Object> map = new HashMap<>();
        long mm = System.currentTimeMillis();
        // Recent rows count here only when their record_date is after this cutoff, unlike the
        // catalogue loaders, which accept any live recent row.
        long daysBefore = CustomAppUtils.get15DaysBefore();
        // Declared outside the try so the finally block can close it whether the query succeeds or
        // throws.
        Cursor cursor = null;
        try {
            StringBuilder SQLBuilder = new StringBuilder();
            // distinct merges output rows that come out identical when a food has several matching
            // favorite or recent rows, since only the 0/1 flags are selected from those joins.
            // Foods select 0 as point; searchByKeyWords ignores that column for the food type and
            // computes points from the nutrients.
            SQLBuilder.append("select distinct * from ")
                    .append("(select aa.*,total_fat,fiber,protein,total_carb,alcohol,sugar_alcohol,serving_size, uom.name as uom from ")
                    .append("( select fw.is_zero_point,fw.id foodID,fw.food_item_name name,").append(doAccentInsensitiveFilter("fw.food_item_name")).append(" as nameC,0 point,")
                    .append(Constants.Food_Type.WW_FOOD.getDBValueStr())
                    .append(" foodtype, fw.is_power is_power, (ifnull(ff.id,0)>0) is_fav,(ifnull(fdr.id,0)>0) is_ret,fw.super_generic,fw.brand_id from food_item_ww fw ")
                    .append("left join food_fav ff on fw.id = ff.food_id  and ff.type = 201 and ff.archived = 0 ")
                    .append("left join (select id,food_id,type,max(record_date) record_date,username,archived from food_recent group by id,food_id,type,username,archived) fdr on fw.id=fdr.food_id and fdr.type=")
                    .append("201 and fdr.record_date > ").append(daysBefore).append(" and fdr.archived = 0 ")
                    .append("where fw.archived = 0 and fw.obsolete=0 and fw.is_power = 1) aa ")
                    .append("left join food_item_portion bb on aa.foodID=bb.food_id and bb.is_default=1  left join uom_def uom ON bb.uom_id = uom.id").append(") where nameC like ?")
                    .append(" order by name asc ");
            // 关键字作为参数绑定
            cursor = dbUtilsForFood.execQuery(new SqlInfo(SQLBuilder.toString(), "%" + keyWords + "%"));

            // Logs the SQL text; the keyword is not in it because it is bound separately.
            LogUtils.e(SQLBuilder.toString());
            // searchByKeyWords reads the cursor to its end before returning, so closing it in
            // finally afterwards loses nothing.
            map = searchByKeyWords(searchType, cursor);

        } catch (DbException e) {
            // On failure the map keeps its initial empty state, so callers receive no bucket keys
            // at all rather than empty lists.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogUtils.e("==========================================");
        LogUtils.e("============= searchAllWWFood_OnlyPowerFood_ByKeyWords()  single thread :" + (System.currentTimeMillis() - mm));
        return map;
    }

    /**
     * Keyword search over live WW foods, meals and recipes combined with UNION, which also removes
     * rows that come out identical. Unlike the power-food search, the keyword is bound exactly as
     * passed, so any LIKE wildcards must already be in it: a caller passing "egg" matches only
     * names equal to "egg" ignoring ASCII case, while "%egg%" matches any name containing it.
     */
    public HashMap<String, Object> searchAllWWFood_Meal_Recipe_ByKeyWords(String keyWords, Search_Type searchType) {
        HashMap<String, Object> map = new HashMap<>();
        long mm = System.currentTimeMillis();
        // The same recent cutoff is applied in all three branches.
        long daysBefore = CustomAppUtils.get15DaysBefore();
        Cursor cursor = null;
        try {

            // The food branch matches the power-food search without the is_power filter; the meal
            // and recipe branches supply constants for every food-only column so all three
            // branches line up for UNION.
            StringBuilder SQLBuilder = new StringBuilder();
            // Meal and recipe rows set brand_id to 1, super_generic to 0, is_power to NULL and
            // every nutrient and serving_size to 0, so searchByKeyWords treats them as plain
            // generics with the one-serving text. Recipe points are divided per serving in SQL, as
            // in the catalogue loaders. The outer query filters and sorts the combined result by
            // name.
            SQLBuilder.append("select * from ")
                    .append("(select aa.*,total_fat,fiber,protein,total_carb,alcohol,sugar_alcohol,serving_size, uom.name as uom from ")
                    .append("( select fw.is_zero_point,fw.id foodID,fw.food_item_name name,").append(doAccentInsensitiveFilter("fw.food_item_name")).append(" as nameC,0 point,")
                    .append(Constants.Food_Type.WW_FOOD.getDBValueStr())
                    .append(" foodtype, fw.is_power is_power, (ifnull(ff.id,0)>0) is_fav,(ifnull(fdr.id,0)>0) is_ret,fw.super_generic,fw.brand_id from food_item_ww fw ")
                    .append("left join food_fav ff on fw.id = ff.food_id  and ff.type = 201 and ff.archived = 0 ")
                    .append("left join (select id,food_id,type,max(record_date) record_date,username,archived from food_recent group by id,food_id,type,username,archived) fdr on fw.id=fdr.food_id and fdr.type=")
                    .append("201 and fdr.record_date > ").append(daysBefore).append(" and fdr.archived = 0 ")
                    .append("where fw.archived = 0 and fw.obsolete=0) aa ")
                    .append("left join food_item_portion bb on aa.foodID=bb.food_id and bb.is_default=1  left join uom_def uom ON bb.uom_id = uom.id").append(" union ")
                    .append("select 0 is_zero_point,mw.id foodID,mw.meal_name name,").append(doAccentInsensitiveFilter("mw.meal_name")).append(" as nameC,mw.pv2_point point,")
                    .append(Constants.Food_Type.WW_MEAL.getDBValueStr())
                    .append(" foodtype, null is_power,(ifnull(ff.id,0)>0) is_fav,(ifnull(fdr.id,0)>0) is_ret,0 super_generic,1 brand_id,")
                    .append("0 total_fat,0 fiber,0 protein,0 total_carb,0 alcohol,0 sugar_alcohol, 0 serving_size, '' as uom from meal_ww mw ")
                    .append("left join food_fav ff on mw.id = ff.food_id  and ff.type = 205 and ff.archived = 0 ")
                    .append("left join (select id,food_id,type,max(record_date) record_date,username,archived from food_recent group by id,food_id,type,username,archived) fdr on mw.id=fdr.food_id and fdr.type=")
                    .append("205 and fdr.record_date > ").append(daysBefore).append(" and fdr.archived = 0 ")
                    .append("where mw.archived = 0 and mw.obsolete=0 ").append("union ").append("select 0 is_zero_point,rw.id foodID,rw.recipe_name name,")
                    .append(doAccentInsensitiveFilter("rw.recipe_name"))
                    .append(
                            " as nameC,case rw.pv2_points when 0 then 0 else round(rw.pv2_points*1.0/rw.serving_size) end as point,")
                    .append(Constants.Food_Type.WW_RECIPE.getDBValueStr())
                    .append(" foodtype, null is_power, (ifnull(ff.id,0)>0) is_fav,(ifnull(fdr.id,0)>0) is_ret,0 super_generic,1 brand_id,").append("0 total_fat,0 fiber,0 protein,0 total_carb,0 alcohol,0 sugar_alcohol, 0 serving_size, '' ")
                    .append("as uom from recipe_ww rw ").append("left join food_fav ff on rw.id = ff.food_id  and ff.type = 204")
                    .append(" and ff.archived = 0 ")
                    .append("left join (select id,food_id,type,max(record_date) record_date,username,archived from food_recent group by id,food_id,type,username,archived) fdr on rw.id=fdr.food_id and fdr.type=")
                    .append("204 and fdr.record_date > ").append(daysBefore).append(" and fdr.archived = 0 ")
                    .append("where rw.archived = 0 and rw.obsolete=0").append(") t ").append("where nameC like ?").append(" order by name asc ");

            LogUtils.e("****** searchAllWWFood_Meal_Recipe_ByKeyWords sql = " + SQLBuilder.toString());

            // 关键字作为参数绑定
            cursor = dbUtilsForFood.execQuery(new SqlInfo(SQLBuilder.toString(), String.valueOf(keyWords)));
            map = searchByKeyWords(searchType, cursor);

        } catch (DbException e) {
            // A failure leaves the map empty, as in the power-food search.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogUtils.e("==========================================");
        LogUtils.e("============= searchAllWWFood__Meal_Recipe_ByKeyWords()  single thread :" + (System.currentTimeMillis() - mm));
        return map;
    }

    /**
     * Converts every search row into a FoodSortModel and files it into buckets for the chosen
     * search type, then stores all twelve Level keys, filled or empty. The cursor belongs to the
     * caller, which closes it; this method only moves it to the end.
     */
    private HashMap<String, Object> searchByKeyWords(Search_Type searchType, Cursor cursor) {
        HashMap<String, Object> map = new HashMap<>();
        // TH_ buckets for type-ahead: favorites, recents and generics.
        List<SortModel> favoriteList = new ArrayList<>();
        List<SortModel> recentList = new ArrayList<>();
        List<SortModel> genericsList = new ArrayList<>();

        // ET_ buckets: generic favorites and recents here, with the none-generic counterparts
        // below.
        List<SortModel> genericFavoriteList = new ArrayList<>();
        List<SortModel> genericRecentList = new ArrayList<>();
        // This list goes into the map under both TH_SUPER_GENERICS and ET_SUPER_GENERICS, so both
        // keys point to the same list object; only the branch for the current search type fills
        // it.
        List<SortModel> superGenericsList = new ArrayList<>();
        List<SortModel> genericList = new ArrayList<>();

        List<SortModel> noneGenericFavoriteList = new ArrayList<>();
        List<SortModel> noneGenericRecentList = new ArrayList<>();
        List<SortModel> noneGenericsList = new ArrayList<>();
        boolean isShowSuperGenerics = false;// 标识是否显示super generics
        // Same empty-result guard as the loaders: no rows means every bucket stays empty and
        // TH_FLAG is false.
        while (0 != cursor.getCount() && cursor.moveToNext()) {
            float foodPoint = 0.0f;
            // Only WW food rows rebuild points from nutrients; meal and recipe rows use the point
            // column the SQL produced.
            if (cursor.getInt(cursor.getColumnIndex("foodtype")) == Constants.Food_Type.WW_FOOD.getDBValue()) {
                float protein = cursor.getFloat(cursor.getColumnIndex("protein"));
                float carbs = cursor.getFloat(cursor.getColumnIndex("total_carb"));
                float fiber = cursor.getFloat(cursor.getColumnIndex("fiber"));
                float fat = cursor.getFloat(cursor.getColumnIndex("total_fat"));
                float alcohol = cursor.getFloat(cursor.getColumnIndex("alcohol"));
                float sugarAlcohol_gm = cursor.getFloat(cursor.getColumnIndex("sugar_alcohol"));
                float serving_gm = cursor.getFloat(cursor.getColumnIndex("serving_size"));
                foodPoint = CustomAppUtils.foodPointsV2(protein, carbs, fiber, fat, alcohol, sugarAlcohol_gm, 1);
            } else {
                // For meals this is the stored meal point and for recipes the per-serving value
                // computed in SQL.
                foodPoint = cursor.getFloat(cursor.getColumnIndex("point"));
            }

            FoodSortModel foodModel = new FoodSortModel();
            foodModel.setName(cursor.getString(cursor.getColumnIndex("name")));
            // is_fav and is_ret come from the SQL comparisons, so they are 0 or 1.
            foodModel.setFavorite((0L == cursor.getLong(cursor.getColumnIndex("is_fav"))) ? false : true);
            // Meal and recipe rows select NULL for is_power, so only food rows can turn the
            // triangle on.
            foodModel.setTriangle((0L == cursor.getLong(cursor.getColumnIndex("is_power"))) ? false : true);
            foodModel.setMyFood(false);
            // Marks the entry as a search result for code that reads the model later.
            foodModel.setSearchFood(true);
            foodModel.setRecentlyAdded((0L == cursor.getLong(cursor.getColumnIndex("is_ret"))) ? false : true);
            // Zero-point foods show "0"; meal and recipe rows select 0 for the flag and take the
            // rounded point value.
            switch (Constants.IsZeroPoint.getInstance(cursor.getInt(cursor.getColumnIndex("is_zero_point")))) {
                case NOT:
                    foodModel.setPoints("" + (new BigDecimal(foodPoint)).setScale(0, BigDecimal.ROUND_HALF_UP));
                    break;
                case IS:
                    foodModel.setPoints("0");
                    break;
                default:
                    foodModel.setPoints("" + (new BigDecimal(foodPoint)).setScale(0, BigDecimal.ROUND_HALF_UP));
                    break;
            }
            // Key prefix and food type come from the row's own foodtype column, so meal and recipe
            // results keep their type in the key as in the catalogue lists.
            String key = cursor.getInt(cursor.getColumnIndex("foodtype")) + ":" + cursor.getLong(cursor.getColumnIndex("foodID"));
            foodModel.setKey(key);
            foodModel.setFoodID(cursor.getLong(cursor.getColumnIndex("foodID")));
            foodModel.setFoodType(cursor.getInt(cursor.getColumnIndex("foodtype")));
            // Search results share one section instead of per-letter titles.
            setSearchFoodTitle(foodModel);
            // super_generic equal to 1 marks a super generic.
            foodModel.setSuperGenerics((1 == cursor.getLong(cursor.getColumnIndex("super_generic"))) ? true : false);
            // brand_id equal to 1 marks a generic; every meal and recipe row carries 1 from the
            // SQL, so they always count as generic.
            foodModel.setGenerics((1 == cursor.getLong(cursor.getColumnIndex("brand_id"))) ? true : false);

            // serving_size is read as a float, so an integer size still prints with a decimal.
            float serving_size = cursor.getFloat(cursor.getColumnIndex("serving_size"));
            // A non-zero size gives size, space and unit name: 1.5 with "cup" makes "1.5 cup", and
            // 100 with "g" makes "100.0 g". A zero size, as every meal and recipe row has, gives
            // "1 " plus the localized serving word.
            if (0 != serving_size) {
                foodModel.setServings((serving_size) + " " + cursor.getString(cursor.getColumnIndex("uom")));
            } else {
                foodModel.setServings("1 "+context.getResources().getString(R.string.serving_s));
            }

            switch (searchType) {
                // The super generic check comes before the favorite and recent tests, so a super
                // generic favorite still sets the flag though it lands in the favorite list.
                case TYPE_AHEAD:
                    // 标识type-ahead中是否有super generics
                    if (foodModel.isSuperGenerics()) {
                        isShowSuperGenerics = true;
                    }

                    // Priority is favorite, then recent, then the generic lists. A row that is
                    // both super generic and generic goes into both lists, and one that is neither
                    // is left out of type-ahead entirely.
                    if (foodModel.isFavorite()) {
                        favoriteList.add(foodModel);
                    } else if (foodModel.isRecentlyAdded()) {
                        recentList.add(foodModel);
                    } else {
                        if (foodModel.isSuperGenerics()) {
                            superGenericsList.add(foodModel);
                        }

                        if (foodModel.isGenerics()) {
                            genericsList.add(foodModel);
                        }
                    }

                    break;
                case EXTEND:
                    // WW foods that are not generic fill the none-generic buckets; generics and
                    // every meal or recipe fill the generic buckets.
                    if (!foodModel.isGenerics() && foodModel.getFoodType() != Constants.Food_Type.WW_MEAL.getDBValue() && foodModel.getFoodType() != Constants.Food_Type.WW_RECIPE.getDBValue()) {
                        if (foodModel.isFavorite()) {
                            noneGenericFavoriteList.add(foodModel);
                        } else if (foodModel.isRecentlyAdded()) {
                            noneGenericRecentList.add(foodModel);
                        } else {
                            noneGenericsList.add(foodModel);
                        }
                    } else {
                        // Within the generic side, favorite outranks recent, and only the
                        // remaining rows are split between super generics and plain generics.
                        if (foodModel.isFavorite()) {
                            genericFavoriteList.add(foodModel);
                        } else if (foodModel.isRecentlyAdded()) {
                            genericRecentList.add(foodModel);
                        } else {
                            if (foodModel.isSuperGenerics()) {
                                superGenericsList.add(foodModel);
                            } else {
                                genericList.add(foodModel);
                            }
                        }
                    }

                    break;
                default:
                    break;
            }
        }

        // 满足在type-ahead中显示super generics
        map.put(Level.TH_FLAG.name(), isShowSuperGenerics);

        // After an EXTEND call these TH lists are empty, except TH_SUPER_GENERICS, which shares
        // its list with ET_SUPER_GENERICS and so holds EXTEND's super generics.
        map.put(Level.TH_FAVORITE.name(), favoriteList);
        map.put(Level.TH_RECENT.name(), recentList);
        map.put(Level.TH_SUPER_GENERICS.name(), superGenericsList);
        map.put(Level.TH_GENERICS.name(), genericsList);

        // After a TYPE_AHEAD call every ET list is empty except ET_SUPER_GENERICS, which holds the
        // type-ahead super generics through the shared list.
        map.put(Level.ET_FAVORITE_GENERICS.name(), genericFavoriteList);
        map.put(Level.ET_RECENT_GENERICS.name(), genericRecentList);
        map.put(Level.ET_SUPER_GENERICS.name(), superGenericsList);
        map.put(Level.ET_GENERICS.name(), genericList);
        map.put(Level.ET_FAVORITE_NONE_GENERICS.name(), noneGenericFavoriteList);
        map.put(Level.ET_RECENT_NONE_GENERICS.name(), noneGenericRecentList);
        map.put(Level.ET_NONE_GENERICS.name(), noneGenericsList);

        return map;
    }

    /**
     * 取出所有的Food Item Mulit-Thread 执行
     *
     * @return
     */
    public List<SortModel> getAllWWFoodMultiThread() {
        // Produces the same rows and conversion as getAllFood_Meal_Recipe but splits the work into
        // LIMIT slices converted in parallel on a pool of devide_num threads. The full query runs
        // once just to count rows; each slice query then runs on the calling thread, and only the
        // cursor-to-model conversion runs on the pool.
        long mm1 = System.currentTimeMillis();
        List<SortModel> foodPageModelList = new ArrayList<SortModel>();

        StringBuilder unionSQLBuilder = new StringBuilder();
        // The SQL text is kept in the builder so each slice can reuse it with its own LIMIT clause
        // appended.
        unionSQLBuilder.append("SELECT ").append(" ww.id").append(" as foodID, ").append(Constants.Food_Type.WW_FOOD.getDBValueStr()).append(" as type, ").append(" rec.id").append(" as recID, ")
                .append(" ww.food_item_name").append(" as name, ").append(" ww.created_date").append(" as addDate, ").append(" ww.pv2_point_off").append(" as point, ").append(" ww.is_power")
                .append(" as isPower, ").append(" ww.imageUrl").append(" as imageUrl, ").append(" ww.is_zero_point").append(" as isZeroPoint, ").append(" fav.id").append(" as favID, ")
                .append(" portion.protein").append(" as protein, ").append(" portion.total_carb").append(" as total_carb, ").append(" portion.total_fat").append(" as total_fat, ").append(" portion.fiber")
                .append(" as fiber, ").append(" portion.sugar_alcohol").append(" as sugar_alcohol, ").append(" portion.alcohol").append(" as alcohol, ").append(" portion.serving_size").append(" as serving_size ");

        unionSQLBuilder.append(" FROM food_item_ww ww LEFT JOIN food_fav fav ON ww.id = fav.food_id AND fav.type=").append(Constants.Food_Type.WW_FOOD.getDBValueStr()).append(" AND fav.archived = 0 ")
                .append("LEFT JOIN food_recent rec ON ww.id = rec.food_id AND rec.type=").append(Constants.Food_Type.WW_FOOD.getDBValueStr()).append(" AND rec.archived = 0 ")
                .append("LEFT JOIN food_item_portion portion ON portion.food_id = ww.id AND portion.archived = 0 AND portion.is_default = 1 ");

        unionSQLBuilder.append(" WHERE ww.archived = 0 AND ww.obsolete = 0");

        unionSQLBuilder.append(" UNION ALL ").append(" SELECT ww.id").append(" as foodID,").append(Constants.Food_Type.WW_MEAL.getDBValueStr()).append(" as type, ").append(" rec.id").append(" as recID, ")
                .append(" ww.meal_name").append(" as name, ").append(" ww.created_date").append(" as addDate, ").append(" ww.pv2_point").append(" as point, ").append(" 0").append(" as isPower, ")
                .append(" ww.image_url").append(" as imageUrl, ").append(" 0").append(" as isZeroPoint, ").append(" fav.id").append(" as favID, ").append(" 0").append(" as protein, ").append(" 0")
                .append(" as total_carb, ").append(" 0").append(" as total_fat, ").append(" 0").append(" as fiber, ").append(" 0").append(" as sugar_alcohol, ").append(" 0").append(" as alcohol, ")
                .append(" 0").append(" as serving_size ");

        unionSQLBuilder.append(" FROM meal_ww ww LEFT JOIN food_fav fav ON ww.id = fav.food_id  AND fav.type=").append(Constants.Food_Type.WW_MEAL.getDBValueStr()).append(" AND fav.archived = 0 ")
                .append("LEFT JOIN food_recent rec ON ww.id = rec.food_id AND rec.type=").append(Constants.Food_Type.WW_MEAL.getDBValueStr()).append(" AND rec.archived = 0 ");

        unionSQLBuilder.append(" WHERE ww.archived = 0 AND ww.obsolete = 0");

        unionSQLBuilder.append(" UNION ALL ").append(" SELECT ww.id").append(" as foodID, ").append(Constants.Food_Type.WW_RECIPE.getDBValueStr()).append(" as type, ").append(" rec.id")
                .append(" as recID, ").append(" ww.recipe_name").append(" as name, ").append(" ww.created_date").append(" as addDate, ")
                .append(" case ww.pv2_points when 0 then 0 else round(ww.pv2_points*1.0/ww.serving_size) end").append(" as point, ").append(" 0").append(" as isPower, ").append(" ww.image_url")
                .append(" as imageUrl, ").append(" 0").append(" as isZeroPoint, ").append(" fav.id").append(" as favID, ").append(" 0").append(" as protein, ").append(" 0").append(" as total_carb, ")
                .append(" 0").append(" as total_fat, ").append(" 0").append(" as fiber, ").append(" 0").append(" as sugar_alcohol, ").append(" 0").append(" as alcohol, ").append(" 0")
                .append(" as serving_size ");

        unionSQLBuilder.append(" FROM recipe_ww ww LEFT JOIN food_fav fav ON ww.id = fav.food_id AND fav.type=").append(Constants.Food_Type.WW_RECIPE.getDBValueStr()).append(" AND fav.archived = 0 ")
                .append("LEFT JOIN food_recent rec ON ww.id = rec.food_id AND rec.type=").append(Constants.Food_Type.WW_RECIPE.getDBValueStr()).append(" AND rec.archived = 0 ");

        // The trailing space lets a LIMIT clause be appended directly after the WHERE clause;
        // appended there, the LIMIT applies to the whole UNION ALL result, not only to the recipe
        // branch.
        unionSQLBuilder.append(" WHERE ww.archived = 0 AND ww.obsolete = 0 ");
        LogUtils.e(unionSQLBuilder.toString());

        // Declared outside the try so the count below can read it.
        Cursor unionCursor = null;
        try {
            unionCursor = dbUtilsForFood.execQuery(unionSQLBuilder.toString());
        } catch (DbException e) {
            e.printStackTrace();
        }

        // newFixedThreadPool returns a ThreadPoolExecutor, so the cast holds, and that type
        // exposes the completed-task count the wait loop below relies on.
        ThreadPoolExecutor instance = (ThreadPoolExecutor) Executors.newFixedThreadPool(devide_num);
        // This first cursor serves only for the count and is closed at once; the rows themselves
        // are read again slice by slice.
        int count = unionCursor.getCount();
        unionCursor.close();
        // With devide_num 3 and count 30 this gives three slices of ten rows; with fewer than
        // three rows it gives none, and the method returns an empty list.
        List<String> list = getLimit(count);
        List<Future<ArrayList<FoodSortModel>>> result = new ArrayList<Future<ArrayList<FoodSortModel>>>();

        for (String s : list) {
            long executeTime = System.currentTimeMillis();
            // Each slice re-runs the full union with its LIMIT added; no ORDER BY is given, so
            // slice boundaries follow the order in which SQLite returns the union rows.
            String lastSql = unionSQLBuilder.toString() + s;
            LogUtils.e(lastSql);
            Cursor unionLimitCursor = null;
            try {
                unionLimitCursor = dbUtilsForFood.execQuery(lastSql);
                LogUtils.e("sql cursor " + (System.currentTimeMillis() - executeTime));
            } catch (DbException e) {
                e.printStackTrace();
            }

            // Each task receives its own slice cursor and closes it when finished, so this loop
            // does not close any of them.
            FindByCursor findByCursor = new FindByCursor(unionLimitCursor);

            // Futures are kept in submission order so the results can be joined back in slice
            // order.
            Future<ArrayList<FoodSortModel>> future = instance.submit(findByCursor);
            result.add(future);
        }

        // Polls every 50 ms until the pool reports as many completed tasks as were submitted; a
        // task that throws still counts as completed. With no slices the body still sleeps once
        // before the empty result list ends the wait.
        do {
            try {
                TimeUnit.MILLISECONDS.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (instance.getCompletedTaskCount() < result.size());

        // Every task has finished at this point, so shutdown only lets the idle pool threads end.
        instance.shutdown();

        long mm3 = System.currentTimeMillis();
        // get returns at once because every task has already completed; reading futures in
        // submission order keeps the slices in query order in the combined list.
        for (Future<ArrayList<FoodSortModel>> future : result) {
            ArrayList<FoodSortModel> foodPageInfoModel = null;
            try {
                foodPageInfoModel = future.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

            foodPageModelList.addAll(foodPageInfoModel);
        }

        LogUtils.e("====================================Future<ArrayList<FoodSortModel>> future :  time:" + (System.currentTimeMillis() - mm3));
        LogUtils.e("====================================getAllWWFoodMultiThread() 4 thread time:" + (System.currentTimeMillis() - mm1));
        LogUtils.e("====================================getAllWWFoodMultiThread() total:" + foodPageModelList.size());
        // Three log lines report the join time, the total time and the number of entries.
        return foodPageModelList;
    }

    /**
     * Callable that turns one slice cursor into FoodSortModel entries with the same per-type rules
     * as getAllFood_Meal_Recipe, then closes that cursor. Being an inner class, it calls the
     * enclosing handler's setTitle from the worker thread.
     */
    class FindByCursor implements Callable<ArrayList<FoodSortModel>> {
        /**
         * The slice cursor this task owns; it is read and closed only inside call.
         */
        private Cursor cursor;

        /**
         * The ThreadLocal belongs to this task instance and is set and read inside the same call,
         * so it simply hands the constructor's cursor to the loop below.
         */
        private ThreadLocal<Cursor> threadLocal = new ThreadLocal<Cursor>();

        public FindByCursor(Cursor cursor) {
            this.cursor = cursor;
        }

        @Override
        public ArrayList<FoodSortModel> call() throws Exception {
            // Thread name and id tag the timing log line so slices can be told apart in the log.
            String threadName = Thread.currentThread().getName() + "-" + Thread.currentThread().getId();
            threadLocal.set(cursor);
            long mm = System.currentTimeMillis();
            ArrayList<FoodSortModel> foodPageModelList = new ArrayList<FoodSortModel>();

            Cursor unionCursor = threadLocal.get();
            // Same empty-result guard and single pass as the other loaders, limited to the rows of
            // this task's slice.
            while (0 != unionCursor.getCount() && unionCursor.moveToNext()) {
                // 计算单位数量的point
                if (unionCursor.getInt(unionCursor.getColumnIndex("type")) == Constants.Food_Type.WW_FOOD.getDBValue()) {
                    float protein = unionCursor.getFloat(unionCursor.getColumnIndex("protein"));
                    float carbs = unionCursor.getFloat(unionCursor.getColumnIndex("total_carb"));
                    float fiber = unionCursor.getFloat(unionCursor.getColumnIndex("fiber"));
                    float fat = unionCursor.getFloat(unionCursor.getColumnIndex("total_fat"));
                    float alcohol = unionCursor.getFloat(unionCursor.getColumnIndex("alcohol"));
                    float sugarAlcohol_gm = unionCursor.getFloat(unionCursor.getColumnIndex("sugar_alcohol"));
                    float serving_gm = unionCursor.getFloat(unionCursor.getColumnIndex("serving_size"));
                    // Food rows rebuild points from nutrients; meal and recipe rows below read the
                    // SQL point column.
                    float foodPoint = CustomAppUtils.foodPointsV2(protein, carbs, fiber, fat, alcohol, sugarAlcohol_gm, 1);

                    FoodSortModel foodModel = new FoodSortModel();
                    foodModel.setAddDate(new Date(unionCursor.getLong(unionCursor.getColumnIndex("addDate"))));
                    foodModel.setName(unionCursor.getString(unionCursor.getColumnIndex("name")));
                    foodModel.setFavorite((0L == unionCursor.getLong(unionCursor.getColumnIndex("favID"))) ? false : true);
                    foodModel.setTriangle((0L == unionCursor.getLong(unionCursor.getColumnIndex("isPower"))) ? false : true);
                    foodModel.setMyFood(false);
                    // The recent flag comes from the joined recID, so the task issues no extra
                    // queries.
                    foodModel.setRecentlyAdded((0 == unionCursor.getLong(unionCursor.getColumnIndex("recID"))) ? false : true);
                    foodModel.setHasPic(("".equals(unionCursor.getString(unionCursor.getColumnIndex("imageUrl")))) ? false : true);
                    // 设置图片路径
                    foodModel.setPicURL(unionCursor.getString(unionCursor.getColumnIndex("imageUrl")));

                    switch (Constants.IsZeroPoint.getInstance(unionCursor.getInt(unionCursor.getColumnIndex("isZeroPoint")))) {
                        case NOT:
                            foodModel.setPoints("" + (new BigDecimal(foodPoint)).setScale(0, BigDecimal.ROUND_HALF_UP));
                            break;
                        case IS:
                            foodModel.setPoints("0");
                            break;
                        default:
                            foodModel.setPoints("" + (new BigDecimal(foodPoint)).setScale(0, BigDecimal.ROUND_HALF_UP));
                            break;
                    }

                    // Keys are built exactly as in getAllFood_Meal_Recipe, so entries from either
                    // loader compare by key.
                    String key = Constants.Food_Type.WW_FOOD.getDBValue() + ":" + unionCursor.getLong(unionCursor.getColumnIndex("foodID"));
                    foodModel.setKey(key);
                    foodModel.setFoodID(unionCursor.getLong(unionCursor.getColumnIndex("foodID")));
                    foodModel.setFoodType(Constants.Food_Type.WW_FOOD.getDBValue());
                    setTitle(foodModel);
                    foodPageModelList.add(foodModel);
                } else if (unionCursor.getInt(unionCursor.getColumnIndex("type")) == Constants.Food_Type.WW_MEAL.getDBValue()) {
                    // Meal rows get no triangle and show the stored meal points rounded half up.
                    FoodSortModel foodModel = new FoodSortModel();
                    foodModel.setAddDate(new Date(unionCursor.getLong(unionCursor.getColumnIndex("addDate"))));
                    foodModel.setName(unionCursor.getString(unionCursor.getColumnIndex("name")));
                    foodModel.setFavorite((0L == unionCursor.getLong(unionCursor.getColumnIndex("favID"))) ? false : true);
                    foodModel.setTriangle(false);
                    foodModel.setMyFood(false);
                    foodModel.setRecentlyAdded((0 == unionCursor.getLong(unionCursor.getColumnIndex("recID"))) ? false : true);
                    foodModel.setHasPic(("".equals(unionCursor.getString(unionCursor.getColumnIndex("imageUrl")))) ? false : true);
                    // 设置图片路径
                    foodModel.setPicURL(unionCursor.getString(unionCursor.getColumnIndex("imageUrl")));
                    // 计算单位数量的point
                    foodModel.setPoints("" + (new BigDecimal(unionCursor.getDouble(unionCursor.getColumnIndex("point")))).setScale(0, BigDecimal.ROUND_HALF_UP));
                    String key = Constants.Food_Type.WW_MEAL.getDBValue() + ":" + unionCursor.getLong(unionCursor.getColumnIndex("foodID"));
                    foodModel.setKey(key);
                    foodModel.setFoodID(unionCursor.getLong(unionCursor.getColumnIndex("foodID")));
                    foodModel.setFoodType(Constants.Food_Type.WW_MEAL.getDBValue());
                    setTitle(foodModel);
                    foodPageModelList.add(foodModel);
                } else if (unionCursor.getInt(unionCursor.getColumnIndex("type")) == Constants.Food_Type.WW_RECIPE.getDBValue()) {
                    // Recipe rows show the per-serving value computed in SQL.
                    FoodSortModel foodModel = new FoodSortModel();
                    foodModel.setAddDate(new Date(unionCursor.getLong(unionCursor.getColumnIndex("addDate"))));
                    foodModel.setName(unionCursor.getString(unionCursor.getColumnIndex("name")));
                    foodModel.setFavorite((0L == unionCursor.getLong(unionCursor.getColumnIndex("favID"))) ? false : true);
                    foodModel.setTriangle(false);
                    foodModel.setMyFood(false);
                    foodModel.setRecentlyAdded((0 == unionCursor.getLong(unionCursor.getColumnIndex("recID"))) ? false : true);
                    foodModel.setHasPic(("".equals(unionCursor.getString(unionCursor.getColumnIndex("imageUrl")))) ? false : true);
                    // 设置图片路径
                    foodModel.setPicURL(unionCursor.getString(unionCursor.getColumnIndex("imageUrl")));
                    // 计算单位数量的point
                    foodModel.setPoints("" + (new BigDecimal(unionCursor.getDouble(unionCursor.getColumnIndex("point")))).setScale(0, BigDecimal.ROUND_HALF_UP));
                    String key = Constants.Food_Type.WW_RECIPE.getDBValue() + ":" + unionCursor.getLong(unionCursor.getColumnIndex("foodID"));
                    foodModel.setKey(key);
                    foodModel.setFoodID(unionCursor.getLong(unionCursor.getColumnIndex("foodID")));
                    foodModel.setFoodType(Constants.Food_Type.WW_RECIPE.getDBValue());
                    setTitle(foodModel);
                    foodPageModelList.add(foodModel);
                }
            }
            // The cursor is closed on the worker thread after its last row has been read.
            unionCursor.close();
            LogUtils.e("Thread spend time:" + threadName + " time:" + (System.currentTimeMillis() - mm));
            // Returned through the Future and appended in slice order by getAllWWFoodMultiThread.
            return foodPageModelList;
        }
    }

    /**
     * 取出所有的Food-Meal Item
     *
     * @return
     */
    public List<SortModel> getAllMeal() {
        // Loads live meals with any live favorite, then runs one query per meal for a live recent
        // row of the meal type, with no date limit; points are the stored pv2_point rounded half
        // up and the triangle is always off.
        long mm = System.currentTimeMillis();
        List<SortModel> foodPageModelList = new ArrayList<SortModel>();

        try {
            StringBuilder mealSQLBuilder = new StringBuilder();
            mealSQLBuilder.append("SELECT").append(" ww.id").append(" as foodID,").append(" ww.meal_name").append(" as name,").append(" ww.created_date").append(" as addDate,").append(" ww.pv2_point")
                    .append(" as point,").append(" ww.image_url").append(" as imageUrl,").append(" fav.id").append(" as favID ");

            // The favorite join filters on the meal type so favorites of other kinds with the same
            // id are ignored.
            mealSQLBuilder.append(" FROM meal_ww ww LEFT JOIN food_fav fav ON ww.id = fav.food_id ").append(" AND fav.type=").append(Constants.Food_Type.WW_MEAL.getDBValueStr()).append(" AND fav.archived = 0 ");

            mealSQLBuilder.append(" WHERE ww.archived = 0").append(" AND ww.obsolete = 0");

            Cursor mealCursor = dbUtilsForFood.execQuery(mealSQLBuilder.toString());

            // Each pass opens a recent cursor and closes it at the end of the pass.
            while (0 != mealCursor.getCount() && mealCursor.moveToNext()) {

                StringBuilder recentSQLBuilder = new StringBuilder();
                recentSQLBuilder.append("SELECT rec.id as recID").append(" FROM food_recent rec").append(" WHERE rec.food_id = ").append(mealCursor.getLong(mealCursor.getColumnIndex("foodID")))
                        .append(" AND rec.archived = 0 AND rec.type=").append(Constants.Food_Type.WW_MEAL.getDBValueStr());
                Cursor recentCursor = dbUtilsForFood.execQuery(recentSQLBuilder.toString());

                FoodSortModel foodModel = new FoodSortModel();
                foodModel.setAddDate(new Date(mealCursor.getLong(mealCursor.getColumnIndex("addDate"))));
                foodModel.setName(mealCursor.getString(mealCursor.getColumnIndex("name")));
                foodModel.setFavorite((0L == mealCursor.getLong(mealCursor.getColumnIndex("favID"))) ? false : true);
                foodModel.setTriangle(false);
                foodModel.setMyFood(false);
                // Any row counts as recent, without a date window.
                foodModel.setRecentlyAdded((0 == recentCursor.getCount()) ? false : true);
                foodModel.setHasPic(("".equals(mealCursor.getString(mealCursor.getColumnIndex("imageUrl")))) ? false : true);
                // 设置图片路径
                foodModel.setPicURL(mealCursor.getString(mealCursor.getColumnIndex("imageUrl")));
                // 计算单位数量的point
                foodModel.setPoints("" + (new BigDecimal(mealCursor.getDouble(mealCursor.getColumnIndex("point")))).setScale(0, BigDecimal.ROUND_HALF_UP));
                // Meal keys use the meal type value and the meal id, as in the union loaders.
                String key = Constants.Food_Type.WW_MEAL.getDBValue() + ":" + mealCursor.getLong(mealCursor.getColumnIndex("foodID"));
                foodModel.setKey(key);
                foodModel.setFoodID(mealCursor.getLong(mealCursor.getColumnIndex("foodID")));
                foodModel.setFoodType(Constants.Food_Type.WW_MEAL.getDBValue());
                setTitle(foodModel);
                foodPageModelList.add(foodModel);

                recentCursor.close();
            }
            // The list is returned even after a query failure, holding the meals converted so far.
            mealCursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        LogUtils.e("==========================================");
        LogUtils.e("============= getAllMeal()  :" + (System.currentTimeMillis() - mm));
        return foodPageModelList;
    }

    /**
     * 取出所有的Recipe Item
     *
     * @return
     */
    public ArrayList<SortModel> getAllRecipe() {
        // Loads live recipes with per-serving points computed in SQL and a live favorite join,
        // then runs one recent query per recipe; the shape matches getAllMeal, with recipe names,
        // the recipe type and an ArrayList result.
        long mm = System.currentTimeMillis();
        ArrayList<SortModel> foodPageModelList = new ArrayList<SortModel>();

        try {
            StringBuilder recipeSQLBuilder = new StringBuilder();
            // 10 stored points over 4 servings gives round(2.5) = 3; a stored total of 0 gives 0
            // without dividing.
            recipeSQLBuilder.append("SELECT").append(" ww.id").append(" as foodID,").append(" ww.recipe_name").append(" as name,").append(" ww.created_date").append(" as addDate,")
                    .append(" case ww.pv2_points when 0 then 0 else round(ww.pv2_points*1.0/ww.serving_size) end").append(" as point,").append(" ww.image_url").append(" as imageUrl,").append(" fav.id")
                    .append(" as favID ");

            recipeSQLBuilder.append(" FROM recipe_ww ww LEFT JOIN food_fav fav ON ww.id = fav.food_id").append(" AND fav.type=").append(Constants.Food_Type.WW_RECIPE.getDBValueStr()).append(" AND fav.archived = 0 ");

            recipeSQLBuilder.append(" WHERE ww.archived = 0").append(" AND ww.obsolete = 0");

            Cursor recipeCursor = dbUtilsForFood.execQuery(recipeSQLBuilder.toString());

            // One recent query per recipe, as in getAllMeal.
            while (0 != recipeCursor.getCount() && recipeCursor.moveToNext()) {

                StringBuilder recentSQLBuilder = new StringBuilder();
                recentSQLBuilder.append("SELECT rec.id as recID").append(" FROM food_recent rec").append(" WHERE rec.food_id = ").append(recipeCursor.getLong(recipeCursor.getColumnIndex("foodID")))
                        .append(" AND rec.archived = 0 AND rec.type=").append(Constants.Food_Type.WW_RECIPE.getDBValueStr());

                Cursor recentCursor = dbUtilsForFood.execQuery(recentSQLBuilder.toString());

                FoodSortModel foodModel = new FoodSortModel();
                foodModel.setAddDate(new Date(recipeCursor.getLong(recipeCursor.getColumnIndex("addDate"))));
                foodModel.setName(recipeCursor.getString(recipeCursor.getColumnIndex("name")));
                foodModel.setFavorite((0L == recipeCursor.getLong(recipeCursor.getColumnIndex("favID"))) ? false : true);
                foodModel.setTriangle(false);
                foodModel.setMyFood(false);
                foodModel.setRecentlyAdded((0 == recentCursor.getCount()) ? false : true);
                foodModel.setHasPic(("".equals(recipeCursor.getString(recipeCursor.getColumnIndex("imageUrl")))) ? false : true);
                foodModel.setPicURL(recipeCursor.getString(recipeCursor.getColumnIndex("imageUrl")));
                // 计算单位数量的point
                foodModel.setPoints("" + (new BigDecimal(recipeCursor.getDouble(recipeCursor.getColumnIndex("point")))).setScale(0, BigDecimal.ROUND_HALF_UP));
                // Recipe keys use the recipe type value and the recipe id.
                String key = Constants.Food_Type.WW_RECIPE.getDBValue() + ":" + recipeCursor.getLong(recipeCursor.getColumnIndex("foodID"));
                foodModel.setKey(key);
                foodModel.setFoodID(recipeCursor.getLong(recipeCursor.getColumnIndex("foodID")));
                foodModel.setFoodType(Constants.Food_Type.WW_RECIPE.getDBValue());
                setTitle(foodModel);
                foodPageModelList.add(foodModel);
                recentCursor.close();
            }
            recipeCursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }

        LogUtils.e("==========================================");
        LogUtils.e("============= getAllMeal()  :" + (System.currentTimeMillis() - mm));
        return foodPageModelList;
    }

    /**
     * 取出所有的recently Item
     *
     * @return
     */
    public ArrayList<SortModel> getRecentlyFoodFromDB() {
        // Builds the recents list from four independent sections: WW foods, member-created items,
        // recipes and meals, each limited to live recent rows recorded after the cutoff. Each
        // section has its own try, so a failing query drops only the rest of that section. Entries
        // keep section order, not date order.
        long daysBefore = CustomAppUtils.get15DaysBefore();
        ArrayList<SortModel> foodPageModelList = new ArrayList<SortModel>();

        try {
            StringBuilder foodSQLBuilder = new StringBuilder();
            // Date, points and serving amounts come from the recent row rather than from the item,
            // so the entry shows what was recorded.
            foodSQLBuilder.append("SELECT ").append(" ww.id").append(" as foodID, ").append(" ww.food_item_name").append(" as name, ").append(" rec.record_date").append(" as addDate, ")
                    .append(" rec.last_modify_date").append(" as lastModify, ").append(" ww.is_power as isPower, ").append(" ww.imageUrl").append(" as imageUrl, ").append(" ww.archived")
                    .append(" as isDeleted, ").append(" rec.id").append(" as recID, ").append(" rec.portion_id").append(" as portionID, ").append(" rec.points").append(" as point, ")
                    .append(" rec.serving_whole").append(" as servingsWhole, ").append(" rec.serving_fraction_id").append(" as fractionID, ").append(" ww.obsolete").append(" as obsolete ");

            // An inner JOIN on the food table with no archived or obsolete filter keeps recents of
            // removed foods; they are reported through the deleted and obsolete flags instead.
            foodSQLBuilder.append(" FROM food_recent rec ").append("JOIN food_item_ww ww ON ww.id = rec.food_id ");

            // Only recents of the WW food type after the cutoff are read in this section.
            foodSQLBuilder.append(" WHERE rec.archived = 0 AND rec.type=").append(Constants.Food_Type.WW_FOOD.getDBValueStr()).append(" AND rec.record_date > ").append(daysBefore);

            LogUtils.e("recent sql = " + foodSQLBuilder.toString());
            Cursor foodCursor = dbUtilsForFood.execQuery(foodSQLBuilder.toString());

            while (0 != foodCursor.getCount() && foodCursor.moveToNext()) {
                StringBuilder favSQLBuilder = new StringBuilder();
                // Favorite, unit and fraction look-ups each run once per recent row.
                favSQLBuilder.append("SELECT fav.id as favID ").append(" FROM food_fav fav ").append(" WHERE fav.food_id = ").append(foodCursor.getLong(foodCursor.getColumnIndex("foodID")))
                        .append(" AND fav.archived = 0 AND fav.type=").append(Constants.Food_Type.WW_FOOD.getDBValue());
                Cursor favCursor = dbUtilsForFood.execQuery(favSQLBuilder.toString());

                // 通过portionID取出servings的uom
                LogUtils.e("########### portionId [get] = " + foodCursor.getLong(foodCursor.getColumnIndex("portionID")));
                StringBuilder uomSQLBuilder = new StringBuilder();
                // The unit comes from the portion recorded on the recent row, not from the food's
                // default portion.
                uomSQLBuilder.append("SELECT uom.name as uom ").append(" FROM food_item_portion portion ").append("JOIN uom_def uom ON portion.uom_id = uom.id ").append(" WHERE portion.archived = 0")
                        .append(" AND portion.id = ").append(foodCursor.getLong(foodCursor.getColumnIndex("portionID")));
                Cursor uomCursor = dbUtilsForFood.execQuery(uomSQLBuilder.toString());

                FoodSortModel foodModel = new FoodSortModel();
                foodModel.setObsolete((0 == foodCursor.getInt(foodCursor.getColumnIndex("obsolete"))) ? false : true);
                foodModel.setAddDate(new Date(foodCursor.getLong(foodCursor.getColumnIndex("addDate"))));
                foodModel.setName(foodCursor.getString(foodCursor.getColumnIndex("name")));
                // Any live favorite row of the WW food type for this food counts, as only the row
                // count is read.
                foodModel.setFavorite((0 == favCursor.getCount()) ? false : true);
                foodModel.setTriangle((0L == foodCursor.getLong(foodCursor.getColumnIndex("isPower"))) ? false : true);
                foodModel.setMyFood(false);
                foodModel.setRecentlyAdded(true);
                // archived on the food becomes the deleted flag.
                foodModel.setDeleted((0 == foodCursor.getInt(foodCursor.getColumnIndex("isDeleted"))) ? false : true);
                foodModel.setHasPic(("".equals(foodCursor.getString(foodCursor.getColumnIndex("imageUrl")))) ? false : true);
                // 设置图片路径
                foodModel.setPicURL(foodCursor.getString(foodCursor.getColumnIndex("imageUrl")));

                // 通过fractionDefId取出分子分母
                String fractionDisplay = "";
                StringBuilder fractionSQLBuilder = new StringBuilder();
                // fraction_def supplies the display text for the recent row's fractional serving;
                // without a matching row the text stays empty.
                fractionSQLBuilder.append("SELECT def.display as display ").append(" FROM fraction_def def ").append(" WHERE def.id = ").append(foodCursor.getLong(foodCursor.getColumnIndex("fractionID")));
                Cursor fractionCursor = dbUtilsForFood.execQuery(fractionSQLBuilder.toString());

                if (0 != fractionCursor.getCount() && fractionCursor.moveToNext()) {
                    fractionDisplay = fractionCursor.getString(fractionCursor.getColumnIndex("display"));
                }
                fractionCursor.close();

                // A whole part of "0" is dropped, any other gets a trailing space. With whole "2",
                // a fraction display of "1/2" and unit "cup" the text becomes "2 1/2 cup"; with
                // whole "0" and the same fraction it becomes " 1/2 cup".
                String servingsWhole = foodCursor.getString(foodCursor.getColumnIndex("servingsWhole"));
                if ("0".equals(servingsWhole)) {
                    servingsWhole = "";
                } else {
                    servingsWhole = servingsWhole + " ";
                }

                // 计算单位数量的point
                foodModel.setPoints("" + (new BigDecimal(foodCursor.getDouble(foodCursor.getColumnIndex("point")))).setScale(0, BigDecimal.ROUND_HALF_UP));

                // trackerID holds the recent row's id, not the food id.
                foodModel.setTrackerID(foodCursor.getLong(foodCursor.getColumnIndex("recID")));

                String uom = "";
                // Only the first unit row is read.
                if (uomCursor.getCount() != 0 && uomCursor.moveToNext()) {
                    uom = uomCursor.getString(uomCursor.getColumnIndex("uom"));
                }
                LogUtils.d("[1*** uom is ***]" + uom);
                // An empty or missing unit falls back to the localized serving word.
                if (StringUtils.isEmpty(uom)) {
                    uom = context.getString(R.string.serving_s);
                }
                LogUtils.d("[2*** uom is ***]" + uom);
                foodModel.setServings(servingsWhole + fractionDisplay + " " + uom);

                // Recent keys join type and name instead of type and id, so two recents of the
                // same food give equal keys.
                String key = Constants.Food_Type.WW_FOOD.getDBValue() + ":" + foodCursor.getString(foodCursor.getColumnIndex("name"));
                foodModel.setKey(key);
                foodModel.setFoodID(foodCursor.getLong(foodCursor.getColumnIndex("foodID")));
                foodModel.setFoodType(Constants.Food_Type.WW_FOOD.getDBValue());
                foodPageModelList.add(foodModel);
                // The favorite and unit cursors are closed at the end of each pass; the fraction
                // cursor was closed earlier in the pass.
                favCursor.close();
                uomCursor.close();
            }
            foodCursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }

        try {
            /**
             * 取出所有的recently My Item
             */
            StringBuilder foodSQLBuilder = new StringBuilder();
            // Member items have no picture or power flag, so the SQL selects an empty URL and 0;
            // type comes from the member row and becomes both the key prefix and the food type.
            foodSQLBuilder.append("SELECT ").append(" ww.id").append(" as foodID, ").append(" ww.food_name").append(" as name, ").append(" rec.record_date").append(" as addDate, ")
                    .append(" rec.last_modify_date").append(" as lastModify, ").append(" 0").append(" as isPower, ").append(" ''").append(" as imageUrl, ").append(" ww.type").append(" as type, ")
                    .append(" rec.id").append(" as recID, ").append(" rec.points").append(" as point, ").append(" rec.serving_whole").append(" as servingsWhole, ").append(" rec.serving_fraction_id")
                    .append(" as fractionID, ").append(" ww.archived").append(" as isDeleted ");

            foodSQLBuilder.append(" FROM food_recent rec ").append("JOIN food_member ww ON ww.id = rec.food_id ");

            // Recents of any of the three member item types are included, with the same date
            // cutoff.
            foodSQLBuilder.append(" WHERE rec.archived = 0").append(" AND (rec.type=").append(Constants.Food_Type.CALCULATE_FOOD.getDBValueStr()).append(" OR rec.type=")
                    .append(Constants.Food_Type.QUICK_FOOD.getDBValueStr()).append(" OR rec.type=").append(Constants.Food_Type.CHEAT_SHEET.getDBValueStr()).append(")")
                    .append(" AND rec.record_date > ").append(daysBefore);
            Cursor foodCursor = dbUtilsForFood.execQuery(foodSQLBuilder.toString());

            while (0 != foodCursor.getCount() && foodCursor.moveToNext()) {
                StringBuilder favSQLBuilder = new StringBuilder();
                // Favorite is any live favorite row of the three member types for this id.
                favSQLBuilder.append("SELECT fav.id as favID ").append(" FROM food_fav fav ").append(" WHERE fav.food_id = ").append(foodCursor.getLong(foodCursor.getColumnIndex("foodID")))
                        .append(" AND fav.archived = 0").append(" AND (fav.type =").append(Constants.Food_Type.CALCULATE_FOOD.getDBValueStr()).append(" OR fav.type=")
                        .append(Constants.Food_Type.QUICK_FOOD.getDBValueStr()).append(" OR fav.type=").append(Constants.Food_Type.CHEAT_SHEET.getDBValueStr()).append(")");
                Cursor favCursor = dbUtilsForFood.execQuery(favSQLBuilder.toString());

                FoodSortModel foodModel = new FoodSortModel();
                foodModel.setAddDate(new Date(foodCursor.getLong(foodCursor.getColumnIndex("addDate"))));
                foodModel.setName(foodCursor.getString(foodCursor.getColumnIndex("name")));
                // Only the count of the favorite cursor is read.
                foodModel.setFavorite((0 == favCursor.getCount()) ? false : true);
                foodModel.setTriangle((0L == foodCursor.getLong(foodCursor.getColumnIndex("isPower"))) ? false : true);
                // Marks the entry as one the member created, unlike the other three sections.
                foodModel.setMyFood(true);
                foodModel.setRecentlyAdded(true);
                // archived on the member row becomes the deleted flag, so removed items stay
                // listed.
                foodModel.setDeleted((0 == foodCursor.getInt(foodCursor.getColumnIndex("isDeleted"))) ? false : true);
                foodModel.setHasPic(("".equals(foodCursor.getString(foodCursor.getColumnIndex("imageUrl")))) ? false : true);
                // 设置图片路径
                foodModel.setPicURL(foodCursor.getString(foodCursor.getColumnIndex("imageUrl")));

                // 通过fractionDefId取出分子分母
                String fractionDisplay = "";
                StringBuilder fractionSQLBuilder = new StringBuilder();
                fractionSQLBuilder.append("SELECT def.display as display ").append(" FROM fraction_def def ").append(" WHERE def.id = ").append(foodCursor.getLong(foodCursor.getColumnIndex("fractionID")));
                Cursor fractionCursor = dbUtilsForFood.execQuery(fractionSQLBuilder.toString());

                if (0 != fractionCursor.getCount() && fractionCursor.moveToNext()) {
                    fractionDisplay = fractionCursor.getString(fractionCursor.getColumnIndex("display"));
                }
                fractionCursor.close();

                String servingsWhole = foodCursor.getString(foodCursor.getColumnIndex("servingsWhole"));

                // Points are the recorded points rounded half up, as in the food section.
                foodModel.setPoints("" + (new BigDecimal(foodCursor.getDouble(foodCursor.getColumnIndex("point")))).setScale(0, BigDecimal.ROUND_HALF_UP));
                foodModel.setTrackerID(foodCursor.getLong(foodCursor.getColumnIndex("recID")));

                // The key prefix is the member row's own type, followed by the name.
                String key = foodCursor.getInt(foodCursor.getColumnIndex("type")) + ":" + foodCursor.getString(foodCursor.getColumnIndex("name"));
                foodModel.setKey(key);

                // uom starts empty and nothing in this section fills it, so the servings text
                // always ends with the localized serving word.
                String uom = "";

                LogUtils.d("[1*** uom is ***]" + uom);
                if (StringUtils.isEmpty(uom)) {
                    uom = context.getString(R.string.serving_s);
                }
                LogUtils.d("[2*** uom is ***]" + uom);

                // Same whole-part handling as the food section: "0" is dropped, anything else
                // gains a space.
                if ("0".equals(servingsWhole)) {
                    servingsWhole = "";
                } else {
                    servingsWhole = servingsWhole + " ";
                }
                foodModel.setServings(servingsWhole + fractionDisplay + " " + uom);

                // Food id, type, name and point are also copied into the member-specific fields.
                foodModel.setFoodID(foodCursor.getLong(foodCursor.getColumnIndex("foodID")));
                foodModel.setFoodType(foodCursor.getInt(foodCursor.getColumnIndex("type")));
                foodModel.setFoodName(foodCursor.getString(foodCursor.getColumnIndex("name")));
                foodModel.setFoodPoint(foodCursor.getInt(foodCursor.getColumnIndex("point")));

                foodPageModelList.add(foodModel);
                favCursor.close();
            }
            foodCursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }

        try {
            /**
             * 取出所有的recently Recipe Item
             */
            StringBuilder recipeSQLBuilder = new StringBuilder();
            // isPower is selected as 0, so recipes never get the triangle; archived and obsolete
            // recipes stay in the list with their flags set.
            recipeSQLBuilder.append("SELECT ").append(" ww.id").append(" as foodID, ").append(" ww.recipe_name").append(" as name, ").append(" rec.record_date").append(" as addDate, ")
                    .append(" rec.last_modify_date").append(" as lastModify, ").append(" 0").append(" as isPower, ").append(" ww.image_url").append(" as imageUrl, ").append(" ww.obsolete")
                    .append(" as obsolete, ").append(" rec.id").append(" as recID, ").append(" rec.points").append(" as point, ").append(" rec.serving_whole").append(" as servingsWhole, ")
                    .append(" rec.serving_fraction_id").append(" as fractionID, ").append(" ww.archived").append(" as isDeleted ");

            recipeSQLBuilder.append(" FROM food_recent rec ").append("JOIN recipe_ww ww ON ww.id = rec.food_id ");

            // Only recents of the recipe type, limited to the cutoff in the next step.
            recipeSQLBuilder.append(" WHERE rec.archived = 0").append(" AND rec.type=").append(Constants.Food_Type.WW_RECIPE.getDBValueStr());
            recipeSQLBuilder.append(" AND rec.record_date > ").append(daysBefore);

            Cursor recipeCursor = dbUtilsForFood.execQuery(recipeSQLBuilder.toString());

            while (0 != recipeCursor.getCount() && recipeCursor.moveToNext()) {
                StringBuilder favSQLBuilder = new StringBuilder();
                favSQLBuilder.append("SELECT fav.id as favID ").append(" FROM food_fav fav ").append(" WHERE fav.food_id = ").append(recipeCursor.getLong(recipeCursor.getColumnIndex("foodID")))
                        .append(" AND fav.archived = 0 AND fav.type=").append(Constants.Food_Type.WW_RECIPE.getDBValueStr());

                // One favorite query per recent recipe, filtered on the recipe type.
                Cursor favCursor = dbUtilsForFood.execQuery(favSQLBuilder.toString());

                FoodSortModel foodModel = new FoodSortModel();
                // obsolete is carried from the recipe row so removed recipes can still be shown.
                foodModel.setObsolete((0 == recipeCursor.getInt(recipeCursor.getColumnIndex("obsolete"))) ? false : true);
                foodModel.setAddDate(new Date(recipeCursor.getLong(recipeCursor.getColumnIndex("addDate"))));
                foodModel.setName(recipeCursor.getString(recipeCursor.getColumnIndex("name")));
                foodModel.setFavorite((0 == favCursor.getCount()) ? false : true);
                foodModel.setTriangle((0L == recipeCursor.getLong(recipeCursor.getColumnIndex("isPower"))) ? false : true);
                foodModel.setMyFood(false);
                foodModel.setRecentlyAdded(true);
                foodModel.setDeleted((0 == recipeCursor.getInt(recipeCursor.getColumnIndex("isDeleted"))) ? false : true);
                foodModel.setHasPic(("".equals(recipeCursor.getString(recipeCursor.getColumnIndex("imageUrl")))) ? false : true);
                // 设置图片路径
                foodModel.setPicURL(recipeCursor.getString(recipeCursor.getColumnIndex("imageUrl")));

                // 通过fractionDefId取出分子分母
                String fractionDisplay = "";
                StringBuilder fractionSQLBuilder = new StringBuilder();
                fractionSQLBuilder.append("SELECT def.display as display ").append(" FROM fraction_def def ").append(" WHERE def.id = ").append(recipeCursor.getLong(recipeCursor.getColumnIndex("fractionID")));
                Cursor fractionCursor = dbUtilsForFood.execQuery(fractionSQLBuilder.toString());

                if (0 != fractionCursor.getCount() && fractionCursor.moveToNext()) {
                    fractionDisplay = fractionCursor.getString(fractionCursor.getColumnIndex("display"));
                }
                fractionCursor.close();

                String servingsWhole = recipeCursor.getString(recipeCursor.getColumnIndex("servingsWhole"));

                // Points are the recorded points rounded half up, with no per-serving division,
                // unlike getRecentlyRecipeFromDB.
                foodModel.setPoints("" + (new BigDecimal(recipeCursor.getDouble(recipeCursor.getColumnIndex("point")))).setScale(0, BigDecimal.ROUND_HALF_UP));
                foodModel.setTrackerID(recipeCursor.getLong(recipeCursor.getColumnIndex("recID")));

                // Recipe keys here join the recipe type and name.
                String key = Constants.Food_Type.WW_RECIPE.getDBValue() + ":" + recipeCursor.getString(recipeCursor.getColumnIndex("name"));
                foodModel.setKey(key);

                // As in the member section, uom stays empty, so the text ends with the serving
                // word.
                String uom = "";
                LogUtils.d("[1*** uom is ***]" + uom);
                if (StringUtils.isEmpty(uom)) {
                    uom = context.getString(R.string.serving_s);
                }
                LogUtils.d("[2*** uom is ***]" + uom);

                if ("0".equals(servingsWhole)) {
                    servingsWhole = "";
                } else {
                    servingsWhole = servingsWhole + " ";
                }

                foodModel.setServings(servingsWhole + fractionDisplay + " " + uom);

                foodModel.setFoodID(recipeCursor.getLong(recipeCursor.getColumnIndex("foodID")));
                foodModel.setFoodType(Constants.Food_Type.WW_RECIPE.getDBValue());

                foodPageModelList.add(foodModel);
                favCursor.close();
            }
            recipeCursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }

        try {
            /**
             * 取出所有的recently Meal Item
             */
            StringBuilder mealSQLBuilder = new StringBuilder();
            // Same shape as the recipe section, with meal names, the meal type and meal favorites.
            mealSQLBuilder.append("SELECT ").append(" ww.id").append(" as foodID, ").append(" ww.meal_name").append(" as name, ").append(" rec.record_date").append(" as addDate, ")
                    .append(" rec.last_modify_date").append(" as lastModify, ").append(" 0").append(" as isPower, ").append(" ww.image_url").append(" as imageUrl, ").append(" ww.obsolete")
                    .append(" as obsolete, ").append(" rec.id").append(" as recID, ").append(" rec.points").append(" as point, ").append(" rec.serving_whole").append(" as servingsWhole, ")
                    .append(" rec.serving_fraction_id").append(" as fractionID, ").append(" ww.archived").append(" as isDeleted ");

            mealSQLBuilder.append(" FROM food_recent rec ").append("JOIN meal_ww ww ON ww.id = rec.food_id ");

            // Only recents of the meal type are read, with the same cutoff.
            mealSQLBuilder.append(" WHERE rec.archived = 0").append(" AND rec.type=").append(Constants.Food_Type.WW_MEAL.getDBValueStr());
            mealSQLBuilder.append(" AND rec.record_date > ").append(daysBefore);

            Cursor mealCursor = dbUtilsForFood.execQuery(mealSQLBuilder.toString());

            while (0 != mealCursor.getCount() && mealCursor.moveToNext()) {
                StringBuilder favSQLBuilder = new StringBuilder();
                favSQLBuilder.append("SELECT fav.id as favID ").append(" FROM food_fav fav ").append(" WHERE fav.food_id = ").append(mealCursor.getLong(mealCursor.getColumnIndex("foodID")))
                        .append(" AND fav.archived = 0 AND fav.type=").append(Constants.Food_Type.WW_MEAL.getDBValueStr());
                Cursor favCursor = dbUtilsForFood.execQuery(favSQLBuilder.toString());

                FoodSortModel foodModel = new FoodSortModel();
                foodModel.setObsolete((0 == mealCursor.getInt(mealCursor.getColumnIndex("obsolete"))) ? false : true);
                foodModel.setAddDate(new Date(mealCursor.getLong(mealCursor.getColumnIndex("addDate"))));
                foodModel.setName(mealCursor.getString(mealCursor.getColumnIndex("name")));
                // Any live favorite row of the meal type marks the entry.
                foodModel.setFavorite((0 == favCursor.getCount()) ? false : true);
                foodModel.setTriangle((0L == mealCursor.getLong(mealCursor.getColumnIndex("isPower"))) ? false : true);
                foodModel.setMyFood(false);
                foodModel.setRecentlyAdded(true);
                foodModel.setDeleted((0 == mealCursor.getInt(mealCursor.getColumnIndex("isDeleted"))) ? false : true);
                foodModel.setHasPic(("".equals(mealCursor.getString(mealCursor.getColumnIndex("imageUrl")))) ? false : true);
                // 设置图片路径
                foodModel.setPicURL(mealCursor.getString(mealCursor.getColumnIndex("imageUrl")));

                // 通过fractionDefId取出分子分母
                String fractionDisplay = "";
                StringBuilder fractionSQLBuilder = new StringBuilder();
                fractionSQLBuilder.append("SELECT def.display as display ").append(" FROM fraction_def def ").append(" WHERE def.id = ").append(mealCursor.getLong(mealCursor.getColumnIndex("fractionID")));
                Cursor fractionCursor = dbUtilsForFood.execQuery(fractionSQLBuilder.toString());

                if (0 != fractionCursor.getCount() && fractionCursor.moveToNext()) {
                    fractionDisplay = fractionCursor.getString(fractionCursor.getColumnIndex("display"));
                }
                fractionCursor.close();

                String servingsWhole = mealCursor.getString(mealCursor.getColumnIndex("servingsWhole"));

                // Recorded meal points are rounded half up with no per-serving division.
                foodModel.setPoints("" + (new BigDecimal((mealCursor.getDouble(mealCursor.getColumnIndex("point"))))).setScale(0, BigDecimal.ROUND_HALF_UP));
                foodModel.setTrackerID(mealCursor.getLong(mealCursor.getColumnIndex("recID")));

                // Meal keys join the meal type value and the meal name.
                String key = Constants.Food_Type.WW_MEAL.getDBValue() + ":" + mealCursor.getString(mealCursor.getColumnIndex("name"));
                foodModel.setKey(key);

                String uom = "";
                LogUtils.d("[1*** uom is ***]" + uom);
                if (StringUtils.isEmpty(uom)) {
                    uom = context.getString(R.string.serving_s);
                }
                LogUtils.d("[2*** uom is ***]" + uom);

                if ("0".equals(servingsWhole)) {
                    servingsWhole = "";
                } else {
                    servingsWhole = servingsWhole + " ";
                }

                // Whole part, fraction and serving word form the text exactly as in the other
                // sections.
                foodModel.setServings(servingsWhole + fractionDisplay + " " + uom);

                foodModel.setFoodID(mealCursor.getLong(mealCursor.getColumnIndex("foodID")));
                foodModel.setFoodType(Constants.Food_Type.WW_MEAL.getDBValue());

                foodPageModelList.add(foodModel);
                favCursor.close();
            }

            mealCursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }

        // Sections appear in order: foods, member items, recipes, then meals.
        return foodPageModelList;
    }

    /**
     * 取出所有的Fav Item
     *
     * @return
     */
    public ArrayList<SortModel> getFavoriteFoodFromDB() {
        // Builds the favorites list in four sections: WW foods, member items, recipes and meals,
        // each from live favorite rows of its type. Every entry is marked favorite without another
        // check, and the recent flag is any live recent row of the matching type with no date
        // limit. Each section has its own try, so one failing query drops only that section's
        // remaining rows.
        ArrayList<SortModel> foodPageModelList = new ArrayList<SortModel>();

        try {
            StringBuilder foodSQLBuilder = new StringBuilder();
            // Selects nutrients for recomputing points, plus obsolete, archived and the default
            // portion's unit name for the servings text.
            foodSQLBuilder
                    .append("SELECT ")
                    .append(" ww.id")
                    .append(" as foodID, ")
                    .append(" ww.food_item_name")
                    .append(" as name, ")
                    .append(" ww.created_date")
                    .append(" as addDate, ")
                    .append(" ww.pv2_point_off")
                    .append(" as point, ")
                    .append(" ww.is_power")
                    .append(" as isPower, ")
                    .append(" ww.imageUrl")
                    .append(" as imageUrl,")
                    .append(" fav.id")
                    .append(" as favID,")
                    .append(" ww.is_zero_point")
                    .append(" as isZeroPoint,  ")
                    .append(" portion.points_pv2")
                    .append(" as point, ")
                    .append(" portion.protein")
                    .append(" as protein, ")
                    .append(" portion.total_carb")
                    .append(" as total_carb, ")
                    .append(" portion.total_fat")
                    .append(" as total_fat, ")
                    .append(" portion.fiber")
                    .append(" as fiber, ")
                    .append(" portion.sugar_alcohol")
                    .append(" as sugar_alcohol, ")
                    .append(" portion.alcohol")
                    .append(" as alcohol, ")
                    .append(" portion.serving_size")
                    .append(" as serving_size, ")
                    .append(" ww.obsolete")
                    .append(" as obsolete, ")
                    .append(" ww.archived")
                    .append(" as isDeleted, ")
                    .append(" uom.name")
                    .append(" as uom ");

            // Food favorites join the food with no archived filter, so removed foods stay listed
            // with the deleted flag, while the recipe and meal sections below exclude archived
            // items in their JOIN.
            foodSQLBuilder.append(" FROM food_fav fav ").append("JOIN food_item_ww ww ON ww.id = fav.food_id ")
                    .append(" LEFT JOIN food_item_portion portion ON portion.food_id = ww.id AND portion.archived = 0 AND portion.is_default = 1 ")
                    .append(" LEFT JOIN uom_def uom ON portion.uom_id = uom.id");

            // Only live favorite rows of the WW food type start this section.
            foodSQLBuilder.append(" WHERE fav.archived = 0 AND fav.type=").append(Constants.Food_Type.WW_FOOD.getDBValueStr());

            Cursor foodCursor = dbUtilsForFood.execQuery(foodSQLBuilder.toString());

            // One recent query per favorite food, with no date limit.
            while (0 != foodCursor.getCount() && foodCursor.moveToNext()) {
                StringBuilder recentSQLBuilder = new StringBuilder();
                recentSQLBuilder.append("SELECT rec.id as recID ").append(" FROM food_recent rec ").append(" WHERE rec.food_id = ").append(foodCursor.getLong(foodCursor.getColumnIndex("foodID")))
                        .append(" AND rec.archived = 0 AND rec.type=").append(Constants.Food_Type.WW_FOOD.getDBValueStr());
                Cursor recentCursor = dbUtilsForFood.execQuery(recentSQLBuilder.toString());

                FoodSortModel foodModel = new FoodSortModel();
                foodModel.setObsolete((0 == foodCursor.getInt(foodCursor.getColumnIndex("obsolete"))) ? false : true);

                // 计算单位数量的point
                float protein = foodCursor.getFloat(foodCursor.getColumnIndex("protein"));
                float carbs = foodCursor.getFloat(foodCursor.getColumnIndex("total_carb"));
                float fiber = foodCursor.getFloat(foodCursor.getColumnIndex("fiber"));
                float fat = foodCursor.getFloat(foodCursor.getColumnIndex("total_fat"));
                float alcohol = foodCursor.getFloat(foodCursor.getColumnIndex("alcohol"));
                float sugarAlcohol_gm = foodCursor.getFloat(foodCursor.getColumnIndex("sugar_alcohol"));
                float serving_gm = foodCursor.getFloat(foodCursor.getColumnIndex("serving_size"));
                // Points are recomputed from the default portion's nutrients, as in the catalogue
                // loaders.
                float foodPoint = CustomAppUtils.foodPointsV2(protein, carbs, fiber, fat, alcohol, sugarAlcohol_gm, 1);

                foodModel.setAddDate(new Date(foodCursor.getLong(foodCursor.getColumnIndex("addDate"))));
                foodModel.setName(foodCursor.getString(foodCursor.getColumnIndex("name")));
                // Every row here comes from a live favorite, so the flag is set directly.
                foodModel.setFavorite(true);
                foodModel.setTriangle((0L == foodCursor.getLong(foodCursor.getColumnIndex("isPower"))) ? false : true);
                foodModel.setMyFood(false);
                foodModel.setDeleted((0 == foodCursor.getInt(foodCursor.getColumnIndex("isDeleted"))) ? false : true);
                foodModel.setRecentlyAdded((0 == recentCursor.getCount()) ? false : true);
                foodModel.setHasPic(("".equals(foodCursor.getString(foodCursor.getColumnIndex("imageUrl")))) ? false : true);
                // 设置图片路径
                foodModel.setPicURL(foodCursor.getString(foodCursor.getColumnIndex("imageUrl")));
                // Servings show the default portion size and unit name, so 100 and "g" give "100.0
                // g" because the size is a float.
                foodModel.setServings(serving_gm + " " + foodCursor.getString(foodCursor.getColumnIndex("uom")));

                // 计算单位数量的point
                switch (Constants.IsZeroPoint.getInstance(foodCursor.getInt(foodCursor.getColumnIndex("isZeroPoint")))) {
                    // Zero-point foods show "0"; any other flag shows the rounded computed value.
                    case NOT:
                        foodModel.setPoints("" + (new BigDecimal(foodPoint)).setScale(0, BigDecimal.ROUND_HALF_UP));
                        break;
                    case IS:
                        foodModel.setPoints("0");
                        break;
                    default:
                        foodModel.setPoints("" + (new BigDecimal(foodPoint)).setScale(0, BigDecimal.ROUND_HALF_UP));
                        break;
                }

                // Food id and type are set; the index letter comes from the name.
                foodModel.setFoodID(foodCursor.getLong(foodCursor.getColumnIndex("foodID")));
                foodModel.setFoodType(Constants.Food_Type.WW_FOOD.getDBValue());
                setTitle(foodModel);
                foodPageModelList.add(foodModel);
                recentCursor.close();
            }
            foodCursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }

        try {
            /**
             * 取出所有的Fav My Item
             */
            StringBuilder foodSQLBuilder = new StringBuilder();
            // Member favorites select the stored points and the member row's own type.
            foodSQLBuilder.append("SELECT ").append(" ww.id").append(" as foodID, ").append(" ww.food_name").append(" as name, ").append(" ww.record_date").append(" as addDate, ").append(" ww.points")
                    .append(" as point, ").append(" fav.id").append(" as favID, ").append(" ww.type").append(" as type, ").append(" ww.archived").append(" as isDeleted ");

            foodSQLBuilder.append(" FROM food_fav fav ").append("JOIN food_member ww ON ww.id = fav.food_id ");
            // Favorites of the three member item types are gathered in one query.
            foodSQLBuilder.append(" WHERE fav.archived = 0").append(" AND (fav.type=").append(Constants.Food_Type.CALCULATE_FOOD.getDBValueStr()).append(" OR fav.type=")
                    .append(Constants.Food_Type.QUICK_FOOD.getDBValueStr()).append(" OR fav.type=").append(Constants.Food_Type.CHEAT_SHEET.getDBValueStr()).append(")");

            Cursor foodCursor = dbUtilsForFood.execQuery(foodSQLBuilder.toString());

            while (0 != foodCursor.getCount() && foodCursor.moveToNext()) {
                StringBuilder recentSQLBuilder = new StringBuilder();
                // The recent check covers all three member types for this id.
                recentSQLBuilder.append("SELECT rec.id as recID ").append(" FROM food_recent rec ").append(" WHERE rec.food_id = ").append(foodCursor.getLong(foodCursor.getColumnIndex("foodID")))
                        .append(" AND rec.archived = 0").append(" AND (rec.type=").append(Constants.Food_Type.CALCULATE_FOOD.getDBValueStr()).append(" OR rec.type=")
                        .append(Constants.Food_Type.QUICK_FOOD.getDBValueStr()).append(" OR rec.type=").append(Constants.Food_Type.CHEAT_SHEET.getDBValueStr()).append(")");
                Cursor recentCursor = dbUtilsForFood.execQuery(recentSQLBuilder.toString());

                FoodSortModel foodModel = new FoodSortModel();

                foodModel.setAddDate(new Date(foodCursor.getLong(foodCursor.getColumnIndex("addDate"))));
                foodModel.setName(foodCursor.getString(foodCursor.getColumnIndex("name")));
                foodModel.setFavorite(true);
                foodModel.setTriangle(false);
                foodModel.setMyFood(true);
                foodModel.setRecentlyAdded((0 == recentCursor.getCount()) ? false : true);
                // Member items never have a picture, so the flag is off and the path is empty.
                foodModel.setHasPic(false);
                // 设置图片路径
                foodModel.setPicURL("");
                // archived on the member row becomes the deleted flag.
                foodModel.setDeleted((0 == foodCursor.getInt(foodCursor.getColumnIndex("isDeleted"))) ? false : true);
                // 计算单位数量的point
                foodModel.setPoints(foodCursor.getDouble(foodCursor.getColumnIndex("point")) + "");
                foodModel.setFoodID(foodCursor.getLong(foodCursor.getColumnIndex("foodID")));
                foodModel.setFoodType(foodCursor.getInt(foodCursor.getColumnIndex("type")));
                foodModel.setFoodName(foodCursor.getString(foodCursor.getColumnIndex("name")));
                foodModel.setFoodPoint(foodCursor.getInt(foodCursor.getColumnIndex("point")));
                // Member favorites always show a one-serving text with the localized serving word.
                foodModel.setServings("1 " + context.getResources().getString(R.string.serving_s));
                setTitle(foodModel);
                foodPageModelList.add(foodModel);
                recentCursor.close();
            }
            foodCursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }

        try {
            /**
             * 取出所有的Fav Recipe Item
             */
            StringBuilder recipeSQLBuilder = new StringBuilder();
            // Recipe points are per serving, computed in SQL as in the catalogue loaders.
            recipeSQLBuilder.append("SELECT ").append(" ww.id").append(" as foodID, ").append(" ww.recipe_name").append(" as name, ").append(" ww.created_date").append(" as addDate, ")
                    .append(" case ww.pv2_points when 0 then 0 else round(ww.pv2_points*1.0/ww.serving_size) end").append(" as point, ").append(" ww.image_url").append(" as imageUrl, ").append(" fav.id")
                    .append(" as favID, ").append(" ww.obsolete").append(" as obsolete, ").append(" ww.archived").append(" as isDeleted ");

            // The JOIN condition on archived drops favorites of removed recipes, unlike the food
            // section.
            recipeSQLBuilder.append(" FROM food_fav fav ").append("JOIN recipe_ww ww ON ww.id = fav.food_id ").append("AND ww.archived = 0 ");
            recipeSQLBuilder.append(" WHERE fav.archived = 0").append(" AND fav.type=").append(Constants.Food_Type.WW_RECIPE.getDBValueStr());

            // Only live favorites of the recipe type are read.
            Cursor recipeCursor = dbUtilsForFood.execQuery(recipeSQLBuilder.toString());

            while (0 != recipeCursor.getCount() && recipeCursor.moveToNext()) {
                StringBuilder recentSQLBuilder = new StringBuilder();
                recentSQLBuilder.append("SELECT rec.id as recID ").append(" FROM food_recent rec ").append(" WHERE rec.food_id = ").append(recipeCursor.getLong(recipeCursor.getColumnIndex("foodID")))
                        .append(" AND rec.archived = 0").append(" AND rec.type=").append(Constants.Food_Type.WW_RECIPE.getDBValueStr());
                Cursor recentCursor = dbUtilsForFood.execQuery(recentSQLBuilder.toString());

                FoodSortModel foodModel = new FoodSortModel();
                foodModel.setObsolete((0 == recipeCursor.getInt(recipeCursor.getColumnIndex("obsolete"))) ? false : true);
                foodModel.setAddDate(new Date(recipeCursor.getLong(recipeCursor.getColumnIndex("addDate"))));
                foodModel.setName(recipeCursor.getString(recipeCursor.getColumnIndex("name")));
                foodModel.setFavorite(true);
                foodModel.setTriangle(false);
                foodModel.setMyFood(false);
                // Archived recipes were excluded by the JOIN, so this flag reads 0 for every row
                // here.
                foodModel.setDeleted((0 == recipeCursor.getInt(recipeCursor.getColumnIndex("isDeleted"))) ? false : true);
                foodModel.setRecentlyAdded((0 == recentCursor.getCount()) ? false : true);
                foodModel.setHasPic(("".equals(recipeCursor.getString(recipeCursor.getColumnIndex("imageUrl")))) ? false : true);
                // 设置图片路径
                foodModel.setPicURL(recipeCursor.getString(recipeCursor.getColumnIndex("imageUrl")));
                // 计算单位数量的point
                foodModel.setPoints("" + (new BigDecimal(recipeCursor.getDouble(recipeCursor.getColumnIndex("point")))).setScale(0, BigDecimal.ROUND_HALF_UP));
                foodModel.setFoodID(recipeCursor.getLong(recipeCursor.getColumnIndex("foodID")));
                foodModel.setFoodType(Constants.Food_Type.WW_RECIPE.getDBValue());
                // Recipes in this list always show a one-serving text.
                foodModel.setServings("1 " + context.getResources().getString(R.string.serving_s));
                setTitle(foodModel);
                foodPageModelList.add(foodModel);
                recentCursor.close();
            }
            recipeCursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }

        try {
            /**
             * 取出所有的Fav meal Item
             */
            StringBuilder mealSQLBuilder = new StringBuilder();
            // Meals show their stored pv2_point, rounded half up below.
            mealSQLBuilder.append("SELECT ").append(" ww.id").append(" as foodID, ").append(" ww.meal_name").append(" as name, ").append(" ww.created_date").append(" as addDate, ")
                    .append(" ww.pv2_point").append(" as point, ").append(" ww.image_url").append(" as imageUrl, ").append(" fav.id").append(" as favID, ").append(" ww.obsolete")
                    .append(" as obsolete, ").append(" ww.archived").append(" as isDeleted ");

            // As with recipes, favorites of removed meals are dropped by the JOIN.
            mealSQLBuilder.append(" FROM food_fav fav ").append("JOIN meal_ww ww ON ww.id = fav.food_id ").append("AND ww.archived = 0 ");
            mealSQLBuilder.append(" WHERE fav.archived = 0").append(" AND fav.type=").append(Constants.Food_Type.WW_MEAL.getDBValueStr());

            Cursor mealCursor = dbUtilsForFood.execQuery(mealSQLBuilder.toString());

            while (0 != mealCursor.getCount() && mealCursor.moveToNext()) {
                StringBuilder recentSQLBuilder = new StringBuilder();
                recentSQLBuilder.append("SELECT rec.id as recID ").append(" FROM food_recent rec ").append(" WHERE rec.food_id = ").append(mealCursor.getLong(mealCursor.getColumnIndex("foodID")))
                        .append(" AND rec.archived = 0").append(" AND rec.type=").append(Constants.Food_Type.WW_MEAL.getDBValueStr());
                Cursor recentCursor = dbUtilsForFood.execQuery(recentSQLBuilder.toString());

                FoodSortModel foodModel = new FoodSortModel();
                foodModel.setObsolete((0 == mealCursor.getInt(mealCursor.getColumnIndex("obsolete"))) ? false : true);
                foodModel.setAddDate(new Date(mealCursor.getLong(mealCursor.getColumnIndex("addDate"))));
                foodModel.setName(mealCursor.getString(mealCursor.getColumnIndex("name")));
                foodModel.setFavorite(true);
                foodModel.setTriangle(false);
                foodModel.setMyFood(false);
                // Archived meals never reach this loop, so the deleted flag stays off.
                foodModel.setDeleted((0 == mealCursor.getInt(mealCursor.getColumnIndex("isDeleted"))) ? false : true);
                foodModel.setRecentlyAdded((0 == recentCursor.getCount()) ? false : true);
                foodModel.setHasPic(("".equals(mealCursor.getString(mealCursor.getColumnIndex("imageUrl")))) ? false : true);
                // 设置图片路径
                foodModel.setPicURL(mealCursor.getString(mealCursor.getColumnIndex("imageUrl")));
                // 计算单位数量的point
                foodModel.setPoints("" + (new BigDecimal(mealCursor.getDouble(mealCursor.getColumnIndex("point")))).setScale(0, BigDecimal.ROUND_HALF_UP));
                foodModel.setFoodID(mealCursor.getLong(mealCursor.getColumnIndex("foodID")));
                foodModel.setFoodType(Constants.Food_Type.WW_MEAL.getDBValue());
                // Meals in this list always show a one-serving text.
                foodModel.setServings("1 " + context.getResources().getString(R.string.serving_s));
                setTitle(foodModel);
                foodPageModelList.add(foodModel);
                recentCursor.close();
            }
            mealCursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The list holds foods, member items, recipes and meals in that order.
        return foodPageModelList;
    }

    /**
     * 取出所有的Fav Recipe Item
     *
     * @return
     */
    public ArrayList<SortModel> getFavoriteRecipeFromDB() {
        // Returns favorite recipes only. After the usual fields it sums the recipe's ingredient
        // points and replaces the SQL per-serving value with that sum divided by the recipe's
        // serving count.
        ArrayList<SortModel> foodPageModelList = new ArrayList<SortModel>();
        try {
            StringBuilder recipeSQLBuilder = new StringBuilder();
            recipeSQLBuilder.append("SELECT ").append(" ww.id").append(" as foodID, ").append(" ww.recipe_name").append(" as name, ").append(" ww.serving_size").append(" as serving, ")
                    .append(" ww.created_date").append(" as addDate, ").append(" case ww.pv2_points when 0 then 0 else round(ww.pv2_points*1.0/ww.serving_size) end").append(" as point, ")
                    .append(" ww.image_url").append(" as imageUrl, ").append(" fav.id").append(" as favID ");

            // Favorites of removed recipes are dropped by the JOIN condition.
            recipeSQLBuilder.append(" FROM food_fav fav ").append("JOIN recipe_ww ww ON ww.id = fav.food_id ").append("AND ww.archived = 0 ");
            recipeSQLBuilder.append(" WHERE fav.archived = 0").append(" AND fav.type=").append(Constants.Food_Type.WW_RECIPE.getDBValueStr());

            Cursor recipeCursor = dbUtilsForFood.execQuery(recipeSQLBuilder.toString());

            while (0 != recipeCursor.getCount() && recipeCursor.moveToNext()) {
                StringBuilder recentSQLBuilder = new StringBuilder();
                recentSQLBuilder.append("SELECT rec.id as recID ").append(" FROM food_recent rec ").append(" WHERE rec.food_id = ").append(recipeCursor.getLong(recipeCursor.getColumnIndex("foodID")))
                        .append(" AND rec.archived = 0").append(" AND rec.type=").append(Constants.Food_Type.WW_RECIPE.getDBValueStr());
                // One recent query per recipe, any date.
                Cursor recentCursor = dbUtilsForFood.execQuery(recentSQLBuilder.toString());

                // The id is kept in a variable because the ingredient query below is built from
                // it.
                Long rid = recipeCursor.getLong(recipeCursor.getColumnIndex("foodID"));
                // Serving count used below as the divisor for the ingredient sums.
                float serving = recipeCursor.getFloat(recipeCursor.getColumnIndex("serving"));
                FoodSortModel foodModel = new FoodSortModel();
                foodModel.setAddDate(new Date(recipeCursor.getLong(recipeCursor.getColumnIndex("addDate"))));
                foodModel.setName(recipeCursor.getString(recipeCursor.getColumnIndex("name")));
                foodModel.setFavorite(true);
                foodModel.setTriangle(false);
                foodModel.setMyFood(false);
                foodModel.setRecentlyAdded((0 == recentCursor.getCount()) ? false : true);
                foodModel.setHasPic(("".equals(recipeCursor.getString(recipeCursor.getColumnIndex("imageUrl")))) ? false : true);
                // 设置图片路径
                foodModel.setPicURL(recipeCursor.getString(recipeCursor.getColumnIndex("imageUrl")));
                // 计算单位数量的point
                foodModel.setPoints("" + (new BigDecimal(recipeCursor.getDouble(recipeCursor.getColumnIndex("point")))).setScale(0, BigDecimal.ROUND_HALF_UP));
                foodModel.setFoodID(rid);
                foodModel.setFoodType(Constants.Food_Type.WW_RECIPE.getDBValue());
                foodModel.setServings("1 " + context.getResources().getString(R.string.serving_s));
                // Index letter is chosen from the name before the points are finally set.
                setTitle(foodModel);
                // 计算单位数量的point
                StringBuilder strb = new StringBuilder();
                // Returns one row: pts is the sum of points over all of the recipe's ingredients
                // and expts the sum over ingredients whose power_food is 0.
                strb.append("select sum(points) pts, ")
                        .append("(select sum(points) from recipe_ingredient where recipe_id = ").append(rid).append(" and power_food = 0) expts \n")
                        .append("from recipe_ingredient where recipe_id = ").append(rid);

                Cursor exPeointCShursor = dbUtilsForFood.execQuery(strb.toString());
                // Only when the sum query returns a row are the points replaced; otherwise the SQL
                // per-serving value stays.
                if (0 != exPeointCShursor.getCount() && exPeointCShursor.moveToNext()) {
                    // Columns are read by position, 1 for expts and 0 for pts, divided by the
                    // float serving count and rounded half up. With pts 15, expts 12 and 4
                    // servings, points become "4" from 3.75 and the express value becomes "3".
                    foodModel.setFoodPointExpress("" + (new BigDecimal(exPeointCShursor.getLong(1) / serving)).setScale(0, BigDecimal.ROUND_HALF_UP));
                    foodModel.setPoints("" + (new BigDecimal(exPeointCShursor.getLong(0) / serving)).setScale(0, BigDecimal.ROUND_HALF_UP));
                }
                // Closed each pass along with the recent cursor below.
                exPeointCShursor.close();

                foodPageModelList.add(foodModel);
                recentCursor.close();
            }
            recipeCursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return foodPageModelList;
    }

    // 获取所有的recipe List
    public List<SortModel> getAllRecipeFromDB() {
        // Returns all live recipes ordered by name, with favorite and recent flags computed as 0/1
        // EXISTS tests, so each recipe yields exactly one row however many favorite or recent rows
        // it has. Points then get the same ingredient-sum override as getFavoriteRecipeFromDB.
        List<SortModel> foodPageModelList = new ArrayList<SortModel>();
        try {
            StringBuilder recipeSQLBuilder = new StringBuilder();
            // Both EXISTS tests check only live rows of the recipe type, with no date limit on
            // recents.
            recipeSQLBuilder.append("SELECT ").append(" ww.id").append(" as foodID, ").append(" ww.recipe_name").append(" as name, ").append(" ww.serving_size").append(" as serving, ").append(" ww.created_date").append(" as addDate, ")
                    .append(" case ww.pv2_points when 0 then 0 else round(ww.pv2_points*1.0/ww.serving_size) end").append(" as point, ").append(" ww.image_url").append(" as imageUrl, ")
                    .append(" case when exists( \n" + " select f.id from food_fav f where f.food_id = ww.id and f.archived = 0 and f.type = " + Constants.Food_Type.WW_RECIPE.getDBValueStr() + " \n" + " ) then 1 \n" + " else 0 \n" + " end").append(" as favorite, \n")
                    .append("case when exists(\n" + "select r.id from food_recent r where r.food_id = ww.id and r.archived = 0 and r.type = " + Constants.Food_Type.WW_RECIPE.getDBValueStr() + " \n").append(") then 1 \n").append("else 0 \n").append("end").append(" as recent \n");
            recipeSQLBuilder.append(" FROM recipe_ww ww ");
            // Sorting by name in SQL gives the list in name order.
            recipeSQLBuilder.append(" WHERE ww.archived = 0").append(" AND ww.obsolete = 0 order by ww.recipe_name");

            Cursor recipeCursor = dbUtilsForFood.execQuery(recipeSQLBuilder.toString());

            // One ingredient-sum query runs per recipe.
            while (0 != recipeCursor.getCount() && recipeCursor.moveToNext()) {
                Long rid = recipeCursor.getLong(recipeCursor.getColumnIndex("foodID"));
                float serving = recipeCursor.getFloat(recipeCursor.getColumnIndex("serving"));
                FoodSortModel foodModel = new FoodSortModel();
                foodModel.setAddDate(new Date(recipeCursor.getLong(recipeCursor.getColumnIndex("addDate"))));
                foodModel.setName(recipeCursor.getString(recipeCursor.getColumnIndex("name")));
                // The EXISTS result is 1 exactly when a live favorite exists.
                foodModel.setFavorite((recipeCursor.getInt(recipeCursor.getColumnIndex("favorite")) == 1) ? true : false);
                foodModel.setTriangle(false);
                foodModel.setMyFood(false);
                foodModel.setRecentlyAdded((recipeCursor.getInt(recipeCursor.getColumnIndex("recent")) == 1) ? true : false);
                foodModel.setHasPic(("".equals(recipeCursor.getString(recipeCursor.getColumnIndex("imageUrl")))) ? false : true);
                // 设置图片路径
                foodModel.setPicURL(recipeCursor.getString(recipeCursor.getColumnIndex("imageUrl")));
                // 计算单位数量的point
                foodModel.setPoints("" + (new BigDecimal(recipeCursor.getDouble(recipeCursor.getColumnIndex("point")))).setScale(0, BigDecimal.ROUND_HALF_UP));
                // Keys use the recipe type value and the recipe id.
                String key = Constants.Food_Type.WW_RECIPE.getDBValue() + ":" + recipeCursor.getLong(recipeCursor.getColumnIndex("foodID"));
                foodModel.setKey(key);
                foodModel.setFoodID(rid);
                foodModel.setServings("1 " + context.getResources().getString(R.string.serving_s));

                // 计算单位数量的point
                StringBuilder strb = new StringBuilder();
                // Same two sums as in getFavoriteRecipeFromDB: all ingredient points, and points
                // of ingredients whose power_food is 0.
                strb.append("select sum(points) pts, ").append("(select sum(points) from recipe_ingredient where recipe_id = ").append(rid).append(" and power_food = 0) expts \n").append("from recipe_ingredient where recipe_id = ").append(rid);

                Cursor exPeointCShursor = dbUtilsForFood.execQuery(strb.toString());
                if (0 != exPeointCShursor.getCount() && exPeointCShursor.moveToNext()) {
                    // The express value is the non-power sum per serving, and the shown points are
                    // the full sum per serving, both rounded half up.
                    foodModel.setFoodPointExpress("" + (new BigDecimal(exPeointCShursor.getLong(1) / serving)).setScale(0, BigDecimal.ROUND_HALF_UP));
                    foodModel.setPoints("" + (new BigDecimal(exPeointCShursor.getLong(0) / serving)).setScale(0, BigDecimal.ROUND_HALF_UP));
                }
                exPeointCShursor.close();
                foodPageModelList.add(foodModel);
            }
            recipeCursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return foodPageModelList;
    }

    // 获取关键字的recipe List
    public List<SortModel> getAllRecipeFromDBByKeyword(String keywords) {
        // Returns live recipes whose accent-folded name matches the bound keyword with LIKE,
        // ordered by name. The keyword is bound as passed, so the caller supplies any % wildcards;
        // nameC is a select alias, which SQLite accepts in the WHERE clause.
        List<SortModel> foodPageModelList = new ArrayList<SortModel>();
        try {
            StringBuilder recipeSQLBuilder = new StringBuilder();
            recipeSQLBuilder.append("SELECT ").append(" ww.id").append(" as foodID, ").append(" ww.recipe_name").append(" as name, ").append(doAccentInsensitiveFilter("ww.recipe_name")).append(" as nameC, ").append(" ww.created_date")
                    .append(" as addDate, ").append(" case ww.pv2_points when 0 then 0 else round(ww.pv2_points*1.0/ww.serving_size) end").append(" as point, ").append(" ww.image_url").append(" as imageUrl, ")
                    .append(" fav.id").append(" as favID, ").append(" rec.id").append(" as recID ");

            // Favorite and recent joins are both limited to live rows of the recipe type; recents
            // have no date limit.
            recipeSQLBuilder.append(" FROM recipe_ww ww ").append("LEFT JOIN food_fav fav ON ww.id = fav.food_id AND fav.type=").append(Constants.Food_Type.WW_RECIPE.getDBValueStr())
                    .append(" AND fav.archived = 0 ").append("LEFT JOIN food_recent rec ON ww.id = rec.food_id AND rec.archived = 0 AND rec.type=").append(Constants.Food_Type.WW_RECIPE.getDBValueStr());

            recipeSQLBuilder.append(" WHERE ww.archived = 0").append(" AND ww.obsolete = 0").append(" AND nameC like ?");
            recipeSQLBuilder.append(" order by ww.recipe_name");

            // 关键字作为参数绑定
            Cursor recipeCursor = dbUtilsForFood.execQuery(new SqlInfo(recipeSQLBuilder.toString(), String.valueOf(keywords)));

            // No per-row queries here: flags come from the joined ids.
            while (0 != recipeCursor.getCount() && recipeCursor.moveToNext()) {
                FoodSortModel foodModel = new FoodSortModel();
                foodModel.setAddDate(new Date(recipeCursor.getLong(recipeCursor.getColumnIndex("addDate"))));
                foodModel.setName(recipeCursor.getString(recipeCursor.getColumnIndex("name")));
                foodModel.setFavorite((0L == recipeCursor.getLong(recipeCursor.getColumnIndex("favID"))) ? false : true);
                foodModel.setTriangle(false);
                foodModel.setMyFood(false);
                // A non-zero recID means a live recent row was joined.
                foodModel.setRecentlyAdded((0 == recipeCursor.getLong(recipeCursor.getColumnIndex("recID"))) ? false : true);
                foodModel.setHasPic(("".equals(recipeCursor.getString(recipeCursor.getColumnIndex("imageUrl")))) ? false : true);
                // 设置图片路径
                foodModel.setPicURL(recipeCursor.getString(recipeCursor.getColumnIndex("imageUrl")));
                // 计算单位数量的point
                foodModel.setPoints("" + (new BigDecimal(recipeCursor.getDouble(recipeCursor.getColumnIndex("point")))).setScale(0, BigDecimal.ROUND_HALF_UP));
                // Keys use the recipe type value and the recipe id.
                String key = Constants.Food_Type.WW_RECIPE.getDBValue() + ":" + recipeCursor.getLong(recipeCursor.getColumnIndex("foodID"));
                foodModel.setKey(key);
                foodModel.setFoodID(recipeCursor.getLong(recipeCursor.getColumnIndex("foodID")));
                foodModel.setServings("1 " + context.getResources().getString(R.string.serving_s));
                foodPageModelList.add(foodModel);
            }
            recipeCursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return foodPageModelList;
    }

    // 获取recently的recipe List
    public List<SortModel> getRecentlyRecipeFromDB() {
        // Returns recent recipe rows after the cutoff, each with a favorite query and a fraction
        // lookup; the shown points are the recent row's points divided by its whole servings.
        long daysBefore = CustomAppUtils.get15DaysBefore();
        List<SortModel> foodPageModelList = new ArrayList<SortModel>();

        try {
            // Declared outside the loop, so the serving word set on the first row is kept for
            // every later row.
            String uom = "";
            /**
             * 取出所有的recently Recipe Item
             */
            StringBuilder recipeSQLBuilder = new StringBuilder();
            recipeSQLBuilder.append("SELECT ").append(" ww.id").append(" as foodID, ").append(" ww.recipe_name").append(" as name, ").append(" rec.record_date").append(" as addDate, ")
                    .append(" rec.last_modify_date").append(" as lastModify, ").append(" 0").append(" as isPower, ").append(" ww.image_url").append(" as imageUrl, ").append(" ww.obsolete")
                    .append(" as obsolete, ").append(" rec.id").append(" as recID, ").append(" rec.points").append(" as point, ").append(" rec.serving_whole").append(" as servingsWhole, ")
                    .append(" rec.serving_fraction_id").append(" as fractionID, ").append(" ww.archived").append(" as isDeleted ");

            // The inner JOIN keeps recents of archived or obsolete recipes, reported through the
            // flags below.
            recipeSQLBuilder.append(" FROM food_recent rec ").append("JOIN recipe_ww ww ON ww.id = rec.food_id ");

            recipeSQLBuilder.append(" WHERE rec.archived = 0").append(" AND rec.type=").append(Constants.Food_Type.WW_RECIPE.getDBValueStr());
            recipeSQLBuilder.append(" AND rec.record_date > ").append(daysBefore);

            Cursor recipeCursor = dbUtilsForFood.execQuery(recipeSQLBuilder.toString());

            while (0 != recipeCursor.getCount() && recipeCursor.moveToNext()) {

                // Boxed once and reused in the favorite query.
                Long foodId = recipeCursor.getLong(recipeCursor.getColumnIndex("foodID"));

                StringBuilder favSQLBuilder = new StringBuilder();
                favSQLBuilder.append("SELECT fav.id as favID ").append(" FROM food_fav fav ").append(" WHERE fav.food_id = ").append(foodId).append(" AND fav.archived = 0 AND fav.type=")
                        .append(Constants.Food_Type.WW_RECIPE.getDBValueStr());

                Cursor favCursor = dbUtilsForFood.execQuery(favSQLBuilder.toString());

                FoodSortModel foodModel = new FoodSortModel();
                foodModel.setObsolete((0 == recipeCursor.getInt(recipeCursor.getColumnIndex("obsolete"))) ? false : true);
                foodModel.setAddDate(new Date(recipeCursor.getLong(recipeCursor.getColumnIndex("addDate"))));
                foodModel.setName(recipeCursor.getString(recipeCursor.getColumnIndex("name")));
                // Any live favorite of the recipe type for this id counts.
                foodModel.setFavorite((0 == favCursor.getCount()) ? false : true);
                foodModel.setTriangle((0L == recipeCursor.getLong(recipeCursor.getColumnIndex("isPower"))) ? false : true);
                foodModel.setMyFood(false);
                foodModel.setRecentlyAdded(true);
                // archived on the recipe becomes the deleted flag.
                foodModel.setDeleted((0 == recipeCursor.getInt(recipeCursor.getColumnIndex("isDeleted"))) ? false : true);
                foodModel.setHasPic(("".equals(recipeCursor.getString(recipeCursor.getColumnIndex("imageUrl")))) ? false : true);
                // 设置图片路径
                foodModel.setPicURL(recipeCursor.getString(recipeCursor.getColumnIndex("imageUrl")));

                // 通过fractionDefId取出分子分母
                String fractionDisplay = "";
                StringBuilder fractionSQLBuilder = new StringBuilder();
                fractionSQLBuilder.append("SELECT def.display as display ").append(" FROM fraction_def def ").append(" WHERE def.id = ").append(recipeCursor.getLong(recipeCursor.getColumnIndex("fractionID")));
                // The display text is used only when a matching fraction row exists.
                Cursor fractionCursor = dbUtilsForFood.execQuery(fractionSQLBuilder.toString());

                if (0 != fractionCursor.getCount() && fractionCursor.moveToNext()) {
                    fractionDisplay = fractionCursor.getString(fractionCursor.getColumnIndex("display"));
                }
                fractionCursor.close();

                String servingsWhole = recipeCursor.getString(recipeCursor.getColumnIndex("servingsWhole"));
                // The same column read again as a float for the division; the fractional serving
                // is not part of the divisor.
                Float servings = recipeCursor.getFloat(recipeCursor.getColumnIndex("servingsWhole"));
                // Both must be positive to divide: 9 points over 2 whole servings gives 4.5, shown
                // as "5"; 9 points with 0 whole servings skips the division and shows the raw
                // double "9.0".
                if ((recipeCursor.getDouble(recipeCursor.getColumnIndex("point"))) > 0.0 && servings > 0.0) {
                    foodModel.setPoints("" + (new BigDecimal(((recipeCursor.getDouble(recipeCursor.getColumnIndex("point")))) / servings)).setScale(0, BigDecimal.ROUND_HALF_UP));
                } else {
                    foodModel.setPoints("" + recipeCursor.getDouble(recipeCursor.getColumnIndex("point")));
                }
                foodModel.setTrackerID(recipeCursor.getLong(recipeCursor.getColumnIndex("recID")));

                // Keys here join the recipe type and the recipe name.
                String key = Constants.Food_Type.WW_RECIPE.getDBValue() + ":" + recipeCursor.getString(recipeCursor.getColumnIndex("name"));
                foodModel.setKey(key);

                LogUtils.d("[1*** uom is ***]" + uom);
                if (StringUtils.isEmpty(uom)) {
                    uom = context.getString(R.string.serving_s);
                }
                LogUtils.d("[2*** uom is ***]" + uom);

                // "0" is dropped from the whole part, any other value gains a space.
                if ("0".equals(servingsWhole)) {
                    servingsWhole = "";
                } else {
                    servingsWhole = servingsWhole + " ";
                }

                foodModel.setServings(servingsWhole + fractionDisplay + " " + uom);

                foodModel.setFoodID(recipeCursor.getLong(recipeCursor.getColumnIndex("foodID")));
                foodModel.setFoodType(Constants.Food_Type.WW_RECIPE.getDBValue());
                // Set after the combined text above, so the entry ends up with "1 " plus the
                // serving word.
                foodModel.setServings("1 " + context.getResources().getString(R.string.serving_s));
                favCursor.close();

                // The express value copies the shown points, so both read the same.
                foodModel.setFoodPointExpress(foodModel.getPoints());
                foodPageModelList.add(foodModel);
            }
            recipeCursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return foodPageModelList;
    }

    // 获取recently的recipe List
    public List<SortModel> getRecentlyRecipeFromDB1() {
        // Returns recent recipes with no date limit whose recipe is not archived; points come from
        // a live food_tracker row whose id equals the recent row's id, or "0" when there is none.
        List<SortModel> foodPageModelList = new ArrayList<SortModel>();
        try {
            StringBuilder recipeSQLBuilder = new StringBuilder();
            recipeSQLBuilder.append("SELECT ").append(" ww.id").append(" as foodID, ").append(" ww.recipe_name").append(" as name, ").append(" rec.record_date").append(" as addDate, ")
                    .append(" rec.last_modify_date").append(" as lastModify, ").append(" 0").append(" as isPower, ").append(" ww.image_url").append(" as imageUrl, ").append(" rec.id").append(" as recID ");

            // The archived condition in the JOIN drops recents of removed recipes.
            recipeSQLBuilder.append(" FROM food_recent rec ").append("JOIN recipe_ww ww ON ww.id = rec.food_id ").append("AND ww.archived = 0 ");
            recipeSQLBuilder.append(" WHERE rec.archived = 0").append(" AND rec.type=").append(Constants.Food_Type.WW_RECIPE.getDBValueStr());

            Cursor recipeCursor = dbUtilsForFood.execQuery(recipeSQLBuilder.toString());

            while (0 != recipeCursor.getCount() && recipeCursor.moveToNext()) {
                StringBuilder favSQLBuilder = new StringBuilder();
                favSQLBuilder.append("SELECT fav.id as favID ").append(" FROM food_fav fav ").append(" WHERE fav.food_id = ").append(recipeCursor.getLong(recipeCursor.getColumnIndex("foodID")))
                        .append(" AND fav.archived = 0 AND fav.type=").append(Constants.Food_Type.WW_RECIPE.getDBValueStr());
                Cursor favCursor = dbUtilsForFood.execQuery(favSQLBuilder.toString());

                StringBuilder trackerSQLBuilder = new StringBuilder();
                // The tracker row is looked up by the recent row's id and the recipe type.
                trackerSQLBuilder.append("SELECT tracker.pv2_points as point, tracker.id as trackerID ").append(" FROM food_tracker tracker ").append(" WHERE tracker.id = ")
                        .append(recipeCursor.getLong(recipeCursor.getColumnIndex("recID"))).append(" AND tracker.archived = 0 AND tracker.type=").append(Constants.Food_Type.WW_RECIPE.getDBValueStr());
                Cursor trackerCursor = dbUtilsForFood.execQuery(trackerSQLBuilder.toString());

                FoodSortModel foodModel = new FoodSortModel();
                foodModel.setAddDate(new Date(recipeCursor.getLong(recipeCursor.getColumnIndex("addDate"))));
                foodModel.setName(recipeCursor.getString(recipeCursor.getColumnIndex("name")));
                // Any live favorite of the recipe type marks the entry.
                foodModel.setFavorite((0 == favCursor.getCount()) ? false : true);
                foodModel.setTriangle((0L == recipeCursor.getLong(recipeCursor.getColumnIndex("isPower"))) ? false : true);
                foodModel.setMyFood(false);
                foodModel.setRecentlyAdded(true);
                foodModel.setHasPic(("".equals(recipeCursor.getString(recipeCursor.getColumnIndex("imageUrl")))) ? false : true);
                // 设置图片路径
                foodModel.setPicURL(recipeCursor.getString(recipeCursor.getColumnIndex("imageUrl")));

                // Only the first tracker row is read; without one the trackerID stays unset.
                if (0 != trackerCursor.getCount() && trackerCursor.moveToNext()) {
                    foodModel.setPoints("" + (new BigDecimal(trackerCursor.getDouble(trackerCursor.getColumnIndex("point")))).setScale(0, BigDecimal.ROUND_HALF_UP));
                    long trackerID = trackerCursor.getLong(trackerCursor.getColumnIndex("trackerID"));

                    foodModel.setTrackerID(trackerID);
                } else {
                    foodModel.setPoints("0");
                }

                // Keys use the recipe type value and the recipe id.
                String key = Constants.Food_Type.WW_RECIPE.getDBValue() + ":" + recipeCursor.getLong(recipeCursor.getColumnIndex("foodID"));
                foodModel.setKey(key);
                foodModel.setFoodID(recipeCursor.getLong(recipeCursor.getColumnIndex("foodID")));
                foodPageModelList.add(foodModel);
                favCursor.close();
                // Both per-row cursors are closed at the end of each pass.
                trackerCursor.close();
            }
            recipeCursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return foodPageModelList;
    }

    /**
     * 取出所有的Item I Created Food Item
     *
     * @return
     */
    public ArrayList<SortModel> getItemICreatedFromDB() {
        // Returns every live member-created item with favorite and recent flags from per-row
        // queries across the three member types, a "type:id" key, a one-serving text and an index
        // letter from setTitle.
        ArrayList<SortModel> foodPageModelList = new ArrayList<SortModel>();
        try {
            StringBuilder foodSQLBuilder = new StringBuilder();
            foodSQLBuilder.append("SELECT ").append(" ww.type").append(" as type, ").append(" ww.id").append(" as foodID, ").append(" ww.food_name").append(" as name, ").append(" ww.record_date")
                    .append(" as addDate, ").append(" ww.points").append(" as point, ").append(" ww.type").append(" as type ");

            foodSQLBuilder.append(" FROM food_member ww ");
            // Only non-archived member items are listed.
            foodSQLBuilder.append(" WHERE ww.archived = 0");

            Cursor foodCursor = dbUtilsForFood.execQuery(foodSQLBuilder.toString());

            while (0 != foodCursor.getCount() && foodCursor.moveToNext()) {

                StringBuilder favSQLBuilder = new StringBuilder();
                // The favorite check accepts any of the three member types for this id.
                favSQLBuilder.append("SELECT fav.id as favID ").append(" FROM food_fav fav ").append(" WHERE fav.food_id = ").append(foodCursor.getLong(foodCursor.getColumnIndex("foodID")))
                        .append(" AND fav.archived = 0").append(" AND (fav.type =").append(Constants.Food_Type.CALCULATE_FOOD.getDBValue()).append(" OR fav.type =")
                        .append(Constants.Food_Type.QUICK_FOOD.getDBValue()).append(" OR fav.type =").append(Constants.Food_Type.CHEAT_SHEET.getDBValue()).append(")");
                Cursor favCursor = dbUtilsForFood.execQuery(favSQLBuilder.toString());

                StringBuilder recentSQLBuilder = new StringBuilder();
                // The recent check has no date limit and also accepts any of the three types.
                recentSQLBuilder.append("SELECT rec.id as recID ").append(" FROM food_recent rec ").append(" WHERE rec.food_id = ").append(foodCursor.getLong(foodCursor.getColumnIndex("foodID")))
                        .append(" AND rec.archived = 0").append(" AND (rec.type =").append(Constants.Food_Type.CALCULATE_FOOD.getDBValue()).append(" OR rec.type =")
                        .append(Constants.Food_Type.QUICK_FOOD.getDBValue()).append(" OR rec.type =").append(Constants.Food_Type.CHEAT_SHEET.getDBValue()).append(")");
                Cursor recentCursor = dbUtilsForFood.execQuery(recentSQLBuilder.toString());

                FoodSortModel foodModel = new FoodSortModel();

                foodModel.setAddDate(new Date(foodCursor.getLong(foodCursor.getColumnIndex("addDate"))));
                foodModel.setName(foodCursor.getString(foodCursor.getColumnIndex("name")));
                foodModel.setFavorite((0 == favCursor.getCount()) ? false : true);
                foodModel.setTriangle(false);
                foodModel.setMyFood(true);
                foodModel.setRecentlyAdded((0 == recentCursor.getCount()) ? false : true);
                // Member items never carry a picture.
                foodModel.setHasPic(false);
                // 计算单位数量的point
                foodModel.setPoints("" + (new BigDecimal(foodCursor.getDouble(foodCursor.getColumnIndex("point")))).setScale(0, BigDecimal.ROUND_HALF_UP));

                // The key prefix is the member row's own type, so ids of different types give
                // different keys.
                String key = foodCursor.getInt(foodCursor.getColumnIndex("type")) + ":" + foodCursor.getLong(foodCursor.getColumnIndex("foodID"));
                foodModel.setKey(key);
                foodModel.setFoodID(foodCursor.getLong(foodCursor.getColumnIndex("foodID")));
                foodModel.setFoodType(foodCursor.getInt(foodCursor.getColumnIndex("type")));
                foodModel.setFoodName(foodCursor.getString(foodCursor.getColumnIndex("name")));
                foodModel.setFoodPoint(foodCursor.getInt(foodCursor.getColumnIndex("point")));
                // Every member item shows a one-serving text.
                foodModel.setServings("1 "+ context.getResources().getString(R.string.serving_s));
                setTitle(foodModel);
                foodPageModelList.add(foodModel);

                favCursor.close();
                recentCursor.close();
            }
            foodCursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return foodPageModelList;
    }

    /**
     * 获取Food Point
     *
     * @return
     */
    public float getFoodPointWW(long foodId) {
        // Computes a WW food's points from the nutrients of its live default portion. With no such
        // row the result stays 0.0f, and with several rows the last one read wins.
        float foodPoint = 0.0f;
        Cursor portionCursor = null;
        try {
            StringBuilder portionSQLBuilder = new StringBuilder();
            portionSQLBuilder.append("SELECT portion.points_pv2").append(" as point, ").append(" portion.protein").append(" as protein, ").append(" portion.total_carb").append(" as total_carb, ")
                    .append(" portion.total_fat").append(" as total_fat, ").append(" portion.fiber").append(" as fiber, ").append(" portion.sugar_alcohol").append(" as sugar_alcohol, ")
                    .append(" portion.alcohol").append(" as alcohol, ").append(" portion.serving_size").append(" as serving_size ");

            portionSQLBuilder.append(" FROM food_item_portion portion ");

            // The id is appended as a number, so only the requested food's portions match.
            portionSQLBuilder.append(" WHERE portion.food_id = ").append(foodId);
            portionSQLBuilder.append(" AND portion.archived = 0 AND portion.is_default = 1");
            portionCursor = dbUtilsForFood.execQuery(portionSQLBuilder.toString());

            // Each row overwrites the result, so only the last default portion's value is
            // returned.
            while (0 != portionCursor.getCount() && portionCursor.moveToNext()) {
                // 计算单位数量的point
                float protein = portionCursor.getFloat(portionCursor.getColumnIndex("protein"));
                float carbs = portionCursor.getFloat(portionCursor.getColumnIndex("total_carb"));
                float fiber = portionCursor.getFloat(portionCursor.getColumnIndex("fiber"));
                float fat = portionCursor.getFloat(portionCursor.getColumnIndex("total_fat"));
                float alcohol = portionCursor.getFloat(portionCursor.getColumnIndex("alcohol"));
                float sugarAlcohol_gm = portionCursor.getFloat(portionCursor.getColumnIndex("sugar_alcohol"));
                float serving_gm = portionCursor.getFloat(portionCursor.getColumnIndex("serving_size"));
                foodPoint = CustomAppUtils.foodPointsV2(protein, carbs, fiber, fat, alcohol, sugarAlcohol_gm, 1);
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            if (portionCursor != null) {
                portionCursor.close();
            }
        }
        return foodPoint;
    }

    /**
     * 取出所有的ScannedFood Item
     *
     * @return
     */
    public ArrayList<SortModel> getScannedFoodFromDB_old() {
        // Returns scanned foods by joining scan, barcode and food rows, with a favorite join and a
        // recent query per row. Points come from getFoodPointWW, which runs one more query per
        // row, and zero-point foods show "0".
        ArrayList<SortModel> foodPageModelList = new ArrayList<SortModel>();

        try {
            StringBuilder foodSQLBuilder = new StringBuilder();
            // Barcode serving amount, portion size and unit names are selected but not read by the
            // loop.
            foodSQLBuilder.append("SELECT ").append(" ww.id").append(" as foodID, ").append(" ww.food_item_name").append(" as name, ").append(" ww.created_date").append(" as addDate, ")
                    .append(" ww.pv2_point_off").append(" as point, ").append(" ww.is_power").append(" as isPower, ").append(" ww.imageUrl").append(" as imageUrl, ").append(" fav.id").append(" as favID, ")
                    .append(" barcode.serving_whole").append(" as servings, ").append(" portion.serving_size as serving_size, ").append(" uomdef.name as uom_name, ").append(" uomdef.full_name as uom_full_name,")
                    .append(" ww.is_zero_point").append(" as isZeroPoint ");

            // Each scan leads to its barcode and each barcode to its food through inner joins, so
            // a scan whose barcode or food row is missing is left out.
            foodSQLBuilder.append("").append(" FROM food_scanned scan ").append("JOIN food_barcode barcode ON scan.barcode_id = barcode.id ").append("JOIN food_item_ww ww ON barcode.food_id = ww.id ")
                    .append("LEFT JOIN food_item_portion portion ON ww.id = portion.food_id ").append(" LEFT JOIN uom_def uomdef on portion.uom_id=uomdef.id LEFT JOIN fraction_def fd on barcode.serving_fraction_id=fd.id ")
                    .append(" LEFT JOIN food_fav fav ON ww.id = fav.food_id AND fav.type = ").append(Constants.Food_Type.WW_FOOD.getDBValueStr()).append(" AND fav.archived = 0");

            // Archived scans and archived foods are excluded; obsolete foods are not filtered
            // here.
            foodSQLBuilder.append(" WHERE scan.archived = 0").append(" AND ww.archived = 0");

            Cursor foodCursor = dbUtilsForFood.execQuery(foodSQLBuilder.toString());

            while (0 != foodCursor.getCount() && foodCursor.moveToNext()) {
                StringBuilder recentSQLBuilder = new StringBuilder();
                recentSQLBuilder.append("SELECT rec.id as recID ").append(" FROM food_recent rec ").append(" WHERE rec.food_id = ").append(foodCursor.getLong(foodCursor.getColumnIndex("foodID")))
                        .append(" AND rec.archived = 0").append(" AND rec.type=").append(Constants.Food_Type.WW_FOOD.getDBValueStr());
                // Any live recent row of the WW food type marks the scan as recent.
                Cursor recentCursor = dbUtilsForFood.execQuery(recentSQLBuilder.toString());

                // Points are recomputed from the food's default portion through getFoodPointWW.
                float foodPoint = getFoodPointWW(foodCursor.getLong(foodCursor.getColumnIndex("foodID")));

                FoodSortModel foodModel = new FoodSortModel();
                foodModel.setAddDate(new Date(foodCursor.getLong(foodCursor.getColumnIndex("addDate"))));
                foodModel.setName(foodCursor.getString(foodCursor.getColumnIndex("name")));
                foodModel.setFavorite((0L == foodCursor.getLong(foodCursor.getColumnIndex("favID"))) ? false : true);
                foodModel.setTriangle((0L == foodCursor.getLong(foodCursor.getColumnIndex("isPower"))) ? false : true);
                foodModel.setMyFood(false);
                foodModel.setRecentlyAdded((0 == recentCursor.getCount()) ? false : true);
                foodModel.setHasPic(("".equals(foodCursor.getString(foodCursor.getColumnIndex("imageUrl")))) ? false : true);
                // 设置图片路径
                foodModel.setPicURL(foodCursor.getString(foodCursor.getColumnIndex("imageUrl")));

                // Zero-point foods show "0"; other flags show the recomputed value rounded half
                // up.
                switch (Constants.IsZeroPoint.getInstance(foodCursor.getInt(foodCursor.getColumnIndex("isZeroPoint")))) {
                    case NOT:
                        foodModel.setPoints("" + (new BigDecimal(foodPoint)).setScale(0, BigDecimal.ROUND_HALF_UP));
                        break;
                    case IS:
                        foodModel.setPoints("0");
                        break;
                    default:
                        foodModel.setPoints("" + (new BigDecimal(foodPoint)).setScale(0, BigDecimal.ROUND_HALF_UP));
                        break;
                }

                // Keys use the WW food type value and the food id.
                String key = Constants.Food_Type.WW_FOOD.getDBValue() + ":" + foodCursor.getLong(foodCursor.getColumnIndex("foodID"));
                foodModel.setKey(key);
                foodModel.setFoodID(foodCursor.getLong(foodCursor.getColumnIndex("foodID")));
                foodModel.setFoodType(Constants.Food_Type.WW_FOOD.getDBValue());
                setTitle(foodModel);
                foodPageModelList.add(foodModel);
                recentCursor.close();
            }
            foodCursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return foodPageModelList;
    }

    /**
     * 取出所有的ScannedFood Item
     *
     * @return
     */
    @SneakyThrows
    public ArrayList<SortModel> getScannedFoodFromDB() {
        // @SneakyThrows lets checked exceptions from the barcode helper leave this method without
        // being declared. A DbException from a recent query is caught per item, so only that item
        // is skipped and the loop goes on.
        ArrayList<SortModel> foodPageModelList = new ArrayList<SortModel>();
        List<BarCodeItem> barCodeItems = barcodeDBHelper.getScannedFoods();
        // A null list from the helper gives an empty result.
        if (barCodeItems != null) {
            for (BarCodeItem barCodeItem : barCodeItems) {
                Cursor recentCursor = null;
                try {
                    StringBuilder recentSQLBuilder = new StringBuilder();
                    recentSQLBuilder.append("SELECT rec.id as recID ").append(" FROM food_recent rec ").append(" WHERE rec.food_id = ").append(barCodeItem.getFoodId())
                            .append(" AND rec.archived = 0").append(" AND rec.type=").append(Constants.Food_Type.WW_FOOD.getDBValueStr());
                    // The recent query is the only database call per item; everything else comes
                    // from the barcode item.
                    recentCursor = dbUtilsForFood.execQuery(recentSQLBuilder.toString());

                    FoodSortModel foodModel = new FoodSortModel();
                    foodModel.setName(barCodeItem.getFoodName());
                    // Favorite and power flags are 0/1 values on the barcode item.
                    foodModel.setFavorite((0 == barCodeItem.getIsFav()) ? false : true);
                    foodModel.setTriangle((0 == barCodeItem.getIspower()) ? false : true);
                    foodModel.setMyFood(false);
                    foodModel.setRecentlyAdded((0 == recentCursor.getCount()) ? false : true);
                    foodModel.setHasPic(("".equals(barCodeItem.getFoodImage())) ? false : true);
                    // 设置图片路径
                    foodModel.setPicURL(barCodeItem.getFoodImage());
                    // Points and servings text are taken as already prepared by the barcode
                    // helper, with no rounding here.
                    foodModel.setPoints(barCodeItem.getPoint() + "");
                    foodModel.setServings(barCodeItem.getServings());

                    // Keys use the WW food type value and the food id, as in the catalogue lists.
                    String key = Constants.Food_Type.WW_FOOD.getDBValue() + ":" + barCodeItem.getFoodId();
                    foodModel.setKey(key);
                    foodModel.setFoodID(barCodeItem.getFoodId());
                    foodModel.setFoodType(Constants.Food_Type.WW_FOOD.getDBValue());
                    foodModel.setScanned(true);
                    setTitle(foodModel);
                    foodPageModelList.add(foodModel);
                } catch (DbException e) {
                    e.printStackTrace();
                } finally {
                    // Closed for each item whether its query succeeded or failed.
                    if (recentCursor != null) {
                        recentCursor.close();
                    }
                }
            }
        }
        return foodPageModelList;
    }

    /**
     * 删除food item
     *
     * @param id
     */
    public void deleteFood(long id) {
        // Soft delete: the FoodMember row is kept, marked archived with a fresh last-modified
        // date. Loaders that require archived = 0 stop showing the item, while the recents and
        // favorites loaders still list it with the deleted flag set. A DbException is only
        // printed, so the caller cannot tell that the update failed.
        try {
            FoodMember foodMember = dbUtilsForFood.findById(FoodMember.class, id);
            foodMember.setArchived(1);
            foodMember.setLastModifiedDate(new Date());
            // Writes the changed archived flag and date back to the same row.
            dbUtilsForFood.update(foodMember);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}

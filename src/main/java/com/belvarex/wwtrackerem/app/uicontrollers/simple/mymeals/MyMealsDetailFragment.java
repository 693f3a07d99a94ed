/*
 * Shows one member meal's name and ingredient list, and lets the user mark or unmark that meal as
 * a favorite. newInstance stores the meal id and name in the fragment arguments, and onCreateView
 * reads them back from there. onCreateView opens the food database through initDB1, sets the
 * checkbox from the stored favorite state, and fills the list from a SQL join that
 * convert2LngredientsList turns into food items. A checkbox click goes to changeFavoriteOnServer
 * when the device is online and to changeFavoriteOnLocal when it is not. Both paths end by saving
 * a FoodFav row whose archived value is 0 for a favorite and 1 for a removed one.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.components.BaseActionBarActivity;
import com.belvarex.wwtrackerem.app.extutils.NetUtils;
import com.belvarex.wwtrackerem.app.models.MizarModel.ExpressIsolatedWWFoodItem;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodFav;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.FavoriteBean;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.Favorite;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.SimpleBaseFragment;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.adapter.MyMealsSelectedIngredientAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
* The Class MyMealsDetailFragment.
*/
public class MyMealsDetailFragment extends SimpleBaseFragment {
	
	/** The Constant PARAM_MEAL_NAME. */
	public static final String PARAM_MEAL_NAME = "mealName";
	
	/** The Constant PARAM_MEAL_ID. */
	public static final String PARAM_MEAL_ID = "mealId";
	
	/** The chk favorite. */
	private CheckBox chkFavorite;
	
	/** The ingredients list view. */
	private ListView ingredientsListView;
	
	/** The adapter. */
	private MyMealsSelectedIngredientAdapter adapter;
	
	/** The ingredients list. */
	private List<ExpressIsolatedWWFoodItem> ingredientsList;

	/**
	 * New instance.
	 *
	 * @param mealId the meal id
	 * @param mealname the mealname
	 * @return the my meals detail fragment
	 */
	public static MyMealsDetailFragment newInstance(long mealId, String mealname) {
		MyMealsDetailFragment f = new MyMealsDetailFragment();
		// The capacity of 2 matches the two entries stored here. Arguments survive re-creation of
		// the fragment, so onCreateView reads the id and name from them rather than from fields.
		Bundle args = new Bundle(2);
		args.putString(PARAM_MEAL_NAME, mealname);
		args.putLong(PARAM_MEAL_ID, mealId);
		f.setArguments(args);
		return f;
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The host activity must be a BaseActionBarActivity, because the cast that follows throws
		// otherwise. That call turns off the up arrow in the action bar.
		super.onCreate(savedInstanceState);
		((BaseActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to run before dbUtilsForFood is used by the favorite lookup and the ingredient
		// query below.
		initDB1();
		View rootView = inflater.inflate(R.layout.screen_mymeals_detail, container, false);
		chkFavorite = (CheckBox) rootView.findViewById(R.id.chkFavorite);
		// The list starts empty so the adapter still gets a non-null list if the query throws
		// DbException.
		ingredientsList = new ArrayList<ExpressIsolatedWWFoodItem>();
		final long meal_id = getArguments().getLong(PARAM_MEAL_ID);
		// The initial checked state comes from the stored favorite record for this meal id under
		// the member-meal food type.
		chkFavorite.setChecked(CustomAppUtils.isFoodFav(dbUtilsForFood, meal_id, Constants.Food_Type.expressMemberMeal.getDBValue()));
		chkFavorite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Android has already toggled the checkbox when onClick runs, so checked means the
				// meal is becoming a favorite. The drawable is swapped first, and then
				// connectivity picks the server or the local path.
				if (((CheckBox) v).isChecked()) {
					((CheckBox) v).setButtonDrawable(R.drawable.favorite);
					if (NetUtils.hasConnectivity(getActivity())){
						changeFavoriteOnServer(true,meal_id,Constants.Food_Type.expressMemberMeal);
					}else{
						changeFavoriteOnLocal(true,meal_id,Constants.Food_Type.expressMemberMeal);
					}
				} else {
					((CheckBox) v).setButtonDrawable(R.drawable.no_favorite);
					if (NetUtils.hasConnectivity(getActivity())){
						changeFavoriteOnServer(false,meal_id,Constants.Food_Type.expressMemberMeal);
					}else{
						changeFavoriteOnLocal(false,meal_id,Constants.Food_Type.expressMemberMeal);
					}
				}
			}
		});

		final long mealMemberId = getArguments().getLong(PARAM_MEAL_ID);
		try {
			// The join keeps only the food items whose id appears as an ingredient of this meal.
			// The column aliases match the names that convert2LngredientsList looks up with
			// getColumnIndex.
			String sql = "select ew.id id,ew.meal_time_id meal_time_id,ew.name name,ew.type type,ew.category_id category_id,ew.pv2_points pv2_points,ew.uom_id uom_id,ew.description description from express_isolated_ww_food_item ew, express_meal_member_ingredient em where em.meal_id = %s and ew.id = em.ingredient_id";
			// The id is formatted as decimal text, so a meal id of 42 gives "where em.meal_id =
			// 42".
			sql = String.format(sql, ""+mealMemberId);
			Cursor cursor = dbUtilsForFood.execQuery(sql);
			try {
				ingredientsList = convert2LngredientsList(cursor);
			} finally {
				// The cursor is closed in finally, so it is released even when the conversion
				// throws.
				cursor.close();
			}
		} catch (DbException e) {
			// On a database error the list stays empty and the screen shows only the header row.
			e.printStackTrace();
		}

		TextView txtMealName = (TextView) rootView.findViewById(R.id.txtMealName);
		txtMealName.setText(getArguments().getString(PARAM_MEAL_NAME));
		ingredientsListView = (ListView) rootView.findViewById(R.id.lstIngredients);
		// The header is inflated without a parent and added before setAdapter. Older ListView
		// versions reject addHeaderView once an adapter has been set.
		View headerView = getLayoutInflater(savedInstanceState).inflate(R.layout.screen_mymeals_list_header, null);
		TextView txtTitle = (TextView) headerView.findViewById(R.id.txtMealTime);
		txtTitle.setText(R.string.ingredientsTitle);
		ingredientsListView.addHeaderView(headerView);
		// The adapter receives the list that the query produced.
		adapter = new MyMealsSelectedIngredientAdapter(getActivity(), R.layout.ingredients_list_row, ingredientsList, null);
		ingredientsListView.setAdapter(adapter);
		return rootView;
	}
	
	/**
	 * Converts the cursor rows into a list of ingredients.
	 *
	 * @param cursor the cursor
	 * @return the list
	 */
	private List<ExpressIsolatedWWFoodItem> convert2LngredientsList(Cursor cursor){
		List<ExpressIsolatedWWFoodItem> expressIsolatedWWFoodItems = new ArrayList<ExpressIsolatedWWFoodItem>();
		// The cursor starts before the first row, so moveToNext visits each row once. An empty
		// result skips the loop and returns an empty list.
		while (cursor.getCount() != 0 && cursor.moveToNext()) {
			ExpressIsolatedWWFoodItem expressIsolatedWWFoodItem = new ExpressIsolatedWWFoodItem();
			expressIsolatedWWFoodItem.setId(cursor.getLong(cursor.getColumnIndex("id")));
			expressIsolatedWWFoodItem.setCategory_id(cursor.getInt(cursor.getColumnIndex("category_id")));
			expressIsolatedWWFoodItem.setName(cursor.getString(cursor.getColumnIndex("name")));
			expressIsolatedWWFoodItem.setMeal_time_id(cursor.getInt(cursor.getColumnIndex("meal_time_id")));
			expressIsolatedWWFoodItem.setType(cursor.getInt(cursor.getColumnIndex("type")));
			expressIsolatedWWFoodItem.setPv2_points(cursor.getInt(cursor.getColumnIndex("pv2_points")));
			expressIsolatedWWFoodItem.setUom_id(cursor.getInt(cursor.getColumnIndex("uom_id")));
			expressIsolatedWWFoodItem.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			expressIsolatedWWFoodItems.add(expressIsolatedWWFoodItem);
		}
		return expressIsolatedWWFoodItems;
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	/* (non-Javadoc)
	 * @see com.belvarex.wwtrackerem.app.uicontrollers.simple.SimpleBaseFragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * Change favorite on server.
	 *
	 * @param mIsFav whether the item becomes a favorite
	 * @param foodID the food id
	 * @param food_Type the food type
	 */
	private void changeFavoriteOnServer(final boolean mIsFav, final long foodID, final Constants.Food_Type food_Type) {
		// Connectivity is checked again here. If it is lost, the method returns with no request
		// and no local write, and the checkbox keeps its new state.
		if (!NetUtils.hasConnectivity(getActivity()))
			return;
		// beginLoading is balanced by endLoading in both the success and the failure handler.
		beginLoading();
		new CustomAppUtils.NetWorkHandler(getActivity()) {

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
				// Adding posts a FavoriteBean that carries the id and type as strings. Removing
				// sends the type string and the id to the delete call.
				if(mIsFav){
					FavoriteBean favoriteBean = new FavoriteBean();
					favoriteBean.setItemId(String.valueOf(foodID));
					favoriteBean.setItemType(food_Type.getDBValueStr());
					resultEntity = wwemWebservice.addFavorite(favoriteBean);
				}else{
					resultEntity = wwemWebservice.deleteFavorite(food_Type.getDBValueStr(),String.valueOf(foodID));
				}

				CustomAppUtils.testCallAPIFailCase(resultEntity);
				return resultEntity;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void afterSuccess(ResultEntity resultEntity) {
				// Nothing is stored locally when the response holds no Favorite object.
				Favorite favorite = (Favorite) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
				if (favorite != null) {
					// Both branches build the local row from the server's record: its id, its item
					// id, and its created time in milliseconds as the record date. Only archived
					// differs, 0 after an add and 1 after a delete, so the local row carries the
					// server's id.
					if(mIsFav){
						FoodFav foodFav = new FoodFav();
						foodFav.setFoodId(Long.valueOf(favorite.getFavorite().getItemId()));
						foodFav.setLastModifiedDate(new Date());
						foodFav.setRecordDate(new Date(favorite.getFavorite().getCreatedDate().longValue()));
						foodFav.setType(food_Type.getDBValue());
						foodFav.setArchived(0);
						foodFav.setId(Long.valueOf(favorite.getFavorite().getId()));
						try {
							dbUtilsForFood.saveOrUpdate(foodFav);
						} catch (DbException e) {
							e.printStackTrace();
						}
					}else{
						FoodFav foodFav = new FoodFav();
						foodFav.setFoodId(Long.valueOf(favorite.getFavorite().getItemId()));
						foodFav.setLastModifiedDate(new Date());
						foodFav.setRecordDate(new Date(favorite.getFavorite().getCreatedDate().longValue()));
						foodFav.setType(food_Type.getDBValue());
						foodFav.setArchived(1);
						foodFav.setId(Long.valueOf(favorite.getFavorite().getId()));
						try {
							dbUtilsForFood.saveOrUpdate(foodFav);
						} catch (DbException e) {
							e.printStackTrace();
						}
					}
				}

			}

			// A failed call leaves local data untouched while the checkbox stays in its toggled
			// state.
			@Override
			protected void afterFail() {
			}
		}.begin();

	}
	/**
	 * Change favorite on local.
	 *
	 * @param mIsFav whether the item becomes a favorite
	 * @param foodID the food id
	 * @param food_Type the food type
	 */
	private void changeFavoriteOnLocal(boolean mIsFav,long foodID,Constants.Food_Type food_Type){
		try {
			// Matches on food_id and this food type, so only rows of this type for this id are
			// updated.
			List<FoodFav> foodFavList = dbUtilsForFood.findAll(Selector.from(FoodFav.class).where("food_id", "=", foodID).and("type", "=", food_Type.getDBValue()));
			// Every matching row gets a fresh modified date and an archived flag set from mIsFav,
			// so favorite and unfavorite both reuse existing rows instead of adding new ones.
			if (foodFavList != null && foodFavList.size()>0) {
				for (FoodFav favorite : foodFavList) {
					favorite.setLastModifiedDate(new Date());
					favorite.setType(food_Type.getDBValue());
					if(mIsFav){
						favorite.setArchived(0);
					}else{
						favorite.setArchived(1);
					}
					dbUtilsForFood.saveOrUpdate(favorite);
				}
			}else{
				// When no row exists yet, a new one is created so the change is still recorded
				// offline.
				FoodFav favorite = new FoodFav();
				favorite.setFoodId(foodID);
				favorite.setLastModifiedDate(new Date());
				favorite.setRecordDate(new Date());
				favorite.setType(food_Type.getDBValue());
				// The new row's id is the current time in milliseconds.
				favorite.setId((new Date()).getTime());
				if(mIsFav){
					favorite.setArchived(0);
				}else{
					favorite.setArchived(1);
				}
				dbUtilsForFood.saveOrUpdate(favorite);
			}
		} catch (DbException e1) {
			// A database failure is only printed, and the checkbox keeps its new state.
			e1.printStackTrace();
		}

	}
}

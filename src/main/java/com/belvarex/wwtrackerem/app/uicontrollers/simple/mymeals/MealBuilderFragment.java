/*
 * Lets the user build a meal for one meal time by picking ingredients category by category, then
 * saves it either to a web service or straight to the local food database. onCreate loads the
 * categories for the meal time. Each return from the ingredient picker merges that category's
 * checked items into ingredientsList, the shared selection that both adapters display. The
 * per-position cache map and ingredientsCategoriesCache counts have to stay in step with that
 * list. Saving goes through SaveMealDialogFragment's listener callback. When online, a worker
 * thread posts its result to saveHandler, which writes the meal locally and closes the activity.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.apputils.Globals;
import com.belvarex.wwtrackerem.app.components.BaseActionBarActivity;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.models.MizarModel.ExpressCategoryDef;
import com.belvarex.wwtrackerem.app.models.MizarModel.ExpressIsolatedWWFoodItem;
import com.belvarex.wwtrackerem.app.models.MizarModel.ExpressMealMemberIngredient;
import com.belvarex.wwtrackerem.app.models.MizarModel.ExpressMealTimeCategoryDef;
import com.belvarex.wwtrackerem.app.models.MizarModel.MealMember;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.MealIngredinet;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.MemberMealRequest;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ErrorBean;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.MemberMealBean;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.MemberMealResponse;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.SimpleBaseFragment;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.adapter.MyMealsIngredientsAdapter;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.adapter.MyMealsSelectedIngredientAdapter;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.dialogs.SaveMealDialogFragment;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.util.BasicsCustomFooditemsWrapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MealBuilderFragment extends SimpleBaseFragment implements SaveMealDialogFragment.SaveMealDialogListener, MyMealsSelectedIngredientAdapter.DeleteIngredientListener {

	public static final String TAG = "MealBuilderFragment";
	public static final String MEAL_TIME = "MEAL_TIME";
	/**
	 * Request code that onActivityResult expects back from the ingredient picker.
	 */
	public static final int INGREDIENT_REQ_CODE = 99;
	/**
	 * Category rows for this meal time, in query order; a position in this list is the key used by
	 * cache and ingredientsCategoriesCache.
	 */
	private List<ExpressMealTimeCategoryDef> ingredientsCategories;
	private int mealTime;
	private List<ExpressIsolatedWWFoodItem> ingredientsList;
	private MyMealsIngredientsAdapter ingredientsAdapter;
	private MyMealsSelectedIngredientAdapter listAdapter;
	private ListView ingredientsListView;
	private boolean isEditing;
	/**
	 * Checked items last returned by the picker, keyed by category position rather than category
	 * id.
	 */
	private HashMap<Integer, BasicsCustomFooditemsWrapper> cache;
	/**
	 * Parallel to ingredientsCategories: the number of items currently selected in each category
	 * position, read by hasCache.
	 */
	private int[] ingredientsCategoriesCache;
	private Button btnEdit;

	public static MealBuilderFragment newInstance(int mealTime) {

		MealBuilderFragment fragment = new MealBuilderFragment();

		// Supply the meal time as an argument.
		Bundle args = new Bundle(1);
		// The int is autoboxed to Integer here, and onCreate casts it back.
		args.putSerializable(MEAL_TIME, mealTime);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initDB1();

		((BaseActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		ingredientsList = new ArrayList<ExpressIsolatedWWFoodItem>();

		mealTime = (Integer) getArguments().getSerializable(MEAL_TIME);

		try {
			// Only categories linked to this meal time are offered; if the query fails, the
			// builder shows no categories instead of crashing.
			ingredientsCategories = dbUtilsForFood.findAll(Selector.from(ExpressMealTimeCategoryDef.class).where("meal_time_id", " = ", mealTime));
			ingredientsCategoriesCache = new int[ingredientsCategories.size()];
		} catch (DbException e) {
			e.printStackTrace();
			ingredientsCategories = new ArrayList<ExpressMealTimeCategoryDef>();
		}
		cache = new HashMap<Integer, BasicsCustomFooditemsWrapper>();
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Title falls back to resource id 0 when mealTime matches none of the three filters.
		View content = inflater.inflate(R.layout.screen_meal_builder, null);
		TextView builderTitle = (TextView) content.findViewById(R.id.mealBuilderTitle);

		int stringId = 0;
		if (SimpleBaseFragment.MealTimeFilter.Breakfast.getValue() == mealTime) {
			stringId = R.string.createOwnBreakfast;
		} else if (SimpleBaseFragment.MealTimeFilter.Lunch.getValue() == mealTime) {
			stringId = R.string.createOwnLunch;
		} else if (SimpleBaseFragment.MealTimeFilter.Dinner.getValue() == mealTime) {
			stringId = R.string.createOwnDinner;
		}
		builderTitle.setText(stringId);

		GridView ingredientsGrid = (GridView) content.findViewById(R.id.ingredientsGrid);
		ingredientsAdapter = new MyMealsIngredientsAdapter(getActivity(), this);
		ingredientsGrid.setAdapter(ingredientsAdapter);

		ingredientsListView = (ListView) content.findViewById(R.id.lstIngredients);
		LinearLayout headerLayout = (LinearLayout) inflater.inflate(R.layout.ingredients_list_header, null);
		btnEdit = (Button) headerLayout.findViewById(R.id.btnEdit);
		btnEdit.setOnClickListener(editClickListener);
		// Hidden until at least one ingredient is selected; onActivityResult and
		// onDeleteIngredient toggle it.
		btnEdit.setVisibility(View.INVISIBLE);
		// The header is added before setAdapter, which older ListView versions require.
		ingredientsListView.addHeaderView(headerLayout);
		// The adapter wraps ingredientsList itself, so changes to that list show after
		// notifyDataSetChanged.
		listAdapter = new MyMealsSelectedIngredientAdapter(getActivity(), R.layout.ingredients_list_row, ingredientsList, this);
		ingredientsListView.setAdapter(listAdapter);

		return content;
	}

	private View.OnClickListener editClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Toggles edit mode: red "done" while editing, grey "edit" otherwise, and the row
			// adapter switches to show delete controls.
			isEditing = !isEditing;
			Button btnEdit = (Button) v;
			btnEdit.setSelected(isEditing);
			btnEdit.setTextColor(isEditing ? getActivity().getResources().getColor(R.color.typography_red) : getActivity().getResources().getColor(R.color.typography_grey));
			btnEdit.setText(isEditing ? R.string.done : R.string.edit);
			listAdapter.setEditing(isEditing);
			listAdapter.notifyDataSetChanged();
		}
	};

	public int getIngredientsCategoriesCount() {
		return ingredientsCategories.size();
	};

	/**
	 * Resolves the category row at this position to its ExpressCategoryDef and packs id, name and
	 * image resource for the grid adapter; the image comes from Constants.categoryImgResource
	 * keyed by category id.
	 */
	public IngredientsCategoryBean getIngredientsCategory(int position) {
		IngredientsCategoryBean bean = new IngredientsCategoryBean();
		ExpressCategoryDef expressCategoryDef = null;
		try {
			expressCategoryDef = dbUtilsForFood.findFirst(Selector.from(ExpressCategoryDef.class).where("id", "=", ingredientsCategories.get(position).getCategory_id()));
		} catch (DbException e) {
			e.printStackTrace();
		}
		bean.ingredientsCategoryId = expressCategoryDef.getId();
		bean.name = expressCategoryDef.getName();
		bean.imageRes = Constants.categoryImgResource.get(expressCategoryDef.getId().intValue());
		return bean;
	}

	/**
	 * True when the picker has left at least one item checked in this category position.
	 */
	public boolean hasCache(int position) {
		return ingredientsCategoriesCache[position] > 0;
	}

	/**
	 * Returns the picker result stored for this position, or null if the category was never
	 * opened.
	 */
	public BasicsCustomFooditemsWrapper getCache(int position) {
		BasicsCustomFooditemsWrapper wrapper = null;
		if (cache.containsKey(position))
			wrapper = cache.get(position);
		return wrapper;
	}

	public class IngredientsCategoryBean {
		public String name;
		public int imageRes;
		public long ingredientsCategoryId;
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Merges the picker's checked items for one category into the meal. If the new result has
		// fewer items than the cached one, the missing ids are dropped from ingredientsList. The
		// new result then replaces the cache entry, unseen items are appended, and
		// removeNonCacheItems prunes anything no longer cached anywhere.
		if (requestCode == INGREDIENT_REQ_CODE && resultCode == Activity.RESULT_OK) {
			final BasicsCustomFooditemsWrapper result = (BasicsCustomFooditemsWrapper) data.getSerializableExtra("checkedItems");
			// Category position sent back by the picker; defaults to 0 when absent.
			int foodCategoryCache = data.getIntExtra("foodCategoryPosition", 0);
			ingredientsCategoriesCache[foodCategoryCache] = result.getItems().size();

			if (cache.get(foodCategoryCache) != null) {
				List<ExpressIsolatedWWFoodItem> cacheItems = cache.get(foodCategoryCache).getItems();
				// Removal is only checked when the count shrank, for example cached {A,B,C}
				// against new {A,C} drops B from ingredientsList.
				if (cacheItems.size() > result.getItems().size()) {
					List<Long> removedItems = new ArrayList<Long>();
					for (ExpressIsolatedWWFoodItem item : cacheItems) {
						boolean remove = true;
						for (ExpressIsolatedWWFoodItem newItem : result.getItems()) {
							if (item.getId().equals(newItem.getId())) {
								remove = false;
								break;
							}
						}
						if (remove)
							removedItems.add(item.getId());
					}
					List<ExpressIsolatedWWFoodItem> itemsToRemove = new ArrayList<ExpressIsolatedWWFoodItem>();
					for (long id : removedItems) {
						for (int i = 0; i < ingredientsList.size(); i++) {
							if (ingredientsList.get(i).getId() == id) {
								itemsToRemove.add(ingredientsList.get(i));
								break;
							}
						}
					}
					ingredientsList.removeAll(itemsToRemove);
					ingredientsAdapter.notifyDataSetChanged();
				}
			}

			cache.put(foodCategoryCache, result);
			for (ExpressIsolatedWWFoodItem item : result.getItems()) {
				// contains relies on the item's equals, so an item already present is not added
				// twice.
				if (!ingredientsList.contains(item))
					ingredientsList.add(item);
			}

			removeNonCacheItems(foodCategoryCache);

			listAdapter.notifyDataSetChanged();
			Handler handler = new Handler();

			// Clear the "recently added" highlight after a short delay
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					for (ExpressIsolatedWWFoodItem items : result.getItems())
						items.setRecentlyAdded(false);
					for (ExpressIsolatedWWFoodItem items : ingredientsList)
						items.setRecentlyAdded(false);
					listAdapter.notifyDataSetChanged();

				}
			}, 3000);

			ingredientsAdapter.notifyDataSetChanged();
			// The edit button is shown only while at least one ingredient is listed.
			if (listAdapter.getCount() == 0) {
				btnEdit.setVisibility(View.INVISIBLE);
			} else {
				btnEdit.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Removes every ingredient whose id appears in no cached wrapper. Indices are collected in
	 * ascending order and removed from the highest down so earlier indices stay valid. Example:
	 * list [A,B,C] with only A and C cached collects [1] and removes B.
	 */
	private void removeNonCacheItems(int mealTime) {
		List<Integer> removedItems = new ArrayList<Integer>();
		for (int i = 0; i < ingredientsList.size(); i++) {
			int remove = i;
			for (BasicsCustomFooditemsWrapper wrapper : cache.values()) {
				for (ExpressIsolatedWWFoodItem cacheItem : wrapper.getItems()) {
					if (ingredientsList.get(i).getId().equals(cacheItem.getId())) {
						remove = -1;
						break;
					}
				}
				if (remove == -1)
					break;
			}
			if (remove >= 0)
				removedItems.add(remove);
		}
		for (int k = removedItems.size() - 1; k >= 0; k--) {
			// The int cast selects remove(int index), not remove(Object), which would look for an
			// Integer element.
			ingredientsList.remove((int) removedItems.get(k));
		}
	}

	public int getMealTime() {
		return mealTime;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.meal_builder, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
			case R.id.action_save_meal:
				saveMeal();
				handled = true;
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}

	private void saveMeal() {
		// An empty meal gets an error dialog instead of the name prompt.
		if (ingredientsList.size() == 0) {
			Globals.simpleOkDialog(getActivity(), R.string.errorMessageAfter9LoginAttemptsHeader, R.string.saveMealNoIngredients, null).show();
		} else {
			SaveMealDialogFragment saveMealDialog = new SaveMealDialogFragment();
			saveMealDialog.show(getFragmentManager(), "saveMealDialog");
		}
	}

    @Override
    public void onSaveMealListener (String mealName) {
        MealMember meal = new MealMember();
        meal.setMeal_name(mealName);
        meal.setMeal_time_id(mealTime);
        Date date = new Date();
        long mealId = date.getTime();
        webservice = WWEMWebservice.getInstance(getApp());
        // With connectivity the meal is sent to the web service on a background thread. Without it
        // the meal is written to the local database at once.
        if (CustomAppUtils.hasConnectivity(getActivity())) {
            beginLoading();
            MemberMealRequest requestBean = new MemberMealRequest();
            requestBean.setCreatedDate(mealId);
            requestBean.setMealTime(mealTime);
            requestBean.setType(Constants.Food_Type.expressMemberMeal.getDBValue());
            requestBean.setName(mealName);
            List<MealIngredinet> ingredients = new ArrayList<MealIngredinet>();

            for (ExpressIsolatedWWFoodItem foodItem : ingredientsList) {
                MealIngredinet ingredinet = new MealIngredinet();
                ingredinet.setIngredientId(foodItem.getId());
                ingredinet.setType(foodItem.getType());
                // Serving whole and fraction are sent as -1 for every ingredient.
                ingredinet.setServeringWhole(-1);
                ingredinet.setServeringFractionId(-1);
                ingredients.add(ingredinet);
            }
            requestBean.ingredient = ingredients;
            Thread dataThread = new Thread(new SaveMealThread(requestBean));
            dataThread.start();
        } else {
            try {
                // An existing local meal with the same trimmed name and meal time is reused, so
                // ingredients attach to its id rather than creating a duplicate meal.
                meal = dbUtilsForFood.findFirst(Selector.from(MealMember.class).where("meal_name", "=", mealName.trim()).and("meal_time_id", "=", mealTime));
                if (meal == null) {
                    meal = new MealMember();
                    meal.setMeal_name(mealName);
                    meal.setMeal_time_id(mealTime);
                    meal.setId(mealId);
                    meal.setType(Constants.Food_Type.expressMemberMeal.getDBValue());
                    meal.setArchived(0);
                    meal.setUsername(Constants.USERNAME);
                    meal.setCreated_date(date);
                    meal.setLast_modified_date(date);
                    dbUtilsForFood.saveOrUpdate(meal);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }

            for (ExpressIsolatedWWFoodItem foodItem : ingredientsList) {
                ExpressMealMemberIngredient expressMealMemberIngredient = new ExpressMealMemberIngredient();
                // Ingredient row ids count up from the timestamp, for example 1000, 1001 and 1002
                // for three ingredients, because mealId is incremented after each row.
                expressMealMemberIngredient.setId(mealId);
                expressMealMemberIngredient.setIngredient_type(foodItem.getType());
                expressMealMemberIngredient.setMeal_id(meal.getId());
                expressMealMemberIngredient.setUsername(Constants.USERNAME);
                expressMealMemberIngredient.setIngredient_id(foodItem.getId());

                try {
                    dbUtilsForFood.saveOrUpdate(expressMealMemberIngredient);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                mealId++;
            }
            // Returns RESULT_OK with the meal time so the caller knows which meal list to refresh.
            Intent intent = new Intent();
            intent.putExtra(MEAL_TIME, mealTime);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

	@Override
	public void onDeleteIngredient(int position, int foodCategory) {
		long removeId = ingredientsList.get(position).getId();
		ingredientsList.remove(position);
		ingredientsCategoriesCache[getFoodCategoryPostion(foodCategory)]--;
		List<ExpressIsolatedWWFoodItem> cacheItems = cache.get(getFoodCategoryPostion(foodCategory)).getItems();
		int positionToRemove = -1;
		for (int i = 0; i < cacheItems.size(); i++) {
			if (cacheItems.get(i).getId() == removeId) {
				positionToRemove = i;
				break;
			}
		}
		if (positionToRemove >= 0)
			cacheItems.remove(positionToRemove);
		ingredientsAdapter.notifyDataSetChanged();
		listAdapter.notifyDataSetChanged();
		if (listAdapter.getCount() == 0) {
			// performClick runs editClickListener, turning edit mode off before the now-empty
			// list's button is hidden.
			btnEdit.performClick();
			btnEdit.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Maps a category id to its position in ingredientsCategories, falling back to position 0 when
	 * no row matches.
	 */
	public int getFoodCategoryPostion(int foodCategory) {
		for (int i = 0; i < ingredientsCategories.size(); i++) {
			if ((int) ingredientsCategories.get(i).category_id == foodCategory)
				return i;
		}
		return 0;
	}

    private WWEMWebservice webservice;

    /**
     * Calls addMemberMeal off the UI thread and reports through saveHandler: arg1 1 carries the
     * MemberMealResponse under "serial", arg1 2 carries the ErrorBean under "ERROR_BEAN".
     */
    class SaveMealThread implements Runnable {

        private MemberMealRequest mealRequest;

        public SaveMealThread(MemberMealRequest mealRequest) {
            this.mealRequest = mealRequest;
        }

        @Override
        public void run() {
            ResultEntity resultEntity = webservice.addMemberMeal(mealRequest);
            Message msg = new Message();
            if (resultEntity.isSuccess()) {
                msg.arg1 = 1;
                MemberMealResponse mealResponse = (MemberMealResponse) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                Bundle dataBundle = new Bundle();
                dataBundle.putSerializable("serial", mealResponse);
                msg.setData(dataBundle);
            } else {
                msg.arg1 = 2;
                ErrorBean errorBean = resultEntity.errorBean;
                Bundle bundle = new Bundle();
                bundle.putSerializable("ERROR_BEAN", errorBean);
                msg.setData(bundle);
            }
            saveHandler.sendMessage(msg);
        }
    }

    /**
     * Created without a Looper argument, so it handles messages on the looper of the thread that
     * constructs the fragment.
     */
    private Handler saveHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Loading ends on both outcomes, before the message is handled.
            endLoading();
            switch (msg.arg1) {
                case 1:
                    MemberMealResponse mealResponse = (MemberMealResponse) msg.getData().get("serial");
                    MemberMealBean mealBean = mealResponse.getMemberMeal();
                    // The server-assigned id becomes the local meal id, and the server created
                    // date seeds the ingredient row ids, which count up one per successful save.
                    long id = mealBean.getId();
                    long mealId = mealBean.getCreatedDate();
                    long created = mealBean.getCreatedDate();
                    int mealTime = mealBean.getMealTime();
                    String name = mealBean.getName();
                    int type = mealBean.getType();
                    MealMember meal = new MealMember();
                    meal.setMeal_name(name);
                    meal.setId(id);
                    meal.setType(type);
                    meal.setArchived(0);
                    meal.setCreated_date(new Date(created));
                    meal.setLast_modified_date(new Date(mealBean.getLastModifiedDate()));
                    meal.setMeal_time_id(mealTime);
                    meal.setUsername(Constants.USERNAME);
                    try {
                        dbUtilsForFood.save(meal);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    for (ExpressIsolatedWWFoodItem foodItem : ingredientsList) {
                        ExpressMealMemberIngredient expressMealMemberIngredient = new ExpressMealMemberIngredient();
                        expressMealMemberIngredient.setId(mealId);
                        expressMealMemberIngredient.setIngredient_id(foodItem.getId());
                        expressMealMemberIngredient.setIngredient_type(foodItem.getType());
                        expressMealMemberIngredient.setMeal_id(id);
                        expressMealMemberIngredient.setUsername(Constants.USERNAME);
                        expressMealMemberIngredient.setServering_whole(-1);
                        expressMealMemberIngredient.setServering_fraction_id(-1L);
                        try {
                            dbUtilsForFood.save(expressMealMemberIngredient);
                            mealId++;
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    // getActivity can be null if the fragment was detached while the request ran.
                    if (getActivity() != null)
                        getActivity().finish();
                    break;
                case 2:
                    ErrorBean errorBean = (ErrorBean) msg.getData().getSerializable("ERROR_BEAN");
                    if (getActivity() != null)
                        UIUtil.alert(getActivity(), errorBean.getMessage());
                    break;
            }
        }

    };

	@Override
	public void onResume() {
		// Requires the host to be MealBuilderActivity; its save button is shown and wired to
		// saveMeal only when ingredients are selected.
		MealBuilderActivity mealBuilderActivity = (MealBuilderActivity) getActivity();
		Button saveBtn = mealBuilderActivity.getSaveBtn();
		if (ingredientsList.size() == 0) {
			saveBtn.setVisibility(View.INVISIBLE);
		} else {
			saveBtn.setVisibility(View.VISIBLE);
			saveBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					saveMeal();
				}
			});
		}
		super.onResume();
	}

	/**
	 * Returns the number of selected ingredients, not the list.
	 */
	public int getIngredientsList() {
		return ingredientsList.size();
	}

}

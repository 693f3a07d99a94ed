/*
 * Builds the detail screen for one meal and handles toggling that meal as a favorite. The meal
 * arrives as a serialized argument from newInstance, onCreate reads it, and onCreateView fills the
 * title, ingredients, instructions, swaps and flavor boosts from it and from local database
 * lookups through dbUtilsForFood. Up to three boost images are loaded with bitmapUtils, and a
 * paged image header is hosted inside the screen's ScrollView. Tapping the favorite box calls the
 * web service when the device is online and writes local FoodFav rows when it is offline. After a
 * server call succeeds, its result is also mirrored into the local table.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.mealdetail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.viewpagerindicator.CirclePageIndicator;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.extutils.BitmapHelp;
import com.belvarex.wwtrackerem.app.extutils.NetUtils;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodFav;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodItemWW;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodPortion;
import com.belvarex.wwtrackerem.app.models.MizarModel.FractionDef;
import com.belvarex.wwtrackerem.app.models.MizarModel.MealFavoritesBoosts;
import com.belvarex.wwtrackerem.app.models.MizarModel.MealIngredient;
import com.belvarex.wwtrackerem.app.models.MizarModel.MealWW;
import com.belvarex.wwtrackerem.app.models.MizarModel.RecipeWw;
import com.belvarex.wwtrackerem.app.models.MizarModel.UomDef;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.FavoriteBean;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.Favorite;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.SimpleBaseFragment;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mealdetail.adapters.MealDetailPageAdapter;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Meal Detail Fragment
 *
 */

public class MealDetailFragment extends SimpleBaseFragment {

    public static final String TAG = "MEAL_DETAIL";
    /**
     * Argument key for the serialized MealWW, written by newInstance and read back in onCreate.
     */
    private static final String MEAL = "MEAL";

    /**
     * Kept as a field so the pager's touch listener can scroll and fling it; it is assigned in
     * onCreateView before that listener is attached.
     */
    private ScrollView scrollView = null;
    /**
     * The meal being shown, read from the arguments in onCreate; every set-up step in onCreateView
     * reads it, so onCreate must run first.
     */
    private MealWW basicsMeal = null;
    private CheckBox chkFavorite;
    /**
     * Boost rows for this meal; only the first three are shown, and the field stays null if the
     * query throws.
     */
    List<MealFavoritesBoosts> favoritesBoosts = null;
    /**
     * Created in onCreate, with the same placeholder image for both the loading state and a failed
     * load.
     */
    private BitmapUtils bitmapUtils;

    /**
     * Use this instead of the constructor, because onCreate reads the meal from getArguments,
     * which would otherwise be null.
     */
    public static MealDetailFragment newInstance(MealWW foodDef) {
        MealDetailFragment fragment = new MealDetailFragment();
        // Store the meal in the arguments.
        Bundle args = new Bundle(1);
        args.putSerializable(MEAL, foodDef);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        basicsMeal = (MealWW) getArguments().getSerializable(MEAL);
        // Runs here, in onCreate, ahead of onCreateView, which queries dbUtilsForFood several
        // times.
        initDB1();

        bitmapUtils = BitmapHelp.getBitmapUtilsWithDefaultImgRes(getActivity(), R.drawable.imgpic,
                R.drawable.imgpic);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View content = inflater.inflate(R.layout.screen_meal_details, null);

        scrollView = (ScrollView) content.findViewById(R.id.scroll_container);
        final TextView mealTitle = (TextView) content.findViewById(R.id.text_detail_meal_title);
        mealTitle.setText(basicsMeal.getMeal_name());
        chkFavorite = (CheckBox) content.findViewById(R.id.chkFavorite);
        // The initial checked state comes from the local favorites data for this meal id with the
        // WW_MEAL type.
        chkFavorite.setChecked(CustomAppUtils.isFoodFav(dbUtilsForFood, basicsMeal.getId(), Constants.Food_Type.WW_MEAL.getDBValue()));

        chkFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // By the time onClick fires, the CheckBox has already toggled, so isChecked
                // reports the new state the user asked for.
                if (((CheckBox) v).isChecked()) {

                    ((CheckBox) v).setButtonDrawable(R.drawable.favorite);

                    // Online goes to the server, offline to the local table;
                    // changeFavoriteOnServer checks connectivity again on its own.
                    if (NetUtils.hasConnectivity(getActivity())) {
                        changeFavoriteOnServer(true, basicsMeal.getId(), Constants.Food_Type.WW_MEAL);
                    } else {
                        changeFavoriteOnLocal(true, basicsMeal.getId(), Constants.Food_Type.WW_MEAL);
                    }
                } else {

                    ((CheckBox) v).setButtonDrawable(R.drawable.no_favorite);

                    if (NetUtils.hasConnectivity(getActivity())) {
                        changeFavoriteOnServer(false, basicsMeal.getId(), Constants.Food_Type.WW_MEAL);
                    } else {
                        changeFavoriteOnLocal(false, basicsMeal.getId(), Constants.Food_Type.WW_MEAL);
                    }
                }
            }
        });

        try {
            // The id is concatenated with an empty string so it is compared as text. A non-empty
            // result builds the rows; an empty one hides the ingredients title and list. If the
            // query throws, neither happens and the list stays as inflated.
            List<MealIngredient> receipes = dbUtilsForFood.findAll(Selector.from(MealIngredient.class).where("meal_id", "=", basicsMeal.getId() + ""));
            if (receipes.size() > 0) {
                setIngredients((LinearLayout) content.findViewById(R.id.linear_ingredients_list), receipes);
            } else {
                hideIngredients(content);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        // Instructions, pager and swaps are always filled, whatever the ingredient query returned.
        setInstructions((TextView) content.findViewById(R.id.text_instructions_body), basicsMeal);
        setViewPager(content);
        setSwaps((TextView) content.findViewById(R.id.text_swaps_body));
        final TextView text_boosts_body = (TextView) content.findViewById(R.id.text_boosts_body);
        // The boosts text is only replaced when non-empty; otherwise the text from the layout
        // stays.
        if (StringUtils.isNotEmpty(basicsMeal.getFlavor_boosts())) {
            text_boosts_body.setText(basicsMeal.getFlavor_boosts());
        }

        try {
            // On DbException this assignment does not happen, so the field keeps its earlier
            // value; on a fresh fragment that is null, and all boost slots are then hidden below.
            favoritesBoosts = dbUtilsForFood.findAll(Selector.from(MealFavoritesBoosts.class).where("meal_id", "=", basicsMeal.getId() + ""));
            LogUtils.e("favoritesBoosts size:" + favoritesBoosts.size());
        } catch (DbException e) {
            e.printStackTrace();
        }

        final TextView image_text_boost_one = (TextView) content.findViewById(R.id.image_text_boost_one);
        final TextView image_text_boost_two = (TextView) content.findViewById(R.id.image_text_boost_two);
        final TextView image_text_boost_three = (TextView) content.findViewById(R.id.image_text_boost_three);
        ImageView boostsImg1 = (ImageView) content.findViewById(R.id.boostsImg1);
        ImageView boostsImg2 = (ImageView) content.findViewById(R.id.boostsImg2);
        ImageView boostsImg3 = (ImageView) content.findViewById(R.id.boostsImg3);

        // One config is shared by all three boost images; RGB_565 stores 2 bytes per pixel instead
        // of the 4 used by ARGB_8888.
        BitmapDisplayConfig bitmapDisplayConfig = new BitmapDisplayConfig();
        bitmapDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
        bitmapDisplayConfig.setLoadingDrawable(CustomAppUtils.getDrawableById(getActivity(), R.drawable.imgpic));
        bitmapDisplayConfig.setLoadFailedDrawable(CustomAppUtils.getDrawableById(getActivity(), R.drawable.imgpic));


        // Each of the three slots sits in its own try, so a short list hides only the missing
        // slots. With two rows, get(2) throws IndexOutOfBoundsException, the catch hides slot
        // three, and slots one and two stay visible. A null entry leaves its slot as the layout
        // defined it. Rows past the third are ignored.
        if (favoritesBoosts != null && favoritesBoosts.size() > 0) {
            try {
                if (favoritesBoosts.get(0) != null) {
                    image_text_boost_one.setText(favoritesBoosts.get(0).getName());

                    bitmapUtils.display(boostsImg1, favoritesBoosts.get(0).getImage_url(),
                            bitmapDisplayConfig);

                    image_text_boost_one.setVisibility(View.VISIBLE);
                    boostsImg1.setVisibility(View.VISIBLE);
                    LogUtils.e("image_text_boost_one");
                }
            } catch (Exception e) {
                e.printStackTrace();
                image_text_boost_one.setVisibility(View.GONE);
                boostsImg1.setVisibility(View.GONE);
            }

            try {
                if (favoritesBoosts.get(1) != null) {
                    image_text_boost_two.setText(favoritesBoosts.get(1).getName());
                    bitmapUtils.display(boostsImg2, favoritesBoosts.get(1).getImage_url(),
                            bitmapDisplayConfig);
                    image_text_boost_two.setVisibility(View.VISIBLE);
                    boostsImg2.setVisibility(View.VISIBLE);
                    LogUtils.e("image_text_boost_two");
                }
            } catch (Exception e) {
                e.printStackTrace();
                image_text_boost_two.setVisibility(View.GONE);
                boostsImg2.setVisibility(View.GONE);
            }

            try {
                if (favoritesBoosts.get(2) != null) {
                    image_text_boost_three.setText(favoritesBoosts.get(2).getName());
                    bitmapUtils.display(boostsImg3, favoritesBoosts.get(2).getImage_url(),
                            bitmapDisplayConfig);
                    image_text_boost_three.setVisibility(View.VISIBLE);
                    boostsImg3.setVisibility(View.VISIBLE);
                    LogUtils.e("image_text_boost_three");
                }
            } catch (Exception e) {
                e.printStackTrace();
                image_text_boost_three.setVisibility(View.GONE);
                boostsImg3.setVisibility(View.GONE);
            }

        } else {
            // There are no rows, or the query failed: all six boost views are hidden.
            image_text_boost_one.setVisibility(View.GONE);
            boostsImg1.setVisibility(View.GONE);
            image_text_boost_two.setVisibility(View.GONE);
            boostsImg2.setVisibility(View.GONE);
            image_text_boost_three.setVisibility(View.GONE);
            boostsImg3.setVisibility(View.GONE);
        }

        // Restaurant tips and their divider are always hidden on this screen.
        hideRestaurantTips(content);
        return content;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void save() {
    }

    /**
     * Builds one text row per ingredient as "whole fraction unit name". For example, whole 1, a
     * fraction shown as "1/2", a unit "cup" and a food named "rice" give "1 1/2 cup rice". A
     * DbException in any lookup skips that row entirely, and it is never added.
     */
    private void setIngredients(LinearLayout ingredientsView, List<MealIngredient> receipes) {

        for (int i = 0; i < receipes.size(); i++) {
            MealIngredient receipe = receipes.get(i);
            // Each row is inflated without a parent and then appended to ingredientsView in list
            // order.
            final View listItem = getLayoutInflater(null).inflate(R.layout.ingredients_list_item, null);
            final android.widget.TextView item = (android.widget.TextView) listItem.findViewById(R.id.text_ingredient);
            // Type 0 looks up the name in FoodItemWW and type 1 in RecipeWw; any other type leaves
            // the name empty.
            int type = receipe.getIngredient_type();
            try {
                FractionDef fractionDef = dbUtilsForFood.findFirst(Selector.from(FractionDef.class).where("id", "=", receipe.getServering_fraction_id() + ""));
                String serveringWhole = "";
                // A whole part of 0 is left out, so only the fraction shows.
                if (receipe.getServering_whole() != 0) {
                    serveringWhole = receipe.getServering_whole() + " ";
                }
                // If no FractionDef matches, the fraction part is empty.
                String portion = serveringWhole + (fractionDef == null ? "" : fractionDef.getDisplay());
                String ingredientName = "";
                // -1 marks an ingredient with no portion, so no unit is looked up.
                if (receipe.getFood_item_portion_id() != -1) {
                    FoodPortion foodPortion = null;
                    try {
                        // If no FoodPortion matches and foodPortion is null, getUomId throws
                        // NullPointerException. That exception is caught, so the row is still
                        // shown, just without a unit.
                        foodPortion = dbUtilsForFood.findFirst(Selector.from(FoodPortion.class).where("id", "=", receipe.getFood_item_portion_id()));
                        UomDef uomDef = dbUtilsForFood.findFirst(Selector.from(UomDef.class).where("id", "=", foodPortion.getUomId() + ""));
                        if (uomDef != null) {
                            portion += (" " + uomDef.getName());
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                if (type == 0) {
                    FoodItemWW foodItem = dbUtilsForFood.findFirst(Selector.from(FoodItemWW.class).where("id", "=", receipe.getIngredient_id() + ""));
                    if (foodItem != null && foodItem.getFoodItemName() != null) {
                        ingredientName = foodItem.getFoodItemName();
                    }
                } else if (type == 1) {
                    RecipeWw recipeWw = dbUtilsForFood.findFirst(Selector.from(RecipeWw.class).where("id", "=", receipe.getIngredient_id() + ""));
                    if (recipeWw != null && recipeWw.getRecipe_name() != null) {
                        ingredientName = recipeWw.getRecipe_name();
                    }
                }

                item.setText(portion + " " + ingredientName);
                ingredientsView.addView(listItem);
            } catch (DbException e) {
                e.printStackTrace();
            }

        }
    }

    private void hideIngredients(final View content) {
        content.findViewById(R.id.text_ingredients_title).setVisibility(View.GONE);
        content.findViewById(R.id.linear_ingredients_list).setVisibility(View.GONE);
    }

    private void setInstructions(final TextView instructionsBody, MealWW mealWW) {
        // Null instructions become an empty string. The text is parsed as HTML, so tags are
        // rendered and entities decoded.
        instructionsBody.setText(Html.fromHtml(mealWW.getInstructions() == null ? "" : mealWW.getInstructions()));
    }

    private void hideInstructions(final View content) {
        content.findViewById(R.id.text_instructions_title).setVisibility(View.GONE);
        content.findViewById(R.id.text_instructions_body).setVisibility(View.GONE);
    }

    private void setViewPager(final View content) {
        final ViewPager viewPager = (ViewPager) content.findViewById(R.id.view_pager_meal_details);
        // The adapter receives the whole meal to build its pages; the indicator is bound to this
        // pager afterwards.
        viewPager.setAdapter(new MealDetailPageAdapter(getActivity(), getFragmentManager(), basicsMeal));
        //  修复ViewPager在ScrollView中滚动卡的问题
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            // One tracker per gesture: it is created lazily on the first event and recycled on
            // ACTION_UP.
            VelocityTracker velocityTracker;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (velocityTracker == null) {
                    // VelocityTracker.obtain is a static method, so this call works even while the
                    // field is still null.
                    velocityTracker = velocityTracker.obtain();//获取手势滑动
                }
                velocityTracker.addMovement(event);
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Stops the ScrollView from taking over the gesture, then scrolls it by
                        // hand. The offset is the difference between the oldest historical y and
                        // the current y. For example, 300 minus 280 gives 20, so a finger moving
                        // up 20 px scrolls the content down 20 px.
                        scrollView.requestDisallowInterceptTouchEvent(true);

                        if (event.getHistorySize() > 0) {
                            int distantY = (int) (event.getHistoricalY(0) - event.getY());//得到滑动了多远
                            scrollView.scrollBy(0, distantY);//移动屏幕多远
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        //处理滑动的惯性

                        velocityTracker.computeCurrentVelocity(1000);//计算1000毫秒内的速度
                        // Velocity is in pixels per second, because of the 1000 passed above. A
                        // finger moving up gives a negative value, and the sign is flipped for
                        // fling so the scroll view continues in the same direction as the drag.
                        int initVelociy = (int) velocityTracker.getYVelocity();
                        // Slow releases below the platform's minimum fling velocity do not fling.
                        if (Math.abs(initVelociy) > ViewConfiguration.get(getActivity()).getScaledMinimumFlingVelocity()) {
                            scrollView.fling(-initVelociy);//惯性了一段距离
                        }
                        if (velocityTracker != null) {//释放
                            velocityTracker.recycle();
                            velocityTracker = null;
                        }

                }

                // Returning false lets the ViewPager still handle the event itself, so horizontal
                // paging keeps working.
                return false;
            }
        });
        final CirclePageIndicator indicator = (CirclePageIndicator) content.findViewById(R.id.indicator_meal_details);
        indicator.setViewPager(viewPager);
        indicator.setPageColor(getResources().getColor(R.color.illustrations_lightgrey));
        indicator.setFillColor(getResources().getColor(R.color.typography_red));
        // Page dots use the light grey color and the current page the red color, with no outline.
        indicator.setStrokeWidth(0);
    }

    private void setSwaps(final TextView swapsBody) {

        // The swaps text is set as-is, with no empty check, unlike the boosts text.
        swapsBody.setText(basicsMeal.getSwaps());
    }

    private void setRestaurantTips(final TextView restrauntTipsBody) {
    }

    private void hideRestaurantTips(final View content) {
        // Hides the restaurant tips title, body and the divider above them.
        content.findViewById(R.id.text_restaurant_tips_title).setVisibility(View.GONE);
        content.findViewById(R.id.text_resaurant_tips_body).setVisibility(View.GONE);
        content.findViewById(R.id.view_boosts_tips_divider).setVisibility(View.GONE);
    }

    private void hideBoosts(final View content) {
        content.findViewById(R.id.view_swaps_boosts_divider).setVisibility(View.GONE);
        content.findViewById(R.id.linear_boosts).setVisibility(View.GONE);
    }

    /**
     * Adds or removes the favorite on the server, then mirrors the result locally. If the device
     * is offline at this point, it returns without doing anything. beginLoading is balanced by
     * endLoading in both handlerSuccess and handlerFail.
     */
    private void changeFavoriteOnServer(final boolean mIsFav, final long foodID, final Constants.Food_Type food_Type) {

        if (NetUtils.hasConnectivity(getActivity())) {
            beginLoading();
            new CustomAppUtils.NetWorkHandler(getActivity()) {

                @Override
                protected void handlerSuccess() {
                    MealDetailFragment.this.endLoading();
                }

                @Override
                protected void handlerFail() {
                    MealDetailFragment.this.endLoading();
                }

                @Override
                protected ResultEntity executeCall() {
                    ResultEntity resultEntity;
                    // Adding sends a FavoriteBean with the id and type as strings; removing passes
                    // the same two values to deleteFavorite.
                    if (mIsFav) {
                        FavoriteBean favoriteBean = new FavoriteBean();
                        favoriteBean.setItemId(String.valueOf(foodID));
                        favoriteBean.setItemType(food_Type.getDBValueStr());
                        resultEntity = wwemWebservice.addFavorite(favoriteBean);
                    } else {
                        resultEntity = wwemWebservice.deleteFavorite(food_Type.getDBValueStr(), String.valueOf(foodID));
                    }
                    CustomAppUtils.testCallAPIFailCase(resultEntity);
                    return resultEntity;
                }

                @Override
                protected void afterSuccess(ResultEntity resultEntity) {
                    // A response with no Favorite object writes nothing locally.
                    Favorite favorite = (Favorite) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                    if (favorite == null) {
                        return;
                    }

                    // Both branches build the same FoodFav from the server's record; archived 0
                    // marks a favorite and 1 a removed one. Using the server's favorite id as the
                    // row id lets saveOrUpdate overwrite the same local row on later toggles. The
                    // ids are parsed with Long.valueOf, which throws NumberFormatException on
                    // non-numeric text. createdDate is read as milliseconds since the epoch.
                    if(mIsFav) {
                        FoodFav foodFav = new FoodFav();
                        foodFav.setFoodId(Long.valueOf(favorite.getFavorite().getItemId()));
                        foodFav.setLastModifiedDate(new Date());
                        foodFav.setRecordDate(new Date(favorite.getFavorite().getCreatedDate()));
                        foodFav.setType(food_Type.getDBValue());
                        foodFav.setArchived(0);
                        foodFav.setId(Long.valueOf(favorite.getFavorite().getId()));
                        try {
                            MealDetailFragment.this.dbUtilsForFood.saveOrUpdate(foodFav);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    } else {
                        FoodFav foodFav = new FoodFav();
                        foodFav.setFoodId(Long.valueOf(favorite.getFavorite().getItemId()));
                        foodFav.setLastModifiedDate(new Date());
                        foodFav.setRecordDate(new Date(favorite.getFavorite().getCreatedDate()));
                        foodFav.setType(food_Type.getDBValue());
                        foodFav.setArchived(1);
                        foodFav.setId(Long.valueOf(favorite.getFavorite().getId()));
                        try {
                            MealDetailFragment.this.dbUtilsForFood.saveOrUpdate(foodFav);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                protected void afterFail() {

                }
            }.begin();
        }
    }

    /**
     * Offline path: every matching row gets its archived flag set, 0 for favorite and 1 for not,
     * plus a new modified date. With no match, a single new row is inserted, with the current time
     * in milliseconds as its id and record date.
     */
    private void changeFavoriteOnLocal(final boolean mIsFav, final long foodID, final Constants.Food_Type food_Type) {
        try {
            // Every row with this food id and the type passed in here is updated.
            List<FoodFav> foodFavList = dbUtilsForFood.findAll(Selector.from(FoodFav.class).where("food_id", "=", foodID).and("type", "=", food_Type.getDBValue()));
            if (foodFavList != null && foodFavList.size() > 0) {
                for (FoodFav foodFav : foodFavList) {
                    foodFav.setLastModifiedDate(new Date());
                    foodFav.setType(food_Type.getDBValue());
                    if(mIsFav) {
                        foodFav.setArchived(0);
                    } else {
                        foodFav.setArchived(1);
                    }
                    dbUtilsForFood.saveOrUpdate(foodFav);
                }
            } else {
                FoodFav foodFav = new FoodFav();
                foodFav.setFoodId(foodID);
                foodFav.setLastModifiedDate(new Date());
                foodFav.setRecordDate(new Date());
                foodFav.setType(food_Type.getDBValue());
                foodFav.setId(new Date().getTime());
                if(mIsFav) {
                    foodFav.setArchived(0);
                } else {
                    foodFav.setArchived(1);
                }
                dbUtilsForFood.saveOrUpdate(foodFav);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}

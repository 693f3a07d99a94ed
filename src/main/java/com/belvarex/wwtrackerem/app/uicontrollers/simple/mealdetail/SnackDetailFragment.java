/*
 * Shows the detail screen for either a meal or an indulgence snack and lets the user mark it as a
 * favorite. The factory methods store exactly one serialized object in the arguments; onCreate
 * reads both keys back, and onCreateView picks the branch whose object is non-null to fill the
 * title, body, image and the favorite checkbox. Each checkbox click sends the new state to the web
 * service when the device has connectivity, and otherwise writes it straight into the local
 * FoodFav table. The server path also mirrors its response into the same table, with archived 0
 * meaning favorite and 1 meaning removed.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.mealdetail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.extutils.BitmapHelp;
import com.belvarex.wwtrackerem.app.extutils.NetUtils;
import com.belvarex.wwtrackerem.app.models.MizarModel.ExpressIndulgenceFood;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodFav;
import com.belvarex.wwtrackerem.app.models.MizarModel.FractionDef;
import com.belvarex.wwtrackerem.app.models.MizarModel.MealWW;
import com.belvarex.wwtrackerem.app.models.MizarModel.UomDef;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.FavoriteBean;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.Favorite;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.SimpleBaseFragment;

import java.util.Date;
import java.util.List;

public class SnackDetailFragment extends SimpleBaseFragment  {
    public  static final String TAG="SnackDetailFragment";
    /**
     * Argument key for a MealWW; the two keys let onCreate tell which factory built the fragment.
     */
    private static final String MEAL = "MEAL"; //the passed in parameters of this page
    private static final String INDULGENCE = "INDULGENCE"; //the passed in parameters of this page


    private MealWW baseMeal = null; //the selected meal by the user
    /**
     * Non-null only when the indulgence factory built the fragment; otherwise it stays null and
     * the meal branch is used.
     */
    private ExpressIndulgenceFood expressIndulgenceFood;

    /**
     * Built in onCreate with imgpic as its default image, then used by onCreateView to load the
     * picture.
     */
    private BitmapUtils bitmapUtils;
    /**
     * Assigned in onCreateView; save() reads it, so it must only run after the view exists.
     */
    private CheckBox chkFavorite;

    //pass the selected meal object to construct the page
    public static SnackDetailFragment newInstance(MealWW baseMeal) {
        SnackDetailFragment fragment = new SnackDetailFragment();
        // Capacity 1 because only one argument is ever stored.
        Bundle args = new Bundle(1);
        args.putSerializable(MEAL, baseMeal);
        fragment.setArguments(args);
        return fragment;
    }
    //pass the selected snack object to construct the page
    public static SnackDetailFragment newInstance(ExpressIndulgenceFood baseMeal) {
        SnackDetailFragment fragment = new SnackDetailFragment();
        Bundle args = new Bundle(1);
        args.putSerializable(INDULGENCE, baseMeal);
        fragment.setArguments(args);
        return fragment;
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only one of the two keys is present, so exactly one of these casts yields an object and
        // the other yields null.
        baseMeal = (MealWW) getArguments().getSerializable(MEAL);
        expressIndulgenceFood = (ExpressIndulgenceFood) getArguments().getSerializable(INDULGENCE);
        // Runs before onCreateView, whose favorite check and unit lookups query dbUtilsForFood.
        initDB1();

        bitmapUtils = BitmapHelp.getBitmapUtilsWithDefaultImgRes(getActivity(), R.drawable.imgpic,R.drawable.imgpic);
    }

    @Override
    public View  onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the view is not attached here and the fragment manager
        // adds it later.
        View content= inflater.inflate(R.layout.screen_snack_detail, null);
        TextView title = (TextView) content.findViewById(R.id.header_snack_detail);
        TextView body = (TextView) content.findViewById(R.id.text_snack_body);
        ImageView beautyShot = (ImageView) content.findViewById(R.id.image_snack_detail);
        chkFavorite=(CheckBox)content.findViewById(R.id.chkFavorite);

        // instanceof is false for null, so this branch runs only when a MealWW was passed; if
        // neither argument is present, both branches are skipped and the bare layout is returned.
        if(baseMeal instanceof MealWW){
            final MealWW basicsMeal = baseMeal;

            title.setText(basicsMeal.getMeal_name());
            body.setText(basicsMeal.getInstructions());

            // The initial checkbox state comes from the local DB, not the server, so it reflects
            // any offline changes made earlier.
            boolean mIsFav= CustomAppUtils.isFoodFav(dbUtilsForFood,  basicsMeal.getId(), Constants.Food_Type.WW_MEAL.getDBValue());
            chkFavorite.setChecked(mIsFav);

            // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving memory for the
            // photo; imgpic is shown while loading and on failure.
            BitmapDisplayConfig bitmapDisplayConfig = new BitmapDisplayConfig();
            bitmapDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
            bitmapDisplayConfig.setLoadingDrawable(CustomAppUtils.getDrawableById(getActivity(), R.drawable.imgpic));
            bitmapDisplayConfig.setLoadFailedDrawable(CustomAppUtils.getDrawableById(getActivity(), R.drawable.imgpic));
            bitmapUtils.display(beautyShot, basicsMeal.getImage_url(), bitmapDisplayConfig);

            // CompoundButton toggles its checked state before calling onClick, so isChecked() here
            // is already the new value the user chose.
            chkFavorite.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (((CheckBox)v).isChecked()) {
                        ((CheckBox)v).setButtonDrawable(R.drawable.favorite);
                        // Online changes go through the server, whose reply then updates the local
                        // row; offline changes only touch the local table.
                        if(NetUtils.hasConnectivity(getActivity())){
                            changeFavoriteOnServer(true,basicsMeal.getId(),Constants.Food_Type.WW_MEAL);
                        }else {
                            changeFavoriteOnLocal(true,basicsMeal.getId(), Constants.Food_Type.WW_MEAL);
                        }
                    }
                    else {
                        ((CheckBox)v).setButtonDrawable(R.drawable.no_favorite);
                        if(NetUtils.hasConnectivity(getActivity())){
                            changeFavoriteOnServer(false,basicsMeal.getId(),Constants.Food_Type.WW_MEAL);
                        }else {
                            changeFavoriteOnLocal(false,basicsMeal.getId(),Constants.Food_Type.WW_MEAL);
                        }
                    }
                }
            });
        }else if(expressIndulgenceFood instanceof ExpressIndulgenceFood){
            // Copied to a final local so the click listener below can capture it.
            final ExpressIndulgenceFood indulgence = expressIndulgenceFood;
            title.setText(indulgence.getName());
            //get display of uom and fraction
            String text;
            try {
                // Both definitions are looked up by id; appending "" turns the numeric ids into
                // strings for the where clause.
                FractionDef fractionDef = dbUtilsForFood.findFirst(
                        Selector.from(FractionDef.class).where("id", "=", indulgence.getServing_fraction_id() + ""));
                UomDef uomDef =dbUtilsForFood.findFirst(
                        Selector.from(UomDef.class).where("id", "=", indulgence.getUom_id() + ""));
                // A zero whole part is dropped, so whole 0 gives just the fraction display plus
                // unit name, while whole 2 gives "2" followed by the fraction display and the unit
                // name, with no spaces between them.
                text= (indulgence.getServing_whole().intValue() == 0 ? "" : indulgence.getServing_whole()) + ""
                        + fractionDef.getDisplay() + uomDef.getName();
                body.setText(text);
            } catch (DbException e) {
                e.printStackTrace();
            }

            // Unlike the meal branch, no loading or failure drawables are set on this config.
            BitmapDisplayConfig bitmapDisplayConfig = new BitmapDisplayConfig();
            bitmapDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
            bitmapUtils.display(beautyShot, indulgence.getImage_url(), bitmapDisplayConfig);

            // Favorite state is looked up with the INDULGENCE type value, so a meal and a snack
            // sharing an id are tracked separately.
            boolean mIsFav= CustomAppUtils.isFoodFav(dbUtilsForFood, indulgence.getId(), Constants.Food_Type.INDULGENCE.getDBValue());
            chkFavorite.setChecked(mIsFav);

            chkFavorite.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    boolean isFav= CustomAppUtils.isFoodFav(dbUtilsForFood, indulgence.getId(), Constants.Food_Type.INDULGENCE.getDBValue());
                    if ( ((CheckBox)v).isChecked() & isFav){
                    }

                    // Same flow as the meal listener, only with the INDULGENCE food type.
                    if (((CheckBox)v).isChecked()) {
                        ((CheckBox)v).setButtonDrawable(R.drawable.favorite);
                        if (NetUtils.hasConnectivity(getActivity())) {
                            changeFavoriteOnServer(true, indulgence.getId(), Constants.Food_Type.INDULGENCE);
                        } else {
                            changeFavoriteOnLocal(true, indulgence.getId(), Constants.Food_Type.INDULGENCE);
                        }

                    } else {
                        ((CheckBox)v).setButtonDrawable(R.drawable.no_favorite);
                        if (NetUtils.hasConnectivity(getActivity())) {
                            changeFavoriteOnServer(false, indulgence.getId(), Constants.Food_Type.INDULGENCE);
                        } else {
                            changeFavoriteOnLocal(false, indulgence.getId(), Constants.Food_Type.INDULGENCE);
                        }
                    }
                }
            });
        }
        return  content;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    private void save() {
        //not save to DB

        if (chkFavorite.isChecked()) {
        }

    }



    /**
     * add or remove a favorite on the server and mirror the result in the local DB
     * @param mIsFav true：favorite,false：no_favorite
     * @param foodID id of the food
     * @param foodType type of the food
     */
    private void changeFavoriteOnServer(final boolean mIsFav, final long foodID, final Constants.Food_Type foodType) {
        // Checked again here; when offline this method does nothing, and local storage is handled
        // only by changeFavoriteOnLocal.
        if(NetUtils.hasConnectivity(getActivity())) {
            // Pairs with endLoading in both handlerSuccess and handlerFail, so the loading
            // indicator is cleared whether the call succeeds or fails.
            beginLoading();

            new CustomAppUtils.NetWorkHandler(getActivity()){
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
                    // Adding sends a FavoriteBean with the id and type as strings; removing passes
                    // the same two values directly to deleteFavorite.
                    if (mIsFav) {
                        FavoriteBean favoriteBean = new FavoriteBean();
                        favoriteBean.setItemId(String.valueOf(foodID));
                        favoriteBean.setItemType(foodType.getDBValueStr());
                        resultEntity = wwemWebservice.addFavorite(favoriteBean);
                    } else {
                        resultEntity = wwemWebservice.deleteFavorite(foodType.getDBValueStr(),String.valueOf(foodID));
                    }
                    CustomAppUtils.testCallAPIFailCase(resultEntity);
                    return resultEntity;
                }

                @Override
                protected void afterSuccess(ResultEntity resultEntity) {
                    // When the response carries no Favorite object, the local table is left
                    // unchanged.
                    Favorite favorite = (Favorite) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                    if (favorite != null) {
                        // Both branches write the same row, keyed by the server's favorite id, and
                        // differ only in archived; a removal keeps the row with archived 1 instead
                        // of deleting it.
                        if (mIsFav) {
                            FoodFav foodFav = new FoodFav();
                            // The server returns the item id as a string, so it is parsed back
                            // into the long food id.
                            foodFav.setFoodId(Long.valueOf(favorite.getFavorite().getItemId()));
                            foodFav.setLastModifiedDate(new Date());
                            foodFav.setRecordDate(new Date(favorite.getFavorite().getCreatedDate()));
                            foodFav.setType(foodType.getDBValue());
                            foodFav.setArchived(0);
                            foodFav.setId(Long.valueOf(favorite.getFavorite().getId()));
                            try {
                                dbUtilsForFood.saveOrUpdate(foodFav);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        } else {
                            FoodFav foodFav = new FoodFav();
                            foodFav.setFoodId(Long.valueOf(favorite.getFavorite().getItemId()));
                            foodFav.setLastModifiedDate(new Date());
                            foodFav.setRecordDate(new Date(favorite.getFavorite().getCreatedDate()));
                            foodFav.setType(foodType.getDBValue());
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

                // Nothing is done locally on failure, so the local table keeps its previous state.
                @Override
                protected void afterFail() {

                }
            }.begin();
        }

    }

    private void changeFavoriteOnLocal(boolean mIsFav, long foodID, Constants.Food_Type foodType) {
        try {
            // Rows are matched by food_id and foodType, so only rows of this type for this id are
            // updated.
            List<FoodFav> foodFavList=dbUtilsForFood.findAll(Selector.from(FoodFav.class)
                    .where("food_id","=",foodID).and("type","=",foodType.getDBValue()));
            // Every row found for this food and type gets the new archived flag and a fresh
            // modified date, while its record date is kept.
            if (foodFavList!=null && foodFavList.size()>0){
                for (FoodFav foodFav : foodFavList){
                    foodFav.setLastModifiedDate(new Date());
                    foodFav.setType(foodType.getDBValue());
                    if(mIsFav) {
                       foodFav.setArchived(0);
                    }else {
                        foodFav.setArchived(1);
                    }
                    dbUtilsForFood.saveOrUpdate(foodFav);
                }
            }else {
                // No row exists yet, so one is created with the current time as both record and
                // modified date.
                FoodFav foodFav=new FoodFav();
                foodFav.setFoodId(foodID);
                foodFav.setLastModifiedDate(new Date());
                foodFav.setRecordDate(new Date());
                foodFav.setType(foodType.getDBValue());
                // The id is taken from the current time in milliseconds, because no server id is
                // available offline.
                foodFav.setId(new Date().getTime());
                // archived 0 marks the food as a favorite and 1 marks it as removed, the same
                // values the server path stores.
                if(mIsFav) {
                    foodFav.setArchived(0);
                }else {
                    foodFav.setArchived(1);
                }
                dbUtilsForFood.saveOrUpdate(foodFav);
            }
        } catch (DbException e) {
            // DB errors are only printed, so a failed offline change leaves the checkbox and the
            // table out of step.
            e.printStackTrace();
        }
    }
}

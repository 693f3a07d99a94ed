/*
 * Shows one food's details, scales its nutrient and point values to the chosen unit and serving
 * count, and toggles the food's favorite state. initUIData loads the food map by id; when the map
 * has a unit list, it passes that list to setPoints, which rescales each nutrient from the unit's
 * base servings to the selected quantity. A favorite click calls the web service when there is
 * connectivity. Otherwise, or when the call fails, it writes a local record. Both paths end in
 * updatelocalFav, which stores the record, reports the new state to the calling screen through a
 * result intent and refreshes the favorite icon.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.FavoriteBean;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.Favorite;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uiviews.MultilanguageTextView;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class FoodDetailsActivity extends DetailsBaseActivity {
    @ViewInject(R.id.btFoodButton)
    private Button btFoodButton;

    @ViewInject(R.id.tv_foodname)
    TextView tvFoodName;

    @ViewInject(R.id.tv_note)
    private TextView tvNote;

    @ViewInject(R.id.calculator_nutrient_details_tvProtein)
    private MultilanguageTextView tvProtein;
    @ViewInject(R.id.calculator_nutrient_details_tvCarbos)
    private MultilanguageTextView tvCarbos;
    @ViewInject(R.id.calculator_nutrient_details_tvFat)
    private MultilanguageTextView tvFat;

    @ViewInject(R.id.calculator_nutrient_details_tvFiber)
    private MultilanguageTextView tvFiber;

    /**
     * Passed to the base class in onCreate and also the target of favoriteClick.
     */
    @ViewInject(R.id.ly_favorite)
    LinearLayout ly_favorite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init() and the findViewById lookups below, since they
        // search this content view.
        setContentView(R.layout.activity_food_details);
        init();
        //left bt back , false
        super.setBarBackBtn(false);
        super.setBtn(btFoodButton);
        super.setFavorite(ly_favorite);

        LinearLayout layout_header_express = (LinearLayout) findViewById(R.id.layout_top_header_express);
        LinearLayout layout_header = (LinearLayout) findViewById(R.id.layout_top_header);
        ImageView trckr_bck = (ImageView) findViewById(R.id.trckr_bck);
        ImageView smpl_bck = (ImageView) findViewById(R.id.smpl_bck);
        // In express mode the express header and its back image replace the standard header and
        // the tracker back image; otherwise the layout's own visibility is kept.
        if (Constants.isExpress) {
            layout_header_express.setVisibility(View.VISIBLE);
            layout_header.setVisibility(View.GONE);
            trckr_bck.setVisibility(View.GONE);
            smpl_bck.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initUIData() {


        if (foodItemEdit != null) {
            // Loaded on the UI thread; without foodItemEdit, dataMap keeps its previous value and
            // the icon is not refreshed.
            dataMap = detailResultController.getFoodByID(foodItemEdit.id);
            initIvFavorites();
        }
        if (dataMap != null) {
            // Start with the formatted one-serving text; a stored "servings" value below overrides
            // it.
            tvServings.setText(String.format(

                    getResources().getString(R.string.servings_s_serving), 1));
            tvFoodName.setText(dataMap.containsKey("foodname") ? dataMap.get("foodname").toString() : "");
            if (dataMap.containsKey("instructions")&&dataMap.get("instructions")!=null) {
                tvNote.setText(dataMap.get("instructions").toString());
            }
            if (dataMap.containsKey("servings")&&dataMap.get("servings")!=null) {
                tvServings.setText(dataMap.get("servings").toString());
            }
            if (dataMap.containsKey("UomArr")&&dataMap.get("UomArr")!=null) {
                // setPoints reads beans, so the list must be assigned before the call.
                beans = (List) dataMap.get("UomArr");
                setPoints();
            }
            if (dataMap.containsKey("is_power")&&dataMap.get("is_power")!=null) {
                // The value is parsed as an integer from its string form, so only exactly 1 shows
                // the power icon, and a form such as "1.0" throws NumberFormatException.
                if(Integer.valueOf(dataMap.get("is_power").toString())==1){
                    iv_showPower.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    @Override
    public void setPoints() {
        // Lets the base class update its own state first, then fills in the macronutrient rows.
        super.setPoints();

        // The selected quantity is the whole part plus the fraction, e.g. 1 + 0.5 = 1.5.
        Float quantity=servingsWhole+servingsFraction;
        if (beans != null && beans.size() > 0) {
            // Each value in the unit is stated for this many servings, so a nutrient is divided by
            // it to get a per-serving amount and then multiplied by quantity. For example, 10 g
            // protein for 2 servings at quantity 1.5 gives 10 / 2 * 1.5 = 7.5, shown with one
            // decimal rounded half up.
            float defaultQtt = beans.get(uomIndexCache).getServings();

            tvProtein.setText(String.format(getResources().getString(R.string.unit_g),
                    new BigDecimal(beans.get(uomIndexCache).getProtein() / defaultQtt * quantity).setScale(1, BigDecimal.ROUND_HALF_UP)));
            tvCarbos.setText(String.format(getResources().getString(R.string.unit_g),
                    new BigDecimal(beans.get(uomIndexCache).getCarbs() / defaultQtt * quantity).setScale(1, BigDecimal.ROUND_HALF_UP)));
            tvFat.setText(String.format(getResources().getString(R.string.unit_g),
                    new BigDecimal(beans.get(uomIndexCache).getFat() / defaultQtt * quantity).setScale(1, BigDecimal.ROUND_HALF_UP)));
            tvFiber.setText(String.format(getResources().getString(R.string.unit_g),
                    new BigDecimal(beans.get(uomIndexCache).getFiber() / defaultQtt * quantity).setScale(1, BigDecimal.ROUND_HALF_UP)));

            LogUtils.v("points ---"+beans.get(uomIndexCache).getPoints()+"  servings :"+servingsWhole+servingsFraction);

            // Points are multiplied by quantity without dividing by the unit's servings, then
            // rounded half up to a whole number; e.g. 3 points at 1.5 servings gives 4.5, shown as
            // 5.
            tvPoint.setText("" + new BigDecimal(beans.get(uomIndexCache).getPoints() * (servingsWhole + servingsFraction)).setScale(0, BigDecimal.ROUND_HALF_UP));
        }
    }


    //--------------------------------------------begin OnClick------------------------------------------
    @OnClick(R.id.rlTvServings)
    public void servingsClick(View v) {
        selectValueDialog();
    }

    @OnClick(R.id.ly_favorite)
    public void favoriteClick(View v) {
        // createDate is kept strictly after the last sync log's timestamp. If the latest sync is
        // 1000 and the clock reads 990, createDate becomes 1001; if the clock reads 1200, it is
        // 1200.
        if (new Date().getTime() <= CustomAppUtils.getPointSyncLogs(dbUtilsForFood).latestSyncTimestamp) {
            createDate = CustomAppUtils.getPointSyncLogs(dbUtilsForFood).latestSyncTimestamp + 1;
        } else {
            createDate = new Date().getTime();
        }
        // Without connectivity the web call is skipped and only the local record is written.
        if (CustomAppUtils.hasConnectivity(this)) {
            beginLoading();
            new CustomAppUtils.NetWorkHandler(this) {
                @Override
                protected void handlerSuccess() {

                }

                @Override
                protected void handlerFail() {
                    // A failed call falls back to the offline path, run on the UI thread because
                    // it updates views.
                    endLoading();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updatelocalFav(null);
                        }
                    });
                }

                @Override
                protected ResultEntity executeCall() {
                    ResultEntity resultEntity = null;
                    // An existing, non-archived favorite record means the food is currently a
                    // favorite, so this click removes it on the server; otherwise it is added,
                    // with the item id and type sent as strings.
                    if (searchFoodFav != null && searchFoodFav.getArchived() != 1)//表示从收藏列表删除
                    {
                        resultEntity = wwemWebservice.deleteFavorite("" + foodItemEdit.type, "" + foodItemEdit.id);
                    } else {
                        FavoriteBean favoriteBean = new FavoriteBean();
                        favoriteBean.setItemId("" + foodItemEdit.id);
                        favoriteBean.setItemType("" + foodItemEdit.type);
                        resultEntity = wwemWebservice.addFavorite(favoriteBean);
                    }


                    return resultEntity;
                }

                @Override
                protected void afterSuccess(final ResultEntity resultEntity) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            endLoading();
                            // The server's favorite, read from the response under its key,
                            // supplies the ids and created date for the local record.
                            final Favorite favorite = (Favorite) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                            updatelocalFav(favorite);
                        }
                    });

                }

                @Override
                protected void afterFail() {

                }
            }.begin();
        } else//没网络
        {
            updatelocalFav(null);
        }
    }

    /**
     * Builds a local favorite record from the server response when one is given, or from the
     * current food and clock when null, then saves it and refreshes dependent state.
     */
    private void updatelocalFav(Favorite favorite) {
        SearchFoodFav sffTemp = new SearchFoodFav();
        if (favorite != null)//有网络
        {

            // The server fields are parsed with Long.valueOf and Integer.valueOf, so a missing or
            // non-numeric value throws here before anything is stored.
            sffTemp.setId(Long.valueOf(favorite.getFavorite().getId()));
            sffTemp.setFood_id(Long.valueOf(favorite.getFavorite().getItemId()));
            sffTemp.setType(Integer.valueOf(favorite.getFavorite().getItemType()));
            sffTemp.setRecordDate(Long.valueOf(favorite.getFavorite().getCreatedDate()));
            sffTemp.setLastModifyDate(new Date().getTime());
            //加入收藏
            sffTemp.setArchived(0);
        }
        else//没网络
        {

            // Offline, the current time in milliseconds serves as record id and the track date as
            // record date.
            sffTemp.setId(new Date().getTime());

            sffTemp.setFood_id(foodItemEdit.id);
            sffTemp.setType(foodItemEdit.type);
            // The record date comes from the food's track date, not from the time of the click.
            sffTemp.setRecordDate(foodItemEdit.trackDate.getTime());

            sffTemp.setArchived(0);
            sffTemp.setLastModifyDate(new Date().getTime());
        }
        try {
            // A DbException is only printed; the result intent and icon below are still updated
            // from whatever the database then holds.
            detailResultController.insertFoodFavorite(sffTemp);
        } catch (DbException e) {
            e.printStackTrace();
        }
        tellPrePageAboutFavorite(sffTemp);
        initIvFavorites();
    }

    /**
     * Reads back the stored record for the food and sets result code 38 with the list positions
     * and an isFavorite flag, so the previous screen can update the matching row.
     */
    private void tellPrePageAboutFavorite(SearchFoodFav sffTemp) {
        boolean isFav = true;
        SearchFoodFav sffTemp1 = detailResultController.getIsFavoriteByFoodID1(sffTemp.getFood_id());
        // No stored record counts as favorite (true); otherwise archived == 1 means not favorite
        // and any other value means favorite.
        if (sffTemp1 == null) {
            Intent i = new Intent();
            i.putExtra("position", foodItemEdit.curPosition);
            i.putExtra("group_position", foodItemEdit.curGroupPosition);
            i.putExtra("child_position", foodItemEdit.curChildPosition);
            i.putExtra("isFromExpandList", foodItemEdit.isFromExpandList);
            i.putExtra("isFavorite", isFav);
            setResult(38, i);
        } else {
            if (sffTemp1.getArchived() == 1) {
                isFav = false;
            } else {
                isFav = true;
            }
            Intent i = new Intent();
            i.putExtra("position", foodItemEdit.curPosition);
            i.putExtra("group_position", foodItemEdit.curGroupPosition);
            i.putExtra("child_position", foodItemEdit.curChildPosition);
            i.putExtra("isFromExpandList", foodItemEdit.isFromExpandList);
            i.putExtra("isFavorite", isFav);
            setResult(38, i);
        }
    }

    @OnClick(R.id.btFoodButton)
    public void addToTrack(View view) {
        // The track button is disabled before the base class's askFavorite runs.
        super.disableBtn();
        askFavorite();
    }

    @OnClick(R.id.btRecBack)
    public void btRecBackClick(View view) {
        super.onBackPressed();
    }
}

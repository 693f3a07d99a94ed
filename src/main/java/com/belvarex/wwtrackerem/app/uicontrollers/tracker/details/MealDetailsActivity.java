/*
 * Shows a meal's details: its name, rounded points, notes, servings and one row per ingredient.
 * initUIData starts a loading indicator and an AsyncTask. The task loads the meal map by id in the
 * background, and its onPostExecute fills the views on the UI thread, builds each ingredient row
 * with contentView, then ends the indicator. The servings row is made non-clickable, and the
 * favorite and track clicks disable their controls before handing off to the base class.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.details;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MealDetailsActivity extends DetailsBaseActivity {
    @ViewInject(R.id.btFoodButton)
    private Button btFoodButton;

    @ViewInject(R.id.tv_foodname)
    private TextView tvFoodName;

    @ViewInject(R.id.ly_content)
    LinearLayout ly_content;
    @ViewInject(R.id.tv_note)
    private TextView tvNote;
    @ViewInject(R.id.tv_mealdetails)
    TextView tvMealDetails;
    @ViewInject(R.id.ly_favorite)
    LinearLayout ly_favorite;
    @ViewInject(R.id.layout_top_header)
    LinearLayout layout_header;
    @ViewInject(R.id.layout_top_header_express)
    LinearLayout layout_header_express;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal_details);
        // Looked up explicitly after setContentView so the express-mode swap below can use them.
        layout_header_express = (LinearLayout) findViewById(R.id.layout_top_header_express);
        layout_header = (LinearLayout) findViewById(R.id.layout_top_header);
        ImageView trckr_bck = (ImageView) findViewById(R.id.trckr_bck);
        ImageView smpl_bck = (ImageView) findViewById(R.id.smpl_bck);
        if (Constants.isExpress) {
            layout_header_express.setVisibility(View.VISIBLE);
            layout_header.setVisibility(View.GONE);
            trckr_bck.setVisibility(View.GONE);
            smpl_bck.setVisibility(View.VISIBLE);
        }
        init();
        //unclick
        findViewById(R.id.rlTvServings).setClickable(false);
        super.setBtn(btFoodButton);
        super.setFavorite(ly_favorite);
    }

    @Override
    protected void initUIData() {
        // The indicator is ended at the close of onPostExecute, after the views are filled.
        beginLoading();
        new task().execute();
    }

    /**
     * Runs the database read off the UI thread and applies the result to the views back on it.
     */
    class task extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            if (foodItemEdit != null) {
                // Only the load happens here, since views must not be touched on this background
                // thread.
                dataMap = detailResultController.getMealByID(foodItemEdit.id);
            }

            return null;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (foodItemEdit != null) {
                initIvFavorites();
            }
            if (dataMap != null) {
                tvServings.setText(String.format(getResources().getString(R.string.servings_s_serving), 1));
                tvFoodName.setText(dataMap.containsKey("meal_name") && dataMap.get("meal_name") != null ? dataMap.get("meal_name").toString() : "");
                // Points arrive as a string or a number and are rounded half up to a whole number,
                // e.g. "4.5" shows 5 and "4.49" shows 4. A non-numeric string makes the BigDecimal
                // constructor throw NumberFormatException.
                tvPoint.setText(dataMap.containsKey("points") && dataMap.get("points") != null ? "" + new BigDecimal(dataMap.get("points").toString()).setScale(0, BigDecimal.ROUND_HALF_UP) : "");
                if (dataMap.containsKey("instructions") && dataMap.get("instructions") != null) {
                    tvNote.setText(dataMap.get("instructions").toString());
                }
                if (dataMap.containsKey("servings") && dataMap.get("servings") != null) {
                    tvServings.setText(dataMap.get("servings").toString());
                }
                if (dataMap.containsKey("isFav") && dataMap.get("isFav") != null) {
                }
                if (dataMap.containsKey("is_power") && dataMap.get("is_power") != null) {
                    // Parsed from its string form, so only the integer 1 shows the power icon.
                    if (Integer.valueOf(dataMap.get("is_power").toString()) == 1) {
                        iv_showPower.setVisibility(View.VISIBLE);
                    }
                }

                if (dataMap.containsKey("arritemlist") && dataMap.get("arritemlist") != null) {

                    tvMealDetails.setVisibility(View.VISIBLE);
                    ly_content.setVisibility(View.VISIBLE);
                    // The ingredient list is an unchecked cast to a list of maps, one map per
                    // ingredient.
                    List<HashMap<String, Object>> array = (List<HashMap<String, Object>>) dataMap.get("arritemlist");
                    LogUtils.e("!!!!!------@@@@@@@ array.size() = " + array.size());
                    // Clearing first keeps a repeated load from adding the rows twice.
                    ly_content.removeAllViews();
                    if (array != null && array.size() > 0) {
                        for (int i = 0; i < array.size(); i++) {

                            // An entry that is null or has no keys adds no row and hides the whole
                            // container, but the loop keeps adding later rows. For example, with
                            // three entries where the second is empty, rows one and three are
                            // added to a hidden container.
                            if (array.get(i) != null && array.get(i).keySet().size() > 0) {
                                LogUtils.e("!!!!!------@@@@@@@ if i = " + i);
                                @SuppressWarnings("deprecation")
                                View v = contentView(array.get(i));
                                // The separator under the last row is hidden, but only when that
                                // last entry itself produced a row.
                                if (i == array.size() - 1) {
                                    v.findViewById(R.id.line).setVisibility(View.GONE);
                                }
                                ly_content.addView(v);
                            } else {
                                LogUtils.e("!!!!!------@@@@@@@ else i = " + i);
                                ly_content.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        LogUtils.e("!!!!!------@@@@@@@ else");
                        // An empty list hides both the heading and the container.
                        tvMealDetails.setVisibility(View.GONE);
                        ly_content.setVisibility(View.GONE);
                    }
                }
            }
            endLoading();
        }
    }

    /**
     * Inflates one ingredient row and fills its name, servings and rounded points from the map,
     * using empty text for any key that is missing, null or empty.
     */
    public View contentView(HashMap<String, Object> map) {

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            LogUtils.e("!!! Key = " + entry.getKey() + " value = " + entry.getValue());
        }
        LogUtils.e("======================================");
        // Inflated without a parent; the caller adds the row to ly_content.
        View v = LayoutInflater.from(this).inflate(R.layout.activity_meal_details_listitem, null);
        TextView tv_ingredients = (TextView) v.findViewById(R.id.tv_ingredients);
        TextView tv_estimate = (TextView) v.findViewById(R.id.tv_estimate);
        ImageView iv_right = (ImageView) v.findViewById(R.id.iv_right);
        TextView tv_right = (TextView) v.findViewById(R.id.tv_right);

        if (map.containsKey("name") && map.get("name") != null && !TextUtils.isEmpty(map.get("name").toString())) {
            LogUtils.e("== name show = " + map.get("name").toString());
            tv_ingredients.setText(map.get("name").toString());
        } else {
            LogUtils.e("==name not shown");
            tv_ingredients.setText("");
        }
        if (map.containsKey("servings") && map.get("servings") != null && !TextUtils.isEmpty(map.get("servings").toString())) {
            LogUtils.e("== servings show = " + map.get("servings").toString());
            tv_estimate.setText(map.get("servings").toString());
        } else {
            LogUtils.e("==servings not shown");
            tv_estimate.setText("");
        }
        if (map.containsKey("points") && map.get("points") != null && !TextUtils.isEmpty(map.get("points").toString())) {
            LogUtils.e("== points show = " + map.get("points").toString());
            // Rounded half up to a whole number, e.g. "2.5" becomes 3.
            tv_right.setText("" + new BigDecimal(map.get("points").toString()).setScale(0, BigDecimal.ROUND_HALF_UP));
        } else {
            LogUtils.e("==points not shown");
            tv_right.setText("");
        }

        // Any non-zero isPower value shows the power icon, and in express mode it also blanks the
        // points text set above. A value that is not an integer string throws
        // NumberFormatException.
        if (map.containsKey("isPower")
                && map.get("isPower") != null
                && Integer.valueOf(map.get("isPower").toString()) != 0) {
            if (Constants.isExpress) {
                tv_right.setText("");
            }
            iv_right.setVisibility(View.VISIBLE);
        } else {
            iv_right.setVisibility(View.GONE);
        }

        return v;
    }

    //--------------------------------------------begin OnClick------------------------------------------
    @SuppressWarnings("deprecation")
    @OnClick(R.id.rlTvServings)
    public void servingsClick(View v) {
        selectValueDialog();
    }

    @OnClick(R.id.ly_favorite)
    public void favoriteClick(View v) {
        // The favorite control is disabled before the base class's addToFavorite runs.
        super.disableFavorite();
        addToFavorite();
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

/*
 * Shows the details of one recipe and lets the user track or favourite it. initUIData loads a map
 * of recipe fields by the id in the inherited foodItemEdit. It then fills the name, ingredients,
 * cooking and prep times, difficulty, photo and rounded points, and splits the serving size into
 * whole and fractional parts for the inherited servings state. Two toggle labels share the single
 * tv_ingredients view, switching it between plain ingredient text under "ing" and HTML
 * instructions under "ins". Track, favourite and servings clicks hand off to base-class helpers.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.details;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uiviews.MultilanguageTextView;

import java.math.BigDecimal;

public class RecipesDetailActivity extends DetailsBaseActivity {

    @ViewInject(R.id.btFoodButton)
    private Button btFoodButton;
    @ViewInject(R.id.tv_foodname)
    private TextView tvFoodName;
    @ViewInject(R.id.iv_food)
    private ImageView iv_food;
    @ViewInject(R.id.btn_ingredients)
    private TextView btn_ingredients;
    @ViewInject(R.id.btn_ingredients_notes)
    private TextView btn_ingredients_notes;
    @ViewInject(R.id.tv_ingredients)
    private TextView tv_ingredients;
    private TextView tv_nutrients;
    @ViewInject(R.id.tv_cookingtime)
    private MultilanguageTextView tv_cookingtime;
    @ViewInject(R.id.tv_preptime)
    private MultilanguageTextView tv_preptime;
    @ViewInject(R.id.tv_diffculty_level)
    private MultilanguageTextView tv_diffculty_level;
    @ViewInject(R.id.tv_note)
    private TextView tv_note;
    @ViewInject(R.id.ly_favorite)
    private LinearLayout ly_favorite;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before init, and the ingredients label starts selected because the
        // text initUIData puts in tv_ingredients is the "ing" value.
        setContentView(R.layout.activity_recipesdetails);
        init();
        btn_ingredients.setSelected(true);
        btn_ingredients_notes.setSelected(false);

        btn_ingredients.setOnClickListener(ingClickListener);
        btn_ingredients_notes.setOnClickListener(ingClickListener);

        // Registers the track button and favourite layout with the base class before any click can
        // reach addToTrack or favoriteClick, which call disableBtn and disableFavorite.
        super.setBtn(btFoodButton);
        super.setFavorite(ly_favorite);

    }

    /**
     * Both labels share this listener and the one tv_ingredients view. The tapped label turns
     * white and selected, and the other turns black and unselected. The text is then swapped to
     * the matching map value. A missing map, key or null value clears the text so the other tab's
     * content is not left behind.
     */
    View.OnClickListener ingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_ingredients:
                    btn_ingredients.setTextColor(Color.WHITE);
                    btn_ingredients_notes.setTextColor(Color.BLACK);
                    btn_ingredients.setSelected(true);
                    btn_ingredients_notes.setSelected(false);
                    if (dataMap != null && dataMap.containsKey("ing") && dataMap.get("ing") != null) {
                        tv_ingredients.setText(dataMap.get("ing").toString());
                    } else {
                        tv_ingredients.setText("");
                    }
                    break;
                case R.id.btn_ingredients_notes:
                    btn_ingredients_notes.setTextColor(Color.WHITE);
                    btn_ingredients.setTextColor(Color.BLACK);
                    btn_ingredients.setSelected(false);
                    btn_ingredients_notes.setSelected(true);
                    if (dataMap != null && dataMap.containsKey("ins") && dataMap.get("ins") != null) {
                        // "ins" holds markup, so it is parsed with Html.fromHtml rather than shown
                        // raw, while "ing" is shown as plain text.
                        tv_ingredients.setText(Html.fromHtml(dataMap.get("ins").toString()));
                    } else {
                        tv_ingredients.setText("");
                    }
                    break;
            }
        }
    };

    /**
     * Opens the servings picker; the inherited servings fields are seeded in initUIData from the
     * recipe's serving_size.
     */
    @OnClick(R.id.btCountAdd)
    public void servingsClick(View v) {
        selectValueDialog();
    }
    @Override
    protected void initUIData() {
        // Without foodItemEdit no lookup happens and dataMap keeps whatever value it already had,
        // so the fill below may be skipped.
        if (foodItemEdit != null) {
            dataMap = detailResultController.getReceiptByID(foodItemEdit.id);
            initIvFavorites();
        }
        if (dataMap != null) {
            // A missing key, null value or unparsable text throws inside the try and falls back to
            // one serving. Example: "2.5" gives servingSize 2.5, servingsWhole 2,
            // integerIndexCache 2 and lastFraction 0.5, which also seeds servingsFraction.
            try {
                servingSize = Float.valueOf(dataMap.get("serving_size").toString());
            } catch (Exception e) {
                servingSize = 1;
            }
            servingsWhole = (int) servingSize;
            integerIndexCache = servingsWhole;
            lastFraction = servingSize - servingsWhole;

            servingsFraction = lastFraction;

            tvServings.setText(String.format(getResources().getString(R.string.servings_s_serving), servingSize));

            //*******************init UI
            tvFoodName.setText(dataMap.containsKey("foodname") ? dataMap.get("foodname").toString() : "");

            // Each optional field is written only when its key is present with a non-null value;
            // otherwise the view keeps its layout text.
            if (dataMap.containsKey("ing")) {
                if(dataMap.get("ing")!=null)
                tv_ingredients.setText(dataMap.get("ing").toString());
            }

            if (dataMap.containsKey("cooking")) {
                if(dataMap.get("cooking")!=null)
                tv_cookingtime.setText(getResources().getText(R.string.cooking_time_tv) + ":" + dataMap.get("cooking").toString() + " " + getResources().getString(R.string.min));
            }

            if (dataMap.containsKey("level")) {
                if(dataMap.get("level")!=null)
                tv_diffculty_level.setText(getResources().getText(R.string.level_of_difficulty_tv) + ":" + dataMap.get("level").toString());
            }

            if (dataMap.containsKey("prep")) {
                if(dataMap.get("prep")!=null)
                tv_preptime.setText(getResources().getText(R.string.prep_time) + ":" + dataMap.get("prep").toString() + " " + getResources().getString(R.string.min));
            }

            if (dataMap.containsKey("note")) {
                if(dataMap.get("note")!=null)
                tv_note.setVisibility(View.GONE);
            }

            // The photo string is handed to xUtils BitmapUtils to load into iv_food only when it
            // is non-empty.
            if (dataMap.containsKey("photo")) {
                if(dataMap.get("photo")!=null) {
                    if (!TextUtils.isEmpty(dataMap.get("photo").toString()))
                        new BitmapUtils(this).display(iv_food, dataMap.get("photo").toString());
                }
            }

            if (dataMap.containsKey("points")) {
                if(dataMap.get("points")!=null) {
                    // A value that fails to parse leaves point at 0. HALF_UP rounding to scale 0
                    // turns 3.5 into "4" and 2.4 into "2".
                    float point = 0.00f;
                    try {
                        point = Float.valueOf(dataMap.get("points").toString());
                    } catch (Exception ex) {
                    }
                    tvPoint.setText(""+new BigDecimal(point).setScale(0,BigDecimal.ROUND_HALF_UP));
                }
            }

        }
    }


    @OnClick(R.id.ly_favorite)
    public void favoriteClick(View v) {
        super.disableFavorite();
        addToFavorite();
    }


    @OnClick(R.id.btFoodButton)
    public void addToTrack(View view) {
        super.disableBtn();
        askFavorite();
    }
    @OnClick(R.id.btRecBack)
    public void btRecBackClick(View view) {
        super.onBackPressed();
    }
}

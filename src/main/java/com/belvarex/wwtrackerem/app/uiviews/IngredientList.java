/*
 * An ArrayAdapter that turns IngredientBean items into ingredients_list_text rows. Each row shows
 * a dash-prefixed description, a points value and an icon shown only for power foods. Every
 * getView call inflates a fresh row, ignoring the view passed in for reuse.
 */
package com.belvarex.wwtrackerem.app.uiviews;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.models.MizarModel.IngredientBean;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;

import java.util.List;

public class IngredientList extends ArrayAdapter {
    private final Activity context;
    List<IngredientBean> ingredients;

    public IngredientList(Activity context, List<IngredientBean> ingredients) {
        super(context, R.layout.ingredients_list_text, ingredients);
        this.context = context;
        this.ingredients = ingredients;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        IngredientBean ing = ingredients.get(position);
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater
                .inflate(R.layout.ingredients_list_text, null, true);
        TextView txtDesc = (TextView) rowView.findViewById(R.id.ingDesc);
        txtDesc.setText(" - " + ing.toString());

        float point = ing.getPoints();



            TextView txtPoint = (TextView) rowView.findViewById(R.id.ingPoint);
        // In express mode a power food shows no points at all.
        if(Constants.isExpress&&ing.getIsPowerFood()==1)
        {
            txtPoint.setText("");
        }
        else {
            // Whole values print without a decimal part; e.g. 3.0 shows as "3" and 2.5 as "2.5".
            txtPoint.setText(((point == (long) point) ? (String.format("%d", (long) point)) : (String.format("%s", point))) + "");
        }

        ImageView imgIco = (ImageView) rowView.findViewById(R.id.ingIco);
            // Only made visible here, so for other rows the icon keeps whatever visibility the
            // layout gives it.
            if (ing.getIsPowerFood() == 1) {
                imgIco.setVisibility(View.VISIBLE);
            }
        return rowView;
    }
}

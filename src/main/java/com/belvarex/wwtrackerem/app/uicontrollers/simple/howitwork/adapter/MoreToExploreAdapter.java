/*
 * Lists five titled entries, each with a subtitle and an icon, as rows that cannot be clicked. The
 * constructor pairs each title with its subtitle in resource order and loads a parallel array of
 * drawable names. getView matches the row position to a pair and to the icon name at the same
 * index, then turns the name into a drawable id at run time. The divider under the last row is
 * hidden.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.howitwork.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.R;

public class MoreToExploreAdapter extends ArrayAdapter<Pair<String, String>> {

    /**
     * Drawable names read by row position, so their order must match the order of the titles.
     */
    String[] icons = null;

    public MoreToExploreAdapter(Context context) {
        super(context, R.layout.more_to_explore_list_item);
        Resources res = getContext().getResources();

        icons = context.getResources().getStringArray(R.array.more_to_explore_icons);

        String[] primary = new String[]{
                res.getString(R.string.foodisjustthebeginningSection1Title),
                res.getString(R.string.foodisjustthebeginningSection2Title),
                res.getString(R.string.foodisjustthebeginningSection3Title),
                res.getString(R.string.foodisjustthebeginningSection4Title),
                res.getString(R.string.foodisjustthebeginningSection5Title),
        };
        String[] secondary = new String[]{
                res.getString(R.string.foodisjustthebeginningSection1Subtitle),
                res.getString(R.string.foodisjustthebeginningSection2Subtitle),
                res.getString(R.string.foodisjustthebeginningSection3Subtitle),
                res.getString(R.string.foodisjustthebeginningSection4Subtitle),
                res.getString(R.string.foodisjustthebeginningSection5Subtitle),
        };
        // Both arrays are built with five entries, so the index is valid in each.
        for (int i = 0; i < primary.length; i++) {
            add(new Pair<>(primary[i], secondary[i]));
        }

    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.more_to_explore_list_item, null);
        }
        Pair<String, String> item = getItem(position);
        TextView primaryItem = (TextView) convertView.findViewById(R.id.text_more_to_explore_primary);
        primaryItem.setText(item.first);

        TextView secondaryItem = (TextView) convertView.findViewById(R.id.text_more_to_explore_seconday);
        secondaryItem.setText(item.second);

        ImageView icon = (ImageView) convertView.findViewById(R.id.image_more_to_explore_item);
        // The icon is found by name on every bind, so a name with no matching drawable gives an id
        // of 0.
        icon.setImageResource(getResoruceId(getContext(), icons[position]));

        // Set in both branches because a reused view may still show the divider state of another
        // position.
        if (position == (getCount() - 1)) {
            convertView.findViewById(R.id.view_more_to_explore_divider).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.view_more_to_explore_divider).setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Resources.getIdentifier returns 0 when no drawable in this package has the given name.
     */
    static int getResoruceId(Context context, String image) {
        return context.getResources().getIdentifier(image, "drawable", context.getPackageName());
    }
}

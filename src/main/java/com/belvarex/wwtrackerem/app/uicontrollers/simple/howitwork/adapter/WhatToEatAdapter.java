/*
 * Builds the "what to eat" list from string resources found by name at run time, so the number of
 * sections depends on which resources exist. Each section has a title and two lists of items,
 * which the adapter stores as text with one item per line. getView shows the first list as
 * bullets, shows the second list only when it has content, and hides its heading otherwise.
 * createBulletedList turns newline-separated text into bullet spans.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.howitwork.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.style.BulletSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.R;

public class WhatToEatAdapter extends ArrayAdapter<Pair<String, Pair<String, String>>> {

    public WhatToEatAdapter(Context context) {
        super(context, R.layout.what_to_eat_list_item);
        Resources res = getContext().getResources();
        String name = "whattoeatSection";
        // Sections are looked up by name until no further title resource exists
        for (int i = 1; ; i++) {
            // Names take the form whattoeatSection<i>Title, and getIdentifier returns 0 when that
            // resource does not exist, which ends the scan.
            int resID = res.getIdentifier(name + i + "Title", "string", context.getPackageName());
            if (resID == 0) {
                break;
            }
            String foodItem = res.getString(resID);
            // A section with an empty title is left out, but the scan goes on to the next number.
            if (foodItem.length() > 0) {
                String goForItItem = "";
                String skipItItem = "";
                // Each list holds up to nine items, and a missing item number is skipped without
                // stopping the loop, so gaps are allowed.
                for (int j = 1; j <= 9; j++) {
                    resID = res.getIdentifier(name + i + "Subsection1Item" + j, "string", context.getPackageName());
                    goForItItem = attachSubSections(goForItItem, resID);
                    resID = res.getIdentifier(name + i + "Subsection2Item" + j, "string", context.getPackageName());
                    skipItItem = attachSubSections(skipItItem, resID);
                }

                add(new Pair<>(foodItem, new Pair<>(goForItItem, skipItItem)));
            }
        }
    }

    /**
     * Appends the resource's text plus a newline when the id exists and the text is non-empty;
     * otherwise it returns the input unchanged. As a result, any non-empty list ends with "\n".
     */
    private String attachSubSections(String theString, int resId) {
        if (resId == 0) {
            return theString;
        }
        String item = getContext().getResources().getString(resId);
        if (item.length() > 0) {
            theString = theString + item + "\n";
        }
        return theString;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.what_to_eat_list_item, null);
        }

        Pair<String, Pair<String, String>> item = getItem(position);

        TextView foodItem = (TextView) convertView.findViewById(R.id.text_food_item);
        foodItem.setText(item.first);

        TextView goForItBody = (TextView) convertView.findViewById(R.id.text_go_for_it_body);
        createBulletedList(goForItBody, item.second.first, "\n");

        // When the second list is blank, both its heading and its body are hidden, and both are
        // shown again for a view reused from a row that had them hidden.
        if (!item.second.second.trim().isEmpty()) {
            TextView skipItBody = (TextView) convertView.findViewById(R.id.text_skip_it_body);
            createBulletedList(skipItBody, item.second.second, "\n");
            convertView.findViewById(R.id.text_skip_it).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.text_skip_it_body).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.text_skip_it).setVisibility(View.GONE);
            convertView.findViewById(R.id.text_skip_it_body).setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Splits on the delimiter, adds a blank line after each part, and spans each part together
     * with its two newlines with a 16-pixel bullet gap. "a\nb\n" splits into "a" and "b" because
     * String.split drops trailing empty strings, so the text becomes "a\n\nb\n\n" with spans [0,3)
     * and [3,6).
     */
    static void createBulletedList(TextView textView, String delimitedList, String delimiter) {
        if (delimitedList.contains(delimiter)) {
            String[] body = delimitedList.split(delimiter);
            String list = "";
            for (int i = 0; i < body.length; i++) {
                list = list + body[i] + "\n\n";
            }
            SpannableString span = new SpannableString(list);
            int spanPosition = 0;
            for (int i = 0; i < body.length; i++) {
                span.setSpan(new BulletSpan(16), spanPosition, spanPosition + body[i].length() + 2, 0);
                // Moving the offset by the part length plus 2 keeps each span in line with the
                // text built by the loop above.
                spanPosition += body[i].length() + 2;
            }
            textView.setText(span);
        } else {
            // Text without the delimiter, including an empty list, is shown as it is with no
            // bullets.
            textView.setText(delimitedList);
        }

    }


}

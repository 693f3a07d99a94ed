/*
 * Adapter for the All Activities tab. It uses the character-sorted activity rows of its parent and
 * hides each row's points view after the parent has built or reused the row.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.ActivitySortByCharactorAdapter;

public class AllActivityAdaptor extends ActivitySortByCharactorAdapter {

    public AllActivityAdaptor(Context mContext, int thisPageID) {
        super(mContext, thisPageID);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View v = super.getView(position, view, parent);
        v.findViewById(R.id.activity_item_points).setVisibility(View.GONE);
        return v;
    }

}

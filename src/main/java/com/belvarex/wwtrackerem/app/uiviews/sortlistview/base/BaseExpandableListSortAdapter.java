/*
 * Base for sorted expandable adapters that hold a list of groups, each a list of SortModel rows.
 * Subclasses supply updateListView and the SectionIndexer methods. The list stays null until
 * setList or a subclass assigns it, and sort only logs.
 */
package com.belvarex.wwtrackerem.app.uiviews.sortlistview.base;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;
import android.widget.SectionIndexer;

import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public abstract class BaseExpandableListSortAdapter
        extends BaseExpandableListAdapter
        implements SectionIndexer {
    protected Context mContext;
    public List<List<SortModel>> list = null;
    public BaseExpandableListSortAdapter(Context mContext){
        this.mContext = mContext;
    }
    public void setList(List<List<SortModel>> list) {
        this.list = list;
    }

    public void sort() {

        LogUtils.e("****** BaseSortAdapter - sort ******");
    }

    public abstract void updateListView(List<List<SortModel>>list);

    /**
     * Both indices must be in range of a list that is already set; the flag changes on the shared
     * model object before the view is told to rebind.
     */
    public void updateFavorite(int groupPosition,int childPosition, boolean isFavorite){
        SortModel sortModel = list.get(groupPosition).get(childPosition);
        sortModel.setFavorite(isFavorite);
        notifyDataSetChanged();
    }

}

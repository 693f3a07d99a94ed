/*
 * Base for sorted flat adapters over a single list of SortModel rows that subclasses replace
 * through updateListView. removeItem and updateFavorite change the list or one row, then rebind
 * the view.
 */
package com.belvarex.wwtrackerem.app.uiviews.sortlistview.base;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public abstract class BaseSortAdapter
        extends BaseAdapter
        implements SectionIndexer {
    protected Context mContext;

    public BaseSortAdapter(Context mContext){
        this.mContext = mContext;
    }

    public List<SortModel> list = null;
    public void setList(List<SortModel> list) {
        this.list = list;
    }
    public void sort() {

        LogUtils.e("****** BaseSortAdapter - sort ******");
    }
    /**
     * The list must allow removal; rows after the removed one shift up one position.
     */
    public void removeItem(int position){
        list.remove(position);
        notifyDataSetChanged();
    }

    public abstract void updateListView(List<SortModel> list);

    public void updateFavorite(int position, boolean isFavorite){
        SortModel sortModel = list.get(position);
        sortModel.setFavorite(isFavorite);
        notifyDataSetChanged();
    }

}

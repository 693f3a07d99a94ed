/*
 * Adapts a flat list of food rows for a list view grouped by letter. Each time a row is bound,
 * getView first merges any pending change into the row model. That change is stored in the shared
 * Constants.changedList map under the row's "foodID&type" key, and the entry is then removed so it
 * is applied once. A letter header appears only on the first row of each section, found through
 * getSectionForPosition and getPositionForSection. Row views are recycled, so every text and
 * visibility is set again on each bind.
 */
package com.belvarex.wwtrackerem.app.uiviews.sortlistview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.details.DetailChangeModel;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.BaseSortAdapter;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.SortModel;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchRecipeSortByCharactorAdapter extends BaseSortAdapter {

    /**
     * Set only by the two-argument page constructor; the other constructors leave it at 0.
     */
    private int thisPageID;

    public SearchRecipeSortByCharactorAdapter(Context mContext, int pageId) {
        super(mContext);
        thisPageID = pageId;
    }

    /**
     * Leaves list null, so setList or updateListView must run before the view calls getCount.
     */
    public SearchRecipeSortByCharactorAdapter(Context mContext) {
        super(mContext);
    }

    public SearchRecipeSortByCharactorAdapter(Context mContext, List<SortModel> list) {
        super(mContext);
        this.list = list;

    }

    @Override
    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Applies a pending change to the row in place and returns the same object. The lookup key
     * joins food id and type with "&", so id 42 with type 1 becomes "42&1". The favorite flag is
     * always overwritten. Recently-added is copied only when the row is not already recent, so a
     * true flag is never cleared here. Marking the row new tells getView to consume the change.
     */
    private FoodSortModel refreshCache(FoodSortModel mContent) {
        long foodID = mContent.getFoodID();
        int type = mContent.getFoodType();
        boolean isRecent = mContent.isRecentlyAdded();
        if (Constants.changedList.containsKey(foodID + "&" + type)) {
            DetailChangeModel changeModel = Constants.changedList.get(foodID + "&" + type);
            mContent.setFavorite(changeModel.isFav);
            if (!isRecent) mContent.setRecentlyAdded(changeModel.isRecent);
            mContent.setNew(true);
        }
        return mContent;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Every item must be a FoodSortModel, or this cast throws ClassCastException.
        FoodSortModel mContent = (FoodSortModel) list.get(position);
        FoodSortModel model = refreshCache(mContent);

        LogUtils.e("######=" + model.getName() + "; changedList =" + Constants.changedList.size() + "; position=" + position);
        if (model.isNew()) {
            LogUtils.e("##$$=" + model.getName() + "; changedList =" + Constants.changedList.size() + "; position=" + position);
            mContent = model;
            mContent.setNew(false);
            int index = 0;
            for (SortModel sortModel : Constants.softReference.get()) {
                if (sortModel.getKey().equals(mContent.getKey())) {
                    Constants.softReference.get().set(index, sortModel);
                    break;
                }
                index++;
            }
            // Dropping the entry keeps later binds of the same row from reapplying the change.
            Constants.changedList.remove(mContent.getFoodID() + "&" + mContent.getFoodType());

        }
        // A null view means there is nothing to recycle, so the layout is inflated once and its
        // child views are cached in a ViewHolder tag; recycled views reuse that holder.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.food_list_item, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.food_item_title);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.food_item_catalog);
            viewHolder.tvPoints = (TextView) view.findViewById(R.id.food_item_points);
            viewHolder.ivTriangle = (ImageView) view.findViewById(R.id.iv_right);
            viewHolder.ivFavorite = (ImageView) view.findViewById(R.id.food_item_favorite);
            viewHolder.ivMyFood = (ImageView) view.findViewById(R.id.food_item_my_food);
            viewHolder.ivRecentlyAdded = (ImageView) view.findViewById(R.id.food_item_recently_added);
            viewHolder.tvServings = (TextView) view.findViewById(R.id.food_item_tvServings);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        int section = getSectionForPosition(position);

        // For rows "Apple" and "Avocado" under "A", position 0 opens the section and shows the
        // letter, while position 1 hides it.
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        String servings = ((FoodSortModel) list.get(position)).getServings();
        if (!StringUtils.isEmpty(servings)) {
            // Only one leading zero is stripped, so "0.5" shows as ".5" and "00.5" as "0.5".
            if (servings.startsWith("0")) {
                servings = servings.replaceFirst("0", "");

            }
            viewHolder.tvServings.setText(servings);
            viewHolder.tvServings.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvServings.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(list.get(position).getName());
        viewHolder.tvPoints.setText(mContent.getPoints());

        if (mContent.isTriangle()) {
            // When Constants.isExpress is set, rows with the triangle show no points text.
            if (Constants.isExpress)  viewHolder.tvPoints.setText("");
            viewHolder.ivTriangle.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivTriangle.setVisibility(View.GONE);
        }
        if (mContent.isFavorite()) {
            viewHolder.ivFavorite.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivFavorite.setVisibility(View.GONE);
        }


        if (mContent.isMyFood()) {
            viewHolder.ivMyFood.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivMyFood.setVisibility(View.GONE);
        }
        if (mContent.isRecentlyAdded()) {
            viewHolder.ivRecentlyAdded.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivRecentlyAdded.setVisibility(View.GONE);
        }
        // Together these two checks leave the row gray when it is obsolete, deleted or both, and
        // transparent only when it is neither.
        if (mContent.isObsolete()) view.setBackgroundColor(Color.GRAY);
        else view.setBackgroundColor(Color.TRANSPARENT);
        if (mContent.isDeleted()) view.setBackgroundColor(Color.GRAY);
        else if (!mContent.isObsolete()) view.setBackgroundColor(Color.TRANSPARENT);
        return view;

    }


    /**
     * Returns the character code of the first sort letter as the section number, e.g. "A" gives
     * 65; an empty or null sort-letter string throws.
     */
    public int getSectionForPosition(int position) {
        return list.get(position).getSortLetters().charAt(0);
    }


    /**
     * Scans from the top for the first row whose upper-cased first sort letter equals the section
     * code, so 65 finds the first row starting with "A" or "a"; returns -1 when none matches.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }


    /**
     * Returns the upper-cased first character after trimming, or "#" when it is not A to Z: "
     * apple" gives "A", "3 bean" gives "#". A string that is empty after trimming throws.
     */
    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }


    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Caches one row's child views so a recycled view skips findViewById.
     */
    final static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        TextView tvPoints;
        TextView tvServings;
        ImageView ivTriangle;
        ImageView ivFavorite;
        ImageView ivMyFood;
        ImageView ivRecentlyAdded;
    }
}

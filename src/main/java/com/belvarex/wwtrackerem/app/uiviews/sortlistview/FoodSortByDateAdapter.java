/*
 * Renders food rows into food_list_item views from a list of SortModel entries, which must all be
 * FoodSortModel, and reorders that list by DateComparator when sort() is called. A row shows its
 * sort-letters header only when it is the first row whose sort letters match its own. That row is
 * found by the linear scan in getPositionForSection(String). thisPageID, a string resource ID of
 * the hosting page, hides the Favorites, Items I Created or Recently Added badge on the page of
 * the same name. updateListView swaps the list and redraws, while sort() only reorders, so a
 * redraw has to follow it.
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
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.BaseSortAdapter;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.DateComparator;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.SortModel;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FoodSortByDateAdapter extends BaseSortAdapter {
	/**
	 * String resource ID of the hosting page, compared in getView with R.string.Favorites,
	 * Items_I_Created and Recently_Added. The constructors that don't take it leave it 0, which no
	 * generated resource ID equals, so every badge then shows normally.
	 */
	private int thisPageID;

	public FoodSortByDateAdapter(Context mContext, int thisPageID) {
		super(mContext);
		this.thisPageID = thisPageID;
	}

	public FoodSortByDateAdapter(Context mContext) {
		super(mContext);
	}

	/**
	 * Sorts the shared list in place and does not call notifyDataSetChanged, so the caller must
	 * refresh the view afterwards. Because updateListView keeps the caller's list by reference,
	 * the caller's own list is reordered too.
	 */
	@Override
	public void sort() {
		LogUtils.e("****** FoodSortByDateAdapter - sort ******");
		Collections.sort(list, new DateComparator());
	}

	public FoodSortByDateAdapter(Context mContext, List<SortModel> list) {
		super(mContext);
		// Keeps the reference, not a copy, so later changes to the caller's list are what the next
		// redraw shows.
		this.list = list;
	}

	/**
	 * [更新列表] Update list content
	 *
	 * @param list new list content
	 */
	@Override
	public void updateListView(List<SortModel> list) {
		this.list = list;
		// Needed after swapping the list; without it the ListView is not told that its rows
		// changed.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable across sort() or updateListView.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Every element must be a FoodSortModel despite the SortModel list type; any other
		// subclass throws ClassCastException here.
		FoodSortModel mContent = (FoodSortModel) list.get(position);
		ViewHolder viewHolder = null;
        // Inflates and looks up the children only for a new row, then caches them as the row's
        // tag. Recycled rows reuse them, which is why every check below sets visibility in both
        // branches; otherwise a badge from the previously bound item would stay visible.
        if (view == null) {
        	viewHolder = new ViewHolder();
        	view = LayoutInflater.from(mContext).inflate(R.layout.food_list_item,
    				null);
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

		// Current letter
		if ("NULL".equals(mContent.getSortLetters())) {
			// A literal "NULL" string, not a null reference, marks rows that get no header.
			viewHolder.tvLetter.setVisibility(View.GONE);
		} else {
			// Only the first row with equal sort letters gets a header. For rows "Today", "Today",
			// "Yesterday", rows 0 and 2 show it and row 1 does not. Null sort letters match
			// nothing, so the scan returns -1 and the header stays hidden.
			int section = getPositionForSection(mContent.getSortLetters());
			if (position == section) {
				viewHolder.tvLetter.setVisibility(View.VISIBLE);
				viewHolder.tvLetter.setText(mContent.getSortLetters());
			} else {
				viewHolder.tvLetter.setVisibility(View.GONE);
			}
		}
	
		// Servings number
		String servings = ((FoodSortModel) list.get(position)).getServings();
		// Null or empty servings hide the field.
		if (!StringUtils.isEmpty(servings)) {
			if (servings.startsWith("0")) {
				// Only the first zero is removed: "0.5" becomes ".5" and "00.5" becomes "0.5".
				servings = servings.replaceFirst("0", "");
			}
			viewHolder.tvServings.setText(servings);
			viewHolder.tvServings.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tvServings.setVisibility(View.GONE);
		}
		
		// Food common name
		viewHolder.tvTitle.setText(this.list.get(position).getName());
		
		// Points
		viewHolder.tvPoints.setText(((FoodSortModel) this.list.get(position)).getPoints());
		
		// Assets-Food has triangle image or not
		if (((FoodSortModel) this.list.get(position)).isTriangle()) {
		    // Runs after the points were set, so in express mode a triangle item ends with empty
		    // points text.
		    if (Constants.isExpress) {
			    viewHolder.tvPoints.setText("");
	        }
			viewHolder.ivTriangle.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivTriangle.setVisibility(View.GONE);
		}
		
		// Favourites
		if (((FoodSortModel) this.list.get(position)).isFavorite()) {
			// The badge is hidden on the page named after it and shown everywhere else; the two
			// blocks below follow the same rule.
			if (thisPageID == R.string.Favorites) {
				viewHolder.ivFavorite.setVisibility(View.GONE);
			} else {
				viewHolder.ivFavorite.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.ivFavorite.setVisibility(View.GONE);
		}
		
		// Items I Created
		if (((FoodSortModel) this.list.get(position)).isMyFood()) {
			if (thisPageID == R.string.Items_I_Created) {
				viewHolder.ivMyFood.setVisibility(View.GONE);
			} else {
				viewHolder.ivMyFood.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.ivMyFood.setVisibility(View.GONE);
		}
		
		// Recently Added
        if (((FoodSortModel) this.list.get(position)).isRecentlyAdded()) {
        	if (thisPageID == R.string.Recently_Added) {
				viewHolder.ivRecentlyAdded.setVisibility(View.GONE);
			} else {
				viewHolder.ivRecentlyAdded.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.ivRecentlyAdded.setVisibility(View.GONE);
		}
        
        // A searched food item always keeps its recently added mark
        if (((FoodSortModel) this.list.get(position)).isSearchFood()) {
            // Placed after the Recently Added block, so it re-shows the mark even where that block
            // hid it on the Recently_Added page.
            if (((FoodSortModel) this.list.get(position)).isRecentlyAdded()) {
                viewHolder.ivRecentlyAdded.setVisibility(View.VISIBLE);
            }
            
        }
        
        // Set whole item's color
        View viewBG = view.findViewById(R.id.food_item_rlTitle);
        // The same servings view as viewHolder.tvServings, looked up again to set its background.
        View viewTvServingsBG = view.findViewById(R.id.food_item_tvServings);
        // Both backgrounds are reset first because a recycled row may still be gray from an
        // obsolete or deleted item.
        viewBG.setBackgroundColor(Color.TRANSPARENT);
        viewTvServingsBG.setBackgroundColor(Color.TRANSPARENT);
        // 1. Obsolete Gray out
        if (((FoodSortModel) this.list.get(position)).isObsolete()) {
            viewBG.setBackgroundColor(Color.GRAY);
        	viewTvServingsBG.setBackgroundColor(Color.GRAY);
        }
        // 2. Removed Gray out
        if (((FoodSortModel) this.list.get(position)).isDeleted()) {
            // Either flag alone grays the row; an item that is both obsolete and deleted looks the
            // same as one with a single flag.
            viewBG.setBackgroundColor(Color.GRAY);
            viewTvServingsBG.setBackgroundColor(Color.GRAY);
        }

		return view;
	}

	/**
	 * Cached child views of one row, stored as the row's tag so findViewById runs once per
	 * inflated row.
	 */
	static final class ViewHolder {
		TextView tvTitle;
		TextView tvLetter;
		TextView tvPoints;
		TextView tvServings;
		ImageView ivTriangle;
		ImageView ivFavorite;
		ImageView ivMyFood;
		ImageView ivRecentlyAdded;
	}

	/**
	 * Returns the index of the first item whose sort letters equal section, ignoring case, or -1
	 * if none does. Items with null sort letters are skipped.
	 */
	public int getPositionForSection(String section) {
		// getView calls this for every bound row, so binding n rows takes up to n times n
		// comparisons.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters(); 
			if (sortStr != null && sortStr.equalsIgnoreCase(section)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The section methods below are stubs: there is no section array, and both int lookups return
	 * 0 for every input. Headers here come only from the String overload above.
	 */
	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

}

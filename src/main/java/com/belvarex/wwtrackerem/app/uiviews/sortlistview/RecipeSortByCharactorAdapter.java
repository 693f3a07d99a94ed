/*
 * Renders recipe rows from FoodSortModel entries into food_list_item views, grouping them under a
 * header taken from the first character of each row's sort letters. It never sorts, so headers
 * rely on the caller passing a list where equal first characters sit together. Only the first row
 * of each character shows a header. In express mode, points come from getFoodPointExpress instead
 * of getPoints. thisPageID hides the badge that belongs to the hosting page.
 */
package com.belvarex.wwtrackerem.app.uiviews.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.BaseSortAdapter;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.SortModel;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RecipeSortByCharactorAdapter extends BaseSortAdapter {
	/**
	 * String resource ID of the hosting page, compared with Favorites, Items_I_Created and
	 * Recipe_Recently_Added. It is 0 when the one-argument or list constructor is used, so no
	 * badge is hidden.
	 */
	private int thisPageID;

	public RecipeSortByCharactorAdapter(Context mContext, int pageID) {
		super(mContext);
		this.thisPageID = pageID;
	}

	public RecipeSortByCharactorAdapter(Context mContext) {
		super(mContext);
	}

	public RecipeSortByCharactorAdapter(Context mContext, List<SortModel> list) {
		super(mContext);
		// Keeps the caller's list by reference, not a copy.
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
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Every element must be a FoodSortModel, or this cast throws ClassCastException.
		FoodSortModel mContent = (FoodSortModel) list.get(position);
		ViewHolder viewHolder = null;
        // New rows are inflated once and their children cached as the tag. Recycled rows reuse
        // them, so every check below sets visibility in both branches.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.food_list_item, null);
            
            // Whole item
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
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		
		// Servings number
		String servings = ((FoodSortModel) list.get(position)).getServings();
		if (!StringUtils.isEmpty(servings)) {
			// Only one leading zero is dropped: "0.5" becomes ".5".
			if (servings.startsWith("0")) {
				servings = servings.replaceFirst("0", "");
			}
			viewHolder.tvServings.setText(servings);
			viewHolder.tvServings.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tvServings.setVisibility(View.GONE);
		}
		
		// Food common name
		viewHolder.tvTitle.setText(this.list.get(position).getName());
		
		// Points (Regular or Express)
		String pts = ((FoodSortModel) this.list.get(position)).getPoints();
		// Express mode replaces the regular points with the express points, which FoodSortModel
		// starts as "0".
		if (Constants.isExpress) {
			pts = ((FoodSortModel) this.list.get(position)).getFoodPointExpress();
		}
		viewHolder.tvPoints.setText(pts);
		
		// Assets-Food has triangle image or not
		if (mContent.isTriangle()) {
		    // Set after the points, so express-mode triangle items end with empty points text.
		    if (Constants.isExpress) {
                viewHolder.tvPoints.setText("");
            }
			viewHolder.ivTriangle.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivTriangle.setVisibility(View.GONE);
		}
		
		// Favourites
		if (mContent.isFavorite()) {
			if (thisPageID == R.string.Favorites) {
				viewHolder.ivFavorite.setVisibility(View.GONE);
			} else {
				viewHolder.ivFavorite.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.ivFavorite.setVisibility(View.GONE);
		}
		
		// Items I Created
		if (mContent.isMyFood()) {
			if (thisPageID == R.string.Items_I_Created) {
				viewHolder.ivMyFood.setVisibility(View.GONE);
			} else {
				viewHolder.ivMyFood.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.ivMyFood.setVisibility(View.GONE);
		}
		
		// Recently Added
        if (mContent.isRecentlyAdded()) {
            // The recipe recently added page hides this badge; other pages show it.
            if (thisPageID == R.string.Recipe_Recently_Added) {
                viewHolder.ivRecentlyAdded.setVisibility(View.GONE);
            } else {
                viewHolder.ivRecentlyAdded.setVisibility(View.VISIBLE);
            }
		} else {
			viewHolder.ivRecentlyAdded.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the first character's code as the section, e.g. 66 for "B"; the character is not
		// upper-cased here.
		return list.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan that upper-cases each row's first character and returns the first match, or
		// -1 when none matches.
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
	 * Returns the upper-case first letter of the string, or "#" if it is not A-Z
	 */
	private String getAlpha(String str) {
		// Trims before taking the first character, so "  apple" gives "A" and "1 cup" gives "#". A
		// null, empty or blank string throws.
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	/**
	 * No section array is offered, so only the two int lookups above are meaningful.
	 */
	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * Cached child views of one row, stored as its tag.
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

}

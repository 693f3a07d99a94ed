/*
 * Shows activity rows from the list field inherited from BaseSortAdapter. Each row has a name and
 * points, a letter header on the first row of its initial, and favorite and recently-added badges.
 * To decide on the header, getView asks isFirstOfSection. That method maps a row to a section with
 * getSectionForPosition (the char code of its first sort letter), then maps the section back to
 * its first row with getPositionForSection. A row is first only when both directions agree.
 * updateListView swaps in a new list and redraws. The page id given at construction decides which
 * badge is held back.
 */
package com.belvarex.wwtrackerem.app.uiviews.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.BaseSortAdapter;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.SortModel;

import java.util.List;

/**
 * Flat activity list with letter headers, the activity counterpart of FoodSortByCharactorAdapter.
 * Every item in list must be an ActivitySortModel.
 */
public class ActivitySortByCharactorAdapter extends BaseSortAdapter {

	/**
	 * A string resource id for the page. It decides which badge is redundant and so hidden.
	 */
	private int thisPageID = 0;

	public ActivitySortByCharactorAdapter(Context mContext, int pageID) {
		super(mContext);
		this.thisPageID = pageID;
	}

	@Override
	public void updateListView(List<SortModel> list) {
		// The list is stored by reference, so later changes to it show at the next
		// notifyDataSetChanged or redraw.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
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
		ViewHolder holder;
		// Any other SortModel subtype in the list makes this cast throw ClassCastException.
		ActivitySortModel mContent = (ActivitySortModel) list.get(position);
		if (view == null) {
			// Views are found once per inflated row and kept in the tag, so a recycled row skips
			// the findViewById calls.
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.activity_list_item, null);
			holder.tvLetter = (TextView) view.findViewById(R.id.food_item_catalog);
			holder.tvTitle = (TextView) view.findViewById(R.id.food_item_title);
			holder.tvPoints = (TextView) view.findViewById(R.id.activity_item_points);
			holder.ivFavorite = (ImageView) view.findViewById(R.id.food_item_favorite);
			holder.ivRecentlyAdded = (ImageView) view.findViewById(R.id.food_item_recently_added);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		if (isFirstOfSection(position)) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(mContent.getSortLetters());
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}

		holder.tvTitle.setText(mContent.getName());
		holder.tvPoints.setText(mContent.getPoints());
		// Recycled rows keep the last state, so every badge is set both ways.
		if (mContent.isFavorite() && thisPageID != R.string.Favorites) {
			holder.ivFavorite.setVisibility(View.VISIBLE);
		} else {
			holder.ivFavorite.setVisibility(View.GONE);
		}
		if (mContent.isRecentlyAdded() && thisPageID != R.string.Activity_Recently_Added) {
			holder.ivRecentlyAdded.setVisibility(View.VISIBLE);
		} else {
			holder.ivRecentlyAdded.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * The letter header shows only on the first row of its section.
	 */
	protected boolean isFirstOfSection(int position) {
		// Example: with sort letters A, A, B, position 1 gives section 65 ('A'). The first row for
		// 65 is 0, which is not 1, so no header. Position 2 gives 66, whose first row is 2, so it
		// gets the header.
		return position == getPositionForSection(getSectionForPosition(position));
	}

	static final class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		TextView tvPoints;
		ImageView ivFavorite;
		ImageView ivRecentlyAdded;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the char code of the first sort letter as stored, so 'B' gives 66. An
		// empty sort text throws StringIndexOutOfBoundsException here.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * First row whose upper-cased initial equals section, or -1 when none does.
	 */
	@Override
	public int getPositionForSection(int section) {
		// This is a linear scan over all rows on every call, and getView makes one call per bound
		// row.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}

/*
 * Only the header decision of ActivitySortByCharactorAdapter is overridden, so row binding and
 * badge rules stay the same.
 */
package com.belvarex.wwtrackerem.app.uiviews.sortlistview;

import android.content.Context;

/**
 * Activity rows grouped by date, like FoodSortByDateAdapter: the header is the whole sort text
 * (today, yesterday or a date) and shows on the first row carrying it; "NULL" shows none.
 */
public class ActivitySortByDateAdapter extends ActivitySortByCharactorAdapter {

	public ActivitySortByDateAdapter(Context mContext, int thisPageID) {
		super(mContext, thisPageID);
	}

	@Override
	protected boolean isFirstOfSection(int position) {
		String letters = list.get(position).getSortLetters();
		if ("NULL".equals(letters)) {
			return false;
		}
		// Example: with texts today, today, yesterday, row 1 first finds row 0 and returns false,
		// while row 2 returns true. The loop stops at or before position, because that row matches
		// itself.
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).getSortLetters().equalsIgnoreCase(letters)) {
				return i == position;
			}
		}
		return false;
	}
}

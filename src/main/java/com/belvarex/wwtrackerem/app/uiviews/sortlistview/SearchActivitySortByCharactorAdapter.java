/*
 * Only the page id is changed. All row binding and grouping comes from
 * ActivitySortByCharactorAdapter.
 */
package com.belvarex.wwtrackerem.app.uiviews.sortlistview;

import android.content.Context;

/**
 * Letter-grouped activity search results. Like SearchRecipeSortByCharactorAdapter it ignores the
 * page id, so every badge shows: results mix activities from all tabs.
 */
public class SearchActivitySortByCharactorAdapter extends ActivitySortByCharactorAdapter {

	public SearchActivitySortByCharactorAdapter(Context mContext, int pageId) {
		// pageId is dropped. Resource ids are never 0, so neither badge check can match the page
		// and both badges follow the model flags.
		super(mContext, 0);
	}
}

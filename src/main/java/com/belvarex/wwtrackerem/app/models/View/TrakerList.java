/*
 * Groups tracker items under one heading with its icon type, name, item count, point sum and two
 * background colours.
 */
package com.belvarex.wwtrackerem.app.models.View;

import com.belvarex.wwtrackerem.app.shareddataset.Constants;

import java.util.Collections;
import java.util.List;

public class TrakerList {
	public Constants.ContentType iconId;
	public String name;
	public int itemsNum;
	public int pointSum;
	public int backgroundColor;
	public int backgroundColorExpress;
	
	private List<TrackerItem> list; 

	public List<TrackerItem> getList() {
		return list;
	}

	/**
	 * Sorts the given list in place with TrackItemComparator before keeping it, so the caller's
	 * own list is reordered too; the list must not be null.
	 */
	public void setList(List<TrackerItem> list) {
		Collections.sort(list, new TrackItemComparator());
		this.list = list;
	}
}

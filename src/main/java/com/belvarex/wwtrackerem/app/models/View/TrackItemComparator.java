/*
 * Orders tracker items by points, highest first, then by name without regard to case.
 */
package com.belvarex.wwtrackerem.app.models.View;

import java.util.Comparator;

public class TrackItemComparator implements Comparator<TrackerItem> {

	@Override
	public int compare(TrackerItem o1, TrackerItem o2) {
		// A null item, null points or null name makes the pair compare as equal, so none of them
		// is dereferenced.
		if (o1 == null || o2 == null) {
			return 0;
		} else if (o1.foodPoints == null || o2.foodPoints == null ||
				o1.foodName == null || o2.foodName == null) {
			return 0;
		}
		
		// Example: 5 points against 3 returns -1, so the 5-point item comes first; at equal points
		// "apple" sorts before "Banana" because both names are lowercased.
		if (o1.foodPoints > o2.foodPoints) {
			return -1;
		} else if (o1.foodPoints < o2.foodPoints) {
			return 1;
		} else {
			return o1.foodName.toLowerCase().compareTo(o2.foodName.toLowerCase());
		}
	}

}

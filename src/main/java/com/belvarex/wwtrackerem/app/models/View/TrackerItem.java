/*
 * Describes one row of a tracker list, food or activity, with its points, flags, deletion state
 * and the group and child indexes of its place in a grouped list. Its natural order matches
 * TrackItemComparator, more points first and then name without case, but it lacks that
 * comparator's null checks.
 */
package com.belvarex.wwtrackerem.app.models.View;

public class TrackerItem implements Comparable<TrackerItem>{
	public Long id;
	public Long foodId;
	public Integer type;/**1 for Activi,3 for Cardio,4 for Strength.*/
	public Integer foodOrActivity;// 1 for food and 2 for activity
	public String foodName;
	public String foodServing;
	public Integer foodPoints;
	public boolean favorite;
	public boolean isPower;
	public boolean isRecent;
	public boolean isMember;
	public Integer dailyItemTrackerId;
	public boolean delete;//标明改trackeritem是不是删除了
	public Integer duration;// activity duration
	
	/**
	 *0是这天新加的，1是之前天就存在的，2是被删除的，因为预删除先加标志，然后到commit的时候先发delete请求，成功后在设置为2
	 * 需要删除时 先执行mTargetTrackerItem.obsolete = 2;在执行mFoodInFoodService.updateEntry(mTargetTrackerList, date);
	 */
	public int obsolete = 0;//0是这天新加的，1是之前天就存在的，2是被删除的
	
	@Override
	public String toString() {
		return "TrackerItem [id=" + id + ", foodId=" + foodId + ", type=" + type + ", foodOrActivity=" + foodOrActivity + ", foodName=" + foodName + ", foodServing=" + foodServing + ", foodPoints=" + foodPoints + ", favorite=" + favorite + ", isPower=" + isPower + ", isRecent=" + isRecent + ", isMember=" + isMember + ", dailyItemTrackerId=" + dailyItemTrackerId + ", delete=" + delete + ", duration=" + duration + ", obsolete=" + obsolete + ", groupIndex=" + groupIndex + ", childIndex=" + childIndex + "]";
	}

	/**
	 * Set through the accessors below; both start at 0.
	 */
	public int groupIndex;
	public int childIndex;
	
	public int getGroupIndex() {
		return groupIndex;
	}

	public void setGroupIndex(int groupIndex) {
		this.groupIndex = groupIndex;
	}

	public int getChildIndex() {
		return childIndex;
	}

	public void setChildIndex(int childIndex) {
		this.childIndex = childIndex;
	}

	/**
	 * Both items need non-null foodPoints and foodName, because the Integer fields are unboxed for
	 * the comparison and the names are lowercased.
	 */
	@Override
	public int compareTo(TrackerItem another) {
		if (foodPoints > another.foodPoints) {
			return -1;
		} else if (foodPoints < another.foodPoints) {
			return 1;
		} else {
			// Ties on points fall back to the lowercased names. For example, two 4-point items
			// "Tea" and "apple" put apple first.
			return foodName.toLowerCase().compareTo(another.foodName.toLowerCase());
		}
	}
}

/*
 * Feeds an ExpandableListView with tracked entries: one group per TrakerList and one child per
 * entry in that group's list. Each group row shows the group's icon, name and point sum plus an
 * add button. Each child row shows an entry's name, points and badges, with an optional delete
 * button controlled by the shared editFlag. The last child position of every group is drawn as an
 * add-item row instead of its entry. Both add controls open a food or activity picker for the
 * selected tracker date, and deletions are handed to the PointTrackerFragment when one is shown in
 * the host activity.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.uiadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.models.View.ActivitesEdit;
import com.belvarex.wwtrackerem.app.models.View.FoodItemEdit;
import com.belvarex.wwtrackerem.app.models.View.TrackerItem;
import com.belvarex.wwtrackerem.app.models.View.TrakerList;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.pointtracker.PointTrackerFragment;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.activity.ActivitySortListActivity1;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.food.FoodSortListActivityNew;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DPTExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Must be a TrackerMainPage for item rows, which cast it, and an Activity for the add clicks,
     * which start pickers for a result.
     */
    private Context context;
    private List<TrakerList> list = new ArrayList<TrakerList>();

    /**
     * Static, so one value governs the delete buttons in every instance; a change shows up when
     * rows are next built, for example after notifyDataSetChanged.
     */
    public static boolean editFlag = false;

    public DPTExpandableListAdapter(Context context, List<TrakerList> list) {
        this.context = context;
        // The caller's list is kept by reference, so edits to it are picked up on the next notify
        // call without creating a new adapter.
        this.list = list;
    }

    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getList().get(childPosition);
    }

    /**
     * Ids are plain positions, which shift when entries are removed; hasStableIds returns false to
     * match.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }

    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused, so each row starts
        // from its layout defaults, and branches that set nothing leave those defaults in place.
        View view = null;
        // Every position but the last shows its entry; the last is the add-item row. With a
        // three-entry list, positions 0 and 1 show entries and position 2 shows the add row, so
        // the third entry's data is never drawn.
        if (!isLastChild) {
            view = LayoutInflater.from(context).inflate(R.layout.point_tracker_child_item, null);
            TextView contentTx = (TextView) view.findViewById(R.id.contentTx);
            TextView itemPointTx = (TextView) view.findViewById(R.id.itemPointTx);
            Button deleteBtn = (Button) view.findViewById(R.id.deleteBtn);
            ImageView greenImg = (ImageView) view.findViewById(R.id.iv_right);
            ImageView favoriteImg = (ImageView) view.findViewById(R.id.favoriteImg);
            ImageView recentImg = (ImageView) view.findViewById(R.id.recentImg);
            ImageView memberImg = (ImageView) view.findViewById(R.id.memberImg);

            final TrakerList trakerList = list.get(groupPosition);

            final TrackerItem trackerItem = list.get(groupPosition).getList().get(childPosition);
            // The entry is stamped with its current group and child positions each time it is
            // drawn, so these indices follow the latest rendering.
            trackerItem.setGroupIndex(groupPosition);
            final Constants.ContentType contentType = list.get(groupPosition).iconId;
            if (contentType == Constants.ContentType.ACTIVITIES) {
                trackerItem.setChildIndex(childPosition);
            } else {
                trackerItem.setChildIndex(childPosition);
            }
            // Any nonzero obsolete value greys the whole row.
            if (trackerItem.obsolete != 0) {
                view.setBackgroundColor(context.getResources().getColor(android.R.color.darker_gray));
            }
            if (trackerItem.favorite) {
                favoriteImg.setVisibility(View.VISIBLE);
            } else {
                favoriteImg.setVisibility(View.GONE);
            }
            if (trackerItem.isPower) {
                greenImg.setVisibility(View.VISIBLE);
            } else {
                greenImg.setVisibility(View.GONE);
            }
            if (trackerItem.isRecent) {
                recentImg.setVisibility(View.GONE);
            } else {
                recentImg.setVisibility(View.GONE);
            }
            if (trackerItem.isMember) {
                memberImg.setVisibility(View.VISIBLE);
            } else {
                memberImg.setVisibility(View.GONE);
            }
            // Activity rows drop the point text background; passing 0 removes it.
            if (trakerList.iconId == Constants.ContentType.ACTIVITIES) {
                itemPointTx.setBackgroundResource(0);

            }
            TrackerMainPage trackerActivity = (TrackerMainPage) context;

            if (editFlag)
                deleteBtn.setVisibility(View.VISIBLE);
            else
                deleteBtn.setVisibility(View.GONE);
            // The delete goes through the fragment currently in content_frame; if that is not a
            // PointTrackerFragment, the click does nothing. The item is identified by its group's
            // content type and its id.
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackerMainPage trackerActivity = (TrackerMainPage) context;
                    if (trackerActivity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PointTrackerFragment) {
                        PointTrackerFragment trackerFragment = (PointTrackerFragment) trackerActivity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
                        trackerFragment.deleteTrackerItem(trakerList.iconId, trackerItem.id);
                    }
                }
            });

            // In express mode power entries show no point number; otherwise the points are shown
            // as text, e.g. 3 becomes "3".
            if (Constants.isExpress && trackerItem.isPower) {
                itemPointTx.setText("");
            } else {
                itemPointTx.setText("" + trackerItem.foodPoints);
            }
            contentTx.setText(list.get(groupPosition).getList().get(childPosition).foodName);

            // The untagged slot holds the entry, and the contentTx-keyed slot holds the same entry
            // with its indices set.
            view.setTag(list.get(groupPosition).getList().get(childPosition));
            view.setTag(R.id.contentTx, trackerItem);

        } else {
            view = LayoutInflater.from(context).inflate(R.layout.point_tracker_child_end_item, null);
            TextView contentTx = (TextView) view.findViewById(R.id.contentTx);
            // The add-item label is wrapped in <u> tags so Html.fromHtml renders it underlined.
            contentTx.setText(Html.fromHtml("<u>" + context.getString(R.string.add_item) + "</u>"));
            view.setTag(null);
            final Constants.ContentType contentType = list.get(groupPosition).iconId;
            // Same routing as the group's add button, except that the food case passes no
            // serial_aux extra.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (contentType == Constants.ContentType.ACTIVITIES) {
                        Intent intent = new Intent(context, ActivitySortListActivity1.class);
                        // A missing tracker date defaults to the current time and is written back
                        // to the shared Constants field, so later screens see the same date.
                        if (Constants.pointHomePageSelectDate == null) {
                            Constants.pointHomePageSelectDate = new Date();
                        }
                        ActivitesEdit activitesEdit = new ActivitesEdit();
                        activitesEdit.trackerDate = Constants.pointHomePageSelectDate;
                        activitesEdit.actionType = Constants.ActionType.ActivityAdd;
                        // Both pickers are started with request code 13, so the host activity's
                        // result handling receives the same code for food and activities.
                        intent.putExtra("serial", activitesEdit);
                        ((Activity) context).startActivityForResult(intent, 13);
                    } else {
                        Intent intent = new Intent(context, FoodSortListActivityNew.class);
                        if (Constants.pointHomePageSelectDate == null) {
                            Constants.pointHomePageSelectDate = new Date();
                        }
                        FoodItemEdit foodItemEdit = new FoodItemEdit();
                        foodItemEdit.trackDate = Constants.pointHomePageSelectDate;
                        foodItemEdit.contentType = contentType;
                        intent.putExtra("serial", foodItemEdit);
                        ((Activity) context).startActivityForResult(intent, 13);
                    }
                }
            });
            // A placeholder entry with child index -1 marks this as the add row for readers of the
            // contentTx tag.
            TrackerItem trackerItem = new TrackerItem();
            trackerItem.setGroupIndex(groupPosition);
            trackerItem.setChildIndex(-1);
            view.setTag(R.id.contentTx, trackerItem);
        }
        return view;
    }

    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getList().size();
    }

    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    public int getGroupCount() {
        return list.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Builds a fresh group header on each call; express mode uses its own layout, which must
     * contain the same view ids.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view;
        if (Constants.isExpress) {
            view = LayoutInflater.from(context).inflate(R.layout.point_tracker_group_item_express, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.point_tracker_group_item, null);
        }
        LinearLayout ln = (LinearLayout) view.findViewById(R.id.linear_layout_point_tracker_group_item);
        TextView iconTypeNameTx = (TextView) view.findViewById(R.id.iconTypeNameTx);
        TextView typePointTx = (TextView) view.findViewById(R.id.typePointTx);
        ImageView iconTypeImg = (ImageView) view.findViewById(R.id.iconTypeImg);
        ImageView addImg = (ImageView) view.findViewById(R.id.addImg);
        final TrakerList trakerList = list.get(groupPosition);
        iconTypeNameTx.setText(list.get(groupPosition).name);
        // The content type's value is used directly as the icon's drawable resource id.
        iconTypeImg.setImageResource(list.get(groupPosition).iconId.getValue());
        // Activity groups get a blue rounded style with white text and a round plus icon. Other
        // groups keep their layout defaults and only take an icon background from the TrakerList,
        // using the express color in express mode.
        if (list.get(groupPosition).iconId == Constants.ContentType.ACTIVITIES) {
            ln.setBackgroundResource(R.drawable.round_border_blue);
            iconTypeImg.setBackgroundResource(R.drawable.round_border_blue);

            iconTypeNameTx.setTextColor(view.getResources().getColor(R.color.white));
            typePointTx.setTextColor(view.getResources().getColor(R.color.white));
            typePointTx.setBackgroundResource(R.drawable.ic_round);
            addImg.setImageDrawable(view.getResources().getDrawable(R.drawable.ic_round_plus));
        } else {
            // express groups use the express background color
            if (Constants.isExpress) {
                iconTypeImg.setBackgroundResource(trakerList.backgroundColorExpress);

            } else {
                iconTypeImg.setBackgroundResource(trakerList.backgroundColor);
            }
        }
        typePointTx.setText("" + trakerList.pointSum);
        final Constants.ContentType contentType = list.get(groupPosition).iconId;
        addImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (contentType == Constants.ContentType.ACTIVITIES) {
                    Intent intent = new Intent(context, ActivitySortListActivity1.class);
                    if (Constants.pointHomePageSelectDate == null) {
                        Constants.pointHomePageSelectDate = new Date();
                    }
                    ActivitesEdit activitesEdit = new ActivitesEdit();
                    activitesEdit.trackerDate = Constants.pointHomePageSelectDate;
                    activitesEdit.actionType = Constants.ActionType.ActivityAdd;
                    intent.putExtra("serial", activitesEdit);
                    ((Activity) context).startActivityForResult(intent, 13);
                } else {
                    Intent intent = new Intent(context, FoodSortListActivityNew.class);
                    if (Constants.pointHomePageSelectDate == null) {
                        Constants.pointHomePageSelectDate = new Date();
                    }
                    FoodItemEdit foodItemEdit = new FoodItemEdit();
                    foodItemEdit.trackDate = Constants.pointHomePageSelectDate;
                    foodItemEdit.contentType = contentType;
                    ActivitesEdit activitesEdit = new ActivitesEdit();
                    activitesEdit.trackerDate = Constants.pointHomePageSelectDate;
                    activitesEdit.actionType = Constants.ActionType.ActivityAdd;
                    intent.putExtra("serial", foodItemEdit);
                    // Food pickers opened from the header also get an activity-add ActivitesEdit
                    // under serial_aux, alongside the FoodItemEdit under serial.
                    intent.putExtra("serial_aux", activitesEdit);
                    ((Activity) context).startActivityForResult(intent, 13);
                }
            }
        });
        // Header views carry a placeholder entry with child index -1 under the contentTx tag, like
        // the add row.
        TrackerItem trackerItem = new TrackerItem();
        trackerItem.setGroupIndex(groupPosition);
        trackerItem.setChildIndex(-1);
        view.setTag(R.id.contentTx, trackerItem);
        return view;
    }

    public boolean hasStableIds() {
        return false;
    }

    /**
     * Every child, including the add row, is selectable.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

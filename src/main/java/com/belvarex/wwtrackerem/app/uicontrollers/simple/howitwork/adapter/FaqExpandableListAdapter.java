/*
 * Fills the "how it works" FAQ as an expandable list. Nine question and answer pairs are read from
 * string resources when the adapter is built, and no method changes them afterwards. Each question
 * becomes a group, and the answer at the same index becomes that group's only child. Empty
 * questions at the end of the list are counted once in the constructor, and getGroupCount
 * subtracts them so those groups are never shown. Group and child rows are inflated from the
 * layout and TextView ids passed to the constructor, and a view passed back in for reuse is filled
 * again.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.howitwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.R;

public class FaqExpandableListAdapter extends BaseExpandableListAdapter {

    Context context;
    /**
     * Parallel arrays: the question at index i is group i, and the answer at the same index is the
     * single child of that group.
     */
    CharSequence[] groupItems, childItems;
    /**
     * Number of empty questions at the end of groupItems, counted once in the constructor and
     * subtracted in getGroupCount.
     */
    private int removeItem = 0;
    int groupLayoutResource, groupTextViewResourceId;
    int itemLayoutResource, itemTextViewResourceId;
    private LayoutInflater mInflater;

    public FaqExpandableListAdapter(Context context, int groupLayoutResource,
                                    int groupTextViewResourceId, int itemLayoutResource, int itemTextViewResourceId) {
        this.context = context;
        this.groupLayoutResource = groupLayoutResource;
        this.groupTextViewResourceId = groupTextViewResourceId;
        this.itemLayoutResource = itemLayoutResource;
        this.itemTextViewResourceId = itemTextViewResourceId;
        // The size is fixed at nine, so the group count can only be lowered by empty trailing
        // questions, never raised.
        groupItems = new CharSequence[9];
        groupItems[0] = context.getResources().getText(R.string.simplestartfaqsItem1Question);
        groupItems[1] = context.getResources().getText(R.string.simplestartfaqsItem2Question);
        groupItems[2] = context.getResources().getText(R.string.simplestartfaqsItem3Question);
        groupItems[3] = context.getResources().getText(R.string.simplestartfaqsItem4Question);
        groupItems[4] = context.getResources().getText(R.string.simplestartfaqsItem5Question);
        groupItems[5] = context.getResources().getText(R.string.simplestartfaqsItem6Question);
        groupItems[6] = context.getResources().getText(R.string.simplestartfaqsItem7Question);
        groupItems[7] = context.getResources().getText(R.string.simplestartfaqsItem8Question);
        groupItems[8] = context.getResources().getText(R.string.simplestartfaqsItem9Question);
        // Trailing empty questions are left out of the group count
        for (int i = groupItems.length - 1; i >= 0; i--) {
            // The scan stops at the first non-empty question from the end, so an empty question in
            // the middle is still counted and shown. If questions 8 and 9 are empty, removeItem is
            // 2 and seven groups appear.
            if (groupItems[i].length() == 0) {
                removeItem++;
            } else {
                break;
            }
        }

        childItems = new CharSequence[9];
        childItems[0] = context.getResources().getText(R.string.simplestartfaqsItem1Answer);
        childItems[1] = context.getResources().getText(R.string.simplestartfaqsItem2Answer);
        childItems[2] = context.getResources().getText(R.string.simplestartfaqsItem3Answer);
        childItems[3] = context.getResources().getText(R.string.simplestartfaqsItem4Answer);
        childItems[4] = context.getResources().getText(R.string.simplestartfaqsItem5Answer);
        childItems[5] = context.getResources().getText(R.string.simplestartfaqsItem6Answer);
        childItems[6] = context.getResources().getText(R.string.simplestartfaqsItem7Answer);
        childItems[7] = context.getResources().getText(R.string.simplestartfaqsItem8Answer);
        childItems[8] = context.getResources().getText(R.string.simplestartfaqsItem9Answer);

        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored because getChildrenCount always reports one child, which is the
        // answer at the group's index.
        return childItems[groupPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only one child exists per group, so the group position alone is enough to tell the
        // children apart.
        return groupPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        CharSequence item = (CharSequence) getChild(groupPosition, childPosition);
        if (convertView == null) {
            // A reused convertView keeps its old text, so the TextView is set on every call and
            // not only after inflation.
            convertView = mInflater.inflate(itemLayoutResource, null);
        }
        TextView tv = (TextView) convertView.findViewById(itemTextViewResourceId);
        tv.setText(item);
        return convertView;

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupItems[groupPosition];
    }

    @Override
    public int getGroupCount() {
        // With no empty trailing questions this is 9, and with all nine empty it is 0.
        return groupItems.length - removeItem;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        CharSequence group = (CharSequence) getGroup(groupPosition);

        if (convertView == null) {
            convertView = mInflater.inflate(groupLayoutResource, null);
        }

        // The divider above a header is hidden only on the first group, and is set both ways
        // because a reused row may carry the other state.
        convertView.findViewById(R.id.view_the_program_header_divider).setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);
        TextView tv = (TextView) convertView.findViewById(groupTextViewResourceId);
        tv.setText(group);
        TextView counter = (TextView) convertView.findViewById(R.id.text_how_it_works_counter);
        // The counter is 1-based and follows the group position.
        counter.setText(String.valueOf(groupPosition + 1));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids equal positions, and the arrays never change after construction, so each id keeps
        // pointing at the same row.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answers are display-only and cannot be selected.
        return false;
    }


}

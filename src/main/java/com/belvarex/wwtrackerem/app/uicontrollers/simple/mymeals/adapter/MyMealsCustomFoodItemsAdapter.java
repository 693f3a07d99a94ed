/*
 * Lists food items as rows with a name and a checkbox; ticking a box sets the item's selected and
 * recently-added flags to match. A running count of ticked items decides how the host activity's
 * save button looks: a red style with white text when any item is ticked, the default style
 * otherwise. The save button is restyled both when a row is bound and when a box is clicked. The
 * context must be an IngredientBuilderActivity, since the adapter casts it to reach the button.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.models.MizarModel.ExpressIsolatedWWFoodItem;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.IngredientBuilderActivity;

import java.util.ArrayList;
import java.util.List;

public class MyMealsCustomFoodItemsAdapter extends ArrayAdapter<ExpressIsolatedWWFoodItem> {

	Context context;
    int layoutResourceId;
    private LayoutInflater inflater;
    /**
     * Shared by all rows: it is reset from the items' selected flags each time a row is bound,
     * then moved up or down by one on each click.
     */
    private int count = 0;

    public MyMealsCustomFoodItemsAdapter(Context context, int layoutResourceId, List<ExpressIsolatedWWFoodItem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;

        if (row == null) {
            // Passing the parent with attach set to false gives the row the parent's layout params
            // without adding it, because the list view adds it itself.
            row = (LinearLayout) inflater.inflate(R.layout.listitem_basics_checked_row, parent, false);
        }

        final ExpressIsolatedWWFoodItem ww = getItem(position);
        
        TextView name = (TextView)row.findViewById(R.id.txtName);
        name.setText(ww.getName());
        
        CheckBox chk = (CheckBox)row.findViewById(R.id.chkAdd);
        chk.setChecked(ww.isSelected());
        // Recounting before the listener is attached keeps clicks relative to the real selection;
        // for example, with 2 items selected the count is 2, and unticking one leaves 1, so the
        // button stays red.
        count = getCheckedItems().size();
        chk.setOnClickListener(new View.OnClickListener() {
			 
			 @Override
			 public void onClick(View v) {
				 boolean checked = ((CheckBox)v).isChecked();
				 if(checked) {
					 count++;
				 }
				 else {
					 count--;
				 }
				 
				 ww.setSelected(checked);
				 ww.setRecentlyAdded(checked);
				 
				 // This cast throws ClassCastException unless the adapter was built with an
				 // IngredientBuilderActivity as its context.
				 IngredientBuilderActivity parent = (IngredientBuilderActivity)context;
				 Button btnSave = parent.getSaveBtn();
				 if (count != 0) {
					 btnSave.setBackgroundResource(R.drawable.btn_done_red_style);
					 btnSave.setTextColor(Color.parseColor("#FFFFFF"));
				 }
				 else {
					 btnSave.setBackgroundResource(R.drawable.btn_done_selector);
					 btnSave.setTextColor(Color.parseColor("#42535A"));
				 }
			  }
			 });

		// Styling again on every bind makes the button match the count recomputed above, even when
		// no box has been clicked yet.
		IngredientBuilderActivity activity = (IngredientBuilderActivity)context;
		Button btnSave = activity.getSaveBtn();
		if (count != 0) {
			btnSave.setBackgroundResource(R.drawable.btn_done_red_style);
			btnSave.setTextColor(Color.parseColor("#FFFFFF"));
		}
		else {
			btnSave.setBackgroundResource(R.drawable.btn_done_selector);
			btnSave.setTextColor(Color.parseColor("#42535A"));
		}
        
        return row;

    }

	/**
	 * Walks every position in order and collects items whose selected flag is set into a new list,
	 * which is empty when none are ticked.
	 */
	public List<ExpressIsolatedWWFoodItem> getCheckedItems(){
		List<ExpressIsolatedWWFoodItem> items = new ArrayList<ExpressIsolatedWWFoodItem>();
		for(int i=0;i<getCount();i++){
			if(getItem(i).isSelected()){
				items.add(getItem(i));
			}
		}
		return items;
	}
	
	public void showToast(String str){
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}
}

/*
 * Draws a grid of ingredient categories supplied by a MealBuilderFragment, with each cell showing
 * the category name and icon. Which divider lines each cell shows is worked out once in the
 * constructor by calculateLine and stored in GridItem objects. A cell whose position has a cache
 * in the fragment gets a red background and an alternate icon. Tapping a cell starts
 * IngredientBuilderActivity for a result, passing the meal time, the category id, the position and
 * that position's cache.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.IngredientBuilderActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.MealBuilderFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MyMealsIngredientsAdapter extends BaseAdapter{
	
	private MealBuilderFragment mCallback;
	private List<GridItem> gridItems = new ArrayList<GridItem>();
	private LayoutInflater inflater;
	private Context mContext;

	
	//how much colum to display on screen
	private int columes = 3;

	public MyMealsIngredientsAdapter(Context ctx, MealBuilderFragment cb) {
		mContext = ctx;
		mCallback = cb;
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// One GridItem per category, sized once here, while getCount asks the callback each time,
		// so getView relies on the category count staying at this value.
		for(int i=0; i<mCallback.getIngredientsCategoriesCount(); i++){
			
			GridItem gridItem = new GridItem();
			gridItems.add(gridItem);
		}
		
		calculateLine(gridItems.size(), columes);
	}
	
	@Override
	public int getCount() {
		return mCallback.getIngredientsCategoriesCount();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		RelativeLayout ll;

		if (convertView == null) {
			ll = (RelativeLayout) inflater.inflate(R.layout.ingredients_grid_item, null);
		} else {
			ll = (RelativeLayout) convertView;
		}

        final RelativeLayout btnIngredient = (RelativeLayout) ll.findViewById(R.id.btnIngredient);
		ImageView rightLine = (ImageView) ll.findViewById(R.id.rightLine);
		ImageView buttomLine = (ImageView) ll.findViewById(R.id.buttomLine);
        ImageView redBg = (ImageView) ll.findViewById(R.id.redBg);

		GridItem gridItem = gridItems.get(position);
		
		// Only right and buttom decide what is drawn; a blank or null value means calculateLine
		// removed that line for this cell.
		if (StringUtils.isNotBlank(gridItem.right)) {
			rightLine.setVisibility(View.VISIBLE);
		} else {
			rightLine.setVisibility(View.GONE);
		}


		if (StringUtils.isNotBlank(gridItem.buttom)) {
			buttomLine.setVisibility(View.VISIBLE);
		} else {
			buttomLine.setVisibility(View.GONE);
		}

        ImageView categoryIcon = (ImageView) ll.findViewById(R.id.categoryIcon);
        TextView categoryTx = (TextView) ll.findViewById(R.id.categoryTx);
        final MealBuilderFragment.IngredientsCategoryBean category = mCallback.getIngredientsCategory(position);
        categoryTx.setText(category.name);
        // The category id is stored as a Long on the button so the click handler can read it back
        // from the view and put it in the intent.
        btnIngredient.setTag( Long.valueOf(category.ingredientsCategoryId) );

		if (mCallback.hasCache(position)) {
			redBg.setVisibility(View.VISIBLE);

			// The cached-state icon is looked up under the key category id times 100, for example
			// id 3 gives key 300, so the map must hold an entry for that key.
			categoryIcon.setImageResource(Constants.categoryImgResource.get(new Integer("" + category.ingredientsCategoryId * 100L)).intValue());
		} else {
			redBg.setVisibility(View.GONE);
			categoryIcon.setImageResource(category.imageRes);
		}
        
        btnIngredient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Object tag = ((RelativeLayout) v).getTag();

                Intent intent = new Intent(mCallback.getActivity(), IngredientBuilderActivity.class);
                intent.putExtra("mealTime", mCallback.getMealTime());
                intent.putExtra("foodCategory", (Long) tag);
                intent.putExtra("foodCategoryPos", position);
                intent.putExtra("ingredientsCache", mCallback.getCache(position));
                // Started through the fragment with request code 99, so the result comes back to
                // the fragment rather than to its activity.
                mCallback.startActivityForResult(intent, 99);
            }
        });

		return ll;
	}
	
	//whether the position is one of the last line positions
	private boolean lastLine(int[] lastLine, int position){
		boolean isLastLine = false;
		for(int pos : lastLine){
			if (pos == position) {
				isLastLine = true;
				break;
			}
		}
		return isLastLine;
	}
	
	//items at the end of a row hide the right line
	//and items in the last row hide the buttom line
	private void calculateLine(int size, int colume_num){
		int colume = colume_num;
		int colume_last = colume_num;
		int[] lastLine = new int[colume];
		// When the last row is full, its positions are size-3 through size-1.
		if (size%colume == 0) { 
			for (int j = 0; j < colume; j++) {
				lastLine[j] = size-colume_last;
				colume_last--;
			}
		}else {
			// When the last row is partial, only the size%colume trailing positions form it.
			lastLine = new int[size%colume];
			colume_last = size%colume;
			for (int j = 0; j < size%colume; j++) {
				lastLine[j] = size-colume_last;
				colume_last--;
			}
		}
		
		for(int i=0; i<size; i++){
			GridItem gridItem = gridItems.get(i);
			if (lastLine(lastLine, i)) {
				// Cells in the last row, other than the final cell, keep their right line and drop
				// their bottom line.
				if (i != size-1) {
					//in last line
					gridItem.left = null;
					gridItem.top = null;
					gridItem.buttom = null;
				}else {
					//last button
					if(i == size-1 && size%colume != 0){
						gridItem.left = null;
						gridItem.top = null;
						gridItem.buttom = null;
					}else {
						gridItem.left = null;
						gridItem.top = null;
						gridItem.buttom = null;
						gridItem.right = null;
					}
				}
			}else {
				// Cells above the last row keep their bottom line, and only the cell that ends a
				// row drops its right line.
				if ((i+1)%colume != 0) {
					//not in last line
					gridItem.left = null;
					gridItem.top = null;
				}else {
					//the line last one
					gridItem.left = null;
					gridItem.top = null;
					gridItem.right = null;
				}
			}
		}
	}
	
	/**
	 * Each field acts as a flag: a non-null value means that edge's line is shown, and
	 * calculateLine sets a field to null to hide it.
	 */
	class GridItem{
		
		public GridItem(){
			
		}

		public String left = "left";
		public String top = "top";
		public String right = "right";
		public String buttom = "buttom";
	}

}

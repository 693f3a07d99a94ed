/*
 * Lists the ingredients chosen for a meal, with names in red for recently added items and dark
 * grey otherwise. In editing mode each row shows a minus button. Tapping it rotates the button
 * right and reveals a delete button when the spin ends, or rotates it left and hides the delete
 * button if it is already showing. Tapping delete reports the row position and the item's category
 * id to the DeleteIngredientListener given at construction.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.models.MizarModel.ExpressIsolatedWWFoodItem;

import java.util.List;

public class MyMealsSelectedIngredientAdapter extends ArrayAdapter<ExpressIsolatedWWFoodItem>{

	Context context;
    int layoutResourceId;
    private LayoutInflater inflater;
    private DeleteIngredientListener listener;
    private boolean isEditing;

    public MyMealsSelectedIngredientAdapter(Context context, int layoutResourceId, List<ExpressIsolatedWWFoodItem> data, DeleteIngredientListener listener) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;

        if (row == null) {
            row = (LinearLayout) inflater.inflate(R.layout.ingredients_list_row, parent, false);
        }

        final ExpressIsolatedWWFoodItem ww = getItem(position);
        
        TextView txtName = (TextView) row.findViewById(R.id.txtIngredientName);
        txtName.setText(ww.getName());
		txtName.setTextColor(ww.isRecentlyAdded() ? context.getResources().getColor(R.color.typography_red):context.getResources().getColor(R.color.typography_darkgrey));
        
        final Button btnDelete = (Button)row.findViewById(R.id.btnDelete);
        // Hidden on every bind so a recycled row never keeps the delete button revealed for a
        // different item.
        btnDelete.setVisibility( View.GONE );
        btnDelete.setOnClickListener(new View.OnClickListener() {
			
        	@Override
			public void onClick(View v) {
        		// Uses the position captured when the row was bound, together with the category id
        		// of that row's item.
        		listener.onDeleteIngredient(position, ww.getCategory_id());
        	}
		});
        
        final Button btnMinus = (Button)row.findViewById(R.id.btnMinus);

        // isEditing is read only here, so a change made with setEditing shows only on rows bound
        // after it.
        btnMinus.setVisibility( isEditing ? View.VISIBLE : View.GONE );

        // Stops any spin still running on a recycled view before new listeners are attached.
        btnMinus.clearAnimation();

		final Button buttonMinus = btnMinus;

		// rotate right to reveal the delete button, rotate left to hide it again
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				RotateAnimation iconSpin = null;

				// The right rotation is the default, and its end listener reveals the delete
				// button.
				iconSpin = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_right);

				iconSpin.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						btnDelete.setVisibility(View.VISIBLE);
					}
				});

				// If the delete button is already showing, the left rotation replaces the default,
				// and its end listener hides the button instead.
				if (btnDelete.getVisibility() != View.GONE) {
					iconSpin = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_left);

					iconSpin.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							btnDelete.setVisibility(View.GONE);
						}
					});
				}

				buttonMinus.startAnimation(iconSpin);
			}

		};
        btnMinus.setOnClickListener(onClickListener);

        return row;

    }

	/**
	 * Takes effect only when rows are next bound through getView.
	 */
	public void setEditing(boolean editing) {
		isEditing = editing;
	}

	public boolean isEditing() {
		return isEditing;
	}

	/**
	 * Implemented by the owner of the list, which receives the tapped row's position and its
	 * item's category id.
	 */
	public interface DeleteIngredientListener {
		void onDeleteIngredient(final int position, final int categoryId);
	}
}

/*
 * Adapts a list of MyMealsData groups, each holding MealMember children, to an expandable list.
 * Group rows show a title and an Edit/Done button that flips the single isEditing flag shared by
 * every group, and then re-binds all rows. Child rows show the meal name and open a detail screen
 * chosen by food type and meal time. A child row can show a favorite checkbox when isFavoriteList
 * is set, and has a minus button that rotates to reveal a delete button. Deleting and unfavoriting
 * are handed to the two listener interfaces. removeItem, removeParent and clear change the list
 * without notifying, so callers must refresh the adapter afterwards.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.models.MizarModel.ExpressIndulgenceFood;
import com.belvarex.wwtrackerem.app.models.MizarModel.MealMember;
import com.belvarex.wwtrackerem.app.models.MizarModel.MealWW;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.SimpleBaseFragment;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.SimpleTabSlideMenuActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mealdetail.DetailActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mealideas.HeroFragment;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.MyMealsDetailActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.MyMealsDetailFragment;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.util.MyMealsData;

import java.util.List;

public class MyMealsAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;

	private List<MyMealsData> dataList;

	/**
	 * Typed as the tab activity because the click handlers use its lookups (getMealWWById,
	 * getIndulgenceFood, getMealMember, isFavorite) and its fragment manager.
	 */
	private SimpleTabSlideMenuActivity mContext;

	private DeleteMealListener listener;
	private FavoriteListener favListener;

	/**
	 * One flag governs every group: it shows the minus buttons and sets each header's button to
	 * Done.
	 */
	private boolean isEditing;

	private boolean isFavoriteList;

	/**
	 * Receives the meal id and both positions so the host can delete the record and remove the
	 * row.
	 */
	public interface DeleteMealListener {
		public void onDeleteMeal(long id, int parentPostion, int childPosition);
	}
	public interface FavoriteListener {
		public void removeFavorite(int parentPostion, int childPosition);
	}

	public MyMealsAdapter(SimpleTabSlideMenuActivity context, List<MyMealsData> dataList, DeleteMealListener listener, FavoriteListener favListener, boolean isFavoriteList) {
		this.mContext = context;

		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
		this.favListener = favListener;
		this.isFavoriteList = isFavoriteList;
		this.dataList = dataList;
	}

	/**
	 * dataList stays null and isFavoriteList false until setData. The count and getter methods
	 * treat a null list as empty.
	 */
	public MyMealsAdapter(SimpleTabSlideMenuActivity context, DeleteMealListener listener, FavoriteListener favListener) {
		this.mContext = context;

		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
		this.favListener=favListener;

	}

	public void setData(List<MyMealsData> dataList, boolean isFavoriteList) {
		this.dataList = dataList;
		this.isFavoriteList = isFavoriteList;
		notifyDataSetChanged();
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
		// Row views are recycled, so each control below is set on every bind, including
		// visibility, listeners and animation state.
		if (view == null) {
			view = inflater.inflate(R.layout.screen_mymeals_list_row, null);
		}

		final MealMember meal = (MealMember) getChild(groupPosition, childPosition);
		TextView textView = (TextView) view.findViewById(R.id.txtMealName);
		textView.setText(meal.getMeal_name());

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The meal is re-read at click time using the positions captured at bind time.
				MealMember meal = (MealMember) getChild(groupPosition, childPosition);
				LogUtils.d("==============================================================");
				// Dispatch by type: a WW food item eaten as a snack opens HeroFragment in tab_2;
				// an indulgence opens DetailActivity with the "INDULGENCE" extra; a member meal
				// opens MyMealsDetailActivity; a WW meal opens DetailActivity with the "MEAL"
				// extra.
				if (meal.type.intValue()== Constants.Food_Type.expressWWfooditem.getDBValue()
						&&meal.meal_time_id.intValue()==SimpleBaseFragment.MealTimeFilter.Snack.getValue()){
					MealWW mealWW = mContext.getMealWWById(meal.getId());
					FragmentTransaction ft = mContext.getSupportFragmentManager().beginTransaction();
					HeroFragment heroDetail = HeroFragment.newInstance(mealWW);
					ft.replace(R.id.tab_2, heroDetail);
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					// Adding to the back stack lets Back return to the list.
					ft.addToBackStack(null);
					ft.commit();
				}
				else  if (meal.type.intValue()== Constants.Food_Type.INDULGENCE.getDBValue()) {
					ExpressIndulgenceFood indulgenceFood = mContext.getIndulgenceFood(meal.getId());
					Intent intent = new Intent(mContext, DetailActivity.class);
					intent.putExtra("INDULGENCE", indulgenceFood);
					mContext.startActivity(intent);
				} else if(meal.type.intValue()== Constants.Food_Type.expressMemberMeal.getDBValue()){
					final MealMember mealMember = mContext.getMealMember(meal.getId());
					Intent detail = new Intent(mContext, MyMealsDetailActivity.class);
					// The extras use MyMealsDetailFragment's argument names for the meal id and
					// name.
					detail.putExtra(MyMealsDetailFragment.PARAM_MEAL_ID, mealMember.getId());
					detail.putExtra(MyMealsDetailFragment.PARAM_MEAL_NAME, mealMember.getMeal_name());
					mContext.startActivity(detail);
				} else if (meal.type.intValue()== Constants.Food_Type.expressWWfooditem.getDBValue()
						&& meal.meal_time_id.intValue()!=SimpleBaseFragment.MealTimeFilter.Snack.getValue()){

					mContext.getMealWWById(meal.getId());
				}else if (meal.type.intValue()== Constants.Food_Type.WW_MEAL.getDBValue()){
					if (meal.meal_time_id.intValue()!=SimpleBaseFragment.MealTimeFilter.Snack.getValue()) {

						final MealWW mealWW = mContext.getMealWWById(meal.getId());
						Intent intent = new Intent(mContext, DetailActivity.class);
						intent.putExtra("MEAL", mealWW);
						mContext.startActivity(intent);
					}else if (meal.meal_time_id.intValue()==SimpleBaseFragment.MealTimeFilter.Snack.getValue()){

						MealWW mealWW = mContext.getMealWWById(meal.getId());
						Intent intent = new Intent(mContext, DetailActivity.class);
						intent.putExtra("MEAL", mealWW);
						mContext.startActivity(intent);

					}
				}
			}
		});

		if (isFavoriteList) {
			CheckBox favoriteBox = (CheckBox) view.findViewById(R.id.chkFavorite);
			favoriteBox.setVisibility(View.VISIBLE);
			// The checked state comes from the host activity, and a click always asks the listener
			// to remove the favorite rather than toggling anything locally.
			favoriteBox.setChecked(mContext.isFavorite(meal.getId(), meal.getType()));
			favoriteBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					favListener.removeFavorite(groupPosition,childPosition);
				}
			});
		} else {
			CheckBox favoriteBox = (CheckBox) view.findViewById(R.id.chkFavorite);
			favoriteBox.setVisibility(View.GONE);
			// The listener is cleared so a recycled row does not keep a removal callback from a
			// favorites list.
			favoriteBox.setOnClickListener(null);
		}

		final Button btnDelete = (Button) view.findViewById(R.id.btnDelete);
		// The delete button is hidden on every bind and is shown only at the end of the minus
		// button's rotation.
		btnDelete.setVisibility(View.GONE);
		btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Passes the id of the meal currently at these positions, or 0 when the data is
				// empty.
				listener.onDeleteMeal(getChildId(groupPosition, childPosition), groupPosition, childPosition);
			}
		});

		final Button btnMinus = (Button) view.findViewById(R.id.btnMinus);
		// clearAnimation drops any rotation left on a recycled row from an earlier bind.
		btnMinus.setVisibility(isEditing ? View.VISIBLE : View.GONE);
		btnMinus.clearAnimation();
		btnMinus.findViewById(R.id.btnMinus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				// Each rotation changes the delete button's visibility only when it finishes, so
				// the check below always reads the outcome of the last completed animation.
				RotateAnimation rotateRight = (RotateAnimation) AnimationUtils.loadAnimation(mContext, R.anim.rotate_right);

				rotateRight.setAnimationListener(new Animation.AnimationListener() {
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
				final RotateAnimation rotateLeft = (RotateAnimation) AnimationUtils.loadAnimation(mContext, R.anim.rotate_left);

				rotateLeft.setAnimationListener(new Animation.AnimationListener() {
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

				// Rotate back and hide the delete button when it is already shown
				Animation anim = btnDelete.getVisibility() == View.VISIBLE ? rotateLeft : rotateRight;

				clickedView.startAnimation(anim);
			}
		});

		return view;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isLastChild, View view, final ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.screen_mymeals_list_header, null);
		}

		TextView txtTitle = (TextView) view.findViewById(R.id.txtMealTime);
		txtTitle.setText(dataList.get(groupPosition).getHeaderName());

		Button btnEdit = (Button) view.findViewById(R.id.btnEdit);
		btnEdit.setSelected(isEditing);
		// The header reflects the shared flag: red "done" while editing, grey "edit" otherwise.
		btnEdit.setTextColor(isEditing ? mContext.getResources().getColor(R.color.typography_red) : mContext.getResources().getColor(R.color.typography_grey));
		btnEdit.setText(isEditing ? R.string.done : R.string.edit);
		btnEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggling from any header flips editing for all groups. notifyDataSetChanged
				// re-binds every header and row so the minus buttons and the other headers follow.
				isEditing = !isEditing;
				Button btnEdit = (Button) v;
				btnEdit.setSelected(isEditing);
				btnEdit.setTextColor(isEditing ? mContext.getResources().getColor(R.color.typography_red) : mContext.getResources()
						.getColor(R.color.typography_grey));
				btnEdit.setText(isEditing ? R.string.done : R.string.edit);
				notifyDataSetChanged();
			}
		});
		return view;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// A null list gives a null child; positions outside the list throw from List.get.
		return dataList == null ? null : dataList.get(groupPosition).getMealsList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		if (dataList == null || dataList.size() == 0)
			return 0;
		MealMember meal = dataList.get(groupPosition).getMealsList().get(childPosition);
		return meal.getId();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return dataList == null || dataList.size() == 0 ? 0 : dataList.get(groupPosition).getMealsList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return dataList == null ? null : dataList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group ids are all 0 and hasStableIds is false, so the list view does not rely on ids to
		// keep rows across changes.
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void setEditing(boolean editing) {
		this.isEditing = editing;
		notifyDataSetChanged();
	}

	public boolean isEditing() {
		return isEditing;
	}

	public void removeItem(int groupPosition, int childPosition) {
		// The adapter is not notified here; the caller must call notifyDataSetChanged after
		// removing.
		dataList.get(groupPosition).getMealsList().remove(childPosition);
	}

	public void removeParent(int groupPosition) {
		// This removes a whole group and its meals, likewise without notifying.
		dataList.remove(groupPosition);
	}

	public void clear() {
		dataList.clear();
	}

	public boolean getIsEditing() {
		return isEditing;
	}
}

/*
 * Provides a base for fragments that show meal ideas filtered by meal time, chosen with a spinner
 * placed above a view the subclass supplies. The starting filter comes from the MEAL_TIME
 * argument, and onCreate replaces TIME_OF_DAY with a filter picked from the device clock.
 * onCreateView inflates the subclass layout, lets the subclass set up the idea view, selects the
 * spinner and calls setAdapter. The spinner listener keeps mealTime in step with the selection and
 * rebinds through setAdapter. The spinner position is saved across recreation.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.MealTimeUtil;
import com.belvarex.wwtrackerem.app.models.MizarModel.MealWW;

import java.util.Calendar;

/**
 * T is the type of the view found under view_meal_ideas. Subclasses supply the layout, idea-view
 * setup, adapter binding and meal lookup by position.
 */
public abstract class BaseMealTimeFragment<T extends View> extends SimpleBaseFragment {
    protected static final String CONTAINER = "CONTAINER";
    public static final String EXTRA_MEAL_ID = "mealId";
    public static final String EXTRA_IS_MEAL = "isMeal";

    protected static final String MEAL_SPINNER_STATE = "mealTime";
    protected static final String MEAL_TIME = "MEAL_TIME";

    /**
     * Replaced in onCreate before any view exists, then updated by the spinner listener.
     */
    protected MealTimeFilter mealTime = MealTimeFilter.TIME_OF_DAY;
    protected Spinner mealTimeSpinner = null;
    protected T mealIdeaView = null;


    boolean dontUpdate = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requires the arguments to hold a MealTimeFilter under MEAL_TIME.
        MealTimeFilter test = (MealTimeFilter) getArguments().get(MEAL_TIME);
        if (test == MealTimeFilter.TIME_OF_DAY) {
            test = getMealTimeFromTime();
        }
        mealTime = test;
        super.onCreate(savedInstanceState);
    }

    /**
     * Maps the current hour and minute to a filter: 6:00 to 11:30 gives Breakfast, 11:31 to 14:59
     * Lunch, 15:00 to 17:59 Snack, 18:00 to 1:59 Dinner, and 2:00 to 5:59 Snack. For example,
     * 11:45 gives Lunch and 0:30 gives Dinner.
     */
    protected MealTimeFilter getMealTimeFromTime() {
        Calendar c = Calendar.getInstance();
        int hours = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        if (hours >= 6 && hours <= 11) {
            if (hours == 11 && minute <= 30) {
                return MealTimeFilter.Breakfast;
            } else if (hours == 11 && minute > 30) {
                return MealTimeFilter.Lunch;
            }
            return MealTimeFilter.Breakfast;
        } else if (hours >= 12 && hours <= 14) {
            if (hours == 14 && minute <= 59) {
                return MealTimeFilter.Lunch;
            }
            return MealTimeFilter.Lunch;
        } else if (hours >= 15 && hours <= 17) {
            if (hours == 17 && minute <= 59) {
                return MealTimeFilter.Snack;
            }
            return MealTimeFilter.Snack;
        } else if (hours >= 18 && hours <= 23) {
            return MealTimeFilter.Dinner;
        } else if (hours >= 0 && hours <= 1) {
            return MealTimeFilter.Dinner;
        } else if (hours >= 2 && hours <= 6) {
            return MealTimeFilter.Snack;
        }

        return MealTimeFilter.Snack;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle
                                           savedInstanceState) {
        // The layout must contain both spinner_meal_times and view_meal_ideas, since both are
        // looked up and used without null checks.
        View content = inflater.inflate(getLayoutResourceId(), null);
        mealTimeSpinner = (Spinner) content.findViewById(R.id.spinner_meal_times);
        // Selection here and in the listener compares spinner positions with MealTimeFilter
        // ordinals, so this list's order must match that enum.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                R.layout.textview_meal_time_spinner, MealTimeUtil.getMealTimeList());
        adapter.setDropDownViewResource(R.layout.textview_meal_time_spinner_dropdown);
        mealTimeSpinner.setAdapter(adapter);
        mealTimeSpinner.setOnItemSelectedListener(mealTimeListener);
        mealIdeaView = (T) content.findViewById(R.id.view_meal_ideas);
        // The hook runs after mealIdeaView is found, so the subclass can configure it before the
        // first setAdapter call.
        onCreateIdeaView(content, savedInstanceState);
        // A saved position takes priority over mealTime for the spinner; passing false turns off
        // the selection animation.
        if (savedInstanceState != null) {
            mealTimeSpinner.setSelection(savedInstanceState.getInt(MEAL_SPINNER_STATE), false);
        } else {
            mealTimeSpinner.setSelection(mealTime.ordinal(), false);
        }

        dontUpdate = false;
        setAdapter(mealIdeaView, mealTime);
        return content;
    }

    protected abstract int getLayoutResourceId();

    protected abstract void onCreateIdeaView(View content, Bundle savedInstanceState);

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the spinner position rather than mealTime; onCreateView restores it.
        outState.putInt(MEAL_SPINNER_STATE, mealTimeSpinner.getSelectedItemPosition());
        super.onSaveInstanceState(outState);
    }


    public void updateAdapter() {
        setAdapter(mealIdeaView, mealTime);
    }

    protected abstract void setAdapter(T mealIdeaView, MealTimeFilter
            mealTime);

    protected abstract MealWW getMeal(int position);

    /**
     * On item select listener for meal time spinner
     */
    private Spinner.OnItemSelectedListener mealTimeListener = new Spinner
            .OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent,
                                   View view, int position, long id) {
            // Each branch matches the selected position to a filter's ordinal and switches only
            // when that differs from mealTime. If nothing changes, the adapter is still rebound.
            // For example, picking Lunch's position while on Breakfast sets Lunch.
            if (position == MealTimeFilter.Breakfast.ordinal() && mealTime != MealTimeFilter
                    .Breakfast) {
                mealTime = MealTimeFilter.Breakfast;
            } else if (position == MealTimeFilter.Lunch.ordinal() && mealTime != MealTimeFilter
                    .Lunch) {
                mealTime = MealTimeFilter.Lunch;
            } else if (position == MealTimeFilter.Dinner.ordinal() && mealTime != MealTimeFilter
                    .Dinner) {
                mealTime = MealTimeFilter.Dinner;
            } else if (position == MealTimeFilter.Snack.ordinal() && mealTime != MealTimeFilter
                    .Snack) {
                mealTime = MealTimeFilter.Snack;
            } else if (position == MealTimeFilter.Indulgences.ordinal()
                    && mealTime != MealTimeFilter.Indulgences) {
                mealTime = MealTimeFilter.Indulgences;
            }

            LogUtils.e("mealTimeListener 改变： " +
                    mealTime.getName());
            setAdapter(mealIdeaView, mealTime);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // When nothing is selected, the spinner falls back to its first entry.
            parent.setSelection(0);
        }
    };
}

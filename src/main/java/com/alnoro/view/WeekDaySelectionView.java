/*
 * Row of seven toggleable day checkboxes built from styled attributes. The constructor reads box
 * size, background and checked and unchecked text colors, then buildDayViews creates one CheckBox
 * per label, tagged with its position. The getters walk the children and collect the checked
 * boxes, either as tag indices or as names looked up in DayNames.DAY_NAMES by that index.
 */
package com.alnoro.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.alnoro.AppResources;
import com.alnoro.R;
import com.alnoro.constants.DayNames;
import com.alnoro.utils.DisplayUtils;

import java.util.ArrayList;

public class WeekDaySelectionView extends LinearLayout {
    private static final String logTag = "WeekDaySelectionView";
    /**
     * padding and margin are in dp until buildDayViews overwrites them with pixels; checkedColor
     * and uncheckedColor hold color resource ids, resolved only when the views are built.
     */
    private int padding = 2, margin = 2, dayWidth, checkedColor = R.color.colorWhite, uncheckedColor = R.color.colorBlack;
    /**
     * Array position becomes each box's tag and the index read by both getters.
     */
    private String[] dayLabels = {"S", "M", "T", "W", "T", "F", "S",};
    private int dayBackground;


    public WeekDaySelectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekDaySelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, AppResources.Styleables.WeekDaySelectionView, defStyleAttr, 0);
        // Attribute index 1 picks the square box size: 1 gives 30dp, 2 gives 36dp, and any other
        // value, including an absent one, gives 24dp.
        int width = ta.getInteger(1, 0);
        switch (width) {
            case 1:
                dayWidth = (int) DisplayUtils.dpToPx(getContext(), 30f);
                break;
            case 2:
                dayWidth = (int) DisplayUtils.dpToPx(getContext(), 36f);
                break;
            default:
                dayWidth = (int) DisplayUtils.dpToPx(getContext(), 24f);
                break;
        }
        dayBackground = ta.getResourceId(0, R.drawable.toggle_day_bg);

        // -1 marks an absent attribute, leaving the default color resource in place.
        int checkColor = ta.getResourceId(2, -1);
        if (checkColor != -1)
            checkedColor = checkColor;
        int uncheckColor = ta.getResourceId(3, -1);
        if (uncheckColor != -1)
            uncheckedColor = uncheckColor;

        ta.recycle();

        buildDayViews();
    }

    private void buildDayViews() {
        removeAllViews();
        setOrientation(HORIZONTAL);
        // The fields are overwritten with pixel values, so this conversion relies on the method
        // running once, from the constructor.
        padding = (int) DisplayUtils.dpToPx(getContext(), padding);
        margin = (int) DisplayUtils.dpToPx(getContext(), margin);


        // Checked boxes take the checked color, and the second entry matches every unchecked box.
        int states[][] = {{android.R.attr.state_checked}, {-android.R.attr.state_checked}};
        int colors[] = {ContextCompat.getColor(getContext(), checkedColor), ContextCompat.getColor(getContext(), uncheckedColor)};

        ColorStateList myList = new ColorStateList(states, colors);

        for (int i = 0; i < dayLabels.length; i++) {
            CheckBox day = new CheckBox(getContext());
            // Removing the button drawable leaves each box showing only its background resource
            // and label.
            day.setButtonDrawable(0);
            day.setPadding(padding, padding, padding, padding);
            day.setBackgroundResource(dayBackground);
            day.setTextColor(myList);
            day.setText(dayLabels[i]);
            day.setTag(i);
            day.setGravity(Gravity.CENTER);
            // Layout parameters for the ButtonsLayout
            LayoutParams childParams = new LayoutParams(dayWidth, dayWidth);
            childParams.setMargins(margin, margin, margin, margin);

            day.setLayoutParams(childParams);

            addView(day);
        }
    }

    /**
     * Returns null when there are no children, and otherwise a list that may be empty. Each tag is
     * mapped through DayNames.DAY_NAMES, and tags past that array's length are skipped.
     */
    public ArrayList<String> getSelectedDays() {
        if (getChildCount() <= 0) {
            Log.e(logTag, "No Child views found");
            return null;
        }
        ArrayList<String> day = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != null && v instanceof CheckBox) {
                CheckBox cb = (CheckBox) v;
                if (cb.isChecked()) {
                    int index = cb.getTag() == null ? -1 : (int) cb.getTag();
                    if (index != -1 && DayNames.DAY_NAMES.length > index) {
                        day.add(DayNames.DAY_NAMES[index]);
                    }
                }

            }
        }
        return day;
    }

    /**
     * Joins the selected names with commas, so two names A and B become "A,B".
     */
    public String getSelectedDaysString() {
        return TextUtils.join(",", getSelectedDays());
    }

    /**
     * Returns raw tag indices in child order with no DAY_NAMES bounds check: with the second and
     * fourth boxes checked the result is [1, 3]. Like getSelectedDays, it returns null when there
     * are no children.
     */
    public ArrayList<Integer> getSelectedIndex() {
        if (getChildCount() <= 0) {
            Log.e(logTag, "No Child views found");
            return null;
        }

        ArrayList<Integer> dayPositions = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != null && v instanceof CheckBox) {
                CheckBox cb = (CheckBox) v;
                if (cb.isChecked()) {
                    int index = cb.getTag() == null ? -1 : (int) cb.getTag();
                    if (index != -1) {
                        dayPositions.add(index);
                    }
                }

            }
        }
        return dayPositions;
    }
}

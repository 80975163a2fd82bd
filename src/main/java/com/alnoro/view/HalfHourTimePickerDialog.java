/*
 * Time picker dialog that limits minutes to two half-hour slots. Once the dialog is attached, the
 * minute spinner is reconfigured to hold slot index 0 or 1, shown as "00" and "30". Minutes are
 * divided by 30 on the way in, and the slot is multiplied by 30 when the positive button reports
 * the time. The caller's listener is kept here and null goes to the base class, so only this
 * class's onClick reports the time.
 */
package com.alnoro.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HalfHourTimePickerDialog extends TimePickerDialog {

    private final TimePickerDialog.OnTimeSetListener timeSetListener;
    /**
     * Set in onAttachedToWindow; updateTime and onClick read it, so they rely on the dialog having
     * been attached.
     */
    private TimePicker picker;


    public HalfHourTimePickerDialog(Context context, TimePickerDialog.OnTimeSetListener callBack, int hourOfDay, int minutes, boolean is24HourView) {
        // minutes / 30 turns minutes into a slot index: 45 becomes 1, 10 becomes 0.
        super(context, TimePickerDialog.THEME_HOLO_LIGHT, null, hourOfDay, minutes / 30, is24HourView);
        this.timeSetListener = callBack;
    }

    @Override
    public void updateTime(int hourOfDay, int minutes) {
        picker.setCurrentHour(hourOfDay);
        picker.setCurrentMinute(minutes / 30);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (timeSetListener != null) {
                    // The slot index is scaled back: slot 1 is reported as 30 minutes, slot 0 as
                    // 0.
                    timeSetListener.onTimeSet(picker, picker.getCurrentHour(), picker.getCurrentMinute() * 30);
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                cancel();
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        try {
            // Do some manipulation to the minute picker contained in the Time Picker.
            Class<?> classForID = Class.forName("com.android.internal.R$id");
            Field timePickerField = classForID.getField("timePicker");

            this.picker = (TimePicker) findViewById(timePickerField.getInt(null));
            Field field = classForID.getField("minute");

            NumberPicker minutePicker = (NumberPicker) picker.findViewById(field.getInt(null));
            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(1);
            List<String> displayedValues = new ArrayList<String>();
            for (int i = 0; i < 60; i += 30) {
                displayedValues.add(String.format("%02d", i));
            }
            minutePicker.setDisplayedValues(displayedValues.toArray(new String[displayedValues.size()]));
        } catch (Exception e) {
            e.printStackTrace();
            // The internal ids are not available on every platform version, so find the views by
            // type instead: the minute picker is the NumberPicker whose max value is 59.
            if (picker == null) {
                picker = findView(getWindow().getDecorView(), TimePicker.class, -1);
            }
            NumberPicker minutePicker = picker == null ? null : findView(picker, NumberPicker.class, 59);
            if (minutePicker != null) {
                minutePicker.setMinValue(0);
                minutePicker.setMaxValue(1);
                minutePicker.setDisplayedValues(new String[] {"00", "30"});
            }
        }
    }

    /**
     * Depth-first search returning the first view of the given type in tree order. A negative
     * maxValue matches any view of that type, while a maxValue of 0 or more also requires
     * getMaxValue to equal it, which casts the view to NumberPicker and so applies only when type
     * is NumberPicker.
     */
    private static <T extends View> T findView(View view, Class<T> type, int maxValue) {
        if (type.isInstance(view) && (maxValue < 0 || ((NumberPicker) view).getMaxValue() == maxValue)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findView(group.getChildAt(i), type, maxValue);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}

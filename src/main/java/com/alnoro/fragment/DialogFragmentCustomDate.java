/*
 * Dialog for choosing a from date and a to date. Tapping either field opens a DatePickerDialog
 * that starts on the shared calendar's current value and cannot go past today. The chosen day is
 * kept as a year-month-day string and shown in the field as dd-MMM-yyyy. Submit hands both strings
 * to dateRangeListener when one is set, then dismisses. calendar is created in onViewCreated and
 * must exist before either field is tapped.
 */
package com.alnoro.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoro.R;
import com.alnoro.base.BaseDialogFragment;
import com.alnoro.utils.DateUtils;

import java.util.Calendar;

public class DialogFragmentCustomDate extends BaseDialogFragment {
    @BindView(R.id.edtFromDate)
    EditText edtFromDate;
    @BindView(R.id.edtToDate)
    EditText edtToDate;

    /**
     * One Calendar serves both pickers. After a from date is chosen, the to picker opens on that
     * same day, and the reverse also holds.
     */
    private Calendar calendar;
    /**
     * Stays null until its picker confirms a date. Submit passes whatever is stored, null
     * included, and the same holds for toDate.
     */
    private String fromDate;
    private String toDate;
    private DateRangeListener dateRangeListener;

    public interface DateRangeListener {
        void onDatesSelected(String fromDate, String toDate);
    }

    @OnClick(R.id.edtFromDate)
    public void onFromDateClick() {

        DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are 0-based. Month index 2 and day 7 give "...-03-07".
                fromDate = year + "-" + padTwoDigits(month + 1) + "-" + padTwoDigits(dayOfMonth);
                calendar.set(year, month, dayOfMonth);
                edtFromDate.setText(DateUtils.formatDate("dd-MMM-yyyy", calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // The max date is the moment the picker opens, so later days cannot be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * Adds a leading zero below 10, so 3 gives "03" and 12 gives "12".
     */
    private String padTwoDigits(int num) {
        if (num < 10) {
            return "0" + num;
        } else {
            return String.valueOf(num);
        }
    }

    @OnClick(R.id.edtToDate)
    public void onToDateClick() {
        DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Padded as the from date, so month index 2 and day 7 give "...-03-07".
                toDate = year + "-" + padTwoDigits(month + 1) + "-" + padTwoDigits(dayOfMonth);
                calendar.set(year, month, dayOfMonth);
                edtToDate.setText(DateUtils.formatDate("dd-MMM-yyyy", calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // Same limit as the from picker: nothing after the moment this picker opens can be chosen.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    @OnClick(R.id.btnSubmit)
    public void onSubmitButtonClick() {
        if (dateRangeListener != null) {
            // Called even if only one date, or none, was picked.
            dateRangeListener.onDatesSelected(fromDate, toDate);
        }
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_custom_date;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh instance each time the view is created, so both pickers first open on the
        // current date.
        calendar = Calendar.getInstance();
    }
}

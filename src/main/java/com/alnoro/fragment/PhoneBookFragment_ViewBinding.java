/*
 * Connects the phone book fragment's five view fields to views found by id in the inflated layout,
 * and sets those fields back to null on unbind.
 */
package com.alnoro.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;

public class PhoneBookFragment_ViewBinding implements Unbinder {
    private PhoneBookFragment target;

    /**
     * Each lookup fails when the id is absent or the view has the wrong type, and the quoted field
     * name identifies the failing field in the error.
     */
    public PhoneBookFragment_ViewBinding(PhoneBookFragment target, View source) {
        this.target = target;

        target.rvPhoneBook = Utils.findRequiredViewAsType(source, R.id.rvPhoneBook, "field 'rvPhoneBook'", RecyclerView.class);
        target.llMessage = Utils.findRequiredViewAsType(source, R.id.llMessage, "field 'llMessage'", LinearLayout.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
        target.btnMessageAction = Utils.findRequiredViewAsType(source, R.id.btnMessageAction, "field 'btnMessageAction'", Button.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        PhoneBookFragment target = this.target;
        // A second unbind throws because the stored target is already null. The fragment's fields
        // are cleared only on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvPhoneBook = null;
        target.llMessage = null;
        target.tvMessage = null;
        target.btnMessageAction = null;
        target.progressBar = null;
    }
}

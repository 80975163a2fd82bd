/*
 * Connects DoctorNotificationsActivity's toolbar, list and update button to views found under the
 * given source view, and sends button clicks to onUpdateNotificationClick through a
 * DebouncingOnClickListener. unbind clears those fields and the click listener; a second unbind
 * throws IllegalStateException because target is already null.
 */
package com.alnoro.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;

public class DoctorNotificationsActivity_ViewBinding implements Unbinder {
    private DoctorNotificationsActivity target;

    private View viewBtnUpdate;

    public DoctorNotificationsActivity_ViewBinding(final DoctorNotificationsActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rvNotification = Utils.findRequiredViewAsType(source, R.id.rvNotification, "field 'rvNotification'", RecyclerView.class);
        // The description string names both the field and the click method, so a missing view
        // reports both.
        view = Utils.findRequiredView(source, R.id.btnUpdate, "field 'btnUpdate' and method 'onUpdateNotificationClick'");
        target.btnUpdate = Utils.castView(view, R.id.btnUpdate, "field 'btnUpdate'", Button.class);
        // Kept so unbind can still remove the listener after the field on target has been cleared.
        viewBtnUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUpdateNotificationClick();
            }
        });
    }

    @Override
    public void unbind() {
        DoctorNotificationsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rvNotification = null;
        target.btnUpdate = null;

        viewBtnUpdate.setOnClickListener(null);
        viewBtnUpdate = null;
    }
}

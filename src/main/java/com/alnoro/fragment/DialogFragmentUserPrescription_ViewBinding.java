/*
 * Connects DialogFragmentUserPrescription's annotated fields to the views of its inflated layout
 * and sends clicks on Send and Cancel to its onClick. The constructor does every lookup at once
 * and keeps both clickable views itself, so unbind can detach their listeners after the fragment's
 * fields are cleared. unbind may run only once per binding.
 */
package com.alnoro.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;
import com.alnoro.view.CustomButton;
import com.alnoro.view.CustomTextView;

public class DialogFragmentUserPrescription_ViewBinding implements Unbinder {

    private DialogFragmentUserPrescription target;

    private View btnSendView;
    private View btnCancelView;

    public DialogFragmentUserPrescription_ViewBinding(final DialogFragmentUserPrescription target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the layout lacks the id or the view has another
        // type.
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", CustomTextView.class);
        target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", ImageView.class);
        target.edPrescription = Utils.findRequiredViewAsType(source, R.id.edPrescription, "field 'edPrescription'", EditText.class);
        View view;
        // Send is both a field and a click target, so it is found once as a View, then cast and
        // kept; Cancel is only a click target and gets no field.
        view = Utils.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'onClick'");
        target.btnSend = Utils.castView(view, R.id.btnSend, "field 'btnSend'", CustomButton.class);
        btnSendView = view;
        // The debouncing listener ignores a second tap that arrives before the main thread resets
        // it, so a quick double tap reports one click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'");
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        DialogFragmentUserPrescription target = this.target;
        // target doubles as the bound flag: null means unbind already ran, so a second call
        // throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvUserName = null;
        target.ivProfilePic = null;
        target.edPrescription = null;
        target.btnSend = null;

        // Removing the listeners stops the kept views from holding the fragment through the
        // anonymous classes.
        btnSendView.setOnClickListener(null);
        btnSendView = null;
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
    }
}

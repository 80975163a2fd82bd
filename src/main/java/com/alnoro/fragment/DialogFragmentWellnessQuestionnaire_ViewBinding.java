/*
 * Connects DialogFragmentWellnessQuestionnaire's title, message and submit fields to its inflated
 * layout and sends taps on the submit button and the close icon to its single onClick. The
 * constructor finds every view at once and throws if any id is absent or has the wrong type.
 * unbind reverses this by clearing fields and listeners, and throws if run a second time.
 */
package com.alnoro.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;
import com.alnoro.view.CustomButton;
import com.alnoro.view.CustomTextView;

public class DialogFragmentWellnessQuestionnaire_ViewBinding implements Unbinder {

    private DialogFragmentWellnessQuestionnaire target;

    private View btnSubmitView;
    private View ivCloseView;

    public DialogFragmentWellnessQuestionnaire_ViewBinding(final DialogFragmentWellnessQuestionnaire target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", CustomTextView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", CustomTextView.class);
        View view;
        // Submit is found once, cast for the field, and also kept here so its listener can still
        // be removed after the field is nulled.
        view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onClick'");
        target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", CustomButton.class);
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The close icon has no field on the fragment, so this reference is the only handle unbind
        // has to it.
        view = Utils.findRequiredView(source, R.id.ivClose, "method 'onClick'");
        ivCloseView = view;
        // Both listeners debounce, so a fast second tap on either view before the main thread
        // resets is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        DialogFragmentWellnessQuestionnaire target = this.target;
        // target doubles as the bound flag: null means unbind already ran.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvMessage = null;
        target.btnSubmit = null;

        // Removing listeners from the kept views stops them from holding the fragment after
        // unbinding.
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
    }
}

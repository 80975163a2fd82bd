/*
 * Alert dialog with a title, a message and up to two buttons, built by one of two factories.
 * newInstance stores both button labels and leaves the positive-only flag unset, so both buttons
 * show. newPositiveInstance stores only the positive label plus the flag. onCreate reads every key
 * back and onViewCreated applies them. Clicks on either button go to the base class listener with
 * the clicked view, so the receiver can tell the buttons apart by id.
 */
package com.alnoro.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoro.R;
import com.alnoro.base.BaseDialogFragment;
import com.alnoro.view.CustomButton;
import com.alnoro.view.CustomTextView;

public class DialogFragmentCustomAlert extends BaseDialogFragment {
    private static final String TAG = DialogFragmentCustomAlert.class.getSimpleName();

    @BindView(R.id.tvTitle)
    CustomTextView tvTitle;
    @BindView(R.id.tvMessage)
    CustomTextView tvMessage;
    @BindView(R.id.btnCancel)
    CustomButton btnCancel;
    @BindView(R.id.btnSubmit)
    CustomButton btnSubmit;

    private String title = "";
    private String message = "";
    private String positiveText = "";
    private String negativeText = "";

    /**
     * Read with a default of false, so a dialog from newInstance always shows the cancel button.
     */
    private boolean isPositiveDialog = false;

    public static DialogFragmentCustomAlert newInstance(String title, String message, String positiveText, String negativeText) {
        DialogFragmentCustomAlert fragment = new DialogFragmentCustomAlert();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_TITLE", title);
        bundle.putString("EXTRA_MESSAGE", message);
        bundle.putString("EXTRA_POSITIVE", positiveText);
        bundle.putString("EXTRA_NEGATIVE", negativeText);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Creates an alert with a title, a message and a positive button; the negative
     * button is hidden when isPositiveDialog is true.
     */
    public static DialogFragmentCustomAlert newPositiveInstance(String title, String message, String positiveText, boolean isPositiveDialog) {
        DialogFragmentCustomAlert fragment = new DialogFragmentCustomAlert();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_TITLE", title);
        bundle.putString("EXTRA_MESSAGE", message);
        bundle.putString("EXTRA_POSITIVE", positiveText);
        bundle.putBoolean("EXTRA_IS_POSITIVE_DIALOG", isPositiveDialog);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_alert;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("EXTRA_TITLE");
            message = getArguments().getString("EXTRA_MESSAGE");
            positiveText = getArguments().getString("EXTRA_POSITIVE");
            // With newPositiveInstance this key is absent, so negativeText is null. The cancel
            // label is applied only when the positive-only flag is false.
            negativeText = getArguments().getString("EXTRA_NEGATIVE");
            isPositiveDialog = getArguments().getBoolean("EXTRA_IS_POSITIVE_DIALOG", false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(title);
        tvMessage.setText(message);
        btnSubmit.setText(positiveText);

        // GONE also removes the cancel button from the layout space; its text is set only when it
        // is shown.
        if (isPositiveDialog) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText(negativeText);
        }
    }

    /**
     * Both buttons share this handler, and no dismiss happens here.
     */
    @OnClick({R.id.btnCancel, R.id.btnSubmit})
    public void onClick(View view) {
        if (listener != null) {
            listener.onViewAction(view);
        }
    }
}

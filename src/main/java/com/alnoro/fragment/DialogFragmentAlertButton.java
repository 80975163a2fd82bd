/*
 * Dialog that shows a message and an optional cancel view. newInstance puts the message and the
 * cancel flag into the arguments, onCreate copies them into fields, and onViewCreated applies them
 * to the views. A tap on the cancel view is forwarded to the base class listener, and the dialog
 * does not dismiss itself.
 */
package com.alnoro.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoro.R;
import com.alnoro.base.BaseDialogFragment;
import com.alnoro.view.CustomTextView;

public class DialogFragmentAlertButton extends BaseDialogFragment {
    private static final String TAG = DialogFragmentAlertButton.class.getSimpleName();
    @BindView(R.id.tvMessage)
    CustomTextView tvMessage;
    @BindView(R.id.tvCancel)
    CustomTextView tvCancel;

    /**
     * These defaults apply only when there are no arguments. With arguments, a missing message key
     * gives null and a missing flag gives false.
     */
    private String message = "";
    private boolean cancelVisible = false;

    public static DialogFragmentAlertButton newInstance(String message, boolean isCancelVisible) {
        DialogFragmentAlertButton fragment = new DialogFragmentAlertButton();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MESSAGE", message);
        bundle.putBoolean("EXTRA_IS_CANCEL_VISIBLE", isCancelVisible);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_progress_button;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            message = getArguments().getString("EXTRA_MESSAGE");
            cancelVisible = getArguments().getBoolean("EXTRA_IS_CANCEL_VISIBLE");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvMessage.setText(message);
        setCancelVisible(cancelVisible);
    }

    /**
     * Callable from outside, but it touches tvCancel, so it works only once the views are bound,
     * from onViewCreated on. GONE also frees the layout space the view took.
     */
    public void setCancelVisible(boolean isCancelVisible) {
        if (isCancelVisible) {
            tvCancel.setVisibility(View.VISIBLE);
        } else {
            tvCancel.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tvCancel)
    public void onClick(View v) {
        if (listener != null) {
            listener.onViewAction(v);
        }
    }
}

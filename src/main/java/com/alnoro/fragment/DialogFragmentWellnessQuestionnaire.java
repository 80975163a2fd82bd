/*
 * Shows a prompt with a title, a message and one labeled submit button, all given by the caller
 * through newInstance. The strings pass through the arguments bundle into fields in onCreate, then
 * onto the views in onViewCreated. Taps on the submit button and the close icon both go to the
 * base class's listener, which decides what each one means.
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

public class DialogFragmentWellnessQuestionnaire extends BaseDialogFragment {

    private static final String TAG = "DialogFragmentWellnessQuestionnaire";

    @BindView(R.id.tvTitle)
    CustomTextView tvTitle;
    @BindView(R.id.tvMessage)
    CustomTextView tvMessage;
    @BindView(R.id.btnSubmit)
    CustomButton btnSubmit;

    /**
     * positiveText becomes the submit button's label; the keys here must match the ones onCreate
     * reads.
     */
    public static DialogFragmentWellnessQuestionnaire newInstance(String title, String message, String positiveText) {
        DialogFragmentWellnessQuestionnaire dialogFragment = new DialogFragmentWellnessQuestionnaire();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_TITLE", title);
        bundle.putString("EXTRA_MESSAGE", message);
        bundle.putString("EXTRA_POSITIVE", positiveText);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * These defaults last only without arguments; a bundle missing a key turns the field into
     * null, which shows as empty text.
     */
    private String title = "";
    private String message = "";
    private String positiveText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("EXTRA_TITLE");
            message = getArguments().getString("EXTRA_MESSAGE");
            positiveText = getArguments().getString("EXTRA_POSITIVE");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_wellness_questionnaire;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(title);
        tvMessage.setText(message);
        btnSubmit.setText(positiveText);
    }

    /**
     * Neither tap dismisses the dialog here. The listener gets the tapped view and can tell submit
     * from close by its id; with no listener, both taps do nothing.
     */
    @OnClick({R.id.btnSubmit, R.id.ivClose})
    public void onClick(View view) {
        if (listener != null) {
            listener.onViewAction(view);
        }
    }
}

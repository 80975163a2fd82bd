/*
 * Shows a dialog where a user's note can be read and edited beside their name and round profile
 * picture, and hands the typed text to a caller-supplied listener. newInstance packs the three
 * strings into the arguments bundle, onCreate copies them into fields, and onViewCreated puts them
 * on the bound views. A listener set through setListener receives the text on each click; without
 * one, clicks do nothing.
 */
package com.alnoro.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.alnoro.R;
import com.alnoro.base.BaseDialogFragment;
import com.alnoro.view.CircleTransform;
import com.alnoro.view.CustomButton;
import com.alnoro.view.CustomTextView;

public class DialogFragmentUserPrescription extends BaseDialogFragment {

    private static final String TAG = "DialogFragmentUserPrescription";

    @BindView(R.id.edPrescription)
    EditText edPrescription;
    @BindView(R.id.tvUserName)
    CustomTextView tvUserName;
    @BindView(R.id.ivProfilePic)
    ImageView ivProfilePic;
    @BindView(R.id.btnSend)
    CustomButton btnSend;

    /**
     * The values travel in the arguments bundle, not the constructor, so Android restores them
     * when it recreates the fragment; these keys must match the ones onCreate reads.
     */
    public static DialogFragmentUserPrescription newInstance(String userName, String profilePic, String userNote) {
        DialogFragmentUserPrescription dialogFragment = new DialogFragmentUserPrescription();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_USER_NAME", userName);
        bundle.putString("EXTRA_PROFILE_PIC", profilePic);
        bundle.putString("EXTRA_USER_NOTE", userNote);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * The empty defaults last only when there are no arguments; a bundle missing a key replaces
     * them with null.
     */
    private String userName = "";
    private String profilePic = "";
    private String userNote = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userName = getArguments().getString("EXTRA_USER_NAME");
            profilePic = getArguments().getString("EXTRA_PROFILE_PIC");
            userNote = getArguments().getString("EXTRA_USER_NOTE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window background is cleared before the base class inflates the layout, so the area
        // around the layout is see-through instead of the default dialog background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_user_prescription;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvUserName.setText(userName);
        edPrescription.setText(userNote);
        // The cursor goes after the prefilled note so typing continues at its end; an empty note
        // puts it at 0.
        edPrescription.setSelection(edPrescription.getText().length());
        // The label is fixed here from the incoming note: "Take twice daily" gives Update, an
        // empty or null note gives Send, and typing later does not change it.
        if (edPrescription.length() > 0) {
            btnSend.setText(getString(R.string.update));
        } else {
            btnSend.setText(getString(R.string.send));
        }
        // With no URL, Picasso still loads the bundled logo, so both paths get the same circular
        // crop.
        if (profilePic != null && !TextUtils.isEmpty(profilePic)) {
            Picasso.with(getContext())
                    .load(profilePic)
                    .placeholder(R.drawable.ic_user_logo)
                    .error(R.drawable.ic_user_logo)
                    .transform(new CircleTransform())
                    .into(ivProfilePic);
        } else {
            Picasso.with(getContext())
                    .load(R.drawable.ic_user_logo)
                    .placeholder(R.drawable.ic_user_logo)
                    .error(R.drawable.ic_user_logo)
                    .transform(new CircleTransform())
                    .into(ivProfilePic);
        }
    }

    private OnPrescriptionSubmitListener prescriptionListener;

    public void setListener(OnPrescriptionSubmitListener listener) {
        this.prescriptionListener = listener;
    }

    public interface OnPrescriptionSubmitListener {

        void onSubmit(View view, String note);
    }

    /**
     * Send and Cancel share this handler and both pass the current text; the listener tells them
     * apart by view id, since nothing here closes the dialog.
     */
    @OnClick({R.id.btnSend, R.id.btnCancel})
    public void onClick(View view) {
        if (prescriptionListener != null) {
            prescriptionListener.onSubmit(view, edPrescription.getText().toString());
        }
    }
}

/*
 * Dialog that replaces a contact's phone list with one typed number. newInstance stores the
 * ModelContact in the arguments under "EXTRA_DATA", and onCreate reads it back. onViewCreated then
 * fills the field with the first phone, formatted by ContactPhotoLoader.formatNumber. On add, a
 * valid entry replaces every phone of that contact and the contact goes to the presenter under
 * "DATA". On cancel, the presenter gets a null bundle, and both buttons end by dismissing the
 * dialog.
 */
package com.alnoro.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoro.R;
import com.alnoro.base.BaseDialogFragment;
import com.alnoro.contact.ContactPhotoLoader;
import com.alnoro.contact.ModelContact;
import com.alnoro.contact.PhoneOrEmail;

public class DialogAddContactNumber extends BaseDialogFragment {
    private static final String TAG = DialogAddContactNumber.class.getSimpleName();
    @BindView(R.id.edtContactNumber)
    EditText edtContactNumber;
    @BindView(R.id.btnAdd)
    Button btnAdd;

    /**
     * Set only in onCreate from the arguments. It stays null when the dialog is built without
     * newInstance, and then no number is filled in.
     */
    private ModelContact contact;

    public static DialogAddContactNumber newInstance(ModelContact modelContact) {
        DialogAddContactNumber fragment = new DialogAddContactNumber();
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_DATA", modelContact);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_edit_contact_number;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("EXTRA_DATA")) {
            contact = getArguments().getParcelable("EXTRA_DATA");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The field is filled only when there is at least one phone; a null or empty list leaves
        // it blank.
        if (contact != null && contact.getPhones() != null && contact.getPhones().size() > 0)
            edtContactNumber.setText(ContactPhotoLoader.formatNumber(contact.getPhones().get(0).getValue()));
    }

    @OnClick(R.id.btnCancel)
    public void onCancelButtonClick(View view) {
        if (presenter != null) {
            // The null bundle is what separates this call from the add path, which passes a bundle
            // holding the contact.
            presenter.onFragmentView(this, view, null);
        }
        dismiss();
    }

    @OnClick(R.id.btnAdd)
    public void onEditButtonClick(View view) {
        if (isValid()) {
            // Clearing first leaves the contact with exactly one phone, the typed text, whatever
            // it held before. This relies on contact and its phone list being non-null.
            contact.getPhones().clear();
            PhoneOrEmail phone = new PhoneOrEmail(edtContactNumber.getText().toString(), 1);
            contact.getPhones().add(phone);
            Bundle bundle = new Bundle();
            bundle.putParcelable("DATA", contact);
            if (presenter != null) {
                presenter.onFragmentView(this, view, bundle);
            }
        }
        dismiss();
    }

    private boolean isValid() {
        return validateContactNumber();
    }

    // A valid number has at least 8 characters and starts with "+".
    private boolean validateContactNumber() {
        if (TextUtils.isEmpty(edtContactNumber.getText().toString())) {
            edtContactNumber.requestFocus();
            showToast(getString(R.string.validation_msg_contact_number_should_not_be_blank));
            return false;
        } else if (edtContactNumber.getText().toString().length() < 8 || (!edtContactNumber.getText().toString().startsWith("+"))) {
            edtContactNumber.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_a_valid_contact_number));
            return false;
        } else {
            edtContactNumber.clearFocus();
        }
        return true;
    }
}

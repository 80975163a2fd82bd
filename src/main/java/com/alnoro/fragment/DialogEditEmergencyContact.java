/*
 * Dialog for editing an existing emergency contact and saving it to the server. The
 * EmergencyContacts passed to newInstance travels through the arguments under "EXTRA_DATA". It
 * fills the name, number and email fields in onViewCreated and supplies the contact id for the
 * update request. Edit runs the three validators in order. submitContact then checks connectivity,
 * builds a ContactRequest with the stored user id, calls updateUserEmergencyContact on MainApi and
 * shows progress until the callback. A response with status "1" copies the typed values into the
 * contact, hands it to the presenter and dismisses; any other status leaves the dialog open.
 */
package com.alnoro.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoro.R;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.request.ContactRequest;
import com.alnoro.api.ApiResponse;
import com.alnoro.api.response.EmergencyContacts;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseDialogFragment;
import com.alnoro.utils.AppUtils;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

public class DialogEditEmergencyContact extends BaseDialogFragment {
    private static final String TAG = DialogEditEmergencyContact.class.getSimpleName();
    @BindView(R.id.edtName)
    EditText edtName;
    @BindView(R.id.edtContactNumber)
    EditText edtContactNumber;
    @BindView(R.id.edtEmail)
    EditText edtEmail;
    @BindView(R.id.btnEdit)
    Button btnEdit;

    /**
     * Read in onCreate. When it is null no fields are filled in, and submitContact returns without
     * sending anything.
     */
    private EmergencyContacts emergencyContact;

    public static DialogEditEmergencyContact newInstance(EmergencyContacts emergencyContacts) {
        DialogEditEmergencyContact fragment = new DialogEditEmergencyContact();
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_DATA", emergencyContacts);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_edit_emergency_contact;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("EXTRA_DATA")) {
            emergencyContact = getArguments().getParcelable("EXTRA_DATA");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (emergencyContact != null) {
            edtName.setText(emergencyContact.getName());
            edtContactNumber.setText(emergencyContact.getContactNumber());
            edtEmail.setText(emergencyContact.getEmail());
        }
    }

    @OnClick(R.id.btnCancel)
    public void onCancelButtonClick() {
        dismiss();
    }

    @OnClick(R.id.btnEdit)
    public void onEditButtonClick() {
        // Nothing is dismissed here; the dialog closes only after a successful server response in
        // submitContact.
        if (isFormValid()) {
            submitContact();
        }
    }

    private boolean isFormValid() {
        // The && chain stops at the first failing check, so only one toast appears and focus lands
        // on the first bad field. Name is checked before phone, and phone before email.
        return (validateName() && validatePhone() && validateEmail());
    }

    private boolean validateName() {
        if (TextUtils.isEmpty(edtName.getText().toString())) {
            edtName.requestFocus();
            showToast(getString(R.string.validation_msg_name_should_not_be_blank));
            return false;
        } else if (edtName.getText().toString().length() < 3) {
            edtName.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_a_valid_user_name));
            return false;
        } else {
            edtName.clearFocus();
            return true;
        }
    }

    private boolean validatePhone() {
        if (TextUtils.isEmpty(edtContactNumber.getText().toString())) {
            edtContactNumber.requestFocus();

            showToast(getString(R.string.validation_msg_contact_number_should_not_be_blank));
            return false;
        } else if (edtContactNumber.getText().toString().length() < 8) {
            edtContactNumber.requestFocus();

            showToast(getString(R.string.validation_msg_please_enter_a_valid_contact_number));
            return false;
        } else {
            edtContactNumber.clearFocus();
            return true;
        }
    }

    // The email is optional, but must be valid when given.
    private boolean validateEmail() {
        // An empty field never reaches AppUtils.isValidEmail.
        if (!TextUtils.isEmpty(edtEmail.getText().toString()) && !AppUtils.isValidEmail(edtEmail.getText().toString())) {
            edtEmail.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_a_valid_email_address));
            return false;
        } else {
            edtEmail.clearFocus();
        }
        return true;
    }

    private void submitContact() {
        if (emergencyContact == null) {
            return;
        }

        // Checked before showProgress, so an offline attempt shows the no-internet message and
        // never shows progress.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoInternetMessage();
            return;
        }

        // The user id comes from UserPreferences and the contact id from the passed-in contact,
        // both sent as strings. A blank email is sent as an empty string.
        ContactRequest.ContactRequestBuilder builder = new ContactRequest.ContactRequestBuilder()
                .withUserId(String.valueOf(UserPreferences.getInstance(getContext()).getUserId()))
                .withContactId(String.valueOf(emergencyContact.getId()))
                .withName(edtName.getText().toString())
                .withContactNumber(edtContactNumber.getText().toString())
                .withEmail(TextUtils.isEmpty(edtEmail.getText().toString()) ? "" : edtEmail.getText().toString());

        MainApi mainApi = RetrofitFactory.create(getContext()).createTrackerEncService(MainApi.class);
        // The callback below receives this call's result typed as JsonObject.
        Observable t = mainApi.updateUserEmergencyContact(builder.build());

        showProgress();

        ObservableHelper.subscribe(t, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                // Progress is hidden first on both the success and the error path.
                hideProgress();
                Gson gson = new Gson();
                // Gson maps the JSON to ApiResponse. A null result returns right after hiding
                // progress, leaving the dialog open.
                ApiResponse response = gson.fromJson(result, ApiResponse.class);

                if (response == null)
                    return;

                if (!TextUtils.isEmpty(response.getMessage())) {
                    showToast(response.getMessage());
                }

                // Only status "1" counts as success; the message toast above is shown whatever the
                // status. This line needs getStatus() to be non-null.
                if (response.getStatus().equals("1")) {
                    if (presenter != null) {
                        Bundle bundle = new Bundle();
                        // The contact object takes the field values only after the server accepted
                        // the change, and only when a presenter is set. It is then passed under
                        // "EXTRA_DATA" with btnEdit as the view.
                        emergencyContact.setName(edtName.getText().toString());
                        emergencyContact.setContactNumber(edtContactNumber.getText().toString());
                        emergencyContact.setEmail(edtEmail.getText().toString());
                        bundle.putParcelable("EXTRA_DATA", emergencyContact);
                        presenter.onFragmentView(DialogEditEmergencyContact.this, btnEdit, bundle);
                    }

                    dismiss();
                }
            }

            @Override
            public void onError(Throwable error) {
                hideProgress();
                // Errors only log and hide progress, so the dialog stays open with the typed
                // values.
                Log.e(TAG, "onFailed: " + error.getMessage());
            }
        });
    }
}

/*
 * Lets the stored user change their password. A button click runs five checks on the three text
 * fields in a fixed order. Only if all pass does it send the user id with the old and new
 * passwords to the server. Each failing check moves focus to the field at fault and shows one
 * toast, and the later checks are skipped. A progress indicator shows while the request runs; on a
 * reply the server's message is toasted and a status of "1" closes the screen, while an error
 * leaves it open with the typed values.
 */
package com.alnoro.activity;

import io.reactivex.Observable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoro.R;
import com.alnoro.api.ApiResponse;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.request.ChangePasswordRequest;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseActivity;
import com.alnoro.base.BaseApplication;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class ChangePasswordActivity extends BaseActivity {

    private static final String TAG = ChangePasswordActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edtCurrentPassword)
    EditText edtCurrentPassword;
    @BindView(R.id.edtNewPassword)
    EditText edtNewPassword;
    @BindView(R.id.edtConfirmPassword)
    EditText edtConfirmPassword;

    /**
     * The intent carries no extras, because the user id is read from UserPreferences only when the
     * change is submitted.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, ChangePasswordActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupToolbar dereferences the toolbar field, so it must run only after view binding has
        // filled that field.
        setupToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen name each time the screen comes to the front, including on return
        // from another screen, not only on first creation.
        BaseApplication.getInstance().sendScreenView(getString(R.string.screen_change_password));
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The default title is cleared so only the text set by ToolbarUtils shows, and the up
            // arrow is enabled; onOptionsItemSelected receives it as android.R.id.home.
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ToolbarUtils.setToolbarTitle(this, toolbar, getString(R.string.title_change_password));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow closes the screen without submitting; the item is still passed to super for
        // any further handling.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @OnClick(R.id.btnChangePassword)
    public void OnChangePasswordClick() {
        // Nothing is sent unless every check passes.
        if (validateAll())
            submitChange();
    }

    private boolean validateAll() {
        // && short-circuits, so checking stops at the first failure and only one toast shows. For
        // example, current "abc123", new "abc123" and confirm "abc123" pass the first four checks
        // and fail only the last.
        return validateCurrentPassword() && validateNewPassword() && validateConfirmPassword() && validatePasswordsMatch() && validateNewDiffersFromCurrent();
    }

    private boolean validateCurrentPassword() {
        // Rejects empty text first, then text shorter than 6 characters; either way focus moves to
        // this field, and a valid value has its focus cleared.
        if (TextUtils.isEmpty(edtCurrentPassword.getText().toString())) {
            edtCurrentPassword.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_old_password));
            return false;
        } else if (edtCurrentPassword.getText().toString().length() < 6) {
            edtCurrentPassword.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_old_valid_password));
            return false;
        } else {
            edtCurrentPassword.clearFocus();
        }

        return true;
    }

    /**
     * Same two rules as for the current password: the text must be non-empty and at least 6
     * characters long.
     */
    private boolean validateNewPassword() {
        if (TextUtils.isEmpty(edtNewPassword.getText().toString())) {
            edtNewPassword.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_a_new_password));
            return false;
        } else if (edtNewPassword.getText().toString().length() < 6) {
            edtNewPassword.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_new_valid_password));
            return false;
        } else {
            edtNewPassword.clearFocus();
        }

        return true;
    }

    /**
     * Same two rules again for the confirmation field.
     */
    private boolean validateConfirmPassword() {
        if (TextUtils.isEmpty(edtConfirmPassword.getText().toString())) {
            edtConfirmPassword.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_a_confirm_password));
            return false;
        } else if (edtConfirmPassword.getText().toString().length() < 6) {
            edtConfirmPassword.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_a_valid_confirm_password));
            return false;
        } else {
            edtConfirmPassword.clearFocus();
        }

        return true;
    }

    private boolean validatePasswordsMatch() {
        // Exact, case-sensitive comparison: "Secret1" and "secret1" do not match. Focus goes to
        // the confirmation field, since that is the one to retype.
        if (!edtNewPassword.getText().toString().equals(edtConfirmPassword.getText().toString())) {
            edtConfirmPassword.requestFocus();
            showToast(getString(R.string.validation_msg_new_confirm_password_does_not_match));
            return false;
        } else {
            edtConfirmPassword.clearFocus();
        }

        return true;
    }

    private boolean validateNewDiffersFromCurrent() {
        // Runs last, so both fields are already known to hold at least 6 characters; identical
        // text sends focus back to the new password field.
        if (edtNewPassword.getText().toString().equals(edtCurrentPassword.getText().toString())) {
            edtNewPassword.requestFocus();
            showToast(getString(R.string.validation_msg_new_password_must_be_different_from_current_password));
            return false;
        } else {
            edtNewPassword.clearFocus();
        }

        return true;
    }

    private void submitChange() {
        // Connectivity is checked before anything is built, so an offline tap only shows the
        // no-internet message and leaves no progress indicator up.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }

        // The numeric user id is turned into a String for the request; the confirmation text is
        // not sent, having served only validatePasswordsMatch.
        ChangePasswordRequest.ChangePasswordRequestBuilder requestBuilder = new ChangePasswordRequest.ChangePasswordRequestBuilder()
                .withUserId(String.valueOf(UserPreferences.getInstance(this).getUserId()))
                .withOldPassword(edtCurrentPassword.getText().toString())
                .withNewPassword(edtNewPassword.getText().toString());

        MainApi networkService = RetrofitFactory.create(this).createTrackerEncService(MainApi.class);
        Observable responseCall = networkService.changePassword(requestBuilder.build());

        // Progress shows only once the request is built, and both callbacks hide it, so it stays
        // up exactly while the call is pending.
        showProgress();
        ObservableHelper.subscribe(responseCall, new ResultCallback<JsonObject>() {

            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideProgress();

                Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");

                // Gson maps the reply to ApiResponse; a non-empty message is shown whatever the
                // status, so the server's text is used for both success and failure.
                ApiResponse basicResponse = new Gson().fromJson(jsonObject, ApiResponse.class);
                if (!TextUtils.isEmpty(basicResponse.getMessage())) {
                    showToast(basicResponse.getMessage());
                }

                // Only status "1" closes the screen; any other status keeps it open with the typed
                // passwords so the user can correct them.
                if (basicResponse.getStatus().equals("1")) {
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                hideProgress();

                // The error is logged and reported, and the screen stays open with its fields intact.
                Log.e(TAG, "onFailed: " + e.getMessage());
                showToast(getString(R.string.some_thing_went_wrong));
            }
        });
    }
}

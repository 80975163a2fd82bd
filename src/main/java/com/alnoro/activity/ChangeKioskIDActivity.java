/*
 * Lets the user change the stored staff unique number and send it to the server. onCreate fills
 * the edit field from the saved profile. A click on the change button validates the field, then
 * submitKioskId rebuilds the whole profile from UserPreferences with the new value, turns it into
 * JSON, encrypts it and posts it through Retrofit. A reply with status "1" writes the returned
 * data back into UserPreferences and closes the screen. The subscription is held in a
 * CompositeDisposable that onDestroy disposes.
 */
package com.alnoro.activity;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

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
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.request.ProfileRequest;
import com.alnoro.api.response.UserProfileResponse2;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseActivity;
import com.alnoro.base.BaseApplication;
import com.alnoro.crypto.AesCrypto;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ChangeKioskIDActivity extends BaseActivity {

    private static final String TAG = "ChangeKioskIDActivity";
    /**
     * Holds the running update request so that onDestroy can cancel it and no callback reaches a
     * destroyed activity.
     */
    private CompositeDisposable disposables;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edtCurrentId)
    EditText edtCurrentId;

    public static Intent createIntent(Context context) {
        return new Intent(context, ChangeKioskIDActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_kiosk_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
        setupToolbar();
        // If the saved number is null or empty, the field keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(UserPreferences.getInstance(this).getUserProfile().getStaffUniqueNo())) {
            edtCurrentId.setText(UserPreferences.getInstance(this).getUserProfile().getStaffUniqueNo());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen under its kiosk_id title each time it comes to the front.
        BaseApplication.getInstance().sendScreenView(getString(R.string.kiosk_id));

    }

    private void setupToolbar() {
        // The action bar title is cleared so that only the title set by ToolbarUtils shows. The up
        // arrow reports android.R.id.home, which onOptionsItemSelected handles by finishing.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ToolbarUtils.setToolbarTitle(this, toolbar, getString(R.string.kiosk_id));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btnChangeKioskID)
    public void OnChangeKioskIDClick() {
        // Submits only when the field is non-empty. An empty field instead gets focus and a toast,
        // and nothing is sent.
        if (isFormValid()) {
            submitKioskId();
        }
    }

    private boolean isFormValid() {
        return validateKioskId();
    }

    private boolean validateKioskId() {
        if (TextUtils.isEmpty(edtCurrentId.getText().toString())) {
            edtCurrentId.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_kiosk_id));
            return false;
        } else {
            edtCurrentId.clearFocus();
        }
        return true;
    }

    private void submitKioskId() {

        // With no network the request is never built and no progress is shown.
        if (!NetworkUtils.isNetworkAvailable(ChangeKioskIDActivity.this)) {
            showNoInternetMessage();
            return;
        }

        // Every profile field the request carries is copied from the saved profile, with null or
        // empty values sent as "". Only the staff unique number comes from the edit field, so the
        // update resends the other stored values unchanged.
        ProfileRequest.ProfileRequestBuilder profileRequestBuilder = new ProfileRequest.ProfileRequestBuilder()
                .withId(String.valueOf(UserPreferences.getInstance(this).getUserId()))
                .withStaffUniqueNo(edtCurrentId.getText().toString())
                .withName(!TextUtils.isEmpty(UserPreferences.getInstance(this).getUserName()) ? UserPreferences
                        .getInstance(this).getUserName() : "")
                .withDob(!TextUtils.isEmpty(UserPreferences.getInstance(this).getUserDob()) ? UserPreferences
                        .getInstance(this).getUserDob() : "")
                .withWeight(!TextUtils.isEmpty(UserPreferences.getInstance(this).getUserProfile().getWeight()) ?
                        UserPreferences.getInstance(this).getUserProfile().getWeight() : "")
                .withHeight(!TextUtils.isEmpty(UserPreferences.getInstance(this).getUserProfile().getHeight()) ?
                        UserPreferences.getInstance(this).getUserProfile().getHeight() : "")
                .withWaist(!TextUtils.isEmpty(UserPreferences.getInstance(this).getUserProfile().getWaist()) ?
                        UserPreferences.getInstance(this).getUserProfile().getWaist() : "")
                .withGender(!TextUtils.isEmpty(UserPreferences.getInstance(this).getUserProfile().getGender()) ?
                        UserPreferences.getInstance(this).getUserProfile().getGender() : "")
                .withBranchLocation(!TextUtils.isEmpty(UserPreferences.getInstance(this).getUserProfile().getBranchLocation()) ?
                        UserPreferences.getInstance(this).getUserProfile().getBranchLocation() : "")
                .withEmail(!TextUtils.isEmpty(UserPreferences.getInstance(this).getUserProfile().getEmail()) ?
                        UserPreferences.getInstance(this).getUserProfile().getEmail() : "")
                .withIsDiabetics(!TextUtils.isEmpty(UserPreferences.getInstance(this).getUserProfile().getIsDiabetics()) ?
                        UserPreferences.getInstance(this).getUserProfile().getIsDiabetics() : "");

        final Gson gson = new Gson();
        String data = gson.toJson(profileRequestBuilder.build());
        // The request body is the encrypted JSON text, not the plain JSON.
        String encryptedData = AesCrypto.getInstance().encrypt(data);

        // The encrypted text is sent as a body with the multipart/form-data media type.
        RequestBody requestBodyEncData = RequestBody.create(MediaType.parse("multipart/form-data"),
                encryptedData);

        // The first argument to updateUser is passed as null.
        Observable getVersionService = RetrofitFactory.create(ChangeKioskIDActivity.this)
                .createTrackerEncService(MainApi.class).updateUser(null, requestBodyEncData);

        // Progress is shown before subscribing and is hidden in both callbacks.
        showProgress();
        disposables.add(ObservableHelper.subscribe(getVersionService, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideProgress();
                Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject
                        + "]");
                // The reply is parsed with the same Gson instance. Any non-empty server message is
                // shown whether or not the update succeeded.
                UserProfileResponse2 baseResponse = gson.fromJson(jsonObject, UserProfileResponse2.class);
                if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                    showToast(baseResponse.getMessage());
                }
                // Only status "1" saves the returned profile and closes the screen. Any other
                // status leaves the screen open with the entered value, so the user can try again.
                if (baseResponse.getStatus().equals("1")) {
                    UserPreferences.getInstance(ChangeKioskIDActivity.this).updateProfile(baseResponse.getData());
                    finish();
                }

            }

            @Override
            public void onError(Throwable e) {
                // On failure the error is only logged, so the user sees the progress disappear but
                // gets no message.
                hideProgress();
                Log.e(TAG, "onFailed: " + e.getMessage());
            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check covers the case where onCreate never reached the assignment of disposables.
        if (disposables != null) {
            disposables.dispose();
        }
    }
}

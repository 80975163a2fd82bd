/*
 * Drives three server calls from one form: login, registration and password reset. Each is gated
 * by ready(), which checks the fields that call needs and the network before any progress
 * indicator is shown. Answers arrive as raw JSON and are read with Gson, where a status of "1"
 * marks success. A successful registration chains into a normal login with the same fields. A
 * successful login stores the returned profile before goToHome reads the profile number back from
 * it to pick the home screen.
 */
package com.alnoro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.alnoro.R;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.request.EmailRequest;
import com.alnoro.api.request.LoginRequest;
import com.alnoro.api.request.RegisterRequest;
import com.alnoro.api.response.UserProfileResponse;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseActivity;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Sign-in for the role chosen on UserSelectionActivity ("3" user, "2" doctor); the same fields
 * register a new account or ask for a password reset. A signed-in user goes to the home of the
 * role the server answers, as SplashActivity routes.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Key of the role id passed in by createIntent; the role is sent with both login and
     * registration.
     */
    private static final String EXTRA_ROLE = "role";
    private EditText etName;
    private EditText etEmail;
    private EditText etPassword;

    public static Intent createIntent(Context context, String role) {
        return new Intent(context, LoginActivity.class).putExtra(EXTRA_ROLE, role);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        etName = findViewById(R.id.etName);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.btnLogin).setOnClickListener(v -> login());
        findViewById(R.id.btnRegister).setOnClickListener(v -> register());
        findViewById(R.id.tvForgotPassword).setOnClickListener(v -> forgotPassword());
    }

    private String role() {
        return getIntent().getStringExtra(EXTRA_ROLE);
    }

    private String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Builds a fresh service for each call from RetrofitFactory's encrypted-tracker service.
     */
    private MainApi api() {
        return RetrofitFactory.create(this).createTrackerEncService(MainApi.class);
    }

    /** False, with a message, when a required field is empty or there is no network. */
    private boolean ready(EditText... required) {
        // Fields are checked in the order passed, and only the first empty one is flagged:
        // registering with both name and email empty marks the name only. The network check runs
        // only once every field has text.
        for (EditText field : required) {
            if (TextUtils.isEmpty(text(field))) {
                field.setError(getString(R.string.error_required_field));
                showToast(getString(R.string.error_required_field));
                return false;
            }
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return false;
        }
        return true;
    }

    private void login() {
        if (!ready(etEmail, etPassword)) {
            return;
        }
        showProgress();
        // Device type is a fixed "2", and the FCM token sent is whatever is currently saved in
        // preferences.
        LoginRequest request = new LoginRequest.LoginRequestBuilder()
                .withEmail(text(etEmail))
                .withPassword(text(etPassword))
                .withDeviceToken(UserPreferences.getInstance(this).getDeviceFcmToken())
                .withDeviceType("2")
                .withUserRoleId(role())
                .build();
        ObservableHelper.subscribe(api().login(request), new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                hideProgress();
                UserProfileResponse response = new Gson().fromJson(result, UserProfileResponse.class);
                // A status other than "1", or a missing profile, keeps the user on this screen and
                // shows the server's message.
                if (!"1".equals(response.getStatus()) || response.getData() == null) {
                    showToast(response.getMessage());
                    return;
                }
                // The profile must be saved first, because goToHome reads the profile number from
                // preferences.
                UserPreferences.getInstance(LoginActivity.this).saveUserProfile(response.getData());
                goToHome();
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgress();
                showToast(throwable.getMessage());
            }
        });
    }

    private void register() {
        if (!ready(etName, etEmail, etPassword)) {
            return;
        }
        showProgress();
        RegisterRequest request = new RegisterRequest.RegisterRequestBuilder()
                .withName(text(etName))
                .withEmail(text(etEmail))
                .withPassword(text(etPassword))
                .withDeviceToken(UserPreferences.getInstance(this).getDeviceFcmToken())
                .withUserRoleId(role())
                .build();
        ObservableHelper.subscribe(api().register(request), new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                // This progress is hidden before login() shows its own, so the two never overlap.
                hideProgress();
                UserProfileResponse response = new Gson().fromJson(result, UserProfileResponse.class);
                showToast(response.getMessage());
                // On success login() runs ready() again and signs in with the same email and
                // password, so a registration ends on the home screen.
                if ("1".equals(response.getStatus())) {
                    login();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgress();
                showToast(throwable.getMessage());
            }
        });
    }

    private void forgotPassword() {
        if (!ready(etEmail)) {
            return;
        }
        showProgress();
        EmailRequest request = new EmailRequest.EmailRequestBuilder().withEmail(text(etEmail)).build();
        ObservableHelper.subscribe(api().forgotPassword(request), new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                hideProgress();
                // Only the "message" field of the answer is shown; the screen stays as it is
                // whatever the outcome.
                showToast(result.get("message").getAsString());
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgress();
                showToast(throwable.getMessage());
            }
        });
    }

    private void goToHome() {
        // Profile number "2" opens the doctor home, and any other value opens the user home.
        // finish() takes this screen off the back stack.
        if (UserPreferences.getInstance(this).getProfileNumber().equals("2")) {
            startActivity(MainActivityDoctor.createIntent(this));
        } else {
            startActivity(MainActivity.getStartIntent(this));
        }
        finish();
    }
}

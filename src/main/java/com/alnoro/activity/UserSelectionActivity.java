/*
 * Lets the person choose user or doctor login. Each option opens LoginActivity with a profile
 * code, "3" for user and "2" for doctor, and then finishes this screen so back does not return to
 * it.
 */
package com.alnoro.activity;

import android.os.Bundle;

import butterknife.OnClick;

import com.alnoro.R;
import com.alnoro.base.BaseActivity;

public class UserSelectionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_selection;
    }

    @OnClick(R.id.llUser)
    void OnUserClick() {
        startActivity(LoginActivity.createIntent(this, "3"));
        finish();
    }

    @OnClick(R.id.llDoctor)
    void OnDoctorClick() {
        startActivity(LoginActivity.createIntent(this, "2"));
        finish();
    }
}

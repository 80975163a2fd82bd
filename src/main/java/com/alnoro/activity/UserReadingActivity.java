/*
 * Hosts HomeInnerFragment for one device type and one member, both taken from the intent built by
 * createIntent. The toolbar is titled from the device type, and the member id goes back to the
 * caller on back. memberId starts as the stored user id and is replaced by the "DATA" extra when
 * there is one, and the fragment receives that value when it is created. The Bluetooth LE scan is
 * stopped in onDestroy.
 */
package com.alnoro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;

import com.alnoro.R;
import com.alnoro.base.BaseActivity;
import com.alnoro.fragment.HomeInnerFragment;
import com.alnoro.services.BluetoothLeScanService;
import com.alnoro.utils.UserPreferences;

public class UserReadingActivity extends BaseActivity {
    private static final String TAG = "UserReadingActivity";


    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    /**
     * The member id the screen was opened for (or chose since), what onBackPressed returns.
     */
    public int memberId = 0;
    @BindView(R.id.toolbar) Toolbar toolbar;

    /**
     * These extra keys must match the ones onCreate reads; id goes under "DATA", the same key
     * onBackPressed uses for the result.
     */
    public static Intent createIntent(Context context, String deviceType, int id) {
        Intent intent = new Intent(context, UserReadingActivity.class);
        intent.putExtra("DEVICETYPE", deviceType);
        intent.putExtra("DATA", id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Used when there is no "DEVICETYPE" extra; it then also becomes the toolbar title exactly
        // as written.
        String deviceType = "Blood Pressure";
        memberId = UserPreferences.getInstance(this).getUserId();
        if (getIntent().hasExtra("DEVICETYPE")) {
            deviceType = getIntent().getStringExtra("DEVICETYPE");
        }
        if (getIntent().hasExtra("DATA")) {
            // The default argument matters only when the extra exists but is not an int; the
            // stored user id is then kept.
            memberId = getIntent().getIntExtra("DATA", UserPreferences.getInstance(this).getUserId());
        }
        setupToolbar(deviceType);

        // memberId is an int, so the fragment gets its value at this moment; later setMemberId
        // calls change only what is returned on back.
        showFragment(HomeInnerFragment.newInstance(deviceType, memberId), false, HomeInnerFragment.class.getSimpleName());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_reading;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every item returns true, so no menu item falls through to the superclass.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {

        // Going back always finishes with RESULT_OK and a "DATA" extra from getMemberId(). This
        // includes going back through the toolbar home button.
        Intent intent = new Intent();
        intent.putExtra("DATA", getMemberId());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Reads toolbar, so toolbar must already be bound when onCreate calls this. Four device codes
     * map to string resources, matched without regard to case; any other value, including the
     * default "Blood Pressure", is shown as it is.
     */
    private void setupToolbar(String deviceType) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {

            if (deviceType.equalsIgnoreCase("Glucose")) {
                getSupportActionBar().setTitle(getResources().getString(R.string.str_blood_glucose));
            } else if (deviceType.equalsIgnoreCase("CheckmeECG")) {
                getSupportActionBar().setTitle(getString(R.string.str_ecg));
            } else if (deviceType.equalsIgnoreCase("CheckmeSPO2")) {
                getSupportActionBar().setTitle(getString(R.string.str_spo));
            } else if (deviceType.equalsIgnoreCase("CheckmeTEMP")) {
                getSupportActionBar().setTitle(getString(R.string.str_temperature));
            } else {
                getSupportActionBar().setTitle(deviceType);
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, so a scan started for this screen does not outlive it.
        BluetoothLeScanService.stopScan(this);
    }
}

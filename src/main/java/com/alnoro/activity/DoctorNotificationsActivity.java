/*
 * Shows the logged-in doctor's default reading keys, grouped by device, and lets the doctor post
 * them back. onCreate sets up the toolbar and list, then fetches the keys for the stored user id.
 * A response with status "1" has each key tagged with a device id and grouped into DoctorProfile
 * entries in the order each id first appears; the adapter gets those groups. The update button
 * shows only while the adapter has groups, and pressing it flattens every group back into one key
 * list and posts it for the same id. Both requests go into one CompositeDisposable, which is
 * disposed in onDestroy.
 */
package com.alnoro.activity;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoro.R;
import com.alnoro.adapters.NotificationDoctorAdapter;
import com.alnoro.api.ApiResponse;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.request.doctor.DeviceKeysEnvelope;
import com.alnoro.api.request.doctor.DoctorIdDefaultEnvelope;
import com.alnoro.api.response.device.DeviceInfo;
import com.alnoro.api.response.doctor.DeviceKey;
import com.alnoro.api.response.doctor.DeviceKeyResponse;
import com.alnoro.api.service.DoctorApi;
import com.alnoro.base.BaseActivity;
import com.alnoro.base.BaseApplication;
import com.alnoro.manager.ApiDeviceCache;
import com.alnoro.model.DoctorProfile;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class DoctorNotificationsActivity extends BaseActivity {
    private static final String TAG = DoctorNotificationsActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rvNotification)
    RecyclerView rvNotification;
    @BindView(R.id.btnUpdate)
    Button btnUpdate;
    /**
     * Created in onCreate before loadNotifications, because both requests add their disposables
     * here; it is disposed in onDestroy.
     */
    private CompositeDisposable subscription;
    /**
     * Holds the grouped list. The update request reads its keys back from here, not from the last
     * response, so the adapter's items are what gets posted.
     */
    private NotificationDoctorAdapter adapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, DoctorNotificationsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before loadNotifications runs below, since that method adds its request to
        // it.
        subscription = new CompositeDisposable();
        setupToolbar();
        // The adapter has to be in place before the load: showNotifications fills it and
        // updateButtonVisibility reads its count.
        setupRecyclerView();
        loadNotifications();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ToolbarUtils.setToolbarTitle(this, toolbar, getString(R.string.title_notifications));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notifications_doctor;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen reports the screen view again.
        BaseApplication.getInstance().sendScreenView(getString(R.string.screen_doc_notification));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, but the result still comes from super, so the item is not marked
        // as consumed here.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupRecyclerView() {
        adapter = new NotificationDoctorAdapter(this);
        rvNotification.setLayoutManager(new LinearLayoutManager(this));
        rvNotification.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvNotification.setAdapter(adapter);
    }

    private void loadNotifications() {
        // Offline, nothing is requested and updateButtonVisibility is never reached, so the button
        // keeps the visibility it has in the layout.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }
        // The doctor id sent is the stored user id turned into a string.
        DoctorIdDefaultEnvelope.DoctorIdDefaultEnvelopeBuilder doctorIdEnvelopeBuilder = new DoctorIdDefaultEnvelope.DoctorIdDefaultEnvelopeBuilder().setDoctorId(String.valueOf(UserPreferences.getInstance(this).getUserId()));

        Observable observable = RetrofitFactory.create(this)
                .createTrackerEncService(DoctorApi.class)
                .getDefaultReadingForDoctor(doctorIdEnvelopeBuilder.build());
        // Progress is shown before subscribing, and both callbacks hide it.
        showProgress();
        subscription.add(ObservableHelper.subscribe(observable, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideProgress();
                Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");
                // The body is parsed twice: first as ApiResponse to read status and message, then,
                // only for status "1", as a full DeviceKeyResponse.
                ApiResponse basicResponse = new Gson().fromJson(jsonObject, ApiResponse.class);
                if (basicResponse.getStatus().equals("1")) {
                    DeviceKeyResponse deviceKeyResponse = new Gson().fromJson(jsonObject, DeviceKeyResponse.class);
                    showNotifications(deviceKeyResponse);
                } else {
                    // A failed status with an empty message gives no feedback at all.
                    if (!TextUtils.isEmpty(basicResponse.getMessage())) {
                        showToast(basicResponse.getMessage());
                    }
                }
                // Runs after both status branches. After a failed first load the adapter is still
                // empty, so the button is hidden.
                updateButtonVisibility();
            }

            @Override
            public void onError(Throwable th) {
                hideProgress();
                // An error only hides progress and logs, and the button visibility is left as it
                // was.
                Log.e(TAG, "onFailed: " + th.getMessage());
            }
        }));
    }

    private void updateButtonVisibility() {
        // One group is enough to show the button; zero groups or no adapter hide it with GONE, so
        // it takes no layout space.
        if (adapter != null && adapter.getItemCount() > 0) {
            btnUpdate.setVisibility(View.VISIBLE);
        } else {
            btnUpdate.setVisibility(View.GONE);
        }
    }

    /**
     * If any of the three nested levels is null, this returns without touching the adapter, so
     * earlier items stay on screen.
     */
    private void showNotifications(DeviceKeyResponse deviceKeyResponse) {
        if (deviceKeyResponse == null || deviceKeyResponse.getData() == null || deviceKeyResponse.getData().getData() == null) {
            return;
        }
        // Assign each reading key the id of the device type it belongs to
        for (int i = 0; i < deviceKeyResponse.getData().getData().size(); i++) {
            // The matches ignore case, so "SYS", "Systolic" and "dia" all get "1", "high_blood"
            // gets "2" and "bmi" gets "5". Any other key keeps the device id it arrived with.
            DeviceKey deviceKey = deviceKeyResponse.getData().getData().get(i);
            if (deviceKey.getDeviceKey().equalsIgnoreCase("sys") || deviceKey.getDeviceKey().equalsIgnoreCase("systolic")) {
                // The response objects are changed in place, so the grouping below and the list
                // later posted by the update button both carry these ids.
                deviceKeyResponse.getData().getData().get(i).setDeviceId("1");
            } else if (deviceKey.getDeviceKey().equalsIgnoreCase("dia") || deviceKey.getDeviceKey().equalsIgnoreCase("diastolic")) {
                deviceKeyResponse.getData().getData().get(i).setDeviceId("1");
            } else if (deviceKey.getDeviceKey().equalsIgnoreCase("pulse")) {
                deviceKeyResponse.getData().getData().get(i).setDeviceId("1");
            } else if (deviceKey.getDeviceKey().equalsIgnoreCase("high_blood")) {
                deviceKeyResponse.getData().getData().get(i).setDeviceId("2");
            } else if (deviceKey.getDeviceKey().equalsIgnoreCase("bmi")) {
                deviceKeyResponse.getData().getData().get(i).setDeviceId("5");
            }
        }
        // LinkedHashMap keeps groups in the order each device id first appears. For example, keys
        // sys(1), bmi(5), dia(1) give two groups: 1 with sys and dia, then 5 with bmi.
        Map<String, DoctorProfile> doctorProfileMap = new LinkedHashMap<>();
        for (DeviceKey doctor : deviceKeyResponse.getData().getData()) {
            // If the cache has no entry for the device id, the raw id is used as the display name.
            DeviceInfo deviceInfo = ApiDeviceCache.getInstance().findResponseById(doctor.getDeviceId());
            String title = doctor.getDeviceId();
            if (deviceInfo != null) {
                title = deviceInfo.getDeviceName();
            }
            DoctorProfile doctorProfile;
            // The first key for a device id creates the group, with the id as title and the
            // display name as subtitle. Later keys join that group, so the subtitle comes from the
            // first key alone.
            if (!doctorProfileMap.containsKey(doctor.getDeviceId())) {
                doctorProfile = new DoctorProfile();
                doctorProfile.setTitle(doctor.getDeviceId());
                doctorProfile.setSubtitle(title);
            } else {
                doctorProfile = doctorProfileMap.get(doctor.getDeviceId());
            }
            doctorProfile.addDoctor(doctor);
            // Putting an existing key again keeps its original place in the LinkedHashMap, so the
            // group order does not change.
            doctorProfileMap.put(doctor.getDeviceId(), doctorProfile);
        }
        // The adapter gets a new list of the groups, replacing whatever it held before.
        adapter.setItems(new ArrayList<DoctorProfile>(doctorProfileMap.values()));
    }

    @OnClick(R.id.btnUpdate)
    public void onUpdateNotificationClick() {
        if (adapter != null) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                showNoInternetMessage();
                return;
            }
            // Keys are flattened in group order, then key order within each group. With the
            // example above the post sends sys, dia, bmi rather than the order the server
            // returned.
            ArrayList<DoctorProfile> doctorProfiles = adapter.getItems();
            ArrayList<DeviceKey> deviceKeyList = new ArrayList<>();
            for (DoctorProfile profile : doctorProfiles) {
                deviceKeyList.addAll(profile.getDoctors());
            }
            DeviceKeysEnvelope.DeviceKeysBuilder deviceKeysBuilder = new DeviceKeysEnvelope.DeviceKeysBuilder()
                    .setDoctorId(String.valueOf(UserPreferences.getInstance(this).getUserId()))
                    .setDeviceKeyArray(deviceKeyList);
            Observable observable = RetrofitFactory.create(this).createTrackerEncService(DoctorApi.class).postDefaultReadingForDoctor(deviceKeysBuilder.build());
            showProgress();
            // On success only the server message is toasted, whatever the status; the list is not
            // reloaded.
            subscription.add(ObservableHelper.subscribe(observable, new ResultCallback<JsonObject>() {
                @Override
                public void onSuccess(JsonObject jsonObject) {
                    hideProgress();
                    Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");
                    ApiResponse basicResponse = new Gson().fromJson(jsonObject, ApiResponse.class);
                    if (!TextUtils.isEmpty(basicResponse.getMessage())) {
                        showToast(basicResponse.getMessage());
                    }
                }

                @Override
                public void onError(Throwable th) {
                    hideProgress();
                    Log.e(TAG, "onFailed: " + th.getMessage());
                }
            }));
        }
    }
}

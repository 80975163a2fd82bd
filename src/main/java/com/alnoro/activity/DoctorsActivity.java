/*
 * Shows doctors near the device's location, lets the user filter them by text and, in select mode,
 * link them to the user's account. onCreate reads the title, search hint and select-mode flag from
 * the intent, then starts a chain: check the permission, check that location services are on, then
 * take a LocationTracker fix whose coordinates feed the near-me request. Replies arrive through
 * ObservableHelper callbacks held in searchDisposables, which onDestroy disposes while also
 * stopping the tracker. Doctors linked here collect in selectedDoctors and go back to the caller
 * when the user leaves.
 */
package com.alnoro.activity;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alnoro.R;
import com.alnoro.adapters.DoctorAdapter;
import com.alnoro.api.ApiResponse;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.request.doctor.DoctorLinkEnvelope;
import com.alnoro.api.request.doctor.DoctorLinkRequest;
import com.alnoro.api.request.doctor.LocationEnvelope;
import com.alnoro.api.request.doctor.LocationRequest2;
import com.alnoro.api.response.doctor.Doctor;
import com.alnoro.api.response.doctor.DoctorListResponse;
import com.alnoro.api.service.DoctorApi;
import com.alnoro.base.BaseActivity;
import com.alnoro.base.BaseApplication;
import com.alnoro.listener.DialogButtonListener;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.location.LocationTracker;
import com.alnoro.utils.AppUtils;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.PermissionUtils;
import com.alnoro.utils.PermissionUtils.PermissionGroups;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;
import com.alnoro.view.CustomLinearLayoutManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * Receives row clicks from DoctorAdapter through ItemClickListener; setupViews registers this
 * activity as the adapter's listener.
 */
public class DoctorsActivity extends BaseActivity implements ItemClickListener<Doctor> {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rvDoctorList)
    RecyclerView rvDoctorList;
    @BindView(R.id.llMessage)
    LinearLayout llMessage;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.btnMessageAction)
    Button btnMessageAction;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.llContent)
    LinearLayout llContent;
    private final String logTag = getClass().getSimpleName();
    private String title;
    private String searchTitle;
    /**
     * Read from EXTRA_ENABLE_ADD and passed to the adapter as its select mode.
     */
    private boolean allowAdd;
    private DoctorAdapter doctorsAdapter;
    /**
     * Last fix from the tracker; both stay 0 until a fix arrives, and onActivityResult relies on
     * that to tell whether a fix exists.
     */
    private double latitude, longitude;
    /**
     * Holds the list and add subscriptions so onDestroy can cancel any reply still pending before
     * the views go away.
     */
    private CompositeDisposable searchDisposables;
    private LocationTracker locationTracker;
    /**
     * Doctors linked during this visit, returned to the caller under DATA by onBackPressed.
     */
    private ArrayList<Doctor> selectedDoctors = new ArrayList<>();

    /**
     * These three extras are the only inputs onCreate reads; a null or empty title falls back to
     * the default doctors title, and a null search title leaves the hint null.
     */
    public static Intent createIntent(Context context, String title, String searchTitle, boolean enableAdd) {
        Intent intent = new Intent(context, DoctorsActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_ENABLE_ADD", enableAdd);
        intent.putExtra("EXTRA_SEARCH_TITLE", searchTitle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctors;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the location chain starts, since that chain ends in loadDoctors and
        // addDoctor, which add to it.
        searchDisposables = new CompositeDisposable();
        if (getIntent() != null) {
            allowAdd = getIntent().getBooleanExtra("EXTRA_ENABLE_ADD", false);
            title = getIntent().getStringExtra("EXTRA_TITLE");
            searchTitle = getIntent().getStringExtra("EXTRA_SEARCH_TITLE");
        }
        checkLocationPermission();
        setupToolbar();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchDisposables != null) {
            searchDisposables.dispose();
        }
        // A fix that hasn't come yet is no longer waited for.
        if (locationTracker != null) {
            locationTracker.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.getInstance().sendScreenView(getString(R.string.screen_search_doc));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ToolbarUtils.setToolbarTitle(this, toolbar, TextUtils.isEmpty(title) ? getString(R.string.title_doctors) : title);
    }

    private void setupViews() {
        doctorsAdapter = new DoctorAdapter(this);
        doctorsAdapter.setSelectMode(allowAdd);
        rvDoctorList.setLayoutManager(new CustomLinearLayoutManager(this));
        rvDoctorList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvDoctorList.setAdapter(doctorsAdapter);
        searchView.setQueryHint(searchTitle);
        // Keeps focus off the search field when the screen opens.
        searchView.clearFocus();
        // Both submit and every text change filter the adapter's current list in place, with no
        // new request; returning false leaves SearchView's own handling of the event in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filterDoctors(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterDoctors(newText);
                return false;
            }
        });

        doctorsAdapter.setListener(this);
    }

    @Override
    public void onBackPressed() {
        // Only a non-empty selection sets the result here; with none, any result set earlier, such
        // as the RESULT_OK set after an add on the profile screen, stays as it was.
        if (selectedDoctors != null && selectedDoctors.size() > 0) {
            Intent data = new Intent();
            data.putParcelableArrayListExtra("DATA", selectedDoctors);
            setResult(RESULT_OK, data);
        }
        super.onBackPressed();
    }

    private void filterDoctors(String query) {
        if (doctorsAdapter != null) {
            doctorsAdapter.filter(query);
        }
    }

    /**
     * Without a network only the no-internet message is shown, and no request or loading state
     * starts.
     */
    private void loadDoctors(LocationEnvelope envelope) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }
        RetrofitFactory base = RetrofitFactory.create(this);
        Observable call = base.createTrackerEncService(DoctorApi.class)
                .getDoctorListNearMe(envelope);
        showLoading();
        // Like the add request, this subscription is kept in searchDisposables.
        searchDisposables.add(ObservableHelper.subscribe(call, new ResultCallback<JsonObject>() {
            // The reply is parsed with Gson and the list is replaced only when status is "1";
            // updateEmptyState runs either way, so a failed status leaves the adapter's previous
            // rows deciding what shows. On error only the loading indicator is hidden.
            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideLoading();
                Log.d(logTag, "onComplete() called with: jsonObject = [" + jsonObject + "]");
                DoctorListResponse response = new Gson().fromJson(jsonObject, DoctorListResponse.class);
                if (response != null && response.getStatus().equals("1")) {
                    showDoctors(response.getData());
                }
                updateEmptyState();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                Log.e(logTag, "onFailed: " + e.getMessage());
            }
        }));
    }

    private void showDoctors(ArrayList<Doctor> doctors) {
        if (doctorsAdapter == null) {
            return;
        }
        doctorsAdapter.setDoctors(doctors);
        searchView.clearFocus();
    }

    /**
     * Uses the same llMessage container as the empty-state message, so hideLoading also hides that
     * message until updateEmptyState decides again.
     */
    private void showLoading() {
        llMessage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        llMessage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Decides on the rows the adapter currently shows, after any filter, not on the full list;
     * with none, the search field is hidden along with the list, and the not-found text is shown.
     */
    private void updateEmptyState() {
        if (doctorsAdapter.getShownDoctors().size() == 0) {
            llMessage.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.GONE);
            rvDoctorList.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(getResources().getString(R.string.doctor_not_found));
        } else {
            llMessage.setVisibility(View.GONE);
            tvMessage.setVisibility(View.GONE);
            rvDoctorList.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * position is the adapter position at click time. The doctor at that position is taken at once;
     * after the reply its current row is marked pending and it goes into selectedDoctors.
     */
    private void addDoctor(final int position, DoctorLinkEnvelope envelope) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }
        // Read now, while position still matches the click, because a filter change before the
        // reply can move or hide the row.
        final Doctor clicked = doctorsAdapter.getDoctor(position);
        RetrofitFactory base = RetrofitFactory.create(this);
        Observable call = base.createTrackerEncService(DoctorApi.class)
                .addDoctorToUser(envelope);
        showProgress();
        searchDisposables.add(ObservableHelper.subscribe(call, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideProgress();
                Log.d(logTag, "onComplete() called with: jsonObject = [" + jsonObject + "]");
                ApiResponse
                        response = new Gson().fromJson(jsonObject, ApiResponse.class);
                if (response == null) {
                    return;
                }
                // Status "1" means success; any other status shows the server's message only if it
                // is non-empty.
                if (response.getStatus().equals("1")) {
                    // The row is looked up again with indexOf, which compares by equals. Example:
                    // the doctor was clicked at 3, the user then typed so it is now first; indexOf
                    // gives 0 and row 0 is marked. If the doctor is filtered out, indexOf gives -1
                    // and no row is marked, but the doctor is still added below.
                    int current = doctorsAdapter.getShownDoctors().indexOf(clicked);
                    if (current >= 0) {
                        doctorsAdapter.markPending(current);
                    }
                    if (clicked != null) {
                        selectedDoctors.add(clicked);
                    }
                } else if (!TextUtils.isEmpty(response.getMessage())) {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                Log.e(logTag, "onFailed: " + e.getMessage());
            }
        }));
    }

    /**
     * With the permission already held the chain goes straight to the location-services check;
     * otherwise the system request uses code 101 and its answer arrives in
     * onRequestPermissionsResult.
     */
    private void checkLocationPermission() {
        if (PermissionUtils.hasPermissions(this, PermissionGroups.LOCATION)) {
            requestLocationIfEnabled();
        } else {
            // 101: location permission request
            PermissionUtils.requestPermissions(this, PermissionGroups.LOCATION, 101);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Tests the permissions returned rather than requestCode. If all are granted the chain
        // goes on; if a denial can still be explained the rationale dialog is shown; any other
        // denial points to the app settings screen.
        if (PermissionUtils.hasPermissions(this, permissions)) {
            requestLocationIfEnabled();
        } else if (PermissionUtils.shouldShowRationale(this, permissions)) {
            showPermissionRationale();
        } else {
            showSettingsDialog();
        }
    }

    private void showPermissionRationale() {
        AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.permission), getString(R.string.app_name) + getResources().getString(R.string.use_location_search_near_doctor), getResources().getString(R.string.allow), new DialogButtonListener() {
            @Override
            public void onButtonClick(DialogInterface dialog, int which) {
                // Only which == 1 asks again with the same code 101; any other value does nothing
                // here.
                if (which == 1) {
                    PermissionUtils.requestPermissions(DoctorsActivity.this, PermissionGroups.LOCATION, 101);
                }
            }
        });
    }

    public void showSettingsDialog() {
        AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.permission), getString(R.string.app_name) + getResources().getString(R.string.location_tap_setting), getResources().getString(R.string.setting), new DialogButtonListener() {
            @Override
            public void onButtonClick(DialogInterface dialog, int which) {
                if (which == 1) {
                    // 50: return from the app settings screen
                    PermissionUtils.openAppSettings(DoctorsActivity.this, 50);
                }
            }
        });
    }

    /**
     * Codes 50 and 53 retry the chain only if the missing permission or location service is now
     * present. Code 60 with RESULT_OK, from the profile screen, passes RESULT_OK on and reloads
     * the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 50) {
            if (PermissionUtils.hasPermissions(this, PermissionGroups.LOCATION)) {
                requestLocationIfEnabled();
            }
        } else if (requestCode == 53) {
            if (AppUtils.isLocationEnabled(this)) {
                requestLocationIfEnabled();
            }
        } else if (resultCode == RESULT_OK && requestCode == 60) {
            // a doctor was added from the profile screen: reload the list
            setResult(RESULT_OK);
            // Zero in either coordinate counts as no fix yet, so a new fix is requested instead.
            // Example: back from the profile screen before any fix, both are 0.0 and
            // requestLocationIfEnabled runs.
            if (latitude != 0 && longitude != 0) {
                loadDoctors(buildDoctorsRequest(String.valueOf(latitude), String.valueOf(longitude)));
            } else {
                requestLocationIfEnabled();
            }
        }
    }

    /**
     * Returns quietly without the permission. With location services off it offers the settings
     * screen under code 53; with them on it asks for a fix.
     */
    private void requestLocationIfEnabled() {
        if (!PermissionUtils.hasPermissions(this, PermissionGroups.LOCATION)) {
            return;
        }
        if (!AppUtils.isLocationEnabled(this)) {
            AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.location), getResources().getString(R.string.enable_location_search_near_doctor), getResources().getString(R.string.enable), new DialogButtonListener() {
                @Override
                public void onButtonClick(DialogInterface dialog, int which) {
                    if (which == 1)
                    {
                        // 53: return from the location settings screen
                        AppUtils.openLocationSettings(DoctorsActivity.this, 53);
                    }
                }
            });
        } else
        {
            fetchCurrentLocation();
        }
    }

    /**
     * Each fix stores the coordinates and sends a fresh near-me request, so every fix delivered
     * reloads the list; each call replaces the tracker held in the field, and onDestroy stops that
     * one.
     */
    private void fetchCurrentLocation() {
        locationTracker = new LocationTracker(this)
                .setListener(new LocationTracker.LocationReceiver() {
                    @Override
                    public void onLocation(Location location) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        loadDoctors(buildDoctorsRequest(String.valueOf(latitude), String.valueOf(longitude)));
                    }
                });
        locationTracker.start();
    }

    /**
     * The coordinates are sent as the strings passed in, together with the stored user id, wrapped
     * in a LocationEnvelope.
     */
    public LocationEnvelope buildDoctorsRequest(String latitude, String longitude) {
        String userId = String.valueOf(UserPreferences.getInstance(this).getUserId());
        return new LocationEnvelope().setData(new LocationRequest2()
                .setLatitude(latitude)
                .setLongitude(longitude)
                .setUserId(userId));
    }

    /**
     * The numeric doctor id is sent as a string together with the stored user id.
     */
    public DoctorLinkEnvelope buildAddDoctorRequest(int doctorId) {
        String userId = String.valueOf(UserPreferences.getInstance(this).getUserId());
        return new DoctorLinkEnvelope().setData(new DoctorLinkRequest()
                .setUserId(userId)
                .setDoctorId(String.valueOf(doctorId)));
    }

    @Override
    public void onItemClick(View v, Doctor data, int position) {
        // Only two child ids act. The row body opens the doctor's profile for adding under request
        // code 60, and the add label links the doctor at once; any other id is ignored.
        switch (v.getId()) {
            case R.id.llParent:
                startActivityForResult(DoctorProfileActivity.newAddIntent(this, String.valueOf(data.getId()), true), 60);
                break;
            case R.id.tvAdd:
                addDoctor(position, buildAddDoctorRequest(data.getId()));
                break;
        }
    }
}

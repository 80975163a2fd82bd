/*
 * Shows one doctor's profile, fetched by the doctor id passed in the intent: contact fields,
 * photo, education, a map pin and opening hours sorted by day. The actions shown depend on the
 * stored profile number and the IS_ADD extra. With profile number "2" the two edit icons appear;
 * otherwise either the add or the remove button appears. Both edit screens start with request code
 * 66, and an OK result reloads the profile. Add and delete finish with RESULT_OK when the status
 * is "1". showDoctorPin is called from both the map callback and updateUi, so whichever of map and
 * profile arrives second draws the pin.
 */
package com.alnoro.activity;

import io.reactivex.Observable;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.alnoro.R;
import com.alnoro.adapters.OpeningHoursAdapter;
import com.alnoro.api.ApiResponse;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.request.DoctorRequest;
import com.alnoro.api.request.doctor.DoctorIdEnvelope;
import com.alnoro.api.request.doctor.DoctorLinkEnvelope;
import com.alnoro.api.request.doctor.DoctorLinkRequest;
import com.alnoro.api.response.doctor.DoctorProfile;
import com.alnoro.api.response.doctor.DoctorProfileResponse;
import com.alnoro.api.response.doctor.TimeSlot;
import com.alnoro.api.service.DoctorApi;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseApplication;
import com.alnoro.base.MapBaseActivity;
import com.alnoro.constants.DayNames;
import com.alnoro.model.DoctorCategory;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;
import com.alnoro.view.CircleTransform;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class DoctorProfileActivity extends MapBaseActivity {
    private static final String TAG = DoctorProfileActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ivEditProfile)
    ImageView ivEditProfile;
    @BindView(R.id.ivEditTime)
    ImageView ivEditTime;
    @BindView(R.id.ivProfilePic)
    ImageView ivProfilePic;
    @BindView(R.id.tvDoctorName)
    TextView tvDoctorName;
    @BindView(R.id.tvEducation)
    TextView tvEducation;
    @BindView(R.id.edtPhone)
    EditText edtPhone;
    @BindView(R.id.edtEmailId)
    EditText edtEmailId;
    @BindView(R.id.edtAddress)
    EditText edtAddress;
    @BindView(R.id.edtOverview)
    EditText edtOverview;
    @BindView(R.id.rvOpeningHours)
    RecyclerView rvOpeningHours;
    /**
     * Null until the async map callback assigns it; showDoctorPin checks this before drawing.
     */
    private GoogleMap googleMap;
    @BindView(R.id.btnRemove)
    Button btnRemove;
    @BindView(R.id.btnAdd)
    Button btnAdd;
    /**
     * Starts as "" and stays so when the DOCTOR_ID extra is absent. The null check in onCreate
     * only skips the load for null, so an empty id is still requested.
     */
    private String doctorId = "";
    /**
     * False unless the IS_ADD extra is present. It only matters when the profile number is not
     * "2".
     */
    private boolean isAdd;
    /**
     * Raw JSON of the last successful detail response, handed unchanged to both edit screens. It
     * is null until the first success, and a failed reload keeps the previous value.
     */
    private String doctorJson;
    /**
     * Set only when a profile has both coordinates; until then no pin can be drawn.
     */
    private LatLng doctorLatLng;
    /**
     * Sorts days by their index in DayNames.DAY_NAMES, smallest first. For ids 3, -1 and 0 the
     * order becomes -1, 0, 3, so keys missing from DAY_NAMES (index -1) come before every known
     * day.
     */
    private Comparator<DoctorCategory> openingHoursComparator = new Comparator<DoctorCategory>() {
        @Override
        public int compare(DoctorCategory o1, DoctorCategory o2) {
            if (o1.getId() > o2.getId()) {
                return 1;
            } else if (o1.getId() < o2.getId()) {
                return -1;
            }
            return 0;
        }
    };

    /**
     * Leaves out IS_ADD, so isAdd stays false and users whose profile number is not "2" see the
     * remove button.
     */
    public static Intent newIntent(Context context, String doctorId) {
        Intent intent = new Intent(context, DoctorProfileActivity.class);
        intent.putExtra("DOCTOR_ID", doctorId);
        return intent;
    }

    public static Intent newAddIntent(Context context, String doctorId, boolean isAdd) {
        Intent intent = new Intent(context, DoctorProfileActivity.class);
        intent.putExtra("DOCTOR_ID", doctorId);
        intent.putExtra("IS_ADD", isAdd);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read before configureButtons, which chooses between add and remove from
        // isAdd.
        if (getIntent() != null) {
            if (getIntent().hasExtra("DOCTOR_ID")) {
                doctorId = getIntent().getStringExtra("DOCTOR_ID");
            }
            if (getIntent().hasExtra("IS_ADD")) {
                isAdd = getIntent().getBooleanExtra("IS_ADD", false);
            }
        }
        setupToolbar();
        configureButtons();
        if (doctorId != null) {
            loadDoctorProfile();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.getInstance().sendScreenView(getString(R.string.screen_doc_profile));
    }

    @Override
    public void onMapReady(MapView googleMap) {
        // The parameter is the MapView despite its name; the field is set only inside the inner
        // callback.
        googleMap.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // The map is usable only after this callback. updateUi skips the pin while
                // googleMap is null, so a profile that loaded first has its pin drawn here.
                DoctorProfileActivity.this.googleMap = googleMap;
                DoctorProfileActivity.this.googleMap.getUiSettings().setZoomControlsEnabled(false);
                DoctorProfileActivity.this.googleMap.getUiSettings().setCompassEnabled(false);
                // The 120-pixel bottom padding moves the map's centre up, and with it the point
                // moveCamera centres the pin on.
                DoctorProfileActivity.this.googleMap.setPadding(0, 0, 0, 120);
                showDoctorPin();
            }
        });
    }

    private void showDoctorPin() {
        if (googleMap != null && doctorLatLng != null) {
            // Clearing first means a reload after an edit replaces the pin instead of stacking a
            // second marker.
            googleMap.clear();
            MarkerOptions markerOptions = new MarkerOptions().position(doctorLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin));
            googleMap.addMarker(markerOptions);
            // The camera jumps straight to the pin at zoom level 10, with no animation.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(doctorLatLng, 10));
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ToolbarUtils.setToolbarTitle(this, toolbar, getString(R.string.title_profile));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_profile;
    }

    @Override
    protected int getMapViewId() {
        return R.id.mapView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Every menu item counts as handled. Home goes through onBackPressed, not finish.
        return true;
    }

    @OnClick(R.id.ivEditProfile)
    void onEditProfileClick() {
        // Both edit screens share request code 66, so onActivityResult cannot tell them apart and
        // reloads after either.
        startActivityForResult(EditDoctorProfileActivity.createIntent(this, doctorJson, false), 66);
    }

    @OnClick(R.id.ivEditTime)
    void onEditTimeClick() {
        startActivityForResult(EditHoursDoctorProfileActivity.createIntent(this, doctorJson), 66);
    }

    private void configureButtons() {
        rvOpeningHours.setLayoutManager(new LinearLayoutManager(this));
        // The string "2" is compared exactly. It decides whether edit icons or the add/remove
        // buttons are shown.
        if (UserPreferences.getInstance(this).getProfileNumber().equals("2")) {
            btnRemove.setVisibility(View.GONE);
            btnAdd.setVisibility(View.GONE);
            ivEditProfile.setVisibility(View.VISIBLE);
            ivEditTime.setVisibility(View.VISIBLE);
        } else {
            ivEditProfile.setVisibility(View.GONE);
            ivEditTime.setVisibility(View.GONE);
            // Only one of add and remove is ever visible, chosen by the IS_ADD extra.
            if (isAdd) {
                btnRemove.setVisibility(View.GONE);
                btnAdd.setVisibility(View.VISIBLE);
            } else {
                btnRemove.setVisibility(View.VISIBLE);
                btnAdd.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored, so the screen keeps the data it
        // had.
        if (resultCode == Activity.RESULT_OK && requestCode == 66) {
            if (doctorId != null) {
                loadDoctorProfile();
            }
        }
    }

    private void loadDoctorProfile() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }

        DoctorIdEnvelope.DoctorIdEnvelopeBuilder doctorIdEnvelopeBuilder = new DoctorIdEnvelope.DoctorIdEnvelopeBuilder().setDoctorId(doctorId);
        Observable observable = RetrofitFactory.create(this).createTrackerEncService(DoctorApi.class).getDoctorDetail(doctorIdEnvelopeBuilder.build());
        showProgress();
        ObservableHelper.subscribe(observable, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideProgress();
                Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");
                ApiResponse basicResponse = new Gson().fromJson(jsonObject, ApiResponse.class);
                // doctorJson is stored only on status "1", before parsing, so the edit screens
                // always get the raw body of a successful response.
                if (basicResponse.getStatus().equals("1")) {
                    doctorJson = jsonObject.toString();
                    DoctorProfileResponse doctorProfileResponse = new Gson().fromJson(jsonObject, DoctorProfileResponse.class);
                    updateUi(doctorProfileResponse);
                } else if (!TextUtils.isEmpty(basicResponse.getMessage())) {
                    showToast(basicResponse.getMessage());
                }
            }

            @Override
            public void onError(Throwable th) {
                hideProgress();
                Log.e(TAG, "onFailed: " + th.getMessage());
            }
        });
    }

    private void updateUi(DoctorProfileResponse doctorProfileResponse) {
        if (doctorProfileResponse.getData() == null) {
            return;
        }
        DoctorProfile doctorProfile = doctorProfileResponse.getData();
        // The country code is put directly in front of the number with no separator, so "44" and
        // "12345" show as "4412345".
        edtPhone.setText((!TextUtils.isEmpty(doctorProfile.getCountryCode()) ? doctorProfile.getCountryCode() : "") + doctorProfile.getMobileNumber());
        edtEmailId.setText(doctorProfile.getEmail());
        edtAddress.setText(doctorProfile.getAddress());
        edtOverview.setText(doctorProfile.getOverview());
        // With no picture URL the image view is left as it was, which keeps a previous picture
        // after a reload.
        if (!TextUtils.isEmpty(doctorProfile.getProfilePicture())) {
            Picasso.with(this).load(doctorProfile.getProfilePicture()).placeholder(R.drawable.ic_doctor_logo).error(R.drawable.ic_doctor_logo).transform(new CircleTransform()).into(ivProfilePic);
        }
        tvDoctorName.setText(doctorProfile.getName());
        // "MBBS" with specializations "Cardiology" gives "MBBS (Cardiology)"; empty
        // specializations give just "MBBS".
        String educationTexy = doctorProfile.getEducation() + (TextUtils.isEmpty(doctorProfile.getSpecializations()) ? "" : " (" + doctorProfile.getSpecializations() + ")");
        tvEducation.setText(educationTexy);
        // Without both coordinates, doctorLatLng keeps its previous value and no pin is redrawn.
        if (!TextUtils.isEmpty(doctorProfile.getLatitude()) && !TextUtils.isEmpty(doctorProfile.getLongitude())) {
            doctorLatLng = new LatLng(Double.parseDouble(doctorProfile.getLatitude()), Double.parseDouble(doctorProfile.getLongitude()));
            showDoctorPin();
        }
        if (doctorProfile.getDoctorOpeningHours() != null) {

            ArrayList<DoctorCategory> categories = new ArrayList<>();
            Log.e(TAG, "updateUi:getDoctorOpeningHours " + doctorProfile.getDoctorOpeningHours());
            // The opening hours are written back to JSON and parsed again, so they can be walked
            // as key/value entries whatever type holds them. Only a JSON object yields entries.
            String openingClosingHours = new Gson().toJson(doctorProfile.getDoctorOpeningHours());
            if (!TextUtils.isEmpty(openingClosingHours)) {
                Log.e(TAG, "updateUi:openingClosingHours " + openingClosingHours);
                JsonElement jsonElement = new JsonParser().parse(openingClosingHours);
                Log.e(TAG, "updateUi:jsonElement instanceof JsonObject " + (jsonElement instanceof JsonObject));
                if (jsonElement instanceof JsonObject) {
                    for (Map.Entry<String, JsonElement> entry : jsonElement.getAsJsonObject().entrySet()) {
                        // Only entries whose value is an array become a day; other values are
                        // skipped.
                        if (entry.getValue() != null && entry.getValue() instanceof JsonArray) {
                            ArrayList<TimeSlot> timeSlots = new ArrayList<>();
                            for (JsonElement element : entry.getValue().getAsJsonArray()) {
                                timeSlots.add(new Gson().fromJson(element, TimeSlot.class));
                            }
                            // ArrayList.indexOf uses equals, so the key must match a DAY_NAMES
                            // entry exactly and with the same case; otherwise the id is -1.
                            int id = new ArrayList<>(Arrays.asList(DayNames.DAY_NAMES)).indexOf(entry.getKey());
                            categories.add(new DoctorCategory(id, entry.getKey(), timeSlots));
                        }
                    }
                }
            }
            Collections.sort(categories, openingHoursComparator);
            for (DoctorCategory category : categories) {
                Log.e(TAG, "updateUi: " + category.getItems().size());
            }
            // A new adapter is built on every load and replaces the old one, so a reload never
            // merges with earlier days.
            OpeningHoursAdapter openingHoursAdapter = new OpeningHoursAdapter(this);
            openingHoursAdapter.replaceItems(categories);
            rvOpeningHours.setAdapter(openingHoursAdapter);
        }
    }

    @OnClick(R.id.btnRemove)
    public void onRemoveClick() {
        // An empty id never opens the dialog.
        if (!TextUtils.isEmpty(doctorId)) {
            showDeleteDialog();
        }
    }

    private void showDeleteDialog() {
        // Cancel only dismisses the dialog; deleteDoctor runs only from the positive button.
        new AlertDialog.Builder(this).setTitle(getString(R.string.delete_doctor)).setMessage(getString(R.string.are_you_sure_you_want_to_delete)).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteDoctor();
            }
        }).show();
    }

    private void deleteDoctor() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }

        // The request carries the user id, the stored profile number as role id, and this doctor's
        // id.
        DoctorRequest.DoctorRequestBuilder doctorRequestBuilder = new DoctorRequest.DoctorRequestBuilder().withUserId(String.valueOf(UserPreferences.getInstance(this).getUserId())).withUserRoleId(UserPreferences.getInstance(this).getProfileNumber()).withDoctorId(doctorId);
        Observable observable = RetrofitFactory.create(this).createTrackerEncService(MainApi.class).removeDoctorOrPatient(doctorRequestBuilder.build());
        showProgress();
        ObservableHelper.subscribe(observable, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideProgress();
                ApiResponse basicResponse = new Gson().fromJson(jsonObject, ApiResponse.class);
                // The message is shown before the status check, so a failed delete still shows the
                // server text and the screen stays open.
                if (!TextUtils.isEmpty(basicResponse.getMessage())) {
                    showToast(basicResponse.getMessage());
                }
                if (basicResponse.getStatus().equals("1")) {
                    // On success the screen closes with RESULT_OK for the activity that started
                    // it.
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Throwable th) {
                hideProgress();
                Log.e(TAG, "onFailed: " + th.getMessage());
            }
        });
    }

    @OnClick(R.id.btnAdd)
    public void onAddClick() {
        addDoctor();
    }

    private void addDoctor() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }

        String userId = String.valueOf(UserPreferences.getInstance(this).getUserId());
        // The envelope wraps a single request with the stored user id and this doctor's id.
        DoctorLinkEnvelope doctorLinkRequestEnvelope = new DoctorLinkEnvelope().setData(new DoctorLinkRequest().setUserId(userId).setDoctorId(doctorId));
        Observable observable = RetrofitFactory.create(this).createTrackerEncService(DoctorApi.class).addDoctorToUser(doctorLinkRequestEnvelope);
        showProgress();
        ObservableHelper.subscribe(observable, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideProgress();
                Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");
                ApiResponse basicResponse = new Gson().fromJson(jsonObject, ApiResponse.class);
                // A body that parses to null stops here, with progress already hidden and no
                // message shown.
                if (basicResponse == null) {
                    return;
                }
                if (!TextUtils.isEmpty(basicResponse.getMessage())) {
                    showToast(basicResponse.getMessage());
                }
                // As with delete, the screen only closes on status "1"; other statuses leave it
                // open after the toast.
                if (basicResponse.getStatus().equals("1")) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Throwable th) {
                hideProgress();
                Log.e(TAG, "onFailed: " + th.getMessage());
            }
        });
    }
}

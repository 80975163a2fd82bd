/*
 * Loads the patient's family list first. Then, for whichever member is selected in the user
 * spinner, it fetches all of that member's device readings in one request and keeps the JSON in
 * readingData. The device tabs and the report duration spinner never fetch anything; they only
 * redraw from readingData through showReadings, which shows either the ECG list or the bar chart.
 * Network calls share one CompositeDisposable that is cleared in onDestroy, and each new readings
 * request replaces the previous one. Export reads the same readingData and selected tab.
 */
package com.alnoro.activity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoro.R;
import com.alnoro.adapters.EcgReadingAdapter;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.request.DateRangeRequest2;
import com.alnoro.api.request.UserRequest;
import com.alnoro.api.response.FamilyUser;
import com.alnoro.api.response.FamilyUserListResponse;
import com.alnoro.api.response.device.DeviceDataEcgResponse;
import com.alnoro.api.response.device.DeviceReading;
import com.alnoro.api.response.device.JsonObjectResponse;
import com.alnoro.api.response.user.DoctorSideUser;
import com.alnoro.api.service.DeviceApi;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseActivity;
import com.alnoro.fragment.HomeInnerFragment;
import com.alnoro.listener.TabSelectionAdapter;
import com.alnoro.model.DeviceGroup;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.PermissionUtils;
import com.alnoro.utils.ReportExporter;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.view.CustomTextView;
import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * A doctor's view of one patient (DoctorHomeFragment): the patient or one of the patient's family
 * members, a tab per device type, the readings charted per day, week or month (an ECG list for
 * ECG), and an export of the shown blood pressure, glucose or weight readings as a PDF report.
 * The title opens the chosen member's profile.
 */
public class PatientDetailActivity extends BaseActivity {

    private static final String EXTRA_USER = "EXTRA_USER";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabLayoutDevice)
    TabLayout tabLayoutDevice;
    @BindView(R.id.barChart)
    BarChart mBarChart;
    @BindView(R.id.llNoContent)
    LinearLayout llNoContent;
    @BindView(R.id.llContent)
    LinearLayout llContent;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.spnUser)
    Spinner spnUser;
    @BindView(R.id.spnReportDuration)
    Spinner spnReportDuration;
    @BindView(R.id.ivExport)
    ImageView ivExport;
    @BindView(R.id.llParentData)
    LinearLayout llParentData;
    @BindView(R.id.rvECGReading)
    RecyclerView rvECGReading;
    @BindView(R.id.tvEmpty)
    CustomTextView tvEmpty;

    /**
     * Holds the family-list and readings requests so that onDestroy can cancel both and no
     * callback touches views after the screen is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The readings request in flight, kept separately so a new member selection can cancel it.
     */
    private Disposable readingsRequest;
    private EcgReadingAdapter ecgAdapter;
    private DoctorSideUser patient;
    /**
     * Key of the selected device tab, used to pick readings out of readingData. It starts at
     * TYPES[0] to match the first tab, which TabLayout selects when it is added.
     */
    private String deviceType = HomeInnerFragment.TYPES[0];
    /**
     * Readings of the selected member, keyed by device type. It starts empty, so nothing is drawn
     * until the first answer arrives.
     */
    private JsonObject readingData = new JsonObject();

    public static Intent newIntent(Context context, DoctorSideUser user) {
        Intent intent = new Intent(context, PatientDetailActivity.class);
        intent.putExtra(EXTRA_USER, user);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The patient comes only from newIntent's extra, and every later request uses this
        // object's user id.
        patient = getIntent().getParcelableExtra(EXTRA_USER);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ToolbarUtils.setToolbarTitle(this, toolbar, patient.getName());
        // The title opens the read-only profile of the member chosen in the user spinner.
        toolbar.findViewById(R.id.tvTitle).setOnClickListener(v -> startActivity(
                PatientProfileActivity.createIntent(this, (FamilyUser) spnUser.getSelectedItem())));

        mBarChart.setNoDataText(getString(R.string.no_data_chart));
        ecgAdapter = new EcgReadingAdapter(this);
        // Tapping an ECG row opens the chart screen for that reading.
        ecgAdapter.setListener((v, item, position) -> startActivity(ECGChartActivity.createIntent(this, item)));
        rvECGReading.setLayoutManager(new LinearLayoutManager(this));
        rvECGReading.setAdapter(ecgAdapter);

        spnReportDuration.setAdapter(new ArrayAdapter<>(this, R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.report_list)));
        // Changing the duration only redraws from readings already loaded and makes no request.
        spnReportDuration.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showReadings();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Tab positions index HomeInnerFragment.TYPES, so these six titles must stay in the same
        // order as those types, and TYPES needs at least six entries.
        int[] titles = {R.string.str_blood_pressure, R.string.str_blood_glucose, R.string.str_weight_bmi,
                R.string.str_ecg, R.string.str_spo, R.string.str_temperature};
        for (int title : titles) {
            tabLayoutDevice.addTab(tabLayoutDevice.newTab().setText(title));
        }
        tabLayoutDevice.addOnTabSelectedListener(new TabSelectionAdapter() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs redraws from the stored readings without fetching again.
                deviceType = HomeInnerFragment.TYPES[tab.getPosition()];
                showReadings();
            }
        });
        // No readings are requested here; they load once the user spinner has a selection.
        fetchUserList();
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending family or readings request along with the screen.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Exports the shown readings of the selected user as a PDF or a CSV report, as the doctor
     * chooses; reports exist for blood pressure, glucose and weight.
     */
    @OnClick(R.id.ivExport)
    public void onExportClick() {
        // Without storage permission, this tap only asks for it with request code 1 and exports
        // nothing.
        if (!PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.STORAGE)) {
            PermissionUtils.requestPermissions(this, PermissionUtils.PermissionGroups.STORAGE, 1);
            return;
        }
        ArrayList<DeviceReading> readings = HomeInnerFragment.readingsOf(readingData, deviceType);
        FamilyUser user = (FamilyUser) spnUser.getSelectedItem();
        // Types starting with "Checkme", such as the ECG tab, are refused, as are an empty reading
        // list and a spinner with no member.
        if (readings.isEmpty() || user == null || deviceType.startsWith("Checkme")) {
            showToast(getString(R.string.str_no_data_to_export));
            return;
        }
        // The report group is named by the selected tab's text and holds every reading of that
        // type, since readingsOf is not given the chosen duration.
        DeviceGroup group = new DeviceGroup(String.valueOf(tabLayoutDevice.getTabAt(tabLayoutDevice.getSelectedTabPosition()).getText()), readings);
        // A successful export needs no action here; only a failure is reported to the user.
        ReportExporter.ExportCallback callback = new ReportExporter.ExportCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Throwable e) {
                showToast(getString(R.string.some_thing_went_wrong));
            }
        };
        new AlertDialog.Builder(this)
                .setTitle(R.string.title_export)
                .setItems(new String[]{getString(R.string.str_pdf), getString(R.string.str_csv)}, (dialog, which) -> {
                    // Item 0 is PDF and item 1 is CSV, matching the array above. The device type
                    // then picks glucose or weight and BMI; every other type falls through to
                    // blood pressure.
                    boolean csv = which == 1;
                    if (deviceType.equals("Glucose") && csv) {
                        ReportExporter.exportGlucoseCsv(this, user, group, callback);
                    } else if (deviceType.equals("Glucose")) {
                        ReportExporter.exportGlucosePdf(this, user, group, callback);
                    } else if (deviceType.equals("Weight and BMI") && csv) {
                        ReportExporter.exportBmiCsv(this, user, group, callback);
                    } else if (deviceType.equals("Weight and BMI")) {
                        ReportExporter.exportBmiPdf(this, user, group, callback);
                    } else if (csv) {
                        ReportExporter.exportBloodPressureCsv(this, user, group, callback);
                    } else {
                        ReportExporter.exportBloodPressurePdf(this, user, group, callback);
                    }
                })
                .show();
    }

    /**
     * The patient (member id 0) first, then the patient's family.
     */
    private void fetchUserList() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }
        // The family list is requested for the patient's user id.
        UserRequest request = new UserRequest.UserRequestBuilder().withUserId(String.valueOf(patient.getUserId())).build();
        disposables.add(ObservableHelper.subscribe(RetrofitFactory.create(this).createTrackerEncService(MainApi.class)
                .listUserFamilyDetail(request), new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject json) {
                FamilyUserListResponse response = new Gson().fromJson(json, FamilyUserListResponse.class);
                // A failed status still fills the spinner, with the patient as its only entry, as
                // does an error below.
                populateUserSpinner(response != null && "1".equals(response.getStatus()) ? response.getData() : null);
            }

            @Override
            public void onError(Throwable throwable) {
                populateUserSpinner(null);
            }
        }));
    }

    /**
     * Builds the spinner list with the patient first, as member 0 built from the patient object,
     * followed by any family members from the server.
     */
    private void populateUserSpinner(ArrayList<FamilyUser> familyUsers) {
        ArrayList<FamilyUser> users = new ArrayList<>();
        FamilyUser self = new FamilyUser();
        self.setMemberId(0);
        self.setUserId(patient.getUserId());
        self.setName(patient.getName());
        self.setMobileNumber(patient.getMobileNumber());
        users.add(self);
        if (familyUsers != null) {
            users.addAll(familyUsers);
        }
        // Each selection in the spinner, starting with the patient it selects first, loads that
        // member's readings through the listener below.
        spnUser.setAdapter(new ArrayAdapter<>(this, R.layout.simple_spinner_item, users));
        spnUser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadReadings(((FamilyUser) parent.getItemAtPosition(position)).getMemberId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void loadReadings(int memberId) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }
        // Member id 0 (the patient) sends an empty family id, and any other id is sent as it is.
        // The fixed dates are wide enough that every reading is requested at once.
        DateRangeRequest2 request = new DateRangeRequest2.Builder()
                .withUserId(String.valueOf(patient.getUserId()))
                .withUserFamilyId(memberId > 0 ? String.valueOf(memberId) : "")
                .withFromDate("1900-1-1 00:00:00")
                .withToDate("3000-1-1 00:00:00")
                .build();
        progressBar.setVisibility(View.VISIBLE);
        // remove() also disposes the older request, so a late answer for the previously selected
        // member cannot overwrite readingData.
        if (readingsRequest != null) {
            disposables.remove(readingsRequest);
        }
        readingsRequest = ObservableHelper.subscribe(RetrofitFactory.create(this).createTrackerEncService(DeviceApi.class)
                .getForUserDeviceData(request), new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject json) {
                progressBar.setVisibility(View.GONE);
                JsonObjectResponse response = new Gson().fromJson(json, JsonObjectResponse.class);
                // An unsuccessful answer clears readingData, so the new member shows no data
                // rather than the previous member's readings. On an error, readingData stays as it
                // was.
                readingData = response != null && "1".equals(response.getStatus()) && response.getData() != null
                        ? response.getData() : new JsonObject();
                showReadings();
            }

            @Override
            public void onError(Throwable throwable) {
                progressBar.setVisibility(View.GONE);
                showToast(getString(R.string.some_thing_went_wrong));
            }
        });
        disposables.add(readingsRequest);
    }

    private void showReadings() {
        // Does nothing until the duration spinner has a selection, because the chart needs that
        // value.
        if (spnReportDuration.getSelectedItem() == null) {
            return;
        }
        ArrayList<DeviceReading> readings = HomeInnerFragment.readingsOf(readingData, deviceType);
        // ECG readings go to a list instead of the chart, and the chart area is hidden.
        boolean ecg = deviceType.equals("CheckmeECG");
        llParentData.setVisibility(ecg ? View.GONE : View.VISIBLE);
        rvECGReading.setVisibility(ecg ? View.VISIBLE : View.GONE);
        if (ecg) {
            ArrayList<DeviceDataEcgResponse> ecgReadings = new ArrayList<>();
            for (DeviceReading reading : readings) {
                // Inserting each reading at the front reverses the order, so readings a, b, c are
                // listed as c, b, a. The cast needs readingsOf to return DeviceDataEcgResponse
                // items for this type.
                ecgReadings.add(0, (DeviceDataEcgResponse) reading);
            }
            ecgAdapter.setReadings(ecgReadings);
            tvEmpty.setVisibility(ecgReadings.isEmpty() ? View.VISIBLE : View.GONE);
            return;
        }
        tvEmpty.setVisibility(View.GONE);
        // showChart reports whether it drew anything, and the result chooses between the chart and
        // the no-content view.
        boolean drawn = HomeInnerFragment.showChart(this, mBarChart, readings, deviceType, (String) spnReportDuration.getSelectedItem());
        llContent.setVisibility(drawn ? View.VISIBLE : View.GONE);
        llNoContent.setVisibility(drawn ? View.GONE : View.VISIBLE);
    }
}

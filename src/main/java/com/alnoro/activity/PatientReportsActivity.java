/*
 * Shows the profile, questionnaire answers and device readings of the user whose id arrives in the
 * consultant-id extra, and lets the signed-in user accept or decline a call with that user. On
 * create it fetches all of that user's data once. A successful response fills the read-only
 * profile fields and the answered-question list. When any reading list exists, it also builds one
 * tab per reading-list key and a bar chart of the selected tab's readings, averaged per month,
 * week or day as the spinner chooses. The raw lists stay in readingData and are parsed again on
 * each spinner change, while readingsByDevice, deviceTypes and chartModels hold the derived state
 * that tab selection, axis formatters and bar colours read. Accepting and declining post to the
 * same endpoint with flag "1" or "0"; accepting first needs camera and audio permissions, then
 * opens the video call screen.
 */
package com.alnoro.activity;

import io.reactivex.Observable;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.alnoro.R;
import com.alnoro.adapters.EcgReadingAdapter;
import com.alnoro.adapters.QuestionAnswerAdapter;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.request.ConsultantAcceptRequest;
import com.alnoro.api.request.DateRangeRequest;
import com.alnoro.api.ApiResponse;
import com.alnoro.api.response.DoctorDataResponse;
import com.alnoro.api.response.device.BloodGlucoseReading;
import com.alnoro.api.response.device.BloodPressureReading;
import com.alnoro.api.response.device.BodyCompositionReading;
import com.alnoro.api.response.device.DeviceDataEcgResponse;
import com.alnoro.api.response.device.DeviceInfo;
import com.alnoro.api.response.device.DeviceReading;
import com.alnoro.api.response.device.PttReading;
import com.alnoro.api.response.device.SpO2Reading;
import com.alnoro.api.service.DoctorApi;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseActivity;
import com.alnoro.event.FinishPatientReportEvent;
import com.alnoro.event.EventLabel;
import com.alnoro.fragment.DialogFragmentCustomAlert;
import com.alnoro.listener.DialogButtonListener;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.listener.TabSelectionAdapter;
import com.alnoro.listener.ViewActionListener;
import com.alnoro.manager.ApiDeviceCache;
import com.alnoro.model.BarChartData;
import com.alnoro.model.ModelBloodGlucoseData;
import com.alnoro.model.ModelBloodPressureData;
import com.alnoro.model.ModelBmiData;
import com.alnoro.model.ModelSPO2Data;
import com.alnoro.model.ModelTemperatureData;
import com.alnoro.utils.AppUtils;
import com.alnoro.utils.DateUtils;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.PermissionUtils;
import com.alnoro.utils.UserPreferences;
import com.alnoro.view.ChartMarkerView;
import com.alnoro.view.CircleTransform;
import com.alnoro.view.CustomEditText;
import com.alnoro.view.CustomTextView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements ItemClickListener so rows of the ECG reading list, whose adapter gets this activity
 * as listener in setupViews, open the ECG chart screen through onItemClick.
 */
public class PatientReportsActivity extends BaseActivity implements ItemClickListener<DeviceDataEcgResponse> {

    private static final String TAG = "PatientReportsActivity";

    /**
     * Extra keys written by newIntent and read back in setupViews; only the consultant-id extra is
     * checked with hasExtra before reading, so the other two can come back null.
     */
    private static final String EXTRA_CONSULTANT_ID = "EXTRA_CONSULTANT_ID";
    private static final String EXTRA_CALLER_NAME = "EXTRA_CALLER_NAME";
    private static final String EXTRA_CALLER_PROFILE_PIC = "EXTRA_CALLER_PROFILE_PIC";

    /**
     * ButterKnife binds these fields by id from activity_patient_reports; setupViews uses them
     * straight after super.onCreate, so binding must be complete by then or every view call there
     * would fail.
     */
    @BindView(R.id.rlPatientHealthReport)
    RelativeLayout rlPatientHealthReport;
    @BindView(R.id.rlPatientDetail)
    RelativeLayout rlPatientDetail;
    @BindView(R.id.edtName)
    CustomEditText edtName;
    @BindView(R.id.edtAge)
    CustomEditText edtAge;
    @BindView(R.id.ivProfilePic)
    ImageView ivProfilePic;
    @BindView(R.id.edtGender)
    CustomEditText edtGender;
    @BindView(R.id.edtWeight)
    CustomEditText edtWeight;
    @BindView(R.id.edtDiabetics)
    CustomEditText edtDiabetics;
    @BindView(R.id.edtHeight)
    CustomEditText edtHeight;
    @BindView(R.id.edtWaist)
    CustomEditText edtWaist;
    @BindView(R.id.tabLayoutDevice)
    TabLayout tabLayoutDevice;
    @BindView(R.id.spnReportDuration)
    Spinner spnReportDuration;
    @BindView(R.id.barChart)
    BarChart mBarChart;
    @BindView(R.id.rvQuestion)
    RecyclerView rvQuestion;
    @BindView(R.id.tvPersonDetail)
    CustomTextView tvPersonDetail;
    @BindView(R.id.tvHealthReport)
    CustomTextView tvHealthReport;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.llLegendsECG)
    LinearLayout llLegendsECG;
    @BindView(R.id.rvECGReading)
    RecyclerView rvECGReading;
    @BindView(R.id.llContent)
    RelativeLayout llContent;
    @BindView(R.id.llNoContent)
    LinearLayout llNoContent;
    @BindView(R.id.tvEmpty)
    CustomTextView tvEmpty;
    @BindView(R.id.tvQANotFound)
    CustomTextView tvQANotFound;
    @BindView(R.id.tvReportDataNotFound)
    CustomTextView tvReportDataNotFound;
    @BindView(R.id.llParentData)
    LinearLayout llParentData;

    /**
     * Receives only the answered questions (see filterAnsweredQuestions), while the empty-state
     * checks look at the full questions list.
     */
    private QuestionAnswerAdapter questionAdapter;
    /**
     * Lists ecgReadings when the ECG tab is selected; row clicks come back to onItemClick because
     * setupViews registers this activity as its listener.
     */
    private EcgReadingAdapter ecgAdapter;
    /**
     * Sent as the user id in both the data request and the call-ready request and passed on to the
     * video call screen; stays "" when the extra is absent.
     */
    private String consultantId = "";
    /**
     * Passed unchanged to VideoCallActivity together with callerProfilePic; neither is shown on
     * this screen.
     */
    private String callerName = "";
    private String callerProfilePic = "";
    /**
     * One entry per key of the serialized reading data, in iteration order, with spaces removed;
     * parseReadings only appends. createDeviceTabs adds exactly one tab per entry, so an entry's
     * index is the position of its tab, and getSelectedDeviceType depends on that match.
     */
    private ArrayList<String> deviceTypes = new ArrayList<>();
    /**
     * Aggregated readings per reading-list key; parseReadings stores them under the raw key,
     * reloadReadings under the key with spaces removed, which is the form showSelectedReadings
     * looks up through deviceTypes.
     */
    private LinkedHashMap<String, ArrayList<DeviceReading>> readingsByDevice = new LinkedHashMap<>();
    /**
     * Raw reading lists from the last successful response; stays null until then, which
     * hasNoReportData treats as no data. Every parse and re-parse starts from this object.
     */
    private DoctorDataResponse.ReadingData readingData;
    /**
     * Starts as an empty list in setupViews and is replaced by the response's ECG list; handed to
     * ecgAdapter whenever the ECG tab is shown.
     */
    private ArrayList<DeviceDataEcgResponse> ecgReadings;
    /**
     * One BarChartData per reading shown, in sorted order; a bar's x value is its index here,
     * which the x-axis formatter uses to find the date label.
     */
    private ArrayList<BarChartData> chartModels = new ArrayList<>();
    /**
     * Full question list from the response, including unanswered ones; drives the question empty
     * state in populateProfile and onClick.
     */
    private ArrayList<DoctorDataResponse.QuestionsDatum> questions = new ArrayList<>();

    /**
     * The three strings stored here are what setupViews reads back; callers must supply the
     * consultant id for the requests to name a user.
     */
    public static Intent newIntent(Context context, String consultantId, String callerName, String callerProfilePic) {
        Intent intent = new Intent(context, PatientReportsActivity.class);
        intent.putExtra(EXTRA_CONSULTANT_ID, consultantId);
        intent.putExtra(EXTRA_CALLER_NAME, callerName);
        intent.putExtra(EXTRA_CALLER_PROFILE_PIC, callerProfilePic);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_reports;
    }

    /**
     * Registers with EventBus only when not yet registered, since EventBus throws on a second
     * register of the same subscriber; onDestroy undoes this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        Log.e(TAG, "Patient Report onCreate");
        // Runs after registration so finish events posted while the first request is in flight
        // still reach the subscriber methods.
        setupViews();
    }

    /**
     * Reads the extras, wires both lists and their adapters, locks the profile fields and starts
     * the one data request; all chart and tab work waits for that request's response.
     */
    private void setupViews() {
        mBarChart.setNoDataText(getResources().getString(R.string.no_data_chart));
        // Clears the stored notification so onResume only reacts to a rejection notification that
        // arrives after this screen opened, not to one left from before.
        UserPreferences.getInstance(this).setLastNotification("");
        // Without the extra, consultantId keeps its "" default, and both requests are then sent
        // with an empty user id.
        if (getIntent().hasExtra(EXTRA_CONSULTANT_ID)) {
            consultantId = getIntent().getStringExtra(EXTRA_CONSULTANT_ID);
        }
        callerName = getIntent().getStringExtra(EXTRA_CALLER_NAME);
        callerProfilePic = getIntent().getStringExtra(EXTRA_CALLER_PROFILE_PIC);

        // Gives the ECG adapter a non-null list to show if the ECG tab appears before
        // loadDoctorData replaces this field.
        ecgReadings = new ArrayList<>();
        questionAdapter = new QuestionAnswerAdapter(this);
        ecgAdapter = new EcgReadingAdapter(this);
        // Row clicks on ECG readings reach onItemClick, which opens the ECG chart screen for that
        // reading.
        ecgAdapter.setListener(this);
        rvECGReading.setLayoutManager(new LinearLayoutManager(this));
        rvECGReading.setAdapter(ecgAdapter);
        rvQuestion.setLayoutManager(new LinearLayoutManager(this));
        rvQuestion.setNestedScrollingEnabled(false);
        rvQuestion.setAdapter(questionAdapter);

        // Profile fields are display only; setText in populateProfile still fills them while they
        // are disabled.
        disableEditing();
        // Without network this shows the no-internet message and returns, leaving the screen
        // empty; nothing in this class retries later.
        loadDoctorData();
    }

    /**
     * Handles the two section toggles and the two call buttons; the toggles swap colours and
     * backgrounds so exactly one of the two tabs looks selected.
     */
    @OnClick({R.id.tvHealthReport, R.id.tvPersonDetail, R.id.tvCancel, R.id.tvReadyToCall})
    public void onClick(View view) {
        switch (view.getId()) {
            // Person-detail toggle: hides the health report section and also its not-found label,
            // which the other toggle may have shown.
            case R.id.tvPersonDetail:
                tvPersonDetail.setTextColor(Color.WHITE);
                tvHealthReport.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                tvPersonDetail.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_primary_toggle_full));
                tvHealthReport.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_primary_toggle_corner));
                rlPatientHealthReport.setVisibility(View.GONE);
                rlPatientDetail.setVisibility(View.VISIBLE);
                tvReportDataNotFound.setVisibility(View.GONE);

                // The empty check uses the full questions list, so when every question is
                // unanswered the list is shown but holds no rows, because the adapter only has
                // answered ones.
                if (questions.isEmpty()) {
                    tvQANotFound.setVisibility(View.VISIBLE);
                    rvQuestion.setVisibility(View.GONE);
                } else {
                    tvQANotFound.setVisibility(View.GONE);
                    rvQuestion.setVisibility(View.VISIBLE);
                }
                break;
            // Health-report toggle: with data it swaps the detail section for the report section;
            // without data it only hides the detail section and shows the not-found label.
            case R.id.tvHealthReport:
                tvPersonDetail.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                tvHealthReport.setTextColor(Color.WHITE);
                tvPersonDetail.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_primary_toggle_corner_left));
                tvHealthReport.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_primary_toggle_full_left));

                if (!hasNoReportData()) {
                    rlPatientDetail.setVisibility(View.GONE);
                    rlPatientHealthReport.setVisibility(View.VISIBLE);
                } else {
                    rlPatientDetail.setVisibility(View.GONE);
                    tvReportDataNotFound.setVisibility(View.VISIBLE);
                }
                break;
            // Sends the decline flag; the screen closes only when the server reports success.
            case R.id.tvCancel:
                endConsultation();
                break;
            // Request code 1 is the one onRequestPermissionsResult handles; when both permissions
            // are already held the call starts at once.
            case R.id.tvReadyToCall:
                if (!PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.CAMERA_AUDIO)) {
                    PermissionUtils.requestPermissions(this, PermissionUtils.PermissionGroups.CAMERA_AUDIO, 1);
                } else {
                    startVideoCall();
                }
                break;
        }
    }

    /**
     * Any EventLabel posted on the default bus closes this screen, whatever its content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserCancelledCallEvent(EventLabel userCancelledCallEvent) {
        finish();
    }

    /**
     * Lets other screens close this one by posting FinishPatientReportEvent on the default bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFinishPatientReportActivity(FinishPatientReportEvent finishPatientReportEvent) {
        finish();
    }

    /**
     * Without a network the method returns before any request is made, with the no-internet message.
     */
    private void startVideoCall() {

        // The check comes before building the request, so offline taps never show the progress
        // indicator.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }

        // Flag "1" marks acceptance; endConsultation sends the same request type with "0".
        Observable videoCall = RetrofitFactory.create(this).createTrackerEncService(MainApi.class).consultantCallReady(buildVideoCallRequest("1"));
        showProgress();
        ObservableHelper.subscribe(videoCall, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideProgress();
                ApiResponse response = new Gson().fromJson(jsonObject, ApiResponse.class);
                // Only status "1" counts as success; any other status shows the server's message
                // as a toast.
                if (response != null && response.getStatus().equals("1")) {
                    // When the preferences record a call cancelled earlier, a successful response
                    // does nothing visible: no navigation, no toast, and the screen stays open.
                    if (!UserPreferences.getInstance(PatientReportsActivity.this).isCallCancelledPreviously()) {
                        // Passes the signed-in user's id, the other user's id, name and picture,
                        // plus true, to the video call screen, then finishes so Back does not
                        // return here.
                        startActivity(VideoCallActivity.newCallIntent(PatientReportsActivity.this,
                                String.valueOf(UserPreferences.getInstance(PatientReportsActivity.this).getUserProfile().getId()),
                                consultantId, callerName, callerProfilePic, true));
                        finish();
                    }
                } else {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                Log.e(TAG, "onFailed: " + e.getMessage());
            }
        });
    }

    /**
     * Declines the call with flag "0" and closes the screen on success; used by the cancel button
     * and by the confirm button of the Back dialog.
     */
    private void endConsultation() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }

        Observable videoCall = RetrofitFactory.create(this).createTrackerEncService(MainApi.class).consultantCallReady(buildVideoCallRequest("0"));
        showProgress();
        ObservableHelper.subscribe(videoCall, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideProgress();
                ApiResponse response = new Gson().fromJson(jsonObject, ApiResponse.class);
                if (response != null && response.getStatus().equals("1")) {
                    finish();
                } else {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                Log.e(TAG, "onFailed: " + e.getMessage());
            }
        });
    }

    /**
     * The inner data object needs an enclosing instance, so it is created from a second
     * ConsultantAcceptRequest; only the data is attached to the returned request. For example,
     * startVideoCall yields userId = consultantId, accept "1", consultantId = the signed-in
     * profile id and dataShared "1", which is set unconditionally.
     */
    private ConsultantAcceptRequest buildVideoCallRequest(String isAccept) {
        final ConsultantAcceptRequest request = new ConsultantAcceptRequest();
        ConsultantAcceptRequest.ConsultantAcceptData data = new ConsultantAcceptRequest().new ConsultantAcceptData();
        data.setUserId(consultantId);
        data.setAccept(isAccept);
        data.setConsultantId(String.valueOf(UserPreferences.getInstance(this).getUserProfile().getId()));
        data.setDataShared("1");
        request.setData(data);
        return request;
    }

    /**
     * Fetches profile, questions and all readings in one request; success hands them to
     * populateProfile, and failure leaves the screen as laid out.
     */
    private void loadDoctorData() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }

        // The request spans 1900 to 3000, so every stored reading is requested regardless of date.
        Observable userData = RetrofitFactory.create(this).createTrackerEncService(DoctorApi.class).getUserAllData(buildReadingsRequest());
        showProgress();
        ObservableHelper.subscribe(userData, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideProgress();
                DoctorDataResponse response = new Gson().fromJson(jsonObject, DoctorDataResponse.class);
                if (response != null && response.getStatus().equals("1")) {
                    // readingData must be assigned before populateProfile, because populateProfile
                    // calls hasNoReportData and parseReadings, which read this field.
                    readingData = response.getData().getReadingData();
                    ecgReadings = response.getData().getReadingData().getReadingsEcg();

                    populateProfile(response.getData());
                } else {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                Log.e(TAG, "onFailed: " + e.getMessage());
            }
        });
    }

    /**
     * Report data counts as present when any of the six reading lists is non-null, even if it is
     * empty. Before a successful loadDoctorData there is none.
     */
    private boolean hasNoReportData() {
        // The && chain binds before ||, so this reads: no response yet, or all six lists null
        // together; a single non-null list, even an empty one, counts as data.
        if (readingData == null || readingData.getReadingsSpo2() == null && readingData.getReadings1144B() == null && readingData.getReadingsEcg() == null && readingData.getReadingsTemp() == null &&
                readingData.getReadingsHl158hcble() == null && readingData.getReadingsHl568hcble() == null) {
            return true;
        }
        return false;
    }

    /**
     * Fills the profile views and question list, then builds the device tabs and chart when report
     * data exists; the tab listener is added only after refreshReports has created the tabs.
     */
    private void populateProfile(DoctorDataResponse.DoctorDataData doctorData) {

        //Profile Image
        if (doctorData.getUserData().getProfilePic() != null && !TextUtils.isEmpty(doctorData.getUserData().getProfilePic())) {
            // A non-empty picture URL loads into a circle crop, with the default logo both while
            // loading and on failure; otherwise the default logo itself is drawn in the same
            // circle crop.
            Picasso.with(this)
                    .load(doctorData.getUserData().getProfilePic())
                    .placeholder(R.drawable.ic_user_logo)
                    .error(R.drawable.ic_user_logo)
                    .transform(new CircleTransform())
                    .into(ivProfilePic);
        } else {
            Picasso.with(this)
                    .load(R.drawable.ic_user_logo)
                    .transform(new CircleTransform())
                    .into(ivProfilePic);
        }

        edtName.setText(doctorData.getUserData().getName());
        // Gender "f" in either case shows the female label; every other value, including "", shows
        // the male label.
        edtGender.setText(doctorData.getUserData().getGender().equalsIgnoreCase("f") ? getResources().getString(R.string.female) : getResources().getString(R.string.male));
        edtHeight.setText(doctorData.getUserData().getHeight());
        edtWeight.setText(doctorData.getUserData().getWeight());
        edtWaist.setText(doctorData.getUserData().getWaist());
        edtDiabetics.setText(doctorData.getUserData().getDiabetics());
        // Age is derived from the birth date string, not read from the response; see computeAge
        // for the expected format.
        edtAge.setText(computeAge(doctorData.getUserData().getBirthDate()));

        // Replaces the list onClick checks later, so the person-detail toggle reflects the latest
        // response.
        questions = doctorData.getQuestionsData();
        if (questions.isEmpty()) {
            tvQANotFound.setVisibility(View.VISIBLE);
            rvQuestion.setVisibility(View.GONE);
        } else {
            tvQANotFound.setVisibility(View.GONE);
            rvQuestion.setVisibility(View.VISIBLE);
        }
        // Only answered questions reach the adapter; the visibility above is decided on the full
        // list.
        questionAdapter.setItems(filterAnsweredQuestions(doctorData.getQuestionsData()));

        // Tabs and chart are only built when some reading list exists; otherwise the device tabs
        // stay empty.
        if (!hasNoReportData()) {
            refreshReports();

            // Added after refreshReports, so the automatic selection of the first added tab does
            // not reach this listener; createDeviceTabs handles that first display itself.
            tabLayoutDevice.addOnTabSelectedListener(new TabSelectionAdapter() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The ECG tab is recognised by its text equal to the str_ecg string, so
                    // renaming that tab in createDeviceTabs would route it to the chart branch
                    // instead.
                    if (tab.getText().equals(getString(R.string.str_ecg))) {
                        llParentData.setVisibility(View.GONE);
                        rvECGReading.setVisibility(View.VISIBLE);
                        llLegendsECG.setVisibility(View.VISIBLE);
                        ecgAdapter.setReadings(ecgReadings);
                    } else {
                        llParentData.setVisibility(View.VISIBLE);
                        rvECGReading.setVisibility(View.GONE);
                        llLegendsECG.setVisibility(View.GONE);
                        showSelectedReadings();
                    }
                }
            });
        }
    }

    /**
     * Keeps questions whose answer is not "0", ignoring case, in original order. For answers "1",
     * "0", "2" it returns the first and third questions; an empty input gives an empty list.
     */
    private ArrayList<DoctorDataResponse.QuestionsDatum> filterAnsweredQuestions(ArrayList<DoctorDataResponse.QuestionsDatum> questionsData) {
        ArrayList<DoctorDataResponse.QuestionsDatum> answeredQuestions = new ArrayList<>();
        for (int i = 0; i < questionsData.size(); i++) {
            if (!questionsData.get(i).getAnswer().equalsIgnoreCase("0")) {
                answeredQuestions.add(questionsData.get(i));
            }
        }
        return answeredQuestions;
    }

    /**
     * Expects three "-" separated parts in day, month, year order: for parts ["05", X, "1980"] the
     * day is 5, the year 1980, and the month is whatever DateUtils.getMonthNumber returns for X. A
     * string with fewer parts throws ArrayIndexOutOfBoundsException.
     */
    private String computeAge(String dob) {
        int year = Integer.parseInt(dob.split("-")[2]);
        int month = DateUtils.getMonthNumber(dob.split("-")[1]);
        int day = Integer.parseInt(dob.split("-")[0]);
        return DateUtils.calculateAge(year, month, day);
    }

    /**
     * Builds the range request for loadDoctorData; the bounds from 1900 to 3000 ask for the whole
     * history rather than any chosen period.
     */
    private DateRangeRequest buildReadingsRequest() {

        final DateRangeRequest request = new DateRangeRequest();
        DateRangeRequest.DateRangeData data = new DateRangeRequest().new DateRangeData();
        data.setUserId(consultantId);
        data.setFromDate("1900-1-1 00:00:00");
        data.setToDate("3000-1-1 00:00:00");
        request.setData(data);
        return request;
    }

    private void disableEditing() {
        edtName.setEnabled(false);
        edtAge.setEnabled(false);
        edtGender.setEnabled(false);
        edtWeight.setEnabled(false);
        edtDiabetics.setEnabled(false);
        edtWaist.setEnabled(false);
        edtHeight.setEnabled(false);
    }

    /**
     * Fills the spinner from report_list; aggregateByDuration compares the selected text with
     * "Monthly", "Weekly" and "Daily", so any other entry shows readings unaggregated.
     */
    private void setupReportSpinner() {
        ArrayList<String> reportTypes = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.report_list)));
        ArrayAdapter<String> reportListAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, reportTypes);
        spnReportDuration.setAdapter(reportListAdapter);
        spnReportDuration.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any selection re-parses every list for the new period and redraws the current
                // tab; the tabs themselves are not rebuilt.
                reloadReadings();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The spinner must get its adapter before parseReadings, because aggregateByDuration reads the
     * selected item while parsing; clearing the map and tabs first keeps a later call from mixing
     * old and new entries.
     */
    private void refreshReports() {
        setupReportSpinner();
        readingsByDevice.clear();

        if (tabLayoutDevice != null && tabLayoutDevice.getTabCount() > 0) {
            // Removing all tabs empties the TabLayout; deviceTypes is not cleared here, so a
            // second call appends further entries after the old ones.
            tabLayoutDevice.removeAllTabs();
        }

        parseReadings();
    }

    private void parseReadings() {

        // Gson serialises readingData and the result is walked as a generic object, so each
        // serialised field becomes one device entry named by its JSON key; Gson leaves out null
        // fields by default, so null lists produce no entry and no tab.
        Gson gson = new Gson();
        String readingJson = gson.toJson(readingData);

        Set<Map.Entry<String, JsonElement>> entrySet = new JsonParser().parse(readingJson).getAsJsonObject().entrySet();

        for (Map.Entry<String, JsonElement> entry : entrySet) {
            ArrayList<DeviceReading> list = parseEntryReadings(entry);

            // Spaces are stripped for the deviceTypes entry, while the map below keys by the raw
            // name.
            deviceTypes.add(entry.getKey().replaceAll(" ", ""));
            readingsByDevice.put(entry.getKey(), list);
        }

        // Tabs are created only after every entry is parsed, so the first chart draw finds all
        // lists in the map.
        createDeviceTabs();
    }

    /**
     * Picks the reading class from the key's prefix and deserialises each array element into it,
     * then groups the list by period; a key matching no prefix yields an empty list, which gives
     * an empty chart for that tab.
     */
    private ArrayList<DeviceReading> parseEntryReadings(Map.Entry<String, JsonElement> entry) {
        ArrayList<DeviceReading> list = new ArrayList<>();
        JsonArray readingArray = entry.getValue().getAsJsonArray();

        if (readingArray != null) {
            for (JsonElement element : readingArray) {
                // Prefix order matters only where prefixes could overlap; each branch creates its
                // own Gson instance per element.
                if (entry.getKey().startsWith("HL158HC") || entry.getKey().startsWith("SFBPBLE")) {
                    Gson gson = new Gson();
                    list.add(gson.fromJson(element, BloodPressureReading.class));
                } else if (entry.getKey().startsWith("HL568HC") || entry.getKey().startsWith("SFBGBLE")) {
                    Gson gson = new Gson();
                    list.add(gson.fromJson(element, BloodGlucoseReading.class));
                } else if (entry.getKey().startsWith("1144B")) {
                    Gson gson = new Gson();
                    list.add(gson.fromJson(element, BodyCompositionReading.class));
                } else if (entry.getKey().startsWith("CheckmeECG")) {
                    Gson gson = new Gson();
                    list.add(gson.fromJson(element, DeviceDataEcgResponse.class));
                } else if (entry.getKey().startsWith("CheckmeSPO2")) {
                    Gson gson = new Gson();
                    list.add(gson.fromJson(element, SpO2Reading.class));
                } else if (entry.getKey().startsWith("CheckmeTEMP")) {
                    Gson gson = new Gson();
                    list.add(gson.fromJson(element, PttReading.class));
                }
            }
        }

        // Group readings by the selected report duration
        list = aggregateByDuration(list);

        return list;
    }

    /**
     * Starts again from readingData instead of the stored lists, because aggregateByDuration
     * overwrites the reading objects with sums and averages; fresh objects from JSON keep a second
     * aggregation from averaging already averaged values.
     */
    private void reloadReadings() {

        Gson gson = new Gson();
        String readingJson = gson.toJson(readingData);
        Set<Map.Entry<String, JsonElement>> entrySet = new JsonParser().parse(readingJson).getAsJsonObject().entrySet();
        for (Map.Entry<String, JsonElement> entry : entrySet) {
            ArrayList<DeviceReading> list = parseEntryReadings(entry);
            // Stores under the space-free key, the same form deviceTypes holds, so
            // showSelectedReadings finds these lists.
            readingsByDevice.put(entry.getKey().replaceAll(" ", ""), list);
        }

        showSelectedReadings();
    }

    /**
     * Two passes: the first sums the numeric fields of readings that share a period key into the
     * first reading seen for that key and counts members; the second divides each sum by its
     * count. Example: two blood pressure readings in one month with sys "120" and "130" become one
     * reading with sys "250" and count 2, then "125.00".
     */
    private ArrayList<DeviceReading> aggregateByDuration(ArrayList<DeviceReading> inputList) {
        String selectedItem = (String) (spnReportDuration.getSelectedItem());
        String selectedPattern = "";
        // The three patterns give one key per month, per week, or per day; the weekly pattern is
        // rebuilt by periodKey so its year is the week's year.
        if (selectedItem.equals("Monthly")) {
            selectedPattern = "MMM-yyyy";
        } else if (selectedItem.equals("Weekly")) {
            selectedPattern = "w-yyyy";
        } else if (selectedItem.equals("Daily")) {
            selectedPattern = "dd-MMM-yyyy";
        }

        // With no matching spinner text the input list is returned as is, so every reading gets
        // its own bar.
        if (TextUtils.isEmpty(selectedPattern))
            return inputList;

        HashMap<String, DeviceReading> aggregatedMap = new HashMap<String, DeviceReading>();
        HashMap<String, Integer> countMap = new HashMap<>();
        // US symbols force "." as the decimal separator, which Float.parseFloat in
        // showSelectedReadings needs when it reads these averaged strings back.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

        for (DeviceReading reading : inputList) {
            String key = periodKey(selectedPattern, reading);
            // A reading joins an existing period only when both objects are the same reading
            // class; if none of the type branches match, the reading is neither merged nor
            // counted.
            if (aggregatedMap.containsKey(key)) {
                DeviceReading mapReading = aggregatedMap.get(key);
                if (reading instanceof BloodPressureReading && mapReading instanceof BloodPressureReading) {
                    BloodPressureReading existingReading = (BloodPressureReading) mapReading;
                    BloodPressureReading newReading = (BloodPressureReading) reading;
                    // parseIntSafe turns any string that AppUtils.isDigitsOnly rejects into 0, so
                    // such a value adds nothing to the sum while the reading still raises the
                    // count.
                    int sys = parseIntSafe(existingReading.getSys());
                    int dia = parseIntSafe(existingReading.getDia());
                    int pulse = parseIntSafe(existingReading.getPulse());
                    int ihb = parseIntSafe(existingReading.getIhbIndicator());

                    int newSys = parseIntSafe(newReading.getSys());
                    int newDia = parseIntSafe(newReading.getDia());
                    int newPulse = parseIntSafe(newReading.getPulse());
                    int newIH = parseIntSafe(newReading.getIhbIndicator());

                    existingReading.setSys(String.valueOf(sys + newSys));
                    existingReading.setDia(String.valueOf(dia + newDia));
                    existingReading.setPulse(String.valueOf(pulse + newPulse));
                    existingReading.setIhbIndicator(String.valueOf(ihb + newIH));

                    aggregatedMap.put(key, existingReading);

                    // The first reading of a period already set the count to 1 in the else branch,
                    // so after this merge it is 2, after the next 3, and so on.
                    Integer count = countMap.get(key);
                    count = count == null ? 1 : count + 1;
                    countMap.put(key, count);

                } else if (reading instanceof BloodGlucoseReading && mapReading instanceof BloodGlucoseReading) {
                    BloodGlucoseReading existingReading = (BloodGlucoseReading) mapReading;
                    BloodGlucoseReading newReading = (BloodGlucoseReading) reading;
                    int high = parseIntSafe(existingReading.getHighBlood());
                    int low = parseIntSafe(existingReading.getLowBlood());
                    int result = parseIntSafe(existingReading.getIndicator());

                    int newHigh = parseIntSafe(newReading.getHighBlood());
                    int newLow = parseIntSafe(newReading.getLowBlood());
                    int newResult = parseIntSafe(newReading.getIndicator());

                    existingReading.setHighBlood(String.valueOf(high + newHigh));
                    existingReading.setLowBlood(String.valueOf(low + newLow));
                    existingReading.setIndicator(String.valueOf(result + newResult));

                    aggregatedMap.put(key, existingReading);
                    Integer count = countMap.get(key);
                    count = count == null ? 1 : count + 1;
                    countMap.put(key, count);
                } else if (reading instanceof BodyCompositionReading && mapReading instanceof BodyCompositionReading) {
                    BodyCompositionReading existingReading = (BodyCompositionReading) mapReading;
                    BodyCompositionReading newReading = (BodyCompositionReading) reading;
                    // Body composition values are parsed as double and then cut to int, so "70.8"
                    // adds 70; a value that fails to parse is logged and counted as 0.
                    int weight = 0;
                    try {
                        weight = (int) Double.parseDouble(existingReading.getBmiWeight());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    int bmi = 0;
                    try {
                        bmi = (int) Double.parseDouble(existingReading.getBmi());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    int weightNew = 0;
                    try {
                        weightNew = (int) Double.parseDouble(newReading.getBmiWeight());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    int bmiNew = 0;
                    try {
                        bmiNew = (int) Double.parseDouble(newReading.getBmi());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    existingReading.setBmiWeight(String.valueOf(weight + weightNew));
                    existingReading.setBmi(String.valueOf(bmi + bmiNew));

                    aggregatedMap.put(key, existingReading);

                    Integer count = countMap.get(key);
                    count = count == null ? 1 : count + 1;
                    countMap.put(key, count);

                } else if (reading instanceof SpO2Reading && mapReading instanceof SpO2Reading) {
                    SpO2Reading existingReading = (SpO2Reading) mapReading;
                    SpO2Reading newReading = (SpO2Reading) reading;
                    // SpO2 values are summed as floats, so fractions survive into the average;
                    // failures parse as 0 as above.
                    float spo2Val = 0;
                    try {
                        spo2Val = (float) Double.parseDouble(existingReading.getSpo2Value());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    float prVal = 0;
                    try {
                        prVal = (float) Double.parseDouble(existingReading.getPr());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    float piVal = 0;
                    try {
                        piVal = (float) Double.parseDouble(existingReading.getPi());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    float spo2ValNew = 0;
                    try {
                        spo2ValNew = (float) Double.parseDouble(newReading.getSpo2Value());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    float prValNew = 0;
                    try {
                        prValNew = (float) Double.parseDouble(newReading.getPr());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    float piValNew = 0;
                    try {
                        piValNew = (float) Double.parseDouble(newReading.getPi());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    existingReading.setSpo2Value(String.valueOf((spo2Val + spo2ValNew)));
                    existingReading.setPr(String.valueOf((prVal + prValNew)));
                    existingReading.setPi(String.valueOf((piVal + piValNew)));

                    aggregatedMap.put(key, existingReading);

                    Integer count = countMap.get(key);
                    count = count == null ? 1 : count + 1;
                    countMap.put(key, count);

                } else if (reading instanceof PttReading && mapReading instanceof PttReading) {
                    PttReading existingReading = (PttReading) mapReading;
                    PttReading newReading = (PttReading) reading;
                    // Only the PTT value is summed for this reading type.
                    float ptt = 0;
                    try {
                        ptt = (float) Double.parseDouble(existingReading.getPttValue());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    float pttNew = 0;
                    try {
                        pttNew = (float) Double.parseDouble(newReading.getPttValue());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    existingReading.setPttValue(String.valueOf((ptt + pttNew)));
                    aggregatedMap.put(key, existingReading);

                    Integer count = countMap.get(key);
                    count = count == null ? 1 : count + 1;
                    countMap.put(key, count);
                }
            } else {
                // The first reading of a period becomes that period's accumulator and is changed
                // in place by later merges and by the second pass.
                aggregatedMap.put(key, reading);
                Integer count = countMap.get(key);
                count = count == null ? 1 : count + 1;
                countMap.put(key, count);
            }
        }

        // The key is recomputed from the accumulator's own timestamp, which lies in the same
        // period as its members, so it matches the key its count was stored under.
        for (DeviceReading reading : aggregatedMap.values()) {
            String key = periodKey(selectedPattern, reading);
            if (reading instanceof BloodPressureReading) {
                if (countMap.containsKey(key)) {
                    Integer count = countMap.get(key);
                    BloodPressureReading readingToChange = (BloodPressureReading) reading;
                    int sys = parseIntSafe(readingToChange.getSys());
                    int dia = parseIntSafe(readingToChange.getDia());
                    int pulse = parseIntSafe(readingToChange.getPulse());
                    int ihb = parseIntSafe(readingToChange.getIhbIndicator());
                    // Averages are formatted to two decimals, e.g. a sys sum of 250 over 2 gives
                    // "125.00"; the heartbeat indicator uses integer division, so a sum of 1 over
                    // 2 gives "0".
                    String newSys = df.format((float) sys / count.intValue());
                    String newDia = df.format((float) dia / count.intValue());
                    String newPulse = df.format((float) pulse / count.intValue());
                    String newIH = String.valueOf((ihb / count.intValue()));

                    readingToChange.setSys(newSys);
                    readingToChange.setDia(newDia);
                    readingToChange.setPulse(newPulse);
                    readingToChange.setIhbIndicator(newIH);
                    aggregatedMap.put(key, readingToChange);
                }
            } else if (reading instanceof BloodGlucoseReading) {
                if (countMap.containsKey(key)) {
                    Integer count = countMap.get(key);
                    BloodGlucoseReading readingToChange = (BloodGlucoseReading) reading;
                    int newHigh = parseIntSafe(readingToChange.getHighBlood());
                    int newLow = parseIntSafe(readingToChange.getLowBlood());
                    int newresult = parseIntSafe(readingToChange.getIndicator());

                    String high = df.format((float) newHigh / count.intValue());
                    String low = df.format((float) newLow / count.intValue());
                    // The indicator is averaged with integer division, like the heartbeat
                    // indicator above, while the high and low values keep two decimals.
                    String result = String.valueOf((newresult / count.intValue()));

                    readingToChange.setHighBlood(high);
                    readingToChange.setLowBlood(low);
                    readingToChange.setIndicator(result);

                    aggregatedMap.put(key, readingToChange);
                }
            } else if (reading instanceof BodyCompositionReading) {
                if (countMap.containsKey(key)) {
                    Integer count = countMap.get(key);
                    BodyCompositionReading readingToChange = (BodyCompositionReading) reading;
                    // The summed weight and value are parsed and cut to int again before dividing,
                    // e.g. 141 over 2 gives "70.50".
                    int weight = 0;
                    try {
                        weight = (int) Double.parseDouble(readingToChange.getBmiWeight());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    int bmi = 0;
                    try {
                        bmi = (int) Double.parseDouble(readingToChange.getBmi());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    String weightval = df.format((float) weight / count.intValue());
                    String bmival = df.format((float) bmi / count.intValue());

                    readingToChange.setBmiWeight(weightval);
                    readingToChange.setBmi(bmival);

                    aggregatedMap.put(key, readingToChange);
                }
            } else if (reading instanceof SpO2Reading) {
                if (countMap.containsKey(key)) {
                    Integer count = countMap.get(key);
                    SpO2Reading readingToChange = (SpO2Reading) reading;
                    float spo2Val = 0;
                    try {
                        spo2Val = (float) Double.parseDouble(readingToChange.getSpo2Value());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    float prVal = 0;
                    try {
                        prVal = (float) Double.parseDouble(readingToChange.getPr());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    float piVal = 0;
                    try {
                        piVal = (float) Double.parseDouble(readingToChange.getPi());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Float division keeps fractions, e.g. an SpO2 sum of 193.0 over 2 gives
                    // "96.50".
                    String spo2value = df.format(spo2Val / count.intValue());
                    String prval = df.format(prVal / count.intValue());
                    String pival = df.format(piVal / count.intValue());

                    readingToChange.setSpo2Value(spo2value);
                    readingToChange.setPr(prval);
                    readingToChange.setPi(pival);

                    aggregatedMap.put(key, readingToChange);
                }
            } else if (reading instanceof PttReading) {
                if (countMap.containsKey(key)) {
                    Integer count = countMap.get(key);
                    PttReading readingToChange = (PttReading) reading;
                    float pttval = 0;
                    try {
                        pttval = (float) Double.parseDouble(readingToChange.getPttValue());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    String pttNewVal = df.format(pttval / count.intValue());
                    readingToChange.setPttValue(pttNewVal);

                    aggregatedMap.put(key, readingToChange);
                }
            }

        }

        // HashMap values come back in no defined order; showSelectedReadings sorts them by
        // timestamp before charting.
        return new ArrayList<DeviceReading>(aggregatedMap.values());
    }

    /**
     * Falls back to 0 rather than throwing whenever AppUtils.isDigitsOnly rejects the string, so
     * aggregation can continue past bad values.
     */
    private int parseIntSafe(String intString) {
        return AppUtils.isDigitsOnly(intString) ? Integer.parseInt(intString) : 0;
    }

    /**
     * Builds the period key. For the weekly pattern the year is the one the week belongs to, so a
     * week spanning New Year keeps a single key.
     */
    private String periodKey(String pattern, DeviceReading reading) {
        // For the monthly and daily patterns this formatted date is the key, e.g. one key per
        // calendar month with "MMM-yyyy".
        String key = DateUtils.formatDate(pattern, reading.getTimestamp());
        if (!pattern.equals("w-yyyy")) {
            return key;
        }
        return DateUtils.formatDate("w", reading.getTimestamp()) + "-" + DateUtils.weekYear(reading.getTimestamp());
    }

    /**
     * Adds one tab per deviceTypes entry, in order, even when no name is found (the tab then has
     * empty text), so tab positions stay aligned with deviceTypes indexes; then it shows the
     * content for the selected tab.
     */
    private void createDeviceTabs() {

        for (String deviceType : deviceTypes) {

            String tabName = "";
            String deviceTypeStr = deviceType;
            // All Checkme keys are looked up in ApiDeviceCache under the shared name "Checkme",
            // while deviceTypeStr keeps the full key for choosing the tab text.
            if (deviceType.contains("Checkme")) {
                deviceType = "Checkme";
            }

            DeviceInfo response = ApiDeviceCache.getInstance().getResponse(deviceType);
            if (response != null && !TextUtils.isEmpty(response.getDeviceName())) {
                // When no tab yet carries the cached device name, Checkme keys get the ECG, SpO2
                // or temperature string and the other three known keys get the cached name; when
                // such a tab exists, only the three Checkme keys get a name and the rest get empty
                // text.
                boolean isTabExist = hasTabNamed(response.getDeviceName());
                if (!isTabExist) {
                    if (deviceTypeStr.contains("Checkme")) {
                        if (deviceTypeStr.equalsIgnoreCase("CheckmeECG")) {
                            tabName = getString(R.string.str_ecg);
                        } else if (deviceTypeStr.equalsIgnoreCase("CheckmeSPO2")) {
                            tabName = getString(R.string.str_spo);
                        } else if (deviceTypeStr.equalsIgnoreCase("CheckmeTEMP")) {
                            tabName = getString(R.string.str_temperature);
                        }
                    } else if (deviceTypeStr.equalsIgnoreCase("1144B")) {
                        tabName = response.getDeviceName();
                    } else if (deviceTypeStr.equalsIgnoreCase("HL568HCBLE")) {
                        tabName = response.getDeviceName();
                    } else if (deviceTypeStr.equalsIgnoreCase("HL158HCBLE")) {
                        tabName = response.getDeviceName();
                    }

                } else {
                    if (deviceTypeStr.equalsIgnoreCase("CheckmeECG")) {
                        tabName = getString(R.string.str_ecg);
                    } else if (deviceTypeStr.equalsIgnoreCase("CheckmeSPO2")) {
                        tabName = getString(R.string.str_spo);
                    } else if (deviceTypeStr.equalsIgnoreCase("CheckmeTEMP")) {
                        tabName = getString(R.string.str_temperature);
                    }
                }
            }
            // Reached for every entry, including keys with no cache entry, which get a tab with
            // empty text.
            tabLayoutDevice.addTab(tabLayoutDevice.newTab().setText(tabName));
        }

        // The listener added in populateProfile is not attached yet, so the content of the
        // automatically selected first tab is set here with the same ECG-or-chart split.
        if (tabLayoutDevice.getTabAt(tabLayoutDevice.getSelectedTabPosition()).getText().equals(getString(R.string.str_ecg))) {
            llParentData.setVisibility(View.GONE);
            rvECGReading.setVisibility(View.VISIBLE);
            llLegendsECG.setVisibility(View.VISIBLE);
            ecgAdapter.setReadings(ecgReadings);
        } else {
            llParentData.setVisibility(View.VISIBLE);
            rvECGReading.setVisibility(View.GONE);
            llLegendsECG.setVisibility(View.GONE);
            showSelectedReadings();
        }
    }

    /**
     * Case-sensitive exact match against every tab's text, skipping tabs with empty text; false
     * when the layout is null or has no tabs.
     */
    private boolean hasTabNamed(String name) {

        if (tabLayoutDevice != null) {
            for (int i = 0; i < tabLayoutDevice.getTabCount(); i++) {
                TabLayout.Tab currentTab = tabLayoutDevice.getTabAt(i);
                if (currentTab != null && !TextUtils.isEmpty(currentTab.getText())) {
                    String currentTabName = currentTab.getText().toString();
                    if (currentTabName.equals(name)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Maps the selected tab position to its deviceTypes entry; returns null when there are no
     * tabs, which showSelectedReadings and the chart formatters treat as nothing selected.
     */
    private String getSelectedDeviceType() {
        if (tabLayoutDevice == null || tabLayoutDevice.getTabCount() == 0 || deviceTypes == null) {
            return null;
        }

        return deviceTypes.get(tabLayoutDevice.getSelectedTabPosition());
    }


    /**
     * Rebuilds chartModels for the selected tab: sorts its readings by time and turns each into
     * one BarChartData whose x value is its index, then draws the chart or shows the empty state.
     */
    private void showSelectedReadings() {
        mBarChart.clear();
        chartModels.clear();
        String deviceType = getSelectedDeviceType();
        if (TextUtils.isEmpty(deviceType)) {
            updateEmptyState();
            return;
        }

        // Looked up by the space-free key from deviceTypes; a missing key gives null, which leads
        // to the empty state.
        ArrayList<DeviceReading> readings = readingsByDevice.get(deviceType);

        if (readings != null && readings.size() > 0) {
            // Ascending time order makes index 0 the oldest reading, so x-axis labels run oldest
            // to newest and applyBarColors' final scroll lands on the newest.
            Collections.sort(readings, readingComparator);

            for (int i = 0; i < readings.size(); i++) {
                DeviceReading reading = readings.get(i);
                // Blood pressure adds two entries at the same x, systolic first, then diastolic;
                // applyBarColors depends on that order, colouring even positions as systolic and
                // odd ones as diastolic. The icon marks the larger of the two, or the diastolic
                // bar when they are equal.
                if (reading instanceof BloodPressureReading) {
                    ArrayList<BarEntry> yVals = new ArrayList<>();
                    ModelBloodPressureData data = new ModelBloodPressureData((BloodPressureReading) reading);
                    float x = i;
                    BarEntry barEntry1 = new BarEntry(x, Float.parseFloat(data.getSystolic()));
                    BarEntry barEntry2 = new BarEntry(x, Float.parseFloat(data.getDiastolic()));

                    barEntry1.setData(data);
                    barEntry2.setData(data);

                    if (Float.parseFloat(data.getSystolic()) > Float.parseFloat(data.getDiastolic())) {
                        barEntry1.setIcon(ContextCompat.getDrawable(this, R.drawable.drawable_circle));
                    } else {
                        barEntry2.setIcon(ContextCompat.getDrawable(this, R.drawable.drawable_circle));
                    }

                    yVals.add(barEntry1);
                    yVals.add(barEntry2);

                    // The same ModelBloodPressureData object is attached to both entries, so the
                    // marker shows the same text whichever one the lookup returns.
                    BarChartData chartModel = new BarChartData(yVals, data.getMeasuredAt(), data, "BPM");
                    chartModels.add(chartModel);
                } else if (reading instanceof BloodGlucoseReading) {
                    // Glucose also adds two entries per reading, low first, then high, with the
                    // icon on whichever is larger, or on the high bar when equal.
                    ArrayList<BarEntry> yVals = new ArrayList<>();
                    ModelBloodGlucoseData data = new ModelBloodGlucoseData((BloodGlucoseReading) reading);

                    float x = i;
                    BarEntry barEntry1 = new BarEntry(x, Float.parseFloat(data.getLow()));
                    BarEntry barEntry2 = new BarEntry(x, Float.parseFloat(data.getHigh()));

                    barEntry1.setData(data);
                    barEntry2.setData(data);
                    if (Float.parseFloat(data.getLow()) > Float.parseFloat(data.getHigh())) {
                        barEntry1.setIcon(ContextCompat.getDrawable(this, R.drawable.drawable_circle));
                    } else {
                        barEntry2.setIcon(ContextCompat.getDrawable(this, R.drawable.drawable_circle));
                    }

                    yVals.add(barEntry1);
                    yVals.add(barEntry2);

                    BarChartData chartModel = new BarChartData(yVals, data.getMeasuredAt(), data, "BGM");
                    chartModels.add(chartModel);
                } else if (reading instanceof BodyCompositionReading) {
                    ArrayList<BarEntry> yVals = new ArrayList<>();
                    ModelBmiData data = new ModelBmiData((BodyCompositionReading) reading);
                    float x = i;
                    // Body composition gives one bar per reading, its height taken from the
                    // model's value.
                    BarEntry barEntry = new BarEntry(x, Float.parseFloat(data.getValue()));
                    barEntry.setData(data);
                    barEntry.setIcon(ContextCompat.getDrawable(this, R.drawable.drawable_circle));
                    yVals.add(barEntry);

                    BarChartData chartModel = new BarChartData(yVals, data.getMeasuredAt(), data, "BMI");
                    chartModels.add(chartModel);
                } else if (reading instanceof SpO2Reading) {
                    ArrayList<BarEntry> yVals = new ArrayList<>();
                    ModelSPO2Data data = new ModelSPO2Data((SpO2Reading) reading);

                    // A reading with no value still gets a bar at height 0, so every index in
                    // chartModels keeps its bar and x labels stay aligned.
                    if (data.getDevice() != null) {
                        float x = i;
                        BarEntry barEntry = new BarEntry(x, Float.parseFloat(data.getDevice()));
                        barEntry.setData(data);
                        barEntry.setIcon(ContextCompat.getDrawable(this, R.drawable.drawable_circle));

                        yVals.add(barEntry);
                        BarChartData chartModel = new BarChartData(yVals, data.getMeasuredAt(), data, "SPO2");
                        chartModels.add(chartModel);
                    } else {
                        float x = i;
                        BarEntry barEntry = new BarEntry(x, Float.parseFloat("0"));
                        barEntry.setData(data);
                        barEntry.setIcon(ContextCompat.getDrawable(this, R.drawable.drawable_circle));

                        yVals.add(barEntry);
                        BarChartData chartModel = new BarChartData(yVals, data.getMeasuredAt(), data, "SPO2");
                        chartModels.add(chartModel);
                    }
                } else if (reading instanceof PttReading) {
                    ArrayList<BarEntry> yVals = new ArrayList<>();
                    ModelTemperatureData data = new ModelTemperatureData((PttReading) reading);
                    // Temperature follows the SpO2 rule: a missing value becomes a zero-height bar
                    // instead of being dropped.
                    if (data.getDevice() != null) {
                        float x = i;
                        BarEntry barEntry = new BarEntry(x, Float.parseFloat(data.getDevice()));
                        barEntry.setData(data);
                        barEntry.setIcon(ContextCompat.getDrawable(this, R.drawable.drawable_circle));

                        yVals.add(barEntry);
                        BarChartData chartModel = new BarChartData(yVals, data.getMeasuredAt(), data, "TEMP");
                        chartModels.add(chartModel);
                    } else {
                        float x = i;
                        BarEntry barEntry = new BarEntry(x, Float.parseFloat("0"));
                        barEntry.setData(data);
                        barEntry.setIcon(ContextCompat.getDrawable(this, R.drawable.drawable_circle));

                        yVals.add(barEntry);
                        BarChartData chartModel = new BarChartData(yVals, data.getMeasuredAt(), data, "TEMP");
                        chartModels.add(chartModel);
                    }
                }
            }

            // The empty state is set before drawing so the chart container is visible when
            // setupChart fills it.
            updateEmptyState();
            setupChart();

        } else {
            updateEmptyState();
        }
    }

    /**
     * The chart area is shown only when chartModels has at least one entry; otherwise the
     * no-content view replaces it and the chart is cleared.
     */
    private void updateEmptyState() {
        if (chartModels.size() == 0) {
            llContent.setVisibility(View.GONE);
            llNoContent.setVisibility(View.VISIBLE);
            mBarChart.clear();
        } else {
            llContent.setVisibility(View.VISIBLE);
            llNoContent.setVisibility(View.GONE);
        }
    }

    /**
     * Configures both axes, the formatters, bar data, viewport and marker for the current
     * chartModels; it is called again on every tab or spinner change and replaces the earlier
     * settings each time.
     */
    private void setupChart() {
        Description description = new Description();
        description.setText("");
        mBarChart.setNoDataTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        mBarChart.setDescription(description);

        mBarChart.setBorderWidth(1f);
        mBarChart.setTouchEnabled(true);
        mBarChart.setDragEnabled(true);
        mBarChart.setPinchZoom(true);
        mBarChart.setScaleEnabled(true);
        YAxis leftAxis = mBarChart.getAxisLeft();
        leftAxis.setGridColor(ContextCompat.getColor(this, R.color.colorGray400));
        leftAxis.setGridDashedLine(new DashPathEffect(new float[]{10f, 5f}, 0f));
        leftAxis.setAxisLineColor(0);
        // The y axis starts at 0 with a step of 1, so small averages are not cut off at the
        // bottom.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setGranularity(1f);
        // Y labels carry the unit of the selected device; for glucose the value is divided by 18
        // and shown as mmol/L with the original mg/dL, e.g. 90 gives "5.0 mmol/L\n (90 mg/dL)",
        // and blood pressure 120 gives "120 mmHg".
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float label, AxisBase axis) {
                String selectedDeviceType = getSelectedDeviceType();
                if (!TextUtils.isEmpty(selectedDeviceType) && selectedDeviceType.contains("HL568HC") || selectedDeviceType.contains("SFBGBLE")) {
                    float bMmolValue = label / 18f;
                    DecimalFormat df = new DecimalFormat("0.0");
                    String mmol = df.format(bMmolValue).concat(" mmol/L\n (" + String.valueOf((int) label).concat(" mg/dL)"));
                    return mmol;
                } else if (!TextUtils.isEmpty(selectedDeviceType) && selectedDeviceType.contains("HL158HC") || selectedDeviceType.contains("SFBPBLE")) {
                    return String.valueOf((int) label).concat(" mmHg");
                } else if (!TextUtils.isEmpty(selectedDeviceType) && selectedDeviceType.contains("1144B")) {
                    return String.valueOf((int) label).concat(" kg");
                } else if (!TextUtils.isEmpty(selectedDeviceType) && selectedDeviceType.contains("CheckmeSPO2")) {
                    // SpO2 and temperature labels keep the raw float, e.g. "95.0 %" or "36.5 °C",
                    // while the other units are cut to int.
                    return String.valueOf(label).concat(" %");
                } else if (!TextUtils.isEmpty(selectedDeviceType) && selectedDeviceType.contains("CheckmeTEMP")) {
                    return String.valueOf(label).concat(" °C");
                } else {
                    return String.valueOf((int) label);
                }
            }
        });

        YAxis rightAxis = mBarChart.getAxisRight();
        rightAxis.setEnabled(false);

        mBarChart.getLegend().setEnabled(false);

        // XAxis
        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setPosition(XAxis.XAxisPosition.TOP);
        xAxis.setLabelRotationAngle(-45);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The x value is an index into chartModels; indexes outside that list get an empty
                // label.
                int index = (int) value;
                Log.e(TAG, "getFormattedValue() called with: index = [" + index + "]");
                String date = "";
                if (chartModels != null && chartModels.size() > index && index >= 0) {
                    final BarChartData entry = chartModels.get(index);
                    // Unaggregated bars show date and time; aggregated ones show the month, the
                    // week number with its year, or the day, matching the grouping used in
                    // aggregateByDuration.
                    String selectedPattern = "dd-MMM-yy\nhh:mm a";
                    String selectedItem = (String) (spnReportDuration.getSelectedItem());
                    if (selectedItem.equals("Monthly")) {
                        selectedPattern = "MMM-yyyy";
                    } else if (selectedItem.equals("Weekly")) {
                        selectedPattern = "'Week' w\nyyyy";
                    } else if (selectedItem.equals("Daily")) {
                        selectedPattern = "dd-MMM-yyyy";
                    }
                    date = DateUtils.formatDate(selectedPattern, entry.getTimestamp());
                }
                return date;
            }
        });
        xAxis.setAxisLineColor(0);
        xAxis.setGranularity(1f);
        // Chart data is set in applyBarColors; it must run before the fit, zoom and visible-range
        // calls below, which act on the loaded data.
        applyBarColors();
        mBarChart.setFitBars(true);
        mBarChart.fitScreen();
        // At most five x units are visible at once, so longer histories scroll horizontally.
        mBarChart.setVisibleXRangeMaximum(5f);
        mBarChart.setGridBackgroundColor(Color.parseColor("#88FFFFFF"));
        mBarChart.animateY(500, Easing.EasingOption.EaseInOutBack);

        // The marker text comes from the first entry of the data set at the highlighted x; for
        // two-bar readings both entries carry the same model, so either bar gives the same text.
        ChartMarkerView mvRight = new ChartMarkerView(this, new ChartMarkerView.MarkerSelectionListener() {
            @Override
            public void onMarkerRefresh(ChartMarkerView markerView, Entry e, Highlight highlight) {
                if ((mBarChart != null && mBarChart.getBarData() != null && mBarChart.getBarData().getDataSetByIndex(0) != null)
                        && mBarChart.getBarData().getDataSetByIndex(0).getEntriesForXValue(e.getX()).size() > 0) {
                    String selectedPattern = "dd-MMM-yy\nhh:mm a";
                    String selectedItem = (String) (spnReportDuration.getSelectedItem());
                    if (selectedItem.equals("Monthly")) {
                        selectedPattern = "MMM-yyyy";
                    } else if (selectedItem.equals("Weekly")) {
                        selectedPattern = "'Week' w\nyyyy";
                    } else if (selectedItem.equals("Daily")) {
                        selectedPattern = "dd-MMM-yyyy";
                    }

                    // Newlines in the date pattern become spaces so the date fits on one line of
                    // the marker.
                    selectedPattern = selectedPattern.replace("\n", " ");


                    BarEntry barEntry = mBarChart.getBarData().getDataSetByIndex(0).getEntriesForXValue(e.getX()).get(0);
                    Object hold = barEntry.getData();
                    if (hold instanceof ModelBloodPressureData) {
                        ModelBloodPressureData bloodData = (ModelBloodPressureData) hold;
                        String resString = "SYS: " + bloodData.getSystolic() + " mmHg" + " DIA: " + bloodData.getDiastolic() + " mmHg\n"
                                + "PUL: " + bloodData.getPulse() + " per min." + "\n"
                                + DateUtils.formatDate(selectedPattern, bloodData.getMeasuredAt());
                        markerView.getValueView().setText(resString);
                    } else if (hold instanceof ModelBloodGlucoseData) {
                        ModelBloodGlucoseData glucoseData = (ModelBloodGlucoseData) hold;
                        DecimalFormat df = new DecimalFormat("0.0");
                        float bMmolValue = 0;
                        // The marker converts only the low value to mmol/L; a value that
                        // AppUtils.isDecimalNumber rejects shows as 0.0 mmol/L.
                        if (AppUtils.isDecimalNumber(glucoseData.getLow())) {
                            bMmolValue = Float.parseFloat(glucoseData.getLow()) / 18f;
                        }
                        String resString = df.format(bMmolValue).concat(" mmol/L (" + glucoseData.getLow() + " mg/dL)\n" + glucoseData.getMealLabel() + "\n"
                                + DateUtils.formatDate(selectedPattern, glucoseData.getMeasuredAt()));
                        markerView.getValueView().setText(resString);
                    } else if (hold instanceof ModelBmiData) {
                        ModelBmiData bmiData = (ModelBmiData) hold;
                        DecimalFormat df = new DecimalFormat("0.0");
                        float valueName = 0;
                        float valueReference = 0;
                        float valueNote = 0;
                        float valueCatgory = 0;
                        float valueStatus = 0;

                        if (bmiData.getName() != null && AppUtils.isDecimalNumber(bmiData.getName())) {
                            valueName = Float.parseFloat(bmiData.getName());
                        }
                        if (bmiData.getStatus() != null && AppUtils.isDecimalNumber(bmiData.getStatus())) {
                            valueStatus = Float.parseFloat(bmiData.getStatus());
                        }
                        if (bmiData.getCategory() != null && AppUtils.isDecimalNumber(bmiData.getCategory())) {
                            valueCatgory = Float.parseFloat(bmiData.getCategory());
                        }
                        if (bmiData.getNote() != null && AppUtils.isDecimalNumber(bmiData.getNote())) {
                            valueNote = Float.parseFloat(bmiData.getNote());
                        }
                        if (bmiData.getReference() != null && AppUtils.isDecimalNumber(bmiData.getReference())) {
                            valueReference = Float.parseFloat(bmiData.getReference());
                        }

                        String resString;

                        // The full body composition text needs all four extra values above zero;
                        // otherwise a short text with the value, weight and date is shown, or ""
                        // when the value is null.
                        if (valueStatus > 0 && valueCatgory > 0 && valueNote > 0 && valueReference > 0) {
                            resString = getResources().getString(R.string.str_low_l_label_5) + " : " + df.format(valueName) + getResources().getString(R.string.weight) + "  : " + df.format(Float.parseFloat(bmiData.getValue())) +
                                    " kg \n" + getResources().getString(R.string.bone) + " : " + df.format(valueStatus) + " " + getResources().getString(R.string.muscle) + " : " + df.format(valueNote)
                                    + "% \n" + getResources().getString(R.string.water) + " : " + df.format(valueCatgory) + "% " + getResources().getString(R.string.fat) + " : "
                                    + df.format(valueReference) + "%";
                        } else {
                            if (bmiData.getValue() != null) {
                                resString = getResources().getString(R.string.str_low_l_label_5) + " : " + df.format(valueName) + "\n"
                                        + getResources().getString(R.string.weight) + "  : " + df.format(Float.parseFloat(bmiData.getValue())) + " kg \n"
                                        + DateUtils.formatDate(selectedPattern, bmiData.getMeasuredAt());
                            } else {
                                resString = "";
                            }
                        }
                        markerView.getValueView().setText(resString);
                    } else if (hold instanceof ModelSPO2Data) {
                        ModelSPO2Data spO2Data = (ModelSPO2Data) hold;
                        DecimalFormat df = new DecimalFormat("0.0");
                        float valueName = 0;
                        float valueStatus = 0;
                        float valueSource = 0;

                        if (spO2Data.getDevice() != null && AppUtils.isDecimalNumber(spO2Data.getDevice())) {
                            valueName = Float.parseFloat(spO2Data.getDevice());
                        }
                        if (spO2Data.getSource() != null && AppUtils.isDecimalNumber(spO2Data.getSource())) {
                            valueStatus = Float.parseFloat(spO2Data.getSource());
                        }
                        if (spO2Data.getNote() != null && AppUtils.isDecimalNumber(spO2Data.getNote())) {
                            valueSource = Float.parseFloat(spO2Data.getNote());
                        }
                        String resString = "";
                        // SpO2 text appears only for a value above zero, so zero-height bars added
                        // for missing values show an empty marker.
                        if (valueName > 0) {
                            resString = getResources().getString(R.string.str_spo2_label_1) + " : " + valueName + " PR : " + valueStatus + "/min " + "\n" +
                                    getResources().getString(R.string.str_pi_label_1) + " : " + df.format(valueSource) + " " + "\n" + DateUtils.formatDate(selectedPattern, spO2Data.getMeasuredAt());
                        }
                        markerView.getValueView().setText(resString);
                    } else if (hold instanceof ModelTemperatureData) {
                        ModelTemperatureData tempData = (ModelTemperatureData) hold;
                        String resString = "";
                        DecimalFormat df = new DecimalFormat("0.0");
                        float valueName = 0;
                        if (tempData.getDevice() != null && AppUtils.isDecimalNumber(tempData.getDevice())) {
                            valueName = Float.parseFloat(tempData.getDevice());
                        }
                        // Temperature text likewise needs a value above zero; otherwise the marker
                        // is blank.
                        if (valueName > 0) {
                            resString = valueName + "°C" + " " + "\n" + DateUtils.formatDate(selectedPattern, tempData.getMeasuredAt());
                        }
                        markerView.getValueView().setText(resString);
                    }
                }
            }
        });

        mvRight.setChartView(mBarChart);
        mBarChart.setMarker(mvRight);

        mBarChart.invalidate();
        // zoomOut is queued on the chart's message queue so it runs after this method and the
        // invalidate above have returned.
        mBarChart.post(new Runnable() {
            @Override
            public void run() {
                mBarChart.zoomOut();
            }
        });
    }

    /**
     * Flattens all entries of chartModels into one list and builds a parallel colour array chosen
     * by value bands for the selected device, then sets the single data set on the chart and
     * scrolls to the last bar.
     */
    private void applyBarColors() {
        if (chartModels == null || chartModels.size() == 0) {
            return;
        }

        // If no colours are computed, the array stays empty and the data set keeps the chart
        // library's default colour.
        int[] colors = new int[0];

        ArrayList<BarEntry> yVals = new ArrayList<>();
        for (BarChartData model : chartModels) {
            yVals.addAll(model.getEntries());
        }

        String deviceType = getSelectedDeviceType();

        if (yVals.size() > 0 && !TextUtils.isEmpty(deviceType)) {
            colors = new int[yVals.size()];

            for (int i = 0; i < yVals.size(); i++) {
                BarEntry entry = yVals.get(i);
                if (deviceType.contains("HL158HC") || deviceType.contains("SFBPBLE")) {
                    // Even positions are systolic and odd positions diastolic because every blood
                    // pressure model adds exactly two entries in that order. For example, systolic
                    // 135 falls in the 130 to 140 band and gets the dark attention colour, and
                    // diastolic 75 falls in the 60 to 80 band and gets the light normal colour.
                    if (i % 2 == 0) {
                        if (entry.getY() < 90) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionDark);
                        } else if (entry.getY() >= 90 && entry.getY() < 130) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartNormalDark);
                        } else if (entry.getY() >= 130 && entry.getY() < 140) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionDark);
                        } else if (entry.getY() >= 140 && entry.getY() < 160) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartCriticalDark);
                        } else if (entry.getY() >= 160) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartCriticalDark);
                        } else {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartCriticalDark);
                        }
                    } else {
                        if (entry.getY() < 60) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionLight);
                        } else if (entry.getY() >= 60 && entry.getY() < 80) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartNormalLight);
                        } else if (entry.getY() >= 80 && entry.getY() < 90) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionLight);
                        } else if (entry.getY() >= 90 && entry.getY() < 100) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartCriticalLight);
                        } else if (entry.getY() >= 100) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartCriticalLight);
                        } else {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartCriticalLight);
                        }
                    }
                } else if (deviceType.contains("HL568HC") || deviceType.contains("SFBGBLE")) {
                    // A null model returns from the whole method, so the chart keeps whatever data
                    // it had and no new data set is applied.
                    ModelBloodGlucoseData glucoseData = (ModelBloodGlucoseData) entry.getData();
                    if (glucoseData == null) {
                        return;
                    }
                    // Only entries with a meal label are coloured; the others keep the array's
                    // default value 0.
                    if (glucoseData != null && !TextUtils.isEmpty(glucoseData.getMealLabel())) {
                        DecimalFormat df = new DecimalFormat("0.0");
                        float bMmolValue = 0;
                        if (AppUtils.isDecimalNumber(glucoseData.getLow())) {
                            bMmolValue = Float.parseFloat(glucoseData.getLow()) / 18f;
                        }
                        // The meal code picks the bands; for example 144 mg/dL is 8.0 mmol/L,
                        // which is attention under "00" or "10" (7.72 to 11.05) but critical under
                        // "01" (6.99 and above). Values between a band's upper limit and the next
                        // band's start, such as 11.07, fall to the final else and also get the
                        // critical colour.
                        switch (glucoseData.getAcPc()) {
                            case "00":
                            case "10":
                                if (bMmolValue < 3.88) {
                                    colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionLight);
                                } else if (bMmolValue >= 3.88 && bMmolValue < 7.72) {
                                    colors[i] = ContextCompat.getColor(this, R.color.colorChartNormalLight);
                                } else if (bMmolValue >= 7.72 && bMmolValue < 11.05) {
                                    colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionLight);
                                } else if (bMmolValue >= 11.1) {
                                    colors[i] = ContextCompat.getColor(this, R.color.colorChartCriticalLight);
                                } else {
                                    colors[i] = ContextCompat.getColor(this, R.color.colorChartCriticalLight);
                                }
                                break;
                            case "01":
                                if (bMmolValue < 3.88) {
                                    colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionLight);
                                } else if (bMmolValue >= 3.88 && bMmolValue < 5.5) {
                                    colors[i] = ContextCompat.getColor(this, R.color.colorChartNormalLight);
                                } else if (bMmolValue >= 5.5 && bMmolValue < 6.94) {
                                    colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionLight);
                                } else if (bMmolValue >= 6.99) {
                                    colors[i] = ContextCompat.getColor(this, R.color.colorChartCriticalLight);
                                } else {
                                    colors[i] = ContextCompat.getColor(this, R.color.colorChartCriticalLight);
                                }
                                break;
                            default:
                                if (bMmolValue < 3.88) {
                                    colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionLight);
                                } else if (bMmolValue >= 3.88 && bMmolValue < 7.72) {
                                    colors[i] = ContextCompat.getColor(this, R.color.colorChartNormalLight);
                                } else if (bMmolValue >= 7.72 && bMmolValue < 11.05) {
                                    colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionLight);
                                } else if (bMmolValue >= 11.1) {
                                    colors[i] = ContextCompat.getColor(this, R.color.colorChartCriticalLight);
                                } else {
                                    colors[i] = ContextCompat.getColor(this, R.color.colorChartCriticalLight);
                                }
                                break;
                        }
                    }
                } else if (deviceType.contains("1144B")) {
                    ModelBmiData bmiData = (ModelBmiData) entry.getData();
                    if (bmiData == null) {
                        return;
                    }
                    // The body composition colour follows the model's name value as a number, e.g.
                    // 27 lies in 25 to 30 and gets the attention colour; a missing value gets the
                    // attention colour too.
                    if (bmiData.getName() != null) {
                        if (Double.parseDouble(bmiData.getName()) < 18.5) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionLight);
                        } else if (Double.parseDouble(bmiData.getName()) >= 18.5 && Double.parseDouble(bmiData.getName()) < 25) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartNormalLight);
                        } else if (Double.parseDouble(bmiData.getName()) >= 25 && Double.parseDouble(bmiData.getName()) < 30) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionLight);
                        } else if (Double.parseDouble(bmiData.getName()) >= 30) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartCriticalLight);
                        } else {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartCriticalLight);
                        }
                    } else {
                        colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionLight);
                    }
                } else if (deviceType.contains("CheckmeSPO2")) {
                    ModelSPO2Data spO2Data = (ModelSPO2Data) entry.getData();
                    if (spO2Data == null) {
                        return;
                    }
                    if (spO2Data.getDevice() != null) {
                        // SpO2 of 95 or more is normal, 90 up to 95 attention, below 90 critical;
                        // a missing value gets the attention colour.
                        if (Double.parseDouble(spO2Data.getDevice()) >= 95) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartNormalLight);
                        } else if (Double.parseDouble(spO2Data.getDevice()) >= 90) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionLight);
                        } else if (Double.parseDouble(spO2Data.getDevice()) < 90) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartCriticalLight);
                        }
                    } else {
                        colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionLight);
                    }
                } else if (deviceType.contains("CheckmeTEMP")) {
                    ModelTemperatureData temperatureData = (ModelTemperatureData) entry.getData();
                    if (temperatureData == null) {
                        return;
                    }
                    if (temperatureData.getDevice() != null) {
                        // Temperature below 37.5 is normal, 37.5 up to 39.5 attention, 39.5 and
                        // above critical.
                        if (Double.parseDouble(temperatureData.getDevice()) < 37.5) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartNormalLight);
                        } else if (Double.parseDouble(temperatureData.getDevice()) >= 37.5 && Double.parseDouble(temperatureData.getDevice()) < 39.5) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionLight);
                        } else if (Double.parseDouble(temperatureData.getDevice()) >= 39.5) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartCriticalLight);
                        }
                    } else {
                        colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionLight);
                    }
                }
            }
        }

        BarDataSet set1;
        // All bars go into one data set on the left axis, so the colour array index matches the
        // flattened entry order.
        set1 = new BarDataSet(yVals, "DataSet");

        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        if (colors.length > 0) {
            set1.setColors(colors);
        }
        set1.setValueTextSize(8f);
        set1.setDrawIcons(true);
        set1.setDrawValues(false);
        set1.setValueTextColor(Color.WHITE);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        // Bar width is in x units, and each reading occupies one unit of x.
        data.setBarWidth(0.3f);
        mBarChart.setData(data);

        if (yVals.size() > 0) {
            // Posted so the scroll runs after the new data is laid out, bringing the last, and
            // therefore newest, bar into view.
            mBarChart.post(new Runnable() {
                @Override
                public void run() {
                    mBarChart.moveViewToAnimated(yVals.get(yVals.size() - 1).getX(), 0, YAxis.AxisDependency.LEFT, 500);
                }
            });
        }
    }

    /**
     * Orders readings by ascending timestamp; equal timestamps compare as 0, and since
     * Collections.sort is stable, such readings keep their existing order.
     */
    private Comparator<? super DeviceReading> readingComparator = new Comparator<DeviceReading>() {
        @Override
        public int compare(DeviceReading deviceReading, DeviceReading t1) {
            return compareByTimestamp(deviceReading, t1);
        }

        public int compareByTimestamp(DeviceReading lhs, DeviceReading rhs) {
            if (lhs.getTimestamp() > rhs.getTimestamp()) {
                return 1;
            } else if (lhs.getTimestamp() < rhs.getTimestamp()) {
                return -1;
            }
            return 0;
        }
    };

    /**
     * Handles request code 1 from the ready-to-call button; the call starts only when no result is
     * denied, so an empty result array also starts it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:

                boolean grantedAll = true;
                for (int i = 0; i < grantResults.length; i++) {
                    // For each denied permission on API 23 and above, a false rationale result
                    // means the system will not ask again, so a dialog offers the app's settings
                    // page instead.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        grantedAll = false;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean showRequestDialog = shouldShowRequestPermissionRationale(permissions[i]);
                            if (!showRequestDialog) {
                                String message;
                                // Camera denials get the camera message; any other denied
                                // permission is treated as the microphone.
                                if (permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA))
                                    message = getString(R.string.camera_permission);
                                else
                                    message = getString(R.string.microphone_permission);

                                AppUtils.showTwoButtonDialog(this, getString(R.string.permission),
                                        message, getString(R.string.settings), new DialogButtonListener() {
                                            @Override
                                            public void onButtonClick(DialogInterface dialogInterface, int which) {
                                                // Only button value 1, as passed back by
                                                // AppUtils.showTwoButtonDialog, opens the settings
                                                // page; any other button just closes the dialog.
                                                if (which == 1) {
                                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                                    intent.setData(uri);
                                                    // Request code 123 brings control back to
                                                    // onActivityResult, which checks the permissions
                                                    // again.
                                                    startActivityForResult(intent, 123);
                                                }
                                            }
                                        });
                            }

                        }
                    }
                }

                if (grantedAll) {
                    startVideoCall();
                }
                break;
        }
    }

    /**
     * After returning from the settings page, the call starts only if both permissions are now
     * granted; otherwise nothing happens and the user must tap the button again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 123:
                if (PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.CAMERA_AUDIO)) {
                    startVideoCall();
                }
                break;
        }
    }

    /**
     * Opens the ECG chart screen for the tapped reading; this screen stays open beneath it.
     */
    @Override
    public void onItemClick(View view, DeviceDataEcgResponse item, int position) {
        startActivity(ECGChartActivity.createIntent(this, item));
    }

    /**
     * Back does not close the screen directly: a non-cancelable dialog asks to reject the call,
     * and confirming runs endConsultation, which closes the screen only when the server reports
     * success.
     */
    @Override
    public void onBackPressed() {
        final DialogFragmentCustomAlert dialog = DialogFragmentCustomAlert.newInstance(getResources().getString(R.string.reject_call),
                getResources().getString(R.string.want_reject_call), getResources().getString(R.string.yes), getResources().getString(R.string.no));
        dialog.setCancelable(false);
        dialog.setListener(new ViewActionListener() {
            @Override
            public void onAction() {

            }

            @Override
            public void onViewAction(View v) {
                switch (v.getId()) {
                    case R.id.btnCancel:
                        dialog.dismiss();
                        break;
                    case R.id.btnSubmit:
                        dialog.dismiss();
                        endConsultation();
                        break;
                }
            }
        });
        dialog.showDialog(getSupportFragmentManager());
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, balancing the guarded register in onCreate.
        if (EventBus.getDefault().isRegistered((this))) {
            EventBus.getDefault().unregister((this));
        }
        super.onDestroy();
    }

    /**
     * Closes the screen when the last stored notification is a rejection from the other user,
     * clearing it first so it is not handled twice.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!TextUtils.isEmpty(UserPreferences.getInstance(this).getLastNotification())) {
            String data = UserPreferences.getInstance(this).getLastNotification();
            String type = "";
            if (data != null && !TextUtils.isEmpty(data)) {
                // Parse JSON
                try {
                    // Malformed JSON or a missing type only logs, leaving type as "" so the screen
                    // stays open and the notification stays stored.
                    JSONObject jObject = new JSONObject(data);
                    type = jObject.getString("type");
                } catch (Throwable t) {
                    Log.e(TAG, "Could not parse malformed JSON: \"" + data + "\"");
                }
                // Only this exact type, in any letter case, finishes the screen; any other type is
                // left in the preferences untouched.
                if (type.equalsIgnoreCase("user-rejected-consultant-call")) {
                    UserPreferences.getInstance(this).setLastNotification("");
                    finish();
                }
            }
        }
    }
}

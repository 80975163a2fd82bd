/*
 * Shows one user's readings for one device type and keeps the chart in step with three inputs: the
 * device tab, the user spinner and the report-duration spinner. Only a user change, a closed
 * reading dialog or a manual-reading result calls loadReadings, which fetches every reading of
 * that user into readingData. Tab and duration changes just rerun showReadings over the data
 * already held. showReadings picks the tab's readings with readingsOf and then either fills the
 * ECG list or averages them into bars with showChart. EventBus events arrive only between onStart
 * and onStop, and network calls live in disposables, which onDestroy disposes.
 */
package com.alnoro.fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoro.R;
import com.alnoro.activity.AddUserActivity;
import com.alnoro.activity.DeviceListActivity;
import com.alnoro.activity.ECGChartActivity;
import com.alnoro.activity.TakeManualReadingActivity;
import com.alnoro.activity.UserReadingActivity;
import com.alnoro.adapters.EcgReadingAdapter;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.request.DateRangeRequest2;
import com.alnoro.api.request.UserRequest;
import com.alnoro.api.response.FamilyUser;
import com.alnoro.api.response.FamilyUserListResponse;
import com.alnoro.api.response.UserProfileResponse;
import com.alnoro.api.response.device.BloodGlucoseReading;
import com.alnoro.api.response.device.BloodPressureReading;
import com.alnoro.api.response.device.BodyCompositionReading;
import com.alnoro.api.response.device.DeviceDataEcgResponse;
import com.alnoro.api.response.device.DeviceReading;
import com.alnoro.api.response.device.JsonObjectResponse;
import com.alnoro.api.response.device.PttReading;
import com.alnoro.api.response.device.SpO2Reading;
import com.alnoro.api.service.DeviceApi;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseFragment;
import com.alnoro.database.BloodGlucoseDao;
import com.alnoro.database.BloodPressureDao;
import com.alnoro.event.EventBleDeviceTests;
import com.alnoro.listener.TabSelectionAdapter;
import com.alnoro.listener.ViewActionListener;
import com.alnoro.manager.DeviceManager;
import com.alnoro.model.IModelBloodTest;
import com.alnoro.model.ModelBleDevice;
import com.alnoro.services.BluetoothLeScanService;
import com.alnoro.utils.DateUtils;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.UserPreferences;
import com.alnoro.view.CustomTextView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Per-device readings of one user (UserReadingActivity): a tab per device type, the chosen user,
 * a bar chart of the readings averaged per day, week or month (an ECG list for ECG), the device
 * connection state and links to pair a device or add a manual reading. Readings come from
 * for-user-get-device-data, whose data holds one reading array per device slug. Readings a BLE
 * device delivers while the screen is open are offered for assigning (DialogFragmentNewReading),
 * and those it kept unassigned when the screen starts.
 */
public class HomeInnerFragment extends BaseFragment {

    /**
     * Bundle keys for newInstance; onViewCreated reads them back, with TYPES[0] and 0 as fallbacks
     * when they are absent.
     */
    private static final String ARG_TYPE = "DEVICETYPE";
    private static final String ARG_MEMBER_ID = "MEMBER_ID";

    /** The device types, as UserReadingActivity and DeviceListActivity name them. */
    public static final String[] TYPES = {"Blood Pressure", "Glucose", "Weight and BMI",
            "CheckmeECG", "CheckmeSPO2", "CheckmeTEMP"};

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
    @BindView(R.id.ivAddUser)
    ImageView ivAddUser;
    @BindView(R.id.tvDeviceConnectionMessage)
    TextView tvDeviceConnectionMessage;
    @BindView(R.id.tvDeviceSettingIn)
    TextView tvDeviceSettingIn;
    @BindView(R.id.tvDeviceName)
    TextView tvDeviceName;
    @BindView(R.id.ivAddManualReading)
    ImageView ivAddManualReading;
    @BindView(R.id.llDeviceSetting)
    LinearLayout llDeviceSetting;
    @BindView(R.id.llAddManualReading)
    LinearLayout llAddManualReading;
    @BindView(R.id.llParentData)
    LinearLayout llParentData;
    @BindView(R.id.rlChartMain)
    RelativeLayout rlChartMain;
    @BindView(R.id.rvECGReading)
    RecyclerView rvECGReading;
    @BindView(R.id.tvEmpty)
    CustomTextView tvEmpty;
    @BindView(R.id.llLegendsECG)
    LinearLayout llLegendsECG;
    @BindView(R.id.ivBluetoothConnect)
    ImageView ivBluetoothConnect;
    @BindView(R.id.llECGBluetooth)
    LinearLayout llECGBluetooth;

    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The latest readings call, kept apart so that a new load can drop the one still running from
     * disposables.
     */
    private Disposable readingsRequest;
    private EcgReadingAdapter ecgAdapter;
    private String deviceType = TYPES[0];
    /**
     * 0 stands for the signed-in account holder. The self entry of the user spinner carries it,
     * and loadReadings then sends an empty family id instead of a number.
     */
    private int memberId;
    /**
     * data of the last successful readings response. It starts empty, so a showReadings call
     * before the first response finds no readings.
     */
    private JsonObject readingData = new JsonObject();
    /** What a reading dialog does when it closes: the list reloads. */
    private final ViewActionListener reload = new ViewActionListener() {
        @Override
        public void onViewAction(View view) {
        }

        @Override
        public void onAction() {
            // A dialog can close after the fragment has been detached, and loading then would
            // touch a missing context and missing views.
            if (isAdded()) {
                loadReadings();
            }
        }
    };

    public static HomeInnerFragment newInstance(String type, int memberId) {
        HomeInnerFragment fragment = new HomeInnerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        args.putInt(ARG_MEMBER_ID, memberId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_inner;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            deviceType = getArguments().getString(ARG_TYPE, TYPES[0]);
            memberId = getArguments().getInt(ARG_MEMBER_ID, 0);
        }
        mBarChart.setNoDataText(getString(R.string.no_data_chart));
        ecgAdapter = new EcgReadingAdapter(getContext());
        ecgAdapter.setListener((v, item, position) -> startActivity(ECGChartActivity.createIntent(getContext(), item)));
        rvECGReading.setLayoutManager(new LinearLayoutManager(getContext()));
        rvECGReading.setAdapter(ecgAdapter);

        spnReportDuration.setAdapter(new ArrayAdapter<>(getContext(), R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.report_list)));
        // This also fires for the initial selection once the spinner is laid out. On that first
        // call readingData is usually still empty, so the no-content view shows until readings
        // arrive.
        spnReportDuration.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                showReadings();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        int[] titles = {R.string.str_blood_pressure, R.string.str_blood_glucose, R.string.str_weight_bmi,
                R.string.str_ecg, R.string.str_spo, R.string.str_temperature};
        // indexOf gives -1 for a type not in TYPES, and Math.max turns that into the first tab.
        // deviceType keeps the unknown name, and slugPrefixes and readingClass then fall back to
        // blood pressure for it.
        int selected = Math.max(0, Arrays.asList(TYPES).indexOf(deviceType));
        for (int i = 0; i < TYPES.length; i++) {
            // Tabs are added in TYPES order, with the initial one selected, before the listener
            // below exists. The initial selection therefore triggers no extra showReadings, and a
            // tab's position equals its TYPES index.
            tabLayoutDevice.addTab(tabLayoutDevice.newTab().setText(titles[i]), i == selected);
        }
        tabLayoutDevice.addOnTabSelectedListener(new TabSelectionAdapter() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                deviceType = TYPES[tab.getPosition()];
                showDeviceState();
                showReadings();
            }
        });
        // fetchUserList fills the user spinner, and the spinner's selection then starts the first
        // loadReadings.
        showDeviceState();
        fetchUserList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Background collection of the BLE meters' stored readings, again when the screen comes
        // back from the device list (which stops it); the host stops it.
        BluetoothLeScanService.startScan(getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws when a subscriber registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Readings the scan service kept while the screen was away are offered as new ones are,
        // unless a reading dialog is still open (it was away for that dialog's user picker).
        if (getFragmentManager().findFragmentByTag(DialogFragmentNewReading.class.getSimpleName()) == null
                && getFragmentManager().findFragmentByTag(DialogFragmentLiveResult.class.getSimpleName()) == null) {
            // Stored readings carry no sending device, so no MAC address goes with them. Blood
            // pressure and glucose readings each get a dialog of their own when there are any.
            offer(new ArrayList<IModelBloodTest>(BloodPressureDao.create(getContext()).getUnassigned()), "");
            offer(new ArrayList<IModelBloodTest>(BloodGlucoseDao.create(getContext()).loadUnassigned()), "");
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Disposing cancels pending user-list and readings calls, so their callbacks do not run
        // against a destroyed fragment.
        disposables.dispose();
        super.onDestroy();
    }

    @OnClick(R.id.ivAddUser)
    public void onAddUserClick() {
        // Request codes 64, 66 and 67 are matched in onActivityResult to refresh the user list,
        // the device state and the readings.
        startActivityForResult(AddUserActivity.newIntent(getContext()), 64);
    }

    @OnClick({R.id.tvDeviceSettingIn, R.id.llDeviceSetting, R.id.ivBluetoothConnect, R.id.llECGBluetooth})
    public void onDeviceSettingClick(View view) {
        startActivityForResult(DeviceListActivity.newIntent(getContext(), true, deviceType), 66);
    }

    @OnClick(R.id.llAddManualReading)
    public void onAddManualReadingClick() {
        startActivityForResult(TakeManualReadingActivity.newIntent(getContext(), deviceType), 67);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed screen changes nothing here, so nothing is refreshed.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 64) {
            fetchUserList();
        } else if (requestCode == 66) {
            showDeviceState();
        } else if (requestCode == 67) {
            loadReadings();
        }
    }

    /**
     * Readings a BLE device sent: one is shown as a live result, several are offered for
     * assigning to users; the list reloads afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceTests(EventBleDeviceTests event) {
        // getFragmentManager is null once the fragment is detached, and both dialogs need it.
        if (event.getTests() == null || event.getTests().isEmpty() || getFragmentManager() == null) {
            return;
        }
        if (event.getTests().size() == 1) {
            // A single reading is attributed to the user chosen in the spinner. With no user
            // chosen, the name and gender go as empty text.
            FamilyUser user = (FamilyUser) spnUser.getSelectedItem();
            DialogFragmentLiveResult live = DialogFragmentLiveResult.newInstance(event.getTests().get(0), false,
                    user != null ? user.getName() : "", user != null && user.getGender() != null ? user.getGender() : "");
            live.setListener(reload);
            live.showDialog(getFragmentManager());
            return;
        }
        // Several readings are offered with the address of the device that sent them, or with
        // empty text when the event names no device.
        offer(event.getTests(), event.getDevice() != null ? event.getDevice().getAddress() : "");
    }

    /** Offers readings (when there are any) for assigning to users; the list reloads afterwards. */
    private void offer(ArrayList<IModelBloodTest> tests, String macAddress) {
        if (tests.isEmpty()) {
            return;
        }
        Bundle bundle = new Bundle();
        // The dialog is told the test type of the first reading only.
        bundle.putString("EXTRA_DATA_TYPE", tests.get(0).getTestType());
        bundle.putParcelableArrayList("EXTRA_DATA", tests);
        bundle.putString("EXTRA_DATA_MAC_ADDRESS", macAddress);
        DialogFragmentNewReading dialog = DialogFragmentNewReading.newInstance(bundle);
        dialog.setListener(reload);
        dialog.showDialog(getFragmentManager());
    }

    private void showDeviceState() {
        // The three Checkme types show the ECG Bluetooth row in place of the device-setting row.
        boolean checkme = deviceType.startsWith("Checkme");
        llDeviceSetting.setVisibility(checkme ? View.GONE : View.VISIBLE);
        llECGBluetooth.setVisibility(checkme ? View.VISIBLE : View.GONE);
        // The connection text follows the device that DeviceManager has selected, whatever the
        // current tab's type.
        ModelBleDevice device = DeviceManager.getInstance().getSelectedDevice();
        if (device != null && !TextUtils.isEmpty(device.getName())) {
            tvDeviceName.setText(device.getName());
            tvDeviceConnectionMessage.setText(R.string.str_device_connected);
        } else {
            tvDeviceName.setText("");
            tvDeviceConnectionMessage.setText(R.string.str_no_device_connected);
        }
    }

    /**
     * Self (member id 0) first, then the family; the member the screen was opened for is chosen.
     */
    private void fetchUserList() {
        // Without a network the spinner keeps whatever it already held, and no readings load for a
        // new user.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoInternetMessage();
            return;
        }
        UserRequest request = new UserRequest.UserRequestBuilder()
                .withUserId(String.valueOf(UserPreferences.getInstance(getContext()).getUserId())).build();
        disposables.add(ObservableHelper.subscribe(RetrofitFactory.create(getContext()).createTrackerEncService(MainApi.class)
                .listUserFamilyDetail(request), new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject json) {
                FamilyUserListResponse response = new Gson().fromJson(json, FamilyUserListResponse.class);
                // Only status "1" counts as success; any other answer takes the error path through
                // onError(null).
                if (response != null && "1".equals(response.getStatus())) {
                    populateUserSpinner(response.getData());
                } else {
                    onError(null);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                showToast(getString(R.string.some_thing_went_wrong));
                // On failure, the spinner gets the self entry alone only when the screen is for
                // the account holder. For a family member it stays unfilled, so no one else's
                // readings load in that member's place.
                if (memberId == 0) {
                    populateUserSpinner(null);
                }
            }
        }));
    }

    private void populateUserSpinner(ArrayList<FamilyUser> familyUsers) {
        // The response can arrive when the bound spinner is null, and nothing is filled then.
        if (spnUser == null) {
            return;
        }
        ArrayList<FamilyUser> users = new ArrayList<>();
        // Without a stored profile there is no self entry, and memberId 0 then matches nothing.
        UserProfileResponse.UserProfile profile = UserPreferences.getInstance(getContext()).getUserProfile();
        if (profile != null) {
            FamilyUser self = new FamilyUser();
            self.setMemberId(0);
            self.setUserId(profile.getId());
            self.setName(profile.getName());
            users.add(self);
        }
        if (familyUsers != null) {
            users.addAll(familyUsers);
        }
        spnUser.setAdapter(new ArrayAdapter<>(getContext(), R.layout.simple_spinner_item, users));
        // There is no break, so when several entries share memberId the last one is selected; with
        // no match the spinner stays on its first entry. The listener is set after this loop, and
        // the spinner reports its selection to it on its next layout, which starts the first
        // loadReadings.
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getMemberId() == memberId) {
                spnUser.setSelection(i);
            }
        }
        spnUser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // memberId is updated before loadReadings, which reads it to build the request.
                memberId = ((FamilyUser) parent.getItemAtPosition(position)).getMemberId();
                // The dashboard reads the chosen member id back.
                if (getActivity() instanceof UserReadingActivity) {
                    ((UserReadingActivity) getActivity()).setMemberId(memberId);
                }
                loadReadings();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void loadReadings() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoInternetMessage();
            return;
        }
        // The range spans every plausible date, so all readings come back at once. Grouping into
        // days, weeks or months happens locally in showChart.
        DateRangeRequest2 request = new DateRangeRequest2.Builder()
                .withUserId(String.valueOf(UserPreferences.getInstance(getContext()).getUserId()))
                .withUserFamilyId(memberId > 0 ? String.valueOf(memberId) : "")
                .withFromDate("1900-1-1 00:00:00")
                .withToDate("3000-1-1 00:00:00")
                .build();
        progressBar.setVisibility(View.VISIBLE);
        // CompositeDisposable.remove also disposes the earlier call, so a slower, older response
        // cannot overwrite readingData after a newer user was chosen.
        if (readingsRequest != null) {
            disposables.remove(readingsRequest);
        }
        readingsRequest = ObservableHelper.subscribe(RetrofitFactory.create(getContext()).createTrackerEncService(DeviceApi.class)
                .getForUserDeviceData(request), new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject json) {
                // A null progress bar means the views are gone, and the response is then dropped.
                if (progressBar == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                JsonObjectResponse response = new Gson().fromJson(json, JsonObjectResponse.class);
                // A failed status or missing data clears readingData, so the screen shows no
                // readings rather than the previous user's.
                readingData = response != null && "1".equals(response.getStatus()) && response.getData() != null
                        ? response.getData() : new JsonObject();
                showReadings();
            }

            @Override
            public void onError(Throwable throwable) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // On a network error readingData keeps the previous answer, which may belong to
                // the user chosen before.
                showToast(getString(R.string.some_thing_went_wrong));
            }
        });
        disposables.add(readingsRequest);
    }

    /** The week key of a reading, with the year its week belongs to. */
    private static String weekKey(long timestamp) {
        // Weekly buckets use this key rather than showChart's week pattern, so the year part comes
        // from weekYear.
        return "Week " + DateUtils.formatDate("w", timestamp) + " " + DateUtils.weekYear(timestamp);
    }

    /** The slug prefixes of each device type's readings. */
    private static String[] slugPrefixes(String type) {
        // Data keys are matched by prefix, so any slug that begins with one of these strings is
        // read as this type. An unknown type falls to the blood-pressure prefixes.
        switch (type) {
            case "Glucose":
                return new String[]{"HL568HC", "SFBGBLE"};
            case "Weight and BMI":
                return new String[]{"1144B", "SFBS1"};
            case "CheckmeECG":
            case "CheckmeSPO2":
            case "CheckmeTEMP":
                // Checkme slugs are the type name itself.
                return new String[]{type};
            default:
                return new String[]{"HL158HC", "SFBPBLE"};
        }
    }

    private static Class<? extends DeviceReading> readingClass(String type) {
        switch (type) {
            case "Glucose":
                return BloodGlucoseReading.class;
            case "Weight and BMI":
                return BodyCompositionReading.class;
            case "CheckmeECG":
                return DeviceDataEcgResponse.class;
            case "CheckmeSPO2":
                return SpO2Reading.class;
            case "CheckmeTEMP":
                return PttReading.class;
            default:
                return BloodPressureReading.class;
        }
    }

    /** The plotted values of a reading: systolic and diastolic, glucose, weight, SpO2, temperature. */
    private static float[] values(DeviceReading reading) {
        // Blood pressure yields two values, systolic before diastolic, and each other chartable
        // type yields one. An ECG reading matches no branch and yields an empty array, so it adds
        // no bars.
        if (reading instanceof BloodPressureReading) {
            return new float[]{toFloat(((BloodPressureReading) reading).getSys()), toFloat(((BloodPressureReading) reading).getDia())};
        } else if (reading instanceof BloodGlucoseReading) {
            return new float[]{toFloat(((BloodGlucoseReading) reading).getHighBlood())};
        } else if (reading instanceof BodyCompositionReading) {
            return new float[]{toFloat(((BodyCompositionReading) reading).getBmiWeight())};
        } else if (reading instanceof SpO2Reading) {
            return new float[]{toFloat(((SpO2Reading) reading).getSpo2Value())};
        } else if (reading instanceof PttReading) {
            return new float[]{toFloat(((PttReading) reading).getPttValue())};
        }
        return new float[0];
    }

    /**
     * A null value (NullPointerException) and non-numeric text (NumberFormatException) both count
     * as 0, and so enter the average as a zero.
     */
    private static float toFloat(String value) {
        try {
            return Float.parseFloat(value);
        } catch (RuntimeException e) {
            return 0f;
        }
    }

    /**
     * The readings of one device type in data (one reading array per device slug), oldest first.
     */
    public static ArrayList<DeviceReading> readingsOf(JsonObject data, String type) {
        ArrayList<DeviceReading> readings = new ArrayList<>();
        Gson gson = new Gson();
        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
            for (String prefix : slugPrefixes(type)) {
                if (entry.getKey().startsWith(prefix) && entry.getValue().isJsonArray()) {
                    for (JsonElement element : entry.getValue().getAsJsonArray()) {
                        // Every matching array is parsed as the type's reading class, whichever
                        // slug it came from.
                        readings.add(gson.fromJson(element, readingClass(type)));
                    }
                }
            }
        }
        // Sorting by timestamp puts the readings oldest first, so the LinkedHashMaps in showChart
        // list periods, and hence bars, in time order.
        Collections.sort(readings, (a, b) -> Long.compare(a.getTimestamp(), b.getTimestamp()));
        return readings;
    }

    /**
     * Draws the readings averaged per period of duration ("Daily", "Weekly" or "Monthly"), one bar
     * per value (blood pressure: systolic then diastolic). Returns false when there is nothing to
     * draw.
     */
    public static boolean showChart(Context context, BarChart chart, ArrayList<DeviceReading> readings, String type, String duration) {
        // Any duration other than "Monthly" or "Weekly", null included, draws daily bars.
        String pattern = "Monthly".equals(duration) ? "MMM-yyyy" : "Weekly".equals(duration) ? "'Week' w yyyy" : "dd-MMM-yyyy";
        LinkedHashMap<String, float[]> sums = new LinkedHashMap<>();
        LinkedHashMap<String, Integer> counts = new LinkedHashMap<>();
        for (DeviceReading reading : readings) {
            String key = "Weekly".equals(duration) ? weekKey(reading.getTimestamp())
                    : DateUtils.formatDate(pattern, reading.getTimestamp());
            float[] value = values(reading);
            float[] sum = sums.get(key);
            if (sum == null) {
                // values returns a fresh array for each reading, so the first reading's array
                // becomes the running sum and is added to in place.
                sums.put(key, value);
                counts.put(key, 1);
            } else {
                // Readings from readingsOf share one class and so one array length, which keeps j
                // within value.
                for (int j = 0; j < sum.length; j++) {
                    sum[j] += value[j];
                }
                counts.put(key, counts.get(key) + 1);
            }
        }

        // Clearing first leaves the chart empty when this method returns false, instead of showing
        // the previous type's bars.
        chart.clear();
        final ArrayList<String> labels = new ArrayList<>();
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (Map.Entry<String, float[]> period : sums.entrySet()) {
            for (float sum : period.getValue()) {
                // Every value of a period is placed at x = labels.size(), which is the period's
                // index before its label is added. Example: two blood-pressure readings on one
                // day, 120/80 and 140/90, sum to 260 and 170 over a count of 2. That gives bars of
                // 130 and 85 at that day's index.
                entries.add(new BarEntry(labels.size(), sum / counts.get(period.getKey())));
            }
            labels.add(period.getKey());
        }
        // Entries are empty when there are no readings, or when every reading yields no values, as
        // ECG readings do.
        if (entries.isEmpty()) {
            return false;
        }

        BarDataSet dataSet = new BarDataSet(entries, type);
        // The chart cycles colours by entry index, so with two colours the systolic bars take the
        // dark one and the diastolic bars the light one.
        dataSet.setColors("Blood Pressure".equals(type)
                ? new int[]{ContextCompat.getColor(context, R.color.colorChartNormalDark), ContextCompat.getColor(context, R.color.colorChartNormalLight)}
                : new int[]{ContextCompat.getColor(context, R.color.colorPrimary)});
        BarData barData = new BarData(dataSet);
        barData.setBarWidth(0.6f);
        Description description = new Description();
        description.setText("");
        chart.setDescription(description);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 keeps axis labels on whole indexes, which the formatter maps back to
        // period keys. Indexes outside the list get no label.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = (int) value;
                return index >= 0 && index < labels.size() ? labels.get(index) : "";
            }
        });
        chart.setData(barData);
        chart.setFitBars(true);
        // At most five periods are visible at once, and the rest are reached by scrolling. This
        // call comes after setData because the chart applies it to the data it holds.
        chart.setVisibleXRangeMaximum(5f);
        chart.invalidate();
        return true;
    }

    private void showReadings() {
        // There is nothing to do without views or a chosen duration.
        if (mBarChart == null || spnReportDuration.getSelectedItem() == null) {
            return;
        }
        ArrayList<DeviceReading> readings = readingsOf(readingData, deviceType);
        boolean ecg = deviceType.equals("CheckmeECG");
        llParentData.setVisibility(ecg ? View.GONE : View.VISIBLE);
        rvECGReading.setVisibility(ecg ? View.VISIBLE : View.GONE);
        llLegendsECG.setVisibility(ecg ? View.VISIBLE : View.GONE);
        if (ecg) {
            ArrayList<DeviceDataEcgResponse> ecgReadings = new ArrayList<>();
            for (DeviceReading reading : readings) {
                // Inserting at the front reverses the oldest-first order, so the ECG list shows
                // the newest reading first.
                ecgReadings.add(0, (DeviceDataEcgResponse) reading);
            }
            ecgAdapter.setReadings(ecgReadings);
            tvEmpty.setVisibility(ecgReadings.isEmpty() ? View.VISIBLE : View.GONE);
            return;
        }
        tvEmpty.setVisibility(View.GONE);
        // The duration is the spinner's text from report_list, which showChart matches against
        // "Weekly" and "Monthly".
        boolean drawn = showChart(getContext(), mBarChart, readings, deviceType, (String) spnReportDuration.getSelectedItem());
        llContent.setVisibility(drawn ? View.VISIBLE : View.GONE);
        llNoContent.setVisibility(drawn ? View.GONE : View.VISIBLE);
    }
}

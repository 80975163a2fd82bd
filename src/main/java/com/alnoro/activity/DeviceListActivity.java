/*
 * Shows a device list filtered to one requested category and takes the user from it to a selected,
 * registered or paired device. onCreate starts two server requests: one stores the user's
 * registered MAC addresses in UserPreferences, the other fills familyUsers. It then seeds the list
 * from DeviceManager and starts a permission, location and Bluetooth check chain that ends in
 * startBleScan. While the screen is resumed, devices reach addDeviceToList from EventBus scan
 * events and from scanCallback, all going into the connectedDevices map that backs the adapter. A
 * tapped weight scale is connected through connectCallback, which asks for a user slot and a
 * family user and hands a WeightUserInfo built from that user to bleManager.a; other devices are
 * registered with the server by MAC unless already known, and finishWithDevice either returns the
 * choice to the caller or opens MainActivity.
 */
package com.alnoro.activity;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import android.app.FragmentManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoro.R;
import com.alnoro.common.DialogType;
import com.alnoro.common.DistanceUnit;
import com.alnoro.common.Gender;
import com.alnoro.app.AppSession;
import com.alnoro.common.TimeFormat;
import com.alnoro.common.UserProfile;
import com.alnoro.common.WeekStart;
import com.alnoro.common.WeightUnit;
import com.alnoro.adapters.BleDeviceAdapter;
import com.alnoro.api.ApiResponse;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.request.DeviceRegistrationRequest;
import com.alnoro.api.request.UserRequest;
import com.alnoro.api.response.DeviceInfo;
import com.alnoro.api.response.FamilyUser;
import com.alnoro.api.response.FamilyUserListResponse;
import com.alnoro.api.response.UserProfileResponse;
import com.alnoro.api.response.device.DeviceResponse;
import com.alnoro.api.service.DeviceApi;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseActivity;
import com.alnoro.base.BaseApplication;
import com.alnoro.manager.ApiDeviceCache;
import com.alnoro.manager.DeviceManager;
import com.alnoro.database.BleDeviceDao;
import com.alnoro.event.EventBleDeviceIndex;
import com.alnoro.event.EventBleScanResult;
import com.alnoro.helper.DeviceInfoLoader;
import com.alnoro.helper.DeviceInfoTask;
import com.alnoro.listener.ContentMarker;
import com.alnoro.listener.DialogButtonListener;
import com.alnoro.model.ModelBleDevice;
import com.alnoro.services.BluetoothLeScanService;
import com.alnoro.utils.AppUtils;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.PermissionUtils;
import com.alnoro.utils.UserPreferences;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.i;
import com.calrovia.ble.k;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the devices of one requested category, taken from DeviceManager and from BLE scans. Weight
 * scales pair through the Calrovia connect flow, and other devices are registered with the server
 * before being selected.
 */
public class DeviceListActivity extends BaseActivity implements BleDeviceAdapter.OnDeviceClickListener {
    private static final String TAG = "DeviceListActivity";
    @BindView(R.id.rvPairedDevice)
    RecyclerView rvPairedDevice;
    @BindView(R.id.btnSkip)
    Button btnSkip;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    private BleDeviceAdapter deviceAdapter;
    /**
     * Read from EXTRA_IS_FROM_INNER. When true, skip closes this screen and a chosen device goes
     * back as a RESULT_OK result; when false, both open MainActivity instead.
     */
    private boolean isFromInner;
    /**
     * Built anew in each onResume and set back to null after unregistering in onPause, so
     * unregisterBluetoothReceiver does nothing when no receiver is registered.
     */
    private BroadcastReceiver bluetoothStateReceiver = null;
    /**
     * Collects the subscriptions made by fetchFamilyUsers, loadBoundDevices and pairDevice;
     * disposing it in onDestroy stops their callbacks from touching this activity afterwards.
     */
    private CompositeDisposable disposables;
    /**
     * Devices currently shown, keyed by MAC address. Putting a device with a known MAC replaces
     * the old entry, so one address is never listed twice; the adapter always gets a fresh list
     * copied from the values.
     */
    private HashMap<String, ModelBleDevice> connectedDevices = new HashMap<>();
    /**
     * Listed weight scale scan results, each added once by k() value.
     */
    private ArrayList<LsDeviceInfo> scannedDevices = new ArrayList<>();
    /**
     * Kept so a repeated showEnableBluetoothDialog dismisses the earlier dialog instead of
     * stacking a second one.
     */
    private AlertDialog bluetoothDialog;
    /**
     * Appended to by addFamilyUsers: the signed-in user first (when a profile is stored), then the
     * server's family members. selectedUserIndex and the user-select dialog both index into this
     * list.
     */
    private ArrayList<FamilyUser> familyUsers = new ArrayList<>();
    private FragmentManager fragmentManager;
    /**
     * The list handed to connectCallback's a(List), shown row by row in the user-number dialog.
     */
    private List<com.calrovia.ble.bean.b_2> selectableUsers;
    /**
     * Index into familyUsers set by the user-select dialog and read when the connection completes.
     * It starts at 0, which is the signed-in user when a profile is stored, and is reset to 0
     * after a failed pairing.
     */
    private int selectedUserIndex = 0;
    /**
     * Set to 1 once the user has answered the Bluetooth dialog; the receiver then resumes the
     * chain at checkLocationPermission on STATE_ON. STATE_OFF resets it to 0.
     */
    private int pendingBluetoothEnable = 0;
    /**
     * Kept so that picking a row can dismiss this dialog before the family-user dialog opens.
     */
    private android.app.AlertDialog userNumberDialog;
    /**
     * Fetched in onCreate before setupViews; the permission chain started there can already reach
     * isBluetoothOn and startBleScan, which call methods on it.
     */
    private com.calrovia.ble.e bleManager;
    /**
     * Cleared when each manager scan starts and set by any non-null scan result.
     */
    private boolean hasSearchResults;
    /**
     * Set by initScanConfig just before each manager scan and read back through getScanMode.
     */
    private com.calrovia.ble.a.c_2 scanMode;
    /**
     * Replaced by initScanConfig before each scan; getScanDeviceTypes builds its own two-entry
     * list only while this is still null.
     */
    private List<com.calrovia.ble.a.e> scanDeviceTypes;

    /**
     * The requested category, kept at "Blood Pressure" when the DEVICETYPE extra is absent.
     * addDeviceToList compares it with the category it derives from each device name.
     */
    private String deviceType = "Blood Pressure";

    /**
     * Loads the AppSession stored under its class name and returns true when any saved
     * LsDeviceInfo has a non-null k() equal to the argument's k(). It returns false when nothing
     * is stored, when the map is null or when no entry matches.
     */
    private boolean isDeviceSaved(LsDeviceInfo deviceInfo) {
        AppSession appSession = DeviceInfoLoader.load(getApplicationContext(), AppSession.class.getName());
        if (appSession != null && appSession.getDeviceMap() != null) {
            for (Map.Entry<String, LsDeviceInfo> entry : appSession.getDeviceMap().entrySet()) {
                LsDeviceInfo savedDevice = entry.getValue();
                if (savedDevice != null && savedDevice.k() != null &&
                        savedDevice.k().equals(deviceInfo.k())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both extras are read in onCreate.
     */
    public static Intent newIntent(Context context, boolean isFromInner, String deviceType) {
        Intent intent = new Intent(context, DeviceListActivity.class);
        intent.putExtra("EXTRA_IS_FROM_INNER", isFromInner);
        intent.putExtra("DEVICETYPE", deviceType);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The composite must exist before loadBoundDevices and fetchFamilyUsers add their
        // subscriptions to it below.
        disposables = new CompositeDisposable();

        if (fragmentManager == null) {
            fragmentManager = getFragmentManager();
        }

        if (getIntent() != null) {
            isFromInner = getIntent().getBooleanExtra("EXTRA_IS_FROM_INNER", false);
        }

        // Without this extra, deviceType keeps its "Blood Pressure" default, so the screen filters
        // for blood pressure devices.
        if(getIntent().hasExtra("DEVICETYPE")){
            deviceType = getIntent().getStringExtra("DEVICETYPE");
        }
        // Both requests complete asynchronously, possibly after setupViews has already filled the
        // list.
        loadBoundDevices();
        fetchFamilyUsers();
        // Must be assigned before setupViews, whose permission check can go straight on to
        // bleManager.c() and the scan.
        bleManager = BaseApplication.getBleManager(getApplicationContext());
        setupViews();
    }

    /**
     * Requests the user's family members and passes them to addFamilyUsers. A null response, a
     * status other than "1" or an error all pass null, so the list still gets the signed-in user.
     * With no network only the message is shown and familyUsers stays empty, which later makes the
     * user-select dialog show its failure toast and the connect callback skip the profile step.
     */
    private void fetchFamilyUsers() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }
        UserRequest.UserRequestBuilder builder = new UserRequest.UserRequestBuilder()
                .withUserId(String.valueOf(UserPreferences.getInstance(this).getUserId()));
        Observable call =
                RetrofitFactory.create(this).createTrackerEncService(MainApi.class).listUserFamilyDetail(builder.build());
        disposables.add(ObservableHelper.subscribe(call, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");
                FamilyUserListResponse response = new Gson().fromJson(jsonObject, FamilyUserListResponse.class);
                if (response != null && response.getStatus().equals("1")) {
                    addFamilyUsers(response.getData());
                } else {
                    addFamilyUsers((ArrayList<FamilyUser>) null);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e(TAG, "onFailed: " + throwable.getMessage());
                addFamilyUsers((ArrayList<FamilyUser>) null);
            }
        }));
    }

    /**
     * Appends and never clears: the signed-in user goes in first with memberId 0, copied field by
     * field from the stored profile, then any server members. A null list adds only the signed-in
     * user, and a missing profile leaves only the server members.
     */
    private void addFamilyUsers(ArrayList<FamilyUser> familyUsersList) {
        UserProfileResponse.UserProfile profile = UserPreferences.getInstance(this).getUserProfile();
        if (profile != null) {
            FamilyUser self = new FamilyUser();
            self.setMemberId(0);
            self.setUserId(profile.getId());
            self.setName(profile.getName());

            self.setDob(profile.getDob());
            self.setGender(profile.getGender());
            self.setWaist(profile.getWaist());
            self.setHeight(profile.getHeight());
            self.setWeight(profile.getWeight());
            self.setMobileNumber(profile.getMobileNumber());
            familyUsers.add(self);

        }

        if (familyUsersList != null) {
            familyUsers.addAll(familyUsersList);
        }
    }

    /**
     * Each registration here is undone in onPause. EventBus throws when the same subscriber
     * registers twice, so the two must stay paired. A scan starts at once if Bluetooth is already
     * on; otherwise it is reached through the permission chain or the receiver.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        registerBluetoothReceiver();
        if (isBluetoothOn()) {
            startBleScan();
        }
        BaseApplication.getInstance().sendScreenView(getString(R.string.screen_select_ble));
    }

    /**
     * Stops the service scan and drops the EventBus and Bluetooth receivers, so no list updates
     * arrive while the screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        unregisterBluetoothReceiver();
        BluetoothLeScanService.stopScan(this);
    }

    @Override
    protected void onDestroy() {
        // Dispose before super so pending network callbacks do not show dialogs or touch views of
        // a destroyed activity.
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Listens for adapter state changes. STATE_ON resumes the permission, location and scan chain
     * only when pendingBluetoothEnable is 1. STATE_OFF clears that flag, so a later STATE_ON does
     * nothing until the dialog is answered again.
     */
    private void registerBluetoothReceiver() {
        bluetoothStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts without an action are ignored.
                if (intent == null || TextUtils.isEmpty(intent.getAction())) return;
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                    // ERROR is the fallback when the extra is missing; it matches neither case, so
                    // nothing happens.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    switch (state) {
                        case BluetoothAdapter.STATE_ON:
                            if (pendingBluetoothEnable == 1) {
                                checkLocationPermission();
                            }
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            pendingBluetoothEnable = 0;
                            break;
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothStateReceiver, filter);
    }

    private void unregisterBluetoothReceiver() {
        if (bluetoothStateReceiver != null) {
            unregisterReceiver(bluetoothStateReceiver);
            bluetoothStateReceiver = null;
        }
    }

    /**
     * Used by skip when isFromInner is false; finishing removes this screen so MainActivity takes
     * its place.
     */
    private void goToMain() {
        startActivity(MainActivity.getStartIntent(this));
        finish();
    }

    /**
     * With isFromInner the screen closes without setting any result.
     */
    @OnClick(R.id.btnSkip)
    void onSkipClick() {
        if (isFromInner) finish();
        else goToMain();
    }

    /**
     * Finishes without calling setResult, unlike the system back press, which sets 404 first.
     */
    @OnClick(R.id.ivBack)
    public void onBackButtonClick() {
        finish();
    }

    /**
     * Wires the RecyclerView to a BleDeviceAdapter that reports taps to onDeviceClick, then seeds
     * it with every device DeviceManager holds by MAC, each still passing the category filter in
     * addDeviceToList. It ends by starting the permission chain that leads to scanning.
     */
    private void setupViews() {
        rvPairedDevice.setLayoutManager(new LinearLayoutManager(this));
        rvPairedDevice.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        deviceAdapter = new BleDeviceAdapter(this);
        deviceAdapter.setOnDeviceClickListener(this);
        rvPairedDevice.setAdapter(deviceAdapter);

        if (DeviceManager.getInstance().hasDevices() &&
                DeviceManager.getInstance().getDevicesByMac().size() > 0) {
            Collection<ModelBleDevice> values = DeviceManager.getInstance().getDevicesByMac().values();
            for (ModelBleDevice device : values) {
                addDeviceToList(device);
            }
        }

        checkLocationPermission();
    }

    /**
     * First link of the scan chain. Without the LOCATION group it requests it with code 101 and
     * stops, and onRequestPermissionsResult carries on; with it, control goes straight to
     * checkLocationAndScan.
     */
    private void checkLocationPermission() {
        if (!PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.LOCATION)) {
            PermissionUtils.requestPermissions(this, PermissionUtils.PermissionGroups.LOCATION, 101);
            return;
        }
        checkLocationAndScan();
    }

    /**
     * requestCode is not checked, so any permission result is judged by whether the returned
     * permissions are now held. If they are, the chain continues; if a rationale can be shown, the
     * explain dialog may ask again; otherwise the settings dialog is offered.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionUtils.hasPermissions(this, permissions)) {
            checkLocationAndScan();
        } else if (PermissionUtils.shouldShowRationale(this, permissions)) {
            showPermissionRationale();
        } else {
            showPermissionSettingsDialog();
        }
    }

    /**
     * Derives a category from substrings of the device name and shows the device only when that
     * category equals deviceType, ignoring case. A name matching no pattern falls back to "Blood
     * Pressure". For example, "SFBS1-01" gives "Weight and BMI": it is shown when deviceType is
     * "weight and bmi" and dropped when it is "Glucose".
     */
    private void addDeviceToList(ModelBleDevice device) {
        // Nameless devices are never listed, and the substring checks below need a non-null name.
        if (TextUtils.isEmpty(device.getName())) return;
        // The first matching branch wins, so a name holding both "HL158HC" and "Checkme" counts as
        // blood pressure.
        String collectedDeviceType = "Blood Pressure";
        if (device.getName().contains("HL158HC") || device.getName().contains("SFBPBLE")) {
           collectedDeviceType = "Blood Pressure";
        } else if (device.getName().contains("HL568HC") || device.getName().contains("SFBGBLE")) {
            collectedDeviceType = "Glucose";
        } else if (device.getName().contains("1144B") || device.getName().contains("SFBS1")) {
            collectedDeviceType = "Weight and BMI";
        } else if (device.getName().contains("Checkme")) {
            collectedDeviceType = "Checkme";
        }

        // A device is shown when its category equals the requested type, ignoring case. A
        // requested type containing "Checkme" shows every category.
        if (collectedDeviceType.equalsIgnoreCase(deviceType) || deviceType.contains("Checkme") ) {
            // The whole list is rebuilt from the map after each put, so the adapter's order
            // follows HashMap iteration rather than the order in which devices arrived.
            connectedDevices.put(device.getMacAddress(), device);
            ArrayList<ModelBleDevice> filteredDevices = new ArrayList<>(connectedDevices.values());
            String currentUserId = String.valueOf(UserPreferences.getInstance(this).getUserId());
            // Every shown device, not only the new one, gets its stored last-update time (only
            // when positive) and the current user id as key again.
            for (ModelBleDevice modelBleDevice : filteredDevices) {
                long lastUpdate = BleDeviceDao.create(this).getLastUpdateTime(modelBleDevice.getMacAddress());
                if (lastUpdate > 0) modelBleDevice.setLastUpdated(lastUpdate);
                modelBleDevice.setKey(currentUserId);
            }
            if (deviceAdapter != null) deviceAdapter.setDevices(filteredDevices);
            // A device whose MAC is already registered in UserPreferences is also written to
            // BleDeviceDao; an unregistered one is stored there only after pairDevice succeeds.
            if (UserPreferences.getInstance(this).hasMacAddress(device.getMacAddress())) {
                BleDeviceDao.create(this).insertDevice(device);
            }
        }
    }

    /**
     * When the listener gets which 1, LOCATION is requested again with code 101, which feeds back
     * into onRequestPermissionsResult. Any other answer ends the chain here.
     */
    private void showPermissionRationale() {
        AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.permission),
                getString(R.string.app_name) + getResources().getString(R.string.use_your_location_requiered_scanning_bluetooth),
                getResources().getString(R.string.yes), (DialogButtonListener) (dialog, which) -> {
                    if (which == 1) {
                        PermissionUtils.requestPermissions(DeviceListActivity.this, PermissionUtils.PermissionGroups.LOCATION,
                                101);
                    }
                });
    }

    /**
     * When the listener gets which 1, app settings open with request code 50; onActivityResult
     * re-checks the permission on return instead of using the result code.
     */
    public void showPermissionSettingsDialog() {
        AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.permission),
                getString(R.string.app_name) + getResources().getString(R.string.location_tap_setting),
                getResources().getString(R.string.setting), (DialogButtonListener) (dialog, which) -> {
                    if (which == 1) {
                        PermissionUtils.openAppSettings(DeviceListActivity.this, 50);
                    }
                });
    }

    /**
     * Code 50 comes back from app settings and code 53 from location settings; both ignore
     * resultCode and re-check the actual state. Code 50 re-enters checkLocationAndScan once
     * LOCATION is held. Code 53 goes on to the Bluetooth step once location services are on. Code
     * 51 needs RESULT_OK and location enabled before it scans, and otherwise shows a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 50) {
            if (PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.LOCATION)) {
                checkLocationAndScan();
            }
        } else if (requestCode == 51) {
            if (resultCode == RESULT_OK) {
                if (AppUtils.isLocationEnabled(this)) {
                    startBleScan();
                } else {
                    showToast(getResources().getString(R.string.please_enable_location_scan_ble));
                }
            }
        } else if (requestCode == 53) {
            if (AppUtils.isLocationEnabled(this)) {
                if (isBluetoothOn()) startBleScan();
                else showEnableBluetoothDialog();
            }
        }
    }

    /**
     * Middle link of the chain. It returns quietly without LOCATION, asks for location services
     * through code 53 when they are off, then either asks for Bluetooth or scans. Each dialog path
     * comes back here through onActivityResult or through the Bluetooth receiver.
     */
    private void checkLocationAndScan() {
        if (!PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.LOCATION)) return;
        if (!AppUtils.isLocationEnabled(this)) {
            AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.location),
                    getResources().getString(R.string.enable_location_scan_device),
                    getResources().getString(R.string.enable), (DialogButtonListener) (dialog, which) -> {
                        if (which == 1) {
                            AppUtils.openLocationSettings(DeviceListActivity.this, 53);
                        }
                    });
            return;
        }
        if (!isBluetoothOn()) showEnableBluetoothDialog();
        else startBleScan();
    }

    /**
     * On which 1, if c() is false and an adapter exists, it sets pendingBluetoothEnable and calls
     * enable(), so the STATE_ON broadcast resumes the chain. Otherwise, with no adapter or with
     * b() false, the unsupported toast appears. Any other answer also sets the flag, so Bluetooth
     * turned on later while this screen is resumed still resumes the chain.
     */
    private void showEnableBluetoothDialog() {
        if (bluetoothDialog != null) bluetoothDialog.dismiss();
        bluetoothDialog = AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.bluetooth),
                getResources().getString(R.string.enable_bluetooth_scan_device),
                getResources().getString(R.string.enable), (DialogButtonListener) (dialog, which) -> {
                    if (which == 1) {
                        if (!bleManager.c() && BaseApplication.getBluetoothAdapter() != null) {
                            pendingBluetoothEnable = 1;
                            BaseApplication.getBluetoothAdapter().enable();
                        } else if (BaseApplication.getBluetoothAdapter() == null || !bleManager.b()) {
                            showToast(getResources().getString(R.string.sry_device_not_support_ble));
                        }
                    } else {
                        pendingBluetoothEnable = 1;
                    }
                });
    }

    /**
     * Needs LOCATION. It shows a prompt when b() is false and another when c() is false. Only when
     * c() is true does it configure the scan, start bleManager.a with scanCallback and start
     * BluetoothLeScanService. Manager results arrive in scanCallback, and EventBleScanResult
     * events are handled by OnBleDevice.
     */
    private void startBleScan() {
        if (!PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.LOCATION)) return;
        if (!bleManager.b()) {
            showDialog(getResources().getString(R.string.prompt), getResources().getString(R.string.not_support_ble), DialogType.PROMPT_INFO);
        }
        if (!bleManager.c()) {
            showDialog(getResources().getString(R.string.prompt), getResources().getString(R.string.turn_on_bluetooth), DialogType.PROMPT_INFO);
        } else {
            // Must run first so getScanDeviceTypes and getScanMode below return the fresh settings
            // instead of null or the fallback list.
            initScanConfig();
            hasSearchResults = false;
            bleManager.a(scanCallback, getScanDeviceTypes(), getScanMode());
            BluetoothLeScanService.startScan(this);
        }
    }

    /**
     * Back press is the only path here that sets 404; the other finish paths set RESULT_OK or no
     * result.
     */
    @Override
    public void onBackPressed() {
        // The result has to be set before the activity finishes, or it is not delivered
        setResult(404);
        super.onBackPressed();
    }

    /**
     * isNew 1 gives state "None" and any other value gives "Connected". When deviceInfo or its d()
     * is null, the model comes back with no name or MAC, and addDeviceToList then skips it as
     * nameless.
     */
    private ModelBleDevice toModelDevice(LsDeviceInfo deviceInfo,int isNew) {
        ModelBleDevice device = new ModelBleDevice();
        if (deviceInfo != null && deviceInfo.d() != null) {
            device.setName(deviceInfo.d());
            if(isNew == 1){
                device.setConnectionState("None");
            }else {
                device.setConnectionState("Connected");
            }
            device.setMacAddress(deviceInfo.k());
        }
        return device;
    }

    /**
     * Linear search of scannedDevices by k(). A null or empty MAC and an empty list both give
     * false.
     */
    private boolean containsScannedDevice(String macAddress) {
        if (macAddress == null || macAddress.length() == 0) return false;
        if (scannedDevices == null || scannedDevices.size() <= 0) return false;
        for (int i = 0; i < scannedDevices.size(); i++) {
            LsDeviceInfo deviceInfo = scannedDevices.get(i);
            if (deviceInfo != null && deviceInfo.k() != null && deviceInfo.k().equals(macAddress)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null until initScanConfig has run.
     */
    private com.calrovia.ble.a.c_2 getScanMode() {
        return scanMode;
    }

    /**
     * Runs before each manager scan and sets scan mode ALL with FAT_SCALE as the only type.
     * Because scanDeviceTypes is then non-null, getScanDeviceTypes returns this one-entry list
     * from then on, not its FAT_SCALE plus WEIGHT_SCALE fallback.
     */
    private void initScanConfig() {
        scanMode = com.calrovia.ble.a.c_2.ALL;
        scanDeviceTypes = new ArrayList<>();
        scanDeviceTypes.add(com.calrovia.ble.a.e.FAT_SCALE);
    }

    /**
     * Builds the fallback list only while scanDeviceTypes is null, and writes the current list to
     * standard error on every call.
     */
    private List<com.calrovia.ble.a.e> getScanDeviceTypes() {
        if (scanDeviceTypes == null) {
            scanDeviceTypes = new ArrayList<>();
            scanDeviceTypes.add(com.calrovia.ble.a.e.FAT_SCALE);
            scanDeviceTypes.add(com.calrovia.ble.a.e.WEIGHT_SCALE);
        }
        System.err.println("Current scan device type：" + scanDeviceTypes.toString());
        return scanDeviceTypes;
    }

    /**
     * Receives manager scan results and posts the work to the UI thread. The click handler and the
     * EventBus MAIN handlers read and change scannedDevices and connectedDevices there as well.
     */
    private k scanCallback = new k() {
        @Override
        public void a(LsDeviceInfo deviceInfo) {
            if (deviceInfo != null) {
                hasSearchResults = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "Robin : onSearchResults");

                        // Only weight scales that were not seen before are listed
                        if (!containsScannedDevice(deviceInfo.k())) {
                            if (deviceInfo.d() != null && (deviceInfo.d().contains("1144B") || deviceInfo.d().contains("SFBS1"))) {
                                // A weight scale result is remembered only when it is listed, so
                                // one that fails the saved-device check below is looked at again
                                // on later sightings.
                                // When i() is 1 the entry is listed with state "None". Any other
                                // value lists it as "Connected", and only if b() is non-null and
                                // the device is already in the saved AppSession map.
                                if (deviceInfo.i() == 1) {
                                    scannedDevices.add(deviceInfo);
                                    addDeviceToList(toModelDevice(deviceInfo,1));
                                } else {
                                    if (deviceInfo.b() != null && isDeviceSaved(deviceInfo)) {
                                        scannedDevices.add(deviceInfo);
                                        addDeviceToList(toModelDevice(deviceInfo,0));
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Drives pairing once onDeviceClick has called bleManager.a(deviceInfo, connectCallback).
     * a(List) keeps the user slots and opens the user-number dialog. a(LsDeviceInfo, int) reports
     * the outcome on the UI thread, hiding the progress shown at the tap.
     */
    private i connectCallback = new i() {
        @Override
        public void a(List list) {
            if (list != null) {
                selectableUsers = list;
                showUserNumberDialog(selectableUsers);
            }
        }

        @Override
        public void a(LsDeviceInfo deviceInfo, int errorCode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    // Only a non-null device with code 0 goes on. Any other result takes the final
                    // branch: the user index resets, the manager scan restarts so the scale can be
                    // picked again, and a pairing-failed prompt appears.
                    if (deviceInfo != null && errorCode == 0) {
                        ModelBleDevice model = new ModelBleDevice();
                        model.setName(deviceInfo.d());
                        model.setConnectionState("Connected");
                        model.setMacAddress(deviceInfo.k());
                        // When familyUsers is empty, nothing more happens here: no profile is
                        // sent, and the screen stays open with progress hidden.
                        if (familyUsers != null && familyUsers.size() > 0) {
                            // selectedUserIndex was set by the user-select dialog; it stays 0 when
                            // no choice was made.
                            FamilyUser user = familyUsers.get(selectedUserIndex);
                            UserProfile userProfile = new UserProfile();
                            userProfile.setName(user.getName());
                            if (user.getGender() != null) {
                                // "am" and "af" mark athlete users
                                switch (user.getGender()) {
                                    case "m":
                                        userProfile.setGender(Gender.MALE);
                                        userProfile.setAthleteType(Integer.parseInt("0"));
                                        break;
                                    case "f":
                                        userProfile.setGender(Gender.FEMALE);
                                        userProfile.setAthleteType(Integer.parseInt("0"));
                                        break;
                                    case "am":
                                        userProfile.setGender(Gender.MALE);
                                        userProfile.setAthleteType(Integer.parseInt("1"));
                                        break;
                                    case "af":
                                        userProfile.setGender(Gender.FEMALE);
                                        userProfile.setAthleteType(Integer.parseInt("1"));
                                        break;
                                    default:
                                        userProfile.setGender(Gender.MALE);
                                        userProfile.setAthleteType(Integer.parseInt("0"));
                                        break;
                                }
                            } else {
                                userProfile.setGender(Gender.MALE);
                                userProfile.setAthleteType(Integer.parseInt("0"));
                            }
                            // Reformats the stored birth date, for example "05-Mar-1990" becomes
                            // "1990-03-05". Month names are parsed in the default locale, and a
                            // ParseException leaves dob empty.
                            SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            String dob = "";
                            try {
                                dob = format2.format(format.parse(user.getDob()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            userProfile.setBirthday(dob);
                            // Age is the current year minus the birth year, ignoring month and
                            // day, so a birthday still to come this year counts as a full year. An
                            // empty or dash-free dob gives age 18.
                            if (!TextUtils.isEmpty(dob) && dob.contains("-")) {
                                int year = Integer.parseInt(dob.substring(0, dob.indexOf("-")));
                                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                                userProfile.setAge(currentYear - year);
                            } else {
                                userProfile.setAge(18);
                            }
                            try {
                                // Height is divided by 100, so "170" becomes 1.7. Weight is parsed
                                // in the same try, so a height that fails to parse leaves the
                                // weight unset too; an empty weight becomes 0.
                                userProfile.setHeight(Float.parseFloat(user.getHeight()) / 100.0f);
                                userProfile.setWeight(TextUtils.isEmpty(user.getWeight()) ? 0.0f : Float.parseFloat(user.getWeight()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            userProfile.setWeightUnit(WeightUnit.KG);
                            // The goal weight of 65 and activity level of 50 are fixed. The
                            // athlete flag below follows the gender code instead.
                            userProfile.setGoalWeight(Integer.parseInt("65"));
                            userProfile.setDistanceUnit(DistanceUnit.KILOMETER);
                            userProfile.setTimeFormat(TimeFormat.HOUR_12);
                            userProfile.setWeekStart(WeekStart.MONDAY);
                            userProfile.setActivityLevel(Integer.parseInt("50"));
                            userProfile.setActive("true");

                            // The device id and product user number come from the connected
                            // deviceInfo through h() and e(); age, height, activity level and goal
                            // weight are copied from the profile built above.
                            WeightUserInfo userInfo = new WeightUserInfo();
                            userInfo.setDeviceId(deviceInfo.h());
                            userInfo.setAge(userProfile.getAge());
                            userInfo.setHeight(userProfile.getHeight());
                            userInfo.setAthleteActivityLevel(userProfile.getActivityLevel());
                            userInfo.setGoalWeight((float) userProfile.getGoalWeight());
                            // The profile unit was set to KG above, so this always picks UNIT_KG.
                            if (userProfile.getWeightUnit() == WeightUnit.LB) userInfo.setUnit(com.calrovia.ble.bean.WeightUnit.UNIT_LB);
                            else userInfo.setUnit(com.calrovia.ble.bean.WeightUnit.UNIT_KG);
                            if (userProfile.getGender() == Gender.FEMALE) userInfo.setSex(com.calrovia.ble.bean.Sex.FEMALE);
                            else userInfo.setSex(com.calrovia.ble.bean.Sex.MALE);
                            if (!"am".equals(user.getGender()) && !"af".equals(user.getGender())) userInfo.setAthlete(false);
                            else userInfo.setAthlete(true);
                            try {
                                // A missing or non-numeric waist leaves the waistline unset, and
                                // the exception is swallowed.
                                userInfo.setWaistline(Float.parseFloat(user.getWaist()));
                            } catch (Exception e) {
                            }
                            userInfo.setProductUserNumber(deviceInfo.e());
                            // When bleManager.a(userInfo) returns true, DeviceInfoTask runs for
                            // the connected device and the screen finishes with the model. False
                            // takes the same reset, rescan and prompt path as a failed connect.
                            if (bleManager.a(userInfo)) {
                                new DeviceInfoTask(getApplicationContext(), deviceInfo).execute();
                                finishWithDevice(model);
                            } else {
                                selectedUserIndex = 0;
                                bleManager.a(scanCallback, getScanDeviceTypes(), getScanMode());
                                showDialog(getResources().getString(R.string.prompt), getResources().getString(R.string.pairing_failed_try_again), DialogType.PAIRING_PROCESS);
                            }
                        }
                    } else {
                        selectedUserIndex = 0;
                        bleManager.a(scanCallback, getScanDeviceTypes(), getScanMode());
                        showDialog(getResources().getString(R.string.prompt), getResources().getString(R.string.pairing_failed_try_again), DialogType.PAIRING_PROCESS);
                    }
                }
            });
        }
    };

    /**
     * Nothing is shown once the activity is finishing or destroyed; the check runs both before
     * building and just before show, because callbacks can arrive late.
     */
    private void showDialog(String title, String message, DialogType type) {
        if (isFinishing() || isDestroyed()) return;
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this).setTitle(title).setPositiveButton(getResources().getString(R.string.ok),
                (dialogInterface, i) -> {
                    if (type == null) return;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }).setMessage(message);
        if (!isFinishing() && !isDestroyed()) {
            builder.create().show();
        }
    }

    /**
     * Builds one row per entry, written at that entry's indexOf position, as a() followed by b()
     * or by "   unknow" when b() is empty; a null entry leaves its row null. With no list, two
     * empty rows are shown.
     */
    private void showUserNumberDialog(List<com.calrovia.ble.bean.b_2> userList) {
        ContextThemeWrapper context = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light);
        String[] array;
        if (userList != null && userList.size() > 0) {
            array = new String[userList.size()];
            for (com.calrovia.ble.bean.b_2 user : userList) {
                if (user == null) continue;
                user.c();
                int position = userList.indexOf(user);
                if (user.b().isEmpty()) array[position] = user.a() + "   unknow";
                else array[position] = user.a() + "   " + user.b();
            }
        } else {
            array = new String[2];
        }
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.select_user_number));
        builder.setSingleChoiceItems(array, -1, new DialogInterface.OnClickListener() {
            // Row n opens the family-user dialog with slot n + 1, so the first row maps to slot 1.
            // The dialog is not cancelable, so a row must be picked to move on.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                userNumberDialog.dismiss();
                showUserSelectDialog(which + 1);
            }
        });
        userNumberDialog = builder.create();
        userNumberDialog.setCancelable(false);
        userNumberDialog.show();
    }

    /**
     * Lists family names by familyUsers index. Picking one with a non-empty name stores its index
     * in selectedUserIndex and calls bleManager.a with the slot from the previous dialog and the
     * trimmed name. A blank name does nothing, although the item list still closes the dialog on
     * tap.
     */
    private void showUserSelectDialog(int index) {
        if (familyUsers == null || familyUsers.size() <= 0) {
            Toast.makeText(this, getResources().getString(R.string.failed_to_load_user_list), Toast.LENGTH_SHORT).show();
            return;
        }
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.select_user));
        builder.setCancelable(false);
        CharSequence[] userArray = new CharSequence[familyUsers.size()];

        for (int i = 0; i < familyUsers.size(); i++) {
            userArray[i] = familyUsers.get(i).getName();
        }
        android.content.DialogInterface.OnClickListener listener = new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (familyUsers.get(which) != null && !TextUtils.isEmpty(familyUsers.get(which).getName())) {
                    selectedUserIndex = which;
                    bleManager.a(index, familyUsers.get(which).getName().trim());
                }
            }
        };
        builder.setItems(userArray, listener);
        builder.show();
    }

    /**
     * Delegates to bleManager.c(); every "Bluetooth on" decision on this screen goes through here
     * or calls c() directly.
     */
    private boolean isBluetoothOn() {
        return bleManager.c();
    }

    /**
     * Only events with index 2 act. They drop the device's MAC from connectedDevices and rebuild
     * the list with last-update times and the user key, as addDeviceToList does; a MAC not shown
     * changes nothing. scannedDevices still holds the MAC, so scanCallback will not list that
     * scale again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnDeviceConnectionStatusUpdate(EventBleDeviceIndex event) {
        if (event.getIndex() == 2) {
            if (connectedDevices.containsKey(event.getDevice().getMacAddress())) {
                connectedDevices.remove(event.getDevice().getMacAddress());
                ArrayList<ModelBleDevice> filteredDevices = new ArrayList<>(connectedDevices.values());
                String currentUserId = String.valueOf(UserPreferences.getInstance(this).getUserId());
                for (ModelBleDevice modelBleDevice : filteredDevices) {
                    long lastUpdate = BleDeviceDao.create(this).getLastUpdateTime(modelBleDevice.getMacAddress());
                    if (lastUpdate > 0) modelBleDevice.setLastUpdated(lastUpdate);
                    modelBleDevice.setKey(currentUserId);
                }
                if (deviceAdapter != null) deviceAdapter.setDevices(filteredDevices);
            }
        }
    }

    /**
     * Wraps the scanned BluetoothDevice. If DeviceManager knows its MAC, the entry is removed
     * there, and when it is also the selected device the selection is cleared and the device is
     * taken out of connectedDevices so it is added again below. A device already shown is left as
     * it is; otherwise it still has to pass the category filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnBleDevice(EventBleScanResult event) {
        ModelBleDevice device = new ModelBleDevice(event.getScanResult().getDevice());
        if (DeviceManager.getInstance().getDevicesByMac().containsKey(device.getMacAddress())) {
            DeviceManager.getInstance().getDevicesByMac().remove(device.getMacAddress());
            if (DeviceManager.getInstance().getSelectedDevice() != null && DeviceManager.getInstance().getSelectedDevice().getMacAddress().equalsIgnoreCase(device.getMacAddress())) {
                DeviceManager.getInstance().setSelectedDevice(null);
                connectedDevices.remove(device.getMacAddress());
            }
        }

        if (!connectedDevices.containsKey(device.getMacAddress())) {
            Log.e(TAG, "Robin : OnBleDevice");
            addDeviceToList(device);
        }
    }

    @Override
    public void onDeviceClick(View view, ModelBleDevice device, int position) {
        switch (view.getId()) {
            case R.id.tvDeviceState:
            case R.id.llItemLayout:
                if (device.getName().contains("1144B") || device.getName().contains("SFBS1")) {

                    if (scannedDevices == null || scannedDevices.size() <= 0) {
                        return;
                    }
                    for (int i = 0; i < scannedDevices.size(); i++) {
                        LsDeviceInfo deviceInfo = scannedDevices.get(i);
                        if (deviceInfo != null && deviceInfo.k() != null && deviceInfo.k().equals(device.getMacAddress())) {
                            if (deviceInfo.i() == 1) {
                                if ("02".equals(deviceInfo.a())) {
                                    bleManager.e();
                                    BluetoothLeScanService.stopScan(this);
                                    showProgress();
                                    bleManager.a(deviceInfo, connectCallback);
                                }
                            } else {
                                finishWithDevice(device);
                            }
                        }
                    }
                }else {
                    // Non-scale devices are registered first unless their MAC is already in
                    // UserPreferences or the name contains "Checkme"; those finish right away.
                    if (!UserPreferences.getInstance(this).hasMacAddress(device.getMacAddress()) && !device.getName().contains("Checkme")) {
                        pairDevice(device);
                    } else {
                        finishWithDevice(device);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Scales clear DeviceManager's selection and any other device becomes the selected one. With
     * isFromInner the device goes back in the DATA extra with RESULT_OK; otherwise MainActivity
     * opens. In both cases this screen finishes.
     */
    private void finishWithDevice(ModelBleDevice device) {
        if (device.getName().contains("1144B") || device.getName().contains("SFBS1")) {
            DeviceManager.getInstance().setSelectedDevice(null);
        } else {
            DeviceManager.getInstance().setSelectedDevice(device);
        }
        if (isFromInner) {
            Intent intent = new Intent();
            intent.putExtra("DATA", device);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            startActivity(MainActivity.getStartIntent(this));
            finish();
        }
    }

    /**
     * Registers the device by MAC with a code derived from its name: 1 for a name starting with
     * "HL158HC" or containing "SFBPBLE", 2 for one starting with "HL568HC" or whose
     * BluetoothDevice name contains "SFBGBLE", otherwise 0. These use startsWith where
     * addDeviceToList uses contains, so a listed name holding "HL158HC" later in the string gets
     * code 0.
     */
    private void pairDevice(ModelBleDevice device) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }
        int deviceCode = 0;
        if (device.getName().startsWith("HL158HC") || device.getName().contains("SFBPBLE")) {
            deviceCode = 1;
        } else if (device.getName().startsWith("HL568HC") || device.getBluetoothDevice().getName().contains("SFBGBLE")) {
            deviceCode = 2;
        } else {
            deviceCode = 0;
        }
        String deviceIdString = String.valueOf(deviceCode);
        // Lowercased with spaces and colons removed, so "AA:BB:CC:DD:EE:FF" is sent as
        // "aabbccddeeff"; the same form is stored in UserPreferences on success.
        String macAddress = device.getMacAddress().replace(" ", "").replace(":", "").toLowerCase();

        DeviceRegistrationRequest.DeviceRegistrationRequestBuilder builder = new DeviceRegistrationRequest.DeviceRegistrationRequestBuilder()
                .withUserId(String.valueOf(UserPreferences.getInstance(this).getUserId()))
                .withDeviceId(deviceIdString)
                .withMacAddress(macAddress);

        Observable call = RetrofitFactory.create(this).createTrackerEncService(MainApi.class)
                .registerMacAddress(builder.build());
        showProgress();
        // A copy that is never reassigned, so the callback below can read it; deviceCode itself is
        // reassigned above.
        int registeredDeviceCode = deviceCode;
        disposables.add(ObservableHelper.subscribe(call, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideProgress();
                Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");
                ApiResponse response = new Gson().fromJson(jsonObject, ApiResponse.class);
                // On status "1" the device goes into BleDeviceDao and its MAC into
                // UserPreferences, with the name looked up in ApiDeviceCache by code (empty when
                // not cached), so later taps skip registration. The server message is shown as a
                // toast whatever the status.
                if (response.getStatus().equals("1")) {
                    BleDeviceDao.create(DeviceListActivity.this).insertDevice(device);
                    com.alnoro.api.response.device.DeviceInfo deviceDetail = ApiDeviceCache.getInstance().findResponseById(deviceIdString);
                    DeviceInfo info = new DeviceInfo();
                    info.setAddress(macAddress);
                    info.setDeviceId(String.valueOf(registeredDeviceCode));
                    info.setDeviceName(deviceDetail != null ? deviceDetail.getDeviceName() : "");
                    UserPreferences.getInstance(DeviceListActivity.this).addMacAddress(info);
                    deviceAdapter.notifyDataSetChanged();
                    finishWithDevice(device);
                }
                if (!TextUtils.isEmpty(response.getMessage())) {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgress();
                Log.e(TAG, "onFailed: " + throwable.getMessage());
            }
        }));
    }

    /**
     * Fetches the user's registered devices and adds each to UserPreferences. That store decides
     * whether a tap registers a device or selects it, and whether addDeviceToList also writes the
     * device to BleDeviceDao. The body is parsed twice: as ApiResponse to check for status "1",
     * then as DeviceResponse for the device list.
     */
    private void loadBoundDevices() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }

        UserRequest.UserRequestBuilder builder = new UserRequest.UserRequestBuilder()
                .withUserId(String.valueOf(UserPreferences.getInstance(this).getUserId()));
        Observable call =
                RetrofitFactory.create(this).createTrackerEncService(DeviceApi.class).getUsersRegisteredDevices(builder.build());
        disposables.add(ObservableHelper.subscribe(call, new ResultCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement jsonObject) {
                hideProgress();
                Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");
                ApiResponse response = new Gson().fromJson(jsonObject, ApiResponse.class);
                if (response != null && response.getStatus().equals("1")) {
                    DeviceResponse deviceResponse = new Gson().fromJson(jsonObject, DeviceResponse.class);
                    if (deviceResponse != null && deviceResponse.getData() != null &&
                            deviceResponse.getData().getDevices() != null) {
                        for (DeviceInfo info : deviceResponse.getData().getDevices()) {
                            UserPreferences.getInstance(DeviceListActivity.this).addMacAddress(info);
                        }
                        deviceAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgress();
                Log.e(TAG, "onFailed: " + throwable.getMessage());
            }
        }));
    }

    /**
     * An anonymous ContentMarker whose body overrides nothing.
     */
    private ContentMarker emptyListener = new ContentMarker() {
    };
}

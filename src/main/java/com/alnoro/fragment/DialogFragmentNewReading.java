/*
 * Shows a dialog listing new readings of one measurement type and lets the user either assign each
 * reading to a family member, which uploads it, or ignore it. onCreate reads the type, readings
 * and MAC address from the arguments, and onViewCreated picks the adapter and row click handler
 * for that type. Tapping a row opens the family user picker with request code 62; onActivityResult
 * finds a cached device id and calls submitReading, which builds the request and passes it to
 * uploadReading. The dataType string chooses the branch at every step, and when the last row is
 * removed the dialog dismisses itself.
 */
package com.alnoro.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoro.R;
import com.alnoro.activity.FamilyUserListActivity;
import com.alnoro.adapters.BloodGlucoseAdapter;
import com.alnoro.adapters.BloodPressureAdapter;
import com.alnoro.adapters.BmiAdapter;
import com.alnoro.adapters.EcgAdapter;
import com.alnoro.adapters.Spo2Adapter;
import com.alnoro.adapters.TemperatureAdapter;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.request.device.DeviceData;
import com.alnoro.api.request.device.DeviceReadingRequest;
import com.alnoro.api.ApiResponse;
import com.alnoro.api.response.FamilyUser;
import com.alnoro.api.response.device.DeviceInfo;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseApplication;
import com.alnoro.base.BaseDialogFragment;
import com.alnoro.manager.ApiDeviceCache;
import com.alnoro.database.BloodGlucoseDao;
import com.alnoro.database.BloodPressureDao;
import com.alnoro.event.EventMarkerFour;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.model.ModelBloodGlucoseData;
import com.alnoro.model.ModelBloodPressureData;
import com.alnoro.model.ModelBmiData;
import com.alnoro.model.ModelEcgData;
import com.alnoro.model.ModelSPO2Data;
import com.alnoro.model.ModelTemperatureData;
import com.alnoro.utils.DateUtils;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class DialogFragmentNewReading extends BaseDialogFragment {

    private static final String TAG = "DialogFragmentNewReading";

    /**
     * Shown only for BPM readings that came with a non-empty MAC address; every other type hides
     * it.
     */
    @BindView(R.id.llClearData)
    LinearLayout llClearData;
    @BindView(R.id.rvNewReading)
    RecyclerView rvNewReading;

    /**
     * Expected to be BPM, BGM, BMI, SPO2, TEMP or ECG. Any other value leaves the list without an
     * adapter, so no rows show and onActivityResult logs that no data was found. It starts as an
     * empty string so the equals calls never see null.
     */
    private String dataType = "";
    /**
     * Untyped list that is handed straight to whichever adapter matches dataType, so its elements
     * must be that adapter's model type.
     */
    private ArrayList readings;
    /**
     * Sent to the presenter when Clear is pressed and used to decide whether the BPM clear row is
     * visible.
     */
    private String macAddress = "";

    /**
     * Set only after an upload answered with status "1"; onDismiss notifies callback only when it
     * is true.
     */
    private boolean dataChanged;
    private com.alnoro.listener.ViewActionListener callback;

    /**
     * Keys that are missing from the bundle keep the field defaults set in onCreate.
     */
    public static DialogFragmentNewReading newInstance(Bundle bundle) {
        DialogFragmentNewReading instance = new DialogFragmentNewReading();
        instance.setArguments(bundle);
        return instance;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_new_reading;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each key is read only if present, so a partial bundle leaves the other fields at their
        // defaults instead of overwriting them with null.
        if (getArguments() != null) {

            if (getArguments().containsKey("EXTRA_DATA_TYPE")) {
                dataType = getArguments().getString("EXTRA_DATA_TYPE", "");
            }

            if (getArguments().containsKey("EXTRA_DATA")) {
                readings = getArguments().getParcelableArrayList("EXTRA_DATA");
            }
            if (getArguments().containsKey("EXTRA_DATA_MAC_ADDRESS")) {
                macAddress = getArguments().getString("EXTRA_DATA_MAC_ADDRESS", "");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rvNewReading.setLayoutManager(new LinearLayoutManager(getContext()));
        rvNewReading.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));

        // One picker is shared by every row handler; each row click sets the row's position as the
        // selection index before building the intent, so the picked user can be matched back to
        // that row.
        final FamilyUserListActivity.FamilyUserPickerBuilder picker =
                new FamilyUserListActivity.FamilyUserPickerBuilder(getContext())
                .setTitle("Select User")
                .setSearchTitle("Search User")
                .setEnableAdd(true);

        if (dataType.equals("BPM")) {

            // For example, a MAC of "" hides the clear row and any other value shows it.
            boolean isVisible = !TextUtils.isEmpty(macAddress);
            llClearData.setVisibility(isVisible ? View.VISIBLE : View.GONE);

            final BloodPressureAdapter adapter = new BloodPressureAdapter(getContext());
            rvNewReading.setAdapter(adapter);

            if (readings != null) {
                adapter.replaceItems(readings);
            }

            adapter.setListener(new ItemClickListener<ModelBloodPressureData>() {
                @Override
                public void onItemClick(View view, ModelBloodPressureData item, int position) {

                    switch (view.getId()) {
                        case R.id.llParent:
                            picker.setSelectionIndex(position);
                            // Request code 62 is the value onActivityResult checks before it reads
                            // the picked user.
                            startActivityForResult(picker.build(), 62);
                            break;
                        case R.id.btnIgnore:
                            // Ignoring a blood pressure reading stores "-1" as the assigned user
                            // on the stored row with the same measuredAt time, and then drops the
                            // row from the list.
                            BloodPressureDao.create(getContext())
                                    .assignUser(item.getMeasuredAt(), "-1");
                            adapter.removeItem(position);

                            // Closes the dialog once the last reading has been handled, which also
                            // triggers onDismiss.
                            if (adapter.getItemCount() == 0) {
                                dismiss();
                            }
                            break;
                    }
                }
            });

        } else if (dataType.equals("BGM")) {

            llClearData.setVisibility(View.GONE);

            final BloodGlucoseAdapter adapter = new BloodGlucoseAdapter(getContext());
            rvNewReading.setAdapter(adapter);

            if (readings != null) {
                adapter.replaceItems(readings);
            }

            adapter.setListener(new ItemClickListener<ModelBloodGlucoseData>() {
                @Override
                public void onItemClick(View view, ModelBloodGlucoseData item, int position) {

                    switch (view.getId()) {
                        case R.id.llParent:
                            picker.setSelectionIndex(position);
                            startActivityForResult(picker.build(), 62);
                            break;
                        case R.id.btnIgnore:
                            // Same ignore handling as BPM, using the glucose table's update
                            // method.
                            BloodGlucoseDao.create(getContext())
                                    .updateAssignedUser(item.getMeasuredAt(), "-1");
                            adapter.removeItem(position);

                            if (adapter.getItemCount() == 0) {
                                dismiss();
                            }
                            break;
                    }
                }
            });

        } else if (dataType.equals("BMI")) {

            llClearData.setVisibility(View.GONE);

            final BmiAdapter adapter = new BmiAdapter(getContext());
            rvNewReading.setAdapter(adapter);

            if (readings != null) {
                adapter.replaceItems(readings);
            }

            adapter.setListener(new ItemClickListener<ModelBmiData>() {
                @Override
                public void onItemClick(View view, ModelBmiData item, int position) {

                    switch (view.getId()) {
                        case R.id.llParent:
                            picker.setSelectionIndex(position);
                            startActivityForResult(picker.build(), 62);
                            break;
                        case R.id.btnIgnore:
                            // Ignoring BMI, SPO2, TEMP and ECG readings only removes the row from
                            // the list; nothing is written locally.
                            adapter.removeItem(position);

                            if (adapter.getItemCount() == 0) {
                                dismiss();
                            }
                            break;
                    }
                }
            });

        } else if (dataType.equals("SPO2")) {

            llClearData.setVisibility(View.GONE);

            final Spo2Adapter adapter = new Spo2Adapter(getContext());
            rvNewReading.setAdapter(adapter);

            if (readings != null) {
                adapter.replaceItems(readings);
            }

            adapter.setListener(new ItemClickListener<ModelSPO2Data>() {
                @Override
                public void onItemClick(View view, ModelSPO2Data item, int position) {

                    switch (view.getId()) {
                        case R.id.llParent:
                            picker.setSelectionIndex(position);
                            startActivityForResult(picker.build(), 62);
                            break;
                        case R.id.btnIgnore:
                            adapter.removeItem(position);

                            if (adapter.getItemCount() == 0) {
                                dismiss();
                            }
                            break;
                    }
                }
            });

        } else if (dataType.equals("TEMP")) {

            llClearData.setVisibility(View.GONE);

            final TemperatureAdapter adapter = new TemperatureAdapter(getContext());
            rvNewReading.setAdapter(adapter);

            if (readings != null) {
                adapter.replaceItems(readings);
            }

            adapter.setListener(new ItemClickListener<ModelTemperatureData>() {
                @Override
                public void onItemClick(View view, ModelTemperatureData item, int position) {

                    switch (view.getId()) {
                        case R.id.llParent:
                            picker.setSelectionIndex(position);
                            startActivityForResult(picker.build(), 62);
                            break;
                        case R.id.btnIgnore:
                            adapter.removeItem(position);

                            if (adapter.getItemCount() == 0) {
                                dismiss();
                            }
                            break;
                    }
                }
            });

        } else if (dataType.equals("ECG")) {

            llClearData.setVisibility(View.GONE);

            final EcgAdapter adapter = new EcgAdapter(getContext());
            rvNewReading.setAdapter(adapter);

            if (readings != null) {
                adapter.replaceItems(readings);
            }

            adapter.setListener(new ItemClickListener<ModelEcgData>() {
                @Override
                public void onItemClick(View view, ModelEcgData item, int position) {

                    switch (view.getId()) {
                        case R.id.llParent:
                            picker.setSelectionIndex(position);
                            startActivityForResult(picker.build(), 62);
                            break;
                        case R.id.btnIgnore:
                            adapter.removeItem(position);

                            if (adapter.getItemCount() == 0) {
                                dismiss();
                            }
                            break;
                    }
                }
            });

        }
    }

    @OnClick(R.id.btnOk)
    public void onOkButtonClick() {
        dismiss();
    }

    /**
     * Does nothing unless the base class supplied a presenter; otherwise the MAC address is passed
     * to it in a bundle under the same key the arguments used.
     */
    @OnClick(R.id.btnClear)
    public void onClearButtonClick(View view) {

        if (presenter != null) {
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_DATA_MAC_ADDRESS", macAddress);

            presenter.onFragmentView(this, view, bundle);
        }
    }

    /**
     * listener runs on every dismiss, whether from OK, from the list emptying or from the system;
     * callback runs only if at least one upload succeeded with status "1".
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (listener != null) {
            listener.onAction();
        }

        if (callback != null) {
            if (dataChanged) {
                callback.onAction();
            }
        }
    }

    /**
     * Works only for request code 62 with RESULT_OK and a non-null intent; each later check logs
     * and returns, leaving the list unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 62) {

                if (data != null) {

                    FamilyUser FamilyUser = data.getParcelableExtra("data");
                    // A missing "index" extra gives -1, which the check below rejects.
                    int index = data.getIntExtra("index", -1);

                    if (FamilyUser == null) {
                        Log.e(TAG, "onActivityResult: Family user is null");
                        return;
                    }

                    if (index < 0) {
                        Log.e(TAG, "onActivityResult: Data index is not valid");
                        return;
                    }

                    // The bounds check rejects an index that no longer fits, for example an index
                    // of 3 when only 3 rows remain.
                    if (rvNewReading.getAdapter() != null && rvNewReading.getAdapter().getItemCount() > index) {

                        // The cache key depends on the type; SPO2, TEMP and ECG all look up the
                        // same key, so they share one device id.
                        DeviceInfo deviceInfo = null;

                        if (dataType.equals("BPM")) {
                            deviceInfo = ApiDeviceCache.getInstance()
                                    .getResponse("HL158HCBLE");
                        } else if (dataType.equals("BGM")) {
                            deviceInfo = ApiDeviceCache.getInstance()
                                    .getResponse("HL568HCBLE");
                        } else if (dataType.equals("BMI")) {
                            deviceInfo = ApiDeviceCache.getInstance()
                                    .getResponse("1144B");
                        } else if (dataType.equals("SPO2")) {
                            deviceInfo = ApiDeviceCache.getInstance()
                                    .getResponse("Checkme");
                        } else if (dataType.equals("TEMP")) {
                            deviceInfo = ApiDeviceCache.getInstance()
                                    .getResponse("Checkme");
                        } else if (dataType.equals("ECG")) {
                            deviceInfo = ApiDeviceCache.getInstance()
                                    .getResponse("Checkme");
                        }

                        if (deviceInfo == null) {
                            Log.e(TAG, "onActivityResult: device not found");
                            return;
                        }

                        // The device id from the cache is sent as text.
                        submitReading(FamilyUser, index, String.valueOf(deviceInfo.getDeviceId()));
                    } else {
                        Log.e(TAG, "onActivityResult: data not found");
                    }
                }
            }
        }
    }

    /**
     * Builds the upload request for the row at position: it always carries the signed-in user's id
     * and the device id, the family member id is added only when it is positive, and the rest
     * depends on dataType. For BGM it first asks for the meal type; other types upload at once.
     */
    private void submitReading(final FamilyUser familyUser,
                               final int position,
                               String deviceId) {

        final DeviceReadingRequest.Builder requestBuilder = new DeviceReadingRequest.Builder()
                .withUserId(String.valueOf(UserPreferences.getInstance(getContext()).getUserId()))
                .withDeviceId(deviceId);

        // For example, a member id of 0 sends only the user id, while 7 also sends "7" as the
        // family id.
        if (familyUser.getMemberId() > 0) {

            requestBuilder.withUserFamilyId(String.valueOf(familyUser.getMemberId()));
        }

        if (dataType.equals("BPM")) {

            // The cast relies on onViewCreated having set the adapter that matches the same
            // dataType.
            final ModelBloodPressureData model = ((BloodPressureAdapter) rvNewReading.getAdapter()).getItem(position);

            if (model == null) return;

            requestBuilder.withDeviceData(new DeviceData.Builder()
                    .withSystolicPressure(model.getSystolic())
                    .withDiastolicPressure(model.getDiastolic())
                    .withPulse(model.getPulse())
                    .withIrregularHeartbeatIndicator(model.getIhb())
                    .build());

            // Every type formats measuredAt with this same pattern and marks the reading as not
            // manual with "0".
            requestBuilder.withReadingTime(DateUtils.formatDate("dd-MMM-yyyy HH:mm:ss", model.getMeasuredAt()));
            requestBuilder.withIsManual("0");

            uploadReading(model.getMeasuredAt(), requestBuilder, familyUser, position);

        } else if (dataType.equals("BGM")) {

            final ModelBloodGlucoseData model =
                    ((BloodGlucoseAdapter) rvNewReading.getAdapter()).getItem(position);
            if (model == null) return;

            // The glucose upload waits for this choice; Cancel only closes the prompt, so the row
            // stays and can be picked again.
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

            // Setting Dialog Title
            alertDialog.setTitle(getResources().getString(R.string.app_name));

            // Setting Dialog Message
            alertDialog.setMessage("Please select Glucose reading type.");

            // Post-meal sends "10" as the indicator value, while pre-meal below sends "01"; apart
            // from that the two branches are the same.
            alertDialog.setPositiveButton(getResources().getString(R.string.post_meal), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    // A new DeviceData is built on each click, but the same request builder is
                    // reused, so its data and time fields are simply set again.
                    DeviceData.Builder deviceDataBuilder = new DeviceData.Builder()
                            .withHighBloodIndicator(model.getHigh())
                            .withBloodPressureIndicator("10");

                    requestBuilder.withDeviceData(deviceDataBuilder.build());
                    requestBuilder.withReadingTime(DateUtils.formatDate("dd-MMM-yyyy HH:mm:ss", model.getMeasuredAt()));
                    requestBuilder.withIsManual("0");
                    uploadReading(model.getMeasuredAt(), requestBuilder, familyUser, position);
                }
            });

            alertDialog.setNegativeButton(getResources().getString(R.string.pre_meal), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    DeviceData.Builder deviceDataBuilder = new DeviceData.Builder()
                            .withHighBloodIndicator(model.getHigh())
                            .withBloodPressureIndicator("01");

                    requestBuilder.withDeviceData(deviceDataBuilder.build());
                    requestBuilder.withReadingTime(DateUtils.formatDate("dd-MMM-yyyy HH:mm:ss", model.getMeasuredAt()));
                    requestBuilder.withIsManual("0");
                    uploadReading(model.getMeasuredAt(), requestBuilder, familyUser, position);
                }
            });

            alertDialog.setNeutralButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            alertDialog.create().show();

        } else if (dataType.equals("BMI")) {

            final ModelBmiData model =
                    ((BmiAdapter) rvNewReading.getAdapter()).getItem(position);

            requestBuilder.withDeviceData(new DeviceData.Builder()
                    .withBmi(model.getName())
                    .withBmiWeight(model.getValue())
                    .withBoneMass(model.getStatus())
                    .withFatPercent(model.getReference())
                    .withMusclePercent(model.getNote())
                    .withWaterPercent(model.getCategory())
                    .build());

            requestBuilder.withReadingTime(DateUtils.formatDate("dd-MMM-yyyy HH:mm:ss", model.getMeasuredAt()));
            requestBuilder.withIsManual("0");

            uploadReading(model.getMeasuredAt(), requestBuilder, familyUser, position);

        } else if (dataType.equals("SPO2")) {

            final ModelSPO2Data model =
                    ((Spo2Adapter) rvNewReading.getAdapter()).getItem(position);

            requestBuilder.withDeviceData(new DeviceData.Builder()
                    .withSpo2Value(model.getDevice())
                    .withPr(model.getSource())
                    .withPi(model.getNote())
                    .withSpo2Result(model.getReference())
                    .build());

            requestBuilder.withReadingTime(DateUtils.formatDate("dd-MMM-yyyy HH:mm:ss", model.getMeasuredAt()));
            requestBuilder.withIsManual("0");

            uploadReading(model.getMeasuredAt(), requestBuilder, familyUser, position);

        } else if (dataType.equals("TEMP")) {

            final ModelTemperatureData model =
                    ((TemperatureAdapter) rvNewReading.getAdapter()).getItem(position);

            requestBuilder.withDeviceData(new DeviceData.Builder()
                    .withPttValue(model.getDevice())
                    .withMeasureMode(model.getSource())
                    .build());

            requestBuilder.withReadingTime(DateUtils.formatDate("dd-MMM-yyyy HH:mm:ss", model.getMeasuredAt()));
            requestBuilder.withIsManual("0");

            uploadReading(model.getMeasuredAt(), requestBuilder, familyUser, position);

        } else if (dataType.equals("ECG")) {

            // The ECG content and heart rate strings come from two lists kept in BaseApplication,
            // indexed by the same position as the adapter row.
            final ModelEcgData model = ((EcgAdapter) rvNewReading.getAdapter()).getItem(position);

            // Returns without uploading when either list is too short; for example, with two
            // entries and position 2 nothing is sent.
            if (BaseApplication.getInstance().getStringsPrimary().size() <= position
                    || BaseApplication.getInstance().getStringsSecondary().size() <= position) {
                return;
            }

            // Square brackets are stripped from both strings, so "[72, 75]" is sent as "72, 75".
            requestBuilder.withDeviceData(new DeviceData.Builder()
                    .withHeartRate(model.getRhythm())
                    .withQrs(model.getInterpretation())
                    .withQt(model.getNotes())
                    .withQtc(model.getDoctor())
                    .withEcgResult(model.getDevice())
                    .withArrEcgContent(BaseApplication.getInstance().getStringsPrimary().get(position)
                            .replaceAll("\\[", "").replaceAll("\\]", ""))
                    .withArrEcgHeartRate(BaseApplication.getInstance().getStringsSecondary().get(position)
                            .replaceAll("\\[", "").replaceAll("\\]", ""))
                    .build());

            requestBuilder.withReadingTime(DateUtils.formatDate("dd-MMM-yyyy HH:mm:ss", model.getMeasuredAt()));
            requestBuilder.withIsManual("0");

            uploadReading(model.getMeasuredAt(), requestBuilder, familyUser, position);

        }
    }

    /**
     * Sends one reading and updates the list and local store from the reply. measureAt identifies
     * the stored BPM or BGM row, and position identifies the list row and, for ECG, the entries in
     * the two BaseApplication lists.
     */
    private void uploadReading(final long measureAt, DeviceReadingRequest.Builder requestBuilder, final FamilyUser familyUser,
                               final int position) {

        // Without a network connection the user sees a message, nothing is sent, and the row stays
        // in place.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoInternetMessage();
            return;
        }

        // The progress indicator is hidden again in both onSuccess and onError.
        showProgress();

        final RetrofitFactory factory = RetrofitFactory.create(getContext());
        final MainApi api = factory.createTrackerEncService(MainApi.class);

        // The JSON result is parsed into ApiResponse by hand. Only status "1" and status "3"
        // change anything; any other status leaves the row in place.
        ObservableHelper.subscribe(api.insertUserDeviceData(requestBuilder.build()), new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideProgress();

                Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");
                // The JSON object is mapped onto ApiResponse with Gson before its status is
                // checked.
                ApiResponse response = new Gson().fromJson(jsonObject, ApiResponse.class);
                if (response.getStatus().equals("1")) {

                    dataChanged = true;
                    // The member id as text is written to the local store as the assigned user for
                    // BPM and BGM.
                    String uid = String.valueOf(familyUser.getMemberId());
                    RecyclerView.Adapter adapter = rvNewReading.getAdapter();

                    if (!TextUtils.isEmpty(uid)) {
                        if (dataType.equals("BPM")) {
                            // Only BPM and BGM have local rows to update; the other types only
                            // lose their list row.
                            BloodPressureDao.create(getContext()).assignUser(measureAt, uid);

                            if (adapter != null && adapter instanceof BloodPressureAdapter) {
                                ((BloodPressureAdapter) adapter).removeItem(position);
                            }
                        } else if (dataType.equals("BGM")) {
                            BloodGlucoseDao.create(getContext()).updateAssignedUser(measureAt, uid);

                            if (adapter != null && adapter instanceof BloodGlucoseAdapter) {
                                ((BloodGlucoseAdapter) adapter).removeItem(position);
                            }
                        } else if (dataType.equals("BMI")) {

                            if (adapter != null && adapter instanceof BmiAdapter) {
                                ((BmiAdapter) adapter).removeItem(position);
                            }
                        } else if (dataType.equals("SPO2")) {

                            if (adapter != null && adapter instanceof Spo2Adapter) {
                                ((Spo2Adapter) adapter).removeItem(position);
                            }
                        } else if (dataType.equals("TEMP")) {

                            if (adapter != null && adapter instanceof TemperatureAdapter) {
                                ((TemperatureAdapter) adapter).removeItem(position);
                            }
                        } else if (dataType.equals("ECG")) {
                            // For ECG the same index is also removed from both BaseApplication
                            // lists so that later rows still line up with their strings, and
                            // EventMarkerFour is posted on the default EventBus.
                            if (adapter != null && adapter instanceof EcgAdapter) {
                                ((EcgAdapter) adapter).removeItem(position);

                                // Also remove ECG arrays from BaseApplication
                                ArrayList<String> ecgContents = BaseApplication.getInstance().getStringsPrimary();
                                ecgContents.remove(position);
                                BaseApplication.getInstance().setStringsPrimary(ecgContents);

                                ArrayList<String> ecgHeartRates = BaseApplication.getInstance().getStringsSecondary();
                                ecgHeartRates.remove(position);
                                BaseApplication.getInstance().setStringsSecondary(ecgHeartRates);

                                EventBus.getDefault().post(new EventMarkerFour());
                            }
                        }
                    }

                    // Rows are removed one reply at a time, so the dialog closes only after the
                    // last one is handled.
                    if (adapter != null && adapter.getItemCount() == 0) {
                        dismiss();
                    }


                } else if (response.getStatus().equals("3")) {

                    // Status "3" is acted on only when it carries a message. It shows the message,
                    // marks BPM and BGM rows with "-1" instead of the member id, and removes the
                    // row, but it does not set dataChanged and posts no ECG event.
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        showToast(response.getMessage());
                        String uid = String.valueOf(familyUser.getMemberId());
                        RecyclerView.Adapter adapter = rvNewReading.getAdapter();
                        if (!TextUtils.isEmpty(uid)) {
                            if (dataType.equals("BPM")) {
                                BloodPressureDao.create(getContext()).assignUser(measureAt, String.valueOf(-1));

                                if (adapter != null && adapter instanceof BloodPressureAdapter) {
                                    ((BloodPressureAdapter) adapter).removeItem(position);
                                }
                            } else if (dataType.equals("BGM")) {
                                BloodGlucoseDao.create(getContext()).updateAssignedUser(measureAt, String.valueOf(-1));

                                if (adapter != null && adapter instanceof BloodGlucoseAdapter) {
                                    ((BloodGlucoseAdapter) adapter).removeItem(position);
                                }
                            } else if (dataType.equals("BMI")) {

                                if (adapter != null && adapter instanceof BmiAdapter) {
                                    ((BmiAdapter) adapter).removeItem(position);
                                }
                            } else if (dataType.equals("SPO2")) {

                                if (adapter != null && adapter instanceof Spo2Adapter) {
                                    ((Spo2Adapter) adapter).removeItem(position);
                                }
                            } else if (dataType.equals("TEMP")) {

                                if (adapter != null && adapter instanceof TemperatureAdapter) {
                                    ((TemperatureAdapter) adapter).removeItem(position);
                                }
                            } else if (dataType.equals("ECG")) {

                                if (adapter != null && adapter instanceof EcgAdapter) {
                                    ((EcgAdapter) adapter).removeItem(position);

                                    // Also remove ECG arrays from BaseApplication
                                    ArrayList<String> ecgContents = BaseApplication.getInstance().getStringsPrimary();
                                    ecgContents.remove(position);
                                    BaseApplication.getInstance().setStringsPrimary(ecgContents);

                                    ArrayList<String> ecgHeartRates = BaseApplication.getInstance().getStringsSecondary();
                                    ecgHeartRates.remove(position);
                                    BaseApplication.getInstance().setStringsSecondary(ecgHeartRates);

                                }
                            }
                        }

                        if (adapter != null && adapter.getItemCount() == 0) {
                            dismiss();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed call only hides the progress indicator and logs the error, so the row
                // stays and can be submitted again.
                hideProgress();
                Log.e(TAG, "onFailed: " + e.getMessage());
            }
        });
    }
}

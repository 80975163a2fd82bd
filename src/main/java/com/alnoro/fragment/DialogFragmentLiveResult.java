/*
 * Shows one health reading (blood pressure, glucose, weight/body composition, blood oxygen or
 * temperature) in a dialog, rates it into a status message and builds a text to share. newInstance
 * packs the reading and options into arguments, onCreate unpacks them, and onViewCreated fills the
 * views and shareMessage according to getTestType. In live mode the add-user button opens a
 * family-member picker; onActivityResult turns the picked member and the reading into a
 * DeviceReadingRequest, and uploadReading posts it. A successful upload reassigns the local record
 * and sets saved. onDismiss then notifies listener, and also callback once saved is true.
 */
package com.alnoro.fragment;

import io.reactivex.Observable;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoro.R;
import com.alnoro.activity.FamilyUserListActivity;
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
import com.alnoro.model.IModelBloodTest;
import com.alnoro.model.ModelBloodGlucoseData;
import com.alnoro.model.ModelBloodPressureData;
import com.alnoro.model.ModelBmiData;
import com.alnoro.model.ModelSPO2Data;
import com.alnoro.model.ModelTemperatureData;
import com.alnoro.utils.AppUtils;
import com.alnoro.utils.DateUtils;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.UserPreferences;
import com.alnoro.view.CustomButton;
import com.alnoro.view.CustomTextView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;

/**
 * listener, presenter, showProgress, hideProgress and showNoInternetMessage are not declared here,
 * so they come from BaseDialogFragment.
 */
public class DialogFragmentLiveResult extends BaseDialogFragment {
    private static final String TAG = DialogFragmentLiveResult.class.getSimpleName();
    @BindView(R.id.btnAddUser)
    CustomButton btnAddUser;
    @BindView(R.id.btnClear)
    CustomButton btnClear;
    @BindView(R.id.btnIgnore)
    CustomButton btnIgnore;
    @BindView(R.id.tvResultMessage)
    CustomTextView tvResultMessage;
    @BindView(R.id.tvReadingTitle)
    TextView tvReadingTitle;
    @BindView(R.id.view)
    View viewLine;
    @BindView(R.id.tvFirstValueLabel)
    TextView tvFirstValueLabel;
    @BindView(R.id.tvFirstValue)
    TextView tvFirstValue;
    @BindView(R.id.tvSecondValueLabel)
    TextView tvSecondValueLabel;
    @BindView(R.id.tvSecondValue)
    TextView tvSecondValue;
    @BindView(R.id.tvThirdValueLabel)
    TextView tvThirdValueLabel;
    @BindView(R.id.tvThirdValue)
    TextView tvThirdValue;
    @BindView(R.id.tvThirdValue2)
    TextView tvThirdValue2;
    @BindView(R.id.tvThirdValueLowerSize)
    CustomTextView tvThirdValueLowerSize;

    @BindView(R.id.llClearData)
    LinearLayout llClearData;
    /**
     * The concrete class must match getTestType: "BPM" is ModelBloodPressureData, "BGM"
     * ModelBloodGlucoseData, "BMI" ModelBmiData, "SPO2" ModelSPO2Data and "TEMP"
     * ModelTemperatureData. Every cast in this class relies on that pairing, and a mismatch throws
     * ClassCastException.
     */
    private IModelBloodTest data;
    /**
     * When true, the dialog is a read-only view from a chart. The add-user and clear buttons are
     * hidden, the status message is shown, and the ignore button becomes a plain OK that leaves
     * the database alone.
     */
    private boolean fromChart = false;
    /**
     * Set only after the server answers with status "1". It gates the callback in onDismiss.
     */
    private boolean saved;
    private com.alnoro.listener.ViewActionListener callback;
    /**
     * Stays empty until onViewCreated fills it. For SPO2 and TEMP it is filled only in chart mode,
     * so sharing from a live reading of those types does nothing.
     */
    private String shareMessage = "";
    private String userName = "";
    /**
     * Compared with "m" ignoring case to choose his, and her otherwise. It is dereferenced
     * whenever a share text is built, so it has to be non-null.
     */
    private String gender = "";

    /**
     * The keys written here must match the ones read in onCreate. putParcelable accepts data
     * because IModelBloodTest is Parcelable.
     */
    public static DialogFragmentLiveResult newInstance(IModelBloodTest data, boolean fromChart, String userName, String gender) {
        DialogFragmentLiveResult fragment = new DialogFragmentLiveResult();
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_DATA", data);
        args.putBoolean("EXTRA_FROM_CHART", fromChart);
        args.putString("EXTRA_USER_NAME", userName);
        args.putString("EXTRA_GENDER", gender);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // The layout whose view ids the @BindView fields and @OnClick handlers refer to.
        return R.layout.dialog_fragment_live_reading;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default, so data stays null and onViewCreated
        // stops after the chart-mode setup.
        if (getArguments() != null) {
            data = (IModelBloodTest) getArguments().getParcelable("EXTRA_DATA");
            fromChart = getArguments().getBoolean("EXTRA_FROM_CHART", false);
            userName = getArguments().getString("EXTRA_USER_NAME");
            gender = getArguments().getString("EXTRA_GENDER");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The chart-mode visibility changes run before the null check on data, so they apply even
        // when there is no reading.
        if (fromChart) {
            btnAddUser.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            btnIgnore.setText(getString(R.string.ok));
            llClearData.setVisibility(View.VISIBLE);
            tvResultMessage.setVisibility(View.VISIBLE);
            btnClear.setVisibility(View.GONE);
        }
        // With no reading, the value views keep whatever the layout defines.
        if (data == null) return;
        if (data.getTestType().equals("BPM")) {
            ModelBloodPressureData modelBloodPressureData = (ModelBloodPressureData) data;
            tvReadingTitle.setText(getResources().getString(R.string.blood_pressure));
            // The status is computed first because the share text embeds it with the "your" string
            // swapped for his or her.
            String bloodPressureStatus = getBloodPressureStatus(modelBloodPressureData.getSystolic(), modelBloodPressureData.getDiastolic());

            shareMessage = getString(R.string.share_message_blood_pressure, userName, modelBloodPressureData.getSystolic(), modelBloodPressureData.getDiastolic(), modelBloodPressureData.getPulse(), bloodPressureStatus.replace(getResources().getString(R.string.your), gender.equalsIgnoreCase("m") ? getString(R.string.his) : getString(R.string.her)));

            if (fromChart) {
                tvResultMessage.setText(bloodPressureStatus);
            } else {
                // The clear-data row appears only when the reading carries a device MAC address.
                llClearData.setVisibility(TextUtils.isEmpty(modelBloodPressureData.getMacAddress()) ? View.GONE : View.VISIBLE);
            }

            tvFirstValue.setText(modelBloodPressureData.getSystolic());
            tvSecondValue.setText(modelBloodPressureData.getDiastolic());
            tvThirdValue.setText(modelBloodPressureData.getPulse());
            tvThirdValue.setVisibility(View.VISIBLE);
            tvThirdValue2.setVisibility(View.GONE);

            tvFirstValueLabel.setText(" " + getString(R.string.str_sys_label_1));
            tvSecondValueLabel.setText(getString(R.string.str_dia_label_1));
            tvThirdValueLabel.setText(getString(R.string.str_pulse_label_1));

        } else if (data.getTestType().equals("BGM")) {
            ModelBloodGlucoseData modelBloodGlucoseData = (ModelBloodGlucoseData) data;
            // getHigh() must parse as a number here and in the share message below, because those
            // paths do not check isDecimalNumber.
            String statusGlucose = getBloodSugarStatus(modelBloodGlucoseData.getAcPc(), modelBloodGlucoseData.getHigh());

            // Converts mg/dL to mmol/L by dividing by 18, so 126 becomes "7.0".
            shareMessage = getString(R.string.share_message_blood_sugar, userName, String.format("%.1f", Double.parseDouble(modelBloodGlucoseData.getHigh()) / 18), modelBloodGlucoseData.getHigh(), statusGlucose.replace(getResources().getString(R.string.your), gender.equalsIgnoreCase("m") ? getString(R.string.his) : getString(R.string.her)));

            // Chart mode shows the raw meal label in the smaller text view. Live mode passes the
            // label through AppUtils.getMealTimingLabel into the normal third value.
            if (fromChart) {
                tvResultMessage.setText(statusGlucose);
                tvThirdValue.setVisibility(View.GONE);
                tvThirdValueLowerSize.setVisibility(View.VISIBLE);
                tvThirdValueLowerSize.setText(modelBloodGlucoseData.getMealLabel());
                tvThirdValueLabel.setVisibility(View.GONE);
                tvThirdValue2.setVisibility(View.GONE);
            } else {
                llClearData.setVisibility(View.GONE);
                tvThirdValueLowerSize.setVisibility(View.GONE);
                tvThirdValue.setVisibility(View.VISIBLE);
                tvThirdValueLabel.setVisibility(View.VISIBLE);
                tvThirdValue.setVisibility(View.VISIBLE);
                tvThirdValue.setText(AppUtils.getMealTimingLabel(getContext(), modelBloodGlucoseData.getMealLabel()));
            }

            tvReadingTitle.setText(getResources().getString(R.string.blood_glucose));

            tvFirstValueLabel.setText(" " + getString(R.string.str_low_dl_label_1));
            tvSecondValueLabel.setText(getString(R.string.str_low_l_label_1));
            tvThirdValueLabel.setText("");

            // A non-numeric value falls back to 0 and shows "0.00". For example 99 gives 99 / 18 =
            // 5.50.
            float mmolValue = AppUtils.isDecimalNumber(modelBloodGlucoseData.getHigh()) ? (Float.parseFloat(modelBloodGlucoseData.getHigh()) / 18) : 0;
            tvFirstValue.setText(modelBloodGlucoseData.getHigh());
            tvSecondValue.setText(String.format("%.2f", mmolValue));

        } else if (data.getTestType().equals("BMI")) {
            ModelBmiData modelBmiData = (ModelBmiData) data;
            // The weight/BMI model reuses generic getters, as the upload mapping shows: getValue
            // is weight, getName BMI, getStatus bone mass, getCategory water, getNote muscle and
            // getReference fat.
            String statusBmi = getBmiStatus(modelBmiData.getName());

            // getValue() and getName() must parse as doubles, or this line throws before any view
            // is filled in.
            shareMessage = getString(R.string.share_message_weight, userName, String.format("%.1f", Double.parseDouble(modelBmiData.getValue())), String.format("%.1f", Double.parseDouble(modelBmiData.getName())), statusBmi.replace(getResources().getString(R.string.your), gender.equalsIgnoreCase("m") ? getString(R.string.his) : getString(R.string.her)));

            if (fromChart) {
                tvResultMessage.setText(statusBmi);
                // Chart mode hides the second label here, but it is shown again after the branch,
                // so only the third label stays hidden.
                tvSecondValueLabel.setVisibility(View.GONE);
                tvThirdValueLabel.setVisibility(View.GONE);
            } else {
                llClearData.setVisibility(View.GONE);
                tvThirdValueLabel.setVisibility(View.VISIBLE);
                tvThirdValueLabel.setText(getString(R.string.str_low_extra_label_5));
            }

            tvReadingTitle.setText(getResources().getString(R.string.weight_bmi));
            tvFirstValueLabel.setText(" " + getString(R.string.str_low_dl_label_5));
            tvSecondValueLabel.setVisibility(View.VISIBLE);
            tvSecondValueLabel.setText(getString(R.string.str_low_l_label_5));

            // Formats with one decimal and always a leading digit, so 0.5 prints "0.5" and 3
            // prints "3.0".
            DecimalFormat f = new DecimalFormat("0.0");
            float bmi = 0;
            float bone = 0;
            float muscle = 0;
            float water = 0;
            float fat = 0;
            // Each composition value stays 0 when its string is null or not a decimal number. The
            // 0 then triggers the no-record message below.
            if (modelBmiData.getName() != null) {
                if (AppUtils.isDecimalNumber(modelBmiData.getName())) {
                    bmi = Float.parseFloat(modelBmiData.getName());
                }
            }
            if (modelBmiData.getStatus() != null) {
                if (AppUtils.isDecimalNumber(modelBmiData.getStatus())) {
                    bone = Float.parseFloat(modelBmiData.getStatus());
                }
            }
            if (modelBmiData.getCategory() != null) {
                if (AppUtils.isDecimalNumber(modelBmiData.getCategory())) {
                    water = Float.parseFloat(modelBmiData.getCategory());
                }
            }
            if (modelBmiData.getNote() != null) {
                if (AppUtils.isDecimalNumber(modelBmiData.getNote())) {
                    muscle = Float.parseFloat(modelBmiData.getNote());
                }
            }
            if (modelBmiData.getReference() != null) {
                if (AppUtils.isDecimalNumber(modelBmiData.getReference())) {
                    fat = Float.parseFloat(modelBmiData.getReference());
                }
            }

            String result;
            // The breakdown is shown only when all four composition values are positive; BMI is
            // not part of this check. For example bone 2.8, water 55, muscle 40 and fat 0 gives
            // the no-record text.
            if ((double) bone <= 0 || (double) water <= 0 || (double) muscle <= 0 || (double) fat <= 0) {
                result = getResources().getString(R.string.body_scale_no_record);
            } else {
                // Bone mass is shown without a unit and the other three with "%", one value per
                // line.
                result = getResources().getString(R.string.bone) + f.format((double) bone) + " \n" + getResources().getString(R.string.muscle) + f.format((double) muscle) + "% \n" + getResources().getString(R.string.water) + f.format((double) water) + "% \n" + getResources().getString(R.string.fat) + f.format((double) fat) + "%";
            }
            tvFirstValue.setText(modelBmiData.getValue());
            tvSecondValue.setText(modelBmiData.getName());
            tvThirdValue2.setText(result);
            tvThirdValue.setVisibility(View.GONE);
            // The multi-line composition text goes in tvThirdValue2, which replaces tvThirdValue
            // for this type only; every other branch hides tvThirdValue2.
            tvThirdValue2.setVisibility(View.VISIBLE);

        } else if (data.getTestType().equals("SPO2")) {
            // Judging by the labels set below, getDevice holds SpO2, getSource the pulse rate and
            // getNote the perfusion index.
            ModelSPO2Data modelSPO2Data = (ModelSPO2Data) data;
            tvReadingTitle.setText(getResources().getString(R.string.oximeter));
            // The status and share text are built only in chart mode. A live oximeter reading
            // shows values but no status.
            if (fromChart) {
                String oxygenStatus = getOxygenStatus(modelSPO2Data.getDevice());
                shareMessage = getString(R.string.share_message_blood_oxygen, userName, modelSPO2Data.getDevice(), modelSPO2Data.getSource(), modelSPO2Data.getNote(), oxygenStatus.replace(getResources().getString(R.string.your), gender.equalsIgnoreCase("m") ? getString(R.string.his) : getString(R.string.her)));
                tvResultMessage.setText(oxygenStatus);
            }
            tvFirstValue.setText(modelSPO2Data.getDevice());
            tvSecondValue.setText(modelSPO2Data.getSource());
            tvThirdValue.setText(modelSPO2Data.getNote());
            tvThirdValue.setVisibility(View.VISIBLE);
            tvThirdValue2.setVisibility(View.GONE);

            tvFirstValueLabel.setText(" " + getString(R.string.str_spo2_label_1));
            tvSecondValueLabel.setText(getString(R.string.str_pr_label_1));
            tvThirdValueLabel.setText(getString(R.string.str_pi_label_1));
        } else if (data.getTestType().equals("TEMP")) {
            // getDevice holds the temperature, which is labelled in °C. The second and third value
            // slots are blanked and their labels hidden.
            ModelTemperatureData modelTemperatureData = (ModelTemperatureData) data;
            tvReadingTitle.setText(getString(R.string.str_temperature));
            if (fromChart) {
                String statusTemperature = getTemperatureStatus(modelTemperatureData.getDevice());
                shareMessage = getString(R.string.share_message_thermometer, userName, modelTemperatureData.getDevice(), statusTemperature.replace(getResources().getString(R.string.your), gender.equalsIgnoreCase("m") ? getString(R.string.his) : getString(R.string.her)));
                tvResultMessage.setText(statusTemperature);
            }
            tvFirstValue.setText(modelTemperatureData.getDevice());
            tvSecondValue.setText("");
            tvThirdValue.setText("");
            tvThirdValue.setVisibility(View.VISIBLE);
            tvThirdValue2.setVisibility(View.GONE);
            tvFirstValueLabel.setText(" \u00B0C");
            tvSecondValueLabel.setVisibility(View.GONE);
            tvThirdValueLabel.setVisibility(View.GONE);
        }
    }

    //method to get blood pressure status
    private String getBloodPressureStatus(String hp, String lp) {
        // Branches are tested in order; low holds when either value is under 90/60 and neither
        // is above normal, any other band when both values are under its upper limits, so the
        // worse of the two values wins. For example, 150/70 is reported as high, 170/55 as very
        // high.
        // Both inputs must be numeric strings; Float.parseFloat throws NumberFormatException
        // otherwise.
        String bloodPressureStatus = "";
        float hpFloat = Float.parseFloat(hp);
        float lpFloat = Float.parseFloat(lp);

        if (((hpFloat < 90) || (lpFloat < 60)) && (hpFloat < 130) && (lpFloat < 80)) {
            bloodPressureStatus = getResources().getString(R.string.msg_blood_pressure_low);
        } else if ((hpFloat < 130) && (lpFloat < 80)) {
            bloodPressureStatus = getResources().getString(R.string.msg_blood_pressure_normal);
        } else if ((hpFloat < 140) && (lpFloat < 90)) {
            bloodPressureStatus = getResources().getString(R.string.msg_blood_pressure_borderline);
        } else if ((hpFloat < 160) && (lpFloat < 100)) {
            bloodPressureStatus = getResources().getString(R.string.msg_blood_pressure_high);
        } else if ((hpFloat >= 160) || (lpFloat >= 100)) {
            bloodPressureStatus = getResources().getString(R.string.msg_blood_pressure_veryhigh);
        }
        return bloodPressureStatus;
    }

    //method to get blood sugar status
    private String getBloodSugarStatus(String meal, String data) {
        // mg/dL is converted to mmol/L by dividing by 18, and a non-numeric value leaves 0, which
        // rates as low. meal must be non-null. For example 150 gives 8.33, which is borderline
        // after a meal and high otherwise.
        String bloodSugarStatus = "";
        float mmolfloat = 0;
        if (AppUtils.isDecimalNumber(data)) {
            float bloodSugarValue = Float.parseFloat(data);
            mmolfloat = (float) (bloodSugarValue / 18);
        }

        // "10" is the post-meal code, the same one the post-meal button sends when uploading. It
        // allows higher bands (7.72 and 11.05) than any other code (5.5 and 6.94).
        if (meal.equalsIgnoreCase("10")) {
            if (mmolfloat < 3.88) {
                bloodSugarStatus = getResources().getString(R.string.msg_blood_sugar_low);
            } else if (mmolfloat >= 3.88 && mmolfloat < 7.72) {
                bloodSugarStatus = getResources().getString(R.string.msg_blood_sugar_normal);
            } else if (mmolfloat >= 7.72 && mmolfloat < 11.05) {
                bloodSugarStatus = getResources().getString(R.string.msg_blood_sugar_borderlibe);
            } else if (mmolfloat >= 11.05) {
                bloodSugarStatus = getResources().getString(R.string.msg_blood_sugar_high);
            }
        } else {
            if (mmolfloat < 3.88) {
                bloodSugarStatus = getResources().getString(R.string.msg_blood_sugar_low);
            } else if (mmolfloat >= 3.88 && mmolfloat < 5.5) {
                bloodSugarStatus = getResources().getString(R.string.msg_blood_sugar_normal);
            } else if (mmolfloat >= 5.5 && mmolfloat < 6.94) {
                bloodSugarStatus = getResources().getString(R.string.msg_blood_sugar_borderlibe);
            } else if (mmolfloat >= 6.94) {
                bloodSugarStatus = getResources().getString(R.string.msg_blood_sugar_high);
            }
        }
        return bloodSugarStatus;
    }

    //method to get bmi status
    private String getBmiStatus(String data) {
        // The bands are under 18.5 low, 18.5 up to 25 normal, 25 up to 30 high, and 30 or more
        // very high, so 24.9 is normal and 25 is high. A non-numeric string throws
        // NumberFormatException.
        String bmiStatus = "";
        if (Double.parseDouble(data) < 18.5) {
            bmiStatus = getResources().getString(R.string.msg_bmi_low);
        } else if ((Double.parseDouble(data) >= 18.5) && (Double.parseDouble(data) < 25)) {
            bmiStatus = getResources().getString(R.string.msg_bmi_normal);
        } else if ((Double.parseDouble(data) >= 25) && (Double.parseDouble(data) < 30)) {
            bmiStatus = getResources().getString(R.string.msg_bmi_high);
        } else if (Double.parseDouble(data) >= 30) {
            bmiStatus = getResources().getString(R.string.msg_bmi_veryhigh);
        }
        return bmiStatus;
    }

    //method to get spo2 status
    private String getOxygenStatus(String data) {
        // 95 or more is normal, 90 up to 95 borderline, and under 90 low. The string must parse as
        // a double. "NaN" fails every comparison and returns the empty status.
        String oxygenStatus = "";
        if (Double.parseDouble(data) >= 95) {
            oxygenStatus = getResources().getString(R.string.msg_oxygen_normal);
        } else if ((Double.parseDouble(data) >= 90)) {
            oxygenStatus = getResources().getString(R.string.msg_oxygen_borderline);
        } else if (Double.parseDouble(data) < 90) {
            oxygenStatus = getResources().getString(R.string.msg_oxygen_low);
        }
        return oxygenStatus;
    }

    /**
     * Rates a temperature in °C: under 37.5 is normal, 37.5 up to 39.5 borderline, and 39.5 or
     * more high. For example 38.2 is borderline. A non-numeric string throws
     * NumberFormatException.
     */
    private String getTemperatureStatus(String data) {
        String oxygendStatus = "";
        if (Double.parseDouble(data) < 37.5) {
            oxygendStatus = getResources().getString(R.string.msg_body_temp_normal);
        } else if ((Double.parseDouble(data) >= 37.5) && (Double.parseDouble(data) < 39.5)) {
            oxygendStatus = getResources().getString(R.string.msg_body_temp_borderline);
        } else if (Double.parseDouble(data) >= 39.5) {
            oxygendStatus = getResources().getString(R.string.msg_body_temp_high);
        }
        return oxygendStatus;
    }

    @OnClick(R.id.btnAddUser)
    public void onAddUserButtonClick() {
        // Request code 62 must match the check in onActivityResult. The picker is allowed to add
        // new members.
        startActivityForResult(new FamilyUserListActivity.FamilyUserPickerBuilder(getContext())
                .setTitle(getResources().getString(R.string.select_user))
                .setSearchTitle(getResources().getString(R.string.search))
                .setEnableAdd(true)
                .build(), 62);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // listener is told about every dismissal, while callback hears only of dismissals that
        // follow a successful upload.
        if (listener != null) {
            listener.onAction();
        }
        if (callback != null && saved) {
            callback.onAction();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the picker's result is handled. The Intent parameter shadows the field, which is
        // why the reading is reached as this.data.
        if (resultCode == Activity.RESULT_OK && requestCode == 62 && data != null) {
            FamilyUser familyUser = data.getParcelableExtra("data");
            data.getIntExtra("index", -1);
            // Each failed precondition logs and dismisses, so the dialog never stays open waiting
            // for an upload that will not happen.
            if (familyUser == null) {
                Log.e(TAG, "onActivityResult: Family user is null");
                dismiss();
                return;
            }
            if (this.data == null) {
                Log.e(TAG, "onActivityResult: data not found");
                dismiss();
                return;
            }
            DeviceInfo deviceInfo = null;
            // The device entry is looked up in ApiDeviceCache by a fixed key per test type. SPO2
            // and TEMP have no key, so for them deviceInfo stays null and the dialog closes
            // without uploading.
            if (this.data.getTestType().equals("BPM")) {
                deviceInfo = ApiDeviceCache.getInstance().getResponse("HL158HCBLE");
            } else if (this.data.getTestType().equals("BGM")) {
                deviceInfo = ApiDeviceCache.getInstance().getResponse("HL568HCBLE");
            } else if (this.data.getTestType().equals("BMI")) {
                deviceInfo = ApiDeviceCache.getInstance().getResponse("1144B");
            }
            if (deviceInfo == null) {
                Log.e(TAG, "onActivityResult: device not found");
                dismiss();
                return;
            }

            // The builder is final because the glucose button listeners capture it and finish
            // filling it only after the user chooses a meal timing.
            final DeviceReadingRequest.Builder request = new DeviceReadingRequest.Builder()
                    .withUserId(String.valueOf(UserPreferences.getInstance(getContext()).getUserId()))
                    .withDeviceId(String.valueOf(deviceInfo.getDeviceId()));
            // A member id above zero adds the family id; otherwise the request carries only the
            // account's user id.
            if (familyUser.getMemberId() > 0) {
                request.withUserFamilyId(String.valueOf(familyUser.getMemberId()));
            }
            if (this.data.getTestType().equals("BPM")) {
                ModelBloodPressureData modelBloodPressureData = (ModelBloodPressureData) this.data;
                DeviceData.Builder builder = new DeviceData.Builder()
                        .withSystolicPressure(modelBloodPressureData.getSystolic())
                        .withDiastolicPressure(modelBloodPressureData.getDiastolic())
                        .withPulse(modelBloodPressureData.getPulse())
                        .withIrregularHeartbeatIndicator(modelBloodPressureData.getIhb());
                request.withDeviceData(builder.build());
                // The same "dd-MMM-yyyy HH:mm:ss" pattern and isManual "0" are used for every
                // reading type. measuredAt also serves as the key for local reassignment after the
                // upload.
                request.withReadingTime(DateUtils.formatDate("dd-MMM-yyyy HH:mm:ss", modelBloodPressureData.getMeasuredAt()));
                request.withIsManual("0");
                uploadReading(modelBloodPressureData.getMeasuredAt(), familyUser, request);
            } else if (this.data.getTestType().equals("BGM")) {
                ModelBloodGlucoseData modelBloodGlucoseData = (ModelBloodGlucoseData) this.data;
                if (modelBloodGlucoseData == null) return;

                // Glucose readings need a meal timing first: post-meal sends "10" and pre-meal
                // sends "01", both through withBloodPressureIndicator. Cancel closes only the
                // alert, leaving this dialog open with nothing uploaded.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getResources().getString(R.string.app_name));
                builder.setMessage(getResources().getString(R.string.select_glucose_reading));
                builder.setPositiveButton(getResources().getString(R.string.post_meal), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        DeviceData.Builder builder = new DeviceData.Builder()
                                .withHighBloodIndicator(modelBloodGlucoseData.getHigh())
                                .withBloodPressureIndicator("10");
                        request.withDeviceData(builder.build());
                        request.withReadingTime(DateUtils.formatDate("dd-MMM-yyyy HH:mm:ss", modelBloodGlucoseData.getMeasuredAt()));
                        request.withIsManual("0");
                        uploadReading(modelBloodGlucoseData.getMeasuredAt(), familyUser, request);
                    }
                });

                builder.setNegativeButton(getResources().getString(R.string.pre_meal), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        DeviceData.Builder builder = new DeviceData.Builder()
                                .withHighBloodIndicator(modelBloodGlucoseData.getHigh())
                                .withBloodPressureIndicator("01");
                        request.withDeviceData(builder.build());
                        request.withReadingTime(DateUtils.formatDate("dd-MMM-yyyy HH:mm:ss", modelBloodGlucoseData.getMeasuredAt()));
                        request.withIsManual("0");
                        uploadReading(modelBloodGlucoseData.getMeasuredAt(), familyUser, request);
                    }
                });

                builder.setNeutralButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                AlertDialog mainDialog = builder.create();
                mainDialog.show();

            } else if (this.data.getTestType().equals("BMI")) {
                ModelBmiData modelBmiData = (ModelBmiData) this.data;
                // Maps the reused getters onto named fields: getName to BMI, getValue to weight,
                // getStatus to bone, getReference to fat, getNote to muscle and getCategory to
                // water.
                DeviceData.Builder builder = new DeviceData.Builder()
                        .withBmi(modelBmiData.getName())
                        .withBmiWeight(modelBmiData.getValue())
                        .withBoneMass(modelBmiData.getStatus())
                        .withFatPercent(modelBmiData.getReference())
                        .withMusclePercent(modelBmiData.getNote())
                        .withWaterPercent(modelBmiData.getCategory());

                request.withDeviceData(builder.build());
                request.withReadingTime(DateUtils.formatDate("dd-MMM-yyyy HH:mm:ss", modelBmiData.getMeasuredAt()));
                request.withIsManual("0");
                uploadReading(modelBmiData.getMeasuredAt(), familyUser, request);
            }
        }
    }


    @OnClick(R.id.ivClose)
    public void onCloseDialog() {
        dismiss();
    }

    @OnClick(R.id.btnIgnore)
    public void onIgnoreClick() {
        // In live mode, ignoring marks the local blood pressure or glucose record, keyed by
        // measuredAt, with the assigned user "-1". Other types, and chart mode, just close the
        // dialog.
        if (!fromChart) {
            if (data != null) {
                if (data.getTestType().equals("BPM")) {
                    ModelBloodPressureData modelBloodPressureData = (ModelBloodPressureData) data;
                    BloodPressureDao.create(getContext()).assignUser(modelBloodPressureData.getMeasuredAt(), "-1");
                } else if (data.getTestType().equals("BGM")) {
                    ModelBloodGlucoseData modelBloodGlucoseData = (ModelBloodGlucoseData) data;
                    BloodGlucoseDao.create(getContext()).updateAssignedUser(modelBloodGlucoseData.getMeasuredAt(), "-1");
                }
            }
        }
        dismiss();
    }

    @OnClick(R.id.btnClear)
    public void onClearButtonClick(View view) {
        // Without a presenter the click does nothing. Otherwise the reading's identifier is handed
        // to the presenter under "EXTRA_DATA_MAC_ADDRESS"; for glucose that value comes from
        // getNotes.
        if (presenter == null) return;
        String macAddress = "";
        if (data.getTestType().equals("BPM")) {
            ModelBloodPressureData modelBloodPressureData = (ModelBloodPressureData) data;
            macAddress = modelBloodPressureData.getMacAddress();
        } else if (data.getTestType().equals("BGM")) {
            ModelBloodGlucoseData modelBloodGlucoseData = (ModelBloodGlucoseData) data;
            macAddress = modelBloodGlucoseData.getNotes();
        }

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_DATA_MAC_ADDRESS", macAddress);
        presenter.onFragmentView(this, view, bundle);
    }

    private void uploadReading(final long measuredAt, final FamilyUser familyUser, final DeviceReadingRequest.Builder builder) {
        // When offline, the user sees the no-internet message and the dialog closes with no
        // request sent.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoInternetMessage();
            dismiss();
            return;
        }
        Observable s = RetrofitFactory.create(getContext())
                .createTrackerEncService(MainApi.class)
                .insertUserDeviceData(builder.build());
        // The progress indicator is hidden in both outcomes, and each outcome also dismisses the
        // dialog.
        showProgress();
        ObservableHelper.subscribe(s, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject json) {
                hideProgress();
                dismiss();
                Log.d(TAG, "onComplete() called with: jsonObject = [" + json + "]");
                ApiResponse basicResponse = new Gson().fromJson(json, ApiResponse.class);
                // Status "1" counts as success. Only then are saved set and the local record
                // updated.
                if (basicResponse.getStatus().equals("1")) {
                    saved = true;
                    String memberId = String.valueOf(familyUser.getMemberId());
                    // The picked member's id is written onto the local blood pressure or glucose
                    // record, keyed by the same measuredAt used for the upload. BMI readings have
                    // no local update here.
                    if (!TextUtils.isEmpty(memberId)) {
                        if (data.getTestType().equals("BPM")) {
                            BloodPressureDao.create(getContext()).assignUser(measuredAt, memberId);
                        } else if (data.getTestType().equals("BGM")) {
                            BloodGlucoseDao.create(getContext()).updateAssignedUser(measuredAt, memberId);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgress();
                dismiss();
                Log.e(TAG, "onFailed: " + throwable.getMessage());
            }
        });
    }

    @OnClick(R.id.ivShare)
    public void onShareClick() {
        UserPreferences.getInstance(getContext()).getUserName();
        String bodyMessage = shareMessage;
        // An empty share text, as for live SPO2 and TEMP readings or a missing reading, means no
        // share sheet opens.
        if (!TextUtils.isEmpty(bodyMessage)) {
            shareText(bodyMessage);
        }
    }

    /**
     * method used to open intent for share text
     *
     * @param shareBody text want to share with alternate user using installed application
     */
    public void shareText(String shareBody) {
        // Wraps a plain-text send intent in a chooser titled "Share".
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        sendIntent.setType("text/plain");

        Intent shareIntent = Intent.createChooser(sendIntent, "Share");
        // The chooser is started, and the share screen view is recorded, only when some installed
        // app can handle the send intent. Starting an activity with no handler would throw
        // ActivityNotFoundException.
        if (sendIntent.resolveActivity(getContext().getPackageManager()) != null) {
            BaseApplication.getInstance().sendScreenView(getString(R.string.screen_user_share));
            startActivity(shareIntent);
        }
    }
}

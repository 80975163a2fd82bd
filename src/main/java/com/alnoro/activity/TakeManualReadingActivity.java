/*
 * Builds a screen where the user types in one health reading by hand, picks whose reading it is,
 * and posts it to the server. The six radio buttons in rgDevice choose the measurement type.
 * onCheckedChanged clears every field and shows only the matching input panel, while text watchers
 * convert between the two glucose fields and fill BMI from the weight. On submit the per-type
 * validate methods run first, then a family-user picker opens, and onActivityResult builds a
 * DeviceReadingRequest from the checked type and the field texts. submitReading sends the request
 * and closes the screen with RESULT_OK once the server reports status "1". The date field is
 * filled by a date dialog followed by a time dialog, and the two dialogs share the calendar field.
 */
package com.alnoro.activity;

import io.reactivex.Observable;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoro.R;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.ApiResponse;
import com.alnoro.api.request.device.DeviceData;
import com.alnoro.api.request.device.DeviceReadingRequest;
import com.alnoro.api.response.FamilyUser;
import com.alnoro.api.service.MainApi;
import com.alnoro.manager.ApiDeviceCache;
import com.alnoro.base.BaseActivity;
import com.alnoro.utils.ChoiceDialogs;
import com.alnoro.utils.DateUtils;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The activity is its own RadioGroup listener, so onCheckedChanged also runs for the setChecked
 * calls that onCreate makes from the intent extra, not only for taps.
 */
public class TakeManualReadingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "TakeManualReadingActivity";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rgDevice)
    RadioGroup rgDevice;

    @BindView(R.id.llBPReading)
    LinearLayout llBPReading;
    @BindView(R.id.llBGReading)
    LinearLayout llBGReading;
    @BindView(R.id.llBMIReading)
    LinearLayout llBMIReading;
    @BindView(R.id.rbBP)
    RadioButton rbBloodPressure;
    @BindView(R.id.rbBG)
    RadioButton rbBloodGlucose;
    @BindView(R.id.rbBMI)
    RadioButton rbBMI;
    @BindView(R.id.edtDate)
    EditText edtDate;
    @BindView(R.id.edtPulse)
    EditText edtPulse;
    @BindView(R.id.edtSystolic)
    EditText edtSystolic;
    @BindView(R.id.edtDiastolic)
    EditText edtDiastolic;
    @BindView(R.id.edtHighBloodReading)
    EditText edtHighBloodReading;
    @BindView(R.id.edtHighBloodReadingMolUnit)
    EditText edtHighBloodReadingMolUnit;
    @BindView(R.id.edtIHBReading)
    EditText edtIHBReading;
    @BindView(R.id.edtIndicatorReading)
    EditText edtIndicatorReading;
    @BindView(R.id.inputLayoutDateReading)
    TextInputLayout inputLayoutDateReading;
    @BindView(R.id.inputLayoutHighBloodReading)
    TextInputLayout inputLayoutHighBloodReading;
    @BindView(R.id.inputLayoutHighBloodReadingMolUnit)
    TextInputLayout inputLayoutHighBloodReadingMolUnit;
    @BindView(R.id.inputLayoutIndicatorReading)
    TextInputLayout inputLayoutIndicatorReading;
    @BindView(R.id.inputLayoutWeightReading)
    TextInputLayout inputLayoutWeight;
    @BindView(R.id.inputLayoutBMI)
    TextInputLayout inputLayoutBMI;
    @BindView(R.id.edtWeightReading)
    EditText edtWeight;
    @BindView(R.id.edtBMI)
    EditText edtBMI;
    /**
     * Holds the day chosen in the date dialog until onDateSet formats it for showTimePicker.
     * onEditDateClick swaps it for a fresh instance on each open.
     */
    private Calendar calendar;
    /**
     * Kept as a field so the same instance stays attached to the mmol field; it only writes into
     * the other glucose field while the mmol field has focus.
     */
    private TextWatcher molUnitWatcher;
    /**
     * Counterpart of molUnitWatcher for the other glucose field; it only writes into the mmol
     * field while its own field has focus.
     */
    private TextWatcher highBloodWatcher;
    @BindView(R.id.hsvDeviceType)
    HorizontalScrollView hsvDeviceType;
    @BindView(R.id.llBTReading)
    LinearLayout llBTReading;
    @BindView(R.id.rbBT)
    RadioButton rbBloodTempreture;
    @BindView(R.id.edtPTTCValueReading)
    EditText edtPTTCValueReading;
    @BindView(R.id.llHeartECGReading)
    LinearLayout llHeartECGReading;
    @BindView(R.id.rbECG)
    RadioButton rbECG;
    @BindView(R.id.edtHR)
    EditText edtHR;
    @BindView(R.id.edtQRS)
    EditText edtQRS;
    @BindView(R.id.edtQT)
    EditText edtQT;
    @BindView(R.id.edtQTCReading)
    EditText edtQTCReading;
    @BindView(R.id.llBloodSPO2Reading)
    LinearLayout llBloodSPO2Reading;
    @BindView(R.id.rbBO)
    RadioButton rbBloodOxygen;
    @BindView(R.id.edtSPO2ValueReading)
    EditText edtSPO2ValueReading;
    @BindView(R.id.edtPRReading)
    EditText edtPRReading;
    @BindView(R.id.edtPIReading)
    EditText edtPIReading;

    /**
     * The DEVICETYPE value is matched in onCreate against exactly "Blood Pressure", "Glucose",
     * "Weight and BMI", "CheckmeTEMP", "CheckmeECG" and "CheckmeSPO2". Any other string leaves no
     * type checked.
     */
    public static Intent newIntent(Context context, String deviceType) {
        Intent intent = new Intent(context, TakeManualReadingActivity.class);
        intent.putExtra("DEVICETYPE", deviceType);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_take_manual_reading;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts at the current moment; it becomes the first date the date dialog shows.
        calendar = Calendar.getInstance();
        setupToolbar();
        // Runs before the listener and watchers are attached. It only changes long-click and
        // selection behaviour on ten of the input fields.
        disableTextSelection();
        // The listener is attached before the intent switch below, so the setChecked call there
        // fires onCheckedChanged, which shows the panel and clears the fields.
        rgDevice.setOnCheckedChangeListener(this);
        // Keeps the mmol field in step with this field. The focus check matters: when this watcher
        // writes the mmol field, the mmol watcher fires too, but it writes nothing back because
        // that field is not focused, so the two watchers never loop.
        highBloodWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty field takes the else branch below and resets the mmol field to "0.0",
                // whichever field has focus.
                if (!TextUtils.isEmpty(charSequence)) {
                    if (edtHighBloodReading.isFocused()) {
                        double value = Double.parseDouble(edtHighBloodReading.getText().toString());
                        // Accepts 20 to 600 inclusive. For example, 15 shows the range error and
                        // sets the mmol field to "0.0", while 100 clears both errors and converts
                        // to 5.55.
                        if (value < 20.0 || value > 600.0) {
                            inputLayoutHighBloodReading.setError(getString(R.string.validation_msg_please_enter_valid_high_blood));
                            edtHighBloodReadingMolUnit.setText("0.0");
                        } else {
                            if (edtHighBloodReading.getText().toString().length() == 0) {
                                edtHighBloodReadingMolUnit.setText("0.0");
                            } else {
                                inputLayoutHighBloodReading.setError("");
                                inputLayoutHighBloodReadingMolUnit.setError("");
                                convertMgDlToMol(edtHighBloodReading.getText().toString().trim());
                            }
                        }
                    }
                } else {
                    edtHighBloodReadingMolUnit.setText("0.0");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        // Mirror of highBloodWatcher: typing in the mmol field rewrites the whole-number field,
        // and only while the mmol field has focus.
        molUnitWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence)) {
                    if (edtHighBloodReadingMolUnit.isFocused()) {
                        double value;
                        // Text that is not yet a number, such as a lone ".", makes the parse fail;
                        // the watcher then returns and leaves the other field unchanged.
                        try {
                            value = Double.parseDouble(edtHighBloodReadingMolUnit.getText().toString());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // The bounds match the other field's range after conversion: 20 /
                        // 18.018018 is 1.11 and 600 / 18.018018 is 33.3. Out of range, the other
                        // field is set to "0".
                        if (value < 1.11 || value > 33.3) {
                            inputLayoutHighBloodReadingMolUnit.setError(getString(R.string.validation_msg_please_enter_valid_high_blood2));
                            edtHighBloodReading.setText("0");
                        } else {
                            if (edtHighBloodReadingMolUnit.getText().toString().length() == 0) {
                                edtHighBloodReading.setText("0");
                            } else {
                                inputLayoutHighBloodReading.setError("");
                                inputLayoutHighBloodReadingMolUnit.setError("");
                                convertMolToMgDl(edtHighBloodReadingMolUnit.getText().toString().trim());
                            }
                        }
                    }
                } else {
                    // When the mmol field is emptied, the other field becomes "0" regardless of
                    // focus.
                    edtHighBloodReading.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        edtHighBloodReadingMolUnit.addTextChangedListener(molUnitWatcher);
        edtHighBloodReading.addTextChangedListener(highBloodWatcher);
        // Unlike the glucose watchers, this one is not gated on focus, so programmatic setText
        // calls such as those in clearReadingFields also reach it.
        edtWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence)) {
                    double value;
                    try {
                        value = Double.parseDouble(edtWeight.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Accepts 5 to 180 inclusive, the same range validateWeight applies on submit.
                    // Outside it, the BMI field is emptied so no stale BMI stays beside an invalid
                    // weight.
                    if (value < 5.0 || value > 180.0) {
                        edtBMI.setText("");
                        inputLayoutWeight.setError(getString(R.string.validation_msg_please_enter_a_valid_weight));
                    } else {
                        inputLayoutWeight.setError("");
                        // Passes the raw typed text; calculateBmi parses it again and combines it
                        // with the stored profile height.
                        calculateBmi(charSequence.toString());
                    }
                } else {
                    edtBMI.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Uses the same "dd-MMM-yyyy HH:mm" pattern as the time dialog and the current-time button
        // produce, and this text is sent as the reading time. Locale.ENGLISH keeps the month
        // abbreviation in English whatever the device language.
        edtDate.setText(new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.ENGLISH).format(new Date()));
        // Without the extra, no type is checked and every panel keeps its layout visibility until
        // the user picks one.
        if (getIntent().hasExtra("DEVICETYPE")) {
            switch (getIntent().getStringExtra("DEVICETYPE")) {
                case "Blood Pressure":
                    rbBloodPressure.setChecked(true);
                    scrollToDevice(rbBloodPressure);
                    break;
                case "Glucose":
                    rbBloodGlucose.setChecked(true);
                    scrollToDevice(rbBloodGlucose);
                    break;
                case "Weight and BMI":
                    rbBMI.setChecked(true);
                    scrollToDevice(rbBMI);
                    break;
                case "CheckmeTEMP":
                    rbBloodTempreture.setChecked(true);
                    scrollToDevice(rbBloodTempreture);
                    break;
                case "CheckmeECG":
                    rbECG.setChecked(true);
                    scrollToDevice(rbECG);
                    break;
                case "CheckmeSPO2":
                    rbBloodOxygen.setChecked(true);
                    scrollToDevice(rbBloodOxygen);
                    break;
            }
        }
    }

    /**
     * Scrolls the device row horizontally by the button's left offset, which brings the button to
     * the left edge when the row starts unscrolled.
     */
    private void scrollToDevice(final RadioButton radioButton) {
        // Posting with a 100 ms delay lets the row lay out first; before layout, getLeft returns 0
        // and the scroll would not move.
        hsvDeviceType.postDelayed(new Runnable() {
            @Override
            public void run() {
                hsvDeviceType.smoothScrollBy(radioButton.getLeft(), 0);
            }
        }, 100);
    }

    /**
     * Multiplies the mmol value by 18.018018 and writes it with no decimals, so 5.55 becomes
     * "100". A parse failure is only printed and the field keeps its text.
     */
    private void convertMolToMgDl(String molUnit) {
        try {
            double result = Double.parseDouble(molUnit) * 18.018018;
            edtHighBloodReading.setText(String.format("%1$.0f", result));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Divides by 18.018018 and keeps two decimals, so "100" becomes "5.55". The result is written
     * into the mmol field, whose watcher ignores it because that field is not focused.
     */
    private void convertMgDlToMol(String mgDl) {
        try {
            double result = Double.parseDouble(mgDl) / 18.018018;
            edtHighBloodReadingMolUnit.setText(String.format("%1$.2f", result));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Computes BMI as weight / height² × 10000, with height read as text from the stored user
     * profile.
     */
    private void calculateBmi(String weight) {
        try {
            // A missing profile, missing height or non-numeric height ends in the catch below, and
            // the BMI field is left as it was.
            String height = UserPreferences.getInstance(this).getUserProfile().getHeight();
            double weightValue = Double.parseDouble(weight);
            double heightValue = Double.parseDouble(height);
            // With weight 70 and height "175": 70 / 30625 × 10000 = 22.857, shown as "22.86".
            double bmi = weightValue / (heightValue * heightValue) * 10000;
            edtBMI.setText(String.format(Locale.ENGLISH, "%1$.2f", bmi));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The default action-bar title is blanked, and ToolbarUtils sets the visible title on the
     * toolbar instead.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ToolbarUtils.setToolbarTitle(this, toolbar, getString(R.string.title_manual_reading));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setupToolbar arrives as android.R.id.home and behaves like the
        // back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so no menu selection is passed on to the default handling.
        return true;
    }

    /**
     * Blocks copy and paste on ten fields: the date, blood-pressure, glucose and weight/BMI
     * inputs. Each gets long-click turned off plus a selection callback that refuses to start.
     */
    private void disableTextSelection() {
        //remove copy/paste from edittext
        edtDate.setLongClickable(false);
        edtDate.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false from onCreateActionMode stops the selection action mode from
                // starting, so no cut, copy or paste bar appears. The same callback is repeated
                // for each field below.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        //remove copy/paste from edittext
        edtSystolic.setLongClickable(false);
        edtSystolic.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        //remove copy/paste from edittext
        edtDiastolic.setLongClickable(false);
        edtDiastolic.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        //remove copy/paste from edittext
        edtPulse.setLongClickable(false);
        edtPulse.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        //remove copy/paste from edittext
        edtIHBReading.setLongClickable(false);
        edtIHBReading.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        //remove copy/paste from edittext
        edtIndicatorReading.setLongClickable(false);
        edtIndicatorReading.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        //remove copy/paste from edittext
        edtHighBloodReading.setLongClickable(false);
        edtHighBloodReading.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        //remove copy/paste from edittext
        edtHighBloodReadingMolUnit.setLongClickable(false);
        edtHighBloodReadingMolUnit.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        //remove copy/paste from edittext
        edtWeight.setLongClickable(false);
        edtWeight.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        //remove copy/paste from edittext
        edtBMI.setLongClickable(false);
        edtBMI.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
    }

    /**
     * Empties every reading field of all six types so values typed for one type are not submitted
     * after switching to another. It also resets the date to the current time.
     */
    private void clearReadingFields() {
        edtIHBReading.setText("");
        edtPulse.setText("");
        edtSystolic.setText("");
        edtDiastolic.setText("");
        // Emptying this field and then the mmol field runs the watchers' empty-text branches,
        // which write "0.0" or "0" into the partner field.
        edtHighBloodReading.setText("");
        edtHighBloodReadingMolUnit.setText("");
        edtIndicatorReading.setText("");
        edtWeight.setText("");
        edtBMI.setText("");
        edtSPO2ValueReading.setText("");
        edtPRReading.setText("");
        edtPIReading.setText("");
        edtHR.setText("");
        edtQRS.setText("");
        edtQT.setText("");
        edtQTCReading.setText("");
        edtPTTCValueReading.setText("");
        // The time text uses the same pattern as in onCreate, so a type switch always restarts
        // from the current moment.
        edtDate.setText(new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.ENGLISH).format(new Date()));
    }

    /**
     * Opens a date dialog; picking a day chains into showTimePicker, which writes the full date
     * and time into edtDate.
     */
    @OnClick(R.id.edtDate)
    public void onEditDateClick() {
        // Showing a dialog on an activity that is finishing or destroyed would fail because its
        // window is gone, so the method stops here and checks again just before show.
        if (isFinishing() || isDestroyed())
            return;
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month,
                                  int day) {
                // DatePicker months are zero-based like Calendar's, so they pass straight through.
                // Only the day part is used, because the time comes from the time dialog.
                calendar.set(year, month, day);
                // Passes the day already formatted as "dd-MMM-yyyy"; the time dialog appends "
                // HH:mm" to it.
                showTimePicker(DateUtils.formatDate("dd-MMM-yyyy", calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The dialog has already taken its start date from the old calendar. The field is now
        // replaced with the current moment, which serves as the max-date limit and as the object
        // onDateSet writes into.
        calendar = Calendar.getInstance();
        // Days after today cannot be picked, though times later today can still be chosen in the
        // time dialog.
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        if (isFinishing() || isDestroyed())
            return;
        datePickerDialog.show();
    }

    /**
     * Only a reading that passes the checks for its type opens the family-user picker. Building
     * and sending the request happens later, in onActivityResult.
     */
    @OnClick(R.id.btnSubmitToServer)
    public void onSubmitClick() {
        boolean isValidate = validateInputs();
        if (isValidate) {
            // Request code 62 is the value onActivityResult checks to recognise the picker's
            // result. Adding a new family member is enabled in the picker.
            startActivityForResult(new FamilyUserListActivity.FamilyUserPickerBuilder(TakeManualReadingActivity.this)
                    .setTitle(getResources().getString(R.string.select_user))
                    .setSearchTitle(getResources().getString(R.string.search))
                    .setEnableAdd(true)
                    .build(), 62);
        }
    }

    /**
     * Builds the request once the user is chosen: a device id for the checked type, the account
     * user id, an optional family-member id, the type's field values, the reading time and the
     * manual flag.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or any other request code, leaves the screen as it is with the
        // entered values kept.
        if (resultCode == RESULT_OK) {
            if (requestCode == 62) {
                if (null == data) {
                    return;
                }
                // The picker returns the chosen member as a parcelable under the "data" key.
                FamilyUser selectedFamilyUser = (FamilyUser) data.getParcelableExtra("data");
                if (selectedFamilyUser == null) {
                    Log.e(TAG, "onActivityResult: Family user is null");
                    return;
                }
                // The first three types look up their device id in ApiDeviceCache by a fixed key,
                // and the other three send "6". deviceId stays null only when no type is checked.
                String deviceId = null;
                if (getSelectedDeviceId() == R.id.rbBP) {
                    deviceId = String.valueOf(ApiDeviceCache.getInstance().getResponse("HL158HCBLE").getDeviceId());
                } else if (getSelectedDeviceId() == R.id.rbBG) {
                    deviceId = String.valueOf(ApiDeviceCache.getInstance().getResponse("HL568HCBLE").getDeviceId());
                } else if (getSelectedDeviceId() == R.id.rbBMI) {
                    deviceId = String.valueOf(ApiDeviceCache.getInstance().getResponse("1144B").getDeviceId());
                } else if (getSelectedDeviceId() == R.id.rbBO) {
                    deviceId = "6";
                } else if (getSelectedDeviceId() == R.id.rbECG) {
                    deviceId = "6";
                } else if (getSelectedDeviceId() == R.id.rbBT) {
                    deviceId = "6";
                }
                if (deviceId == null) {
                    Log.e(TAG, "onActivityResult: device not found");
                    return;
                }
                // The user id always comes from UserPreferences, even when a family member is
                // picked.
                DeviceReadingRequest.Builder readingRequest = new DeviceReadingRequest.Builder().withUserId(String.valueOf(UserPreferences.getInstance(this).getUserId())).withDeviceId(deviceId);
                // A member id of 0 or less leaves the family id off, so the reading is filed under
                // the account user alone.
                if (selectedFamilyUser.getMemberId() > 0) {
                    readingRequest.withUserFamilyId(String.valueOf(selectedFamilyUser.getMemberId()));
                }
                if (getSelectedDeviceId() == R.id.rbBP) {
                    readingRequest.withDeviceData(new DeviceData.Builder().withSystolicPressure(edtSystolic.getText().toString())
                            .withDiastolicPressure(edtDiastolic.getText().toString())
                            .withPulse(edtPulse.getText().toString())
                            .withIrregularHeartbeatIndicator(edtIHBReading.getText().toString())
                            .build());
                    // The reading time is sent exactly as shown in the date field, in the
                    // "dd-MMM-yyyy HH:mm" form that all three ways of filling it produce.
                    readingRequest.withReadingTime(edtDate.getText().toString());
                    // The manual flag "1" is set in every branch below as well.
                    readingRequest.withIsManual("1");
                    submitReading(readingRequest);
                } else if (getSelectedDeviceId() == R.id.rbBG) {
                    // The glucose indicator code is "10" for the post-meal choice in any case and
                    // "01" otherwise. validateIndicator has already limited the text to the two
                    // choices ChoiceDialogs offers (R.string.pre_meal / post_meal).
                    String indicator = "01";
                    if (!TextUtils.isEmpty(edtIndicatorReading.getText().toString())&&edtIndicatorReading.getText().toString().equalsIgnoreCase(getString(R.string.post_meal))) {
                        indicator = "10";
                    }
                    // Sends the whole-number glucose field, not the mmol one; the converters keep
                    // both fields in step while the user types.
                    readingRequest.withDeviceData(new DeviceData.Builder()
                            .withHighBloodIndicator(edtHighBloodReading.getText().toString())
                            .withBloodPressureIndicator(indicator)
                            .build());
                    readingRequest.withReadingTime(edtDate.getText().toString());
                    readingRequest.withIsManual("1");
                    submitReading(readingRequest);
                } else if (getSelectedDeviceId() == R.id.rbBMI) {
                    // This screen collects only weight and BMI, so the other body-composition
                    // values go out as empty strings.
                    readingRequest.withDeviceData(new DeviceData.Builder()
                            .withBmi(edtBMI.getText().toString())
                            .withBmiWeight(edtWeight.getText().toString())
                            .withBoneMass("")
                            .withFatPercent("")
                            .withMusclePercent("")
                            .withWaterPercent("")
                            .build());
                    readingRequest.withReadingTime(edtDate.getText().toString());
                    readingRequest.withIsManual("1");
                    submitReading(readingRequest);
                } else if (getSelectedDeviceId() == R.id.rbBO) {
                    // Each of the last three types also sets a reading-type string in the device
                    // data, and fills every value it does not collect with an empty string.
                    readingRequest.withDeviceData(new DeviceData.Builder()
                            .withSpo2Value(edtSPO2ValueReading.getText().toString())
                            .withPr(edtPRReading.getText().toString())
                            .withPi(edtPIReading.getText().toString())
                            .withReadingType("spo2_data")
                            .build());
                    readingRequest.withReadingTime(edtDate.getText().toString());
                    readingRequest.withIsManual("1");
                    submitReading(readingRequest);
                } else if (getSelectedDeviceId() == R.id.rbECG) {
                    readingRequest.withDeviceData(new DeviceData.Builder()
                            .withQrs(edtQRS.getText().toString())
                            .withArrEcgContent("")
                            .withQtc(edtQTCReading.getText().toString())
                            .withHeartRate(edtHR.getText().toString())
                            .withQt(edtQT.getText().toString())
                            .withEcgResult("")
                            .withReadingType("ecg_data")
                            .withArrEcgHeartRate("")
                            .build());
                    readingRequest.withReadingTime(edtDate.getText().toString());
                    readingRequest.withIsManual("1");
                    submitReading(readingRequest);
                } else if (getSelectedDeviceId() == R.id.rbBT) {
                    readingRequest.withDeviceData(new DeviceData.Builder()
                            .withReadingType("temp_data")
                            .withPttValue(edtPTTCValueReading.getText().toString())
                            .withMeasureMode("")
                            .build());
                    readingRequest.withReadingTime(edtDate.getText().toString());
                    readingRequest.withIsManual("1");
                    submitReading(readingRequest);
                }
            }
        }
    }

    /**
     * Sends the built request through the tracker service and reports the outcome. On success the
     * screen closes; on failure it stays open with the inputs intact.
     */
    private void submitReading(final DeviceReadingRequest.Builder readingRequest) {
        // With no network, the request is never built or sent and no progress indicator appears.
        if (!NetworkUtils.isNetworkAvailable(this)){
            showNoInternetMessage();
            return;
        }
        // readingRequest.build() runs here, so every value set on the builder in onActivityResult
        // must already be in place.
        Observable apiCall = RetrofitFactory.create(this)
                .createTrackerEncService(MainApi.class)
                .insertUserDeviceData(readingRequest.build());
        // The progress indicator is hidden on both outcomes below.
        showProgress();
        ObservableHelper.subscribe(apiCall, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideProgress();
                Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");
                Gson gson = new Gson();
                ApiResponse basicResponse = gson.fromJson(jsonObject, ApiResponse.class);
                // Only a parsed response whose status is exactly "1" counts as success. RESULT_OK
                // tells the screen that started this one that a reading was stored.
                if (basicResponse != null && "1".equals(basicResponse.getStatus())) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // The server's own message is preferred; a missing response or an empty
                    // message falls back to the generic error text.
                    if (basicResponse != null && !TextUtils.isEmpty(basicResponse.getMessage()))
                        showToast(basicResponse.getMessage());
                    else
                        showToast(getString(R.string.some_thing_went_wrong));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Failures are only logged, with no toast, and the screen stays open so the user
                // can submit again.
                hideProgress();
                Log.e(TAG, "onFailed: " + throwable.getMessage());
            }
        });
    }

    /**
     * Show time picker.
     *
     * @param date the date
     */
    private void showTimePicker(final String date) {
        // Asks for a time of day and writes the given day plus that time into edtDate. The dialog
        // opens at the current time, not at a time held in the calendar field.
        if (isFinishing() || isDestroyed())
            return;
        //create a Calendar instance
        Calendar calendar = Calendar.getInstance();
        //Get current hour and minutes
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        // Minutes are read from a local Calendar that shadows the calendar field, so the date
        // dialog's state is not touched here.
        int minutes = calendar.get(Calendar.MINUTE);

        // The final true selects the 24-hour view, which matches the HH pattern used in edtDate.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
                // Hour and minutes are padded to two digits, as SimpleDateFormat writes them
                // elsewhere: a time of 9:05 becomes "09:05".
                if (minutes <= 9) {
                    // With hour 14 and minute 7 the text becomes the date plus " 14:07"; minutes
                    // of 10 and above take the branch below, which adds no zero.
                    edtDate.setText(date + " " + String.format(Locale.ENGLISH, "%02d", hourOfDay) + ":0" + minutes);
                } else {
                    edtDate.setText(date + " " + String.format(Locale.ENGLISH, "%02d", hourOfDay) + ":" + minutes);
                }
            }
        }, hours, minutes, true);
        //set dialog title
        timePickerDialog.setTitle(null);
        // The same lifecycle guard as above is repeated just before show, because the activity may
        // have begun finishing since the first check.
        if (isFinishing() || isDestroyed())
            return;
        timePickerDialog.show();
    }

    /**
     * Resets the date field to now, in the same format as onCreate and clearReadingFields.
     */
    @OnClick(R.id.tvGetCurrentTime)
    public void onCurrentTimeClick() {
        edtDate.setText(new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.ENGLISH).format(new Date()));
    }

    /**
     * Option set 1 of ChoiceDialogs feeds this field. The picked text is stored as is and later
     * sent as the irregular-heartbeat value.
     */
    @OnClick(R.id.edtIHBReading)
    public void onIHBReadingClick() {
        ChoiceDialogs.showOptionDialog(this, 1, new ChoiceDialogs.ItemSelectListener() {
            @Override
            public void onItemSelected(String item) {
                edtIHBReading.setText(item);
            }
        });
    }

    /**
     * Option set 2 fills the meal indicator. validateIndicator accepts only the pre-meal and
     * post-meal strings, and onActivityResult maps that text to the indicator code.
     */
    @OnClick(R.id.edtIndicatorReading)
    public void onIndicatorReadingClick() {
        ChoiceDialogs.showOptionDialog(this, 2, new ChoiceDialogs.ItemSelectListener() {
            @Override
            public void onItemSelected(String item) {
                edtIndicatorReading.setText(item);
            }
        });
    }

    /**
     * The parameter i is ignored; the checked id is read back from rgDevice instead, which gives
     * the same value.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Clearing runs before the panel switch and on every change, including the first check
        // from onCreate, so the date also restarts at now.
        clearReadingFields();
        // Each branch makes one panel VISIBLE and the other five GONE, so exactly one set of
        // inputs is shown for a checked type.
        if (rgDevice.getCheckedRadioButtonId() == R.id.rbBP) {
            llBPReading.setVisibility(View.VISIBLE);
            llBGReading.setVisibility(View.GONE);
            llBMIReading.setVisibility(View.GONE);
            llBloodSPO2Reading.setVisibility(View.GONE);
            llHeartECGReading.setVisibility(View.GONE);
            llBTReading.setVisibility(View.GONE);
        } else if (rgDevice.getCheckedRadioButtonId() == R.id.rbBG) {
            llBGReading.setVisibility(View.VISIBLE);
            llBPReading.setVisibility(View.GONE);
            llBMIReading.setVisibility(View.GONE);
            llBloodSPO2Reading.setVisibility(View.GONE);
            llHeartECGReading.setVisibility(View.GONE);
            llBTReading.setVisibility(View.GONE);

        } else if (rgDevice.getCheckedRadioButtonId() == R.id.rbBMI) {
            llBMIReading.setVisibility(View.VISIBLE);
            llBPReading.setVisibility(View.GONE);
            llBGReading.setVisibility(View.GONE);
            llBloodSPO2Reading.setVisibility(View.GONE);
            llHeartECGReading.setVisibility(View.GONE);
            llBTReading.setVisibility(View.GONE);
        } else if (rgDevice.getCheckedRadioButtonId() == R.id.rbBO) {
            llBloodSPO2Reading.setVisibility(View.VISIBLE);
            llBMIReading.setVisibility(View.GONE);
            llBPReading.setVisibility(View.GONE);
            llBGReading.setVisibility(View.GONE);
            llHeartECGReading.setVisibility(View.GONE);
            llBTReading.setVisibility(View.GONE);
        } else if (rgDevice.getCheckedRadioButtonId() == R.id.rbECG) {
            llHeartECGReading.setVisibility(View.VISIBLE);
            llBloodSPO2Reading.setVisibility(View.GONE);
            llBMIReading.setVisibility(View.GONE);
            llBPReading.setVisibility(View.GONE);
            llBGReading.setVisibility(View.GONE);
            llBTReading.setVisibility(View.GONE);
        } else if (rgDevice.getCheckedRadioButtonId() == R.id.rbBT) {
            llHeartECGReading.setVisibility(View.GONE);
            llBloodSPO2Reading.setVisibility(View.GONE);
            llBMIReading.setVisibility(View.GONE);
            llBPReading.setVisibility(View.GONE);
            llBGReading.setVisibility(View.GONE);
            llBTReading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the checked button's id, or -1 when none is checked; -1 matches none of the type
     * branches elsewhere.
     */
    private int getSelectedDeviceId() {
        return rgDevice.getCheckedRadioButtonId();
    }

    /**
     * Runs the checks for the checked type with short-circuit &&, so it stops at the first failure
     * and shows only that field's toast and focus.
     */
    private boolean validateInputs() {
        // Systolic is checked before diastolic; validateDiastolic parses the systolic text and
        // relies on it already being valid.
        if (getSelectedDeviceId() == R.id.rbBP) {
            return validateSystolic() && validateDiastolic() && validatePulse();
        } else if (getSelectedDeviceId() == R.id.rbBG) {
            return validateHighBlood() && validateIndicator();
        } else if (getSelectedDeviceId() == R.id.rbBMI) {
            return validateWeight();
        } else if (getSelectedDeviceId() == R.id.rbECG) {
            return validateHr() && validateQrs() && validateQt() && validateQtc();
        } else if (getSelectedDeviceId() == R.id.rbBO) {
            return validateSpo2() && validatePr() && validatePi();
        } else if (getSelectedDeviceId() == R.id.rbBT) {
            return validateTemperature();
        }
        // Reached only when no type is checked.
        return false;
    }

    /**
     * Requires a weight from 5 to 180 inclusive. Both bounds pass, while 4.9 and 180.1 fail.
     */
    private boolean validateWeight() {
        // A lone "." is rejected up front because Double.parseDouble cannot read it.
        if (TextUtils.isEmpty(edtWeight.getText().toString()) || edtWeight.getText().toString().equals(".")) {
            edtWeight.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_weight));
            return false;
        } else {
            double value = Double.parseDouble(edtWeight.getText().toString());
            if (value < 5.0 || value > 180.0) {
                edtWeight.requestFocus();
                showToast(getString(R.string.validation_msg_please_enter_valid_weight));
                return false;
            } else {
                edtWeight.clearFocus();
                return true;
            }
        }
    }

    /**
     * Accepts only the exact pre-meal or post-meal strings, ignoring case, which is the text the
     * option dialog writes.
     */
    private boolean validateIndicator() {
        if (TextUtils.isEmpty(edtIndicatorReading.getText().toString())) {
            edtIndicatorReading.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_indicator));
            return false;
        } else if (edtIndicatorReading.getText().toString().equalsIgnoreCase(getString(R.string.pre_meal))||edtIndicatorReading.getText().toString().equalsIgnoreCase(getString(R.string.post_meal)) )  {
            edtIndicatorReading.clearFocus();
            return true;
        } else {
            edtIndicatorReading.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_valid_indicator));
            return false;
        }
    }

    /**
     * Checks the whole-number glucose field for 20 to 600 inclusive. The field is parsed as an
     * integer, which fits the no-decimal text convertMolToMgDl writes.
     */
    private boolean validateHighBlood() {
        if (TextUtils.isEmpty(edtHighBloodReading.getText().toString())) {
            edtHighBloodReading.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_high_blood));
            return false;
        } else {
            if (Integer.parseInt(edtHighBloodReading.getText().toString()) >= 20 &&
                    Integer.parseInt(edtHighBloodReading.getText().toString()) <= 600) {
                edtHighBloodReading.clearFocus();
                return true;
            } else {
                edtHighBloodReading.requestFocus();
                showToast(getString(R.string.validation_msg_please_enter_valid_high_blood));
                return false;
            }
        }
    }

    /**
     * Heart rate must be 60 to 100 inclusive; empty and out-of-range values get separate messages.
     */
    private boolean validateHr() {
        if (TextUtils.isEmpty(edtHR.getText().toString())) {
            edtHR.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_hr));
            return false;
        } else if (Integer.parseInt(edtHR.getText().toString()) >= 60 && Integer.parseInt(edtHR.getText().toString()) <= 100) {
            edtHR.clearFocus();
            return true;
        } else {
            edtHR.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_hr_high));
            return false;
        }
    }

    /**
     * QRS must be 60 to 160 inclusive.
     */
    private boolean validateQrs() {
        if (TextUtils.isEmpty(edtQRS.getText().toString())) {
            edtQRS.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_qrs));
            return false;
        } else if (Integer.parseInt(edtQRS.getText().toString()) >= 60 && Integer.parseInt(edtQRS.getText().toString()) <= 160) {
            edtQRS.clearFocus();
            return true;
        } else {
            edtQRS.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_qrs_high));
            return false;
        }
    }

    /**
     * QTc must be 350 to 440 inclusive.
     */
    private boolean validateQtc() {
        if (TextUtils.isEmpty(edtQTCReading.getText().toString())) {
            edtQTCReading.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_qtc));
            return false;
        } else if (Integer.parseInt(edtQTCReading.getText().toString()) >= 350 && Integer.parseInt(edtQTCReading.getText().toString()) <= 440) {
            edtQTCReading.clearFocus();
            return true;
        } else {
            edtQTCReading.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_qtc_high));
            return false;
        }
    }

    /**
     * QT must be 320 to 440 inclusive.
     */
    private boolean validateQt() {
        if (TextUtils.isEmpty(edtQT.getText().toString())) {
            edtQT.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_qt));
            return false;
        } else if (Integer.parseInt(edtQT.getText().toString()) >= 320 && Integer.parseInt(edtQT.getText().toString()) <= 440) {
            edtQT.clearFocus();
            return true;
        } else {
            edtQT.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_qt_high));
            return false;
        }
    }

    /**
     * SpO2 must be 30 to 100 inclusive.
     */
    private boolean validateSpo2() {
        if (TextUtils.isEmpty(edtSPO2ValueReading.getText().toString())) {
            edtSPO2ValueReading.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_spo2));
            return false;
        } else if (Integer.parseInt(edtSPO2ValueReading.getText().toString()) >= 30 && Integer.parseInt(edtSPO2ValueReading.getText().toString()) <= 100) {
            edtSPO2ValueReading.clearFocus();
            return true;
        } else {
            edtSPO2ValueReading.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_spo2_high));
            return false;
        }
    }

    /**
     * PR uses the same 30 to 100 inclusive range as SpO2.
     */
    private boolean validatePr() {
        if (TextUtils.isEmpty(edtPRReading.getText().toString())) {
            edtPRReading.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_pr));
            return false;
        } else if (Integer.parseInt(edtPRReading.getText().toString()) >= 30 && Integer.parseInt(edtPRReading.getText().toString()) <= 100) {
            edtPRReading.clearFocus();
            return true;
        } else {
            edtPRReading.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_pr_high));
            return false;
        }
    }

    /**
     * PI is parsed as a float, so decimals are allowed here, unlike the integer checks above; a
     * lone "." counts as empty.
     */
    private boolean validatePi() {
        if (TextUtils.isEmpty(edtPIReading.getText().toString()) || edtPIReading.getText().toString().equals(".")) {
            edtPIReading.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_pi));
            return false;
        } else if (!(Float.parseFloat(edtPIReading.getText().toString()) < 0.5) && !(Float.parseFloat(edtPIReading.getText().toString()) > 10.0F)) {
            edtPIReading.clearFocus();
            return true;
        } else {
            edtPIReading.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_pi_high));
            return false;
        }
    }

    /**
     * Temperature is a decimal checked against 35.0 to 41.5 inclusive, so 41.5 passes and 41.6
     * fails.
     */
    private boolean validateTemperature() {
        if (TextUtils.isEmpty(edtPTTCValueReading.getText().toString()) || edtPTTCValueReading.getText().toString().equals(".")) {
            edtPTTCValueReading.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_tempreture));
            return false;
        } else if (!(Float.parseFloat(edtPTTCValueReading.getText().toString()) < 35.0F) && !(Float.parseFloat(edtPTTCValueReading.getText().toString()) > 41.5)) {
            edtPTTCValueReading.clearFocus();
            return true;
        } else {
            edtPTTCValueReading.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_tempreture_high));
            return false;
        }
    }

    /**
     * Systolic must be an integer from 40 to 280 inclusive.
     */
    private boolean validateSystolic() {
        if (TextUtils.isEmpty(edtSystolic.getText().toString())) {
            edtSystolic.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_systolic));
            return false;
        } else if (Integer.parseInt(edtSystolic.getText().toString()) >= 40 &&
                Integer.parseInt(edtSystolic.getText().toString()) <= 280) {
            edtSystolic.clearFocus();
            return true;
        } else {
            edtSystolic.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_valid_systolic));
            return false;
        }
    }

    /**
     * Diastolic uses the same 40 to 280 range and must also not exceed systolic.
     */
    private boolean validateDiastolic() {
        if (TextUtils.isEmpty(edtDiastolic.getText().toString())) {
            edtDiastolic.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_diastolic));
            return false;
        }
        else if (Integer.parseInt(edtDiastolic.getText().toString()) >= 40 &&
                Integer.parseInt(edtDiastolic.getText().toString()) <= 280) {
            // Only a diastolic strictly greater than systolic fails. For example, 120 over 130 is
            // rejected, while 120 over 120 passes.
            if (Integer.parseInt(edtSystolic.getText().toString())
                    < Integer.parseInt(edtDiastolic.getText().toString())) {
                edtDiastolic.requestFocus();
                showToast(getString(R.string.validation_msg_please_enter_valid_diastolic_cant_more_than_sys));
                return false;
            }
            edtDiastolic.clearFocus();
            return true;
        } else {
            edtDiastolic.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_valid_diastolic));
            return false;
        }
    }

    /**
     * Pulse must be an integer from 40 to 199 inclusive.
     */
    private boolean validatePulse() {
        if (TextUtils.isEmpty(edtPulse.getText().toString())) {
            edtPulse.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_pulse));
            return false;
        } else if (Integer.parseInt(edtPulse.getText().toString()) >= 40 &&
                Integer.parseInt(edtPulse.getText().toString()) <= 199) {
            edtPulse.clearFocus();
            return true;
        } else {
            edtPulse.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_valid_pulse));
            return false;
        }
    }
}

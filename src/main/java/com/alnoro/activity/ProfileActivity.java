/*
 * Shows and edits the signed-in user's profile. It loads a city list, then the stored profile,
 * fills the form, and on save checks the fields and uploads them as encrypted JSON with an
 * optional cropped profile picture. Startup is a chain: onCreate calls loadCities, whose success
 * fills cityMap and the city spinner and only then calls loadProfile, whose success runs
 * populateFields. The form starts read-only unless back is disabled, and the edit and save menu
 * items flip the editing flag, setFormEnabled and the menu together. Picking a picture goes from a
 * bottom sheet through permission checks, the camera or gallery and a crop screen, and each step
 * returns through request codes in onRequestPermissionsResult or onActivityResult. All four API
 * calls are added to one CompositeDisposable that onDestroy disposes.
 */
package com.alnoro.activity;

import io.reactivex.Observable;

import io.reactivex.disposables.CompositeDisposable;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.RectanglePromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal;

import com.squareup.picasso.Picasso;
import com.alnoro.R;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.request.ProfileRequest;
import com.alnoro.api.request.UserIdRequest2;
import com.alnoro.api.request.UserRequest;
import com.alnoro.api.response.GetUserAnswersResponse;
import com.alnoro.api.response.MessageListResponse;
import com.alnoro.api.response.ProfileResponse;
import com.alnoro.api.response.UserProfileResponse2;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseActivity;
import com.alnoro.base.BaseApplication;
import com.alnoro.crypto.AesCrypto;
import com.alnoro.listener.DialogButtonListener;
import com.alnoro.simplecropimage.CropImage;
import com.alnoro.utils.AppUtils;
import com.alnoro.utils.CountryPicker;
import com.alnoro.utils.DateUtils;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.PermissionUtils;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;
import com.alnoro.utils.file.FileUtils;
import com.alnoro.view.CircleTransform;
import com.alnoro.view.CustomButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ProfileActivity extends BaseActivity {

    private static final String TAG = "ProfileActivity";
    /**
     * Server code for the chosen gender. It is empty while the prompt row is selected, which
     * validateGender rejects; otherwise the spinner listener sets it to m or f, and updateProfile
     * sends it unchanged.
     */
    private String gender = "";
    @BindView(R.id.edtUserName) EditText edtUserName;
    @BindView(R.id.edtUserEmail) EditText edtUserEmail;
    @BindView(R.id.edtDob) EditText edtDob;
    @BindView(R.id.edtWeight) EditText edtWeight;
    @BindView(R.id.edtHeight) EditText edtHeight;
    @BindView(R.id.edtWaist) EditText edtWaist;
    @BindView(R.id.edtCountryCode) EditText edtCountryCode;
    @BindView(R.id.edtContactNumber) EditText edtContactNumber;
    @BindView(R.id.rbYes) RadioButton rbYes;
    @BindView(R.id.rbNo) RadioButton rbNo;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.ivProfilePic) ImageView ivProfilePic;
    @BindView(R.id.ivPickImage) ImageView ivPickImage;
    @BindView(R.id.spnGender) Spinner spnGender;
    @BindView(R.id.rgDiabetic) RadioGroup rgDiabetic;
    @BindView(R.id.rlHeight) RelativeLayout rlHeight;
    @BindView(R.id.rlWeight) RelativeLayout rlWeight;
    @BindView(R.id.rlWaist) RelativeLayout rlWaist;
    @BindView(R.id.edtCompanyCode) EditText edtCompanyCode;
    @BindView(R.id.spnCity) Spinner spnCity;
    @BindView(R.id.btnQuestionnaire) CustomButton btnQuestionnaire;
    /**
     * Shared by showMonthPicker and populateFields. showMonthPicker resets it to now before
     * opening and then sets it to the 1st of the chosen month. populateFields sets it from the
     * stored birth date. Both format it as MMM-yyyy into edtDob.
     */
    private Calendar calendar;
    /**
     * Picture to upload with the next save. A camera capture, a gallery pick or a crop result sets
     * it, and startCrop and updateProfile read it. A successful save resets it to null, so the
     * same picture is not sent again.
     */
    private File imageFile;
    /**
     * Temp file the camera app writes into. It becomes imageFile only when the capture returns
     * RESULT_OK.
     */
    private File captureFile;
    /**
     * Read from the DISABLE_BACK extra. When true, the back key and toolbar up arrow do nothing,
     * the form opens editable, and a successful save finishes the activity.
     */
    private boolean disableBack;
    /**
     * Holds the subscription of each API call started here, so onDestroy can dispose them together
     * and no response handler reaches the views afterwards.
     */
    private CompositeDisposable apiCall;
    /**
     * True from enableEditing until a save that passed validation. onPrepareOptionsMenu shows the
     * save item while it is true and the edit item otherwise.
     */
    private boolean editing;
    /**
     * Maps city id to display name in insertion order. The first entry maps the key city to the
     * select-city prompt, so position 0 of the spinner is that prompt and the spinner rows keep
     * the map's order. findCityIdByName searches it by name and falls back to the first key.
     */
    private LinkedHashMap<String, String> cityMap = new LinkedHashMap<>();

    /**
     * Opens the profile with back enabled: without the extra, disableBack stays false and the form
     * starts read-only.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ProfileActivity.class);
        return intent;
    }

    /**
     * Passing true gives the mode described at disableBack: the form is editable, back is ignored,
     * and the screen finishes after a successful save.
     */
    public static Intent createIntentWithBackDisabled(Context context, boolean disableBack) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("DISABLE_BACK", disableBack);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiCall = new CompositeDisposable();

        if (getIntent().getExtras() != null && getIntent().hasExtra("DISABLE_BACK")) {
            disableBack = getIntent().getBooleanExtra("DISABLE_BACK", false);
        }
        calendar = Calendar.getInstance();

        setupToolbar();

        // Row order is the contract with the gender listener and populateFields: row 0 is the
        // prompt, row 1 male and row 2 female.
        final List<String> genderList = new ArrayList<>();
        genderList.add(getResources().getString(R.string.select_gender));
        genderList.add(getResources().getString(R.string.male));
        genderList.add(getResources().getString(R.string.female));

        // Hides the soft keyboard when the spinner is touched. Returning false leaves the touch
        // unconsumed, so the spinner still opens its list.
        spnGender.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtils.hideKeyboard(ProfileActivity.this);
                return false;
            }
        });

        spnCity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtils.hideKeyboard(ProfileActivity.this);
                return false;
            }
        });

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(ProfileActivity.this, R.layout.simple_spinner_item, genderList);
        spnGender.setAdapter(spinnerArrayAdapter);

        // Maps the selected row to the gender code; for example, selecting row 2 sets f, and the
        // prompt row sets an empty string that blocks saving. This also runs after populateFields
        // changes the selection, so loaded data sets gender without a tap.
        spnGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        gender = "";
                        break;
                    case 1:
                        gender = "m";
                        break;

                    case 2:
                        gender = "f";
                        break;

                    case 3:
                        gender = "m";
                        break;

                    case 4:
                        gender = "f";
                        break;

                    default:
                        gender = "";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // With back disabled, the form opens in edit mode and the menu shows save. Otherwise the
        // fields stay locked until the edit item is tapped.
        if (disableBack) {
            enableEditing();
        } else {
            setFormEnabled(false);
        }
        // Starts the load chain; the profile is fetched only after the city list has arrived.
        loadCities();
    }

    /**
     * Fetches the city list, fills cityMap and the city spinner, and then calls loadProfile.
     * Without a network it shows a message and stops, leaving the spinner without an adapter;
     * validateCity later reports that as no internet. An error also ends the chain after hiding
     * the progress, so the form stays empty.
     */
    private void loadCities() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }
        Observable result = RetrofitFactory.create(this)
                .createTrackerEncService(MainApi.class)
                .getCities();

        showProgress();

        apiCall.add(ObservableHelper.subscribe(result,
                new ResultCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        hideProgress();

                        Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");
                        MessageListResponse response = new Gson()
                                .fromJson(jsonObject, MessageListResponse.class);

                        // The list is used only when the status is 1 and at least one city came
                        // back. Otherwise the server message, if any, is shown and loadProfile is
                        // not called.
                        if (response.getStatus().equals("1") && response.getData() != null && response.getData().size() > 0) {

                            // Inserted first so the prompt keeps position 0 in the adapter built
                            // from cityMap.values().
                            cityMap.put("city", getResources().getString(R.string.select_city));

                            for (MessageListResponse.NamedItem c : response.getData()) {
                                cityMap.put(c.getId(), c.getName());
                            }

                            ArrayAdapter<String> adapter = new ArrayAdapter<>(ProfileActivity.this,
                                    R.layout.simple_spinner_item,
                                    new ArrayList<String>(cityMap.values()));
                            spnCity.setAdapter(adapter);

                            // Called here rather than in onCreate so the city adapter exists
                            // before populateFields selects the user's city by name.
                            loadProfile();
                        } else if (!TextUtils.isEmpty(response.getMessage())) {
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
     * Clears the action bar's own title and draws the profile title through ToolbarUtils. The up
     * arrow shows only when back is allowed, matching onBackPressed.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            if (disableBack) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            } else {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        ToolbarUtils.setToolbarTitle(this, toolbar, getString(R.string.title_profile));
    }

    @OnClick(R.id.btnQuestionnaire)
    public void onbtnQuestionnaireClick() {
        openQuestionnaire();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ivProfilePic != null) Picasso.with(this).cancelRequest(ivProfilePic);

        if (apiCall != null) {
            apiCall.dispose();
        }
    }


    /**
     * Fetches the user's saved answers and opens QuestionnaireLandingActivity with them, the
     * profile id from UserPreferences and false. This request uses createEncApiService, while the
     * other three calls here use createTrackerEncService. On error only the progress is hidden and
     * nothing opens.
     */
    private void openQuestionnaire() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }

        showProgress();
        UserIdRequest2.Builder builder = new UserIdRequest2.Builder()
                .withUserId(String.valueOf(UserPreferences.getInstance(this).getUserId()));

        Observable result = RetrofitFactory.create(this)
                .createEncApiService(MainApi.class)
                .getAnswers(builder.build());

        apiCall.add(ObservableHelper.subscribe(result,
                new ResultCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");
                        hideProgress();

                        GetUserAnswersResponse response = new Gson().fromJson(jsonObject, GetUserAnswersResponse.class);
                        startActivity(QuestionnaireLandingActivity.createIntent(ProfileActivity.this, response, String.valueOf(UserPreferences.getInstance(ProfileActivity.this).getUserProfile().getId()), false));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideProgress();

                        Log.e(TAG, "onFailed: " + throwable.getMessage());
                    }
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.getInstance().sendScreenView(getString(R.string.screen_user_profile));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_save:
                saveProfile();
                break;
            case R.id.action_edit:
                enableEditing();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (!disableBack) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem editItem = menu.findItem(R.id.action_edit);
        MenuItem saveItem = menu.findItem(R.id.action_save);

        if (editItem != null && saveItem != null) {
            if (editing) {
                saveItem.setVisible(true);
                editItem.setVisible(false);
            } else {
                saveItem.setVisible(false);
                editItem.setVisible(true);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @OnClick({R.id.edtDob, R.id.tvWaistInfo})
    public void onDateOfBirthClick(View view) {
        switch (view.getId()) {
            case R.id.edtDob:
                showMonthPicker();
                break;
            case R.id.tvWaistInfo:
                buildTooltip(rlWaist,
                        getResources().getString(R.string.waistline_inches),
                        getResources().getString(R.string.msg_waistline_describtion)).show();
                break;
        }

    }

    /**
     * Builds a rectangular tap-target prompt over anchorView, showing the title and body in two
     * fonts loaded from assets on every call. The casts keep the chained result typed as
     * MaterialTapTargetPrompt.Builder so the caller can call show().
     */
    private MaterialTapTargetPrompt.Builder buildTooltip(View anchorView, String title, String body) {
        return (MaterialTapTargetPrompt.Builder) ((MaterialTapTargetPrompt.Builder) ((MaterialTapTargetPrompt.Builder) new MaterialTapTargetPrompt.Builder(this)
                .setTarget(anchorView)
                .setPromptFocal(new RectanglePromptFocal())
                .setPrimaryText(title)
                .setSecondaryText(body)
                .setSecondaryTextTypeface(Typeface.createFromAsset(getAssets(), "fonts/avenir_lts_td_book_light.otf")))
                .setPrimaryTextTypeface(Typeface.createFromAsset(getAssets(), "fonts/avenir_lts_td_book_medium.otf")))
                .setPromptBackground(new RectanglePromptBackground());
    }

    /**
     * Opens a month-and-year picker for the birth date. calendar is reset to now first, so the
     * limits come from the current year Y: years Y-118 to Y-18, opening on year Y-18 and the
     * current month. A year can therefore not be picked later than Y-18.
     */
    private void showMonthPicker() {
        AppUtils.hideKeyboard(this);

        calendar = Calendar.getInstance();
        new com.whiteelephant.monthpicker.MonthPickerDialog.Builder(ProfileActivity.this, new com.whiteelephant.monthpicker.MonthPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int selectedMonth, int selectedYear) {
                Log.d(TAG, "selectedMonth : " + selectedMonth + " selectedYear : " + selectedYear);
                // The day is fixed to 1 because only month and year are chosen. The month value
                // goes straight to Calendar.set, which treats it as a zero-based month.
                calendar.set(selectedYear, selectedMonth, 1);
                edtDob.setText(DateUtils.formatDate("MMM-yyyy", calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH))
                .setActivatedMonth(calendar.get(Calendar.MONTH))
                .setMinYear(calendar.get(Calendar.YEAR) - 118)
                .setActivatedYear(calendar.get(Calendar.YEAR) - 18)
                .setMaxYear(calendar.get(Calendar.YEAR) - 18)
                .setTitle(getResources().getString(R.string.select_month_year_of_birth))
                .setOnMonthChangedListener(new com.whiteelephant.monthpicker.MonthPickerDialog.OnMonthChangedListener() {
                    @Override
                    public void onMonthChanged(int selectedMonth) {
                        Log.d(TAG, "Selected month : " + selectedMonth);
                    }
                }).setOnYearChangedListener(new com.whiteelephant.monthpicker.MonthPickerDialog.OnYearChangedListener() {
            @Override
            public void onYearChanged(int selectedYear) {
                Log.d(TAG, "Selected year : " + selectedYear);
            }
        })
                .build().show();
    }

    @OnClick(R.id.edtCountryCode)
    public void onCountryCodeClick() {
        CountryPicker.showCountryPicker(this, new CountryPicker.OnCountrySelectedListener() {
            @Override
            public void onCountrySelected(CountryPicker.CountryItem country) {
                edtCountryCode.setText(country.getDialCode());
            }
        });
    }

    /**
     * Unlocks the form controls and requests a menu rebuild so that onPrepareOptionsMenu swaps
     * edit for save.
     */
    private void enableEditing() {
        editing = true;

        setFormEnabled(true);

        invalidateOptionsMenu();
    }

    /**
     * Runs only when every check passes. The form is locked and the menu switched back to edit
     * before the request is sent, so a failed upload still leaves a read-only form, and the user
     * taps edit to try again.
     */
    private void saveProfile() {
        if (validateForm()) {
            editing = false;

            setFormEnabled(false);

            invalidateOptionsMenu();

            updateProfile();
        }
    }

    /**
     * Checks name, birth date, gender, city and height in that order and stops at the first
     * failure, so the user sees one message at a time. Weight, waist, phone, country code and
     * company code are not checked and are sent as typed.
     */
    private boolean validateForm() {
        if (!validateUserName()) return false;

        if (!validateDob()) return false;

        if (!validateGender()) return false;

        if (!validateCity()) return false;

        if (!validateHeight()) return false;

        return true;
    }

    /**
     * A null adapter means loadCities never filled the spinner, and this is reported as missing
     * internet. Otherwise the selected name is mapped back to its id; the id city belongs to the
     * prompt row, which counts as no choice.
     */
    private boolean validateCity() {
        if (spnCity.getAdapter() != null) {
            if (findCityIdByName(spnCity.getSelectedItem().toString()).equalsIgnoreCase("city")) {
                showToast(getResources().getString(R.string.select_city));
                return false;
            }
        } else {
            showNoInternetMessage();
            return false;
        }
        return true;
    }

    private boolean validateGender() {
        if (TextUtils.isEmpty(gender)) {
            showToast(getResources().getString(R.string.please_select_gender));
            return false;
        }

        return true;
    }

    /**
     * An empty field shows a message and opens the month picker at once so the user can fill it.
     */
    private boolean validateDob() {
        if (TextUtils.isEmpty(edtDob.getText().toString())) {
            showToast(getString(R.string.validation_msg_dob_should_not_be_blank));
            showMonthPicker();
            return false;
        }

        return true;
    }

    /**
     * Requires a whole number from 146 to 248 inclusive; for example, 150 passes while 145 and 249
     * are rejected. Only the empty case moves focus to the field, and focus is cleared only when
     * the check passes.
     */
    private boolean validateHeight() {
        if (TextUtils.isEmpty(edtHeight.getText().toString())) {
            edtHeight.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_height));
            return false;
        } else {
            int height = Integer.parseInt(edtHeight.getText().toString());
            if (height < 146 || height > 248) {
                showToast(getString(R.string.validation_msg_please_enter_a_valid_height));
                return false;
            }
        }
        edtHeight.clearFocus();
        return true;
    }

    /**
     * Rejects an empty name and any name shorter than 3 characters; for example, ab fails and abc
     * passes. On failure the field takes focus.
     */
    private boolean validateUserName() {
        if( TextUtils.isEmpty(edtUserName.getText().toString())) {
            edtUserName.requestFocus();
            showToast(getString(R.string.validation_msg_name_should_not_be_blank));
            return false;
        }else if(edtUserName.getText().toString().length() < 3) {
            edtUserName.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_a_valid_user_name));
            return false;
        }
        edtUserName.clearFocus();
        return true;
    }

    /**
     * Builds a ProfileRequest from the form, serializes it with Gson and encrypts the JSON with
     * AesCrypto. It sends that as the body part, plus a profile_picture file part when imageFile
     * is set, and then applies the response.
     */
    private void updateProfile() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }

        // Only month and year are picked, so the day is fixed to the 1st
        ProfileRequest.ProfileRequestBuilder builder = new ProfileRequest.ProfileRequestBuilder()
                .withName(edtUserName.getText().toString())
                .withId(String.valueOf(UserPreferences.getInstance(this).getUserId()))
                .withDob("1-" + edtDob.getText().toString())
                .withWeight(!TextUtils.isEmpty(edtWeight.getText()) ? edtWeight.getText().toString() : "")
                .withHeight(!TextUtils.isEmpty(edtHeight.getText()) ? edtHeight.getText().toString() : "")
                .withWaist(!TextUtils.isEmpty(edtWaist.getText()) ? edtWaist.getText().toString() : "")
                .withGender(gender)
                .withStaffUniqueNo(edtCompanyCode.getText().toString())
                .withCountryCode(edtCountryCode.getText().toString())
                .withMobileNumber(edtContactNumber.getText().toString())
                .withBranchLocation(findCityIdByName(spnCity.getSelectedItem().toString()))
                .withEmail(String.valueOf(UserPreferences.getInstance(this).getUserProfile().getEmail()))
                .withIsDiabetics(rgDiabetic.getCheckedRadioButtonId() == R.id.rbYes ? "Y" : "N");

        // The birth date is 1- plus the MMM-yyyy field text, giving the d-MMM-yyyy form. Empty
        // weight, height and waist become empty strings, and the city is sent as its id taken from
        // cityMap, not its name.
        String strJson = new Gson().toJson(builder.build());

        // The encrypted JSON is the only carrier of the form fields; no field is sent as a
        // separate plain part.
        RequestBody request = RequestBody.create(MediaType.parse("multipart/form-data"), AesCrypto.getInstance().encrypt(strJson));

        // Stays null when no new picture was chosen, so updateUser receives a null file part.
        MultipartBody.Part filePart = null;

        if (imageFile != null) {
            RequestBody fileRequest = RequestBody.create(MediaType.parse("image/*"), imageFile);
            filePart = MultipartBody.Part.createFormData("profile_picture", imageFile.getName(), fileRequest);
        }

        Observable result = RetrofitFactory.create(this)
                .createTrackerEncService(MainApi.class)
                .updateUser(filePart, request);

        showProgress();

        apiCall.add(ObservableHelper.subscribe(result,
                new ResultCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        hideProgress();

                        Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");
                        UserProfileResponse2 response = new Gson()
                                .fromJson(jsonObject, UserProfileResponse2.class);

                        // The server message is shown whether or not the save succeeded.
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            showToast(response.getMessage());
                        }

                        // On status 1 the uploaded picture is dropped from imageFile, RESULT_OK is
                        // set for the caller, and the returned data updates the cached profile in
                        // UserPreferences. With back disabled, the screen then closes.
                        if (response.getStatus().equals("1")) {
                            imageFile = null;
                            setResult(Activity.RESULT_OK);

                            UserPreferences.getInstance(ProfileActivity.this).updateProfile(response.getData());

                            if (disableBack) {
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors only hide the progress and log; saveProfile has already locked
                        // the form.
                        hideProgress();

                        Log.e(TAG, "onFailed: " + throwable.getMessage());
                    }
                }));
    }

    /**
     * Searches cityMap in order for the entry whose name equals the displayed text and returns its
     * id. With no match it returns the first key, which after loadCities is the prompt key city,
     * so an unknown name counts as no city selected.
     */
    private String findCityIdByName(String name) {
        for (Map.Entry<String, String> entry : cityMap.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }
        return cityMap.entrySet().iterator().next().getKey();
    }

    /**
     * Toggles the form controls together, and the picture picker icon is hidden rather than
     * disabled. The email field is not touched here.
     */
    public void setFormEnabled(boolean enabled) {
        edtUserName.setEnabled(enabled);
        edtDob.setEnabled(enabled);
        edtWeight.setEnabled(enabled);
        edtHeight.setEnabled(enabled);
        edtWaist.setEnabled(enabled);
        edtCountryCode.setEnabled(enabled);
        edtContactNumber.setEnabled(enabled);
        ivPickImage.setVisibility(enabled ? View.VISIBLE : View.GONE);
        rbYes.setEnabled(enabled);
        rbNo.setEnabled(enabled);
        spnGender.setEnabled(enabled);
        spnCity.setEnabled(enabled);
        edtCompanyCode.setEnabled(enabled);
    }

    /**
     * Fetches the profile by the stored user id. On status 1 it stores the wallet balance in
     * UserPreferences and fills the form; any other status shows the server message. It is called
     * after the city list loads and again when request code 59 returns RESULT_OK.
     */
    private void loadProfile() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }

        UserRequest.UserRequestBuilder builder = new UserRequest.UserRequestBuilder()
                .withUserId(String.valueOf(UserPreferences.getInstance(this).getUserId()));

        Observable result = RetrofitFactory.create(this)
                .createTrackerEncService(MainApi.class)
                .getUserDetail(builder.build());

        showProgress();

        apiCall.add(ObservableHelper.subscribe(result,
                new ResultCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        hideProgress();

                        Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");
                        ProfileResponse profileResponse = new Gson()
                                .fromJson(jsonObject, ProfileResponse.class);

                        if (profileResponse.getStatus().equals("1")) {
                            //success
                            UserPreferences.getInstance(ProfileActivity.this).setWalletBalance(String.valueOf(profileResponse.getData().getWalletBalance()));
                            populateFields(profileResponse);
                        } else {
                            if (!TextUtils.isEmpty(profileResponse.getMessage())) {
                                showToast(profileResponse.getMessage());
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
     * Caches the profile data in UserPreferences and copies it into the form, and a null data
     * block leaves the form untouched. The email is read back from UserPreferences rather than
     * from userDetail.
     */
    private void populateFields(ProfileResponse userResponse) {
        if (userResponse.getData() == null) return;
        ProfileResponse.ProfileData userDetail = userResponse.getData();
        UserPreferences.getInstance(this).updateProfile(userDetail);

        edtUserName.setText(userDetail.getName());
        edtUserEmail.setText(UserPreferences.getInstance(this).getUserProfile().getEmail());
        edtWeight.setText(userDetail.getWeight());
        edtHeight.setText(userDetail.getHeight());
        edtWaist.setText(userDetail.getWaist());
        edtCountryCode.setText(userDetail.getCountryCode());
        edtContactNumber.setText(userDetail.getMobileNumber());

        // The company code is overwritten only when the server sent one, so an empty value leaves
        // whatever the field held.
        if (!TextUtils.isEmpty(userDetail.getStaffUniqueNo()))
            edtCompanyCode.setText(userDetail.getStaffUniqueNo());

        // Only the exact value Y checks yes; any other value checks no.
        if (userDetail.getIsDiabetics().equals("Y")) {
            rbYes.setChecked(true);
        } else {
            rbNo.setChecked(true);
        }
// Codes m and am select row 1, f and af select row 2, and any other value or null selects the
// prompt row. The spinner listener then sets gender from that row.
if(userDetail.getGender()!=null) {
    String action = userDetail.getGender();
    switch (action) {
        case "m":
            spnGender.setSelection(1);
            break;
        case "f":
            spnGender.setSelection(2);
            break;
        case "am":
            spnGender.setSelection(1);
            break;
        case "af":
            spnGender.setSelection(2);
            break;
        default:
            spnGender.setSelection(0);
            break;
    }
}
else{
    spnGender.setSelection(0);

}

        // Matches the city name against the spinner labels ignoring case. An unknown or null name
        // selects row 0, the prompt, which validateCity rejects.
        spnCity.setSelection(findSpinnerPosition(spnCity, userDetail.getCityName()));

        // A blank date or a parse result of -1 leaves the calendar at its previous time and the
        // field blank, so validateDob asks for a birth month before saving.
        if (!TextUtils.isEmpty(userDetail.getDob())) {
            long dob = DateUtils.parseToMillis("dd-MMM-yyyy", userDetail.getDob());
            if (dob != -1) {
                calendar.setTimeInMillis(dob);
                edtDob.setText(DateUtils.formatDate("MMM-yyyy", calendar.getTime()));
            }
        }

        // Loads the avatar as a circle, with the app logo shown while loading and on failure.
        // onDestroy cancels this load if it is still running.
        if (!TextUtils.isEmpty(userDetail.getProfilePicture())) {
            Picasso.with(this)
                    .load(userDetail.getProfilePicture())
                    .placeholder(R.drawable.ic_user_logo)
                    .error(R.drawable.ic_user_logo)
                    .transform(new CircleTransform())
                    .into(ivProfilePic);
        }
    }

    /**
     * Returns the first row whose label equals value ignoring case, else 0. For example, with rows
     * prompt, A and B and a value of b, it returns 2.
     */
    private int findSpinnerPosition(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(value))
                return i;
        }
        return 0;
    }

    @OnClick(R.id.ivPickImage)
    public void onProfilePictureClick() {
        showImagePickerDialog();
    }

    /**
     * Bottom sheet with camera, gallery and cancel rows. Each row dismisses the sheet first, and
     * camera and gallery then go through their permission check.
     */
    private void showImagePickerDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_image_picker_view, null);

        TextView tvCamera = dialogView.findViewById(R.id.tvCamera);
        TextView tvGallery = dialogView.findViewById(R.id.tvGallery);
        TextView tvCancel = dialogView.findViewById(R.id.tvCancel);

        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                requestCameraAccess();
            }
        });

        tvGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                requestGalleryAccess();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * Launches the camera at once if the camera-and-storage group is granted. Otherwise it asks
     * for the group with request code 102, which onRequestPermissionsResult answers.
     */
    private void requestCameraAccess() {
        if (PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.CAMERA_STORAGE)) {
            launchCamera();
        } else {
            PermissionUtils.requestPermissions(this, PermissionUtils.PermissionGroups.CAMERA_STORAGE, 102);
        }
    }

    /**
     * Same flow as the camera path for the storage group, using request code 103.
     */
    private void requestGalleryAccess() {
        if (PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.STORAGE)) {
            launchGallery();
        } else {
            PermissionUtils.requestPermissions(this, PermissionUtils.PermissionGroups.STORAGE, 103);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 102:
                if (PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.CAMERA_STORAGE)) {
                    launchCamera();
                } else if (PermissionUtils.shouldShowRationale(this, PermissionUtils.PermissionGroups.CAMERA_STORAGE)){
                        showCameraPermissionRationale();
                } else {
                    showCameraSettingsDialog();
                }
                break;

            case 103:
                if (PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.STORAGE)) {
                    launchGallery();
                } else if (PermissionUtils.shouldShowRationale(this, PermissionUtils.PermissionGroups.STORAGE)) {
                    showStoragePermissionRationale();
                } else {
                    showStorageSettingsDialog();
                }
                break;
        }
    }

    /**
     * Explains camera access, with the app name put in front of the message. Only a button value
     * of 1 asks again with code 102.
     */
    private void showCameraPermissionRationale() {
        AppUtils.showTwoButtonDialog(this,
                getResources().getString(R.string.permission),
                getString(R.string.app_name) + getResources().getString(R.string.access_camera_capture_image),
                getResources().getString(R.string.allow), new DialogButtonListener() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int button) {
                        if (button == 1) {
                            PermissionUtils.requestPermissions(ProfileActivity.this, PermissionUtils.PermissionGroups.CAMERA_STORAGE, 102);
                        }
                    }
                });
    }

    /**
     * Storage version of the camera rationale, asking again with code 103.
     */
    private void showStoragePermissionRationale() {
        AppUtils.showTwoButtonDialog(this,
                getResources().getString(R.string.permission),
                getString(R.string.app_name) + getResources().getString(R.string.access_storage_pick_image),
                getResources().getString(R.string.allow), new DialogButtonListener() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int button) {
                        if (button == 1) {
                            PermissionUtils.requestPermissions(ProfileActivity.this, PermissionUtils.PermissionGroups.STORAGE, 103);
                        }
                    }
                });
    }

    /**
     * Opens app settings with request code 54. onActivityResult then rechecks the camera group and
     * launches the camera if it is now granted.
     */
    private void showCameraSettingsDialog() {
        AppUtils.showTwoButtonDialog(this,
                getResources().getString(R.string.permission),
                getString(R.string.app_name) + getResources().getString(R.string.camera_tap_setting),
                "Setting", new DialogButtonListener() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int button) {
                        if (button == 1) {
                            PermissionUtils.openAppSettings(ProfileActivity.this, 54);
                        }
                    }
                });
    }

    /**
     * Storage version using code 55; afterwards the gallery opens if storage is granted.
     */
    private void showStorageSettingsDialog() {
        AppUtils.showTwoButtonDialog(this,
                getResources().getString(R.string.permission),
                getString(R.string.app_name) + getResources().getString(R.string.storeage_tap_setting),
                getResources().getString(R.string.setting), new DialogButtonListener() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int button) {
                        if (button == 1) {
                            PermissionUtils.openAppSettings(ProfileActivity.this, 55);
                        }
                    }
                });
    }

    /**
     * Entry point used by the permission, rationale and settings paths.
     */
    private void launchCamera() {
        dispatchCameraIntent();
    }

    private void launchGallery() {
        dispatchGalleryIntent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == 59 && resultCode == Activity.RESULT_OK) {
            loadProfile();
        } else if (requestCode == 54) {
            if (PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.CAMERA_STORAGE)) {
                launchCamera();
            }
        } else if (requestCode == 55) {
            if (PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.STORAGE)) {
                launchGallery();
            }
        } else if (requestCode == 56 && resultCode == Activity.RESULT_OK) {
            if (PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.CAMERA_STORAGE)) {
                // Only a successful capture replaces the previous picture; a cancelled capture
                // leaves imageFile as it was.
                imageFile = captureFile;
                cropCapturedPhoto();
            }
        } else if (requestCode == 57 && resultCode == Activity.RESULT_OK) {
            if (PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.STORAGE)) {
                handlePickedUri(data);
            }
        } else if (requestCode == 58 && resultCode == Activity.RESULT_OK) {
            handleCropResult(data);
        }
    }

    /**
     * Creates a temp JPEG, exposes it through the FileProvider authority made of the package name
     * plus .fileprovider, and asks a camera app to write the picture there with request code 56.
     * If no camera app resolves or the file cannot be created, nothing starts and no message is
     * shown.
     */
    private void dispatchCameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            try {
                // The camera writes into this file through the URI below. imageFile keeps the
                // earlier picture until a capture succeeds; startCrop then reads this path.
                captureFile = createImageFile();
            } catch (IOException ex) {
                captureFile = null;
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (captureFile != null) {
                Uri photoURI = FileProvider.getUriForFile(this,
                        getPackageName() + ".fileprovider",
                        captureFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // The read and write grants let the camera app open the content URI of the temp
                // file.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(takePictureIntent, 56);
                }
            }
        }
    }

    /**
     * Names the file JPEG_ plus a local timestamp and an underscore. createTempFile adds a unique
     * suffix and .jpg, so two captures in the same second still get distinct files. The file lives
     * in the app's external pictures directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * Asks for any image through a chooser with request code 57, limited to local content. Nothing
     * happens when no app can handle the request.
     */
    private void dispatchGalleryIntent() {
        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        galleryIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        galleryIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        galleryIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (galleryIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(galleryIntent, getResources().getString(R.string.select_picture)), 57);
        }
    }

    /**
     * Opens CropImage on imageFile's path with a 1:1 aspect and scaling, using request code 58. A
     * null imageFile, such as a gallery Uri that FileUtils could not resolve, skips cropping.
     */
    private void startCrop() {
        if (imageFile != null) {
            Intent intent = new Intent(this, CropImage.class);
            intent.putExtra("image-path", imageFile.getPath());
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            startActivityForResult(intent, 58);
        }
    }

    private void cropCapturedPhoto() {
        startCrop();
    }

    /**
     * Turns the picked content Uri into a File through FileUtils before cropping, since CropImage
     * is given a file path.
     */
    private void handlePickedUri(Intent data) {
        imageFile = FileUtils.getFileFromUri(this, data.getData());
        startCrop();
    }

    /**
     * Prefers the image-path extra returned by the crop screen and falls back to a Uri in the
     * data. Either way the file becomes imageFile, the picture to upload, and is previewed as a
     * circle. A null intent leaves the previous picture in place.
     */
    private void handleCropResult(Intent data) {
        if (data != null) {
            if (data.hasExtra("image-path")) {
                imageFile = new File(data.getStringExtra("image-path"));
                Picasso.with(this)
                        .load(imageFile)
                        .placeholder(R.drawable.ic_user_logo)
                        .error(R.drawable.ic_user_logo)
                        .transform(new CircleTransform())
                        .into(ivProfilePic);
            } else if (data.getData() != null) {
                imageFile = FileUtils.getFileFromUri(this, data.getData());
                Picasso.with(this)
                        .load(imageFile)
                        .placeholder(R.drawable.ic_user_logo)
                        .error(R.drawable.ic_user_logo)
                        .transform(new CircleTransform())
                        .into(ivProfilePic);
            }
        }
    }
}

/*
 * Lets a signed-in doctor edit their profile and upload it. A JSON string passed in the launch
 * intent pre-fills the form. Pickers then fill the address and location, the date of birth, the
 * dial code and an optional profile picture, which comes from the camera or the gallery and is
 * cropped. They do this through the shared fields calendar, location, captureFile and imageFile,
 * which the save step reads. Save runs the validators in order, encrypts the form as JSON, and
 * posts it with the optional image as a multipart request. On success the screen either finishes
 * with RESULT_OK or posts an enabled-state event and stays open, depending on the launch flag.
 */
package com.alnoro.activity;

import io.reactivex.Observable;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.alnoro.R;
import com.alnoro.api.ApiResponse;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.request.doctor.DoctorProfile;
import com.alnoro.api.response.doctor.DoctorProfileResponse;
import com.alnoro.api.service.DoctorApi;
import com.alnoro.base.BaseActivity;
import com.alnoro.base.BaseApplication;
import com.alnoro.crypto.AesCrypto;
import com.alnoro.event.EventEnabledState;
import com.alnoro.listener.DialogButtonListener;
import com.alnoro.model.DoctorCategory;
import com.alnoro.simplecropimage.CropImage;
import com.alnoro.utils.AppUtils;
import com.alnoro.utils.CountryPicker;
import com.alnoro.utils.DateUtils;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.PermissionUtils;
import com.alnoro.utils.PermissionUtils.PermissionGroups;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;
import com.alnoro.utils.file.FileUtils;
import com.alnoro.view.CircleTransform;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class EditDoctorProfileActivity extends BaseActivity {
    private static final String TAG = EditDoctorProfileActivity.class.getSimpleName();

    /**
     * Intent extra key for the launch flag. When the flag is true, a successful save posts an
     * EventEnabledState and keeps this screen open instead of finishing it.
     */
    private static final java.lang.String EXTRA_IS_FROM_CON_RATING = "EXTRA_IS_FROM_CON_RATING";
    private static final java.lang.String DOCTOR_DATA = "DOCTOR_DATA";
    /**
     * Raw JSON of a DoctorProfileResponse read from the intent. It is parsed once to pre-fill the
     * form and again on save. When it is null or empty, nothing is pre-filled and saving never
     * sends a request.
     */
    private String doctorData;
    /**
     * The currently selected date of birth. It starts as the moment the screen is created, is
     * overwritten by a parsed stored date or a picker choice, and seeds the picker's initial date.
     */
    private Calendar calendar;
    private boolean fromConRating = false;

    /**
     * Builds the launch intent. doctorData should be JSON that Gson can map onto
     * DoctorProfileResponse, because both pre-fill and save parse it with that class.
     */
    public static Intent createIntent(Context context, String doctorData, boolean isFromConRating) {
        Intent intent = new Intent(context, EditDoctorProfileActivity.class);
        intent.putExtra(DOCTOR_DATA, doctorData);
        intent.putExtra(EXTRA_IS_FROM_CON_RATING, isFromConRating);
        return intent;
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edtCountryCode)
    EditText edtCountryCode;
    @BindView(R.id.edtPhone)
    EditText edtPhone;
    @BindView(R.id.edtEmailId)
    EditText edtEmailId;
    @BindView(R.id.edtAddress)
    EditText edtAddress;
    @BindView(R.id.edtDoctorName)
    EditText edtDoctorName;
    @BindView(R.id.edtSpecialization)
    EditText edtSpecialization;
    @BindView(R.id.edtCurrentlyIn)
    EditText edtCurrentlyIn;
    @BindView(R.id.edtSpeaks)
    EditText edtSpeaks;
    @BindView(R.id.edtEducation)
    EditText edtEducation;
    @BindView(R.id.edtOverview)
    EditText edtOverview;
    @BindView(R.id.edtDob)
    EditText edtDob;
    @BindView(R.id.ivProfilePic)
    ImageView ivProfilePic;

    /**
     * Picture to upload as the profile_picture part. Null means no image part is sent. Camera
     * capture, gallery pick and crop results each replace it.
     */
    private File imageFile;
    /**
     * Temp file the camera app writes into. It is copied to imageFile only after the camera
     * returns RESULT_OK, so a cancelled capture keeps the earlier picture.
     */
    private File captureFile;
    /**
     * Coordinates from the place picker. It stays null until a place is chosen in this session,
     * and only then are latitude and longitude sent.
     */
    private LatLng location;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_profile_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before loadDoctorData because populateFields reads and formats this calendar
        // even when no stored date parses.
        calendar = Calendar.getInstance();
        if (getIntent() != null) {
            if (getIntent().hasExtra(DOCTOR_DATA)) {
                doctorData = getIntent().getStringExtra(DOCTOR_DATA);
            }
            if (getIntent().hasExtra(EXTRA_IS_FROM_CON_RATING)) {
                fromConRating = getIntent().getBooleanExtra(EXTRA_IS_FROM_CON_RATING, false);
            }
        }
        setupToolbar();
        loadDoctorData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen name each time the screen comes to the foreground, not only on first
        // creation.
        BaseApplication.getInstance().sendScreenView(getString(R.string.screen_doc_edit_profile));
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The default action bar title is blanked, and the visible title is set through
            // ToolbarUtils below.
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ToolbarUtils.setToolbarTitle(this, toolbar, getString(R.string.title_edit_profile));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts as back and the save item triggers validation and upload. True is returned for
        // every item, so nothing falls through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_save:
                saveProfile();
                break;
        }
        return true;
    }

    /**
     * Orders categories by ascending id, with equal ids comparing as 0. For example, ids 3 and 7
     * give -1, so the category with id 3 sorts first.
     */
    private Comparator<DoctorCategory> doctorComparator = new Comparator<DoctorCategory>() {
        public int compareDoctors(DoctorCategory dc1, DoctorCategory dc2) {
            if (dc1.getId() > dc2.getId()) {
                return 1;
            } else if (dc1.getId() < dc2.getId()) {
                return -1;
            } else {
                return 0;
            }
        }

        @Override
        public int compare(DoctorCategory doctorCategory, DoctorCategory t1) {
            return compareDoctors(doctorCategory, t1);
        }
    };

    /**
     * With no usable extra the form stays empty. In that case even the date field stays blank,
     * because populateFields never runs.
     */
    private void loadDoctorData() {
        if (!TextUtils.isEmpty(doctorData)) {
            DoctorProfileResponse response = new Gson().fromJson(doctorData, DoctorProfileResponse.class);
            populateFields(response);
        }
    }

    private void populateFields(DoctorProfileResponse response) {
        // A response without data leaves every field as laid out.
        if (response.getData() == null) {
            return;
        }
        // Fully qualified because the imported DoctorProfile is the request builder class of the
        // same simple name.
        com.alnoro.api.response.doctor.DoctorProfile doctor = response.getData();
        edtCountryCode.setText(doctor.getCountryCode());
        edtPhone.setText(doctor.getMobileNumber());
        edtEmailId.setText(doctor.getEmail());
        edtAddress.setText(doctor.getAddress());
        edtDoctorName.setText(doctor.getName());
        edtSpecialization.setText(doctor.getSpecializations());
        edtSpeaks.setText(doctor.getLanguagesSpoken());
        edtCurrentlyIn.setText(doctor.getCurrentlyIn());
        edtEducation.setText(doctor.getEducation());
        edtOverview.setText(doctor.getOverview());
        if (!TextUtils.isEmpty(doctor.getDob())) {
            // The stored date must use the same dd-MMM-yyyy pattern the form writes. A result of
            // -1 is treated as unparseable and leaves the calendar unchanged.
            final long date = DateUtils.parseToMillis("dd-MMM-yyyy", doctor.getDob());
            if (date != -1) {
                calendar.setTimeInMillis(date);
            }

        }
        // Runs whether or not parsing succeeded. A missing or unparseable stored date therefore
        // shows the calendar's start value, the date the screen was created, rather than a blank
        // field.
        edtDob.setText(DateUtils.formatDate("dd-MMM-yyyy", calendar.getTime())); // set old selected date
        // The picture loads only when a URL is present. The doctor logo serves as both placeholder
        // and error image, cropped to a circle.
        if (!TextUtils.isEmpty(doctor.getProfilePicture())) {
            Picasso.with(this).load(doctor.getProfilePicture())
                    .placeholder(R.drawable.ic_doctor_logo).error(R.drawable.ic_doctor_logo).transform(new CircleTransform()).into(ivProfilePic);
        }
    }
    
    /**
     * Validates first, then submits only when the launch JSON is non-empty. The freshly parsed
     * response is handed to submitProfile.
     */
    public void saveProfile() {
        if (validateForm()) {
            if (!TextUtils.isEmpty(doctorData)) {
                final DoctorProfileResponse response = new Gson().fromJson(doctorData, DoctorProfileResponse.class);
                submitProfile(response);
            }
        }
    }

    @OnClick(R.id.edtAddress)
    void onAddressClick() {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try {      // Start the Intent by requesting a result, identified by a request code.
            // Request code 67 is matched in onActivityResult, which copies the chosen place's
            // address and coordinates. If Play Services is missing or outdated, the exception is
            // only logged and no picker opens.
            startActivityForResult(builder.build(this), 67);

        } catch (GooglePlayServicesRepairableException e) {
            // Indicates that Google Play Services is either not installed or not up to date.
            Log.e(TAG, "GooglePlayServicesRepairableException thrown " + e);
            e.printStackTrace();

        } catch (GooglePlayServicesNotAvailableException e) {
            Log.e(TAG, "GooglePlayServicesNotAvailableException thrown " + e);
            e.printStackTrace();
        }
    }

    /**
     * Short-circuit evaluation stops at the first failing check, so the user sees one toast at a
     * time. The checks run in order: name, date of birth, country code, languages, phone,
     * currently-in.
     */
    private boolean validateForm() {
        return validateDoctorName()
                && validateDob()
                && validateCountryCode()
                && validateSpeaks()
                && validatePhone()
                && validateCurrentlyIn();
    }

    private boolean validateDob() {
        if (TextUtils.isEmpty(edtDob.getText().toString())) {
            showToast(getString(R.string.validation_msg_dob_should_not_be_blank));
            return false;
        }
        return true;
    }

    private boolean validateDoctorName() {
        // The name must be non-empty and at least 3 characters long, for example "Al" fails with
        // the valid-name message and "Ali" passes. A failure moves focus to the field and a pass
        // clears it.
        if (TextUtils.isEmpty(edtDoctorName.getText().toString())) {
            edtDoctorName.requestFocus();
            showToast(getString(R.string.validation_msg_name_should_not_be_blank));
            return false;
        } else if (edtDoctorName.getText().toString().length() < 3) {
            edtDoctorName.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_a_valid_user_name));
            return false;
        } else {
            edtDoctorName.clearFocus();
            return true;
        }
    }

    private boolean validatePhone() {
        // Only the length is checked, not the characters. At least 8 characters are required, so
        // "1234567" fails and "12345678" passes.
        if (TextUtils.isEmpty(edtPhone.getText().toString())) {
            edtPhone.requestFocus();
            showToast(getString(R.string.validation_msg_contact_number_should_not_be_blank));
            return false;
        } else if (edtPhone.getText().toString().length() < 8) {
            edtPhone.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_a_valid_contact_number));
            return false;
        } else {
            edtPhone.clearFocus();
            return true;
        }
    }

    private boolean validateCountryCode() {
        // Only presence is checked. The value normally arrives through the country picker.
        if (TextUtils.isEmpty(edtCountryCode.getText().toString())) {
            showToast(getString(R.string.validation_please_select_country_code));
            return false;
        }
        return true;
    }

    private boolean validateSpeaks() {
        // Languages follow the same rule as the name: the field must be non-empty and at least 3
        // characters long.
        if (TextUtils.isEmpty(edtSpeaks.getText().toString())) {
            edtSpeaks.requestFocus();
            showToast(getString(R.string.validation_msg_langauge_should_not_be_blank));
            return false;
        } else if (edtSpeaks.getText().toString().length() < 3) {
            edtSpeaks.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_a_valid_langauge));
            return false;
        } else {
            edtSpeaks.clearFocus();
            return true;
        }
    }

    private boolean validateCurrentlyIn() {
        // Same rule again: the field must be non-empty and at least 3 characters long.
        if (TextUtils.isEmpty(edtCurrentlyIn.getText().toString())) {
            edtCurrentlyIn.requestFocus();
            showToast(getString(R.string.validation_msg_currently_in_should_not_be_blank));
            return false;
        } else if (edtCurrentlyIn.getText().toString().length() < 3) {
            edtCurrentlyIn.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_a_valid_currently_in));
            return false;
        } else {
            edtCurrentlyIn.clearFocus();
            return true;
        }
    }

    @OnClick(R.id.edtDob)
    public void onDateOfBirthClick() {
        // The chosen date is written back into the shared calendar, so reopening the picker starts
        // from it and the field text is what gets submitted. The picker's month is zero-based,
        // which matches Calendar.set.
        final DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                edtDob.setText(DateUtils.formatDate("dd-MMM-yyyy", calendar.getTime())); // set selected date
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)); // set old selected date
        // Caps selection at the current moment, so any future date is unselectable.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis()); // set maxDate to prevent select future date
        dialog.show();
    }

    @OnClick(R.id.edtCountryCode)
    public void onCountryCodeClick() {
        CountryPicker.showCountryPicker(this, new CountryPicker.OnCountrySelectedListener() {
            @Override
            public void onCountrySelected(CountryPicker.CountryItem countryItem) {
                // The dial code is stored exactly as the picker reports it.
                edtCountryCode.setText(countryItem.getDialCode());
            }
        });
    }

    private void submitProfile(final DoctorProfileResponse response) {
            // Checked before anything else, so offline saves show a message and build nothing.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                showNoInternetMessage();
                return;
            }

        // The id comes from the stored user id, and every text field is sent verbatim. The date of
        // birth is sent as the displayed dd-MMM-yyyy text, not as millis.
        DoctorProfile.DoctorProfileBuilder builder = new DoctorProfile.DoctorProfileBuilder().setId(String.valueOf(UserPreferences.getInstance(this).getUserId())).
                setName(edtDoctorName.getText().toString()).setCountryCode(edtCountryCode.getText().toString()).
                setMobileNumber(edtPhone.getText().toString()).setAddress(edtAddress.getText().toString())
                .setEmail(edtEmailId.getText().toString()).setEducation(edtEducation.getText().toString())
                .setSpecializations(edtSpecialization.getText().toString()).setOverview(edtOverview.getText().toString())
                .setCurrentlyIn(edtCurrentlyIn.getText().toString()).setLanguagesSpoken(edtSpeaks.getText().toString())
                .setDob(edtDob.getText().toString());
        // Coordinates are sent only when a place was picked in this session. Otherwise the builder
        // gets no latitude or longitude.
        if (location != null) {
            builder.setLatitude(String.valueOf(location.latitude)); // passing latitude
            builder.setLongitude(String.valueOf(location.longitude)); // passing longitude
        }
        final String data = new Gson().toJson(builder.build());
        // The profile is serialized to JSON, passed through AesCrypto.encrypt, and sent as a
        // single form-data body.
        final RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), AesCrypto.getInstance().encrypt(data));

        // The image part stays null when no picture was chosen. Otherwise it uses the field name
        // profile_picture and the file's own name.
        MultipartBody.Part multipartBody = null;
        if (imageFile != null) {
            final RequestBody body = RequestBody.create(MediaType.parse("image/*"), imageFile);
            multipartBody = MultipartBody.Part.createFormData("profile_picture", imageFile.getName(), body);
        }

        final Observable apiCall = RetrofitFactory.create(this).createTrackerEncService(DoctorApi.class).updateDoctor(multipartBody, requestBody);
        // The request is built before the progress indicator appears. The success and error
        // callbacks both hide it.
        showProgress();
        ObservableHelper.subscribe(apiCall, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideProgress();
                Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");
                final ApiResponse basicResponse = new Gson().fromJson(jsonObject, ApiResponse.class);
                // A status of "1" is the success branch. Any other status falls to the message
                // check below.
                if (basicResponse.getStatus().equals("1")) {
                    // A normal launch returns RESULT_OK to the caller and closes. A launch from
                    // the rating flow posts EventEnabledState(true) and shows the server message,
                    // leaving the screen open.
                    if (!fromConRating) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        EventBus.getDefault().post(new EventEnabledState(true));
                        showToast(basicResponse.getMessage());
                    }
                } else if (!TextUtils.isEmpty(basicResponse.getMessage())) {
                    showToast(basicResponse.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport or parse errors only clear the progress indicator and log. No toast is
                // shown.
                hideProgress();
                Log.e(TAG, "onFailed: " + e.getMessage());
            }
        });
    }

    @OnClick(R.id.ivPickImage)
    public void onProfilePictureClick() {
        showImagePickerDialog();
    }

    /**
     * Each option dismisses the sheet before acting, so a permission prompt or picker never
     * appears over it.
     */
    private void showImagePickerDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_image_picker_view, null);
        TextView tvCamera = (TextView) dialogView.findViewById(R.id.tvCamera);
        TextView tvGallery = (TextView) dialogView.findViewById(R.id.tvGallery);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tvCancel);
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                checkCameraPermissionAndCapture();
            }
        });
        tvGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                checkStoragePermissionAndPick();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.setContentView(dialogView);
        bottomSheetDialog.show();
    }

    private void checkCameraPermissionAndCapture() {
        // The camera path needs the combined camera-and-storage group and requests it with code
        // 102. The answer arrives in onRequestPermissionsResult.
        if (PermissionUtils.hasPermissions(this, PermissionGroups.CAMERA_STORAGE)) {
            openCamera();
        } else {
            PermissionUtils.requestPermissions(this, PermissionGroups.CAMERA_STORAGE, 102);
        }
    }

    private void checkStoragePermissionAndPick() {
        // The gallery path needs only the storage group and uses request code 103.
        if (PermissionUtils.hasPermissions(this, PermissionGroups.STORAGE)) {
            openGallery();
        } else {
            PermissionUtils.requestPermissions(this, PermissionGroups.STORAGE, 103);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission state is re-read instead of inspecting grantResults. If granted, the action
        // proceeds. If denied but a rationale can be shown, an explanation dialog offers to ask
        // again. Otherwise, as after a permanent denial, a dialog offers the app settings screen.
        switch (requestCode) {
            case 102:
                if (PermissionUtils.hasPermissions(this, PermissionGroups.CAMERA_STORAGE)) {
                    openCamera();
                } else if (PermissionUtils.shouldShowRationale(this, PermissionGroups.CAMERA_STORAGE)) {
                    showCameraPermissionRationale();
                } else {
                    showCameraSettingsDialog();
                }
                break;
            case 103:
                if (PermissionUtils.hasPermissions(this, PermissionGroups.STORAGE)) {
                    openGallery();
                } else if (PermissionUtils.shouldShowRationale(this, PermissionGroups.STORAGE)) {
                    showStoragePermissionRationale();
                } else {
                    showStorageSettingsDialog();
                }
                break;
        }
    }

    private void showCameraPermissionRationale() {
        AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.permission),
                getString(R.string.app_name) + getResources().getString(R.string.access_camera_capture_image),
                getResources().getString(R.string.allow), new DialogButtonListener() {
                    @Override
                    public void onButtonClick(DialogInterface dialogInterface, int action) {
                        // Only action value 1 re-requests the permission. Any other value leaves
                        // it denied.
                        if (action == 1) {
                            PermissionUtils.requestPermissions(EditDoctorProfileActivity.this, PermissionGroups.CAMERA_STORAGE,
                                    102);
                        }
                    }
                });
    }

    private void showStoragePermissionRationale() {
        AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.permission),
                getString(R.string.app_name) + getResources().getString(R.string.access_storage_pick_image),
                getResources().getString(R.string.allow), new DialogButtonListener() {
                    @Override
                    public void onButtonClick(DialogInterface dialogInterface, int action) {
                        if (action == 1) {
                            PermissionUtils.requestPermissions(EditDoctorProfileActivity.this, PermissionGroups.STORAGE,
                                    103);
                        }
                    }
                });
    }

    /**
     * Opens app settings with request code 54. On return, onActivityResult re-checks the group and
     * opens the camera if it is now granted.
     */
    private void showCameraSettingsDialog() {
        AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.permission),
                getString(R.string.app_name) +
                        getResources().getString(R.string.camera_tap_setting),
                getResources().getString(R.string.setting), new DialogButtonListener() {
                    @Override
                    public void onButtonClick(DialogInterface dialogInterface, int action) {
                        if (action == 1) {
                            PermissionUtils.openAppSettings(EditDoctorProfileActivity.this, 54);
                        }
                    }
                });
    }

    /**
     * Same as the camera variant, but uses request code 55 and reopens the gallery.
     */
    private void showStorageSettingsDialog() {
        AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.permission),
                getString(R.string.app_name) +
                        getResources().getString(R.string.storeage_tap_setting),
                getResources().getString(R.string.setting), new DialogButtonListener() {
                    @Override
                    public void onButtonClick(DialogInterface dialogInterface, int action) {
                        if (action == 1) {
                            PermissionUtils.openAppSettings(EditDoctorProfileActivity.this, 55);
                        }
                    }
                });
    }

    private void openCamera() {
        dispatchCameraIntent();
    }

    private void openGallery() {
        pickImageFromGallery();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings return codes 54 and 55 ignore resultCode and rely on re-reading permission
        // state, because the user may have changed it there.
        if (requestCode == 54) {
            if (PermissionUtils.hasPermissions(this, PermissionGroups.CAMERA_STORAGE)) {
                openCamera();
            }
        } else if (requestCode == 55) {
            if (PermissionUtils.hasPermissions(this, PermissionGroups.STORAGE)) {
                openGallery();
            }
        } else if (requestCode == 56 && resultCode == RESULT_OK) {
            if (PermissionUtils.hasPermissions(this, PermissionGroups.CAMERA_STORAGE)) {
                // A successful capture promotes captureFile to imageFile before cropping. A
                // cancelled capture never reaches here, so the previous picture survives.
                imageFile = captureFile;
                startCropAfterCapture();
            }
        } else if (requestCode == 57 && resultCode == RESULT_OK) {
            if (PermissionUtils.hasPermissions(this, PermissionGroups.STORAGE)) {
                // The storage permission is checked again before the returned URI is read.
                handleGalleryResult(data);
            }
        } else if (requestCode == 58 && resultCode == RESULT_OK) {
            handleCropResult(data);
        } else if (requestCode == 67 && resultCode == RESULT_OK) {
            final Place place = PlacePicker.getPlace(this, data);
            if (place != null) {
                // The address text and coordinates are updated together, so the submitted location
                // matches the displayed address.
                edtAddress.setText(place.getAddress());
                location = place.getLatLng();
            }
        }
    }

    private void dispatchCameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Continues only when some camera app can handle the intent. Otherwise the tap does
        // nothing.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            try {
                // captureFile names the capture target. imageFile keeps the earlier picture until
                // a capture succeeds.
                captureFile = createImageFile();
            } catch (IOException e) {
                // If the temp file cannot be created, the error is logged and no camera is
                // launched.
                captureFile = null;
                e.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (captureFile != null) {
                // The camera receives a FileProvider URI, whose authority is the package name plus
                // ".fileprovider", instead of a raw file path. The read and write grant flags let
                // the camera app write the full-size image into captureFile.
                Uri photoURI = FileProvider.getUriForFile(this,
                        this.getPackageName() + ".fileprovider",
                        captureFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(takePictureIntent, 56);
                }
            }
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }

    private void pickImageFromGallery() {
        Intent intent = new Intent();
        // Asks any content provider for an image, restricted to local content, through a chooser
        // under request code 57.
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), 57);
        }
    }

    private void cropImage() {
        // Does nothing when there is no source file, for example when a gallery URI could not be
        // turned into a file. Otherwise it asks the crop screen for a scaled 1:1 result under
        // request code 58.
        if (imageFile != null) {
            Intent intent = new Intent(this, CropImage.class);
            intent.putExtra("image-path", imageFile.getPath());
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            startActivityForResult(intent, 58);
        }
    }

    private void startCropAfterCapture() {
        cropImage();
    }

    private void handleGalleryResult(Intent data) {
        // The gallery URI is resolved to a file through FileUtils, then cropped. A null result
        // leaves imageFile null, so cropping is skipped.
        imageFile = FileUtils.getFileFromUri(this, data.getData());
        cropImage();
    }

    private void handleCropResult(Intent data) {
        if (data != null) {
            // The crop screen's image-path extra is preferred, with its data URI as the fallback.
            // Either way imageFile becomes the cropped file and the preview redraws with the user
            // logo as placeholder. Null data leaves the uncropped pick in place.
            if (data.hasExtra("image-path")) {
                final String path = data.getStringExtra("image-path");
                imageFile = new File(path);
                Picasso.with(this).load(imageFile).placeholder(R.drawable.ic_user_logo)
                        .error(R.drawable.ic_user_logo).transform(new CircleTransform()).into(ivProfilePic);
            } else {
                if (data.getData() != null) {
                    imageFile = FileUtils.getFileFromUri(this, data.getData());
                    Picasso.with(this).load(imageFile).placeholder(R.drawable.ic_user_logo)
                            .error(R.drawable.ic_user_logo).transform(new CircleTransform()).into(ivProfilePic);
                }
            }
        }
    }
}

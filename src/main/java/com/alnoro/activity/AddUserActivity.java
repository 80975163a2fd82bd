/*
 * Collects a new user's profile (name, birth month and year, gender, height, waist, weight,
 * diabetic flag and an optional photo), checks it, and uploads it. Clicks on the date field,
 * country code, waist info, photo picker and add button arrive through the generated view binding.
 * A photo goes through a permission check, then the camera or a gallery chooser, then a square
 * crop screen; each step resumes in onActivityResult by request code, and the resulting file is
 * kept in profileImageFile. On submit the form becomes JSON, is encrypted, and is posted as
 * multipart together with that file; a status of "1" closes the screen with RESULT_OK.
 */
package com.alnoro.activity;

import io.reactivex.Observable;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.alnoro.R;
import com.alnoro.api.ApiResponse;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.request.UserProfile;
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
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.RectanglePromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AddUserActivity extends BaseActivity {

    private static final String TAG = AddUserActivity.class.getSimpleName();
    /**
     * Request codes for results that come back to onActivityResult and onRequestPermissionsResult;
     * those methods dispatch only on the code, so each value must stay distinct.
     */
    private static final int REQUEST_CODE_CAMERA_SETTINGS = 54;
    private static final int REQUEST_CODE_STORAGE_SETTINGS = 55;
    private static final int PICK_CAMERA_IMAGE = 56;
    private static final int PICK_GALLERY_IMAGE = 57;
    private static final int CROP_IMAGE = 58;
    private static final int PERMISSION_REQUEST_CODE_CAMERA_FOR_ADD_FAMILY_MEMBER = 102;
    private static final int PERMISSION_REQUEST_CODE_STORAGE_FOR_ADD_FAMILY_MEMBER = 103;
    /**
     * Image to upload; set from the camera or gallery result and then replaced by the cropped
     * file. It stays null until a picture is chosen, and in that case no image part is built.
     */
    private File profileImageFile;
    // File the camera writes into; it becomes profileImageFile only when a photo is returned.
    private File cameraImageFile;
    /**
     * Holds "m", "f" or empty; empty means the spinner's prompt row is selected, and
     * validateGender then fails.
     */
    private String gender = "";
    /**
     * Reset to now each time the picker opens; the picker's callback writes the chosen month and
     * year into it with day 1.
     */
    private Calendar calendar;

    /**
     * These fields are filled by AddUserActivity_ViewBinding, so they are null before binding and
     * again after unbind.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rlWaist)
    RelativeLayout rlWaist;
    @BindView(R.id.edtUserName)
    EditText edtUserName;
    @BindView(R.id.edtDob)
    EditText edtDob;
    @BindView(R.id.edtWeight)
    EditText edtWeight;
    @BindView(R.id.edtHeight)
    EditText edtHeight;
    @BindView(R.id.edtContactNumber)
    EditText edtContactNumber;
    @BindView(R.id.edtCountryCode)
    EditText edtCountryCode;
    @BindView(R.id.rbYes)
    RadioButton rbYes;
    @BindView(R.id.rbNo)
    RadioButton rbNo;
    @BindView(R.id.rgDiabetic)
    RadioGroup rgDiabetic;
    @BindView(R.id.spnGender)
    Spinner spnGender;
    @BindView(R.id.edtWaist)
    EditText edtWaist;
    @BindView(R.id.ivProfilePic)
    ImageView ivProfilePic;
    @BindView(R.id.btnAddUser)
    Button btnAddUser;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_user;
    }

    /**
     * Builds the explicit intent callers use to open this screen; the caller gets RESULT_OK only
     * after an upload answered with status "1".
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, AddUserActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        calendar = Calendar.getInstance();
        setupToolbar();
        // Position 0 is a prompt row, so positions 1 and 2 map to the two genders in the selection
        // listener below.
        List<String> stringArrayList = new ArrayList<>();
        stringArrayList.add(getResources().getString(R.string.select_gender));
        stringArrayList.add(getResources().getString(R.string.male));
        stringArrayList.add(getResources().getString(R.string.female));
        // Returning false lets the spinner still handle the touch and open its list; the listener
        // only hides the keyboard first.
        spnGender.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                AppUtils.hideKeyboard(AddUserActivity.this);
                return false;
            }
        });
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.simple_spinner_item, stringArrayList);
        spnGender.setAdapter(adapter);
        spnGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0, the prompt, and any other unexpected position clear gender.
                switch (i) {
                    case 1:
                        gender = "m";
                        break;
                    case 2:
                        gender = "f";
                        break;
                    default:
                        gender = "";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // On the Next key, clicking the date field runs onDateOfBirthClick through the binding's
        // listener and opens the month picker instead of moving focus. Every action returns true,
        // so the keyboard's own handling never runs for this field.
        edtUserName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    edtDob.performClick();
                    return true;
                }
                return true;
            }
        });
    }

    /**
     * The action bar's own title is blanked so that only the title set by ToolbarUtils shows; the
     * home arrow is enabled for onOptionsItemSelected.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ToolbarUtils.setToolbarTitle(this, toolbar, getString(R.string.title_add_user));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending Picasso load into the photo view so it is not delivered after the
        // screen is gone; the null check covers a field already cleared by unbind.
        if (ivProfilePic != null) {
            Picasso.with(this).cancelRequest(ivProfilePic);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.getInstance().sendScreenView(getString(R.string.screen_add_family_member));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow acts as back; every item, including other ids, is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @OnClick(R.id.edtDob)
    public void onDateOfBirthClick() {
        showMonthPicker();
    }

    @OnClick(R.id.tvWaistInfo)
    public void ontvWaistInfoClick() {
        // Anchors the prompt on the whole waist row rather than just on the info icon.
        createWaistTooltip(rlWaist, getResources().getString(R.string.waistline_inches),
                getResources().getString(R.string.msg_waistline_describtion)).show();
    }

    /**
     * Builds the prompt without showing it; the caller calls show(). Both typefaces are loaded
     * from assets on every call, so the font files must exist under fonts/.
     */
    private MaterialTapTargetPrompt.Builder createWaistTooltip(View target, String Title, String message) {
        return new MaterialTapTargetPrompt.Builder(this)
                .setTarget(target)
                .setPromptFocal(new RectanglePromptFocal())
                .setPrimaryText(Title)
                .setSecondaryText(message)
                .setSecondaryTextTypeface(Typeface.createFromAsset(getAssets(), "fonts/avenir_lts_td_book_light.otf"))
                .setPrimaryTextTypeface(Typeface.createFromAsset(getAssets(), "fonts/avenir_lts_td_book_medium.otf"))
                .setPromptBackground(new RectanglePromptBackground());
    }

    /**
     * Each call starts again from the current date. The selectable years run from 118 years ago to
     * 18 years ago, with 18 years ago preselected: if the current year is Y, the range is Y-118 to
     * Y-18. The chosen month and year are shown with the pattern MMM-yyyy, and submitUser later
     * puts the day in front of that text.
     */
    private void showMonthPicker() {
        AppUtils.hideKeyboard(AddUserActivity.this);
        calendar = Calendar.getInstance();
        new MonthPickerDialog.Builder(AddUserActivity.this,
                new MonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                        Log.d(TAG, "selectedMonth : " + selectedMonth + " selectedYear : " + selectedYear);
                        calendar.set(selectedYear, selectedMonth, 1);
                        edtDob.setText(DateUtils.formatDate("MMM-yyyy", calendar.getTime()));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH))
                .setActivatedMonth(calendar.get(Calendar.MONTH))
                .setMinYear(calendar.get(Calendar.YEAR) - 118)
                .setActivatedYear(calendar.get(Calendar.YEAR) - 18)
                .setMaxYear(calendar.get(Calendar.YEAR) - 18)
                .setTitle(getResources().getString(R.string.select_month_year_of_birth))
                .setOnMonthChangedListener(new MonthPickerDialog.OnMonthChangedListener() {
                    @Override
                    public void onMonthChanged(int selectedMonth) {
                        Log.d(TAG, "Selected month : " + selectedMonth);
                    }
                })
                .setOnYearChangedListener(new MonthPickerDialog.OnYearChangedListener() {
                    @Override
                    public void onYearChanged(int selectedYear) {
                        Log.d(TAG, "Selected year : " + selectedYear);
                    }
                })
                .build()
                .show();
    }

    @OnClick(R.id.edtCountryCode)
    public void onCountryCodeClick() {
        // Only the dial code of the chosen country is written into the field.
        CountryPicker.showCountryPicker(this, new CountryPicker.OnCountrySelectedListener() {
            @Override
            public void onCountrySelected(CountryPicker.CountryItem country) {
                edtCountryCode.setText(country.getDialCode());
            }
        });
    }

    /**
     * The checks run in this order and stop at the first failure, so each tap shows at most one
     * message; weight and waist are not checked.
     */
    private boolean validateForm() {
        return validateUserName() && validateDob() && validateGender() && validateHeight();
    }

    private boolean validateGender() {
        if (TextUtils.isEmpty(gender)) {
            showToast(getResources().getString(R.string.please_select_gender));
            return false;
        }
        return true;
    }

    /**
     * Accepts only whole numbers from 146 to 248 inclusive: 145 and 249 are rejected, while 146
     * and 248 pass.
     */
    private boolean validateHeight() {
        if (TextUtils.isEmpty(edtHeight.getText().toString())) {
            edtHeight.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_height));
            return false;
        }
        int iHeight = Integer.parseInt(edtHeight.getText().toString());
        if (iHeight < 146 || iHeight > 248) {
            showToast(getString(R.string.validation_msg_please_enter_a_valid_height));
            return false;
        }
        edtHeight.clearFocus();
        return true;
    }

    /**
     * Besides showing the message, reopens the month picker so the user can fill the field
     * straight away.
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
     * Requires at least three characters: "Al" fails with the valid-name message, while an empty
     * field gets the blank-name message.
     */
    private boolean validateUserName() {
        if (TextUtils.isEmpty(edtUserName.getText().toString())) {
            edtUserName.requestFocus();
            showToast(getString(R.string.validation_msg_name_should_not_be_blank));
            return false;
        } else if (edtUserName.getText().toString().length() < 3) {
            edtUserName.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_a_valid_user_name));
            return false;
        }
        edtUserName.clearFocus();
        return true;
    }

    @OnClick(R.id.btnAddUser)
    public void onAddUserClick() {

        // submitUser runs only when every check in validateForm passes.
        if (validateForm()) {
            submitUser();
        }
    }

    /**
     * Returns before anything is built or any progress is shown when there is no network.
     */
    private void submitUser() {
        if (!NetworkUtils.isNetworkAvailable(AddUserActivity.this)) {
            showNoInternetMessage();
            return;
        }
        // the picker only gives month and year, so the first day of the month is sent
        UserProfile.UserProfileBuilder builder = new UserProfile.UserProfileBuilder()
                .withUserId(String.valueOf(UserPreferences.getInstance(this).getUserId()))
                .withName(edtUserName.getText().toString())
                .withDob("1-" + edtDob.getText().toString())
                .withGender(gender)
                .withWaist(edtWaist.getText().toString())
                .withHeight(edtHeight.getText().toString())
                .withWeight(edtWeight.getText().toString())
                .withIsDiabetics(rgDiabetic.getCheckedRadioButtonId() == R.id.rbYes ? "Y" : "N");

        // The whole profile is serialized to JSON and encrypted with the shared AesCrypto
        // instance, and the encrypted string becomes the text body of the request. The diabetic
        // flag above is "Y" only when rbYes is checked, so an empty selection sends "N".
        String loadJSONStr = new Gson().toJson(builder.build());
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), AesCrypto.getInstance().encrypt(loadJSONStr));
        MultipartBody.Part multipartBody = null;
        // The image part, named profile_picture and carrying the file's own name, is built only
        // when a picture has been picked; otherwise the part passed to the service is null.
        if (profileImageFile != null) {
            RequestBody imgFile = RequestBody.create(MediaType.parse("image/*"), profileImageFile);
            multipartBody = MultipartBody.Part.createFormData("profile_picture", profileImageFile.getName(), imgFile);
        }
        // The request goes through the encrypted tracker service, and ObservableHelper subscribes
        // to it and delivers the outcome to the callback below.
        Observable responseObservable = RetrofitFactory.create(AddUserActivity.this)
                .createTrackerEncService(MainApi.class)
                .insertUserFamilyDetail(multipartBody, body);
        // Progress is shown only after the observable is built and is hidden at the start of both
        // callbacks, so any new result path must also call hideProgress.
        showProgress();
        ObservableHelper.subscribe(responseObservable, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideProgress();
                Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");
                // The server message is shown whatever the status; only status "1" sets RESULT_OK
                // and closes the screen, otherwise the form stays open for another try.
                ApiResponse response = new Gson().fromJson(jsonObject, ApiResponse.class);
                if (!TextUtils.isEmpty(response.getMessage())) {
                    showToast(response.getMessage());
                }
                if (response.getStatus().equals("1")) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Failures are only logged; the form stays as it was and the user sees no message.
                hideProgress();
                Log.e(TAG, "onFailed: " + throwable.getMessage());
            }
        });
    }

    @OnClick(R.id.ivPickImage)
    public void onProfilePictureClick() {
        showImagePickerDialog();
    }

    /**
     * Each option dismisses the sheet before acting. Camera needs the camera-and-storage group,
     * while gallery needs only storage.
     */
    private void showImagePickerDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_image_picker_view, null);
        TextView tvCamera = (TextView) view.findViewById(R.id.tvCamera);
        TextView tvGallery = (TextView) view.findViewById(R.id.tvGallery);
        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                checkCameraPermission();
            }
        });
        tvGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                checkStoragePermission();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Opens the camera at once when the group is held; otherwise the answer comes back to
     * onRequestPermissionsResult under the camera request code.
     */
    private void checkCameraPermission() {
        if (PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.CAMERA_STORAGE)) {
            openCamera();
        } else {
            PermissionUtils.requestPermissions(this, PermissionUtils.PermissionGroups.CAMERA_STORAGE, PERMISSION_REQUEST_CODE_CAMERA_FOR_ADD_FAMILY_MEMBER);
        }
    }

    /**
     * Same pattern for the gallery, with the storage group and the storage request code.
     */
    private void checkStoragePermission() {
        if (PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.STORAGE)) {
            openGallery();
        } else {
            PermissionUtils.requestPermissions(this, PermissionUtils.PermissionGroups.STORAGE, PERMISSION_REQUEST_CODE_STORAGE_FOR_ADD_FAMILY_MEMBER);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_CAMERA_FOR_ADD_FAMILY_MEMBER:
                if (PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.CAMERA_STORAGE)) {
                    openCamera();
                } else {
                    if (PermissionUtils.shouldShowRationale(AddUserActivity.this, PermissionUtils.PermissionGroups.CAMERA_STORAGE)) {
                        showCameraRationale();
                    } else {
                        showCameraSettingsDialog();
                    }
                }
                break;
            case PERMISSION_REQUEST_CODE_STORAGE_FOR_ADD_FAMILY_MEMBER:
                if (PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.STORAGE)) {
                    openGallery();
                } else {
                    if (PermissionUtils.shouldShowRationale(AddUserActivity.this, PermissionUtils.PermissionGroups.STORAGE)) {
                        showStorageRationale();
                    } else {
                        showStorageSettingsDialog();
                    }
                }
                break;

        }
    }

    /**
     * Asks again only when the dialog reports which == 1; any other button leaves the photo as it
     * was.
     */
    private void showCameraRationale() {
        AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.permission), getString(R.string.app_name) + getResources().getString(R.string.access_camera_capture_image),
                getResources().getString(R.string.yes), new DialogButtonListener() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int which) {
                        if (which == 1) {
                            PermissionUtils.requestPermissions(AddUserActivity.this, PermissionUtils.PermissionGroups.CAMERA_STORAGE, PERMISSION_REQUEST_CODE_CAMERA_FOR_ADD_FAMILY_MEMBER);
                        }
                    }
                });
    }

    /**
     * Storage counterpart of showCameraRationale, with its own group and request code.
     */
    private void showStorageRationale() {
        AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.permission), getString(R.string.app_name) + getResources().getString(R.string.access_storage_pick_image),
                getResources().getString(R.string.yes), new DialogButtonListener() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int which) {
                        if (which == 1) {
                            PermissionUtils.requestPermissions(AddUserActivity.this, PermissionUtils.PermissionGroups.STORAGE, PERMISSION_REQUEST_CODE_STORAGE_FOR_ADD_FAMILY_MEMBER);
                        }
                    }
                });
    }

    /**
     * Opens app settings under REQUEST_CODE_CAMERA_SETTINGS, so the return lands in
     * onActivityResult, which rechecks and opens the camera if the permission is now granted.
     */
    private void showCameraSettingsDialog() {
        AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.permission), getString(R.string.app_name) + getResources().getString(R.string.camera_tap_setting),
                getResources().getString(R.string.action_settings), new DialogButtonListener() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int which) {
                        if (which == 1) {
                            PermissionUtils.openAppSettings(AddUserActivity.this, REQUEST_CODE_CAMERA_SETTINGS);
                        }
                    }
                });
    }

    /**
     * Storage counterpart; the return is handled under REQUEST_CODE_STORAGE_SETTINGS and reopens
     * the gallery if the permission is granted.
     */
    private void showStorageSettingsDialog() {
        AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.permission), getString(R.string.app_name) + getResources().getString(R.string.storeage_tap_setting),
                getResources().getString(R.string.action_settings), new DialogButtonListener() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int which) {
                        if (which == 1) {
                            PermissionUtils.openAppSettings(AddUserActivity.this, REQUEST_CODE_STORAGE_SETTINGS);
                        }
                    }
                });
    }


    private void openCamera() {
        dispatchTakePicture();
    }

    private void openGallery() {
        launchGalleryPicker();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAMERA_SETTINGS) {
            if (PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.CAMERA_STORAGE)) {
                openCamera();
            }
        } else if (requestCode == REQUEST_CODE_STORAGE_SETTINGS) {
            if (PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.STORAGE)) {
                openGallery();
            }
        } else if (requestCode == PICK_CAMERA_IMAGE && resultCode == RESULT_OK) {
            // Camera data is not read because the photo was written into cameraImageFile through
            // EXTRA_OUTPUT.
            if (PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.CAMERA_STORAGE)) {
                onCameraResult();
            }
        } else if (requestCode == PICK_GALLERY_IMAGE && resultCode == RESULT_OK) {
            if (PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.STORAGE)) {
                onGalleryResult(data);
            }
        } else if (requestCode == CROP_IMAGE && resultCode == RESULT_OK) {
            onCropResult(data);
        }
    }

    //used for capture image from camera
    private void dispatchTakePicture() {
        // The camera app is asked to write the full photo into a new file in app storage, shared
        // through FileProvider. The authority, package name plus ".fileprovider", must match a
        // provider declared for the app, or getUriForFile throws.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            cameraImageFile = null;
            // cameraImageFile is cleared just before this, so a failed createImageFile leaves it
            // null and no capture starts with an old file.
            try {
                cameraImageFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (cameraImageFile != null) {
                Uri photoURI = FileProvider.getUriForFile(this,
                        getPackageName() + ".fileprovider", cameraImageFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // These grants let the camera app read and write the content URI while it
                // captures.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(takePictureIntent, PICK_CAMERA_IMAGE);
                }
            }
        }
    }

    //used for capture image and create file of it
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // File.createTempFile puts generated digits between prefix and suffix, giving names like
        // JPEG_<yyyyMMdd_HHmmss>_<digits>.jpg, so two captures in the same second still get
        // different files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // App-specific external pictures directory; when this is null, createTempFile falls back
        // to the system temporary directory.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    //used for pick image from gallery
    private void launchGalleryPicker() {
        Intent pickImageIntent = new Intent();
        pickImageIntent.setType("image/*");
        pickImageIntent.setAction(Intent.ACTION_GET_CONTENT);
        pickImageIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        pickImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pickImageIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Ensure that there's a gallery activity to handle the intent
        if (pickImageIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(pickImageIntent, getResources().getString(R.string.select_picture)), PICK_GALLERY_IMAGE);
        }
    }

    /**
     * Does nothing without a file. The crop screen gets the file path and a 1:1 aspect with
     * scaling, and its result comes back under CROP_IMAGE.
     */
    private void cropProfileImage() {
        if (profileImageFile != null) {
            Intent intent = new Intent(this, CropImage.class);
            intent.putExtra("image-path", profileImageFile.getPath());
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            startActivityForResult(intent, CROP_IMAGE);
        }
    }

    /**
     * The camera file becomes the profile image only once a RESULT_OK capture arrives, and then
     * goes to cropping.
     */
    private void onCameraResult() {
        profileImageFile = cameraImageFile;
        cropProfileImage();
    }

    private void onGalleryResult(Intent data) {
        // The content URI from the gallery is turned into a local file; when that yields null,
        // nothing changes and cropping is skipped.
        File galleryFile = FileUtils.getFileFromUri(this, data.getData());
        if (galleryFile != null) {
            profileImageFile = galleryFile;
            cropProfileImage();
        }
    }

    /**
     * Prefers the path extra returned by the crop screen, then a result URI. If neither is
     * present, profileImageFile keeps the uncropped picture chosen before. In both handled cases
     * the file is drawn as a circle, with the user logo shown while loading or on error.
     */
    private void onCropResult(Intent data) {
        if (data != null) {
            if (data.hasExtra("image-path")) {
                profileImageFile = new File(data.getStringExtra("image-path"));
                Picasso.with(this)
                        .load(profileImageFile)
                        .placeholder(R.drawable.ic_user_logo)
                        .error(R.drawable.ic_user_logo)
                        .transform(new CircleTransform())
                        .into(ivProfilePic);
            } else if (data.getData() != null) {
                profileImageFile = FileUtils.getFileFromUri(this, data.getData());
                Picasso.with(this)
                        .load(profileImageFile)
                        .placeholder(R.drawable.ic_user_logo)
                        .error(R.drawable.ic_user_logo)
                        .transform(new CircleTransform())
                        .into(ivProfilePic);
            }
        }
    }
}

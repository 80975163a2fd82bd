/*
 * Shows one family member's profile as a read-only form and lets the user edit and save it, pick a
 * new photo or delete the member through the encrypted tracker API. The FamilyUser passed in the
 * intent fills the fields, and the spinner listener turns the selected position into the gender
 * code. The menu toggles between Edit and Save through isEditMode. Saving runs validation, locks
 * the form and uploads a JSON body plus an optional "profile_picture" part. The photo flow goes
 * from the bottom sheet through a permission check, then the camera or gallery, then a square
 * crop, and sets profileImage, which the next save sends.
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
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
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
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.request.ItemIdRequest;
import com.alnoro.api.request.UserProfile;
import com.alnoro.api.ApiResponse;
import com.alnoro.api.response.FamilyUser;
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
import com.alnoro.utils.file.FileUtils;
import com.alnoro.view.CircleTransform;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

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

/**
 * With DISABLE_BACK set, the screen opens in edit mode, shows no up arrow and ignores back, so
 * only a successful save or delete closes it (with RESULT_OK). Otherwise back returns RESULT_OK
 * once anything was saved or deleted, and RESULT_CANCELED if not.
 */
public class FamilyUserProfileActivity extends BaseActivity {

    private static final String logTag = "FamilyUserProfileActivity";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edtUserName)
    EditText edtUserName;

    @BindView(R.id.ivProfilePic)
    ImageView ivProfilePic;
    @BindView(R.id.ivPickImage)
    ImageView ivPickImage;
    @BindView(R.id.edtDob)
    EditText edtDob;

    @BindView(R.id.edtWeight)
    EditText edtWeight;
    @BindView(R.id.edtHeight)
    EditText edtHeight;
    /**
     * Shared by populateFields and the month picker, and holds the chosen birth month with the day
     * set to 1; showMonthPicker replaces it with the current time before each pick.
     */
    private Calendar calendar;
    @BindView(R.id.edtCountryCode)
    EditText edtCountryCode;
    @BindView(R.id.edtContactNumber)
    EditText edtContactNumber;
    @BindView(R.id.spnGender)
    Spinner spnGender;
    @BindView(R.id.rlWeight)
    RelativeLayout rlWeight;
    @BindView(R.id.rlHeight)
    RelativeLayout rlHeight;
    @BindView(R.id.rbYes)
    RadioButton rbYes;
    @BindView(R.id.rbNo)
    RadioButton rbNo;
    @BindView(R.id.rgDiabetic)
    RadioGroup rgDiabetic;
    @BindView(R.id.edtWaist)
    EditText edtWaist;
    @BindView(R.id.rlWaist)
    RelativeLayout rlWaist;
    @BindView(R.id.btnRemove)
    Button btnRemove;
    /**
     * Read once from the intent in onCreate; it decides the starting mode, whether back works and
     * whether a successful save or delete finishes the screen.
     */
    private boolean disableBack;
    /**
     * Read by onPrepareOptionsMenu to choose between Save and Edit; set by enableEditMode and
     * cleared by saveProfile before the request.
     */
    private boolean isEditMode;
    /**
     * Set after a successful save or delete and never cleared; onBackPressed turns it into
     * RESULT_OK.
     */
    private boolean isUpdated;
    /**
     * Photo picked and cropped but not yet uploaded; null means no file part is sent, and a
     * successful save sets it back to null so the same photo is not sent again.
     */
    private File profileImage;
    // File the camera writes into; it becomes profileImage only when a photo is returned.
    private File cameraImage;
    /**
     * Member being shown, taken from the "EXTRA_DATA" extra; its member id goes into both the
     * update and the delete request.
     */
    private FamilyUser familyUser;
    /**
     * Server gender code set only by the spinner listener: "m", "f", or "" when nothing is chosen,
     * which validateGender rejects.
     */
    private String gender = "";


    /**
     * Builds the usual launch intent, in which back works; the extra key has to match the one
     * onCreate reads.
     */
    public static Intent createIntent(Context context, FamilyUser familyUser) {
        Intent intent = new Intent(context, FamilyUserProfileActivity.class);
        intent.putExtra("EXTRA_DATA", familyUser);
        return intent;
    }

    /**
     * Same as createIntent but adds "DISABLE_BACK"; passing true locks the user on this screen in
     * edit mode until a save or delete succeeds.
     */
    public static Intent createIntentWithBackDisabled(Context context, FamilyUser familyUser, boolean disableBack) {
        Intent intent = new Intent(context, FamilyUserProfileActivity.class);
        intent.putExtra("EXTRA_DATA", familyUser);
        intent.putExtra("DISABLE_BACK", disableBack);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_user_profile;
    }

    /**
     * Order matters: the extras are read first, because setupToolbar and the choice of starting
     * mode depend on disableBack, and calendar must exist before populateFields writes the stored
     * DOB into it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null && getIntent().hasExtra("EXTRA_DATA")) {
            familyUser = getIntent().getParcelableExtra("EXTRA_DATA");
        }

        if (getIntent().getExtras() != null && getIntent().hasExtra("DISABLE_BACK")) {
            disableBack = getIntent().getBooleanExtra("DISABLE_BACK", false);
        }

        // Position 0 is the "select gender" prompt and positions 1 and 2 are male and female; the
        // listener below and populateFields both depend on this order.
        List<String> spinnerArray = new ArrayList<>();
        spinnerArray.add(getResources().getString(R.string.select_gender));
        spinnerArray.add(getResources().getString(R.string.male));
        spinnerArray.add(getResources().getString(R.string.female));

        // Hides the soft keyboard when the spinner is touched; returning false lets the spinner
        // still handle the touch and open normally.
        spnGender.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtils.hideKeyboard(FamilyUserProfileActivity.this);
                return false;
            }
        });
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.simple_spinner_item, spinnerArray);
        spnGender.setAdapter(adapter);
        // Set before populateFields runs, so the setSelection call made there also reaches this
        // listener and fills gender from the stored profile.
        spnGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Maps the position to the code sent in submitProfile; for example, choosing the
                // female item at position 2 sets gender to "f".
                switch (position) {
                    case 0:
                        gender = ""; // Select Gender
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
                            break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        calendar = Calendar.getInstance();
        setupToolbar();
        populateFields();
        // A locked-in caller gets an editable form right away; otherwise the user must tap Edit
        // first.
        if (disableBack) {
            enableEditMode();
        } else {
            setFieldsEnabled(false);
        }

        // Pressing Next on the name field opens the month picker through the DOB click binding.
        // Returning true consumes every editor action, not only Next.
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
     * The action bar title is cleared so that only the title set through ToolbarUtils shows; the
     * up arrow is hidden whenever back is disabled.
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
        ToolbarUtils.setToolbarTitle(FamilyUserProfileActivity.this, toolbar, getString(R.string.title_profile));

    }

    /**
     * Reports a screen view each time the activity comes to the front, including a return from the
     * camera, gallery or crop screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.getInstance().sendScreenView(getString(R.string.screen_family_profile));

    }

    /**
     * Fills the form from familyUser and does nothing if no member was passed. Weight, height,
     * waist and phone are shown as stored, with no checks.
     */
    private void populateFields() {
        if (familyUser == null) {
            return;
        }

        edtUserName.setText(familyUser.getName());
        edtWeight.setText(familyUser.getWeight());
        edtHeight.setText(familyUser.getHeight());
        edtCountryCode.setText(familyUser.getCountryCode());
        edtContactNumber.setText(familyUser.getMobileNumber());
        edtWaist.setText(familyUser.getWaist());

        // Only an exact "Y" checks Yes; empty, null or any other value checks No, so one button in
        // the group is always selected.
        if (!TextUtils.isEmpty(familyUser.getDiabetic()) && familyUser.getDiabetic().equals("Y")) {
            rbYes.setChecked(true);
        } else {
            rbNo.setChecked(true);
        }

        // The stored "am" and "af" codes choose the same items as "m" and "f", so a later save
        // sends "m" or "f". Any other value, or null, selects the prompt at position 0.
        if(familyUser.getGender() != null) {
            switch (familyUser.getGender()) {
                case "m":
                    spnGender.setSelection(1);
                    break;
                case "f":
                    spnGender.setSelection(2);
                    break;

                case "am": // same as male
                    spnGender.setSelection(1);
                    break;

                case "af": // same as female
                    spnGender.setSelection(2);
                    break;

                default:
                    spnGender.setSelection(0);
                    break;
            }
        }else {
            spnGender.setSelection(0);
        }

        // The stored value is parsed as day-month-year and shown only as month and year; the day
        // is dropped, and submitProfile puts day 1 back.
        if (!TextUtils.isEmpty(familyUser.getDob())) {
            long dateInMillis = DateUtils.parseToMillis("dd-MMM-yyyy", familyUser.getDob());
            if (dateInMillis != -1) {
                calendar.setTimeInMillis(dateInMillis);
                edtDob.setText(DateUtils.formatDate("MMM-yyyy", calendar.getTime()));
            }
        }
        // If the stored DOB is empty or DateUtils.parseDate returns -1, the field stays blank, so
        // validateDob asks for a birth month before saving.
        if (!TextUtils.isEmpty(familyUser.getProfilePicture())) {
            Picasso.with(this)
                    .load(familyUser.getProfilePicture())
                    .placeholder(R.drawable.ic_user_logo)
                    .error(R.drawable.ic_user_logo)
                    .transform(new CircleTransform())
                    .into(ivProfilePic);
        }
    }

    /**
     * Cancels any Picasso load still going so it does not write into the image view of a destroyed
     * activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ivProfilePic != null) {
            Picasso.with(this).cancelRequest(ivProfilePic);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        return true;
    }

    /**
     * Every item returns true, including unknown ids. The home arrow goes through onBackPressed,
     * so it gets the same result codes and the same back lock.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_save:
                saveProfile();
                break;
            case R.id.action_edit:
                enableEditMode();
                break;
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                break;
        }

        return true;
    }

    /**
     * When back is disabled this does nothing, so the system back key is ignored. Otherwise the
     * result code is set before finishing so the caller can tell whether to reload its data.
     */
    @Override
    public void onBackPressed() {
        if (!disableBack) {
            if (isUpdated) {
                setResult(RESULT_OK);
            } else {
                setResult(RESULT_CANCELED);
            }
            super.onBackPressed();
        }
    }

    /**
     * Runs after each invalidateOptionsMenu call; exactly one of Save or Edit is visible, and both
     * must exist in the inflated menu for the toggle to take effect.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem editMenuItem = menu.findItem(R.id.action_edit);
        MenuItem saveMenuItem = menu.findItem(R.id.action_save);

        if (editMenuItem != null && saveMenuItem != null) {
            if (isEditMode) {
                saveMenuItem.setVisible(true);
                editMenuItem.setVisible(false);
            } else {
                saveMenuItem.setVisible(false);
                editMenuItem.setVisible(true);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @OnClick(R.id.edtDob)
    public void onDateOfBirthClick() {
        showMonthPicker();
    }

    /**
     * Resets calendar to the current time, so the picker opens on the current month and any
     * earlier selection is dropped. onDateSet writes into that same calendar object.
     */
    private void showMonthPicker() {
        AppUtils.hideKeyboard(FamilyUserProfileActivity.this);
        calendar = Calendar.getInstance();

        final com.whiteelephant.monthpicker.MonthPickerDialog.Builder monthPickerDialog = new com.whiteelephant.monthpicker.MonthPickerDialog.Builder(this, new com.whiteelephant.monthpicker.MonthPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int selectedMonth, int selectedYear) {
                Log.d(logTag, "selectedMonth : " + selectedMonth + " selectedYear : " + selectedYear);
                // The picker gives a month in the same zero-based form that Calendar.set expects;
                // day 1 is fixed because the form only records month and year, shown as a
                // three-letter month, a dash and four digits.
                calendar.set(selectedYear, selectedMonth, 1);
                edtDob.setText(DateUtils.formatDate("MMM-yyyy", calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));

        // Allowed birth years: from 118 to 18 years ago
        monthPickerDialog.setActivatedMonth(calendar.get(Calendar.MONTH)).setMinYear(calendar.get(Calendar.YEAR) - 118).setActivatedYear(calendar.get(Calendar.YEAR) - 18).setMaxYear(calendar.get(Calendar.YEAR) - 18)
                .setTitle(getResources().getString(R.string.select_month_year_of_birth)).setOnMonthChangedListener(new com.whiteelephant.monthpicker.MonthPickerDialog.OnMonthChangedListener() {
            @Override
            public void onMonthChanged(int i) {
                Log.d(logTag, "Selected month : " + i);
            }
        }).setOnYearChangedListener(new com.whiteelephant.monthpicker.MonthPickerDialog.OnYearChangedListener() {
            @Override
            public void onYearChanged(int i) {
                Log.d(logTag, "Selected year : " + i);
            }
        }).build().show();
    }

    /**
     * Only the dial code of the chosen country is kept; the phone number field is not checked
     * against it and is not part of the update request.
     */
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
     * Only the waist info label is bound here; the switch ignores any other view id.
     */
    @OnClick(R.id.tvWaistInfo)
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tvWaistInfo:
                createTooltip(rlWaist, getResources().getString(R.string.waistline_inches), getResources().getString(R.string.msg_waistline_describtion)).show();
                break;
        }

    }

    /**
     * Returns the builder unshown so the caller decides when to call show(). The prompt highlights
     * the anchor view with a rectangle, and both fonts are loaded from assets on every call.
     */
    private uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.Builder createTooltip(View anchorView, String title, String description) {
        return new uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.Builder(this).setTarget(anchorView)
                .setPromptFocal(new uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal())
                .setPrimaryText(title)
                .setSecondaryText(description)
                .setSecondaryTextTypeface(Typeface.createFromAsset(getAssets(), "fonts/avenir_lts_td_book_light.otf"))
                .setPrimaryTextTypeface(Typeface.createFromAsset(getAssets(), "fonts/avenir_lts_td_book_medium.otf"))
                .setPromptBackground(new uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.RectanglePromptBackground());
    }

    /**
     * Unlocks the fields and rebuilds the menu so Save replaces Edit; this is used on open when
     * back is disabled, on tapping Edit, and after a failed request.
     */
    private void enableEditMode() {
        isEditMode = true;
        setFieldsEnabled(true);
        invalidateOptionsMenu();
    }

    /**
     * Nothing changes unless every check passes; a failed check leaves the form editable with its
     * focus or prompt in place.
     */
    private void saveProfile() {
        if (validateAll()) {
            // Fields are locked and the menu flips back to Edit before the request is sent. If
            // submitProfile then returns early for no network, the form stays read-only until
            // Edit is tapped again.
            isEditMode = false;
            setFieldsEnabled(false);
            invalidateOptionsMenu();
            submitProfile();
        }
    }

    /**
     * Short-circuits in the order name, birth month, gender, height, so only the first problem
     * gets a toast. Weight, waist and phone are not checked.
     */
    private boolean validateAll() {
        return validateUserName() && validateDob() && validateGender() && validateHeight();
    }


    private boolean validateGender() {
        if (TextUtils.isEmpty(gender)){
            showToast(getResources().getString(R.string.please_select_gender));
            return false;
        }
        return true;
    }

    /**
     * An empty birth month also opens the picker straight away, so the user can fix it from the
     * error itself.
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
     * Height is required, and the value must be a whole number from 146 to 248 inclusive: 146 and
     * 248 pass, while 145 or 249 show the invalid-height toast.
     */
    private boolean validateHeight() {
        if (TextUtils.isEmpty(edtHeight.getText().toString())) {
            edtHeight.requestFocus();
            showToast(getString(R.string.validation_msg_please_enter_height));
            return false;
        }
        int height = Integer.parseInt(edtHeight.getText().toString());
        if (height < 146 || height > 248) {
            showToast(getString(R.string.validation_msg_please_enter_a_valid_height));
            return false;
        }
        edtHeight.clearFocus();
        return true;
    }

    /**
     * The name must have at least three characters with spaces counted: "Al" fails and "Ana"
     * passes. Focus moves to the field on either failure.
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

    /**
     * Builds the update from the current fields, encrypts it and sends it together with the
     * optional photo. The progress indicator is shown before subscribing, and both callbacks hide
     * it.
     */
    private void submitProfile() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }

        // The birth month text gets "1-" in front, so the server receives day one of the chosen
        // month. The id is the member id of the passed-in familyUser, and empty optional fields
        // are sent as "".
        UserProfile.UserProfileBuilder userProfileBuilder = new UserProfile.UserProfileBuilder()
                .withName(edtUserName.getText().toString())
                .withId(String.valueOf(familyUser.getMemberId()))
                .withDob("1-" + edtDob.getText().toString())
                .withWeight(!TextUtils.isEmpty(edtWeight.getText()) ? edtWeight.getText().toString() : "")
                .withHeight(!TextUtils.isEmpty(edtHeight.getText()) ? edtHeight.getText().toString() : "")
                .withWaist(!TextUtils.isEmpty(edtWaist.getText()) ? edtWaist.getText().toString() : "")

                .withGender(gender)

                .withIsDiabetics(rgDiabetic.getCheckedRadioButtonId() == R.id.rbYes ? "Y" : "N");


        // The whole profile JSON is encrypted into one string and sent as a single request part,
        // with no readable fields.
        Gson gson = new Gson();
        String jsonString = gson.toJson(userProfileBuilder.build());
        RequestBody jsonRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), AesCrypto.getInstance().encrypt(jsonString));
        // Stays null when no new photo was picked, so the update is sent without a
        // "profile_picture" part and the server image is left alone.
        MultipartBody.Part file = null;
        if (profileImage != null) {
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("image/*"), profileImage);

            file = MultipartBody.Part.createFormData("profile_picture", profileImage.getName(), requestFile);
        }

        // The same encrypted tracker service that deleteProfile uses.
        MainApi apiInterface = RetrofitFactory.create(this).createTrackerEncService(MainApi.class);

        Observable observable = apiInterface.updateUserFamilyDetail(file, jsonRequestBody);

        showProgress();

        ObservableHelper.subscribe(observable, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideProgress();
                Log.d(logTag, "onComplete() called with: jsonObject = [" + jsonObject + "]");
                Gson gson = new Gson();
                ApiResponse basicResponse = gson.fromJson(jsonObject, ApiResponse.class);
                if (!TextUtils.isEmpty(basicResponse.getMessage())) {
                    showToast(basicResponse.getMessage());
                }
                // Status "1" means success. Other statuses only show the server message, and the
                // form stays read-only until Edit is tapped again.
                if (basicResponse.getStatus().equals("1")) {
                    isUpdated = true;
                    profileImage = null;
                    if (disableBack) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                hideProgress();

                // A failed request is logged and the form is unlocked again. isUpdated stays as it was.
                Log.e(logTag, "onFailed: "+t.getMessage());
                if (!TextUtils.isEmpty(t.getMessage())) {
                    showToast(t.getMessage());
                }
                enableEditMode();
            }
        });


    }

    /**
     * Switches every input and the radio buttons together; the photo picker icon is removed from
     * the layout, not just disabled, while the form is read-only.
     */
    public void setFieldsEnabled(boolean enabled) {
        edtUserName.setEnabled(enabled);
        edtDob.setEnabled(enabled);
        edtWeight.setEnabled(enabled);
        edtHeight.setEnabled(enabled);
        edtCountryCode.setEnabled(enabled);
        edtContactNumber.setEnabled(enabled);
        edtWaist.setEnabled(enabled);
        ivPickImage.setVisibility(enabled ? View.VISIBLE : View.GONE);
        rbYes.setEnabled(enabled);
        rbNo.setEnabled(enabled);
        spnGender.setEnabled(enabled);
    }


    @OnClick(R.id.ivPickImage)
    public void onProfilePictureClick() {
        showImagePickerDialog();
    }


    /**
     * Bottom sheet with camera, gallery and cancel options. Each option closes the sheet first,
     * then starts its permission check.
     */
    private void showImagePickerDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);

        View sheetView = LayoutInflater.from(this).inflate(R.layout.dialog_image_picker_view, null);
        TextView tvCamera = (TextView) sheetView.findViewById(R.id.tvCamera);
        TextView tvGallery = (TextView) sheetView.findViewById(R.id.tvGallery);
        TextView tvCancel = (TextView) sheetView.findViewById(R.id.tvCancel);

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

        dialog.setContentView(sheetView);
        dialog.show();
    }

    /**
     * Camera capture needs both camera and storage permission; the group is checked again when the
     * request returns (102) and when the user comes back from settings (54).
     */
    private void checkCameraPermission() {
        if (PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.CAMERA_STORAGE)) {
            openCamera();
        } else {
            PermissionUtils.requestPermissions(this, PermissionUtils.PermissionGroups.CAMERA_STORAGE, 102);
        }
    }

    /**
     * Picking from the gallery needs only storage permission, with request codes 103 and 55 used
     * the same way as on the camera path.
     */
    private void checkStoragePermission() {
        if (PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.STORAGE)) {
            openGallery();
        } else {
            PermissionUtils.requestPermissions(this, PermissionUtils.PermissionGroups.STORAGE, 103);
        }
    }

    /**
     * Whether permission was granted is read back from PermissionUtils, not from grantResults. A
     * denial leads to the rationale dialog if the system still allows asking, and to the settings
     * dialog if it does not.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 102:
                if (PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.CAMERA_STORAGE)) {
                    openCamera();
                } else {
                    if (PermissionUtils.shouldShowRationale(this, PermissionUtils.PermissionGroups.CAMERA_STORAGE)) {
                        showCameraRationale();

                    } else {
                        showCameraSettingsDialog();
                    }
                }
                break;

            case 103:

                if (PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.STORAGE)) {
                    openGallery();
                } else {
                    // The user didn't give permission. Explain the situation.
                    if (PermissionUtils.shouldShowRationale(this, PermissionUtils.PermissionGroups.STORAGE)) {
                        // Permission has been denied previously, but the user did not check the "never ask again" option
                        // Show explanation again, then request the permission
                        showStorageRationale();

                    } else {
                        // Permission has been denied previously and the user checked the "never ask again" option
                        // Show a dialog with a button to open the app settings
                        showStorageSettingsDialog();
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Button index 1 asks again with the same request code, so the answer comes back to
     * onRequestPermissionsResult; any other button does nothing.
     */
    private void showCameraRationale() {

        AppUtils.showTwoButtonDialog(this,
                getResources().getString(R.string.permission),
                getString(R.string.app_name) + getResources().getString(R.string.access_camera_capture_image),
                getResources().getString(R.string.allow),
                new DialogButtonListener() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int which) {
                        if (which == 1) {
                            PermissionUtils.requestPermissions(FamilyUserProfileActivity.this, PermissionUtils.PermissionGroups.CAMERA_STORAGE, 102);
                        }
                    }
                });
    }

    private void showStorageRationale() {
        AppUtils.showTwoButtonDialog(this,
                getResources().getString(R.string.permission),
                getString(R.string.app_name) + getResources().getString(R.string.access_storage_pick_image),
                getResources().getString(R.string.allow),
                new DialogButtonListener() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int which) {
                        if (which == 1) {
                            PermissionUtils.requestPermissions(FamilyUserProfileActivity.this, PermissionUtils.PermissionGroups.STORAGE, 103);
                        }
                    }
                });
    }

    /**
     * Opens the app's settings with request code 54; when the user returns, onActivityResult
     * checks the permissions again and opens the camera if they are now granted.
     */
    private void showCameraSettingsDialog() {
        AppUtils.showTwoButtonDialog(this,
                getResources().getString(R.string.permission),
                getString(R.string.app_name) + getResources().getString(R.string.camera_tap_setting),
                "Setting",
                new DialogButtonListener() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int which) {
                        if (which == 1) {
                            PermissionUtils.openAppSettings(FamilyUserProfileActivity.this, 54);
                        }
                    }
                });

    }

    private void showStorageSettingsDialog() {
        AppUtils.showTwoButtonDialog(this,
                getResources().getString(R.string.permission),
                getString(R.string.app_name) + getResources().getString(R.string.storeage_tap_setting),
                "Setting",
                new DialogButtonListener() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int which) {
                        if (which == 1) {
                            PermissionUtils.openAppSettings(FamilyUserProfileActivity.this, 55);
                        }
                    }
                });
    }

    private void openCamera() {
        dispatchCameraIntent();
    }

    private void openGallery() {
        dispatchGalleryIntent();
    }

    /**
     * Results from the settings screen (54, 55) are handled whatever the result code, since only
     * the current permissions count. Capture (56), gallery (57) and crop (58) results are used
     * only when the result is RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 54) {
            if (PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.CAMERA_STORAGE)) {
                openCamera();
            }
        } else if (requestCode == 55) {
            if (PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.STORAGE)) {
                openGallery();
            }
        } else if (requestCode == 56 && resultCode == RESULT_OK) {
            if (PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.CAMERA_STORAGE)) {
                onCameraImageCaptured();
            }
        } else if (requestCode == 57 && resultCode == RESULT_OK) {
            if (PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.STORAGE)) {
                handleGalleryResult(data);
            }
        } else if (requestCode == 58 && resultCode == RESULT_OK) {
            handleCropResult(data);
        }

    }

    /**
     * Launches the camera only when some app can handle capture and a target file was created. If
     * the file cannot be created, the error is printed and nothing else happens.
     */
    private void dispatchCameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            cameraImage = null;
            try {
                // cameraImage is assigned before the camera starts, because the capture result
                // carries no path. onCameraImageCaptured later hands this same file to the crop.
                cameraImage = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            if (cameraImage != null) {
                // The authority has to match a FileProvider the app declares; the read and write
                // grants let the camera app write into this private file.
                Uri photoURI = FileProvider.getUriForFile(this,
                        getPackageName() + ".fileprovider",
                        cameraImage);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(takePictureIntent, 56);
                }

            }
        }
    }

    /**
     * Makes a new empty file in the app's pictures folder on external storage. createTempFile adds
     * a unique part after the timestamp prefix, so two photos taken in the same second get
     * different names.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }

    /**
     * Opens a chooser for any local image; the result arrives as a content URI under request code
     * 57.
     */
    private void dispatchGalleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(intent,
                    getResources().getString(R.string.select_picture)), 57);
        }
    }


    /**
     * Sends the current profileImage to the crop screen with a fixed 1:1 aspect, so the saved
     * photo is square. It does nothing when there is no image.
     */
    private void startCropImage() {

        if (profileImage != null) {
            Intent intentCrop = new Intent(this, CropImage.class);
            intentCrop.putExtra("image-path", profileImage.getPath());
            intentCrop.putExtra("scale", true);

            intentCrop.putExtra("aspectX", 1);
            intentCrop.putExtra("aspectY", 1);

            startActivityForResult(intentCrop, 58);
        }
    }

    /**
     * The camera result holds no path, so the file made before launch is taken as the new photo.
     */
    private void onCameraImageCaptured() {
        profileImage = cameraImage;
        startCropImage();
    }

    /**
     * Turns the gallery URI into a file; if that fails and gives null, the previous profileImage
     * is kept and no crop is started.
     */
    private void handleGalleryResult(Intent data) {
        File galleryFile = FileUtils.getFileFromUri(this, data.getData());
        if (galleryFile != null) {
            profileImage = galleryFile;
            startCropImage();
        }

    }

    /**
     * The crop result replaces profileImage and updates the round preview. A path extra is used
     * first, then a URI; with neither, the earlier uncropped file stays selected.
     */
    private void handleCropResult(Intent data) {
        if (data != null) {
            if (data.hasExtra("image-path")) {
                profileImage = new File(data.getStringExtra("image-path"));
                Picasso.with(this)
                        .load(profileImage)
                        .placeholder(R.drawable.ic_user_logo)
                        .error(R.drawable.ic_user_logo)
                        .transform(new CircleTransform())
                        .into(ivProfilePic);
            } else if (data.getData() != null) {
                profileImage = FileUtils.getFileFromUri(this, data.getData());
                Picasso.with(this)
                        .load(profileImage)
                        .placeholder(R.drawable.ic_user_logo)
                        .error(R.drawable.ic_user_logo)
                        .transform(new CircleTransform())
                        .into(ivProfilePic);
            }
        }
    }

    /**
     * Asks for confirmation; only the positive button runs deleteProfile.
     */
    @OnClick(R.id.btnRemove)
    public void OnDeleteButtonClick() {

        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.delete_user))
                .setMessage(getString(R.string.are_you_sure_you_want_to_delete))

                .setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // continue with delete
                        dialog.dismiss();
                        deleteProfile();

                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();


    }


    /**
     * Sends the member id to the delete endpoint. Nothing is sent if no member was passed in or
     * the device is offline.
     */
    private void deleteProfile() {
        if (familyUser == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }


        ItemIdRequest.ItemIdRequestBuilder itemIdRequestBuilder = new ItemIdRequest.ItemIdRequestBuilder()
                .withId(String.valueOf(familyUser.getMemberId()));


        MainApi apiInterface = RetrofitFactory.create(this).createTrackerEncService(MainApi.class);

        Observable observable = apiInterface.deleteUserFamilyDetail(
                itemIdRequestBuilder.build());

        showProgress();
        ObservableHelper.subscribe(observable, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideProgress();
                Gson gson = new Gson();
                ApiResponse basicResponse = gson.fromJson(jsonObject, ApiResponse.class);
                if (!TextUtils.isEmpty(basicResponse.getMessage())) {
                    showToast(basicResponse.getMessage());
                }

                // On success a locked-in caller is finished with RESULT_OK. Otherwise isUpdated is
                // set first, so the onBackPressed that follows returns RESULT_OK.
                if (basicResponse.getStatus().equals("1")) {
                    if (disableBack) {
                        setResult(RESULT_OK);
                        finish();

                    } else {
                        isUpdated = true;
                        onBackPressed();
                    }

                }
            }

            // A failed delete only hides the progress and logs the error; the user gets no toast
            // and the screen stays open.
            @Override
            public void onError(Throwable t) {
                hideProgress();
                Log.e(logTag, "onFailed: "+t.getMessage());
            }
        });

    }
}

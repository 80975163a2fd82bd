/*
 * Shows a family member's profile as read-only fields, taken from the FamilyUser passed in the
 * launching intent. onCreate reads the user, builds the gender spinner with four labels in a fixed
 * order and disables it, creates the calendar, then sets up the toolbar and calls populateFields.
 * populateFields maps stored codes to display values: dob to month and year, "Y" to the yes
 * button, gender codes to spinner indexes. It loads the profile picture with Picasso, and
 * onDestroy cancels that load. A screen view is reported on every resume.
 */
package com.alnoro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.alnoro.R;
import com.alnoro.api.response.FamilyUser;
import com.alnoro.base.BaseActivity;
import com.alnoro.base.BaseApplication;
import com.alnoro.utils.DateUtils;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.view.CircleTransform;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PatientProfileActivity extends BaseActivity {

	private static final String TAG = "PatientProfileActivity";

	@BindView(R.id.toolbar)
	Toolbar toolbar;

	@BindView(R.id.edtUserName)
	EditText edtUserName;

	@BindView(R.id.edtDob)
	EditText edtDob;

	@BindView(R.id.edtWeight)
	EditText edtWeight;

	@BindView(R.id.edtHeight)
	EditText edtHeight;

	@BindView(R.id.edtWaist)
	EditText edtWaist;

	@BindView(R.id.spnGender)
	Spinner spnGender;

	@BindView(R.id.edtContactNumber)
	EditText edtContactNumber;

	@BindView(R.id.ivProfilePic)
	ImageView ivProfilePic;

	@BindView(R.id.rbYes)
	RadioButton rbYes;

	@BindView(R.id.rbNo)
	RadioButton rbNo;

	// region Variables
	private Calendar calendar;
	/**
	 * Null when the extra is missing; populateFields then returns early and leaves every field
	 * empty.
	 */
	private FamilyUser user;

	/**
	 * The extra key must match the "EXTRA_DATA" key that onCreate reads.
	 */
	public static Intent createIntent(Context context, FamilyUser user) {

		Intent i = new Intent(context, PatientProfileActivity.class);
		i.putExtra("EXTRA_DATA", user);
		return i;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent() != null) {
			user = getIntent().getParcelableExtra("EXTRA_DATA");
		}


		// The order of these labels matters, because populateFields selects them by index: m is 0,
		// f is 1, am is 2 and af is 3.
		List<String> genders = new ArrayList<>();
		genders.add(getResources().getString(R.string.male));
		genders.add(getResources().getString(R.string.female));
		genders.add(getResources().getString(R.string.athlate_male));
		genders.add(getResources().getString(R.string.athlate_female));

		ArrayAdapter dataAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, genders);
		spnGender.setAdapter(dataAdapter);
		// The spinner is disabled, so gender is shown but cannot be changed here.
		spnGender.setEnabled(false);

		// The calendar starts at the current time, so a missing or unparseable dob shows the
		// current month. It must exist before populateFields runs.
		calendar = Calendar.getInstance();

		setupToolbar();
		populateFields();

	}

	// endregion

	// region Base Activity Implementation
	@Override

	protected void onResume() {
		super.onResume();
		// Reports this screen again on every resume, not only on first creation.
		BaseApplication.getInstance().sendScreenView(getString(R.string.screen_doc_patient_profile));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_patient_profile;
	}

	// endregion

	// region Class Methods
	private void setupToolbar() {
		setSupportActionBar(toolbar);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle("");
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		ToolbarUtils.setToolbarTitle(this, toolbar, getString(R.string.title_profile));
	}

	// endregion

	// region Override Methods

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the pending Picasso request keeps a late image load from targeting the
		// destroyed activity's view.
		if(ivProfilePic!=null) {
			Picasso.with(this).cancelRequest(ivProfilePic);
		}
	}

	/**
	 * Returns true for every item, so no menu item reaches the base class; home acts as back.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return true;
		}
	}

	// endregion

	private void populateFields() {

		if (user == null) return;

		edtUserName.setText(user.getName());
		edtWeight.setText(user.getWeight());
		edtHeight.setText(user.getHeight());
		// The country code is put in front of the number, with a space, only when it is present.
		edtContactNumber.setText(TextUtils.isEmpty(user.getCountryCode())? user.getMobileNumber(): (user.getCountryCode()+" "+user.getMobileNumber() ));

		if(!TextUtils.isEmpty(user.getDob())){
			// A -1 result is treated as a failed parse and leaves the calendar at now; for
			// example, "05-Mar-1990" parses and is shown as "Mar-1990".
			long dobTime = DateUtils.parseToMillis("dd-MMM-yyyy", user.getDob());
			if(dobTime!=-1){
				calendar.setTimeInMillis(dobTime);
			}
		}

		edtDob.setText(DateUtils.formatDate("MMM-yyyy", calendar.getTime()));
		edtWaist.setText(user.getWaist());

		// Only exactly "Y" checks Yes; null, empty, lowercase "y" or any other value checks No.
		if (!TextUtils.isEmpty(user.getDiabetic()) && user.getDiabetic().equals("Y")) {
			rbYes.setChecked(true);
		} else {
			rbNo.setChecked(true);
		}

		if (user.getGender()!=null) {
			// A null gender or an unknown code falls back to index 0.
			switch (user.getGender()) {
				case "m":
					spnGender.setSelection(0);
					break;

				case "f":
					spnGender.setSelection(1);
					break;

				case "am":
					spnGender.setSelection(2);
					break;

				case "af":
					spnGender.setSelection(3);
					break;

				default:
					spnGender.setSelection(0);
					break;
			}
		}else{
			spnGender.setSelection(0);
		}

		// Without a picture URL, nothing is loaded and the image view keeps whatever the layout
		// gives it.
		if (!TextUtils.isEmpty(user.getProfilePicture())) {

			int placeHolderDrawable = R.drawable.ic_user_logo;

			Picasso.with(this)
			.load(user.getProfilePicture())
			.placeholder(placeHolderDrawable)
			.error(placeHolderDrawable)
			.transform(new CircleTransform())
			.into(ivProfilePic);
		}
	}

}

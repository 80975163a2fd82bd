/*
 * Binds the profile form of ProfileActivity (text fields, spinners, radio buttons, layout rows,
 * image views and the questionnaire button) from a root view into the activity's fields. Five
 * views also get debounced click listeners that call handler methods on the activity. Each of
 * those views is kept in a matching listener field so unbind can detach its listener. unbind nulls
 * every bound field and listener, and a second call throws.
 */
package com.alnoro.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;
import com.alnoro.view.CustomButton;

public class ProfileActivity_ViewBinding implements Unbinder {
    private ProfileActivity target;
    /**
     * Each of these five fields keeps the view that got a click listener, for unbind to clear.
     * Only tvWaistInfoListener has no matching activity field.
     */
    private View btnQuestionnaireListener;
    private View edtCountryCodeListener;
    private View edtDobListener;
    private View ivPickImageListener;
    private View tvWaistInfoListener;

    /**
     * Any id missing from the layout, or bound to a view of the wrong type, makes Butter Knife
     * throw during this constructor. Views bound before that point remain assigned on the
     * activity.
     */
    public ProfileActivity_ViewBinding(ProfileActivity profileActivity, View view) {
        this.target = profileActivity;
        profileActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        profileActivity.edtUserName = Utils.findRequiredViewAsType(view, R.id.edtUserName, "field 'edtUserName'", EditText.class);
        profileActivity.edtUserEmail = Utils.findRequiredViewAsType(view, R.id.edtUserEmail, "field 'edtUserEmail'", EditText.class);
        // The date-of-birth field is both stored and made clickable. Its handler receives the
        // clicked view, unlike the three handlers further down, which take no arguments.
        View edtDobView = Utils.findRequiredView(view, R.id.edtDob, "field 'edtDob' and method 'onDateOfBirthClick'");
        profileActivity.edtDob = Utils.castView(edtDobView, R.id.edtDob, "field 'edtDob'", EditText.class);
        this.edtDobListener = edtDobView;
        edtDobView.setOnClickListener(new DebouncingOnClickListener() { // from class: com.alnoro.activity.ProfileActivity_ViewBinding.1
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                profileActivity.onDateOfBirthClick(v);
            }
        });
        profileActivity.edtWeight = Utils.findRequiredViewAsType(view, R.id.edtWeight, "field 'edtWeight'", EditText.class);
        profileActivity.edtHeight = Utils.findRequiredViewAsType(view, R.id.edtHeight, "field 'edtHeight'", EditText.class);
        profileActivity.edtWaist = Utils.findRequiredViewAsType(view, R.id.edtWaist, "field 'edtWaist'", EditText.class);
        profileActivity.edtContactNumber = Utils.findRequiredViewAsType(view, R.id.edtContactNumber, "field 'edtContactNumber'", EditText.class);
        // Clicks on the country-code field call onCountryCodeClick without passing the view.
        View edtCountryCodeView = Utils.findRequiredView(view, R.id.edtCountryCode, "field 'edtCountryCode' and method 'onCountryCodeClick'");
        profileActivity.edtCountryCode = Utils.castView(edtCountryCodeView, R.id.edtCountryCode, "field 'edtCountryCode'", EditText.class);
        this.edtCountryCodeListener = edtCountryCodeView;
        edtCountryCodeView.setOnClickListener(new DebouncingOnClickListener() { // from class: com.alnoro.activity.ProfileActivity_ViewBinding.2
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                profileActivity.onCountryCodeClick();
            }
        });
        profileActivity.edtCompanyCode = Utils.findRequiredViewAsType(view, R.id.edtCompanyCode, "field 'edtCompanyCode'", EditText.class);
        profileActivity.spnGender = Utils.findRequiredViewAsType(view, R.id.spnGender, "field 'spnGender'", Spinner.class);
        profileActivity.spnCity = Utils.findRequiredViewAsType(view, R.id.spnCity, "field 'spnCity'", Spinner.class);
        profileActivity.ivProfilePic = Utils.findRequiredViewAsType(view, R.id.ivProfilePic, "field 'ivProfilePic'", ImageView.class);
        // The pick-image view is clickable, and ivProfilePic, bound just above, is a separate
        // plain field with no listener.
        View ivPickImageView = Utils.findRequiredView(view, R.id.ivPickImage, "field 'ivPickImage' and method 'onProfilePictureClick'");
        profileActivity.ivPickImage = Utils.castView(ivPickImageView, R.id.ivPickImage, "field 'ivPickImage'", ImageView.class);
        this.ivPickImageListener = ivPickImageView;
        ivPickImageView.setOnClickListener(new DebouncingOnClickListener() { // from class: com.alnoro.activity.ProfileActivity_ViewBinding.3
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                profileActivity.onProfilePictureClick();
            }
        });
        // rbYes, rbNo and rgDiabetic are bound as separate fields, so the activity can read either
        // the group or the individual buttons.
        profileActivity.rbYes = Utils.findRequiredViewAsType(view, R.id.rbYes, "field 'rbYes'", RadioButton.class);
        profileActivity.rbNo = Utils.findRequiredViewAsType(view, R.id.rbNo, "field 'rbNo'", RadioButton.class);
        profileActivity.rgDiabetic = Utils.findRequiredViewAsType(view, R.id.rgDiabetic, "field 'rgDiabetic'", RadioGroup.class);
        profileActivity.rlWaist = Utils.findRequiredViewAsType(view, R.id.rlWaist, "field 'rlWaist'", RelativeLayout.class);
        profileActivity.rlWeight = Utils.findRequiredViewAsType(view, R.id.rlWeight, "field 'rlWeight'", RelativeLayout.class);
        profileActivity.rlHeight = Utils.findRequiredViewAsType(view, R.id.rlHeight, "field 'rlHeight'", RelativeLayout.class);
        // The questionnaire button is cast to the app's CustomButton type. A plain Button with
        // this id would fail the cast.
        View btnQuestionnaireView = Utils.findRequiredView(view, R.id.btnQuestionnaire, "field 'btnQuestionnaire' and method 'onbtnQuestionnaireClick'");
        profileActivity.btnQuestionnaire = Utils.castView(btnQuestionnaireView, R.id.btnQuestionnaire, "field 'btnQuestionnaire'", CustomButton.class);
        this.btnQuestionnaireListener = btnQuestionnaireView;
        // The handler name onbtnQuestionnaireClick must exist on ProfileActivity exactly as
        // spelled. It is called with no arguments.
        btnQuestionnaireView.setOnClickListener(new DebouncingOnClickListener() { // from class: com.alnoro.activity.ProfileActivity_ViewBinding.4
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                profileActivity.onbtnQuestionnaireClick();
            }
        });
        // tvWaistInfo has no field on the activity and is only looked up for its click. The click
        // goes to onDateOfBirthClick, the same handler used by edtDob, with tvWaistInfo passed as
        // the view argument.
        View tvWaistInfoView = Utils.findRequiredView(view, R.id.tvWaistInfo, "method 'onDateOfBirthClick'");
        this.tvWaistInfoListener = tvWaistInfoView;
        tvWaistInfoView.setOnClickListener(new DebouncingOnClickListener() { // from class: com.alnoro.activity.ProfileActivity_ViewBinding.5
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                profileActivity.onDateOfBirthClick(v);
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // Reading target into a local and nulling it first makes this one-shot: any further call
        // finds null and throws.
        ProfileActivity profileActivity = this.target;
        if (profileActivity != null) {
            this.target = null;
            profileActivity.toolbar = null;
            profileActivity.edtUserName = null;
            profileActivity.edtUserEmail = null;
            profileActivity.edtDob = null;
            profileActivity.edtWeight = null;
            profileActivity.edtHeight = null;
            profileActivity.edtWaist = null;
            profileActivity.edtContactNumber = null;
            profileActivity.edtCountryCode = null;
            profileActivity.edtCompanyCode = null;
            profileActivity.spnGender = null;
            profileActivity.spnCity = null;
            profileActivity.ivProfilePic = null;
            profileActivity.ivPickImage = null;
            profileActivity.rbYes = null;
            profileActivity.rbNo = null;
            profileActivity.rgDiabetic = null;
            profileActivity.rlWaist = null;
            profileActivity.rlWeight = null;
            profileActivity.rlHeight = null;
            profileActivity.btnQuestionnaire = null;
            // Each of the five listener views has its click listener removed, which releases the
            // anonymous listeners that reference the activity. The view reference is then dropped.
            this.edtDobListener.setOnClickListener(null);
            this.edtDobListener = null;
            this.edtCountryCodeListener.setOnClickListener(null);
            this.edtCountryCodeListener = null;
            this.ivPickImageListener.setOnClickListener(null);
            this.ivPickImageListener = null;
            this.btnQuestionnaireListener.setOnClickListener(null);
            this.btnQuestionnaireListener = null;
            this.tvWaistInfoListener.setOnClickListener(null);
            this.tvWaistInfoListener = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}

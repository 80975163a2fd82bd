/*
 * Binds AddUserActivity's annotated fields to views looked up by id in the given root view, and
 * routes five clicks to the activity's handler methods. The constructor fails when any required id
 * is missing or has the wrong type. unbind reverses all of it exactly once, clearing the fields
 * and removing the listeners. Clicks go through DebouncingOnClickListener, which ignores a second
 * click that comes in quick succession, so a fast double tap does not run a handler twice.
 */
package com.alnoro.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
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

public class AddUserActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private AddUserActivity target;

  /**
   * Views that received click listeners are kept so unbind can remove those listeners. tvWaistInfo
   * and ivPickImage are held only here, since the activity has no field for them.
   */
  private View viewEdtDob;

  private View viewEdtCountryCode;

  private View viewBtnAddUser;

  private View viewTvWaistInfo;

  private View viewIvPickImage;

  public AddUserActivity_ViewBinding(final AddUserActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rlWaist = Utils.findRequiredViewAsType(source, R.id.rlWaist, "field 'rlWaist'", RelativeLayout.class);
    target.edtUserName = Utils.findRequiredViewAsType(source, R.id.edtUserName, "field 'edtUserName'", EditText.class);
    // findRequiredView followed by castView is used where one view needs both a field and a click
    // listener; the description string names both for the failure message.
    view = Utils.findRequiredView(source, R.id.edtDob, "field 'edtDob' and method 'onDateOfBirthClick'");
    target.edtDob = Utils.castView(view, R.id.edtDob, "field 'edtDob'", EditText.class);
    viewEdtDob = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDateOfBirthClick();
      }
    });
    target.edtWeight = Utils.findRequiredViewAsType(source, R.id.edtWeight, "field 'edtWeight'", EditText.class);
    target.edtHeight = Utils.findRequiredViewAsType(source, R.id.edtHeight, "field 'edtHeight'", EditText.class);
    target.edtContactNumber = Utils.findRequiredViewAsType(source, R.id.edtContactNumber, "field 'edtContactNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edtCountryCode, "field 'edtCountryCode' and method 'onCountryCodeClick'");
    target.edtCountryCode = Utils.castView(view, R.id.edtCountryCode, "field 'edtCountryCode'", EditText.class);
    viewEdtCountryCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountryCodeClick();
      }
    });
    target.rbYes = Utils.findRequiredViewAsType(source, R.id.rbYes, "field 'rbYes'", RadioButton.class);
    target.rbNo = Utils.findRequiredViewAsType(source, R.id.rbNo, "field 'rbNo'", RadioButton.class);
    target.rgDiabetic = Utils.findRequiredViewAsType(source, R.id.rgDiabetic, "field 'rgDiabetic'", RadioGroup.class);
    target.spnGender = Utils.findRequiredViewAsType(source, R.id.spnGender, "field 'spnGender'", Spinner.class);
    target.edtWaist = Utils.findRequiredViewAsType(source, R.id.edtWaist, "field 'edtWaist'", EditText.class);
    target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnAddUser, "field 'btnAddUser' and method 'onAddUserClick'");
    target.btnAddUser = Utils.castView(view, R.id.btnAddUser, "field 'btnAddUser'", Button.class);
    viewBtnAddUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddUserClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWaistInfo, "method 'ontvWaistInfoClick'");
    viewTvWaistInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ontvWaistInfoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPickImage, "method 'onProfilePictureClick'");
    viewIvPickImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfilePictureClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddUserActivity target = this.target;
    // A second unbind fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rlWaist = null;
    target.edtUserName = null;
    target.edtDob = null;
    target.edtWeight = null;
    target.edtHeight = null;
    target.edtContactNumber = null;
    target.edtCountryCode = null;
    target.rbYes = null;
    target.rbNo = null;
    target.rgDiabetic = null;
    target.spnGender = null;
    target.edtWaist = null;
    target.ivProfilePic = null;
    target.btnAddUser = null;

    // Removing the listeners drops the views' references to the activity, which each anonymous
    // listener holds through the captured target.
    viewEdtDob.setOnClickListener(null);
    viewEdtDob = null;
    viewEdtCountryCode.setOnClickListener(null);
    viewEdtCountryCode = null;
    viewBtnAddUser.setOnClickListener(null);
    viewBtnAddUser = null;
    viewTvWaistInfo.setOnClickListener(null);
    viewTvWaistInfo = null;
    viewIvPickImage.setOnClickListener(null);
    viewIvPickImage = null;
  }
}

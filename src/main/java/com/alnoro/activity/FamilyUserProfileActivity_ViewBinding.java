/*
 * Wires FamilyUserProfileActivity's form fields to layout views and routes clicks on five of those
 * views to the activity's handlers. The constructor finds each required view and stores it on the
 * activity. For each clickable view it also keeps the view in a private field and attaches a
 * ButterKnife debouncing listener that calls the matching activity method. unbind may run only
 * once per binding; it nulls the activity fields and then detaches each stored listener.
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

public class FamilyUserProfileActivity_ViewBinding implements Unbinder {
  private FamilyUserProfileActivity target;

  /**
   * Kept only so unbind can remove the listener, which holds the activity through the captured
   * target.
   */
  private View dobView;

  private View countryCodeView;

  private View pickImageView;

  private View removeView;

  private View waistInfoView;

  public FamilyUserProfileActivity_ViewBinding(final FamilyUserProfileActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edtUserName = Utils.findRequiredViewAsType(source, R.id.edtUserName, "field 'edtUserName'", EditText.class);
    // One lookup serves both the field and the click handler, so the error text names both;
    // castView then checks that the view is an EditText.
    view = Utils.findRequiredView(source, R.id.edtDob, "field 'edtDob' and method 'onDateOfBirthClick'");
    target.edtDob = Utils.castView(view, R.id.edtDob, "field 'edtDob'", EditText.class);
    dobView = view;
    // The debouncing listener drops a rapid repeat click, and this handler calls
    // onDateOfBirthClick without passing the view.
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
    countryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountryCodeClick();
      }
    });
    target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivPickImage, "field 'ivPickImage' and method 'onProfilePictureClick'");
    target.ivPickImage = Utils.castView(view, R.id.ivPickImage, "field 'ivPickImage'", ImageView.class);
    pickImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfilePictureClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRemove, "field 'btnRemove' and method 'OnDeleteButtonClick'");
    target.btnRemove = Utils.castView(view, R.id.btnRemove, "field 'btnRemove'", Button.class);
    removeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnDeleteButtonClick();
      }
    });
    target.rbYes = Utils.findRequiredViewAsType(source, R.id.rbYes, "field 'rbYes'", RadioButton.class);
    target.rbNo = Utils.findRequiredViewAsType(source, R.id.rbNo, "field 'rbNo'", RadioButton.class);
    target.rgDiabetic = Utils.findRequiredViewAsType(source, R.id.rgDiabetic, "field 'rgDiabetic'", RadioGroup.class);
    target.edtWaist = Utils.findRequiredViewAsType(source, R.id.edtWaist, "field 'edtWaist'", EditText.class);
    target.spnGender = Utils.findRequiredViewAsType(source, R.id.spnGender, "field 'spnGender'", Spinner.class);
    target.rlWaist = Utils.findRequiredViewAsType(source, R.id.rlWaist, "field 'rlWaist'", RelativeLayout.class);
    target.rlWeight = Utils.findRequiredViewAsType(source, R.id.rlWeight, "field 'rlWeight'", RelativeLayout.class);
    target.rlHeight = Utils.findRequiredViewAsType(source, R.id.rlHeight, "field 'rlHeight'", RelativeLayout.class);
    // tvWaistInfo gets no activity field, only a click handler, and unlike the other handlers it
    // passes the clicked view v on to onClick.
    view = Utils.findRequiredView(source, R.id.tvWaistInfo, "method 'onClick'");
    waistInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FamilyUserProfileActivity target = this.target;
    // Guards against a second unbind; this.target is cleared before the fields are, so the binding
    // is marked spent first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.edtUserName = null;
    target.edtDob = null;
    target.edtWeight = null;
    target.edtHeight = null;
    target.edtContactNumber = null;
    target.edtCountryCode = null;
    target.ivProfilePic = null;
    target.ivPickImage = null;
    target.btnRemove = null;
    target.rbYes = null;
    target.rbNo = null;
    target.rgDiabetic = null;
    target.edtWaist = null;
    target.spnGender = null;
    target.rlWaist = null;
    target.rlWeight = null;
    target.rlHeight = null;

    // Listeners are removed after the fields are nulled; each anonymous listener captures target,
    // so leaving them attached would keep the activity reachable from these views.
    dobView.setOnClickListener(null);
    dobView = null;
    countryCodeView.setOnClickListener(null);
    countryCodeView = null;
    pickImageView.setOnClickListener(null);
    pickImageView = null;
    removeView.setOnClickListener(null);
    removeView = null;
    waistInfoView.setOnClickListener(null);
    waistInfoView = null;
  }
}

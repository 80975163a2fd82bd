/*
 * Wires the views of the doctor profile edit screen into the fields of an
 * EditDoctorProfileActivity and routes clicks to its handler methods. The constructor looks up
 * each view by id in the given root and assigns it to the target's field. For four of the views it
 * also installs a click listener that calls the matching target method. Those four views are kept
 * in fields of this binder so that unbind can detach their listeners after clearing the target's
 * fields, and unbind may run only once per binder.
 */
package com.alnoro.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;

public class EditDoctorProfileActivity_ViewBinding implements Unbinder {
  private EditDoctorProfileActivity target;

  private View viewEdtAddress;

  private View viewEdtDob;

  private View viewEdtCountryCode;

  private View viewIvPickImage;

  public EditDoctorProfileActivity_ViewBinding(final EditDoctorProfileActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the quoted field if the id is absent from the root or
    // the view has another type, so every id here must exist in the layout the activity uses.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edtEmailId = Utils.findRequiredViewAsType(source, R.id.edtEmailId, "field 'edtEmailId'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edtAddress, "field 'edtAddress' and method 'onAddressClick'");
    target.edtAddress = Utils.castView(view, R.id.edtAddress, "field 'edtAddress'", EditText.class);
    viewEdtAddress = view;
    // DebouncingOnClickListener ignores a click that arrives before an earlier click has finished
    // being delivered, so a fast double tap calls onAddressClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddressClick();
      }
    });
    target.edtOverview = Utils.findRequiredViewAsType(source, R.id.edtOverview, "field 'edtOverview'", EditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", EditText.class);
    target.edtDoctorName = Utils.findRequiredViewAsType(source, R.id.edtDoctorName, "field 'edtDoctorName'", EditText.class);
    target.edtEducation = Utils.findRequiredViewAsType(source, R.id.edtEducation, "field 'edtEducation'", EditText.class);
    target.edtSpecialization = Utils.findRequiredViewAsType(source, R.id.edtSpecialization, "field 'edtSpecialization'", EditText.class);
    target.edtSpeaks = Utils.findRequiredViewAsType(source, R.id.edtSpeaks, "field 'edtSpeaks'", EditText.class);
    target.edtCurrentlyIn = Utils.findRequiredViewAsType(source, R.id.edtCurrentlyIn, "field 'edtCurrentlyIn'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edtDob, "field 'edtDob' and method 'onDateOfBirthClick'");
    target.edtDob = Utils.castView(view, R.id.edtDob, "field 'edtDob'", EditText.class);
    viewEdtDob = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDateOfBirthClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.edtCountryCode, "field 'edtCountryCode' and method 'onCountryCodeClick'");
    target.edtCountryCode = Utils.castView(view, R.id.edtCountryCode, "field 'edtCountryCode'", EditText.class);
    viewEdtCountryCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountryCodeClick();
      }
    });
    target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", ImageView.class);
    // The pick-image view has only a click handler and no field in the activity; this binder's
    // reference is the only one kept for it.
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
    EditDoctorProfileActivity target = this.target;
    // Clearing this.target before the fields means a second unbind call hits the null check and
    // throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.edtEmailId = null;
    target.edtAddress = null;
    target.edtOverview = null;
    target.edtPhone = null;
    target.edtDoctorName = null;
    target.edtEducation = null;
    target.edtSpecialization = null;
    target.edtSpeaks = null;
    target.edtCurrentlyIn = null;
    target.edtDob = null;
    target.edtCountryCode = null;
    target.ivProfilePic = null;

    // Each listener holds the activity through the captured target, so the listeners are removed
    // along with the field references.
    viewEdtAddress.setOnClickListener(null);
    viewEdtAddress = null;
    viewEdtDob.setOnClickListener(null);
    viewEdtDob = null;
    viewEdtCountryCode.setOnClickListener(null);
    viewEdtCountryCode = null;
    viewIvPickImage.setOnClickListener(null);
    viewIvPickImage = null;
  }
}

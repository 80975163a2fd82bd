/*
 * Binds views from a DoctorProfileActivity layout into that activity's fields and sends clicks on
 * four of them to its handler methods, using ButterKnife's Unbinder and helper calls. The
 * constructor looks up every view under source by id. unbind later nulls those fields and removes
 * the click listeners, so it must come after construction and may run only once. The four
 * clickable views are also kept in fields of their own, because unbind still needs them after the
 * target's fields are cleared.
 */
package com.alnoro.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;

public class DoctorProfileActivity_ViewBinding implements Unbinder {
  private DoctorProfileActivity target;

  /**
   * Kept apart from target.btnRemove so unbind can still remove the listener after that field is
   * nulled; the same holds for the three view fields below.
   */
  private View btnRemoveView;

  private View btnAddView;

  private View ivEditProfileView;

  private View ivEditTimeView;

  /**
   * Each required lookup throws if the id is missing from source or the view has another type, so
   * a layout without one of these ids fails here rather than at first use.
   */
  public DoctorProfileActivity_ViewBinding(DoctorProfileActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvOpeningHours = Utils.findRequiredViewAsType(source, R.id.rvOpeningHours, "field 'rvOpeningHours'", RecyclerView.class);
    target.edtEmailId = Utils.findRequiredViewAsType(source, R.id.edtEmailId, "field 'edtEmailId'", EditText.class);
    target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edtAddress, "field 'edtAddress'", EditText.class);
    target.edtOverview = Utils.findRequiredViewAsType(source, R.id.edtOverview, "field 'edtOverview'", EditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", EditText.class);
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tvDoctorName, "field 'tvDoctorName'", TextView.class);
    target.tvEducation = Utils.findRequiredViewAsType(source, R.id.tvEducation, "field 'tvEducation'", TextView.class);
    // The view is found once and then cast, so one instance serves as the target field, the stored
    // reference and the click source; the description string names both the field and the handler
    // for any error message.
    view = Utils.findRequiredView(source, R.id.btnRemove, "field 'btnRemove' and method 'onRemoveClick'");
    target.btnRemove = Utils.castView(view, R.id.btnRemove, "field 'btnRemove'", Button.class);
    btnRemoveView = view;
    // DebouncingOnClickListener drops clicks that come too close after a handled one, so a double
    // tap does not run onRemoveClick twice; the same applies to the three listeners below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRemoveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAdd, "field 'btnAdd' and method 'onAddClick'");
    target.btnAdd = Utils.castView(view, R.id.btnAdd, "field 'btnAdd'", Button.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivEditProfile, "field 'ivEditProfile' and method 'onEditProfileClick'");
    target.ivEditProfile = Utils.castView(view, R.id.ivEditProfile, "field 'ivEditProfile'", ImageView.class);
    ivEditProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditProfileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivEditTime, "field 'ivEditTime' and method 'onEditTimeClick'");
    target.ivEditTime = Utils.castView(view, R.id.ivEditTime, "field 'ivEditTime'", ImageView.class);
    ivEditTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditTimeClick();
      }
    });
    target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", ImageView.class);
  }

  /**
   * Nulls the target's view fields so the activity stops holding its views, then removes the four
   * click listeners, whose inner classes refer to the target.
   */
  @Override
  public void unbind() {
    DoctorProfileActivity target = this.target;
    // The target is cleared before anything else, so a second call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvOpeningHours = null;
    target.edtEmailId = null;
    target.edtAddress = null;
    target.edtOverview = null;
    target.edtPhone = null;
    target.tvDoctorName = null;
    target.tvEducation = null;
    target.btnRemove = null;
    target.btnAdd = null;
    target.ivEditProfile = null;
    target.ivEditTime = null;
    target.ivProfilePic = null;

    // Listeners are removed through the stored views because the target's own fields were just set
    // to null.
    btnRemoveView.setOnClickListener(null);
    btnRemoveView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    ivEditProfileView.setOnClickListener(null);
    ivEditProfileView = null;
    ivEditTimeView.setOnClickListener(null);
    ivEditTimeView = null;
  }
}

/*
 * Connects each view field of ConsultantProfileActivity to the view with the matching id in a
 * given root, and clears those fields again. The constructor resolves every id through
 * findRequiredViewAsType, which throws with the field name in its message if the view is absent or
 * of the wrong type. unbind nulls the same ten fields and may run only once.
 */
package com.alnoro.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;
import com.alnoro.view.CustomTextView;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class ConsultantProfileActivity_ViewBinding implements Unbinder {
  private ConsultantProfileActivity target;

  /**
   * The target is kept so unbind can later clear exactly the fields set here.
   */
  public ConsultantProfileActivity_ViewBinding(ConsultantProfileActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", ImageView.class);
    target.tvConsultantName = Utils.findRequiredViewAsType(source, R.id.tvConsultantName, "field 'tvConsultantName'", CustomTextView.class);
    target.rbAvgConsultant = Utils.findRequiredViewAsType(source, R.id.rbAvgConsultant, "field 'rbAvgConsultant'", MaterialRatingBar.class);
    target.tvSpecialization = Utils.findRequiredViewAsType(source, R.id.tvSpecialization, "field 'tvSpecialization'", CustomTextView.class);
    target.tvOverview = Utils.findRequiredViewAsType(source, R.id.tvOverview, "field 'tvOverview'", CustomTextView.class);
    target.tvSpeaks = Utils.findRequiredViewAsType(source, R.id.tvSpeaks, "field 'tvSpeaks'", CustomTextView.class);
    target.tvCurrentlyIn = Utils.findRequiredViewAsType(source, R.id.tvCurrentlyIn, "field 'tvCurrentlyIn'", CustomTextView.class);
    target.rvConsultantReviews = Utils.findRequiredViewAsType(source, R.id.rvConsultantReviews, "field 'rvConsultantReviews'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    ConsultantProfileActivity target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later call reaches the check
    // above.
    this.target = null;

    target.toolbar = null;
    target.ivProfilePic = null;
    target.tvConsultantName = null;
    target.rbAvgConsultant = null;
    target.tvSpecialization = null;
    target.tvOverview = null;
    target.tvSpeaks = null;
    target.tvCurrentlyIn = null;
    target.rvConsultantReviews = null;
    target.tvEmpty = null;
  }
}

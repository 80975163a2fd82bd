/*
 * Binds fifteen views of the wellness page layout to MyWellnessPageActivity's fields and clears
 * them again on unbind. The constructor finds each view by resource id under the source view and
 * assigns it, cast to its declared widget type, directly to the target's package-visible fields.
 * This includes the custom ImageSpeedometer meter. unbind clears its own reference first and then
 * nulls every field it set, so a second call fails instead of running twice.
 */
package com.alnoro.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;
import com.github.anastr.speedviewlib.ImageSpeedometer;

public class MyWellnessPageActivity_ViewBinding implements Unbinder {
  private MyWellnessPageActivity target;

  public MyWellnessPageActivity_ViewBinding(MyWellnessPageActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing from the inflated layout or the
    // view has another class. The quoted field name identifies which binding failed.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.wellnessScoreMeter = Utils.findRequiredViewAsType(source, R.id.wellnessScoreMeter, "field 'wellnessScoreMeter'", ImageSpeedometer.class);
    // The layout id empty_view is bound to the field emptyView, so the id and the field name
    // differ here.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    target.llDataAvailable = Utils.findRequiredViewAsType(source, R.id.llDataAvailable, "field 'llDataAvailable'", LinearLayout.class);
    target.tvNoAdviceAvailable = Utils.findRequiredViewAsType(source, R.id.tvNoAdviceAvailable, "field 'tvNoAdviceAvailable'", TextView.class);
    target.tvNoPromoAvailable = Utils.findRequiredViewAsType(source, R.id.tvNoPromoAvailable, "field 'tvNoPromoAvailable'", TextView.class);
    target.rvAdvice = Utils.findRequiredViewAsType(source, R.id.rvAdvice, "field 'rvAdvice'", RecyclerView.class);
    target.tvTipCount = Utils.findRequiredViewAsType(source, R.id.tvTipCount, "field 'tvTipCount'", TextView.class);
    target.rvPromo = Utils.findRequiredViewAsType(source, R.id.rvPromo, "field 'rvPromo'", RecyclerView.class);
    target.tvPromoCount = Utils.findRequiredViewAsType(source, R.id.tvPromoCount, "field 'tvPromoCount'", TextView.class);
    target.tvWellnessScore = Utils.findRequiredViewAsType(source, R.id.tvWellnessScore, "field 'tvWellnessScore'", TextView.class);
    target.tvAdviceInfo = Utils.findRequiredViewAsType(source, R.id.tvAdviceInfo, "field 'tvAdviceInfo'", TextView.class);
    target.rlScoreMeter = Utils.findRequiredViewAsType(source, R.id.rlScoreMeter, "field 'rlScoreMeter'", RelativeLayout.class);
    target.flPromo = Utils.findRequiredViewAsType(source, R.id.flPromo, "field 'flPromo'", FrameLayout.class);
    target.flAdvice = Utils.findRequiredViewAsType(source, R.id.flAdvice, "field 'flAdvice'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MyWellnessPageActivity target = this.target;
    // A null target means unbind already ran. Throwing makes a repeated call visible instead of
    // being a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields after unbind makes any later use of these views in the activity fail with
    // a NullPointerException, instead of touching a detached layout.
    target.toolbar = null;
    target.wellnessScoreMeter = null;
    target.emptyView = null;
    target.llDataAvailable = null;
    target.tvNoAdviceAvailable = null;
    target.tvNoPromoAvailable = null;
    target.rvAdvice = null;
    target.tvTipCount = null;
    target.rvPromo = null;
    target.tvPromoCount = null;
    target.tvWellnessScore = null;
    target.tvAdviceInfo = null;
    target.rlScoreMeter = null;
    target.flPromo = null;
    target.flAdvice = null;
  }
}

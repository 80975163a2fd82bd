/*
 * Connects a consultant row holder to its layout: it finds thirteen views by id into the holder's
 * fields, and makes both the call area and the row container send clicks to the holder's onClick
 * through debouncing listeners. Both clickable views are also kept in this object so unbind can
 * remove their listeners. unbind runs once and nulls every field and listener, so the holder and
 * the views stop referencing each other.
 */
package com.alnoro.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;
import com.alnoro.view.CustomTextView;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class ConsultantTypeAdapter$ConsultantTypeHolder_ViewBinding implements Unbinder {
  private ConsultantTypeAdapter.ConsultantTypeHolder target;

  /**
   * callView and parentView hold the two clickable views because unbind must detach their
   * listeners after the holder's fields have been cleared.
   */
  private View callView;

  private View parentView;

  public ConsultantTypeAdapter$ConsultantTypeHolder_ViewBinding(final ConsultantTypeAdapter.ConsultantTypeHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvConsultantName = Utils.findRequiredViewAsType(source, R.id.tvConsultantName, "field 'tvConsultantName'", CustomTextView.class);
    target.tvConsultantType = Utils.findRequiredViewAsType(source, R.id.tvConsultantType, "field 'tvConsultantType'", CustomTextView.class);
    target.tvItemPrice = Utils.findRequiredViewAsType(source, R.id.tvItemPrice, "field 'tvItemPrice'", CustomTextView.class);
    target.llAvailabilityStatus = Utils.findRequiredViewAsType(source, R.id.llAvailabilityStatus, "field 'llAvailabilityStatus'", LinearLayout.class);
    // findRequiredView followed by castView fills the llCall field and also keeps the plain View
    // for the listener; castView throws IllegalStateException if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.llCall, "field 'llCall' and method 'onClick'");
    target.llCall = Utils.castView(view, R.id.llCall, "field 'llCall'", LinearLayout.class);
    callView = view;
    // Further clicks on any debouncing listener are ignored until a posted re-enable runs on the
    // main thread, so a fast double tap triggers onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivProfilePicture = Utils.findRequiredViewAsType(source, R.id.ivProfilePicture, "field 'ivProfilePicture'", ImageView.class);
    target.rbConsultant = Utils.findRequiredViewAsType(source, R.id.rbConsultant, "field 'rbConsultant'", MaterialRatingBar.class);
    target.tvItemLangauge = Utils.findRequiredViewAsType(source, R.id.tvItemLangauge, "field 'tvItemLangauge'", CustomTextView.class);
    target.tvItemCurrentlyIn = Utils.findRequiredViewAsType(source, R.id.tvItemCurrentlyIn, "field 'tvItemCurrentlyIn'", CustomTextView.class);
    target.imgCall = Utils.findRequiredViewAsType(source, R.id.imgCall, "field 'imgCall'", ImageView.class);
    target.tvItemAvailable = Utils.findRequiredViewAsType(source, R.id.tvItemAvailable, "field 'tvItemAvailable'", CustomTextView.class);
    target.tvItemOverview = Utils.findRequiredViewAsType(source, R.id.tvItemOverview, "field 'tvItemOverview'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.rlParent, "field 'rlParent' and method 'onClick'");
    target.rlParent = Utils.castView(view, R.id.rlParent, "field 'rlParent'", RelativeLayout.class);
    parentView = view;
    // The row container uses the same handler as the call area; onClick receives the clicked view,
    // and its id tells the two apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ConsultantTypeAdapter.ConsultantTypeHolder target = this.target;
    // A second call to unbind fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConsultantName = null;
    target.tvConsultantType = null;
    target.tvItemPrice = null;
    target.llAvailabilityStatus = null;
    target.llCall = null;
    target.ivProfilePicture = null;
    target.rbConsultant = null;
    target.tvItemLangauge = null;
    target.tvItemCurrentlyIn = null;
    target.imgCall = null;
    target.tvItemAvailable = null;
    target.tvItemOverview = null;
    target.rlParent = null;

    callView.setOnClickListener(null);
    callView = null;

    parentView.setOnClickListener(null);
    parentView = null;
  }
}

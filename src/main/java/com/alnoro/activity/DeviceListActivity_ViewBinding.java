/*
 * Connects DeviceListActivity's device list, skip button and back image to the views of an
 * inflated layout, and later disconnects them. The skip button and back image each get a debounced
 * click listener that calls onSkipClick or onBackButtonClick. unbind may run only once; it clears
 * the fields and detaches both listeners.
 */
package com.alnoro.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;

public class DeviceListActivity_ViewBinding implements Unbinder {
  private DeviceListActivity target;

  /**
   * The clicked views are kept apart from the target's fields so unbind can still detach their
   * listeners after clearing target.
   */
  private View btnSkipView;

  private View ivBackView;

  public DeviceListActivity_ViewBinding(final DeviceListActivity target, View source) {
    this.target = target;

    View view;
    target.rvPairedDevice = Utils.findRequiredViewAsType(source, R.id.rvPairedDevice, "field 'rvPairedDevice'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnSkip, "field 'btnSkip' and method 'onSkipClick'");
    target.btnSkip = Utils.castView(view, R.id.btnSkip, "field 'btnSkip'", Button.class);
    btnSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipClick();
      }
    });
    // ivBack is bound the same way as btnSkip: a required lookup, a type check, a stored view and
    // a debounced call into the activity.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onBackButtonClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceListActivity target = this.target;
    // A second call throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPairedDevice = null;
    target.btnSkip = null;
    target.ivBack = null;

    btnSkipView.setOnClickListener(null);
    btnSkipView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}

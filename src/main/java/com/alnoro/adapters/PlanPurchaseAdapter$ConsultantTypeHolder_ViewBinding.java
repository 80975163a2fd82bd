/*
 * Connects a ConsultantTypeHolder to its row layout. The constructor finds the three text views
 * and the buy button by id and casts each to its field type. It sends clicks on the buy button and
 * on the parent layout to the holder's onClick through debouncing listeners. unbind undoes this by
 * nulling the holder's fields and removing both listeners, and it can run only once per binding.
 */
package com.alnoro.adapters;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;
import com.alnoro.view.CustomTextView;

public class PlanPurchaseAdapter$ConsultantTypeHolder_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a second unbind sees null and throws.
   */
  private PlanPurchaseAdapter.ConsultantTypeHolder target;

  /**
   * Kept, along with parentLayoutView, only so unbind can detach the click listeners attached
   * here.
   */
  private View btnBuyView;

  private View parentLayoutView;

  public PlanPurchaseAdapter$ConsultantTypeHolder_ViewBinding(
      final PlanPurchaseAdapter.ConsultantTypeHolder target, View source) {
    this.target = target;

    View view;
    target.tvPlanName = Utils.findRequiredViewAsType(source, R.id.tvPlanName, "field 'tvPlanName'", CustomTextView.class);
    target.tvAvailableBalance = Utils.findRequiredViewAsType(source, R.id.tvAvailableBalance, "field 'tvAvailableBalance'", CustomTextView.class);
    target.tvAvailmCash = Utils.findRequiredViewAsType(source, R.id.tvAvailmCash, "field 'tvAvailmCash'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.btnBuy, "field 'btnBuy' and method 'onClick'");
    target.btnBuy = Utils.castView(view, R.id.btnBuy, "field 'btnBuy'", Button.class);
    btnBuyView = view;
    // The debouncing listener merges rapid repeat taps into a single onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relativeLayoutParent, "method 'onClick'");
    parentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PlanPurchaseAdapter.ConsultantTypeHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvPlanName = null;
    target.tvAvailableBalance = null;
    target.tvAvailmCash = null;
    target.btnBuy = null;

    btnBuyView.setOnClickListener(null);
    btnBuyView = null;
    parentLayoutView.setOnClickListener(null);
    parentLayoutView = null;
  }
}

/*
 * Binds ConsultantFragment's empty-state label, wallet balance label, consultant list and
 * purchase-plan button. Debounced taps on the button go to the fragment's onClick. unbind clears
 * those four fields and the button's listener, and calling it again throws IllegalStateException.
 */
package com.alnoro.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;
import com.alnoro.view.CustomButton;
import com.alnoro.view.CustomTextView;

public class ConsultantFragment_ViewBinding implements Unbinder {
  private ConsultantFragment target;

  /**
   * Kept so the button's listener can be removed after the fragment's field has been nulled.
   */
  private View btnPurchasePlanView;

  public ConsultantFragment_ViewBinding(final ConsultantFragment target, View source) {
    this.target = target;

    View view;
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", CustomTextView.class);
    target.tvWalletBalance = Utils.findRequiredViewAsType(source, R.id.tvWalletBalance, "field 'tvWalletBalance'", CustomTextView.class);
    target.rvConsultants = Utils.findRequiredViewAsType(source, R.id.rvConsultants, "field 'rvConsultants'", RecyclerView.class);
    // Fetched as a View and then cast to CustomButton for the field, with the same object
    // receiving the click listener.
    view = Utils.findRequiredView(source, R.id.btnPurchasePlan, "field 'btnPurchasePlan' and method 'onClick'");
    target.btnPurchasePlan = Utils.castView(view, R.id.btnPurchasePlan, "field 'btnPurchasePlan'", CustomButton.class);
    btnPurchasePlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ConsultantFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later unbind fails the null check above.
    this.target = null;

    target.tvEmpty = null;
    target.tvWalletBalance = null;
    target.rvConsultants = null;
    target.btnPurchasePlan = null;

    btnPurchasePlanView.setOnClickListener(null);
    btnPurchasePlanView = null;
  }
}

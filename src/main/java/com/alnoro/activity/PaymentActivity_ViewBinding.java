/*
 * Binds the payment screen's views to a PaymentActivity. The constructor looks up each required
 * view in the source view and stores it in the matching field on the target. It also sends clicks
 * on the confirm-order and apply-promo buttons through a debouncing listener to the target's
 * setOnClickView. unbind undoes all of this: it clears every field and detaches both listeners,
 * and it can succeed only once because it nulls target first.
 */
package com.alnoro.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;
import com.alnoro.view.CreditCardEditText;
import com.alnoro.view.CustomTextView;

public class PaymentActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; null here means the bindings are already
   * cleared.
   */
  private PaymentActivity target;

  /**
   * The button views are kept in their own fields so unbind can still remove their listeners after
   * the target's fields are nulled.
   */
  private View btnConfirmOrderView;

  private View btnPaymentApplyPromoView;

  public PaymentActivity_ViewBinding(final PaymentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, and the quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvPaymentOrderDetails = Utils.findRequiredViewAsType(source, R.id.tvPaymentOrderDetails, "field 'tvPaymentOrderDetails'", CustomTextView.class);
    target.edtPaymentCardNo = Utils.findRequiredViewAsType(source, R.id.edtPaymentCardNo, "field 'edtPaymentCardNo'", CreditCardEditText.class);
    target.edtPaymentExpDate = Utils.findRequiredViewAsType(source, R.id.edtPaymentExpDate, "field 'edtPaymentExpDate'", EditText.class);
    target.edtPaymentCVV = Utils.findRequiredViewAsType(source, R.id.edtPaymentCVV, "field 'edtPaymentCVV'", EditText.class);
    target.edtPaymentCardHolderName = Utils.findRequiredViewAsType(source, R.id.edtPaymentCardHolderName, "field 'edtPaymentCardHolderName'", EditText.class);
    target.edtPaymentPromoCode = Utils.findRequiredViewAsType(source, R.id.edtPaymentPromoCode, "field 'edtPaymentPromoCode'", EditText.class);
    // The view is found as a plain View first because it serves both a field and a click method,
    // and the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.btnConfirmOrder, "field 'btnConfirmOrder' and method 'setOnClickView'");
    target.btnConfirmOrder = Utils.castView(view, R.id.btnConfirmOrder, "field 'btnConfirmOrder'", Button.class);
    btnConfirmOrderView = view;
    // The debouncing listener suppresses a rapid repeat click, so a quick double tap on confirm
    // does not call setOnClickView twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickView(p0);
      }
    });
    target.tvPaymentTotalAmount = Utils.findRequiredViewAsType(source, R.id.tvPaymentTotalAmount, "field 'tvPaymentTotalAmount'", CustomTextView.class);
    target.chkPaymentAccept = Utils.findRequiredViewAsType(source, R.id.chkPaymentAccept, "field 'chkPaymentAccept'", CheckBox.class);
    target.tvPaymentTermsAndConditions = Utils.findRequiredViewAsType(source, R.id.tvPaymentTermsAndConditions, "field 'tvPaymentTermsAndConditions'", CustomTextView.class);
    target.tvCouponSuccess = Utils.findRequiredViewAsType(source, R.id.tvCouponSuccess, "field 'tvCouponSuccess'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.btnPaymentApplyPromo, "field 'btnPaymentApplyPromo' and method 'setOnClickView'");
    target.btnPaymentApplyPromo = Utils.castView(view, R.id.btnPaymentApplyPromo, "field 'btnPaymentApplyPromo'", Button.class);
    btnPaymentApplyPromoView = view;
    // Both buttons share setOnClickView, and the clicked view is passed through as p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickView(p0);
      }
    });
    target.llPromoCode = Utils.findRequiredViewAsType(source, R.id.llPromoCode, "field 'llPromoCode'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PaymentActivity target = this.target;
    // A second unbind call fails here instead of touching already-cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvPaymentOrderDetails = null;
    target.edtPaymentCardNo = null;
    target.edtPaymentExpDate = null;
    target.edtPaymentCVV = null;
    target.edtPaymentCardHolderName = null;
    target.edtPaymentPromoCode = null;
    target.btnConfirmOrder = null;
    target.tvPaymentTotalAmount = null;
    target.chkPaymentAccept = null;
    target.tvPaymentTermsAndConditions = null;
    target.tvCouponSuccess = null;
    target.btnPaymentApplyPromo = null;
    target.llPromoCode = null;

    // Setting the listeners to null drops the anonymous listeners, each of which holds a reference
    // to the target.
    btnConfirmOrderView.setOnClickListener(null);
    btnConfirmOrderView = null;
    btnPaymentApplyPromoView.setOnClickListener(null);
    btnPaymentApplyPromoView = null;
  }
}

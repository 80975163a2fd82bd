/*
 * Runs in plan mode or cart mode, depending on which factory built the intent: a plan id extra
 * means a plan, otherwise the cart id and address are used. Both buttons go through
 * setOnClickView, which requires the network first. Applying a coupon changes only amount and the
 * coupon fields. Confirming validates the form, charges amount, and on a paid answer passes the
 * payment data to purchasePlan or payOrder, which record it and finish on status "1". The progress
 * shown before the charge stays up across both calls until the last callback hides it.
 */
package com.alnoro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoro.R;
import com.alnoro.api.ApiResponse;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.request.CouponApplyRequest;
import com.alnoro.api.request.OrderPaymentRequest;
import com.alnoro.api.request.PaymentRequest;
import com.alnoro.api.request.PlanPaymentRequest;
import com.alnoro.api.response.PaymentResponse;
import com.alnoro.api.response.WalletResponse2;
import com.alnoro.api.service.PaymentApi;
import com.alnoro.base.BaseActivity;
import com.alnoro.event.EventMeasurement;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;
import com.alnoro.view.CreditCardEditText;
import com.alnoro.view.CustomTextView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Card payment for an mCash plan (PlanPurchaseActivity) or a cart order (CheckoutCartActivity).
 * After the card checks, stripe-payment/payment.php ({amount, email}: no card SDK is in the app to
 * make a token) charges; only a paid answer (status "1") goes on to consultant-plan-purchase or
 * cart/payment with the payment id and status. Cart orders may apply a coupon first (cart/couponCode);
 * the card is then charged the total less its discount.
 */
public class PaymentActivity extends BaseActivity {

    private static final String EXTRA_AMOUNT = "EXTRA_AMOUNT";
    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_PLAN_ID = "EXTRA_PLAN_ID";
    private static final String EXTRA_CART_ID = "EXTRA_CART_ID";
    private static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvPaymentOrderDetails)
    CustomTextView tvPaymentOrderDetails;
    @BindView(R.id.edtPaymentCardNo)
    CreditCardEditText edtPaymentCardNo;
    @BindView(R.id.edtPaymentExpDate)
    EditText edtPaymentExpDate;
    @BindView(R.id.edtPaymentCVV)
    EditText edtPaymentCVV;
    @BindView(R.id.edtPaymentCardHolderName)
    EditText edtPaymentCardHolderName;
    @BindView(R.id.edtPaymentPromoCode)
    EditText edtPaymentPromoCode;
    @BindView(R.id.btnConfirmOrder)
    Button btnConfirmOrder;
    @BindView(R.id.tvPaymentTotalAmount)
    CustomTextView tvPaymentTotalAmount;
    @BindView(R.id.chkPaymentAccept)
    CheckBox chkPaymentAccept;
    @BindView(R.id.tvPaymentTermsAndConditions)
    CustomTextView tvPaymentTermsAndConditions;
    @BindView(R.id.tvCouponSuccess)
    CustomTextView tvCouponSuccess;
    @BindView(R.id.btnPaymentApplyPromo)
    Button btnPaymentApplyPromo;
    @BindView(R.id.llPromoCode)
    LinearLayout llPromoCode;

    /**
     * The amount chargeCard sends: the extra as given or, after a coupon is accepted, the
     * discounted total.
     */
    private String amount = "";
    /**
     * Non-null only when the intent was built by createPlanIntent; that alone selects plan mode
     * throughout.
     */
    private String planId;
    private String cartId;
    /**
     * Filled by an accepted coupon and sent with the cart payment; all three stay empty when no
     * coupon is applied.
     */
    private String couponCode = "";
    private String couponType = "";
    private String discount = "";

    public static Intent createPlanIntent(Context context, String price, String title, String planId) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(EXTRA_AMOUNT, price);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_PLAN_ID, planId);
        return intent;
    }

    public static Intent createIntent(Context context, String cartId, String total, String address) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(EXTRA_CART_ID, cartId);
        intent.putExtra(EXTRA_AMOUNT, total);
        intent.putExtra(EXTRA_ADDRESS, address);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ToolbarUtils.setToolbarTitle(this, toolbar, getString(R.string.title_payment));

        amount = getIntent().getStringExtra(EXTRA_AMOUNT);
        planId = getIntent().getStringExtra(EXTRA_PLAN_ID);
        cartId = getIntent().getStringExtra(EXTRA_CART_ID);
        // Plan mode shows the plan title, and cart mode shows the delivery address.
        tvPaymentOrderDetails.setText(planId != null ? getIntent().getStringExtra(EXTRA_TITLE) : getIntent().getStringExtra(EXTRA_ADDRESS));
        tvPaymentTotalAmount.setText(amount);
        // Coupons apply to cart orders only.
        llPromoCode.setVisibility(planId != null ? View.GONE : View.VISIBLE);
        tvCouponSuccess.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.btnConfirmOrder, R.id.btnPaymentApplyPromo})
    public void setOnClickView(View view) {
        // Without a network neither button does anything, not even validation.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }
        switch (view.getId()) {
            case R.id.btnPaymentApplyPromo:
                applyCoupon();
                break;
            case R.id.btnConfirmOrder:
                if (isCardValid()) {
                    chargeCard();
                }
                break;
        }
    }

    private boolean isCardValid() {
        // Spaces are removed before the check, so "4111 1111 1111 1111" counts as 16 digits and
        // passes the 13 to 19 digit rule.
        String number = edtPaymentCardNo.getText().toString().replace(" ", "");
        if (!number.matches("[0-9]{13,19}")) {
            showToast(getString(R.string.validation_msg_card_number));
        } else if (!edtPaymentExpDate.getText().toString().trim().matches("(0[1-9]|1[0-2])/[0-9]{2}")) {
            showToast(getString(R.string.validation_msg_card_expiry));
        } else if (!edtPaymentCVV.getText().toString().trim().matches("[0-9]{3,4}")) {
            showToast(getString(R.string.validation_msg_card_cvv));
        } else if (TextUtils.isEmpty(edtPaymentCardHolderName.getText().toString().trim())) {
            showToast(getString(R.string.validation_msg_card_holder_name));
        } else if (!chkPaymentAccept.isChecked()) {
            showToast(getString(R.string.validation_msg_accept_terms));
        } else {
            return true;
        }
        return false;
    }

    private void applyCoupon() {
        final String code = edtPaymentPromoCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.validation_msg_promo_code));
            return;
        }
        CouponApplyRequest request = new CouponApplyRequest();
        // CouponApplyData is an inner class, so it is created through the request instance; the
        // same pattern is used for every request below.
        CouponApplyRequest.CouponApplyData data = request.new CouponApplyData();
        data.setOrderId(cartId);
        data.setCouponCode(code);
        request.setData(data);
        showProgress();
        ObservableHelper.subscribe(RetrofitFactory.create(this).createTrackerEncService(PaymentApi.class)
                .applyCouponCode(request), new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject json) {
                hideProgress();
                ApiResponse response = new Gson().fromJson(json, ApiResponse.class);
                // On acceptance the code is kept, and amount is recalculated from the original
                // total.
                if ("1".equals(response.getStatus())) {
                    couponCode = code;
                    if (response.getData() != null && response.getData().isJsonObject()) {
                        JsonObject coupon = response.getData().getAsJsonObject();
                        // A missing coupon_type or discount becomes an empty string, and
                        // discountedAmount treats an empty discount as zero.
                        couponType = coupon.has("coupon_type") ? coupon.get("coupon_type").getAsString() : "";
                        discount = coupon.has("discount") ? coupon.get("discount").getAsString() : "";
                    }
                    amount = discountedAmount();
                    tvPaymentTotalAmount.setText(amount);
                    tvCouponSuccess.setText(response.getMessage());
                    tvCouponSuccess.setVisibility(View.VISIBLE);
                } else {
                    // A rejected code clears every coupon field and restores the original total,
                    // so an earlier accepted coupon no longer applies.
                    couponCode = "";
                    couponType = "";
                    discount = "";
                    amount = getIntent().getStringExtra(EXTRA_AMOUNT);
                    tvPaymentTotalAmount.setText(amount);
                    tvCouponSuccess.setVisibility(View.GONE);
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgress();
                showToast(getString(R.string.some_thing_went_wrong));
            }
        });
    }

    /**
     * The cart's total less the applied coupon, to the cent: coupon type "1" takes the discount as
     * a percentage of the total, another type takes it as an amount. For example, 30 with 10 per
     * cent gives "27".
     */
    private String discountedAmount() {
        // Always starts from the original total extra, so a second coupon replaces the first
        // discount instead of stacking on it.
        BigDecimal total = new BigDecimal(getIntent().getStringExtra(EXTRA_AMOUNT));
        BigDecimal off = TextUtils.isEmpty(discount) ? BigDecimal.ZERO : new BigDecimal(discount);
        if ("1".equals(couponType)) {
            // Dividing by 100 always gives a finite decimal, so divide without a scale does not
            // throw here. For example, 45.50 with 15 per cent gives 6.825.
            off = total.multiply(off).divide(BigDecimal.valueOf(100));
        }
        // Continuing the example, 45.50 - 6.825 = 38.675 rounds half up to "38.68". A total of
        // 100.00 strips to 1E+2 but prints as "100".
        return total.subtract(off).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private void chargeCard() {
        PaymentRequest request = new PaymentRequest();
        PaymentRequest.PaymentData data = request.new PaymentData();
        // The charge uses amount, so an accepted coupon lowers what is charged; the email comes
        // from the saved profile.
        data.setAmount(amount);
        data.setEmail(UserPreferences.getInstance(this).getUserProfile().getEmail());
        request.setData(data);
        showProgress();
        ObservableHelper.subscribe(RetrofitFactory.create(this).createRootService(PaymentApi.class)
                .stripePayment(request), new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject json) {
                PaymentResponse response = new Gson().fromJson(json, PaymentResponse.class);
                // Only a paid answer continues. Progress stays visible because purchasePlan or
                // payOrder hides it when the follow-up call returns.
                if ("1".equals(response.getStatus())) {
                    if (planId != null) {
                        purchasePlan(response.getData());
                    } else {
                        payOrder(response.getData());
                    }
                } else {
                    hideProgress();
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgress();
                showToast(getString(R.string.some_thing_went_wrong));
            }
        });
    }

    private void purchasePlan(PaymentResponse.PaymentData payment) {
        PlanPaymentRequest request = new PlanPaymentRequest();
        PlanPaymentRequest.PlanPaymentData data = request.new PlanPaymentData();
        // The plan is bought for the signed-in user, using the payment id and status returned by
        // the charge.
        data.setUserId(String.valueOf(UserPreferences.getInstance(this).getUserId()));
        data.setPlanId(planId);
        data.setPaymentId(payment.getPaymentId());
        data.setStripeStatus(payment.getStatus());
        request.setData(data);
        ObservableHelper.subscribe(RetrofitFactory.create(this).createTrackerEncService(PaymentApi.class)
                .consultantPlanPurchase(request), new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject json) {
                hideProgress();
                WalletResponse2 response = new Gson().fromJson(json, WalletResponse2.class);
                showToast(response.getMessage());
                if ("1".equals(response.getStatus())) {
                    // A returned wallet balance is saved and posted on the EventBus as an
                    // EventMeasurement. The screen closes only on status "1"; otherwise it stays
                    // with the server's message.
                    if (response.getData() != null && response.getData().getWalletBalance() != null) {
                        UserPreferences.getInstance(PaymentActivity.this).setWalletBalance(String.valueOf(response.getData().getWalletBalance()));
                        EventBus.getDefault().post(new EventMeasurement(response.getData().getWalletBalance()));
                    }
                    finish();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgress();
                showToast(getString(R.string.some_thing_went_wrong));
            }
        });
    }

    private void payOrder(PaymentResponse.PaymentData payment) {
        OrderPaymentRequest request = new OrderPaymentRequest();
        OrderPaymentRequest.OrderPaymentData data = request.new OrderPaymentData();
        data.setOrderId(cartId);
        data.setPaymentId(payment.getPaymentId());
        // The address shown as order details is sent with the order, along with the coupon fields,
        // which are empty when no coupon was applied.
        data.setAddress(getIntent().getStringExtra(EXTRA_ADDRESS));
        data.setStripeStatus(payment.getStatus());
        data.setCouponCode(couponCode);
        data.setCouponType(couponType);
        data.setDiscount(discount);
        request.setData(data);
        ObservableHelper.subscribe(RetrofitFactory.create(this).createTrackerEncService(PaymentApi.class)
                .cartPayment(request), new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject json) {
                hideProgress();
                ApiResponse response = new Gson().fromJson(json, ApiResponse.class);
                showToast(response.getMessage());
                // On any other status the server's message is shown and the screen stays open.
                if ("1".equals(response.getStatus())) {
                    finish();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgress();
                showToast(getString(R.string.some_thing_went_wrong));
            }
        });
    }
}

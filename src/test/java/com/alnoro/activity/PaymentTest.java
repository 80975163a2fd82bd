/*
 * Takes a signed-in patient from the splash screen through the consultant or market tab to
 * PaymentActivity, against a local backend. setUp seeds a market product, a consultant with a
 * rate, a percentage coupon and the patient, and keeps the patient's id for reading orders and the
 * wallet straight from the backend. The helpers consultants, payForFamilyPlan and paymentOfTheCart
 * each reach a payment screen, and card fills it in and confirms. waitFor then pumps the app until
 * a toast, a finish or a view appears. Each test compares what the screen shows with what the
 * backend stored, turning billing to paid only where a charge should succeed.
 */
package com.alnoro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoro.R;
import com.alnoro.TestSupport;
import com.alnoro.backend.Backend;
import com.alnoro.backend.ConsultantRoutes;
import com.alnoro.backend.PaymentRoutes;
import com.alnoro.backend.Seed;
import com.alnoro.utils.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** From the app's start as a patient: buying an mCash plan and paying for a cart, with billing answering unpaid unless set paid. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private Backend backend;
    private PaymentRoutes billing;
    private String user;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        backend = new Backend().start();
        System.setProperty("alnoro.backend", backend.url());
        ConsultantRoutes consultants = ConsultantRoutes.of(backend);
        // From the catalogue (stubs/backend/catalogue.json): Singapore, Fitness and Dietician, each its first (1); the plans Starter and Family.
        com.alnoro.backend.MarketRoutes.of(backend).addProduct("Yoga class", "30.00", "1", "hours", 1, "Studio A");
        // Dr Cy becomes a consultant of the first type with a rate of 30. In the call test, that
        // rate is more than a wallet of 0 can cover.
        String cy = backend.createUser("Dr Cy", "cy@example.com", "secret1", "2").get("id").getAsString();
        consultants.makeConsultant(cy, 1, "30", 1, "Twenty years", "English");
        billing = PaymentRoutes.of(backend);
        // WELL10 takes 10 percent off, so a cart of 30 becomes 27 in the promo tests.
        billing.addCoupon("WELL10", "1", "10");
        TestSupport.signIn(backend, "Ann Lee", "ann@example.com", "3");
        // The patient's id, read after sign-in, keys every backend lookup below.
        user = String.valueOf(UserPreferences.getInstance(RuntimeEnvironment.getApplication()).getUserId());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void waitFor(Activity activity, BooleanSupplier condition) throws Exception {
        // Runs at most 100 rounds of follow with no wait and stops as soon as the condition holds.
        // The final assert fails for a condition that never came true.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            TestSupport.follow(activity, 0);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean toasted(String text) {
        // Only the latest toast counts, so an earlier toast with the same text no longer matches
        // once another has followed.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Splash, the patient home, the consultant tab, its first type's consultants. */
    private MainActivity consultants() throws Exception {
        // From home, child 1 of the bottom tab strip is the consultant tab.
        MainActivity main = (MainActivity) TestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3500);
        ((ViewGroup) ((TabLayout) main.findViewById(R.id.bottomTabMenu)).getChildAt(0)).getChildAt(1).performClick();
        TestSupport.follow(main, 1000);
        // The tab first shows a dialog, which is closed before the first consultant category is
        // tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivClose).performClick();
        ((RecyclerView) main.findViewById(R.id.rvConsultantsCategory)).getChildAt(0).performClick();
        TestSupport.follow(main, 1000);
        return main;
    }

    /** From the consultants' "purchase plan" button, the plan list's second plan bought: the payment screen. */
    private Activity payForFamilyPlan(MainActivity main) throws Exception {
        main.findViewById(R.id.btnPurchasePlan).performClick();
        Activity plans = TestSupport.follow(main, 1000);
        RecyclerView list = plans.findViewById(R.id.rvPurchasePlans);
        // Waits until both plans are bound; the second one is Family at $45.
        waitFor(plans, () -> list.getChildCount() == 2);
        assertEquals("Family", ((TextView) list.getChildAt(1).findViewById(R.id.tvPlanName)).getText().toString());
        assertEquals("$45", ((TextView) list.getChildAt(1).findViewById(R.id.tvAvailableBalance)).getText().toString());
        list.getChildAt(1).findViewById(R.id.btnBuy).performClick();
        // Buying opens the payment screen, returned after 200 ms.
        return TestSupport.follow(plans, 200);
    }

    /**
     * Every call ends by confirming the order, so each call is one payment attempt with the given
     * fields.
     */
    private static void card(Activity payment, String number, String expiry, String cvv, String name, boolean accept) throws Exception {
        ((EditText) payment.findViewById(R.id.edtPaymentCardNo)).setText(number);
        ((EditText) payment.findViewById(R.id.edtPaymentExpDate)).setText(expiry);
        ((EditText) payment.findViewById(R.id.edtPaymentCVV)).setText(cvv);
        ((EditText) payment.findViewById(R.id.edtPaymentCardHolderName)).setText(name);
        ((android.widget.CheckBox) payment.findViewById(R.id.chkPaymentAccept)).setChecked(accept);
        click(payment, R.id.btnConfirmOrder);
    }

    /** Clicks, then lets the debounced button enable itself again. */
    private static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        // A zero-wait follow runs the pending tasks that re-enable the debounced button, so the
        // next click is not swallowed.
        TestSupport.follow(activity, 0);
    }

    private com.google.gson.JsonArray orders() {
        com.google.gson.JsonObject answer = Seed.call(backend, "order", "{user_id:'" + user + "'}");
        // With no orders the backend answer has no data field, which is read here as an empty
        // list.
        return answer.has("data") ? answer.getAsJsonArray("data") : new com.google.gson.JsonArray();
    }

    private double storedWallet() {
        // Reads the wallet from the backend rather than from the app's cached preferences.
        return Seed.call(backend, "user-detail", "{user_id:'" + user + "'}").getAsJsonObject("data").get("wallet_balance").getAsDouble();
    }

    @Test
    public void plansAreListedAndAPlanBoughtUnpaidShowsTheDeclineAndCreditsNothing() throws Exception {
        Activity payment = payForFamilyPlan(consultants());
        assertTrue(payment instanceof PaymentActivity);
        assertEquals("45.00", ((TextView) payment.findViewById(R.id.tvPaymentTotalAmount)).getText().toString());
        // A plan purchase shows no promo code section.
        assertFalse(payment.findViewById(R.id.llPromoCode).isShown());

        // The number with spaces passes the screen's checks, so the decline comes from billing,
        // not from validation.
        card(payment, "4242 4242 4242 4242", "12/30", "123", "Ann Lee", true);
        waitFor(payment, () -> toasted("Your card was declined"));
        assertFalse(payment.isFinishing());
        // A declined charge adds nothing to either the stored or the cached balance.
        assertEquals(0, storedWallet(), 0);
        assertEquals(0, Double.parseDouble(UserPreferences.getInstance(payment).getWalletBalance()), 0);
    }

    @Test
    public void aPaidPlanCreditsTheStoredWalletAndTheBalanceShown() throws Exception {
        MainActivity main = consultants();
        Activity payment = payForFamilyPlan(main);
        // Billing is set to paid after the screen is reached but before confirming, since only the
        // charge consults it.
        billing.setPaid(true);
        card(payment, "4242424242424242", "12/30", "123", "Ann Lee", true);
        waitFor(payment, payment::isFinishing);
        // The $45 Family plan credits 500 mCash, both in the backend and on the home screen's
        // wallet line.
        assertEquals(500, storedWallet(), 0);
        assertEquals("Wallet balance: 500.00 mCash", ((TextView) main.findViewById(R.id.tvWalletBalance)).getText().toString());
    }

    @Test
    public void aCallWhoseRateExceedsTheWalletOpensThePlans() throws Exception {
        MainActivity main = consultants();
        // With the permissions granted, only the wallet can stop the call. A balance of 0 is below
        // Cy's rate of 30, so the plan list opens instead.
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        ((RecyclerView) main.findViewById(R.id.rvConsultants)).getChildAt(0).findViewById(R.id.llCall).performClick();
        android.content.Intent next = TestSupport.nextStarted(main, 200);
        assertEquals(PlanPurchaseActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A cart of one 30 item, ordered from the market tab to the payment screen. */
    private Activity paymentOfTheCart() throws Exception {
        // The cart is filled on the backend directly with one product at 30, quantity 1, so its
        // sub_total is 30.
        Seed.call(backend, "cart/add", "{user_id:'" + user + "', sub_total:30, products:[{product_id:1, price:30, quantity:1,"
                + " location:'Studio A', start_date:'2027-01-04 09:00:00', end_date:'2027-01-04 10:00:00'}]}");
        // From home, child 2 of the bottom tab strip is the market tab.
        MainActivity main = (MainActivity) TestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3500);
        ((ViewGroup) ((TabLayout) main.findViewById(R.id.bottomTabMenu)).getChildAt(0)).getChildAt(2).performClick();
        TestSupport.follow(main, 1000);
        // Every showing dialog with a close button is closed, since more than one may be open.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.ivClose) != null && dialog.isShowing()) {
                dialog.findViewById(R.id.ivClose).performClick();
            }
        }
        TestSupport.follow(main, 100);
        ((RecyclerView) main.findViewById(R.id.rvWellnessMArketCategory)).getChildAt(0).findViewById(R.id.rlParent).performClick();
        TestSupport.follow(main, 1000);
        shadowOf(main).clickMenuItem(R.id.ic_cart);
        // The cart icon leads to checkout. There the address is filled in and placing the order
        // opens the payment screen.
        Activity checkout = TestSupport.follow(main, 1000);
        ((EditText) checkout.findViewById(R.id.edtAddress)).setText("1 Orchard Road");
        checkout.findViewById(R.id.btnPlaceOrder).performClick();
        return TestSupport.follow(checkout, 200);
    }

    @Test
    public void aCartsPromoIsAppliedAWrongOneRefusedAndItsPaymentDeclinedUntilBillingPays() throws Exception {
        Activity payment = paymentOfTheCart();
        // The cart total is shown without decimals.
        assertEquals("30", ((TextView) payment.findViewById(R.id.tvPaymentTotalAmount)).getText().toString());

        ((EditText) payment.findViewById(R.id.edtPaymentPromoCode)).setText("WELL99");
        // An unknown code only raises a toast. The valid one after it shows the success line and
        // lowers the total from 30 to 27.
        click(payment, R.id.btnPaymentApplyPromo);
        waitFor(payment, () -> toasted("Invalid promo code"));
        ((EditText) payment.findViewById(R.id.edtPaymentPromoCode)).setText("WELL10");
        click(payment, R.id.btnPaymentApplyPromo);
        TextView applied = payment.findViewById(R.id.tvCouponSuccess);
        waitFor(payment, applied::isShown);
        assertEquals("Promo code applied", applied.getText().toString());
        assertEquals("27", ((TextView) payment.findViewById(R.id.tvPaymentTotalAmount)).getText().toString());

        card(payment, "4242424242424242", "12/30", "123", "Ann Lee", true);
        // After the decline, no order has been stored.
        waitFor(payment, () -> toasted("Your card was declined"));
        assertEquals(0, orders().size());
        billing.setPaid(true);
        // The card fields are still filled, so confirming again retries the same card now that
        // billing pays.
        click(payment, R.id.btnConfirmOrder);
        waitFor(payment, payment::isFinishing);
        // The stored order carries billing's charge id.
        assertEquals("ch_1001", orders().get(0).getAsJsonObject().get("payment_id").getAsString());
        assertEquals("Your order has been placed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCardIsCheckedBeforeAnythingIsCharged() throws Exception {
        // Billing pays in this test, so a stored wallet of 0 at the end shows that no case reached
        // a charge.
        billing.setPaid(true);
        Activity payment = Robolectric.buildActivity(PaymentActivity.class,
                PaymentActivity.createPlanIntent(RuntimeEnvironment.getApplication(), "45.00", "Purchase plan", "2")).setup().get();
        // Each row holds number, expiry, CVV, holder, accept flag (non-empty means checked) and
        // expected message name. Each row breaks one rule: 8 digits, month 13, a 2-digit CVV, a
        // blank name, or unchecked terms. The last row uses a 4-digit CVV, which passes the CVV
        // check.
        String[][] cases = {{"4242 4242", "12/30", "123", "Ann Lee", "y", "validation_msg_card_number"},
                {"4242424242424242", "13/30", "123", "Ann Lee", "y", "validation_msg_card_expiry"},
                {"4242424242424242", "12/30", "12", "Ann Lee", "y", "validation_msg_card_cvv"},
                {"4242424242424242", "12/30", "123", " ", "y", "validation_msg_card_holder_name"},
                {"4242424242424242", "12/30", "1234", "Ann Lee", "", "validation_msg_accept_terms"}};
        for (String[] c : cases) {
            card(payment, c[0], c[1], c[2], c[3], !c[4].isEmpty());
            TestSupport.follow(payment, 200);
            // The message is looked up by its resource name at run time, and that name is the
            // assert message, so a failure names its case.
            int message = payment.getResources().getIdentifier(c[5], "string", payment.getPackageName());
            assertEquals(c[5], payment.getString(message), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, storedWallet(), 0);
    }

    @Test
    public void aPromoRefusedAfterAnAppliedOneLeavesNoDiscountOnThePaidOrder() throws Exception {
        Activity payment = paymentOfTheCart();

        ((EditText) payment.findViewById(R.id.edtPaymentPromoCode)).setText("WELL10");
        click(payment, R.id.btnPaymentApplyPromo);
        // WELL10 is applied first and its success line appears.
        waitFor(payment, payment.findViewById(R.id.tvCouponSuccess)::isShown);
        ((EditText) payment.findViewById(R.id.edtPaymentPromoCode)).setText("WELL99");
        // A refused code after the applied one; the paid order then shows which of the two
        // counted.
        click(payment, R.id.btnPaymentApplyPromo);
        waitFor(payment, () -> toasted("Invalid promo code"));
        billing.setPaid(true);
        card(payment, "4242424242424242", "12/30", "123", "Ann Lee", true);
        waitFor(payment, payment::isFinishing);
        // The stored order has an empty coupon and discount, so the refused code dropped the
        // applied one.
        assertEquals("", orders().get(0).getAsJsonObject().get("coupon_code").getAsString());
        assertEquals("", orders().get(0).getAsJsonObject().get("discount_price").getAsString());
    }
}

/*
 * Robolectric tests walk the patient marketplace from the splash screen through the category grid,
 * the paged product list and picking a date and time slot into the cart. They go on through
 * checkout with item delete and address picking, the hand-off to payment, and the paid order
 * history. setUp starts a fresh Backend, seeds five products in two categories through
 * MarketRoutes and signs the patient in, keeping the user id that the Seed calls need. The
 * navigation helpers build on each other: categories() goes from splash to the marketplace tab and
 * closes any questionnaire prompt, products() then opens the first category, and checkout() taps
 * the cart menu item. Several tests seed carts and payments straight through Seed, so the app only
 * has to read them back.
 */
package com.alnoro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoro.R;
import com.alnoro.TestSupport;
import com.alnoro.backend.Backend;
import com.alnoro.backend.MarketRoutes;
import com.alnoro.backend.Seed;
import com.alnoro.utils.UserPreferences;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** From the app's start: marketplace categories, products and the cart, checkout, order history. */
@RunWith(RobolectricTestRunner.class)
public class MarketplaceTest {
    private Backend backend;
    /**
     * The signed-in patient's id as text; it is spliced into every Seed body that names a user_id.
     */
    private String user;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        backend = new Backend().start();
        System.setProperty("alnoro.backend", backend.url());
        // The tests' figures fit product ids given in insertion order from 1: Yoga class 1, Boot
        // camp 2, Pilates 3, Personal training 4, Spa day 5, and Massage 6 when one test adds it.
        // Fitness holds four products and Relaxation only Spa day.
        int fitness = 1, relaxation = 2; // the catalogue's categories (stubs/backend/catalogue.json)
        MarketRoutes market = MarketRoutes.of(backend);
        market.addProduct("Yoga class", "30.00", "1", "hours", fitness, "Studio A");
        market.addProduct("Boot camp", "60.00", "3", "days", fitness, "East Coast Park");
        market.addProduct("Pilates", "45.00", "1", "hours", fitness, "Studio B");
        market.addProduct("Personal training", "120.00", "2", "hours", fitness, "Studio B");
        market.addProduct("Spa day", "150.00", "1", "days", relaxation, "Orchard Spa");
        TestSupport.signIn(backend, "Ann Lee", "ann@example.com", "3");
        user = String.valueOf(UserPreferences.getInstance(RuntimeEnvironment.getApplication()).getUserId());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The row at position, scrolled into view. */
    private static View row(Activity activity, int list, int position) throws Exception {
        RecyclerView rv = activity.findViewById(list);
        // findViewByPosition returns null for a row that is not laid out. The scroll and a
        // zero-time follow therefore run first, so the returned row exists.
        rv.scrollToPosition(position);
        TestSupport.follow(activity, 0);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /** The questionnaire prompt among the dialogs shown, or null. */
    private static Dialog prompt() {
        // A dialog counts as the prompt if it has an ivClose view, and the first match wins.
        // getShownDialogs keeps dialogs that were shown earlier, so a prompt that has been closed
        // is still found.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.ivClose) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Splash, the patient home, its marketplace tab; the first visit's questionnaire prompt closed. */
    private MainActivity categories() throws Exception {
        // The splash hands over after its delay. follow for 3500 ms returns the activity it lands
        // on, which is the signed-in patient's MainActivity.
        MainActivity main = (MainActivity) TestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3500);
        ((ViewGroup) ((TabLayout) main.findViewById(R.id.bottomTabMenu)).getChildAt(0)).getChildAt(2).performClick();
        // The tab strip's third child is the marketplace tab. The wait lets the categories and the
        // questionnaire check come back from the backend.
        TestSupport.follow(main, 1000);
        // The prompt appears only when the user has no saved answers, so it is closed only if it
        // is present.
        if (prompt() != null) {
            prompt().findViewById(R.id.ivClose).performClick();
        }
        TestSupport.follow(main, 100);
        return main;
    }

    /** The categories, then the first one's products. */
    private MainActivity products() throws Exception {
        MainActivity main = categories();
        // The grid's first cell is Fitness, which holds four products.
        list(main, R.id.rvWellnessMArketCategory).getChildAt(0).findViewById(R.id.rlParent).performClick();
        TestSupport.follow(main, 1000);
        return main;
    }

    private void addToCart(String product, String location, String start) {
        // Puts one product in the cart straight through the cart/add route, with the same value
        // for start and end. The price sent is 1, yet the checkout rows show the catalogue price,
        // for example $150 for product 5.
        Seed.call(backend, "cart/add", "{user_id:'" + user + "', sub_total:1, products:[{product_id:" + product
                + ", price:1, quantity:1, location:'" + location + "', start_date:'" + start + "', end_date:'" + start + "'}]}");
    }

    private Activity checkout(MainActivity main) throws Exception {
        // The cart menu item opens the checkout activity, and follow returns it once it has
        // started.
        shadowOf(main).clickMenuItem(R.id.ic_cart);
        Activity next = TestSupport.follow(main, 1000);
        return next;
    }

    @Test
    public void theCategoriesShowInTwoColumnsAndATapOpensTheirProducts() throws Exception {
        MainActivity main = categories();
        // Still found after categories() closed it, because prompt() searches every dialog shown
        // so far.
        assertTrue(prompt() != null);
        RecyclerView grid = list(main, R.id.rvWellnessMArketCategory);
        // Two spans. The second cell is Relaxation, and opening it lists Spa day alone.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Relaxation", text(grid.getChildAt(1), R.id.tvMarketCategory));
        grid.getChildAt(1).findViewById(R.id.rlParent).performClick();
        TestSupport.follow(main, 1000);
        RecyclerView products = list(main, R.id.rvWellnessActivityMarket);
        assertEquals(1, products.getAdapter().getItemCount());
        assertEquals("Spa day", text(products.getChildAt(0), R.id.tvItemDesc));
    }

    @Test
    public void theFirstVisitPromptsForTheQuestionnaireOnlyWithoutAnswers() throws Exception {
        // With an answer already saved for this user, the marketplace visit never shows the
        // prompt.
        Seed.call(backend, "add-answers", "{user_id:'" + user + "', answers:[{question_id:1, answer:['7']}]}");
        categories();
        assertNull(prompt());
    }

    @Test
    public void productsPageOnScrollAndAPickedSlotGoesToTheCart() throws Exception {
        MainActivity main = products();
        RecyclerView products = list(main, R.id.rvWellnessActivityMarket);
        // Scrolling to position 2 makes the list ask for its next page; after the wait all four
        // Fitness products are loaded.
        row(main, R.id.rvWellnessActivityMarket, 2);
        TestSupport.follow(main, 1000);
        assertEquals(4, products.getAdapter().getItemCount());
        assertEquals("Personal training", text(row(main, R.id.rvWellnessActivityMarket, 3), R.id.tvItemDesc));

        // Row 1 is Boot camp, priced 60.00 for 3 days at East Coast Park. Its detail dialog shows
        // the price as $60.
        View bootCamp = row(main, R.id.rvWellnessActivityMarket, 1);
        bootCamp.findViewById(R.id.relativeLayoutParent).performClick();
        TestSupport.follow(main, 200);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("$60", ((TextView) detail.findViewById(R.id.tvPrice)).getText().toString());
        detail.findViewById(R.id.ivClose).performClick();

        // The cart checkbox reacts to a touch-up event rather than a click, opening a date picker
        // and then a time picker.
        bootCamp.findViewById(R.id.checkbox_cart).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The slot is picked as five days from today at 9:30.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, 5);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's follow-up is posted to the main looper, so the looper is idled
        // before the next dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once both pickers are confirmed, the product is added and the checkout screen starts.
        Intent started = TestSupport.nextStarted(main, 1000);
        assertEquals(CheckoutCartActivity.class.getName(), started.getComponent().getClassName());

        // The cart is read back from the backend to check what the app actually sent.
        JsonObject item = Seed.call(backend, "cart", "{user_id:'" + user + "'}").getAsJsonObject("data").getAsJsonArray("products").get(0).getAsJsonObject();
        // Start is the picked day at 09:30:00, and end adds Boot camp's 3 days. For example, a
        // start on the 10th gives an end on the 13th at the same time.
        String start = String.format("%tY-%<tm-%<td 09:30:00", day);
        day.add(Calendar.DAY_OF_YEAR, 3);
        assertEquals("East Coast Park", item.get("location").getAsString());
        assertEquals(start, item.get("start_date").getAsString());
        assertEquals(String.format("%tY-%<tm-%<td 09:30:00", day), item.get("end_date").getAsString());
    }

    @Test
    public void checkoutListsTheCartDeletesAnItemAndPlacesTheOrderAtThePickedAddress() throws Exception {
        addToCart("1", "Studio A", "2027-01-04 09:00:00");
        // Spa day is added with an empty location and dates; its row later hides tvItemOrder.
        addToCart("5", "", "");
        Activity cart = checkout(products());
        RecyclerView rows = list(cart, R.id.rvCartItemList);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Row 1 is Spa day, one unit at $150.
        assertEquals("1 X  $150", text(row(cart, R.id.rvCartItemList, 1), R.id.tvItemPriceDetail));

        // Deleting row 0 (Yoga class) first asks for confirmation. The positive button removes it,
        // and after the reload Spa day is the only row.
        row(cart, R.id.rvCartItemList, 0).findViewById(R.id.imgDeleteItem).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.follow(cart, 1000);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Spa day", text(rows.getChildAt(0), R.id.tvItemName));
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.tvItemOrder).getVisibility());

        // Placing the order before an address is chosen shows the address error toast instead of
        // going on.
        cart.findViewById(R.id.btnPlaceOrder).performClick();
        assertEquals(cart.getString(R.string.str_error_address), ShadowToast.getTextOfLatestToast());
        // The address field starts a picker for a result, and the result's "address" extra fills
        // the field.
        cart.findViewById(R.id.edtAddress).performClick();
        Intent picker = shadowOf(cart).getNextStartedActivityForResult().intent;
        shadowOf(cart).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("address", "1 Orchard Road"));
        cart.findViewById(R.id.btnPlaceOrder).performClick();
        // With an address set, payment starts with the cart total (here "150"), the address and
        // the backend's order id for the cart.
        Intent payment = shadowOf(cart).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("150", payment.getStringExtra("EXTRA_AMOUNT"));
        assertEquals("1 Orchard Road", payment.getStringExtra("EXTRA_ADDRESS"));
        assertEquals(Seed.call(backend, "cart", "{user_id:'" + user + "'}").getAsJsonObject("data").get("order_id").getAsString(),
                payment.getStringExtra("EXTRA_CART_ID"));
    }

    @Test
    public void theTotalHandedToPaymentKeepsTheCents() throws Exception {
        // Massage becomes product 6. The cart total of 30.00 + 49.99 = 79.99 must reach payment
        // with its cents intact.
        MarketRoutes.of(backend).addProduct("Massage", "49.99", "1", "hours", 2, "Orchard Spa");
        addToCart("1", "Studio A", "2027-01-04 09:00:00");
        addToCart("6", "Orchard Spa", "2027-01-05 10:00:00");
        Activity cart = checkout(products());
        assertEquals(2, list(cart, R.id.rvCartItemList).getAdapter().getItemCount());
        cart.findViewById(R.id.edtAddress).performClick();
        Intent picker = shadowOf(cart).getNextStartedActivityForResult().intent;
        shadowOf(cart).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("address", "1 Orchard Road"));
        cart.findViewById(R.id.btnPlaceOrder).performClick();
        assertEquals("79.99", shadowOf(cart).getNextStartedActivity().getStringExtra("EXTRA_AMOUNT"));
    }

    /** Pays the cart as the payment screen does: a charge, then cart/payment with its id. */
    private void payCart() {
        // Charges a fixed '90' whatever the cart holds, then marks the current cart paid with that
        // charge's id and a fixed address.
        String cartId = Seed.call(backend, "cart", "{user_id:'" + user + "'}").getAsJsonObject("data").get("order_id").getAsString();
        String paymentId = Seed.call(backend, "stripe-payment/payment.php", "{amount:'90', email:'ann@example.com'}").getAsJsonObject("data").get("paymentID").getAsString();
        Seed.call(backend, "cart/payment", "{order_id:'" + cartId + "', payment_id:'" + paymentId + "', address:'1 Orchard Road', stripe_status:'succeeded'}");
    }

    @Test
    public void orderHistoryPagesThePaidOrdersAndShowsTheDetailInTheOrdersCurrency() throws Exception {
        com.alnoro.backend.PaymentRoutes.of(backend).setPaid(true);
        // Three single-item Pilates orders are placed, then a fourth with Yoga class and Boot camp
        // (30 + 60 = 90). Each addToCart after a payment is expected to land in a new cart.
        for (int order = 0; order < 3; order++) {
            addToCart("3", "Studio B", "2027-01-02 09:00:00");
            payCart();
        }
        addToCart("1", "Studio A", "2027-01-04 09:00:00");
        addToCart("2", "East Coast Park", "2027-01-06 08:00:00");
        payCart();

        MainActivity main = (MainActivity) TestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3500);
        RecyclerView menu = main.findViewById(R.id.rvNavigationMenu);
        // The drawer list is scrolled to its last row first, so the order history entry is laid
        // out before it is clicked by its title.
        row(main, R.id.rvNavigationMenu, menu.getAdapter().getItemCount() - 1);
        WellnessTest.click(menu, main.getString(R.string.title_wellness_activity_order_history));
        TestSupport.follow(main, 1000);
        RecyclerView orders = list(main, R.id.rvWellnessActivityMarket);
        // Waits until all four paid orders are listed. Row 0 is expected to be the last order
        // paid, whose detail holds two items.
        TestSupport.until(main, () -> orders.getAdapter().getItemCount() == 4);
        assertEquals(4, orders.getAdapter().getItemCount());
        View row = orders.getChildAt(0);
        assertEquals("ch_1004", text(row, R.id.tvItemOrderNo));
        assertEquals("Total price : $90", text(row, R.id.tvItemPriceDetail));

        row.findViewById(R.id.relativeLayoutParent).performClick();
        Activity detail = TestSupport.follow(main, 1000);
        assertEquals("Total price : $90", ((TextView) detail.findViewById(R.id.tvItemPriceDetail)).getText().toString());
        RecyclerView items = list(detail, R.id.rvCartItemList);
        assertEquals(2, items.getAdapter().getItemCount());
        // Row 1 of the detail is Boot camp at its unit price of $60. Tapping it shows the address
        // the order was paid with.
        View bootCamp = row(detail, R.id.rvCartItemList, 1);
        assertEquals("$60", text(bootCamp, R.id.tvItemPriceDetail));
        bootCamp.findViewById(R.id.relativeLayoutParent).performClick();
        TestSupport.follow(detail, 200);
        assertEquals("1 Orchard Road", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvAddress)).getText().toString());
    }

    @Test
    public void anOrderWithACouponDiscountInCentsShowsInTheHistoryAndItsDetail() throws Exception {
        com.alnoro.backend.PaymentRoutes.of(backend).setPaid(true);
        addToCart("1", "Studio A", "2027-01-04 09:00:00");
        String cartId = Seed.call(backend, "cart", "{user_id:'" + user + "'}").getAsJsonObject("data").get("order_id").getAsString();
        String paymentId = Seed.call(backend, "stripe-payment/payment.php", "{amount:'27.50', email:'ann@example.com'}").getAsJsonObject("data").get("paymentID").getAsString();
        // The payment is recorded with coupon code SAVE, coupon type '2' and a discount of '2.50'.
        // Both the history row and the order detail must show the same discount line.
        Seed.call(backend, "cart/payment", "{order_id:'" + cartId + "', payment_id:'" + paymentId + "', address:'1 Orchard Road', stripe_status:'succeeded', coupon_code:'SAVE', coupon_type:'2', discount:'2.50'}");

        MainActivity main = (MainActivity) TestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3500);
        RecyclerView menu = main.findViewById(R.id.rvNavigationMenu);
        row(main, R.id.rvNavigationMenu, menu.getAdapter().getItemCount() - 1);
        WellnessTest.click(menu, main.getString(R.string.title_wellness_activity_order_history));
        TestSupport.follow(main, 1000);
        View row = row(main, R.id.rvWellnessActivityMarket, 0);
        assertEquals("Discount : $2 Coupon Code : SAVE", text(row, R.id.tvItemDiscountDetail));
        row.findViewById(R.id.relativeLayoutParent).performClick();
        Activity detail = TestSupport.follow(main, 1000);
        assertEquals("Discount : $2 Coupon Code : SAVE", ((TextView) detail.findViewById(R.id.tvItemDiscountDetail)).getText().toString());
    }

    @Test
    public void anOrderDetailOpenedWithoutAnOrderClosesAtOnce() {
        // Started without any order extra, the detail activity is already finishing when setup
        // returns.
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class).setup().get();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theMarketplaceLeftBeforeItsQuestionnaireCheckAnswersStillPromptsOnTheNextVisit() throws Exception {
        MainActivity main = (MainActivity) TestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3500);
        ViewGroup tabs = (ViewGroup) ((TabLayout) main.findViewById(R.id.bottomTabMenu)).getChildAt(0);
        // Seed.hold keeps the get-answers reply back until release(), so the questionnaire check
        // can be made to finish only after the marketplace is left.
        Seed.Hold answers = Seed.hold(backend, "get-answers");
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answers.arrived(); // the questionnaire check is answered only after the marketplace is left
        // Switching to the home tab while the reply is still held back; releasing it afterwards
        // must not count as the prompt having been handled.
        tabs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answers.release();
        TestSupport.follow(main, 1000);
        // On returning to the marketplace the check runs again, and the prompt must appear this
        // time.
        tabs.getChildAt(2).performClick();
        TestSupport.until(main, () -> prompt() != null);
        assertTrue("no questionnaire prompt on the next visit", prompt() != null);
    }
}

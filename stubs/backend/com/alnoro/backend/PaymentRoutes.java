package com.alnoro.backend;

import static com.alnoro.backend.Backend.field;
import static com.alnoro.backend.Backend.ok;
import static com.alnoro.backend.Backend.status;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Plans and payment routes of the backend stand-in: the mCash plans the admin adds
 * (consultant-plans-currency), the billing stand-in (stripe-payment/payment.php: billing can't be
 * had, so it declines with no payment id unless setPaid(true) was called), a plan purchase that
 * credits the stored wallet for a paid payment id only (consultant-plan-purchase), stored promo
 * codes (cart/couponCode) and a cart payment that, for a paid payment id only, makes the
 * marketplace's cart an order (cart/payment).
 */
public class PaymentRoutes implements Backend.Route {
    private final Backend backend;
    private final JsonArray plans = new JsonArray();
    private final Map<String, JsonObject> coupons = new LinkedHashMap<>();
    /** Payment ids the billing stand-in answered paid that no purchase or order has used yet. */
    private final Set<String> paidIds = new HashSet<>();
    private boolean paid;
    private int charges;

    PaymentRoutes(Backend backend) {
        this.backend = backend;
        backend.routes.put("consultant-plans-currency", this);
        backend.routes.put("stripe-payment/payment.php", this::charge);
        backend.routes.put("consultant-plan-purchase", this::purchase);
        backend.routes.put("cart/couponCode", this::coupon);
        backend.routes.put("cart/payment", this::payCart);
    }

    /** The payment routes of a backend, for what its admin (or a test) sets up. */
    public static PaymentRoutes of(Backend backend) {
        return (PaymentRoutes) backend.routes.get("consultant-plans-currency");
    }

    /** A plan as the admin adds one: its name, dollar price and the mCash it gives; its id. */
    public int addPlan(String name, String price, String mcash) {
        JsonObject plan = new JsonObject();
        plan.addProperty("id", plans.size() + 1);
        plan.addProperty("name", name);
        plan.addProperty("price", price);
        plan.addProperty("converted_price", price);
        plan.addProperty("mcash", mcash);
        JsonObject currency = new JsonObject();
        currency.addProperty("symbol", "0x24");
        plan.add("currency", currency);
        plans.add(plan);
        return plans.size();
    }

    /** A promo code as the admin adds one, with its type ("1" percent, "2" amount) and discount. */
    public void addCoupon(String code, String type, String discount) {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("coupon_type", type);
        coupon.addProperty("discount", discount);
        coupons.put(code, coupon);
    }

    /** Billing can't be had: only a test's own call makes the stand-in answer paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** consultant-plans-currency: the stored plans, for a known user. */
    @Override
    public JsonObject answer(JsonObject body) {
        if (backend.findUser(field(body, "user_id")) == null) {
            return status("0", "Unknown user");
        }
        return plans.size() == 0 ? status("0", "No plans yet") : ok("", plans);
    }

    private JsonObject charge(JsonObject body) {
        if (!paid) {
            return status("0", "Your card was declined");
        }
        String id = "ch_" + (1000 + ++charges);
        paidIds.add(id);
        JsonObject data = new JsonObject();
        data.addProperty("paymentID", id);
        data.addProperty("status", "succeeded");
        return ok("Payment successful", data);
    }

    private JsonObject purchase(JsonObject body) {
        JsonObject user = backend.findUser(field(body, "user_id"));
        JsonObject plan = null;
        for (JsonElement p : plans) {
            if (field(p.getAsJsonObject(), "id").equals(field(body, "plan_id"))) {
                plan = p.getAsJsonObject();
            }
        }
        if (user == null || plan == null) {
            return status("0", "Unknown plan");
        }
        if (!paidIds.remove(field(body, "payment_id"))) {
            return status("0", "The payment was not received");
        }
        double balance = (user.has("wallet_balance") ? user.get("wallet_balance").getAsDouble() : 0)
                + Double.parseDouble(field(plan, "mcash"));
        user.addProperty("wallet_balance", balance);
        JsonObject data = new JsonObject();
        data.addProperty("wallet_balance", balance);
        return ok("Your plan has been purchased", data);
    }

    private JsonObject coupon(JsonObject body) {
        JsonObject coupon = coupons.get(field(body, "coupon_code"));
        return coupon == null ? status("0", "Invalid promo code") : ok("Promo code applied", coupon.deepCopy());
    }

    /** cart/payment: for a paid payment id only, the marketplace's cart becomes an order. */
    private JsonObject payCart(JsonObject body) {
        String id = field(body, "payment_id");
        if (!paidIds.contains(id)) {
            return status("0", "The payment was not received");
        }
        JsonObject answer = MarketRoutes.of(backend).pay(body);
        if ("1".equals(field(answer, "status"))) {
            paidIds.remove(id);
        }
        return answer;
    }
}

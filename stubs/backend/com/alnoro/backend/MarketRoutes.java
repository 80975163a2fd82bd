package com.alnoro.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Marketplace routes of the backend stand-in: the products the admin adds in the product
 * categories (the consultants' routes keep those), read a page at a time by category and price
 * (get-products); a cart per user that cart/add fills, cart lists
 * and cart/delete empties; a paid cart (cart/payment) becomes an order that order (a page at a
 * time, newest first) and order/detail read back. Prices are in dollars, the currency symbol a
 * hex code point ("0x24").
 */
public class MarketRoutes implements Backend.Route {
    static final int PAGE_SIZE = 3;
    private final Backend backend;
    private final List<JsonObject> products = new ArrayList<>();
    /** Open carts by user id: order_id, user_id and items (each with its order_detail_id). */
    private final Map<String, JsonObject> carts = new LinkedHashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private int nextId = 1;

    MarketRoutes(Backend backend) {
        this.backend = backend;
        backend.routes.put("get-products", this);
        backend.routes.put("cart/add", this::add);
        backend.routes.put("cart", this::cart);
        backend.routes.put("cart/delete", this::delete);
        backend.routes.put("order", this::orders);
        backend.routes.put("order/detail", this::orderDetail);
    }

    /** The marketplace routes of a backend, for what its admin sets up. */
    public static MarketRoutes of(Backend backend) {
        return (MarketRoutes) backend.routes.get("get-products");
    }

    private static JsonObject dollars() {
        JsonObject currency = new JsonObject();
        currency.addProperty("symbol", "0x24");
        return currency;
    }

    /** A product as the admin adds one, in a product category, at a dollar price, with its duration and places; its id. */
    public long addProduct(String name, String price, String duration, String span, int category, String... locations) {
        JsonObject p = new JsonObject();
        p.addProperty("product_id", products.size() + 1);
        p.addProperty("name", name);
        p.addProperty("image", "");
        p.addProperty("price", price);
        p.addProperty("converted_price", price);
        p.add("currency", dollars());
        p.addProperty("duration", duration);
        p.addProperty("duration_span", span);
        p.addProperty("category_id", category);
        p.addProperty("supplier_city", "Singapore");
        p.addProperty("detail", name + " with a certified instructor.");
        p.addProperty("max_participants", "10");
        JsonArray list = new JsonArray();
        Arrays.stream(locations).forEach(list::add);
        p.add("location", list);
        products.add(p);
        return products.size();
    }

    private JsonObject productById(String id) {
        for (JsonObject p : products) {
            if (p.get("product_id").getAsString().equals(id)) {
                return p;
            }
        }
        return null;
    }

    private static double number(String text, double otherwise) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private int cartCount(String user) {
        JsonObject cart = carts.get(user);
        return cart == null ? 0 : cart.getAsJsonArray("items").size();
    }

    /** The page a request asks for ("page", from 1). */
    private static int page(JsonObject body) {
        return Math.max(1, (int) number(Backend.field(body, "page"), 1));
    }

    /** That page of the rows, PAGE_SIZE rows a page. */
    private static JsonArray page(List<JsonObject> rows, int page) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            list.add(rows.get(i));
        }
        return list;
    }

    /** get-products: category "0" is every category, otherwise a comma list of ids; prices are inclusive. */
    @Override
    public JsonObject answer(JsonObject body) {
        String user = Backend.field(body, "user_id");
        if (backend.findUser(user) == null) {
            return Backend.status("0", "Unknown user");
        }
        List<String> wanted = Arrays.asList(Backend.field(body, "category").split(","));
        double min = number(Backend.field(body, "min_price"), 0), max = number(Backend.field(body, "max_price"), Double.MAX_VALUE);
        String only = Backend.field(body, "product_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : products) {
            double price = p.get("price").getAsDouble();
            if ((wanted.contains("0") || wanted.contains(p.get("category_id").getAsString())) && price >= min && price <= max
                    && (only.isEmpty() || only.equals("0") || only.equals(p.get("product_id").getAsString()))) {
                found.add(p);
            }
        }
        int page = page(body);
        JsonObject data = new JsonObject();
        data.add("products", page(found, page));
        data.addProperty("total_pages", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        data.addProperty("current_page", page);
        JsonObject answer = Backend.ok(found.isEmpty() ? "No products found" : "", data);
        answer.addProperty("cart_count", cartCount(user));
        return answer;
    }

    /** Adds the posted products to the user's open cart; a product already there is replaced. */
    private JsonObject add(JsonObject body) {
        String user = Backend.field(body, "user_id");
        JsonArray posted = body.getAsJsonObject("data").getAsJsonArray("products");
        if (backend.findUser(user) == null || posted == null || posted.size() == 0) {
            return Backend.status("0", backend.findUser(user) == null ? "Unknown user" : "No products");
        }
        JsonObject cart = carts.computeIfAbsent(user, u -> {
            JsonObject c = new JsonObject();
            c.addProperty("order_id", nextId++);
            c.add("items", new JsonArray());
            return c;
        });
        JsonArray items = cart.getAsJsonArray("items");
        for (JsonElement e : posted) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            JsonObject product = productById(Backend.field(item, "product_id"));
            if (product == null) {
                return Backend.status("0", "Unknown product");
            }
            for (int i = items.size() - 1; i >= 0; i--) {
                if (Backend.field(items.get(i).getAsJsonObject(), "product_id").equals(Backend.field(item, "product_id"))) {
                    items.remove(i);
                }
            }
            item.addProperty("order_detail_id", nextId++);
            items.add(item);
        }
        JsonObject answer = Backend.status("1", "Added to your cart");
        answer.addProperty("cart_count", items.size());
        return answer;
    }

    /** A cart or order line as the app reads it: the stored choice with its product's details. */
    private JsonObject line(JsonObject item) {
        JsonObject product = productById(Backend.field(item, "product_id"));
        JsonObject line = item.deepCopy();
        line.addProperty("name", product.get("name").getAsString());
        line.addProperty("product_name", product.get("name").getAsString());
        line.addProperty("image", "");
        line.addProperty("price", product.get("price").getAsString());
        line.addProperty("converted_price", product.get("converted_price").getAsString());
        line.add("currency", dollars());
        line.addProperty("category_id", product.get("category_id").getAsString());
        for (JsonElement c : backend.routes.get("product-categories").answer(new JsonObject()).getAsJsonArray("data")) {
            if (Backend.field(c.getAsJsonObject(), "id").equals(product.get("category_id").getAsString())) {
                line.addProperty("category", Backend.field(c.getAsJsonObject(), "category"));
            }
        }
        line.addProperty("supplier", "Alnoro Wellness");
        line.addProperty("supplier_city", product.get("supplier_city").getAsString());
        line.addProperty("detail", product.get("detail").getAsString());
        line.addProperty("max_participants", product.get("max_participants").getAsString());
        return line;
    }

    private double total(JsonArray items) {
        double total = 0;
        for (JsonElement item : items) {
            total += productById(Backend.field(item.getAsJsonObject(), "product_id")).get("price").getAsDouble();
        }
        return total;
    }

    private JsonObject cart(JsonObject body) {
        String user = Backend.field(body, "user_id");
        if (backend.findUser(user) == null) {
            return Backend.status("0", "Unknown user");
        }
        JsonObject cart = carts.get(user);
        JsonObject data = new JsonObject();
        JsonArray lines = new JsonArray();
        if (cart != null) {
            cart.getAsJsonArray("items").forEach(item -> lines.add(line(item.getAsJsonObject())));
            data.addProperty("order_id", cart.get("order_id").getAsInt());
            data.addProperty("sub_total", String.format(Locale.US, "%.2f", total(cart.getAsJsonArray("items"))));
        }
        data.addProperty("currency", "USD");
        data.add("products", lines);
        return Backend.ok(lines.size() == 0 ? "Your cart is empty" : "", data);
    }

    private JsonObject delete(JsonObject body) {
        String id = Backend.field(body, "order_detail_id");
        for (JsonObject cart : carts.values()) {
            JsonArray items = cart.getAsJsonArray("items");
            for (int i = 0; i < items.size(); i++) {
                if (Backend.field(items.get(i).getAsJsonObject(), "order_detail_id").equals(id)) {
                    items.remove(i);
                    return Backend.status("1", "The item has been removed from your cart");
                }
            }
        }
        return Backend.status("0", "No such cart item");
    }

    /** A paid cart becomes an order: cart/payment (the payment routes) hands the cart here once its payment id is a paid one. */
    JsonObject pay(JsonObject body) {
        String user = null;
        for (Map.Entry<String, JsonObject> cart : carts.entrySet()) {
            if (cart.getValue().get("order_id").getAsString().equals(Backend.field(body, "order_id"))) {
                user = cart.getKey();
            }
        }
        if (user == null) {
            return Backend.status("0", "No such cart");
        }
        if (!Backend.field(body, "stripe_status").equalsIgnoreCase("succeeded")) {
            return Backend.status("0", "The payment did not go through");
        }
        JsonObject cart = carts.remove(user);
        String total = String.format(Locale.US, "%.2f", total(cart.getAsJsonArray("items")));
        JsonObject order = new JsonObject();
        order.addProperty("user_id", user);
        order.addProperty("order_id", cart.get("order_id").getAsString());
        order.addProperty("payment_id", Backend.field(body, "payment_id"));
        order.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        order.addProperty("total_price", total);
        order.addProperty("converted_total_price", total);
        order.addProperty("coupon_code", Backend.field(body, "coupon_code"));
        order.addProperty("discount_price", Backend.field(body, "discount"));
        order.addProperty("converted_discount_price", Backend.field(body, "discount"));
        order.addProperty("address", Backend.field(body, "address"));
        order.add("currency", dollars());
        order.add("items", cart.getAsJsonArray("items"));
        orders.add(0, order);
        return Backend.status("1", "Your order has been placed");
    }

    private JsonObject orders(JsonObject body) {
        String user = Backend.field(body, "user_id");
        if (backend.findUser(user) == null) {
            return Backend.status("0", "Unknown user");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : orders) {
            if (order.get("user_id").getAsString().equals(user)) {
                JsonObject row = order.deepCopy();
                row.remove("items");
                rows.add(row);
            }
        }
        JsonObject answer = Backend.ok(rows.isEmpty() ? "No orders yet" : "", page(rows, page(body)));
        answer.addProperty("total_pages", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return answer;
    }

    private JsonObject orderDetail(JsonObject body) {
        for (JsonObject order : orders) {
            if (order.get("order_id").getAsString().equals(Backend.field(body, "order_id"))) {
                JsonArray lines = new JsonArray();
                for (JsonElement item : order.getAsJsonArray("items")) {
                    JsonObject line = line(item.getAsJsonObject());
                    line.addProperty("address", order.get("address").getAsString());
                    lines.add(line);
                }
                return Backend.ok("", lines);
            }
        }
        return Backend.status("0", "No such order");
    }
}

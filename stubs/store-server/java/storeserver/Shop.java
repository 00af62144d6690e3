/*
 * Store server stand-in (see StoreServer): the two stores and their settings, customers and tokens, cart checks,
 * coupons, reward points, shipping zones, taxes, payment gateways and orders, the web pages the app opens, and the
 * table of API endpoints.
 */
package storeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static storeserver.StoreServer.*;

class Shop {
    interface Api {
        JsonElement call(Req r);
    }

    static final long TOKEN_MS = 3600_000;
    static final List<String> ACCOUNT_SETTINGS = Arrays.asList("woocommerce_enable_guest_checkout", "woocommerce_enable_checkout_login_reminder",
            "woocommerce_enable_signup_and_login_from_checkout", "woocommerce_enable_myaccount_registration");
    static final String POINTS = "WooCommerce Points and Rewards", FIELD_EDITOR = "WooCommerce Checkout Field Editor";

    final Map<String, Api> routes = new LinkedHashMap<>();
    final Catalog cat;
    final List<JsonObject> stores, zones, gateways, taxRates, countries;
    final JsonObject settings;
    final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    final Map<String, JsonObject> tokens = new HashMap<>();
    final Map<String, Integer> refreshTokens = new HashMap<>(), resetKeys = new HashMap<>();
    final Map<Integer, byte[]> avatars = new HashMap<>();
    final List<JsonObject> orders = new ArrayList<>();
    final String base;
    final SecureRandom random = new SecureRandom();
    int nextUserId = 2, nextOrderId = 1000, nextLineId = 1;

    Shop(int port) {
        base = "http://127.0.0.1:" + port;
        cat = new Catalog(port);
        stores = objects(load("stores.json", port).getAsJsonArray());
        settings = load("settings.json", port).getAsJsonObject();
        zones = objects(a(settings, "shipping_zones"));
        gateways = objects(a(settings, "payment_gateways"));
        taxRates = objects(a(settings, "tax_rates"));
        countries = objects(load("countries.json", port).getAsJsonArray());
        JsonObject people = load("users.json", port).getAsJsonObject();
        for (JsonObject u : objects(a(people, "users"))) users.put(i(u, "id"), u);
        for (JsonObject seed : objects(a(people, "orders"))) {
            JsonObject user = users.get(i(seed, "customer_id")), order = createOrder(seed, user, stores.get(0));
            order.addProperty("date_created", s(seed, "date_created"));
            if (!s(seed, "status").equals("pending")) setPaid(order, s(seed, "status"));
        }
        routes();
    }

    // ---- stores, settings, auth ----

    JsonElement call(Api api, Req r) {
        String name = r.seg.get(0), id = r.header("AmsClientID"), secret = r.header("AmsClientSecret");
        r.store = stores.stream().filter(e -> s(e, "client_id").equals(id) && s(e, "client_secret").equals(secret)).findFirst().orElse(null);
        if (r.store == null && name.equals("store") && s(r.body, "type").equals("getstore"))
            r.store = stores.stream().filter(e -> s(e, "country").equalsIgnoreCase(r.p("countrycode"))).findFirst().orElse(stores.get(0));
        if (r.store == null && !name.equals("refresh_token"))
            throw fail(403, id.isEmpty() ? "Missing AmsClientID header" : "Invalid AmsClientID or AmsClientSecret");
        return api.call(r);
    }

    static JsonObject sd(Req r) {
        return o(r.store, "store");
    }

    JsonArray wooSettings(JsonObject entry) {
        JsonArray out = new JsonArray();
        for (JsonObject w : objects(a(settings, "woocommerce_settings"))) {
            JsonObject c = w.deepCopy();
            if (o(entry, "settings").has(s(w, "id"))) c.add("value", o(entry, "settings").get(s(w, "id")));
            c.add("_links", obj("self", new JsonArray(), "collection", new JsonArray()));
            out.add(c);
        }
        return out;
    }

    String setting(JsonObject entry, String id) {
        for (JsonObject w : objects(wooSettings(entry))) if (s(w, "id").equals(id)) return s(w, "value");
        return "";
    }

    /** The store document (StoreModel.StoreData) with its account settings taken from the shop settings. */
    JsonObject storeData(JsonObject entry) {
        JsonObject st = o(entry, "store").deepCopy();
        st.add("account_settings", arr(objects(wooSettings(entry)).stream().filter(w -> ACCOUNT_SETTINGS.contains(s(w, "id"))).collect(Collectors.toList())));
        return st;
    }

    static boolean plugin(JsonObject entry, String name) {
        return objects(a(o(entry, "store"), "active_plugins")).stream().anyMatch(p -> s(p, "name").equals(name));
    }

    JsonObject user(Req r) {
        String auth = r.header("Authorization");
        if (!auth.regionMatches(true, 0, "Bearer ", 0, 7) || auth.substring(7).trim().isEmpty()) throw fail(401, "Authorization token is missing.");
        JsonObject t = tokens.get(auth.substring(7).trim());
        if (t == null) throw fail(401, "Invalid access token.");
        if (d(t, "expires") < System.currentTimeMillis()) throw fail(401, "Access token has expired.");
        return users.get(i(t, "user"));
    }

    JsonObject optionalUser(Req r) {
        String auth = r.header("Authorization");
        return auth.length() > 7 && tokens.containsKey(auth.substring(7).trim()) ? user(r) : null;
    }

    String key(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** New access and refresh tokens for a user (the answer of sign-in, sign-up and social log-in). */
    JsonObject signIn(JsonObject u) {
        String access = key(20), refresh = key(20);
        tokens.put(access, obj("user", i(u, "id"), "refresh", refresh, "expires", System.currentTimeMillis() + TOKEN_MS));
        refreshTokens.put(refresh, i(u, "id"));
        JsonObject out = obj("success", "true", "access_token", access, "refresh_token", refresh, "token_type", "Bearer", "expires_in", TOKEN_MS / 1000);
        for (Map.Entry<String, JsonElement> e : userJson(u).entrySet()) out.add(e.getKey(), e.getValue());
        out.addProperty("user_id", i(u, "id"));
        return out;
    }

    JsonObject userJson(JsonObject u) {
        return obj("id", i(u, "id"), "email", s(u, "email"), "username", s(u, "username"), "first_name", s(u, "first_name"),
                "last_name", s(u, "last_name"), "display_name", (s(u, "first_name") + " " + s(u, "last_name")).trim(), "role", "customer",
                "avatar_url", base + "/img/avatar-" + s(u, "id") + (avatars.containsKey(i(u, "id")) ? ".jpg" : ".png"),
                "billing", address(o(u, "billing"), true), "shipping", address(o(u, "shipping"), false),
                "is_paying_customer", orders.stream().anyMatch(x -> i(x, "customer_id") == i(u, "id") && !s(x, "date_paid").isEmpty()),
                "ams-rewards-points-balance", s(u, "points").isEmpty() ? "0" : s(u, "points"), "meta_data", new JsonArray());
    }

    static JsonObject address(JsonObject in, boolean billing) {
        JsonObject out = new JsonObject();
        List<String> keys = new ArrayList<>(Arrays.asList("first_name", "last_name", "company", "address_1", "address_2", "city", "state", "postcode", "country"));
        keys.addAll(billing ? Arrays.asList("email", "phone") : Arrays.asList("phone"));
        for (String k : keys) out.addProperty(k, s(in, k));
        return out;
    }

    JsonObject userByEmail(String email) {
        return users.values().stream().filter(u -> s(u, "email").equalsIgnoreCase(email) || s(u, "username").equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    JsonObject login(Req r) {
        String who = r.p("email").isEmpty() ? r.p("username") : r.p("email");
        JsonObject u = userByEmail(who);
        if (u == null || s(u, "password").isEmpty() || !s(u, "password").equals(r.p("password")))
            throw fail(400, "Incorrect email or password.");
        return signIn(u);
    }

    /** Sign-up: register_type "0" makes an e-mail account (a blank password gets a generated one); other types log in or create a social account. */
    JsonObject signup(Req r) {
        String email = r.p("email"), type = r.p("register_type").isEmpty() ? "0" : r.p("register_type");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail(400, "Please provide a valid email address.");
        JsonObject u = userByEmail(email);
        if (!type.equals("0") && u != null) return signIn(u);
        if (u != null) throw fail(400, "An account is already registered with your email address. Please log in.");
        if (!type.equals("0") && r.p("social_id").isEmpty()) throw fail(400, "Missing social id.");
        String password = type.equals("0") ? (r.p("password").isEmpty() ? key(6) : r.p("password")) : "";
        u = obj("id", nextUserId++, "email", email, "password", password, "username", email.substring(0, email.indexOf('@')),
                "first_name", r.p("first_name"), "last_name", r.p("last_name"), "social_id", r.p("social_id"), "register_type", type,
                "points", plugin(r.store, POINTS) ? i(o(settings, "points_settings"), "wc_points_rewards_account_signup_points") : 0,
                "billing", obj("first_name", r.p("first_name"), "last_name", r.p("last_name"), "email", email, "phone", r.p("phone")), "shipping", new JsonObject());
        users.put(i(u, "id"), u);
        if (r.p("password").isEmpty() && type.equals("0")) System.out.println("store-server: new account " + email + " password " + password);
        return signIn(u);
    }

    JsonObject refresh(Req r) {
        Integer uid = refreshTokens.get(r.p("refresh_token"));
        if (uid == null) throw fail(401, "Invalid refresh token.");
        String access = key(20);
        tokens.put(access, obj("user", uid, "refresh", r.p("refresh_token"), "expires", System.currentTimeMillis() + TOKEN_MS));
        return obj("access_token", access, "refresh_token", r.p("refresh_token"), "token_type", "Bearer", "expires_in", TOKEN_MS / 1000);
    }

    JsonObject logout(Req r) {
        user(r);
        JsonObject t = tokens.remove(r.header("Authorization").substring(7).trim());
        refreshTokens.remove(s(t, "refresh"));
        return obj("success", "true", "message", "You have been logged out.");
    }

    JsonObject editProfile(Req r) {
        JsonObject u = user(r);
        for (String k : Arrays.asList("first_name", "last_name")) if (r.body.has(k)) u.addProperty(k, r.p(k));
        if (r.body.has("email") && !r.p("email").isEmpty()) {
            JsonObject other = userByEmail(r.p("email"));
            if (other != null && other != u) throw fail(400, "This email address is already registered.");
            u.addProperty("email", r.p("email"));
        }
        for (String part : Arrays.asList("billing", "shipping")) {
            JsonObject a = o(u, part);
            for (Map.Entry<String, JsonElement> e : o(r.body, part).entrySet()) a.add(e.getKey(), e.getValue());
            u.add(part, a);
        }
        return userJson(u);
    }

    JsonObject changePassword(Req r) {
        JsonObject u = user(r);
        String old = r.p("old_password"), now = r.p("new_password");
        if (!s(u, "password").equals(old)) throw fail(422, "[ams_error]Your old password is incorrect.");
        if (now.length() < 8) throw fail(422, "[ams_error]The new password must be at least 8 characters.");
        if (!now.equals(r.p("confirm_password")) && r.body.has("confirm_password")) throw fail(422, "[ams_error]The passwords do not match.");
        if (now.equals(old)) throw fail(422, "[ams_same_password_error]The new password must differ from the old one.");
        u.addProperty("password", now);
        return obj("success", "true", "message", "Your password has been changed.");
    }

    JsonObject changeImage(Req r) {
        JsonObject u = user(r);
        String data = r.p("image").isEmpty() ? (r.p("profile_image").isEmpty() ? r.p("avatar") : r.p("profile_image")) : r.p("image");
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(data.replaceFirst("^data:[^,]*,", ""));
            if (bytes.length == 0) throw new IllegalArgumentException();
            avatars.put(i(u, "id"), bytes);
        } catch (IllegalArgumentException e) {
            throw fail(400, "Please send the picture as Base64 in \"image\".");
        }
        return obj("success", "true", "message", "Your profile picture has been updated.", "avatar_url", base + "/img/avatar-" + s(u, "id") + ".jpg");
    }

    JsonObject forgotPassword(Req r) {
        JsonObject u = userByEmail(r.p("email"));
        if (u == null) throw fail(400, "There is no account with that email address.");
        String k = key(10);
        resetKeys.put(k, i(u, "id"));
        System.out.println("store-server: password reset link " + base + "/my-account/lost-password/?key=" + k);
        return obj("success", "true", "message", "A password reset link has been sent to your email address.");
    }

    // ---- cart, coupons, points ----

    /** The catalogue item a cart/order line names: the variation when variation_id is set, else the product. */
    JsonObject lineTarget(JsonObject line) {
        JsonObject p = cat.products.get(i(line, "product_id")), v = cat.variations.get(i(line, "variation_id"));
        if (p == null && v != null) p = cat.products.get(i(v, "parent_id"));
        if (p == null && cat.variations.containsKey(i(line, "product_id"))) {
            v = cat.variations.get(i(line, "product_id"));
            p = cat.products.get(i(v, "parent_id"));
        }
        if (p == null) return null;
        return v != null ? v : p;
    }

    JsonObject parentOf(JsonObject target) {
        return target.has("parent_id") ? cat.products.get(i(target, "parent_id")) : target;
    }

    /** Each line checked against the catalogue: status is the product's, or "outofstock" when the quantity can't be had. */
    JsonObject verifyCart(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject line : objects(a(r.body, "line_items"))) {
            JsonObject t = lineTarget(line);
            int id = i(line, "variation_id") > 0 ? i(line, "variation_id") : i(line, "product_id");
            if (t == null) {
                out.add(obj("product_id", id, "status", "trash", "type", "", "get_price", "", "get_regular_price", "", "get_sale_price", "",
                        "manage_stock", false, "on_sale", false, "stock_quantity", "", "stock_status", "outofstock"));
                continue;
            }
            JsonObject p = parentOf(t);
            int qty = Math.max(1, i(line, "quantity"));
            String status = !cat.published(p) ? s(p, "status") : !Catalog.inStock(t, qty) || s(p, "type").equals("variable") && t == p ? "outofstock" : "publish";
            out.add(obj("product_id", id, "status", status, "type", t == p ? s(p, "type") : "variation", "get_price", money(Catalog.price(t)),
                    "get_regular_price", s(t, "regular_price"), "get_sale_price", s(t, "sale_price"), "manage_stock", b(t, "manage_stock"),
                    "on_sale", !s(t, "sale_price").isEmpty(), "stock_quantity", b(t, "manage_stock") ? s(t, "stock_quantity") : "",
                    "stock_status", Catalog.inStock(t, 1) ? "instock" : "outofstock"));
        }
        return obj("line_items", out);
    }

    JsonObject coupon(String code) {
        JsonObject c = cat.coupons.stream().filter(x -> s(x, "code").equalsIgnoreCase(code.trim())).findFirst().orElse(null);
        if (c == null) throw fail(404, "Invalid Coupon Code!");
        if (!s(c, "date_expires").isEmpty() && s(c, "date_expires").compareTo(LocalDateTime.now().toString()) < 0) throw fail(400, "This coupon has expired.");
        return c;
    }

    /** A coupon with all its rules, as CouponResult reads them (no limit = 0, no amount bound = "0.00"). */
    static JsonObject couponJson(JsonObject c) {
        // "individual_use" is always reported as false, whatever the stored coupon holds.
        // WooCommerce returns the coupon's own setting.
        JsonObject out = obj("id", i(c, "id"), "code", s(c, "code"), "amount", s(c, "amount"), "discount_type", s(c, "discount_type"),
                "description", s(c, "description"), "date_expires", c.has("date_expires") ? c.get("date_expires") : null,
                "individual_use", false, "usage_count", i(c, "usage_count"), "usage_limit", i(c, "usage_limit"),
                "usage_limit_per_user", i(c, "usage_limit_per_user"), "limit_usage_to_x_items", i(c, "limit_usage_to_x_items"),
                "free_shipping", b(c, "free_shipping"), "exclude_sale_items", b(c, "exclude_sale_items"),
                "minimum_amount", s(c, "minimum_amount").isEmpty() ? "0.00" : s(c, "minimum_amount"),
                "maximum_amount", s(c, "maximum_amount").isEmpty() ? "0.00" : s(c, "maximum_amount"));
        for (String k : Arrays.asList("product_ids", "excluded_product_ids", "product_categories", "excluded_product_categories", "email_restrictions", "used_by"))
            out.add(k, a(c, k));
        return out;
    }

    String[] ratio(String key) {
        String[] parts = s(o(settings, "points_settings"), key).split(":");
        return parts.length == 2 ? parts : new String[]{"1", "1"};
    }

    /** Currency value of `points` by the redeem ratio, within the cart maximum, the per-product maximum and the cart total. */
    double pointsValue(int points, double cartTotal, int items) {
        JsonObject ps = o(settings, "points_settings");
        String[] rt = ratio("wc_points_rewards_redeem_points_ratio");
        double perPoint = Double.parseDouble(rt[1]) / Double.parseDouble(rt[0]);
        int allowed = points;
        if (i(ps, "wc_points_rewards_cart_max_discount") > 0) allowed = Math.min(allowed, i(ps, "wc_points_rewards_cart_max_discount"));
        if (i(ps, "wc_points_rewards_max_discount") > 0) allowed = Math.min(allowed, i(ps, "wc_points_rewards_max_discount") * Math.max(1, items));
        return Math.min(allowed * perPoint, cartTotal);
    }

    JsonArray redeemPoints(Req r) {
        JsonObject u = user(r);
        if (!plugin(r.store, POINTS)) throw fail(404, "Points and rewards are not enabled in this store.");
        int points;
        try {
            points = Integer.parseInt(r.p("wc_points_rewards_discount_amount"));
        } catch (NumberFormatException e) {
            throw fail(400, "Please enter a whole number of points.");
        }
        if (points <= 0) throw fail(400, "Please enter a whole number of points.");
        if (points > i(u, "points")) throw fail(400, "You don't have enough points.");
        if (points < i(o(settings, "points_settings"), "wc_points_rewards_cart_min_discount")) throw fail(400, "You need to redeem more points for a discount.");
        double total = 0;
        int items = 0;
        for (JsonObject line : objects(a(r.body, "line_items"))) {
            JsonObject t = lineTarget(line);
            if (t == null) continue;
            total += Catalog.price(t) * Math.max(1, i(line, "quantity"));
            items += Math.max(1, i(line, "quantity"));
        }
        return arr(List.of(obj("effective_discount_value", money(pointsValue(points, total, items)), "points", points, "points_balance", i(u, "points"))));
    }

    // ---- shipping and taxes ----

    /** The first zone whose locations match the address (country, "CC:ST" state, postcode, "123*" or "a...b"), else null (zone 0). */
    JsonObject zoneFor(JsonObject addr) {
        String country = s(addr, "country").toUpperCase(Locale.ROOT), state = s(addr, "state").toUpperCase(Locale.ROOT), post = s(addr, "postcode").toUpperCase(Locale.ROOT);
        for (JsonObject z : zones)
            for (JsonObject loc : objects(a(z, "locations"))) {
                String code = s(loc, "code").toUpperCase(Locale.ROOT);
                switch (s(loc, "type")) {
                    case "country": if (code.equals(country)) return z; break;
                    case "state": if (code.equals(country + ":" + state)) return z; break;
                    case "postcode":
                        if (code.endsWith("*") ? post.startsWith(code.substring(0, code.length() - 1))
                                : code.contains("...") ? post.compareTo(code.split("\\.\\.\\.")[0]) >= 0 && post.compareTo(code.split("\\.\\.\\.")[1]) <= 0
                                : code.equals(post)) return z;
                }
            }
        return null;
    }

    double subtotal(JsonArray lines) {
        double total = 0;
        for (JsonObject line : objects(lines)) {
            JsonObject t = lineTarget(line);
            if (t != null) total += Catalog.price(t) * Math.max(1, i(line, "quantity"));
        }
        return total;
    }

    /** The zone's methods the order can use: free shipping by its rule (minimum amount and/or a free-shipping coupon). */
    List<JsonObject> methods(JsonObject zone, double subtotal, boolean couponFree) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : objects(a(zone, "methods"))) {
            if (s(m, "method_id").equals("free_shipping")) {
                boolean min = subtotal >= d(m, "min_amount");
                String req = s(m, "requires");
                if (req.equals("min_amount") && !min || req.equals("coupon") && !couponFree || req.equals("either") && !min && !couponFree
                        || req.equals("both") && !(min && couponFree)) continue;
            }
            out.add(obj("id", s(m, "id"), "instance_id", i(m, "id"), "title", s(m, "title"), "method_id", s(m, "method_id"), "cost", d(m, "cost")));
        }
        return out;
    }

    JsonArray applicableShipping(Req r) {
        JsonObject to = o(r.body, "shipping");
        String where = setting(r.store, "woocommerce_ship_to_countries");
        if (where.equals("specific") && !setting(r.store, "woocommerce_specific_ship_to_countries").contains("\"" + s(to, "country") + "\""))
            throw fail(400, "Unfortunately we do not ship to " + s(to, "country") + ".");
        JsonObject zone = zoneFor(to);
        if (zone == null) return arr(List.of(obj("id", "0", "title", "zone_zero_with_no_shipping_methods", "method_id", "", "cost", 0)));
        return arr(methods(zone, subtotal(a(r.body, "line_items")), b(r.body, "free_shipping_by_coupon")));
    }

    /** The most specific tax rate for the address (state before country-wide), or null when taxes are off or none applies. */
    JsonObject taxRate(JsonObject entry, JsonObject addr) {
        if (!setting(entry, "woocommerce_calc_taxes").equals("yes")) return null;
        // Only one rate is ever picked: the one for the country with the longest state code.
        // WooCommerce instead matches rates by location and priority, and it can apply several of
        // them at once.
        return taxRates.stream().filter(t -> s(t, "country").equalsIgnoreCase(s(addr, "country")) && (s(t, "state").isEmpty() || s(t, "state").equalsIgnoreCase(s(addr, "state"))))
                .max(Comparator.comparingInt(t -> s(t, "state").length())).orElse(null);
    }

    /** The old cart summary: shipping options of the country's zone, the tax on the cart total, and the totals rows. */
    JsonObject cartTotals(Req r, boolean withRows) {
        JsonObject addr = obj("country", r.p("country"));
        double cart = r.p("cartTotal").isEmpty() ? 0 : Double.parseDouble(r.p("cartTotal").replace(",", ""));
        JsonObject zone = zoneFor(addr);
        List<JsonObject> options = zone == null ? new ArrayList<>() : methods(zone, cart, false);
        double ship = options.stream().filter(m -> s(m, "id").equals(r.p("shipping"))).mapToDouble(m -> d(m, "cost")).findFirst().orElse(0);
        JsonObject rate = taxRate(r.store, addr);
        double tax = rate == null ? 0 : (cart + (b(rate, "shipping") ? ship : 0)) * d(rate, "rate") / 100;
        JsonObject data = obj("shipping", arr(options), "taxes", rate == null ? new JsonArray()
                : arr(List.of(obj("id", i(rate, "id"), "label", s(rate, "label"), "rate", money(d(rate, "rate")), "amount", money(tax)))));
        if (withRows) data.add("cart", arr(List.of(obj("title", "Subtotal", "amount", money(cart)), obj("title", "Shipping", "amount", money(ship)),
                obj("title", "Tax", "amount", money(tax)), obj("title", "Total", "amount", money(cart + ship + tax)))));
        return obj("success", "true", "data", data);
    }

    JsonObject zoneId(Req r) {
        return zones.stream().filter(z -> s(z, "id").equals(r.p("shippingZoneId"))).findFirst().orElseThrow(() -> fail(404, "Invalid shipping zone."));
    }

    // ---- payment gateways ----

    /** Gateways for a shipping method ("flat_rate:4"): a gateway limited to some methods shows only for those. */
    List<JsonObject> gatewaysFor(String shippingMethod) {
        String method = shippingMethod.split(":")[0];
        return gateways.stream().filter(g -> a(g, "enable_for_methods").isEmpty() || !method.isEmpty() && a(g, "enable_for_methods").toString().contains("\"" + method + "\""))
                .sorted(Comparator.comparingInt(g -> i(g, "order"))).collect(Collectors.toList());
    }

    JsonObject gateway(String id) {
        return gateways.stream().filter(g -> s(g, "id").equals(id) && b(g, "enabled")).findFirst().orElse(null);
    }

    // ---- orders ----

    /** Creates an order from the app's order body: catalogue prices, coupons, redeemed points, shipping, taxes and totals; stock is taken. */
    JsonObject createOrder(JsonObject body, JsonObject user, JsonObject entry) {
        JsonArray lines = new JsonArray();
        List<JsonObject> targets = new ArrayList<>();
        double subtotal = 0;
        if (a(body, "line_items").isEmpty()) throw fail(400, "Your cart is empty.");
        for (JsonObject line : objects(a(body, "line_items"))) {
            JsonObject t = lineTarget(line);
            if (t == null) throw fail(400, "Invalid product ID " + s(line, "product_id") + ".");
            JsonObject p = parentOf(t);
            int qty = Math.max(1, i(line, "quantity"));
            if (!cat.published(p) || s(p, "type").equals("external")) throw fail(400, "Sorry, \"" + s(p, "name") + "\" cannot be purchased.");
            if (s(p, "type").equals("variable") && t == p) throw fail(400, "Please choose product options for \"" + s(p, "name") + "\".");
            if (!Catalog.inStock(t, qty)) throw fail(400, "Sorry, we do not have enough \"" + s(p, "name") + "\" in stock.");
            if (b(p, "sold_individually") && qty > 1) throw fail(400, "You cannot add more than one \"" + s(p, "name") + "\".");
            double price = Catalog.price(t), total = price * qty;
            String img = t == p ? (a(p, "images").isEmpty() ? "" : a(p, "images").get(0).getAsString()) : s(t, "image");
            String name = t == p ? s(p, "name") : s(cat.variation(t, o(entry, "store")), "name");
            lines.add(obj("id", nextLineId++, "name", name, "product_id", i(p, "id"), "variation_id", t == p ? 0 : i(t, "id"), "quantity", qty,
                    "tax_class", "", "subtotal", money(total), "subtotal_tax", "0.00", "total", money(total), "total_tax", "0.00", "taxes", new JsonArray(),
                    "meta_data", new JsonArray(), "sku", s(t, "sku").isEmpty() ? s(p, "sku") : s(t, "sku"), "price", price, "image", img,
                    "ams_order_thumbnail", img, "currency", s(o(entry, "store"), "currency"), "categories", a(p, "categories"), "on_sale", !s(t, "sale_price").isEmpty()));
            targets.add(t);
            subtotal += total;
        }
        JsonObject billing = address(o(body.has("billing") || user == null ? body : user, "billing"), true);
        JsonObject shipping = address(o(body.has("shipping") || user == null ? body : user, "shipping"), false);
        if (user != null) for (String k : Arrays.asList("first_name", "last_name", "email"))
            if (s(billing, k).isEmpty()) billing.addProperty(k, s(user, k));
        if (user == null && s(billing, "email").isEmpty()) throw fail(400, "Billing email address is required.");
        if (s(shipping, "country").isEmpty()) for (String k : new ArrayList<>(shipping.keySet())) shipping.addProperty(k, s(billing, k));
        String email = s(billing, "email");

        // coupons, then redeemed points, lower the line totals
        JsonArray couponLines = new JsonArray();
        boolean freeShipping = false;
        List<JsonObject> used = new ArrayList<>();
        for (JsonObject cl : objects(a(body, "coupon_lines"))) {
            JsonObject c = coupon(s(cl, "code"));
            checkCoupon(c, user, email, subtotal);
            double discount = applyCoupon(c, lines);
            freeShipping |= b(c, "free_shipping");
            couponLines.add(obj("id", nextLineId++, "code", s(c, "code"), "discount", money(discount), "discount_tax", "0.00", "amount", s(c, "amount")));
            used.add(c);
        }
        int points = 0;
        for (JsonObject m : objects(a(body, "meta_data")))
            if (s(m, "key").equals("_ams_wc_points_redeemed") && !s(m, "value").isEmpty()) points = (int) d(m, "value");
        if (points > 0) {
            if (user == null || !plugin(entry, POINTS)) throw fail(400, "Points can only be redeemed by signed-in customers.");
            if (points > i(user, "points")) throw fail(400, "You don't have enough points.");
            double left = objects(lines).stream().mapToDouble(l -> d(l, "total")).sum();
            double value = pointsValue(points, left, objects(lines).stream().mapToInt(l -> i(l, "quantity")).sum());
            spread(lines, value);
            user.addProperty("points", i(user, "points") - points);
            couponLines.add(obj("id", nextLineId++, "code", "wc_points_redemption_" + s(user, "id"), "discount", money(value), "discount_tax", "0.00", "amount", money(value)));
        }

        // shipping: the zone's price for the chosen method when the method is one of the zone's, else the given total
        JsonArray shippingLines = new JsonArray();
        JsonObject zone = zoneFor(shipping);
        for (JsonObject sl : objects(a(body, "shipping_lines"))) {
            double cost = d(sl, "total");
            if (zone != null) for (JsonObject m : objects(a(zone, "methods")))
                if (s(m, "id").equals(s(sl, "method_id")) || s(m, "method_id").equals(s(sl, "method_id")) && s(m, "title").equals(s(sl, "method_title"))) cost = d(m, "cost");
            if (s(sl, "method_id").equals("free_shipping") && !freeShipping && zone != null
                    && methods(zone, subtotal, false).stream().noneMatch(m -> s(m, "method_id").equals("free_shipping"))) throw fail(400, "Free shipping is not available for this order.");
            shippingLines.add(obj("id", nextLineId++, "method_id", s(sl, "method_id"), "method_title", s(sl, "method_title"), "total", money(cost),
                    "total_tax", "0.00", "taxes", new JsonArray()));
        }

        // taxes by the shipping address
        JsonObject rate = taxRate(entry, shipping);
        double cartTax = 0, shippingTax = 0, discount = 0, lineTotal = 0, shippingTotal = 0;
        for (JsonObject l : objects(lines)) {
            double tax = rate == null ? 0 : d(l, "total") * d(rate, "rate") / 100;
            l.addProperty("total_tax", money(tax));
            l.addProperty("subtotal_tax", money(rate == null ? 0 : d(l, "subtotal") * d(rate, "rate") / 100));
            cartTax += tax;
            discount += d(l, "subtotal") - d(l, "total");
            lineTotal += d(l, "total");
        }
        for (JsonObject sl : objects(shippingLines)) {
            double tax = rate != null && b(rate, "shipping") ? d(sl, "total") * d(rate, "rate") / 100 : 0;
            sl.addProperty("total_tax", money(tax));
            shippingTax += tax;
            shippingTotal += d(sl, "total");
        }
        // Each order gets at most one tax line, and "compound" is always false. In WooCommerce, a
        // compound rate is charged on top of the earlier taxes.
        JsonArray taxLines = rate == null ? new JsonArray() : arr(List.of(obj("id", nextLineId++, "rate_code", s(rate, "country") + "-" + s(rate, "label").toUpperCase(Locale.ROOT).replace(' ', '-') + "-1",
                "rate_id", i(rate, "id"), "label", s(rate, "label"), "compound", false, "tax_total", money(cartTax), "shipping_tax_total", money(shippingTax))));

        int id = nextOrderId++;
        String orderKey = "wc_order_" + key(6), now = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString();
        // "prices_include_tax" is always false here, and tax is always added on top of the
        // catalogue price. WooCommerce follows the store's woocommerce_prices_include_tax setting
        // instead.
        JsonObject order = obj("id", id, "parent_id", 0, "number", String.valueOf(id), "order_key", orderKey, "created_via", "rest-api", "version", "5.1.0",
                "status", "pending", "currency", s(o(entry, "store"), "currency"), "date_created", now, "date_created_gmt", now, "date_modified", now,
                "discount_total", money(discount), "discount_tax", "0.00", "shipping_total", money(shippingTotal), "shipping_tax", money(shippingTax),
                "cart_tax", money(cartTax), "total", money(lineTotal + shippingTotal + cartTax + shippingTax), "total_tax", money(cartTax + shippingTax),
                "prices_include_tax", false, "customer_id", user == null ? 0 : i(user, "id"), "customer_ip_address", "127.0.0.1", "customer_user_agent", "",
                "customer_note", s(body, "customer_notes").isEmpty() ? s(body, "customer_note") : s(body, "customer_notes"), "billing", billing, "shipping", shipping,
                "payment_method", s(body, "payment_method"), "payment_method_title", s(body, "payment_method_title"), "transaction_id", "",
                "date_paid", null, "date_completed", null, "cart_hash", "", "meta_data", a(body, "meta_data"), "line_items", lines, "tax_lines", taxLines,
                "shipping_lines", shippingLines, "fee_lines", new JsonArray(), "coupon_lines", couponLines, "refunds", new JsonArray(),
                "points_redeemed", points, "store_id", s(o(entry, "store"), "store_id"));
        order.addProperty("order_checkout_payment_url", Catalog.site(o(entry, "store")) + "checkout/order-pay/" + id + "/?pay_for_order=true&key=" + orderKey);
        for (int n = 0; n < targets.size(); n++) {
            JsonObject t = targets.get(n);
            if (b(t, "manage_stock")) t.addProperty("stock_quantity", i(t, "stock_quantity") - i(lines.get(n).getAsJsonObject(), "quantity"));
            JsonObject p = parentOf(t);
            p.addProperty("total_sales", i(p, "total_sales") + i(lines.get(n).getAsJsonObject(), "quantity"));
        }
        for (JsonObject c : used) {
            c.addProperty("usage_count", i(c, "usage_count") + 1);
            JsonArray by = a(c, "used_by");
            by.add(user == null ? email : s(user, "id"));
            c.add("used_by", by);
        }
        orders.add(order);
        return order;
    }

    /** The coupon's rules against this customer and cart; a broken rule is an error. */
    void checkCoupon(JsonObject c, JsonObject user, String email, double subtotal) {
        String code = s(c, "code");
        if (i(c, "usage_limit") > 0 && i(c, "usage_count") >= i(c, "usage_limit")) throw fail(400, "Coupon usage limit has been reached.");
        String who = user == null ? email : s(user, "id");
        int mine = 0;
        for (JsonElement x : a(c, "used_by")) if (x.getAsString().equals(who)) mine++;
        if (i(c, "usage_limit_per_user") > 0 && mine >= i(c, "usage_limit_per_user")) throw fail(400, "You have already used coupon \"" + code + "\".");
        if (d(c, "minimum_amount") > 0 && subtotal < d(c, "minimum_amount")) throw fail(400, "The minimum spend for coupon \"" + code + "\" is " + s(c, "minimum_amount") + ".");
        if (d(c, "maximum_amount") > 0 && subtotal > d(c, "maximum_amount")) throw fail(400, "The maximum spend for coupon \"" + code + "\" is " + s(c, "maximum_amount") + ".");
        if (!a(c, "email_restrictions").isEmpty()) {
            String mail = (user == null ? email : s(user, "email")).toLowerCase(Locale.ROOT);
            boolean ok = false;
            for (JsonElement x : a(c, "email_restrictions")) {
                String e = x.getAsString().toLowerCase(Locale.ROOT);
                ok |= e.startsWith("*") ? mail.endsWith(e.substring(1)) : e.equals(mail);
            }
            if (!ok) throw fail(400, "Coupon \"" + code + "\" is not valid for your email address.");
        }
    }

    /** Lowers the totals of the lines the coupon covers by its discount; returns the discount given. */
    double applyCoupon(JsonObject c, JsonArray lines) {
        List<JsonObject> ok = new ArrayList<>();
        for (JsonObject l : objects(lines)) {
            java.util.Set<Integer> cats = Catalog.ints(a(l, "categories"));
            int pid = i(l, "product_id"), vid = i(l, "variation_id");
            if (!a(c, "product_ids").isEmpty() && !Catalog.ints(a(c, "product_ids")).contains(pid) && !Catalog.ints(a(c, "product_ids")).contains(vid)) continue;
            if (Catalog.ints(a(c, "excluded_product_ids")).contains(pid) || Catalog.ints(a(c, "excluded_product_ids")).contains(vid)) continue;
            if (!a(c, "product_categories").isEmpty() && java.util.Collections.disjoint(cats, Catalog.ints(a(c, "product_categories")))) continue;
            if (!java.util.Collections.disjoint(cats, Catalog.ints(a(c, "excluded_product_categories")))) continue;
            if (b(c, "exclude_sale_items") && b(l, "on_sale")) continue;
            ok.add(l);
        }
        if (ok.isEmpty() && !b(c, "free_shipping")) throw fail(400, "Sorry, coupon \"" + s(c, "code") + "\" is not applicable to your cart.");
        double amount = d(c, "amount"), discount = 0;
        int limit = i(c, "limit_usage_to_x_items") > 0 ? i(c, "limit_usage_to_x_items") : Integer.MAX_VALUE;
        for (JsonObject l : ok) {
            int qty = Math.min(i(l, "quantity"), limit);
            limit -= qty;
            double unit = d(l, "total") / i(l, "quantity"), off;
            switch (s(c, "discount_type")) {
                case "percent": off = unit * qty * amount / 100; break;
                case "fixed_product": off = Math.min(amount, unit) * qty; break;
                default: off = 0;
            }
            l.addProperty("total", money(d(l, "total") - off));
            discount += off;
        }
        if (s(c, "discount_type").equals("fixed_cart")) {
            double value = Math.min(amount, ok.stream().mapToDouble(l -> d(l, "total")).sum());
            spread(arr(ok), value);
            discount = value;
        }
        return discount;
    }

    /** Takes `value` off the lines in proportion to their totals. */
    static void spread(JsonArray lines, double value) {
        double sum = objects(lines).stream().mapToDouble(l -> d(l, "total")).sum();
        if (sum <= 0) return;
        for (JsonObject l : objects(lines)) l.addProperty("total", money(d(l, "total") - value * d(l, "total") / sum));
    }

    /** Marks an order paid (or any later status); the customer earns points on payment. */
    void setPaid(JsonObject order, String status) {
        order.addProperty("status", status);
        order.addProperty("date_paid", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString());
        if (status.equals("completed")) order.addProperty("date_completed", s(order, "date_paid"));
        JsonObject u = users.get(i(order, "customer_id"));
        JsonObject entry = stores.stream().filter(e -> s(o(e, "store"), "store_id").equals(s(order, "store_id"))).findFirst().orElse(stores.get(0));
        if (u != null && plugin(entry, POINTS)) {
            String[] rt = ratio("wc_points_rewards_earn_points_ratio");
            double earned = d(order, "total") * Double.parseDouble(rt[0]) / Double.parseDouble(rt[1]);
            u.addProperty("points", i(u, "points") + (int) (s(o(settings, "points_settings"), "wc_points_rewards_earn_points_rounding").equals("ceil") ? Math.ceil(earned) : Math.round(earned)));
        }
    }

    JsonObject orderFor(Req r, JsonObject user) {
        String id = r.p("order_id").isEmpty() ? r.p("id") : r.p("order_id");
        JsonObject order = orders.stream().filter(o -> s(o, "id").equals(id)).findFirst().orElse(null);
        boolean mine = order != null && (user != null && i(order, "customer_id") == i(user, "id")
                || i(order, "customer_id") == 0 || s(order, "order_key").equals(r.p("order_key")));
        if (!mine) throw fail(404, "Invalid order ID.");
        return order;
    }

    JsonObject cancel(Req r) {
        JsonObject order = orderFor(r, user(r));
        if (!Arrays.asList("pending", "on-hold", "failed").contains(s(order, "status"))) throw fail(400, "This order can no longer be cancelled.");
        order.addProperty("status", "cancelled");
        for (JsonObject l : objects(a(order, "line_items"))) {
            JsonObject t = lineTarget(l);
            if (t != null && b(t, "manage_stock")) t.addProperty("stock_quantity", i(t, "stock_quantity") + i(l, "quantity"));
        }
        JsonObject u = users.get(i(order, "customer_id"));
        if (u != null) u.addProperty("points", i(u, "points") + i(order, "points_redeemed"));
        return order;
    }

    /** The old flat checkout body (items, billing_*, shipping_*, shipping_method…) as an order. */
    JsonObject flatCheckout(Req r) {
        JsonObject body = obj("payment_method", r.p("payment_method"), "payment_method_title", r.p("payment_method_title"),
                "coupon_lines", a(r.body, "coupon_lines"), "line_items", new JsonArray());
        for (JsonObject it : objects(a(r.body, "items")))
            a(body, "line_items").add(obj("product_id", s(it, "product_id"), "variation_id", s(it, "variation_id"), "quantity", i(it, "quantity")));
        for (String part : Arrays.asList("billing", "shipping")) {
            JsonObject addr = obj("first_name", r.p(part + "_firstname"), "last_name", r.p(part + "_lastname"), "address_1", r.p(part + "_address_line1"),
                    "address_2", r.p(part + "_address_line2"), "city", r.p(part + "_city"), "state", r.p(part + "_state"), "postcode", r.p(part + "_zip"),
                    "country", countryCode(r.p(part + "_country")), "email", r.p(part + "_email"), "phone", r.p(part + "_phonenumber"));
            body.add(part, addr);
        }
        if (!r.p("shipping_method").isEmpty())
            body.add("shipping_lines", arr(List.of(obj("method_id", r.p("shipping_method"), "method_title", r.p("shipping_method_title"), "total", r.p("shipping_price")))));
        JsonObject order = createOrder(body, optionalUser(r), r.store);
        return obj("success", "true", "data", obj("payment_url", s(order, "order_checkout_payment_url"), "order_id", i(order, "id"), "order_key", s(order, "order_key")));
    }

    String countryCode(String nameOrCode) {
        return countries.stream().filter(c -> s(c, "name").equalsIgnoreCase(nameOrCode) || s(c, "code").equalsIgnoreCase(nameOrCode))
                .map(c -> s(c, "code")).findFirst().orElse(nameOrCode);
    }

    // ---- web pages and images ----

    /** {status, location, html} for the pages the app opens in a WebView. */
    String[] web(Req r) {
        List<String> seg = r.seg;
        int at = seg.indexOf("checkout");
        if (at >= 0 && at + 2 < seg.size()) {
            JsonObject order = orders.stream().filter(o -> s(o, "id").equals(seg.get(at + 2))).findFirst().orElse(null);
            if (order == null || !s(order, "order_key").equals(r.p("key"))) return html(404, "Order not found", "<p>This order link is not valid.</p>");
            JsonObject entry = stores.stream().filter(e -> s(o(e, "store"), "store_id").equals(s(order, "store_id"))).findFirst().orElse(stores.get(0));
            String ok = a(o(entry, "store"), "payment_success_callback_urls").get(0).getAsString() + s(order, "id") + "/?key=" + s(order, "order_key");
            String bad = a(o(entry, "store"), "payment_fail_callback_urls").get(0).getAsString() + s(order, "id") + "/?key=" + s(order, "order_key");
            String total = s(order, "total") + " " + s(order, "currency");
            switch (seg.get(at + 1)) {
                case "order-pay": {
                    boolean open = Arrays.asList("pending", "failed").contains(s(order, "status"));
                    if (!r.p("fail").isEmpty() && open) {
                        order.addProperty("status", "failed");
                        return new String[]{"302", bad, ""};
                    }
                    JsonObject g = gateway(r.p("pay"));
                    if (g != null && open) {
                        order.addProperty("payment_method", s(g, "id"));
                        order.addProperty("payment_method_title", s(g, "title"));
                        setPaid(order, s(g, "paid_status"));
                        return new String[]{"302", ok, ""};
                    }
                    if (!open) return html(200, "Order #" + s(order, "id"), "<p>This order is " + s(order, "status") + " and needs no payment.</p>");
                    String shipping = objects(a(order, "shipping_lines")).stream().map(l -> s(l, "method_id")).findFirst().orElse("");
                    StringBuilder sb = new StringBuilder("<p>Total: " + total + "</p><ul>");
                    for (JsonObject gw : gatewaysFor(shipping))
                        if (b(gw, "enabled")) sb.append("<li><a id=\"pay-").append(s(gw, "id")).append("\" href=\"?key=").append(s(order, "order_key"))
                                .append("&pay=").append(s(gw, "id")).append("\">Pay with ").append(s(gw, "title")).append("</a></li>");
                    sb.append("</ul><p><a id=\"cancel\" href=\"?key=").append(s(order, "order_key")).append("&fail=1\">Cancel payment</a></p>");
                    return html(200, "Pay for order #" + s(order, "id"), sb.toString());
                }
                case "order-received":
                    return html(200, "Order received", "<p>Thank you. Your order #" + s(order, "id") + " (" + total + ") has been received and is " + s(order, "status") + ".</p>");
                case "payment-failed":
                    return html(200, "Payment failed", "<p>The payment for order #" + s(order, "id") + " failed. You can try again from My orders.</p>");
            }
        }
        if (seg.contains("lost-password")) {
            Integer uid = resetKeys.get(r.p("key"));
            if (uid == null) return html(404, "Reset password", "<p>This reset link is not valid.</p>");
            if (r.p("password").length() < 8)
                return html(200, "Reset password", "<form><input type=\"hidden\" name=\"key\" value=\"" + r.p("key") + "\"><input type=\"password\" name=\"password\"><button>Save</button></form>");
            users.get(uid).addProperty("password", r.p("password"));
            resetKeys.remove(r.p("key"));
            return html(200, "Reset password", "<p>Your password has been reset.</p>");
        }
        String slug = seg.isEmpty() ? "" : seg.get(seg.size() - 1);
        for (JsonObject p : cat.pages) if (s(p, "slug").equals(slug)) return html(200, s(p, "title"), s(p, "content"));
        for (JsonObject p : cat.posts) if (s(p, "slug").equals(slug)) return html(200, s(p, "title"), s(p, "content"));
        if (seg.isEmpty() || seg.equals(List.of("eu"))) return html(200, "Store", "<p>Welcome to the store.</p>");
        return html(404, "Not found", "<p>Page not found.</p>");
    }

    static String[] html(int status, String title, String body) {
        return new String[]{String.valueOf(status), null, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>"};
    }

    /** A stored avatar, else a 64x64 PNG of one colour picked from the image name. */
    byte[] image(String path) {
        for (Map.Entry<Integer, byte[]> e : avatars.entrySet()) if (path.equals("/img/avatar-" + e.getKey() + ".jpg")) return e.getValue();
        int rgb = 0x404040 + (path.hashCode() & 0x7F7F7F), size = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < size; y++) {
                z.write(0);
                for (int x = 0; x < size; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        ByteBuffer b = ByteBuffer.allocate(12 + data.length).putInt(data.length).put(type.getBytes(StandardCharsets.US_ASCII)).put(data);
        CRC32 crc = new CRC32();
        crc.update(b.array(), 4, 4 + data.length);
        out.writeBytes(b.putInt((int) crc.getValue()).array());
    }

    // ---- the endpoints: /api/<name>[/<id>...] ----

    static int seg(Req r, int n) {
        try {
            return Integer.parseInt(r.seg.get(n));
        } catch (RuntimeException e) {
            throw fail(404, "No route was found matching the URL and request method.");
        }
    }

    JsonObject product(int id) {
        JsonObject p = cat.products.get(id);
        if (p == null || !cat.published(p)) throw fail(404, "Invalid product ID.");
        return p;
    }

    JsonArray reviews(Req r) {
        JsonObject p = product(r.pInt("product_id", -1));
        List<JsonObject> rs = cat.reviewsOf(i(p, "id")).stream().sorted(Comparator.comparing((JsonObject x) -> s(x, "date_created")).reversed())
                .map(cat::review).collect(Collectors.toList());
        return arr(page(r, rs, 10));
    }

    JsonObject submitReview(Req r) {
        JsonObject p = product(r.pInt("product_id", -1)), entry = r.store;
        String email = r.p("reviewer_email");
        if (r.p("review").isEmpty()) throw fail(400, "Please write a review.");
        if (r.p("reviewer").isEmpty() || !email.contains("@")) throw fail(400, "Please enter your name and email address.");
        boolean verified = orders.stream().anyMatch(o -> s(o(o, "billing"), "email").equalsIgnoreCase(email) && !s(o, "date_paid").isEmpty()
                && objects(a(o, "line_items")).stream().anyMatch(l -> i(l, "product_id") == i(p, "id")));
        if (setting(entry, "woocommerce_review_rating_verification_required").equals("yes") && !verified)
            throw fail(403, "Only logged in customers who have purchased this product may leave a review.");
        boolean rated = setting(entry, "woocommerce_enable_review_rating").equals("yes");
        int rating = rated ? (int) Math.round(r.p("rating").isEmpty() ? 0 : Double.parseDouble(r.p("rating"))) : 0;
        if (rated && (rating < 1 || rating > 5)) throw fail(400, "Please choose a rating from 1 to 5.");
        JsonObject rv = obj("id", cat.nextReviewId++, "product_id", i(p, "id"), "rating", rating, "review", r.p("review"), "reviewer", r.p("reviewer"),
                "reviewer_email", email, "date_created", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString(), "verified", verified);
        cat.reviews.add(rv);
        JsonObject u = optionalUser(r);
        if (u != null && plugin(entry, POINTS))
            u.addProperty("points", i(u, "points") + i(o(settings, "points_settings"), "wc_points_rewards_write_review_points"));
        return cat.review(rv);
    }

    JsonObject postData(Req r) {
        String id = r.p("id");
        for (JsonObject p : cat.posts)
            if (s(p, "id").equals(id)) return obj("success", "true", "data", wpPost(p, "post", sd(r)));
        for (JsonObject p : cat.pages)
            if (s(p, "id").equals(id)) return obj("success", "true", "data", wpPost(p, "page", sd(r)));
        throw fail(404, "Invalid post ID.");
    }

    static JsonObject wpPost(JsonObject p, String type, JsonObject store) {
        return obj("ID", i(p, "id"), "post_author", "1", "post_date", s(p, "date"), "post_date_gmt", s(p, "date"), "post_content", s(p, "content"),
                "post_title", s(p, "title"), "post_excerpt", s(p, "excerpt"), "post_status", "publish", "comment_status", "closed", "ping_status", "closed",
                "post_password", "", "post_name", s(p, "slug"), "to_ping", "", "pinged", "", "post_modified", s(p, "date"), "post_modified_gmt", s(p, "date"),
                "post_content_filtered", "", "post_parent", 0, "guid", Catalog.site(store) + "?p=" + s(p, "id"), "menu_order", i(p, "menu_order"),
                "post_type", type, "post_mime_type", "", "comment_count", "0", "filter", "raw");
    }

    /** Products bought in the same orders as product_id (best sellers when none or no product given). */
    JsonObject frequent(Req r) {
        int id = r.pInt("product_id", 0);
        Map<Integer, Integer> counts = new HashMap<>();
        for (JsonObject o : orders) {
            List<Integer> ids = objects(a(o, "line_items")).stream().map(l -> i(l, "product_id")).collect(Collectors.toList());
            if (ids.contains(id)) ids.stream().filter(x -> x != id).forEach(x -> counts.merge(x, 1, Integer::sum));
        }
        List<JsonObject> found = cat.products.values().stream().filter(p -> cat.published(p) && i(p, "id") != id)
                .sorted(Comparator.comparingInt((JsonObject p) -> -counts.getOrDefault(i(p, "id"), 0)).thenComparingInt(p -> -i(p, "total_sales")))
                .limit(counts.isEmpty() ? 4 : counts.size()).map(p -> cat.product(p, sd(r))).collect(Collectors.toList());
        return obj("success", "true", "data", arr(found));
    }

    JsonObject allRelated(Req r) {
        JsonObject p = product(r.pInt("product_id", -1));
        java.util.Set<Integer> cats = Catalog.ints(a(p, "categories"));
        List<JsonObject> found = cat.products.values().stream()
                .filter(x -> cat.published(x) && i(x, "id") != i(p, "id") && !java.util.Collections.disjoint(cats, Catalog.ints(a(x, "categories"))))
                .map(x -> cat.product(x, sd(r))).collect(Collectors.toList());
        Catalog.sort(found, "popularity", "desc");
        return obj("success", "true", "data", arr(page(r, found, 10)));
    }

    private void routes() {
        routes.put("store", r -> r.method.equals("POST") || s(r.body, "type").equals("getstore") ? obj("success", "true", "data", storeData(r.store)) : storeData(r.store));
        routes.put("dashboard", r -> cat.dashboard(sd(r)));
        routes.put("menu", r -> cat.menu(r.p("menu_name"), sd(r)));
        routes.put("get_product_categories", r -> {
            int id = r.p("category").isEmpty() ? 0 : cat.categoryId(r.p("category"));
            if (id < 0) throw fail(404, "Invalid category.");
            return cat.categoryTree(id, sd(r));
        });
        routes.put("get_pages", r -> cat.pages(r, sd(r)));
        routes.put("get_blog_categories", r -> cat.blogCategoryTree(0, sd(r)));
        routes.put("blogs", r -> cat.blogs(r, sd(r)));
        routes.put("get_post_data", this::postData);
        Api list = r -> cat.list(r, sd(r), setting(r.store, "woocommerce_hide_out_of_stock_items").equals("yes"));
        routes.put("category_product", list);
        routes.put("sort_filter_search", list);
        routes.put("product_details_related", list);
        routes.put("dashboard_view_all", r -> {
            String section = r.p("section").isEmpty() ? r.p("type") : r.p("section");
            if (section.equals("sale_products")) r.query.put("on_sale", List.of("1"));
            if (section.equals("featured_products")) r.query.put("featured", List.of("1"));
            if (section.equals("new_products")) r.query.put("orderby", List.of("date"));
            return list.call(r);
        });
        routes.put("all_related_products", this::allRelated);
        routes.put("product_details", r -> cat.product(product(seg(r, 1)), sd(r)));
        routes.put("product_details_frequent", this::frequent);
        routes.put("product_details_rating", r -> cat.rating(i(product(r.pInt("product_id", -1)), "id")));
        routes.put("product_details_reviews", this::reviews);
        routes.put("all_reviews", this::reviews);
        routes.put("product_variation", r -> arr(page(r, cat.variationsOf(product(seg(r, 1))).stream().map(v -> cat.variation(v, sd(r))).collect(Collectors.toList()), 10)));
        routes.put("filter_attributes", r -> cat.filterAttributes());
        routes.put("filter_attributes_terms", r -> cat.terms(r, seg(r, 1)));
        routes.put("submit_review", this::submitReview);
        routes.put("woocommerce_settings", r -> wooSettings(r.store));
        routes.put("redeem_points_settings", r -> {
            if (!plugin(r.store, POINTS)) throw fail(404, "Points and rewards are not enabled in this store.");
            return o(settings, "points_settings");
        });
        routes.put("checkout_fields", r -> {
            if (!plugin(r.store, FIELD_EDITOR)) throw fail(404, "The checkout field editor is not enabled in this store.");
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : o(settings, "checkout_fields").entrySet())
                out.add(e.getKey(), arr(objects(e.getValue().getAsJsonArray()).stream().filter(f -> b(f, "enabled")).map(f -> {
                    // the plugin sends every key of a field: an empty label/placeholder, no options
                    JsonObject c = obj("label", "", "placeholder", "", "options", new JsonArray());
                    f.entrySet().forEach(k -> c.add(k.getKey(), k.getValue()));
                    return c;
                }).collect(Collectors.toList())));
            return out;
        });
        routes.put("get_countries", r -> arr(countries));
        routes.put("get_country", r -> {
            boolean ship = r.p("uses").equals("shipping");
            String mode = setting(r.store, ship ? "woocommerce_ship_to_countries" : "woocommerce_allowed_countries");
            if (ship && mode.isEmpty()) mode = setting(r.store, "woocommerce_allowed_countries");
            String specific = setting(r.store, ship ? "woocommerce_specific_ship_to_countries" : "woocommerce_specific_allowed_countries");
            String except = setting(r.store, "woocommerce_all_except_countries");
            String m = mode;
            return obj("success", "true", "data", arr(countries.stream().filter(c -> m.equals("specific") ? specific.contains("\"" + s(c, "code") + "\"")
                    : !m.equals("all_except") || !except.contains("\"" + s(c, "code") + "\"")).map(c -> s(c, "name")).collect(Collectors.toList())));
        });
        routes.put("login", this::login);
        routes.put("signup", this::signup);
        routes.put("refresh_token", this::refresh);
        routes.put("logout", this::logout);
        routes.put("user_details", r -> userJson(user(r)));
        routes.put("edit_profile", this::editProfile);
        routes.put("change_password", this::changePassword);
        routes.put("change_profle_image", this::changeImage);
        routes.put("forgot_password", this::forgotPassword);
        // the demo portal (wacApp.IS_DEMO builds): HTTP 200, the outcome in "code", the message or field errors in "data"
        routes.put("test_app_login", r -> {
            JsonObject u = userByEmail(r.p("email"));
            return u != null && !s(u, "password").isEmpty() && s(u, "password").equals(r.p("password"))
                    ? obj("code", 200, "data", "Logged in.") : obj("code", 401, "data", "These credentials do not match our records.");
        });
        routes.put("test_app_forgot", r -> userByEmail(r.p("email")) != null ? obj("code", 200, "data", "We have emailed your password reset link!")
                : obj("code", 400, "data", obj("email", arr(List.of("We can't find a user with that email address.")))));
        routes.put("verify_cart_items", this::verifyCart);
        routes.put("apply_coupon", r -> arr(List.of(couponJson(coupon(r.seg.size() > 1 ? r.seg.get(1) : r.p("code"))))));
        routes.put("redeem_points", this::redeemPoints);
        routes.put("applicable_shipping_methods", this::applicableShipping);
        routes.put("shipping_zone", r -> arr(zones.stream().map(z -> obj("id", i(z, "id"), "name", s(z, "name"), "order", i(z, "id"))).collect(Collectors.toList())));
        routes.put("shipping_zone_locations", r -> a(zoneId(r), "locations"));
        routes.put("shipping_zone_methods", r -> arr(methods(zoneId(r), Double.MAX_VALUE, true)));
        routes.put("shipping_and_taxes", r -> cartTotals(r, false));
        routes.put("fetch_cart", r -> cartTotals(r, true));
        routes.put("payment_gateways", r -> arr(gatewaysFor(r.p("shipping_method"))));
        routes.put("payment_options", r -> obj("success", "true", "data", arr(gatewaysFor(r.p("shipping_method")).stream().filter(g -> b(g, "enabled")).collect(Collectors.toList()))));
        routes.put("create_order", r -> createOrder(r.body, user(r), r.store));
        routes.put("create_guest_order", r -> createOrder(r.body, null, r.store));
        routes.put("checkout", this::flatCheckout);
        routes.put("pay_order", r -> {
            JsonObject order = orderFor(r, optionalUser(r)), g = gateway(r.p("payment_method"));
            if (g == null) throw fail(400, "Invalid payment method.");
            order.addProperty("payment_method", s(g, "id"));
            order.addProperty("payment_method_title", s(g, "title"));
            return obj("success", "true", "data", obj("payment_url", s(order, "order_checkout_payment_url")));
        });
        routes.put("get_my_orders", r -> {
            JsonObject u = user(r);
            return arr(page(r, orders.stream().filter(o -> i(o, "customer_id") == i(u, "id") && s(o, "store_id").equals(s(sd(r), "store_id")))
                    .sorted(Comparator.comparing((JsonObject o) -> s(o, "date_created")).reversed()).collect(Collectors.toList()), 10));
        });
        routes.put("cancel_orders", this::cancel);
        routes.put("order_details", r -> orderFor(r, optionalUser(r)));
    }
}

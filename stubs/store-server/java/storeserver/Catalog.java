/*
 * Store server stand-in (see StoreServer): the catalogue and the content of the store — products, variations,
 * categories, attributes, reviews, blog posts and categories, pages, menus and the dashboard sections — kept in
 * memory and shaped the way the app's Gson models read them.
 */
package storeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static storeserver.StoreServer.*;

class Catalog {
    final Map<Integer, JsonObject> products = new LinkedHashMap<>(), variations = new LinkedHashMap<>();
    final List<JsonObject> categories, attributes, reviews, coupons, posts, pages, blogCategories, banners, dashboard;
    final JsonObject menus;
    final String webViewUrl, base;
    int nextReviewId = 600;

    Catalog(int port) {
        base = "http://127.0.0.1:" + port;
        JsonObject c = load("catalog.json", port).getAsJsonObject(), t = load("content.json", port).getAsJsonObject();
        categories = objects(a(c, "categories"));
        attributes = objects(a(c, "attributes"));
        reviews = objects(a(c, "reviews"));
        coupons = objects(a(c, "coupons"));
        for (JsonObject p : objects(a(c, "products"))) {
            products.put(i(p, "id"), p);
            for (JsonObject v : objects(a(p, "variations"))) {
                v.addProperty("parent_id", i(p, "id"));
                variations.put(i(v, "id"), v);
            }
        }
        posts = objects(a(t, "posts"));
        pages = objects(a(t, "pages"));
        blogCategories = objects(a(t, "blog_categories"));
        banners = objects(a(t, "banners"));
        dashboard = objects(a(t, "dashboard"));
        menus = o(t, "menus");
        webViewUrl = s(t, "web_view_url");
    }

    // ---- products ----

    static String site(JsonObject store) {
        return s(store, "site_url");
    }

    boolean published(JsonObject p) {
        return s(p, "status").isEmpty() || s(p, "status").equals("publish");
    }

    List<JsonObject> variationsOf(JsonObject p) {
        return objects(a(p, "variations"));
    }

    /** The price a customer pays now: the sale price when one is set, else the regular price. */
    static double price(JsonObject p) {
        return s(p, "sale_price").isEmpty() ? d(p, "regular_price") : d(p, "sale_price");
    }

    static boolean inStock(JsonObject p, int qty) {
        return !b(p, "manage_stock") || i(p, "stock_quantity") >= qty;
    }

    /** Stock status, from the stock count where stock is managed; a variable product is in stock if a variation is. */
    String stockStatus(JsonObject p) {
        if (s(p, "type").equals("variable"))
            return variationsOf(p).stream().anyMatch(v -> inStock(v, 1)) ? "instock" : "outofstock";
        return b(p, "manage_stock") ? (inStock(p, 1) ? "instock" : "outofstock") : "instock";
    }

    List<JsonObject> reviewsOf(int productId) {
        return reviews.stream().filter(r -> i(r, "product_id") == productId).collect(Collectors.toList());
    }

    double averageRating(int productId) {
        return reviewsOf(productId).stream().mapToInt(r -> i(r, "rating")).filter(x -> x > 0).average().orElse(0);
    }

    JsonObject categoryRef(int id) {
        for (JsonObject c : categories) if (i(c, "id") == id) return obj("id", id, "name", s(c, "name"), "slug", s(c, "slug"));
        return obj("id", id, "name", "", "slug", "");
    }

    JsonObject attribute(int id) {
        for (JsonObject at : attributes) if (i(at, "id") == id) return at;
        return obj("id", id, "name", "", "slug", "");
    }

    static JsonObject image(String src, int id, String name) {
        return obj("id", id, "src", src, "img_src", src, "large_resolution_img_src", src, "medium_resolution_img_src", src, "name", name, "alt", name);
    }

    /** Products sharing a category with p, best sellers first. */
    List<Integer> relatedIds(JsonObject p) {
        Set<Integer> cats = ints(a(p, "categories"));
        return products.values().stream()
                .filter(x -> published(x) && i(x, "id") != i(p, "id") && !Collections.disjoint(cats, ints(a(x, "categories"))))
                .sorted(Comparator.comparingInt(x -> -i(x, "total_sales")))
                .map(x -> i(x, "id")).limit(5).collect(Collectors.toList());
    }

    static Set<Integer> ints(JsonArray a) {
        Set<Integer> s = new LinkedHashSet<>();
        for (JsonElement e : a) s.add(e.getAsInt());
        return s;
    }

    /** A product as the app's products.Product reads it, in the store's currency. */
    JsonObject product(JsonObject p, JsonObject store) {
        int id = i(p, "id");
        // Several fields are fixed in this stub for every product: backorders is always no,
        // tax_status taxable, catalog_visibility visible, reviews_allowed true, date_modified
        // repeats date_created, and the upsell and cross-sell ids are always empty, whereas
        // WooCommerce keeps each of these per product.
        JsonObject out = obj("id", id, "name", s(p, "name"), "slug", s(p, "slug"), "permalink", site(store) + "product/" + s(p, "slug") + "/",
                "type", s(p, "type"), "product_type", s(p, "type"), "status", published(p) ? "publish" : s(p, "status"),
                "featured", b(p, "featured"), "catalog_visibility", "visible", "description", s(p, "description"),
                "short_description", s(p, "short_description"), "sku", s(p, "sku"), "date_created", s(p, "date_created"),
                "date_modified", s(p, "date_created"), "total_sales", i(p, "total_sales"), "menu_order", i(p, "menu_order"),
                "virtual", b(p, "virtual"), "downloadable", b(p, "downloadable"), "external_url", s(p, "external_url"),
                "button_text", s(p, "button_text"), "tax_status", "taxable", "manage_stock", b(p, "manage_stock"),
                "backorders", "no", "backorders_allowed", false, "sold_individually", b(p, "sold_individually"),
                "weight", s(p, "weight"), "shipping_required", !b(p, "virtual"), "reviews_allowed", true, "parent_id", 0,
                "purchasable", published(p) && !s(p, "type").equals("external"), "currency", s(store, "currency"),
                "currency_symbol", s(store, "currency_symbol"), "upsell_ids", new JsonArray(), "cross_sell_ids", new JsonArray());
        out.add("dimensions", p.has("dimensions") ? p.get("dimensions") : obj("length", "", "width", "", "height", ""));
        out.add("stock_quantity", b(p, "manage_stock") ? tree(i(p, "stock_quantity")) : null);
        // Stock status here comes only from the stock count, or for a variable product from its
        // variations, and backorders never count, unlike WooCommerce, where a product's own stock
        // status setting and its backorder setting also decide it.
        String stock = stockStatus(p);
        out.addProperty("stock_status", stock);
        out.addProperty("in_stock", stock.equals("instock"));
        List<JsonObject> vs = variationsOf(p);
        prices(out, vs.stream().min(Comparator.comparingDouble(Catalog::price)).orElse(p));
        if (s(p, "type").equals("variable")) {
            double min = vs.stream().mapToDouble(Catalog::price).min().orElse(0), max = vs.stream().mapToDouble(Catalog::price).max().orElse(0);
            out.addProperty("on_sale", vs.stream().anyMatch(v -> !s(v, "sale_price").isEmpty()));
            out.addProperty("prod_min_price", money(min));
            out.addProperty("prod_max_price", money(max));
            out.add("variations", arr(vs.stream().map(v -> i(v, "id")).collect(Collectors.toList())));
            out.addProperty("ams_default_variation_id", defaultVariation(p));
        }
        double avg = averageRating(id);
        int count = (int) reviewsOf(id).stream().filter(r -> i(r, "rating") > 0).count();
        out.addProperty("average_rating", money(avg));
        out.addProperty("rating", money(avg));
        out.addProperty("rating_count", count);
        out.addProperty("total_reviews", String.valueOf(reviewsOf(id).size()));
        out.add("related_ids", arr(relatedIds(p)));
        out.add("categories", arr(ints(a(p, "categories")).stream().map(this::categoryRef).collect(Collectors.toList())));
        JsonArray images = new JsonArray();
        int n = 0;
        for (JsonElement src : a(p, "images")) images.add(image(src.getAsString(), id * 10 + n, s(p, "name") + (n++ == 0 ? "" : " " + n)));
        out.add("images", images);
        JsonArray attrs = new JsonArray();
        int pos = 0;
        for (JsonObject at : objects(a(p, "attributes")))
            attrs.add(obj("id", i(at, "id"), "name", s(attribute(i(at, "id")), "name"), "position", pos++, "visible", true,
                    "variation", b(at, "variation"), "options", a(at, "options")));
        out.add("attributes", attrs);
        JsonArray defaults = new JsonArray();
        for (JsonObject at : objects(a(p, "default_attributes")))
            defaults.add(obj("id", i(at, "id"), "name", s(attribute(i(at, "id")), "name"), "option", s(at, "option")));
        out.add("default_attributes", defaults);
        if (!out.has("variations")) out.add("variations", new JsonArray());
        return out;
    }

    /** price, regular/sale price, on_sale, min/max price and the discount percentage of a simple product or variation. */
    static void prices(JsonObject out, JsonObject p) {
        double regular = d(p, "regular_price"), now = price(p);
        out.addProperty("regular_price", s(p, "regular_price"));
        out.addProperty("sale_price", s(p, "sale_price"));
        out.addProperty("price", s(p, "regular_price").isEmpty() ? "" : money(now));
        out.addProperty("on_sale", !s(p, "sale_price").isEmpty());
        out.addProperty("prod_min_price", money(now));
        out.addProperty("prod_max_price", money(now));
        out.addProperty("ams_product_discount_percentage", regular > 0 && now < regular ? String.valueOf(Math.round((regular - now) * 100 / regular)) : "0");
    }

    /** The variation whose options equal the default attributes, else the first one. */
    int defaultVariation(JsonObject p) {
        List<JsonObject> vs = variationsOf(p);
        for (JsonObject v : vs) {
            boolean all = true;
            for (JsonObject da : objects(a(p, "default_attributes")))
                all &= s(o(v, "attributes"), s(da, "id")).equals(s(da, "option"));
            if (all && !a(p, "default_attributes").isEmpty()) return i(v, "id");
        }
        return vs.isEmpty() ? 0 : i(vs.get(0), "id");
    }

    /** A variation, as a Product with parent_id and its own attribute options. */
    JsonObject variation(JsonObject v, JsonObject store) {
        JsonObject parent = products.get(i(v, "parent_id")), base = product(parent, store);
        JsonObject out = base.deepCopy();
        JsonArray attrs = new JsonArray();
        List<String> opts = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : o(v, "attributes").entrySet()) {
            attrs.add(obj("id", Integer.parseInt(e.getKey()), "name", s(attribute(Integer.parseInt(e.getKey())), "name"), "option", e.getValue().getAsString()));
            opts.add(e.getValue().getAsString());
        }
        out.addProperty("id", i(v, "id"));
        out.addProperty("variation_id", s(v, "id"));
        out.addProperty("parent_id", i(parent, "id"));
        out.addProperty("name", s(parent, "name") + " - " + String.join(", ", opts));
        out.addProperty("type", "variation");
        out.addProperty("product_type", "variation");
        out.addProperty("sku", s(v, "sku"));
        out.addProperty("permalink", s(base, "permalink") + "?variation_id=" + s(v, "id"));
        out.addProperty("manage_stock", b(v, "manage_stock"));
        out.add("stock_quantity", b(v, "manage_stock") ? tree(i(v, "stock_quantity")) : null);
        out.addProperty("stock_status", inStock(v, 1) ? "instock" : "outofstock");
        out.addProperty("in_stock", inStock(v, 1));
        out.addProperty("variation_description", s(v, "description"));
        prices(out, v);
        out.add("attributes", attrs);
        out.add("image", image(s(v, "image"), i(v, "id"), out.get("name").getAsString()));
        out.add("images", arr(Collections.singletonList(out.get("image"))));
        out.add("variations", new JsonArray());
        out.remove("ams_default_variation_id");
        out.remove("default_attributes");
        return out;
    }

    /** The catalogue listing: search, category (with sub-categories), sale, featured, price, stock, attribute filters, order, page. */
    JsonArray list(Req r, JsonObject store, boolean hideOutOfStock) {
        List<JsonObject> found = new ArrayList<>();
        List<Integer> include = new ArrayList<>();
        for (String x : r.p("include").split(",")) if (!x.trim().isEmpty()) include.add(Integer.parseInt(x.trim()));
        String search = r.p("search").toLowerCase(Locale.ROOT), cat = r.p("category"), stock = r.p("stock_status");
        Set<Integer> cats = cat.isEmpty() ? null : descendants(categoryId(cat), categories);
        for (JsonObject p : include.isEmpty() ? products.values() : include.stream().map(products::get).filter(x -> x != null).collect(Collectors.toList())) {
            // Products that are not published are left out of every listing in this stub;
            // WooCommerce's products endpoint defaults to status any and filters by status only
            // when asked.
            if (!published(p)) continue;
            if (!search.isEmpty() && !(s(p, "name") + " " + s(p, "sku") + " " + s(p, "short_description") + " " + s(p, "description")).toLowerCase(Locale.ROOT).contains(search)) continue;
            if (cats != null && Collections.disjoint(cats, ints(a(p, "categories")))) continue;
            JsonObject shown = product(p, store);
            if (isTrue(r.p("on_sale")) && !b(shown, "on_sale")) continue;
            if (isTrue(r.p("featured")) && !b(p, "featured")) continue;
            double now = d(shown, "price");
            if (!r.p("min_price").isEmpty() && now < Double.parseDouble(r.p("min_price"))) continue;
            if (!r.p("max_price").isEmpty() && now > Double.parseDouble(r.p("max_price"))) continue;
            if (!stock.isEmpty() && !stock.equals(s(shown, "stock_status"))) continue;
            if (hideOutOfStock && s(shown, "stock_status").equals("outofstock")) continue;
            if (!matchesFilters(r, p)) continue;
            found.add(shown);
        }
        // Without orderby the list is sorted by menu_order, then name, ascending, and a list
        // limited by include keeps the include order; WooCommerce's products endpoint defaults to
        // orderby date, order desc.
        if (include.isEmpty() || !r.p("orderby").isEmpty()) sort(found, r.p("orderby").isEmpty() ? "menu_order" : r.p("orderby"), r.p("order"));
        return arr(page(r, found, 10));
    }

    static boolean isTrue(String v) {
        return v.equals("1") || v.equalsIgnoreCase("true");
    }

    /** filter[pa_color]=101, 102: the product has one of those terms (any of the ids) for that attribute. */
    boolean matchesFilters(Req r, JsonObject p) {
        for (Map.Entry<String, List<String>> q : r.query.entrySet()) {
            if (!q.getKey().startsWith("filter[") || q.getValue().get(q.getValue().size() - 1).trim().isEmpty()) continue;
            String slug = q.getKey().substring(7, q.getKey().length() - 1);
            JsonObject at = attributes.stream().filter(x -> s(x, "slug").equals(slug)).findFirst().orElse(null);
            if (at == null) continue;
            Set<String> wanted = new LinkedHashSet<>();
            for (String id : q.getValue().get(q.getValue().size() - 1).split(","))
                for (JsonObject term : objects(a(at, "terms"))) if (s(term, "id").equals(id.trim())) wanted.add(s(term, "name"));
            boolean has = false;
            for (JsonObject pa : objects(a(p, "attributes")))
                if (i(pa, "id") == i(at, "id")) for (JsonElement opt : a(pa, "options")) has |= wanted.contains(opt.getAsString());
            if (!has) return false;
        }
        return true;
    }

    static void sort(List<JsonObject> items, String orderby, String order) {
        Comparator<JsonObject> c;
        switch (orderby) {
            case "price": c = Comparator.comparingDouble(x -> d(x, "price")); break;
            case "date": c = Comparator.comparing(x -> s(x, "date_created")); break;
            case "popularity": c = Comparator.comparingInt(x -> i(x, "total_sales")); break;
            case "rating": c = Comparator.comparingDouble(x -> d(x, "average_rating")); break;
            case "title": c = Comparator.comparing(x -> s(x, "name")); break;
            case "id": c = Comparator.comparingInt(x -> i(x, "id")); break;
            default: c = Comparator.<JsonObject>comparingInt(x -> i(x, "menu_order")).thenComparing(x -> s(x, "name"));
        }
        boolean asc = order.isEmpty() ? orderby.equals("menu_order") || orderby.equals("title") || orderby.isEmpty() : order.equalsIgnoreCase("asc");
        items.sort(asc ? c : c.reversed());
    }

    // ---- categories, attributes, reviews ----

    int categoryId(String idOrSlug) {
        for (JsonObject c : categories) if (s(c, "slug").equals(idOrSlug) || s(c, "id").equals(idOrSlug)) return i(c, "id");
        return -1;
    }

    static Set<Integer> descendants(int id, List<JsonObject> all) {
        Set<Integer> ids = new LinkedHashSet<>(Collections.singletonList(id));
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JsonObject c : all) if (ids.contains(i(c, "parent"))) grew |= ids.add(i(c, "id"));
        }
        return ids;
    }

    int productCount(int categoryId) {
        Set<Integer> ids = descendants(categoryId, categories);
        return (int) products.values().stream().filter(p -> published(p) && !Collections.disjoint(ids, ints(a(p, "categories")))).count();
    }

    /** The category tree under `parent` (0 = top), in the shape both the drawer (GenericDrawer.Data) and the dashboard read. */
    JsonArray categoryTree(int parent, JsonObject store) {
        JsonArray out = new JsonArray();
        categories.stream().filter(c -> i(c, "parent") == parent).sorted(Comparator.comparingInt(c -> i(c, "menu_order"))).forEach(c -> {
            int id = i(c, "id");
            out.add(obj("id", id, "term_id", id, "name", s(c, "name"), "slug", s(c, "slug"), "parent", parent,
                    "description", s(c, "description"), "count", productCount(id), "object", "product_cat", "type", "taxonomy",
                    "url", site(store) + "product-category/" + s(c, "slug") + "/", "image", image(s(c, "image"), id, s(c, "name")),
                    "children", categoryTree(id, store)));
        });
        return out;
    }

    JsonArray blogCategoryTree(int parent, JsonObject store) {
        JsonArray out = new JsonArray();
        for (JsonObject c : blogCategories) {
            if (i(c, "parent") != parent) continue;
            int id = i(c, "id");
            long count = posts.stream().filter(p -> ints(a(p, "categories")).contains(id)).count();
            out.add(obj("id", id, "term_id", id, "name", s(c, "name"), "slug", s(c, "slug"), "parent", parent, "count", count,
                    "object", "category", "type", "taxonomy", "url", site(store) + "category/" + s(c, "slug") + "/", "children", blogCategoryTree(id, store)));
        }
        return out;
    }

    JsonArray filterAttributes() {
        return arr(attributes.stream().map(at -> obj("id", i(at, "id"), "name", s(at, "name"), "slug", s(at, "slug"), "type", "select",
                "order_by", "menu_order", "has_archives", false)).collect(Collectors.toList()));
    }

    JsonArray terms(Req r, int attributeId) {
        JsonObject at = attributes.stream().filter(x -> i(x, "id") == attributeId).findFirst().orElseThrow(() -> fail(404, "Invalid attribute ID."));
        List<JsonObject> out = new ArrayList<>();
        int order = 0;
        for (JsonObject t : objects(a(at, "terms"))) {
            long count = products.values().stream().filter(p -> published(p) && objects(a(p, "attributes")).stream().anyMatch(pa ->
                    i(pa, "id") == attributeId && a(pa, "options").contains(t.get("name")))).count();
            out.add(obj("id", i(t, "id"), "name", s(t, "name"), "slug", s(t, "slug"), "description", "", "menu_order", order++, "count", count));
        }
        return arr(page(r, out, 10));
    }

    JsonObject review(JsonObject rv) {
        // Avatars point at this server's own img path, keyed by a hash of the reviewer's email,
        // where WordPress serves Gravatar URLs.
        String avatar = base + "/img/avatar-" + Math.abs(s(rv, "reviewer_email").hashCode()) + ".png";
        return obj("id", i(rv, "id"), "date_created", s(rv, "date_created"), "date_created_gmt", s(rv, "date_created"),
                "product_id", i(rv, "product_id"), "status", s(rv, "status").isEmpty() ? "approved" : s(rv, "status"),
                "reviewer", s(rv, "reviewer"), "reviewer_email", s(rv, "reviewer_email"), "review", s(rv, "review"),
                "rating", i(rv, "rating"), "verified", b(rv, "verified"),
                "reviewer_avatar_urls", obj("24", avatar, "48", avatar, "96", avatar));
    }

    /** Star histogram of a product's reviews (ReviewsData: counts per star, total_star_ratings = rated reviews). */
    JsonObject rating(int productId) {
        int[] stars = new int[6];
        List<JsonObject> rs = reviewsOf(productId);
        rs.forEach(r -> stars[Math.max(0, Math.min(5, i(r, "rating")))]++);
        return obj("product_id", productId, "one_star_ratings", stars[1], "two_star_ratings", stars[2], "three_star_ratings", stars[3],
                "four_star_ratings", stars[4], "five_star_ratings", stars[5], "total_star_ratings", rs.size() - stars[0],
                "total_reviews", String.valueOf(rs.size()), "average_rating", money(averageRating(productId)));
    }

    // ---- blog, pages, menus, dashboard ----

    JsonObject post(JsonObject p, JsonObject store) {
        String link = site(store) + "blog/" + s(p, "slug") + "/", img = s(p, "image");
        // Every post is given author 1, no tags and an empty template here, whereas WordPress
        // reports each post's own author, tags and template.
        return obj("id", i(p, "id"), "date", s(p, "date"), "date_gmt", s(p, "date"), "guid", obj("rendered", site(store) + "?p=" + s(p, "id")),
                "modified", s(p, "date"), "modified_gmt", s(p, "date"), "slug", s(p, "slug"), "status", "publish", "type", "post", "link", link,
                "title", obj("rendered", s(p, "title")), "content", obj("rendered", s(p, "content"), "protected", false),
                "excerpt", obj("rendered", s(p, "excerpt"), "protected", false), "author", 1, "featured_media", img.isEmpty() ? 0 : i(p, "id") + 1000,
                "comment_status", "open", "ping_status", "open", "sticky", b(p, "sticky"), "template", "", "format", "standard",
                "categories", a(p, "categories"), "tags", new JsonArray(), "blog_images", obj("large", img, "medium", img),
                "featured_image_src", img, "jetpack_featured_media_url", img);
    }

    JsonObject wpPage(JsonObject p, JsonObject store) {
        return obj("id", i(p, "id"), "date", s(p, "date"), "date_gmt", s(p, "date"), "guid", obj("rendered", site(store) + "?page_id=" + s(p, "id")),
                "modified", s(p, "date"), "modified_gmt", s(p, "date"), "slug", s(p, "slug"), "status", "publish", "type", "page",
                "link", site(store) + s(p, "slug") + "/", "title", obj("rendered", s(p, "title")), "content", obj("rendered", s(p, "content"), "protected", false),
                "excerpt", obj("rendered", "", "protected", false), "author", 1, "featured_media", 0, "parent", 0, "menu_order", i(p, "menu_order"),
                "comment_status", "closed", "ping_status", "closed", "template", "");
    }

    /** Blog posts, newest first: search, categories (ids), sticky, paged. */
    JsonArray blogs(Req r, JsonObject store) {
        Set<Integer> cats = new LinkedHashSet<>();
        for (String c : r.p("categories").split(",")) if (!c.trim().isEmpty()) cats.add(Integer.parseInt(c.trim()));
        String search = r.p("search").toLowerCase(Locale.ROOT);
        List<JsonObject> found = posts.stream()
                .filter(p -> search.isEmpty() || (s(p, "title") + s(p, "content")).toLowerCase(Locale.ROOT).contains(search))
                .filter(p -> cats.isEmpty() || !Collections.disjoint(cats, ints(a(p, "categories"))))
                .filter(p -> !isTrue(r.p("sticky")) || b(p, "sticky"))
                .sorted(Comparator.comparing((JsonObject p) -> s(p, "date")).reversed())
                .map(p -> post(p, store)).collect(Collectors.toList());
        return arr(page(r, found, 10));
    }

    /** Pages; include[]=<id> limits them to those ids (a bare include[] or none: all pages). */
    JsonArray pages(Req r, JsonObject store) {
        Set<String> ids = new LinkedHashSet<>();
        for (String key : Arrays.asList("include[]", "include"))
            for (String v : r.query.getOrDefault(key, Collections.emptyList())) for (String x : v.split(",")) if (!x.trim().isEmpty()) ids.add(x.trim());
        // Pages are ordered by menu_order here, while the WordPress REST pages endpoint defaults
        // to orderby date, order desc.
        return arr(pages.stream().filter(p -> ids.isEmpty() || ids.contains(s(p, "id")))
                .sorted(Comparator.comparingInt(p -> i(p, "menu_order"))).map(p -> wpPage(p, store)).collect(Collectors.toList()));
    }

    /** A navigation menu by name: items with their target url, object type and children. */
    JsonArray menu(String name, JsonObject store) {
        return menuItems(a(menus, name), 0, store);
    }

    private JsonArray menuItems(JsonArray items, int parent, JsonObject store) {
        JsonArray out = new JsonArray();
        for (JsonObject m : objects(items)) {
            String object = s(m, "object"), url = s(m, "url"), type = "post_type", label = "Page";
            int target = m.has("object_id") ? i(m, "object_id") : i(m, "id");
            if (object.equals("product_cat")) {
                url = site(store) + "product-category/" + s(categoryRef(target), "slug") + "/"; type = "taxonomy"; label = "Product Category";
            } else if (object.equals("category")) {
                url = site(store) + "category/" + blogCategories.stream().filter(c -> i(c, "id") == target).map(c -> s(c, "slug")).findFirst().orElse("") + "/";
                type = "taxonomy"; label = "Category";
            } else if (object.equals("product")) {
                url = site(store) + "product/" + s(products.getOrDefault(target, new JsonObject()), "slug") + "/"; label = "Product";
            } else if (object.equals("page")) {
                url = site(store) + pages.stream().filter(p -> i(p, "id") == target).map(p -> s(p, "slug")).findFirst().orElse("") + "/";
            } else {
                type = "custom"; label = "Custom Link";
            }
            out.add(obj("object_id", target, "title", s(m, "title"), "url", url, "object", object, "type", type, "type_label", label,
                    "post_type", "nav_menu_item", "post_status", "publish", "post_parent", String.valueOf(parent), "db_id", s(m, "id"),
                    "children", menuItems(a(m, "children"), i(m, "id"), store)));
        }
        return out;
    }

    /** The home sections: each configured section filled from the catalogue and content, on or off by the store's theme. */
    JsonArray dashboard(JsonObject store) {
        JsonObject screen = o(o(store, "theme"), "dashboard_screen");
        JsonArray out = new JsonArray();
        int position = 1;
        for (JsonObject sec : dashboard) {
            String name = s(sec, "name"), flag = (name.equals("cart") ? "incart_products" : name) + "_display_bool";
            JsonObject style = obj("view_type", s(sec, "view_type"), "view_more", b(sec, "view_more"), "layout", "",
                    "section_bg_color", def(s(screen, "section_bg_color"), "#FFFFFF"), "section_button_color", def(s(screen, "section_button_color"), "#000000"),
                    "section_button_text_color", def(s(screen, "section_button_text_color"), "#FFFFFF"), "section_heading_color", def(s(screen, "section_heading_color"), "#000000"),
                    "product_categories_columns", 2, "blog_categories_columns", 2, "product_categories_type", Math.max(1, i(screen, "product_categories_type")),
                    "show_product_category_name", 1, "categories_solid_bg_color", s(screen, "categories_solid_bg_color"),
                    "categories_solid_text_color", s(screen, "categories_solid_text_color"), "categories_text_bg_color", s(screen, "categories_text_bg_color"),
                    "categories_text_font_color", s(screen, "categories_text_font_color"), "blog_categories_bg_color", s(screen, "blog_categories_bg_color"),
                    "blog_categories_text_color", s(screen, "blog_categories_text_color"), "main_banner_text", s(screen, "main_banner_text"),
                    "main_banner_font_color", s(screen, "main_banner_font_color"), "main_banner_font_size", s(screen, "main_banner_font_size"),
                    "main_banner_text_align", s(screen, "main_banner_text_align"));
            out.add(obj("name", name, "label", s(sec, "label"), "position", String.valueOf(position++), "view_type", s(sec, "view_type"),
                    "enable", !screen.has(flag) || i(screen, flag) == 1 ? 1 : 0, "style", style, "value", sectionValues(name, store)));
        }
        return out;
    }

    /** A post among a section's Product values: there "categories" are objects and the ids go in "blog_categories". */
    private JsonObject dashboardPost(JsonObject p, JsonObject store) {
        JsonObject out = post(p, store);
        out.add("blog_categories", out.remove("categories"));
        out.add("categories", arr(ints(a(p, "categories")).stream().map(id -> obj("id", id)).collect(Collectors.toList())));
        return out;
    }

    static String def(String v, String fallback) {
        return v.isEmpty() ? fallback : v;
    }

    private JsonArray sectionValues(String name, JsonObject store) {
        List<JsonObject> shown = products.values().stream().filter(this::published).map(p -> product(p, store)).collect(Collectors.toList());
        switch (name) {
            case "main_banner": return arr(banners);
            case "product_categories": return categoryTree(0, store);
            case "featured_products": return arr(shown.stream().filter(p -> b(p, "featured")).collect(Collectors.toList()));
            case "sale_products": return arr(shown.stream().filter(p -> b(p, "on_sale")).collect(Collectors.toList()));
            case "new_products": sort(shown, "date", "desc"); return arr(shown.subList(0, Math.min(6, shown.size())));
            case "new_blogs": return arr(posts.stream().limit(4).map(p -> dashboardPost(p, store)).collect(Collectors.toList()));
            case "sticky_blogs": return arr(posts.stream().filter(p -> b(p, "sticky")).map(p -> dashboardPost(p, store)).collect(Collectors.toList()));
            case "blog_banner": return arr(posts.stream().filter(p -> !s(p, "image").isEmpty()).limit(3).map(p -> dashboardPost(p, store)).collect(Collectors.toList()));
            case "blog_categories": return blogCategoryTree(0, store);
            case "new_pages": return arr(pages.stream().map(p -> wpPage(p, store)).collect(Collectors.toList()));
            case "web_view": return arr(Collections.singletonList(obj("target_url", webViewUrl)));
            default: return new JsonArray();
        }
    }
}

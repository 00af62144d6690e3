/*
 * Builds the store's endpoint URLs once, each by joining a path to one base string read from app
 * resources through the application context, and serves them from one shared instance. Loading the
 * class constructs that instance first, then the static block cuts the site root from its base, so
 * the application context must already be set when the class is first touched. Callers read the
 * public final fields directly or go through the few getters. The values do not change after
 * construction.
 */
package com.obvomex.app14319.Utils.Network;

import com.obvomex.app14319.R;
import com.obvomex.app14319.Utils.wacApp;

/**
 * The store's API URLs. Every URL is the base (the setting R.string.store_api_url, which ends with
 * "/") plus a path named after its field: lower case, a leading "API_" dropped, e.g.
 * API_SORT_FILTER_SEARCH = base + "sort_filter_search", CREATE_GUEST_ORDER = base +
 * "create_guest_order". A URL ends with "/" only where callers append an id and more path to it
 * (API_PRODUCT_DETAILS, API_PRODUCT_VARIATION, API_FILTER_ATTRIBUTES_TERMS). The store server
 * (stubs/store-server) serves these exact paths. The URLs also serve as request keys: screens tell
 * the answers apart by comparing apitype with them.
 */
public class API {
    /**
     * Static initializers run in source order, so this instance and all its fields exist before
     * the static block below reads its base. If it were declared below the block, instance would
     * still be null there.
     */
    public static final API instance = new API();
    /** The store's site: the API base without its last path segment ("http://h/api/" gives "http://h/"). */
    public static final String BASE_URL_CHECKOUT;

    static {
        String base = instance.base;
        BASE_URL_CHECKOUT = base.substring(0, base.lastIndexOf('/', base.length() - 2) + 1);
    }

    /**
     * Read once, at construction. Java calls getString on whatever getAppContext returns, so this
     * throws a NullPointerException if wacApp.onCreate has not yet set appContext.
     */
    private final String base = wacApp.Companion.getAppContext().getString(R.string.store_api_url);
    public final String API_ALL_RELATED_PRODUCTS = base + "all_related_products";
    public final String API_APPLICABLE_SHIPPING_METHODS = base + "applicable_shipping_methods";
    public final String API_APPLY_COUPON = base + "apply_coupon";
    public final String API_BLOGS = base + "blogs";
    public final String API_CANCEL_ORDERS = base + "cancel_orders";
    public final String API_CATEGORY_PRODUCT = base + "category_product";
    public final String API_CHANGE_PASSWORD = base + "change_password";
    public final String API_CHANGE_PROFLE_IMAGE = base + "change_profle_image";
    public final String API_CHECKOUT = base + "checkout";
    public final String API_CREATE_ORDER = base + "create_order";
    public final String API_DASHBOARD = base + "dashboard";
    public final String API_DASHBOARD_VIEW_ALL = base + "dashboard_view_all";
    public final String API_EDIT_PROFILE = base + "edit_profile";
    public final String API_FETCH_CART = base + "fetch_cart";
    public final String API_FILTER_ATTRIBUTES = base + "filter_attributes";
    public final String API_FILTER_ATTRIBUTES_TERMS = base + "filter_attributes_terms/";
    public final String API_FORGOT_PASSWORD = base + "forgot_password";
    public final String API_GET_BLOG_CATEGORIES = base + "get_blog_categories";
    public final String API_GET_COUNTRIES = base + "get_countries";
    public final String API_GET_COUNTRY = base + "get_country";
    public final String API_GET_MY_ORDERS = base + "get_my_orders";
    public final String API_GET_PAGES = base + "get_pages";
    public final String API_GET_POST_DATA = base + "get_post_data";
    public final String API_GET_PRODUCT_CATEGORIES = base + "get_product_categories";
    public final String API_LOGIN = base + "login";
    public final String API_LOGOUT = base + "logout";
    public final String API_MENU = base + "menu";
    public final String API_ORDER_DETAILS = base + "order_details";
    public final String API_PAYMENT_GATEWAYS = base + "payment_gateways";
    public final String API_PAYMENT_OPTIONS = base + "payment_options";
    public final String API_PAYMENT_URL = base + "payment_url";
    public final String API_PAY_ORDER = base + "pay_order";
    public final String API_PRODUCT_DETAILS = base + "product_details/";
    public final String API_PRODUCT_DETAILS_FREQUENT = base + "product_details_frequent";
    public final String API_PRODUCT_DETAILS_RATING = base + "product_details_rating";
    public final String API_PRODUCT_DETAILS_RELATED = base + "product_details_related";
    public final String API_PRODUCT_DETAILS_REVIEWS = base + "product_details_reviews";
    public final String API_PRODUCT_VARIATION = base + "product_variation/";
    public final String API_REFRESH_TOKEN = base + "refresh_token";
    public final String API_SHIPPING_AND_TAXES = base + "shipping_and_taxes";
    public final String API_SHIPPING_ZONE = base + "shipping_zone";
    public final String API_SHIPPING_ZONE_LOCATIONS = base + "shipping_zone_locations";
    public final String API_SHIPPING_ZONE_METHODS = base + "shipping_zone_methods";
    public final String API_SIGNUP = base + "signup";
    public final String API_SORT_FILTER_SEARCH = base + "sort_filter_search";
    public final String API_STORE = base + "store";
    public final String API_SUBMIT_REVIEW = base + "submit_review";
    public final String API_USER_DETAILS = base + "user_details";
    public final String API_VERIFY_CART_ITEMS = base + "verify_cart_items";
    public final String API_WOOCOMMERCE_SETTINGS = base + "woocommerce_settings";
    public final String CHECKOUT_FIELDS = base + "checkout_fields";
    public final String CREATE_GUEST_ORDER = base + "create_guest_order";
    public final String REDEEM_POINTS = base + "redeem_points";
    public final String REDEEM_POINTS_SETTINGS = base + "redeem_points_settings";
    /**
     * Private, unlike the other URLs, so it is reached only through getAPI_ALL_REVIEWS.
     */
    private final String API_ALL_REVIEWS = base + "all_reviews";

    /**
     * Returns the same object as the public instance field, so every caller shares it.
     */
    public static API getInstance() {
        return instance;
    }

    /**
     * These getters return the fields as they are. Apart from API_ALL_REVIEWS, the same values can
     * also be read straight from the public fields.
     */
    public String getAPI_PRODUCT_DETAILS_REVIEWS() {
        return API_PRODUCT_DETAILS_REVIEWS;
    }

    public String getAPI_ALL_REVIEWS() {
        return API_ALL_REVIEWS;
    }

    public String getAPI_PRODUCT_DETAILS_RELATED() {
        return API_PRODUCT_DETAILS_RELATED;
    }

    public String getAPI_PRODUCT_DETAILS_FREQUENT() {
        return API_PRODUCT_DETAILS_FREQUENT;
    }
}

/*
 * Collects the string keys, tags and numbers the rest of the app shares, so that writers and
 * readers of SharedPreferences, Intent extras, Bundles and fragment transactions use the same
 * spelling. Apart from the two mutable properties, every member is a compile-time constant and is
 * inlined into the code that uses it. Changing a key string changes where stored data is looked
 * up, so values saved under the old string are no longer found.
 */
package com.obvomex.app14319.constants

import com.obvomex.app14319.BuildConfig
import java.util.Locale

/**
 * App-wide keys and values: SharedPreference keys, Intent/Bundle extra keys, fragment tags, HTTP
 * status codes and the values the request headers send. Where the code writes a key under one
 * spelling and reads it under another (stockStatus/StockStatus, totalReviews/TotalReviews, ...),
 * both names hold the same key.
 */
object Constants {

    //Values
    var currencySymbol = ""
    /**
     * Taken from the default locale when the object is first loaded. Later changes to the default
     * are not seen unless code assigns this property.
     */
    var currentLocale: String = Locale.getDefault().language
    /**
     * Allowed as const because BuildConfig.VERSION_NAME is itself a compile-time string constant.
     */
    const val APP_CODE_VERSION = BuildConfig.VERSION_NAME
    /** Sent only when wacApp.IS_DEMO or preview is set; this build has no demo token. */
    const val APP_DEMO_TOKEN = ""

    //HTTP status codes
    const val CODE_201 = 201
    /**
     * Plain HTTP status numbers, compared with a response's status code.
     */
    const val CODE_204 = 204
    const val CODE_400 = 400
    const val CODE_401 = 401
    const val CODE_403 = 403
    const val CODE_404 = 404
    const val CODE_405 = 405
    const val CODE_422 = 422

    //Json Response
    const val MESSAGE = "message"
    /**
     * Both name the same JSON field, so either one reads the server's message.
     */
    const val MESSAGES = "message"

    //Fragment tags
    const val homeFragment = "home_fragment"
    /**
     * Fragment tags. The same string has to be used when a fragment is added and when it is looked
     * up again by tag.
     */
    const val settings = "settings"
    const val storeAndCurrency = "store_and_currency"
    const val signUp = "sign_up"
    const val forgotPassword = "forgot_password"

    //Intent and Bundle keys
    const val EXTRAS = "extras"
    /**
     * Keys for Intent extras and Bundle entries. Sender and receiver have to use the same constant
     * for the value to arrive.
     */
    const val DASHBOARD = "dashboard"
    const val RELATEDPROD = "related_products"
    const val TITLE = "title"
    const val SECTION_NAME = "section_name"
    const val SECTION_NAME_LABEL = "section_name_label"
    const val CATEGORY_ID = "category_id"
    const val CATEGORIES_ID = "categories_id"
    const val PRODUCT_ID = "product_id"
    const val POST_ID = "post_id"
    const val STICKY = "sticky"
    const val IMGLIST = "img_list"
    const val AVERAGE_RATING = "average_rating"
    const val PRODUCT_RATING = "product_rating"
    const val totalReviews = "total_reviews"
    const val TotalReviews = totalReviews

    //SharedPreference keys
    const val AMS_CLIENT_ID = "ams_client_id"
    const val AMS_CLIENT_SECRET = "ams_client_secret"
    const val AMS_CLIENT_ID_PARENT = "ams_client_id_parent"
    const val AMS_CLIENT_SECRET_PARENT = "ams_client_secret_parent"
    const val INTENT_AMS_CLIENT_ID = "intent_ams_client_id"
    const val Authorization = "authorization"
    const val VERSIONNAME = "version_name"
    const val screenSize = "screen_size"
    const val DETECTED_COUNTRY = "detected_country"
    /** Const.currencySymbol reads this same key. */
    const val currencySymbolKey = "currencySymbol"
    const val languageCode = "language_code"
    const val LanguageCode = languageCode
    const val languageTitle = "language_title"
    const val siteName = "site_name"
    const val multi_continue = "multi_continue"
    const val IS_GUEST = "is_guest"
    const val IS_PORTAL = "is_portal"
    const val IS_PORTAL_SESSION = "is_portal_session"
    const val IS_SKIP_PORTAL = "is_skip_portal"
    /**
     * The constant's name and its stored string are spelled differently; only the string ends up
     * in storage.
     */
    const val IS_NOT_FIRSTITME = "is_not_first_time"
    const val AGE_ABOVE18 = "age_above18"
    const val LOGIN_SESSION = "login_session"
    const val name = "name"
    const val lname = "lname"
    const val email = "email"
    const val customerId = "customer_id"
    const val location = "location"
    const val IsChecked = "is_checked"
    const val APPLYING_FILTER = "applying_filter"
    const val MIN_VALUE = "min_value"
    const val MAX_VALUE = "max_value"
    const val stockStatus = "stock_status"
    const val StockStatus = stockStatus
    const val SHIPPING_ENABLE = "shipping_enable"
    const val TOTAL_PRICE_OF_CART = "total_price_of_cart"
    const val FINAL_PRICE = "final_price"
    const val DISCOUNT = "discount"
    const val couponCode = "coupon_code"
    const val COUPON_SUM = "coupon_sum"
    const val rewardPoints = "reward_points"
    const val rewardPointsToCalculate = "reward_points_to_calculate"
    const val RewardPointsToCalculate = rewardPointsToCalculate
    const val rewardDiscountAmount = "reward_discount_amount"
    const val RewardDiscountAmount = rewardDiscountAmount

    //SharedPreference keys of the objects stored as Gson JSON
    const val SIGNIN_RESULT = "signin_result"
    const val SIGNUP_RESULT = "signup_result"
    const val COUPON_RESULT = "coupon_result"
    const val MULTI_COUPON = "multi_coupon"
    const val PRODUCT_MODEL_RESULT = "product_model_result"
    const val TEMP_SELECTED_CURRENCY = "temp_selected_currency"
    const val TEMP_SELECTED_STORE = "temp_selected_store"
    const val SELECTED_STORE = "selected_store"
    const val MULTI_SITE = "multi_site"
    const val REDEEM_SETTINGS = "redeem_settings"
    const val DRAWER_ITEMS = "drawer_items"
    const val CART_PRODUCTS = "cart_products"
    const val Search_List = "search_list"
    const val Variation_List = "variation_list"
    const val Selected_Brand = "selected_brand"
    const val BRANDS_RESULT = "brands_result"
    const val PAGES_DATA = "pages_data"
    const val MY_ORDER = "my_order"
    const val DEFAULT_SETTINGS = "default_settings"
    const val PRODUCTS_ID_ARRAYLIST = "products_id_arraylist"
    const val COUNTRY_CODES = "country_codes"
    const val COUNTRY_CODES_LIST = "country_codes_list"
    const val WOOCOMMERCE_SETTINGS = "woocommerce_settings"
}

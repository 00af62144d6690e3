/*
 * Keeps the app's state in one private SharedPreferences file. Each model is stored as a Gson JSON
 * string under a key from Constants and read back through property getters. Single objects decode
 * to null when their key is missing or blank. Lists are stored as JSON arrays and rebuilt one
 * element at a time with JSONArray and Gson, so a missing key or unparsable array gives an empty
 * result. All writes go through one editor created in init and committed synchronously. The
 * companion's lazily built instance holds that editor, so every caller shares it.
 */
package com.obvomex.app14319.Utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.obvomex.app14319.ModelClasses.Countries
import com.obvomex.app14319.ModelClasses.CountryCodes
import com.obvomex.app14319.ModelClasses.CouponResult
import com.obvomex.app14319.ModelClasses.GenericDrawer.DrawerItems
import com.obvomex.app14319.ModelClasses.GenericFilter.Data
import com.obvomex.app14319.ModelClasses.GenericFilter.GenericFilterItem
import com.obvomex.app14319.ModelClasses.MultipleCoupons
import com.obvomex.app14319.ModelClasses.Orders.MyOrderResult
import com.obvomex.app14319.ModelClasses.PagesData
import com.obvomex.app14319.ModelClasses.ProductModelMain.Product_Model
import com.obvomex.app14319.ModelClasses.RedeemPointsSettings
import com.obvomex.app14319.ModelClasses.SelectedBrand
import com.obvomex.app14319.ModelClasses.SignInResult
import com.obvomex.app14319.ModelClasses.SignUpResult
import com.obvomex.app14319.ModelClasses.StoreModel.Currency
import com.obvomex.app14319.ModelClasses.StoreModel.DefaultSettings
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.multisite_connected_stores
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.constants.Constants
import com.google.gson.Gson

import org.json.JSONArray
import org.json.JSONException

/**
 * The constructor is private, so the only way to get an object is the companion's instance, which
 * builds it once.
 */
class SharedPreference private constructor() {
    private val sharedPreference: SharedPreferences
    /**
     * This editor is shared by every write method. Its pending changes stay staged until a commit,
     * so whichever method commits next also writes anything another method staged.
     */
    private val editor: SharedPreferences.Editor
    /**
     * Returns null when the key is absent or holds only characters up to and including space,
     * since that trim drops them. A value written by setSignInResult(null) is the text null, which
     * Gson decodes back to null. Malformed JSON is not caught here and propagates as a Gson
     * exception.
     */
    val signInResult: SignInResult?
        get() {
            val json = sharedPreference.getString(Constants.SIGNIN_RESULT, null)
            var obj: SignInResult? = null
            if (json != null) {
                if (json.trim{ it <= ' ' }.length > 0)
                    obj = Gson().fromJson(json, SignInResult::class.java)
            }
            return obj
        }
    val signUpResult: SignUpResult?
        get() {
            val json = sharedPreference.getString(Constants.SIGNUP_RESULT, null)
            var obj: SignUpResult? = null
            if (json != null) {
                if (json.trim{ it <= ' ' }.length > 0)
                    obj = Gson().fromJson(json, SignUpResult::class.java)
            }
            return obj
        }
    /**
     * Gives Java callers a couponAppliedResult() method next to the property's
     * getCouponAppliedResult(). The JVM name differs so that the two do not clash.
     */
    @JvmName("couponAppliedResult") fun getCouponAppliedResult() = couponAppliedResult
    val couponAppliedResult: CouponResult?
        get() {
            var obj: CouponResult? = null
            try {
                // A missing key yields the default text 0. Gson cannot map a number to
                // CouponResult, so fromJson throws, the catch below logs it, and null is returned.
                // Unlike the other single-object getters, any parse failure here also ends as
                // null.
                val json = sharedPreference.getString(Constants.COUPON_RESULT, "0")
                if (json != null) {
                    if (json.trim{ it <= ' ' }.length > 0)
                        obj = Gson().fromJson(json, CouponResult::class.java)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return obj
        }

    /**
     * Rebuilds the list from PRODUCT_MODEL_RESULT, as written by setProduct_modelArray. Each array
     * element is turned back into text and decoded on its own. Only JSONException is caught, so a
     * missing key or unparsable array gives an empty list, while a Gson failure on one element
     * propagates. For example, a stored [] gives an empty list.
     */
    val productModelArray: ArrayList<Product_Model>
        get() {
            val products = ArrayList<Product_Model>()
            val s = sharedPreference.getString(Constants.PRODUCT_MODEL_RESULT, null)
            if (s != null) {
                try {
                    val array = JSONArray(s)
                    var i = 0
                    val l = array.length()
                    while (i < l) {
                        products.add(Gson().fromJson(array.get(i).toString(), Product_Model::class.java))
                        i += 1

                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
            return products
        }
    /**
     * There is no blank check and no catch here, so malformed JSON propagates to the caller. An
     * absent key gives null.
     */
    val tempSelectedCurrency: Currency?
        get() {
            val json = sharedPreference.getString(Constants.TEMP_SELECTED_CURRENCY, null)
            var obj: Currency? = null
            if (json != null) {
                obj = Gson().fromJson(json, Currency::class.java)
            }
            return obj
        }
    val tempSelectedStore: StoreData?
        get() {
            val json = sharedPreference.getString(Constants.TEMP_SELECTED_STORE, null)
            var obj: StoreData? = null
            if (json != null) {
                obj = Gson().fromJson(json, StoreData::class.java)
            }
            return obj
        }

    /**
     * The getter is exposed to Java as selectedStore() so it does not clash with the property's
     * own getSelectedStore().
     */
    @JvmName("selectedStore") fun getSelectedStore() = selectedStore
    /**
     * The setter's JVM name is putSelectedStore because the name setSelectedStore is already taken
     * by the method below. Kotlin assignment and the explicit method both write SELECTED_STORE.
     */
    @set:JvmName("putSelectedStore") var selectedStore: StoreData?
        get() {
            val json = sharedPreference.getString(Constants.SELECTED_STORE, null)
            var obj: StoreData? = null
            if (json != null) {
                obj = Gson().fromJson(json, StoreData::class.java)
            }
            return obj
        }
        set(value) = setSelectedStore(value)
    /**
     * Reads the value written by setRedeemPointsSettings. There is no blank check and no catch, so
     * a parse failure propagates.
     */
    val redeemPointsSettings: RedeemPointsSettings?
        get() {
            val json = sharedPreference.getString(Constants.REDEEM_SETTINGS, null)
            var obj: RedeemPointsSettings? = null
            if (json != null) {
                obj = Gson().fromJson(json, RedeemPointsSettings::class.java)
            }
            return obj
        }

    @JvmName("drawerItems") fun getDrawerItems() = drawerItems
    /**
     * Gives the same null-on-missing-or-blank result as signInResult. It pairs with
     * setDrawerItems.
     */
    val drawerItems: DrawerItems?
        get() {
            val json = sharedPreference.getString(Constants.DRAWER_ITEMS, null)
            var obj: DrawerItems? = null
            if (json != null) {
                if (json.trim{ it <= ' ' }.length > 0)
                    obj = Gson().fromJson(json, DrawerItems::class.java)
            }
            return obj
        }

    @JvmName("cartProductsArrayList") fun getCartProductsArrayList() = cartProductsArrayList
    /**
     * Reading and writing go through CART_PRODUCTS. Assignment delegates to
     * setCartProductsArrayList, which Java sees as putCartProductsArrayList. After deletecartdata
     * the stored value is [], so this returns an empty list.
     */
    @set:JvmName("putCartProductsArrayList") var cartProductsArrayList: ArrayList<Product>
        get() {
            val products = ArrayList<Product>()
            val s = sharedPreference.getString(Constants.CART_PRODUCTS, null)
            if (s != null) {
                try {
                    val array = JSONArray(s)
                    val l = array.length()
                    for (i in 0 until l) {
                        products.add(Gson().fromJson(array.get(i).toString(), Product::class.java))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
            return products
        }
        set(value) = setCartProductsArrayList(value)

    /**
     * Reads the array written by setMultiStore under MULTI_SITE. Only JSONException is caught.
     */
    val multiStore: ArrayList<multisite_connected_stores>
        get() {
            val products = ArrayList<multisite_connected_stores>()
            val s = sharedPreference.getString(Constants.MULTI_SITE, null)
            if (s != null) {
                try {
                    val array = JSONArray(s)
                    val l = array.length()
                    for (i in 0 until l) {
                        products.add(Gson().fromJson(array.get(i).toString(), multisite_connected_stores::class.java))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
            return products
        }

    @JvmName("multiCouponArrayList") fun getMultiCouponArrayList() = multiCouponArrayList
    /**
     * Mirrors the cart property for MULTI_COUPON. removeCoupon stores [], so this then returns an
     * empty list.
     */
    @set:JvmName("putMultiCouponArrayList") var multiCouponArrayList: ArrayList<MultipleCoupons>
        get() {
            val mulitCouponsArrayList = ArrayList<MultipleCoupons>()
            val s = sharedPreference.getString(Constants.MULTI_COUPON, null)
            if (s != null) {
                try {
                    val array = JSONArray(s)
                    val l = array.length()
                    for (i in 0 until l) {
                        mulitCouponsArrayList.add(Gson().fromJson(array.get(i).toString(), MultipleCoupons::class.java))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
            return mulitCouponsArrayList
        }
        set(value) = setMultiCouponArrayList(value)

    /**
     * Each element's text is decoded inside its own try. An entry Gson rejects is logged and
     * skipped, and the remaining entries are still returned.
     */
    val searchArrayList: ArrayList<String>
        get() {
            val mulitCouponsArrayList = ArrayList<String>()
            val s = sharedPreference.getString(Constants.Search_List, null)
            if (s != null) {
                try {
                    val array = JSONArray(s)
                    val l = array.length()
                    for (i in 0 until l) {
                        // Moving this catch outside the loop would make one bad entry drop every
                        // entry after it.
                        try {
                            mulitCouponsArrayList.add(Gson().fromJson(array.get(i).toString(), String::class.java))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
            return mulitCouponsArrayList
        }

    /**
     * Unlike searchArrayList, there is no per-element catch here. A Gson failure on any entry
     * propagates out of the getter.
     */
    val variationArrayList: ArrayList<String>
        get() {
            val variationarraylist = ArrayList<String>()
            val s = sharedPreference.getString(Constants.Variation_List, null)
            if (s != null) {
                try {
                    val array = JSONArray(s)
                    val l = array.length()
                    for (i in 0 until l) {
                        variationarraylist.add(Gson().fromJson(array.get(i).toString(), String::class.java))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
            return variationarraylist
        }

    /**
     * Reads the list written by setSelectBrandArrayList. It has no matching remove method.
     */
    val selectBrandArrayList: ArrayList<SelectedBrand>
        get() {
            val selectBrandArrayList = ArrayList<SelectedBrand>()
            val s = sharedPreference.getString(Constants.Selected_Brand, null)
            if (s != null) {
                try {
                    val array = JSONArray(s)
                    val l = array.length()
                    for (i in 0 until l) {
                        selectBrandArrayList.add(Gson().fromJson(array.get(i).toString(), SelectedBrand::class.java))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
            return selectBrandArrayList
        }

    /**
     * removepagedata stores [], so this returns an empty list after it runs.
     */
    val pagesdataArrayList: ArrayList<PagesData>
        get() {
            val pagesdataArrayList = ArrayList<PagesData>()
            val s = sharedPreference.getString(Constants.PAGES_DATA, null)
            if (s != null) {
                try {
                    val array = JSONArray(s)
                    val l = array.length()
                    for (i in 0 until l) {
                        pagesdataArrayList.add(Gson().fromJson(array.get(i).toString(), PagesData::class.java))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
            return pagesdataArrayList
        }

    /**
     * Returns null for a missing or blank value, otherwise the order result written by
     * setMyOrderResult.
     */
    val myOrderResult: MyOrderResult?
        get() {
            val json = sharedPreference.getString(Constants.MY_ORDER, null)
            var obj: MyOrderResult? = null
            if (json != null) {
                if (json.trim{ it <= ' ' }.length > 0)
                    obj = Gson().fromJson(json, MyOrderResult::class.java)
            }
            return obj
        }

    val defalutSettings: DefaultSettings?
        get() {
            val json = sharedPreference.getString(Constants.DEFAULT_SETTINGS, null)
            var obj: DefaultSettings? = null
            if (json != null) {
                if (json.trim{ it <= ' ' }.length > 0)
                    obj = Gson().fromJson(json, DefaultSettings::class.java)
            }
            return obj
        }

    /**
     * Returns null instead of an empty list when nothing was decoded. For example, a missing key,
     * a stored [], or the text null all give null. The text null comes from
     * setFiltersArrayList(null) and makes JSONArray throw, which is caught. This shares
     * BRANDS_RESULT with selectedFiltersArrayList, so the same stored array is decoded as Data
     * here.
     */
    @set:JvmName("putFiltersArrayList") var filtersArrayList: ArrayList<Data>?
        get() {
            val brandsList = ArrayList<Data>()
            val s = sharedPreference.getString(Constants.BRANDS_RESULT, null)
            if (s != null) {
                try {
                    val array = JSONArray(s)
                    val l = array.length()
                    for (i in 0 until l) {
                        val data = Gson().fromJson(array.get(i).toString(), Data::class.java)
                        brandsList.add(data)
                        // Logs every decoded element at debug level under a fixed tag.
                        Log.d("llllllllll", data.toString())
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
            return if (brandsList.size == 0) null else brandsList
        }
        set(value) = setFiltersArrayList(value)

    /**
     * Reads the same BRANDS_RESULT array as filtersArrayList, but decodes it as GenericFilterItem
     * and returns an empty list rather than null. Whichever of setFiltersArrayList or
     * setSelectedFiltersArrayList ran last decides what both getters see.
     */
    val selectedFiltersArrayList: ArrayList<GenericFilterItem>
        get() {
            val brandsList = ArrayList<GenericFilterItem>()
            val s = sharedPreference.getString(Constants.BRANDS_RESULT, null)
            if (s != null) {
                try {
                    val array = JSONArray(s)
                    val l = array.length()
                    for (i in 0 until l) {
                        val data = Gson().fromJson(array.get(i).toString(), GenericFilterItem::class.java)
                        brandsList.add(data)
                        Log.d("llllllllll", data.toString())
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
            return brandsList
        }

    /**
     * Gives an empty array for a missing key or unparsable text. Otherwise the array has one slot
     * per JSON element, filled with getString. For example, a stored ["12","40"] gives two
     * entries. setProductsIdsArrayList(null) stores null, which JSONArray rejects, so the result
     * is empty.
     */
    val productsIdsArrayList: Array<String>
        get() {
            var brandsList = arrayOf<String>()
            val s = sharedPreference.getString(Constants.PRODUCTS_ID_ARRAYLIST, null)
            if (s != null) {
                try {
                    val array = JSONArray(s)
                    @Suppress("UNCHECKED_CAST")
                    brandsList = arrayOfNulls<String>(array.length()) as Array<String>
                    val l = array.length()
                    for (i in 0 until l) {
                        brandsList[i] = array.getString(i)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
            return brandsList
        }

    val countryCodeArrayList: ArrayList<CountryCodes>
        get() {
            val countryCodeArrayList = ArrayList<CountryCodes>()
            val s = sharedPreference.getString(Constants.COUNTRY_CODES, null)
            if (s != null) {
                try {
                    val array = JSONArray(s)
                    val l = array.length()
                    for (i in 0 until l) {
                        countryCodeArrayList.add(Gson().fromJson(array.get(i).toString(), CountryCodes::class.java))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
            return countryCodeArrayList
        }

    /**
     * Reads a string set stored by putcartimages under the caller's own key. It gives an empty set
     * when the key is absent.
     */
    fun getcartimages(key: String): HashSet<String> {
        return sharedPreference.getStringSet(key, HashSet()) as HashSet<String>
    }

    /**
     * Returns an empty string for a missing key, so the non-null assertion only guards the
     * declared type.
     */
    fun getString(key: String): String {
        return sharedPreference.getString(key, "")!!
    }

    // The second argument is not used; the default value is always 0.
    fun getInt(key: String, isWpSkipLogin: Int): Int {
        return sharedPreference.getInt(key, 0)
    }

    /**
     * This and the next two getters fall back to 0, 0f and false for missing keys. A key stored
     * with a different type makes the platform throw ClassCastException.
     */
    fun getLong(key: String): Long {
        return sharedPreference.getLong(key, 0)
    }

    fun getFloat(key: String): Float {
        return sharedPreference.getFloat(key, 0f)
    }

    fun getBoolean(key: String): Boolean {
        return sharedPreference.getBoolean(key, false)
    }

    @JvmName("masterCountryCodeList") fun getMasterCountryCodeList() = masterCountryCodeList
    /**
     * Reads COUNTRY_CODES_LIST, which is separate from the COUNTRY_CODES key used by
     * countryCodeArrayList. removemasterCountryCodeList stores [], giving an empty list.
     */
    val masterCountryCodeList: ArrayList<Countries>
        get() {
            val countryCodeArrayList = ArrayList<Countries>()
            val s = sharedPreference.getString(Constants.COUNTRY_CODES_LIST, null)
            if (s != null) {
                try {
                    val array = JSONArray(s)
                    val l = array.length()
                    for (i in 0 until l) {
                        countryCodeArrayList.add(Gson().fromJson(array.get(i).toString(), Countries::class.java))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
            return countryCodeArrayList
        }

    @JvmName("wooCommerceSettingsList") fun getWooCommerceSettingsList() = wooCommerceSettingsList
    /**
     * Reads WOOCOMMERCE_SETTINGS. removewooCommerceSettings stores [], so this then returns an
     * empty list.
     */
    val wooCommerceSettingsList: ArrayList<WooCommerceSettings>
        get() {
            val wooCommerceSettingArrayList = ArrayList<WooCommerceSettings>()
            val s = sharedPreference.getString(Constants.WOOCOMMERCE_SETTINGS, null)
            if (s != null) {
                try {
                    val array = JSONArray(s)
                    val l = array.length()
                    for (i in 0 until l) {
                        wooCommerceSettingArrayList.add(Gson().fromJson(array.get(i).toString(), WooCommerceSettings::class.java))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
            return wooCommerceSettingArrayList
        }

    /**
     * Needs wacApp.appContext to be set before instance is first read; otherwise the non-null
     * assertion throws NullPointerException. The editor is created once here and reused for the
     * object's lifetime.
     */
    init {
        sharedPreference = wacApp.appContext!!.getSharedPreferences(MY_PREFERENCES, MODE)
        editor = sharedPreference.edit()
    }

    /**
     * Gson writes a null argument as the text null, which the matching getter turns back into
     * null. Each setter commits on the spot.
     */
    fun setSignInResult(signInResult: SignInResult?) {
        editor.putString(Constants.SIGNIN_RESULT, Gson().toJson(signInResult))
        editor.commit()
    }

    fun setSignUpResult(signUpResult: SignUpResult?) {
        editor.putString(Constants.SIGNUP_RESULT, Gson().toJson(signUpResult))
        editor.commit()
    }

    fun setCouponAppliedResult(couponResult: CouponResult?) {
        editor.putString(Constants.COUPON_RESULT, Gson().toJson(couponResult))
        editor.commit()
    }

    /**
     * The list is stored as one JSON array that productModelArray splits back into elements.
     */
    fun setProduct_modelArray(product_modelArray: ArrayList<Product_Model>) {
        editor.putString(Constants.PRODUCT_MODEL_RESULT, Gson().toJson(product_modelArray))
        editor.commit()
    }

    fun setTempSelectedCurrency(store: Currency?) {
        editor.putString(Constants.TEMP_SELECTED_CURRENCY, Gson().toJson(store))
        editor.commit()
    }

    fun setTempSelectedStore(store: StoreData?) {
        editor.putString(Constants.TEMP_SELECTED_STORE, Gson().toJson(store))
        editor.commit()
    }

    fun setSelectedStore(store: StoreData?) {
        editor.putString(Constants.SELECTED_STORE, Gson().toJson(store))
        editor.commit()
    }

    fun setRedeemPointsSettings(redeemPointsSettings: RedeemPointsSettings?) {
        editor.putString(Constants.REDEEM_SETTINGS, Gson().toJson(redeemPointsSettings))
        editor.commit()
    }

    fun setDrawerItems(drawerItem: DrawerItems?) {
        editor.putString(Constants.DRAWER_ITEMS, Gson().toJson(drawerItem))
        editor.commit()
    }

    /**
     * An empty list is stored as [], not removed, so the key still exists afterwards.
     */
    fun setCartProductsArrayList(cartProductsArrayList: ArrayList<Product>) {
        editor.putString(Constants.CART_PRODUCTS, Gson().toJson(cartProductsArrayList))
        editor.commit()
    }

    fun setMultiStore(cartProductsArrayList: ArrayList<multisite_connected_stores>) {
        editor.putString(Constants.MULTI_SITE, Gson().toJson(cartProductsArrayList))
        editor.commit()
    }

    fun setMultiCouponArrayList(multiCouponArraylist: ArrayList<MultipleCoupons>) {
        editor.putString(Constants.MULTI_COUPON, Gson().toJson(multiCouponArraylist))
        editor.commit()
    }

    fun setSearchArrayList(selectedBrand: ArrayList<String>) {
        editor.putString(Constants.Search_List, Gson().toJson(selectedBrand))
        editor.commit()
    }

    fun setVariationArrayList(selectedBrand: ArrayList<String>) {
        editor.putString(Constants.Variation_List, Gson().toJson(selectedBrand))
        editor.commit()
    }

    fun setSelectBrandArrayList(selectedBrand: ArrayList<SelectedBrand>) {
        editor.putString(Constants.Selected_Brand, Gson().toJson(selectedBrand))
        editor.commit()
    }

    fun setPagesdataArrayList(pagesdataArrayList: ArrayList<PagesData>) {
        editor.putString(Constants.PAGES_DATA, Gson().toJson(pagesdataArrayList))
        editor.commit()
    }

    fun setMyOrderResult(myOrderResult: MyOrderResult?) {
        editor.putString(Constants.MY_ORDER, Gson().toJson(myOrderResult))
        editor.commit()
    }

    fun setDefalutSettings(defalutSettings: DefaultSettings?) {
        editor.putString(Constants.DEFAULT_SETTINGS, Gson().toJson(defalutSettings))
        editor.commit()
    }

    /**
     * This writes the same BRANDS_RESULT key as setSelectedFiltersArrayList, replacing whatever
     * that method stored.
     */
    fun setFiltersArrayList(filtersArrayList: ArrayList<Data>?) {
        editor.putString(Constants.BRANDS_RESULT, Gson().toJson(filtersArrayList))
        editor.commit()
    }

    /**
     * This overwrites what setFiltersArrayList stored, because both use BRANDS_RESULT.
     */
    fun setSelectedFiltersArrayList(setSelectedBrandsArrayList: ArrayList<GenericFilterItem>) {
        editor.putString(Constants.BRANDS_RESULT, Gson().toJson(setSelectedBrandsArrayList))
        editor.commit()
    }

    /**
     * Gson writes the array as a JSON array of strings, which productsIdsArrayList reads back with
     * getString.
     */
    fun setProductsIdsArrayList(setProductsIdsArrayList: Array<String>?) {
        editor.putString(Constants.PRODUCTS_ID_ARRAYLIST, Gson().toJson(setProductsIdsArrayList))
        editor.commit()
    }

    fun setCountryCodeArrayList(countryCodeArrayList: ArrayList<CountryCodes>) {
        editor.putString(Constants.COUNTRY_CODES, Gson().toJson(countryCodeArrayList))
        editor.commit()
    }

    /**
     * Each put method returns the shared editor and commits it at once. Any edits already staged
     * on that editor are written in the same commit.
     */
    fun putcartimages(key: String, value: HashSet<String>) {
        editor.putStringSet(key, value).commit()
    }

    fun putString(key: String, value: String) {
        editor.putString(key, value).commit()
    }

    fun putInt(key: String, value: Int) {
        editor.putInt(key, value).commit()
    }

    fun putLong(key: String, value: Long) {
        editor.putLong(key, value).commit()
    }

    fun putFloat(key: String, value: Float) {
        editor.putFloat(key, value).commit()
    }

    fun putBoolean(key: String, value: Boolean) {
        editor.putBoolean(key, value).commit()
    }

    /**
     * Unlike the single-argument getBoolean, the caller chooses the value returned for a missing
     * key.
     */
    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return sharedPreference.getBoolean(key, defValue)
    }

    /**
     * Removes every key in this preferences file, including login, cart and settings data. The
     * getters then return null or empty results until values are written again.
     */
    fun deletePreference() {
        editor.clear()
        editor.commit()

    }

    /**
     * Stores an empty array instead of removing the key. Later reads give an empty list rather
     * than depending on the key being absent.
     */
    fun deletecartdata() {
        setCartProductsArrayList(ArrayList())
    }

    /**
     * Like deletecartdata, this leaves MULTI_COUPON holding [], so multiCouponArrayList returns an
     * empty list.
     */
    fun removeCoupon() {
        setMultiCouponArrayList(ArrayList())
    }

    fun removeVariation() {
        setVariationArrayList(ArrayList())
    }

    fun removeSearchData() {
        setSearchArrayList(ArrayList())
    }

    fun removeloginsession() {
        // These three edits are staged on the shared editor and committed together here.
        editor.putBoolean(Constants.LOGIN_SESSION, false)
        // The tokens are overwritten with empty strings rather than removed. contains() still
        // reports them, and getString returns an empty string for each.
        editor.putString(Const.ACCESS_TOKEN, "")
        editor.putString(Const.REFRESH_TOKEN, "")
        editor.commit()
    }

    fun removepagedata() {
        setPagesdataArrayList(ArrayList())
    }

    /**
     * As an operator this allows key in prefs, and it only reports whether the key exists.
     */
    operator fun contains(key: String): Boolean {
        return sharedPreference.contains(key)
    }

    /**
     * The key is removed at once, so typed getters fall back to their defaults.
     */
    fun remove(key: String) {
        editor.remove(key).commit()
    }

    fun setMasterCountryCodeList(countryCodeArrayList: ArrayList<Countries>) {
        editor.putString(Constants.COUNTRY_CODES_LIST, Gson().toJson(countryCodeArrayList))
        editor.commit()
    }

    /**
     * Stores [] under WOOCOMMERCE_SETTINGS, so wooCommerceSettingsList then returns an empty list.
     */
    fun removewooCommerceSettings() {
        setWooCommerceSettingsList(ArrayList())
    }

    fun removemasterCountryCodeList() {
        setMasterCountryCodeList(ArrayList())
    }

    fun setWooCommerceSettingsList(countryCodeArrayList: ArrayList<WooCommerceSettings>) {
        editor.putString(Constants.WOOCOMMERCE_SETTINGS, Gson().toJson(countryCodeArrayList))
        editor.commit()
    }

    companion object {
        val MY_PREFERENCES = "MY_PREFERENCES"
        val MODE = Context.MODE_PRIVATE

        /**
         * Holds the one cached object. It stays null until instance is first read.
         */
        private var pref: SharedPreference? = null

        /**
         * Builds the object on first access and returns the same one afterwards, so all callers
         * share one editor and one file handle.
         */
        val instance: SharedPreference
            get() {
                if (pref == null) {
                    pref = SharedPreference()
                }
                return pref!!
            }
        /**
         * Gives Java callers an instance() method on the companion alongside the property's
         * getInstance().
         */
        @JvmName("instance") fun getInstance() = instance
    }
}

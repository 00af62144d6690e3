package com.obvomex.app14319.Home.activity

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.ModelClasses.MultipleCoupons
import com.obvomex.app14319.ModelClasses.ShippingModelReq
import com.obvomex.app14319.ModelClasses.StoreModel.ActivePlugins
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class AdditionalFieldsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {
    private var user_id: String? = null
    private var customerNotes: String? = null

    var hashMap: HashMap<String, String>? = null
    private var check_virtual: Boolean = false
    private var country_status: Boolean = false
    var applicableShippingReq: ShippingModelReq? = null

    // Builds the create-order request body from the cart, the addresses, active plugins and coupons.
    private fun getObjectForCreateAnOrder(): JsonObject {
        // Copies the cart so the line-item loop reads a stable list.
        val totalProductsList = ArrayList<Product>()
        totalProductsList.addAll(SharedPreference.getInstance().cartProductsArrayList)

        val orderObject = JsonObject()
        val billing = JsonObject()
        // Payment method and title are sent as empty strings.
        orderObject.addProperty("payment_method", "")
        orderObject.addProperty("payment_method_title", "")

        // Only non-empty fields are added, so an empty billing field is left out of the JSON and
        // not sent as "".
        if (applicableShippingReq!!.billing.first_name != "") {
            billing.addProperty("first_name", applicableShippingReq!!.billing.first_name)
        }
        if (applicableShippingReq!!.billing.last_name != "") {
            billing.addProperty("last_name", applicableShippingReq!!.billing.last_name)
        }
        if (applicableShippingReq!!.billing.company != "") {
            billing.addProperty("company", applicableShippingReq!!.billing.company)
        }
        if (applicableShippingReq!!.billing.address_1 != "") {
            billing.addProperty("address_1", applicableShippingReq!!.billing.address_1)
        }
        if (applicableShippingReq!!.billing.address_2 != "") {
            billing.addProperty("address_2", applicableShippingReq!!.billing.address_2)
        }
        if (applicableShippingReq!!.billing.city != "") {
            billing.addProperty("city", applicableShippingReq!!.billing.city)
        }
        if (applicableShippingReq!!.billing.state != "") {
            billing.addProperty("state", applicableShippingReq!!.billing.state)
        }
        if (applicableShippingReq!!.billing.postcode != "") {
            billing.addProperty("postcode", applicableShippingReq!!.billing.postcode)
        }
        if (applicableShippingReq!!.billing.country != "") {
            billing.addProperty("country", applicableShippingReq!!.billing.country)
        }
        if (applicableShippingReq!!.billing.email != "") {
            billing.addProperty("email", applicableShippingReq!!.billing.email)
        }
        if (applicableShippingReq!!.billing.phone != "") {
            billing.addProperty("phone", applicableShippingReq!!.billing.phone)
        }
        orderObject.add("billing", billing)

        //SHIPPING ADDRESS
        val shipping = JsonObject()
        // When country_status is set, the shipping object is filled from the billing address, not
        // the shipping one. Email and phone are not copied, so shipping never carries them.
        if (country_status) {
            if (applicableShippingReq!!.billing.first_name != "") {
                shipping.addProperty(
                    "first_name",
                    applicableShippingReq!!.billing.first_name
                )
            }
            if (applicableShippingReq!!.billing.last_name != "") {
                shipping.addProperty("last_name", applicableShippingReq!!.billing.last_name)
            }
            if (applicableShippingReq!!.billing.company != "") {
                shipping.addProperty("company", applicableShippingReq!!.billing.company)
            }
            if (applicableShippingReq!!.billing.address_1 != "") {
                shipping.addProperty("address_1", applicableShippingReq!!.billing.address_1)
            }
            if (applicableShippingReq!!.billing.address_2 != "") {
                shipping.addProperty("address_2", applicableShippingReq!!.billing.address_2)
            }
            if (applicableShippingReq!!.billing.city != "") {
                shipping.addProperty("city", applicableShippingReq!!.billing.city)
            }
            if (applicableShippingReq!!.billing.state != "") {
                shipping.addProperty("state", applicableShippingReq!!.billing.state)
            }
            if (applicableShippingReq!!.billing.postcode != "") {
                shipping.addProperty("postcode", applicableShippingReq!!.billing.postcode)
            }
            if (applicableShippingReq!!.billing.country != "") {
                shipping.addProperty("country", applicableShippingReq!!.billing.country)
            }
        } else {
            if (applicableShippingReq!!.shipping.first_name != "") {
                shipping.addProperty(
                    "first_name",
                    applicableShippingReq!!.shipping.first_name
                )
            }
            if (applicableShippingReq!!.shipping.last_name != "") {
                shipping.addProperty("last_name", applicableShippingReq!!.shipping.last_name)
            }
            if (applicableShippingReq!!.shipping.company != "") {
                shipping.addProperty("company", applicableShippingReq!!.shipping.company)
            }
            if (applicableShippingReq!!.shipping.address_1 != "") {
                shipping.addProperty("address_1", applicableShippingReq!!.shipping.address_1)
            }
            if (applicableShippingReq!!.shipping.address_2 != "") {
                shipping.addProperty("address_2", applicableShippingReq!!.shipping.address_2)
            }
            if (applicableShippingReq!!.shipping.city != "") {
                shipping.addProperty("city", applicableShippingReq!!.shipping.city)
            }
            if (applicableShippingReq!!.shipping.state != "") {
                shipping.addProperty("state", applicableShippingReq!!.shipping.state)
            }
            // Uses isEmpty() where the other fields compare with ""; both skip only the empty
            // string and add null values as JSON null.
            if (!applicableShippingReq!!.shipping.postcode.isEmpty()) {
                shipping.addProperty("postcode", applicableShippingReq!!.shipping.postcode)
            }
            if (applicableShippingReq!!.shipping.country != "") {
                shipping.addProperty("country", applicableShippingReq!!.shipping.country)
            }
        }
        orderObject.add("shipping", shipping)

        //ORDER DETAILS
        orderObject.addProperty("customer_id", user_id)

        // customer_notes and customer_id are added as JSON null when they are unset.
        orderObject.addProperty("customer_notes", customerNotes)

        var activePlugins: List<ActivePlugins>? = null
        var storeData: StoreData? = SharedPreference.getInstance().selectedStore
        // currency is added as JSON null when no store is selected.
        orderObject.addProperty("currency", storeData?.currency)

        //PRODUCTS DETAILS
        val productsDetails = JsonArray()
        // Iterates by the live cart size but indexes the snapshot copy; both come from the same
        // list, so the counts match only if the cart is not changed between the copy and this
        // loop.
        for (i in 0 until SharedPreference.getInstance().cartProductsArrayList.size) {
            val pdItem = JsonObject()
            val product = totalProductsList[i]
            // A non-null, non-zero parentId marks a variation: the parent goes in product_id and
            // the own id in variation_id. A null or zero parentId sends the product's own id with
            // no variation_id.
            if (product.parentId == null || product.parentId != 0) {
                if (product.parentId != null) {
                    pdItem.addProperty("product_id", product.parentId.toString())
                    pdItem.addProperty("variation_id", product.id)
                } else {
                    pdItem.addProperty("product_id", product.id.toString())
                }
            } else {
                pdItem.addProperty("product_id", product.id.toString())
            }

            pdItem.addProperty("quantity", product.quantity)
            // onSale is force-unwrapped, so a product with a null onSale aborts the whole request
            // build.
            if (product.onSale!!) {
                // The price string is parsed with toFloat, so an empty or non-numeric salePrice or
                // price throws NumberFormatException here.
                pdItem.addProperty("price", product.salePrice.toFloat())
            } else {
                pdItem.addProperty("price", product.price.toFloat())
            }
            productsDetails.add(pdItem)
        }
        orderObject.add("line_items", productsDetails)
        val metaDetails = JsonArray()
        storeData = SharedPreference.getInstance().selectedStore
        activePlugins =
            storeData?.active_plugins
        // active_plugins is force-unwrapped, so a store with no plugin list makes this throw.
        // Custom field entries are added once for each plugin entry named exactly "WooCommerce
        // Checkout Field Editor"; a duplicate name would add every key twice.
        for (i in activePlugins!!.indices) {
            val plugins = activePlugins[i]
            if (plugins.name!! == "WooCommerce Checkout Field Editor") {
                // hashMap must be set before this runs whenever that plugin is active, or the
                // force-unwrap throws.
                for ((key, value) in hashMap!!) {
                    val customFieldItem = JsonObject()
                    customFieldItem.addProperty("key", key)
                    customFieldItem.addProperty("value", value)
                    metaDetails.add(customFieldItem)
                }
            }
        }
        // Reward points are sent as a meta_data entry only when the stored value is non-empty; the
        // stored string goes out as given.
        if (SharedPreference.getInstance().getString(Constants.rewardPointsToCalculate).isNotEmpty()) {

            val customFieldItem = JsonObject()
            customFieldItem.addProperty("key", "_ams_wc_points_redeemed")
            customFieldItem.addProperty(
                "value",
                SharedPreference.getInstance().getString(Constants.rewardPointsToCalculate)
            )
            metaDetails.add(customFieldItem)

        }

        orderObject.add("meta_data", metaDetails)
        //SHIPPING DETAILS METHOD

        val shippingMethod = JsonArray()
        val shippingItem = JsonObject()

        shippingItem.addProperty("method_id", "")
        shippingItem.addProperty("method_title", "")
        shippingItem.addProperty("total", "")
        shippingMethod.add(shippingItem)

        val shipping_lines = JsonArray()

        if (country_status) {
            orderObject.add("shipping_lines", shipping_lines)
        } else if (check_virtual) {
            orderObject.add("shipping_lines", shipping_lines)

        } else {
            orderObject.add("shipping_lines", shipping_lines)
        }

        //coupon_lines
        val coupon_lines = JsonArray()
        if (SharedPreference.getInstance().multiCouponArrayList.size > 0) {
            // Any exception here is only printed, so coupon_lines may hold some of the objects or
            // none, and the order is still built.
            try {
                // One coupon object is made per cart item, not per coupon. The inner loop
                // overwrites the same four keys, so each object holds only the last coupon. For
                // example, with 3 cart items and 2 coupons, coupon_lines gets 3 copies of the
                // second coupon.
                for (i in 0 until SharedPreference.getInstance().cartProductsArrayList.size) {
                    val mCoupons = JsonObject()
                    for (coupons: MultipleCoupons in SharedPreference.getInstance().multiCouponArrayList) {
                        mCoupons.addProperty("code", coupons.code)
                        mCoupons.addProperty("discount", coupons.discount)
                        mCoupons.addProperty("id", coupons.id)
                        mCoupons.addProperty("amount", coupons.amount)
                    }
                    coupon_lines.add(mCoupons)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        orderObject.add("coupon_lines", coupon_lines)
        return orderObject
    }
}

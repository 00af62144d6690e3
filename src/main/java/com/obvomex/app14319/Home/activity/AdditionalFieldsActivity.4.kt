package com.obvomex.app14319.Home.activity

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.ModelClasses.ShippingModelReq
import com.obvomex.app14319.ModelClasses.StoreModel.ActivePlugins
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class AdditionalFieldsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {
    private var country_status = false
    private var check_virtual = false
    var hashMap: HashMap<String, String?>? = null
    private var customerNotes: String? = null
    var applicableShippingReq: ShippingModelReq? = null
    /**
     * Builds the guest-order request body from applicableShippingReq, the saved cart and the
     * selected store. applicableShippingReq must be set before the call, or the first !! throws.
     */
    private fun getObjectForGuestOrder(): JsonObject {
        val cartProductsArrayList = SharedPreference.getInstance().cartProductsArrayList
        val main_obj = JsonObject()
        val billing = JsonObject()
        val shipping = JsonObject()
        // Payment fields go out empty for this request.
        main_obj.addProperty("payment_method", "")
        main_obj.addProperty("payment_method_title", "")

        //Buyer details start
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
        main_obj.add("billing", billing)
        //Buyer details end

        // Shipping details start
        if (country_status) {
            if (applicableShippingReq!!.billing.first_name != "") {
                shipping.addProperty("first_name", applicableShippingReq!!.billing.first_name)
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
                shipping.addProperty("first_name", applicableShippingReq!!.shipping.first_name)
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
            if (applicableShippingReq!!.shipping.postcode.length > 0) {
                shipping.addProperty("postcode", applicableShippingReq!!.shipping.postcode)
            }
            if (applicableShippingReq!!.shipping.country != "") {
                shipping.addProperty("country", applicableShippingReq!!.shipping.country)
            }
        }
        // Shipping details end
        main_obj.add("shipping", shipping)
        // 0 sends the order without a customer account.
        main_obj.addProperty("customer_id", 0)
        // A null note is written as JSON null rather than omitted.
        main_obj.addProperty("customer_notes", customerNotes)

        //Currency start and line items
        val selectedStore = SharedPreference.getInstance().selectedStore
        var active_plugins: List<ActivePlugins>? = null
        // A missing store writes currency as JSON null.
        main_obj.addProperty("currency", selectedStore?.currency)
        val lineItems = JsonArray()
        // The index runs over a fresh read of the cart list, while items come from the copy read
        // at the top. Both reads must return lists of the same length.
        for (i in 0 until SharedPreference.getInstance().cartProductsArrayList.size) {
            val objJ1 = JsonObject()
            val cartProducts: Product = cartProductsArrayList.get(i)
            // This condition reduces to parentId being non-null and non-zero, which marks the item
            // as a variation. For parentId 12 and id 40 it sends product_id "12" and variation_id
            // 40. A null or 0 parentId sends the item's own id as product_id.
            if ((cartProducts.parentId == null || cartProducts.parentId != 0) && cartProducts.parentId != null) {
                objJ1.addProperty("product_id", cartProducts.parentId.toString())
                objJ1.addProperty("variation_id", cartProducts.id)
            } else {
                objJ1.addProperty("product_id", cartProducts.id.toString())
            }
            objJ1.addProperty("quantity", cartProducts.quantity)
            // onSale must be non-null. On sale, the sale price is sent instead of the regular
            // price.
            if (cartProducts.onSale!!) {
                objJ1.addProperty("price", cartProducts.salePrice)
            } else {
                objJ1.addProperty("price", cartProducts.price)
            }
            lineItems.add(objJ1)
        }
        main_obj.add("line_items", lineItems)
        //Currency end and line items
        // No tax lines

        // Meta start
        val meta_data = JsonArray()
        val selectedStore1 = SharedPreference.getInstance().selectedStore
        if (selectedStore1 != null) {
            active_plugins = selectedStore1.active_plugins
        }
        // Needs a selected store. Without one, active_plugins stays null and the !! throws.
        for (singlePlugin in active_plugins!!) {
            if (singlePlugin.name!! == "WooCommerce Checkout Field Editor") {
                // Each plugin entry with this exact name appends every hashMap pair again. hashMap
                // must be non-null whenever the plugin is active.
                for ((key, value) in hashMap!!) {
                    val dataArray = JsonObject()
                    dataArray.addProperty("key", key)
                    dataArray.addProperty("value", value)
                    meta_data.add(dataArray)
                }
            }
        }
        // The stored value must be non-null. An empty string means no points were redeemed, so the
        // meta key is left out.
        if (SharedPreference.getInstance().getString(Constants.rewardPointsToCalculate)!!.length > 0) {
            val dataArray = JsonObject()
            dataArray.addProperty("key", "_ams_wc_points_redeemed")
            dataArray.addProperty("value", SharedPreference.getInstance().getString(Constants.rewardPointsToCalculate))
            meta_data.add(dataArray)
        }
        main_obj.add("meta_data", meta_data)
        // Meta end
        val shippingMethods = JsonArray()
        val obj = JsonObject()
        obj.addProperty("method_id", "")
        obj.addProperty("method_title", "")
        obj.addProperty("total", "")
        shippingMethods.add(obj)
        val shippingLines = JsonArray()
        if (country_status || check_virtual) {
            main_obj.add("shipping_lines", shippingLines)
        } else {
            main_obj.add("shipping_lines", shippingLines)
        }
        val couponLines = JsonArray()
        if (SharedPreference.getInstance().multiCouponArrayList.size > 0) {
            try {
                // One coupon object is added per cart product, not per coupon. The inner loop
                // overwrites the same four keys, so each object keeps the last coupon's values.
                // For example, 3 cart items and 2 coupons give 3 entries, each holding the second
                // coupon.
                for (i in 0 until SharedPreference.getInstance().cartProductsArrayList.size) {
                    val couponObj = JsonObject()
                    for (multiCoupons in SharedPreference.getInstance().multiCouponArrayList) {
                        couponObj.addProperty("code", multiCoupons.code)
                        couponObj.addProperty("discount", multiCoupons.discount)
                        couponObj.addProperty("id", multiCoupons.id)
                        couponObj.addProperty("amount", multiCoupons.amount)
                    }
                    couponLines.add(couponObj)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        main_obj.add("coupon_lines", couponLines)
        return main_obj
    }
}

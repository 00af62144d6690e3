package com.obvomex.app14319.Home.activity

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.ModelClasses.CouponResult
import com.obvomex.app14319.ModelClasses.ShippingModelReq
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Checkout screen. applicableShippingReq holds the billing and shipping details that every request
 * body below reads from.
 */
class CheckoutActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack,
    View.OnClickListener {
    /**
     * When true, every order body fills its shipping block from the billing fields instead of the
     * shipping fields.
     */
    private var countryDisable: Boolean = false
    private var api: API? = null
    private var checkVirtual = false
    private val applicableShippingReq = ShippingModelReq()
    lateinit var nc: NetworkCall


    private fun callShippingMethodApi()
    {
        // Requires api to be set and nc to be initialised first, otherwise the `!!` or the
        // lateinit access throws. The POST body is an empty JSON object.
        nc.NetworkAPICall(api!!.API_APPLICABLE_SHIPPING_METHODS, true, Const.POST, JsonObject())
    }

    /**
     * Builds a body with the shipping address, a coupon free-shipping flag and one line item per
     * cart product.
     */
    private fun getSavedCartData(): JsonObject? {

        val cartProductsArrayList: ArrayList<Any> =
            SharedPreference.getInstance().cartProductsArrayList

        val mainObject = JsonObject()

        val shippingObject = JsonObject()

        shippingObject.addProperty("first_name", applicableShippingReq.shipping.first_name)
        shippingObject.addProperty("last_name", applicableShippingReq.shipping.last_name)
        shippingObject.addProperty("address_1", applicableShippingReq.shipping.address_1)
        shippingObject.addProperty("address_2", applicableShippingReq.shipping.address_2)
        shippingObject.addProperty("city", applicableShippingReq.shipping.city)
        shippingObject.addProperty("state", applicableShippingReq.shipping.state)
        shippingObject.addProperty("postcode", applicableShippingReq.shipping.postcode)
        shippingObject.addProperty("country", applicableShippingReq.shipping.country)

        mainObject.add("shipping", shippingObject)

        try {

            val  myCoupon: CouponResult? = SharedPreference.getInstance().couponAppliedResult

            // A missing coupon makes the `!!` throw. The catch below then sends false, so any
            // failure reading the coupon means no free shipping.
            if (myCoupon!!.free_shipping)
            {
                mainObject.addProperty("free_shipping_by_coupon",true)
            }
            else
            {
                mainObject.addProperty("free_shipping_by_coupon",false)
            }
        }
        catch (e: java.lang.Exception)
        {
            e.printStackTrace()
            mainObject.addProperty("free_shipping_by_coupon",false)
        }

        val tagsArray = JsonArray()

        // The loop bound comes from a fresh read of the cart, but items are indexed from the
        // earlier snapshot. Both reads must return lists of the same length.
        for (i in 0 until SharedPreference.getInstance().cartProductsArrayList.size) {

            val tagObject = JsonObject()

            // An item with a parent is sent under its parent's id, otherwise under its own id. The
            // `as Product` cast throws if a cart entry is anything else.
            if ((cartProductsArrayList[i] as Product).parentId == null) {
                tagObject.addProperty(
                    "product_id", (cartProductsArrayList[i] as Product?)!!.id.toString()
                )
            } else {
                tagObject.addProperty(
                    "product_id",
                    (cartProductsArrayList[i] as Product?)!!.parentId.toString()
                )
            }

            tagObject.addProperty("quantity", (cartProductsArrayList[i] as Product?)!!.quantity)
            tagsArray.add(tagObject)
        }

        mainObject.add("line_items", tagsArray)

        return mainObject
    }


    /**
     * Builds a guest order body. customer_id is 0, payment fields are empty, and line items carry
     * a price taken from the cart.
     */
    private fun getObjectForGuestOrder(): JsonObject? {

        val cartProductsArrayList: ArrayList<Any> =
            SharedPreference.getInstance().cartProductsArrayList

        val mainObject = JsonObject()
        val billingShipping = JsonObject()
        val shippingObject = JsonObject()

        // Payment method and title are sent as empty strings.
        mainObject.addProperty("payment_method", "")
        mainObject.addProperty("payment_method_title", "")

        // Billing
        billingShipping.addProperty("first_name", applicableShippingReq.billing.first_name)
        billingShipping.addProperty("last_name", applicableShippingReq.billing.last_name)

        // company is left out when it is an empty string. A null company is not equal to "", so it
        // is still added and Gson writes it as JSON null.
        if (applicableShippingReq.billing.company != "")
        {
            billingShipping.addProperty("company", applicableShippingReq.billing.company)
        }

        billingShipping.addProperty("address_1", applicableShippingReq.billing.address_1)

        // An empty address_2 is sent as "-", so that field never goes out as an empty string.
        if (applicableShippingReq.billing.address_2 == "")
        {
            billingShipping.addProperty("address_2", "-")
        }
        else {
            billingShipping.addProperty("address_2", applicableShippingReq.billing.address_2)
        }
        billingShipping.addProperty("city", applicableShippingReq.billing.city)
        billingShipping.addProperty("state", applicableShippingReq.billing.state)
        billingShipping.addProperty("postcode", applicableShippingReq.billing.postcode)
        billingShipping.addProperty("country", applicableShippingReq.billing.country)
        billingShipping.addProperty("email", applicableShippingReq.billing.email)
        billingShipping.addProperty("phone", applicableShippingReq.billing.phone)


        mainObject.add("billing", billingShipping)

        // Shipping
        if (countryDisable)
        {
            shippingObject.addProperty("first_name", applicableShippingReq.billing.first_name)
            shippingObject.addProperty("last_name", applicableShippingReq.billing.last_name)

            if (applicableShippingReq.billing.company != "")
            {
                shippingObject.addProperty("company", applicableShippingReq.billing.company)
            }

            shippingObject.addProperty("address_1", applicableShippingReq.billing.address_1)

            if (applicableShippingReq.billing.address_2 == "")
            {
                shippingObject.addProperty("address_2", "-")
            }
            else
            {
                shippingObject.addProperty("address_2", applicableShippingReq.billing.address_2)
            }
            shippingObject.addProperty("city", applicableShippingReq.billing.city)
            shippingObject.addProperty("state", applicableShippingReq.billing.state)
            shippingObject.addProperty("postcode", applicableShippingReq.billing.postcode)
            shippingObject.addProperty("country", applicableShippingReq.billing.country)
        }
        else
        {
            shippingObject.addProperty("first_name", applicableShippingReq.shipping.first_name)
            shippingObject.addProperty("last_name", applicableShippingReq.shipping.last_name)

            if (applicableShippingReq.shipping.company != "")
            {
                shippingObject.addProperty("company", applicableShippingReq.shipping.company)
            }

            shippingObject.addProperty("address_1", applicableShippingReq.shipping.address_1)
            if (applicableShippingReq.shipping.address_2 == "")
            {
                shippingObject.addProperty("address_2", "-")
            }
            else
            {
                shippingObject.addProperty("address_2", applicableShippingReq.shipping.address_2)
            }
            shippingObject.addProperty("city", applicableShippingReq.shipping.city)
            shippingObject.addProperty("state", applicableShippingReq.shipping.state)
            shippingObject.addProperty("postcode", applicableShippingReq.shipping.postcode)
            shippingObject.addProperty("country", applicableShippingReq.shipping.country)
        }
        mainObject.add("shipping", shippingObject)


        // 0 is sent as the customer id for a guest order.
        mainObject.addProperty("customer_id", 0)


        val storeData: StoreData? = SharedPreference.getInstance().selectedStore
        // If no store is selected, currency is written as JSON null.
        mainObject.addProperty("currency", storeData?.currency)

        // Line items
        val listItemObject = JsonArray()

        for (i in 0 until SharedPreference.getInstance().cartProductsArrayList.size) {

            val jsonObject = JsonObject()

            // product_id takes the parent id and variation_id takes the item's own id. An item
            // with no parent id gets the text "null" from toString().
            jsonObject.addProperty(
                "product_id", (cartProductsArrayList[i] as Product?)!!.parentId.toString()
            )

            jsonObject.addProperty("quantity", (cartProductsArrayList[i] as Product?)!!.quantity)
            jsonObject.addProperty("variation_id", (cartProductsArrayList[i] as Product?)!!.id)

            val onsaleProd = (cartProductsArrayList[i] as Product?)!!.onSale

            // onSale must not be null, or the `!!` throws. On-sale items send salePrice, others
            // send price.
            if (onsaleProd!!)
            {
                jsonObject.addProperty("price", (cartProductsArrayList[i] as Product?)!!.salePrice)
            }
            else{
                jsonObject.addProperty("price", (cartProductsArrayList[i] as Product?)!!.price)
            }

            listItemObject.add(jsonObject)
        }

        mainObject.add("line_items", listItemObject)

        // Shipping lines
        val shipLineArray = JsonArray()
        val lineItemObject = JsonObject()
        lineItemObject.addProperty("method_id", "")
        lineItemObject.addProperty("method_title", "")
        lineItemObject.addProperty("total", "")
        shipLineArray.add(lineItemObject)

        val shippingLinesObject = JsonArray()

        // Either way, shipping_lines is sent as an empty array.
        if (countryDisable || checkVirtual)
            mainObject.add("shipping_lines", shippingLinesObject)
        else
            mainObject.add("shipping_lines", shippingLinesObject)

        val couponObject = JsonArray()

        // With no stored coupons, coupon_lines is sent as an empty array.
        if (SharedPreference.getInstance().multiCouponArrayList.size > 0)
        {
            try {
                for (i in 0 until SharedPreference.getInstance().cartProductsArrayList.size)
                {
                    val jsonObject = JsonObject()

                    for (myCoupon in SharedPreference.getInstance().multiCouponArrayList)
                    {
                        jsonObject.addProperty("code", myCoupon!!.code)
                        jsonObject.addProperty("discount", myCoupon.discount)
                        jsonObject.addProperty("id", myCoupon.id)
                        jsonObject.addProperty("amount", myCoupon.amount)
                    }

                    couponObject.add(jsonObject)
                }
            }
            catch (e: java.lang.Exception)
            {
                e.printStackTrace()
            }

        }

        mainObject.add("coupon_lines", couponObject)


        return mainObject
    }



    /**
     * Same layout as the guest order, except customer_id comes from applicableShippingReq.userId
     * and reward points may be attached under meta_data.
     */
    private fun getObjectForCreateAnOrder(): JsonObject? {

        val cartProductsArrayList: ArrayList<Any> =
            SharedPreference.getInstance().cartProductsArrayList

        val mainObject = JsonObject()

        val billingShipping = JsonObject()
        val shippingObject = JsonObject()

        mainObject.addProperty("payment_method", "")

        mainObject.addProperty("payment_method_title", "")

        // Billing
        billingShipping.addProperty("first_name", applicableShippingReq.billing.first_name)
        billingShipping.addProperty("last_name", applicableShippingReq.billing.last_name)
        if (applicableShippingReq.billing.company != "")
        {
            billingShipping.addProperty("company", applicableShippingReq.billing.company)
        }
        billingShipping.addProperty("address_1", applicableShippingReq.billing.address_1)
        if (applicableShippingReq.billing.address_2 == "")
        {
            billingShipping.addProperty("address_2", "-")
        }
        else {
            billingShipping.addProperty("address_2", applicableShippingReq.billing.address_2)
        }
        billingShipping.addProperty("city", applicableShippingReq.billing.city)
        billingShipping.addProperty("state", applicableShippingReq.billing.state)
        billingShipping.addProperty("postcode", applicableShippingReq.billing.postcode)
        billingShipping.addProperty("country", applicableShippingReq.billing.country)
        billingShipping.addProperty("email", applicableShippingReq.billing.email)
        billingShipping.addProperty("phone", applicableShippingReq.billing.phone)

        mainObject.add("billing", billingShipping)

        // Shipping
        if (countryDisable)
        {
            shippingObject.addProperty("first_name", applicableShippingReq.billing.first_name)
            shippingObject.addProperty("last_name", applicableShippingReq.billing.last_name)
            if (applicableShippingReq.billing.company != "")
            {
                shippingObject.addProperty("company", applicableShippingReq.billing.company)
            }
            shippingObject.addProperty("address_1", applicableShippingReq.billing.address_1)
            if (applicableShippingReq.billing.address_2 == "")
            {
                shippingObject.addProperty("address_2", "-")
            }
            else
            {
                shippingObject.addProperty("address_2", applicableShippingReq.billing.address_2)
            }
            shippingObject.addProperty("city", applicableShippingReq.billing.city)
            shippingObject.addProperty("state", applicableShippingReq.billing.state)
            shippingObject.addProperty("postcode", applicableShippingReq.billing.postcode)
            shippingObject.addProperty("country", applicableShippingReq.billing.country)
        }
        else
        {
            shippingObject.addProperty("first_name", applicableShippingReq.shipping.first_name)
            shippingObject.addProperty("last_name", applicableShippingReq.shipping.last_name)
            if (applicableShippingReq.shipping.company != "")
            {
                shippingObject.addProperty("company", applicableShippingReq.shipping.company)
            }
            shippingObject.addProperty("address_1", applicableShippingReq.shipping.address_1)
            if (applicableShippingReq.shipping.address_2 == "")
            {
                shippingObject.addProperty("address_2", "-")
            }
            else
            {
                shippingObject.addProperty("address_2", applicableShippingReq.shipping.address_2)
            }
            shippingObject.addProperty("city", applicableShippingReq.shipping.city)
            shippingObject.addProperty("state", applicableShippingReq.shipping.state)
            shippingObject.addProperty("postcode", applicableShippingReq.shipping.postcode)
            shippingObject.addProperty("country", applicableShippingReq.shipping.country)
        }
        mainObject.add("shipping", shippingObject)


        // userId is sent as stored in applicableShippingReq, with no check that it is set.
        mainObject.addProperty("customer_id", applicableShippingReq.userId)

        val storeData: StoreData? = SharedPreference.getInstance().selectedStore
        mainObject.addProperty("currency", storeData?.currency)

        // Line items
        val listItemObject = JsonArray()

        for (i in 0 until SharedPreference.getInstance().cartProductsArrayList.size) {

            val jsonObject = JsonObject()

            jsonObject.addProperty(
                "product_id", (cartProductsArrayList[i] as Product?)!!.parentId.toString()
            )

            jsonObject.addProperty("quantity", (cartProductsArrayList[i] as Product?)!!.quantity)
            jsonObject.addProperty("variation_id", (cartProductsArrayList[i] as Product?)!!.id)

            val onsaleProd = (cartProductsArrayList[i] as Product?)!!.onSale

            // Same pricing rule as the guest order: salePrice when onSale is true, otherwise
            // price. A null onSale throws.
            if (onsaleProd!!)
            {
                jsonObject.addProperty("price", (cartProductsArrayList[i] as Product?)!!.salePrice)
            }
            else{
                jsonObject.addProperty("price", (cartProductsArrayList[i] as Product?)!!.price)
            }

            listItemObject.add(jsonObject)
        }

        mainObject.add("line_items", listItemObject)

        // Shipping lines
        val shipLineArray = JsonArray()
        val lineItemObject = JsonObject()
        lineItemObject.addProperty("method_id", "")
        lineItemObject.addProperty("method_title", "")
        lineItemObject.addProperty("total", "")
        shipLineArray.add(lineItemObject)

        val shippingLinesObject = JsonArray()

        // Either way, shipping_lines is sent as an empty array.
        if (countryDisable || checkVirtual)
            mainObject.add("shipping_lines", shippingLinesObject)
        else
        mainObject.add("shipping_lines", shippingLinesObject)


        val couponObject = JsonArray()
        // With no stored coupons, coupon_lines is sent as an empty array.
        if (SharedPreference.getInstance().multiCouponArrayList.size > 0)
        {
            try {
                for (i in 0 until SharedPreference.getInstance().cartProductsArrayList.size)
                {
                    val jsonObject = JsonObject()

                    for (myCoupon in SharedPreference.getInstance().multiCouponArrayList)
                    {
                        jsonObject.addProperty("code", myCoupon!!.code)
                        jsonObject.addProperty("discount", myCoupon.discount)
                        jsonObject.addProperty("id", myCoupon.id)
                        jsonObject.addProperty("amount", myCoupon.amount)
                    }

                    couponObject.add(jsonObject)
                }
            }
            catch (e: java.lang.Exception)
            {
                e.printStackTrace()
            }

        }

        mainObject.add("coupon_lines", couponObject)




        // meta data for reward points
        val metaDataArr = JsonArray()
        // Points are attached only when the stored value is a non-empty string. Otherwise
        // meta_data is sent as an empty array.
        if (SharedPreference.getInstance().getString(Constants.rewardPointsToCalculate).length > 0)
        {
            val jsonMetaData = JsonObject()
            jsonMetaData.addProperty("key", "_ams_wc_points_redeemed")
            // The stored string is sent unchanged as the meta value. It is not parsed as a number
            // here.
            jsonMetaData.addProperty("value", SharedPreference.getInstance().getString(Constants.rewardPointsToCalculate))
            metaDataArr.add(jsonMetaData)
        }
        mainObject.add("meta_data", metaDataArr)


        return mainObject
    }





}

package com.obvomex.app14319.Home.activity

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.ModelClasses.ShippingModelReq
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class AdditionalFieldsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {
    private var applicableShippingReq: ShippingModelReq? = null

    /**
     * Builds the request body from the saved cart and applicableShippingReq, which must be set
     * first or the !! calls throw.
     */
    private fun getSavedCartData(): JsonObject {
        var arrayList = SharedPreference.getInstance().cartProductsArrayList
        var dataObject = JsonObject()
        var shippingObject = JsonObject()
        shippingObject.addProperty("first_name",applicableShippingReq!!.shipping.first_name)
        shippingObject.addProperty("last_name",applicableShippingReq!!.shipping.last_name)
        shippingObject.addProperty("address_1",applicableShippingReq!!.shipping.address_1)
        shippingObject.addProperty("address_2",applicableShippingReq!!.shipping.address_2)
        shippingObject.addProperty("city",applicableShippingReq!!.shipping.city)
        shippingObject.addProperty("state",applicableShippingReq!!.shipping.state)

        // Postcode is only sent when it is not empty
        if(applicableShippingReq!!.shipping.postcode.isNotEmpty())
            shippingObject.addProperty("postcode",applicableShippingReq!!.shipping.postcode)
        shippingObject.addProperty("country",applicableShippingReq!!.shipping.country)
        dataObject.add("shipping",shippingObject)
        // A missing coupon result makes the !! throw, and the catch sends free_shipping_by_coupon
        // as false, so the key is always present.
        try {
            var couponDetails = SharedPreference.getInstance().couponAppliedResult
            if (couponDetails!!.free_shipping)
                dataObject.addProperty("free_shipping_by_coupon", true)
            else
                dataObject.addProperty("free_shipping_by_coupon", false)
        }catch (e:Exception) {
            e.printStackTrace()
            dataObject.addProperty("free_shipping_by_coupon", false)
        }
        var itemArraray = JsonArray()
        // The loop bound re-reads cartProductsArrayList while indexing the earlier copy in
        // arrayList, so both reads must return a list of the same size.
        for (i in 0 until SharedPreference.getInstance().cartProductsArrayList.size) {
            var obj = JsonObject()
            // A non-zero parentId is sent as product_id in place of id; a null or zero parentId
            // falls back to id.
            if (arrayList[i].parentId != null) {
                if (arrayList[i].parentId != 0) {
                    obj.addProperty("product_id", arrayList[i].parentId.toString())
                } else {
                    obj.addProperty("product_id", arrayList[i].id.toString())
                }
            } else {
                obj.addProperty("product_id", arrayList[i].id.toString())
            }
            // Quantity is sent as taken from the cart item.
            obj.addProperty("quantity", arrayList[i].quantity)

            itemArraray.add(obj)
        }
        dataObject.add("line_items", itemArraray)
        return dataObject
    }


}

package com.obvomex.app14319.Home.activity

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

class NewProductDetailsActivity1 : AppCompatActivity(),
    NetworkCall.MyNetworkCallBack, View.OnClickListener {

    private var api: API? = null

    private var product: Product? = null

    private var productReviewAPi = ""
    private var prodDetailApi = ""
    private var variation_api = ""

    private var initLayoutParams: ViewGroup.LayoutParams? = null
    private var webViewDesc: WebView? = null

    fun destroyWebView() {
        try {
            // Restores the layout params saved in initLayoutParams; a null webViewDesc throws here
            // and is only logged.
            webViewDesc!!.layoutParams = initLayoutParams
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == prodDetailApi) {
            return Ion.with(this).load(Const.GET, prodDetailApi).setTimeout(15000)
        } else if (apitype == api!!.API_PRODUCT_DETAILS_FREQUENT) {
            return Ion.with(this).load(api!!.API_PRODUCT_DETAILS_FREQUENT).setTimeout(15000)
        } else if (apitype == productReviewAPi) {
            // productReviewAPi and prodDetailApi are compared by value, so if both hold the same
            // URL the detail branch wins and the review builder is never returned.
            return Ion.with(this).load(Const.GET, productReviewAPi).setTimeout(15000)
        } else if (apitype == api!!.API_PRODUCT_DETAILS_RATING) {
            val builder = Ion.with(this).load(Const.GET, api!!.API_PRODUCT_DETAILS_RATING)
            // A null product makes the query value the text "null" rather than skipping the
            // parameter.
            return builder.addQuery("product_id", "" + product?.id).setTimeout(15000)
        } else if (apitype == api!!.API_PRODUCT_DETAILS_RELATED) {
            return Ion.with(this).load(Const.GET, api!!.API_PRODUCT_DETAILS_RELATED)
                .addQuery(getKeyParam(),getValueParam()).setTimeout(15000)
        }else if(apitype == variation_api){
            return Ion.with(this).load(Const.GET, variation_api)
                .addQuery("per_page","100").setTimeout(15000)
        }
        // Returning null means the api type matched none of the known URLs; every matched branch
        // uses the same 15000 ms timeout.
        return null
    }

    // Comma-separated list of the product's distinct related ids, each followed by a comma
    private fun getValueParam():String{
        var str = ""
        if(product?.relatedIds!=null){
            // distinct() drops repeated related ids before joining, so each id is sent once; a
            // null list leaves the string empty.
            for (each in product?.relatedIds!!.distinct()){
                str += each.toString()
                str += ","
            }
        }
        return str
    }

}

package com.obvomex.app14319.Home.activity

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack,
    View.OnClickListener {

    private var variation_api = ""
    private var prodDetailApi = ""
    private var productReviewAPi = ""
    private var product : Product? = null
    private var api: API? = null

    // Comma-separated list of the distinct related product ids, each followed by a comma.
    private fun getValueParam(): String {
        // Empty when there are no related ids; every id keeps a trailing comma, e.g. [5, 3, 5]
        // gives "5,3,".
        var result = ""
        if (product?.relatedIds != null) {
            // distinct() keeps first occurrences in their original order, so repeated related ids
            // are sent once.
            val list: List<Int> = product?.relatedIds!!.distinct()
            for (productId: Int in list) {
                result += productId.toString()
                result += ","
            }
        }

        return result
    }

    // Builds the network request for each product API type.
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        return when (apitype) {
            prodDetailApi -> {
                Ion.with(this)
                    .load(Const.GET, prodDetailApi)
                    .setTimeout(15000)
            }
            // The when branches are tested in order, so if a URL field is still empty or equals an
            // earlier one, the first matching branch builds the request.
            api!!.API_PRODUCT_DETAILS_FREQUENT -> {
                Ion.with(this)
                    .load(api!!.API_PRODUCT_DETAILS_FREQUENT)
                    .setTimeout(15000)

            }
            productReviewAPi -> {
                Ion.with(this)
                    .load(Const.GET, productReviewAPi)
                    .setTimeout(15000)
            }
            api!!.API_PRODUCT_DETAILS_RATING -> {
                Ion.with(this)
                    .load(Const.GET, api!!.API_PRODUCT_DETAILS_RATING)
                    .addQuery("product_id", product?.id.toString())
                    .setTimeout(15000)
            }
            api!!.API_PRODUCT_DETAILS_RELATED -> {
                Ion.with(this)
                    .load(Const.GET, api!!.API_PRODUCT_DETAILS_RELATED)
                    .addQuery(getKeyParam(), getValueParam())
                    .setTimeout(15000)
            }

            variation_api -> {
                Ion.with(this@ProductDetailsActivity)
                    .load(Const.GET, variation_api)
                    .addQuery("per_page", "100")
                    .setTimeout(15000)
            }



            else -> null
        }
    }


}

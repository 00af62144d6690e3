/*
 * Shows payment gateways in a list and starts the order request when one is tapped. Each `getView`
 * call inflates a new row, puts the gateway title in it and tags the row's container with its
 * position. A tap reads that position back, passes the gateway to the hosting `PaymentActivity`,
 * then posts to an order endpoint through the supplied `NetworkCall`. The context must be a
 * `PaymentActivity`, since the click handler casts it.
 */
package com.obvomex.app14319.CustomViews

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.obvomex.app14319.Home.activity.PaymentActivity
import com.obvomex.app14319.ModelClasses.payment.PaymentObj
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.MyAdapter_myOrder
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.google.gson.JsonObject
import java.util.Locale

class Payment_Adapter(context: Context, resource: Int, paymentObjArrayListData: ArrayList<PaymentObj>, nc: NetworkCall) : ArrayAdapter<PaymentObj>(context, resource, paymentObjArrayListData) {

    internal var context: Context
    internal var resource: Int
    internal var paymentObjArrayListData: ArrayList<PaymentObj>
    /**
     * Overwritten on every `getView` call, so it only holds the last row bound, not the row that
     * is later tapped.
     */
    internal lateinit var paymentObj: PaymentObj
    internal var nc: NetworkCall
    internal var api: API
    internal var recyclerAdapter: MyAdapter_myOrder? = null

    internal lateinit var paymentOptionsImg: ImageView
    internal lateinit var paymentOptionsName: TextView
    internal lateinit var paymentLay: RelativeLayout
    internal lateinit var payArrow: ImageView
    var pos: Int = 0

    init {

        this.context = context
        this.resource = resource
        this.paymentObjArrayListData = paymentObjArrayListData
        this.nc = nc

        // Endpoint paths are read from this shared `API` instance when a row is tapped.
        api = API.getInstance()
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new row is inflated on every call and `convertView` is never reused. Because the root
        // is null, the layout parameters declared on the row's root are dropped.
        val contactView = LayoutInflater.from(context).inflate(resource, null, false)

        paymentObj = paymentObjArrayListData[position]


        paymentOptionsName = contactView.findViewById(com.obvomex.app14319.R.id.paymentOptionsName)
        paymentOptionsImg = contactView.findViewById(com.obvomex.app14319.R.id.paymentOptionsImg)

        payArrow = contactView.findViewById(com.obvomex.app14319.R.id.payArrow)

        paymentLay = contactView.findViewById(com.obvomex.app14319.R.id.paymentLay)
        // The click handler reads its index from this tag rather than from `paymentObj`. By the
        // time of a tap, that field refers to whichever row was bound last.
        paymentLay.tag = position

        paymentLay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (v!!.tag != null) {
                    val index = v.tag as Int
                    // The tapped row's gateway is the order's payment method.
                    (context as PaymentActivity).methodclick(paymentObjArrayListData[index].id, paymentObjArrayListData[index].title)

                    // As the pay button does: without an order_id a new order is created, guest
                    // sessions posting to the guest endpoint, others to the regular one; with one
                    // the existing order is paid. PaymentActivity builds the body either way.
                    if ((context as PaymentActivity).order_id.isNullOrEmpty()) {
                        // The guest flag stored in `SharedPreference` chooses the guest order
                        // endpoint.
                        if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
                            nc.NetworkAPICall(api.CREATE_GUEST_ORDER, true, Const.POST, JsonObject())
                        } else {
                            nc.NetworkAPICall(api.API_CREATE_ORDER, true, Const.POST, JsonObject())

                        }

                    } else {
                        nc.NetworkAPICall(api.API_PAY_ORDER, true, Const.POST, JsonObject())


                    }
                }
            }
        })

        try {
            // This upper-cases the first letter, then parses the result as HTML back to plain
            // text, so "paypal&amp;co" becomes "Paypal&co". An empty title makes `substring`
            // throw. The catch then leaves the name view with its layout text.
            paymentOptionsName.setText(Html.fromHtml(paymentObj.title.toString().substring(0, 1).toUpperCase(Locale.ROOT) + paymentObj.title.substring(1), Html.FROM_HTML_MODE_LEGACY).toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        paymentOptionsImg.visibility = View.VISIBLE
        payArrow.visibility = View.VISIBLE

        return contactView
    }
}

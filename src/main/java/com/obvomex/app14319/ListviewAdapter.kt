/*
 * Adapts a list of order line items to an Android list, building one row per item that shows the
 * product's name, price, quantity and image. getView inflates the row layout on each call, looks
 * up its four views, fills them from the item at that position and starts an image load into the
 * image view. Prices use one shared number format, fixed to two decimal places and prefixed with
 * the currency symbol from Constants.
 */
package com.obvomex.app14319

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.CustomViews.AppTextViewRegular
import com.obvomex.app14319.ModelClasses.Orders.Line_items
import com.obvomex.app14319.Utils.MyAdapter_myOrder
import com.obvomex.app14319.constants.Constants
import com.bumptech.glide.Glide

import java.text.NumberFormat

class ListviewAdapter(internal var context: Context, internal var resource: Int, internal var myOrderResultData: ArrayList<Line_items>) :
    ArrayAdapter<Line_items>(context, resource, myOrderResultData) {
    internal var cancelButton: AppTextViewMedium? = null
    internal var contentLayout: TextView? = null
    internal var mainLay: LinearLayout? = null
    var pos: Int = 0
    internal lateinit var productImage: ImageView
    internal lateinit var productQty: TextView
    internal var recyclerAdapter: MyAdapter_myOrder? = null
    internal var showMore: TextView? = null
    internal var showMoreLay: LinearLayout? = null
    internal var orderId: AppTextViewMedium? = null
    internal var orderDate: AppTextViewRegular? = null
    internal var orderStatus: AppTextViewMedium? = null
    internal var totalPrice: AppTextViewMedium? = null
    internal var payButton: AppTextViewMedium? = null
    internal lateinit var productName: AppTextViewMedium
    internal lateinit var productPrice: AppTextViewMedium

    internal var orderItemList: ListView? = null

    private val f = NumberFormat.getNumberInstance()

    init {
        // Setting both the minimum and the maximum to 2 fixes the digits, so 12.5 formats as 12.50
        // and 7 as 7.00.
        f.setMinimumFractionDigits(2)
        f.setMaximumFractionDigits(2)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val layoutInflater = LayoutInflater.from(context)
        // convertView is ignored, so every call inflates a fresh row rather than recycling one,
        // and the row is not attached to parent.
        val view = layoutInflater.inflate(resource, null, false)
        val item = myOrderResultData[position]

        // These view fields are overwritten on each call, so after a getView they hold the views
        // of the most recently built row only.
        productImage = view.findViewById(R.id.blogImage)
        productName = view.findViewById(R.id.productName)
        productPrice = view.findViewById(R.id.productPrice)
        productQty = view.findViewById(R.id.productQty)

        productName.setText(item.name)
        // item.price must not be null here, because the !! throws a NullPointerException and the
        // row fails to build.
        productPrice.setText(Constants.currencySymbol + f.format(item.price!!))
        productQty.setText(item.quantity.toString())

        // The placeholder drawable is shown while the image loads and stays if the load fails.
        val builder1 = Glide.with(context).load(item.image)
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)

        builder1.into(productImage)

        return view
    }


}

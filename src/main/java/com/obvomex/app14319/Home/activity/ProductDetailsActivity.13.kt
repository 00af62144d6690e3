package com.obvomex.app14319.Home.activity

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.CustomViews.AppTextViewLight
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.ModelClasses.products.Attribute
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.crashlytics.android.Crashlytics
import com.google.gson.JsonParseException

class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {
    internal var product: Product? = null

    private var bottomProress: ProgressBar? = null
    private var loadingTxt: AppTextViewLight? = null
    private var scrollView: ScrollView? = null
    private var description: String? = null
    private var webViewDesc: WebView? = null
    private var progress_bar: ProgressBar? = null
    private var initLayoutParams: ViewGroup.LayoutParams? = null
    private var requestUrl = ""
    private var request = ""
    private var variationMapList: ArrayList<Map<String, Any?>>? = null
    private var defValue_: String = ""
    private var idList: String = ""

    internal lateinit var valueList: ArrayList<String>
    internal var selectedValue: View? = null
    private var combination_found: Boolean = false
    private var selectedVariationID: Int = 0

    lateinit var selectedView: View


    lateinit var context: Context

    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        var width = image.width
        var height = image.height

        // A zero-height bitmap makes this ratio infinite or NaN.
        val bitmapRatio = width.toFloat() / height.toFloat()
        // Wider-than-tall images are capped on width, and all others on height, so the longer side
        // becomes maxSize. For example, 800x400 with maxSize 200 gives a ratio of 2.0 and a result
        // of 200x100.
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        return Bitmap.createScaledBitmap(image, width, height, true)
    }

    fun showPopMenu(v: View) {
        selectedView = v
        val contextThemeWrapper = ContextThemeWrapper(context, R.style.popupMenuStyle)

        val popup = androidx.appcompat.widget.PopupMenu(contextThemeWrapper, v)


        // Menu entries are only added when the tapped view is the current selectedValue view.
        // Otherwise only the inflated menu resource is shown.
        if (selectedValue != null) {
            if (v.id == selectedValue!!.id) {
                if (valueList.size > 0) {
                    for (i in 0 until valueList.size) {
                        popup.menu.add(valueList[i])
                    }
                }
            }
        }

        popup.setOnMenuItemClickListener { item ->
            combination_found = false
            // Each pick clears the earlier selections, so only the latest chosen value is kept in
            // userSelectionList.
            product?.userSelectionList = ArrayList()
            if (valueList.size > 0 && selectedValue != null) {
                if (v.id == selectedValue!!.id) {
                    for (i in 0 until valueList.size) {
                        if (valueList[i] == item.title) {
                            (v as AppTextViewMedium).setText(valueList[i])
                            for (j in 0 until tableLayout.childCount) {
                                val linearLayout = tableLayout.getChildAt(j)
                                if (linearLayout.findViewById<View>(R.id.value) != null) {
                                    if (linearLayout.findViewById<View>(R.id.value) == v) {

                                        val keyText = (linearLayout.findViewById<View>(R.id.key) as AppTextViewMedium).text.toString()
                                        val valueText = (v).text.toString()



                                        Log.e("WhatisText", "AfterChange" + (v).text.toString())


                                        defValue_ = valueText

                                        val list = ArrayList<Map<String, Any?>>()
                                        product?.userSelectionList?.add(valueText)
                                        var attributeDefaultList = ArrayList<Attribute>()
                                        if (product?.defaultAttribute == null) {
                                            product?.defaultAttribute = ArrayList()
                                        } else {
                                            attributeDefaultList = product?.defaultAttribute as ArrayList<Attribute>
                                        }
                                        val attrlist = ArrayList<Attribute>()
                                        var noKeyPresent = true
                                        // An existing attribute with the same name gets its option
                                        // overwritten, and all attributes are copied into attrlist
                                        // in their original order.
                                        attributeDefaultList.forEach {
                                            if (it.name == keyText) {
                                                it.option = valueText
                                                noKeyPresent = false
                                            }
                                            attrlist.add(it)
                                        }

                                        // An attribute that is not yet among the defaults is
                                        // appended, so attrlist holds one entry per chosen key.
                                        if (noKeyPresent) {
                                            val attribute = Attribute()
                                            attribute.name = keyText
                                            attribute.option = valueText
                                            attrlist.add(attribute)
                                        }


                                        product!!.defaultAttribute = attrlist
                                        // The id is cleared before matching, so a pick with no
                                        // matching variation does not reuse the previous id.
                                        idList = ""

                                        // Keep the variations whose values match every selected option,
                                        // comparing letters and digits only
                                        variationMapList?.forEach { p ->
                                            Log.e("AfterVariationCahnge", p.toString())
                                            val bool = attrlist.all { attr ->
                                                val option = p[attr.name]
                                                // An attribute that the variation does not define
                                                // counts as a match, so a variation without that key
                                                // stays a candidate.
                                                if (option == null) {
                                                    true
                                                } else {
                                                    // Only letters and digits are compared, so
                                                    // "Extra-Large" matches "ExtraLarge" and differences
                                                    // in spacing or punctuation are ignored. A
                                                    // non-String value in the variation map fails this
                                                    // cast.
                                                    val stringOption = (option as String).filter { ischars -> ischars.isLetterOrDigit()}
                                                    val stringAttr = attr.option?.filter { ischars -> ischars.isLetterOrDigit()}

                                                    stringOption == stringAttr



                                                }
                                            }
                                            if (bool) {
                                                list.add(p)
                                            }
                                        }




                                        // When no variation matches, the product fields, the views
                                        // and the progress indicators are left unchanged.
                                        if (list.isNotEmpty()) {

                                            // Only the first matching variation is used, and its
                                            // id must be a String holding an integer, or toInt
                                            // below throws.
                                            idList = list.first()["id"] as String

                                            try {
                                                var product_model: Product? = null
                                                // The list is reset for every selection, so it holds
                                                // at most the one updated product.
                                                product_modelArrayList = ArrayList()
                                                // A non-numeric id throws NumberFormatException,
                                                // which the JsonParseException handler does not
                                                // catch.
                                                val variationId = idList.toInt()

                                                if (!productVariationsArrayList.isNullOrEmpty()) {
                                                    productVariationsArrayList.forEach {
                                                        if (it.id == variationId) {
                                                            product_model = it

                                                        }
                                                    }
                                                }



                                                if (product_model != null) {
                                                    product?.id = product_model!!.id
                                                    // This throws if the matched variation has a null
                                                    // id.
                                                    selectedVariationID = product_model!!.id!!
                                                    Log.e("ProductIDDDDDDD", "variationChange" + product?.id.toString())
                                                    product?.featured = product_model!!.featured
                                                    // A blank variation description keeps the parent
                                                    // product's text instead of clearing it.
                                                    if (!product_model!!.description.isNullOrBlank()) {
                                                        product?.description = product_model!!.description
                                                    }
                                                    if (!product_model!!.shortDescription.isNullOrBlank()) {
                                                        product?.shortDescription = product_model!!.shortDescription
                                                    }
                                                    product?.sku = product_model!!.sku
                                                    product?.catalogVisibility = product_model!!.catalogVisibility
                                                    product?.price_ = product_model!!.price_
                                                    product?.regularPrice_ = product_model!!.regularPrice_
                                                    product?.salePrice_ = product_model!!.salePrice_
                                                    product?.onSale = product_model!!.onSale
                                                    product?.purchasable = product_model!!.purchasable
                                                    product?.virtual = product_model!!.virtual
                                                    product?.manage_stock = product_model!!.manage_stock
                                                    product?.stockQuantity = product_model!!.stockQuantity
                                                    product?.stock_status = product_model!!.stock_status
                                                    product?.shippingClassId = product_model!!.shippingClassId
                                                    product?.parentId = product_model!!.parentId

                                                   // Discount percentage from sale and regular price
                                                   try {
                                                       val doubleSale = product_model!!.salePrice_?.toDouble()
                                                       val doubleReg = product_model!!.regularPrice_?.toDouble()
                                                       // The discount is 100 minus sale over regular times
                                                       // 100. For example, a sale price of 75 and a regular
                                                       // price of 100 give 25.0, which is stored as "25". A
                                                       // fraction such as 33.33333333333333 keeps every
                                                       // digit. A missing or non-numeric price throws here
                                                       // and is caught, so the percentage keeps its
                                                       // previous value.
                                                       val ddv = 100.0 - doubleSale!! / doubleReg!! * 100.0
                                                       product?.ams_product_discount_percentage = ddv.toString().removeSuffix(".0")
                                                   }
                                                   catch (e:java.lang.Exception){
                                                       e.printStackTrace()
                                                   }

                                                    // Only an image whose src exactly matches the
                                                    // variation image (case-sensitive) moves the slider
                                                    // to that position.
                                                    for (v in 0 until imageArrayList.size) {
                                                        if (imageArrayList[v].src.equals(product_model!!.image?.src, false)) {

                                                                Log.e("getpostion ", "$v")

                                                                variationimageposition = v
                                                                variationimageenable = true
                                                                loadImageSlider()

                                                        }

                                                    }


                                                    product_modelArrayList.add(product!!)

                                                }

                                            } catch (e: JsonParseException) {
                                                e.printStackTrace()
                                                Crashlytics.setString("requestUrl", requestUrl)
                                                Crashlytics.setString("request", request)
                                                // A malformed variation JSON is recorded with the
                                                // request URL and request body as context, then the
                                                // error screen opens.
                                                Crashlytics.setString("reason", e.message + "---->" + e.cause)
                                                Crashlytics.logException(e)
                                                startErrorActivity()
                                            }


                                            // This assumes the list was filled. If no variation
                                            // matched the id, or the parse failed, the list is
                                            // still empty and indexing 0 throws.
                                            product = product_modelArrayList[0]


                                            progress_bar!!.visibility = View.GONE
                                            bottomProress!!.visibility = View.GONE
                                            loadingTxt!!.visibility = View.GONE

                                            getProductBasicInfo()
                                            // The adapter and dots are cleared before the slider
                                            // is rebuilt, so the old slides and dots are not left
                                            // alongside the new ones.
                                            viewPager.adapter = null
                                            sliderDotspanel.removeAllViews()
                                            loadImageSlider()
                                            addShortDesc()
                                            addFullDesc()
                                            // The view returns to the top so the updated price and
                                            // details are in view.
                                            scrollView!!.smoothScrollTo(0, 0)
                                        }

                                    }
                                }
                            }

                        }
                    }
                }
            }
            // Returning true marks the menu click as handled.
            true
        }
        popup.inflate(R.menu.comment_menu)
        popup.show()


    }

    fun destroyWebView() {
        try {
            // This restores the layout params saved earlier. Failures, including a null
            // webViewDesc, are only printed.
            webViewDesc!!.layoutParams = initLayoutParams
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}

package com.obvomex.app14319.Home.activity

import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import com.obvomex.app14319.CustomViews.AppTextViewLight
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.ModelClasses.products.Attribute
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.crashlytics.android.Crashlytics
import com.google.gson.JsonParseException

class NewProductDetailsActivity1 : AppCompatActivity(), View.OnClickListener,
    NetworkCall.MyNetworkCallBack{

    private var scrollView: ScrollView? = null
    private var progress_bar: ProgressBar? = null
    private var bottomProress: ProgressBar? = null
    private var loadingTxt: AppTextViewLight? = null

    private var description: String? = null
    internal var product: Product? = null
    lateinit var selectedView: View
    private var selectedVariationID = 0
    internal lateinit var valueList: ArrayList<String>
    private var variationMapList: ArrayList<Map<String, Any>>? = null
    internal var selectedValue: View? = null
    private var combination_found = false
    private var defValue_ = ""
    private var idList = ""
    private var request = ""
    private var requestUrl = ""

    // Lists the values of the tapped attribute; picking one applies the matching variation to the product
    fun showPopMenu(v: View) {
        selectedView = v

        val wrapper = ContextThemeWrapper(this, R.style.popupMenuStyle)
        val popup = PopupMenu(wrapper, v)

        // Values are listed only when the tapped view is the one stored in selectedValue; for any
        // other view the popup shows just the items inflated from comment_menu.
        if (selectedValue != null && v.id == selectedValue!!.id)
            if (valueList.size > 0) {
                for (i in 0 until valueList.size) {
                    popup.menu.add(valueList.get(i))
                }
            }

        popup.setOnMenuItemClickListener { item ->
            combination_found = false
            // The user selection list is cleared on every pick, so it ends up holding only the
            // value chosen in this click rather than piling up across clicks.
            product?.setUserSelectionList(ArrayList<String>())

            if (valueList.size > 0 && selectedValue != null && v.id == selectedValue!!.id)
                for (i in 0 until valueList.size) {
                    if (valueList.get(i) == item.title) {
                        (v as AppTextViewMedium).text =
                            valueList.get(i)
                        for (j in 0 until tableLayout.childCount) {
                            if (tableLayout.getChildAt(j).findViewById<View>(R.id.value) != null && tableLayout.getChildAt(
                                    j
                                ).findViewById<View>(R.id.value) == v
                            ) {
                                val key = (tableLayout.getChildAt(j)
                                    .findViewById<View>(R.id.key) as AppTextViewMedium).text.toString()
                                val value =
                                    (v as AppTextViewMedium).text.toString()
                                //Add Key Value Attributes
                                Log.e(
                                    "WhatisText",
                                    "AfterChange" + (v as AppTextViewMedium).text.toString())
                                defValue_ = value
                                var attributeArrayListForCombination = ArrayList<Attribute>()
                                product?.getUserSelectionList()?.add(value)
                                if (product?.getDefaultAttribute() == null) {
                                    product?.defaultAttribute = ArrayList()
                                } else {
                                    attributeArrayListForCombination =
                                        product?.getDefaultAttribute() as ArrayList<Attribute>
                                }
                                var newAttributeEntry = true
                                val attributeArrayList = ArrayList<Attribute>()
                                // The selection is rebuilt into a new list. An attribute with the
                                // same name gets the new option in place, and an unseen name is
                                // added at the end. This keeps one entry per attribute name.
                                for (model in attributeArrayListForCombination) {
                                    if (model.name == key) {
                                        model.option = value
                                        newAttributeEntry = false
                                    }
                                    attributeArrayList.add(model)
                                }
                                if (newAttributeEntry) {
                                    val newProductVariation =
                                        Attribute()
                                    newProductVariation.name = key
                                    newProductVariation.option = value
                                    attributeArrayList.add(newProductVariation)
                                }
                                product!!.defaultAttribute = attributeArrayList

                                //Get Variation ID from Attribute List
                                idList = ""
                                val variationIDList =
                                    ArrayList<Map<String, Any>>()
                                if (variationMapList != null) {
                                    for (list in variationMapList!!) {
                                        Log.e("AfterVariationCahnge", list.toString())
                                        var isEqual = true
                                        for (attribute in attributeArrayList) {
                                            // An attribute the variation map has no entry for does
                                            // not rule that variation out, so a variation that
                                            // leaves an attribute unset matches any chosen option
                                            // for it.
                                            if (list[attribute.name] != null) {
                                                val product =
                                                    (list[attribute.name] as String).filter { it.isLetterOrDigit() }
                                                val variation =
                                                    attribute.option?.filter { it.isLetterOrDigit() }
                                                if (product != variation) {
                                                    isEqual = false
                                                    break
                                                }
                                            }
                                        }
                                        // A variation is kept only if every attribute it names
                                        // agrees with the current selection. A map with none of
                                        // the selected attribute names passes.
                                        if (isEqual) variationIDList.add(list)
                                    }
                                }
                                if (variationIDList.isNotEmpty()) {
                                    // When several variations match, the first one in
                                    // variationMapList decides the id. The id is read as a String
                                    // and parsed to an Int below.
                                    idList =
                                        variationIDList.first()["id"] as String

                                    //Check Variation Id Available in Existing List----------------------
                                    try {
                                        // The list is emptied before the lookup, so it holds at
                                        // most the product updated in this pick.
                                        product_modelArrayList = ArrayList<Product>()
                                        val IDInVar = Integer.parseInt(idList)
                                        var currentVariation: Product? = null
                                        if (productVariationsArrayList != null && productVariationsArrayList.isNotEmpty())
                                            for (variation in productVariationsArrayList) {
                                                // If more than one loaded variation has the same id,
                                                // the last one in productVariationsArrayList wins.
                                                if (variation.id != null && variation.id!! == IDInVar)
                                                    currentVariation = variation
                                            }
                                        if (currentVariation != null) {
                                            product?.id = currentVariation.id
                                            selectedVariationID = currentVariation.id!!
                                            Log.e(
                                                "ProductIDDDDDDD",
                                                "variationChange" + product?.id.toString()
                                            )
                                            product?.featured = currentVariation.featured
                                            // Descriptions are replaced only by non-blank
                                            // variation text, so the parent's text stays when the
                                            // variation has none. The price and stock fields below
                                            // are always copied, even when null.
                                            if (currentVariation.description != null && !currentVariation.description!!.isBlank())
                                                product?.description = currentVariation.description

                                            if (currentVariation.shortDescription != null && !currentVariation.shortDescription!!.isBlank())
                                                product?.shortDescription =
                                                    currentVariation.shortDescription

                                            product?.sku = currentVariation.sku
                                            product?.catalogVisibility =
                                                currentVariation.catalogVisibility
                                            product?.price_ = currentVariation.price_
                                            product?.regularPrice_ = currentVariation.regularPrice_
                                            product?.salePrice_ = currentVariation.salePrice_
                                            product?.onSale = currentVariation.onSale
                                            product?.purchasable = currentVariation.purchasable
                                            product?.virtual = currentVariation.virtual
                                            product?.manage_stock = currentVariation.manage_stock
                                            product?.stockQuantity = currentVariation.stockQuantity
                                            product?.stock_status = currentVariation.stock_status
                                            product?.shippingClassId = currentVariation.shippingClassId
                                            product?.parentId = currentVariation.parentId

                                            try {
                                                // The discount is 100 minus sale as a percentage of
                                                // regular. For example, sale 75 and regular 100 give
                                                // 25.0, stored as "25". A null or unparsable price
                                                // throws, and the earlier percentage is left
                                                // unchanged.
                                                product?.ams_product_discount_percentage =
                                                    (100 - ((currentVariation.salePrice_!!.toDouble() / currentVariation.regularPrice_!!.toDouble()) * 100)).toString().removeSuffix(
                                                        ".0"
                                                    )
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }

                                            //Get position of the variation image in the image list------------------------------
                                            var pos = 0
                                            // Every image whose src equals the variation's image
                                            // src updates the position and reloads the slider. The
                                            // last match decides the final position.
                                            for (variationImage in imageArrayList) {
                                                if (variationImage.src ==
                                                    currentVariation.image?.src
                                                ) {
                                                    Log.e("getpostion ", "" + pos)
                                                    // The position and flag set here are read by
                                                    // loadImageSlider to show the variation's image.
                                                    variationimageposition = pos
                                                    variationimageenable = true
                                                    loadImageSlider()
                                                }
                                                pos++
                                            }
                                            product_modelArrayList.add(product!!)
                                        }
                                    } catch (e: JsonParseException) {
                                        e.printStackTrace()
                                        // The last request and its URL are attached to the crash
                                        // report as context before the error screen opens.
                                        Crashlytics.setString("requestUrl", requestUrl)
                                        Crashlytics.setString("request", request)
                                        Crashlytics.setString(
                                            "reason",
                                            e.message + "---->" + e.cause
                                        )
                                        Crashlytics.logException(e)
                                        startErrorActivity()
                                    }

                                    // The working product is swapped for the updated one before
                                    // the info and description sections are redrawn from it.
                                    product = product_modelArrayList[0]
                                    // The loading indicators are hidden here because this path
                                    // refreshes the screen itself without a network round trip.
                                    progress_bar!!.visibility = View.GONE
                                    bottomProress!!.visibility = View.GONE
                                    loadingTxt!!.visibility = View.GONE
                                    getProductBasicInfo()

                                    //Reset Viewpager Data

                                    viewPager.setAdapter(null)
                                    // The adapter and the dot indicators are cleared first so the
                                    // slider is rebuilt from scratch and does not add a second set
                                    // of dots.
                                    sliderDotspanel.removeAllViews()
                                    loadImageSlider()

                                    addShortDesc()

                                    addFullDesc()
                                    // The view scrolls back to the top so the new price and image
                                    // are in view after the change.
                                    scrollView!!.smoothScrollTo(0, 0)
                                }
                            }
                        }
                    }
                }
            // Returning true marks the menu click as handled.
            true
        }
        // Menu items from comment_menu are inflated after the attribute values, so they appear
        // below them.
        popup.inflate(R.menu.comment_menu)
        popup.show()
    }

}

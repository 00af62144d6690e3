package com.obvomex.app14319.Home.activity

import android.content.Context
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.viewpager.widget.ViewPager
import com.obvomex.app14319.ModelClasses.products.Attribute
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.crashlytics.android.Crashlytics
import com.google.gson.JsonParseException

// This file shows part 16 of 17 of NewProductDetailsActivity. This part handles the
// product variation popup menu: it shows the value choices, applies the chosen value,
// finds the matching variation and refreshes the product details and image slider.
// Members used here and declared in other parts:
//   internal val productVariationsArrayList: ArrayList<Product>
//   internal val imageArrayList: ArrayList<Image>
//   internal var product_modelArrayList: ArrayList<Product>
//   var variationimageposition: Int
//   var variationimageenable: Boolean
//   private fun displayValue()
//   private fun loadImageSlider()
//   private fun startErrorActivity()
class NewProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {
    internal var selectedValue: View? = null
    internal lateinit var valueList: ArrayList<String>

    var viewPager: ViewPager? = null
    var sliderDotspanel: LinearLayout? = null
    var tableLayout: TableLayout? = null
    internal var product: Product? = null
    lateinit var selectedView: View
    private var variationMapList: ArrayList<Map<String, Any>>? = null
    private var combination_found = false
    private var description: String? = null
    private var selectedVariationID: Int = 0
    private var defValue_ = ""
    private var idList = ""
    private var request = ""
    private var requestUrl = ""
    private var first: String? = null

    /**
     * Shows a popup of attribute values for the tapped row and, on a pick, writes the value into
     * the row, merges it into product.defaultAttribute, finds the matching variation and copies
     * its fields onto product before rebuilding the image slider.
     */
    fun showPopMenu(v: View) {
        selectedView = v
        val wrapper = ContextThemeWrapper(this, R.style.popupMenuStyle) as Context
        val popup = PopupMenu(wrapper, v)
        // The popup only gets value items when the tapped view is the one stored in selectedValue;
        // for any other view it holds just the entries inflated from R.menu.comment_menu.
        if (selectedValue != null && v.id == selectedValue!!.id) {


            if (valueList.size > 0) {
                for (itm in 0 until valueList.size) {
                    popup.menu.add(valueList[itm])
                }
            }
        }
        popup.setOnMenuItemClickListener { item ->
            combination_found = false
            product?.userSelectionList = ArrayList()

            if (valueList.size > 0 && this@NewProductDetailsActivity.selectedValue != null && v.id == this@NewProductDetailsActivity.selectedValue!!.id) {
                for (itm in valueList.indices) {
                    if (valueList[itm].equals(item.title)) {
                        (v as TextView).text = valueList[itm]
                        for (k in 0 until tableLayout!!.childCount) {
                            // The tapped TextView is found by identity among the table rows, so
                            // its sibling R.id.key gives the attribute name for the chosen value.
                            if (tableLayout!!.getChildAt(k).findViewById<View>(R.id.value) != null && tableLayout!!.getChildAt(k).findViewById<View>(R.id.value) === v) {
                                val keyTextView = tableLayout!!.getChildAt(k).findViewById<TextView>(R.id.key)
                                var k1 = keyTextView.text.toString()
                                var v1 = v.text.toString()
                                Log.e("WhatisText","AfterChange"+v.text.toString())
                                defValue_ = v1.toString()

                                var attributeArrayList = ArrayList<Attribute>()

                                product?.userSelectionList?.add(v1)

                                if (product?.defaultAttribute == null) {
                                    product?.defaultAttribute = ArrayList();
                                } else {
                                    // This is the same list object as product.defaultAttribute, so
                                    // setting option below changes the existing Attribute entries
                                    // in place.
                                    attributeArrayList = product?.defaultAttribute as ArrayList<Attribute>
                                }

                                var modifiedList = ArrayList<Attribute>()
                                // isSet stays true only when no existing attribute has this name;
                                // then a new Attribute is appended, so each name appears once per
                                // merge.
                                var isSet = true;
                                for (attribute in attributeArrayList) {
                                    if (attribute.name == k1) {
                                        attribute.option = v1;
                                        isSet = false;
                                    }
                                    modifiedList.add(attribute)
                                }

                                if (isSet) {
                                    var attribute = Attribute()
                                    attribute.name = k1;
                                    attribute.option = v1;
                                    modifiedList.add(attribute);
                                }

                                product!!.defaultAttribute = modifiedList

                                idList = ""
                                var variationList = ArrayList<Map<String, Any>>()
                                if (variationMapList != null) {
                                    for (variationMap in variationMapList!!) {
                                        Log.e("AfterVariationCahnge",variationMap.toString())
                                        var isEqual = true;
                                        // A variation matches when every chosen attribute it
                                        // defines has the same value; attributes the variation map
                                        // lacks are skipped and count as a match.
                                        for (attribute in modifiedList) {
                                            if (variationMap.get(attribute.name) != null) {

                                                // Only letters and digits are compared, so "Extra
                                                // Large" and "extra-large" still differ by case but
                                                // "XL " and "XL" match.
                                                var varmapString =
                                                    (variationMap.get(attribute.name) as String).filter { it.isLetterOrDigit() };
                                                var choseString =
                                                    attribute.option?.filter { it.isLetterOrDigit() };


                                                if (varmapString != choseString) {
                                                    isEqual = false;
                                                    break;
                                                }
                                            }
                                        }
                                        if (isEqual) {

                                            variationList.add(variationMap)
                                        }
                                    }
                                }

                                // When several maps match, only the first one's id is used.
                                if (variationList.isNotEmpty()) {
                                    // The map's "id" is cast to String and parsed with toInt
                                    // below; a non-numeric id throws NumberFormatException, which
                                    // the JsonParseException handler does not catch.
                                    idList = variationList.first().get("id") as String;
                                    try {
                                        var selectedProduct: Product? = null
                                        product_modelArrayList = ArrayList()

                                        // The last variation whose id matches the chosen combination wins
                                        val variationId = idList.toInt()
                                        if (!productVariationsArrayList.isNullOrEmpty()) {
                                            for (variation in productVariationsArrayList) {
                                                if (variation.id == variationId) {
                                                    selectedProduct = variation
                                                }
                                            }
                                        }

                                        if (selectedProduct != null) {
                                            product?.defaultAttribute = selectedProduct.attributes

                                            try {
                                                // The variation image goes to the front of
                                                // imageArrayList; a null image throws here and the
                                                // exception is ignored so the rest of the update
                                                // still runs.
                                                imageArrayList.add(0, selectedProduct.image!!)
                                            } catch (e: Exception) {

                                            }

                                            product?.id = selectedProduct.id
                                            // selectedProduct.id cannot be null here because it
                                            // already equalled variationId in the search loop.
                                            selectedVariationID = selectedProduct.id!!

                                            Log.e(
                                                "ProductIDDDDDDD",
                                                "variationChange" + product?.id.toString()
                                            )

                                            product?.featured = selectedProduct.featured;

                                            // Descriptions are only replaced when the variation
                                            // has non-blank text, so the parent's text stays
                                            // otherwise; the other fields are copied as-is, nulls
                                            // included.
                                            if (selectedProduct.description?.isBlank() == false) {
                                                product?.description = selectedProduct.description;
                                            }
                                            if (selectedProduct.shortDescription?.isBlank() == false) {
                                                product?.shortDescription =
                                                        selectedProduct.shortDescription;
                                            }
                                            product?.sku = selectedProduct.sku;
                                            product?.catalogVisibility =
                                                    selectedProduct.catalogVisibility;
                                            product?.price_ = selectedProduct.price_;
                                            product?.regularPrice_ = selectedProduct.regularPrice_;
                                            product?.salePrice_ = selectedProduct.salePrice_;
                                            product?.onSale = selectedProduct.onSale;
                                            product?.purchasable = selectedProduct.purchasable;
                                            product?.virtual = selectedProduct.virtual;
                                            product?.manage_stock = selectedProduct.manage_stock;
                                            product?.stockQuantity = selectedProduct.stockQuantity;
                                            product?.stock_status = selectedProduct.stock_status;
                                            product?.parentId = selectedProduct.parentId;

                                            // This filter always finds selectedProduct itself, so
                                            // first() cannot throw here.
                                            val selectedProductList =
                                                productVariationsArrayList.filter {
                                                    it.id.toString() == "${selectedVariationID}"
                                                }

                                            product?.defaultAttribute =
                                                    selectedProductList.first().attributes
                                            product?.shippingClassId =
                                                    selectedProduct.shippingClassId;


                                            try {
                                                // Discount percent from sale and regular price, e.g.
                                                // sale 75.0 and regular 100.0 give 100 - 75 = 25. A
                                                // missing or unparsable price throws and is only
                                                // logged, so the previous percentage stays. A zero
                                                // regular price yields Infinity or NaN, which toInt
                                                // turns into a huge value or 0.
                                                var discountsale = (100.0 - ((selectedProduct.salePrice_!!.toDouble() / selectedProduct.regularPrice_!!.toDouble()) * 100));
                                                var productSale_ = discountsale.toInt();
                                                // productSale_ is already an Int, so the ".0"
                                                // removal never has anything to strip.
                                                product?.ams_product_discount_percentage =
                                                        productSale_.toString().replace(".0", "")

                                            } catch (e: java.lang.Exception) {
                                                e.printStackTrace();
                                            }

                                            // loadImageSlider runs once for every image whose src
                                            // equals the variation image, and the image added at
                                            // index 0 above is always one such match.
                                            for ((i, item) in imageArrayList.withIndex()) {
                                                if (item.src == selectedProduct.image?.src) {

                                                    Log.e("getpostion ", i.toString())
                                                    variationimageposition = i
                                                    variationimageenable = true
                                                    loadImageSlider()
                                                }
                                            }

                                            // product_modelArrayList was just reset, so after a
                                            // match it holds only this product.
                                            product_modelArrayList.add(product!!)
                                        }
                                    } catch (e: JsonParseException) {
                                        e.printStackTrace();
                                        Crashlytics.setString("requestUrl", requestUrl);
                                        Crashlytics.setString("request", request);
                                        Crashlytics.setString(
                                            "reason",
                                            e.message + "---->" + e.cause
                                        );
                                        Crashlytics.logException(e);
                                        // The Crashlytics keys attach the last request and URL to
                                        // the report before the error screen opens.
                                        startErrorActivity();
                                    }
                                    // The adapter and dot indicators are cleared before rebuilding
                                    // so the slider reflects the changed imageArrayList.
                                    viewPager!!.adapter = null;
                                    sliderDotspanel!!.removeAllViews();

                                    loadImageSlider()
                                    displayValue();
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


}

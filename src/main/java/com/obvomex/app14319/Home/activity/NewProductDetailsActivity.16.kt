package com.obvomex.app14319.Home.activity

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.Html
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.ModelClasses.products.Attribute
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.ModelClasses.products.ReviewsData
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Network.NetworkCall
import org.xml.sax.XMLReader
import java.util.Locale

class NewProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack,
    View.OnClickListener {
    private var product: Product? = null
    lateinit var selected_attribute: MutableList<Attribute>
    private lateinit var variationMap: MutableMap<String, Any>
    private var variationMapList: ArrayList<MutableMap<String, Any>>? = null
    lateinit var productVariationsArrayList: ArrayList<Product>
    lateinit var context: Context

    companion object {
        fun convertPixelsToDp(px: Float, context: Context): Float {
            val resources = context.resources
            val metrics = resources.displayMetrics
            // Dividing densityDpi by 160 gives the density scale, since 160 dpi is the baseline
            // where one dp equals one pixel. At 480 dpi, 300 px becomes 300 / 3 = 100 dp.
            return px / (metrics.densityDpi /
                    160f)
        }

        lateinit var VIEW_NAME_HEADER_IMAGE: String
            private set
        lateinit var VIEW_NAME_HEADER_TITLE: String
            private set
        lateinit var IMAGE_URL: String
    }

    inner class UlTagHandler : Html.TagHandler {
        override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
            val bold = StyleSpan(Typeface.BOLD)
            if (tag == "ul" && !opening) output.append("\n")
            // The bullet is added as literal text, so the <b> markup appears as characters rather
            // than bold styling.
            if (tag == "li" && opening) output.append("<b> \n\t\u2022 </b>")
        }
    }

    private fun getVariationMatrix() {
        try {
            // The cast throws when product or its attributes are null. The catch below then
            // swallows it and variationMapList is left unset.
            val onlyVariations = product?.attributes?.filter { s -> s.variation == true } as ArrayList<Attribute>

            variationMapList = ArrayList<MutableMap<String, Any>>()
            for (productVaritation in productVariationsArrayList) {
                // Each map holds "id" plus one entry per variation attribute name, giving that
                // variation's chosen option, e.g. {id=42, Size=M}. A later attribute with the same
                // name overwrites the earlier entry.
                variationMap = mutableMapOf()
                variationMap["id"] = productVaritation.id.toString()
                for (varitation in onlyVariations) {
                    for (insideVariation in productVaritation.attributes!!) {
                        if (insideVariation.name == varitation.name) {
                            variationMap[insideVariation.name.toString()] = insideVariation.option!!
                        }
                    }
                }
                variationMapList?.add(variationMap)

            }
            variationMapList?.forEach {
                Log.e("RRRR", it.toString())

            }
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }


    private fun loadRating(productRating: ReviewsData) {
        ratingrectionbar!!.rating = product?.averageRating?.toFloat()!!
        // Zero or a negative average hides the review text and shows a fixed "0.0" instead of the
        // formatted value.
        if (product?.averageRating?.toFloat()!! <= 0.0) {
            val rvratingcell = findViewById<RelativeLayout>(R.id.rvrating_cell)
            rvratingcell.visibility = View.VISIBLE
            reviews_text!!.visibility = View.GONE
            ll_uperreviewsection!!.visibility = View.VISIBLE
            text_ratingvalue!!.text = "0.0"
        } else {
            val rvratingcell = findViewById<RelativeLayout>(R.id.rvrating_cell)
            rvratingcell.visibility = View.VISIBLE
            reviews_text!!.visibility = View.VISIBLE
            ll_uperreviewsection!!.visibility = View.VISIBLE
            // The comma is replaced so the value always shows a dot as the decimal mark.
            text_ratingvalue!!.text = product?.averageRating?.toDouble().toString().replace(",", ".")
        }
    }

    private var text_ratingvalue: TextView? = null
    private var ratingrectionbar: RatingBar? = null
    private var ll_uperreviewsection: LinearLayout? = null
    private var reviews_text: TextView? = null

    // Builds the default attribute selection when the product has none yet
    private fun loadselectedAttrubute() {
        // The size check runs before the null check, so a null selected_attributes list throws
        // here instead of taking the empty branch.
        if (product!!.selected_attributes!!.size == 0 || product!!.selected_attributes == null) {
            product!!.selected_attributes = ArrayList()
            selected_attribute = ArrayList()
            // Only the first attribute's variation flag decides whether any defaults are built. A
            // product whose first attribute is not a variation gets an empty selection even if
            // later attributes are.
            if (product!!.attributes!!.isNotEmpty() && product!!.attributes!![0].variation == true) {

                product?.attributes?.filter { s -> s.variation == true }?.forEach { value ->
                    val obj = Attribute()

                    // Both branches add the same object, so each variation attribute is added once
                    // per default attribute whether or not the names match. With three defaults,
                    // one attribute yields three entries, all referring to the same object.
                    product?.defaultAttribute?.forEach { attribute ->
                        if (value.name!!.lowercase(Locale.getDefault()) == attribute.name!!.lowercase(Locale.getDefault())) {

                            obj.name = value.name
                            obj.option = value.options!![0]
                            obj.slug = value.slug
                            obj.options = value.options

                            selected_attribute.add(obj)
                        } else {
                            obj.name = value.name
                            obj.option = value.options!![0]
                            obj.slug = value.slug
                            obj.options = value.options
                            selected_attribute.add(obj)
                        }
                    }


                    // With no defaults, only name and option are filled and slug and options stay
                    // unset, unlike in the loop above.
                    if (product!!.defaultAttribute.isNullOrEmpty()) {
                        obj.name = value.name
                        obj.option = value.options!![0]

                        selected_attribute.add(obj)
                    }
                }

                // This second pass walks all attributes, not just variations, and appends to the
                // same list, so variation attributes matching a default appear again.
                product!!.attributes!!.forEach { value ->
                    val obj = Attribute()
                    if (product?.defaultAttribute != null) {
                        for (attribute in product!!.defaultAttribute!!) {
                            if (value.name!!.lowercase(Locale.getDefault()) == attribute.name!!.lowercase(Locale.getDefault())) {
                                obj.name = value.name
                                obj.option = value.options!![0]
                                obj.slug = value.slug
                                obj.options = value.options
                                selected_attribute.add(obj)
                                // Break stops after the first case-insensitive name match, so each
                                // attribute is added at most once in this loop.
                                break
                            }
                        }

                        // Inside the non-null check, this handles an empty default list: every
                        // attribute is then added, with its first option when it has any.
                        if (product!!.defaultAttribute!!.size == 0) {
                            obj.name = value.name
                            if (!value.options.isNullOrEmpty()) {
                                obj.option = value.options!![0]
                            }
                            selected_attribute.add(obj)

                        }
                    }
                }

                product!!.selected_attributes = selected_attribute
            }
        }
    }

    private fun getKeyParam(): String {
        return "include"
    }

}

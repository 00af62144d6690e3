package com.obvomex.app14319.Home.activity

import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.ModelClasses.products.Attribute
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.Utils.Network.NetworkCall

class NewProductDetailsActivity1  : AppCompatActivity(), NetworkCall.MyNetworkCallBack,
    View.OnClickListener {


    private var intentedVari: String? = ""
    private var intentedClass: String? = ""

    private var product: Product? = null

    private  var expandCollapseShortDesc: AppTextViewMedium?=null

    private  var webViewShortDesc: WebView?=null


    lateinit var variableProperties: ArrayList<String>

    lateinit var productVariationsArrayList: ArrayList<Product>

    lateinit var descCnsLay: RelativeLayout

    lateinit var attributeConsLay: CardView

    lateinit var additionalLay: CardView

    fun loadProductProperties() {
        variableProperties = ArrayList()
        // With null or empty attributes nothing is added and the attribute cards stay as they
        // were; product itself must not be null.
        if (product!!.attributes != null && product!!.attributes!!.isNotEmpty()) {
            if (product?.type == "simple") {
                //SIMPLE
                if (product?.attributes != null && product?.attributes?.isNotEmpty()==true) {
                    product!!.attributes!!.filter { it.visible == true }.forEach {
                        addPropertyForAdditionalInfo(
                            it.name!!, if (it.options==null){
                                ""
                            }else{
                                TextUtils.join(",", it.options!!)
                            }
                        )
                    }
                }
            } else {
                //VARIABLE

                slideToRight(attributeConsLay)
                slideToRight(additionalLay)

                // gg and hh keep the same attributes, those flagged as variation; gg names the
                // rows to show, and hh only tells whether any such attribute exists.
                val gg = product!!.attributes!!.filter { it.variation == true }
                val hh = product!!.attributes!!.filter { it.variation == true }
                val filterVariation = productVariationsArrayList.filter {
                    it.id.toString() == intentedVari
                }

                // When opened from the cart, only the variation whose id matches intentedVari is
                // shown, and only its first attribute; if no id matches, no property is added.
                if (intentedClass.equals("cart")) {
                    try {
                        if (filterVariation.isNotEmpty()) {
                            val name = filterVariation.first().attributes!![0].name!!
                            val options = filterVariation.first().attributes!![0].option!!

                            addProperty(
                                name,
                                options
                            )
                        }
                    }catch (ex:Exception){
                        ex.printStackTrace()
                    }
                } else {
                    for (g in gg) {
                        if (product?.defaultAttribute!=null && product?.defaultAttribute?.isNotEmpty()==true) {
                            val dd =
                                product!!.defaultAttribute!!.filter { it.name == g.name }
                                    .firstOrNull()
                            // An attribute with no matching default shows "-", but when the
                            // product has no defaults at all every row shows "Choose an option".
                            addProperty(g.name!!, if (dd == null) "-" else dd.option!!)
                        } else {
                            addProperty(
                                g.name!!, "Choose an option"
                            )
                        }
                    }
                }


                // The defaultAttribute checks here and below are opposites, so at most one of the
                // two additional-info passes runs for a variable product.
                if ((product?.defaultAttribute==null || product?.defaultAttribute?.isEmpty()==true)){
                    if (hh.isNotEmpty()){
                        product!!.attributes!!.filter { it.visible == true }.forEach {
                            addPropertyForAdditionalInfo(

                                it.name!!, if (it.options==null){
                                    ""
                                }else{
                                    TextUtils.join(",", it.options!!)
                                }
                            )
                        }
                    }
                }

                if (product?.defaultAttribute!=null && product?.defaultAttribute?.isNotEmpty()==true) {
                    product!!.attributes!!.filter { it.visible == true }.forEach {
                        addPropertyForAdditionalInfo(
                            it.name!!, if (it.options==null){
                                ""
                            }else{
                                TextUtils.join(",", it.options!!)
                            }
                        )
                    }
                }
            }
        }

        // Both builders above fill variableProperties first, and it is then swapped for a new
        // empty list, so after this method returns it always holds nothing.
        variableProperties =  ArrayList()
    }

    fun loadProductProperties_() {
        variableProperties = ArrayList()
        if (product!!.attributes != null && product!!.attributes!!.isNotEmpty()) {
            slideToRight(attributeConsLay)
            slideToRight(additionalLay)

            val gg = product!!.attributes!!.filter { it.variation == true }
            for (g in gg) {
                // first() throws when no default matches g.name, and defaultAttribute!! throws
                // when it is null, so dd is never actually null at this point.
                val dd: Attribute? = product!!.defaultAttribute!!.filter { it.name == g.name }.first()
                addProperty(g.name!!, if (dd == null) "" else dd.option!!)
            }
        }
    }

    private fun addShortDesc(){

        //ShortDesc
        try {
            // Only a short description that is neither empty nor null shows the section and
            // returns early; otherwise both the section and its expand control are hidden.
            if (product!!.shortDescription != "") {
                if (product!!.shortDescription != null){
                    try {
                        descCnsLay.visibility = View.VISIBLE
                        slideToRight(descCnsLay)
                        webViewShortDesc!!.visibility = View.VISIBLE
                    }catch (ex:Exception){}

                    //Load
                    setupWebViewForShort()
                    return
                }
            }
            descCnsLay.visibility = View.GONE
            expandCollapseShortDesc!!.visibility = View.GONE
        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }

}

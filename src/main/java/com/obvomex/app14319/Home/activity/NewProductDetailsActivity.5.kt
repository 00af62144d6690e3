package com.obvomex.app14319.Home.activity

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.obvomex.app14319.ModelClasses.RedeemPointsSettings
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.ModelClasses.products.Image
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import java.text.NumberFormat

// Activity that shows a product: displayValue fills the price, discount, reward,
// SKU, sale label, stock and add-to-cart views, and sets up the short and full
// description web views.
class NewProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack,
    View.OnClickListener {


    private var webViewShortDesc: WebView? = null



    private var product: Product? = null
    private var productPrice: TextView? = null
    private var productDiscountPrice: TextView? = null
    private var prodRating: RatingBar? = null
    private var saleRelate: RelativeLayout? = null
    private var ll_stockstatus: RelativeLayout? = null

    private var text_rewards: TextView? = null
    private var text_sku: TextView?=null
    private var ratingrectionbar : RatingBar? = null
    private var ll_uperreviewsection: LinearLayout? = null
    private var rv_ratinglayout: RelativeLayout? = null


    private var rv_reward: RelativeLayout? = null
    private var ll_reviewsection: LinearLayout? = null


    private var stockStatus: TextView? = null
    private var selectedVariationID: Int = 0
    private var saleLabel: TextView? = null
    private var offLabel: TextView? = null
    private var first: String? = null
    private var second: String? = null
    private var idList:String=""
    private val f = NumberFormat.getNumberInstance()

    private var btn_addtoCart: Button? = null
    lateinit var productVariationsArrayList: ArrayList<Product>
    lateinit var imageArrayList: ArrayList<Image>

    private var wooCommerceSettingsList: ArrayList<WooCommerceSettings> = ArrayList()
    private var currencyposition : String = "left"
    private var wooRewardsPoints: Boolean? = false

    private var rewardRatio: String? = null
    private var redeemPointsSettings: RedeemPointsSettings? = null
    private var baseStyle: BaseStyle? = null



    /**
     * Order matters here: the variation merge below overwrites price, stock and sale fields on
     * product, so every later section renders the selected variation's values rather than the
     * parent's. Views are dereferenced with !!, so this must only run after they have been bound.
     */
    private fun displayValue() {
        if (product!!.manage_stock == true) {
            stockStatus!!.visibility = View.VISIBLE
            ll_stockstatus!!.visibility = View.VISIBLE

        } else {
            stockStatus!!.visibility = View.GONE
            ll_stockstatus!!.visibility = View.GONE
        }

        try {
            // A missing averageRating throws here and the catch below skips all rating and review
            // settings, so the rating views keep whatever visibility they had before.
            if (product?.averageRating!!.toFloat() <= 0.0) {
                prodRating!!.visibility = View.VISIBLE
                rv_ratinglayout!!.visibility = View.VISIBLE
            } else {
                prodRating!!.visibility = View.VISIBLE
                rv_ratinglayout!!.visibility = View.VISIBLE
                prodRating!!.rating = product?.averageRating!!.toFloat()
                val wooCommerceSettingsList =
                    SharedPreference.getInstance().wooCommerceSettingsList

                // The store-wide review settings are applied only when the product already has a
                // positive rating; a product rated 0 always shows the rating views whatever these
                // settings say.
                for (i in wooCommerceSettingsList.indices) {
                    if (wooCommerceSettingsList[i].id == "woocommerce_enable_review_rating") {
                        if (wooCommerceSettingsList[i].value!! == "yes") {
                            prodRating!!.visibility = View.VISIBLE
                            ratingrectionbar!!.visibility = View.VISIBLE

                        } else {
                            prodRating!!.visibility = View.GONE
                            ratingrectionbar!!.visibility = View.GONE

                        }
                    }
                }


                // Checked after the rating loop, so turning reviews off hides the rating layout
                // even when the rating bar itself was left visible.
                for (i in wooCommerceSettingsList.indices) {
                    if (wooCommerceSettingsList[i].id == "woocommerce_enable_reviews") {
                        if (wooCommerceSettingsList[i].value!! == "no") {
                            rv_ratinglayout!!.visibility = View.GONE
                            ll_reviewsection!!.visibility = View.GONE
                            ll_uperreviewsection!!.visibility = View.GONE

                        }
                    }
                }


            }
        } catch (e: Exception) {
            e.printStackTrace()
        }




        if (product?.type.equals("variable")) {
            Log.e("ProductIDDDDDDDTestUp", "variable" +product?.parentId.toString())
            // Only a top-level variable product (parentId 0) with at least one variation is
            // merged; an entry that is already a variation keeps its own fields and only records
            // the selected id.
            if (product?.parentId == 0 && product?.variations!!.size > 0) {
                Log.e("ParentIF","if")

                idList = selectedVariationID.toString()
                // Ids are compared as strings; with selectedVariationID still 0 nothing matches
                // and the parent's values stay in place.
                val variantMatchedArray =  productVariationsArrayList.filter { (it.id).toString() == selectedVariationID.toString() }

                if (variantMatchedArray.isNotEmpty()){
                    // The parent id is saved into parentId before id is replaced with the
                    // variation's id, so both stay available. Swapping the two steps would store
                    // the variation id as the parent.
                    product?.parentId = product?.id
                    Log.e("ProductIDDDDDDDTest", "variable" + product?.parentId.toString())
                    if (product?.id != null){
                        product?.id =  variantMatchedArray.first().id
                        Log.e("ProductIDDDDDDD", "variable" + product?.id.toString())
                        Log.e("ProductIDDDDDDD", "variable1" + variantMatchedArray.first().id)

                    }

                    product?.price_ = variantMatchedArray.first().price_
                    product?.salePrice_ = variantMatchedArray.first().salePrice_
                    product?.regularPrice_ = variantMatchedArray.first().regularPrice_
                    product?.sku = variantMatchedArray.first().sku
                    product?.purchasable = variantMatchedArray.first().purchasable
                    product?.virtual = variantMatchedArray.first().virtual
                    product?.manage_stock = variantMatchedArray.first().manage_stock
                    product?.stockQuantity = variantMatchedArray.first().stockQuantity
                    product?.onSale = variantMatchedArray.first().onSale
                    product?.stock_status = variantMatchedArray.first().stock_status
                    Log.e("stock_status", variantMatchedArray.first().stock_status.toString())
                    product?.defaultAttribute = variantMatchedArray.first().attributes

                    try{
                        // Discount example: sale 80 and regular 100 give 80/100*100 = 80, then
                        // 100-80 = 20, so the stored label text is "20". A missing price or a
                        // regular price of 0 throws, and the catch keeps the previous percentage.
                        val salePrice = variantMatchedArray.first().salePrice_?.toDouble()
                        val regularPrice = variantMatchedArray.first().regularPrice_?.toDouble()
                        val percentage = (salePrice!!/regularPrice!!) *100
                        product?.ams_product_discount_percentage = (100-percentage).toInt().toString().replace(".0", "")
                    }catch (e: Exception){
                        e.printStackTrace()
                    }

                    if (variantMatchedArray.first().attributes!!.isNotEmpty()){
                        // Only the first attribute option of the variation is added to the user
                        // selection.
                        product?.userSelectionList?.add(variantMatchedArray.first().attributes!![0].option!!)
                    }

                    if (variantMatchedArray.first().image != null){
                        // Inserted at index 0 so the variation image is shown first; the parent's
                        // images stay after it.
                        imageArrayList.add(0, variantMatchedArray.first().image!!)
                    }

                    // An empty or null variation description keeps the parent's text rather than
                    // blanking it.
                    if(variantMatchedArray.first().description != null && variantMatchedArray.first().description != ""){
                        product?.description = variantMatchedArray.first().description
                    }
                    if(variantMatchedArray.first().shortDescription != null && variantMatchedArray.first().shortDescription != ""){
                        product?.shortDescription = variantMatchedArray.first().shortDescription
                    }



                } else {

                    idList = selectedVariationID.toString()

                    Log.e("checkselectedID", "selectedID1 " +selectedVariationID.toString())
                    Log.e("checkselectedID", "selectedID1 "+idList)

                }

            } else {

                Log.e("checkselectedID", "selectedID2 " +selectedVariationID.toString())
                Log.e("checkselectedID", "selectedID2 "+idList)

                Log.e("ParentIF","else")

                idList = selectedVariationID.toString()
            }

        }
        try {
            // The sale price wins when present; otherwise the base price is shown. f groups by
            // locale and commas are then turned into dots, so 1234.5 formats as "1,234.5" and
            // shows as "1.234.5". A value that does not parse throws and skips the whole price
            // block, including the strike-through price.
            if (!product!!.salePrice_.isNullOrEmpty()) {
                // currencyposition picks the symbol side and whether a space separates it; any
                // unrecognised value falls back to the "left" layout.
                if (currencyposition == "left") {
                    productPrice!!.text = Constants.currencySymbol + f.format((product!!.salePrice_ ?: "0").toDouble()).replace(",", ".")

                } else if (currencyposition == "right") {
                    productPrice!!.text = f.format((product!!.salePrice_ ?: "0").toDouble()).replace(",", ".")+Constants.currencySymbol


                } else if (currencyposition == "right_space") {
                    productPrice!!.text = f.format((product!!.salePrice_ ?: "0").toDouble()).replace(",", ".")+" "+Constants.currencySymbol


                } else if (currencyposition == "left_space"){
                    productPrice!!.text = Constants.currencySymbol +" "+ f.format((product!!.salePrice_ ?: "0").toDouble()).replace(",", ".")

                }else{
                    productPrice!!.text = Constants.currencySymbol + f.format((product!!.salePrice_ ?: "0").toDouble()).replace(",", ".")

                }


            } else {
                if (currencyposition == "left") {
                    productPrice!!.text = Constants.currencySymbol + f.format((product!!.price_ ?: "0").toDouble()).replace(",", ".")

                } else if (currencyposition == "right") {

                    productPrice!!.text = f.format((product!!.price_ ?: "0").toDouble()).replace(",", ".")+Constants.currencySymbol

                } else if (currencyposition == "right_space") {

                    productPrice!!.text = f.format((product!!.price_ ?: "0").toDouble()).replace(",", ".")+" "+Constants.currencySymbol

                } else if (currencyposition == "left_space"){
                    productPrice!!.text = (Constants.currencySymbol +" "+ f.format((product!!.price_ ?: "0").toDouble()).replace(",", "."))

                }else{
                    productPrice!!.text = Constants.currencySymbol + f.format((product!!.price_ ?: "0").toDouble()).replace(",", ".")

                }

            }


            // onSale counts as true only when it is non-null and not false.
            if (product!!.onSale != false && product!!.onSale != null) {
                productDiscountPrice!!.visibility = View.VISIBLE
                productDiscountPrice!!.setPaintFlags(productDiscountPrice!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)

                if (!product!!.regularPrice_.isNullOrEmpty()) {
                    if (currencyposition == "left") {

                        productDiscountPrice!!.text = Constants.currencySymbol + f.format((product!!.regularPrice_ ?: "0").toDouble()).replace(",", ".")

                    } else if (currencyposition == "right") {

                        productDiscountPrice!!.text =  f.format((product!!.regularPrice_ ?: "0").toDouble()).replace(",", ".")+Constants.currencySymbol

                    } else if (currencyposition == "right_space") {

                        productDiscountPrice!!.text =  f.format((product!!.regularPrice_ ?: "0").toDouble()).replace(",", ".")+" "+Constants.currencySymbol

                    }else if (currencyposition == "left_space"){
                        productDiscountPrice!!.text = Constants.currencySymbol + " "+f.format((product!!.regularPrice_ ?: "0").toDouble()).replace(",", ".")

                    }else{
                        productDiscountPrice!!.text = Constants.currencySymbol + f.format((product!!.regularPrice_ ?: "0").toDouble()).replace(",", ".")

                    }
                }
            } else {
                productDiscountPrice!!.visibility = View.GONE
            }

        }catch (e : Exception){
            e.printStackTrace()
        }

        //reward sections
        try {
            if (wooRewardsPoints == true){
                rv_reward!!.visibility = View.VISIBLE
                text_rewards!!.visibility = View.VISIBLE
                redeemPointsSettings = SharedPreference.getInstance().redeemPointsSettings


                // The earn ratio is read as "first:second", so points = price / (second / first).
                // Example: ratio "1:2" and price 10 give 10 / (2/1) = 5 points. A ratio without a
                // colon throws and the catch leaves the reward views as they are.
                rewardRatio = redeemPointsSettings!!.wcPointsRewardsEarnPointsRatio

                first = rewardRatio!!.split(":")[0]
                second = rewardRatio!!.split(":")[1]

                // The message is turned from HTML into plain text first, then the placeholders are
                // swapped for HTML fragments and the result is parsed again below so the colour
                // and bold tags take effect.
                val async = Html.fromHtml(redeemPointsSettings!!.wcPointsRewardsSingleProductMessage.toString(),0).toString()

                // The base price is used, not the sale price. A null or non-numeric price throws
                // and skips the reward text.
                var points = (product!!.price_!!.toFloat()/(second?.toDouble()!!/first?.toDouble()!!))

                // Rounding is floor only when the setting is exactly "floor"; every other value
                // rounds up. Removing ".0" turns 5.0 into "5", but it also removes the first ".0"
                // from a longer number such as 10.05.
                val finalstr = async.replace("{points}", "<font color=\"#58D16C\"><b>" + (if (redeemPointsSettings!!.wcPointsRewardsEarnPointsRounding=="floor") Math.floor(points) else Math.ceil(
                    points
                ))
                    .toString().replace(".0", "") + "</b> </font>")
                    .replace("{points_label}", "<font color=\"#58D16C\"><b>points</b></font>")


                // This text is replaced at once by the parsed HTML on the next line.
                text_rewards!!.text = finalstr
                text_rewards!!.text = Html.fromHtml(finalstr)
            }else{
                rv_reward!!.visibility = View.GONE
                text_rewards!!.visibility = View.GONE
            }

        }catch (e : Exception){
            e.printStackTrace()
        }
        // A null SKU leaves the view untouched; only an empty one hides it.
        if (product!!.sku!=null) {
            if (product!!.sku!=""){
            text_sku!!.visibility = View.VISIBLE
            text_sku!!.text = getString(R.string.sku)+product!!.sku!!
            }else{
                text_sku!!.visibility = View.GONE
            }
        }
        if (product!!.onSale != null) {
            if (product!!.onSale!!) {
                saleRelate!!.visibility = View.VISIBLE
                saleLabel!!.visibility = View.VISIBLE
                try {
                    // Whenever the percentage is null, this call throws, and the catch falls back
                    // to the plain sale label.
                    if (product!!.ams_product_discount_percentage!!.equals(null) && (product!!.ams_product_discount_percentage == "0" && product!!.ams_product_discount_percentage == "")) {
                        saleLabel!!.text = getString(R.string.sale)
                        saleLabel!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            8f)
                        offLabel!!.visibility = View.GONE
                    }
                    else {
                        // The percentage is shown only when the store theme sets
                        // show_discount_percentage_bool to 1; any other value, or a missing
                        // setting, shows the plain sale label.
                        if(SharedPreference.getInstance().selectedStore?.theme?.app_settings?.product_settings?.show_discount_percentage_bool == 1){
                            try{
                                // A stored "0" is recomputed from the current sale and regular
                                // prices before it is shown.
                                if (product?.ams_product_discount_percentage == "0") {
                                    val salePrice = product?.salePrice_?.toDouble()
                                    val regularPrice = product?.regularPrice_?.toDouble()
                                    val percentage = (salePrice!!/regularPrice!!) *100
                                    product?.ams_product_discount_percentage = (100-percentage).toInt().toString().replace(".0", "")

                                    // "%.0f" rounds to a whole number, and removing ".0" drops the
                                    // decimal part from the Double string, so "20" shows as "20%
                                    // off".
                                    val formattedResult= String.format("%.0f", product!!.ams_product_discount_percentage!!.toDouble())
                                    val formatted= formattedResult.toDouble()
                                    saleLabel!!.text = formatted.toString().replace(".0", "")+"% \n "+getString(R.string.off)
                                    saleLabel!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                                        9f)
                                    offLabel!!.visibility = View.VISIBLE
                                    offLabel!!.setText(R.string.off)
                                }
                                else {
                                    val formattedResult= String.format("%.0f", product!!.ams_product_discount_percentage!!.toDouble())
                                    val formatted= formattedResult.toDouble()


                                    saleLabel!!.text = formatted.toString().replace(".0", "")+"% \n "+getString(R.string.off)
                                    saleLabel!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                                        9f)
                                    offLabel!!.visibility = View.VISIBLE
                                    offLabel!!.setText(R.string.off)
                                }
                            }catch (e : Exception){
                                e.printStackTrace()
                            }
                        }

                        else {

                            saleLabel!!.text = getString(R.string.sale)
                            saleLabel!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                                8f)
                            offLabel!!.visibility = View.GONE
                        }

                    }
                } catch (e: Exception) {
                    saleLabel!!.text = getString(R.string.sale)
                    saleLabel!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        8f)
                    offLabel!!.visibility = View.GONE
                }
            }
        }





        // For external products an empty URL hides the button. The checks below can make it
        // visible again, because they do not look at the product type.
        if (product!!.type == "external") {
            if (product!!.externalUrl == "") {
                btn_addtoCart!!.visibility = View.GONE
                btn_addtoCart!!.text = product!!.buttonText
            } else {
                btn_addtoCart!!.isClickable = true
                btn_addtoCart!!.visibility = View.VISIBLE
                btn_addtoCart!!.text = product!!.buttonText
            }

        }
        // This repeats the strike-through and regular price setup outside the onSale check, so the
        // regular price text is set even when the product is not on sale. Visibility is still
        // decided by the onSale branch above.
        productDiscountPrice!!.setPaintFlags(productDiscountPrice!!.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
        if (!product!!.regularPrice_.isNullOrEmpty()) {
            if (currencyposition == "left") {

                productDiscountPrice!!.text = Constants.currencySymbol + f.format((product!!.regularPrice_ ?: "0").toDouble()).replace(",", ".")

            } else if (currencyposition == "right") {

                productDiscountPrice!!.text = f.format((product!!.regularPrice_ ?: "0").toDouble()).replace(",", ".")+Constants.currencySymbol

            } else if (currencyposition == "right_space") {

                productDiscountPrice!!.text = f.format((product!!.regularPrice_ ?: "0").toDouble()).replace(",", ".")+" "+Constants.currencySymbol

            } else if (currencyposition == "left_space"){

                productDiscountPrice!!.text = Constants.currencySymbol +" "+ f.format((product!!.regularPrice_ ?: "0").toDouble()).replace(",", ".")

            }else{
                productDiscountPrice!!.text = Constants.currencySymbol + f.format((product!!.regularPrice_ ?: "0").toDouble()).replace(",", ".")

            }


        }
        // Any status other than "publish" makes the button a disabled "unavailable" label,
        // whatever the stock state.
        if (product?.status != "publish") {
            btn_addtoCart!!.visibility = View.VISIBLE
            btn_addtoCart!!.text = getString(R.string.product_not_unavailable)
            btn_addtoCart!!.isClickable = false
        } else {
            if (product?.purchasable == true) {
                if (product?.stock_status == "instock") {
                    // An empty price makes the product unavailable; a price of 0 can still be
                    // added to the cart.
                    if (product!!.price_ == "") {
                        btn_addtoCart!!.visibility = View.VISIBLE
                        btn_addtoCart!!.text = getString(R.string.product_not_unavailable)
                        btn_addtoCart!!.isClickable = false
                    } else {

                        // This branch does not set the button to visible, unlike the branch for a
                        // non-zero price. A price that does not parse throws here, and there is no
                        // catch around it.
                        if (product?.price_?.toFloat() == 0.0f){

                            val animation: Animation =
                                AnimationUtils.loadAnimation(
                                    this, R.anim.add_to_cart_slide_up)
                            // Missing store or theme data fall back to default objects. baseStyle
                            // is still dereferenced with !!, and Color.parseColor throws on a
                            // colour string it cannot read.
                            baseStyle = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).base_style
                            val border = GradientDrawable()
                            border.setShape(GradientDrawable.RECTANGLE)
                            border.cornerRadius = 10f
                            border.setColor(Color.parseColor(baseStyle!!.button_color))
                            btn_addtoCart!!.startAnimation(animation)
                            btn_addtoCart!!.background = border
                            btn_addtoCart!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
                            btn_addtoCart!!.text = getString(R.string.add_to_cart)
                            btn_addtoCart!!.isClickable = true

                        }else{
                            val animation: Animation =
                                AnimationUtils.loadAnimation(
                                    this, R.anim.add_to_cart_slide_up)
                            baseStyle = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).base_style
                            val border = GradientDrawable()
                            border.setShape(GradientDrawable.RECTANGLE)
                            border.cornerRadius = 10f
                            border.setColor(Color.parseColor(baseStyle!!.button_color))
                            btn_addtoCart!!.startAnimation(animation)
                            btn_addtoCart!!.background = border
                            btn_addtoCart!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
                            btn_addtoCart!!.visibility = View.VISIBLE
                            btn_addtoCart!!.text = getString(R.string.add_to_cart)
                            btn_addtoCart!!.isClickable = true
                        }

                    }
                    ll_stockstatus!!.background = resources.getDrawable(R.drawable.n_rectangle)
                    stockStatus!!.text = getString(R.string.instock)
                    stockStatus!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.stock))


                } else {
                    // When a product is not in stock, backorders decides the outcome: "notify" and
                    // "yes" still allow adding to the cart with a back-order label. Any other
                    // value shows out of stock and disables the button.
                    if (product?.backorders == "notify") {
                        stockStatus!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.callClr))
                        btn_addtoCart!!.visibility = View.VISIBLE
                        stockStatus!!.visibility = View.VISIBLE
                        ll_stockstatus!!.visibility = View.VISIBLE
                        ll_stockstatus!!.background = resources.getDrawable(R.drawable.n_rectangle)
                        stockStatus!!.text = getString(R.string.back_order)

                        val animation: Animation =
                            AnimationUtils.loadAnimation(
                                this, R.anim.add_to_cart_slide_up)
                        baseStyle = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).base_style
                        val border = GradientDrawable()
                        border.setShape(GradientDrawable.RECTANGLE)
                        border.cornerRadius = 10f
                        border.setColor(Color.parseColor(baseStyle!!.button_color))
                        btn_addtoCart!!.startAnimation(animation)
                        btn_addtoCart!!.background = border
                        btn_addtoCart!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
                        btn_addtoCart!!.text = getString(R.string.add_to_cart)
                        btn_addtoCart!!.isClickable = true
                    } else if (product?.backorders == "yes") {
                        stockStatus!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.callClr))
                        btn_addtoCart!!.visibility = View.VISIBLE
                        stockStatus!!.visibility = View.VISIBLE
                        ll_stockstatus!!.visibility = View.VISIBLE
                        // A literal string here, unlike the "notify" branch above, which uses
                        // R.string.back_order.
                        stockStatus!!.text = "Back Order"

                        val animation: Animation =
                            AnimationUtils.loadAnimation(
                                this, R.anim.add_to_cart_slide_up)
                        baseStyle = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).base_style
                        val border = GradientDrawable()
                        border.setShape(GradientDrawable.RECTANGLE)
                        border.cornerRadius = 10f
                        border.setColor(Color.parseColor(baseStyle!!.button_color))
                        btn_addtoCart!!.startAnimation(animation)
                        btn_addtoCart!!.background = border
                        btn_addtoCart!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
                        btn_addtoCart!!.text = getString(R.string.add_to_cart)
                        ll_stockstatus!!.background = resources.getDrawable(R.drawable.n_rectangle)
                        btn_addtoCart!!.isClickable = true
                    } else {
                        stockStatus!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.red))
                        btn_addtoCart!!.visibility = View.VISIBLE
                        stockStatus!!.visibility = View.VISIBLE
                        ll_stockstatus!!.visibility = View.VISIBLE
                        ll_stockstatus!!.background = resources.getDrawable(R.drawable.r_rectangle)
                        stockStatus!!.text = getString(R.string.outOfStock)
                        btn_addtoCart!!.text = getString(R.string.outOfStock)
                        btn_addtoCart!!.setBackgroundColor(resources.getColor(R.color.callClr))
                        btn_addtoCart!!.isClickable = false
                    }
                }
            } else {
                btn_addtoCart!!.visibility = View.VISIBLE
                btn_addtoCart!!.text = getString(R.string.product_not_unavailable)
                btn_addtoCart!!.isClickable = false
            }
        }


        try{
            // The short description view is shown only for non-empty text. A failure in
            // slideToRight is swallowed so that setupWebViewForShort still runs.
            if(product!!.shortDescription!=""&& product!!.shortDescription!=null) {
                try {
                    slideToRight(webViewShortDesc!!)
                    webViewShortDesc!!.visibility = View.VISIBLE
                } catch (e:Exception){

                }
                setupWebViewForShort()
            }


        }catch (e : Exception){
            e.printStackTrace()
        }
        // The full description web view is set up every time, whether or not a short description
        // exists.
        setupWebView()

    }
}

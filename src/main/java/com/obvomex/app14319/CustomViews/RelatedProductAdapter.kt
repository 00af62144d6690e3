/*
 * Binds a nullable list of products into RecyclerView cards, each showing image, decoded name,
 * rating bar, stock state, a sale badge and formatted prices. The currency position is read once
 * from the stored settings list when the adapter is built. Each bind then runs down nested
 * branches: first whether the product_type is "variation", then whether it is on sale, then
 * whether a percentage badge is allowed. Prices go through one shared two-decimal NumberFormat.
 * Tapping the image opens NewProductDetailsActivity with a shared-element transition, which needs
 * the adapter's context to be that activity; tapping anywhere else on the row shows a toast with
 * the name.
 */
package com.obvomex.app14319.CustomViews

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.Home.activity.NewProductDetailsActivity
import com.obvomex.app14319.Home.activity.ProductsActivity
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.bumptech.glide.Glide

import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale

/**
 * The list may be null; getItemCount then reports zero rows, so onBindViewHolder is never reached
 * with a null list.
 */
class RelatedProductAdapter(private val mContext: Context, private val itemsList: ArrayList<Product>?) : RecyclerView.Adapter<RelatedProductAdapter.SingleItemRowHolder>() {
    /**
     * One formatter is shared by every row and uses the default locale, so grouping and decimal
     * marks follow that locale; for example, 1234.5 becomes "1,234.50" under an English locale.
     */
    private val f: NumberFormat = NumberFormat.getNumberInstance()
    /**
     * The empty list is replaced in init by the stored settings list. It is only read there;
     * binding fetches the stored list again.
     */
    internal var wooCommerceSettingsList: ArrayList<WooCommerceSettings> = ArrayList()

    /**
     * Compared only against "left" and "right". Any other stored value falls to the final else
     * branches, which format exactly like "left".
     */
    internal var currencyposition = "left"

    init {
        // Fixing both bounds to two always gives two decimals: 5 becomes "5.00" and 3.456 becomes
        // "3.46".
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2

        wooCommerceSettingsList = SharedPreference.getInstance().wooCommerceSettingsList
        // If several entries carry this id, the last one wins. A value that is not a String leaves
        // the default "left" in place.
        for (wooCommerceSettings in wooCommerceSettingsList) {
            if (wooCommerceSettings.id.equals("woocommerce_currency_pos")) {
                if (wooCommerceSettings.value is String) {
                    val valueStr = (wooCommerceSettings.value ?: "") as String
                        // The value is lowercased, so a stored "Right" still matches the "right"
                        // branches.
                        currencyposition = valueStr.toLowerCase(Locale.ROOT)
                }
            }
        }

    }

    /**
     * Looks up the row's child views once per holder, so binds only set their text, visibility and
     * alpha.
     */
    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {

        var productName: TextView = view.findViewById<View>(R.id.productName) as TextView
        var productSalePrice: TextView
        var productOriginalPrice: TextView
        var saleLabel: TextView = itemView.findViewById<View>(R.id.saleLabel) as TextView
        var saleRelate: RelativeLayout = itemView.findViewById<View>(R.id.saleLabelRelate) as RelativeLayout
        var offLabel: TextView = itemView.findViewById(R.id.offLabel) as TextView
        var outofstock: TextView
        var imagelayout:RelativeLayout
        var productImage: ImageView = view.findViewById<View>(R.id.blogImage) as ImageView
        var prodRating: RatingBar = view.findViewById(R.id.prodRating) as RatingBar

        init {
            productSalePrice= view.findViewById(R.id.productSalePrice) as TextView
            productOriginalPrice= view.findViewById(R.id.productOriginalPrice) as TextView
            outofstock= view.findViewById(R.id.outofstock) as TextView
            imagelayout= view.findViewById(R.id.imagelayout) as RelativeLayout

            // Reads productName.text when the tap happens, so the toast shows whatever the latest
            // bind put there.
            view.setOnClickListener { v -> Toast.makeText(v.context, productName.text, Toast.LENGTH_SHORT).show() }
        }

    }

    /**
     * The view is inflated without a parent; RecyclerView attaches it itself after this returns.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SingleItemRowHolder {

        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.n_infulate_recent_product_, null)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder, i: Int) {
        // Safe only because getItemCount returns zero for a null list.
        val singleItem = itemsList!![i]
        // Stays empty when the product has no images or the first image's src is empty. An empty
        // URL skips the Glide load below, and it is also what goes into the click bundle.
        var imageURL: String?=""

        if (singleItem.images != null && singleItem.images!!.size > 0) {
            if (singleItem.images!![0].src != "") {
                imageURL = singleItem.images!![0].src
            } else {
                if (singleItem.images!![0].src != "") {
                    imageURL = singleItem.images!![0].src
                }
            }

        }

        var title = ""
        // Strips tags and decodes entities, so "Tea &amp; Cake" shows as "Tea & Cake". API 24 and
        // above need the flag overload; older versions use the one-argument form.
        title = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(singleItem.name, Html.FROM_HTML_MODE_LEGACY).toString()
        } else {
            Html.fromHtml(singleItem.name).toString()
        }
        // Only the exact string "outofstock" dims the image to 20% opacity. Both branches set
        // visibility and alpha, so a recycled row never keeps another product's state.
        if(singleItem.stock_status.equals("outofstock")){
            holder.outofstock.visibility=View.VISIBLE
            holder.imagelayout.setAlpha(0.2f)
        }else{
            holder.outofstock.visibility=View.GONE
            holder.imagelayout.setAlpha(1.0f)
        }
        holder.productName.text = title
        // averageRating must be non-null. A non-blank value must parse as a float, for example
        // "4.50" gives 4.5; nothing here catches a parse failure. Visibility set here can still be
        // overridden by the review-rating setting at the end of the bind.
        if(singleItem.averageRating!!.isBlank()){
            holder.prodRating.visibility= View.GONE
        }else{
            holder.prodRating.visibility= View.VISIBLE
            holder.prodRating.rating= singleItem.averageRating!!.toFloat()
        }

               // Variations show a single price or a min–max range and never a struck-through
               // original price. Their holders are marked not recyclable, so each variation row
               // gets its own holder.
               if(singleItem.product_type == "variation"){
                    holder.setIsRecyclable(false)
                   // onSale must be non-null, or the !! throws outside any catch.
                   if(singleItem.onSale!!){
                       holder.saleRelate.visibility= View.VISIBLE
                       holder.saleLabel.visibility= View.VISIBLE
                       // Only products of type "simple" can get a percentage badge; every other
                       // type gets the plain sale label.
                       if(singleItem.type.equals("simple")){
                       try{

                           // A null discount percentage throws at the first !!. That lands in the
                           // outer catch, which shows the plain sale label. "0" and "" also give
                           // the plain label.
                           if (singleItem.ams_product_discount_percentage!!.equals(null) || singleItem.ams_product_discount_percentage!!.equals("0") || singleItem.ams_product_discount_percentage!!.equals("")) {
                            holder.saleLabel.setText(mContext.getString(R.string.sale))
                            holder.saleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f)
                            holder.offLabel.visibility= View.GONE
                        } else {
                            // A null selected store throws here and also ends in the outer catch's
                            // plain label. Null theme, app_settings or product_settings leave the
                            // flag null instead.
                            val woocommerceSettings = SharedPreference.getInstance().selectedStore
                            var show_discount_percentage_bool: Int? = null
                            if (woocommerceSettings!!.theme != null) {
                                if (woocommerceSettings.theme!!.app_settings != null) {
                                    if (woocommerceSettings.theme!!.app_settings!!.product_settings != null) {
                                        show_discount_percentage_bool =
                                            woocommerceSettings.theme!!.app_settings!!.product_settings!!.show_discount_percentage_bool
                                    }
                                }
                            }

                            // The percentage badge is shown only when the flag is exactly 1; null
                            // or any other number gives the plain label.
                            if ((show_discount_percentage_bool == null) || (show_discount_percentage_bool != 1)) {
                                holder.saleLabel.setText(mContext.getString(R.string.sale))
                                holder.saleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f)
                                holder.offLabel.visibility= View.GONE
                            } else {
                                try {
                                    // Rounds to a whole number before building the label. For
                                    // example, "33.333" formats to "33", parses to 33.0, and
                                    // becomes "33" once ".0" is removed, giving "33% \n OFF". The
                                    // larger 9dip size fits this two-line text.
                                    val percentage = String.format("%.0f", singleItem.ams_product_discount_percentage!!.toDouble()).toDouble()
                                    holder.saleLabel.setText(percentage.toString().replace(".0", "") +"% \n OFF")
                                    holder.saleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f)
                                    holder.offLabel.visibility= View.VISIBLE
                                } catch (e: Exception) {
                                    // an unparsable percentage leaves the label as it is
                                }
                            }
                        }} catch(e:Exception){
                           // Any failure in the badge block above, including a thrown !!, falls
                           // back to the plain 8dip sale label and hides the OFF label.
                           holder.saleLabel.setText(mContext.getString(R.string.sale))
                           holder.saleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f)
                           holder.offLabel.visibility= View.GONE
                       }}
                       else {
                           holder.saleLabel.setText(mContext.getString(R.string.sale))
                           holder.saleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f)
                           holder.offLabel.visibility= View.GONE
                       }
                       // Variations hide the original price even while on sale.
                       holder.productOriginalPrice.visibility=View.GONE

                               try {
                               // Compares the string forms of min and max, so two nulls compare
                               // equal as "null". Equal values show price_ alone. For example, min
                               // "10" and max "25" with "left" give "S10.00 - S25.00", where S is
                               // Constants.currencySymbol.
                               if (singleItem.prod_min_price_.toString() == singleItem.prod_max_price_.toString())
                               {
                                   if (currencyposition == "left") {
                                       // A null price_ reaches format(Object), which rejects null,
                                       // and an unparsable string throws NumberFormatException.
                                       // Both end in the catch below.
                                       holder.productSalePrice.setText(Constants.currencySymbol + f.format(singleItem.price_?.toDouble()))
                                   } else if (currencyposition == "right") {
                                       // The right-side form puts a space before the symbol, as in
                                       // "10.00 S".
                                       holder.productSalePrice.setText((f.format(singleItem.price_?.toDouble())).toString() + " " + Constants.currencySymbol)
                                   } else {
                                       holder.productSalePrice.setText(Constants.currencySymbol + f.format(singleItem.price_?.toDouble()))
                                   }
                               }
                               else{
                                   if (currencyposition == "left") {
                                       holder.productSalePrice.setText(Constants.currencySymbol + f.format(singleItem.prod_min_price_?.toDouble()) + " - " + Constants.currencySymbol + f.format(singleItem.prod_max_price_?.toDouble()))
                                   } else if (currencyposition == "right") {
                                       holder.productSalePrice.setText(f.format(singleItem.prod_min_price_?.toDouble()).toString()+" "+Constants.currencySymbol + " - " + (f.format(singleItem.prod_max_price_?.toDouble()).toString()+" "+Constants.currencySymbol) )
                                   } else {
                                       holder.productSalePrice.setText(Constants.currencySymbol + f.format(singleItem.prod_min_price_?.toDouble()) + " - " + Constants.currencySymbol + f.format(singleItem.prod_max_price_?.toDouble()))
                                   }
                               }
                               } catch (e: Exception) {
                                   // The fallback text has no currency symbol and no two-decimal
                                   // formatting.
                                   holder.productSalePrice.setText("0.0")
                               }
                   }else{
                       // The OFF label and the sale container are not touched here, so only
                       // saleLabel is hidden for non-sale variations.
                       holder.saleLabel.visibility= View.GONE

                       holder.productOriginalPrice.visibility=View.GONE
                       try {
                       // Uses the same min/max string comparison as the on-sale branch above.
                       if(singleItem.prod_min_price_.toString() == singleItem.prod_max_price_.toString()){
                           if (currencyposition == "left") {
                               holder.productSalePrice.setText(Constants.currencySymbol + f.format(singleItem.price_?.toDouble()))
                           } else if (currencyposition == "right") {
                               // Unlike the on-sale branch, this right-side single price has no
                               // space before the symbol, so it reads "10.00S".
                               holder.productSalePrice.setText(f.format(singleItem.price_?.toDouble()).toString()+Constants.currencySymbol)
                           } else {
                               holder.productSalePrice.setText(Constants.currencySymbol + f.format(singleItem.price_?.toDouble()))
                           }
                       }else{
                           if (currencyposition == "left") {
                               holder.productSalePrice.setText(Constants.currencySymbol + f.format(singleItem.prod_min_price_?.toDouble()) + " - " + Constants.currencySymbol + f.format(singleItem.prod_max_price_?.toDouble()))
                           } else if (currencyposition == "right") {
                               // A right-side range repeats the symbol after each end, as in
                               // "10.00 S - 25.00 S".
                               holder.productSalePrice.setText(f.format(singleItem.prod_min_price_?.toDouble()).toString()+" "+Constants.currencySymbol + " - " +(f.format(singleItem.prod_max_price_?.toDouble()).toString()+" "+Constants.currencySymbol) )
                           } else {
                               holder.productSalePrice.setText(Constants.currencySymbol + f.format(singleItem.prod_min_price_?.toDouble()) + " - " + Constants.currencySymbol + f.format(singleItem.prod_max_price_?.toDouble()))
                           }
                       }
                       } catch (e: Exception) {
                           holder.productSalePrice.setText("0.0")
                       }
                   }
               }
                else{
                   // Products that are not variations use regularPrice_, salePrice_ and price_
                   // directly. When on sale, the original price is struck through and the sale
                   // price is shown beside it.
                   if(singleItem.onSale!!){
                       holder.saleRelate.visibility= View.VISIBLE
                       holder.saleLabel.visibility= View.VISIBLE
                       // The badge logic repeats the variation branch's: type "simple" may get a
                       // rounded percentage, and the flag must equal 1.
                       if(singleItem.type.equals("simple")){
                       try{
                           if (singleItem.ams_product_discount_percentage!!.equals(null) || singleItem.ams_product_discount_percentage!!.equals("0") || singleItem.ams_product_discount_percentage!!.equals("")) {
                              holder.saleLabel.setText(mContext.getString(R.string.sale))
                               holder.saleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f)
                               holder.offLabel.visibility= View.GONE
                           } else {
                               val woocommerceSettings = SharedPreference.getInstance().selectedStore

                               var show_discount_percentage_bool: Int? = null
                               if (woocommerceSettings!!.theme != null) {
                                   if (woocommerceSettings.theme!!.app_settings != null) {
                                       if (woocommerceSettings.theme!!.app_settings!!.product_settings != null) {
                                           show_discount_percentage_bool =
                                               woocommerceSettings.theme!!.app_settings!!.product_settings!!.show_discount_percentage_bool
                                       }
                                   }
                               }

                               if ((show_discount_percentage_bool == null) || (show_discount_percentage_bool != 1)) {
                                   holder.saleLabel.setText(mContext.getString(R.string.sale))
                                   holder.saleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f)
                                   holder.offLabel.visibility= View.GONE
                               } else {
                                   try {
                                       val percentage = String.format("%.0f", singleItem.ams_product_discount_percentage!!.toDouble()).toDouble()
                                       holder.saleLabel.setText(percentage.toString().replace(".0", "") +"% \n OFF")
                                       holder.saleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f)
                                       holder.offLabel.visibility= View.VISIBLE
                                   } catch (e: Exception) {
                                       // an unparsable percentage leaves the label as it is
                                   }
                               }
                           }} catch(e:Exception){
                             holder.saleLabel.setText(mContext.getString(R.string.sale))
                             holder.saleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f)
                             holder.offLabel.visibility= View.GONE
                         }}else {
                           // Product types other than "simple" always get the plain 8dip sale
                           // label.
                           holder.saleLabel.setText(mContext.getString(R.string.sale))
                           holder.saleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f)
                           holder.offLabel.visibility= View.GONE
                       }
                       // The strike flag is ORed into the existing flags and never removed. The
                       // view is simply hidden when a product is not on sale.
                       holder.productOriginalPrice.visibility=View.VISIBLE
                       holder.productOriginalPrice.paintFlags = holder.productOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                       // A non-empty regularPrice_ must parse as a number, because this block has
                       // no catch. An empty or null value leaves whatever text the view already
                       // had.
                       if (singleItem.regularPrice_ != null && !singleItem.regularPrice_!!.isEmpty()) {
                           if (currencyposition == "left") {
                               // Grouping marks are dropped and the decimal mark becomes a dot.
                               holder.productOriginalPrice.setText(Constants.currencySymbol + Helper.dotDecimal(f.format(java.lang.Double.valueOf(singleItem.regularPrice_!!))))

                           } else if (currencyposition == "right") {
                               holder.productOriginalPrice.setText(Helper.dotDecimal(f.format(java.lang.Double.valueOf(singleItem.regularPrice_!!))) + " " + Constants.currencySymbol)
                           } else {
                               holder.productOriginalPrice.setText(Constants.currencySymbol + Helper.dotDecimal(f.format(java.lang.Double.valueOf(singleItem.regularPrice_!!))))
                           }
                       }
                       // salePrice_ wins when it is present. Otherwise price_ is used. A failure
                       // in either only prints the stack trace and leaves the previous text in
                       // place.
                       if (singleItem.salePrice_ != null && !singleItem.salePrice_!!.isEmpty()) {
                           try {
                               if (currencyposition == "left") {
                                   holder.productSalePrice.setText(Constants.currencySymbol + Helper.dotDecimal(f.format(java.lang.Double.valueOf(singleItem.salePrice_!!))))
                               } else if (currencyposition == "right") {
                                   holder.productSalePrice.setText((Helper.dotDecimal(f.format(java.lang.Double.valueOf(singleItem.salePrice_!!))) + " " + Constants.currencySymbol))
                               } else {
                                   holder.productSalePrice.setText(Constants.currencySymbol + Helper.dotDecimal(f.format(java.lang.Double.valueOf(singleItem.salePrice_))))
                               }
                           } catch (e: Exception) {
                               e.printStackTrace()
                           }

                       } else {
                           try {
                               if (currencyposition == "left") {
                                   holder.productSalePrice.setText(Constants.currencySymbol + Helper.dotDecimal(f.format(java.lang.Double.valueOf(singleItem.price_))))
                               } else if (currencyposition == "right") {
                                   holder.productSalePrice.setText((Helper.dotDecimal(f.format(java.lang.Double.valueOf(singleItem.price_))) + " " + Constants.currencySymbol))
                               } else {
                                   holder.productSalePrice.setText(Constants.currencySymbol + Helper.dotDecimal(f.format(java.lang.Double.valueOf(singleItem.price_))))
                               }
                           } catch (e: Exception) {
                               e.printStackTrace()
                           }

                       }
                   }else{
                       // Not on sale: only price_ is shown, and the sale label and original price
                       // are hidden.
                       holder.saleLabel.visibility= View.GONE
                       holder.productOriginalPrice.visibility=View.GONE
                       try {
                           // A null or blank price and an unparsable one both end up showing
                           // "0.0".
                           if (singleItem.price_ != null && !singleItem.price_!!.isBlank()) {
                               if (currencyposition == "left") {
                                   holder.productSalePrice.setText(Constants.currencySymbol + Helper.dotDecimal(f.format(java.lang.Double.valueOf(singleItem.price_))))
                               } else if (currencyposition == "right") {
                                   holder.productSalePrice.setText((Helper.dotDecimal(f.format(java.lang.Double.valueOf(singleItem.price_))) + " " + Constants.currencySymbol))
                               } else {
                                   holder.productSalePrice.setText(Constants.currencySymbol + Helper.dotDecimal(f.format(java.lang.Double.valueOf(singleItem.price_))))
                               }
                           } else {
                               holder.productSalePrice.setText("0.0")
                           }
                       } catch (e: Exception) {
                           holder.productSalePrice.setText("0.0")
                       }
                   }
               }
        // The same placeholder drawable shows while loading and on a failed load.
        if (imageURL != null && !imageURL.isBlank()) {
            Glide.with(mContext)
                    .load(imageURL)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)

                    .into(holder.productImage)
        }
        // Captured for the click listener so the details screen gets the same URL that was loaded
        // here.
        var finalImageURL = imageURL
        // Puts the product and image URL in a bundle under Constants.EXTRAS. The cast of mContext
        // requires the adapter to be built with a NewProductDetailsActivity; any other context
        // throws ClassCastException on tap. The image and name are paired with the details
        // screen's header transition names for the shared-element animation.
        holder.productImage.setOnClickListener {
            var bundle = Bundle()
            bundle.putSerializable(ProductsActivity.PRODUCT, singleItem)
            bundle.putString(ProductsActivity.IMAGE_URL, finalImageURL)
            val intent = Intent(this@RelatedProductAdapter.mContext, NewProductDetailsActivity::class.java)
            intent.putExtra(Constants.EXTRAS, bundle)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                mContext as NewProductDetailsActivity, Pair<View, String>(holder.productImage, NewProductDetailsActivity.VIEW_NAME_HEADER_IMAGE),
                Pair<View, String>(holder.productName, NewProductDetailsActivity.VIEW_NAME_HEADER_TITLE))
            // Hides the soft keyboard before the new screen starts.
            Helper.closeKeyboard(mContext as Activity?)
            ActivityCompat.startActivity(mContext, intent, options.toBundle())
        }
        // Runs last, so it overrides the blank-rating check above. When the setting's value is
        // "yes", the bar is shown even for a blank averageRating; any other value hides it. A null
        // value for this id throws at the !!.
        val commerceSettingsList = SharedPreference.getInstance().wooCommerceSettingsList
        for (wd in commerceSettingsList) {
            if (wd.id.equals("woocommerce_enable_review_rating")) {
                if (wd.value!!.equals("yes")) {
                    holder.prodRating.visibility = View.VISIBLE
                } else {
                    holder.prodRating.visibility = View.GONE
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows instead of throwing.
        return itemsList?.size ?: 0
    }
}

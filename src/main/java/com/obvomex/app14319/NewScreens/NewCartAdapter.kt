/*
 * Binds cart products to rows, showing each product's decoded name, attribute labels, first image,
 * formatted price and quantity. It also turns row taps into quantity changes, deletions or a trip
 * to the product detail screen. The currency position and two-decimal formatter are set once at
 * construction and reused by every bind. Each bind checks the product against
 * NewCartActivity.cartproductverify; on a status mismatch it zeroes the row and recomputes the
 * total through computeTotal, which reports back to the hosting NewCartActivity, so the context
 * must be that activity. Quantity choices are rebuilt per bind and handed to the holder, whose
 * popup lists them unless a coupon or reward discount is stored, in which case the tap goes to
 * CartQtyClick with a code.
 */
package com.obvomex.app14319.NewScreens

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.Home.activity.NewProductDetailsActivity
import com.obvomex.app14319.Home.activity.ProductDetailsActivity
import com.obvomex.app14319.Home.activity.ProductsActivity
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.bumptech.glide.Glide

import java.text.NumberFormat
import java.util.Locale

/**
 * The list is held by reference, so setting a product's quantity here changes the same Product
 * objects the caller passed in.
 */
class NewCartAdapter(internal var context: Context, internal var productArrayList: ArrayList<Product>, var cartQtyClick: CartQtyClick) : RecyclerView.Adapter<NewCartAdapter.ViewHolder>() {

    /**
     * Reassigned on each bind, and the new list is also stored in the bound holder, which reads
     * its own copy when tapped.
     */
    internal lateinit var qty: ArrayList<String>

    /**
     * Holds the last view that opened the quantity popup.
     */
    internal var selectQty: View? = null
    /**
     * Running cart total; computeTotal resets it, and the unavailable-product branch of
     * onBindViewHolder subtracts from it afterwards.
     */
    internal var totalAmount: Float = 0.toFloat()
    /**
     * Holds the quantity of the product computeTotal is currently adding.
     */
    internal var itemQuan: Int = 0
    /**
     * Refreshed from SharedPreference on each quantity tap; a non-empty value stops the quantity
     * popup from opening.
     */
    var couponDiscount: String? = null
    var rewardDiscount: String? = null
    internal var wooCommerceSettingsList: ArrayList<WooCommerceSettings> = ArrayList()
    /**
     * Stays "left" unless the store setting is found; a value matching none of the known positions
     * is formatted like "left".
     */
    internal var currencyposition = "left"
    /**
     * Uses the English locale with exactly two fraction digits, so 12.5 renders as "12.50" and
     * 1234 as "1,234.00" whatever the device language.
     */
    private val f = NumberFormat.getNumberInstance(Locale.ENGLISH)


    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2

        // The store setting decides on which side of the price the currency symbol goes
        wooCommerceSettingsList = SharedPreference.getInstance().wooCommerceSettingsList
        for (wooCommerceSettings in wooCommerceSettingsList) {
            if (wooCommerceSettings.id == "woocommerce_currency_pos") {
                if (wooCommerceSettings.value is String) {
                    // Lowercased so a stored "Right_Space" still matches the comparisons in
                    // onBindViewHolder. Only string values are read, and if several entries share
                    // the id the last one wins.
                    currencyposition = ((wooCommerceSettings.value ?: "") as String).toLowerCase(Locale.ROOT)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.new_cart_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return productArrayList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = productArrayList[position]

        model.soldIndividually == true

        var output = ""
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Decodes HTML entities and tags in the stored name; if decoding throws, the label
                // stays empty.
                output = Html.fromHtml(model.name, Html.FROM_HTML_MODE_LEGACY).toString()
            } else {
                output = Html.fromHtml(model.name).toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var size = ""
        try {
            size = "${model.defaultAttribute!![0].option}"
        } catch (e: Exception) {
        }
        if (size != "") {
            holder.productName.text = output
        } else {
            holder.productName.text = output
        }

        var userSelectedValue = ""
        if (model.userSelectionList!!.isNotEmpty()) {
            for (userSelection in model.userSelectionList!!.distinct()) {
                userSelectedValue += "$userSelection"
                userSelectedValue += ","
            }
        }

        var size1 = ""
        var size2 = ""

        var name1 = ""
        var name2 = ""
        try {
            // Reads up to two attributes. A missing or null second attribute throws and leaves
            // only the first; if the first is missing too, all four stay empty and the label is
            // blank.
            size1 = model.defaultAttribute!![0].option!!
            name1 = model.defaultAttribute!![0].name!!
            size2 = model.defaultAttribute!![1].option!!
            name2 = model.defaultAttribute!![1].name!!
        } catch (e: Exception) {
            size2 = ""
        }
        // Example: attributes Size M and Color Red give "Size : M  , Color : Red", while a single
        // unnamed option "M" shows just "M".
        if (size2 == "") {
            if(name1.length>0)
            {
               holder.size.text = "${name1} : ${size1}"
            }
            else
            {
                holder.size.text = "${size1}"
            }
        } else {
            holder.size.text = "${name1} : ${size1}" + "  , " + "${name2} : ${size2}"
        }
        holder.size.visibility = View.VISIBLE

        var productImage: String? = ""
        // Only the first image is used. Without a usable URL, no image is loaded and the row shows
        // the placeholder.
        if (!model.images.isNullOrEmpty()) {
            val image = model.images!![0]
            if (image?.src != "") {
                productImage = image?.src
            } else if (image?.src != "")
                productImage = image?.src
            else if (image?.src != "")
                productImage = image?.src
            else if (image?.src != "")
                productImage = image?.src
        }
        // Clearing cancels any load still pending for this recycled view, so an image from an
        // earlier product cannot replace the placeholder.
        if (!productImage.isNullOrBlank()) {
            Glide.with(this.context)
                .load(productImage)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .listener(ImageLoadListener())
                .into(holder.productImage)
        } else {
            Glide.with(this.context).clear(holder.productImage)
            holder.productImage.setImageResource(R.drawable.placeholder)
        }

        holder.setImageListener(model)
        // Sale products show salePrice_ and others show price_; a value that does not parse as a
        // number formats as 0.00. Example with a symbol of €: salePrice_ "12.5" gives "€12.50" for
        // left, "12.50 €" for right_space and "€ 12.50" for left_space.
        if (model.onSale!!) {
            if (currencyposition == "left") {
                holder.discountPrice.text = "${Constants.currencySymbol}" + f.format(model.salePrice_?.toDoubleOrNull() ?: 0.0)
            } else if (currencyposition == "right") {
                holder.discountPrice.text = "" + f.format(model.salePrice_?.toDoubleOrNull() ?: 0.0) + "${Constants.currencySymbol}"
            } else if (currencyposition == "right_space") {
                holder.discountPrice.text = "" + f.format(model.salePrice_?.toDoubleOrNull() ?: 0.0) +" "+ "${Constants.currencySymbol}"
            } else if (currencyposition == "left_space") {
                holder.discountPrice.text = "${Constants.currencySymbol}" +" "+ f.format(model.salePrice_?.toDoubleOrNull() ?: 0.0)
            } else {
                holder.discountPrice.text = "${Constants.currencySymbol}" + f.format(model.salePrice_?.toDoubleOrNull() ?: 0.0)
            }
        } else
        {
            if(!model.price_.isNullOrBlank()){
                if (currencyposition == "left") {
                    holder.discountPrice.text = "${Constants.currencySymbol}" + f.format(model.price_?.toDoubleOrNull() ?: 0.0)
                } else if (currencyposition == "right") {
                    holder.discountPrice.text = "" + f.format(model.price_?.toDoubleOrNull() ?: 0.0) + "${Constants.currencySymbol}"
                } else if (currencyposition == "right_space") {
                    holder.discountPrice.text = "" + f.format(model.price_?.toDoubleOrNull() ?: 0.0) +" "+ "${Constants.currencySymbol}"
                } else if (currencyposition == "left_space") {
                    holder.discountPrice.text = "${Constants.currencySymbol}" +" "+ f.format(model.price_?.toDoubleOrNull() ?: 0.0)
                } else {
                    holder.discountPrice.text = "${Constants.currencySymbol}" + f.format(model.price_?.toDoubleOrNull() ?: 0.0)
                }
            }else{
                // A blank price_ skips formatting and the currency symbol, showing the raw Double
                // text "0.0".
                holder.discountPrice.text = 0.0.toString()
            }

        }

        holder.productCount.text = "${model.quantity}"

        // Replaces the holder listener that setImageListener set just above, so an image tap goes
        // here and not to ViewHolder.onClick. The detail activity is started for a result with
        // request code 0, with shared-element transitions on the image and the name. The "vari"
        // extra reads the id through the position captured at bind time.
        holder.productImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val categoriesExtras = Bundle()
                categoriesExtras.putString(Constants.TITLE, "")
                categoriesExtras.putSerializable(ProductsActivity.PRODUCT, model)

                val intent = Intent(this@NewCartAdapter.context, NewProductDetailsActivity::class.java)
                intent.putExtra(Constants.EXTRAS, categoriesExtras)
                intent.putExtra("class","cart")
                intent.putExtra("vari", "${this@NewCartAdapter.productArrayList[position].id}")
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    this@NewCartAdapter.context as NewCartActivity,
                    androidx.core.util.Pair<View, String>(holder.productImage, ProductDetailsActivity.VIEW_NAME_HEADER_IMAGE),
                    androidx.core.util.Pair<View, String>(holder.productName, ProductDetailsActivity.VIEW_NAME_HEADER_TITLE)
                )
                Helper.closeKeyboard(this@NewCartAdapter.context as NewCartActivity)

                ActivityCompat.startActivityForResult(
                    this@NewCartAdapter.context as Activity, intent,
                    0,
                    options.toBundle()
                )
            }

        })
        // Products whose status changed on the server can no longer be bought from the cart
        if (NewCartActivity.cartproductverify != null) {
            // Compares each line item's product_id and status with this product. On a mismatch the
            // total is first rebuilt from every row, then this product's price times quantity is
            // subtracted and the result is posted again. Example, assuming price and price_ agree:
            // rows of 2 × 10 and 1 × 5 total 25, and if the second row mismatches, 20 is posted.
            // Setting quantity to 0 afterwards keeps later computeTotal calls from counting it.
            for (lineItem in NewCartActivity.cartproductverify !!.line_items) {
                val productId = lineItem.product_id
                if (model.id == productId && lineItem.status != model.status) {
                    holder.qtyLinear.isClickable = false
                    holder.productCount.text = "0"
                    holder.discountPrice.text = context.resources.getString(R.string.product_not_available)
                    computeTotal()
                    totalAmount -= model.price * model.quantity !!.toFloat()
                    (context as NewCartActivity).setTotalForCart(totalAmount)
                    model.quantity = 0
                }
            }
        }
        // Rebuilt on every bind; each row keeps its own list, so the picker lists the choices of
        // the row that was tapped.
        qty = ArrayList()
        holder.qty = qty
        // Stock-managed products offer 1 up to stockQuantity. A null count is swallowed, and a
        // count of 0 gives an empty range, so the popup then lists no quantities. Other products
        // offer 1 to 500.
        if (model.manage_stock !! == true) {
            try {
                var stockCount = model.stockQuantity !!
                for (i in 1..stockCount) {
                    qty.add("$i")
                }
            } catch (Ex: Exception) {
            }
        } else {
            for (i in 1..500) {
                qty.add("$i")
            }
        }
    }

    /**
     * Caches the row's views and routes taps on the quantity area and the delete icon; the image
     * tap it also registers is replaced during each bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var productName: TextView
        var productImage: ImageView
        internal var originalPrice: TextView
        internal var discountPrice: TextView
        internal var productCount: TextView
        var deleteProduct: ImageView
        internal var size: TextView
        internal var qtyLinear: LinearLayout
        /**
         * Quantity choices for this row, replaced by the adapter on each bind.
         */
        internal var qty = ArrayList<String>()

        init {
            productName = itemView.findViewById(R.id.productName)
            productImage = itemView.findViewById(R.id.productImage)
            originalPrice = itemView.findViewById(R.id.originalPrice)
            discountPrice = itemView.findViewById(R.id.discountPrice)
            productCount = itemView.findViewById(R.id.qty)
            deleteProduct = itemView.findViewById(R.id.deleteItem)
            size = itemView.findViewById(R.id.size)
            qtyLinear = itemView.findViewById(R.id.qtyLinear)


            deleteProduct.setOnClickListener(this)
            productImage.setOnClickListener(this)
            qtyLinear.setOnClickListener(this)
        }

        /**
         * Set on every bind through setImageListener, so it tracks the product this row currently
         * shows.
         */
        internal lateinit var model: Product

        fun setImageListener(model: Product) {
            this.model = model
            productImage.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            when (view.id) {
                R.id.qtyLinear -> {
                    // The checks run in order: both discounts stored sends "3", only a reward
                    // sends "2" and only a coupon sends "1". The quantity popup opens only when
                    // neither is stored.
                    couponDiscount = SharedPreference.getInstance().getString(Constants.COUPON_SUM)
                    rewardDiscount = SharedPreference.getInstance().getString(Constants.rewardDiscountAmount)

                    if (rewardDiscount !!.length > 0 && couponDiscount !!.length > 0) {
                        cartQtyClick.cartClick("3")
                    } else if (rewardDiscount !!.length > 0) {
                        cartQtyClick.cartClick("2")
                    } else if (couponDiscount !!.length > 0) {
                        cartQtyClick.cartClick("1")
                    } else {
                        selectQty = view
                        // The menu lists this row's quantity strings, then appends the entries of
                        // comment_menu. PopupMenuItemClickListener receives the holder and the
                        // tapped view to handle the choice.
                        val menu = PopupMenu(context, view, 5)

                        if (view.id == selectQty !!.id) {
                            for (i in 0 until qty.size) {
                                menu.menu.add(qty[i])
                            }
                        }
                        menu.setOnMenuItemClickListener(PopupMenuItemClickListener(this, view))
                        menu.inflate(R.menu.comment_menu)
                        menu.show()
                    }
                }
                // Deletion runs only after the user confirms: DeleteDialogClickListener gets this
                // holder, and "no" just dismisses the dialog.
                R.id.deleteItem -> AlertDialog.Builder(context)
                    .setMessage(context.resources.getString(R.string.deleteProd))
                    .setPositiveButton(
                        context.resources.getString(R.string.yes),
                        DeleteDialogClickListener(this)
                    )
                    .setNegativeButton(context.resources.getString(R.string.no), null)
                    .show()
            }
        }
    }

    /**
     * Sums quantity times price_ over all rows, skipping an empty price_ and treating a null one
     * as "0". Example: quantities 3 and 2 at "4.50" and "" give 13.5. An empty list posts 0.0
     * without touching totalAmount.
     */
    fun computeTotal() {
        if (productArrayList.size > 0) {
            totalAmount = 0.toFloat()
            val length = productArrayList.size
            for (i in 0 until length) {
                itemQuan = productArrayList[i].quantity !!
                if (productArrayList[i].price_ != "") {
                    totalAmount += itemQuan * (productArrayList[i].price_ ?: "0").toFloat()
                }
            }
            (context as NewCartActivity).setTotalForCart(totalAmount)
        } else {
            (context as NewCartActivity).setTotalForCart(0.0)
        }
    }
}

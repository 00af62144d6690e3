/*
 * Binds the shopping cart's product list to rows that show name, chosen attribute options, image,
 * formatted price and quantity, with buttons to raise, lower or delete each line. Every change
 * made through a row edits the shared productArrayList in place, saves it through
 * SharedPreference, refreshes the whole list and calls computeTotal, which pushes the new sum to
 * the hosting CartActivity. The adapter's context must be a CartActivity, because totals,
 * discounts, the keyboard helper and the detail-screen transition all cast it to one. Binding also
 * checks CartActivity.cartproductverify and blanks out any line whose status no longer matches
 * that verification result.
 */
package com.obvomex.app14319.CustomViews

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.Home.activity.CartActivity
import com.obvomex.app14319.Home.activity.NewProductDetailsActivity
import com.obvomex.app14319.Home.activity.ProductsActivity
import com.obvomex.app14319.ModelClasses.CartLineItem
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import java.io.Serializable
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

/**
 * productArrayList is the cart itself, not a copy made here: row actions add, remove and reorder
 * its elements and then save the same list, so the caller's list changes too.
 */
class MyAdapter_cartItems(internal var context: Context,
                          internal var productArrayList: ArrayList<Product>) : RecyclerView.Adapter<MyAdapter_cartItems.ProductVH>() {
    /**
     * Scratch value that computeTotal overwrites with each product's quantity while summing.
     */
    internal var itemQuan = 0

        internal var modelPosition = 0
    /**
     * Running cart total, rebuilt from zero by computeTotal and lowered in onBindViewHolder for
     * lines that fail status verification.
     */
    internal var totalAmount = 0f
    internal var totalAmountForItemFloat = 0f
    internal var itemQuantity = 1
    /**
     * English locale with exactly two fraction digits, set in init, so 1234.5 is shown as
     * "1,234.50" whatever the device locale is.
     */
    private val priceFormat = NumberFormat.getNumberInstance(Locale.ENGLISH)
    internal var decimalFormat = DecimalFormat("#.##")
    internal var mImage: String = ""
    internal var wooCommerceSettingsList = ArrayList<WooCommerceSettings>()
    /**
     * Either "left" or "right" selects the side of the currency symbol; any other value is
     * formatted the same way as "left".
     */
    internal var currencyposition = "left"

    /**
     * Reads the stored WooCommerce settings once, when the adapter is built, so later changes to
     * the currency position are not picked up until a new adapter is created.
     */
    init {
        priceFormat.minimumFractionDigits = 2
        priceFormat.maximumFractionDigits = 2
        wooCommerceSettingsList = SharedPreference.getInstance().wooCommerceSettingsList


        // Scans every entry without stopping, so if more than one "woocommerce_currency_pos" entry
        // has a String value, the last one wins; the value is lowercased so "Right" and "right"
        // match the same way.
        for (i in wooCommerceSettingsList.indices) {
            if (wooCommerceSettingsList[i].id == "woocommerce_currency_pos" && wooCommerceSettingsList[i].value is String) {
                val star = wooCommerceSettingsList[i].value ?: ""
                currencyposition = (star as String).lowercase(Locale.ROOT)
            }
        }

    }

    override fun getItemCount(): Int {
        return productArrayList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductVH {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        return getViewHolder(parent, inflater)
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row view itself.
     */
    private fun getViewHolder(parent: ViewGroup, inflater: LayoutInflater): ProductVH {
        val view = inflater.inflate(R.layout.product_cart_item, parent, false)
        return ProductVH(view)
    }

    /**
     * Fills one row from productArrayList[position], then runs the status check against
     * CartActivity.cartproductverify, and finally, for position 0 only, recomputes the cart total.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ProductVH, position: Int) {
        var imageUrl: String? = ""
        var productName: String
        val model = productArrayList[position]

        Log.e("ProductTypeCartParentID", model.parentId.toString())
        if (model != null) {

            // Products sold individually get no plus or minus buttons, so their quantity cannot be
            // changed from this row.
            if (model.soldIndividually == true) {
                holder.addProduct.visibility = View.GONE
                holder.removeProduct.visibility = View.GONE
            } else {
                holder.addProduct.visibility = View.VISIBLE
                holder.removeProduct.visibility = View.VISIBLE
            }


            // Decodes HTML entities in the product name, so a name such as "Tea &amp; Cups" shows
            // as "Tea & Cups"; if decoding throws, the name is left blank.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    productName = Html.fromHtml(model.name, Html.FROM_HTML_MODE_LEGACY).toString()
                } else {
                    productName = Html.fromHtml(model.name).toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                productName = ""
            }

            var attribute1 = ""
            try {
                attribute1 = model.defaultAttribute!![0].option.toString()
            } catch (e: Exception) {
            }

            if (attribute1 != "") {
                holder.productName.text = productName
            } else {
                holder.productName.text = productName
            }



            var usersSelection = ""

            if (model.userSelectionList!!.size > 0) {
                for (item in model.userSelectionList!!.distinct()) {
                    usersSelection = "$usersSelection$item,"
                }
            }

            var attribute_1 = ""
            var attribute_2 = ""

            // Takes the options of the first two default attributes; when either is missing, the
            // exception is swallowed and that option stays empty.
            try {
                attribute_1 = model.defaultAttribute!![0].option!!
                try {
                    attribute_2 = model.defaultAttribute!![1].option!!
                } catch (e: Exception) {

                }
            } catch (e: Exception) {

            }


            // Two options are joined as "Red  , XL"; with only one option, only that option is
            // shown.
            if (attribute_2 == "") {
                holder.selectedAttributeTxt.text = attribute_1
            } else {
                holder.selectedAttributeTxt.text = "$attribute_1  , $attribute_2"
            }
            holder.selectedAttributeTxt.visibility = View.VISIBLE

            holder.selectedAttributeTxt.setTextColor(context.resources.getColor(R.color.initialPriceColor))





            //set product image
            var productImage = model.images
            // Only the first image is used, and only when its src is not an empty string; a null
            // or empty image list leaves the URL empty.
            if (productImage != null && productImage.size > 0) {
                val image = productImage[0]

                if (image?.src != "") {
                    imageUrl = image?.src
                } else if (image?.src != "") {
                    imageUrl = image?.src
                } else if (image?.src != "") {
                    imageUrl = image?.src
                } else if (image?.src != "") {
                    imageUrl = image?.src
                }
            }
            // When there is no usable image URL, no image is loaded and the row shows the placeholder.
            if (imageUrl != null && !imageUrl.isBlank()) {
                holder.progressBar.visibility = View.VISIBLE

                // Shows the spinner while Glide loads, and uses the placeholder both while loading
                // and on error.
                Glide.with(context)
                    .load(imageUrl)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .listener(object : RequestListener<Drawable?> {
                        // Returning false lets Glide go on and show the error placeholder; this
                        // listener only hides the spinner.
                        override fun onLoadFailed(e: GlideException?,
                                                  dataModel: Any?,
                                                  target: Target<Drawable?>,
                                                  isFirstResource: Boolean): Boolean {
                            holder.progressBar.visibility = View.GONE
                            return false
                        }

                        // Returning false lets Glide put the loaded drawable into the ImageView
                        // itself.
                        override fun onResourceReady(resource: Drawable,
                                                     dataModel: Any,
                                                     target: Target<Drawable?>?,
                                                     dataSource: com.bumptech.glide.load.DataSource,
                                                     isFirstResource: Boolean): Boolean {
                            holder.progressBar.visibility = View.GONE
                            return false
                        }
                    }).into(holder.productImage)
            } else {
                // Clearing cancels any load still pending on this recycled ImageView, so an
                // earlier row's image cannot arrive later and replace the placeholder.
                Glide.with(context).clear(holder.productImage)
                holder.productImage.setImageResource(R.drawable.placeholder)
                holder.progressBar.visibility = View.GONE
            }

            // Stores this row's product in the holder, and the holder's onClick uses it for the
            // delete, minus and plus buttons; the image click listener it sets is replaced just
            // below.
            holder.setImageListener(model)
            // A sale price that is null or not numeric is shown as 0.00; with the symbol on the
            // left, a space follows it, as in "$ 9.99".
            if (model.onSale!!) {
                if (currencyposition == "left") {
                    holder.productPrice.text = "${Constants.currencySymbol} " + priceFormat.format(model.salePrice_?.toDoubleOrNull() ?: 0.0)
                } else if (currencyposition == "right") {
                    holder.productPrice.text = "" + priceFormat.format(model.salePrice_?.toDoubleOrNull() ?: 0.0) + " ${Constants.currencySymbol}"
                } else {
                    holder.productPrice.text = "${Constants.currencySymbol} " + priceFormat.format(model.salePrice_?.toDoubleOrNull() ?: 0.0)
                }

            } else {
                // For the regular price, the left-side symbol has no space, as in "$9.99", while a
                // blank or null price_ shows the literal "0.0" with no symbol.
                if (model.price_ != null && !model.price_!!.isBlank()) {
                    if (currencyposition == "left") {
                        holder.productPrice.text = "${Constants.currencySymbol}" + priceFormat.format(model.price_?.toDoubleOrNull() ?: 0.0)
                    } else if (currencyposition == "right") {
                        holder.productPrice.text = "" + priceFormat.format(model.price_?.toDoubleOrNull() ?: 0.0) + " ${Constants.currencySymbol}"
                    } else {
                        holder.productPrice.text = "${Constants.currencySymbol}" + priceFormat.format(model.price_?.toDoubleOrNull() ?: 0.0)
                    }
                } else holder.productPrice.text = "0.0"

            }
            holder.productCount.text = model.quantity.toString()

            // This listener replaces the one set by setImageListener, so an image tap opens the
            // product detail screen with the product serialized into a Bundle under
            // Constants.EXTRAS.
            holder.productImage.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val bundle = Bundle()
                    bundle.putString(Constants.TITLE, "")
                    bundle.putSerializable(ProductsActivity.PRODUCT, model as Serializable)
                    bundle.putString(ProductsActivity.IMAGE_URL, mImage)
                    val intent = Intent(context, NewProductDetailsActivity::class.java)
                    intent.putExtra(Constants.EXTRAS, bundle)
                    intent.putExtra("class", "cart")
                    intent.putExtra("vari", productArrayList[position].id.toString())

                    // The shared-element transition pairs the row's image and name with the detail
                    // screen's header views, so the context must be a CartActivity.
                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(context as CartActivity,
                            androidx.core.util.Pair<View, String>(holder.productImage,
                                    NewProductDetailsActivity.VIEW_NAME_HEADER_IMAGE),
                            androidx.core.util.Pair<View, String>(holder.productName,
                                    NewProductDetailsActivity.VIEW_NAME_HEADER_TITLE))
                    Helper.closeKeyboard(context as CartActivity)
                    // Starts the detail screen for a result with request code 0, so CartActivity
                    // receives the result when it returns.
                    ActivityCompat.startActivityForResult(context as Activity, intent, 0, options.toBundle())
                }
            })
        }



        // For each verified line item with this product's id and a different status, the row is
        // disabled, shows zero and "not available", and the model's quantity is set to 0 so later
        // totals leave it out.
        if (CartActivity.cartproductverify != null) {
            val items: List<CartLineItem> = CartActivity.cartproductverify!!.line_items

            for (item in items) {
                if (item.product_id == model.id) {
                    if (item.status != model.status) {
                        holder.addProduct.visibility = View.INVISIBLE
                        holder.removeProduct.visibility = View.INVISIBLE
                        holder.productCount.text = "0"
                        holder.productPrice.setText(R.string.product_not_available)

                        // Subtracts this line's price times its old quantity from the running
                        // total and pushes the result at once; computeTotal, run when position 0
                        // binds, rebuilds the total from zero and replaces this value.
                        totalAmount = totalAmount - model.price * model.quantity!!
                        (context as CartActivity).setTotalForCart(totalAmount.toDouble())
                        model.quantity = 0
                    }
                }
            }


        }

        // The full recompute is tied to binding position 0, so it runs whenever the first row is
        // bound rather than once per row.
        if (position == 0) {
            computeTotal()
        }
    }

    /**
     * Sums quantity times price_ over every product and sends the sum to
     * CartActivity.setTotalForCart; for example, 2 × "12.50" plus 1 × "5" gives 30.0, and an empty
     * cart sends 0.0.
     */
    fun computeTotal() {
        if (productArrayList.size > 0) {
            totalAmount = 0f
            for (i in productArrayList.indices) {
                itemQuan = productArrayList[i].quantity!!
                // Products with an empty price_ string are skipped, a null price_ counts as "0",
                // and a null quantity makes the !! throw.
                if (productArrayList[i].price_ != "")
                    totalAmount =
                        totalAmount + (itemQuan.toFloat() * (productArrayList[i].price_
                                ?: "0").toFloat())
            }


            // When a discount is active, it is recalculated as a percentage of the new total: a
            // total of 200 with a coupon amount of "10" sets discount to 20. The total passed on
            // afterwards is still the undiscounted 200.
            if ((context as CartActivity).discount > 0) {
                val discountAmount =
                    totalAmount * ((context as CartActivity).applyCouponResult!!.amount
                            ?: "0").toFloat() / 100

                (context as CartActivity).discount = discountAmount
            }
            (context as CartActivity).setTotalForCart((totalAmount).toDouble())


        } else {
            (context as CartActivity).setTotalForCart(0.0)

        }

    }

    /**
     * Holds one cart row's views and handles its delete, minus and plus buttons; it is an inner
     * class so it can reach the adapter's list, context and computeTotal.
     */
    inner class ProductVH(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        /**
         * Set by setImageListener on each bind; onClick reads it, so a click before the first bind
         * would find it uninitialized.
         */
        internal lateinit var model: Product
        var productName: AppTextViewMedium
        var productImage: ImageView
        internal var productPrice: AppTextViewMedium
        internal var productCount: AppTextViewMedium
        internal var addProduct: ImageView
        internal var removeProduct: ImageView
        var deleteProduct: ImageView
        internal var size: AppTextViewMedium
        internal var sizeLay: LinearLayout
        internal var selectedAttributeTxt: AppTextViewRegular
        internal var progressBar: ProgressBar

        /**
         * Looks up every child view once per holder and makes the holder the click listener for
         * the three buttons and the image.
         */
        init {
            productName = itemView.findViewById(R.id.productName)
            productImage = itemView.findViewById(R.id.blogImage)
            productPrice = itemView.findViewById(R.id.productPrice)
            productCount = itemView.findViewById(R.id.productCount)
            addProduct = itemView.findViewById(R.id.addProduct)
            removeProduct = itemView.findViewById(R.id.removeProduct)
            deleteProduct = itemView.findViewById(R.id.deleteProduct)
            size = itemView.findViewById(R.id.selecteSize)
            sizeLay = itemView.findViewById(R.id.sizeLay)
            selectedAttributeTxt = itemView.findViewById(R.id.selectedAttributeTxt)
            progressBar = itemView.findViewById(R.id.progress_bar)
            addProduct.setOnClickListener(this)
            deleteProduct.setOnClickListener(this)
            removeProduct.setOnClickListener(this)
            productImage.setOnClickListener(this)
        }

        fun setImageListener(model: Product) {
            this.model = model
            productImage.setOnClickListener(this)
        }

        /**
         * Every branch edits the shared list, saves it with setCartProductsArrayList, redraws all
         * rows with notifyDataSetChanged, then recomputes the total.
         */
        override fun onClick(view: View) {
            when (view.id) {
                // Asks for confirmation first; only "yes" removes the product, and "no" just
                // closes the dialog.
                R.id.deleteProduct -> AlertDialog.Builder(context)
                    .setMessage(context.resources.getString(R.string.deleteProd))
                    .setPositiveButton(context.resources.getString(R.string.yes),
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                productArrayList.remove(model)
                                SharedPreference.getInstance()
                                    .setCartProductsArrayList(productArrayList)
                                notifyDataSetChanged()
                                computeTotal()
                            }
                        })
                    .setNegativeButton(context.resources.getString(R.string.no), null)
                    .show()
                // The quantity is lowered only while it is above 1, so 1 is the minimum and
                // removing a line needs the delete button; the model object is changed in place
                // before any matching entry is looked for.
                R.id.removeProduct -> {
                    if (model!!.quantity!! > 1) {
                        model!!.quantity = model!!.quantity!! - 1
                        // put the updated product back at its position and persist the cart
                        for (i in productArrayList.indices) {
                            if (productArrayList[i].id == model!!.id) {
                                // The first entry with the same id is treated as this line: the
                                // model is taken out and put back at index i, then the list is
                                // saved. This break ends the whole scan.
                                if (model!!.attributes!!.size == 0) {
                                    productArrayList.remove(model)
                                    productArrayList.add(i, model!!)
                                    SharedPreference.getInstance()
                                        .setCartProductsArrayList(productArrayList)
                                    break
                                }
                                // For products with attributes, entries match only when every name
                                // and option pair is equal at the same index. For example,
                                // Color=Red, Size=M against Color=Red, Size=L sets count at index
                                // 1, so that entry is not saved.
                                if (productArrayList[i].attributes!!.size == model!!.attributes!!.size) {
                                    var count = 0
                                    for (j in productArrayList[i].attributes!!.indices) {
                                        if (model!!.attributes!![j]!!.name != productArrayList[i].attributes!![j]!!.name
                                            || model!!.attributes!![j]!!.option != productArrayList[i].attributes!![j]!!.option
                                        ) {
                                            count = 1
                                            continue
                                        }
                                        // The save happens only when the last index is reached
                                        // without any mismatch; the break leaves only the inner
                                        // loop, so the outer scan over the rest of the list goes
                                        // on.
                                        if (count == 0 && productArrayList[i].attributes!!.size - 1 == j) {
                                            productArrayList.remove(model)
                                            productArrayList.add(i, model!!)
                                            SharedPreference.getInstance()
                                                .setCartProductsArrayList(productArrayList)
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Runs even when the quantity was already 1, so a tap at the minimum still
                    // redraws the list and recomputes the total.
                    notifyDataSetChanged()
                    computeTotal()
                }
                // Raises the quantity by one, using the same find, reinsert and save steps as the
                // minus button; stock limits apply only when the product manages stock.
                R.id.addProduct -> {

                    // When manage_stock is false, there is no upper limit on quantity.
                    if (model!!.manage_stock!! != true) {
                        model!!.quantity = model!!.quantity!! + 1
                        for (i in productArrayList.indices) {
                            if (productArrayList[i].id == model!!.id) {
                                if (model!!.attributes!!.size == 0) {
                                    productArrayList.remove(model)
                                    productArrayList.add(i, model!!)
                                    SharedPreference.getInstance()
                                        .setCartProductsArrayList(productArrayList)
                                    break
                                }
                                if (productArrayList[i].attributes!!.size == model!!.attributes!!.size) {
                                    var count = 0
                                    for (j in productArrayList[i].attributes!!.indices) {
                                        if (model!!.attributes!![j]!!.name != productArrayList[i].attributes!![j]!!.name
                                            || model!!.attributes!![j]!!.option != productArrayList[i].attributes!![j]!!.option
                                        ) {
                                            count = 1
                                            continue
                                        }
                                        if (count == 0 && productArrayList[i].attributes!!.size - 1 == j) {
                                            productArrayList.remove(model)
                                            productArrayList.add(i, model!!)
                                            SharedPreference.getInstance()
                                                .setCartProductsArrayList(productArrayList)
                                            break
                                        }
                                    }
                                }
                            }
                        }
                        notifyDataSetChanged()
                        computeTotal()
                    } else {
                        // With managed stock, the increase is allowed only while quantity is below
                        // stockQuantity; for example, with a stock of 5, a line at 4 goes to 5 and
                        // a further tap shows the toast.
                        if (model!!.quantity!! < model!!.stockQuantity!!) {
                            model!!.quantity = model!!.quantity!! + 1
                            for (i in productArrayList.indices) {
                                if (productArrayList[i].id == model!!.id) {
                                    if (model!!.attributes!!.size == 0) {
                                        productArrayList.remove(model)
                                        productArrayList.add(i, model!!)
                                        SharedPreference.getInstance()
                                            .setCartProductsArrayList(productArrayList)
                                        break
                                    }
                                    if (productArrayList[i].attributes!!.size == model!!.attributes!!.size) {
                                        var count = 0
                                        for (j in productArrayList[i].attributes!!.indices) {
                                            if (model!!.attributes!![j]!!.name != productArrayList[i].attributes!![j]!!.name
                                                || model!!.attributes!![j]!!.option != productArrayList[i].attributes!![j]!!.option
                                            ) {
                                                count = 1
                                                continue
                                            }
                                            if (count == 0 && productArrayList[i].attributes!!.size - 1 == j) {
                                                productArrayList.remove(model)
                                                productArrayList.add(i, model!!)
                                                SharedPreference.getInstance()
                                                    .setCartProductsArrayList(productArrayList)
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                            notifyDataSetChanged()
                            computeTotal()
                        } else {
                            // At the stock limit nothing is changed or saved, and the list is not
                            // refreshed.
                            Toast.makeText(context, "Not in stock", Toast.LENGTH_SHORT).show()
                        }

                    }
                }
            }
        }

    }

}

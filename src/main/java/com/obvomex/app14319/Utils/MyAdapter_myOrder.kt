/*
 * Binds a list of order records to rows of a RecyclerView. Each row shows the order number, a
 * coloured status label, the date and total, the first line item's name, price, quantity and
 * image, and a nested list of all the order's line items. The constructor reads the store's
 * currency-position setting once and fixes a two-decimal English number format, and the bind code
 * uses both to place Constants.currencySymbol around prices and totals. Paging callers append rows
 * with addModel and wrap a load in addLoadingFooter and removeLoadingFooter. The footer is an
 * empty record that binds as a blank row. Pending orders get a pay button that opens
 * WebViewActivity on a checkout URL, and tapping a row with line items opens OrderDetailsActivity.
 */
package com.obvomex.app14319.Utils

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.Home.activity.MyOrdersActivity
import com.obvomex.app14319.Home.activity.OrderDetailsActivity
import com.obvomex.app14319.Home.activity.WebViewActivity
import com.obvomex.app14319.ListviewAdapter
import com.obvomex.app14319.ModelClasses.Orders.Data
import com.obvomex.app14319.ModelClasses.Orders.Line_items
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.constants.Constants
import com.bumptech.glide.Glide

import java.io.Serializable
import java.text.NumberFormat
import java.util.Locale

/**
 * The caller owns the list passed in, and addModel and the footer methods change it in place. The
 * context is later cast to MyOrdersActivity to start activities, so it must be that activity.
 */
class MyAdapter_myOrder(internal var context: Context, val myOrderResultDataArraylist: ArrayList<Data>, private val animationUp: Animation, private val animationDown: Animation, private val clickListener: ItemClickListener) : RecyclerView.Adapter<MyAdapter_myOrder.MyOrderViewHolder>() {
    /**
     * Rebuilt on every bind and then handed to that row's nested RecyclerView, so each row ends up
     * with its own adapter instance.
     */
    private var orderlistadpter: MyOrderList_adapter? = null
    private var adapter: ListviewAdapter? = null
    /**
     * Holds the line items of the record bound most recently. It is overwritten on each bind and
     * never kept per row.
     */
    private var line_itemsArrayList: ArrayList<Line_items>? = ArrayList()
    private var dff: ArrayList<Line_items>? = null
    private var baseStyle: BaseStyle? = null
    /**
     * onCreateViewHolder sets this before any holder exists, so the cancel-button handler never
     * reads it uninitialised.
     */
    private lateinit var onItemClickListener: ItemClickListener


    fun setItemClickListener(clickListener: ItemClickListener) {
        onItemClickListener = clickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyAdapter_myOrder.MyOrderViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.order_item_recycler_view, parent, false)


        var viewHolder = MyOrderViewHolder(view)
        // The constructor listener replaces the current one each time a holder is created. A
        // listener given to setItemClickListener lasts only until the next row view is inflated.
        onItemClickListener = clickListener
        return viewHolder

    }

    /**
     * Holders are recycled, so every view a bind may change is set again here. A record with no
     * line items takes the final else branch, which blanks the row.
     */
    override fun onBindViewHolder(holder: MyAdapter_myOrder.MyOrderViewHolder, position: Int) {

        val model = myOrderResultDataArraylist[position]

        //set data
        if (model.getLine_items() != null) {
            line_itemsArrayList = model.getLine_items()

            // A missing store or theme falls back to a default object. Only a null base_style
            // skips the styling. Colours go through Helper.colorcodeverify, so a null or
            // unparseable value gives black.
            baseStyle = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).base_style
            if (baseStyle != null) {
                val gd = GradientDrawable()
                gd.shape = GradientDrawable.RECTANGLE
                gd.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.button_color)))
                // GradientDrawable takes the radius in pixels, so the rounding does not scale with
                // screen density.
                gd.cornerRadius = 10f
                holder.payButton.background = gd
                holder.payButton.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.button_text_color)))
            }

            // An order id of 42 shows as "#42".
            holder.orderId.text = "#" + model.getId()
            // Hidden first so a recycled row never keeps a visible cancel button. Branches that
            // don't mention it, such as PROCESSING, rely on this.
            holder.cancelButton.visibility = View.GONE

            val orderStatus = model.getStatus()

            // Only PENDING shows the pay button. ANY, REFUNDED, FAILED, TRASH and any unknown
            // status show the raw status string instead of a translated label.
            if (orderStatus == Const.PENDING) {
                holder.orderStatus.text = context.getString(R.string.pending)
                holder.orderStatus.setTextColor(ContextCompat.getColor(context, R.color.red))
                holder.payButton.visibility = View.VISIBLE
                holder.cancelButton.visibility = View.GONE
            } else if (orderStatus == Const.COMPLETED) {
                holder.orderStatus.text = context.getString(R.string.completed)
                holder.orderStatus.setTextColor(ContextCompat.getColor(context, R.color.stock))
                holder.payButton.visibility = View.GONE
                holder.cancelButton.visibility = View.GONE
            } else if (orderStatus == Const.PROCESSING) {
                holder.orderStatus.text = context.getString(R.string.processing)
                holder.orderStatus.setTextColor(ContextCompat.getColor(context, R.color.processing))
                holder.payButton.visibility = View.GONE
            } else if (orderStatus == Const.ANY) {
                holder.orderStatus.text = model.getStatus() ?: ""
                holder.orderStatus.setTextColor(ContextCompat.getColor(context, R.color.red))
                holder.payButton.visibility = View.GONE
                holder.cancelButton.visibility = View.GONE
            } else if (orderStatus == Const.ONHOLD) {
                holder.orderStatus.text = context.getString(R.string.on_hold)
                holder.orderStatus.setTextColor(ContextCompat.getColor(context, R.color.red))
                holder.payButton.visibility = View.GONE
                holder.cancelButton.visibility = View.GONE
            } else if (orderStatus == Const.CANCELLED) {
                holder.orderStatus.text = context.getString(R.string.cancel_capital)
                holder.orderStatus.setTextColor(ContextCompat.getColor(context, R.color.red))
                holder.payButton.visibility = View.GONE
                holder.cancelButton.visibility = View.GONE
            } else if (orderStatus == Const.REFUNDED) {
                holder.orderStatus.text = model.getStatus() ?: ""
                holder.orderStatus.setTextColor(ContextCompat.getColor(context, R.color.red))
                holder.payButton.visibility = View.GONE
                holder.cancelButton.visibility = View.GONE
            } else if (orderStatus == Const.FAILED) {
                holder.orderStatus.text = model.getStatus() ?: ""
                holder.orderStatus.setTextColor(ContextCompat.getColor(context, R.color.red))
                holder.payButton.visibility = View.GONE
                holder.cancelButton.visibility = View.GONE
            } else if (orderStatus == Const.TRASH) {
                holder.orderStatus.text = model.getStatus() ?: ""
                holder.orderStatus.setTextColor(ContextCompat.getColor(context, R.color.red))
                holder.payButton.visibility = View.GONE
                holder.cancelButton.visibility = View.GONE
            } else {
                // This branch sets no text colour, so the row keeps the colour from whatever it
                // showed before.
                holder.orderStatus.text = model.getStatus() ?: ""
                holder.payButton.visibility = View.GONE
                holder.cancelButton.visibility = View.GONE
            }

            if (line_itemsArrayList != null) {
                // The nested adapter receives the same list object the model returned, not a copy.
                orderlistadpter = MyOrderList_adapter(context, line_itemsArrayList!!)
                try {
                    // Only the first line item is summarised in the row header. An empty list
                    // throws here, and the catch leaves the previous text in place.
                    holder.productName.text = line_itemsArrayList!![0].getName() ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                }


//check currency

                if (currencyposition.equals("left") || line_itemsArrayList!!.isEmpty()) {
                    try {
                        // With f set to two fraction digits in the English locale, a price of
                        // 1234.5 formats as "1,234.50". An empty line-item list is sent to this
                        // guarded branch.
                        holder.productPrice.text = Constants.currencySymbol + f.format(line_itemsArrayList!![0].getPrice() ?: 0f)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else if (currencyposition.equals("right")) {
                    holder.productPrice.text = f.format(line_itemsArrayList!![0].getPrice() ?: 0f) + Constants.currencySymbol
                } else if (currencyposition.equals("right_space")) {
                    holder.productPrice.text = f.format(line_itemsArrayList!![0].getPrice() ?: 0f) + " " + Constants.currencySymbol
                } else if (currencyposition.equals("left_space")) {
                    holder.productPrice.text = Constants.currencySymbol + " " + f.format(line_itemsArrayList!![0].getPrice() ?: 0f)
                } else {
                    holder.productPrice.text = Constants.currencySymbol + f.format(line_itemsArrayList!![0].getPrice() ?: 0f)
                }


                try {
                    // A null quantity shows as "0". An empty list is caught silently.
                    holder.productQty.text = (line_itemsArrayList!![0].getQuantity() ?: 0).toString()
                } catch (e: Exception) {
                }


                try {
                    // Glide shows the placeholder while loading and again when the load fails,
                    // which covers a null image value.
                    Glide.with(context)
                            .load(line_itemsArrayList!![0].getImage())
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .into(holder.productImage)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // A new vertical layout manager is attached on each bind, since a RecyclerView keeps
            // only one at a time.
            val mLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            holder.myOrdersRecyclerViewadapter.layoutManager = mLayoutManager

            holder.myOrdersRecyclerViewadapter.adapter = orderlistadpter

            // The listener is set only for pending orders and is not cleared on other rows.
            // The button is hidden on those rows instead.
            if (myOrderResultDataArraylist[position].status.equals(Const.PENDING)) {
                holder.payButton.setOnClickListener {

                    val extras = Bundle()
                    extras.putString("order_id", model.getId())
                    extras.putString("order_key", model.getOrder_key())
                    extras.putString("total_amount", model.getTotal())
                    // The currency comes from the first line item, if any, so an empty line-item
                    // list gives null instead of throwing on the tap.
                    extras.putString("currency", model.getLine_items()?.firstOrNull()?.getCurrency())
                    extras.putString("total_item", model.getLine_items()!!.size.toString() + "")
                    extras.putString("calling_class", "myOrder")
                    val orderId = model.getId()
                    val orderKey = model.getOrder_key()
                    // With an order id of 42 and key K, the URL ends in
                    // "/checkout/order-pay/42/?pay_for_order=true&key=K" after API_PAYMENT_URL.
                    val CHECKOUT_URL = API.getInstance().API_PAYMENT_URL + "/checkout/order-pay/" + orderId + "/?pay_for_order=true&key=" + orderKey
                    val intent = Intent(context, WebViewActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("checkOutUrl", CHECKOUT_URL)
                    bundle.putString("slug", context.getString(R.string.onlyPayment))
                    bundle.putString("order_id", orderId)
                    bundle.putString("callingClass", Const.FROM_PAYMENT_ACTIVITY)
                    intent.putExtra("extra", bundle)
                    // NEW_TASK together with CLEAR_TOP makes an existing WebViewActivity in the
                    // task come to the top with the activities above it closed, instead of
                    // stacking a new copy.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    (context as MyOrdersActivity).startActivity(intent)
                }
            }

            // The "T" between date and time in the stored value becomes a space before
            // Helper.ChangeDateToString parses it. A null date is passed as an empty string.
            holder.orderDate.text = Helper.ChangeDateToString((model.getDate_created() ?: "").replace("T", " "))


            if (currencyposition.equals("left")) {
                // The total is a string parsed to Float before formatting, so "19.9" shows as
                // "19.90" after the symbol.
                holder.totalPrice.text = Constants.currencySymbol + f.format((model.getTotal() ?: kotlin.String()).toFloat())
            } else if (currencyposition.equals("right")) {
                holder.totalPrice.text = f.format((model.getTotal()?: kotlin.String()).toFloat()) + Constants.currencySymbol
            } else if (currencyposition.equals("right_space")) {
                holder.totalPrice.text = f.format((model.getTotal()?: kotlin.String()).toFloat()) + " " + Constants.currencySymbol
            } else if (currencyposition.equals("left_space")) {
                holder.totalPrice.text = Constants.currencySymbol + " " + f.format((model.getTotal()?: kotlin.String()).toFloat())
            } else {
                holder.totalPrice.text = Constants.currencySymbol + f.format((model.getTotal()?: kotlin.String()).toFloat())
            }

        } else {
            // The else branch covers the loading footer and any other record without line items.
            // It clears the nested adapter so old line items don't stay visible.
            holder.orderId.text = ""
            holder.orderStatus.text = ""
            holder.totalPrice.text = ""
            holder.orderDate.text = ""
            holder.productName.text = ""
            holder.productPrice.text = ""
            holder.productQty.text = ""
            holder.productImage.setImageDrawable(null)
            holder.payButton.visibility = View.GONE
            holder.cancelButton.visibility = View.GONE
            holder.myOrdersRecyclerViewadapter.adapter = null
        }

    }

    /**
     * Appends at the end and notifies that one index. With 10 rows present, the new row goes in at
     * index 10.
     */
    fun addModel(model: Data) {
        myOrderResultDataArraylist.add(model)
        notifyItemInserted(myOrderResultDataArraylist.size - 1)
    }

    private var isLoadingAdded = false

    fun addLoadingFooter() {
        isLoadingAdded = true
        // The footer is an empty Data(). Its line items are null, so onBindViewHolder blanks the
        // row.
        addModel(Data())
    }

    /**
     * Removes whatever row is last, so it has to follow addLoadingFooter with no addModel call in
     * between. Otherwise it drops a real order.
     */
    fun removeLoadingFooter() {
        isLoadingAdded = false
        val position = myOrderResultDataArraylist.size - 1
        val result = getProduct(position)

        if (result != null) {
            myOrderResultDataArraylist.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Plain index lookup. An index outside 0 until size throws IndexOutOfBoundsException.
     */
    fun getProduct(position: Int): Data {
        return myOrderResultDataArraylist!![position]
    }

    override fun getItemCount(): Int {
        return myOrderResultDataArraylist.size

    }

    private val COUNTDOWN_RUNNING_TIME = 500

    /**
     * Uses the English locale, so the grouping is a comma and the decimal mark a dot whatever the
     * device locale. With two fraction digits and the default half-even rounding, 0.125 shows as
     * "0.12".
     */
    private val f = NumberFormat.getNumberInstance(Locale.ENGLISH)
    /**
     * "left" is used when no setting matches. Values other than the four the bind code checks are
     * also treated like "left".
     */
    internal var currencyposition = "left"
    internal var wooCommerceSettingsList: ArrayList<WooCommerceSettings> = ArrayList()

    /**
     * The property initialisers above run before this block, so f exists when its digits are
     * fixed. The setting is read only here, so later changes to the stored settings don't affect
     * an adapter that already exists.
     */
    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
        // the store's currency position setting decides where the symbol goes
        wooCommerceSettingsList = SharedPreference.getInstance().wooCommerceSettingsList
        // If several entries carry the currency-position id, the last one wins. A value such as
        // "Right_Space" is lowercased to "right_space".
        for (settings in wooCommerceSettingsList) {
            if (settings.id == "woocommerce_currency_pos" && settings.value is String) {
                currencyposition = ((settings.value ?: "") as String).toLowerCase(Locale.ROOT)
            }
        }
    }



    /**
     * An inner class, so its click handlers can read the adapter's list, context and listener
     * directly.
     */
    inner class MyOrderViewHolder(layoutView: View) : RecyclerView.ViewHolder(layoutView) {
        internal var orderId: TextView = itemView.findViewById(R.id.orderId)
        internal var orderStatus: TextView
        internal var totalPrice: TextView
        internal var payButton: TextView
        internal var cancelButton: TextView
        internal var orderDate: TextView
        internal var productImage: ImageView
        internal var productName: AppTextViewMedium
        internal var productPrice: AppTextViewMedium
        internal var productQty: TextView


        internal lateinit var myOrdersRecyclerViewadapter: RecyclerView

        init {
            orderStatus = itemView.findViewById(R.id.orderStatus)
            totalPrice = itemView.findViewById(R.id.totalPrice)
            payButton = itemView.findViewById(R.id.payButton)
            cancelButton = itemView.findViewById(R.id.cancleButtons)
            orderDate = itemView.findViewById(R.id.orderDate)
            productImage = itemView.findViewById(R.id.blogImage)
            productName = itemView.findViewById(R.id.productName)
            productPrice = itemView.findViewById(R.id.productPrice)
            productQty = itemView.findViewById(R.id.productQty)

            myOrdersRecyclerViewadapter = itemView.findViewById(R.id.myOrdersRecyclerViewadapter)

            // Reports adapterPosition, which RecyclerView gives as NO_POSITION (-1) while the row
            // is being removed.
            cancelButton.setOnClickListener { v -> onItemClickListener.onItemClick(v, adapterPosition) }


            // Looks the record up by the holder's position when the tap happens. Rows without line
            // items, such as the loading footer, ignore taps. The record must be Serializable, or
            // the cast throws.
            itemView.setOnClickListener { v ->
                if (myOrderResultDataArraylist[position].getLine_items() == null) return@setOnClickListener
                val objiIntent = Intent(context, OrderDetailsActivity::class.java)
                val args = Bundle()
                args.putSerializable("orderlist", myOrderResultDataArraylist[position] as Serializable)
                objiIntent.putExtra(Constants.EXTRAS, args)
                (context as MyOrdersActivity).startActivity(objiIntent)

            }

        }
    }


    /**
     * Implemented by the screen that owns the list. It receives the tapped cancel button and the
     * row's adapter position.
     */
    interface ItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    companion object {

        /**
         * The setter is private, so only this class can reassign the value, while other code can
         * read it.
         */
        var PAY_ORDER = "pay_order"
            private set
    }
}

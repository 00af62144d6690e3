/*
 * RecyclerView adapter that lists the applied coupons and shows each one's code, description and
 * discount amount. The currency symbol goes before or after the amount, depending on the
 * WooCommerce currency position setting, which is read once when the adapter is built. Every bind
 * adds up the discounts of all coupons and saves the total in preferences under COUPON_SUM. The
 * row's cancel icon asks for confirmation, then removes that coupon from the shared list, saves
 * the list, clears the stored total and redraws every row.
 */
package com.obvomex.app14319.NewScreens

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.ModelClasses.MultipleCoupons
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants

import java.text.NumberFormat
import java.util.Locale

/**
 * appliedCoupons is the caller's own ArrayList object, so the removal in the cancel dialog also
 * changes the list that the caller holds.
 */
class MultiCouponAdapter(
    internal var context: Context,
    var appliedCoupons: ArrayList<MultipleCoupons>,
) : RecyclerView.Adapter<MultiCouponAdapter.ViewHolder>() {

    internal var wooCommerceSettingsList: ArrayList<WooCommerceSettings> = ArrayList()
    internal var currencyposition: String = "left"

    /**
     * The English locale fixes the decimal point and the comma grouping, so 1234.5 is formatted as
     * "1,234.50" on any device.
     */
    private val f: NumberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH)
    var coup = 0.0
    var coupSUM: String = ""

    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2

        // Only the woocommerce_currency_pos entry is used. If several entries match, the last one
        // wins. If none matches, or its value is not a String, the position stays "left".
        wooCommerceSettingsList = SharedPreference.getInstance().wooCommerceSettingsList
        for (i in wooCommerceSettingsList.indices) {

            if (wooCommerceSettingsList[i].id == "woocommerce_currency_pos" && wooCommerceSettingsList[i].value is String) {
                currencyposition = ((wooCommerceSettingsList[i].value ?: "") as String).lowercase()
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.multi_coupon_list_item,
                parent,
                false
            )
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return appliedCoupons.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val coupons = appliedCoupons[position]
        holder.couponCode.text = coupons.code
        holder.couponName.text = coupons.code
        holder.text.text = coupons.description

        // A position value that matches none of the four known values falls into the else branch,
        // which formats the amount like "left". For example, a discount of "3" with symbol "$" and
        // position right_space is shown as "3.00 $".
        if (currencyposition.equals("left")) {

            // A null or non-numeric discount is shown as 0.00.
            holder.couponAmount.text = Constants.currencySymbol + f.format(
                coupons.discount?.toDoubleOrNull() ?: "0".toDouble()
            )
        } else if (currencyposition.equals("right")) {
            holder.couponAmount.text = f.format(
                coupons.discount?.toDoubleOrNull() ?: "0".toDouble()
            ) + Constants.currencySymbol
        } else if (currencyposition.equals("right_space")) {

            holder.couponAmount.text =
                f.format(coupons.discount?.toDoubleOrNull() ?: "0".toDouble()) + " " + Constants.currencySymbol
        } else if (currencyposition.equals("left_space")) {
            holder.couponAmount.text =
                Constants.currencySymbol + " " + f.format(
                    coupons.discount?.toDoubleOrNull() ?: "0".toDouble()
                )
        } else {
            holder.couponAmount.text = Constants.currencySymbol +
                    f.format(coupons.discount?.toDoubleOrNull() ?: "0".toDouble())
        }

        // running total of the applied discounts, kept in preferences
        coup = appliedCoupons.sumOf { it.discount?.toDoubleOrNull() ?: 0.0 }
        // The sum is rebuilt from all coupons on every bind. Discounts "5" and "2.5" give coup
        // 7.5, stored as "7.50".
        coupSUM = f.format(coup)
        SharedPreference.getInstance().putString(Constants.COUPON_SUM, coupSUM)
        holder.setImageListener(coupons)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        /**
         * This is set by setImageListener during every bind, so it always points at the coupon the
         * row currently shows when the cancel icon is clicked.
         */
        internal lateinit var model: MultipleCoupons

        var couponName: TextView = itemView.findViewById(R.id.couponName)
        var couponCode: TextView = itemView.findViewById(R.id.couponCode)
        var text: TextView = itemView.findViewById(R.id.text)
        var couponAmount: TextView = itemView.findViewById(R.id.savedAmount)
        /**
         * The click listener is attached once, when the holder is created, and the handler reads
         * the current model at click time.
         */
        var cancel: ImageView = itemView.findViewById<ImageView>(R.id.cancel).apply {
            setOnClickListener(this@ViewHolder)
        }

        fun setImageListener(model: MultipleCoupons) {
            this.model = model
        }

        override fun onClick(v: View?) {
            when (v!!.id) {
                R.id.cancel -> {
                    AlertDialog.Builder(context)
                        .setMessage(context.resources.getString(R.string.want_remove_coupon))
                        .setPositiveButton(context.resources.getString(R.string.yes)) { di, i ->
                            appliedCoupons.remove(model)
                            // The list is saved after the removal, so preferences keep only the
                            // coupons that remain.
                            SharedPreference.getInstance().setMultiCouponArrayList(appliedCoupons)
                            coup = 0.0
                            // Rebinding after notifyDataSetChanged writes a new total if any
                            // coupons remain. If the last coupon was removed, no row is bound, so
                            // the stored total stays empty.
                            SharedPreference.getInstance().putString(Constants.COUPON_SUM, "")
                            notifyDataSetChanged()
                        }
                        .setNegativeButton(context.resources.getString(R.string.no), null)
                        .show()
                }
            }
        }
    }
}

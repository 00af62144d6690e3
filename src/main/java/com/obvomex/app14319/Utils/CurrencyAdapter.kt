/*
 * Lists Currency entries as rows showing a decoded symbol, a code and a radio button, and tracks
 * one selected index in sSelected. A click on a radio button sets sSelected and forwards the
 * position to a listener. On the first bind of a matching row, onBindViewHolder preselects the
 * currency from tempSelectedCurrency, else tempSelectedStore, else selectedStore. Binding also
 * writes each Currency's selected flag, so getcurrencyArraylist returns a list whose flags match
 * the last bind. selectedItem rebinds every row, which is how a click's new sSelected unchecks the
 * other rows.
 */
package com.obvomex.app14319.Utils

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.ModelClasses.StoreModel.Currency
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.R

class CurrencyAdapter(internal var ctx: Context, var currency_modelArrayList: ArrayList<Currency>) : RecyclerView.Adapter<CurrencyAdapter.CurrencyAdapterViewHolder>() {
    /**
     * Last bound position; the preselection checks read it and it always equals position there.
     */
    internal var pos: Int = 0
    /**
     * Lets preselection run once per adapter. Example: the stored currency is at index 2, and the
     * first bind of row 2 sets sSelected=2 and clears this flag. The user then clicks row 0, so
     * sSelected=0. When row 2 is rebound it is unchecked and not reselected.
     */
    private var selectionCheck: Boolean = true
    /**
     * -1 means no row is selected.
     */
    private var sSelected = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CurrencyAdapterViewHolder {

        val v = LayoutInflater.from(parent.context).inflate(R.layout.currency_item, parent, false)
        return CurrencyAdapterViewHolder(v)
    }

    override fun onBindViewHolder(holder: CurrencyAdapterViewHolder, position: Int) {
        pos = position
        val currency = currency_modelArrayList[position]
        val currencySymbol: String

        // Decodes HTML entities in the stored symbol into display characters; the flag overload
        // needs API 24, and older devices use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            currencySymbol = Html.fromHtml(currency.currency_symbol, Html.FROM_HTML_MODE_LEGACY).toString()
        } else {
            currencySymbol = Html.fromHtml(currency.currency_symbol).toString()
        }
        holder.currencySymbol.text = currencySymbol
        holder.currencyCode.text = currency.currency

        // Both branches run on every bind because ViewHolders are recycled; without the else, a
        // reused row would keep its old check.
        if (sSelected == position) {
            holder.selected.isChecked = true
            currency_modelArrayList[position].selected = true
        } else {
            holder.selected.isChecked = false
            currency_modelArrayList[position].selected = false
        }

        // Priority order: a temporary currency choice wins, then a temporary store's currency,
        // then the saved store's currency.
        if (SharedPreference.getInstance().tempSelectedCurrency != null) {
            var tempSelectedCurrency = SharedPreference.getInstance().tempSelectedCurrency
            var currency = tempSelectedCurrency!!.currency
            if (currency_modelArrayList[pos].currency == currency) {
                if (selectionCheck) {
                    sSelected = position
                    holder.selected.isChecked = true
                    currency_modelArrayList[position].selected = true
                    selectionCheck = false
                }
            }
        } else if (SharedPreference.getInstance().tempSelectedStore != null) {
            var tempSelectedStore = SharedPreference.getInstance().tempSelectedStore
            var currency = tempSelectedStore!!.currency
            if (currency_modelArrayList[pos].currency == currency) {
                if (selectionCheck) {
                    sSelected = position
                    holder.selected.isChecked = true
                    currency_modelArrayList[position].selected = true
                    selectionCheck = false
                }
            }
        } else {
            // When neither temporary value is set, selectedStore must be non-null, or !! throws.
            var selectedStore = SharedPreference.getInstance().selectedStore
            var currency = selectedStore!!.currency
            if (currency_modelArrayList[pos].currency == currency) {
                if (selectionCheck) {
                    sSelected = position
                    holder.selected.isChecked = true
                    currency_modelArrayList[position].selected = true
                    selectionCheck = false
                }
            }
        }

    }

    override fun getItemCount(): Int {
        return currency_modelArrayList.size
    }

    fun getcurrencyArraylist(): ArrayList<Currency> {
        return this.currency_modelArrayList
    }

    /**
     * Forces every visible row to rebind against the current sSelected.
     */
    fun selectedItem() {
        notifyDataSetChanged()

    }

    fun savecurrency() {

    }

    inner class CurrencyAdapterViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {
        internal var currencySymbol: AppTextViewMedium
        internal var currencyCode: AppTextViewMedium
        internal var selected: RadioButton

        init {
            currencySymbol = v.findViewById(R.id.currencySymbol)
            currencyCode = v.findViewById(R.id.currencyCode)

            selected = v.findViewById(R.id.select)
            selected.setOnClickListener(this)
        }

        /**
         * Updates only sSelected; other rows show the change after a rebind such as selectedItem.
         * The listener must be set first, or !! throws.
         */
        override fun onClick(view: View) {
            sSelected = adapterPosition
            sClickListener!!.onItemClickListener(adapterPosition, view)
        }
    }


    interface SingleClickListener {
        fun onItemClickListener(position: Int, view: View)
    }

    /**
     * Held in the companion, so one listener is shared by all CurrencyAdapter instances and the
     * latest setOnItemClickListener call replaces it for every instance.
     */
    companion object {
        private var sClickListener: SingleClickListener? = null
    }

    fun setOnItemClickListener(clickListener: SingleClickListener) {
        sClickListener = clickListener
    }
}

/*
 * Lists stores as rows with a flag, country name, domain and a radio button, and tracks a single
 * chosen row in sSelected. On bind, the row equal to sSelected is checked and its model flag set,
 * and every other row is cleared. The first row whose country name matches the temporary store is
 * preselected once, or the saved store when there is no temporary store; selectionCheck then
 * blocks any later automatic match. Tapping a radio records the row and forwards the tap to the
 * listener in the companion object, so setOnItemClickListener must run before any tap.
 */
package com.obvomex.app14319.Utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.R
import com.bumptech.glide.Glide

import java.util.ArrayList

class StoresAdapter(
    internal var ctx: Context,
    var storeArraylist: ArrayList<StoreData>
) :
    RecyclerView.Adapter<StoresAdapter.StoreAdapterViewHolder>() {
    companion object {
        /**
         * Kept in the companion object, so one listener is shared by every StoresAdapter instance
         * and the most recent setter wins.
         */
        private var sClickListener: SingleClickListener? = null
    }

    internal var checkChangedListener: CompoundButton.OnCheckedChangeListener
    /**
     * Holds the position of the latest bind, which is the same row the comparisons below use.
     */
    internal var pos = 0
    /**
     * -1 means no row has been selected yet.
     */
    private var sSelected = -1
    /**
     * Flips to false after the first automatic match, so later binds do not pull the check back
     * from a row the user picked.
     */
    private var selectionCheck = true

    inner class StoreAdapterViewHolder(v: View) : RecyclerView.ViewHolder(v),
        View.OnClickListener {
        internal var flag: ImageView = v.findViewById(R.id.flag)
        internal var storeCountry: AppTextViewMedium = v.findViewById(R.id.storeCountry)
        internal var storeDomain: AppTextViewMedium = v.findViewById(R.id.storeDomain)
        internal var selected: RadioButton = v.findViewById(R.id.select)

        override fun onClick(view: View) {
            // Only records the choice. The other rows are not redrawn here; a later selectedItem()
            // call rebinds them against the new value.
            sSelected = adapterPosition

            sClickListener!!.onItemClickListener(adapterPosition, view)
        }

        init {
            selected.setOnClickListener(this)


        }

    }

    fun saveStore() {
    }

    init {
        // Clears the selected flag on every store model and then rebinds all rows.
        checkChangedListener = CompoundButton.OnCheckedChangeListener { _, _ ->
            var i = 0
            val count = storeArraylist.size
            while (i < count) {
                storeArraylist[i].setSelected(false);
                i++
            }
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreAdapterViewHolder {
        val v: View =
            LayoutInflater.from(parent.context).inflate(R.layout.store_item, parent, false)
        return StoreAdapterViewHolder(v)
    }

    override fun onBindViewHolder(holder: StoreAdapterViewHolder, position: Int) {
        pos = position
        holder.let {
            Glide.with(ctx).load(storeArraylist?.get(position)?.flag).into(it.flag)
            it.storeCountry.text = storeArraylist?.get(position)?.countryname
            it.storeDomain.text = storeArraylist?.get(position)?.domain

            // Keeps the radio button and the model's selected flag in step, so at most the
            // sSelected row is flagged.
            if (sSelected == position) {
                holder.selected.isChecked = true
                storeArraylist!![position].setSelected(true)
            } else {
                holder.selected.isChecked = false
                storeArraylist!![position].setSelected(false)
            }

            // The temporary store takes priority over the saved one, and matching is by country
            // name only. Example: with "India" saved and the India row at position 3 bound first,
            // sSelected becomes 3. Later rows named "India" are not matched again.
            if (SharedPreference.getInstance().tempSelectedStore != null) {
                var storeName = SharedPreference.getInstance().tempSelectedStore!!.countryname
                if (storeArraylist!![pos].countryname == storeName && selectionCheck) {
                    holder.selected.isChecked = true
                    storeArraylist!![position].setSelected(true)
                    sSelected = position
                    selectionCheck = false
                }
            } else {
                val storeLoaded =
                    SharedPreference.getInstance().selectedStore
                // When no temporary store exists, a saved store must already be present.
                var storeName = storeLoaded!!.countryname
                if (storeArraylist!![pos].countryname == storeName && selectionCheck) {
                    holder.selected.isChecked = true
                    storeArraylist!![position].setSelected(true)
                    sSelected = position
                    selectionCheck = false
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return storeArraylist.size
    }

    fun selectedItem() {
        // Rebinds every row so only the row at sSelected ends up checked.
        notifyDataSetChanged()
    }

    interface SingleClickListener {
        fun onItemClickListener(position: Int, view: View?)
    }

    fun setOnItemClickListener(clickListener: SingleClickListener) {
        sClickListener = clickListener
    }
}

/*
 * Shows a checkable list of brand filter entries and keeps the chosen brands in the
 * SharedPreference singleton, under the filter at BrandsActivity.position. The constructor reads
 * that filter's saved names and copies the passed list into brandist, which is kept as the
 * unfiltered source. It also reports the saved count to the hosting BrandsActivity, so mContext
 * must be a BrandsActivity. Each checkbox click updates the entry's flag, selectedBrandsCount, the
 * activity's counter, and the stored SelectedBrand list and count. filter rebuilds
 * BrandsActivity.genericFilterDataArrayList from brandist and redraws the list.
 */
package com.obvomex.app14319.CustomViews

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.Home.activity.BrandsActivity
import com.obvomex.app14319.ModelClasses.GenericFilter.Data
import com.obvomex.app14319.ModelClasses.SelectedBrand
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.SharedPreference

import java.util.Locale

class BrandsAdapter(private val mContext: Context, private val genericFilterDataArrayList: ArrayList<Data> ):
    RecyclerView.Adapter<BrandsAdapter.MyViewHolder>() {
    private val inflater: LayoutInflater
    /**
     * Full copy of the entries, kept apart from the shown list so filter can search or restore
     * every entry; addModel appends to both lists.
     */
    private val brandist: ArrayList<Data>? = ArrayList()
    /**
     * Starts at the size of the saved selection and moves by one per click; a decrement is skipped
     * at zero, so the count never goes below 0.
     */
    var selectedBrandsCount:Int = 0
    var SelectedBrandsList: ArrayList<String>? = null
        private set
    internal lateinit var selectedBrand: ArrayList<SelectedBrand>
    private var selectedBrandsList: ArrayList<String>? = null
    private var isLoadingAdded = false
    /**
     * Set on the first bind, so the saved-name matching in onBindViewHolder runs for one bind per
     * adapter only.
     */
    internal var isExecuted = false

    open inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        var name: TextView
        var cb: CheckBox
        var parentLay:RelativeLayout

        init {
            name =  itemView.findViewById<View>(R.id.brandtv) as TextView
            cb =  itemView.findViewById<View>(R.id.brandcheck) as CheckBox
            parentLay=itemView.findViewById(R.id.parentLay)
        }

    }
    init {
        selectedBrandsList= SharedPreference.getInstance().filtersArrayList!![BrandsActivity.position].selectedItems
        inflater = LayoutInflater.from(mContext)
        brandist!!.addAll(genericFilterDataArrayList)
        selectedBrandsList=SharedPreference.getInstance().filtersArrayList!![BrandsActivity.position].selectedItems
        // A filter with no saved items gets an empty list, so the loops in onBindViewHolder can
        // index it; only a non-null saved list updates the activity's counter here.
        if (selectedBrandsList==null){
            selectedBrandsList=ArrayList()
        }else{
            selectedBrandsCount=selectedBrandsList!!.size
            (mContext as BrandsActivity).setSelectedCount(selectedBrandsCount)
        }
    }
    fun getBrandist(): java.util.ArrayList<com.obvomex.app14319.ModelClasses.GenericFilter.Data>? {
        return brandist
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var viewHolder: MyViewHolder? = null
        val inflater = LayoutInflater.from(parent.context)
        // selectedBrand is created with the first view holder and kept afterwards, so clicks add
        // to or remove from one list for the adapter's lifetime.
        if (!::selectedBrand.isInitialized) selectedBrand = ArrayList()
        // ITEM is 0 and LOADING is 1; getItemViewType is not overridden here, so every row gets
        // the default type 0 and a brand layout.
        when (viewType) {
            ITEM -> viewHolder = getViewHolder(parent, inflater)
            LOADING -> {
                val v2 = inflater.inflate(R.layout.item_progress, parent, false)
                viewHolder = LoadingVH(v2)
            }
        }
        return viewHolder!!
    }

    private fun getViewHolder(parent: ViewGroup, inflater: LayoutInflater): MyViewHolder {
        val view: View = inflater.inflate(R.layout.brands_listview_item, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, @SuppressLint("RecyclerView") position: Int) {

        //decode HTML entities in the name (e.g. &lt;) before showing it
        if (genericFilterDataArrayList[position].name!=""){
            holder.parentLay.visibility = View.VISIBLE
        val textToDisplay = Html.fromHtml(genericFilterDataArrayList[position].name, 0).toString()
        holder.name.text = textToDisplay

        // The Data object is put on the checkbox tag so the click handler can change its flag
        // directly.
        holder.cb.isChecked=genericFilterDataArrayList[position].isSelected
        holder.cb.tag=genericFilterDataArrayList[position]
        }else{
            // An entry with an empty name is hidden but still counted by getItemCount.
            holder.parentLay.visibility = View.GONE
        }
        // The listener keeps this bind's position, and the checkbox state after the click decides
        // between adding and removing.
        holder.cb.setOnClickListener { v ->
            val cb = v as CheckBox
            if (cb.isChecked) {
                cb.setTextColor(Color.parseColor("#7581A1"))
                val cm = cb.tag as Data
                cm.isSelected = true
                genericFilterDataArrayList[position].isSelected = cb.isChecked


                // Example: two saved brands give a count of 2; checking a third makes it 3, and
                // that number goes both to the activity and to the stored filter.
                ++selectedBrandsCount
                (mContext as BrandsActivity).setSelectedCount(selectedBrandsCount)
                //add the newly selected brand to the stored selection
                val selectedBrand = SelectedBrand(genericFilterDataArrayList[position].name.toString())
                this.selectedBrand.add(selectedBrand)
                SharedPreference.getInstance().setSelectBrandArrayList(this.selectedBrand)
                SharedPreference.getInstance().filtersArrayList!![BrandsActivity.position].selectedCount = selectedBrandsCount

            } else {

                //if brand unselected, remove from list
                val selectedBrand = SelectedBrand(genericFilterDataArrayList[position].name.toString())
                // ArrayList.remove matches by equals, so this new object removes an entry only if
                // SelectedBrand compares equal by its name.
                this.selectedBrand.remove(selectedBrand)
                SharedPreference.getInstance().setSelectBrandArrayList(this.selectedBrand)

                val cm = cb.tag as Data
                cm.isSelected = false
                genericFilterDataArrayList[position].isSelected = cb.isChecked
                if (selectedBrandsCount > 0) {
                    --selectedBrandsCount
                    (mContext as BrandsActivity).setSelectedCount(selectedBrandsCount)
                }
                // The stored count is written on every uncheck, even when the count was already 0
                // and was not changed.
                SharedPreference.getInstance().filtersArrayList!![BrandsActivity.position].selectedCount = selectedBrandsCount


            }
        }
        // On the first bind only, stored names override isSelected, so a saved brand is shown
        // checked even if its Data flag is false.
        if (!isExecuted) {
            for (i in selectedBrandsList!!.indices) {
                if (genericFilterDataArrayList[position].name == selectedBrandsList!![i]) {
                    holder.cb.isChecked = true
                }
            }
        }

        if (!isExecuted) {
            // Only a first bind at position 0 marks every matching entry as selected in both
            // lists; isExecuted is set right after, so a first bind at any other position skips
            // this sweep.
            if (position==0){
                run {
                    var i = 0
                    while (i < genericFilterDataArrayList.size) {
                        for (j in selectedBrandsList!!.indices) {
                            if (genericFilterDataArrayList[i].name == selectedBrandsList!![j]) {
                                genericFilterDataArrayList[i].isSelected = true
                                brandist!![i].isSelected = true
                            }
                        }
                        i++
                    }
                }
            }
                isExecuted = true
        }

        // The shown checkbox state is written back to the entry, so on the first bind a saved name
        // checked above also becomes its isSelected value.
        genericFilterDataArrayList[position].isSelected = holder.cb.isChecked
    }

    override fun getItemCount(): Int {
        return genericFilterDataArrayList.size
    }

    fun addModel(model: Data) {
        genericFilterDataArrayList.add(model)
        brandist!!.add(model)
        // Notifies only the last index, so only the appended row is bound.
        notifyItemInserted(genericFilterDataArrayList.size - 1)
    }

    fun addAllProducts(product_modelArrayList: java.util.ArrayList<com.obvomex.app14319.ModelClasses.GenericFilter.Data>?) {
        // A null argument throws here, before any entry is added.
        for (model in product_modelArrayList!!) {
            addModel(model)
        }
    }

    // No footer row is added: the list is shared with BrandsActivity and stored with the filter.
    fun addLoadingFooter() {
        // Only the flag changes; getItemCount and the view types stay the same.
        isLoadingAdded = true
    }

    fun removeLoadingFooter() {
        isLoadingAdded = false
    }

    fun getProduct(position: Int): Data? {
        // Reads from the unfiltered copy, so the index counts all entries, not the filtered ones.
        return brandist!![position]
    }
    fun filter(charText:String)
    {
        var charText: String? = charText
        charText = charText?.lowercase(Locale.getDefault())

        // The shared list is cleared and rebuilt from brandist, so each search starts from every
        // entry rather than from the last result. Example: "Ad" becomes "ad" and keeps each entry
        // whose lowercased name contains it; an empty query restores all entries, and an entry
        // with a null name throws.
        BrandsActivity.genericFilterDataArrayList!!.clear()
        if (charText!!.isEmpty()){
            BrandsActivity.genericFilterDataArrayList!!.addAll(brandist!!)
        }else{
            for ( list in   brandist!!) {
                val text =list.name!!.lowercase(Locale.getDefault())
                if (text.contains(charText)){
                    BrandsActivity.genericFilterDataArrayList!!.add(list)
                }
            }
        }
        notifyDataSetChanged()
    }
    protected inner class LoadingVH(itemView: View) : MyViewHolder(itemView)

    companion object {
        private const val ITEM = 0
        private var LOADING = 1
    }
}

/*
 * Backs a RecyclerView with a nullable list of Product, one list_single_card_cat_onebyone row per
 * item. SingleItemRowHolder looks up the name, sale price, original price and image views once per
 * inflated row. Tapping a row shows a short Toast with the name view's text.
 */
package com.obvomex.app14319.dummyDashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R

class SectionListDataAdapter_CatOneByeOne(mContext: Context, itemsList: ArrayList<Product>?) :
    RecyclerView.Adapter<SectionListDataAdapter_CatOneByeOne.SingleItemRowHolder>() {
    /**
     * This list stays null if the caller passes null; getItemCount handles that case.
     */
    private val itemsList: ArrayList<Product>?
    private val mContext: Context

    init {
        this.itemsList = itemsList
        this.mContext = mContext
    }

    @NonNull
    override fun onCreateViewHolder(
        @NonNull parent: ViewGroup,
        viewType: Int
    ): SingleItemRowHolder {
        val v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.list_single_card_cat_onebyone, null)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(@NonNull holder: SingleItemRowHolder, i: Int) {
        val singleItem = itemsList!![i]
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so the RecyclerView never calls onBindViewHolder, and
        // the itemsList!! there cannot fail on null.
        return itemsList?.size ?: 0
    }

    inner class SingleItemRowHolder(@NonNull view: View) : RecyclerView.ViewHolder(view!!) {
        protected var productName: AppTextViewMedium
        protected var productSalePrice: AppTextViewMedium
        protected var productOriginalPrice: AppTextViewMedium
        protected var productImage: ImageView

        init {
            productName = view.findViewById<AppTextViewMedium>(R.id.productName)
            productSalePrice = view.findViewById<AppTextViewMedium>(R.id.productSalePrice)
            productOriginalPrice = view.findViewById<AppTextViewMedium>(R.id.productOriginalPrice)
            productImage = view.findViewById(R.id.blogImage)
            // The listener is set once per holder and reads productName only when tapped, so the
            // Toast shows whatever text the reused row holds at that moment.
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    Toast.makeText(view.getContext(), productName.getText(), Toast.LENGTH_SHORT).show()
                }
            })
        }
    }
}

package com.obvomex.app14319.dummyDashboard

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.obvomex.app14319.R

/**
 * The list is nullable and reassignable, so code that reads it must allow for null as well as
 * empty.
 */
class RecyclerViewDataAdapter(
    private val context: Context,
    private var dataList: ArrayList<DashboardItem>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Passing a null view throws at once: the `!!` here and on the next line runs before any
     * lookup. Each layout id below must exist, or construction fails when null meets a non-null
     * property.
     */
    inner class ItemRowHolderFeatured(view: View?) : RecyclerView.ViewHolder(view!!), View.OnClickListener {
        var itemTitle: TextView = view!!.findViewById(R.id.itemTitle)
        /**
         * `view` is smart-cast to non-null by the `!!` on the line above, so that line must stay
         * first.
         */
        var recycler_view_list: RecyclerView = view.findViewById(R.id.recycler_view_list)
        var dashboard_btn_type: TextView = view.findViewById(R.id.dashboard_btn_type)
        var featuredButtonCard: CardView = view.findViewById(R.id.featuredAllViews)
        var backgroundLay: RelativeLayout = view.findViewById(R.id.backgroundLay)
        var txtbtn: RelativeLayout = view.findViewById(R.id.txtbtn)
        var viewPager: ViewPager = view.findViewById(R.id.viewPager)
        var bannername: TextView = view.findViewById(R.id.bannername);
        override fun onClick(v: View) {}
    }

    /**
     * This holder binds only the nested bottom list, whose own adapter handles the rows.
     */
    inner class ItemRowHolderPages(view: View) :
        RecyclerView.ViewHolder(view) {
        internal var bottomRecycler: RecyclerView = view.findViewById(R.id.bottomListRecycler)
    }

    /**
     * One holder covers three product slots. Each suffix (_1, _2, _3, or one/two/three) marks the
     * same slot across image, name, price, sale label and rating views.
     */
    inner class ItemRowHolder_(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {

        private val saleamt: TextView = v.findViewById(R.id.saleamt)
        private val newlyRelate: RelativeLayout = v.findViewById(R.id.newlyRelate)
        private val lay_one: RelativeLayout = v.findViewById(R.id.lay_one)
        private val lay_two: RelativeLayout = v.findViewById(R.id.lay_two)
        private val lay_three: RelativeLayout = v.findViewById(R.id.lay_three)
        private val saleamt3: TextView = v.findViewById(R.id.saleamt3)
        private val saleamt1: TextView = v.findViewById(R.id.saleamt1)
        internal var newly_product_img_1: ImageView = v.findViewById(R.id.newly_product_img_1)
        internal var newly_product_img_2: ImageView = v.findViewById(R.id.newly_product_img_2)
        internal var newly_product_img_3: ImageView = v.findViewById(R.id.newly_product_img_3)
        internal var outofstock_product_one: TextView = v.findViewById(R.id.outofstock_product_one)
        internal var outofstock_product_two: TextView = v.findViewById(R.id.outofstock_product_two)
        internal var outofstock_product_three: TextView = v.findViewById(R.id.outofstock_product_three)
        internal var newly_product_productName_1: TextView = v.findViewById(R.id.newly_product_productName_1)
        internal var newly_product_productName_2: TextView = v.findViewById(R.id.newly_product_productName_2)
        internal var newly_product_productName_3: TextView = v.findViewById(R.id.newly_product_productName_3)
        internal var newly_productSalePrice_1: TextView = v.findViewById(R.id.newly_productSalePrice_1)
        internal var newly_productSalePrice_2: TextView = v.findViewById(R.id.newly_productSalePrice_2)
        internal var newly_productSalePrice_3: TextView = v.findViewById(R.id.newly_productSalePrice_3)
        private val newly_productOriginalPrice_1: TextView = v.findViewById(R.id.newly_productOriginalPrice_1)
        private val newly_productOriginalPrice_2: TextView = v.findViewById(R.id.newly_productOriginalPrice_2)
        private val newly_productOriginalPrice_3: TextView = v.findViewById(R.id.newly_productOriginalPrice_3)
        private val newlyProduct_itemTitle: TextView = v.findViewById(R.id.newlyProduct_itemTitle)
        private val dashboard_newlyPro_btn_type: TextView = v.findViewById(R.id.dashboard_newlyPro_btn_type)
        private val newCard: CardView = v.findViewById(R.id.newCard)
        private val newPro_Lay: RelativeLayout = v.findViewById(R.id.newPro_Lay)
        private val newly_Pord_SaleLabel_1: TextView = v.findViewById(R.id.newly_Pord_SaleLabel_1)
        private val saleRelate_1: RelativeLayout = v.findViewById(R.id.saleLabelRelate_1)
        private val offLabel_1: TextView = v.findViewById(R.id.offLabel_1)
        private val newly_Pord_SaleLabel_2: TextView = v.findViewById(R.id.newly_Pord_SaleLabel_2)
        private val saleRelate_2: RelativeLayout = v.findViewById(R.id.saleLabelRelate_2)
        private val offLabel_2: TextView = v.findViewById(R.id.offLabel_2)
        private val newly_Pord_SaleLabel_3: TextView = v.findViewById(R.id.newly_Pord_SaleLabel_3)
        private val saleRelate_3: RelativeLayout = v.findViewById(R.id.saleLabelRelate_3)
        private val offLabel_3: TextView = v.findViewById(R.id.offLabel_3)
        private val prodRating_1: RatingBar = v.findViewById(R.id.prodRating_1)
        private val prodRating_2: RatingBar = v.findViewById(R.id.prodRating_2)
        private val prodRating_3: RatingBar = v.findViewById(R.id.prodRating_3)
        /**
         * The first bar uses the unsuffixed id progress_bar, unlike the other two.
         */
        private val progressBar_first: ProgressBar = v.findViewById(R.id.progress_bar)
        private val progressBar_second: ProgressBar = v.findViewById(R.id.progress_bar_second)
        private val progressBar_third: ProgressBar = v.findViewById(R.id.progress_bar_third)
        private val averageRatingLay: RelativeLayout = v.findViewById(R.id.averageRatingLay)
        private val lay3: RelativeLayout = v.findViewById(R.id.lay3)
        override fun onClick(v: View) {}

        /**
         * Kotlin runs this after every property initializer above it, so the first image is
         * already bound here. Only the first image is registered; taps on images 2 and 3 never
         * reach onClick.
         */
        init {
            newly_product_img_1.setOnClickListener(this)
        }
    }

}

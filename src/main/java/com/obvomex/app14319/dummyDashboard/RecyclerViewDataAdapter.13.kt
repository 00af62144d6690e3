package com.obvomex.app14319.dummyDashboard

import android.view.View
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewDataAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Inner, so every holder keeps a reference to the adapter that created it. It listens for
     * clicks only if some code registers it as a listener.
     */
    inner class ItemRowHolder_ : RecyclerView.ViewHolder, View.OnClickListener {
        /**
         * The constructor assigns none of these lateinit views. Reading one before it has been set
         * throws UninitializedPropertyAccessException, so they must be assigned before the row is
         * bound.
         */
        internal lateinit var newCard : CardView
        internal lateinit var newPro_Lay : RelativeLayout
        internal lateinit var newly_Pord_SaleLabel_1 : TextView
        internal lateinit var offLabel_1 : TextView
        internal lateinit var prodRating_1 : RatingBar

        internal lateinit var progressBar_first : ProgressBar

        internal lateinit var lay_one : RelativeLayout
        internal lateinit var saleRelate_1 : RelativeLayout
        internal lateinit var newly_productOriginalPrice_1 : TextView
        internal lateinit var saleamt1 : TextView

        internal lateinit var newlyRelate : RelativeLayout

        internal lateinit var averageRatingLay : RelativeLayout

        internal lateinit var lay_two : RelativeLayout
        internal lateinit var newly_Pord_SaleLabel_2 : TextView
        internal lateinit var saleRelate_2 : RelativeLayout
        internal lateinit var offLabel_2: TextView
        internal lateinit var newly_productOriginalPrice_2 : TextView
        internal lateinit var saleamt: TextView

        internal lateinit var prodRating_2 : RatingBar
        internal lateinit var dashboard_newlyPro_btn_type: TextView

        internal lateinit var progressBar_second : ProgressBar

        internal lateinit var lay_three : RelativeLayout
        internal lateinit var newly_Pord_SaleLabel_3 : TextView
        internal lateinit var saleRelate_3 : RelativeLayout
        internal lateinit var offLabel_3: TextView
        internal lateinit var newly_productOriginalPrice_3 : TextView
        internal lateinit var saleamt3: TextView

        internal lateinit var prodRating_3 : RatingBar

        internal lateinit var progressBar_third : ProgressBar

        internal lateinit var newlyProduct_itemTitle : TextView

        internal lateinit var lay3: RelativeLayout

        /**
         * The row's root view goes to RecyclerView.ViewHolder, which exposes it as itemView.
         */
        constructor(itemView: View) : super(itemView) {

        }

        // Clicks on the row itself are not handled here.
        override fun onClick(view: View) {
        }
    }
}

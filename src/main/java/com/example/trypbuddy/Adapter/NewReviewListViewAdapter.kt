/*
 * Shows product reviews in a RecyclerView, one inflated card per review, filled with the reviewer
 * name, HTML review text, date and star rating. Only positions 0 to 2 get a visible card; later
 * rows are still bound but collapsed with GONE. Store settings read from the SharedPreference
 * singleton choose whether the rating bar is shown. The verified badge is decided last by each
 * review's own flag. The Observer callback only writes a log line.
 */
package com.example.trypbuddy.Adapter

import android.content.Context
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.ModelClasses.products.ProductReviews
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.SharedPreference

import java.util.Observable
import java.util.Observer

class NewReviewListViewAdapter(val arrData: ArrayList<ProductReviews>?, var con: Context) : RecyclerView.Adapter<NewReviewListViewAdapter.ViewHolder>(), Observer {



    /**
     * The Observer callback writes a log entry and changes no adapter state.
     */
    override fun update(o: Observable?, arg: Any?) {
        Log.e("CA", "CA")
    }

    /**
     * Each child view is looked up once per holder, so binding does not repeat findViewById.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var userRating = view.findViewById<RatingBar>(R.id.userRating)
        var card_rating = view.findViewById<CardView>(R.id.card_rating)
        var text_username = view.findViewById<TextView>(R.id.text_username)
        var text_userReviewDate = view.findViewById<TextView>(R.id.text_userReviewDate)
        var _text_userReviewContent = view.findViewById<TextView>(R.id._text_userReviewContent)
        var ll_verified = view.findViewById<LinearLayout>(R.id.ll_verified)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // arrData is nullable; a null list throws here and in getItemCount.
        val data = arrData!![position]

        // Only the first three reviews are shown; the rest are hidden
        if(position<=2){
            // Reset to VISIBLE because a recycled holder may come from a row that was hidden.
            holder.card_rating.visibility=View.VISIBLE

            // A settings entry with this id and value "yes" shows the rating bar, and any other
            // value hides it. If no entry matches, the bar keeps its previous visibility. A null
            // value throws.
            for (responseWooCommerce_Settings: WooCommerceSettings in SharedPreference.getInstance().getWooCommerceSettingsList()) {
                if (responseWooCommerce_Settings.id.equals("woocommerce_enable_reviews")) {
                    val value = responseWooCommerce_Settings.value
                    if (value!! == "yes") {
                        holder.userRating.visibility=View.VISIBLE
                    } else {
                        holder.userRating.visibility=View.GONE
                    }
                }
            }
            for (responseWooCommerce_Settings: WooCommerceSettings in SharedPreference.getInstance().getWooCommerceSettingsList()) {
                if (responseWooCommerce_Settings.id.equals("woocommerce_review_rating_verification_label")) {
                    val value = responseWooCommerce_Settings.value
                    if (value!! == "yes") {
                        holder.ll_verified.visibility=View.VISIBLE
                    } else {
                        holder.ll_verified.visibility=View.GONE
                    }
                }
            }
            // The review's own flag overrides whatever badge state the settings loop set.
            if (data.verified) {
                holder.ll_verified.visibility=View.VISIBLE
            } else {
                holder.ll_verified.visibility=View.GONE
            }

            holder.text_username.setText(data.reviewer)

            // Newlines are removed before the text is parsed as HTML.
            holder._text_userReviewContent.setText(
                Html.fromHtml(
                    data.review.replace(
                        "\n",
                        ""
                    ), Html.FROM_HTML_MODE_LEGACY
                )
            )
            // A "yyyy-MM-ddTHH:mm:ss" stamp becomes "yyyy-MM-dd HH:mm:ss" before Helper formats
            // it.
            holder.text_userReviewDate.setText(Helper.ChangeDateToString(data.date_created.replace("T", " ")))
            holder.userRating.setRating(data.rating.toFloat())
        }else{
            holder.card_rating.visibility=View.GONE
        }

    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(
            inflater.inflate(
                R.layout.n_infulate_products_reviewlist,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        // Counts every review, so rows past index 2 still exist as hidden cards.
        return arrData!!.size
    }
}

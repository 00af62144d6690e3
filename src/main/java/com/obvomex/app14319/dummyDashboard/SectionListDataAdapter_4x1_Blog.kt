/*
 * Binds a list of blog posts (Product items) into blog_4x1 rows that show the raw title, a
 * reformatted date and either the medium blog image or a plain theme-coloured fill. Tapping
 * anywhere on a row opens WebViewActivity with only the post link, under the key "blogs". The same
 * HomeFragment.clickInProgress flag used by the other blog lists blocks further taps until a Timer
 * clears it one second later.
 */
package com.obvomex.app14319.dummyDashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.content.ContextCompat.startActivity
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.Home.activity.WebViewActivity
import com.obvomex.app14319.Home.fragment.HomeFragment
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.bumptech.glide.Glide
import java.text.NumberFormat
import java.util.Timer
import java.util.TimerTask

class SectionListDataAdapter_4x1_Blog(
    private val mContext: Context,
    private val itemsList: ArrayList<Product>?
) :
    RecyclerView.Adapter<SectionListDataAdapter_4x1_Blog.SingleItemRowHolder>() {
    private val f: NumberFormat = NumberFormat.getNumberInstance()

    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SingleItemRowHolder {
        val view: View =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.blog_4x1, null)

        return SingleItemRowHolder(view)
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder, i: Int) {
        val singleItem: Product = itemsList!![i]
        // The title is shown exactly as stored, with no HTML decoding, so entities such as "&amp;"
        // appear literally; a null title throws here.
        holder.blogName.setText(singleItem.title!!.rendered)
        // A null date becomes an empty string, and the "T" separator is turned into a space before
        // formatting.
        holder.blog_date.setText(
            Helper.ChangeDateToString(
                (singleItem.date
                    ?: "").replace("T", " ")
            )
        )
            // A null blog_images or a null or empty medium URL gets a theme-colour fill
            // instead of an image.
            if (singleItem.blog_images?.medium != "" && singleItem.blog_images?.medium != null) {
                val imagePath = singleItem.blog_images?.medium
                Glide
                    .with(mContext)
                    .load(imagePath)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(holder.blogImage)
            } else {
                // Clearing cancels any pending load for this recycled view, so an image requested
                // for an earlier item cannot arrive over the colour fill.
                Glide.with(mContext).clear(holder.blogImage)
                holder.blogImage.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.appThemeColor
                    )
                )
            }

        // The listener is on parentLay, so the whole row responds to taps rather than only the
        // image.
        holder.parentLay.setOnClickListener(View.OnClickListener {
            // A tap while the shared flag is set is dropped; otherwise the flag is taken before
            // the activity starts.
            if (HomeFragment.clickInProgress) {
                return@OnClickListener
            } else {
                HomeFragment.clickInProgress = true
            }
            val intent = Intent(mContext,  WebViewActivity::class.java)
            val b = Bundle()
            b.putString("blogs", singleItem.link)
            intent.putExtra("extra", b)
            startActivity(mContext, Intent(intent), b)

            // The lock is released one second later from the Timer's own thread, whether or not
            // the activity opened.
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    HomeFragment.clickInProgress = false
                }
            }, 1000)
        })
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows, which also keeps the !! in onBindViewHolder from running.
        return if (null != itemsList) itemsList.size else 0
    }


    /**
     * Each holder finds its two AppTextViewMedium labels, the image and the row container once,
     * when its view is inflated.
     */
    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var model: Product? = null
        var blogName: AppTextViewMedium
        var blog_date: AppTextViewMedium
        var blogImage: ImageView
        internal var parentLay: RelativeLayout
        init {
            blogName = view.findViewById<View>(R.id.blog_name_bottom) as AppTextViewMedium
            blog_date = view.findViewById<View>(R.id.blog_date) as AppTextViewMedium
            blogImage = view.findViewById<View>(R.id.blogImage) as ImageView
            parentLay = view.findViewById<View>(R.id.parentLay) as RelativeLayout
        }
    }
}

/*
 * Binds a nullable list of Product blog posts to RecyclerView rows and opens a post when its image
 * is tapped. onBindViewHolder fills each SingleItemRowHolder with the HTML-decoded title, a date
 * passed through Helper.ChangeDateToString and an image loaded by Glide, then attaches a click
 * listener to the image. The listener uses the static HomeFragment.clickInProgress flag as a
 * one-second lock against repeated taps. Depending on the selected store's CMS setting, it starts
 * either WebViewActivity with the post's details or CustomWebviewActivity with only its link.
 */
package com.obvomex.app14319.dummyDashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.Home.activity.WebViewActivity
import com.obvomex.app14319.Home.fragment.HomeFragment
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.NewScreens.CustomWebviewActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.SharedPreference
import com.bumptech.glide.Glide
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

class SectioListDataAdapter_Prod1xn_Blog(
    private val mContext: Context,
    private val itemsList: ArrayList<Product>?
) :

    RecyclerView.Adapter<SectioListDataAdapter_Prod1xn_Blog.SingleItemRowHolder>() {
    private val f: NumberFormat = NumberFormat.getNumberInstance()

    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SingleItemRowHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.cat_blog_2xn, null)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder, i: Int) {
        // The !! holds because getItemCount returns 0 for a null list, so no row is ever bound
        // then.
        val singleItem = itemsList!![i]
        val title = singleItem.title?.rendered ?: ""
        // A null title becomes an empty string; fromHtml decodes entities and drops tags, so "A
        // &amp; <b>B</b>" shows as "A & B".
        val text = Html.fromHtml(
            title,
            Html.FROM_HTML_MODE_LEGACY
        ).toString()
        holder.blogName.text = text
        // Every "T" in the string is replaced, not only the one between date and time, and a null
        // date gives an empty string.
        holder.blog_date.text =
            Helper.ChangeDateToString(
                (singleItem.date ?: "").replace(
                    "T",
                    " "
                )
            )

        // Uses featured_image_src if non-empty, else blog_images.medium; if blog_images is null,
        // null != "" is true and the elvis yields "", leaving the placeholder shown.
        var featuredImage = ""
        if (singleItem.featured_image_src != null && singleItem.featured_image_src!!.isNotEmpty()) {
            featuredImage = singleItem.featured_image_src!!
        } else if (singleItem.blog_images?.medium != "") {
            featuredImage = singleItem.blog_images?.medium ?: ""
        }

        Glide
            .with(mContext)
            .load(featuredImage)
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .optionalCenterCrop()
            .into(holder.blogImage)
        holder.blogImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A tap arriving while the shared flag is set, for instance a second tap within
                // one second, is ignored.
                if (HomeFragment.clickInProgress) {
                    return
                }
                HomeFragment.clickInProgress = true
                // Only the setting value "1" leads to CustomWebviewActivity; any other value, or a
                // missing setting that falls back to 0, opens WebViewActivity.
                if ((SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings
                        ?.enable_web_view_interface_bool ?: 0) != "1" && !(SharedPreference.getInstance()
                        .selectedStore?.theme?.app_settings?.cms_settings
                        ?.enable_web_view_interface_bool ?: 0).equals(null)
                ) {
                    // open blog in webview
                    val largeImageURL = singleItem.blog_images?.large
                    val intent = Intent(mContext, WebViewActivity::class.java)
                    val bundle = Bundle()
                    // Everything travels inside a nested Bundle under the "extra" key, which the
                    // started activity must read.
                    bundle.putString("blogs", singleItem.link)
                    bundle.putString("type", "Blog")
                    bundle.putString("body", singleItem.content?.rendered ?: "")
                    bundle.putString("slug", singleItem.title?.rendered ?: "")
                    bundle.putString("image", largeImageURL)
                    bundle.putString("date", singleItem.date)
                    intent.putExtra("extra", bundle)
                    // Needed because mContext may not be an Activity, and starting an activity
                    // from another context requires a new task.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    ContextCompat.startActivity(mContext, Intent(intent), bundle)
                    // Both branches release the lock after a short delay.
                    Timer().schedule(object : TimerTask() {
                        // releases the click lock after one second
                        override fun run() {
                            HomeFragment.clickInProgress = false
                        }
                    }, 1000)
                } else {
                    try {
                        val bundle_blog = Bundle()
                        val intent = Intent(mContext, CustomWebviewActivity::class.java)
                        bundle_blog.putString("link", singleItem.link)
                        intent.putExtra("extra", bundle_blog)
                        ContextCompat.startActivity(mContext, Intent(intent), bundle_blog)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Scheduled after the try so the lock is released even when the launch threw.
                    Timer().schedule(object : TimerTask() {
                        // releases the click lock after one second
                        override fun run() {
                            HomeFragment.clickInProgress = false
                        }
                    }, 1000)
                }
            }
        })
    }

    override fun getItemCount(): Int {
        return itemsList?.size ?: 0
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding only sets values.
     */
    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {
        var blogName: TextView
        var blogImage: ImageView
        var blog_date: TextView

        init {
            this.blogName = view.findViewById(R.id.blog_name_bottom)
            this.blogImage = view.findViewById(R.id.blogImage)
            this.blog_date = view.findViewById(R.id.blog_date)
            view.setOnClickListener {
            }
        }
    }
}

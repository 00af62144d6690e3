/*
 * Binds a list of blog posts (Product items) into blog_2xn rows that show the title with HTML
 * markup and entities decoded, a reformatted date and a picture loaded through Glide. Tapping the
 * picture reads the selected store's CMS settings from SharedPreference, filling each missing
 * level with a default object, and then opens either CustomWebviewActivity with the post link or
 * WebViewActivity with the link, body, title, large image and date. The flag
 * HomeFragment.clickInProgress is set on each accepted tap and cleared by a Timer one second
 * later, so taps in that window are ignored.
 */
package com.obvomex.app14319.dummyDashboard

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat.startActivity
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.Home.activity.WebViewActivity
import com.obvomex.app14319.Home.fragment.HomeFragment
import com.obvomex.app14319.ModelClasses.StoreModel.AppSettings
import com.obvomex.app14319.ModelClasses.StoreModel.CMSSettings
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.NewScreens.CustomWebviewActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.SharedPreference
import com.bumptech.glide.Glide
import java.text.NumberFormat
import java.util.Timer
import java.util.TimerTask

class SectionListDataAdapter_2x2_Blog(
    private val mContext: Context,
    private val itemsList: ArrayList<Product>?
) :
    RecyclerView.Adapter<SectionListDataAdapter_2x2_Blog.SingleItemRowHolder>() {
    private val f: NumberFormat = NumberFormat.getNumberInstance()

    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SingleItemRowHolder {
        // The row is not attached to viewGroup here, because RecyclerView adds the returned
        // holder's view itself.
        val view: View =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.blog_2xn, null)

        return SingleItemRowHolder(view)
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder, i: Int) {
        // The !! cannot fail for a null list, because getItemCount then returns 0 and no row is
        // bound; title, content and other fields are read straight off this item.
        val singleItem: Product = itemsList!![i]
        val sdk =  Build.VERSION.SDK_INT
        // The flags overload of Html.fromHtml needs API 24; older devices fall back to the
        // single-argument form. toString() drops markup, so "&amp;" shows as "&".
        if(sdk >= 24){
            holder.blogName.setText(Html.fromHtml(singleItem.title!!.rendered,Html.FROM_HTML_MODE_LEGACY).toString())
        }else{
            holder.blogName.setText(Html.fromHtml(singleItem.title!!.rendered).toString())
        }
        // A null date becomes an empty string, and the "T" between the date and time parts is
        // replaced by a space before Helper.ChangeDateToString formats it.
        holder.blog_date.setText(
            Helper.ChangeDateToString(
                (singleItem.date
                    ?: "").replace("T", " ")
            )
        )
            // The image source is chosen in order: featured_image_src if it is not blank, then
            // blog_images.medium if it is not empty, otherwise an empty string.
            var image:String
            if(singleItem.featured_image_src!=null && !singleItem.featured_image_src!!.isBlank()){
                image =singleItem.featured_image_src!!
            }
            else if(singleItem.blog_images!=null && singleItem.blog_images?.medium!=null && singleItem.blog_images!!.medium!!.isNotEmpty()){
                image =singleItem.blog_images?.medium!!
            }
            else{
                image =""
            }

            if(image !=null && !image.isBlank()){
                // Glide shows the placeholder drawable while loading and shows the same drawable
                // if the load fails.
                Glide
                    .with(mContext)
                    .load(image)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(holder.blogImage)
            }else {
                Glide
                    .with(mContext)
                    .load(image)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(holder.blogImage)
            }

        holder.blogImage.setOnClickListener(View.OnClickListener {
            // The flag lives on HomeFragment, so a tap here is also refused while another list's
            // tap that uses the same flag is still locked.
            if (HomeFragment.clickInProgress) {
                return@OnClickListener
            } else {
                HomeFragment.clickInProgress = true
            }

            // Each settings level falls back to a default-constructed object, so the chain to
            // cms_settings never yields null even when no store is selected.
            val value =
                SharedPreference.getInstance().selectedStore
                    ?: StoreData()
            var values =
                (value.theme
                    ?: Theme())
            val appSettings =
                values.app_settings
                    ?: AppSettings()
            val enable =
                appSettings.cms_settings
                    ?: CMSSettings()

            // "1" opens the link in the custom web view, otherwise the built-in blog screen is used
            if ((enable.enable_web_view_interface_bool
                    ?: 0) == "1" || ((enable.enable_web_view_interface_bool
                    ?: 0) == null)
            ) {
                // A failed start is only printed, and the timer below still runs afterwards, so
                // the lock is released either way.
                try {
                    val intent = Intent(mContext, CustomWebviewActivity::class.java)
                    val b = Bundle()
                    b.putString("link", singleItem.link)
                    intent.putExtra("extra", b)
                    startActivity(mContext, Intent(intent), b)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The Timer runs this task on its own background thread, not on the main thread.
                Timer().schedule(object : TimerTask() {
                    // releases the click lock after one second
                    override fun run() {
                        HomeFragment.clickInProgress = false
                    }
                }, 1000)
            } else {
                // This branch reads content and title with !!, so both must be non-null here; a
                // missing blog_images gives a default BlogImages whose large value is passed as
                // the image.
                val intent = Intent(mContext, WebViewActivity::class.java)
                val b = Bundle()
                b.putString("blogs", singleItem.link)
                b.putString("type", "Blog")
                b.putString("body", singleItem.content!!.rendered)
                b.putString("slug", singleItem.title!!.rendered)
                b.putString("image",
                            (singleItem.blog_images?:Product.BlogImages()).large)
                b.putString("date", singleItem.date)
                intent.putExtra("extra", b)
                // FLAG_ACTIVITY_NEW_TASK is required when mContext is not an Activity, which the
                // adapter does not check.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(mContext, Intent(intent), b)

                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        HomeFragment.clickInProgress = false
                    }
                }, 1000)
            }
        })
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows.
        return if (null != itemsList) itemsList.size else 0
    }


    /**
     * Each holder looks up its title, date and image views once, when its view is inflated.
     */
    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {
        var blogName: TextView
        var blog_date: TextView
        var blogImage: ImageView
        init {
            view.setOnClickListener {
            }
            blogName = view.findViewById<View>(R.id.blog_name_bottom) as TextView
            blog_date = view.findViewById<View>(R.id.blog_date) as TextView
            blogImage = view.findViewById<View>(R.id.blogImage) as ImageView
        }
    }
}

/*
 * Shows one banner page per Product, inflating custom_layout_banner and loading the product's
 * image_src into it with Glide. Banner pages take no click handling. ViewPager calls
 * instantiateItem to add a page and destroyItem to remove it, and the inflated view is the key
 * object, matched by identity.
 */
package com.obvomex.app14319.Utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.bumptech.glide.Glide

class ViewPagerAdapterBanner(private val context: Context, private val imageArrayList: ArrayList<Product>) : PagerAdapter() {

    private var layoutInflater: LayoutInflater? =null
    private var isClickable : Boolean = false
    private val images : Array<Int?> = arrayOf(
        R.drawable.placeholder,
        R.drawable.placeholder,
        R.drawable.placeholder,
        R.drawable.placeholder)

    override fun getCount(): Int {
        // ViewPager only asks for positions below this size, which keeps the list lookup in
        // instantiateItem in range.
        return imageArrayList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageUploadItem = imageArrayList[position]
        val mImage = imageUploadItem.image_src
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view : View = layoutInflater!!.inflate(R.layout.custom_layout_banner, null)
        val imageView : ImageView = view.findViewById<View>(R.id.blogImage) as ImageView

        // Only load when the product has an image source
        if(mImage != ""){
            Glide.with(context)
                .load(mImage)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(imageView)
        }

        // Add the page view to the ViewPager
        val viewPager = container as ViewPager
        viewPager.addView(view, 0)

        return view
    }

    /**
     * A page belongs to a key only when they are the same view instance.
     */
    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val viewPager = container as ViewPager
        val view = `object` as View
        // Removes the view that instantiateItem added for this position.
        viewPager.removeView(view)
    }
}

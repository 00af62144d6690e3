/*
 * Shows one pager page per image URL string, inflating custom_layout for each page and loading the
 * URL with Glide, which shows the placeholder drawable while loading and if loading fails. A tap
 * on a page's image asks the hosting details activity to open its zoom screen, picking that
 * activity by the context's runtime type. ViewPager calls instantiateItem to add a page and
 * destroyItem to remove it, and the inflated view itself is the key object that isViewFromObject
 * matches.
 */
package com.obvomex.app14319.Utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.obvomex.app14319.Home.activity.NewProductDetailsActivity
import com.obvomex.app14319.Home.activity.NewProductDetailsActivity1
import com.obvomex.app14319.Home.activity.ProductDetailsActivity
import com.obvomex.app14319.ModelClasses.products.Image
import com.obvomex.app14319.R
import com.bumptech.glide.Glide

class ViewPagerAdapter(private val context: Context, private val imageArrayList: ArrayList<String>, private val imageArrayListMain: ArrayList<Image>) : PagerAdapter() {

    private var layoutInflater: LayoutInflater? =null
    private val images : Array<Int?> = arrayOf(
        R.drawable.placeholder,
        R.drawable.placeholder,
        R.drawable.placeholder,
        R.drawable.placeholder)

    internal var mImage : String = ""

    override fun getCount(): Int {
        // The page count comes only from the string list, so imageArrayListMain has no effect on
        // how many pages exist.
        return imageArrayList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with a null parent means the view is not attached here; addView below attaches
        // it to the pager.
        val view : View = layoutInflater!!.inflate(R.layout.custom_layout, null)
        val imageView : ImageView = view.findViewById<View>(R.id.blogImage) as ImageView
        Glide.with(context)
            .load(imageArrayList[position])
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .into(imageView)

        imageView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                startZoomActivity()
            }

        }
        )
        // Add the page view to the ViewPager
        val viewPager = container as ViewPager
        viewPager.addView(view, 0)

        // ViewPager passes this same view back as the key to isViewFromObject and destroyItem.
        return view
    }

    /**
     * The context must be one of the three details activities, because any other type fails the
     * cast in the else branch when the image is tapped.
     */
    private fun startZoomActivity() {
        // Each details screen that builds this adapter opens its own zoom screen.
        when (context) {
            is ProductDetailsActivity -> context.startZoomActitvity()
            is NewProductDetailsActivity1 -> context.startZoomActitvity()
            else -> (context as NewProductDetailsActivity).startZoomActitvity()
        }
    }

    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val viewPager = container as ViewPager
        val view = `object` as View
        // Removes exactly the view that instantiateItem added for this page.
        viewPager.removeView(view)
    }
}

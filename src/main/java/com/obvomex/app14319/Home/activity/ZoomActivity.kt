/*
 * onCreate reads the image list and the start page from the intent bundle and hands them to
 * ZoomPagerAdapter. The adapter builds one ImageView per page on demand, loads it with Glide and
 * attaches its own pinch detector.
 */
package com.obvomex.app14319.Home.activity

import android.os.Bundle
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.obvomex.app14319.ModelClasses.products.Image
import com.obvomex.app14319.R
import com.obvomex.app14319.constants.Constants

/**
 * Full-screen product images (EXTRAS: IMGLIST, "position"), one a page, each zoomed with two fingers.
 */
class ZoomActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zoom)
        val extras = intent.getBundleExtra(Constants.EXTRAS)
        @Suppress("UNCHECKED_CAST")
        val images = extras?.getSerializable(Constants.IMGLIST) as? ArrayList<Image> ?: ArrayList()
        val viewPager = findViewById<ViewPager>(R.id.zoomPager)
        viewPager.adapter = ZoomPagerAdapter(images)
        // Start page; 0 when the bundle or the key is absent.
        viewPager.currentItem = extras?.getInt("position") ?: 0
    }

    inner class ZoomPagerAdapter(private val images: ArrayList<Image>) : PagerAdapter() {
        override fun getCount() = images.size

        /**
         * The page object is the ImageView itself, the one instantiateItem returns.
         */
        override fun isViewFromObject(view: View, `object`: Any) = view === `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(this@ZoomActivity)
            Glide.with(this@ZoomActivity)
                .load(images[position].src)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(imageView)
            val scaleDetector = ScaleGestureDetector(this@ZoomActivity, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    // The current scale is multiplied by the gesture's factor and held between 1
                    // and 4. At 3.5, a factor of 1.5 would give 5.25 and is cut to 4, and pinching
                    // in never goes below full size.
                    val scale = (imageView.scaleX * detector.scaleFactor).coerceIn(1f, 4f)
                    imageView.scaleX = scale
                    imageView.scaleY = scale
                    return true
                }
            })
            // Touches go only to the detector, so the zoom is about the view's pivot, its centre
            // by default.
            imageView.setOnTouchListener { _, event -> scaleDetector.onTouchEvent(event) }
            container.addView(imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // A removed page loses its zoom; when the pager needs it again, a new ImageView starts
            // at scale 1.
            container.removeView(`object` as View)
        }
    }
}

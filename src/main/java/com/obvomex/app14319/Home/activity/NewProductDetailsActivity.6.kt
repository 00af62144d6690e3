package com.obvomex.app14319.Home.activity

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.obvomex.app14319.ModelClasses.products.Image
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.ViewPagerAdapter
import com.bumptech.glide.Glide
import com.google.gson.JsonObject

class NewProductDetailsActivity : AppCompatActivity() ,
    NetworkCall.MyNetworkCallBack, View.OnClickListener {
    lateinit var context: Context

    // Network
    lateinit var nc: NetworkCall
    private var api: API? = null

    // Data members
    private var product: Product? = null
    private var prodDetailApi = ""
    private var productid = 0

    // ArrayLists
    lateinit var imageUrls: ArrayList<String>
    lateinit var imageArrayList: ArrayList<Image> //get all image array list from model class


    // Widgets
    private var productImage: ImageView? = null
    private var viewPager: ViewPager? = null
    private var sliderDotspanel: LinearLayout? = null
    private var dotscount = 0
    lateinit var dots: Array<ImageView?>
    lateinit var viewPagerAdapter: ViewPagerAdapter

    //others
    private var variationimageposition = 0
    private var variationimageenable: Boolean = false
    private var selectedViewPagerPosition:Int = 0


    /**
     * The slide-out transition is applied after the default back handling so the screen leaves to
     * the right.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        this.finish()
    }

    override fun onClick(v: View) {
    }

    //Hit api for getting product details
    private fun productDetailsapi() {
        // The product id is appended directly to the details endpoint, e.g. id 42 gives the
        // endpoint followed by "42".
        prodDetailApi  = api!!.API_PRODUCT_DETAILS + productid
        // The result arrives through this activity's MyNetworkCallBack implementation.
        nc.NetworkAPICall(prodDetailApi, false,Const.GET,JsonObject())
    }


    private fun loadImage() {
        // An empty or missing first image src falls back to an empty URL, which Glide shows as the
        // placeholder through the error drawable.
        val imageUrl = if (product?.images?.isNotEmpty() == true && product?.images?.size!! > 0 && product!!.images!![0].src != "")
            product!!.images!![0].src else ""

        Glide.with(this).load(imageUrl)
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .into(productImage!!)
    }

    fun slideToTop(view: View) {
        val slideAnimation = AnimationUtils
            .loadAnimation(this, R.anim.slide_from_bottom_to_top)
        // The view is made visible before animating, otherwise a hidden view would animate without
        // being seen.
        view.visibility = View.VISIBLE
        view.startAnimation(slideAnimation)
    }

    fun slideToRight(view: View) {
        val slideAnimation = AnimationUtils
            .loadAnimation(this, R.anim.right)
        view.visibility = View.VISIBLE
        view.startAnimation(slideAnimation)
    }

    private fun loadImageSlider(){
        try{
            viewPager!!.visibility = View.VISIBLE
            // A product without an image list yields an empty slider rather than a null error.
            imageArrayList = if (product?.images != null) {
                product!!.images!!
            }
            else {
                ArrayList()
            }
            imageUrls = ArrayList()
            for (image in imageArrayList) {
                if (image.src != "")
                    imageUrls.add(image.src!!)
                else if(image.src != ""){
                    imageUrls.add(image.src!!)
                }
                else if( image.src != ""){
                    imageUrls.add(image.src!!)
                }
            }
            viewPagerAdapter = ViewPagerAdapter(this, imageUrls,imageArrayList)
            viewPager!!.adapter = viewPagerAdapter
            // The pager opens on the variation image position, which is 0 unless it has been
            // changed before this call.
            viewPager!!.currentItem = variationimageposition

            // A single image or none needs no position indicator, so the panel is hidden.
            if (imageUrls.size <= 1) {
                sliderDotspanel!!.visibility = View.GONE
            } else {
                sliderDotspanel!!.visibility = View.VISIBLE
            }

            // The dot count follows the adapter's count, not imageUrls, so the panel may hold a
            // dot for an image whose src was skipped.
            dotscount = viewPagerAdapter.count
            dots = arrayOfNulls(dotscount)

            // A failure while building the dots stops adding them, but the slider is still set up
            try {
                for (i in 0 until dotscount) {
                    dots[i] = ImageView(this)
                    dots[i]?.setImageDrawable(
                        ContextCompat.getDrawable(
                            applicationContext, R.drawable.non_active_dot
                        )
                    )

                    val params =  LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    params.setMargins(0, 0, 0, 0)
                    dots[i]?.setPadding(4,0,4,0)
                    sliderDotspanel!!.addView(dots[i] as View, params)
                }
            }
            catch (e:Exception) {
                e.printStackTrace()
            }
            // With no images the dots array is empty and no dot is highlighted; dots[i] may still
            // be null if building stopped early, hence the safe calls.
            if (dots.isNotEmpty()) {
                if(variationimageenable) {
                    // variationimageposition must be below dotscount; an index past the end
                    // throws, which the outer catch absorbs, so the page listener below is then
                    // never added.
                    dots[variationimageposition]?.setImageDrawable(
                        ContextCompat.getDrawable(
                            applicationContext, R.drawable.active_dot
                        )
                    )
                } else {
                    dots[0]?.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.active_dot))
                }
            }

            viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    try {
                        selectedViewPagerPosition = position
                        // Every dot is reset before the selected one is lit, so exactly one dot
                        // shows as active after each page change.
                        for (i in 0 until dotscount) {
                            dots[i]?.setImageDrawable(
                                ContextCompat.getDrawable(
                                    applicationContext, R.drawable.non_active_dot
                                )
                            )
                        }
                        // Any failure here is caught and logged, so a page position without a
                        // matching dot leaves the dots unlit rather than crashing.
                        dots[position]?.setImageDrawable(
                            ContextCompat.getDrawable(
                                applicationContext, R.drawable.active_dot
                            )
                        )
                    }
                    catch (e:Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        }
        catch(e:Exception) {
            e.printStackTrace()
        }
    }
}

package com.obvomex.app14319.Home.activity

import android.content.Context
import android.content.Intent
import android.transition.Transition
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager
import com.obvomex.app14319.ModelClasses.products.Image
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.ViewPagerAdapter
import com.bumptech.glide.Glide
import com.google.gson.JsonObject

// This file shows one part of the ProductDetailsActivity class. This part loads the product
// image, sets up the image slider and its dots, listens for page changes, configures the
// product once the shared element transition ends, and runs the product search.
// Members used here, declared in other parts of the class:
//   fun getDots(): Array<ImageView?>
//   private fun addShortDesc()
//   private fun addFullDesc()
//   private fun getProductBasicInfo()
//   private fun loadselectedAttrubute()
//   private fun addProductInRecentlyViews()
class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {
    lateinit var searchEditText: EditText
    lateinit var context: Context
    lateinit var nc: NetworkCall
    lateinit var productImage: ImageView
    private var api: API? = null
    private var prodDetailApi = ""
    private var productid: Int = 0
    lateinit var imageArrayList: ArrayList<Image>
    lateinit var imageUrls: ArrayList<String>
    lateinit var sliderDotspanel: LinearLayout
    private var dotscount: Int = 0
    lateinit var viewPager: ViewPager
    lateinit var viewPagerAdapter: ViewPagerAdapter
    lateinit var dots: Array<ImageView?>
    private var selectedViewPagerPosition: Int = 0
    private var product: Product? = null
    private var variationimageenable:Boolean = false
    private var variationimageposition: Int = 0

    private fun productDetailsapi() {
        // The id is appended directly, e.g. id 42 gives the endpoint plus "42"; api must be set
        // first or !! throws.
        prodDetailApi = api!!.API_PRODUCT_DETAILS+productid
        nc.NetworkAPICall(prodDetailApi, false, Const.GET, JsonObject())
    }
    private fun loadImage() {
        // First image src, or "" when images is null or empty, in which case Glide shows the error
        // placeholder.
        var largeString = product?.images?.takeIf { it.isNotEmpty() }?.let { it[0].src } ?: ""
        Glide.with(context)
            .load(largeString)
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .into(productImage)
    }
    private fun addTransitionListener(): Boolean {
        val window = window
        val transition = window.sharedElementEnterTransition

        // Duration in milliseconds; configProduct waits for this to finish.
        transition.setDuration(200)

        transition.addListener(object : Transition.TransitionListener {
            override fun onTransitionEnd(transition: Transition) {
                // start post-transition logic here
                configProduct()
                // Removed after one run so configProduct runs once per entry transition; a
                // cancelled transition removes it without configuring, and the product is then not
                // configured.
                transition.removeListener(this)
            }
            override fun onTransitionResume(transition: Transition) {
            }
            override fun onTransitionPause(transition: Transition) {
            }
            override fun onTransitionCancel(transition: Transition) {
                transition.removeListener(this)
            }
            override fun onTransitionStart(transition: Transition) {
            }
        })
        // Always true.
        return true
    }
    private fun configProduct() {
        viewPager.visibility = View.VISIBLE
        // The slider takes over from the single image used during the shared element transition.
        productImage.visibility = View.GONE
        // All three branches read the same first image, so this equals the first image src or ""
        // when there are none.
        var largeString = product?.images?.takeIf { it.isNotEmpty() }?.let { it[0].src }
            ?: product?.images?.takeIf { it.isNotEmpty() }?.let { it[0].src }
            ?: product?.images?.takeIf { it.isNotEmpty() }?.let { it[0].src } ?: ""
        // With no image the view keeps what loadImage already put there.
        if (largeString != "")
            Glide.with(this)
                .load(largeString)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(productImage)

        // Runs after the image handling and the slider setup follows the basic info, so any state
        // these methods share is set in this order.
        addProductInRecentlyViews()
        getProductBasicInfo()
        loadImageSlider()
        addShortDesc()
        loadselectedAttrubute()
        addFullDesc()

    }
    fun slideToTop(view: View){
        val animSlideUp = AnimationUtils.loadAnimation(this,R.anim.slide_from_bottom_to_top)
        view.isVisible = true
        view.startAnimation(animSlideUp)
    }
    fun slideToRight(view: View){
        val animSlideUp = AnimationUtils.loadAnimation(this,R.anim.right)
        view.isVisible = true
        view.startAnimation(animSlideUp)
    }
    private fun loadImageSlider() {

        // Null images become an empty list, giving no pages and no dots; product itself must be
        // set before this runs.
        imageArrayList = product!!.images ?: ArrayList()

        imageUrls = ArrayList()
        for (i in imageArrayList) {
            // The three branches test the same condition; an image is kept when src is not "", and
            // a null src makes the !! throw.
            if (i.src != "" )
                imageUrls.add(i.src!!)
            else if (i.src != "")
                imageUrls.add(i.src!!)
            else if (i.src != "")
                imageUrls.add(i.src!!)
        }

        viewPagerAdapter = ViewPagerAdapter(
            this,
            imageUrls, imageArrayList
        )

        viewPager.setAdapter(viewPagerAdapter)

        // Applied before the dots exist, so the active dot is set further down, where only
        // variationimageenable chooses between this position and the first dot.
        viewPager.setCurrentItem(variationimageposition)

        if (imageUrls.size <= 1) {
            sliderDotspanel.visibility = View.GONE
        } else {
            sliderDotspanel.visibility = View.VISIBLE
        }

        // create one dot per page
        // and add it to the dots panel.
        dotscount= viewPagerAdapter.count
        dots = arrayOfNulls(dotscount)
        for (i in 0 until dotscount) {

            try {
                dots[i] = ImageView(this)
                dots[i]?.setImageDrawable(
                    ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.non_active_dot
                    )
                )
                val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(0, 0, 0, 0)
                if (dots[i] != null)
                    dots[i]?.setPadding(4, 0, 4, 0)
                sliderDotspanel.addView(dots[i], params)
            } catch (e: Exception) {
                e.printStackTrace()
                // On failure the loop stops, leaving later entries null; later uses go through ?.
                // so those slots are skipped.
                break
            }
        }

        // below line is use to set
        // active dot as dots indicator.
        if (dots.isNotEmpty()) {
            // Nothing checks variationimageposition against dotscount here, so a position at or
            // past the page count makes the index fail.
            if (variationimageenable) {
                dots[variationimageposition]?.setImageDrawable(
                    ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.active_dot
                    )
                )
            } else {
                dots[0]?.setImageDrawable(
                    ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.active_dot
                    )
                )
            }
        }

        // Each call adds another listener, so calling loadImageSlider again stacks listeners that
        // all redraw the same dots.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Tracks the page the user is on.
                selectedViewPagerPosition = position
                try {
                    // Every dot is reset first so exactly one shows active; an out of range
                    // position lands in the catch after the reset, leaving no dot active.
                    for (i in 0 until dotscount) {
                        dots[i]?.setImageDrawable(
                            ContextCompat.getDrawable(
                                applicationContext,
                                R.drawable.non_active_dot
                            )
                        )
                    }

                    // below line is change
                    // the dot image.
                    dots[position]?.setImageDrawable(
                        ContextCompat.getDrawable(
                            applicationContext,
                            R.drawable.active_dot
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

    }


  private fun performSearch(){
        // Trimming drops spaces and control characters, so input of only whitespace starts no
        // search.
        if (searchEditText.text.toString().trim { it <= ' ' } != "") {
            val intent = Intent(this, ProductsActivity::class.java)
            intent.putExtra("searchKeyword", searchEditText.text.toString().trim { it <= ' ' })
            // Keyboard is closed before leaving so it does not stay open over the results screen.
            Helper.closeKeyboard(this)
            startActivity(intent)
        }
    }

}

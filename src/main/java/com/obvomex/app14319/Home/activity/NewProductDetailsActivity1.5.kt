package com.obvomex.app14319.Home.activity

import android.content.Intent
import android.transition.Transition
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.ViewPagerAdapter
import com.bumptech.glide.Glide
import com.google.gson.JsonObject

class NewProductDetailsActivity1 : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {
    lateinit var nc: NetworkCall
    private var productid = 0
    private var api: API? = null
    lateinit var searchEditText: EditText
    lateinit var productImage: ImageView
    private var product: Product? = null
    lateinit var viewPager: ViewPager
    lateinit var viewPagerAdapter: ViewPagerAdapter
    lateinit var dots: Array<ImageView?>
    private var dotscount = 0
    private var variationimageenable = false
    private var variationimageposition = 0
    private var prodDetailApi = ""
    lateinit var imageUrls: ArrayList<String>
    lateinit var imageArrayList: ArrayList<com.obvomex.app14319.ModelClasses.products.Image>
    private var selectedViewPagerPosition = 0
    private fun productDetailsapi() {
        val header = JsonObject()
        // The product id is appended directly to the details endpoint, for example id 42 gives the
        // endpoint followed by 42. api must be set before this call.
        prodDetailApi = "${api!!.API_PRODUCT_DETAILS}$productid"
        nc.NetworkAPICall(
            prodDetailApi,
            false,
            Const.GET,
            header
        )
    }

    lateinit var sliderDotspanel: LinearLayout
    private fun loadImage() {
        // Falls back to an empty string when the product or its image list is null or empty; Glide
        // then shows the placeholder.
        val imageUrl:String=product?.images?.let{
            if(it.isNotEmpty()&&it.size>0) {
                product!!.images!![0].src
            }else{""}
        }?:""
        Glide.with(this@NewProductDetailsActivity1)
            .load(imageUrl)
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .into(productImage)
    }

    private fun addTransitionListener(): Boolean {
        // Throws if the window has no shared element enter transition, so call this only when the
        // activity was opened with one.
        val transition = window.sharedElementEnterTransition!!
        transition.duration = 200
        transition.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {

            }

            // The full product view is built only after the shared element animation ends. The
            // listener then removes itself so it runs once.
            override fun onTransitionEnd(transition: Transition) {
                configProduct()
                transition.removeListener(this)
            }

            // A cancelled transition removes the listener without calling configProduct.
            override fun onTransitionCancel(transition: Transition) {
                transition.removeListener(this)
            }

            override fun onTransitionPause(transition: Transition) {
            }

            override fun onTransitionResume(transition: Transition) {
            }
        })
        return true
    }

    private fun configProduct() {

        viewPager.visibility = View.VISIBLE
        productImage.visibility = View.GONE

        // Gives an empty string when there is no product or it has no images, so the Glide load
        // below is skipped.
        var imageUrl:String?=if (product != null) {
            product!!.let {
                if(it.images.orEmpty().isNotEmpty()){
                    it.images!![0].src
                }else if(it.images.orEmpty().isNotEmpty()){
                    it.images!![0].src
                }else if(it.images.orEmpty().isNotEmpty()){
                    it.images!![0].src
                }else{""}
            }
        } else {""}
        if (imageUrl!="") {
            Glide.with(this@NewProductDetailsActivity1)
                    .load(imageUrl)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(productImage)
        }

        // The pager is made visible first and the static image hidden, then the sections are
        // filled. This needs product to be set, because loadImageSlider dereferences it with !!.
        addProductInRecentlyViews()
        getProductBasicInfo()
        loadImageSlider()
        addShortDesc()
        loadselectedAttrubute()
        addFullDesc()


    }

    fun slideToTop(view: View) {
        val animate =
                AnimationUtils.loadAnimation(this, R.anim.slide_from_bottom_to_top)

        view.visibility = View.VISIBLE
        view.startAnimation(animate)

    }
    fun slideToRight(view: View) {
        val animate =
            AnimationUtils.loadAnimation(this, R.anim.right)

        view.visibility = View.VISIBLE
        view.startAnimation(animate)

    }
    private fun loadImageSlider() {
        // A product with no images gives an empty list, so the adapter, the dots and the dot panel
        // all end up empty.
        imageArrayList = product!!.images ?: arrayListOf()


        // Only non-empty sources become slider URLs, but the full image list still goes to the
        // adapter.
        imageUrls = arrayListOf()
        for (item in imageArrayList) {
            if (item.src != "") {
                imageUrls.add(item.src!!)
            } else if (item.src != "") {
                imageUrls.add(item.src!!)
            } else if (item.src != "") {
                imageUrls.add(item.src!!)
            }
        }
        viewPagerAdapter =
                ViewPagerAdapter(
                        this@NewProductDetailsActivity1,
                        imageUrls, imageArrayList
                )
        viewPager.adapter = viewPagerAdapter
        viewPager.currentItem = variationimageposition
        // The dot panel is shown only when there is more than one image to swipe through.
        if (imageUrls.size > 1) {
            sliderDotspanel.visibility = View.VISIBLE
        } else {
            sliderDotspanel.visibility = View.GONE
        }
        dotscount = viewPagerAdapter.count
        // One slot per adapter page, so dots line up with the slider pages even if the adapter
        // count differs from imageUrls.
        dots = arrayOfNulls(dotscount)
        for (i in 0 until dotscount) {
            try {
                dots[i] = ImageView(this@NewProductDetailsActivity1)
                dots[i]?.setImageDrawable(
                        ContextCompat.getDrawable(
                                applicationContext,
                                R.drawable.non_active_dot
                        )
                )
                val params =
                        LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                params.setMargins(0, 0, 0, 0)
                // Padding here is in raw pixels, not dp.
                dots[i]?.setPadding(4, 0, 4, 0)
                sliderDotspanel.addView(dots[i], params)
            } catch (e: Exception) {
                e.printStackTrace()
                // On a failure, dots after this index stay null; later lookups use ?. so they are
                // skipped rather than crashing.
                break
            }
        }
        if (dots.isNotEmpty()) {

            // When a variation image is selected, its index must be a valid dot index; an index
            // past dotscount throws here, outside any catch.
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
        // Each call adds another listener to the same pager, so calling this again means the dots
        // are updated once per added listener.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {

            }

            // Every dot is reset and then only the selected page's dot is marked active. The catch
            // covers a position beyond the dots array.
            override fun onPageSelected(position: Int) {
                try {
                    selectedViewPagerPosition = position
                    for (i in 0 until dotscount) {
                        dots[i]?.setImageDrawable(
                                ContextCompat.getDrawable(
                                        applicationContext,
                                        R.drawable.non_active_dot
                                )
                        )
                    }
                    dots[position]?.setImageDrawable(
                            ContextCompat.getDrawable(
                                    applicationContext,
                                    R.drawable.active_dot
                            )
                    )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

    }

    private fun performSearch() {
        // Blank or whitespace-only input starts no search. The keyword is passed trimmed.
        if (searchEditText.text.toString().trim() != "") {
            val intent = Intent(this, ProductsActivity::class.java)
            intent.putExtra("searchKeyword", searchEditText.text.toString().trim())
            Helper.closeKeyboard(this)
            startActivity(intent)
        }
    }
}

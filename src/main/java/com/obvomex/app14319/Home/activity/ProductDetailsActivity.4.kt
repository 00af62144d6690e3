package com.obvomex.app14319.Home.activity

import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.constants.Constants

/**
 * Product details screen.
 */
class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    private lateinit var api: API
    lateinit var nc: NetworkCall

    private var product: Product? = null
    private var productDataLay: LinearLayout? = null
    private var title: String? = null
    private var categoryId: String? = ""
    private var imageUrl: String? = ""
    private var intentedClass: String? = ""
    private var intentedVari: String? = ""
    lateinit var addToCart: AppTextViewMedium

    private fun getArguments() {
        api = API.instance
        nc = NetworkCall(this, this)

        addToCart = findViewById(R.id.addToCart)

        val extras = intent.getBundleExtra(Constants.EXTRAS)

        intentedClass = intent.getStringExtra("class")

        intentedVari = intent.getStringExtra("vari")
        Log.e("WhatIsClassVari", intentedVari.toString())

        // read the product passed with the intent
        if (null != extras) {
            title = extras.getString(Constants.TITLE)
            // The cast is non-null, so a bundle that has extras but no product under
            // ProductsActivity.PRODUCT throws here rather than leaving product null.
            product = extras.getSerializable(ProductsActivity.PRODUCT) as Product
            Log.e("ProductIDDDDDDDBundle", "productDetailsParent" + product?.parentId.toString())
            categoryId = extras.getString(Constants.CATEGORY_ID)
            imageUrl = extras.getString(ProductsActivity.IMAGE_URL)
            val name: AppTextViewMedium = findViewById(R.id.name)
            // Product names may carry HTML entities or tags; converting to plain text keeps markup
            // out of the label.
            name.text = Html.fromHtml(product!!.name, Html.FROM_HTML_MODE_LEGACY).toString()
        }

        // Runs even without extras; the safe call leaves product null in that case, and otherwise
        // resets any selected attributes carried in.
        product?.selected_attributes = ArrayList()

    }

    override fun onBackPressed() {
        // A non-null image URL means the screen was opened with a shared-element transition, so
        // the reverse transition is played instead of a slide.
        if (imageUrl != null) {
            // Hiding the details first lets only the shared image animate back.
            productDataLay!!.visibility = View.GONE

            //-----Delay-------
            val handler = Handler()
            // The 200 ms delay gives the hide a frame to take effect before the transition starts.
            handler.postDelayed({ supportFinishAfterTransition() }, 200)

        } else {
            finish()
            overridePendingTransition(
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            Helper.closeKeyboard(this)

            // finish() was already called, so the super call only completes default back handling.
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                Helper.closeKeyboard(this)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

}

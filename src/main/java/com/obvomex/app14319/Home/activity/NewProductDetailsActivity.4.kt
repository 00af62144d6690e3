package com.obvomex.app14319.Home.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.text.Html
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.constants.Constants
import com.bumptech.glide.Glide

class NewProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack,
    View.OnClickListener {


    private var product: Product? = null
    private var title: String? = null

    private var btn_addtoCart: Button? = null

    private var text_productName: TextView? = null

    private var back: ImageView? = null

    private var productImage: ImageView? = null

    private var categoryId: String? = ""
    private var imageUrl: String? = ""


    private var api: API? = null
    lateinit var userSelectionObjList: ArrayList<String>
    lateinit var nc: NetworkCall
    private var ll_back: LinearLayout? = null
    private var intentedClass: String? = ""
    private var intentedVari: String? = ""

    // Reads the product passed with the intent and sets up the product screen and its handlers.
    private fun getArguments() {
        api = API.getInstance()
        nc = NetworkCall(this, this)

        btn_addtoCart = findViewById(R.id.btn_addtoCart)
        // The button is not clickable until a listener is attached further down.
        btn_addtoCart!!.isClickable = false
        text_productName = findViewById(R.id.text_productName)


        var bundle = intent.getBundleExtra(Constants.EXTRAS)

        // The product is read here before the null check below, so a missing bundle fails on this
        // line rather than reaching that check.
        product = bundle.getSerializable(ProductsActivity.PRODUCT) as Product

        userSelectionObjList = ArrayList<String>()
        // Selections start empty each time the screen opens, so choices from an earlier visit are
        // not carried into this one.
        product?.userSelectionList = ArrayList<String>()

        intentedClass = intent.getStringExtra("class")
        intentedVari = intent.getStringExtra("vari")

        if (bundle != null) {
            title = bundle!!.getString(Constants.TITLE)


            // Reading the same key again replaces the product that already had its selection list
            // reset, so that list is only set if the bundle returns the same object.
            product = bundle!!.getSerializable(ProductsActivity.PRODUCT) as Product

            categoryId = bundle!!.getString(Constants.CATEGORY_ID)

            imageUrl = bundle.getString(ProductsActivity.IMAGE_URL)

        }
        // Selected attributes are cleared after the final product is read, so this reset applies
        // to the product actually shown.
        product?.selected_attributes = ArrayList()

        setUiColor()


        loadImage()

        btn_addtoCart!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                try {
                    if (getProduct()!!.type.equals("external")) {
                        // External products open their link only when one is set
                        if (!getProduct()!!.externalUrl.equals("")) {

                            val intent_link_open = Intent(this@NewProductDetailsActivity.applicationContext, ExternalPRoductsWevView::class.java)
                            val bd = Bundle()
                            bd.putString("link", getProduct()!!.externalUrl)
                            intent_link_open.putExtra("extra", bd)
                            startActivity(Intent((intent_link_open)))
                        }

                    } else {
                        val vibs = getSystemService(VIBRATOR_SERVICE) as Vibrator
                        vibs.vibrate(80)

                        // The frequently bought together list is dropped before adding, so only
                        // this product goes to the cart.
                        getProduct()!!.frequently_bought_together = null
                        proceedToCart()
                    }
                } catch (e: Exception) {
                }


            }
        })


        val productName: String
        // The flags form of fromHtml only exists from Android N; older versions use the single
        // argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            productName = Html.fromHtml(
                product!!.getName(),
                Html.FROM_HTML_MODE_LEGACY
            ).toString()
        } else {
            productName = Html.fromHtml(
                product!!.getName()
            ).toString()
        }

        text_productName!!.text = productName

        imageUrl = bundle.getString(ProductsActivity.IMAGE_URL)

        if (imageUrl != null && imageUrl != "") {
            Glide.with(this).load(imageUrl).placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder).into(productImage!!)
        }

        loadImageSlider()

        // Non-simple products wait for their variations to load before values are shown; simple
        // products are shown at once.
        if (product!!.getType() != "simple") {
            callProductVariationApi()
        } else {
            displayValue()
            loadProductProperties()

        }


        addProductInRecentlyViews()
        back!!.setOnClickListener {
            finish()
        }
        ll_back!!.setOnClickListener {
            finish()
        }
        ll_back!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                // Close as soon as the back area is pressed
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    finish()
                }

                // A null view counts the touch as handled, and the event still goes to the view so
                // the click listener can run.
                return v?.onTouchEvent(event) ?: true
            }

        })

    }


}

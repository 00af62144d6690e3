package com.obvomex.app14319.Home.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.ModelClasses.StoreModel.AppSettings
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.GeneralSettings
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.NewScreens.NewCartActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Product detail screen that receives network results through NetworkCall.MyNetworkCallBack and
 * adds the shown product to the cart stored in SharedPreference.
 */
class NewProductDetailsActivity : AppCompatActivity(),NetworkCall.MyNetworkCallBack,View.OnClickListener{
    private var product: Product? = null
    private var api: API? = null
    private var redirect = false
    private var isreviewsenable: Boolean =false
    private var baseStyle: BaseStyle? = null
    lateinit var cartProducts: ArrayList<Product>
    private var productReviewAPi = ""


    // Adds the current product to the cart when stock and sold-individually rules allow it,
    // then either opens the cart or shows the "product added" bottom sheet.
    private fun validateProduct()
    {
        // Snapshot of the saved cart, used only to decide whether the product may be added. The
        // lists written back further down are read again separately.
        val setGetProducts = SharedPreference.getInstance().cartProductsArrayList
        if (product?.manage_stock==true) {
            if (setGetProducts.isNotEmpty()) {
                var productExists = false
                var canBeAdded = false
                var check = false
                // A missing stock quantity counts as 0, so a product not yet in the cart is only
                // added when stock is known and positive.
                val maxQuantity = product?.stockQuantity ?: 0
                for (i in setGetProducts) {
                    if (i.id == product?.id) {
                        Log.e("ProductIDDDDDDD", "localsave" + product?.id.toString())
                        Log.e("ParentKiIdIf", product?.parentId.toString())
                        // A cart line marked sold individually blocks any further add of the same
                        // id, whatever its quantity.
                        if (i.soldIndividually == true) {
                            check = true
                        } else if ((i.quantity!!) < (product?.stockQuantity!!))
                            canBeAdded = true
                        productExists = true
                    }
                }
                // A sold-individually match wins over any quantity check done in the loop.
                if(check) {
                    canBeAdded = false
                }
                else if(productExists==false && maxQuantity>0)
                {
                    canBeAdded =true
                }
                // When neither rule allows the add, nothing is written and no feedback is shown.
                if (canBeAdded) {
                    // redirect chooses the outcome after saving. True opens the cart screen; false
                    // stays here and shows the "product added" sheet.
                    if(redirect)
                    {
                        // The cart is read fresh from SharedPreference and saved back whole after
                        // the merge.
                        cartProducts = SharedPreference.getInstance().cartProductsArrayList
                        if (product != null) {
                            if (cartProducts.size > 0) {
                                // Merge rule: the first line with the same id gets its quantity
                                // raised by one. If the last index is reached with no match, the
                                // product is appended with quantity 1. For example, a cart of
                                // [A×2, B×1] plus B becomes [A×2, B×2], and plus C it becomes
                                // [A×2, B×1, C×1].
                                for (i in 0 until cartProducts.size) {
                                    if (cartProducts[i].id == product!!.id) {
                                        var quant: Int = cartProducts[i].quantity!!
                                        quant = quant + 1
                                        cartProducts[i].quantity = quant
                                        break
                                    } else if (cartProducts.size - 1 == i) {
                                        product!!.quantity = 1
                                        cartProducts.add(product!!)
                                        break
                                    }
                                }
                            } else {
                                // An empty cart has no last index for the loop to reach, so the
                                // product is appended directly with quantity 1.
                                product!!.quantity = 1
                                cartProducts.add(product!!)
                            }
                            // Saving through the setter is what makes the merged cart visible to
                            // other screens.
                            SharedPreference.getInstance().cartProductsArrayList = cartProducts
                        }

                        Log.e("CartRedirect","Log1")

                        val intent = Intent(this@NewProductDetailsActivity, NewCartActivity::class.java)
                        // The product itself is also passed to the cart screen as an extra under
                        // ProductsActivity.PRODUCT.
                        intent.putExtra(ProductsActivity.PRODUCT, product)
                        startActivity(intent)
                        // The detail screen is finished, so Back from the cart does not return
                        // here.
                        finish()

                    }else
                    {
                        cartProducts = SharedPreference.getInstance().cartProductsArrayList
                        if (product != null) {
                            if (cartProducts.size > 0) {
                                for (i in 0 until cartProducts.size) {
                                    if (cartProducts[i].id == product!!.id) {
                                        var quant: Int = cartProducts[i].quantity!!
                                        quant = quant + 1
                                        cartProducts[i].quantity = quant
                                        break
                                    } else if (cartProducts.size - 1 == i) {
                                        product!!.quantity = 1
                                        cartProducts.add(product!!)
                                        break
                                    }
                                }
                            } else {
                                product!!.quantity = 1
                                cartProducts.add(product!!)
                            }
                            SharedPreference.getInstance().cartProductsArrayList = cartProducts
                        }

                        setMarker()
                        val bottomSheet = BottomSheetDialog(this@NewProductDetailsActivity)
                        // The sheet's views come from R.layout.bottom_dialog. The !! uses below
                        // assume that layout contains iv_cross, snackGoToCart and cartMessage.
                        bottomSheet.setContentView(R.layout.bottom_dialog)
                        val cross = bottomSheet.findViewById<ImageView>(R.id.iv_cross)
                        val snackGoCart = bottomSheet.findViewById<Button>(R.id.snackGoToCart)
                        val cartMessage = bottomSheet.findViewById<TextView>(R.id.cartMessage)
                        cartMessage!!.setText(R.string.productAdded)
                        snackGoCart!!.setText(R.string.view_cart)
                        val buttonbgi = GradientDrawable()
                        buttonbgi.shape = GradientDrawable.RECTANGLE
                        buttonbgi.cornerRadius = 10f
                        // The button colours come from the store's base style, passed through
                        // Helper.colorcodeverify before Color.parseColor.
                        buttonbgi.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_color)))
                        snackGoCart.background = buttonbgi
                        snackGoCart.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
                        // "View cart" opens the cart without the product extra and finishes this
                        // screen.
                        snackGoCart.setOnClickListener {
                            run {
                                val intent = Intent(this, NewCartActivity::class.java)
                                startActivity(intent)
                                finish()
                            }
                        }
                        cross!!.setOnClickListener {
                            // The transition is set before the sheet is dismissed, both on closing
                            // and on showing it.
                            overridePendingTransition(R.anim.slide_uppp, R.anim.stay)
                            bottomSheet.dismiss()
                        }
                        overridePendingTransition(R.anim.slide_uppp, R.anim.stay)
                        bottomSheet.show()
                    }
                }


            }
            else
            {
                // A managed-stock product going into an empty cart is added here without comparing
                // against the stock quantity.
                if(redirect)
                {
                    cartProducts = SharedPreference.getInstance().cartProductsArrayList
                    if (product != null) {
                        if (cartProducts.size > 0) {
                            for (i in 0 until cartProducts.size) {
                                if (cartProducts[i].id == product!!.id) {
                                    var quant: Int = cartProducts[i].quantity!!
                                    quant = quant + 1
                                    cartProducts[i].quantity = quant
                                    break
                                } else if (cartProducts.size - 1 == i) {
                                    product!!.quantity = 1
                                    cartProducts.add(product!!)
                                    break
                                }
                            }
                        } else {
                            product!!.quantity = 1
                            cartProducts.add(product!!)
                        }
                        SharedPreference.getInstance().cartProductsArrayList = cartProducts
                    }

                    Log.e("CartRedirect","Log2")
                    val intent = Intent(this@NewProductDetailsActivity, NewCartActivity::class.java)
                    intent.putExtra(ProductsActivity.PRODUCT, product)
                    startActivity(intent)
                    finish()
                }
                else
                {
                    cartProducts = SharedPreference.getInstance().cartProductsArrayList
                    if (product != null) {
                        if (cartProducts.size > 0) {
                            for (i in 0 until cartProducts.size) {
                                if (cartProducts[i].id == product!!.id) {
                                    var quant: Int = cartProducts[i].quantity!!
                                    quant = quant + 1
                                    cartProducts[i].quantity = quant
                                    break
                                } else if (cartProducts.size - 1 == i) {
                                    product!!.quantity = 1
                                    cartProducts.add(product!!)
                                    break
                                }
                            }
                        } else {
                            product!!.quantity = 1
                            cartProducts.add(product!!)
                        }
                        SharedPreference.getInstance().cartProductsArrayList = cartProducts
                    }

                    setMarker()
                    val bottomSheet = BottomSheetDialog(this@NewProductDetailsActivity)
                    bottomSheet.setContentView(R.layout.bottom_dialog)
                    val cross = bottomSheet.findViewById<ImageView>(R.id.iv_cross)
                    val snackGoCart = bottomSheet.findViewById<Button>(R.id.snackGoToCart)
                    val cartMessage = bottomSheet.findViewById<TextView>(R.id.cartMessage)
                    cartMessage!!.setText(R.string.productAdded)
                    snackGoCart!!.setText(R.string.view_cart)
                    val buttonbgi = GradientDrawable()
                    buttonbgi.shape = GradientDrawable.RECTANGLE
                    buttonbgi.cornerRadius = 10f
                    buttonbgi.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_color)))
                    snackGoCart.background = buttonbgi
                    snackGoCart.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
                    snackGoCart.setOnClickListener {
                        run {
                            val intent = Intent(this, NewCartActivity::class.java)
                            startActivity(intent)
                            finish()
                        }
                    }
                    cross!!.setOnClickListener {
                        overridePendingTransition(R.anim.slide_uppp, R.anim.stay)
                        bottomSheet.dismiss()
                    }
                    overridePendingTransition(R.anim.slide_uppp, R.anim.stay)
                    bottomSheet.show()

                }
            }



        } else {
            // Without managed stock, quantity is never compared with stock. Only an existing
            // sold-individually line with the same id stops the add.
            if(setGetProducts.isNotEmpty())
            {
                var productExists=false
                for (i in setGetProducts) {
                    if (i.id == product?.id) {
                        Log.e("ProductIDDDDDDD", "localelse" + product?.id.toString())
                        Log.e("ParentKiIdElse", product?.parentId.toString())
                        if (i.soldIndividually == true) {
                            productExists = true
                        }
                    }
                }

                // When no such line exists, the product is added even if it is already in the
                // cart, and the merge below raises its quantity.
                if(productExists==false)
                {
                    if(redirect)
                    {
                        cartProducts = SharedPreference.getInstance().cartProductsArrayList
                        if (product != null) {
                            if (cartProducts.size > 0) {
                                for (i in 0 until cartProducts.size) {
                                    if (cartProducts[i].id == product!!.id) {
                                        var quant: Int = cartProducts[i].quantity!!
                                        quant = quant + 1
                                        cartProducts[i].quantity = quant
                                        break
                                    } else if (cartProducts.size - 1 == i) {
                                        product!!.quantity = 1
                                        cartProducts.add(product!!)
                                        break
                                    }
                                }
                            } else {
                                product!!.quantity = 1
                                cartProducts.add(product!!)
                            }
                            SharedPreference.getInstance().cartProductsArrayList = cartProducts
                        }

                        Log.e("CartRedirect","Log3")
                        val intent = Intent(this@NewProductDetailsActivity, NewCartActivity::class.java)
                        intent.putExtra(ProductsActivity.PRODUCT, product)
                        startActivity(intent)
                        finish()
                    }
                    else
                    {
                        cartProducts = SharedPreference.getInstance().cartProductsArrayList
                        if (product != null) {
                            if (cartProducts.size > 0) {
                                for (i in 0 until cartProducts.size) {
                                    if (cartProducts[i].id == product!!.id) {
                                        var quant: Int = cartProducts[i].quantity!!
                                        quant = quant + 1
                                        cartProducts[i].quantity = quant
                                        break
                                    } else if (cartProducts.size - 1 == i) {
                                        product!!.quantity = 1
                                        cartProducts.add(product!!)
                                        break
                                    }
                                }
                            } else {
                                product!!.quantity = 1
                                cartProducts.add(product!!)
                            }
                            SharedPreference.getInstance().cartProductsArrayList = cartProducts
                        }

                        setMarker()
                        val bottomSheet = BottomSheetDialog(this@NewProductDetailsActivity)
                        bottomSheet.setContentView(R.layout.bottom_dialog)
                        val cross = bottomSheet.findViewById<ImageView>(R.id.iv_cross)
                        val snackGoCart = bottomSheet.findViewById<Button>(R.id.snackGoToCart)
                        val cartMessage = bottomSheet.findViewById<TextView>(R.id.cartMessage)
                        cartMessage!!.setText(R.string.productAdded)
                        snackGoCart!!.setText(R.string.view_cart)
                        val buttonbgi = GradientDrawable()
                        buttonbgi.shape = GradientDrawable.RECTANGLE
                        buttonbgi.cornerRadius = 10f
                        buttonbgi.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_color)))
                        snackGoCart.background = buttonbgi
                        snackGoCart.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
                        snackGoCart.setOnClickListener {
                            run {
                                val intent = Intent(this, NewCartActivity::class.java)
                                startActivity(intent)
                                finish()
                            }
                        }
                        cross!!.setOnClickListener {
                            overridePendingTransition(R.anim.slide_uppp, R.anim.stay)
                            bottomSheet.dismiss()
                        }
                        overridePendingTransition(R.anim.slide_uppp, R.anim.stay)
                        bottomSheet.show()

                    }

                }



            } else
            {
                // An empty cart with unmanaged stock always accepts the product.
                if(redirect)
                {
                    cartProducts = SharedPreference.getInstance().cartProductsArrayList
                    if (product != null) {
                        if (cartProducts.size > 0) {
                            for (i in 0 until cartProducts.size) {
                                if (cartProducts[i].id == product!!.id) {
                                    var quant: Int = cartProducts[i].quantity!!
                                    quant = quant + 1
                                    cartProducts[i].quantity = quant
                                    break
                                } else if (cartProducts.size - 1 == i) {
                                    product!!.quantity = 1
                                    cartProducts.add(product!!)
                                    break
                                }
                            }
                        } else {
                            product!!.quantity = 1
                            cartProducts.add(product!!)
                        }
                        SharedPreference.getInstance().cartProductsArrayList = cartProducts
                    }

                    Log.e("CartRedirect","Log4")
                    val intent = Intent(this@NewProductDetailsActivity, NewCartActivity::class.java)
                    intent.putExtra(ProductsActivity.PRODUCT, product)
                    startActivity(intent)
                    finish()
                }
                else
                {
                    cartProducts = SharedPreference.getInstance().cartProductsArrayList
                    if (product != null) {
                        if (cartProducts.size > 0) {
                            for (i in 0 until cartProducts.size) {
                                if (cartProducts[i].id == product!!.id) {
                                    var quant: Int = cartProducts[i].quantity!!
                                    quant = quant + 1
                                    cartProducts[i].quantity = quant
                                    break
                                } else if (cartProducts.size - 1 == i) {
                                    product!!.quantity = 1
                                    cartProducts.add(product!!)
                                    break
                                }
                            }
                        } else {
                            product!!.quantity = 1
                            cartProducts.add(product!!)
                        }
                        SharedPreference.getInstance().cartProductsArrayList = cartProducts
                    }

                    setMarker()
                    val bottomSheet = BottomSheetDialog(this@NewProductDetailsActivity)
                    bottomSheet.setContentView(R.layout.bottom_dialog)
                    val cross = bottomSheet.findViewById<ImageView>(R.id.iv_cross)
                    val snackGoCart = bottomSheet.findViewById<Button>(R.id.snackGoToCart)
                    val cartMessage = bottomSheet.findViewById<TextView>(R.id.cartMessage)
                    cartMessage!!.setText(R.string.productAdded)
                    snackGoCart!!.setText(R.string.view_cart)
                    val buttonbgi = GradientDrawable()
                    buttonbgi.shape = GradientDrawable.RECTANGLE
                    buttonbgi.cornerRadius = 10f
                    buttonbgi.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_color)))
                    snackGoCart.background = buttonbgi
                    snackGoCart.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
                    snackGoCart.setOnClickListener {
                        run {
                            val intent = Intent(this, NewCartActivity::class.java)
                            startActivity(intent)
                            finish()
                        }
                    }
                    cross!!.setOnClickListener {
                        overridePendingTransition(R.anim.slide_uppp, R.anim.stay)
                        bottomSheet.dismiss()
                    }
                    overridePendingTransition(R.anim.slide_uppp, R.anim.stay)
                    bottomSheet.show()

                }
            }

        }

    }

    /**
     * Failure handler for the chained detail requests. A failed step still starts the next one, so
     * one error does not stop the later loads.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        try {

            Log.e("ERROR",jsonstring)
            jsonstring.equals("No internet connection")
            // After a rating failure, the reviews request only follows when reviews are enabled.
            if(apitype == api!!.API_PRODUCT_DETAILS_RATING) {
                if(isreviewsenable)
                {
                    getAPI_PRODUCT_DETAILS_REVIEWS()
                }
            }
            // After a reviews failure, which is matched against the stored productReviewAPi value,
            // the related products request is started.
            if (apitype == productReviewAPi) {
                getAPI_PRODUCT_DETAILS_RELATED()
            }
            // Each missing level of store, theme, app settings and general settings falls back to
            // an empty default object, so the lookup never fails on null.
            if ((SharedPreference.getInstance().selectedStore ?:StoreData()).theme != null) {
                val disableLoginSignup = ((((SharedPreference.getInstance().selectedStore ?:StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).general_settings ?: GeneralSettings()).disable_login_signup_module
                if (disableLoginSignup != null) {
                    disableLoginSignup.toInt()
                }
            }

        } catch (e: Exception) {

        }
    }

}

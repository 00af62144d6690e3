package com.obvomex.app14319.Home.activity

import android.content.Intent
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import java.io.Serializable

/**
 * Handles adding the shown product to the cart kept in SharedPreference, either by saving an
 * updated list or by handing the product to CartActivity when redirect is set.
 */
class NewProductDetailsActivity1 : AppCompatActivity() , NetworkCall.MyNetworkCallBack , View.OnClickListener {
    internal lateinit var snackLinearLayout: RelativeLayout
    lateinit var cartProducts: ArrayList<Product>
    lateinit var addToCart: AppTextViewMedium
    private var product: Product? = null
    /**
     * When true, every path that would add the product opens CartActivity with it and finishes
     * this screen, and the saved cart is not changed here.
     */
    private var redirect = false

    // Checks the product against the saved cart, then either opens the cart or adds the product to it.
    private fun validateProduct() {

        val cartProductsArrayList = SharedPreference.getInstance().cartProductsArrayList

        // Only products with manage_stock set are checked against stockQuantity; all others skip
        // the stock test and only honour soldIndividually.
        if (product?.manage_stock == true) {

            if (cartProductsArrayList.isNotEmpty()) {
                var alreadyInCart = false
                var soldIndividually = false
                var toAdd = false

                // A null stockQuantity counts as 0, so a product not yet in the cart is added only
                // when it has at least one unit in stock.
                val stockCheck = product?.stockQuantity ?: 0

                for (i in cartProductsArrayList) {
                    if (i.id == product?.id) {

                        Log.e("ProductIDDDDDDD", "localsave" + product?.id)
                        Log.e("ParentKiIdIf", product?.parentId.toString())
                        // A sold-individually entry already in the cart blocks a second add even
                        // when stock remains, and it takes priority over toAdd in the branch
                        // below.
                        if (i.soldIndividually == true) {
                            alreadyInCart = true
                            soldIndividually = true
                        } else if (i.quantity!! < product?.stockQuantity!!) {
                            alreadyInCart = true
                            toAdd = true
                        } else {
                            Toast.makeText(this, "Not in stock", Toast.LENGTH_SHORT)
                                .show()
                            alreadyInCart = true
                        }
                    }
                }

                // Only reached when no cart entry shares the product's id; a matching entry has
                // already decided the outcome above.
                if (!alreadyInCart) {
                    if (stockCheck > 0) {
                        toAdd = true
                    }
                }

                // When neither soldIndividually nor toAdd is set, nothing happens beyond any toast
                // shown in the loop.
                if (soldIndividually) {
                    addToCart.isClickable = false
                } else if (toAdd) {
                    if (redirect) {
                        Log.e("CartRedirect","Log1")
                        val intent = Intent(this, CartActivity::class.java)
                        intent.putExtra(ProductsActivity.PRODUCT, product as Serializable?)
                        startActivity(intent)
                        finish()
                    } else {
                        // The list is read again rather than reusing cartProductsArrayList, and
                        // the whole list is written back afterwards.
                        cartProducts =
                            SharedPreference.getInstance().cartProductsArrayList
                        if (product != null) {
                            if (cartProducts.size > 0) {
                                // The loop either bumps the matching entry by one or, on reaching
                                // the last index with no match, appends the product with quantity
                                // 1. For example, with ids [5, 7] and product 9, index 1 appends
                                // 9, which gives [5, 7, 9].
                                for (i in 0 until cartProducts.size) {
                                    if (cartProducts[i].id == product!!.id) {
                                        // A matching entry with a null quantity throws here.
                                        cartProducts[i].quantity =
                                            cartProducts[i].quantity!!.plus(
                                                1
                                            )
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
                            // The list must be assigned back to persist the change, because
                            // editing the returned list alone may not reach storage.
                            SharedPreference.getInstance()
                                .cartProductsArrayList = cartProducts
                        }
                        // setMarker runs after the save, so it sees the updated cart.
                        setMarker()
                        val animation =
                            AnimationUtils.loadAnimation(this, R.anim.bottom_up)
                        snackLinearLayout.startAnimation(animation)
                        snackLinearLayout.visibility = View.VISIBLE

                        // The added-to-cart bar fades out 3000 ms later. If the screen is gone by
                        // then, the post still runs against the detached view.
                        snackLinearLayout.postDelayed({
                            val animation =
                                AnimationUtils.loadAnimation(this, R.anim.fadeout)
                            snackLinearLayout.startAnimation(animation)
                            snackLinearLayout.visibility = View.INVISIBLE
                        }, 3000)
                    }
                }

            } else {
                // With an empty cart there is nothing to compare, so the product is added with
                // quantity 1 even when stockQuantity is 0 or null.
                if (redirect) {
                    Log.e("CartRedirect","Log2")
                    val intent = Intent(this, CartActivity::class.java)
                    intent.putExtra(ProductsActivity.PRODUCT, product as Serializable?)
                    startActivity(intent)
                    finish()
                } else {
                    cartProducts = SharedPreference.getInstance().cartProductsArrayList
                    if (product != null) {
                        if (cartProducts.size > 0) {
                            for (i in 0 until cartProducts.size) {
                                if (cartProducts[i].id == product!!.id) {
                                    cartProducts[i].quantity =
                                        cartProducts[i].quantity!!.plus(1)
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
                    val animation =
                        AnimationUtils.loadAnimation(this, R.anim.bottom_up)
                    snackLinearLayout.startAnimation(animation)
                    snackLinearLayout.visibility = View.VISIBLE

                    snackLinearLayout.postDelayed({
                        val animation =
                            AnimationUtils.loadAnimation(this, R.anim.fadeout)
                        snackLinearLayout.startAnimation(animation)
                        snackLinearLayout.visibility = View.INVISIBLE
                    }, 3000)
                }

            }
        } else {


            // Without stock management, only soldIndividually limits adding; an existing entry
            // otherwise gets its quantity raised with no upper bound.
            if (cartProductsArrayList.isNotEmpty()) {

                var alreadyInCart = false
                for (i in 0 until cartProductsArrayList.size) {
                    // Ids are compared with the product's id; if product is null this compares
                    // against null.
                    if (cartProductsArrayList[i].id == product?.id) {
                        Log.e("ProductIDDDDDDD","localelse"+product?.id)
                        Log.e("ParentKiIdElse",product?.parentId.toString())
                        if (cartProductsArrayList[i].soldIndividually == true) {
                            alreadyInCart = true
                        }
                    }
                }

                // alreadyInCart here means only a sold-individually match. Making addToCart not
                // clickable stops further taps but does not change its look.
                if (alreadyInCart) {
                    addToCart.isClickable = false
                } else {
                    if (redirect) {
                        Log.e("CartRedirect","Log3")
                        val intent = Intent(this, CartActivity::class.java)
                        intent.putExtra(ProductsActivity.PRODUCT, product as Serializable?)
                        startActivity(intent)
                        finish()
                    } else {
                        cartProducts =
                            SharedPreference.getInstance().cartProductsArrayList
                        if (product != null) {
                            if (cartProducts.size > 0) {
                                for (i in 0 until cartProducts.size) {
                                    if (cartProducts[i].id == product!!.id) {
                                        cartProducts[i].quantity =
                                            cartProducts[i].quantity!!.plus(
                                                1
                                            )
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
                            SharedPreference.getInstance()
                                .cartProductsArrayList = cartProducts
                        }
                        setMarker()
                        val animation =
                            AnimationUtils.loadAnimation(this, R.anim.bottom_up)
                        snackLinearLayout.startAnimation(animation)
                        snackLinearLayout.visibility = View.VISIBLE

                        snackLinearLayout.postDelayed({
                            val animation =
                                AnimationUtils.loadAnimation(this, R.anim.fadeout)
                            snackLinearLayout.startAnimation(animation)
                            snackLinearLayout.visibility = View.INVISIBLE
                        }, 3000)
                    }
                }

            } else {
                // An empty cart always adds or redirects, whatever the product's flags are.
                if (redirect) {
                    Log.e("CartRedirect","Log4")
                    val intent = Intent(this, CartActivity::class.java)
                    intent.putExtra(ProductsActivity.PRODUCT, product as Serializable?)
                    startActivity(intent)
                    finish()
                } else {
                    cartProducts = SharedPreference.getInstance().cartProductsArrayList
                    if (product != null) {
                        if (cartProducts.size > 0) {
                            for (i in 0 until cartProducts.size) {
                                if (cartProducts[i].id == product!!.id) {
                                    cartProducts[i].quantity =
                                        cartProducts[i].quantity!!.plus(1)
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
                    val animation =
                        AnimationUtils.loadAnimation(this, R.anim.bottom_up)
                    snackLinearLayout.startAnimation(animation)
                    snackLinearLayout.visibility = View.VISIBLE

                    snackLinearLayout.postDelayed({
                        val animation =
                            AnimationUtils.loadAnimation(this, R.anim.fadeout)
                        snackLinearLayout.startAnimation(animation)
                        snackLinearLayout.visibility = View.INVISIBLE
                    }, 3000)
                }
            }
        }
    }
}

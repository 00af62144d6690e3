package com.obvomex.app14319.Home.activity

import android.content.Context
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

class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {
    private var redirect = false
    private var product: Product? = null
    lateinit var cartProducts: ArrayList<Product>
    internal lateinit var snackLinearLayout: RelativeLayout
    lateinit var addToCart: AppTextViewMedium
    lateinit var context: Context

    /**
     * Adds the current product to the stored cart, or opens the cart when redirect is set. Stock
     * and sold-individually limits are applied first; a null product adds nothing but still shows
     * the confirmation bar.
     */
    private fun validateProduct() {
        // Each branch below reads the stored cart on its own and then writes it back after
        // changing it.
        val cartproducts = SharedPreference.getInstance().cartProductsArrayList
        // 1.If products managed stock
        if (product?.manage_stock == true) {
            if (cartproducts.isNotEmpty()) {
                //2.Check stock quantity
                val maxquantity = product?.stockQuantity ?: 0
                // 3. Check Product is Already in cart
                var isAlreadyInCart = false
                // 4.Check this product have sold individually
                var canGo = false
                var isSoldIndividually = false
                run sold@{
                    cartproducts.forEach lit@{
                        if(it.id==product?.id) {
                            Log.e("ProductIDDDDDDD", "localsave" + product?.id.toString())
                            Log.e("ParentKiIdIf", product?.parentId.toString())
                            isAlreadyInCart = true
                            if (it.soldIndividually==true) {
                                isSoldIndividually = true
                                // return@lit only ends this element's lambda, like continue, so
                                // the loop still visits the remaining cart entries.
                                return@lit
                            }


                            //5. check quantity of stock with product
                            if (it.quantity!! < product?.stockQuantity!!) {
                                canGo = true
                                return@lit
                            } else {
                                Toast.makeText(context, "Not in stock", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }

                // 3.if product not yet in cart and still in stock
                val canGo2 = (!isAlreadyInCart && maxquantity > 0)

                // A sold-individually product already in the cart blocks any further add and
                // disables the button, even when stock remains.
                if (isSoldIndividually){
                    addToCart.isClickable = false
                    Toast.makeText(context, getString(R.string.allowed_subs), Toast.LENGTH_SHORT).show()
                }
               else if (canGo2||canGo) {
                    // With redirect set, the product goes to CartActivity in the intent instead of
                    // being added here, and this screen closes.
                    if(redirect){
                        Log.e("CartRedirect","Log1")
                        val intent = Intent(this, CartActivity::class.java)
                        intent.putExtra(ProductsActivity.PRODUCT, product)
                        startActivity(intent)
                        finish()
                    }else {
                        // add to cart
                        cartProducts = SharedPreference.getInstance().cartProductsArrayList
                        if (product != null) {
                            if (cartProducts.size > 0) {
                                // The range is fixed at the starting size, so the element appended
                                // on the last index is not visited again. A match increments that
                                // line by one and stops the loop; reaching the last index with no
                                // match appends the product with quantity 1. For example, a cart
                                // of 3 items without this id becomes 4 items.
                                for (i in 0 until cartProducts.size) {
                                    if (cartProducts[i].id == product!!.id) {
                                        cartProducts[i].quantity = cartProducts[i].quantity!! + 1
                                        break
                                    } else if (cartProducts.size - 1 == i) {
                                        product!!.quantity = 1
                                        cartProducts.add(product!!)
                                    }
                                }
                            } else {
                                product!!.quantity = 1
                                cartProducts.add(product!!)
                            }
                            // The changed list is written back as a whole so the stored cart
                            // reflects the new quantity or the new item.
                            SharedPreference.getInstance().cartProductsArrayList = cartProducts
                        }
                        // setMarker runs after the cart is stored, so it sees the updated
                        // contents.
                        setMarker()
                        val anim = AnimationUtils.loadAnimation(this, R.anim.bottom_up)
                        snackLinearLayout.startAnimation(anim)
                        snackLinearLayout.visibility = View.VISIBLE

                        // The confirmation bar slides in, then fades out after 3000 ms and is
                        // hidden again. It is left invisible rather than gone, so it keeps its
                        // place in the layout.
                        snackLinearLayout.postDelayed(object : Runnable {
                            override fun run() {
                                val anim =
                                    AnimationUtils.loadAnimation(this@ProductDetailsActivity, R.anim.fadeout)
                                snackLinearLayout.startAnimation(anim)
                                snackLinearLayout.visibility = View.INVISIBLE
                            }
                        }, 3000)
                    }
                }
            } else if(redirect){
                Log.e("CartRedirect","Log2")
                val intent = Intent(this, CartActivity::class.java)
                intent.putExtra(ProductsActivity.PRODUCT, product)
                startActivity(intent)
                finish()
            }else {
                cartProducts =
                    SharedPreference.getInstance().cartProductsArrayList
                if (product != null) {
                    if (cartProducts.size > 0) {
                        for (i in 0 until cartProducts.size) {
                            if (cartProducts[i].id == product!!.id) {
                                cartProducts[i].quantity = cartProducts[i].quantity!! + 1
                                break
                            } else if (cartProducts.size - 1 == i) {
                                product!!.quantity = 1
                                cartProducts.add(product!!)
                            }
                        }
                    } else {
                        product!!.quantity = 1
                        cartProducts.add(product!!)
                    }
                    SharedPreference.getInstance().cartProductsArrayList = cartProducts
                }
                setMarker()

                val anim = AnimationUtils.loadAnimation(this, R.anim.bottom_up)
                snackLinearLayout.startAnimation(anim)
                snackLinearLayout.visibility = View.VISIBLE

                snackLinearLayout.postDelayed(object : Runnable {
                    override fun run() {
                        val anim =
                            AnimationUtils.loadAnimation(this@ProductDetailsActivity, R.anim.fadeout)
                        snackLinearLayout.startAnimation(anim)
                        snackLinearLayout.visibility = View.INVISIBLE
                    }
                }, 3000)
            }
        }

        // If product not managed stock
        else if (cartproducts.isNotEmpty()) {
            var isSoldIndividually = false
            cartproducts.forEach {
                if (it.id==product?.id){
                    Log.e("ProductIDDDDDDD", "localelse" + product?.id.toString())
                    Log.e("ParentKiIdElse", product?.parentId.toString())
                    if (it.soldIndividually == true) {
                        isSoldIndividually = true
                    }
                }
            }
            if (isSoldIndividually){
                addToCart.isClickable = false
                Toast.makeText(context, getString(R.string.allowed_subs), Toast.LENGTH_SHORT).show()
            }
          else  if(redirect){
                Log.e("CartRedirect","Log3")
                val intent = Intent(this, CartActivity::class.java)
                intent.putExtra(ProductsActivity.PRODUCT, product)
                startActivity(intent)
                finish()
            }else {
                cartProducts =
                    SharedPreference.getInstance().cartProductsArrayList
                if (product != null) {
                    if (cartProducts.size > 0) {
                        for (i in 0 until cartProducts.size) {
                            if (cartProducts[i].id == product!!.id) {
                                cartProducts[i].quantity = cartProducts[i].quantity!! + 1
                                break
                            } else if (cartProducts.size - 1 == i) {
                                product!!.quantity = 1
                                cartProducts.add(product!!)
                            }
                        }
                    } else {
                        product!!.quantity = 1
                        cartProducts.add(product!!)
                    }
                    SharedPreference.getInstance().cartProductsArrayList = cartProducts
                }
                setMarker()

                val anim = AnimationUtils.loadAnimation(this, R.anim.bottom_up)
                snackLinearLayout.startAnimation(anim)
                snackLinearLayout.visibility = View.VISIBLE

                snackLinearLayout.postDelayed(object : Runnable {
                    override fun run() {
                        val anim =
                            AnimationUtils.loadAnimation(this@ProductDetailsActivity, R.anim.fadeout)
                        snackLinearLayout.startAnimation(anim)
                        snackLinearLayout.visibility = View.INVISIBLE
                    }
                }, 3000)
            }
        } else{
            if(redirect){
                Log.e("CartRedirect","Log4")
                val intent = Intent(this, CartActivity::class.java)
                intent.putExtra(ProductsActivity.PRODUCT, product)
                startActivity(intent)
                finish()
            }else {
                cartProducts =
                    SharedPreference.getInstance().cartProductsArrayList
                if (product != null) {
                    if (cartProducts.size > 0) {
                        for (i in 0 until cartProducts.size) {
                            if (cartProducts[i].id == product!!.id) {
                                cartProducts[i].quantity = cartProducts[i].quantity!! + 1
                                break
                            } else if (cartProducts.size - 1 == i) {
                                product!!.quantity = 1
                                cartProducts.add(product!!)
                            }
                        }
                    } else {
                        product!!.quantity = 1
                        cartProducts.add(product!!)
                    }
                    SharedPreference.getInstance().cartProductsArrayList = cartProducts
                }
                setMarker()

                val anim = AnimationUtils.loadAnimation(this, R.anim.bottom_up)
                snackLinearLayout.startAnimation(anim)
                snackLinearLayout.visibility = View.VISIBLE

                snackLinearLayout.postDelayed(object : Runnable {
                    override fun run() {
                        val anim =
                            AnimationUtils.loadAnimation(this@ProductDetailsActivity, R.anim.fadeout)
                        snackLinearLayout.startAnimation(anim)
                        snackLinearLayout.visibility = View.INVISIBLE
                    }
                }, 3000)
            }
        }

    }
}

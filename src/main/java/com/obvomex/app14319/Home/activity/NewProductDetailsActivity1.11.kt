package com.obvomex.app14319.Home.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.ModelClasses.products.Attribute
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.GetFilePath
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.NetworkCall
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Date

class NewProductDetailsActivity1 : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {
    private var file1: TextView?=null
    private var file2: TextView?=null
    private var file3:TextView?=null

    private var image1Path: String? = ""
    private var image2Path: String? = ""
    private var image3Path: String? = ""
    lateinit var productVariationsArrayList : ArrayList<Product>
    lateinit var mainImage:Bitmap
    private var photoURI: Uri? = null
    private var product: Product? = null
    private var SELECT_IMAGE = 1
    private var browse = 0
    private var REQUEST_CAMERA_EDIT = 2
    private var selectedPath: String? = ""
    private var cameraFilePathTemp = ""
    private var intentedClass = ""


    override fun onClick(view: View) {
        // Reset on every click, so an image result arriving afterwards matches none of the browse
        // branches and no file label or path is updated.
        browse = 0
        when (view.id) {
            // Any exception in this branch, including a null product or an empty
            // productVariationsArrayList from first(), is swallowed silently and nothing is added.
            R.id.addToCart -> try {
                // External products open the external link in a web view instead of going to the
                // cart; with an empty URL the tap does nothing.
                if (product!!.type == "external") {
                    if (product!!.externalUrl != "") {
                        val viewIntent = Intent(applicationContext, ExternalPRoductsWevView::class.java)
                        val extraBundle = Bundle()
                        extraBundle.putString("link", product!!.externalUrl)
                        viewIntent.putExtra("extra", extraBundle)
                        startActivity(Intent(viewIntent))
                    }
                } else {
                    // Count the attributes marked as variations and compare against what has been chosen
                    if ((product?.attributes as ArrayList<Attribute>).filter { it.variation == true }.size == product?.defaultAttribute?.size
                    ) {
                        // The checks below run in order and the first match wins; each matching
                        // branch vibrates, clears frequently_bought_together and then calls
                        // proceedToCart.
                        Log.e("OnClick", "Default")
                        val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                        v.vibrate(80)
                        product!!.frequently_bought_together = null
                        proceedToCart()
                    } else if ((product?.attributes as ArrayList<Attribute>).filter { it.variation == true }.size == product?.attributes?.size) {
                        val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                        v.vibrate(80)
                        product!!.frequently_bought_together = null
                        proceedToCart()
                        Log.e("OnClick", "Attribute")
                    }else if ((product?.attributes as ArrayList<Attribute>).filter { it.variation == true }.size == productVariationsArrayList.first().attributes!!.size && intentedClass=="cart") {
                        val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                        v.vibrate(80)
                        product!!.frequently_bought_together = null
                        proceedToCart()
                        Log.e("OnClick", "Cart")

                    } else if (product?.type == "simple") {
                        val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                        v.vibrate(80)
                        product!!.frequently_bought_together = null
                        proceedToCart()
                        Log.e("OnClick", "Simple")
                    } else {
                        Toast.makeText(this, getString(R.string.choose_option), Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
            }
            R.id.addBothToCartBtn -> {
                addFreqToCart()
            }
            // When opened with a "class" extra, finishing returns to the caller instead of
            // stacking another cart screen.
            R.id.cartLl -> if (intent.getStringExtra("class") != null) {
                finish()
            } else {
                startActivity(Intent(this, CartActivity::class.java))
                Helper.closeKeyboard(this)
            }
        }
    }


    private val pictureName: String
        get() {
            // The timestamp has one-second resolution, so two names made within the same second
            // are identical.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            return resources.getString(R.string.app_name) + timeStamp + ".jpg"
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored, so the previous image and paths stay as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_IMAGE) {
                // A gallery result is assumed to carry data; a null intent here throws.
                onSelectImageGalleryResult(data!!)
            } else if (requestCode == REQUEST_CAMERA_EDIT) {
                // The camera result is read from photoURI, not from data, so data may be null.
                onSelectImageCameraResult(data)
            }
        }
    }

    private fun onSelectImageGalleryResult(data: Intent) {
        val uri = data.data

        try {
            // Only FileNotFoundException is caught; a null uri throws before it. decodeStream
            // returns null for undecodable content, which would then fail the assignment to the
            // non-null mainImage.
            val bitmap = BitmapFactory.decodeStream(contentResolver.openInputStream(uri!!))
            mainImage=bitmap
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Toast.makeText(this, "Unable to open Image", Toast.LENGTH_SHORT).show()
        }
        // This runs even when opening the stream failed above, so the path is still recorded.
        selectedPath = GetFilePath.getPath(this, data.data!!)
        Log.i("Image File Path", "" + selectedPath!!)
        // The file name shown is the last segment of the URI path
        if (browse == 1) {
            image1Path = selectedPath
            // Trailing empty segments are dropped so a path ending in "/" still yields its last
            // real segment; an empty path would make st empty and throw.
            val st = uri!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            file1!!.text = st[st.size - 1]
        } else if (browse == 2) {
            image2Path = selectedPath
            val st = uri!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            file2!!.text = st[st.size - 1]
        } else if (browse == 3) {
            val st = uri!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            file3!!.text = st[st.size - 1]
            image3Path = selectedPath
        }
    }

    lateinit var scaled:Bitmap
    private fun onSelectImageCameraResult(data: Intent?) {
        try {
            val bitmap = BitmapFactory.decodeStream(contentResolver.openInputStream(photoURI!!))
            mainImage=bitmap
            // Makes a copy at most 200 pixels on its longer side; mainImage keeps the full-size
            // bitmap.
            scaled= getResizedBitmap(mainImage,200)
            // The camera path comes from cameraFilePathTemp, which must be set before the camera
            // is launched.
            selectedPath = cameraFilePathTemp
            if (browse == 1) {
                image1Path = selectedPath
                val st = photoURI!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                file1!!.text = st[st.size - 1]
            } else if (browse == 2) {
                val st = photoURI!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                file2!!.text = st[st.size - 1]
                image2Path = selectedPath
            } else if (browse == 3) {
                val st = photoURI!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                file3!!.text = st[st.size - 1]
                image3Path = selectedPath
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Toast.makeText(this, "Unable to open Image", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Scales so the longer side becomes maxSize and the aspect ratio is kept. Example: 4000x3000
     * with maxSize 200 gives ratio 1.333, so 200x150; 3000x4000 gives 150x200. A square image
     * takes the else branch and becomes 200x200.
     */
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        var width = image.width
        var height = image.height

        val bitmapRatio = width.toFloat() / height.toFloat()
        if (bitmapRatio > 1) {
            width = maxSize
            // Integer division after the float ratio truncates, so a very wide image can yield
            // height 0, which createScaledBitmap rejects.
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        return Bitmap.createScaledBitmap(image, width, height, true)
    }
}

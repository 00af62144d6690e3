package com.obvomex.app14319.Home.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.ModelClasses.products.Attribute
import com.obvomex.app14319.ModelClasses.products.Image
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.GetFilePath
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.constants.Constants
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Date

class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    lateinit var context: Context
    lateinit var closeSearch: ImageView
    private var photoURI: Uri? = null
    lateinit var mainImage: Bitmap
    lateinit var scaled: Bitmap
    lateinit var imageArrayList: ArrayList<Image>
    lateinit var productVariationsArrayList: ArrayList<Product>
    private var selectedViewPagerPosition: Int = 0
    private var product: Product? = null

    private var browse: Int = 0

    private var file1: TextView? = null
    private var file2: TextView? = null
    private var file3: TextView? = null

    private var image1Path: String? = ""
    private var image2Path: String? = ""
    private var image3Path: String? = ""

    fun startZoomActitvity() {
        closeSearch.performClick()
        Helper.closeKeyboard(context as ProductDetailsActivity)
        val it = Intent(context, ZoomActivity::class.java)
        val initialaData = Bundle()
        initialaData.putSerializable("position", selectedViewPagerPosition)
        initialaData.putSerializable(Constants.IMGLIST, imageArrayList)
        it.putExtra(Constants.EXTRAS, initialaData)
        context.startActivity(it)
    }

    /*
   Html content manager
    */
    fun convertToHtml(htmlString: String): String {
        return "<![CDATA[$htmlString]]>"
    }

    /**
     * browse is reset on every click, so any later image result that arrives without browse being
     * set to 1, 2 or 3 again updates none of the file slots.
     */
    override fun onClick(view: View) {
        browse = 0
        when (view.getId()) {
            // Any exception in this branch is swallowed, including a null product, null attributes
            // or an empty productVariationsArrayList, so the tap silently does nothing.
            R.id.addToCart -> try {
                // External products never reach the cart: a non-empty externalUrl opens it in a
                // web view, and an empty one ends the click with no action.
                if (product!!.type.equals("external", false)) {
                    if (!product!!.externalUrl.equals("", false)) {
                        val intentProd = Intent(getApplicationContext(), ExternalPRoductsWevView::class.java)
                        val b = Bundle()
                        b.putString("link", product!!.externalUrl)
                        intentProd.putExtra("extra", b)
                        startActivity(Intent(intentProd))
                    }
                    return
                }
                // The cart is reached at once when the count of variation attributes equals the
                // count of defaultAttribute entries.
                val loop = arrayListOf<Attribute>()
                for (i in product!!.attributes!!) {
                    if (i.variation == true)
                        loop.add(i)
                }
                if (product != null && loop.size == product?.defaultAttribute?.size) {
                    Log.e("OnClick", "Default")
                    val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                    v.vibrate(80)
                    // frequently_bought_together is cleared before every proceedToCart call, so a
                    // single add never carries the bundled items.
                    product!!.frequently_bought_together = null
                    proceedToCart()
                } else {
                 // This list holds the same variation attributes as loop, so the test passes only
                 // when every attribute is a variation.
                 val attributeList = arrayListOf<Attribute>()
                 for (i in product!!.attributes!!) {
                     if (i.variation == true)
                         attributeList.add(i)
                 }
                 if (product != null && attributeList.size==product?.attributes?.size) {
                     val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                     v.vibrate(80)
                     product!!.frequently_bought_together = null
                     proceedToCart()
                     Log.e("OnClick", "Attribute")
                 } else {
                     val variationList = arrayListOf<Attribute>()
                     for (i in product!!.attributes!!) {
                         if (i.variation == true)
                             variationList.add(i)
                     }
                     // first() throws on an empty variation list, and that exception is swallowed
                     // by the catch below.
                     if (variationList.size == productVariationsArrayList.first().attributes!!.size && intentedClass.equals("cart")) {
                         val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                         v.vibrate(80)
                         product!!.frequently_bought_together = null
                         proceedToCart()
                         Log.e("OnClick", "Cart")
                     } else {
                         // A simple product is added even when none of the attribute counts above
                         // match. Otherwise the user is asked to choose an option.
                         if (product?.type == "simple") {
                             val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                             v.vibrate(80)
                             product!!.frequently_bought_together = null
                             proceedToCart()
                             Log.e("OnClick", "Simple")
                         } else {
                             Toast.makeText(context, getString(R.string.choose_option), Toast.LENGTH_SHORT).show()
                         }
                     }
                 }
                }
            } catch (e: Exception) {
            }
            // When the activity was opened with a "class" extra it just closes, otherwise it goes
            // to CartActivity.
            R.id.closeImageView -> if (intent.getStringExtra("class") != null) {
                finish()
            } else {
                val intent = Intent(this, CartActivity::class.java)
                startActivity(intent)
                Helper.closeKeyboard(this)
            }
            R.id.addBothToCartBtn -> addFreqToCart()
        }
    }

    private fun getPictureName(): String {
        // The name is the app name followed by a second-precision local time, e.g.
        // "<app_name>20240101_093000.jpg", so two captures in the same second get the same name.
        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        return resources.getString(R.string.app_name) + timestamp + ".jpg"
    }

    private var SELECT_IMAGE: Int = 1
    private var REQUEST_CAMERA_EDIT:Int = 2

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are ignored, and so are unknown request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_IMAGE) {
                // Gallery results must carry data, or this throws a NullPointerException.
                onSelectImageGalleryResult(data!!)
            } else if (requestCode == REQUEST_CAMERA_EDIT) {
                // The camera result reads photoURI, not data, because the image was written to
                // that URI.
                onSelectImageCameraResult(data)
            }
        }
    }

    private var selectedPath: String? = ""


    private var cameraFilePathTemp: String = ""
    private var intentedClass: String? = ""
    private fun onSelectImageGalleryResult(data: Intent) {

        val selectedImage = data.data
        try {
            // If the stream cannot be opened, the user sees a toast but the path and label are
            // still updated below.
            mainImage = BitmapFactory.decodeStream(contentResolver.openInputStream(selectedImage!!))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Toast.makeText(this, "Unable to open Image", Toast.LENGTH_SHORT).show()
        }


        var uri = data.data
        selectedPath = GetFilePath.getPath(this, uri!!)
        Log.i("Image File Path", "" + selectedPath!!)
        // The last non-empty path segment is shown as the file name
        if (browse == 1) {
            image1Path = selectedPath
            // For example, the path "/external/images/media/42/" is split and its trailing empty
            // segment dropped, so the label is "42".
            val parts = selectedImage!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            file1!!.text = parts[parts.size - 1]
        } else if (browse == 2) {
            image2Path = selectedPath
            val parts = selectedImage!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            file2!!.text = parts[parts.size - 1]

        } else if (browse == 3) {
            val parts = selectedImage!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            file3!!.text = parts[parts.size - 1]
            image3Path = selectedPath
        }


    }

    private fun onSelectImageCameraResult(data: Intent?) {


        try {
            // If photoURI is null this throws a NullPointerException, which is not caught here
            // because only FileNotFoundException is handled.
            mainImage = BitmapFactory.decodeStream(contentResolver.openInputStream(photoURI!!))
            scaled = getResizedBitmap(mainImage, 200)
            // The stored path is the one recorded before the camera started, not the URI path
            // shown in the label.
            selectedPath = cameraFilePathTemp
            val uri = selectedPath
            if (browse == 1) {
                image1Path = uri
                val parts = photoURI!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                file1!!.text = parts[parts.size - 1]
            } else if (browse == 2) {
                val parts = photoURI!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                file2!!.text = parts[parts.size - 1]
                image2Path = uri
            } else if (browse == 3) {
                val parts = photoURI!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                file3!!.text = parts[parts.size - 1]
                image3Path = uri
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Toast.makeText(this, "Unable to open Image", Toast.LENGTH_SHORT).show()
        }
    }
}

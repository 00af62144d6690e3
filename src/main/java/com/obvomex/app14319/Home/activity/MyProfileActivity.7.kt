package com.obvomex.app14319.Home.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.obvomex.app14319.CustomViews.CircleImageView
import com.obvomex.app14319.CustomViews.PermissionUtility
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.GetFilePath
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.google.gson.JsonObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

class MyProfileActivity : AppCompatActivity(),
    View.OnClickListener,
    NetworkCall.MyNetworkCallBack {

    lateinit var nc: NetworkCall

    lateinit var context: Context

    lateinit var pictureName: String

    var api: API? = null

    private var PermissionCode = 0
    companion object {

        private var MY_PERMISSION_CAMERA = 0

        private var MY_PERMISSION_READ_EXTERNAL_STORAGE = 0

        private var MY_PERMISSION_WRITE_EXTERNAL_STORAGE = 0

        /**
         * These are kept in the companion so the camera result can find the file it asked for.
         * They are uninitialised until captureImageFromCamera runs, and reading them before that
         * throws.
         */
        @JvmStatic
        lateinit var imageFile: File

        @JvmStatic
        lateinit var photoURI: Uri
    }

    private fun selectImage() {

        // Connectivity is checked before the dialog is shown and again before each action, because
        // the picture is uploaded right after it is chosen.
        if (Helper.isConnectingToInternet(this@MyProfileActivity)) {

            val items = arrayOf<CharSequence>(
                resources.getString(R.string.uploadPicture), resources.getString(R.string.captureImage), resources.getString(
                    R.string.cancel
                )
            )
            val builder = AlertDialog.Builder(context)
            builder.setItems(items) { dialog, item ->

                if (items[item] == resources.getString(R.string.uploadPicture)) {

                    if (verifyPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        selectImageFromPhone()
                    }

                } else if (items[item] == resources.getString(R.string.captureImage)) {

                    // The camera needs the CAMERA permission, plus WRITE_EXTERNAL_STORAGE because
                    // the photo goes into the public Pictures folder.
                    if (verifyPermission(Manifest.permission.CAMERA) && verifyPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && Helper.isConnectingToInternet(context)) {
                        captureImageFromCamera()
                    }

                } else if (items[item] == resources.getString(R.string.cancel)) {
                    dialog.dismiss()
                }
            }
            builder.show()
        } else {
            Toast.makeText(
                context,
                "Please connect to the internet!",
                Toast.LENGTH_SHORT
            ).show()
        }


    }

    private fun captureImageFromCamera() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)


        val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        pictureName = getPictureName()
        imageFile = File(folder, pictureName)
        // The authority string must match the FileProvider declared for this package. Otherwise
        // getUriForFile throws IllegalArgumentException.
        photoURI = FileProvider.getUriForFile(
            context, context.applicationContext
                .packageName + ".my.package.name.provider", imageFile
        )
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)

        startActivityForResult(cameraIntent, REQUEST_CAMERA_EDIT)
    }

    private var SELECT_IMAGE = 1
    private fun selectImageFromPhone() {
        if (Helper.isConnectingToInternet(context)) {
            val openPhotoIntent =
                Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            openPhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            openPhotoIntent.type = "image/*"
            startActivityForResult(Intent.createChooser(openPhotoIntent, "Select File"), SELECT_IMAGE)
        } else {
            Toast.makeText(this@MyProfileActivity, resources.getString(R.string.internet_error_message), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns true only if the permission is already held. Otherwise it starts a request and
     * returns false, and the action is retried from onRequestPermissionsResult.
     */
    private fun verifyPermission(permission: String): Boolean {

        val permissionStatus = ContextCompat.checkSelfPermission(this, permission)

        if (permissionStatus != PackageManager.PERMISSION_GRANTED) {


            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                if (permission == Manifest.permission.CAMERA)
                    PermissionCode = MY_PERMISSION_CAMERA
                else if (permission == Manifest.permission.READ_EXTERNAL_STORAGE)
                    PermissionCode = MY_PERMISSION_READ_EXTERNAL_STORAGE
                else if (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    PermissionCode = MY_PERMISSION_WRITE_EXTERNAL_STORAGE

                ActivityCompat.requestPermissions(this, arrayOf(permission), PermissionCode)
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(permission), PermissionCode)
            }

            return false
        } else {
            return true
        }
    }

    private fun getPictureName(): String {
        // Names have one second resolution. Two captures within the same second get the same name,
        // and the second overwrites the first.
        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        return resources.getString(R.string.app_name) + timestamp + ".jpg"
    }

    private var REQUEST_CAMERA_EDIT = 2

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_IMAGE) {
                // A gallery pick always returns its URI in data, so data is asserted non-null
                // here.
                onSelectImageGalleryResult(data!!)
            } else if (requestCode == REQUEST_CAMERA_EDIT) {
                // With EXTRA_OUTPUT set, the camera writes to photoURI and data may be null, so
                // data is passed but not read.
                onSelectImageCameraResult(data)
            }
            // The upload runs after any successful result, whichever branch handled it. The body
            // sent is always an empty JsonObject.
            nc.NetworkAPICall(
                api!!.API_CHANGE_PROFLE_IMAGE,
                true,
                Const.POST,
                JsonObject()
            )
        }
    }

    override fun onDestroy() {

        super.onDestroy()

        // Dismissing the dialog avoids leaking its window after the activity is gone. This needs
        // nc and its mprogress to be initialised.
        if (nc.mprogress!!.isShowing)
            nc.mprogress!!.dismiss()
    }

    private fun onSelectImageGalleryResult(data: Intent) {
        val contentURI = data.data

        try {
            mainImage = BitmapFactory.decodeStream(
                context.contentResolver.openInputStream(
                    contentURI!!
                )
            )
        } catch (e: FileNotFoundException) {
            mainImage = null
            e.printStackTrace()
            Toast.makeText(context, "Unable to open Image", Toast.LENGTH_SHORT).show()
        }

        if (mainImage != null) {

            val selectedImageUri = data.data
            selectedPath = GetFilePath.getPath(context, selectedImageUri!!)

            Log.i("Image File Path", "" + selectedPath!!)
            var bitmap = BitmapFactory.decodeFile(selectedPath)
            // Center-crops and scales to exactly 250x250, so the edges of a non-square image are
            // lost.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 250, 250)
            // JPEG quality 50 keeps the encoded string small. The result is stored in
            // profileBase64 for the upload.
            profileBase64 = encodeToBase64(bitmap, Bitmap.CompressFormat.JPEG, 50)
            updateProfileImage(bitmap)

            println(profileBase64)
        }
    }

    private var selectedPath: String? = ""

    private var profileBase64 = ""

    private fun encodeToBase64(
        image: Bitmap,
        compressFormat: Bitmap.CompressFormat?,
        quality: Int
    ): String {
        val byteArrayOS = ByteArrayOutputStream()
        image.compress(compressFormat, quality, byteArrayOS)
        // Base64.DEFAULT inserts a line break every 76 characters and at the end.
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT)
    }

    private fun updateProfileImage(bitmapimage: Bitmap) {
        userProfilePic.setImageBitmap(bitmapimage)
    }


    private fun onSelectImageCameraResult(data: Intent?) {
        var rotate = 0

        try {
            val mPhotoUri = photoURI
            mainImage = BitmapFactory.decodeStream(
                context.contentResolver
                    .openInputStream(mPhotoUri)
            )

            // The bitmap is scaled before rotation. If decoding throws, scaled stays uninitialised
            // and the createBitmap call below fails.
            scaled = getResizedBitmap(mainImage!!, 300)


        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Toast.makeText(context, "Unable to open Image", Toast.LENGTH_SHORT).show()
        }


        try {

            // EXIF is read from the file path, not the content URI, because imageFile is the file
            // the camera wrote through photoURI.
            val exif = ExifInterface(imageFile.absolutePath)
            orientation = exif
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)

            // Standard EXIF orientation codes: 3 is upside down, 6 needs a quarter turn clockwise,
            // 8 needs three quarters. Mirrored codes (2, 4, 5, 7) and the default 1 fall to 0, so
            // they are shown unrotated.
            rotate = when (orientation) {
                3 -> 180
                6 -> 90
                8 -> 270
                else -> 0
            }
            Log.v("Image Rotation", "Exif orientation: $orientation")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        val matrix = Matrix()
        matrix.postRotate(rotate.toFloat())
        // Rotation is applied to the already scaled copy, so only the 300 px image is rotated. For
        // 90 and 270 the output swaps width and height, so a 300x225 input becomes 225x300.
        val result = Bitmap.createBitmap(
            scaled, 0, 0, scaled
                .width, scaled.height, matrix, true
        )
        updateProfileImage(result)
        profileBase64 = encodeToBase64(result, Bitmap.CompressFormat.JPEG, 50)
    }

    /**
     * Fits the longer side to maxSize and keeps the aspect ratio. For example, 4000x3000 with
     * maxSize 300 gives a ratio of 1.333 and a result of 300x225. 3000x4000 gives 225x300. A
     * square image takes the else branch and becomes 300x300.
     */
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        var newMaxSize = maxSize
        var width = image.width
        var height = image.height
        val bitmapRatio = width.toFloat() / height.toFloat()
        if (bitmapRatio > 1) {
            width = maxSize
            // The integer cast truncates, so a very wide image can produce a height of 0.
            height = (width / bitmapRatio).toInt()
        } else {
            height = newMaxSize
            width = (height * bitmapRatio).toInt()
        }
        return Bitmap.createScaledBitmap(image, width, height, true)
    }

    private var mainImage: Bitmap? = null
    lateinit var scaled: Bitmap
    private var orientation: Int = 0

    /**
     * Request code 2 equals REQUEST_CAMERA_EDIT, so this pick's result is handled as a camera
     * result.
     */
    internal fun openImageChooser() {
        val intent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        startActivityForResult(intent, 2)
    }

    /**
     * Request code 1 equals SELECT_IMAGE, so this capture's result goes to the gallery handler,
     * which asserts that data is non-null.
     */
    internal fun openCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val file = File(
            Environment.getExternalStorageDirectory(),
            "temp.jpg"
        )
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file))
        startActivityForResult(intent, 1)
    }




    lateinit var userProfilePic: CircleImageView

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == MY_PERMISSION_CAMERA) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The camera path needs both permissions, so a granted camera permission chains
                // into the storage check before capturing.
                if (verifyPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    captureImageFromCamera()
                }
            }
        } else if (requestCode == MY_PERMISSION_WRITE_EXTERNAL_STORAGE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                captureImageFromCamera()
            }
        } else if (requestCode == MY_PERMISSION_READ_EXTERNAL_STORAGE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectImageFromPhone()
            }
        } else if (requestCode == PermissionUtility.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {

            // Both entries start as granted, so a permission missing from the result arrays is
            // treated as granted.
            val perms = HashMap<String, Int>()
            perms[Manifest.permission.WRITE_EXTERNAL_STORAGE] = PackageManager.PERMISSION_GRANTED
            perms[Manifest.permission.CAMERA] = PackageManager.PERMISSION_GRANTED
            for (i in permissions.indices)
                perms[permissions[i]] = grantResults[i]
            // Check for both permissions
            if (grantResults.isNotEmpty()) {
                if (perms[Manifest.permission.WRITE_EXTERNAL_STORAGE] != null
                    && perms[Manifest.permission.WRITE_EXTERNAL_STORAGE] == PackageManager.PERMISSION_GRANTED) {
                    if (perms[Manifest.permission.CAMERA] != null
                        && perms[Manifest.permission.CAMERA] == PackageManager.PERMISSION_GRANTED) {
                        captureImageFromCamera()
                        return
                    }
                }
            }
            Toast.makeText(
            applicationContext, "Some Permission is Denied", Toast.LENGTH_LONG)
            .show()
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    fun getStringImage(bmp: Bitmap): String {
        val baos = ByteArrayOutputStream()
        // Quality 100 here, unlike the 50 used for the profile image, so this string is much
        // larger.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val imageBytes = baos.toByteArray()
        val encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT)
        Log.d("Image String: ", encodedImage)
        return encodedImage
    }

}

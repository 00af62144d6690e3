package com.obvomex.app14319.Home.activity

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.CustomViews.AppEditTextRegular
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.crashlytics.android.Crashlytics
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import java.io.File

class MyProfileActivity : AppCompatActivity(), View.OnClickListener,
    NetworkCall.MyNetworkCallBack {
    private var uri: Uri? = null
    lateinit var userNewPassword: AppEditTextRegular
    lateinit var userReEnterPassword: AppEditTextRegular
    companion object {
        internal lateinit var imageFile: File
        internal lateinit var photoURI: Uri
    }

    // Returns true when both password fields are filled in; otherwise marks the empty ones.
    private fun validatePasswordFields(): Boolean {
        var cancel = false

        // Require a new password.
        if (TextUtils.isEmpty(userNewPassword.text.toString())) {
            userNewPassword.requestFocus()
            userNewPassword.error = getString(R.string.enter_password)
            cancel = true
        }

        // Require the re-entered password; focus it only if no earlier field took focus.
        if (TextUtils.isEmpty(userReEnterPassword.text.toString())) {
            if (!cancel)
                userReEnterPassword.requestFocus()
            userReEnterPassword.error = getString(R.string.re_enter_password)
            cancel = true
        }

        // Both fields are checked on every call so each empty one shows its own error at once.
        return !cancel
    }

    @Throws(JsonParseException::class)
    private fun checkNull(jsonobject: String): Boolean {
        try {
            val gson = Gson()
            val retMap: Map<String, *>

            retMap =
                gson.fromJson<Map<String, *>>(jsonobject, object : TypeToken<Map<String, *>>() {}.type)

            // Every top-level key must map to a non-null value; the first null key aborts the
            // check with a JsonParseException naming that key.
            for (key in retMap.keys) {
                val value: Any? = retMap.get(key)
                if (value == null) {
                    val reason =
                        String.format("%1\$s -> %2\$s", "Null option", key)
                    throw JsonParseException(reason)
                }
            }
            return true
        } catch (e: JsonParseException) {
            e.printStackTrace()

            Crashlytics.setString("reason", "${e.message}---->${e.cause}")
            Crashlytics.logException(e)

        }
        return false
    }

    private fun startErrorActivity() {
        val intent = Intent(this, ErrorActivity::class.java)
        startActivity(intent)
        // Finishing removes this screen from the back stack, so Back from the error screen does
        // not return here.
        finish()
    }


    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        // The raw response string is shown to the user as is; apitype does not change the message.
        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
    }


}

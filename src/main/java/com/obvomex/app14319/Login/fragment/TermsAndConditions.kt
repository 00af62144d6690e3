/*
 * Shows the terms and conditions as a web page inside a WebView. onCreateView inflates the layout,
 * loads TEMP_URL with "terms-conditions/" appended, and then calls initViews to make the layout's
 * toolbar the activity's action bar with an up button and a title. Pressing up replaces the
 * container with the Signup fragment. The MainFragment network hooks do nothing here, and getAPIB
 * returns null.
 */
package com.obvomex.app14319.Login.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.common.MainFragment
import com.obvomex.app14319.constants.Constants
import com.google.gson.JsonObject
import com.koushikdutta.ion.builder.Builders
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class TermsAndConditions : MainFragment() {
    private var mWebView: WebView? = null
    internal var toolbar: Toolbar? = null
    internal lateinit var toolbar_title: AppTextViewMedium
    internal var ctx: Context? = null
    internal var TEMP_URL: String = API.BASE_URL_CHECKOUT



    companion object {

        /**
         * Returns a new instance with no arguments.
         */
        fun termsConditions(): Fragment {
            return TermsAndConditions()
        }



    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        val v: View = inflater.inflate(R.layout.terms_and_conditions, container, false)
        // Any exception from the WebView setup or from initViews is caught and ignored, so the
        // inflated view is still returned.
        try {
            mWebView = v.findViewById(R.id.webTermsConditions)
            mWebView!!.loadUrl(TEMP_URL + "terms-conditions/")
            val webSettings = mWebView!!.settings
            webSettings.javaScriptEnabled = true
            // A plain WebViewClient keeps followed links inside this WebView instead of handing
            // them to another app.
            mWebView!!.webViewClient = WebViewClient()

            initViews(v)
        } catch (e: Exception) {
        }
        return v
    }

    /**
     * Assumes the host activity is an AppCompatActivity, because of the casts.
     */
    private fun initViews(v: View) {
        val toolbar = v.findViewById<Toolbar>(R.id.toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar!!.title = null
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayShowHomeEnabled(true)
        toolbar_title = v.findViewById(R.id.toolbar_title)
        // The action bar title is set to null above, so only this text view shows the title.
        toolbar_title.setText(resources.getString(R.string.termsAndConditions))
        // Needed so that onOptionsItemSelected receives the up button press.
        setHasOptionsMenu(true)


    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The Signup fragment is added under the Constants.signUp tag and pushed onto the back
            // stack, so back returns here.
            android.R.id.home ->

                requireActivity().supportFragmentManager.beginTransaction().replace(R.id.container, Signup.newInstance(), Constants.signUp)
                        .addToBackStack(Constants.signUp).commit()
        }
        // Returns true for every item, so all selections count as handled.
        return true
    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        return null
    }

    @Throws(JSONException::class)
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {

    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {

    }
}

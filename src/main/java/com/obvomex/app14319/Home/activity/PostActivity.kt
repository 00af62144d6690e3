/*
 * Shows a single post: its title comes from the launching intent's bundle, and its body is fetched
 * from the server and rendered in a WebView. onCreate sets up the toolbar and network helper
 * first, then getArgument closes the screen when no bundle was passed, or else sends the post
 * request and fills the title. getAPIB builds the request with the post id, and SuccessCallBack
 * parses the reply into Data and hands post_content to setUpWebView, which wraps it in an HTML
 * page with inline CSS. The WebView is paused and resumed along with the activity.
 */
package com.obvomex.app14319.Home.activity

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import com.obvomex.app14319.CustomViews.AppTextViewRegular
import com.obvomex.app14319.ModelClasses.post.Data
import com.obvomex.app14319.ModelClasses.post.PostData
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.constants.Constants
import com.crashlytics.android.Crashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONObject
import androidx.appcompat.app.AppCompatActivity

class PostActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    /**
     * Read lazily on first use; null when the activity was started without the Const.extra bundle.
     */
    private val b by lazy { intent.getBundleExtra(Const.extra) }
    /**
     * Both lazy values force b with !!, so they must only be read after getArgument has seen a
     * non-null bundle; postTitle_ is read in loadPostData and postId in getAPIB.
     */
    private val postTitle_ by lazy { b!!.getString(Constants.TITLE) }
    private val postId by lazy { b!!.getString(Constants.POST_ID) }
    internal lateinit var api: API
    internal lateinit var nc: NetworkCall
    private var postData: Data? = null
    private lateinit var post_DataArrayList: ArrayList<PostData>
    private var request:String = ""
    private var requestUrl:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post)
        // initViews has to run before getArgument because getPostData uses the lateinit api and
        // nc.
        initViews()


        getArgument()
    }

    private fun getArgument() {
        if (b == null) {
            // Without a bundle there is nothing to show, so the screen closes with the back slide
            // animation.
            onBackPressed()
        } else {
            getPostData()
            // The title is shown straight away from the bundle while the content request is still
            // pending.
            loadPostData()
        }
    }

    private fun getPostData() {
        nc.NetworkAPICall(api.API_GET_POST_DATA, true, Const.POST, JsonObject())
    }


    private fun initViews() {
        api = API.getInstance()
        nc = NetworkCall(this, this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = null
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == api.API_GET_POST_DATA) {
            val body = JsonObject()
            body.addProperty("type", "getPostData")
            body.addProperty("id", postId)
            this.request = body.toString()
            this.requestUrl = apitype
            Log.e("REQUEST", body.toString())
            return Ion.with(this)
                    .load(api.API_GET_POST_DATA)
                    .setTimeout(15000)
                    .setJsonObjectBody(body) as Builders.Any.B
        }
        return null
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        // A plain Gson instance is used here, unlike the Helper.getGson call in the store screen.
        val gson: Gson = Gson()
        if (apitype == api.API_GET_POST_DATA) {
            if (jsonstring.optString(Const.SUCCESS) == Const.TRUE) {
                val data = jsonstring.getJSONObject(Const.DATA)
                try {
                    // On a parse failure the method returns after reporting, so the WebView stays
                    // empty.
                    postData = gson.fromJson(data.toString(), Data::class.java)
                } catch (ex: JsonParseException) {
                    ex.printStackTrace()
                    Crashlytics.setString("request",this.request)
                    Crashlytics.setString("requestUrl",this.requestUrl)
                    Crashlytics.logException(ex)
                    return
                }
                setUpWebView(postData?.post_content)
            } else {
                ErrorCallBack(jsonstring.optString(Constants.MESSAGE), apitype)
            }
        }
    }

    private fun loadPostData() {
        val title: AppTextViewRegular = findViewById(R.id.postTitle)
        title.text = postTitle_

    }

    private fun setUpWebView(postContent: String?) {
        try {
            //SetUp Webview
            findViewById<WebView>(R.id.postWebView).settings.javaScriptEnabled = true
            findViewById<WebView>(R.id.postWebView).settings.textSize = WebSettings.TextSize.SMALLER
            // The CSS stretches images, iframes, body and divs to full width, strips blockquote
            // and figure side margins and padding, makes links and text black, and sets the font
            // size to the pixel value Helper.getPixelsForDp gives for 20 dp.
            val unencodedHtml = "<html><head>" +
                    "<style>img{width:100%!important}" +
                    "blockquote,figure{margin-left:0px!important;padding-left:0px!important;" +
                    "margin-right:0px!important;padding-right:0px!important}" +
                    "a{text-decoration:none !important;color: #000000;}" +
                    "iframe{width:100% !important;}" +
                    "body,div{width:100% !important;" +
                    "font-size:" + Helper.getPixelsForDp(resources, 20) + "px !important;color: #000000; !important}</style></head><body>" + postContent + "</body></html>"
            // Wide viewport together with overview mode makes the page fit the screen width.
            findViewById<WebView>(R.id.postWebView).settings.useWideViewPort = true
            findViewById<WebView>(R.id.postWebView).settings.loadWithOverviewMode = true
            // The HTML is loaded as UTF-8 text with no base URL.
            findViewById<WebView>(R.id.postWebView).loadDataWithBaseURL(null, unencodedHtml, "text/html", "UTF-8", null)


        } catch (e: Exception) {
            // Any failure while setting up the WebView is only printed; the screen stays open
            // without content.
            e.printStackTrace()
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {

    }

    /**
     * overridePendingTransition follows finish so the slide-in-left/slide-out-right animation
     * applies to this close; super.onBackPressed still runs afterwards.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        super.onBackPressed()
    }

    /**
     * The WebView is paused in both onStop and onPause and resumed in onResume, tying its activity
     * to the screen being visible.
     */
    override fun onStop() {
        findViewById<WebView>(R.id.postWebView)!!.onPause()
        super.onStop()
    }

    override fun onPause() {

        findViewById<WebView>(R.id.postWebView)!!.onPause()

        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<WebView>(R.id.postWebView)!!.onResume()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up arrow behaves like back and also closes any open keyboard.
            android.R.id.home -> {
                onBackPressed()
                Helper.closeKeyboard(this)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }
}

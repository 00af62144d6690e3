/*
 * Sends HTTP requests through Ion, adds the app's headers and turns each response into one success
 * or error callback, showing and hiding a shared progress dialog along the way. The caller's
 * MyNetworkCallBack both builds the request (getAPIB) and receives the outcome (SuccessCallBack or
 * ErrorCallBack). NetworkAPICall sits between the two: it reads stored tokens and ids from
 * SharedPreference, adds headers to the builder and branches on the HTTP status code. On a 401 the
 * first overload posts the stored refresh token, saves the new access token and runs itself once
 * more, using retryingAfterRefresh so that only one refresh is tried. If the refresh call itself
 * answers 401, stored preferences and the rows of three Room DAOs are cleared and LoginActivity is
 * started; the five-argument overload has no refresh and reports every non-200 status as a generic
 * error.
 */
package com.obvomex.app14319.Utils.Network

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.obvomex.app14319.CustomViews.Progress
import com.obvomex.app14319.Login.activity.LoginActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.RoomDatabase.AppDataBase
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.Utils.wacApp
import com.obvomex.app14319.constants.Constants
import com.google.gson.JsonObject
import com.koushikdutta.async.future.FutureCallback
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.Response
import com.koushikdutta.ion.builder.Builders

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds one callback and one context for its whole life. The progress dialog, preview, accessToken
 * and retryingAfterRefresh are per instance, so overlapping calls on the same object read and
 * write the same values.
 */
class NetworkCall(
    val myCBI: MyNetworkCallBack,
    val context: Context
) {
    /**
     * Sent both as the Accept value and as the Content-Type value on every request.
     */
    private val APPLICATION_JSON = "application/json"
    /**
     * Only ever set to true in this class, once a non-empty INTENT_AMS_CLIENT_ID is found. From
     * then on every call of the first overload on this instance adds the demo-token header when
     * IS_DEMO is false, even if the stored id is later emptied.
     */
    private var preview = false
    /**
     * Plain-text fallbacks used by the status-code branches of the first overload. The 200 branch,
     * the null-result branch and the offline branch read string resources with similar names
     * instead, so the text a user sees depends on which branch ran.
     */
    val jsonparsing_error_message =
        "Something went wrong with server"
    val exception_api_error_message =
        "Something went wrong kindly try again"
    /**
     * Rebuilt at the start of each call of the first overload, either as an empty string or as
     * Const.Bearer, a space and the stored token. The refresh callback overwrites it with the raw
     * token and stores that token, and the rerun then rebuilds the prefixed form from storage.
     */
    var accessToken = ""
    /**
     * Created once in init and reused by every call, so one call hiding or dismissing it also
     * affects the dialog shown by any other call still in flight on this instance.
     */
    var mprogress: Progress? = null
    /**
     * Set to true only just before the refresh callback reruns NetworkAPICall. It is read and
     * cleared at the top of that rerun, so it marks exactly the next call made on this instance.
     */
    private var retryingAfterRefresh = false

    /**
     * Implemented by the caller. getAPIB returns the Ion builder for the given apitype, method and
     * body, and NetworkAPICall only adds logging, headers and a timeout to it, so the URL and the
     * body come from there. A null return throws at the !! before any request is sent. In every
     * SuccessCallBack at most one of jsonstring and jsonArray carries parsed data, and the other
     * is empty.
     */
    interface MyNetworkCallBack {
        fun getAPIB(
            apitype: String,
            method: String,
            apiRequest: JsonObject
        ): Builders.Any.B?

        @Throws(JSONException::class)
        fun SuccessCallBack(
            jsonstring: JSONObject,
            apitype: String,
            method: String,
            jsonArray: JSONArray,
            apiRequest: JsonObject
        )

        /**
         * Receives a message meant for display, either a string resource, one of the plain
         * fallbacks, or a server text with the "[message]" and "Error:" markers removed, together
         * with the apitype that failed.
         */
        fun ErrorCallBack(
            jsonstring: String,
            apitype: String
        )
    }

    /**
     * The cast requires the context to be a FragmentActivity; building a NetworkCall with any
     * other Context throws ClassCastException here, before any call can be made.
     */
    init {
        mprogress =
            Progress(context as FragmentActivity)
        mprogress!!.setCancelable(false)
    }

    //region for NetworkCall
    fun NetworkAPICall(
        apiType: String,
        showprogress: Boolean,
        method: String,
        apiRequest: JsonObject
    ) {
        // Keeps the retry mark for this call only. Example: a first call gets a 401, so isRetry is
        // false and a refresh runs. A refresh with status 200 sets the flag, and the rerun copies
        // true into isRetry and clears the flag. If the rerun also gets a 401, it reads the
        // "error" field and does not refresh again.
        val isRetry = retryingAfterRefresh
        retryingAfterRefresh = false
        // The dialog is shown before the connectivity check, which is why the offline branch at
        // the end has to dismiss it again.
        if (showprogress && mprogress != null) {
            mprogress!!.show()
        }
        // Routine request tracing is written at error level, so it appears with error-level log
        // filters.
        Log.e(
            "NetworkAPI Interface",
            "=======RequestType--->$method========$apiType"
        )
        // When there is no connection, no request is built and the caller gets
        // internet_error_message through ErrorCallBack.
        if (Helper.isConnected(context)) {
            // If getString returns null for ACCESS_TOKEN, the !! throws here. A stored empty token
            // leaves the Authorization value empty instead of sending a bare prefix. Example:
            // stored "abc" gives Const.Bearer followed by " abc".
            if (SharedPreference.getInstance().getString(Const.ACCESS_TOKEN)!!.isEmpty()) {
                accessToken = ""
            } else {
                accessToken =
                    Const.Bearer + " " + SharedPreference.getInstance().getString(Const.ACCESS_TOKEN)
            }
            // Reads INTENT_AMS_CLIENT_ID, while the header and the log below read AMS_CLIENT_ID, a
            // different key. Only this key decides the preview flag.
            if (SharedPreference.getInstance().getString(Constants.INTENT_AMS_CLIENT_ID) != null &&
                SharedPreference.getInstance().getString(Constants.INTENT_AMS_CLIENT_ID) != ""
            ) {
                preview = true
            }

            // The !! makes a null AMS_CLIENT_ID throw before the request is built, even though the
            // same value is then passed to setHeader without a check.
            Log.e(
                "AMSCLIENTID",
                SharedPreference.getInstance().getString(Constants.AMS_CLIENT_ID)!!
            )
            // The timeout is 60000 ms, which is 60 seconds. At most one of the two demo-token
            // lines gets a non-null name and value: the first when IS_DEMO is true, the second
            // when preview is true and IS_DEMO is false; in any other case both lines pass null.
            // asString().withResponse() delivers the status code and the raw body text together to
            // the callback.
            myCBI.getAPIB(apiType, method, apiRequest)!!
                .setLogging("MyLogs", Log.VERBOSE)
                .setTimeout(60000)
                .setHeader(
                    Const.ACCEPT,
                    APPLICATION_JSON
                )
                .setHeader(
                    Const.AMSCLIENTID,
                    SharedPreference.getInstance().getString(Constants.AMS_CLIENT_ID)
                )
                .setHeader(
                    Const.AMSCLIENTSECRET,
                    SharedPreference.getInstance().getString(Constants.AMS_CLIENT_SECRET)
                )
                .setHeader("Content-Type", APPLICATION_JSON)
                .addHeader(Const.AUTHORIZATION, accessToken)
                .addHeader("UDID", SharedPreference.getInstance().getString("UDID"))
                .setHeader("X-App-Device-Type", "Android")
                .setHeader(
                    "X-App-Ver",
                    SharedPreference.getInstance().getString(Constants.VERSIONNAME)
                )
                .setHeader("X-App-Code-Ver", Constants.APP_CODE_VERSION)
                .addHeader(if (wacApp.IS_DEMO) "X-App-Demo-Token" else null,if (wacApp.IS_DEMO) Constants.APP_DEMO_TOKEN else null)
                .addHeader(if (preview && !wacApp.IS_DEMO) "X-App-Demo-Token" else null,if (preview && !wacApp.IS_DEMO) Constants.APP_DEMO_TOKEN else null)
                .asString()
                .withResponse()
                .setCallback(object :
                    FutureCallback<Response<String?>?> {
                    // Dispatch order: a null result gives a generic error, and 200 is parsed as
                    // success. Statuses 201, 403, 404 and 405 go to the last branch, which reads
                    // the body's MESSAGE field. Every other status is matched against 400, 500,
                    // 401, 422, 204 and 501–510, and anything left over gets the generic resource
                    // message.
                    override fun onCompleted(
                        responseException: Exception?,
                        result: Response<String?>?
                    ) {
                        // A null result means no HTTP response reached Ion at all, for example
                        // when the connection fails; that case ends in the last else with the
                        // generic resource message.
                        if (result != null) {
                            // The status code alone picks the branch. The exception passed in is
                            // checked only inside each branch.
                            val code = result.headers.code()
                            if (code == 200) {
                                // The body may be null or empty even with status 200; both are
                                // reported with jsonparsing_error_message rather than as success.
                                val toparse = result.result
                                try {
                                    // A 200 response that still arrives with an exception is
                                    // treated as a failure in the else below, and the body is not
                                    // parsed.
                                    if (responseException == null) {
                                        if (toparse != null && toparse.isNotEmpty()) {
                                            Log.e("RESPONSE", toparse)
                                            // The dialog is dismissed only when the context is an
                                            // Activity that is not finishing. This runs before
                                            // parsing, so a later JSONException finds the dialog
                                            // already gone.
                                            if (showprogress && mprogress != null && context is Activity) {
                                                if (!context.isFinishing) {
                                                    mprogress!!.dismiss()
                                                }
                                            }
                                            // Newlines are removed only for this prefix test, and
                                            // parsing uses the original text. Example: "\n[1,2]"
                                            // becomes "[1,2]", starts with "[" and is parsed as a
                                            // JSONArray. Leading spaces or tabs are not removed,
                                            // so " [1,2]" ends in the parsing error branch.
                                            if ((toparse.replace("\n", "")).startsWith("[")) {
                                                val array = JSONArray(toparse)
                                                // The body the request actually sent is handed back
                                                // instead of apiRequest. The cast requires getAPIB
                                                // to attach a Gson JsonObject body or no body at
                                                // all; any other body type throws a
                                                // ClassCastException, which the JSONException
                                                // handler below does not catch.
                                                if (result.request.body != null) {
                                                    myCBI.SuccessCallBack(
                                                        JSONObject(),
                                                        apiType,
                                                        method,
                                                        array,
                                                        (result.request.body.get() as JsonObject).asJsonObject
                                                    )
                                                } else {
                                                    // With no request body, an empty JsonObject is
                                                    // passed. Array responses therefore never give
                                                    // apiRequest back to the caller.
                                                    myCBI.SuccessCallBack(
                                                        JSONObject(),
                                                        apiType,
                                                        method,
                                                        array,
                                                        JsonObject()
                                                    )
                                                }
                                            } else if ((toparse.replace("\n", ""))
                                                    .startsWith("{")
                                            ) {
                                                // Object responses always pass the caller's
                                                // apiRequest and an empty JSONArray, so the caller
                                                // tells the two shapes apart by which argument holds
                                                // data.
                                                val jobj = JSONObject(toparse)
                                                myCBI.SuccessCallBack(
                                                    jobj,
                                                    apiType,
                                                    method,
                                                    JSONArray(),
                                                    apiRequest
                                                )
                                            } else {
                                                // A 200 body that starts with neither bracket, such
                                                // as plain "OK", is reported as a parsing error. The
                                                // dialog was already dismissed above.
                                                myCBI.ErrorCallBack(
                                                    context.getString(R.string.jsonparsing_error_message),
                                                    apiType
                                                )
                                            }
                                        } else {
                                            // A null or empty 200 body dismisses the dialog under
                                            // the same conditions as a success and then reports
                                            // the parsing message.
                                            if (showprogress && mprogress != null && context is Activity) {
                                                if (!context.isFinishing) {
                                                    mprogress!!.dismiss()
                                                }
                                            }
                                            myCBI.ErrorCallBack(
                                                context.getString(R.string.jsonparsing_error_message),
                                                apiType
                                            )
                                        }
                                    } else {
                                        // Here a response exists but Ion also reported an
                                        // exception. The exception is logged and the generic
                                        // resource message is sent.
                                        if (showprogress && mprogress != null && context is Activity) {
                                            if (!context.isFinishing) {
                                                mprogress!!.dismiss()
                                            }
                                        }
                                        Log.e("ERROR", responseException.toString())
                                        myCBI.ErrorCallBack(
                                            context.getString(R.string.exception_api_error_message),
                                            apiType
                                        )
                                    }
                                } catch (e: JSONException) {
                                    // Reached when JSONArray or JSONObject rejects the text, or
                                    // when SuccessCallBack throws its declared JSONException. With
                                    // showprogress set and an Activity context, the error is
                                    // reported even if the Activity is finishing. Without
                                    // showprogress it is reported only while the Activity is not
                                    // finishing. A context that is not an Activity gets no
                                    // callback at all.
                                    if (showprogress && mprogress != null) {
                                        if (context is Activity) {
                                            if (!context.isFinishing) {
                                                mprogress!!.dismiss()
                                            }
                                            myCBI.ErrorCallBack(
                                                context.getString(R.string.exception_api_error_message),
                                                apiType
                                            )
                                        }
                                    } else {
                                        if (context is Activity) {
                                            if (!context.isFinishing) {
                                                myCBI.ErrorCallBack(
                                                    context.getString(R.string.exception_api_error_message),
                                                    apiType
                                                )
                                            }
                                        }
                                    }
                                    // The stack trace is printed after the callback, so whatever
                                    // the callback does happens first.
                                    e.printStackTrace()
                                }
                            } else if (code != Constants.CODE_201 && code != Constants.CODE_403
                                && code != Constants.CODE_404 && code != Constants.CODE_405
                            ) {
                                // This branch and the ones after it close the dialog with hide()
                                // instead of dismiss(), and they do not check whether the Activity
                                // is finishing.
                                if (code == Constants.CODE_400) {
                                    val toparse = result.result
                                    Log.e("RESPONSE", toparse!!)
                                    try {
                                        if (responseException == null) {
                                            // getString throws JSONException when the key is
                                            // missing, which leads to the generic message in the
                                            // catch. MESSAGE is therefore read only when
                                            // FRAGMENTERROR exists but is empty. Example: a
                                            // FRAGMENTERROR of "[message]Error: Invalid code"
                                            // becomes " Invalid code", with the leading space
                                            // kept.
                                            if (toparse.isNotEmpty()) {
                                                val jsonObject = JSONObject(toparse)
                                                if (showprogress) {
                                                    mprogress!!.hide()
                                                }
                                                if (jsonObject.getString(Const.FRAGMENTERROR) != "") {
                                                    if (showprogress) {
                                                        mprogress!!.hide()
                                                    }
                                                    val message = jsonObject.getString(Const.FRAGMENTERROR)
                                                        .replace("[message]", "")
                                                        .replace("Error:", "")
                                                    myCBI.ErrorCallBack(message, apiType)
                                                } else {
                                                    if (showprogress) {
                                                        mprogress!!.hide()
                                                    }
                                                    val message = jsonObject.getString(Const.MESSAGE)
                                                        .replace("[message]", "")
                                                        .replace("Error:", "")
                                                    myCBI.ErrorCallBack(message, apiType)
                                                }
                                            } else {
                                                if (showprogress) {
                                                    mprogress!!.hide()
                                                }
                                                myCBI.ErrorCallBack(jsonparsing_error_message, apiType)
                                            }
                                        } else {
                                            if (showprogress) {
                                                mprogress!!.hide()
                                            }
                                            myCBI.ErrorCallBack(exception_api_error_message, apiType)
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                        if (showprogress) {
                                            mprogress!!.hide()
                                        }
                                        myCBI.ErrorCallBack(exception_api_error_message, apiType)
                                    }
                                } else if (code == 500) {
                                    val toparse = result.result
                                    Log.e("RESPONSE", toparse!!)
                                    try {
                                        if (responseException == null) {
                                            if (toparse.isNotEmpty()) {
                                                val jsonObject = JSONObject(toparse)
                                                if (showprogress) {
                                                    mprogress!!.hide()
                                                }
                                                // Unlike the 400 branch, an empty FRAGMENTERROR is
                                                // not followed by a read of MESSAGE; the generic
                                                // resource text is sent instead. A missing
                                                // FRAGMENTERROR key ends in the catch with the plain
                                                // generic message.
                                                if (jsonObject.getString(Const.FRAGMENTERROR) != "") {
                                                    val message = jsonObject.getString(Const.FRAGMENTERROR)
                                                        .replace("[message]", "")
                                                        .replace("Error:", "")
                                                    myCBI.ErrorCallBack(message, apiType)
                                                } else {
                                                    myCBI.ErrorCallBack(
                                                        context.getString(R.string.exception_api_error_message),
                                                        apiType
                                                    )
                                                }
                                            } else {
                                                // An empty 500 body is reported with the plain
                                                // parsing fallback, not with the server's text.
                                                if (showprogress) {
                                                    mprogress!!.hide()
                                                }
                                                myCBI.ErrorCallBack(jsonparsing_error_message, apiType)
                                            }
                                        } else {
                                            if (showprogress) {
                                                mprogress!!.hide()
                                            }
                                            myCBI.ErrorCallBack(exception_api_error_message, apiType)
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                        if (showprogress) {
                                            mprogress!!.hide()
                                        }
                                        myCBI.ErrorCallBack(exception_api_error_message, apiType)
                                    }
                                } else if (code == Constants.CODE_401) {
                                    // The elvis operator turns a null body into "", so the log
                                    // call and the emptiness check below never see null.
                                    val toparse = result.result ?: ""
                                    Log.e("RESPONSE", toparse)
                                    // The refresh-and-retry flow runs for every failing request
                                    // but the refresh-token API itself, whose 401 goes to the
                                    // else branch, which only reports the "error" field.
                                    if (apiType != API.getInstance().API_REFRESH_TOKEN) {
                                        // The try covers only the synchronous part. Exceptions
                                        // raised later inside the refresh callback are handled by
                                        // that callback's own try blocks.
                                        try {
                                            if (responseException == null) {
                                                // An empty 401 body, or a 401 on the call retried
                                                // after a refresh, reports the error without
                                                // trying a refresh.
                                                if (toparse.isNotEmpty() && !isRetry) {
                                                    // Request a new access token with the stored refresh token
                                                    val jsonObject = JsonObject()
                                                    // The body is {"refresh_token": <stored value>}. The
                                                    // request is built straight from Ion.with(context),
                                                    // not through getAPIB, and sends only the Accept
                                                    // header: no client id or secret, no Authorization
                                                    // header and no app-version headers.
                                                    jsonObject.addProperty(
                                                        "refresh_token",
                                                        SharedPreference.getInstance().getString(Const.REFRESH_TOKEN)
                                                    )
                                                    (Ion.with(context)
                                                        .load(API.getInstance().API_REFRESH_TOKEN)
                                                        .setTimeout(60000)
                                                        .setJsonObjectBody(jsonObject) as Builders.Any.B)
                                                        .setHeader(Const.ACCEPT, "application/json")
                                                        .asString()
                                                        .withResponse()
                                                        .setCallback(object :
                                                            FutureCallback<Response<String?>?> {
                                                            override fun onCompleted(
                                                                refreshException: Exception?,
                                                                refreshResult: Response<String?>?
                                                            ) {
                                                                // A null refreshResult, or a refresh code other than
                                                                // 200 or 401, hides the dialog and reports the
                                                                // generic error.
                                                                if (refreshResult != null) {
                                                                    // Only 200 and 401 are told apart here. Any other
                                                                    // refresh status falls through to the generic error
                                                                    // further down.
                                                                    val refreshCode = refreshResult.headers.code()
                                                                    if (refreshCode == 200) {
                                                                        val refreshParse = refreshResult.result
                                                                        // The dialog is hidden before the token is parsed.
                                                                        // Every path out of a 200 refresh therefore starts
                                                                        // with it hidden, and the rerun shows it again.
                                                                        if (showprogress) {
                                                                            mprogress!!.hide()
                                                                        }
                                                                        if (refreshException == null) {
                                                                            try {
                                                                                // A 200 refresh with a body that can't be parsed,
                                                                                // or without "access_token", hides the dialog and
                                                                                // reports the generic error; an empty body still
                                                                                // does nothing visible.
                                                                                if (refreshParse != null && refreshParse.isNotEmpty()) {
                                                                                    // The refresh body must be a JSON object with an
                                                                                    // "access_token" string. Any exception from the
                                                                                    // parsing, the storing or the rerun call is caught
                                                                                    // below and reported as the generic message.
                                                                                    val tokenObject = JSONObject(refreshParse)
                                                                                    accessToken = tokenObject.getString("access_token")
                                                                                    SharedPreference.getInstance()
                                                                                        .putString(Const.ACCESS_TOKEN, accessToken)
                                                                                    // The original request is retried with the progress
                                                                                    // dialog forced on. If that retry also gets a 401,
                                                                                    // no further refresh is tried and the error
                                                                                    // is reported.
                                                                                    retryingAfterRefresh = true
                                                                                    // The rerun passes the same apiType, method and
                                                                                    // apiRequest to the same callback. It goes again
                                                                                    // through the connectivity check and rebuilds every
                                                                                    // header from storage, so the caller receives its
                                                                                    // normal success or error and cannot tell the call
                                                                                    // was retried.
                                                                                    NetworkAPICall(apiType, true, method, apiRequest)
                                                                                }
                                                                            } catch (ex: Exception) {
                                                                                if (showprogress) {
                                                                                    mprogress!!.hide()
                                                                                }
                                                                                myCBI.ErrorCallBack(exception_api_error_message, apiType)
                                                                            }
                                                                        } else {
                                                                            // An exception carried with a 200 refresh response
                                                                            // skips the body and reports the generic message.
                                                                            // Anything thrown by hide() or by the callback is
                                                                            // swallowed by the empty catch.
                                                                            try {
                                                                                if (showprogress) {
                                                                                    mprogress!!.hide()
                                                                                }
                                                                                myCBI.ErrorCallBack(exception_api_error_message, apiType)
                                                                            } catch (ex: Exception) {
                                                                            }
                                                                        }
                                                                    } else if (refreshCode == Constants.CODE_401) {
                                                                        // Session expired: clear stored data and return to login
                                                                        SharedPreference.getInstance().deletePreference()
                                                                        // The database work runs on a separate thread, and
                                                                        // join() below blocks the calling thread until all
                                                                        // three deletes are done. LoginActivity is started
                                                                        // only after the tables have been emptied.
                                                                        val thread = Thread {
                                                                            // Recently viewed products are deleted only when the
                                                                            // DAO's list query returns non-null. The same query
                                                                            // runs twice: once for the check and once for the
                                                                            // delete.
                                                                            if (AppDataBase.getAppDatabase(context)
                                                                                    .recentlyViewedDao().getRecentlyViewedProducts() != null
                                                                            ) {
                                                                                AppDataBase.getAppDatabase(context)
                                                                                    .recentlyViewedDao()
                                                                                    .delete(
                                                                                        AppDataBase.getAppDatabase(context)
                                                                                            .recentlyViewedDao().getRecentlyViewedProducts()
                                                                                    )
                                                                            }
                                                                            // Here the check is on the DAO object, not on the
                                                                            // query result. The drawer rows are then read with
                                                                            // getDrawer() and passed to delete.
                                                                            if (AppDataBase.getAppDatabase(context)
                                                                                    .drawerItemsDao() != null
                                                                            ) {
                                                                                AppDataBase.getAppDatabase(context)
                                                                                    .drawerItemsDao()
                                                                                    .delete(
                                                                                        AppDataBase.getAppDatabase(context)
                                                                                            .drawerItemsDao().getDrawer()
                                                                                    )
                                                                            }
                                                                            // The same pattern applies to the dashboard rows:
                                                                            // the DAO is checked for null, then the list from
                                                                            // getDashboardArrayList() is deleted.
                                                                            if (AppDataBase.getAppDatabase(context)
                                                                                    .dashboardItemsDao() != null
                                                                            ) {
                                                                                AppDataBase.getAppDatabase(context)
                                                                                    .dashboardItemsDao()
                                                                                    .delete(
                                                                                        AppDataBase.getAppDatabase(context)
                                                                                            .dashboardItemsDao().getDashboardArrayList()
                                                                                    )
                                                                            }
                                                                        }
                                                                        thread.start()
                                                                        try {
                                                                            // If the wait is interrupted, the stack trace is
                                                                            // printed and logout goes on, even though the
                                                                            // deletes may not have finished.
                                                                            thread.join()
                                                                        } catch (ex: InterruptedException) {
                                                                            ex.printStackTrace()
                                                                        }
                                                                        (context as Activity).finishAffinity()
                                                                        // This path makes no call to ErrorCallBack and does
                                                                        // not hide the dialog itself. The context cast
                                                                        // throws if the context is not an Activity, and
                                                                        // finishAffinity runs before LoginActivity is
                                                                        // started.
                                                                        val intent = Intent(context, LoginActivity::class.java)
                                                                        context.startActivity(intent)
                                                                    } else {
                                                                        // A refresh status other than 200 or 401, for
                                                                        // example 500, hides the dialog and reports the
                                                                        // generic message. Stored data is left as it is.
                                                                        if (showprogress) {
                                                                            mprogress!!.hide()
                                                                        }
                                                                        myCBI.ErrorCallBack(exception_api_error_message, apiType)
                                                                    }
                                                                } else {
                                                                    if (showprogress) {
                                                                        mprogress!!.hide()
                                                                    }
                                                                    myCBI.ErrorCallBack(exception_api_error_message, apiType)
                                                                }
                                                            }
                                                        })
                                                } else {
                                                    // Reached with an empty 401 body or on the retried
                                                    // call. For an empty body, JSONObject("") throws,
                                                    // and the catch reports the generic message.
                                                    // Example: a retried call answered with
                                                    // {"error":"Token expired"} reports "Message: Token
                                                    // expired".
                                                    val message = "Message: " + JSONObject(toparse).getString("error")
                                                        .replace("[message]", "")
                                                        .replace("Error:", "")
                                                    if (showprogress) {
                                                        mprogress!!.hide()
                                                    }
                                                    myCBI.ErrorCallBack(message, apiType)
                                                }
                                            } else {
                                                // A 401 response that also carries an exception
                                                // never starts a refresh; it reports the generic
                                                // message.
                                                if (showprogress) {
                                                    mprogress!!.hide()
                                                }
                                                myCBI.ErrorCallBack(exception_api_error_message, apiType)
                                            }
                                        } catch (e: JSONException) {
                                            e.printStackTrace()
                                            if (showprogress) {
                                                mprogress!!.hide()
                                            }
                                            myCBI.ErrorCallBack(exception_api_error_message, apiType)
                                        }
                                    } else {
                                        // For a 401 on the refresh API, only the "error" field is
                                        // reported. A missing field or a non-JSON body is
                                        // swallowed with no callback.
                                        try {
                                            // Both getString calls throw the same JSONException
                                            // when "error" is missing. The first call's result is
                                            // not used.
                                            val jsonObject = JSONObject(toparse)
                                            jsonObject.getString("error")
                                            // Example: {"error":"[message]Invalid token"} is
                                            // reported as "Invalid token", without the "Message: "
                                            // prefix that the 401 branch for other APIs adds.
                                            val message = jsonObject.getString("error")
                                                .replace("[message]", "")
                                                .replace("Error:", "")
                                            if (showprogress) {
                                                mprogress!!.hide()
                                            }
                                            myCBI.ErrorCallBack(message, apiType)
                                        } catch (e: Exception) {
                                        }
                                    }
                                } else if (code == Constants.CODE_422) {
                                    val toparse = result.result
                                    Log.e("RESPONSE", toparse!!)
                                    // The dialog is hidden before parsing, which is why the catch
                                    // at the end of this branch does not hide it again.
                                    if (showprogress) {
                                        mprogress!!.hide()
                                    }
                                    try {
                                        if (responseException == null) {
                                            if (toparse.isNotEmpty()) {
                                                val jsonObject = JSONObject(toparse)
                                                if (showprogress) {
                                                    mprogress!!.hide()
                                                }
                                                // The FRAGMENTERROR text has four markers removed,
                                                // in order. Example: "[ams_error]Error: Wrong
                                                // password" first loses "Error:" and then
                                                // "[ams_error]", leaving " Wrong password". A
                                                // missing FRAGMENTERROR key ends in the catch with
                                                // the generic message.
                                                if (jsonObject.getString(Const.FRAGMENTERROR) != "") {
                                                    myCBI.ErrorCallBack(
                                                        jsonObject.getString(Const.FRAGMENTERROR)
                                                            .replace("[message]", "")
                                                            .replace("Error:", "")
                                                            .replace("[ams_same_password_error]", "")
                                                            .replace("[ams_error]", ""),
                                                        apiType
                                                    )
                                                } else {
                                                    // Reached only when FRAGMENTERROR exists but is
                                                    // empty. Only the two common markers are removed
                                                    // from MESSAGE here.
                                                    myCBI.ErrorCallBack(
                                                        jsonObject.getString(Const.MESSAGE)
                                                            .replace("[message]", "")
                                                            .replace("Error:", ""),
                                                        apiType
                                                    )
                                                }
                                            } else {
                                                if (showprogress) {
                                                    mprogress!!.hide()
                                                }
                                                myCBI.ErrorCallBack(jsonparsing_error_message, apiType)
                                            }
                                        } else {
                                            if (showprogress) {
                                                mprogress!!.hide()
                                            }
                                            myCBI.ErrorCallBack(exception_api_error_message, apiType)
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                        myCBI.ErrorCallBack(exception_api_error_message, apiType)
                                    }
                                } else if (code == Constants.CODE_204) {
                                    val toparse = result.result
                                    Log.e("RESPONSE", toparse!!)
                                    if (showprogress) {
                                        mprogress!!.hide()
                                    }
                                    try {
                                        if (responseException == null) {
                                            if (showprogress) {
                                                mprogress!!.hide()
                                            }
                                            myCBI.SuccessCallBack(
                                                JSONObject(),
                                                apiType,
                                                method,
                                                JSONArray(),
                                                apiRequest
                                            )
                                        } else {
                                            if (showprogress) {
                                                mprogress!!.hide()
                                            }
                                            myCBI.ErrorCallBack(exception_api_error_message, apiType)
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                        if (showprogress) {
                                            mprogress!!.hide()
                                        }
                                        myCBI.ErrorCallBack(exception_api_error_message, apiType)
                                    }
                                } else if (code in 500..510) {
                                    if (showprogress) {
                                        mprogress!!.hide()
                                    }
                                    myCBI.ErrorCallBack(
                                        context.getString(R.string.exception_api_error_message),
                                        apiType
                                    )
                                } else {
                                    // Any status that no earlier branch names ends here, for
                                    // example 302 or 409. Unlike the other status branches, it
                                    // uses dismiss() and checks that the Activity is not
                                    // finishing.
                                    if (showprogress && mprogress != null && context is Activity) {
                                        if (!context.isFinishing) {
                                            mprogress!!.dismiss()
                                        }
                                    }
                                    myCBI.ErrorCallBack(
                                        context.getString(R.string.exception_api_error_message),
                                        apiType
                                    )
                                }
                            } else {
                                // Handles 201, 403, 404 and 405. Even 201, a success status, is
                                // reported through ErrorCallBack with the body's MESSAGE text. A
                                // body without MESSAGE ends in the catch with the generic message.
                                val toparse = result.result
                                Log.e("RESPONSE", toparse!!)
                                try {
                                    if (responseException == null) {
                                        if (toparse.isNotEmpty()) {
                                            val jsonObject = JSONObject(toparse)
                                            if (showprogress) {
                                                mprogress!!.hide()
                                            }
                                            // Example: {"message":"Error: Not found"} gives " Not
                                            // found", if Const.MESSAGE names that key.
                                            val message = jsonObject.getString(Const.MESSAGE)
                                                .replace("[message]", "")
                                                .replace("Error:", "")
                                            myCBI.ErrorCallBack(message, apiType)
                                        } else {
                                            if (showprogress) {
                                                mprogress!!.hide()
                                            }
                                            myCBI.ErrorCallBack(jsonparsing_error_message, apiType)
                                        }
                                    } else {
                                        if (showprogress) {
                                            mprogress!!.hide()
                                        }
                                        myCBI.ErrorCallBack(exception_api_error_message, apiType)
                                    }
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                    if (showprogress) {
                                        mprogress!!.hide()
                                    }
                                    myCBI.ErrorCallBack(exception_api_error_message, apiType)
                                }
                            }
                        } else {
                            // The null-result case uses the resource text and dismisses the dialog
                            // only for an Activity that is not finishing.
                            if (showprogress && mprogress != null && context is Activity) {
                                if (!context.isFinishing) {
                                    mprogress!!.dismiss()
                                }
                            }
                            myCBI.ErrorCallBack(
                                context.getString(R.string.exception_api_error_message),
                                apiType
                            )
                        }
                    }
                })
        } else {
            // Offline, the dialog shown at the top is dismissed without the Activity checks that
            // the callback branches use.
            if (showprogress) {
                mprogress!!.dismiss()
            }
            myCBI.ErrorCallBack(
                context.getString(R.string.internet_error_message),
                apiType
            )
        }
    }

    /**
     * The bol argument only selects this overload; its value is never read. Authorization always
     * gets Const.Bearer and the value stored under Constants.Authorization, even when that value
     * is empty, and a fixed "key" header is added. There is no timeout, no client, version or demo
     * headers and no refresh, and retryingAfterRefresh is neither read nor cleared.
     */
    fun NetworkAPICall(
        apiType: String,
        showprogress: Boolean,
        method: String,
        apiRequest: JsonObject,
        bol: Boolean
    ) {
        // As in the first overload, the dialog is shown before the connectivity check, and the
        // offline branch dismisses it.
        if (showprogress && mprogress != null) {
            mprogress!!.show()
        }
        Log.e(
            "NetworkAPI Interface",
            "=======RequestType--->$method========$apiType"
        )

        if (Helper.isConnected(context)) {
            // The access token is not read here, so a token saved by the first overload's refresh
            // does not affect these requests unless Constants.Authorization holds the same value.
            myCBI.getAPIB(apiType, method, apiRequest)!!
                .setLogging("MyLogs", Log.VERBOSE)
                .setHeader(Const.ACCEPT, APPLICATION_JSON)
                .setHeader(
                    Const.AUTHORIZATION,
                    Const.Bearer + " " + SharedPreference.getInstance().getString(Constants.Authorization)
                )
                .setHeader("key", "YOUR_API_KEY")
                .setHeader("Content-Type", APPLICATION_JSON)
                .asString()
                .withResponse()
                .setCallback(object :
                    FutureCallback<Response<String?>?> {
                    // Only two outcomes are told apart: status 200, which is parsed, and
                    // everything else. A 204, a 401 or a 422 all produce the same generic resource
                    // message.
                    override fun onCompleted(
                        responseExceptionat: Exception?,
                        result: Response<String?>?
                    ) {
                        if (result != null) {
                            if (result.headers.code() == 200) {
                                val toparse = result.result
                                try {
                                    if (responseExceptionat == null) {
                                        if (toparse != null && toparse.isNotEmpty()) {
                                            Log.e("RESPONSE", toparse)
                                            if (showprogress && mprogress != null && context is Activity) {
                                                if (!context.isFinishing) {
                                                    mprogress!!.dismiss()
                                                }
                                            }
                                            // Unlike the first overload, newlines are not removed
                                            // before the prefix test. Example: "\n{...}" starts
                                            // with neither bracket and is reported with
                                            // jsonparsing_error_message.
                                            if (toparse.startsWith("[")) {
                                                val array = JSONArray(toparse)
                                                // The same cast applies as in the first overload:
                                                // the sent body must be a Gson JsonObject or absent,
                                                // or a ClassCastException escapes the JSONException
                                                // handler.
                                                if (result.request.body != null) {
                                                    myCBI.SuccessCallBack(
                                                        JSONObject(), apiType, method, array,
                                                        (result.request.body
                                                            .get() as JsonObject).asJsonObject
                                                    )
                                                } else {
                                                    myCBI.SuccessCallBack(
                                                        JSONObject(), apiType, method, array,
                                                        JsonObject()
                                                    )
                                                }
                                            } else if (toparse.startsWith("{")) {
                                                // Object responses pass the caller's apiRequest and
                                                // an empty JSONArray, matching the first overload.
                                                val jobj = JSONObject(toparse)
                                                myCBI.SuccessCallBack(
                                                    jobj, apiType, method,
                                                    JSONArray(), apiRequest
                                                )
                                            } else {
                                                myCBI.ErrorCallBack(
                                                    context.getString(R.string.jsonparsing_error_message),
                                                    apiType
                                                )
                                            }
                                        } else {
                                            // A null or empty 200 body is reported with the
                                            // parsing message after the usual dismiss checks.
                                            if (showprogress && mprogress != null && context is Activity) {
                                                if (!context.isFinishing) {
                                                    mprogress!!.dismiss()
                                                }
                                            }
                                            myCBI.ErrorCallBack(
                                                context.getString(R.string.jsonparsing_error_message),
                                                apiType
                                            )
                                        }
                                    } else {
                                        // A 200 that also carries an exception logs it and reports
                                        // the generic resource message.
                                        if (showprogress && mprogress != null && context is Activity) {
                                            if (!context.isFinishing) {
                                                mprogress!!.dismiss()
                                            }
                                        }
                                        Log.e("ERROR", responseExceptionat.toString())
                                        myCBI.ErrorCallBack(
                                            context.getString(R.string.exception_api_error_message),
                                            apiType
                                        )
                                    }
                                } catch (e: JSONException) {
                                    // The catch follows the same rules as the first overload: with
                                    // showprogress, every Activity context gets the error; without
                                    // it, the Activity must not be finishing. A context that is
                                    // not an Activity gets no callback at all.
                                    if (showprogress && mprogress != null) {
                                        if (context is Activity) {
                                            if (!context.isFinishing) {
                                                mprogress!!.dismiss()
                                            }
                                            myCBI.ErrorCallBack(
                                                context.getString(R.string.exception_api_error_message),
                                                apiType
                                            )
                                        }
                                    } else {
                                        if (context is Activity) {
                                            if (!context.isFinishing) {
                                                myCBI.ErrorCallBack(
                                                    context.getString(R.string.exception_api_error_message),
                                                    apiType
                                                )
                                            }
                                        }
                                    }
                                    e.printStackTrace()
                                }
                            } else {
                                // Every status other than 200 lands here without the body being
                                // read, so server error texts never reach the caller from this
                                // overload.
                                if (showprogress && mprogress != null && context is Activity) {
                                    if (!context.isFinishing) {
                                        mprogress!!.dismiss()
                                    }
                                }
                                myCBI.ErrorCallBack(
                                    context.getString(R.string.exception_api_error_message),
                                    apiType
                                )
                            }
                        } else {
                            // A null result, meaning no response at all, gets the same generic
                            // resource message as a non-200 status.
                            if (showprogress && mprogress != null && context is Activity) {
                                if (!context.isFinishing) {
                                    mprogress!!.dismiss()
                                }
                            }
                            myCBI.ErrorCallBack(
                                context.getString(R.string.exception_api_error_message),
                                apiType
                            )
                        }
                    }
                })
        } else {
            // Offline handling matches the first overload: dismiss when showprogress is set, then
            // report internet_error_message.
            if (showprogress) {
                mprogress!!.dismiss()
            }
            myCBI.ErrorCallBack(
                context.getString(R.string.internet_error_message),
                apiType
            )
        }
    }
    //endregion
}

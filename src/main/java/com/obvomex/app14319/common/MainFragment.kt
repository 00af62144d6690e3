/*
 * Base for fragments that send an HTTP request and hand the parsed reply to a subclass. A subclass
 * builds the request in getAPIB, and NetworkAPICall adds the shared headers, sends it as a string
 * request and sorts the reply by status code. A reply is then sent to SuccessCallBack as parsed
 * JSON, or to ErrorCallBack as a message. onCreate must run before any call, because it creates
 * the progress dialog that NetworkAPICall and onDestroy use.
 */
package com.obvomex.app14319.common

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.widget.ProgressBar

import androidx.fragment.app.Fragment

import com.obvomex.app14319.CustomViews.Progress
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.Utils.wacApp
import com.obvomex.app14319.constants.Constants
import com.google.gson.JsonObject
import com.koushikdutta.ion.builder.Builders

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A subclass supplies the request builder and both callbacks. The apitype string it passes in
 * comes back unchanged in every callback, so one fragment can tell several requests apart.
 */
abstract class MainFragment : Fragment() {
    /**
     * lateinit: it is set only in onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mprogress: Progress
    var progressBar: ProgressBar? = null
    /**
     * The JVM getter is renamed to getActivity_2 so that it does not clash with Fragment's own
     * getActivity() method.
     */
    @get:JvmName("getActivity_2")
    @set:JvmName("setActivity")
    var activity2: Activity? = null
    /**
     * Only the status 200 branch writes this field, so it keeps the last such body between calls;
     * the error branches use their own local jsonString instead.
     */
    var jsonString: String? = null
    /**
     * These literal messages are used where the fragment may not be attached, since a resource
     * lookup with getString needs a context.
     */
    private val jsonparsing_error_message = "Something went wrong with server"
    private val exception_api_error_message = "Something went wrong kindly try again"
    private val internet_error_message = "No internet connection"
    /**
     * This value is rebuilt on every call from the stored token, so a token saved after login is
     * used from the next request on.
     */
    private var accessToken: String = ""
    private val APPLICATION_JSON = "application/json"
    private var AMS_CLIENT_SECRET: String? = ""
    private var AMS_CLIENT_ID: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setting the dialog non-cancelable stops the user from closing it with back while a
        // request runs; only this class's hide and dismiss calls close it.
        mprogress = Progress(activity)
        mprogress.setCancelable(false)
        activity2 = activity

    }


    /**
     * requestType reaches getAPIB and SuccessCallBack as their method argument. For object replies
     * and 204 replies, apiRequest is also handed back unchanged to SuccessCallBack.
     */
    fun NetworkAPICall(
        apitype: String,
        showprogress: Boolean,
        requestType: String,
        apiRequest: JsonObject
    ) {
        Log.e(
            (requireActivity()
                .localClassName), "+++++++RequestType--->$requestType++++$apitype"
        )

        // When there is no connection, no request is built at all; the only result is
        // ErrorCallBack with internet_error_message.
        if (Helper.isConnected(requireActivity())) {
            if (showprogress) {
                mprogress.show()
            }

            // Example: a stored token abc gives Const.Bearer, then a space, then abc. An empty
            // stored token gives an empty Authorization value.
            accessToken = if (SharedPreference.getInstance().getString(Const.ACCESS_TOKEN) == "") {
                ""
            } else {
                Const.Bearer + " " +
                        SharedPreference.getInstance().getString(Const.ACCESS_TOKEN)
            }
            Log.e("AccessToken", accessToken)
            // The client id and secret are read again from preferences on each call, so changed
            // values apply to the next request.
            AMS_CLIENT_SECRET = SharedPreference.getInstance().getString(Constants.AMS_CLIENT_SECRET)
            AMS_CLIENT_ID = SharedPreference.getInstance().getString(Constants.AMS_CLIENT_ID)
            // If getAPIB returns null, the safe calls skip the whole chain, and neither callback
            // runs.
            val c = getAPIB(apitype, requestType, apiRequest)
            // Each header is set on the builder that the subclass returned.
            // asString().withResponse() makes the callback receive a response object, which
            // carries both the body text and the status code tested below.
            c?.setLogging("MyLogs", Log.VERBOSE)
                ?.setHeader(Const.ACCEPT, APPLICATION_JSON)
                ?.setHeader(Const.AMSCLIENTID, AMS_CLIENT_ID)
                ?.setHeader(Const.AMSCLIENTSECRET, AMS_CLIENT_SECRET)
                ?.setHeader("Content-Type", APPLICATION_JSON)
                ?.setHeader("UDID", SharedPreference.getInstance().getString("UDID"))
                ?.setHeader("X-App-Device-Type", "Android")
                ?.setHeader("X-App-Ver", SharedPreference.getInstance().getString(Constants.VERSIONNAME))
                ?.setHeader("X-App-Code-Ver", Constants.APP_CODE_VERSION)
                ?.addHeader(
                    if (wacApp.IS_DEMO) "X-App-Demo-Token" else null, if (wacApp.IS_DEMO)
                        Constants.APP_DEMO_TOKEN else null
                )
                ?.setHeader(Const.AUTHORIZATION, accessToken)
                ?.asString()
                ?.withResponse()
                ?.setCallback { e, result ->
                    if (result != null) {
                        // Only status 200 reaches SuccessCallBack with parsed data, and 204 with
                        // empty data; the codes listed in the next branch are read as error
                        // bodies even though they include 201.
                        if (result.headers.code() == 200) {
                            // An exception while reading the body is ignored here, so jsonString
                            // keeps its earlier value in that case.
                            try {
                                jsonString = result.result
                            } catch (ignored: Exception) {
                            }
                            try {
                                if (showprogress) {
                                    mprogress.hide()
                                }

                                // e is the exception reported for the request; a non-null e sends
                                // the generic error even when the status is 200.
                                if (e == null) {
                                    if (jsonString != null && jsonString!!.isNotEmpty()) {
                                        if (showprogress) {
                                            mprogress.hide()
                                        }

                                        // The first character picks the parse. For example,
                                        // [{"id":1}] becomes a JSONArray sent with an empty
                                        // JSONObject, {"id":1} becomes a JSONObject sent with an
                                        // empty JSONArray, and a body such as ok goes to
                                        // ErrorCallBack.
                                        if (jsonString!!.startsWith("[")) {
                                            val jsonArray = JSONArray(jsonString!!)
                                            // For array replies, the last argument is the body of
                                            // the request that was sent, or an empty JsonObject if
                                            // there was none, rather than the apiRequest
                                            // parameter.
                                            if (result.request.body == null) {
                                                SuccessCallBack(
                                                    JSONObject(), apitype,
                                                    requestType, jsonArray, JsonObject()
                                                )
                                            } else
                                                SuccessCallBack(
                                                    JSONObject(), apitype,
                                                    requestType, jsonArray, (result.request.body
                                                        .get() as JsonObject).asJsonObject
                                                )

                                        } else if (jsonString!!.startsWith("{")) {
                                            val jsonObject = JSONObject(jsonString!!)
                                            SuccessCallBack(
                                                jsonObject, apitype,
                                                requestType, JSONArray(), apiRequest
                                            )
                                        } else {
                                            ErrorCallBack(
                                                getString(R.string.jsonparsing_error_message),
                                                apitype
                                            )
                                        }

                                    } else {
                                        if (showprogress) {
                                            mprogress.hide()
                                        }
                                        ErrorCallBack(jsonparsing_error_message, apitype)
                                    }
                                } else {
                                    if (showprogress) {
                                        mprogress.hide()
                                    }
                                    ErrorCallBack(exception_api_error_message, apitype)
                                }
                            } catch (e1: JSONException) {
                                e1.printStackTrace()
                                ErrorCallBack(jsonparsing_error_message, apitype)
                            } catch (e1: Exception) {
                                e1.printStackTrace()
                            }
                        } else if (result.headers.code() == Constants.CODE_201 || result.headers.code() ==
                            Constants.CODE_400
                                 || result.headers.code() ==
                                 Constants.CODE_401 || result.headers.code() ==
                                Constants.CODE_403 || result.headers.code() ==
                                Constants.CODE_404 || result.headers.code() ==
                                   Constants.CODE_405
                        ) {

                            val jsonString = result.result!!
                            Log.e("RESPONSE", jsonString)

                            if (showprogress) {
                                mprogress.hide()
                            }
                            try {
                                if (e == null) {
                                    if (jsonString.isNotEmpty()) {
                                        val jsonObject = JSONObject(jsonString)
                                        if (showprogress) {
                                            mprogress.hide()
                                        }
                                        // getString throws JSONException when this key is absent,
                                        // so a body without it reaches the catch below, which
                                        // reports the parsing error message.
                                        jsonObject.getString(Const.FRAGMENTERROR)
                                        // Example: the value Error: [message]Invalid first becomes
                                        // Error: Invalid, then " Invalid", with the leading space
                                        // kept.
                                        val error = jsonObject.getString("error").replace("[message]", "").replace("Error:", "")
                                        ErrorCallBack(error, apitype)
                                    } else {
                                        if (showprogress) {
                                            mprogress.hide()
                                        }
                                        ErrorCallBack(jsonparsing_error_message, apitype)
                                    }
                                } else {
                                    if (showprogress) {
                                        mprogress.hide()
                                    }
                                    ErrorCallBack(exception_api_error_message, apitype)
                                }
                            } catch (e1: JSONException) {
                                e1.printStackTrace()
                                ErrorCallBack(jsonparsing_error_message, apitype)
                            }
                        }else if (result.headers.code() == Constants.CODE_422) {
                            val jsonString = result.result!!
                            Log.e("RESPONSE", jsonString)

                            if (showprogress) {
                                mprogress.hide()
                            }
                            try {
                                if (e == null) {
                                    if (jsonString.isNotEmpty()) {
                                        val jsonObject = JSONObject(jsonString)
                                        if (showprogress) {
                                            mprogress.hide()
                                        }
                                        // For 422, the body must contain the Const.MESSAGE key or
                                        // the JSONException path runs, but the text shown is still
                                        // taken from the error key.
                                        jsonObject.getString(Const.MESSAGE)
                                        val error = jsonObject.getString("error").replace("[message]", "").replace("Error:", "")
                                        ErrorCallBack(error, apitype)
                                    } else {
                                        if (showprogress) {
                                            mprogress.hide()
                                        }
                                        ErrorCallBack(jsonparsing_error_message, apitype)
                                    }
                                } else {
                                    if (showprogress) {
                                        mprogress.hide()
                                    }
                                    ErrorCallBack(exception_api_error_message, apitype)
                                }
                            } catch (e1: JSONException) {
                                e1.printStackTrace()
                                ErrorCallBack(jsonparsing_error_message, apitype)
                            }
                        } else if (result.headers.code() == Constants.CODE_204) {
                            // A 204 reply has no content to parse, so SuccessCallBack gets an
                            // empty object and an empty array together with the original
                            // apiRequest.
                            Log.e("RESPONSE", result.result ?: "")

                            if (showprogress) {
                                mprogress.hide()
                            }
                            try {
                                if (e == null) {
                                    if (showprogress) {
                                        mprogress.hide()
                                    }
                                    SuccessCallBack(
                                        JSONObject(), apitype,
                                        requestType, JSONArray(), apiRequest
                                    )
                                }
                               else {
                                    if (showprogress) {
                                        mprogress.hide()
                                    }
                                    ErrorCallBack(exception_api_error_message, apitype)
                                }
                            } catch (e1: JSONException) {
                                e1.printStackTrace()
                                ErrorCallBack(jsonparsing_error_message, apitype)
                            }
                        } else if (result.headers.code() in 500..505) {
                            if (showprogress) {
                                mprogress.hide()
                            }
                            ErrorCallBack(result.result.toString(),apitype)
                        } else {
                            if (showprogress) {
                                mprogress.hide()
                            }
                            ErrorCallBack(exception_api_error_message, apitype)
                        }
                    } else {
                        // A null result means no response arrived at all, so no status code can be
                        // checked.
                        if (showprogress) {
                            mprogress.hide()
                        }
                        // The string resource is read only while the fragment is attached, because
                        // getString needs a context; otherwise the literal fallback is used.
                        ErrorCallBack(if (isAdded) getString(R.string.exception_api_error_message) else exception_api_error_message, apitype)
                    }
                }
        } else {
            if (showprogress) {
                mprogress.hide()
            }
            ErrorCallBack(internet_error_message, apitype)
        }
    }

    /**
     * This closes the dialog if it is still open, so it does not outlive the fragment when a reply
     * never arrived.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mprogress.isShowing) mprogress.dismiss()
    }

    /**
     * This receives a message that can be shown to the user, together with the apitype of the
     * request that failed.
     */
    abstract fun ErrorCallBack(jsonstring: String, apitype: String)

    /**
     * Exactly one of jsonstring or jsonArray carries the reply, and the other is empty; for 204
     * replies both are empty. A JSONException thrown here is turned into ErrorCallBack by the
     * caller.
     */
    @Throws(JSONException::class)
    abstract fun SuccessCallBack(
        jsonstring: JSONObject, apitype: String, method: String,
        jsonArray: JSONArray, apiRequest: JsonObject
    )

    /**
     * This returns the Ion builder, already given its URL and method, or null, in which case
     * nothing is sent.
     */
    abstract fun getAPIB(
        apitype: String,
        method: String,
        apiRequest: JsonObject
    ): Builders.Any.B?
}

/*
 * Central constants for the app: order status names, JSON response keys, intent extra keys, HTTP
 * method and header names, notification ids and a color palette. Everything lives in the companion
 * of an interface, so callers read it as Const.X with no instance.
 */
package com.obvomex.app14319.Utils

import android.graphics.Color

interface Const {
    companion object {

        val PENDING = "pending"
        val COMPLETED = "completed"
        val PROCESSING = "processing"
        val ANY = "any"
        val ONHOLD = "on-hold"
        val CANCELLED = "cancelled"
        val REFUNDED = "refunded"
        val FAILED = "failed"
        val TRASH = "trash"
        val extra = "extra"
        val PRODUCT_CAT = "product_cat"
        val PAGE_ = "page"
        val POST_ = "post"
        val CUSTOM = "custom"

        /**
         * Parsed once when the companion is first initialized; Color.parseColor throws on a
         * malformed string, and that would fail initialization of every constant here.
         */
        val color = intArrayOf(
                Color.parseColor("#F44336"),
                Color.parseColor("#2196F3"),
                Color.parseColor("#E91E63"),
                Color.parseColor("#FF9800"),
                Color.parseColor("#9C27B0"),
                Color.parseColor("#FF5722"),
                Color.parseColor("#603e94"),
                Color.parseColor("#8C9EFF"),
                Color.parseColor("#00695C")
        )
        val thumbsUp = "Thumbs up 👍"

        /**
         * Separate ids let a plain notification and a big-image notification be shown or replaced
         * independently.
         */
        val NOTIFICATION_ID = 100
        val NOTIFICATION_ID_BIG_IMAGE = 101

        //Json Response
        val SUCCESS = "success"
        val STATUS = "status"
        val TRUE = "true"
        val FALSE = "false"
        val MESSAGE = "message"
        val ERROR = "errors"
        val FRAGMENTERROR = "error"

        val DATA = "data"
        val TITLE = "title"
        val SEARCHED_QUERY = "searched_query"
        val USER_ID = "user_id"

        //Intent Constants
        val COLOR_CODE = "color_code"
        val FROM_PAYMENT_ACTIVITY = "from_payment_activity"
        /**
         * The only mutable entry. It is read from SharedPreference during companion
         * initialization, so SharedPreference must be usable before the first access to any Const
         * member, and later stored changes reach it only if something reassigns it.
         */
        var currencySymbol = SharedPreference.getInstance().getString("currencySymbol")

        //Client Data
        val VALIDATION_TOKEN = "YOUR_VALIDATION_TOKEN"
        val CLIENT_VALIDATION = "false"

        val ACCESS_TOKEN = "access_token"
        val REFRESH_TOKEN = "refresh_token"
        val Bearer = "Bearer"

        val GET = "GET"
        val POST = "POST"
        val POST_TYPE = "post"

        val ACCEPT = "Accept"
        val AUTHORIZATION = "Authorization"
        val AMSCLIENTSECRET = "AmsClientSecret"
        val AMSCLIENTID = "AmsClientID"
        val storeId = "YOUR_STORE_ID"

    }
}

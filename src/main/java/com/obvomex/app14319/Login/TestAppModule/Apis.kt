package com.obvomex.app14319.Login.TestAppModule

import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.wacApp

/**
 * URLs of the demo portal, where a demo user (wacApp.IS_DEMO builds) signs in to preview the app;
 * on the store API's base, named after the field as in API.
 */
class Apis {
    /**
     * This is read when an Apis is built. wacApp.appContext must be set by then, or the !! throws.
     */
    private val base = wacApp.appContext!!.getString(R.string.store_api_url)
    val login = base + "test_app_login"
    val forgot = base + "test_app_forgot"
}

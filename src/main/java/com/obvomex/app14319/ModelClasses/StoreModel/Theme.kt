/*
 * Gathers a store's screen, style, settings and monetization sections into one Serializable value;
 * each nested section defaults to a fresh instance, so a no-argument Theme has no null sections.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

import java.io.Serializable

data class Theme(
    val app_icon_screen: AppIconScreen? = AppIconScreen(),
    val app_settings_screen_one: ArrayList<Any>? = ArrayList(),
    val app_settings_screen_two: ArrayList<Any>? = ArrayList(),
    val base_style: BaseStyle? = BaseStyle(),
    val dashboard_screen: DashboardScreen? = DashboardScreen(),
    val loginsignup_screen: LoginsignupScreen? = LoginsignupScreen(),
    val splash_screen: SplashScreen? = SplashScreen(),
    val store_id: String? = "",
    var app_settings: AppSettings? = AppSettings(),
    val subscription_add_ons: SubscriptionAddOns? = SubscriptionAddOns(),
    val app_monetization: AppMonetization? = AppMonetization(),
    val white_label_status: Int? = 0
) : Serializable

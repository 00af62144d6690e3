/*
 * Holds one store's settings as a data class whose nullable fields default to empty text, empty
 * lists or new nested objects, so a bare StoreData() has no null field except countryname,
 * account_settings and multisite_connected_stores.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

/**
 * isSelected is a constructor property, so equals, hashCode and copy include it, and selecting a
 * store changes how it compares.
 */
data class StoreData(
    var ams_url: String? = "",
    var api_enabled: Boolean? = true,
    var currency: String? = "",
    var language: String? = "",
    var active_plugins: List<ActivePlugins>? = listOf(),
    var currency_symbol: String? = "",
    var home_url: String? = "",
    var pages: List<Page>? = listOf(),
    val payment_fail_callback_urls: List<String>? = arrayListOf(),
    val payment_success_callback_urls: List<String>? = arrayListOf(),
    var site_url: String? = "",
    var store_id: String? = "",
    var taxonomies: Taxonomies? = Taxonomies(),
    var isSelected: Boolean? = false,
    var countryname:String? = null,
    var flag :String? ="",
    var domain : String? ="",
    var theme : Theme? = Theme(),
    val aws_url: String? = "",
    val service_type: Int? = 0,
    val service: Int? = 0,
    val aws_directory: AwsDirectory? = AwsDirectory(),
    val account_settings: ArrayList<AccountSetttings>? = null,
    val multisite_connected_stores: ArrayList<multisite_connected_stores>? = null
) {
    // the stores list marks the chosen store with setSelected(true)
    @JvmName("select") fun setSelected(selected: Boolean) { isSelected = selected }
    /**
     * Java sees this as currencySymbol, because the property's own getter already takes the JVM
     * name getCurrency_symbol.
     */
    @JvmName("currencySymbol") fun getCurrency_symbol() = currency_symbol
}

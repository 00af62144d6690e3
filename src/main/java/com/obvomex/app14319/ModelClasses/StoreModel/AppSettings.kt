/*
 * Aggregates seven settings sections; each is nullable but defaults to a new default-constructed
 * instance, so AppSettings() starts with no null sections.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

data class AppSettings(
    val general_settings: GeneralSettings? = GeneralSettings(),
    val app_social_links: AppsSocialLinks? = AppsSocialLinks(),
    val product_settings: ProductSettings? = ProductSettings(),
    val cms_settings: CMSSettings? = CMSSettings(),
    val checkout_settings: CheckoutSettings? = CheckoutSettings(),
    val app_business_details: AppBusinessDetails? = AppBusinessDetails(),
    val menu: Menu? = Menu()
)

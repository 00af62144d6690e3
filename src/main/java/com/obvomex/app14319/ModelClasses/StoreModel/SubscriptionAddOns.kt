/*
 * Groups the add-on feature objects, each defaulting to its own fresh instance, so a bare
 * SubscriptionAddOns() holds no null feature.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

data class SubscriptionAddOns(
    val consent_form_feature: ConsentFormFeature? = ConsentFormFeature(),
    val language_support_feature: LanguageSupportFeature? = LanguageSupportFeature(),
    val prevent_screenshot_feature: PreventScreenshotFeature? = PreventScreenshotFeature(),
    val white_label_feature: WhiteLabelFeature? = WhiteLabelFeature(),
    val multisite_support_feature: MultiSiteSupportFeature? = MultiSiteSupportFeature(),
)

/*
 * Consent form data: an Int flag form_bool defaulting to 0, plus a title and description that
 * default to empty.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

class DataConsentFormFeature(
    val form_bool: Int = 0,
    val form_title: String = "",
    val form_description: String = ""
) {
}

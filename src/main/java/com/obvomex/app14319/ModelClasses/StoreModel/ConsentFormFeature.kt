/*
 * Pairs a status that defaults to 0 with data that defaults to a new DataConsentFormFeature.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

data class ConsentFormFeature(
    val data: DataConsentFormFeature? = DataConsentFormFeature(),
    val status: Int? = 0
)

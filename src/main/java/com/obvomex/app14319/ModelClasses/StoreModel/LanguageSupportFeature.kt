/*
 * Pairs a nullable DataLanguageSupportFeature payload with a nullable Int status.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

data class LanguageSupportFeature(
    val `data`: DataLanguageSupportFeature? = DataLanguageSupportFeature(),
    val status: Int? = 0
)

/*
 * Pairs a status code with its data, and both default to non-null values.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

data class MultiSiteSupportFeature(
    val data: DataMultiSiteSupportFeature? = DataMultiSiteSupportFeature(),
    val status: Int? = 0
)

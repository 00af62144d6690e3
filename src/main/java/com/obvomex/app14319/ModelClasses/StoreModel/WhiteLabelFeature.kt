/*
 * Pairs a data payload with an Int status that defaults to zero.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

data class WhiteLabelFeature(
    val data: DataWhiteLabelFeature? = DataWhiteLabelFeature(),
    val status: Int? = 0
)

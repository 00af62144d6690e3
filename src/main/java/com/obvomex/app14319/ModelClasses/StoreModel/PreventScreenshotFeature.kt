/*
 * Wraps a status code and its data, defaulting to zero and a default-built data object.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

data class PreventScreenshotFeature(
    val data: DataPreventScreenShotFeature? = DataPreventScreenShotFeature(),
    val status: Int? = 0
)

/*
 * Pairs Android and Ios sections, each defaulting to a freshly constructed instance.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

data class AppMonetization(
    val android: Android? = Android(),
    val ios: Ios? = Ios()
)

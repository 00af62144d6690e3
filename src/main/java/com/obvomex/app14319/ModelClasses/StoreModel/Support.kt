/*
 * Holds one nullable support string, defaulting to empty when absent.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

data class Support(val support: String? = "")

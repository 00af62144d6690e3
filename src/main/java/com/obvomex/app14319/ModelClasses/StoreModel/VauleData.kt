/*
 * A closed set of two cases: one string, or a string list.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

sealed class VauleData {
    class StringValue(val value: String) : VauleData()
    class StringArrayValue(val value: List<String>) : VauleData()
}

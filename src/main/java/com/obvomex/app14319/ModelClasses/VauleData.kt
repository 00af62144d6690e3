/*
 * Sealed, so a when over it covers exactly its two subclasses: a list of strings or a single
 * string.
 */
package com.obvomex.app14319.ModelClasses

sealed class VauleData {
    class StringArrayValue(val value:List<String>):VauleData()
    class StringValue(val value:String):VauleData()
}

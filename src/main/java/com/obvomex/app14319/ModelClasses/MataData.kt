/*
 * Mutable key and value strings, both empty by default; Java-serializable.
 */
package com.obvomex.app14319.ModelClasses

data class MataData(
    var key: String = "",
    var value: String=""
):java.io.Serializable

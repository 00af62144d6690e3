/*
 * Holds nullable background and original strings that default to empty.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

data class LoginBackground(
    val Background: String? = "",
    val Original: String? = ""
)
{
    /**
     * JvmName keeps this getter from clashing with the JVM getter that Background already gets.
     */
    val background @JvmName("background") get() = Background
}

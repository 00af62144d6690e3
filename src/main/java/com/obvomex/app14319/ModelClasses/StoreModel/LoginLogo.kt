/*
 * Holds nullable logo and original strings that default to empty.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

data class LoginLogo(
    val Logo: String? = "",
    val Original: String? = ""
)
{
    /**
     * JvmName keeps this getter from clashing with the JVM getter that Logo already gets.
     */
    val logo @JvmName("logo") get() = Logo
}

/*
 * Groups one LoginBackground and one LoginLogo, each defaulting to an empty instance, so they are
 * null only when null is passed explicitly.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

data class LoginRegister(
    val LoginBackground: LoginBackground? = LoginBackground(),
    val LoginLogo: LoginLogo? = LoginLogo()
)
{
    /**
     * Renamed getters avoid JVM signature clashes with the capitalised properties' getters.
     */
    val loginBackground @JvmName("loginBackground") get() = LoginBackground
    val loginLogo @JvmName("loginLogo") get() = LoginLogo
}

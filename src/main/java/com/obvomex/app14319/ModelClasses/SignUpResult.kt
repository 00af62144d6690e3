package com.obvomex.app14319.ModelClasses

import java.io.Serializable

/**
 * Tokens the store answers a sign-up (and a sign-in) with. The access token is sent as the Bearer
 * token; the refresh token gets a new one when it expires.
 */
data class SignUpResult(
    val access_token: String? = "",
    val refresh_token: String? = ""
) : Serializable

/*
 * Immutable holder of access token, id token, scope, token type and an Int expiry.
 */
package com.obvomex.app14319.ModelClasses

data class GoogleAccessTokenResponse(
    val access_token: String,
    val expires_in: Int,
    val id_token: String,
    val scope: String,
    val token_type: String
)

/*
 * Immutable three-string holder with no defaults, so every field must be supplied.
 */
package com.obvomex.app14319.ModelClasses

data class Meta(
    val _et_pb_old_content: String,
    val _et_pb_use_builder: String,
    val spay_email: String
)

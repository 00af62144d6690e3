/*
 * Response holder with a Data object and three strings; every field has a default, so PostData()
 * needs no arguments.
 */
package com.obvomex.app14319.ModelClasses.post

data class PostData(
    val data: Data=Data(),
    val error: String="",
    val msg: String="",
    val success: String=""
)

package com.obvomex.app14319.Login.TestAppModule.Models

/** A demo portal answer whose data is a message. */
data class TestAppError(val code: Int = 0, val data: String? = null)

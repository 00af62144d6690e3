package com.obvomex.app14319.Login.TestAppModule.Models

/** The status code every demo portal answer carries. */
data class TestAppCode(val code: Int = 0)

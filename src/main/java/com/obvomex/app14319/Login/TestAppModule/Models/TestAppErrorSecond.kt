package com.obvomex.app14319.Login.TestAppModule.Models

/** A demo portal answer (code 400) whose data lists the messages about each field. */
data class TestAppErrorSecond(val code: Int = 0, val data: Data? = null) {
    /**
     * Defaults to an empty list when the answer carries no email messages.
     */
    data class Data(val email: List<String> = ArrayList())
}

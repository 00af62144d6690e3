package com.obvomex.app14319.ModelClasses

import java.io.Serializable

/**
 * A country as the store's countries answer lists it: its code, its name and its states (empty
 * when the country has none). Every field has a default, so Gson can build it with no arguments.
 */
data class Countries(
    val code: String = "",
    val name: String = "",
    val states: ArrayList<State_> = ArrayList()
) : Serializable

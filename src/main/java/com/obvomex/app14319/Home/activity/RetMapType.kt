/*
 * Gson type token that captures HashMap<String, Any> for generic map deserialization.
 */
package com.obvomex.app14319.Home.activity

import com.google.gson.reflect.TypeToken

import java.util.HashMap

class RetMapType internal constructor() : TypeToken<HashMap<String, Any>>()

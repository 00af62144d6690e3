/*
 * Gson type token capturing HashMap<String, Any>, for reading JSON objects into maps.
 */
package com.obvomex.app14319.Home.activity

import com.google.gson.reflect.TypeToken

import java.util.HashMap

class CheckNullRetMapType internal constructor() : TypeToken<HashMap<String, Any>>()

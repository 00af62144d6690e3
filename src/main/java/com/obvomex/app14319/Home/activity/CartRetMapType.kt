/*
 * Gson type token that describes a HashMap with String keys and values of any type.
 */
package com.obvomex.app14319.Home.activity

import com.google.gson.reflect.TypeToken

import java.util.HashMap

class CartRetMapType : TypeToken<HashMap<String, Any>>()

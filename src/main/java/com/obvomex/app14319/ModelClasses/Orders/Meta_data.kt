package com.obvomex.app14319.ModelClasses.Orders

/**
 * A meta data entry (id, key, value).
 */
typealias Meta_data = com.obvomex.app14319.ModelClasses.MetaData

/*
 * Product meta data entries reuse the shared MetaData type under this name.
 */
package com.obvomex.app14319.ModelClasses.ProductModelMain

typealias Meta_data = com.obvomex.app14319.ModelClasses.MetaData

package com.obvomex.app14319.ModelClasses.GenericFilter

/**
 * A filter entry (a brand or attribute term) is stored and read as Data.
 */
typealias GenericFilterItem = Data

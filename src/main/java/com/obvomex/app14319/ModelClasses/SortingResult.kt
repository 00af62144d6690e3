package com.obvomex.app14319.ModelClasses

/**
 * The sort choices (price, date, rating, popularity, menu_order) are the fields of Options.
 */
typealias SortingResult = Options

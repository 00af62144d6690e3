package com.obvomex.app14319.ModelClasses.GenericDrawer

/**
 * Sub-categories are the children of a drawer entry, which Data holds as sub_categories.
 */
typealias Sub_categories = Data

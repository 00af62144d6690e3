package com.obvomex.app14319.ModelClasses.GenericDrawer

/**
 * A main category of the drawer is a drawer entry (Data: title, id, children).
 */
typealias MainCategory = Data

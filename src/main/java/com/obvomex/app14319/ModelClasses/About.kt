/*
 * Holds a single href string in an immutable data class.
 */
package com.obvomex.app14319.ModelClasses

data class About(val href: String)

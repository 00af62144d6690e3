/*
 * Holds an embeddable flag and an href string.
 */
package com.obvomex.app14319.ModelClasses

data class Author(val embeddable: Boolean, val href: String)

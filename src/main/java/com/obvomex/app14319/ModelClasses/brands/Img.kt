/*
 * Wraps a single attributes record, and its default lets Img() be built with no arguments.
 */
package com.obvomex.app14319.ModelClasses.brands

data class Img(val attributes: AttributesXXXXXXXXXX = AttributesXXXXXXXXXX())

/*
 * Pairs an attributes record with an A value; both have defaults, so DivXX() can be built with no
 * arguments.
 */
package com.obvomex.app14319.ModelClasses.brands

data class DivXX(
    val attributes: AttributesXXX = AttributesXXX(),
    val a: A = A()
)

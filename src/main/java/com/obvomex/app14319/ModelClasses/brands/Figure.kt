/*
 * Holds an attributes record and an Img, each defaulting to a fresh instance built with no
 * arguments.
 */
package com.obvomex.app14319.ModelClasses.brands

data class Figure(
    val attributes: AttributesXXXXXXXXX = AttributesXXXXXXXXX(),
    val img: Img = Img()
)

/*
 * Holds one nullable flag URL string, defaulting to empty.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

data class CountriesFlagUrl(
    val flag_url: String?=""
)

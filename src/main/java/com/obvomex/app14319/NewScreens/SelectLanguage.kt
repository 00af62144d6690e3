/*
 * Callback for reacting to a language choice, given as its code.
 */
package com.obvomex.app14319.NewScreens

interface SelectLanguage {
    fun languageClick(code:String)
}

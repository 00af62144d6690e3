/*
 * Declares an empty class with no constructor parameters, fields or methods.
 */
package com.obvomex.app14319.CustomViews

class MesuredHeightWebView() {

}

/*
 * Converts between dp and pixels using the screen's horizontal dpi over the 160-dpi baseline,
 * rounding to the nearest whole pixel.
 */
package com.obvomex.app14319.filter

import android.content.Context
import android.util.DisplayMetrics

object PixelUtil {
    fun dpToPx(context: Context, dp: Int): Int {
        return Math.round(dp.toFloat() * getPixelScaleFactor(context))
    }

    fun pxToDp(context: Context, px: Int): Int {
        return Math.round(px.toFloat() / getPixelScaleFactor(context))
    }

    private fun getPixelScaleFactor(context: Context): Float {
        val displayMetrics = context.resources.displayMetrics
        // For example, xdpi 320 gives 2.0, so 10 dp becomes 20 px.
        return (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)
    }
}

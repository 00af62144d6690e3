package com.obvomex.app14319.CustomViews

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Span sizes for the review list grid: every row, the loading footer included, takes one span.
 */
class CustomSpanSize : GridLayoutManager.SpanSizeLookup() {
    /**
     * A grid of N spans therefore places N items side by side per row.
     */
    override fun getSpanSize(position: Int): Int = 1
}

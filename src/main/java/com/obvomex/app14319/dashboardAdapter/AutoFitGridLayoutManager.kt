package com.obvomex.app14319.dashboardAdapter

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A [GridLayoutManager] that lays out children in a grid with automatic number of columns determined by the column width.
 */
class AutoFitGridLayoutManager(context: Context, columnWidth: Int) :
    GridLayoutManager(context, 1) {
    /** Column width in pixels */
    private var columnWidth = 0

    /** Flag for recalculating number of columns */
    private var columnWidthChanged = true

    /**
     * Sets the desired column width in pixels.
     */
    fun setColumnWidth(newColumnWidth: Int) {
        // Zero, negative or unchanged widths are ignored, so the span count is only recomputed
        // when a usable new width arrives.
        if (newColumnWidth > 0 && newColumnWidth != columnWidth) {
            columnWidth = newColumnWidth
            columnWidthChanged = true
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        // Runs at most once per width change; until a positive width is set, the span count stays
        // at the constructor's 1.
        if (columnWidthChanged && columnWidth > 0) {
            // Only the scrolling axis's cross dimension, minus padding, is divided into columns.
            val totalSpace: Int = if (orientation == RecyclerView.VERTICAL) {
                width - paddingRight - paddingLeft
            } else {
                height - paddingTop - paddingBottom
            }
            // Example: 1080 px wide, no padding, 300 px columns gives 1080 / 300 = 3 spans; a
            // column wider than the space still yields 1.
            spanCount = Math.max(1, totalSpace / columnWidth)
            columnWidthChanged = false
        }
        super.onLayoutChildren(recycler, state)
    }

    /**
     * The constructor's column width is applied here, after the property defaults above are set.
     */
    init {
        setColumnWidth(columnWidth)
    }
}

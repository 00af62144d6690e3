package com.obvomex.app14319.CustomViews

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ListView

/**
 * A ListView that sizes its own height to fit all rows, e.g. for nesting inside a scrolling
 * parent.
 */
class CustomListView(context: Context, attrs: AttributeSet) :
    ListView(context, attrs) {
    // Initialized automatically with 0
    private var old_count = 0
    private var params: ViewGroup.LayoutParams? = null

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // Recompute the height only when the item count changes, otherwise the
        // divider height would be added again on every draw
        if (count != old_count) {
            old_count = count
            params = layoutParams

            // + number of dividers added
            params!!.height = count * if (old_count > 0) getChildAt(0).height else 0
            params!!.height += count * dividerHeight
            layoutParams = params
        }
        super.onDraw(canvas)
    }
}

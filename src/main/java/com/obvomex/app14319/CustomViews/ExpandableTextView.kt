package com.obvomex.app14319.CustomViews

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * TextView that shows the first few lines of its text and expands to the whole text when tapped
 * (a second tap collapses it again).
 */
class ExpandableTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    init {
        // Setting the click listener also makes the view clickable.
        maxLines = COLLAPSED_LINES
        setOnClickListener {
            // Any maxLines other than COLLAPSED_LINES counts as expanded, so that tap collapses
            // it.
            maxLines = if (maxLines == COLLAPSED_LINES) Int.MAX_VALUE else COLLAPSED_LINES
        }
    }

    companion object {
        const val COLLAPSED_LINES = 4
    }
}

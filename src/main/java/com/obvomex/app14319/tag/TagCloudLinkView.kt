package com.obvomex.app14319.tag

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.google.android.material.chip.ChipGroup

/**
 * Shows tags as words that flow over as many rows as they need. add and remove change the list;
 * drawTags shows it (remove redraws by itself).
 */
class TagCloudLinkView(context: Context, attrs: AttributeSet?) : ChipGroup(context, attrs) {
    val tags = ArrayList<Tag>()

    /**
     * Only appends. Nothing changes on screen until drawTags runs.
     */
    fun add(tag: Tag) {
        tags.add(tag)
    }

    /** Removes the tag at this position; a position past the end removes nothing. */
    fun remove(position: Int) {
        if (position < tags.size) {
            tags.removeAt(position)
            drawTags()
        }
    }

    fun drawTags() {
        // Every child is cleared first, so calling this again never shows a word twice.
        removeAllViews()
        for (tag in tags) {
            // One plain TextView per tag, in list order; the tag's id is not shown.
            addView(TextView(context).apply { text = tag.text })
        }
    }
}

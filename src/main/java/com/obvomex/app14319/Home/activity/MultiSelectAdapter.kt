package com.obvomex.app14319.Home.activity

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

/**
 * Checkbox list adapter that applies the given typeface to each row.
 */
class MultiSelectAdapter internal constructor(
    private val outer: View.OnClickListener, private val font: Typeface?, context: Context,
    i: Int, list: List<String>
) : ArrayAdapter<String>(
    context, i, list
) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v: View = super.getView(position, convertView, parent)
        // The row layout must hold android.R.id.text1, as simple_list_item_multiple_choice does.
        val textView: TextView = v.findViewById(android.R.id.text1)
        textView.setTypeface(font)
        return v
    }

}

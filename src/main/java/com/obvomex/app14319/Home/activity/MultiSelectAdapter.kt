package com.obvomex.app14319.Home.activity

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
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

    /**
     * The options checked so far, by value: a search filters the rows, and a row position then
     * holds another option.
     */
    val checkedItems = LinkedHashSet<String?>()

    /** Takes the shown rows' checks into checkedItems, before the rows change or the choice is read. */
    fun keepChecks(list: ListView) = (0 until count).forEach { if (list.isItemChecked(it)) checkedItems.add(getItem(it)) else checkedItems.remove(getItem(it)) }

    /** Checks the rows now shown as checkedItems says. */
    fun showChecks(list: ListView) {
        list.clearChoices()
        (0 until count).forEach { list.setItemChecked(it, getItem(it) in checkedItems) }
    }

}

package com.obvomex.app14319.Home.activity

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView

/**
 * Wraps the option list for the multi-select dialog. Context and items must be non-null, or
 * construction throws.
 */
class AdditionalMultiSelectAdapter(listener: MultiSelectClickListener?, font: Typeface, context: Context?, resource: Int, items: List<String?>?) : ArrayAdapter<String?>(context!!, resource, items!!) {
    private val listener: MultiSelectClickListener? = listener
    private val font: Typeface = font
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View = super.getView(position, convertView, parent)
        // The multiple-choice row layout shows its label in text1. The font is set on every bind,
        // so recycled rows keep it too.
        val text1 = view.findViewById<View>(android.R.id.text1) as TextView
        text1.typeface = font
        return view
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

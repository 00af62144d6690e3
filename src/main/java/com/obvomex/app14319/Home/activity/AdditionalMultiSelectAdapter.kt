package com.obvomex.app14319.Home.activity

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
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

}

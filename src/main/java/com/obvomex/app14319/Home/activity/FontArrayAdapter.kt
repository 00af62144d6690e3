/*
 * An ArrayAdapter of strings that draws each row's text in a given Typeface. Each row comes from
 * ArrayAdapter's own view, so the layout must contain a TextView with id android.R.id.text1. The
 * font is set on every call, which covers recycled rows as well.
 */
package com.obvomex.app14319.Home.activity

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class FontArrayAdapter(
    private val font: Typeface, context: Context?, textViewResourceId: Int,
    objects: MutableList<String>?
) :
    ArrayAdapter<String>(context!!, textViewResourceId, objects!!) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view =
            super.getView(position, convertView, parent)
        val textView =
            view.findViewById<View>(android.R.id.text1) as TextView
        textView.typeface = font
        return view
    }

}

/*
 * Opens a searchable multiple-choice dialog for the additional checkout field at index. It builds
 * a new AdditionalMultiSelectAdapter over the activity's additionalMultipleOptions and stores it
 * on the activity, where the query listener and the OK listener find it. Because of this, checks
 * from an earlier opening are not kept. Typing filters the rows, OK writes the chosen options
 * back, and cancel only dismisses.
 */
package com.obvomex.app14319.Home.activity

import android.app.Dialog
import android.graphics.Typeface
import android.view.View
import android.widget.Button
import android.widget.ListView
import androidx.appcompat.widget.SearchView
import com.obvomex.app14319.R

class MultiSelectClickListener(activity: AdditionalFieldsActivity?, index: Int) : View.OnClickListener {
    val index: Int = index
    var activity: AdditionalFieldsActivity? = activity

    override fun onClick(v: View) {
        // Records the tapped view on the activity before the dialog opens.
        activity!!.mSelectView= v
        activity!!.mSelectView
        val dialog = Dialog(activity!!)
        dialog.setContentView(R.layout.multi_select_dialog)
        dialog.setCancelable(true)
        dialog.show()
        val searchView = dialog.findViewById<View>(R.id.searchView) as SearchView
        val list = dialog.findViewById<View>(R.id.list) as ListView
        val okButton = dialog.findViewById<View>(R.id.ok) as Button
        val font = Typeface.createFromAsset(activity!!.assets, "fonts/Poppins-Regular.ttf")
        okButton.typeface=font
        val cancelTextView = dialog.findViewById<View>(R.id.cancel) as Button
        cancelTextView.typeface=font
        searchView.isActivated = true
        searchView.queryHint = activity!!.getString(R.string.type_your_keyword)
        // Values "ar" and "fa" of first give the search box right-to-left text; any other value
        // gives left-to-right.
        if (activity!!.first!! == "ar" || activity!!.first!! == "fa") {
            searchView.textDirection = View.TEXT_DIRECTION_RTL
        } else {
            searchView.textDirection = View.TEXT_DIRECTION_LTR
        }
        searchView.onActionViewExpanded()
        searchView.isIconified = false
        searchView.isFocusable = false
        searchView.requestFocusFromTouch()
        activity!!.adapter = AdditionalMultiSelectAdapter(this@MultiSelectClickListener,
            font,
            activity!!,
            android.R.layout.simple_list_item_multiple_choice,activity!!.additionalMultipleOptions!!
        )
        // Multiple choice mode lets the ListView hold several checked rows, which keepChecks
        // reads.
        list.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        list.adapter = activity!!.adapter
        searchView.setOnQueryTextListener(AdditionalMultiSelectQueryListener(this@MultiSelectClickListener,
            list))
        cancelTextView.setOnClickListener(CancelDialogClickListener(dialog))

        okButton.setOnClickListener(OkSelectClickListener(this@MultiSelectClickListener,
            list,
            dialog)
        )

    }

}

/*
 * Opens a searchable multi-choice dialog for a checkout shipping field. It remembers the tapped
 * view in activity.sSelectView and builds a MultiSelectAdapter over
 * activity.shippingMultipleOptions, storing it in activity.shippingAdapter. The list then goes to
 * ShippingQueryListener for searching and, with fieldIndex and the dialog, to
 * ShippingSelectDoneListener for the OK button.
 */
package com.obvomex.app14319.Home.activity

import android.app.Dialog
import android.graphics.Typeface
import android.view.View
import android.widget.Button
import android.widget.ListView
import androidx.appcompat.widget.SearchView
import com.obvomex.app14319.R

class ShippingMultiSelectClickListener(val activity: NewCheckoutActivity, val fieldIndex : Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.sSelectView = view
        val dialog = Dialog(activity)
        dialog.setContentView(R.layout.multi_select_dialog)
        dialog.setCancelable(true)
        dialog.show()
        val searchView: SearchView = dialog.findViewById(R.id.searchView) as SearchView
        val listView: ListView = dialog.findViewById(R.id.list) as ListView
        val Ok = dialog.findViewById(R.id.ok) as Button
        val typeface: Typeface? = Typeface.createFromAsset(activity.assets, "fonts/Poppins-Regular.ttf")
        Ok.typeface = typeface
        val Cancel = dialog.findViewById(R.id.cancel) as Button
        Cancel.typeface = typeface
        searchView.isActivated = true
        searchView.queryHint = activity.getString(R.string.type_your_keyword)
        // Search text runs right-to-left when activity.first is "ar" or "fa". first must be
        // non-null, or the !! throws.
        if (activity.first!! == "ar" || activity.first!! == "fa")
            searchView.textDirection = View.TEXT_DIRECTION_RTL else
            searchView.textDirection = View.TEXT_DIRECTION_LTR
        // Expanding and de-iconifying keep the search field open as an input rather than a
        // collapsed icon.
        searchView.onActionViewExpanded()
        searchView.isIconified = false
        searchView.isFocusable = false
        searchView.requestFocusFromTouch()

        activity.shippingAdapter = MultiSelectAdapter(this, typeface,activity,android.R.layout.simple_list_item_multiple_choice,activity.shippingMultipleOptions!!)
        // Multiple choice mode lets several rows stay checked at once until OK is pressed.
        listView.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        listView.adapter = activity.shippingAdapter
        searchView.setOnQueryTextListener(ShippingQueryListener(activity, listView))

        Cancel.setOnClickListener(MultiSelectCancelListener(dialog))

        Ok.setOnClickListener(ShippingSelectDoneListener(activity, fieldIndex, listView, dialog))
    }
}

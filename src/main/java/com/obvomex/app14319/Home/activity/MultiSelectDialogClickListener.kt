/*
 * Opens the multi-select dialog for the billing field at index i. It shows the dialog, sets an
 * asset font on its buttons, sets up the search view and fills a checkable list from
 * billingMultipleOptions. The adapter is kept on the activity, so MultiSelectQueryListener filters
 * it and MultiSelectOkListener reads its checks. The index i goes with this listener to the OK
 * handler, which uses it to pick the field's name.
 */
package com.obvomex.app14319.Home.activity

import android.app.Dialog
import android.graphics.Typeface
import android.view.View
import android.widget.ListView
import android.widget.Button

import androidx.appcompat.widget.SearchView

import com.obvomex.app14319.R

internal class MultiSelectDialogClickListener(val activity: NewCheckoutActivity,val i:Int) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.mSelectView = v
        activity.mSelectView
        val dialog = Dialog(activity)
        dialog.setContentView(R.layout.multi_select_dialog)
        dialog.setCancelable(true)
        dialog.show()
        val searchView: SearchView = dialog.findViewById(R.id.searchView)
        val list: ListView = dialog.findViewById(R.id.list)
        val ok: Button = dialog.findViewById(R.id.ok)
        val font: Typeface = Typeface.createFromAsset(activity.assets, "fonts/Poppins-Regular.ttf")
        ok.setTypeface(font)
        val cancel: Button = dialog.findViewById(R.id.cancel)
        cancel.setTypeface(font)
        searchView.setActivated(true)
        searchView.setQueryHint(activity!!.getString(R.string.type_your_keyword))
        // The languages "ar" and "fa" get right-to-left search text; all others get left-to-right.
        if (activity.first!!.equals("ar") || activity.first!!.equals("fa")) searchView.setTextDirection(
            View.TEXT_DIRECTION_RTL
        ) else searchView.setTextDirection(
            View.TEXT_DIRECTION_LTR
        )
        searchView.onActionViewExpanded()
        searchView.setIconified(false)
        searchView.setFocusable(false)
        searchView.requestFocusFromTouch()
        // A new adapter is built each time the dialog opens, so its checkedItems starts empty and
        // earlier picks are not shown checked.
        activity.adapter = MultiSelectAdapter(
            this,
            font,
            activity,
            android.R.layout.simple_list_item_multiple_choice,
            activity.billingMultipleOptions!!
        )
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE)
        list.setAdapter(activity!!.adapter)
        searchView.setOnQueryTextListener(MultiSelectQueryListener(this,list))
        cancel.setOnClickListener(MultiSelectCancelListener(dialog))
        ok.setOnClickListener(MultiSelectOkListener(this,list,dialog))
    }
}

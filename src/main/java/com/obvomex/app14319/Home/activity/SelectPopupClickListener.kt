/*
 * Shows a popup menu on the tapped view that lists the options of the field at position. HTML
 * markup is turned into plain text, so the titles match what SelectOptionMenuItemClickListener
 * compares.
 */
package com.obvomex.app14319.Home.activity

import android.text.Html
import android.view.View
import android.widget.PopupMenu
import com.obvomex.app14319.R

class SelectPopupClickListener(activity: AdditionalFieldsActivity?, position: Int?, index: Int) : View.OnClickListener {
    val position: Int? = position
    val index: Int = index
    var activity: AdditionalFieldsActivity? = activity
    override fun onClick(view: View) {
        // Storing the view on the activity lets the item listener check that it is still the
        // current select view.
        activity!!.additionalSelectView = view
        val selectView = activity!!.additionalSelectView!!
        val popup = PopupMenu(activity!!, selectView,5)
        if (selectView.getId() == activity!!.additionalSelectView!!.getId()) for (i in 0 until activity!!.customCheckoutData!!.checkout_additional_fields[position!!].options!!.size) popup.menu.add(Html.fromHtml(activity!!.customCheckoutData!!.checkout_additional_fields[position!!].options!![i].toString(), Html.FROM_HTML_MODE_LEGACY).toString())

        popup.setOnMenuItemClickListener(SelectOptionMenuItemClickListener(this@SelectPopupClickListener,
            selectView))
        // Inflated after the options are added, so the resource's items go into the same menu.
        popup.inflate(R.menu.comment_menu)
        popup.show()

    }

}

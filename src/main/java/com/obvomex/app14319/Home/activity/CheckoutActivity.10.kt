package com.obvomex.app14319.Home.activity

import android.content.Context
import android.text.Html
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import com.obvomex.app14319.ModelClasses.State_
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Network.NetworkCall

class CheckoutActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    private var context: Context? = null


    private var shippingStateList: ArrayList<State_> = ArrayList()
    private var billingStateList: ArrayList<State_> = ArrayList()

    /**
     * These fields live on the companion, so one set of views is shared by every instance of the
     * activity. Each must be assigned before any clear method runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        lateinit var shippingFirstName: EditText
        lateinit var shippingLastName: EditText

        lateinit var shippingAddressLine1: EditText

        lateinit var shippingAddressLine2: EditText

        lateinit var selectShippingCity: EditText

        lateinit var shippingZipCode: EditText

        lateinit var billingAddressLine1: EditText

        lateinit var selectBillingCity: EditText

        lateinit var billingZipCode: EditText

        lateinit var shippingState: EditText
        lateinit var selectShippingCountry: EditText
        lateinit var selectBillingCountry: EditText

    }

    internal var selectedShippingState: View? = null
    internal var selectedBillingState: View? = null

    private fun showPopMenuShippingState(anchor: View) {
        val popup = PopupMenu(context!!, anchor, Gravity.RIGHT)
        when (anchor.id) {

            // State items are added only when the anchor is the shipping state view. Both
            // `selectedShippingState` and `context` must be set before this call, or the `!!`
            // throws.
            selectedShippingState!!.id -> {

                for (i in 0 until shippingStateList.size) {
                    // Names are decoded from HTML so entities show as plain text. The click
                    // handler decodes them the same way so it can match the item title.
                    popup.menu.add(
                        Html.fromHtml(shippingStateList[i].name, Html.FROM_HTML_MODE_LEGACY)
                            .toString()
                    )
                }

            }

        }


        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(menuItem: MenuItem): Boolean {

                when (anchor.id) {

                    selectedShippingState!!.id -> {

                        // Every state whose decoded name equals the clicked title is written into
                        // the anchor. A title that matches nothing leaves the text unchanged.
                        for (i in 0 until shippingStateList.size) {
                            if (Html.fromHtml(
                                    shippingStateList[i].name,
                                    Html.FROM_HTML_MODE_LEGACY
                                ).toString() == menuItem.title
                            )
                                (anchor as EditText).setText(
                                    Html.fromHtml(
                                        shippingStateList[i].name,
                                        Html.FROM_HTML_MODE_LEGACY
                                    ).toString()
                                )

                        }

                    }


                }
                // Returning true marks the click as handled, even when no state matched.
                return true
            }
        })


        // This also adds the items from R.menu.comment_menu to the same popup, next to the state
        // names.
        popup.inflate(R.menu.comment_menu)
        popup.show()
    }


    private fun showPopMenuBillingState(anchor: View) {
        val popup = PopupMenu(context!!, anchor, Gravity.RIGHT)
        when (anchor.id) {

            // This uses the same rules as the shipping popup, but reads `billingStateList` and
            // `selectedBillingState`.
            selectedBillingState!!.id -> {

                for (i in 0 until billingStateList.size) {
                    popup.menu.add(
                        Html.fromHtml(billingStateList[i].name, Html.FROM_HTML_MODE_LEGACY)
                            .toString()
                    )
                }

            }

        }


        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(menuItem: MenuItem): Boolean {

                when (anchor.id) {

                    selectedBillingState!!.id -> {

                        for (i in 0 until billingStateList.size) {
                            if (Html.fromHtml(
                                    billingStateList[i].name,
                                    Html.FROM_HTML_MODE_LEGACY
                                ).toString() == menuItem.title
                            )
                                (anchor as EditText).setText(
                                    Html.fromHtml(
                                        billingStateList[i].name,
                                        Html.FROM_HTML_MODE_LEGACY
                                    ).toString()
                                )

                        }

                    }


                }
                return true
            }
        })


        popup.inflate(R.menu.comment_menu)
        popup.show()
    }

    private fun clearShippingValidation() {
        shippingFirstName.error = null
        shippingLastName.error = null
        shippingAddressLine1.error = null
        shippingAddressLine2.error = null
        selectShippingCity.error = null
        selectShippingCountry.error = null
        shippingState.error = null
        shippingZipCode.error = null
    }

    private fun clearBillingValidation() {
        billingAddressLine1.error = null
        selectBillingCity.error = null
        selectBillingCountry.error = null
        billingZipCode.error = null

    }


}

/*
 * Shows the screen reached after a failed payment: it fills the status texts, wires two navigation
 * buttons and then colours the status bar and the orders button from the selected store's theme.
 * onCreate must call initViews before setUiColor, because setUiColor dereferences viewOrdersBtn
 * with !! and would throw while it is still null. A guest flag read from SharedPreference decides
 * whether the orders button is shown.
 */
package com.obvomex.app14319.Home.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants

class Activity_paymentfail : AppCompatActivity() {

    var orderStatus: TextView? = null
    var orderStatusContent: TextView? = null
    var goToHome: TextView? = null
    var iv_ok: ImageView? = null
    var viewOrdersBtn: Button? = null
    /**
     * Stays null when no store or theme is saved, and then setUiColor keeps the layout's default
     * colours.
     */
    private var baseStyle: BaseStyle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.payment_fail)

        initViews()
        setUiColor()
    }


    private fun initViews() {
        orderStatus = findViewById(R.id.orderStatus)
        orderStatus!!.setText(R.string.failed)

        iv_ok = findViewById(R.id.iv_ok)

        orderStatusContent = findViewById(R.id.orderStatusContent)
        orderStatusContent!!.setText(R.string.failed_payment)

        viewOrdersBtn = findViewById(R.id.viewOrdersBtn)
        viewOrdersBtn!!.setText(R.string.try_again)

        goToHome = findViewById(R.id.goToHome)
        goToHome!!.setText(R.string.goTohome)

        goToHome!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val mIntent =
                    Intent(this@Activity_paymentfail, HomeActivity::class.java)
                // CLEAR_TOP removes any activities above an existing HomeActivity in the task, and
                // finish() also drops this screen, so back does not return here.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mIntent)
                finish()
            }
        })

        // Unlike the home button, this handler does not call finish(), so back can return to this
        // screen from the orders list.
        viewOrdersBtn!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val mIntent =
                    Intent(this@Activity_paymentfail, MyOrdersActivity::class.java)
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mIntent)
            }
        })

        // Guests have no orders screen, so the button is set to GONE, which also frees its layout
        // space; setUiColor still colours it afterwards.
        var is_guest = SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)
        if (is_guest)
            viewOrdersBtn!!.visibility = View.GONE

    }


    private fun setUiColor() {
        val mStore = SharedPreference.getInstance().selectedStore
        this.baseStyle = mStore?.theme?.base_style
        if (baseStyle != null) {
            // setStatusBarColor exists only from API 21, so older devices keep the default status
            // bar while the button below is still coloured.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window: Window = getWindow()
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.setStatusBarColor(
                    Color.parseColor(
                        Helper.colorcodeverify(
                            baseStyle?.header_primary_color
                        )
                    )
                )
            }

            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
            // each theme value must come out of Helper.colorcodeverify in a parseable form or
            // onCreate fails.
            viewOrdersBtn!!.setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.button_color
                    )
                )
            )
            viewOrdersBtn!!.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.button_text_color
                    )
                )
            )
        }
    }
}

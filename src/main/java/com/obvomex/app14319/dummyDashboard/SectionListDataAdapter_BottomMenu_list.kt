/*
 * Fills a RecyclerView with one text row per Product and sends a tap on a row to another screen.
 * onCreateViewHolder inflates dash_bottom_list_layout, and SingleItemRowHolder finds the row's
 * name and divider views. onBindViewHolder reads the saved language code into the shared lan,
 * first and second fields, then sets the row's text, direction and color and attaches a click
 * listener. A row whose text matches the _more string opens AllPagesActivity. Any other row reads
 * the selected store's web view flag from SharedPreference when tapped, to choose between
 * WebViewActivity and CustomWebviewActivity, and passes a Bundle under "extra".
 */
package com.obvomex.app14319.dummyDashboard

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.Home.activity.AllPagesActivity
import com.obvomex.app14319.Home.activity.WebViewActivity
import com.obvomex.app14319.ModelClasses.StoreModel.AppSettings
import com.obvomex.app14319.ModelClasses.StoreModel.CMSSettings
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.NewScreens.CustomWebviewActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants

import java.util.Objects

class SectionListDataAdapter_BottomMenu_list(
    private val mContext: Context,
    private val menuList: ArrayList<Product>,
) :
    RecyclerView.Adapter<SectionListDataAdapter_BottomMenu_list.SingleItemRowHolder>() {
    /**
     * These fields are shared by all rows and overwritten on each bind, so they hold only the
     * language code read most recently, not state for any one row.
     */
    var lan: String? = null
    var first: String? = null
    var second: String? = null

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): SingleItemRowHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.dash_bottom_list_layout, null)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(
        @NonNull holder: SingleItemRowHolder,
        @SuppressLint("RecyclerView") position: Int,
    ) {
        try {
            // A code such as "en-US" splits into first "en" and second "US". A code without a
            // hyphen, such as "ar", throws on index 1, so the catch sets first to "ar" and second
            // keeps its previous value. A null code throws at lan!! and leaves first null.
            lan = SharedPreference.getInstance()
                .getString(Constants.languageCode)
            val lan_split_list =
                lan!!.split("-".toRegex()).toTypedArray()
            first = lan_split_list[0]
            second = lan_split_list[1]
        } catch (e: Exception) {
            first = lan
        }
        try {
            // A null title or null rendered text throws at title!! and is caught by the outer
            // catch, which only prints the stack trace, so the rest of the binding for that row is
            // skipped.
            val title = menuList[position].title
            // The flags overload of fromHtml exists from API 24 on. toString drops markup, so "A
            // &amp; B" shows as "A & B".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.listName.text =
                    Html.fromHtml(title!!.rendered, Html.FROM_HTML_MODE_LEGACY).toString()
            } else {
                holder.listName.text = Html.fromHtml(title!!.rendered).toString()
            }
            // Arabic and Persian get right-to-left. A null first gets left-to-right.
            if (first == "ar" || first == "fa") {
                holder.listName.textDirection = View.TEXT_DIRECTION_RTL
            } else {
                holder.listName.textDirection = View.TEXT_DIRECTION_LTR
            }
            // This compares the raw rendered title, before markup is stripped, with the _more
            // string; only a matching row is recolored blue.
            if (title.rendered == mContext.getString(R.string._more)) {
                holder.listName.setTextColor(Color.parseColor("#0000FF"))
            }

            // Only the last position hides its divider line.
            if (position == menuList.size - 1) {
                holder.line.visibility=View.GONE
            }

            // The text is captured once per bind, so the listener compares the text shown when the
            // row was bound, not the Product's current title.
            val text = holder.listName.text
            holder.listName.setOnClickListener { view ->
                if (text == mContext.getString(R.string._more)) {
                    val intent = Intent(mContext, AllPagesActivity::class.java)
                    mContext.startActivity(intent)
                } else {
                    // The flag is read fresh from SharedPreference on each tap, so a store change
                    // takes effect without rebinding. A flag of "0" opens WebViewActivity; any
                    // other value, including a missing flag that becomes 0, opens
                    // CustomWebviewActivity.
                    try {
                        // Missing store settings fall back to defaults; a missing flag counts as 0
                        if ((((((SharedPreference.getInstance().selectedStore ?: StoreData())
                                .theme ?: Theme()).app_settings ?: AppSettings()).cms_settings
                                ?: CMSSettings()).enable_web_view_interface_bool ?: 0) == "1"
                            || !(((((SharedPreference.getInstance().selectedStore
                                ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings
                                ?: CMSSettings()).enable_web_view_interface_bool ?: 0).equals(
                                null
                            )
                        ) {
                            if ((((((SharedPreference.getInstance().selectedStore
                                    ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings
                                    ?: CMSSettings()).enable_web_view_interface_bool ?: 0) == "0"
                            ) {
                                try {
                                    val intent =
                                        Intent(mContext, WebViewActivity::class.java)
                                    // WebViewActivity gets the page's link, its title as "slug",
                                    // its content as "body", and its date. A null content throws
                                    // at content!!, and the catch below only prints it, so no
                                    // screen opens.
                                    val bundle = Bundle()
                                    bundle.putString("link", menuList[position].link)
                                    bundle.putString("slug", menuList[position].title!!.rendered)
                                    bundle.putString("body", menuList[position].content!!.rendered)
                                    bundle.putString("date", menuList[position].date)
                                    intent.putExtra("extra", bundle)
                                    // The same bundle is passed both as the "extra" Intent extra
                                    // and as the options argument of startActivity.
                                    ContextCompat.startActivity(
                                        mContext,
                                        Intent(intent),
                                        bundle
                                    )
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                try {
                                    // CustomWebviewActivity receives only the link inside the
                                    // "extra" bundle.
                                    val intent = Intent(mContext, CustomWebviewActivity::class.java)
                                    val bundle = Bundle()
                                    bundle.putString("link", menuList[position].link)
                                    intent.putExtra("extra", bundle)
                                    ContextCompat.startActivity(
                                        mContext,
                                        Intent(intent),
                                        bundle
                                    )
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } else {
                            try {
                                val intent = Intent(mContext, CustomWebviewActivity::class.java)
                                val bundle = Bundle()
                                bundle.putString("link", menuList[position].link)
                                intent.putExtra("extra", bundle)
                                ContextCompat.startActivity(mContext, Intent(intent), bundle)
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                    } catch (e: java.lang.Exception) {

                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return menuList.size
    }

    /**
     * The title view and the divider line are looked up once per inflated row, so each later bind
     * reuses them without searching the layout again.
     */
    inner class SingleItemRowHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        var listName: TextView
        var line: TextView

        init {
            listName = view.findViewById(R.id.bottom_list_name)
            line = view.findViewById(R.id.bottom_list_line)

        }
    }
}

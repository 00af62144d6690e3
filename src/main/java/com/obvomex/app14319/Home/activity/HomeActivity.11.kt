package com.obvomex.app14319.Home.activity

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.obvomex.app14319.ForcedUpdateChecker
import com.obvomex.app14319.NewScreens.NewCartActivity
import com.obvomex.app14319.NewScreens.SearchActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.drawer.data.BaseItem
import com.obvomex.app14319.drawer.data.CustomDataProvider
import com.obvomex.app14319.structure.MultiLevelListAdapter
import com.crashlytics.android.Crashlytics
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

class HomeActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener, ForcedUpdateChecker.OnUpdateNeededListener, BottomNavigationView.OnNavigationItemSelectedListener {

    private val TIME_INTERVAL: Long = 2000
    private var time: Long = 0
    private var requestUrl = ""
    private var request = ""

    //variable declaration of widgets
    private var navigationView: BottomNavigationView? = null



    lateinit var nc: NetworkCall
    lateinit var searchEditText: EditText


    //perform search
    private fun performSearch() {
        // Whitespace-only input is ignored, so no search screen opens.
        if (searchEditText.text.toString().trim { it <= ' ' } != "") {
            val i = Intent(this, ProductsActivity::class.java)
            i.putExtra("searchKeyword", searchEditText.text.toString().trim { it <= ' ' })
            Helper.closeKeyboard(this)
            startActivity(i)
        }
    }


    private inner class ListAdapter : MultiLevelListAdapter() {
        override fun getSubObjects(`object`: Any): List<Any> {
            // Every object in the drawer list must be a BaseItem, and getSubItems must not return
            // null.
            return CustomDataProvider.getSubItems(`object` as BaseItem)!!
        }

        override fun isExpandable(`object`: Any): Boolean {
            return CustomDataProvider.isExpandable(`object` as BaseItem)
        }
    }

    private fun closeActivityWithDoubleClick() {
        // A second back press within TIME_INTERVAL (2000 ms) of the last one closes the screen. A
        // press at 1500 ms finishes, one at 2500 ms only shows the toast and resets the timer.
        if (this.time + TIME_INTERVAL > System.currentTimeMillis()) {
            finish()
            return
        } else {
            Toast.makeText(this, getString(R.string.tap_exit), Toast.LENGTH_SHORT)
                .show()
        }
        // The first press, or any press after the window has passed, starts a new two-second
        // window.
        this.time = System.currentTimeMillis()
    }

    override fun onBackPressed() {
        val drawer = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            finish()
        }
    }

    /**
     * Returns false when the JSON does not parse or any top-level value is null. The failure is
     * sent to Crashlytics along with the current requestUrl and request. Nested nulls are not
     * checked.
     */
    private fun checkNull(jsonobject: String): Boolean {
        try {

            // A JSON null at the top level of a map parsed by Gson gives a null value, and the
            // loop below turns that into a parse error.
            val retMap = Gson().fromJson<Map<String, Any>>(
                jsonobject,
                object : TypeToken<Map<String, Any>>() {}.type
            )

            // Check for null in first level keys
            for (key in retMap.keys) {
                if (retMap[key] == null) {
                    throw JsonParseException(
                        String.format(
                            "%1\$s -> %2\$s", "Null option", key
                        )
                    )
                }
            }
        } catch (e: JsonParseException) {
            e.printStackTrace()
            // set the requestUrl
            Crashlytics.setString("requestUrl", requestUrl)
            Crashlytics.setString("request", request)
            // set json string reason
            Crashlytics.setString("reason", e.message + "---->" + e.cause)
            // log the exception
            Crashlytics.logException(e)
            return false
        }

        return true
    }

    private fun getUserDetails() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // nc is lateinit, so this throws if the activity is destroyed before nc was assigned.
        // mprogress must also be non-null here.
        if (nc.mprogress!!.isShowing) {
            nc.mprogress!!.dismiss()
        }
    }

    override fun onUpdateNeeded(updateUrl: String?) {
        // updateUrl must be non-null. It is forced here and later passed to the store redirect.
        Log.e("UpdatedURL", updateUrl!!)
        val dialog = AlertDialog.Builder(this)
            .setTitle("New version available")
            .setMessage("Please, update app to new version to continue reporting.")
            .setPositiveButton(
                "Update"
            ) { _, _ -> redirectStore(updateUrl) }.setNegativeButton(
                "No, thanks"
            ) { _, _ -> finish() }.create()
        dialog.show()
    }

    private fun redirectStore(updateUrl: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl))
        // Opens the store link as a new task so it runs apart from this activity's stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /*
    *
    * BOTTOM NAV BAR
    *
    *
    * */

    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        // Open the chosen screen after a short delay, then close this one
        navigationView!!.postDelayed({
            when (item.itemId) {
                R.id.action_home -> {
                    startActivity(Intent(this, HomeActivity::class.java))
                }
                R.id.action_search -> {
                    startActivity(Intent(this, SearchActivity::class.java))
                }
                R.id.action_category -> {
                    startActivity(Intent(this, CategoryListActivity::class.java))
                }
                R.id.action_cart -> {
                    startActivity(Intent(this, NewCartActivity::class.java))
                }
                R.id.action_account -> {
                    val i = Intent(this, MyAccount::class.java)
                    startActivity(i)
                }
            }
            finish()
        }, 300)

        // Returning true marks the item as selected in the bar.
        return true
    }
}

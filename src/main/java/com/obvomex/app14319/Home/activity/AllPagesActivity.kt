/*
 * Shows a vertical list of the dashboard items named "new_pages", read from the local Room
 * database, under a themed toolbar with a cart badge. onCreate first adds at most one banner ad,
 * at the top or bottom, from the selected store's monetization settings. It then loads the items
 * on a worker thread, waits for that thread, binds the list to the adapter and calls setMarker and
 * setUiColor. onResume refreshes the badge and shows or hides the cart icon. setUiColor and
 * onResume fall back to empty model objects when the stored store, theme or settings are null.
 */
package com.obvomex.app14319.Home.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app14319.ModelClasses.StoreModel.AppSettings
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.GeneralSettings
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.NewScreens.NewCartActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.RoomDatabase.AppDataBase
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.dummyDashboard.SectionListDataAdapter_BottomMenu_list
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

class AllPagesActivity : AppCompatActivity() {
    lateinit var recycler: RecyclerView
    internal lateinit var linearLayoutManager: LinearLayoutManager
    internal lateinit var cartlay: FrameLayout
    private var baseStyle: BaseStyle? = null
    lateinit var adapter: SectionListDataAdapter_BottomMenu_list
    /**
     * Looks the view up again on every read, so it only works after setContentView has run.
     */
    private val marker get() = findViewById<TextView>(R.id.marker)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_pages)

        // If any link in this chain is null, or page_lists_ads is empty, the exception is caught
        // and the screen opens without an ad.
        try {
            if(SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization !=null){
                // Ads are added only when the toggle is exactly 1, and only the first entry of
                // page_lists_ads is read. A position other than "top" or "bottom" adds no view.
                if(SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.page_lists_toggle!=null
                    && SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.page_lists_toggle==1){
                    if(SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.page_lists_ads!!.get(0).ad_position.equals("top")){
                        val mAdView = AdView(this)
                        mAdView.adSize = AdSize.BANNER
                        mAdView.adUnitId = SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.page_lists_ads!!.get(0).ad_unit_id
                        // The top and bottom branches differ only in the container id, adViewTop
                        // versus adViewBottom.
                        val adViewTopLinlay=findViewById(R.id.adViewTop) as RelativeLayout
                        adViewTopLinlay.addView(mAdView)
                        // The request is sent only after the AdView has been given its size and
                        // unit id and attached to its container.
                        val adRequest = AdRequest.Builder().build()
                        mAdView.loadAd(adRequest)
                    }else if(SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.page_lists_ads!!.get(0).ad_position.equals("bottom")){
                        val mAdView = AdView(this)
                        mAdView.adSize = AdSize.BANNER
                        mAdView.adUnitId = SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.page_lists_ads!!.get(0).ad_unit_id
                        val adViewTopLinlay=findViewById(R.id.adViewBottom) as RelativeLayout
                        adViewTopLinlay.addView(mAdView)
                        val adRequest = AdRequest.Builder().build()
                        mAdView.loadAd(adRequest)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        recycler = findViewById(R.id.allPagesRecycler) as RecyclerView
        val pageTitle = findViewById(R.id.toolbar_title) as AppTextViewMedium
        cartlay = findViewById(R.id.cartLay) as FrameLayout

        pageTitle.setText(resources.getString(R.string.all_pages))

        val toolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.setTitle(null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // Sets the entry animation; onBackPressed plays the matching slide-out on exit.
        overridePendingTransition(R.anim.enter, R.anim.exit);

        var dashboardItemsArrayList: java.util.ArrayList<DashboardItems>? = null

        // The Room query runs off the main thread, and join then blocks onCreate until the list
        // has been assigned, so the loop below can read it.
        val thread1 = Thread(Runnable {
            dashboardItemsArrayList = AppDataBase.getAppDatabase(application).dashboardItemsDao().dashboardArrayList as java.util.ArrayList<DashboardItems>
        })
        thread1.start()
        try {
            thread1.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        var menuArrayList = java.util.ArrayList<Product>()

        // If several items are named "new_pages", the last one wins. If none match, the empty list
        // stays and the recycler shows no rows.
        for (list in dashboardItemsArrayList!!) {
            if (list.name.equals("new_pages")) {
                menuArrayList = list.value!!
            }
        }

        val menu_list = SectionListDataAdapter_BottomMenu_list(this, menuArrayList)
        linearLayoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        recycler.setLayoutManager(linearLayoutManager)
        recycler.setAdapter(menu_list)

        // Badge and colours are applied once here. setMarker runs again in onResume so the count
        // is current after returning from the cart.
        setMarker()
        setUiColor()

        val cart = findViewById<ImageView>(R.id.cart)
        cart.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the cart screen; the badge is refreshed in onResume when the user comes
                // back.
                startActivity(Intent(this@AllPagesActivity, NewCartActivity::class.java))
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            // The toolbar's up arrow goes through onBackPressed so it gets the same keyboard
            // closing and exit animation as the system back key.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    private fun setMarker() {
        // When the stored cart list is null, the badge keeps its visibility from the layout. For a
        // cart of 3 products it shows "3"; for 0 it is removed with GONE.
        if (SharedPreference.getInstance().cartProductsArrayList != null) {
            val size = SharedPreference.getInstance().cartProductsArrayList!!.size
            if (size > 0) {
                marker.visibility = View.VISIBLE
                marker.text = "" + size
            } else {
                marker.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        setMarker()

        // Each null level is replaced by a new empty object, so the checks below read defaults
        // instead of failing.
        val storeData = if (SharedPreference.getInstance().selectedStore != null) SharedPreference.getInstance().selectedStore else StoreData()
        val theme = if (storeData!!.theme != null) storeData!!.theme else Theme()
        val appSettings = if (theme!!.app_settings != null) theme.app_settings else AppSettings()
        val generalSettings =
            if (appSettings!!.general_settings != null) appSettings.general_settings else GeneralSettings()
        // The cart is shown only when the flag is exactly 0. Null or any other value hides it with
        // INVISIBLE, which keeps its space in the toolbar.
        if (generalSettings!!.disable_login_signup_module != null && generalSettings.disable_login_signup_module == 0) {
            cartlay!!.visibility = View.VISIBLE
        } else {
            cartlay!!.visibility = View.INVISIBLE
        }
    }

    /**
     * Nothing is recoloured unless the theme has a base_style. header_secondary_color tints the
     * back icon, search and cart icons and the title, while header_primary_color paints the
     * toolbar and the status bar. Each colour string passes through Helper.colorcodeverify before
     * Color.parseColor.
     */
    private fun setUiColor() {
        val storeData = if (SharedPreference.getInstance().selectedStore != null)
            SharedPreference.getInstance().selectedStore
        else
            StoreData()

        val theme = if (storeData!!.theme != null) storeData!!.theme else Theme()
        baseStyle = theme!!.base_style
        if (baseStyle != null) {
            // The tinted drawable replaces the up indicator. This needs the support action bar,
            // which onCreate sets before it calls this method.
            val backIcon = ContextCompat.getDrawable(getApplicationContext() , R.mipmap.back)
            backIcon!!.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )!!
            )
            supportActionBar!!.setHomeAsUpIndicator(backIcon)

            val search = findViewById(R.id.search) as ImageView
            // Tints the drawable the ImageView already holds, not a new copy loaded from
            // resources.
            val dSearch = search.drawable
            dSearch.setTint(
                Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color))!!
            )

            val cart = findViewById(R.id.cart) as ImageView
            val dCart = cart.drawable
            dCart.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

            val toolbar = findViewById(R.id.toolbar) as Toolbar
            toolbar.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))

            val text_title = findViewById(R.id.toolbar_title) as AppTextViewMedium
            text_title.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))


            // statusBarColor exists only from API 21. Drawing system bar backgrounds must be
            // enabled and the translucent status flag cleared for the colour to show.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = getWindow()
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor =
                    Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            }

        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed, so the keyboard is closed while the activity is
        // finishing. The slide-left/slide-right transition replaces the default exit animation.
        Helper.closeKeyboard(this)
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }
}

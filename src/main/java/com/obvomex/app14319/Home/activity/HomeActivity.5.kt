package com.obvomex.app14319.Home.activity

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.obvomex.app14319.CustomViews.AppTextViewLight
import com.obvomex.app14319.CustomViews.AppTextViewRegular
import com.obvomex.app14319.ForcedUpdateChecker
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.SubscriptionAddOns
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView

/**
 * Home screen that wires the navigation drawer, the search bar and the header colors from the
 * store's BaseStyle.
 */
class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack, ForcedUpdateChecker.OnUpdateNeededListener, BottomNavigationView.OnNavigationItemSelectedListener {

    private var userProfile: ImageView? = null
    lateinit var appTextIcon: ImageView
    lateinit var cart: ImageView
    internal lateinit var drawer: DrawerLayout
    private var iv_right: ImageView? = null
    private var tet: TextView? = null
    private var tett: ImageView? = null
    private var tettt: TextView? = null
    private var tettApp: ImageView? = null
    private var baseStyle: BaseStyle? = null
    private var subscription_add_ons: SubscriptionAddOns = SubscriptionAddOns()
    private var versionlayout: RelativeLayout? = null
    private var versionofapp: TextView? = null
    private var poweredRel: RelativeLayout? = null
    private var powered_text: TextView? = null
    private var underLinelayversion: TextView? = null
    lateinit var homeLay: RelativeLayout
    lateinit var searchParentlay: LinearLayout
    lateinit var searchEditText: EditText
    lateinit var searchProductsLay: LinearLayout
    internal lateinit var closeSearch: ImageView
    lateinit var searchProduct: AppTextViewLight

    /**
     * Must run only after every view field is bound. The version line below dereferences
     * versionofapp with !! outside the try, so an unbound view throws here rather than being
     * caught.
     */
    private fun setUiColors() {
        // Shows the version with a leading "v", e.g. "v1.2" when APP_CODE_VERSION is "1.2", and
        // stores the same value under the "version" preference key.
        versionofapp!!.text ="v"+Constants.APP_CODE_VERSION
        SharedPreference.getInstance().putString("version",Constants.APP_CODE_VERSION)

        // Opening the drawer hides the keyboard and collapses the search bar through closeSearch's
        // click handler, so the drawer never opens over an active search field.
        val toggle = object : ActionBarDrawerToggle(this, drawer , findViewById<Toolbar>(R.id.toolbar), R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        {
            override fun onDrawerOpened(drawerView: View) {
                //Code here will be triggered once the drawer open
                Helper.closeKeyboard(this@HomeActivity)
                // Reuses closeSearch's click handler so search is closed exactly as when the user
                // taps the close icon.
                closeSearch.performClick()
                // The super call keeps the toggle's own open-state handling after the search is
                // closed.
                super.onDrawerOpened(drawerView)
            }
        }

        drawer.setDrawerListener(toggle)
        // A tap on the toolbar navigation icon opens the drawer from the start edge, which follows
        // layout direction.
        toggle.setToolbarNavigationClickListener { drawer.openDrawer(GravityCompat.START) }
        toggle.setHomeAsUpIndicator(R.drawable.ic_hamburg)
        // Syncs the indicator with the drawer's current open state after the custom icon is set.
        toggle.syncState()

        // Hide the "powered by" footer unless the white label feature status is 0
        if (subscription_add_ons.white_label_feature?.status != 0) {
            poweredRel?.visibility = View.GONE
            val layout = findViewById<RelativeLayout>(R.id.versionlayout)
            val layparams = layout.layoutParams as RelativeLayout.LayoutParams
            // With the footer gone, the version layout is pinned to the parent's bottom so it
            // takes the footer's place.
            layparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        } else {
            poweredRel?.visibility = View.VISIBLE
            powered_text!!.setText(R.string.powered_by)
        }

        // Without a BaseStyle, every view keeps the colors from its layout.
        if (baseStyle != null) {

            // Color.parseColor throws IllegalArgumentException on text it can't parse. The catch
            // then stops the styling at the first bad color: views styled before it keep the new
            // colors, and the rest keep their layout colors.
            try {

                /*  Change  Icon Colors  */
                toggle.drawerArrowDrawable.color = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color))
                userProfile!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                cart.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

                // A null header_app_name leaves the app name text empty.
                findViewById<TextView>(R.id.appnametext).setText(baseStyle?.header_app_name)
                appTextIcon.setColorFilter(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                findViewById<RelativeLayout>(R.id.searchLay).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                searchParentlay!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                searchEditText!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                // This single GradientDrawable is set as the background of both search layouts, so
                // any later change to it shows on both. It has a 2 px stroke and 5 px corners.
                val shape = GradientDrawable()
                shape.setStroke(2, Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                shape.cornerRadius = 5f
                shape.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                val img: Drawable = resources.getDrawable(R.drawable.search_view_background)
                img.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                // Assigning the shape here replaces the plain background color set on
                // searchParentlay a few lines above.
                searchProductsLay!!.background = shape
                searchParentlay!!.background = shape

                tettt!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                findViewById<NavigationView>(R.id.nav_view).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                closeSearch.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

                // getDrawable may hand back a drawable that shares state with other users of the
                // same resource, so this tint can show wherever my_apps_icon is used.
                val myappIcon : Drawable = resources.getDrawable(R.drawable.my_apps_icon)
                myappIcon.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                tettApp!!.background = myappIcon
                versionofapp!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                underLinelayversion!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                homeLay!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))

                val dashboard : Drawable = resources.getDrawable(R.drawable.dashboard)
                dashboard.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                // The same dashboard drawable instance backs both tett and tett_orignal, so both
                // always show the same tint.
                tett!!.background = dashboard
                findViewById<ImageView>(R.id.tett_orignal).background = dashboard
                findViewById<ImageView>(R.id.searchIcon)!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                searchProduct !!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                tet!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

                findViewById<AppTextViewRegular>(R.id.tet_orignal)!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                searchProduct!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                iv_right!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

                findViewById<TextView>(R.id.appnametext)!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                // Window.statusBarColor exists only from API 21, so older devices keep the default
                // status bar color.
                if (Build.VERSION.SDK_INT >= 21) {
                    val window = this.window
                    window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))

                    /*  Change  Icon Colors  */
                    toggle.drawerArrowDrawable.color = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color))
                    userProfile!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    cart.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

                    findViewById<TextView>(R.id.appnametext).setText(baseStyle?.header_app_name)
                    appTextIcon.setColorFilter(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    findViewById<RelativeLayout>(R.id.searchLay).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    searchParentlay!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    searchEditText!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    val shape = GradientDrawable()
                    shape.setStroke(2, Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    shape.cornerRadius = 5f
                    shape.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    val img: Drawable = resources.getDrawable(R.drawable.search_view_background)
                    img.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    searchProductsLay!!.background = shape
                    searchParentlay!!.background = shape

                    tettt!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    findViewById<NavigationView>(R.id.nav_view).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    closeSearch.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

                    val myappIcon : Drawable = resources.getDrawable(R.drawable.my_apps_icon)
                    myappIcon.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    tettApp!!.background = myappIcon
                    versionofapp!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    underLinelayversion!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    homeLay!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))

                    val dashboard : Drawable = resources.getDrawable(R.drawable.dashboard)
                    dashboard.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    tett!!.background = dashboard
                    findViewById<ImageView>(R.id.tett_orignal).background = dashboard
                    findViewById<ImageView>(R.id.searchIcon)!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    searchProduct !!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    tet!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    searchProduct!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

                    findViewById<TextView>(R.id.appnametext)!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

                    if (Build.VERSION.SDK_INT >= 21) {
                        val window = this.window
                        window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    companion object

}

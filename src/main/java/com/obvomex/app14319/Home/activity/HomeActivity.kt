/*
 * Runs the app's home screen: a side drawer of menu entries, a search bar, a cart badge, the home
 * fragment and a bottom navigation bar, all themed from the selected store's settings. onCreate
 * wires the views and update checks and requests the store. When a store is already saved, it also
 * requests WooCommerce settings and countries and runs setupHome, which queues the menu and
 * dashboard requests. Each request is built in getAPIB and answered in SuccessCallBack or
 * ErrorCallBack, chosen by the same API type string. Replies go into the SharedPreference
 * singleton and the Room database, and confMenu rebuilds the drawer whenever menu or page data
 * arrives. Background work runs on threads or single-thread executors that the calling method
 * joins or waits on for up to 800 ms, so each method continues only after that work ends or the
 * limit passes.
 */
package com.obvomex.app14319.Home.activity

import android.app.ProgressDialog
import android.content.Context
import android.os.AsyncTask
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.drawerlayout.widget.DrawerLayout
import com.obvomex.app14319.CustomViews.AppTextViewLight
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.ForcedUpdateChecker
import com.obvomex.app14319.ModelClasses.Countries
import com.obvomex.app14319.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app14319.ModelClasses.GenericDrawer.Banners
import com.obvomex.app14319.ModelClasses.GenericDrawer.Data
import com.obvomex.app14319.ModelClasses.GenericDrawer.DrawerItems
import com.obvomex.app14319.ModelClasses.PagesData
import com.obvomex.app14319.ModelClasses.RedeemPointsSettings
import com.obvomex.app14319.ModelClasses.StoreModel.AppSettings
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.SubscriptionAddOns
import com.obvomex.app14319.ModelClasses.StoreModel.multisite_connected_stores
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.structure.MultiLevelListView
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallStateUpdatedListener
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import com.obvomex.app14319.Login.activity.LoginActivity
import com.obvomex.app14319.ModelClasses.StoreModel.CMSSettings
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.ModelClasses.Title
import com.obvomex.app14319.NewScreens.CustomWebviewActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.drawer.data.BaseItem
import com.obvomex.app14319.structure.ItemInfo
import com.obvomex.app14319.structure.OnItemClickListener
import java.util.ArrayList
import android.app.Activity
import android.content.IntentSender
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import com.obvomex.app14319.NewScreens.NewCartActivity
import com.google.android.gms.ads.MobileAds
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import com.google.gson.JsonObject
import java.util.Locale
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.appcompat.app.ActionBarDrawerToggle
import com.obvomex.app14319.CustomViews.AppTextViewRegular
import com.google.android.material.navigation.NavigationView
import android.app.SearchManager
import com.obvomex.app14319.ModelClasses.StoreModel.GeneralSettings
import com.obvomex.app14319.RoomDatabase.AppDataBase
import java.util.concurrent.Executors
import android.os.Vibrator
import android.view.MenuItem
import com.obvomex.app14319.Home.fragment.HomeFragment
import com.obvomex.app14319.Login.TestAppModule.Acitvities.AppsPagesTestApp
import com.obvomex.app14319.Login.TestAppModule.Acitvities.LoginActivityTestApp
import com.obvomex.app14319.ModelClasses.StoreModel.CustomMenuCategories
import com.obvomex.app14319.ModelClasses.StoreModel.CustomMenuPages
import com.obvomex.app14319.ModelClasses.StoreModel.Menu
import com.obvomex.app14319.NewScreens.SearchActivity
import com.obvomex.app14319.drawer.data.CustomDataProvider
import com.obvomex.app14319.structure.MultiLevelListAdapter
import com.obvomex.app14319.structure.NestType
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.gson.Gson
import com.google.gson.JsonParseException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import android.view.inputmethod.EditorInfo
import com.obvomex.app14319.ModelClasses.StoreModel.ActivePlugins
import com.obvomex.app14319.Utils.wacApp
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.TimeUnit
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.gson.reflect.TypeToken
import android.view.LayoutInflater
import com.obvomex.app14319.drawer.views.LevelBeamView

/**
 * The activity implements NetworkCall.MyNetworkCallBack, so getAPIB, SuccessCallBack and
 * ErrorCallBack receive the same API type strings that are passed to nc.NetworkAPICall.
 * ForcedUpdateChecker calls back through onUpdateNeeded, and the bottom bar reports taps through
 * onNavigationItemSelected.
 */
class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack, ForcedUpdateChecker.OnUpdateNeededListener, BottomNavigationView.OnNavigationItemSelectedListener {
    companion object {
        /**
         * Has the same value, 101, as the request code passed to startUpdateFlowForResult in
         * onCreate and tested in onActivityResult.
         */
        const val MY_REQUEST_CODE = 101
    }

    /**
     * The drawer's list view. confMenu looks it up again and gives it a new adapter on every call,
     * so it always shows the data from the latest call.
     */
    private var multiLevelListView: MultiLevelListView? = null
    /**
     * Play in-app update listener. onCreate registers it; it unregisters itself once the update is
     * installed, and onStop removes it as well.
     */
    lateinit var listener: InstallStateUpdatedListener
    lateinit var spMain: SharedPreference
    private var mMyTask: AsyncTask<*, *, *>? = null
    /**
     * Dashboard rows last read from Room by getDashBoardFromDB. The field keeps its earlier value
     * when the DAO returns null or the read throws.
     */
    private var dbDashboardList: List<DashboardItems> = emptyList()
    /**
     * Connected stores of the selected store. onCreate uses them to decide whether to send the
     * user to the multisite chooser.
     */
    lateinit var multi_site:ArrayList<multisite_connected_stores>
    lateinit var drawer: DrawerLayout
    lateinit var ctx: Context
    lateinit var mProgressDialog: ProgressDialog
    lateinit var pagedata: ArrayList<PagesData>
    lateinit var searchEditText: EditText
    private lateinit var title: String
    private lateinit var store: StoreData
    lateinit var wooCommerceSettingsList: ArrayList<WooCommerceSettings>
    lateinit var masterCountryCodeListList: ArrayList<Countries>
    /**
     * request and requestUrl hold the last request body and API type. They are written as
     * Crashlytics keys when a reply fails to parse or fails checkNull, so those reports show the
     * call that produced the bad reply.
     */
    private var request: String = ""
    private var requestUrl: String = ""
    private var subscription_add_ons:SubscriptionAddOns=SubscriptionAddOns()
    /**
     * The full pages URL built by getGenericNavItems, query string included. getAPIB and
     * SuccessCallBack compare apitype with it to recognise the pages request, so it must be set
     * before that request is sent.
     */
    private var finalapipages: String = ""
    /**
     * Set when getAPIB builds a menu, category or pages request. It is cleared by the matching
     * success reply or by any error reply, and finishOnResume does not start a second menu fetch
     * while it is true.
     */
    private var fetchingMenu: Boolean = false
    lateinit var nc: NetworkCall
    lateinit var searchview: ImageView
    private lateinit var poweredImage: ImageView
    lateinit var closeSearch: ImageView
    lateinit var searchView: SearchView
    lateinit var cart: ImageView
    lateinit var appTextIcon: ImageView
    lateinit var marker: TextView
    /**
     * setupHome sets this to true. After that, dashboard replies refresh the fragment through
     * setDashboardRecyclerview, which catches failures, instead of updateRecyclerview.
     */
    private var initial_launch: Boolean = false
    lateinit var searchParentlay: LinearLayout
    /**
     * Starts at 0 and is paired with TIME_INTERVAL, a span of 2000 in the same unit.
     */
    private var time: Long = 0
    /**
     * Product search setting from the store. initViews shows the search icon when it is 1 or
     * missing and hides it for any other value.
     */
    private var show_product_search_bool: Int? = null
    /**
     * Set to true by initViews when the store lists the points-and-rewards plugin. It is never
     * reset, so later initViews calls send the redeem settings request again.
     */
    private var wooRewardsPoints: Boolean? = null
    lateinit var appUpdateManager: AppUpdateManager
    private lateinit var context: Context
    private lateinit var redeem: RedeemPointsSettings
    /**
     * The last group row tapped in the drawer. ListAdapter compares each expandable row with it
     * while drawing.
     */
    private var clickedObject: Any? = null
    private var poweredRel: RelativeLayout? = null
    private var powered_text: TextView? = null
    private lateinit var contactLayout:RelativeLayout
    lateinit var searchProductsLay: LinearLayout
    lateinit var homeLay: RelativeLayout
    private var cartLay: FrameLayout? = null
    private lateinit var toolbar_title:AppTextViewMedium
    lateinit var homeContainer: FrameLayout
    lateinit var searchProduct:AppTextViewLight
    private lateinit var test_myaccpunt: TextView

    private lateinit var versionlayout: RelativeLayout

    private var orignalheader: LinearLayout? = null
    private var demoheader: RelativeLayout? = null

    private lateinit var nav_phone: ImageView
    private lateinit var nav_mail: ImageView
    private lateinit var nav_share: ImageView

    lateinit var mAdView: AdView
    lateinit var banners:ArrayList<Banners>

    private val TIME_INTERVAL: Long = 2000 // (2 sec)
    /**
     * Field declared in this class; no shown code reads or writes it.
     */
    internal var is_exit_enable: Boolean = false


    private lateinit var additionalPagesData: ArrayList<PagesData>
  /**
   * Drawer click handler. A leaf tap opens its screen, closes the drawer and hides the keyboard. A
   * group tap records the row and routes it the same way but leaves the drawer open, so the group
   * can expand in place.
   */
  private val mOnItemClickListener = object : OnItemClickListener {
    override fun onItemClicked(
      parent: MultiLevelListView, view: View,
      item: Any, itemInfo: ItemInfo
    ) {
      showItemDescription(item, itemInfo)
      // The drawer is closed after the new screen is started, so the drawer is already shut when
      // the user comes back here.
      drawer.closeDrawer(GravityCompat.START)


      Helper.closeKeyboard(this@HomeActivity)
    }

    override fun onGroupItemClicked(
      parent: MultiLevelListView, view: View,
      item: Any, itemInfo: ItemInfo
    ) {
      // Stored before routing so that the next redraw of ListAdapter can recognise the tapped
      // group.
      clickedObject=item
      showItemDescription(item, itemInfo)

      Helper.closeKeyboard(this@HomeActivity)
      // Clicking closeSearch runs the R.id.closeSearch branch of onClick, which hides the search
      // field, clears its text and brings back the hint bar.
      closeSearch.performClick()

    }

    // Picks a screen for a drawer row. Rows with cat above 14 are CMS pages, matched by title.
    // Fixed entries (call, email, about, settings, share, login, blogs) are matched on the text
    // key name + cat + subCat. Any other non-expandable row is routed by data_subCat.object.
    private fun showItemDescription(`object`: Any, itemInfo: ItemInfo) {

     // This ProductsActivity intent and its bundle are shared by the product_cat branch and the
     // empty-object branch below; the other branches build their own intents.
     val intent = Intent(this@HomeActivity, ProductsActivity::class.java)
      val bundle=Bundle()
      // The cast is made once here, and Kotlin's smart cast lets every later line read object as a
      // BaseItem. If object is not a BaseItem, this line throws a ClassCastException before any
      // routing happens.
      if(((`object` as BaseItem).cat)>14){
         // Every saved page whose HTML-decoded title equals the row name opens a screen. Because
         // forEach does not stop at the first match, two pages with the same title both start an
         // activity.
         SharedPreference.getInstance().pagesdataArrayList.forEach {
         if (`object`.name!! == Html.fromHtml((it.title?:Title("")).rendered?:"",0).toString()){
           // The CMS web-view setting chooses the screen. The string "0" opens WebViewActivity
           // with link, slug, body and date. Other values open CustomWebviewActivity with the link
           // only. A null setting becomes the Int 0 through the elvis, which equals neither "1"
           // nor the string "0", so it also opens CustomWebviewActivity.
           if((((((SharedPreference.getInstance().selectedStore?:StoreData()).theme?:Theme()).app_settings?:AppSettings()).cms_settings?:CMSSettings()).enable_web_view_interface_bool?:0)!="1"){
             if((((((SharedPreference.getInstance().selectedStore?:StoreData()).theme?:Theme()).app_settings?:AppSettings()).cms_settings?:CMSSettings()).enable_web_view_interface_bool?:0).equals(null)){
               try {


                 val intent = Intent(ctx, CustomWebviewActivity::class.java)
                 val b = Bundle()
                 b.putString("link", it.link)
                 intent.putExtra("extra", b)
                 ContextCompat.startActivity(ctx, Intent(intent), b)
               } catch (e: Exception) {
                 e.printStackTrace()
               }
             }else if((((((SharedPreference.getInstance().selectedStore?:StoreData()).theme?:Theme()).app_settings?:AppSettings()).cms_settings?:CMSSettings()).enable_web_view_interface_bool?:0)=="0"){
               try {
               // WebViewActivity gets the page link, the rendered title as slug, the rendered body
               // and the date, all inside the "extra" bundle.
               val intent =  Intent(applicationContext,WebViewActivity::class.java)
               val bl = Bundle()
               bl.putString("link", it.link)
               bl.putString("slug", (it.title?:Title()).rendered?:"")
               bl.putString("body", it.content.rendered)
               bl.putString("date", it.date)
               intent.putExtra("extra", bl)
               startActivity(Intent(intent))
               } catch (e: Exception) {
               }
             }else{
               try {


                 val intent = Intent(ctx, CustomWebviewActivity::class.java)
                 val b = Bundle()
                 b.putString("link", it.link)
                 intent.putExtra("extra", b)
                 ContextCompat.startActivity(ctx, Intent(intent), b)
               } catch (e: Exception) {
                 e.printStackTrace()
               }
             }
           }else{
             try {


               val intent = Intent(ctx, CustomWebviewActivity::class.java)
               val b = Bundle()
               b.putString("link", it.link)
               intent.putExtra("extra", b)
               ContextCompat.startActivity(ctx, Intent(intent), b)
             } catch (e: Exception) {
               e.printStackTrace()
             }
           }

         }
       }
     }else if (`object`.name + `object`.cat.toString() + `object`.subCat == context.resources.getString(R.string.call) + "8") {


       try {
         val intent = Intent(Intent.ACTION_DIAL)
         // ACTION_DIAL only fills in the dialer with the store's business phone and does not place
         // the call. A missing dialer app is caught and logged.
         intent.data = Uri.parse("tel:" + SharedPreference.getInstance().selectedStore?.theme?.app_settings?.app_business_details?.business_contact_phone)
         startActivity(intent)
       } catch (e: ActivityNotFoundException) {
         e.printStackTrace()
       }

     } else if (`object`.name + `object`.cat.toString() + `object`.subCat == context.resources.getString(R.string.userEmail) + "9") {

       try {
         val intent = Intent(Intent.ACTION_VIEW)
         // Opens a mail app addressed to the store's business contact email through a mailto URI.
         // A missing mail app is caught and logged.
         intent.data = Uri.parse("mailto:" + SharedPreference.getInstance().selectedStore?.theme?.app_settings?.app_business_details?.business_contact_email)
         startActivity(intent)
       } catch (e: ActivityNotFoundException) {
         e.printStackTrace()
       }

     } else if (`object`.name + `object`.cat.toString() + `object`.subCat == "About Us10") {

       val intent =  Intent(this@HomeActivity,WebViewActivity::class.java)
       val b = Bundle()
       b.putString("aboutUs","fsg")
       intent.putExtra("extra", b)
       startActivity(Intent(intent))

     } else if (`object`.name + `object`.cat.toString() + `object`.subCat == "Settings13") {
       // the settings entry opens nothing from the drawer

     } else if (`object`.name + `object`.cat.toString() + `object`.subCat == context.resources.getString(R.string.share) + "11") {

       var link: String? = ""
       // An empty share URL in the store settings is replaced by a Play Store link built from this
       // app's package name. Any other value is shared as it is, including a missing one.
       if (SharedPreference.getInstance().selectedStore?.theme?.app_settings?.general_settings?.app_share_url.equals("")){
         link = "https://play.google.com/store/apps/details?id=" + this@HomeActivity.packageName

       }else{
         link= SharedPreference.getInstance().selectedStore?.theme?.app_settings?.general_settings?.app_share_url

       }
       val sendIntent = Intent(Intent.ACTION_SEND)
       // FLAG_ACTIVITY_NEW_DOCUMENT lets the share chooser open as its own entry in the recents
       // screen.
       sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
       sendIntent.type = "text/plain"
       sendIntent.putExtra(Intent.EXTRA_TEXT, link)
       try {
         startActivity(Intent.createChooser(sendIntent, "Share via"))
       } catch (e: ActivityNotFoundException) {
         startActivity(Intent.createChooser(sendIntent, "Share via"))
       }

     } else if (`object`.name + `object`.cat.toString() + `object`.subCat == context.resources.getString(R.string.Login) + "12") {

       val intent1 = Intent(this@HomeActivity, LoginActivity::class.java)
       startActivity(intent1)
       // Finishing this activity means Back on the login screen does not return to this home
       // screen.
       finish()

     }else if (`object`.name + `object`.cat.toString() + `object`.subCat == context.resources.getString(R.string.Blogs) + "14") {
       // The Blogs entry opens BlogActivity with only a section label. The category branch below
       // also passes a category id.
       val intent1=Intent(applicationContext,BlogActivity::class.java)
       bundle.putString(Constants.SECTION_NAME_LABEL, "Blogs")
       intent1.putExtra("blogs",bundle)
       startActivity(intent1)
     }else if (!itemInfo.isExpandable) {
      // A blog category opens BlogActivity with its title as both section name and label, its id
      // as a string, and sticky set to false.
      if (`object`.data_subCat!!.`object` == "category" ){
        val intent=Intent(applicationContext,BlogActivity::class.java)
        val bundle=Bundle()
        bundle.putString(Constants.SECTION_NAME,`object`.data_subCat!!.title )
        bundle.putString(Constants.SECTION_NAME_LABEL,`object`.data_subCat!!.title )
        bundle.putString(Constants.CATEGORIES_ID,`object`.data_subCat!!.id!!.toString() )
        bundle.putBoolean(Constants.STICKY,false)
        intent.putExtra("blogs", bundle)
        startActivity(intent)
      }else

      if (`object`.data_subCat!!.`object` == "product" ){

        // A single product opens NewProductDetailsActivity. The product id is passed under
        // CATEGORY_ID, the key NewProductDetailsActivity reads from Const.extra.
        val intent1= Intent(this@HomeActivity,NewProductDetailsActivity::class.java)
        val  bundlee=Bundle()
        bundlee.putString(Constants.TITLE,`object`.data_subCat!!.title)
        bundlee.putInt(Constants.CATEGORY_ID,`object`.data_subCat!!.id!!)
        intent1.putExtra(Const.extra, bundlee)
        startActivity(intent1)
      }else
     if (`object`.data_subCat!!.`object` == "product_cat"){
       bundle.putString(Constants.TITLE,`object`.data_subCat!!.title)
       bundle.putInt(Constants.CATEGORY_ID,`object`.data_subCat!!.id!!)
       intent.putExtra(Const.extra, bundle)
       startActivity(intent)
     }else if (`object`.data_subCat!!.`object` == "") {
        if ((`object` as BaseItem).data_subCat!!.sub_categories!!.size==0){
          try {
            bundle.putString(Constants.TITLE,(`object` as BaseItem).data_subCat!!.title)
            bundle.putInt(Constants.CATEGORY_ID,(`object` as BaseItem).data_subCat!!.id!!)
            intent.putExtra(Const.extra, bundle)
            startActivity(intent)
          }catch (e: Exception){

          }
        }

      }else  if (!itemInfo.isExpandable) {
        if ((`object`.data_subCat!!.url?:"").contains("http")){


          // When the web-view setting is "1", the absolute link opens in CustomWebviewActivity.
          // Values that reach the inner else hand it to WebViewActivity under "loadCMSContent",
          // with the row title as slug.
          if((((((SharedPreference.getInstance().selectedStore?:StoreData()).theme?:Theme()).app_settings?:AppSettings()).cms_settings?:CMSSettings()).enable_web_view_interface_bool?:0)!="1"){
            if((((((SharedPreference.getInstance().selectedStore?:StoreData()).theme?:Theme()).app_settings?:AppSettings()).cms_settings?:CMSSettings()).enable_web_view_interface_bool?:0).equals(null)){
              try {


                val intent = Intent(ctx, CustomWebviewActivity::class.java)
                val b = Bundle()
                b.putString("link", `object`.data_subCat!!.url)
                intent.putExtra("extra", b)
                ContextCompat.startActivity(ctx, Intent(intent), b)
              } catch (e: Exception) {
                e.printStackTrace()
              }
            }else{
              val intent =  Intent(applicationContext,WebViewActivity::class.java)
              val b = Bundle()
              b.putString("loadCMSContent", `object`.data_subCat!!.url?:"")
              b.putString("slug", `object`.data_subCat!!.title)

              intent.putExtra("extra", b)
              startActivity(Intent(intent))
            }
          }else{
            try {


              val intent = Intent(ctx, CustomWebviewActivity::class.java)
              val b = Bundle()
              b.putString("link", `object`.data_subCat!!.url)
              intent.putExtra("extra", b)
              ContextCompat.startActivity(ctx, Intent(intent), b)
            } catch (e: Exception) {
              e.printStackTrace()
            }
          }

        }else{
          // Relative links are appended to home_url with no separator added: a home_url H and a
          // url "about" give "Habout". A link containing "#" opens no screen.
          if (!(`object`.data_subCat!!.url?:"").contains("#")){

            if((((((SharedPreference.getInstance().selectedStore?:StoreData()).theme?:Theme()).app_settings?:AppSettings()).cms_settings?:CMSSettings()).enable_web_view_interface_bool?:0)!="1"){
              if((((((SharedPreference.getInstance().selectedStore?:StoreData()).theme?:Theme()).app_settings?:AppSettings()).cms_settings?:CMSSettings()).enable_web_view_interface_bool?:0).equals(null)){
                try {


                  val intent = Intent(ctx, CustomWebviewActivity::class.java)
                  val b = Bundle()
                  b.putString("link", SharedPreference.getInstance().selectedStore!!.home_url+`object`.data_subCat!!.url)
                  intent.putExtra("extra", b)
                  ContextCompat.startActivity(ctx, Intent(intent), b)
                } catch (e: Exception) {
                  e.printStackTrace()
                }
              }else{
                val intent =  Intent(applicationContext,WebViewActivity::class.java)
                val b = Bundle()
                b.putString("loadCMSContent", SharedPreference.getInstance().selectedStore!!.home_url+`object`.data_subCat!!.url)
                b.putString("slug", `object`.data_subCat!!.title)

                intent.putExtra("extra", b)
                startActivity(Intent(intent))
              }
            }else{
              try {


                val intent = Intent(ctx, CustomWebviewActivity::class.java)
                val b = Bundle()
                b.putString("link", SharedPreference.getInstance().selectedStore!!.home_url+`object`.data_subCat!!.url)
                intent.putExtra("extra", b)
                ContextCompat.startActivity(ctx, Intent(intent), b)
              } catch (e: Exception) {
                e.printStackTrace()
              }
            }

          }
        }


      }

     }else
     if (!itemInfo.isExpandable) {
       if ((`object`.data_subCat!!.url?:"").contains("http")){

         if((((((SharedPreference.getInstance().selectedStore?:StoreData()).theme?:Theme()).app_settings?:AppSettings()).cms_settings?:CMSSettings()).enable_web_view_interface_bool?:0)!="1"){
           if((((((SharedPreference.getInstance().selectedStore?:StoreData()).theme?:Theme()).app_settings?:AppSettings()).cms_settings?:CMSSettings()).enable_web_view_interface_bool?:0).equals(null)){
             try {


               val intent = Intent(ctx, CustomWebviewActivity::class.java)
               val b = Bundle()
               b.putString("link", SharedPreference.getInstance().selectedStore!!.home_url+`object`.data_subCat!!.url)
               intent.putExtra("extra", b)
               ContextCompat.startActivity(ctx, Intent(intent), b)
             } catch (e: Exception) {
               e.printStackTrace()
             }
           }else{
             val intent =  Intent(applicationContext,WebViewActivity::class.java)
             val b = Bundle()
             b.putString("loadCMSContent", `object`.data_subCat!!.url?:"")
             b.putString("slug", `object`.data_subCat!!.title)

             intent.putExtra("extra", b)
             startActivity(Intent(intent))
           }
         }else{
           try {


             val intent = Intent(ctx, CustomWebviewActivity::class.java)
             val b = Bundle()
             b.putString("link", SharedPreference.getInstance().selectedStore!!.home_url+`object`.data_subCat!!.url)
             intent.putExtra("extra", b)
             ContextCompat.startActivity(ctx, Intent(intent), b)
           } catch (e: Exception) {
             e.printStackTrace()
           }
         }

       }else{
         if (!(`object`.data_subCat!!.url?:"").contains("#")){

           if((((((SharedPreference.getInstance().selectedStore?:StoreData()).theme?:Theme()).app_settings?:AppSettings()).cms_settings?:CMSSettings()).enable_web_view_interface_bool?:0)!="1"){
             if((((((SharedPreference.getInstance().selectedStore?:StoreData()).theme?:Theme()).app_settings?:AppSettings()).cms_settings?:CMSSettings()).enable_web_view_interface_bool?:0).equals(null)){
               try {


                 val intent = Intent(ctx, CustomWebviewActivity::class.java)
                 val b = Bundle()
                 b.putString("link", SharedPreference.getInstance().selectedStore!!.home_url+`object`.data_subCat!!.url)
                 intent.putExtra("extra", b)
                 ContextCompat.startActivity(ctx, Intent(intent), b)
               } catch (e: Exception) {
                 e.printStackTrace()
               }
             }else{
               val intent =  Intent(applicationContext,WebViewActivity::class.java)
               val b = Bundle()
               b.putString("loadCMSContent", SharedPreference.getInstance().selectedStore!!.home_url+`object`.data_subCat!!.url)
               b.putString("slug", `object`.data_subCat!!.title)
               intent.putExtra("extra", b)
               startActivity(Intent(intent))
             }
           }else{
             try {


               val intent = Intent(ctx, CustomWebviewActivity::class.java)
               val b = Bundle()
               b.putString("link", SharedPreference.getInstance().selectedStore!!.home_url+`object`.data_subCat!!.url)
               intent.putExtra("extra", b)
               ContextCompat.startActivity(ctx, Intent(intent), b)
             } catch (e: Exception) {
               e.printStackTrace()
             }
           }

         }
       }


      }
    }
  }

    private var baseStyle: BaseStyle? = null
    private var navigationView: BottomNavigationView? = null

    private var api: API? = null


    /**
     * Window flags are changed before super.onCreate and setContentView. Then the activity sets up
     * ads, push topics, the multisite redirect, update checks and the toolbar, requests the store,
     * runs the startup work on a joined thread, and finally themes the views and shows the home
     * fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val window: Window = this.window
        // System bar backgrounds must be drawn by the window, and translucency cleared, for the
        // statusBarColor set later in setUiColors to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        @Suppress("DEPRECATION") window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        val context = this@HomeActivity
        // The Mobile Ads SDK is started before any banner is built. Banners are created when the
        // store reply arrives in SuccessCallBack.
        MobileAds.initialize(context)

        // The topic is the package name with "-android" appended: a package a.b subscribes to
        // "a.b-android".
        val name = "${applicationContext.packageName}-android"
        Log.e("PackageName", name)
        // The device subscribes to the topic unless the stored "toggle_checked" value is "0". The
        // preference is not read anywhere else in this class.
        if (SharedPreference.getInstance().getString("toggle_checked") != "0") Firebase.messaging.apply {
            subscribeToTopic(name)
        }

        nc = NetworkCall(this, this)
        api = API.getInstance()
        navigationView = findViewById(R.id.navigation)
        navigationView!!.setOnNavigationItemSelectedListener(this)

        // networkCountryIso reports a lowercase country code, or an empty string when there is no
        // network. The multisite check below uppercases it before comparing.
        var tm = getSystemService(TELEPHONY_SERVICE) as TelephonyManager

        var country = tm.networkCountryIso
        Log.e("Country", country.toString())
        // With a saved store, the subscription add-ons and base style come from its theme; missing
        // parts fall back to empty defaults. Without a store, baseStyle stays null, and
        // setUiColors then skips all theming.
        if (SharedPreference.getInstance().selectedStore != null) {
            try {
                spMain = SharedPreference.getInstance()
                subscription_add_ons =
                    ((spMain.selectedStore ?: StoreData()).theme ?: Theme()).subscription_add_ons
                        ?: SubscriptionAddOns()
            } catch (e: NullPointerException) {
                e.printStackTrace()

            }
            try {
                baseStyle =
                    ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).base_style
                        ?: BaseStyle()
            } catch (e: NullPointerException) {
                e.printStackTrace()

            }

        } else {
            baseStyle = null

        }
        // The user is redirected when the multisite feature status is 1, some store is a parent,
        // and any connected store's country differs from the device's. Example: stores US (parent)
        // and IN on a device reporting "in": US differs from "IN", so Activity_MultiSite opens
        // unless the user chose "continue" earlier. A null store list throws and is caught,
        // skipping the redirect.
        try {
            multi_site = SharedPreference.getInstance().selectedStore!!.multisite_connected_stores!!
            if (subscription_add_ons.multisite_support_feature?.status == 1) {
                if (multi_site.any { it.is_parent == 1 }) {
                    if (multi_site.any { it.country_iso != country.toString().uppercase(Locale.getDefault()) }) {
                        if (SharedPreference.getInstance()
                                .getString(Constants.multi_continue) != "continue"
                        ) {
                            startActivity(
                                Intent(
                                    this,
                                    Activity_MultiSite::class.java
                                )
                            )
                            finish()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }

        // Registers this activity as the update-needed callback and starts the check. A needed
        // update arrives in onUpdateNeeded, which shows the update dialog.
        ForcedUpdateChecker(this, null).with(this)?.onUpdateNeeded(this)?.check()
        cartLay = findViewById(R.id.cartLay)

        // The cart screen opens as soon as a finger touches down, before any click would fire. The
        // event is then passed on to the view's own handling, and true is returned when the view
        // is null.
        cartLay!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        startActivity(Intent(this@HomeActivity, NewCartActivity::class.java))
                    }
                }
                return v?.onTouchEvent(event) ?: true
            }
        })


        val updateContext = this@HomeActivity
        appUpdateManager = AppUpdateManagerFactory.create(updateContext)

        // A downloaded flexible update is installed at once. When the install completes, the
        // listener unregisters itself.
        listener = InstallStateUpdatedListener { state ->
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                appUpdateManager.completeUpdate()

            } else if (state.installStatus() == InstallStatus.INSTALLED) {
                appUpdateManager.unregisterListener(listener)
            }
        }
        appUpdateManager.registerListener(listener)

        // When an update is available, the flexible flow is started with request code 101; its
        // result comes back through onActivityResult. A failure to send the update intent is
        // caught and logged.
        appUpdateManager.appUpdateInfo.addOnSuccessListener {
            if (it.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                try {
                    appUpdateManager.startUpdateFlowForResult(
                        it, AppUpdateType.FLEXIBLE, this, 101
                    )
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }

            } else if (it.installStatus() == InstallStatus.DOWNLOADED) {

            }
        }

        // The action bar title is removed so the toolbar shows only its layout views, such as the
        // app name text that setUiColors fills in.
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        supportActionBar!!.title = null

        drawer = findViewById<View>(R.id.drawer_layout) as DrawerLayout


        // The store request is sent before initViews runs. Its reply replaces selectedStore and
        // runs the language setup again, which calls initViews a second time through the Activity
        // overload of applyLanguage.
        getStore()

        initViews()

        overridePendingTransition(R.anim.enter, R.anim.exit)

        // Startup work. Without a saved store, only the dashboard is requested. With one, service
        // types below 4 also fetch WooCommerce settings and countries, and setupHome then queues
        // the menu, the dashboard and the search view. confMenu runs in both cases.
        val mRunnable1 = Runnable {
            if (!SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
                getUserDetails()
            }
            if (SharedPreference.getInstance().selectedStore == null) {
                getDashboardItems()
            } else {
                // A missing service type counts as 0, so a store without one still requests
                // WooCommerce settings and countries.
                if (((SharedPreference.getInstance().selectedStore ?: StoreData()).service_type
                        ?: 0) < 4
                ) {
                    nc.NetworkAPICall(api!!.API_WOOCOMMERCE_SETTINGS, false, Const.GET, JsonObject())


                    nc.NetworkAPICall(api!!.API_GET_COUNTRIES, false, Const.GET, JsonObject())
                }
                setupHome()

            }
            confMenu()
        }


        // The thread is joined at once, so onCreate waits until the runnable finishes. setUiColors
        // and addFrag therefore see the views and search setup it made.
        val thread1 = Thread(mRunnable1)
        thread1.start()

        try {
            thread1.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        // The theme colors are applied after initViews and the startup work, because they tint
        // views those steps looked up.
        setUiColors()

        // addFrag clicks homeLay, and onClick then adds HomeFragment to homeContainer if it is not
        // there yet.
        addFrag()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a cancelled update flow is logged. Other result codes, and other request codes, are
        // left to the superclass.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_CANCELED) {
                Log.d("TAG", "Result Cancelled")
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // The listener is removed whenever the activity stops, so install state changes are not
        // delivered while it is hidden.
        appUpdateManager.unregisterListener(listener)
    }

    /**
     * On API 24 and above, returns the first locale of the configuration's locale list; older
     * versions read the single deprecated locale field.
     */
    private fun getCurrentLocal(context: Context): Locale {
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            context.resources.configuration.locales[0]
        } else {
            @Suppress("DEPRECATION") context.resources.configuration.locale
        }
    }

    /**
     * Sets the JVM default locale and updates this activity's resources to the given language
     * code. Unlike the Activity overload further down, it does not rebind the views.
     */
    private fun applyLanguage(context: Context, language: String) {
        val locale = Locale(language)
        val res: Resources = resources
        //Change locale settings in the app.
        val dm: DisplayMetrics = res.displayMetrics
        val conf: Configuration = res.configuration
        Locale.setDefault(locale)
        conf.setLocale(locale)
        res.updateConfiguration(conf, dm)
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    private var userProfile: ImageView? = null
    private var iv_right: ImageView? = null
    private var tet: TextView? = null
    private var tett: ImageView? = null
    private var tettt: TextView? = null
    private var tettApp: ImageView? = null
    private var versionofapp: TextView? = null
    private var underLinelayversion: TextView? = null

    /**
     * Shows the version label, sets up the drawer toggle, shows or hides the "powered by" footer,
     * and tints the header, search bars, drawer and status bar with the store's two header colors.
     */
    private fun setUiColors() {
        // The label is "v" followed by APP_CODE_VERSION. The same code is also saved under the
        // "version" key in SharedPreference.
        versionofapp!!.text ="v"+Constants.APP_CODE_VERSION
        SharedPreference.getInstance().putString("version",Constants.APP_CODE_VERSION)

        // The toggle links the toolbar's hamburger button to the drawer. Opening the drawer also
        // hides the keyboard and collapses the search field through closeSearch.
        val toggle = object : ActionBarDrawerToggle(this, drawer , findViewById<Toolbar>(R.id.toolbar), R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        {
            override fun onDrawerOpened(drawerView: View) {
                //Code here will be triggered once the drawer open
                Helper.closeKeyboard(this@HomeActivity)
                closeSearch.performClick()
                super.onDrawerOpened(drawerView)
            }
        }

        drawer.setDrawerListener(toggle)
        toggle.setToolbarNavigationClickListener { drawer.openDrawer(GravityCompat.START) }
        toggle.setHomeAsUpIndicator(R.drawable.ic_hamburg)
        // syncState draws the toggle icon in the drawer's current open or closed state.
        toggle.syncState()

        // Hide the "powered by" footer unless the white label feature status is 0
        if (subscription_add_ons.white_label_feature?.status != 0) {
            poweredRel?.visibility = View.GONE
            val layout = findViewById<RelativeLayout>(R.id.versionlayout)
            // When the footer is hidden, the version layout is aligned to the bottom of its parent
            // and takes the footer's place.
            val layparams = layout.layoutParams as RelativeLayout.LayoutParams
            layparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        } else {
            poweredRel?.visibility = View.VISIBLE
            powered_text!!.setText(R.string.powered_by)
        }

        if (baseStyle != null) {

            // Every color below is parsed inside one try. Color.parseColor throws on a string it
            // cannot read, so one bad value stops all the tints after it, and the rest keep their
            // layout colors.
            try {

                /*  Change  Icon Colors  */
                toggle.drawerArrowDrawable.color = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color))
                userProfile!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                cart.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

                findViewById<TextView>(R.id.appnametext).setText(baseStyle?.header_app_name)
                appTextIcon.setColorFilter(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                findViewById<RelativeLayout>(R.id.searchLay).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                searchParentlay!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                searchEditText!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                // One rounded shape with a 2 px stroke in the secondary color, a 5 px corner
                // radius and the primary color as fill. The same instance is the background of
                // both search bars.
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

                findViewById<AppTextViewRegular>(R.id.tet_orignal)!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                searchProduct!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                iv_right!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

                findViewById<TextView>(R.id.appnametext)!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                // On API 21 and above, the status bar is painted with the header primary color.
                // This works because of the window flags set at the start of onCreate.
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

// HomeActivity members for the dashboard and store data loading, pause and resume
// handling, language and drawer direction, the search view setup, the cart marker,
// and the dashboard and store requests.
// Members used here but declared elsewhere in the class:
//   internal val ctx: Context
//   internal val searchProduct: AppTextViewLight
//   internal val searchProductsLay: LinearLayout
//   private fun applyLanguage(context: Context, language: String)
//   private fun getGenericNavItems()
//   private fun confMenu()
//   private fun initViews()


    var drawerItems: DrawerItems? = null

    /**
     * Reads all dashboard rows from Room on a worker thread and waits for it. Room rejects queries
     * on the main thread by default, and joining keeps the call synchronous for the caller.
     */
    private fun getDashBoardFromDB() {
        val myThread = Thread {
            try {
                if (AppDataBase.getAppDatabase(ctx).dashboardItemsDao().dashboardArrayList != null
                ) {
                    dbDashboardList = AppDataBase.getAppDatabase(ctx).dashboardItemsDao().dashboardArrayList
                }
            } catch (ignored: Exception) {
            }
        }
        myThread.start()
        try {
            myThread.join()
        } catch (ignored: InterruptedException) {
        }
    }

    /**
     * The store reply is handled in the API_STORE branch of SuccessCallBack; a failure goes to
     * noStoreFound through ErrorCallBack.
     */
    private fun getStore() {
        nc.NetworkAPICall(api!!.API_STORE, false, Const.GET, JsonObject())
    }
    /**
     * The dashboard reply is parsed and stored in Room, then shown through HomeFragment.
     */
    private fun getDashboardItems() {
        nc.NetworkAPICall(api!!.API_DASHBOARD, false, Const.GET, JsonObject())
    }
    /**
     * Open progress dialogs are dismissed before the activity leaves the foreground. Both
     * nc.mprogress and mProgressDialog must already exist, so initViews has to run before the
     * first pause.
     */
    override fun onPause() {
        if (nc.mprogress!!.isShowing) {
            nc.mprogress!!.dismiss()
        }
        if (mProgressDialog.isShowing) {
            mProgressDialog.dismiss()
        }
        super.onPause()
    }
    private var first: String? = null
    private var second: String? = null
    private var lan: String?=null
    /**
     * On each resume the stored language and layout direction are applied again, the drawer's
     * profile row and cart are set up for the store's login settings, and finishOnResume reloads
     * the dashboard, cart badge and drawer.
     */
    override fun onResume() {
        super.onResume()

        try {
            lan= SharedPreference.getInstance().getString(Constants.languageCode)
            // The code is split on "-". "en-US" gives first "en" and second "US". A code without
            // "-" such as "en" throws on index 1, and the catch sets first to the whole code.
            val firstlan = lan!!.split("-")
            first = firstlan[0]
            second = firstlan[1]
        } catch (e: Exception) {
            first = lan
        }

        // Arabic and Persian turn the whole drawer layout right to left. Every other language is
        // laid out left to right.
        if (first!! == "ar" || first == "fa") {
            drawer.layoutDirection = View.LAYOUT_DIRECTION_RTL
        } else {
            drawer.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }

        // Passing this, an Activity, selects the Activity overload of applyLanguage, which also
        // runs initViews again so the views pick up the new locale.
        applyLanguage(this, first!!)


        // Service types 4 and 5 (above 3 and below 6) hide the cart, the search view and the
        // search bar.
        if (SharedPreference.getInstance().selectedStore != null) {
            if (SharedPreference.getInstance().selectedStore
                    ?: StoreData() != null && SharedPreference.getInstance()
                    .selectedStore?.service_type ?: 0 > 3 && (SharedPreference
                    .getInstance().selectedStore?.service_type ?: 0) < 6
            ) {
                cartLay!!.visibility = View.INVISIBLE
                searchView.visibility = View.GONE
                val searchLay = findViewById<RelativeLayout>(R.id.searchLay)
                searchLay.visibility = View.GONE

            }
        }
        // When the theme exists and the login/signup module is not disabled (flag null or 0), the
        // profile row greets the signed-in user and opens MyAccount. Otherwise it shows the
        // settings label, opens Activity_Setting and hides the cart.
        if ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme != null

            && ((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
                ?: Theme()).app_settings
                ?: AppSettings()).general_settings
                ?: GeneralSettings()).disable_login_signup_module ?: 0 == 0
        ) {
            try {
                val name = SharedPreference.getInstance().getString(Constants.name)
                val lname = SharedPreference.getInstance().getString(Constants.lname)
                // Guests, and users with an empty first name, see the "my account" label. Everyone
                // else sees the hi string, a space, the first name, a space and the last name.
                if (!SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
                    if (name!!.isEmpty()) {
                        tet!!.text = getString(R.string.myAccount)
                    } else {

                        tet!!.text = getString(R.string.hi) + " " + name + " " + lname
                    }


                } else {
                    tet!!.text = getString(R.string.myAccount)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The listener is set on every resume, so it always reflects the login setting read
            // just above.
            ll_profile!!.setOnClickListener {
                startActivity(
                    Intent(
                        this@HomeActivity,
                        MyAccount::class.java
                    )
                )
                drawer.closeDrawer(GravityCompat.START)
                Helper.closeKeyboard(this)
            }

        } else {
            tet!!.text = getString(R.string.settings)
            ll_profile!!.setOnClickListener {
                startActivity(
                    Intent(
                        this@HomeActivity,
                        Activity_Setting::class.java
                    )
                )
                    drawer.closeDrawer(GravityCompat.START)
                    Helper.closeKeyboard(this)
            }
            cartLay!!.visibility = View.INVISIBLE
        }
        // Runs after the language and views have been refreshed, because initViews may have just
        // replaced the view references it uses.
        finishOnResume()
    }

    /**
     * Refreshes dashboard data, the cart badge, the search bar and the drawer. It waits for each
     * background task in turn before touching the views.
     */
    private fun finishOnResume() {

        // DashboardThreadRunnable runs on its own thread, and this method waits until it finishes.
        val myThread = Thread(DashboardThreadRunnable(this))
        myThread.start()
        try {
            myThread.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        // The badge is updated after the dashboard work, and the search field is then collapsed so
        // the hint bar shows again on return.
        setMarker()
        closeSearch.performClick()


        // HomeDrawerRunnable runs on a single-thread executor that accepts no further tasks after
        // shutdown. If the task is still running after 800 ms, shutdownNow interrupts it.
        val scheduledExecutorService =
            Executors.newSingleThreadExecutor()
        scheduledExecutorService.submit(HomeDrawerRunnable(this))
        scheduledExecutorService.shutdown()


        // Give the background task at most 800 ms before cancelling it
        try {
            if (!scheduledExecutorService.awaitTermination(800, java.util.concurrent.TimeUnit.MILLISECONDS)) {
                scheduledExecutorService.shutdownNow()
            }
        } catch (e: InterruptedException) {
            scheduledExecutorService.shutdownNow()
        }

        // Menu data already in memory is shown at once. Otherwise the menu is requested, but only
        // when a store exists and no menu, category or pages request is already in flight.
        if (drawerItems != null) {
            confMenu()
        } else {
            if (SharedPreference.getInstance().selectedStore != null && !fetchingMenu) {
                getGenericNavItems()
            }
        }


    }

    /**
     * Sets the default locale and updates the resources to the language code, then runs initViews
     * again. Views, listeners and the progress dialog are rebuilt for the new locale.
     */
    private fun applyLanguage(activity: Activity, language: String) {
        val locale = Locale(language)
        val res: Resources = resources
        val dm: DisplayMetrics = res.displayMetrics
        Locale.setDefault(locale)
        val conf: Configuration = res.configuration
        conf.setLocale(locale)
        res.updateConfiguration(conf, dm)
        initViews()
    }

    /**
     * Only makes the search icon visible.
     */
    private fun setProfileIcon() {
        userProfile!!.visibility = View.VISIBLE

    }

    private var ll_profile: RelativeLayout? = null

    /**
     * Sets up the toolbar SearchView. It starts collapsed to its icon, hides the hint text while
     * expanded, shows it again when closed, and hands submitted queries to the system search
     * setup.
     */
    fun InitSearchView() {
        searchView = findViewById<View>(R.id.searchSV) as SearchView
        searchView.isIconified = true
        searchView.visibility = View.VISIBLE

        // Closing brings back the hint bars. Returning false lets SearchView perform its normal
        // close as well.
        searchView.setOnCloseListener {
            searchProduct.visibility = View.VISIBLE
            searchProductsLay.visibility = View.VISIBLE
            searchView.isFocusable = false
            searchView.isIconified = true
            false
        }
        // Expanding the search view hides the "search products" hint label.
        searchView.setOnSearchClickListener { v: View? ->
            searchView.isFocusable = true
            searchProduct.visibility = View.GONE
        }
        // The inner search plate is made transparent, so the parent's themed background shows
        // through.
        val searchPlate =
            searchView.findViewById<View>(R.id.search_plate)
        searchview = searchView.findViewById<View>(R.id.search_button) as ImageView
        searchPlate.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
        searchView.queryHint = ""
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // The query is saved under SEARCHED_QUERY before returning false. SearchView then
            // handles the submit itself and launches the search through the searchable info set
            // below.
            override fun onQueryTextSubmit(query: String): Boolean {
                SharedPreference.getInstance().putString(Const.SEARCHED_QUERY, query)
                    Helper.closeKeyboard(this@HomeActivity)
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                return false
            }
        })
        // The searchable configuration for this component tells SearchView which activity receives
        // submitted queries.
        val searchManager = getSystemService(SEARCH_SERVICE) as SearchManager
        searchView.setSearchableInfo(
            searchManager
                .getSearchableInfo(componentName)
        )
    }

    /**
     * Shows the number of cart products on the badge, or hides the badge when the cart is empty.
     * When the list itself is null the badge is left as it was.
     */
    private fun setMarker() {
        if (SharedPreference.getInstance().cartProductsArrayList != null) {
            val count = SharedPreference.getInstance().cartProductsArrayList.size
            if (count > 0) {
                marker.visibility = View.VISIBLE
                marker.text = "$count"
            } else {
                marker.visibility = View.GONE
            }
        }
    }

    /**
     * Delegates to getGenericNavItems.
     */
    private fun checkMenuUpdate() {
        getGenericNavItems()
    }

    private fun setGenericNavItems() {
        SharedPreference.getInstance().getDrawerItems()
    }

    private var appsettings: AppSettings? = null


    // requests the navigation menu data, or builds the drawer locally when no custom menu parts are enabled
    private fun getGenericNavItems() {
        // The settings are kept in a field because getAPIB reads the pages include list from
        // appsettings when it builds the pages request.
        appsettings = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
            ?: Theme()).app_settings ?: AppSettings()
        if (appsettings != null) {
            // Only a "custom" menu type is assembled from categories and pages. Any other value,
            // including a missing one, requests the store's menu from API_MENU.
            if (((appsettings!!.menu ?: Menu()).menu_type ?: "") == "custom") {
                if (((appsettings!!.menu ?: Menu()).custom_menu_categories
                        ?: CustomMenuCategories()).enable ?: false
                ) {
                    // Product categories are requested only for service types up to 3; a missing
                    // service type counts as 0.
                    if (((SharedPreference.getInstance().selectedStore ?: StoreData()).service_type
                            ?: 0) <= 3
                    ) {
                        val obj = JsonObject()
                        nc.NetworkAPICall(api!!.API_GET_PRODUCT_CATEGORIES, false, Const.GET, obj)
                    }
                }

                //show all pages if pages are enabled and includes nothing
                if (((appsettings!!.menu ?: Menu()).custom_menu_pages ?: CustomMenuPages()).enable ?: false) {
                    var url = ""
                    if ((((appsettings!!.menu ?: Menu()).custom_menu_pages ?: CustomMenuPages()).include
                            ?: arrayListOf()).isNotEmpty()
                    ) {
                        // The include ids are joined into a query string. For ids [5, 9] the URL
                        // becomes API_GET_PAGES + "?include[]=5&include[]=9". An empty list gives
                        // "?include[]" with no values.
                        var index = 0
                        for (item in (((appsettings!!.menu ?: Menu()).custom_menu_pages
                            ?: CustomMenuPages()).include ?: arrayListOf()) as ArrayList<*>) {
                            url += "include[]=$item"
                            if (index < ((((appsettings!!.menu ?: Menu()).custom_menu_pages
                                    ?: CustomMenuPages()).include ?: arrayListOf()) as ArrayList<*>).size - 1
                            ) {
                                url += "&"
                            }
                            index++
                        }
                    } else {
                        url += "include[]"
                    }
                    url = "${api!!.API_GET_PAGES}?$url"
                    // The finished URL is also stored in finalapipages, because the when in
                    // getAPIB and the dispatch in SuccessCallBack both recognise the pages request
                    // by this exact string.
                    finalapipages = url
                    nc.NetworkAPICall(finalapipages, false, Const.GET, JsonObject())
                }
                // When both custom parts are disabled or missing (null counts as disabled), the
                // drawer is built from whatever packagesArray last held and shown without a
                // request.
                if ((((appsettings!!.menu ?: Menu()).custom_menu_pages ?: CustomMenuPages()).enable?.not() ?: true) &&
                    (((appsettings!!.menu ?: Menu()).custom_menu_categories
                        ?: CustomMenuCategories()).enable?.not() ?: true)
                ) {
                    drawerItems = DrawerItems()
                    drawerItems?.data = packagesArray
                    confMenu()
                }
            } else {
                nc.NetworkAPICall(api!!.API_MENU, false, Const.GET, JsonObject())
            }
        }
    }

    /**
     * Reuses the homeLay click path in onClick, which adds HomeFragment only if none is tagged yet
     * and then closes the drawer.
     */
    private fun addFrag() {
        homeLay.performClick()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        item.itemId
        return super.onOptionsItemSelected(item)
    }

    /**
     * Rebuilds the drawer list each time it is called. It sets the list options and click handler,
     * attaches a new ListAdapter, and loads the top-level items from CustomDataProvider for this
     * activity.
     */
    private fun confMenu() {
        multiLevelListView = findViewById(R.id.menuDrawerList) as MultiLevelListView
        multiLevelListView!!.setAlwaysExpanded(false)
        multiLevelListView!!.setNestType(NestType.MULTIPLE)

        val adapter: MultiLevelListAdapter = ListAdapter()
        multiLevelListView!!.adapter = adapter

        multiLevelListView!!.setOnItemClickListener(mOnItemClickListener)
        val data = CustomDataProvider.getInitialItems(this)
        adapter.setDataItems(data)
    }

    /**
     * Handles clicks for the header, drawer and search views. Each branch either starts a screen
     * or switches between the search hint bar and the search field.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.homeLay -> {
                HomeFragment.clickInProgress
                // The fragment is looked up by tag so repeated clicks do not stack copies.
                // commitNowAllowingStateLoss runs the change at once and still works after the
                // state has been saved.
                if (supportFragmentManager.findFragmentByTag(Constants.homeFragment) == null) {
                    supportFragmentManager
                            .beginTransaction()
                            .replace(R.id.homeContainer, HomeFragment.newInstance(), Constants.homeFragment)
                            .commitNowAllowingStateLoss()
                }
                drawer.closeDrawer(GravityCompat.START)
            }
            // The userProfile icon opens the search screen, not a profile.
            R.id.userProfile -> {
                startActivity(Intent(this, SearchActivity::class.java))
                Helper.closeKeyboard(this)
            }
            R.id.cartLay, R.id.cart -> {
                HomeFragment.clickInProgress
                startActivity(Intent(this, NewCartActivity::class.java))
                Helper.closeKeyboard(this)
            }
            // Vibrates for 80 ms, then opens the test-app pages for a portal session or the
            // test-app login otherwise. This activity finishes in both cases.
            R.id.my_app_layout -> {
                val mViber = getSystemService(VIBRATOR_SERVICE) as Vibrator
                mViber.vibrate(80)
                HomeFragment.clickInProgress

                if (SharedPreference.getInstance().getBoolean(Constants.IS_PORTAL_SESSION)) {
                    startActivity(Intent(this, AppsPagesTestApp::class.java))
                    Helper.closeKeyboard(this)
                    finish()
                } else {
                    startActivity(Intent(this, LoginActivityTestApp::class.java))
                    finish()
                }
            }
            // Same routing as my_app_layout, but the portal-session branch keeps this activity
            // open.
            R.id.navigationContainer -> {
                val mViber = getSystemService(VIBRATOR_SERVICE) as Vibrator
                mViber.vibrate(80)
                HomeFragment.clickInProgress

                if (SharedPreference.getInstance().getBoolean(Constants.IS_PORTAL_SESSION)) {
                    startActivity(Intent(this, AppsPagesTestApp::class.java))
                    Helper.closeKeyboard(this)
                } else {
                    startActivity(Intent(this, LoginActivityTestApp::class.java))
                    finish()
                }
            }
            R.id.searchProductsLay -> {
                HomeFragment.clickInProgress
                // The hint bar gives way to the search field before the edit text takes focus, so
                // the keyboard opens for a field the user can type into.
                searchParentlay.visibility = View.VISIBLE
                searchProductsLay.visibility = View.GONE
                searchEditText.requestFocus()
                Helper.showKeyboard(this)
            }
            // Hides the search field, clears the query and shows the hint bar again.
            R.id.closeSearch -> {
                searchParentlay.visibility = View.GONE
                searchProductsLay.visibility = View.VISIBLE
                searchEditText.setText("")
                Helper.closeKeyboard(this)
            }
            // Unlike closeSearch, this hides both the search field and the hint bar.
            R.id.cancelBtnLay -> {
                searchParentlay.visibility = View.GONE
                searchProductsLay.visibility = View.GONE
                searchEditText.setText("")
                Helper.closeKeyboard(this)
            }
        }
    }

    /**
     * Builds the Ion request for an API type. The first when branch whose value equals apitype
     * wins, and unknown types return null. Menu, category and dashboard calls also record request
     * and requestUrl for later Crashlytics keys.
     */
    override fun getAPIB(
        apitype: String,
        method: String,
        apiRequest: JsonObject
    ): Builders.Any.B? {
        val input: String
        return when (apitype) {
            // The menu body names the first of the store's default menus, or "" when there is no
            // store or the list is empty.
            api!!.API_MENU -> {
                val jsonObject = JsonObject()
                if (SharedPreference.getInstance().selectedStore != null) {
                    // Missing store settings fall back to empty defaults
                    if ((((((SharedPreference.getInstance().selectedStore ?: StoreData())
                            .theme ?: Theme()).app_settings ?: AppSettings()).menu ?: Menu())
                            .default_menus ?: ArrayList()).isEmpty()
                    ) {
                        jsonObject.addProperty("menu_name", "")
                    } else
                        jsonObject.addProperty(
                            "menu_name",
                            (((((SharedPreference.getInstance().selectedStore ?: StoreData())
                                .theme ?: Theme()).app_settings ?: AppSettings()).menu ?: Menu())
                                .default_menus ?: ArrayList())[0].toString()
                        )
                } else {
                    jsonObject.addProperty("menu_name", "")
                }
                input = jsonObject.toString()
                request = input
                requestUrl = apitype
                Log.e("REQUEST", jsonObject.toString())
                // Marks a menu fetch as in flight. The flag is cleared by the menu reply in
                // SuccessCallBack or by ErrorCallBack.
                fetchingMenu = true
                // The request uses the caller's method, sends the JSON body and times out after
                // 15000 ms.
                Ion.with(this).load(method, api!!.API_MENU)
                    .setTimeout(15000).setJsonObjectBody(jsonObject) as Builders.Any.B
            }
            api!!.API_GET_PRODUCT_CATEGORIES -> {
                val jsonObject = JsonObject()
                jsonObject.addProperty("type", "menu")
                input = jsonObject.toString()
                request = input
                requestUrl = apitype
                fetchingMenu = true
                Ion.with(this).load(method, api!!.API_GET_PRODUCT_CATEGORIES)
                    .setTimeout(15000).setJsonObjectBody(jsonObject) as Builders.Any.B
            }
            // The dashboard body with type and the store currency is kept only in request for
            // error reports. The builder returned is a GET on API_DASHBOARD with no body attached.
            api!!.API_DASHBOARD -> {
                val jsonObject = JsonObject()
                jsonObject.addProperty("type", "dashboard")
                if (SharedPreference.getInstance().selectedStore != null) {
                    jsonObject.addProperty(
                        "currency",
                        SharedPreference.getInstance().selectedStore!!.currency
                    )
                } else {
                    jsonObject.addProperty("currency", "")
                }
                input = jsonObject.toString()
                request = input
                requestUrl = apitype
                Ion.with(this).load(Const.GET, api!!.API_DASHBOARD).setTimeout(15000)
            }
            api!!.API_STORE -> {
                Ion.with(this).load(Const.GET, api!!.API_STORE)
                    .setTimeout(15000)
            }
            api!!.API_GET_COUNTRIES -> {
                requestUrl = apitype
                Ion.with(this)
                    .load(Const.GET, api!!.API_GET_COUNTRIES).setTimeout(15000)
            }
            api!!.API_WOOCOMMERCE_SETTINGS -> {
                requestUrl = apitype
                Ion.with(this)
                    .load(Const.GET, api!!.API_WOOCOMMERCE_SETTINGS).setTimeout(15000)
            }
            // The pages branch comes after the fixed API types. While finalapipages is still empty
            // it matches only an empty apitype, so the pages request must be prepared by
            // getGenericNavItems first.
            finalapipages -> {
                fetchingMenu = true
                val list = (((appsettings!!.menu ?: Menu()).custom_menu_pages ?: CustomMenuPages())
                    .include ?: ArrayList()) as ArrayList<*>
                list.joinToString(truncated = "...!")
                Ion.with(this).load(method, finalapipages).setTimeout(15000) as Builders.Any.B
            }
            // User details and redeem settings get a 30000 ms timeout instead of the 15000 ms used
            // above.
            api!!.API_USER_DETAILS -> {
                requestUrl = apitype
                Ion.with(this)
                    .load(Const.GET, api!!.API_USER_DETAILS).setTimeout(30000)
            }
            api!!.REDEEM_POINTS_SETTINGS -> {
                request = apitype
                Ion.with(this)
                    .load(Const.GET, api!!.REDEEM_POINTS_SETTINGS).setTimeout(30000)
            }
            else -> {
                null
            }
        }
    }

    /**
     * The dashboard item most recently parsed in the dashboard reply loop.
     */
    internal var dashboardItems: DashboardItems? = null
    private var thread: Thread? = null

    /**
     * The most recently parsed drawer data from the menu or category reply. getGenericNavItems
     * also reuses it when no custom menu parts are enabled.
     */
    private var packagesArray: Array<Data>? = null
    /**
     * The decoded title of the first saved page. ListAdapter compares top-level row names with it
     * to style that row.
     */
    private var getname: String? = ""

    // Handles the responses of the API calls, picked by apitype.
    @Throws(JSONException::class)
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        // Menu and category replies share one path: parse the array into Data items, save them to
        // Room on a joined thread, then rebuild the drawer and make sure the home fragment exists.
        // A parse error is reported with the last request keys and leaves the drawer untouched.
        if (apitype == api!!.API_MENU) {
            val gson: Gson = Helper.getGson(DrawerItems::class.java)
            fetchingMenu = false
            try {
                packagesArray = gson.fromJson(jsonArray.toString(), Array<Data>::class.java)
                drawerItems = DrawerItems()
                drawerItems!!.data = packagesArray
            } catch (e: JsonParseException) {
                e.printStackTrace()
                Crashlytics.setString("requestUrl", requestUrl)
                Crashlytics.setString("request", request)
                Crashlytics.setString("reason", e.message + "---->" + e.cause)
                Crashlytics.logException(e)
                return
            }
            // The Room insert and read run on a worker thread that is joined, so the drawer is
            // rebuilt only after the data has been saved.
            val t11 = Thread {
                val appDataBase: AppDataBase =
                    AppDataBase.getAppDatabase(this@HomeActivity)
                appDataBase.drawerItemsDao()
                    .insert(drawerItems!!)
                val arrayList_ =
                    AppDataBase.getAppDatabase(
                        this@HomeActivity
                    ).drawerItemsDao().drawer
                runOnUiThread { }
            }
            t11.start()
            try {
                t11.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            // The drawer is rebuilt from CustomDataProvider once the new menu has been saved.
            confMenu()
            addFrag()
        } else if (apitype == api!!.API_GET_PRODUCT_CATEGORIES) {
            val gson2: Gson = Helper.getGson(DrawerItems::class.java)
            fetchingMenu = false
            try {
                packagesArray = gson2.fromJson(jsonArray.toString(), Array<Data>::class.java)
                drawerItems = DrawerItems()
                drawerItems!!.data = packagesArray
            } catch (e: JsonParseException) {
                e.printStackTrace()
                Crashlytics.setString("requestUrl", requestUrl)
                Crashlytics.setString("request", request)
                Crashlytics.setString("reason", e.message + "---->" + e.cause)
                Crashlytics.logException(e)
                return
            }
            val t2 = Thread {
                val appDataBase: AppDataBase =
                    AppDataBase.getAppDatabase(this@HomeActivity)
                appDataBase.drawerItemsDao()
                    .insert(drawerItems!!)
                val arrayList_ =
                    AppDataBase.getAppDatabase(
                        this@HomeActivity
                    ).drawerItemsDao().drawer
                runOnUiThread { }
            }
            t2.start()
            try {
                t2.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            confMenu()
            addFrag()
        } else if (apitype == api!!.API_DASHBOARD) {
            // Dashboard reply: stop the fragment's pull-to-refresh spinner, delete the stored
            // rows, parse each array element and insert it on its own joined thread, then refresh
            // the fragment.
            val gson4 = Helper.getGson(DashboardItems::class.java)
            val homeFragment: HomeFragment? =
                supportFragmentManager.findFragmentById(R.id.homeContainer) as HomeFragment?
            try {
                if (null != homeFragment!!.swipRefreshLay) {
                    homeFragment.swipRefreshLay!!.isRefreshing = false
                }
            } catch (ex: Exception) {
            }
            // The old rows are deleted before the new ones are inserted, so the table holds only
            // this reply's items.
            val t6 = Thread(Runnable {
                try {
                    if (AppDataBase.getAppDatabase(
                            ctx
                        ).dashboardItemsDao()
                            .dashboardArrayList != null
                    ) {
                        AppDataBase.getAppDatabase(
                            ctx
                        ).dashboardItemsDao().delete(
                            AppDataBase.getAppDatabase(
                                ctx
                            ).dashboardItemsDao().dashboardArrayList,
                        )
                    }
                } catch (ex: Exception) {
                }
            })
            t6.start()
            try {
                t6.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            val data_ = ArrayList<DashboardItems>()
            val len = jsonArray.length()
            var i = 0
            while (i < len) {
                try {
                    // A parse failure returns at once. Items before it are already inserted, and
                    // the fragment is not refreshed.
                    dashboardItems = gson4.fromJson(jsonArray.get(i).toString(), DashboardItems::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
                try {
                    // Each item is inserted on a new thread that is started and joined before the
                    // next element, so the rows are stored in array order.
                    thread = Thread(Runnable {
                        AppDataBase.getAppDatabase(
                            this@HomeActivity
                        ).dashboardItemsDao()
                            .insert(dashboardItems!!)
                    })
                    Log.e("eee", thread.toString() + "")
                } catch (e: Exception) {
                    try {
                        e.printStackTrace()
                    } catch (e1: Exception) {
                    }
                }
                try {
                    thread!!.start()
                } catch (e: Exception) {
                    try {
                        e.printStackTrace()
                    } catch (e1: Exception) {
                    }
                }
                try {
                    thread!!.join()
                } catch (e: Exception) {
                    try {
                        e.printStackTrace()
                    } catch (ex: Exception) {
                    }
                }
                try {
                    data_.add(dashboardItems!!)
                } catch (e1: Exception) {
                }
                i++
            }
            // After setupHome, initial_launch is true and the refresh path that catches errors is
            // used. Before that, updateRecyclerview needs HomeFragment to be in homeContainer.
            if (initial_launch) {
                setDashboardRecyclerview()
            } else {
                updateRecyclerview()
            }
        } else if (apitype == api!!.API_STORE) {
            // Store reply: save it as the selected store, store the currency symbol, add a
            // dashboard banner if one is configured, and apply the store language.
            val gson = Helper.getGson(StoreData::class.java)
            try {
                store = gson.fromJson(jsonstring.toString(), StoreData::class.java)
                SharedPreference.getInstance().selectedStore = store
                //=============================Start code for currency symbol========================================

                try {
                    // The symbol is saved raw and then decoded from HTML entities into
                    // Constants.currencySymbol for display.
                    val cs: String = SharedPreference.getInstance().selectedStore!!.currency_symbol.toString()
                    SharedPreference.getInstance().putString(Constants.currencySymbolKey, cs)
                    // The symbol is stored raw and decoded from HTML entities for display, so an
                    // entity such as "&#36;" is shown as "$".
                    Constants.currencySymbol =
                        Html.fromHtml(SharedPreference.getInstance().getString(Constants.currencySymbolKey)).toString()
                } catch (e: Exception) {
                }

                try {
                    // Shipping is switched on for every store that loads. Failures are ignored.
                    SharedPreference.getInstance().putBoolean(Constants.SHIPPING_ENABLE, true)
                } catch (e: Exception) {
                }
                //=============================Ends code for currency symbol========================================
                //===================================Starts code for admob========================================
                api = API.getInstance()
                try {
                    // A banner is added only when the dashboard toggle is 1. The first configured
                    // ad picks the slot: "top" goes into adViewTop and "bottom" into adViewBottom,
                    // compared case-sensitively. Any missing part throws and is caught, so no
                    // banner is shown.
                    if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization != null) {
                        if(SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.dashboard_page_toggle == 1) {
                            if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.dashboard_page_ads!![0].ad_position.equals("top", ignoreCase = false)) {
                                val mAdView = AdView(this@HomeActivity)
                                mAdView.adSize = AdSize.BANNER
                                mAdView.adUnitId =
                                    SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.dashboard_page_ads!![0].ad_unit_id

                                val container: RelativeLayout = findViewById(com.obvomex.app14319.R.id.adViewTop)
                                container.addView(mAdView)
                                mAdView.loadAd(AdRequest.Builder().build())
                            } else {
                                if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.dashboard_page_ads!![0].ad_position.equals("bottom", ignoreCase = false)) {
                                    val mAdView = AdView(this@HomeActivity)
                                    mAdView.adSize = AdSize.BANNER
                                    mAdView.adUnitId =
                                        SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.dashboard_page_ads!![0].ad_unit_id

                                    val container: RelativeLayout = findViewById(com.obvomex.app14319.R.id.adViewBottom)
                                    container.addView(mAdView)
                                    mAdView.loadAd(AdRequest.Builder().build())
                                }
                            }
                        }

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The subscription add-ons are read again from the newly saved store, replacing
                // the values onCreate loaded from the previous one.
                spMain = SharedPreference.getInstance()
                //========================== new subscription plan language support start===========================================
                subscription_add_ons =
                    ((spMain.selectedStore ?: StoreData()).theme ?: Theme()).subscription_add_ons ?: SubscriptionAddOns()
                // With language support on and no stored code, the store language becomes the
                // code, with "_" replaced by "-": "pt_BR" is stored as "pt-BR", giving first "pt"
                // and second "BR". The value "zh-TW" is stored as "ab" instead.
                if (subscription_add_ons.language_support_feature != null && subscription_add_ons.language_support_feature!!.status == 1) {
                    if (SharedPreference.getInstance().getString(Constants.languageCode).isEmpty()) {
                        try {
                            lan = SharedPreference.getInstance().selectedStore!!.language!!.replace("_", "-")
                            if (lan.equals("zh-TW", ignoreCase = false)) {
                                SharedPreference.getInstance().putString(Constants.languageCode, "ab")
                                first = "ab"
                            } else {
                                SharedPreference.getInstance().putString(Constants.languageCode, lan!!)
                                val list: List<String?> = lan!!.split("-")
                                first = list.get(0)
                                second = list.get(1)
                            }
                        } catch (e: Exception) {
                            first = lan
                        }
                        // The language is applied through the Activity overload, which rebuilds
                        // the views for the new locale.
                        applyLanguage(this@HomeActivity, first!!)
                    } else {
                        // A code is already stored, so it is kept and applied in place of the
                        // store's language.
                        try {
                            lan = SharedPreference.getInstance().getString(Constants.languageCode)
                            val list: List<String?> = lan!!.split("-")
                            first = list.get(0)
                            second = list.get(1)
                        } catch (e: Exception) {
                            first = lan
                        }
                        applyLanguage(this@HomeActivity, first!!)
                    }
                } else {
                    // With language support off, the stored code is applied as it is. A code
                    // without "-" leaves first as the whole code.
                    try {
                        lan = SharedPreference.getInstance().getString(Constants.languageCode)
                        val list: List<String?> = lan!!.split("-")
                        first = list.get(0)
                        second = list.get(1)
                    } catch (e: Exception) {
                        first = lan
                    }
                    applyLanguage(this@HomeActivity, first!!)
                }
                //========================== new subscription plan language support ends===========================================
            } catch (e: JsonParseException) {
                e.printStackTrace()
                Crashlytics.setString("requestUrl", requestUrl)
                Crashlytics.setString("request", request)
                Crashlytics.setString("reason", e.message + "---->" + e.cause)
                Crashlytics.logException(e)
                return
            }
        } else if (apitype == api!!.API_GET_COUNTRIES) {
            // Countries are parsed one element at a time. A failing element is reported to
            // Crashlytics and skipped, and the partial list is still saved.
            val gsonCountries: Gson = Helper.getGson(Countries::class.java)
            masterCountryCodeListList = ArrayList()
            val len = jsonArray.length()
            var i = 0
            while (i < len) {
                try {
                    val countryModal = gsonCountries.fromJson(
                        jsonArray.get(i).toString(),
                        Countries::class.java,
                    )
                    masterCountryCodeListList.add(countryModal)
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason", e.message + "---->" + e.cause)
                    Crashlytics.logException(e)
                }
                i++
            }
            //=======================Saving country data in to shared preference=====================================
            SharedPreference.getInstance().setMasterCountryCodeList(masterCountryCodeListList)
        } else if (apitype == api!!.API_WOOCOMMERCE_SETTINGS) {
            // WooCommerce settings follow the same pattern: elements that fail to parse are
            // reported and skipped, and the rest are saved to SharedPreference.
            val gson2 = Helper.getGson(WooCommerceSettings::class.java)
            wooCommerceSettingsList = ArrayList()
            val len = jsonArray.length()
            var i = 0
            while (i < len) {
                try {
                    val wooCommerceSettings = gson2.fromJson(
                        jsonArray.get(i).toString(),
                        WooCommerceSettings::class.java
                    )
                    wooCommerceSettingsList.add(wooCommerceSettings)
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason", e.message + "---->" + e.cause)
                    Crashlytics.logException(e)
                }
                i++
            }
            //========================Saving woocommerce settings inside sharedPreference=============================
            SharedPreference.getInstance().setWooCommerceSettingsList(wooCommerceSettingsList)
        } else if (apitype == finalapipages) {
            // Pages reply: parse and save the pages, keep the first page's decoded title in
            // getname, then rebuild the drawer so the page rows appear.
            val gson3 = Helper.getGson(PagesData::class.java)
            pagedata = ArrayList()
            val len = jsonArray.length()
            var i = 0
            while (i < len) {
                try {
                    val pdata = gson3.fromJson(jsonArray.get(i).toString(), PagesData::class.java)
                    pagedata.add(pdata)
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason", e.message + "---->" + e.cause)
                    Crashlytics.logException(e)
                }
                i++
            }
            SharedPreference.getInstance().setPagesdataArrayList(pagedata)
            // With no pages, getname keeps its previous value.
            if (pagedata.size > 0) {
                getname = (pagedata.get(0).title ?: Title("")).rendered
                if (getname == null) {
                    getname = ""
                }
            }
            confMenu()
        } else if (apitype == api!!.API_USER_DETAILS) {
            // The email is stored only when no top-level value in the reply is null. A reply
            // without an email key makes getString throw JSONException, which this method
            // declares.
            if (checkNull(jsonstring.toString())) {
                if (checkNull(jsonstring.toString())) {
                    val email = jsonstring.getString("email")
                    SharedPreference.getInstance().putString(Constants.email, email)
                }
            }
        } else if (apitype == api!!.REDEEM_POINTS_SETTINGS) {
            // Redeem settings are parsed and saved for use outside this activity. A parse error is
            // not caught here.
            val gson = Helper.getGson(RedeemPointsSettings::class.java)
            redeem = gson.fromJson(jsonstring.toString(), RedeemPointsSettings::class.java)
            SharedPreference.getInstance().setRedeemPointsSettings(redeem)
        }
    }

    private var my_app_layout: LinearLayout? = null


    /**
     * Any error clears fetchingMenu so that a later resume can request the menu again. Only a
     * failed store request leaves this screen.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        fetchingMenu = false
        Log.e("errorcallback :", "$jsonstring apitype : $apitype")
        if (apitype == api!!.API_STORE) noStoreFound()
    }

    /**
     * Opens NoStoreFoundActivity and finishes this screen, so Back does not return to a home
     * screen with no store.
     */
    private fun noStoreFound() {
        Log.d("HomeActivity", "Going to Nostore")
        val intent = Intent(this, NoStoreFoundActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Runs HomeSetupRunnable for up to 800 ms and interrupts it if it is still running. Then it
     * marks the first launch done, requests the menu and dashboard, sets up the search view and
     * updates the cart badge.
     */
    private fun setupHome() {
        val myexecutors = Executors.newSingleThreadExecutor()
        val myruunnable = HomeSetupRunnable(this)
        myexecutors.submit(myruunnable)

        myexecutors.shutdown()

        // wait up to 800 ms for the setup task before going on
        try {
            // awaitTermination returns false when the 800 ms pass first; shutdownNow then
            // interrupts the task.
            val res = myexecutors.awaitTermination(800L, TimeUnit.MILLISECONDS)
            if (!res) {
                myexecutors.shutdownNow()
            }
        } catch (e1: InterruptedException) {
            myexecutors.shutdownNow()
        }

        // Must be set before getDashboardItems, so that its reply takes the
        // setDashboardRecyclerview path.
        initial_launch = true
        getGenericNavItems()
        getDashboardItems()
        InitSearchView()
        setMarker()

    }


    /**
     * Stops the fragment's shimmer and rebuilds its list adapter. A missing fragment or any error
     * is caught and logged.
     */
    private fun setDashboardRecyclerview() {
        try {
            val fragment =
                supportFragmentManager.findFragmentById(R.id.homeContainer) as HomeFragment?
            fragment!!.disableShimmer();
            fragment!!.setRecyclerAdapter();
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same steps as setDashboardRecyclerview without the try, so it throws when homeContainer does
     * not hold a HomeFragment.
     */
    private fun updateRecyclerview() {
            val fragment =
                supportFragmentManager.findFragmentById(R.id.homeContainer) as HomeFragment?
            fragment!!.disableShimmer();
            fragment!!.setRecyclerAdapter();
    }

    /**
     * Loads the drawer items from the database.
     */
    fun setDashboard() {
        val fragmentManager = supportFragmentManager
        fragmentManager.findFragmentByTag(Constants.homeFragment)

        // The Room read runs on a worker thread and is joined, so drawerItems is set when this
        // method returns.
        val productCardThread3 = Thread(Runnable {
            val lstdrawerItems = AppDataBase.getAppDatabase(this@HomeActivity).drawerItemsDao().getDrawer()
            drawerItems = lstdrawerItems
        })
        productCardThread3.start()
        try {
            productCardThread3.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }


    /**
     * Opens the login screen and finishes this one.
     */
    fun sendToLoginScreen() {
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
        finish()
    }


    /**
     * Formats a row position for debugging. Level 0, index 2 of 5, expandable and expanded gives
     * "level[1], idx in level[3/5], expanded[true]"; a non-expandable row has no expanded part.
     */
    private fun getItemInfoDsc(itemInfo: ItemInfo): String {
        val str = if (itemInfo.isExpandable) String.format(", expanded[%b]", itemInfo.isExpanded) else ""
        return (String.format("level[%d], idx in level[%d/%d]", *arrayOf<Any>(itemInfo.level + 1, itemInfo.idxInLevel + 1, itemInfo.levelSize) )
                + str)
    }

    /**
     * Looks up the header, drawer and search views and attaches their listeners, then fills texts
     * from the store settings. It runs again after every language change, so each call replaces
     * the earlier view references and listeners.
     */
    private fun initViews() {
        context = this@HomeActivity
        api = API.getInstance()
        show_product_search_bool =
            SharedPreference.getInstance().selectedStore?.theme?.app_settings?.product_settings?.show_product_search_bool

        // A horizontal, non-cancelable progress dialog. Dismissing it asks mMyTask to cancel
        // without interrupting a running task.
        mProgressDialog = ProgressDialog(context)
        mProgressDialog.isIndeterminate = false
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        mProgressDialog.setTitle(getString(R.string.initializing))
        mProgressDialog.setCancelable(false)
        mProgressDialog.setOnDismissListener {
            mMyTask!!.cancel(false)
        }

        ctx = this@HomeActivity

        marker = findViewById<TextView>(R.id.marker)
        homeLay = findViewById<RelativeLayout>(R.id.homeLay)
        demoheader = findViewById<RelativeLayout>(R.id.demoheader)
        orignalheader = findViewById<LinearLayout>(R.id.orignalheader)

        homeContainer = findViewById<FrameLayout>(R.id.homeContainer)
        userProfile = findViewById<ImageView>(R.id.userProfile)


        try {
            // The search icon shows when the product search setting is 1 or missing; any other
            // value hides it.
            if (show_product_search_bool == 1 || show_product_search_bool == null) {
                userProfile!!.visibility = View.VISIBLE
            } else {
                userProfile!!.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        cart = findViewById<ImageView>(R.id.cart)
        searchProduct = findViewById<AppTextViewLight>(R.id.searchProduct)

        my_app_layout = findViewById<LinearLayout>(R.id.my_app_layout)
        tettApp = findViewById<ImageView>(R.id.te)
        ll_profile = findViewById<RelativeLayout>(R.id.ll_profile)
        iv_right = findViewById<ImageView>(R.id.iv_right)


        searchProductsLay = findViewById<LinearLayout>(R.id.searchProductsLay)
        searchProductsLay.setOnClickListener(this)
        tett = findViewById<ImageView>(R.id.tett)

        findViewById<TextView>(R.id.appnametext).setOnClickListener(this)
        my_app_layout!!.setOnClickListener(this)
        searchParentlay = findViewById<LinearLayout>(R.id.searchParentlay)
        searchParentlay.setOnClickListener(this)
        closeSearch = findViewById<ImageView>(R.id.closeSearch)
        closeSearch.setOnClickListener(this)
        searchEditText = findViewById<EditText>(R.id.searchEditText)

        poweredRel = findViewById<RelativeLayout>(R.id.poweredLin)
        powered_text = findViewById<TextView>(R.id.powered_text)
        versionlayout = findViewById<RelativeLayout>(R.id.versionlayout)
        poweredImage = findViewById<ImageView>(R.id.poweredImage)
        appTextIcon = findViewById<ImageView>(R.id.appTextIcon)
        versionofapp = findViewById<TextView>(R.id.versionofapp)
        underLinelayversion = findViewById<TextView>(R.id.underLinelayversion)
        tet = findViewById<TextView>(R.id.tet)
        tettt = findViewById<TextView>(R.id.tettt)
        tettt!!.setText(R.string.my_apps_side_menu)

        // Outside demo mode, the app text icon and the My Apps entry are hidden and the app name
        // stops responding to clicks. The demo header stays visible in both modes.
        if (!wacApp.IS_DEMO) {
            appTextIcon.visibility = View.GONE

            val appnametext_two = findViewById<TextView>(R.id.appnametext)
            appnametext_two.isClickable = false

            my_app_layout!!.visibility = View.GONE
            demoheader!!.visibility = View.VISIBLE

        } else {

            demoheader!!.visibility = View.VISIBLE
        }


        // The keyboard's search action runs performSearch, then clears the field. Returning true
        // consumes the action; other actions fall through.
        searchEditText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch()
                searchEditText.setText("")
                true
            } else false
        }


        homeLay.setOnClickListener(this)
        cart.setOnClickListener(this)
        userProfile!!.setOnClickListener(this)
        banners = ArrayList<Banners>()

        // Service type 4 labels the hint bar for blogs; every other type labels it for products. A
        // missing store throws and leaves the label unchanged.
        try {
            if (SharedPreference.getInstance().selectedStore!!.service_type == 1) {
                searchProduct.text = getString(R.string.searchProducts)

            } else if (SharedPreference.getInstance().selectedStore!!.service_type == 4) {
                searchProduct.text = getString(R.string.searchBlogs)
            } else {
                searchProduct.setText(R.string.searchProducts)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Looks for the points-and-rewards plugin by its exact name. A missing plugin list or
        // plugin name throws and is ignored.
        try {
            var active_plugins: List<ActivePlugins>
            active_plugins =
                SharedPreference.getInstance().selectedStore?.active_plugins!!
            for (plugin in active_plugins) {

                if (plugin.name!! == "WooCommerce Points and Rewards") {
                    wooRewardsPoints = true
                }
            }

        } catch (e: Exception) {
        }


        // Redeem settings are requested only for stores running that plugin; the reply is handled
        // in SuccessCallBack.
        if (wooRewardsPoints == true) {
            nc.NetworkAPICall(api!!.REDEEM_POINTS_SETTINGS, false, Const.GET, JsonObject())
        }


    }

    /**
     * Asks for fresh dashboard data; the reply refreshes HomeFragment through SuccessCallBack.
     */
    fun getUpdatedData() {
        getDashboardItems()
        val fragment =
            supportFragmentManager.findFragmentById(R.id.homeContainer) as HomeFragment?
    }


    /**
     * Returns the parsed URL, or null after logging when the string is not a valid URL.
     */
    protected fun stringToURL(urlString: String): URL? {
        try {
            val url = URL(urlString)
            return url
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
        return null
    }

    //perform search
    private fun performSearch() {
        // Trimming drops leading and trailing characters up to the space character, so "  shoes "
        // searches "shoes". A blank query opens nothing.
        if (searchEditText.text.toString().trim { it <= ' ' } != "") {
            val i = Intent(this, ProductsActivity::class.java)
            i.putExtra("searchKeyword", searchEditText.text.toString().trim { it <= ' ' })
            Helper.closeKeyboard(this)
            startActivity(i)
        }
    }


// This file holds the final part of HomeActivity: the list adapter that draws the
// menu rows and the view holder it keeps for each row. Members of HomeActivity used
// here, declared in other parts of the class:
//   private property context: Context
//   internal property clickedObject: Any?
//   property getname: String
    private inner class ListAdapter : MultiLevelListAdapter() {
        /**
         * Child rows come from CustomDataProvider. The !! requires a non-null list for every row
         * the list view asks about.
         */
        override fun getSubObjects(`object`: Any): List<Any> {
            return CustomDataProvider.getSubItems(`object` as BaseItem)!!
        }

        override fun isExpandable(`object`: Any): Boolean {
            return CustomDataProvider.isExpandable(`object` as BaseItem)
        }

        /**
         * Row views cached in each row's tag, so recycled rows skip the findViewById lookups.
         */
        private inner class ViewHolder {
            internal var nameView: TextView? = null
            internal var infoView: TextView? = null
            internal var arrowView: ImageView? = null
            internal var levelBeamView: LevelBeamView? = null
            internal var ImageView: ImageView? = null
            internal var upperPartitionLineLay: LinearLayout? = null
            internal var underlineLay: LinearLayout? = null
            internal var mainLay: RelativeLayout? = null
            internal var ll_sideline: LinearLayout? = null
        }

        /**
         * Builds or reuses a drawer row, then styles it by level and name. Top-level fixed entries
         * get icons and are hidden when their store setting is empty or off. Expandable rows get
         * an up or down arrow, and expanded ones a side line.
         */
        override fun getViewForObject(`object`: Any, convertView: View?, itemInfo: ItemInfo): View {
            val holder: ViewHolder
            val view: View

            if (convertView == null) {
                holder = ViewHolder()
                // Inflating with a null parent ignores the root layout params in the XML.
                view = LayoutInflater.from(this@HomeActivity).inflate(R.layout.data_item, null)!!
                holder.nameView = view.findViewById<View>(R.id.dataItemName) as TextView
                // The text direction is set only when a row is first inflated, from the language
                // read in onResume. Recycled rows keep the direction they were created with.
                if (first!!.equals("ar") || first!!.equals("fa")) {
                    holder.nameView!!.textDirection = View.TEXT_DIRECTION_RTL
                } else {
                    holder.nameView!!.textDirection = View.TEXT_DIRECTION_INHERIT
                }
                holder.arrowView = view.findViewById<View>(R.id.dataItemArrow) as ImageView
                holder.ImageView = view.findViewById<View>(R.id.dataItemImage) as ImageView
                holder.mainLay = view.findViewById(R.id.mainLay)
                holder.underlineLay = view.findViewById(R.id.underLinelay)

                holder.upperPartitionLineLay = view.findViewById(R.id.upperPartitionLineLay)
                holder.ll_sideline = view.findViewById(R.id.ll_sideline)
                holder.underlineLay!!.visibility = View.GONE
                holder.upperPartitionLineLay!!.visibility = View.GONE

                holder.mainLay!!.visibility = View.VISIBLE
                view.tag = holder
            } else {
                // A recycled row brings its holder from the tag. Every visibility it needs is set
                // again below, so no state from the previous item shows.
                holder = convertView.tag as ViewHolder
                view = convertView
            }

            holder.nameView!!.text = (`object` as BaseItem).name
            holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.innerPrimaryTxtColor))

            // Without a store style, a default BaseStyle is used so the color lookups below have
            // an object to read.
            if (baseStyle == null) {
                baseStyle = BaseStyle()
            }

            view.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            holder.underlineLay!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            holder.upperPartitionLineLay!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            // getname is decoded from HTML so that it can be compared with the plain-text row name
            // of the first page.
            val name1 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                Html.fromHtml(getname, Html.FROM_HTML_MODE_LEGACY).toString()
            else
                Html.fromHtml(getname).toString()

            when {
                // The top-level branches are checked in order, and the first matching name wins.
                // Names not listed fall to the final level-0 branch.
                itemInfo.level == 0 -> {
                    view.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    when {
                        itemInfo.level == 0 && (`object` as BaseItem).name == context.resources.getString(R.string.call) -> {
                            holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                            holder.underlineLay!!.visibility = View.GONE
                            holder.ImageView!!.visibility = View.VISIBLE
                            holder.upperPartitionLineLay!!.visibility = View.GONE

                            // The call row is hidden when the business phone is an empty string.
                            // Any missing part of the settings throws, and the catch keeps the row
                            // visible.
                            try {
                                val phone = SharedPreference.getInstance().selectedStore!!.theme!!
                                        .app_settings!!.app_business_details!!.business_contact_phone!!.equals("")
                                if (phone) {
                                    holder.mainLay!!.visibility = View.GONE
                                } else {
                                    holder.mainLay!!.visibility = View.VISIBLE
                                }
                            } catch (e: Exception) {
                                holder.mainLay!!.visibility = View.VISIBLE
                            }

                            val nav_contact_icon = resources.getDrawable(R.drawable.nav_headphones)
                            nav_contact_icon.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                            holder.ImageView!!.background = nav_contact_icon
                        }
                        itemInfo.level == 0 && (`object` as BaseItem).name == context.resources.getString(R.string.userEmail) -> {
                            holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                            holder.underlineLay!!.visibility = View.GONE
                            holder.ImageView!!.visibility = View.VISIBLE
                            holder.upperPartitionLineLay!!.visibility = View.GONE

                            val business_contact_email = SharedPreference.getInstance()
                                    .selectedStore?.theme?.app_settings?.app_business_details?.business_contact_email
                            // The email row is hidden only when the email equals ""; a null email
                            // leaves it visible.
                            if (business_contact_email.equals("")) {
                                holder.mainLay!!.visibility = View.GONE
                            } else {
                                holder.mainLay!!.visibility = View.VISIBLE
                            }
                            val nav_contact_icon = resources.getDrawable(R.drawable.nav_mail)
                            nav_contact_icon.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                            holder.ImageView!!.background = nav_contact_icon

                        }
                        itemInfo.level == 0 && (`object` as BaseItem).name == name1 -> {
                            holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                            holder.mainLay!!.visibility = View.VISIBLE
                            holder.underlineLay!!.visibility = View.GONE

                            holder.upperPartitionLineLay!!.visibility = View.GONE

                        }

                        // The share row is hidden only when sharing is set to 0. Both null and
                        // other values keep it visible.
                        itemInfo.level == 0 && (`object` as BaseItem).name == context.resources.getString(R.string.share) -> {

                            holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

                            holder.underlineLay!!.visibility = View.GONE
                            holder.ImageView!!.visibility = View.VISIBLE
                            holder.upperPartitionLineLay!!.visibility = View.GONE

                            val app_share_allowed_bool = SharedPreference.getInstance()
                                    .selectedStore?.theme?.app_settings?.general_settings?.app_share_allowed_bool
                            if (app_share_allowed_bool == null){
                                holder.mainLay!!.visibility = View.VISIBLE

                            }
                            else if (app_share_allowed_bool == 0) {
                                holder.mainLay!!.visibility = View.GONE
                            } else {
                                holder.mainLay!!.visibility = View.VISIBLE
                            }
                            val phoneIcon = resources.getDrawable(R.drawable.nav_heart)
                            phoneIcon.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                            holder.ImageView!!.background = phoneIcon

                        }
                        itemInfo.level == 0 && (`object` as BaseItem).name == context.resources.getString(R.string.Blogs) -> {
                            holder.mainLay!!.visibility = View.VISIBLE
                            holder.underlineLay!!.visibility = View.GONE
                            holder.upperPartitionLineLay!!.visibility = View.GONE
                            holder.ImageView!!.background = null
                            holder.ImageView!!.visibility = View.GONE
                        }
                        // The login row is hidden in both branches, for guests and for signed-in
                        // users.
                        itemInfo.level == 0 && (`object` as BaseItem).name == context.resources.getString(R.string.Login) -> {

                            if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST, false)) {
                                holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                                holder.mainLay!!.visibility = View.GONE
                                holder.underlineLay!!.visibility = View.GONE
                                holder.upperPartitionLineLay!!.visibility = View.GONE
                            } else {
                                holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                                holder.mainLay!!.visibility = View.GONE
                                holder.underlineLay!!.visibility = View.GONE
                                holder.ImageView!!.background = null
                                holder.ImageView!!.visibility = View.GONE
                                holder.upperPartitionLineLay!!.visibility = View.GONE
                            }

                        }
                        itemInfo.level == 0 -> {
                            holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                            holder.ImageView!!.background = null
                            holder.ImageView!!.visibility = View.GONE
                            holder.mainLay!!.visibility = View.VISIBLE
                            holder.underlineLay!!.visibility = View.GONE
                            holder.upperPartitionLineLay!!.visibility = View.GONE
                        }
                    }
                }
                // Rows from level 1 to 5 keep an INVISIBLE icon, which still takes layout space,
                // so nested names stay indented consistently.
                itemInfo.level == 1 -> {
                    holder.mainLay!!.visibility = View.VISIBLE
                    holder.underlineLay!!.visibility = View.GONE
                    view.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    holder.upperPartitionLineLay!!.visibility = View.GONE
                    val iconFour = resources.getDrawable(R.drawable.ic_remove_white_24dp)
                    holder.ImageView!!.background = iconFour
                    holder.ImageView!!.visibility = View.INVISIBLE
                }
                itemInfo.level == 2 -> {
                    holder.mainLay!!.visibility = View.VISIBLE
                    holder.underlineLay!!.visibility = View.GONE
                    view.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    val iconFour = resources.getDrawable(R.drawable.ic_remove_white_24dp)

                    holder.ImageView!!.background = iconFour

                    holder.ImageView!!.visibility = View.INVISIBLE
                    holder.upperPartitionLineLay!!.visibility = View.GONE
                }
                itemInfo.level == 3 -> {
                    holder.mainLay!!.visibility = View.VISIBLE
                    holder.underlineLay!!.visibility = View.GONE
                    view.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    holder.upperPartitionLineLay!!.visibility = View.GONE

                    val iconFour = resources.getDrawable(R.drawable.ic_remove_white_24dp)
                    iconFour.setTint(ContextCompat.getColor(this@HomeActivity, R.color.white))
                    holder.ImageView!!.background = iconFour
                    holder.ImageView!!.visibility = View.INVISIBLE
                }

                // Levels 4 and 5 are styled here only for leaf rows. Expandable rows at those
                // levels get no level styling.
                itemInfo.level == 4 && !itemInfo.isExpandable -> {
                    holder.mainLay!!.visibility = View.VISIBLE
                    holder.underlineLay!!.visibility = View.GONE
                    holder.upperPartitionLineLay!!.visibility = View.GONE
                    val iconFour = resources.getDrawable(R.drawable.ic_remove_white_24dp)
                    iconFour.setTint(ContextCompat.getColor(this@HomeActivity, R.color.white))
                    holder.ImageView!!.background = iconFour
                    holder.ImageView!!.visibility = View.INVISIBLE
                }
                itemInfo.level == 5 && !itemInfo.isExpandable -> {
                    holder.mainLay!!.visibility = View.VISIBLE
                    holder.underlineLay!!.visibility = View.GONE
                    holder.upperPartitionLineLay!!.visibility = View.GONE
                    val iconFour = resources.getDrawable(R.drawable.ic_remove_white_24dp)
                    iconFour.setTint(ContextCompat.getColor(this@HomeActivity, R.color.white))
                    holder.ImageView!!.background = iconFour
                    holder.ImageView!!.visibility = View.INVISIBLE
                }
            }


            // CMS page rows (cat above 14) never show an icon. Rows with cat 0 always show one,
            // which overrides the level styling above.
            if ((`object` as BaseItem).cat > 14) {
                holder.ImageView!!.visibility = View.GONE
            } else if ((`object` as BaseItem).cat == 0) {

                holder.ImageView!!.visibility = View.VISIBLE

            }
            // Expandable rows use the up arrow when expanded and the down arrow otherwise, tinted
            // with the secondary color.
            if (itemInfo.isExpandable) {
                if (clickedObject != null) {
                    if (clickedObject == `object`) {
                        view.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    }
                }
                holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                holder.arrowView!!.visibility = View.VISIBLE
                holder.arrowView!!.setImageResource(if (itemInfo.isExpanded) R.drawable.upppp else R.drawable.ic_keyboard_arrow_down_black_24dp)
                holder.arrowView!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            } else {
                if (itemInfo.level == 0) {

                    holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))


                } else {


                    holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

                }
                holder.arrowView!!.visibility = View.GONE
            }

            // The side line marks an expanded group in the secondary color. Collapsed rows and
            // leaf rows remove it from the layout.
            if (itemInfo.isExpanded) {
                holder.ll_sideline!!.visibility = View.VISIBLE
                holder.ll_sideline!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            } else {
                holder.ll_sideline!!.visibility = View.GONE

            }
            return view
        }
    }

    /**
     * Exits only on a second call within 2000 ms. A call at 10000 ms shows the toast and stores
     * 10000; a call at 11500 finishes because 12000 is later. A call at 12500 shows the toast
     * again and restarts the window.
     */
    private fun closeActivityWithDoubleClick() {
        if (this.time + TIME_INTERVAL > System.currentTimeMillis()) {
            finish()
            return
        } else {
            Toast.makeText(this, getString(R.string.tap_exit), Toast.LENGTH_SHORT)
                .show()
        }
        this.time = System.currentTimeMillis()
    }

    /**
     * Back closes the open drawer first. When the drawer is already closed, Back finishes the
     * activity.
     */
    override fun onBackPressed() {
        val drawer = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            finish()
        }
    }

    /**
     * Returns false when the text does not parse as a JSON object, or when any top-level key maps
     * to null; for example {"email": null} fails. The cause is reported to Crashlytics with the
     * last request keys. Nested nulls are not checked.
     */
    private fun checkNull(jsonobject: String): Boolean {
        try {

            val retMap = Gson().fromJson<Map<String, Any>>(
                jsonobject,
                object : TypeToken<Map<String, Any>>() {}.type
            )

            // Check for null in first level keys
            for (key in retMap.keys) {
                if (retMap[key] == null) {
                    // Throwing here sends a null key through the same report-and-return-false path
                    // as malformed JSON.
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

    /**
     * The NetworkCall progress dialog is dismissed when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (nc.mprogress!!.isShowing) {
            nc.mprogress!!.dismiss()
        }
    }

    /**
     * Shows the update dialog. Update opens the store URL; "No, thanks" finishes this activity.
     * The !! requires ForcedUpdateChecker to pass a non-null URL.
     */
    override fun onUpdateNeeded(updateUrl: String?) {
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
        // Opens the store URL in whichever app handles it. NEW_TASK starts that app in its own
        // task.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl))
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
            // After the 300 ms delay, the chosen screen is started, including a new HomeActivity
            // for the home tab, and this instance then finishes.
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

        // Returning true marks the tapped item as selected in the bottom bar.
        return true
    }
}

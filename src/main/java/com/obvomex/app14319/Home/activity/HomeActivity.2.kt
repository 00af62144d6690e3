package com.obvomex.app14319.Home.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import com.obvomex.app14319.ForcedUpdateChecker
import com.obvomex.app14319.Login.activity.LoginActivity
import com.obvomex.app14319.ModelClasses.PagesData
import com.obvomex.app14319.ModelClasses.StoreModel.AppSettings
import com.obvomex.app14319.ModelClasses.StoreModel.CMSSettings
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.ModelClasses.Title
import com.obvomex.app14319.NewScreens.CustomWebviewActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.drawer.data.BaseItem
import com.obvomex.app14319.structure.ItemInfo
import com.obvomex.app14319.structure.MultiLevelListView
import com.obvomex.app14319.structure.OnItemClickListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.ArrayList

class HomeActivity : AppCompatActivity(), View.OnClickListener,
    NetworkCall.MyNetworkCallBack, ForcedUpdateChecker.OnUpdateNeededListener, BottomNavigationView.OnNavigationItemSelectedListener {

internal lateinit var binding: ActivityHomeBinding
 internal lateinit var ctx: Context
    var listInterface: ShowMainScreen? = null
    /**
     * This is the window for a second Back press to count as an exit confirmation.
     */
    private val TIME_INTERVAL: Long = 2000 // (2 sec)
    private var show_product_search_bool: Int? = 0
    private var wooRewardsPoints: Boolean? = false
    private var getname: String = ""
    internal var is_exit_enable: Boolean = false
     internal var clickedObject: Any?=null


    private lateinit var additionalPagesData: ArrayList<PagesData>
  private var title: String? = null
  private val mOnItemClickListener = object : OnItemClickListener {
    override fun onItemClicked(
      parent: MultiLevelListView, view: View,
      item: Any, itemInfo: ItemInfo
    ) {
      // The drawer is closed after dispatch, so the new activity starts while the drawer animates
      // shut.
      showItemDescription(item, itemInfo)
      drawer.closeDrawer(GravityCompat.START)


      Helper.closeKeyboard(this@HomeActivity)
    }

    override fun onGroupItemClicked(
      parent: MultiLevelListView, view: View,
      item: Any, itemInfo: ItemInfo
    ) {
      // The clicked group item is kept in clickedObject so later code can tell which group was
      // last opened.
      clickedObject=item
      showItemDescription(item, itemInfo)

      Helper.closeKeyboard(this@HomeActivity)
      // Triggering the close-search button resets any open search when a group item is picked.
      closeSearch.performClick()

    }

    private fun showItemDescription(`object`: Any, itemInfo: ItemInfo) {

     // This intent and the outer bundle are only used by the product_cat branch and the empty-type
     // branch. The other branches build their own.
     val intent = Intent(this@HomeActivity, ProductsActivity::class.java)
      val bundle=Bundle()
      // Items with cat above 14 are CMS pages. They are matched against the stored pages by title,
      // not by id, so the check depends on display names staying unique and unchanged.
      if(((`object` as BaseItem).cat)>14){
         SharedPreference.getInstance().pagesdataArrayList.forEach {
         // The page title is HTML-decoded before comparing, so entities in the rendered title
         // match the plain drawer name. If no page matches, nothing opens. If several match, each
         // one launches a screen.
         if (`object`.name!! == Html.fromHtml((it.title?:Title("")).rendered?:"",0).toString()){
           // The web view setting is compared as a string: "1" sends the page to
           // CustomWebviewActivity in the outer else branch, and "0" reaches the WebViewActivity
           // branch below. A missing store, theme or settings object falls back to default
           // instances, so the check never throws.
           if((((((SharedPreference.getInstance().selectedStore?:StoreData()).theme?:Theme()).app_settings?:AppSettings()).cms_settings?:CMSSettings()).enable_web_view_interface_bool?:0)!="1"){
             if((((((SharedPreference.getInstance().selectedStore?:StoreData()).theme?:Theme()).app_settings?:AppSettings()).cms_settings?:CMSSettings()).enable_web_view_interface_bool?:0).equals(null)){
               try {


                 val intent = Intent(ctx, CustomWebviewActivity::class.java)
                 val b = Bundle()
                 b.putString("link", it.link)
                 intent.putExtra("extra", b)
                 // The same bundle goes both as the "extra" payload and as the start options
                 // argument.
                 ContextCompat.startActivity(ctx, Intent(intent), b)
               } catch (e: Exception) {
                 e.printStackTrace()
               }
             }else if((((((SharedPreference.getInstance().selectedStore?:StoreData()).theme?:Theme()).app_settings?:AppSettings()).cms_settings?:CMSSettings()).enable_web_view_interface_bool?:0)=="0"){
               try {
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
         // The dialer is only prefilled with the store's business phone and does not place the
         // call. The catch keeps devices without a dialer from crashing.
         intent.data = Uri.parse("tel:" + SharedPreference.getInstance().selectedStore?.theme?.app_settings?.app_business_details?.business_contact_phone)
         startActivity(intent)
       } catch (e: ActivityNotFoundException) {
         e.printStackTrace()
       }

     } else if (`object`.name + `object`.cat.toString() + `object`.subCat == context.resources.getString(R.string.userEmail) + "9") {

       try {
         val intent = Intent(Intent.ACTION_VIEW)
         // A mailto URI opens whichever mail app handles it, addressed to the store's business
         // email.
         intent.data = Uri.parse("mailto:" + SharedPreference.getInstance().selectedStore?.theme?.app_settings?.app_business_details?.business_contact_email)
         startActivity(intent)
       } catch (e: ActivityNotFoundException) {
         e.printStackTrace()
       }

     } else if (`object`.name + `object`.cat.toString() + `object`.subCat == "About Us10") {

       val intent =  Intent(this@HomeActivity,WebViewActivity::class.java)
       val b = Bundle()
       // WebViewActivity appears to check that "aboutUs" is present. The value itself is not used
       // here.
       b.putString("aboutUs","fsg")
       intent.putExtra("extra", b)
       startActivity(Intent(intent))

     } else if (`object`.name + `object`.cat.toString() + `object`.subCat == "Settings13") {
       // the settings entry opens nothing from the drawer

     } else if (`object`.name + `object`.cat.toString() + `object`.subCat == context.resources.getString(R.string.share) + "11") {

       var link: String? = ""
       // Only an exactly empty share URL falls back to the app's own Play Store listing, which is
       // built from packageName.
       if (SharedPreference.getInstance().selectedStore?.theme?.app_settings?.general_settings?.app_share_url.equals("")){
         link = "https://play.google.com/store/apps/details?id=" + this@HomeActivity.packageName

       }else{
         link= SharedPreference.getInstance().selectedStore?.theme?.app_settings?.general_settings?.app_share_url

       }
       val sendIntent = Intent(Intent.ACTION_SEND)
       // The new-document flag lets the chooser run as its own task entry instead of stacking on
       // this screen.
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
       // Home is finished after the login screen starts, so Back from login does not return to a
       // screen built for the previous session state.
       finish()

     }else if (`object`.name + `object`.cat.toString() + `object`.subCat == context.resources.getString(R.string.Blogs) + "14") {
       val intent1=Intent(applicationContext,BlogActivity::class.java)
       bundle.putString(Constants.SECTION_NAME_LABEL, "Blogs")
       intent1.putExtra("blogs",bundle)
       startActivity(intent1)
     }else if (!itemInfo.isExpandable) {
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
        // An item with an empty type opens the product list only when it has no subcategories.
        // Otherwise the click does nothing here, because expansion is left to the list.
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
        // Links containing "http" are used as given. Anything else is treated as a path and
        // prefixed with the store's home_url.
        if ((`object`.data_subCat!!.url?:"").contains("http")){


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
              b.putString("link", `object`.data_subCat!!.url?:"")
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
          // Links containing "#" open nothing, so anchor-only menu entries act as labels.
          if (!(`object`.data_subCat!!.url?:"").contains("#")){

            if((((((SharedPreference.getInstance().selectedStore?:StoreData()).theme?:Theme()).app_settings?:AppSettings()).cms_settings?:CMSSettings()).enable_web_view_interface_bool?:0)!="1"){
              if((((((SharedPreference.getInstance().selectedStore?:StoreData()).theme?:Theme()).app_settings?:AppSettings()).cms_settings?:CMSSettings()).enable_web_view_interface_bool?:0).equals(null)){
                try {


                  val intent = Intent(ctx, CustomWebviewActivity::class.java)
                  val b = Bundle()
                  // home_url is force-unwrapped, so a relative link with no selected store throws
                  // before the try block can catch it.
                  b.putString("link", SharedPreference.getInstance().selectedStore!!.home_url+`object`.data_subCat!!.url)
                  intent.putExtra("extra", b)
                  ContextCompat.startActivity(ctx, Intent(intent), b)
                } catch (e: Exception) {
                  e.printStackTrace()
                }
              }else{
                val intent =  Intent(applicationContext,WebViewActivity::class.java)
                val b = Bundle()
                b.putString("link", SharedPreference.getInstance().selectedStore!!.home_url+`object`.data_subCat!!.url)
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
       // This repeats the URL routing for leaf items whose cat matched none of the fixed entries.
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
             // In this branch the link is passed without the home_url prefix, unlike the custom
             // web view paths beside it.
             b.putString("link", `object`.data_subCat!!.url?:"")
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
         // As above, "#" links are skipped, and other relative links are joined to home_url.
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
               b.putString("link", SharedPreference.getInstance().selectedStore!!.home_url+`object`.data_subCat!!.url)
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

  companion object

}

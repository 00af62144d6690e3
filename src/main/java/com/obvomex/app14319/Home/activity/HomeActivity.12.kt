package com.obvomex.app14319.Home.activity

import android.graphics.Color
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.obvomex.app14319.ForcedUpdateChecker
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.drawer.data.BaseItem
import com.obvomex.app14319.drawer.views.LevelBeamView
import com.obvomex.app14319.structure.ItemInfo
import com.obvomex.app14319.structure.MultiLevelListAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView

// This file holds the final part of HomeActivity: the list adapter that draws the
// menu rows and the view holder it keeps for each row. Members of HomeActivity used
// here, declared in other parts of the class:
//   private property context: Context
//   internal property clickedObject: Any?
//   property getname: String
class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack,
        ForcedUpdateChecker.OnUpdateNeededListener, BottomNavigationView.OnNavigationItemSelectedListener {
    companion object

    var first: String? = null
    private var nav_mail: ImageView? = null
    private var baseStyle: BaseStyle? = null

    private inner class ListAdapter : MultiLevelListAdapter() {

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
         * Builds or recycles one drawer row. Every branch below must set visibility of mainLay,
         * ImageView and the partition lines, because a recycled view keeps whatever the previous
         * row it showed left behind.
         */
        override fun getViewForObject(`object`: Any, convertView: View?, itemInfo: ItemInfo): View {
            val holder: ViewHolder
            val view: View

            // A fresh row starts with both partition lines hidden and the main layout shown; the
            // holder is stored in the tag so later calls can reuse the looked-up views.
            if (convertView == null) {
                holder = ViewHolder()
                view = LayoutInflater.from(this@HomeActivity).inflate(R.layout.data_item, null)!!
                holder.nameView = view.findViewById<View>(R.id.dataItemName) as TextView
                // first must already be set when the first row is inflated, or the !! throws.
                // Arabic ("ar") and Persian ("fa") force right-to-left text; any other value
                // inherits direction from the parent. Direction is set only at inflation, so
                // recycled rows keep the direction chosen when they were created.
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
                holder = convertView.tag as ViewHolder
                view = convertView
            }

            holder.nameView!!.text = (`object` as BaseItem).name
            holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.innerPrimaryTxtColor))

            // Falls back to a default BaseStyle so the colour lookups below have an object to
            // read; the fallback is kept in the activity field for later rows.
            if (baseStyle == null) {
                baseStyle = BaseStyle()
            }

            // Colours go through Helper.colorcodeverify before Color.parseColor, which throws on a
            // string it cannot parse.
            view.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            holder.underlineLay!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            holder.upperPartitionLineLay!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            // Html.fromHtml with a mode flag only exists from Android N (API 24); older versions
            // use the one-argument form.
            val name1 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                Html.fromHtml(getname, Html.FROM_HTML_MODE_LEGACY).toString()
            else
                Html.fromHtml(getname).toString()

            when {
                itemInfo.level == 0 -> {
                    view.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    when {
                        // The level-0 rows are matched by display text against string resources,
                        // so renaming a menu entry or changing its translation stops it matching
                        // here and drops it into the generic level-0 branch.
                        itemInfo.level == 0 && (`object` as BaseItem).name == context.resources.getString(R.string.call) -> {
                            holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                            holder.underlineLay!!.visibility = View.GONE
                            holder.ImageView!!.visibility = View.VISIBLE
                            holder.upperPartitionLineLay!!.visibility = View.GONE

                            // Any null on the path to the phone number throws and lands in the
                            // catch, which shows the row; only an explicit empty string hides it.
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

                            // Unlike the phone lookup, a null anywhere here yields null, and
                            // null.equals("") is false, so a missing email keeps the row visible.
                            val business_contact_email = SharedPreference.getInstance()
                                    .selectedStore?.theme?.app_settings?.app_business_details?.business_contact_email
                            if (business_contact_email.equals("")) {
                                holder.mainLay!!.visibility = View.GONE
                            } else {
                                holder.mainLay!!.visibility = View.VISIBLE
                            }
                            val nav_contact_icon = resources.getDrawable(R.drawable.nav_mail)
                            nav_contact_icon.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                            holder.ImageView!!.background = nav_contact_icon

                        }
                        // name1 is getname with any HTML markup stripped, so a row whose name
                        // equals that plain text gets the generic styling without an icon change,
                        // and keeps whatever icon state the recycled view had.
                        itemInfo.level == 0 && (`object` as BaseItem).name == name1 -> {
                            holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                            holder.mainLay!!.visibility = View.VISIBLE
                            holder.underlineLay!!.visibility = View.GONE

                            holder.upperPartitionLineLay!!.visibility = View.GONE

                        }

                        itemInfo.level == 0 && (`object` as BaseItem).name == context.resources.getString(R.string.share) -> {

                            holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

                            holder.underlineLay!!.visibility = View.GONE
                            holder.ImageView!!.visibility = View.VISIBLE
                            holder.upperPartitionLineLay!!.visibility = View.GONE

                            val app_share_allowed_bool = SharedPreference.getInstance()
                                    .selectedStore?.theme?.app_settings?.general_settings?.app_share_allowed_bool
                            // A missing share flag shows the row, 0 hides it, and any other value
                            // shows it.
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
                        itemInfo.level == 0 && (`object` as BaseItem).name == context.resources.getString(R.string.Login) -> {

                            // Both branches hide the Login row; only the non-guest branch also
                            // clears and hides the icon.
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
                        // Fallback for every other top-level row: header text colour, no icon, row
                        // shown.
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
                // Levels 1 to 3 repaint the background with the header primary colour, and the
                // dash icon is INVISIBLE rather than GONE, so it still takes up its space and the
                // text keeps the same indent.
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

                // Levels 4 and 5 match only non-expandable items and do not repaint the
                // background. Any other level/expandable combination matches no branch and keeps
                // the recycled row's visibility.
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


            // Runs after the level branches, so it overrides the icon visibility they chose: a cat
            // above 14 always hides the icon and a cat of 0 always shows it, whatever level the
            // row is at.
            if ((`object` as BaseItem).cat > 14) {
                holder.ImageView!!.visibility = View.GONE
            } else if ((`object` as BaseItem).cat == 0) {

                holder.ImageView!!.visibility = View.VISIBLE

            }
            // Expandable rows show an arrow: up when expanded, down when collapsed, tinted with
            // the header secondary colour.
            if (itemInfo.isExpandable) {
                if (clickedObject != null) {
                    if (clickedObject == `object`) {
                        view.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    }
                }
                holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                holder.arrowView!!.visibility = View.VISIBLE
                holder.arrowView!!.setImageResource(if (itemInfo.isExpanded) R.drawable.upppp else R.drawable.ic_keyboard_arrow_down_black_24dp)
                // The tint is applied to the drawable that setImageResource just loaded, so it has
                // to come after that call.
                holder.arrowView!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            } else {
                // Both branches set the same colour.
                if (itemInfo.level == 0) {

                    holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))


                } else {


                    holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

                }
                holder.arrowView!!.visibility = View.GONE
            }

            // The side line marks an expanded group and is hidden otherwise, so recycled rows
            // never keep a stale marker.
            if (itemInfo.isExpanded) {
                holder.ll_sideline!!.visibility = View.VISIBLE
                holder.ll_sideline!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            } else {
                holder.ll_sideline!!.visibility = View.GONE

            }
            return view
        }
    }

}

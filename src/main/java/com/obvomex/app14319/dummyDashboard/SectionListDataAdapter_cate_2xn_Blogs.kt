/*
 * Binds a list of Product entries as blog-category tiles in a RecyclerView, styled by a shape type
 * ("1", "2", "3") and a grid count (1–4) plus two colour strings given at construction. At
 * construction it reads the dashboard items from the Room database on a worker thread and blocks
 * until they arrive. onCreateViewHolder inflates blog_cat_2xn and SingleItemRowHolder looks up its
 * views. onBindViewHolder decodes each name from HTML, writes it into three text views, chooses
 * and colours the visible container, and wires a click that opens BlogActivity. Clicks are skipped
 * while the shared HomeFragment.clickInProgress flag is set, and a timer clears that flag one
 * second after a launch.
 */
package com.obvomex.app14319.dummyDashboard

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.CustomViews.CircleImageView
import com.obvomex.app14319.Home.activity.BlogActivity
import com.obvomex.app14319.Home.fragment.HomeFragment
import com.obvomex.app14319.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.RoomDatabase.AppDataBase
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.Utils.SquareLayout
import com.obvomex.app14319.constants.Constants

import java.util.Timer
import java.util.TimerTask

/**
 * gridShapeType and gridcount are fixed for the adapter's lifetime, so every row takes the same
 * styling branch. Shape types other than "1", "2" or "3", and counts outside 1–4, leave the
 * layout's own defaults untouched.
 */
class SectionListDataAdapter_cate_2xn_Blogs(
    private val mContext: Context,
    private val itemsList: ArrayList<Product>?,
    private val gridShapeType: String,
    val gridcount: Int,
    val gridcolor: String,
    val textcolor: String
) :
    RecyclerView.Adapter<SectionListDataAdapter_cate_2xn_Blogs.SingleItemRowHolder>() {

    /**
     * Stays null until the init block sets it. onBindViewHolder dereferences it with !!, so
     * binding relies on the query in init having finished.
     */
    private var dashboardItemsArrayList: ArrayList<DashboardItems>? = null


    init {
        // Dashboard items are read off the main thread, but the constructor waits for them
        val thread1 = Thread {
            // The DAO result is cast to ArrayList, so the list it returns must be that type at
            // runtime.
            dashboardItemsArrayList = AppDataBase.getAppDatabase(mContext!!).dashboardItemsDao()
                .getDashboardArrayList() as ArrayList<DashboardItems>
        }
        thread1.start()
        try {
            // join blocks the constructing thread until the query ends. If the wait is
            // interrupted, the stack trace is printed and construction carries on with the field
            // possibly still null.
            thread1.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): SectionListDataAdapter_cate_2xn_Blogs.SingleItemRowHolder {
        // Inflating with a null parent means the root's layout_* attributes are not resolved
        // against the RecyclerView.
        val v: View =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.blog_cat_2xn, null)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(
        holder: SectionListDataAdapter_cate_2xn_Blogs.SingleItemRowHolder,
        position: Int
    ) {
        // The !! cannot be reached with a null list, because getItemCount reports 0 and no row is
        // bound.
        val singleItem = itemsList!![position]
        var baseStyle: BaseStyle? = null
        // With no selected store, baseStyle stays null and the colour lookups further down receive
        // null.
        val store: StoreData? = SharedPreference.getInstance().selectedStore
        if (store != null) {
            baseStyle = store.theme?.base_style
        }
        var status = ""
        // Entities in the name are decoded, so "Tea &amp; Coffee" becomes "Tea & Coffee". The
        // flagged overload is used from API 24 (N) and the single-argument form below that.
        status = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(singleItem.name, Html.FROM_HTML_MODE_LEGACY)
                .toString()
        } else {
            Html.fromHtml(singleItem.name).toString()
        }

        // All three name views get the same text because only one of their containers ends up
        // shown, depending on shape and count.
        holder.blog_name.setText(status)
        holder.blog_name_bottomsingle.setText(status)
        holder.blog_name_bottomcircle.setText(status)

        for (i in 0 until dashboardItemsArrayList!!.size) {
            if (dashboardItemsArrayList!!.get(i).name.equals(status)) {
            }
        }

        val background = ShapeDrawable()
        // Shape "1" rounds the card corners: 20 for a single column and 30 for two to four
        // columns. Because all rows share one branch, visibilities set here stay consistent when
        // holders are recycled.
        if (gridShapeType.equals("1")) {


            // A single column shows the ll_singleblog row and hides the square tile, so the
            // colours go to that row and its bottom text.
            if (gridcount == 1) {

                holder.card_view.setRadius(20f)

                holder.ll_singleblog.setVisibility(View.VISIBLE)
                holder.blogrelativelayout.setVisibility((View.GONE))

                holder.ll_singleblog.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(gridcolor)))
                holder.blog_name_bottomsingle.setTextColor(Color.parseColor(Helper.colorcodeverify(textcolor)))
            } else if (gridcount == 2) {

                holder.card_view.setRadius(30f)

                holder.blog_name.setTextColor(Color.parseColor(Helper.colorcodeverify(textcolor)))
                holder.blogrelativelayout.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(gridcolor)))

            } else if (gridcount == 3) {

                holder.card_view.setRadius(30f)

                holder.blog_name.setTextColor(Color.parseColor(Helper.colorcodeverify(textcolor)))
                holder.blogrelativelayout.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(gridcolor)))
            } else if (gridcount == 4) {

                holder.card_view.setRadius(30f)

                holder.blog_name.setTextColor(Color.parseColor(Helper.colorcodeverify(textcolor)))
                holder.blogrelativelayout.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(gridcolor)))
            }
        } else if (gridShapeType.equals("2")) {

            // Shape "2" repeats the shape "1" styling but never calls setRadius, so the card keeps
            // the corner radius from the layout.
            if (gridcount == 1) {

                holder.ll_singleblog.setVisibility(View.VISIBLE)
                holder.blogrelativelayout.setVisibility(View.GONE)

                holder.ll_singleblog.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(gridcolor)))
                holder.blog_name_bottomsingle.setTextColor(Color.parseColor(Helper.colorcodeverify(textcolor)))
            } else if (gridcount == 2) {

                holder.blog_name.setTextColor(Color.parseColor(Helper.colorcodeverify(textcolor)))
                holder.blogrelativelayout.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(gridcolor)))

            } else if (gridcount == 3) {

                holder.blog_name.setTextColor(Color.parseColor(Helper.colorcodeverify(textcolor)))
                holder.blogrelativelayout.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(gridcolor)))
            } else if (gridcount == 4) {

                holder.blog_name.setTextColor(Color.parseColor(Helper.colorcodeverify(textcolor)))
                holder.blogrelativelayout.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(gridcolor)))
            }
        } else if (gridShapeType.equals("3")) {


            // Shape "3" uses the single row for one column. For two to four columns it shows the
            // circle tile and hides both other containers.
            if (gridcount == 1) {

                holder.ll_singleblog.setVisibility(View.VISIBLE)
                holder.blogrelativelayout.setVisibility(View.GONE)

                holder.ll_singleblog.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(gridcolor)))
                holder.blog_name_bottomsingle.setTextColor(Color.parseColor(Helper.colorcodeverify(textcolor)))
            } else if (gridcount == 2) {

                // A transparent card background leaves only the coloured circle visible behind the
                // tile.
                holder.card_view.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        android.R.color.transparent
                    )
                )

                // The cast on the next line needs circlenew to load as a GradientDrawable; any
                // other drawable type would throw ClassCastException.
                holder.profile_image.setBackgroundResource(R.drawable.circlenew)
                // Like the other colours, gridcolor is passed through Helper.colorcodeverify
                // before it is parsed.
                var finalColor = Color.parseColor(Helper.colorcodeverify(gridcolor))
                (holder.profile_image.background as GradientDrawable).setColor(finalColor)

                holder.ll_singleblog.setVisibility(View.GONE)
                holder.blogrelativelayout.setVisibility(View.GONE)
                // squareCircle is shown only here and in the other shape "3" multi-column
                // branches. blog_name_bottomcircle is therefore the name view the user sees.
                holder.squareCircle.setVisibility(View.VISIBLE)

                holder.blog_name.setTextColor(Color.parseColor(Helper.colorcodeverify(textcolor)))
                holder.blog_name_bottomcircle.setTextColor(Color.parseColor(Helper.colorcodeverify(textcolor)))
                holder.blogrelativelayout.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(gridcolor)))

            } else if (gridcount == 3) {

                holder.card_view.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        android.R.color.transparent
                    )
                )

                holder.profile_image.setBackgroundResource(R.drawable.circlenew)
                var finalColor = Color.parseColor(Helper.colorcodeverify(gridcolor))
                (holder.profile_image.background as GradientDrawable).setColor(finalColor)

                holder.ll_singleblog.setVisibility(View.GONE)
                holder.blogrelativelayout.setVisibility(View.GONE)
                holder.squareCircle.setVisibility(View.VISIBLE)

                holder.blog_name.setTextColor(Color.parseColor(Helper.colorcodeverify(textcolor)))
                holder.blog_name_bottomcircle.setTextColor(Color.parseColor(Helper.colorcodeverify(textcolor)))
                holder.blogrelativelayout.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(gridcolor)))

            } else if (gridcount == 4) {

                holder.card_view.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        android.R.color.transparent
                    )
                )

                holder.profile_image.setBackgroundResource(R.drawable.circlenew)
                var finalColor = Color.parseColor(Helper.colorcodeverify(gridcolor))
                (holder.profile_image.background as GradientDrawable).setColor(finalColor)

                holder.ll_singleblog.setVisibility(View.GONE)
                holder.blogrelativelayout.setVisibility(View.GONE)
                holder.squareCircle.setVisibility(View.VISIBLE)
                Helper.getPixelsForDp(mContext.getResources(), 4)

                holder.blog_name.setTextColor(Color.parseColor(Helper.colorcodeverify(textcolor)))
                holder.blog_name_bottomcircle.setTextColor(Color.parseColor(Helper.colorcodeverify(textcolor)))
                holder.blogrelativelayout.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(gridcolor)))

            }

        }

        // The fill uses the store's secondary header colour and the stroke its primary one.
        // setStroke takes a width in pixels, so the border is 1 px at any density.
        val storeCategoriesDrawable = GradientDrawable()
        storeCategoriesDrawable.cornerRadius = 10f
        storeCategoriesDrawable.setColor(Color.parseColor(Helper.colorcodeverify(if (baseStyle != null) baseStyle.header_secondary_color  else null)))
        storeCategoriesDrawable.setStroke(1, Color.parseColor(Helper.colorcodeverify(if (baseStyle != null) baseStyle.header_primary_color  else null)))


        holder.rv_mainlayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // clickInProgress is a static flag shared with HomeFragment. While it is true,
                // taps on this tile are ignored.
                if (HomeFragment.clickInProgress) {
                    return
                }

                val intent = Intent(mContext, BlogActivity::class.java)
                val blogsExtras = Bundle()
                // The extras carry the raw name rather than the HTML-decoded text shown on the
                // tile, under both the name and label keys. The id is sent as a string.
                blogsExtras.putString(Constants.SECTION_NAME, singleItem.name)
                blogsExtras.putString(Constants.SECTION_NAME_LABEL, singleItem.name)
                blogsExtras.putString(Constants.CATEGORIES_ID, singleItem.id.toString())
                blogsExtras.putBoolean(Constants.STICKY, false)
                // The extras are nested as a Bundle under the "blogs" key rather than added to the
                // intent directly, so BlogActivity has to read that bundle first.
                intent.putExtra("blogs", blogsExtras)
                mContext.startActivity(intent)

                // Each click creates its own Timer, which runs on a background thread and clears
                // the shared flag after 1000 ms.
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        HomeFragment.clickInProgress = false
                    }
                }, (1000).toLong())
            }
        })
    }

    /**
     * A null list counts as empty, so the RecyclerView shows no rows.
     */
    override fun getItemCount() = itemsList?.size ?: 0

    /**
     * Holds the views of one blog_cat_2xn tile. onBindViewHolder decides which of the three
     * containers (single row, square, circle) is visible.
     */
    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {
        var blog_name: TextView
        var squareCircle: SquareLayout
        var profile_image: CircleImageView
        var blog_name_bottomsingle: TextView
        var blog_name_bottomcircle: TextView
        var blogrelativelayout: SquareLayout
        var ll_singleblog: LinearLayout
        var rv_mainlayout: RelativeLayout
        var card_view: CardView

        init {
            blog_name = view.findViewById(R.id.blog_name_bottom)
            profile_image = view.findViewById(R.id.profile_image)
            squareCircle = view.findViewById(R.id.squareCircle)
            blog_name_bottomsingle = view.findViewById(R.id.blog_name_bottomsingle)
            blog_name_bottomcircle = view.findViewById(R.id.blog_name_bottomcircle)
            blogrelativelayout = view.findViewById(R.id.blogrelativelayout)
            ll_singleblog = view.findViewById(R.id.ll_singleblog)
            rv_mainlayout = view.findViewById(R.id.rv_mainlayout)
            card_view = view.findViewById(R.id.card_view)
            // An empty listener makes the root view clickable, so taps outside rv_mainlayout are
            // taken without doing anything.
            view.setOnClickListener { }
        }


    }
}

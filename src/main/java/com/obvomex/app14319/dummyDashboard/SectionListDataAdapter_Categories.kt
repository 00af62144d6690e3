/*
 * Binds a list of Product entries to category cells in a RecyclerView and styles each cell from
 * the DashboardItems record whose name matches categoryname. The constructor reads every
 * DashboardItems row from the Room database on a worker thread and waits for it, so the style list
 * is filled before the first bind. For each row, onBindViewHolder first picks a layout branch from
 * gridShapeType, gridcount and gridimageorttext. It then either loads the product image with Glide
 * or paints a solid tile with the name centred, depending on the style's product_categories_type.
 * Tapping a cell opens ProductsActivity with the category title and id, throttled by the static
 * HomeFragment.clickInProgress flag for one second.
 */
package com.obvomex.app14319.dummyDashboard

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.CustomViews.CircleImageView
import com.obvomex.app14319.Home.activity.ProductsActivity
import com.obvomex.app14319.Home.fragment.HomeFragment
import com.obvomex.app14319.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app14319.ModelClasses.DashboardModel.Style
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.RoomDatabase.AppDataBase
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.constants.Constants
import com.bumptech.glide.Glide

import java.util.Timer
import java.util.TimerTask

/**
 * gridShapeType is compared with the strings "1", "2" and "3", and any other value skips all
 * layout styling. gridcount selects a column variant from 1 to 4, but shape "3" has no case for 1.
 * gridimageorttext equal to 1 selects the image-with-label look, and every other value selects the
 * solid tile with centred text. visible equal to 1 shows the bottom label in the image looks. A
 * null itemsList gives zero rows.
 */
class SectionListDataAdapter_Categories(
    private val mContext: Context,
    private val itemsList: ArrayList<Product>?,
    private val categoryname: String,
    private val gridShapeType: String,
    private val gridcount: Int,
    private val gridimageorttext: Int,
    private val visible: Int
) :

    RecyclerView.Adapter<SectionListDataAdapter_Categories.SingleItemRowHolder>() {

    /**
     * Stays null until the init block's thread assigns it. Every bind dereferences it with !!, so
     * it must be non-null by then; if the loading thread throws, the field stays null and the
     * first bind fails.
     */
    private var dashboardItemsArrayList: ArrayList<DashboardItems>? = null

    /**
     * Caches the view lookups from cat_2xnnew so that each bind does not repeat findViewById. Each
     * of the six ids must exist in that layout, because the lookups are stored in non-null Kotlin
     * properties and a missing view fails when the holder is built.
     */
    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {
        protected var catName
                : TextView? = null
        var itemImage: ImageView
        /**
         * Label shown under the picture in the image looks. Its visibility is decided last by the
         * visible flag.
         */
        var item_name: TextView
        /**
         * Name drawn over a solid-coloured tile. It is shown in the solid looks and hidden in the
         * image looks.
         */
        var product_name_center: TextView
        /**
         * Clickable container for the cell. Shape "3" also centres its children through it.
         */
        var rv_first: RelativeLayout
        var card_view : CardView
        /**
         * Circle view that shape "3" shows, tinted through its circlenew background. It is also a
         * Glide target in the image mode.
         */
        var profile_image : CircleImageView
        /**
         * All lookups run once per holder. Recycled holders keep whatever visibility, colour and
         * radius the previous bind left, so each bind branch sets those attributes again itself.
         */
        init {
            item_name = view.findViewById(R.id.blog_name_bottom)
            product_name_center = view.findViewById(R.id.product_name_center)
            itemImage = view.findViewById(R.id.blogImage)
            rv_first = view.findViewById(R.id.rv_first)
            card_view = view.findViewById(R.id.card_view)
            profile_image = view.findViewById(R.id.profile_image)

            view.setOnClickListener {
            }
        }
    }


    /**
     * A Room query run on the main thread is rejected by Room's default check, so the query goes
     * to a separate thread even though the constructor then waits for it.
     */
    init {
        // Load the dashboard items from the database and wait for them
        val t1 = Thread {
            val appDatabase: AppDataBase = AppDataBase.getAppDatabase(mContext)
            // The cast requires the DAO to return an ArrayList at run time. Any other List type
            // throws ClassCastException inside the worker thread, and the field is then left null.
            dashboardItemsArrayList =
                appDatabase.dashboardItemsDao().dashboardArrayList as ArrayList<DashboardItems>
        }
        t1.start()
        try {
            // join also gives a happens-before edge, so the field written on the worker thread is
            // visible to the main thread once join returns.
            t1.join()
        } catch (e: InterruptedException) {
            // If interrupted, the stack trace is printed and construction carries on, possibly
            // before the query has assigned the field.
            e.printStackTrace()
        }
    }



    /**
     * Inflating with a null root means the root element's layout_ attributes are not applied
     * against the parent. The RecyclerView's layout manager then supplies default layout params
     * for the row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleItemRowHolder {
        val vi =  LayoutInflater.from(parent.context)
            .inflate(R.layout.cat_2xnnew, null)
        return SingleItemRowHolder(vi)
    }


    /**
     * Works in two stages. The first stage sets shape, visibility and colours from the three grid
     * parameters. The second stage fills content (image or name) from the style's
     * product_categories_type. After both, it sets the decoded name and the click handler.
     */
    override fun onBindViewHolder(holder: SingleItemRowHolder, @SuppressLint("RecyclerView") position: Int) {
        // Finds which dashboard record supplies the style. The loop keeps the last index whose
        // name equals categoryname. For example, names [Banner, Categories, Categories] with
        // categoryname Categories give 2. If nothing matches, the index stays 0 and the first
        // record's style is used.
        val dashboardItems_size: Int = dashboardItemsArrayList!!.size
        var pos_catogary_size = 0
        for (i2 in 0 until dashboardItems_size) {
            if (dashboardItemsArrayList!![i2].name == categoryname) {
                pos_catogary_size = i2
            }
        }
        // Binding only happens while getItemCount is above zero, and that in turn needs itemsList
        // to be non-null, so the !! holds here.
        val singleSectionItems = itemsList!![position]
        // The comparison is exact and case-sensitive. A product named uncategorised skips all
        // styling and navigation and goes to the final else branch.
        if(!singleSectionItems.name.equals("uncategorised")) {

        // Shape "1" gives rounded cards through card_view.radius. The profile circle is always
        // hidden in this shape.
        if (gridShapeType.equals("1")) {
            if (gridcount == 4) {
                // Solid look: the bottom label and circle are hidden, and itemImage becomes a
                // block of categories_solid_bg_color with the name in categories_solid_text_color.
                // Each colour string goes through Helper.colorcodeverify before Color.parseColor.
                // parseColor throws IllegalArgumentException on a string it cannot read, and
                // nothing here catches it.
                if (gridimageorttext != 1) {
                    holder.card_view.radius = 50f
                    holder.item_name.visibility = View.GONE
                    holder.profile_image.visibility = View.GONE
                    holder.itemImage.setBackgroundColor(
                        Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![pos_catogary_size].getStyle()!!.categories_solid_bg_color))
                    )
                    holder.product_name_center.setTextColor(
                        Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![pos_catogary_size].getStyle()!!.categories_solid_text_color))
                    )
                    holder.itemImage.visibility = View.VISIBLE
                    holder.product_name_center.visibility = View.VISIBLE
                } else {
                    holder.item_name.visibility = View.VISIBLE
                    holder.card_view.radius = 50f
                    // A missing style (the !! fails) and an unparseable font colour both land in
                    // the catch, which falls back to black text.
                    try {
                        holder.item_name.setTextColor(
                            Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![pos_catogary_size].getStyle()!!.categories_text_font_color))
                        )
                    } catch (e: Exception) {
                        holder.item_name.setTextColor(
                            Color.parseColor(Helper.colorcodeverify("#000000"))
                        )
                    }
                    holder.itemImage.scaleType = ImageView.ScaleType.CENTER_CROP
                    holder.profile_image.visibility = View.GONE
                    holder.itemImage.visibility = View.VISIBLE
                    holder.product_name_center.visibility = View.GONE
                    // This check runs after the label was made VISIBLE above, so it alone decides
                    // the label's final visibility. The same pattern ends every image-look branch
                    // below.
                    if (visible == 1) holder.item_name.visibility =
                        View.VISIBLE else holder.item_name.visibility = View.GONE
                }
            }
            if (gridcount == 2) {
                if (gridimageorttext != 1) {
                    // The whole solid look sits in one try with an empty catch. If the background
                    // colour fails, the text colour and visibility steps after it are skipped, and
                    // the recycled views keep their previous state.
                    try {
                        holder.card_view.radius = 50f
                        holder.item_name.visibility = View.GONE
                        holder.profile_image.visibility = View.GONE
                        holder.itemImage.setBackgroundColor(
                            Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![pos_catogary_size].getStyle()!!.categories_solid_bg_color))
                        )
                        holder.product_name_center.setTextColor(
                            Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![pos_catogary_size].getStyle()!!.categories_solid_text_color))
                        )
                        holder.itemImage.visibility = View.VISIBLE
                        holder.product_name_center.visibility = View.VISIBLE
                    } catch (ignored: Exception) {
                    }
                } else {
                    holder.item_name.visibility = View.VISIBLE
                    holder.card_view.radius = 50f
                    holder.itemImage.scaleType = ImageView.ScaleType.CENTER_CROP
                    try {
                        // An empty font colour gives black. Any other value is parsed, and a
                        // failed parse also falls back to black in the catch.
                        if (dashboardItemsArrayList!![pos_catogary_size]
                                .getStyle()!!.categories_text_font_color
                                .equals("")
                        ) {
                            holder.item_name.setTextColor(
                                Color.parseColor(Helper.colorcodeverify("#000000"))
                            )
                        } else {
                            holder.item_name.setTextColor(
                                Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![pos_catogary_size].getStyle()!!.categories_text_font_color))
                            )
                        }
                    } catch (e: Exception) {
                        holder.item_name.setTextColor(
                            Color.parseColor(Helper.colorcodeverify("#000000"))
                        )
                    }
                    holder.profile_image.visibility = View.GONE

                    holder.itemImage.visibility = View.VISIBLE
                    holder.product_name_center.visibility = View.GONE
                    if (visible == 1) holder.item_name.visibility =
                        View.VISIBLE else holder.item_name.visibility = View.GONE
                }
            }
            if (gridcount == 3) {
                if (gridimageorttext != 1) {
                    holder.card_view.radius = 50f
                    holder.item_name.visibility = View.GONE
                    holder.profile_image.visibility = View.GONE
                    holder.itemImage.setBackgroundColor(
                        Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![pos_catogary_size].getStyle()!!.categories_solid_bg_color))
                    )
                    holder.product_name_center.setTextColor(
                        Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![pos_catogary_size].getStyle()!!.categories_solid_text_color))
                    )
                    holder.itemImage.visibility = View.VISIBLE
                    holder.product_name_center.visibility = View.VISIBLE
                } else {
                    // Unlike the two-column case, the catch also covers scaleType, visibility and
                    // the visible check. A colour failure leaves all of those as they were from
                    // the previous bind.
                    try {
                        holder.item_name.visibility = View.VISIBLE
                        holder.card_view.radius = 50f
                        if (dashboardItemsArrayList!![pos_catogary_size]
                                .getStyle()!!.categories_text_font_color
                                .equals("")
                        ) {
                            holder.item_name.setTextColor(
                                Color.parseColor(Helper.colorcodeverify("#000000"))
                            )
                        } else {
                            holder.item_name.setTextColor(
                                Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![pos_catogary_size].getStyle()!!.categories_text_font_color))
                            )
                        }
                        holder.itemImage.scaleType = ImageView.ScaleType.CENTER_CROP
                        holder.profile_image.visibility = View.GONE
                        holder.itemImage.visibility = View.VISIBLE
                        holder.product_name_center.visibility = View.GONE
                        if (visible == 1) holder.item_name.visibility =
                            View.VISIBLE else holder.item_name.visibility = View.GONE
                    } catch (ignored: Exception) {
                    }
                }
            }
            // The single-column look uses a smaller radius of 30 and a fixed card height.
            // getDimension returns pixels for the current density, and toInt truncates any
            // fraction.
            if (gridcount == 1) {
                if (gridimageorttext != 1) {
                    holder.card_view.radius = 30f
                    holder.item_name.visibility = View.GONE
                    holder.profile_image.visibility = View.GONE
                    holder.itemImage.setBackgroundColor(
                        Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![pos_catogary_size].getStyle()!!.categories_solid_bg_color))
                    )
                    holder.product_name_center.setTextColor(
                        Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![pos_catogary_size].getStyle()!!.categories_solid_text_color))
                    )
                    holder.itemImage.visibility = View.VISIBLE
                    holder.product_name_center.visibility = View.VISIBLE
                    holder.card_view.layoutParams.height = mContext
                        .resources
                        .getDimension(R.dimen.dp_60)
                        .toInt()
                } else {
                    holder.item_name.visibility = View.VISIBLE
                    holder.card_view.radius = 50f
                    // The configured font colour is applied first and then replaced with black
                    // when it is an empty string. Reversing these two calls would let an empty
                    // setting override the fallback.
                    holder.item_name.setTextColor(
                        Color.parseColor(
                            Helper.colorcodeverify(
                                (dashboardItemsArrayList!![pos_catogary_size]
                                    .getStyle()!!.categories_text_font_color)
                            )))
                    if (
                        dashboardItemsArrayList!![pos_catogary_size]
                            .getStyle()!!.categories_text_font_color
                            .equals("")
                    ) {
                        holder.item_name.setTextColor(
                            Color.parseColor(Helper.colorcodeverify("#000000"))
                        )
                    }
                    holder.itemImage.scaleType = ImageView.ScaleType.CENTER_CROP
                    holder.profile_image.visibility = View.GONE
                    holder.itemImage.visibility = View.VISIBLE
                    holder.itemImage.width
                    holder.product_name_center.visibility = View.GONE
                    if (visible == 1) holder.item_name.visibility =
                        View.VISIBLE else holder.item_name.visibility = View.GONE
                }
            }
        } else if (gridShapeType.equals("2")) {
            if (gridcount == 4) {
                if (gridimageorttext != 1) {
                    // Clears the card background to transparent so that the tile colour comes only
                    // from itemImage.
                    holder.card_view.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent))
                    holder.item_name.visibility = View.GONE
                    // Of the shape "2" solid looks, only this four-column case shows the profile
                    // circle.
                    holder.profile_image.visibility = View.VISIBLE
                    holder.itemImage.setBackgroundColor(
                        Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![pos_catogary_size].getStyle()!!.categories_solid_bg_color))
                    )
                    holder.product_name_center.setTextColor(
                        Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![pos_catogary_size].getStyle()!!.categories_solid_text_color))
                    )
                    holder.itemImage.visibility = View.VISIBLE
                    holder.product_name_center.visibility = View.VISIBLE
                } else {
                    holder.item_name.visibility = View.VISIBLE
                    holder.item_name.setTextColor(
                        Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![pos_catogary_size].getStyle()!!.categories_text_font_color))
                    )
                    holder.itemImage.scaleType = ImageView.ScaleType.CENTER_CROP
                    holder.profile_image.visibility = View.GONE
                    holder.itemImage.visibility = View.VISIBLE
                    holder.product_name_center.visibility = View.GONE
                    if (visible == 1) holder.item_name.visibility =
                        View.VISIBLE else holder.item_name.visibility = View.GONE
                }
            }
            if (gridcount == 1) {
                if (gridimageorttext != 1) {
                    holder.item_name.visibility = View.GONE
                    holder.profile_image.visibility = View.GONE
                    holder.itemImage.setBackgroundColor(
                        Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![pos_catogary_size].getStyle()!!.categories_solid_bg_color))
                    )
                    holder.product_name_center.setTextColor(
                        Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![pos_catogary_size].getStyle()!!.categories_solid_text_color))
                    )
                    holder.itemImage.visibility = View.VISIBLE
                    holder.product_name_center.visibility = View.VISIBLE
                    // The same fixed dp_60 height as the shape "1" single-column tile, converted
                    // to pixels.
                    holder.card_view.layoutParams.height = mContext
                        .resources
                        .getDimension(R.dimen.dp_60)
                        .toInt()
                } else {
                    holder.item_name.visibility = View.VISIBLE
                    holder.item_name.setTextColor(
                        Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![pos_catogary_size].getStyle()!!.categories_text_font_color))
                    )
                    // Among the shape "2" image looks, this single-column case and none of the
                    // others clears the card background.
                    holder.card_view.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent))
                    holder.profile_image.visibility = View.GONE
                    holder.itemImage.scaleType = ImageView.ScaleType.CENTER_CROP
                    holder.itemImage.visibility = View.VISIBLE
                    holder.product_name_center.visibility = View.GONE
                    if (visible == 1) holder.item_name.visibility =
                        View.VISIBLE else holder.item_name.visibility = View.GONE
                }
            }
            if (gridcount == 2) {
                if (gridimageorttext != 1) {
                    holder.item_name.visibility = View.GONE
                    holder.profile_image.visibility = View.GONE
                    holder.itemImage.setBackgroundColor(
                        Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![pos_catogary_size].getStyle()!!.categories_solid_bg_color))
                    )
                    holder.product_name_center.setTextColor(
                        Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![pos_catogary_size].getStyle()!!.categories_solid_text_color))
                    )
                    holder.itemImage.visibility = View.VISIBLE
                    holder.product_name_center.visibility = View.VISIBLE
                } else {
                    holder.item_name.visibility = View.VISIBLE
                    holder.item_name.setTextColor(
                        Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![pos_catogary_size].getStyle()!!.categories_text_font_color))
                    )
                    holder.itemImage.scaleType = ImageView.ScaleType.CENTER_CROP
                    holder.profile_image.visibility = View.GONE
                    holder.itemImage.visibility = View.VISIBLE
                    holder.product_name_center.visibility = View.GONE
                    if (visible == 1) holder.item_name.visibility =
                        View.VISIBLE else holder.item_name.visibility = View.GONE
                }
            }
            if (gridcount == 3) {
                // This case gives itemImage no background here. The second stage below paints it
                // when product_categories_type is not 1. Failures are printed, and the remaining
                // steps in the block are skipped.
                if (gridimageorttext != 1) {
                    try {
                        holder.item_name.visibility = View.GONE
                        holder.profile_image.visibility = View.GONE
                        // item_name is hidden in this look, so the colour set on it only shows if
                        // a later step makes it visible.
                        holder.item_name.setTextColor(
                            Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![pos_catogary_size].getStyle()!!.categories_solid_text_color))
                        )
                        holder.product_name_center.setTextColor(
                            Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![pos_catogary_size].getStyle()!!.categories_solid_text_color))
                        )
                        holder.itemImage.visibility = View.VISIBLE
                        holder.product_name_center.visibility = View.VISIBLE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // Same image look as the other columns, with parse or style failures printed
                    // instead of ignored. A failure before the visible check leaves the label's
                    // visibility unchanged.
                    try {
                        holder.item_name.visibility = View.VISIBLE
                        holder.item_name.setTextColor(
                            Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![pos_catogary_size].getStyle()!!.categories_text_font_color))
                        )
                        holder.itemImage.scaleType = ImageView.ScaleType.CENTER_CROP
                        holder.profile_image.visibility = View.GONE
                        holder.itemImage.visibility = View.VISIBLE
                        holder.product_name_center.visibility = View.GONE
                        if (visible == 1) holder.item_name.visibility =
                            View.VISIBLE else holder.item_name.visibility = View.GONE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else if (gridShapeType == "3") {
            if (gridcount == 4) {
                if (gridimageorttext != 1) {
                    holder.card_view.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent))
                    holder.item_name.visibility = View.GONE
                    holder.profile_image.visibility = View.VISIBLE
                    holder.product_name_center.setTextColor(
                        Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![pos_catogary_size].getStyle()!!.categories_solid_text_color))
                    )
                    // Shape 3 draws the solid background on the circle drawable.
                    // setBackgroundResource is called on every bind before the colour is applied,
                    // so the tint goes onto the freshly set drawable. The cast assumes circlenew
                    // inflates to a GradientDrawable. This colour is passed through
                    // colorcodeverify before it is parsed.
                    holder.profile_image.setBackgroundResource(R.drawable.circlenew)
                    (holder.profile_image.background as GradientDrawable).setColor(
                        Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![pos_catogary_size]
                            .getStyle()!!.categories_solid_bg_color))
                    )
                    holder.itemImage.visibility = View.GONE
                    holder.product_name_center.visibility = View.VISIBLE
                    holder.rv_first.gravity = Gravity.CENTER
                } else {
                    // In the circle image look, profile_image stays visible to hold the
                    // Glide-loaded picture while itemImage is hidden.
                    holder.item_name.setTextColor(
                        Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![pos_catogary_size].getStyle()!!.categories_text_font_color))
                    )
                    holder.item_name.visibility = View.VISIBLE
                    holder.card_view.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent))
                    holder.profile_image.visibility = View.VISIBLE
                    holder.itemImage.visibility = View.GONE
                    holder.rv_first.gravity = Gravity.CENTER
                    holder.product_name_center.visibility = View.GONE
                    if (visible == 1) holder.item_name.visibility =
                        View.VISIBLE else holder.item_name.visibility = View.GONE
                }
            }
            if (gridcount == 3) {
                if (gridimageorttext != 1) {
                    holder.card_view.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent))
                    holder.item_name.visibility = View.GONE
                    holder.profile_image.visibility = View.VISIBLE
                    holder.product_name_center.setTextColor(
                        Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![pos_catogary_size].getStyle()!!.categories_solid_text_color))
                    )
                    // Same circle tint as the four-column case: the drawable is reset on each bind
                    // before its colour is set.
                    holder.profile_image.setBackgroundResource(R.drawable.circlenew)
                    (holder.profile_image.background as GradientDrawable).setColor(
                        Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![pos_catogary_size]
                            .getStyle()!!.categories_solid_bg_color))
                    )
                    holder.itemImage.visibility = View.GONE
                    holder.product_name_center.visibility = View.VISIBLE
                    holder.rv_first.gravity = Gravity.CENTER
                } else {
                    holder.item_name.setTextColor(
                        Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![pos_catogary_size].getStyle()!!.categories_text_font_color))
                    )
                    holder.item_name.visibility = View.VISIBLE
                    // Within shape "3", this three-column image look is the only one that sets a
                    // card radius.
                    holder.card_view.radius = 50f
                    holder.card_view.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent))
                    holder.profile_image.visibility = View.VISIBLE
                    holder.itemImage.visibility = View.GONE
                    holder.product_name_center.visibility = View.GONE
                    if (visible == 1) holder.item_name.visibility =
                        View.VISIBLE else holder.item_name.visibility = View.GONE
                }
            }
            if (gridcount == 2) {
                if (gridimageorttext != 1) {
                    holder.card_view.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent))
                    holder.item_name.visibility = View.GONE
                    holder.profile_image.visibility = View.VISIBLE
                    holder.product_name_center.setTextColor(
                        Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![pos_catogary_size].getStyle()!!.categories_solid_text_color))
                    )
                    // The tint again relies on circlenew inflating to a GradientDrawable; any
                    // other drawable type fails this cast with ClassCastException.
                    holder.profile_image.setBackgroundResource(R.drawable.circlenew)
                    (holder.profile_image.background as GradientDrawable).setColor(
                        Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![pos_catogary_size]
                            .getStyle()!!.categories_solid_bg_color))
                    )
                    holder.itemImage.visibility = View.GONE
                    holder.product_name_center.visibility = View.VISIBLE
                    holder.rv_first.gravity = Gravity.CENTER
                } else {
                    holder.item_name.visibility = View.VISIBLE
                    holder.item_name.setTextColor(
                        Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![pos_catogary_size].getStyle()!!.categories_text_font_color))
                    )
                    holder.card_view.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent))
                    holder.profile_image.visibility = View.VISIBLE
                    holder.itemImage.visibility = View.GONE
                    holder.product_name_center.visibility = View.GONE
                    if (visible == 1) holder.item_name.visibility =
                        View.VISIBLE else holder.item_name.visibility = View.GONE
                }
            }
        }

        // Second stage: fills content according to the style. Everything sits in a try with an
        // empty catch, so a missing style or a bad colour leaves the cell with the first stage's
        // styling and no image.
        try {
            val style: Style? = dashboardItemsArrayList!![pos_catogary_size].getStyle()
            if (style!!.product_categories_type == 1) {
                // Loads into both image views because which one is visible depends on the branch
                // above. skipMemoryCache(true) stops Glide from reading or writing its memory
                // cache for these requests. placeholders is shown while loading and when the load
                // fails, including a null src.
                Glide.with(mContext).load(singleSectionItems.image?.src)
                    .placeholder(R.drawable.placeholders)
                    .error(R.drawable.placeholders)
                    .skipMemoryCache(true)
                    .into(holder.profile_image)
                Glide.with(mContext).load(singleSectionItems.image?.src)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.placeholders)
                    .error(R.drawable.placeholders)
                    .into(holder.itemImage)
            } else {
                // Repaints the tile colours for every shape whenever product_categories_type is
                // not 1. This also covers the shape "2" three-column look, which set no background
                // earlier.
                holder.itemImage.setBackgroundColor(
                    Color.parseColor(
                        Helper.colorcodeverify(
                            (dashboardItemsArrayList!![pos_catogary_size].getStyle()!!.categories_solid_bg_color)
                        )
                    )
                )
                holder.product_name_center.setTextColor(
                    Color.parseColor(
                        Helper.colorcodeverify(
                            (dashboardItemsArrayList!![pos_catogary_size].getStyle()!!.categories_solid_text_color)
                        )
                    )
                )
                // This plain name is replaced just below by the entity-decoded name, so the
                // decoded form is what ends up shown.
                holder.product_name_center.text = singleSectionItems.name
                holder.product_name_center.visibility = View.VISIBLE
            }
        } catch (ignored: Exception) {
        }
        // Html.fromHtml(String, Int) exists only from API 24, so older devices use the
        // one-argument form. Both paths turn entities in the name, such as &amp;, into plain text.
        // For example, "Shoes &amp; Bags" is shown as "Shoes & Bags".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.item_name.text = Html.fromHtml(singleSectionItems.name, 0).toString()
            holder.product_name_center.text = Html.fromHtml(singleSectionItems.name, 0).toString()
        } else {
            holder.item_name.text = Html.fromHtml(singleSectionItems.name).toString()
            holder.product_name_center.text = Html.fromHtml(singleSectionItems.name).toString()
        }
        // The handler is attached to rv_first, not the row's root view. It captures this row's
        // product, so a recycled holder gets a fresh handler on each bind.
        holder.rv_first.setOnClickListener {
            // The flag is static on HomeFragment and shared by every cell that checks it. For
            // example, a tap at 0 s opens the products screen, a second tap at 0.5 s is ignored,
            // and a tap after 1 s is accepted again.
            if (HomeFragment.clickInProgress) {
                return@setOnClickListener
            }
            HomeFragment.clickInProgress = true

            val intent = Intent(mContext, ProductsActivity::class.java)
            // The title and category id travel inside a nested Bundle stored under the key extra,
            // not as top-level intent extras.
            val `in` = Bundle()
            `in`.putString(Constants.TITLE,singleSectionItems.name)
            // id must be non-null here; a null id throws before the activity starts.
            `in`.putInt(Constants.CATEGORY_ID, singleSectionItems.id!!)
            intent.putExtra("extra",`in`)
            mContext.startActivity(intent)
            // Each accepted tap creates a Timer with its own background thread. The flag is
            // cleared on that thread after 1000 ms, not on the main thread.
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    HomeFragment.clickInProgress = false
                }
            }, 1000)

        }
        } else {
            // Uncategorised rows show the raw name without entity decoding. The listener is
            // cleared because a recycled holder may still carry a handler from an earlier category
            // row.
            holder.item_name.text = singleSectionItems.name
            holder.product_name_center.text = singleSectionItems.name
            holder.rv_first.setOnClickListener(null)
        }
    }

    /**
     * Returns 0 for a null list, so onBindViewHolder is never called in that case.
     */
    override fun getItemCount(): Int {
        return itemsList?.size ?: 0
    }

}

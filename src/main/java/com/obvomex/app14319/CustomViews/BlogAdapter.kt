/*
 * Shows blog posts in a RecyclerView, with each row's title decoded from HTML, its date
 * reformatted and its large image loaded with Glide. Tapping the image opens a web screen, and a
 * store setting picks which one. All rows come from product_modelArrayList. A loading footer is a
 * placeholder BlogProduct appended to that list, and isLoadingAdded makes the last position use
 * the progress layout. Callers append a page, call addLoadingFooter, then call removeLoadingFooter
 * before the next page; removeAll resets both the list and the flag.
 */
package com.obvomex.app14319.CustomViews

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.Home.activity.BlogActivity
import com.obvomex.app14319.Home.activity.NewProductDetailsActivity
import com.obvomex.app14319.Home.activity.ProductsActivity
import com.obvomex.app14319.Home.activity.WebViewActivity
import com.obvomex.app14319.ModelClasses.Movie
import com.obvomex.app14319.ModelClasses.StoreModel.AppSettings
import com.obvomex.app14319.ModelClasses.StoreModel.CMSSettings
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.ModelClasses.products.BlogImages
import com.obvomex.app14319.ModelClasses.products.BlogProduct
import com.obvomex.app14319.ModelClasses.products.Content
import com.obvomex.app14319.ModelClasses.products.Excerpt
import com.obvomex.app14319.ModelClasses.products.Guid
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.ModelClasses.products.Title
import com.obvomex.app14319.NewScreens.CustomWebviewActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.bumptech.glide.Glide
import java.text.NumberFormat
import java.util.Timer
import java.util.TimerTask

class BlogAdapter(private val context: Context, private var title: String?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface VIEW_TYPES {
        companion object {
            val product = 0
            var progress = 1
        }
    }

    var movies: MutableList<Movie>? = null

    /**
     * The init block fixes this formatter to exactly two fraction digits, so 3.5 formats as "3.50"
     * with the locale's separator.
     */
    private val f: NumberFormat = NumberFormat.getNumberInstance()
    /**
     * Holds the image URL of the most recently bound row and is overwritten on every bind.
     */
    internal var mImage: String? = ""
    fun isEmpty(): Boolean {
        return itemCount == 0
    }

    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
    }

    /**
     * Backing list for every row, including the footer placeholder while isLoadingAdded is true.
     */
    private val product_modelArrayList = ArrayList<BlogProduct>()

    /**
     * When true, the last entry of the backing list is treated as the loading footer.
     */
    private var isLoadingAdded = false

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        val inflater = LayoutInflater.from(parent.context)

        // viewType comes from getItemViewType; any value other than ITEM or LOADING leaves holder
        // null and ends in a NullPointerException.
        if (viewType == ITEM) {
            holder = getViewHolder(parent, inflater)
        } else if (viewType == LOADING) {
            val v2 =
                inflater.inflate(R.layout.item_progress, parent, false)
            holder = LoadingVH(v2)
        }
        if (holder != null)
            return holder
        else
            throw NullPointerException()
    }

    private fun getViewHolder(parent: ViewGroup, inflater: LayoutInflater): RecyclerView.ViewHolder {
        val itemView = inflater.inflate(R.layout.blog_item, parent, false)
        return ProductVH(itemView)
    }

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The model is fetched before the type check, so the footer's placeholder entry is read
        // here too; position must be inside the backing list.
        val model = product_modelArrayList[position]
        val viewHolderType = getItemViewType(position)
        if (viewHolderType == ITEM) {
            val mholder = holder as ProductVH
            // From API 24 the mode-taking overload is used, with the deprecated one below that; a
            // null title becomes Title(""), and entities decode, so "Tips &amp; Tricks" shows
            // "Tips & Tricks".
            val string = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(
                    (model.title ?: Title("")).rendered, Html.FROM_HTML_MODE_LEGACY
                ).toString()
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml((model.title ?: Title("")).rendered).toString()
            }
            mholder.blogName.text = string

            // The timestamp's "T" separator becomes a space before Helper.ChangeDateToString
            // parses it; a null date passes an empty string.
            mholder.blogDate.text = Helper.ChangeDateToString(
                model.date?.replace("T", " ") ?: ""
            )

            // Glide runs only for a non-empty URL; otherwise the ImageView is left as it was.
            mImage = model.blog_images?.large ?: ""
            if (mImage!!.isNotEmpty()) {
                Glide.with(context)
                    .load(mImage)
                    .optionalCenterCrop()
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(mholder.productImage)
            }
            Log.e("BlogsLink", model.link.toString())
            mholder.productImage.setOnClickListener(View.OnClickListener {
                // Walks the nullable store settings with default objects at each level and
                // compares the web-view flag with "1"; a match opens CustomWebviewActivity with
                // just the link, anything else opens WebViewActivity with the full post.
                if ((((((SharedPreference.instance.selectedStore ?: StoreData()).theme ?: Theme())
                        .app_settings ?: AppSettings()).cms_settings ?: CMSSettings())
                        .enable_web_view_interface_bool ?: 0) == "1" ||
                    (((((SharedPreference.instance.selectedStore ?: StoreData()).theme ?: Theme())
                        .app_settings ?: AppSettings()).cms_settings ?: CMSSettings())
                        .enable_web_view_interface_bool ?: 0).equals(null)
                ) {
                    // A launch failure is caught and printed, so the tap does not crash the list.
                    try {
                        var intent = Intent(context, CustomWebviewActivity::class.java)
                        var bundle = Bundle()
                        // The link travels in a bundle under "extra", and the same bundle is also
                        // passed as the start options.
                        bundle.putString("link", model.link)
                        intent.putExtra("extra", bundle)
                        ContextCompat.startActivity(context, Intent(intent), bundle)

                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // WebViewActivity receives the link, type "Blog", the content HTML, the title
                    // HTML, the image URL and the raw date.
                    var intent = Intent(context, WebViewActivity::class.java)
                    var bundle = Bundle()
                    bundle.putString("blogs", model.link)
                    bundle.putString("type", "Blog")
                    bundle.putString("body", (model.content ?: Content()).rendered ?: "")
                    bundle.putString("slug", (model.title ?: Title()).rendered ?: "")
                    bundle.putString("image", (model.blog_images ?: BlogImages()).large ?: "")
                    bundle.putString("date", model.date)
                    intent.putExtra("extra", bundle)
                    // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an
                    // Activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    ContextCompat.startActivity(context, intent, bundle)
                    // After 1000 ms a Timer thread resets BlogActivity.clickInProgress; this reset
                    // happens only in this branch, not the CustomWebviewActivity one.
                    Timer().schedule(object : TimerTask() {
                        override fun run() {
                            BlogActivity.clickInProgress = false
                        }
                    }, 1000)
                }

            })
        } else if (viewHolderType == LOADING) {
            // The footer holder needs no binding.
            Log.e("Loading", "")
        }
    }

    override fun getItemCount(): Int {
        return product_modelArrayList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only the last index can be LOADING; with 11 entries and the flag set, positions 0 to 9
        // are ITEM and 10 is LOADING.
        return if (position == product_modelArrayList.size - 1 && isLoadingAdded) LOADING else ITEM
    }

    /*
        Helpers
    _________________________________________________________________________________________________
     */
    fun addModel(model: BlogProduct) {
        product_modelArrayList.add(model)
        // Notifies a single insertion at the new last index instead of refreshing the whole list.
        notifyItemInserted(product_modelArrayList.size - 1)
    }

    /**
     * The title is kept for the product-details bundle; each item goes through addModel, so one
     * insertion is notified per item.
     */
    fun addAllProducts(product_modelArrayList: ArrayList<BlogProduct>, title: String) {
        this.title = title
        for (product in product_modelArrayList) {
            addModel(product)
        }
    }

    /**
     * Works on movies, not the backing list, and throws if movies is null.
     */
    fun remove(city: Movie) {
        val position = movies!!.indexOf(city)
        if (position > -1) {
            movies!!.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun removeAll() {
        // The flag is cleared first so a later last item is not shown as the footer.
        isLoadingAdded = false
        product_modelArrayList.clear()
        notifyDataSetChanged()
    }

    /**
     * The footer is a BlogProduct with empty fields; it becomes the footer only because it is
     * appended last while the flag is true.
     */
    fun addLoadingFooter() {
        isLoadingAdded = true
        addModel(
            BlogProduct(
                0, BlogImages(), ArrayList<Int>(), "",
                Content(false, ""), "", "", Excerpt(false, ""), "", 0, "", Guid(""), 0, "", "", "", "", "", "", "", false, arrayListOf(), "", Title(""), ""
            )
        )
    }

    /**
     * Removes the last entry on the assumption that it is the footer; on an empty list
     * getProduct(-1) throws.
     */
    fun removeLoadingFooter() {
        isLoadingAdded = false
        val position = product_modelArrayList.size - 1
        val item = getProduct(position)
        if (item != null) {
            product_modelArrayList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the backing list.
     */
    fun getProduct(position: Int): BlogProduct {
        return product_modelArrayList[position]
    }

    // Internal helper classes
    //_______________________________________________________________________________________________
    protected inner class ProductVH(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var blogName: AppTextViewMedium
        var blogDate: AppTextViewMedium
        var productImage: ImageView
        internal lateinit var model: Product
        /**
         * Setting this holder as the image's listener replaces the lambda installed in
         * onBindViewHolder, and a later bind replaces it again.
         */
        fun setImageListener(model: Product) {
            this.model = model
            productImage.setOnClickListener(this)
        }

        /**
         * Requires model to have been set through setImageListener, else the lateinit read throws;
         * the cast also throws if context is not a ProductsActivity.
         */
        override fun onClick(view: View) {
            when (view.id) {
                R.id.blogImage -> {
                    val intent = Intent(
                        context,
                        NewProductDetailsActivity::class.java
                    )
                    val bundle = Bundle()
                    bundle.putString(Constants.TITLE, this@BlogAdapter.title)
                    bundle.putString(Constants.PRODUCT_ID, model.id.toString())
                    intent.putExtra("extra", bundle)
                    val activity = context as ProductsActivity
                    Helper.closeKeyboard(activity)
                    context.startActivity(intent)
                }
            }
        }

        /**
         * Views are looked up once per holder; the casts throw if blog_item lacks these ids or
         * they have other types.
         */
        init {
            blogName =
                itemView.findViewById(R.id.blogName) as AppTextViewMedium
            blogDate =
                itemView.findViewById(R.id.blogDate) as AppTextViewMedium
            productImage = itemView.findViewById(R.id.blogImage) as ImageView
        }
    }

    /**
     * Holds the inflated progress layout for the footer row.
     */
    protected inner class LoadingVH internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    /**
     * ITEM and LOADING are the view-type values returned by getItemViewType and checked in
     * onCreateViewHolder and onBindViewHolder.
     */
    companion object {
        private const val ITEM = 0
        private var LOADING = 1
    }

}

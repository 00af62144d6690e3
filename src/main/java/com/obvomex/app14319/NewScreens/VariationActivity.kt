/*
 * Shows the strings passed in the launching intent's Variation_Value extra as a vertical list,
 * under a toolbar whose close icon finishes the screen. onCreate reads the extra into arrayList,
 * then initview binds the views and calls setRecyclerData, which removes duplicates and hands the
 * list to NewVariationAdapter. setUiColor then tints the status bar, toolbar card, title and icon
 * from the selected store's base style. The RemoveItem callback value has an empty body.
 */
package com.obvomex.app14319.NewScreens

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.Home.Adapters.NewVariationAdapter
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.presenter.RemoveItem

class VariationActivity : AppCompatActivity(), RemoveItem {

    var iv_back: ImageView? = null
    var iv_cart: ImageView? = null
    var text_toolbar: TextView? = null

    /**
     * Set to this activity in onCreate, typed as the RemoveItem interface.
     */
    var clickVariant: RemoveItem? = null

    var card_toolbar: CardView? = null
    var recycler_variation: RecyclerView? = null
    internal lateinit var variationRecycler: RecyclerView
    internal lateinit var adapterVariation: RecyclerView.Adapter<*>


    /**
     * Header colors come from the selected store's theme; when this is null, setUiColor leaves the
     * views with their layout colors.
     */
    private var baseStyle: BaseStyle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_variation)
        clickVariant = this
        overridePendingTransition(R.anim.slide_uppp, R.anim.stay);

        arrayList = ArrayList<String>()
        variationList = ArrayList<String>()
        // This must be assigned before initview, because setRecyclerData reads this lateinit list;
        // the cast throws if the extra is missing or is not an ArrayList.
        arrayList =
            intent.getSerializableExtra("Variation_Value") as java.util.ArrayList<String>
        initview()
        // Runs after initview so the toolbar views it tints are already bound.
        setUiColor()
    }

    private fun initview() {
        card_toolbar = findViewById(R.id.card_toolbar)
        recycler_variation = findViewById(R.id.recycler_variation)
        iv_back = findViewById(R.id.iv_back)
        iv_back!!.setImageResource(R.drawable.coupon_cancel_icon)
        // These sizes are raw pixels, not dp, so the icon's physical size changes with screen
        // density.
        iv_back!!.getLayoutParams().height = 40;
        iv_back!!.getLayoutParams().width = 40;
        iv_cart = findViewById(R.id.iv_cart)
        text_toolbar = findViewById(R.id.text_toolbar)
        text_toolbar!!.text = getString(R.string.select)

        iv_cart!!.visibility = View.GONE

        iv_back!!.setOnClickListener(View.OnClickListener {
            overridePendingTransition(R.anim.slide_uppp, R.anim.stay);
            finish()
        })

        variationRecycler = findViewById(R.id.recycler_variation);
        setRecyclerData()
    }



    private fun setUiColor() {
        val selectedStore = SharedPreference.getInstance().selectedStore
        // Falls back to a default StoreData and Theme when none is stored, but base_style can
        // still be null, which the next check handles.
        val theme = (selectedStore ?: StoreData()).theme ?: Theme()
        baseStyle = theme.base_style

        if (baseStyle != null) {
            val animationSlideUp = AnimationUtils.loadAnimation(this, R.anim.add_to_cart_slide_up)
            val window = this.window
            // Let the app draw the status bar background itself
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Color.parseColor throws IllegalArgumentException if the verified color string still
            // cannot be parsed.
            window.statusBarColor = Color.parseColor(
                Helper.colorcodeverify(
                    baseStyle?.header_primary_color
                )
            )
            card_toolbar!!.setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_primary_color
                    )
                )
            )
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            // SRC_IN keeps the icon's shape and alpha but paints every visible pixel in the header
            // secondary color.
            iv_back!!.setColorFilter(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                ), android.graphics.PorterDuff.Mode.SRC_IN
            )

        }
    }

    internal lateinit var arrayList: ArrayList<String>

    internal lateinit var variationList: ArrayList<String>
    /**
     * Called through the RemoveItem interface; this screen ignores the value.
     */
    override fun value(any: String) {
    }

    private fun setRecyclerData() {
        arrayList.distinct()
        // Remove duplicate values before showing them
        val uniquelist: MutableList<String> = ArrayList(HashSet(arrayList))

        // The activity itself is passed to the adapter as its second argument.
        val adapter: NewVariationAdapter = NewVariationAdapter(uniquelist, this)
        recycler_variation!!.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recycler_variation!!.adapter = adapter
    }
}

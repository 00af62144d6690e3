/*
 * Builds sample dashboard content and sets up a vertical list for it. onCreate inflates
 * dummy_dashboard_activity, creates an empty allSampleData and fills it through createDummyData
 * with seven SectionDataModel entries, each carrying six lists of placeholder items. It then finds
 * my_recycler_view and gives it a vertical, non-reversed LinearLayoutManager. The data list is
 * built before the view is configured, and the activity keeps it in allSampleData.
 */
package com.obvomex.app14319.dummyDashboard

import android.os.Bundle
import android.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.R
import com.obvomex.app14319.dummyDashboard.dummyModel.CartModel
import com.obvomex.app14319.dummyDashboard.dummyModel.CatModel
import com.obvomex.app14319.dummyDashboard.dummyModel.FeatureModel
import com.obvomex.app14319.dummyDashboard.dummyModel.NewlyModel
import com.obvomex.app14319.dummyDashboard.dummyModel.RecentlyModelDb
import com.obvomex.app14319.dummyDashboard.dummyModel.SaleModel
import com.obvomex.app14319.dummyDashboard.dummyModel.SectionDataModel
import java.util.ArrayList

class DummyDashboardActivity : AppCompatActivity() {
    private var toolbar: Toolbar? = null
    /**
     * Holds the sections made by createDummyData; being lateinit, any read before onCreate assigns
     * it throws.
     */
    internal lateinit var allSampleData: ArrayList<SectionDataModel>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dummy_dashboard_activity)

        // Must run before createDummyData, which appends to this list rather than creating it.
        allSampleData = ArrayList()
        createDummyData()
        val my_recycler_view = findViewById<RecyclerView>(R.id.my_recycler_view)
        my_recycler_view.setHasFixedSize(true)
        my_recycler_view.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    fun createDummyData() {
        // Ranges are inclusive: i runs 1 to 7, so titles go from "Section 1" to "Section 7", and
        // 0..5, 0..3 and 0..2 yield six, four and three items.
        for (i in 1..7) {
            val dm = SectionDataModel()
            dm.headerTitle = "Section $i"
            val singleItemCartModel = ArrayList<CatModel>()
            for (j in 0..5) {
                singleItemCartModel.add(CatModel("Item $j", "URL $j"))
            }
            val singleItemSaleModel = ArrayList<SaleModel>()
            for (j in 0..3) {
                singleItemSaleModel.add(SaleModel("Item $j", "URL $j"))
            }

            val singleItemCategoryModel = ArrayList<RecentlyModelDb>()
            for (j in 0..5) {
                singleItemCategoryModel.add(RecentlyModelDb("Item $j", "URL $j"))
            }
            val singleItemAllModel = ArrayList<FeatureModel>()
            for (j in 0..3) {
                singleItemAllModel.add(FeatureModel("Item $j", "URL $j"))
            }
            val singleItemFavouriteModel = ArrayList<CartModel>()
            for (j in 0..5) {
                singleItemFavouriteModel.add(CartModel("Item $j", "URL $j"))
            }
            val singleItemFaqModel = ArrayList<NewlyModel>()
            for (j in 0..2) {
                singleItemFaqModel.add(NewlyModel("Item $j", "URL $j"))
            }

            // Lists are paired with setters by element type, e.g. the CatModel list goes to
            // setCatItemsSection.
            dm.setCatItemsSection(singleItemCartModel)
            dm.setSaletemsSection(singleItemSaleModel)
            dm.setRecentlytemsSection(singleItemCategoryModel)
            dm.setFeaturetemsSection(singleItemAllModel)
            dm.setCarttemsSection(singleItemFavouriteModel)
            dm.setNewlytemsSection(singleItemFaqModel)
            allSampleData!!.add(dm)
        }
    }
}

/*
 * Holds the data for one dashboard section: a header title plus one optional list per item kind,
 * each null until set. Either the no-argument constructor is used and the lists are filled
 * afterwards through the set functions, or the full constructor supplies all eight values at once.
 * Both paths write the same properties, so code that reads a section sees no difference.
 */
package com.obvomex.app14319.dummyDashboard.dummyModel

import com.obvomex.app14319.dummyDashboard.SingleItemModel

// Dummy model for dashboard
class SectionDataModel {

    var headerTitle: String? = null
    var allItemsInSection: ArrayList<SingleItemModel>? = null
    var catItemsSection: ArrayList<CatModel>? = null
    var saletemsSection: ArrayList<SaleModel>? = null
    var recentlytemsSection: ArrayList<RecentlyModelDb>? = null
    var featuretemsSection: ArrayList<FeatureModel>? = null
    var carttemsSection: ArrayList<CartModel>? = null
    var newlytemsSection: ArrayList<NewlyModel>? = null
    // DummyDashboardActivity fills the sections through Java-style setters
    @JvmName("putCatItemsSection") fun setCatItemsSection(v: ArrayList<CatModel>?) { catItemsSection = v }
    @JvmName("putSaletemsSection") fun setSaletemsSection(v: ArrayList<SaleModel>?) { saletemsSection = v }
    @JvmName("putRecentlytemsSection") fun setRecentlytemsSection(v: ArrayList<RecentlyModelDb>?) { recentlytemsSection = v }
    @JvmName("putFeaturetemsSection") fun setFeaturetemsSection(v: ArrayList<FeatureModel>?) { featuretemsSection = v }
    @JvmName("putCarttemsSection") fun setCarttemsSection(v: ArrayList<CartModel>?) { carttemsSection = v }
    @JvmName("putNewlytemsSection") fun setNewlytemsSection(v: ArrayList<NewlyModel>?) { newlytemsSection = v }

    constructor() {}

    /**
     * Every argument is non-null here, so a section built this way starts with no null list.
     */
    constructor(
            headerTitle: String,
            allItemsInSection: ArrayList<SingleItemModel>,
            catItemsSection: ArrayList<CatModel>,
            saletemsSection: ArrayList<SaleModel>,
            recentlytemsSection: ArrayList<RecentlyModelDb>,
            featuretemsSection: ArrayList<FeatureModel>,
            carttemsSection: ArrayList<CartModel>,
            newlytemsSection: ArrayList<NewlyModel>,

            ) {

        this.headerTitle = headerTitle
        this.allItemsInSection = allItemsInSection
        this.catItemsSection = catItemsSection
        this.saletemsSection = saletemsSection
        this.recentlytemsSection = recentlytemsSection
        this.featuretemsSection = featuretemsSection
        this.carttemsSection = carttemsSection
        this.newlytemsSection = newlytemsSection

    }

}

/*
 * A drawer group entry that keeps its own category, level and Data fields alongside the ones
 * stored by BaseItem.
 */
package com.obvomex.app14319.drawer.data

import com.obvomex.app14319.ModelClasses.GenericDrawer.Data
import com.obvomex.app14319.ModelClasses.GenericDrawer.Sub_categories

class GroupItem : BaseItem {
    var level = 0

    /**
     * The base constructors write cat through this override before this class's initializer runs.
     * The initializer then resets it to 0, so each constructor body must assign cat again.
     */
    override var cat = 0
    private var mLevelMe = 0
    private var data_group: Data? = null

    private var sub_categoriesArrayList: ArrayList<Sub_categories>? = null

    constructor(name: String, category: Int, mLevel_me: Int, data: Data) : super(name, category, mLevel_me, data) {
        mLevelMe = mLevel_me
        cat = category
        data_group = data
    }

    constructor(name: String, category: Int, sub_categoriesArrayList: ArrayList<Sub_categories>) : super(name, category, sub_categoriesArrayList) {
        mLevelMe = mLevelMe
        cat = category
        data_group = data_group
    }
}

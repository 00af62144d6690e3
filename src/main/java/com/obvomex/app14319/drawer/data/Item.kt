/*
 * A plain drawer entry that adds nothing to BaseItem. Each constructor passes its arguments
 * unchanged to the matching base constructor.
 */
package com.obvomex.app14319.drawer.data

import com.obvomex.app14319.ModelClasses.GenericDrawer.Data
import com.obvomex.app14319.ModelClasses.GenericDrawer.Sub_categories

class Item : BaseItem {
    constructor(name: String, cat: Int, mLevel_me: Int, data: Data) : super(name, cat, mLevel_me, data)

    constructor(mName: String, cat: Int, subCat: String, mLevel_me: Int, data: Data) : super(mName, cat, subCat, mLevel_me, data)

    /**
     * Leaves the Data payload null.
     */
    constructor(mName: String, cat: Int, sub_categoriesArrayList: ArrayList<Sub_categories>) : super(mName, cat, sub_categoriesArrayList)
}

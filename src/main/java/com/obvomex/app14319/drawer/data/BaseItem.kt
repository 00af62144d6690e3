/*
 * Models one navigation drawer entry. Each entry holds a name, a numeric category, a level, and
 * either a Data payload or a Sub_categories list, depending on which constructor runs. Subclasses
 * only choose a constructor. mName and getData/setData are second names for name and data_subCat,
 * and the JvmName annotations fix the accessor names that Java code sees.
 */
package com.obvomex.app14319.drawer.data

import com.obvomex.app14319.ModelClasses.GenericDrawer.Data
import com.obvomex.app14319.ModelClasses.GenericDrawer.Sub_categories

open class BaseItem {
    /**
     * Stays null when the item is built by the three-argument or Sub_categories constructor, until
     * setData is called.
     */
    var data_subCat: Data? = null

    // Alias for data_subCat
    fun getData(): Data? {
        return data_subCat
    }

    fun setData(data: Data) {
        data_subCat = data
    }

    // Alias for name
    @get:JvmName("getmName")
    @set:JvmName("setmName")
    var mName: String
        get() = name
        set(mName) {
            // name has a private setter, so this is the route by which outside code renames an
            // item.
            name = mName
        }
    /**
     * Open so that GroupItem can override it with its own backing field.
     */
    open var cat = 0
    var subCat = ""
    var children: List<Children>? = null
        private set

    var id = ""
    var name: String
        private set

    @get:JvmName("getmLevel_me")
    @set:JvmName("setmLevel_me")
    var mLevel_me = 0

    constructor(mName: String, cat: Int, mLevel_me: Int) {
        this.name = mName
        this.cat = cat
        this.mLevel_me = mLevel_me
    }

    constructor(name: String, cat: Int, mLevel_me: Int, data: Data) {
        this.name = name
        this.cat = cat
        this.mLevel_me = mLevel_me
        this.id = id
        data_subCat = data
    }

    // For sub category
    constructor(mName: String, cat: Int, subCat: String, mLevel_me: Int, data: Data) {
        name = mName
        this.cat = cat
        this.subCat = subCat
        this.mLevel_me = mLevel_me
        data_subCat = data
    }

    /**
     * Its null initializer runs before any constructor body, so the list passed to the last
     * constructor is kept.
     */
    private var sub_categoriesArrayList: ArrayList<Sub_categories>? = null

    constructor(mName: String, cat: Int, sub_categoriesArrayList: ArrayList<Sub_categories>) {
        this.sub_categoriesArrayList = sub_categoriesArrayList
        name = mName
        this.cat = cat
    }

    data class Children(
            val children: List<Any>,
            val count: Int,
            val depth: Int,
            val description: String,
            val filter: String,
            val name: String,
            val parent: Int,
            val slug: String,
            val taxonomy: String,
            val term_group: Int,
            val term_id: Int,
            val term_taxonomy_id: Int
    )
}

/*
 * Groups the status strings error, msg and success with the drawer's item array, main categories,
 * banners and share content, plus an image flag. The lists default to empty, but data defaults to
 * null, so readers must check data before iterating over it.
 */
package com.obvomex.app14319.ModelClasses.GenericDrawer

import java.io.Serializable

class DrawerItems : Serializable {
    var error: String? = ""
        get() {
            return field
        }

        set(value) {
            field = value
        }

    var mainCategory: ArrayList<MainCategory>? = ArrayList()
        get() {
            return field
        }

        set(value) {
            field = value
        }

    var data: Array<Data>? = null
        get() {
            return field
        }

        set(value) {
            field = value
        }
    var msg: String? = ""
        get() {
            return field
        }

        set(value) {
            field = value
        }
    var success: String? = ""
        get() {
            return field
        }

        set(value) {
            field = value
        }

    var banners: ArrayList<Banners>? = ArrayList()
        get() {
            return field
        }

        set(value) {
            field = value
        }

    /**
     * Defaults to false; only the setter is written out, and reads go through the default getter.
     */
    var isImagesAttached: Boolean = false
        set(value) {
            field = value
        }

    var shareAppData:ArrayList<ShareContent>? = ArrayList()
        get() {
            return field
        }

        set(value) {
            field = value
        }


    /**
     * Omits isImagesAttached, shareAppData and DATABASE_ID. Because data is an Array, the template
     * prints its reference rather than its elements.
     */
    override fun toString(): String {
        return "ClassPojo [error = $error, mainCategory = $mainCategory, data_ = $data, msg = $msg, success = $success, banners = $banners]"
    }
    var DATABASE_ID = 1

}

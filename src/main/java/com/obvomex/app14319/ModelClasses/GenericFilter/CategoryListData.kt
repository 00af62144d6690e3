/*
 * Same shape as BlogCategoryListData, except DATABASE_ID defaults to 3; its list also holds
 * GenericDrawer Data.
 */
package com.obvomex.app14319.ModelClasses.GenericFilter

import java.io.Serializable
import java.util.ArrayList

class CategoryListData : Serializable{
    var DATABASE_ID:Int = 3

    var data = ArrayList<com.obvomex.app14319.ModelClasses.GenericDrawer.Data>()
}

/*
 * Serializable holder of a list of GenericDrawer Data entries with DATABASE_ID defaulting to 4.
 */
package com.obvomex.app14319.ModelClasses.GenericFilter

import java.io.Serializable
import java.util.ArrayList

class BlogCategoryListData : Serializable {
    var DATABASE_ID:Int = 4

    var data = ArrayList<com.obvomex.app14319.ModelClasses.GenericDrawer.Data>()



}

/*
 * A drawer entry built with a freshly constructed Data(), so data_subCat is never null without a
 * payload from the caller.
 */
package com.obvomex.app14319.drawer.data

import com.obvomex.app14319.ModelClasses.GenericDrawer.Data

class underLine : BaseItem {
    constructor(name: String, cat: Int, mLevel_me: Int) : super(name, cat, mLevel_me, Data())

    constructor(mName: String, cat: Int, subCat: String, mLevel_me: Int) : super(mName, cat, subCat, mLevel_me, Data())
}

/*
 * Holds four strings passed to the constructor.
 */
package com.obvomex.app14319.ModelClasses

class DataModel(name: String, type: String,version_number:String,feature:String) {

    /**
     * Setters are internal, so code outside this module can read these fields but cannot reassign
     * them.
     */
    var name: String = name
        internal set

    var type: String = type
        internal set
    var version_number:String=version_number
        internal set
    var feature:String=feature
        internal set

}

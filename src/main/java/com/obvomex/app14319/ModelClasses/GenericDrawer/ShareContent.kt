/*
 * Holds an Android link, an iOS link and a content string, each null until set. It can be
 * serialized and cloned.
 */
package com.obvomex.app14319.ModelClasses.GenericDrawer

import java.io.Serializable

class ShareContent : Serializable, Cloneable {

    var androidLink:String ?=null
    get() {
        return field
    }

        set(value) {
            field=value
        }

    var iosLink: String ?=null

        get() {
            return field
        }

        set(value) {
            field=value
        }

    var content: String ?=null

        get() {
            return field
        }

        set(value) {
            field=value
        }

    /**
     * Object.clone makes a shallow copy. The three fields are immutable Strings, so reassigning a
     * field on one copy leaves the other copy unchanged.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    override fun toString(): String {
        return "ClassPojo [androidLink = $androidLink, iosLink = $iosLink, content = $content]"
    }
}

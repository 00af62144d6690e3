package com.obvomex.app14319.ModelClasses

/**
 * Read-only name, description, Int image and category; a plain class, so instances compare by
 * identity.
 */
class Galaxy(val name:String,val description:String,val image:Int,val category:String) {
}

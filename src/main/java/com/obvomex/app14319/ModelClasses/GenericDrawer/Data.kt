/*
 * Represents one node of the drawer item tree as read from JSON. Gson annotations let the title
 * and the id each be filled from differently named keys. The children key fills sub_categories
 * with nested Data nodes, so a single root can hold a whole tree. Instances can be shallow-copied
 * with clone and printed field by field with toString.
 */
package com.obvomex.app14319.ModelClasses.GenericDrawer

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Data : Serializable, Cloneable {

    companion object {
        @Volatile
        var serialVersionUID: Long = 1
    }

    var post_status: String? = ""
        get() {
            return field
        }

        set(value) {
            field = value
        }
    var comment_status: String? = ""
        get() {
            return field
        }

        set(value) {
            field = value
        }
    var `object`: String? = ""
        get() {
            return field
        }

        set(value) {
            field = value
        }
    var type: String? = ""
        get() {
            return field
        }

        set(value) {
            field = value
        }
    var type_label: String? = ""
        get() {
            return field
        }

        set(value) {
            field = value
        }
    /**
     * Gson accepts either the key name or the key title for this field, and writes it back out as
     * name.
     */
    @SerializedName(value = "name",
        alternate = ["title"])
    var title: String? = ""
        get() {
            return field
        }

        set(value) {
            field = value
        }
    var db_id: String = ""
        get() {
            return field
        }

        set(value) {
            field = value
        }
    /**
     * The id may arrive as object_id, term_id or ID. When none of these keys is present it stays
     * null, so callers must handle a missing id.
     */
    @SerializedName(value = "object_id",
        alternate = ["term_id", "ID"])
    var id:Int ?= null
        get() {
            return field
        }

        set(value) {
            field = value
        }
    var post_type: String? = ""
        get() {
            return field
        }

        set(value) {
            field = value
        }
    var post_parent: String? = ""
        get() {
            return field
        }

        set(value) {
            field = value
        }
    var url: String? = ""
        get() {
            return field
        }

        set(value) {
            field = value
        }
    var guid: String = ""
        get() {
            return field
        }

        set(value) {
            field = value
        }
    /**
     * Each child is another Data, so the tree can nest to any depth. A JSON null here replaces the
     * empty default list with null.
     */
    @SerializedName("children")
    var sub_categories: ArrayList<Data>? = ArrayList()
        get() {
            return field
        }

        set(value) {
            field = value
        }

    /**
     * Outside code can only read parent. It stays 0 unless it is set from within the class or
     * through reflection.
     */
    var parent: Int = 0
        get() {
            return field
        }

        private set

    /**
     * Object.clone makes a shallow copy, so the clone shares the same sub_categories list and
     * child nodes with the original. Changes made to the tree through either object show up in the
     * other.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Includes sub_categories, so printing one node also prints every descendant through the
     * list's own toString.
     */
    override fun toString(): String {
        return "Data(post_status='$post_status', comment_status='$comment_status', `object`='${`object`}', type='$type', type_label='$type_label', title='$title', db_id='$db_id', id=$id, post_type='$post_type', post_parent='$post_parent', url='$url', guid='$guid', sub_categories=$sub_categories, parent=$parent, slug='$slug')"
    }

    /**
     * slug is a val with no setter, so Kotlin code cannot change it after construction.
     */
    val slug : String = ""
        get() {
            return field
        }

}

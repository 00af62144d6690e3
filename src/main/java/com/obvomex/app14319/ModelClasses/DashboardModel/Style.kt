/*
 * Carries the display settings for one dashboard section: view type, layout, column counts,
 * section colors and banner and category text styling. Every String field has a default except
 * color, view_type and layout, so a partly filled instance still returns non-null values for the
 * rest. It is Serializable, so a whole instance can be passed or stored as one object.
 */
package com.obvomex.app14319.ModelClasses.DashboardModel

import com.obvomex.app14319.Utils.JsonDeserializerWithOptions

import java.io.Serializable

class Style : Serializable {
    /**
     * Only view_more and view_type carry the FieldRequired marker from
     * JsonDeserializerWithOptions; no other field here has it.
     */
    @JsonDeserializerWithOptions.FieldRequired
    var view_more: Boolean = false
    var color: String? = null
    @JsonDeserializerWithOptions.FieldRequired
    var view_type: String? = null
    var layout: String? = null
    /**
     * The four Int settings have private setters, so outside code can only read them. They stay 0
     * unless they are set from within the class or through reflection.
     */
    var blog_categories_columns: Int = 0
        private set
    var product_categories_columns: Int = 0
        private set
    var product_categories_type: Int = 0
        private set
    var show_product_category_name: Int = 0
        private set

    /**
     * The four section colors default to "#000000". Each is a val with no setter, so Kotlin code
     * cannot reassign it after construction.
     */
    val section_bg_color:String="#000000"
        get() = field
    val section_button_color:String="#000000"
        get() = field
    val section_button_text_color:String="#000000"
        get() = field
    val section_heading_color:String="#000000"
        get() = field

    val banner_fontcolor: String = ""
    val banner_fontname: String = ""
    val banner_fontsize: String = ""
    val banner_solid_color: String = ""
    val banner_text: String = ""
    val banner_textalign: String = ""

    val main_banner_font_color: String = ""
    val main_banner_font_name: String = ""
    val main_banner_font_size: String = ""
    val main_banner_solid_color: String = ""
    val main_banner_text: String = ""
    val main_banner_text_align: String = ""

    val categories_text_font_color: String = ""
    val categories_solid_bg_color: String = ""
    val categories_solid_text_color: String = ""
    val categories_text_bg_color: String = ""

    val product_categories_shape: String = ""
    val blog_categories_bg_color: String = ""
    val blog_categories_text_color: String = ""
    val blog_categories_shape: String = ""

    val text_bgcolor: String = ""


    /**
     * Reports only view_more, color, view_type and layout, and leaves out the column counts,
     * colors and banner fields.
     */
    override fun toString(): String {
        return "ClassPojo [ view_more = $view_more, color = $color, view_type = $view_type, layout = $layout]"
    }
}

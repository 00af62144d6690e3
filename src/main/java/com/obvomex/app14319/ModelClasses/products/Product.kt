/*
 * Holds one decoded JSON record for the shop, with fields for products, blog posts, categories and
 * banners kept side by side in a single Serializable object. Gson fills the fields: annotated ones
 * by their @SerializedName key, the rest by their Kotlin field name. Fields are also tagged with
 * FieldRequired annotations from the JsonDeserializerWithOptions classes, grouped per feed (sale,
 * newly, featured, categories, banner). Prices, ratings and max/min prices are stored as raw
 * strings and turned into Float only when their getters run, and each getter handles null and
 * empty text in its own way.
 */
package com.obvomex.app14319.ModelClasses.products

import com.obvomex.app14319.Utils.JsonDeserializerWithOptionsBanner
import com.obvomex.app14319.Utils.JsonDeserializerWithOptionsCategories
import com.obvomex.app14319.Utils.JsonDeserializerWithOptionsFeatured
import com.obvomex.app14319.Utils.JsonDeserializerWithOptionsNewly
import com.obvomex.app14319.Utils.JsonDeserializerWithOptionsSaleItem
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The constructor sets only name, price_ and images, and everything else starts at its declared
 * default. Gson has no no-argument constructor to call here, so unless an instance creator is
 * registered it allocates the object without running initializers or the init block. Declared
 * defaults such as stockQuantity = 3 or the empty lists may then be null on decoded products.
 */
class Product(images: ArrayList<Image>, name: String?, price_: String?) : Serializable {

    /**
     * Defaults to 0 when built in Kotlin and is replaced by the JSON "id" value when decoded.
     */
    @SerializedName("id")
    @Expose
    var id: Int? = 0
    /**
     * get  product name
     *
     * @return name
     */
    /**
     * set  product name
     *
     * @param name
     */
    @SerializedName("name")
    @Expose
    @field:JsonDeserializerWithOptionsSaleItem.FieldRequiredSaleItem
    @field:JsonDeserializerWithOptionsNewly.FieldRequiredNewly
    @field:JsonDeserializerWithOptionsFeatured.FieldRequiredFeatured
    @field:JsonDeserializerWithOptionsCategories.FieldRequiredCategories
    var name: String? = name

    /**
     * Takes a non-null Int, so its JVM signature uses a primitive int and it does not clash with
     * the generated setter for the nullable id.
     */
    fun setId(id: Int) {
        this.id = id
    }

    @JsonDeserializerWithOptionsBanner.FieldRequiredBanner
    var img_src: String? = null

    @JsonDeserializerWithOptionsBanner.FieldRequiredBanner
    var link_url: String? = null

    @JsonDeserializerWithOptionsBanner.FieldRequiredBanner
    var type_id: String? = null

    /**
     * Must be Serializable because Product holds it in blog_images, and Java serialization of a
     * Product fails on any field value that is not serializable.
     */
    data class BlogImages(val large: String = "",
                          val medium: String = "") : Serializable
    data class Image_(val alt: String = "", val date_created: String = "", val date_created_gmt: String = "",
                      val date_modified: String = "", val date_modified_gmt: String = "", val id: Int = 0, val name: String = "", val src: String = "")

    /**
     * These blog fields are val, so Kotlin code cannot change them after construction. Only
     * reflection, such as Gson writing the final fields, can put JSON values into them.
     */
    val author: Int? = null
    val blog_categories: List<Int>? = null
    val blog_images: BlogImages? = null
    val comment_status: String? = ""
    val content: Content? = null
    val date: String? = ""
    val date_gmt: String? = ""
    val excerpt: Excerpt? = null
    val featured_media: Int? = null
    val format: String? = ""
    val guid: Guid? = null
    val jetpack_featured_media_url: String? = ""
    val link: String? = ""
    val modified: String? = ""
    val modified_gmt: String? = ""
    val ping_status: String? = ""
    val sticky: Boolean? = false
    val template: String? = ""
    /**
     * Starts as a non-null placeholder Title("") rather than null, but only when the constructor
     * runs.
     */
    val title: Title? = Title("")
    /**
     * Non-null Boolean read from "new_upload"; a missing key leaves the false default on a
     * constructed instance.
     */
    @SerializedName("new_upload")
    @Expose
    var isNewUpload: Boolean = false
    /**
     * These term and category fields have no annotations, so they are mapped by field name, for
     * example "cat_ID" or "category_parent".
     */
    var taxonomy: String? = null
    var parent: Int? = null
    var term_id: Int? = null
    var term_group: Int? = null
    @JsonDeserializerWithOptionsCategories.FieldRequiredCategories
    var image_url: String? = null
    @JsonDeserializerWithOptionsCategories.FieldRequiredCategories
    var src: String? = null
    var target_url: String? = null
    var category_nicename: String? = null
    var count: Int? = null
    var filter: String? = null
    /**
     * Typed Any, so Gson stores whatever JSON type arrives: a JSON 5 comes back as the Double 5.0,
     * and an object comes back as a map.
     */
    var manage_stock: Any? = null
    var category_count: Int? = null
    var term_taxonomy_id: Int? = null
    @JsonDeserializerWithOptionsCategories.FieldRequiredCategories
    var cat_ID: Int? = null
    var category_parent: Int? = null
    @JsonDeserializerWithOptionsCategories.FieldRequiredCategories
    var cat_name: String? = null
    var category_description: String? = null
    var featured_image_src: String? = ""
    var subcategory_count: Int? = null


    /**
     * get  product price
     *
     * @return price
     */
    /**
     * set  product price
     *
     * @param product price
     */
    @SerializedName("price")
    @Expose
    @field:JsonDeserializerWithOptionsSaleItem.FieldRequiredSaleItem
    @field:JsonDeserializerWithOptionsNewly.FieldRequiredNewly
    @field:JsonDeserializerWithOptionsFeatured.FieldRequiredFeatured
    var price_: String? = price_
    /**
     * Not annotated, so these take their JSON keys from the field names image_src and quantity.
     */
    var image_src: String? = null
    var quantity: Int? = null

    @SerializedName("slug")
    @Expose
    var slug: String? = null
    @SerializedName("permalink")
    @Expose
    var permalink: String? = null
    @SerializedName("date_created")
    @Expose
    var dateCreated: String? = null
    @SerializedName("date_modified")
    @Expose
    var dateModified: String? = null
    @SerializedName("type")
    @Expose
    @JsonDeserializerWithOptionsBanner.FieldRequiredBanner
    var type: String? = null
    @SerializedName("status")
    @Expose
    var status: String? = null
    @SerializedName("featured")
    @Expose
    var featured: Boolean? = null
    @SerializedName("catalog_visibility")
    @Expose
    var catalogVisibility: String? = null
    @SerializedName("description")
    @Expose
    var description: String? = null
    @SerializedName("short_description")
    @Expose
    var shortDescription: String? = null
    @SerializedName("sku")
    @Expose
    var sku: String? = null
    /**
     *
     * @return
     * The regularPrice
     */
    /**
     *
     * @param regularPrice
     * The regular_price
     */
    @SerializedName("regular_price")
    @Expose
    @JsonDeserializerWithOptionsSaleItem.FieldRequiredSaleItem
    @JsonDeserializerWithOptionsNewly.FieldRequiredNewly
    @JsonDeserializerWithOptionsFeatured.FieldRequiredFeatured
    var regularPrice_: String? = null

    /**
     *
     * @return
     * The salePrice
     */
    /**
     *
     * @param salePrice
     * The sale_price
     */
    @SerializedName("sale_price")
    @Expose
    @JsonDeserializerWithOptionsSaleItem.FieldRequiredSaleItem
    @JsonDeserializerWithOptionsNewly.FieldRequiredNewly
    @JsonDeserializerWithOptionsFeatured.FieldRequiredFeatured
    var salePrice_: String? = null

    //note:type of date is string
    @SerializedName("date_on_sale_from")
    @Expose
    var dateOnSaleFrom: String? = null
    @SerializedName("date_on_sale_to")
    @Expose
    var dateOnSaleTo: String? = null
    @SerializedName("price_html")
    @Expose
    var priceHtml: String? = null
    @SerializedName("on_sale")
    @Expose
    var onSale: Boolean? = null
    /**
     * Typed Any like manage_stock, so callers must check the runtime type before using it.
     */
    @SerializedName("purchasable")
    @Expose
    var purchasable: Any? = null
    @SerializedName("total_sales")
    @Expose
    var totalSales: Int? = null
    @SerializedName("virtual")
    @Expose
    var virtual: Boolean? = null
    @SerializedName("downloadable")
    @Expose
    var downloadable: Boolean? = null
    @SerializedName("download_limit")
    @Expose
    var downloadLimit: Int? = null
    @SerializedName("download_expiry")
    @Expose
    var downloadExpiry: Int? = null
    @SerializedName("download_type")
    @Expose
    var downloadType: String? = null
    @SerializedName("external_url")
    @Expose
    var externalUrl: String? = null
    @SerializedName("button_text")
    @Expose
    var buttonText: String? = null
    @SerializedName("tax_status")
    @Expose
    var taxStatus: String? = null
    @SerializedName("tax_class")
    @Expose
    var taxClass: String? = null
    /**
     * The default of 3 applies only to instances built through the constructor, and the JSON
     * "stock_quantity" value replaces it.
     */
    @SerializedName("stock_quantity")
    @Expose
    var stockQuantity: Int? = 3
    @SerializedName("in_stock")
    @Expose
    var inStock: Boolean? = null
    /**
     * Defaults to an empty string rather than null, so code that builds a Product directly can
     * compare it without a null check.
     */
    @SerializedName("stock_status")
    @Expose
    @JsonDeserializerWithOptionsSaleItem.FieldRequiredSaleItem
    @JsonDeserializerWithOptionsNewly.FieldRequiredNewly
    @JsonDeserializerWithOptionsFeatured.FieldRequiredFeatured
    var stock_status: String? = ""
    @SerializedName("backorders")
    @Expose
    var backorders: String? = null
    @SerializedName("backorders_allowed")
    @Expose
    var backordersAllowed: Boolean? = null
    @SerializedName("backordered")
    @Expose
    var backordered: Boolean? = null
    @SerializedName("sold_individually")
    @Expose
    var soldIndividually: Boolean? = null
    @SerializedName("weight")
    @Expose
    var weight: String? = null
    @SerializedName("dimensions")
    @Expose
    var dimensions: Dimensions? = null
    @SerializedName("shipping_required")
    @Expose
    var shippingRequired: Boolean? = null
    @SerializedName("shipping_taxable")
    @Expose
    var shippingTaxable: Boolean? = null
    @SerializedName("shipping_class")
    @Expose
    var shippingClass: String? = null
    @SerializedName("shipping_class_id")
    @Expose
    var shippingClassId: Int? = null
    @SerializedName("reviews_allowed")
    @Expose
    var reviewsAllowed: Boolean? = null
    @SerializedName("average_rating")
    @Expose
    var averageRating: String? = null
    @SerializedName("rating_count")
    @Expose
    var ratingCount: Int? = null
    @SerializedName("related_ids")
    @Expose
    var relatedIds: List<Int>? = ArrayList()
    /**
     * Holds nested Product objects, so decoding and Java serialization both walk the whole tree of
     * related and frequently bought products.
     */
    @SerializedName("related_product")
    @Expose
    var related_product: ArrayList<Product>? = null
    @SerializedName("frequently_bought_together")
    @Expose
    var frequently_bought_together: ArrayList<Product>? = null
    @SerializedName("upsell_ids")
    @Expose
    var upsellIds: List<Int>? = ArrayList()
    @SerializedName("cross_sell_ids")
    @Expose
    var crossSellIds: List<Int>? = ArrayList()
    @SerializedName("parent_id")
    @Expose
    var parentId: Int? = 0
    @SerializedName("purchase_note")
    @Expose
    var purchaseNote: String? = null
    @SerializedName("categories")
    @Expose
    var categories: List<Category>? = ArrayList()
    @JsonDeserializerWithOptionsFeatured.FieldRequiredFeatured
    @JsonDeserializerWithOptionsNewly.FieldRequiredNewly
    @JsonDeserializerWithOptionsSaleItem.FieldRequiredSaleItem
    @JsonDeserializerWithOptionsCategories.FieldRequiredCategories
    @SerializedName("images")
    @Expose
    var images: ArrayList<Image>? = ArrayList()

    @SerializedName("image")
    @Expose
    var image: Image? = null

    @SerializedName("attributes")
    @Expose
    var attributes: List<Attribute>? = ArrayList()

    @SerializedName("selected_attributes")
    @Expose
    var selected_attributes: List<Attribute>? = ArrayList()

    /**
     * Not annotated, so it is filled from a "userSelectionList" key if one is present; Kotlin code
     * reads it through getUserSelectionList and writes it through setUserSelectionList below.
     */
    var userSelectionList: ArrayList<String>? = ArrayList()

    /**
     * Declared as a non-null String, but Gson writes null into reference fields when the JSON
     * value is null, so a "requirement": null can leave null here. The same applies to categoryId
     * and variationId.
     */
    @SerializedName("requirement")
    @Expose
    var requirement = ""

    @SerializedName("categoryId")
    @Expose
    var categoryId = ""

    @SerializedName("default_attributes")
    @Expose
    var defaultAttribute: List<Attribute>? = ArrayList()

    /**
     * Holds the IDs of the variations as integers, unlike variationId below, which is text.
     */
    @SerializedName("variations")
    @Expose
    var variations: ArrayList<Int>? = ArrayList()

    @SerializedName("grouped_products")
    @Expose
    var groupedProducts: List<Any>? = ArrayList()

    @SerializedName("menu_order")
    @Expose
    var menuOrder: Int? = null

    /**
     * get  product max price
     *
     * @return prod_max_price_
     */
    /**
     * set  product max price
     *
     * @param prod_max_price_
     */
    @SerializedName("prod_max_price")
    @Expose
    @JsonDeserializerWithOptionsSaleItem.FieldRequiredSaleItem
    @JsonDeserializerWithOptionsNewly.FieldRequiredNewly
    @JsonDeserializerWithOptionsFeatured.FieldRequiredFeatured
    var prod_max_price_: String? = null

    /**
     * get  product min price
     *
     * @return prod_min_price_
     */
    /**
     * set  product min price
     *
     * @param prod_min_price_
     */
    @SerializedName("prod_min_price")
    @Expose
    @JsonDeserializerWithOptionsSaleItem.FieldRequiredSaleItem
    @JsonDeserializerWithOptionsNewly.FieldRequiredNewly
    @JsonDeserializerWithOptionsFeatured.FieldRequiredFeatured
    var prod_min_price_: String? = null

    /**
     * Starts at 0 on constructed instances until "ams_default_variation_id" supplies a real ID.
     */
    @SerializedName("ams_default_variation_id")
    @Expose
    var ams_default_variation_id: Int? = 0

    @SerializedName("currency_symbol")
    @Expose
    var currency_symbol: String? = null

    @SerializedName("currency")
    @Expose
    var currency: String? = null

    @SerializedName("ams_product_discount_percentage")
    @Expose
    var ams_product_discount_percentage: String? = ""

    /**
     * Not annotated, so it is read from a JSON "size" key if one exists and otherwise stays "" on
     * constructed instances.
     */
    var size: String = ""

    @SerializedName("product_type")
    @Expose
    @JsonDeserializerWithOptionsSaleItem.FieldRequiredSaleItem
    @JsonDeserializerWithOptionsNewly.FieldRequiredNewly
    @JsonDeserializerWithOptionsFeatured.FieldRequiredFeatured
    var product_type: String? = null

    /**
     * get  total_reviews
     *
     * @return
     */
    /**
     * set  total_reviews
     *
     * @param total_reviews
     */
    @SerializedName("total_reviews")
    @Expose
    @JsonDeserializerWithOptionsSaleItem.FieldRequiredSaleItem
    @JsonDeserializerWithOptionsNewly.FieldRequiredNewly
    @JsonDeserializerWithOptionsFeatured.FieldRequiredFeatured
    var total_reviews: String? = null

    @SerializedName("rating")
    @Expose
    var rating_: String? = null

    @SerializedName("reviews_data")
    @Expose
    var reviewsData: ReviewsData? = null

    var product_option: Product_option? = null

    @SerializedName("variation_id")
    @Expose
    var variationId: String = ""

    /**
     * Not annotated, so it is matched to a JSON key named "isFrequentBought".
     */
    var isFrequentBought: Boolean? = false

    @SerializedName("downloads")
    @Expose
    var downloads: List<Any>? = ArrayList()

    @SerializedName("variation_description")
    @Expose
    var variation_description: String? = null

    /**
     *
     * @param prod_max_price
     * Set Max Price
     */
    fun setProd_max_price(prod_max_price: String) {
        // The Kotlin name differs from the generated setProd_max_price_, so both setters exist
        // side by side.
        this.prod_max_price_ = prod_max_price
    }

    /**
     *
     * @return
     * Get Max Price
     */
    fun getProd_max_price(): Float {

        // Throws NullPointerException when prod_max_price_ is null, and NumberFormatException for
        // "" or any non-numeric text. For example, "19.99" gives 19.99f. Unlike getPrice, it has
        // no fallback to 0.
        return this.prod_max_price_!!.toFloat()
    }

    fun setProd_min_price(prod_min_price: String) {
        this.prod_min_price_ = prod_min_price
    }

    /**
     * Fails the same way as getProd_max_price on null, empty or non-numeric text.
     */
    fun getProd_min_price(): Float {
        return this.prod_min_price_!!.toFloat()
    }

    fun setRating(rating: String) {
        this.rating_ = rating
    }

    /**
     * A null rating gives 0, and an empty string falls back to "0", giving 0f. "4.5" gives 4.5f. A
     * string of spaces passes isNotEmpty and then throws NumberFormatException in toFloat.
     */
    fun getRating(): Float {
        if (rating_ == null)
            return 0F
        else {
            var rating = "0"
            if (this.rating_!!.isNotEmpty()) {
                rating = this.rating_!!

            }
            return rating.toFloat()
        }
    }

    /**
     * A null or blank price gives 0, and a non-numeric one throws NumberFormatException from
     * toFloat.
     */
    fun getPrice(): Float = if (price_.isNullOrBlank()) 0.0F else (price_ ?: "0").toFloat()

    /**
     * Named setPrice rather than setPrice_, so it does not collide with the setter generated for
     * price_.
     */
    fun setPrice(price: String) {
        this.price_ = price
    }

    /**
     * Only null falls back to "0"; an empty string or non-numeric text throws
     * NumberFormatException. For example, "25" gives 25.0f.
     */
    fun getRegularPrice(): Float {
        val regularPrice = regularPrice_ ?: "0"
        return regularPrice.toFloat()
    }

    /**
     * Accepts only non-null text, so this setter can never clear regularPrice_.
     */
    fun setRegularPrice(regularPrice: String) {
        this.regularPrice_ = regularPrice
    }

    /**
     * Null gives 0f, while "" throws, the same as getRegularPrice. For example, "12.5" gives
     * 12.5f.
     */
    fun getSalePrice(): Float {
        val salePrice = salePrice_ ?: "0"
        return salePrice.toFloat()
    }

    /**
     * Like setRegularPrice, this takes non-null text only.
     */
    fun setSalePrice(salePrice: String) {
        this.salePrice_ = salePrice
    }

    // the cart and order code read the two prices as properties
    val price: Float @JvmName("priceValue") get() = getPrice()
    /**
     * The getter is renamed salePriceValue on the JVM because getSalePrice() already has that
     * signature; the same holds for price and priceValue. Each read parses salePrice_ again.
     */
    val salePrice: Float @JvmName("salePriceValue") get() = getSalePrice()
    @JvmName("priceText") fun getPrice_(): String? = price_
    // the older detail screens call these accessors Java-style
    @JvmName("idValue") fun getId() = id
    /**
     * Kotlin code calls getParentId(), while Java sees it as parentIdValue, because the generated
     * getter for parentId already uses the JVM name getParentId. The renamed accessors on the
     * lines around it avoid the same clash.
     */
    @JvmName("parentIdValue") fun getParentId() = parentId
    @JvmName("amsDefaultVariationId") fun getAms_default_variation_id() = ams_default_variation_id
    @JvmName("userSelections") fun getUserSelectionList() = userSelectionList
    /**
     * The generated setter for userSelectionList already has this JVM signature, so Java callers
     * use putUserSelections instead.
     */
    @JvmName("putUserSelections") fun setUserSelectionList(list: ArrayList<String>?) { userSelectionList = list }
    @JvmName("defaultAttributes") fun getDefaultAttribute() = defaultAttribute

    // the given images replace the default empty list
    init {
        // Property initializers and init blocks run in textual order, so this runs after images is
        // set to an empty list and replaces it. The caller's own list object is stored, so later
        // changes to that list show in the product.
        this.images = images
    }

}

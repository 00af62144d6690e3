/*
 * Converts model objects and lists that Room cannot store directly into JSON strings and back,
 * using Gson. Each stored type has a from/to pair: the from method serializes with a TypeToken
 * describing the full generic type, and the to method parses with the same token. Room picks a
 * converter by exact parameter and return type, so Array<Data?> and ArrayList<Data?> need separate
 * pairs. A null value becomes a null column and a null column becomes null without Gson being
 * called.
 */
package com.obvomex.app14319.RoomDatabase

import androidx.room.TypeConverter
import com.obvomex.app14319.ModelClasses.CountryCodes
import com.obvomex.app14319.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app14319.ModelClasses.DashboardModel.Style
import com.obvomex.app14319.ModelClasses.GenericDrawer.Banners
import com.obvomex.app14319.ModelClasses.GenericDrawer.Data
import com.obvomex.app14319.ModelClasses.GenericDrawer.MainCategory
import com.obvomex.app14319.ModelClasses.GenericDrawer.ShareContent
import com.obvomex.app14319.ModelClasses.GenericDrawer._links
import com.obvomex.app14319.ModelClasses.products.Product
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class DataConverter {

    @TypeConverter
    fun fromMainCategoriesArraylist(mainCategoriesArrayList: ArrayList<MainCategory?>?): String? {
        if (mainCategoriesArrayList == null) {
            return null
        }
        // A fresh Gson is built on each call, as in every method here, so no state is kept between
        // conversions.
        val gson = Gson()
        // The anonymous TypeToken subclass keeps the element type that erasure would drop, so Gson
        // writes each MainCategory by its fields; an empty list becomes "[]".
        val type: Type =
            object : TypeToken<ArrayList<MainCategory?>?>() {}.type
        return gson.toJson(mainCategoriesArrayList, type)
    }

    /**
     * Parses with the same token as the writer, so "[]" comes back as an empty ArrayList;
     * malformed JSON makes Gson throw JsonSyntaxException.
     */
    @TypeConverter
    fun toMainCategoriesArrayList(mainCategoryString: String?): ArrayList<MainCategory>?? {
        if (mainCategoryString == null) {
            return null
        }
        val gson = Gson()
        val type: Type =
            object : TypeToken<ArrayList<MainCategory?>?>() {}.type
        return gson.fromJson(mainCategoryString, type)
    }

    /**
     * Handles the plain array form of Data; the ArrayList form further down is a separate
     * converter pair.
     */
    @TypeConverter
    fun fromDataArray(data: Array<Data?>?): String? {
        if (data == null) {
            return null
        }
        val gson = Gson()
        val type = object : TypeToken<Array<Data?>?>() {}.type
        return gson.toJson(data, type)
    }

    /**
     * Reads the JSON array written by fromDataArray back into an Array<Data?>.
     */
    @TypeConverter
    fun toDataArray(dataString: String?): Array<Data?>?? {
        if (dataString == null) {
            return null
        }
        val gson = Gson()
        val type: Type =
            object : TypeToken<Array<Data?>?>() {}.type
        return gson.fromJson(dataString, type)
    }

    /**
     * Serializes a single _links object, not a list, to a JSON object string.
     */
    @TypeConverter
    fun fromLinks(links: _links?): String? {
        if (links == null) {
            return null
        }
        val gson = Gson()
        val type = object : TypeToken<_links?>() {}.type
        return gson.toJson(links, type)
    }

    @TypeConverter
    fun tolinks(dataString: String?): _links?? {
        if (dataString == null) {
            return null
        }
        val gson = Gson()
        val type = object : TypeToken<_links?>() {}.type
        return gson.fromJson(dataString, type)
    }

    /**
     * Writes the country codes as a JSON array, one object per CountryCodes entry.
     */
    @TypeConverter
    fun fromCountryCodes(countryCodeArrayList: ArrayList<CountryCodes?>?): String? {
        if (countryCodeArrayList == null) {
            return null
        }
        val gson = Gson()
        val type: Type =
            object : TypeToken<ArrayList<CountryCodes?>?>() {}.type
        return gson.toJson(countryCodeArrayList, type)
    }

    /**
     * Same null check in expression form: a null column returns null, otherwise the text is parsed
     * as an ArrayList of CountryCodes.
     */
    @TypeConverter
    fun toCountryCodeArrayList(countryCodeArrayListString: String?): ArrayList<CountryCodes>?? {
        return if (countryCodeArrayListString == null) {
            null
        } else {
            val gson = Gson()
            val type: Type =
                object : TypeToken<ArrayList<CountryCodes?>?>() {}.type
            gson.fromJson(countryCodeArrayListString, type)
        }
    }

    /**
     * Serializes a list of Banners into a JSON array.
     */
    @TypeConverter
    fun fromBanners(countryCodeArrayList: ArrayList<Banners?>?): String? {
        return if (countryCodeArrayList == null) {
            null
        } else {
            val gson = Gson()
            val type: Type =
                object : TypeToken<ArrayList<Banners?>?>() {}.type
            gson.toJson(countryCodeArrayList, type)
        }
    }

    /**
     * The let block runs only for a non-null string, so null passes straight through; Gson's
     * result type is taken from the declared return type.
     */
    @TypeConverter
    fun toBanners(bannersString: String?): ArrayList<Banners?>? {
        return bannersString?.let {
            Gson().fromJson(bannersString, object : TypeToken<ArrayList<Banners?>?>() {}.type)
        }
    }


    /**
     * Serializes a list of DashboardItems into a JSON array for storage in one column.
     */
    @TypeConverter
    fun fromDashboardItems(countryCodeArrayList: ArrayList<DashboardItems?>?): String? {
        return if (countryCodeArrayList == null) {
            null
        } else {
            val gson = Gson()
            val type: Type =
                object : TypeToken<ArrayList<DashboardItems?>?>() {}.type
            gson.toJson(countryCodeArrayList, type)
        }
    }

    /**
     * Parses that JSON array back into an ArrayList of DashboardItems with the same null-skipping
     * let form as toBanners.
     */
    @TypeConverter
    fun toDashboardItems(bannersString: String?): ArrayList<DashboardItems?>? {
        return bannersString?.let {
            Gson().fromJson(bannersString, object : TypeToken<ArrayList<DashboardItems?>?>() {}.type)
        }
    }

    /**
     * Stores a single Style object as a JSON object string.
     */
    @TypeConverter
    fun fromStyle(style: Style?): String? {
        return if (style == null) {
            null
        } else {
            val gson = Gson()
            val type: Type =
                object : TypeToken<Style?>() {}.type
            gson.toJson(style, type)
        }
    }

    @TypeConverter
    fun toStyle(style: String?): Style? {
        return style?.let {
            Gson().fromJson(style, object : TypeToken<Style?>() {}.type)
        }
    }

    /**
     * Serializes a list of Product into a JSON array for one column.
     */
    @TypeConverter
    fun fromValue(value: ArrayList<Product?>?): String? {
        if (value == null) {
            return null
        }
        val gson = Gson()
        val type: Type =
            object : TypeToken<ArrayList<Product?>?>() {}.type
        return gson.toJson(value, type)
    }

    @TypeConverter
    fun toValue(value: String?): ArrayList<Product?>?? {
        if (value == null) {
            return null
        }
        val gson = Gson()
        val type: Type =
            object : TypeToken<ArrayList<Product?>?>() {}.type
        return gson.fromJson(value, type)
    }

    /**
     * Serializes a list of ShareContent entries as a JSON array.
     */
    @TypeConverter
    fun fromShareContent(shareContent: ArrayList<ShareContent?>?): String? {
        if (shareContent == null) {
            return null
        }
        val gson = Gson()
        val type: Type =
            object : TypeToken<ArrayList<ShareContent?>?>() {}.type
        return gson.toJson(shareContent, type)
    }

    @TypeConverter
    fun toShareContent(shareContent: String?): ArrayList<ShareContent?>?? {
        if (shareContent == null) {
            return null
        }
        val gson = Gson()
        val type: Type =
            object : TypeToken<ArrayList<ShareContent?>?>() {}.type
        return gson.fromJson(shareContent, type)
    }

    /**
     * ArrayList counterpart of fromDataArray; Room uses this pair for any column declared as
     * ArrayList<Data?>.
     */
    @TypeConverter
    fun fromDataContent(shareContent: ArrayList<Data?>?): String? {
        if (shareContent == null) {
            return null
        }
        val gson = Gson()
        val type: Type =
            object : TypeToken<ArrayList<Data?>?>() {}.type
        return gson.toJson(shareContent, type)
    }

    /**
     * Parses the JSON array back into an ArrayList<Data?>, matching what fromDataContent wrote.
     */
    @TypeConverter
    fun toDataContent(shareContent: String?): ArrayList<Data?>?? {
        if (shareContent == null) {
            return null
        }
        val gson = Gson()
        val type: Type =
            object : TypeToken<ArrayList<Data?>?>() {}.type
        return gson.fromJson(shareContent, type)
    }
}

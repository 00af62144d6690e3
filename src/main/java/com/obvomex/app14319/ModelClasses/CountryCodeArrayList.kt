package com.obvomex.app14319.ModelClasses

import java.io.Serializable

/**
 * One row of the CountryCodeArrayList table: the whole country-code list goes into one JSON column
 * through DataConverter.
 */
class CountryCodeArrayList : Serializable {
    /**
     * The DAO reads the row with id 1, so the list is stored under that id.
     */
    var DATABASE_ID: Int = 1

    /**
     * Null until set. The whole list is written and read as one value.
     */
    var countryCodes: ArrayList<CountryCodes>? = null
}

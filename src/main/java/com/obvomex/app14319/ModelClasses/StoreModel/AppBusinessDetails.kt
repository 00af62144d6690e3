/*
 * Holds nullable business contact phone and email, defaulting to empty strings.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

data class AppBusinessDetails(
    val business_contact_phone:String?="",
    val business_contact_email:String?=""
)

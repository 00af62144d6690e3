/*
 * Holds a store's general settings: flags for login, signup, guest browsing and sharing, plus a
 * terms-page URL and a share URL.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

/**
 * Every field is nullable, so a null can still arrive despite the defaults; flags are Ints
 * defaulting to 0, except is_login_first_screen and app_share_allowed_bool, which default to 1.
 */
data class GeneralSettings(val guest_browsing_allowed_bool:Int?=0,val social_login_fb_allowed_bool:Int?=0,
                           val social_login_google_allowed_bool:Int?=0, val user_registration_allowed_bool:Int?=0,
                           val website_terms_conditions_page_url:String?="", val is_login_first_screen: Int? = 1
                            ,val disable_login_signup_module: Int? = 0,
                           val app_share_allowed_bool :Int?=1,val app_share_url:String?="")

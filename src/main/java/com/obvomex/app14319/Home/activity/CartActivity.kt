package com.obvomex.app14319.Home.activity

import com.obvomex.app14319.NewScreens.NewCartActivity

/**
 * The cart screen's older name; the cart is NewCartActivity.
 */
typealias CartActivity = NewCartActivity

package com.obvomex.app14319.ModelClasses.Orders

/**
 * An entry of the my-orders answer is an order (Data).
 */
typealias MyOrderResult = Data

package com.obvomex.app14319.ModelClasses.payment

/*
 * Every setting of a payment gateway has the same fields as its title setting (default,
 * description, id, label, placeholder, tip, type, value).
 */
typealias AddressOverride = Title
/**
 * Each alias is Title itself, so a value of one fits any other setting.
 */
typealias ApiPassword = Title
typealias ApiSignature = Title
typealias ApiUsername = Title
typealias Debug = Title
typealias Email = Title
typealias IdentityToken = Title
typealias ImageUrl = Title
typealias InvoicePrefix = Title
typealias PageStyle = Title
typealias Paymentaction = Title
typealias ReceiverEmail = Title
typealias SendShipping = Title

/*
 * Bundles fifteen payment settings into one immutable value, each in its own type, and every field
 * defaults to a fresh empty instance, so a no-argument Settings has no null members.
 */
package com.obvomex.app14319.ModelClasses.payment

/**
 * Equality and copy() cover all fifteen fields, so one setting changes via copy(name = ...).
 */
data class Settings(
    val address_override: AddressOverride = AddressOverride(),
    val api_password: ApiPassword = ApiPassword(),
    val api_signature: ApiSignature = ApiSignature(),
    val api_username: ApiUsername = ApiUsername(),
    val debug: Debug = Debug(),
    val email: Email = Email(),
    val identity_token: IdentityToken = IdentityToken(),
    val image_url: ImageUrl = ImageUrl(),
    val invoice_prefix: InvoicePrefix = InvoicePrefix(),
    val page_style: PageStyle = PageStyle(),
    val paymentaction: Paymentaction = Paymentaction(),
    val receiver_email: ReceiverEmail = ReceiverEmail(),
    val send_shipping: SendShipping = SendShipping(),
    val testmode: Testmode = Testmode(),
    val title: Title = Title()
)

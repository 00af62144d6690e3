/*
 * Holds points-and-rewards settings that Gson reads from JSON, each property bound to one
 * snake_case key through @SerializedName. Every property is a nullable var that defaults to null,
 * so a key missing from the payload leaves its property null. The class needs no constructor
 * arguments.
 */
package com.obvomex.app14319.ModelClasses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RedeemPointsSettings {
    /**
     * Point counts come in as raw text, so callers must parse them and handle null or non-numeric
     * values themselves.
     */
    @SerializedName("wc_points_rewards_account_signup_points")
    @Expose
    var wcPointsRewardsAccountSignupPoints: String? = null

    @SerializedName("wc_points_rewards_cart_max_discount")
    @Expose
    var wcPointsRewardsCartMaxDiscount: String? = null

    @SerializedName("wc_points_rewards_cart_min_discount")
    @Expose
    var wcPointsRewardsCartMinDiscount: String? = null

    @SerializedName("wc_points_rewards_earn_points_message")
    @Expose
    var wcPointsRewardsEarnPointsMessage: String? = null

    /**
     * This ratio is kept as the unparsed JSON string; it is not validated here.
     */
    @SerializedName("wc_points_rewards_earn_points_ratio")
    @Expose
    var wcPointsRewardsEarnPointsRatio: String? = null

    @SerializedName("wc_points_rewards_earn_points_rounding")
    @Expose
    var wcPointsRewardsEarnPointsRounding: String? = null

    @SerializedName("wc_points_rewards_max_discount")
    @Expose
    var wcPointsRewardsMaxDiscount: String? = null

    /**
     * Despite naming an on/off setting, this is a String, so its value is held as text rather than
     * as a Boolean.
     */
    @SerializedName("wc_points_rewards_partial_redemption_enabled")
    @Expose
    var wcPointsRewardsPartialRedemptionEnabled: String? = null

    @SerializedName("wc_points_rewards_points_expire_points_since")
    @Expose
    var wcPointsRewardsPointsExpirePointsSince: String? = null

    @SerializedName("wc_points_rewards_points_expiry")
    @Expose
    var wcPointsRewardsPointsExpiry: String? = null

    /**
     * Unlike the other fields, this one and the period field are Boolean?, so the JSON under their
     * keys must deserialize as booleans, not text.
     */
    @SerializedName("wc_points_rewards_points_expiry_number")
    @Expose
    var wcPointsRewardsPointsExpiryNumber: Boolean? = null

    @SerializedName("wc_points_rewards_points_expiry_period")
    @Expose
    var wcPointsRewardsPointsExpiryPeriod: Boolean? = null

    @SerializedName("wc_points_rewards_points_tax_application")
    @Expose
    var wcPointsRewardsPointsTaxApplication: String? = null

    @SerializedName("wc_points_rewards_redeem_points_message")
    @Expose
    var wcPointsRewardsRedeemPointsMessage: String? = null

    @SerializedName("wc_points_rewards_redeem_points_ratio")
    @Expose
    var wcPointsRewardsRedeemPointsRatio: String? = null

    @SerializedName("wc_points_rewards_single_product_message")
    @Expose
    var wcPointsRewardsSingleProductMessage: String? = null

    @SerializedName("wc_points_rewards_thank_you_message")
    @Expose
    var wcPointsRewardsThankYouMessage: String? = null

    @SerializedName("wc_points_rewards_variable_product_message")
    @Expose
    var wcPointsRewardsVariableProductMessage: String? = null

    @SerializedName("wc_points_rewards_version")
    @Expose
    var wcPointsRewardsVersion: String? = null

    @SerializedName("wc_points_rewards_write_review_points")
    @Expose
    var wcPointsRewardsWriteReviewPoints: String? = null
}

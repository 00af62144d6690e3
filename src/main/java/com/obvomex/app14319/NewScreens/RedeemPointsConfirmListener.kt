/*
 * Runs when removal of applied points is confirmed. It resets the points label to the reward
 * balance, blanks both stored reward values, shows the redeem input controls again and hides the
 * applied-points card. The views are reached through parent.activity and dereferenced with !!, so
 * each must already be set.
 */
package com.obvomex.app14319.NewScreens

import android.content.DialogInterface
import android.view.View

import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants

internal class RedeemPointsConfirmListener(private val parent: RedeemPointsClickListener) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        parent.activity.points!!.text = parent.activity.rewardBalance
        // Both keys are overwritten with empty strings rather than removed.
        SharedPreference.getInstance().putString(Constants.rewardDiscountAmount, "")
        SharedPreference.getInstance().putString(Constants.rewardPointsToCalculate, "")
        parent.activity.pointsRelate!!.visibility = View.VISIBLE
        parent.activity.alertRelate!!.visibility = View.VISIBLE
        parent.activity.applyRedeem!!.visibility = View.VISIBLE
        parent.activity.minimum!!.visibility = View.VISIBLE
        parent.activity.pointsCard!!.visibility = View.GONE
        // Clearing the entry field last leaves the restored input controls ready for a new amount.
        parent.activity.pointsField!!.setText("")
    }
}

/*
 * Opens a yes/no dialog on the redeem rewards screen asking whether to remove applied points. Only
 * "yes" acts, through RedeemPointsConfirmListener, which gets this listener to reach the activity.
 * The null "no" listener just dismisses the dialog.
 */
package com.obvomex.app14319.NewScreens

import android.app.AlertDialog
import android.view.View

import com.obvomex.app14319.R

internal class RedeemPointsClickListener(val activity: RedeemRewardsActivity) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        AlertDialog.Builder(activity)
            .setMessage(activity.resources.getString(R.string.want_remove_points))
            .setPositiveButton(
                activity.resources.getString(R.string.yes),
                RedeemPointsConfirmListener(this)
            )
            .setNegativeButton(
                activity.resources.getString(R.string.no),
                null
            )
            .show()
    }
}

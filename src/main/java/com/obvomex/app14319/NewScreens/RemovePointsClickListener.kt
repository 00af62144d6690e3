/*
 * Opens a yes/no dialog on the cart screen asking whether to remove applied reward points. Only
 * "yes" acts, through RemovePointsConfirmListener, which reaches the activity via this listener.
 * The null "no" listener just dismisses.
 */
package com.obvomex.app14319.NewScreens

import android.app.AlertDialog
import android.view.View

import com.obvomex.app14319.R

internal class RemovePointsClickListener (val activity: NewCartActivity) : View.OnClickListener   {
    override fun onClick(view: View?) {
        AlertDialog.Builder(activity)
            .setMessage(activity.resources.getString(R.string.want_remove_points))
            .setPositiveButton(
                activity.resources.getString(R.string.yes),
                RemovePointsConfirmListener(this)
            )
            .setNegativeButton(
                activity.resources.getString(R.string.no),
                null
            )
            .show()
    }
}

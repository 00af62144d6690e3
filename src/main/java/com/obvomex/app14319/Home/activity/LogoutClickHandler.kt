/*
 * Click handler that builds a yes/no logout confirmation dialog and stores it on the activity,
 * where the button listeners reach it through this handler.
 */
package com.obvomex.app14319.Home.activity

import android.content.DialogInterface
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.obvomex.app14319.R

internal class LogoutClickHandler(val activity: MyProfileActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Each click replaces the activity's dialog reference with a new dialog.
        activity.deleteDialog = AlertDialog.Builder(activity).create();
        activity.deleteDialog?.setOnCancelListener(NoOpCancelListener);
        activity.deleteDialog?.setMessage(activity.getString(R.string.want_to_logout));
        activity.deleteDialog?.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.yes), LogoutConfirmListener(this));
        activity.deleteDialog?.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.no), LogoutCancelListener(this));
        // With setCancelable(false) below, the dialog closes only through its yes or no buttons.
        activity.deleteDialog?.setCanceledOnTouchOutside(false);
        activity.deleteDialog?.setCancelable(false);
        activity.deleteDialog?.show();
    }
}

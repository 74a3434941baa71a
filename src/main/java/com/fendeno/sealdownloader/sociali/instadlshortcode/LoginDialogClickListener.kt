/*
 * Handles a dialog button: action 0 dismisses the dialog and opens InstagramLoginActivity for a
 * result, and any other action clears the stored session and then dismisses.
 */
package com.fendeno.sealdownloader.sociali.instadlshortcode

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent

import com.fendeno.sealdownloader.sociali.common.instalogin.InstagramLoginActivity
import session.SessionReader

class LoginDialogClickListener(val activity: Activity, val action: Int) :
        DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (action) {
            0 -> {
                dialog.dismiss()
                val intent = Intent(activity, InstagramLoginActivity::class.java)
                // The activity's onActivityResult must match request code 200 to receive the login
                // result.
                activity.startActivityForResult(intent, 200)
            }
            else -> {
                SessionReader(activity).clearSession()
                dialog.dismiss()
            }
        }
    }
}

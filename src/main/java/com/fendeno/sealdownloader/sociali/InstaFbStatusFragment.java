package com.fendeno.sealdownloader.sociali;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

/** The Instagram/Facebook stories screen; here only the user id the gallery's observer clears. */
public class InstaFbStatusFragment extends Fragment {
    public String userIDInsta = "";

    /** The stories login dialog's button (DialogButtonListener kind 3); written for the home screen's compile. */
    public static void onLoginDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

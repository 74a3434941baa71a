package com.fendeno.sealdownloader.sociali;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

/** Placeholder written by the home-screen work so DialogButtonListener compiles; the stories area replaces it. */
public class InstaFbStatusFragment extends Fragment {
    public static void onLoginDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

package com.fendeno.sealdownloader.sociali;

import androidx.fragment.app.Fragment;

/** The Instagram/Facebook stories screen; here only the user id the gallery's observer clears. */
public class InstaFbStatusFragment extends Fragment {
    public String userIDInsta = "";
}

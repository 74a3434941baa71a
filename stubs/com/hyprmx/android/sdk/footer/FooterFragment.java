/**
 * Stand-in for the HyprMX SDK's footer fragment (the navigation bar under its web pages): the one
 * member the app's shared click listener calls for a footer button. The stand-in SDK shows no web
 * pages, so a footer button has nothing to navigate.
 */
package com.hyprmx.android.sdk.footer;

import android.view.View;

import androidx.fragment.app.Fragment;

public class FooterFragment extends Fragment {
    public static void Ahx(FooterFragment fragment, int index, View view) {
    }
}

/*
 * Inflates the main activity layout and binds its banner container, bottom navigation bar, toolbar
 * and ViewPager2, throwing a NullPointerException that names the first required view not found.
 * Lookups run in a fixed order inside a labeled block, and each one writes its id into a shared
 * variable first, so a break leaves that variable pointing at the missing view. The constructor
 * only stores the views, and inflate is the path that checks them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.fendeno.sealdownloader.R;

public final class MainActivityBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final LinearLayout bannerContainer;  // R.id.banner_ad_container_main

    @NonNull
    public final BottomNavigationView bottomNavigation;  // R.id.bottom_navigation

    @NonNull
    public final MaterialToolbar toolbar;  // R.id.main_activity_toolbar

    @NonNull
    public final ViewPager2 viewPager;  // R.id.viewpager

    public MainActivityBinding(
            @NonNull RelativeLayout rootView,
            @NonNull LinearLayout bannerContainer,
            @NonNull BottomNavigationView bottomNavigation,
            @NonNull MaterialToolbar toolbar,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.bannerContainer = bannerContainer;
        this.bottomNavigation = bottomNavigation;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no layout parameters are built for the root, and false leaves it
        // unattached, so the caller must attach the returned view.
        View root = inflater.inflate(R.layout.activity_main, null, false);
        int id;

        missingId: {
            id = R.id.banner_ad_container_main;
            LinearLayout bannerContainer = (LinearLayout) root.findViewById(R.id.banner_ad_container_main);
            if (bannerContainer == null) {
                break missingId;
            }

            id = R.id.bottom_navigation;
            BottomNavigationView bottomNavigation = (BottomNavigationView) root.findViewById(R.id.bottom_navigation);
            if (bottomNavigation == null) {
                break missingId;
            }

            // The fragment_layout CoordinatorLayout must exist for inflate to succeed, even though
            // no field keeps a reference to it.
            id = R.id.fragment_layout;
            CoordinatorLayout fragmentLayout = (CoordinatorLayout) root.findViewById(R.id.fragment_layout);
            if (fragmentLayout == null) {
                break missingId;
            }

            id = R.id.main_activity_toolbar;
            MaterialToolbar toolbar = (MaterialToolbar) root.findViewById(R.id.main_activity_toolbar);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.viewpager;
            ViewPager2 viewPager = (ViewPager2) root.findViewById(R.id.viewpager);
            if (viewPager != null) {
                // root is cast to RelativeLayout, so a layout whose top element is another type
                // fails here with a ClassCastException instead of the missing-view message.
                return new MainActivityBinding((RelativeLayout) root, bannerContainer, bottomNavigation, toolbar, viewPager);
            }
        }

        // This is reached only after a break, and given the lookup order above, a layout that
        // lacks both bottom_navigation and viewpager reports bottom_navigation.
        String missingId2 = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}

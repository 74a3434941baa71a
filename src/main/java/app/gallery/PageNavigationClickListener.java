/*
 * Moves the activity's pager one page forward or back on each click; direction 0 means forward and
 * any other value means back.
 */
package app.gallery;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.fendeno.sealdownloader.gallery.activity.FullViewArrayActivity;

public final class PageNavigationClickListener implements View.OnClickListener {
    public final int direction;
    public final FullViewArrayActivity activity;

    public PageNavigationClickListener(FullViewArrayActivity activity, int direction) {
        this.direction = direction;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (direction) {
            case 0: {
                // Forward runs while the current item is at most items.size(); with 5 items,
                // current items 0 through 5 all pass.
                if (((ViewPager) activity.binding.viewPager).getCurrentItem() <= activity.items.size()) {
                    ViewPager viewPager = (ViewPager) activity.binding.viewPager;
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                break;
            }
            case 1:
            default:
                // Back runs for any current item of 0 or more.
                if (((ViewPager) activity.binding.viewPager).getCurrentItem() >= 0) {
                    ViewPager viewPager = (ViewPager) activity.binding.viewPager;
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
                break;
        }
    }
}

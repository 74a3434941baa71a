/*
 * Keeps the activity's currentPosition equal to the selected pager page and prints each new
 * position; scroll offsets and scroll-state changes are ignored.
 */
package app.gallery;

import androidx.viewpager.widget.ViewPager;

import com.fendeno.sealdownloader.gallery.activity.FullViewArrayActivity;

public final class FullViewPageListener implements ViewPager.OnPageChangeListener {
    public final FullViewArrayActivity activity;

    public FullViewPageListener(FullViewArrayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i10, float f10, int i11) {
    }

    @Override
    public void onPageSelected(int i10) {
        activity.currentPosition = i10;
        System.out.println("Current position==" + activity.currentPosition);
    }

    @Override
    public void onPageScrollStateChanged(int i10) {
    }
}

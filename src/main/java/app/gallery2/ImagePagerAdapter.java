/*
 * Pages full-size images from a list of File objects. Each page inflates images_array_layout,
 * loads the file's path into its fullimage view with Glide, and returns the inflated view as the
 * page key. context, images and inflater are not set by any constructor and must be assigned
 * before the pager asks for pages.
 */
package app.gallery2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.fendeno.sealdownloader.R;

import java.io.File;
import java.util.ArrayList;

public final class ImagePagerAdapter extends PagerAdapter {
    public Context context;
    public ArrayList images;
    public LayoutInflater inflater;

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // This cast requires the root of the page layout to be a LinearLayout.
        container.removeView((LinearLayout) object);
    }

    @Override
    public final int getCount() {
        return images.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.images_array_layout, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.fullimage);
        Context context = this.context;
        Glide.with(context)
                .load(((File) images.get(position)).getPath()).into(imageView);
        container.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // A page matches its key by reference, since instantiateItem returns the view itself.
        return view == (LinearLayout) object;
    }
}

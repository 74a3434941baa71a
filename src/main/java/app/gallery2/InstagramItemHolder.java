/*
 * Holds one grid cell's views, looked up once when the holder is created, so binding a recycled
 * cell reuses them instead of searching the view tree again.
 */
package app.gallery2;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fendeno.sealdownloader.R;

/** One cell of the image and video grids (image_item_instagram). */
public final class InstagramItemHolder extends RecyclerView.ViewHolder {
    public final View container;
    public final ImageView thumbnail;
    public final View playIcon;

    /**
     * A missing id leaves the matching field null.
     */
    public InstagramItemHolder(View view) {
        super(view);
        container = view.findViewById(R.id.container);
        thumbnail = view.findViewById(R.id.thumbnail);
        playIcon = view.findViewById(R.id.play_icon);
    }
}

/*
 * A RecyclerView view holder with slots for four images and a root view; the constructor leaves
 * them all null until assigned.
 */
package app.ui.items;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageItemHolder extends RecyclerView.ViewHolder {
    public ImageView primaryImage;
    public ImageView secondaryImage;
    public ImageView iconView;
    public ImageView statusImage;
    public View rootView;

    public ImageItemHolder(View itemView) {
        super(itemView);
    }
}

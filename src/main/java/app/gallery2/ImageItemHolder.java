/*
 * Holds five ImageView references for a RecyclerView row. The constructor only passes the view to
 * ViewHolder, so every field stays null until something assigns it.
 */
package app.gallery2;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageItemHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public ImageView preview;
    public ImageView icon;
    public ImageView overlay;
    public ImageView action;

    public ImageItemHolder(View view) {
        super(view);
    }
}

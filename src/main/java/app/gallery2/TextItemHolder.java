/*
 * Holds two TextViews, two ImageViews and a LinearLayout for a row. The constructor sets none of
 * them, so each stays null until assigned.
 */
package app.gallery2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextItemHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public ImageView thumbnail;
    public LinearLayout container;
    public ImageView icon;
    public TextView subtitle;

    public TextItemHolder(View view) {
        super(view);
    }
}

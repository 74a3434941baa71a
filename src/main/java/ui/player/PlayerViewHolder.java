/*
 * Binds one settings-list row. It finds the title, subtitle and icon views and attaches a
 * HolderClickListener built with this holder and 1.
 */
package ui.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.COK2H_2;

import com.fendeno.sealdownloader.R;

import util.MediaUtil;

public final class PlayerViewHolder extends COK2H_2 {
    public static final int VIEW_TYPE = 0;
    public final TextView title;
    public final TextView subtitle;
    public final ImageView icon;
    /**
     * The PlayerControls passed in by whoever creates the row.
     */
    public final PlayerControls owner;

    public PlayerViewHolder(PlayerControls owner, View itemView) {
        super(itemView);
        this.owner = owner;
        if (MediaUtil.sdkLevel < 26) {
            // Make the item focusable on API levels below 26.
            itemView.setFocusable(true);
        }
        title = itemView.findViewById(R.id.exo_main_text);
        subtitle = itemView.findViewById(R.id.exo_sub_text);
        icon = itemView.findViewById(R.id.exo_icon);
        itemView.setOnClickListener(new HolderClickListener(this, 1));
    }
}

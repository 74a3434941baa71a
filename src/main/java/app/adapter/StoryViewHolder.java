/*
 * Holds one story row's four views; StoryAdapter.onCreateViewHolder assigns them after
 * construction, so each is null until then.
 */
package app.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 
 * holds the views of one story item
 */
public final class StoryViewHolder extends RecyclerView.ViewHolder {
	public RelativeLayout storyContainer;
	public ImageView storyImage;
	public ImageView videoIcon;
	public Button downloadButton;

	public StoryViewHolder(View placeholder) {
		super(placeholder);
	}
}

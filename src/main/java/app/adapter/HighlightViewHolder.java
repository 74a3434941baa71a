package app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fendeno.sealdownloader.R;

import de.hdodenhof.circleimageview.CircleImageView;

/*
 * 
 * to handle content of the highlights, such as user profile pic, full name, user name etc. 
 */
public final class HighlightViewHolder extends RecyclerView.ViewHolder {

	/**
	 * 	layout of the item
	 */
	public final LinearLayout itemLayout;
	/**
	 * 	to hold user profile pic
	 */
	public final CircleImageView imageView;
	/**
	 * 	for username
	 */
	public final TextView usernameView;
	/**
	 * 	for user's full name
	 */
	public final TextView fullNameView;

	/**
	 * The ids match UserViewHolder because both inflate item_userlist_placeholder.
	 * HighlightsAdapter hides both text views.
	 */
	public HighlightViewHolder(View v) {
		super(v);
		this.itemLayout = v.findViewById(R.id.rec_item_relativelative_layot);
		this.imageView = v.findViewById(R.id.story_item_imgview);
		this.usernameView = v.findViewById(R.id.rec_item_username);
		this.fullNameView = v.findViewById(R.id.rec_user_fullname);

	}
}

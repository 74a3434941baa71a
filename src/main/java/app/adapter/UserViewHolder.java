package app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fendeno.sealdownloader.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 
 * to render user's profile
 */
public final class UserViewHolder extends RecyclerView.ViewHolder {

	/**
	 * 	to hold the layout of recycler view item
	 */
	public final LinearLayout itemLayout;
	/**
	 * 	to hold story image
	 */
	public final CircleImageView storyImage;
	/**
	 * 	to hold username display in recycler view
	 */
	public final TextView username;
	/**
	 * 	to hold user fullname displayed in recycler view
	 */
	public final TextView fullName;

	/**
	 * These ids come from item_userlist_placeholder. HighlightViewHolder uses the same ids, and
	 * both adapters inflate this one layout. A missing id leaves its field null.
	 */
	public UserViewHolder(View v) {
		super(v);
		this.itemLayout = v.findViewById(R.id.rec_item_relativelative_layot);
		this.storyImage = v.findViewById(R.id.story_item_imgview);
		this.username = v.findViewById(R.id.rec_item_username);
		this.fullName = v.findViewById(R.id.rec_user_fullname);
	}
}

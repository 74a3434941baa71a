/*
 * Feeds a RecyclerView with highlight tray entries (ModelHighlightsUsrTray), building
 * HighlightViewHolder rows from the shared user-list layout. items and allItems start as one list
 * reference, and getFilter hands this adapter to UserFilter with mode 1. Binding hides both name
 * views and loads a cover image, falling back to the user's profile picture. Caught exceptions are
 * printed, so a bad entry leaves its row partly bound instead of crashing.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fendeno.sealdownloader.R;
import com.fendeno.sealdownloader.sociali.InstaFbStatusFragment;
import com.fendeno.sealdownloader.sociali.instastorysaver.models.storymodels.ModelHighlightsUsrTray;

import de.hdodenhof.circleimageview.CircleImageView;

import app.story.listeners.HighlightClickListener;
import app.media.ToastUtil;
import ui.player.ItemClickListener;

import java.util.ArrayList;

import filter.UserFilter;

/*
 * @see InstaFbStatusFragment
 */
public final class HighlightsAdapter extends RecyclerView.Adapter implements Filterable {

	/**
	 * 	host activity, used for inflating and image loading
	 */
	public final Activity activity;
	/**
	 * 	highlights currently shown
	 */
	public ArrayList items;
	/**
	 * 	full list as passed in
	 */
	public final ArrayList allItems;
	/**
	 * 	listener implemented by the hosting fragment
	 */
	public final HighlightClickListener callback;

	/**
	 * items and allItems point at the same list; because items is not final, reassigning it leaves
	 * allItems as the list first passed in.
	 */
	public HighlightsAdapter(FragmentActivity activity, ArrayList items, InstaFbStatusFragment callback) {
		this.activity = activity;
		this.items = items;
		this.callback = callback;
		this.allItems = items;
	}

	/**
	 * 	filters the highlight list
	 */
	@Override
	public Filter getFilter() {
		return new UserFilter(this,1);
	}

	@Override
	public int getItemCount() {
		// A null list shows zero rows.
		return items==null ? 0 : items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		HighlightViewHolder itemHolder = (HighlightViewHolder) holder;
		final Activity activity = this.activity;
		try{
			// Entries with a media count of zero or below clear the holder's image and click
			// listener and return here.
			if(((ModelHighlightsUsrTray)items.get(position)).getMedia_count()<=0){
				// Holders are recycled, so without this reset a skipped row would keep the
				// previous entry's image and click target.
				itemHolder.imageView.setImageDrawable(null);
				itemHolder.itemLayout.setOnClickListener(null);
				return;
			}
			TextView usernameView = itemHolder.usernameView;
			CircleImageView imageView = itemHolder.imageView;
			// Only the image is shown for a highlight; both text views are hidden.
			usernameView.setVisibility(View.GONE);
			itemHolder.fullNameView.setVisibility(View.GONE);
			try{
				// The ""+ turns a null URL into the text "null"; a null anywhere in the cover
				// chain throws and falls to the profile picture below.
				ToastUtil.with(activity).load(""+((ModelHighlightsUsrTray)items.get(position)).getCoverMedia().getCroppedImageVersion().getURL()).applyTransform().applyOptions().into(imageView);
			}catch(Exception e){
				System.out.println("errorisnnnnnn: "+e.getMessage());
				try{
					ToastUtil.with(activity).load(((ModelHighlightsUsrTray)items.get(position)).getUser().getProfile_pic_url()).applyTransform().applyOptions().into(imageView);
				}catch(Exception e1){
					System.out.println("errorisnnnnnn: "+e1.getMessage());
				}
			}
			// A new listener is built on each bind, carrying this adapter, the bound position and
			// code 2.
			itemHolder.itemLayout.setOnClickListener(new ItemClickListener(this,position,2));
		}catch(Exception e){
			// The outer catch also covers the cast and get(position), e.g. an element of another
			// type.
			System.out.println("errorisnnnnnn: "+e.getMessage());
		}
	}

	/**
	 * 	inflates the highlight item view
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false so the RecyclerView attaches the row itself while the parent still
		// supplies layout params.
		return new HighlightViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_userlist_placeholder, parent, false));
	}
}

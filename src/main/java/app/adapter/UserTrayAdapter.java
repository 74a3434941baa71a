/*
 * Feeds a RecyclerView with story tray entries (ModelUsrTray), using UserViewHolder rows from the
 * same layout as the highlights list. items and allItems start as one list, and getFilter passes
 * mode 2 to UserFilter. Binding sets username, full name and profile picture, each in its own try
 * so one missing part does not stop the rest; username and picture fall back from getUser() to
 * getOwner().
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fendeno.sealdownloader.R;
import com.fendeno.sealdownloader.sociali.InstaFbStatusFragment;
import com.fendeno.sealdownloader.sociali.instastorysaver.models.storymodels.ModelUsrTray;

import app.story.listeners.StoryTrayClickListener;
import app.media.ToastUtil;
import ui.player.ItemClickListener;

import java.util.ArrayList;

import filter.UserFilter;

/**
 * 
 * lists the users of the story tray
 * @see InstaFbStatusFragment
 */

public final class UserTrayAdapter extends RecyclerView.Adapter implements Filterable {

	public final Activity activity;
	/**
	 * 	tray entries currently shown
	 */
	public ArrayList items;
	/**
	 * 	full list as passed in
	 */
	public final ArrayList allItems;
	/**
	 * 	listener implemented by the hosting fragment
	 */
	public final StoryTrayClickListener callback;

	/**
	 * Both list fields share the list passed in; a later reassignment of items leaves allItems
	 * unchanged.
	 */
	public UserTrayAdapter(FragmentActivity activity, ArrayList items, InstaFbStatusFragment callback) {
		this.activity = activity;
		this.items = items;
		this.callback = callback;
		this.allItems = items;
	}

	/**
	 * 	filters the tray list
	 */
	@Override
	public Filter getFilter() {
		return new UserFilter(this, 2);
	}


	@Override
	public int getItemCount() {
		// A null list shows zero rows.
		return items==null ? 0:items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final Activity activity = this.activity;
		UserViewHolder itemHolder = (UserViewHolder) holder;
		try{
			// Only entries with a media count above zero are bound. Any other entry clears the
			// holder's views.
			if(((ModelUsrTray)items.get(position)).getMedia_count()>0 ){
				try{
					// ""+ turns a null username into "null"; a null user throws and the owner's
					// username is tried instead.
					itemHolder.username.setText(""+((ModelUsrTray)items.get(position)).getUser().getUsername());;
				}
				catch(Exception e){
					System.out.println("errorisnnnnnn: "+e.getMessage());
					try{
						itemHolder.username.setText(""+((ModelUsrTray)items.get(position)).getOwner().getUsername());
					}
					catch(Exception e1){
						System.out.println("errorisnnnnnn: "+e1.getMessage());
					}

				}
				// Full name has no owner fallback; on failure the view keeps whatever text it held
				// before.
				try{
					itemHolder.fullName.setText(""+((ModelUsrTray)items.get(position)).getUser().getFull_name());
				}catch(Exception e6){
					System.out.println("errorisnnnnnn: "+e6.getMessage());
				}

				try{
					ToastUtil.with(activity).load(""+((ModelUsrTray)items.get(position)).getUser().getProfile_pic_url()).applyOptions().applyTransform().into(itemHolder.storyImage);
				}
				catch(Exception e){
					System.out.println("errorisnnnnnn: "+e.getMessage());
					try{
						ToastUtil.with(activity).load(""+((ModelUsrTray)items.get(position)).getOwner().getProfile_pic_url()).applyOptions().applyTransform().into(itemHolder.storyImage);
					}
					catch(Exception e1){
						System.out.println("errorisnnnnnn: "+e1.getMessage());
					}
				}


				// Each bind builds a listener with this adapter, the bound position and code 3.
				itemHolder.itemLayout.setOnClickListener(new ItemClickListener(this,position,3));

				try{
					ToastUtil.with(activity).load(((ModelUsrTray)items.get(position)).getUser().getProfile_pic_url()).applyOptions().applyTransform().into(itemHolder.storyImage);
				}
				catch(Exception e){
					System.out.println("errorisnnnnnn: "+e.getMessage());
				}
			}
			else{
				// Recycled holders are emptied here so they do not keep a previous entry's text,
				// picture or click target.
				itemHolder.username.setText("");
				itemHolder.fullName.setText("");
				itemHolder.storyImage.setImageDrawable(null);
				itemHolder.itemLayout.setOnClickListener(null);
			}
		}catch(Exception e){
			// The outer catch covers the cast and get(position) as well.
			System.out.println("errorisnnnnnn: "+e.getMessage());
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflates the same layout HighlightsAdapter uses, without attaching to the parent.
		return new UserViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_userlist_placeholder, parent, false));
	}

}

package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fendeno.sealdownloader.R;
import com.fendeno.sealdownloader.sociali.InstaFbStatusFragment;
import com.fendeno.sealdownloader.sociali.instastorysaver.models.storymodels.ModelCandi;
import com.fendeno.sealdownloader.sociali.instastorysaver.models.storymodels.ModelInstaItem;

import app.story.listeners.AdShowListener;
import app.media.ToastUtil;

import java.util.ArrayList;

/*
 * @see StoryClickListener
 * @see InstaFbStatusFragment
 * 
 * to show stories of users/ highlights
 */
public final class StoryAdapter extends RecyclerView.Adapter {

	public final Activity activity;
	/**
	 * 	listener implemented by the hosting fragment
	 */
	public final AdShowListener callback;
	/**
	 * 	to get the media url content, whether video or image
	 */
	public final ArrayList items;
	/**
	 * 	key of the most recently bound item, user pk and item id
	 */
	public String lastKey = "";


	/**
	 * The list is kept by reference and is not filtered.
	 */
	public StoryAdapter(FragmentActivity activity, ArrayList items, InstaFbStatusFragment callback) {
		this.activity = activity;
		this.items = items;
		this.callback = callback;
	}

	@Override
	public int getItemCount() {

		return items==null ? 0:items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		StoryViewHolder itemHolder = (StoryViewHolder) holder;
		final Activity activity =this.activity;
		// The cast sits outside the try, so every entry must be a ModelInstaItem.
		final ModelInstaItem item = (ModelInstaItem) items.get(position);
		try{
			// Media type 2 is handled as video, and StoryClickListener opens it in the player.
			if(item.getMedia_type() == 2){
				itemHolder.videoIcon.setVisibility(View.VISIBLE);
			}else{itemHolder.videoIcon.setVisibility(View.GONE);}
			// The first image candidate is the thumbnail, even for videos. A failure is printed
			// and the listeners are still attached.
			ToastUtil.with(activity).load(((ModelCandi)item.getImage_versions2().getCandidates().get(0)).getUrl()).applyOptions().into(itemHolder.storyImage);

			System.out.println("response1122ff3344554444tt:  "+ ((ModelCandi) item.getImage_versions2().getCandidates().get(0)).getUrl());
		}catch(Exception e){
			e.printStackTrace();
		}

		// Action 0 opens the item in a viewer.
		itemHolder.storyContainer.setOnClickListener(new StoryClickListener(this, item, 0));

		try {
			// The key is pk, underscore, then id; pk 42 and id 7 give "42_7". If reading the user
			// throws, the id alone is used. The download listener built below keeps this key.
			lastKey= item.getUser().getPk()+"_"+item.getId();
		}catch (Exception e){
			lastKey= item.getId();
		}
		// Action 1 hands the item's url to the download callback.
		StoryClickListener listener = new StoryClickListener(this, item, 1);
		itemHolder.downloadButton.setOnClickListener(listener);
	}

	/**
	 * 	inflates the story item placeholder
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Views are looked up once per holder here, not on every bind.
		View placeholder = LayoutInflater.from(activity).inflate(R.layout.items_instastory_view_placeholder, parent, false);
		StoryViewHolder holder = new StoryViewHolder(placeholder);

		holder.storyContainer = placeholder.findViewById(R.id.relativinstastoryplace);
		final TextView prof_name = placeholder.findViewById(R.id.profileUserName);
		holder.storyImage = placeholder.findViewById(R.id.storyimgview);
		holder.videoIcon = placeholder.findViewById(R.id.storyVIDview);
		holder.downloadButton = placeholder.findViewById(R.id.insta_story_dl);
		return holder;
	}

}

package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.fendeno.sealdownloader.R;
import com.fendeno.sealdownloader.gallery.activity.ExoPlayerActivity;
import com.fendeno.sealdownloader.gallery.activity.FullImageActivity;
import com.fendeno.sealdownloader.sociali.instastorysaver.models.storymodels.ModelCandi;
import com.fendeno.sealdownloader.sociali.instastorysaver.models.storymodels.ModelInstaItem;
import com.fendeno.sealdownloader.sociali.instastorysaver.models.storymodels.ModelVersionOfVideo;

import app.media.ToastUtil;
import app.story.listeners.AdShowListener;

/**
 * There is one instance per bound view. The item and its download key are fixed when the row is
 * bound.
 */
public final class StoryClickListener implements View.OnClickListener {

	/**
	 * 	0 opens the item, any other value hands it to the download callback
	 */
	public final int action;
	/**
	 * 	adapter that owns the item
	 */
	public final StoryAdapter adapter;
	/**
	 * 	the clicked story item
	 */
	public final ModelInstaItem item;
	/**
	 * 	the adapter's key for this item, taken when built (the adapter's lastKey moves on with every bind)
	 */
	public final String key;

	public StoryClickListener(StoryAdapter adapter, ModelInstaItem item, int action) {
		this.action = action;
		this.adapter = adapter;
		this.item = item;
		this.key = adapter.lastKey;
	}

	/**
	 * 	opens the item in a viewer or passes its url to the download callback
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		switch (action) {
			case 0:

				int mediaType = item.getMedia_type();
				final Activity activity = adapter.activity;

				// For videos, the first video version is played. The name uses the current millis,
				// for example "allvideo123.mp4".
				if(mediaType == 2){
					activity.startActivity(
							new Intent(activity, ExoPlayerActivity.class)
									.putExtra("videourl", ((ModelVersionOfVideo) item.getVideo_versions().get(0)).getUrl())
									.putExtra("name","allvideo"+System.currentTimeMillis()+".mp4"));
				}
				else{
					// If the first image candidate cannot be read, a toast is shown and the error
					// is logged.
					try {
						Intent fullimgiten = new Intent(activity,FullImageActivity.class);
						fullimgiten.putExtra("myimgfile",((ModelCandi) item.getImage_versions2().getCandidates().get(0)).getUrl());
						activity.startActivity(fullimgiten);
					}catch (Exception e){
						ToastUtil.show(activity,activity.getResources().getString(R.string.somth_video_wrong));
						Log.e("Errorisnewis",e.getMessage());
					}
				}

				break;
			default:
				int mediaType1 = item.getMedia_type();
				AdShowListener callback = adapter.callback;
				// Video sends the first video url with ".mp4". Other types send the first image
				// candidate with ".png".
				if(mediaType1 == 2){
					callback.showAdsNow(((ModelVersionOfVideo) item.getVideo_versions().get(0)).getUrl(), key,".mp4");
				}else{
					callback.showAdsNow(((ModelCandi) item.getImage_versions2().getCandidates().get(0)).getUrl(), key,".png");
				}
				break;
		}
	}
}

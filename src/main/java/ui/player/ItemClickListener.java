/*
 * Dispatches a row click to one action chosen by type: changing playback speed, confirming a
 * gallery file delete, passing a highlight or story tray item to the adapter's callback, selecting
 * a quality row, or forwarding to FooterFragment.Ahx. The target is cast to the class its case
 * expects, so a mismatched pair throws ClassCastException.
 */
package ui.player;

import android.view.View;

import com.fendeno.sealdownloader.R;
import com.fendeno.sealdownloader.gallery.models.StatusSaverGalleryModel;
import com.fendeno.sealdownloader.sociali.instastorysaver.models.storymodels.ModelHighlightsUsrTray;
import com.fendeno.sealdownloader.sociali.instastorysaver.models.storymodels.ModelUsrTray;
import com.hyprmx.android.sdk.footer.FooterFragment;

import dialog.AlertDialogBuilder;
import app.gallery2.FileOptionsListener;
import app.gallery2.GalleryAdapter;
import app.listeners.DialogButtonListener;
import adapters.QualityAdapter;
import app.adapter.HighlightsAdapter;
import app.adapter.UserTrayAdapter;

import java.io.File;

/**
 * Click listener shared by several lists; {@link #type} selects the action for {@link #target}.
 */
public final class ItemClickListener implements View.OnClickListener {

	/**
	 * 0 is speed, 1 gallery delete, 2 highlights, 3 user tray and 4 quality; any other value goes
	 * to the footer.
	 */
	public final int type;

	public final Object target;

	/**
	 * Row index used to look up the adapter's item or speed, fixed when the listener is built.
	 */
	public final int position;

	public ItemClickListener(Object target, int position, int type) {
		this.type = type;
		this.target = target;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		int position = this.position;
		switch (type) {
			case 0:
				PlaybackSpeedAdapter holder = (PlaybackSpeedAdapter) target;
				int currentPosition = holder.selectedIndex;
				final PlayerControls owner = holder.controls;
				// Tapping the already selected speed skips the change but still dismisses the
				// settings window.
				if (position != currentPosition) {
					PlayerControls.setPlaybackSpeed(owner, holder.speeds[position]);
				}
				owner.settingsWindow.dismiss();
				break;
			case 1:
				GalleryAdapter galleryAdapter = (GalleryAdapter) target;
				String path = ((StatusSaverGalleryModel) galleryAdapter.files.get(position)).getPath();
				File fileToDelete = new File(path);
				// Nothing is deleted here. The positive button's FileOptionsListener receives the
				// adapter, the File, the position and the path, while the negative button gets
				// DialogButtonListener(2).
				AlertDialogBuilder builder = new AlertDialogBuilder(galleryAdapter.activity, 0);
				builder.setTitle(R.string.del_tit);
				builder.setMessage(R.string.are_sure_del);
				builder.params.cancelable = false;
				builder.setNegativeButton(R.string.nn, new DialogButtonListener(2))
						.setPositiveButton(R.string.yyy, new FileOptionsListener(galleryAdapter, fileToDelete, position, path))
						.show();
				break;
			case 2:
				HighlightsAdapter adapterh = (HighlightsAdapter) target;
				System.out.println("response1122ff334455:   workingggg");
				ModelHighlightsUsrTray data = (ModelHighlightsUsrTray) adapterh.items.get((position));
				adapterh.callback.onclickUserHighlightsListItem(position, data);
				break;
			case 3:
				UserTrayAdapter adapteru = (UserTrayAdapter) target;
				System.out.println("response1122ff334455:   workingggg");
				ModelUsrTray datau = (ModelUsrTray) adapteru.items.get((position));
				adapteru.callback.onclickUserStoryListeItem(position, datau);
				break;
			case 4:
				QualityAdapter adapterm = (QualityAdapter) target;
				// Stores the new selection, then notifyDataSetChanged rebinds every row so both
				// the old and the new selection redraw.
				adapterm.setSelectedPosition(position);
				adapterm.notifyDataSetChanged();
				break;
			default:
				FooterFragment.Ahx((FooterFragment) target, position, view);
		}
	}
}

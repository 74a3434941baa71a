/*
 * Shows an error toast for the download activity when run, choosing the message by mode: mode 0
 * gives a fixed detail error, and any other mode gives a localized string resource.
 */
package app.solletor.dialog;

import android.content.Context;

import app.media.ToastUtil;
import com.fendeno.sealdownloader.R;
import com.fendeno.sealdownloader.solletor.SnapChatBulkStoryDownloader;

public final class ErrorDialogRunnable implements Runnable {
	public final int mode;
	public final SnapChatBulkStoryDownloader context;
	
	public ErrorDialogRunnable(SnapChatBulkStoryDownloader activity, int mode){
		this.mode = mode;
		this.context = activity;
	}
	
	@Override
	public final void run() {
		// The activity serves as the Context for both the toast and the resource lookup.
		Context context = this.context;
		switch (mode) {
		case 0:
			ToastUtil.showToast(context, "Error Getting Detail !!!");
			break;
	
		default:
			ToastUtil.showToast(context, ""+context.getString(R.string.error_occ));
			break;
		}
	}

}

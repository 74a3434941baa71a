/*
 * Dialog click listener that asks the RefreshFragment's host activity for write access to external
 * storage.
 */
package app.ui.tasks;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

public final class ExternalStorageDialogListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final RefreshFragment owner;

    public ExternalStorageDialogListener(RefreshFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Both branches make the same request and ignore which button was pressed; the result
        // arrives in the activity's permission callback with request code 123, and requireActivity
        // throws IllegalStateException if the fragment is detached.
        switch (mode){
            case 0:{
                ActivityCompat.requestPermissions(owner.requireActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
            } break;
            default:{
                ActivityCompat.requestPermissions(owner.requireActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
            }
        }
    }
}

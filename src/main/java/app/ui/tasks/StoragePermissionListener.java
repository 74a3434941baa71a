/*
 * Dialog click listener that asks the MainFragment's stored activity for write access to external
 * storage.
 */
package app.ui.tasks;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

public final class StoragePermissionListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final MainFragment owner;

    public StoragePermissionListener(MainFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Both modes make the identical request and ignore which button was pressed; the result
        // reaches the activity's permission callback with request code 123.
        switch (mode){
            case 0:{
                ActivityCompat.requestPermissions(owner.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
            } break;
            default:{
                ActivityCompat.requestPermissions(owner.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
            }
        }
    }
}

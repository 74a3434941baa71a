/*
 * Deletes one file from an InstagramFileAdapter's list when the positive button of a confirm
 * dialog is pressed. On success it reports the path to the adapter's deleteCallback, drops the
 * entry at the captured position and redraws the list. If delete returns false, nothing changes.
 */
package app.gallery2;

import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;

public final class DeleteFileListener implements DialogInterface.OnClickListener {
    public final int type;
    public final InstagramFileAdapter adapter;
    public final int position;

    public DeleteFileListener(InstagramFileAdapter adapter, int position, int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (type) {
            case 0:
            default: {
                ArrayList files = adapter.files;
                try {
                    if (!((File) files.get(position)).delete()) {
                        return;
                    }
                    System.out.println("mudatauriis = " + ((File) files.get(position)).getAbsolutePath());
                    // The File entry keeps its path after the delete, so reading it again here
                    // still gives the deleted file's path.
                    adapter.deleteCallback.onFileDeleted(((File) files.get(position)).getAbsolutePath());
                    files.remove(position);
                    // notifyDataSetChanged rebinds the rows, so each row gets new listeners whose
                    // positions match the shortened list.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Any exception, such as a position past the end of the list, is only printed
                    // and no message is shown.
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}

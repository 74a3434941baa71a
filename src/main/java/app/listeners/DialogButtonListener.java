/*
 * Routes a dialog button click by the kind fixed at construction. Kinds 0, 1 and 3 forward the
 * dialog and button to static handlers in DownloadMainFragment, MainActivity and
 * InstaFbStatusFragment. Every other kind only dismisses the dialog.
 */
package app.listeners;

import android.content.DialogInterface;

import com.fendeno.sealdownloader.DownloadMainFragment;
import com.fendeno.sealdownloader.MainActivity;
import com.fendeno.sealdownloader.sociali.InstaFbStatusFragment;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final int kind;

    public DialogButtonListener(final int kind){
        super();
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button){
        // Kinds 2, 4 and any unmatched value, including negatives, take the same dismiss path.
        switch (this.kind) {
            case 0:
                DownloadMainFragment.Companion.dismissDialog(dialog, button);
                return;
            case 1:
                MainActivity.onNoticeDialogClick(dialog, button);
                 return;
            case 2:
                dialog.dismiss();
                 return;
            case 3:
                InstaFbStatusFragment.onLoginDialogClick(dialog, button);
                 return;
            case 4:
                dialog.dismiss();
                 return;
            default:
                dialog.dismiss();
        }
    }
}

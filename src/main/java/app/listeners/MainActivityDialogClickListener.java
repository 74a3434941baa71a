/*
 * Routes a dialog button press to one of four MainActivity static handlers, chosen by the which
 * value fixed at construction. The activity, the dialog and the platform's button id are passed
 * through unchanged.
 */
package app.listeners;

import android.content.DialogInterface;

import com.fendeno.sealdownloader.MainActivity;

public final class MainActivityDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * This is set by the creator and is separate from onClick's button argument: 0 is positive, 1
     * negative, 2 neutral, and anything else goes to the settings handler.
     */
    public final int which;

    public final MainActivity activity;

    public MainActivityDialogClickListener(MainActivity activity, final int which){
        super();
        this.which = which;this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {
       int which = this.which;
       MainActivity activity = this.activity;
       switch (which) {
            case 0:
                MainActivity.onDialogPositiveClick(activity, dialog, button);
                return;
            case 1:
                MainActivity.onDialogNegativeClick(activity, dialog, button);
                return;
            case 2:
                MainActivity.onDialogNeutralClick(activity, dialog, button);
                return;
            default:
               MainActivity.onDialogSettingsClick(activity, dialog, button);
        }
    }
}

/*
 * When the switch is toggled, saves its state as the biometric preference and then asks the
 * activity to run a follow-up task on the UI thread.
 */
package app.gallery;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.fendeno.sealdownloader.gallery.activity.GalleryActivity;

import app.notify.PreferenceStore;
import app.ui.ActivityRunnable;

public final class GalleryToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final GalleryActivity activity;
    public final SwitchCompat switchView;

    public GalleryToggleListener(GalleryActivity activity, SwitchCompat switchView) {
        this.activity = activity;
        this.switchView = switchView;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z10) {
        GalleryActivity activity = this.activity;
        // The state is read before setChecked runs, and this read value, not z10, is the one
        // saved.
        activity.switchChecked = switchView.isChecked();
        switchView.setChecked(z10);
        new PreferenceStore(activity).setBiometricEnabled(activity.switchChecked);
        activity.runOnUiThread(new ActivityRunnable(activity, 16));
    }
}

/*
 * Wraps a Context and, on API 26 and above, makes sure a notification channel whose id is the
 * app's package name exists before anything posts to it. The constructor fetches the
 * NotificationManager and creates the channel only when it is absent, using the app name as label,
 * low importance, no lights or vibration, a bundled raw sound and badges on. Callers then read
 * notificationManager and baseContext to post.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Build;

import com.fendeno.sealdownloader.R;

public final class ChannelContext extends ContextWrapper {
    /**
     * Filled from the app_name string only when this constructor creates the channel; otherwise it
     * keeps its earlier value, empty until then.
     */
    public static String appName = "";
    public final Context baseContext;
    /**
     * Stays null below API 26, so callers must fetch the service themselves in that case.
     */
    public NotificationManager notificationManager;

    public ChannelContext(Context context) {
        super(context);
        this.baseContext = context;
        if (Build.VERSION.SDK_INT >= 26) {
            if (this.notificationManager == null) {
                this.notificationManager = (NotificationManager) getSystemService("notification");
            }
            if (this.notificationManager.getNotificationChannel(context.getPackageName()) == null) {
                NotificationChannel lowImportance;
                appName = context.getResources().getString(R.string.app_name);
                lowImportance = new NotificationChannel(context.getPackageName(), context.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
                lowImportance.setDescription(context.getResources().getString(com.fendeno.sealdownloader.R.string.aio_auto));
                lowImportance.enableLights(false);
                lowImportance.enableVibration(false);
                lowImportance.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/notification"), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                lowImportance.setShowBadge(true);
                if (this.notificationManager == null) {
                    this.notificationManager = (NotificationManager) getSystemService("notification");
                }
                this.notificationManager.createNotificationChannel(lowImportance);
            }
        }
    }
}

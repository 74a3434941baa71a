/*
 * Posts a notification that reopens MainActivity with CLEAR_TOP when tapped, either through the
 * platform Notification.Builder or through CompatNotificationBuilder. Each method builds a
 * one-shot PendingIntent and creates a ChannelContext so the package-named channel exists. It then
 * sets title, text, icon, sound and auto-cancel and calls notify with an id from
 * ToastUtil.generateId(5). Failures are only printed, never passed back to the caller.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import com.fendeno.sealdownloader.MainActivity;
import com.fendeno.sealdownloader.R;

import app.media.ToastUtil;
import compat.CompatNotificationBuilder;

public abstract class NotificationHelper {
    public static final String[] BrowserUserAgents = {
        "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/114.0.0.0 Safari/537.36 Edg/106.0.1370.52",
        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/114.0.0.0 Safari/537.36"
    };
    public static final String[] InstagramUserAgents = {
        "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+",
        "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+",
    };

    public static void showDownloadNotification(Context context, String title, String text) {
        Uri sound;
        try {
            // Request code for the PendingIntent, taken from ToastUtil.generateId(5); a separate
            // id is drawn later for the notification itself.
            int requestId = ToastUtil.generateId(5);
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets the tap fire only once; API 31 and above require a mutability
            // flag, here FLAG_IMMUTABLE.
            PendingIntent activity = PendingIntent.getActivity(context, requestId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131886093");
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Constructing ChannelContext creates the package-named channel on API 26+, so the
            // builder below can target that channel id.
            ChannelContext channelContext = new ChannelContext(context);
            // The Notification.Builder(Context, String) constructor exists from API 26; the
            // channel id passed is the package name, and auto-cancel removes the notification once
            // tapped.
            Notification.Builder builder = new Notification.Builder(channelContext.getApplicationContext(), channelContext.baseContext.getPackageName()).setContentIntent(activity).setContentTitle(title).setContentText(text).setSmallIcon(R.drawable.ic_download_yellow).setSound(sound).setDefaults(Notification.DEFAULT_SOUND).setAutoCancel(true);
            int notificationId = ToastUtil.generateId(5);
            // ChannelContext only fills notificationManager on API 26+, so it is fetched here when
            // still null.
            if (channelContext.notificationManager == null) {
                channelContext.notificationManager = (NotificationManager) channelContext.getSystemService("notification");
            }
            channelContext.notificationManager.notify(notificationId, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same notification as above, but built through CompatNotificationBuilder on the package-named
     * channel. A ChannelContext is built first so the channel exists on API 26+.
     */
    public static void showLegacyNotification(Context context, String title, String text) {
        Uri sound;
        try {
            int requestId = ToastUtil.generateId(5);
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent activity = PendingIntent.getActivity(context, requestId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131886093");
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            ChannelContext channelContext = new ChannelContext(context);
            // Uses the same package-named channel id that ChannelContext created above.
            CompatNotificationBuilder compatBuilder = new CompatNotificationBuilder(context, channelContext.baseContext.getPackageName());
            compatBuilder.notification.icon = R.drawable.ic_download_yellow;
            compatBuilder.contentTitle = CompatNotificationBuilder.limitCharSequenceLength(title);
            compatBuilder.contentText = CompatNotificationBuilder.limitCharSequenceLength(text);
            // Setting FLAG_AUTO_CANCEL directly has the same effect as setAutoCancel(true) in the
            // other method.
            compatBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
            compatBuilder.setSound(sound);
            // Assignment replaces any defaults set earlier rather than adding DEFAULT_SOUND to
            // them.
            compatBuilder.notification.defaults = Notification.DEFAULT_SOUND;
            compatBuilder.contentIntent = activity;
            Notification n= compatBuilder.build();
            // The manager comes from the passed context, not from channelContext, and notify gets
            // a fresh id from generateId(5).
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            notificationManager.notify(ToastUtil.generateId(5), n);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

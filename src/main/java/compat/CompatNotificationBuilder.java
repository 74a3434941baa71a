/*
 * Collects a notification's parts in two places: the icon, sound, defaults and flags on a plain
 * Notification used only as storage, and the title, text and tap intent in public fields. build
 * copies all of them into a NotificationCompat.Builder for the stored channel and returns the
 * result, so every field must be set before build is called.
 */
package compat;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

/**
 * NotificationCompat.Builder in the form NotificationHelper fills it: the notification's fields
 * (icon, defaults, flags, sound) set on {@link #notification}, texts and the tap intent as fields.
 */
public final class CompatNotificationBuilder {
    /**
     * The cap is 5 * 1024 = 5120 characters.
     */
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;
    private final Context context;
    private final String channelId;
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;

    public CompatNotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /**
     * Returns null and any sequence of up to 5120 characters unchanged. A longer one is cut to its
     * first 5120 characters, so a 6000-character text comes back with 5120.
     */
    public static CharSequence limitCharSequenceLength(CharSequence cs) {
        if (cs != null && cs.length() > MAX_CHARSEQUENCE_LENGTH) return cs.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        return cs;
    }

    public void setFlag(int mask, boolean value) {
        // true ORs the mask in and false clears exactly the mask's bits. For example, flags 0b0011
        // with mask 0b0010 and value false gives 0b0001.
        notification.flags = value ? notification.flags | mask : notification.flags & ~mask;
    }

    public void setSound(Uri sound) {
        notification.sound = sound;
    }

    public Notification build() {
        // A null channelId is passed on as the empty string.
        Notification built = new NotificationCompat.Builder(context, channelId == null ? "" : channelId)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setSound(notification.sound)
                .setDefaults(notification.defaults)
                .build();
        // OR rather than assignment, so flags the builder set on its own are kept next to the
        // stored ones.
        built.flags |= notification.flags;
        return built;
    }
}

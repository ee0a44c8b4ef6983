package channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The app's notification channels (API 26 and up): "notes" carries the notes' notifications,
 * "persistent" the quick-add notification of NotificationService.
 */
public final class ChannelHelper {
    public static final String NOTE_CHANNEL_ID = "notes";
    public static final String PERSISTENT_CHANNEL_ID = "persistent";

    private ChannelHelper() {
    }

    /** The notes channel under the given (localized) name; notes pop up on screen. */
    public static NotificationChannel createChannel(String name) {
        return new NotificationChannel(NOTE_CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * Notes vibrate with the channel's sound. A group with a sound of its own posts silently and
     * its sound and vibration come from RingtonePlayer instead.
     */
    public static void configure(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    /** The quick-add channel: low importance, so the ongoing notification makes no sound. */
    public static NotificationChannel createPersistentChannel(String name) {
        NotificationChannel channel = new NotificationChannel(PERSISTENT_CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
        channel.setShowBadge(false);
        return channel;
    }

    /** The notes channel as the system holds it (the user may have changed it), or null. */
    public static NotificationChannel getNoteChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel(NOTE_CHANNEL_ID);
    }

    /** The quick-add channel as the system holds it, or null before it was first created. */
    public static NotificationChannel getPersistentChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel(PERSISTENT_CHANNEL_ID);
    }
}

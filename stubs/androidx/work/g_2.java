/*
 * Keeps the three values given to its constructor and returns them unchanged.
 */
package androidx.work;

import android.app.Notification;

/** Stand-in for WorkManager's ForegroundInfo, kept here under its obfuscated name. */
public final class g_2 {
    private final int notificationId;
    private final Notification notification;
    private final int foregroundServiceType;

    public g_2(int notificationId, Notification notification, int foregroundServiceType) {
        this.notificationId = notificationId;
        this.notification = notification;
        this.foregroundServiceType = foregroundServiceType;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public Notification getNotification() {
        return notification;
    }

    public int getForegroundServiceType() {
        return foregroundServiceType;
    }
}

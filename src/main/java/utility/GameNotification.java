/*
 * Posts one notification each time its broadcast arrives, unless GamePreferences has notifications
 * turned off. On Android O and later it registers the channel first and builds against it; earlier
 * versions use the builder without a channel. A tap opens Splash in a new task and dismisses the
 * notification.
 */
package utility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dorlario.big2.R;
import com.dorlario.big2.Splash;

/** Posts the daily reminder on each of HomeScreen's alarms, while notifications are on. */
public class GameNotification extends BroadcastReceiver {
    static final String CHANNEL = "daily_reminder";
    /**
     * A fixed id means each post replaces one still showing instead of stacking a second.
     */
    static final int ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!GamePreferences.isNotificationOn()) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists under this id leaves a single channel, so
            // doing it on every broadcast does not pile up channels.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // NEW_TASK is needed because the activity is started from a receiver's context rather than
        // from an activity.
        Intent open = new Intent(context, Splash.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        PendingIntent tap = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_text))
                .setContentIntent(tap)
                .setAutoCancel(true);
        manager.notify(ID, builder.build());
    }
}

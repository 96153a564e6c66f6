package androidx.work.impl.foreground;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.work.impl.k0.x;

/** Stand-in for WorkManager's SystemForegroundDispatcher, kept here under its obfuscated name. */
public class b_2 {
    static final String SERVICE = "androidx.work.impl.foreground.SystemForegroundService";
    static final String ACTION_NOTIFY = "ACTION_NOTIFY";

    /** createNotifyIntent: asks the foreground service to show the work's notification. */
    public static Intent d(Context context, x id, androidx.work.g_2 info) {
        Intent intent = new Intent(ACTION_NOTIFY);
        intent.setComponent(new ComponentName(context, SERVICE));
        intent.putExtra("KEY_NOTIFICATION_ID", info.getNotificationId());
        intent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", info.getForegroundServiceType());
        intent.putExtra("KEY_NOTIFICATION", info.getNotification());
        intent.putExtra("KEY_WORKSPEC_ID", id.a);
        intent.putExtra("KEY_GENERATION", id.b);
        return intent;
    }
}

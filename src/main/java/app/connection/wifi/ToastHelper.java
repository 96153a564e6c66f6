package app.connection.wifi;

import android.app.Activity;
import android.widget.Toast;

/** Shows a toast from any thread, on the activity's UI thread. */
public final class ToastHelper {
    private ToastHelper() {
    }

    public static void show(final Activity activity, final String message) {
        activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_SHORT).show());
    }
}

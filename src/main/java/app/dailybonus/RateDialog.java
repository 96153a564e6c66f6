package app.dailybonus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.dorlario.big2.R;

import utility.GamePreferences;

/** Asks the user to rate the game; rating opens its store page and stops the asking. Shows itself. */
public class RateDialog {
    public RateDialog(final Activity activity) {
        new AlertPopup(activity)
                .setCloseButtonVisible(true)
                .setMessage(activity.getString(R.string.rate_msg))
                .setLeftButton(activity.getString(R.string.later), R.drawable.red_btn, AlertPopup::dismiss)
                .setRightButton(activity.getString(R.string.rate_now), R.drawable.blue_btn, popup -> {
                    GamePreferences.setRated(true);
                    popup.dismiss();
                    openPage(activity, activity.getString(R.string.store_page_url) + activity.getPackageName());
                });
    }

    static void openPage(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ignored) {
            // nothing on this device opens web pages
        }
    }
}

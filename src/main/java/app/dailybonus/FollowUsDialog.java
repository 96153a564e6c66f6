package app.dailybonus;

import android.app.Activity;

import com.dorlario.big2.R;

import utility.GamePreferences;

/** After a won game, asks a user who doesn't follow the game yet to follow its page. Shows itself. */
public class FollowUsDialog {
    public FollowUsDialog(final Activity activity) {
        if (GamePreferences.isFollowingUs()) return;
        new AlertPopup(activity)
                .setCloseButtonVisible(true)
                .setMessage(activity.getString(R.string.follow_msg))
                .setRightButton(activity.getString(R.string.follow), R.drawable.blue_btn, popup -> {
                    GamePreferences.setFollowingUs(true);
                    popup.dismiss();
                    RateDialog.openPage(activity, activity.getString(R.string.store_page_url) + activity.getPackageName());
                });
    }
}

/*
 * Shows an end-of-game dialog, sized in proportion to the screen width, that reports a win or a
 * loss from the sign of a chip amount and offers a video action and a store action. The video and
 * store buttons dismiss the dialog and post message 2 or 6 to HomeScreen.handler when that handler
 * exists. When the device is offline, the video button shows a one-button TwoButtonPopup alert
 * instead. Closing through the close button or the back key cancels the dialog, which requests an
 * interstitial. Every close after a win may also show a FollowUsDialog to players who have not
 * purchased.
 */
package app.dailybonus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlario.big2.HomeScreen;
import com.dorlario.big2.R;

import java.util.Random;

import ads.AdCallback;
import utility.GamePreferences;
import utility.GameUtils;
import utility.SoundManager;

public class WinLoseDialog {
    private final Activity activity;
    private Dialog dialog;
    private final Context appContext;
    private final String title;
    /**
     * Only the sign matters for the outcome, and zero counts as a win.
     */
    private long amount;

    /**
     * Same width-proportional scaling against 393 units; at screenWidth 1080, scale(330) = 356400
     * / 393 = 906, and the frame height is 906 * 370 / 330 = 1015.
     */
    private int scale(int unscaledDp) {

        int scaledDp = GameUtils.screenWidth * unscaledDp / 393;
        return scaledDp;
    }

    private void buildDialog() {

        dialog = new Dialog(activity, R.style.Theme_Transparent);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_youwinscreen);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.windowAnimations = R.style.SlideAnimation;


        // Fetched once and captured by all three click listeners.
        final SoundManager soundManager=SoundManager.getInstance(appContext);

        Typeface racingSansFont = Typeface.createFromAsset(activity.getApplicationContext().getAssets(),
                "fonts/cambriab_bold.ttf");

        FrameLayout.LayoutParams params;
        LinearLayout.LayoutParams linearLayout;
        int newWidth;

        newWidth = scale(330);
        params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.frmmain_Popoup).getLayoutParams();
        params.width = newWidth;
        params.height = newWidth *370 / 330;


        newWidth = scale(330);
        params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.titlefrm).getLayoutParams();
        params.height = newWidth * 50 / 330;
        params.topMargin = newWidth * 3 / 330;
        // At width 906 this margin is 906 / 330 = 2 pixels after truncation.
        params.rightMargin = newWidth / 330;

        newWidth = scale(330);
        TextView titleTextView = (TextView) dialog.findViewById(R.id.titleof_tv);
        params = (FrameLayout.LayoutParams) titleTextView.getLayoutParams();

        params.bottomMargin = newWidth * 3 / 330;

        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
        titleTextView.setTypeface(racingSansFont);
        titleTextView.setText(title);

        newWidth = scale(40);
        params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.close_btn).getLayoutParams();
        params.height = newWidth;
        params.width = newWidth;
        params.topMargin = params.rightMargin = newWidth * 3 / 40;

        TextView win_loseText = (TextView) dialog.findViewById(R.id.winLost_txt_tv);
        win_loseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(23));
        win_loseText.setTypeface(racingSansFont);
        // The same amount >= 0 test as the dismiss listener picks the heading, so a zero result
        // reads as a win.
        win_loseText.setText(activity.getResources().getString((amount >= 0) ? R.string.you_win : R.string.you_lost));

        newWidth = scale(120);
        linearLayout = (LinearLayout.LayoutParams) dialog.findViewById(R.id.chipsdata_lin).getLayoutParams();
        linearLayout.width = newWidth;
        linearLayout.height = newWidth * 35 / 120;
        linearLayout.topMargin = newWidth * 7 / 120;

        newWidth = scale(18);
        linearLayout = (LinearLayout.LayoutParams) dialog.findViewById(R.id.chips_iv).getLayoutParams();
        linearLayout.height = newWidth;
        linearLayout.width = newWidth;
        linearLayout.rightMargin = newWidth * 5 / 18;


        TextView winLoseTextView = (TextView) dialog.findViewById(R.id.winLost_tv);
        winLoseTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));
        winLoseTextView.setTypeface(racingSansFont);
        // The raw amount, with its sign, is passed to GameUtils.formatCompact.
        winLoseTextView.setText(GameUtils.formatCompact(amount, false));

        newWidth = scale(300);

        linearLayout = (LinearLayout.LayoutParams) dialog.findViewById(R.id.ernchips_txt_tv).getLayoutParams();
        linearLayout.width = newWidth;
        linearLayout.height = newWidth * 30 / 300;
        linearLayout.topMargin = newWidth * 5 / 300;

        ((TextView) dialog.findViewById(R.id.ernchips_txt_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));
        ((TextView) dialog.findViewById(R.id.ernchips_txt_tv)).setTypeface(racingSansFont);

        newWidth = scale(300);
        linearLayout = (LinearLayout.LayoutParams) dialog.findViewById(R.id.linViews).getLayoutParams();

        linearLayout.width = newWidth;
        linearLayout.topMargin = newWidth * 30 / 300;
        linearLayout.bottomMargin = newWidth * 20 / 300;

        ((TextView) dialog.findViewById(R.id.freeChips_txt_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(14));
        ((TextView) dialog.findViewById(R.id.freeChips_txt_tv)).setTypeface(racingSansFont);

        newWidth = scale(62);
        linearLayout = (LinearLayout.LayoutParams) dialog.findViewById(R.id.video_iv).getLayoutParams();
        linearLayout.height = newWidth;
        linearLayout.width = newWidth;
        linearLayout.topMargin = newWidth * 20 / 62;
        linearLayout.bottomMargin = newWidth * 10 / 62;


        newWidth = scale(87);
        linearLayout = (LinearLayout.LayoutParams) dialog.findViewById(R.id.Video_tv).getLayoutParams();
        linearLayout.width = newWidth;
        linearLayout.height = newWidth * 35 / 87;


        ((TextView) dialog.findViewById(R.id.Video_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(13));
        ((TextView) dialog.findViewById(R.id.Video_tv)).setTypeface(racingSansFont);

        ((TextView) dialog.findViewById(R.id.store_txt_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(14));
        ((TextView) dialog.findViewById(R.id.store_txt_tv)).setTypeface(racingSansFont);

        newWidth = scale(62);
        linearLayout = (LinearLayout.LayoutParams) dialog.findViewById(R.id.store_iv).getLayoutParams();
        linearLayout.height = newWidth;
        linearLayout.width = newWidth;
        linearLayout.topMargin = newWidth * 20 / 62;
        linearLayout.bottomMargin = newWidth * 10 / 62;


        newWidth = scale(87);
        linearLayout = (LinearLayout.LayoutParams) dialog.findViewById(R.id.store_tv).getLayoutParams();
        linearLayout.width = newWidth;
        linearLayout.height = newWidth * 35 / 87;


        ((TextView) dialog.findViewById(R.id.store_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(13));
        ((TextView) dialog.findViewById(R.id.store_tv)).setTypeface(racingSansFont);

        // The video button first checks connectivity; when offline, this dialog stays open and a
        // mode 1 alert with a single OK button appears above it.
        dialog.findViewById(R.id.Video_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundManager.playSound(SoundManager.buttonSoundId);
                if (GamePreferences.isNetworkConnected(appContext)) {
                    dialog.dismiss();
                    // The dialog is dismissed even when no HomeScreen handler exists, in which
                    // case message 2 is not sent.
                    if (HomeScreen.handler != null) {
                        Message msg = new Message();
                        msg.what = 2;
                        HomeScreen.handler.sendMessage(msg);
                    }

                } else {
                    new TwoButtonPopup(activity,
                            activity.getResources().getString(R.string.Alert_msg),
                            activity.getString(R.string.CrosscheckConnectivity),
                            activity.getString(R.string.ok), "", 1);

                }
            }
        });

        // The store button always dismisses and sends message 6 only when the handler exists.
        dialog.findViewById(R.id.store_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundManager.playSound(SoundManager.buttonSoundId);
                dialog.dismiss();
                if (HomeScreen.handler != null) {
                    Message msg = new Message();
                    msg.what = 6;
                    HomeScreen.handler.sendMessage(msg);


                }
            }
        });
        dialog.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundManager.playSound(SoundManager.buttonSoundId);
                // cancel runs the cancel listener and then the dismiss listener, so both the
                // interstitial request and the follow-up check happen.
                dialog.cancel();
            }
        });
        // The dismiss listener runs on every close path, whether through the buttons, the close
        // button or back. Its parameter shadows the dialog field. After a loss nothing follows;
        // after a win, purchasers get nothing, and others get a FollowUsDialog on about half of
        // closes through nextBoolean.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                if (amount >= 0) {
                    if (GamePreferences.isPurchased()) {
                        // no follow-up popup
                    } else {
                        if (new Random().nextBoolean()) {
                            new FollowUsDialog(activity);
                        }
                    }

                }

            }
        });

        // Only cancellation, through the close button or the back key, requests an interstitial;
        // the video and store buttons dismiss without one. The callback only calls its super
        // method, so nothing waits on the ad.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                GamePreferences.getInstance().helper.showInterstitial(new AdCallback() {
                    @Override
                    public void onFinished(boolean success) {
                        super.onFinished(success);


                    }
                });
            }
        });


        // The same sequence as in TwoButtonPopup: show while not focusable, copy the activity's
        // system UI visibility, then allow focus.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();

            dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());

            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            activity.overridePendingTransition(R.anim.outfromleft, 0);

        }


    }

    public WinLoseDialog(Activity activity, String title, long chips) {
        // appContext must be set before buildDialog, because the sound manager and the network
        // check read it.
        this.appContext = activity.getApplicationContext();
        this.activity = activity;
        this.title = title;

        this.amount = chips;
        // Construction builds and shows the dialog, so callers need not keep the returned object.
        buildDialog();
    }

}

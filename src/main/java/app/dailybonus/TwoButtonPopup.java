/*
 * Builds and immediately shows a popup with up to three buttons, sized in proportion to the screen
 * width. An integer mode decides which buttons are visible, their colours and what each click
 * does. The constructor stores the upper-cased title and button labels, the message and the mode
 * before calling buildDialog, which reads all of them. Clicks can change shared static game state
 * in HomeScreen, Playing, GameUtils and GamePreferences, finish the activity, open CoinMarket, or
 * post message 26 to Playing's handler. Mode 4's left button calls saveDate to record the current
 * day.
 */
package app.dailybonus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlario.big2.CoinMarket;
import com.dorlario.big2.HomeScreen;
import com.dorlario.big2.Playing;
import com.dorlario.big2.R;

import java.util.Calendar;

import me.grantland.widget.AutofitTextView;

import utility.GamePreferences;
import utility.GameUtils;
import utility.SoundManager;

public class TwoButtonPopup {

    private Activity activity;
    private Dialog dialog;
    private int mode;
    private String message;

    /**
     * Maps a size from a 393-unit-wide reference layout onto the current screen width, with
     * integer division truncating the result; with screenWidth 1080, scale(361) = 389880 / 393 =
     * 992.
     */
    private int scale(int unscaledDp) {

        int scaledDp = GameUtils.screenWidth * unscaledDp / 393;
        return scaledDp;
    }

    /**
     * Inflates popup_simple, sizes every view, sets the texts, chooses button backgrounds and
     * visibility by mode, attaches the click listeners, then shows the dialog; the context
     * argument is used only to fetch the SoundManager inside the listeners.
     */
    @SuppressLint("CutPasteId")
    private void buildDialog(final Context context)
    {

        dialog = new Dialog(activity, R.style.Theme_Transparent);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_simple);
        // Being cancelable lets the back key close the popup in every mode, including modes whose
        // buttons are all hidden.
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.windowAnimations = R.style.SlideAnimation;

        Context appContext = activity.getApplicationContext();

        Typeface racingSansFont = Typeface.createFromAsset(appContext.getAssets(),
                "fonts/cambriab_bold.ttf");


        FrameLayout.LayoutParams params;
        LinearLayout.LayoutParams linearLayout;
        int newWidth;


        newWidth = scale(361);
        // Layout params are edited in place before show(), so the new sizes take effect at the
        // first layout pass.
        params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.frmmain).getLayoutParams();
        params.width = newWidth;
        // Height keeps the 361:282 ratio of the main frame; at width 992 that is 279744 / 361 =
        // 774.
        params.height = newWidth * 282 / 361;

        // Each block recomputes newWidth for its own view, so blocks can be moved or removed
        // independently.
        newWidth = scale(361);
        params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.frmtitle).getLayoutParams();
        params.height = newWidth * 50 / 361;
        params.topMargin = newWidth * 3 / 361;

        newWidth = scale(361);
        TextView titleTextView = (TextView) dialog.findViewById(R.id.title_tv);
        params = (FrameLayout.LayoutParams) titleTextView.getLayoutParams();

        params.bottomMargin = newWidth * 3 / 361;
        // COMPLEX_UNIT_PX treats the size as raw pixels, so text scales with screen width rather
        // than with density.
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
        titleTextView.setTypeface(racingSansFont);
        // title is a field declared further down; the constructor assigns it before this method
        // runs.
        titleTextView.setText(title);

        newWidth = scale(40);
        params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.btnClose).getLayoutParams();
        params.height = newWidth;
        params.width = newWidth;
        // The close button is square and its margins are 3/40 of its side; at screenWidth 1080 the
        // side is 43200 / 393 = 109 and each margin is 327 / 40 = 8.
        params.topMargin = params.rightMargin = newWidth * 3 / 40;

        newWidth = scale(361);
        params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.lin_main).getLayoutParams();
        params.topMargin = newWidth * 70 / 361;

        newWidth = scale(355);
        linearLayout = (LinearLayout.LayoutParams) dialog.findViewById(R.id.frmOfTv).getLayoutParams();

        linearLayout.width = newWidth;
        linearLayout.height = newWidth * 130 / 355;

        TextView myMessage = (TextView) dialog.findViewById(R.id.tvMessage);
        myMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));
        myMessage.setTypeface(racingSansFont);
        myMessage.setText(message);

        newWidth = scale(361);
        linearLayout = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_btns).getLayoutParams();
        linearLayout.topMargin = newWidth * 20 / 361;

        newWidth = scale(113);
        AutofitTextView btnLeft = (AutofitTextView) dialog.findViewById(R.id.btnLeft);
        linearLayout = (LinearLayout.LayoutParams) btnLeft.getLayoutParams();
        linearLayout.width = newWidth;
        linearLayout.height = newWidth * 45 / 113;

        btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(17));
        btnLeft.setTypeface(racingSansFont);
        btnLeft.setText(leftButton);

        newWidth = scale(113);
        AutofitTextView btnRight = (AutofitTextView) dialog.findViewById(R.id.btnRight);
        linearLayout = (LinearLayout.LayoutParams) btnRight.getLayoutParams();
        linearLayout.width = newWidth;
        linearLayout.height = newWidth * 45 / 113;
        // Only the right button gets a left margin, 15/113 of its width, which separates the pair.
        linearLayout.leftMargin = newWidth * 15 / 113;

        btnRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(17));
        btnRight.setTypeface(racingSansFont);
        btnRight.setText(rightButton);

        // Modes 4, 8, 0, 28 and 31 get a red left button; any other mode, such as mode 1, gets
        // blue for both.
        if (mode == 4 || mode == 8 || mode == 0 || mode == 28 || mode == 31) {
            dialog.findViewById(R.id.btnLeft).setBackgroundResource(R.drawable.red_btn);
            dialog.findViewById(R.id.btnRight).setBackgroundResource(R.drawable.blue_btn);
        } else {
            dialog.findViewById(R.id.btnLeft).setBackgroundResource(R.drawable.blue_btn);
            dialog.findViewById(R.id.btnRight).setBackgroundResource(R.drawable.blue_btn);
        }

        // All three buttons start hidden and the branches below reveal only what a mode needs, so
        // a mode not listed here shows no button at all.
        dialog.findViewById(R.id.btnClose).setVisibility(View.GONE);
        dialog.findViewById(R.id.btnLeft).setVisibility(View.GONE);
        dialog.findViewById(R.id.btnRight).setVisibility(View.GONE);
        // Mode 1 is a single-button alert in which only the left button appears.
        if (mode == 1) {
            dialog.findViewById(R.id.btnRight).setVisibility(View.GONE);
            dialog.findViewById(R.id.btnClose).setVisibility(View.GONE);
            dialog.findViewById(R.id.btnLeft).setVisibility(View.VISIBLE);
        } else if (mode == 4 || mode == 8) {
            dialog.findViewById(R.id.btnRight).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.btnLeft).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.btnClose).setVisibility(View.GONE);
        } else if (mode == 0 || mode == 28) {
            dialog.findViewById(R.id.btnClose).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.btnRight).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.btnLeft).setVisibility(View.VISIBLE);
        } else if (mode == 31) {
            dialog.findViewById(R.id.btnRight).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.btnLeft).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.btnClose).setVisibility(View.GONE);
        }

        // The left button plays a click sound, then acts according to mode; a mode without a
        // branch only plays the sound.
        dialog.findViewById(R.id.btnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance(context).playSound(SoundManager.buttonSoundId);
                if (mode == 1) {

                    dialog.cancel();
                } else if (mode == 4) {
                    // Mode 4 stores today's date, requests an interstitial with no callback, then
                    // closes the popup and finishes the activity with the exit animation.
                    saveDate();
                    GamePreferences.getInstance().helper.showInterstitial(null);
                    dialog.cancel();
                    activity.finish();
                    activity.overridePendingTransition(0, R.anim.intoright);
                } else if (mode == 0) {

                    // Mode 0 marks the game as ended and paused with a pending result and clears
                    // the saved flag before leaving the activity.
                    HomeScreen.pendingGameResult = true;
                    Playing.gameEnded = true;
                    GameUtils.isPaused = true;
                    GamePreferences.setGameSaved(false);
                    dialog.dismiss();
                    activity.finish();
                    activity.overridePendingTransition(0, R.anim.intoright);

                } else if (mode == 8) {
                    dialog.dismiss();

                } else if (mode == 28) {
                    // Mode 28 sets only the pending-result flag before leaving the activity.
                    HomeScreen.pendingGameResult = true;

                    dialog.dismiss();
                    activity.finish();
                    activity.overridePendingTransition(0, R.anim.intoright);

                } else if (mode == 31) {
                    // Mode 31 clears the saved flag and closes the popup, leaving the activity
                    // open.
                    GamePreferences.setGameSaved(false);

                    dialog.dismiss();

                }
            }
        });

        // The right button also plays a click sound before acting by mode.
        dialog.findViewById(R.id.btnRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance(context).playSound(SoundManager.buttonSoundId);
                if (mode == 4 || mode == 28) {

                    dialog.cancel();
                } else if (mode == 0) {
                    // On round 0 of a new game, the saved flag is cleared; otherwise it is set
                    // only when saving is enabled.
                    if (Playing.roundNum == 0 && GamePreferences.isNewGame()) {
                        GamePreferences.setGameSaved(false);

                    } else {

                        if (GamePreferences.isSaveEnabled()) {
                            GamePreferences.setGameSaved(true);

                        }

                    }

                    dialog.dismiss();
                    // The activity finishes only when saving is enabled; otherwise the popup
                    // closes and the player stays on the current screen.
                    if (GamePreferences.isSaveEnabled()) {
                        activity.finish();
                        activity.overridePendingTransition(0, R.anim.intoright);
                    }

                } else if (mode == 8) {
                    dialog.cancel();

                    // Modes 8 and 31 both open CoinMarket, and only mode 8 overrides the
                    // transition animation.
                    Intent mIntent = new Intent(activity, CoinMarket.class);
                    activity.startActivity(mIntent);
                    activity.overridePendingTransition(R.anim.outfromleft, R.anim.intoright);
                } else if (mode == 31) {
                    dialog.cancel();

                    Intent mIntent = new Intent(activity, CoinMarket.class);
                    activity.startActivity(mIntent);


                }
            }
        });

        dialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance(context).playSound(SoundManager.buttonSoundId);
                dialog.dismiss();

                // The close button, visible only in modes 0 and 28, hands control back to Playing
                // by posting message 26 to its handler.
                Message msg = new Message();
                msg.what = 26;
                Playing.messageHandler.sendMessage(msg);
            }
        });

        // The window is shown while not focusable, so it can take on the activity's system UI
        // visibility (for example hidden bars) first. Focus is allowed only after that, so showing
        // the popup does not change the activity's bar state.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();

            dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());

            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            activity.overridePendingTransition(R.anim.outfromleft, 0);
        }
    }

    /**
     * Stores the current day of month, month and year separately; Calendar.MONTH is zero-based, so
     * January is stored as 0 and readers must use the same base.
     */
    public void saveDate()
    {
        Calendar mCurrentdate = Calendar.getInstance();
        GamePreferences.setDate(mCurrentdate.get(Calendar.DAY_OF_MONTH));
        GamePreferences.setMonth(mCurrentdate.get(Calendar.MONTH));
        GamePreferences.setYear(mCurrentdate.get(Calendar.YEAR));
    }

    private String rightButton, leftButton, title;

    // mode selects which buttons are shown and what each of them does
    public TwoButtonPopup(Activity activity, String title, String message, String leftButton, String rightButton, int mode) {

        this.activity = activity;
        // toUpperCase uses the default locale, and a null title or label throws
        // NullPointerException before the dialog is built; an empty label such as "" stays empty.
        this.title = title.toUpperCase();
        this.message = message;
        this.leftButton = leftButton.toUpperCase();
        this.rightButton = rightButton.toUpperCase();
        this.mode = mode;
        // Building the dialog shows it, so constructing the object is enough to display the popup.
        buildDialog(activity.getApplicationContext());
    }
}

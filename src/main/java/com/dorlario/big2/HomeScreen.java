/*
 * Runs the home screen of a card game. It sizes its views in proportion to the screen, shows a
 * swipeable strip of table cards with paging dots, and sends taps to other screens, dialogs and
 * rewarded ads. Other code reaches it through static fields: the pending flags and coinsBeforeGame
 * are set elsewhere and consumed in onResume, and the static handler takes numbered messages that
 * start rewards, popups or a refresh. Chip totals live in GamePreferences, and coin rewards are
 * credited only when a rising number animation ends, while gold chips fly to the counter. onCreate
 * must run layoutViews before anything that uses the sound controller or the badge views.
 */
package com.dorlario.big2;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlario.big2.gamewifimultiplayer.StartGameData;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ironsource.mediationsdk.IronSource;

import ads.AdCallback;
import ads.AdManager;

import app.common.ClientThread;
import app.common.ServerThread;

import app.dailybonus.DailyBonusDialog;
import app.dailybonus.LevelUpDialog;
import app.dailybonus.RateDialog;
import app.dailybonus.RewardPopup;
import app.dailybonus.TwoButtonPopup;
import app.dailybonus.WinLoseDialog;

import app.dialogs.MoreGamesDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Random;

import me.grantland.widget.AutofitTextView;

import org.json.JSONException;
import org.json.JSONObject;

import utility.AchievementToast;
import utility.GameNotification;
import utility.GamePreferences;
import utility.GameUtils;
import utility.LeaderboardHelper;
import utility.RewardCallback;
import utility.SoundManager;

public class HomeScreen extends Activity implements View.OnClickListener {

    public static int baseRequestCode = 2222;
    /**
     * Targets read by updateBadges. defaultCount and the three chip sizes are goal values for
     * achievement levels, and defaultLimit is the goal for each of the four daily counters.
     */
    public static int defaultCount = 1;
    public static int smallChipSize = 100;
    public static int mediumChipSize = 250;
    public static int largeChipSize = 500;
    public static int defaultLimit = 5;
    public static ServerThread serverThread;
    public static ClientThread clientThread;
    /**
     * These flags are static so other screens can set them while this activity is in the
     * background. onResume checks each of showLevelUp, pendingAdLoad, pendingGameResult and
     * pendingBootOut and clears it.
     */
    public static boolean showLevelUp;
    public static boolean isActive;
    /**
     * Chip total recorded before a game. onResume subtracts it from the current total to decide
     * between the win text and the lose text.
     */
    public static long coinsBeforeGame;
    public static boolean pendingAdLoad;
    public static boolean pendingGameResult;
    public static boolean pendingBootOut;
    /**
     * Static so any code can post numbered messages to the current home screen. It is replaced
     * each time initHandler runs.
     */
    public static Handler handler;
    private TextView achievementBadge;
    private TextView videoBadge;
    LeaderboardHelper gameServices;
    SoundManager audioController;
    Typeface boldFont;
    /**
     * Lookup table for buildNumberBitmap: the index of a character here picks the sprite at the
     * same index in the chosen icon array.
     */
    public char[] digitChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'K', 'M', 'B', 'T', '.', '-', '+', ':'};
    /**
     * Green glyphs in the same order as digitChars. It has 17 entries and stops at the plus sign,
     * so it has no entry for the colon.
     */
    public int[] positiveDigitIcons = {R.drawable.tx_0_g, R.drawable.tx_1_g, R.drawable.tx_2_g, R.drawable.tx_3_g, R.drawable.tx_4_g, R.drawable.tx_5_g, R.drawable.tx_6_g, R.drawable.tx_7_g, R.drawable.tx_8_g, R.drawable.tx_9_g, R.drawable.tx_k_g, R.drawable.tx_m_g, R.drawable.tx_b_g, R.drawable.tx_t_g, R.drawable.tx_dot_g, R.drawable.tx_mns_g, R.drawable.tx_pls_g};
    public int[] negativeDigitIcons = {R.drawable.tx_0_r, R.drawable.tx_1_r, R.drawable.tx_2_r, R.drawable.tx_3_r, R.drawable.tx_4_r, R.drawable.tx_5_r, R.drawable.tx_6_r, R.drawable.tx_7_r, R.drawable.tx_8_r, R.drawable.tx_9_r, R.drawable.tx_k_r, R.drawable.tx_m_r, R.drawable.tx_b_r, R.drawable.tx_t_r, R.drawable.tx_dot_r, R.drawable.tx_mns_r, R.drawable.tx_pls_r, R.drawable.tx_colon_r};
    /**
     * Set by handler message 17 and consumed by the next onResume, which then shows the
     * not-enough-chips popup.
     */
    boolean pendingNoChips = false;
    /**
     * Shared by onClick and the card taps. A tap within 1000 ms of the last accepted one is
     * dropped.
     */
    private long lastClickTime = 0;
    /**
     * Reusable chip views for the reward animation. spawnChips fills it once with seven views and
     * reuses them afterwards.
     */
    ArrayList<ImageView> flyingChips = new ArrayList<>();
    /**
     * Per-chip spread offsets in design units, one pair per chip. animateChipsToCounter multiplies
     * them by 5 and indexes them by chip position, so the seven entries must cover every chip in
     * flyingChips.
     */
    int[] chipOffsetX = {10, 10, 25, -10, -18, -10, 5};
    int[] chipOffsetY = {5, -5, 10, -8, 5, 15, 15};

    /**
     * Example: with screenHeight 2340, scaleHeight(105) is 245700 / 698, truncated to 352.
     */
    private int scaleHeight(int size) {
        // Scales from a design height of 698 using GameUtils.screenHeight, with integer
        // truncation.
        return GameUtils.screenHeight * size / 698;
    }

    /**
     * Works like scaleHeight but against a design width of 393. Example: with screenWidth 1080,
     * scaleWidth(10) is 10800 / 393, truncated to 27. The multiply comes before the divide, so
     * small sizes keep their value instead of truncating early.
     */
    private int scaleWidth(int size) {
        return GameUtils.screenWidth * size / 393;
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // Created without a looper argument, so it binds to the looper of the calling thread. That
        // is the UI thread when called from onCreate, and the view work below relies on it.
        handler = new Handler() {
            @Override
            @SuppressLint("WrongViewCast")
            public void handleMessage(Message message) {
                int what = message.what;
                // Dispatch on the message code. Codes not tested here are ignored.
                if (what == 6) {
                    // Code 6 opens the chip market.
                    openScreen(CoinMarket.class);
                } else if (what == 20) {
                    // Code 20 waits 500 ms before the flying-chip animation starts.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            spawnChips();
                        }
                    }, 500);
                } else if (what == 2) {
                    // Code 2 offers a rewarded video worth 100 coins. The callback below does the
                    // same work as the one used by the video button in onClick.
                    String promptText = getResources().getString(R.string.hsWatchadtoGet) + " " + GameUtils.formatCompact(100, true) + HomeScreen.this.getResources().getString(R.string.Txt_coins) + ".";
                    showWatchVideoDialog(promptText, HomeScreen.this.getResources().getString(R.string.hsFreeCoins), new RewardCallback() {
                        @Override
                        public void onReward() {
                            ArrayList<String> unlockedNotifications = new ArrayList<>();
                            // Each rewarded watch raises daily counter 4 and level 13 by one. When
                            // an update returns true, a note tagged q- or a- is queued.
                            // AchievementToast receives the list even when it is empty.
                            if (GamePreferences.updateCounter4(GamePreferences.getCounter4() + 1)) {
                                unlockedNotifications.add("q-" + "Watch Video");
                            }

                            if (GamePreferences.updateLevel13(GamePreferences.getLevel13() + 1)) {
                                unlockedNotifications.add("a-" + "Watch Video");
                            }

                            new AchievementToast(GameUtils.activity, unlockedNotifications);
                            // 100 is the coin amount quoted in the prompt above.
                            new RewardPopup(GameUtils.activity, 12, 100);
                        }
                    });

                } else if (what == 3) {
                    // Code 3 opens the ad network's offerwall.
                    IronSource.showOfferwall();
                } else if (what == 5) {
                    // Code 5 submits the leaderboard score, but only once initServices has created
                    // gameServices.
                    if (gameServices != null) {
                        gameServices.submitScore();
                    }
                } else if (what == 9) {
                    // Codes 9 and 12 carry JSON text in obj with a long under coins. If parsing
                    // fails, the amount stays 0 and the animation still plays while adding
                    // nothing. Example: a coins value of 500 shows a plus figure for 500 and then
                    // adds 500 chips.
                    long rewardAmount = 0;
                    try {
                        JSONObject jsonObject = new JSONObject(message.obj.toString());
                        rewardAmount = jsonObject.getLong("coins");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    animateCoinReward(rewardAmount);
                } else if (what == 17) {
                    // Code 17 does not show anything now. It only marks the no-chips popup for the
                    // next onResume.
                    pendingNoChips = true;
                } else if (what == 12) {
                    long rewardAmount = 0;
                    try {
                        JSONObject jsonObject = new JSONObject(message.obj.toString());
                        rewardAmount = jsonObject.getLong("coins");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    animateCoinReward(rewardAmount);
                } else if (what == 16) {
                    // Code 16 runs onResume directly, which refreshes the user info and handles
                    // any pending flags.
                    onResume();
                } else if (what == 31) {
                    // Code 31 shows the booted-out popup after 500 ms, with 31 as its popup code.
                    // onResume sends this code when pendingBootOut is set.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new TwoButtonPopup(HomeScreen.this, HomeScreen.this.getResources().getString(R.string.Alert_msg), HomeScreen.this.getResources().getString(R.string.BootedOut), HomeScreen.this.getResources().getString(R.string.Cancel), HomeScreen.this.getResources().getString(R.string.Buy_chips), 31);
                        }
                    }, 500);
                }
            }
        };
    }

    /**
     * Applies the same flag value that onWindowFocusChanged uses and that the dialogs copy onto
     * their windows. On versions older than KitKat nothing changes.
     */
    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int flags) {
                    // Whenever the system clears the full-screen flag, the full flag set is
                    // applied again; onWindowFocusChanged does the same when focus returns.
                    if ((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(5894);
                    }
                }
            });
        }
    }

    /**
     * Rotates the spinner image around its own centre, one full turn every 1500 ms at constant
     * speed, with no end.
     */
    private void startSpinnerAnimation() {
        ImageView spinner = findViewById(R.id.spiner_iv);
        spinner.setVisibility(View.VISIBLE);
        RotateAnimation rotate = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1500);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        spinner.startAnimation(rotate);
    }

    /**
     * Clears daily counters 1, 2, 4 and 5 together with their done and started marks. Counter 3 is
     * not touched. checkDailyReset calls this when a new day is detected.
     */
    public static void resetDailyPreferences() {
        GamePreferences.updateCounter1(0);
        GamePreferences.updateCounter2(0);
        GamePreferences.updateCounter4(0);
        GamePreferences.updateCounter5(0);
        GamePreferences.setCounterDone1(false);
        GamePreferences.setCounterDone2(false);
        GamePreferences.setCounterDone4(false);
        GamePreferences.setCounterDone5(false);
        GamePreferences.setCounterStarted1(false);
        GamePreferences.setCounterStarted2(false);
        GamePreferences.setCounterStarted4(false);
        GamePreferences.setCounterStarted5(false);
    }

    /**
     * Plays the coin sound, starts the flying chips and floats a glyph image of the amount above
     * the coin label. The amount is added to the stored chips only when the float ends.
     */
    private void animateCoinReward(final long rewardAmount) {
        audioController.playSound(SoundManager.coinSoundId);
        spawnChips();
        final ImageView coinIndicator = new ImageView(this);
        // The leading plus sign makes buildNumberBitmap use the green glyph set.
        coinIndicator.setImageBitmap(buildNumberBitmap("+" + GameUtils.formatCompact(rewardAmount, false)));
        int[] location = new int[2];
        // Window coordinates of the coin label. The floating figure starts 10 design units to its
        // right.
        findViewById(R.id.userCoin_tv).getLocationInWindow(location);
        float startX = location[0];
        float startY = location[1];
        coinIndicator.setX(startX + (float) scaleWidth(10));
        coinIndicator.setY(startY);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        coinIndicator.setLayoutParams(layoutParams);
        ((FrameLayout) findViewById(R.id.frmfirst)).addView(coinIndicator, layoutParams);
        // Rises from 75 px below the label up to the label's position over 2500 ms.
        ObjectAnimator moveAnim = ObjectAnimator.ofFloat(coinIndicator, View.Y, coinIndicator.getY() + 75.0f, coinIndicator.getY()).setDuration(2500);
        moveAnim.start();
        moveAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                coinIndicator.setVisibility(View.GONE);
                // The glyph bitmap is recycled once the view is hidden. The chips are credited
                // here, so the stored total changes only after the animation. A negative total is
                // shown as a minus sign followed by its absolute value.
                final Bitmap textBitmap = ((BitmapDrawable) coinIndicator.getDrawable()).getBitmap();
                textBitmap.recycle();
                GamePreferences.setChips(GamePreferences.getChips() + rewardAmount);
                ((TextView) HomeScreen.this.findViewById(R.id.userCoin_tv)).setText((GamePreferences.getChips() < 0 ? "-" : "") + GameUtils.formatCompact(Math.abs(GamePreferences.getChips()), true));
                try {
                    // The view is detached from its parent 200 ms after it is hidden.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((ViewGroup) coinIndicator.getParent()).removeView(coinIndicator);
                        }
                    }, 200);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks Firebase Messaging for the device token. The completion listener runs later and reads
     * the result only when the task succeeded.
     */
    private void fetchPushToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> tokenTask) {
                if (tokenTask.isSuccessful()) {
                    String firebaseToken = tokenTask.getResult();
                }
            }
        });
    }

    /**
     * Stores a new AdManager as helper on the shared GamePreferences instance, where
     * showWatchVideoDialog and onResume reach it. It must run before any ad is requested.
     */
    private void initServices() {
        GamePreferences.getInstance().helper = new AdManager(this);
        gameServices = new LeaderboardHelper(this);
    }

    /**
     * Fills the name label from preferences, then sets the avatar either from a drawable resource
     * or from an image file.
     */
    private void loadUserAvatar(Activity hostActivity, ImageView outputView, TextView nameLabel) {
        try {
            nameLabel.setText(GamePreferences.getUserNameDefault());
            if (GamePreferences.isAvatarType()) {
                // In resource mode the stored avatar value is a drawable name, looked up in this
                // package.
                int avatarResourceId = hostActivity.getResources().getIdentifier(GamePreferences.getAvatar(), "drawable", hostActivity.getPackageName());
                outputView.setImageDrawable(hostActivity.getResources().getDrawable(avatarResourceId));
                return;
            }
            // In file mode the stored value is a path. The image is re-encoded as JPEG at quality
            // 20 and then cut to a quarter of each side. Example: an 800 x 600 file ends up as 200
            // x 150.
            Bitmap customAvatar = BitmapFactory.decodeFile(GamePreferences.getAvatar());
            ByteArrayOutputStream avatarStream = new ByteArrayOutputStream();
            customAvatar.compress(Bitmap.CompressFormat.JPEG, 20, avatarStream);
            byte[] avatarBytes = avatarStream.toByteArray();
            Bitmap avatarBitmap = BitmapFactory.decodeByteArray(avatarBytes, 0, avatarBytes.length);
            Bitmap scaledAvatar = Bitmap.createScaledBitmap(avatarBitmap, avatarBitmap.getWidth() / 4, avatarBitmap.getHeight() / 4, true);
            outputView.setImageDrawable(new BitmapDrawable(hostActivity.getResources(), scaledAvatar));
        } catch (Exception | OutOfMemoryError exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Counts achievements that are ready to claim and shows the count on the achievement badge. It
     * also shows the video badge when a rewarded video is available.
     */
    private void updateBadges() {
        int totalAchievements = 0;
        // Parallel arrays. Entry i of levelRequirements, currentLevelValues and levelClaimed must
        // describe the same achievement, which is why levels 16 and 17 sit between 12 and 13 in
        // both the value and the claimed lists.
        int[] levelRequirements = new int[]{defaultCount, defaultCount, defaultCount, defaultCount, smallChipSize, mediumChipSize, largeChipSize, defaultCount, defaultCount, defaultCount, defaultCount, defaultCount, defaultCount, smallChipSize, smallChipSize, smallChipSize, defaultCount};
        int[] counterLimits = new int[]{defaultLimit, defaultLimit, defaultLimit, defaultLimit};
        int[] currentLevelValues = new int[]{GamePreferences.getWelcomeCount(), GamePreferences.getLevel2(), GamePreferences.getLevel3(), GamePreferences.getLevel4(), GamePreferences.getLevel5(), GamePreferences.getLevel6(), GamePreferences.getLevel7(), GamePreferences.getLevel8(), GamePreferences.getLevel9(), GamePreferences.getLevel10(), GamePreferences.getLevel11(), GamePreferences.getLevel12(), GamePreferences.getLevel16(), GamePreferences.getLevel17(), GamePreferences.getLevel13(), GamePreferences.getLevel14(), GamePreferences.getLevel15()};
        boolean[] levelClaimed = new boolean[]{GamePreferences.isReached1(), GamePreferences.isReached2(), GamePreferences.isReached3(), GamePreferences.isReached4(), GamePreferences.isReached5(), GamePreferences.isReached6(), GamePreferences.isReached7(), GamePreferences.isReached8(), GamePreferences.isReached9(), GamePreferences.isReached10(), GamePreferences.isReached11(), GamePreferences.isReached12(), GamePreferences.isReached16(), GamePreferences.isReached17(), GamePreferences.isReached13(), GamePreferences.isReached14(), GamePreferences.isReached15()};
        int[] currentCounterValues = new int[]{GamePreferences.getCounter1(), GamePreferences.getCounter2(), GamePreferences.getCounter4(), GamePreferences.getCounter5()};
        boolean[] counterClaimed = new boolean[]{GamePreferences.isCounterDone1(), GamePreferences.isCounterDone2(), GamePreferences.isCounterDone4(), GamePreferences.isCounterDone5()};

        for (int i = 0; i < levelRequirements.length; i++) {
            // Counts only an exact match with the goal that is not yet claimed. Example: level 5
            // at 100, against smallChipSize 100, adds one, while 101 adds nothing.
            if (currentLevelValues[i] == levelRequirements[i] && !levelClaimed[i]) {
                totalAchievements++;
            }
        }

        // The four daily counters are checked the same way, each against defaultLimit.
        for (int i = 0; i < counterLimits.length; i++) {
            if (currentCounterValues[i] == counterLimits[i] && !counterClaimed[i]) {
                totalAchievements++;
            }
        }

        if (totalAchievements > 0) {
            achievementBadge.setVisibility(View.VISIBLE);
            achievementBadge.setText(String.valueOf(totalAchievements));
        } else {
            achievementBadge.setVisibility(View.INVISIBLE);
        }

        // The video badge holds a fixed 1 whenever a rewarded video is ready.
        if (IronSource.isRewardedVideoAvailable()) {
            videoBadge.setVisibility(View.VISIBLE);
            videoBadge.setText("1");
        } else {
            videoBadge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Every view below is handled by onClick in this class.
     */
    private void bindClickListeners() {
        findViewById(R.id.setting_iv).setOnClickListener(this);
        findViewById(R.id.RoundView_user).setOnClickListener(this);
        findViewById(R.id.frmachivment).setOnClickListener(this);
        findViewById(R.id.chipsstore_btn).setOnClickListener(this);
        findViewById(R.id.share_iv).setOnClickListener(this);
        findViewById(R.id.iv_rules).setOnClickListener(this);
        findViewById(R.id.frmvideo).setOnClickListener(this);
        findViewById(R.id.leaderbord_iv).setOnClickListener(this);
        findViewById(R.id.moreGames_iv).setOnClickListener(this);
        findViewById(R.id.linofSpinner).setOnClickListener(this);
        findViewById(R.id.help_iv).setOnClickListener(this);
    }

    /**
     * Counts home screen creations toward the rate prompt. Starting from 0, five calls raise the
     * count to 5. The sixth call, if the user has not rated, resets it to 0 and shows the rate
     * dialog instead of counting.
     */
    private void updateDailyStreak() {
        if (GamePreferences.getRateNum() == 5 && !GamePreferences.isRated()) {
            GamePreferences.setRateNum(0);
            new RateDialog(this);
            return;
        }
        GamePreferences.setRateNum(GamePreferences.getRateNum() + 1);
    }

    /**
     * Compares today with the date saved in preferences. It clears the first-open and first-time
     * marks, and on a later date it opens the daily bonus with the streak length and then clears
     * the daily counters.
     */
    private void checkDailyReset() {
        Calendar now = Calendar.getInstance();
        int currentDay = now.get(Calendar.DAY_OF_MONTH);
        int currentMonth = now.get(Calendar.MONTH);
        int currentYear = now.get(Calendar.YEAR);
        int currentDayOfYear = now.get(Calendar.DAY_OF_YEAR);
        int savedDay = GamePreferences.getDate();
        int savedMonth = GamePreferences.getMonth();
        int savedYear = GamePreferences.getYear();
        int savedDayOfYear = GamePreferences.getDayOfYear();
        // The new day of year is stored right away, but every comparison below uses the saved
        // copies read above.
        GamePreferences.setDayOfYear(currentDayOfYear);
        // Opening on the day right after the saved day ends the first-open state.
        if (currentDayOfYear == savedDayOfYear + 1 && GamePreferences.isFirstOpen()) {
            GamePreferences.setFirstOpen(false);
        }
        // Because of currentDayOfYear != 1, the condition holds on every day except the first of
        // the year. So first-time is cleared as soon as first-open is false.
        if ((currentDayOfYear != savedDayOfYear || now.getActualMaximum(Calendar.DAY_OF_YEAR) != savedDayOfYear || currentDayOfYear != 1) && !GamePreferences.isFirstOpen()) {
            GamePreferences.setFirstTime(false);
        }
        // The second and third branches hold for any day value, because their day tests cover both
        // cases. So the bonus runs for a later day in the same month, any later month of the same
        // year, or any later year.
        if (!GamePreferences.isFirstTime() && ((currentDay > savedDay && currentMonth == savedMonth && currentYear == savedYear) || ((currentDay <= savedDay || currentDay > savedDay) && currentMonth > savedMonth && currentYear == savedYear) || (((currentDay <= savedDay || currentDay > savedDay) && (currentMonth < savedMonth || currentMonth >= savedMonth) && currentYear > savedYear)))) {
            GamePreferences.setWhatsappShare(true);
            // The streak is kept only when today follows the saved day, including the year wrap-around
            if (currentDayOfYear != savedDayOfYear + 1 && (new GregorianCalendar(currentYear - 1, Calendar.DECEMBER, 31).get(Calendar.DAY_OF_YEAR) != savedDayOfYear || currentDayOfYear != 1)) {
                GamePreferences.setTotalDays(0);
            }
            // The dialog is created before the daily counters are cleared, and it receives the
            // streak count that may have just been reset.
            new DailyBonusDialog(this, GamePreferences.getTotalDays(), currentDay, currentMonth, currentYear);
            HomeScreen.resetDailyPreferences();
        }
    }

    /**
     * Builds a non-cancelable two-button dialog. Watch starts a rewarded ad, and cancel closes the
     * dialog.
     */
    private void showWatchVideoDialog(final String msg, final String title, final RewardCallback callback) {
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light_Dialog)).setTitle(title).setCancelable(false).setMessage(msg).setIcon(R.drawable.icon_ads).setPositiveButton(getResources().getString(R.string.hsWatchVideo), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                SoundManager.getInstance(HomeScreen.this).playSound(SoundManager.buttonSoundId);
                // The ad manager set in initServices shows the video. The callback and the
                // dismissal happen only in onRewarded, so if no reward arrives the dialog stays
                // open until the user cancels.
                GamePreferences.getInstance().helper.showRewardedAd(new AdCallback() {
                    @Override
                    public void onRewarded() {
                        super.onRewarded();
                        if (callback != null) {
                            callback.onReward();
                        }
                        dialog.dismiss();
                    }
                });
            }
        }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundManager.getInstance(HomeScreen.this).playSound(SoundManager.buttonSoundId);
                dialog.dismiss();
            }
        }).create();
        // Shown only while the activity is alive. The activity's system UI visibility is copied
        // onto the dialog window right after show, with FLAG_NOT_FOCUSABLE set only around that
        // step.
        if (!this.isFinishing() && !dialog.isShowing()) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(this.getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            this.overridePendingTransition(R.anim.outfromleft, 0);
        }
    }

    /**
     * Asks whether to resume the saved table or start a new one at the given bet. It is built on
     * GameUtils.activity, which onCreate and onResume point at this screen.
     */
    private void showResumeDialog(final long bet) {
        final Dialog resumeDialog = new Dialog(GameUtils.activity, R.style.Theme_Transparent);
        resumeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        resumeDialog.setContentView(R.layout.popup_simple);
        resumeDialog.setCancelable(true);
        resumeDialog.getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;
        Typeface typeface = Typeface.createFromAsset(GameUtils.activity.getApplicationContext().getAssets(), "fonts/cambriab_bold.ttf");
        // Sizes follow a 361-unit design width, and each height keeps its ratio to that width.
        // Example: a scaled width of 992 gives the frame a height of 992 * 282 / 361, truncated to
        // 774.
        int scaleWidth = scaleWidth(361);
        FrameLayout.LayoutParams frmmainParams = (FrameLayout.LayoutParams) resumeDialog.findViewById(R.id.frmmain).getLayoutParams();
        frmmainParams.width = scaleWidth;
        frmmainParams.height = (scaleWidth * 282) / 361;
        int scaleWidth2 = scaleWidth(361);
        FrameLayout.LayoutParams frmtitleParams = (FrameLayout.LayoutParams) resumeDialog.findViewById(R.id.frmtitle).getLayoutParams();
        frmtitleParams.height = (scaleWidth2 * 50) / 361;
        frmtitleParams.topMargin = (scaleWidth2 * 3) / 361;
        int scaleWidth3 = scaleWidth(361);
        TextView titleTv = (TextView) resumeDialog.findViewById(R.id.title_tv);
        ((FrameLayout.LayoutParams) titleTv.getLayoutParams()).bottomMargin = (scaleWidth3 * 3) / 361;
        // Text sizes are set in raw pixels, so they scale with the screen width and not with the
        // font scale setting.
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(25));
        titleTv.setTypeface(typeface);
        titleTv.setText(getResources().getString(R.string.Sure_msg));
        int scaleWidth4 = scaleWidth(40);
        FrameLayout.LayoutParams btnCloseParams = (FrameLayout.LayoutParams) resumeDialog.findViewById(R.id.btnClose).getLayoutParams();
        btnCloseParams.height = scaleWidth4;
        btnCloseParams.width = scaleWidth4;
        btnCloseParams.topMargin = (scaleWidth4 * 3) / 40;
        btnCloseParams.rightMargin = (scaleWidth4 * 3) / 40;
        int scaleWidth5 = scaleWidth(361);
        ((FrameLayout.LayoutParams) resumeDialog.findViewById(R.id.lin_main).getLayoutParams()).topMargin = (scaleWidth5 * 70) / 361;
        int scaleWidth6 = scaleWidth(355);
        LinearLayout.LayoutParams tvMessageParams = (LinearLayout.LayoutParams) resumeDialog.findViewById(R.id.frmOfTv).getLayoutParams();
        tvMessageParams.width = scaleWidth6;
        tvMessageParams.height = (scaleWidth6 * 130) / 355;
        TextView messageTv = (TextView) resumeDialog.findViewById(R.id.tvMessage);
        messageTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(20));
        messageTv.setTypeface(typeface);
        messageTv.setText(getResources().getString(R.string.ConfimationToResume));
        int scaleWidth7 = scaleWidth(361);
        ((LinearLayout.LayoutParams) resumeDialog.findViewById(R.id.lin_btns).getLayoutParams()).topMargin = (scaleWidth7 * 20) / 361;
        resumeDialog.findViewById(R.id.btnLeft).setBackgroundResource(R.drawable.click_resume);
        resumeDialog.findViewById(R.id.btnRight).setBackgroundResource(R.drawable.click_resume);
        int scaleWidth8 = scaleWidth(113);
        AutofitTextView btnLeftTv = resumeDialog.findViewById(R.id.btnLeft);
        LinearLayout.LayoutParams btnLeftParams = (LinearLayout.LayoutParams) btnLeftTv.getLayoutParams();
        btnLeftParams.width = scaleWidth8;
        btnLeftParams.height = (scaleWidth8 * 45) / 113;
        btnLeftTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(17));
        btnLeftTv.setTypeface(typeface);
        btnLeftTv.setText(getResources().getString(R.string.Resume));
        int scaleWidth9 = scaleWidth(113);
        AutofitTextView btnRightTv = resumeDialog.findViewById(R.id.btnRight);
        LinearLayout.LayoutParams btnRightParams = (LinearLayout.LayoutParams) btnRightTv.getLayoutParams();
        btnRightParams.width = scaleWidth9;
        btnRightParams.height = (scaleWidth9 * 45) / 113;
        btnRightParams.leftMargin = (scaleWidth9 * 15) / 113;
        btnRightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(17));
        btnRightTv.setTypeface(typeface);
        btnRightTv.setText(getResources().getString(R.string.New_game));
        // Resume restarts the game screen with RESUME set to true and no bet.
        resumeDialog.findViewById(R.id.btnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioController.playSound(SoundManager.buttonSoundId);
                Intent launchIntent = new Intent(HomeScreen.this, Playing.class);
                launchIntent.putExtra("RESUME", true);
                HomeScreen.this.startActivity(launchIntent);
                HomeScreen.this.overridePendingTransition(R.anim.outfromleft, R.anim.intoright);
                resumeDialog.cancel();
            }
        });
        // New game clears the last and current indices, the saved flag, the round number, the
        // table colour and the started flag, then passes the bet to the game screen under value.
        resumeDialog.findViewById(R.id.btnRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameUtils.lastIndex = -1;
                GameUtils.currentIndex = -1;
                GamePreferences.setGameSaved(false);
                Playing.roundNum = 0;
                GamePreferences.setTableColor(GameUtils.INDEX_0);
                Playing.gameStarted = false;
                audioController.playSound(SoundManager.buttonSoundId);
                Intent launchIntent = new Intent(HomeScreen.this, Playing.class);
                launchIntent.putExtra("value", bet);
                HomeScreen.this.startActivity(launchIntent);
                HomeScreen.this.overridePendingTransition(R.anim.outfromleft, R.anim.intoright);
                resumeDialog.cancel();
            }
        });
        // Close dismisses without playing.
        resumeDialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioController.playSound(SoundManager.buttonSoundId);
                resumeDialog.dismiss();
            }
        });
        // Shown only while the activity is alive. The system UI visibility is copied onto the
        // dialog window in the same way as in showWatchVideoDialog.
        if (!GameUtils.activity.isFinishing() && !resumeDialog.isShowing()) {
            resumeDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            resumeDialog.show();
            resumeDialog.getWindow().getDecorView().setSystemUiVisibility(GameUtils.activity.getWindow().getDecorView().getSystemUiVisibility());
            resumeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            GameUtils.activity.overridePendingTransition(R.anim.outfromleft, 0);
        }
    }

    /**
     * Scales so that the longer side meets its limit. Wide bitmaps get width threshold, tall ones
     * get height newHeight, and square ones get exactly threshold x newHeight. Example with 28 and
     * 32: 56 x 40 becomes 28 x 20, 40 x 64 becomes 20 x 32, and 50 x 50 becomes 28 x 32.
     */
    public Bitmap scaleBitmapKeepAspect(Bitmap bitmap, int threshold, int newHeight) {
        int height;
        int width = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        if (width > originalHeight) {
            float ratio = ((float) width) / ((float) threshold);
            width = threshold;
            height = (int) (((float) originalHeight) / ratio);
        } else if (originalHeight > width) {
            int originalWidth = width;
            width = (int) (((float) originalWidth) / (((float) originalHeight) / ((float) newHeight)));
            height = newHeight;
        } else {
            width = threshold;
            height = newHeight;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Returns true when notifications may be posted: on API 33 and later only once
     * POST_NOTIFICATIONS is granted, and always on older versions. Otherwise it asks for the
     * permission with request code 1 and returns false.
     */
    public boolean requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
            return false;
        }
        return true;
    }

    /**
     * Builds the app locale from the stored language tag, where a hyphen separates language and
     * country. Example: pt-BR gives language pt and country BR, and en gives language en only.
     */
    Context applyLocale(Context context) {
        Locale newLocale;
        Configuration config = context.getResources().getConfiguration();
        String[] localeParts = GamePreferences.getLanguage().split("-");
        if (localeParts.length > 1) {
            newLocale = new Locale(localeParts[0], localeParts[1]);
        } else {
            newLocale = new Locale(localeParts[0]);
        }
        // The process default locale changes too, which affects later formatting anywhere in the
        // app.
        Locale.setDefault(newLocale);
        // On O and later a new configured context is returned. On older versions the given
        // context's resources are updated in place and that same context is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            config.setLocale(newLocale);
            return context.createConfigurationContext(config);
        }
        config.locale = newLocale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        return context;
    }

    /**
     * Loads the bold font and the sound controller, then sizes each home view from the scale
     * helpers and wires the card strip to its dots. The badge fields and audioController are first
     * assigned here, so it must run before updateBadges or any sound call.
     */
    void layoutViews() {
        boldFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/cambriab_bold.ttf");
        audioController = SoundManager.getInstance(getApplicationContext());
        audioController.loadBackgroundMusic(getApplicationContext());
        ((LinearLayout.LayoutParams) findViewById(R.id.linSpace).getLayoutParams()).height = GameUtils.statusBarOffset;
        ((FrameLayout.LayoutParams) findViewById(R.id.headerBkg).getLayoutParams()).height = scaleHeight(105);
        int userContainerWidth = scaleWidth(157);
        FrameLayout.LayoutParams userContainerParams = (FrameLayout.LayoutParams) findViewById(R.id.Container_User).getLayoutParams();
        userContainerParams.width = userContainerWidth;
        // Heights derive from the scaled width, so each box keeps its design ratio. Example: a
        // width of 431 gives the user box a height of 431 * 60 / 157, truncated to 164.
        userContainerParams.height = userContainerWidth * 60 / 157;
        userContainerParams.topMargin = scaleHeight(5);
        int avatarSize = scaleWidth(60);
        FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) findViewById(R.id.RoundView_user).getLayoutParams();
        avatarParams.height = avatarSize;
        avatarParams.width = avatarSize;
        findViewById(R.id.RoundView_user).setPadding(scaleWidth(3), scaleWidth(3), scaleWidth(3), scaleWidth(3));
        int userNameWidth = scaleWidth(96);
        LinearLayout.LayoutParams userNameParams = (LinearLayout.LayoutParams) findViewById(R.id.username_tv).getLayoutParams();
        userNameParams.width = userNameWidth;
        userNameParams.height = userNameWidth * 25 / 96;
        ((TextView) findViewById(R.id.username_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(15));
        ((TextView) findViewById(R.id.username_tv)).setTypeface(boldFont);
        int progressWidth = scaleWidth(100);
        LinearLayout.LayoutParams progressParams = (LinearLayout.LayoutParams) findViewById(R.id.LvlProgressBar).getLayoutParams();
        progressParams.width = progressWidth;
        progressParams.height = progressWidth * 15 / 100;
        int levelSize = scaleWidth(25);
        FrameLayout.LayoutParams levelParams = (FrameLayout.LayoutParams) findViewById(R.id.userlvl_tv).getLayoutParams();
        levelParams.height = levelSize;
        levelParams.width = levelSize;
        levelParams.rightMargin = levelSize * 20 / 25;
        ((TextView) findViewById(R.id.userlvl_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(12));
        ((TextView) findViewById(R.id.userlvl_tv)).setTypeface(boldFont);
        int userChipsWidth = scaleWidth(130);
        FrameLayout.LayoutParams userChipsParams = (FrameLayout.LayoutParams) findViewById(R.id.frm_userchips).getLayoutParams();
        userChipsParams.width = userChipsWidth;
        userChipsParams.height = userChipsWidth * 31 / 130;
        int joinWidth = scaleWidth(108);
        FrameLayout.LayoutParams joinParams = (FrameLayout.LayoutParams) findViewById(R.id.lin_ofjoin).getLayoutParams();
        joinParams.width = joinWidth;
        joinParams.height = joinWidth * 26 / 108;
        int chipIconSize = scaleWidth(17);
        LinearLayout.LayoutParams chipIconParams = (LinearLayout.LayoutParams) findViewById(R.id.chips_iv).getLayoutParams();
        chipIconParams.height = chipIconSize;
        chipIconParams.width = chipIconSize;
        int coinWidth = scaleWidth(85);
        LinearLayout.LayoutParams coinParams = (LinearLayout.LayoutParams) findViewById(R.id.userCoin_tv).getLayoutParams();
        coinParams.width = coinWidth;
        coinParams.height = coinWidth * 26 / 85;
        ((TextView) findViewById(R.id.userCoin_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(18));
        ((TextView) findViewById(R.id.userCoin_tv)).setTypeface(boldFont);
        int storeSize = scaleWidth(55);
        FrameLayout.LayoutParams storeParams = (FrameLayout.LayoutParams) findViewById(R.id.chipsstore_btn).getLayoutParams();
        storeParams.height = storeSize;
        storeParams.width = storeSize;
        storeParams.topMargin = storeSize * 5 / 55;
        int topContainerWidth = scaleWidth(135);
        FrameLayout.LayoutParams topContainerParams = (FrameLayout.LayoutParams) findViewById(R.id.frm_topcontainer).getLayoutParams();
        topContainerParams.width = topContainerWidth;
        topContainerParams.height = topContainerWidth * 58 / 135;
        try {
            // Taller screens get a larger top margin
            topContainerParams.topMargin = GameUtils.screenHeight / GameUtils.screenWidth >= 2 ? scaleHeight(10) : scaleHeight(5);
        } catch (Exception exception) {
            // Reached if screenWidth is 0, when the division throws, and falls back to the smaller
            // margin.
            topContainerParams.topMargin = scaleHeight(5);
            exception.printStackTrace();
        }
        int leaderboardSize = scaleWidth(58);
        FrameLayout.LayoutParams leaderboardParams = (FrameLayout.LayoutParams) findViewById(R.id.leaderbord_iv).getLayoutParams();
        leaderboardParams.height = leaderboardSize;
        leaderboardParams.width = leaderboardSize;
        int settingSize = scaleWidth(58);
        FrameLayout.LayoutParams settingParams = (FrameLayout.LayoutParams) findViewById(R.id.setting_iv).getLayoutParams();
        settingParams.height = settingSize;
        settingParams.width = settingSize;
        ((FrameLayout.LayoutParams) findViewById(R.id.container_RecyclerView).getLayoutParams()).topMargin = scaleHeight(20);
        int cardWidth = scaleWidth(270);
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        ((LinearLayout.LayoutParams) recyclerView.getLayoutParams()).height = cardWidth * 349 / 270;
        ((LinearLayout.LayoutParams) findViewById(R.id.groupofDots).getLayoutParams()).topMargin = scaleHeight(10);
        ((FrameLayout.LayoutParams) findViewById(R.id.FrmFooter).getLayoutParams()).height = scaleHeight(143);
        ((FrameLayout.LayoutParams) findViewById(R.id.footerBkg).getLayoutParams()).height = scaleHeight(98);
        int spinnerContainerWidth = scaleWidth(115);
        FrameLayout.LayoutParams spinnerContainerParams = (FrameLayout.LayoutParams) findViewById(R.id.linofSpinner).getLayoutParams();
        spinnerContainerParams.width = spinnerContainerWidth;
        spinnerContainerParams.height = spinnerContainerWidth * 80 / 115;
        int spinnerWidth = scaleWidth(115);
        FrameLayout.LayoutParams spinnerParams = (FrameLayout.LayoutParams) findViewById(R.id.spiner_iv).getLayoutParams();
        spinnerParams.width = spinnerWidth;
        spinnerParams.height = spinnerWidth * 119 / 115;
        int spinnerOuterWidth = scaleWidth(115);
        FrameLayout.LayoutParams spinnerOuterParams = (FrameLayout.LayoutParams) findViewById(R.id.spiner_outer__iv).getLayoutParams();
        spinnerOuterParams.width = spinnerOuterWidth;
        spinnerOuterParams.height = spinnerOuterWidth * 119 / 115;
        int spinButtonSize = scaleWidth(60);
        FrameLayout.LayoutParams spinButtonParams = (FrameLayout.LayoutParams) findViewById(R.id.spinerbtn_iv).getLayoutParams();
        spinButtonParams.height = spinButtonSize;
        spinButtonParams.width = spinButtonSize;
        // The negative bottom margin lets the spin button hang a little below its container.
        spinButtonParams.bottomMargin = spinButtonSize * -5 / 60;
        int buttonsWidth = scaleWidth(405);
        FrameLayout.LayoutParams buttonsParams = (FrameLayout.LayoutParams) findViewById(R.id.linofBtns).getLayoutParams();
        buttonsParams.width = buttonsWidth;
        buttonsParams.height = buttonsWidth * 59 / 405;
        buttonsParams.bottomMargin = buttonsWidth * 2 / 405;
        int achievementSize = scaleWidth(61);
        LinearLayout.LayoutParams achievementParams = (LinearLayout.LayoutParams) findViewById(R.id.frmachivment).getLayoutParams();
        achievementParams.height = achievementSize;
        achievementParams.width = achievementSize;
        int achievementBadgeSize = scaleWidth(20);
        // The achievement badge field is assigned inside this expression. updateBadges depends on
        // it.
        FrameLayout.LayoutParams achievementBadgeParams = (FrameLayout.LayoutParams) (achievementBadge = (TextView) findViewById(R.id.achivment_tv)).getLayoutParams();
        achievementBadgeParams.height = achievementBadgeSize;
        achievementBadgeParams.width = achievementBadgeSize;
        achievementBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(13));
        achievementBadge.setTypeface(boldFont);
        int videoSize = scaleWidth(61);
        LinearLayout.LayoutParams videoParams = (LinearLayout.LayoutParams) findViewById(R.id.frmvideo).getLayoutParams();
        videoParams.height = videoSize;
        videoParams.width = videoSize;
        videoParams.leftMargin = videoSize * 5 / 61;
        int videoBadgeSize = scaleWidth(20);
        FrameLayout.LayoutParams videoBadgeParams = (FrameLayout.LayoutParams) (videoBadge = (TextView) findViewById(R.id.watchvideo_tv)).getLayoutParams();
        videoBadgeParams.height = videoBadgeSize;
        videoBadgeParams.width = videoBadgeSize;
        videoBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(13));
        videoBadge.setTypeface(boldFont);
        int rulesWidth = scaleWidth(62);
        LinearLayout.LayoutParams rulesParams = (LinearLayout.LayoutParams) findViewById(R.id.iv_rules).getLayoutParams();
        rulesParams.width = rulesWidth;
        rulesParams.height = scaleHeight(62);
        rulesParams.leftMargin = rulesWidth * 5 / 62;
        int shareSize = scaleWidth(61);
        LinearLayout.LayoutParams shareParams = (LinearLayout.LayoutParams) findViewById(R.id.share_iv).getLayoutParams();
        shareParams.height = shareSize;
        shareParams.width = shareSize;
        shareParams.leftMargin = shareSize * 5 / 62;
        int helpSize = scaleWidth(61);
        LinearLayout.LayoutParams helpParams = (LinearLayout.LayoutParams) findViewById(R.id.help_iv).getLayoutParams();
        helpParams.height = helpSize;
        helpParams.width = helpSize;
        helpParams.leftMargin = helpSize * 5 / 61;
        int moreGamesSize = scaleWidth(61);
        LinearLayout.LayoutParams moreGamesParams = (LinearLayout.LayoutParams) findViewById(R.id.moreGames_iv).getLayoutParams();
        moreGamesParams.height = moreGamesSize;
        moreGamesParams.width = moreGamesSize;
        moreGamesParams.leftMargin = moreGamesSize * 5 / 61;
        // Nine cards in adapter order. Position 0 opens multiplayer, and the rest are
        // single-player tables whose bet grows with position.
        int[] cardImages = new int[]{R.drawable.multiplayer_btn, R.drawable.manila_btn, R.drawable.singapore_btn, R.drawable.macau_btn, R.drawable.las_vegas_btn, R.drawable.paris_btn, R.drawable.london_btn, R.drawable.dubai_btn, R.drawable.tokyo_btn};
        final RadioButton[] dots = new RadioButton[]{(RadioButton) findViewById(R.id.dot0), (RadioButton) findViewById(R.id.dot1), (RadioButton) findViewById(R.id.dot2), (RadioButton) findViewById(R.id.dot3), (RadioButton) findViewById(R.id.dot4), (RadioButton) findViewById(R.id.dot5), (RadioButton) findViewById(R.id.dot6), (RadioButton) findViewById(R.id.dot7), (RadioButton) findViewById(R.id.dot8)};
        int dotSize = scaleWidth(15);
        // Each dot is tagged with its card position. The checked-change listener below reads that
        // tag to scroll the strip.
        for (int i = 0; i < 9; i++) {
            LinearLayout.LayoutParams dotParams = (LinearLayout.LayoutParams) dots[i].getLayoutParams();
            dotParams.height = dotSize;
            dotParams.width = dotSize;
            dotParams.rightMargin = scaleWidth(7);
            dots[i].setTag(i);
        }
        ArrayList<Integer> cardList = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            cardList.add(cardImages[i]);
        }
        recyclerView.setHasFixedSize(true);
        // Orientation 0 is horizontal, not reversed.
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), 0, false);
        CardAdapter cardAdapter = new CardAdapter(cardList);
        final LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        // The snap helper handles flings, so a swipe settles with one card centred.
        recyclerView.setOnFlingListener(snapHelper);
        recyclerView.setAdapter(cardAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView scrolledView, int newState) {
                super.onScrollStateChanged(scrolledView, newState);
                // Once scrolling stops, mark the dot of the snapped card
                if (newState == 0) {
                    View snapView = snapHelper.findSnapView(layoutManager);
                    int position = layoutManager.getPosition(snapView);
                    dots[position].setChecked(true);
                }
            }
        });
        ((RadioGroup) findViewById(R.id.groupofDots)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Tapping a dot scrolls smoothly to the card whose position is stored in that
                // dot's tag.
                recyclerView.smoothScrollToPosition((Integer) HomeScreen.this.findViewById(checkedId).getTag());
            }
        });
    }

    /**
     * Reapplies the stored language and refreshes the spin label. On O and later this goes through
     * onConfigurationChanged. Older versions only reset the label text.
     */
    public void refreshLocaleText() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Configuration configuration = getResources().getConfiguration();
            String[] localeParts = GamePreferences.getLanguage().split("-");
            Locale locale = localeParts.length > 1 ? new Locale(localeParts[0], localeParts[1]) : new Locale(localeParts[0]);
            Locale.setDefault(locale);
            configuration.setLocale(locale);
            createConfigurationContext(configuration);
            onConfigurationChanged(configuration);
        } else {
            ((TextView) findViewById(R.id.spinerbtn_iv)).setText(getResources().getString(R.string.spin));
        }
    }

    /**
     * Sets three daily repeating broadcasts to GameNotification, at 9 PM, 4 PM and noon local
     * time. Request codes 0, 1 and 2 keep the three pending intents apart, so one does not replace
     * another.
     */
    void scheduleNotifications() {
        int sdkInt = Build.VERSION.SDK_INT;
        Intent firstIntent = new Intent(this, GameNotification.class);
        // Android 12 and later require a mutability flag, so immutable with update-current is used
        // there. Older versions pass no flags.
        PendingIntent firstBroadcast = PendingIntent.getBroadcast(this, 0, firstIntent, sdkInt >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : 0);
        AlarmManager firstAlarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Calendar firstTime = Calendar.getInstance();
        Calendar firstNow = Calendar.getInstance();
        // HOUR is on the 12-hour clock, so 9 with PM means 21:00.
        firstTime.set(Calendar.HOUR, 9);
        firstTime.set(Calendar.MINUTE, 0);
        firstTime.set(Calendar.SECOND, 0);
        firstTime.set(Calendar.AM_PM, Calendar.PM);
        long firstTrigger = firstTime.getTimeInMillis();
        // If today's trigger time has already passed, the first alarm moves one day later; each
        // alarm then repeats every day.
        if (firstTrigger >= firstNow.getTimeInMillis()) {
            if (firstAlarm != null) {
                firstAlarm.setRepeating(AlarmManager.RTC, firstTrigger, AlarmManager.INTERVAL_DAY, firstBroadcast);
            }
        } else {
            firstTime.add(Calendar.DAY_OF_MONTH, 1);
            long nextFirstTrigger = firstTime.getTimeInMillis();
            if (firstAlarm != null) {
                firstAlarm.setRepeating(AlarmManager.RTC, nextFirstTrigger, AlarmManager.INTERVAL_DAY, firstBroadcast);
            }
        }
        PendingIntent secondBroadcast = PendingIntent.getBroadcast(this, 1, new Intent(this, GameNotification.class), sdkInt >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : 0);
        AlarmManager secondAlarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Calendar secondTime = Calendar.getInstance();
        Calendar secondNow = Calendar.getInstance();
        // 4 with PM is 16:00.
        secondTime.set(Calendar.HOUR, 4);
        secondTime.set(Calendar.MINUTE, 0);
        secondTime.set(Calendar.SECOND, 0);
        secondTime.set(Calendar.AM_PM, Calendar.PM);
        long secondTrigger = secondTime.getTimeInMillis();
        if (secondTrigger >= secondNow.getTimeInMillis()) {
            if (secondAlarm != null) {
                secondAlarm.setRepeating(AlarmManager.RTC, secondTrigger, AlarmManager.INTERVAL_DAY, secondBroadcast);
            }
        } else {
            secondTime.add(Calendar.DAY_OF_MONTH, 1);
            long nextSecondTrigger = secondTime.getTimeInMillis();
            if (secondAlarm != null) {
                secondAlarm.setRepeating(AlarmManager.RTC, nextSecondTrigger, AlarmManager.INTERVAL_DAY, secondBroadcast);
            }
        }
        Intent thirdIntent = new Intent(this, GameNotification.class);
        // Only the third alarm carries the rc extra, with value 2.
        thirdIntent.putExtra("rc", 2);
        PendingIntent thirdBroadcast = PendingIntent.getBroadcast(this, 2, thirdIntent, sdkInt >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : 0);
        AlarmManager thirdAlarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Calendar thirdTime = Calendar.getInstance();
        Calendar thirdNow = Calendar.getInstance();
        // Hour 0 with PM is 12:00 noon.
        thirdTime.set(Calendar.HOUR, 0);
        thirdTime.set(Calendar.MINUTE, 0);
        thirdTime.set(Calendar.SECOND, 0);
        thirdTime.set(Calendar.AM_PM, Calendar.PM);
        long thirdTrigger = thirdTime.getTimeInMillis();
        if (thirdTrigger >= thirdNow.getTimeInMillis()) {
            if (thirdAlarm != null) {
                thirdAlarm.setRepeating(AlarmManager.RTC, thirdTrigger, AlarmManager.INTERVAL_DAY, thirdBroadcast);
            }
        } else {
            thirdTime.add(Calendar.DAY_OF_MONTH, 1);
            long nextThirdTrigger = thirdTime.getTimeInMillis();
            if (thirdAlarm != null) {
                thirdAlarm.setRepeating(AlarmManager.RTC, nextThirdTrigger, AlarmManager.INTERVAL_DAY, thirdBroadcast);
            }
        }
    }

    /**
     * Wraps the base context in the stored locale before the activity is created, so stored
     * preferences must be readable this early.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(this.applyLocale(base));
    }

    /**
     * Fans the chips out from their current spots and pulls each one into the chip icon. The
     * icon's window position is read once, before any animation starts.
     */
    void animateChipsToCounter() {
        ArrayList<AnimatorSet> animatorSets = new ArrayList<>();
        int[] counterLocation = new int[2];
        this.findViewById(R.id.chips_iv).getLocationInWindow(counterLocation);
        for (int i = 0; i < this.flyingChips.size(); i++) {
            ImageView chip = this.flyingChips.get(i);
            // Example: chip 0 moves 50 design units right and 25 down, after scaleWidth.
            ObjectAnimator spreadX = ObjectAnimator.ofFloat(chip, View.X, chip.getX() + (float) this.scaleWidth(this.chipOffsetX[i] * 5));
            ObjectAnimator spreadY = ObjectAnimator.ofFloat(chip, View.Y, chip.getY() + (float) this.scaleWidth(this.chipOffsetY[i] * 5));
            AnimatorSet spreadSet = new AnimatorSet();
            spreadSet.playTogether(spreadX, spreadY);
            spreadSet.setDuration(300);
            // Spread sets are inserted at the front in reverse order and collect sets are
            // appended. With seven chips the list holds seven spreads and then seven collects.
            animatorSets.add(0, spreadSet);
            ObjectAnimator collectX = ObjectAnimator.ofFloat(chip, View.X, counterLocation[0]);
            ObjectAnimator collectY = ObjectAnimator.ofFloat(chip, View.Y, counterLocation[1]);
            AnimatorSet collectSet = new AnimatorSet();
            collectSet.playTogether(collectX, collectY);
            collectSet.setDuration(700);
            collectSet.setInterpolator(new AnticipateInterpolator(1.5f));
            // Every set starts in the loop below at the same moment. Only this delay staggers the
            // collects, so the seventh chip begins 300 ms late.
            collectSet.setStartDelay(i * 50);
            animatorSets.add(collectSet);
        }
        // With seven chips, totalCount is 14.
        final int totalCount = animatorSets.size();
        for (int n = 0; n < animatorSets.size(); ++n) {
            animatorSets.get(n).start();
            final int index = n;
            animatorSets.get(n).addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // The second half of the list holds the collecting animations
                    if (index >= totalCount / 2) {
                        // Index 7 maps to chip 0 and index 13 to chip 6. The last collect to
                        // finish in list order refreshes the coin label from preferences.
                        flyingChips.get(index - totalCount / 2).setVisibility(View.GONE);
                        if (index == totalCount - 1) {
                            ((TextView) findViewById(R.id.userCoin_tv)).setText(GameUtils.formatCompact(GamePreferences.getChips(), true));
                        }
                    }
                }
            });
        }
    }

    /**
     * Reloads the avatar, name, level, level bar, chip label and badges. It posts to the UI thread
     * so it can be called from any thread.
     */
    public void refreshUserInfo() {
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                loadUserAvatar(HomeScreen.this, (ImageView) findViewById(R.id.RoundView_user), (TextView) findViewById(R.id.username_tv));
                ((TextView) findViewById(R.id.userlvl_tv)).setText(String.valueOf(String.valueOf((int) GamePreferences.getLevelValue())));
                ((ProgressBar) findViewById(R.id.LvlProgressBar)).setProgress((int) GamePreferences.getLevelValue());
                ((TextView) findViewById(R.id.userCoin_tv)).setText((GamePreferences.getChips() < 0 ? "-" : "") + GameUtils.formatCompact(Math.abs(GamePreferences.getChips()), true));
                updateBadges();
            }
        });
    }

    /**
     * Starts the given activity with the slide transition used across this screen.
     */
    public void openScreen(Class<?> activity) {
        Intent intent = new Intent(this, activity);
        this.startActivity(intent);
        this.overridePendingTransition(R.anim.outfromleft, R.anim.intoright);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only codes 1000 and 1004 go to gameServices. If that call throws, a toast is shown
        // instead.
        if (requestCode == 1000 || requestCode == 1004) {
            try {
                Log.d(LeaderboardHelper.leaderBoardTag, "onActivityResult: ");
                this.gameServices.onActivityResult(data, requestCode);
                return;
            } catch (Exception e) {
                Toast.makeText(this, "Exception at onActivityResult", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When online, one back press in three on average opens the more-games list. Otherwise an
        // exit confirmation with popup code 4 is shown.
        if (GamePreferences.isNetworkConnected(this) && new Random().nextInt(3) == 0) {
            new MoreGamesDialog(this, false);
        } else {
            new TwoButtonPopup(this, getResources().getString(R.string.Exit_msg), getString(R.string.ConfimationToCloseHomescreen), getString(R.string.YES), getString(R.string.NO), 4);
        }
    }

    @Override
    @SuppressLint("WrongViewCast")
    public void onClick(View v) {
        // Taps within 1000 ms of the last accepted tap are dropped before any sound or action.
        if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000) {
            return;
        }
        this.lastClickTime = SystemClock.elapsedRealtime();
        this.audioController.playSound(SoundManager.buttonSoundId);
        if (v.getId() == R.id.setting_iv) {
            this.openScreen(HomeScreenSetting.class);
        } else if (v.getId() == R.id.RoundView_user) {
            this.openScreen(UserProfile.class);
        } else if (v.getId() == R.id.frmachivment) {
            this.openScreen(AchivementClass.class);
        } else if (v.getId() == R.id.chipsstore_btn) {
            this.openScreen(CoinMarket.class);
        } else if (v.getId() == R.id.linofSpinner) {
            this.openScreen(Spinner.class);
        } else if (v.getId() == R.id.help_iv) {
            this.openScreen(Help.class);
        } else if (v.getId() == R.id.iv_rules) {
            this.openScreen(RulesSetting.class);
        } else if (v.getId() == R.id.frmvideo) {
            this.showWatchVideoDialog(this.getResources().getString(R.string.hsWatchadtoGet) + " " + GameUtils.formatCompact(100, true) + this.getResources().getString(R.string.Txt_coins) + ".", this.getResources().getString(R.string.hsFreeCoins), new RewardCallback() {
                @Override
                public void onReward() {
                    ArrayList<String> unlockedNotifications = new ArrayList<>();
                    if (GamePreferences.updateCounter4(GamePreferences.getCounter4() + 1)) {
                        unlockedNotifications.add("q-" + "Watch Video");
                    }

                    if (GamePreferences.updateLevel13(GamePreferences.getLevel13() + 1)) {
                        unlockedNotifications.add("a-" + "Watch Video");
                    }

                    new AchievementToast(GameUtils.activity, unlockedNotifications);
                    new RewardPopup(GameUtils.activity, 12, 100);
                }
            });
        } else if (v.getId() == R.id.leaderbord_iv) {
            try {
                if (GameUtils.getInstance().isNetworkConnected(this)) {
                    if (this.gameServices.isSignedIn()) {
                        this.gameServices.showLeaderboard(this.gameServices.getAccount());
                    } else {
                        this.gameServices.signIn(false);
                    }
                } else {
                    Toast.makeText(this, getString(R.string.CrosscheckConnectivity), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                this.gameServices.signIn(false);
                e.printStackTrace();
            }
        } else if (v == findViewById(R.id.moreGames_iv)) {
            if (!GamePreferences.isNetworkConnected(this)) {
                new TwoButtonPopup(this, this.getResources().getString(R.string.Alert_msg), this.getString(R.string.CrosscheckConnectivity), this.getString(R.string.ok), "", 1);
            } else {
                new MoreGamesDialog(this, true);
            }
        } else if (v.getId() == R.id.share_iv) {
            try {
                // Sends a plain-text share intent with the store address for this package. After
                // the chooser starts, level 14 is raised and an a- note is queued if its update
                // returns true.
                String shareText = "Download Most Amazing Big 2 Game to Improve Your Judgement Skills :  http://play.google.com/store/apps/details?id=" + getPackageName();
                Intent shareIntent = new Intent();
                shareIntent.putExtra("android.intent.extra.SUBJECT", " Big 2");
                shareIntent.setAction("android.intent.action.SEND");
                shareIntent.putExtra("android.intent.extra.TEXT", shareText);
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
                ArrayList<String> unlockedNotifications = new ArrayList<>();
                if (GamePreferences.updateLevel14(GamePreferences.getLevel14() + 1)) {
                    unlockedNotifications.add("a-" + "Share Game");
                }
                new AchievementToast(this, unlockedNotifications);
            } catch (Exception e2) {
                // Reached when no app can take the share intent. In that case no achievement is
                // counted.
                Toast.makeText(this, "No Any Applicatoin Found to do Actoin", Toast.LENGTH_SHORT).show();
                e2.printStackTrace();
                e2.printStackTrace();
            }
        }
    }

    /**
     * Pushes the new configuration into the resources, then reloads the spin label so it shows the
     * current language.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        Log.d("chnge", "onConfigurationChanged: ");
        super.onConfigurationChanged(configuration);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        ((TextView) findViewById(R.id.spinerbtn_iv)).setText(getResources().getString(R.string.spin));
    }

    /**
     * The order matters. The layout must exist before hiding the system UI and sizing views,
     * layoutViews must come before anything that plays sounds, and GameUtils must point here
     * before dialogs built on GameUtils.activity appear.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra theme is applied before super.onCreate, and only on API 26.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            getTheme().applyStyle(R.style.Transparen11, true);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_homescreen);
        hideSystemUi();
        GameUtils.context = HomeScreen.this;
        GameUtils.activity = HomeScreen.this;
        layoutViews();
        bindClickListeners();
        initServices();
        initHandler();
        scheduleNotifications();
        fetchPushToken();
        startSpinnerAnimation();
        updateDailyStreak();
        checkDailyReset();
        requestNotificationPermission();
        // Sign-in is silent and starts 200 ms after creation.
        new Handler().postDelayed(new Runnable() {
             @Override
             public void run() {
                 gameServices.signIn(true);
             }
        }, 200);
        // Runs once per install because the updated flag stays set. It clears any saved game from
        // before.
        if (!GamePreferences.isUpdated()) {
            GamePreferences.setUpdated(true);
            GamePreferences.setGameSaved(false);
        }
    }

    /**
     * Stops the background music with the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.audioController.stopBackgroundMusic();
    }

    /**
     * Pauses the music and tells the ad SDK the activity is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.audioController.pauseBackgroundMusic();
        IronSource.onPause(this);
    }

    /**
     * Refreshes the user info and restarts the music, then handles, in order, a finished game, a
     * queued interstitial, a boot-out, a level-up and a lack of chips, and finally reapplies the
     * language.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
        refreshUserInfo();
        GameUtils.activity = HomeScreen.this;
        audioController.playBackgroundMusic();
        // A finished game clears the game-ended state and the card indices, and the flag is reset
        // before any dialog opens.
        if (pendingGameResult) {
            Playing.gameEnded = false;
            pendingGameResult = false;
            GameUtils.currentIndex = -1;
            GameUtils.lastIndex = -1;
            // A result arriving while roundNum is 1 charges the bet here, before the delta is
            // computed, so the delta includes that charge. Example: coinsBeforeGame 5000 and
            // initBoot 1000 with no other change gives a delta of -1000 and the ohno text.
            if (Playing.roundNum == 1) {
                GamePreferences.setChips(GamePreferences.getChips() - Playing.initBoot);
                refreshUserInfo();
            }
            GamePreferences.setGameSaved(false);
            long pendingChipDelta = GamePreferences.getChips() - coinsBeforeGame;
            Playing.roundNum = 0;
            // The win or lose dialog appears only if a game actually started. A delta of 0 counts
            // as a win.
            if (Playing.gameStarted) {
                Playing.gameStarted = false;
                new WinLoseDialog(HomeScreen.this, HomeScreen.this.getResources().getString(pendingChipDelta >= 0 ? R.string.congrats_txt : R.string.ohno_txt), pendingChipDelta);
            }
            // Also marks the multiplayer game as paused whenever a result is handled.
            Playing_MultiPlayer.isPaused = true;
        }

        // A queued interstitial is shown once and the flag is cleared before the ad starts.
        if (pendingAdLoad) {
            pendingAdLoad = false;
            GamePreferences.getInstance().helper.showInterstitial(new AdCallback() {
                @Override
                public void onFinished(boolean success) {
                    super.onFinished(success);
                }
            });
        }

        if (pendingBootOut) {
            // A boot-out goes through handler code 31, so the popup appears 500 ms later.
            Message message = new Message();
            message.what = 31;
            handler.sendMessage(message);
            pendingBootOut = false;
        }

        if (showLevelUp) {
            showLevelUp = false;
            // The level-up reward is the current level times 10000. Example: level 3 gives 30000.
            new LevelUpDialog(HomeScreen.this, (int) GamePreferences.getLevelValue() * 10000);
        }

        if (pendingNoChips) {
            pendingNoChips = false;
            new TwoButtonPopup(this, getResources().getString(R.string.Lack_Chips_msg), getResources().getString(R.string.NotEnoughChips), getResources().getString(R.string.Cancel), getResources().getString(R.string.Buy_chips), 8);
        }
        refreshLocaleText();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    /**
     * Binds the nine card images to the strip. A tap on position 0 opens multiplayer, and any
     * other position starts or resumes a single-player game at a bet derived from its position.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardHolder> {
        private ArrayList<Integer> items;

        CardAdapter(ArrayList<Integer> itemList) {
            items = itemList;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(CardHolder holder, final int position) {
            // Example: with screenWidth 1080 the card is 741 wide and 957 tall, and the first and
            // last cards get (1080 - 741) / 2 = 169 as their outer margin, so they can sit
            // centred.
            int cardSize = scaleWidth(270);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
            params.width = cardSize;
            params.height = cardSize * 349 / 270;
            int sideMargin = (GameUtils.screenWidth - cardSize) / 2;
            if (position == 0) {
                params.leftMargin = sideMargin;
                params.rightMargin = scaleWidth(20);
            } else if (position == items.size() - 1) {
                params.rightMargin = sideMargin;
                params.leftMargin = scaleWidth(20);
            } else {
                params.leftMargin = scaleWidth(20);
                params.rightMargin = scaleWidth(20);
            }
            final StartGameData data = new StartGameData(10, 0, 2, 0, 0);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    audioController.playSound(SoundManager.buttonSoundId);

                    // The multiplayer card skips the debounce and the chip check and passes a
                    // fixed StartGameData.
                    if (position == 0) {
                        Playing.roundNum = 0;
                        Intent intent = new Intent(HomeScreen.this, Multiplayer.class);
                        intent.putExtra("IntentDataStartPlaying", data);
                        startActivity(intent);
                        overridePendingTransition(R.anim.outfromleft, R.anim.intoright);
                        return;
                    }

                    // Without a saved game, the table state is reset before anything else.
                    if (!GamePreferences.isGameSaved()) {
                        GameUtils.lastIndex = -1;
                        GameUtils.currentIndex = -1;
                        GamePreferences.setGameSaved(false);
                        Playing.roundNum = 0;
                        GamePreferences.setTableColor(GameUtils.INDEX_0);
                        Playing.gameStarted = false;
                    }

                    // The sound and the reset above run before the debounce check, so they repeat
                    // on a fast second tap even though the launch is skipped.
                    audioController.playSound(SoundManager.buttonSoundId);
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();

                    // Position 1 keeps a bet of 10, and each later position multiplies by 10 once
                    // per step from 0. Example: position 2 gives 1000, position 3 gives 10000 and
                    // position 8 gives 1000000000.
                    long bet = 10;
                    for (int i = 0; i < position; i++) {
                        if (position != 1) {
                            bet *= 10;
                        }
                    }

                    // A table needs more than 100 times its bet. Example: position 2 with bet 1000
                    // needs over 100000 chips, and exactly 100000 shows the popup.
                    if (GamePreferences.getChips() <= 100 * bet) {
                        new TwoButtonPopup(HomeScreen.this, HomeScreen.this.getResources().getString(R.string.Lack_Chips_msg), HomeScreen.this.getResources().getString(R.string.NotEnoughChips), HomeScreen.this.getResources().getString(R.string.Cancel), HomeScreen.this.getResources().getString(R.string.Buy_chips), 8);
                        return;
                    }

                    // A saved game asks whether to resume before launching.
                    if (GamePreferences.isGameSaved()) {
                        showResumeDialog(bet);
                        return;
                    }

                    Intent intent = new Intent(HomeScreen.this, Playing.class);
                    intent.putExtra("value", bet);
                    startActivity(intent);
                    overridePendingTransition(R.anim.outfromleft, R.anim.intoright);
                }
            });

            holder.image.setImageResource(items.get(position));
        }

        @Override
        public CardHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // The item is inflated without attaching it to the parent, as RecyclerView requires.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_homescreen, viewGroup, false);
            return new CardHolder(itemView);
        }

        class CardHolder extends RecyclerView.ViewHolder {
            ImageView image;

            CardHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.itemBtn);
            }
        }
    }

    /**
     * Draws a number string as a row of glyph sprites, each scaled to at most 28 wide or 32 tall,
     * with 3 px after every glyph. It returns null for an empty string or if the bitmap cannot be
     * created.
     */
    public Bitmap buildNumberBitmap(String formattedText) {
        ArrayList<Bitmap> glyphParts = new ArrayList<>();
        // Green is the default. A leading minus, or a colon anywhere in the text, switches the
        // glyphs to red.
        int[] digitIcons = positiveDigitIcons;

        // An empty string has nothing to render
        if (!formattedText.equals("")) {
            char[] chars = formattedText.toCharArray();

            // Sign characters switch the glyph set
            if (chars[0] == '-') {
                digitIcons = negativeDigitIcons;
            } else if (chars[0] == '+') {
                digitIcons = positiveDigitIcons;
            }

            // Only the negative sprite set has a colon glyph
            if (formattedText.contains(":")) {
                digitIcons = negativeDigitIcons;
            }

            // Map every character to its corresponding sprite
            Bitmap result = null;
            for (char c : chars) {
                // The index found here selects the sprite at the same position in digitIcons.
                int n = -1;
                for (int j = 0; j < digitChars.length; j++) {
                    if (c == digitChars[j]) {
                        n = j;
                        break;
                    }
                }
                Bitmap bm = BitmapFactory.decodeResource(getResources(), digitIcons[n]);
                // Each glyph goes through scaleBitmapKeepAspect with a 28-pixel width limit and a
                // 32-pixel height.
                bm = scaleBitmapKeepAspect(bm, 28, 32);
                glyphParts.add(bm);
            }

            // Size the final image to fit all glyphs
            int totalWidth = 0, maxHeight = 0;
            // Width is each glyph's width plus 3, summed. Example: five glyphs 20 px wide give
            // 115. The height is overwritten on each pass, so it ends as the last glyph's height.
            for (int k = 0; k < glyphParts.size(); k++) {
                totalWidth += glyphParts.get(k).getWidth() + 3;
                maxHeight = glyphParts.get(k).getHeight();
            }
            try {
                result = Bitmap.createBitmap(totalWidth, maxHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);

                int x = 0;
                for (int k = 0; k < glyphParts.size(); k++) {
                    canvas.drawBitmap(glyphParts.get(k), x, 0, null);
                    x += glyphParts.get(k).getWidth() + 3;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
        return null;
    }

    /**
     * On the first call it adds seven gold chips to the root frame at the screen centre. Later
     * calls move the same seven back to the centre and show them again. Then it starts the
     * spread-and-collect animation.
     */
    void spawnChips() {
        if (flyingChips.size() >= 7) {
            for (int i = 0; i < flyingChips.size(); i++) {
                ImageView chip = flyingChips.get(i);
                chip.setX(GameUtils.screenWidth / 2);
                chip.setY(GameUtils.screenHeight / 2);
                chip.setVisibility(View.VISIBLE);
            }
        } else {
            for (int c = 0; c < 7; c++) {
                ImageView chip = new ImageView(this);
                // Each chip is 30 design units square, sized from the screen width.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(scaleWidth(30), scaleWidth(30));
                chip.setLayoutParams(layoutParams);
                chip.setX(GameUtils.screenWidth / 2);
                chip.setY(GameUtils.screenHeight / 2);
                chip.setImageResource(R.drawable.gold_chip);
                ((FrameLayout) findViewById(R.id.frmfirst)).addView(chip);
                flyingChips.add(chip);
            }
        }
        animateChipsToCounter();
    }

}

/*
 * An Android activity that shows the multiplayer score card between rounds, reading players, round
 * flags and rules from static fields of Playing_MultiPlayer. onCreate reads the game-end flag,
 * sizes the layout, builds a list of per-player chip deltas sorted from highest to lowest, and
 * inflates one ranked row per entry. When the game has ended it also marks the leaders with badges
 * and records a win or a loss in GamePreferences for the local seat. A one-second countdown
 * relabels Continue and reports a timeout to the game handler, unless auto next round is off. The
 * card closes through its buttons, the timer, or local broadcasts that carry network events from
 * the host, and it returns its choice to the activity that started it as a result Intent.
 */
package com.dorlario.big2.gamewifimultiplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorlario.big2.HomeScreenSetting;
import com.dorlario.big2.Playing_MultiPlayer;
import com.dorlario.big2.R;
import com.dorlario.big2.gamewifimultiplayer.seat.SeatHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import app.common.BroadcastConstants;
import app.common.EventType;
import app.connection.data.ConnectionManager;
import app.connection.wifi.Big2Logger;
import utility.AchievementToast;
import utility.GameUtils;
import utility.GamePreferences;
import utility.SoundManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreCardMultiplayer extends Activity implements View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null while no score card is
     * alive.
     */
    private static ScoreCardMultiplayer instance;
    /**
     * Comes from the "isGameEnd" extra. It must be read before layoutViews and populateScoreRows,
     * because both branch on it.
     */
    boolean gameEnded;
    SoundManager soundHelper;
    /**
     * Created in layoutViews and used by populateScoreRows, so layoutViews has to run first.
     */
    Typeface typeface;
    private CountDownTimer roundTimer;
    /**
     * Set once the user heads home. From then on the timer neither relabels the button nor reports
     * a timeout, and Home and Continue do nothing.
     */
    private boolean closing = false;
    /**
     * Elapsed-realtime stamp of the last accepted tap. onClick ignores any tap that comes less
     * than 500 ms later.
     */
    private long lastClickTime = 0;

    public static ScoreCardMultiplayer getInstance() {
        return instance;
    }

    // Scales a size designed for a 411-unit wide screen to the current screen width.
    private int scale(int value) {
        // Multiplies before dividing so integer rounding loses little. For example, with a screen
        // width of 822, scale(345) gives 822*345/411 = 690.
        return (GameUtils.screenWidth * value) / 411;
    }

    /**
     * Only on KitKat and later. onWindowFocusChanged applies the same flags again when the window
     * regains focus.
     */
    private void applyFullscreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Immersive sticky full screen with hidden navigation and status bars.
            getWindow().getDecorView().setSystemUiVisibility(5894);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Whenever the full-screen flag drops out of the visibility flags, for example
                    // when the user swipes the bars in, the full-screen flags are set again.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(5894);
                    }
                }
            });
        }
    }

    private void startRoundTimer() {
        Log.d("setTimeTask", "PlayingWifiMultiPlayerActivity.newRoundTime=>" + Playing_MultiPlayer.newRoundTime);
        // newRoundTime is in seconds and the timer counts milliseconds with a tick every second.
        // For example, 10 becomes 10000 ms.
        roundTimer = new CountDownTimer(Playing_MultiPlayer.newRoundTime * 1000L,
                1000L) {
            @Override
            public void onFinish() {
                Log.e("setTimeTask", "onFinish: FINISH=====>setTimeTask");
                // After the user has chosen Home, the timeout is neither reported nor acted on.
                if (!closing) {
                    try {
                        Message message = new Message();
                        message.what = Playing_MultiPlayer.SCORE_TIME_UP;
                        Playing_MultiPlayer.gameHandler.sendSafely(message);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    // The card closes itself here only when isScoreCardOpen is already false.
                    // Otherwise it stays open until another path finishes it.
                    if (!Playing_MultiPlayer.isScoreCardOpen) {
                        finish();
                        overridePendingTransition(0, R.anim.intoright);
                    }
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Log.d("setTimeTask", "onTick() called with: millisUntilFinished = [" + millisUntilFinished + "]");
                if (!closing) {
                    ((Button) findViewById(R.id.btncontinue)).setText("Continue (" + (millisUntilFinished / 1000L) + ")");
                }
            }
        };
        roundTimer.start();
    }

    /**
     * Returns one entry per player in player-index order, then sorts it so the highest score comes
     * first. A player whose lookup throws is logged and left out of the list.
     */
    ArrayList<ScoreEntry> buildScoreList() {
        ArrayList<ScoreEntry> scores = new ArrayList<>();
        // While firstRound is 1 and the game has not ended, every score is shown as 0 instead of
        // the chip difference.
        if (Playing_MultiPlayer.firstRound == 1 && !gameEnded) {
            for (int i = 0; i < Playing_MultiPlayer.players.size(); i++) {
                try {
                    ScoreEntry entry = new ScoreEntry();
                    entry.score = 0L;
                    entry.playerIndex = i;
                    scores.add(entry);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        } else {
            for (int i = 0; i < Playing_MultiPlayer.players.size(); i++) {
                try {
                    // The delta is current chips minus the stored score. For example, 1500 chips
                    // against a score of 1000 gives +500.
                    long chipsDiff = Playing_MultiPlayer.players.get(i).getChips() - Playing_MultiPlayer.players.get(i).getScore();
                    ScoreEntry entry = new ScoreEntry();
                    entry.score = chipsDiff;
                    entry.playerIndex = i;
                    scores.add(entry);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        try {
            // Sorts in descending order. Collections.sort is stable, so tied scores keep their
            // player-index order. For example, scores 200, -50, 200, -150 for players 0 to 3 sort
            // as players 0, 2, 1, 3.
            Collections.sort(scores, new Comparator<ScoreEntry>() {
                @Override
                public int compare(ScoreEntry o1, ScoreEntry o2) {
                    if (o1.score > o2.score) {
                        return -1;
                    }
                    if (o1.score < o2.score) {
                        return 1;
                    }
                    return 0;
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return scores;
    }

    /**
     * won is true when the local player topped the board. winStreak counts consecutive wins and
     * drops back to 0 on a loss.
     */
    void applyGameResult(boolean won) {
        // A win adds 0.2 to the level value and a loss adds 0.1. Both are passed through
        // checkLevelAchievements.
        if (won) {
            Playing_MultiPlayer.winStreak++;
            GamePreferences.setGamesWon(GamePreferences.getGamesWon() + 1);
            GamePreferences.checkLevelAchievements(this, GamePreferences.getLevelValue() + 0.2f);
            ArrayList<String> titles = new ArrayList<>();
            // Each update call receives the stored count plus one. Its title joins the toast list
            // only when the call returns true.
            if (GamePreferences.updateWelcome(GamePreferences.getWelcomeCount() + 1))
                titles.add("a-Welcome to Big2");
            if (GamePreferences.updateLevel5(GamePreferences.getLevel5() + 1))
                titles.add("a-100 Games Won");
            if (GamePreferences.updateLevel6(GamePreferences.getLevel6() + 1))
                titles.add("a-250 Games Won");
            if (GamePreferences.updateLevel7(GamePreferences.getLevel7() + 1))
                titles.add("a-500 Games Won");
            // Only the exact streak values 3, 5 and 10 are checked. A streak of 4 or 11 adds no
            // streak title.
            switch (Playing_MultiPlayer.winStreak) {
                case 3:
                    if (GamePreferences.updateLevel2(GamePreferences.getLevel2() + 1))
                        titles.add("a-Three Game Row");
                    break;
                case 5:
                    if (GamePreferences.updateLevel3(GamePreferences.getLevel3() + 1))
                        titles.add("a-Five Game Row");
                    break;
                case 10:
                    if (GamePreferences.updateLevel4(GamePreferences.getLevel4() + 1))
                        titles.add("a-Ten Game Row");
                    break;
            }
            if (GamePreferences.updateCounter2(GamePreferences.getCounter2() + 1))
                titles.add("q-Five Games Won");
            // The toast is created even when no title was earned, in which case the list is empty.
            new AchievementToast(this, titles);
        } else {
            Playing_MultiPlayer.winStreak = 0;
            GamePreferences.checkLevelAchievements(this, GamePreferences.getLevelValue() + 0.1f);
        }
        // Logged after both branches, so the value recorded includes the increment just applied.
        Big2Logger.logKeyValue("UserProfile", "level" + GamePreferences.getLevelValue());
    }

    @SuppressLint({"SetTextI18n"})
    void populateScoreRows(ArrayList<ScoreEntry> scores) {
        LinearLayout rows = (LinearLayout) findViewById(R.id.linToAdd);
        LayoutInflater inflater = LayoutInflater.from(this);
        int i = 0;
        while (i < Playing_MultiPlayer.players.size()) {
            LinearLayout row = (LinearLayout) inflater.inflate(R.layout.item_scorecard, null, false);
            int scale2 = scale(345);
            LinearLayout.LayoutParams rowParams = (LinearLayout.LayoutParams) row.findViewById(R.id.linitem).getLayoutParams();
            rowParams.width = scale2;
            // Keeps the row's design proportions. For example, a width of 690 gives a height of
            // 144, a top margin of 14 and a bottom margin of 6.
            rowParams.height = (scale2 * 72) / 345;
            rowParams.topMargin = (scale2 * 7) / 345;
            rowParams.bottomMargin = (scale2 * 3) / 345;
            TextView rankView = (TextView) row.findViewById(R.id.Rank_tv);
            rankView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
            rankView.setTypeface(typeface);
            // Because scores is sorted in descending order, row 0 is shown as "1.", the top score.
            rankView.setText((i + 1) + ".");
            int scale3 = scale(75);
            LinearLayout.LayoutParams avatarParams = (LinearLayout.LayoutParams) row.findViewById(R.id.userimg_iv).getLayoutParams();
            avatarParams.height = scale3;
            avatarParams.width = scale3;
            int scale4 = scale(3);
            row.findViewById(R.id.userimg_iv).setPadding(scale4, scale4, scale4, scale4);
            // Each branch compares the entry with one of the four server seats and loads the
            // avatar of that same seat. An index that matches none of the four leaves the image
            // from the layout.
            if (scores.get(i).playerIndex == SeatHelper.toServerSeat(0)) {
                ((RoundedImageView) row.findViewById(R.id.userimg_iv)).setImageBitmap(Playing_MultiPlayer.players.get(SeatHelper.toServerSeat(0)).getAvatar());
            } else if (scores.get(i).playerIndex == SeatHelper.toServerSeat(3)) {
                ((RoundedImageView) row.findViewById(R.id.userimg_iv)).setImageBitmap(Playing_MultiPlayer.players.get(SeatHelper.toServerSeat(3)).getAvatar());
            } else if (scores.get(i).playerIndex == SeatHelper.toServerSeat(1)) {
                ((RoundedImageView) row.findViewById(R.id.userimg_iv)).setImageBitmap(Playing_MultiPlayer.players.get(SeatHelper.toServerSeat(1)).getAvatar());
            } else if (scores.get(i).playerIndex == SeatHelper.toServerSeat(2)) {
                ((RoundedImageView) row.findViewById(R.id.userimg_iv)).setImageBitmap(Playing_MultiPlayer.players.get(SeatHelper.toServerSeat(2)).getAvatar());
            }
            ((LinearLayout.LayoutParams) row.findViewById(R.id.lin_details).getLayoutParams()).leftMargin = scale(5);
            TextView nameView = (TextView) row.findViewById(R.id.userName_tv);
            int scale5 = scale(103);
            LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) nameView.getLayoutParams();
            nameParams.width = scale5;
            nameParams.height = (scale5 * 30) / 103;
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));
            nameView.setTypeface(typeface);
            // Same seat matching as for the avatar. The empty-string prefix turns the name into
            // text for setText.
            if (scores.get(i).playerIndex == SeatHelper.toServerSeat(0)) {
                nameView.setText("" + Playing_MultiPlayer.players.get(SeatHelper.toServerSeat(0)).getName());
            } else if (scores.get(i).playerIndex == SeatHelper.toServerSeat(3)) {
                nameView.setText("" + Playing_MultiPlayer.players.get(SeatHelper.toServerSeat(3)).getName());
            } else if (scores.get(i).playerIndex == SeatHelper.toServerSeat(1)) {
                nameView.setText("" + Playing_MultiPlayer.players.get(SeatHelper.toServerSeat(1)).getName());
            } else if (scores.get(i).playerIndex == SeatHelper.toServerSeat(2)) {
                nameView.setText("" + Playing_MultiPlayer.players.get(SeatHelper.toServerSeat(2)).getName());
            }
            int scale6 = scale(103);
            LinearLayout.LayoutParams chipsDetailsParams = (LinearLayout.LayoutParams) row.findViewById(R.id.linChipsDetails).getLayoutParams();
            chipsDetailsParams.width = scale6;
            chipsDetailsParams.height = (scale6 * 30) / 103;
            int scale7 = scale(17);
            LinearLayout.LayoutParams chipsIconParams = (LinearLayout.LayoutParams) row.findViewById(R.id.chips_iv).getLayoutParams();
            chipsIconParams.height = scale7;
            chipsIconParams.width = scale7;
            chipsIconParams.rightMargin = (scale7 * 5) / 17;
            TextView chipsView = (TextView) row.findViewById(R.id.UserCoin_tv);
            chipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(16));
            chipsView.setTypeface(typeface);
            long score = scores.get(i).score;
            // The sign is chosen here and the absolute value is formatted. For example, -1500
            // becomes "-" followed by the compact form of 1500. Zero gets "+".
            chipsView.setText((score >= 0 ? "+" : "-") + GameUtils.formatCompact(Math.abs(score), false));
            int scale8 = scale(51);
            LinearLayout.LayoutParams badgeParams = (LinearLayout.LayoutParams) row.findViewById(R.id.Win_Badge).getLayoutParams();
            badgeParams.width = scale8;
            badgeParams.height = (scale8 * 59) / 51;
            badgeParams.leftMargin = (scale8 * 70) / 51;
            // The game-end badge rules read scores 0 to 3, so this branch needs at least four
            // entries. A strictly highest top score badges only row 0. Otherwise the badge goes to
            // the tied leaders: all four, the first three, or the first two. For example, 300,
            // 300, 100, -700 badges rows 0 and 1.
            if (gameEnded) {
                // At game end the close button is hidden, so the card can only be left through
                // Home, Continue or the timer.
                findViewById(R.id.closeScorecard_btn).setVisibility(View.INVISIBLE);
                if (scores.get(0).score > scores.get(1).score && scores.get(0).score > scores.get(2).score && scores.get(0).score > scores.get(3).score) {
                    if (i == 0) {
                        row.findViewById(R.id.Win_Badge).setVisibility(View.VISIBLE);
                    }
                } else if (scores.get(0).score == scores.get(1).score && scores.get(0).score == scores.get(2).score && scores.get(0).score == scores.get(3).score) {
                    if (i == 0) {
                        row.findViewById(R.id.Win_Badge).setVisibility(View.VISIBLE);
                    }
                    if (i == 1) {
                        row.findViewById(R.id.Win_Badge).setVisibility(View.VISIBLE);
                    }
                    if (i == 2) {
                        row.findViewById(R.id.Win_Badge).setVisibility(View.VISIBLE);
                    }
                    if (i == 3) {
                        row.findViewById(R.id.Win_Badge).setVisibility(View.VISIBLE);
                    }
                } else if (scores.get(0).score == scores.get(1).score && scores.get(0).score == scores.get(2).score) {
                    if (i == 0) {
                        row.findViewById(R.id.Win_Badge).setVisibility(View.VISIBLE);
                    }
                    if (i == 1) {
                        row.findViewById(R.id.Win_Badge).setVisibility(View.VISIBLE);
                    }
                    if (i == 2) {
                        row.findViewById(R.id.Win_Badge).setVisibility(View.VISIBLE);
                    }
                } else if (scores.get(0).score == scores.get(1).score) {
                    if (i == 0) {
                        row.findViewById(R.id.Win_Badge).setVisibility(View.VISIBLE);
                    }
                    if (i == 1) {
                        row.findViewById(R.id.Win_Badge).setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Between rounds the close button stays available. It is set again on every row,
                // with the same result each time.
                findViewById(R.id.closeScorecard_btn).setVisibility(View.VISIBLE);
            }
            rows.addView(row);
            i++;
        }
    }

    void layoutViews() {
        // Must run before populateScoreRows, which uses the typeface loaded here.
        typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/cambriab_bold.ttf");
        int scale2 = scale(361);
        FrameLayout.LayoutParams mainParams = (FrameLayout.LayoutParams) findViewById(R.id.LinMain).getLayoutParams();
        mainParams.width = scale2;
        // Keeps the panel at its 361 by 455 design ratio. For example, a screen width of 411 gives
        // 361 by 455.
        mainParams.height = (scale2 * 455) / 361;
        int scale3 = scale(361);
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) findViewById(R.id.Scorcardtitle_frm).getLayoutParams();
        titleParams.width = scale3;
        titleParams.height = (scale3 * 50) / 361;
        titleParams.topMargin = (scale3 * 3) / 361;
        titleParams.rightMargin = (scale3 * 2) / 361;
        ((FrameLayout.LayoutParams) findViewById(R.id.Scorcardtitle_tv).getLayoutParams()).bottomMargin = (scale3 * 3) / 361;
        ((TextView) findViewById(R.id.Scorcardtitle_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
        ((TextView) findViewById(R.id.Scorcardtitle_tv)).setTypeface(typeface);
        int scale4 = scale(40);
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) findViewById(R.id.closeScorecard_btn).getLayoutParams();
        closeParams.height = scale4;
        closeParams.width = scale4;
        closeParams.topMargin = (scale4 * 3) / 40;
        closeParams.rightMargin = (scale4 * 3) / 40;
        int scale5 = scale(355);
        LinearLayout.LayoutParams scrollParams = (LinearLayout.LayoutParams) findViewById(R.id.ScrollView).getLayoutParams();
        scrollParams.width = scale5;
        scrollParams.topMargin = (scale5 * 10) / 355;
        // The Home and Continue buttons appear only at game end. Between rounds only the close
        // button and the timer can dismiss the card.
        findViewById(R.id.lin_btns).setVisibility(gameEnded ? View.VISIBLE : View.GONE);
        int scale6 = scale(113);
        LinearLayout.LayoutParams homeParams = (LinearLayout.LayoutParams) findViewById(R.id.btnhome).getLayoutParams();
        homeParams.width = scale6;
        homeParams.height = (scale6 * 45) / 113;
        homeParams.topMargin = (scale6 * 20) / 113;
        homeParams.bottomMargin = (scale6 * 20) / 113;
        ((TextView) findViewById(R.id.btnhome)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(17));
        ((TextView) findViewById(R.id.btnhome)).setTypeface(typeface);
        int scale7 = scale(113);
        LinearLayout.LayoutParams continueParams = (LinearLayout.LayoutParams) findViewById(R.id.btncontinue).getLayoutParams();
        continueParams.width = scale7;
        continueParams.height = (scale7 * 45) / 113;
        ((TextView) findViewById(R.id.btncontinue)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(17));
        ((TextView) findViewById(R.id.btncontinue)).setTypeface(typeface);
        findViewById(R.id.closeScorecard_btn).setOnClickListener(this);
        findViewById(R.id.btnhome).setOnClickListener(this);
        findViewById(R.id.btncontinue).setOnClickListener(this);
    }

    public void onClick(View view) {
        // A tap within 500 ms of the previous accepted tap is dropped. For example, a second tap
        // 300 ms after the first does nothing.
        if (SystemClock.elapsedRealtime() - lastClickTime < 500L) {
            return;
        }
        if (view.getId() == R.id.closeScorecard_btn) {
            // Clearing the flag lets the timer's onFinish, or the game, see that the card is
            // already closed. Close works even after Home has set closing.
            Playing_MultiPlayer.isScoreCardOpen = false;
            soundHelper.playSound(SoundManager.buttonSoundId);
            finish();
            overridePendingTransition(0, R.anim.intoright);
        } else if (view.getId() == R.id.btnhome) {
            soundHelper.playSound(SoundManager.buttonSoundId);
            if (!closing) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 500L) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                requestHome();
            }
        } else if (view.getId() == R.id.btncontinue && !closing) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 500L) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            // the host starts the next round; its game tells the clients
            if (ConnectionManager.getInstance().isServer) closeAndStartNewGame();
        }
        // Stamps every accepted tap, including Close, so the 500 ms window starts from the latest
        // one.
        lastClickTime = SystemClock.elapsedRealtime();
    }

    /**
     * Sets closing and cancels the timer first, so onFinish cannot report a timeout after the user
     * chose Home. The result carries RESULT_OK with startNewRound false and closePlaying true, and
     * goes to the activity that started this one for a result.
     */
    private void closeAndOpenHome() {
        closing = true;
        if (roundTimer != null) {
            roundTimer.cancel();
        }
        Big2Logger.logKeyValue("DATA", "Handle_UserClosedScoreCardAndOpenHomeScreen: ");
        System.gc();
        Intent intent = new Intent();
        intent.putExtra("startNewRound", false);
        intent.putExtra("closePlaying", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(0, R.anim.intoright);
    }

    /**
     * Leaves closing and the timer as they are. The timer is cancelled in onDestroy once finish
     * completes. The result carries closePlaying false and no startNewRound extra.
     */
    private void closeAndStartNewGame() {
        Big2Logger.logKeyValue("DATA", "Handle_UserClosedScoreCardAndStartNewGame: ");
        System.gc();
        Intent intent = new Intent();
        intent.putExtra("closePlaying", false);
        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(0, R.anim.intoright);
    }

    private void requestHome() {
        // Setting closing before the send stops a timer tick or finish that lands during the send
        // from acting.
        closing = true;
        sendCloseAndOpenHome();
    }

    private void sendCloseAndOpenHome() {
        Big2Logger.logKeyValue("DATA", "SendData_UserClosedScoreCardAndOpenHomeScreen: ");
        try {
            // The server broadcasts the event to all clients and then closes itself. A client tells
            // the server that it leaves, as Back on its game does, and closes.
            if (ConnectionManager.getInstance().isServer) {
                ConnectionManager.getInstance().sendObjectToAllClients(EventType.CLOSE_SCORE_AND_OPEN_HOME_SCREEN, new JSONObject());
            } else {
                // A client reports its own seat, bottomSeat, under the key
                // "serverSeatOfLeavedUser".
                ConnectionManager.getInstance().sendObjectToServer(EventType.CLIENT_LEFT_GAME, new JSONObject().put("serverSeatOfLeavedUser", Playing_MultiPlayer.bottomSeat));
            }
            closeAndOpenHome();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with the app's localized settings before any resources are read.
        super.attachBaseContext(HomeScreenSetting.localized(base));
    }

    protected void onCreate(Bundle bundle) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // Applied only on API 26, and before super.onCreate and setContentView, so the style
            // is in the theme when views inflate.
            getTheme().applyStyle(R.style.Transparen11, true);
        }
        super.onCreate(bundle);
        instance = this;
        // The shared activity reference points at this card. onResume points it back here whenever
        // the card returns to the front.
        GameUtils.activity = this;
        setContentView(R.layout.layout_scorecard);
        gameEnded = getIntent().getBooleanExtra("isGameEnd", false);
        soundHelper = SoundManager.getInstance(getApplicationContext());
        applyFullscreen();
        layoutViews();
        // The order matters: layoutViews sets the typeface, buildScoreList produces the sorted
        // list, then populateScoreRows reads both.
        ArrayList<ScoreEntry> scoreList = buildScoreList();
        populateScoreRows(scoreList);
        if (gameEnded) {
            // Reset after the list is built, so later cards show real chip deltas instead of
            // zeros.
            Playing_MultiPlayer.firstRound = 0;
            // The local player wins when the top sorted entry is the player at the local seat. A
            // tie at the top is settled by player-index order, as the stable sort leaves it.
            applyGameResult(scoreList.get(0).playerIndex == SeatHelper.toServerSeat(0));
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastConstants.ACTION);
        // Registered after the UI is built. onDestroy unregisters it, and that relies on this
        // registration having happened.
        LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver, intentFilter);
        System.gc();
        // with "no auto next round" the card waits for the host's Continue
        if (Playing_MultiPlayer.gameRules.autoRound != AutoRound.AUTOROUNDOFF) startRoundTimer();
    }

    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public synchronized void onReceive(Context context, Intent intent) {
            Big2Logger.logKeyValue("DATA", "onReceive: myBroadCastMessageReceiver");
            if (intent != null && intent.getAction() != null && intent.getAction().equals(BroadcastConstants.ACTION)) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    try {
                        JSONObject data = new JSONObject(bundle.getString(BroadcastConstants.DATA_KEY));
                        Big2Logger.logKeyValue("DATA", "onReceive: DATA :" + data.toString());
                        int eventCode = data.getInt("eventCode");
                        boolean eventFromServer = data.getBoolean("eventFromServer");
                        // The host ignores its own broadcasts. Any other event reaching the host
                        // only logs in the branches below, so the host never closes from a
                        // broadcast.
                        if (ConnectionManager.getInstance().isServer && eventFromServer) {
                            Big2Logger.logKeyValue("DATA", "onReceive: GET DATA FROM THIS DEVICE AND THIS IS SERVER : " + data.toString());
                        } else if (eventCode == EventType.CLOSE_SCORE_AND_OPEN_HOME_SCREEN.getIndex()) {
                            if (ConnectionManager.getInstance().isServer) {
                                Big2Logger.logKeyValue("DATA", "onReceive: CLOSE_SCORE_AND_OPEN_HOME_SCREEN isServer");
                            } else {
                                // A client closes and goes home when the host broadcasts this
                                // event.
                                closeAndOpenHome();
                            }
                        } else if (eventCode == EventType.CLOSE_SCORE_AND_START_NEW_GAME.getIndex()) {
                            if (ConnectionManager.getInstance().isServer) {
                                Big2Logger.logKeyValue("DATA", "onReceive: CLOSE_SCORE_AND_START_NEW_GAME isServer");
                            } else {
                                // A client closes toward the next game when the host broadcasts
                                // this event.
                                closeAndStartNewGame();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Cancelling the timer stops onTick and onFinish inflater touching a destroyed activity.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (roundTimer != null) {
            roundTimer.cancel();
        }
        roundTimer = null;
        // Clears the static reference so getInstance no longer returns a destroyed activity.
        instance = null;
        // Matches the registration done in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        GameUtils.activity = this;
    }

    protected void onStop() {
        super.onStop();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Re-applies the full-screen flags whenever the window gets focus back, for example
            // after a dialog closes.
            if (hasFocus) {
                getWindow().getDecorView().setSystemUiVisibility(5894);
            }
        }
    }

    /**
     * Back is ignored, so the card leaves only through its buttons, the timer or host events.
     */
    public void onBackPressed() {
    }

    /**
     * playerIndex indexes Playing_MultiPlayer.players. score is the chip delta, or 0 in the
     * firstRound case.
     */
    class ScoreEntry {
        int playerIndex;
        long score;
    }
}

/*
 * Shows a score card that ranks every seat in ChipTable.chipTableViews by score and draws one row
 * per seat. When the game has ended, it also records the human player's win or loss statistics and
 * achievements. onCreate reads the "isGameEnd" extra into gameEnd and loads the sound manager. It
 * then runs layoutViews, getRankedPlayers and populateScoreRows in that order, because the later
 * steps need gameEnd and the typeface set first. Every size is scaled from a 411-unit design width
 * to GameUtils.screenWidth. The buttons post message codes to Playing.messageHandler and then
 * close the activity.
 */
package com.dorlario.big2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import utility.AchievementToast;
import utility.ChipTable;
import utility.GamePreferences;
import utility.GameUtils;
import utility.SoundManager;

/**
 * The activity is its own click listener for the close, home and continue buttons, and gameEnd
 * decides which of them show and whether results are recorded.
 */
@SuppressWarnings("deprecation")
public class ScoreCard extends Activity implements View.OnClickListener {

    /**
     * Set once in onCreate from the intent before any layout work; read by layoutViews,
     * getRankedPlayers, populateScoreRows and onCreate itself.
     */
    boolean gameEnd;
    /**
     * Loaded in layoutViews; populateScoreRows reuses it, so layoutViews must run first.
     */
    Typeface typeface;
    /**
     * elapsedRealtime of the last click that got past the 500 ms check in onClick; starts at 0.
     */
    private long lastClickTime = 0;
    /**
     * Shared SoundManager fetched in onCreate; onPause, onResume and onClick all call it, so it
     * must be set before any of them run.
     */
    SoundManager sessionManager;

    /**
     * Sizes the fixed views by keeping each design aspect ratio; for example, with screenWidth 822
     * the main panel is scaleDimension(361) = 722 px wide and 722*455/361 = 910 px high.
     */
    void layoutViews() {

        typeface = Typeface.createFromAsset(this.getApplicationContext().getAssets(),
                "fonts/cambriab_bold.ttf");

        FrameLayout.LayoutParams lpLinMainmenu = (FrameLayout.LayoutParams) findViewById(R.id.LinMain).getLayoutParams();
        lpLinMainmenu.width = scaleDimension(361);
        lpLinMainmenu.height = (lpLinMainmenu.width * 455) / 361;

        LinearLayout.LayoutParams lpScorecardtitle_frm = (LinearLayout.LayoutParams) findViewById(R.id.Scorcardtitle_frm).getLayoutParams();
        lpScorecardtitle_frm.width = scaleDimension(361);
        lpScorecardtitle_frm.height = (lpScorecardtitle_frm.width * 50) / 361;
        // Margins are derived from the scaled width rather than scaled separately, so they keep
        // their proportion on every screen.
        lpScorecardtitle_frm.topMargin = (lpScorecardtitle_frm.width * 3) / 361;
        lpScorecardtitle_frm.rightMargin = (lpScorecardtitle_frm.width * 2) / 361;

        FrameLayout.LayoutParams lpScorcardtitle_tv = (FrameLayout.LayoutParams) findViewById(R.id.Scorcardtitle_tv).getLayoutParams();
        // The title text's bottom margin copies the title frame's top margin so the text sits
        // evenly inside the frame.
        lpScorcardtitle_tv.bottomMargin = lpScorecardtitle_frm.topMargin;
        ((TextView) findViewById(R.id.Scorcardtitle_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(25));
        ((TextView) findViewById(R.id.Scorcardtitle_tv)).setTypeface(typeface);

        FrameLayout.LayoutParams lpexit_btn = (FrameLayout.LayoutParams) findViewById(R.id.closeScorecard_btn).getLayoutParams();
        lpexit_btn.width = scaleDimension(40);
        lpexit_btn.height = scaleDimension(40);
        lpexit_btn.topMargin = (lpexit_btn.width * 3) / 40;
        lpexit_btn.rightMargin = lpexit_btn.topMargin;

        LinearLayout.LayoutParams lpLinRadio = (LinearLayout.LayoutParams) findViewById(R.id.ScrollView).getLayoutParams();
        lpLinRadio.width = scaleDimension(355);
        lpLinRadio.topMargin = (lpLinRadio.width * 10) / 355;

        // The home and continue buttons exist only on the game-end card; otherwise the row is GONE
        // and takes no space.
        findViewById(R.id.lin_btns).setVisibility(gameEnd ? View.VISIBLE : View.GONE);

        LinearLayout.LayoutParams lpbtnhome = (LinearLayout.LayoutParams) findViewById(R.id.btnhome).getLayoutParams();
        lpbtnhome.width = scaleDimension(113);
        lpbtnhome.height = (lpbtnhome.width * 45) / 113;
        lpbtnhome.topMargin = (lpbtnhome.width * 20) / 113;
        lpbtnhome.bottomMargin = lpbtnhome.topMargin;
        ((TextView) findViewById(R.id.btnhome)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(17));
        ((TextView) findViewById(R.id.btnhome)).setTypeface(typeface);

        LinearLayout.LayoutParams lpbtncontinue = (LinearLayout.LayoutParams) findViewById(R.id.btncontinue).getLayoutParams();
        lpbtncontinue.width = scaleDimension(113);
        lpbtncontinue.height = (lpbtncontinue.width * 45) / 113;
        ((TextView) findViewById(R.id.btncontinue)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(17));
        ((TextView) findViewById(R.id.btncontinue)).setTypeface(typeface);

        // All three buttons route to onClick below, which tells them apart by view id.
        findViewById(R.id.closeScorecard_btn).setOnClickListener(this);
        findViewById(R.id.btnhome).setOnClickListener(this);
        findViewById(R.id.btncontinue).setOnClickListener(this);

    }

    /**
     * Converts design units to pixels against a 411-unit reference width, multiplying before
     * dividing so the integer division truncates only once; for example, with screenWidth 1080,
     * scaleDimension(40) = 43200/411 = 105.
     */
    private int scaleDimension(int value) {
        return (value * GameUtils.screenWidth) / 411;
    }

    // maps list positions to actual player indices, sorted descending by score
    ArrayList<PlayerScore> getRankedPlayers() {

        // Builds one entry per seat, all scored 0 on the first round of a game still in progress,
        // and otherwise scored from the chip table. An exception for one seat is printed and that
        // seat is left out of the list.
        ArrayList<PlayerScore> scores = new ArrayList<>();
        // add player ranks to arraylist
        if (Playing.firstRound == 1 && !gameEnd) {
            for (int i = 0; i < ChipTable.chipTableViews.size(); i++) {
                try {
                    PlayerScore playerScore = new PlayerScore();
                    playerScore.score = 0L;
                    playerScore.playerIndex = i;
                    scores.add(playerScore);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            for (int i = 0; i < ChipTable.chipTableViews.size(); i++) {
                try {
                    // Score is the seat's amount minus its pending amount; for example, an amount
                    // of 5000 with 1200 pending gives 3800.
                    long scoreValue = ChipTable.chipTableViews.get(i).getAmount() - ChipTable.chipTableViews.get(i).getPendingAmount();
                    PlayerScore playerScore = new PlayerScore();
                    playerScore.score = scoreValue;
                    playerScore.playerIndex = i;
                    scores.add(playerScore);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // sort ranks by score highest first
        try {
            // Sorts highest first by comparing rather than subtracting, so large long scores
            // cannot overflow an int result. Collections.sort is stable, so tied seats keep seat
            // order; for example, seats 0–3 with scores -200, 500, 500, 0 rank as seats 1, 2, 3,
            // 0.
            Collections.sort(scores, new Comparator<PlayerScore>() {
                public int compare(PlayerScore p1, PlayerScore p2) {
                    return p1.score > p2.score ? -1 : (p1.score < p2.score ? 1 : 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scores;
    }

    /**
     * Puts the human player's avatar into ivAvatar, either from a drawable named in preferences or
     * from an image file path. Any Exception or OutOfMemoryError is printed and the view is left
     * as it was, and the image is only set on Jelly Bean or later.
     */
    private void loadAvatarImage(Activity activity, ImageView ivAvatar) {
        try {
            if (GamePreferences.isAvatarType()) {
                // Resolves the stored avatar name to a drawable id in this package at run time.
                Drawable myDrawable = activity.getResources().getDrawable(activity.getResources().getIdentifier(GamePreferences.getAvatar(), "drawable", activity.getPackageName()));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    ivAvatar.setImageDrawable(myDrawable);
            } else {
                Bitmap bm = BitmapFactory.decodeFile(GamePreferences.getAvatar());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The file image is round-tripped through JPEG at quality 20, then scaled to a
                // quarter of each side; for example, an 800x600 photo becomes 200x150.
                bm.compress(Bitmap.CompressFormat.JPEG, 20, out);
                byte[] byteArray = out.toByteArray();
                Bitmap decoded = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(decoded, decoded.getWidth() / 4, decoded.getHeight() / 4, true);
                BitmapDrawable bd = new BitmapDrawable(activity.getResources(), scaledBitmap);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    ivAvatar.setImageDrawable(bd);
            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates one row per seat; row i shows scores.get(i), so its rank label is the position in
     * the sorted list, while playerIndex maps back to the seat.
     */
    void populateScoreRows(ArrayList<PlayerScore> scores) {

        LinearLayout scoreContainer = (LinearLayout) findViewById(R.id.linToAdd);
        LayoutInflater inflater = LayoutInflater.from(ScoreCard.this);

        for (int i = 0; i < ChipTable.chipTableViews.size(); i++) {

            // Inflated without a parent and attached only at the end of the loop, after its layout
            // params are adjusted.
            LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.item_scorecard, null, false);

            LinearLayout.LayoutParams lp_linrank = (LinearLayout.LayoutParams) itemView.findViewById(R.id.linitem).getLayoutParams();
            lp_linrank.width = scaleDimension(345);
            lp_linrank.height = (lp_linrank.width * 72) / 345;
            lp_linrank.topMargin = (lp_linrank.width * 7) / 345;
            lp_linrank.bottomMargin = (lp_linrank.width * 3) / 345;

            TextView Rank_tv = (TextView) itemView.findViewById(R.id.Rank_tv);
            Rank_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(30));
            Rank_tv.setTypeface(typeface);
            // Rank labels are 1-based, so the first row reads "1.".
            Rank_tv.setText(String.valueOf(i + 1) + ".");

            int dim = scaleDimension(75);
            LinearLayout.LayoutParams frm1 = (LinearLayout.LayoutParams) itemView.findViewById(R.id.userimg_iv).getLayoutParams();
            frm1.height = dim;
            frm1.width = dim;

            int padding = scaleDimension(3);
            itemView.findViewById(R.id.userimg_iv).setPadding(padding, padding, padding, padding);

            // The seat at Playing.bottomSeat is the human player and shows the stored avatar;
            // every other seat shows its chip table image.
            if (scores.get(i).playerIndex == Playing.bottomSeat) {
                loadAvatarImage(ScoreCard.this, (RoundedImageView) itemView.findViewById(R.id.userimg_iv));
            } else {
                ((RoundedImageView) itemView.findViewById(R.id.userimg_iv)).setImageResource(ChipTable.chipTableViews.get(scores.get(i).playerIndex).getImageResourceId());
            }

            LinearLayout.LayoutParams lpdetails = (LinearLayout.LayoutParams) itemView.findViewById(R.id.lin_details).getLayoutParams();
            lpdetails.leftMargin = scaleDimension(5);

            TextView userName_tv = (TextView) itemView.findViewById(R.id.userName_tv);
            int namwWidth = scaleDimension(103);
            LinearLayout.LayoutParams lpUserCoin = (LinearLayout.LayoutParams) userName_tv.getLayoutParams();
            lpUserCoin.width = namwWidth;
            lpUserCoin.height = (namwWidth * 30) / 103;
            userName_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(20));
            userName_tv.setTypeface(typeface);

            // the human player shows the stored user name, others their table name
            String displayName = scores.get(i).playerIndex == Playing.bottomSeat ? GamePreferences.getUserNameDefault() : ChipTable.chipTableViews.get(scores.get(i).playerIndex).getName();

            userName_tv.setText(displayName);

            // Recomputed to the same 103-unit width, so the name box and the chip details box line
            // up.
            namwWidth = scaleDimension(103);
            LinearLayout.LayoutParams lp_linCoin = (LinearLayout.LayoutParams) itemView.findViewById(R.id.linChipsDetails).getLayoutParams();
            lp_linCoin.width = namwWidth;
            lp_linCoin.height = (namwWidth * 30) / 103;

            int coinwidth = scaleDimension(17);
            LinearLayout.LayoutParams lp_userCoinDetails = (LinearLayout.LayoutParams) itemView.findViewById(R.id.chips_iv).getLayoutParams();
            lp_userCoinDetails.height = coinwidth;
            lp_userCoinDetails.width = coinwidth;
            lp_userCoinDetails.rightMargin = (coinwidth * 5) / 17;

            TextView UserCoin_tv = (TextView) itemView.findViewById(R.id.UserCoin_tv);
            UserCoin_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(16));
            UserCoin_tv.setTypeface(typeface);

            long scoreVal = scores.get(i).score;
            // The sign is written by hand and the magnitude formatted separately, so 0 shows as
            // "+" and -1500 shows as "-" followed by formatCompact(1500, false).
            UserCoin_tv.setText((scoreVal >= 0 ? "+" : "-") + GameUtils.formatCompact(Math.abs(scoreVal), false));

            coinwidth = scaleDimension(51);
            LinearLayout.LayoutParams lp_winbadge = (LinearLayout.LayoutParams) itemView.findViewById(R.id.Win_Badge).getLayoutParams();
            lp_winbadge.width = coinwidth;
            lp_winbadge.height = (coinwidth * 59) / 51;
            // The badge's left margin is 70/51 of its own width, which keeps it at the same
            // relative offset on every screen.
            lp_winbadge.leftMargin = (coinwidth * 70) / 51;

            // On the game-end card the close button is hidden, so the player leaves through the
            // home or continue button; this is set again on every row.
            if (gameEnd) {
                findViewById(R.id.closeScorecard_btn).setVisibility(View.INVISIBLE);
                // highlight winner(s) based on score
                if (scores.get(0).score > scores.get(1).score && scores.get(0).score > scores.get(2).score && scores.get(0).score > scores.get(3).score) {
                    if (i == 0) itemView.findViewById(R.id.Win_Badge).setVisibility(View.VISIBLE);
                } else if (scores.get(0).score == scores.get(1).score && scores.get(0).score == scores.get(2).score && scores.get(0).score == scores.get(3).score) {
                    if (i == 0) itemView.findViewById(R.id.Win_Badge).setVisibility(View.VISIBLE);
                    if (i == 1) itemView.findViewById(R.id.Win_Badge).setVisibility(View.VISIBLE);
                    if (i == 2) itemView.findViewById(R.id.Win_Badge).setVisibility(View.VISIBLE);
                    if (i == 3) itemView.findViewById(R.id.Win_Badge).setVisibility(View.VISIBLE);
                } else if (scores.get(0).score == scores.get(1).score && scores.get(0).score == scores.get(2).score) {
                    if (i == 0) itemView.findViewById(R.id.Win_Badge).setVisibility(View.VISIBLE);
                    if (i == 1) itemView.findViewById(R.id.Win_Badge).setVisibility(View.VISIBLE);
                    if (i == 2) itemView.findViewById(R.id.Win_Badge).setVisibility(View.VISIBLE);
                } else if (scores.get(0).score == scores.get(1).score) {
                    if (i == 0) itemView.findViewById(R.id.Win_Badge).setVisibility(View.VISIBLE);
                    if (i == 1) itemView.findViewById(R.id.Win_Badge).setVisibility(View.VISIBLE);
                }
            } else {
                // On a mid-game card the close button stays available, because the home and
                // continue row is hidden.
                findViewById(R.id.closeScorecard_btn).setVisibility(View.VISIBLE);
            }
            scoreContainer.addView(itemView);
        }
    }

    // applies the stored locale to the activity context
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here means the resources used later by setContentView resolve
        // in the stored language.
        super.attachBaseContext(applyLocale(newBase));
    }

    /**
     * Splits the stored code on "-", so "pt-BR" gives language "pt" with country "BR" and "fr"
     * gives a language-only locale. It also sets the JVM default locale. On Android O and later it
     * returns a new configuration context; on older versions it updates the existing resources'
     * configuration in place.
     */
    Context applyLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        String languageCode = GamePreferences.getLanguage();
        String[] localeParts = languageCode.split("-");
        Locale locale = localeParts.length > 1 ? new Locale(localeParts[0], localeParts[1]) : new Locale(localeParts[0]);
        Locale.setDefault(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            config.setLocale(locale);
            context = context.createConfigurationContext(config);
        } else {
            config.locale = locale;
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        }
        return context;
    }

    /**
     * Playing.winStreak counts consecutive wins: a win increments it and a loss resets it to 0.
     * Streak achievements fire only when the count lands exactly on 3, 5 or 10. A win adds 0.2 to
     * the level value and a loss adds 0.1.
     */
    void recordGameResult(boolean humanWon) {
        // A win increments the shared streak and games-won count, then offers each achievement
        // counter its incremented value. A notification text is queued only when an update call
        // returns true.
        if (humanWon) {
            Playing.winStreak++;
            GamePreferences.setGamesWon(GamePreferences.getGamesWon() + 1);
            GamePreferences.checkLevelAchievements(ScoreCard.this, GamePreferences.getLevelValue() + 0.2f);
            ArrayList<String> notifications = new ArrayList<>();
            if (GamePreferences.updateWelcome(GamePreferences.getWelcomeCount() + 1))
                notifications.add("a-Welcome to Big2");
            if (GamePreferences.updateLevel5(GamePreferences.getLevel5() + 1))
                notifications.add("a-100 Games Won");
            if (GamePreferences.updateLevel6(GamePreferences.getLevel6() + 1))
                notifications.add("a-250 Games Won");
            if (GamePreferences.updateLevel7(GamePreferences.getLevel7() + 1))
                notifications.add("a-500 Games Won");
            // The else-if chain checks only the exact streak values, so streaks of 4 or 11 queue
            // no streak achievement and one game can earn at most one of them.
            if (Playing.winStreak == 3) {
                if (GamePreferences.updateLevel2(GamePreferences.getLevel2() + 1))
                    notifications.add("a-Three Game Row");
            } else if (Playing.winStreak == 5) {
                if (GamePreferences.updateLevel3(GamePreferences.getLevel3() + 1))
                    notifications.add("a-Five Game Row");
            } else if (Playing.winStreak == 10) {
                if (GamePreferences.updateLevel4(GamePreferences.getLevel4() + 1))
                    notifications.add("a-Ten Game Row");
            }
            if (GamePreferences.updateCounter2(GamePreferences.getCounter2() + 1))
                notifications.add("q-Five Games Won");
            // All queued texts go to one AchievementToast, even when none were queued.
            new AchievementToast(ScoreCard.this, notifications);
        } else {
            // A loss resets the streak for the next game and gives a smaller level increment.
            Playing.winStreak = 0;
            GamePreferences.checkLevelAchievements(ScoreCard.this, GamePreferences.getLevelValue() + 0.1f);
        }
    }

    /**
     * Pairs a score with its seat index into ChipTable.chipTableViews, so sorting by score keeps
     * track of which seat each ranked row belongs to.
     */
    static class PlayerScore {
        long score;
        int playerIndex;
    }

    /**
     * Left empty so the back key does nothing; the card closes only through its buttons.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Transparen11 style is applied only on API 26 exactly, and before super.onCreate so
        // the theme is in place when the window is created.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            getTheme().applyStyle(R.style.Transparen11, true);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_scorecard);

        // Defaults to false when the extra is missing, which gives the mid-game card.
        gameEnd = getIntent().getBooleanExtra("isGameEnd", false);

        sessionManager = SoundManager.getInstance(this.getApplicationContext());

        enableImmersiveMode();

        layoutViews();

        // fetch ranked player list based on scores
        ArrayList<PlayerScore> rankedScores = getRankedPlayers();

        // Rows are built before results are recorded, so the card is filled even if recording
        // fails.
        populateScoreRows(rankedScores);

        // The human player counts as the winner only when their seat heads the sorted list. In a
        // tie at the top, the lower seat index stays first, so only that seat is counted.
        if (gameEnd) {
            // A finished game clears the saved-game flag.
            GamePreferences.setGameSaved(false);
            recordGameResult(rankedScores.get(0).playerIndex == Playing.bottomSeat);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Music follows the activity lifecycle, paused here and resumed in onResume.
        sessionManager.pauseBackgroundMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sessionManager.playBackgroundMusic();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Applies the 5894 system UI flags to the decor view and re-applies them whenever a visibility
     * change clears the fullscreen bit.
     */
    private void enableImmersiveMode() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            getWindow().getDecorView().setSystemUiVisibility(5894);

            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                public void onSystemUiVisibilityChange(int visibility) {

                    // Flags are restored only when fullscreen was dropped; other visibility
                    // changes are ignored.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(5894);
                    }
                }
            });
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Flags are re-applied whenever the window regains focus, so immersive mode survives
        // dialogs and app switches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus)
            getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    @Override
    public void onClick(View v) {
        // Any click within 500 ms of the last accepted click is dropped before any action, which
        // stops a double tap from finishing twice or posting two messages.
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 500) {
            return;
        }
        // Close clears the saved-game flag, plays the button sound and leaves with only an exit
        // animation, since 0 means no enter animation.
        if (v.getId() == R.id.closeScorecard_btn) {
            GamePreferences.setGameSaved(false);
            sessionManager.playSound(SoundManager.buttonSoundId);
            finish();
            overridePendingTransition(0, R.anim.intoright);
        } else if (v.getId() == R.id.btnhome) {
            GamePreferences.setGameSaved(false);
            sessionManager.playSound(SoundManager.buttonSoundId);
            try {
                // Home posts message code 14 to Playing.messageHandler; a failure to send is
                // printed and the activity still finishes.
                Message message = new Message();
                message.what = 14;
                Playing.messageHandler.sendSafely(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
            overridePendingTransition(0, R.anim.intoright);

        }else if (v.getId() == R.id.btncontinue) {
            // Continue posts code 15 and, unlike close and home, leaves the saved-game flag
            // unchanged.
            sessionManager.playSound(SoundManager.buttonSoundId);
            try {
                Message message = new Message();
                message.what = 15;
                Playing.messageHandler.sendSafely(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
            overridePendingTransition(0, R.anim.intoright);

        }
        // The timestamp is updated after any click that passed the time check, even when the view
        // id matched no branch.
        lastClickTime = SystemClock.elapsedRealtime();
    }

}

/*
 * Drives the app under Robolectric through AppHost helpers on a 393 by 698 dp xhdpi screen. Each
 * test starts the home screen or the splash, taps or drags views and idles the looper. It then
 * reads the next started intent, the latest dialog or GamePreferences. The cases cover the table
 * carousel and its dots, header and footer navigation, the splash hand-off, the header's player
 * info, table bets, sharing, leaving, the daily bonus, level-up rewards, a rewarded video, the
 * leaderboard, and a more-games dialog fed by a local HTTP server.
 */
package com.dorlario.big2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.sun.net.httpserver.HttpServer;

import java.util.Calendar;

import moregames.MoreGamesServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import run.AppHost;
import utility.GamePreferences;
import utility.GameUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h698dp-xhdpi")
public class HomeScreenTest {

    /**
     * Scrolls first because findViewHolderForAdapterPosition returns null for an item that is not
     * laid out, and idling lets the scroll take effect.
     */
    private static View tableCard(Activity home, int position) {
        RecyclerView cards = home.findViewById(R.id.recycler_view);
        cards.scrollToPosition(position);
        AppHost.idle(100);
        return cards.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.itemBtn);
    }

    @Test
    public void theTableCarouselSwipesBothWaysAcrossAllTablesAgainAndAgain() throws Exception {
        Activity home = AppHost.startHome();
        RecyclerView cards = home.findViewById(R.id.recycler_view);
        RadioGroup dots = home.findViewById(R.id.groupofDots);
        Rect shown = new Rect();
        cards.getGlobalVisibleRect(shown);

        for (int round = 0; round < 2; round++) {
            // Each pair is a drag direction and the dot expected afterwards. Ten swipes exceed the
            // eight steps across nine tables, so the carousel must stop at each end: leftward
            // drags land on dot0 + 8 and rightward drags on dot0. The second round checks that
            // swiping still works after both ends have been reached.
            for (int[] way : new int[][]{{-1, 8}, {1, 0}}) {
                for (int swipe = 0; swipe < 10; swipe++) {
                    AppHost.drag(home.getWindow().getDecorView(), shown.exactCenterX(), shown.exactCenterY(), way[0] * 300, 0);
                    AppHost.idle(1_000);
                }
                // Relies on the dot ids running consecutively from dot0.
                assertEquals(R.id.dot0 + way[1], dots.getCheckedRadioButtonId());
            }
        }
    }

    @Test
    public void eachHeaderAndFooterButtonOpensItsScreenWhereItShows() throws Exception {
        Activity home = AppHost.startHome();
        Object[][] buttons = {{R.id.RoundView_user, UserProfile.class}, {R.id.chipsstore_btn, CoinMarket.class},
                {R.id.setting_iv, HomeScreenSetting.class}, {R.id.linofSpinner, Spinner.class},
                {R.id.frmachivment, AchivementClass.class}, {R.id.iv_rules, RulesSetting.class}, {R.id.help_iv, Help.class}};

        // Each pair is a view id and the activity class its tap must start.
        for (Object[] button : buttons) {
            AppHost.tap(home.findViewById((Integer) button[0]));
            assertEquals(((Class<?>) button[1]).getName(), AppHost.nextScreen(home).getComponent().getClassName());
        }
    }

    @Test
    public void splashOpensTheHomeScreenAfterThreeSeconds() throws Exception {
        Splash splash = AppHost.launch();
        Intent next = AppHost.nextScreen(splash);

        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once it has started the home screen.
        assertTrue(splash.isFinishing());
        // The pattern admits a0 through a15, so any of sixteen avatars passes.
        assertTrue(GamePreferences.getAvatar().matches("a([0-9]|1[0-5])"));
        // 393 dp at xhdpi's 2 pixels per dp gives 786 pixels.
        assertEquals(786, GameUtils.screenWidth);
        assertTrue(GameUtils.screenHeight > 1000);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void headerShowsTheSavedPlayer() throws Exception {
        AppHost.launch();
        GamePreferences.setUserName("Lin");
        GamePreferences.setChips(2_345_678);
        Activity home = AppHost.startHome();

        assertEquals("Lin", ((TextView) home.findViewById(R.id.username_tv)).getText().toString());
        TextView coins = home.findViewById(R.id.userCoin_tv);
        assertEquals(GameUtils.formatCompact(2_345_678, true), coins.getText().toString());
        // A first line that ends at the text length means the chip count did not wrap.
        assertEquals(coins.getText().length(), coins.getLayout().getLineEnd(0)); // every digit on the one line
        // The line must fit inside the view's width minus its horizontal padding, so no digit is
        // clipped.
        assertTrue(coins.getLayout().getLineWidth(0) <= coins.getWidth() - coins.getTotalPaddingLeft() - coins.getTotalPaddingRight());
        assertEquals("1", ((TextView) home.findViewById(R.id.userlvl_tv)).getText().toString());
        // Nine table cards, each matched by one dot.
        assertEquals(9, ((RecyclerView) home.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(9, ((RadioGroup) home.findViewById(R.id.groupofDots)).getChildCount());
    }

    @Test
    public void aTableStartsTheGameAtItsBet() throws Exception {
        Activity home = AppHost.startHome();

        // Position 1 is the first bet table, and its bet of 10 travels as the "value" long extra;
        // the default of 0 makes a missing extra fail.
        AppHost.tap(tableCard(home, 1));

        Intent game = AppHost.nextScreen(home);
        assertEquals(Playing.class.getName(), game.getComponent().getClassName());
        assertEquals(10L, game.getLongExtra("value", 0));
    }

    @Test
    public void aTableBeyondTheChipsAsksToBuyMore() throws Exception {
        Activity home = AppHost.startHome();

        AppHost.tap(tableCard(home, 3)); // bet 10,000 needs over 1,000,000 chips

        // A null next screen means no game was started; the popup's right button leads to the
        // store instead.
        assertNull(AppHost.nextScreen(home));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.NotEnoughChips), ((TextView) popup.findViewById(R.id.tvMessage)).getText().toString());
        popup.findViewById(R.id.btnRight).performClick();
        assertEquals(CoinMarket.class.getName(), AppHost.nextScreen(home).getComponent().getClassName());
    }

    @Test
    public void theFirstCardOpensMultiplayer() throws Exception {
        Activity home = AppHost.startHome();

        // Position 0 is the multiplayer card rather than a bet table.
        AppHost.tap(tableCard(home, 0));

        assertEquals(Multiplayer.class.getName(), AppHost.nextScreen(home).getComponent().getClassName());
    }

    @Test
    public void shareSendsText() throws Exception {
        Activity home = AppHost.startHome();

        AppHost.tap(home.findViewById(R.id.share_iv));

        Intent chooser = Shadows.shadowOf(home).getNextStartedActivity();
        // The send intent may come wrapped in a chooser, so it is unwrapped from EXTRA_INTENT only
        // when the action is ACTION_CHOOSER.
        Intent share = chooser.getAction().equals(Intent.ACTION_CHOOSER) ? chooser.getParcelableExtra(Intent.EXTRA_INTENT) : chooser;
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(home.getPackageName()));
        assertEquals(1, GamePreferences.getLevel14()); // toward "Share 100 times"
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        Activity home = AppHost.startHome();
        Shadows.shadowOf((ConnectivityManager) home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        home.onBackPressed();
        AppHost.idle(100);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.ConfimationToCloseHomescreen), ((TextView) popup.findViewById(R.id.tvMessage)).getText().toString());
        // The confirmation must not finish the screen by itself; only the left button does.
        assertFalse(home.isFinishing());
        popup.findViewById(R.id.btnLeft).performClick();

        assertTrue(home.isFinishing());
    }

    @Test
    public void dailyBonusOnANewDayCreditsTheBonusAndTheOffer() throws Exception {
        AppHost.launch();
        // The last-open date is set to yesterday in all four stored forms, with one day counted
        // and an offer credit of 50 pending, so the home screen sees a new day.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        GamePreferences.setFirstOpen(false);
        GamePreferences.setDate(yesterday.get(Calendar.DAY_OF_MONTH));
        GamePreferences.setMonth(yesterday.get(Calendar.MONTH));
        GamePreferences.setYear(yesterday.get(Calendar.YEAR));
        GamePreferences.setDayOfYear(yesterday.get(Calendar.DAY_OF_YEAR));
        GamePreferences.setTotalDays(1);
        GamePreferences.setOfferCredit(50);
        long chips = GamePreferences.getChips();

        AppHost.startHome();
        AppHost.idle(10_000);
        Dialog bonus = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, bonus.findViewById(R.id.collect_iv).getVisibility());
        AppHost.tap(bonus.findViewById(R.id.collect_iv));
        AppHost.idle(100);

        // The gain is the 200 bonus plus the 50 credit, and zeroing the credit means it is paid
        // only once.
        assertEquals(chips + 200 + 50, GamePreferences.getChips());
        assertEquals(0, GamePreferences.getOfferCredit());
    }

    /** The home screen back from a game in which the player reached the level; returns the level-up dialog. */
    private static Dialog levelUp(float level) throws Exception {
        ActivityController<? extends Activity> home = AppHost.homeController();
        GamePreferences.checkLevelAchievements(home.get(), level);
        GamePreferences.setLevelValue(level);
        // Pausing then resuming stands in for returning from a game, so the dialog comes from the
        // resume path.
        home.pause().resume();
        AppHost.idle(500);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void levelUpCollectCreditsTheLevelTimesTenThousand() throws Exception {
        long chips = GamePreferences.getChips();

        AppHost.tap(levelUp(2.5f).findViewById(R.id.collect_iv));
        AppHost.idle(4_000); // the chips land when the coin animation ends

        // Level 2.5 pays 2 × 10,000 = 20,000, so only the whole part of the level counts.
        assertEquals(chips + 20_000, GamePreferences.getChips());
    }

    @Test
    public void levelUpDoubledThroughAVideoCreditsTwiceTheReward() throws Exception {
        long chips = GamePreferences.getChips();

        AppHost.tap(levelUp(3.0f).findViewById(R.id.double_bonus_iv));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(4_000);

        // Level 3 pays 30,000, and doubling it gives 60,000.
        assertEquals(chips + 60_000, GamePreferences.getChips());
    }

    @Test
    public void aWatchedVideoGivesAHundredChips() throws Exception {
        Activity home = AppHost.startHome();
        long chips = GamePreferences.getChips();

        AppHost.tap(home.findViewById(R.id.frmvideo));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(1_000);
        ShadowDialog.getLatestDialog().findViewById(R.id.collect_iv).performClick(); // the reward popup
        AppHost.idle(4_000);

        // The video's reward is 100 chips, credited once the coin animation finishes.
        assertEquals(chips + 100, GamePreferences.getChips());
    }

    @Test
    public void leaderboardSignsInThenShowsTheHighestChips() throws Exception {
        Activity home = AppHost.startHome();

        AppHost.tap(home.findViewById(R.id.leaderbord_iv));
        ShadowActivity.IntentForResult signIn = Shadows.shadowOf(home).getNextStartedActivityForResult();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.intent.getAction());
        Shadows.shadowOf(home).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent); // the local account
        AppHost.idle(100);
        assertEquals(LeaderboardsClient.ACTION_VIEW_LEADERBOARD, Shadows.shadowOf(home).getNextStartedActivityForResult().intent.getAction());

        // Raising the chips above the stored highest count makes the next leaderboard request
        // carry the new value as EXTRA_PLAYER_SCORE; the -1 default fails on a missing extra.
        GamePreferences.setChips(GamePreferences.getHighestChips() + 1_000_000); // a new highest count is submitted
        AppHost.idle(100);
        AppHost.tap(home.findViewById(R.id.leaderbord_iv));
        Intent board = Shadows.shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(GamePreferences.getHighestChips(), board.getLongExtra(LeaderboardsClient.EXTRA_PLAYER_SCORE, -1));
    }

    @Test
    public void moreGamesListsTheServersGamesAndATileOpensItsStorePage() throws Exception {
        HttpServer server = MoreGamesServer.start("127.0.0.1", 3500);
        try {
            Activity home = AppHost.startHome();
            AppHost.tap(home.findViewById(R.id.moreGames_iv));
            GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridApps);
            // The games list arrives over a real socket, so the test alternates 50 ms sleeps with
            // 50 ms of looper time, up to about five seconds, until the adapter is set.
            for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
                Thread.sleep(50);
                AppHost.idle(50);
            }

            assertEquals(2, grid.getAdapter().getCount());
            View title = ShadowDialog.getLatestDialog().findViewById(R.id.frmtitle);
            // The title's bottom must not fall below the top of the container, so the two do not
            // overlap.
            assertTrue(title.getBottom() <= ShadowDialog.getLatestDialog().findViewById(R.id.lin_container).getTop());
            View tile = grid.getAdapter().getView(0, null, grid);
            assertEquals("Solitaire", ((TextView) tile.findViewById(R.id.tvMoreGames_game_name)).getText().toString());
            tile.performClick();
            Intent store = Shadows.shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // The store page opened by the first tile must end with that game's package name.
            assertTrue(store.getDataString().endsWith("com.example.solitaire"));
        } finally {
            server.stop(0);
        }
    }
}

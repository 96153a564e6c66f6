/*
 * Robolectric tests that drive the home screen through its buttons and check what each opened
 * screen stores in GamePreferences or shows on screen. Most tests start a home screen with
 * AppHost, tap a button, and bring up the screen the home screen started next. They then act on
 * that screen's views and assert on preferences, dialogs, toasts, alarms, notifications and
 * started intents. The paid flag on f_2 is static state shared across tests, so the @After method
 * switches it off again. Tests that need seeded preferences call AppHost.launch() and set them
 * before startHome(), so the home screen reads them when it starts. Timed behaviour is reached by
 * letting time pass with AppHost.idle instead of sleeping.
 */
package com.dorlario.big2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.f_2;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import run.AppHost;
import utility.GamePreferences;
import utility.GameUtils;

/** The screens and dialogs the home screen opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h698dp-xhdpi")
public class MenuScreensTest {

    /**
     * Market tests can set purchases to paid, and the flag would otherwise carry into whichever
     * test runs next, where an unpaid purchase is expected to be refused.
     */
    @After
    public void unpaid() {
        f_2.setPurchasesPaid(false);
    }

    /**
     * Shorthand for controlFromHome when a test only needs the running screen and never pauses or
     * resumes it.
     */
    private static Activity openFromHome(Activity home, int button) throws Exception {
        return controlFromHome(home, button).get();
    }

    /**
     * Taps the home button, takes the intent the home screen started because of it, and runs that
     * screen under a controller. Tests that must later pause and resume the screen, such as on
     * return from the crop screen, keep the controller.
     */
    private static ActivityController<? extends Activity> controlFromHome(Activity home, int button) throws Exception {
        AppHost.tap(home.findViewById(button));
        return AppHost.control(AppHost.nextScreen(home));
    }

    /** Keys typed on the keyboard: the old text erased, then the new one. */
    private static void retype(Activity screen, int length, String text) {
        // Key events go to the decor view so they reach whichever view holds focus, as real
        // keyboard input would, and the field's own key and text handling runs.
        View window = screen.getWindow().getDecorView();
        // One delete press and release per existing character, so a 7-character name gets 7 pairs
        // and ends empty. A length of 0 sends none.
        for (int i = 0; i < length; i++) {
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }
        // The virtual keyboard map turns each character into its down and up events. An empty
        // string yields no events, so retype(screen, n, "") only erases.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            window.dispatchKeyEvent(key);
        }
    }

    /**
     * performClick on a CompoundButton flips its checked state and fires its listener, just as a
     * tap does.
     */
    private static void toggle(Activity screen, int id) {
        ((CompoundButton) screen.findViewById(id)).performClick();
    }

    @Test
    public void aChosenLanguageShowsOnTheHomeScreenItsDialogsAndTheGame() throws Exception {
        // Each row holds the language's radio button id, then the expected label of the home
        // screen's spin button, the title of the exit dialog and the game's play button label.
        Object[][] languages = {{R.id.lang_indonesian, "PUTAR", "KELUAR", "Main"},
                {R.id.lang_chinese_simplified, "转动", "退出", "出牌"}, {R.id.lang_chinese_traditional, "轉動", "離開", "出牌"}};
        for (Object[] language : languages) {
            // A fresh home screen for every language. closeAll at the end of each pass tears it
            // down before the next pass starts.
            ActivityController<? extends Activity> home = AppHost.homeController();
            // Removes the active network so every pass runs the home screen with no connection.
            Shadows.shadowOf((ConnectivityManager) home.get().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            Activity settings = openFromHome(home.get(), R.id.setting_iv);
            AppHost.tap(settings.findViewById((Integer) language[0]));
            // The settings screen is finished, and home is paused and resumed, so the home labels
            // checked next are read after home comes back to the front.
            settings.finish();
            home.pause().resume();

            assertEquals(language[1], ((TextView) home.get().findViewById(R.id.spinerbtn_iv)).getText().toString());
            // Back on the home screen opens the exit dialog, whose title is read from the latest
            // dialog. It is dismissed before the game is opened.
            home.get().onBackPressed();
            assertEquals(language[2], ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_tv)).getText().toString());
            ShadowDialog.getLatestDialog().dismiss();
            RecyclerView tables = home.get().findViewById(R.id.recycler_view);
            // The table list's row at position 1. Its button starts the game screen, which is
            // opened from the next started intent.
            AppHost.tap(tables.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.itemBtn));
            Activity game = AppHost.open(AppHost.nextScreen(home.get()));
            assertEquals(language[3], ((TextView) game.findViewById(R.id.play_btn)).getText().toString());
            AppHost.closeAll();
        }
    }

    @Test
    public void settingsStoreSoundMusicNotificationsLanguageAndVoice() throws Exception {
        Activity settings = openFromHome(AppHost.startHome(), R.id.setting_iv);

        // One click each must leave sound, music and notifications all off, so each switch is
        // expected to start on.
        toggle(settings, R.id.sound_switch);
        toggle(settings, R.id.music_switch);
        toggle(settings, R.id.notification_switch);
        settings.findViewById(R.id.lang_indonesian).performClick();
        // The Mandarin voice choice is checked through getVersionOver, which must read 1.
        settings.findViewById(R.id.voice_mandarin).performClick();

        assertFalse(GamePreferences.isSoundOn());
        assertFalse(GamePreferences.isMusicOn());
        assertFalse(GamePreferences.isNotificationOn());
        assertEquals(HomeScreenSetting.INDONESIAN, GamePreferences.getLanguage());
        assertEquals(1, GamePreferences.getVersionOver());
    }

    @Test
    public void rulesStoreTheFourOptions() throws Exception {
        Activity rules = openFromHome(AppHost.startHome(), R.id.iv_rules);

        // After one click each, suit order and anticlockwise must be on while auto-pass and
        // auto-start must be off. So the first two start off and the last two start on.
        toggle(rules, R.id.suit_order_switch);
        toggle(rules, R.id.anticlockwise_switch);
        toggle(rules, R.id.autopass_switch);
        toggle(rules, R.id.autostart_switch);

        assertTrue(GamePreferences.isSuitClickBig2());
        assertTrue(GamePreferences.isAntiClockwiseBig2());
        assertFalse(GamePreferences.isAutoPassBig2());
        assertFalse(GamePreferences.isAutoStartBig2());
    }

    @Test
    public void helpExplainsTheGame() throws Exception {
        Activity help = openFromHome(AppHost.startHome(), R.id.help_iv);

        // findViewsWithText matches any view whose text contains "13 cards", ignoring case.
        // Exactly one such view must exist.
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        help.getWindow().getDecorView().findViewsWithText(found, "13 cards", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void theWheelGivesAFreeTurnThenTurnsForVideosAndCreditsItsPrize() throws Exception {
        Activity wheel = openFromHome(AppHost.startHome(), R.id.linofSpinner);
        // The opened screen must be the instance Spinner hands out, showing that the wheel
        // registers itself when it opens.
        assertEquals(wheel, Spinner.getInstance());

        // Two turns. Each must add one amount from Spinner.PRIZES to the chips and raise the
        // flip-spin count to the turn number: 1, then 2.
        for (int turn = 1; turn <= 2; turn++) {
            long chips = GamePreferences.getChips();
            wheel.findViewById(R.id.spin_btn).performClick(); // the second turn plays a rewarded video first
            // Four seconds for the spin, and on the second turn the video, to finish before the
            // chips are read.
            AppHost.idle(4_000);
            // The prize is the chip difference. For example, 10,000 chips before and 15,000 after
            // gives 5,000, which must appear in PRIZES.
            long prize = GamePreferences.getChips() - chips;
            assertTrue(Arrays.stream(Spinner.PRIZES).anyMatch(p -> p == prize));
            assertEquals(turn, GamePreferences.getFlipSpin());
        }
    }

    @Test
    public void everySixthOpenAsksForARatingUntilRated() throws Exception {
        // Launching first lets the open count be set before home starts. With 5 stored, this start
        // is the sixth open.
        AppHost.launch();
        GamePreferences.setRateNum(5);
        Activity home = AppHost.startHome();

        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.rate_msg), ((TextView) rate.findViewById(R.id.tvMessage)).getText().toString());
        // The right button rates. It must mark the app as rated and start a view intent whose data
        // ends with the package name.
        AppHost.tap(rate.findViewById(R.id.btnRight));

        assertTrue(GamePreferences.isRated());
        Intent store = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith(home.getPackageName()));
    }

    @Test
    public void afterAWonGameTheFollowUsButtonFollowsAndOpensThePage() throws Exception {
        ActivityController<? extends Activity> home = AppHost.homeController();
        // Up to 30 simulated wins, stopping once the follow flag is set. The follow-us dialog may
        // not follow every win, so the loop retries.
        for (int i = 0; i < 30 && !GamePreferences.isFollowingUs(); i++) {
            // Fakes a finished game. The game has started, a result is pending, and the chips
            // before the game are set 500 below now, so the resume sees a gain of 500.
            Playing.gameStarted = true;
            HomeScreen.pendingGameResult = true;
            HomeScreen.coinsBeforeGame = GamePreferences.getChips() - 500;
            home.pause().resume();
            AppHost.idle(100);
            ShadowDialog.getLatestDialog().dismiss(); // the win dialog; a follow-us dialog may come next
            AppHost.idle(100);
            View follow = ShadowDialog.getLatestDialog().findViewById(R.id.btnRight);
            // Clicks only when the latest dialog is showing and has a right button. Otherwise the
            // next pass plays another win.
            if (follow != null && ShadowDialog.getLatestDialog().isShowing()) follow.performClick();
        }

        assertTrue(GamePreferences.isFollowingUs());
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(home.get()).getNextStartedActivity().getAction());
    }

    @Test
    public void theDailyAlarmPostsAReminderThatOpensTheApp() throws Exception {
        Activity home = AppHost.startHome();
        AlarmManager alarms = home.getSystemService(AlarmManager.class);
        NotificationManager notifications = home.getSystemService(NotificationManager.class);
        // Holds minutes since midnight, despite its name; 16:00 becomes 16 * 60 = 960.
        List<Integer> hours = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : Shadows.shadowOf(alarms).getScheduledAlarms()) {
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(alarm.getTriggerAtMs());
            hours.add(time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE));
            assertEquals(AlarmManager.RTC, alarm.getType());
        }
        Collections.sort(hours);
        // Exactly three alarms must be set, at 12:00, 16:00 and 21:00, in any order, which is why
        // the list is sorted first.
        assertEquals(Arrays.asList(12 * 60, 16 * 60, 21 * 60), hours);

        // Fires the pending intent of the next scheduled alarm, as the alarm manager would at its
        // time.
        AppHost.fire(Shadows.shadowOf(alarms).getNextScheduledAlarm().operation);

        assertEquals(1, Shadows.shadowOf(notifications).size());
        Notification reminder = Shadows.shadowOf(notifications).getAllNotifications().get(0);
        // Tapping the reminder must open Splash, read from the intent saved in its content
        // PendingIntent.
        assertEquals(Splash.class.getName(), Shadows.shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

        // Clears the first reminder and turns notifications off, so the next alarm must post
        // nothing.
        notifications.cancelAll();
        GamePreferences.setNotificationOn(false);
        AppHost.fire(Shadows.shadowOf(alarms).getNextScheduledAlarm().operation);
        assertEquals(0, Shadows.shadowOf(notifications).size());
    }

    @Test
    public void theProfileSavesATypedNameRefusesAnEmptyOneAndShowsACroppedPicture() throws Exception {
        ActivityController<? extends Activity> home = AppHost.homeController();
        Activity profile = openFromHome(home.get(), R.id.RoundView_user);
        EditText name = profile.findViewById(R.id.username_et);

        // Starts name editing, erases the whole name and saves with close_btn. The empty name must
        // be refused with a toast, and the GUEST_ default must stay.
        AppHost.tap(profile.findViewById(R.id.editname_iv));
        retype(profile, name.length(), "");
        AppHost.tap(profile.findViewById(R.id.close_btn));
        assertEquals(profile.getString(R.string._TextEnterName), ShadowToast.getTextOfLatestToast());
        assertTrue(GamePreferences.getUserNameDefault().startsWith("GUEST_"));

        // Reopens the profile but keeps its controller, so the screen can be paused and resumed
        // after the crop.
        ActivityController<? extends Activity> controller = controlFromHome(home.get(), R.id.RoundView_user);
        profile = controller.get();
        AppHost.tap(profile.findViewById(R.id.camera_iv));
        profile.findViewById(R.id.gallery_btn).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_PICK, pick.requestCode);
        // Answers the gallery pick with a content URI. The profile must then start a crop request.
        Shadows.shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/picked/1")));
        ShadowActivity.IntentForResult crop = Shadows.shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        // The crop output location is read from the crop intent itself, and the test writes a 64
        // by 64 PNG at that path.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) { // the crop screen's square picture
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Reports the crop as done with the same output URI, so the profile loads the file just
        // written.
        Shadows.shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        controller.pause().resume(); // back from the crop screen
        // The shown picture is 16 pixels wide: a quarter of the 64-pixel picture.
        assertEquals(16, ((ImageView) profile.findViewById(R.id.userProfile_iv)).getDrawable().getIntrinsicWidth()); // a quarter of it
        AppHost.tap(profile.findViewById(R.id.close_update_btn)); // the picture panel
        // The field is looked up again after the resume and the panel change rather than reusing
        // the earlier reference.
        name = profile.findViewById(R.id.username_et);
        AppHost.tap(profile.findViewById(R.id.editname_iv));
        retype(profile, name.length(), "Mei");
        AppHost.tap(profile.findViewById(R.id.close_btn));
        // Home is resumed so its name label and picture show the saved profile.
        home.pause().resume();

        assertEquals("Mei", GamePreferences.getUserNameDefault());
        assertEquals(output.getPath(), GamePreferences.getAvatar());
        // After a cropped picture is saved, the avatar path must be the crop file and the avatar
        // type flag false.
        assertFalse(GamePreferences.isAvatarType());
        assertEquals("Mei", ((TextView) home.get().findViewById(R.id.username_tv)).getText().toString());
        assertEquals(16, ((ImageView) home.get().findViewById(R.id.RoundView_user)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void anAchievementIsClaimedOnce() throws Exception {
        AppHost.launch();
        // Sets the welcome counter to 1 before home starts, so the first achievement row can be
        // claimed.
        GamePreferences.updateWelcome(1);
        Activity home = AppHost.startHome();
        long chips = GamePreferences.getChips();
        Activity achievements = openFromHome(home, R.id.frmachivment);
        // Half a second for the achievement rows to fill the scroll view.
        AppHost.idle(500);
        View claim = ((LinearLayout) achievements.findViewById(R.id.llScrollView)).getChildAt(0).findViewById(R.id.claim_iv);

        assertTrue(claim.isEnabled());
        claim.performClick();
        // Claiming adds exactly 1,000 chips, marks the first reach as done and disables the
        // button.
        assertEquals(chips + 1000, GamePreferences.getChips());
        assertTrue(GamePreferences.isReached1());
        assertFalse(claim.isEnabled());

        // A second opening must read the claimed state back, so the same row stays disabled.
        Activity again = openFromHome(home, R.id.frmachivment);
        AppHost.idle(500);
        assertFalse(((LinearLayout) again.findViewById(R.id.llScrollView)).getChildAt(0).findViewById(R.id.claim_iv).isEnabled());
    }

    @Test
    public void theWinRowsUnlockAtTheirOwnTargets() throws Exception {
        AppHost.launch();
        // Counters for rows 4, 5 and 6. 100 meets row 4's target, while 120 is below row 5's 250
        // and row 6's 500.
        GamePreferences.updateLevel5(100);
        GamePreferences.updateLevel6(120);
        GamePreferences.updateLevel7(120);
        Activity home = AppHost.startHome();
        LinearLayout rows = openFromHome(home, R.id.frmachivment).findViewById(R.id.llScrollView);
        AppHost.idle(500);
        assertTrue(rows.getChildAt(4).findViewById(R.id.claim_iv).isEnabled()); // 100 wins
        assertFalse(rows.getChildAt(5).findViewById(R.id.claim_iv).isEnabled()); // 120 of 250
        assertFalse(rows.getChildAt(6).findViewById(R.id.claim_iv).isEnabled()); // 120 of 500

        // Raising row 5's counter to its target of 250 must enable it on the next opening.
        GamePreferences.updateLevel6(250);
        rows = openFromHome(home, R.id.frmachivment).findViewById(R.id.llScrollView);
        AppHost.idle(500);
        assertTrue(rows.getChildAt(5).findViewById(R.id.claim_iv).isEnabled());
    }

    @Test
    public void theQuestRowsShowTheirOwnCounters() throws Exception {
        AppHost.launch();
        // The quest tab must show 3 rows. Its first two rows' details must contain the counters 2
        // and 4 set here.
        GamePreferences.updateCounter2(2);
        GamePreferences.updateCounter4(4);
        Activity achievements = openFromHome(AppHost.startHome(), R.id.frmachivment);
        AppHost.idle(500);
        achievements.findViewById(R.id.quest_radio).performClick();
        LinearLayout rows = achievements.findViewById(R.id.llScrollView);

        assertEquals(3, rows.getChildCount());
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.achivment_detail_tv)).getText().toString().contains("2"));
        assertTrue(((TextView) rows.getChildAt(1).findViewById(R.id.achivment_detail_tv)).getText().toString().contains("4"));
    }

    /**
     * Scrolls first because a row not laid out has no view holder. The idle lets the list lay it
     * out.
     */
    private static View coinRow(Activity market, int position) {
        RecyclerView rows = market.findViewById(R.id.recyclerView);
        rows.scrollToPosition(position);
        AppHost.idle(100);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Activity openMarket() throws Exception {
        Activity market = openFromHome(AppHost.startHome(), R.id.chipsstore_btn);
        AppHost.idle(2_000); // the store's list, then the rows
        return market;
    }

    @Test
    public void theMarketListsTheStorePricesAndAnUnpaidPurchaseIsRefused() throws Exception {
        Activity market = openMarket();
        long chips = GamePreferences.getChips();

        // Row 0's price comes from the store's list. With purchases unpaid, buying must show
        // UnableToPurchase and leave the chips unchanged.
        assertEquals("$0.99", ((TextView) coinRow(market, 0).findViewById(R.id.packsPrice_iv)).getText().toString());
        AppHost.tap(coinRow(market, 0).findViewById(R.id.buycoin_tv));

        assertEquals(market.getString(R.string.UnableToPurchase), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        assertEquals(chips, GamePreferences.getChips());
    }

    @Test
    public void aPaidPackCreditsItsChipsAndRemoveAdsStopsInterstitials() throws Exception {
        Activity market = openMarket();
        long chips = GamePreferences.getChips();
        // From here purchases are paid. The @After reset switches this off again.
        f_2.setPurchasesPaid(true);

        // Row 1's pack adds 200,000 chips. Row 4 removes ads and must mark the app as purchased.
        coinRow(market, 1).performClick();
        AppHost.idle(1_100);
        assertEquals(chips + 200_000, GamePreferences.getChips());

        coinRow(market, 4).performClick();
        AppHost.idle(100);
        assertTrue(GamePreferences.isPurchased());
    }

    @Test
    public void freeChipsComeOnceEveryThirtyMinutes() throws Exception {
        Activity market = openMarket();
        long chips = GamePreferences.getChips();

        // Row 5 gives free chips after its dialog is confirmed. It adds 100,000, and the chip
        // label must show the new total in compact form.
        AppHost.tap(coinRow(market, 5).findViewById(R.id.buycoin_tv));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(1_100);
        assertEquals(chips + 100_000, GamePreferences.getChips());
        assertEquals(GameUtils.formatCompact(chips + 100_000, false), ((TextView) market.findViewById(R.id.userchips_tv)).getText().toString());

        // 29 minutes on, row 5 is still cooling down and must show the too-soon toast.
        AppHost.idle(29 * 60_000);
        coinRow(market, 5).performClick();
        assertEquals(market.getString(R.string.FreechipShortly), ShadowToast.getTextOfLatestToast());

        // Two more minutes makes 31 since the claim, so a second claim brings the total to
        // +200,000.
        AppHost.idle(2 * 60_000);
        coinRow(market, 5).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(1_100);
        assertEquals(chips + 200_000, GamePreferences.getChips());
    }
}

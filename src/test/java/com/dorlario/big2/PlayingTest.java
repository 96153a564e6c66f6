/*
 * Plays the single-player table as the bottom seat, opened from the home screen's second card.
 * Game state is read through Playing's static fields (hands per seat, current turn, combination on
 * the table), the four ChipTable views and GamePreferences. Helpers lead the lowest card when the
 * bottom seat may lead and pass otherwise. They idle between steps so the computer seats can act,
 * until either a table is waiting for the player or a player is out. Tests cover the deal, refused
 * and accepted plays, settlement and the score card, saving and resuming, a failed save, and
 * quitting.
 */
package com.dorlario.big2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import run.AppHost;
import utility.Card;
import utility.ChipTable;
import utility.GameKeys;
import utility.GamePreferences;
import utility.GameUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h698dp-xhdpi")
public class PlayingTest {

    /** A game at the first table, opened from the home screen as a player opens it. */
    private static Playing startGame(Activity home) throws Exception {
        return (Playing) gameController(home).get();
    }

    /**
     * The card at adapter position 1 opens this table; position 0 opens the Wi-Fi lobby. The idle
     * lets the home list settle before the tap.
     */
    private static ActivityController<? extends Activity> gameController(Activity home) throws Exception {
        RecyclerView cards = home.findViewById(R.id.recycler_view);
        AppHost.idle(1_100);
        cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.itemBtn).performClick();
        return AppHost.control(AppHost.nextScreen(home));
    }

    private static int cardsHeld() {
        // Right after a deal the four hands hold all 52 cards.
        return Playing.bottomCards.size() + Playing.leftCards.size() + Playing.topCards.size() + Playing.rightCards.size();
    }

    /** The player leads with the lowest card and passes otherwise, until it is the player's turn on a table. */
    private static void playUntilMyTurnOnATable(Playing game) {
        // The 200-step cap ends the loop on a stuck game instead of hanging. The loop stops before
        // playing once it is bottom's turn with a combination type set, meaning there is a table
        // to beat. On bottom's turn with no type set, it leads its lowest single; otherwise it
        // waits for the computer seats.
        for (int i = 0; i < 200 && !(Playing.currentTurn == Playing.bottomSeat && !Playing.userThrowArrayType.isEmpty()); i++) {
            if (Playing.currentTurn == Playing.bottomSeat) play(game, Collections.singletonList(Collections.min(Playing.bottomCards)));
            AppHost.idle(800);
        }
    }

    private static boolean aPlayerIsOut() {
        // Seats are indexed 0 to 3, one hand each.
        for (int seat = 0; seat < 4; seat++) if (Playing.hand(seat).isEmpty()) return true;
        return false;
    }

    /** The player leads with the lowest card and passes otherwise, until a player has played its last card. */
    private static void playUntilAPlayerIsOut(Playing game) {
        // The cap is 400 steps, and the assertion after the loop fails the test if the cap is
        // reached with every player still holding cards.
        for (int i = 0; i < 400 && !aPlayerIsOut(); i++) {
            if (Playing.currentTurn == Playing.bottomSeat && Playing.userThrowArrayType.isEmpty()) {
                play(game, Collections.singletonList(Collections.min(Playing.bottomCards)));
            } else if (Playing.currentTurn == Playing.bottomSeat) {
                // With a combination on the table, bottom passes rather than trying to beat it.
                game.findViewById(R.id.pass_btn).performClick();
            }
            AppHost.idle(800);
        }
        assertTrue(aPlayerIsOut());
    }

    /** Plays until the round ends; the score card it opens. */
    private static Intent playOutTheRound(Playing game) {
        playUntilAPlayerIsOut(game);
        // Gives the round end time to open the score card, which nextScreen then returns.
        AppHost.idle(1_600);
        Intent scoreCard = AppHost.nextScreen(game);
        assertNotNull(scoreCard);
        return scoreCard;
    }

    /** Save and leave from the game's menu, as the player does; the game goes away. */
    private static void saveAndLeave(ActivityController<? extends Activity> controller) {
        controller.get().onBackPressed();
        // btnRight is the save choice of the menu opened by back. The pause and stop that follow
        // come before the saved flag is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        controller.pause().stop();
        assertTrue(GamePreferences.isGameSaved());
    }

    private static void play(Playing game, List<Card> cards) {
        // Clicking a card selects it; a second click unselects it.
        for (Card card : cards) card.performClick();
        game.findViewById(R.id.play_btn).performClick();
    }

    @Test
    public void aTableDealsThirteenCardsEachAndTheLowestCardLeads() throws Exception {
        Playing game = startGame(AppHost.startHome());

        assertEquals(13, Playing.bottomCards.size());
        assertEquals(52, cardsHeld());
        // A boot of 10 is the stake that later tests see charged.
        assertEquals(10, Playing.initBoot);
        assertEquals(4, ChipTable.chipTableViews.size());
        // The hand of the seat to move starts with c-3, the lowest card, so c-3 decides who leads.
        assertTrue(Playing.hand(Playing.currentTurn).get(0).toString().equals("c-3"));
        assertEquals(13, ((android.widget.LinearLayout) game.findViewById(R.id.bottom_hand)).getChildCount());
    }

    @Test
    public void aPlayThatDoesNotBeatTheTableIsRefusedAndOneThatDoesIsAccepted() throws Exception {
        AppHost.launch();
        // With auto-pass off, the game waits for the player's own play or pass on a table.
        GamePreferences.setAutoPassBig2(false);
        Playing game = startGame(AppHost.startHome());
        playUntilMyTurnOnATable(game);
        List<Card> table = new ArrayList<>(Playing.lastThrownCombination);
        int held = Playing.bottomCards.size();

        List<Card> wrong = new ArrayList<>();
        for (Card card : Playing.bottomCards) {
            // Taking one card more than the table holds guarantees a size no combination on the
            // table can match. The bottom hand must stay the same size after the play.
            if (wrong.size() < table.size() + 1) wrong.add(card); // one card too many: no such combination
        }
        play(game, wrong);
        assertEquals(held, Playing.bottomCards.size());
        for (Card card : wrong) card.performClick(); // unselect

        List<Card> beating = Playing.lowestBeating(Playing.bottomCards, table);
        // If the hand cannot beat the table, the table is replaced with a single. That single is
        // the first key in Card.cardKeys the hand does not hold, and lowestBeating is asked again.
        if (beating == null) { // nothing in this hand beats the table: put the weakest single there instead
            Card weakest = new Card(game);
            List<String> mine = new ArrayList<>();
            for (Card card : Playing.bottomCards) mine.add(card.toString());
            for (String key : Card.cardKeys) {
                weakest.loadCard(key);
                if (!mine.contains(key)) break;
            }
            table = Collections.singletonList(weakest);
            Playing.lastThrownCombination = new ArrayList<>(table);
            Playing.userThrowArrayType = Playing.SINGLE;
            beating = Playing.lowestBeating(Playing.bottomCards, table);
        }
        play(game, beating);
        // A beating play has the table's size, so the hand shrinks by exactly that many cards and
        // they appear in bottom's played cards.
        assertEquals(held - table.size(), Playing.bottomCards.size());
        assertEquals(beating.size(), Playing.bottomThrowCards.size());
    }

    @Test
    public void aRoundPlayedOutSettlesChipsOpensTheScoreCardAndContinueDealsAgain() throws Exception {
        Playing game = startGame(AppHost.startHome());
        long[] before = new long[4];
        for (int seat = 0; seat < 4; seat++) before[seat] = ChipTable.chipTableViews.get(seat).getAmount();

        Intent scoreCard = playOutTheRound(game);

        assertTrue(scoreCard.getBooleanExtra("isGameEnd", false));
        long total = 0;
        int winners = 0;
        for (int seat = 0; seat < 4; seat++) {
            // Settlement is zero-sum. Each loser pays 10 chips per card left, and the single
            // winner gains the sum. For example, losers holding 3, 5 and 7 cards pay 30, 50 and
            // 70, and the winner gains 150.
            long change = ChipTable.chipTableViews.get(seat).getAmount() - before[seat];
            total += change;
            if (Playing.hand(seat).isEmpty()) {
                winners++;
                assertTrue(change > 0);
            } else {
                assertEquals(-10L * Playing.hand(seat).size(), change);
            }
        }
        assertEquals(0, total);
        assertEquals(1, winners);
        // The bottom seat's table chips are the ones stored in GamePreferences.
        assertEquals(GamePreferences.getChips(), ChipTable.chipTableViews.get(Playing.bottomSeat).getAmount());
        assertEquals(1, GamePreferences.getLevel17()); // toward "Play 100 games"

        Activity card = AppHost.open(scoreCard);
        card.findViewById(R.id.btncontinue).performClick();
        AppHost.idle(100);
        // Continue deals a full 52 again and advances roundNum to 2.
        assertEquals(52, cardsHeld());
        assertEquals(2, Playing.roundNum);
    }

    @Test
    public void homeFromTheScoreCardAfterTheFirstRoundChargesNothingMore() throws Exception {
        ActivityController<? extends Activity> home = AppHost.homeController();
        Playing game = startGame(home.get());
        // Stops home behind the game, as it would be while the game is on top.
        home.pause().stop();
        Activity card = AppHost.open(playOutTheRound(game));
        long kept = GamePreferences.getChips();

        AppHost.tap(card.findViewById(R.id.btnhome));
        assertTrue(game.isFinishing());
        home.restart().start().resume();
        AppHost.idle(500);

        // Chips already settled in the round are not charged again when leaving from the score
        // card, and home shows the same total.
        assertEquals(kept, GamePreferences.getChips());
        assertEquals(GameUtils.formatCompact(kept, true), ((TextView) home.get().findViewById(R.id.userCoin_tv)).getText().toString());
    }

    @Test
    public void aSavedGameResumesWithItsHandsTurnChipsAndPassesAndSavesAgain() throws Exception {
        AppHost.launch();
        GamePreferences.setAutoPassBig2(false);
        Activity home = AppHost.startHome();
        ActivityController<? extends Activity> controller = gameController(home);
        playUntilMyTurnOnATable((Playing) controller.get());
        // the table as left leaves it when top and right pass after it
        Playing.leftThrowCards.clear();
        Playing.leftThrowCards.addAll(Playing.lastThrownCombination);
        Playing.topThrowCards.clear();
        Playing.rightThrowCards.clear();
        List<String> hand = new ArrayList<>();
        for (Card card : Playing.bottomCards) hand.add(card.toString());
        long leftChips = ChipTable.chipTableViews.get(Playing.leftSeat).getAmount();

        saveAndLeave(controller);
        // Clears bottom's hand and the turn so the values checked after resuming can only come
        // from the save.
        Playing.bottomCards = new ArrayList<>();
        Playing.currentTurn = -1;
        controller = AppHost.control(new Intent(home, Playing.class).putExtra("RESUME", true));

        List<String> restored = new ArrayList<>();
        for (Card card : Playing.bottomCards) restored.add(card.toString());
        assertEquals(hand, restored);
        assertEquals(Playing.bottomSeat, Playing.currentTurn);
        assertEquals(leftChips, ChipTable.chipTableViews.get(Playing.leftSeat).getAmount());

        controller.get().findViewById(R.id.pass_btn).performClick();
        assertEquals(Playing.leftSeat, Playing.currentTurn);
        // Bottom's pass is the third in a row after left's play, so the table clears and left
        // leads again.
        assertTrue(Playing.userThrowArrayType.isEmpty()); // all three passed: left leads anew

        saveAndLeave(controller);
        // The second save writes the data file, and the user details for all four seats carry
        // their cards.
        JSONArray users = new JSONObject(new String(Files.readAllBytes(new File(home.getFilesDir(),
                GameUtils.dataFileName + ".json").toPath()), StandardCharsets.UTF_8)).getJSONArray(GameKeys.userDetailsKey);
        for (int seat = 0; seat < 4; seat++) assertTrue(users.getJSONObject(seat).has(GameKeys.userCardsKey));
    }

    @Test
    public void aGameSavedJustAfterAPlayerWentOutResumesWithTheNextRoundDealt() throws Exception {
        ActivityController<? extends Activity> home = AppHost.homeController();
        ActivityController<? extends Activity> controller = gameController(home.get());
        home.pause().stop();
        playUntilAPlayerIsOut((Playing) controller.get());
        long[] settled = new long[4];
        for (int seat = 0; seat < 4; seat++) settled[seat] = ChipTable.chipTableViews.get(seat).getAmount();

        // Saving between a player going out and the score card opening must still resume into a
        // fresh round.
        saveAndLeave(controller); // before the score card opens
        home.restart().start().resume();
        AppHost.idle(500);
        AppHost.tap(((RecyclerView) home.get().findViewById(R.id.recycler_view))
                .findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.itemBtn));
        // Opening the same table card with a save present shows a dialog, and its left button
        // resumes.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft)); // Resume
        AppHost.control(AppHost.nextScreen(home.get()));
        AppHost.idle(100);

        assertEquals(52, cardsHeld());
        assertEquals(2, Playing.roundNum);
        // Chips settled before the save are kept, and the next round is dealt as round 2.
        for (int seat = 0; seat < 4; seat++) assertEquals(settled[seat], ChipTable.chipTableViews.get(seat).getAmount());
    }

    @Test
    public void aSaveThatCannotBeWrittenIsNotOfferedForResuming() throws Exception {
        Activity home = AppHost.startHome();
        ActivityController<? extends Activity> controller = gameController(home);
        // A directory created at the data file's path stops the file from being written, so the
        // save must not be offered.
        assertTrue(new File(home.getFilesDir(), GameUtils.dataFileName + ".json").mkdirs()); // no file can be written there

        controller.get().onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick(); // save
        controller.pause().stop();

        assertFalse(GamePreferences.isGameSaved());
    }

    @Test
    public void quittingWithoutSavingChargesTheBetAndShowsTheResult() throws Exception {
        ActivityController<? extends Activity> home = AppHost.homeController();
        long chips = GamePreferences.getChips();
        Playing game = startGame(home.get());
        home.pause().stop();

        game.onBackPressed();
        // btnLeft quits without saving. The player is charged the boot of 10, and home shows the
        // new total and the ohno_txt result dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).performClick(); // quit
        assertTrue(game.isFinishing());
        home.restart().start().resume();
        AppHost.idle(500);

        assertEquals(chips - 10, GamePreferences.getChips());
        assertEquals(GameUtils.formatCompact(chips - 10, true), ((TextView) home.get().findViewById(R.id.userCoin_tv)).getText().toString());
        assertEquals(home.get().getString(R.string.ohno_txt),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titleof_tv)).getText().toString());
    }
}

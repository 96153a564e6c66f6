/*
 * Runs a single-player Big 2 game against three computer seats. It keeps the table state in static
 * fields, which GameStateStore saves and restores. newGame seats the players and calls deal, which
 * gives each seat 13 cards and hands the lead to the seat with the lowest card. nextTurn then
 * drives play: it posts computerTurn for computer seats through messageHandler and waits for the
 * play and pass buttons at the bottom seat. throwCombination moves cards from hand to table and
 * either ends the round or passes the turn on, and the static rule methods below classify and
 * compare combinations for both.
 */
package com.dorlario.big2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

import app.connection.data.ImageConverter;
import app.dailybonus.TwoButtonPopup;
import app.messaging.ActivityHandler;
import app.ui.GameStateStore;
import utility.Card;
import utility.ChipTable;
import utility.GamePreferences;
import utility.GameUtils;
import utility.PlayerPanel;
import utility.SoundManager;
import utility.SoundManager2;

/**
 * The single-player game: Big 2 at a table's bet against three computer players. The holder of
 * the lowest card leads; each player in turn plays a combination of the kind on the table that
 * beats it, or passes; when the others have all passed, the last player to play leads again. The
 * first to empty their hand wins the round, and every other seat pays the winner the bet for each
 * card it still holds.
 */
public class Playing extends Activity {
    /**
     * Seat numbers select a seat's hand, table cards and views, and key ChipTable.chipTableViews.
     */
    public static final int bottomSeat = 0, leftSeat = 1, topSeat = 2, rightSeat = 3;
    /** The computer players' names and avatars, index for index. */
    public static final String[] playerNames = {"Ava", "Ben", "Chloe", "Dan", "Ella", "Finn", "Grace", "Hugo",
            "Iris", "Jack", "Kim", "Leo", "Mia", "Noah", "Olive", "Paul"};
    public static final int[] cardImageIds = {R.drawable.a0, R.drawable.a1, R.drawable.a2, R.drawable.a3,
            R.drawable.a4, R.drawable.a5, R.drawable.a6, R.drawable.a7, R.drawable.a8, R.drawable.a9,
            R.drawable.a10, R.drawable.a11, R.drawable.a12, R.drawable.a13, R.drawable.a14, R.drawable.a15};
    /** The kinds of combination, as userThrowArrayType holds them; "" while the table is empty. */
    public static final String SINGLE = "single", PAIR = "pair", THREE = "three", FIVE = "five";
    /** Five-card hands, weakest first. */
    static final int STRAIGHT = 0, FLUSH = 1, FULL_HOUSE = 2, FOUR_OF_A_KIND = 3, STRAIGHT_FLUSH = 4;
    /** SoundManager2's combination voices for each five-card hand, and for three of a kind. */
    private static final int[] FIVE_VOICES = {1, 2, 3, 4, 0};
    private static final int THREE_VOICE = 5;
    /**
     * TURN_DELAY spaces out computer moves and automatic passes; ROUND_END_DELAY holds the settled
     * table before the score card opens.
     */
    private static final long TURN_DELAY = 700, ROUND_END_DELAY = 1500;

    /**
     * The round being played, from 1, or the next one once a round has ended; 0 before the first
     * deal. Leaving while it is 1 charges the bet.
     */
    public static int roundNum;
    public static boolean gameStarted;
    public static boolean gameEnded;
    /** The table's bet. */
    public static long initBoot;
    /** Rounds in a row the player has won. */
    public static int winStreak;
    /** 1 while the first round of a game is on. */
    public static int firstRound;
    /**
     * True while the user's profile screen is on top; message 26 sets it back to false.
     */
    public static boolean profileOpened;
    /**
     * Holds a seat number, not a position in turnWiseSeatIndexes.
     */
    public static int currentTurn;
    /** True until the first play of a round. */
    public static boolean isFirstTurn;
    /** The seats in the order they play. */
    public static ArrayList<Integer> turnWiseSeatIndexes = new ArrayList<>();
    /** The kind of combination on the table: "", single, pair, three or five. */
    public static String userThrowArrayType = "";
    public static ArrayList<Card> lastThrownCombination = new ArrayList<>();
    public static ArrayList<Card> bottomCards = new ArrayList<>(), leftCards = new ArrayList<>(),
            topCards = new ArrayList<>(), rightCards = new ArrayList<>();
    public static ArrayList<Card> bottomThrowCards = new ArrayList<>(), leftThrowCards = new ArrayList<>(),
            topThrowCards = new ArrayList<>(), rightThrowCards = new ArrayList<>();
    /** The player's hand split into groups. */
    public static ArrayList<ArrayList<Card>> myCombinations = new ArrayList<>();
    /** Codes: 14 home and 15 continue from the score card, 26 a popup over the game closed. */
    public static ActivityHandler messageHandler;

    /**
     * Shared by every shuffle: robot choice, the deck and chip stacks.
     */
    private final Random random = new Random();
    private ChipTable chipTable;
    private SoundManager2 voices;
    /** Seats that passed since the last play. */
    private int passes;
    /**
     * Set by endRound and cleared by deal; while it is true, each method that drives turns returns
     * at once.
     */
    private boolean roundOver;
    /**
     * Cards the user has tapped in the bottom hand; cleared on each throw.
     */
    private final ArrayList<Card> selected = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(HomeScreenSetting.localized(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_playing);
        GameUtils.activity = this;
        messageHandler = new ActivityHandler(this, "Playing") {
            @Override
            public void handleMessage(Message msg) {
                // Each code is acted on once the handler delivers it, so the actions run on the
                // main thread.
                if (msg.what == 14) {
                    leave();
                } else if (msg.what == 15) {
                    // With auto start the next round is dealt at once; otherwise the play button
                    // becomes a deal button, which onPlayClicked checks for.
                    if (GamePreferences.isAutoStartBig2()) deal();
                    else showDealButton();
                } else if (msg.what == 26) {
                    profileOpened = false;
                    // Pairs with the pause made when the profile screen was opened.
                    messageHandler.resume();
                }
            }
        };
        voices = new SoundManager2(this);
        findViewById(R.id.play_btn).setOnClickListener(v -> onPlayClicked());
        findViewById(R.id.pass_btn).setOnClickListener(v -> {
            // Passing is allowed only on the user's own turn and with cards on the table: the seat
            // leading a trick can't pass.
            if (currentTurn == bottomSeat && !userThrowArrayType.isEmpty()) pass(bottomSeat);
        });
        findViewById(R.id.back_btn).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.bottomUser_iv).setOnClickListener(v -> {
            profileOpened = true;
            messageHandler.pause();
            startActivity(new Intent(this, UserProfile.class));
        });

        // A resume request starts a new game instead when there is no save file or it fails to
        // load. Without the "value" extra, the bet is 10.
        if (getIntent().getBooleanExtra("RESUME", false) && resumeSavedGame()) return;
        initBoot = getIntent().getLongExtra("value", 10);
        newGame();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameUtils.activity = this;
        SoundManager.getInstance(this).playBackgroundMusic();
        messageHandler.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        messageHandler.pause();
        SoundManager.getInstance(this).pauseBackgroundMusic();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The game is written only when the activity is really finishing and the saved-game flag
        // is set.
        if (isFinishing() && GamePreferences.isGameSaved()) new GameStateStore(this).save();
    }

    @Override
    protected void onDestroy() {
        // The voice sounds are released before the activity is torn down.
        voices.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back doesn't leave at once: the popup offers quitting or saving and leaving.
        new TwoButtonPopup(this, getString(R.string.Exit_msg), getString(R.string.quit_msg),
                getString(R.string.quit_game), getString(R.string.save_and_leave), 0);
    }

    // region game and rounds

    private void newGame() {
        chipTable = new ChipTable(this, initBoot);
        List<Integer> robots = new ArrayList<>();
        // Robot indices are shuffled so the three computer seats get different names and avatars.
        for (int i = 0; i < playerNames.length; i++) robots.add(i);
        Collections.shuffle(robots, random);
        for (int seat = 0; seat < 4; seat++) {
            PlayerPanel panel = new PlayerPanel(avatarView(seat), chipsView(seat), nameView(seat), null);
            long chips;
            if (seat == bottomSeat) {
                panel.setName(GamePreferences.getUserNameDefault());
                ImageConverter.loadImageInto(this, avatarView(seat));
                chips = GamePreferences.getChips();
            } else {
                // Seats 1..3 take the first three robots of the shuffled list, so no two seats
                // share one.
                int robot = robots.get(seat);
                panel.setName(playerNames[robot]);
                panel.setAvatarImage(cardImageIds[robot]);
                // A computer seat's stack is the bet times 500..1999, since nextInt(1500) yields
                // 0..1499; at bet 10 that is 5000 to 19990 chips.
                chips = initBoot * (500 + random.nextInt(1500));
            }
            nameView(seat).setText(panel.getName());
            panel.showAmount(chips, seat);
            panel.setPendingAmount(chips);
            ChipTable.chipTableViews.put(seat, panel);
        }
        gameStarted = true;
        gameEnded = false;
        // Starts at 0 so that deal sets it to 1 for the first round.
        roundNum = 0;
        firstRound = 1;
        GamePreferences.setNewGame(true);
        // Both orders start at the bottom seat; only the direction around the table differs.
        turnWiseSeatIndexes = new ArrayList<>(GamePreferences.isAntiClockwiseBig2()
                ? Arrays.asList(bottomSeat, rightSeat, topSeat, leftSeat)
                : Arrays.asList(bottomSeat, leftSeat, topSeat, rightSeat));
        deal();
    }

    /** Deals 13 cards to each seat; the holder of the lowest card leads. */
    void deal() {
        // A user who can't cover the bet is sent home with the boot-out flag set, and nothing is
        // dealt.
        if (GamePreferences.getChips() < initBoot) {
            HomeScreen.pendingBootOut = true;
            leave();
            return;
        }
        // The shuffled deck is cut into four runs of 13: seat 0 takes keys 0..12, seat 1 takes
        // 13..25, and so on.
        ArrayList<String> deck = new ArrayList<>(Arrays.asList(Card.cardKeys));
        Collections.shuffle(deck, random);
        for (int seat = 0; seat < 4; seat++) {
            ArrayList<Card> hand = hand(seat);
            hand.clear();
            throwCards(seat).clear();
            for (String key : deck.subList(seat * 13, seat * 13 + 13)) {
                Card card = new Card(this);
                card.loadCard(key);
                hand.add(card);
            }
            // Sorted so that get(0), read below, is taken as each seat's lowest card.
            Collections.sort(hand);
        }
        // The first deal of a game moves round 0 to 1; from round 2 on, the game is no longer
        // marked as new.
        if (roundNum == 0) roundNum = 1;
        if (roundNum > 1) GamePreferences.setNewGame(false);
        roundOver = false;
        isFirstTurn = true;
        // The table starts empty, so the leader may play any combination.
        clearTable();
        Card lowest = null;
        for (int seat = 0; seat < 4; seat++) {
            Card first = hand(seat).get(0);
            // The strict comparison keeps the earlier seat when two first cards compare equal.
            if (lowest == null || first.compareTo(lowest) < 0) {
                lowest = first;
                currentTurn = seat;
            }
        }
        showHands();
        ((TextView) findViewById(R.id.play_btn)).setText(R.string.play);
        // With advance false the leader's own turn starts, without moving the turn on.
        nextTurn(false);
    }

    private void showDealButton() {
        TextView play = findViewById(R.id.play_btn);
        // Only the label changes; while roundOver is true, onPlayClicked deals when it sees this
        // text.
        play.setText(R.string.deal);
    }

    /** Every other seat pays the winner the bet for each card it still holds. */
    private void endRound(int winner) {
        // Set first, so turns already posted return without acting.
        roundOver = true;
        roundNum++;
        long won = 0;
        for (int seat = 0; seat < 4; seat++) {
            if (seat == winner) continue;
            // Each loser pays the bet times its cards left, capped at its chips, and a negative
            // balance pays 0. At bet 10, a seat holding 4 cards with 25 chips pays 25, not 40.
            long pay = Math.min(initBoot * hand(seat).size(), Math.max(0, ChipTable.chipTableViews.get(seat).getAmount()));
            ChipTable.chipTableViews.get(seat).addAmount(-pay, seat);
            won += pay;
        }
        ChipTable.chipTableViews.get(winner).addAmount(won, winner);
        voices.playSound(voices.pointRevealSoundId);
        SoundManager.getInstance(this).playSound(SoundManager.coinSoundId);
        GamePreferences.setGamesPlayed(GamePreferences.getGamesPlayed() + 1);
        ArrayList<String> unlocked = new ArrayList<>();
        // A name goes on the list when the update call returns true, and the toast shows all that
        // are listed.
        if (GamePreferences.updateCounter5(GamePreferences.getCounter5() + 1)) unlocked.add("q-Play 5 Games");
        if (GamePreferences.updateLevel17(GamePreferences.getLevel17() + 1)) unlocked.add("a-Play 100 Games");
        if (!unlocked.isEmpty()) new utility.AchievementToast(this, unlocked);
        firstRound = 0;
        // The score card opens after the delay with isGameEnd set; its reply comes back through
        // messageHandler.
        messageHandler.postDelayedSafely(() -> startActivity(new Intent(this, ScoreCard.class).putExtra("isGameEnd", true)),
                ROUND_END_DELAY);
    }

    /** Back to the home screen, which shows the result. */
    private void leave() {
        // The home screen reads these flags to show the result and load an ad.
        HomeScreen.pendingGameResult = true;
        HomeScreen.pendingAdLoad = true;
        finish();
    }

    private boolean resumeSavedGame() {
        File file = new File(getFilesDir(), GameUtils.dataFileName + ".json");
        if (!file.exists()) return false;
        try {
            // Created with bet 1 before restoring. Any failure here or while reading the file
            // returns false, and onCreate then starts a new game.
            chipTable = new ChipTable(this, 1L);
            new GameStateStore(this).restore(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return false;
        }
        for (int seat = 0; seat < 4; seat++) {
            PlayerPanel panel = ChipTable.chipTableViews.get(seat);
            nameView(seat).setText(panel.getName());
            if (seat == bottomSeat) ImageConverter.loadImageInto(this, avatarView(seat));
            showThrow(seat);
        }
        // Clears the saved-game flag and marks the game as not new.
        GamePreferences.setGameSaved(false);
        GamePreferences.setNewGame(false);
        roundOver = false;
        // Passes aren't saved: they are the seats that played after the seat whose cards lie on the table.
        passes = 0;
        for (int seat = 0; seat < 4; seat++) {
            if (!lastThrownCombination.isEmpty() && throwCards(seat).toString().equals(lastThrownCombination.toString())) {
                int seats = turnWiseSeatIndexes.size();
                // Counts the seats between the one whose cards lie on the table and the seat now
                // on turn. In order bottom, left, top, right, with left's cards on the table and
                // right on turn: (3 - 1 - 1 + 4) % 4 = 1, which is the top seat's pass.
                passes = (turnWiseSeatIndexes.indexOf(currentTurn) - turnWiseSeatIndexes.indexOf(seat) - 1 + seats) % seats;
            }
        }
        showHands();
        // A save made after a seat went out holds a settled round: the next one is dealt.
        if (hand(currentTurn).isEmpty()) deal();
        else nextTurn(false);
        return true;
    }

    // endregion

    // region turns

    /** Hands the turn on (or, with advance false, starts the current seat's turn). */
    private void nextTurn(boolean advance) {
        // Guards delayed callbacks that arrive after the round ended or the activity began
        // finishing.
        if (roundOver || isFinishing()) return;
        if (advance) {
            // Moves to the next place in the play order and wraps around: in the anticlockwise
            // order, after left (place 3) comes bottom (place 0).
            int at = turnWiseSeatIndexes.indexOf(currentTurn);
            currentTurn = turnWiseSeatIndexes.get((at + 1) % turnWiseSeatIndexes.size());
        }
        // This check comes after advancing. Once the three others have passed, the turn is back
        // with the last seat to play, which then leads on an empty table.
        if (passes >= 3) {
            // everybody else passed: the last player to play leads again
            passes = 0;
            clearTable();
        }
        highlightTurn();
        if (currentTurn != bottomSeat) {
            // Computer seats act after the delay. At the bottom seat, nothing is posted unless the
            // automatic pass below applies.
            messageHandler.postDelayedSafely(this::computerTurn, TURN_DELAY);
        } else if (!userThrowArrayType.isEmpty() && GamePreferences.isAutoPassBig2()
                && lowestBeating(bottomCards, lastThrownCombination) == null) {
            messageHandler.postDelayedSafely(() -> pass(bottomSeat), TURN_DELAY);
        }
    }

    private void computerTurn() {
        // A stale callback, or one that finds the user on turn, does nothing.
        if (roundOver || currentTurn == bottomSeat) return;
        ArrayList<Card> hand = hand(currentTurn);
        // A computer seat always plays the weakest combination that beats the table, and passes
        // when there is none.
        List<Card> play = lowestBeating(hand, lastThrownCombination);
        if (play == null) pass(currentTurn);
        else throwCombination(currentTurn, new ArrayList<>(play));
    }

    private void onPlayClicked() {
        TextView play = findViewById(R.id.play_btn);
        // While a round is over, the button deals only when it shows the deal label; otherwise the
        // taps below are ignored.
        if (roundOver && play.getText().toString().equals(getString(R.string.deal))) {
            deal();
            return;
        }
        if (roundOver || currentTurn != bottomSeat) return;
        // Refuses a selection that is not a combination, or that doesn't beat the cards on the
        // table.
        if (!canPlay(selected, lastThrownCombination)) {
            Toast.makeText(this, R.string.play_refused, Toast.LENGTH_SHORT).show();
            return;
        }
        // Passes a copy, because throwCombination clears selected.
        throwCombination(bottomSeat, new ArrayList<>(selected));
    }

    private void pass(int seat) {
        // Refused on an empty table and out of turn, which covers late automatic passes.
        if (roundOver || currentTurn != seat || userThrowArrayType.isEmpty()) return;
        voices.playSound(voices.passSoundId);
        // Counts passes in a row; every throw resets the count to 0.
        passes++;
        nextTurn(true);
    }

    private void throwCombination(int seat, ArrayList<Card> cards) {
        ArrayList<Card> hand = hand(seat);
        for (Card card : cards) {
            for (int i = 0; i < hand.size(); i++) {
                // Removes only the first matching card for each card thrown.
                if (hand.get(i).isSameCard(card)) {
                    hand.remove(i);
                    break;
                }
            }
        }
        selected.clear();
        // Sorted so that speak takes the last card as the top one.
        Collections.sort(cards);
        ArrayList<Card> onTable = throwCards(seat);
        onTable.clear();
        onTable.addAll(cards);
        // A copy, so later changes to the seat's table list don't change the combination to beat.
        lastThrownCombination = new ArrayList<>(cards);
        userThrowArrayType = kindOf(cards);
        isFirstTurn = false;
        passes = 0;
        speak(cards);
        showThrow(seat);
        showHands();
        // Emptying the hand wins the round for the seat that just played; otherwise the turn moves
        // on.
        if (hand.isEmpty()) endRound(seat);
        else nextTurn(true);
    }

    private void speak(List<Card> cards) {
        Card top = cards.get(cards.size() - 1);
        switch (kindOf(cards)) {
            // Singles and pairs speak the top card's rank, and three of a kind has one voice.
            // Five-card hands map through FIVE_VOICES: FLUSH (1) plays combination voice 2.
            case SINGLE: voices.playSound(voices.getCardSoundIds()[top.getTempRank() - 1]); break;
            case PAIR: voices.playSound(voices.getPairSoundIds()[top.getTempRank() - 1]); break;
            case THREE: voices.playSound(voices.getCombinationSoundIds()[THREE_VOICE]); break;
            default: voices.playSound(voices.getCombinationSoundIds()[FIVE_VOICES[fiveKind(cards)]]);
        }
    }

    // endregion

    // region combination rules

    /** A card as the rules see it: a rank 3..15 and a suit with its place 0..3 in the suit order. */
    public interface Big2Card {
        int getRank();

        String getSuit();

        int getSuitInt();
    }

    /** Big 2 strength: rank first, then the suit order. */
    public static int strength(Big2Card card) {
        // Rank counts before suit: rank 10 with suit 2 scores 42 and beats rank 10 with suit 1
        // (41), but loses to rank 11 with suit 0 (44). With suits 0..3, no two cards of different
        // rank or suit tie.
        return card.getRank() * 4 + card.getSuitInt();
    }

    private static Big2Card highest(List<? extends Big2Card> cards) {
        Big2Card top = cards.get(0);
        for (Big2Card c : cards) if (strength(c) > strength(top)) top = c;
        return top;
    }

    /** single, pair, three or five, or null when the cards make no combination. */
    public static String kindOf(List<? extends Big2Card> cards) {
        switch (cards.size()) {
            case 1: return SINGLE;
            // Two or three cards of mixed rank make no combination.
            case 2: return sameRank(cards) ? PAIR : null;
            case 3: return sameRank(cards) ? THREE : null;
            // Four cards, and more than five, are never a combination.
            case 5: return fiveKind(cards) >= 0 ? FIVE : null;
            default: return null;
        }
    }

    private static boolean sameRank(List<? extends Big2Card> cards) {
        for (Big2Card c : cards) {
            if (c.getRank() != cards.get(0).getRank()) return false;
        }
        return true;
    }

    /** STRAIGHT .. STRAIGHT_FLUSH, or -1 when five cards make none of them. */
    public static int fiveKind(List<? extends Big2Card> cards) {
        if (cards.size() != 5) return -1;
        int[] ranks = sortedRanks(cards);
        boolean flush = true;
        // A flush needs every card in the first card's suit.
        for (Big2Card c : cards) flush &= c.getSuit().equals(cards.get(0).getSuit());
        boolean straight = true;
        // Straight ranks must follow one another in 3..15, so 11, 12, 13, 14, 15 counts.
        for (int i = 1; i < 5; i++) straight &= ranks[i] == ranks[i - 1] + 1;
        // Checked first because a straight flush would also pass the separate flush and straight
        // tests further down.
        if (straight && flush) return STRAIGHT_FLUSH;
        // In sorted ranks the four equal cards are the first four or the last four: 7,7,7,7,9 or
        // 4,9,9,9,9.
        if (ranks[0] == ranks[3] || ranks[1] == ranks[4]) return FOUR_OF_A_KIND;
        // Three then two, or two then three: 5,5,5,8,8 or 5,5,8,8,8.
        if ((ranks[0] == ranks[2] && ranks[3] == ranks[4]) || (ranks[0] == ranks[1] && ranks[2] == ranks[4])) return FULL_HOUSE;
        if (flush) return FLUSH;
        if (straight) return STRAIGHT;
        return -1;
    }

    private static int[] sortedRanks(List<? extends Big2Card> cards) {
        int[] ranks = new int[cards.size()];
        for (int i = 0; i < ranks.length; i++) ranks[i] = cards.get(i).getRank();
        Arrays.sort(ranks);
        return ranks;
    }

    /** Whether play beats table: the same kind, and stronger. */
    public static boolean beats(List<? extends Big2Card> play, List<? extends Big2Card> table) {
        String kind = kindOf(play);
        if (kind == null || !kind.equals(kindOf(table))) return false;
        // Singles, pairs and threes compare only their highest card, so a pair wins on the suit of
        // its top card when the ranks are equal.
        if (!kind.equals(FIVE)) return strength(highest(play)) > strength(highest(table));
        int mine = fiveKind(play), theirs = fiveKind(table);
        // Different five-card kinds compare by kind alone: any FLUSH (1) beats any STRAIGHT (0).
        if (mine != theirs) return mine > theirs;
        // Sorted position 2 always lies in the group of three or four: 5,5,8,8,8 gives 8, and
        // 4,9,9,9,9 gives 9.
        if (mine == FULL_HOUSE || mine == FOUR_OF_A_KIND) {
            // the rank that three or four of the cards share decides
            return sortedRanks(play)[2] > sortedRanks(table)[2];
        }
        // Straights, flushes and straight flushes of the same kind compare by their top card.
        return strength(highest(play)) > strength(highest(table));
    }

    /** Whether the cards make a combination that may go on the table. */
    public static boolean canPlay(List<? extends Big2Card> cards, List<? extends Big2Card> table) {
        // On an empty table, any valid combination may lead.
        return kindOf(cards) != null && (table.isEmpty() || beats(cards, table));
    }

    /** The weakest combination in hand that beats table (or, on an empty table, the weakest card), or null. */
    public static <C extends Big2Card> List<C> lowestBeating(List<C> hand, List<? extends Big2Card> table) {
        // Leading returns the single weakest card in a new list, never a pair or more.
        if (table.isEmpty()) {
            C lowest = hand.get(0);
            for (C c : hand) if (strength(c) < strength(lowest)) lowest = c;
            return new ArrayList<>(Collections.singletonList(lowest));
        }
        List<C> best = null;
        // Tries every choice of as many cards as lie on the table. A full 13-card hand against
        // five cards gives 1287 choices.
        for (List<C> option : combinations(hand, table.size())) {
            // A choice replaces the best so far when it beats the table and is beaten by the
            // current best, so the weakest winning choice is kept.
            if (beats(option, table) && (best == null || beats(best, option))) best = option;
        }
        return best;
    }

    /** Every choice of size cards from hand. */
    private static <C> List<List<C>> combinations(List<C> hand, int size) {
        List<List<C>> all = new ArrayList<>();
        choose(hand, size, 0, new ArrayList<>(), all);
        return all;
    }

    private static <C> void choose(List<C> hand, int size, int from, ArrayList<C> chosen, List<List<C>> all) {
        if (chosen.size() == size) {
            all.add(new ArrayList<>(chosen));
            return;
        }
        // Stops early enough to leave room for the picks still needed: with 13 cards, size 5 and
        // nothing chosen, i runs only up to 8.
        for (int i = from; i <= hand.size() - (size - chosen.size()); i++) {
            chosen.add(hand.get(i));
            choose(hand, size, i + 1, chosen, all);
            // Undoes the pick so the next i starts from the same partial choice.
            chosen.remove(chosen.size() - 1);
        }
    }

    // endregion

    // region views

    static ArrayList<Card> hand(int seat) {
        // Any seat number other than 0, 1 or 2 maps to the right seat.
        switch (seat) {
            case bottomSeat: return bottomCards;
            case leftSeat: return leftCards;
            case topSeat: return topCards;
            default: return rightCards;
        }
    }

    static ArrayList<Card> throwCards(int seat) {
        switch (seat) {
            case bottomSeat: return bottomThrowCards;
            case leftSeat: return leftThrowCards;
            case topSeat: return topThrowCards;
            default: return rightThrowCards;
        }
    }

    private ImageView[] slots(int seat) {
        switch (seat) {
            case bottomSeat: return chipTable.bottomSeats;
            case leftSeat: return chipTable.leftSeats;
            case topSeat: return chipTable.topSeats;
            default: return chipTable.rightSeats;
        }
    }

    private ImageView avatarView(int seat) {
        // The array is indexed by seat number; nameView and chipsView below follow the same
        // pattern.
        return findViewById(new int[]{R.id.bottomUser_iv, R.id.leftUser_iv, R.id.topUser_iv, R.id.rightUser_iv}[seat]);
    }

    private TextView nameView(int seat) {
        return findViewById(new int[]{R.id.bottomUsername_tv, R.id.leftUsername_tv, R.id.topUsername_tv, R.id.rightUsername_tv}[seat]);
    }

    private TextView chipsView(int seat) {
        return findViewById(new int[]{R.id.bottomchips_tv, R.id.leftchips_tv, R.id.topchips_tv, R.id.rightchips_tv}[seat]);
    }

    private void clearTable() {
        // The empty type marks the table as empty for pass, nextTurn and the pass button.
        userThrowArrayType = "";
        lastThrownCombination = new ArrayList<>();
        for (int seat = 0; seat < 4; seat++) {
            throwCards(seat).clear();
            showThrow(seat);
        }
    }

    /** The seat's cards on the table, in the slots of their kind: five, three, pair or single. */
    private void showThrow(int seat) {
        ImageView[] slots = slots(seat);
        // Hides every slot first, so cards from an earlier throw don't stay visible.
        for (ImageView slot : slots) slot.setVisibility(View.GONE);
        ArrayList<Card> cards = throwCards(seat);
        // Each kind has its own slots: five from slot 0, three from 5, a pair from 8, a single at
        // 10. A pair fills slots 8 and 9, and an empty list shows nothing.
        int first = cards.size() == 5 ? 0 : cards.size() == 3 ? 5 : cards.size() == 2 ? 8 : 10;
        for (int i = 0; i < cards.size(); i++) {
            slots[first + i].setImageResource(cards.get(i).getImage());
            slots[first + i].setVisibility(View.VISIBLE);
        }
    }

    private void showHands() {
        LinearLayout mine = findViewById(R.id.bottom_hand);
        mine.removeAllViews();
        for (Card card : bottomCards) {
            // A card view can have only one parent, so it is detached before it is added again.
            if (card.getParent() != null) ((LinearLayout) card.getParent()).removeView(card);
            card.setFaceImage();
            // Selected cards are drawn 20 pixels higher; each tap toggles the selection and the
            // offset together.
            card.setTranslationY(selected.contains(card) ? -20 : 0);
            card.setOnClickListener(v -> {
                if (selected.contains(card)) selected.remove(card);
                else selected.add(card);
                card.setTranslationY(selected.contains(card) ? -20 : 0);
            });
            // Each card in the user's hand is a sixteenth of the screen width wide.
            mine.addView(card, new LinearLayout.LayoutParams(GameUtils.screenWidth / 16, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // Entry 0 is unused, because the bottom hand is laid out above.
        int[] others = {0, R.id.left_hand, R.id.top_hand, R.id.right_hand};
        for (int seat = 1; seat < 4; seat++) {
            LinearLayout backs = findViewById(others[seat]);
            backs.removeAllViews();
            for (Card card : hand(seat)) {
                if (card.getParent() != null) ((LinearLayout) card.getParent()).removeView(card);
                // Computer seats' cards are shown face down.
                card.showBlind();
                backs.addView(card, new LinearLayout.LayoutParams(GameUtils.screenWidth / 40, GameUtils.screenWidth / 28));
            }
        }
    }

    private void highlightTurn() {
        for (int seat = 0; seat < 4; seat++) {
            // The seat on turn gets a highlight colour on its name; every other seat's name is
            // white.
            nameView(seat).setTextColor(seat == currentTurn ? 0xFFFFDF0C : 0xFFFFFFFF);
        }
    }

    // endregion
}

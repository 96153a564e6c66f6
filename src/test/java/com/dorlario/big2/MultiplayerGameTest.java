/*
 * Robolectric tests of the Wi-Fi game, with this device either hosting (through start) or joining
 * as a guest (through joinAsGuest). When this device hosts, a Peer on a socket plays seat 1.
 * start() creates the room and sends the guest's info. It then sets the boot slider, starts the
 * game and records the dealt hand and first turn. nextTurn rebuilds the table state from each
 * HANDLE_TURN message in the fields hand, table, turn, lastPlayer and passes, and guestMove with
 * sendPlay answers on the guest's turn. Each send must therefore be followed by an await for the
 * host's reply so the fields stay in step. When this device joins, a ServerSocket plays the host
 * and sends seat, user list, rules, start and deal messages.
 */
package com.dorlario.big2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.SeekBar;

import com.dorlario.big2.gamewifimultiplayer.ListJsonHelper;
import com.dorlario.big2.gamewifimultiplayer.StartGameData;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.common.EventType;
import app.connection.data.ConnectionManager;
import app.network.ClientConnectionDataModel;
import app.nsd.NsdHelper;
import run.AppHost;
import run.Peer;
import utility.Card;
import utility.GamePreferences;
import utility.TurnTimer;

/** The game on the host; the guest's device is played over a socket with the protocol's JSON lines. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h698dp-xhdpi")
public class MultiplayerGameTest {
    /**
     * Closes every screen after each test, including the game screen and any score card.
     */
    @After
    public void closeTheGame() {
        AppHost.closeAll();
    }

    /**
     * The peer's seat. Its hand is read at this index of the dealt hands, and its moves are sent
     * with this seat.
     */
    private static final int GUEST = 1;
    private Peer guest;
    private ActivityController<? extends Activity> game;
    /** The guest's hand, and what lies on the table, as "suit-rank" keys. */
    private final List<String> hand = new ArrayList<>();
    /**
     * Reassigned rather than cleared, because nextTurn stores the parsed list of played cards
     * itself.
     */
    private List<String> table = new ArrayList<>();
    /**
     * turn is the seat expected to play, -1 until a deal. lastPlayer is the seat that last put
     * cards down, and passes counts passes in a row since then.
     */
    private int turn = -1, lastPlayer = -1, passes;

    /** Host a room, let the guest join, start at a boot of 20: the host deals. */
    private JSONObject start() throws Exception {
        Activity lobby = MultiplayerLobbyTest.openLobby();
        lobby.findViewById(R.id.btnCreateRoom).performClick();
        // The peer connects to the port the host's NsdHelper listens on, from a separate loopback
        // address.
        guest = Peer.connect("127.0.0.2", NsdHelper.localPort);
        // Introduces the guest with name, chips, picture and id. The host must answer with the
        // full user list before the room is started.
        guest.send(EventType.CLIENT_INFO.getIndex(), false, 0, new JSONObject().put("Username", "Guest")
                .put("UserChips", 50_000).put("Userimg", "").put("uniqueID", 7));
        guest.await(EventType.CLIENT_INFO_ALL_USER.getIndex());
        AppHost.idle(1_500);
        ((SeekBar) lobby.findViewById(R.id.seekbar)).setProgress(1);
        AppHost.idle(600);
        lobby.findViewById(R.id.btnCreateRoomPopup).performClick();
        // Waits for START_PLAYING so the lobby has started the game screen before its intent is
        // taken.
        guest.await(EventType.START_PLAYING.getIndex());
        game = AppHost.control(AppHost.nextScreen(lobby));
        JSONObject deal = guest.await(EventType.DEAL_CARD.getIndex()).getJSONObject("eventData");
        // hands holds each seat's cards as a JSON list in string form. Only the guest's entry is
        // kept.
        hand.addAll(ListJsonHelper.parseList(deal.getJSONArray("hands").getString(GUEST), String.class));
        turn = deal.getInt("turn");
        return deal;
    }

    private static List<Card> cards(List<String> keys) {
        List<Card> cards = new ArrayList<>();
        for (String key : keys) {
            // Each Card needs a context and is filled from its key by loadCard.
            Card card = new Card(org.robolectric.RuntimeEnvironment.getApplication());
            card.loadCard(key);
            cards.add(card);
        }
        return cards;
    }

    private void sendPlay(List<String> keys) throws Exception {
        // A pass is sent as an empty string rather than an empty JSON list, matching how nextTurn
        // reads passes.
        guest.send(EventType.HANDLE_TURN.getIndex(), false, GUEST, new JSONObject().put("seat", GUEST)
                .put("cards", keys.isEmpty() ? "" : ListJsonHelper.toJsonList(new ArrayList<>(keys))));
    }

    /** Follows the host's next turn message; returns it. */
    private JSONObject nextTurn() throws Exception {
        JSONObject move = guest.await(EventType.HANDLE_TURN.getIndex()).getJSONObject("eventData");
        // A refused move is returned before turn, table or hand are touched, so the guest plays
        // again from the same state.
        if (move.optBoolean("refused")) return move;
        List<String> played = move.getString("cards").isEmpty() ? new ArrayList<>() : ListJsonHelper.parseList(move.getString("cards"), String.class);
        turn = move.getInt("next");
        // ++passes runs only on a pass, because && stops early. For example, seat 1 plays, then
        // seats 2, 3 and 0 pass: passes reaches 3, the table empties and turn goes back to seat 1.
        if (played.isEmpty() && ++passes == 3) { // all the others passed: the table clears, its last player leads
            passes = 0;
            table = new ArrayList<>();
            turn = lastPlayer;
        } else if (!played.isEmpty()) {
            table = played;
            passes = 0;
            lastPlayer = move.getInt("seat");
        }
        // Only the guest's own cards leave its hand. An empty played list removes nothing.
        if (move.getInt("seat") == GUEST) hand.removeAll(played);
        return move;
    }

    /** The guest plays until the host's game opens the score card; returns it. */
    private Intent playOutTheRound() throws Exception {
        Intent scoreCard = null;
        // At most 300 turn messages. After each one the game is checked for a started score card,
        // which ends the loop.
        for (int i = 0; i < 300 && scoreCard == null; i++) {
            if (turn == GUEST) {
                sendPlay(guestMove());
            }
            nextTurn();
            scoreCard = AppHost.nextScreen(game.get());
        }
        // The score card must be opened as the end of the game.
        assertTrue(scoreCard.getBooleanExtra("isGameEnd", false));
        return scoreCard;
    }

    /**
     * The guest's move when its turn comes: the weakest play that beats the table, else a pass; on
     * an empty table its first card.
     */
    private List<String> guestMove() {
        // lowestBeating may return null; then keys stay empty, which is a pass.
        List<Card> play = Playing.lowestBeating(cards(hand), cards(table));
        List<String> keys = new ArrayList<>();
        if (play != null) for (Card card : play) keys.add(card.toString());
        // On an empty table the guest leads its first card instead of passing.
        if (keys.isEmpty() && table.isEmpty()) keys.add(hand.get(0));
        return keys;
    }

    @Test
    public void aStartedGameDealsThirteenCardsToEachSeat() throws Exception {
        JSONObject deal = start();

        JSONArray hands = deal.getJSONArray("hands");
        assertEquals(4, hands.length());
        // Four hands of 13. The host's copy of the guest's hand must match what the guest
        // received.
        for (int seat = 0; seat < 4; seat++) assertEquals(13, ListJsonHelper.parseList(hands.getString(seat), String.class).size());
        assertEquals(13, hand.size());
        assertEquals(hand.size(), Playing_MultiPlayer.players.get(GUEST).getCards().size());
        assertEquals(20, Playing_MultiPlayer.gameRules.startTime);
        guest.close();
    }

    @Test
    public void aLegalPlayMovesTheTurnOnAndAnIllegalOneIsRefused() throws Exception {
        start();
        // Skips up to 60 turn messages until the guest's turn comes.
        for (int i = 0; i < 60 && turn != GUEST; i++) nextTurn();
        assertEquals(GUEST, turn);

        // Four cards make no combination. The host must answer with refused, and nextTurn leaves
        // the state unchanged.
        sendPlay(hand.subList(0, 4)); // four cards are no combination
        assertTrue(nextTurn().getBoolean("refused"));

        List<String> move = guestMove();
        sendPlay(move);
        JSONObject accepted = nextTurn();
        assertEquals(GUEST, accepted.getInt("seat"));
        assertTrue(turn != GUEST);
        // The host's copy of the guest's hand must have shrunk by the cards just played.
        assertEquals(13 - move.size(), Playing_MultiPlayer.players.get(GUEST).getCards().size());
        guest.close();
    }

    @Test
    public void theTurnTimerPlaysForAnIdlePlayer() throws Exception {
        start();
        JSONObject move = new JSONObject().put("seat", -1);
        // Runs until a move arrives from the host's own seat. The guest keeps play moving by
        // leading its first card or passing.
        for (int i = 0; i < 60 && move.getInt("seat") != Playing_MultiPlayer.bottomSeat; i++) {
            if (turn == GUEST) sendPlay(table.isEmpty() ? List.of(hand.get(0)) : new ArrayList<>());
            move = nextTurn(); // the host's own player never touches the table
        }

        assertEquals(Playing_MultiPlayer.bottomSeat, move.getInt("seat"));
        guest.close();
    }

    @Test
    public void withoutAutoNextRoundTheScoreCardWaitsForContinueAndTheNewRoundStartsOnAnEmptyTable() throws Exception {
        // Launching here lets the auto-start preference be changed before the room is created.
        AppHost.nextScreen(AppHost.launch()); // this start's home screen stays closed
        GamePreferences.setAutoStartBig2(false);
        start();
        Intent scoreCard = playOutTheRound();
        JSONObject result = guest.await(EventType.USER_WINNER_ACTION.getIndex()).getJSONObject("eventData");
        long total = 0;
        // The chips of the four seats must sum to zero, e.g. 60, -20, -20, -20: winnings equal
        // losses.
        for (int seat = 0; seat < 4; seat++) total += result.getJSONArray("chips").getLong(seat);
        assertEquals(0, total);

        ActivityController<? extends Activity> card = AppHost.control(scoreCard);
        // Twelve seconds pass and the score card must still be open, waiting for continue.
        AppHost.idle(12_000);
        assertFalse(card.get().isFinishing());
        AppHost.tap(card.get().findViewById(R.id.btncontinue));
        // Hands the score card's result back to the game screen, as the game would receive it on
        // return.
        Shadows.shadowOf(game.get()).receiveResult(scoreCard, Shadows.shadowOf(card.get()).getResultCode(), Shadows.shadowOf(card.get()).getResultIntent());

        guest.await(EventType.CLOSE_SCORE_AND_START_NEW_GAME.getIndex());
        JSONObject deal = guest.await(EventType.DEAL_CARD.getIndex()).getJSONObject("eventData");
        List<Card> all = new ArrayList<>();
        for (int seat = 0; seat < 4; seat++) all.addAll(cards(ListJsonHelper.parseList(deal.getJSONArray("hands").getString(seat), String.class)));
        // The lowest card of all four new hands by Playing.strength. The first play of the new
        // round must be exactly that card.
        String lowest = Collections.min(all, Comparator.comparingInt(Playing::strength)).toString();
        hand.clear();
        hand.addAll(ListJsonHelper.parseList(deal.getJSONArray("hands").getString(GUEST), String.class));
        turn = deal.getInt("turn");
        table = new ArrayList<>();
        // If the guest leads, it plays that card itself; otherwise another seat's lead is awaited.
        if (turn == GUEST) sendPlay(List.of(lowest));
        JSONObject lead = nextTurn();

        assertEquals(ListJsonHelper.toJsonList(new ArrayList<>(List.of(lowest))), lead.optString("cards")); // nothing left on the table to beat
        guest.close();
    }

    @Test
    public void theHostsHomeOnTheScoreCardReachesTheGuestAndEndsTheGame() throws Exception {
        start();
        Intent scoreCard = playOutTheRound();
        ActivityController<? extends Activity> card = AppHost.control(scoreCard);
        AppHost.tap(card.get().findViewById(R.id.btnhome));
        Shadows.shadowOf(game.get()).receiveResult(scoreCard, Shadows.shadowOf(card.get()).getResultCode(), Shadows.shadowOf(card.get()).getResultIntent());

        guest.await(EventType.CLOSE_SCORE_AND_OPEN_HOME_SCREEN.getIndex()); // sent just before the host closes the guest's socket
        assertTrue(game.get().isFinishing());
        guest.close();
    }

    @Test
    public void aGuestWhoDropsWhileTheScoreCardShowsIsReplacedWhenTheNextRoundStarts() throws Exception {
        start();
        ActivityController<? extends Activity> card = AppHost.control(playOutTheRound());

        guest.close();
        // Waits until the host's first client socket shows as closed.
        AppHost.waitFor(() -> ConnectionManager.getInstance().clientList.get(0).getSocket().isClosed());
        // Afterwards the score card must have closed and the guest's seat must be played by a
        // robot.
        AppHost.idle(11_000); // the score card's time, then the next round

        assertTrue(card.get().isFinishing());
        assertTrue(Playing_MultiPlayer.players.get(GUEST).isRobot());
    }

    @Test
    public void aGuestWhoseScreenOpensLateAsksForTheDealAndGetsTheTurnsSince() throws Exception {
        JSONObject deal = start();
        List<JSONObject> turns = new ArrayList<>();
        // Collects the first two turn messages, with the guest playing when its turn comes.
        for (int i = 0; i < 60 && turns.size() < 2; i++) {
            if (turn == GUEST) {
                sendPlay(guestMove());
            }
            turns.add(nextTurn());
        }

        // An empty DEAL_CARD request from the guest's seat. The reply must repeat the same hands
        // and first turn, plus the turns played since, in order.
        guest.send(EventType.DEAL_CARD.getIndex(), false, GUEST, new JSONObject());
        JSONObject again = guest.await(EventType.DEAL_CARD.getIndex()).getJSONObject("eventData");

        assertEquals(deal.getJSONArray("hands").toString(), again.getJSONArray("hands").toString());
        assertEquals(deal.getInt("turn"), again.getInt("turn"));
        for (int i = 0; i < turns.size(); i++) assertEquals(turns.get(i).toString(), again.getJSONArray("turns").get(i).toString());
        guest.close();
    }

    /** This device joins the room hosted at the server's port, and is seated second of two. */
    static Peer joinAsGuest(Activity lobby, ServerSocket server) throws Exception {
        // listRooms makes the lobby see a room at the test server's port. Tapping the first room
        // makes this device connect, and the connection is accepted as the host's side.
        AppHost.tap(lobby.findViewById(R.id.btnSearchRoom));
        MultiplayerLobbyTest.listRooms(lobby, server.getLocalPort());
        AppHost.tap(((LinearLayout) lobby.findViewById(R.id.llScrollItemRoomsList)).getChildAt(0));
        Peer host = new Peer(server.accept());
        host.await(EventType.CLIENT_INFO.getIndex());
        // Seats this device at 1, then sends the user list for two seats.
        host.send(EventType.SEND_SEAT_INDEX_TO_ALL.getIndex(), true, 0, new JSONObject().put("ServerSeat", 1));
        host.send(EventType.CLIENT_INFO_ALL_USER.getIndex(), true, 0, users(2));
        return host;
    }

    /** The host's user list: the host, this device, and robots in the seats beyond. */
    private static JSONArray users(int seats) {
        ArrayList<ClientConnectionDataModel> users = new ArrayList<>();
        // Seats 0 and 1 are the host and this device. Every seat from 2 up to seats - 1 is a
        // robot, so users(2) has none and users(4) has two.
        users.add(new ClientConnectionDataModel(1, 0, "Host", 50_000, "a3", false, 50_000));
        users.add(new ClientConnectionDataModel(2, 1, "Me", 50_000, "a4", false, 50_000));
        for (int seat = 2; seat < seats; seat++) {
            users.add(new ClientConnectionDataModel(seat + 1, seat, "ROBOT", 50_000, "a5", false, 50_000));
            // The row just added, since its list index equals its seat.
            users.get(seat).setRobot(true);
        }
        return ClientConnectionDataModel.toJsonArray(users);
    }

    /** A hand for each seat dealt from the unshuffled deck, the first seat to lead. */
    private static JSONObject deal(int seats) throws Exception {
        // Seat s gets deck keys s*13 through s*13 + 12 in order, e.g. seat 1 gets 13 to 25. The
        // deck must hold at least seats * 13 keys.
        List<String> deck = new ArrayList<>(List.of(Card.cardKeys));
        JSONArray hands = new JSONArray();
        for (int seat = 0; seat < seats; seat++) hands.put(ListJsonHelper.toJsonList(new ArrayList<>(deck.subList(seat * 13, seat * 13 + 13))));
        // Turn 0: seat 0, the host, leads.
        return new JSONObject().put("hands", hands).put("turn", 0);
    }

    @Test
    public void aDealSentBeforeTheGuestsScreenIsUpStillReachesIt() throws Exception {
        Activity lobby = MultiplayerLobbyTest.openLobby();
        try (ServerSocket server = new ServerSocket(0)) {
            try (Peer host = joinAsGuest(lobby, server)) {
                // Rules with boot progress 1. The guest's boot label must show bootValues[1] in
                // compact form and be visible.
                host.send(EventType.RULES_CHANGES_ON_CONNECTED.getIndex(), true, 0, new JSONObject().put("bootSeekProgress", 1)
                        .put("gameType", 0).put("Directions", 0).put("Autopass", 0).put("Autonextround", 0));
                TextView boot = lobby.findViewById(R.id.tvTitleBootValueCreateRoom);
                String chosen = utility.GameUtils.formatCompact(utility.GameUtils.bootValues[1], false);
                AppHost.waitFor(() -> boot.getText().toString().equals(chosen));
                assertTrue(boot.isShown()); // a guest sees the boot

                JSONObject deal = deal(2);
                // StartGameData is turned into a JSON object through its string form.
                host.send(EventType.START_PLAYING.getIndex(), true, 0, new JSONObject(new StartGameData(20, 0, 0, 0, 0).toString()));
                host.send(EventType.DEAL_CARD.getIndex(), true, 0, deal); // right behind it: the guest's game screen isn't up yet
                Intent[] gameScreen = {null};
                AppHost.waitFor(() -> (gameScreen[0] = AppHost.nextScreen(lobby)) != null);
                AppHost.open(gameScreen[0]);

                // Once its screen is up, the guest asks for the deal again. The resend adds an
                // empty turns list.
                host.await(EventType.DEAL_CARD.getIndex()); // the guest asks for it
                host.send(EventType.DEAL_CARD.getIndex(), true, 0, deal.put("turns", new JSONArray()));
                AppHost.waitFor(() -> Playing_MultiPlayer.players.get(1).getCards().size() == 13);

                assertEquals(13, Playing_MultiPlayer.players.get(1).getCards().size());
            }
        }
    }

    @Test
    public void aGuestsHomeOnTheScoreCardTellsTheHostAndEndsItsGame() throws Exception {
        Activity lobby = MultiplayerLobbyTest.openLobby();
        try (ServerSocket server = new ServerSocket(0); Peer host = joinAsGuest(lobby, server)) {
            // The user list is sent again for four seats, so robots take seats 2 and 3.
            host.send(EventType.CLIENT_INFO_ALL_USER.getIndex(), true, 0, users(4)); // robots fill the table
            host.send(EventType.START_PLAYING.getIndex(), true, 0, new JSONObject(new StartGameData(20, 0, 0, 0, 0).toString()));
            Intent[] screen = {null};
            AppHost.waitFor(() -> (screen[0] = AppHost.nextScreen(lobby)) != null);
            game = AppHost.control(screen[0]);
            // The deal is sent only after the guest asks for it.
            host.await(EventType.DEAL_CARD.getIndex());
            host.send(EventType.DEAL_CARD.getIndex(), true, 0, deal(4).put("turns", new JSONArray()));
            // Seat 0 wins 60 and the others lose 20 each. The guest's game must then open the
            // score card.
            host.send(EventType.USER_WINNER_ACTION.getIndex(), true, 0, new JSONObject().put("winner", 0)
                    .put("chips", new JSONArray().put(60).put(-20).put(-20).put(-20)));
            AppHost.waitFor(() -> (screen[0] = AppHost.nextScreen(game.get())) != null);

            ActivityController<? extends Activity> card = AppHost.control(screen[0]);
            AppHost.tap(card.get().findViewById(R.id.btnhome));
            Shadows.shadowOf(game.get()).receiveResult(screen[0], Shadows.shadowOf(card.get()).getResultCode(), Shadows.shadowOf(card.get()).getResultIntent());

            // The host must be told that seat 1 left, and the guest's game screen must close.
            assertEquals(1, host.await(EventType.CLIENT_LEFT_GAME.getIndex()).getJSONObject("eventData").getInt("serverSeatOfLeavedUser"));
            assertTrue(game.get().isFinishing());
        }
    }

    @Test
    public void aTurnTimerStartedAgainCallsBackOnceAndOnlyTheNewCallback() throws Exception {
        start();
        // A separate timer on the game's table frame, so only its own callbacks are counted.
        TurnTimer timer = new TurnTimer((Playing_MultiPlayer) game.get(), game.get().findViewById(R.id.frm_table));
        int[] calls = new int[2];

        // Started, stopped and started again. The first callback must never run and the second
        // must run exactly once.
        timer.start(() -> calls[0]++);
        timer.stop();
        timer.start(() -> calls[1]++);
        Thread.sleep(500); // the workers step on while the main thread is busy
        // After the first call, a short idle gives any extra call a chance to show up in the
        // counts.
        AppHost.waitFor(() -> calls[1] > 0);
        AppHost.idle(100);

        assertEquals(0, calls[0]);
        assertEquals(1, calls[1]);
        guest.close();
    }

    @Test
    public void aGuestWhoDropsIsReplacedByAComputerPlayer() throws Exception {
        start();

        guest.close();
        // Once the guest's socket closes, seat 1 must become a robot and the label checked next
        // must read ROBOT.
        AppHost.waitFor(() -> Playing_MultiPlayer.players.get(GUEST).isRobot());

        assertTrue(Playing_MultiPlayer.players.get(GUEST).isRobot());
        assertEquals("ROBOT", ((android.widget.TextView) game.get().findViewById(R.id.leftUsername_tv)).getText().toString());
    }
}

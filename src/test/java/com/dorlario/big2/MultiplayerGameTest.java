package com.dorlario.big2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlario.big2.gamewifimultiplayer.ListJsonHelper;

import java.util.ArrayList;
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
import app.nsd.NsdHelper;
import run.AppHost;
import run.Peer;
import utility.Card;

/** The game on the host; the guest's device is played over a socket with the protocol's JSON lines. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h698dp-xhdpi")
public class MultiplayerGameTest {
    @After
    public void closeTheGame() {
        AppHost.closeAll();
    }

    private static final int GUEST = 1;
    private Peer guest;
    private ActivityController<? extends Activity> game;
    /** The guest's hand, and what lies on the table, as "suit-rank" keys. */
    private final List<String> hand = new ArrayList<>();
    private List<String> table = new ArrayList<>();
    private int turn = -1, lastPlayer = -1, passes;

    /** Host a room, let the guest join, start at a boot of 20: the host deals. */
    private JSONObject start() throws Exception {
        Activity home = AppHost.startHome();
        RecyclerView cards = home.findViewById(R.id.recycler_view);
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemBtn).performClick();
        Activity lobby = AppHost.open(AppHost.nextScreen(home));
        AppHost.idle(1_000);
        lobby.findViewById(R.id.btnCreateRoom).performClick();
        guest = Peer.connect(NsdHelper.localPort);
        guest.send(EventType.CLIENT_INFO.getIndex(), false, 0, new JSONObject().put("Username", "Guest")
                .put("UserChips", 50_000).put("Userimg", "").put("uniqueID", 7));
        guest.await(EventType.CLIENT_INFO_ALL_USER.getIndex());
        AppHost.idle(1_500);
        ((SeekBar) lobby.findViewById(R.id.seekbar)).setProgress(1);
        AppHost.idle(600);
        lobby.findViewById(R.id.btnCreateRoomPopup).performClick();
        guest.await(EventType.START_PLAYING.getIndex());
        game = AppHost.control(AppHost.nextScreen(lobby));
        JSONObject deal = guest.await(EventType.DEAL_CARD.getIndex()).getJSONObject("eventData");
        hand.addAll(ListJsonHelper.parseList(deal.getJSONArray("hands").getString(GUEST)));
        turn = deal.getInt("turn");
        return deal;
    }

    private static List<Card> cards(List<String> keys) {
        List<Card> cards = new ArrayList<>();
        for (String key : keys) {
            Card card = new Card(org.robolectric.RuntimeEnvironment.getApplication());
            card.loadCard(key);
            cards.add(card);
        }
        return cards;
    }

    private void sendPlay(List<String> keys) throws Exception {
        guest.send(EventType.HANDLE_TURN.getIndex(), false, GUEST, new JSONObject().put("seat", GUEST)
                .put("cards", keys.isEmpty() ? "" : ListJsonHelper.toJsonList(new ArrayList<>(keys))));
    }

    /** Follows the host's next turn message; returns it. */
    private JSONObject nextTurn() throws Exception {
        JSONObject move = guest.await(EventType.HANDLE_TURN.getIndex()).getJSONObject("eventData");
        if (move.optBoolean("refused")) return move;
        List<String> played = move.getString("cards").isEmpty() ? new ArrayList<>() : ListJsonHelper.parseList(move.getString("cards"));
        turn = move.getInt("next");
        if (played.isEmpty() && ++passes == 3) { // all the others passed: the table clears, its last player leads
            passes = 0;
            table = new ArrayList<>();
            turn = lastPlayer;
        } else if (!played.isEmpty()) {
            table = played;
            passes = 0;
            lastPlayer = move.getInt("seat");
        }
        if (move.getInt("seat") == GUEST) hand.removeAll(played);
        return move;
    }

    /** The guest's move when its turn comes: the weakest play that beats the table, else a pass. */
    private List<String> guestMove() {
        List<Card> play = Playing.lowestBeating(cards(hand), cards(table));
        List<String> keys = new ArrayList<>();
        if (play != null) for (Card card : play) keys.add(card.toString());
        return keys;
    }

    @Test
    public void aStartedGameDealsThirteenCardsToEachSeat() throws Exception {
        JSONObject deal = start();

        JSONArray hands = deal.getJSONArray("hands");
        assertEquals(4, hands.length());
        for (int seat = 0; seat < 4; seat++) assertEquals(13, ListJsonHelper.parseList(hands.getString(seat)).size());
        assertEquals(13, hand.size());
        assertEquals(hand.size(), Playing_MultiPlayer.players.get(GUEST).getCards().size());
        assertEquals(20, Playing_MultiPlayer.gameState.startTime);
        guest.close();
    }

    @Test
    public void aLegalPlayMovesTheTurnOnAndAnIllegalOneIsRefused() throws Exception {
        start();
        for (int i = 0; i < 60 && turn != GUEST; i++) nextTurn();
        assertEquals(GUEST, turn);

        sendPlay(hand.subList(0, 4)); // four cards are no combination
        assertTrue(nextTurn().getBoolean("refused"));

        List<String> move = guestMove();
        if (move.isEmpty() && table.isEmpty()) move.add(hand.get(0));
        sendPlay(move);
        JSONObject accepted = nextTurn();
        assertEquals(GUEST, accepted.getInt("seat"));
        assertTrue(turn != GUEST);
        assertEquals(13 - move.size(), Playing_MultiPlayer.players.get(GUEST).getCards().size());
        guest.close();
    }

    @Test
    public void theTurnTimerPlaysForAnIdlePlayer() throws Exception {
        start();
        JSONObject move = new JSONObject().put("seat", -1);
        for (int i = 0; i < 60 && move.getInt("seat") != Playing_MultiPlayer.bottomSeat; i++) {
            if (turn == GUEST) sendPlay(table.isEmpty() ? List.of(hand.get(0)) : new ArrayList<>());
            move = nextTurn(); // the host's own player never touches the table
        }

        assertEquals(Playing_MultiPlayer.bottomSeat, move.getInt("seat"));
        guest.close();
    }

    @Test
    public void aRoundPlayedOutOpensTheScoreCardAndContinueDealsAgain() throws Exception {
        start();
        Intent scoreCard = null;
        for (int i = 0; i < 300 && scoreCard == null; i++) {
            if (turn == GUEST) {
                List<String> move = guestMove();
                if (move.isEmpty() && table.isEmpty()) move.add(hand.get(0));
                sendPlay(move);
            }
            nextTurn();
            scoreCard = AppHost.nextScreen(game.get());
        }
        JSONObject result = guest.await(EventType.USER_WINNER_ACTION.getIndex()).getJSONObject("eventData");
        long total = 0;
        for (int seat = 0; seat < 4; seat++) total += result.getJSONArray("chips").getLong(seat);
        assertEquals(0, total);
        assertTrue(scoreCard.getBooleanExtra("isGameEnd", false));

        ActivityController<? extends Activity> card = AppHost.control(scoreCard);
        AppHost.idle(600);
        card.get().findViewById(R.id.btncontinue).performClick();
        Shadows.shadowOf(game.get()).receiveResult(scoreCard, Shadows.shadowOf(card.get()).getResultCode(), Shadows.shadowOf(card.get()).getResultIntent());

        guest.await(EventType.CLOSE_SCORE_AND_START_NEW_GAME.getIndex());
        JSONObject deal = guest.await(EventType.DEAL_CARD.getIndex()).getJSONObject("eventData");
        assertEquals(13, ListJsonHelper.parseList(deal.getJSONArray("hands").getString(GUEST)).size());
        guest.close();
    }

    @Test
    public void aGuestWhoDropsIsReplacedByAComputerPlayer() throws Exception {
        start();

        guest.close();
        for (int i = 0; i < 100 && !Playing_MultiPlayer.players.get(GUEST).isRobot(); i++) {
            AppHost.idle(50);
            Thread.sleep(10);
        }

        assertTrue(Playing_MultiPlayer.players.get(GUEST).isRobot());
        assertEquals("ROBOT", ((android.widget.TextView) game.get().findViewById(R.id.leftUsername_tv)).getText().toString());
    }
}

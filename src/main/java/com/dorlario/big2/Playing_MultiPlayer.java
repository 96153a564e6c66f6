/*
 * Runs one multiplayer card game across devices, with the host device deciding every move and the
 * guests only asking for moves and showing them. Socket messages reach the screen as local
 * broadcasts. The receiver posts them to gameHandler, and onEvent passes them on to applyDeal,
 * applyTurn or applyResult, which update the shared static players list and redraw the table. On
 * the host, decide checks each move before it is sent to the guests, recorded and applied, and
 * settle pays out once a hand is empty. bottomSeat must be set before onCreate runs, because the
 * seat layout and the turn timer depend on it.
 */
package com.dorlario.big2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorlario.big2.gamewifimultiplayer.ListJsonHelper;
import com.dorlario.big2.gamewifimultiplayer.RotationDirection;
import com.dorlario.big2.gamewifimultiplayer.ScoreCardMultiplayer;
import com.dorlario.big2.gamewifimultiplayer.StartGameData;
import com.dorlario.big2.gamewifimultiplayer.model.PlayingCard;
import com.dorlario.big2.gamewifimultiplayer.player.Player;
import com.dorlario.big2.gamewifimultiplayer.player.PlayerView;
import com.dorlario.big2.gamewifimultiplayer.seat.SeatHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.BroadcastConstants;
import app.common.EventType;
import app.common.SocketMessageThread;
import app.connection.data.ConnectionManager;
import app.messaging.ActivityHandler;
import utility.Card;
import utility.GameUtils;
import utility.SoundManager;
import utility.TurnTimer;

/**
 * The Wi-Fi multiplayer game, played by 2-4 devices over the lobby's sockets; computer players
 * fill the empty seats. The host (server seat 0) deals, plays the computer players and decides
 * every turn; each device shows its own hand at the bottom and the others by SeatHelper's
 * relative seats, and times its own player's turns. Messages: DEAL_CARD {hands, turn}; HANDLE_TURN {seat, cards ("" to pass), next}
 * from the host, {seat, cards} to it; USER_WINNER_ACTION {winner, chips}; HANDLE_LEFT {seat}.
 */
public class Playing_MultiPlayer extends Activity {
    /** Called on the UI thread when a turn's time is up. */
    public interface OnDoneCallback {
        void onDone();
    }

    /** This device's server seat: 0 on the host. */
    public static int bottomSeat;
    /** The rules of the running game. */
    public static StartGameData gameRules;
    /** Seat-indexed players. */
    public static ArrayList<Player> players = new ArrayList<>();
    public static Handler uiHandler;
    /** Network events, and code 30: the score card's time ran out. */
    public static ActivityHandler gameHandler;
    /** Seconds the score card waits before the next round. */
    public static int newRoundTime = 10;
    public static boolean isScoreCardOpen;
    /** 1 while the first round of a game is on. */
    public static int firstRound;
    /** Rounds in a row this player has won. */
    public static int winStreak;
    public static boolean isPaused;

    /**
     * Message code for a network event; gameHandler hands these to onEvent.
     */
    private static final int EVENT = 1;
    /**
     * Only the host acts on this code, by starting the next round; guests wait for the new deal
     * instead.
     */
    public static final int SCORE_TIME_UP = 30;
    /**
     * Request code for the score card, matched in onActivityResult.
     */
    private static final int REQUEST_SCORE = 7;
    /**
     * Milliseconds before a computer player moves, or before an automatic pass is sent.
     */
    private static final long ROBOT_DELAY = 700;
    /**
     * Lets the static handleUserLeft reach the live screen; onDestroy clears it only if it still
     * points at that screen.
     */
    private static Playing_MultiPlayer instance;

    private TurnTimer turnTimer;
    /**
     * Seat indexes in play order; the next seat is the entry after the current one, wrapping
     * round. With four seats anticlockwise the list is 3,2,1,0, so seat 3 follows seat 0.
     */
    private final ArrayList<Integer> turnOrder = new ArrayList<>();
    /**
     * The cards last played, which the next play must beat; empty means the seat to move leads
     * freely.
     */
    private ArrayList<PlayingCard> table = new ArrayList<>();
    /**
     * Bottom-hand cards the user has tapped; cleared on every deal and every accepted play.
     */
    private final ArrayList<PlayingCard> selected = new ArrayList<>();
    /**
     * lastPlayer is the seat whose cards are on the table, and passes counts passes in a row since
     * that play.
     */
    private int currentTurn = -1, lastPlayer = -1, passes;
    /**
     * roundOver blocks every play from an emptied hand until the next deal; dealt stays false on a
     * guest until its first deal, and until then turns are ignored.
     */
    private boolean roundOver, dealt;
    /** On the host: this round's deal and the turns played since, for a guest whose screen opens late. */
    private JSONObject lastDeal;
    /**
     * Each accepted turn since the deal, in order, so resendDeal can replay them; refusals are not
     * stored.
     */
    private final ArrayList<JSONObject> roundTurns = new ArrayList<>();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The broadcast payload is parsed and queued as an EVENT message on gameHandler; a
                // payload that is not JSON is dropped.
                Message message = gameHandler.obtainMessage(EVENT, new JSONObject(intent.getStringExtra(BroadcastConstants.DATA_KEY)));
                gameHandler.sendSafely(message);
            } catch (JSONException ignored) {
                // not a message of this game
            }
        }
    };

    /** The player at serverSeat left or dropped. */
    public static void handleUserLeft(int serverSeat) {
        // Does nothing when no game screen is live.
        if (instance != null) instance.userLeft(serverSeat);
    }

    private static boolean isHost() {
        return ConnectionManager.getInstance().isServer;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(HomeScreenSetting.localized(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_playing);
        instance = this;
        GameUtils.activity = this;
        isPaused = false;
        // The rules object is read later for turn direction, the per-card stake (startTime) and
        // autoPass.
        gameRules = (StartGameData) getIntent().getSerializableExtra("IntentDataStartPlaying");
        uiHandler = new Handler(getMainLooper());
        // EVENT messages go to onEvent; the score card's timeout starts a new round only on the
        // host.
        gameHandler = new ActivityHandler(this, "Playing_MultiPlayer") {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == EVENT) onEvent((JSONObject) msg.obj);
                else if (msg.what == SCORE_TIME_UP && isHost()) nextRound();
            }
        };
        // The rest of the code indexes this list by server seat, so its order must match the
        // connected-user order.
        players = new ArrayList<>();
        for (int seat = 0; seat < ConnectionManager.getInstance().allConnectedUsers.size(); seat++) {
            Player player = new Player(this, ConnectionManager.getInstance().allConnectedUsers.get(seat));
            players.add(player);
        }
        // Must run before any toRelativeSeat call, so that every side is placed relative to this
        // device's seat.
        SeatHelper.configure(bottomSeat, players.size());
        for (Player player : players) {
            int side = SeatHelper.toRelativeSeat(player.getPosition());
            // Each player draws into the avatar, chips and name views of its own side of the
            // table.
            player.setView(new PlayerView(seatView(R.id.bottomUser_iv, side), seatView(R.id.bottomchips_tv, side), seatView(R.id.bottomUsername_tv, side)));
            player.getView().setName(player.getName());
            player.getView().setChips(player.getChips());
            player.getView().setAvatar(player.getAvatar());
        }
        // Seats in ascending order, reversed below for anticlockwise play.
        for (int seat = 0; seat < players.size(); seat++) turnOrder.add(seat);
        if (gameRules.direction == RotationDirection.ANTICLOCKWISE) Collections.reverse(turnOrder);
        turnTimer = new TurnTimer(this, findViewById(R.id.frm_table));
        firstRound = 1;
        // Registered before a guest asks for the deal, so the reply cannot arrive unheard.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(BroadcastConstants.ACTION));
        // A copy of the selection is passed, so later taps do not change the play being checked.
        findViewById(R.id.play_btn).setOnClickListener(v -> play(bottomSeat, new ArrayList<>(selected)));
        findViewById(R.id.pass_btn).setOnClickListener(v -> play(bottomSeat, new ArrayList<>()));
        findViewById(R.id.back_btn).setOnClickListener(v -> onBackPressed());
        // The host deals at once; a guest sends an empty DEAL_CARD, which the host answers through
        // resendDeal.
        if (isHost()) deal();
        else send(EventType.DEAL_CARD, new JSONObject()); // a deal sent before this screen was up is lost: ask for it
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameUtils.activity = this;
        SoundManager.getInstance(this).playBackgroundMusic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SoundManager.getInstance(this).pauseBackgroundMusic();
    }

    @Override
    protected void onDestroy() {
        turnTimer.stop(); // its worker would otherwise play on for a screen that is gone
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Tells the other side this seat left: on a guest the host gives the seat to a computer
        // player, and on the host every guest ends its game because seat 0 left.
        send(EventType.CLIENT_LEFT_GAME, new JSONObjectBuilder().put("serverSeatOfLeavedUser", bottomSeat).json);
        endGame();
    }

    // region the host's part

    private void deal() {
        // The deck is shuffled, and seat s takes positions 13s to 13s+12, so seat 2 gets positions
        // 26 to 38.
        ArrayList<String> deck = new ArrayList<>(Arrays.asList(Card.cardKeys));
        Collections.shuffle(deck);
        JSONArray hands = new JSONArray();
        for (int seat = 0; seat < players.size(); seat++) {
            hands.put(ListJsonHelper.toJsonList(new ArrayList<>(deck.subList(seat * 13, seat * 13 + 13))));
        }
        JSONObject deal = new JSONObjectBuilder().put("hands", hands).json;
        // Applied on the host first, so currentTurn holds the seat with the lowest card before
        // "turn" is added.
        applyDeal(deal);
        try {
            deal.put("turn", currentTurn);
        } catch (JSONException ignored) {
            // a number always goes into a JSON object
        }
        send(EventType.DEAL_CARD, deal);
        // Stored without "turns"; roundTurns is cleared here, before any delayed computer move
        // posted from applyDeal can add to it.
        lastDeal = deal;
        roundTurns.clear();
    }

    /** A guest asks for the deal: it gets it with the turns played since. */
    private void resendDeal(int seat) throws JSONException {
        // With no deal yet nothing is sent; the guest gets the next deal when it is broadcast.
        if (lastDeal == null) return;
        // Copied by a string round trip so lastDeal never gets "turns", the key guests treat as a
        // late-screen replay.
        JSONObject deal = new JSONObject(lastDeal.toString()).put("turns", new JSONArray(roundTurns));
        // Sent only to the asking seat, not to all clients.
        ConnectionManager.getInstance().sendObjectToClient(EventType.DEAL_CARD, deal, seat);
    }

    private void nextRound() {
        // a guest who dropped while the score card showed went unreported: a computer player takes its seat now
        for (SocketMessageThread client : new ArrayList<>(ConnectionManager.getInstance().clientList)) {
            // A closed socket marks a guest that dropped.
            if (client.getSocket().isClosed()) userLeft(client.getUserIndex());
        }
        // Guests close their score cards before the new deal arrives.
        send(EventType.CLOSE_SCORE_AND_START_NEW_GAME, new JSONObject());
        deal();
    }

    /** A play (no cards: a pass) of the seat whose turn it is, checked and handed to everyone. */
    private void decide(int seat, List<String> keys) {
        // Stale or out-of-turn requests are dropped without a refusal.
        if (roundOver || seat != currentTurn) return;
        ArrayList<PlayingCard> cards = new ArrayList<>();
        for (String key : keys) {
            // Each key must name a card the seat still holds on the host; an unknown key refuses
            // the whole play.
            PlayingCard card = find(players.get(seat).getCards(), key);
            if (card == null) {
                refuse(seat);
                return;
            }
            cards.add(card);
        }
        // A pass is legal only when there is something on the table; a leading seat must play.
        boolean legal = cards.isEmpty() ? !table.isEmpty() : Playing.canPlay(cards, table);
        if (!legal) {
            refuse(seat);
            return;
        }
        // The next seat comes from turnOrder; applyTurn may replace it when every other seat has
        // passed.
        int next = turnOrder.get((turnOrder.indexOf(seat) + 1) % turnOrder.size());
        // "cards" is the empty string for a pass, otherwise a JSON list of card keys.
        JSONObject turn = new JSONObjectBuilder().put("seat", seat).put("cards", keys.isEmpty() ? "" : ListJsonHelper.toJsonList(new ArrayList<>(keys)))
                .put("next", next).json;
        send(EventType.HANDLE_TURN, turn);
        roundTurns.add(turn);
        // The host applies its own verdict directly, because onEvent skips the host's own
        // messages.
        applyTurn(turn);
    }

    private void refuse(int seat) {
        // A refusal changes no state; only the refused seat's device shows a toast, and that seat
        // keeps the turn.
        JSONObject refused = new JSONObjectBuilder().put("seat", seat).put("refused", true).json;
        send(EventType.HANDLE_TURN, refused);
        applyTurn(refused);
    }

    private void robotTurn(int seat) {
        if (roundOver || currentTurn != seat || !players.get(seat).isRobot()) return;
        // When nothing in the hand can be played, the computer player passes.
        List<PlayingCard> play = Playing.lowestBeating(players.get(seat).getCards(), table);
        decide(seat, play == null ? new ArrayList<>() : keysOf(play));
    }

    /** Every other seat pays the winner the boot for each card it still holds. */
    private void settle(int winner) {
        // Example with a stake of 10: a seat holding 5 cards and 30 chips pays min(50, 30) = 30. A
        // seat with no chips or fewer pays 0. The winner gains the sum, so the changes add up to
        // zero.
        long[] change = new long[players.size()];
        for (int seat = 0; seat < players.size(); seat++) {
            if (seat == winner) continue;
            change[seat] = -Math.min(gameRules.startTime * players.get(seat).getCards().size(), Math.max(0, players.get(seat).getChips()));
            change[winner] -= change[seat];
        }
        JSONArray chips = new JSONArray();
        for (long c : change) chips.put(c);
        JSONObject result = new JSONObjectBuilder().put("winner", winner).put("chips", chips).json;
        send(EventType.USER_WINNER_ACTION, result);
        // Guests apply the same chip changes when USER_WINNER_ACTION arrives.
        applyResult(result);
    }

    // endregion

    // region every device

    private void onEvent(JSONObject data) {
        try {
            // Every message carries eventCode, eventData and eventFromServer; requests to the host
            // also carry eventFromSeat.
            int code = data.getInt("eventCode");
            JSONObject event = data.optJSONObject("eventData");
            boolean fromServer = data.getBoolean("eventFromServer");
            if (isHost() && fromServer) return; // the host's own message
            if (code == EventType.DEAL_CARD.getIndex()) {
                // On the host a DEAL_CARD is a guest's request, answered with the deal so far.
                if (isHost()) {
                    resendDeal(data.getInt("eventFromSeat"));
                } else if (!event.has("turns")) {
                    applyDeal(event);
                } else if (!dealt) { // the deal again, for this screen that opened after it
                    // A replay is taken only before the first deal, so it cannot reset a round
                    // already in play.
                    applyDeal(event);
                    JSONArray turns = event.getJSONArray("turns");
                    for (int i = 0; i < turns.length(); i++) applyTurn(turns.getJSONObject(i));
                }
            } else if (code == EventType.HANDLE_TURN.getIndex()) {
                if (isHost()) {
                    // On the host a guest's turn is only a request; decide checks it and then
                    // broadcasts the result.
                    decide(event.getInt("seat"), keysOf(event.getString("cards")));
                } else if (dealt) {
                    applyTurn(event);
                }
            } else if (code == EventType.USER_WINNER_ACTION.getIndex()) {
                // Guests pay out exactly what the host's settle computed.
                applyResult(event);
            } else if (code == EventType.HANDLE_LEFT.getIndex()) {
                // The host plays this seat from now on; guests only mark it.
                players.get(event.getInt("seat")).makeRobot();
            } else if (code == EventType.CLIENT_LEFT_GAME.getIndex()) {
                userLeft(event.getInt("serverSeatOfLeavedUser"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void applyDeal(JSONObject deal) {
        try {
            JSONArray hands = deal.getJSONArray("hands");
            // The seat holding the card with the least Playing.strength leads. The comparison is
            // strict, so on a tie the earlier seat keeps the lead.
            PlayingCard lowest = null;
            for (int seat = 0; seat < players.size(); seat++) {
                ArrayList<PlayingCard> hand = players.get(seat).getCards();
                hand.clear();
                for (String key : keysOf(hands.getString(seat))) {
                    PlayingCard card = new PlayingCard(this);
                    card.setCard(key);
                    hand.add(card);
                    if (lowest == null || Playing.strength(card) < Playing.strength(lowest)) {
                        lowest = card;
                        currentTurn = seat;
                    }
                }
                // Each hand is kept in ascending strength, which is also the order the cards are
                // drawn in.
                hand.sort((a, b) -> Playing.strength(a) - Playing.strength(b));
            }
            roundOver = false;
            dealt = true;
            // A new round starts with an empty table, no passes and no last player.
            table = new ArrayList<>();
            passes = 0;
            lastPlayer = -1;
            selected.clear();
            clearTable();
            showHands();
            startTurn(currentTurn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void applyTurn(JSONObject turn) {
        try {
            int seat = turn.getInt("seat");
            if (turn.optBoolean("refused")) {
                // Refusals change nothing; only the refused device is told.
                if (seat == bottomSeat) Toast.makeText(this, R.string.play_refused, Toast.LENGTH_SHORT).show();
                return;
            }
            List<String> keys = keysOf(turn.getString("cards"));
            if (keys.isEmpty()) {
                passes++;
            } else {
                ArrayList<PlayingCard> hand = players.get(seat).getCards();
                table = new ArrayList<>();
                for (String key : keys) {
                    // Guests take the cards on the host's word; the host checked earlier that
                    // every key is in the hand.
                    PlayingCard card = find(hand, key);
                    hand.remove(card);
                    table.add(card);
                }
                lastPlayer = seat;
                passes = 0;
                clearTable();
                showThrow(seat, table);
                selected.clear();
                showHands();
                // An empty hand ends the round; only the host settles, and guests wait for
                // USER_WINNER_ACTION.
                if (hand.isEmpty()) {
                    roundOver = true;
                    turnTimer.stop();
                    if (isHost()) settle(seat);
                    return;
                }
            }
            int next = turn.getInt("next");
            // With four seats, three passes in a row clear the table, and lastPlayer leads again
            // instead of the seat named in the message.
            if (passes >= players.size() - 1) { // everybody else passed: the last player leads again
                passes = 0;
                table = new ArrayList<>();
                clearTable();
                next = lastPlayer;
            }
            startTurn(next);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void applyResult(JSONObject result) {
        try {
            JSONArray chips = result.getJSONArray("chips");
            // Chip changes are indexed by server seat.
            for (int seat = 0; seat < players.size(); seat++) players.get(seat).addChips(chips.getLong(seat));
            roundOver = true;
            turnTimer.stop();
            firstRound = 0;
            // The score card's result comes back in onActivityResult.
            startActivityForResult(new Intent(this, ScoreCardMultiplayer.class).putExtra("isGameEnd", true), REQUEST_SCORE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything but an OK result with data leaves the screen as it is.
        if (requestCode != REQUEST_SCORE || resultCode != RESULT_OK || data == null) return;
        // Otherwise only the host deals again; guests wait for the new deal.
        if (data.getBooleanExtra("closePlaying", false)) endGame();
        else if (isHost()) nextRound();
    }

    private void startTurn(int seat) {
        // The mover's name is shown in the highlight colour and every other name in white.
        currentTurn = seat;
        for (Player player : players) {
            ((TextView) seatView(R.id.bottomUsername_tv, SeatHelper.toRelativeSeat(player.getPosition())))
                    .setTextColor(player.getPosition() == seat ? 0xFFFFDF0C : Color.WHITE);
        }
        // The timer is stopped on every turn and restarted only for this device's own seat.
        turnTimer.stop();
        if (seat == bottomSeat) {
            // each device times its own player: when the time is up, it passes, or leads with its lowest card
            turnTimer.start(() -> {
                if (currentTurn == seat && !roundOver) {
                    // On an empty table the player leads with lowestBeating; on a full one it
                    // passes.
                    play(seat, table.isEmpty() ? Playing.lowestBeating(players.get(seat).getCards(), table) : new ArrayList<>());
                }
            });
        }
        // Only the host schedules computer players, after ROBOT_DELAY.
        if (isHost() && players.get(seat).isRobot()) {
            gameHandler.postDelayedSafely(() -> robotTurn(seat), ROBOT_DELAY);
        } else if (seat == bottomSeat && !table.isEmpty() && gameRules.autoPass == com.dorlario.big2.gamewifimultiplayer.AutoPass.AUTOPASSON
                && Playing.lowestBeating(players.get(seat).getCards(), table) == null) {
            gameHandler.postDelayedSafely(() -> play(bottomSeat, new ArrayList<>()), ROBOT_DELAY);
        }
    }

    /** This device's play or pass: the host decides it, a client asks the host. */
    private void play(int seat, List<PlayingCard> cards) {
        if (roundOver || currentTurn != seat) return;
        // The same check as decide, repeated here so a bad play gets a toast at once; the host
        // checks again.
        if (cards.isEmpty() ? table.isEmpty() : !Playing.canPlay(cards, table)) {
            Toast.makeText(this, R.string.play_refused, Toast.LENGTH_SHORT).show();
            return;
        }
        if (isHost()) {
            decide(seat, keysOf(cards));
        } else {
            // A guest's state changes only when the host's HANDLE_TURN comes back.
            send(EventType.HANDLE_TURN, new JSONObjectBuilder().put("seat", seat)
                    .put("cards", cards.isEmpty() ? "" : ListJsonHelper.toJsonList(new ArrayList<>(keysOf(cards)))).json);
        }
    }

    private void userLeft(int seat) {
        // Seat 0 is the host, so its leaving ends the game on every guest.
        if (seat == 0 && !isHost()) { // the host left: the game is over
            Toast.makeText(this, "Server Left Game", Toast.LENGTH_SHORT).show();
            endGame();
            return;
        }
        // Only the host hands seats over. Seat 0, seats out of range and seats already
        // computer-played are ignored, so a repeated report does nothing.
        if (!isHost() || seat <= 0 || seat >= players.size() || players.get(seat).isRobot()) return;
        players.get(seat).makeRobot();
        send(EventType.HANDLE_LEFT, new JSONObjectBuilder().put("seat", seat).json);
        // If the leaving seat was to move, its computer player takes the turn after the delay.
        if (currentTurn == seat) gameHandler.postDelayedSafely(() -> robotTurn(seat), ROBOT_DELAY);
    }

    private void endGame() {
        // Stops the timer, shuts down the server and client threads and resets the connection
        // before closing the screen.
        turnTimer.stop();
        try {
            if (HomeScreen.serverThread != null) HomeScreen.serverThread.stopServer();
            if (HomeScreen.clientThread != null) HomeScreen.clientThread.clearData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        HomeScreen.serverThread = null;
        HomeScreen.clientThread = null;
        ConnectionManager.getInstance().reset();
        finish();
    }

    // endregion

    // region helpers

    private static void send(EventType type, JSONObject data) {
        try {
            // The host sends to every client, a guest only to the server.
            if (isHost()) ConnectionManager.getInstance().sendObjectToAllClients(type, data);
            else ConnectionManager.getInstance().sendObjectToServer(type, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** A JSON object built without checked exceptions: names and values here are never null. */
    private static final class JSONObjectBuilder {
        final JSONObject json = new JSONObject();

        JSONObjectBuilder put(String name, Object value) {
            try {
                json.put(name, value);
            } catch (JSONException ignored) {
                // cannot happen for a non-null name
            }
            return this;
        }
    }

    private static List<String> keysOf(String jsonList) {
        // The empty string stands for a pass and becomes an empty list.
        return jsonList.isEmpty() ? new ArrayList<>() : ListJsonHelper.parseList(jsonList, String.class);
    }

    private static List<String> keysOf(List<PlayingCard> cards) {
        List<String> keys = new ArrayList<>();
        for (PlayingCard card : cards) keys.add(card.getKey());
        return keys;
    }

    private static PlayingCard find(List<PlayingCard> cards, String key) {
        // Returns the first card with that key, or null when the key is not found.
        for (PlayingCard card : cards) if (card.getKey().equals(key)) return card;
        return null;
    }

    /** The view of the given bottom-seat id for a relative seat: 0 bottom, 1 left, 2 top, 3 right. */
    private <V extends View> V seatView(int bottomId, int side) {
        // One row per kind of view, one column per side; the row is chosen by its bottom-side id,
        // and an unknown id throws.
        int[][] ids = {
                {R.id.bottomUser_iv, R.id.leftUser_iv, R.id.topUser_iv, R.id.rightUser_iv},
                {R.id.bottomchips_tv, R.id.leftchips_tv, R.id.topchips_tv, R.id.rightchips_tv},
                {R.id.bottomUsername_tv, R.id.leftUsername_tv, R.id.topUsername_tv, R.id.rightUsername_tv}};
        for (int[] row : ids) if (row[0] == bottomId) return findViewById(row[side]);
        throw new IllegalArgumentException();
    }

    private ImageView[] slots(int side) {
        // Each side has 11 slots named side_suffix: positions 0-4 hold five-card plays, 5-7 three
        // cards, 8-9 two cards and 10 a single card.
        String name = new String[]{"bottom", "left", "top", "right"}[side];
        String[] suffix = {"1", "2", "3", "4", "5", "31", "32", "33", "21", "22", "one"};
        ImageView[] slots = new ImageView[suffix.length];
        for (int i = 0; i < suffix.length; i++) {
            slots[i] = findViewById(getResources().getIdentifier(name + "_" + suffix[i], "id", getPackageName()));
        }
        return slots;
    }

    private void clearTable() {
        for (int side = 0; side < 4; side++) for (ImageView slot : slots(side)) slot.setVisibility(View.GONE);
    }

    private void showThrow(int seat, List<PlayingCard> cards) {
        ImageView[] slots = slots(SeatHelper.toRelativeSeat(seat));
        // Three cards fill slots 5 to 7; a single card fills slot 10.
        int first = cards.size() == 5 ? 0 : cards.size() == 3 ? 5 : cards.size() == 2 ? 8 : 10;
        for (int i = 0; i < cards.size(); i++) {
            slots[first + i].setImageResource(cards.get(i).getImage());
            slots[first + i].setVisibility(View.VISIBLE);
        }
    }

    private void showHands() {
        int[] sides = {R.id.bottom_hand, R.id.left_hand, R.id.top_hand, R.id.right_hand};
        // Every row is emptied and then refilled from the players' current hands.
        for (int id : sides) ((LinearLayout) findViewById(id)).removeAllViews();
        for (Player player : players) {
            int side = SeatHelper.toRelativeSeat(player.getPosition());
            LinearLayout row = findViewById(sides[side]);
            for (PlayingCard card : player.getCards()) {
                // A view can have only one parent, so each card is detached before it is added
                // again.
                if (card.getParent() != null) ((LinearLayout) card.getParent()).removeView(card);
                card.setVisibility(View.VISIBLE);
                if (side == 0) {
                    card.setFaceImage();
                    // Each tap toggles the card in the selection and lifts it 20 pixels while it
                    // is selected.
                    card.setOnClickListener(v -> {
                        if (selected.contains(card)) selected.remove(card);
                        else selected.add(card);
                        card.setTranslationY(selected.contains(card) ? -20 : 0);
                    });
                    row.addView(card, new LinearLayout.LayoutParams(GameUtils.screenWidth / 16, LinearLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    // Other players' cards are shown face down and smaller.
                    card.showBlind();
                    row.addView(card, new LinearLayout.LayoutParams(GameUtils.screenWidth / 40, GameUtils.screenWidth / 28));
                }
            }
        }
    }

    // endregion
}

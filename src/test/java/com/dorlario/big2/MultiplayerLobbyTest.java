/*
 * Drives the Wi-Fi lobby screen under Robolectric while the test plays the other devices itself.
 * Guests are Peer connections opened from loopback addresses to the lobby's listening port, and
 * discovered rooms are fake Wi-Fi P2P devices injected through a local broadcast. Each test
 * reaches the lobby through the home screen's first card. It then either creates a room and lets
 * guests join, or searches for rooms and joins one backed by a ServerSocket the test owns.
 * Assertions read the JSON events each peer receives and the shared ConnectionManager singleton,
 * whose user list includes the host's own entry.
 */
package com.dorlario.big2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.p2p.WifiP2pDevice;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlario.big2.gamewifimultiplayer.StartGameData;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.common.EventType;
import app.connection.data.ConnectionManager;
import app.nsd.NsdHelper;
import run.AppHost;
import run.Peer;

/** The Wi-Fi lobby; the other device is played over a socket on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h698dp-xhdpi")
public class MultiplayerLobbyTest {
    /**
     * Hands teardown to AppHost.closeAll after every test, pass or fail, so the next test does not
     * start with the previous test's room, sockets or screens.
     */
    @After
    public void closeTheGame() {
        AppHost.closeAll();
    }


    /** The lobby, opened from the home screen's first card. */
    static Activity openLobby() throws Exception {
        // Returns the started activity for callers that never need to drive its lifecycle.
        return lobbyController().get();
    }

    /**
     * Opens home, taps the button inside the card at adapter position 0, and drives the intent
     * that tap produced as a live activity. The one-second idle lets the lobby finish starting
     * before the caller acts. Returning the controller lets a test push the lobby through pause
     * and resume.
     */
    private static ActivityController<? extends Activity> lobbyController() throws Exception {
        Activity home = AppHost.startHome();
        RecyclerView cards = home.findViewById(R.id.recycler_view);
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemBtn).performClick();
        ActivityController<? extends Activity> lobby = AppHost.control(AppHost.nextScreen(home));
        AppHost.idle(1_000);
        return lobby;
    }

    /**
     * Idles before clicking so back-to-back calls never land inside the drop window. The short
     * idle afterwards lets work posted by the click run before the test asserts.
     */
    private static void click(Activity lobby, int id) {
        AppHost.idle(600); // taps within 500 ms are dropped
        lobby.findViewById(id).performClick();
        AppHost.idle(100);
    }

    /**
     * A guest on the device at this address joining the room that the lobby hosts; returns the
     * guest's side of the connection.
     */
    private static Peer join(String device, String name, long chips) throws Exception {
        Peer guest = Peer.connect(device, NsdHelper.localPort);
        // CLIENT_INFO is the guest's first event and carries its profile. The room answers with a
        // seat index and then the user list, neither of which join waits for.
        guest.send(EventType.CLIENT_INFO.getIndex(), false, 0, new JSONObject().put("Username", name)
                .put("UserChips", chips).put("Userimg", "").put("uniqueID", 42));
        return guest;
    }

    /** The rooms that NSD discovery reports, each hosted on this machine at its port. */
    static void listRooms(Activity lobby, int... ports) {
        // Every fake room shares the loopback address, so each is told apart by the port appended
        // to its device name.
        ArrayList<WifiP2pDevice> rooms = new ArrayList<>();
        for (int port : ports) {
            WifiP2pDevice room = new WifiP2pDevice();
            room.deviceName = "Host%2%true%2%" + port;
            room.deviceAddress = "127.0.0.1";
            rooms.add(room);
        }
        // Each room is sent as a serializable extra under the filtered-device action. The idle
        // afterwards lets the receiver build one row per device before the caller inspects the
        // list.
        LocalBroadcastManager.getInstance(lobby).sendBroadcast(
                new Intent("big2_lib_dorlario_on_filtered_device_available").putExtra("data", rooms));
        AppHost.idle(100);
    }

    /** A guest joined, once the room has sent it the user list. */
    private static Peer seated(String device, String name, long chips) throws Exception {
        Peer guest = join(device, name, chips);
        // Waiting for the user list means the room has registered the guest before the caller
        // counts ConnectionManager users.
        guest.await(EventType.CLIENT_INFO_ALL_USER.getIndex());
        return guest;
    }

    @Test
    public void aGuestJoiningTheRoomGetsItsSeatAndTheUserList() throws Exception {
        Activity lobby = openLobby();
        // Creating a room makes this device the server, which the next line checks.
        click(lobby, R.id.btnCreateRoom);
        assertTrue(ConnectionManager.getInstance().isServer);
        assertEquals(255, ((ColorDrawable) lobby.findViewById(R.id.frmCreatePopup).getBackground()).getAlpha()); // hides the lobby's buttons

        try (Peer guest = join("127.0.0.2", "Guest", 50_000)) {
            // The host holds seat 0, so the first guest is told seat 1. In the user list that
            // follows, the host is at index 0 and the guest at index 1. Each entry is a JSON
            // string that must be parsed again, and the guest's "Username" comes back under
            // "userName".
            assertEquals(1, guest.await(EventType.SEND_SEAT_INDEX_TO_ALL.getIndex()).getJSONObject("eventData").getInt("ServerSeat"));
            JSONArray users = guest.await(EventType.CLIENT_INFO_ALL_USER.getIndex()).getJSONArray("eventData");
            assertEquals(2, users.length());
            assertEquals("Guest", new JSONObject(users.getString(1)).getString("userName"));
            assertEquals("Guest", ((TextView) lobby.findViewById(R.id.tvUser2NameCreateRoom)).getText().toString());
        }
    }

    @Test
    public void aGuestWhoDropsOrWhoseConnectionResetsLeavesTheList() throws Exception {
        Activity lobby = openLobby();
        click(lobby, R.id.btnCreateRoom);
        // Host plus one seated guest gives the count of 2.
        Peer guest = seated("127.0.0.2", "Guest", 50_000);
        assertEquals(2, ConnectionManager.getInstance().allConnectedUsers.size());

        // An orderly close first; the reset below covers the abrupt case. Both must bring the list
        // back to the host alone.
        guest.close();
        // The assertion that follows checks the count however the wait ended.
        AppHost.waitFor(() -> ConnectionManager.getInstance().allConnectedUsers.size() == 1);
        assertEquals(1, ConnectionManager.getInstance().allConnectedUsers.size());

        seated("127.0.0.3", "Other", 50_000).reset();
        AppHost.waitFor(() -> ConnectionManager.getInstance().allConnectedUsers.size() == 1);
        assertEquals(1, ConnectionManager.getInstance().allConnectedUsers.size());
    }

    @Test
    public void aDeviceAlreadyInTheRoomAndOneBeyondFourPlayersAreTurnedAway() throws Exception {
        Activity lobby = openLobby();
        click(lobby, R.id.btnCreateRoom);
        try (Peer first = seated("127.0.0.2", "First", 50_000);
             Socket again = Peer.socket("127.0.0.2", NsdHelper.localPort)) {
            // The timeout makes read throw instead of hanging if the room keeps the socket open.
            // Read returns -1 only when the room has closed its end.
            again.setSoTimeout(2_000);
            assertEquals(-1, again.getInputStream().read()); // the room closes it
            // Three guests plus the host fill four seats. A fifth device is refused, and the count
            // stays at 4.
            try (Peer second = seated("127.0.0.3", "Second", 50_000);
                 Peer third = seated("127.0.0.4", "Third", 50_000);
                 Socket fifth = Peer.socket("127.0.0.5", NsdHelper.localPort)) {
                fifth.setSoTimeout(2_000);
                assertEquals(-1, fifth.getInputStream().read());
                assertEquals(4, ConnectionManager.getInstance().allConnectedUsers.size());
            }
        }
    }

    @Test
    public void aRoomLeftOutOfSightForAWhileStillSeatsAGuest() throws Exception {
        ActivityController<? extends Activity> lobby = lobbyController();
        click(lobby.get(), R.id.btnCreateRoom);
        // Sends an open room through background and back. The guest below must still be seated, so
        // the room keeps accepting across stop and restart.
        lobby.pause().stop();
        lobby.restart().start().resume();

        try (Peer guest = seated("127.0.0.2", "Guest", 50_000)) {
            assertEquals(2, ConnectionManager.getInstance().allConnectedUsers.size());
        }
    }

    @Test
    public void aGuestLeavingAsTheAppDoesLeavesTheOtherSeatedAndToldItsNewSeat() throws Exception {
        Activity lobby = openLobby();
        click(lobby, R.id.btnCreateRoom);
        Peer first = seated("127.0.0.2", "First", 50_000);
        try (Peer second = join("127.0.0.3", "Second", 50_000)) {
            // With "First" on seat 1, the next guest is told seat 2.
            assertEquals(2, second.await(EventType.SEND_SEAT_INDEX_TO_ALL.getIndex()).getJSONObject("eventData").getInt("ServerSeat"));
            second.await(EventType.CLIENT_INFO_ALL_USER.getIndex());

            // "First" announces its own departure from seat 1. The room then renumbers, and
            // "Second" is told it has moved down to seat 1.
            first.send(EventType.CLIENT_LEFT_GAME.getIndex(), false, 1, new JSONObject().put("serverSeatOfLeavedUser", 1));
            assertEquals(1, second.await(EventType.SEND_SEAT_INDEX_TO_ALL.getIndex()).getJSONObject("eventData").getInt("ServerSeat"));
            // Closing the socket after the leave event must not remove anyone else. The list ends
            // as the host at index 0 and "Second" at index 1.
            first.close();
            AppHost.waitFor(() -> false); // nothing to wait for but time

            assertEquals(2, ConnectionManager.getInstance().allConnectedUsers.size());
            assertEquals("Second", ConnectionManager.getInstance().allConnectedUsers.get(1).getUserName());
        }
    }

    @Test
    public void aGuestClosingTheRoomTellsTheHostBeforeItsConnectionCloses() throws Exception {
        Activity lobby = openLobby();
        // Port 0 lets the system pick a free port. The lobby joins the test's socket as a guest,
        // and "host" is the test's side of that connection.
        try (ServerSocket server = new ServerSocket(0); Peer host = MultiplayerGameTest.joinAsGuest(lobby, server)) {
            AppHost.waitFor(() -> lobby.findViewById(R.id.btnCloseCreateRoom).isShown());
            AppHost.tap(lobby.findViewById(R.id.btnCloseCreateRoom));

            // The guest holds seat 1. Tapping close must deliver CLIENT_LEFT_GAME naming that seat
            // on the host's connection.
            assertEquals(1, host.await(EventType.CLIENT_LEFT_GAME.getIndex()).getJSONObject("eventData").getInt("serverSeatOfLeavedUser"));
        }
    }

    @Test
    public void startingFillsTheSeatsWithRobotsAndSendsTheChosenBoot() throws Exception {
        Activity lobby = openLobby();
        click(lobby, R.id.btnCreateRoom);
        try (Peer guest = seated("127.0.0.2", "Guest", 50_000)) {
            AppHost.idle(1_500);
            ((SeekBar) lobby.findViewById(R.id.seekbar)).setProgress(3); // a boot of 40

            click(lobby, R.id.btnCreateRoomPopup);

            // The chosen boot travels in the field named startTime, both in START_PLAYING and in
            // the StartGameData extra that opens the game screen.
            JSONObject start = guest.await(EventType.START_PLAYING.getIndex()).getJSONObject("eventData");
            assertEquals(40, start.getLong("startTime"));
            // Host plus one guest plus two robots makes four users.
            assertEquals(4, ConnectionManager.getInstance().allConnectedUsers.size());
            Intent game = AppHost.nextScreen(lobby);
            assertEquals(Playing_MultiPlayer.class.getName(), game.getComponent().getClassName());
            assertEquals(40, ((StartGameData) game.getSerializableExtra("IntentDataStartPlaying")).startTime);
        }
    }

    @Test
    public void theHostWillNotStartAloneOrWithAGuestShortOfChips() throws Exception {
        Activity lobby = openLobby();
        click(lobby, R.id.btnCreateRoom);
        AppHost.idle(1_500);

        click(lobby, R.id.btnCreateRoomPopup);
        // A room holding only the host refuses to start and says why in a toast.
        assertEquals("Minimum 2 player required for multiplayer game.", ShadowToast.getTextOfLatestToast());

        try (Peer guest = seated("127.0.0.2", "Poor", 100)) {
            AppHost.idle(1_500);
            click(lobby, R.id.btnCreateRoomPopup);
            // A guest with 100 chips blocks the start. The dialog message begins with that guest's
            // name, and no game screen is opened.
            assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString().startsWith("Poor"));
            assertEquals(null, AppHost.nextScreen(lobby));
        }
    }

    @Test
    public void searchingListsTheRoomsAndARoomTappedAfterOneThatIsGoneJoins() throws Exception {
        Activity lobby = openLobby();
        click(lobby, R.id.btnSearchRoom);
        int gone;
        // Binding to port 0 and closing straight away yields a port with nothing listening, which
        // serves as a room that is gone.
        try (ServerSocket closed = new ServerSocket(0)) {
            gone = closed.getLocalPort();
        }
        try (ServerSocket host = new ServerSocket(0)) {
            // Makes accept below throw after five seconds instead of hanging if the lobby never
            // connects.
            host.setSoTimeout(5_000);
            listRooms(lobby, gone, host.getLocalPort());
            LinearLayout list = lobby.findViewById(R.id.llScrollItemRoomsList);
            assertEquals(2, list.getChildCount());
            // The room list's scroll view must start at or below the bottom of the title bar, not
            // under it.
            assertTrue(lobby.findViewById(R.id.frmtitleRooms).getBottom() <= lobby.findViewById(R.id.ScrollView).getTop());

            AppHost.tap(list.getChildAt(0)); // the room is gone: the join fails
            AppHost.waitFor(() -> false); // nothing to wait for but time
            AppHost.tap(list.getChildAt(1));
            try (Peer guest = new Peer(host.accept())) {
                // The joining lobby's first event is CLIENT_INFO, carrying the player's default
                // user name.
                JSONObject hello = guest.await(EventType.CLIENT_INFO.getIndex());
                assertEquals(utility.GamePreferences.getUserNameDefault(), hello.getJSONObject("eventData").getString("Username"));
            }
        }
    }
}

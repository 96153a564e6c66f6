package app.connection.data;

import android.app.Activity;

import com.dorlario.big2.Playing_MultiPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.EventType;
import app.common.SocketMessageThread;
import app.network.ClientConnectionDataModel;
import utility.GamePreferences;

/**
 * The lobby's and the game's connection state: on the host the client sockets, on a client its
 * socket to the host, and on both the users of the room by seat. Each message goes out as one JSON
 * line: {"eventCode", "eventName", "eventFromServer", "eventFromSeat", "eventData"}.
 */
public class ConnectionManager {
    public static ConnectionManager instance;

    public boolean isServer;
    public ArrayList<ClientConnectionDataModel> allConnectedUsers = new ArrayList<>();
    /** Written by the ServerThread and read on the main thread. */
    public List<SocketMessageThread> clientList = new Vector<>();
    /** A client's link to the host, seat 0. */
    public SocketMessageThread connection;
    private final int uniqueId = new Random().nextInt(10000);

    public static synchronized ConnectionManager getInstance() {
        if (instance == null) instance = new ConnectionManager();
        return instance;
    }

    public void reset() {
        allConnectedUsers = new ArrayList<>();
        clientList = new Vector<>();
        connection = null;
        isServer = false;
    }

    /** Seats the clients 1.. in the order they stand in clientList. */
    public void resetSeats() {
        for (int i = 0; i < clientList.size(); i++) {
            clientList.get(i).setUserIndex(i + 1);
        }
    }

    private static String message(EventType type, boolean fromServer, int fromSeat, Object data) throws JSONException {
        return new JSONObject()
                .put("eventCode", type.getIndex())
                .put("eventName", type.getEventName())
                .put("eventFromServer", fromServer)
                .put("eventFromSeat", fromSeat)
                .put("eventData", data)
                .toString();
    }

    public void sendObjectToAllClients(EventType type, JSONObject data) throws JSONException {
        sendObjectToAllClientsExcept(type, data, -1);
    }

    /** To every client but the one at seat. */
    public void sendObjectToAllClientsExcept(EventType type, JSONObject data, int seat) throws JSONException {
        String line = message(type, true, 0, data);
        for (SocketMessageThread client : new ArrayList<>(clientList)) {
            if (client.getUserIndex() != seat) client.sendMessage(line);
        }
    }

    /** To the client at seat alone. */
    public void sendObjectToClient(EventType type, JSONObject data, int seat) throws JSONException {
        String line = message(type, true, 0, data);
        for (SocketMessageThread client : new ArrayList<>(clientList)) {
            if (client.getUserIndex() == seat) client.sendMessage(line);
        }
    }

    public void sendArrayToAllClients(EventType type, JSONArray data) throws JSONException {
        String line = message(type, true, 0, data);
        for (SocketMessageThread client : new ArrayList<>(clientList)) {
            client.sendMessage(line);
        }
    }

    /** To each client its own seat, as {"ServerSeat": seat}. */
    public void sendSeatIndexToAllClients(EventType type) throws JSONException {
        for (SocketMessageThread client : new ArrayList<>(clientList)) {
            client.sendMessage(message(type, true, 0, new JSONObject().put("ServerSeat", client.getUserIndex())));
        }
    }

    public void sendObjectToServer(EventType type, JSONObject data) throws JSONException {
        if (connection != null) connection.sendMessage(message(type, false, Playing_MultiPlayer.bottomSeat, data));
    }

    /** The joining user's name, chips, avatar and id, from the client to the host. */
    public void sendClientJoinDataToServer(Activity activity, EventType type) throws JSONException {
        JSONObject data = new JSONObject()
                .put("Username", GamePreferences.getUserNameDefault())
                .put("UserChips", GamePreferences.getChips())
                .put("Userimg", ImageConverter.currentUserImageBase64(activity))
                .put("uniqueID", uniqueId);
        sendObjectToServer(type, data);
    }
}

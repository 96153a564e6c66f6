package app.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import app.connection.data.ConnectionManager;
import app.connection.wifi.GameListener;
import app.nsd.NsdHelper;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.json.JSONException;

/**
 * Thread class used to connect to server via Socket when used as a client.
 * It is a built in class specifically used for multiplayer.
 *
 */
public class ClientThread extends Thread {

    /**
     * Socket for client connection
     */
    private Socket socket;
    /**
     * It is Tag String for Logs
     */
    private final static String tag=ClientThread.class.getSimpleName();

    /**
     * Application activity
     */
    private Activity activity;

    /**
     * Listener notified about the connection result
     */
    private GameListener listener;

    /**
     * Address of the server to connect to
     */
    private String host;

    /**
     * whether the connection has been made
     */
    private boolean connected;

    /**
     * ClientThread Class Constructor
     *
     * @param activity Application activity
     * @param inetAddress address of the server
     * @param listener listener notified about the connection result
     */
    public ClientThread(Activity activity, String inetAddress,
                        GameListener listener) {

        connected = false;
        // Created unconnected; the connection is made only in run().
        socket = new Socket();
        this.activity = activity;
        this.listener = listener;
        this.host = inetAddress;
        // Marks this device as a client.
        ConnectionManager.getInstance().isServer = false;
    }

    /**
     * Drops the listener, closes the socket and interrupts the thread
     */
    @SuppressLint("StaticFieldLeak")
    public void clearData() {
        Log.d(tag,"ClearData");

        ConnectionManager.getInstance().isServer = false;

        // Nulled before the socket is closed, so the failure this causes in run() reports nothing.
        listener = null;
        try {
            // A connected socket closes after the lines queued on it (a leave notice) are written.
            // Closing it at once makes a blocking connect() in run() throw, which ends that attempt.
            SocketMessageThread connection = ConnectionManager.getInstance().connection;
            if (connection != null && connection.getSocket() == socket) connection.closeAfterQueuedSends();
            else socket.close();
            Log.d(tag,"ClearData=>socket closed");
            if(!this.isInterrupted()){
                this.interrupt();
                Log.d(tag,"ClearData=>socket interrupt");
            }else{
                Log.d(tag,"ClearData=>socket isInterrupted already");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(tag,"ClearData=>Exception");
        }
        Log.d(tag,"ClearData Done all");
    }

    /**
     * Connects the socket to the server, starts the {@link SocketMessageThread} for it
     * and sends the client info to the server.
     */
    public void run() {

        // Returns at once if an earlier run() already connected.
        if(connected){
            return;
        }

        try {
            Log.d(tag,"run: ClientClass try to FREE_PORT : " + NsdHelper.localPort);
            // No timeout is given here, so this blocks until the connection succeeds or the system
            // gives up.
            socket.connect(new InetSocketAddress(host, NsdHelper.localPort));
            // The connection to the server uses seat index 0, which is the server's seat.
            ConnectionManager.getInstance().connection=new SocketMessageThread(activity, socket, 0);
            ConnectionManager.getInstance().connection.start();
            // Sent after the reader thread has started, so the server's reply can be received.
            ConnectionManager.getInstance().sendClientJoinDataToServer(activity, EventType.CLIENT_INFO);

            // send ready message
            if (listener != null) {
                // Called only after the join data has gone out. The connected flag is set after
                // this call.
                listener.onReady();
            }

            connected = true;

        } catch (ConnectException e) {
            e.printStackTrace();

            if (listener != null) {
                listener.onMessage("ConnectException " + e.getMessage());
            }

        } catch (IOException e) {
            e.printStackTrace();

            if (listener != null) {
                listener.onMessage("IOException " + e.getMessage());
            }

        } catch (JSONException e) {
            e.printStackTrace();

            if (listener != null) {
                listener.onMessage("JSONException " +
                        e.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();

            if (listener != null) {
                listener.onMessage("Exception " + e.getMessage());
            }
        }

        interrupt();
    }
}

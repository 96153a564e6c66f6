package app.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorlario.big2.Multiplayer;
import com.dorlario.big2.Playing_MultiPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import utility.GameUtils;

/**
 * This class establishes the link between the Clients and the Server for client-client communication
 * through the Server.
 *  It is a built in class specifically used for multiplayer.
 *
 */
 public class SocketMessageThread extends Thread
{
    /**
     * Application context
     */
    private Activity activity;
    /**
     * Socket from which the communication is setup
     */
    private Socket socket;

    /**
     * Writer which sends data to socket
     */
    private PrintWriter writer;

    /**
     * Writes the messages to the socket one at a time, in order
     */
    private final Executor sender = Executors.newSingleThreadExecutor();

    /**
     * Reader which listens to other user through socket
     */
    private BufferedReader reader;

    /**
     * An index for the userIndex, which is a seat index, referred in the server.
     * The server's seat index is 0.
     */
    private int userIndex;

    private String logTag;

    private boolean closed;

    private Timer heartbeatTimer;

    /**
     * Used both as the reachability wait (3000 ms) and in the check period: 3000 + 16000 = 19000
     * ms.
     */
    private final int timeoutMs=3000;

    /**
     * Constructor of the connection data for clients. Initiates the SocketMessageThread.
     *
     * @param activity An application activity context.
     * @param socket Socket where connections are established and data transmissions are made through
     * @param userIndex It is the seat index in the game for the controlling player.
     */
    SocketMessageThread(Activity activity, Socket socket, int userIndex) {
        this.activity = activity;
        this.socket = socket;
        this.userIndex = userIndex;
        // Built once; a later setUserIndex does not change the tag.
        this.logTag = "SendReceive[" + this.userIndex +"] ";
        this.closed = false;
        try {
            reader=new BufferedReader(new InputStreamReader(socket.getInputStream()));
            writer=new PrintWriter(socket.getOutputStream());
        }catch (IOException e) {
            e.printStackTrace();
            Log.e(logTag, "SendReceive: something wrong with input output=>>>>>>STOP SEND_RECEIVE=>");
        }
    }

    private void cancelHeartbeat(){
        // Null until run() starts the timer. After cancel, no further checks run.
        if(heartbeatTimer!=null){
            heartbeatTimer.purge();
            heartbeatTimer.cancel();
        }
    }

    private void startHeartbeat(){
        heartbeatTimer=new Timer();
        heartbeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Nothing is checked while the socket is closed or not connected.
                if(!(closed || socket==null ||!socket.isConnected() || socket.isClosed())){
                    try {
                        // Blocks for up to timeoutMs. An unreachable peer closes the connection;
                        // an IOException is only logged and the connection is kept.
                        if (!socket.getInetAddress().isReachable(timeoutMs)) {
                            logStatus("TIMER=>SOCKET=>NULL=>CLOSED");
                            closeConnection();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e(logTag, "StartConnectionHeartbeats=>IOException=>" + e.getMessage());
                    }
                }
            }
        }, 0, timeoutMs + 16000);
    }


    /**
     * Logs a status message.
     *
     * @param msg A message string
     */
    private void logStatus(final String msg) {
        Log.e(logTag,"makeToast:=>"+(msg==null?"NULL":msg));
    }

    private void notifyUserLeft() {
        if(GameUtils.activity==null){
            return;
        }

        // Only these two screens are notified; any other current screen is ignored.
        if (!(GameUtils.activity instanceof Multiplayer || GameUtils.activity instanceof Playing_MultiPlayer)){
            return;
        }

        GameUtils.activity.runOnUiThread(new Runnable() {
            @Override
            public void run(){
                // Runs on the UI thread. Multiplayer receives the seat under
                // "serverSeatOfLeavedUser"; Playing_MultiPlayer gets the index directly.
                if (GameUtils.activity instanceof Multiplayer) {
                    try{
                        JSONObject dataObject=new JSONObject();
                        dataObject.put("serverSeatOfLeavedUser",userIndex);
                        ((Multiplayer) GameUtils.activity).handleUserLeft(dataObject);
                    }catch (Exception e){
                        e.printStackTrace();
                        Log.e(logTag,"GameUtils.activity instanceof Multiplayer=>"+e.getMessage());
                    }
                }else if(GameUtils.activity instanceof Playing_MultiPlayer){
                    Playing_MultiPlayer.handleUserLeft(userIndex);
                }
            }
        });
    }

    private void closeSocketAsync(){
        // Queued behind the sends, so every line given to sendMessage is written before the close.
        sender.execute(new Runnable(){
            public void run(){
                try {
                    if(socket!=null){
                        socket.close();
                    }
                    interrupt();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Closes the connection once and notifies the current screen that the user left
     *
     */
    @SuppressLint("StaticFieldLeak")
    public void closeConnection() {
        Log.d(logTag,"ClearData");
        // The closed flag makes the teardown run only once; later calls return here.
        if(socket==null || socket.isClosed() || closed){
            return;
        }
        Log.d(logTag,"ClearData=>INTERRUPTED");
        // Set before the socket is closed, so the read loop in run() stops instead of reading
        // again.
        closed=true;
        cancelHeartbeat();
        closeSocketAsync();
        notifyUserLeft();
    }

    /**
     * Closes the connection once, after the lines already queued are written, and notifies no
     * screen: this device leaves on its own.
     */
    void closeAfterQueuedSends() {
        closed=true;
        cancelHeartbeat();
        closeSocketAsync();
    }

    /**
     * @return the userIndex
     */
    public int getUserIndex() {
        return userIndex;
    }

    /**
     * @return the socket
     */
    public Socket getSocket() {
        return socket;
    }


    /**
     * Sets the userIndex
     *
     * @param userIndex the new seat index
     */
    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    /**
     * Prints message to socket
     *
     * @param msg Message string to be passed to the other side
     */
    public void sendMessage(final String msg) {
        // Sends run one after another on this connection's own thread, so messages arrive in the
        // order they were sent. Failures are not reported to the caller.
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    writer.println(msg);
                    writer.flush();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Thread starts listening to the other user through the socket. If a message is received then
     * an intent is broadcasted.
     */
    public void run(){
        try {
            startHeartbeat();
            String message="";

            while(!closed){
                // One line is one message. Null means the peer closed its side, so the connection
                // is torn down.
                message= reader.readLine();
                if(message==null){
                    closeConnection();
                    break;
                }else {
                    // Each line is broadcast with ACTION, carrying the line under DATA_KEY.
                    Intent myIntent = new Intent(BroadcastConstants.ACTION);
                    myIntent.putExtra(BroadcastConstants.DATA_KEY, message);
                    LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(myIntent);
                }
            }
            logStatus("WHILE LOOP BREAK");
        }catch (Exception e){
            e.printStackTrace();
            logStatus("Exception");
            // A read that fails (a reset connection) ends the connection as the peer's close does.
            closeConnection();
        }
    }

    /**
     * It has printed the socket userIndex values in string.
     *
     * @return the string
     */
    @Override
    public String toString() {
        return "SendReceive{" +
                "userIndex=" + userIndex +
                "IP=" +(socket==null?"NULL":socket.getInetAddress()+"=>"+ socket.toString()) +
                '}';
    }
}

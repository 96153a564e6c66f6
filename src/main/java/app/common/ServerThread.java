package app.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import app.connection.data.ConnectionManager;
import app.nsd.NsdHelper;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

/**
 * This Thread class allows us to accept connections from different devices and will handle
 * different {@link java.net.Socket sockets}/connections at the same time.
 *
 */
public class ServerThread extends Thread {

    /**
     * Tag for Log files. This tag will be used for debugging purposes.
     */
    private final static String tag=ServerThread.class.getSimpleName();

    /**
     * An application context.
     */
    private Activity activity;

    /**
     * {@link ServerSocket ServerSocket} which helps
     * to make connection with clients.
     */
    private ServerSocket serverSocket;

    /**
     * Set by stopServer() and checked by the accept loop.
     */
    private boolean stopped;


    /**
     * ServerThread constructor, sets the {@link ServerThread#activity}.
     * If the {@link ServerSocket ServerSocket} is not open yet, it is opened on the local port.
     *
     * @param activity the activity context
     */
    public ServerThread(Activity activity) {
        this.activity = activity;
        stopped=false;
        Log.d(tag,"Server on port =>NSDHelper.FREE_PORT"+NsdHelper.localPort);

        // Always true in a new instance. If binding fails, serverSocket stays null, isServer is
        // left unchanged and run() exits at once.
        if (serverSocket == null) {
            try {
                serverSocket = new ServerSocket(NsdHelper.localPort);
                ConnectionManager.getInstance().isServer = true;
                Log.d(tag,"STARTED SERVER**********");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clear or reset the data related to server
     */
    @SuppressLint("StaticFieldLeak")
    public void stopServer() {
        Log.d(tag,"ClearData");
        try {

            // Every client connection is closed first; each one notifies the current screen that
            // its user left.
            for(int i=0; i<ConnectionManager.getInstance().clientList.size(); i++){
                ConnectionManager.getInstance().clientList.get(i).closeConnection();
            }

            stopped=true;
            // Closing the socket makes a blocking accept() throw SocketException. The loop then
            // sees stopped and exits.
            serverSocket.close();
            this.interrupt();

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(tag,"ClearData: SERVER INTERRUPT");
    }


    /**
     * Thread starts listening to the connecting client
     */
    public void run() {

        try {
            while (!stopped && serverSocket != null && !isInterrupted()) {

                Socket socket=null;

                try {
                    // Blocks until a client connects. A SocketException leaves socket null, which
                    // is logged as a null client.
                    socket = serverSocket.accept();
                } catch (SocketException e) {
                    e.printStackTrace();
                }

                Log.d(tag,"*******NEW CLIENT COME*******");
                if(socket!=null) {
                    boolean alreadyExist = false;

                    Log.d(tag,"ConnectionData.getInstance().ClientList=>" + ConnectionManager.getInstance().clientList.toString());

                    for (int i = 0; i < ConnectionManager.getInstance().clientList.size(); i++) {
                        if(ConnectionManager.getInstance().clientList.get(i).getSocket()!=null && ConnectionManager.getInstance().clientList.get(i).getSocket().getInetAddress().equals(socket.getInetAddress())){
                            alreadyExist=true;
                            Log.d(tag,"alreadyExist=>true=>"+socket.toString());
                        }
                    }

                    if(!alreadyExist) {
                        Log.d(tag,"alreadyExist=>false,new Added=>" +socket.toString());
                        // At most three clients. Seats are list size + 1, so the first client gets
                        // 1 and the third gets 3; the server is 0.
                        if (ConnectionManager.getInstance().clientList.size() < 3) {
                            Log.d(tag, "mSocket ACCEPTED : " + socket.toString());
                            ConnectionManager.getInstance().clientList.add(new SocketMessageThread(activity, socket, ConnectionManager.getInstance().clientList.size() + 1));
                            // Starts the element just added, the last one in the list.
                            ConnectionManager.getInstance().clientList.get(ConnectionManager.getInstance().clientList.size() - 1).start();
                        } else {
                            Log.d(tag,"run: ------------------------CAN'T CONNECT. ALREADY FULL");
                            socket.close();
                        }
                        Log.d(tag,"ConnectionData.getInstance().ClientList=>AFTER =>" + ConnectionManager.getInstance().clientList.toString());
                    }else{
                        Log.e(tag,"run: CAN'T ADD CLIENT=>ALREADY EXIST");
                        socket.close();
                    }
                }else{
                    Log.e(tag,"run: NULL CLIENT CONNECTED");
                }

                // Ends the loop once the socket is gone or the thread has been interrupted.
                if (serverSocket == null || isInterrupted()) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

package run;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

/** The other device of a multiplayer game: the protocol's JSON lines over a socket on this machine. */
public final class Peer implements AutoCloseable {
    private final Socket socket;
    private final PrintWriter out;
    private final BlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();

    public Peer(Socket socket) throws IOException {
        this.socket = socket;
        out = new PrintWriter(socket.getOutputStream(), true);
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.isEmpty()) received.add(new JSONObject(line));
                }
            } catch (Exception closed) {
                // the app closed the connection
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /** A socket from the device at this address of this machine (127.x.x.x) to the port. */
    public static Socket socket(String device, int port) throws IOException {
        return new Socket(InetAddress.getLoopbackAddress(), port, InetAddress.getByName(device), 0);
    }

    public static Peer connect(String device, int port) throws IOException {
        return new Peer(socket(device, port));
    }

    public void send(int eventCode, boolean fromServer, int fromSeat, Object data) throws Exception {
        out.println(new JSONObject().put("eventCode", eventCode).put("eventFromServer", fromServer)
                .put("eventFromSeat", fromSeat).put("eventData", data));
    }

    /**
     * The next message with this event code, letting the app's main thread run while waiting;
     * messages of other codes stay for later.
     */
    public JSONObject await(int eventCode) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            AppHost.idle(50);
            for (JSONObject message : received) {
                if (message.optInt("eventCode", -1) == eventCode && received.remove(message)) return message;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no message " + eventCode + " among " + received);
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    /** The connection ends as a lost network ends it: reset, with no close sent first. */
    public void reset() throws IOException {
        socket.setSoLinger(true, 0);
        socket.close();
    }
}

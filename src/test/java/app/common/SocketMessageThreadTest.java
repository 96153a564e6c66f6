package app.common;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One end of a multiplayer connection, with a plain socket as the other device. */
@RunWith(RobolectricTestRunner.class)
public class SocketMessageThreadTest {
    @Test
    public void aLineSentJustBeforeTheConnectionClosesReachesThePeerBeforeTheSocketEnds() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            for (int i = 0; i < 100; i++) { // the close used to overtake the send now and then
                try (Socket peer = new Socket("127.0.0.1", server.getLocalPort()); Socket mine = server.accept()) {
                    SocketMessageThread connection = new SocketMessageThread(null, mine, 1);
                    connection.sendMessage("last " + i);
                    connection.closeConnection();

                    assertEquals("last " + i, new BufferedReader(new InputStreamReader(peer.getInputStream())).readLine());
                }
            }
        }
    }
}

/*
 * Points the MIDlet at a port with nothing behind it, joins a robot game, and times how long the
 * join keeps polling before the error alert shows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

/** Requests to an address with nothing listening fail into an error after 35 s. */
public class NetworkFailureTest {

    @Test
    public void failedRequestsEndInConnectionFailure() throws Exception {
        int port;
        // Port 0 takes a free port, and closing the socket at once leaves that port with no
        // listener.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        Phone.start("http://127.0.0.1:" + port + "/MobileService/play.game");
        Phone.choose("Play");
        Phone.choose("Play robot");
        long start = System.currentTimeMillis();
        // The clock starts at the choice, so the bounds below cover the whole wait.
        Phone.waitUntil("the join to poll", () -> requestThreads() == 1, 2000);

        Phone.waitUntil("the error", () -> Phone.current() instanceof Alert, 50000);
        long waited = System.currentTimeMillis() - start;
        // The error must come no sooner than 35 s and no more than 10 s after that.
        assertTrue(waited + " ms", waited >= 35000 && waited < 45000);
        assertEquals("Internet connection failure.", ((Alert) Phone.current()).getString());
        // The failure record ends the thread that waited for the answer.
        Phone.waitUntil("the join to stop", () -> requestThreads() == 0, 2000);
    }

    private static long requestThreads() {
        return Thread.getAllStackTraces().keySet().stream()
            .filter(thread -> thread instanceof RequestThread).count();
    }
}

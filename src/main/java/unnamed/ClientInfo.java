package unnamed;

import java.util.Random;

/**
 * Identifies this client to the game server: NetworkThread sends the token with every request.
 */
public final class ClientInfo {

    /** Made once by prepare. */
    public static ClientInfo current;

    public String token;

    private ClientInfo(String token) {
        this.token = token;
    }

    public static synchronized void prepare() {
        if (current == null) {
            current = new ClientInfo(Long.toString(new Random().nextLong() & Long.MAX_VALUE, 36));
        }
    }
}

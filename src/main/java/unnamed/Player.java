package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * One player's request to the game server. NetworkThread posts it, and the records of the answer
 * carry playerId, which RequestThread waits for.
 */
public final class Player {

    /** The server address; null means NetworkThread's default. */
    public String url;
    public long playerId;
    public String opponentName;
    public boolean leaving = false;

    /** Transferables waiting for the next request. */
    private Vector messages = new Vector();

    public Player(String url, long playerId, String opponentName) {
        this.url = url;
        this.playerId = playerId;
        this.opponentName = opponentName;
    }

    public final void addMessage(Transferable message) {
        synchronized (this.messages) {
            this.messages.addElement(message);
        }
    }

    /**
     * Body: player id, opponent name ("" if none), leaving flag, message count, then per message
     * its type, length and bytes. The queue empties once written.
     */
    public final void write(DataOutputStream out) throws IOException {
        out.writeLong(this.playerId);
        out.writeUTF(this.opponentName != null ? this.opponentName : "");
        out.writeBoolean(this.leaving);
        synchronized (this.messages) {
            out.writeByte(this.messages.size());
            for (int i = 0; i < this.messages.size(); i++) {
                Transferable message = (Transferable) this.messages.elementAt(i);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                message.write(new DataOutputStream(bytes));
                out.writeByte(message.getType());
                out.writeInt(bytes.size());
                out.write(bytes.toByteArray());
            }
            this.messages.removeAllElements();
        }
    }
}

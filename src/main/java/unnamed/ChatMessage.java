package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Chat text sent between players. Its type code is -1.
 */
public final class ChatMessage implements Transferable {

    // # public members.

    public String from = "";
    public String to = "";
    public String text = "";
    public Date sentAt = new Date();
    public boolean isRead;
    public int messageType;

    // # constructors.

    /**
     * Creates a new instance of a <code>ChatMessage</code>.
     */
    public ChatMessage() {}


    /**
     * @param from the sender.
     * @param to the receiver.
     * @param text the message text.
     * @param sentAt the sending time.
     */
    public ChatMessage(String from, String to, String text, Date sentAt) {
        this.from = from;
        this.to = to;
        this.text = text;
        this.sentAt = sentAt;
    }

    // # transferability.

    public final byte getType() {return -1;}


    /**
     * Writes this message to the given data output stream.
     * 
     * @param out the stream to which the message should be written.
     * @throws IOException if the write fails.
     */
    public final void write(DataOutputStream out) throws IOException {
        // The order must match read: from, to, text, then the send time as epoch milliseconds.
        // isRead and messageType are not sent. writeUTF rejects strings over 65535 encoded bytes.
        out.writeUTF(this.from);
        out.writeUTF(this.to);
        out.writeUTF(this.text);
        out.writeLong(this.sentAt.getTime());
    }

    /**
     * Reads this message from the given data input stream.
     * 
     * @param in the stream from which the message should be read.
     * @throws IOException if the read fails.
     */
    public final void read(DataInputStream in) throws IOException {
        this.from = in.readUTF();
        this.to = in.readUTF();
        this.text = in.readUTF();
        // Same order as write. A short stream ends in an IOException and leaves the fields read so
        // far replaced.
        this.sentAt = new Date(in.readLong());
    }

    // # public interface - II.

    public final String toString() {
        return "[" + this.sentAt + "] " + this.from + " -> " +
            this.to + ": " + this.text;
    }
}

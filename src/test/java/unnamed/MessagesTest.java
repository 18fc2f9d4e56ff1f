/*
 * Writes each message into memory with its own write, reads the bytes back into a second object,
 * and checks that every field survives.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Date;

import org.junit.Test;

/** Moves and chat written and read back in the wire format. */
public class MessagesTest {

    /**
     * Reading adds to what the target already holds, which the second half of moveMessageRoundTrip
     * relies on.
     */
    private static void roundTrip(Transferable from, Transferable to) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        from.write(new DataOutputStream(bytes));
        to.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }

    @Test
    public void moveMessageRoundTrip() throws Exception {
        MoveMessage sent = new MoveMessage();
        sent.text = "Game over.";
        sent.addMove((byte) -1, (byte) -1, (byte) 2, (byte) 4);
        sent.addMove((byte) 1, (byte) 2, (byte) 3, (byte) 5);
        MoveMessage read = new MoveMessage();
        roundTrip(sent, read);
        assertEquals("Game over.", read.text);
        assertEquals(2, read.getMoves().size());
        // Each move reads back as a four-byte array, in the order it was added.
        assertArrayEquals(new byte[] {1, 2, 3, 5}, (byte[]) read.getMoves().elementAt(1));

        // Without a text the flag is false: the read keeps its text and adds to its moves.
        sent.text = null;
        sent.clearMoves();
        sent.addMove((byte) -1, (byte) -1, (byte) 7, (byte) 7);
        roundTrip(sent, read);
        assertEquals("Game over.", read.text);
        // The two moves kept from the first read plus one new move make three.
        assertEquals(3, read.getMoves().size());
        assertArrayEquals(new byte[] {-1, -1, 7, 7}, (byte[]) read.getMoves().elementAt(2));
    }

    @Test
    public void chatMessageRoundTrip() throws Exception {
        ChatMessage read = new ChatMessage();
        // The date is kept to the millisecond, so 1234567 reads back unchanged.
        roundTrip(new ChatMessage("12", "34", "hello", new Date(1234567L)), read);
        assertEquals("12", read.from);
        assertEquals("34", read.to);
        assertEquals("hello", read.text);
        assertEquals(1234567L, read.sentAt.getTime());
    }
}

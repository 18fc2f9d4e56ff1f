/*
 * Worker thread that sends queued Player requests by HTTP POST, one at a time, and passes the
 * parsed response records to a results vector. Other threads add to pending and notify it. run
 * takes the first element and retries until a response arrives or 35 seconds pass. It then removes
 * the element, appends the record array to results and notifies the waiters there. The pending
 * lock is held for the whole drain, including network waits and retry sleeps.
 */
package unnamed;

import com.cotopia.games.midp.Games;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class NetworkThread extends Thread {

	private Vector pending;
	private Vector results;
    private Games game;
    private boolean failed = false;

    public NetworkThread(Games game, Vector pending, Vector results) {
        this.game = game;
        this.pending = pending;
        this.results = results;
    }

    public final void run() {
        while (true) {
            synchronized (this.pending) {
                // wait releases the pending lock, so producers can add requests while the queue is
                // empty.
                while (this.pending.size() == 0) {
                    try { this.pending.wait(); }
                    catch (InterruptedException ignored)  { }
                }
                while (this.pending.size() > 0) {
                    Player p = (Player) this.pending.firstElement();
                    RecordStream[] records = null;
                    final long time = System.currentTimeMillis();
                    // retry every 5 seconds, give up after 35 seconds with a failure record
                    while (records == null) {
                        records = this.sendRequest(p);
                        if (records == null) {
                            if (time + 35000L < System.currentTimeMillis()) {
                                records = new RecordStream[1];
                                // This synthetic record ends the retry loop, so the request is
                                // still removed and its waiters are still notified.
                                records[0] = RecordStream.create(-1L, new byte[0], (byte) 100);
                                this.failed = true;
                                continue;
                            }
                            try { Thread.sleep(5000L);  }
                            catch (InterruptedException ignored) { }
                        }
                    }
                    this.pending.removeElement(p);
                    synchronized (this.results) {
                        this.results.addElement(records);
                        this.results.notifyAll();
                    }
                }
            }
            // The error is shown outside the pending lock, once per drained queue, however many
            // requests timed out.
            if (!this.failed) continue;
            this.failed = false;
            this.game.showErrorMessage("Internet connection failure.");
        }
    }

    /**
     * Returns null on any exception, and run treats that as a reason to retry. The request body is
     * the client token as UTF, the game type byte, a request id int, the byte 1, and then whatever
     * the Player writes.
     */
    private RecordStream[] sendRequest(Player p) {
        HttpConnection conn = null;
        DataInputStream in = null;
        DataOutputStream out = null;
        RecordStream[] records = null;
        try {
            String urlString = p.url != null ? p.url : "http://core.example/MobileService/play.game";
            conn = (HttpConnection)Connector.open(urlString, Connector.READ_WRITE);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "close");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            out = conn.openDataOutputStream();
            ClientInfo.prepare();
            out.writeUTF(ClientInfo.current.token);
            out.writeByte(this.game.gameType);
            out.writeInt(Games.getRequestId());
            out.writeByte(1);
            p.write(out);
            out.flush();
            out.close();
            out = null;
            in = conn.openDataInputStream();
            RecordStream[] received = readRecords(in);
            in.close();
            in = null;
            conn.close();
            records = received;
        }
        catch (Exception ignored) {
        }
        finally {
            // Closes whatever the try block left open after a failure; close errors are ignored.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception exception) {
            }
            System.gc();
        }
        return records;
    }

    /**
     * Response layout: an int count, then for each record a long id, a type byte, an int length
     * and that many payload bytes. A negative count or length, or a stream that ends early,
     * throws, so sendRequest returns null.
     */
    private static RecordStream[] readRecords(DataInputStream inputStream) throws IOException {
        int count = inputStream.readInt();
        if (count < 0) {
            throw new IOException();
        }
        Vector list = new Vector();
        int read = 0;
        while (read < count) {
            long id = inputStream.readLong();
            byte type = inputStream.readByte();
            byte[] payload = readBytes(inputStream, inputStream.readInt());
            list.addElement(RecordStream.create(id, payload, type));
            ++read;
        }
        RecordStream[] records = new RecordStream[list.size()];
        list.copyInto(records);
        return records;
    }

    private static byte[] readBytes(DataInputStream in, int length) throws IOException {
        if (length < 0) {
            throw new IOException();
        }
        // Reads in chunks of at most 1024 bytes because read may return fewer bytes than asked. A
        // 2500-byte payload takes at least three reads: 1024, 1024 and 452. A zero length skips
        // the loop and returns an empty array.
        byte[] chunk = new byte[Math.min(length, 1024)];
        ByteArrayOutputStream buf = new ByteArrayOutputStream(chunk.length);
        int remaining = length;
        while (remaining > 0) {
            int r = in.read(chunk, 0, Math.min(remaining, chunk.length));
            if (r < 0) {
                throw new EOFException();
            }
            buf.write(chunk, 0, r);
            remaining -= r;
        }
        return buf.toByteArray();
    }
}

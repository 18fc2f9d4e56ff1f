package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * Reads the payload of one response record and carries that record's id and type byte.
 */
public final class RecordStream extends DataInputStream {

    public byte type;
    public long id;

    private RecordStream(long recipient, ByteArrayInputStream sourceHistory, byte sourceScreen) {
        super(sourceHistory);
        this.id = recipient;
        this.type = sourceScreen;
    }

    /**
     * The sender becomes id and source becomes type. The byte array is wrapped by the stream.
     */
    public static RecordStream create(long sender, byte[] sourceType, byte source) {
        ByteArrayInputStream purgeRes = new ByteArrayInputStream(sourceType);
        return new RecordStream(sender, purgeRes, source);
    }

    public final String toString() {
        return super.toString();
    }
}

/*
 * A DataInputStream over the payload bytes of one response record, carrying the record's id and
 * type so callers can check them before reading fields from the stream.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class RecordStream extends DataInputStream {

    public byte type;
    public long id;

    private RecordStream(long id, ByteArrayInputStream payload, byte type) {
        super(payload);
        this.id = id;
        this.type = type;
    }

    /**
     * The payload array is wrapped by the stream.
     */
    public static RecordStream create(long id, byte[] payload, byte type) {
        return new RecordStream(id, new ByteArrayInputStream(payload), type);
    }

    public final String toString() {
        return super.toString();
    }
}

/*
 * Contract for messages that write and read themselves on data streams and report a type byte.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract interface Transferable
{
  public abstract void write(DataOutputStream out)
    throws IOException;

  public abstract void read(DataInputStream in)
    throws IOException;

  public abstract byte getType();
}

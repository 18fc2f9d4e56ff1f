/*
 * Carries a list of moves, each a four-byte array of two row/column pairs, plus optional text, and
 * serialises them. The stream holds a presence flag, the UTF text when present, one count byte,
 * then four bytes per move, and read expects exactly this order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public final class MoveMessage
  implements Transferable
{
  public String text = null;
  private Vector moves = new Vector(2);

  public final void addMove(byte r1, byte c1, byte r2, byte c2)
  {
    byte[] moveArr = { r1, c1, r2, c2 };
    this.moves.addElement(moveArr);
  }

  public final void clearMoves()
  {
    this.moves.removeAllElements();
  }

  public final Vector getMoves()
  {
    return this.moves;
  }

  public final void write(DataOutputStream os)
    throws IOException
  {
    if (this.text == null)
      os.writeBoolean(false);
    else {
      os.writeBoolean(true);
      os.writeUTF(this.text);
    }

    os.writeByte(this.moves.size());
    if (this.moves.size() > 0)
    {
      Enumeration enums = this.moves.elements();
      byte[] moveArr = null;
      while (enums.hasMoreElements()) {
        moveArr = (byte[])enums.nextElement();
        os.writeByte(moveArr[0]);
        os.writeByte(moveArr[1]);
        os.writeByte(moveArr[2]);
        os.writeByte(moveArr[3]);
      }
    }
  }

  public final void read(DataInputStream is)
    throws IOException
  {
    // read appends to the existing list and replaces text only when the flag is set, so a reused
    // instance keeps its earlier moves.
    if (is.readBoolean()) {
      this.text = is.readUTF();
    }

    byte moveCount = is.readByte();

    for (int i = 0; i < moveCount; i++) {
      byte[] moveArr = new byte[4];
      moveArr[0] = is.readByte();
      moveArr[1] = is.readByte();
      moveArr[2] = is.readByte();
      moveArr[3] = is.readByte();
      this.moves.addElement(moveArr);
    }
  }

  public final String toString()
  {
    return super.toString();
  }

  public final byte getType()
  {
    return -2;
  }
}

package unnamed;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The arrow keys move the cursor on the mirrored board and wrap at the edges. */
public class CursorTest {

    private static byte[] cursor;

    @Test
    public void arrowsMoveAndWrap() throws Exception {
        Phone.start(30);
        cursor = ((TimedGameSession) Phone.play("Play robot").game).getCursor();
        byte row = cursor[0];
        byte col = cursor[1];

        // UP raises the row and LEFT the column, since the board is drawn mirrored.
        press(Canvas.UP, row + 1, col);
        press(Canvas.LEFT, row + 1, col + 1);
        press(Canvas.DOWN, row, col + 1);
        press(Canvas.RIGHT, row, col);

        for (int i = 0; i < row; i++) {
            press(Canvas.DOWN, row - i - 1, col);
        }
        press(Canvas.DOWN, 7, col);
        press(Canvas.UP, 0, col);
        for (int i = 0; i < col; i++) {
            press(Canvas.RIGHT, 0, col - i - 1);
        }
        press(Canvas.RIGHT, 0, 7);
        press(Canvas.LEFT, 0, 0);
    }

    private static void press(int gameAction, int row, int col) {
        Phone.key(gameAction);
        byte[] expected = {(byte) row, (byte) col};
        Phone.waitUntil("cursor at " + row + "," + col, () -> Arrays.equals(cursor, expected),
            2000);
    }
}

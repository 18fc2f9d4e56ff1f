package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** FIRE places a stone: legal, illegal, and when the opponent then cannot move. */
public class PlaceStoneTest {

    @Test
    public void fireOnIllegalLegalAndPassingCells() throws Exception {
        Phone.start(30);
        BoardView view = Phone.play("Play robot");
        TimedGameSession session = (TimedGameSession) view.game;
        Board board = session.getBoard();

        // (2,2) flips nothing: INVALID, and the board stays as it was.
        byte[][] before = copy(board.getCells());
        Phone.moveTo(view, 2, 2);
        Phone.key(Canvas.FIRE);
        Phone.waitUntil("INVALID", () -> "INVALID".equals(view.message), 2000);
        assertArrayEquals(before, board.getCells());
        assertTrue(session.isMyTurn());

        // (2,4) flips (3,4); the robot answers at (2,3), its first legal cell, flipping (3,3).
        Phone.moveTo(view, 2, 4);
        Phone.key(Canvas.FIRE);
        Phone.waitUntil("the robot's reply", () -> board.getCell((byte) 2, (byte) 3) == 1, 5000);
        assertEquals(127, board.getCell((byte) 2, (byte) 4));
        assertEquals(127, board.getCell((byte) 3, (byte) 4));
        assertEquals(1, board.getCell((byte) 3, (byte) 3));
        Phone.waitUntil("the player's turn", session::isMyTurn, 2000);

        // Black B W B on row 7: white at (7,7) leaves black no move, so white plays again.
        for (byte[] row : board.getCells()) {
            Arrays.fill(row, (byte) 0);
        }
        board.getCells()[7][4] = 1;
        board.getCells()[7][5] = 127;
        board.getCells()[7][6] = 1;
        Phone.moveTo(view, 7, 7);
        Phone.key(Canvas.FIRE);
        Phone.waitUntil("UNFINISHED", () -> "UNFINISHED".equals(view.message), 2000);
        assertEquals(127, board.getCell((byte) 7, (byte) 6));
        assertTrue(session.isMyTurn());
        assertTrue(view.showBar);
    }

    private static byte[][] copy(byte[][] cells) {
        byte[][] copy = new byte[8][];
        for (int i = 0; i < 8; i++) {
            copy[i] = cells[i].clone();
        }
        return copy;
    }
}

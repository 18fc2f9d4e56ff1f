/*
 * Checks Board's rules directly, with no MIDlet: each test writes a position into getCells' array,
 * plays one move through move, and checks makeMove's result, the cells and the turn. JUnit gives
 * each test a new Board.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

/** The rules that placing and replaying stones rest on. */
public class BoardTest {

    private final Board board = new Board();

    /**
     * Takes row, column pairs: place(1, 3, 4, 3, 5) sets (3,4) and (3,5) to 1.
     */
    private void place(int value, int... cells) {
        for (int i = 0; i < cells.length; i += 2) {
            board.getCells()[cells[i]][cells[i + 1]] = (byte) value;
        }
    }

    private byte move(int row, int col) {
        return board.makeMove((byte) -1, (byte) -1, (byte) row, (byte) col);
    }

    private void clear() {
        for (byte[] row : board.getCells()) {
            Arrays.fill(row, (byte) 0);
        }
    }

    @Test
    public void legalTakenAndNoFlipMoves() {
        // (3,3) is taken at the start and (0,0) flips nothing, so both give 2 and keep the turn
        // with 127.
        assertEquals(2, move(3, 3));
        assertEquals(2, move(0, 0));
        assertEquals(0, board.getCell((byte) 0, (byte) 0));
        assertEquals(127, board.getCurrentColor());

        assertEquals(1, move(2, 4));
        assertEquals(127, board.getCell((byte) 3, (byte) 4));
        assertEquals(1, board.getCurrentColor());
        assertEquals(1, ((MoveMessage) board.getMoves()).getMoves().size());
    }

    @Test
    public void offTheBoardThrows() {
        for (int[] cell : new int[][] {{8, 0}, {0, 8}, {-1, 0}, {0, -1}}) {
            try {
                move(cell[0], cell[1]);
                fail("no exception for " + cell[0] + "," + cell[1]);
            } catch (InvalidPositionException expected) {
            }
        }
    }

    @Test
    public void flipsAlongEveryClosedLineOnly() {
        clear();
        // From (3,3), 127 closes the lines east and north. West meets 127 at once, and (2,2) and
        // (4,3) lead to empty cells, so they stay 1.
        place(1, 3, 4, 3, 5, 2, 3, 2, 2, 4, 3);
        place(127, 3, 6, 1, 3, 3, 2);
        move(3, 3);
        byte[][] expected = new byte[8][8];
        for (int[] cell : new int[][] {{3, 3}, {3, 4}, {3, 5}, {3, 6}, {2, 3}, {1, 3}, {3, 2}}) {
            expected[cell[0]][cell[1]] = 127;
        }
        expected[2][2] = 1;
        expected[4][3] = 1;
        assertArrayEquals(expected, board.getCells());
        assertArrayEquals(new byte[] {3, 3}, board.getLastMove()[0]);
    }

    @Test
    public void opponentWithoutMoveLeavesTheTurn() {
        clear();
        place(1, 7, 4, 7, 6);
        place(127, 7, 5);
        // (7,7) flips (7,6) and leaves 1 no move, so the result is 0 and 127 plays again.
        assertEquals(0, move(7, 7));
        assertEquals(127, board.getCurrentColor());
    }

    @Test
    public void gameEndsInWinLossOrTie() {
        // 127 ends with (0,0) to (0,2), and then neither side can move. Against zero, four and
        // three 1s, that gives 3, 4 and 5: a win, a loss and a tie.
        int[][] blacks = {{}, {7, 7, 7, 6, 6, 7, 6, 6}, {7, 7, 7, 6, 6, 7}};
        for (int result = 3; result <= 5; result++) {
            clear();
            board.setCurrentColor(127);
            place(127, 0, 0);
            place(1, 0, 1);
            place(1, blacks[result - 3]);
            assertEquals(result, move(0, 2));
        }
    }
}

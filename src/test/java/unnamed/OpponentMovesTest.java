package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The opponent's moves replay 1.5 s apart, the last one highlighted, then our turn. */
public class OpponentMovesTest {

    @Test
    public void movesReplayApartThenTurnAndTimeBar() throws Exception {
        Phone.start(30);
        Phone.Opponent opponent = Phone.Opponent.join();
        BoardView view = Phone.await(BoardView.class, null);
        TimedGameSession session = (TimedGameSession) view.game;
        Board board = session.getBoard();

        Phone.moveTo(view, 2, 4);
        Phone.key(Canvas.FIRE);
        MoveMessage sent = new MoveMessage();
        sent.read(opponent.receive(-2));
        assertArrayEquals(new byte[] {-1, -1, 2, 4}, (byte[]) sent.getMoves().elementAt(0));
        Phone.waitUntil("the time bar to hide", () -> !view.showBar, 2000);

        // A response left at the head of the queue for a player whose thread has ended holds up
        // no one: the polling thread still takes its own.
        ((Vector) Phone.field(session.game, "results")).insertElementAt(
            new RecordStream[] {RecordStream.create(0L, new byte[0], (byte) 0)}, 0);
        MoveMessage reply = new MoveMessage();
        reply.addMove((byte) -1, (byte) -1, (byte) 2, (byte) 3);
        reply.addMove((byte) -1, (byte) -1, (byte) 2, (byte) 2);
        opponent.send(reply);
        Phone.waitUntil("the first move", () -> board.getCell((byte) 2, (byte) 3) == 1, 5000);
        long first = System.currentTimeMillis();
        Phone.waitUntil("the second move", () -> board.getCell((byte) 2, (byte) 2) != 0, 3000);
        assertTrue(System.currentTimeMillis() - first >= 1300);

        byte[] cursor = session.getCursor();
        Phone.waitUntil("the last move highlighted",
            () -> Arrays.equals(cursor, new byte[] {2, 2}), 2000);
        assertTrue(session.isMyTurn());
        assertTrue(view.showBar);
        assertEquals(127, board.getCell((byte) 2, (byte) 3));
    }
}

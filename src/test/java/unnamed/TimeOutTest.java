/*
 * Drives a game to a timeout: once a second player joins and the board view shows, it waits for
 * the bar's filled-segment count to rise above one and then fall, and expects the "Time out.."
 * dialog, a give-up message reaching the opponent, and an end menu led by "Main menu".
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.cotopia.games.midp.MessageDialog;

import org.junit.Test;

/** The time bar counts down; at its end the game is given up and "Time out.." shows. */
public class TimeOutTest {

    @Test
    public void timeBarRunsOutIntoTimeOutAndTheEndMenu() throws Exception {
        Phone.start(2);
        Phone.Opponent opponent = Phone.Opponent.join();
        BoardView view = Phone.await(BoardView.class, null);

        Phone.waitUntil("the bar to start", () -> count(view) > 1, 3000);
        // Taking this reading only after the count has passed one means the later drop shows a
        // countdown.
        int start = count(view);
        Phone.waitUntil("the bar to count down", () -> count(view) < start, 3000);
        MessageDialog dialog = Phone.await(MessageDialog.class, null);
        assertEquals("Time out..", Phone.field(dialog, "text"));
        MoveMessage told = new MoveMessage();
        told.read(opponent.receive(-2));
        assertEquals("Your opponent gave up.", told.text);

        Phone.command("OK");
        assertEquals("Main menu", Phone.awaitList("Play again").getString(0));
    }

    private static int count(BoardView view) {
        try {
            return (Integer) Phone.field(view, "filledSegments");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

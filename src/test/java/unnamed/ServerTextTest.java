/*
 * Has the opponent post with its leaving flag set. It then checks that the MIDlet shows the
 * server's text in a dialog, stops polling, and ends on the end menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cotopia.games.midp.MessageDialog;

import org.junit.Test;

/** A server text in a move message stops the game and shows 5 s later; OK ends it. */
public class ServerTextTest {

    @Test
    public void opponentLeavingShowsTheServerText() throws Exception {
        Phone.start(30);
        Phone.Opponent opponent = Phone.Opponent.join();
        BoardView view = Phone.await(BoardView.class, null);

        opponent.player.leaving = true;
        opponent.post();
        long left = System.currentTimeMillis();
        MessageDialog dialog = Phone.await(MessageDialog.class, null);
        // 4.5 s rather than 5 leaves half a second of slack.
        assertTrue(System.currentTimeMillis() - left >= 4500);
        assertEquals("Your opponent gave up.", Phone.field(dialog, "text"));
        // The polling thread is read by reflection from the current game.
        Thread polling = (Thread) Phone.field(view.game.game.getCurrentGame(), "pollingThread");
        Phone.waitUntil("the game to stop polling", () -> !polling.isAlive(), 3000);

        Phone.command("OK");
        assertEquals("Main menu", Phone.awaitList("Play again").getString(0));
    }
}

/*
 * Gives up against a joined player, then checks both the end menu and what the opponent's next
 * type -2 record holds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Give up tells the opponent and opens the end-of-game menu. */
public class GiveUpTest {

    @Test
    public void giveUpTellsTheOpponent() throws Exception {
        Phone.start(30);
        Phone.Opponent opponent = Phone.Opponent.join();

        Phone.key(Canvas.GAME_B);
        Phone.choose("Give up");
        assertEquals("Main menu", Phone.awaitList("Play again").getString(0));
        MoveMessage told = new MoveMessage();
        // Read as a MoveMessage, the record carries only the server text, with no moves.
        told.read(opponent.receive(-2));
        assertEquals("Your opponent gave up.", told.text);
        assertEquals(0, told.getMoves().size());
    }
}

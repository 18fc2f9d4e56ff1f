/*
 * Reaches the end menu three times by giving up through GAME_A's menu, and checks one of its three
 * items each time: first against a joined player, then against the robot.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

import org.junit.Test;

/** The end-of-game menu: Message opponent, Play again and Main menu. */
public class EndMenuTest {

    @Test
    public void endMenuItems() throws Exception {
        Phone.start(30);
        Phone.Opponent opponent = Phone.Opponent.join();
        giveUp();
        Phone.choose("Message opponent");
        Phone.send("good game");
        Phone.await(List.class, "Reversi");
        ChatMessage received = new ChatMessage();
        received.read(opponent.receive(-1));
        assertEquals("good game", received.text);

        // A set opponent name ("robot") skips the game type list.
        BoardView first = Phone.play("Play robot");
        giveUp();
        Phone.choose("Play again");
        BoardView second = Phone.await(BoardView.class, null);
        // Play again opens a new board, with 127 at (3,3) as at the start.
        assertNotSame(first, second);
        assertEquals(127, second.game.getBoard().getCell((byte) 3, (byte) 3));

        giveUp();
        Phone.choose("Main menu");
        Phone.await(List.class, "Reversi");
    }

    /**
     * Waits for the list that holds Play again, which is the end menu.
     */
    private static void giveUp() {
        Phone.key(Canvas.GAME_A);
        Phone.choose("Give up");
        Phone.awaitList("Play again");
    }
}

/*
 * Opens the game menu four times, twice with GAME_A and twice with GAME_B. Each time it takes a
 * different item and waits for the screen that item leads to.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

/** GAME_A or GAME_B opens the game menu: Back, Show chat, Send message, Give up. */
public class GameMenuTest {

    @Test
    public void gameMenuItemsLeadToTheirScreens() throws Exception {
        Phone.start(30);
        Phone.play("Play robot");

        Phone.key(Canvas.GAME_A);
        List menu = Phone.awaitList("Give up");
        assertEquals(4, menu.size());
        Phone.choose("Back");
        Phone.await(BoardView.class, null);

        Phone.key(Canvas.GAME_B);
        Phone.choose("Show chat");
        Phone.await(Form.class, "Show chat");
        // OK on the chat form and Cancel on the text box both lead back to the board.
        Phone.command("OK");
        Phone.await(BoardView.class, null);

        Phone.key(Canvas.GAME_A);
        Phone.choose("Send message");
        Phone.await(TextBox.class, "Send message");
        Phone.command("Cancel");
        Phone.await(BoardView.class, null);

        Phone.key(Canvas.GAME_B);
        Phone.choose("Give up");
        // The end menu lists Main menu first.
        assertEquals("Main menu", Phone.awaitList("Play again").getString(0));
    }
}

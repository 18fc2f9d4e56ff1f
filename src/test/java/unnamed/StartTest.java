/*
 * Starts the MIDlet against a local server, checks the main menu, then opens Help.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.List;

import org.junit.Test;

/** The MIDlet starts on the main menu, and Help shows the help text. */
public class StartTest {

    @Test
    public void mainMenuAndHelp() throws Exception {
        Phone.start(30);
        List menu = Phone.await(List.class, "Reversi");
        // Two items, Play first; Help is chosen below.
        assertEquals(2, menu.size());
        assertEquals("Play", menu.getString(0));

        Phone.choose("Help");
        Alert help = Phone.await(Alert.class, "Help");
        // Only the start of the help text is checked.
        assertTrue(help.getString().startsWith("The current player will see a time-bar"));
    }
}

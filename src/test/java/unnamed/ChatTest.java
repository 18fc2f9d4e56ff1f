/*
 * Drives chat through the screens against a second player that posts to the server. GAME_A's menu
 * opens the text box, and the opponent reads what arrives as type -1 records.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

/** Chat sent (OK sends, Cancel does not) and received (newest first, no empty text). */
public class ChatTest {

    @Test
    public void chatBothWays() throws Exception {
        Phone.start(30);
        Phone.Opponent opponent = Phone.Opponent.join();

        Phone.key(Canvas.GAME_A);
        Phone.choose("Send message");
        Phone.await(TextBox.class, "Send message").setString("not sent");
        // Cancel must send nothing: the first chat record the opponent reads below is "hi".
        Phone.command("Cancel");
        Phone.await(BoardView.class, null);
        Phone.key(Canvas.GAME_A);
        Phone.choose("Send message");
        Phone.send("hi");
        Phone.await(BoardView.class, null);
        ChatMessage received = new ChatMessage();
        received.read(opponent.receive(-1));
        assertEquals("hi", received.text);

        // The empty text must not show in the log, which puts the newest first. The chat form
        // opens with no key press.
        for (String text : new String[] {"hello", "second", "", "third"}) {
            opponent.send(new ChatMessage("opponent", "", text, new Date()));
        }
        Form log = Phone.await(Form.class, "Show chat");
        Phone.waitUntil("three texts in the log", () -> log.size() == 3, 5000);
        assertEquals("third", ((StringItem) log.get(0)).getText());
        assertEquals("second", ((StringItem) log.get(1)).getText());
        assertEquals("hello", ((StringItem) log.get(2)).getText());

        // The log's own Send message command opens the text box.
        Phone.command("Send message");
        Phone.await(TextBox.class, "Send message");
    }
}

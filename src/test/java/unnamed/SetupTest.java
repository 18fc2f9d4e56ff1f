package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** The game type list, and the friend form whose Cancel goes back and whose OK plays. */
public class SetupTest {

    @Test
    public void friendFormCancelsToTheListAndPlaysTheName() throws Exception {
        Phone.start(30);
        Phone.choose("Play");
        List types = Phone.await(List.class, "Select game type:");
        assertEquals("Play anyone", types.getString(0));
        assertEquals("Play robot", types.getString(1));

        Phone.choose("Play friend");
        Phone.await(Form.class, "Private game setup");
        Phone.command("Cancel");
        Phone.choose("Play friend");

        // The server starts a robot game for the opponent name "robot", so the board shows.
        Form form = Phone.await(Form.class, "Private game setup");
        ((TextField) form.get(0)).setString("robot");
        Phone.command("OK");
        assertEquals(127, Phone.await(BoardView.class, null).game.getBoard().getCurrentColor());
    }
}

/*
 * Runs the custom-game setup before play. begin finishes at once when the session already names an
 * opponent; otherwise it shows a list of game types. commandAction then records the choice in the
 * session and calls customGameSetupFinished. The private-game choice first goes through a form
 * that asks for the opponent's name. The session passed to begin is kept and used by every later
 * command, so begin must run first.
 */
package unnamed;

import com.cotopia.games.midp.GameSetup;
import com.cotopia.games.midp.Games;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

public final class SetupScreen implements CommandListener {

    // # members.

    private Games game;
    private Display display;
    private GameSetup session;
    private List gameTypeList;
    private TextField opponentField;

    // # constructor.

    public SetupScreen(Games game) {
        this.game = game;
        this.display = game.getDisplay();
    }

    // # public interface.

    public final void begin(GameSetup session) {
        this.session = session;
        this.session.setCustomSetup(true);
        // A null name and an empty name both count as missing and lead to the menu.
        if (this.session.getOpponentName() != null
            && this.session.getOpponentName().equals("") == false) {
            this.game.customGameSetupFinished();
            return;
        }

        this.showGameTypeMenu();
    }

    // # private API.

    private void showGameTypeMenu() {
        this.gameTypeList = new List("Select game type:", Choice.IMPLICIT,
            new String[] {"Play anyone", "Play robot", "Play friend"}, null);
        this.gameTypeList.setCommandListener(this);
        this.display.setCurrent(this.gameTypeList);
    }

    // # implementing CommandListener.

    /**
     * Reacts to the game type selection user action.
     * 
     * @param command the command.
     * @param d the displayable which caused this service call.
     */
    public final void commandAction(Command command, Displayable d) {
        if (d == this.gameTypeList) {
            int index = this.gameTypeList.getSelectedIndex();
            // Index 0 sets no name and index 1 sets the robot opponent; both finish straight away.
            // Index 2 waits for the form instead.
            if (index == 1) {
                this.session.setOpponentName("robot");
            }
            else if (index == 2) {
                Form f = new Form("Private game setup");
                // The field takes up to 16 characters, typed under the platform's email-address
                // input constraint.
                this.opponentField = new TextField("Opponent name:", "", 16,
                    TextField.EMAILADDR);
                f.append(this.opponentField);
                Command okCommand = new Command("OK", "OK",
                    Command.OK, 1);
                Command cancelCommand = new Command("Cancel", "Cancel",
                    Command.CANCEL, 1);
                f.addCommand(okCommand);
                f.addCommand(cancelCommand);
                f.setCommandListener(this);
                this.display.setCurrent(f);
                // Returning here keeps setup open until the form's OK or Cancel comes back to this
                // method.
                return;
            }

            // finish the configuration:
            this.game.customGameSetupFinished();
            return;
        }

        // Commands from the form are told apart by label. OK takes the typed name, which may be
        // empty, and finishes setup. Any other command, such as Cancel, shows the game-type list
        // again.
        if (command.getLabel().equals("OK")) {
            this.session.setOpponentName(this.opponentField.getString());
            this.game.customGameSetupFinished();
            return;
        }

        this.showGameTypeMenu();
    }

}

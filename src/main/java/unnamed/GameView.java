package unnamed;

import com.cotopia.games.midp.MessageDialog;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Base canvas for a 240x240 board centred on the screen. screenState tells commandAction which
 * screen is showing: 100 game, 101 game menu, 102 post-game menu, 103 chat input, 104 chat log,
 * 105 message dialog.
 */
public abstract class GameView extends GameCanvas implements CommandListener {

    // # members.

    private Display display;

    /**
     * The game instance which this canvas is viewing.
     */
    protected GameSession game;

    /**
     * The current tile set.
     */
    protected TileSet tileSet;

    /**
     * The number of filled time-bar segments.
     */
    private int filledSegments = 0;
    private int canvasWidth;
    private int canvasHeight;

    /**
     * The board canvas origin.
     */
    protected int originX = 0;
    /**
     * The board canvas origin.
     */
    protected int originY = 0;

    private int barX;
    private int barY;
    private int barWidth;
    private int barHeight;
    private int barPadding;
    private int barIconSize;

    /**
     * A single string message which is drawn to the middle of this canvas.
     */
    protected String message;

    protected boolean showBar = false;
    protected boolean highlightPending = true;

    private byte screenState;
    private Form chatForm = new Form("");
    private Command okCommand = new Command("OK", Command.OK, 1);
    private Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);

    // # constructor.

    public GameView(Display display, boolean showBar) {
        // false keeps key events flowing to keyPressed instead of suppressing them.
        super(false);
        this.setFullScreenMode(true);
        this.display = display;
        this.showBar = showBar;
        this.canvasWidth = this.getWidth();
        this.canvasHeight = this.getHeight();

        // Centres the 240x240 layout. On a 176-pixel-wide screen originX is -32, so the board
        // overhangs both sides.
        this.originX = (this.canvasWidth - 240) / 2;
        this.originY = (this.canvasHeight - 240) / 2;
        this.barWidth = 110;
        this.barHeight = 4;
        this.barPadding = 1;
        this.barIconSize = 9;
        // The bar sits 65 and 227 pixels into the board area, 110 by 4 pixels.
        this.barX = 65 + this.originX;
        this.barY = 227 + this.originY;
        this.chatForm.setCommandListener(this);
        // This BACK-type "OK" returns to the game, while "Send message" opens the input box (see
        // state 104 in commandAction).
        this.chatForm.addCommand(new Command("OK", Command.BACK, 1));
        this.chatForm.addCommand(new Command("Send message", Command.OK, 1));
        this.chatForm.setTitle("Show chat");
    }

    // # public interface.

    /**
     * Sets this canvas display's game instance and calls repaint.
     * 
     * @param game the game instance to be viewed in this canvas.
     */
    public final void setGame(GameSession game) {
        this.game = game;
        repaint();
    }

    /**
     * Closes graphical resources and allows them to be garbage collected.
     */
    public final void dispose() {
        this.game = null;
        this.tileSet.releaseImages();
        this.tileSet = null;
        this.message = null;
        this.okCommand = null;
        this.cancelCommand = null;
        System.gc();
    }

    /**
     * Sets this view's tile set.
     * 
     * @param tileSet the set of tiles to draw to this canvas.
     */
    public void setTileSet(TileSet tileSet) {
        this.tileSet = tileSet;
    }

    /**
     * Paints the time-bar.
     * 
     * @param g the graphics object which is targeted at this canvas.
     */
    protected final void drawTimeBar(Graphics g) {
        // paint the bar background:
        g.setColor(0x023163);
        g.fillRect(
                this.barX, this.barY, this.barWidth, this.barHeight);

        // paint the bar foreground:
        int w = this.barIconSize + this.barPadding;
        // Each slot is 9 + 1 = 10 pixels, so drawing starts at barX + 110, the bar's right edge,
        // and moves left one slot per filled segment.
        int xo = this.barX + (w * 11);
        Image icon;
        // filledSegments must stay within 0..11. Counts above 10 leave icon null, and
        // Graphics.drawImage throws NullPointerException on a null image.
        for (int count = 0; count < this.filledSegments; count++) {
            icon = null;
            switch (count) {
                case 0:
                    icon = (Image) this.tileSet.getImage(
                            1005, -1);
                    break;
                case 1:
                case 2:
                    icon = (Image) this.tileSet.getImage(
                            1004, -1);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    icon = (Image) this.tileSet.getImage(
                            1003, -1);
                    break;
                case 8:
                case 9:
                    icon = (Image) this.tileSet.getImage(
                            1002, -1);
                    break;
                case 10:
                    icon = (Image) this.tileSet.getImage(
                            1001, -1);
                    break;
            }
            xo -= w;
            g.drawImage(icon, xo, this.barY, Graphics.LEFT | Graphics.TOP);
        }
    }


    /**
     * Gives up the game and shows a time-out message.
     */
    public final void onTimeout() {
        // The session stays open. The dialog's OK then leads to the post-game menu through state
        // 105.
        this.game.giveUp(false);
        this.showMessage("Time out..");
    }

    // # public interface - I.

    /**
     * Sets the number of lengths to be filled in the time bar.
     * 
     * @param filledSegments the number of filled lengths.
     */
    public final void setFilledSegments(byte filledSegments) {
        // Also re-shows a hidden bar, and repaints only the bar's region.
        this.filledSegments = filledSegments;
        this.showBar = true;
        this.repaint(this.barX, this.barY, this.barWidth, this.barHeight);
    }


    /**
     * Draws this canvas's background image at the board origin.
     * 
     * @param g the graphics object which is targeted at this canvas.
     */
    public final void drawBoardBackground(Graphics g) {
        g.drawImage((Image) this.tileSet.getImage(900, -1),
            this.originX, this.originY, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Reveals a previously removed time bar.
     */
    public final void refresh() {
        this.showBar = true;

        try {Thread.sleep(20L);} catch (InterruptedException ex) {}

        this.repaint();
    }

    /**
     * Hides the time bar.
     */
    public final void hideTimeBar() {
        this.showBar = false;
        this.repaint(this.barX, this.barY, this.barWidth, this.barHeight);
    }

    /**
     * Shows a message in case of the game not having finished yet ordinarily.
     * 
     * @param code the status code.
     * @param highlightPending whether the last move is to be highlighted on
     * the next paint.
     */
    public final void showStatus(byte code, boolean highlightPending) {
        // Codes other than 0 and 2 leave text null, which clears any shown message.
        this.highlightPending = highlightPending;
        String text = null;
        switch (code) {
            case 2:
                text = "INVALID";
                break;
            case 0:
                text = "UNFINISHED";
                break;
        }

        this.message = text;
        this.repaintAll();
    }

    // # public graphics interface.

    /**
     * Calculates the dirty rect according to motion from one cell to another.
     * 
     * @param fromRow the cell motion origin row.
     * @param fromColumn the cell motion origin column.
     * @param toRow the cell motion target row.
     * @param toColumn the cell motion target column.
     * @return int[] a 4 member array in the form of: [0] - x | [1] - y
     *               | [2] - width | [3] - height
     */
    public abstract int[] getDirtyRect(byte fromRow, byte fromColumn,
        byte toRow, byte toColumn);

    /**
     * Paints this whole canvas.
     */
    public final void repaintAll() {
        this.repaint(0, 0, this.canvasWidth, this.canvasHeight);
    }

    /**
     * Shows a modal window, giving feedback to the user.
     * 
     * @param msg the message.
     */
    public final void showMessage(String msg) {
        // State 105 makes the dialog's OK open the post-game menu.
        this.screenState = 105;
        MessageDialog dialog = new MessageDialog(this,
            "/res/g.png", msg, new Command("OK", Command.OK, 1));
        this.display.setCurrent(dialog);
    }

    /**
     * Paints the current message on a graphics context.
     * 
     * @param  g   the graphics object on which to paint the message.
     * @param  bc  the first colour used to paint the message.
     * @param  fc  the second colour used to paint the message.
     * @param  sc  the third colour used to paint the message.
     */
    protected final void drawMessage(Graphics g, int bc, int fc, int sc) {
        MessageDialog.paintMessage(g, this.message, bc, fc, sc, this.canvasWidth,
            this.canvasHeight, 0);
    }


    /**
     * Opens a user input screen.
     */
    public final void openChatInput() {
        this.screenState = 103;
        int maxSize = 100;
        TextBox messageBox = new TextBox("Send message", null, maxSize, TextField.ANY);

        // commandAction tells send from cancel by identity with okCommand, so the stored fields
        // must be the ones added here.
        this.okCommand = new Command("OK", Command.OK, 1);
        this.cancelCommand = new Command("Cancel", Command.CANCEL, 1);
        messageBox.addCommand(this.okCommand);
        messageBox.addCommand(this.cancelCommand);
        messageBox.setCommandListener(this);
        this.display.setCurrent(messageBox);
    }


    /**
     * Opens a window showing a received chat message.
     * 
     * @param chatMessage the chat message to show.
     */
    public final void showChat(ChatMessage chatMessage) {
        this.screenState = 104;
        if (chatMessage != null) {
            // a blank message only opens the window with the past messages:
            if (chatMessage.text.length() > 0) {
                // New messages go to index 0 so the log reads newest first. A null message just
                // shows the log.
                this.chatForm.insert(0, new StringItem(
                        "[" + chatMessage.from + "] : ", chatMessage.text));
            }
        }

        this.display.setCurrent(this.chatForm);
    }

    /**
     * Opens the home (actions) menu of the game.
     */
    public final void showGameMenu() {
        this.screenState = 101;
        String[] items = new String[] {
            "Back", "Show chat", "Send message", "Give up"
        };
        // only open the window if items are available:
        if (items.length == 0) {
            return;
        }

        // MIDP's List needs the image array to be null or as long as items, else it throws
        // IllegalArgumentException.
        List gameMenu = new List("Choose option:", Choice.IMPLICIT,
            items, (Image[]) this.game.getItems());
        gameMenu.setCommandListener(this);
        this.display.setCurrent(gameMenu);
    }

    /**
     * Shows the post-game menu.
     */
    public final void showPostGameMenu() {
        this.screenState = 102;
        String[] items = new String[] {
            "Main menu", "Play again", "Message opponent"
        };
        // only open the window if items are available:
        if (items.length == 0) {
            return;
        }

        List gameMenu = new List("Choose option:", Choice.IMPLICIT,
            items, null);
        gameMenu.setCommandListener(this);
        this.display.setCurrent(gameMenu);
    }

    // # implementing CommandListener.

    public void commandAction(Command command, Displayable currentWindow) {
        int index = 0;
        if (this.screenState == 101) {
            index = ((List) currentWindow).getSelectedIndex();

            // The index is passed as-is: 0 Back, 1 Show chat, 2 Send message, 3 Give up.
            // handleAction must follow this order.
            this.game.handleAction(index);
        }
        else if (this.screenState == 102) {
            index = ((List) currentWindow).getSelectedIndex();

            // 0 Main menu, 1 Play again, 2 Message opponent.
            this.game.handleEndAction(index);
        }
        else if (this.screenState == 105) {
            this.showPostGameMenu();
        }
        else if (this.screenState == 103) {
            // Any command other than this OK, such as Cancel, just returns to the game.
            if (command == this.okCommand) {
                this.game.sendToOpponent(
                        ((TextBox) currentWindow).getString());
            }

            this.returnToGame();
        }
        else if (this.screenState == 104) {
            // Only the form's "OK" command is BACK type. "Send message" lands in the else branch.
            if (command.getCommandType() == Command.BACK) {
                returnToGame();
            }
            else {
                openChatInput();
            }
        }

        System.gc();
    }

    /**
     * Returns to the game from any current menu or window.
     */
    public final void returnToGame() {
        // State 100 matches no branch in commandAction, so stray commands are ignored.
        this.screenState = 100;
        this.display.setCurrent(this);
    }
}

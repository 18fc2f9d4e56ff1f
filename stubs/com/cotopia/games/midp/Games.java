/*
 * Stand-in for the maker's game framework (com.cotopia.games.midp), which no registry serves:
 * the MIDlet base with the main menu, joining a game on the server, polling it and the
 * end-of-game targets. The requests go through the project's NetworkThread and RequestThread.
 */
package com.cotopia.games.midp;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import unnamed.ChatMessage;
import unnamed.MoveMessage;
import unnamed.NetworkThread;
import unnamed.Player;
import unnamed.RecordStream;
import unnamed.RequestThread;
import unnamed.SetupScreen;
import unnamed.Transferable;

public abstract class Games extends MIDlet implements CommandListener {

    private static int requestId = 0;

    public byte gameType;

    private String name;
    private String help;
    private Random random = new Random();

    /** Players waiting to be posted by the network thread, and the record arrays it read. */
    private Vector pending = new Vector();
    private Vector results = new Vector();
    private NetworkThread networkThread;

    private List mainMenu;
    private TextBox inboxBox;
    private Command okCommand = new Command("OK", Command.OK, 1);
    private Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);

    private GameSetup setup;
    private Player player;
    private GameInstance currentGame;

    public Games(String name, byte gameType, String help) {
        this.name = name;
        this.gameType = gameType;
        this.help = help;
    }

    protected abstract SetupScreen createSetupScreen();

    public abstract void playGame(GameSetup setup);

    public Display getDisplay() {
        return Display.getDisplay(this);
    }

    public static synchronized int getRequestId() {
        return ++requestId;
    }

    protected void startApp() {
        if (this.networkThread == null) {
            this.networkThread = new NetworkThread(this, this.pending, this.results);
            this.networkThread.start();
            exitGameToMainMenu();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void commandAction(Command command, Displayable d) {
        if (d == this.mainMenu) {
            if (this.mainMenu.getSelectedIndex() == 0) {
                this.setup = new GameSetup();
                createSetupScreen().begin(this.setup);
            } else {
                Alert alert = new Alert("Help", this.help, null, AlertType.INFO);
                alert.setTimeout(Alert.FOREVER);
                getDisplay().setCurrent(alert, this.mainMenu);
            }
        } else if (d == this.inboxBox) {
            if (command == this.okCommand) {
                this.setup.getGameSession().sendToOpponent(this.inboxBox.getString());
                new RequestThread(this, this.player, 0, 0, 0, this.pending, this.results).start();
            }
            exitGameToMainMenu();
        }
    }

    /** Asks the server for a game with the setup's opponent, polling until it answers with one. */
    public void customGameSetupFinished() {
        getDisplay().setCurrent(new Form("Waiting for an opponent"));
        this.player = new Player(System.getProperty("games.url"),
                this.random.nextLong() & Long.MAX_VALUE, this.setup.getOpponentName());
        new RequestThread(this, this.player, 0, -1, 1, this.pending, this.results).start();
    }

    /**
     * Type 1 starts the game, -2 and -1 hand a move or a chat to the game session, 0 is nothing.
     * A thread whose time is up (a single round) hands nothing on.
     */
    public void handleRecord(RecordStream record, RequestThread thread, boolean timedOut)
            throws IOException {
        if (timedOut) {
            return;
        }
        Transferable message = null;
        switch (record.type) {
            case 1:
                this.currentGame = new GameInstance(record.readLong(), this.player.playerId);
                this.setup.setPlayerId(record.readByte());
                this.setup.setTurnSeconds(record.readInt());
                thread.finish();
                playGame(this.setup);
                return;
            case -2:
                message = new MoveMessage();
                break;
            case -1:
                message = new ChatMessage();
                break;
            default:
                return;
        }
        message.read(record);
        this.setup.getGameSession().sendMessage(message);
    }

    public void startPollingServer(boolean unused) {
        RequestThread thread = new RequestThread(this, this.player, 0, -1, 1, this.pending,
                this.results);
        this.currentGame.pollingThread = thread;
        thread.start();
    }

    public GameInstance getCurrentGame() {
        return this.currentGame;
    }

    /** The player's next request carries the message. */
    public void sendTransferableToOponent(Transferable message) {
        this.player.addMessage(message);
    }

    public void giveUpGame() {
        this.currentGame.stop();
        this.player.leaving = true;
        new RequestThread(this, this.player, 0, 0, 0, this.pending, this.results).start();
    }

    public void exitGameToMainMenu() {
        this.mainMenu = new List(this.name, Choice.IMPLICIT, new String[] {"Play", "Help"}, null);
        this.mainMenu.setCommandListener(this);
        getDisplay().setCurrent(this.mainMenu);
    }

    public void playSameOpponentAgain() {
        String opponentName = this.setup.getOpponentName();
        this.setup = new GameSetup();
        this.setup.setOpponentName(opponentName);
        createSetupScreen().begin(this.setup);
    }

    /** A message box whose OK sends the text to the last opponent. */
    public void inboxMsgToOponent() {
        this.inboxBox = new TextBox("Message opponent", null, 100, TextField.ANY);
        this.inboxBox.addCommand(this.okCommand);
        this.inboxBox.addCommand(this.cancelCommand);
        this.inboxBox.setCommandListener(this);
        getDisplay().setCurrent(this.inboxBox);
    }

    public void showErrorMessage(String text) {
        Alert alert = new Alert("Error", text, null, AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        getDisplay().setCurrent(alert);
    }
}

package unnamed;

import com.cotopia.games.midp.GameSetup;
import com.cotopia.games.midp.Games;

import javax.microedition.lcdui.Display;

public class Reversi extends Games {

    public Reversi() {
        super("Reversi", (byte) 7,
                "The current player will see a time-bar on the bottom of the screen "
                + "and must execute a move before the time-bar disappears. "
                + "FIRE key places your stone on the board. "
                + "LEFT, RIGH, UP, and DOWN keys move the cursor around the playing board.");
    }

    protected final SetupScreen createSetupScreen() {
        return new SetupScreen(this);
    }

    /**
     * Plays a game of reversi once the game options have been set up.
     * 
     * @param setupData stores all data about how to set up the multiplayer
     * session
     */
    public void playGame(GameSetup setupData) {
        // free memory before the game is created:
        System.gc();

        // create the game:
        Board board = new Board();
        // The session is built before the view because the view's constructor takes isMyTurn() to
        // decide whether the time bar starts visible.
        ComputerGame gameSession = new ComputerGame(this, setupData.getPlayerId(), board, setupData.getTurnSeconds());
        BoardView gameWindow = new BoardView(super.getDisplay(), gameSession.isMyTurn());

        // create the tile set:
        ReversiTileSet tileSet = new ReversiTileSet();

        // assign the game listener the game window:
        gameSession.setListener(gameWindow);

        // assign the game instance to the view:
        gameWindow.setGame(gameSession);

        // assign the game instance to the session data:
        setupData.setGameSession(gameSession);

        // set the tile set and start playing:
        gameWindow.setTileSet(tileSet);
        // Polling starts only after listener, view and tile set are wired, since it may schedule a
        // TurnTimer that reports to the listener, which paints through the tile set.
        gameSession.startPolling();
        Display.getDisplay(this).setCurrent(gameWindow);
    }

}

package unnamed;

import com.cotopia.games.midp.Games;

import java.util.Timer;

/**
 * Adds a per-turn countdown: a Timer runs TurnTimer ticks that fill the time bar until the move is
 * sent.
 */
public abstract class TimedGameSession extends GameSession {

    // # members.

    /** The number of seconds allowed to each player per move. */
    private int turnSeconds;

    /** The object responsible for time-out ticking. */
    private Timer turnTimer;

    /** The id of the local player, 127 or 1. */
    private int playerId;

    private int opponentId;

    /**
     * A 2-byte array containing the description (row & column indexes) of the
     * cell or axis on which the movement cursor of the current player currently
     * is.
     */
    private byte[] cursor = new byte[2];

    private byte[] lastMove = null;

    // # constructor.

    /**
     * Sets up the player ID and passes the arguments on to its parent class
     * constructor.
     * 
     * @param game the host midlet.
     * @param playerId the id of the local player.
     * @param board the board instance.
     * @param turnSeconds the number of turn seconds per player.
     */
    public TimedGameSession(Games game,
        int playerId, Board board, int turnSeconds)
    {
        super(game, board);

        this.playerId = playerId;
        // Ids are 127 and 1. Any id other than 127 makes the opponent 127.
        this.opponentId = this.playerId == 127 ?
            1 : 127;

        this.turnSeconds = turnSeconds;
    }

    // # overriding GameSession.

    public void startPolling() {
        super.startPolling();

        // start the turn timer if the local player moves first:
        if (this.board.getCurrentColor() == this.playerId) {
            this.turnTimer = new Timer();
            TurnTimer.resetSegments();
            // The first turn ticks after one second, then every turnSeconds * 1000 / 11 ms. For
            // example, 22 seconds gives 2000 ms.
            this.turnTimer.scheduleAtFixedRate(
                    new TurnTimer(this.listener), 1000L,
                        ((this.turnSeconds * 1000) / 11));
        }
    }


    /**
     * Includes cancelling the game timer.
     */
    public final void release() {
        // The timer stays null until the local player's first turn starts.
        if (this.turnTimer != null) {
            this.turnTimer.cancel();
        }

        super.release();
    }

    // # public interface - I.

    /**
     * Called when the FIRE key is pressed on the board.
     */
    public abstract void submitMove();


    public final byte[] getCursor() {
        return this.cursor;
    }


    /**
     * @param x the x axis where to move.
     * @param y the y axis where to move.
     * @param px the x axis from where to move.
     * @param py the y axis from where to move.
     * @param partial whether to repaint only the target/source range instead
     * of the whole canvas.
     */
    public final void moveCursor(
        byte x, byte y, byte px, byte py, boolean partial)
    {
        // getCursor returns this same array, so callers see the update without another call.
        this.cursor[0] = x;
        this.cursor[1] = y;

        if (partial) {
            // The target comes first and the source second, matching getDirtyRect's from/to
            // parameters.
            int[] rect = this.listener.getDirtyRect(x, y, px, py);
            this.listener.repaint(rect[0], rect[1], rect[2], rect[3]);
        }
        else {
            this.listener.repaintAll();
        }
    }


    /**
     * Ends the local player's turn and sends the board's moves to the
     * opponent.
     */
    public final void sendMove() {
        // set the current color to the opponent:
        this.board.setCurrentColor(this.opponentId);

        // kill the turn timer:
        this.turnTimer.cancel();

        // hide the time bar:
        this.listener.hideTimeBar();

        // send the sequence moves stored in the board object:
        this.game.sendTransferableToOponent(this.board.getMoves());
    }

    public final int getPlayerId() {
        return this.playerId;
    }

    public final boolean isMyTurn() {
        return this.playerId == this.board.getCurrentColor();
    }

    // # overriding game session.

    /**
     * Cancels the turn timer and gives up the game.
     */
    public final void giveUp(boolean showMenu) {
        if (this.turnTimer != null) {
            this.turnTimer.cancel();
        }

        super.giveUp(showMenu);
    }

    /**
     * Cancels the turn timer and passes the text on to the parent class.
     */
    public final void sendTextAfterDelay(String text) {
        if (this.turnTimer != null) {
            this.turnTimer.cancel();
        }

        super.sendTextAfterDelay(text);
    }


    /**
     * Passes the message on to the parent class and, for board messages,
     * starts the local player's turn unless the result code is 3, 4, 5 or 6.
     * 
     * @param msg the message.
     * @return byte the result code of the parent class.
     */
    public final byte sendMessage(Transferable msg) {
        // A move message always requests a last-move highlight. Codes 3 to 6 return without
        // starting the local turn.
        byte code = super.sendMessage(msg);
        // if not a board message, don't proceed with what follows:
        if ((msg instanceof MoveMessage) == false) {
            return code;
        }

        this.listener.highlightPending = true;
        if (code == 3
            || code == 4
            || code == 5
            || code == 6) {
            return code;
        }

        // start the local player's turn:
        TurnTimer.resetSegments();
        // Set before refresh so the repaint that follows sees the local player to move.
        this.board.setCurrentColor(this.playerId);

        this.listener.refresh();

        // A new Timer each turn, since a cancelled java.util.Timer cannot schedule again.
        this.turnTimer = new Timer();
        // Later turns tick at once, then every turnSeconds * 1000 / 10 ms. For example, 20 seconds
        // gives 2000 ms. The period must be positive, or scheduleAtFixedRate throws
        // IllegalArgumentException.
        this.turnTimer.scheduleAtFixedRate(new TurnTimer(this.listener),
            0L, ((this.turnSeconds * 1000) / 10));

        return code;
    }

    // # overrindig evented parent class.

    /**
     * @return Object[] the items of the parent class.
     */
    public final Object[] getItems() {
        return super.getItems();
    }

}

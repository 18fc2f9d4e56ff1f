/*
 * Links an OthelloBoard, a view and the Games service for one networked match. It applies move
 * batches and chat that arrive from the opponent, sends chat, and handles the in-game and
 * end-of-game menus. The constructor does not set view, so it must be assigned before
 * processMessage, showError or the menus are used. releaseResources nulls view and board, so after
 * it only calls on the game object are made.
 */
package unnamed;

import com.cotopia.games.midp.GameInstance;
import com.cotopia.games.midp.Games;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

public abstract class GameController {

	public OthelloBoard board;
	public BaseCanvas view;
	public Games game;

    /**
     * Maps a transfer type byte to an empty message to be filled in: -2 gives moves, -1 gives
     * chat, and anything else gives null.
     */
    public final HistoryView createTransferable(byte type) {
        switch (type) {
            case -2:
                return new MoveMessage();
            case -1:
                return new ChatMessage();
            default:
                return null;
        }
    }
	
	public GameController(Games game, OthelloBoard board) {
		this.game = game;
		this.board = board;
	}
	
    public void startPolling()  { this.game.startPollingServer(false); }

    /**
     * Chat and unknown messages return 6 at once. A move batch is applied in order, and each
     * result is shown as it comes, with a 1.5-second pause between moves but none after the last.
     * The return value is the last move's result, or 6 for an empty batch. A BoardException stops
     * the remaining moves, but an attached message is still shown.
     */
    public byte processMessage(HistoryView message) {
        if (message instanceof ChatMessage) {
            this.view.showChat((ChatMessage) message);
            return 6;
        }
        byte result = 6;
        if (!(message instanceof MoveMessage)) {
            return 6;
        }
        MoveMessage basket = (MoveMessage) message;
        Vector moves = basket.moves;
        try {
            int n = moves.size();
            for (int i = 0; i < n; i++) {
                byte[] move = (byte[]) moves.elementAt(i);
                result = this.board.makeMove(move[0], move[1],
                    move[2], move[3]);
                this.view.showResult(result, true);
                if (i < n - 1) {
                    try {
                        Thread.sleep(1500L);
                    } catch (InterruptedException ex) {
                    }
                }
            }
            // After the replay, the moves recorded in the board's history message are cleared.
            if (this.board.getHistory() != null)
                ((MoveMessage) this.board.getHistory()).clearMoves();
        } catch (BoardException ex2) { }
        if (basket.message != null)
            this.showError(basket.message);
        return result;
    }

    /**
     * Stops the game, then blocks the calling thread for 5 seconds before the message is shown.
     */
    public void showError(String errorMsg) {
        this.game.getCurrentGame().stop();
        try {
            Thread.sleep(5000L);
        }
        catch (InterruptedException ignored) {
        }
        this.view.showMessage(errorMsg);
        return;
    }

    public final ChatMessage sendChat(String chatMessage) {
        GameInstance session;
        // With no running game, nothing is sent and null is returned.
        if ((session = this.game.getCurrentGame()) == null) { return null; }

        ChatMessage newMessage =
        new ChatMessage(session.getGameId(),
            session.getUserId(), chatMessage, new Date());
        this.game.sendTransferableToOponent(newMessage);
        return newMessage;
    }
    
    public void giveUp(boolean notify) {
        this.game.giveUpGame();
        if (notify) { this.view.showGameOver(); }
    }
    
    public void releaseResources() {
        this.view.release();
        this.view = null;
        this.board = null;
        System.gc();
    }
    
    public static String[] getGameMenuItems() {
        return new String[]{"Back", "Show chat", "Send message", 
                "Give up"};
    }

    public Object[] getGameMenuIcons() {
    	return null;
    }

    /**
     * Indices follow getGameMenuItems. Every index returns 3, including indices that have no
     * action.
     */
    public final int handleGameMenu(int selectedIndex) {
        switch (selectedIndex) {
            case 0: {
                this.view.goBack();
                break;
            }
            case 1: {
                this.view.showChat((ChatMessage) null);
                break;
            }
            case 2: {
                this.view.openChatInput();
                break;
            }
            case 3: {
                this.giveUp(true);
                break;
            }
        }
        return 3;
    }

    public static String[] getEndMenuItems() {
        String[] items = new String[3];
        items[0] = "Main menu";
        items[1] = "Play again";
        items[2] = "Message opponent";
        return items;
    }

    public static Object[] getEndMenuIcons() {
        return null;
    }

    /**
     * Indices follow getEndMenuItems. Each choice releases the board and view first, and every
     * case returns 2.
     */
    public final int handleEndMenu(int selectedIndex) {
        switch (selectedIndex) {
            case 0: {
                this.releaseResources();
                this.game.exitGameToMainMenu();
                break;
            }
            case 1: {
                this.releaseResources();
                try {
                    this.game.playSameOpponentAgain();
                }
                catch (IOException ignored) {
                    // If the rematch request fails, the game falls back to the main menu and shows
                    // an error message.
                    this.game.exitGameToMainMenu();
                    this.game.showErrorMessage("Internet connection failure.");
                }
                break;
            }
            case 2: {
            	this.releaseResources();
                this.game.inboxMsgToOponent();
                break;
            }
        }
        return 2;
    }
}

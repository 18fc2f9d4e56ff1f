/*
 * Ties a Board, a GameView listener and the Games service together for one match. sendMessage
 * takes incoming Transferables: chat goes to the view, and a MoveMessage is replayed onto the
 * board move by move, with its optional text shown after a pause. handleAction and handleEndAction
 * map menu choices to view and service calls. setListener must run before these, because listener
 * is used without a null check.
 */
package unnamed;

import com.cotopia.games.midp.GameInstance;
import com.cotopia.games.midp.Games;

import java.util.Date;
import java.util.Vector;

public abstract class GameSession {
	protected Board board;
	protected GameView listener;
	protected Games game;

	public GameSession(Games game, Board board) {
		this.game = game;
		this.board = board;
	}

	public void startPolling() {
		game.startPollingServer(false);
	}

	public byte sendMessage(Transferable data) {
		if (data instanceof ChatMessage) {
			listener.showChat((ChatMessage) data);
			return 6;
		} else if (data instanceof MoveMessage) {
			MoveMessage moveMsg = (MoveMessage) data;
			Vector moves = moveMsg.getMoves();

			// The result stays 6 when the list is empty; otherwise the last makeMove result is
			// returned. An invalid position stops the replay and skips the clearing below.
			byte result = 6;
			try {
				int moveCount = moves.size();

				for (int i = 0; i < moveCount; i++) {
					byte[] moveData = (byte[]) moves.elementAt(i);
					result = board.makeMove(moveData[0], moveData[1], moveData[2], moveData[3]);
					listener.showStatus(result, true);

					// pause between replayed moves so each one can be seen
					if (i < moveCount - 1) {
						try {
							Thread.sleep(1500L);
						} catch (InterruptedException e) {
						}
					}
				}

				// makeMove appends every replayed move to the board's own MoveMessage, and
				// clearing it leaves that log holding only moves made afterwards.
				if (board.getMoves() != null) {
					((MoveMessage) board.getMoves()).clearMoves();
				}
			} catch (InvalidPositionException e) {
			}

			if (moveMsg.text != null) {
				sendTextAfterDelay(moveMsg.text);
			}
			return result;
		}
		return 6;
	}

	public void sendTextAfterDelay(String text) {
		// Blocks the calling thread for five seconds after stopping the game.
		game.getCurrentGame().stop();

		try {
			Thread.sleep(5000L);
		} catch (InterruptedException ex) {
		}

		listener.showMessage(text);
	}

	public final Board getBoard() {
		return board;
	}

	public final ChatMessage sendToOpponent(String text) {
		GameInstance currentGame = game.getCurrentGame();
		if (currentGame == null) {
			return null;
		}

		// The chat is stamped with the current time, and the same object is returned after
		// sending.
		ChatMessage chat = new ChatMessage(currentGame.getGameId(), currentGame.getUserId(), text, new Date());
		game.sendTransferableToOponent(chat);
		return chat;
	}

	public void giveUp(boolean showMenu) {
		game.giveUpGame();
		if (showMenu) {
			listener.showPostGameMenu();
		}
	}

	public void release() {
		listener.dispose();
		board = null;
		listener = null;
		System.gc();
	}

	public Object[] getItems() {
		return null;
	}

	public final int handleAction(int action) {
		switch (action) {
		case 0:
			listener.returnToGame();
			break;
		case 1:
			listener.showChat(null);
			break;
		case 2:
			listener.openChatInput();
			break;
		case 3:
			giveUp(true);
		}
		// Unknown actions do nothing, and the result is always 3.
		return 3;
	}

	/**
	 * Each game call runs after release, with board and listener already cleared; a failed play
	 * again shows the error over the main menu. Always returns 2.
	 */
	public final int handleEndAction(int action) {
		switch (action) {
		case 0:
			release();
			game.exitGameToMainMenu();
			break;
		case 1:
			release();
			try {
				game.playSameOpponentAgain();
			} catch (Exception e) {
				game.exitGameToMainMenu();
				game.showErrorMessage("Internet connection failure.");
			}
			break;
		case 2:
			release();
			game.inboxMsgToOponent();
		}
		return 2;
	}

	public final void setListener(GameView view) {
		listener = view;
	}
}

/*
 * Game model for the local player: after polling starts it puts the cursor on cell (4, 3), and
 * submitMove plays the cursor cell as a stone when it is this player's turn.
 */
package unnamed;

import com.cotopia.games.midp.Games;

public final class HumanGame extends GameModel {

	public HumanGame(Games game, int kind, OthelloBoard board, int level) {
		super(game, kind, board, level);
    }

    public final void startPolling() {
        super.startPolling();
        this.updateCursor((byte) 4, (byte) 3, (byte) 4, (byte) 3, false);
    }

    public final void submitMove() {
    	byte result;
        // Nothing happens when it is not this player's turn.
        if (this.board.getPlayer() == this.myColor) {
            try {
                // a placed stone has no source cell
                result = this.board.makeMove((byte) -1, (byte) -1,
                    this.cursor[0], this.cursor[1]);
                // Results 1, 3, 4 and 5 end the game before the result is shown; a BoardException
                // shows nothing.
                switch (result) {
                    case 1:
                    case 3:
                    case 4:
                    case 5: {
                        this.endGame();
                        break;
                    }
                }
                // The second argument is false only for result 2.
                this.view.showResult(result, result != 2);
                return;
            }
            catch (BoardException ignored) {
                return;
            }
        }
    }
}

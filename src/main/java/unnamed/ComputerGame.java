/*
 * Starts the cursor at (4,3) on a TimedGameSession, and submitMove plays the cursor cell only
 * while the board's colour to move equals the player id.
 */
package unnamed;

import com.cotopia.games.midp.Games;

public final class ComputerGame extends TimedGameSession
{
  public ComputerGame(Games game, int playerColor, Board board, int timeLimit)
  {
    super(game, playerColor, board, timeLimit);
  }

  public final void startPolling()
  {
    super.startPolling();
    moveCursor((byte)4, (byte)3, (byte)4, (byte)3, false);
  }

  public final void submitMove()
  {
    byte[] cursorPos = getCursor();

    if (getBoard().getCurrentColor() == getPlayerId())
      try {
        byte result = getBoard().makeMove((byte)-1, (byte)-1, cursorPos[0], cursorPos[1]);

        // The move is sent on every outcome except 0 and 2, and the status marks success unless
        // the result is 2.
        switch (result) {
        case 1:
        case 3:
        case 4:
        case 5:
          sendMove();
        }

        this.listener.showStatus(result, result != 2);
      }
      catch (InvalidPositionException e)
      {
      }
  }
}

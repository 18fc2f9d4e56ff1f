package unnamed;

/**
 * Class which represents the state of the game
 */
public final class OthelloBoard {
	/**
	 * 127 and 1 are the two players and 0 is an empty cell. The player with 127 moves first.
	 */
	public int player = 127;
	private int nextPlayer = 1;
	private byte[][] board = new byte[8][8];
	private MoveMessage history = new MoveMessage();
	// Position of the last move that flipped tiles
	public byte[][] lastMove = new byte[1][2];
	
	/**
	 * The constructor
	 */
	public OthelloBoard() {
		initBoard();
	}
	
	/**
	 * Inits the starting board
	 */
	private void initBoard() {
		// Add the 2 center tiles of each player
		board[3][3]=127;
		// These are the standard four center tiles, placed diagonally so that each player owns one
		// diagonal.
		board[3][4]=1;
		board[4][3]=1;
		board[4][4]=127;
	}
	
	/**
	 * Method to make a move for the player whose turn it is.
	 * The move is only made when it flips at least one tile.
	 * 
	 * @param prevRow The previous row, stored in the history
	 * @param prevCol The previous col, stored in the history
	 * @param row The row for the new tile
	 * @param col The col for the new tile
	 * @return 0 SAME PLAYER MOVES AGAIN, 1 NEXT PLAYER MOVES, 2 INVALID MOVE, 3 WIN, 4 LOSS, 5 TIE
	 * @throws InvalidPositionException	An exception is thrown if an invalid position is sent
	 */
	public final byte makeMove(byte prevRow, byte prevCol, byte row, byte col) throws InvalidPositionException {
		if(! isValidPosition(row, col)) {
			throw new InvalidPositionException("Position row: " + row + " col: " + col + " is not valid.");
		}
		if(!isEmpty(row, col)) {
			//The spots is taken return invalid
			return 2;
		}
		//Check if the current player can move to this spot
		int moveIsForPlayer = (player == 127 ? 127 : 1);
		// With update set to true, this call flips the captured tiles before the new tile is
		// placed. When it returns 0, nothing has been written, so the invalid move leaves the
		// board unchanged.
		if(countFlips((byte)moveIsForPlayer, row, col, true) == 0) {
			return 2;
		}
		board[row][col] = (byte)moveIsForPlayer;
		history.addMove(prevRow, prevCol, row, col);
		nextPlayer = (player == 127 ? 1 : 127);
		// The turn passes only if the opponent has a legal move. Otherwise the same player moves
		// again and returns 0, and the game ends when neither player can move.
		if(hasValidMove((byte)nextPlayer)) {
			player= nextPlayer;
			return 1;
		} else {
			if(hasValidMove((byte)player)) {
				return 0;
			} else {
				// No one has a valid moved game over
				return evaluateResult(player);
			}
		}

	}
	
	/**
	 * Gives you the Message object with the history of moves
	 */
	public final Transferable getHistory() {
		return history;
	}
	/**
	 * Check if the spot row/col is taken and is taken return the owner 0 for empty
	 * @param row The row to check
	 * @param col The col to check
	 * @return the owner of the spot or 0 if empty
	 */
	public final byte getCell(byte row, byte col) {
		byte ret;
		// Any stored value other than 1 or 127 is reported as empty.
		if(row < 8 && col < 8 && ((ret = board[row][col]) == 1 || ret == 127)) {
			return ret;
		}
		else {
			return 0;
		}
	}
	
	public final boolean isValidPosition(byte row, byte col) {
		if(row < 0 || row >= 8 || col < 0 || col >= 8) {
			return false;
		}
		return true;
	}
	
	public final byte[][] getBoard() {
		return board;
	}
	
	public final void setPlayer(int val) {
		player = val;
	}
	
	public final int getPlayer() {
		return player;
	}
	
	/**
	 * Checks whether the given position is occupied
	 *
	 * @param row The row we want to check
	 * @param col The column we want to check
	 * @return <code>false</code> when not free
	 *
	 */
	private boolean isEmpty(int row, int col) {
		return board[row][col] == 0;

	}
	
	/**
	 * Checks to see if a sent position is a valid move for the player sent
	 * 
	 * @param moveIsForPlayer	Who to check
	 * @param row	The row of the position
	 * @param col	The col of the position
	 * @param update	Whether the tiles are flipped on the board
	 * @return positive when number of flips
	 */
	private int countFlips(byte moveIsForPlayer, byte row, byte col, boolean update) {
		int flips = 0;
		// Go in every direction for every position to count all possible
		flips+=flipInDirection(moveIsForPlayer, row, col, -1, 0, update);
		flips+=flipInDirection(moveIsForPlayer, row, col, 1, 0, update);
		flips+=flipInDirection(moveIsForPlayer, row, col, -1 , 1, update);
		flips+=flipInDirection(moveIsForPlayer, row, col, 1 , -1, update);
		flips+=flipInDirection(moveIsForPlayer, row, col, 0 , 1, update);
		flips+=flipInDirection(moveIsForPlayer, row, col, 0 , -1, update);
		flips+=flipInDirection(moveIsForPlayer, row, col, 1 , 1, update);
		flips+=flipInDirection(moveIsForPlayer, row, col, -1 , -1, update);
		return flips;
	}
	
	/**
	 * Checks to see all possible flips in a sent direction
	 * 
	 * @param moveIsForPlayer The player we want to count flips for
	 * @param row The row to start at
	 * @param col The col to start at
	 * @param rowDiff The direction for row when going to look for flips
	 * @param colDiff The direction for col
	 * @param update Whether the tiles are flipped on the board
	 * @return The number of flips
	 */
	private int flipInDirection(int moveIsForPlayer, int row, int col, int rowDiff, int colDiff, boolean update) {
		// So we dont destroy the passed row col
		int startRow = row;
		int startCol = col;
		int flips = 0;
		boolean moveFound = false;
		// Another row col so we can go over the board
		row += rowDiff;
		col += colDiff;
		// Start go through all the tiles in this direction until we find the other playes tile if we find our tile stop
		while(row >= 0 && row < 8 && col >= 0 && col < 8) {
			if(board[row][col] == moveIsForPlayer) {
				// An own tile counts only if it is more than one step from the start, so at least
				// one opponent tile lies between them. For example, from (2,2) going right, an own
				// tile at (2,3) gives nothing, while one at (2,5) captures (2,3) and (2,4).
				if(startRow - row > 1 || startCol - col > 1 || startRow - row < -1 ||  startCol - col < -1) {
					moveFound = true;
				}
				break;
			}
			else if(board[row][col] == 0) {
				break;
			}
			row +=rowDiff;
			col +=colDiff;
		}
		// We only add flips if the tile that has the same tile as its owner is more than one tile away
		if(moveFound) {
			if(update) {
				// Now do a loop in the other direction and flip tiles to p tile, up to and including the start
				while(!(row == startRow && col == startCol)) {
					row -= rowDiff;
					col -= colDiff;
					board[row][col] = (byte)moveIsForPlayer;
					flips += 1;
				}
				// lastMove changes only when a direction really flips tiles.
				lastMove[0][0] =(byte)startRow;
				lastMove[0][1] =(byte) startCol;
			} else {
				// In a dry run each direction adds at most 1, so countFlips counts capturing
				// directions rather than tiles. Callers only test whether the result is above 0.
				flips = 1;
			}
		}
		return flips;
	}
	
	/**
	 * Iterates through all the positions in the board to see if there is a valid move for the given player.
	 * 
	 * @param p	The player we need to get valid moves for
	 * @return boolean	True if there is a valid move for this player somewhere
	 */
	private boolean hasValidMove(byte p) {
		for(byte row = 0; row< 8; row++) {
			for(byte col = 0; col < 8; col++)
			{
				// The dry run leaves the board untouched, so this check is free of side effects.
				if(board[row][col] == 0) {
					if(countFlips(p, row, col, false) > 0) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns what the final result is.
	 * @param lastPlayer	Who made the last move
	 * @return 3 WIN, 4 LOSS, 5 TIE for the given player
	 */
	private byte evaluateResult(int lastPlayer) {
		// Count the pieces and decide who won
		int one = 0;
		int two = 0;
		for(int i=0; i < 8; i++) {
			for(int j=0; j < 8; j++) {
				if(board[i][j] == 1) {
					one++;
				}
				else if(board[i][j] == 127) {
					two++;
				}
			}
		}
		byte ret = 4;
		if(two == one) {
			ret = 5;
		} else {
			// The result is relative to lastPlayer. A value other than 1 or 127 yields a loss
			// unless the counts are equal.
			if(lastPlayer == 127) {
				if(two > one) {
					ret = 3;
				} else {
					ret = 4;
				}
			}
			else if(lastPlayer == 1) {
				if(one > two) {
					ret = 3;
				} else {
					ret = 4;
				}
			}
		}
		return ret;
	} 
}

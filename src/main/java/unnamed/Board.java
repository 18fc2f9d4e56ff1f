/*
 * Keeps an 8x8 reversi-style grid and the colour to move. makeMove tests the target cell through
 * countFlips, which runs flipLine in each of eight directions, flips the closed lines and logs the
 * move in a MoveMessage. It then uses hasValidMove to pass the turn or to end the game through
 * getResult.
 */
package unnamed;

public final class Board
{
  // the two players' cell values are 127 and 1; 0 marks an empty cell
  private int currentColor = 127;
  private int otherColor = 1;

  private byte[][] cells = new byte[8][8];
  private MoveMessage moves = new MoveMessage();
  /**
   * Holds the placed cell of the latest move; flipLine writes it only when a line is actually
   * flipped.
   */
  private byte[][] lastMove = new byte[1][2];

  public Board() {
    this.cells[3][3] = 127;
    this.cells[3][4] = 1;
    this.cells[4][3] = 1;
    this.cells[4][4] = 127;
  }

  public final byte makeMove(byte r1, byte c1, byte r2, byte c2) throws InvalidPositionException {
    if (!isValidPosition(r2, c2))
    {
      throw new InvalidPositionException("Position row: " + r2 + " col: " + c2 + " is not valid.");
    }

    if (this.cells[r2][c2] == 0)
    {
      int color = this.currentColor == 127 ? this.currentColor : 1;

      // With apply true each closed line is flipped right here, so a zero count means nothing
      // changed and returning 2 leaves the board intact.
      int cellsFlipped = countFlips((byte)color, r2, c2, true);

      if (cellsFlipped == 0) {
        return 2;
      }

      this.cells[r2][c2] = (byte)color;
      this.moves.addMove(r1, c1, r2, c2);

      this.otherColor = (this.currentColor == 127 ? 1 : 127);

      // If the opponent can move, the turn passes and 1 is returned; otherwise the mover keeps the
      // turn with 0, unless neither side can move.
      if (hasValidMove((byte)this.otherColor)) {
        this.currentColor = this.otherColor;
        return 1;
      }
      if (!hasValidMove((byte)this.currentColor))
      {
        return getResult(this.currentColor);
      }
      return 0;
    } 

    return 2;
  }

  public final byte[][] getLastMove()
  {
    return this.lastMove;
  }

  public final Transferable getMoves()
  {
    return this.moves;
  }

  public final byte getCell(byte row, byte col)
  {
    byte cellValue;
    if (row < 8 && col < 8 && ((cellValue = this.cells[row][col]) == 1 || cellValue == 127))
    {
      return cellValue;
    }
    return 0;
  }

  public final boolean isValidPosition(byte row, byte col)
  {
    return (row >= 0) && (row < 8) && (col >= 0) && (col < 8);
  }

  public final byte[][] getCells()
  {
    // Returns the live array, so writes by callers change the board.
    return this.cells;
  }

  public final void setCurrentColor(int color) {
    this.currentColor = color;
  }

  public final int getCurrentColor() {
    return this.currentColor;
  }

  /**
   * In a dry run each valid direction adds 1; when applied, each adds the cells it recolours, the
   * placed cell included.
   */
  private int countFlips(byte color, byte row, byte col, boolean apply) {
    int flipCount = 0;
    flipCount += flipLine(color, row, col, -1, 0, apply);
    flipCount += flipLine(color, row, col, 1, 0, apply);
    flipCount += flipLine(color, row, col, -1, 1, apply);
    flipCount += flipLine(color, row, col, 1, -1, apply);
    flipCount += flipLine(color, row, col, 0, 1, apply);
    flipCount += flipLine(color, row, col, 0, -1, apply);
    flipCount += flipLine(color, row, col, 1, 1, apply);
    flipCount += flipLine(color, row, col, -1, -1, apply);
    return flipCount;
  }

  private int flipLine(int color, int row, int col, int deltaRow, int deltaCol, boolean apply)
  {
    int startRow = row;
    int startCol = col;
    int result = 0;
    boolean validLine = false;

    row += deltaRow;
    col += deltaCol;

    while ((row >= 0) && (row < 8) && (col >= 0) && (col < 8)) {
      if (this.cells[row][col] == color) {
        // a line only counts when at least one cell lies between the ends
        if ((startRow - row <= 1) && (startCol - col <= 1) && (startRow - row >= -1) && (startCol - col >= -1))
          break;
        validLine = true;
        break;
      }
      if (this.cells[row][col] == 0) {
        break;
      }

      row += deltaRow;
      col += deltaCol;
    }

    if (validLine) {
      if (apply) {
        // Walks back to the start, recolouring each cell. For example, colour 127 at (5,3) on the
        // opening board: upward, (4,3) is 1 and (3,3) is 127, so (4,3) and (5,3) become 127 and 2
        // is returned.
        do {
          row -= deltaRow;
          col -= deltaCol;

          this.cells[row][col] = (byte)color;
          result++;
        }while ((row != startRow) || (col != startCol));

        this.lastMove[0][0] = (byte)startRow;
        this.lastMove[0][1] = (byte)startCol;
      }
      else {
        result = 1;
      }
    }

    return result;
  }

  private boolean hasValidMove(byte color) {
    for (byte row = 0; row < 8; row++) {
      for (byte col = 0; col < 8; col++) {
        // The dry run leaves the board unchanged.
        if ((this.cells[row][col] == 0) && (countFlips(color, row, col, false) > 0)) {
          return true;
        }
      }
    }
    return false;
  }

  private byte getResult(int currentColor) {
    int blackCount = 0;
    int whiteCount = 0;

    for (int r = 0; r < 8; r++)
      for (int c = 0; c < 8; c++)
        if (this.cells[r][c] == 1)
          blackCount++;
        else if (this.cells[r][c] == 127) {
          whiteCount++;
        }

    // Equal counts give 5; otherwise 3 when the colour passed in holds more cells, and 4 when it
    // does not.
    if (whiteCount == blackCount) {
      return 5;
    }

    if ((currentColor == 127) && (whiteCount > blackCount)) {
      return 3;
    }

    if ((currentColor == 1) && (blackCount > whiteCount)) {
      return 3;
    }

    return 4;
  }
}

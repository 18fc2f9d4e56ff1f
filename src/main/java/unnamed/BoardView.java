/*
 * Draws the game board on a canvas and moves a cursor over it in response to key presses.
 * keyPressed turns a game action into a new cursor cell, wrapping at the edges, records the old
 * and new cells in lastMove and asks the session to repaint. paint then redraws either just those
 * two cells or the whole board. It overlays the cursor, time bar and message, and copies an
 * offscreen image to the screen when the canvas is not double buffered. setTileSet must run before
 * any painting, because it fixes the cell size and board position that every drawing method and
 * getDirtyRect rely on.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BoardView extends GameView {

    // # private members.

    private boolean firstPaint = true;
    /**
     * Holds the new and old cursor cells as {newRow, newCol, oldRow, oldCol}. keyPressed sets it,
     * and paint clears it once both cells are redrawn; while it is null, the next paint redraws
     * the whole board.
     */
    private byte[] lastMove = null;
    /**
     * True when the last key press was a cursor step that a two-cell redraw can show. It is false
     * after a message is dismissed, after a highlight and after showNotify, which forces a full
     * redraw.
     */
    private boolean cursorMoved;
    private int backgroundColor = 0xffffff;
    private int boardLeft;
    private int boardTop;
    private int cellWidth;
    private int cellHeight;

    /** Only used when the canvas isn't double buffered. */
    private Image offscreenBuffer = null;

    // # public contructor.

    public BoardView(Display display, boolean showTimeBar) {
        super(display, showTimeBar);
        // create the offscreen buffer:
        if (this.isDoubleBuffered() == false) {
            // The buffer is sized to the whole canvas so paint can compose the full frame and copy
            // it to the screen once.
            this.offscreenBuffer = Image.createImage(
                    this.getWidth(), this.getHeight());
        }
    }


    public final void setTileSet(TileSet tileSet) {
        super.setTileSet(tileSet);
        // Cells are as large as a tile, while the board starts at the tile set's 16-pixel inset.
        // With originX 0 and 26-pixel tiles, boardLeft is 16, column 7 starts at 16 and
        // column 0 at 198.
        this.cellHeight = this.tileSet.getTileSize();
        this.cellWidth = this.tileSet.getTileSize();
        this.boardLeft = this.originX + this.tileSet.getBoardInsetX();
        this.boardTop = this.originY + this.tileSet.getBoardInsetY();
    }


    public final void paint(Graphics g) {
        Graphics og = g;
        // draw into the offscreen buffer if there is one:
        if (this.offscreenBuffer != null) {
            // All drawing below goes to the buffer, while og keeps the screen context for the
            // final copy.
            g = this.offscreenBuffer.getGraphics();
        }
        byte[] cursor = ((TimedGameSession)this.game).getCursor();
        byte[] pendingPos = null;
        int pendingType = 0;

        try {
            if (pendingPos != null) {
                pendingType = this.game.getBoard().getCell(
                        pendingPos[0], pendingPos[1]);
            }
        }
        catch (InvalidPositionException ex) {
        }

        // Position of the bottom-right cell, row 0 and column 0, where the full redraw starts.
        int boardMaxX = this.boardLeft + (this.cellWidth * 7);
        int boardMaxY = this.boardTop + (this.cellHeight * 7);

        // paint the view background:
        if (firstPaint == true) {
            firstPaint = false;
            g.setColor(this.backgroundColor);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
        }

        // After a board message, the cursor jumps to the first entry of the board's last move. The
        // non-partial moveCursor call schedules a full repaint, and clearing cursorMoved sends
        // this paint down the full-redraw path.
        if (this.highlightPending == true) {
            byte[] lastPlaced = this.game.getBoard().getLastMove()[0];
            this.highlightPending = false;
            this.cursorMoved = false;
            ((ComputerGame)this.game).moveCursor(lastPlaced[0], lastPlaced[1],
                    lastPlaced[0], lastPlaced[1], false);
        }

        // if it was a normal move, only repaint the core
        // void cells modified by the last move:
        if (this.lastMove != null && this.message == null && this.cursorMoved) {
            this.drawCell(g, this.lastMove[0], this.lastMove[1]);
            this.drawCell(g, this.lastMove[2], this.lastMove[3]);
            this.lastMove = null;
        }
        else {
            // Full redraw, reached when no cursor step is pending or a message is shown. It clears
            // to the white background and walks all 64 cells from the bottom-right.
            g.setColor(this.backgroundColor);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());

            this.drawBoardBackground(g);

            int xo = boardMaxX;
            int yo = boardMaxY;
            byte row, col;
            for (row = 0; row < 8; row++) {
                for (col = 0; col < 8; col++) {
                    try {
                        int val = this.game.getBoard()
                                .getCell(row, col);
                        g.drawImage(
                            (Image)this.tileSet.getImage(val, -1),
                            xo, yo, Graphics.LEFT | Graphics.TOP);
                        // Each cell steps one width to the left. After a row, x resets and y steps
                        // one height up, so row r, column c lands at the same spot drawCell
                        // computes.
                        xo -= this.cellWidth;
                    }
                    catch (InvalidPositionException ex) {
                    }
                }
                xo = boardMaxX;
                yo -= this.cellHeight;
            }
        }

        if (pendingPos != null && pendingType != 0) {
            this.drawCursor(pendingPos[0], pendingPos[1], g);
        }
        // The cursor, time bar and message are painted after the cells so they sit on top of them.
        this.drawCursor(cursor[0], cursor[1], g);
        if (this.showBar) {
            this.drawTimeBar(g);
        }
        super.drawMessage(g, 0x990000, 0xffffff, 0x333333);

        // if offscreen-buffering is used, flip the buffer:
        if (g != og) {
            // Copies the finished frame to the screen in a single draw.
            og.drawImage(this.offscreenBuffer, 0, 0,
                    Graphics.LEFT | Graphics.TOP);
        }
    }


    private void drawCell(Graphics g, byte row, byte column) {
        // Columns and rows are mirrored. For example, row 2, column 5 with boardLeft and boardTop
        // of 16 and 26-pixel cells gives x = 16 + 2*26 = 68 and y = 16 + 5*26 = 146.
        int xo = this.boardLeft + ((7 - column) * this.cellWidth);
        int yo = this.boardTop + ((7 - row) * this.cellHeight);

        try {
            // An out-of-range position is skipped, and nothing is drawn.
            int tile = this.game.getBoard().getCell(row, column);

            g.drawImage((Image) this.tileSet.getImage(tile, -1),
                    xo, yo, Graphics.LEFT | Graphics.TOP);
        }
        catch (InvalidPositionException ex) {
        }
    }


    private void drawCursor(int row, int column, Graphics g) {
        int xo = this.boardLeft + ((7 - column) * this.cellWidth);
        int yo = this.boardTop + ((7 - row) * this.cellHeight);
        // Tile 901 is the tile set's cursor image, placed with the same mirrored layout as
        // drawCell.
        g.drawImage((Image)
                this.tileSet.getImage(901, -1),
                xo, yo, Graphics.LEFT | Graphics.TOP);
    }


    public final void keyPressed(int keyCode) {
        // The press is assumed to be a cursor step. A key that only dismisses a message clears
        // this flag so the next paint redraws everything and removes the message.
        cursorMoved = true;
        if (this.message != null) {
            this.message = null;
            cursorMoved = false;
        }

        byte cx, cy;
        byte[] cursor = ((TimedGameSession)this.game).getCursor();
        cx = cursor[0];
        cy = cursor[1];
        int key = this.getGameAction(keyCode);
        // Row 0 is at the bottom and column 0 at the right, so UP raises the row and LEFT raises
        // the column. FIRE and the menu keys leave cx and cy at the current cell.
        switch (key) {
            case Canvas.DOWN:
                cx = (byte)(cursor[0] - 1);
                cy = cursor[1];
                break;
            case Canvas.UP:
                cx = (byte)(cursor[0] + 1);
                cy = cursor[1];
                break;
            case Canvas.LEFT:
                cx = cursor[0];
                cy = (byte)(cursor[1] + 1);
                break;
            case Canvas.RIGHT:
                cx = cursor[0];
                cy = (byte)(cursor[1] - 1);
                break;
            case Canvas.FIRE:
                ((TimedGameSession)this.game).submitMove();
                break;
            case Canvas.GAME_A:
            case Canvas.GAME_B:
                this.showGameMenu();
                break;
        }

        // if valid cursor position, show that. Otherwise wrap the cursor
        // around to the opposite edge of the board.
        if (this.game.getBoard().isValidPosition(cx, cy)) {
            // This array is built before moveCursor because getCursor returns the session's own
            // array, which moveCursor overwrites with the new cell.
            this.lastMove = new byte[] {cx, cy, cursor[0], cursor[1]};
            ((TimedGameSession)this.game).moveCursor(cx, cy,
                    cursor[0], cursor[1], this.cursorMoved);
        }
        else {
            // If cx is still on the board, only cy has left it. From column 0, RIGHT gives -1,
            // which wraps to the last index, while running past the end wraps to 0. Otherwise cx
            // is wrapped the same way. lastMove is not set on this path.
            if (this.game.getBoard().isValidPosition(cx, (byte)0)) {
                if (cy < 0) {
                    cy = (byte)(this.game.getBoard().getCells().length - 1);
                }
                else {
                    cy = 0;
                }
            }
            else if (cx < 0) {
                cx = (byte)(this.game.getBoard().getCells()[0].length - 1);
            }
            else {
                cx = 0;
            }
            ((TimedGameSession)this.game).moveCursor(cx, cy,
                cursor[0], cursor[1], this.cursorMoved);
        }

        // Forces the pending repaint to finish before the key handler returns.
        this.serviceRepaints();
        System.gc();
    }


    protected final void showNotify() {
        super.showNotify();
        // When the canvas becomes visible again after a menu or dialog, the next paint clears the
        // screen and redraws everything.
        this.firstPaint = true;
        this.lastMove = null;
        this.cursorMoved = false;
    }


    public final int[] getDirtyRect(byte fromRow, byte fromColumn,
        byte toRow, byte toColumn)
    {
        int[] paintRect = new int[4];

        // Example: moving from row 3, column 4 to row 3, column 5 with boardLeft 16 and 26-pixel
        // cells gives left 94 and toLeft 68, so x is 68 and width is 2 * 26 = 52. Both tops are
        // 120, and the height is 26.
        int left = this.boardLeft + (this.cellWidth * (7 - fromColumn));
        int top = this.boardTop + (this.cellHeight * (7 - fromRow));
        int toLeft = this.boardLeft + (this.cellWidth * (7 - toColumn));
        int toTop = this.boardTop + (this.cellHeight * (7 - toRow));

        int rowSpan = (this.cellWidth * ((fromRow - toRow < 0 ?
                toRow - fromRow : fromRow - toRow) + 1));
        int columnSpan = (this.cellHeight * ((fromColumn - toColumn < 0 ?
                toColumn - fromColumn : fromColumn - toColumn) + 1));

        // The smaller left and smaller top form the rectangle's corner, so it covers both cells
        // whichever way the cursor moved.
        if (left < toLeft) {
            paintRect[0] = left;
            paintRect[2] = columnSpan;
        }
        else {
            paintRect[0] = toLeft;
            paintRect[2] = columnSpan;
        }
        if (top < toTop) {
            paintRect[1] = top;
            paintRect[3] = rowSpan;
        }
        else {
            paintRect[1] = toTop;
            paintRect[3] = rowSpan;
        }

        return paintRect;
    }
}

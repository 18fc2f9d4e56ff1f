/*
 * Draws an 8-by-8 board from the controller's OthelloBoard, mirrored so that board cell (x, y)
 * appears at screen column 7 - y and row 7 - x, and moves a selection cursor with the keypad.
 * keyPressed works out the new cursor cell, stores it with the old cell in pendingFlip and passes
 * the move to the controller. paint then either redraws only those two cells or repaints the whole
 * board. When the device does not double-buffer, each paint goes to an off-screen Image that is
 * copied to the screen at the end. setImages has to run before the first paint, because it sets
 * the cell size and origin.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BoardCanvas extends BaseCanvas {

    /**
     * Packed RGB value passed to Graphics.setColor; it is used only for the full-screen fill on
     * the first paint after construction or showNotify.
     */
    public int backgroundColor = 16777215;
    private int originX;
    private int originY;
    private int cellWidth;
    private int cellHeight;
    /**
     * Set by keyPressed when a key moves the cursor; paint does the two-cell partial redraw only
     * while it is true. Dismissing an overlay, a needsUpdate paint or showNotify clears it.
     */
    private boolean showPending;
    private boolean firstPaint = true;
    /**
     * Holds {new x, new y, old x, old y} from the last cursor move; the partial redraw in paint
     * consumes it by setting it back to null.
     */
    private byte[] pendingFlip = null;
    /**
     * Stays null on double-buffered devices, so paint then draws straight to the screen Graphics.
     */
    private Image buffer = null;

    public BoardCanvas(Display display, boolean isControl) {
        super(display, isControl);
        if (!this.isDoubleBuffered())
        	this.buffer = Image.createImage(this.getWidth(), this.getHeight());
    }

    public final void setImages(BoardImages images) {
        super.setImages(images);
        // The layout depends on the tile size and insets of the new images, so it is recomputed
        // every time they change.
        this.computeLayout();
    }

    /**
     * Cells are square with a side of getTileSize. The origin is shifted by boardInsetX and
     * boardInsetY, which loadImages sets to 16.
     */
    private void computeLayout() {
        this.cellHeight = this.images.getTileSize();
        this.cellWidth = this.images.getTileSize();
        this.originX = this.offsetX + this.images.boardInsetX;
        this.originY = this.offsetY + this.images.boardInsetY;
    }

    public final void paint(Graphics screen) {
    	Graphics graphics = screen;
        if (this.buffer != null)
        	graphics = this.buffer.getGraphics();
        byte cell = 0;
        // cursor and highlight are {x, y} board cells held by the model; highlight may be null.
        byte[] cursor = ((GameModel) this.controller).cursor;
        byte[] highlight = ((GameModel) this.controller).highlight;
        // If the highlight cell is invalid, cell stays 0 and the highlight cursor below is not
        // drawn.
        try {
            if (highlight != null) {
                cell = ((OthelloBoard) ((GameController)
                    this.controller).board).getCell(
                    highlight[0],
                    highlight[1]);
            }
        }
        catch (BoardException ignored) { }
        if (this.firstPaint) {
            this.firstPaint = false;
            graphics.setColor(this.backgroundColor);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        }
        this.drawBackground(graphics);
        // After a board update the cursor is moved onto the first entry of lastMove, and both
        // flags are cleared, so the branch below takes the full redraw.
        if (this.needsUpdate) {
        	byte[] lastMove = ((OthelloBoard)
            ((GameController)
            this.controller).board).lastMove[0];
            this.needsUpdate = false;
            this.showPending = false;
            ((HumanGame) this.controller).updateCursor(lastMove[0],
                lastMove[1], lastMove[0], lastMove[1], false);
        }
        
        // Redrawing the stone images over the new and old cursor cells erases the old cursor
        // before the cursor is drawn again below. An open overlay forces the full path instead.
        if (this.pendingFlip != null && this.overlay == null && this.showPending) {
        	// only the two cells touched by the cursor move are redrawn
        	this.drawStone(graphics,
                this.pendingFlip[0],
                this.pendingFlip[1]);
            this.drawStone(graphics,
                this.pendingFlip[2],
                this.pendingFlip[3]);
            this.pendingFlip = null;
        } else {
        	graphics.setColor(16777215);
            graphics.fillRect(0, 0, this.getWidth(),
                this.getHeight());
            this.drawBackground(graphics);
            this.drawBoard(graphics);
        }
        
        // Drawn before the main cursor, so the main cursor lands on top when both share a cell.
        if (highlight != null && cell != 0)
            this.drawCursor(highlight[0],
                highlight[1], graphics);
        this.drawCursor(cursor[0],
            cursor[1], graphics);
        if (this.showStatus) { this.drawStatus(graphics); }
        this.drawFrame(graphics, 10027008,
            16777215, 3355443);
        // True only when painting went to the off-screen buffer.
        if (graphics != screen)
            screen.drawImage(this.buffer, 0, 0, Graphics.LEFT | Graphics.TOP);
    }

    // the board is drawn mirrored, starting from the bottom-right cell
    private void drawBoard(Graphics g) {
    	// Drawing starts at screen column 7 and row 7. Each j step moves one cell left and each i
    	// step moves one cell up, so cell (i, j) lands at originX + (7 - j) * cellWidth, originY +
    	// (7 - i) * cellHeight.
    	int dstX = this.originX + this.cellWidth * 7;
    	int dstY = this.originY + this.cellHeight * 7;
        for(byte i = 0; i < 8;i++){
          for(byte j = 0; j < 8;j++){
            try {
			    byte cell = ((OthelloBoard) ((GameController)
                    this.controller).board).getCell(i, j);
                g.drawImage((Image) this.images.getImage(
                    cell, -1), dstX, dstY, Graphics.LEFT | Graphics.TOP);
                dstX -= this.cellWidth;
            }
            catch ( BoardException ignored) { }
          }
          // Resets to the rightmost column for the next board row.
          dstX = this.originX + this.cellWidth * 7;
          dstY -= this.cellHeight;
        }
    }

    private void drawStone(Graphics g, byte cellX, byte cellY) {
    	// Uses the same mapping as drawBoard: for cell (2, 5) with 30-pixel cells, sX = originX +
    	// 60 and sY = originY + 150.
    	int sX = this.originX + (7 - cellY) * this.cellWidth;
    	int sY = this.originY + (7 - cellX) * this.cellHeight;
        try {
            byte cell = ((OthelloBoard) ((GameController)
                    this.controller).board).getCell(cellX, cellY);
            g.drawImage((Image) this.images.getImage(
                cell, -1), sX, sY, Graphics.LEFT | Graphics.TOP);
        }
        catch (BoardException ignored) { }
    }

    private void drawCursor(int cellX, int cellY, Graphics g) {
    	int sX = this.originX + (7 - cellY) * this.cellWidth;
    	int sY = this.originY + (7 - cellX) * this.cellHeight;
        // Id 901 selects the cursor image in BoardImages.getImage.
        g.drawImage((Image) this.images.getImage(
		    901, -1), sX, sY, Graphics.LEFT | Graphics.TOP);
    }

    public final void keyPressed(int keyCode) {
        // A partial redraw is assumed. Dismissing an overlay needs the whole board repainted, so
        // in that case the flag is turned off.
        this.showPending = true;
        if (this.overlay != null) {
            this.overlay = null;
            this.showPending = false;
        }
        byte[] cursor = ((GameModel) this.controller).cursor;
        byte cursorX = cursor[0];
        byte cursorY = cursor[1];
        // Because the layout is mirrored, UP raises the first coordinate and LEFT raises the
        // second. FIRE, GAME_A and GAME_B leave the cursor in place, so the update below records
        // the same cell as both new and old.
        switch (this.getGameAction(keyCode)) {
            case UP: {
                cursorX = (byte)(cursor[0] + 1);
                cursorY = cursor[1];
                break;
            }
            case LEFT: {
                cursorX = cursor[0];
                cursorY = (byte)(cursor[1] + 1);
                break;
            }
            case RIGHT: {
                cursorX = cursor[0];
                cursorY = (byte)(cursor[1] - 1);
                break;
            }
            case DOWN: {
                cursorX = (byte)(cursor[0] - 1);
                cursorY = cursor[1];
                break;
            }
            case FIRE:
            {
                ((GameModel) this.controller).submitMove();
                break;
            }
            case GAME_A:
            case GAME_B: {
                this.placeStone();
                break;
            }
        }
        // An off-board target, such as a row one past the last, goes to moveCursor to wrap around;
        // any other target is applied directly.
        if (((OthelloBoard) ((GameController)
            this.controller).board).isValidPosition(cursorX, cursorY))
        {
            this.pendingFlip = new byte[]{cursorX, cursorY, cursor[0],
                cursor[1]};
            ((GameModel) this.controller).updateCursor(cursorX, cursorY,
                cursor[0], cursor[1],
                this.showPending);
        } else {
            this.moveCursor(cursorX, cursorY,
                cursor[0], cursor[1],
                this.showPending);
        }
        // Runs any pending paint now, before the key handler returns.
        this.serviceRepaints();
        System.gc();
    }

    // wraps the cursor around to the opposite edge of the board
    private void moveCursor(byte cursorX, byte cursorY, byte pntX, byte pntY, boolean showPending) {
        // If the row is still on the board, the column has left an edge. For a cursor at (3, 7),
        // LEFT gives (3, 8); column 0 of row 3 is valid, so the result is (3, 0). A negative
        // column goes to the last index instead.
        if (((OthelloBoard) ((GameController)
            this.controller).board).isValidPosition(cursorX, (byte) 0)) {
            if (cursorY < 0) {
                cursorY = (byte)(((OthelloBoard) ((GameController)
                    this.controller).board).getBoard().length - 1);
            } else {
                cursorY = 0;
            }
        } else if (cursorX < 0) {
        	// Otherwise the row has left the board: DOWN from row 0 gives -1, which wraps to the
        	// last row, and any other overflow wraps to row 0.
        	cursorX = (byte)(((OthelloBoard) ((GameController)
                this.controller).board).getBoard()[0].length - 1);
        } else {
        	cursorX = 0;
        }
        ((GameModel) this.controller).updateCursor(cursorX, cursorY,
            pntX, pntY, showPending);
    }

    public final void showNotify() {
        super.showNotify();
        // Coming back on screen forces a full clear and redraw on the next paint and drops any
        // half-finished partial update.
        this.firstPaint = true;
        this.pendingFlip = null;
        this.showPending = false;
    }

    /**
     * Returns {x, y, width, height} covering both cells. The axes are swapped by the mirroring:
     * columnSpan is the screen width, and rowSpan is the height. For
     * cells (2,3) and (2,5) with 30-pixel cells this gives x = originX + 60, width 90, height 30.
     */
    public final int[] getFlipRect(byte x1, byte y1, byte x2, byte y2) {
    	int left1 = this.originX + this.cellWidth * (7 - y1);
    	int top1 = this.originY + this.cellHeight * (7 - x1);
    	int left2 = this.originX + this.cellWidth * (7 - y2);
    	int top2 = this.originY + this.cellHeight * (7 - x2);
    	int rowSpan = (Math.abs(x1 - x2) + 1) * this.cellWidth;
    	int columnSpan = (Math.abs(y1 - y2) + 1) * this.cellHeight;
    	int[] rect = new int[4];
        // The left and top edges come from whichever cell sits further left or higher on screen;
        // the spans do not depend on that choice.
        if (left1 < left2) {
            rect[0] = left1;
            rect[2] = columnSpan;
        } else {
            rect[0] = left2;
            rect[2] = columnSpan;
        }
        if (top1 < top2) {
            rect[1] = top1;
            rect[3] = rowSpan;
        } else {
            rect[1] = top2;
            rect[3] = rowSpan;
        }
        return rect;
    }

}

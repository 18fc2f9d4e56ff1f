/*
 * Holds the board sheet, the cursor image and five piece images, and hands them out by numeric id
 * through getImage. The constructor loads everything through loadImages. If the sheet cannot be
 * read, the IOException is swallowed and the images stay null, so getImage then returns null for
 * them. Subclasses supply the tile size that BoardCanvas uses as its cell size.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BoardImages {
	
    private Image board;
    private Image cursor;
    
    public int boardInsetX;
    public int boardInsetY;

    private Image piece1;
    private Image piece4;
    private Image piece2;
    private Image piece3;
    
    private Image piece5;

    public BoardImages() {
        try {
        	this.loadImages();
        }
        catch (IOException ignored) {
        }
    }

    /**
     * Only cellId selects the image; cursorId is not read. Ids other than 900, 901 and 1001 to
     * 1005 return null. The ids map to the piece fields in the order written here, not by number,
     * so 1002 gives piece4.
     */
    public Object getImage(int cellId, int cursorId) {
        switch (cellId) {
            case 900: {
                return this.board;
            }
            case 901: {
                return this.cursor;
            }
            case 1001: {
                return this.piece1;
            }
            case 1002: {
                return this.piece4;
            }
            case 1003: {
                return this.piece2;
            }
            case 1004: {
                return this.piece3;
            }
            case 1005: {
                return this.piece5;
            }
        }
        return null;
    }

    /**
     * Drops the image references but leaves the insets unchanged. getImage then returns null for
     * every id until loadImages runs again.
     */
    public void releaseImages() {
        this.board = null;
        this.cursor = null;
        this.piece1 = null;
        this.piece2 = null;
        this.piece3 = null;
        this.piece4 = null;
        this.piece5 = null;
    }
    
    public abstract int getTileSize();

    // the piece images are cut out of the board sheet
    public void loadImages() throws IOException {
        this.boardInsetX = 16;
        this.boardInsetY = 16;
        Image sheet =
        this.board =
                Image.createImage("/res/240x240.png");
        try {
            // The cursor image is optional: a failed load leaves it null, and the pieces are still
            // cut.
            this.cursor = Image.createImage("/res/240x240_curs.png");
        }
        catch (IOException ignored) {
        }
        Graphics graphics =
        (this.piece1 =
        Image.createImage(9, 4)).getGraphics();
        // Drawing the sheet at a negative offset into a 9-by-4 image copies the sheet region that
        // starts at (84, 72). Each later piece comes from 9 pixels further right, up to 120.
        graphics.drawImage(sheet, -84, -72, Graphics.LEFT | Graphics.TOP);
        graphics =
        (this.piece2 =
        Image.createImage(9, 4)).getGraphics();
        graphics.drawImage(sheet, -93, -72, Graphics.LEFT | Graphics.TOP);
        graphics =
        (this.piece3 =
        Image.createImage(9, 4)).getGraphics();
        graphics.drawImage(sheet, -102, -72, Graphics.LEFT | Graphics.TOP);
        
        graphics =
        (this.piece4 =
        Image.createImage(9, 4)).getGraphics();
        graphics.drawImage(sheet, -111, -72, Graphics.LEFT | Graphics.TOP);
        
        graphics =
        (this.piece5 =
        Image.createImage(9, 4)).getGraphics();
        graphics.drawImage(sheet, -120, -72, Graphics.LEFT | Graphics.TOP);
    }
}

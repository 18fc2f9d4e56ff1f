package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Adds three 26-pixel cell tiles cut from one sprite sheet, side by side at x = 0, 26 and 52.
 */
public final class ReversiTileSet extends TileSet {

    // # members.

    private Image emptyCell;
    private Image playerOneStone;
    private Image playerTwoStone;

    private Image spriteSheet;

    /** The size of a side of this tile image. */
    private int tileSize;

    // # constructor.

    public ReversiTileSet() {
        try {
            // loadImages already ran once from the TileSet constructor through dynamic dispatch.
            // This call loads every image again and replaces those references.
            this.loadImages();
        } catch (IOException ex) {
        }
    }

    // # public interface - I.

    /**
     * Returns the tile image corresponding to the given tile type.
     * 
     * @param tile the type of tile for which to return an image.
     * @return Image a simple immage graphic element.
     */
    public final Object getImage(int tile, int shade) {
        Object img;
        // The base codes 900 to 1005 win. Only 0, 1 and 127 map to cell tiles.
        if ((img = super.getImage(tile, shade)) != null) {
            return img;
        }

        switch (tile) {
            case 0:
                return this.emptyCell;
            case 1:
                return this.playerTwoStone;
            case 127:
                return this.playerOneStone;
            default:
                return null;
        }
    }

    // # private API.

    /**
     * Loads the parent's images and cuts the cell tiles out of the sprite
     * sheet.
     */
    protected final void loadImages() throws IOException {
        super.loadImages();

        // set up non-board-specific attributes:
        this.spriteSheet = Image.createImage("/res/reversi_240x240.png");
        // The tile size is set before the crops below, which take it for the image size and
        // offsets.
        this.tileSize = 26;

        // empty cell:
        this.emptyCell = Image.createImage(this.tileSize, this.tileSize);
        Graphics g = this.emptyCell.getGraphics();
        g.drawImage(this.spriteSheet, 0, 0,
            Graphics.LEFT | Graphics.TOP);

        // player one:
        this.playerOneStone = Image.createImage(this.tileSize, this.tileSize);
        g = this.playerOneStone.getGraphics();
        g.drawImage(this.spriteSheet, -this.tileSize, 0,
            Graphics.LEFT | Graphics.TOP);

        // player two:
        this.playerTwoStone = Image.createImage(this.tileSize, this.tileSize);
        g = this.playerTwoStone.getGraphics();
        g.drawImage(this.spriteSheet, -(this.tileSize * 2), 0,
            Graphics.LEFT | Graphics.TOP);

        // The sheet reference is dropped once cut, so only the three tiles stay held.
        this.spriteSheet = null;
    }

    // # public paint methods.

    /**
     * Returns the size of a side of this tile image.
     * 
     * @return int the size of a side of this tile image.
     */
    public final int getTileSize() {
        return this.tileSize;
    }


    /**
     * Releases the cell tile images.
     */
    public final void releaseImages() {
        // super.releaseImages() is not called, so the board, cursor and bar images stay
        // referenced.
        this.emptyCell = null;
        this.playerOneStone = null;
        this.playerTwoStone = null;

        System.gc();
    }

}

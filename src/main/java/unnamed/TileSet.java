package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds the board background (code 900), cursor (901) and time-bar pieces (1001 to 1005).
 * Subclasses answer every other tile code.
 */
public abstract class TileSet {

    // # members.

    /** The board image. */
    private Image boardImage;

    /** The cursor tile image. */
    private Image cursorImage;

    /** The image for the leftmost part of the time bar. */
    private Image barSegment1;

    /** The image for the second leftmost part of the time bar. */
    private Image barSegment2;

    /** The image for the middle parts of the time bar. */
    private Image barSegment3;

    /** The image for the second rightmost part of the time bar. */
    private Image barSegment4;

    /** The image for the rightmost part of the time bar. */
    private Image barSegment5;

    private int boardInsetX;
    private int boardInsetY;

    /**
     * loadImages is overridable, so a subclass override runs here, before that subclass's
     * constructor body. An IOException leaves the remaining images null.
     */
    public TileSet() {
        try {
            this.loadImages();
        } catch (IOException ex) {
        }
    }


    /**
     * shade is not used here. Unknown codes return null so subclasses can fall through to their
     * own tiles.
     */
    public Object getImage(int type, int shade) {
        switch (type) {
            case 900:
                return this.boardImage;
            case 901:
                return this.cursorImage;
            case 1001:
                return this.barSegment1;
            case 1002:
                return this.barSegment2;
            case 1003:
                return this.barSegment3;
            case 1004:
                return this.barSegment4;
            case 1005:
                return this.barSegment5;
            default:
                return null;
        }
    }


    /**
     * Only drops references. The images are freed once nothing else holds them.
     */
    public void releaseImages() {
        this.boardImage = null;
        this.cursorImage = null;
        this.barSegment2 = null;
        this.barSegment5 = null;
        this.barSegment3 = null;
        this.barSegment4 = null;
        this.barSegment1 = null;
    }


    protected void loadImages() throws IOException {
        Graphics g;

        // The cells start 16 pixels into the board image on each axis.
        this.boardInsetX = 16;
        this.boardInsetY = 16;

        this.boardImage = Image.createImage("/res/240x240.png");
        try {
            // The cursor image may be missing, and the cursor then stays null.
            this.cursorImage = Image.createImage("/res/240x240_curs.png");
        }
        catch (IOException ex) {
        }

        // the time-bar segments are cut out of the board image:
        this.barSegment1 = Image.createImage(9, 4);
        g = this.barSegment1.getGraphics();
        // Each piece is a 9x4 crop on y = 72 of the board image. Segments 1, 3, 4, 2 and 5 are cut
        // at x = 84, 93, 102, 111 and 120.
        g.drawImage(this.boardImage, -84, -72, Graphics.LEFT | Graphics.TOP);

        this.barSegment3 = Image.createImage(9, 4);
        g = this.barSegment3.getGraphics();
        g.drawImage(this.boardImage, -93, -72, Graphics.LEFT | Graphics.TOP);

        this.barSegment4 = Image.createImage(9, 4);
        g = this.barSegment4.getGraphics();
        g.drawImage(this.boardImage, -102, -72, Graphics.LEFT | Graphics.TOP);

        this.barSegment2 = Image.createImage(9, 4);
        g = this.barSegment2.getGraphics();
        g.drawImage(this.boardImage, -111, -72, Graphics.LEFT | Graphics.TOP);

        this.barSegment5 = Image.createImage(9, 4);
        g = this.barSegment5.getGraphics();
        g.drawImage(this.boardImage, -120, -72, Graphics.LEFT | Graphics.TOP);
    }


    /**
     * Returns the size of a side of this tile image.
     * 
     * @return int the size of a side of this tile image.
     */
    public abstract int getTileSize();



    public final int getBoardInsetX() {
        return this.boardInsetX;
    }

    public final int getBoardInsetY() {
        return this.boardInsetY;
    }

}

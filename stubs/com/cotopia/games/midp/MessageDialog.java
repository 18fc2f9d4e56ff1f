/*
 * Stand-in for the maker's game framework (com.cotopia.games.midp), which no registry serves:
 * a screen with an image, a text and one command.
 */
package com.cotopia.games.midp;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MessageDialog extends Canvas {

    private Image image;
    private String text;

    public MessageDialog(CommandListener listener, String imagePath, String text, Command command) {
        this.text = text;
        try {
            this.image = Image.createImage(imagePath);
        } catch (IOException ex) {
            this.image = null;
        }
        addCommand(command);
        setCommandListener(listener);
    }

    protected void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        int offsetY = 0;
        if (this.image != null) {
            g.drawImage(this.image, getWidth() / 2, 4, Graphics.HCENTER | Graphics.TOP);
            offsetY = this.image.getHeight() / 2 + 4;
        }
        paintMessage(g, this.text, 0xffffff, 0x000000, 0x333333, getWidth(), getHeight(), offsetY);
    }

    /**
     * Paints the text centred in a box filled with bc and framed with sc, in colour fc, moved
     * offsetY down. A null text paints nothing.
     */
    public static void paintMessage(Graphics g, String text, int bc, int fc, int sc,
            int width, int height, int offsetY) {
        if (text == null) {
            return;
        }
        Font font = g.getFont();
        int boxWidth = Math.min(width - 2, font.stringWidth(text) + 16);
        int boxHeight = font.getHeight() + 12;
        int x = (width - boxWidth) / 2;
        int y = (height - boxHeight) / 2 + offsetY;
        g.setColor(bc);
        g.fillRect(x, y, boxWidth, boxHeight);
        g.setColor(sc);
        g.drawRect(x, y, boxWidth - 1, boxHeight - 1);
        g.setColor(fc);
        g.drawString(text, width / 2, y + 6, Graphics.HCENTER | Graphics.TOP);
    }
}

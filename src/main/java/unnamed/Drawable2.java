/*
 * Contract for a named visual element that paints itself onto a MIDP Graphics and can change
 * frame, alpha, position and size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Drawable2 {

    String getName();

    /**
     * paints
     *
     * @param graphics
     */
    void paint(Graphics graphics);

    void setFrame(int id);

    void setAlpha(int alpha);

    void setPosition(int x, int y);

    void moveBy(int x, int y);

    void setSize(int width, int height);
}

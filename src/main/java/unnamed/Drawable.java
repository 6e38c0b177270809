package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Something that paints itself.
 */
public interface Drawable {
    void paint(Graphics g);
}

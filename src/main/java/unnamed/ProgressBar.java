package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A horizontal bar filled in proportion to its progress (the hero's and
 * the towers' health).
 */
public final class ProgressBar {

    private final int x;
    private final int y;
    private final int height;
    private final int width;
    private final int max;
    private int progress;

    /**
     * @param x      left edge
     * @param y      top edge
     * @param height height in pixels
     * @param width  width in pixels when full
     * @param max    the progress of a full bar
     */
    public ProgressBar(int x, int y, int height, int width, int max) {
        this.x = x;
        this.y = y;
        this.height = height;
        this.width = width;
        this.max = max;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Draws the bar at its screen position.
     */
    public final void paint(Graphics g) {
        draw(g, x, y);
    }

    /**
     * Draws the bar at its map position, scrolled with the first layer.
     */
    public final void drawScrolled(Graphics g) {
        // Subtracting the first layer's view corner turns the map position into a screen position.
        draw(g, x - ScrollLayer.getLayer1().getX(), y - ScrollLayer.getLayer1().getY());
    }

    private void draw(Graphics g, int left, int top) {
        g.setColor(0x400000);
        g.fillRect(left, top, width, height);
        g.setColor(0xE00000);
        // Multiplying before dividing keeps the fill exact to the pixel: width 50, progress 30,
        // max 120 gives 1500 / 120 = 12. max must not be 0.
        g.fillRect(left, top, width * progress / max, height);
    }
}

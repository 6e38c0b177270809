package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A vertical gauge filled from the bottom in proportion to its level
 * (the hero's portrait).
 */
public final class VerticalGauge {

    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final int max;
    private int level;

    /**
     * @param x      left edge
     * @param y      top edge
     * @param width  width in pixels
     * @param height height in pixels when full
     * @param max    the level of a full gauge
     */
    public VerticalGauge(int x, int y, int width, int height, int max) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.max = max;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void paint(Graphics g) {
        int filled = height * level / max;
        g.setColor(0x202040);
        g.fillRect(x, y, width, height);
        g.setColor(0x3060E0);
        g.fillRect(x, y + height - filled, width, filled);
    }
}

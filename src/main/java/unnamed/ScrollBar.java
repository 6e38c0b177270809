package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A vertical scroll bar: a track in the layer colour, a border in the priority
 * colour, and a thumb in the bar colour at the current of its index positions.
 */
public final class ScrollBar extends Component {

    private int barColor;

    private int index;

    private int indexCount = 1;

    /**
     * @param name non-empty identifier
     */
    public ScrollBar(String name) {
        super(name);
    }

    /**
     * @param barColor the colour of the thumb
     */
    public final void setBarColor(int barColor) {
        this.barColor = barColor;
    }

    /**
     * @param indexCount the number of positions
     */
    public final void setIndexCount(int indexCount) {
        this.indexCount = indexCount;
    }

    /**
     * @return the number of positions
     */
    public final int getIndexCount() {
        return indexCount;
    }

    /**
     * @param index the current position
     */
    public final void setIndex(int index) {
        this.index = index;
    }

    /**
     * @return the current position
     */
    public final int getIndex() {
        return index;
    }

    /**
     * @param g the graphics context
     */
    public final void paint(Graphics g) {
        g.setColor(layer);
        g.fillRect(x, y, width, height);
        g.setColor(priority);
        // MIDP drawRect covers width + 1 pixels, so the -1 keeps the border on the filled track.
        g.drawRect(x, y, width - 1, height - 1);
        // One position's share of the height, at least 4 pixels: height 100 with 5 positions gives
        // 20. A count of 0 or less gives the full height.
        int thumb = indexCount > 0 ? height / indexCount : height;
        if (thumb < 4) {
            thumb = 4;
        }
        // The last position puts the thumb flush with the bottom: index 4 of 5 gives 4 * 80 / 4 =
        // 80. With one position there is nothing to divide by, and the thumb stays at the top.
        int top = indexCount > 1 ? index * (height - thumb) / (indexCount - 1) : 0;
        g.setColor(barColor);
        // Inset one pixel on each side so the border stays visible.
        g.fillRect(x + 1, y + top, width - 2, thumb);
    }
}

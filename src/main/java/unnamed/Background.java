/*
 * Draws one cached image as a component, either centred in the component's area or repeated as a
 * grid of tiles that covers a given size. Both constructors load the image through the shared
 * ImageCache and read its dimensions from there. The tiled constructor works out every tile's
 * top-left offset once, so paint only walks that array. paint translates to the component position
 * and sets a clip before drawing, then undoes the translation and restores the saved clip, so each
 * saveClipState is paired with a restoreClipState.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Component that draws an image, either centered or tiled over its area.
 */
public final class Background extends Component {

    private String imageName;
    private boolean tiled = false;
    private int tilesDown;
    private int tilesAcross;
    private int[][] tilePositions;

    /**
     * Creates a background sized to the image.
     *
     * @param name
     * @param filename
     */
    public Background(String name, String filename) {
        super(name);
        imageName = filename;
        // The image has to be loaded before get is called, because the width and height are read
        // from the cached image on the next two lines.
        ImageCache.getInstance().load(filename);
        super.width = ImageCache.getInstance().get(imageName).getWidth();
        super.height = ImageCache.getInstance().get(imageName).getHeight();
        super.x = 0;
        super.y = 0;
    }

    /**
     * Creates a background of the given size tiled with the image.
     *
     * @param name
     * @param filename
     * @param w
     * @param h
     */
    public Background(String name, String filename, int w, int h) {
        super(name);
        imageName = filename;
        super.width = w;
        super.height = h;
        tiled = true;
        ImageCache.getInstance().load(filename);
        int iconWidth = ImageCache.getInstance().get(imageName).getWidth();
        int iconHeight = ImageCache.getInstance().get(imageName).getHeight();
        // A partial tile still needs a column. For example, w=100 with a 32 px image gives 3
        // columns with a remainder of 4, so the count becomes 4, covering 128 px; the clip set in
        // paint cuts off the overhang.
        tilesAcross = w / iconWidth;
        // one more column for the remainder
        if (w % iconWidth != 0) {
            tilesAcross++;
        }
        tilesDown = h / iconHeight;
        // one more row for the remainder
        if (h % iconHeight != 0) {
            tilesDown++;
        }
        // Offsets are stored column by column, so entry index = across * tilesDown + down. With 4
        // columns, 2 rows and a 32x32 image, entry 5 is column 2, row 1, at (64, 32).
        tilePositions = new int[tilesAcross * tilesDown][2];
        int tilesDone = 0;
        for (int across = 0; across < tilesAcross; across++) {
            for (int down = 0; down < tilesDown; down++) {
                tilePositions[tilesDone][0] = across * iconWidth;
                tilePositions[tilesDone][1] = down * iconHeight;
                tilesDone++;
            }
        }
    }

    /**
     * @param g
     */
    public void paint(Graphics g) {
        if (!enabled) {
            return;
        }
        saveClipState(g);
        g.translate(x, y);
        if (repaintNeeded) {
            // Graphics.setClip takes x, y, width, height, so here the four padding values are used
            // as a rectangle in the translated coordinates.
            g.setClip(paddingLeft, paddingTop, paddingRight, paddingBottom);
        } else {
            g.setClip(0, 0, width, height);
        }
        // The tiled path draws only the tiles; the frames and the border below are painted only
        // for a centred image.
        if (tiled) {
            int len = tilePositions.length;
            for (int i = 0; i < len; i++) {
                g.drawImage(ImageCache.getInstance().get(imageName), tilePositions[i][0], tilePositions[i][1], 0);
            }
        } else {
            if (normalFrame != null) {
                normalFrame.paint(g);
            }
            if (ImageCache.getInstance().get(imageName) != null) {
                // Centring example: a component 240 wide with a 200 wide image gives x = 120 - 100
                // = 20. An image wider than the component gets a negative offset and is cut by the
                // clip.
                g.drawImage(ImageCache.getInstance().get(imageName), (width / 2) - (ImageCache.getInstance().get(imageName).getWidth() / 2), (height / 2) - (ImageCache.getInstance().get(imageName).getHeight() / 2), 0);
            }
            if (focusFrame != null) {
                focusFrame.paint(g);
            }
            g.setColor(anchor);
            // Draws margin nested rectangles, each inset by one more pixel, so margin = 3 gives a
            // 3 px border in the anchor colour. Zero or a negative value draws none.
            for (int i = 0; i < margin; i++) {
                g.drawRect(i, i, width - (i * 2) - 1, height - (i * 2) - 1);
            }
        }
        // The translation is undone before the clip is restored, so the restored clip applies to
        // untranslated coordinates.
        g.translate(-x, -y);
        restoreClipState(g);
    }
}

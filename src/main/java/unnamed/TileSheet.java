/*
 * Draws one rectangular frame of a cached image, treating the image as a grid of equal tiles.
 * buildGrid records the top-left pixel of each tile in row-major order. frameOrder maps a sequence
 * position to a tile index and currentFrame is a position in that sequence, so paint draws tile
 * frameOrder[currentFrame]. setFrameOrder replaces the sequence, and setTileSize re-cuts the grid,
 * keeping a custom sequence when the new grid has at least as many tiles. The first two
 * constructors build a single tile of the given size; the third validates its sizes and cuts a
 * full grid.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TileSheet extends Entity
        implements Drawable {
    /**
     * Size of one tile in the image; paint draws regions of this size.
     */
    private int tileWidth;
    private int tileHeight;

    int currentFrame;
    private int frameCount;

    private int imageWidth;
    private int imageHeight;

    private int[] frameX;
    private int[] frameY;
    private int[] frameOrder;

    private String imageName;
    /**
     * True while frameOrder is a sequence supplied by a caller, which buildGrid then leaves
     * unchanged.
     */
    private boolean useOrder;

    /**
     * drawing offset from the position, in pixels
     */
    int offsetX;
    int offsetY;

    public TileSheet(String resource) {
        super(ImageCache.getInstance().get(resource).getWidth(),
                ImageCache.getInstance().get(resource).getHeight());
        imageWidth = ImageCache.getInstance().get(resource).getWidth();
        imageHeight = ImageCache.getInstance().get(resource).getHeight();
        buildGrid(resource, imageWidth, imageHeight, false);
    }

    public TileSheet(String resource, int width, int height, boolean flag) {
        super(width, height);
        imageWidth = width;
        imageHeight = height;
        buildGrid(resource, width, height, false);
    }

    /**
     * Example: a 96 by 32 image with 32 by 32 tiles gives three frames at x 0, 32 and 64. Tile
     * sizes that do not divide the image evenly throw IllegalArgumentException.
     */
    public TileSheet(String resource, int width, int height, int imgWidth, int imgHeight, boolean flag) {
        super(width, height);
        imageWidth = imgWidth;
        imageHeight = imgHeight;
        if (width > 0
                && height > 0
                && imgWidth % width == 0
                && imgHeight % height == 0) {

            buildGrid(resource, width, height, false);

        } else throw new IllegalArgumentException();
    }

    public final String getImageName() {
        return imageName;
    }

    public final void setFrame(int frame) {
        // The bounds come from the sequence, not the tile count, so with order {4, 4} only 0 and 1
        // are accepted, and both draw tile 4.
        if (frame >= 0 && frame < frameOrder.length) {
            currentFrame = frame;
        } else throw new IndexOutOfBoundsException();
    }

    /**
     * @return the width of a frame
     */
    public int getWidth() {
        return width;
    }

    /**
     * @return the height of a frame
     */
    public int getHeight() {
        return height;
    }

    public final int getFrameCount() {
        return frameOrder.length;
    }

    public final void paint(Graphics g) {
        if (g == null) throw new NullPointerException();

        // Anchor 20 is Graphics.TOP | Graphics.LEFT and transform 0 draws the tile unrotated.
        // Nothing is drawn while the sprite is hidden.
        if (visible) g.drawRegion(ImageCache.getInstance().get(imageName),
                frameX[frameOrder[currentFrame]],
                frameY[frameOrder[currentFrame]],
                tileWidth,
                tileHeight,
                0,
                x + offsetX,
                y + offsetY,
                20);
    }

    public final void setFrameOrder(int[] animSought) {
        // Null restores the identity order over all tiles and rewinds to the first position.
        if (animSought == null) {
            currentFrame = 0;
            useOrder = false;
            frameOrder = new int[frameCount];

            for (int i = 0; i < frameCount; i++) {
                frameOrder[i] = i;
            }
        } else if (animSought.length > 0) {
            // Every entry is checked before any field changes, so a bad array leaves the old order
            // in place. Entries may repeat.
            for (int i = 0; i < animSought.length; i++) {
                if (animSought[i] < 0
                        || animSought[i]
                        >= frameCount) {
                    throw new ArrayIndexOutOfBoundsException();
                }
            }

            useOrder = true;
            frameOrder = new int[animSought.length];
            // The array is copied, so later changes to the caller's array do not affect the
            // animation.
            System.arraycopy(animSought, 0, frameOrder, 0, animSought.length);
            currentFrame = 0;
        } else throw new IllegalArgumentException();
    }

    public final void setTileSize(String resource, int width, int height) {
        if (width > 0
                && height > 0
                && ImageCache.getInstance().get(resource).getWidth() % width == 0
                && ImageCache.getInstance().get(resource).getHeight() % height == 0) {
            int totalFrames = ImageCache.getInstance().get(resource).getWidth() / width
                    * (ImageCache.getInstance().get(resource).getHeight() / height);
            boolean preserveOrder = true;
            // A smaller grid could leave sequence entries or currentFrame past the last tile, so
            // the custom order is dropped and buildGrid rewinds. With at least as many tiles, both
            // are kept. Example: 32 by 32 tiles on a 64 by 64 image give 4 frames; 16 by 16 gives
            // 16 and keeps the order, while 64 by 64 gives 1 and resets it.
            if (totalFrames < frameCount) {
                preserveOrder = false;
                useOrder = false;
            }
            if (tileWidth != width || tileHeight != height) {
                setWidth(width);
                setHeight(height);
            }
            imageWidth = ImageCache.getInstance().get(resource).getWidth();
            imageHeight = ImageCache.getInstance().get(resource).getHeight();
            buildGrid(resource, width, height, preserveOrder);
        } else throw new IllegalArgumentException();
    }

    // Splits the image into tiles, row by row
    private void buildGrid(String resource, int width, int height, boolean flag) {
        // The loops rely on the image size being a whole multiple of the tile size, which the
        // callers either check or make true by using a single tile. A flag of true keeps
        // currentFrame.
        int columns = imageWidth / width;
        int rows = imageHeight / height;
        imageName = resource;
        tileWidth = width;
        tileHeight = height;
        frameCount = columns * rows;
        frameX = new int[frameCount];
        frameY = new int[frameCount];
        if (!flag) currentFrame = 0;
        if (!useOrder) frameOrder = new int[frameCount];

        int frame = 0;

        for (int row = 0; row < imageHeight; row += height)
            for (int col = 0; col < imageWidth; col += width) {
                frameX[frame] = col;
                frameY[frame] = row;
                if (!useOrder) frameOrder[frame] = frame;
                frame++;
            }
    }
}

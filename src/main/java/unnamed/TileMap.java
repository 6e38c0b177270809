package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A grid of cells drawn with the tiles of one image, like MIDP's
 * TiledLayer. Cell 0 is empty, a positive cell is a static tile
 * (1 is the image's first tile, counted row by row), a negative cell is an
 * extra (animated) tile that shows the static tile it is set to.
 */
public class TileMap extends Entity {

    private final int columns;
    private final int rows;
    private final int[][] cells;

    private final String imageName;
    private final int tileWidth;
    private final int tileHeight;

    /** static tile of each extra tile: extraTiles[0] is tile -1 */
    private int[] extraTiles = new int[0];

    /**
     * @param columns    the number of columns
     * @param rows       the number of rows
     * @param path       the tile image resource
     * @param tileWidth  the width of a tile
     * @param tileHeight the height of a tile
     */
    public TileMap(int columns, int rows, String path, int tileWidth, int tileHeight) {
        super(columns * tileWidth, rows * tileHeight);
        this.columns = columns;
        this.rows = rows;
        this.cells = new int[rows][columns];
        this.imageName = path;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
    }

    public final int getCell(int col, int row) {
        return cells[row][col];
    }

    public final void setCell(int col, int row, int tile) {
        cells[row][col] = tile;
    }

    /**
     * Adds an extra tile showing the given static tile.
     *
     * @param staticTile the static tile shown first
     * @return the extra tile's index: -1, -2, ... in call order
     */
    public final int addExtraTile(int staticTile) {
        int[] grown = new int[extraTiles.length + 1];
        System.arraycopy(extraTiles, 0, grown, 0, extraTiles.length);
        grown[extraTiles.length] = staticTile;
        extraTiles = grown;
        return -extraTiles.length;
    }

    /**
     * @param index      an extra tile's index (negative)
     * @param staticTile the static tile it shows from now on
     */
    public final void setExtraTile(int index, int staticTile) {
        extraTiles[-index - 1] = staticTile;
    }

    /**
     * Moves the map by the given offset.
     */
    public final void setOffset(int dx, int dy) {
        translate(dx, dy);
    }

    public final int getTileWidth() {
        return tileWidth;
    }

    public final int getTileHeight() {
        return tileHeight;
    }

    /**
     * Draws the non-empty cells that lie in the clip.
     */
    public final void paint(Graphics g) {
        Image image = ImageCache.getInstance().get(imageName);
        int imageColumns = image.getWidth() / tileWidth;
        int firstCol = Math.max(0, (g.getClipX() - x) / tileWidth);
        int lastCol = Math.min(columns - 1, (g.getClipX() + g.getClipWidth() - x) / tileWidth);
        int firstRow = Math.max(0, (g.getClipY() - y) / tileHeight);
        int lastRow = Math.min(rows - 1, (g.getClipY() + g.getClipHeight() - y) / tileHeight);
        for (int row = firstRow; row <= lastRow; row++) {
            for (int col = firstCol; col <= lastCol; col++) {
                int tile = cells[row][col];
                if (tile < 0) {
                    tile = extraTiles[-tile - 1];
                }
                if (tile > 0) {
                    g.drawRegion(image,
                            (tile - 1) % imageColumns * tileWidth,
                            (tile - 1) / imageColumns * tileHeight,
                            tileWidth, tileHeight, 0,
                            x + col * tileWidth, y + row * tileHeight, 20);
                }
            }
        }
    }
}

package unnamed;

import java.io.IOException;

/**
 * Builds the four background maps ("fons") of the level from
 * /res/xml/fons/*_fon.xml (table "fon", row 1, column 1: the tile matrix)
 * and answers questions about the map it built.
 */
public final class FonFactory {

    /** width and height of a fon tile */
    private static final int TILE_SIZE = 16;

    /**
     * Each of the four instances keeps only the map it built last. reset drops all four.
     */
    private static FonFactory first;
    private static FonFactory second;
    private static FonFactory third;
    private static FonFactory castle;

    /** the map built last by this instance */
    private TileMap map;

    private FonFactory() {
    }

    public static FonFactory getFirst() {
        if (first == null) {
            first = new FonFactory();
        }
        return first;
    }

    public static FonFactory getSecond() {
        if (second == null) {
            second = new FonFactory();
        }
        return second;
    }

    public static FonFactory getThird() {
        if (third == null) {
            third = new FonFactory();
        }
        return third;
    }

    public static FonFactory getCastle() {
        if (castle == null) {
            castle = new FonFactory();
        }
        return castle;
    }

    /**
     * Drops the four instances and their maps.
     */
    public static void reset() {
        first = null;
        second = null;
        third = null;
        castle = null;
    }

    public final TileMap buildFirst() throws IOException, GameException {
        return build("/res/xml/fons/first_fon.xml", "/project/images/fons/first_fon.png");
    }

    public final TileMap buildSecond() throws IOException, GameException {
        return build("/res/xml/fons/second_fon.xml", "/project/images/fons/second_fon.png");
    }

    public final TileMap buildThird() throws IOException, GameException {
        return build("/res/xml/fons/third_fon.xml", "/project/images/fons/third_fon.png");
    }

    public final TileMap buildCastle() throws IOException, GameException {
        return build("/res/xml/fons/castle_fon.xml", "/project/images/fons/castle_fon.png");
    }

    // a map of the matrix's size with its cells set to the matrix
    private TileMap build(String path, String image) throws IOException, GameException {
        TableReader.getInstance().load(path);
        // Row count is the map height and the first row's length is the width. An empty matrix
        // throws at matrix[0].
        int[][] matrix = IntArrayParser.parseMatrix(TableReader.getInstance().readData(1, "fon", 1));
        // For example, 3 rows of 20 cells give a map 20 columns wide and 3 rows high.
        map = new TileMap(matrix[0].length, matrix.length, image, TILE_SIZE, TILE_SIZE);
        for (int row = 0; row < matrix.length; row++) {
            for (int col = 0; col < matrix[row].length; col++) {
                map.setCell(col, row, matrix[row][col]);
            }
        }
        return map;
    }

    /**
     * These getters need a build call first. Before that, map is null.
     */
    public final int getMapWidth() {
        return map.getWidth2();
    }

    public final int getMapHeight() {
        return map.getHeight2();
    }

    public final int getTileWidth() {
        return map.getTileWidth();
    }

    /**
     * @return the cell under the map point (x, y), 0 outside the map
     */
    public final int tileAt(int x, int y) {
        // Negatives are rejected first because integer division truncates toward zero. Otherwise x
        // = -5 would read column 0.
        if (x < 0 || y < 0 || x >= map.getWidth2() || y >= map.getHeight2()) {
            return 0;
        }
        return map.getCell(x / map.getTileWidth(), y / map.getTileHeight());
    }

    /**
     * @return the top of the tile row that holds y
     */
    public final int snapToTileRow(int y) {
        // For example, with 16-pixel tiles, y = 37 gives 32. A negative y such as -5 gives 0, not
        // -16.
        return y / map.getTileHeight() * map.getTileHeight();
    }
}

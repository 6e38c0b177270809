/*
 * Holds an integer x,y pair that is set only at construction and read through getters.
 */
package unnamed;

public final class Point {
    private int x;
    private int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Leaves both coordinates at their default of zero.
     */
    public Point() {
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }
}

/*
 * Holds the screen, view and canvas sizes in one eagerly created instance shared through
 * getInstance. Width and height start at 240 by 320, while the view and canvas sizes stay 0 until
 * their setters run. No setter checks its values.
 */
package unnamed;

public final class Screen {

    private static final Screen INSTANCE = new Screen();

    private int width = 240;
    private int height = 320;
    private int viewWidth;
    private int viewHeight;
    private int canvasWidth;
    private int canvasHeight;

    public static Screen getInstance() {
        return INSTANCE;
    }

    private Screen() {
    }

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    /**
     * Tooltip's layout reads getWidth and getHeight, not these view sizes, to choose the bubble's
     * side.
     */
    public final void setViewSize(int x, int y) {
        viewWidth = x;
        viewHeight = y;
    }

    public final void setCanvasSize(int x, int y) {
        canvasWidth = x;
        canvasHeight = y;
    }

    public final int getViewWidth() {
        return viewWidth;
    }

    public final int getViewHeight() {
        return viewHeight;
    }

    public final int getCanvasWidth() {
        return canvasWidth;
    }

    public final int getCanvasHeight() {
        return canvasHeight;
    }
}

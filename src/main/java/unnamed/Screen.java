package unnamed;

public final class Screen {

    private static final Screen INSTANCE = new Screen();

    private int width = 240;
    private int height = 320;
    private int marginX;
    private int marginY;
    private int offsetX;
    private int offsetY;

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

    public final void setMargins(int x, int y) {
        marginX = x;
        marginY = y;
    }

    public final void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public final int getMarginX() {
        return marginX;
    }

    public final int getMarginY() {
        return marginY;
    }

    public final int getOffsetX() {
        return offsetX;
    }

    public final int getOffsetY() {
        return offsetY;
    }
}

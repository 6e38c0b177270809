/*
 * Holds a viewport's position, size, angle range, zoom level and projection. The constructor sizes
 * it to the Screen singleton, and setBounds later replaces position and size together.
 */
package unnamed;

public final class Camera {
    int x = 0;
    int y = 0 ;

    int width;
    int height;

    int minAngle;
    int maxAngle;
    int zoom = 1;

    Projection transform;

    public Camera() {
        // Width and height are read from the Screen singleton once, at construction. Later screen
        // changes are not picked up unless setBounds is called.
        width = Screen.getInstance().getWidth();
        height = Screen.getInstance().getHeight();
        minAngle = 0;
        maxAngle = 360;
    }

    public final int getHeight() {
        return height;
    }

    public final int getWidth() {
        return width;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final void setTransform(Projection t) {
        transform = t;
    }

    public final void setAngleRange(int mn, int mx) {
        minAngle = mn;
        maxAngle = mx;
    }

    public final void setZoom(int z) {
        // Only values above 11 are rejected, so zero and negative zoom values are accepted.
        if (z > 11) {
            throw new IllegalArgumentException();
        } else {
            zoom = z;
        }
    }
}

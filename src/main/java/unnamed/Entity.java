package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An Entity has a position, a size and a visibility flag.
 */
public abstract class Entity {

    /**
     * x coordinate of this entity
     */
    int x;
    /**
     * y coordinate of this entity
     */
    int y;
    /**
     * width of this entity
     */
    int width;
    /**
     * height of this entity
     */
    int height;
    /**
     * is this entity visible?
     */
    boolean visible = true;

    /**
     * Creates a new Entity with the given width and height.
     *
     * @param w a width in pixels
     * @param h a height in pixels
     */
    Entity(int w, int h) {
        setWidth(w);
        setHeight(h);
    }

    /**
     * Translates the Entity.
     *
     * @param x the x offset
     * @param y the y offset
     */
    public final void translate(int x, int y) {
        this.x += x;
        this.y += y;
    }

    /**
     * Sets the position of the Entity.
     *
     * @param x the x coordinate of the Entity
     * @param y the y coordinate of the Entity
     */
    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * @return the x coordinate of the entity
     */
    public final int getX() {
        return x;
    }

    /**
     * @return the y coordinate of the entity
     */
    public final int getY() {
        return y;
    }

    /**
     * @return the width of the entity
     */
    public final int getWidth2() {
        return width;
    }

    /**
     * @return the Height of the entity
     */
    public final int getHeight2() {
        return height;
    }

    /**
     * paint the entity
     *
     * @param graphics
     */
    public abstract void paint(Graphics graphics);

    public final void setVisible(boolean vp) {
        visible = vp;
    }

    /**
     * Sets the width of the entity
     *
     * @param w the new width of the Entity
     */
    final void setWidth(int w) {
        if (w < 0) {
            throw new IllegalArgumentException();
        }
        width = w;
    }

    /**
     * Sets the height of the entity
     *
     * @param h the new height of the Entity
     */
    final void setHeight(int h) {
        if (h < 0) {
            throw new IllegalArgumentException();
        }
        height = h;
    }
}

package unnamed;

/**
 * An animated sprite made from a tile sheet image held in the
 * {@link ImageCache}: frames, a frame sequence, movement and a
 * rectangular collision box.
 */
public class Sprite extends TileSheet {

    /** collision box, relative to the sprite's position */
    private int collisionX;
    private int collisionY;
    private int collisionWidth;
    private int collisionHeight;

    /**
     * Creates a sprite showing the whole image as its single frame.
     *
     * @param path the image resource
     */
    public Sprite(String path) {
        super(path);
        setCollisionBox(0, 0, width, height);
    }

    /**
     * Creates a sprite whose frames are cut from the image row by row.
     *
     * @param path        the image resource
     * @param frameWidth  the width of a frame
     * @param frameHeight the height of a frame
     */
    public Sprite(String path, int frameWidth, int frameHeight) {
        super(path, frameWidth, frameHeight,
                ImageCache.getInstance().get(path).getWidth(),
                ImageCache.getInstance().get(path).getHeight(), false);
        setCollisionBox(0, 0, frameWidth, frameHeight);
    }

    /**
     * @return the index of the current frame in the frame sequence
     */
    public final int getFrame() {
        return currentFrame;
    }

    /**
     * Advances to the next frame of the sequence, wrapping to the first.
     */
    public final void nextFrame() {
        setFrame((currentFrame + 1) % getFrameCount());
    }

    /**
     * Advances the animation by one frame.
     */
    public void update() {
        nextFrame();
    }

    /**
     * Moves the sprite.
     *
     * @param dx the x offset
     * @param dy the y offset
     */
    public final void move(int dx, int dy) {
        translate(dx, dy);
    }

    /**
     * Sets the offset at which the frame is drawn from the position.
     *
     * @param x the x offset
     * @param y the y offset
     */
    public final void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    /**
     * Sets the collision box, relative to the sprite's position.
     */
    public final void setCollisionBox(int x, int y, int w, int h) {
        collisionX = x;
        collisionY = y;
        collisionWidth = w;
        collisionHeight = h;
    }

    /**
     * Checks whether the collision boxes of two visible sprites overlap.
     *
     * @param other      the other sprite
     * @param pixelLevel unused: the boxes decide
     * @return true if both are visible and their boxes overlap
     */
    public final boolean checkCollision(Sprite other, boolean pixelLevel) {
        if (!visible || !other.visible) {
            return false;
        }
        int left = x + collisionX;
        int top = y + collisionY;
        int otherLeft = other.x + other.collisionX;
        int otherTop = other.y + other.collisionY;
        return left < otherLeft + other.collisionWidth
                && otherLeft < left + collisionWidth
                && top < otherTop + other.collisionHeight
                && otherTop < top + collisionHeight;
    }

    /**
     * Sets the frame (the state) of the sprite.
     *
     * @param state the index in the frame sequence
     */
    public final void setState(int state) {
        setFrame(state);
    }

    /**
     * @return the frame (the state) of the sprite
     */
    public final int getState() {
        return currentFrame;
    }
}

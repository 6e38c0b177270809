package unnamed;

/**
 * A crystal tower's fireball: it waits at its tower, chases the hero
 * while he is near, and after it hit him goes home unseen and shows again
 * there.
 */
public final class Fireball extends GameObject {

    /** how near (in pixels, from home) the hero must be to be chased */
    private static final int RANGE = 150;

    /** pixels per tick on each axis */
    private static final int STEP = 2;

    private int startX;
    private int startY;

    /**
     * A new fireball starts out tracking.
     */
    private boolean tracking = true;

    /** the index of its tower */
    private int towerIndex;

    /**
     * @param path        the image resource
     * @param frameWidth  the width of a frame
     * @param frameHeight the height of a frame
     */
    public Fireball(String path, int frameWidth, int frameHeight) {
        super(path, frameWidth, frameHeight);
    }

    /**
     * Takes the current position as home.
     */
    public final void saveStartPosition() {
        startX = getX();
        startY = getY();
    }

    /**
     * @param tracking false hides the fireball and sends it home, where it
     *                 shows and chases again
     */
    public final void setTracking(boolean tracking) {
        setVisible(tracking);
        this.tracking = tracking;
    }

    /**
     * @param index the index of its tower
     */
    public final void setTowerIndex(int index) {
        towerIndex = index;
    }

    /**
     * @return the index of its tower
     */
    public final int getTowerIndex() {
        return towerIndex;
    }

    /**
     * Moves one step towards the hero while tracking and the hero is near
     * home, else one step towards home.
     */
    public final void updateTracking() {
        Hero hero = Hero.getInstance();
        int targetX = startX;
        int targetY = startY;
        // Range is measured from home, not from the fireball, and is strict. With home x at 100, a
        // hero centre at 249 is chased but 250 is not.
        if (tracking && Math.abs(hero.getCenterX() - startX) < RANGE && Math.abs(hero.getCenterY() - startY) < RANGE) {
            // This aims the top-left corner so that the fireball's centre lands on the hero's
            // centre.
            targetX = hero.getCenterX() - getWidth() / 2;
            targetY = hero.getCenterY() - getHeight() / 2;
        }
        // Each axis is clamped on its own, so a diagonal move is at most (2, 2).
        move(step(targetX - getX()), step(targetY - getY()));
        // Reaching home turns tracking and visibility back on. While already tracking at home,
        // this repeats each tick with no change.
        if (getX() == startX && getY() == startY) {
            setTracking(true);
        }
    }

    /**
     * The distance is clamped to plus or minus STEP. For example, 5 gives 2, -7 gives -2 and -1
     * gives -1, so home is reached exactly.
     */
    private static int step(int distance) {
        if (distance > STEP) {
            return STEP;
        }
        if (distance < -STEP) {
            return -STEP;
        }
        return distance;
    }
}

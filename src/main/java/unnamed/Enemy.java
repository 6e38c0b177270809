/*
 * A Sprite subclass for an enemy that walks sideways. It keeps health, an enabled flag and several
 * movement flags. chooseDirection picks a signed horizontal speed and the matching walk frames.
 * bounce then steps by that speed each call and turns the enemy around near the map edges, using
 * the width of FonFactory's first map. setMoving is separate from this: when turned on, it jumps
 * one sprite width in the flagged direction.
 */
package unnamed;

import java.util.Random;

public class Enemy extends Sprite {
    private int health;

    private boolean enabled = false;
    private boolean moving;
    private boolean movingRight;
    private boolean movingLeft;
    private boolean paused;

    private int startX;
    private int direction;

    /**
     * Each frame index appears four times, so a two-frame walk cycle spans eight entries. Frames 2
     * and 3 face right, and frames 0 and 1 face left.
     */
    public static int[] rightFrames = {2, 2, 2, 2, 3, 3, 3, 3};
    public static int[] leftFrames = {0, 0, 0, 0, 1, 1, 1, 1};

    public Enemy(String image, int x, int y) {
        super(image, x, y);
        reset();
    }

    /**
     * Clears only the movement state and speed. Health, the enabled flag and startX keep their
     * values.
     */
    public void reset() {
        moving = false;
        movingRight = false;
        movingLeft = false;
        paused = false;
        direction = 0;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enable) {
        enabled = enable;
    }

    public final int getCenterX() {
        return getX() + getWidth() / 2;
    }

    public final int getCenterY() {
        return getY() + getHeight() / 2;
    }

    public final void setPaused(boolean flag) {
        paused = flag;
    }

    public final boolean isPaused() {
        return paused;
    }

    public final void setHealth(int health) {
        this.health = health;
    }

    public final int getHealth() {
        return health;
    }

    public final void setMovingRight(boolean flag) {
        movingRight = flag;
    }

    public final boolean isMovingRight() {
        return movingRight;
    }

    public final void setMovingLeft(boolean flag) {
        movingLeft = flag;
    }

    public final boolean isMovingLeft() {
        return movingLeft;
    }

    /**
     * When turned on, the enemy moves one sprite width toward each set side. If both flags are
     * set, the two moves cancel out.
     */
    public final void setMoving(boolean flag) {
        if (flag) {
            if (movingLeft) {
                move(-getWidth(), 0);
            }
            if (movingRight) {
                move(getWidth(), 0);
            }
        }
        moving = flag;
    }

    public final boolean isMoving() {
        return moving;
    }

    /**
     * The y coordinate is ignored; only startX is kept.
     */
    public void setOrigin(int x, int y) {
        startX = x;
    }

    public int getOriginX() {
        return startX;
    }

    // Picks a random side and a speed of 1 or 2
    public final void chooseDirection() {
        int flip;
        Random random = new Random();
        Random dir = new Random();
        // Shifting right by one clears the sign bit, so the remainder is never negative. This
        // keeps flip at 0 or 1, and exactly one branch runs.
        if ((flip = (dir.nextInt() >>> 1) % 2) == 0) {
            // A raw value of 7 gives 7 % 3 = 1, so direction becomes -1. A result of 0 is changed
            // to 1, so a speed of 1 comes up about twice as often as 2.
            direction = -((random.nextInt() >>> 1) % 3);
            if (direction == 0) {
                direction = -1;
            }
            setFrameOrder(leftFrames);
        }
        if (flip == 1) {
            direction = (random.nextInt() >>> 1) % 3;
            if (direction == 0) {
                direction = 1;
            }
            setFrameOrder(rightFrames);
        }
    }

    /**
     * The move happens before the edge check. For example, at x = 16 with direction -2 the enemy
     * reaches 14, then direction flips to 2 and it faces right.
     */
    public final void bounce() {
        move(direction, 0);
        if (getX() < 15) {
            direction = -direction;
            setFrameOrder(rightFrames);
        }
        if (getX() > FonFactory.getFirst().getMapWidth() - 15) {
            direction = -direction;
            setFrameOrder(leftFrames);
        }
    }

    /**
     * Advances a single frame. Any death animation depends on the frame order in use.
     */
    public final void kill() {
        nextFrame();
    }
}

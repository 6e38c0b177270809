/*
 * Moves a sprite toward a target along a turning path and runs a separate tick countdown.
 * setTarget records the current position as the start, the straight distance to the target and the
 * horizontal offset to it. Each faceTarget call measures how far the sprite has come and picks one
 * of six fixed angles for that sixth of the distance. It then advances the frame and moves by a
 * step from SpriteSheet.scaledCos and scaledSin. A target to the right uses one set of angles and
 * any other target uses a mirrored set. tick counts calls and sets the finished flag once the
 * count from setTickLimit is reached.
 */
package unnamed;

public class Ball extends Arrow {
    private int startX = 0;
    private int startY = 0;

    private int targetX = 0;
    private int targetY = 0;

    /**
     * Set by tick when the limit is reached; cleared by resetBall and rearm.
     */
    private boolean done;

    private int duration;
    private int elapsed;

    private int delta = 0;
    private int distance;

    private int frame = 8;

    private boolean active;

    public static int[] stateIds = {0, 1, 2};

    public Ball(String image, int x, int y) {
        super(image, x, y);
        resetBall();
    }

    /**
     * Hides the sprite and clears the flying flag, the finished flag and the tick count. It is
     * final, so the call from the constructor can never reach a subclass override.
     */
    public final void resetBall() {
        active = false;
        done = false;
        setVisible(false);
        elapsed = 0;
    }

    public void setTickLimit(int maxTicks) {
        duration = maxTicks;
    }

    /**
     * Restarts the tick countdown and leaves visibility and the flying flag as they are.
     */
    public void rearm(boolean active) {
        done = false;
        elapsed = 0;
    }

    public boolean isFinished() {
        return done;
    }

    public int getElapsed() {
        return elapsed;
    }

    // the step of a move
    public int getSpeed() {
        return frame;
    }

    /**
     * Keeps visibility and the flying flag in step, so a sprite that is not flying is never drawn.
     */
    public void setFlying(boolean active) {
        setVisible(active);
        this.active = active;
    }

    public boolean isFlying() {
        return active;
    }

    /**
     * Must run before faceTarget. Until it does, distance and delta are 0, and any distance under
     * 6 makes every section 0, so faceTarget falls through to its last angle.
     */
    public void setTarget(int targetX, int targetY) {
        this.targetX = targetX;
        this.targetY = targetY;
        startX = getX();
        startY = getY();
        distance = SpriteSheet.distance(startX, startY, this.targetX, this.targetY);
        delta = this.targetX - getX();
    }

    /**
     * elapsed is already 1 on the first counted call, so done is set only when duration is 1 or
     * more. A limit of 0 or less is never met.
     */
    public void tick() {
        if (!done) {
            elapsed++;
            if (elapsed == duration) {
                done = true;
                elapsed = 0;
            }
        }
    }

    // Picks the movement angle from how far along the path (in sixths) the walker already is
    public void faceTarget() {
        // Within 5 pixels of the start horizontally, d is fixed at 5, so a mostly vertical offset
        // does not count as progress.
        int d = Math.abs(getX() - startX) < 5 ? 5 : SpriteSheet.distance(startX, startY, getX(), getY());
        int vectorX = 0;
        int vectorY = 0;
        // Example: a distance of 120 gives sections of 20, so d = 45 falls in the third sixth and
        // the angle is 10 for a target on the right or 170 otherwise.
        int section = distance / 6;

        // A delta of 0 or less, meaning the target is level with the start or to its left, takes
        // the mirrored angle set.
        if (delta > 0) {
            if (d < section * 1) {
                vectorX = SpriteSheet.scaledCos(frame, 55);
                vectorY = SpriteSheet.scaledSin(frame, 55);
                nextFrame();
            } else if (d >= section * 1 && d < section * 2) {
                vectorX = SpriteSheet.scaledCos(frame, 35);
                vectorY = SpriteSheet.scaledSin(frame, 35);
                nextFrame();
            } else if (d >= section * 2 && d < section * 3) {
                vectorX = SpriteSheet.scaledCos(frame, 10);
                vectorY = SpriteSheet.scaledSin(frame, 10);
                nextFrame();
            } else if (d >= section * 3 && d < section * 4) {
                vectorX = SpriteSheet.scaledCos(frame, 350);
                vectorY = SpriteSheet.scaledSin(frame, 350);
                nextFrame();
            } else if (d >= section * 4 && d < section * 5) {
                vectorX = SpriteSheet.scaledCos(frame, 325);
                vectorY = SpriteSheet.scaledSin(frame, 325);
                nextFrame();
            } else {
                vectorX = SpriteSheet.scaledCos(frame, 310);
                vectorY = SpriteSheet.scaledSin(frame, 310);
                nextFrame();
            }
        } else {
            if (d < section * 1) {
                vectorX = SpriteSheet.scaledCos(frame, 125);
                vectorY = SpriteSheet.scaledSin(frame, 125);
                nextFrame();
            } else if (d >= section * 1 && d < section * 2) {
                vectorX = SpriteSheet.scaledCos(frame, 145);
                vectorY = SpriteSheet.scaledSin(frame, 145);
                nextFrame();
            } else if (d >= section * 2 && d < section * 3) {
                vectorX = SpriteSheet.scaledCos(frame, 170);
                vectorY = SpriteSheet.scaledSin(frame, 170);
                nextFrame();
            } else if (d >= section * 3 && d < section * 4) {
                vectorX = SpriteSheet.scaledCos(frame, 190);
                vectorY = SpriteSheet.scaledSin(frame, 190);
                nextFrame();
            } else if (d >= section * 4 && d < section * 5) {
                vectorX = SpriteSheet.scaledCos(frame, 215);
                vectorY = SpriteSheet.scaledSin(frame, 215);
                nextFrame();
            } else {
                vectorX = SpriteSheet.scaledCos(frame, 230);
                vectorY = SpriteSheet.scaledSin(frame, 230);
                nextFrame();
            }
        }

        move(vectorX, vectorY);
    }
}

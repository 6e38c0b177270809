/*
 * Variant of Ball that steers by a heading instead of by progress along the path. It keeps its own
 * copies of the position, countdown and flying fields and overrides the matching Ball methods with
 * final versions that use those copies. setTarget records the start point, and setHeading accepts
 * a new heading only near that start. faceTarget turns the heading into a movement angle and a
 * frame index, then moves using turnRadius as the step argument. tick and the finished flag work
 * as in Ball.
 */
package unnamed;

public final class Boom extends Ball {
    private int startX = 0;
    private int startY = 0;

    private int targetX = 0;
    private int targetY = 0;

    private int turnRadius = 10;

    private int heading;

    private boolean done;

    private boolean active;

    public static int[] leftFrames = {9, 8, 7, 6, 5};
    public static int[] rightFrames = {0, 1, 2, 3, 4};

    private int duration;
    private int elapsed;

    public Boom(String image, int x, int y) {
        super(image, x, y);
        resetState();
    }

    /**
     * Runs after Ball's constructor has reset Ball's own fields, and clears this class's copies of
     * them.
     */
    public final void resetState() {
        active = false;
        done = false;
        setVisible(false);
        elapsed = 0;
    }

    public final void setTickLimit(int maxTicks) {
        duration = maxTicks;
    }

    public final void rearm(boolean active) {
        done = false;
        elapsed = 0;
    }

    public final boolean isFinished() {
        return done;
    }

    /**
     * Returns turnRadius, the value that faceTarget passes to scaledCos and scaledSin.
     */
    public final int getSpeed() {
        return turnRadius;
    }

    public final int getHeading() {
        return heading;
    }

    public final void setFlying(boolean active) {
        setVisible(active);
        this.active = active;
    }

    public final boolean isFlying() {
        return active;
    }

    /**
     * Unlike Ball, computes no distance; the start point serves only the distance check in
     * setHeading.
     */
    public final void setTarget(int targetX, int targetY) {
        this.targetX = targetX;
        this.targetY = targetY;
        startX = getX();
        startY = getY();
    }

    public final void tick() {
        if (!done) {
            elapsed++;
            if (elapsed == duration) {
                done = true;
                elapsed = 0;
            }
        }
    }

    // The heading is only taken while still close to the start point
    public final void setHeading(int heading) {
        // Within 5 pixels of the start horizontally, d is 5, so the heading is accepted however
        // far the sprite has moved vertically. Otherwise it is accepted only within 50 pixels of
        // the start.
        int d = Math.abs(getX() - startX) < 5 ? 5 : SpriteSheet.distance(startX, startY, getX(), getY());
        if (d < 50) {
            this.heading = heading;
        }
    }

    // Maps the heading to a movement angle and a matching frame
    public final void faceTarget() {
        // Headings fall into ten 20-degree bands, with the two outer bands open-ended, mirrored
        // about 90. Heading 120 gives angle 70 and heading 60 gives angle 110, both with frame 1.
        // A heading never set stays 0, which gives angle 185 and frame 3.
        int vectorX = 0;
        int vectorY = 0;

        if (heading >= 90 && heading < 110) {
            vectorX = SpriteSheet.scaledCos(turnRadius, 85);
            vectorY = SpriteSheet.scaledSin(turnRadius, 85);
            setFrame(0);
        } else if (heading >= 110 && heading < 130) {
            vectorX = SpriteSheet.scaledCos(turnRadius, 70);
            vectorY = SpriteSheet.scaledSin(turnRadius, 70);
            setFrame(1);
        } else if (heading >= 130 && heading < 150) {
            vectorX = SpriteSheet.scaledCos(turnRadius, 45);
            vectorY = SpriteSheet.scaledSin(turnRadius, 45);
            setFrame(2);
        } else if (heading >= 150 && heading < 170) {
            vectorX = SpriteSheet.scaledCos(turnRadius, 25);
            vectorY = SpriteSheet.scaledSin(turnRadius, 25);
            setFrame(4);
        } else if (heading >= 170) {
            vectorX = SpriteSheet.scaledCos(turnRadius, 0);
            vectorY = SpriteSheet.scaledSin(turnRadius, 0);
            setFrame(3);
        } else if (heading >= 70 && heading < 90) {
            vectorX = SpriteSheet.scaledCos(turnRadius, 95);
            vectorY = SpriteSheet.scaledSin(turnRadius, 95);
            setFrame(0);
        } else if (heading >= 50 && heading < 70) {
            vectorX = SpriteSheet.scaledCos(turnRadius, 110);
            vectorY = SpriteSheet.scaledSin(turnRadius, 110);
            setFrame(1);
        } else if (heading >= 30 && heading < 50) {
            vectorX = SpriteSheet.scaledCos(turnRadius, 135);
            vectorY = SpriteSheet.scaledSin(turnRadius, 135);
            setFrame(2);
        } else if (heading >= 10 && heading < 30) {
            vectorX = SpriteSheet.scaledCos(turnRadius, 165);
            vectorY = SpriteSheet.scaledSin(turnRadius, 165);
            setFrame(4);
        } else if (heading < 10) {
            vectorX = SpriteSheet.scaledCos(turnRadius, 185);
            vectorY = SpriteSheet.scaledSin(turnRadius, 185);
            setFrame(3);
        }

        // Every int heading falls into one band, so the zero vector defaults are always replaced
        // before the move.
        move(vectorX, vectorY);
    }
}

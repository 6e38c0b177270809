/*
 * Computes points on a rotated ellipse in fixed point with FixedMath. setOrigin, setAxes and
 * setAngle store the centre, the two semi-axes and the rotation. projectX and projectY take a
 * parameter angle in degrees and return one coordinate of that point as an int. Both methods
 * subtract each angle in radians from two pi, which keeps inputs from 0 to 360 inside the range
 * that sine and cosine accept. Until the setters run, every field is 0 and each point lands at (0,
 * 0).
 */
package unnamed;

public final class Projection {
    // Degrees-to-radians factor in fixed point
    private static final int RADIANS_PER_DEGREE = FixedMath.divide(205887,
            FixedMath.toFixed(180));
    // 2 pi in fixed point: FixedMath's sine and cosine take angles in [0, 2 pi]
    private static final int TWO_PI = 411774;

    private int originX;
    private int originY;

    private int angle;

    private int axisX;
    private int axisY;

    public final void setAxes(int ax, int ay) {
        axisX = FixedMath.toFixed(ax);
        axisY = FixedMath.toFixed(ay);
    }

    public final void setAngle(int degrees) {
        angle = FixedMath.toFixed(degrees);
    }

    public final void setOrigin(int x, int y) {
        originX = FixedMath.toFixed(x);
        originY = FixedMath.toFixed(y);
    }

    /**
     * x = originX + axisX cos(t) cos(r) - axisY sin(t) sin(r), the x of the ellipse point at t
     * rotated by r. Example: with origin (100, 100), axes 40 and 20 and angle 0, value 0 gives
     * about 140.
     */
    public final int projectX(int value) {
        int rotRad = TWO_PI - FixedMath.multiply(angle, RADIANS_PER_DEGREE);
        int posRad = TWO_PI - FixedMath.multiply(FixedMath.toFixed(value),
                RADIANS_PER_DEGREE);

        int axXCy = FixedMath.multiply(axisX,
                FixedMath.multiply(FixedMath.cosine(posRad),
                        FixedMath.cosine(rotRad)));

        int axYSy = FixedMath.multiply(axisY,
                FixedMath.multiply(FixedMath.sine(posRad),
                        FixedMath.sine(rotRad)));

        return FixedMath.toInt(originX + axXCy - axYSy);

    }

    /**
     * Uses the same rotation for y. With the example values, value 90 gives cos(t) 0 and sin(t)
     * -1, so y is about 80, above the origin on a screen where y grows downward.
     */
    public final int projectY(int value) {
        int rotRad = TWO_PI - FixedMath.multiply(angle, RADIANS_PER_DEGREE);
        int posRad = TWO_PI - FixedMath.multiply(FixedMath.toFixed(value), RADIANS_PER_DEGREE);
        int axxSy = FixedMath.multiply(axisX,
                FixedMath.multiply(FixedMath.cosine(posRad),
                        FixedMath.sine(rotRad)));
        int axyCy = FixedMath.multiply(axisY,
                FixedMath.multiply(FixedMath.sine(posRad),
                        FixedMath.cosine(rotRad)));

        return FixedMath.toInt(originY + axxSy + axyCy);
    }
}

package unnamed;

public final class Projection {
    // Degrees-to-radians factor in fixed point
    private static final int PI = FixedPoint.divide(205887,
            FixedPoint.toFixed(180));

    private int originX;
    private int originY;

    private int angle;

    private int axisX;
    private int axisY;

    public final void setAxes(int ax, int ay) {
        axisX = FixedPoint.toFixed(ax);
        axisY = FixedPoint.toFixed(ay);
    }

    public final void setAngle(int degrees) {
        angle = FixedPoint.toFixed(degrees);
    }

    public final void setOrigin(int x, int y) {
        originX = FixedPoint.toFixed(x);
        originY = FixedPoint.toFixed(y);
    }

    public final int projectX(int value) {
        int rotRad = -FixedPoint.multiply(angle, PI);
        int posRad = -FixedPoint.multiply(FixedPoint.toFixed(value),
                PI);

        int axXSy = FixedPoint.multiply(axisX,
                FixedPoint.multiply(FixedPoint.sine(posRad),
                        FixedPoint.sine(rotRad)));

        int axYCy = FixedPoint.multiply(axisY,
                FixedPoint.multiply(FixedPoint.cosine(posRad),
                        FixedPoint.cosine(rotRad)));

        return FixedPoint.toInt(originX + axXSy - axYCy);

    }

    public final int projectY(int value) {
        int rotRad = -FixedPoint.multiply(angle, PI);
        int posRad = -FixedPoint.multiply(FixedPoint.toFixed(value), PI);
        int axxCy = FixedPoint.multiply(axisX,
                FixedPoint.multiply(FixedPoint.sine(posRad),
                        FixedPoint.cosine(rotRad)));
        int axySy = FixedPoint.multiply(axisY,
                FixedPoint.multiply(FixedPoint.cosine(posRad),
                        FixedPoint.sine(rotRad)));

        return FixedPoint.toInt(originY + axxCy + axySy);
    }
}

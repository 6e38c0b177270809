package unnamed;

import java.util.Vector;

/**
 * A named UI animation: moves a widget by (dx, dy) a step, for a number of
 * steps, then back, over and over while enabled. Also the text splitter of
 * the UI.
 */
public final class Animator {

    private final String name;

    private final Component target;

    private final int dx;

    private final int dy;

    private final int steps;

    private int step;

    private int direction = 1;

    private int offsetX;

    private int offsetY;

    private boolean enabled = true;

    /**
     * @param name   the animation name
     * @param target the widget moved
     * @param dx     the x move a step
     * @param dy     the y move a step
     * @param steps  the steps before the way back
     */
    public Animator(String name, Component target, int dx, int dy, int steps) {
        this.name = name;
        this.target = target;
        this.dx = dx;
        this.dy = dy;
        this.steps = steps;
    }

    /**
     * Splits a text at each separator; empty parts are kept.
     *
     * @param text      the text
     * @param separator the separator
     * @return the parts
     */
    public static String[] split(String text, String separator) {
        Vector parts = new Vector();
        int start = 0;
        int end;
        // The separator must be non-empty, since each match moves start past it. "a||b" gives "a",
        // "", "b". Text without the separator gives one part.
        while ((end = text.indexOf(separator, start)) != -1) {
            parts.addElement(text.substring(start, end));
            start = end + separator.length();
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /**
     * @return the animation name
     */
    public final String getName() {
        return name;
    }

    /**
     * @param enabled whether the animation runs
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * One step, if enabled.
     */
    final void tick() {
        if (!enabled) {
            return;
        }
        // Every move is summed into the offset so stop() can undo the whole trip in one move.
        target.move(dx * direction, dy * direction);
        offsetX += dx * direction;
        offsetY += dy * direction;
        step++;
        // With steps 3 and dx 2, the widget moves +2 three times (offset 6), then -2 three times
        // back to 0. A steps value of 0 or less never turns back.
        if (step == steps) {
            step = 0;
            direction = -direction;
        }
    }

    /**
     * Puts the widget back where it started.
     */
    final void stop() {
        // Resets to the first forward step, so a restart begins from the original place.
        target.move(-offsetX, -offsetY);
        offsetX = 0;
        offsetY = 0;
        step = 0;
        direction = 1;
    }
}

package unnamed;

/**
 * A catapult: a {@link Spearman} that walks in to its post like the
 * spearmen and throws balls at the hero.
 *
 * <p>Frames 0-1 walk left, 2-3 walk right (the {@link Enemy} sequences),
 * 4-7 throw to the left, 8-11 throw to the right.</p>
 */
public class Catapult extends Spearman {

    /** Standing at the post, facing left. */
    public static int[] STAND_LEFT = { 0 };

    /** Standing at the post, facing right. */
    public static int[] STAND_RIGHT = { 2 };

    /** Throwing to the left; the ball leaves at index 5. */
    public static int[] THROW_LEFT = { 4, 4, 4, 5, 5, 5, 6, 6, 6, 7, 7, 7 };

    /** Throwing to the right; the ball leaves at index 5. */
    public static int[] THROW_RIGHT = { 8, 8, 8, 9, 9, 9, 10, 10, 10, 11, 11, 11 };

    /**
     * @param name   the image resource
     * @param frameW the width of a frame
     * @param frameH the height of a frame
     */
    public Catapult(String name, int frameW, int frameH) {
        // Only the frame tables differ from Spearman. The image must hold at least twelve frames
        // of frameW by frameH, since the throw tables index frames 0 to 11.
        super(name, frameW, frameH);
    }
}

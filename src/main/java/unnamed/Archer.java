/*
 * Adds a set of independent per-instance status flags and one stored integer to what Spearman
 * provides, along with static tables of frame indices shared by every Archer. Each setter and
 * getter pair writes and reads a single private field, with no checks and no side effects, so
 * callers can set flags in any order. setFocused and isFocused work on the field named flying, and
 * setOrigin and getOriginX work on the field named type.
 */
package unnamed;

public class Archer extends Spearman {

    private int type;
    private boolean frozen;
    private boolean stunned;
    private boolean burning;
    private boolean flying;
    private boolean invisible;
    private boolean poisoned;
    private boolean shielded;
    private boolean standingLeft;
    /**
     * In both walk tables each frame index appears three times in a row, giving eighteen entries
     * for six indices. The arrays are public, static and mutable, so a change made through any
     * reference is seen by all Archers.
     */
    public static int[] walkRightFrames = {0xF, 0xF, 0xF, 0x10, 0x10, 0x10, 0x11, 0x11, 0x11, 0x12, 0x12, 0x12, 0x13, 0x13, 0x13, 0x14, 0x14, 0x14,};
    public static int[] walkLeftFrames = {0x9, 0x9, 0x9, 0xa, 0xa, 0xa, 0xb, 0xb, 0xb, 0xc, 0xc, 0xc, 0xd, 0xd, 0xd, 0xe, 0xe, 0xe,};
    /**
     * Each aim table has nine entries: three indices, each repeated three times. The left-facing
     * tables list their indices in descending order, while the right-facing ones ascend.
     */
    public static int[] aimRightSteepFrames = {0x1B, 0x1B, 0x1B, 0x1C, 0x1C, 0x1C, 0x1D, 0x1D, 0x1D,};
    public static int[] aimLeftSteepFrames = {0x2, 0x2, 0x2, 0x1, 0x1, 0x1, 0x0, 0x0, 0x0,};
    public static int[] aimRightMiddleFrames = {0x18, 0x18, 0x18, 0x19, 0x19, 0x19, 0x1a, 0x1a, 0x1a,};
    public static int[] aimLeftMiddleFrames = {0x5, 0x5, 0x5, 0x4, 0x4, 0x4, 0x3, 0x3, 0x3,};
    public static int[] aimRightLevelFrames = {0x15, 0x15, 0x15, 0x16, 0x16, 0x16, 0x17, 0x17, 0x17,};
    public static int[] aimLeftLevelFrames = {0x8, 0x8, 0x8, 0x7, 0x7, 0x7, 0x6, 0x6, 0x6,};
    /**
     * Standing uses one-element arrays, so they can be passed wherever a frame table is expected.
     */
    public static int[] standRightFrame = {0x14};
    public static int[] standLeftFrame = {0x9};

    public Archer(String p, int w, int h) {
        super(p, w, h);
    }

    /**
     * Only the x value is stored.
     *
     * @param x
     * @param y
     */
    public void setOrigin(int x, int y) {
        // y is discarded, so getOriginX returns the last x passed here and 0 before the first
        // call.
        type = x;
    }

    public int getOriginX() {
        return type;
    }

    public final void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public final boolean isFrozen() {
        return this.frozen;
    }

    public final void setStunned(final boolean stunned) {
        this.stunned = stunned;
    }

    public final boolean isStunned() {
        return stunned;
    }

    public final void setBurning(final boolean b) {
        burning = b;
    }

    public final boolean isBurning() {
        return burning;
    }

    public final void setFocused(final boolean focused) {
        // The flag is kept in the field flying, and isFocused reads it back from that same field.
        flying = focused;
    }

    public final boolean isFocused() {
        return flying;
    }

    public final void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public final boolean isInvisible() {
        return invisible;
    }

    public final void setPoisoned(final boolean b) {
        poisoned = b;
    }

    public final boolean isPoisoned() {
        return this.poisoned;
    }

    public final void setShielded(final boolean b) {
        shielded = b;
    }

    public final boolean isShielded() {
        return shielded;
    }

    public final void setStandingLeft(final boolean enabled) {
        this.standingLeft = enabled;
    }

    public final boolean isStandingLeft() {
        return standingLeft;
    }
}

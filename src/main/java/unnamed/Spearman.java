package unnamed;

/**
 * A character derived from {@link Enemy} with an origin value,
 * selection, focus and pressed state, and an active flag that controls
 * whether {@link #updateIfActive()} updates it.
 *
 * <p>Animation frame sequences are also defined here.</p>
 *
 * @see Enemy
 */
public class Spearman extends Enemy {

    /**
     * Stored only for getOriginX.
     */
    private int value;

    private boolean selected;

    private boolean focused;

    private boolean pressed;

    private boolean standingLeft;

    /** Animation frame sequence. */
    public static int[] idleFrames = { 3, 3, 3, 4, 4, 4, 5, 5, 5,
                                       6, 6, 6, 7, 7, 7, 8, 8, 8 };

    /** Animation frame sequence. */
    public static int[] walkFrames = { 9, 9, 9, 10, 10, 10, 11, 11, 11,
                                       12, 12, 12, 13, 13, 13, 14,
                                       14, 14 };

    /** Animation frame sequence. */
    public static int[] turnFrames = { 2, 2, 2, 1, 1, 1, 0, 0, 0 };

    /** Animation frame sequence. */
    public static int[] jumpFrames = { 15, 15, 15, 16, 16, 16, 17, 17, 17 };

    /** Animation frame sequence. */
    public static int[] hitFrames = { 8 };

    /** Animation frame sequence. */
    public static int[] deadFrames = { 9 };

    /** Whether this entity should be updated each frame. */
    private boolean active;

    /**
     * Create a new character at the given world position.
     * Resets the state flags to their defaults and marks the entity as
     * active.
     *
     * @param name   resource name for the sprite image
     * @param worldX initial X position
     * @param worldY initial Y position
     */
    public Spearman(String name, int worldX, int worldY) {
        super(name, worldX, worldY);

        // reset runs on construction, so a new spearman starts active, unselected and unfocused.
        reset();
    }

    /**
     * Reset transient state flags (selected, focused, active) to their
     * defaults without affecting position.
     */
    public final void reset() {
        // pressed, standingLeft and the origin value are left as they are.
        selected = false;
        focused = false;
        active = true;
    }

    /**
     * Set the origin value for this character.
     *
     * @param value the origin X value
     * @param min   unused
     */
    public void setOrigin(int value, int min) {
        // min is not kept.
        this.value = value;
    }

    /**
     * Return the origin X value for this character.
     *
     * @return the origin X value
     */
    public int getOriginX() {
        return value;
    }

    /**
     * Mark or unmark this character as currently selected.
     *
     * @param selected {@code true} to select this character
     */
    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Query whether this character is currently selected.
     *
     * @return {@code true} if selected
     */
    public final boolean isSelected() {
        return selected;
    }

    /**
     * Mark or unmark this character as focused.
     *
     * @param focused {@code true} if this character has focus
     */
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /**
     * Query whether this character is currently focused.
     *
     * @return {@code true} if focused
     */
    public boolean isFocused() {
        return focused;
    }

    /**
     * Set whether this character is in the pressed state.
     *
     * @param pressed {@code true} if pressed
     */
    public final void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    /**
     * Query whether this character is currently pressed.
     *
     * @return {@code true} if pressed
     */
    public final boolean isPressed() {
        return pressed;
    }

    /**
     * Set the secondary enabled flag.
     *
     * @param enabled {@code true} to enable
     */
    public void setStandingLeft(boolean enabled) {
        this.standingLeft = enabled;
    }

    /**
     * Query the secondary enabled flag.
     *
     * @return {@code true} if enabled
     */
    public boolean isStandingLeft() {
        return standingLeft;
    }

    /**
     * Activate or deactivate this entity.  {@link #updateIfActive()} only
     * calls {@link Spearman#update()} when active is {@code true}.
     *
     * @param active {@code true} to enable updates
     */
    public final void setActive(boolean active) {
        // Only updateIfActive reads this flag; calling update directly ignores it.
        this.active = active;
    }

    /**
     * Call {@link Spearman#update()} only if this entity is active.
     */
    public final void updateIfActive() {
        if (active) {
            update();
        }
    }
}

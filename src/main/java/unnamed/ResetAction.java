package unnamed;

/**
 * {@link Action} that invokes {@link Resettable#reset(int)} with
 * the argument {@code 0}.
 */
final class ResetAction implements Action {

    /** The component to reset when the action is performed. */
    private final Resettable target;

    /**
     * Create a new reset action for the given target.
     *
     * @param target the {@link Resettable} implementation to reset
     */
    ResetAction(Resettable target) {
        this.target = target;
    }

    /**
     * Perform the reset by calling
     * <code>target.reset(0)</code>.
     */
    public final void perform() {
        target.reset(0);
    }
}

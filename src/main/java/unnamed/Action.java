package unnamed;

/**
 * An operation that can be performed.
 */
public interface Action {
    /**
     * Runs the operation. The caller gets no result and no checked exception.
     */
    void perform();
}

package unnamed;

/**
 * Something that can be reset to a given value.
 */
public interface Resettable {
    void reset(int value);
}

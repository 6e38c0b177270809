package unnamed;

/**
 * Listener of a ResourceLoader, told when a request could not be made.
 */
public interface LoadListener {

    void onComplete();
}

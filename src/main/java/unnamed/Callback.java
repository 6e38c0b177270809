package unnamed;

/**
 * Told when the images asked of {@link ImageCache#preload(String[])} are loaded.
 */
public interface Callback {

    /**
     * Called once every image asked of the preload has finished loading.
     */
    void onLoaded();
}

package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * ImageLoader runs in a new thread and loads images into the cache.
 * It first increments the image counter for every image not yet in the cache,
 * then loads those images and finally notifies the listener.
 */
final class ImageLoader implements Runnable {

    private final String[] paths;
    private final ImageCache owner;

    /**
     * Constructor for ImageLoader class
     *
     * @param owner owner of the image loader
     * @param paths images to load
     */
    ImageLoader(ImageCache owner, String[] paths) {
        this.owner = owner;
        this.paths = paths;
    }

    /**
     * Loading the images into cache
     * Increments the image counter for all images that are not in the cache
     */
    public final void run() {
        // Check how many image should actually be loaded
        synchronized (ImageCache.getLock()) {
            for (int i = paths.length - 1; i >= 0; i--) {
                if (!ImageCache.getImagesOf(owner).containsKey(paths[i])) {
                    ImageCache.incrementImageCount(owner);
                }
            }
        }
        for (int i = paths.length - 1; i >= 0; i--) {
            synchronized (ImageCache.getLock()) {
                try {
                    if (!ImageCache.getImagesOf(owner).containsKey(paths[i])) {
                        ImageCache.getImagesOf(owner).put(paths[i], Image.createImage(paths[i]));
                    }
                } catch (IOException e) {
                    System.out.println("File not found: " + paths[i]);
                }
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }
        if (ImageCache.getListenerOf(owner) != null) {
            ImageCache.getListenerOf(owner).onLoaded();
        }
    }
}

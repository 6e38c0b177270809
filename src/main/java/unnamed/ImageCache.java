/*
 * A process-wide cache that maps resource names to decoded images and keeps a count of them.
 * preload hands the names to an ImageLoader on a new thread. The static accessors at the end give
 * that loader access to the lock, the table, the count and the listener. Only load and size
 * synchronize on LOCK; the other methods touch the table without it.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ImageCache {
    private static final ImageCache INSTANCE = new ImageCache();
    private static final Object LOCK = new Object();
    private Hashtable images = new Hashtable();
    private int imageCount = 0;
    private Callback listener;

    public static ImageCache getInstance() {
        return INSTANCE;
    }

    private ImageCache() {
    }

    public final Callback getListener() {
        return listener;
    }

    public final void setListener(Callback callback) {
        listener = callback;
    }

    public final void preload(String[] resources) {
        Thread loaderThread = new Thread(new ImageLoader(this, resources));
        loaderThread.start();
    }

    /**
     * A name that is already cached is skipped, so repeated calls load each image only once. On
     * IOException, a message is printed to standard output.
     */
    public final void load(String resource) {
        try {
            synchronized (LOCK) {
                if (!images.containsKey(resource)) {
                    imageCount++;
                    images.put(resource, Image.createImage(resource));
                }
            }
        } catch (IOException e) {
            System.out.println(
                    new StringBuffer()
                            .append("File not found: ")
                            .append(resource)
                            .toString());
        }
    }

    public final void clear() {
        images.clear();
        imageCount = 0;
    }

    /**
     * Removing a name that isn't cached does nothing, so the count cannot drift below the table's
     * contents.
     */
    public final void remove(String resource) {
        if (!images.containsKey(resource)) return;
        images.remove(resource);
        imageCount--;
    }

    /**
     * Replacing an existing entry keeps the count unchanged. Only new names increment it.
     */
    final void put(String resource, Image image) {
        if (!images.containsKey(resource)) {
            imageCount++;
        }
        images.put(resource, image);
    }

    /**
     * Returns null for a name that isn't cached, as Hashtable.get does.
     */
    public final Image get(String resource) {
        return (Image) images.get(resource);
    }

    public final int size() {
        synchronized (LOCK) {
            return images.size();
        }
    }

    public final int getImageCount() {
        return imageCount;
    }

    static Object getLock() {
        return LOCK;
    }

    static Hashtable getImagesOf(ImageCache instance) {
        return instance.images;
    }

    /**
     * This is a post-increment, so it returns the count as it was before adding one.
     */
    static int incrementImageCount(ImageCache instance) {
        return instance.imageCount++;
    }

    static Callback getListenerOf(ImageCache instance) {
        return instance.listener;
    }
}

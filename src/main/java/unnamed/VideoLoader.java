package unnamed;

import java.util.Hashtable;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Owner of the MediaLoader (as ImageCache is of ImageLoader): keeps the
 * video players and their video controls by path, and counts the videos
 * that could not be loaded.
 */
public final class VideoLoader implements PlayerListener {
    private static final VideoLoader INSTANCE = new VideoLoader();
    private static final Object LOCK = new Object();
    private Hashtable players = new Hashtable();
    private Hashtable controls = new Hashtable();
    private int failedCount = 0;

    public static VideoLoader getInstance() {
        return INSTANCE;
    }

    private VideoLoader() {
    }

    /**
     * Loads the videos in a new thread. A file the host cannot play is
     * counted as failed (MicroEmulator answers it with no player at all).
     *
     * @param paths resource paths of the videos
     */
    public final void preload(final String[] paths) {
        Thread loaderThread = new Thread(new Runnable() {
            public void run() {
                for (int i = paths.length - 1; i >= 0; i--) {
                    try {
                        new MediaLoader(VideoLoader.this, new String[] {paths[i]}).run();
                    } catch (RuntimeException e) {
                        onLoadFailed(VideoLoader.this);
                    }
                }
            }
        });
        loaderThread.start();
    }

    public final Player getPlayer(String path) {
        return (Player) players.get(path);
    }

    public final int getFailedCount() {
        return failedCount;
    }

    public final void playerUpdate(Player player, String event, Object eventData) {
        Logger.log("Video: " + event);
    }

    static Object getLock() {
        return LOCK;
    }

    static String resolveExtension(VideoLoader instance, String path) {
        return path.substring(path.lastIndexOf('.') + 1);
    }

    static String mimeTypeFor(VideoLoader instance, String extension) {
        if (extension.equals("3gp")) {
            return "video/3gpp";
        }
        return "video/" + extension;
    }

    static PlayerListener getPlayerListener() {
        return INSTANCE;
    }

    static Hashtable getPlayers(VideoLoader instance) {
        return instance.players;
    }

    static Hashtable getControls(VideoLoader instance) {
        return instance.controls;
    }

    static void onLoadFailed(VideoLoader instance) {
        instance.failedCount++;
        Logger.log("Video load failed");
    }
}

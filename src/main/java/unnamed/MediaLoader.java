/*
 * Preloads video clips from class resources into the owning VideoLoader's player and control
 * tables, keyed by resource path. Each path is handled under VideoLoader's shared lock, and a
 * failure reports to the owner and moves on to the next path.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

/**
 * MediaLoader class implements Runnable class for loading the videos
 * in the cache using cache key
 */
final class MediaLoader implements Runnable {

    private final String[] paths;
    private final VideoLoader owner;

    /**
     * @param owner
     * @param paths
     */
    MediaLoader(VideoLoader owner, String[] paths) {
        this.owner = owner;
        this.paths = paths;
    }

    /**
     * Runs the MediaLoader in a new thread for loading the
     * corresponding video.
     */
    public final void run() {

        for (int i = paths.length - 1; i >= 0; i--) {
            synchronized (VideoLoader.getLock()) {
                try {
                    // The MIME type comes from the path's extension as resolved by VideoLoader for
                    // this owner.
                    Player videoPlayer = Manager.createPlayer(getClass().getResourceAsStream(paths[i]), VideoLoader.mimeTypeFor(owner, VideoLoader.resolveExtension(owner, paths[i])));
                    // Prefetching before storing means players in the table have already acquired
                    // their media resources.
                    videoPlayer.prefetch();
                    videoPlayer.addPlayerListener(VideoLoader.getPlayerListener());
                    // The player and its VideoControl are stored under the same path key.
                    VideoLoader.getPlayers(owner).put(paths[i], videoPlayer);
                    VideoControl videoControl = (VideoControl) videoPlayer.getControl("VideoControl");
                    VideoLoader.getControls(owner).put(paths[i], videoControl);
                } catch (IOException e) {
                    // A failure on one path does not stop the loop.
                    VideoLoader.onLoadFailed(owner);
                    e.printStackTrace();
                } catch (MediaException e) {
                    VideoLoader.onLoadFailed(owner);
                    e.printStackTrace();
                }
            }
            try {
                // Sleeping outside the lock between clips lets other threads take the lock.
                Thread.sleep(1);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }
    }
}

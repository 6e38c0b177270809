package unnamed;

/**
 * A sprite that animates itself: each {@link #update()} shows the next
 * frame of its sequence (a corpse, an explosion, a tower fireball).
 */
public class GameObject extends Sprite {

    /**
     * @param path        the image resource
     * @param frameWidth  the width of a frame
     * @param frameHeight the height of a frame
     */
    public GameObject(String path, int frameWidth, int frameHeight) {
        super(path, frameWidth, frameHeight);
    }
}

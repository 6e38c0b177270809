package unnamed;

/**
 * A cell of the shop ({@link RollScreen}): one tier of an upgrade. Its state
 * (the frame) is 0 while not bought and 1 once bought; it is enabled while
 * its row is the chosen one.
 */
public final class UpgradeSprite extends Sprite {

    private boolean enabled;

    /**
     * @param path        the image resource (frame 0 not bought, frame 1 bought)
     * @param frameWidth  the width of a frame
     * @param frameHeight the height of a frame
     */
    public UpgradeSprite(String path, int frameWidth, int frameHeight) {
        super(path, frameWidth, frameHeight);
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }
}

package unnamed;

/**
 * An animated button sprite.
 *
 * <p>On press: the button becomes visible, is positioned, and
 * {@link BonusManager#setButtonShown(boolean)} is called with
 * {@code true}.</p>
 *
 * <p>On release: the button is hidden and {@link BonusManager} is
 * notified.</p>
 */
public final class Flame extends Sprite {

	/** Animation frame sequence. */
	private static int[] frames = { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4 };

	/**
	 * Create a new, hidden action button.
	 *
	 * @param name   resource name
	 * @param worldX ignored
	 * @param worldY ignored
	 */
	public Flame(String name, int worldX, int worldY) {

		// The frame size is fixed at 69x36 whatever the image. worldX and worldY are not used.
		super(name, 69, 36);

		setFrameOrder(frames);

		setVisible(false);
	}

	/**
	 * Handle a button press: make the button visible, place it relative
	 * to the given point and inform {@link BonusManager}.
	 *
	 * @param worldX press X
	 * @param minY   press Y
	 */
	public final void press(int worldX, int minY) {

		setVisible(true);
		// The bottom edge ends 15 pixels below minY. With a height of 36, the top is at minY - 21.
		setPosition(worldX, minY - getHeight() + 15);
		BonusManager.getInstance().setButtonShown(true);
	}

	/**
	 * Handle a button release: hide the button and inform
	 * {@link BonusManager}.
	 */
	public final void release() {

		setVisible(false);
		BonusManager.getInstance().setButtonShown(false);
		// The shown flag is cleared before onButtonHidden runs, so the listener sees the button as
		// hidden.
		BonusManager.getInstance().onButtonHidden();
	}

	/**
	 * Plays the shown button's frames once, then releases it.
	 */
	public final void update() {

		// Hidden buttons do not advance. The release comes on the first tick whose frame, after
		// advancing, reads 0.
		if (visible) {
			nextFrame();
			if (getFrame() == 0) {
				release();
			}
		}
	}
}

package unnamed;

import com.rennolix.efw.manager.Container;

import javax.microedition.lcdui.Graphics;

/**
 * Base class for all UI widget components.  Handles positioning,
 * dimensions, tile-based frames, and basic rendering
 * state management.
 *
 * <p>Subclasses must implement {@link #paint(javax.microedition.lcdui.Graphics)}
 * to define their specific visual appearance.</p>
 */
public abstract class Component {

	/**
	 * The constructor rejects null and empty names. GameScreen.getComponent looks widgets up by
	 * this name.
	 */
	String name;

	/**
	 * ComponentList writes x and y directly, so setPosition overrides do not run for the start
	 * position.
	 */
	int x;

	int y;

	/** The height of this widget in pixels. */
	int height;

	/** The width of this widget in pixels. */
	int width;

	/**
	 * paint needs only visible. GameScreen's focus walk needs visible, active and enabled all
	 * true.
	 */
	boolean visible;

	boolean enabled;

	/** Whether setting a frame updates the widget size. */
	boolean autoSize;

	boolean active;

	int layer;

	int priority;

	int anchor;

	int margin;

	/** Tile sheet drawn when the widget does not have focus. */
	TileSheet normalFrame;

	/** Tile sheet drawn when the widget has focus. */
	TileSheet focusFrame;

	private int clipX;

	private int clipY;

	private int clipWidth;

	private int clipHeight;

	protected int paddingLeft;

	protected int paddingTop;

	protected int paddingRight;

	protected int paddingBottom;

	protected boolean repaintNeeded;

	private int savedColor;

	private int savedStrokeStyle;

	/**
	 * GameScreen.add sets this. It stays null until the widget is added to a screen.
	 */
	Container container;

	/**
	 * Create a new widget with the given name.  All other properties
	 * are initialised to their defaults (enabled, visible, active,
	 * auto size, margin = 1, anchor = layer = priority = -1,
	 * width = 100, height = 20).
	 *
	 * @param id        non-empty identifier string
	 */
	public Component(String id) {

		// Null gives NullPointerException and "" gives IllegalArgumentException, so every widget
		// has a usable lookup name.
		if (id == null) {

			throw new NullPointerException();

		} else if (id.equals("")) {

			throw new IllegalArgumentException();
		}

		name = id;
		enabled = true;
		visible = true;
		active = true;
		autoSize = true;
		margin = 1;
		anchor = -1;
		layer = -1;
		priority = -1;
		// These stay the size until a frame is set with autoSize on or setSize is called.
		width = 100;
		height = 20;
	}

	/**
	 * Return the container this widget belongs to, or {@code null}.
	 *
	 * @return the container
	 */
	public final Container getContainer() {

		return container;
	}

	/**
	 * Set or change the container for this widget.
	 *
	 * @param container the container
	 */
	public final void setContainer(Container container) {

		this.container = container;
	}

	/**
	 * Activate or deactivate this widget.
	 *
	 * @param active the new active state
	 */
	public final void setActive(boolean active) {

		this.active = active;
	}

	/**
	 * Return the normal (unfocused) tile sheet frame.
	 *
	 * @return the frame, or {@code null}
	 */
	public final TileSheet getNormalFrame() {

		return normalFrame;
	}

	/**
	 * Set the frame drawn when the widget does not have focus.
	 * Automatically updates the widget's size if {@code autoSize}
	 * is {@code true}.
	 *
	 * @param f the tile sheet
	 */
	public void setNormalFrame(TileSheet f) {

		normalFrame = f;

		if (autoSize) {

			// The size is the larger of the two frames on each axis, so either state fits. For
			// example, normal 40x16 and focus 48x20 give 48x20. With autoSize on, a null f throws
			// NullPointerException here.
			width = focusFrame == null ? normalFrame.getWidth() : Math.max(focusFrame.getWidth(), normalFrame.getWidth());
			height = focusFrame == null ? normalFrame.getHeight() : Math.max(focusFrame.getHeight(), normalFrame
					.getHeight());
		}
	}

	/**
	 * Set the layer index for the widget.
	 *
	 * @param layer the layer index
	 */
	public void setLayer(int layer) {

		this.layer = layer;
	}

	/**
	 * Set the anchor value for the widget.
	 *
	 * @param anchor the anchor value
	 */
	public final void setAnchor(int anchor) {

		this.anchor = anchor;
	}

	/**
	 * Set the margin value of the widget.
	 *
	 * @param margin the margin value
	 */
	public final void setMargin(int margin) {

		this.margin = margin;
	}

	/**
	 * Set the visibility of this widget.
	 *
	 * @param visible {@code true} to make the widget visible
	 */
	public final void setVisible(boolean visible) {

		this.visible = visible;
	}

	/**
	 * Return the focus tile sheet frame.
	 *
	 * @return the frame, or {@code null}
	 */
	public final TileSheet getFocusFrame() {

		return focusFrame;
	}

	/**
	 * Set or change the frame drawn when this widget has focus.
	 * Updates the widget's size if {@code autoSize} is {@code true}.
	 *
	 * @param f the tile sheet
	 */
	public void setFocusFrame(TileSheet f) {

		focusFrame = f;

		if (autoSize) {

			// This mirrors setNormalFrame. With autoSize on, a null f throws NullPointerException.
			width = normalFrame == null ? focusFrame.getWidth() : Math.max(focusFrame.getWidth(), normalFrame.getWidth());
			height = normalFrame == null ? focusFrame.getHeight() : Math.max(focusFrame.getHeight(), normalFrame
					.getHeight());
		}
	}

	/**
	 * Set the rendering priority of this widget.
	 *
	 * @param priority the priority value
	 */
	public void setPriority(int priority) {

		this.priority = priority;
	}

	/**
	 * Return the name identifier for this widget.
	 *
	 * @return the widget name
	 */
	public final String getName() {

		return name;
	}

	/**
	 * Set whether setting a frame updates the widget size.
	 *
	 * @param autoSize {@code true} to size the widget from its frames
	 */
	public final void setAutoSize(boolean autoSize) {

		this.autoSize = autoSize;
	}

	/**
	 * Enable or disable this widget.
	 *
	 * @param enabled the new enabled state
	 */
	public final void setEnabled(boolean enabled) {

		this.enabled = enabled;
	}

	/**
	 * Return the widget height in pixels.
	 *
	 * @return height
	 */
	public final int getHeight() {

		return height;
	}

	/**
	 * Return the widget width in pixels.
	 *
	 * @return width
	 */
	public final int getWidth() {

		return width;
	}

	/**
	 * Set the widget width and height.
	 *
	 * @param width  the new width
	 * @param height the new height
	 */
	public void setSize(int width, int height) {

		// A frame set later with autoSize on overwrites this size.
		this.width = width;
		this.height = height;
	}

	/**
	 * Return the X coordinate of the widget.
	 *
	 * @return the X position
	 */
	public final int getX() {

		return x;
	}

	/**
	 * Return the Y coordinate of the widget.
	 *
	 * @return the Y position
	 */
	public final int getY() {

		return y;
	}

	/**
	 * Set the widget position.
	 *
	 * @param x the X coordinate
	 * @param y the Y coordinate
	 */
	public void setPosition(int x, int y) {

		this.x = x;
		this.y = y;
	}

	/**
	 * Move the widget by the given deltas.
	 *
	 * @param dx the X delta
	 * @param dy the Y delta
	 */
	public void move(int dx, int dy) {

		x += dx;
		y += dy;
	}

	/**
	 * Save the current graphics clip and color/stroke state so that
	 * {@link #restoreClipState(Graphics)} can restore it later.
	 *
	 * @param g the graphics context
	 */
	final void saveClipState(Graphics g) {

		// There is one save slot per widget, so a second save before restoring overwrites the
		// first. Call this before changing the clip, colour or stroke in paint.
		clipX = g.getClipX();
		clipY = g.getClipY();
		clipWidth = g.getClipWidth();
		clipHeight = g.getClipHeight();
		savedColor = g.getColor();
		savedStrokeStyle = g.getStrokeStyle();
	}

	/**
	 * Restore clip state and graphics state previously saved by
	 * {@link #saveClipState(Graphics)}.
	 *
	 * @param g the graphics context
	 */
	final void restoreClipState(Graphics g) {

		// Before any save, this sets a zero clip at the origin with colour 0 and stroke style 0.
		g.setClip(clipX, clipY, clipWidth, clipHeight);
		g.setColor(savedColor);
		g.setStrokeStyle(savedStrokeStyle);
	}

	/**
	 * Draw the widget contents.
	 *
	 * @param g the graphics context
	 */
	public abstract void paint(Graphics g);

}

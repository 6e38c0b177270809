package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A clipped multi-entity group that renders all of its child {@link Entity}
 * drawables into a configurable viewport.
 * <p>
 * Children are painted in reverse index order (the child at index 0
 * appears on top).  The group applies a translation and a rectangular clip
 * before painting the children so that they cannot draw outside the
 * viewport rectangle.
 * </p>
 */
public class SceneGroup {

	/** Number of children currently held. */
	private int count;

	/** Backing array of child entities (grows in steps of 4). */
	private Entity[] children = new Entity[4];

	/** Viewport X origin in parent coordinates. */
	private int viewX;

	/** Viewport Y origin in parent coordinates. */
	private int viewY;

	/** Viewport width in pixels. */
	private int viewWidth;

	/** Viewport height in pixels. */
	private int viewHeight;

	/**
	 * Default constructor.  Creates an empty group with an initial viewport
	 * that covers the entire integer range (effectively no clipping until
	 * {@link #setView(int, int, int, int)} is called).
	 */
	public SceneGroup() {

		setView(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	/**
	 * Insert a child entity at the specified index in the group's child list.
	 * If the entity is already present, it is first removed from its current
	 * position and then inserted at the target index.
	 *
	 * @param child the entity to insert (must not be null)
	 * @param index the zero-based insertion index; must be in
	 *              {@code [0, getChildCount()]}
	 * @throws NullPointerException      if {@code child} is null
	 * @throws IndexOutOfBoundsException if {@code index} is out of range, or
	 *                                   if the entity is already present and
	 *                                   {@code index} equals the child count
	 * @see #removeChild(Entity)
	 */
	public final void insertChild(Entity child, int index) {

		// An entity already in the group cannot be moved to the end index.
		if (index < 0 || index > count || (child != null && containsReference(child) && index >= count)) {

			throw new IndexOutOfBoundsException();
		}

		removeOccurrences(child);

		// Ensure there is room for the new element, growing by 4 if needed.
		if (count == children.length) {

			Entity[] newData = new Entity[count + 4];
			System.arraycopy(children, 0, newData, 0, count);
			System.arraycopy(children, index, newData, index + 1, count - index);
			children = newData;

		} else {

			System.arraycopy(children, index, children, index + 1, count - index);
		}

		children[index] = child;
		count++;
	}

	/**
	 * Remove all occurrences of the specified entity from the group.
	 * If the entity is not a direct child of this group the call is silently
	 * ignored.
	 *
	 * @param child the entity to remove (must not be null)
	 * @throws NullPointerException if {@code child} is null
	 * @see #insertChild(Entity, int)
	 */
	public final void removeChild(Entity child) {

		removeOccurrences(child);
	}

	/**
	 * Paint all visible children into the graphics context clipped to the
	 * group's viewport.
	 * <p>
	 * The original clip is saved before drawing and restored afterwards.
	 * Children are painted in reverse index order (first child on top).
	 * </p>
	 *
	 * @param g        the graphics context to draw into (must not be null)
	 * @param ignoredX unused
	 * @param ignoredY unused
	 */
	public final void paint(Graphics g, int ignoredX, int ignoredY) {

		// Save current clip.
		int savedClipX = g.getClipX();
		int savedClipY = g.getClipY();
		int savedClipW = g.getClipWidth();
		int savedClipH = g.getClipHeight();

		// Apply viewport offset and clip.
		g.translate(0 - viewX, 0 - viewY);
		g.clipRect(viewX, viewY, viewWidth, viewHeight);

		// Paint children in reverse order (last child at bottom = first
		// child at top of the visual stack).
		for (int i = count; --i >= 0;) {

			final Entity child = children[i];

			if (child.visible) {
				child.paint(g);
			}
		}

		// Restore original translation and clip.
		g.translate(0 + viewX, 0 + viewY);
		g.setClip(savedClipX, savedClipY, savedClipW, savedClipH);
	}

	/**
	 * Set the viewport (clipping rectangle) used when painting children.
	 * Children positioned outside this rectangle will not be drawn.
	 *
	 * @param x      left edge of the viewport in parent coordinates
	 * @param y      top edge of the viewport in parent coordinates
	 * @param width  viewport width in pixels; must be &gt;= 0
	 * @param height viewport height in pixels; must be >= 0
	 * @throws IllegalArgumentException if {@code width} or {@code height}
	 *                                  is negative
	 */
	public final void setView(int x, int y, int width, int height) {

		if (width < 0 || height < 0) {

			throw new IllegalArgumentException();
		}

		this.viewX = x;
		this.viewY = y;
		this.viewWidth = width;
		this.viewHeight = height;
	}

	/**
	 * Check whether the child list contains the exact same object reference
	 * as {@code obj}.  Uses reference equality, not {@code equals()}.
	 *
	 * @param obj the object to search for (must not be null)
	 * @return true if the object is found in the child list
	 * @throws NullPointerException if {@code obj} is null
	 */
	private boolean containsReference(Entity obj) {

		if (obj == null) {

			throw new NullPointerException();
		}

		for (int i = count; --i >= 0;) {

			if (children[i] == obj) {

				return true;
			}
		}
		return false;
	}

	/**
	 * Remove all occurrences of the specified object from the child list.
	 * Iterates from the end to avoid index-shifting issues during removal.
	 *
	 * @param obj the object to remove (must not be null)
	 * @throws NullPointerException if {@code obj} is null
	 */
	private void removeOccurrences(Entity obj) {

		if (obj == null) {

			throw new NullPointerException();
		}

		for (int i = count; --i >= 0;) {

			if (children[i] == obj) {

				System.arraycopy(children, i + 1, children, i, count - i - 1);
				children[--count] = null;
			}
		}
	}
}

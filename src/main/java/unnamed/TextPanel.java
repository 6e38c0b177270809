/*
 * Draws a string inside a fixed rectangle, centered on one line when it fits and otherwise
 * word-wrapped on spaces, then overlays an optional focus frame and a border. Size, position and
 * colors come from fields inherited from Component; paint shifts the origin to (x, y), clips to
 * the panel and restores both at the end.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextPanel extends Component {
	private int textX, textY;
	private String text;

	/**
	 * Defaults to 150 by 150 at the origin.
	 */
	public TextPanel(String name) {
		super(name);
		width = 150;
		height = 150;
		x = 0;
		y = 0;
	}

	public final void setText(String text) {
		this.text = text;
	}

	/**
	 * Draws nothing when disabled. layer is the fill color unless it is -1, priority the text
	 * color, anchor the border color, and margin the number of nested one-pixel rectangles, so
	 * margin 2 draws at insets 0 and 1.
	 */
	public final void paint(Graphics g) {
		String[] result;
		if(!enabled)
			return;

		g.translate(x, y);
		saveClipState(g);
		g.setClip(0, 0, width, height);

		if(layer != -1) {
			g.setColor(layer);
			g.fillRect(0, 0, width-1, height-1);
		}
		if(normalFrame != null)
			normalFrame.paint(g);
		g.setColor(priority);
		String tmp = text;
		if (TextRenderer.getInstance().stringWidth(tmp) <= width) {
			textX = (width - TextRenderer.getInstance().stringWidth(tmp)) / 2;
			textY = (height - TextRenderer.getInstance().stringHeight(tmp)) / 2;
			int stringWidth = TextRenderer.getInstance().stringWidth(tmp);
			int stringHeight = TextRenderer.getInstance().stringHeight(tmp);
			TextRenderer.getInstance().drawString(g, tmp, textX, textY);
		} else {
			// The line count is the ceiling of total width over panel width, e.g. 310 over 150
			// gives 3, and vertical centering uses that count regardless of where words break. A
			// new line starts when the next word would pass the right edge; a word wider than the
			// panel is clipped.
			result = Animator.split(tmp, " ");
			int heightFont = 0;
			if (TextRenderer.getInstance().stringWidth(tmp) % width == 0) {
				heightFont = (TextRenderer.getInstance().stringWidth(tmp) / width);
			} else {
				heightFont = (TextRenderer.getInstance().stringWidth(tmp) / width) + 1;
			}
			// These locals shadow the fields only inside this branch, so the closing translate
			// uses the fields and undoes the opening one.
			int x = 0;
			int y = 0;
			textX = x;
			y = (height - (heightFont * TextRenderer.getInstance().stringHeight(tmp))) / 2;
			textY = y;
			int lineHeight = TextRenderer.getInstance().stringHeight(tmp);
			for (int i = 0; i < result.length; i++) {
				TextRenderer.getInstance().drawString(g, result[i], x, y);
				x += TextRenderer.getInstance().stringWidth(result[i] + " ");
				if (i + 2 <= result.length) {
					int tmpstring = TextRenderer.getInstance().stringWidth(result[i+1] + " ");;
					if (x + tmpstring > width) {
						y += TextRenderer.getInstance().stringHeight(" ");
						x = 0;
					}
				}
			}
		}
		if(focusFrame != null)
			focusFrame.paint(g);
		g.setColor(anchor);
		for (int i=0; i<margin; ++i)
			g.drawRect(i,  i, width  - i*2 - 1, height - i*2 - 1);
		restoreClipState(g);
		g.translate(-x, -y);
	}
}

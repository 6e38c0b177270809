/*
 * Draws a string glyph by glyph from a SpriteSheet, whose frame table maps each one-character
 * string to an int array used as the drawRegion source x, y, width and height, falling back to the
 * "?" frame for unknown characters. The shared TextRenderer transform (MIDP rotation codes 0, 90,
 * 180, 270 degrees) picks both the glyph rotation and the direction glyphs advance in. measure
 * applies the same advance rule, so sizes match drawn output. The sheet image is loaded into
 * ImageCache on first use.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// it needs to be able to render the text in the right text transform, relative to the standard text transform
final class FontRenderer {
	
	/**
	 * Single shared renderer; it holds no per-call state.
	 */
	private static final FontRenderer instance = new FontRenderer();
	
	public static FontRenderer getInstance() {
		return instance;
	}

	final void drawText(Graphics g, String str, int x, int y, int center, SpriteSheet sp) {
		// An empty string yields no glyphs, so nothing is drawn.
		String[] chars = splitChars(str);
		int textOffset = 0;
		for (int i = 0; i < chars.length; i++) {
			int[] location = null;
			if ((location = (int[])sp.getFrames().get(chars[i])) == null) {
				location = (int[])sp.getFrames().get("?");				
			}
			
			int drawX = x;
			int drawY = y;
			
			switch (TextRenderer.getInstance().getTransform()) {
				case 0: // no rotation
					drawX = x + textOffset;
					// Advance after placing, so the first glyph sits at x and each next one
					// follows by the previous glyph's width.
					textOffset += location[2];
					break;
				case 3: // rotated by 180 degrees
					// Advance before placing, so glyphs run right to left from the string's end:
					// with a string width of 20 and a first glyph 8 wide, it lands at x + 12.
					textOffset += location[2];
					drawX = x + (TextRenderer.getInstance().stringWidth(str) - textOffset);
					break;
				case 5: // rotated by 90 degrees
					drawY = y + textOffset;
					textOffset += location[2];
					break;
				case 6: // rotated by 270 degrees
					textOffset += location[2];
					drawY = y + (TextRenderer.getInstance().stringHeight(str) - textOffset);
					break;
			}
			
			// Cache miss triggers a load, so the get below sees the loaded image.
			if (ImageCache.getInstance().get(sp.getImagePath()) == null) {
				ImageCache.getInstance().load(sp.getImagePath());
			}
			g.drawRegion(ImageCache.getInstance().get(sp.getImagePath()), location[0], location[1], 
		     		 location[2], location[3], TextRenderer.getInstance().getTransform(), drawX, drawY, 0);
		}
	}
	
	private static String[] splitChars(String str) {
		String[] chars = new String[str.length()];
		for (int i = 0; i < str.length(); i++) {
			// One-character substrings match the frame table's string keys.
			chars[i] = str.substring(i, i + 1);
		}
		return chars;
	}
	
	private int measure(String str, SpriteSheet sp, boolean width) {
		String[] chars = splitChars(str);
		int dim = 0;
		for (int i = 0; i < chars.length; i++) {
			int[] location = null;
			if ((location = (int[])sp.getFrames().get(chars[i])) == null) {
				location = (int[])sp.getFrames().get("?");
			}
			
			switch (TextRenderer.getInstance().getTransform()) {
			case 0: // no rotation
			case 3: // rotated by 180 degrees
				// Unrotated height is the tallest glyph, while width falls through to summing
				// glyph widths.
				if (!width) {
					if (location[3] > dim) {
						dim = location[3];
					}
					continue;
				}
				break;
			case 5: // rotated by 90 degrees
			case 6: // rotated by 270 degrees
				// Rotated text swaps axes: width is the tallest glyph and height is the summed
				// widths.
				if (width) {
					if (location[3] > dim) {
						dim = location[3];
					}
					continue;
				}
				break;
			default:
				// Other transforms add nothing, so the result stays 0.
				continue;
			}
			dim += location[2];
		}
		return dim;
	}
	
	final int getWidth(String str, SpriteSheet sp) {
		return measure(str, sp, true);
	}
	
	final int getHeight(String str, SpriteSheet sp) {
		return measure(str, sp, false);
	}
}

package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Measures and draws text: with the current bitmap font (glyphs from a
 * SpriteSheet glyph file, drawn by FontRenderer) in modes 0 (hex) and 1 (wex),
 * with the device font in mode 2 (string) or while no bitmap font is set.
 * Fonts are chosen by index or by name: 0 "space", 1 "space2", 2 "menu",
 * each /res/fonts/NAME.png with its glyph file /res/fonts/NAME.txt.
 */
public final class TextRenderer {

    /**
     * The position of a name is its font index, as setFont and getFont(String) use it, so
     * reordering this array changes which font an index selects.
     */
    private static final String[] FONT_NAMES = {"space", "space2", "menu"};

    private static final TextRenderer INSTANCE = new TextRenderer();

    /**
     * There is one slot per name. A slot stays null until setFont first reads that font, and later
     * calls reuse the same SpriteSheet.
     */
    private final SpriteSheet[] fonts = new SpriteSheet[FONT_NAMES.length];

    private SpriteSheet font;

    /**
     * This holds a single font, so a second saveFont overwrites the first. A restoreFont before
     * any saveFont sets the font to null, which selects the device font.
     */
    private SpriteSheet savedFont;

    private int mode;

    private TextRenderer() {
    }

    /**
     * @return the one TextRenderer
     */
    public static TextRenderer getInstance() {
        return INSTANCE;
    }

    /**
     * @return the current bitmap font, or {@code null} (device font)
     */
    public final SpriteSheet getFont() {
        return font;
    }

    /**
     * @param name the font name
     * @return the font's index, or -1
     */
    public final int getFont(String name) {
        for (int i = 0; i < FONT_NAMES.length; i++) {
            if (FONT_NAMES[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Makes a font current, reading its glyph file the first time.
     *
     * @param index the font index
     */
    public final void setFont(int index) {
        // An index outside 0..2 throws here, before the current font changes.
        if (fonts[index] == null) {
            fonts[index] = new SpriteSheet(FONT_NAMES[index], "/res/fonts/" + FONT_NAMES[index] + ".png",
                    "/res/fonts/" + FONT_NAMES[index] + ".txt");
        }
        font = fonts[index];
    }

    /**
     * Remembers the current font, for {@link #restoreFont()}.
     */
    public final void saveFont() {
        savedFont = font;
    }

    /**
     * Makes the font remembered by {@link #saveFont()} current again.
     */
    public final void restoreFont() {
        font = savedFont;
    }

    /**
     * @param mode 0 hex, 1 wex (bitmap fonts), 2 string (device font)
     */
    public final void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * @return the transform the glyphs are drawn with (none)
     */
    public final int getTransform() {
        return 0;
    }

    /**
     * Only mode 2 or a null font selects the device font. Any other mode value, such as 5, draws
     * with the bitmap font just as 0 and 1 do.
     */
    private boolean deviceFont() {
        return mode == 2 || font == null;
    }

    /**
     * @param str the text
     * @return its width in pixels
     */
    public final int stringWidth(String str) {
        if (deviceFont()) {
            return Font.getDefaultFont().stringWidth(str);
        }
        return FontRenderer.getInstance().getWidth(str, font);
    }

    /**
     * @param str the text
     * @return its height in pixels
     */
    public final int stringHeight(String str) {
        if (deviceFont()) {
            // The device font's height does not depend on the text, so str is not used.
            return Font.getDefaultFont().getHeight();
        }
        return FontRenderer.getInstance().getHeight(str, font);
    }

    /**
     * Draws a text with its top left corner at (x, y).
     *
     * @param g   the graphics context
     * @param str the text
     * @param x   the left
     * @param y   the top
     */
    public final void drawString(Graphics g, String str, int x, int y) {
        if (deviceFont()) {
            g.setFont(Font.getDefaultFont());
            // The TOP | LEFT anchor puts (x, y) at the top left corner, as the bitmap font path
            // also does.
            g.drawString(str, x, y, Graphics.TOP | Graphics.LEFT);
        } else {
            FontRenderer.getInstance().drawText(g, str, x, y, 0, font);
        }
    }
}

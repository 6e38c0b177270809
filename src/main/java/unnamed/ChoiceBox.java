package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A widget that shows a title and one of its items; left and right change the
 * selected item and fire on_value_change.
 */
public final class ChoiceBox extends Widget {

    private String[] items;

    private String[] rawItems;

    private int selectedIndex;

    /**
     * @param name non-empty identifier
     */
    public ChoiceBox(String name) {
        super(name);
    }

    /**
     * Sets the items, from localisation keys when {@code isKey}.
     *
     * @param items the items or their keys
     * @param isKey {@code true} if the items are localisation keys
     */
    public final void setText(String[] items, boolean isKey) {
        if (isKey) {
            rawItems = items;
            this.items = new String[items.length];
            for (int i = 0; i < items.length; i++) {
                this.items[i] = Localizer.localize(items[i]);
            }
        } else {
            this.items = items;
        }
    }

    /**
     * @return the items shown
     */
    public final String[] getItems() {
        return items;
    }

    /**
     * @return the localisation keys of the items
     */
    public final String[] getRawItems() {
        return rawItems;
    }

    /**
     * @return the localisation key of the title
     */
    public final String getRawTitle() {
        return getRawText();
    }

    /**
     * @return the index of the selected item
     */
    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Selects an item without firing on_value_change.
     *
     * @param index the item index
     */
    public final void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * Left (204/223) and right (206/224) select the previous and next item
     * (wrapping) and fire on_value_change.
     *
     * @param key the efw key code
     */
    final void handleKey(int key) {
        switch (key) {
            case 204:
            case 223:
                selectedIndex = (selectedIndex + items.length - 1) % items.length;
                break;
            case 206:
            case 224:
                selectedIndex = (selectedIndex + 1) % items.length;
                break;
            default:
                return;
        }
        getHandlers().fire(ON_VALUE_CHANGE);
    }

    /**
     * Draws "title: &lt; item &gt;".
     *
     * @param g the graphics context
     */
    public final void paint(Graphics g) {
        if (!enabled) {
            return;
        }
        paintBackground(g);
        TextRenderer renderer = TextRenderer.getInstance();
        String item = "< " + items[selectedIndex] + " >";
        g.setColor(priority);
        if (text != null) {
            renderer.drawString(g, text + ":", 4, (height - renderer.stringHeight(text)) / 2);
        }
        renderer.drawString(g, item, width - renderer.stringWidth(item) - 4, (height - renderer.stringHeight(item)) / 2);
        g.setColor(anchor);
        for (int i = 0; i < margin; i++) {
            g.drawRect(i, i, width - i * 2 - 1, height - i * 2 - 1);
        }
        restoreClipState(g);
        g.translate(-x, -y);
    }
}

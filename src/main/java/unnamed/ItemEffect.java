package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Numbers that float for a while where they were shown: each number is a
 * {@link TextItem} of digit tiles added to a layer, moved by
 * {@link #advance()} on each update and removed when its time is up.
 * The digit image holds the tiles 0 to 9 in one row.
 */
public abstract class ItemEffect implements Resettable {

    /** the numbers shown, TextItems */
    Vector items = new Vector();

    private final SceneGroup group;
    private String image;

    /** how many updates a number stays */
    private int value;

    /**
     * @param group the layer the numbers are drawn in
     */
    public ItemEffect(SceneGroup group) {
        this.group = group;
    }

    public final void setImage(String path) {
        image = path;
    }

    /**
     * @param updates how many updates a number stays
     */
    public final void setValue(int updates) {
        value = updates;
    }

    /**
     * Shows a number with its top left corner at (x, y).
     */
    public final void showDigits(int number, int x, int y) {
        String digits = Integer.toString(number);
        Image digitImage = ImageCache.getInstance().get(image);
        TextItem item = new TextItem(null, digits.length(), 1, image,
                digitImage.getWidth() / 10, digitImage.getHeight());
        for (int i = 0; i < digits.length(); i++) {
            item.setCell(i, 0, digits.charAt(i) - '0' + 1);
        }
        item.setPosition(x, y);
        item.value = value;
        items.addElement(item);
        group.insertChild(item, 0);
    }

    /**
     * Moves the numbers one step.
     */
    public abstract void advance();

    /**
     * Moves the numbers and counts down their time.
     */
    public final void update() {
        advance();
        for (int i = items.size() - 1; i >= 0; --i) {
            ((TextItem) items.elementAt(i)).value--;
        }
    }

    /**
     * Removes the numbers whose time is up.
     */
    public final void refresh() {
        for (int i = items.size() - 1; i >= 0; --i) {
            TextItem item = (TextItem) items.elementAt(i);
            if (item.value <= 0) {
                group.removeChild(item);
                items.removeElementAt(i);
            }
        }
    }
}

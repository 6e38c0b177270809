package unnamed;

/**
 * A widget that can be selected: while selected it gets the keys of its screen.
 */
public interface Selectable {

    /**
     * Handles an efw key code.
     *
     * @param key the key code
     */
    void handleKey(int key);

    /**
     * Selects or deselects the widget.
     *
     * @param selected {@code true} to select
     */
    void setSelected(boolean selected);

    /**
     * @return whether the widget is selected
     */
    boolean isSelected();
}

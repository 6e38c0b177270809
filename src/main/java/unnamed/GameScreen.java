package unnamed;

import com.rennolix.efw.manager.Container;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A UI screen: its widgets in order, the one with the focus, and the named
 * animations it defines. Up and down move the focus, fire runs the focused
 * widget's action, left and right go to a focused ChoiceBox; while a widget
 * is selected (a TextEntryField typing, a WrappedText scrolling) it gets all keys.
 */
public final class GameScreen implements Container {

    private final int color;

    private final Vector components = new Vector();

    private final Vector animations = new Vector();

    /**
     * -1 means no widget has the focus.
     */
    private int focusedIndex = -1;

    /** Whether the focused widget has taken the keys. */
    private boolean captured;

    /**
     * @param color the background colour
     */
    public GameScreen(int color) {
        this.color = color;
    }

    /**
     * Adds a widget after the others.
     *
     * @param component the widget
     */
    public final void add(Component component) {
        components.addElement(component);
        component.setContainer(this);
    }

    /**
     * Adds an animation that runs while the screen is in use.
     *
     * @param animation the animation
     */
    final void addAnimation(Animator animation) {
        animations.addElement(animation);
    }

    /**
     * @param name the widget name
     * @return the widget, or {@code null}
     */
    public final Component getComponent(String name) {
        for (int i = 0; i < components.size(); i++) {
            Component component = (Component) components.elementAt(i);
            if (component.getName().equals(name)) {
                return component;
            }
        }
        return null;
    }

    /**
     * @param index the widget index
     * @return the widget
     */
    public final Component getComponentAt(int index) {
        return (Component) components.elementAt(index);
    }

    /**
     * @return the number of widgets
     */
    public final int getComponentCount() {
        return components.size();
    }

    /**
     * Moves the focus to a widget: the old one gets on_deselected, the new one on_selected.
     *
     * @param index the widget index
     */
    public final void setFocusedIndex(int index) {
        // Re-focusing the same widget fires no events.
        if (index == focusedIndex) {
            return;
        }
        // focusedIndex changes before the handlers run, so on_deselected already sees the new
        // index.
        Component old = focusedIndex < 0 ? null : getComponentAt(focusedIndex);
        focusedIndex = index;
        if (old instanceof Widget) {
            ((Widget) old).hasFocus = false;
            ((Widget) old).getHandlers().fire(Widget.ON_DESELECTED);
        }
        // index must be in range, or Vector throws.
        Component focused = getComponentAt(index);
        if (focused instanceof Widget) {
            ((Widget) focused).hasFocus = true;
            ((Widget) focused).getHandlers().fire(Widget.ON_SELECTED);
        }
    }

    /**
     * Moves the focus to the next widget that can have it (active, visible, enabled), wrapping.
     */
    public final void focusNext() {
        moveFocus(1);
    }

    private void moveFocus(int step) {
        int count = components.size();
        int index = focusedIndex;
        for (int i = 0; i < count; i++) {
            // Adding count keeps the index non-negative when step is -1. With 4 widgets, going up
            // from 0 gives 3, and from -1 gives 2. At most count tries are made, and if none can
            // take focus the focus is left unchanged.
            index = (index + step + count) % count;
            Component component = getComponentAt(index);
            if (component.active && component.visible && component.enabled) {
                setFocusedIndex(index);
                return;
            }
        }
    }

    /**
     * Fills the background, draws the visible widgets and a frame around the focused one.
     *
     * @param g the graphics context
     */
    public final void paint(Graphics g) {
        g.setColor(color);
        // The whole view is filled every paint, under all widgets.
        g.fillRect(0, 0, Screen.getInstance().getViewWidth(), Screen.getInstance().getViewHeight());
        for (int i = 0; i < components.size(); i++) {
            Component component = getComponentAt(i);
            if (component.visible) {
                component.paint(g);
            }
        }
        if (focusedIndex >= 0) {
            Component focused = getComponentAt(focusedIndex);
            g.setColor(0xffcc00);
            // drawRect covers width + 1 pixels, so these two rectangles form a 2-pixel ring just
            // outside the widget. It is drawn on top even when the focused widget is hidden.
            g.drawRect(focused.x - 2, focused.y - 2, focused.width + 3, focused.height + 3);
            g.drawRect(focused.x - 1, focused.y - 1, focused.width + 1, focused.height + 1);
        }
    }

    /**
     * Routes an efw key code: to the selected widget while it has the keys,
     * else up (202/221) and down (208/222) move the focus, left/right
     * (204/223, 206/224) change a focused ChoiceBox, fire (-203/205/225)
     * selects a focused Selectable or runs the focused widget's action_performed.
     *
     * @param key the efw key code
     */
    public final void handleKey(int key) {
        Component focused = focusedIndex < 0 ? null : getComponentAt(focusedIndex);
        boolean fire = key == -203 || key == 205 || key == 225;
        // Keys go to the widget only while it is focused and Selectable. Otherwise normal
        // navigation applies.
        if (captured && focused instanceof Selectable) {
            if (focused instanceof TextEntryField) {
                TextEntryField field = (TextEntryField) focused;
                // The field's focus flag is restored before every key, so the field itself decides
                // when typing ends.
                if (!field.isFocused()) {
                    field.setFocused(true);
                }
                field.handleKey(key);
                // "OK" ends the typing: give the keys back and run the action
                if (fire && !field.isFocused()) {
                    field.setSelected(false);
                    field.getHandlers().fire(Widget.ACTION_PERFORMED);
                }
            } else {
                ((Selectable) focused).handleKey(key);
                // Other selectables get the fire key first and are then deselected.
                if (fire) {
                    ((Selectable) focused).setSelected(false);
                }
            }
            return;
        }
        switch (key) {
            case 202:
            case 221:
                moveFocus(-1);
                break;
            case 208:
            case 222:
                focusNext();
                break;
            case 204:
            case 223:
            case 206:
            case 224:
                if (focused instanceof ChoiceBox) {
                    ((ChoiceBox) focused).handleKey(key);
                }
                break;
            case -203:
            case 205:
            case 225:
                if (focused instanceof Selectable) {
                    ((Selectable) focused).setSelected(true);
                    // captured is read after setSelected. If selecting took the keys,
                    // action_performed is not fired.
                    if (captured) {
                        if (focused instanceof TextEntryField) {
                            ((TextEntryField) focused).setFocused(true);
                        }
                        return;
                    }
                }
                if (focused instanceof Widget) {
                    ((Widget) focused).getHandlers().fire(Widget.ACTION_PERFORMED);
                }
                break;
        }
    }

    /**
     * The screen is shown: selections end, the focus goes to the first widget
     * that can have it, its animations join the AnimationManager, and every
     * widget's on_shown handler runs.
     */
    final void show() {
        // Flags are reset directly, so no on_deselected handlers run here.
        for (int i = 0; i < components.size(); i++) {
            Component component = getComponentAt(i);
            if (component instanceof Selectable) {
                ((Selectable) component).setSelected(false);
            }
            if (component instanceof Widget) {
                ((Widget) component).hasFocus = false;
            }
        }
        captured = false;
        // Starting from -1 makes focusNext try index 0 first.
        focusedIndex = -1;
        focusNext();
        for (int i = 0; i < animations.size(); i++) {
            Animator animation = (Animator) animations.elementAt(i);
            // An animation is skipped when the manager already holds one of that name. Showing a
            // screen again therefore adds nothing, and a same-named animation from another screen
            // blocks this one.
            if (AnimationManager.getInstance().getAnimation(animation.getName()) == null) {
                AnimationManager.getInstance().add(animation);
            }
        }
        // This runs after focusing, so the first widget's on_selected fires before any on_shown.
        fire(Widget.ON_SHOWN);
    }

    /**
     * The screen is closed: every widget's on_close handler runs.
     */
    final void close() {
        // Focus and captured are left as they are. show resets them.
        fire(Widget.ON_CLOSE);
    }

    private void fire(int event) {
        for (int i = 0; i < components.size(); i++) {
            Component component = getComponentAt(i);
            if (component instanceof Widget) {
                ((Widget) component).getHandlers().fire(event);
            }
        }
    }

    /** A widget was selected: it gets the keys. */
    public final void activate() {
        captured = true;
    }

    /** A widget was deselected: the screen gets the keys back. */
    public final void deactivate() {
        captured = false;
    }

    /** A widget was picked: run the focused widget's action. */
    public final void onSelect() {
        // This fires the same action_performed as a fire key on the focused widget.
        Component focused = focusedIndex < 0 ? null : getComponentAt(focusedIndex);
        if (focused instanceof Widget) {
            ((Widget) focused).getHandlers().fire(Widget.ACTION_PERFORMED);
        }
    }

    /** A text started scrolling: it gets the keys. */
    public final void onScrollStart() {
        captured = true;
    }

    /** A text stopped scrolling: the screen gets the keys back. */
    public final void onScrollStop() {
        captured = false;
    }
}

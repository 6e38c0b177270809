package unnamed;

import com.rennolix.efw.manager.CommandHandler;

import javax.microedition.lcdui.Graphics;

/**
 * A widget with a text (plain, or from a localisation key) and command handlers
 * for its events; as it is, a push button that draws its text centred.
 */
public class Widget extends Component {

    /** Event index: fire on the focused widget. */
    public static final int ACTION_PERFORMED = 1;

    /** Event index: the widget got the focus. */
    public static final int ON_SELECTED = 2;

    /** Event index: the widget lost the focus. */
    public static final int ON_DESELECTED = 3;

    /** Event index: a choice changed its value. */
    public static final int ON_VALUE_CHANGE = 4;

    /** Event index: the screen of the widget was shown. */
    public static final int ON_SHOWN = 5;

    /** Event index: the screen of the widget was closed. */
    public static final int ON_CLOSE = 6;

    /** The text shown. */
    String text;

    /** The localisation key of the text, or {@code null}. */
    private String rawText;

    /** Whether the widget has the focus of its screen. */
    boolean hasFocus;

    /**
     * getHandlers returns this same object, so handlers set through it act on this widget.
     */
    private final Handlers handlers = new Handlers();

    /**
     * @param name non-empty identifier
     */
    public Widget(String name) {
        super(name);
    }

    /**
     * Sets the text shown.
     *
     * @param text the text
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Sets the text, from a localisation key when {@code isKey}.
     *
     * @param text  the text or key
     * @param isKey {@code true} if {@code text} is a localisation key
     */
    public final void setText(String text, boolean isKey) {
        if (isKey) {
            rawText = text;
            // rawText keeps the key, readable through getRawText, while the text shown is the
            // localised string.
            text = Localizer.localize(text);
        } else {
            rawText = null;
        }
        // This goes through the overridable setText(String), so an override also receives the
        // localised text.
        setText(text);
    }

    /**
     * @return the localisation key of the text, or {@code null}
     */
    public final String getRawText() {
        return rawText;
    }

    /**
     * @return the command handlers of this widget's events
     */
    public final Handlers getHandlers() {
        return handlers;
    }

    /**
     * Moves to the widget, clips to it and draws its frame, or its colour when it has none.
     *
     * @param g the graphics context
     */
    final void paintBackground(Graphics g) {
        // Drawing and the clip use widget-local coordinates from here on. Each call needs a later
        // restoreClipState and translate(-x, -y), which paint does at its end.
        g.translate(x, y);
        saveClipState(g);
        g.setClip(0, 0, width, height);
        if (normalFrame != null) {
            normalFrame.paint(g);
        } else if (layer != -1) {
            g.setColor(layer);
            g.fillRect(0, 0, width, height);
        }
    }

    /**
     * Draws the background (frame or colour), the text centred and the border.
     *
     * @param g the graphics context
     */
    public void paint(Graphics g) {
        // A disabled widget draws nothing, not even its background.
        if (!enabled) {
            return;
        }
        paintBackground(g);
        if (text != null) {
            g.setColor(priority);
            // The text is centred with integer halves: width 50 and text width 21 give x 14. A
            // text wider than the widget gets a negative x and is cut by the clip.
            TextRenderer.getInstance().drawString(g, text, (width - TextRenderer.getInstance().stringWidth(text)) / 2,
                    (height - TextRenderer.getInstance().stringHeight(text)) / 2);
        }
        g.setColor(anchor);
        // margin is the border thickness. Each step draws a one-pixel rectangle inset by one more
        // pixel: margin 2 on a 10x6 widget draws (0,0,9,5) and (1,1,7,3).
        for (int i = 0; i < margin; i++) {
            g.drawRect(i, i, width - i * 2 - 1, height - i * 2 - 1);
        }
        restoreClipState(g);
        g.translate(-x, -y);
    }

    /**
     * The command handlers of a widget, by event index (1 action_performed,
     * 2 on_selected, 3 on_deselected, 4 on_value_change, 5 on_shown, 6 on_close).
     */
    public static final class Handlers {

        /**
         * There are seven slots, so event indexes 1-6 are used directly and slot 0 is never
         * assigned by the constants. An index outside 0..6 throws.
         */
        private final CommandHandler[] handlers = new CommandHandler[7];

        /**
         * Sets the handler run on an event.
         *
         * @param index   the event index
         * @param handler the handler
         */
        public final void setHandler(int index, CommandHandler handler) {
            handlers[index] = handler;
        }

        /**
         * @param index the event index
         * @return the handler run on the event, or {@code null}
         */
        public final CommandHandler getHandler(int index) {
            return handlers[index];
        }

        /**
         * Runs the handler of an event, if there is one. A command that fails
         * is reported and does not stop the game.
         *
         * @param index the event index
         */
        final void fire(int index) {
            if (handlers[index] == null) {
                return;
            }
            // Only RuntimeException is caught; an Error still propagates.
            try {
                handlers[index].execute();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}

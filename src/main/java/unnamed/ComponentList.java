package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import com.rennolix.efw.manager.CommandHandler;

/**
 * All UI screens by name, in two parallel lists (names, screens), built from the
 * screens file; knows the screen shown.
 *
 * <p>The screens file holds the tables read through TableReader:
 * "screens" (name, background colour as hex),
 * "widgets" (screen, type, name, x, y, width, height, text key, extra, active),
 * "handlers" (screen, widget, event, command, argument) and
 * "animations" (screen, name, widget, dx, dy, steps).
 * Widget types: button (Widget), choice (ChoiceBox; extra = item keys joined by ','),
 * text (WrappedText; extra = alignment), entry (TextEntryField), progress (ShapeProgress),
 * tooltip (Tooltip), panel (TextPanel), background (Background; extra = image path).</p>
 */
public final class ComponentList {

    /**
     * Created on the first getInstance call, with no locking.
     */
    private static ComponentList instance;

    /**
     * A name's index here is the event number given to setHandler. The empty first entry makes an
     * unknown event name map to 0.
     */
    private static final String[] EVENTS = {"", "action_performed", "on_selected", "on_deselected",
            "on_value_change", "on_shown", "on_close"};

    /**
     * This list is parallel to screens: element i names screen i, so both must always be added to
     * together.
     */
    private final Vector names = new Vector();

    private final Vector screens = new Vector();

    private GameScreen currentScreen;

    private ComponentList() {
    }

    /**
     * @return the one ComponentList
     */
    public static ComponentList getInstance() {
        if (instance == null) {
            instance = new ComponentList();
        }
        return instance;
    }

    static Vector getNameList(ComponentList list) {
        return list.names;
    }

    static Vector getScreenList(ComponentList list) {
        return list.screens;
    }

    /**
     * Loads the language and builds every screen of the screens file.
     *
     * @param path the resource path of the screens file
     */
    public final void load(String path) {
        // The language is reloaded first, because the widgets take their texts while they are
        // built below.
        Localizer.reload();
        // the widgets lay out their texts with the font they are drawn with
        TextRenderer.getInstance().setFont(TextRenderer.getInstance().getFont("menu"));
        TableReader loader = TableReader.getInstance();
        try {
            loader.load(path);
        } catch (Exception e) {
            // The failure is wrapped so load declares no checked exception. The message keeps the
            // path.
            throw new RuntimeException("cannot load " + path + ": " + e);
        }
        // Rows start at 1 and the count is inclusive. The colour is parsed as hex, so "ff0000"
        // gives 0xFF0000. A bad cell throws NumberFormatException.
        for (int row = 1; row <= loader.getRowCount("screens"); row++) {
            names.addElement(cell(row, "screens", 1));
            screens.addElement(new GameScreen(Integer.parseInt(cell(row, "screens", 2), 16)));
        }
        // Screens must be built before widgets, since widgets find their screen by name. An
        // unknown screen name gives a NullPointerException.
        for (int row = 1; row <= loader.getRowCount("widgets"); row++) {
            getScreen(cell(row, "widgets", 1)).add(createWidget(row));
        }
        for (int row = 1; row <= loader.getRowCount("handlers"); row++) {
            // The named widget must exist and be a Widget, else this throws NullPointerException
            // or ClassCastException.
            Widget widget = (Widget) getScreen(cell(row, "handlers", 1)).getComponent(cell(row, "handlers", 2));
            int event = 0;
            // No match leaves 0. When names repeat, the last match wins.
            for (int i = 1; i < EVENTS.length; i++) {
                if (EVENTS[i].equals(cell(row, "handlers", 3))) {
                    event = i;
                }
            }
            widget.getHandlers().setHandler(event,
                    new CommandHandler(widget, cell(row, "handlers", 4), cell(row, "handlers", 5)));
        }
        for (int row = 1; row <= loader.getRowCount("animations"); row++) {
            GameScreen screen = getScreen(cell(row, "animations", 1));
            // An unknown widget name passes null to the Animator.
            screen.addAnimation(new Animator(cell(row, "animations", 2), screen.getComponent(cell(row, "animations", 3)),
                    Integer.parseInt(cell(row, "animations", 4)), Integer.parseInt(cell(row, "animations", 5)),
                    Integer.parseInt(cell(row, "animations", 6))));
        }
    }

    private static String cell(int row, String table, int col) {
        String text = TableReader.getInstance().readData(row, table, col);
        // Missing cells read as "". Numeric columns then fail in parseInt.
        return text == null ? "" : text;
    }

    private static Component createWidget(int row) {
        String type = cell(row, "widgets", 2);
        String name = cell(row, "widgets", 3);
        // x, y, w and h must be integers for every type, even types that ignore w and h.
        int x = Integer.parseInt(cell(row, "widgets", 4));
        int y = Integer.parseInt(cell(row, "widgets", 5));
        int w = Integer.parseInt(cell(row, "widgets", 6));
        int h = Integer.parseInt(cell(row, "widgets", 7));
        String text = cell(row, "widgets", 8);
        String extra = cell(row, "widgets", 9);
        Component widget;
        if (type.equals("button")) {
            Widget button = new Widget(name);
            button.setLayer(0x203060);
            button.setPriority(0xffffff);
            button.setAnchor(0x8090c0);
            button.setText(text, true);
            widget = button;
        } else if (type.equals("choice")) {
            ChoiceBox choice = new ChoiceBox(name);
            choice.setLayer(0x203060);
            choice.setPriority(0xffffff);
            choice.setAnchor(0x8090c0);
            choice.setText(text, true);
            choice.setText(Animator.split(extra, ","), true);
            widget = choice;
        } else if (type.equals("text")) {
            WrappedText label = new WrappedText(name, text);
            label.setLayer(-1);
            label.setPriority(0xffffff);
            label.setMargin(0);
            label.setBorderWidth(1);
            label.setSize(w, h);
            // An empty extra means alignment 0.
            label.setAlignment(extra.equals("") ? 0 : Integer.parseInt(extra));
            widget = label;
        } else if (type.equals("entry")) {
            TextEntryField field = new TextEntryField(name);
            field.setLayer(0x203060);
            field.setPriority(0xffffff);
            field.setAnchor(0x8090c0);
            field.setTopOffset(20);
            widget = field;
        } else if (type.equals("progress")) {
            widget = new ShapeProgress(name);
        } else if (type.equals("tooltip")) {
            Tooltip tooltip = new Tooltip(name);
            tooltip.setText(text, true);
            widget = tooltip;
        } else if (type.equals("panel")) {
            TextPanel panel = new TextPanel(name);
            panel.setLayer(-1);
            panel.setPriority(0xffffff);
            panel.setMargin(0);
            panel.setText(Localizer.localize(text));
            widget = panel;
        } else {
            widget = new Background(name, extra);
            widget.setMargin(0);
        }
        // fields, not setPosition: TextEntryField's setPosition is a pointer tap
        widget.x = x;
        widget.y = y;
        // WrappedText was already sized above. Background keeps its own size.
        if (!(widget instanceof WrappedText) && !(widget instanceof Background)) {
            widget.setSize(w, h);
        }
        // Only the exact text "true" makes the widget active.
        widget.setActive(cell(row, "widgets", 10).equals("true"));
        return widget;
    }

    /**
     * @param name the screen name
     * @return the screen, or {@code null}
     */
    public final GameScreen getScreen(String name) {
        // With duplicate names, the first screen wins.
        int index = names.indexOf(name);
        return index < 0 ? null : (GameScreen) screens.elementAt(index);
    }

    /**
     * @return the screen names, then the screens
     */
    public final Enumeration getScreens() {
        return new CombinedEnumeration(this);
    }

    /**
     * Shows a screen: the old one's on_close handlers run, then the new one's on_shown.
     *
     * @param name the screen name; {@code null} or an unknown name shows no screen (the game scene)
     */
    public final void setCurrentScreen(String name) {
        // currentScreen is set before the old screen closes, so on_close handlers already see the
        // new screen. Showing the same name closes that screen and shows it again.
        GameScreen old = currentScreen;
        currentScreen = name == null ? null : getScreen(name);
        if (old != null) {
            old.close();
        }
        if (currentScreen != null) {
            currentScreen.show();
        }
    }

    /**
     * @return the screen shown, or {@code null}
     */
    public final GameScreen getCurrentScreen() {
        return currentScreen;
    }
}

/*
 * Plays the UI kit of the running game from its test harness: screens are switched with the
 * CHANGESCREENTO command, keys go through press, and the results are read back from public getters
 * or, through field, from private fields. Each test starts from the main menu set up in start, and
 * all share the singletons ComponentList, Localizer, SoundManager and TextRenderer. Tests that
 * change a shared setting, such as sound, language or animation time, put it back in a finally
 * block so the next test sees the game as before. The last tests check helpers directly: focus
 * order, ChoiceBox wrapping, splitting, text wrapping and scrolling, fixed-point maths and tile
 * cutting.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.rennolix.efw.manager.CommandHandler;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.GameSettings;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/**
 * The UI kit of issue 4 in the running game: screens from screens.xml, keys on the
 * canvas, widget handlers running CommandHandler commands.
 */
public class UiTest extends GameHarness {

    /**
     * Key codes sent through press; as ASCII they are the digits 2, 4, 5, 6 and 8.
     */
    static final int UP = 50, LEFT = 52, FIRE = 53, RIGHT = 54, DOWN = 56;

    @Before
    public void start() throws Exception {
        // Every test begins on the main menu, so focus, screen and pause state come from the
        // menu's start and not from the previous test.
        menu();
    }

    static GameScreen show(String name) {
        // Runs the same command a widget handler would, then returns whatever ComponentList now
        // holds as current, so a screen whose on_shown handler moves elsewhere would show up here.
        run("CHANGESCREENTO", name);
        return ComponentList.getInstance().getCurrentScreen();
    }

    /** A private field of the game's own code, read as the screen shows it. */
    static Object field(Object o, String name) throws Exception {
        // Walks from the runtime class up to Object, so the first declaration found wins and a
        // subclass field hides one of the same name further up. If no class declares the name,
        // NoSuchFieldException is thrown after the loop.
        for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                // Needed before get, as the fields read by the tests are private.
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    @Test
    public void menuKeysMoveFocusAndRunHandlers() throws Exception {
        GameScreen menu = show("mainmenuscreen");
        WrappedText hint = (WrappedText) menu.getComponent("hint");
        press(DOWN);
        assertTrue(((Widget) menu.getComponent("options")).hasFocus);
        // The raw text is the localization key the handler set; the shown text is read separately
        // in missingKeyIsTellableFromAKey.
        assertEquals("hint_options", hint.getRawText());        // on_selected -> SETLABELTEXT
        press(UP);
        assertEquals("hint_start", hint.getRawText());
        press(DOWN);
        press(FIRE);                                            // action_performed -> CHANGESCREENTO
        GameScreen options = ComponentList.getInstance().getCurrentScreen();
        assertSame(ComponentList.getInstance().getScreen("optionsscreen"), options);
        ChoiceBox volume = (ChoiceBox) options.getComponent("volume");
        press(DOWN);
        press(RIGHT);
        press(DOWN);                                            // on_deselected -> ADDSETTING
        // The stored setting is the index as a string, written only once focus leaves the
        // ChoiceBox.
        assertEquals(String.valueOf(volume.getSelectedIndex()), EMidlet.getInstance().settings.get("volume"));

        // The pause screen's on_close handler should clear this flag, so it is set first to make
        // the reset visible.
        EMidlet.getInstance().gameCanvas.setPaused(true);
        show("pausescreen");
        show("mainmenuscreen");                                 // on_close -> RESUME
        assertEquals(Boolean.FALSE, field(EMidlet.getInstance().gameCanvas, "paused"));

        GameScreen over = show("gameoverscreen");               // on_shown -> GETCURRENTSCORE, SETSCORETEXT
        // The score label holds the number alone, while the best label adds a prefix.
        assertEquals(String.valueOf(GamePhase.getInstance().getCurrentScore()), field(over.getComponent("score"), "text"));
        assertEquals("Best Score: " + GamePhase.getInstance().getBestScore(), field(over.getComponent("best"), "text"));
    }

    @Test
    public void helpTextIsSelectedScrollsAndRoutesAction() throws Exception {
        GameScreen help = show("helpscreen");                   // on_shown -> SETSELECTED
        WrappedText text = (WrappedText) help.getComponent("help");
        assertTrue(text.isSelected());
        ScrollBar bar = (ScrollBar) field(text, "scrollBar");
        // The bar may not start at 0, so the expected value is worked out from where it starts.
        int index = bar.getIndex();
        press(UP);
        press(DOWN);
        press(DOWN);
        // UP at index 0 stays at 0, so from 0 the result is 2; from 3 it is 2 then 4.
        assertEquals(Math.max(index - 1, 0) + 2, bar.getIndex());
        press(FIRE);
        // FIRE on the selected text hands control back to focus navigation, which is why the next
        // DOWN moves to "more".
        assertFalse(text.isSelected());
        press(DOWN);
        Widget more = (Widget) help.getComponent("more");
        assertTrue(more.hasFocus);
        // The argument reads screen, widget, event, command, then the command's arguments; the
        // widget's label is expected to switch to help_menu, and FIRE on it must then run
        // CHANGESCREENTO to the main menu.
        run("ROUTEACTION", "helpscreen|more|action_performed|CHANGESCREENTO|help_menu|mainmenuscreen");
        assertEquals("help_menu", more.getRawText());
        press(FIRE);
        assertSame(ComponentList.getInstance().getScreen("mainmenuscreen"), ComponentList.getInstance().getCurrentScreen());
    }

    @Test
    public void nameIsTypedWithTheKeyGrid() throws Exception {
        GameScreen submit = show("submitscreen");
        TextEntryField name = (TextEntryField) submit.getComponent("name");
        // Starts empty so the typed letters alone decide the text.
        name.setText("");
        // FIRE on the focused field selects it and gives the arrow keys to its letter grid.
        press(FIRE);
        assertTrue(name.isSelected());
        press(LEFT);                                            // from A (0) back to OK, then to A
        press(RIGHT);
        press(FIRE);
        press(RIGHT);
        press(FIRE);
        assertEquals("AB", name.getText());
        press(LEFT);
        press(LEFT);
        press(LEFT);                                            // "c": delete
        press(FIRE);
        assertEquals("A", name.getText());
        press(RIGHT);                                           // OK
        // OK ends entry without adding a letter, so the text stays "A".
        press(FIRE);
        assertFalse(name.isSelected());
        assertEquals("A", name.getText());
        press(DOWN);
        assertTrue(((Widget) submit.getComponent("send")).hasFocus);
    }

    @Test
    public void screensDrawTheirWidgets() throws Exception {
        // An off-screen image of 240 by 320 stands in for the display so pixels can be read back.
        Image image = Image.createImage(240, 320);
        int[] px = new int[1];
        show("optionsscreen");                                  // the canvas paints another screen meanwhile
        GameScreen menu = ComponentList.getInstance().getScreen("mainmenuscreen");
        for (int i = 0; i < menu.getComponentCount(); i++) {
            if (menu.getComponentAt(i).getName().equals("info")) {
                // Focusing "info" makes the menu draw its tooltip bubble, which is sampled below.
                menu.setFocusedIndex(i);
            }
        }
        // Paints the menu directly, since the canvas is showing the options screen.
        menu.paint(image.getGraphics());
        image.getRGB(px, 0, 1, 220, 274, 1, 1);                 // Background: info.png
        int icon = px[0];
        Image.createImage("/res/images/info.png").getRGB(px, 0, 1, 5, 5, 1, 1);
        assertEquals(px[0], icon);
        Component tip = menu.getComponent("info");                // Tooltip bubble by the icon
        // Samples the middle of the bubble, one row below its top edge, in screen coordinates: the
        // widget position plus the bubble offset.
        image.getRGB(px, 0, 1, tip.x + ((Integer) field(tip, "bubbleX")).intValue()
                + ((Integer) field(tip, "bubbleWidth")).intValue() / 2,
                tip.y + ((Integer) field(tip, "bubbleY")).intValue() + 1, 1, 1);
        // The mask drops the alpha byte, so only a black RGB value passes.
        assertEquals(0, px[0] & 0xffffff);
        assertNotNull(menu.getComponent("version"));            // TextPanel: drawn text
        assertTrue(differs(image, 150, 296, 86, 20));

        GameScreen loading = ComponentList.getInstance().getScreen("loadingscreen");
        ShapeProgress bar = (ShapeProgress) loading.getComponent("loading_bar");
        // At 50 percent, a point left of the middle should be filled and one right of it not, so
        // the two samples must differ.
        bar.setPercent(50);
        loading.paint(image.getGraphics());
        image.getRGB(px, 0, 1, 60, 158, 1, 1);
        int filled = px[0];
        image.getRGB(px, 0, 1, 180, 158, 1, 1);
        assertTrue(filled != px[0]);

        show("mainmenuscreen");
        // The options screen is again not current, so its ChoiceBox is drawn only by this call.
        ComponentList.getInstance().getScreen("optionsscreen").paint(image.getGraphics());  // ChoiceBox
        assertTrue(differs(image, 20, 40, 200, 22));
    }

    /**
     * Tells whether a region is not all one colour; a one-pixel region always gives false, as it
     * has no second pixel to compare.
     */
    static boolean differs(Image image, int x, int y, int w, int h) {
        int[] px = new int[w * h];
        image.getRGB(px, 0, w, x, y, w, h);
        for (int i = 1; i < px.length; i++) {
            if (px[i] != px[0]) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void soundCommandsAndChoice() throws Exception {
        SoundManager sound = SoundManager.getInstance();
        // With sound off, PLAYSOUND must not start playback.
        run("SETSOUND", "false");
        run("PLAYSOUND", "/res/sounds/menu.wav");
        assertFalse(sound.isPlaying());
        run("SETSOUND", "true");
        assertEquals(Boolean.TRUE, field(sound, "enabled"));
        GameScreen options = show("optionsscreen");
        ChoiceBox box = (ChoiceBox) options.getComponent("sound");
        // Index 0 is "on", so RIGHT moves to "off" and LEFT moves back.
        box.setSelectedIndex(0);
        press(RIGHT);                                           // "off" -> SETSOUND from the ChoiceBox
        assertEquals(Boolean.FALSE, field(sound, "enabled"));
        press(LEFT);
        assertEquals(Boolean.TRUE, field(sound, "enabled"));
        press(DOWN);
        ChoiceBox volume = (ChoiceBox) options.getComponent("volume");
        // Volume levels by ChoiceBox index: 0 is 50, 1 is 100, 2 is 33.
        int[] levels = {50, 100, 33};
        press(RIGHT);                                           // SETVOLUME
        assertEquals(new Integer(levels[volume.getSelectedIndex()]), field(sound, "volume"));
        box.setSelectedIndex(1);
        run("GETSOUNDSTATE", "optionsscreen|sound");
        // GETSOUNDSTATE writes the sound state back into the box: index 0 while playing, 1
        // otherwise.
        assertEquals(sound.isPlaying() ? 0 : 1, box.getSelectedIndex());
    }

    @Test
    public void languageSwitchesEveryScreen() throws Exception {
        GameScreen options = show("optionsscreen");
        ChoiceBox language = (ChoiceBox) options.getComponent("language");
        Widget start = (Widget) ComponentList.getInstance().getScreen("mainmenuscreen").getComponent("start");
        String before = start.text;
        int old = language.getSelectedIndex();
        // Two DOWNs take focus from the first options widget to the language box.
        press(DOWN);
        press(DOWN);
        press(RIGHT);                                           // CHANGELANGUAGE
        try {
            int now = language.getSelectedIndex();
            // Index 1 is German and sets text mode 2; the other index is English with mode 0.
            assertEquals(now == 1 ? "de" : "en", Localizer.language);
            assertEquals(new Integer(now == 1 ? 2 : 0), field(TextRenderer.getInstance(), "mode"));
            // Widgets on other screens, here the main menu, are relabelled too, not only the
            // screen that changed the language.
            assertEquals(Localizer.localize("menu_start"), start.text);
            assertFalse(before.equals(start.text));
            assertEquals(Localizer.localize("lang_" + Localizer.language), language.getItems()[now]);
            language.setSelectedIndex(old);
            // The box was set back by hand, so this checks that the command restores the selection
            // from the language in use.
            run("GETSELECTEDLANGUAGE", "optionsscreen|language");
            assertEquals(now, language.getSelectedIndex());
        } finally {
            // A second RIGHT should bring back the starting language, which the final assert
            // checks on the menu label.
            press(RIGHT);
        }
        assertEquals(before, start.text);
    }

    @Test
    public void keptLanguageIsAppliedWhenTheGameStartsAgain() throws Exception {
        ChoiceBox language = (ChoiceBox) show("optionsscreen").getComponent("language");
        Widget start = (Widget) ComponentList.getInstance().getScreen("mainmenuscreen").getComponent("start");
        // Index 0 first, so the RIGHT below always selects German whatever the box showed before.
        language.setSelectedIndex(0);
        press(DOWN);
        press(DOWN);
        press(RIGHT);                                           // Deutsch, kept as "lang"
        String german = start.text;
        try {
            // Sets English, mode 0 and reloaded items by hand to act like a restart; the new
            // GameSettings must then still hold "lang", so loadLanguage can bring German back.
            Localizer.language = "en";                          // a new start: English, settings from RMS
            Localizer.setLanguageName("English");
            TextRenderer.getInstance().setMode(0);
            Localizer.reload();
            CommandHandler.refreshItems();
            EMidlet.getInstance().settings = new GameSettings();
            EMidlet.getInstance().loadLanguage();
            assertEquals(german, start.text);
            assertEquals(new Integer(2), field(TextRenderer.getInstance(), "mode"));
            // Set wrong on purpose; showing the screen must correct it through on_shown.
            language.setSelectedIndex(0);
            show("optionsscreen");                              // on_shown -> GETSELECTEDLANGUAGE
            assertEquals(1, language.getSelectedIndex());
        } finally {
            // Switches back to English so later tests start in English; the final assert checks
            // that this choice was stored too.
            press(DOWN);
            press(DOWN);
            press(RIGHT);
        }
        assertEquals("en", EMidlet.getInstance().settings.get("lang"));
    }

    @Test
    public void namedAnimationStopsAndRuns() throws Exception {
        GameScreen menu = show("mainmenuscreen");
        Component title = menu.getComponent("title");
        // A short animation time makes the enabled animation move soon enough for waitFor.
        run("SETANIMATIONTIME", "10");
        try {
            run("SETANIMATIONENABLED", "title_anim|false");
            final int y = title.y;
            // Long enough for many frames at the short time, so an unchanged y shows the animation
            // really stopped.
            Thread.sleep(200);
            assertEquals(y, title.y);
            run("SETANIMATIONENABLED", "title_anim|true");
            final Component t = title;
            waitFor(new Check() {
                public boolean ok() {
                    return t.y != y;
                }
            });
        } finally {
            // Puts the time back for later tests.
            run("SETANIMATIONTIME", "120");
        }
    }

    @Test
    public void focusSkipsInactiveAndHiddenWidgetsBothWays() {
        GameScreen screen = new GameScreen(0);
        Widget[] w = new Widget[4];
        for (int i = 0; i < w.length; i++) {
            w[i] = new Widget("w" + i);
            // w0 is inactive and w2 is made hidden below, so only w1 and w3 may take focus.
            w[i].setActive(i != 0);
            screen.add(w[i]);
        }
        w[2].visible = false;
        screen.focusNext();
        assertTrue(w[1].hasFocus);
        screen.focusNext();
        assertTrue(w[3].hasFocus);
        assertFalse(w[1].hasFocus);
        // From w3, going forward wraps past inactive w0 to w1.
        screen.focusNext();
        assertTrue(w[1].hasFocus);
        // After this key, focus is expected on w3, reached from w1 by wrapping backwards past w0
        // and hidden w2.
        screen.handleKey(202);
        assertTrue(w[3].hasFocus);
    }

    @Test
    public void choiceBoxWrapsAndReportsItsValue() throws Exception {
        ChoiceBox box = new ChoiceBox("c");
        box.setText(new String[] {"on", "off", "x"}, true);
        // The value-change handler runs SETSOUND with the box as its source, so the selected item
        // decides the sound state: "on" turns it on, any other item turns it off.
        box.getHandlers().setHandler(Widget.ON_VALUE_CHANGE, new CommandHandler(box, "SETSOUND", ""));
        try {
            // From index 0 this key wraps to the last item, 2, which is not "on", so sound goes
            // off.
            box.handleKey(204);
            assertEquals(2, box.getSelectedIndex());
            assertEquals(Boolean.FALSE, field(SoundManager.getInstance(), "enabled"));
            // From 2 this key wraps forward to 0, turning sound back on.
            box.handleKey(224);
            assertEquals(0, box.getSelectedIndex());
            assertEquals(Boolean.TRUE, field(SoundManager.getInstance(), "enabled"));
            // This key must leave both the index and the sound unchanged.
            box.handleKey(210);
            assertEquals(0, box.getSelectedIndex());
        } finally {
            SoundManager.getInstance().setEnabled(true);
        }
    }

    @Test
    public void missingKeyIsTellableFromAKey() throws Exception {
        // get marks a missing key with "???", while localize hands back the key itself, so a
        // caller can tell the two apart.
        assertEquals("???", Localizer.get("no_such_key"));
        assertEquals("no_such_key", Localizer.localize("no_such_key"));
        assertFalse("???".equals(Localizer.get("menu_start")));
        WrappedText hint = (WrappedText) ComponentList.getInstance().getScreen("mainmenuscreen").getComponent("hint");
        run("SETLABELTEXT", "mainmenuscreen|hint|hint_exit");
        assertEquals("hint_exit", hint.getRawText());
        assertEquals(Localizer.get("hint_exit"), field(hint, "text"));
        // Text that is not a key is shown as written, and the raw key stays the last one set, so
        // the text is not stored as a key.
        run("SETLABELTEXT", "mainmenuscreen|hint|Plain words");
        assertEquals("Plain words", field(hint, "text"));
        assertEquals("hint_exit", hint.getRawText());
    }

    @Test
    public void splitKeepsEmptyParts() {
        // An empty string still gives one empty part.
        assertEquals(1, Animator.split("", "|").length);
        String[] parts = Animator.split("|a||b|", "|");
        assertEquals(5, parts.length);
        assertEquals("", parts[0]);
        assertEquals("a", parts[1]);
        assertEquals("", parts[2]);
        assertEquals("", parts[4]);
        // A separator longer than one character is matched whole, so the lone ":" stays in the
        // second part.
        parts = Animator.split("a::b:c", "::");
        assertEquals(2, parts.length);
        assertEquals("b:c", parts[1]);
    }

    @Test
    public void wrappedTextWrapsAlignsAndAddsAScrollBar() throws Exception {
        TextRenderer r = TextRenderer.getInstance();
        WrappedText text = new WrappedText("t", "aaaa bb cccc");
        int word = r.stringWidth("aaaa bb");
        // Wide enough for "aaaa bb" plus 4 pixels and high enough for three lines, so "cccc" wraps
        // and no scroll bar is needed.
        text.setSize(word + 4, r.stringHeight("a") * 3);
        int[] lineY = (int[]) field(text, "lineY");
        int[] wordX = (int[]) field(text, "wordX");
        // lineY and wordX are indexed by word: words 0 and 1 share a line, word 2 starts the next
        // at x 0.
        assertEquals(lineY[0], lineY[1]);
        assertTrue(lineY[2] > lineY[1]);
        assertEquals(0, wordX[2]);
        assertNull(field(text, "scrollBar"));
        // Alignment 2 right-aligns, so the last word ends exactly at the width, word + 4.
        text.setAlignment(2);
        wordX = (int[]) field(text, "wordX");
        assertEquals(word + 4, wordX[2] + r.stringWidth("cccc"));
        // One line of height no longer holds the text, so a scroll bar is created.
        text.setSize(word + 4, r.stringHeight("a"));
        assertNotNull(field(text, "scrollBar"));
    }

    @Test
    public void autoScrolledTextRunsToItsEndAndWrapsToItsTop() throws Exception {
        TextRenderer r = TextRenderer.getInstance();
        WrappedText text = new WrappedText("t", "line line line line line line line line line line");
        // Two words per line over ten words needs five lines in a height of three.
        text.setSize(r.stringWidth("line line") + 2, r.stringHeight("line") * 3);
        text.y = 100;                                           // away from the screen top
        text.setScrollEnabled(true);
        ScrollBar bar = (ScrollBar) field(text, "scrollBar");
        int[] lineY = (int[]) field(text, "lineY");
        int top = lineY[0];
        Graphics g = Image.createImage(240, 320).getGraphics();
        int last = 0;
        // The loop stops once the index falls, which is when scrolling wraps, or after five paints
        // per index as a bound; last keeps the highest index seen.
        for (int i = 0; i < 5 * bar.getIndexCount() && bar.getIndex() >= last; i++) {
            last = bar.getIndex();
            text.paint(g);                                      // every fifth paint scrolls a line
        }
        // Scrolling stops one short of the last index before wrapping to the top.
        assertEquals(bar.getIndexCount() - 2, last);
        assertEquals(0, bar.getIndex());
        // top was read from the array before scrolling, so the text must be back at its first
        // position.
        assertEquals(top, lineY[0]);
    }

    @Test
    public void fixedPointTrigonometryAndAngles() {
        int one = FixedMath.toFixed(1);
        // Values are fixed point, with one from toFixed(1); the third argument lets results be off
        // by up to 700 units.
        assertEquals(one, FixedMath.cosine(0), 700);
        assertEquals(0, FixedMath.sine(0), 700);
        assertEquals(one, FixedMath.sine(102943), 700);         // pi / 2
        assertEquals(-one, FixedMath.cosine(205887), 700);      // pi
        assertEquals(0, FixedMath.arcCosine(one), 700);
        assertEquals(102943, FixedMath.arcCosine(0), 700);
        // Each row is dx, dy and the expected angle in degrees; the angle goes counterclockwise on
        // screen, and straight right gives 360, not 0.
        int[][] points = {{40, 0, 360}, {30, -40, 53}, {0, -40, 90}, {-40, -30, 143}, {-40, 0, 180},
                {-30, 40, 233}, {0, 40, 270}, {40, 30, 323}};
        for (int i = 0; i < points.length; i++) {               // y grows downwards
            // Each angle may be off by one degree.
            assertEquals(points[i][2], SpriteSheet.angle(0, 0, points[i][0], points[i][1]), 1);
        }
    }

    @Test
    public void tileSizeCutsTheWholeImage() {
        String reels = "/project/images/roll/1.png";            // four 29 x 26 frames in a row
        ImageCache.getInstance().load(reels);
        // The sheet starts with one frame; setTileSize must then cut the whole loaded image.
        TileSheet sheet = new TileSheet(reels, 29, 26, false);  // one frame
        sheet.setTileSize(reels, 29, 26);
        assertEquals(4, sheet.getFrameCount());
    }
}

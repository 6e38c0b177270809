/*
 * Drives the running game through its commands and key presses and checks what each step leaves
 * behind: the screen on top, the game phase, whether the scene keeps ticking, and which settings
 * reach the record store. Every test starts from boot or play in GameHarness, and all tests share
 * one MIDlet, so a test sees whatever the previous one left; several reset first or clean up after
 * themselves. Waits poll through waitFor rather than sleeping a fixed time, because levels load
 * while the loading bar shows. ticks() samples the corpse sprite's frame to tell a running scene
 * from a paused one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.rennolix.efw.manager.CommandHandler;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.GameSettings;

/**
 * The efw engine (issue 3): start, the START flow, pause and menus, the level commands and the
 * settings commands with what they keep in RMS.
 */
public class EngineTest extends GameHarness {

    /**
     * Gives null when no screen is on top, as while the comic or a level is showing.
     */
    private static GameScreen screen() {
        return ComponentList.getInstance().getCurrentScreen();
    }

    /**
     * Loading is over once the loading bar is off; waitFor polls every 50 ms for up to ten seconds
     * and fails the test otherwise.
     */
    private static void waitLoaded() throws InterruptedException {
        waitFor(new Check() {
            public boolean ok() {
                return !EMidlet.getInstance().screenState.showLoadingBar;
            }
        });
    }

    /**
     * A null name goes to the main menu, as the first test checks; a named screen opens that
     * screen, as optionsscreen in the pause test.
     */
    private static void openMenu(String name) throws Exception {
        run("OPENMENU", name);
        waitLoaded();
    }

    /** The corpse sprite's frame: the scene advances it each tick. */
    private static long world() {
        return GameWorld.getInstance().getDeadSprite().getFrame();
    }

    /**
     * Samples the frame every 50 ms for up to two seconds (40 × 50 ms) and returns true on the
     * first change. False means the scene stood still the whole time, which is how the pause test
     * proves the game is paused.
     */
    private static boolean ticks() throws InterruptedException {
        long before = world();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            if (world() != before) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the key straight from the game's record store rather than from the settings object.
     * This tells a value held only in memory (null here) from one written through. The store is
     * opened and closed around each lookup.
     */
    private static String stored(String key) {
        RecordManager.getInstance().open(EMidlet.getInstance().getGameRecName());
        SettingEntry entry = RecordManager.getInstance().findByKey(key);
        RecordManager.getInstance().close();
        return entry == null ? null : entry.getValue();
    }

    @Test
    public void startShowsTheCanvasAndTheMainMenu() throws Exception {
        boot();
        EMidlet midlet = EMidlet.getInstance();
        assertSame(midlet.gameCanvas, Display.getDisplay(midlet).getCurrent());
        // The view is fixed at 240 pixels wide, while the canvas width follows whatever canvas the
        // host gave.
        assertEquals(240, Screen.getInstance().getViewWidth());
        assertEquals(midlet.gameCanvas.getWidth(), Screen.getInstance().getCanvasWidth());
        openMenu(null);
        assertSame(ComponentList.getInstance().getScreen("mainmenuscreen"), screen());
        // the menu's images survive OPENMENU's cache clear
        assertNotNull(ImageCache.getInstance().get("/res/images/menu_bg.png"));
        assertNotNull(ImageCache.getInstance().get("/res/images/info.png"));
    }

    /** Fire on the comic: the level loads and plays. */
    private static void fire() throws Exception {
        // 53 is the key code of '5', the fire key. Phase 2 with the loading bar off means the
        // level has loaded and is playing.
        press(53);
        waitFor(new Check() {
            public boolean ok() {
                return GamePhase.getInstance().getPhase() == 2
                        && !EMidlet.getInstance().screenState.showLoadingBar;
            }
        });
    }

    @Test
    public void startShowsTheComicAndFirePlaysTheLevel() throws Exception {
        boot();
        openMenu(null);
        // START shows the comic: phase 0 with no screen on top. From here the shared settings are
        // held in memory.
        run("START", null);
        waitLoaded();
        assertEquals(0, GamePhase.getInstance().getPhase());
        assertNull(screen());
        assertTrue(EMidlet.getInstance().settings.inMemory);
        fire();
        // Playing a level records lastlevel in the settings.
        assertNotNull(EMidlet.getInstance().settings.get("lastlevel"));
        assertNull(screen());
        assertTrue(ticks());
    }

    @Test
    public void hostPauseShowsThePauseScreenAndItsButtonResumes() throws Exception {
        play();
        // Calls pauseApp as the host would. The pause screen appears, sound turns off and the
        // scene stops ticking.
        MIDletBridge.getMIDletAccess(EMidlet.getInstance()).pauseApp();
        assertSame(ComponentList.getInstance().getScreen("pausescreen"), screen());
        assertFalse(GameState.getInstance().isSoundEnabled());
        assertFalse(ticks());
        // the host resumes: still paused until the user says so
        MIDletBridge.getMIDletAccess(EMidlet.getInstance()).startApp();
        assertSame(ComponentList.getInstance().getScreen("pausescreen"), screen());
        // Only the pause screen's button, fired with 53, resumes: the screen closes, sound comes
        // back and ticking restarts.
        press(53);
        assertNull(screen());
        assertTrue(GameState.getInstance().isSoundEnabled());
        assertTrue(ticks());
        // Opening the options screen from play leaves the level, so the phase becomes -1.
        openMenu("optionsscreen");
        assertSame(ComponentList.getInstance().getScreen("optionsscreen"), screen());
        assertEquals(-1, GamePhase.getInstance().getPhase());
    }

    @Test
    public void levelCommandsAndASecondRunPlayAsTheFirst() throws Exception {
        play();
        // Each level command starts a load, which is waited out before the level and phase are
        // checked.
        run("SETCURRENTLEVEL", "next");
        waitLoaded();
        assertEquals(2, GamePhase.getInstance().getCurrentLevel());
        assertEquals(2, GamePhase.getInstance().getPhase());
        assertTrue(ticks());
        // RESTARTLEVEL reloads the level with the hero back at full health.
        run("RESTARTLEVEL", null);
        waitLoaded();
        assertEquals(GameWorld.getInstance().getHero().getMaxHealth(), GameWorld.getInstance().getHero().getHealth());
        assertTrue(ticks());
        // Level 0 is the comic (phase 0); firing on it starts play as on the first run.
        run("SETCURRENTLEVEL", "0");
        waitLoaded();
        assertEquals(0, GamePhase.getInstance().getPhase());
        fire();
        assertTrue(ticks());
        // RESTARTGAME goes back to the comic, phase 0, with no screen on top, as START does.
        run("RESTARTGAME", null);
        waitLoaded();
        assertEquals(0, GamePhase.getInstance().getPhase());
        assertNull(screen());
    }

    @Test
    public void settingsCommandsReachRmsAndOutliveTheLevel() throws Exception {
        play();
        run("SETCURRENTLEVEL", "0");
        waitLoaded();
        fire();
        GameSettings settings = EMidlet.getInstance().settings;
        // The volume choice of the options screen. ADDSETTING run with this widget and no argument
        // stores its selected index under the widget's name.
        ChoiceBox volume = (ChoiceBox) ComponentList.getInstance().getScreen("optionsscreen").getComponent("volume");
        volume.setSelectedIndex(1);
        new CommandHandler(volume, "ADDSETTING", null).execute();
        assertEquals("1", settings.get("volume"));
        // With an argument "key|value", ADDSETTING stores that value. GETSETTINGTO "screen|widget"
        // then copies the setting back into the widget's selection.
        run("ADDSETTING", "volume|2");
        run("GETSETTINGTO", "optionsscreen|volume");
        assertEquals(2, volume.getSelectedIndex());
        // a tip screen once, then the screen after it
        run("REMOVESETTING", "tipseen");
        assertNull(stored("tipseen"));
        // The first ONESHOTSCREEN writes tipseen=true to RMS and leaves no screen on top. The
        // second, with the key now set, shows helpscreen.
        run("ONESHOTSCREEN", "tipseen|helpscreen");
        assertEquals("true", stored("tipseen"));
        assertNull(screen());
        run("ONESHOTSCREEN", "tipseen|helpscreen");
        assertSame(ComponentList.getInstance().getScreen("helpscreen"), screen());
        // REMOVESETTING clears the key both in RMS and in the settings in memory.
        run("REMOVESETTING", "tipseen");
        assertNull(stored("tipseen"));
        assertNull(settings.get("tipseen"));
        // the score and the last level reach RMS when the level ends
        GameState.getInstance().saveLevelScore(2, 700);
        // During play the score is held only in memory. Going back to the menu ends the level and
        // writes the score, lastlevel and volume to RMS.
        assertNull(stored("scorelevel2"));
        openMenu(null);
        assertEquals("700", stored("scorelevel2"));
        assertNotNull(stored("lastlevel"));
        assertEquals("2", stored("volume"));
        // RESETALLLEVELS deletes the level scores and lastlevel from RMS, so the best score drops
        // to 0.
        run("RESETALLLEVELS", null);
        assertNull(stored("scorelevel2"));
        assertNull(stored("lastlevel"));
        assertEquals(0, GamePhase.getInstance().getBestScore());
    }

    @Test
    public void settingsLiveInRmsUntilStartThenInMemory() throws Exception {
        play();
        GameSettings shared = EMidlet.getInstance().settings;
        // After play() the shared settings live in memory, so this put does not reach RMS.
        shared.put(new SettingEntry("k", "mem"));
        assertNull(stored("k"));
        // an RMS-backed one writes through and tells the settings in memory
        new GameSettings().put(new SettingEntry("k", "rms"));
        assertEquals("rms", stored("k"));
        assertEquals("rms", shared.get("k"));
        // A fresh GameSettings reads from RMS. A remove through the shared settings also reaches
        // RMS, as the last check shows.
        assertEquals("rms", new GameSettings().get("k"));
        shared.remove("k");
        assertNull(new GameSettings().get("k"));
    }

    @Test
    public void recordManagerKeepsOneRecordPerKey() throws Exception {
        boot();
        RecordManager rm = RecordManager.getInstance();
        rm.open("enginetest");
        int before = rm.loadAll().length;
        rm.save(new SettingEntry("a", "1"));
        rm.save(new SettingEntry("a", "2"));
        rm.save(new SettingEntry("b", ""));
        // Saving a key twice replaces its record, so the two keys add exactly two records to
        // whatever the store held before. An empty value comes back as an empty string.
        assertEquals(before + 2, rm.loadAll().length);
        assertEquals("2", rm.findByKey("a").getValue());
        assertEquals("", rm.findByKey("b").getValue());
        rm.deleteByKey("a");
        // Deleting a key that is not stored must not throw.
        rm.deleteByKey("missing");
        assertNull(rm.findByKey("a"));
        assertEquals(before + 1, rm.loadAll().length);
        // Removes the test's own records so the store is left as it was found.
        rm.deleteByKey("b");
        rm.close();
    }

    @Test
    public void bestScoreIsTheHighestLevelScore() throws Exception {
        play();
        GameSettings settings = EMidlet.getInstance().settings;
        // Clears scores first, since earlier tests write to the same store.
        run("RESETALLLEVELS", null);
        assertEquals(0, GamePhase.getInstance().getBestScore());
        settings.put(new SettingEntry("scorelevel0", "300"));
        // The non-numeric score "x" does not count; the highest numeric one, 300, is the best
        // score.
        settings.put(new SettingEntry("scorelevel1", "x"));
        settings.put(new SettingEntry("scorelevel2", "120"));
        assertEquals(300, GamePhase.getInstance().getBestScore());
        // a lower score does not replace a higher one
        GameState.getInstance().saveLevelScore(2, 100);
        assertEquals("120", settings.get("scorelevel2"));
        // Clears the scores again for later tests.
        run("RESETALLLEVELS", null);
    }
}

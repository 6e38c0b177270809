/*
 * Drives the running game through GameHarness, then checks the results. Before each test it boots
 * the game, opens the menu, waits for loading to end, starts play and pauses the canvas loop, so
 * GameScene is ticked and painted only when the test calls it. Helpers paint the scene into a
 * 240x320 image, hold a game action over a number of ticks, and wait for a game phase. Expected
 * colours are mostly read from the game's own images, so the tests follow the art. Some tests
 * change shared singletons (the debug row, frame time, the current table file) and put them back
 * at the end.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rennolix.efw.manager.EMidlet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Issue 5: background, hero, HUD, debug overlay and score digits, played tick by tick
 * through GameScene with the canvas loop paused, and the engine rules under them.
 */
public class WorldTest extends GameHarness {

    /**
     * Ticking and painting go through this scene, never through the canvas's own loop, which
     * start() pauses.
     */
    private GameScene scene = new GameScene();
    private PlayerAnimator hero;

    @Before
    public void start() throws Exception {
        boot();
        // from the menu, as a player starts: it releases the last level's sprites
        run("OPENMENU", "mainmenuscreen");
        // play() must not start until the menu has finished loading, so this polls the loading bar
        // flag.
        waitFor(new Check() {
            public boolean ok() {
                return !EMidlet.getInstance().screenState.showLoadingBar;
            }
        });
        play();
        // With the loop paused, the hero and layers change only through the test's own ticks and
        // paints.
        EMidlet.getInstance().gameCanvas.setPaused(true);
        Thread.sleep(100);
        hero = GameWorld.getInstance().getHero();
    }

    /** The 240x320 screen as GameScene paints it. */
    private int[] paint() {
        Image image = Image.createImage(240, 320);
        Graphics g = image.getGraphics();
        Screen s = Screen.getInstance();
        // Centres the canvas in the view with an offset of (view - canvas) / 2 on each axis. A
        // canvas the size of the view gets an offset of 0.
        g.translate((s.getViewWidth() - s.getCanvasWidth()) / 2, (s.getViewHeight() - s.getCanvasHeight()) / 2);
        scene.paint(g);
        int[] rgb = new int[240 * 320];
        image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        return rgb;
    }

    private static int at(int[] rgb, int x, int y) {
        // Pixels are stored row by row, 240 per row, so (x, y) is at y * 240 + x. The alpha byte
        // is masked off so colours compare as 0xRRGGBB.
        return rgb[y * 240 + x] & 0xFFFFFF;
    }

    private static int at(String path, int x, int y) {
        int[] rgb = new int[1];
        ImageCache.getInstance().get(path).getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** Ticks the scene with a game action (0: none) held on the canvas, the hero unhurt. */
    private void hold(int action, int ticks) {
        GameCanvas canvas = EMidlet.getInstance().gameCanvas;
        // The key is marked as pressed before the first tick and released after the last one, so
        // every tick sees it held.
        MIDletBridge.getGameCanvasKeyAccess(canvas).recordKeyPressed(canvas, action);
        for (int i = 0; i < ticks; i++) {
            // Health is refilled and the hit flag cleared before each tick, so an enemy cannot
            // stop or end the run mid-hold.
            hero.setHealth(hero.getMaxHealth());
            hero.setHit(false);
            scene.tick();
        }
        MIDletBridge.getGameCanvasKeyAccess(canvas).recordKeyReleased(canvas, action);
    }

    private static void waitPhase(final int phase) throws Exception {
        waitFor(new Check() {
            public boolean ok() {
                // The phase must match and loading must also have ended before the test goes on.
                return GamePhase.getInstance().getPhase() == phase && !EMidlet.getInstance().screenState.showLoadingBar;
            }
        });
    }

    @Test
    public void comicThenFourPlanesScrollByLayerAndChangeStageWithScore() throws Exception {
        run("START", null);
        waitPhase(0);
        // Phase 0 shows the comic: the screen pixel must equal the same pixel of comics.png.
        assertEquals(at("/project/images/comics/comics.png", 60, 80), at(paint(), 60, 80));
        press(Canvas.KEY_NUM5);
        waitPhase(2);
        EMidlet.getInstance().gameCanvas.setPaused(true);
        // The hero is read again after the phase change instead of reusing the one from start().
        hero = GameWorld.getInstance().getHero();
        hero.setPosition(400, 100);
        paint();
        // With the hero at x 400, layer 1 sits at 400 - 120 = 280, layer 2 at 80, and layers 3 and
        // 4 stay at 0.
        assertEquals(280, ScrollLayer.getLayer1().getX());
        assertEquals(80, ScrollLayer.getLayer2().getX());
        assertEquals(0, ScrollLayer.getLayer3().getX() + ScrollLayer.getLayer4().getX());
        // the ground cell (row 19, column 3) is extra tile 1, set to the stage's tile
        int[] scores = {251, 250, 750, 1000, 5000};
        // Tile numbers index first_fon.png, which has eight 16 px tiles per row. Tile 16 is
        // sampled at (16 % 8 * 16 + 12, 16 / 8 * 16 + 6) = (12, 38).
        int[] tiles = {16, 0, 32, 48, 48};
        for (int i = 0; i < scores.length; i++) {
            // Adds the difference, so the score lands exactly on scores[i], provided addGold
            // raises getScore by its argument.
            hero.addGold(scores[i] - hero.getScore());
            hold(0, 1);
            hero.setPosition(0, 100);
            // Row 19, column 3 appears at screen (3 * 16 + 12, 19 * 16 + 6) = (60, 310) once the
            // hero is back at x 0.
            assertEquals(at("/project/images/fons/first_fon.png", tiles[i] % 8 * 16 + 12, tiles[i] / 8 * 16 + 6),
                    at(paint(), 60, 310));
        }
    }

    @Test
    public void heroWalksJumpsWithEnergyLandsAndHaltsAtWallsAndEdges() {
        hero.setPosition(300, 100);
        hold(Canvas.RIGHT, 5);
        // Five ticks move the hero from 300 to 340, which is 8 px per tick.
        assertEquals(340, hero.getX());
        assertTrue(hero.isWalkActive());
        int frame = hero.getFrame();
        hold(Canvas.RIGHT, 1);
        assertTrue(frame != hero.getFrame());
        paint();
        // Six ticks put the hero at 348, and layer 1 follows at hero x minus 120.
        assertEquals(348 - 120, ScrollLayer.getLayer1().getX());
        int[] energy = {500, 0};
        for (int i = 0; i < 2; i++) {
            hero.setEnergy(energy[i]);
            int y = hero.getY();
            hold(Canvas.UP, 3);
            // With energy 500, three ticks of UP lift the hero (y gets smaller). With energy 0 the
            // hero does not rise.
            assertEquals(energy[i] > 0, hero.getY() < y);
        }
        // x, y from, y landed or x walked to; on the ground, onto the wall top, to the wall, to the edges
        int[][] cases = {{60, 100, 240}, {228, 100, 208}, {168, 240, 176}, {664, 100, 672}, {8, 100, 0}};
        for (int i = 0; i < cases.length; i++) {
            hero.setPosition(cases[i][0], cases[i][1]);
            // Landing cases get 300 jump and fall steps so the hero has time to come down. Walking
            // cases get 10 moves.
            for (int n = 0; n < (i < 2 ? 300 : 10); n++) {
                if (i < 2) {
                    hero.requestJump();
                    hero.isOnSolid();
                    hero.fall();
                } else if (i < 4) {
                    hero.moveRight();
                } else {
                    hero.moveLeft();
                }
            }
            // Landing cases check y and walking cases check x. For example, ten moves right from
            // 664 stop at 672, and ten moves left from 8 stop at 0.
            assertEquals(cases[i][2], i < 2 ? hero.getY() : hero.getX());
        }
        // wall (tile 2) at the top probe, ground (tile 1) at the bottom one: one step back
        hero.setPosition(256, 256);
        hero.moveLeft();
        assertEquals(256, hero.getX());
        hero.setPosition(176, 256);
        hero.moveRight();
        assertEquals(176, hero.getX());
    }

    @Test
    public void healthBarAndPortraitFollowHealthUnderTheBarImages() {
        hero.setHealth(hero.getMaxHealth() * 2 / 5);
        int[] rgb = paint();
        // At 2/5 health the bar is bright red at x 100 and dark at x 121, so the filled part ends
        // between those two points.
        assertEquals(0xE00000, at(rgb, 100, 8));
        assertEquals(0x400000, at(rgb, 121, 8));
        assertEquals(0x3060E0, at(rgb, 25, 58));
        assertEquals(0x202040, at(rgb, 25, 40));
        // bar.png is drawn over the bar, so its pixel at (53, 0) shows on screen unchanged.
        assertEquals(at("/project/images/bar.png", 53, 0), at(rgb, 53, 0));
    }

    /** Whether red text is drawn in the bottom right corner. */
    private boolean redText() {
        int[] rgb = paint();
        // Scans only rows 300 to 319 and columns 200 and up. A pixel counts as red if red is above
        // 0xC0 and the top two bits of green and blue are clear.
        for (int i = 300 * 240; i < rgb.length; i++) {
            if (i % 240 >= 200 && (rgb[i] & 0xFF0000) > 0xC00000 && (rgb[i] & 0xC0C0) == 0) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void debugFlagOfProjectXmlShowsTheFrameTime() throws Exception {
        GameState.getInstance().loadDebugFlag();
        assertFalse(GameState.getInstance().isDebugMode() || redText());
        // the loaded project.xml with debug set to 1
        Field files = TableReader.class.getDeclaredField("files");
        files.setAccessible(true);
        String[] row = (String[]) ((Vector) ((Hashtable) ((Hashtable) files.get(TableReader.getInstance()))
                .get("/res/xml/project/project.xml")).get("debug")).elementAt(0);
        row[0] = "1";
        try {
            GameState.getInstance().loadDebugFlag();
            assertTrue(GameState.getInstance().isDebugMode() && redText());
        } finally {
            row[0] = "0";
            GameState.getInstance().loadDebugFlag();
        }
        GameState.getInstance().initPlayFrameTime(70);
        GameState.getInstance().setTickTime(35);
        // A 35 tick against a 70 frame time gives 35 * 100 / 70 = 50 percent.
        assertEquals(50, GameState.getInstance().getTickPercent());
        GameState.getInstance().initPlayFrameTime(35);
    }

    @Test
    public void takingAUnitFloatsItsValueThereUntilItsTimeIsUp() {
        Wobbler digits = GameWorld.getInstance().getDigitDisplay();
        Enemy peasant = (Enemy) GameWorld.getInstance().getPeoples().elementAt(0);
        // Takes the first digit of the peasant's health; a health of 25 gives 2.
        int digit = Integer.toString(peasant.getHealth()).charAt(0) - '0';
        hero.setPosition(300, 100);
        peasant.setPosition(310, 110);
        // One tick with the peasant overlapping the hero is enough to take it and spawn the digit
        // item.
        hold(0, 1);
        TextItem item = (TextItem) digits.items.lastElement();
        GameObject dead = GameWorld.getInstance().getDeadSprite();
        int y = dead.getY();
        assertTrue(Math.abs(dead.getX() - item.getX()) <= 1);      // there, a wobble step aside
        assertEquals(y - 2, item.getY());
        // Cell values count digit tiles from 1, so digit 2 is shown with tile 3.
        assertEquals(digit + 1, item.getCell(0, 0));
        // Puts the camera, hero x minus 120, on the item's x. The first paint moves the camera
        // there and the second one samples the screen.
        hero.setPosition(item.getX() + 120, 100);
        paint();
        // Digits are 8 px wide in digits.png, so digit d is sampled at x d * 8 + 4.
        assertEquals(at("/project/images/digits.png", digit * 8 + 4, 6),
                at(paint(), item.getX() - ScrollLayer.getLayer1().getX() + 4, item.getY() + 6));
        int x = item.getX();
        hold(0, 10);
        // Ten ticks raise the item 20 px, which is 2 px per tick.
        assertEquals(y - 22, item.getY());
        assertTrue(item.getX() != x);                           // it wobbles
        hold(0, 40);
        // After 51 ticks in all, the item has been removed from the display.
        assertFalse(digits.items.contains(item));
    }

    /** Loads a table file written for the moment next to the test classes. */
    private static void load(String name, String xml) throws Exception {
        // Writes into the directory the test classes load from, so the resource path "/" + name
        // reaches the file. The file is deleted even if the load throws.
        File file = new File(new File(WorldTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(xml.getBytes("UTF-8"));
        out.close();
        try {
            TableReader.getInstance().load("/" + name);
        } finally {
            file.delete();
        }
    }

    @Test
    public void tablesAreParsedOnceWithEntitiesAndCommentsAndMissingPartsAreNull() throws Exception {
        TableReader loader = TableReader.getInstance();
        // The markup inside the XML comment must be ignored, which is why table "x" reads as null
        // below.
        load("world.xml", "<?xml version=\"1.0\"?>\n<!-- <table name=\"x\"><row> --><tables><table name=\"a&amp;b\">"
                + "<row><cell> &lt;1&gt; &quot;q&quot; &apos;s&apos; &amp;amp; </cell><cell/><cell>3</cell></row>\n"
                + "<row><cell>2</cell></row></table></tables>");
        // Entities are decoded only once (&amp;amp; becomes &amp;) and the surrounding spaces are
        // trimmed. An empty cell reads as "".
        assertEquals("<1> \"q\" 's' &amp;", loader.readData(1, "a&b", 1));
        assertEquals("", loader.readData(1, "a&b", 2));
        assertEquals(2, loader.getRowCount("a&b"));
        // A missing column or row, or an unknown table, gives null rather than an error.
        assertNull(loader.readData(1, "a&b", 4));
        assertNull(loader.readData(3, "a&b", 1));
        assertNull(loader.readData(1, "x", 1));
        loader.load("/res/xml/project/project.xml");
        // /world.xml was deleted after its first load, yet loading it again succeeds and still
        // serves its table. readData looks only in the file loaded last, so project.xml's debug
        // table is not found.
        loader.load("/world.xml");
        assertEquals("3", loader.readData(1, "a&b", 3));
        assertNull(loader.readData(1, "debug", 1));
        try {
            loader.load("/no/such.xml");
            fail();
        } catch (IOException e) {
            // missing file
        }
        try {
            load("bad.xml", "<tables><table name=\"t\"><row><cell>1</row></table></tables>");
            fail();
        } catch (GameException e) {
            // unclosed cell
        }
        // Makes project.xml the current file again for the tests that read it.
        loader.load("/res/xml/project/project.xml");
    }

    @Test
    public void listsCarryATrailingElementAndMatricesDropEmptyRowsAndValues() {
        int[] list = IntArrayParser.parseArray(" 3, 5 ,8,");
        assertEquals(4, list.length);
        // A trailing comma adds a fourth element. Since list[2] is 8, list[3] must be 0.
        assertEquals(8, list[2] + list[3]);
        assertEquals(1, IntArrayParser.parseArray("7").length);
        // The empty row ";" is dropped, and so is the empty value after "0,1,". This leaves two
        // rows of two values.
        int[][] m = IntArrayParser.parseMatrix("\n0,1,;\n 2 , 3;\n;\n");
        assertEquals(2, m.length);
        assertEquals(2, m[0].length);
        assertEquals(3, m[1][1]);
    }

    @Test
    public void extraTilesShowTheStaticTileTheyAreSetTo() {
        String path = "/project/images/fons/first_fon.png";
        TileMap map = new TileMap(3, 1, path, 16, 16);
        // Extra tiles get negative ids in order: -1 first, then -2.
        assertEquals(-1, map.addExtraTile(5));
        assertEquals(-2, map.addExtraTile(9));
        map.setCell(0, 0, -2);
        map.setCell(1, 0, 2);
        // Cell 0 now shows static tile 12, cell 1 shows tile 2, and cell 2 is empty. Tiles count
        // from 1 with eight per row, so tile 12 is at column 3, row 1 and tile 2 at column 1, row
        // 0.
        map.setExtraTile(-2, 12);
        Image image = Image.createImage(48, 16);
        Graphics g = image.getGraphics();
        g.setColor(0x123456);
        g.fillRect(0, 0, 48, 16);
        map.paint(g);
        int[] rgb = new int[48];
        image.getRGB(rgb, 0, 48, 0, 8, 48, 1);
        assertEquals(at(path, 3 * 16 + 8, 16 + 8), rgb[8] & 0xFFFFFF);
        assertEquals(at(path, 16 + 8, 8), rgb[24] & 0xFFFFFF);
        // The empty cell leaves the fill colour showing.
        assertEquals(0x123456, rgb[40] & 0xFFFFFF);
    }

    @Test
    public void spritesCollideByTheirBoxesOnlyWhileBothAreVisible() {
        Sprite a = new Sprite("/project/images/people.png", 24, 32);
        Sprite b = new Sprite("/project/images/people.png", 24, 32);
        b.setPosition(20, 28);
        // Two 24x32 boxes at (0, 0) and (20, 28) overlap by 4x4.
        assertTrue(a.checkCollision(b, false) && b.checkCollision(a, false));
        b.setVisible(false);
        assertFalse(a.checkCollision(b, false) || b.checkCollision(a, false));
        b.setVisible(true);
        a.setCollisionBox(0, 0, 20, 32);
        // A box 20 wide ends where b starts at x 20, so they only touch. Moving b to (19, 31)
        // makes them overlap by one pixel.
        assertFalse(a.checkCollision(b, false));
        b.setPosition(19, 31);
        assertTrue(a.checkCollision(b, false));
    }

    @Test
    public void camerasKeepTheViewInsideTheirMaps() {
        // Each case gives the two setSize arguments and the x that layer 1 must then report. With
        // {0, -50} it reports 0, so the view stays inside the map.
        int[][] cases = {{0, -50, 0}, {400, 500, 280}, {10000, 160, 480}};
        for (int i = 0; i < cases.length; i++) {
            ScrollLayer.getLayer1().setSize(cases[i][0], cases[i][1]);
            ScrollLayer.getLayer4().setSize(cases[i][0], cases[i][1]);
            assertEquals(cases[i][2], ScrollLayer.getLayer1().getX());
            // Layer 1's y plus layer 4's x must be 0 in every case.
            assertEquals(0, ScrollLayer.getLayer1().getY() + ScrollLayer.getLayer4().getX());
        }
    }
}

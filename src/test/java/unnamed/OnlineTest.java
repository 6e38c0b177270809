/*
 * Exercises the online side of the game against a score server started once for the class on port
 * 8080. It covers submitting a score, the top-score list, an SMS buy the host cannot send, the
 * more-games switch and video preload failures. It also tests the helpers under them: the XXTEA
 * cipher, the link checker, the HTTP resource loader, image utilities, glyph drawing and the
 * ellipse projection. Widgets are driven through commands and key presses, and their text is read
 * back from WrappedText by reflection. waitFor polls for the result, since replies arrive on other
 * threads. Tests that change AppProperties restore them in finally blocks, because every test
 * class shares the one booted MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.BindException;
import java.net.InetSocketAddress;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import com.rennolix.efw.manager.AppProperties;
import com.rennolix.efw.manager.CommandHandler;
import com.rennolix.efw.manager.EMidlet;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Issue 7: online scores against the stand-in score server (the .jad's Score-Server,
 * 127.0.0.1:8080), the SMS purchase, the links, the video preload and the library calls
 * under them. The exit paths of MOREGAMES, OPENURL and SHARE (platformRequest, then
 * destroyApp and notifyDestroyed) are not run: they would end the game every test class shares.
 */
public class OnlineTest extends GameHarness {

    /**
     * Shared by the cipher round-trip test and topUrl, so both encrypt with the same key.
     */
    private static final String KEY = "ENCRYPTION_KEY_PLACEHOLDER";
    /**
     * Kept static, so a second call in the same JVM does not start another server.
     */
    private static boolean serverUp;

    @BeforeClass
    public static void startServer() throws Exception {
        boot();
        if (!serverUp) {
            // The port must match the one in the URLs the tests build, such as topUrl's 8080.
            try {
                scoreserver.ScoreServer.main(new String[] {"8080"});
            } catch (BindException e) {
                // a stand-in already answers on the port
            }
            serverUp = true;
        }
    }

    /** The text a WrappedText shows (it has no getter). */
    private static String textOf(WrappedText t) throws Exception {
        // Reads the private field named text; renaming that field makes these helpers throw
        // NoSuchFieldException.
        Field f = WrappedText.class.getDeclaredField("text");
        f.setAccessible(true);
        return (String) f.get(t);
    }

    /**
     * Polls until the text contains part. A reflection failure counts as not yet, so waitFor fails
     * the test after ten seconds.
     */
    private static void waitForText(final WrappedText t, final String part) throws Exception {
        waitFor(new Check() {
            public boolean ok() {
                try {
                    String s = textOf(t);
                    return s != null && s.indexOf(part) >= 0;
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    /** Types the name and presses the submit screen's send button, as a player does. */
    private static WrappedText submit(String name) throws Exception {
        run("START", null); // the settings go to memory, as after a game
        waitFor(new Check() {
            public boolean ok() {
                return !EMidlet.getInstance().screenState.showLoadingBar;
            }
        });
        // Sets the name field directly rather than typing it key by key.
        run("CHANGESCREENTO", "submitscreen");
        GameScreen s = ComponentList.getInstance().getScreen("submitscreen");
        ((TextEntryField) s.getComponent("name")).setText(name);
        press('8'); // focus: name -> send
        press('5');
        // Returns the reply box so the caller can wait on it, since the send answers later.
        return (WrappedText) s.getComponent("reply");
    }

    @Test
    public void submitScoreSendsNameAndBestScoreAndKeepsHighScore() throws Exception {
        WrappedText reply = submit("   ");
        // Half a second is the window given for a wrongful send to show a saved reply.
        Thread.sleep(500);
        assertTrue("an empty name sends nothing", textOf(reply).indexOf("Score saved") < 0);

        ((TextEntryField) ComponentList.getInstance().getScreen("submitscreen").getComponent("name")).setText("ANNA");
        press('5');
        // The score sent is the best over all levels, read here so the expected reply text
        // matches.
        int best = GamePhase.getInstance().getBestScore();
        waitForText(reply, "Score saved: ANNA " + best);
        // The kept high score is stored in RMS as "name:score" under the key HighScore.
        RecordManager.getInstance().open(EMidlet.getInstance().getGameRecName());
        SettingEntry kept = RecordManager.getInstance().findByKey("HighScore");
        RecordManager.getInstance().close();
        assertEquals("ANNA:" + best, kept.getValue());
    }

    @Test
    public void topScoresScreenShowsTheServersList() throws Exception {
        // Submits first so the server's list holds at least the TOPS entry.
        waitForText(submit("TOPS"), "Score saved: TOPS");
        run("CHANGESCREENTO", "topscoresscreen"); // on_shown runs GETTOPSCORES
        waitForText((WrappedText) ComponentList.getInstance().getScreen("topscoresscreen")
                .getComponent("scores"), "TOPS");
    }

    @Test
    public void buyFailsOnTheHostsWmaAndTellsTheUser() throws Exception {
        run("CHANGESCREENTO", "activationscreen");
        WrappedText info = (WrappedText) ComponentList.getInstance().getScreen("activationscreen")
                .getComponent("activation_info");
        // The host's WMA cannot send the message, so the buy ends with the "could not be sent"
        // text.
        press('5'); // the focused buy button
        waitForText(info, "could not be sent");
        // a .jad with no retries: one try, then the same answer
        AppProperties props = EMidlet.getInstance().getProperties();
        // The retry count is put back in finally because AppProperties belongs to the shared
        // MIDlet.
        int retries = props.smsParameter;
        props.smsParameter = 0;
        // Cleared so the second wait sees a fresh message, not the one left from the first buy.
        info.setText("", false);
        try {
            press('5');
            waitForText(info, "could not be sent");
        } finally {
            props.smsParameter = retries;
        }
    }

    @Test
    public void moreGamesDisabledInTheJadStaysInTheGame() {
        AppProperties props = EMidlet.getInstance().getProperties();
        // With more games off, MOREGAMES must not leave the game, so the same MIDlet is still
        // current afterwards.
        props.moreGamesEnabled = false;
        try {
            run("MOREGAMES", null);
        } finally {
            props.moreGamesEnabled = true;
        }
        assertSame(EMidlet.getInstance(), MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void videoPreloadReportsWhatTheHostCannotPlay() throws Exception {
        // Counts are taken relative to before, because failures add up over the shared loader's
        // lifetime.
        final int before = VideoLoader.getInstance().getFailedCount();
        // A WAV file is not a video the host plays, so the loader thread counts one failure and
        // keeps no player for the path.
        VideoLoader.getInstance().preload(new String[] {"/res/sounds/menu.wav"});
        waitFor(new Check() {
            public boolean ok() {
                return VideoLoader.getInstance().getFailedCount() == before + 1;
            }
        });
        assertNull(VideoLoader.getInstance().getPlayer("/res/sounds/menu.wav"));
    }

    @Test
    public void xxteaRoundTripsEveryLengthAndRefusesBadInput() {
        XxteaCipher cipher = new XxteaCipher(KEY.getBytes());
        // Lengths 1 to 17 cover inputs below, at and across 8-byte blocks. The output is 4 bytes
        // plus the length rounded up to 8; for example, n=9 gives 4+16=20.
        for (int n = 1; n <= 17; n++) {
            byte[] plain = new byte[n];
            for (int i = 0; i < n; i++) {
                // The values i*37-100 mix negative and positive bytes; for example, i=0 gives -100
                // and i=3 gives 11.
                plain[i] = (byte) (i * 37 - 100);
            }
            byte[] enc = cipher.encrypt(plain);
            assertEquals(4 + 8 * ((n + 7) / 8), enc.length);
            // Compared as strings, so any padding bytes left after decryption would make the check
            // fail.
            assertEquals(new String(plain), new String(cipher.decrypt(enc)));
        }
        // Neither 10 nor 8 bytes has the 4 + 8k length that encryption produces, and both decrypt
        // to null.
        assertNull(cipher.decrypt(new byte[10]));
        assertNull(cipher.decrypt(new byte[8]));
    }

    private static String topUrl() {
        // Encrypts a fixed query and appends its bytes as signed decimals joined by colons after
        // high=; for example, bytes {5, -3} become high=5:-3.
        byte[] e = new XxteaCipher(KEY.getBytes()).encrypt("1:10:0:x".getBytes());
        StringBuffer b = new StringBuffer("http://127.0.0.1:8080/topScore.jsp?high=");
        for (int i = 0; i < e.length; i++) {
            b.append(i == 0 ? "" : ":").append(e[i]);
        }
        return b.toString();
    }

    @Test
    public void linkCheckerMovesOnUntilAServerAnswers() throws Exception {
        // checkLink is private and static, so it is reached by reflection. Its arguments are the
        // handler, the URL list, the index to start at, the output text and a final int.
        Method check = CommandHandler.class.getDeclaredMethod("checkLink", CommandHandler.class,
                String[].class, int.class, WrappedText.class, int.class);
        check.setAccessible(true);
        final WrappedText out = new WrappedText("out", "none");
        // unreachable port, then an error reply without text, then the server
        check.invoke(null, new CommandHandler(null, "GETTOPSCORES", null), new String[] {
            "http://127.0.0.1:1/", "http://127.0.0.1:8080/nothing", topUrl()}, new Integer(0), out, new Integer(14));
        // Waits for any change from "none". It then accepts either a numbered list or the
        // empty-list text, since earlier tests may or may not have left scores.
        waitFor(new Check() {
            public boolean ok() {
                try {
                    return !textOf(out).equals("none");
                } catch (Exception e) {
                    return false;
                }
            }
        });
        assertTrue(textOf(out).startsWith("1. ") || textOf(out).equals("No scores yet"));
    }

    @Test
    public void resourceLoaderFetchesTextAndImageOverHttp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the image URL.
        HttpServer png = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        png.createContext("/", new HttpHandler() {
            public void handle(HttpExchange x) throws java.io.IOException {
                InputStream in = OnlineTest.class.getResourceAsStream("/res/fonts/menu.png");
                byte[] body = new byte[20000];
                int n = 0;
                // Reads until read returns 0 or -1. This leaves n as the byte count sent with
                // status 200.
                for (int r; (r = in.read(body, n, body.length - n)) > 0; n += r) { }
                x.sendResponseHeaders(200, n);
                OutputStream o = x.getResponseBody();
                o.write(body, 0, n);
                o.close();
            }
        });
        png.start();
        // Filled by the loader's callbacks: the text at index 0, the image at index 1.
        final Object[] got = new Object[2];
        ResourceLoader loader = new ResourceLoader() {
            public void onTextLoaded(String content) {
                got[0] = content;
            }

            public void onImageLoaded(Image image) {
                got[1] = image;
            }
        };
        // Set true only when the load from the closed port calls back with a null image.
        final boolean[] noImage = new boolean[1];
        try {
            loader.loadText(topUrl());
            loader.loadImage("http://127.0.0.1:" + png.getAddress().getPort() + "/menu.png");
            new ResourceLoader() { // nothing answers: the loader still hears, with no image
                public void onTextLoaded(String content) {
                }

                public void onImageLoaded(Image image) {
                    noImage[0] = image == null;
                }
            }.loadImage("http://127.0.0.1:1/menu.png");
            // Waits for all three callbacks together, since each load answers on its own.
            waitFor(new Check() {
                public boolean ok() {
                    return got[0] != null && got[1] != null && noImage[0];
                }
            });
        } finally {
            // Stopped in finally, so a failed wait does not leave the server running.
            png.stop(0);
        }
        assertTrue(((String) got[0]).length() > 0);
        Image expected = Image.createImage("/res/fonts/menu.png");
        // The image's width is compared with the resource's width, to show the bytes decoded as
        // the same picture.
        assertEquals(expected.getWidth(), ((Image) got[1]).getWidth());
    }

    @Test
    public void imageUtilAndSpriteRendererWorkOnPixels() {
        int[] px = new int[16];
        for (int i = 0; i < 16; i++) {
            // Pixel i is the opaque grey i*0x101010, so all 16 pixels differ; for example, pixel 5
            // is 0xff505050.
            px[i] = 0xff000000 | i * 0x101010;
        }
        Image img = Image.createRGBImage(px, 4, 4, true);
        // Each axis is resized on its own, larger or smaller: 4×4 becomes 9×2.
        Image r = ImageUtil.resize(img, 9, 2, false);
        assertEquals(9, r.getWidth());
        assertEquals(2, r.getHeight());
        int[] out = new int[16];
        // A rotation by 0 leaves each pixel in place.
        ImageUtil.rotate(img, 0).getRGB(out, 0, 4, 0, 0, 4, 4);
        assertEquals(px[5], out[5]);
        ImageUtil.rotate(img, 180).getRGB(out, 0, 4, 0, 0, 4, 4); // about the pixel (2, 2)
        // Half a turn maps (1,1), index 5, to (3,3), index 15, and maps (3,3) back to (1,1).
        assertEquals(px[5], out[15]);
        assertEquals(px[15], out[5]);

        // The glyph file gives each glyph a frame of {x, y, width, height} in the font image.
        SpriteSheet font = new SpriteSheet("menu", "/res/fonts/menu.png", "/res/fonts/menu.txt");
        Image canvas = Image.createImage(10, 20);
        // Draws glyph A at the canvas's top left with no transform.
        SpriteRenderer.drawFrame(canvas.getGraphics(), "A", 0, 0, 0, font);
        Image glyphs = ImageCache.getInstance().get("/res/fonts/menu.png"); // loaded by drawFrame
        int[] frame = (int[]) font.getFrames().get("A");
        int[] glyph = new int[frame[2] * frame[3]];
        glyphs.getRGB(glyph, 0, frame[2], frame[0], frame[1], frame[2], frame[3]);
        int[] drawn = new int[glyph.length];
        canvas.getRGB(drawn, 0, frame[2], 0, 0, frame[2], frame[3]);
        int opaque = 0;
        // Compares only fully opaque glyph pixels, and only their colour, since blended pixels
        // depend on the canvas. At least one such pixel must exist, so the check is not empty.
        for (int i = 0; i < glyph.length; i++) {
            if (glyph[i] >>> 24 == 0xff) {
                opaque++;
                assertEquals(glyph[i] & 0xffffff, drawn[i] & 0xffffff);
            }
        }
        assertTrue(opaque > 0);
        // withAlpha gives the image's pixels alpha 128; the top-left pixel reads back as
        // 0x80000000, which is black at half alpha.
        Image shade = ImageUtil.withAlpha("/res/fonts/menu.png", 128);
        assertEquals(glyphs.getWidth(), shade.getWidth());
        shade.getRGB(drawn, 0, 1, 0, 0, 1, 1);
        assertEquals(0x80000000, drawn[0]);
    }

    @Test
    public void projectionWalksTheWholeEllipseAndRotates() {
        // With origin (120,160) and axes 50 and 30, angle 0 lands at x 120+50=170, 90 at y
        // 160-30=130, 180 at x 70 and 270 at y 190. Y grows downward, so 90 degrees points up.
        Projection p = new Projection();
        p.setOrigin(120, 160);
        p.setAxes(50, 30);
        int[][] flat = {{0, 170, 160}, {90, 120, 130}, {180, 70, 160}, {270, 120, 190}};
        for (int i = 0; i < flat.length; i++) {
            // A tolerance of one pixel allows for rounding.
            assertEquals(flat[i][1], p.projectX(flat[i][0]), 1);
            assertEquals(flat[i][2], p.projectY(flat[i][0]), 1);
        }
        p.setAngle(90); // the axes turn a quarter: x spans the short axis
        // After a quarter turn, the point at 90 degrees moves to x 120-30=90, and the point at 180
        // degrees moves to y 160+50=210.
        assertEquals(90, p.projectX(90), 1);
        assertEquals(210, p.projectY(180), 1);
    }
}

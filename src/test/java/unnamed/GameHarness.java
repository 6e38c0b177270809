package unnamed;

import com.rennolix.efw.manager.CommandHandler;
import com.rennolix.efw.manager.EMidlet;

import org.microemu.app.Headless;

/**
 * Boots the game once per test run in MicroEmulator's headless host, as the
 * README's start command runs it, and drives it the way a player does.
 */
abstract class GameHarness {

    /** Starts the MIDlet from grolak.jad unless it is already running. */
    static synchronized void boot() throws Exception {
        // The instance stays null until the MIDlet starts. All test classes in the JVM share one
        // running game, so no test may end it. The method is synchronized so two callers cannot
        // both start it.
        if (EMidlet.getInstance() == null) {
            // The system class loader lets the tests read the same singletons the game uses.
            Headless.main(new String[] {"--appclassloader", "system",
                    "--propertiesjad", "grolak.jad", "unnamed.GrolakMidlet"});
            waitFor(new Check() {
                public boolean ok() {
                    // The first screen shown marks the end of startup.
                    return ComponentList.getInstance().getCurrentScreen() != null;
                }
            });
        }
    }

    /** Runs a command as a widget bound to it would. */
    static void run(String command, String argument) {
        // The null widget leaves the command no component to read a value from.
        new CommandHandler(null, command, argument).execute();
    }

    /** Presses a raw MIDP key on the game's canvas, as the host does (digits 48-57, soft keys -6/-7). */
    static void press(int keyCode) {
        // keyPressed runs directly on the test thread, not through the host's event queue.
        EMidlet.getInstance().gameCanvas.keyPressed(keyCode);
    }

    /** A condition polled by {@link #waitFor(Check)}. */
    interface Check {
        boolean ok();
    }

    /** Waits up to ten seconds for the condition; fails the test when it never holds. */
    static void waitFor(Check check) throws InterruptedException {
        // The wait is 200 polls of 50 ms, which gives the ten seconds.
        for (int i = 0; i < 200; i++) {
            if (check.ok()) {
                return;
            }
            Thread.sleep(50);
        }
        // An AssertionError makes JUnit report a failure rather than an error.
        throw new AssertionError("condition not reached");
    }

    /** Goes back to the main menu, as the menu command of any screen does. */
    static void menu() throws Exception {
        boot();
        run("OPENMENU", null);
        waitFor(new Check() {
            public boolean ok() {
                return !EMidlet.getInstance().screenState.showLoadingBar;
            }
        });
    }

    /** Starts a game from the main menu and waits until the level is in play. */
    static void play() throws Exception {
        menu();
        run("START", null);
        waitFor(new Check() {
            public boolean ok() {
                return !EMidlet.getInstance().screenState.showLoadingBar;
            }
        });
        // This sets level 2 directly, skipping the comic that START shows, and waits until that
        // level is in play.
        run("SETCURRENTLEVEL", "2");
        waitFor(new Check() {
            public boolean ok() {
                return GamePhase.getInstance().getPhase() == 2
                        && !EMidlet.getInstance().screenState.showLoadingBar;
            }
        });
    }
}

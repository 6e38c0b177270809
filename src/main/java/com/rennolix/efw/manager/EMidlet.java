package com.rennolix.efw.manager;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Animator;
import unnamed.ChoiceBox;
import unnamed.ComponentList;
import unnamed.GamePhase;
import unnamed.Screen;
import unnamed.Widget;

/**
 * The application: shows the engine's canvas and maps the MIDlet's life to the game's hooks
 * {@link #start()}, {@link #pause()}, {@link #resume()} and {@link #destroy()}.
 */
public abstract class EMidlet extends MIDlet {

    /**
     * The last EMidlet built; getInstance returns null before any constructor has run.
     */
    private static EMidlet instance;

    /** the settings */
    public GameSettings settings;

    public ScreenState screenState = new ScreenState();

    /** the displayed canvas */
    public MainCanvas gameCanvas;

    public String gameId;

    public String gameVersion;

    public String deviceId;

    private AppProperties properties;

    private boolean started;

    protected EMidlet() {
        instance = this;
    }

    public static EMidlet getInstance() {
        return instance;
    }

    /**
     * The game starts: called once START's images are loaded
     */
    public abstract void start();

    public abstract void pause();

    public abstract void resume();

    /**
     * The level ends: releases what the game holds
     */
    public abstract void destroy();

    /**
     * The host calls startApp again after a pause. Only the first call builds the game; later
     * calls only resume.
     */
    protected final void startApp() {
        if (started) {
            resume();
            return;
        }
        started = true;
        properties = new AppProperties(this);
        gameId = getAppProperty("Game-Id");
        gameVersion = getAppProperty("Game-Version");
        deviceId = getAppProperty("Device-Id");
        gameCanvas = new MainCanvas();
        Screen.getInstance().setCanvasSize(gameCanvas.getWidth(), gameCanvas.getHeight());
        Screen.getInstance().setViewSize(240, 320);
        settings = new GameSettings();
        ComponentList.getInstance().load("/res/xml/screens/screens.xml");
        // This needs both the settings and the loaded screens, since it reads "lang" and the
        // options screen's language choice.
        loadLanguage();
        ComponentList.getInstance().setCurrentScreen("mainmenuscreen");
        Display.getDisplay(this).setCurrent(gameCanvas);
        // The frame thread starts only after everything it reads (screen state, screens, canvas)
        // exists.
        new Thread(gameCanvas).start();
    }

    /**
     * Applies the kept language ("lang") as the options' language choice applies it when it is
     * chosen: that choice's CHANGELANGUAGE runs with the item of the language selected
     */
    public final void loadLanguage() {
        String lang = settings.get("lang");
        ChoiceBox choice = (ChoiceBox) ComponentList.getInstance().getScreen("optionsscreen").getComponent("language");
        CommandHandler change = choice.getHandlers().getHandler(Widget.ON_VALUE_CHANGE);
        // pairs of format|language per choice item
        String[] list = Animator.split(change.argument, "|");
        // Odd entries are the languages, and item i/2 owns entry i. With "f0|l0|f1|l1", "l1" is at
        // i=3 and selects item 1. If nothing matches, nothing is applied. If several entries
        // match, each one runs and the last one stays selected.
        for (int i = 1; i < list.length; i += 2) {
            if (list[i].equals(lang)) {
                choice.setSelectedIndex(i / 2);
                change.execute();
            }
        }
    }

    /**
     * The host pauses the game: in play, the scene stops under the pause screen, whose resume
     * button goes on
     */
    protected final void pauseApp() {
        // The pause screen is pushed only during play: a scene exists and no screen is shown.
        // Otherwise the shown screen stays.
        if (gameCanvas.scene != null && ComponentList.getInstance().getCurrentScreen() == null) {
            gameCanvas.setPaused(true);
            ComponentList.getInstance().setCurrentScreen("pausescreen");
        }
        pause();
    }

    /**
     * Ends the game; the settings held in memory are written to RMS
     *
     * @param unconditional ignored
     */
    public final void destroyApp(boolean unconditional) {
        // The thread ends at its next loop check, after the current frame.
        gameCanvas.running = false;
        destroy();
        settings.save();
    }

    public final GameSettings getSettings() {
        return settings;
    }

    /**
     * @param scene the game the canvas ticks and draws
     */
    public final void setScene(Scene scene) {
        gameCanvas.scene = scene;
    }

    public final AppProperties getProperties() {
        return properties;
    }

    /**
     * @return the name of the game's record store
     */
    public final String getGameRecName() {
        return "grolak" + gameId;
    }

    /**
     * Stops the scene, keeps its score, ends the level and drops the scene; the settings held in
     * memory are written to RMS, as the next START reads them from there
     */
    public final void releaseResources() {
        gameCanvas.setPaused(true);
        GamePhase.getInstance().keepScore();
        destroy();
        settings.save();
        gameCanvas.scene = null;
        GamePhase.getInstance().setPhase(-1);
    }

    /**
     * Ends the level and runs a new scene through the load steps up to the current phase
     * (the scene reads the level data at phase 0)
     */
    final void restartScene() {
        // start() must set a scene, because both update calls below use gameCanvas.scene.
        destroy();
        start();
        int phase = GamePhase.getInstance().getPhase();
        // A level past phase 0 replays phase 0 first so the level data is read, then runs the
        // current phase's step. At phase 0 there is a single update.
        if (phase != 0) {
            GamePhase.getInstance().setPhase(0);
            gameCanvas.scene.update();
            GamePhase.getInstance().setPhase(phase);
        }
        gameCanvas.scene.update();
    }
}

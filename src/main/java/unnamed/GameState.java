/*
 * Holds session-wide game settings in one lazily created shared instance: view size, tick and
 * frame times, the sound and debug flags. Best scores per level go to the shared settings store
 * rather than to fields, so clearInstance does not drop them. getTickPercent divides by the play
 * frame time, so that time must be set to a nonzero value before it is called.
 */
package unnamed;

import java.io.IOException;

import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.GameSettings;

public final class GameState {
    /**
     * Created on first getInstance; clearInstance drops it so the next call builds a fresh object
     * with every field at its zero default.
     */
    private static GameState instance;
    private int viewWidth;
    private int viewHeight;
    private int tickTime;
    private int idleFrameTime;
    private int playFrameTime;
    private boolean soundEnabled;
    private boolean debugMode;

    private GameState() {
    }

    public static GameState getInstance() {
        if (instance == null) {
            instance = new GameState();
        }

        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    public final void setTickTime(int tickTime) {
        this.tickTime = tickTime;
    }

    public final void initIdleFrameTime(int value) {
        this.idleFrameTime = value;
    }

    public final int getIdleFrameTime() {
        return this.idleFrameTime;
    }

    public final void initPlayFrameTime(int value) {
        this.playFrameTime = value;
    }

    public final int getPlayFrameTime() {
        return this.playFrameTime;
    }

    public final void saveLevelScore(int levelIndex, int score) {
        GameSettings settings = EMidlet.getInstance().getSettings();
        String key = "scorelevel" + levelIndex;
        int savedScore = 0;

        // A missing or non-numeric stored value falls into the empty catch and counts as 0, so any
        // positive score is written. Example: stored "120" with score 100 writes nothing; score
        // 150 replaces it with "150".
        try {
            savedScore = Integer.parseInt(settings.get(key));
        } catch (Exception e) {
        }

        if (score > savedScore) {
            settings.put(new SettingEntry(key, Integer.toString(score)));
        }

    }

    public final void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public final boolean isSoundEnabled() {
        return this.soundEnabled;
    }

    public final void loadDebugFlag() throws IOException, GameException {
        Config.getInstance();
        switch (Config.getConfigInt(1, 1, "debug")) {
            case 0:
                this.debugMode = false;
                return;
            case 1:
                this.debugMode = true;
                return;
            // Values other than 0 or 1 only print a message and leave the flag as it was.
            default:
                System.out.println("set 0 or 1 in res/xml/game/game.xml");
        }
    }

    public final boolean isDebugMode() {
        return this.debugMode;
    }

    public final int getTickPercent() {
        return this.tickTime * 100 / this.playFrameTime;
    }

    public final void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public final int getViewWidth() {
        return this.viewWidth;
    }

    public final void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public final int getViewHeight() {
        return this.viewHeight;
    }
}

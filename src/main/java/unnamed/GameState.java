package unnamed;

import java.io.IOException;

import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.GameSettings;

public final class GameState {
    private static GameState instance;
    private int level;
    private int lives;
    private int collected;
    private int health;
    private int total;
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

    public final void setCollected(int collected) {
        this.collected = collected;
    }

    public final void initHealth(int value) {
        this.health = value;
    }

    public final int getHealth() {
        return this.health;
    }

    public final void initTotal(int value) {
        this.total = value;
    }

    public final int getTotal() {
        return this.total;
    }

    public final void saveLevelScore(int levelIndex, int score) {
        GameSettings settings = EMidlet.getInstance().getSettings();
        String key = "scorelevel" + levelIndex;
        int savedScore = 0;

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
            default:
                System.out.println("set 0 or 1 in res/xml/game/game.xml");
        }
    }

    public final boolean isDebugMode() {
        return this.debugMode;
    }

    public final int getProgressPercent() {
        return this.collected * 100 / this.total;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setLives(int lives) {
        this.lives = lives;
    }

    public final int getLives() {
        return this.lives;
    }
}

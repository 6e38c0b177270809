package unnamed;

import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.GameSettings;

/**
 * The level loaded, which is the phase of the game: 0 the comic, 1, 2 the play; -1 when the
 * level was released.
 * Loading a level preloads its images through {@link ImageCache}; the listener set on the
 * cache finishes the switch.
 */
public final class GamePhase {

    private static final GamePhase INSTANCE = new GamePhase();

    /** the last level */
    private static final int LAST_LEVEL = 2;

    /** the images of each level */
    private static final String[][] IMAGES = {
        {
            "/project/images/comics/comics.png"
        },
        {
        },
        {
            "/project/images/bar.png",
            "/project/images/bar_sub1.png",
            "/project/images/bar_sub2.png",
            "/project/images/health.png",
            "/project/images/hero.png",
            "/project/images/people.png",
            "/project/images/spearman.png",
            "/project/images/archer.png",
            "/project/images/catapult.png",
            "/project/images/arrow.png",
            "/project/images/ball.png",
            "/project/images/boom.png",
            "/project/images/TowerGreen.png",
            "/project/images/TowerIce.png",
            "/project/images/FireTowerGreen.png",
            "/project/images/FireTowerIce.png",
            "/project/images/explosion.png",
            "/project/images/flame.png",
            "/project/images/shot.png",
            "/project/images/dead.png",
            "/project/images/digits.png",
            "/project/images/fons/first_fon.png",
            "/project/images/fons/second_fon.png",
            "/project/images/fons/third_fon.png",
            "/project/images/fons/castle_fon.png",
            "/project/images/roll/1.png",
            "/project/images/roll/2.png",
            "/project/images/roll/3.png",
            "/project/images/roll/4.png",
            "/project/images/roll/elements/BackgroundSelect.png",
            "/project/images/roll/elements/Button.png",
            "/project/images/roll/elements/Skull.png",
            "/project/images/roll/elements/Upgrade.png",
            "/project/images/roll/icon/Armor.png",
            "/project/images/roll/icon/Half.png",
            "/project/images/roll/icon/Power.png",
            "/project/images/roll/icon/Weapon.png"
        }
    };

    private int phase;

    /** the level loaded last */
    private int level;

    /** the score of the game that ended last */
    private int score;

    private GamePhase() {
    }

    public static GamePhase getInstance() {
        return INSTANCE;
    }

    public final int getPhase() {
        return phase;
    }

    /**
     * Sets the phase without loading anything
     *
     * @param phase the level, -1 for none
     */
    public final void setPhase(int phase) {
        this.phase = phase;
    }

    public final int getCurrentLevel() {
        return level;
    }

    /**
     * Switches to the level and preloads its images
     *
     * @param newLevel the level
     * @param first true to start with an empty image cache
     */
    public final void loadLevel(int newLevel, boolean first) {
        if (first) {
            // no frame draws the scene from the cache while it is emptied
            EMidlet.getInstance().gameCanvas.setPaused(true);
            ImageCache.getInstance().clear();
        }
        level = newLevel;
        phase = newLevel;
        ImageCache.getInstance().preload(IMAGES[newLevel]);
    }

    /**
     * Loads the level after the current one (the last one stays)
     */
    public final void loadNextLevel() {
        loadLevel(Math.min(level + 1, LAST_LEVEL), false);
    }

    /**
     * @return the best score of all levels
     */
    public final int getBestScore() {
        int best = 0;
        for (int i = 0; i <= LAST_LEVEL; i++) {
            best = Math.max(best, getScore(i));
        }
        return best;
    }

    /**
     * @return the score of the game that ended last
     */
    public final int getCurrentScore() {
        return score;
    }

    /**
     * Keeps the score of the game that ends, counted as the game over counts it
     */
    public final void keepScore() {
        score = StageUpdater.getInstance().getScore() * 1000;
    }

    /**
     * Forgets the scores of all levels and the last level played
     */
    public final void resetAllLevels() {
        GameSettings settings = EMidlet.getInstance().getSettings();
        for (int i = 0; i <= LAST_LEVEL; i++) {
            settings.remove("scorelevel" + i);
        }
        settings.remove("lastlevel");
    }

    private static int getScore(int level) {
        try {
            return Integer.parseInt(EMidlet.getInstance().getSettings().get("scorelevel" + level));
        } catch (Exception e) {
            return 0;
        }
    }
}

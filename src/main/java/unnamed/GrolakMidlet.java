/*
 * Runs the game's lifecycle. start restores the last played level from settings and seeds the
 * shared GameState with 35 for both frame times and sound on. It then hands those times to a new
 * GameScene and makes that the active scene. Pause mutes sound, resume unmutes it except while a
 * roll screen is rolling in phase 2, and destroy clears the shared singletons.
 */
package unnamed;

import com.rennolix.efw.manager.EMidlet;

// this is the midlet
public class GrolakMidlet extends EMidlet {
    /**
     * Stays 1 when the "lastlevel" setting is missing or not a number, since the parse failure is
     * swallowed.
     */
    int lastLevel = 1;
    private GameScene gameScene;

    public GrolakMidlet() {
    }

    public void start() {
        String lastLevelSetting = this.getSettings().get("lastlevel");

        try {
            this.lastLevel = Integer.parseInt(lastLevelSetting);
        } catch (Exception e) {
        }

        this.gameScene = new GameScene();
        GameState.getInstance().initIdleFrameTime(35);
        GameState.getInstance().initPlayFrameTime(35);
        GameState.getInstance().setSoundEnabled(true);
        // The scene copies the times from GameState, so they must be initialised above first.
        this.gameScene.setPlayFrameTime(GameState.getInstance().getPlayFrameTime());
        this.gameScene.setIdleFrameTime(GameState.getInstance().getIdleFrameTime());
        this.setScene(this.gameScene);
    }

    public void pause() {
        System.out.println("PAUSE------------");
        GameState.getInstance().setSoundEnabled(false);
    }

    public void resume() {
        System.out.println("RESUME------------");
        if (GamePhase.getInstance().getPhase() != 2 || !RollScreen.getInstance().isRolling()) {
            GameState.getInstance().setSoundEnabled(true);
        }

    }

    public void destroy() {
        System.out.println("DESTROY------------");
        if (StageUpdater.getInstance() != null) {
            StageUpdater.getInstance();
            StageUpdater.clearInstance();
        }

        // The roll screen is only reset when the game is in phase 2.
        if (GamePhase.getInstance().getPhase() == 2 && RollScreen.getInstance() != null) {
            RollScreen.getInstance();
            RollScreen.resetInstance();
        }

        if (BonusManager.getInstance() != null) {
            BonusManager.clearInstance();
        }

        if (InstanceHolder.getInstance() != null) {
            InstanceHolder.clearInstance();
        }

        if (GameState.getInstance() != null) {
            GameState.clearInstance();
        }

        if (Config.getInstance() != null) {
            Config.clearInstance();
        }

        if (FonFactory.getFirst() != null) {
            FonFactory.reset();
        }

        if (ScrollLayer.getInstance() != null) {
            ScrollLayer.clearInstance();
        }

        if (InstanceHolder.getInstance() != null) {
            InstanceHolder.clearInstance();
        }

    }
}

package com.rennolix.efw.manager;

import unnamed.Callback;
import unnamed.ComponentList;
import unnamed.GamePhase;

/**
 * Finishes SETCURRENTLEVEL once the level's images are loaded: the scene takes its load step
 * for the new phase and plays.
 */
public final class LevelLoadListener implements Callback {

    /** the phase being left */
    private final int phaseLeft;

    /**
     * @param handler the command that loads
     */
    public LevelLoadListener(CommandHandler handler) {
        this.phaseLeft = GamePhase.getInstance().getPhase();
    }

    /**
     * Called before the activation screen is shown
     */
    public static void onActivationScreen() {
        EMidlet.getInstance().gameCanvas.setPaused(true);
    }

    public final void onLoaded() {
        EMidlet midlet = EMidlet.getInstance();
        if (midlet.gameCanvas.scene == null || phaseLeft == 2) {
            // no scene, or one that has played: a new scene
            midlet.restartScene();
        } else {
            midlet.gameCanvas.scene.update();
        }
        midlet.gameCanvas.setPaused(false);
        ComponentList.getInstance().setCurrentScreen(null);
        midlet.screenState.showLoadingBar = false;
    }
}

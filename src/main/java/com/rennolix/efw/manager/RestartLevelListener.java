package com.rennolix.efw.manager;

import unnamed.Callback;
import unnamed.ComponentList;

/**
 * Finishes RESTARTLEVEL once the level's images are loaded: the level starts again with a new
 * scene.
 */
public final class RestartLevelListener implements Callback {

    /**
     * @param handler the command that loads
     */
    public RestartLevelListener(CommandHandler handler) {
    }

    public final void onLoaded() {
        EMidlet midlet = EMidlet.getInstance();
        midlet.restartScene();
        midlet.gameCanvas.setPaused(false);
        ComponentList.getInstance().setCurrentScreen(null);
        midlet.screenState.showLoadingBar = false;
    }
}

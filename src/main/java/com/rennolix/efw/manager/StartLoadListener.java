package com.rennolix.efw.manager;

import unnamed.Callback;
import unnamed.ComponentList;

/**
 * Finishes START once the first level's images are loaded: the game starts and shows its scene.
 */
public final class StartLoadListener implements Callback {

    /**
     * @param handler the command that loads
     */
    public StartLoadListener(CommandHandler handler) {
    }

    public final void onLoaded() {
        EMidlet midlet = EMidlet.getInstance();
        midlet.start();
        midlet.gameCanvas.scene.update();
        midlet.gameCanvas.setPaused(false);
        ComponentList.getInstance().setCurrentScreen(null);
        midlet.screenState.showLoadingBar = false;
    }
}

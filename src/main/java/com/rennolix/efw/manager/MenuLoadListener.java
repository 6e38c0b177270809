package com.rennolix.efw.manager;

import unnamed.Callback;
import unnamed.ComponentList;

/**
 * Finishes OPENMENU: shows the screen named by the command's argument. Made, it becomes the
 * menu's load listener ({@link MenuResources#getMenuLoadListener()}).
 */
public final class MenuLoadListener implements Callback {

    private final CommandHandler handler;

    public MenuLoadListener(CommandHandler handler) {
        this.handler = handler;
        MenuResources.menuLoadListener = this;
    }

    public final void onLoaded() {
        ComponentList.getInstance().setCurrentScreen(handler.argument);
        EMidlet.getInstance().screenState.showLoadingBar = false;
    }
}

package com.rennolix.efw.manager;

import unnamed.Callback;
import unnamed.ImageCache;

/**
 * The menu's sound and load listener.
 */
public final class MenuResources {

    /** the listener of the menu being opened */
    static MenuLoadListener menuLoadListener;

    private MenuResources() {
    }

    public static String getMenuSound() {
        return "/res/sounds/menu.wav";
    }

    /**
     * Sets the listener of the menu being opened on the image cache and loads the menu's images,
     * which then calls it.
     *
     * @return the listener
     */
    public static Callback getMenuLoadListener() {
        ImageCache.getInstance().setListener(menuLoadListener);
        ImageCache.getInstance().preload(new String[] {"/res/images/menu_bg.png", "/res/images/info.png"});
        return menuLoadListener;
    }
}

package com.rennolix.efw.manager;

/**
 * What the canvas shows and takes: the loading bar, and whether input is ignored.
 */
public final class ScreenState {

    /** true while the loading screen is shown */
    public boolean showLoadingBar;

    /** true while input is ignored */
    public boolean locked;

    public int words;
}

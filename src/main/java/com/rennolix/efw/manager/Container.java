package com.rennolix.efw.manager;

/**
 * What holds widgets (a screen): the widgets tell it when they take or give
 * back the keys, and when they are picked.
 */
public interface Container {

    /** A widget was selected and takes the keys. */
    void activate();

    /** A widget was deselected and gives the keys back. */
    void deactivate();

    /** A widget was picked: run its action. */
    void onSelect();

    /** A text started scrolling and takes the keys. */
    void onScrollStart();

    /** A text stopped scrolling and gives the keys back. */
    void onScrollStop();
}

package com.rennolix.efw.manager;

import javax.microedition.lcdui.Graphics;

/**
 * The game drawn by the canvas when no screen is shown ({@link EMidlet#setScene(Scene)}).
 */
public abstract class Scene {

    /** the time of a frame in play, in ms */
    int playFrameTime = 35;

    /** the time of a frame while the scene does not play, in ms */
    int idleFrameTime = 35;

    /**
     * The load step of the current phase, called once the phase's images are loaded
     */
    public abstract void update();

    /**
     * One frame of the game
     */
    public abstract void tick();

    public abstract void paint(Graphics g);

    /**
     * @param key efw key code
     */
    public abstract void keyPressed(int key);

    /**
     * @return the canvas's key state bits (GameCanvas)
     */
    public final int getKeyStates() {
        // This reads the canvas of the running EMidlet, so it works only after startApp has built
        // the canvas.
        return EMidlet.getInstance().gameCanvas.getKeyStates();
    }

    /**
     * @param playFrameTime the time of a frame in play, in ms
     */
    public final void setPlayFrameTime(int playFrameTime) {
        // The canvas reads this each frame, so it takes effect from the next frame.
        this.playFrameTime = playFrameTime;
    }

    /**
     * @param idleFrameTime the time of a frame while the scene does not play, in ms
     */
    public final void setIdleFrameTime(int idleFrameTime) {
        // This is used while the scene exists but does not tick: a screen is shown, the game is
        // paused or loading.
        this.idleFrameTime = idleFrameTime;
    }
}

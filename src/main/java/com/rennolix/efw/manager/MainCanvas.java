package com.rennolix.efw.manager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.AnimationManager;
import unnamed.ComponentList;
import unnamed.GameScreen;
import unnamed.ImageCache;
import unnamed.ShapeProgress;

/**
 * The displayed canvas. Its thread draws, each frame, the loading screen while loading, else
 * the current screen, else the scene, which it also ticks, unless paused. Keys go to the current
 * screen, or to the scene, as efw key codes.
 */
public final class MainCanvas extends GameCanvas implements Runnable {

    /** the time of a frame with no scene, in ms */
    private static final int FRAME_TIME = 35;

    /** the game, null when there is none */
    Scene scene;

    private boolean paused;

    /** held while a frame is made or a key is handled */
    private final Object lock = new Object();

    /** false ends the thread */
    boolean running = true;

    MainCanvas() {
        // Passing false keeps key events flowing to keyPressed; getKeyStates still works.
        super(false);
        setFullScreenMode(true);
    }

    /**
     * Waits for the frame being made, so that a paused scene is no longer drawn on return
     *
     * @param paused true stops the scene's ticks and drawing
     */
    public final void setPaused(boolean paused) {
        // run holds the lock for a whole frame, so this blocks until the frame in progress is
        // done.
        synchronized (lock) {
            this.paused = paused;
        }
    }

    public final void run() {
        Graphics g = getGraphics();
        while (running) {
            long start = System.currentTimeMillis();
            int frameTime = FRAME_TIME;
            synchronized (lock) {
                AnimationManager.getInstance().tick();
                ScreenState state = EMidlet.getInstance().screenState;
                // The scene ticks only with no loading bar, no screen, a scene present and no
                // pause. The frame time is then playFrameTime. It is idleFrameTime when a scene
                // exists, otherwise FRAME_TIME.
                if (!state.showLoadingBar && ComponentList.getInstance().getCurrentScreen() == null
                        && scene != null && !paused) {
                    frameTime = scene.playFrameTime;
                    scene.tick();
                } else if (scene != null) {
                    frameTime = scene.idleFrameTime;
                }
                // This resets any translation and clip left by the previous frame's painting.
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                g.setClip(0, 0, getWidth(), getHeight());
                g.setColor(0);
                g.fillRect(0, 0, getWidth(), getHeight());
                if (state.showLoadingBar) {
                    GameScreen loading = ComponentList.getInstance().getScreen("loadingscreen");
                    int count = ImageCache.getInstance().getImageCount();
                    // The count check avoids dividing by zero. For example, 3 images of 12 gives
                    // 25 percent.
                    if (count > 0) {
                        ((ShapeProgress) loading.getComponent("loading_bar")).setPercent(ImageCache.getInstance().size() * 100 / count);
                    }
                    loading.paint(g);
                } else if (ComponentList.getInstance().getCurrentScreen() != null) {
                    ComponentList.getInstance().getCurrentScreen().paint(g);
                } else if (scene != null && !paused) {
                    scene.paint(g);
                }
            }
            flushGraphics();
            long elapsed = System.currentTimeMillis() - start;
            try {
                // The sleep is at least 1 ms even when the frame overran. With a 35 ms frame that
                // took 50 ms, it sleeps 1 ms.
                Thread.sleep(Math.max(frameTime - elapsed, 1));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public final void keyPressed(int keyCode) {
        int code;
        // Digits become 200 to 209, star 210, pound 211, -6 and -7 become 212 and 213, and game
        // actions become 221 to 225. Any other key is dropped.
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            code = 200 + keyCode - KEY_NUM0;
        } else if (keyCode == KEY_STAR) {
            code = 210;
        } else if (keyCode == KEY_POUND) {
            code = 211;
        } else if (keyCode == -6) {
            code = 212;
        } else if (keyCode == -7) {
            code = 213;
        } else {
            switch (getGameAction(keyCode)) {
                case UP:
                    code = 221;
                    break;
                case DOWN:
                    code = 222;
                    break;
                case LEFT:
                    code = 223;
                    break;
                case RIGHT:
                    code = 224;
                    break;
                case FIRE:
                    code = 225;
                    break;
                default:
                    return;
            }
        }
        synchronized (lock) {
            ScreenState state = EMidlet.getInstance().screenState;
            // Keys are dropped while input is locked or loading. A shown screen takes the key
            // before the scene does.
            if (state.locked || state.showLoadingBar) {
                return;
            }
            GameScreen screen = ComponentList.getInstance().getCurrentScreen();
            if (screen != null) {
                screen.handleKey(code);
            } else if (scene != null) {
                scene.keyPressed(code);
            }
        }
    }
}

package unnamed;

import java.util.Vector;

/**
 * Runs the UI animations in use: a step of each every animation time (ms).
 */
public final class AnimationManager {

    private static final AnimationManager INSTANCE = new AnimationManager();

    private final Vector animations = new Vector();

    private int animationTime = 120;

    private long lastStep;

    private AnimationManager() {
    }

    /**
     * @return the one AnimationManager
     */
    public static AnimationManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param animation an animation to run
     */
    public final void add(Animator animation) {
        animations.addElement(animation);
    }

    /**
     * @param name the animation name
     * @return the animation in use, or {@code null}
     */
    public final Animator getAnimation(String name) {
        for (int i = 0; i < animations.size(); i++) {
            Animator animation = (Animator) animations.elementAt(i);
            if (animation.getName().equals(name)) {
                return animation;
            }
        }
        return null;
    }

    /**
     * @param animationTime the time between two steps, in ms
     */
    public final void setAnimationTime(int animationTime) {
        this.animationTime = animationTime;
    }

    /**
     * Called once a frame: steps the animations when their time has come.
     */
    public final void tick() {
        long now = System.currentTimeMillis();
        if (now - lastStep < animationTime) {
            return;
        }
        lastStep = now;
        for (int i = 0; i < animations.size(); i++) {
            ((Animator) animations.elementAt(i)).tick();
        }
    }

    /**
     * Puts every animated widget back where it started.
     */
    public final void stopAll() {
        for (int i = 0; i < animations.size(); i++) {
            ((Animator) animations.elementAt(i)).stop();
        }
    }

    /**
     * Forgets every animation (a screen adds its own again when shown).
     */
    public final void removeAll() {
        animations.removeAllElements();
    }
}

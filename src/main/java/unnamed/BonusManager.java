package unnamed;

import java.io.IOException;
import java.util.Random;

/**
 * The "half" helper bought in the shop: now and then it sends its flame (the
 * {@link Flame} of {@link GameWorld#getFlameSprite()}) under the hero,
 * and the flame kills the units it touches; the stronger the helper
 * ({@link #addBonus(int)}), the more often. It also makes one peasant at a
 * time choose a new way ({@link #getActiveIndex()}).
 */
public final class BonusManager {

    private static BonusManager instance;

    /** ticks between two peasants' changes of way */
    private static final int WANDER_TICKS = 40;

    /** the flame comes every FLAME_TICKS / bonus ticks */
    private static final int FLAME_TICKS = 3000;

    private final Random random = new Random();

    private int bonus = 10;

    private int ticks;

    private int activeIndex = -1;

    private boolean buttonShown;

    public static BonusManager getInstance() {
        if (instance == null) {
            instance = new BonusManager();
        }
        return instance;
    }

    /**
     * The next getInstance builds a fresh manager with bonus 10, ticks 0 and no flame shown.
     */
    public static void clearInstance() {
        instance = null;
    }

    /**
     * @param bonus the strength of the helper (the last call counts)
     */
    public final void addBonus(int bonus) {
        // bonus must not be 0, since FLAME_TICKS is divided by it. At 10 the flame comes after 300
        // ticks; at 30, after 100.
        this.bonus = bonus;
    }

    /**
     * @return the index of the peasant that chooses a new way this tick, or -1
     */
    public final int getActiveIndex() {
        return activeIndex;
    }

    /**
     * @return 1 while the flame burns (flying costs the hero nothing then), else 0
     */
    public final int getMode() {
        return buttonShown ? 1 : 0;
    }

    public final void setButtonShown(boolean shown) {
        buttonShown = shown;
    }

    /**
     * The flame went out: the wait for the next one starts.
     */
    public final void onButtonHidden() {
        ticks = 0;
    }

    /**
     * One tick: picks the peasant that changes its way, and shows the flame
     * under the hero when its time has come.
     */
    public final void update() throws IOException, GameException {
        ticks++;
        // This is cleared every tick, so an index is valid only for the tick that chose it.
        activeIndex = -1;
        if (ticks % WANDER_TICKS == 0) {
            int count = GameWorld.getInstance().getPeoples().size();
            if (count > 0) {
                // Shifting right by one makes the value non-negative, so the index lies in 0 to
                // count-1.
                activeIndex = (random.nextInt() >>> 1) % count;
            }
        }
        // ticks is not reset here, so press runs on every tick from the threshold until the flame
        // is marked shown.
        if (!buttonShown && ticks >= FLAME_TICKS / bonus) {
            PlayerAnimator hero = GameWorld.getInstance().getHero();
            GameWorld.getInstance().getFlameSprite().press(hero.getX(), hero.getY() + hero.getHeight2());
        }
    }
}

package unnamed;

/**
 * The hero's shot: FIRE throws it ({@link #update()}) from the hero the way
 * he went last, and each tick ({@link #refresh()}) it flies on until it has
 * gone its range or left the map. What it takes from a crystal tower it hits
 * is {@link #getValue()}.
 */
public final class Shot extends Sprite {

    /** pixels per tick */
    private static final int SPEED = 6;

    /** pixels it flies */
    private static final int RANGE = 180;

    /** the damage of the bare shot */
    private int value;

    /** the damage the weapon bought in the shop adds: 10 with none bought, as the shop sets it */
    private int resource = 10;

    private boolean flying;

    /**
     * 1 is right, -1 is left.
     */
    private int direction = 1;

    private int distance;

    public Shot() {
        super("/project/images/shot.png", 12, 12);
    }

    /**
     * @param value the damage of the bare shot
     */
    public final void setValue(int value) {
        this.value = value;
    }

    /**
     * @return the damage the shot does
     */
    public final int getValue() {
        return value + resource;
    }

    /**
     * @param resource the damage the weapon adds (the last call counts)
     */
    public final void addResource(int resource) {
        this.resource = resource;
    }

    /**
     * Takes the shot back: hidden, not flying.
     */
    public final void reset() {
        flying = false;
        setVisible(false);
    }

    /**
     * Throws the shot from the hero, unless it is flying already.
     */
    public final void update() {
        // One shot at a time: FIRE while it flies does nothing.
        if (!flying) {
            Hero hero = Hero.getInstance();
            // Right unless the hero last went left.
            direction = hero.isMovingLeft() ? -1 : 1;
            // Centred on the hero's centre.
            setPosition(hero.getCenterX() - getWidth() / 2, hero.getCenterY() - getHeight() / 2);
            distance = 0;
            flying = true;
            setVisible(true);
        }
    }

    /**
     * One tick of the flight.
     */
    public final void refresh() {
        if (flying) {
            move(direction * SPEED, 0);
            nextFrame();
            distance += SPEED;
            // RANGE / SPEED gives 30 ticks of flight at most. The map test is on the shot's left
            // edge.
            if (distance >= RANGE || getX() < 0 || getX() > FonFactory.getFirst().getMapWidth()) {
                reset();
            }
        }
    }
}

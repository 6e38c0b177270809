/*
 * Runs one step of enemy logic for the four unit kinds held by GameWorld (people, spearmen,
 * archers and catapults), then updates the tracking of every fireball. For each kind, update first
 * counts the units whose x lies strictly inside the map width. It then walks that kind's vector
 * from the last index down, starting idle units while the count is under the kind's cap. Started
 * units slide one pixel per call toward their origin x and pause there. Paused spearmen, archers
 * and catapults choose an animation from the hero's side, horizontal distance and angle, and
 * launch the projectile at the same index of the arrows, booms or balls vector. The caps come from
 * setSpawns followed by loadLimits, or from the setMax setters.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Holds the caps and live counts for each unit kind. getInstance gives one shared object, but the
 * public constructor lets callers build others, each with its own instance fields.
 */
public final class UnitController {

    /**
     * This and the next three counts are reset at the start of their kind's block in update and
     * grow as idle units are started. While the matching vector is empty the block is skipped, so
     * the count keeps its last value.
     */
    private int activePeople;
    private int activeSpearmen;
    private int activeArchers;
    private int activeCatapults;
    /**
     * Set on the first getInstance call and never cleared in this class.
     */
    private static UnitController instance;
    /**
     * This and the next three fields cap the live units of each kind: update starts no more units
     * once the live count reaches the cap. They stay at the int default of zero until loadLimits
     * or a setMax call sets them, so nothing starts before that.
     */
    private int maxPeople;
    private int maxSpearmen;
    private int maxArchers;
    private int maxCatapults;
    /**
     * Each range is used two ways. As a whole, it is the horizontal distance in pixels under which
     * a paused unit aims and fires. Divided by ten, it is the distance to the hero at which a
     * walking unit stops early, 50 pixels for spearmen.
     */
    private int spearmanRange = 500;
    /**
     * 800 pixels of firing reach; the early stop distance is 80 pixels.
     */
    private int catapultRange = 800;
    /**
     * 950 pixels of firing reach; integer division makes the early stop distance 95 pixels.
     */
    private int archerRange = 950;
    /**
     * Filled by setSpawns; in this class only element 1 of each array is read, by loadLimits.
     */
    private int[] peopleSpawns, spearmanSpawns, archerSpawns, catapultSpawns;

    /**
     * Only the people count is set; every other int field starts at its Java default of zero, the
     * caps included.
     */
    public UnitController() {
        this.activePeople = 0;
    }

    /**
     * Creates the shared instance on the first call; every later call returns that same object.
     */
    public static UnitController getInstance() {
        if (instance == null) {
            instance = new UnitController();
        }
        return instance;
    }

    /**
     * Stores the caller's arrays by reference, with no checks, so later changes the caller makes
     * to them are seen by loadLimits. It must run before loadLimits, which reads from these
     * fields.
     */
    public final void setSpawns(int[] peopleCounts, int[] spearmanCounts, int[] archerCounts, int[] catapultCounts) {
        peopleSpawns = peopleCounts;
        spearmanSpawns = spearmanCounts;
        archerSpawns = archerCounts;
        catapultSpawns = catapultCounts;
    }

    /**
     * Copies element 1 of each spawn array into the matching cap. It throws NullPointerException
     * if setSpawns has not run, and ArrayIndexOutOfBoundsException for any array shorter than two.
     * The fields are written directly, so the upper bounds in the setMax methods do not apply: a
     * people value of 12 becomes a cap of 12.
     */
    public final void loadLimits() {
        maxPeople = peopleSpawns[1];
        maxSpearmen = spearmanSpawns[1];
        maxArchers = archerSpawns[1];
        maxCatapults = catapultSpawns[1];
    }

    /**
     * Accepts only values up to 5; a larger value is dropped without notice and the old cap stays.
     * Zero and negative values are stored, and such a cap stops new people from starting, because
     * the live count is never below it.
     */
    public final void setMaxPeople(int max) {
        if (max <= 5) {
            this.maxPeople = max;
        }
    }

    public final int getMaxPeople() {
        return this.maxPeople;
    }

    /**
     * Same rule with an upper bound of 8: setMaxSpearmen(9) leaves the cap unchanged, while
     * setMaxSpearmen(8) stores 8.
     */
    public final void setMaxSpearmen(int max) {
        if (max <= 8) {
            this.maxSpearmen = max;
        }
    }

    public final int getMaxSpearmen() {
        return this.maxSpearmen;
    }

    /**
     * Upper bound 10; larger values are dropped without notice.
     */
    public final void setMaxArchers(int max) {
        if (max <= 10) {
            this.maxArchers = max;
        }
    }

    public final int getMaxArchers() {
        return this.maxArchers;
    }

    /**
     * Upper bound 4; larger values are dropped without notice.
     */
    public final void setMaxCatapults(int max) {
        if (max <= 4) {
            this.maxCatapults = max;
        }
    }

    public final int getMaxCatapults() {
        return this.maxCatapults;
    }

    /**
     * Each call moves every walking unit by one pixel and checks animation frames once, so walk
     * speed and firing timing depend on how often update is called. The four kind blocks always
     * run in the same order, each skipped when its vector is empty, and the fireball pass runs on
     * every call. Each vector must hold objects of its kind's class, or the casts throw
     * ClassCastException.
     */
    public final void update() throws IOException, GameException {
        // The projectile vectors are read at the same index as their unit vectors. So arrows,
        // booms and balls need at least as many elements as spearmen, archers and catapults, or
        // elementAt throws.
        Vector peoples = GameWorld.getInstance().getPeoples();
        Vector spearmen = GameWorld.getInstance().getSpearmen();
        Vector archers = GameWorld.getInstance().getArchers();
        Vector catapults = GameWorld.getInstance().getCatapults();
        Vector arrows = GameWorld.getInstance().getArrows();
        Vector balls = GameWorld.getInstance().getBalls();
        Vector booms = GameWorld.getInstance().getBooms();
        if (peoples.size() > 0) {
            // count the units already inside the map
            this.activePeople = 0;
            Sprite sprite;
            // Both bounds are strict: a sprite at x 0 or exactly at the map width is not counted,
            // so units on either edge do not use up the cap.
            for (int s = peoples.size() - 1; s >= 0; s--) {
                if ((sprite = (Sprite) peoples.elementAt(s)).getX() > 0 && sprite.getX() < FonFactory.getFirst().getMapWidth()) {
                    this.activePeople++;
                }
            }
            // Walking from the last index down starts higher-index units first. Example: cap 3,
            // one person already inside the map, and idle people at indices 0 to 3. Indices 3 and
            // 2 start, raising the count to 3, while indices 1 and 0 wait for a later call.
            for (int i = peoples.size() - 1; i >= 0; i--) {
                Enemy people = (Enemy) peoples.elementAt(i);
                // For people, the moving flag marks a started unit and the enabled flag marks that
                // its entry jump is done. The other three kinds use these two flags the other way
                // round.
                if (this.activePeople < this.maxPeople && !people.isMoving()) {
                    people.setMoving(true);
                    this.activePeople++;
                }
                if (people.isMoving()) {
                    // The entry jump runs once per person: a right-mover is shifted by originX -
                    // 2, a left-mover by minus (mapWidth - originX - 2). A unit at x 0 with
                    // originX 40 lands at 38. One at map width 240 with originX 200 lands at 202,
                    // so either way it ends two pixels short of its origin.
                    if (!people.isPaused() && !people.isEnabled()) {
                        if (people.isMovingRight()) {
                            people.translate(people.getOriginX() - 2, 0);
                            people.setEnabled(true);
                        }
                        if (people.isMovingLeft()) {
                            people.translate(-(FonFactory.getFirst().getMapWidth() - people.getOriginX() - 2), 0);
                            people.setEnabled(true);
                        }
                    }
                    // After the jump, the person steps one pixel per call toward originX and
                    // pauses on the call when x equals it, two calls later in the example above.
                    if (!people.isPaused() && people.isEnabled()) {
                        if (people.isMovingRight() && people.getX() < people.getOriginX()) {
                            people.translate(1, 0);
                        }
                        if (people.isMovingLeft() && people.getX() > people.getOriginX()) {
                            people.translate(-1, 0);
                        }
                        if (people.getX() == people.getOriginX()) {
                            people.setPaused(true);
                        }
                    }
                    // i is this person's index in the peoples vector, so chooseDirection runs only
                    // for the paused person whose index matches BonusManager's active index. Every
                    // paused, started person bounces on every call.
                    if (people.isPaused() && BonusManager.getInstance().getActiveIndex() == i) {
                        people.chooseDirection();
                    }
                    if (people.isPaused() && people.isMoving()) {
                        people.bounce();
                    }
                }
            }
        }
        if (spearmen.size() > 0) {
            // count the units already inside the map
            this.activeSpearmen = 0;
            Sprite sprite;
            for (int s = spearmen.size() - 1; s >= 0; s--) {
                if ((sprite = (Sprite) spearmen.elementAt(s)).getX() > 0 && sprite.getX() < FonFactory.getFirst().getMapWidth()) {
                    this.activeSpearmen++;
                }
            }
            // Same start rule as for people, but the enabled flag marks a started spearman. The
            // arrow at the same index is fetched on every iteration, even for spearmen not yet
            // started.
            for (int i = spearmen.size() - 1; i >= 0; i--) {
                Spearman spearman = (Spearman) spearmen.elementAt(i);
                Arrow arrow = (Arrow) arrows.elementAt(i);
                if (this.activeSpearmen < this.maxSpearmen && !spearman.isEnabled()) {
                    spearman.setEnabled(true);
                    this.activeSpearmen++;
                }
                if (spearman.isEnabled()) {
                    // Here the moving flag records that the entry jump is done, so the jump of
                    // originX - 2 or minus (mapWidth - originX - 2) happens once per spearman.
                    if (!spearman.isPaused() && !spearman.isMoving()) {
                        if (spearman.isMovingRight()) {
                            spearman.translate(spearman.getOriginX() - 2, 0);
                            spearman.setMoving(true);
                        }
                        if (spearman.isMovingLeft()) {
                            spearman.translate(-(FonFactory.getFirst().getMapWidth() - spearman.getOriginX() - 2), 0);
                            spearman.setMoving(true);
                        }
                    }
                    if (!spearman.isPaused() && spearman.isMoving()) {
                        if (spearman.isMovingRight() && spearman.getX() < spearman.getOriginX()) {
                            spearman.translate(1, 0);
                        }
                        if (spearman.isMovingLeft() && spearman.getX() > spearman.getOriginX()) {
                            spearman.translate(-1, 0);
                        }
                        // The spearman stops at its origin, or once its x is within spearmanRange
                        // / 10 = 50 pixels of the hero's x. It stops only while strictly inside
                        // the map, so a unit still off screen keeps walking even with the hero
                        // near. A right-mover then stands with deadFrames and a left-mover with
                        // hitFrames.
                        if (spearman.getX() == spearman.getOriginX() || Math.abs(spearman.getX() - GameWorld.getInstance().getHero().getX()) < this.spearmanRange / 10) {
                            if (spearman.getX() < FonFactory.getFirst().getMapWidth() && spearman.getX() > 0) {
                                spearman.setPaused(true);
                                if (spearman.isMovingRight()) {
                                    spearman.setFrameOrder(Spearman.deadFrames);
                                }
                                if (spearman.isMovingLeft()) {
                                    spearman.setFrameOrder(Spearman.hitFrames);
                                }
                            }
                        }
                    }
                    if (spearman.isPaused()) {
                        // dist is the horizontal distance between the hero's center and the
                        // spearman's, and dirX is the same difference with its sign, positive when
                        // the hero's center lies to the right. angle is 360 minus
                        // SpriteSheet.angle of the hero's and spearman's centers, and the bands
                        // below test this converted value. When dirX is zero, neither side branch
                        // runs and the spearman's state stays as it was.
                        int dist = Math.abs(GameWorld.getInstance().getHero().getCenterX() - spearman.getCenterX());
                        int dirX = GameWorld.getInstance().getHero().getCenterX() - spearman.getCenterX();
                        int angle = 360 - SpriteSheet.angle(GameWorld.getInstance().getHero().getCenterX(), GameWorld.getInstance().getHero().getCenterY(), spearman.getCenterX(), spearman.getCenterY());
                        // The arrow ticks on every paused call. While idle it is kept at the
                        // spearman's position, so a launch starts from there; while flying it is
                        // turned toward its target.
                        arrow.tick();
                        if (!arrow.isFlying()) {
                            arrow.setPosition(spearman.getX(), spearman.getY());
                        } else {
                            arrow.faceTarget();
                        }
                        if (dirX > 0) {
                            // With the hero to the right, within 500 pixels and at angle above
                            // 135, the spearman attacks. The selected, focused, pressed and
                            // standingLeft flags act as exclusive latches for the four states:
                            // each branch sets its own flag and clears the others. setFrameOrder
                            // therefore runs only on the call when the state changes, rather than
                            // on every call.
                            if (dist < this.spearmanRange && angle > 135) {
                                if (!spearman.isSelected()) {
                                    spearman.setFrameOrder(Spearman.jumpFrames);
                                    spearman.setSelected(true);
                                    spearman.setFocused(false);
                                    spearman.setPressed(false);
                                    spearman.setStandingLeft(false);
                                    spearman.setActive(false);
                                    arrow.setFrameOrder(Arrow.frameSequence);
                                } else {
                                    // At frame 8 the arrow is released, but only if the previous
                                    // one has stopped flying and is finished. It starts at the
                                    // spearman's right edge, raised by the arrow's elapsed value,
                                    // and heads for the hero's center as of this call. At frame 0
                                    // with the arrow idle, active is set again after being cleared
                                    // at launch.
                                    if (spearman.getFrame() == 8 && !arrow.isFlying() && arrow.isFinished()) {
                                        arrow.setPosition(spearman.getX() + spearman.getWidth(), spearman.getY() - arrow.getElapsed());
                                        arrow.setFlying(true);
                                        spearman.setActive(false);
                                        arrow.setTarget(GameWorld.getInstance().getHero().getCenterX(), GameWorld.getInstance().getHero().getCenterY());
                                    }
                                    if (spearman.getFrame() == 0 && !arrow.isFlying() && arrow.isFinished()) {
                                        spearman.setActive(true);
                                    }
                                }
                            } else {
                                // The hero is to the right but 500 pixels or more away, or at
                                // angle 135 or less: the spearman stands with deadFrames, latched
                                // by focused. Active is left as it was.
                                if (!spearman.isFocused()) {
                                    spearman.setFrameOrder(Spearman.deadFrames);
                                    spearman.setFocused(true);
                                    spearman.setSelected(false);
                                    spearman.setPressed(false);
                                    spearman.setStandingLeft(false);
                                }
                            }
                        } else if (dirX < 0) {
                            // Mirror of the right side: hero to the left, within 500 pixels and
                            // angle below 45, latched by pressed, with turnFrames and the reversed
                            // arrow frames.
                            if (dist < this.spearmanRange && angle < 45) {
                                if (!spearman.isPressed()) {
                                    spearman.setFrameOrder(Spearman.turnFrames);
                                    spearman.setPressed(true);
                                    spearman.setStandingLeft(false);
                                    spearman.setFocused(false);
                                    spearman.setSelected(false);
                                    spearman.setActive(false);
                                    arrow.setFrameOrder(Arrow.reverseFrames);
                                } else {
                                    if (spearman.getFrame() == 8 && !arrow.isFlying() && arrow.isFinished()) {
                                        // The left-facing shot starts at the spearman's own x
                                        // instead of its right edge, at the same raised height.
                                        arrow.setPosition(spearman.getX(), spearman.getY() - arrow.getElapsed());
                                        arrow.setFlying(true);
                                        spearman.setActive(false);
                                        arrow.setTarget(GameWorld.getInstance().getHero().getCenterX(), GameWorld.getInstance().getHero().getCenterY());
                                    }
                                    if (spearman.getFrame() == 0 && !arrow.isFlying() && arrow.isFinished()) {
                                        spearman.setActive(true);
                                    }
                                }
                            } else {
                                // The hero is to the left but out of range, or at angle 45 or
                                // more: the spearman stands with hitFrames, latched by
                                // standingLeft.
                                if (!spearman.isStandingLeft()) {
                                    spearman.setFrameOrder(Spearman.hitFrames);
                                    spearman.setStandingLeft(true);
                                    spearman.setPressed(false);
                                    spearman.setFocused(false);
                                    spearman.setSelected(false);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (archers.size() > 0) {
            // count the units already inside the map
            this.activeArchers = 0;
            Sprite sprite;
            for (int s = archers.size() - 1; s >= 0; s--) {
                if ((sprite = (Sprite) archers.elementAt(s)).getX() > 0 && sprite.getX() < FonFactory.getFirst().getMapWidth()) {
                    this.activeArchers++;
                }
            }
            // Same counting, start and entry rules as for spearmen; each archer uses the boom at
            // the same index as its projectile.
            for (int i = archers.size() - 1; i >= 0; i--) {
                Archer archer = (Archer) archers.elementAt(i);
                Boom boom = (Boom) booms.elementAt(i);
                if (this.activeArchers < this.maxArchers && !archer.isEnabled()) {
                    archer.setEnabled(true);
                    this.activeArchers++;
                }
                if (archer.isEnabled()) {
                    if (!archer.isPaused() && !archer.isMoving()) {
                        if (archer.isMovingRight()) {
                            archer.translate(archer.getOriginX() - 2, 0);
                            archer.setMoving(true);
                        }
                        if (archer.isMovingLeft()) {
                            archer.translate(-(FonFactory.getFirst().getMapWidth() - archer.getOriginX() - 2), 0);
                            archer.setMoving(true);
                        }
                    }
                    if (!archer.isPaused() && archer.isMoving()) {
                        if (archer.isMovingRight() && archer.getX() < archer.getOriginX()) {
                            archer.translate(1, 0);
                        }
                        if (archer.isMovingLeft() && archer.getX() > archer.getOriginX()) {
                            archer.translate(-1, 0);
                        }
                        // The archer stops at its origin or within 95 pixels of the hero, only
                        // while strictly inside the map. A right-mover then stands with
                        // standRightFrame, a left-mover with standLeftFrame.
                        if (archer.getX() == archer.getOriginX() || Math.abs(archer.getX() - GameWorld.getInstance().getHero().getX()) < this.archerRange / 10) {
                            if (archer.getX() < FonFactory.getFirst().getMapWidth() && archer.getX() > 0) {
                                archer.setPaused(true);
                                if (archer.isMovingRight()) {
                                    archer.setFrameOrder(Archer.standRightFrame);
                                }
                                if (archer.isMovingLeft()) {
                                    archer.setFrameOrder(Archer.standLeftFrame);
                                }
                            }
                        }
                    }
                    if (archer.isPaused()) {
                        int dist = Math.abs(GameWorld.getInstance().getHero().getCenterX() - archer.getCenterX());
                        int dirX = GameWorld.getInstance().getHero().getCenterX() - archer.getCenterX();
                        int angle = 360 - SpriteSheet.angle(GameWorld.getInstance().getHero().getCenterX(), GameWorld.getInstance().getHero().getCenterY(), archer.getCenterX(), archer.getCenterY());
                        // While the boom flies, it is turned toward its target and its heading is
                        // set to the current angle on every call. The aiming block below is
                        // skipped until the boom stops flying, so an archer never changes its aim
                        // state mid-flight.
                        boom.tick();
                        if (!boom.isFlying()) {
                            boom.setPosition(archer.getX(), archer.getY());
                        } else {
                            boom.faceTarget();
                            boom.setHeading(angle);
                        }
                        if (!boom.isFlying()) {
                            // With the hero to the right, an in-range angle falls into one of
                            // three bands: 160 and up, 120 to below 160, and 90 to below 120, each
                            // with its own aim animation. Example: at dist 300, angle 130 picks
                            // the middle band and 95 the steep one. Angle 80, or any dist of 950
                            // or more, falls to the standing branch.
                            if (dirX > 0) {
                                if (dist < this.archerRange && angle >= 160) {
                                    // Eight flags (frozen, stunned, burning, invisible, poisoned,
                                    // shielded, focused and standingLeft) are used here only as
                                    // exclusive latches for the eight aim and stand states. Each
                                    // branch sets one and clears the others, so the animation is
                                    // set once per change of state.
                                    if (!archer.isFrozen()) {
                                        archer.setFrameOrder(Archer.aimRightLevelFrames);
                                        archer.setFrozen(true);
                                        archer.setStunned(false);
                                        archer.setBurning(false);
                                        archer.setInvisible(false);
                                        archer.setPoisoned(false);
                                        archer.setShielded(false);
                                        archer.setFocused(false);
                                        archer.setStandingLeft(false);
                                        archer.setActive(false);
                                        boom.setFrameOrder(Boom.rightFrames);
                                    } else {
                                        // The level shot is released at frame 8, starting at the
                                        // archer's x plus the boom's speed and 7 pixels below the
                                        // archer's y, aimed at the hero's center.
                                        if (archer.getFrame() == 8 && !boom.isFlying() && boom.isFinished()) {
                                            boom.setPosition(archer.getX() + boom.getSpeed(), archer.getY() + 7);
                                            boom.setFlying(true);
                                            archer.setActive(false);
                                            boom.setTarget(GameWorld.getInstance().getHero().getCenterX(), GameWorld.getInstance().getHero().getCenterY());
                                        }
                                        if (archer.getFrame() == 0 && !boom.isFlying() && boom.isFinished()) {
                                            archer.setActive(true);
                                        }
                                    }
                                } else if (dist < this.archerRange && angle >= 120 && angle < 160) {
                                    if (!archer.isStunned()) {
                                        archer.setFrameOrder(Archer.aimRightMiddleFrames);
                                        archer.setFrozen(false);
                                        archer.setStunned(true);
                                        archer.setBurning(false);
                                        archer.setInvisible(false);
                                        archer.setPoisoned(false);
                                        archer.setShielded(false);
                                        archer.setFocused(false);
                                        archer.setStandingLeft(false);
                                        archer.setActive(false);
                                        boom.setFrameOrder(Boom.rightFrames);
                                    } else {
                                        if (archer.getFrame() == 8 && !boom.isFlying() && boom.isFinished()) {
                                            // The middle shot starts at the archer's right edge,
                                            // raised by the boom's current heading value.
                                            boom.setPosition(archer.getX() + archer.getWidth(), archer.getY() - boom.getHeading());
                                            boom.setFlying(true);
                                            archer.setActive(false);
                                            boom.setTarget(GameWorld.getInstance().getHero().getCenterX(), GameWorld.getInstance().getHero().getCenterY());
                                        }
                                        if (archer.getFrame() == 0 && !boom.isFlying() && boom.isFinished()) {
                                            archer.setActive(true);
                                        }
                                    }
                                } else if (dist < this.archerRange && angle >= 90 && angle < 120) {
                                    if (!archer.isBurning()) {
                                        archer.setFrameOrder(Archer.aimRightSteepFrames);
                                        archer.setFrozen(false);
                                        archer.setStunned(false);
                                        archer.setBurning(true);
                                        archer.setInvisible(false);
                                        archer.setPoisoned(false);
                                        archer.setShielded(false);
                                        archer.setFocused(false);
                                        archer.setStandingLeft(false);
                                        archer.setActive(false);
                                        boom.setFrameOrder(Boom.rightFrames);
                                    } else {
                                        if (archer.getFrame() == 8 && !boom.isFlying() && boom.isFinished()) {
                                            // The steep shot starts at the right edge minus half
                                            // the speed and 7 more pixels: with width 20 and speed
                                            // 10, that is 8 pixels right of the archer's x.
                                            boom.setPosition(archer.getX() + archer.getWidth() - boom.getSpeed() / 2 - 7, archer.getY() - boom.getHeading());
                                            boom.setFlying(true);
                                            archer.setActive(false);
                                            boom.setTarget(GameWorld.getInstance().getHero().getCenterX(), GameWorld.getInstance().getHero().getCenterY());
                                        }
                                        if (archer.getFrame() == 0 && !boom.isFlying() && boom.isFinished()) {
                                            archer.setActive(true);
                                        }
                                    }
                                } else {
                                    // The hero is to the right but no band matches: the archer
                                    // stands with standRightFrame, latched by focused.
                                    if (!archer.isFocused()) {
                                        archer.setFrameOrder(Archer.standRightFrame);
                                        archer.setFocused(true);
                                        archer.setStandingLeft(false);
                                        archer.setInvisible(false);
                                        archer.setPoisoned(false);
                                        archer.setShielded(false);
                                        archer.setFrozen(false);
                                        archer.setStunned(false);
                                        archer.setBurning(false);
                                    }
                                }
                            } else if (dirX < 0) {
                                // With the hero to the left, the bands are 20 and below, above 20
                                // up to 60, and above 60 to below 90. Angle 90 itself matches no
                                // band on either side.
                                if (dist < this.archerRange && angle <= 20) {
                                    if (!archer.isInvisible()) {
                                        archer.setFrameOrder(Archer.aimLeftLevelFrames);
                                        archer.setInvisible(true);
                                        archer.setPoisoned(false);
                                        archer.setShielded(false);
                                        archer.setFrozen(false);
                                        archer.setStunned(false);
                                        archer.setBurning(false);
                                        archer.setStandingLeft(false);
                                        archer.setFocused(false);
                                        archer.setActive(false);
                                        boom.setFrameOrder(Boom.leftFrames);
                                    } else {
                                        if (archer.getFrame() == 8 && !boom.isFlying() && boom.isFinished()) {
                                            // The left level shot starts speed pixels left of the
                                            // archer's x, 7 pixels below its y.
                                            boom.setPosition(archer.getX() - boom.getSpeed(), archer.getY() + 7);
                                            boom.setFlying(true);
                                            archer.setActive(false);
                                            boom.setTarget(GameWorld.getInstance().getHero().getCenterX(), GameWorld.getInstance().getHero().getCenterY());
                                        }
                                        if (archer.getFrame() == 0 && !boom.isFlying() && boom.isFinished()) {
                                            archer.setActive(true);
                                        }
                                    }
                                } else if (dist < this.archerRange && angle > 20 && angle <= 60) {
                                    if (!archer.isPoisoned()) {
                                        archer.setFrameOrder(Archer.aimLeftMiddleFrames);
                                        archer.setInvisible(false);
                                        archer.setPoisoned(true);
                                        archer.setShielded(false);
                                        archer.setFrozen(false);
                                        archer.setStunned(false);
                                        archer.setBurning(false);
                                        archer.setStandingLeft(false);
                                        archer.setFocused(false);
                                        archer.setActive(false);
                                        boom.setFrameOrder(Boom.leftFrames);
                                    } else {
                                        if (archer.getFrame() == 8 && !boom.isFlying() && boom.isFinished()) {
                                            boom.setPosition(archer.getX() - boom.getSpeed(), archer.getY() - boom.getHeading());
                                            boom.setFlying(true);
                                            archer.setActive(false);
                                            boom.setTarget(GameWorld.getInstance().getHero().getCenterX(), GameWorld.getInstance().getHero().getCenterY());
                                        }
                                        if (archer.getFrame() == 0 && !boom.isFlying() && boom.isFinished()) {
                                            archer.setActive(true);
                                        }
                                    }
                                } else if (dist < this.archerRange && angle > 60 && angle < 90) {
                                    if (!archer.isShielded()) {
                                        archer.setFrameOrder(Archer.aimLeftSteepFrames);
                                        archer.setInvisible(false);
                                        archer.setPoisoned(false);
                                        archer.setShielded(true);
                                        archer.setFrozen(false);
                                        archer.setStunned(false);
                                        archer.setBurning(false);
                                        archer.setStandingLeft(false);
                                        archer.setFocused(false);
                                        archer.setActive(false);
                                        boom.setFrameOrder(Boom.leftFrames);
                                    } else {
                                        if (archer.getFrame() == 8 && !boom.isFlying() && boom.isFinished()) {
                                            // The left steep shot starts speed pixels left of the
                                            // archer's center x rather than its left edge.
                                            boom.setPosition(archer.getCenterX() - boom.getSpeed(), archer.getY() - boom.getHeading());
                                            boom.setFlying(true);
                                            archer.setActive(false);
                                            boom.setTarget(GameWorld.getInstance().getHero().getCenterX(), GameWorld.getInstance().getHero().getCenterY());
                                        }
                                        if (archer.getFrame() == 0 && !boom.isFlying() && boom.isFinished()) {
                                            archer.setActive(true);
                                        }
                                    }
                                } else {
                                    // The hero is to the left but no band matches: the archer
                                    // stands with standLeftFrame, latched by standingLeft.
                                    if (!archer.isStandingLeft()) {
                                        archer.setFrameOrder(Archer.standLeftFrame);
                                        archer.setStandingLeft(true);
                                        archer.setFocused(false);
                                        archer.setInvisible(false);
                                        archer.setPoisoned(false);
                                        archer.setShielded(false);
                                        archer.setFrozen(false);
                                        archer.setStunned(false);
                                        archer.setBurning(false);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (catapults.size() > 0) {
            // count the units already inside the map
            this.activeCatapults = 0;
            Sprite sprite;
            for (int s = catapults.size() - 1; s >= 0; s--) {
                if ((sprite = (Sprite) catapults.elementAt(s)).getX() > 0 && sprite.getX() < FonFactory.getFirst().getMapWidth()) {
                    this.activeCatapults++;
                }
            }
            // Catapults follow the spearman pattern, with their ball at the same index. They
            // release at frame 5 instead of 8 and use their own angle limits.
            for (int i = catapults.size() - 1; i >= 0; i--) {
                Catapult catapult = (Catapult) catapults.elementAt(i);
                Ball ball = (Ball) balls.elementAt(i);
                if (this.activeCatapults < this.maxCatapults && !catapult.isEnabled()) {
                    catapult.setEnabled(true);
                    this.activeCatapults++;
                }
                if (catapult.isEnabled()) {
                    if (!catapult.isPaused() && !catapult.isMoving()) {
                        if (catapult.isMovingRight()) {
                            catapult.translate(catapult.getOriginX() - 2, 0);
                            catapult.setMoving(true);
                        }
                        if (catapult.isMovingLeft()) {
                            catapult.translate(-(FonFactory.getFirst().getMapWidth() - catapult.getOriginX() - 2), 0);
                            catapult.setMoving(true);
                        }
                    }
                    if (!catapult.isPaused() && catapult.isMoving()) {
                        if (catapult.isMovingRight() && catapult.getX() < catapult.getOriginX()) {
                            catapult.translate(1, 0);
                        }
                        if (catapult.isMovingLeft() && catapult.getX() > catapult.getOriginX()) {
                            catapult.translate(-1, 0);
                        }
                        // Both stop tests share one condition: origin reached or within
                        // catapultRange / 10 = 80 pixels of the hero's x, and in either case
                        // strictly inside the map.
                        if ((catapult.getX() == catapult.getOriginX() || Math.abs(catapult.getX() - GameWorld.getInstance().getHero().getX()) < this.catapultRange / 10)
                                && catapult.getX() < FonFactory.getFirst().getMapWidth() && catapult.getX() > 0) {
                            catapult.setPaused(true);
                            if (catapult.isMovingRight()) {
                                catapult.setFrameOrder(Catapult.STAND_RIGHT);
                            }
                            if (catapult.isMovingLeft()) {
                                catapult.setFrameOrder(Catapult.STAND_LEFT);
                            }
                        }
                    }
                    if (catapult.isPaused()) {
                        int dist = Math.abs(GameWorld.getInstance().getHero().getCenterX() - catapult.getCenterX());
                        int dirX = GameWorld.getInstance().getHero().getCenterX() - catapult.getCenterX();
                        int angle = 360 - SpriteSheet.angle(GameWorld.getInstance().getHero().getCenterX(), GameWorld.getInstance().getHero().getCenterY(), catapult.getCenterX(), catapult.getCenterY());
                        ball.tick();
                        if (!ball.isFlying()) {
                            ball.setPosition(catapult.getX(), catapult.getY());
                        } else {
                            ball.faceTarget();
                        }
                        if (dirX > 0) {
                            // The right throw needs the hero within 800 pixels and angle above
                            // 115; the left throw below needs angle below 65. So angles from 65 to
                            // 115 never trigger a throw and lead to a standing state instead.
                            if (dist < this.catapultRange && angle > 115) {
                                if (!catapult.isSelected()) {
                                    catapult.setFrameOrder(Catapult.THROW_RIGHT);
                                    catapult.setSelected(true);
                                    catapult.setFocused(false);
                                    catapult.setPressed(false);
                                    catapult.setStandingLeft(false);
                                    catapult.setActive(false);
                                    ball.setFrameOrder(Ball.stateIds);
                                } else {
                                    // The ball leaves speed pixels right of the catapult's x,
                                    // raised by the ball's elapsed value. It targets one hero
                                    // width beyond the hero's center: with center 100 and width 16
                                    // it aims at x 116.
                                    if (catapult.getFrame() == 5 && !ball.isFlying() && ball.isFinished()) {
                                        ball.setPosition(catapult.getX() + ball.getSpeed(), catapult.getY() - ball.getElapsed());
                                        ball.setFlying(true);
                                        catapult.setActive(false);
                                        ball.setTarget(GameWorld.getInstance().getHero().getCenterX() + GameWorld.getInstance().getHero().getWidth(), GameWorld.getInstance().getHero().getCenterY());
                                    }
                                    if (catapult.getFrame() == 0 && !ball.isFlying() && ball.isFinished()) {
                                        catapult.setActive(true);
                                    }
                                }
                            } else {
                                if (!catapult.isFocused()) {
                                    catapult.setFrameOrder(Catapult.STAND_RIGHT);
                                    catapult.setFocused(true);
                                    catapult.setSelected(false);
                                    catapult.setPressed(false);
                                    catapult.setStandingLeft(false);
                                }
                            }
                        } else if (dirX < 0) {
                            if (dist < this.catapultRange && angle < 65) {
                                if (!catapult.isPressed()) {
                                    catapult.setFrameOrder(Catapult.THROW_LEFT);
                                    catapult.setPressed(true);
                                    catapult.setStandingLeft(false);
                                    catapult.setFocused(false);
                                    catapult.setSelected(false);
                                    catapult.setActive(false);
                                    ball.setFrameOrder(Ball.stateIds);
                                } else {
                                    if (catapult.getFrame() == 5 && !ball.isFlying() && ball.isFinished()) {
                                        // The left throw starts speed pixels in from the
                                        // catapult's right edge and aims one hero width short of
                                        // the hero's center, x 84 in the same example.
                                        ball.setPosition(catapult.getX() + catapult.getWidth() - ball.getSpeed(), catapult.getY() - ball.getElapsed());
                                        ball.setFlying(true);
                                        catapult.setActive(false);
                                        ball.setTarget(GameWorld.getInstance().getHero().getCenterX() - GameWorld.getInstance().getHero().getWidth(), GameWorld.getInstance().getHero().getCenterY());
                                    }
                                    if (catapult.getFrame() == 0 && !ball.isFlying() && ball.isFinished()) {
                                        catapult.setActive(true);
                                    }
                                }
                            } else {
                                // The hero is to the left but out of range, or at angle 65 or
                                // more: the catapult stands with STAND_LEFT, latched by
                                // standingLeft.
                                if (!catapult.isStandingLeft()) {
                                    catapult.setFrameOrder(Catapult.STAND_LEFT);
                                    catapult.setStandingLeft(true);
                                    catapult.setFocused(false);
                                    catapult.setSelected(false);
                                    catapult.setPressed(false);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Fireballs are updated on every call, whether or not any enemy vector is empty, walking
        // from the last index down.
        Vector fireballs = GameWorld.getInstance().getFireballs();
        for (int t = fireballs.size() - 1; t >= 0; t--) {
            Fireball fireball = (Fireball) fireballs.elementAt(t);
            fireball.updateTracking();
        }
    }
}

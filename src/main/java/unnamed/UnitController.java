package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class UnitController {

    private int activeVehicles;
    private int activeTanks;
    private int activeTowers;
    private int activePlanes;
    private static UnitController instance;
    private int maxVehicles;
    private int maxTanks;
    private int maxTowers;
    private int maxPlanes;
    private int tankRange = 500;
    private int planeRange = 800;
    private int towerRange = 950;
    private int[] vehicleSpawns, tankSpawns, towerSpawns, planeSpawns;

    public UnitController() {
        this.activeVehicles = 0;
    }

    public static UnitController getInstance() {
        if (instance == null) {
            instance = new UnitController();
        }
        return instance;
    }

    public final void setSpawns(int[] vspawns, int[] tspawns, int[] wspawns, int[] pspawns) {
        vehicleSpawns = vspawns;
        tankSpawns = tspawns;
        towerSpawns = wspawns;
        planeSpawns = pspawns;
    }

    public final void loadLimits() {
        maxVehicles = vehicleSpawns[1];
        maxTanks = tankSpawns[1];
        maxTowers = towerSpawns[1];
        maxPlanes = planeSpawns[1];
    }

    public final void setMaxVehicles(int max) {
        if (max <= 5) {
            this.maxVehicles = max;
        }
    }

    public final int getMaxVehicles() {
        return this.maxVehicles;
    }

    public final void setMaxTanks(int max) {
        if (max <= 8) {
            this.maxTanks = max;
        }
    }

    public final int getMaxTanks() {
        return this.maxTanks;
    }

    public final void setMaxTowers(int max) {
        if (max <= 10) {
            this.maxTowers = max;
        }
    }

    public final int getMaxTowers() {
        return this.maxTowers;
    }

    public final void setMaxPlanes(int max) {
        if (max <= 4) {
            this.maxPlanes = max;
        }
    }

    public final int getMaxPlanes() {
        return this.maxPlanes;
    }

    public final void update() throws IOException, GameException {
        Vector peoples = GameWorld.getInstance().getPeoples();
        Vector tanks = GameWorld.getInstance().getSpearmen();
        Vector archers = GameWorld.getInstance().getArchers();
        Vector catapults = GameWorld.getInstance().getCatapults();
        Vector arrows = GameWorld.getInstance().getArrows();
        Vector balls = GameWorld.getInstance().getBalls();
        Vector booms = GameWorld.getInstance().getBooms();
        if (peoples.size() > 0) {
            // count the units already inside the map
            this.activeVehicles = 0;
            Sprite sprite;
            for (int s = peoples.size() - 1; s >= 0; s--) {
                if ((sprite = (Sprite) peoples.elementAt(s)).getX() > 0 && sprite.getX() < FonFactory.getFirst().getMapWidth()) {
                    this.activeVehicles++;
                }
            }
            for (int i = peoples.size() - 1; i >= 0; i--) {
                Enemy people = (Enemy) peoples.elementAt(i);
                if (this.activeVehicles < this.maxVehicles && !people.isMoving()) {
                    people.setMoving(true);
                    this.activeVehicles++;
                }
                if (people.isMoving()) {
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
                    if (people.isPaused() && BonusManager.getInstance().getActiveIndex() == i) {
                        people.chooseDirection();
                    }
                    if (people.isPaused() && people.isMoving()) {
                        people.bounce();
                    }
                }
            }
        }
        if (tanks.size() > 0) {
            // count the units already inside the map
            this.activeTanks = 0;
            Sprite sprite;
            for (int s = tanks.size() - 1; s >= 0; s--) {
                if ((sprite = (Sprite) tanks.elementAt(s)).getX() > 0 && sprite.getX() < FonFactory.getFirst().getMapWidth()) {
                    this.activeTanks++;
                }
            }
            for (int i = tanks.size() - 1; i >= 0; i--) {
                Character tank = (Character) tanks.elementAt(i);
                Chaser arrow = (Chaser) arrows.elementAt(i);
                if (this.activeTanks < this.maxTanks && !tank.isEnabled()) {
                    tank.setEnabled(true);
                    this.activeTanks++;
                }
                if (tank.isEnabled()) {
                    if (!tank.isPaused() && !tank.isMoving()) {
                        if (tank.isMovingRight()) {
                            tank.translate(tank.getOriginX() - 2, 0);
                            tank.setMoving(true);
                        }
                        if (tank.isMovingLeft()) {
                            tank.translate(-(FonFactory.getFirst().getMapWidth() - tank.getOriginX() - 2), 0);
                            tank.setMoving(true);
                        }
                    }
                    if (!tank.isPaused() && tank.isMoving()) {
                        if (tank.isMovingRight() && tank.getX() < tank.getOriginX()) {
                            tank.translate(1, 0);
                        }
                        if (tank.isMovingLeft() && tank.getX() > tank.getOriginX()) {
                            tank.translate(-1, 0);
                        }
                        if (tank.getX() == tank.getOriginX() || Math.abs(tank.getX() - GameWorld.getInstance().getHero().getX()) < this.tankRange / 10) {
                            if (tank.getX() < FonFactory.getFirst().getMapWidth() && tank.getX() > 0) {
                                tank.setPaused(true);
                                if (tank.isMovingRight()) {
                                    tank.setFrameOrder(Character.deadFrames);
                                }
                                if (tank.isMovingLeft()) {
                                    tank.setFrameOrder(Character.hitFrames);
                                }
                            }
                        }
                    }
                    if (tank.isPaused()) {
                        int dist = Math.abs(GameWorld.getInstance().getHero().getCenterX() - tank.getCenterX());
                        int dirX = GameWorld.getInstance().getHero().getCenterX() - tank.getCenterX();
                        int angle = 360 - SpriteSheet.angle(GameWorld.getInstance().getHero().getCenterX(), GameWorld.getInstance().getHero().getCenterY(), tank.getCenterX(), tank.getCenterY());
                        arrow.tick();
                        if (!arrow.isHalted()) {
                            arrow.setPosition(tank.getX(), tank.getY());
                        } else {
                            arrow.faceTarget();
                        }
                        if (dirX > 0) {
                            if (dist < this.tankRange && angle > 135) {
                                if (!tank.isSelected()) {
                                    tank.setFrameOrder(Character.jumpFrames);
                                    tank.setSelected(true);
                                    tank.setFocused(false);
                                    tank.setPressed(false);
                                    tank.setEnabled2(false);
                                    tank.setActive(false);
                                    arrow.setFrameOrder(Chaser.frameSequence);
                                } else {
                                    if (tank.getFrame() == 8 && !arrow.isHalted() && arrow.isFinished()) {
                                        arrow.setPosition(tank.getX() + tank.getWidth(), tank.getY() - arrow.getElapsed());
                                        arrow.setHalted(true);
                                        tank.setActive(false);
                                        arrow.setTarget(GameWorld.getInstance().getHero().getCenterX(), GameWorld.getInstance().getHero().getCenterY());
                                    }
                                    if (tank.getFrame() == 0 && !arrow.isHalted() && arrow.isFinished()) {
                                        tank.setActive(true);
                                    }
                                }
                            } else {
                                if (!tank.isFocused()) {
                                    tank.setFrameOrder(Character.deadFrames);
                                    tank.setFocused(true);
                                    tank.setSelected(false);
                                    tank.setPressed(false);
                                    tank.setEnabled2(false);
                                }
                            }
                        } else if (dirX < 0) {
                            if (dist < this.tankRange && angle < 45) {
                                if (!tank.isPressed()) {
                                    tank.setFrameOrder(Character.turnFrames);
                                    tank.setPressed(true);
                                    tank.setEnabled2(false);
                                    tank.setFocused(false);
                                    tank.setSelected(false);
                                    tank.setActive(false);
                                    arrow.setFrameOrder(Chaser.reverseFrames);
                                } else {
                                    if (tank.getFrame() == 8 && !arrow.isHalted() && arrow.isFinished()) {
                                        arrow.setPosition(tank.getX(), tank.getY() - arrow.getElapsed());
                                        arrow.setHalted(true);
                                        tank.setActive(false);
                                        arrow.setTarget(GameWorld.getInstance().getHero().getCenterX(), GameWorld.getInstance().getHero().getCenterY());
                                    }
                                    if (tank.getFrame() == 0 && !arrow.isHalted() && arrow.isFinished()) {
                                        tank.setActive(true);
                                    }
                                }
                            } else {
                                if (!tank.isEnabled2()) {
                                    tank.setFrameOrder(Character.hitFrames);
                                    tank.setEnabled2(true);
                                    tank.setPressed(false);
                                    tank.setFocused(false);
                                    tank.setSelected(false);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (archers.size() > 0) {
            // count the units already inside the map
            this.activeTowers = 0;
            Sprite sprite;
            for (int s = archers.size() - 1; s >= 0; s--) {
                if ((sprite = (Sprite) archers.elementAt(s)).getX() > 0 && sprite.getX() < FonFactory.getFirst().getMapWidth()) {
                    this.activeTowers++;
                }
            }
            for (int i = archers.size() - 1; i >= 0; i--) {
                Creature archer = (Creature) archers.elementAt(i);
                Flyer boom = (Flyer) booms.elementAt(i);
                if (this.activeTowers < this.maxTowers && !archer.isEnabled()) {
                    archer.setEnabled(true);
                    this.activeTowers++;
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
                        if (archer.getX() == archer.getOriginX() || Math.abs(archer.getX() - GameWorld.getInstance().getHero().getX()) < this.towerRange / 10) {
                            if (archer.getX() < FonFactory.getFirst().getMapWidth() && archer.getX() > 0) {
                                archer.setPaused(true);
                                if (archer.isMovingRight()) {
                                    archer.setFrameOrder(Creature.staticFrame);
                                }
                                if (archer.isMovingLeft()) {
                                    archer.setFrameOrder(Creature.singleFrame);
                                }
                            }
                        }
                    }
                    if (archer.isPaused()) {
                        int dist = Math.abs(GameWorld.getInstance().getHero().getCenterX() - archer.getCenterX());
                        int dirX = GameWorld.getInstance().getHero().getCenterX() - archer.getCenterX();
                        int angle = 360 - SpriteSheet.angle(GameWorld.getInstance().getHero().getCenterX(), GameWorld.getInstance().getHero().getCenterY(), archer.getCenterX(), archer.getCenterY());
                        boom.tick();
                        if (!boom.isHalted()) {
                            boom.setPosition(archer.getX(), archer.getY());
                        } else {
                            boom.faceTarget();
                            boom.setHeading(angle);
                        }
                        if (!boom.isHalted()) {
                            if (dirX > 0) {
                                if (dist < this.towerRange && angle >= 160) {
                                    if (!archer.isFrozen()) {
                                        archer.setFrameOrder(Creature.castFrames);
                                        archer.setFrozen(true);
                                        archer.setStunned(false);
                                        archer.setBurning(false);
                                        archer.setInvisible(false);
                                        archer.setPoisoned(false);
                                        archer.setShielded(false);
                                        archer.setFocused(false);
                                        archer.setEnabled2(false);
                                        archer.setActive(false);
                                        boom.setFrameOrder(Flyer.rightFrames);
                                    } else {
                                        if (archer.getFrame() == 8 && !boom.isHalted() && boom.isFinished()) {
                                            boom.setPosition(archer.getX() + boom.getSpeed(), archer.getY() + 7);
                                            boom.setHalted(true);
                                            archer.setActive(false);
                                            boom.setTarget(GameWorld.getInstance().getHero().getCenterX(), GameWorld.getInstance().getHero().getCenterY());
                                        }
                                        if (archer.getFrame() == 0 && !boom.isHalted() && boom.isFinished()) {
                                            archer.setActive(true);
                                        }
                                    }
                                } else if (dist < this.towerRange && angle >= 120 && angle < 160) {
                                    if (!archer.isStunned()) {
                                        archer.setFrameOrder(Creature.deathFrames);
                                        archer.setFrozen(false);
                                        archer.setStunned(true);
                                        archer.setBurning(false);
                                        archer.setInvisible(false);
                                        archer.setPoisoned(false);
                                        archer.setShielded(false);
                                        archer.setFocused(false);
                                        archer.setEnabled2(false);
                                        archer.setActive(false);
                                        boom.setFrameOrder(Flyer.rightFrames);
                                    } else {
                                        if (archer.getFrame() == 8 && !boom.isHalted() && boom.isFinished()) {
                                            boom.setPosition(archer.getX() + archer.getWidth(), archer.getY() - boom.getHeading());
                                            boom.setHalted(true);
                                            archer.setActive(false);
                                            boom.setTarget(GameWorld.getInstance().getHero().getCenterX(), GameWorld.getInstance().getHero().getCenterY());
                                        }
                                        if (archer.getFrame() == 0 && !boom.isHalted() && boom.isFinished()) {
                                            archer.setActive(true);
                                        }
                                    }
                                } else if (dist < this.towerRange && angle >= 90 && angle < 120) {
                                    if (!archer.isBurning()) {
                                        archer.setFrameOrder(Creature.idleFrames2);
                                        archer.setFrozen(false);
                                        archer.setStunned(false);
                                        archer.setBurning(true);
                                        archer.setInvisible(false);
                                        archer.setPoisoned(false);
                                        archer.setShielded(false);
                                        archer.setFocused(false);
                                        archer.setEnabled2(false);
                                        archer.setActive(false);
                                        boom.setFrameOrder(Flyer.rightFrames);
                                    } else {
                                        if (archer.getFrame() == 8 && !boom.isHalted() && boom.isFinished()) {
                                            boom.setPosition(archer.getX() + archer.getWidth() - boom.getSpeed() / 2 - 7, archer.getY() - boom.getHeading());
                                            boom.setHalted(true);
                                            archer.setActive(false);
                                            boom.setTarget(GameWorld.getInstance().getHero().getCenterX(), GameWorld.getInstance().getHero().getCenterY());
                                        }
                                        if (archer.getFrame() == 0 && !boom.isHalted() && boom.isFinished()) {
                                            archer.setActive(true);
                                        }
                                    }
                                } else {
                                    if (!archer.isFocused()) {
                                        archer.setFrameOrder(Creature.staticFrame);
                                        archer.setFocused(true);
                                        archer.setEnabled2(false);
                                        archer.setInvisible(false);
                                        archer.setPoisoned(false);
                                        archer.setShielded(false);
                                        archer.setFrozen(false);
                                        archer.setStunned(false);
                                        archer.setBurning(false);
                                    }
                                }
                            } else if (dirX < 0) {
                                if (dist < this.towerRange && angle <= 20) {
                                    if (!archer.isInvisible()) {
                                        archer.setFrameOrder(Creature.guardFrames);
                                        archer.setInvisible(true);
                                        archer.setPoisoned(false);
                                        archer.setShielded(false);
                                        archer.setFrozen(false);
                                        archer.setStunned(false);
                                        archer.setBurning(false);
                                        archer.setEnabled2(false);
                                        archer.setFocused(false);
                                        archer.setActive(false);
                                        boom.setFrameOrder(Flyer.leftFrames);
                                    } else {
                                        if (archer.getFrame() == 8 && !boom.isHalted() && boom.isFinished()) {
                                            boom.setPosition(archer.getX() - boom.getSpeed(), archer.getY() + 7);
                                            boom.setHalted(true);
                                            archer.setActive(false);
                                            boom.setTarget(GameWorld.getInstance().getHero().getCenterX(), GameWorld.getInstance().getHero().getCenterY());
                                        }
                                        if (archer.getFrame() == 0 && !boom.isHalted() && boom.isFinished()) {
                                            archer.setActive(true);
                                        }
                                    }
                                } else if (dist < this.towerRange && angle > 20 && angle <= 60) {
                                    if (!archer.isPoisoned()) {
                                        archer.setFrameOrder(Creature.jumpFrames2);
                                        archer.setInvisible(false);
                                        archer.setPoisoned(true);
                                        archer.setShielded(false);
                                        archer.setFrozen(false);
                                        archer.setStunned(false);
                                        archer.setBurning(false);
                                        archer.setEnabled2(false);
                                        archer.setFocused(false);
                                        archer.setActive(false);
                                        boom.setFrameOrder(Flyer.leftFrames);
                                    } else {
                                        if (archer.getFrame() == 8 && !boom.isHalted() && boom.isFinished()) {
                                            boom.setPosition(archer.getX() - boom.getSpeed(), archer.getY() - boom.getHeading());
                                            boom.setHalted(true);
                                            archer.setActive(false);
                                            boom.setTarget(GameWorld.getInstance().getHero().getCenterX(), GameWorld.getInstance().getHero().getCenterY());
                                        }
                                        if (archer.getFrame() == 0 && !boom.isHalted() && boom.isFinished()) {
                                            archer.setActive(true);
                                        }
                                    }
                                } else if (dist < this.towerRange && angle > 60 && angle < 90) {
                                    if (!archer.isShielded()) {
                                        archer.setFrameOrder(Creature.hurtFrames);
                                        archer.setInvisible(false);
                                        archer.setPoisoned(false);
                                        archer.setShielded(true);
                                        archer.setFrozen(false);
                                        archer.setStunned(false);
                                        archer.setBurning(false);
                                        archer.setEnabled2(false);
                                        archer.setFocused(false);
                                        archer.setActive(false);
                                        boom.setFrameOrder(Flyer.leftFrames);
                                    } else {
                                        if (archer.getFrame() == 8 && !boom.isHalted() && boom.isFinished()) {
                                            boom.setPosition(archer.getCenterX() - boom.getSpeed(), archer.getY() - boom.getHeading());
                                            boom.setHalted(true);
                                            archer.setActive(false);
                                            boom.setTarget(GameWorld.getInstance().getHero().getCenterX(), GameWorld.getInstance().getHero().getCenterY());
                                        }
                                        if (archer.getFrame() == 0 && !boom.isHalted() && boom.isFinished()) {
                                            archer.setActive(true);
                                        }
                                    }
                                } else {
                                    if (!archer.isEnabled2()) {
                                        archer.setFrameOrder(Creature.singleFrame);
                                        archer.setEnabled2(true);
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
            this.activePlanes = 0;
            Sprite sprite;
            for (int s = catapults.size() - 1; s >= 0; s--) {
                if ((sprite = (Sprite) catapults.elementAt(s)).getX() > 0 && sprite.getX() < FonFactory.getFirst().getMapWidth()) {
                    this.activePlanes++;
                }
            }
            for (int i = catapults.size() - 1; i >= 0; i--) {
                Plane catapult = (Plane) catapults.elementAt(i);
                Walker ball = (Walker) balls.elementAt(i);
                if (this.activePlanes < this.maxPlanes && !catapult.isEnabled()) {
                    catapult.setEnabled(true);
                    this.activePlanes++;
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
                        if ((catapult.getX() == catapult.getOriginX() || Math.abs(catapult.getX() - GameWorld.getInstance().getHero().getX()) < this.planeRange / 10)
                                && catapult.getX() < FonFactory.getFirst().getMapWidth() && catapult.getX() > 0) {
                            catapult.setPaused(true);
                            if (catapult.isMovingRight()) {
                                catapult.setFrameOrder(Plane.FLY_RIGHT);
                            }
                            if (catapult.isMovingLeft()) {
                                catapult.setFrameOrder(Plane.FLY_LEFT);
                            }
                        }
                    }
                    if (catapult.isPaused()) {
                        int dist = Math.abs(GameWorld.getInstance().getHero().getCenterX() - catapult.getCenterX());
                        int dirX = GameWorld.getInstance().getHero().getCenterX() - catapult.getCenterX();
                        int angle = 360 - SpriteSheet.angle(GameWorld.getInstance().getHero().getCenterX(), GameWorld.getInstance().getHero().getCenterY(), catapult.getCenterX(), catapult.getCenterY());
                        ball.tick();
                        if (!ball.isHalted()) {
                            ball.setPosition(catapult.getX(), catapult.getY());
                        } else {
                            ball.faceTarget();
                        }
                        if (dirX > 0) {
                            if (dist < this.planeRange && angle > 115) {
                                if (!catapult.isSelected()) {
                                    catapult.setFrameOrder(Plane.TURN_RIGHT);
                                    catapult.setSelected(true);
                                    catapult.setFocused(false);
                                    catapult.setPressed(false);
                                    catapult.setEnabled2(false);
                                    catapult.setActive(false);
                                    ball.setFrameOrder(Walker.stateIds);
                                } else {
                                    if (catapult.getFrame() == 5 && !ball.isHalted() && ball.isFinished()) {
                                        ball.setPosition(catapult.getX() + ball.getSpeed(), catapult.getY() - ball.getElapsed());
                                        ball.setHalted(true);
                                        catapult.setActive(false);
                                        ball.setTarget(GameWorld.getInstance().getHero().getCenterX() + GameWorld.getInstance().getHero().getWidth(), GameWorld.getInstance().getHero().getCenterY());
                                    }
                                    if (catapult.getFrame() == 0 && !ball.isHalted() && ball.isFinished()) {
                                        catapult.setActive(true);
                                    }
                                }
                            } else {
                                if (!catapult.isFocused()) {
                                    catapult.setFrameOrder(Plane.FLY_RIGHT);
                                    catapult.setFocused(true);
                                    catapult.setSelected(false);
                                    catapult.setPressed(false);
                                    catapult.setEnabled2(false);
                                }
                            }
                        } else if (dirX < 0) {
                            if (dist < this.planeRange && angle < 65) {
                                if (!catapult.isPressed()) {
                                    catapult.setFrameOrder(Plane.TURN_LEFT);
                                    catapult.setPressed(true);
                                    catapult.setEnabled2(false);
                                    catapult.setFocused(false);
                                    catapult.setSelected(false);
                                    catapult.setActive(false);
                                    ball.setFrameOrder(Walker.stateIds);
                                } else {
                                    if (catapult.getFrame() == 5 && !ball.isHalted() && ball.isFinished()) {
                                        ball.setPosition(catapult.getX() + catapult.getWidth() - ball.getSpeed(), catapult.getY() - ball.getElapsed());
                                        ball.setHalted(true);
                                        catapult.setActive(false);
                                        ball.setTarget(GameWorld.getInstance().getHero().getCenterX() - GameWorld.getInstance().getHero().getWidth(), GameWorld.getInstance().getHero().getCenterY());
                                    }
                                    if (catapult.getFrame() == 0 && !ball.isHalted() && ball.isFinished()) {
                                        catapult.setActive(true);
                                    }
                                }
                            } else {
                                if (!catapult.isEnabled2()) {
                                    catapult.setFrameOrder(Plane.FLY_LEFT);
                                    catapult.setEnabled2(true);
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
        Vector towers = GameWorld.getInstance().getFireTowers();
        for (int t = towers.size() - 1; t >= 0; t--) {
            Projectile tower = (Projectile) towers.elementAt(t);
            tower.updateTracking();
        }
    }
}

/*
 * Drives combat, shooting, the shop and game over by calling GameScene.tick directly, one tick at
 * a time. start pauses the canvas loop first, so only the test advances the game, then makes a new
 * scene and keeps the world and hero singletons in fields. Most tests first tick 150 times with
 * the hero far right at x 700, so enemies reach their posts before the checks. Units are placed by
 * hand, and the tick helper resets the hero's place, health and hit flag each tick, so outcomes do
 * not hang on enemy attacks. The shop is opened through the roll screen, run briefly by the canvas
 * loop, then driven with key.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.rennolix.efw.manager.EMidlet;

import java.util.Vector;

import javax.microedition.lcdui.game.GameCanvas;

import org.junit.Before;
import org.junit.Test;

/**
 * Issue 6: units, shooting, combat, shop and game over, played tick by tick
 * through GameScene.tick() with the canvas loop paused.
 */
public class UnitsTest extends GameHarness {

    private GameScene scene;
    private GameWorld world;
    private PlayerAnimator hero;

    @Before
    public void start() throws Exception {
        play();
        // Pausing and waiting lets the canvas loop stop, so ticks below are not mixed with ticks
        // from the loop.
        EMidlet.getInstance().gameCanvas.setPaused(true);
        Thread.sleep(100);
        scene = new GameScene();
        world = GameWorld.getInstance();
        hero = world.getHero();
    }

    /** Ticks with the hero kept at (x, 240), unhurt and not blinking. */
    private void tick(int times, int x) {
        // Resets the hero before each tick, so enemies cannot kill or push him during warm-up.
        for (int i = 0; i < times; i++) {
            hero.setPosition(x, 240);
            hero.setHealth(hero.getMaxHealth());
            hero.setHit(false);
            scene.tick();
        }
    }

    /**
     * Returns the first enabled unit in the list, or null if none is enabled.
     */
    private static Enemy enabled(Vector units) {
        for (int i = 0; i < units.size(); i++) {
            if (((Enemy) units.elementAt(i)).isEnabled()) {
                return (Enemy) units.elementAt(i);
            }
        }
        return null;
    }

    @Test
    public void enemiesWalkToTheirPostsFromBothEdgesAndMoreComeWithKills() {
        tick(150, 700);
        Enemy archer = enabled(world.getArchers());
        Enemy catapult = (Enemy) world.getCatapults().elementAt(1);
        // The catapult comes from the right and the archer from the left.
        assertTrue(catapult.isMovingLeft() && archer.isMovingRight());
        assertTrue(catapult.isPaused() && catapult.getX() == catapult.getOriginX());
        assertTrue(archer.isPaused());                          // at its post, or nearer the hero
        Enemy peasant = enabled(world.getPeoples());
        int post = peasant.getOriginX();
        // Up to 2000 ticks for a random wander to move the peasant off its post.
        for (int i = 0; i < 2000 && peasant.getX() == post; i++) {
            tick(1, 700);                                       // till the wander picks it
        }
        assertTrue(peasant.isPaused() && peasant.getX() != post);
        int max = UnitController.getInstance().getMaxPeople();
        // Six kills, each made by placing a peasant on the hero at x 150, should raise the people
        // limit by exactly one.
        for (int k = 0; k < 6; k++) {
            peasant = enabled(world.getPeoples());
            peasant.setPosition(150, 240);
            tick(1, 150);
        }
        assertEquals(max + 1, UnitController.getInstance().getMaxPeople());
    }

    @Test
    public void unitsShootAtTheHeroInRangeAndFireballsChaseAndGoHome() {
        tick(150, 700);
        // The first fireball's x after warm-up is its home.
        Fireball fireball = (Fireball) world.getFireballs().elementAt(0);
        int homeX = fireball.getX();
        tick(5, homeX + 100);
        assertTrue(fireball.getX() > homeX);
        // Without tracking, the fireball must return to home within 100 ticks and stay visible.
        fireball.setTracking(false);
        for (int i = 0; i < 100 && fireball.getX() != homeX; i++) {
            tick(1, homeX + 100);
        }
        assertEquals(homeX, fireball.getX());
        assertTrue(fireball.visible);
        Enemy spearman = enabled(world.getSpearmen());
        // Arrows are paired with spearmen by list index.
        Arrow arrow = (Arrow) world.getArrows().elementAt(world.getSpearmen().indexOf(spearman));
        int x = spearman.getX() - 120;
        // The hero stands 120 to the left; up to 400 ticks are allowed until the arrow flies and
        // has passed to the left of its spearman.
        for (int i = 0; i < 400 && !(arrow.isFlying() && arrow.getX() < spearman.getX()); i++) {
            tick(1, x);
        }
        int arrowX = arrow.getX();
        tick(3, x);
        assertTrue(arrow.getX() < arrowX);
    }

    /** Moves the peasants but one out of the hero's way for the next tick. */
    private void clear(Enemy keep) {
        // Other peasants go to x -100, so only keep can touch the hero; with null all of them
        // move.
        for (int i = 0; i < world.getPeoples().size(); i++) {
            if (world.getPeoples().elementAt(i) != keep) {
                ((Enemy) world.getPeoples().elementAt(i)).setPosition(-100, 256);
            }
        }
    }

    @Test
    public void touchedUnitsPayForTheFirstUpgradeAndAHitCostsTheHero() throws Exception {
        tick(150, 700);
        // Kills peasants until the hero has 750 gold, what the first shop tier costs, bounded by
        // 100 rounds.
        for (int k = 0; k < 100 && hero.getGold() < 750; k++) {
            Enemy peasant = enabled(world.getPeoples());
            int value = peasant.getHealth();
            int score = hero.getScore();
            clear(peasant);
            peasant.setPosition(150, 240);
            hero.setPosition(150, 240);
            hero.setHit(false);
            scene.tick();
            // A touch adds half the peasant's health to the score: health 40 gives 20 points.
            assertEquals(score + value / 2, hero.getScore());
            assertTrue(world.getDigitDisplay().items.size() > 0);
            assertEquals(150, world.getDeadSprite().getX());
            // The killed peasant is sent back to within 2 pixels of its post.
            assertTrue(Math.abs(peasant.getX() - peasant.getOriginX()) <= 2);
        }

        Enemy spearman = enabled(world.getSpearmen());
        Arrow arrow = (Arrow) world.getArrows().elementAt(world.getSpearmen().indexOf(spearman));
        hero.setPosition(300, 240);
        hero.setHealth(500);
        hero.setEnergy(-1);
        hero.setHit(false);
        // An arrow placed in flight just beside the hero must hit on the next tick.
        arrow.setFlying(true);
        arrow.setPosition(hero.getX() + 10, hero.getY() + 10);
        clear(null);
        scene.tick();
        assertTrue(hero.getHealth() < 500);
        // The hit must hurt, push the hero aside and make him blink.
        assertTrue(hero.getX() != 300);
        assertTrue(Hero.getInstance().isBlinking());
        int gold = hero.getGold();
        openShop();
        key(GameCanvas.RIGHT_PRESSED);
        // The first RIGHT in the shop buys the first tier for 750.
        assertEquals(gold - 750, hero.getGold());
    }

    @Test
    public void theShotDamagesACrystalTowerAndItsLastStateRemovesTheFireball() {
        Tower tower = (Tower) world.getTowers().elementAt(0);
        Shot shot = world.getShot();
        int fireballs = world.getFireballs().size();
        // At full health the tower is in state 0.
        tower.updateHealthState();
        assertEquals(0, tower.getState());
        hero.setPosition(tower.getX() - 100, 240);
        shot.update();
        shot.setPosition(tower.getX(), tower.getY());
        scene.tick();
        assertEquals(tower.getX(), world.getExplosionSprite().getX());
        // With 1 health left, the next shot hit brings the tower to state 3 and removes one
        // fireball.
        tower.setHealth(1);
        shot.update();
        shot.setPosition(tower.getX(), tower.getY());
        scene.tick();
        scene.tick();
        assertEquals(3, tower.getState());
        assertEquals(fireballs - 1, world.getFireballs().size());
    }

    @Test
    public void theFlameHelperComesAndKillsAUnit() {
        tick(150, 700);
        Enemy peasant = enabled(world.getPeoples());
        int kills = StageUpdater.getInstance().getScore();
        // A bonus of 3000 should bring the flame helper within five ticks.
        BonusManager.getInstance().addBonus(3000);
        for (int i = 0; i < 5 && !world.getFlameSprite().visible; i++) {
            tick(1, 700);
        }
        assertTrue(world.getFlameSprite().visible);
        // A peasant placed on the flame dies, so the kill count rises and it goes back near its
        // post.
        peasant.setPosition(world.getFlameSprite().getX(), world.getFlameSprite().getY());
        scene.tick();
        assertTrue(StageUpdater.getInstance().getScore() > kills);
        assertTrue(Math.abs(peasant.getX() - peasant.getOriginX()) <= 2);
        BonusManager.getInstance().addBonus(10);
    }

    private static void key(int action) throws InterruptedException {
        // One update with the key, then five with no key, so the roll screen handles the press
        // before the next check.
        RollScreen.getInstance().update(action);
        for (int i = 0; i < 5; i++) {
            RollScreen.getInstance().update(0);
        }
    }

    /** Opens the shop with the left soft key and lets it roll out, as the running game does. */
    private static void openShop() throws Exception {
        // The left soft key starts the roll.
        press(-6);
        assertTrue(RollScreen.getInstance().isRolling());
        // The canvas loop runs the roll until it reaches 66 percent, then is paused again.
        EMidlet.getInstance().gameCanvas.setPaused(false);
        waitFor(new Check() {
            public boolean ok() {
                return RollScreen.getInstance().getRollProgress() == 66;
            }
        });
        EMidlet.getInstance().gameCanvas.setPaused(true);
        Thread.sleep(100);
    }

    @Test
    public void theShopSellsTiersForGoldPausesPlayAndChangesTheSkin() throws Exception {
        openShop();
        int y = hero.getY();
        scene.tick();
        // An open shop halts play, so a tick must not move the hero.
        assertEquals(y, hero.getY());
        int speed = hero.getSpeed();
        int damage = world.getShot().getValue();
        for (int row = 0; row < 4; row++) {
            // LEFT on a tier not bought must change nothing, row by row down all four rows.
            key(GameCanvas.LEFT_PRESSED);                       // nothing bought: nothing changes
            key(GameCanvas.DOWN_PRESSED);
        }
        assertEquals(speed, hero.getSpeed());
        assertEquals(damage, world.getShot().getValue());
        for (int row = 0; row < 4; row++) {
            key(GameCanvas.UP_PRESSED);
        }
        // 749 gold is one short of the 750 tier, so RIGHT buys nothing.
        hero.addGold(749 - hero.getGold());
        key(GameCanvas.RIGHT_PRESSED);
        assertEquals(749, hero.getGold());
        hero.addGold(1);
        key(GameCanvas.RIGHT_PRESSED);
        assertEquals(0, hero.getGold());
        // 2500 buys the next tier down to 0, and LEFT sells it back for the full 2500.
        hero.addGold(2500);
        key(GameCanvas.RIGHT_PRESSED);
        assertEquals(0, hero.getGold());
        key(GameCanvas.LEFT_PRESSED);
        assertEquals(2500, hero.getGold());
        key(GameCanvas.RIGHT_PRESSED);
        // 9750 gold: 5000 for the next first-row tier, 750 for each of the three lower rows, then
        // 2500 for the last row's next tier, ending at 0.
        hero.addGold(5000 + 3 * 750 + 2500);
        key(GameCanvas.RIGHT_PRESSED);
        for (int row = 0; row < 3; row++) {
            key(GameCanvas.DOWN_PRESSED);
            key(GameCanvas.RIGHT_PRESSED);
        }
        key(GameCanvas.RIGHT_PRESSED);
        assertEquals(0, hero.getGold());
        // FIRE closes the shop and swaps the hero for a new skin object with the upgraded stats.
        key(GameCanvas.FIRE_PRESSED);
        assertFalse(RollScreen.getInstance().isRolling());
        assertNotSame(hero, world.getHero());
        assertTrue(ImageCache.getInstance().get("/project/images/hero2.png") != null);
        PlayerAnimator skin = world.getHero();
        assertEquals(15, skin.getSpeed());
        skin.setHealth(500);
        skin.setEnergy(-1);
        skin.addScore(-30);
        // A hit of 30 costs only 5 health with the armor bought.
        assertEquals(495, skin.getHealth());
    }

    @Test
    public void gameOverShowsThisGamesScoreUnderABetterBest() throws Exception {
        // A stored best of 900000 is far above this game's score, so the best label must show it.
        EMidlet.getInstance().getSettings().put(new SettingEntry("scorelevel2", "900000"));
        tick(150, 700);
        Enemy peasant = enabled(world.getPeoples());
        peasant.setPosition(150, 240);
        tick(1, 150);
        // One kill makes this game's score 1000.
        final int score = StageUpdater.getInstance().getScore() * 1000;
        hero.setHealth(0);
        scene.tick();
        waitFor(new Check() {
            public boolean ok() {
                return ComponentList.getInstance().getCurrentScreen() == ComponentList.getInstance().getScreen("gameoverscreen");
            }
        });
        GameScreen over = ComponentList.getInstance().getScreen("gameoverscreen");
        assertEquals(String.valueOf(score), UiTest.field(over.getComponent("score"), "text"));
        assertEquals("Best Score: 900000", UiTest.field(over.getComponent("best"), "text"));
        // Removes the stored best so later games are not affected.
        EMidlet.getInstance().getSettings().remove("scorelevel2");
    }

    @Test
    public void armorLessensHitsAndHealthOverfullGoesToEnergy() {
        hero.setArmor(0);
        hero.setMaxEnergy(1000);
        hero.setHealth(400);
        hero.setEnergy(-1);
        hero.addScore(-30);
        // With no armor, a hit of 30 costs 30 health: 400 to 370.
        assertEquals(370, hero.getHealth());
        hero.setArmor(25);
        // Armor 25 cuts a hit of 30 to 5: 370 to 365.
        hero.addScore(-30);
        assertEquals(365, hero.getHealth());
        int score = hero.getScore();
        hero.addScore(-20);                                     // less than the armor: no change
        assertEquals(365, hero.getHealth());
        hero.addScore(-1);
        assertEquals(364, hero.getHealth());
        hero.addScore(40);
        // A gain of 40 adds 40 health and 20 score.
        assertEquals(404, hero.getHealth());                    // the whole gain, half of it to the score
        assertEquals(score + 20, hero.getScore());
        hero.setArmor(0);
        hero.setHealth(1000);
        // Energy 3 takes the first 3 of the next hit.
        hero.setEnergy(3);
        hero.addScore(-10);                                     // beyond the energy left: health pays the rest
        assertEquals(993, hero.getHealth());
        // Energy is now spent, so the whole 10 comes from health: 993 to 983.
        hero.addScore(-10);
        assertEquals(983, hero.getHealth());
    }
}

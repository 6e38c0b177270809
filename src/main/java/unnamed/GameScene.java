/*
 * Drives one game scene through phase numbers read from GamePhase. Phase 0 loads the project table
 * and the per-level enemy counts, phase 1 shows a plain screen, and phase 2 hands those counts to
 * UnitController, loads the level and runs the per-frame simulation. update, keyPressed, paint and
 * tick all branch on that same phase value, and the enemy-count arrays filled while in phase 0 are
 * consumed and set to null in phase 2, so phase 0 must be reached before phase 2. tick reads key
 * states, drives the hero, updates every unit and effect, and opens the game-over menu once hero
 * health drops to zero. paint draws the scrolling layers back to front, then towers, the roll
 * screen and the status panel.
 */
package unnamed;

import com.rennolix.efw.manager.CommandHandler;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Scene;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScene extends Scene {

    /**
     * Set to 0 when a level is skipped from the key handler, or to the stage score times 1000 at
     * game over; in both cases it is saved through saveLevelScore.
     */
    private int score;
    /**
     * These four arrays are indexed by level number from 1 to levelCount, so index 0 stays unused
     * and each array has levelCount + 1 slots.
     */
    private int[] firstEnemyCounts;
    private int[] secondEnemyCounts;
    private int[] thirdEnemyCounts;
    private int[] fourthEnemyCounts;
    /**
     * count of levels
     */
    private int levelCount;

    /**
     * constructor
     */
    public GameScene() {
        // With 2 levels each count array has 3 slots, and the config keys read are enemiesCount1
        // and enemiesCount2.
        levelCount = 2;
    }

    public void update() {
        // make sure the game state exists
        GameState.getInstance();
        // update game state
        GameState.getInstance().setViewWidth(Screen.getInstance().getViewWidth());
        // The view size is copied into GameState on every update, before any loading, so code
        // reading GameState sees the current screen size.
        GameState.getInstance().setViewHeight(Screen.getInstance().getViewHeight());
        // load debug flag
        try {
            // A failure here is only printed; the update carries on with the phase work below.
            GameState.getInstance().loadDebugFlag();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GameException e) {
            e.printStackTrace();

        }
        // load resources
        if (GamePhase.getInstance().getPhase() == 0) {
            try {
                // This block runs on every update call while the phase is 0. If the table load
                // throws, the arrays are not reallocated on that call and keep their previous
                // value.
                TableReader.getInstance().load("/res/xml/project/project.xml");
                this.firstEnemyCounts = new int[this.levelCount + 1];
                this.secondEnemyCounts = new int[this.levelCount + 1];
                this.thirdEnemyCounts = new int[this.levelCount + 1];
                this.fourthEnemyCounts = new int[this.levelCount + 1];
                for (int i = 1; i <= this.levelCount; i++) {
                    // The second argument, 1 to 4, picks which array gets the value. For example,
                    // i = 2 reads key "enemiesCount2" four times, once per array.
                    this.firstEnemyCounts[i] = Config.getInstance().getConfigInt(1, 1, "enemiesCount" + i);
                    this.secondEnemyCounts[i] = Config.getInstance().getConfigInt(1, 2, "enemiesCount" + i);
                    this.thirdEnemyCounts[i] = Config.getInstance().getConfigInt(1, 3, "enemiesCount" + i);
                    this.fourthEnemyCounts[i] = Config.getInstance().getConfigInt(1, 4, "enemiesCount" + i);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (GameException e) {
                e.printStackTrace();

            }
        }
        if (GamePhase.getInstance().getPhase() == 2) {
            try {
                // The counts are passed first and then set to null, so later phase-2 updates pass
                // null arrays to setSpawns.
                UnitController.getInstance().setSpawns(this.firstEnemyCounts, this.secondEnemyCounts, this.thirdEnemyCounts, this.fourthEnemyCounts);
                GameWorld.getInstance().loadLevel();
                this.firstEnemyCounts = null;
                this.secondEnemyCounts = null;
                this.thirdEnemyCounts = null;
                this.fourthEnemyCounts = null;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (GameException e) {
                e.printStackTrace();

            }
        }
        GameState.getInstance();
    }

    public void keyPressed(int key) {
        // Keys -203, 205 and 225 are handled only before phase 2.
        if (GamePhase.getInstance().getPhase() < 2) {
            CommandHandler openMenu;
            switch (key) {
                case -203:
                case 205:
                case 225:
                    SoundManager.getInstance().closeAll();
                    // The setting stores lastLevel before the increment on the next line. For
                    // example, with lastLevel at 3 the saved entry is "3" and the field becomes 4.
                    EMidlet.getInstance().getSettings().put(new SettingEntry("lastlevel", Integer.toString(((GrolakMidlet) GrolakMidlet.getInstance()).lastLevel)));
                    ((GrolakMidlet) GrolakMidlet.getInstance()).lastLevel++;
                    score = 0;
                    // A score of 0 is saved under the current phase number, then the
                    // SETCURRENTLEVEL command with argument "2" is run.
                    GameState.getInstance().saveLevelScore(GamePhase.getInstance().getPhase(), score);
                    openMenu = new CommandHandler(this, "SETCURRENTLEVEL", "2");
                    openMenu.execute();
                    GameState.getInstance();
                    break;
            }
        }
        // Key 212 starts the roll screen only when it is not already rolling, and it clears the
        // sound flag. tick takes its roll-screen-only branch while that flag is false.
        if (GamePhase.getInstance().getPhase() >= 2) {
            switch (key) {
                case 212:
                    if (!RollScreen.getInstance().isRolling()) {
                        RollScreen.getInstance().setRolling(true);
                        GameState.getInstance().setSoundEnabled(false);
                        return;
                    }
                    break;
            }
        }
    }

    public void paint(Graphics grphcs) {
        // canvas layer - translate to required corner
        grphcs.translate(((Screen.getInstance().getCanvasWidth() - Screen.getInstance().getViewWidth()) / 2), ((Screen.getInstance().getCanvasHeight() - Screen.getInstance().getViewHeight()) / 2));
        // Phases 0 and 1 draw a full-screen fill, plus the comic image in phase 0, and return
        // before any world object is touched.
        if (GamePhase.getInstance().getPhase() == 0) {
            grphcs.setColor(0xCC0000); // red
            grphcs.fillRect(0, 0, Screen.getInstance().getCanvasWidth(), Screen.getInstance().getCanvasHeight());
            // get the image
            grphcs.drawImage(ImageCache.getInstance().get("/project/images/comics/comics.png"), 0, 0, 0);
            return;
        } else if (GamePhase.getInstance().getPhase() == 1) {
            grphcs.setColor(0x00FF00); // green
            grphcs.fillRect(0, 0, Screen.getInstance().getCanvasWidth(), Screen.getInstance().getCanvasHeight());
            return;
        }
        // clear canvas
        grphcs.setColor(0);
        grphcs.fillRect(0, 0, Screen.getInstance().getCanvasWidth(), Screen.getInstance().getCanvasHeight());
        InstanceHolder.getInstance();
        // paint layers here (back to front)
        int fonCount = GameWorld.getInstance().getFonCount();
        int heroX = GameWorld.getInstance().getHero().getX();
        int heroY = GameWorld.getInstance().getHero().getY();
        switch (fonCount) {
            case 1:
                // set camera
                ScrollLayer.getLayer1().setSize(heroX, heroY);
                ScrollLayer.getLayer1().paint(grphcs, 0, 0);
                // set camera
                ScrollLayer.getLayer1().draw(ScrollLayer.getLayer1().getX(), ScrollLayer.getLayer1().getY(), GameState.getInstance().getViewWidth(), GameState.getInstance().getViewHeight());
                break;
            case 2:
                // set camera and paint
                ScrollLayer.getLayer2().setSize(heroX / 3, heroY / 3);
                ScrollLayer.getLayer2().paint(grphcs, 0, 0);
                ScrollLayer.getLayer2().draw(ScrollLayer.getLayer2().getX(), ScrollLayer.getLayer2().getY(), GameState.getInstance().getViewWidth(), GameState.getInstance().getViewHeight());
                // set camera and paint
                ScrollLayer.getLayer1().setSize(heroX, heroY);
                ScrollLayer.getLayer1().paint(grphcs, 0, 0);
                ScrollLayer.getLayer1().draw(ScrollLayer.getLayer1().getX(), ScrollLayer.getLayer1().getY(), GameState.getInstance().getViewWidth(), GameState.getInstance().getViewHeight());
                break;
            case 3:
                // set camera and paint
                ScrollLayer.getLayer4().setSize(0, 0);
                ScrollLayer.getLayer4().paint(grphcs, 0, 0);
                ScrollLayer.getLayer4().draw(ScrollLayer.getLayer4().getX(), ScrollLayer.getLayer4().getY(), GameState.getInstance().getViewWidth(), GameState.getInstance().getViewHeight());
                // set camera and paint
                ScrollLayer.getLayer2().setSize(heroX / 3, heroY / 3);
                ScrollLayer.getLayer2().paint(grphcs, 0, 0);
                ScrollLayer.getLayer2().draw(ScrollLayer.getLayer2().getX(), ScrollLayer.getLayer2().getY(), GameState.getInstance().getViewWidth(), GameState.getInstance().getViewHeight());
                // set camera and paint
                ScrollLayer.getLayer1().setSize(heroX, heroY);
                ScrollLayer.getLayer1().paint(grphcs, 0, 0);
                ScrollLayer.getLayer1().draw(ScrollLayer.getLayer1().getX(), ScrollLayer.getLayer1().getY(), GameState.getInstance().getViewWidth(), GameState.getInstance().getViewHeight());
                break;
            case 4:
                // set camera and paint
                ScrollLayer.getLayer3().setSize(0, 0);
                ScrollLayer.getLayer3().paint(grphcs, 0, 0);
                ScrollLayer.getLayer3().draw(ScrollLayer.getLayer3().getX(), ScrollLayer.getLayer3().getY(), GameState.getInstance().getViewWidth(), GameState.getInstance().getViewHeight());
                // set camera and paint
                ScrollLayer.getLayer4().setSize(0, 0);
                ScrollLayer.getLayer4().paint(grphcs, 0, 0);
                ScrollLayer.getLayer4().draw(ScrollLayer.getLayer4().getX(), ScrollLayer.getLayer4().getY(), GameState.getInstance().getViewWidth(), GameState.getInstance().getViewHeight());
                // set camera and paint
                ScrollLayer.getLayer2().setSize(heroX / 2, heroY / 2);
                ScrollLayer.getLayer2().paint(grphcs, 0, 0);
                ScrollLayer.getLayer2().draw(ScrollLayer.getLayer2().getX(), ScrollLayer.getLayer2().getY(), GameState.getInstance().getViewWidth(), GameState.getInstance().getViewHeight());
                // set camera and paint
                ScrollLayer.getLayer1().setSize(heroX, heroY);
                ScrollLayer.getLayer1().paint(grphcs, 0, 0);
                ScrollLayer.getLayer1().draw(ScrollLayer.getLayer1().getX(), ScrollLayer.getLayer1().getY(), GameState.getInstance().getViewWidth(), GameState.getInstance().getViewHeight());
                break;
        }
        // paint defensive towers
        GameWorld.getInstance().drawTowers(grphcs);
        GameWorld.getInstance();
        // paint roll screen
        RollScreen.getInstance().paint(grphcs);
        // paint panel
        grphcs.drawImage(ImageCache.getInstance().get("/project/images/bar_sub1.png"), 10, 3, 0);
        GameWorld.getInstance().getHealthBar().paint(grphcs);
        // draw portrait
        GameWorld.getInstance().getHeroPortrait().paint(grphcs);
        grphcs.drawImage(ImageCache.getInstance().get("/project/images/bar.png"), 0, 0, 0);
        grphcs.drawImage(ImageCache.getInstance().get("/project/images/bar_sub2.png"), 10, 3, 0);
        // paint progress level
        if (GameState.getInstance().isDebugMode()) {
            grphcs.setColor(0xFF0000);
            // An anchor of 40 equals Graphics.BOTTOM | Graphics.RIGHT (32 + 8), so the text's
            // bottom-right corner sits at the view's bottom-right corner.
            grphcs.drawString("" + GameState.getInstance().getTickPercent() + "%", GameState.getInstance().getViewWidth(), GameState.getInstance().getViewHeight(), 20 + 20);
        }
    }

    public void tick() {
        // get time stamp
        long startTime = System.currentTimeMillis();
        // check phase
        if (GamePhase.getInstance().getPhase() != 2) {
            return;
        }
        // While the sound flag is true, the full game step runs. Key 212 in keyPressed clears it,
        // and then only the roll screen is updated, further down.
        if (GameState.getInstance().isSoundEnabled()) {
            // process input
            int kp = getKeyStates();
            try {
                // The roll screen gets the raw key bitmask on every phase-2 tick, whichever branch
                // is taken.
                RollScreen.getInstance().update(kp);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The if/else chain acts on one direction per tick, with priority UP, then DOWN, then
            // LEFT, then RIGHT. For example, holding UP and RIGHT together only calls jump and
            // playRun.
            if ((kp & GameCanvas.UP_PRESSED) != 0) {
                GameWorld.getInstance().getHero().jump();
                GameWorld.getInstance().getHero().playRun();
            } else if ((kp & GameCanvas.DOWN_PRESSED) != 0) {
                GameWorld.getInstance().getHero().wake();
                GameWorld.getInstance().getHero().playFall();
            } else if ((kp & GameCanvas.LEFT_PRESSED) != 0) {
                GameWorld.getInstance().getHero().moveLeft();
                GameWorld.getInstance().getHero().playIdle();
            } else if ((kp & GameCanvas.RIGHT_PRESSED) != 0) {
                GameWorld.getInstance().getHero().moveRight();
                GameWorld.getInstance().getHero().playWalk();
            }
            // Fire only reaches the shot update while the roll progress is below 5.
            if ((kp & GameCanvas.FIRE_PRESSED) != 0 && RollScreen.getInstance().getRollProgress() < 5) {
                GameWorld.getInstance().getShot().update();
            }
            // When no direction key is held, playHurt is called.
            if ((kp & GameCanvas.UP_PRESSED) == 0 && (kp & GameCanvas.DOWN_PRESSED) == 0 && (kp & GameCanvas.LEFT_PRESSED) == 0 && (kp & GameCanvas.RIGHT_PRESSED) == 0) {
                GameWorld.getInstance().getHero().playHurt();
            }
            // requestJump is called whenever neither UP nor DOWN is held, including while LEFT or
            // RIGHT is held.
            if ((kp & GameCanvas.UP_PRESSED) == 0 && (kp & GameCanvas.DOWN_PRESSED) == 0) {
                // request for jump
                GameWorld.getInstance().getHero().requestJump();
            }
            // is there solid ground?
            GameWorld.getInstance().getHero().isOnSolid();
            try {
                BonusManager.getInstance().update();
                // The holder is cleared before the units update; paint calls
                // InstanceHolder.getInstance each frame.
                InstanceHolder.clearInstance();
                Vector peoples = GameWorld.getInstance().getPeoples();
                Vector spearmen = GameWorld.getInstance().getSpearmen();
                Vector archers = GameWorld.getInstance().getArchers();
                Vector catapults = GameWorld.getInstance().getCatapults();
                // update peasants
                for (int i = peoples.size() - 1; i >= 0; i--) {
                    Enemy s = (Enemy) peoples.elementAt(i);
                    s.kill();
                }
                // update spearmen
                for (int i = spearmen.size() - 1; i >= 0; i--) {
                    Spearman s = (Spearman) spearmen.elementAt(i);
                    s.updateIfActive();
                }
                // update archers
                for (int i = archers.size() - 1; i >= 0; i--) {
                    Archer s = (Archer) archers.elementAt(i);
                    s.updateIfActive();
                }
                // update catapults
                for (int i = catapults.size() - 1; i >= 0; i--) {
                    Catapult s = (Catapult) catapults.elementAt(i);
                    s.update();
                }
                // do downward force
                PlayerAnimator hero = GameWorld.getInstance().getHero();
                // Gravity is applied only while the hero is not on the ground.
                if (!hero.isOnGround()) {
                    hero.applyGravity();
                }
                // update resource bar
                GameWorld.getInstance().getShot().refresh();
                GameWorld.getInstance().updateTileCodes();
                // fire
                GameWorld.getInstance().getFlameSprite().update();
                Vector fireballs = GameWorld.getInstance().getFireballs();
                for (int i = fireballs.size() - 1; i >= 0; i--) {
                    Fireball flame = (Fireball) fireballs.elementAt(i);
                    flame.update();
                }
                GameWorld.getInstance().getExplosionSprite().update();
                // towers
                Vector towers = GameWorld.getInstance().getTowers();
                for (int i = towers.size() - 1; i >= 0; i--) {
                    Tower healthBar = (Tower) towers.elementAt(i);
                    healthBar.updateHealthState();
                }
                GameWorld.getInstance().getDeadSprite().update();
                // While the dead sprite stays on frame 9 it is moved 100 px further left on every
                // tick.
                if (GameWorld.getInstance().getDeadSprite().getFrame() == 9) {
                    GameWorld.getInstance().getDeadSprite().move(-100, 0);
                }
                // update hero
                GameWorld.getInstance().getHero().fall();
                StageUpdater.getInstance().update();
                // game logic
                UnitController.getInstance().update();
                GameWorld.getInstance().getDigitDisplay().update();
                GameWorld.getInstance().getDigitDisplay().refresh();
                GameWorld.getInstance();
                // end game
                if (GameWorld.getInstance().getHero().getHealth() <= 0) {
                    CommandHandler openMenu;
                    SoundManager.getInstance().closeAll();
                    score = StageUpdater.getInstance().getScore() * 1000;
                    GameState.getInstance().saveLevelScore(GamePhase.getInstance().getPhase(), score);
                    // open menu
                    openMenu = new CommandHandler(this, "OPENMENU", "gameoverscreen");
                    openMenu.execute();
                }
            } catch (GameException ex) {
                ex.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The elapsed milliseconds cover the whole game step, including input handling, and
            // are measured only on this branch.
            int elapsed = (int) (System.currentTimeMillis() - startTime);
            GameState.getInstance().setTickTime(elapsed);
            return;
        }
        // update roll screen
        int kp = getKeyStates();
        try {
            RollScreen.getInstance().update(kp);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
